package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil
{

    /**
     * Every query below goes through this handle.
     */
    private PersistenceRemote persistenceRemote =  null;
    
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
    /**
     * These table-name lists go with the default-value cache lookups and are shared by all
     * instances.
     */
    private static List dcvTabNames = new ArrayList();
    private static List defItiltableList = new ArrayList();
    
    /**
     * This method is used to get the List of {ItemDefinition}.
     *
     * @exception Exception
     */

    public Hashtable popupItemDefinition() throws Exception
    {
    	java.util.List tableNames = new ArrayList();
		tableNames.add("ItemDefinition");
		// Values are "item>>subcategory>>category", keyed by ITEMID. The map is built only when
		// ITEM_CATEGORY_NAMES is not in the cache, and it is stored there against the
		// ItemDefinition table.
		Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITEM_CATEGORY_NAMES",tableNames, true);
		if( hash == null ) {
			SelectQueryImpl sql = new SelectQueryImpl( new Table ("ItemDefinition"));
			sql.addSelectColumn( new Column( "ItemDefinition" , "NAME" ));
			sql.addSelectColumn( new Column( "ItemDefinition" , "ITEMID" ));
			sql.addSelectColumn( new Column( "ItemDefinition" , "SUBCATEGORYID" ));
			// Only items not marked deleted are listed.
			sql.setCriteria(new Criteria(new Column("ItemDefinition","ISDELETED"),new Boolean(false),0));

			Join join = new Join("ItemDefinition","SubCategoryDefinition",new String[] {"SUBCATEGORYID"},new String[] {"SUBCATEGORYID"},2);
			Join join1 = new Join("SubCategoryDefinition","CategoryDefinition",new String[] {"CATEGORYID"},new String[] {"CATEGORYID"},2);

			sql.addJoin(join);
			sql.addJoin(join1);

			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "SUBCATEGORYID" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "CATEGORYID" ));

			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYID" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "NAME" ));
			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYNAME" ));

			DataObject dataObject = persistenceRemote.get( sql );

			Iterator iter = dataObject.getRows("ItemDefinition");

			dataObject.getRows("SubCategoryDefinition");

			dataObject.getRows("CategoryDefinition");
			
			Row row=null;
			hash = new Hashtable(); 
			while(iter.hasNext())
			{
				row = ((Row)(( Row )iter.next()));

				Object subCategoryid = (Object)row.get("SUBCATEGORYID");

				Criteria criteria1 = new Criteria(new Column("SubCategoryDefinition","SUBCATEGORYID"),subCategoryid,0);

				String subCategory = (String)(dataObject.getRow("SubCategoryDefinition",criteria1)).get("NAME");

				Object Categoryid = dataObject.getRow("SubCategoryDefinition",criteria1).get("CATEGORYID");

				Criteria criteria2 = new Criteria(new Column("CategoryDefinition","CATEGORYID"),Categoryid,0);

				Object Category = dataObject.getRow("CategoryDefinition",criteria2).get("CATEGORYNAME");

				// Example: item "Chair" in subcategory "Seating" under category "Furniture" maps
				// to "Chair>>Seating>>Furniture".
				hash.put(row.get("ITEMID"),row.get("NAME")+">>"+subCategory+">>"+Category);
			}
			CacheManager.getCacheRepository().addToCache("ITEM_CATEGORY_NAMES",hash,tableNames);
		}
		logger.log(Level.FINE," ItemCategoryDefinition : "+hash);
		return hash;
    }

    /**
     * This method is used to get the List of {SubCategoryDefinition}.
     *
     * @exception Exception
     */

    public Hashtable popupSubCategoryDefinition() throws Exception
    {
    	java.util.List tableNames = new ArrayList();
		tableNames.add("SubCategoryDefinition");
		// Values are "subcategory>>category", keyed by SUBCATEGORYID, and cached under
		// SUB_CATEGORY_NAMES against the SubCategoryDefinition table.
		Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("SUB_CATEGORY_NAMES",tableNames, true);
		if( hash == null ) {

			SelectQueryImpl sql = new SelectQueryImpl( new Table ("SubCategoryDefinition"));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "NAME" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "SUBCATEGORYID" ));
			sql.addSelectColumn( new Column( "SubCategoryDefinition" , "CATEGORYID" ));
			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYID" ));
			sql.addSelectColumn( new Column( "CategoryDefinition" , "CATEGORYNAME" ));

			Join join1 = new Join("SubCategoryDefinition","CategoryDefinition",new String[] {"CATEGORYID"},new String[] {"CATEGORYID"},2);
			sql.addJoin(join1);
			sql.setCriteria(new Criteria(new Column("SubCategoryDefinition","ISDELETED"),new Boolean(false),0));

			DataObject dataObject = persistenceRemote.get( sql );
			Iterator iter = dataObject.getRows("SubCategoryDefinition");
			dataObject.getRows("CategoryDefinition");
			Row row=null;
			hash = new Hashtable(); 
			while(iter.hasNext())
			{
				row = ((Row)(( Row )iter.next()));
				Object Categoryid = row.get("CATEGORYID");
				Criteria criteria1 = new Criteria(new Column("CategoryDefinition","CATEGORYID"),Categoryid,0);
				String category = (String)	(dataObject.getRow("CategoryDefinition",criteria1)).get("CATEGORYNAME");
				hash.put(row.get("SUBCATEGORYID"),row.get("NAME")+">>"+category);
			}
			CacheManager.getCacheRepository().addToCache("SUB_CATEGORY_NAMES",hash,tableNames);
		}
		logger.log(Level.FINE," SubCategoryDefinition : "+hash );
		return hash;

    }
    
    public ArrayList getCategoryAsList() throws Exception
    {
        return getCategoryAsList(null);
    }
    
    /**
     * Returns the categories not marked deleted as a flattened tree in the layout described at
     * populateCategoryTable. If categoryId is given, that category and its descendants get "false"
     * in the flag column. The no-argument form passes null, so every flag is "true".
     */
    public ArrayList getCategoryAsList(String categoryId) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CategoryDefinition"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "PARENTCATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYNAME"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYDESCRIPTION"));
        sql.addSelectColumn(new Column("CategoryDefinition", "ISDELETED"));
        sql.addSelectColumn(new Column("Category_Technician", "TECHNICIANID"));
        sql.addSelectColumn(new Column("Category_Technician", "CATEGORYID"));
        sql.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

        sql.addSortColumn(new SortColumn(new Column("CategoryDefinition", "CATEGORYNAME"), true));

        Join newJoin = new Join("CategoryDefinition", "CategoryAndSubCategory", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "PARENTCATEGORYID"
        }, 1);

        Join join1 = new Join("CategoryDefinition", "Category_Technician", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "CATEGORYID"
        }, 1);

        Join join2 = new Join("Category_Technician", "AaaUser", new String[]
        {
            "TECHNICIANID"
        }, new String[]
        {
            "USER_ID"
        }, 1);

        sql.addJoin(newJoin);
        sql.addJoin(join1);
        sql.addJoin(join2);

        sql.setCriteria(new Criteria(new Column("CategoryDefinition", "ISDELETED"), new Boolean(false), 0));
        DataObject dataObject = persistenceRemote.get(sql);

        Criteria crit = null;
        Object value = null;
        Column col = null;
        Iterator iter = dataObject.getRows("CategoryDefinition");
        // Keyed by CATEGORYID. Each value is a list whose first element is the category row and
        // whose later elements are technician user rows. LinkedHashMap keeps the CATEGORYNAME sort
        // from the query, so siblings come out in name order.
        HashMap _CAT_OBJ = new LinkedHashMap();
        HashMap _CAT_TREE = new HashMap();
        ArrayList _HAS_PARENT = new ArrayList();
        while (iter.hasNext())
        {
            Row curRow = (Row) iter.next();
            ArrayList list = new ArrayList();
            list.add(curRow);
            _CAT_OBJ.put((Long)curRow.get("CATEGORYID"), list);
        }
        iter = dataObject.getRows("Category_Technician");
        while (iter.hasNext())
        {
            Row curRow = (Row) iter.next();
            Object val = curRow.get("CATEGORYID");
            if (_CAT_OBJ.containsKey(val))
            {
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID", curRow.get("TECHNICIANID"));
                Row reqRow = dataObject.findRow(userRow);
                ArrayList list = (ArrayList)_CAT_OBJ.get(val);
                list.add(reqRow);
            }
        }
        // Builds child lists under keys "C_<parentId>". getRow gives a single
        // CategoryAndSubCategory row per category, so a category is filed under at most one
        // parent.
        iter = _CAT_OBJ.keySet().iterator();
        while (iter.hasNext())
        {
            ArrayList values = null;
            value = iter.next();
            col = new Column("CategoryAndSubCategory", "CATEGORYID");
            crit = new Criteria(col, value, 0);
            Row curRow = dataObject.getRow("CategoryAndSubCategory", crit);
            if (curRow != null)
            {
                values = (ArrayList) _CAT_TREE.get("C_" + curRow.get("PARENTCATEGORYID"));
                if (values == null)
                {
                    values = new ArrayList();
                    _CAT_TREE.put("C_" + curRow.get("PARENTCATEGORYID"), values);
                }
                values.add(curRow.get("CATEGORYID"));
                if (!_HAS_PARENT.contains(curRow.get("CATEGORYID")))
                {
                    _HAS_PARENT.add(curRow.get("CATEGORYID"));
                }
            }
        }

        // Categories with no parent link become roots under "C_-1", which is where
        // populateCategoryTable starts.
        iter = _CAT_OBJ.keySet().iterator();
        while (iter.hasNext())
        {
            value = iter.next();
            if (!_HAS_PARENT.contains(value))
            {
                ArrayList values = (ArrayList) _CAT_TREE.get("C_-1");
                if (values == null)
                {
                    values = new ArrayList();
                    _CAT_TREE.put("C_-1", values);
                }
                values.add(value);
            }
        }

        ArrayList sortedList = new ArrayList();
        // Starts at the pseudo-root -1 with depth 1, so top-level categories are numbered 1, their
        // children 2, and so on.
        populateCategoryTable(new Long(-1), 1, _CAT_TREE, _CAT_OBJ, sortedList, categoryId,true);
        logger.log(Level.FINE,"categoryList " + sortedList);
        return sortedList;
    }

    /**
     * Walks the tree depth-first from rootId and appends one list per category to arrayList, with
     * each parent before its children and siblings in the order they sit under the "C_" key. Each
     * list ends up as [category id, depth as string, name, description, first technician name or
     * "", ISDELETED, "true"/"false" flag, parent id]. Callers read these by position, so the order
     * of the adds below must stay as it is.
     */
    private void populateCategoryTable(Object rootId, int spaceCount, HashMap _CAT_TREE, HashMap _CAT_OBJ,
            ArrayList arrayList, String categoryId, boolean enableChild)
    {
        ArrayList list = (ArrayList) _CAT_TREE.get("C_" + rootId);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList arl = (ArrayList) _CAT_OBJ.get(list.get(i));
                Row row = (Row) arl.get(0);
                ArrayList listValue = new ArrayList();
                listValue.add(list.get(i));
                listValue.add(spaceCount + "");
                listValue.add(row.get("CATEGORYNAME"));
                listValue.add(row.get("CATEGORYDESCRIPTION"));
                if (arl.size() > 1)
                {
                    Row techRow = (Row) arl.get(1);
                    if (techRow.get("FIRST_NAME") != null)
                    {
                        listValue.add(techRow.get("FIRST_NAME").toString());
                    }
                    else
                    {
                        listValue.add("");
                    }
                }
                else
                {
                    listValue.add("");
                }
                listValue.add(row.get("ISDELETED"));
                // The list joins the result before its flag and parent id are appended, so it
                // comes ahead of its children in the output and is still filled in after the
                // recursion returns.
                arrayList.add(listValue);
                ArrayList subList = (ArrayList) _CAT_TREE.get("C_" + list.get(i));
                if (subList != null && subList.size() > 0)
                {
                    int count = spaceCount + 1;
                    // When this node is the category passed in, it and its whole subtree get
                    // "false". Passing null for categoryId below stops the match being tested
                    // again, and enableChild false carries down. Example: for a tree A > B > C
                    // with categoryId of B, A gets "true" while B and C get "false".
                    if (categoryId != null && categoryId.equals(list.get(i).toString()))
                    {
                        listValue.add("false");
                        populateCategoryTable(list.get(i), count, _CAT_TREE, _CAT_OBJ, arrayList, null, false);
                    }
                    else
                    {
                        listValue.add(enableChild+"");
                        populateCategoryTable(list.get(i), count, _CAT_TREE, _CAT_OBJ, arrayList, categoryId,enableChild);
                    }
                }
                else
                {
                    if( categoryId != null && categoryId.equals(list.get(i).toString()) )	{
                        listValue.add("false");
                    } else {
                        listValue.add(enableChild+"");
                    }
                }
                listValue.add(rootId);
            }
        }
    }

    /**
     * Returns the names of a category's ancestors, root first, without the category itself.
     * Example: for A > B > C and the id of C, the result is [A, B]. A category with no parent link
     * gives an empty list.
     */
    public ArrayList getParentsForCategory(String categoryId) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CategoryDefinition"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "PARENTCATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYNAME"));
        Join newJoin = new Join("CategoryDefinition", "CategoryAndSubCategory", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "PARENTCATEGORYID"
        }, 1);
        sql.addJoin(newJoin);
        DataObject dataObject = persistenceRemote.get(sql);
        ArrayList list = new ArrayList();
        Criteria crit = new Criteria(new Column("CategoryAndSubCategory", "CATEGORYID"), categoryId,
                0);
        Row row = dataObject.getRow("CategoryAndSubCategory", crit);
        while (row != null)
        {
            Long parent = (Long) row.get("PARENTCATEGORYID");
            Criteria crit1 = new Criteria(new Column("CategoryDefinition", "CATEGORYID"), parent,
                    0);
            Row prtRow = dataObject.getRow("CategoryDefinition", crit1);
            // Inserting at index 0 reverses the upward walk, so the result reads from the root
            // down.
            list.add(0, prtRow.get("CATEGORYNAME"));
            crit = new Criteria(new Column("CategoryAndSubCategory", "CATEGORYID"), parent, 0);
            row = dataObject.getRow("CategoryAndSubCategory", crit);
        }
        return list;
    }
    
    public Hashtable modeDefinition() throws Exception {
        return modeDefinition(null);
    }
    public Hashtable modeDefinition(Long modeID) throws Exception {
        return modeDefinition(modeID,false);
    }
    public Hashtable modeDefinition(Long modeID,boolean selectAll) throws Exception {

    	java.util.List tableNames = new ArrayList();
		tableNames.add("ModeDefinition");
		// selectAll is part of the cache key, so the map that includes deleted modes
		// (MODE_NAMES_true) and the one without them (MODE_NAMES_false) are cached separately.
		Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES_"+selectAll,tableNames, true);
		if( hash == null ) {
			SelectQueryImpl sql = new SelectQueryImpl( new Table ("ModeDefinition"));
			sql.addSelectColumn( new Column( "ModeDefinition" , "MODENAME" ));
			sql.addSelectColumn( new Column( "ModeDefinition" , "MODEID" ));
            if( !selectAll ){
                sql.setCriteria(new Criteria(new Column("ModeDefinition","ISDELETED"),new Boolean(false),0));
            }
			DataObject dataObject = persistenceRemote.get( sql );
			Iterator iter = dataObject.getRows("ModeDefinition");
			Row row=null;
			hash = new Hashtable(); 
			while(iter.hasNext())
			{
				row = ((Row)(( Row )iter.next()));
				hash.put(row.get("MODEID"),row.get("MODENAME"));
			}
			CacheManager.getCacheRepository().addToCache("MODE_NAMES_"+selectAll,hash,tableNames);
		}
        // With a modeID, the map returned is whatever getDeletedDefinition gives back for that id.
        // The cached or freshly built map is looked up first either way.
        if( modeID != null )
        {
            hash = getDeletedDefinition(hash, "ModeDefinition", "MODEID", "MODENAME", modeID);
        }
		logger.log(Level.FINE," ModeDefinition : "+hash);
		return hash;

    }
    
    /**
     * Every getDefault method for request values reads the single cached row RequestDefaultValues.
     * On a miss it calls initReqDefaultValues once and reads again. If the row is still absent it
     * returns null instead of failing.
     */
    public Long getDefaultStatus() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQSTATUS");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQSTATUS");
    	}
    	return defaultValue;
    }
    
    public Long getDefaultPriority() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQPRIORITY");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQPRIORITY");
    	}
    	
    	return defaultValue;
    }
    
    public Long getDefaultCategory() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQCATEGORY");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQCATEGORY");
    	}
    	
    	return defaultValue;
    }
    
    public Long getDefaultLevel() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQLEVEL");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQLEVEL");
    	}
    	
    	return defaultValue;
    }
    
    public Long getDefaultMode() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQMODE");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQMODE");
    	}
    	
    	return defaultValue;
    }
    
    public Long getDefaultGroup() throws Exception{
    	Long defaultValue= null;
    	
    	Row defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
    	if(defaultRow == null){
    		initReqDefaultValues();
    		defaultRow = (Row)CacheManager.getCacheRepository().getFromCache("RequestDefaultValues",dcvTabNames, true);
	    	if(defaultRow != null){
	    		defaultValue = (Long)defaultRow.get("REQGROUP");
	    	}
    	}else{
    		defaultValue = (Long)defaultRow.get("REQGROUP");
    	}
    	
    	return defaultValue;
    }
    
    /**
     * The ITIL defaults are held as strings in a cached map and turned into numbers with new Long.
     * A missing or non-numeric entry therefore throws NumberFormatException. A cache miss that the
     * init call does not fill returns null.
     */
    public  Long getDefaultImpact()
	{
		Long defImpact = null;
		Hashtable defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
		if(defItilMap== null)
		{
			initITILReqDefaultValues();
			defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
			if(defItilMap != null)
			{
				defImpact   =  new Long ((String)defItilMap.get("DefaultImpactValue"));
			}
		}
		else
		{
			defImpact   =  new Long ((String)defItilMap.get("DefaultImpactValue"));
		}
		return defImpact;
	}
    
	/**
	 * Same lookup as getDefaultImpact, reading DefaultUrgencyValue instead.
	 */
	public  Long getDefaultUrency()
	{
		Long defUrgency = null;
		Hashtable defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
		if(defItilMap== null)
		{
			initITILReqDefaultValues();
			defItilMap = (Hashtable)CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues",defItiltableList, true);
			if(defItilMap != null)
			{
				defUrgency   =  new Long((String)defItilMap.get("DefaultUrgencyValue"));
			}
		}
		else
		{
			defUrgency   =  new Long ((String)defItilMap.get("DefaultUrgencyValue"));
		}
		return defUrgency;
	}
	
	
}
