/*
 * Serves the site administration screen as a Struts action: after a role check, execute reads the
 * mode request parameter and either changes site records (reactivate, update, add, delete), loads
 * one site into the form for editing, or returns site-association data as JSON. Form-based modes
 * work through the shared SiteDefForm and request attributes, and they end by forwarding to
 * sitePage once the region, time-zone and site lists are on the request. The siteassoc and delete
 * modes write JSON straight to the response and return null. Deletion runs removeUnselectedSites
 * before handleSiteDelete, editing fills the form through setSiteInfoInForm, and
 * returnAssocConfigSites builds the id-to-name map used in the association JSON.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHUsers;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request fields; its only field is the static logger, so all per-request state
 * passes through the form, request parameters and request attributes.
 */
public class SiteDefAction extends Action {
    private static Logger logger = Logger.getLogger(SiteDefAction.class.getName());
		
	
    /**
     * Entry point. It admits SDOrgAdmin and SDAdmin, and admits SDSiteAdmin only when
     * getSites(null, "ForHeader") returns a non-empty result; anyone else gets the AuthError
     * forward. It returns the sitePage forward for form modes and null for siteassoc and delete,
     * whose JSON body has already been written. Modes that change data reject requests that are
     * not POST.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log(Level.INFO, "Inside SiteDefAction ......... ");
        if ((request.isUserInRole("SDOrgAdmin")) || (request.isUserInRole("SDAdmin"))|| (request.isUserInRole("SDSiteAdmin") && !ServiceDeskUtil.getInstance().getSites(null, "ForHeader").isEmpty())) {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
            SiteDefForm f = (SiteDefForm) form;
            // divToShow picks the list or detail panel on the form. It starts as listView and
            // switches to detView when the result should stay on the detail panel, such as after a
            // failed save or an add-and-add-new.
            String divToShow = "listView";
            String viewPage = "sitePage";
            String siteID = request.getParameter("id");
            String mode = request.getParameter("mode");
            String siteFrom = request.getParameter("sitesfrom");
            Boolean isAddnew = false;
            String[] siteIds = request.getParameterValues("checkbox");

			// Selected site ids come from repeated checkbox parameters. Only when none are sent is
			// the comma-separated sites parameter split instead, e.g. sites=4,9 gives ["4","9"],
			// so checkbox values win when both are present.
			if((siteIds == null) && (request.getParameter("sites")!= null)){
				String sites = request.getParameter("sites");
				siteIds = sites.split(",");
			}
		
            
            // Region and time-zone lists are loaded for every request that passes the role check.
            // A failure here only adds a failure message and logs, so the requested mode still
            // runs.
            try {                
                ServiceDeskUtil.getAsArrayList(ServiceDeskUtil.getInstance().getOrgRegion(), request, "regionArrayList");
                request.setAttribute("timeZoneArrayList", ServiceDeskUtil.getInstance().getAllTimeZones());
            } catch (Exception dae) {
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listregions.failure"), true);
                logger.log(Level.SEVERE, " Exception while trying to get the regions List.", dae);
            }

			// Reactivation runs before the main dispatch and does not return. Afterwards the same
			// request falls into the dispatch below, where no branch matches markAsActiveSite, so
			// once the permission checks pass it ends on the sitePage forward.
			if((mode != null) && ("markAsActiveSite".equals(mode))){
				if(!"post".equalsIgnoreCase(request.getMethod())){
					return mapping.findForward("AuthError");
				}
				// Outside an MDH setup only the SDAdmin container role may reactivate sites.
				// Inside one, the user must hold SDOrgAdmin as reported by isUserContainsRole, and
				// the container role is not consulted.
				if((!request.isUserInRole("SDAdmin")&&!MDHSettings.getInstance().isMDHSetup())||(MDHSettings.getInstance().isMDHSetup() && !ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin"))){
					return mapping.findForward("AuthError");
				}
				// Sites to reactivate come from repeated siteID parameters, separate from the id
				// and checkbox inputs. All of them get ISDELETED false in one IN-criteria update.
				// deleteAllHelpdeskData then receives an IN criteria on
				// SiteAssociation.ASSOCIATED_SITEID over the same ids, and a system-log entry
				// lists them.
				String[] siteIDS=request.getParameterValues("siteID");
				logger.log(Level.FINE, "siteID is calling after {0}", siteID );
				UpdateQueryImpl uql = new UpdateQueryImpl("SiteDefinition");
            	Criteria cri = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteIDS, QueryConstants.IN);
            	uql.setCriteria(cri);
            	uql.setUpdateColumn("ISDELETED",false);
        		ResourcesUtil.getInstance().update(uql);
				
				MDHSettings.getInstance().deleteAllHelpdeskData(new Criteria(Column.getColumn("SiteAssociation", "ASSOCIATED_SITEID"), siteIDS, QueryConstants.IN));

				ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Site", "Selected siteid's "+Arrays.toString(siteIDS)+" moved to active state.", "-", 2, 1);
            }
            // Java precedence reads this as (no id and no selection) or no mode. The first branch
            // handles the form-submitted modes update, add and cancel, which carry the site id
            // inside the form. The else branch is reached only with a non-null mode and at least
            // one id, so mode.equals there cannot throw.
            if ((siteID == null) && (siteIds == null) || (mode == null)) {
            if ((mode != null) && "update".equals(mode)) {
		// Update accepts only POST; any other method gets AuthError before the form is touched.
		if(!"post".equalsIgnoreCase(request.getMethod())){
			return mapping.findForward("AuthError");
		}
                isAddnew = false;
                // The id is taken from the form's item id because the id parameter is null on this
                // path; the branch condition requires it.
                siteID = f.getItemID();
                logger.log(Level.FINEST, "siteID : {0}", siteID);
                // Update-and-add-new keeps the detail panel open for the next entry instead of
                // returning to the list.
                if (f.getUpdateAndAddNew() != null) {
                    divToShow = "detView";
                    viewPage = "nextPage";
                    isAddnew = true;
                }
                
                try {
                    // Site details are read before the transaction begins. new Long throws
                    // NumberFormatException for a missing or non-numeric item id, and that
                    // exception lands in the generic catch.
                    DataObject depDO = AdminOperationalUtil.getInstance().getSiteDetails(new Long(siteID));
                    if(depDO.containsTable("SDOrganization")){
                        request.setAttribute("siteName",(String)depDO.getFirstValue("SDOrganization", "NAME"));                        
                    }                                                                        
                    // The group and department CI-type changes and updateSiteInfo run between this
                    // begin and the commit below; each catch calls rollback.
                    ResourcesUtil.getInstance().getUserTransaction().begin();

					Long siteId = (Long)depDO.getFirstValue("SiteDefinition", "SITEID");
					SiteUtil.getInstance().addCITypeForGrp( (SiteDefForm) form , siteId , "update");
					SiteUtil.getInstance().addCITypeForDept( (SiteDefForm) form , siteId , "update");

                    logger.log(Level.FINE, "going to invoke AdminOperationalUtil to update the site..");
                    DataObject dep_saved = AdminOperationalUtil.getInstance().updateSiteInfo((SiteDefForm) form, depDO, request);
                                     Row siteRow = dep_saved.getFirstRow("SiteDefinition");
                                     Long regionId = null;
                                     if(siteRow.get("REGIONID") != null)
                                     {
                                        regionId = (Long) siteRow.get("REGIONID");
                                     }
                                    ResourcesUtil.getInstance().getUserTransaction().commit();//No I18N
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.success"));
                                    // The org-role association is saved only outside the asset
                                    // build, and only for SDOrgAdmin in an MDH setup or for any
                                    // user who passed the role check otherwise. It runs after the
                                    // commit, so the site changes are already stored when it is
                                    // called. getRoleDetails must hold JSON object text, because
                                    // new JSONObject throws on anything else.
                                    if(!ServiceDeskUtil.getInstance().isAssetBuild() && ((ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup())||(!MDHSettings.getInstance().isMDHSetup()))){ 
                                    		String roleObj = f.getRoleDetails();
						JSONObject roleJson = new JSONObject(roleObj);
                                    		RoleUtils.getInstance().updateOrgRoleAssociation(roleJson, "update_entity_role");
                                   	}
					// Form fields are cleared only on success. On failure they keep the submitted
					// values while divToShow is set to detView.
					setFormValueNull(f);
                } catch (ServiceDeskException sde) {
                    // Each catch rolls back, maps the exception's error code to a localized
                    // message through handleException with the table built here, logs, and keeps
                    // the detail panel.
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Site : " + siteID);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.nodata"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while saving the site.", sde);
                    divToShow = "detView";
                    
                } catch (DataAccessException dae) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Site : " + siteID);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.duplicate"));
                    ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.noreference"));
                    ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.nullvalue"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while saving the site details ", dae);
                    request.setAttribute("siteID", siteID);
                    divToShow = "detView";
                    
                } catch (Exception e) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Site : " + siteID);
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.savesite.failure.defaulterror"), true);
                    logger.log(Level.SEVERE, " Exception while saving the site details : ", e);
                    request.setAttribute("siteID", siteID);
                    divToShow = "detView";
                    viewPage = "sitePage";
                }
                // The button markers are cleared whatever the outcome, success or failure.
                f.setUpdateButton(null);
                f.setUpdateAndAddNew(null);
            } else if ((mode != null) && "add".equals(mode)) {
		// Add likewise accepts only POST.
		if(!"post".equalsIgnoreCase(request.getMethod())){
			return mapping.findForward("AuthError");
		}
                Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                isAddnew = false;
                if (f.getAddAndAddNew() != null) {
                    divToShow = "detView";
                    viewPage = "nextPage";
                    isAddnew = true;
                }
                DataObject addedCatg = null;
                try {
					
                    // addSiteDetails creates the site for the logged-in user. The ORG_ID of the
                    // returned SDOrganization row is the new site's id, which did not exist before
                    // this call. It is written into the first orgroles entry as config_details,
                    // e.g. ORG_ID 301 makes orgroles[0].config_details "301".
                    addedCatg = SiteUtil.getInstance().addSiteDetails(form , userID);
                    String itemID = addedCatg.getFirstRow("SDOrganization").get("ORG_ID").toString();
                    if(!ServiceDeskUtil.getInstance().isAssetBuild() && ((ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup())||(!MDHSettings.getInstance().isMDHSetup()))){ 
                    		String roleObj = f.getRoleDetails();
						JSONObject roleJson = new JSONObject(roleObj);
						roleJson.getJSONArray("orgroles").getJSONObject(0).put("config_details",itemID);
						RoleUtils.getInstance().updateOrgRoleAssociation(roleJson, "update_entity_role");
                   	}
                    // Success is reported only when the returned DataObject holds rows; an empty
                    // result adds no message at all.
                    if (addedCatg != null && !addedCatg.isEmpty()) {
                        ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.addsite.success"));

                    } 

                } catch (DataAccessException dae) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Site.");
                    Hashtable ht = new Hashtable();
                    ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.addsite.failure.duplicate"));
                    ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.addsite.failure.noreference"));
                    ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.addsite.failure.nullvalue"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.addsite.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while adding the site details ", dae);
                    divToShow = "detView";
                    
                } catch (Exception e) {
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add new SIte.");
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.addsite.failure.defaulterror"), true);
                    logger.log(Level.SEVERE, " Exception while adding the site details : ", e);
                    divToShow = "detView";
                    viewPage = "sitePage";
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Site", "Add new site : Exception while rolling back transaction", e.toString(), 1, 1);
                }
                // Unlike update, add clears the form whether or not it succeeded.
                setFormValueNull(f);
                f.setAddButton(null);
                f.setAddAndAddNew(null);

            } else if ((mode != null) && "cancel".equals(mode)) {
		if(!"post".equalsIgnoreCase(request.getMethod())){
			return mapping.findForward("AuthError");
		}
                // Cancel only clears the cancel marker and the site fields, and it writes nothing
                // to the database.
                f.setCancel(null);
                setFormValueNull(f);
            }
            } else {
            // GET is allowed here only for edit, which only reads data; siteassoc and delete must
            // be POSTed.
            if(!"post".equalsIgnoreCase(request.getMethod())&& !"edit".equals(mode)){
				return mapping.findForward("AuthError");
			}
            // A user not permitted for a site is refused unless the install has an MSP license,
            // which bypasses the check. The single id is checked first and may be null; then every
            // selected id is checked, and one refusal ends the request with AuthError.
            if (!ServiceDeskUtil.getInstance().isUserPermittedForSite(siteID, "SITEDEF")) {
                if (!ServiceDeskUtil.getInstance().isMSPLicense()) {
                    return mapping.findForward("AuthError");
                }
            }
            if (siteIds != null) {
                for (String selectedSiteId : siteIds) {
                    if (!ServiceDeskUtil.getInstance().isUserPermittedForSite(selectedSiteId, "SITEDEF")) {
                        if (!ServiceDeskUtil.getInstance().isMSPLicense()) {
                            return mapping.findForward("AuthError");
                        }
                    }
                }
            }

            if (mode.equals("edit")) {
                request.setAttribute("siteID", siteID);
                try {
					// new Long rejects a non-numeric id with NumberFormatException, which the
					// generic catch turns into the default edit failure message. detView is set
					// only after the form has loaded.
					setSiteInfoInForm(new Long(siteID), form, request);
                    divToShow = "detView";
                } catch (ServiceDeskException sde) {
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.editsite.failure.nodata"));
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.editsite.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the site details ", sde);
                    
                } catch (DataAccessException dae) {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.editsite.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                    logger.log(Level.SEVERE, "Exception while fetching the site details ", dae);
                    
                } catch (Exception e) {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.editsite.failure.defaulterror"), true);
                    logger.log(Level.SEVERE, " Exception while trying to get the site details : ", e);
                }
            } else if (mode.equals("siteassoc")) {
                // siteassoc answers the association popup with JSON. config describes associations
                // of the selected sites, and the parsed ids feed the parent-site lookup. Ids that
                // are not numbers are logged and skipped, so siteList can be shorter than siteIds.
                JSONObject config = SiteUtil.getInstance().getSiteAssocDetails(siteIds);
				List<Long> siteList = new ArrayList<Long>();
                for(int i=0;i<siteIds.length;i++){
                	try{
						siteList.add(new Long(siteIds[i]));
                	}catch(Exception e){
                		logger.log(Level.INFO,"Exception occurred in modifying stringarray to list:",e);
					}
				}
                JSONObject reqJson = null;
                // siteAssocConfigAlone stays true in the asset build or when returnParentSiteList
                // gives null. In that case only the association config and a parentSiteCount of 0
                // are sent.
                boolean siteAssocConfigAlone = true;
                  if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                  	List<Long> parentSiteList = SiteUtil.getInstance().returnParentSiteList(siteList);
                  	if(parentSiteList!=null){
                  		siteAssocConfigAlone = false;
                  		reqJson = SiteUtil.getInstance().getSiteDetailsAndConfig(parentSiteList);
                  		JSONObject siteReferCountJSON = SiteUtil.getInstance().getReferSiteCountLink(parentSiteList);
                  		// config ids: 1 operational hours, 2 holidays, 5 rules
                  		Map operHourSiteReferMap = AdminOperationalUtil.getInstance().getSitesForSiteConfig(null,1);
                  		Map holiSiteReferMap = AdminOperationalUtil.getInstance().getSitesForSiteConfig(null,2);
                  		Map restSiteReferMap = AdminOperationalUtil.getInstance().getSitesForSiteConfig(null,5);
                  		// removeAll on a keySet removes entries from the backing map, so each
                  		// reference map drops the selected sites themselves. E.g. if the
                  		// operational-hours map has keys 2, 5 and 8 and sites 5 and 8 are
                  		// selected, only key 2 stays.
                  		operHourSiteReferMap.keySet().removeAll(siteList);
                  		holiSiteReferMap.keySet().removeAll(siteList);
                  		restSiteReferMap.keySet().removeAll(siteList);
                  		
						reqJson.put("assocConfig", config);
                  		if(config.length()!=0){
                  			Map associatedMap=returnAssocConfigSites(request,siteIds);
                  				reqJson.put("assocConfigSiteMapLength", associatedMap.size());
                  				// Map entries are flattened into parallel key and value arrays:
                  				// index i of the key array pairs with index i of the value array.
                  				// The matching length field is the map size.
                  				JSONArray assocConfigSiteKeyArray = new JSONArray();
                  				JSONArray assocConfigSiteValueArray = new JSONArray();
                  				Iterator entriesIter = associatedMap.entrySet().iterator();
                  				while (entriesIter.hasNext()) {
                  		            Map.Entry entry = (Map.Entry) entriesIter.next();
                  		            Long key = (Long) entry.getKey();
                  		            Object value = entry.getValue();
                  		            assocConfigSiteKeyArray.put(key);
                  		            assocConfigSiteValueArray.put(value);
                  		        }
                  				reqJson.put("assocConfigSiteKeyArray", assocConfigSiteKeyArray);
                  				reqJson.put("assocConfigSiteValueArray", assocConfigSiteValueArray);
                  		}
						// The three reference maps for config ids 1, 2 and 5 go out the same way,
						// each as a key array, a value array and a length.
						JSONArray parentOperHourSiteReferKeyArray = new JSONArray();
						JSONArray parentOperHourSiteReferValueArray = new JSONArray();
                  		Iterator entries = operHourSiteReferMap.entrySet().iterator();
                  	    while (entries.hasNext()) {
                  	            Map.Entry entry = (Map.Entry) entries.next();
                  	            Long key = (Long) entry.getKey();
                  	            Object value = entry.getValue();
                  	            parentOperHourSiteReferKeyArray.put(key);
                  	            parentOperHourSiteReferValueArray.put(value);
                  	    }
						JSONArray parentHoliSiteReferKeyArray = new JSONArray();
						JSONArray parentHoliSiteReferValueArray = new JSONArray();
                  		Iterator entries1 = holiSiteReferMap.entrySet().iterator();
                  		while (entries1.hasNext()) {
                  		     	Map.Entry entry = (Map.Entry) entries1.next();
                  		        Long key = (Long) entry.getKey();
                  		        Object value = entry.getValue();
                  		        parentHoliSiteReferKeyArray.put(key);
                  		        parentHoliSiteReferValueArray.put(value);
						}

						JSONArray parentRestSiteReferKeyArray = new JSONArray();
						JSONArray parentRestSiteReferValueArray = new JSONArray();
                  		Iterator entries2 = restSiteReferMap.entrySet().iterator();
                  		while (entries2.hasNext()) {
									Map.Entry entry = (Map.Entry) entries2.next();
                  		            Long key = (Long) entry.getKey();
                  		            Object value = entry.getValue();
                  		            parentRestSiteReferKeyArray.put(key);
                  		            parentRestSiteReferValueArray.put(value);
                  		}

                  		reqJson.put("parentOperHourSiteReferKeyArray", parentOperHourSiteReferKeyArray);
                  		reqJson.put("parentOperHourSiteReferValueArray", parentOperHourSiteReferValueArray);
                  		reqJson.put("parentHoliSiteReferKeyArray", parentHoliSiteReferKeyArray);
                  		reqJson.put("parentHoliSiteReferValueArray", parentHoliSiteReferValueArray);
                  		reqJson.put("parentRestSiteReferKeyArray", parentRestSiteReferKeyArray);
                  		reqJson.put("parentRestSiteReferValueArray", parentRestSiteReferValueArray);
                  		reqJson.put("parentOperHourSiteReferLength", operHourSiteReferMap.size());
                  		reqJson.put("parentHoliSiteReferLength", holiSiteReferMap.size());
                  		reqJson.put("parentRestSiteReferLength", restSiteReferMap.size());
                  		reqJson.put("siteReferCountJSON", siteReferCountJSON);
                  	}                  	
                }
                // This fallback builds a fresh object holding only the association config, its
                // site arrays when config is non-empty, and a parent count of 0.
                if(siteAssocConfigAlone){
                	reqJson = new JSONObject();
                	reqJson.put("assocConfig", config);
              		if(config.length()!=0){
              			Map associatedMap=returnAssocConfigSites(request,siteIds);
              				reqJson.put("assocConfigSiteMapLength", associatedMap.size());
              				JSONArray assocConfigSiteKeyArray = new JSONArray();
              				JSONArray assocConfigSiteValueArray = new JSONArray();
              				Iterator entriesIter = associatedMap.entrySet().iterator();
              				while (entriesIter.hasNext()) {
              		            Map.Entry entry = (Map.Entry) entriesIter.next();
              		            Long key = (Long) entry.getKey();
              		            Object value = entry.getValue();
              		            assocConfigSiteKeyArray.put(key);
              		            assocConfigSiteValueArray.put(value);
              		        }
              				reqJson.put("assocConfigSiteKeyArray", assocConfigSiteKeyArray);
              				reqJson.put("assocConfigSiteValueArray", assocConfigSiteValueArray);
              		}
					reqJson.put("parentSiteCount", 0);
                }
				// sitesfrom is echoed back unchanged in both shapes. The JSON is written as
				// text/json in UTF-8, and the writer is closed, which is why execute returns null
				// for this mode.
				reqJson.put("sitesfrom", siteFrom);
				response.setContentType("text/json");
				response.setCharacterEncoding("UTF-8");
				PrintWriter pout = response.getWriter();
				pout.print(reqJson);
				pout.close();
            } else if (mode.equals("delete")) {
				String siteNames = request.getParameter("params");
				String sites  = request.getParameter("sites");
				String requesterDept = request.getParameter("reqdeptid");
				String assetsite = request.getParameter("assetsite");
				String reqtempsite = request.getParameter("reqtempsite");
                String pmtask = request.getParameter("pmtasksite");
				
                // When the popup sends outputjson, sites left unselected there are dropped from
                // the selection before deletion.
                if(request.getParameter("outputjson")!=null){		
                	siteIds = removeUnselectedSites(request, siteIds);					
                }
				
                if((requesterDept !=null)||(assetsite !=null)||(reqtempsite !=null)||(pmtask !=null)||(request.getParameter("outputjson")!=null))        
                	updateSiteChanges(siteIds, requesterDept, assetsite, reqtempsite, pmtask, request);

        		
            	// handleSiteDelete reports through request attributes rather than exceptions. The
            	// checks below turn the first attribute found, in the order success, warning,
            	// failed, into status and message. An empty JSON object is written when none of
            	// them is set.
            	handleSiteDelete(siteIds, request, siteID);
				
				JSONObject reqJson = new JSONObject();
				if(request.getAttribute("operation_success")!=null){
					reqJson.put("status", "operation_success");
					reqJson.put("message", request.getAttribute("operation_success"));
				}
				else if(request.getAttribute("operation_warning") !=null){
					reqJson.put("status", "operation_warning");
					reqJson.put("message", request.getAttribute("operation_warning"));
				}
				else if(request.getAttribute("operation_failed")!=null){
					reqJson.put("status", "operation_failed");
					reqJson.put("message", request.getAttribute("operation_failed"));
				}
				
				response.setContentType("text/json");
				response.setCharacterEncoding("UTF-8");
				PrintWriter pout = response.getWriter();
				pout.print(reqJson);
				pout.close();
				
            }
        }

            // divToShow is stored for every mode, including the JSON modes where no page renders
            // it.
            f.setDivToShow(divToShow);

		// For siteassoc and delete the response body is already written and closed, so no forward
		// is produced and execute returns null.
		if (("siteassoc".equalsIgnoreCase(mode))||("delete".equalsIgnoreCase(mode))){ 
		}
                else{
		try {
            // Other modes get the referable site list (outside the asset build) and the site view
            // data before forwarding. A failure here adds a list-view failure message but still
            // forwards to sitePage.
            if(!ServiceDeskUtil.getInstance().isAssetBuild()){
            	SiteUtil.getInstance().setFormReferSiteList(request);
            }							
            AdminUtil.getInstance().setCVToRequest("site", request);
           } catch (Exception dae) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listview.failure"), true);
            logger.log(Level.SEVERE, " Exception while trying to get the sites List.", dae);
           }

        return mapping.findForward("sitePage");
		}
        return null;
       
    }
        else {
            return mapping.findForward("AuthError");
        }
    }

	private void updateSiteChanges(String[] siteIds, String requesterDept,
			String assetsite, String reqtempsite, String pmtask,
			HttpServletRequest request) throws Exception {
	}

    private void handleSiteReferParentAssociation(HttpServletRequest request) throws Exception
	{
        String outputJson = request.getParameter("outputjson");
        JSONObject jObject = new JSONObject(outputJson.trim());
		Iterator keys = jObject.keys();
		Long oldSiteReference = null;
		String key = null;
		JSONObject siteRow = null;
		while(keys.hasNext()){
			key = (String) keys.next();
			siteRow = (JSONObject)jObject.get(key);
			oldSiteReference = Long.parseLong(key);
			if(!(siteRow.has("CHECKED"))){
				if(!siteRow.isNull("OH")){
					Long newSiteReferOh = Long.parseLong((String)siteRow.get("OH"));
					AdminOperationalUtil.getInstance().updateSiteReferConfigSettings(oldSiteReference, newSiteReferOh, 1, "delete");
				}
				if(!siteRow.isNull("HOLI")){
					Long newSiteReferHoli = Long.parseLong((String)siteRow.get("HOLI"));
					AdminOperationalUtil.getInstance().updateSiteReferConfigSettings(oldSiteReference, newSiteReferHoli, 2, "delete");
				}
				if(!siteRow.isNull("REST")){
					Long newSiteReferRest = Long.parseLong((String)siteRow.get("REST"));
					// config ids: 4 groups, 5 rules, 6 SLA, 7 associated technicians
					AdminOperationalUtil.getInstance().updateSiteReferConfigSettings(oldSiteReference, newSiteReferRest, 4, "delete");
					AdminOperationalUtil.getInstance().updateSiteReferConfigSettings(oldSiteReference, newSiteReferRest, 5, "delete");
					AdminOperationalUtil.getInstance().updateSiteReferConfigSettings(oldSiteReference, newSiteReferRest, 6, "delete");
					AdminOperationalUtil.getInstance().updateSiteReferConfigSettings(oldSiteReference, newSiteReferRest, 7, "delete");
				}
			}
			else{
				logger.log( Level.INFO, "Site not considered for deletion, because it is unselected in site association popup. siteid:{0}", key);
			}
		}
	}

	/**
	 * Parses outputjson as an object keyed by site id and removes from the selection every id
	 * whose entry has a CHECKED key. Example: siteIds ["3","5","7"] with outputjson
	 * {"5":{"CHECKED":true},"7":{}} gives ["3","7"]. The ids are copied into an ArrayList first
	 * because the list from Arrays.asList cannot shrink. remove(Object) drops only the first equal
	 * string. outputjson must be present, since trim on null throws.
	 */
	private String[] removeUnselectedSites(HttpServletRequest request, String[] siteIds) throws Exception
	{
		ArrayList<String> siteArrayList = new ArrayList<String>(Arrays.asList(siteIds));
        String outputJson = request.getParameter("outputjson");
        JSONObject jObject = new JSONObject(outputJson.trim());
		Iterator keys = jObject.keys();
		while(keys.hasNext()){
			String key = (String) keys.next();
			JSONObject siteRow = (JSONObject)jObject.get(key);
			if(siteRow.has("CHECKED")){
				siteArrayList.remove(key);
				logger.log( Level.INFO, "Site not considered for deletion, because it is unselected in site association popup. siteid:{0}", key);
			}
		}
		siteIds = siteArrayList.toArray(new String[siteArrayList.size()]);
		return siteIds;
	}

