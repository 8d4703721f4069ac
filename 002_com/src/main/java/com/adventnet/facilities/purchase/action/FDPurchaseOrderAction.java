/*
 * Handles every purchase-order request in one Struts action, choosing what to do from the "module"
 * request parameter. The execute method checks that the Purchase module is enabled and reads four
 * permission flags, then runs the first matching branch. Many branches write a small XML or HTML
 * reply straight to the response and return null. The page branches instead fill request
 * attributes and fall through to a forward named by the module value. The private helpers
 * setPODetails, setAdditionalFields and setApprovers copy a stored order, its user-defined fields
 * and the approver list into request attributes, getAllSiteDetails supplies the site list for the
 * edit and new pages, and moveAttachments relocates uploaded files and records their new paths.
 */
package com.adventnet.facilities.purchase.action;

import cb.jdynamite.JDynamiTe;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.purchase.form.FDPurchaseOrderForm;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.Organization;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Keeps no per-request state in fields; every value a page needs is passed on through request
 * attributes.
 */
public final class FDPurchaseOrderAction extends CommonAction {

    private static Logger logger = Logger.getLogger(FDPurchaseOrderAction.class.getName());
    /**
     * Service-desk helper shared by all requests to this instance; execute and the helpers use it
     * for the module check, the logged-in user, the currency and organization or site lookups.
     */
    private FDServiceDeskUtil sdUtil = null;

    public FDPurchaseOrderAction() throws Exception {
        // Any exception from getInstance propagates, so the action cannot be constructed without
        // the helper.
        sdUtil = FDServiceDeskUtil.getInstance();
    }

