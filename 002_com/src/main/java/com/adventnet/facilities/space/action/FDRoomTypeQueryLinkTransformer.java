/*
 * Extends the room type column transformer to turn cells into links built from a configured menu
 * item. initLinkForActionName loads the menu item data for the action named in the column
 * configuration. After the parent renders a cell, renderCell adds each configured parameter, with
 * its value taken from the current row, to the action link and stores the result as LINK or
 * ACTION_LINK. For the DeleteRoomType column it instead renders a delete icon link, shown only
 * when the room type id check allows it.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDRoomTypeQueryLinkTransformer extends FDRoomTypeColumnTransformer {
    /**
     * Set by initLinkForActionName and dereferenced in renderCell, so the link data must be loaded
     * before any cell renders.
     */
    DataObject actionDataObj;
    private static Logger logger = Logger.getLogger(FDRoomTypeQueryLinkTransformer.class.getName());

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        super.renderCell(tableContext);
        String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK");
        StringBuilder linkBuf = new StringBuilder(configuredLink);
        // For example, "view.do" becomes "view.do?", while "view.do?a=1" gains "&", so parameters
        // can then be appended as name=value pairs.
        if(configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');
        }
        int lastChar = linkBuf.charAt(linkBuf.length()-1);
        if(lastChar!= '?' && lastChar != '&'){
            linkBuf.append('&');
        }

        // In each WebMenuParamDetails row, index 2 is the parameter name and index 3 names the row
        // property that supplies its value; a trailing & is left after the last pair.
        Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
        while (ite.hasNext()) {
            Row webMenuParamDetails = (Row) ite.next();
            linkBuf.append(webMenuParamDetails.get(2));
            linkBuf.append('=').append(tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get(3))).append('&');
        }
        logger.log(Level.FINE, "Link is : {0}", linkBuf);
        // A NOLINK attribute already present on the cell skips all of the link handling below.
        if (tableContext.getRenderedAttributes().get("NOLINK") == null) {
            String propName = tableContext.getPropertyName();
            if (propName == null) {
                propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration",
                                                                                "COLUMNALIAS");
            }
            logger.log(Level.FINE, "Prop Name to render link : {0}", propName);
            // With an ACTUAL_VALUE present, the link goes to ACTION_LINK and any existing LINK is
            // removed; otherwise LINK is used, and the DeleteRoomType column gets neither.
            if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) {
                if (tableContext.getRenderedAttributes().containsKey("LINK")) {
                    tableContext.getRenderedAttributes().remove("LINK");
                }
                if(!propName.equals("DeleteRoomType")){
                    tableContext.getRenderedAttributes().put("ACTION_LINK", linkBuf.toString());
                }
            } else {
                if(!propName.equals("DeleteRoomType"))
                    tableContext.getRenderedAttributes().put("LINK", linkBuf.toString());
            }
            String loginName = (String)tableContext.getAssociatedPropertyValue("LoginName");
            Long roomTypeId = (Long)tableContext.getAssociatedPropertyValue("ROOMTYPEID");

            if(propName.equals("DeleteRoomType")){
                
                // Room types 1 to 4 cannot be deleted
                boolean showDelete = false;
                // A null ROOMTYPEID also leaves showDelete false, which removes the link and shows
                // no icon.
                if(roomTypeId!=null){
                   if(roomTypeId!=1 && roomTypeId !=2 && roomTypeId !=3 && roomTypeId !=4){
                       showDelete = true;
                   }
               }
               
                if(!showDelete)
                     tableContext.getRenderedAttributes().remove("LINK");
                 // The delete cell's VALUE becomes an icon anchor whose click calls
                 // roomTypeDelConfirm before the link is followed.
                 if(showDelete)
                    tableContext.getRenderedAttributes().put("VALUE", "<A HREF='"+linkBuf.toString()+"'><img hspace=\"4\" height=\"13\" border=\"0\" width=\"19\" vspace=\"0\" onclick=\"javascript:return roomTypeDelConfirm()\" src=\"/images/deleteicon.gif\"/></a>");
            }
            logger.log(Level.FINE, "Link to be configured for column : {0} is : {1}",
                    new Object[]{propName, linkBuf});
        }

    }

    protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception {
        // Column configuration index 8 holds the action name; when it is null, actionDataObj keeps
        // its previous value.
        if (columnConfigRow.get(8) != null) {
            String actionName = (String) columnConfigRow.get(8);
            actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
        }
    }
}
