/*
 * Renders site-list cells with links for account-scoped site editing, after letting the parent
 * render first. The msp, fromAccTab and ciId values are taken from the request, or else from the
 * view's saved state, and stored back so later renders of the view still have them. Only when msp
 * holds "true" are the NAME and Edit cells rewritten. Opened from the account tab, their links
 * call the page script siteEdit with the site id; otherwise they open MSPSiteDef.do in edit mode.
 * Site names are HTML-encoded before being placed in the link, and deleted sites get a muted
 * style.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;

public class MSPSiteEditTransformer extends SiteEditTransformer {

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        super.renderCell(tableContext);
        String param = tableContext.getViewContext().getRequest().getParameter("msp");
        if (param == null) {
            param = (String) tableContext.getViewContext().getStateParameter("param");
        }
        if (param != null) {
            tableContext.getViewContext().setStateParameter("param", param);
        }
        // contains is a substring test, so any msp value that holds "true" turns on the rewritten
        // links.
        if (param != null && param.contains("true")) {
            String fromAccTab = tableContext.getViewContext().getRequest().getParameter("fromAccTab");
            if (fromAccTab == null) {
                fromAccTab = (String) tableContext.getViewContext().getStateParameter("fromAccTab");
            }
            if (fromAccTab != null) {
                tableContext.getViewContext().setStateParameter("fromAccTab", fromAccTab);
            }

            String ciId = tableContext.getViewContext().getRequest().getParameter("ciId");
            if (ciId == null) {
                ciId = (String) tableContext.getViewContext().getStateParameter("ciId");
            }
            if (ciId != null) {
                tableContext.getViewContext().setStateParameter("ciId", ciId);
            }

            // When the context gives no property name, the column's COLUMNALIAS from its
            // configuration is used to tell the NAME and Edit columns apart.
            String propName = tableContext.getPropertyName();
            if (propName == null) {
                propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            }
            HashMap columnProperties = tableContext.getRenderedAttributes();
            Object id = tableContext.getAssociatedPropertyValue("SITEID");
            SDResourceBundle bnd = new SDResourceBundle(tableContext.getRequest());
            // Only the NAME and Edit columns are rewritten; every other column keeps the parent's
            // output.
            if ("NAME".equals(propName)) {
                String isDeletedClass = "";
                if ((Boolean) tableContext.getAssociatedPropertyValue("ISDELETED")) {
                    isDeletedClass = "class='text-muted'";
                }
                // The parent's rendered text is used as the site name; a null or blank name leaves
                // the cell as the parent rendered it.
                String siteName = (String) tableContext.getRenderedAttributes().get("VALUE");
                if (siteName != null && !siteName.trim().equals("")) {
                    siteName = htmlEncode(siteName);
                    if (fromAccTab != null && fromAccTab.equals("true")) {
                        columnProperties.put("VALUE", "<a " + isDeletedClass + " href='javascript:void(0)' onclick='javascript:siteEdit(" + id + ")' >" + siteName + " </a>");
                    } else {
                        columnProperties.put("VALUE", "<a " + isDeletedClass + " href='/MSPSiteDef.do?mode=edit&id=" + id + "' >" + siteName + " </a>");
                    }
                }
            } else if ("Edit".equals(propName)) {
                String titleString = bnd.getString("sdp.change.list.edit");
                if (fromAccTab != null && fromAccTab.equals("true")) {
                    columnProperties.put("VALUE", "<a href='javascript:void(0)' onclick='javascript:siteEdit(" + id + ")' rel='uitooltip' title='" + titleString + "'>" + titleString + "</a>");
                } else {
                    columnProperties.put("VALUE", "<a href='/MSPSiteDef.do?mode=edit&id=" + id + "' rel='uitooltip' title='" + titleString + "'>" + titleString + "</a>");
                }
            }
        }

    }

    /**
     * Replaces the five characters & < > " and ' with entities so the name can sit inside anchor
     * text; for example A&B's becomes A&amp;B&#39;s.
     */
    private static String htmlEncode(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
