/*
 * Serves the purchase-order screens of a Struts web application by dispatching on the "module"
 * request parameter inside one execute method. Most branches call POUtil or ServiceDeskUtil, write
 * a small XML or HTML reply straight to the response and return null, so no forward follows. The
 * other branches set request attributes and form fields and return the forward named by module,
 * which some of them rename before returning. The fallback branch fills the PurchaseOrderForm for
 * a new or a viewed order, using setPODetails and reflection over numbered user-defined-field
 * setters described by ColumnAliases rows. escapeMarkup guards values inserted into the XML and
 * template output.
 */
package com.adventnet.servicedesk.purchase.action;

import cb.jdynamite.JDynamiTe;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.purchase.form.PurchaseOrderForm;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.util.POSettingsUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action for the purchase module; each instance holds one ServiceDeskUtil reference,
 * obtained once in the constructor and used by every request it handles.
 */
public class PurchaseOrderAction extends CommonAction {		

	private static Logger logger = Logger.getLogger(PurchaseOrderAction.class.getName());
	/**
	 * Set by the constructor and read by execute and setPODetails for the module check, the
	 * logged-in user, the default currency and organization details.
	 */
	private ServiceDeskUtil sdUtil = null;

	/**
	 * The constructor declares Exception because ServiceDeskUtil.getInstance may throw, so
	 * building this action fails outright if that lookup fails.
	 */
	public PurchaseOrderAction() throws Exception {
		sdUtil = ServiceDeskUtil.getInstance();
	}	

