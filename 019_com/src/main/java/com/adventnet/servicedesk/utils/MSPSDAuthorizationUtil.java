/*
 * Adds MSP admin entries to the quick-create links and the header tabs from HdSDAuthorizationUtil.
 * Both methods key a TreeMap by localized label, so entries are ordered by the given comparator.
 * The order of the puts decides which URL wins when two labels are equal.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.MSPCompareImpl;

import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class MSPSDAuthorizationUtil extends HdSDAuthorizationUtil {

    public static MSPSDAuthorizationUtil mspAuthUtil = null;

    /**
     * Creates the instance on the first call. The constructor is private, so this is the only way
     * to obtain one.
     */
    public static MSPSDAuthorizationUtil getInstance() throws Exception {
        if (mspAuthUtil == null) {
            mspAuthUtil = new MSPSDAuthorizationUtil();
        }
        return mspAuthUtil;
    }

    private MSPSDAuthorizationUtil() throws Exception {
    }

    @Override
    public TreeMap showLinksForUser(HttpServletRequest request) throws Exception {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        TreeMap newLinkProp = new TreeMap(new CompareImpl());
        if (request.isUserInRole("SDAdmin")) {
            newLinkProp.put(bnd.getString("sdp.msp.common.account"), "AccountDef.do?quickAction=newAccount");
            newLinkProp.put(bnd.getString("sdp.msp.admin.leftpanel.billing.serviceplan"), "ServicePlan.do?addNew=true");
        }
        // Parent links are added after the admin ones, so a parent entry with the same label
        // overrides the admin entry.
        newLinkProp.putAll(super.showLinksForUser(request));
        return newLinkProp;
    }

    @Override
    public TreeMap showTabsForUser(HttpServletRequest request) throws Exception {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        TreeMap tabProperty = new TreeMap(new MSPCompareImpl());
        tabProperty.putAll(super.showTabsForUser(request));
        // Here the admin tabs go in last, so for an equal label they replace the parent's tab.
        if (request.isUserInRole("SDAdmin")) {
            tabProperty.put(bnd.getString("sdp.msp.header.billing"), "BillingReport.do");
            tabProperty.put(bnd.getString("sdp.msp.account"), "AccountView.do");
        }
        return tabProperty;
    }
}
