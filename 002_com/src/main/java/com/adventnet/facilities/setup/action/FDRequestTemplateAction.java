/*
 * Runs the Struts admin page for request templates: it creates the default template if its row is
 * missing, fills the request with lookup lists, and then chooses a forward from the "mode"
 * parameter. The default-template check runs first on every request, so the "add" and "edit"
 * screens find a template to start from. woUtil is assigned before setFDRequestTemplateFormValues
 * runs, because that method reads the field. When a delete is asked for (the form's flag or mode
 * "deleteRequestTemplate"), it runs before any other mode and returns the list view. "edit" loads
 * one template's list row and field rows into the form, and anything unmatched ends in the list
 * view.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.setup.form.FDRequestTemplateForm;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.HdAdminUtil;
import com.adventnet.servicedesk.helpdesk.robo.util.RoboUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONException;
import org.json.JSONObject;

public class FDRequestTemplateAction extends Action {

	private static Logger logger = Logger.getLogger(FDRequestTemplateAction.class.getName());
	/**
	 * Starts null and is set in execute before setFDRequestTemplateFormValues reads it, so that
	 * method depends on execute having assigned it first.
	 */
	private FDWorkOrderUtil woUtil = null;

	@Override
	public ActionForward execute(ActionMapping lMapping, ActionForm lForm, HttpServletRequest lRequest, HttpServletResponse lResponse) throws Exception {
		
		String divToShow = "listView";	
		FDRequestTemplateForm rtf = (FDRequestTemplateForm) lForm;
		
		lRequest.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(lRequest).getString("sdp.header.admin"));		
		// the list's records navigator posts to the desk's NavigateByAdminRecords.do for a signed-in user (.sd without one)
		lRequest.setAttribute("userType", lRequest.getSession().getAttribute("userType"));
		// its page's header links "Service Desk" to the session's sdLoginUrl, which only the facilities' home sets: else this desk's home
		if (lRequest.getSession().getAttribute("sdLoginUrl") == null) lRequest.getSession().setAttribute("sdLoginUrl", "/HomePage.do");
		
		String selectedTemp = rtf.getReqTemplate();
		logger.log(Level.INFO,"selectedTemp......{0}",selectedTemp);
		
		rtf.getTempName();
		String save = rtf.getTempSave();
		String addTask = rtf.getSaveAndAddTask();
		String updateAndAddTask = rtf.getUpdateAndAddTask();
		String update = rtf.getTempUpdate();
		String updateAndGotoRobo = rtf.getUpdateTemplateNgotoRobo();
		String cancel = rtf.getTempCancel();
		
		logger.log(Level.INFO,"OPERATION -->> save:{0} update:{1} updateAndGotoRobo:{2}  cancel:{3}",new Object[]{save,update,updateAndGotoRobo,cancel});
		
		// The mode chooses the branch: "edit" with a non-blank id, "add", "deleteRequestTemplate",
		// "templatechange" or "listview". Null or any other value falls through to the list view
		// at the end of execute.
		String mo = lRequest.getParameter("mode");
		String id = lRequest.getParameter("id");
		String forRequester = lRequest.getParameter("forRequester");

	    logger.log(Level.INFO,"mo-->> :{0} id:{1} forRequester:{2}",new Object[]{mo,id,forRequester });
	    
	    
	    // The default template's row (FDWOTemplateUtil's "Default Request", which the new template's
	    // form starts from): the check below asks whether it exists.
	    Criteria tempCri = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), FDWOTemplateUtil.getInstance().defaultTemplate, QueryConstants.EQUAL);
		DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RequestTemplate_List", tempCri);
		logger.log(Level.INFO,"tempDO::::::{0}",tempDO);
		// The table is missing from the DataObject only when there is no such row (it was deleted).
		// In that case the default template is created from the field layout below before the page
		// is built.
		if(!tempDO.containsTable("RequestTemplate_List")){

			// Field layout for the rebuilt default template, keyed by field view id. Each entry
			// carries its grid slot (ROWINDEX, COLUMNINDEX, INDEX_NO), its spans and flags such as
			// MANDATORY and EDITABLE, so the order of keys in the string does not place the
			// fields.
			String tempString = "{\"STATUSID\": {\"VIEWID\": \"STATUSID\", \"TITLE\": \"Status\", \"TYPE\": \"status\", \"INDEX_NO\": 2, \"ROWINDEX\": 1, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"DEFAULTVALUE\": \"1\", \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"MODEID\": {\"VIEWID\": \"MODEID\", \"TITLE\": \"Mode\", \"TYPE\": \"mode\", \"INDEX_NO\": 4, \"ROWINDEX\": 2, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"LEVELID\": {\"VIEWID\": \"LEVELID\", \"TITLE\": \"Level\", \"TYPE\": \"level\", \"INDEX_NO\": 6, \"ROWINDEX\": 3, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"PRIORITYID\": {\"VIEWID\": \"PRIORITYID\", \"TITLE\": \"Priority\", \"TYPE\": \"priority\", \"INDEX_NO\": 7, \"ROWINDEX\": 3, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"TECHNICIANID\": {\"VIEWID\": \"TECHNICIANID\", \"TITLE\": \"Supervisor\", \"TYPE\": \"technician\", \"INDEX_NO\": 14, \"ROWINDEX\": 7, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"CRAFTPERSONID\": {\"VIEWID\": \"CRAFTPERSONID\", \"TITLE\": \"Craft Person          \", \"TYPE\": \"craftperson\", \"INDEX_NO\": 16, \"ROWINDEX\": 8, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"WTID\": {\"VIEWID\": \"WTID\", \"TITLE\": \"Worktrade\", \"TYPE\": \"worktrade\", \"INDEX_NO\": 17, \"ROWINDEX\": 8, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"GROUPID\": {\"VIEWID\": \"GROUPID\", \"TITLE\": \"Group\", \"TYPE\": \"group\", \"INDEX_NO\": 12, \"ROWINDEX\": 6, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"CATEGORYID\": {\"VIEWID\": \"CATEGORYID\", \"TITLE\": \"Category\", \"TYPE\": \"category\", \"INDEX_NO\": 11, \"ROWINDEX\": 5, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"SUBCATEGORYID\": {\"VIEWID\": \"SUBCATEGORYID\", \"TITLE\": \"Sub Category\", \"TYPE\": \"subCategory\", \"INDEX_NO\": 13, \"ROWINDEX\": 6, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"ITEMID\": {\"VIEWID\": \"ITEMID\", \"TITLE\": \"Item\", \"TYPE\": \"item\", \"INDEX_NO\": 15, \"ROWINDEX\": 7, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"TITLE\": {\"VIEWID\": \"TITLE\", \"TITLE\": \"Subject\", \"TYPE\": \"Subject\", \"INDEX_NO\": 18, \"ROWINDEX\": 9, \"COLUMNINDEX\": 0, \"COLSPAN\": 2, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"DEFAULTVALUE\": \"Default\", \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"DESCRIPTION\": {\"VIEWID\": \"DESCRIPTION\", \"TITLE\": \"Description\", \"TYPE\": \"Description\", \"INDEX_NO\": 20, \"ROWINDEX\": 10, \"COLUMNINDEX\": 0, \"COLSPAN\": 2, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"DEFAULTVALUE\": \"\", \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"REQUESTERDETAILS\": {\"VIEWID\": \"REQUESTERDETAILS\", \"TITLE\": \"Requester Details\", \"TYPE\": \"RequesterDetails\", \"INDEX_NO\": 8, \"ROWINDEX\": 4, \"COLUMNINDEX\": 0, \"COLSPAN\": 2, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"RESOLUTION\": {\"VIEWID\": \"RESOLUTION\", \"TITLE\": \"Resolution\", \"TYPE\": \"resolution\", \"INDEX_NO\": -1, \"ROWINDEX\": -1, \"COLUMNINDEX\": -1, \"COLSPAN\": 2, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": true, \"VIEWABLE\": true, \"isUDF\": false, \"DEFAULTVALUE\": \"\", \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"REQUESTTYPEID\": {\"VIEWID\": \"REQUESTTYPEID\", \"TITLE\": \"Request Type\", \"TYPE\": \"requestType\", \"INDEX_NO\": 0, \"ROWINDEX\": 0, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"IMPACTID\": {\"VIEWID\": \"IMPACTID\", \"TITLE\": \"Impact\", \"TYPE\": \"impact\", \"INDEX_NO\": 1, \"ROWINDEX\": 0, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"IMPACTDETAILS\": {\"VIEWID\": \"IMPACTDETAILS\", \"TITLE\": \"Impact Details\", \"TYPE\": \"Multi Line\", \"INDEX_NO\": 3, \"ROWINDEX\": 1, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"URGENCYID\": {\"VIEWID\": \"URGENCYID\", \"TITLE\": \"Urgency\", \"TYPE\": \"urgency\", \"INDEX_NO\": 5, \"ROWINDEX\": 2, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"MANDATORY\": false, \"EDITABLE\": false, \"VIEWABLE\": true, \"isUDF\": false, \"LISTVALUES\": {}, \"REMOVABLE\": true}, \"Dummy50\": {\"VIEWID\": \"Dummy50\", \"TITLE\": \"Dummy\", \"TYPE\": \"Dummy\", \"INDEX_NO\": 10, \"ROWINDEX\": 5, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"LISTVALUES\": {}, \"ISDUMMY\": true, \"REMOVABLE\": true}, \"Dummy110\": {\"VIEWID\": \"Dummy110\", \"TITLE\": \"Dummy\", \"TYPE\": \"Dummy\", \"INDEX_NO\": 22, \"ROWINDEX\": 11, \"COLUMNINDEX\": 0, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"LISTVALUES\": {}, \"ISDUMMY\": true, \"REMOVABLE\": true}, \"Dummy111\": {\"VIEWID\": \"Dummy111\", \"TITLE\": \"Dummy\", \"TYPE\": \"Dummy\", \"INDEX_NO\": 23, \"ROWINDEX\": 11, \"COLUMNINDEX\": 1, \"COLSPAN\": 1, \"ROWSPAN\": 1, \"LISTVALUES\": {}, \"ISDUMMY\": true, \"REMOVABLE\": true}}";
			String templateName = FDWOTemplateUtil.getInstance().defaultTemplate;
			String tempComment = "Default Template";
			Boolean showToReq = false;
			String resolution = "";
			// The current user's id, passed along to addRequestTemplate with the other template
			// attributes.
			Long userID = FDHdServiceDeskUtil.getInstance().getUserId();
			logger.log(Level.INFO,"tempString for template: {0} is \n {1}",new Object[]{templateName,tempString});
			ArrayList fieldList = new ArrayList();
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject (tempString);
				@SuppressWarnings("rawtypes")
				Iterator fields = jsonObject.keys();
				// JSONObject.keys() does not keep the string's order, so fieldList order is
				// arbitrary; each FDFieldDetail keeps its own position values.
				while(fields.hasNext()) {
					String fldName = fields.next().toString();
					// Any key containing "Dumm" is skipped, which drops the three placeholder
					// entries "Dummy50", "Dummy110" and "Dummy111" (all marked ISDUMMY).
					// "STATUSID" or "TITLE" pass through and become FDFieldDetail objects.
					if(fldName.indexOf("Dumm")>=0) {
						continue;
					}
					FDFieldDetail fd = new FDFieldDetail(jsonObject.getJSONObject(fldName));
					fieldList.add(fd);
				}
				Long tid = null;
				// The request's INLINEIMAGES values and the web app's real path go to
				// addRequestTemplate with the parsed fields. The returned id is only logged.
				tid = FDWOTemplateUtil.getInstance().addRequestTemplate(templateName, tempComment, showToReq, userID, fieldList,lRequest.getParameterValues("INLINEIMAGES"), lRequest.getRealPath("/"));
				logger.log(Level.INFO,"tid:::::::::::{0}",tid);
			} catch (JSONException pe) {
				logger.log(Level.SEVERE,"Exception orrured while parsing JSON string",pe );
			} catch (Exception ge) {
				logger.log(Level.SEVERE,"Exception",ge);
			}
		}
		
		// These are defaults for the page. The edit branch later replaces "editmode" with "true"
		// when it finds the template's row.
		lRequest.setAttribute("NewTemplate", "NewTemplate");
		lRequest.setAttribute("FDRequestTemplateFormWOF", rtf);
		lRequest.setAttribute("editmode", "false");
		woUtil = FDWorkOrderUtil.getInstance();
		// Must follow the woUtil assignment just above, since the method calls through that field.
		setFDRequestTemplateFormValues(rtf,lRequest);
		
		// Edit needs a non-empty id. The literal "default" is swapped for the default template's
		// numeric id, so later queries and the form see a real id.
		if("edit".equals(mo) && (id != null && (!id.equals("")))) {
			if(id.equals("default")) {
				id = FDWOTemplateUtil.getInstance().getDefaultTemplateID().toString();
			}
			// Only the exact string "true" asks getTemplateFieldDetails for the "requester" view.
			// Any other value, or none, passes null.
			if("true".equals(forRequester)) {
				logger.log(Level.INFO,"forRequester is true");
				lRequest.setAttribute("FieldDetails", FDWOTemplateUtil.getInstance().getTemplateFieldDetails(lRequest,id,"requester"));
			} else {
				lRequest.setAttribute("FieldDetails", FDWOTemplateUtil.getInstance().getTemplateFieldDetails(lRequest,id,null));
			}
			// The same five models are set in the add branch below, so both screens get the same
			// CSI, group/technician, site/group, site/technician and TWC data.
			lRequest.setAttribute("CSI", woUtil.getCSIModel());
			lRequest.setAttribute("GRPTECH", woUtil.getGroupTechModel());
			lRequest.setAttribute("SITGRP", woUtil.getSiteGroupModel());
			lRequest.setAttribute("SITETECH", woUtil.getSiteTechModel());
			lRequest.setAttribute("TWC", woUtil.getTWCModel());
		} else if("add".equals(mo)) {
			lRequest.setAttribute("FieldDetails", FDWOTemplateUtil.getInstance().getTemplateFieldDetails(lRequest,null,null));
			lRequest.setAttribute("CSI", woUtil.getCSIModel());
			lRequest.setAttribute("GRPTECH", woUtil.getGroupTechModel());
			lRequest.setAttribute("SITGRP", woUtil.getSiteGroupModel());
			lRequest.setAttribute("SITETECH", woUtil.getSiteTechModel());
			lRequest.setAttribute("TWC", woUtil.getTWCModel());
		}
		String tid = (String) lRequest.getAttribute("tid");
		logger.log(Level.INFO,"MODE:{0}  ID:{1}  TID:{2}",new Object[]{mo,id,tid});
		// This list data is also loaded again on several later paths. Each call asks HdAdminUtil
		// to rebuild the template list for the request.
		getDataForListView(lRequest);
		Vector udfVector = null;
		String deleteRT = rtf.getDeleteRequestTemplate();
		// A delete runs when the form's deleteRequestTemplate property is set, or when the mode is
		// "deleteRequestTemplate" even if that property is null.
		if(deleteRT==null && "deleteRequestTemplate".equals(mo)){
			deleteRT = "true";
		}
		logger.log(Level.INFO," deleteRT {0}",deleteRT);
		if(deleteRT != null){
			String[] checkbox = rtf.getCheckbox();
			// The form's checkbox array is emptied before the loop, so the re-rendered list shows
			// no selections and the form holds no ids afterwards.
			String[] temp = new String[0];
			rtf.setCheckbox(temp);
			if(checkbox != null){
				for(int i=0; i < checkbox.length; i++){
					String delId = checkbox[i];
					// Each checked value is parsed as a Long here, outside the try. A non-numeric
					// value throws out of execute rather than reaching the catches below.
					Criteria delCriteria = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"),new Long(delId), QueryConstants.EQUAL);
					DataObject rtDO = null;
					String templateName = null;
					try{
						rtDO = DataAccessUtil.getInstance().get("RequestTemplate_List", delCriteria);
						templateName = (String) rtDO.getFirstValue("RequestTemplate_List", "TEMPLATENAME");
						// Customizations are stored under the template name with a "WorkOrder_"
						// prefix, so a template named "Plumbing" has its Form_Customizer rows
						// under "WorkOrder_Plumbing".
						templateName = "WorkOrder_"+templateName;
					  // Deleting the Request Template Customizations.
						Criteria delRTCustomizations = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"),templateName,QueryConstants.EQUAL);
						//deleting Request Template
						ResourcesUtil.getInstance().getPersistenceRemote().delete(delCriteria);
						//Deleting customizations of the Request Template
						ResourcesUtil.getInstance().getPersistenceRemote().delete(delRTCustomizations);
						String message  = ResourcesUtil.getInstance().getResourceBundle(lRequest).getString("sdp.admin.requesttemplate.deletetemplate.success");
						FDHdServiceDeskUtil.addSuccessMessage(lRequest,message);
					} catch(DataAccessException dae){
						logger.log(Level.INFO,"DAE while deleting template "+templateName+". Setting it to DELETED state");
						Row rtlRow = rtDO.getRow("RequestTemplate_List");
						if (rtlRow != null) {
							rtlRow.set("ISDELETED", true);
							rtDO.updateRow(rtlRow);	
							ResourcesUtil.getInstance().getPersistenceRemote().update(rtDO);
							String message  = ResourcesUtil.getInstance().getResourceBundle(lRequest).getString("sdp.admin.requesttemplate.delete.inuse.failover.message");
							FDHdServiceDeskUtil.addSuccessMessage(lRequest,message);
						} else {
							logger.log(Level.SEVERE,"No REQUESTTEMPLATE_LIST row found for template "+templateName+":"+delId+" \n Exception while deleting and setting ISDELETED status");
						}
					}
					catch(Exception e){
						logger.log(Level.SEVERE,"Exception occurred while deleting request template "+templateName+":"+delId,e);
						String fmessage = ResourcesUtil.getInstance().getResourceBundle(lRequest).getString("sdp.admin.requesttemplate.deletetemplate.failure.defaulterror");
						FDHdServiceDeskUtil.addFailureMessage(lRequest, fmessage, true);
					}
				}
			}
			// The flag is cleared so a later submit of the same form does not delete again. The
			// list is rebuilt after the deletions so it no longer shows removed rows.
			rtf.setDeleteRequestTemplate(null);
			getDataForListView(lRequest);
			return lMapping.findForward("ReqTempListView");
		}
		// Reached only when no delete was requested. The branches below return their own forwards,
		// except for edit failures, which drop to the list view at the end.
		if(mo!=null){
			udfVector = null;
			if(mo.equals("templatechange")){
				
				return lMapping.findForward("ReqTemplate");
			}
			if(mo.equals("listview")){
				return lMapping.findForward("ReqTempListView");				
			}
			if(mo.equals("add")){		
			
				// Add refreshes the list data before showing the empty template form. The field
				// details and models were already set above.
				getDataForListView(lRequest);
				return lMapping.findForward("ReqTemp");
			}else if(mo.equals("edit")){
				try{				
					Boolean showToRequester = false;
					String tempName1 = null;
					String tempComments = null;
					String tempStr = null;
					Boolean isDeleted = false;
				
				Criteria c = new Criteria(Column.getColumn("RequestTemplate_List","TEMPLATEID"), id, QueryConstants.EQUAL);
				SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("RequestTemplate_List")); 
				// An inner join, so a template with no RequestTemplate_Fields rows returns no
				// RequestTemplate_List table. The form then stays unfilled but still forwards to
				// "ReqTemp".
				Join joinRTFields = new Join("RequestTemplate_List","RequestTemplate_Fields", new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},Join.INNER_JOIN);
				sqi.addJoin(joinRTFields);
				sqi.addSelectColumn(Column.getColumn("RequestTemplate_Fields", "*"));
				sqi.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
				sqi.setCriteria(c);
				DataObject rtDO = DataAccessUtil.getInstance().get(sqi);
				
				// new Long(id) throws for a non-numeric id. The catch below turns that into a
				// failure message and the list view.
				Boolean isRoboTemplate=RoboUtil.getInstance().isRoboTemplate(new Long(id));
				if(rtDO.containsTable("RequestTemplate_List")) {
					Row rtlist = rtDO.getRow("RequestTemplate_List");												
					tempName1 = (String)rtlist.get("TEMPLATENAME");
					tempComments =(String)rtlist.get("COMMENTS");
					showToRequester = (Boolean)rtlist.get("SHOWTOREQUESTER");
					 isDeleted = (Boolean)rtlist.get("ISDELETED");
					 // Resolution is read from the first field row. The form gets an empty string
					 // when that value is null.
					 Object resolution = rtDO.getFirstValue("RequestTemplate_Fields", "RESOLUTION");
					logger.log(Level.INFO,"tempName:"+tempName1+"tempComments:"+tempComments+"showToRequester:"+showToRequester);
					lRequest.setAttribute("showToRequester", showToRequester);
					lRequest.setAttribute("editmode", "true");		   						   					
					rtf.setTempName(tempName1);
					rtf.setTempComments(tempComments);				
					rtf.setIsDeleted(isDeleted);
					// tempStr carries the show-to-requester flag as the text "true" or "false".
					rtf.setTempStr(showToRequester.toString());
					rtf.setTempId(id);
					rtf.setResolution(resolution!=null?resolution.toString():"");
					
					if(isRoboTemplate){
						lRequest.setAttribute("RoboTemplate", "true");
						logger.log(Level.INFO,"setting RoboTemplate");
					}
					lRequest.setAttribute("updateTempID", id);
					lRequest.setAttribute("templateID", id);
					if(isDeleted){
					lRequest.setAttribute("isDeleted", "true");
				}
				}
				// When the submitted button was either "save and add task" or "update and add
				// task", edit mode goes to the task screen instead of the template form.
				if(addTask != null || updateAndAddTask != null){
					return lMapping.findForward("addNewTask");
				}
				return lMapping.findForward("ReqTemp");
				}
				catch(Exception e){
					FDHdServiceDeskUtil.addFailureMessage(lRequest,ResourcesUtil.getInstance().getResourceBundle(lRequest).getString("sdp.admin.requesttemplate.edittemplate.failure.defaulterror"),true);
					logger.log(Level.SEVERE," Exception while trying to get the Request Template details : ", e);				
				}
				
			}
		}
		getDataForListView(lRequest);
		return lMapping.findForward("ReqTempListView");	
	}
	
	/**
	 * Publishes each lookup list as a request attribute (for example "levelArrayList" or
	 * "technicianArrayList") for the form's drop-downs. Sites get a default entry keyed 0.
	 * "ShowSite" is set only when at least one site exists. The technician tree is built for the
	 * current user. One catch covers every step, so a failure leaves the lists after it unset and
	 * only prints the stack trace.
	 */
	private void setFDRequestTemplateFormValues(FDRequestTemplateForm rtf,HttpServletRequest request){
		try {
			FDHdServiceDeskUtil.getAsArrayList(woUtil.templateDefinition(),request,"templateArrayList");
			FDHdServiceDeskUtil.getAsArrayList(woUtil.levelDefinition(),request,"levelArrayList");
			FDHdServiceDeskUtil.getAsArrayList(woUtil.statusDefinition(),request,"statusArrayList");
			FDHdServiceDeskUtil.getAsArrayList(woUtil.modeDefinition(),request,"modeArrayList");
			FDHdServiceDeskUtil.getAsArrayList(woUtil.categoryDefinition(),request,"categoryArrayList");
			FDHdServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(),request,"priorityArrayList");
			FDHdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(),request,"urgencyArrayList");
			FDHdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(),request,"impactArrayList");
			FDHdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(),request,"requestTypeArrayList");
			FDHdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().getCraftPersonDefinition(null),request,"craftpersonArrayList");
			FDHdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().getWTDefinition(null),request,"worktradeArrayList");
			FDServiceDeskUtil.getAsArrayListWithDefault(woUtil.siteDefinition(),request,"siteArrayList",new Long(0));
			Map siteHash = FDHdServiceDeskUtil.getInstance().getAllSite();
			if(siteHash.size()>0){
				request.setAttribute("ShowSite", "true");
			}
			TreeMap techHash = FDHdServiceDeskUtil.getInstance().getAllTechnicianAsTree(FDHdServiceDeskUtil.getInstance().getUserId());
			FDHdServiceDeskUtil.getAsArrayListTM(techHash,request,"technicianArrayList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ORs one TEMPLATEID equality per id, so ["3","7"] gives TEMPLATEID=3 OR TEMPLATEID=7. An
	 * empty array returns null, and a non-numeric id throws NumberFormatException.
	 */
	private Criteria getCriteria(String[] checkbox){
			
		Criteria criteria = null;
		for(int i=0; i<checkbox.length; i++){
			logger.log(Level.INFO,"The selected request template id is {0}",checkbox[i]);
			Criteria c = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"),new Long(checkbox[i]), QueryConstants.EQUAL);
			if(criteria != null){
				criteria = criteria.or(c);
			}else{
				criteria = c;
			}
		}
		logger.log(Level.INFO," criteria {0}",criteria);
		return criteria;		
	}
	
	/**
	 * Asks HdAdminUtil to put the "template" list data on the request. Errors are only logged, so
	 * the caller still forwards to a page even without list data.
	 */
	private void getDataForListView(HttpServletRequest lRequest){
		try {
			HdAdminUtil.getInstance().setCVToRequest("template", lRequest);		
		} 
		catch (Exception dae) {
			logger.log(Level.SEVERE," Exception while trying to get the template List.",dae);
		}
	}
}
