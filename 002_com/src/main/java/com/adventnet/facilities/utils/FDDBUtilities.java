/*
 * Wraps the persistence layer for table-level reads and writes, returning results as DataObjects,
 * Rows, Vectors or Hashtables. Many read helpers go through the two-argument getRows, which adds a
 * not-deleted filter for DepartmentDefinition. getResultObject, getTheFirstRow, getResultVector,
 * the unsorted getResultAsVectorOfHashtable and the lookup helpers all inherit that filter; the
 * sorted queries, the joined query and getRowsPP do not. Writes go through the persistence remote
 * from FDResourcesUtil, and String update values are escaped first. The last three methods run raw
 * SQL over a JDBC connection from RelationalAPI and close the result set, statement and connection
 * in the finally block.
 */
package com.adventnet.facilities.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reached through the single instance from getInstance and keeps no per-call state. Its
 * synchronized instance methods all lock that one object, so getFieldValue, insertRecord, the
 * update and delete methods and getResultAsVector never run at the same time as each other.
 */
public class FDDBUtilities
{

  /**
   * Created lazily by the first getInstance call and reused afterwards.
   */
  private static FDDBUtilities dbUtilities = null;

  private static Logger logger = Logger.getLogger(FDDBUtilities.class.getName());

  private FDDBUtilities() throws Exception
  {

  }

  /**
   * Synchronized on the class so that two first callers cannot each create their own instance.
   */
  public synchronized static FDDBUtilities getInstance() throws Exception
  {
    if (dbUtilities == null)
    {
            dbUtilities = new FDDBUtilities();
    }
    return dbUtilities;
  }

  /**
   * Builds a probe Row that holds only the primary-key value and lets DataAccessUtil fetch the
   * matching rows of tableName. The DataObject comes back unchanged, so callers must check it for
   * emptiness themselves.
   */
  public  synchronized DataObject getFieldValue(String tableName, String pkField, Object pkValue) throws Exception
    {
	    Row row = new Row(tableName);
	    row.set(pkField, pkValue);
            DataObject dobj = null;
			 dobj = DataAccessUtil.getInstance().get(tableName,row);
            return dobj ;
    }


  /**
   * For DepartmentDefinition, ISDELETED = false is ANDed onto the caller's criteria, or used alone
   * when criteria is null. Every other table is queried with criteria untouched.
   */
  public DataObject getRows(String tableName, Criteria criteria) throws Exception {
      //getting only those departments which are not deleted.
      if("DepartmentDefinition".equals(tableName))
      {
          Criteria c1 = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"),new Boolean(false),QueryConstants.EQUAL);
          if (criteria==null)
          {
              criteria = c1;
          }
          else {
              criteria = criteria.and(c1);
          }
      }
      return DataAccessUtil.getInstance().get(tableName, criteria);
  }

  /**
   * Same lookup as the two-argument getRows but without the DepartmentDefinition filter, and read
   * through the pure persistence remote instead of DataAccessUtil.
   */
  public DataObject getRowsPP(String tableName, Criteria criteria) throws Exception {
      return FDResourcesUtil.getInstance().getPurePersistenceRemote().get(tableName, criteria);
  }


  /**
   * Resolves sortCol to a column of tableName and delegates to the Column overload. Unlike the
   * two-argument getRows, this adds no deleted-department filter.
   */
  public DataObject getRows(String tableName, Criteria criteria, String sortCol, boolean isAscending, int noOfRows) throws Exception {
      return getRows(tableName, criteria, Column.getColumn(tableName, sortCol), isAscending, noOfRows);

  }


  /**
   * Selects every column of tableName, ordered by the single sort column.
   */
  public DataObject getRows(String tableName, Criteria criteria, Column col, boolean isAscending, int noOfRows) throws Exception {
      SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(tableName));
      sql.addSelectColumn(Column.getColumn(tableName, "*"));
      sql.setCriteria(criteria);
      sql.addSortColumn(new SortColumn(col, isAscending));
    // Only a positive noOfRows adds a Range beginning at row 1 and sized by noOfRows; zero or a
    // negative value leaves the result unlimited.
    if(noOfRows>0)
    {
      Range range = new Range(1,noOfRows);
      sql.setRange(range);
    }

