/*
 * Supplies the value list for a rule-criterion popup, choosing the data by the criterion number in
 * selVal and, in auto-action mode, by the accounts selected. execute decodes the account list and
 * site, fills a map for the criteria it handles, and exposes it as the request's itemArrayList.
 * Unhandled criteria, archive requests and technician auto-assign category lookups go to the
 * parent action. In 'forautoaction' mode the result goes to the ruleDiv forward with its values in
 * one map. Otherwise the textBox or selectBox forward gets the encoded criterion label and echo
 * parameters appended.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.setup.form.RulePopUpForm;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.utils.HdCMDBUtil;
import com.calvodex.servicedesk.utils.MSPTechAutoAssignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPRulePopupAction extends RulePopUpAction{
	private static final Logger LOGGER = Logger.getLogger(MSPRulePopupAction.class.getName());
	private AssetUtil assetUtil = null;
	public MSPRulePopupAction() throws Exception{
		super();
		assetUtil = AssetUtil.getInstance();
	}

	@Override
	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest  request, HttpServletResponse  response) {
		RulePopUpForm f = (RulePopUpForm)form;
		String selVal = f.getSelVal();
		LOGGER.log(Level.INFO, " selVal : {0}",selVal);
		String criteria = null;
		String popup = "textBox";
		// Archive requests clear MSPThreadLocal before delegating and do not restore it, unlike
		// the category branch below.
		if("true".equals(request.getParameter("isArchive"))){
			MSPThreadLocal.set(null);
			return super.execute(mapping, form, request, response);
		}
		
		Long accountID = null;

		String siteIDStr = request.getParameter("siteID");

		String element1 = request.getParameter("element1");
		String element2 = request.getParameter("element2");
		String from = request.getParameter("from");
		String mode = request.getParameter("mode");
        String critId=request.getParameter("critId");

		boolean handled = false;
        String customtriggerAllAccounts="";
        String accsList="";
        Long[] accs=null;
        // The mode parameter must be present; a missing one throws here, before the try. Selected
        // accounts arrive joined by '#----#', so '3#----#7' yields accs {3, 7}. An empty list
        // leaves accs null. A non-null customtriggerAllAccounts means all accounts, and the
        // branches below test it first.
        if(mode.equals("forautoaction")){
		    
            customtriggerAllAccounts=request.getParameter("customtriggerAllAccounts");
      		accsList=request.getParameter("accountsList");
		 if(!accsList.equals("")){
		  String[] accountsList= accsList.split("#----#");
		    accs=new Long[accountsList.length];
		    for(int i=0;i<accountsList.length;i++){
		        accs[i]=Long.valueOf(accountsList[i]);
		      }
       }
		
		}
	
		// Echo parameters for the non-auto-action forward. encodeParam turns a missing value into
		// the text 'null'.
		String urlStr = "&element1="+encodeParam(element1)+"&element2="+encodeParam(element2)+"&from="+encodeParam(from)+"&mode="+encodeParam(mode);
		LOGGER.log(Level.INFO, " urlStr "+urlStr);

		Long siteID = null;
        // 'null' and '-1' both mean no site, which leaves siteID and accountID null.
        if (siteIDStr!=null && !siteIDStr.equals("null") && !siteIDStr.equals("-1")) {
        	siteID = new Long(siteIDStr);
        }

		try {
			if(siteID!=null) {
        		accountID = AccountUtil.getInstance().getAccountForSite(siteID);
        	}
			SDResourceBundle bundle = new SDResourceBundle(request);
			if ((selVal!=null) && (!selVal.equals("")))
			{
				// A non-numeric selVal throws here and is caught below. handled stays false, so
				// the parent action serves the request.
				int selValInt = new Integer(selVal).intValue();
				Map hash = (Map)new Hashtable();

				// Only 1 to 15, 49 and above, and the account option reach the branches below.
				// Zero, negatives and the other values skip to the parent.
				if((selValInt>0 && selValInt<16) || selValInt >= 49 || selValInt == MSPTechAutoAssignUtil.accountOption) {

					// Requesters are loaded for the site only when siteID differs from the default
					// site id. Otherwise hash stays empty and no itemArrayList is set.
					if (selValInt == 6) {     //Requester

	        			handled = true;	
						if(siteID != ServiceDeskUtil.getInstance().getDefaultSiteId())
				        {    
				        	hash = ServiceDeskUtil.getInstance().getRequestersForSites(new Object[]{siteID});                		        
				        }
						criteria = bundle.getString("sdp.requests.common.reqname");
					}
					else if (selValInt == 7 && mode.equals("forautoaction")) {      //Department
                            handled = true;
                  if(customtriggerAllAccounts!= null){
                    hash = MSPDeskUtil.getInstance().getDepartmentsForAccounts(null);
                  }else if(accs != null){
                      hash = MSPDeskUtil.getInstance().getDepartmentsForAccounts(accs);
                        }else{
                      	hash= ServiceDeskUtil.getInstance().getDepartmentsForSLA(null);
                  }  
					}
					else if (selValInt == 8) {        //CI

						handled = true;
						// From a rule in auto-action mode, the CIs follow the account choice, and
						// hash stays empty with neither. From a rule otherwise, they are the
						// site's CIs. Any other caller gets the CIs in the user's site.
						if(from != null && from.equalsIgnoreCase("rule")){
							if(mode.equals("forautoaction")){
                               if(customtriggerAllAccounts!= null){
                               hash = HdCMDBUtil.getInstance().getAllCIsInUserSite();
                                   }else if(accs != null){
                            hash = MSPCMDBUtil.getInstance().getAssetCIsForAccounts(accs);
                                     }
								}else{
                            hash =  MSPCMDBUtil.getInstance().getAllCIs(siteID);
                                  }
							}else{
							hash = HdCMDBUtil.getInstance().getAllCIsInUserSite();
						}
						criteria = bundle.getString("sdp.helpdesk.common.cis");
					}
					else if (selValInt == 10) {     //Category

						// Technician auto-assign takes categories from the parent. The
						// MSPThreadLocal map is cleared for that call and put back afterwards, so
						// the thread keeps its value for the rest of the request.
						if("true".equals(request.getParameter("isTechAutoAssign"))){
							HashMap map = MSPThreadLocal.get();
							MSPThreadLocal.set(null);
							ActionForward af = super.execute(mapping, form, request, response);
							MSPThreadLocal.set(map);
							return af;
						}
						handled = true;
						if(mode.equals("forautoaction")){
					if(customtriggerAllAccounts!= null){
						hash = WorkOrderUtil.getInstance().categoryDefinition();
                       }else if(accs != null){
					
                    hash = MSPDeskUtil.getInstance().getCategoryHash(accs,true,true);					
                             }
                            }else{
                      hash = MSPDeskUtil.getInstance().getCategoryHash(accountID,true,true);
                            }
						criteria = bundle.getString("sdp.requests.common.category");
					}
	        		else if (selValInt == MSPTechAutoAssignUtil.accountOption) { //To make the Support Accounts list available in Tech Auto Assign
	        			// Only SDAdmin users get the account list. Others still get a selectBox,
	        			// with no items.
	        			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
							hash = AccountUtil.getInstance().getAllAccounts_ReadOnly();
	        			}criteria = bundle.getString("sdp.requests.common.account");
	        			handled = true;
	        		}
					else if (selValInt == 14) {  //Queue

						if(mode.equals("forautoaction")){
                    if(customtriggerAllAccounts!= null){
                         hash = MSPDeskUtil.getInstance().getQueueListForAccounts(null);
                       }else if(accs != null){
                          hash = MSPDeskUtil.getInstance().getQueueListForAccounts(accs);

                         }else{
							// getAllQueues(null) keeps queues whose SITEID is null. Outside
							// auto-action mode the popup's site filters them.
							hash = getAllQueues(null);
                          }
						}else{
                          hash = getAllQueues(siteID);
                          }
						criteria = bundle.getString("sdp.requests.common.queue");
						handled = true;
					}
					else if (selValInt == 15) {   //technician
						// Technicians are handled only in auto-action mode or when element1 names
						// SDArchiveConfigForm; other callers go to the parent. Specific accounts
						// limit the list to those accounts' technicians for the current user.
						criteria = bundle.getString("sdp.requests.common.technician");
						if(mode.equals("forautoaction")){
                          if(accs != null&& customtriggerAllAccounts ==null){
                               hash = AccountUtil.getInstance().getAccountTechs(accs,ServiceDeskUtil.getInstance().getUserId());
                          }else if(customtriggerAllAccounts != null){
                              hash = ServiceDeskUtil.getInstance().getAllTechnician();
                          }
                          handled = true;	
						}else if(request.getParameter("element1")!= null && request.getParameter("element1").contains("SDArchiveConfigForm")){
							hash=  ServiceDeskUtil.getInstance().getAllTechnician();
							handled = true;
						}
					}else if (selValInt == 49) { // Sub-Category 
						handled = true;
						if(mode.equals("forautoaction")){
							if(customtriggerAllAccounts!= null){
								hash = WorkOrderUtil.getInstance().popupSubCategoryDefinition();          
                            }else if(accs != null){
								hash = MSPDeskUtil.getInstance().getSubCategoryHash(accs,true);
							 }
                            }else{
								hash = (HashMap) MSPDeskUtil.getInstance().getSubCategoryHash(accountID,true);
								}
						criteria = bundle.getString("sdp.common.subcategory");       

					}
					else if (selValInt == 50) {  // Item 
						criteria = bundle.getString("sdp.common.item");
						handled = true;
						if(mode.equals("forautoaction")){
                              if(customtriggerAllAccounts!= null){
                                hash = WorkOrderUtil.getInstance().popupItemDefinition();
                             }else if(accs != null){
                               hash = MSPDeskUtil.getInstance().getItem(accs);
                                 }
                              }else{
                              hash = MSPDeskUtil.getInstance().getItem(accountID);
                              }
					}else if (selValInt == 54)   //site
					{

					  criteria = bundle.getString("sdp.requests.common.site");
					  // Sites are listed with their account names, except when auto action targets
					  // specific accounts; then hash stays empty.
					  if(!(mode.equals("forautoaction")) ||(mode.equals("forautoaction") && customtriggerAllAccounts != null )){
				      hash = ServiceDeskUtil.getInstance().getAllSite(true);
				      hash = AccountUtil.getInstance().getSiteHashWithAccountName(hash);
				      }
					  handled = true; 
					}
					else if(selValInt == 500) { //Mark request as

	        			handled = true;
	        			criteria = bundle.getString("sdp.msp.requests.markings.list.title");
	        			hash =MSPDeskUtil.getInstance().getHashForMarkRequestAs();
	        			
	        		}
					else if(selValInt == 501) { //Contract
						handled= true;
						criteria = bundle.getString("sdp.header.contract");
						hash= MSPBillingUtil.getInstance().getActiveContractNamesHash();
					}

					// Every handled criterion is in this range, so unless an exception intervenes
					// the popup becomes a selectBox. An empty hash switches the popup but
					// publishes no itemArrayList.
					if(((selValInt >=6) && (selValInt <= 15)) || ((selValInt >= 49)  && (selValInt <= 54))  || selValInt == 500 || selValInt == 501 || selValInt == MSPTechAutoAssignUtil.accountOption) 
					{ 
						popup = "selectBox";
						// Place the available item in the arraylist and send it to page
						if (hash.size()>0) {
							HdServiceDeskUtil.getAsArrayList(hash,request,"itemArrayList");				
						}
					}
				}
			}
		}
		catch(Exception e) {
			// A loading failure is only logged. If handled was already set, the forward still goes
			// out with the criteria and popup reached so far, which may still be textBox.
			String message= "Error occured while trying to get "+criteria+"list.";
			LOGGER.log(Level.SEVERE,message,e);	
		}

		if (handled ) {
			// Auto-action mode renders inline through ruleDiv, with everything the page needs in
			// one map under 'values'.
			if("forautoaction".equals(mode)) {
				HashMap attrVals = new HashMap();
				attrVals.put("criteria", criteria);
				attrVals.put("critId", critId);
				attrVals.put("selVal", selVal);
				attrVals.put("element1", element1);
				attrVals.put("element2", element2);
				attrVals.put("from", from);
				attrVals.put("mode", mode);
				attrVals.put("popup", popup);

				request.setAttribute("values",attrVals);
				return mapping.findForward("ruleDiv");
			}
			ActionForward af = mapping.findForward(popup);
			String path = af.getPath();
			// With the label 'Category' the path becomes
			// path?criteria=Category&element1=...&mode=... . Without a label no query string is
			// added.
			if(criteria!=null){
				try{
					path = path+"?criteria="+URLEncoder.encode(criteria,"UTF-8")+urlStr;
				}catch(UnsupportedEncodingException use){
					path = path+"?criteria="+criteria+urlStr;
				}
			}

			ActionForward newAF = new ActionForward(path);
			return newAF;
		}
		else {
			return super.execute(mapping, form, request, response);
		}

	}
	
	

	/**
	 * A null value becomes the literal 'null'. UTF-8 is a charset every Java platform must
	 * support, so the IllegalStateException is not expected.
	 */
	private static String encodeParam(String value) {
		try{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}catch(UnsupportedEncodingException use){
			throw new IllegalStateException(use);
		}
	}

	/**
	 * Builds a queue id to name table from rows whose SITEID equals siteID. The DataObject is
	 * fetched with the original siteID, and -1 is mapped to null only for the row filter,
	 * selecting queues without a site. An empty DataObject, or one without QueueDefinition, gives
	 * an empty table.
	 */
	private Hashtable getAllQueues(Long siteID) throws Exception {
		Hashtable allQueue = new Hashtable();
		com.adventnet.persistence.DataObject doObj = QueueUtil.getInstance().getAllQueuesDO(siteID);     
		if(siteID!=null && siteID.equals(new Long(-1)))
        {
            siteID = null;
        }

		if (!doObj.isEmpty() && doObj.containsTable("QueueDefinition")) {

			// 0 is the equality comparator
			Criteria crit = new Criteria(new Column("QueueDefinition","SITEID"),siteID,0);
			java.util.Iterator it = doObj.getRows("QueueDefinition",crit);
			while (it.hasNext()) {
				com.adventnet.persistence.Row row = (com.adventnet.persistence.Row)it.next();
				allQueue.put((Long)row.get("QUEUEID"),(String)row.get("QUEUENAME"));
			}
		}
      		
		return allQueue;
	}


}
