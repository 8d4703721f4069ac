/*
 * Serves the portal (help desk instance) API and the associate_portal_requester entity on top of
 * the default entity handler. Portal reads and lists are enriched with owners, a logo URL and a
 * rebuilt license_details object. add validates the input, then creates a help desk through
 * MDHFactory while holding a shared in-process flag in MDHSettings. getFilterCriteria reads that
 * same flag, so lists narrow their results while a creation is running. Single-record data comes
 * from the cached help desk DataObject rather than a fresh query.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.dto.DTObject;
import com.calvodex.mdh.MDHFactory;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.sdpapi.v2.executor.portallogo.PortalLogoPicUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDHApiHandler extends DefaultEntityHandler
{
    public MDHApiHandler(Entity entity)
    {
        super(entity);
    }

    /**
     * For portal, each row from the parent conversion is enriched in place with owners, a 120x120
     * logo URL and rebuilt license details, and two internal fields are removed. Listing
     * associate_portal_requester is refused with code 4002. Other entities go straight to the
     * parent.
     */
    @Override
    protected JSONArray converToJSONArray(APIRequest apiRequest, SelectQuery query, ListInfo listInfo) throws Exception
    {
        String entityName = apiRequest.entity.getName();
        if (apiRequest.entity.getName().equals("portal"))
        {
            JSONArray portalDetails = super.converToJSONArray(apiRequest, query, listInfo);
            JSONObject portal = new JSONObject();
            for(int i=0;i<portalDetails.length();i++)
            {
                portal = portalDetails.getJSONObject(i);
                // The row's id is the help desk id that the owner, logo and license lookups key
                // on.
                Long helpdeskId = portal.getLong("id");
                portal.put("owners", getPortalOwnerDetails(helpdeskId));
                portal.put("logo_url",PortalLogoPicUtil.getInstance().getPortalLogoURL("120x120", helpdeskId));
                setLicenseDetails(portal, helpdeskId);
                // These removals run after enrichment, so the two fields never reach a portal list
                // response.
                portal.remove("is_alluser_as_requester");
                portal.remove("requester_conditions");
            }
            return portalDetails;
        }
        else if("associate_portal_requester".equals(entityName))
        {
            throw new SDPAPIException(4002);
        }
        return super.converToJSONArray(apiRequest, query, listInfo);
    }

    @Override
    public APIResult getEntity(Long id, APIRequest apiRequest) {
    	    // Access needs the current user from MDHThreadLocal to own help desk id, or to be an
    	    // organization admin. Any exception, including the 4002 refusal, is not thrown. It
    	    // becomes a failure message on apiRequest.er, and a result wrapping it is returned.
    	    try {
	        if (MDHSettings.getInstance().isPortalOwnerForHelpdesk(id, MDHThreadLocal.getUserId()) || MDHSettings.getInstance().isOrganizationAdmin()) 
	        {
	    			return super.getEntity(id, apiRequest);
	        }
	        else {
				throw new SDPAPIException(4002);
		}
	}
	catch (Exception exp) {
		EntityMessages messages = new EntityMessages(id);
		messages.addFailure(exp);
		apiRequest.er.addMessages(messages);
		return new APIResult(apiRequest.er);
	}
	
    }
    /**
     * Never throws: each failure is recorded as a message on apiRequest.er. Order matters:
     * asset-build check, then the creation flag, then the instance limit, then validation, then
     * creation, then reading back and logging the new portal.
     */
    public void add(APIRequest apiRequest){
        EntityMessages messages = new EntityMessages();
        // Records whether this call set the shared creation flag, so finally clears only a flag it
        // owns. A call rejected with 11030 leaves the running creation's flag untouched.
        boolean isHelpdeskCreationByCurrentUser = false;
         try{
             if(MDHSettings.getInstance().isAssetBuild())
             {
                 throw new SDPAPIException("mdh.unsupported.operation",11002);
             }
             // The check and the set share one class-wide lock, so two concurrent add calls cannot
             // both pass. The second one fails with 11030.
             synchronized (MDHApiHandler.class)
             {
                 if(MDHSettings.getInstance().isAnyHelpdeskCreationInProcess())
                 {
                     throw new SDPAPIException("mdh.instance.create.process.exist",11030);
                 }
                 isHelpdeskCreationByCurrentUser = true;
                 MDHSettings.getInstance().setHelpdeskCreationInProcess(true);
             }
             // The limit is checked after the flag is set, so a failure here still clears the flag
             // in finally.
             if(!MDHSettings.getInstance().canCreateNewInstance()){
                 throw new SDPAPIException("mdh.instance.limit.exceed",11031);
             }

             JSONObject input_data = apiRequest.inputData.getInputJSON();
             if(input_data.has("status")){
                 input_data.remove("status");
             }
    
             // validatePortalData also writes the resolved type id and first owner id back into
             // the portal JSON, so addNewHelpDesk receives ids rather than names. A missing
             // "portal" object throws and is reported as a failure.
             DTObject dto = validatePortalData(input_data.getJSONObject("portal"));

             // Only the portal entity creates a help desk. The returned DTObject replaces the
             // validation result, so a creation failure takes the error branch.
             if(apiRequest.entity.getName().equals("portal") && dto.statusCode == 200)
             {
                 dto = new MDHFactory().addNewHelpDesk(input_data);
             }
             if(dto.statusCode==200){
                 JSONObject responseJson = null;
                 // Needs portal.id in the input after creation. If getLong finds none, it throws,
                 // and the error is reported as a failure after the help desk already exists.
                 DataObject entityDO = getEntityDO(input_data.getJSONObject("portal").getLong("id"));

                 // convertToJSON adds the logo URL and license details before internal fields are
                 // stripped.
                 responseJson = convertToJSON(apiRequest, entityDO);
                 //Drop internal fields from the response.
                 for(Field entityField : apiRequest.entity.getFields()){

                    if(entityField.isInternal())
                    {
                        responseJson.remove(entityField.getName());
                    }
                 }
                 apiRequest.er.setData(responseJson);
                 MDHSettings.getInstance().populateCommonMessageInSystemLog("ESM","servicedesk instance","New service desk instance named "+responseJson.getString("name")+" is created", "service desk instance creation", "Add", MDHThreadLocal.getUserId());

             }else{
                // If the DTObject carries no message, the text is looked up from its i18n key. It
                // is then thrown with the DTObject's status code, so the catch records it.
                String msg = dto.message;
				if(msg == null) {
					msg = SDResourceBundle.getI18nMsg(dto.i18nKey);
		}

				throw new SDPAPIException(msg, dto.statusCode);
             }

         }catch(Exception e){
             e.printStackTrace();
             messages.addFailure(e);
         }finally{
             if(isHelpdeskCreationByCurrentUser){
                 MDHSettings.getInstance().setHelpdeskCreationInProcess(false);
             }

         }
         // Messages are added on success too, in which case no failure is recorded.
         apiRequest.er.addMessages(messages);

    }

    @Override
    public ListResponse getList(ListInfo listInfo, APIRequest apiRequest) throws Exception 
    {
        // Asset builds reject listing with code 11002 before any query runs.
        if(MDHSettings.getInstance().isAssetBuild()){
            throw new SDPAPIException("mdh.unsupported.operation", 11002);
        }
        return super.getList(listInfo, apiRequest);
    }
    
    @Override
    protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {
        EntityBeanObject responseBean =  super.convertToJSON(apiRequest, dobj);

        if (apiRequest.entity.getName().equals("portal")) {
             responseBean.put("logo_url",PortalLogoPicUtil.getInstance().getPortalLogoURL("120x120", responseBean.getId()));
             setLicenseDetails(responseBean, responseBean.getId());
         }
        else if(apiRequest.entity.getName().equals("associate_portal_requester"))
        {
            String value=null;
            if(responseBean.optJSONArray("requester_conditions")!=null && responseBean.optJSONArray("requester_conditions").length()==0){
                responseBean.remove("requester_conditions");
            }
            if(responseBean.optJSONArray("requester_conditions")!=null){
                JSONArray requesterConditions = responseBean.getJSONArray("requester_conditions");

                JSONObject criteriaJson=null;

                // A condition whose field is neither Site nor Department still receives an empty
                // values array.
                for (int i=0; i<requesterConditions.length(); i++) {
                    JSONArray valuesArray = new JSONArray();
                    criteriaJson = requesterConditions.getJSONObject(i);
                    Long criteriaId = criteriaJson.getLong("id");
                    JSONObject valueObj=null;
                    if(criteriaJson.getString("field").equals("Site")){
                        Iterator iterator = dobj.getRows("UserCriteriaSiteValues", new Criteria(Column.getColumn("UserCriteriaSiteValues", "CRITERIAID"), criteriaId, 0,false));
                       while (iterator.hasNext()) {
                            valueObj=new JSONObject();
                            Row siteRow = (Row) iterator.next();
                            Long siteId=(Long)siteRow.get("VALUEID");
                            // A null VALUEID stands for "no site": it is emitted with id -1 and
                            // the localized no-site label.
                            if(siteId==null){
                                siteId=-1L;
                                value=SDResourceBundle.getI18nMsg("common.site.nosite");
                            }else{
                                value=ServiceDeskUtil.getInstance().getSiteName(siteId);
                            }
                            valueObj.put("id", siteId);
                            valueObj.put("name", value);
                            valuesArray.put(valueObj);
                        }
                    }else if(criteriaJson.getString("field").equals("Department")){
                        Iterator iterator = dobj.getRows("UserCriteriaDepartmentValues", new Criteria(Column.getColumn("UserCriteriaDepartmentValues", "CRITERIAID"), criteriaId, 0,false));
                       while (iterator.hasNext()) {
                            valueObj=new JSONObject();
                            Row deptRow = (Row) iterator.next();
                            Long deptId=(Long)deptRow.get("VALUEID");

                            // The department's name comes from DepartmentDefinition in the
                            // department DataObject, with the site name appended after a comma
                            // when SITEID is set. For example, department "HR" at a site gives
                            // "HR,<site name>".
                            DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                            Row row = deptDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0));
                            value=(String)row.get("DEPTNAME");
                            if(row.get("SITEID")!=null){
                                value=value+","+ServiceDeskUtil.getInstance().getSiteName((Long)row.get("SITEID"));
                            }
                            valueObj.put("id", deptId);
                            valueObj.put("name", value);
                            Boolean is_deleted = (Boolean)row.get("ISDELETED");
                            valueObj.put("is_deleted", is_deleted);
                            valuesArray.put(valueObj);
                        }
                    }
                    criteriaJson.put("values", valuesArray);
                }
            }
        }
      return responseBean;
    }

    @Override
    public DataObject getEntityDO(Long id) throws Exception {
         List<String> tablenames = new ArrayList<>();
            tablenames.add("HelpDeskDetails");
            tablenames.add("HelpDeskOwners");
            tablenames.add("DynamicUserCriteria");
            tablenames.add("UserCriteriaFields");
            tablenames.add("UserCriteriaType");
            tablenames.add("UserCriteriaSiteValues");
            tablenames.add("UserCriteriaDepartmentValues");

            Row row = new Row("HelpDeskDetails");
            row.set("ID", id);
            DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();

            if(dObject != null)
            {
                dObject = dObject.getDataObject(tablenames, row);
                if (dObject.containsTable("DynamicUserCriteria")){
                    dObject.sortRows("DynamicUserCriteria",new SortColumn[]{new SortColumn(Column.getColumn("DynamicUserCriteria", "ID"), true)});
                }
            }

            return dObject;
    }

    /**
     * Does not throw. It returns a DTObject with 200 and "success", or with the SDPAPIException's
     * code and message, or 11050 with the message of any other exception. It also writes resolved
     * ids back into portal.
     */
    private DTObject validatePortalData(JSONObject portal)
    {
        DTObject dto = new DTObject();
        try {
            String portalName = portal.optString("name").trim();
            // A JSON null name reads as the text "null" through optString, so that text is
            // rejected like an empty name.
            if (portalName.isEmpty() || "null".equals(portalName)) {
                throw new SDPAPIException("mdh.instance.field.empty","name",11001,"name");
            }
            if (MDHSettings.getInstance().isHelpdeskNameAlreadyExists(portalName)) {
                throw new SDPAPIException("mdh.instance.field.duplicate","name",11001,"name");
            }

            JSONObject portal_type = new JSONObject(portal.getString("type"));

            if(!portal_type.has("id") && !portal_type.has("internal_name")) {
                throw new SDPAPIException("mdh.instance.field.empty", "type details", 11003, "type");
            }

            try {
                Map<Long, String> portalTypes = MDHSettings.getInstance().getPortalTypeDetails();
                Long typeId = null;
                // Without an id, the type is resolved by searching the id-to-internal-name map for
                // a matching value. No match leaves typeId null, and containsKey then fails with
                // 11004. For example, an internal_name absent from the map yields 11004.
                if(!portal_type.has("id")) {
                    String portalTypeName = portal_type.optString("internal_name");
                    if(portalTypeName.isEmpty()) {
                        throw new SDPAPIException("mdh.instance.field.empty", "type details", 11003, "type");
                    }

                    for(Long portalTypeId : portalTypes.keySet()) {
                        if(portalTypes.get(portalTypeId).equals(portalTypeName)) {
                            typeId = portalTypeId;
                            break;
                        }
                    }
                }
                else {
                    typeId = portal_type.getLong("id");
                }

                if(!portalTypes.containsKey(typeId)) {
                    throw new SDPAPIException("mdh.instance.field.unknown","type details",11004,"type");
                }

                portal.getJSONObject("type").put("id", typeId);

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                throw new SDPAPIException("mdh.instance.field.unknown","type details",11004,"type");
            }

            // Only the first entry of owners is validated and resolved.
            JSONObject owned_by = new JSONObject(portal.getJSONArray("owners").getString(0));

            if(!owned_by.has("id") && !owned_by.has("name")) {
                throw new SDPAPIException("mdh.instance.field.empty", "owner's details", 11005, "owners");
            }

            try {
                Long ownedBy = null;
                // An id takes precedence over a name. If a name lookup returns null, the login
                // check is skipped and a null id is written back.
                if(owned_by.has("id")) {
                    ownedBy = owned_by.optLong("id");
                }
                else if(owned_by.has("name") && !owned_by.has("id")) {
                    ownedBy = ServiceDeskUtil.getInstance().getUserID(owned_by.optString("name"));
                }

                // The owner must have a login name; otherwise 11007 is raised, carrying the user's
                // name.
                if(ownedBy != null && ServiceDeskUtil.getInstance().getLoginNameFor(ownedBy) == null) {
                    throw new SDPAPIException("mdh.instance.owners.no.login",ServiceDeskUtil.getInstance().getUserName(ownedBy),11007,"owners");
                }

                portal.getJSONArray("owners").getJSONObject(0).put("id", ownedBy);

            } catch(NumberFormatException nfe) {
                nfe.printStackTrace();
                throw new SDPAPIException("mdh.instance.unknown.owner",11008);
            }

            // The license is optional. When an available-license list exists, the name must be
            // non-empty and must be a key of the list's first element. For example, name "X" fails
            // with 11222 unless availableLicense[0] has key "X".
            JSONObject allocateLicense = portal.optJSONObject("license_details");
            if(allocateLicense != null) {
                String licenseName = allocateLicense.optString("name");
                JSONArray availableLicense = ServiceDeskUtil.getInstance().getAvailableLicense().optJSONArray("license_details");
                if(availableLicense != null && (licenseName.isEmpty() || availableLicense.getJSONObject(0).optJSONObject(licenseName) == null)) {
                    throw new SDPAPIException("mdh.instance.license.invalid",11222);
                }
            }

            dto.statusCode = 200;
            dto.message="success";
        }
        catch (SDPAPIException se) {
            se.printStackTrace();
            dto.statusCode=se.getErrorCode();
            dto.message=se.getMessage();
        }
        catch (Exception e) {
            e.printStackTrace();
            dto.statusCode = 11050;
            dto.message=e.getMessage();
        }

        return dto;
    }

    private void setLicenseDetails(JSONObject responseJSON, Long helpdeskId) throws Exception {
       // Does nothing when license_details is absent. A null value becomes the placeholder
       // "NO_LICENSE_ALLOCATED_<id>", for example "NO_LICENSE_ALLOCATED_5" for help desk 5. JSON
       // text yields its name field, and any other text is used as the name.
       if(responseJSON.has("license_details")) {
           String licenseName = null;
           if(responseJSON.opt("license_details").equals(null) || responseJSON.opt("license_details") == null) {
               licenseName = "NO_LICENSE_ALLOCATED_" + helpdeskId;
           }

           if(licenseName == null) {
               try {
                   JSONObject licenseObject = new JSONObject(responseJSON.optString("license_details"));
                   licenseName = licenseObject.optString("name");
               }
               catch (JSONException e) {
                   licenseName = responseJSON.optString("license_details");
               }
           }

           JSONObject responseLicenseObj = new JSONObject();
           // Without an MDH license or MDH setup, the name is forced to "ServiceDesk". This also
           // overrides the placeholder, so the edition lookup still runs.
           if(!MDHLicense.getInstance().isMDHLicense() && !MDHSettings.getInstance().isMDHSetup()) {
               licenseName = "ServiceDesk";
           }

           // The placeholder skips the lookup, so only name is emitted. Otherwise edition and
           // no_of_techs are copied from the Edition and NoOfUsers keys.
           if(licenseName != null && !licenseName.equals("NO_LICENSE_ALLOCATED_" + helpdeskId)) {
               JSONObject licenseJSON = ServiceDeskUtil.getInstance().getLicenseDetails(licenseName, helpdeskId);
               responseLicenseObj.put("edition",licenseJSON.get("Edition"));
               responseLicenseObj.put("no_of_techs",licenseJSON.get("NoOfUsers"));
           }

           responseLicenseObj.put("name",licenseName);
           responseJSON.put("license_details",responseLicenseObj);
       }
    }

    /**
     * Builds one {id, name} object per HelpDeskOwners row of the help desk in the cached
     * DataObject. name is the AaaUser FIRST_NAME, and it is added only when that user row is
     * present in the cache.
     */
    private JSONArray getPortalOwnerDetails(Long helpdeskId) throws DataAccessException{
        JSONArray ownedByArray = new JSONArray();
        Row rowObj;
        DataObject dObject=MDHSettings.getInstance().getHelpDeskDetailsDOCache();
        Criteria cri = new Criteria(Column.getColumn("HelpDeskOwners","HELPDESKID"), helpdeskId, 0);
        	Iterator iterator = dObject.getRows("HelpDeskOwners", cri);
        	while (iterator.hasNext()){
                rowObj = (Row) iterator.next();
                Long userId =(Long) rowObj.get("OWNEDBY");
                JSONObject ownedByJSON = new JSONObject();
                ownedByJSON.put("id",userId);
                rowObj=dObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, 0));
                if(rowObj!=null)
                {
                    ownedByJSON.put("name", ((String) rowObj.get("FIRST_NAME")));
                }
                ownedByArray.put(ownedByJSON);
            }
        return ownedByArray;
    }

    @Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException
	{
		// For portal, while any creation is in process, a criterion on HelpDeskDetails.ID with the
		// newly created help desk's id is ANDed to the parent's filter. It stands alone when the
		// parent returns null.
		Criteria cri =  super.getFilterCriteria(sq, input,navigationInfo);
        if(entity.getName().equals("portal"))
        {
            //Hide the portal that is still being created.
            if(MDHSettings.getInstance().isAnyHelpdeskCreationInProcess())
            {
                Criteria newPortalRemoveCriteria = new Criteria(Column.getColumn("HelpDeskDetails", "ID"), MDHSettings.getInstance().getNewlyCreatedHelpdeskId(), 1);
                return (cri== null)? newPortalRemoveCriteria : cri.and(newPortalRemoveCriteria);
            }
        }
        return cri;
	}

    @Override
    public void edit (APIRequest apiReq)
    {
        //Portals can only be edited one at a time.
        EntityMessages messages = null;
        if("portal".equals(apiReq.entity.getName()))
        {
            try
            {
                // Exactly one input id is required. Any other count, or an exception from
                // getInputIds, records a failure and skips the parent edit.
                if(getInputIds(apiReq).length !=1 )
                {
                    throw new SDPAPIException("sdp.api.errormessage.operation.notsupported",11030);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                messages = new EntityMessages();
                messages.addFailure(e);
            }finally{
                if(messages!=null){
                    apiReq.er.addMessages(messages);
                }
            }
        }
        // Non-portal entities, and portal requests that passed the check, go to the parent edit.
        if(messages==null){
            super.edit(apiReq);
        }
    }
}
