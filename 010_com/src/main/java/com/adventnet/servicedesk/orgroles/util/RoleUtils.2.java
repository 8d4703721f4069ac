package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleUtils {

    private static Logger logger = Logger.getLogger(RoleUtils.class.getName());

    private SDResourceBundle bnd;

    private JSONObject constructUserJson(Long userId, Long eId, String eName) throws Exception {
    		
    	JSONObject userJson = new JSONObject();
    	
    	JSONArray configArray = new JSONArray();
		JSONObject configJson =new JSONObject();
		
		// field name -> "<index into tables>.<column>"
		String[] tables = new String[]{"AaaContactInfo","AaaUser","SDUser"};
		Map<String,String> allFields = new HashMap<>();
		allFields.put("email_id", "0.EMAILID");
		allFields.put("landline", "0.LANDLINE");
		allFields.put("mobile", "0.MOBILE");
		allFields.put("first_name", "1.FIRST_NAME");
		allFields.put("last_name", "1.LAST_NAME");
		allFields.put("job_title", "2.JOBTITLE");
		allFields.put("is_vip_user", "2.ISVIPUSER");	
		
		
    	   logger.log(Level.FINE," in ConstructUserJson ");

			configJson.put("id", eId);	
			configJson.put("name", eName);	
			configArray.put(configJson);		 
		    // append stores config_details as a one-element array holding configJson.
		    userJson.append("config_details", configJson); 		
		    userJson.put("id",userId);      
		    
		 // -1 means no user, and the JSON then carries only id and config_details.
		 if(userId != -1L){
	       DataObject usrDO= ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
		
	     	for(String key : allFields.keySet()){
	    		
	    		// Example: "0.EMAILID" reads EMAILID from tables[0], AaaContactInfo.
	    		String col[] = allFields.get(key).split("\\.");
	    		int tableIdx=Integer.parseInt(col[0]);
	    		
	    		// Each field is fetched on its own, so one missing value does not lose the rest. A
	    		// null cached DataObject leaves only id and config_details.
	    		try{
	    			
	    			userJson.put(key, usrDO.getFirstValue(tables[tableIdx], col[1]));
	    		}
	    		catch(Exception  ex){
	    			ex.printStackTrace();
	    		}
		 }
	    }
		return userJson;
   }
    private int getUsersForRoleCount(Long roleId,Criteria c, Join j){
		
		int count=0;
		Connection conn = null;
		DataSet ds = null;
	    logger.log(Level.FINE," in getUsersForRoleCount ");
		
		try{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));				
		sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "USERID").distinct().count());                                 	
		Join j1 = new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.INNER_JOIN);
        sql.addJoin(j1);
        String entity = getEntityName(roleId);
		
		if("SITE".equalsIgnoreCase(entity)){
     	   sql.addJoin(new Join("RoleToUserMapping", "SDOrganization",new String[] {"ENTITYVALUE"}, new String[] {"ORG_ID"}, Join.LEFT_JOIN));
	    	  // Only mappings whose entity value is -2 (the no-site entry) or that match an
	    	  // existing SDOrganization row through the left join are counted. A site id with no
	    	  // organization row is dropped. Operator 0 is equality and 1 is inequality, so ORG_ID
	    	  // != null means the join matched.
	    	  Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),Long.valueOf(-2L),0);
	    	  c2 = c2.or(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),null , 1));
	    	  // The caller's criteria must be non-null here. A null c throws, is caught below, and
	    	  // the count comes back as 0.
	    	  c = c.and(c2);
		}
        else if("REGION".equalsIgnoreCase(entity)){			 
            // The inner joins here and for departments drop mappings whose entity value has no
            // matching definition row.
            sql.addJoin(new Join("RoleToUserMapping", "RegionDefinition",new String[] {"ENTITYVALUE"}, new String[] {"REGIONID"}, Join.INNER_JOIN));

        }
        else if("DEPARTMENT".equalsIgnoreCase(entity)){
            sql.addJoin(new Join("RoleToUserMapping", "DepartmentDefinition",new String[] {"ENTITYVALUE"}, new String[] {"DEPTID"}, Join.INNER_JOIN));

        }
         if(j != null) {
            sql.addJoin(j);
         }
         sql.setCriteria(c);
         RelationalAPI rapi = RelationalAPI.getInstance();         
         conn = rapi.getConnection();
         // This is applied to the fully built query, after all joins and criteria are set.
         MDHSettings.getInstance().updateHelpdeskCriteria(sql);
		 ds = rapi.executeQuery(sql, conn);
		 // The aggregate yields one row and the loop keeps its value. Count stays 0 if no row
		 // comes back.
		 while(ds.next()){
         count = ds.getInt(1);
 		}
	    }
		catch (Exception ex){
			ex.printStackTrace();
		}
		finally{
	    DBUtilities.closeQuietly(ds);
		 DBUtilities.closeQuietly(conn);	             
		}
		return count;
	}
	
	
	/**
	 * This takes a primitive, so a null Long from a caller throws on unboxing. Any failure,
	 * including an unknown role id, returns null. Callers then match no entity branch and add no
	 * entity join.
	 */
	private String getEntityName(long roleId){
		String ename = null;
		logger.log(Level.FINE," in getEntityName for "+roleId);

		DataObject dObject = null;
		try{
		 	dObject = getRoleDOFromCache();
			if(dObject.containsTable("OrgRoles")){			
		   	     Criteria c = new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"), Long.valueOf(roleId), 0);
	           	Row r = dObject.getRow("OrgRoles", c);
                     ename = (String)r.get("ASSOCIATEDENTITY");

			}			
			
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		
		return ename;
	}
	
	private JSONObject getEntityDetails (String entity,Long entityVal){
         logger.log(Level.FINE," in getEntityDetails ");

	JSONObject result = new JSONObject();
		// A null entity throws here, outside any try, and reaches the caller. Unknown entity names
		// return an empty object.
		if(entity.equalsIgnoreCase("SITE")){
		try{
			// -2 is the no-site entry and is answered from the resource bundle without a query.
			if(entityVal== -2l ){		
				 result.put("location_type",entity);
				 result.put("id",-2L);
				 result.put("name",bnd.getString("sdp.admin.technician.addtechnician.nosite"));			
			}
		else{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SDOrganization"));				
		sql.addSelectColumn(Column.getColumn("SDOrganization", "*"));		
		sql.setCriteria(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),entityVal,0));
		DataObject dObject = DataAccessUtil.getInstance().get(sql); 		 
		  if (dObject.containsTable("SDOrganization")) {	
	        Iterator it = dObject.getRows("SDOrganization");
		        // Each matching row overwrites the same keys, so the last row wins. No row leaves
		        // the object empty.
		        while (it.hasNext()) {
	            	 Row r = (Row) it.next();  
					result.put("location_type",entity);
					result.put("id",r.get("ORG_ID") );
					result.put("name",r.get("NAME"));  
		        }
		   }	   
  		  }
	  }
		catch(Exception ex){
			ex.printStackTrace();
		}
		}
		else if(entity.equalsIgnoreCase("DEPARTMENT")){
			try{
			    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));				
			    sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));		
			    sql.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"),entityVal,0));
			    DataObject dObject = DataAccessUtil.getInstance().get(sql); 		 
			    if (dObject.containsTable("DepartmentDefinition")) {	
		        Iterator it = dObject.getRows("DepartmentDefinition");
			        while (it.hasNext()) {
		            	 Row r = (Row) it.next();  
						result.put("location_type",entity);
						result.put("id",r.get("DEPTID") );
						result.put("name",r.get("DEPTNAME"));  
						result.put("phone",r.get("PHONENO"));
						result.put("description", r.get("DEPTDESC"));
						JSONObject siteObj = new JSONObject();
						siteObj.put("id",r.get("SITEID"));
						siteObj.put("name",ServiceDeskUtil.getInstance().getSiteName((Long)r.get("SITEID")));
						result.put("associated_site", siteObj);
					   }

			   }
			 
		  	  }
			catch(Exception ex){
				ex.printStackTrace();
			}		
		}
		
		else if(entity.equalsIgnoreCase("REGION")){
		   try{
			   SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RegionDefinition"));				
			   sql.addSelectColumn(Column.getColumn("RegionDefinition", "*"));		
			   sql.setCriteria(new Criteria(Column.getColumn("RegionDefinition", "REGIONID"),entityVal,0));
			   DataObject dObject = DataAccessUtil.getInstance().get(sql); 		 
				if (dObject.containsTable("RegionDefinition")) {	
			       Iterator it = dObject.getRows("RegionDefinition");
				        while (it.hasNext()) {
			            	 Row r = (Row) it.next();  
							result.put("location_type",entity);
							result.put("id",r.get("REGIONID") );
							result.put("name",r.get("REGIONNAME"));  
							result.put("description", r.get("REGIONDESC"));
			             }
			   }
		  }
		   catch(Exception ex){
			 ex.printStackTrace();
		}		
    }		
   return result;	   
}
  
	public JSONObject getConfiguredRolesCount(long roleId){
		 
		 Connection conn = null;
		 DataSet ds = null;
		 JSONObject result = new JSONObject();
		 logger.log(Level.FINE," in configuredRolesCount ");

		 try{
		 SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));			     
		 sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "ROLEID"));
		 sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "USERID").distinct().count());
         // This counts distinct entity values, so the -2 no-site entry counts as one entity.
         sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "ENTITYVALUE").distinct().count());
         sql.addGroupByColumn(Column.getColumn("RoleToUserMapping", "ROLEID"));

         sql.addJoin(new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
	
	 Criteria c2 = null;	
		 String entity = getEntityName(roleId);
		
		if("SITE".equalsIgnoreCase(entity)){
     	   sql.addJoin(new Join("RoleToUserMapping", "SDOrganization",new String[] {"ENTITYVALUE"}, new String[] {"ORG_ID"}, Join.LEFT_JOIN));
	    	  c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),Long.valueOf(-2L),0);
	    	  c2 = c2.or(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),null , 1));
		}
        else if("REGION".equalsIgnoreCase(entity)){			 
            sql.addJoin(new Join("RoleToUserMapping", "RegionDefinition",new String[] {"ENTITYVALUE"}, new String[] {"REGIONID"}, Join.INNER_JOIN));
           
        }
        else if("DEPARTMENT".equalsIgnoreCase(entity)){
            sql.addJoin(new Join("RoleToUserMapping", "DepartmentDefinition",new String[] {"ENTITYVALUE"}, new String[] {"DEPTID"}, Join.INNER_JOIN));
           
        }
            
         if(c2 != null){
	        // For SITE this yields (entity value -2 or existing site) and a role id match, the
	        // same site rule as getUsersForRoleCount.
	        c2 = c2.and(new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),Long.valueOf(roleId),0));
	    }
	    else {
     		c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),Long.valueOf(roleId),0);
	    }

	    sql.setCriteria(c2);

		RelationalAPI rapi = RelationalAPI.getInstance();         
		conn = rapi.getConnection();
 		MDHSettings.getInstance().updateHelpdeskCriteria(sql);
		ds = rapi.executeQuery(sql, conn);
		while(ds.next()){
			JSONObject innerJson =  new JSONObject();                           
			innerJson.put("users_count",ds.getString(2));
     		innerJson.put("entities_count",ds.getString(3));
                     // The key is the role id as a string, which is how getOrgRoles looks it up.
                     // With the role filter there is at most one group. Both counts are returned
                     // as strings.
                     result.put(ds.getString(1), innerJson);
		   }
	       }
	       catch(Exception ex){
		          ex.printStackTrace();
	       }

             finally{
	          DBUtilities.closeQuietly(ds);
		       DBUtilities.closeQuietly(conn);	             


    	     }
    	     return result;
     }
	
    
	/**
	 * On any uncaught failure the result gets a 400 failure status instead of 2000 success.
	 */
	public JSONObject getOrgRoles(JSONObject ipJson,String entity,boolean needOrdered){
        
        JSONObject result = new JSONObject();
		JSONObject listInfo = null;
		JSONArray entarr = new JSONArray();
		HashMap<String,JSONArray>entmap = new HashMap<String,JSONArray>();
		
		// field name -> "<index into rows>.<column>"; empty values are computed separately
		Map<String,String> allFields = new HashMap<>();
		allFields.put("id", "0.ORGROLEID");
		allFields.put("symbol", "0.ORGROLENAME");
		allFields.put("description", "0.DESCRIPTION");
		allFields.put("name", "1.ROLENAME");
		allFields.put("configured_users", "");
		allFields.put("configured_count", "");
		allFields.put("user_details", "");
		
		logger.log(Level.FINE," in getOrgRoles ");

		try{
        
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
		
		Join j1 = new Join("OrgRoles", "RoleDefinition", new String[] {"ORGROLEID"}, new String[] {"ROLEID"}, Join.INNER_JOIN);
		sql.addJoin(j1);
		sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
		sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
		
		// entity is either a comma separated list of role ids or an associated entity name
		List<Long> roleIds = new ArrayList<>();
		if(entity!=null){
		   try{
			  String[] ents = entity.split(",");
              for(String ent : ents){
				  // Example: "5,1,7" yields role ids [5, 7], because ids of 2 or less are skipped.
				  // If every id is skipped, the IN criteria (operator 8) gets an empty array.
				  if(Long.parseLong(ent)>2){
					  roleIds.add(Long.parseLong(ent));
                   }
               }
    	  sql.setCriteria(new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"), roleIds.toArray(new Long[roleIds.size()]), 8));
		   }
		     catch(NumberFormatException nfe){
		     sql.setCriteria(new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity, 0));
		   }
		}
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		List<String> reqFields = getRequiredFields(ipJson,allFields);		
		if (dObject.containsTable("OrgRoles")) {
			
        Iterator it = dObject.getRows("OrgRoles");
        while (it.hasNext()) {
            JSONObject innerJson =  new JSONObject();                           
            Row[] rows = new Row[2];
			rows[0] = (Row) it.next(); 
			Criteria rCrit = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"), rows[0].get("ORGROLEID"), 0);
			rows[1] = dObject.getRow("RoleDefinition", rCrit);
			String assEntity = (String)rows[0].get("ASSOCIATEDENTITY");
			long roleId = (Long)rows[0].get("ORGROLEID");

		if(reqFields.contains("configured_count") || reqFields.contains("configured_users")) {
			// ORG roles get only configured_users and every other type gets only configured_count,
			// whichever of the two was requested. A null associated entity throws here and fails
			// the whole response.
			if(!assEntity.equals("ORG"))
			{
				innerJson.put("configured_count", getConfiguredRolesCount(roleId).opt(String.valueOf(roleId)));
			}
			else{
				// This removes list_info from the caller's own ipJson. Every later call in this
				// request then runs without it, including getOrgRolesForRoleId below and the
				// following roles.
				ipJson.remove("list_info");
				JSONObject confUsers = getUsersForRole(ipJson, roleId); 
				innerJson.put("configured_users", confUsers.optJSONArray("users"));
			}
		}
						
		if(reqFields.contains("user_details")) 
		{
			try{
				JSONObject userDetails = getOrgRolesForRoleId(ipJson, roleId, needOrdered, false);
				// This is overwritten for each role, so the response carries the list_info of the
				// last role that returned one.
				listInfo = userDetails.optJSONObject("list_info");
				innerJson.put("user_details",(JSONArray)userDetails.opt("users"));
			}
			catch(NumberFormatException nfe){
				logger.log(Level.SEVERE," user_details cannot be processed for the given set of inputs! ");
			}
		}					
			for(String key : reqFields){
				if(key.equals("configured_count") || key.equals("configured_users") || key.equals("user_details"))
					continue;
				// Example: "1.ROLENAME" reads ROLENAME from rows[1], the RoleDefinition row. A
				// requested key missing from allFields gives null here, throws, and turns the
				// response into a failure.
				String[] temp = allFields.get(key).split("\\.");
				int tableIdx = Integer.parseInt(temp[0]);
				innerJson.put(key, rows[tableIdx].get(temp[1]));
			}		
			
			// Roles are grouped per associated entity. The HashMap gives the groups no fixed
			// order.
			if(!entmap.containsKey(assEntity)){
				entmap.put(assEntity,new JSONArray().put(innerJson));
			}
			else{
				entmap.get(assEntity).put(innerJson);
			}
		}
	}
	
	JSONObject counts = new JSONObject();
	if(ipJson.optBoolean("need_count")){
		if(entity != null){
			counts = getRoleCountForEntity(entity.split(","));
		}
		else
		{counts = getRoleCountForEntity(null);}
	}
	
	for(String key : entmap.keySet()){
		JSONObject obj = new JSONObject();
	     obj.put("orgrole_type", key);
		 obj.put("role_details", entmap.get(key));
		 
		 if(ipJson.optBoolean("need_count")){
			// When counts has no entry for this type, put with a null value leaves "count" out
			// rather than writing null.
			obj.put("count",counts.opt(key)); 
		}
		entarr.put(obj);
	}
	result.put("orgroles",entarr);
	if(listInfo != null) 
		result.put("list_info",listInfo);
	JSONObject statusJson =  new JSONObject();
	statusJson.put("status","success");
	statusJson.put("status_code",2000);
	result.put("response_status",statusJson);

		}
		catch(Exception e){
				e.printStackTrace();
		try{
			JSONObject innerJson =  new JSONObject();
			innerJson.put("status","failure");
			innerJson.put("status_code",400);
				
			result.put("response_status",innerJson);	
		}
		catch(Exception ie){
			ie.printStackTrace();
		}	
			    
		}
		
	return result;
	}
	
}
