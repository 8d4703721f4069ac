/*
 * Serves the page that links a product sale to a customer account. Every path first requires the
 * ViewAccounts role, and the action parameter and form buttons then pick a path. Those paths cover
 * deleting a sale, loading a sale for edit or view, saving or updating through SCPProductUtil, or
 * prefilling warranty and price from the selected product's vendor row. All but the delete path
 * then share one tail. That tail loads product and sale user-defined field definitions, looks up
 * the customer name and product list, and forwards to DisplayAssociationForm. Results reach the
 * view only as request attributes and form values.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.form.AssociateCustProductForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociateCustProductAction {

    private static Logger logger = Logger.getLogger(AssociateCustProductAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        logger.log(Level.INFO, "Inside AssociateCustProductAction ......... ");
        // The role check comes before the form is read, so a user without ViewAccounts never
        // reaches any database or API call below.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")) {
            logger.info("User does not have view accounts permission");
            return mapping.findForward("AuthError");
        }
        AssociateCustProductForm aCustProdForm = (AssociateCustProductForm) form;
        String save = aCustProdForm.getSave();
        String update = aCustProdForm.getUpdate();
        String custProdId = request.getParameter("custProdId");
        // Both variables read the same "custProdId" parameter, so salesId always equals
        // custProdId. salesId is exposed as an attribute and used later for the sale API call.
        String salesId = request.getParameter("custProdId");
        request.setAttribute("salesId", salesId);
        String action = request.getParameter("action");
        String custid = request.getParameter("custid");
        String cid = aCustProdForm.getCustId();
        String pid = aCustProdForm.getProdId();
        // The custid request parameter wins; the form's customer id is used only when the
        // parameter is absent.
        if (custid == null && cid != null) {
            logger.log(Level.FINE, "assigning custid as cid : " + cid);
            custid = cid;
        }
        ServiceDeskUtil.getInstance().getLoggedInUserID(request);

        // check if delete request
        if (action != null && action.equals("delPage")) {
            // Deleting also requires DeleteAccounts on top of ViewAccounts.
            if (!ServiceDeskUtil.getInstance().isUserContainsRole("DeleteAccounts")) {
                return mapping.findForward("AuthError");
            }

            try {
                Column col = Column.getColumn("Sale", "SALE_ID");
                Criteria ct = new Criteria(col, custProdId, QueryConstants.EQUAL);
                logger.log(Level.INFO, "criteria of Sale from del page :: ", new Object[]{ct});
                // The sale row is read before deletion so the redirect can go to its owning
                // account. If no row matches, elementAt(0) throws. The catch then redirects using
                // custid, which still holds the parameter or form value.
                Vector custProdVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Sale", ct);
                Hashtable cphash = (Hashtable) custProdVec.elementAt(0);
                Long cii = ((Long) cphash.get("CUSTOMER_ID"));
                custid = cii + "";

                // The same SALE_ID criteria used for the lookup selects the rows to delete.
                ResourcesUtil.getInstance().delete(ct);
                request.setAttribute("deleted", "success");
                request.setAttribute("custProdId", custProdId);
                return new ActionForward("/AccountDef.do?accountID=" + cii + "&fromProduct=true");
            } catch (Exception e) {
                e.printStackTrace();
                request.setAttribute("deleted", "failure");
                request.setAttribute("custProdId", custProdId);
                return new ActionForward("/AccountDef.do?accountID=" + custid + "&fromProduct=true");
            }

        } else if ("editPage".equals(action) || "viewPage".equals(action)) {
            /**
             * *page is called for editing Product Info of a Account *
             */
            logger.log(Level.INFO, "For Editing the product info of a Account");
            // Edit and view share this path. A missing sale row throws out of execute, because
            // nothing here catches it.
            Column col = Column.getColumn("Sale", "SALE_ID");
            Criteria ct = new Criteria(col, custProdId, QueryConstants.EQUAL);
            Vector custProdVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("Sale", ct);
            Hashtable cphash = (Hashtable) custProdVec.elementAt(0);
            Long cii = ((Long) cphash.get("CUSTOMER_ID"));
            custid = cii + "";
            logger.log(Level.INFO, "custid issi :: " + custid);
            Long pii = ((Long) cphash.get("PRODUCT_ID"));
            aCustProdForm.setProdId("" + pii);
            // add for UDF
            if (pii != null) {
                // Setting pid from the sale's product makes the later field step load values for
                // that product through getUDFWithValues.
                pid = (pii).toString();
            }
            // A product list is built here for edit and view. The tail skips its own list for
            // these actions, so this one is the one the view gets.
            TreeMap tmp = pii != null ? SCPProductUtil.getInstance().getProductList(pii.toString()) : SCPProductUtil.getInstance().getProductList();
            request.setAttribute("PRODUCT_LIST", tmp);
            Long ds = ((Long) cphash.get("SOLD_DATE"));
            // A stored sold date of 0 is treated as unset and leaves the form's date empty.
            if (ds != null && !ds.equals(0l)) {
                String solddateStr = ServiceDeskUtil.getInstance().convertLongToDate(ds);
                aCustProdForm.setSoldDate(solddateStr);
            }
            // Warranty is stored as total months and split for the form: 30 gives 2 years and 6
            // months.
            Integer w_p = ((Integer) cphash.get("WARRANTY_PERIOD"));
            if (w_p != null) {
                int w_y = 0;
                int w_m = 0;
                int wp = w_p.intValue();
                w_y = wp / 12;
                w_m = wp % 12;
                aCustProdForm.setWarrantyYears("" + w_y);
                aCustProdForm.setWarrantyMonths("" + w_m);
            }
            // Each numeric field is copied only when present, through Double.toString. A stored 5
            // units shows as "5.0".
            Double n_u = ((Double) cphash.get("NO_OF_UNITS"));
            if (n_u != null) {
                aCustProdForm.setNoOfUnits(n_u.toString());
            }
            Double u_p = ((Double) cphash.get("UNIT_PRICE"));
            if (u_p != null) {
                aCustProdForm.setUnitPrice(u_p.toString());
            }
            Double t_r = ((Double) cphash.get("TAX_RATE"));
            if (t_r != null) {
                aCustProdForm.setTaxRate(t_r.toString());
            }
            Double dis = ((Double) cphash.get("DISCOUNT"));
            if (dis != null) {
                aCustProdForm.setDiscount(dis.toString());
            }
            Double n_p = ((Double) cphash.get("NET_SP"));
            if (n_p != null) {
                aCustProdForm.setNetPrice(n_p.toString());
            }
            String com1 = ((String) cphash.get("COMMENTS"));
            if (com1 != null) {
                aCustProdForm.setComments(com1);
            }

            request.setAttribute("update_prod_info", "yes");
            request.setAttribute("custProdId", custProdId);
 
          // The sale's udf_fields object comes from the v3 GET API. optJSONObject yields null when
          // the sale has none, and a non-numeric id makes Long.parseLong throw.
          if (custProdId != null) {
                Long userId = MDHUsers.getInstance().getUserId();
                APIRequest apiRes = SDPAPIUtil.invokeGetAPI("sale",Long.parseLong(salesId), null, userId, true, true, false, null);
                JSONObject salesUdfData = apiRes.er.getResultJSON(EntityOperation.GET).getJSONObject("sale").optJSONObject("udf_fields");
                request.setAttribute("saleUdfData", salesUdfData);
            }
        } else {
            // Saving or updating needs ModifyAccounts. The check runs before either is tried, and
            // save wins when both buttons are set.
            if ((save != null || update != null) && !ServiceDeskUtil.getInstance().isUserContainsRole("ModifyAccounts")) {
                return mapping.findForward("AuthError");
            }

            if (save != null) {
                // save details
                logger.log(Level.INFO, "Save is not null ...");
                // setUdfMap loads the request's field values into the form before the save, so
                // they are stored with it.
                SCPProductUtil.getInstance().setUdfMap(request, aCustProdForm);
                boolean isAdded = SCPProductUtil.getInstance().saveCustomerProductDetails(aCustProdForm);
                if (isAdded) {
                    request.setAttribute("prod_associated", "success");
                }
            } else if (update != null) {
                // update details
                logger.log(Level.INFO, "Update is not null ...");
                SCPProductUtil.getInstance().setUdfMap(request, aCustProdForm);
                boolean isUpdated = SCPProductUtil.getInstance().updateCustomerProductDetails(aCustProdForm, true);
                if (isUpdated) {
                    request.setAttribute("prod_updated", "success");
                }
            }

            // scenario comes when from mainpage pid selected
            else if (pid != null && !pid.equals("0")) {
                // show prod warranty info
                aCustProdForm.setProdId(pid);
                String cpid = aCustProdForm.getCustProdId();
                logger.log(Level.INFO, "pid cpid is ::-> " + cpid);
                if (cpid != null) {
                    request.setAttribute("custProdId", cpid);
                }
                String bt = aCustProdForm.getButtonType();
                // A button type of "Update" keeps the page in update mode for an existing sale.
                if (bt != null && bt.equals("Update")) {
                    request.setAttribute("update_prod_info", "yes");
                }
                Column col = Column.getColumn("ComponentVendor", "COMPONENTID");
                Criteria ct = new Criteria(col, pid, QueryConstants.EQUAL);
                Vector vendorVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("ComponentVendor", ct);
                if (vendorVec != null && vendorVec.size() > 0) {
                    Hashtable vendorHash = (Hashtable) vendorVec.elementAt(0);
                    // //////////////////warranty period/////////////////
                    long w_y = 0l, w_m = 0l;
                    // Missing warranty columns default to 0 years and 0 months rather than leaving
                    // the form fields empty.
                    if (vendorHash.get("WARRANTYPERIODYRS") != null) {
                        w_y = ((Long) vendorHash.get("WARRANTYPERIODYRS")).longValue();
                    }
                    if (vendorHash.get("WARRANTYPERIODMTHS") != null) {
                        w_m = ((Long) vendorHash.get("WARRANTYPERIODMTHS")).longValue();
                    }
                    aCustProdForm.setWarrantyYears("" + w_y);
                    aCustProdForm.setWarrantyMonths("" + w_m);

                    // /////////////////unit price/////////////////////
                    Double u_p = ((Double) vendorHash.get("COMPONENTPRICE"));
                    if (u_p != null) {
                        aCustProdForm.setUnitPrice("" + u_p);
                    }

                } else {
                    logger.log(Level.INFO, "pdVec is null.  so could not set values");
                }
            }
        }
        try {
            Vector udfFields = null;
            // With a product chosen, field definitions are loaded with that product's values;
            // otherwise only the definitions are loaded from the Product_Fields table.
            if (pid != null && !pid.equals("0")) {
                udfFields = ServiceDeskUtil.getInstance().getUDFWithValues(MDHSettings.getInstance().getDynamicTableName("Product_Fields"), pid);
            } else {
                udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
            }

            if (udfFields.size() > 0) {
                Vector defaultValue = (Vector) udfFields.get(6);
                for (Object o : defaultValue) {
                    Object tmp = o;
                    boolean keyExist = tmp == null;
                }
                // productUDFProps is set only when the vector is non-empty. A failure here adds a
                // failure message and logs it but does not stop the page.
                request.setAttribute("productUDFProps", udfFields);
            }

        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.addproduct.failure.udf"), true);
            logger.log(Level.SEVERE, "Error while fetching the Sales User Defined fields : ", e);

        }
        
        
        try {
            JSONArray salesUdf = null;
            // Sale field definitions are read as the udf_fields array of the GET result. Like the
            // product step, an empty array sets no attribute, and an error only adds a message.
            APIRequest apiRes = SCPProductUtil.getInstance().getSaleUDFFields();
            salesUdf = (JSONArray) apiRes.result.getResultJSON(EntityOperation.GET).get("udf_fields");
            if (salesUdf.length() > 0) {
                request.setAttribute("salesUDFProps", salesUdf);
            }
        } catch (Exception e) {
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.addproduct.failure.udf"), true);
            logger.log(Level.SEVERE, "Error while fetching the Sales User Defined fields : ", e);

        }

        // custid may have been replaced by the sale's CUSTOMER_ID on the edit or view path, so the
        // name lookup and ACCOUNTID attribute follow that account.
        aCustProdForm.setCustId(custid);
        Column col = Column.getColumn("SDOrganization", "ORG_ID");
        Criteria ct = new Criteria(col, custid, QueryConstants.EQUAL);
        logger.log(Level.INFO, "criteria ct for org name :: " + ct);
        request.setAttribute("ACCOUNTID", custid);
        String custName = (String) DBUtilities.getInstance().getResultObject("SDOrganization", ct, "NAME");
        request.setAttribute("CUSTOMER_NAME", custName);
        // Skipping edit and view keeps the filtered product list set earlier from being
        // overwritten by the full list.
        if (!"editPage".equals(action) && !"viewPage".equals(action)) {
            TreeMap tmp = SCPProductUtil.getInstance().getProductList();
            logger.log(Level.FINE, "PRODUCT_LIST : " + tmp);
            request.setAttribute("PRODUCT_LIST", tmp);
        }

        return (mapping.findForward("DisplayAssociationForm"));
    }

}