    /**
     * Returns null when a reply was written directly or the Purchase module is off; otherwise
     * returns the forward named by module, which some branches reassign first.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        // This locale-specific bundle supplies the user-facing text for both the XML error replies
        // and the failure messages added to the request.
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(req);
        // With the Purchase module disabled, nothing is written and no forward is returned.
        if (!sdUtil.isModuleEnabled("Purchase")) {
            return null;
        }
        // The superclass execute runs first on every request; any exception it throws is printed
        // and ignored so purchase handling still proceeds.
        try {
            super.execute(mapping, form, req, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.log(Level.INFO, " Inside FDPurchaseOrderAction ");
        // The logged-in user id is used as the actor for receiving items, status changes, mail and
        // recent items, and as the default requester and owner on a new order.
        Long loggedUser = sdUtil.getLoggedInUserID(req);
        req.setAttribute("searchModule", "Purchase");
        String module = req.getParameter("module");
        // Interning lets the branches below compare module with string literals by reference,
        // because literals are interned too: "view" == module holds exactly when the text is
        // "view". A null module matches no branch and reaches the final else.
        if (module != null) {
            module = module.intern();
        }
        System.out.println(" module = " + module);
        try {
            // Each flag is read once and each branch tests only the flags it needs; a known module
            // whose permission check fails falls to the final else, just like an unknown module.
            SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
            Boolean canView = sdAuthUtil.isUserPermitted(req, "ViewPurchaseOrder");
            Boolean canCreate = sdAuthUtil.isUserPermitted(req, "CreatePurchaseOrder");
            Boolean canModify = sdAuthUtil.isUserPermitted(req, "ModifyPurchaseOrder");
            Boolean canDelete = sdAuthUtil.isUserPermitted(req, "DeletePurchaseOrder");
            // The cast assumes the mapping binds an FDPurchaseOrderForm; the add and update
            // branches read the requester name from it and pass it to updatePurchaseOrder.
            FDPurchaseOrderForm f = (FDPurchaseOrderForm) form;
            // Branches are tested top to bottom and the first match wins; the list view needs no
            // permission flag.
            if ("purchaseOrderListView" == module) {
                // the list view is shown through the forward below
            } else if ("add_site_details" == module && canCreate) {
                // In this and the other XML branches, success or failure is carried in a <status>
                // element of the body (200, 300, 500 or 501); the code never sets the HTTP status.
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                // -1 is sent as site_id when the stored result has no SDOrganization table.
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
                    // addSiteDetails stores the site, and the new id is taken from ORG_ID of the
                    // first SDOrganization row of the returned object.
                    DataObject siteObj = new FDPOUtil().addSiteDetails(site, region, door, street, landmark, city, pcode, state, country);
                    if (siteObj.containsTable("SDOrganization")) {
                        Row siteOrgRow = siteObj.getFirstRow("SDOrganization");
                        site_id = (Long) siteOrgRow.get("ORG_ID");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    // A message containing the insert-failure phrase selects the site-name message
                    // key; any other failure, including a null message, selects the generic
                    // new-site message.
                    if (message != null && message.indexOf("Exception occured while inserting rows") >= 0) {
                        message = bnd.getString("sdp.purchase.newpo.sitename.errmsg");
                    } else {
                        message = bnd.getString("sdp.purchase.newsite.sitename.errmsg");
                    }
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<error>" + message + "</error>");
                    pout.print("</result>");
                    // Closing the writer and returning null ensures nothing is forwarded after the
                    // reply is written.
                    pout.close();
                    return null;
                }
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("<site_id>" + site_id + "</site_id>");
                pout.print("</result>");
                pout.close();
                return null;
            } else if ("add_new_product" == module && canCreate) {
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                // <result> is opened before the try so the success and error paths both close the
                // same element; when the returned object lacks ComponentDefinition, the reply is
                // an empty <result></result>.
                pout.print("<result>");
                try {
                    String name = req.getParameter("componentName");
                    String desc = req.getParameter("description");
                    String mfg = req.getParameter("manufacturer");
                    String compType = req.getParameter("componentType");
                    String wsType = req.getParameter("wsType");
                    String partNo = req.getParameter("partNo");
                    String isSWsel = req.getParameter("isSoftwareSelected");
                    String[] softwareList = req.getParameterValues("associatedSoftwareList");
                    String vendorId = req.getParameter("vendorID");
                    String price = req.getParameter("price");
                    DataObject dObj = new FDPOUtil().addNewProduct(name, desc, mfg, compType, wsType, partNo, isSWsel, softwareList, price, vendorId);
                    if (dObj.containsTable("ComponentDefinition")) {
                        Row compRow = dObj.getFirstRow("ComponentDefinition");
                        pout.print("<status>200</status>");
                        pout.print("<item_id>" + compRow.get("COMPONENTID") + "</item_id>");
                        // & is replaced first so the entities produced for < and > are not escaped
                        // again; for example "A<B&C" becomes "A&lt;B&amp;C".
                        pout.print("<item_name>" + compRow.get("COMPONENTNAME").toString().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;") + "</item_name>");
                        // vendorId and partNo are echoed as received without escaping, and a
                        // missing parameter prints as "null".
                        pout.print("<vendor_id>" + vendorId + "</vendor_id>");
                        pout.print("<part_no>" + partNo + "</part_no>");
                        // A blank or missing price is sent as 0.00; otherwise the price is parsed
                        // as a Double and formatted with format(...,2,2), and a non-numeric price
                        // throws and is handled by the catch below.
                        if (price != null && !price.equals("")) {
                            pout.print("<price>" + new FDPOUtil().format(new Double(price), 2, 2) + "</price>");
                        } else {
                            pout.print("<price>0.00</price>");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    if (message != null && message.indexOf("Exception occured while inserting rows") >= 0) {
                        message = bnd.getString("sdp.purchase.newpo.productname.errmsg");
                    } else {
                        message = bnd.getString("sdp.purchase.addpo.errorunabletoadditem");
                    }
                    pout.print("<status>500</status>");
                    pout.print("<error>" + message + "</error>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("</result>");
                pout.close();
                return null;
            } else if ("show_add_new_product_page" == module && canCreate) {
                try {
                    req.setAttribute("currency", sdUtil.getDefaultCurrency());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to "$" when the default currency cannot be read.
                    req.setAttribute("currency", "$");
                }
                try {
                    ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), req, "componentTypeArrayList");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ServiceDeskUtil.addFailureMessage(req, bnd.getString("sdp.purchase.producttype.errmsg"), true);
                }

                try {
                    ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllManagedSW(), req, "softwareList");
                } catch (Exception e) {
                    String message = bnd.getString("sdp.purchase.softwarelist.errmsg");
                    logger.log(Level.SEVERE, message, e);
                    ServiceDeskUtil.addFailureMessage(req, message, true);
                }
                module = "productPopUpPage";

            } else if ("get_vendor_items" == module && canView) {
                String vendorid = req.getParameter("vendorid");
                res.setContentType("text/plain");
                res.setCharacterEncoding("UTF-8");
                try {
                    FDPOUtil putil = new FDPOUtil();
                    // new Long(vendorid) throws NumberFormatException for a missing or non-numeric
                    // id; that is caught below and its message stored in the "error" attribute.
                    req.setAttribute("vendorItems", putil.getAllComponents(new Long(vendorid), null));
                    String poId = req.getParameter("poId");
                    // With a poId the page also receives the order's selected products and
                    // attachments; mode is set to edit unless a showall_items parameter is
                    // present.
                    if (poId != null) {
                        if (req.getParameter("showall_items") == null) {
                            req.setAttribute("mode", "edit");
                        }
                        putil.setPOSelectedProductInfo(poId, req, vendorid);
                        req.setAttribute("ATTACH_DETAILS", putil.getAttachments(poId));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    req.setAttribute("error", ex.getMessage());
                }

            } else if ("received_items" == module && (canCreate || canModify)) {
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                String status = null;
                try {
                    // receiveItems records the received quantities and returns the order's
                    // resulting status name, which decides the reply code below.
                    status = new FDPOUtil().receiveItems(req, sdUtil, loggedUser);
                } catch (Exception e) {
                    e.printStackTrace();
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<error>" + e.getMessage() + "</error>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("<result>");
                // Closed or Partially Received gives status 200 and any other name gives 300;
                // mstatus carries the name in both cases, so Closed yields 200 with
                // <mstatus>Closed</mstatus>.
                if (status.equals("Closed") || status.equals("Partially Received")) {
                    pout.print("<status>200</status>");
                } else {
                    pout.print("<status>300</status>");
                }
                pout.print("<mstatus>" + status + "</mstatus>");
                pout.print("</result>");
                pout.close();
                return null;
            } else if ("merge_po" == module && (canModify || canCreate)) {
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                try {
                    // mergeto names the order that is kept and mergepos lists the orders merged
                    // into it; on failure the raw exception message is sent unescaped.
                    new FDPOUtil().mergePurchaseOrder(req.getParameter("mergeto"), req.getParameterValues("mergepos"));
                } catch (Exception e) {
                    e.printStackTrace();
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<error>" + e.getMessage() + "</error>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
                pout.close();
                return null;
            } else if ("show_history" == module && canView) {
                // Renders the history as HTML from pohistory.html under custom/customtemplate in
                // the server home directory named by a system property.
                res.setContentType("text/html");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                String po_id = req.getParameter("poID");
                // The loop below finds the AaaUser and PurchaseOrder rows for each history entry
                // inside this same object instead of running further queries.
                DataObject dObj = new FDPOUtil().getPOHistory(po_id);
                JDynamiTe dynamiTe = new JDynamiTe();
                dynamiTe.setInput(System.getProperty("jboss.home.dir") + File.separator + "custom" + File.separator + "customtemplate" + File.separator + "pohistory.html");

                if (dObj.containsTable("POHistory")) {
                    Iterator rows = dObj.getRows("POHistory");
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        // get user name for operation id
                        String doneBy = row.get("OPERATIONOWNERID").toString();
                        // USER_ID is compared with the owner id as a string; when no user row
                        // matches, doneBy keeps the raw id, such as "42".
                        Criteria c = new Criteria(new Column("AaaUser", "USER_ID"), doneBy, QueryConstants.EQUAL);
                        Iterator filteredRows = dObj.getRows("AaaUser", c);
                        if (filteredRows.hasNext()) {
                            Row userRow = (Row) filteredRows.next();
                            doneBy = (String) userRow.get("FIRST_NAME");
                        }

                        // When no PurchaseOrder row matches, PONAME and POCUSTOMID keep whatever
                        // was set for an earlier row.
                        c = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), row.get("PURCHASEORDERID"), QueryConstants.EQUAL);
                        filteredRows = dObj.getRows("PurchaseOrder", c);
                        if (filteredRows.hasNext()) {
                            Row userRow = (Row) filteredRows.next();
                            dynamiTe.setVariable("PONAME", (String) userRow.get("PONAME"));
                            dynamiTe.setVariable("POCUSTOMID", (String) userRow.get("POCUSTOMID"));
                        }

                        // get operation time
                        String operationalTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(new Date(((Long) row.get("OPERATIONTIME")).longValue()));
                        // The time uses a 12-hour clock with an AM/PM marker and the default
                        // locale; getHistoryInfo combines it with the history id, actor name and
                        // comments into one entry.
                        dynamiTe.setVariable("HISTORYINFO", new FDPOUtil().getHistoryInfo(dObj, (Long) row.get("HISTORYID"), doneBy, operationalTime, (String) row.get("COMMENTS")));
                        // Each parseDynElem call appends one filled copy of the POHISTORY_DETAILS
                        // block, so the page lists one entry per history row in iteration order.
                        dynamiTe.parseDynElem("POHISTORY_DETAILS");
                    }
                }

                // The whole template is resolved only after every row has been appended; with no
                // POHistory rows the block contributes no entries.
                dynamiTe.parse();
                pout.print(dynamiTe.toString());
                pout.close();
                return null;
            } else if ("get_custom_po_number" == module && canView) {
                // Builds the merge dialog from mergepurchaseorder.html with fixed English labels
                // and one PO_DETAILS block per selected order id.
                res.setContentType("text/html");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                String[] po_id = req.getParameterValues("poID");
                JDynamiTe dynamiTe = new JDynamiTe();
                dynamiTe.setInput(System.getProperty("jboss.home.dir") + File.separator + "custom" + File.separator + "customtemplate" + File.separator + "mergepurchaseorder.html");
                dynamiTe.setVariable("TITLE", "Selected POs");
                dynamiTe.setVariable("MESSAGE", "Merge selected POs to");
                dynamiTe.setVariable("MERGEPO_TEXT", "Merge");
                dynamiTe.setVariable("CLOSE_TEXT", "Close");
                DataObject dObj = new FDPOUtil().getPurchaseOrderDO(po_id);
                if (!dObj.isEmpty() && dObj.containsTable("PurchaseOrder")) {
                    Iterator rows = dObj.getRows("PurchaseOrder");
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        dynamiTe.setVariable("PURCHASEORDERID", row.get("PURCHASEORDERID").toString());
                        dynamiTe.setVariable("POCUSTOMID", row.get("POCUSTOMID").toString());
                        dynamiTe.parseDynElem("PO_DETAILS");
                    }
                }
                dynamiTe.parse();
                pout.print(dynamiTe.toString());
                pout.close();
                return null;
            } else if ("delete_po" == module && canDelete) {
                // Several ids arrive through the checkbox parameter; the failure reply carries
                // only the status, with no error text.
                String[] po_id = req.getParameterValues("checkbox");
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                try {
                    new FDPOUtil().deletePurchaseOrder(po_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
                pout.close();
                return null;
            } else if ("deletePO" == module && canDelete) {
                // Deletes a single order and reports the outcome through success or failure
                // messages, then forwards to the list view in either case.
                String[] poID = {req.getParameter("poID")};
                String message = null;
                try {
                    new FDPOUtil().deletePurchaseOrder(poID);
                    message = bnd.getString("sdp.puchase.POAct.deleteSuccess");
                    ServiceDeskUtil.addSuccessMessage(req, message);
                } catch (Exception e) {
                    message = bnd.getString("sdp.puchase.POAct.deleteFail");
                    ServiceDeskUtil.addFailureMessage(req, message, true);
                    e.printStackTrace();
                }
                return mapping.findForward("purchaseOrderListView");
            } else if ("update_list_view" == module) {
                // nothing to prepare; the forward below handles it
            } else if ("get_site_details" == module && canView) {
                // Replies with the site's name, address, phone, fax and contact; only & is
                // escaped, after checkEmptyValue, and getOrgAddress receives "##" as its
                // separator.
                String vendorid = req.getParameter("vendorid");
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                Hashtable vendor = null;
                try {
                    // A missing or non-numeric vendorid and a failed lookup both end in a
                    // status-500 reply with no error text.
                    vendor = sdUtil.getSiteDetails(new Long(vendorid));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                FDPOUtil putil = new FDPOUtil();
                pout.print("<result>");
                pout.print("<status>200</status>");
                String value = (String) putil.checkEmptyValue(vendor.get("NAME"));
                value = value.replaceAll("&", "&amp;");
                pout.print("<name>" + value + "</name>");
                pout.print("<address>" + ((String) putil.checkEmptyValue(putil.getOrgAddress(vendor, "##"))).replaceAll("&", "&amp;") + "</address>");
                pout.print("<phone>" + ((String) putil.checkEmptyValue(vendor.get("LANDLINE"))).replaceAll("&", "&amp;") + "</phone>");
                pout.print("<fax>" + ((String) putil.checkEmptyValue(vendor.get("FAX"))).replaceAll("&", "&amp;") + "</fax>");
                pout.print("<contact>" + ((String) putil.checkEmptyValue(vendor.get("CONTACT_PERSON"))).replaceAll("&", "&amp;") + "</contact>");
                pout.print("</result>");
                pout.close();
                return null;

            } else if ("get_vendor_details" == module && canView) {
                // Same reply shape as get_site_details, but the details come from
                // getOrganizationDetails for the vendor organization.
                String vendorid = req.getParameter("vendorid");
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                Hashtable vendor = null;
                try {
                    vendor = sdUtil.getOrganizationDetails(new Long(vendorid));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                FDPOUtil putil = new FDPOUtil();
                pout.print("<result>");
                pout.print("<status>200</status>");
                String value = (String) putil.checkEmptyValue(vendor.get("NAME"));
                value = value.replaceAll("&", "&amp;");
                pout.print("<name>" + value + "</name>");
                pout.print("<address>" + ((String) putil.checkEmptyValue(putil.getOrgAddress(vendor, "##"))).replaceAll("&", "&amp;") + "</address>");
                pout.print("<phone>" + ((String) putil.checkEmptyValue(vendor.get("LANDLINE"))).replaceAll("&", "&amp;") + "</phone>");
                pout.print("<fax>" + ((String) putil.checkEmptyValue(vendor.get("FAX"))).replaceAll("&", "&amp;") + "</fax>");
                pout.print("<contact>" + ((String) putil.checkEmptyValue(vendor.get("CONTACT_PERSON"))).replaceAll("&", "&amp;") + "</contact>");
                pout.print("</result>");
                pout.close();
                return null;

            } else if (("send_po_approval_notification" == module || "send_po_rejected_notification" == module) && (canView || canCreate || canModify || canDelete) || "approve_this_po" == module) {
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                // send_po_approval_notification keeps this default status; the other two modules
                // overwrite it.
                String changeStatusTo = "Pending Approval";
                String pidnew = req.getParameter("poID");
                logger.log(Level.INFO, "pidnew::::::::::::{0}", pidnew);
                // The poID parameter is preferred; the PURCHASEORDERID request attribute is used
                // only when the parameter is absent.
                if (pidnew == null && req.getAttribute("PURCHASEORDERID") != null) {
                    pidnew = (String) req.getAttribute("PURCHASEORDERID");
                }
                logger.log(Level.INFO, "pidnew111111::::::::::::{0}", pidnew);
                try {
                    if ("send_po_rejected_notification" == module) {
                        changeStatusTo = "Rejected";
                    } else if ("approve_this_po" == module) {
                        changeStatusTo = "Approved";
                        // Approval is refused first when the logged-in user cannot approve and
                        // then when the order is already approved; both are thrown as exceptions
                        // so they reach the catch and produce a status-500 reply.
                        if (!new FDPOUtil().canApprovePO(pidnew, new Long(loggedUser.longValue()))) {
                            throw new Exception(bnd.getString("sdp.purchase.approve.errmsg"));
                        }
                        if (new FDPOUtil().isAlreadyApproved(pidnew)) {
                            throw new Exception(bnd.getString("sdp.purchase.approve.alreadyapproved"));
                        }
                    }
                    new FDPOUtil().updatePOStatus(pidnew, changeStatusTo, req, new Long(loggedUser.longValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error text is the exception message, then " : ", then a mail-failure
                    // message for the two notification modules; for approve_this_po the suffix is
                    // empty, so the text ends in " : ".
                    String errorMsg = "";
                    if (module == "send_po_approval_notification") {
                        errorMsg = bnd.getString("sdp.purchase.approval.mail.errmsg");
                    } else if (module == "send_po_rejected_notification") {
                        errorMsg = bnd.getString("sdp.purchase.rejected.mail.errmsg");
                    }
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<error>" + e.getMessage() + " : " + errorMsg + "</error>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("<result>");
                pout.print("<status>200</status>");
                // postatus echoes the status that was applied, for example Approved.
                pout.print("<postatus>" + changeStatusTo + "</postatus>");
                pout.print("</result>");
                pout.close();
                return null;
            } else if ("add_new_vendor" == module && canCreate) {
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                pout.print("<result>");
                try {
                    // The vendor is stored as an AaaOrganization row whose ORG_ID and name are
                    // returned, with only & escaped in the name.
                    String vendor = req.getParameter("vendorName");
                    String door = req.getParameter("doorNo");
                    String street = req.getParameter("street");
                    String landmark = req.getParameter("landMark");
                    String city = req.getParameter("city");
                    String pcode = req.getParameter("postalCode");
                    String state = req.getParameter("state");
                    String country = req.getParameter("country");
                    String contactPerson = req.getParameter("contactPerson");
                    String phone = req.getParameter("phone");
                    String fax = req.getParameter("fax");
                    String emailId = req.getParameter("email");

                    DataObject vendorObj = new FDPOUtil().addNewVendor(vendor, door, street, landmark, city, pcode, state, country, contactPerson, phone, fax, emailId);
                    if (vendorObj.containsTable("AaaOrganization")) {
                        Row orgRow = vendorObj.getFirstRow("AaaOrganization");
                        pout.print("<status>200</status>");
                        pout.print("<org_id>" + orgRow.get("ORG_ID") + "</org_id>");
                        String value = (String) orgRow.get("NAME");
                        value = value.replaceAll("&", "&amp;");
                        pout.print("<org_name>" + value + "</org_name>");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = ex.getMessage();
                    // The insert-failure phrase selects the vendor-exists message; any other
                    // failure selects the generic vendor message.
                    if (message != null && message.indexOf("Exception occured while inserting rows") >= 0) {
                        message = bnd.getString("sdp.purchase.newvendor.exists");
                    } else {
                        message = bnd.getString("sdp.purchase.newvendor.errmsg");
                    }
                    pout.print("<status>500</status>");
                    pout.print("<error>" + message + "</error>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("</result>");
                pout.close();
                return null;

            } else if (("email_po_to_owner" == module || "email_po_to_vendor" == module) && (canCreate || canModify)) {
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                try {
                    // Mails the order, using the print-preview template as the source of the body,
                    // to the ids in mail_ids; the reply carries only a status.
                    new FDPOUtil().sendMail(req.getParameter("mail_ids"), req.getParameter("subject"), req.getParameter("description"), System.getProperty("jboss.home.dir") + File.separator + "custom" + File.separator + "customtemplate" + File.separator + "poprintpreview.html", req.getParameter("poID"), loggedUser, null, req, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("</result>");
                pout.close();
                return null;

            } else if ("print_preview" == module && canView) {
                res.setContentType("text/html");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                try {
                    // These values fill template placeholders; each "<!--" and "-->" pair wraps
                    // the header and approve sections so they render as HTML comments and stay
                    // hidden. The LinkedHashMap keeps insertion order and grows past its initial
                    // capacity of 1.
                    HashMap custom_param = new LinkedHashMap(1);
                    custom_param.put("COMPANYLOGO", File.separator + "custom" + File.separator + "customimages" + File.separator + "CompanyLogo.gif");
                    custom_param.put("HIDE_POPREVIEW_HEADER_START", "<!--");
                    custom_param.put("HIDE_POPREVIEW_HEADER_END", "-->");
                    custom_param.put("HIDE_APPROVE_TAG_START", "<!--");
                    custom_param.put("HIDE_APPROVE_TAG_END", "-->");
                    custom_param.put("DEFAULT_CURRENCY", ServiceDeskUtil.getInstance().getDefaultCurrency());
                    custom_param.put("PO_APPROVED_BY", new FDPOUtil().getPOApproverName(req.getParameter("poID")));
                    pout.println(new FDPOUtil().getPrintPreviewHTML(null, req.getParameter("poID"), System.getProperty("jboss.home.dir") + File.separator + "custom" + File.separator + "customtemplate" + File.separator + "poprintpreview.html", custom_param, req).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the exception message itself becomes the response body.
                    pout.println(e.getMessage());
                }
                pout.close();
                return null;

            } else if ("add_new_po" == module && canCreate || "update_po" == module && canModify) {
                String po_id = req.getParameter("po_id");
                res.setContentType("text/xml");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                DataObject poDO = null;

                // The requester is looked up by the name entered in the form; an unknown name ends
                // the request with a status-500 reply before the order is touched.
                Long req_id = new FDPOUtil().getRequesterID(f.getReqName());
                if (req_id == null) {
                    String error = bnd.getString("sdp.purchase.requester.exists");
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<error>" + error + "</error>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                try {
                    poDO = new FDPOUtil().updatePurchaseOrder(module, req, po_id, loggedUser, f);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = ex.getMessage();
                    // Insert-failure or "Duplicate entry" text becomes the PO-exists message, any
                    // other non-null message is sent as is, and a null message becomes "Unable to
                    // add PO".
                    if (message != null) {
                        if (message.indexOf("Exception occured while inserting rows") >= 0 || message.indexOf("Duplicate entry") >= 0) {
                            message = bnd.getString("sdp.purchase.po.exists");
                        }
                    } else {
                        message = "Unable to add PO";
                    }
                    // The failure reply uses status 501 and adds CUSTOMPOID from the first
                    // PurchaseConfigValue row, or "null" when that table returns no rows.
                    DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
                    Long custompo = null;
                    if (pcvDO.containsTable("PurchaseConfigValue")) {
                        Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
                        custompo = (Long) pcvRow.get("CUSTOMPOID");
                    }
                    pout.print("<result>");
                    pout.print("<status>501</status>");
                    pout.print("<error>" + message + "</error>");
                    pout.print("<custompo>" + custompo + "</custompo>");
                    pout.print("</result>");
                    pout.close();
                    return null;
                }
                // The saved order's first PurchaseOrder row supplies the id for the recent-items
                // list and for setPODetails.
                Row poRow = poDO.getFirstRow("PurchaseOrder");
                try {
                    // A recent-items failure is only logged, so a saved order still reaches the
                    // view page.
                    FDServiceDeskUtil.getInstance().updateRecentItemsList(poRow.get("PURCHASEORDERID"), "PurchaseOrder", loggedUser);
                } catch (Exception srilExp) {
                    logger.log(Level.SEVERE, "Exception while setting recent item list", srilExp);
                }
                FDPOUtil putil = new FDPOUtil();
                req.setAttribute("mode", "view");
                req.setAttribute("currency", this.sdUtil.getDefaultCurrency());
                // Passing the saved DataObject avoids reading the order again; view mode turns GL
                // code and cost center ids into their names.
                setPODetails(req, f, poRow.get("PURCHASEORDERID").toString(), poDO, "view");
                setAdditionalFields(req, "view");
                Long orgID = this.sdUtil.getAvailableOrganization();
                Hashtable orgDetails = this.sdUtil.getOrganizationDetails(orgID);
                req.setAttribute("ORG_NAME", putil.checkEmptyValue(orgDetails.get("NAME")));
                req.setAttribute("ORG_ADDRESS", putil.checkEmptyValue(putil.getOrgAddress(orgDetails, "##")));

                req.setAttribute("APPROVER_DETAILS", putil.getPOApproverDetails(null));
                // This branch answers with the viewPO page rather than an XML body.
                return mapping.findForward("viewPO");
            } else if ("editpo" == module && canModify) {
                // Edit mode keeps raw GL code and cost center ids in setPODetails and adds the
                // site and vendor lists; the vendor list attribute is set only when vendors exist.
                req.setAttribute("mode", "edit");
                req.setAttribute("currency", this.sdUtil.getDefaultCurrency());
                req.setAttribute("sites", getAllSiteDetails(null));

                HashMap vendorHash = FDAssetUtil.getInstance().getAllVendor();
                if (vendorHash.size() > 0) {
                    FDServiceDeskUtil.getAsArrayList(vendorHash, req, "vendorArrayList");
                }
                FDPOUtil putil = new FDPOUtil();
                setPODetails(req, f, req.getParameter("poID"), null, "edit");
                setAdditionalFields(req, module);
                Long orgID = this.sdUtil.getAvailableOrganization();
                Hashtable orgDetails = this.sdUtil.getOrganizationDetails(orgID);
                req.setAttribute("ORG_NAME", putil.checkEmptyValue(orgDetails.get("NAME")));
                req.setAttribute("ORG_ADDRESS", putil.checkEmptyValue(putil.getOrgAddress(orgDetails, "##")));
                req.setAttribute("LOCATION", putil.checkEmptyValue(orgDetails.get("CITY")));

                req.setAttribute("APPROVER_DETAILS", putil.getPOApproverDetails(null));

                HashMap cc = putil.getCostCenter(null);
                // The cost center and GL code maps are set only when they are non-null and
                // non-empty; otherwise the attributes stay absent.
                if (cc != null && cc.size() > 0) {
                    req.setAttribute("COSTCENTER", cc);
                }
                HashMap glc = putil.getGLCode(null);
                if (glc != null && glc.size() > 0) {
                    req.setAttribute("GLCODE", glc);
                }

                return mapping.findForward("editPO");
            } else if ("view" == module && canView) {
                // Shows the same order data as the edit page but without site, vendor, cost center
                // or GL code lists; module becomes POGeneral for the forward.
                req.setAttribute("mode", "view");
                req.setAttribute("currency", this.sdUtil.getDefaultCurrency());
                FDPOUtil putil = new FDPOUtil();
                setPODetails(req, f, req.getParameter("poID"), null, "view");
                setAdditionalFields(req, module);
                Long orgID = this.sdUtil.getAvailableOrganization();
                Hashtable orgDetails = this.sdUtil.getOrganizationDetails(orgID);
                req.setAttribute("ORG_NAME", putil.checkEmptyValue(orgDetails.get("NAME")));
                req.setAttribute("ORG_ADDRESS", putil.checkEmptyValue(putil.getOrgAddress(orgDetails, "##")));
                req.setAttribute("LOCATION", putil.checkEmptyValue(orgDetails.get("CITY")));
                req.setAttribute("APPROVER_DETAILS", putil.getPOApproverDetails(null));
                module = "POGeneral";
            } else if (module == "newPO" && canCreate) {
                // Fills defaults for a new order from the first PurchaseConfigValue row; there is
                // no stored order yet, so setPODetails is not called.
                FDPOUtil putil = new FDPOUtil();
                req.setAttribute("mode", "new");
                Long orgID = this.sdUtil.getAvailableOrganization();
                Hashtable orgDetails = this.sdUtil.getOrganizationDetails(orgID);
                req.setAttribute("ORG_NAME", putil.checkEmptyValue(orgDetails.get("NAME")));
                req.setAttribute("ORG_ADDRESS", putil.checkEmptyValue(putil.getOrgAddress(orgDetails, "##")));
                req.setAttribute("LOCATION", putil.checkEmptyValue(orgDetails.get("CITY")));
                HashMap vendorHash = FDAssetUtil.getInstance().getAllVendor();
                if (vendorHash.size() > 0) {
                    FDServiceDeskUtil.getAsArrayList(vendorHash, req, "vendorArrayList");
                }
                req.setAttribute("sites", getAllSiteDetails(null));
                req.setAttribute("currency", this.sdUtil.getDefaultCurrency());
                // "-" is shown in place of a request id.
                req.setAttribute("POREQUESTID", "-");

                req.setAttribute("reqName", this.sdUtil.getLoggedInUserName(req));
                req.setAttribute("reqID", loggedUser);
                // The created date is today's date in dd-MMM-yyyy form.
                req.setAttribute("CREATEDDATE", (new SimpleDateFormat("dd-MMM-yyyy")).format(new Date()));
                HashMap cc = putil.getCostCenter(null);
                if (cc != null && cc.size() > 0) {
                    req.setAttribute("COSTCENTER", cc);
                }
                HashMap glc = putil.getGLCode(null);
                if (glc != null && glc.size() > 0) {
                    req.setAttribute("GLCODE", glc);
                }
                req.setAttribute("OWNERID", loggedUser);
                req.setAttribute("OWNER", this.sdUtil.getLoggedInUserName(req));

                DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
                if (pcvDO.containsTable("PurchaseConfigValue")) {
                    Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
                    Double taxRate = (Double) pcvRow.get("TAXRATE");
                    if (taxRate != null) {
                        req.setAttribute("taxrate", taxRate.toString());
                    }
                    // BILLADDRESS and SHIPADDRESS hold site ids; each is resolved through
                    // getSiteDetails and turned into a single line with a space separator.
                    Object shipAddress = pcvRow.get("SHIPADDRESS");
                    Object billAddress = pcvRow.get("BILLADDRESS");
                    String signAuth = pcvRow.get("SIGNAUTHORITY") == null ? "" : pcvRow.get("SIGNAUTHORITY").toString();
                    Boolean taxShipping = (Boolean) pcvRow.get("TAXSHIPPING");
                    req.setAttribute("taxShipping", taxShipping);
                    if (billAddress != null) {
                        Hashtable billadd = this.sdUtil.getSiteDetails(new Long(billAddress.toString()));
                        req.setAttribute("billingAddress", putil.checkEmptyValue(putil.getOrgAddress(billadd, " ")));
                    }
                    if (shipAddress != null) {
                        Hashtable shipadd = this.sdUtil.getSiteDetails(new Long(shipAddress.toString()));
                        req.setAttribute("shippingAddress", putil.checkEmptyValue(putil.getOrgAddress(shipadd, " ")));
                    }
                    req.setAttribute("signingAuthority", signAuth);

                    Long pocustomid = (Long) pcvRow.get("CUSTOMPOID");
                    // CUSTOMPO defaults to "1" when the configuration has no value.
                    req.setAttribute("CUSTOMPO", pocustomid == null ? "1" : pocustomid.toString());
                    String terms = (String) pcvRow.get("TERMS");
                    if (terms != null) {
                        req.setAttribute("terms", terms);
                    }
                    String remarks = (String) pcvRow.get("REMARKS");
                    if (remarks != null) {
                        req.setAttribute("remarks", remarks);
                    }

                    // "-1" marks no cost center, the same value setPODetails treats as none.
                    req.setAttribute("costcenter", pcvRow.get("COSTCENTER") == null ? "-1" : pcvRow.get("COSTCENTER").toString());

                    String approvers = (String) pcvRow.get("APPROVERID");
                    if (approvers != null) {
                        // A list such as "4,9" becomes {"4","9"}; parts are not trimmed, so "4, 9"
                        // yields " 9".
                        String[] tmp = approvers.split(",");
                        req.setAttribute("approverList", tmp);
                    }
                }

                setAdditionalFields(req, "new");
                req.setAttribute("APPROVER_DETAILS", putil.getPOApproverDetails(null));
                // setApprovers adds APPROVERIDS and APPROVERMAILSTATUS for the page.
                setApprovers(req);
                module = "POGeneral";
            } else if ("refresh_menu" == module && canView) {
                // Loads the same data as the view branch but forwards straight to viewPO instead
                // of POGeneral.
                req.setAttribute("mode", "view");
                req.setAttribute("currency", this.sdUtil.getDefaultCurrency());
                FDPOUtil putil = new FDPOUtil();
                setPODetails(req, f, req.getParameter("poID"), null, "view");
                setAdditionalFields(req, module);
                Long orgID = this.sdUtil.getAvailableOrganization();
                Hashtable orgDetails = this.sdUtil.getOrganizationDetails(orgID);
                req.setAttribute("ORG_NAME", putil.checkEmptyValue(orgDetails.get("NAME")));
                req.setAttribute("ORG_ADDRESS", putil.checkEmptyValue(putil.getOrgAddress(orgDetails, "##")));
                req.setAttribute("LOCATION", putil.checkEmptyValue(orgDetails.get("CITY")));
                req.setAttribute("APPROVER_DETAILS", putil.getPOApproverDetails(null));
                return mapping.findForward("viewPO");
            } else {
                // Reached for an unknown or null module and for a known module whose permission
                // check failed; the no-permission text is written, and control still continues to
                // the forward below.
                res.setContentType("text/html");
                res.setCharacterEncoding("UTF-8");
                PrintWriter pout = res.getWriter();
                pout.println(bnd.getString("sdp.purchase.po.nopermission"));
                pout.close();
            }
        } catch (Exception e) {
            // Any exception from a branch ends here: it is logged, a failure message is added, and
            // the forward below is still attempted with the current module value.
            String message = bnd.getString("sdp.puchase.POAct.OPFail");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(req, message, true);
        }
        // Only requests that fall through receive tabName; branches that return earlier skip it.
        req.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.purchase"));
        // The forward is looked up by module as it stands now, which may be a rewritten value such
        // as productPopUpPage or POGeneral.
        return (mapping.findForward(module));
    }

    /**
     * Returns the VALUE of every UDF_PickListValues row belonging to PurchaseOrder_Fields and the
     * given column, in result order; it is an empty Vector when none exist.
     */
    private Vector getPickListValue(String colName) throws Exception {
        Vector listValues = new Vector();
        SelectQuery sql = new SelectQueryImpl(new Table("UDF_PickListValues"));
        Criteria criteria = new Criteria(new Column("UDF_PickListValues", "TABLENAME"), "PurchaseOrder_Fields", QueryConstants.EQUAL);
        criteria = criteria.and(new Column("UDF_PickListValues", "COLUMNNAME"), colName, 0);
        sql.setCriteria(criteria);
        sql.addSelectColumn(new Column("UDF_PickListValues", "*"));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        Iterator rows = dObj.getRows("UDF_PickListValues");
        while (rows.hasNext()) {
            Row row = (Row) rows.next();
            listValues.add(row.get("VALUE"));
        }
        return listValues;
    }

