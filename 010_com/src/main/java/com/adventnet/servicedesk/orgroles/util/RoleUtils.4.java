package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.TransactionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service methods for organization roles and their user/entity associations, taking request JSON
 * and returning a JSON body with a "response_status" object. On success it carries status_code
 * 2000, on failure 400 with a message.
 */
public class RoleUtils
{
	private static Logger logger = Logger.getLogger (RoleUtils.class.getName ());
	
	private SDResourceBundle bnd;
	
    /**
     * Renames and redescribes each role in "orgroles" inside one user transaction. Any exception
     * rolls back every role in the request, not only the failing one. Only the first element of
     * each "role_details" array is read.
     */
    public JSONObject updateOrgRole(JSONObject ipJson)throws Exception
    {
        StringUtil.getInstance();
		
        JSONObject result = new JSONObject();
        JSONObject innerJson = null;
        
        // Collects the processed ids as "id," pairs, e.g. ids 5 and 7 give "5,7,". That list is
        // handed to getOrgRoles to return the updated rows.
        String allIds = "";
        TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
        boolean errorOccoured = false;
        boolean lengthExceed = false;
        
        
        try
        {
            txnMgr.begin();
            logger.log(Level.FINE," in updateOrgRole ");
            JSONArray entArr = (JSONArray) ipJson.get("orgroles");
            for(int i=0;i<entArr.length();i++)
            {
            	logger.log(Level.FINE," in updateOrgRole ");
                JSONObject entity = (JSONObject)(entArr.get(i));
                String eType = entity.getString("orgrole_type");
                JSONObject roleObj = (JSONObject)(((JSONArray)(entity.get("role_details"))).get(0));
                UpdateQueryImpl upd1 = new UpdateQueryImpl("OrgRoles");
                UpdateQueryImpl upd2 = new UpdateQueryImpl("RoleDefinition");
                String name = roleObj.getString("name");
                String desc = roleObj.getString("description");
                Long id = roleObj.getLong("id");
                // Read before the update so the audit log can show the name being replaced.
                String oldRoleName = getRoleNameFromId(id);
                allIds+= id +",";
                // The stored symbol is the upper-cased name with spaces turned into underscores,
                // e.g. "Site Admin" becomes "$SITE_ADMIN$".
                String symbol = "$"+(name.toUpperCase()).replace(" ","_")+"$";
                // Names up to 48 characters are accepted. The flag lets the catch block report
                // this message instead of the generic one.
                if(name.length() > 48)
                {
                	lengthExceed  = true;
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.longname"));
                }
                upd1.setUpdateColumn("ASSOCIATEDENTITY",eType);
                upd1.setUpdateColumn("ORGROLENAME",symbol);
                upd1.setUpdateColumn("DESCRIPTION",desc);
                // The same id keys both OrgRoles.ORGROLEID and RoleDefinition.ROLEID, so both
                // tables change together for one role.
                upd1.setCriteria(new Criteria(Column.getColumn("OrgRoles","ORGROLEID"),id,0));
                upd2.setUpdateColumn("ROLENAME",name);
                upd2.setCriteria(new Criteria(Column.getColumn("RoleDefinition","ROLEID"),id,0));
				
                ResourcesUtil.getInstance().update(upd1);
                ResourcesUtil.getInstance().update(upd2);
                
                ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Updated orgrole: "+oldRoleName+" to: "+name+" - "+desc,"", 2, 2);
            }
            JSONObject getJson = getOrgRoles(new JSONObject(),allIds, false);
            
            innerJson = new JSONObject();
			innerJson.put("status","success");
			innerJson.put("status_code",2000);
			result.put("orgroles",getJson.get("orgroles"));
			result.put("response_status",innerJson);
			
        }
        catch(Exception e)
        {
			e.printStackTrace();
			errorOccoured = true;
			try
			{
				 innerJson = new JSONObject();
				 innerJson.put("status","failure");
				 innerJson.put("status_code",400);
				// Any failure other than the length check is reported as a duplicate role name,
				// whatever its real cause.
				if(lengthExceed)
					innerJson.put("message",e.getMessage());
				else
					innerJson.put("message",bnd.getString("sdp.admin.orgrole.messages.failure.duplicaterolename"));
				
				 result.put("response_status",innerJson);

			}
			catch(Exception ie)
			{
				ie.printStackTrace();
			}
        }
        finally
        {
           try
            {
                // Failures during commit or rollback are only printed. The caller still gets the
                // result built above.
                if(errorOccoured)
                    txnMgr.rollback();
                else
                    txnMgr.commit();
            }
            catch(Exception ie)
            {
                ie.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * Applies one of five operation types, matched case-insensitively, in a single transaction. An
     * unrecognised type changes nothing and still commits and reports success.
     */
    public JSONObject updateOrgRoleAssociation(JSONObject ipJson,String operationType) throws Exception
    {
        JSONObject result = new JSONObject();
        JSONObject innerJson = null;
        Set<Long> updRole = new HashSet<Long>();
		Long updatedUser = -1L;
        
        TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
        boolean errorOccoured = false;
        
        try
        {
            logger.log(Level.FINE," in updateOrgRoleAssociation ");
            // Set before begin so it applies to the transaction started next, which gets a
            // two-second timeout.
            txnMgr.setTransactionTimeout(2);
            txnMgr.begin();
            if(operationType.equalsIgnoreCase("UPDATE_USER") || operationType.equalsIgnoreCase("UPDATE_ROLE_USER"))
            {
                /*
                check for valid entry
                if valid change  
                */
                JSONArray ipArr = ipJson.optJSONArray("role_details");
                
                if(ipArr==null)
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                
                for(int i=0;i<ipArr.length();i++)
                {
                    JSONObject innerJson1 = ipArr.getJSONObject(i);
                    // optLong yields 0 for a missing key, so an absent id makes the product below
                    // zero and the entry is rejected.
                    Long oldId = innerJson1.optLong("old_user_id");
                    Long newId = innerJson1.optLong("user_id");
                    Long roleId = innerJson1.optLong("id");

                    updRole.add(roleId);

                    // e.g. old 3, new 4, role 5 gives 60 and passes, while any zero id fails. The
                    // message carries the 1-based index of the bad entry.
                    if (oldId*newId*roleId <= 0)
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":"+(i+1));
                    
                    UpdateQueryImpl upd = new UpdateQueryImpl("RoleToUserMapping");
                    Criteria userCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),oldId,0);
                    Criteria roleCrit = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
                    
                    upd.setUpdateColumn("USERID",newId);
                    // Moves every row of this role held by the old user to the new user, across
                    // all entities at once.
                    upd.setCriteria(roleCrit.and(userCrit));
                    
                    try
                    {
                        ResourcesUtil.getInstance().update(upd);
                        ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Changed Orgrole user for "+getRoleNameFromId(roleId)+" from:"+ServiceDeskUtil.getInstance().getUserName(oldId)+" to:"+ServiceDeskUtil.getInstance().getUserName(newId)+" for all the associations.","",2,2);
						// The last user processed is the one whose roles are returned in the
						// response.
						updatedUser = newId;
                    }
                    catch(Exception e)
                    {
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.updateassociation"));
                    }
                               
                }
            }
            else if(operationType.equalsIgnoreCase("UPDATE_USER_ASSOCIATION") || operationType.equalsIgnoreCase("UPDATE_ROLE_ASSOCIATION"))
            {
                JSONArray ipArr = ipJson.optJSONArray("role_details");
                if(ipArr==null)
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                String newRoleString = "";
                
                // Rows for all users are gathered here and added in one call after every entry has
                // been validated.
                DataObject dataObject= DataAccessUtil.getInstance().constructDataObject();
                
                for(int i=0;i<ipArr.length();i++)
                {
                    JSONObject innerJson1 = ipArr.getJSONObject(i);
                    Long userId = innerJson1.optLong("user_id");
                    Long roleId = innerJson1.optLong("id");
                    updRole.add(userId);
                    JSONArray config = innerJson1.optJSONArray("config_details");
                    String newEntVals = "";
					
                    if(config==null||userId*roleId<=0)
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":"+(i+1));
                        
					
                    
                    // An entity may be assigned only if it is configured for the role, or if it is
                    // -2 when the default site is not configured. It may also be assigned if the
                    // user already holds it for this role, as added below.
                    JSONObject confEnts = getConfiguredEntityList(getEntityName(roleId),roleId,-1,-1,false,"");
                    JSONArray ents = confEnts.optJSONArray("entities");
                    List<Long> allowedEnts = new ArrayList<Long>();
                    for(int k=0;ents != null&&k<ents.length();k++)
                    {
                        allowedEnts.add(ents.getJSONObject(k).getLong("id"));
                    }
                    if(isDefaultSiteNotConfigured(roleId))
                        allowedEnts.add(Long.valueOf("-2"));
                    
                    Criteria userCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),userId,0);
                    Criteria roleCrit = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
                    
                    // entities the user already holds for this role stay allowed
                    DataObject roleDO = getRoleDOFromCache();
                    Iterator it = roleDO.getRows("RoleToUserMapping", roleCrit.and(userCrit));
                    while(it.hasNext())
                    {
                        Row r = (Row)it.next();
                        try
                        {
                            allowedEnts.add((Long)r.get("ENTITYVALUE"));
                        }
                        catch(NumberFormatException nfe)
                        {
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                        }
                    }
                    
                    // The user's current rows for this role are removed before the new set is
                    // added. The surrounding transaction restores them if a later step fails.
                    ResourcesUtil.getInstance().delete(roleCrit.and(userCrit));
                    
                    for(int j=0;j<config.length();j++)
                    {
                        Row r = new Row("RoleToUserMapping");

                        r.set("USERID",userId);
                        r.set("ROLEID",roleId);
                        r.set("ENTITYVALUE",config.getString(j));
                        
                        // A non-numeric entry throws here and the whole request fails through the
                        // outer catch.
                        Long entVal = Long.parseLong(config.getString(j));
                        
                        if(!allowedEnts.contains(entVal))
                        {
                           throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation")+" : "+(j+1));
                        }
                           dataObject.addRow(r);
                           newEntVals += entVal+", ";
                           // Each allowed value is consumed once, so listing the same entity
                           // twice, e.g. ["4","4"], fails on the second as a conflicting
                           // association.
                           allowedEnts.remove(entVal);
                    }
					updatedUser = userId;
					newRoleString+=ServiceDeskUtil.getInstance().getUserName(updatedUser)+"["+getRoleNameFromId(roleId)+"] to:"+newEntVals+"\n";
                }
				
