package com.adventnet.facilities.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Facilities helpers for resource reading totals, user sites, GlobalConfig login and import flags,
 * and active database detection.
 */
public class FDServiceDeskUtil {

    private PersistenceRemote persistenceRemote = null; // Persistence connection
    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
    private static boolean mspLicense = false;
    
    private static String isSasBuild = "NO";


    /**
     * Returns a map from alias label to reading value for each of the UDF_LONG5 to UDF_LONG10
     * fields of the given table. The map is empty when no aliases exist.
     */
    public TreeMap  getUDFReadingValues(String udfTable,String resID) throws Exception{
    	TreeMap readingSum= new TreeMap(new CompareImpl());
    	
    	SelectQuery sq=new SelectQueryImpl(new Table("ColumnAliases"));
        sq.addSelectColumn(new Column("ColumnAliases", "*"));
        
        // Only the UDF_LONG5 to UDF_LONG10 columns of the given table are looked up.
        Criteria criteria=new Criteria(new Column("ColumnAliases", "TABLENAME"),udfTable,2);
        Criteria c1=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG5",2);
        Criteria c2=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG6",2);
        Criteria c3=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG7",2);
        Criteria c4=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG8",2);
        Criteria c5=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG9",2);
        Criteria c6=new Criteria(new Column("ColumnAliases", "COLUMNNAME"),"UDF_LONG10",2);
        
        c1=c1.or(c2);
        c1=c1.or(c3);
        c1=c1.or(c4);
        c1=c1.or(c5);
        c1=c1.or(c6);
        
        criteria=criteria.and(c1);
        sq.setCriteria(criteria);
        
        DataObject doWO=persistenceRemote.get(sq);
        logger.log(Level.FINE," doWO::::::::{0} ",doWO);
        if(!doWO.isEmpty()) 
       	{
        	if(doWO.containsTable("ColumnAliases"))
             {
     		Iterator it=doWO.getRows("ColumnAliases");
     		 while(it.hasNext())
                 {
     		 Row row=(Row)it.next();
     		 Long colId=(Long)row.get("COLUMNALIASESID");
     		 String colName=(String)row.get("COLUMNNAME");
     		 String labelName=(String)row.get("ALIASNAME");
     		 logger.log(Level.FINE," colId::{0} colName::{1} labelName::{2}",new Object[]{colId,colName,labelName});
     		 // Each field's total is keyed by its alias label. Two fields sharing an ALIASNAME
     		 // leave only the later one's total.
     		 readingSum.put(labelName, getUDFFieldSumValue(colId,resID));
                 }
          
             }
        } 
        logger.log(Level.FINE," readingSum::::::::::::::{0} ",readingSum);
    	return readingSum;
    }

