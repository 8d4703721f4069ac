/*
 * Renders cells of a list view of LDAP domains, turning each cell into a link, a Yes/No label or
 * an import button depending on its column. The menu item data in actionDataObj is loaded by
 * initLinkForActionName and read on every renderCell call, so it has to be loaded before the first
 * cell is drawn. Both the link and the button take their parameter values from the row's
 * associated properties, named by the menu item's parameter rows.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class LDAPDomainEditTransformer extends SDDefaultTransformer {

    /**
     * Shared by every cell this transformer renders; holds the WebMenuItem and WebMenuParamDetails
     * rows of the configured action.
     */
    DataObject actionDataObj;
    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        // The default rendering runs first so the VALUE attribute read next already holds the
        // cell's value.
        super.renderCell(tableContext);
        HttpServletRequest request = tableContext.getViewContext().getRequest();
        SDResourceBundle bnd = new SDResourceBundle(request);
        HashMap columnProperties = tableContext.getRenderedAttributes();
        Object columnValue = columnProperties.get("VALUE");
        String propName = tableContext.getPropertyName();
        tableContext.getDisplayName();
        if("DOMAINCONTROLLER".equals(propName)) {
        	String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
        	StringBuilder linkBuf = new StringBuilder(configuredLink);
        	// Readies the link for name=value pairs: a link with no '?' gets one, and a query that
        	// does not end in '?' or '&' gets '&', so EditDomain.do becomes EditDomain.do? and
        	// a.do?x=1 becomes a.do?x=1&.
        	if(configuredLink.indexOf('?') == -1) {
				linkBuf.append('?');
			}
			int lastChar = linkBuf.charAt(linkBuf.length()-1);
			if(lastChar != '?' && lastChar != '&') {
				linkBuf.append('&');
			} 
	        Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
			while(ite.hasNext()) {
				Row webMenuParamDetails = (Row) ite.next();
				// Column 2 of each parameter row is the query name and column 3 names the row
				// property whose value is sent; each pair ends in '&'.
				linkBuf.append(webMenuParamDetails.get(2));
				linkBuf.append('=').append(tableContext.getAssociatedPropertyValue((String)(webMenuParamDetails.get(3)))).append('&');
			}
			columnProperties.put("LINK", linkBuf.toString());
			columnProperties.put("TARGET", "SDPHeaderFrame");
        }
        else if("ISIMPORTED".equals(propName)){
            // Any value whose text is not exactly true, including TRUE, is shown as No.
            if(columnValue.toString().equals("true")){
                columnProperties.put("VALUE", "Yes");
            } else {
                columnProperties.put("VALUE", "No");
            }
        }
        else{
            Long id=null;
            String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
        	StringBuilder linkBuf = new StringBuilder(configuredLink);
        	if(configuredLink.indexOf('?') == -1) {
				linkBuf.append('?');
			}
			int lastChar = linkBuf.charAt(linkBuf.length()-1);
			if(lastChar != '?' && lastChar != '&') {
				linkBuf.append('&');
			}
	        Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
			while(ite.hasNext()) {
				Row webMenuParamDetails = (Row) ite.next();
				linkBuf.append(webMenuParamDetails.get(2));
				linkBuf.append('=').append(tableContext.getAssociatedPropertyValue((String)(webMenuParamDetails.get(3)))).append('&');
				// After the loop id holds the value for the last parameter row, and stays null
				// when there are no rows; the value must be a Long or the cast throws.
				id=(Long)tableContext.getAssociatedPropertyValue((String)(webMenuParamDetails.get(3)));
			}
			columnProperties.put("TARGET", "SDPHeaderFrame");
            // Replaces the cell's value with an anchor that passes id to importLdapfromListView,
            // labelled with the localized import button text.
            columnProperties.put("VALUE","<a href='javascript:void(0);' onclick='javascript:importLdapfromListView("+id+");'><img src=\"/images/spacer.gif\" class=\"import-now\" border=\"0\">"+bnd.getString("sdp.inventory.assetImport.importButtonValue")+"</a>");

        }
    }
    
	protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception {
		// Column 8 of the column configuration holds the action name; when it is null,
		// actionDataObj keeps whatever it held before.
		if(columnConfigRow.get(8) != null){//Actionnname
			String actionName = (String) columnConfigRow.get(8);
			actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData( actionName);
	    }
		return;
	}

}
