/*
 * Formats cells of a time-spent list view for the Change and Problem modules. Time spent is shown
 * as hours and minutes, the created date as a day-month-year string, and the edit and delete
 * columns as anchors that run a script. renderCell lets the parent renderer run first and then
 * overwrites only the VALUE rendered attribute of the columns it knows. The MODULE request
 * parameter decides whether the row's CHANGEID or PROBLEMID is appended to the action links.
 */
package com.adventnet.facilities.common.transformer;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.DBUtilities;

public class CPTimeSpentTransformer extends SDDefaultTransformer{
    
    public void renderHeader(TransformerContext transCtx) throws Exception {
        super.renderHeader(transCtx);
        transCtx.getRenderedAttributes();
        
        String cost_unit= (String) DBUtilities.getInstance().getResultObject("DefaultConfigValue", null,"CURRENCY");
        if (cost_unit == null)
            cost_unit="$";
        
        String propName = transCtx.getPropertyName();
        if(propName == null){
            propName = (String)(transCtx.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
    }
    
    public void renderCell(TransformerContext tableContext) throws Exception {
        
        super.renderCell(tableContext);
        // When the context has no property name, the column's COLUMNALIAS from its configuration
        // is used; every branch below matches against this name.
        String propName = tableContext.getPropertyName();
        if(propName == null){
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        String module = tableContext.getRequest().getParameter("MODULE");
        // id stays null for any MODULE other than Change or Problem, and string concatenation then
        // writes the links with &ID=null.
        String id = null;
        if("Change".equals(module)){
            id = tableContext.getAssociatedPropertyValue("CHANGEID").toString();
        }
        else if("Problem".equals(module)){
            id = tableContext.getAssociatedPropertyValue("PROBLEMID").toString();
        }
        
        if (propName.equals("TIMESPENT")) {
            Long hours = (Long) tableContext.getAssociatedPropertyValue("HH2COMPLETEREQUEST");
            Long min = (Long) tableContext.getAssociatedPropertyValue("MM2COMPLETEREQUEST");
            Long hrs=null;
            Long mns=null;
            StringBuilder builder = new StringBuilder();
            // The two values are joined as they are, with no carry from minutes into hours. For
            // example, 2 and 30 give "2 hr 30 mins", and 0 and 90 give "0 hr 90 mins".
            builder.append(hours).append(" hr ").append(min).append(" mins");
            
            tableContext.getRenderedAttributes().put("VALUE", builder.toString());
        }
        else if(propName.equals("CREATEDDATE")){
            Long createdDate = (Long) tableContext.getAssociatedPropertyValue("DATETIME");
            // DATETIME is read as a long timestamp and formatted with the pattern dd MMM yyyy.
            tableContext.getRenderedAttributes().put("VALUE", DateTime.longdateToString(createdDate, "dd MMM yyyy"));
        }
        else if (propName.equals("EditCPCharge") || propName.equals("DeleteCPCharge")) {
            // The module is escaped because it goes inside a single-quoted JavaScript argument
            // within a double-quoted onClick attribute. The link and id are appended as they are.
            String scriptModule = escapeScriptString(module);
            if (propName.equals("DeleteCPCharge")) {
                // LINK is removed from the rendered attributes and its value is placed inside the
                // deleteCharge call instead, together with the MODULE and ID query parameters.
                String link = (String) tableContext.getRenderedAttributes().remove("LINK");
                link = link + "&MODULE=" + scriptModule + "&ID=" + id;
                StringBuilder builder = new StringBuilder();

                builder.append("<a href='javascript:void(0)' onClick=\"deleteCharge('");
                builder.append(link);
                builder.append("','" + scriptModule + "')\">");
                builder.append("</a>");
                tableContext.getRenderedAttributes().put("VALUE", builder.toString());
            } else {
                // Builds the same extended link as the delete branch, but opens it through
                // NewWindow with the window name TimeEntry.
                String link = (String) tableContext.getRenderedAttributes().remove("LINK");
                link = link + "&MODULE=" + scriptModule + "&ID=" + id;
                StringBuilder builder = new StringBuilder();

                builder.append("<a href='javascript:void(0)' onClick=\"NewWindow('");
                builder.append(link);
                builder.append("', 'TimeEntry','500','500','yes','center')\">");
                builder.append("</a>");
                tableContext.getRenderedAttributes().put("VALUE", builder.toString());
            }

        }
    }

    private static String escapeScriptString(String value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
