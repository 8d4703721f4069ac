/*
 * Renders cells of software-related list views by rewriting the attributes that the parent
 * transformer has already filled. renderCell first builds a query link from the configured menu
 * action and its parameter rows. It then picks a branch by the column's property name, or by the
 * column alias when there is none. Each branch sets some of VALUE, LINK, ACTION_LINK, CSSCLASS and
 * NOLINK, depending on print preview and the user's permissions. renderCell reads actionDataObj,
 * which only initLinkForActionName assigns, so that hook must have run on this instance before a
 * cell is rendered.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SoftwareQueryLinkTransformer extends SoftwareColumnTransformer {
    /**
     * Menu item data for the column's action. It supplies the WebMenuItem base link and the
     * ACParams rows whose VALUE names a property of the current row. It is shared by every call on
     * this instance and is replaced whenever initLinkForActionName finds an action name.
     */
    private DataObject actionDataObj;
    private static Logger logger = Logger.getLogger(SoftwareQueryLinkTransformer.class.getName());

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        // The parent fills the rendered attributes first, and every branch below reads or
        // overwrites them, so this call must come first.
        super.renderCell(tableContext);
        String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK");
        StringBuilder linkBuf = new StringBuilder(configuredLink);
        // Gives the link a query part, e.g. "/Foo.do" becomes "/Foo.do?".
        if (configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');
        }
        // Lets parameters be appended directly: "/Foo.do?a=1" becomes "/Foo.do?a=1&", while a link
        // already ending in '?' or '&' is left as it is.
        int lastChar = linkBuf.charAt(linkBuf.length() - 1);
        if (lastChar != '?' && lastChar != '&') {
            linkBuf.append('&');
        }
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        // A request attribute takes precedence over the request parameter, and only the exact
        // string "true" counts as print preview below.
        String isPrintPreview = (String) request.getAttribute("isPrintPreview");
        if (isPrintPreview == null) {
            isPrintPreview = request.getParameter("isPrintPreview");
        }
        // Each ACParams row appends NAME=value&, where value is the row property named by VALUE,
        // passed through String.valueOf and URL-encoded as UTF-8. For example, "/X.do" with a row
        // swId/SOFTWAREID and SOFTWAREID 42 gives "/X.do?swId=42&". The link therefore always ends
        // in '?' or '&'.
        Iterator ite = actionDataObj.getRows("ACParams");
        while (ite.hasNext()) {
            Row webMenuParamDetails = (Row) ite.next();
            linkBuf.append(webMenuParamDetails.get("NAME"));
            linkBuf.append('=').append(URLEncoder.encode(String.valueOf(tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get("VALUE"))), "UTF-8")).append('&');
        }

        // When NOLINK is already set, no column-specific rewrite happens and the link built above
        // goes unused.
        if (tableContext.getRenderedAttributes().get("NOLINK") == null) {
            String propName = tableContext.getPropertyName();
            // Falls back to the column alias from the column configuration.
            if (propName == null) {
                propName = (String) tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            }

            if ("Software".equals(propName) || "Software_Name".equals(propName) || "SoftwareName".equals(propName) || "SWName".equals(propName)) {
                // If the request carries fromLALicenseSearch with any value, the link handling is
                // skipped, but the suite-software decoration below still applies.
                if (tableContext.getRequest().getParameter("fromLALicenseSearch") == null) {
                    // When ACTUAL_VALUE is present, the link goes into ACTION_LINK instead of
                    // LINK. In print preview, ACTUAL_VALUE is moved into VALUE and no link is
                    // kept.
                    if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) {
                        if (tableContext.getRenderedAttributes().containsKey("LINK")) {
                            tableContext.getRenderedAttributes().remove("LINK");
                        }
                        if (isPrintPreview != null && isPrintPreview.equals("true")) {
                            tableContext.getRenderedAttributes().remove("LINK");
                            tableContext.getRenderedAttributes().put("VALUE", tableContext.getRenderedAttributes().remove("ACTUAL_VALUE"));
                        } else {
                            tableContext.getRenderedAttributes().put("ACTION_LINK", linkBuf.toString());
                        }
                    } else if (isPrintPreview != null && isPrintPreview.equals("true")) {
                        tableContext.getRenderedAttributes().remove("LINK");
                    } else {
                        // For a plain cell, LINK is set to the parameter link unless this is print
                        // preview.
                        tableContext.getRenderedAttributes().put("LINK", linkBuf.toString());
                    }
                }
                // Suite software gets an info icon and a link to the workstations it is installed on
                if (tableContext.getAssociatedPropertyValue("SOFTWAREID") != null && CommonAssetUtil.getInstance().isSuiteSoftware(Long.valueOf(tableContext.getAssociatedPropertyValue("SOFTWAREID").toString()))) {
                    String workstationId = (String) tableContext.getViewContext().getStateParameter("wsId");
                    // The wsId state parameter is reduced to a plain number string: " 17 " becomes
                    // "17", and a missing or unparseable value becomes "-1". This keeps only a
                    // number inside the JavaScript call below.
                    if (workstationId == null) {
                        workstationId = "-1";
                    } else {
                        try {
                            workstationId = String.valueOf(Long.parseLong(workstationId.trim()));
                        } catch (NumberFormatException e) {
                            workstationId = "-1";
                        }
                    }
                    SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());
                    // VALUE becomes an info-icon link that calls showInstalledSoftwares with the
                    // software id in an array, the workstation id and true. It is followed by the
                    // previous VALUE wrapped in a link to the workstation list filtered by that
                    // software id.
                    String value = "<a title='" + bnd.getString("ae.software.listview.installed.suite.info") + "' href='javascript:showInstalledSoftwares([" + tableContext.getAssociatedPropertyValue("SOFTWAREID") + "], " + workstationId + ", true)'><img src='/images/suite_software.gif' style='width:13px; height:13px;'></a>&nbsp;"
                        + "<a href='/SWWorkstationListView.do?criteria=" + tableContext.getAssociatedPropertyValue("SOFTWAREID") + "'>" + tableContext.getRenderedAttributes().get("VALUE") + "</a>";
                    tableContext.getRenderedAttributes().put("VALUE", value);
                }
            } else if ("DISPLAYNAME".equals(propName)) {

                SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());
                // VALUE is used as a resource key. If the lookup throws, the message is printed
                // and the untranslated VALUE is kept.
                String licenseType = (String) tableContext.getRenderedAttributes().get("VALUE");
                try {
                    licenseType = bnd.getString(licenseType);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

                // The link is dropped, so the license type shows as plain text.
                tableContext.getRenderedAttributes().remove("LINK");
                tableContext.getRenderedAttributes().put("VALUE", licenseType);

            } else if ("editProduct".equals(propName)) {
                // The license check wins regardless of permission and yields an edit icon that
                // opens the ProductDef edit form. Otherwise ModifyInventoryWS gives a JavaScript
                // editProduct icon. Without either, the cell is blanked and marked NOLINK with the
                // noediticon class.
                if(ServiceDeskUtil.getInstance().isSCPLicense()) {
                    tableContext.getRenderedAttributes().put("VALUE", "<a href=\"/ProductDef.do?action=newForm&mode=edit&itemID=" +tableContext.getAssociatedPropertyValue("editProduct") +"\" class=\"editicon\" ' rel='uitooltip' title='" + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.change.list.edit") + "'>");
                    tableContext.getRenderedAttributes().put("CSSCLASS","editicon");
                } else if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
                    tableContext.getRenderedAttributes().put("VALUE", "<a href=\"javascript:editProduct(" + tableContext.getAssociatedPropertyValue("editProduct") + ")\" class=\"editicon\"/>");
                    tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
                } else {
                    tableContext.getRenderedAttributes().put("NOLINK", "true");
                    tableContext.getRenderedAttributes().put("CSSCLASS", "noediticon");
                    tableContext.getRenderedAttributes().put("VALUE", "");
                }
            } else if ("COMPONENTNAME".equals(propName)) {
                String href = "javascript:editProduct(" + tableContext.getAssociatedPropertyValue("editProduct") + ")";
                // The view link needs both the license check and ViewProduct permission. ISDELETED
                // must be a non-null Boolean here because it is unboxed, and deleted items are
                // shown in grey.
                if(ServiceDeskUtil.isSCPLicense() && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewProduct")) {
                    if((Boolean)tableContext.getAssociatedPropertyValue("ISDELETED"))
                        tableContext.getRenderedAttributes().put("CSSCLASS","fontgray");
                    tableContext.getRenderedAttributes().put("LINK", "/ProductDef.do?mode=view&itemID="+tableContext.getAssociatedPropertyValue("editProduct"));
                }
                else if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
                    tableContext.getRenderedAttributes().put("LINK", href);
                } else  {
                    tableContext.getRenderedAttributes().put("LINK", "");
                }
                // Whatever branch ran above, VALUE is rebuilt from COMPONENTNAME, HTML-encoded.
                tableContext.getRenderedAttributes().put("VALUE", XSSEncoder.getInstance().encodeHTML((String) tableContext.getAssociatedPropertyValue("COMPONENTNAME")));
            } else if ("editswlicensetype".equals(propName)) {
                String createdBy = (String) tableContext.getAssociatedPropertyValue("FIRST_NAME");
                // The edit icon appears only when the user has ModifyInventoryWS and FIRST_NAME is
                // non-null. Otherwise the cell holds a non-breaking space.
                if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS") && createdBy != null) {
                    tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
                    tableContext.getRenderedAttributes().put("VALUE", "<a href=\"javascript:editLicenseType(" + tableContext.getAssociatedPropertyValue("editswlicensetype") + ")\" class=\"editicon\"/>");
                } else {
                    tableContext.getRenderedAttributes().put("VALUE", "&nbsp;");
                    tableContext.getRenderedAttributes().put("CSSCLASS", "noediticon");

                }
            } else if ("editVendorProduct".equals(propName)) {
                // The edit link uses the VendorCheckBox property. VALUE is emptied, so the cell
                // shows only the icon styled through CSSCLASS.
                String href = "javascript:editProductVendor(" + tableContext.getAssociatedPropertyValue("VendorCheckBox") + ")";
                if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
                    tableContext.getRenderedAttributes().put("LINK", href);
                    tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
                } else {
                    tableContext.getRenderedAttributes().put("LINK", "");
                    tableContext.getRenderedAttributes().put("CSSCLASS", "noediticon");
                }
                tableContext.getRenderedAttributes().put("VALUE", "");

            } else if ("editProductType".equals(propName) || "COMPONENTTYPENAME".equals(propName)) {
                // The icon column and the name column share this branch. The first renders an edit
                // icon, and the second renders the HTML-encoded type name with an edit link when
                // permitted.
                if ("editProductType".equals(propName)) {
                    if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
                        String productType = (String) tableContext.getAssociatedPropertyValue("COMPONENTTYPENAME");
                        tableContext.getRenderedAttributes().put("VALUE", "<a href=\"javascript:editProductType(" + tableContext.getAssociatedPropertyValue("editProductType") + ")\" class=\"editicon\"/>");
                        tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");

                    } else {
                        tableContext.getRenderedAttributes().put("CSSCLASS", "noediticon");
                        tableContext.getRenderedAttributes().put("VALUE", "&nbsp;");
                    }
                } else if ("COMPONENTTYPENAME".equals(propName)) {
                    String productType = (String) tableContext.getAssociatedPropertyValue("COMPONENTTYPENAME");
                    String href = "javascript:editProductType(" + tableContext.getAssociatedPropertyValue("editProductType") + ")";
                    if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
                        tableContext.getRenderedAttributes().put("LINK", href);
                    } else {
                        tableContext.getRenderedAttributes().put("LINK", "");
                    }
                    tableContext.getRenderedAttributes().put("VALUE", XSSEncoder.getInstance().encodeHTML(productType));
                }
            } else if ("EditSWInstallation".equals(propName) || "EditLicSWInstallation".equals(propName)) {
                // The dialog URL is the parameter link with the current milliseconds appended as a
                // time parameter, so each render produces a distinct URL.
                String href = "javascript:showURLInDialog('" + linkBuf.toString() + "&time=" + System.currentTimeMillis() + "','closeButton=no,position=relative,width=475,height=300')";
                // LINK is empty in print preview or without permission. CSSCLASS below depends
                // only on permission, so a permitted user still gets editicon in print preview.
                if (isPrintPreview != null && isPrintPreview.equals("true")) {
                    tableContext.getRenderedAttributes().put("LINK", "");
                } else if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
                    tableContext.getRenderedAttributes().put("LINK", href);
                } else {
                    tableContext.getRenderedAttributes().put("LINK", "");
                }
                if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {

                    tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
                } else {

                    tableContext.getRenderedAttributes().put("CSSCLASS", "noediticon");
                }
            } else if ("Hotfix".equals(propName)) {
                // Because linkBuf ends in '?' or '&', action=view joins as a new parameter. The
                // ACTUAL_VALUE and print-preview handling then mirrors the software-name columns.
                linkBuf.append("action=view");
                if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) {
                    if (tableContext.getRenderedAttributes().containsKey("LINK")) {
                        tableContext.getRenderedAttributes().remove("LINK");
                    }
                    if (isPrintPreview != null && isPrintPreview.equals("true")) {
                        tableContext.getRenderedAttributes().remove("LINK");
                        tableContext.getRenderedAttributes().put("VALUE", tableContext.getRenderedAttributes().remove("ACTUAL_VALUE"));
                    } else {
                        tableContext.getRenderedAttributes().put("ACTION_LINK", linkBuf.toString());
                    }
                } else if (isPrintPreview != null && isPrintPreview.equals("true")) {
                    tableContext.getRenderedAttributes().remove("LINK");
                } else {
                    tableContext.getRenderedAttributes().put("LINK", linkBuf.toString());
                }
            }
        }
    }

    /**
     * Reads the action name from column 8 of the column configuration row and loads its full menu
     * item data. When that column is null, actionDataObj keeps its previous value, which is null
     * on an instance where no action name has yet been found.
     */
    @Override
    protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception {
        if (columnConfigRow.get(8) != null) {
            String actionName = (String) columnConfigRow.get(8);
            actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
        }
    }
}