        return DataAccessUtil.getInstance().get(sql);
  }

  /**
   * columnVec holds column-name Strings and sortOrderVec holds the matching Boolean ascending
   * flags at the same index. Sort columns are added in vector order, so element 0 is the primary
   * key. Sorting is skipped if either vector is null, and sortOrderVec needs at least as many
   * elements as columnVec.
   */
  public DataObject getRows(String tableName, Criteria criteria, Vector columnVec, Vector sortOrderVec, int noOfRows) throws Exception {
      SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(tableName));
      sql.addSelectColumn(Column.getColumn(tableName, "*"));
      sql.setCriteria(criteria);
      if (columnVec != null && sortOrderVec != null) {
          for (int k = 0; k < columnVec.size(); k++) {
              String c = (String) columnVec.elementAt(k);
              Column col = Column.getColumn(tableName, c);
              Boolean bl = (Boolean) sortOrderVec.elementAt(k);
              boolean isAscending = bl.booleanValue();
              sql.addSortColumn(new SortColumn(col, isAscending));
          }
      }
    if(noOfRows>0)
    {
      Range range = new Range(1,noOfRows);
      sql.setRange(range);
    }
    return DataAccessUtil.getInstance().get(sql);
  }


    /**
     * Uses the filtered getRows, so a deleted department row is never returned for
     * DepartmentDefinition. Returns null when nothing matches.
     */
    public Row getTheFirstRow(String tableName, Criteria criteria) throws Exception {
	DataObject dobj = getRows(tableName, criteria);
	logger.log(Level.FINE,"getTheFirstRow : dobj : "+dobj);
	if (!dobj.isEmpty()) {
	    return dobj.getFirstRow(tableName);
	}
	return null;
    }


	/**
	 * Get the Hashtable which would contain in its
	 * KEY the value of keyCol and in its VALUE the value
	 * of valueCol for each row matching the criteria.
	 */
	public Hashtable getKeyValueListAsHashtable(String tableName,Criteria criteria, String keyCol, String valueCol) throws Exception
	{

    	// Arguments are checked before any query runs. A failure is logged and raised as a
    	// ServiceDeskException with error code 18008, the code that every null-argument check in
    	// this class uses.
    	if(tableName == null || keyCol == null || valueCol == null)
    	{
    	        logger.log(Level.SEVERE,"One or more of the following (TABLENAME, "+
    	        					"KEYCOLUMN, VALUECOLUMN) is null");

			ServiceDeskException sde = new ServiceDeskException("Invalid argument : One or more "+
													"of the following "+
													"(TABLENAME, KEYCOLUMN, VALUECOLUMN) is null.");
			sde.setErrorCode(18008);
			throw sde;
   	  }
	  Hashtable pts = new Hashtable();
	  Iterator it = getRows(tableName,criteria).getRows(tableName);
	  while(it.hasNext())
	  {
		  Row row = (Row)it.next();
		  // Rows with a null value are skipped because Hashtable rejects null values. When two
		  // rows share a key, the later row's value replaces the earlier one.
		  if(row.get(valueCol) != null)
			  pts.put(row.get(keyCol),row.get(valueCol));
	  }
	  return pts;
	}

	/**
	 * get the details of a table in a Vector of Hashtables
	 * using conditions
	 */

	public Vector getResultAsVectorOfHashtable(String tableName,Criteria criteria) throws Exception
	{
    	// Runs the filtered getRows and converts every row of tableName with createRowHash.
    	if(tableName == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME cannot be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME cannot be null.");
			sde.setErrorCode(18008);
			throw sde;
    	}


		return createRowHash(getRows(tableName,criteria),tableName);
	}

	/**
	 * Sorted, row-limited variant. It goes through the sorting getRows overload, so no
	 * deleted-department filter applies.
	 */
	public Vector getResultAsVectorOfHashtable(String tableName, Criteria criteria, String column, boolean isAscending, int rowsNeeded) throws Exception
	{
    	if(tableName == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME cannot be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME cannot be null.");
			sde.setErrorCode(18008);
			throw sde;
    	}


		return createRowHash(getRows(tableName,criteria, column, isAscending, rowsNeeded),tableName);
	}

	/**
	 * column and isAscending are the parallel name and Boolean vectors described at the
	 * Vector-sorting getRows.
	 */
	public Vector getResultAsVectorOfHashtable(String tableName, Criteria criteria, Vector column, Vector isAscending, int rowsNeeded) throws Exception
	{
    	if(tableName == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME cannot be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME cannot be null.");
			sde.setErrorCode(18008);
			throw sde;
    	}


		return createRowHash(getRows(tableName,criteria, column, isAscending, rowsNeeded),tableName);
	}

	/**
	 * Turns each tableName row into a Hashtable keyed by column name, in the order the DataObject
	 * iterates them. Rows of any other table in the DataObject are ignored.
	 */
	public Vector createRowHash(DataObject dobj,String tableName) throws Exception
	{

	   	Vector vtrOfHtb = new Vector();

	   	Iterator it = dobj.getRows(tableName);

		while(it.hasNext())
	   	{
    			Hashtable htb = new Hashtable();
    			Row row = (Row)it.next();
        	List lt = row.getColumns();

        	Object[] itemList = lt.toArray();
        	for(int k=0; k<itemList.length;k++)
        	{
        	  	String  key = (String)itemList[k];
       		  	Object value = row.get(key);
       		  	// Null column values are left out because Hashtable cannot hold them, so a caller
       		  	// sees an absent key where the column is null.
       		  	if(value != null)
       		  		htb.put(key, value);
			}
			vtrOfHtb.addElement(htb);
	   	}
		logger.log(Level.FINE,"vtrOfHtb : "+vtrOfHtb);
	   	return vtrOfHtb;
	}


 	/**
	 * This function will return a vector containing
	 * values in the tableName and columnName passed
	 * based on the condition in criteria.
	 */

	public Vector getResultVector(String tableName,Criteria criteria, String colName) throws Exception
	{

    	if(tableName == null || colName == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME, COLUMNNAME should not be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME & COLUMNNAME should not be null.");
			sde.setErrorCode(18008);
			throw sde;
    	}


    	Vector vtr = new Vector();
	   	Iterator it = getRows(tableName,criteria).getRows(tableName);



	   	// Adds one element per row, in result order. Null column values are kept because Vector
	   	// accepts them, so the size always equals the number of matching rows.
	   	while(it.hasNext())
	   	{
	   		Row row = (Row)it.next();
	   		Object key = row.get(colName);
	   		vtr.addElement(key);
	   	}
		logger.log(Level.FINE," vtr "+vtr);
		return vtr;
	}

	/**
	 * Turns valueList into an OR of equality tests on colName and then ANDs the caller's criteria
	 * onto it, which works like an IN filter. For values [5, 7, 9] the filter becomes ((col = 5 OR
	 * col = 7) OR col = 9) AND criteria.
	 */
	public Vector getResultVector(String tableName,Criteria criteria, String colName, Vector valueList) throws Exception
	{
    	if(tableName == null || colName == null || valueList == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null.");
			sde.setErrorCode(18008);
			throw sde;
    	}
	  	Criteria netCriteria = null;
		Column col = Column.getColumn(tableName,colName);
	   	for(int p = 0; p <valueList.size(); p++)
		   	{
		   		Object eachVal = valueList.elementAt(p);
		   		Criteria eachCriteria = new Criteria(col,eachVal,QueryConstants.EQUAL);
				logger.log(Level.FINE,"netcriteria"+p+" : "+netCriteria);
				logger.log(Level.FINE,"eachcriteria"+p+" : "+eachCriteria);
				if(netCriteria == null)
				{
				  logger.log(Level.FINE,"Inside null");
				  netCriteria = eachCriteria;

				}

				else
				{
				  logger.log(Level.FINE,"Inside not null");
				  netCriteria = netCriteria.or(eachCriteria);
				}
		   	}
			logger.log(Level.FINE,"netCritt : "+netCriteria);
			logger.log(Level.FINE," criteria "+criteria);
		// An empty valueList leaves netCriteria null, so an empty Vector comes back without
		// touching the database.
		if(netCriteria == null)
		{
			return new Vector();
		}
		if(criteria != null)
		{
			netCriteria = netCriteria.and(criteria) ;
		}
		logger.log(Level.FINE,"netCritt : 111111111111 "+netCriteria);
		// Delegates to the three-argument overload, which uses the filtered getRows. For
		// DepartmentDefinition, values that match only deleted departments drop out.
		return getResultVector(tableName, netCriteria, colName);


	}
	
	/**
	 * Builds the same IN-style filter on colName as the overload above, but the returned Vector
	 * holds each matching row's valName column. For example, it can filter on an ID column and
	 * collect a name column.
	 */
	public Vector getResultVector(String tableName,Criteria criteria, String colName,String valName,  Vector valueList) throws Exception
	{
    	if(tableName == null || colName == null || valueList == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null.");
			sde.setErrorCode(18008);
			throw sde;
    	}
	  	Criteria netCriteria = null;
		Column col = Column.getColumn(tableName,colName);
	   	for(int p = 0; p <valueList.size(); p++)
		   	{
		   		Object eachVal = valueList.elementAt(p);
		   		Criteria eachCriteria = new Criteria(col,eachVal,QueryConstants.EQUAL);
				logger.log(Level.FINE,"netcriteria"+p+" : "+netCriteria);
				logger.log(Level.FINE,"eachcriteria"+p+" : "+eachCriteria);
				if(netCriteria == null)
				{
				  logger.log(Level.FINE,"Inside null");
				  netCriteria = eachCriteria;

				}

				else
				{
				  logger.log(Level.FINE,"Inside not null");
				  netCriteria = netCriteria.or(eachCriteria);
				}
		   	}
			logger.log(Level.FINE,"netCritt : "+netCriteria);
			
			logger.log(Level.FINE," criteria "+criteria);
		if(netCriteria == null)
		{
			return new Vector();
		}
		if(criteria != null)
		{
			netCriteria = netCriteria.and(criteria) ;
		}
		logger.log(Level.FINE,"netCritt : 111111111111 "+netCriteria);
		return getResultVector(tableName, netCriteria, valName);


	}

	/**
	 * Builds the same OR-of-equalities filter on colName and returns the matching rows as
	 * Hashtables through the filtered two-argument getResultAsVectorOfHashtable. Unlike
	 * getResultVector, it accepts no extra criteria.
	 */
	public Vector getResultAsVectorOfHashtable(String tableName, String colName, Vector valueList) throws Exception
	{
		
		
		if(tableName == null || colName == null || valueList == null)
		{
		 logger.log(Level.SEVERE,"TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null.");
		sde.setErrorCode(18008);
		throw sde;
		}
		Criteria netCriteria = null;
		Column col = Column.getColumn(tableName,colName);
		   for(int p = 0; p <valueList.size(); p++)
			{
		   		Object eachVal = valueList.elementAt(p);
		   		Criteria eachCriteria = new Criteria(col,eachVal,QueryConstants.EQUAL);
				logger.log(Level.FINE,"netcriteria"+p+" : "+netCriteria);
				logger.log(Level.FINE,"eachcriteria"+p+" : "+eachCriteria);
				if(netCriteria == null)
				{
				  logger.log(Level.FINE,"Inside null");
				  netCriteria = eachCriteria;

				}

				else
				{
				  logger.log(Level.FINE,"Inside not null");
				  netCriteria = netCriteria.or(eachCriteria);
				}
		   	}
			logger.log(Level.FINE,"netCritt : "+netCriteria);
			// An empty valueList returns an empty Vector without running a query.
			if(netCriteria == null)
			{
				return new Vector();
			}
			return getResultAsVectorOfHashtable(tableName, netCriteria);
	}

	/**
	 * This function will return the value of colName
	 * in the first row of tableName matching the criteria.
	 */
	public Object getResultObject(String tableName,Criteria criteria, String colName) throws Exception
	{
	    logger.log(Level.FINE,"Inside result object ...");

    	if(tableName == null || colName == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME, COLUMNNAME should not be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME should not be null.");
			sde.setErrorCode(18008);
			throw sde;
    	}


		// No sort is applied, so when several rows match, the chosen row is whichever
		// DataAccessUtil returns first.
		DataObject dobj = getRows(tableName,criteria);

        // Returns null both when no row matches and when the first row's column is null, so a
        // caller cannot tell these two cases apart from the result.
        if(dobj == null || dobj.isEmpty())
        {
      	    logger.log(Level.FINE,"dobj emtpy or null.  so returning...");
            return null;
        }
		Row row = dobj.getFirstRow(tableName);
		Object key = row.get(colName);
		logger.log(Level.FINE,"return result value : "+key);
		return key;
	}


	/**
	 * This function will return the value of colName
	 * in the first row of tableName matching the criteria,
	 * read through the pure persistence remote.
	 */
	public Object getResultObjectPP(String tableName,Criteria criteria, String colName) throws Exception
	{
	    logger.log(Level.FINE,"Inside result object ...");

    	if(tableName == null || colName == null)
    	{
       	 logger.log(Level.SEVERE,"TABLENAME, COLUMNNAME should not be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME should not be null.");
			sde.setErrorCode(18008);
			throw sde;
    	}


		// getRowsPP skips the DepartmentDefinition ISDELETED filter, so unlike getResultObject
		// this can return values from deleted departments.
		DataObject dobj = getRowsPP(tableName,criteria);

                logger.log(Level.FINE,"dobj is : "+dobj);
                if(dobj == null || dobj.isEmpty())
                {
      	    logger.log(Level.FINE,"dobj emtpy or null.  so returning...");
            return null;
        }
		Row row = dobj.getFirstRow(tableName);
		Object key = row.get(colName);
		logger.log(Level.FINE,"return value : "+key);
		return key;
	}

  /**
   * Finds the first row where conditionColName equals conditionColValue, compared as an Integer,
   * and returns that row's retrieveColumn value as a String. Returns null when no row matches.
   */
  public String getSingleValueForField(String tableName, String conditionColName, String conditionColValue, String retrieveColumn) throws Exception
  {

    logger.log(Level.FINE,"tableName : "+tableName);
    logger.log(Level.FINE,"conditionColName : "+conditionColName);
    logger.log(Level.FINE,"conditionColValue : "+conditionColValue);
    logger.log(Level.FINE,"retrieveColumn : "+retrieveColumn);

    Column col = Column.getColumn(tableName, conditionColName);
     // conditionColValue must be integer text such as "42"; non-numeric text throws
     // NumberFormatException before any query runs.
     Criteria criteria = new Criteria(col, new Integer(conditionColValue), QueryConstants.EQUAL);

    logger.log(Level.FINE,"criteria : "+criteria);

    Row row = getTheFirstRow(tableName, criteria);

    if(row == null)
        return null;

    return row.get(retrieveColumn).toString();
  }

    /**
     * Uses the given Row as the match pattern across the listed tables and delegates straight to
     * DataAccessUtil.
     */
    public DataObject getRowsFromTables(List tablenames,Row userID) throws Exception
       {
      DataObject dobj = null;
      dobj = DataAccessUtil.getInstance().get(tablenames,userID);
      return dobj;
    }

    /**get the joined tables depending on tablenames and Criteria
    **/
    public DataObject getRowsFromTables(List tablenames,Criteria criteria) throws Exception
  {
      DataObject dobj = null;
      dobj = DataAccessUtil.getInstance().get(tablenames,criteria);
      return dobj;
    }

    /**
     * Deletes through the persistence remote rather than DataAccessUtil.
     */
    public void delete(Row row) throws Exception
  {
      FDResourcesUtil.getInstance().getPersistenceRemote().delete(row);
    }



    /**
     * Runs a caller-built query unchanged, so no deleted-department filter is added.
     */
    public DataObject getRows(SelectQuery selectQuery) throws Exception
    {
      DataObject dobj = null;
      dobj = DataAccessUtil.getInstance().get(selectQuery);
      return dobj ;
    }

	/**
	 * Copies every httb entry into a new tableName row, using the keys as column-name Strings, and
	 * adds the row through the persistence remote. The DataObject that add returns is then stored
	 * back into httb under the key DOBJECT, so the caller's Hashtable is modified. A null httb
	 * returns false and nothing is inserted.
	 */
	public synchronized boolean insertRecord(String tableName, Hashtable httb) throws Exception
	{
                DataObject dataObj = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		Row tabRow = new Row(tableName);
		if(httb == null)
		{
			logger.log(Level.FINE,"Insert Hashtable cannot be null");
			return false;
		}

		Enumeration keys = httb.keys();
		while(keys.hasMoreElements())
		{
			String colName = (String)keys.nextElement();
			Object colValue = httb.get(colName);
			tabRow.set(colName,colValue);
		}

		dataObj.addRow(tabRow);
                // DOBJECT is put only after the row has been built from httb, so it is not written
                // as a column of this insert.
                httb.put("DOBJECT",FDResourcesUtil.getInstance().getPersistenceRemote().add(dataObj));
		return true;
	}

    /**
     * Sets one column on every tableName row matching critt in a single update query. Returns true
     * whenever the update does not throw.
     */
    public synchronized boolean updateColumnStatus(String tableName, String columnName, Object value, Criteria critt) throws Exception
    {
	    logger.log(Level.FINE,"Going to update");

	    logger.log(Level.FINE,"Setting table name to : "+tableName);
        UpdateQueryImpl uqi=new UpdateQueryImpl(tableName);
	    logger.log(Level.FINE,"Setting "+columnName+" to : "+value);

        // Only String values are escaped; numbers, booleans and other objects are passed through
        // unchanged.
        if(value instanceof String)
            uqi.setUpdateColumn(columnName, getEscapedString(value.toString()));
        else
            uqi.setUpdateColumn(columnName, value);

        logger.log(Level.FINE,"Setting criteria as : "+critt);
        uqi.setCriteria(critt);

        logger.log(Level.FINE,"Just before updating...");
		FDResourcesUtil.getInstance().getPersistenceRemote().update(uqi);
	    return true;

    }

    /**
     * Multi-column variant in which each httb entry becomes an update column. A null htb returns
     * false before any update is sent.
     */
    public synchronized boolean updateColumnStatus(String tableName, Hashtable htb, Criteria critt) throws Exception
    {
	    logger.log(Level.FINE,"Going to update");

	    logger.log(Level.FINE,"Setting table name to : "+tableName);
	    UpdateQueryImpl uqi=new UpdateQueryImpl(tableName);

		if(htb == null)
		{
			return false;
		}

		Enumeration keys = htb.keys();
		while(keys.hasMoreElements())
		{
			String columnName = (String)keys.nextElement();
			Object value = htb.get(columnName);
			logger.log(Level.FINE,"Setting "+columnName+" to : "+value);

            if(value instanceof String)
                uqi.setUpdateColumn(columnName, getEscapedString(value.toString()));
            else
                uqi.setUpdateColumn(columnName, value);
		}

	    logger.log(Level.FINE,"Setting criteria as : "+critt);
        uqi.setCriteria(critt);

        logger.log(Level.FINE,"Just before updating...");
		FDResourcesUtil.getInstance().getPersistenceRemote().update(uqi);
	    return true;

    }

    
    /**
     * Removes the rows matching critt through the persistence remote. Returns true whenever the
     * delete does not throw.
     */
    public synchronized boolean deleteRecord(Criteria critt) throws Exception
    {
	    FDResourcesUtil.getInstance().getPersistenceRemote().delete(critt);
	    return true;
    }
    
    // Prefixes double quotes, single quotes, slashes and backslashes with a backslash
    public static String getEscapedString(Object textArg)
	{
		// Null passes through as null, and any other object is escaped from its toString. For
		// example, It's a/b becomes It\'s a\/b.
		if(textArg == null)
		{
			return null;
		}
		String text=textArg.toString();


		StringBuffer charBuffer=new StringBuffer();
		for(int i=0;i<text.length();i++)
		{
			char ch=text.charAt(i);
			if(ch=='"'|| ch=='\''|| ch=='/' ||ch=='\\')
			{
				charBuffer.append('\\');
				charBuffer.append(ch);	
			}
			else
			{
				charBuffer.append(ch);
			}
		}
		return(charBuffer.toString());
	}

	/**
	 * Joins tableName with join, selects all columns, and builds the map only from tableName's
	 * rows, keyed by keyCol. Unlike the other overload, it does no null-argument validation and
	 * applies no deleted-department filter.
	 */
	public Hashtable getKeyValueListAsHashtable(String tableName, Join join, Criteria criteria,String keyCol, String valueCol) throws Exception
	{

	       Hashtable hash = new Hashtable();
               SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
               sq.addJoin(join);
	       sq.setCriteria(criteria);
               sq.addSelectColumn(Column.getColumn(null,"*"));
	       DataObject woDO = DataAccessUtil.getInstance().get(sq);
               logger.log(Level.FINE," woDO " + woDO );
               Iterator it = woDO.getRows(tableName);
               while(it.hasNext()){
                   Row row = (Row)it.next();
                   if(row!=null){
                        hash.put(row.get(keyCol),row.get(valueCol));
                      }

                 }
                logger.log(Level.FINE,"The hashtable to be returned are "+hash);
    		return hash;
      }

    /**
     * Returns MODEID of the first ModeDefinition row whose MODENAME matches the LIKE pattern
     * *Mail*, or null if none does. The stored value must be a Long for the cast to succeed.
     */
    public Long getEmailModeID() throws Exception{
         logger.log(Level.FINE,"Getting mode...");
         Criteria crit = new Criteria(Column.getColumn("ModeDefinition", "MODENAME"), "*Mail*", QueryConstants.LIKE);
         return (Long) getResultObject("ModeDefinition", crit, "MODEID");
    }

    /**
     * Returns the technician from the first Category_Technician row for the category, or null when
     * the category has none.
     */
    public Long getOwnerForCategory(Long categoryID) throws Exception
    {
        Criteria crit=new Criteria(Column.getColumn("Category_Technician", "CATEGORYID"),categoryID,QueryConstants.EQUAL);
        return (Long) getResultObject("Category_Technician", crit, "TECHNICIANID");
    }

    /**
     * If the user appears in several UserDepartment rows, only the first returned row counts.
     */
    public Long getDepartmentOfRequester(Long userID) throws Exception
    {
        Criteria crit=new Criteria(Column.getColumn("UserDepartment","USERID"),userID,QueryConstants.EQUAL);
        return (Long) getResultObject("UserDepartment", crit, "DEPTID");
    }
    
    
    /**
     * Because getResultObject applies the not-deleted filter, a deleted department yields null
     * here.
     */
    public Long getSiteOfDepartment(Long deptID) throws Exception
    {
        Criteria crit=new Criteria(Column.getColumn("DepartmentDefinition","DEPTID"),deptID,QueryConstants.EQUAL);
        return (Long) getResultObject("DepartmentDefinition", crit, "SITEID");
    }
    
    
    /**
     * First tries an exact MAPPING_STRING match on the full address, then falls back to the text
     * after the first @, so a domain-level mapping covers every address in that domain. With no @,
     * indexOf gives -1, the substring starts at 0 and the full address is queried again.
     */
    public Long getAccountIdForRequester(String emailAddress) throws Exception
	 {
	 	Long siteID = null;
		Criteria emailMatches = new Criteria(Column.getColumn("EMailSiteMapping", "MAPPING_STRING"), emailAddress, QueryConstants.EQUAL);
		siteID = (Long) getResultObject("EMailSiteMapping", emailMatches, "SITEID");
		if(siteID==null){
			String emailDomain = emailAddress.substring(emailAddress.indexOf("@")+1);
			Criteria domainMatches = new Criteria(Column.getColumn("EMailSiteMapping", "MAPPING_STRING"), emailDomain, QueryConstants.EQUAL);
			siteID = (Long) getResultObject("EMailSiteMapping", domainMatches, "SITEID");
		}
		return siteID;
	 }
    
    
    /**
     * Looks up the non-deleted department named General within siteID. If it is missing, the
     * department is created and its DEPTID is read back.
     */
    public long getUnassignedDepartmentForSite( long siteID ) throws Exception
	 {
	 	Criteria siteCriteria = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"),Long.valueOf(siteID), QueryConstants.EQUAL);
	    Criteria unassigned = new Criteria (Column.getColumn("DepartmentDefinition","DEPTNAME"), "General", QueryConstants.EQUAL);
	    siteCriteria = siteCriteria.and(unassigned);
	    
	    Long deptID = (Long) getResultObject("DepartmentDefinition", siteCriteria, "DEPTID");
	    if(deptID==null)
	    {
	        Row deptDefinition = new Row("DepartmentDefinition");
	        deptDefinition.set("DEPTNAME","General");
	        deptDefinition.set("SITEID",siteID);
	        deptDefinition.set("DEPTDESC","Default department for new requesters who are created through EMail or LDAP import");
	        DataObject deptObj = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();  
	        deptObj.addRow(deptDefinition);
			FDResourcesUtil.getInstance().getPersistenceRemote().add(deptObj);
			// The new DEPTID is taken by repeating the same lookup after the insert, not from the
			// add result.
			deptID = (Long) getResultObject("DepartmentDefinition", siteCriteria, "DEPTID");
	    } 
	    return deptID.longValue();   
	 }
    
    /**
     * Executes qry exactly as given and collects column 1 of every row, putting the String
     * Unassigned in place of SQL NULL.
     */
    public synchronized Vector getResultAsVector(String qry) throws SQLException{

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		Vector vect = new Vector();
		try{
			conn = relapi.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(qry);
            
            
			while(rs.next()){
                Object param = rs.getObject(1);
                if(param == null )
                    param = "Unassigned";
				vect.addElement(param);
			}
		}
		catch(SQLException e){
			// The exception is printed and rethrown, so the finally block still closes resources
			// before the exception reaches the caller.
			System.out.println( "Exception when trying to close db resources..." );
			e.printStackTrace();
			throw e;
		}
		finally{
			// Resources are closed in reverse order of opening. Each one is null-checked because a
			// failure in getConnection or createStatement leaves the later ones unset.
			if(rs != null){
				rs.close();
			}
			if(stmt != null){
				stmt.close();
			}
			if(conn != null){
				conn.close();
			}
		}
		return vect;
	}
    
    
    /**
     * Maps column 1 to column 2 of each row, reading both as Strings and replacing NULL with
     * Unassigned. A repeated key keeps the last row's value: rows (a, 3) then (a, 5) give a → 5.
     */
    public Hashtable getResultAsHashtable(String qry) throws SQLException{

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		Hashtable dateStrVsValueCount = new Hashtable();
		try{
			conn = relapi.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(qry);
            String dateStr = null;
            String valueCount = null;
			while(rs.next()){
                dateStr = rs.getString(1);
                valueCount = rs.getString(2);
                if(dateStr == null)
                    dateStr = "Unassigned";
                 if(valueCount == null)
                    valueCount = "Unassigned";
                 dateStrVsValueCount.put(dateStr,valueCount);
			}
		}
		catch(SQLException e){
            System.out.println( "Exception when trying to fetch db values..." );
			e.printStackTrace();
			throw e;
		}
		finally{
			if(rs != null){
				rs.close();
			}
			if(stmt != null){
				stmt.close();
			}
			if(conn != null){
				conn.close();
			}
		}
		return dateStrVsValueCount;
	}
    
    /**
     * Reads every row but keeps only the last row's first column. The result is null when no rows
     * come back, and the final value when several do.
     */
    public String  getOneValue(String qry) throws SQLException{

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
        String theValue = null;
		try{
			conn = relapi.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(qry);
            
            System.out.println("before iterating rs...");
            
            
			while(rs.next()){
                theValue = rs.getString(1);
                System.out.println("the value is "+theValue);
			}
		}
		catch(SQLException e){
			System.out.println( "Exception when trying to close db resources..." );
			e.printStackTrace();
			throw e;
		}
		finally{
			if(rs != null){
				rs.close();
			}
			if(stmt != null){
				stmt.close();
			}
			if(conn != null){
				conn.close();
			}
		}
        System.out.println("returning the single value");
		return theValue;
	}
    

}