	/**
	 * Deletes the single site from the id parameter together with the selection, or only the
	 * selection when no id was given, on behalf of the logged-in user. Exceptions are caught here
	 * and turned into localized messages. DataAccessException codes for missing data or a
	 * still-referenced row get specific texts; anything else gets the default text plus a
	 * system-log entry. The caller always goes on to build its JSON reply.
	 */
	private void handleSiteDelete(String[] siteIds, HttpServletRequest request, String siteID) throws Exception
	{
		try {
			Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			if (siteID != null) {
				SiteUtil.getInstance().deleteSite(new Long(siteID), userID, siteIds);
			} else {
				SiteUtil.getInstance().deleteSite(null, userID, siteIds);
			}
			ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.success"));
		} catch (DataAccessException dae) {
			logger.log(Level.SEVERE, "Exception occurred while deleting site.", dae);
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.nodata"));
			ht.put("ER_ROW_IS_REFERENCED", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.referenced"));
			ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.defaulterror"));
			ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while deleting site.", e);
			ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.deletesite.failure.defaulterror"), true);
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Site", "Error while Deleting Site siteid:" + siteID, e.toString(), 1, 3);
		}
	}

    /**
     * Loads one site into the form for editing: the organization name and description, then
     * region, deleted flag and time zone from SiteDefinition, then address and contact rows when
     * those tables are present. A result that is empty or lacks SDOrganization only adds a no-data
     * message. The item id is still set, and the site-config block below still runs.
     */
    private void setSiteInfoInForm(Long siteID, ActionForm form, HttpServletRequest request) throws Exception {
        logger.entering("SiteDefAction", "setSiteInfoInForm", new Object[]{siteID, form, request});

        SiteDefForm f = (SiteDefForm) form;
        f.setItemID(siteID.toString());
        DataObject depDO = AdminOperationalUtil.getInstance().getSiteDetails(siteID);
        logger.log(Level.FINEST, "The site details : {0}", depDO);
        if (!depDO.isEmpty() && depDO.containsTable("SDOrganization")) {
			Row r_org = depDO.getFirstRow("SDOrganization");    			
				f.setSiteName((String)r_org.get("NAME"));
				f.setDescription((String)r_org.get("DESCRIPTION"));
				if(((Long) depDO.getFirstValue("SiteDefinition", "REGIONID")) != null){
					f.setRegion(((Long) depDO.getFirstValue("SiteDefinition", "REGIONID")).toString());
				}
                Boolean isDeleted = (Boolean) depDO.getFirstValue("SiteDefinition", "ISDELETED");
                request.setAttribute("sitedelete", isDeleted);
                f.setSiteisDeleted(isDeleted.toString());					
				if(depDO.getFirstValue("SiteDefinition", "TIMEZONEID") != null){
					f.setTimeZone(depDO.getFirstValue("SiteDefinition", "TIMEZONEID").toString());
				}
				request.setAttribute("siteName", depDO.getFirstValue("SDOrganization", "NAME"));
                                
                                if(depDO.containsTable("AaaPostalAddress")){
                                    Row r_address = depDO.getFirstRow("AaaPostalAddress");                                            
                                        f.setDoorNumber((String)r_address.get("DOOR_NO"));
					f.setStreet((String)r_address.get("STREET"));
					f.setCity((String)r_address.get("CITY"));
					f.setLandmark((String)r_address.get("LANDMARK"));
					f.setPostalCode((String)r_address.get("POSTALCODE"));
					f.setState((String)r_address.get("STATE"));
					f.setCountry((String)r_address.get("COUNTRY"));
                                    }
                                if(depDO.containsTable("AaaContactInfo")){
                                    Row r_contact = depDO.getFirstRow("AaaContactInfo");
					f.setOrganizationEmail((String)r_contact.get("EMAILID"));
					f.setOrganizationPhone((String)r_contact.get("LANDLINE"));
					f.setOrganizationFax((String)r_contact.get("FAX"));
					f.setOrganizationUrl((String)r_contact.get("WEB_URL"));
                }
                // Role details are requested for the SITE entity with a total count and a first
                // page of 100 rows from index 0. The roles sit at
                // orgroles[0].config_details[0].config_roles. Without an orgroles array, the form
                // gets the text [] and the request an empty array, so the page has a roles list
                // either way.
                if(!ServiceDeskUtil.getInstance().isAssetBuild()){ 
					JSONObject ipJson = new JSONObject();
	   				JSONObject listJson = new JSONObject();
					ipJson.put("need_count", true);
	   				listJson.put("get_total_count", true);
					listJson.put("row_count", 100);
	   				listJson.put("start_index", 0);
	   				ipJson.put("list_info", listJson);
	   				JSONObject roleJson = RoleUtils.getInstance().getOrgRolesForEntity(ipJson,"SITE", siteID);
                    if(roleJson.optJSONArray("orgroles")!=null){
	   				    JSONArray roleDetails = ((JSONObject)(((JSONObject)roleJson.optJSONArray("orgroles").opt(0)).optJSONArray("config_details").opt(0))).optJSONArray("config_roles");
	   				    f.setRoleDetails(roleDetails.toString());
	   				    request.setAttribute("roleDetails", roleDetails);    
                    } else{
	   				    f.setRoleDetails("[]");
	   				    request.setAttribute("roleDetails",new JSONArray());
                    }
                }  
        } else {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.organization.save.failure.nodata"), false);
        }

        // Site config settings are loaded only for SDAdmin outside the asset build. Each setting
        // is the SETTINGDETAIL of this site's row with the given CONFIGID, passed to the form as
        // text.
        if(!ServiceDeskUtil.getInstance().isAssetBuild() && MDHUsers.getInstance().isUserContainsRole("SDAdmin")){
        	DataObject siteConfigDO = DataAccessUtil.getInstance().get("SiteConfigSettings", new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"),siteID,QueryConstants.EQUAL));
			// config ids: 1 operational hours, 2 holidays, 3 departments, 4 groups, 5 rules, 6 SLA, 7 associated technicians, 8 related settings
			f.setRelatedSettings(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(8) ,QueryConstants.EQUAL)).toString())));
			f.setOperationalHoursSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(1) ,QueryConstants.EQUAL)).toString())));
			f.setDepartmentsSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(3) ,QueryConstants.EQUAL)).toString())));
			f.setHolidaysSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(2) ,QueryConstants.EQUAL)).toString())));
			f.setGroupsSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(4) ,QueryConstants.EQUAL)).toString())));
			f.setRulesSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(5) ,QueryConstants.EQUAL)).toString())));
			f.setSlaSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(6) ,QueryConstants.EQUAL)).toString())));
			f.setAssocTechSetting(((siteConfigDO.getValue("SiteConfigSettings", "SETTINGDETAIL",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(7) ,QueryConstants.EQUAL)).toString())));


	        // The referenced site id is read for config ids 5, 1 and 2 from the REFER_TO_SITE_ID
	        // column of the same rows.
	        Long setSiteRefer = (Long)siteConfigDO.getValue("SiteConfigSettings", "REFER_TO_SITE_ID",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(5) ,QueryConstants.EQUAL));
			Long setSiteReferOper = (Long)siteConfigDO.getValue("SiteConfigSettings", "REFER_TO_SITE_ID",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(1) ,QueryConstants.EQUAL));
			Long setSiteReferHoli = (Long)siteConfigDO.getValue("SiteConfigSettings", "REFER_TO_SITE_ID",new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"),new Integer(2) ,QueryConstants.EQUAL));
	                  										
			// Each request attribute keeps a referenced id only when getAllSite(true) has no entry
			// for it; when the lookup finds the site, or the id is null, the attribute is null.
			// The form always receives the raw ids, e.g. a found reference 12 gives a null
			// attribute but siteRefer 12.
			request.setAttribute("setSiteRefer", (setSiteRefer!=null && (ServiceDeskUtil.getInstance().getAllSite(true).get(setSiteRefer)) !=null)?null:setSiteRefer);
	        request.setAttribute("setSiteReferOper", (setSiteReferOper!=null && (ServiceDeskUtil.getInstance().getAllSite(true).get(setSiteReferOper)) !=null)?null:setSiteReferOper);
	        request.setAttribute("setSiteReferHoli", (setSiteReferHoli!=null && (ServiceDeskUtil.getInstance().getAllSite(true).get(setSiteReferHoli)) !=null)?null:setSiteReferHoli);

			f.setSiteRefer(setSiteRefer);
	        f.setSiteReferOper(setSiteReferOper);
	   	    f.setSiteReferHoli(setSiteReferHoli);
	   	}
        
        logger.exiting("SiteDefAction", "setSiteInfoInForm");
    }

    /**
     * Clears the fifteen site detail fields after a save, add or cancel. Role details, config
     * settings and site references on the form are left as they are.
     */
    private void setFormValueNull(SiteDefForm f) {
        f.setSiteName(null);
        f.setItemID(null);
        f.setRegion(null);
        f.setDescription(null);
        f.setDoorNumber(null);
        f.setStreet(null);
        f.setCity(null);
        f.setLandmark(null);
        f.setPostalCode(null);
        f.setState(null);
        f.setCountry(null);
        f.setOrganizationEmail(null);
        f.setOrganizationPhone(null);
        f.setOrganizationFax(null);
        f.setOrganizationUrl(null);
    }

    /**
     * Builds an insertion-ordered map from site id to display name for the selected sites that are
     * not deleted. Without an MSP license, key 0 is put first, mapped to the localized
     * default-settings label (the organization-default label in the asset build). With an MSP
     * license there is no key-0 entry. If the session's persistentAccountId is "0", every name
     * gets the account of the last selected site as a prefix, e.g. account A and site Lab give "A,
     * Lab".
     */
    private Map returnAssocConfigSites(HttpServletRequest request,String[] siteIds) throws Exception {
    	Map assocConfigSiteMap = new LinkedHashMap();
        DataObject daob=null;
        String accountName = "";
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
		      daob = MSPFactory.getMSPDeskUtil().getNotDeletedSites(siteIds);
		      String accountId = (String) request.getSession().getAttribute("persistentAccountId");
	        if("0".equals(accountId)){
	        	accountName = MSPFactory.getAccountUtil().getAccountName(MSPFactory.getAccountUtil().getAccountForSite(new Long(siteIds[siteIds.length-1]))) + ", ";
	      	}
        }else{
		      daob = SiteUtil.getInstance().getNotDeletedSites(siteIds);
          if(ServiceDeskUtil.getInstance().isAssetBuild()){
			     assocConfigSiteMap.put((new Long("0")), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.org.technician.organizationdefault"));
          }else{
			     assocConfigSiteMap.put((new Long("0")), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.defaultsetting"));
          }         
        }
        Iterator siteIter = daob.getRows("SDOrganization");
		// The builder is emptied after each row, so every name carries the account prefix exactly
		// once.
		StringBuilder sb = new StringBuilder();
    	while (siteIter.hasNext()) {
			Row row1 = (Row) siteIter.next();
			sb.append(accountName);
			sb.append(row1.get("NAME"));
            assocConfigSiteMap.put((Long)row1.get("ORG_ID"), sb.toString());
            sb.setLength(0);
        }
        
        return assocConfigSiteMap;
    }

}