    /**
     * Returns the newest reading for this field and resource, or the sum of all readings when the
     * reading type is "Total". Returns 0 when nothing is found.
     */
    public Long getUDFFieldSumValue(Long colId,String resID) throws Exception{
    	
    	logger.log(Level.FINE,"colId in getUDFFieldSumValue()::::::::{0}",colId);
    	
    	Long sumOfReading=0l;
		Long readingUnitID =(Long) DBUtilities.getInstance().getResultObject("ResourceReadingUnit", new Criteria(new Column("ResourceReadingUnit", "UDFFIELDID"),colId,0), "READINGUNITID");
    	logger.log(Level.FINE,"readingUnitID in getUDFFieldSumValue()::::::::{0}",readingUnitID);
    	
		//to get frequency
        String frequency =getFrequency(colId);
    	String tableName="ResourceDailyReading";
                
        // A null or unrecognised frequency falls back to the daily reading table, as does a failed
        // lookup, since getFrequency then returns null.
        if(frequency!=null && !frequency.equalsIgnoreCase("Daily")){
       	 if(frequency.equalsIgnoreCase("Weekly")){
       		 tableName="ResourceWeeklyReading";
       	 }
       	 else if(frequency.equalsIgnoreCase("Monthly")){
       		 tableName="ResourceMonthlyReading";
       	 }
        }
   	
     	logger.log(Level.FINE,"tableName in getUDFFieldSumValue()::::::::{0}",tableName);
		   	
		  // With no ResourceReadingUnit row for this field, no query runs and the result is 0.
		  if(readingUnitID != null){
				  
      	SelectQuery sq = new SelectQueryImpl(new Table(tableName));
      	sq.addSelectColumn(new Column(tableName,"*"));
      	String[] joinCol1={"READINGUNITID"};
      	String[] joinCol2={"READINGTYPEID"};
      	
      	Join j1 = new Join(tableName,"ResourceReadingUnit",joinCol1,joinCol1,2);
      	Join j2 = new Join("ResourceReadingUnit","ReadingType",joinCol2,joinCol2,2);
      
      	sq.addJoin(j1);
      	sq.addJoin(j2);
      	
      	// Sort by DATE descending so that the first row is the newest reading when no sum is
      	// taken.
      	SortColumn sortCol = new SortColumn(new Column(tableName,"DATE"),false);
        sq.addSortColumn(sortCol);
        
        Criteria criteria=new Criteria(new Column(tableName, "READINGUNITID"), readingUnitID, 2);
       	Criteria criteria1=new Criteria(new Column(tableName, "RESOURCEID"),resID,2);
        criteria=criteria.and(criteria1);
        sq.setCriteria(criteria);
      	
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("ResourceReadingUnit","*"));
        sq.addSelectColumn(new Column("ReadingType","*"));
        
        DataObject doWO=persistenceRemote.get(sq);
        logger.log(Level.FINE," doWO in getUDFFieldSumValue::::::::{0} ",doWO);
        if(!doWO.isEmpty()) 
    	{
    		if(doWO.containsTable(tableName) && doWO.containsTable("ReadingType"))
    		{
    		String readingType=null;
    		// Only the READINGTYPENAME of the last ReadingType row read is kept. That single value
    		// decides between newest-only and sum for every row.
    		Iterator it=doWO.getRows("ReadingType");
    		while(it.hasNext())
            {
    		Row row=(Row)it.next();
    		readingType=(String)row.get("READINGTYPENAME");
            logger.log(Level.FINE," readingType:::::::::{0} ",readingType);	
            }
    		Iterator it1=doWO.getRows(tableName);
    		while(it1.hasNext())
            {
    		Row row=(Row)it1.next();
    		String value=(String)row.get("VALUE");
    		logger.log(Level.FINE," value ::{0} ",value);
    		// If the reading type is anything but "Total", the first row is returned on its own.
    		// Rows are sorted by DATE descending, so that is the newest reading, and the rest are
    		// ignored.
    		if(readingType==null || !(readingType.equalsIgnoreCase("Total")))
    		{
    			//no sum function applied
    			
    			sumOfReading=new Long(value);
    			logger.log(Level.FINE," sumOfReading final ::{0} ",sumOfReading);
    			return sumOfReading;
    		}
    			
    		// "Total" readings are added across all rows in long arithmetic, which wraps past
    		// Long.MAX_VALUE without error. For example, values "10", "25" and "5" give 40.
    		sumOfReading =sumOfReading+(new Long(value)) ;
    		logger.log(Level.FINE," sumOfReading in loop ::{0} ",sumOfReading);		 
                    }
    		}
    	}
			}
		  logger.log(Level.FINE," sumOfReading final ::{0} ",sumOfReading);
        return sumOfReading;
    } 
    
    
    public String getFrequency(Long colID) throws Exception{
        logger.log(Level.FINE,"inSide getFrequency(): colID::: {0} ", colID);
    	String frequency=null;
    		String table = "SReadingTask_Input";
    		SelectQuery sq = new SelectQueryImpl(new Table(table));
    		sq.addSelectColumn(new Column(table,"*"));
    	  
    			Criteria c = new Criteria(new Column(table,"COLUMNALIASESID"),colID,2);
    		
    		sq.setCriteria(c);
    		logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
    		try{
        		 DataObject doWO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        		logger.log(Level.FINE," doWO::::::::{0} ",doWO);
        		if(!doWO.isEmpty()) 
               	{
        			if(doWO.containsTable(table))
                     {
        			Iterator it =doWO.getRows(table);
                     while(it.hasNext())
                     {
                     	Row row=(Row)it.next();
                     	// If several schedule rows match the column, the last one read wins.
                     	frequency=(String)row.get("REPEATFREQUENCY");
                     	
                     }
                    }
                }
             }
                catch(Exception e){
                 	logger.log(Level.SEVERE,"Exception occured while getting frequency:::::{0}",e);
                 }
        	logger.log(Level.FINE,"colID ={0}  frequency::::::::{1} ",new Object[]{colID,frequency});
             return frequency;
       }
    
    /**
     * Returns the readings of the resource from the table matching repeatFreq, joined to their
     * unit and column alias. Rows are newest first.
     */
    public DataObject getResourceReadings(Long resID,String repeatFreq) throws Exception{
    	logger.log(Level.FINE,"resID ::{0} repeatFreq ::{1}",new Object[]{resID,repeatFreq});
    	String tableName=null;
    	if(repeatFreq!=null){
    		if(repeatFreq.equalsIgnoreCase("Daily"))
    			tableName="ResourceDailyReading";
    		else if(repeatFreq.equalsIgnoreCase("Weekly"))
    			tableName="ResourceWeeklyReading";
    		else if(repeatFreq.equalsIgnoreCase("Monthly"))
    			tableName="ResourceMonthlyReading";
    	}
    	
     	logger.log(Level.FINE,"tableName in getUDFFieldSumValue()::::::::{0}",tableName);
		String[] joinCol1={"READINGUNITID"};
  		String[] joinCol2={"UDFFIELDID"};
  		String[] joinCol3={"COLUMNALIASESID"};
   		
  		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
   		
   		Join j1 = new Join(tableName,"ResourceReadingUnit",joinCol1,joinCol1,2);
   		Join j2 = new Join("ResourceReadingUnit","ColumnAliases",joinCol2,joinCol3,2);
    		
   		sq.addJoin(j1);
   		sq.addJoin(j2);
   		
   		sq.addSelectColumn(new Column(tableName,"*"));
   		sq.addSelectColumn(new Column("ResourceReadingUnit","*"));
   		sq.addSelectColumn(new Column("ColumnAliases","*"));
   		
   		SortColumn sortCol = new SortColumn(new Column(tableName,"DATE"),false);
        sq.addSortColumn(sortCol);
        
       	Criteria criteria1=new Criteria(new Column(tableName, "RESOURCEID"),resID,2);
        sq.setCriteria(criteria1);
       	DataObject doWO=persistenceRemote.get(sq);
       	logger.log(Level.FINE," doWO in getUDFFieldSumValue::::::::{0} ",doWO);
			

    	return doWO;
    }
    
    /**
     * Returns the deferred readings of the resource, joined to their unit and column alias, with
     * the latest STARTDATE first.
     */
    public DataObject getResourceDeferReadings(Long resID) throws Exception{
    	logger.log(Level.FINE,"resID ::{0} in getResourceDeferReadings()",new Object[]{resID});
    	String tableName="ReadingDeferEntry";
    	logger.log(Level.FINE,"tableName in getUDFFieldSumValue()::::::::{0}",tableName);
		String[] joinCol1={"READINGUNITID"};
  		String[] joinCol2={"UDFFIELDID"};
  		String[] joinCol3={"COLUMNALIASESID"};
   		
  		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
   		
   		Join j1 = new Join(tableName,"ResourceReadingUnit",joinCol1,joinCol1,2);
   		Join j2 = new Join("ResourceReadingUnit","ColumnAliases",joinCol2,joinCol3,2);
    		
   		sq.addJoin(j1);
   		sq.addJoin(j2);
   		
   		sq.addSelectColumn(new Column(tableName,"*"));
   		sq.addSelectColumn(new Column("ResourceReadingUnit","*"));
   		sq.addSelectColumn(new Column("ColumnAliases","*"));
   		
   		SortColumn sortCol = new SortColumn(new Column(tableName,"STARTDATE"),false);
        sq.addSortColumn(sortCol);
        
       	Criteria criteria1=new Criteria(new Column(tableName, "RESOURCEID"),resID,2);
        sq.setCriteria(criteria1);
       	DataObject doWO=persistenceRemote.get(sq);
       	logger.log(Level.FINE," doWO in getUDFFieldSumValue::::::::{0} ",doWO);
			

    	return doWO;
    }
    
    public Long getRequesterSite( Long userid ) throws Exception
	{
		return getUserSite( userid );
	}
    
    public Long getUserSite( Long userid ) throws Exception
   	{
   		List tableNames = new ArrayList(4);
   		tableNames.add("DepartmentDefinition");
   		tableNames.add("SiteDefinition");
   		tableNames.add("AaaOrganization");
   		tableNames.add("UserDepartment");

   		// The site is cached per user under "<userid>_DEFSITE", tied to the four tables listed
   		// above.
   		Long siteId = (Long) CacheManager.getCacheRepository().getFromCache(userid+"_DEFSITE",tableNames,true);
   		if(siteId==null)
   		{
   			SelectQuery sq = new SelectQueryImpl(new Table("UserDepartment"));
   			String[] baseCol1={"DEPTID"};
   			Join join1 = new Join("UserDepartment","DepartmentDefinition",baseCol1,baseCol1,2);
   	   		sq.addJoin(join1);

   	   		Criteria c = new Criteria(new Column("UserDepartment","USERID"), userid, 0);

   	   	    sq.setCriteria(c);
   	   	    sq.addSelectColumn(new Column("DepartmentDefinition","DEPTID"));
   	   	    sq.addSelectColumn(new Column("DepartmentDefinition","SITEID"));

   			DataObject orgDO = persistenceRemote.get(sq);
   			if(orgDO.containsTable("DepartmentDefinition"))
   			{
   	   			// Only one SITEID is kept, even when the user belongs to several departments.
   	   			siteId = (Long) orgDO.getValue("DepartmentDefinition","SITEID",(Criteria) null);
   			}
   			// A user with no department is cached as -1, so later calls skip the query. Callers
   			// must treat -1 as "no site".
   			if(siteId==null)
   				siteId = new Long(-1L);
   			CacheManager.getCacheRepository().addToCache(userid+"_DEFSITE", siteId, tableNames);
   		}

   		return siteId;
   	}
    
    public boolean isMSPLicense() {
    	return mspLicense;
    }

    public boolean isLocalAuthenticationEnabled()
	{
	    boolean localAuthentication = true;
	    String additionStrConst = "ENABLE_LOCAL_AUTH";
	    String category = "User_Login";
	    String parameter = "Enable_LocalAuthentication_Login";
	    try
		{
    		Criteria laC = null;

    		List tableNames = new ArrayList();
    		tableNames.add("GlobalConfig");

    		// The cached flag is stored as a Boolean under "ENABLE_LOCAL_AUTH". Null means it has
    		// not been loaded yet.
    		Boolean localAuth = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst,tableNames,true);
    		if(localAuth == null)
    		{
    			laC = new Criteria(new Column("GlobalConfig", "CATEGORY"),category,2,false);
    			Criteria laC1 = new Criteria(new Column("GlobalConfig", "PARAMETER"),parameter,2,false);
    			laC = laC.and(laC1);

    			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",laC);
    			if(!dObj.isEmpty())
    			{
    				Row r1 = dObj.getFirstRow("GlobalConfig");
        			String value = (String)r1.get("PARAMVALUE");
    				// Only a PARAMVALUE of "false", in any case, turns local authentication off. A
    				// missing row, a null value or any other text caches true.
    				if(value != null && "false".equalsIgnoreCase(value))
    				{
    					localAuth = new Boolean("false");
    					localAuthentication = false; 
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,localAuth,tableNames);
    				}
    				else
    				{
    					localAuth = new Boolean("true");
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,localAuth,tableNames);
    				}
    			}
    			else
    			{
    				localAuth = new Boolean("true");
	    			CacheManager.getCacheRepository().addToCache(additionStrConst,localAuth,tableNames);
    			}
    		}
    		else
    		{
    			localAuthentication = localAuth.booleanValue();
    		}
		}
	    catch (Exception e)
		{
	    	logger.log(Level.SEVERE,"Exception while fetching DYNAMIC_USER_ADDITION entry..",e);
		}
		return localAuthentication;
	}

    public boolean isDynamicUserAdditionEnabled()
	{
	    boolean dynamicUserAddition = true;
	    String additionStrConst = "DYNAMIC_USER_ADDITION";
	    String category = "Requester_Import";
	    String parameter = "Dynamic_User_Addition";
	    try
		{
    		Criteria laC = null;

    		List tableNames = new ArrayList();
    		tableNames.add("GlobalConfig");

    		Boolean dynaAddition = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst,tableNames,true);
    		if(dynaAddition == null)
    		{
    			laC = new Criteria(new Column("GlobalConfig", "CATEGORY"),category,2,false);
    			Criteria dynaC1 = new Criteria(new Column("GlobalConfig", "PARAMETER"),parameter,2,false);
    			laC = laC.and(dynaC1);

    			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",laC);
    			if(!dObj.isEmpty())
    			{
    				Row r1 = dObj.getFirstRow("GlobalConfig");
        			String value = (String)r1.get("PARAMVALUE");
    				// Only "false", in any case, disables dynamic user addition. Anything else,
    				// including a missing row, caches true.
    				if(value != null && "false".equalsIgnoreCase(value))
    				{
    					dynaAddition = new Boolean("false");
    					dynamicUserAddition = false; 
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,dynaAddition,tableNames);
    				}
    				else
    				{
    					dynaAddition = new Boolean("true");
		    			CacheManager.getCacheRepository().addToCache(additionStrConst,dynaAddition,tableNames);
    				}
    			}
    			else
    			{
    				dynaAddition = new Boolean("true");
	    			CacheManager.getCacheRepository().addToCache(additionStrConst,dynaAddition,tableNames);
    			}
    		}
    		else
    		{
    			dynamicUserAddition = dynaAddition.booleanValue();
    		}
		}
	    catch (Exception e)
		{
	    	logger.log(Level.SEVERE,"Exception while fetching DYNAMIC_USER_ADDITION entry..",e);
		}
		return dynamicUserAddition;
	}
    
    /**
     * Checks if it is SAS BUILD
     * 
     * @return boolean
     */
    public boolean IsSasBuild(){
    	if(isSasBuild!= null && isSasBuild.equals("YES")){
    		return true;
    	}
    	return false;
    }
    
    public Column addMaxAggregateFunction(Column col) throws Exception
    {
    	// The column is wrapped in MAX only when the cached server name is exactly "mssql",
    	// compared case-sensitively. Every other server gets the column back unchanged.
    	if(getActiveDBServer().equals("mssql"))
    	{
    		String columnAlias = col.getColumnAlias();
    		int columnIndex = col.getColumnIndex();
    		String columnName = col.getColumnName();
    		String tableAlias = col.getTableAlias();
    		int type = col.getType();
    		// The alias, index, name, table alias and type are saved first and reapplied to the
    		// column that maximum() returns, so it matches the input column in those properties.
    		col = col.maximum();
    		col.setColumnAlias(columnAlias);
    		col.setColumnIndex(columnIndex);
    		col.setColumnName(columnName);
    		col.setTableAlias(tableAlias);
    		col.setType(type);
    	}
    	return col;
    }

    public String getActiveDBServer() throws Exception
    {
    	// The database name is cached under "ACTIVEDBSERVER" with an empty table list, so the XML
    	// file is parsed only on a cache miss.
    	String dbserver = (String)CacheManager.getCacheRepository().getFromCache("ACTIVEDBSERVER",new ArrayList(),true);
    	if(dbserver == null)
    	{
    		dbserver = getActiveDBName();
    		CacheManager.getCacheRepository().addToCache("ACTIVEDBSERVER",dbserver,new ArrayList());
    	}
    	return dbserver;	
    }

    public String getActiveDBName () throws Exception
    {
     String   separator=File.separator;
     // The path is relative to the working directory. With user.dir "/app/bin" it becomes
     // "/app/bin/../server/default/conf/datasource-configuration.xml".
     String conf_path = System.getProperty("user.dir")+separator+".."+separator+"server"+separator;
     conf_path = conf_path+"default"+separator+"conf"+separator+"datasource-configuration.xml";
    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    //to avoid downloading the dtd while parsing the xml file.
    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();   
    // The resolver serves an empty localhost.dtd, created in the working directory, for every
    // external entity, so parsing never fetches the DTD the config file declares.
    docBuilder.setEntityResolver(new EntityResolver(){
				public InputSource resolveEntity(String publicId,String systemId)
    {
					try{
				new File("localhost.dtd").createNewFile();
        return new InputSource(new FileInputStream("localhost.dtd"));
        
					}catch(Exception e)
					{
		        e.printStackTrace();
					return null;
					}
    }
});
	        Document doc = docBuilder.parse (new FileInputStream(conf_path));
        NodeList adapter = doc.getElementsByTagName("adapter");  
	        // Only the first adapter element is read. With none, item(0) is null and the next line
	        // throws NullPointerException. A missing name attribute yields an empty string.
	        Element ele =(Element)adapter.item(0);
            return ele.getAttribute("name");

           
        }
        
        public void setLocalAuthentication(String localAuth) throws Exception
    	{
    		String category = "User_Login"; 
    	   	String parameter = "Enable_LocalAuthentication_Login" ;
    		
    	    		  //Setting Local authentication
    				
    				if (localAuth != null){
    					Row r1 = new Row("GlobalConfig");
    					r1.set("CATEGORY",category);
    					r1.set("PARAMETER",parameter);

    					// The row is matched on CATEGORY and PARAMETER. If none exists it is
    					// inserted; otherwise only PARAMVALUE is updated.
    					DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
    					logger.log(Level.FINE,"serverDO  of local auth details : {0}",serverDO);
    					if(serverDO.isEmpty()){
    					Row nameRow = new Row("GlobalConfig");
    					nameRow.set("CATEGORY",category);
    					nameRow.set("PARAMETER",parameter);
    					nameRow.set("PARAMVALUE",localAuth);
    					serverDO.addRow(nameRow);
    					ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
    				}
    			else
    			{
    				serverDO.set("GlobalConfig","PARAMVALUE",localAuth);
    			ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
    		}
    			   
    	        }	
    							
    	}
        
        @SuppressWarnings("unchecked")
		public Vector getSenderDetails(Long qId) throws Exception
        {
            Column cl1 = new Column("QueueDefinition", "QUEUEID");
            Criteria crt1 = null;
            
            // Returns null both for a null id and when no queue matches. This method never returns
            // an empty Vector.
            if(qId == null) {
                return null;
            }
            crt1 = new Criteria(cl1, qId, 0);
            Vector vt1 = DBUtilities.getInstance().getResultAsVectorOfHashtable("QueueDefinition", crt1);
            if(vt1 == null || vt1.isEmpty()) {
                return null;
            }
            return vt1;
        }
    
    public void setDynamicUserAddition(String addUser) throws Exception
	{
		String category = "Requester_Import";
		String parameter = "Dynamic_User_Addition";

		// Setting dynamic user addition

		if (addUser != null)
		{
			Row r1 = new Row("GlobalConfig");
			r1.set("CATEGORY", category);
			r1.set("PARAMETER", parameter);

			Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), category, 0);
			crit = crit.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), parameter,
							0));

			DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote()
							.get("GlobalConfig", crit);
			logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);
			if (serverDO.isEmpty())
			{
				Row nameRow = new Row("GlobalConfig");
				nameRow.set("CATEGORY", category);
				nameRow.set("PARAMETER", parameter);
				nameRow.set("PARAMVALUE", addUser);
				serverDO.addRow(nameRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
			}
			else
			{
				serverDO.set("GlobalConfig", "PARAMVALUE", addUser);
				ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
			}

		}

	}
   

}