	/**
	 * Returns null for every branch that writes its own response and for a disabled module;
	 * otherwise it returns mapping.findForward(module), where module is either the request value
	 * or a name substituted by the branch.
	 */
	public ActionForward execute ( ActionMapping mapping,
			ActionForm form,
			HttpServletRequest req,
			HttpServletResponse res) 
	throws Exception { 

		// When the Purchase module is disabled, this code returns null before any output or
		// forward, so the request ends with whatever the container sends by default.
		if(!sdUtil.isModuleEnabled("Purchase")) {
			return(null);
		}
		// A failure in the shared CommonAction setup is only printed, and handling of the request
		// still continues.
		try {
			super.execute(mapping,form,req,res);
		} catch(Exception e) {
			e.printStackTrace();
		}

		logger.log(Level.INFO," Inside PurchaseOrderAction ");
		// Read once here and reused by the approval, receive, mail and save branches, so every
		// branch acts as the same user.
		Long loggedUser = sdUtil.getLoggedInUserID(req);
		req.setAttribute("searchModule", "Purchase");
		String module = req.getParameter("module");
		// Interning lets every branch below compare module with string literals by identity (==),
		// because Java interns literals; without it no request value would equal any literal and
		// every request would land in the fallback branch. A missing parameter stays null, matches
		// no literal and also reaches the fallback branch, which then forwards to "POGeneral".
		if(module != null) {
			module = module.intern();
		}
		System.out.println(" module = "+module);
		try { 
			// The cast is inside the outer try, so a form of the wrong type ends in the outer
			// catch, which adds a failure message and forwards under the unchanged module name.
			PurchaseOrderForm f = (PurchaseOrderForm)form;    
			// This list view needs no data from this action; it reaches the forward at the end
			// with its own name and the tab attribute.
			if("purchaseOrderListView" == module) {
				// nothing to prepare; forwarded as is
			} else if("add_site_details" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				// Starts at -1, so the reply still carries status 200 with site_id -1 when the
				// returned DataObject has no AaaOrganization table.
				Long site_id = new Long(-1);
				try {
					String site = req.getParameter("site");
					String region = req.getParameter("region");
					String door = req.getParameter("door");
					String street = req.getParameter("street");
					String landmark = req.getParameter("landmark");
					String city = req.getParameter("city");
					String pcode = req.getParameter("pcode");
					String state = req.getParameter("state");
					String country = req.getParameter("country");	
					// All nine address parts are passed as read, and any of them may be null if
					// the request omits it.
					DataObject siteObj = (new POUtil()).addSiteDetails(site,region,door,street,landmark,city,pcode,state,country);
					System.out.println("DEV = "+siteObj);
					if(siteObj.containsTable("AaaOrganization")) { //No I18N
						Row org1 = siteObj.getFirstRow("AaaOrganization"); //No I18N
						site_id = (Long)org1.get("ORG_ID"); //No I18N
					}
				} catch(Exception e) {
					e.printStackTrace();
					// A failure is reported only as status 500 inside the XML body; the HTTP
					// status code is not changed here.
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("<site_id>"+site_id+"</site_id>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("add_new_product" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				// The result element is opened before the try, so both the success path and the
				// failure path close the same element.
				pout.print("<result>");
				try {
					String name = req.getParameter("componentName"); //No I18N
					String desc = req.getParameter("description"); //No I18N
					String mfg = req.getParameter("manufacturer"); //No I18N
					String compType = req.getParameter("componentType"); //No I18N
					String wsType = req.getParameter("wsType"); //No I18N
					String partNo = req.getParameter("partNo"); //No I18N
					String isSWsel = req.getParameter("isSoftwareSelected"); //No I18N
					// Several software ids may come in as repeated parameters; the call receives
					// null when none are sent.
					String[] softwareList = req.getParameterValues("associatedSoftwareList"); //No I18N
					String vendorId = req.getParameter("vendorID"); //No I18N
					String price = req.getParameter("price"); //No I18N
					DataObject dObj = (new POUtil()).addNewProduct(name,desc,mfg,compType,wsType,partNo,isSWsel,softwareList,price,vendorId);
					// When the returned DataObject has no ComponentDefinition table, the reply is
					// an empty result element with no status.
					if(dObj.containsTable("ComponentDefinition")) { //No I18N
						Row compRow = dObj.getFirstRow("ComponentDefinition"); //No I18N
						pout.print("<status>200</status>"); //No I18N
						pout.print("<item_id>"+compRow.get("COMPONENTID")+"</item_id>"); //No I18N
						pout.print("<item_name>"+escapeMarkup(compRow.get("COMPONENTNAME"))+"</item_name>"); //No I18N
					}
				} catch(Exception e) {
					e.printStackTrace();
					pout.print("<status>500</status>"); //No I18N
					pout.print("</result>");
					pout.close();
					return(null);
				}
				pout.print("</result>");
				pout.close();
				return(null);
			} else if("show_add_new_product_page" == module) { //No I18N
				try {
					req.setAttribute("currency",sdUtil.getDefaultCurrency()); //No I18N
				} catch(Exception e) {
					e.printStackTrace();
					req.setAttribute("currency","$"); //No I18N
				}
				try {
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), req, "componentTypeArrayList"); //No I18N
				} catch(Exception ex) {
					ex.printStackTrace();
					ServiceDeskUtil.addFailureMessage(req,"Problem occured while trying to get Product Type(s). Couldn't perform action on Products.",true); //No I18N
				}

				try {
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSW(), req, "softwareList"); //No I18N
				} catch(Exception e) {
					String message = "Problem occured while trying to get Software. Couldn't perform action on Products."; //No I18N
					logger.log(Level.SEVERE,message,e);
					ServiceDeskUtil.addFailureMessage(req,message,true);
				}
				// The popup is served under a different forward name than the one requested.
				module = "productPopUpPage"; //No I18N
			} else if("update_top_menu" == module) { //No I18N
				res.setContentType("text/plain"); //No I18N
				res.setCharacterEncoding("UTF-8");
				try {
					POUtil putil = new POUtil();
					String poId = req.getParameter("poId"); //No I18N
					DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder",new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,QueryConstants.EQUAL)); //No I18N
					Row poRow = poDO.getFirstRow("PurchaseOrder"); //No I18N
					req.setAttribute("PO_STATUS",putil.getStatusName((Long)poRow.get("STATUSID"))); //No I18N
					Long createdBy = (Long)poRow.get("OWNERID"); //No I18N
					// Only a user who is allowed to approve and did not create the order gets the
					// approve option, so owners never approve their own orders through this flag.
					if(putil.canApprovePO(poId,loggedUser) == true && createdBy.equals(loggedUser) == false) {
						req.setAttribute("LOGGED_USER_CAN_APPROVE","true");
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					req.setAttribute("error",ex.getMessage());
				}
			} else if("get_vendor_items" == module) { //No I18N
				String vendorid = req.getParameter("vendorid"); //No I18N
				res.setContentType("text/plain"); //No I18N
				res.setCharacterEncoding("UTF-8");
				try {
					POUtil putil = new POUtil();
					req.setAttribute("vendorItems",(putil.getAllComponents(new Long(vendorid),null))); //No I18N
					String poId = req.getParameter("poId"); //No I18N
					// Supplying poId switches the fragment to view mode and adds the products
					// already chosen for that order and its attachments.
					if(poId != null) {
						req.setAttribute("mode","view"); //No I18N
						putil.setPOSelectedProductInfo(poId,req,vendorid);
						req.setAttribute("ATTACH_DETAILS",putil.getAttachments(poId)); //No I18N
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					req.setAttribute("error",ex.getMessage());
				}
			} else if("received_items" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				String status = null;
				try {
					// The status string returned by receiveItems is echoed back to the client in
					// mstatus.
					status = (new POUtil()).receiveItems(req,sdUtil,loggedUser);
				} catch(Exception e) {
					e.printStackTrace();
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("<error>"+escapeMarkup(e.getMessage())+"</error>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("<mstatus>"+escapeMarkup(status)+"</mstatus>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("merge_po" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				try {
					(new POUtil()).mergePurchaseOrder(req.getParameter("mergeto"),req.getParameterValues("mergepos")); //No I18N
				} catch(Exception e) {
					e.printStackTrace();
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("<error>"+escapeMarkup(e.getMessage())+"</error>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("show_history" == module) { //No I18N
				// This branch has no inner try, so a failure while building the history goes to
				// the outer catch and then to the "show_history" forward rather than to an XML
				// error.
				PrintWriter pout = res.getWriter();
				res.setContentType("text/html"); //No I18N
				res.setCharacterEncoding("UTF-8");
				String po_id = req.getParameter("poID"); //No I18N
				DataObject dObj = (new POUtil()).getPOHistory(po_id);					
				JDynamiTe dynamiTe = new JDynamiTe();
				// The template file is read from custom/customtemplate under the directory in the
				// jboss.home.dir system property.
				dynamiTe.setInput(System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"pohistory.html"); //No I18N
				if (dObj.containsTable("POHistory")) {//No I18N
					Iterator rows = dObj.getRows("POHistory"); //No I18N
					while(rows.hasNext()) {
						Row row = (Row)rows.next();
						// The id of whoever acted is replaced by the matching AaaUser first name
						// when that row is present in the same DataObject; otherwise the raw id
						// string is shown.
						String doneBy = row.get("OPERATIONOWNERID").toString(); //No I18N
						Criteria c = new Criteria(new Column("AaaUser","USER_ID"),doneBy,QueryConstants.EQUAL); //No I18N
						Iterator it = dObj.getRows("AaaUser",c); //No I18N
						if(it.hasNext()) {
							Row userRow = (Row)it.next();
							doneBy = (String)userRow.get("FIRST_NAME"); //No I18N
						}
						c = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),row.get("PURCHASEORDERID"),QueryConstants.EQUAL); //No I18N
						it = dObj.getRows("PurchaseOrder",c); //No I18N
						if(it.hasNext()) {
							Row userRow = (Row)it.next();
							dynamiTe.setVariable("PONAME",escapeMarkup(userRow.get("PONAME"))); //No I18N
							dynamiTe.setVariable("POCUSTOMID",escapeMarkup(userRow.get("POCUSTOMID")));
						}
						// Uses a 12-hour clock (hh) with no AM/PM marker, so morning and evening
						// times look alike.
						String operationalTime = (new SimpleDateFormat("dd-MMM-yyyy hh:mm")).format(new Date(((Long)row.get("OPERATIONTIME")).longValue())); //No I18N
						dynamiTe.setVariable("HISTORYINFO",(new POUtil()).getHistoryInfo(dObj,(Long)row.get("HISTORYID"),doneBy,operationalTime)); //No I18N
						// Each call adds one filled copy of the POHISTORY_DETAILS block, giving
						// one block per history row in iteration order.
						dynamiTe.parseDynElem("POHISTORY_DETAILS"); //No I18N
					}
				}	
				// The whole template is parsed only after all dynamic blocks are added, so the
				// output holds every row.
				dynamiTe.parse();
				pout.print(dynamiTe.toString());
				pout.close();
				return(null);
			} else if("get_custom_po_number" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/html"); //No I18N
				res.setCharacterEncoding("UTF-8");
				String[] po_id = req.getParameterValues("poID"); //No I18N
				JDynamiTe dynamiTe = new JDynamiTe();
				dynamiTe.setInput(System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"mergepurchaseorder.html"); //No I18N
				dynamiTe.setVariable("TITLE","Selected POs"); //No I18N
				dynamiTe.setVariable("MESSAGE","Merge selected POs to"); //No I18N
				dynamiTe.setVariable("MERGEPO_TEXT","Merge"); //No I18N
				dynamiTe.setVariable("CLOSE_TEXT","Close"); //No I18N
				DataObject dObj = (new POUtil()).getPurchaseOrderDO(po_id);
				if(dObj.isEmpty() == false && dObj.containsTable("PurchaseOrder") == true) { //No I18N
					Iterator rows = dObj.getRows("PurchaseOrder"); //No I18N
					while(rows.hasNext()) {
						Row row = (Row)rows.next();
						dynamiTe.setVariable("PURCHASEORDERID",row.get("PURCHASEORDERID").toString()); //No I18N
						dynamiTe.setVariable("POCUSTOMID",escapeMarkup(row.get("POCUSTOMID").toString())); //No I18N
						dynamiTe.parseDynElem("PO_DETAILS"); //No I18N
						
					}
				}
				dynamiTe.parse();
				pout.print(dynamiTe.toString());
				pout.close();
				return(null);
			} else if("delete_po" == module) { //No I18N
				// Order ids arrive as the repeated "checkbox" parameter from the list view.
				String[] po_id = req.getParameterValues("checkbox"); //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				try {
					(new POUtil()).deletePurchaseOrder(po_id);
				} catch(Exception e) {
					e.printStackTrace();
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("update_list_view" == module) { //No I18N
				// nothing to prepare; forwarded as is
			} else if("get_vendor_details" == module) { //No I18N
				String vendorid = req.getParameter("vendorid"); //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				Hashtable vendor = null;
				try {
					// Any failure here, including a missing or non-numeric vendorid, gives only
					// status 500 with no error text.
					vendor = sdUtil.getOrganizationDetails(new Long(vendorid));
				} catch(Exception ex) {
					ex.printStackTrace();
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				POUtil putil = new POUtil();
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("<name>"+escapeMarkup(putil.checkEmptyValue(vendor.get("NAME")))+"</name>"); //No I18N
				// The vendor address parts are joined with "##" in this reply, while setPODetails
				// joins them with a newline for the form.
				pout.print("<address>"+escapeMarkup(putil.checkEmptyValue(putil.getOrgAddress(vendor,"##")))+"</address>"); //No I18N
				pout.print("<phone>"+escapeMarkup(putil.checkEmptyValue(vendor.get("LANDLINE")))+"</phone>"); //No I18N
				pout.print("<fax>"+escapeMarkup(putil.checkEmptyValue(vendor.get("FAX")))+"</fax>"); //No I18N
				pout.print("<contact>"+escapeMarkup(putil.checkEmptyValue(vendor.get("CONTACT_PERSON")))+"</contact>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("send_po_approval_notification" == module || "send_po_rejected_notification" == module || "approve_this_po" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				String changeStatusTo = "Pending Approval";
				try {
					if("send_po_rejected_notification" == module) { //No I18N
						changeStatusTo = "Rejected";
					} else if("approve_this_po" == module) { //No I18N
						changeStatusTo = "Approved";
						// Approval is refused with an exception when the user lacks approval
						// rights or the order is already approved, and that message reaches the
						// client in the error element.
						if((new POUtil()).canApprovePO(req.getParameter("poID"),new Long(loggedUser.longValue())) == false) { //No I18N
							throw new Exception("You can't approve this PO!!!"); //No I18N
						}
						if((new POUtil()).isAlreadyApproved(req.getParameter("poID"))) { //No I18N
							throw new Exception("This PO is already approved !!!"); //No I18N
						}
					}
					(new POUtil()).updatePOStatus(changeStatusTo,req,new Long(loggedUser.longValue()));
				} catch(Exception e) {
					e.printStackTrace();
					// For approve_this_po no suffix text is chosen, so the error reads as the
					// exception message followed by " : ".
					String errorMsg = ""; //No I18N
					if(module == "send_po_approval_notification") {
						errorMsg = "Sending PO Approval notification failed!!!"; //No I18N
					} else if(module == "send_po_rejected_notification") {
						errorMsg = "Sending PO Rejected notification failed!!!"; //No I18N
					}
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("<error>"+escapeMarkup(e.getMessage())+" : "+errorMsg+"</error>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				// The new status name is returned so the client can show it without reloading.
				pout.print("<postatus>"+changeStatusTo+"</postatus>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("add_new_vendor" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				// Same reply shape as add_new_product: no status element is written when the
				// result lacks an AaaOrganization table.
				pout.print("<result>"); //No I18N
				try {
					String vendor = req.getParameter("vendorName"); //No I18N
					String door = req.getParameter("doorNo"); //No I18N
					String street = req.getParameter("street"); //No I18N
					String landmark = req.getParameter("landMark"); //No I18N
					String city = req.getParameter("city"); //No I18N
					String pcode = req.getParameter("postalCode"); //No I18N
					String state = req.getParameter("state"); //No I18N
					String country = req.getParameter("country"); //No I18N
					String contactPerson = req.getParameter("contactPerson"); //No I18N
					String phone = req.getParameter("phone"); //No I18N
					String fax = req.getParameter("fax"); //No I18N
					DataObject vendorObj = (new POUtil()).addNewVendor(vendor,door,street,landmark,city,pcode,state,country,contactPerson,phone,fax);
					if(vendorObj.containsTable("AaaOrganization")) { //No I18N
						Row orgRow = vendorObj.getFirstRow("AaaOrganization"); //No I18N
						pout.print("<status>200</status>"); //No I18N
						pout.print("<org_id>"+orgRow.get("ORG_ID")+"</org_id>"); //No I18N
						pout.print("<org_name>"+escapeMarkup(orgRow.get("NAME"))+"</org_name>"); //No I18N
					}
				} catch(Exception e) {
					e.printStackTrace();
					pout.print("<status>500</status>"); //No I18N
					pout.print("<error>"+escapeMarkup(e.getMessage())+"</error>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("email_po_to_owner" == module || "email_po_to_vendor" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				try {
					(new POUtil()).sendMail(req.getParameter("mail_ids"),req.getParameter("subject"),req.getParameter("description"),System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"poprintpreview.html",req.getParameter("poID"),loggedUser); //No I18N
				} catch(Exception e) {
					e.printStackTrace();
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			} else if("print_preview" == module) { //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/html"); //No I18N
				res.setCharacterEncoding("UTF-8");
				// Insertion order is kept; capacity 1 is only a starting size and the map grows to
				// hold all five entries.
				HashMap custom_param = new java.util.LinkedHashMap(1);
				custom_param.put("COMPANYLOGO",File.separator+"custom"+File.separator+"customimages"+File.separator+"CompanyLogo.gif"); //No I18N
				// Both HIDE pairs are HTML comment delimiters, so whatever the template wraps
				// between them is commented out in the preview.
				custom_param.put("HIDE_TAG_START_FOR_PRINTPREVIEW","<!--"); //No I18N
				custom_param.put("HIDE_TAG_END_FOR_PRINTPREVIEW","-->"); //No I18N
				custom_param.put("HIDE_APPROVE_TAG_START","<!--"); //No I18N
                		custom_param.put("HIDE_APPROVE_TAG_END","-->"); //No I18N
				pout.println((new POUtil().getPrintPreviewHTML(null,req.getParameter("poID"),System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"poprintpreview.html",custom_param)).toString());//No I18N
				pout.close();
				return(null);
			} else if("add_new_po" == module || "update_po" == module) { //No I18N
				String po_id = req.getParameter("po_id"); //No I18N
				PrintWriter pout = res.getWriter();
				res.setContentType("text/xml"); //No I18N
				res.setCharacterEncoding("UTF-8");
				DataObject poDO = null;
				try {
					// module is passed through so the same call serves both adding and updating an
					// order.
					poDO = (new POUtil()).updatePurchaseOrder(module, req, po_id, loggedUser, f);
				} catch(Exception ex) {
					ex.printStackTrace();
					String message = ex.getMessage();
					// An insert failure whose message contains that text is reported as a
					// duplicate order; every other failure becomes the generic "Unable to add PO".
					if(message != null && message.indexOf("Exception occured while inserting rows") >= 0) { //No I18N
						message = "Purchase Order already exist(s)!!!"; //No I18N
					} else {
						message = "Unable to add PO";
					}
					pout.print("<result>"); //No I18N
					pout.print("<status>500</status>"); //No I18N
					pout.print("<message>"+message+"</message>"); //No I18N
					pout.print("</result>"); //No I18N
					pout.close();
					return(null);
				}
				Row poRow = poDO.getFirstRow("PurchaseOrder"); //No I18N

				try {
					// A failure to record the recent-items entry is only logged, and the client
					// still receives status 200.
					ServiceDeskUtil.getInstance().updateRecentItemsList(poRow.get("PURCHASEORDERID"), "PurchaseOrder", loggedUser); //No I18N
				} catch(Exception srilExp) {
					logger.log(Level.SEVERE,"Exception while setting recent item list",srilExp); //No I18N
				}

				pout.print("<result>"); //No I18N
				pout.print("<status>200</status>"); //No I18N
				pout.print("<message>success</message>"); //No I18N
				// The stored id and status name are taken from the first PurchaseOrder row of the
				// saved DataObject.
				pout.print("<ponumber>"+poRow.get("PURCHASEORDERID")+"</ponumber>"); //No I18N
				pout.print("<postatus>"+(new POUtil().getStatusName((Long)poRow.get("STATUSID")))+"</postatus>");
				pout.print("</result>"); //No I18N
				pout.close();
				return(null);
			 } else {
				POUtil putil = new POUtil();  
				// Only "view" loads an existing order; every other value, including null, prepares
				// an empty form in "new" mode.
				if("view" == module) {
					// setPODetails runs first, and the default-value and custom-field steps below
					// fill form fields only in new mode, so they leave most loaded values alone.
					setPODetails(req,f,req.getParameter("poID")); //No I18N
					req.setAttribute("mode","view"); //No I18N
				} else {
					req.setAttribute("mode","new"); //No I18N
				}
	  
				// The vendor list is attached only when at least one vendor exists, so the page
				// must cope with a missing "vendorArrayList".
				Hashtable vendorHash = new Hashtable(AssetUtil.getInstance().getAllVendor()) ;
				System.out.println("SSL = "+vendorHash);
				if(vendorHash.size() > 0) {
					ServiceDeskUtil.getAsArrayList(vendorHash,req,"vendorArrayList"); //No I18N
				}

				// The address and city shown in the header come from the organization given by
				// getAvailableOrganization.
				Long orgID = sdUtil.getAvailableOrganization(); 
				Hashtable org1 = sdUtil.getOrganizationDetails(orgID); 
				req.setAttribute("ORG_NAME",putil.checkEmptyValue(org1.get("NAME"))); //No I18N
				req.setAttribute("ORG_ADDRESS",putil.checkEmptyValue(putil.getOrgAddress(org1,"##"))); //No I18N
				req.setAttribute("LOCATION",putil.checkEmptyValue(org1.get("CITY"))); //No I18N
				req.setAttribute("sites",(new POSettingsUtil()).getAllSiteDetails(null)); //No I18N
				req.setAttribute("currency",sdUtil.getDefaultCurrency()); //No I18N

				req.setAttribute("POREQUESTID","-"); //No I18N

				//Requested BY
				if("view" == module) { //No I18N
					// In view mode requestedBy still holds the requester id placed by
					// setPODetails, and here it is turned into a display name; a new order shows
					// the logged-in user's name instead.
					f.setRequestedBy(putil.getRequesterName(f.getRequestedBy()));
				} else {
					f.setRequestedBy(sdUtil.getLoggedInUserName(req));
				}

				if("view" != module) { //No I18N
					req.setAttribute("CREATEDDATE",(new SimpleDateFormat("dd-MMM-yyyy")).format(new Date())); //No I18N
				}

				//Cost Center
				HashMap cc = putil.getCostCenter(null);
				if(cc != null && cc.size() > 0) {
					req.setAttribute("COSTCENTER",cc); //No I18N
				}

				//GL Code
				HashMap glc = putil.getGLCode(null);
				if(glc != null && glc.size() > 0) {
					req.setAttribute("GLCODE",glc); //No I18N
				}

				//OWNER
				req.setAttribute("OWNERID",loggedUser); //No I18N
				if("view" != module) { //No I18N
					req.setAttribute("OWNER",sdUtil.getLoggedInUserName(req));
				}

				//Approver
				req.setAttribute("APPROVER_DETAILS",(new POUtil().getPOApproverDetails(null))); //No I18N

				//Default Values
				DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue",null); //No I18N
				if(pcvDO.containsTable("PurchaseConfigValue")) { //No I18N
					Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue"); //No I18N
					Double taxRate = (Double)pcvRow.get("TAXRATE"); //No I18N
					if(taxRate != null && "view" != module) { //No I18N
						f.setTaxratevalue(taxRate.toString());
					}
					if("view" != module) { //No I18N
						// "-1" marks that no default shipping or billing site is configured.
						String shipAddress = ((pcvRow.get("SHIPADDRESS")) == null ? "-1" : pcvRow.get("SHIPADDRESS").toString()); //No I18N
						String billAddress = ((pcvRow.get("BILLADDRESS")) == null ? "-1" : pcvRow.get("BILLADDRESS").toString()); //No I18N
						f.setShippingAddress(shipAddress); 
						f.setBillingAddress(billAddress); 
						Long pocustomid = (Long)pcvRow.get("CUSTOMPOID"); //No I18N
						// A new order's custom number starts at "1" when no CUSTOMPOID is
						// configured.
						f.setPurchaseOrderID((pocustomid == null ? "1" : pocustomid.toString())); //No I18N
					}
					// Unlike the fields above, cost center, terms, remarks and approvers are
					// applied in view mode too, replacing values setPODetails loaded whenever the
					// configuration holds them (cost center always, with "-1" when null).
					f.setCostcenter(((pcvRow.get("COSTCENTER")) == null ? "-1" : pcvRow.get("COSTCENTER").toString())); //No I18N
					String terms = (String)pcvRow.get("TERMS"); //No I18N
					if(terms != null) {
						f.setTerms(terms);
					}
					String remarks = (String)pcvRow.get("REMARKS"); //No I18N
					if(remarks != null) {
						f.setRemarks(remarks);
					}
					String approvers = (String)pcvRow.get("APPROVERID"); //No I18N
					if(approvers != null) {
						// The approver ids are stored comma-separated; for example "3,7" becomes
						// ["3", "7"].
						String[] tmp = approvers.split(","); //No I18N
						f.setApproverList(tmp);
					}
				}
				DataObject addInfo = getAdditionalFieldsInfo();
				
				if(!addInfo.isEmpty() && addInfo.containsTable("ColumnAliases")) { //No I18N
					HashMap textColumns = new java.util.LinkedHashMap(); 
					HashMap dateColumns = new java.util.LinkedHashMap(); 
					HashMap numberColumns = new java.util.LinkedHashMap(); 
					HashMap costColumns = new java.util.LinkedHashMap(); 
					Iterator rows = addInfo.getRows("ColumnAliases"); //No I18N
					// Setters are found by name at run time with getDeclaredMethod, so each one
					// must be declared on the form class itself, take one String argument, and
					// exist for every configured column number.
					Class c = f.getClass();
					Class param_types[] = { String.class };
					while(rows.hasNext()) {
						Row row = (Row)rows.next();
						String colName = (String)row.get("COLUMNNAME"); //No I18N
						String colAlias = (String)row.get("ALIASNAME"); //No I18N
						String colValue = (String)row.get("DEFAULT_VALUE"); //No I18N
						String colType = (String)row.get("FIELD_TYPE"); //No I18N
						// "UDF_LONG", "UDF_DATE", "UDF_COST" and "UDF_CHAR" are each eight
						// characters, so substring(8) keeps the number; for example "UDF_CHAR12"
						// gives "12" and calls setText12 and setLabelText12.
						if(colName.indexOf("UDF_LONG") >= 0) { //No I18N
							// Default values are copied into the form only for new orders, while
							// the labels are set in every mode.
							if("view" != module) { //No I18N
								c.getDeclaredMethod("setLong"+colName.substring(8),param_types).invoke(f,colValue);
							}
							c.getDeclaredMethod("setLabelLong"+colName.substring(8),param_types).invoke(f,colAlias);
							numberColumns.put(colName,row.get("FIELD_TYPE")); //No I18N
						} else if(colName.indexOf("UDF_DATE") >= 0) { //No I18N
							if("view" != module) { //No I18N
								c.getDeclaredMethod("setDate"+colName.substring(8),param_types).invoke(f,colValue);
							}
							c.getDeclaredMethod("setLabelDate"+colName.substring(8),param_types).invoke(f,colAlias);
							dateColumns.put(colName,row.get("FIELD_TYPE")); //No I18N
						} else if(colName.indexOf("UDF_COST") >= 0) { //No I18N
							// A blank default cost becomes "0", so a cost field never starts out
							// empty in a new order.
							if(colValue == null || colValue.trim().equals("")) { //No I18N
								colValue = "0"; //No I18N
							}
							if("view" != module) { //No I18N
								c.getDeclaredMethod("setCost"+colName.substring(8),param_types).invoke(f,colValue);
							}
							c.getDeclaredMethod("setLabelCost"+colName.substring(8),param_types).invoke(f,colAlias);
							costColumns.put(colName,row.get("FIELD_TYPE")); //No I18N
						} else if(colName.indexOf("UDF_CHAR") >= 0) { //No I18N
							if("view" != module) { //No I18N
								c.getDeclaredMethod("setText"+colName.substring(8),param_types).invoke(f,colValue);
							}
							c.getDeclaredMethod("setLabelText"+colName.substring(8),param_types).invoke(f,colAlias);
							textColumns.put(colName,row.get("FIELD_TYPE")); //No I18N
							// Only text fields of type "Pick List" get their choices, stored under
							// the column name plus "_pick".
							if("Pick List".equals(colType)) { //No I18N
								req.setAttribute(colName+"_pick",getPickListValue(colName)); //No I18N
							}
						}
					}
					// Each map is keyed by column name and keeps the order in which the rows came
					// back, so the page lists fields in that order.
					req.setAttribute("text_fields",textColumns); //No I18N
					req.setAttribute("date_fields",dateColumns); //No I18N
					req.setAttribute("number_fields",numberColumns); //No I18N
					req.setAttribute("cost_fields",costColumns); //No I18N
				}
				// Both new and view modes are served by the same "POGeneral" forward.
				module = "POGeneral"; //No I18N
			}
		} catch(Exception e) {
			// The localized failure message is attached, and the request still forwards under
			// whatever module held when the exception was thrown.
			String message = ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.puchase.POAct.OPFail"); //No I18N
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(req,message,true);
		}
		// Reached only by branches that forward, since the branches that write their own reply
		// have already returned.
		req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.purchase")); //No I18N
		return(mapping.findForward(module));

	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities so values cannot break the XML
	 * or HTML around them; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null input
	 * gives null, which string concatenation then prints as "null".
	 */
	private static String escapeMarkup(Object value) {
		if(value == null) {
			return null;
		}
		String text = value.toString();
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch(ch) {
				case '&': sb.append("&amp;"); break; //No I18N
				case '<': sb.append("&lt;"); break; //No I18N
				case '>': sb.append("&gt;"); break; //No I18N
				case '"': sb.append("&quot;"); break; //No I18N
				case '\'': sb.append("&#39;"); break; //No I18N
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Collects the VALUE of every UDF_PickListValues row for the given column of the
	 * PurchaseOrder_Fields table, in the order the query returns them.
	 */
	private Vector getPickListValue(String colName) throws Exception{
		Vector listValues = new Vector();
		SelectQuery sql = new SelectQueryImpl(new Table("UDF_PickListValues")); //No I18N
		Criteria criteria = new Criteria(new Column("UDF_PickListValues","TABLENAME"),"PurchaseOrder_Fields",QueryConstants.EQUAL); //No I18N
		criteria = criteria.and(new Column("UDF_PickListValues","COLUMNNAME"),colName,0); //No I18N
		sql.setCriteria(criteria);
		sql.addSelectColumn(new Column("UDF_PickListValues","*")); //No I18N
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);	
		Iterator rows = dObj.getRows("UDF_PickListValues"); //No I18N
		while(rows.hasNext()) {
			Row row = (Row)rows.next();
			listValues.add(row.get("VALUE")); //No I18N
		}
		return listValues;
	}	

	/**
	 * Builds one PurchaseOrder_Fields row keyed by the order id from the form's numbered getters:
	 * 12 text, 4 number, 4 date and 4 cost fields. Blank values are skipped, and for text "-1" is
	 * skipped too. Dates must be in yyyy-MM-dd form and are stored as the long from
	 * DateTime.dateInLong. The row is only added to dObj; saving it is left to the caller.
	 */
	private void addAdditionalFields(PurchaseOrderForm crf, Row porow, DataObject dObj) throws Exception {
		Row add_fields = new Row("PurchaseOrder_Fields"); //No I18N
		add_fields.set("PURCHASEORDERID",porow.get("PURCHASEORDERID")); //No I18N
		Class c = (crf.getClass());
		// Null parameter types and values make getDeclaredMethod and invoke look up and call the
		// getter with no arguments.
		Class param_types[] = null;
		Object param_values[] = null;
		String text = null;
		for(int i = 1;i <= 12;i++) {
			text = (String)c.getDeclaredMethod("getText"+i,param_types).invoke(crf,param_values);
			if(text != null && text.trim().equals("") == false && text.trim().equals("-1") == false) { //No I18N
				add_fields.set("UDF_CHAR"+i,text); //No I18N
			}
		}
		for(int i = 1;i <= 4;i++) {
			text = (String)c.getDeclaredMethod("getLong"+i,param_types).invoke(crf,param_values);
			if(text != null && text.trim().equals("") == false) { //No I18N
				add_fields.set("UDF_LONG"+i,text); //No I18N
			}
		}
		for(int i = 1;i <= 4;i++) {
			text = (String)c.getDeclaredMethod("getDate"+i,param_types).invoke(crf,param_values);
			if(text != null && text.trim().equals("") == false) { //No I18N
				add_fields.set("UDF_DATE"+i,new Long(DateTime.dateInLong(text,"yyyy-MM-dd"))); //No I18N
			}
		}
		for(int i = 1;i <= 4;i++) {
			text = (String)c.getDeclaredMethod("getCost"+i,param_types).invoke(crf,param_values);
			if(text != null && text.trim().equals("") == false) { //No I18N
				add_fields.set("UDF_COST"+i,text); //No I18N
			}
		}
		dObj.addRow(add_fields);
	}
	
	/**
	 * Moves each SDeskAttachment file from the user's upload folder to its lasting folder and
	 * records the new path on the row. It returns true only when at least one row exists and every
	 * file moved: with two rows that both move, the flag goes false to true to true, and after any
	 * failure it stays false. An exception is logged and the value reached so far is returned.
	 */
	public boolean moveAttachments(HttpServletRequest req,DataObject poDO,String mod,Long userID) {
		boolean attachmentsMoved = false;
		try {

			Iterator rows = poDO.getRows("SDeskAttachment"); //No I18N
			String date,appHome,fileName, currentDir;
			Date dt = new Date(System.currentTimeMillis());
			// Locale.US keeps the month part of the folder name in English whatever the server
			// locale is.
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US); //No I18N
			date = sd.format(dt);
			// The target path is relative, so it resolves against the working directory of the
			// server process.
			appHome = ".."+File.separator+"fileAttachments"+File.separator+mod+File.separator+date+File.separator; //No I18N
			currentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+mod+File.separator+userID.toString()+File.separator;
			Long attachId;
			boolean row_found = false;
			Row row = null;

			while(rows.hasNext()) {

				row=(Row)rows.next();
				fileName=(String)row.get("ATTACHMENTNAME");
				attachId =(Long)row.get("ATTACHMENTID"); //No I18N
				File f1 = new File(appHome+attachId);
				// Creates the per-attachment folder first so that renameTo has a place to put the
				// file.
				f1.mkdirs();	
				File f2 = new File(currentDir+fileName);
				// renameTo reports failure by returning false rather than throwing, which is why
				// the result is checked here.
				boolean moved = f2.renameTo(new File(appHome+attachId+File.separator+fileName));
				attachmentsMoved = moved && (attachmentsMoved || !row_found);
				row_found = true;
				// A file that failed to move keeps its old ATTACHMENTPATH, but row_found is
				// already set, so the rows that did move are still saved.
				if(!moved) {
					logger.log(Level.SEVERE," Attachment file could not be moved : {0}", fileName);
					continue;
				}
				row.set("ATTACHMENTPATH", appHome+attachId+File.separator+fileName); //No I18N
				poDO.updateRow(row);
				logger.log(Level.FINE," Attachment file moved ");
				row_found = true;
			}
			if(row_found) {
				// All changed rows are saved in one update, and only when there was at least one
				// attachment row.
				ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			}

		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
		}
		return(attachmentsMoved);
	}

	/**
	 * Fetches the ColumnAliases rows that describe the custom fields of PurchaseOrder_Fields:
	 * column name, alias, default value and field type, sorted on COLUMNNAME.
	 */
	private DataObject getAdditionalFieldsInfo() throws Exception {
		SelectQuery sql = new SelectQueryImpl(new Table("ColumnAliases")); //No I18N
		Criteria criteria = new Criteria(new Column("ColumnAliases","TABLENAME"),"PurchaseOrder_Fields",QueryConstants.EQUAL); //No I18N
		sql.setCriteria(criteria);
		sql.addSelectColumn(new Column("ColumnAliases","*")); //No I18N
		sql.addSortColumn(new SortColumn(new Column("ColumnAliases","COLUMNNAME"),false)); //No I18N
		return(ResourcesUtil.getInstance().getPersistenceRemote().get(sql));	
	}

	/**
	 * Fills the request attributes and the form for an existing order in two stages: the
	 * PurchaseOrder row first, then the PurchaseOrder_Fields row. The second lookup runs even when
	 * the order itself is not found.
	 */
	private void setPODetails(HttpServletRequest req,PurchaseOrderForm f,String poId) throws Exception {
		DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder",new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,QueryConstants.EQUAL)); //No I18N
		if(poDO.containsTable("PurchaseOrder")) { //No I18N
			POUtil putil = new POUtil();
			Row poRow = poDO.getFirstRow("PurchaseOrder"); //No I18N
			req.setAttribute("PURCHASEORDERID",poRow.get("PURCHASEORDERID")); //No I18N
			req.setAttribute("PO_STATUS",putil.getStatusName((Long)poRow.get("STATUSID"))); //No I18N
			Long createdBy = (Long)poRow.get("OWNERID"); //No I18N
			Long loggedUser = sdUtil.getLoggedInUserID(req);
			// Same approval rule as the update_top_menu branch: permitted approvers other than the
			// creator.
			if(putil.canApprovePO(poId,loggedUser) == true && createdBy.equals(loggedUser) == false) {
				req.setAttribute("LOGGED_USER_CAN_APPROVE","true");
			}
			req.setAttribute("OWNER",putil.getRequesterName(createdBy.toString()));
			String po_id=(String)poRow.get("POCUSTOMID");
			if(po_id!=null && po_id.trim().equals("") == false) { //No I18N
				String[] tmp=(po_id.contains("/") ? po_id : "//" + po_id).split("/"); //No I18N the API and the facilities form store a bare number
				// For example "IN/V01/42" gives country "IN", vendor code "V01" and number "42",
				// while a bare "42" becomes "//42" and yields "", "" and "42".
				f.setCountryCode(tmp[0]);
				f.setVendorCode(tmp[1]);
				f.setPurchaseOrderID(tmp[2]);
			} else {
				f.setPurchaseOrderID("");
			}
			f.setPurchaseOrderName((poRow.get("PONAME")) == null ? "" : poRow.get("PONAME").toString()); //No I18N
			f.setGlcode(((poRow.get("GLCODE")) == null ? "-1" : poRow.get("GLCODE").toString())); //No I18N
			f.setCostcenter(((poRow.get("COSTCENTER")) == null ? "-1" : poRow.get("COSTCENTER").toString())); //No I18N
			f.setRequestedBy((poRow.get("REQUESTERID")) == null ? "" : poRow.get("REQUESTERID").toString()); //No I18N
			if(poRow.get("DATEREQUIRED") != null) { //No I18N
				// The stored milliseconds are formatted as yyyy-MM-dd to match the date input and
				// the parser in addAdditionalFields.
				Date dt = new Date((Long)poRow.get("DATEREQUIRED")); //No I18N
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US); //No I18N
				f.setRequiredBy(sd.format(dt));
			} else {
				f.setRequiredBy("");
			}

			req.setAttribute("CREATEDDATE",(new SimpleDateFormat("dd-MMM-yyyy")).format(new Date(((Long)poRow.get("DATEORDERED")).longValue()))); //No I18N
			Long vendorId = (Long)poRow.get("VENDORID"); //No I18N
			// Vendor contact details, the selected products and the vendor's full item list are
			// loaded only when a vendor is set; otherwise the vendor select gets "-1".
			if(vendorId != null) {
				f.setVendor(vendorId.toString());
				Hashtable vendor = sdUtil.getOrganizationDetails(vendorId);
				f.setVendorName(putil.checkEmptyValue(vendor.get("NAME")).toString());
				f.setFax(putil.checkEmptyValue(vendor.get("FAX")).toString());
				f.setContactAddress(putil.checkEmptyValue(putil.getOrgAddress(vendor,"\n")).toString());
				f.setPhoneNumber(putil.checkEmptyValue(vendor.get("LANDLINE")).toString());
				f.setContactPerson(putil.checkEmptyValue(vendor.get("CONTACT_PERSON")).toString());
				putil.setPOSelectedProductInfo(poId,req,vendorId.toString());
				req.setAttribute("vendorItems",putil.getAllComponents(new Long(vendorId.longValue()),null)); //No I18N
			} else {
				f.setVendor("-1"); //No I18N
			}
			String shipto = (String)poRow.get("SHIPTO"); //No I18N
			if(shipto != null) {
				// The first line of SHIPTO is the site name and the remaining lines form the
				// address, each followed by a newline; for example "Main\nStreet 1\nCity" gives
				// site "Main" and address "Street 1\nCity\n".
				String[] tmp = shipto.split("\n"); //No I18N
				f.setShippingSite(tmp[0]);
				String address = ""; //No I18N
				int len = tmp.length;
				for(int i = 1;i < len;i++) {
					address += tmp[i]+"\n"; //No I18N
				}
				f.setShippingAddress(address);
			} else {
				// "-" stands in for both the site and the address when no SHIPTO is stored; the
				// same applies to BILLTO below.
				f.setShippingSite("-"); //No I18N
				f.setShippingAddress("-"); //No I18N
			}
			String billto = (String)poRow.get("BILLTO"); //No I18N
			if(billto != null) {
				String[] tmp = billto.split("\n"); //No I18N
				f.setBillingSite(tmp[0]);
				String address = ""; //No I18N
				int len = tmp.length;
				for(int i = 1;i < len;i++) {
					address += tmp[i]+"\n"; //No I18N
				}
				f.setBillingAddress(address);
			} else {
				f.setBillingSite("-"); //No I18N
				f.setBillingAddress("-"); //No I18N
			}
			f.setRemarks((poRow.get("REMARKS")) == null ? "" : poRow.get("REMARKS").toString()); //No I18N
			f.setSigningAuthority((poRow.get("SIGNAUTHORITY")) == null ? "" : poRow.get("SIGNAUTHORITY").toString()); //No I18N
			f.setTerms((poRow.get("TERMS")) == null ? "" : poRow.get("TERMS").toString()); //No I18N
			f.setPurchaseOrderName((poRow.get("PONAME")) == null ? "" : poRow.get("PONAME").toString()); //No I18N
			// Missing money values are shown as "0" so the totals on the page always have a
			// number.
			f.setDiscountvalue((poRow.get("DISCOUNT")) == null ? "0" : poRow.get("DISCOUNT").toString()); //No I18N
			f.setShippingcost((poRow.get("SHIPPINGPRICE")) == null ? "0" : poRow.get("SHIPPINGPRICE").toString()); //No I18N
			f.setTaxratevalue((poRow.get("TAXRATE")) == null ? "0" : poRow.get("TAXRATE").toString()); //No I18N
			f.setSalestax((poRow.get("SALESTAX")) == null ? "0" : poRow.get("SALESTAX").toString()); //No I18N
			f.setPriceadjustment((poRow.get("PRICEADJUST")) == null ? "0" : poRow.get("PRICEADJUST").toString()); //No I18N
			f.setTotalvalue((poRow.get("TOTALPRICE")) == null ? "0" : poRow.get("TOTALPRICE").toString()); //No I18N
			f.setApproverList(putil.getApproverList(poRow.get("PURCHASEORDERID").toString())); //No I18N
			putil.setAttachmentDetails(f,poRow.get("PURCHASEORDERID").toString());
		}
		// The custom-field values live in a separate PurchaseOrder_Fields table keyed by the same
		// order id.
		poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields",new Criteria(new Column("PurchaseOrder_Fields","PURCHASEORDERID"),poId,QueryConstants.EQUAL)); //No I18N
		System.out.println("YES COMING");
		if(poDO.containsTable("PurchaseOrder_Fields")) { //No I18N
			System.out.println("YES COMING = "+poDO);
			Row poRow = poDO.getFirstRow("PurchaseOrder_Fields"); //No I18N
			System.out.println("YES COMING = "+poRow);
			Class c = (f.getClass());
			Class param_types[] = { String.class };
			// Values go back through the same numbered setters that addAdditionalFields reads
			// from, with the same counts: 4 number, 4 date, 4 cost and 12 text fields.
			for(int i = 1;i <= 4;i++) {
				System.out.println("LONG VALUE = "+poRow.get("UDF_LONG"+i));
				c.getDeclaredMethod("setLong"+i,param_types).invoke(f,((poRow.get("UDF_LONG"+i)) == null ? "" : poRow.get("UDF_LONG"+i).toString()));
			}
			for(int i = 1;i <= 4;i++) {
				// Stored dates are turned back into yyyy-MM-dd strings, and a null date gives an
				// empty string.
				c.getDeclaredMethod("setDate"+i,param_types).invoke(f,((poRow.get("UDF_DATE"+i)) == null ? "" : (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(((Long)poRow.get("UDF_DATE"+i)).longValue()))));
			}
			for(int i = 1;i <= 4;i++) {
				// A null or blank cost becomes "0", the same as the new-order default for cost
				// fields.
				c.getDeclaredMethod("setCost"+i,param_types).invoke(f,((poRow.get("UDF_COST"+i)) == null ? "0" : poRow.get("UDF_COST"+i).toString().trim().equals("") ? "0" : poRow.get("UDF_COST"+i).toString())); //No I18N
			}
			for(int i = 1;i <= 12;i++) {
				c.getDeclaredMethod("setText"+i,param_types).invoke(f,((poRow.get("UDF_CHAR"+i)) == null ? "" : poRow.get("UDF_CHAR"+i).toString()));
			}
		}
	}
}
