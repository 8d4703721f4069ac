/*
 * Handles rule popup requests for a selector code given in the form's selVal, filling the request
 * attribute itemArrayList with the choices for that code from the product, account, industry, time
 * zone, requester or country lists. A recognised code sets handled, a localized criteria label and
 * the selectBox popup style. After the lookup it either renders the ruleDiv view with a values map
 * or forwards to the popup page with the label and request parameters appended. Unrecognised
 * codes, and a missing or empty selVal, pass to MSPRulePopupAction unchanged.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.SCPAccountUtil;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.form.RulePopUpForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCPRulePopupAction extends MSPRulePopupAction
{
    private static final Logger LOGGER;
    
    public SCPRulePopupAction() throws Exception {
    }
    
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) {
        final RulePopUpForm f = (RulePopUpForm)(Object)form;
        final String selVal = f.getSelVal();
        boolean handled = false;
        String criteria = null;
        String popup = "textBox";
        final String element1 = request.getParameter("element1");
        final String element2 = request.getParameter("element2");
        final String from = request.getParameter("from");
        final String mode = request.getParameter("mode");
        // Popup parameters passed on to the forwarded page; a parameter missing from the request
        // is appended as the text null.
        final String urlStr = "&element1=" + element1 + "&element2=" + element2 + "&from=" + from + "&mode=" + mode;
        try {
            final SDResourceBundle bundle = new SDResourceBundle(request);
            if (selVal != null && !selVal.equals("")) {
                int selValInt;
                // A selVal that is not a number, such as "abc", becomes 0, which matches no branch
                // below, so handled stays false and the parent action takes over.
                try {
                    selValInt = new Integer(selVal);
                }
                catch (Exception e) {
                    selValInt = 0;
                }
                // Starts empty so that a branch which skips its lookup still hands an empty map to
                // getAsArrayList.
                Map hash = new Hashtable();
                if (selValInt == 202 || selValInt == 605) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("sdp.admin.common.product");
                    hash = SCPProductUtil.getInstance().getProductsAsHash();
                    HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                }
                else if (selValInt == 601) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("scp.account.industry");
                    // Without the ModifyAccounts role the industry lookup is skipped and the popup
                    // gets an empty list.
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("ModifyAccounts")) {
                        hash = SCPAccountUtil.getInstance().getAllIndustry();
                    }
                    HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                }
                else if (selValInt == 602) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("sdp.msp.timezone");
                    hash = ServiceDeskUtil.getInstance().getAllTimeZones();
                    HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                }
                else if (selValInt == 600) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("sdp.requests.common.account");
                    hash = SCPAccountUtil.getInstance().getAllAccounts(true);
                    HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                }
                else if (selValInt == 603) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("scp.account.subaccount");
                    hash = SCPAccountUtil.getInstance().getPortalSubAccounts(true);
                    HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                }
                else if (selValInt == 6) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("sdp.requests.common.reqname");
                    hash = ServiceDeskUtil.getInstance().getRequestersForSites(new Long[] { -1L });
                    // Here and for countries, itemArrayList is set only when the map has entries,
                    // unlike the other branches.
                    if (hash.size() > 0) {
                        HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                    }
                }
                else if (selValInt == 606) {
                    handled = true;
                    popup = "selectBox";
                    criteria = bundle.getString("sdp.admin.organization.address.country");
                    hash = SCPAccountUtil.getInstance().getAllCountries();
                    if (hash.size() > 0) {
                        HdServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                    }
                }
            }
        }
        catch (Exception e2) {
            // handled is set before the label and list are fetched, so a failure inside a branch
            // still leads to a forward below, with criteria possibly null and the list not set.
            final String message = "Error occured while trying to get " + criteria + "list.";
            SCPRulePopupAction.LOGGER.log(Level.SEVERE, message, e2);
        }
        if (handled) {
            // In forautoaction mode the ruleDiv view is rendered with every value in the values
            // request attribute instead of forwarding to the popup page.
            if ("forautoaction".equals(mode)) {
                final HashMap attrVals = new HashMap();
                attrVals.put("criteria", criteria);
                attrVals.put("critId", request.getParameter("critId"));
                attrVals.put("selVal", selVal);
                attrVals.put("element1", element1);
                attrVals.put("element2", element2);
                attrVals.put("from", from);
                attrVals.put("mode", mode);
                attrVals.put("popup", popup);
                request.setAttribute("values", attrVals);
                return mapping.findForward("ruleDiv");
            }
            // The mapped popup path gets the URL-encoded label and the passed parameters, so a
            // label "Time Zone" gives ?criteria=Time+Zone&element1=...; with a null criteria the
            // bare path is used.
            final ActionForward af = mapping.findForward(popup);
            String path = af.getPath();
            if (criteria != null) {
                try {
                    path = path + "?criteria=" + URLEncoder.encode(criteria, "UTF-8") + urlStr;
                }
                catch (UnsupportedEncodingException use) {
                    // Every Java platform supports UTF-8, so this unencoded fallback is not
                    // expected to run.
                    path = path + "?criteria=" + criteria + urlStr;
                }
            }
            final ActionForward newAF = new ActionForward(path);
            return newAF;
        }
        return super.execute(mapping, form, request, response);
    }
    
    static {
        LOGGER = Logger.getLogger(SCPRulePopupAction.class.getName());
    }
}
