/*
 * Renders cells of a software discovery table and attaches an action link to each cell whose
 * column is a software name, an edit-installation column or a hotfix column. initLinkForActionName
 * loads the menu-item data for the column's configured action into the instance field
 * actionDataObj, and renderCell later reads that field. renderCell builds a URL from the item's
 * ACTIONLINK plus one URL-encoded query parameter per WebMenuParamDetails row, with each value
 * taken from the cell's row. It then places the URL in the cell's rendered attributes according to
 * the column's property name.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SoftwareQueryLinkTransformer for adding the link to all the columns in a software discovery table
 * (Installations and Usage)
 * (Eg: AC view Details hyperlink)
 *
 */
public class SoftwareQueryLinkTransformer extends SoftwareColumnTransformer {

    /**
     * Shared between the two methods: renderCell reads it, so initLinkForActionName must have set
     * it before any cell is rendered.
     */
    DataObject actionDataObj  ;
    private static Logger logger = Logger.getLogger(SoftwareQueryLinkTransformer.class.getName());
    /**
     * Constructor
     */
    public SoftwareQueryLinkTransformer() {
        super();
    }

    /**
     * renderCell(Method to render table cell)
     *
     * @param tableContext TransformerContext
     * @throws Exception the exception
     */
    public void renderCell(TransformerContext tableContext) throws Exception {
        // Runs first so that attributes set by the parent rendering exist before this method
        // removes or replaces LINK below.
        super.renderCell(tableContext);

        String configuredLink = (String) actionDataObj
                .getFirstValue("WebMenuItem", "ACTIONLINK");

        StringBuilder linkBuf = new StringBuilder(configuredLink);
        // Separator handling: "Foo.do" becomes "Foo.do?" and needs nothing more, while
        // "Foo.do?a=1" ends in '1' and gets '&', so the parameters always start after a '?' or
        // '&'.
        if (configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');
        }
        int lastChar = linkBuf.charAt(linkBuf.length() - 1);
        if ((lastChar != '?') && (lastChar != '&')) {
            linkBuf.append('&');
        }

        // Each row appends name=value&, with the name from column 2 and the value read from the
        // cell's row property named in column 3, so the finished link always ends with a trailing
        // '&' when any row exists.
        for (
                Iterator ite = actionDataObj.getRows("WebMenuParamDetails"); ite.hasNext();
                ) {
            Row webMenuParamDetails = (Row) ite.next();
            linkBuf.append(webMenuParamDetails.get(2));
            linkBuf.append('=')
                   .append(URLEncoder.encode(String.valueOf(tableContext.getAssociatedPropertyValue(
                            (String) webMenuParamDetails.get(3))), "UTF-8")) // NO I18N
                   .append('&');
        }

        // A NOLINK attribute leaves the cell without a link, even though the URL has already been
        // built.
        if (tableContext.getRenderedAttributes().get("NOLINK") == null) {
            String propName = tableContext.getPropertyName();

            // With no property name, the column alias from the column configuration decides which
            // branch applies.
            if (propName == null) {
                DataObject columnData = (DataObject) tableContext
                        .getColumnConfiguration();
                propName = (String) columnData.getFirstValue("ACColumnConfiguration",
                        "COLUMNALIAS");
            }
            logger.log(Level.FINE,"Prop Name to render link : {0}",propName);

            // When ACTUAL_VALUE is present, the URL goes under ACTION_LINK and any LINK is
            // dropped; otherwise it becomes the plain LINK.
            if (("Software".equals(propName)) || ("Software_Name".equals(propName))||("SoftwareName".equals(propName))) {
                if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) // NO I18N
                {

                    if (tableContext.getRenderedAttributes().containsKey("LINK")) {
                        tableContext.getRenderedAttributes().remove("LINK");
                    }

                    tableContext.getRenderedAttributes().put("ACTION_LINK",
                            linkBuf.toString());
                } else {
                    tableContext.getRenderedAttributes().put("LINK",linkBuf.toString());
                }
            }
            else if("EditSWInstallation".equals(propName) || "EditLicSWInstallation".equals(propName)){                

                // The URL sits inside single quotes in the script call; parameter values are
                // URL-encoded, so they carry no raw quote.
                String href = "javascript:showURLInDialog(\'"+  linkBuf.toString() +"\','closeButton=no,width=475,height=300')";  // NO I18N
                // Edit columns get the URL wrapped in a script call that opens a 475 by 300
                // dialog, and the editicon CSS class shows them as an icon.
                tableContext.getRenderedAttributes().put("LINK", href);	 // NO I18N
                tableContext.getRenderedAttributes().put("CSSCLASS", "editicon");
            }	
            else if ("Hotfix".equals(propName)) {// NO I18N
                // Hotfix cells follow the same ACTION_LINK or LINK rule as software names; any
                // other property name gets no link from this method.
                if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) // NO I18N
                {
                    if (tableContext.getRenderedAttributes().containsKey("LINK")) {
                        tableContext.getRenderedAttributes().remove("LINK");
                    }

                    tableContext.getRenderedAttributes().put("ACTION_LINK",
                            linkBuf.toString());
                } else {
                    tableContext.getRenderedAttributes().put("LINK",
                            linkBuf.toString());
                }
            }
        }
    }

    /**
     * initLinkForActionName(Method to initiialize Link for Action Name)
     *
     * @param tableContext TransformerContext
     * @param columnConfigRow Row
     * @throws Exception the exception
     */
    protected void initLinkForActionName(TransformerContext tableContext,
            Row columnConfigRow) throws Exception {
        // Column 8 holds the action name; when it is null, actionDataObj keeps whatever value an
        // earlier call left in it.
        if (columnConfigRow.get(8) != null) {
            String actionName = (String) columnConfigRow.get(8);
            actionDataObj = MenuVariablesGenerator
                    .getCompleteMenuItemData(actionName);
        }
    }

}
