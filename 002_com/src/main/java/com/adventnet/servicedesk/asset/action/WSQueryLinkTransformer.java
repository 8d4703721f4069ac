/*
 * Turns a list cell into a link built from a menu item's configured action link plus query
 * parameters taken from the row's values. initLinkForActionName stores the menu item data in
 * actionDataObj, and renderCell then reads it, so initLinkForActionName has to run first.
 * renderCell lets WorkstationColumnTransformer render the cell first. Unless a NOLINK attribute is
 * set, it then chooses by property name: Workstation and AssetName get the built link,
 * ErrorMessage gets a popup to the troubleshooting page, and other columns get a dialog link only
 * for users allowed ModifyInventoryWS.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WSQueryLinkTransformer extends WorkstationColumnTransformer{
    /**
     * Menu item data set by initLinkForActionName only when the column configuration names an
     * action; renderCell reads it directly, so it must be set before any cell is rendered.
     */
    DataObject actionDataObj;
	private static Logger logger = Logger.getLogger(WSQueryLinkTransformer.class.getName());
    
	public WSQueryLinkTransformer() {
    }

	public void renderCell(TransformerContext tableContext) throws Exception{
		super.renderCell(tableContext);
		logger.log(Level.FINE, "Data object in query link transformer : {0}",actionDataObj);
		String linkValue = "";
		String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
		StringBuilder linkBuf = new StringBuilder(configuredLink);
		SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
		logger.log(Level.FINE,"linkBuf "+linkBuf);
		// Makes the link end in '?' or '&' so parameters can be appended: "/a.do" becomes
		// "/a.do?", and "/a.do?x=1" becomes "/a.do?x=1&".
		if(configuredLink.indexOf('?')==-1) {
			linkBuf.append('?');
		} 
		int lastChar = linkBuf.charAt(linkBuf.length()-1);
		if(lastChar!='?' && lastChar!='&') {
			linkBuf.append('&');
		}
           logger.log(Level.FINE,"linkBuf 22222222 "+linkBuf);
		// Each parameter row adds name=value& to the link. Column 2 is the parameter name, and
		// column 3 names the row property whose value is encoded; the final '&' is left in place.
		Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
		while(ite.hasNext()) {
			Row webMenuParamDetails = (Row) ite.next();
			linkBuf.append( webMenuParamDetails.get(2)); // NO I18N
			linkBuf.append('=').append(encodeComponent(tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get(3)))).append('&');
		}
           logger.log(Level.INFO,"linkBuf 33333333 "+linkBuf);
          logger.log(Level.FINE, "If query link already set : {0}",tableContext.getRenderedAttributes().get("NOLINK"));
		if((tableContext.getRenderedAttributes().get("NOLINK")==null)){
                           String propName = tableContext.getPropertyName();
                          logger.log(Level.INFO,"propNameeeeeeeee "+propName);
			logger.log(Level.FINE, "Prop Name to render link : {0}, link : {1}",new Object[]{propName,linkBuf.toString()});
			if("Workstation".equals(propName) || "AssetName".equals(propName)){
				logger.log(Level.FINE,"Inside Workstation check "+tableContext);
				// With ACTUAL_VALUE present the link goes into ACTION_LINK and any LINK is
				// dropped; otherwise it goes into LINK, except when the request carries a
				// printMode parameter.
				if(tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")){
						logger.log(Level.FINE,"Inside iffffffff");
						if(tableContext.getRenderedAttributes().containsKey("LINK")){
							tableContext.getRenderedAttributes().remove("LINK");
						}
						tableContext.getRenderedAttributes().put("ACTION_LINK", linkBuf.toString());
				}else{
						logger.log(Level.FINE,"Inside elseeeeeeee");
						if((tableContext.getRequest().getParameter("printMode")==null) ){
							tableContext.getRenderedAttributes().put("LINK",linkBuf.toString());	
						}else{
							logger.log(Level.FINE,"print mode ### no action link");	
						}
						
				}
			}else if("ErrorMessage".equals(propName)){
				String errStr = (String)tableContext.getAssociatedPropertyValue("ERRORSTRING");
				if(errStr==null){
					errStr ="";
				}else{
					// The encoded error text becomes the page fragment, e.g.
					// "/html/Inventory_TroubleShooting.html#disk%20full"; a null error gives no
					// fragment at all.
					errStr ="#"+encodeComponent(errStr);
				}
				String link = "/html/Inventory_TroubleShooting.html"+errStr;
				logger.log(Level.FINE,"Inside Workstation check "+tableContext);
				if(tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")){
						linkValue = "javascript:NewWindow(\""+link+"\",\"troubleshoot\",\"800\", \"500\", \"yes\", \"center\");";
						logger.log(Level.FINE,"Inside iffffffff");
						if(tableContext.getRenderedAttributes().containsKey("LINK")){
							tableContext.getRenderedAttributes().remove("LINK");
						}
						tableContext.getRenderedAttributes().put("ACTION_LINK", linkValue);
				}else{
						// Same popup call as the ACTION_LINK branch, but with single-quoted
						// arguments.
						linkValue = "javascript:NewWindow('"+link+"','troubleshoot','800', '500', 'yes', 'center');";
						logger.log(Level.FINE,"Inside elseeeeeeee");
						tableContext.getRenderedAttributes().put("LINK",linkValue);		
				}
			}else{
				if(sdpAuthUtil.isUserPermitted(tableContext.getRequest(),"ModifyInventoryWS")){
					linkValue = "javascript:showURLInDialog('"+linkBuf.toString()+"','closeButton=yes,title=Assign / Associate,width=420')";
					tableContext.getRenderedAttributes().put("LINK",linkValue);
				}
			}
		}
	}
	
	/**
	 * Form-encodes in UTF-8, then swaps '+' for %20 so spaces survive in a query or fragment: "a
	 * b" gives "a%20b". A literal '+' is already %2B and is not touched, and a null value becomes
	 * the text "null".
	 */
	private static String encodeComponent(Object value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20"); // NO I18N
	}

    /* override the function to retrieve the Menu Item Data Object. */
	protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception {
		// Column 8 of the column configuration row holds the menu action name; without it
		// actionDataObj keeps whatever value it had before.
		if (columnConfigRow.get(8) != null) {
			String actionName = (String) columnConfigRow.get(8);
			actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
		}
	}

}
