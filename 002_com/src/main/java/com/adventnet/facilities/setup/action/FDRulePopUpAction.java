/*
 * Serves the value popup for a rule criterion. The numeric selVal from RulePopUpForm picks which
 * field the rule tests, and the action then decides whether the popup shows a text box or a select
 * box of choices. Built-in fields use codes 1 to 15 and 33 and up, user defined work order fields
 * use 16 to 31, and code 35 (site) is answered only when ITIL is enabled. Any choice list found is
 * stored in the request as itemArrayList. The action then forwards to the textBox or selectBox
 * mapping, adding the localized criterion name and the caller's element1, element2, from and mode
 * parameters to the URL.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.setup.form.RulePopUpForm;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDRulePopUpAction extends Action {

	private static Logger logger = Logger.getLogger(FDRulePopUpAction.class.getName());
	private HdServiceDeskUtil sdUtil = null;
	private AssetUtil assetUtil = null;
    /**
     * The asset and service desk utility singletons are fetched once per action instance and
     * reused by execute.
     */
    public FDRulePopUpAction() throws Exception{
        assetUtil = AssetUtil.getInstance();
        sdUtil = HdServiceDeskUtil.getInstance();
    }

        public ActionForward execute(ActionMapping mapping,ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {

                logger.log(Level.INFO,"Inside FDRulePopUpAction ......... ");
                RulePopUpForm f = (RulePopUpForm)form;

		String selVal = f.getSelVal();
		logger.log(Level.INFO," selVal : {0}",selVal);
		
		String criteria = null;
		// Stays textBox unless a non-empty choice list is found below; it names the forward used
		// at the end.
		String popup = "textBox";
		String element1 = request.getParameter("element1");
		String element2 = request.getParameter("element2");
		String from = request.getParameter("from");
		String mode = request.getParameter("mode");
		// Each caller parameter is URL encoded. A missing one is encoded from
		// String.valueOf(null), so it is sent as the text null rather than left out.
		String urlStr = "&element1="+encodeParam(element1)+"&element2="+encodeParam(element2)+"&from="+encodeParam(from)+"&mode="+encodeParam(mode);
		logger.log(Level.INFO," urlStr "+urlStr);

		try{
			// An empty or missing selVal skips the lookup and leaves criteria null, so the forward
			// path gets no query string. A non-numeric value throws NumberFormatException, which
			// the catch below logs.
			if(selVal != null && !selVal.equals("")){
				int selValInt = (new Integer(selVal)).intValue();
				logger.log(Level.INFO," selValInt : {0}",new Integer(selValInt));
				Map hash = new Hashtable();
				Vector udfVec = HdServiceDeskUtil.getInstance().getUserDefinedFields4BR("WorkOrder_Fields");

				// && binds tighter than ||, so this reads as (1 to 15) or (33 and up). Codes 1 to
				// 5 set only the label and keep hash empty, which gives a text box; codes 6 to 15
				// also load a choice map. Codes 32 and 35 match no branch here.
				if(selValInt > 0 && selValInt < 16 || selValInt >= 33){
					if(selValInt == 1){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.sender");
					}else if(selValInt == 2){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.recipient");
					}else if(selValInt == 3){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.cc");
					}else if(selValInt == 4){
						criteria =ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.title");
					}else if(selValInt == 5){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.desc");
					}else if(selValInt == 6){
						hash = sdUtil.getAllUser();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.reqname");
					}else if(selValInt == 7){
						hash = sdUtil.getOrgDepartments();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept");
					}else if(selValInt == 8){
						hash = assetUtil.getAllWorkstation();
						criteria =ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.workstation");
					}else if(selValInt == 9){
						hash = WorkOrderUtil.getInstance().priorityDefinition();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.priority");
					}else if(selValInt == 10){
						hash = WorkOrderUtil.getInstance().categoryDefinition();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.category");
					}
					else if(selValInt == 11){
						hash = WorkOrderUtil.getInstance().levelDefinition();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.level");
					}
					else if(selValInt == 12){
						hash = WorkOrderUtil.getInstance().modeDefinition();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.mode");
					}
					else if(selValInt == 13){
						hash = WorkOrderUtil.getInstance().statusDefinition();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.status");
					}
					else if(selValInt == 14){
						hash = QueueUtil.getInstance().getAllQueues();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.queue");
					}
					else if(selValInt == 15){
						hash = sdUtil.getAllTechnician();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.technician");
					}
					else if(selValInt == 33){
						hash = WorkOrderUtil.getInstance().popupSubCategoryDefinition();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.subcategory");
					}
					else if(selValInt == 34){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.item");
						hash = WorkOrderUtil.getInstance().popupItemDefinition();
					}
					else if(selValInt == 36){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.itil.common.urgency");
						hash = SDUtil.urgencyDefinition();
					}
					else if(selValInt == 37){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.problem.impact");
						hash = SDUtil.impactDefinition();
					}
					else if(selValInt == 38){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requesttype");
						hash = SDUtil.requestTypeDefinition();
					}
					else if(selValInt == 39){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.craftperson");
						hash = FDAssetUtil.getInstance().getAllCraftPerson();
					}
					else if(selValInt == 40){
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.worktrade");
						hash = FDAssetUtil.getInstance().getAllWorkTrades();
					}
				}else if(selValInt>15 && selValInt<32){
					// user defined fields
					logger.log(Level.INFO," udfVec "+udfVec);
					// The user defined field data is read by fixed positions, used in parallel by
					// the index i: 1 holds display aliases, 3 column names, 5 field types, 7 a map
					// from column name to pick list values, and 8 each field's selection code.
					Vector aliasVec = (Vector)udfVec.get(1);
					Vector columnVec = (Vector)udfVec.get(3);
					Vector fieldTypeVec = (Vector)udfVec.get(5);
					Map colNameVsPickListValues = (Map)udfVec.get(7);
					Vector selValueVec = (Vector)udfVec.get(8);

					logger.log(Level.INFO," selValInt "+selValInt);
					// Finds the field whose selection code equals selVal and stops at the first
					// match; if the third entry of selValueVec is "18" and selVal is 18, the third
					// alias becomes the criterion label.
					for(int i=0; i<aliasVec.size();i++){
						int tempInt = (new Integer((String)selValueVec.get(i))).intValue();
						logger.log(Level.INFO," tempInt "+tempInt);
						String fieldType = (String)fieldTypeVec.get(i);
						logger.log(Level.INFO," fieldType "+fieldType);
						
						if(tempInt == selValInt){
							criteria = (String)aliasVec.get(i);
							logger.log(Level.FINE," criteria "+criteria);
							if(fieldType.equals("Pick List")){
								String colName = (String)columnVec.get(i);
								Vector pickListVec = (Vector)colNameVsPickListValues.get(colName);
								if(pickListVec != null && pickListVec.size() >0){
									String temp = (String)pickListVec.get(0);
									// A leading "-" entry is removed before the list is offered as
									// choices; this changes the vector held inside udfVec itself.
									if(temp != null && temp.equals("-")){
										pickListVec.remove(0);
									}
								}
								// Only a pick list with values left switches to a select box; an
								// empty one stays a text box.
								if(pickListVec != null && pickListVec.size() > 0){
									popup = "selectBox";	
									HdServiceDeskUtil.getAsArrayList(pickListVec,request,"itemArrayList");
								}
								break;
							}else if(fieldType.equals("Numeric Field")){
								// Numeric fields keep the text box but pass the value type to the
								// popup as propType=long.
								urlStr = urlStr + "&propType=long";
								logger.log(Level.INFO," urlStr "+urlStr);
							}
							break;
						}
					}	
				}
				// Site (35) is checked after the ranges above, so it gets its list and label only
				// when ITIL is enabled; otherwise it ends with no criterion.
				if(HdServiceDeskUtil.getInstance().isITILEnabled()){
				   if(selValInt == 35){
						hash = sdUtil.getAllSite();
						criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.site");
						logger.log(Level.INFO,"site list : "+hash);
					}
				}

				logger.log(Level.INFO,"hash::::::::::::{0}",hash);
				// Any non-empty map from the built-in branches turns the popup into a select box
				// and publishes the map as the itemArrayList request attribute.
				if(hash.size() > 0){
					popup = "selectBox";
					HdServiceDeskUtil.getAsArrayList(hash,request,"itemArrayList");
				}

				logger.log(Level.INFO," criteria : {0}",criteria);
			}
		}catch(Exception e){
			// Errors are only logged; the forward below is still built from whatever criteria and
			// popup were set before the failure.
			String message = "Error occured while trying to get "+criteria+"list.";
			logger.log(Level.SEVERE,message,e);
		}
		
		// Rebuilds the forward from the chosen mapping's path. For example, with the criterion
		// "Sender Name" the path gains ?criteria=Sender+Name followed by urlStr; with no criterion
		// the bare path is used and urlStr is dropped.
		ActionForward af =  mapping.findForward(popup);
		String path = af.getPath();
		if(criteria != null){
			try{
				path = path + "?criteria=" + URLEncoder.encode(criteria,"UTF-8") + urlStr;
			}catch(UnsupportedEncodingException  use){
				// Should UTF-8 encoding be reported as unsupported, the label is appended without
				// encoding.
				path = path + "?criteria=" + criteria + urlStr;
			}
		}
		ActionForward newAF = new ActionForward(path);
		return newAF;
        }

	/**
	 * Encodes a value as UTF-8 URL form data; null becomes the string null, and an encoding
	 * failure gives an empty string.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException use) {
			return "";
		}
	}

}