                try
                {
                    ResourcesUtil.getInstance().add(dataObject);
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Changed user's associations for OrgRole :"+ newRoleString,"",2,2);
                }
                catch(Exception e)
                {
                    throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
                }
                
            }
            else if(operationType.equalsIgnoreCase("UPDATE_ENTITY_ROLE"))
            {
                JSONArray orgArr = ipJson.optJSONArray("orgroles");
                if(orgArr==null)
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                String newRoleString = "";
                
                DataObject dataObject= DataAccessUtil.getInstance().constructDataObject();
                for(int j = 0;j<orgArr.length();j++)
                {
                    // A missing "config_details" reads as 0 and is rejected just below.
                    Long eId = orgArr.getJSONObject(j).optLong("config_details");
                    String eType = orgArr.getJSONObject(j).optString("config_type");
                    if(eId == 0)
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+" entity id:"+(j+1));
                    if(eType == null||eType.trim().equals(""))
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+"entity type: "+(j+1));
                    
                    List<Long> pkList = new ArrayList<Long>();
                    
                    DataObject roleDO = getRoleDOFromCache();
                    
                    // drop the entity's existing associations with roles of the same type
                    Criteria c1 = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"),eType,0);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),String.valueOf(eId),0);
                    Join j1 = new Join("OrgRoles","RoleToUserMapping",new String[]{"ORGROLEID"},new String[]{"ROLEID"},2);
                    // The role data comes from the cache, so rows added earlier in this request
                    // are not seen here.
                    Iterator it = roleDO.getRows("RoleToUserMapping", c2);
                    while(it.hasNext())
                    {
						Row r = (Row)it.next();
                        Row rr = roleDO.getRow("OrgRoles", r,j1);
						if(((String)rr.get("ASSOCIATEDENTITY")).equals(eType))
							pkList.add((Long)r.get("RUMID"));
                    }
                    
					
                    Criteria c3 = new Criteria(Column.getColumn("RoleToUserMapping", "RUMID"),pkList.toArray(new Long[pkList.size()]),8);
                    ResourcesUtil.getInstance().delete(c3);
                    
                    
                    // Only roles whose ASSOCIATEDENTITY equals the requested type may be attached
                    // to this entity.
                    List<Long> allowedIds = new ArrayList<Long>();
                   
                    it = roleDO.getRows("OrgRoles", c1);
                    while(it.hasNext())
                    {
                        Row r = (Row)it.next();
                        allowedIds.add((Long)r.get("ORGROLEID"));
                    }

                    JSONArray ipArr = orgArr.getJSONObject(j).optJSONArray("role_details");
                    if(ipArr==null)
                    	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":"+(j+1));
                    for(int i=0;i<ipArr.length();i++)
                    {
                        JSONObject innerJson1 = ipArr.getJSONObject(i);
                        Long userId = innerJson1.optLong("user_id");
                        Long roleId = innerJson1.optLong("id");
                        if(userId*roleId<=0)
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":("+(j+1)+"," +(i+1)+")");
                        updRole.add(roleId);
                        if(!allowedIds.contains(roleId))
                            throw new Exception("roleId "+roleId+" is not a '"+eType+"' role!!");

                        Row r = new Row("RoleToUserMapping");
                        r.set("USERID",userId);
                        r.set("ROLEID",roleId);
                        r.set("ENTITYVALUE",String.valueOf(eId));
                        Criteria rc1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
                        Criteria rc2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),String.valueOf(eId),0);
                        
                        // A role may be given to only one user per entity within a request. For
                        // example, role 5 sent for users 10 and 11 on entity 3 fails on the
                        // second.
                        if(dataObject.getRow("RoleToUserMapping", rc1.and(rc2))!=null)
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));

                        dataObject.addRow(r);
						// Associations here span several users, so no single user's roles are
						// fetched for the response.
						updatedUser = null;
                        newRoleString+=getRoleNameFromId(roleId)+"'s associations to: "+eId+"\n";
                    }
                }
                try
                {
                    ResourcesUtil.getInstance().add(dataObject);
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Updated Orgrole : " + newRoleString, "", 2, 2);  
                }
                catch(Exception e)
                {
                    throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
                }
            }
            
            Iterator r = updRole.iterator();
            String roles = "";
            while(r.hasNext())
            {
                Long l = (Long)r.next();
                roles+=l+",";
            }
			JSONObject getJson = null;
			// When null, "orgroles" is absent from the result because getJson is empty.
			if(updatedUser != null){
				getJson = getOrgRolesForUserId(new JSONObject(),updatedUser);
			}else{
				getJson = new JSONObject();
			}      
            innerJson = new JSONObject();
            innerJson.put("status","success");
            innerJson.put("status_code",2000);
            result.put("orgroles",getJson.opt("orgroles"));
            result.put("response_status",innerJson);
        }
        catch(Exception e)
        {
			errorOccoured = true;
			e.printStackTrace();
			try
			{
				innerJson = new JSONObject();
				innerJson.put("status","failure");
				innerJson.put("status_code",400);
				innerJson.put("message",e.getMessage());
				result.put("response_status",innerJson);

			}catch(Exception ie)
			{
				ie.printStackTrace();
			}
        }
        finally
        {
            try
            {
                if(errorOccoured)
                {
                	logger.log(Level.FINE," rolling back transaction ");
					txnMgr.rollback();
				}
                else
                {
                	logger.log(Level.FINE," commiting the transaction ");
                    txnMgr.commit();
				}
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return result;
    }

	
    /**
     * Replaces the cached role details with null, tied to the three role tables.
     */
    public void dropRoleDOInCache() throws Exception
    {
		logger.log(Level.FINE," setting roleDetails to null in cache ");
        List tableNames = new ArrayList();
        tableNames.add("OrgRoles");
        tableNames.add("RoleDefinition");
        tableNames.add("RoleToUserMapping");
        
        CacheUtil.addToCache("ROLEDETAILS",null, tableNames);
    }

	
    /**
     * Runs outside a user transaction. The name is looked up before the delete so the audit log
     * can still show it.
     */
    public JSONObject deleteRole(Long roleId)
    {
        Criteria roleCrit = new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"),roleId,0);
       
        JSONObject result = new JSONObject();
        logger.log(Level.FINE," in deleteRole ");
        try
        {
			String roleToDel = getRoleNameFromId(roleId);
			ResourcesUtil.getInstance().delete(roleCrit);
			
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Deleted Orgrole:"+roleToDel,"",2,3);

            // Done after the delete so later reads of the role data do not use rows that no longer
            // exist.
            dropRoleDOInCache();
			
			JSONObject innerJson = new JSONObject();
			innerJson.put("status","success");
			innerJson.put("status_code",2000);
			result.put("response_status",innerJson);
        }
        catch(Exception e)
        {
            e.printStackTrace();
			try
			{
			
				JSONObject innerJson = new JSONObject();
				innerJson.put("status","failure");
				innerJson.put("status_code",400);
				innerJson.put("message",e.getMessage());
				result.put("response_status",innerJson);

			}catch(Exception ie)
			{
				ie.printStackTrace();
			}            
        }
        
        return result;
    }
    
    /**
     * Only the first "orgroles" entry and its first "user_details" entry are used.
     */
    public JSONObject deleteAssociation(JSONObject ipJson)
    {
        JSONObject result = new JSONObject();
        logger.log(Level.FINE," in deleteAssociation ");
        try
        {
            ipJson = ipJson.getJSONArray("orgroles").getJSONObject(0);
            Long roleId = ipJson.getLong("role_id");
            JSONObject userObj = (JSONObject)(((JSONArray)(ipJson.get("user_details"))).get(0));
            Long userId = userObj.getLong("id");
            // "config_details" is optional. When it is absent or empty, every row of this user and
            // role is deleted. Otherwise only the listed entity values are deleted.
            JSONArray entArr = (JSONArray)userObj.opt("config_details");
            if(entArr == null )
                entArr = new JSONArray();
            List<String> entities = new ArrayList<String>();
			int i=0;
			for( i = 0;i<entArr.length();i++)
			{
                if(entArr.get(i)!=null)
                    entities.add(entArr.getString(i));
			} 
            Criteria userCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),userId,0);
            Criteria roleCrit = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
            // i equals the array length after the loop, so the entity filter is added only when at
            // least one entity was sent.
            if(i>0)
                roleCrit = roleCrit.and(new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),entities.toArray(new String[i]),8));


            ResourcesUtil.getInstance().delete(userCrit.and(roleCrit));
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Deleted all Orgrole associations for:"+ getRoleNameFromId(roleId)+" ["+ ServiceDeskUtil.getInstance().getUserName(userId)+"]","",2,3);
            dropRoleDOInCache();
            JSONObject innerJson = new JSONObject();
            innerJson.put("status","success");
            innerJson.put("status_code",2000);
            result.put("response_status",innerJson);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            try
            {

                JSONObject innerJson = new JSONObject();
                innerJson.put("status","failure");
                innerJson.put("status_code",400);
                innerJson.put("message",e.getMessage());
                result.put("response_status",innerJson);

            }catch(Exception ie)
            {
                ie.printStackTrace();
            }
        }

        return result;
    }
}