    /**
     * Moves each attachment file of the order from the per-user upload folder into a dated folder
     * and saves the new path. It returns true only when at least one row exists and every file
     * moved, so zero rows gives false.
     */
    public boolean moveAttachments(HttpServletRequest req, DataObject poDO, String mod, Long userID) {
        boolean attachmentsMoved = false;
        try {
            Iterator rows = poDO.getRows("SDeskAttachment");
            Date dt = new Date(System.currentTimeMillis());
            // The month-year folder name uses the US locale so it does not change with the
            // server's locale.
            SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);//No I18N
            String date = sd.format(dt);
            // appHome is relative to the process working directory, while currentDir is absolute
            // under bin/Attachments/<mod>/<userID> in the server home.
            String appHome = ".." + File.separator + "fileAttachments" + File.separator + mod + File.separator + date + File.separator;//No I18N
            String currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments" + File.separator + mod + File.separator + userID.toString() + File.separator;//No I18N
            boolean row_found = false;
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                String fileName = (String) row.get("ATTACHMENTNAME");
                Long attachId = (Long) row.get("ATTACHMENTID");
                // Each attachment gets its own folder named by ATTACHMENTID, so identical file
                // names from different attachments do not collide.
                File appDir = new File(appHome + attachId);
                appDir.mkdirs();
                File sourceFile = new File(currentDir + fileName);
                // renameTo reports failure by returning false rather than throwing.
                boolean moved = sourceFile.renameTo(new File(appHome + attachId + File.separator + fileName));
                // On the first row row_found is false, so the flag becomes moved; afterwards it
                // stays true only while every move succeeds. Moves true, false, true give true,
                // false, false.
                attachmentsMoved = moved && (attachmentsMoved || !row_found);
                row_found = true;
                if (!moved) {
                    logger.log(Level.SEVERE, " Attachment file could not be moved : {0}", fileName);
                    // A failed row is skipped and keeps its old ATTACHMENTPATH.
                    continue;
                }
                row.set("ATTACHMENTPATH", appHome + attachId + File.separator + fileName);
                poDO.updateRow(row);
                logger.log(Level.FINE, " Attachment file moved ");
                row_found = true;
            }
            // The update is issued whenever any row existed, even if no file moved, and it writes
            // the rows changed through updateRow.
            if (row_found) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            }
        } catch (Exception e) {
            // Exceptions are only logged; the return value reflects the rows handled before the
            // failure.
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }
        return attachmentsMoved;
    }

    /**
     * Reads the ColumnAliases rows describing the PurchaseOrder_Fields columns, sorted on
     * COLUMNNAME with the ascending flag false.
     */
    private DataObject getAdditionalFieldsInfo() throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("ColumnAliases"));
        Criteria criteria = new Criteria(new Column("ColumnAliases", "TABLENAME"), "PurchaseOrder_Fields", QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.addSortColumn(new SortColumn(new Column("ColumnAliases", "COLUMNNAME"), false));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }

    /**
     * Puts a stored order's header, vendor, totals, approvers, attachments and user-defined field
     * values into request attributes. In "view" mode GL code and cost center are shown as names;
     * other modes keep the ids. When poDO is null the order is loaded by poId.
     */
    private void setPODetails(HttpServletRequest req, FDPurchaseOrderForm f, String poId, DataObject poDO, String mode) throws Exception {
        logger.log(Level.INFO, "in setPODetails   :::: poId : {0}  poDO : {1} ", new Object[]{poId, poDO});
        FDPOUtil putil = new FDPOUtil();
        logger.log(Level.INFO, "devtrace" + poId);
        if (poDO == null) {
            // When no order matches, the header attributes are skipped but the approvers and
            // user-defined values below are still set.
            poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poId, QueryConstants.EQUAL));
        }
        logger.log(Level.INFO, "devtraceDO " + poDO);
        if (poDO.containsTable("PurchaseOrder")) {
            Row poRow = poDO.getFirstRow("PurchaseOrder");
            req.setAttribute("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
            req.setAttribute("CUSTOMPO", poRow.get("POCUSTOMID"));
            req.setAttribute("PO_STATUS", putil.getStatusName((Long) poRow.get("STATUSID")));
            Long createdBy = (Long) poRow.get("OWNERID");
            // LOGGED_USER_CAN_APPROVE is set only when approval is allowed; otherwise the
            // attribute is absent.
            if (putil.canApprovePO(poId, sdUtil.getLoggedInUserID(req))) {
                req.setAttribute("LOGGED_USER_CAN_APPROVE", "true");
            }
            if (createdBy != null) {
                req.setAttribute("OWNER", putil.getRequesterName(createdBy.toString()));
            } else {
                req.setAttribute("OWNER", "-");
            }
            req.setAttribute("PONAME", poRow.get("PONAME") == null ? "" : poRow.get("PONAME").toString());
            Object glcode = poRow.get("GLCODE");
            // -1 in GLCODE means none, and the value must parse as a Long. In view mode the name
            // is taken from the getGLCode(id) map keyed by the id string.
            if (glcode != null && new Long(glcode.toString()).longValue() != -1l) {
                if ("view".equals(mode)) {
                    req.setAttribute("glcode", putil.getGLCode(glcode.toString()).get(glcode.toString()));
                } else {
                    req.setAttribute("glcode", glcode.toString());
                }
            }

            Object costcenter = poRow.get("COSTCENTER");
            if (costcenter != null && new Long(costcenter.toString()).longValue() != -1l) {
                if ("view".equals(mode)) {
                    req.setAttribute("costcenter", putil.getCostCenter(costcenter.toString()).get(costcenter.toString()));
                } else {
                    req.setAttribute("costcenter", costcenter.toString());
                }
            }

            Object requesterName = poRow.get("REQUESTERID");
            if (requesterName != null) {
                req.setAttribute("reqName", putil.getRequesterName(requesterName.toString()));
                req.setAttribute("reqID", requesterName);
            } else {
                req.setAttribute("reqName", "");
                req.setAttribute("reqID", "");
            }
            // Dates are written as yyyy-MM-dd in the US locale.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);//No I18N
            if (poRow.get("DATEREQUIRED") != null) {
                Date dt = new Date(((Long) poRow.get("DATEREQUIRED")).longValue());
                req.setAttribute("DATEREQUIRED", sd.format(dt));
            } else {
                req.setAttribute("DATEREQUIRED", "");
            }
            // DATEORDERED is unboxed without a null check, so every order this method reads must
            // carry it.
            Date cDate = new Date(((Long) poRow.get("DATEORDERED")).longValue());
            req.setAttribute("CREATEDDATE", sd.format(cDate));
            // A missing DISCOUNT is treated as 0.0; it feeds both discountvalue and
            // totalitemvalue.
            Double discount = poRow.get("DISCOUNT") == null ? new Double(0.0) : (Double) poRow.get("DISCOUNT");
            req.setAttribute("discountvalue", putil.format(discount, 2, 2));
            Long vendorId = (Long) poRow.get("VENDORID");
            if (vendorId != null) {
                Hashtable vendor = this.sdUtil.getOrganizationDetails(vendorId);
                req.setAttribute("vendorId", vendorId);
                req.setAttribute("vendorName", putil.checkEmptyValue(vendor.get("NAME")).toString());
                req.setAttribute("fax", putil.checkEmptyValue(vendor.get("FAX")).toString());
                req.setAttribute("contactAddress", putil.checkEmptyValue(putil.getOrgAddress(vendor, "\n")).toString());
                req.setAttribute("phoneNumber", putil.checkEmptyValue(vendor.get("LANDLINE")).toString());
                req.setAttribute("contactPerson", putil.checkEmptyValue(vendor.get("CONTACT_PERSON")).toString());

                // get the selected Component details for the vendor
                putil.setPOSelectedProductInfo(poId, req, vendorId.toString());
                // setPOSelectedProductInfo stores subTotal as a Double, so this must follow that
                // call; the Double is replaced by its formatted string, and totalitemvalue is
                // subTotal minus discount, for example 150.0 − 20.0 = 130.0 before formatting.
                if (req.getAttribute("subTotal") != null) {
                    Double subTotal = (Double) req.getAttribute("subTotal");
                    req.setAttribute("subTotal", putil.format(subTotal, 2, 2));
                    req.setAttribute("totalitemvalue", putil.format((new Double(subTotal.doubleValue() - discount.doubleValue())), 2, 2));
                }
                req.setAttribute("vendorItems", putil.getAllComponents(new Long(vendorId.longValue()), null));
            }
            String shipto = (String) poRow.get("SHIPTO");
            if (shipto != null) {
                req.setAttribute("shippingAddress", shipto);
            } else {
                req.setAttribute("shippingAddress", "-");
            }
            String billto = (String) poRow.get("BILLTO");
            if (billto != null) {
                req.setAttribute("billingAddress", billto);
            } else {
                req.setAttribute("billingAddress", "-");
            }

            req.setAttribute("remarks", poRow.get("REMARKS") == null ? "" : poRow.get("REMARKS").toString());
            req.setAttribute("signingAuthority", poRow.get("SIGNAUTHORITY") == null ? "" : poRow.get("SIGNAUTHORITY").toString());
            req.setAttribute("terms", poRow.get("TERMS") == null ? "" : poRow.get("TERMS").toString());

            if (poRow.get("DISCOUNTPERCENT") == null) {
                req.setAttribute("discount", "0");
            } else {
                Double disPercent = (Double) poRow.get("DISCOUNTPERCENT");
                // A null DISCOUNTPERCENT is shown as "0" and a negative one as an empty string.
                if (disPercent < 0) {
                    req.setAttribute("discount", "");
                } else {
                    req.setAttribute("discount", disPercent.toString());
                }
            }
            // The stored amounts are passed to format(...,2,2) as they are, with no null check
            // here.
            req.setAttribute("shippingcost", putil.format((Double) poRow.get("SHIPPINGPRICE"), 2, 2));
            req.setAttribute("taxratevalue", putil.format((Double) poRow.get("SALESTAX"), 2, 2));
            req.setAttribute("taxrate", putil.format((Double) poRow.get("SALESTAXPERCENT"), 2, 2));
            req.setAttribute("addtaxrate", putil.format((Double) poRow.get("ADDITIONALTAXPERCENT"), 2, 2));
            req.setAttribute("salestax", putil.format((Double) poRow.get("ADDITIONALTAX"), 2, 2));
            req.setAttribute("priceadjustment", putil.format((Double) poRow.get("PRICEADJUST"), 2, 2));
            req.setAttribute("totalvalue", putil.format((Double) poRow.get("TOTALPRICE"), 2, 2));
            req.setAttribute("approverList", putil.getApproverList(poRow.get("PURCHASEORDERID").toString()));
            // taxShipping comes from the global purchase configuration, not from the order.
            DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
            if (pcvDO.containsTable("PurchaseConfigValue")) {
                Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
                Boolean taxShipping = (Boolean) pcvRow.get("TAXSHIPPING");
                req.setAttribute("taxShipping", taxShipping);
            }
            putil.setAttachmentDetails(req, poRow.get("PURCHASEORDERID").toString());
        }

        // Runs whether or not the order was found.
        setApprovers(req);

        // The user-defined values come from the PurchaseOrder_Fields row with the same id; the
        // poDO variable is reused for it.
        poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), poId, QueryConstants.EQUAL));
        if (poDO.containsTable("PurchaseOrder_Fields")) {
            Row poRow = poDO.getFirstRow("PurchaseOrder_Fields");
            // Fixed counts of 4 long, 4 date, 4 cost and 12 text fields, stored under prefix plus
            // column name, such as long_UDF_LONG1; setAdditionalFields uses the same names for
            // new-order defaults.
            for (int i = 1; i <= 4; i++) {
                req.setAttribute("long_UDF_LONG" + i, poRow.get("UDF_LONG" + i) == null ? "" : poRow.get("UDF_LONG" + i).toString());
            }
            for (int i = 1; i <= 4; i++) {
                // A date is stored as epoch milliseconds and written as yyyy-MM-dd in the default
                // locale, or "" when null.
                req.setAttribute("date_UDF_DATE" + i, poRow.get("UDF_DATE" + i) == null ? "" : (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(((Long) poRow.get("UDF_DATE" + i)).longValue())));
            }
            for (int i = 1; i <= 4; i++) {
                req.setAttribute("cost_UDF_COST" + i, new FDPOUtil().format((Double) poRow.get("UDF_COST" + i), 2, 2));
            }
            for (int i = 1; i <= 12; i++) {
                req.setAttribute("text_UDF_CHAR" + i, poRow.get("UDF_CHAR" + i) == null ? "" : poRow.get("UDF_CHAR" + i).toString());
            }
        }
    }

    /**
     * For each alias row, stores the alias under the column name and, only when mode is "new", the
     * default value under the prefixed name. Callers also pass module names such as "editpo",
     * "view" and "refresh_menu", which all behave as not new.
     */
    private void setAdditionalFields(HttpServletRequest req, String mode) throws Exception {
        DataObject addInfo = getAdditionalFieldsInfo();
        // With no alias rows, neither all_fields nor cost_fields is set.
        if (!addInfo.isEmpty() && addInfo.containsTable("ColumnAliases")) {
            HashMap costColumns = new LinkedHashMap();
            HashMap allColumns = new LinkedHashMap();
            Iterator rows = addInfo.getRows("ColumnAliases");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                String colName = (String) row.get("COLUMNNAME");
                String colAlias = (String) row.get("ALIASNAME");
                String colValue = (String) row.get("DEFAULT_VALUE");
                String colType = (String) row.get("FIELD_TYPE");
                // Prefixes are tested in the order long, date, cost, text, and a column matching
                // none of them is ignored.
                if (colName.indexOf("UDF_LONG") >= 0) {
                    if ("new".equals(mode)) {
                        req.setAttribute("long_" + colName, (colValue));
                    }
                    req.setAttribute(colName, colAlias);
                    allColumns.put(colName, row.get("FIELD_TYPE"));
                } else if (colName.indexOf("UDF_DATE") >= 0) {
                    if ("new".equals(mode)) {
                        req.setAttribute("date_" + colName, colValue);
                    }
                    req.setAttribute(colName, colAlias);
                    allColumns.put(colName, row.get("FIELD_TYPE"));
                } else if (colName.indexOf("UDF_COST") >= 0) {
                    // A blank cost default becomes "0" before it is stored.
                    if (colValue == null || colValue.trim().equals("")) {
                        colValue = "0";
                    }
                    if ("new".equals(mode)) {
                        req.setAttribute("cost_" + colName, colValue);
                    }
                    req.setAttribute(colName, colAlias);
                    // Cost columns go into cost_fields and every other kind into all_fields; both
                    // LinkedHashMaps keep the order of the query rows.
                    costColumns.put(colName, row.get("FIELD_TYPE"));
                } else if (colName.indexOf("UDF_CHAR") >= 0) {
                    if ("new".equals(mode)) {
                        req.setAttribute("text_" + colName, colValue);
                    }
                    req.setAttribute(colName, colAlias);
                    allColumns.put(colName, row.get("FIELD_TYPE"));
                    // Pick-list values are loaded only for text fields whose FIELD_TYPE is "Pick
                    // List".
                    if ("Pick List".equals(colType)) {
                        req.setAttribute("pick_" + colName, getPickListValue(colName));
                    }
                }
            }
            req.setAttribute("all_fields", allColumns);
            req.setAttribute("cost_fields", costColumns);
        }
    }

    /**
     * Builds two parallel JavaScript array literals from getPOApproverIDs: the approver ids, and a
     * 1 or 0 for whether each has a non-empty mail id. Ids 3 (with mail) and 7 (without) give "new
     * Array(3,7)" and "new Array(1,0)"; a null or empty map gives the text "null".
     */
    private void setApprovers(HttpServletRequest req) throws Exception {
        FDPOUtil putil = new FDPOUtil();
        HashMap map = putil.getPOApproverIDs(null);
        String approversId = "";
        String approversMail = "";
        if (map != null && map.size() > 0) {
            Iterator itApp = map.keySet().iterator();
            while (itApp.hasNext()) {
                // Keys are cast to String, so the map must be keyed by string ids; they are
                // inserted raw and unquoted, in map iteration order.
                String id = (String) itApp.next();
                Object maildId = map.get(id);
                String hasMail = "0";
                if (maildId != null && ((String) maildId).length() > 0) {
                    hasMail = "1";
                }
                if (approversId.equals("")) {
                    approversId = id;
                    approversMail = hasMail;
                } else {
                    approversId += ("," + id);
                    approversMail += ("," + hasMail);
                }
            }
            req.setAttribute("APPROVERIDS", ("new Array(" + approversId + ")"));
            req.setAttribute("APPROVERMAILSTATUS", ("new Array(" + approversMail + ")"));
        } else {
            req.setAttribute("APPROVERIDS", "null");
            req.setAttribute("APPROVERMAILSTATUS", "null");
        }
    }

    /**
     * Returns one Organization per site, with ORG_ID, NAME and DESCRIPTION as strings. The inner
     * join on SiteDefinition.SITEID = SDOrganization.ORG_ID keeps only sites that have an
     * organization row; rows are sorted on NAME with the ascending flag true, and a non-null
     * siteid limits the result to that ORG_ID.
     */
    public static Vector getAllSiteDetails(String siteid) throws Exception {
        Vector data = new Vector();

        Table tb = Table.getTable("SiteDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = {"SITEID"};
        String[] referencedTableColumns1 = {"ORG_ID"};
        Join join1 = new Join("SiteDefinition", "SDOrganization", baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
        if (siteid != null) {
            Criteria criteria = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteid, QueryConstants.EQUAL);
            sqImpl.setCriteria(criteria);
        }
        // Prints the generated SQL to standard output on every call.
        System.out.println("SQL Query = " + RelationalAPI.getInstance().getSelectSQL(sqImpl));
        DataObject orgDO = DataAccessUtil.getInstance().get(sqImpl);
        if (orgDO.containsTable("SDOrganization")) {
            Iterator orgRows = orgDO.getRows("SDOrganization");
            while (orgRows.hasNext()) {
                Row orgRow = (Row) orgRows.next();
                Organization org = new Organization();
                org.ORG_ID = (orgRow.get("ORG_ID")).toString();
                org.NAME = (orgRow.get("NAME")).toString();
                // A null DESCRIPTION becomes an empty string, while ORG_ID and NAME are expected
                // to be non-null.
                org.DESCRIPTION = orgRow.get("DESCRIPTION") == null ? "" : orgRow.get("DESCRIPTION").toString();
                data.add(org);
            }
        }
        return data;
    }
}
