/*
 * Adds SCP rules on top of the inherited MDH API handler: a role gate for the owners referring
 * field, portal validation that first attaches license details and then checks URL uniqueness, and
 * a feature gate for the reorder operation. A failure in the license step returns status 11050 at
 * once, so the inherited validation runs only after that step succeeds.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.mspdesk.util.SCPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.dto.DTObject;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPMDHApiHandler extends MDHApiHandler {

    private Logger logger = Logger.getLogger(SCPMDHApiHandler.class.getName());

    public SCPMDHApiHandler(Entity entity) {
        super(entity);
    }

    @Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
        // Requests reached through the owners field need the SDOrgAdmin role; without it,
        // authorization fails here before the inherited checks run.
        if ((info.referringField != null) && ("owners".equals(info.referringField.getName()))) {
            if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")){
              return false;
            }
        }
         return super.isAuthorized(info, definedRoles, eob, apiRequest);
    }

    @Override
    protected DTObject validatePortalData(JSONObject portal) {
        DTObject dto = new DTObject();
        try {
            // License details are attached only under the global tech-count license; any
            // exception, including the exhausted-license error, becomes status 11050 with its
            // message.
            if (ServiceDeskUtil.isSCPGlobalTechCountLicense()) {
                addLicenseDetailsToPortal(portal);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding a portal{0}", e);
            dto.statusCode = 11050;
            dto.message = e.getMessage();
            return dto;
        }

        // The inherited result replaces the local dto, so its status stands unless the URL check
        // below fails and overwrites statusCode and message.
        dto = super.validatePortalData(portal);

        try {
            // A true result raises a not-unique error on alias_url, and the catch below records it
            // as status 11050, like any other failure of this check.
            if(SCPDeskUtil.getInstance().validateCxportalAndPortalUrls(portal)) {
                throw new SDPAPIException("scp.portal.url.not.unique", portal.optString("alias_url"), 11090, "alias_url");
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Exception while adding a portal{0}", e);
            dto.statusCode = 11050;
            dto.message = e.getMessage();
        }

        return dto;
    }

    private void addLicenseDetailsToPortal(JSONObject portalJSON) throws Exception {
        JSONObject jsonResponse = MDHLicense.getInstance().getAvailableLicense();
        // Needs a response whose license_details array has a non-empty first object; a null
        // response or an empty first entry throws the exhausted-license error.
        if(jsonResponse!=null && (!jsonResponse.getJSONArray("license_details").getJSONObject(0).isEmpty())) {
            JSONObject firstLicenseJSON = jsonResponse.getJSONArray("license_details").getJSONObject(0);
            JSONObject licenseDetails = new JSONObject();
            // Only the key returned first by the iterator of that first object is copied, so a
            // first entry whose first key is X yields {"name": X}.
            licenseDetails.put("name", (Object) firstLicenseJSON.keys().next());
            portalJSON.put("license_details", licenseDetails);
        }else{
            throw new SDPAPIException("scp.mdh.newlicense.exhausted", 11222);
        }
    }

    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
        // reorder is rejected with code 4004 while organize-instances is off; other operations go
        // straight to the inherited handler.
        if("reorder".equals(apiRequest.convenienceOperationName) && !FeatureConfigurator.IS_ORGANIZE_INSTANCES_ENABLED){
            throw new SDPAPIException("mdh.unsupported.operation", 4004);
        }
        return super.handleOperation(apiRequest);
    }
}
