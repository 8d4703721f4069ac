/*
 * Renders the User and Department cells of a workstation table as editable markup, and localizes
 * the column headers. renderCell lets the base class render first and then replaces the VALUE
 * attribute for those two columns only. Every element id ends with the row's WORKSTATIONID, so
 * each row's elements stay distinct on the page. Both cells show an allocated value first and fall
 * back to a suggested one. Department options are read from the database once, when the class
 * loads, and the list is shared by every instance.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;

public class AutoAssignTransformer extends DefaultTransformer {
    private static Logger logger = Logger.getLogger(AutoAssignTransformer.class.getName());
    /**
     * Built once at class load by a database query and reused by every instance, so departments
     * added or deleted later do not show until the class is reloaded.
     */
    private static String deptList = getDeptList();
    private DataObject wsDO;
    private DataObject assetDO;

    /**
     * The property name decides the branch: "User" gets a link plus a hidden text field,
     * "Department" gets a plain div, and any other column keeps the base rendering.
     */
    public void renderCell(TransformerContext tableContext) throws Exception {
        String propName = tableContext.getPropertyName();
        logger.log(Level.FINE, "Rendering cell : {0}", propName);
        if (propName == null) {
            // When the context has no property name, the column alias from the column
            // configuration is used, so the branch tests below still match.
            propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        // The base rendering runs first, so the put calls below overwrite its VALUE for the two
        // special columns and leave all other attributes in place.
        super.renderCell(tableContext);
        if ("User".equals(propName)) {
            // The workstation id suffixes every element id. For workstation 42 this gives
            // wrapperDiv_42, userText_42, userName_42, userId_42 and user_div_42, and the ids
            // passed to the client scripts refer to these.
            String wsId = "" + tableContext.getAssociatedPropertyValue("WORKSTATIONID");
            String wrapperId = "wrapperDiv_" + wsId;
            String userStrId = "userText_" + wsId;
            String textWrapperId = "userTextWrapper_" + wsId;
            String userTextId = "userName_" + wsId;
            String hiddenId = "userId_" + wsId;
            String deptId = "deptId_" + wsId;
            String divId = "user_div_" + wsId;
            String value = "";
            // An allocated user wins over a suggested one. For example, with AllocatedTo set, User
            // is shown even when SuggestedUser is also present; with neither set, the value stays
            // empty.
            if (tableContext.getAssociatedPropertyValue("AllocatedTo") != null) {
                value = (String) tableContext.getAssociatedPropertyValue("User");
            }
            else if (tableContext.getAssociatedPropertyValue("SuggestedTo") != null) {
                value = (String) tableContext.getAssociatedPropertyValue("SuggestedUser");
            }
            String dispValue = "";
            dispValue = dispValue + " <div id=\"" + wrapperId + "\" > ";
            dispValue = dispValue + " <div id=\"" + userStrId + "\" style=\"display: block;\" class=\"editAutoAssign\" > ";
            dispValue = dispValue + " <a href=\"javascript:showTextFieldHideString('" + wsId + "');\">";
            // A null or empty name is replaced with a non-breaking space, so the link still has
            // text before the edit icon.
            if (value != null && !"".equals(value)) {
                dispValue += StringEscapeUtils.escapeHtml(value);
            }
            else {
                dispValue += "&nbsp;";
            }
            dispValue = dispValue + " <img src=\"/images/editicon.gif\"> ";
            dispValue = dispValue + " </a> ";
            dispValue = dispValue + " </div> ";
            // The text field starts hidden. The link's showTextFieldHideString call receives the
            // same workstation id that suffixes the two wrapper divs.
            dispValue = dispValue + " <div id=\"" + textWrapperId + "\" style=\"display: none;\"> ";
            dispValue = dispValue + " <input ";
            dispValue = dispValue + " type=\"text\" ";
            dispValue = dispValue + " id=\"" + userTextId + "\" ";
            dispValue = dispValue + " name=\"" + userTextId + "\" ";
            // The name is HTML-escaped again here because it is placed inside a quoted attribute,
            // separately from the escaped link text above.
            dispValue = dispValue + " value=\"" + StringEscapeUtils.escapeHtml(value) + "\" ";
            dispValue = dispValue + " class=\"formStyle\" ";
            dispValue = dispValue + " style=\"width:90%\" ";
            dispValue = dispValue + " onblur=\"javascript:fillUserDetails('" + wsId + "')\" ";
            dispValue = dispValue + " /> ";
            dispValue = dispValue + " <input ";
            dispValue = dispValue + " type=\"hidden\" ";
            dispValue = dispValue + " id=\"" + hiddenId + "\" ";
            dispValue = dispValue + " name=\"" + hiddenId + "\" ";
            // The hidden field carries the user's id beside the typed name. It is left empty when
            // the row has no userId property.
            String userId = "";
            if (tableContext.getAssociatedPropertyValue("userId") != null) {
                userId = "" + tableContext.getAssociatedPropertyValue("userId");
            }
            dispValue = dispValue + " value=\"" + userId + "\" ";
            dispValue = dispValue + " /> ";
            dispValue = dispValue + " <div ";
            dispValue = dispValue + " id=\"" + divId + "\" ";
            // This empty div, with id user_div_<workstation id>, is where the autocomplete class
            // is applied for the text field.
            dispValue = dispValue + " class=\"autocomplete\" ";
            dispValue = dispValue + " ></div> ";
            dispValue = dispValue + " </div> ";
            dispValue = dispValue + " </div> ";
            System.out.println("Display Data ==> " + dispValue);
            // Replaces the base-rendered VALUE with the assembled markup.
            tableContext.getRenderedAttributes().put("VALUE", dispValue);
        }
        else if ("Department".equals(propName)) {
            final String wsId2 = "" + tableContext.getAssociatedPropertyValue("WORKSTATIONID");
            final String deptId2 = "deptId_" + wsId2;
            // The default non-breaking space keeps the div from being empty when the row has
            // neither a department nor a suggested one.
            String value2 = "&nbsp;";
            // The actual department takes precedence over SuggestedDept. Either one is
            // HTML-escaped before it goes into the markup.
            if (tableContext.getAssociatedPropertyValue("Department") != null) {
                value2 = StringEscapeUtils.escapeHtml((String) tableContext.getAssociatedPropertyValue("Department"));
            }
            else if (tableContext.getAssociatedPropertyValue("SuggestedDept") != null) {
                value2 = StringEscapeUtils.escapeHtml((String) tableContext.getAssociatedPropertyValue("SuggestedDept"));
            }
            // The id userDept_<workstation id> gives each row's department div its own id.
            String dispValue2 = "<div id=\"userDept_" + wsId2 + "\">";
            dispValue2 += value2;
            dispValue2 += "</div>";
            tableContext.getRenderedAttributes().put("VALUE", dispValue2);
        }
    }

    private String getDisplayDataForCell(String type, final String workstationId, final String displayData, final String displayDataId) {
        final String wrapperId = "deptWrapperDiv_" + workstationId;
        final String displayStrId = "deptText_" + workstationId;
        final String textFieldWrapperId = "deptTextWrapper_" + workstationId;
        final String textFieldId = "deptName_" + workstationId;
        final String hiddenFieldId = "deptId_" + workstationId;
        final String autoCompleteDiv = "dept_div_" + workstationId;
        String dispValue = "";
        dispValue = dispValue + " <div id=\"" + wrapperId + "\" style=\"width:300;\"> ";
        dispValue = dispValue + " <div id=\"" + displayStrId + "\" style=\"display: block;\" class=\"editAutoAssign\" > ";
        dispValue = dispValue + " <a href=\"javascript:swapDeptData('" + workstationId + "');\">";
        if (displayData != null && !"".equals(displayData)) {
            dispValue += displayData;
        }
        else {
            dispValue += "&nbsp;";
        }
        dispValue = dispValue + " <img src=\"/images/editicon.gif\"> ";
        dispValue = dispValue + " </a> ";
        dispValue = dispValue + " </div> ";
        dispValue = dispValue + " <div id=\"" + textFieldWrapperId + "\" style=\"display: none;\"> ";
        dispValue = dispValue + " <select ";
        dispValue = dispValue + " id=\"" + textFieldId + "\" ";
        dispValue = dispValue + " name=\"" + textFieldId + "\" ";
        dispValue = dispValue + " class=\"formStyle\" ";
        dispValue = dispValue + " style=\"width:175\" ";
        dispValue = dispValue + " onblur=\"javascript:fillDeptDetails('" + workstationId + "')\" ";
        dispValue = dispValue + " > ";
        dispValue += deptList;
        dispValue += "</select>";
        dispValue = dispValue + " <input ";
        dispValue = dispValue + " type=\"hidden\" ";
        dispValue = dispValue + " id=\"" + hiddenFieldId + "\" ";
        dispValue = dispValue + " name=\"" + hiddenFieldId + "\" ";
        dispValue = dispValue + " value=\"" + displayDataId + "\" ";
        dispValue = dispValue + " /> ";
        dispValue = dispValue + " </div> ";
        dispValue = dispValue + " </div> ";
        System.out.println("#### Display Value => " + dispValue);
        return dispValue;
    }

    /**
     * Builds the option markup for a department select. It starts with a -1 "Select a Department"
     * option and appends one option per department row, with the department id as the option
     * value.
     */
    private static String getDeptList() {
        String resultOptionList = "<option value=-1> - Select a Department - </option>";
        try {
            logger.entering("UserAction", "populateDepartment");
            // Only departments whose ISDELETED flag is false are listed.
            final Criteria deptCriteria = new Criteria(new Column("DepartmentDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL);
            final DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DepartmentDefinition", deptCriteria);
            final Iterator deptRows = deptDO.getRows("DepartmentDefinition");
            logger.log(Level.INFO, "Departments are {0} ", deptRows);
            while (deptRows.hasNext()) {
                final Row row = (Row)deptRows.next();
                final Long deptID = (Long)row.get(("DEPTID"));
                final String deptName = (String)row.get(("DEPTNAME"));
                final Long deptLoc = (Long)row.get(("SITEID"));
                String option = "<option value=" + deptID.toString() + ">";
                // A department tied to a site is labelled with the site's AaaOrganization NAME
                // after a comma. For example, department 5 "IT" at a site named "Main" yields
                // <option value=5>IT, Main</option>; without a site it yields <option
                // value=5>IT</option>.
                if (deptLoc != null) {
                    final Criteria locCrit = new Criteria(new Column("AaaOrganization", "ORG_ID"), deptLoc, QueryConstants.EQUAL);
                    final String locName = (String)DBUtilities.getInstance().getResultObject("AaaOrganization", 
                    		locCrit, "NAME");
                    option = option + deptName + ", " + locName;
                }
                else {
                    option += deptName;
                }
                option += "</option>";
                resultOptionList += option;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultOptionList;
    }

    /**
     * Renders the header the base way, then replaces VALUE with a localized title, or with a
     * spacer image when the column's header is configured as not visible.
     */
    public void renderHeader(final TransformerContext transCtx) throws Exception {
        super.renderHeader(transCtx);
        final HashMap renAttr = transCtx.getRenderedAttributes();
        final DataObject colDO = transCtx.getColumnConfiguration();
        String propName = transCtx.getPropertyName();
        if (propName == null) {
            propName = (String)colDO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        final HttpServletRequest req = transCtx.getViewContext().getRequest();
        final String dispName = transCtx.getDisplayName();
        // The display name is used as a resource-bundle key. If the lookup throws, it is caught
        // and the untranslated name stays as the header text.
        try {
            ((DefaultTransformerContext)transCtx).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(req).getString(dispName));
        }
        catch (Exception ex) {
            // A header whose name is &nbsp; is expected to have no resource key, so its failed
            // lookup is not logged.
            if (!"&nbsp;".equals(dispName)) {
                AutoAssignTransformer.logger.log(Level.FINE, "Error !!!. Table header value not found for key - {0}", dispName);
            }
        }
        renAttr.put("VALUE", transCtx.getDisplayName());
        boolean isHeaderVisible = (Boolean) colDO.getFirstValue(("ACColumnConfiguration"), ("ISHEADERVISIBLE"));

        // A hidden header still renders a 16 by 1 pixel spacer in place of its title.
        if (!isHeaderVisible) {
            renAttr.put("VALUE", "<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
        }
    }
}
