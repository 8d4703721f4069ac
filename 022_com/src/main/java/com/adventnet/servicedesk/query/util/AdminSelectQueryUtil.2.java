package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds select queries for the administrative lookup tables, and loads
 * label definitions and turns them into JSON.
 */
public class AdminSelectQueryUtil {

	private Logger logger = Logger.getLogger(AdminSelectQueryUtil.class.getName());

	private SelectQuery getModeSelectQuery(Long departmentID) throws Exception{
		String tableName = "ModeDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		// True sorts ascending; getUDFQuery passes false only for a "Desc" order type.
		SortColumn sc = new SortColumn(Column.getColumn("ModeDefinition", "MODENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODEDESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"ISDELETED"));
		Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
		// When the API module is off, a MODENAME condition on "API" is ANDed onto the department
		// filter.
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("API")){
			cri =  cri.and(new Criteria(Column.getColumn(tableName, "MODENAME"), "API", 1));
		}
		sqImpl.setCriteria(cri);
		return sqImpl;
	}
	
	private SelectQuery getComponentTypeSelectQuery(Long departmentID) throws Exception{
		String tableName = "ComponentType";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTTYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
		sqImpl.setCriteria(cri);
		return sqImpl;
	}
	
	private SelectQuery getRequestChargeTypeSelectQuery(Long departmentID) throws Exception{
		String tableName = "RequestChargeType";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "REQUESTCHARGETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "REQUESTCHARGETYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		Criteria cri = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
		sqImpl.setCriteria(cri);
		return sqImpl;
	}
	
	private SelectQuery getSupportPlanQuery(Long departmentID) throws Exception{
		String tableName = "SupportPlanDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLAN_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANNAME","SupportPlanName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANDESC"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDEFAULT"));
		// This aliased column comes from the joined type table, so it depends on the join added
		// below.
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME", "SupportPlanType"));
		String baseTableColumns1[] ={"SUPPORTPLANTYPEID"};
		String referencedTableColumns1[] = {"SUPPORTPLANTYPEID"};
        Join join1 = new Join(tableName, "SupportPlanTypeDefinition",baseTableColumns1, referencedTableColumns1, 1);  
        sqImpl.addJoin(join1);
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "*"));
		sqImpl.addSelectColumn(Column.getColumn("SupportPlanDefinition", "*"));
		Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
		sqImpl.setCriteria(crit);
		return sqImpl;
	}
	
	private SelectQuery getRateTypeQuery(Long departmentID) throws Exception{
		String tableName = "RateTypeDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("RateTypeDefinition", "RATETYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "RATETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "RATETYPENAME","RateTypeName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "RATETYPEDESCRIPTION"));
		Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
		sqImpl.setCriteria(crit);
		return sqImpl;
	}

	public SelectQuery getLabelSelectQuery(Long departmentID) throws Exception{
		String tableName = "LabelDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("LabelDefinition", "LABEL_NAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "LABEL_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "LABEL_NAME","LabelName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "BACKGROUND_COLOR","color"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		// A null department leaves the query without criteria, so labels of every department are
		// returned. getLabelDefintion cannot take this path because it needs a non-null ID.
		if(departmentID!=null){
			Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
			sqImpl.setCriteria(crit);
		}
		return sqImpl;
	}

	public Map getLabelDefintion(Long departmentID) throws Exception{
		// departmentID must not be null here, or toString throws; a department ID of 5 gives the
		// cache key "LABEL_5" in the "LABELS_DO" region.
		String dynaKey = "LABEL_"+departmentID.toString() ;
		Map hash =  new LinkedHashMap();
		hash = (Map)CacheUtil.getFromCache("LABELS_DO", dynaKey);
		if(hash==null){
			SelectQuery sq = AdminSelectQueryUtil.getInstance().getLabelSelectQuery(departmentID);
			DataObject doj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			// When no label rows come back, the method returns null and nothing is cached for this
			// key.
			if(!doj.isEmpty() && doj.containsTable("LabelDefinition")){
				Iterator it = doj.getRows("LabelDefinition");
				hash =  new LinkedHashMap();
				while(it.hasNext()){
					Row r = (Row)it.next();
					JSONObject json = new JSONObject();
					// LABEL_ID and ISDELETED must be non-null in every row, or the casts and
					// toString calls throw. Both are written to the JSON as strings ("true" or
					// "false" for the flag), while the map key stays a Long.
					json.put("label_id", ((Long)r.get("LABEL_ID")).toString());
					json.put("label_name", (String)r.get("LABEL_NAME"));
					json.put("label_color", (String)r.get("BACKGROUND_COLOR"));
					json.put("label_desc", (String)r.get("DESCRIPTION"));
					json.put("label_deleted",((Boolean)r.get("ISDELETED")).toString());
					hash.put((Long)r.get("LABEL_ID"), json);
				}
				if(hash!=null){
					List tableNames = new ArrayList(1);
					// The cache entry is registered against the LabelDefinition table.
					tableNames.add("LabelDefinition");
					CacheUtil.addToCache("LABELS_DO", dynaKey, hash, tableNames);
				}
			}
		}
		return hash;
	}
	
	
	public JSONObject getLabelDefJson(Long departmentID) throws Exception
	{
		Map labels_hash = getLabelDefintion(departmentID);
		JSONArray jarr = new JSONArray();
		JSONObject json = new JSONObject();
		// An empty or null map yields an empty object with no "label_list" key, so callers must
		// allow for the key being absent.
		if(labels_hash!=null&&labels_hash.size()>0){
			// The LinkedHashMap keeps row iteration order, so the list comes out in the order the
			// rows were read.
			Iterator it = labels_hash.values().iterator();
			while (it.hasNext()) {
				jarr.put((JSONObject) it.next());
			}
			json.put("label_list", jarr);
		}
		return json;
	}
	
	private SelectQuery getUDFQuery(String table_Name, Long departmentID,String orderBYColumn,String orderType) throws Exception{
		String tableName = "ColumnAliases";
		Table tb = new Table(tableName);
		SelectQueryImpl sql = new SelectQueryImpl(tb);
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASID", "Columnaliasid"));
		sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME", "FieldName"));
		sql.addSelectColumn(new Column("ColumnAliases", "FIELD_TYPE", "FieldType"));
		sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE", "DefaultValue"));
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNDESC", "Description"));
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME", "ColumnName"));
		
		// Restricts the aliases to one table name and one department; both must match.
		Criteria c1 = new Criteria(new Column("ColumnAliases", "TABLENAME"), table_Name, 0);
		c1 = c1.and(new Criteria(new Column("ColumnAliases", "DEPARTMENTID"), departmentID, 0));
		sql.setCriteria(c1);
		
		// Only "Desc", in any case, sorts descending; a null or any other order type sorts
		// ascending.
		boolean order = true;
		if (orderType != null) {
			order = !"Desc".equalsIgnoreCase(orderType);
		}
		// The order column is used as given as a ColumnAliases column name. A null or empty value
		// falls back to ALIASNAME ascending and ignores the order type.
		if (orderBYColumn != null && !"".equals(orderBYColumn)) {
			sql.addSortColumn(new SortColumn(Column.getColumn("ColumnAliases", orderBYColumn), order));
		} else {
			sql.addSortColumn(new SortColumn(Column.getColumn("ColumnAliases", "ALIASNAME"), true));
		}
		Range range = new Range(1,0);
		sql.setRange(range);
		return sql;
	} 
	
	
	
	private SelectQuery getSupportPlanTypeQuery() throws Exception{
		String tableName = "SupportPlanTypeDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,10);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANTYPEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANTYPENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUPPORTPLANTYPEDESC"));
		return sqImpl;
	}
	
	private SelectQuery getContractServiceQuery(Long departmentID) throws Exception{
		String tableName = "ServiceDefinition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("ServiceDefinition", "SERVICENAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SERVICEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SERVICENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DEPARTMENTID"));
		Criteria crit = new Criteria(Column.getColumn(tableName, "DEPARTMENTID"), departmentID, 0);
		sqImpl.setCriteria(crit);
		return sqImpl;
	}
	
	public Criteria getContractSearchCriteria(String searchStr) throws Exception{
		Criteria criteria = null;
		// The search text is wrapped in asterisks, so "acme" becomes "*acme*"; a null search
		// string becomes "*null*" through string concatenation.
		String keyword = "*"+searchStr+"*";
		Criteria c1 = new Criteria(Column.getColumn("ServiceContract","CONTRACTNAME"),keyword,2,false);
		Criteria c2 = new Criteria(Column.getColumn("ServiceContract","CONTRACTNUMBER"),keyword,2,false);
		Criteria c3 = new Criteria(Column.getColumn("ServiceContract","DESCRIPTION"),keyword,2,false);
		// This criterion refers to ServiceContract and AaaOrganization columns, so the query it is
		// set on must include both tables.
		Criteria c4 = new Criteria(Column.getColumn("AaaOrganization","NAME"),keyword,2,false);
		criteria = c1;
		criteria = criteria.or(c2);
		criteria = criteria.or(c3);
		criteria = criteria.or(c4);
		return criteria;
	}
	
	private SelectQuery getIndustryQuery() throws Exception{
		String tableName = "Industry_Definition";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("Industry_Definition", "INDUSTRY_NAME"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INDUSTRY_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INDUSTRY_NAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INDUSTRY_DESC"));
		return sqImpl;
	}
	
	private SelectQuery getAPIUsers() throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SRepKeyInfo"));
		
		// The user chain runs from the key holder's SREPID to AaaUser and on to HelpDeskCrew as
		// technician, then to the contact info for the email address.
		Join join1 = new Join("SRepKeyInfo", "AaaUser", new String[] {"SREPID"}, new String[] {"USER_ID"}, 2);
        sql.addJoin(join1);
        
        Join join2 = new Join("AaaUser", "HelpDeskCrew", new String[] {"USER_ID"}, new String[] {"TECHNICIANID"}, 2);
        sql.addJoin(join2);
        
        String baseTableColumns2[] ={"USER_ID"};
		String referencedTableColumns2[] = {"USER_ID"};
        Join join3 = new Join("AaaUser", "AaaUserContactInfo",baseTableColumns2, referencedTableColumns2, 1);  
        sql.addJoin(join3);
        
        String baseTableColumns3[] ={"CONTACTINFO_ID"};
		String referencedTableColumns3[] = {"CONTACTINFO_ID"};
        Join join4 = new Join("AaaUserContactInfo", "AaaContactInfo",baseTableColumns3, referencedTableColumns3, 1);  
        sql.addJoin(join4);
        
        Range range = new Range(1,0);
		sql.setRange(range);
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sql.addSortColumn(sc);
		
		// No criteria are set, so every key holder that satisfies the joins is returned.
		sql.addSelectColumn(Column.getColumn("SRepKeyInfo", "SREPID"));
		sql.addSelectColumn(Column.getColumn("SRepKeyInfo", "SREPAPIKEY"));
		sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sql.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
		sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		return sql;
	}
	
	private SelectQuery getAPIApp(String status) throws Exception{
		logger.log(Level.INFO," Inside getAPIApp");
		logger.log(Level.INFO," Inside getAPIApp status "+status);
		Table tb = new Table("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		
		String baseTableColumns1[] ={"USER_ID"};
		String referencedTableColumns1[] = {"APPID"};
        // The app itself is an AaaUser row joined through APPID, so its FIRST_NAME and DESCRIPTION
        // become the application name and description.
        Join join1 = new Join("AaaUser", "ApiAppDetails",baseTableColumns1, referencedTableColumns1, 1);  
        sqImpl.addJoin(join1);
        
        // Only the exact, case-sensitive string "active" picks created-by details and enabled
        // apps; null or any other value gives disabled apps with disabled-by details. The three
        // status checks in this method must stay in step.
        if("active".equals(status)){
	        String baseTableColumns2a[] ={"CREATEDBY"};
			String referencedTableColumns2a[] = {"USER_ID"};
	        // AaaUser is already the base table, so this second join to it needs its own alias;
	        // the select columns below must use the same alias, "aaaucb" here and "aaaudb" in the
	        // other branch.
	        Join join2a = new Join("ApiAppDetails", "AaaUser", baseTableColumns2a, referencedTableColumns2a, "ApiAppDetails", "aaaucb", 1);
	        sqImpl.addJoin(join2a);
        }else{
            String baseTableColumns2b[] ={"DISABLEDBY"};
			String referencedTableColumns2b[] = {"USER_ID"};
	        Join join2b = new Join("ApiAppDetails", "AaaUser", baseTableColumns2b, referencedTableColumns2b, "ApiAppDetails", "aaaudb", 1);
	        sqImpl.addJoin(join2b);
        }
        
		SortColumn sc = new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sqImpl.addSortColumn(sc);
		
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME","ApplicationName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "DESCRIPTION","ApplicationDescription"));
		if("active".equals(status)){
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "CREATEDDATE","CreatedDate"));
			sqImpl.addSelectColumn(Column.getColumn("aaaucb", "FIRST_NAME","CreatedBy"));
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "CREATEDBY"));
			sqImpl.addSelectColumn(Column.getColumn("aaaucb", "USER_ID"));
		}else{
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "DISABLEDDATE","DisabledDate"));
			sqImpl.addSelectColumn(Column.getColumn("aaaudb", "FIRST_NAME","DisabledBy"));
			sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "DISABLEDBY"));
			sqImpl.addSelectColumn(Column.getColumn("aaaudb", "USER_ID"));
		}
		sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "APIAPPDETAILSID"));
		sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "APIKEY"));
		sqImpl.addSelectColumn(Column.getColumn("ApiAppDetails", "ISENABLED"));
		Criteria crit = null;
		if("active".equals(status)){
			crit = new Criteria(Column.getColumn("ApiAppDetails", "ISENABLED"), Boolean.valueOf(true), 0);
		}else{
			crit = new Criteria(Column.getColumn("ApiAppDetails", "ISENABLED"), Boolean.valueOf(false), 0);
		}
		sqImpl.setCriteria(crit);
		return sqImpl;
	}
	
}
