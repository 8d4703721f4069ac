/*
 * Builds per-row action links for asset list view cells on top of the workstation column
 * transformer. initLinkForActionName loads the menu item data for the column's configured action
 * into actionDataObj. renderCell then takes that menu item's ACTIONLINK and appends a query string
 * whose values come from the current row. It stores the result in the cell's rendered attributes
 * as LINK, ACTION_LINK or VALUE, depending on the column property, ACTUAL_VALUE, print mode and
 * the user's ModifyInventoryWS permission. actionDataObj must already be set when renderCell runs,
 * because renderCell reads it without a null check.
 */
package com.adventnet.facilities.asset.transformer;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.action.WorkstationColumnTransformer;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetListViewColumnTranformer extends WorkstationColumnTransformer {

    /**
     * Set only by initLinkForActionName and kept across calls, so every later cell reuses the last
     * loaded menu item.
     */
    DataObject actionDataObj;
    private static Logger logger = Logger.getLogger(FDAssetListViewColumnTranformer.class.getName());

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        // The parent renders first, so attributes it sets, such as LINK, may be removed or
        // overwritten below.
        super.renderCell(tableContext);
        logger.log(Level.FINE, "Data object in query link transformer : {0}", new Object[] {actionDataObj});
        String	configuredLink = (String) this.actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
        StringBuilder linkBuf = new StringBuilder(configuredLink);
        String id = tableContext.getViewContext().getUniqueId();
        HashMap columnProperties = tableContext.getRenderedAttributes();
        SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
        logger.log(Level.FINE, "linkBuf "+linkBuf);
        // Makes the link end in a separator: "/a.do" becomes "/a.do?", "/a.do?x=1" becomes
        // "/a.do?x=1&", and "/a.do?" is left as it is.
        if (configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');
        }
        int lastChar = linkBuf.charAt(linkBuf.length() - 1);

        if ((lastChar != '?') && (lastChar != '&')) {

            linkBuf.append('&');
        }
        logger.log(Level.FINE, "linkBuf 22222222 "+linkBuf);

        Iterator ite = this.actionDataObj.getRows("WebMenuParamDetails");
        while (ite.hasNext()) {

            Row webMenuParamDetails = (Row) ite.next();
            // Column 2 is the parameter name and column 3 the row property whose value is sent. A
            // parameter "id" bound to a property with value 42 adds "id=42&", so the finished link
            // always ends in '&'.
            linkBuf.append(webMenuParamDetails.get(2));
            linkBuf.append('=').append(encodeURIComponent(tableContext.getAssociatedPropertyValue((String) webMenuParamDetails.get(3)))).append('&');
        }
        logger.log(Level.INFO, "linkBuf 33333333 "+linkBuf);
        logger.log(Level.FINE, "If query link already set : {0}",tableContext.getRenderedAttributes().get("NOLINK"));
        // A NOLINK attribute suppresses all of the linking below.
        if (tableContext.getRenderedAttributes().get("NOLINK") == null ) {
                String propName = tableContext.getPropertyName();
                logger.log(Level.INFO, "propNameeeeeeeee "+propName);
                logger.log(Level.FINE, "Prop Name to render link : {0}, link : {1}", new Object[] {propName, linkBuf.toString()});
                if("Workstation".equals(propName) || "AssetName".equals(propName)){
                logger.log(Level.FINE, "Inside Workstation check "+tableContext);
                // With ACTUAL_VALUE present, the link goes into ACTION_LINK and any LINK from the
                // parent is dropped, so only one link is rendered. Otherwise LINK is set unless
                // the request carries a printMode parameter.
                if(tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")){
                    logger.log(Level.FINE, "Inside iffffffff");
                    if(tableContext.getRenderedAttributes().containsKey("LINK")){
                        tableContext.getRenderedAttributes().remove("LINK");
                    }
                    tableContext.getRenderedAttributes().put("ACTION_LINK",linkBuf.toString());
                }else{
                    logger.log(Level.FINE, "Inside elseeeeeeee");
                    if(tableContext.getRequest().getParameter("printMode") == null){
            		tableContext.getRenderedAttributes().put("LINK",linkBuf.toString());
                    }else{
                        logger.log(Level.FINE, "print mode ### no action link");
                    }
                }
                }
                else if("ErrorMessage".equals(propName)){
                    // ERRORSTRING becomes an encoded fragment on the troubleshooting page; a null
                    // value means the link has no fragment.
                    String errStr = (String)tableContext.getAssociatedPropertyValue("ERRORSTRING");
                    if(errStr == null){
                        errStr = "";
                    }
                    else{
                        errStr = "#"+encodeURIComponent(errStr);
                    }
                    String link = "/html/Inventory_TroubleShooting.html"+errStr;
                    logger.log(Level.FINE, "Inside Workstation check "+tableContext);
                    if(tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")){
                        // The ACTION_LINK form quotes its arguments with double quotes, while the
                        // LINK form below uses single quotes.
                        String href = "javascript:NewWindow(\""+link+"\",\"troubleshoot\",\"800\", \"500\", \"yes\", \"center\");";
                        logger.log(Level.FINE, "Inside iffffffff");
                        if(tableContext.getRenderedAttributes().containsKey("LINK")){
                            tableContext.getRenderedAttributes().remove("LINK");
                        }
                        tableContext.getRenderedAttributes().put("ACTION_LINK",href);
                    }else{
                        String href = "javascript:NewWindow('"+link+"','troubleshoot','800', '500', 'yes', 'center');";
                        logger.log(Level.FINE, "Inside elseeeeeeee");
                            tableContext.getRenderedAttributes().put("LINK",href);
                    }
                }else if(sdpAuthUtil.isUserPermitted(tableContext.getRequest(), "ModifyInventoryWS")){
                boolean isBookable = false;
                StringBuilder sb1 = new StringBuilder();
                // Only the AssetState column of the view whose unique id is "AssetView" checks
                // bookability. On every other path isBookable is still false, so those paths set
                // the Assign / Associate dialog link as LINK.
                if(id.equals("AssetView")){
                    if(propName.equals("AssetState")){
                        String assetState = (String)tableContext.getAssociatedPropertyValue("AssetState");
                        System.out.println("FDAssetListViewColumnTranformer - assetState : "+assetState);
			Long assetId = (Long)tableContext.getAssociatedPropertyValue("ASSETID");
                        isBookable = FDAssetUtil.getInstance().isAssetBookable(assetId);
                        FDAssetUtil.getInstance().getDateTodayForBooking();
                        if(isBookable){
                            System.out.println("FDAssetListViewColumnTranformer - linkBuf.toString() : "+linkBuf.toString());
                            // For a bookable asset, the cell VALUE is replaced by an anchor with
                            // an HTML-escaped href and text, instead of setting LINK.
                            String href ="javascript:showURLInDialog('"+linkBuf.toString()+"','closeButton=yes,width=420')"; 
                            sb1.append("<a href=\""+escapeHtml(href)+"\">"+escapeHtml(assetState)+"</a>");
                            columnProperties.put("VALUE", sb1);
                        }
                        else if(!isBookable){
                            String href ="javascript:showURLInDialog('"+linkBuf.toString()+"','closeButton=yes,title=Assign / Associate,width=420')"; 
                            tableContext.getRenderedAttributes().put("LINK",href);
                        }
                    }
                    else if(!isBookable){
                        String href ="javascript:showURLInDialog('"+linkBuf.toString()+"','closeButton=yes,title=Assign / Associate,width=420')"; 
                        tableContext.getRenderedAttributes().put("LINK",href);
                    }
                }
                else if(!isBookable){
                        String href ="javascript:showURLInDialog('"+linkBuf.toString()+"','closeButton=yes,title=Assign / Associate,width=420')"; 
                        tableContext.getRenderedAttributes().put("LINK",href);
                    }
            }
        }
    }
    

    private static String encodeURIComponent(Object value) throws UnsupportedEncodingException {
        // URLEncoder produces form encoding, which turns spaces into '+'; swapping in "%20" gives
        // "a b&c" -> "a%20b%26c". A null value is encoded as the text "null".
        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    }

    private static String escapeHtml(String value) {
        // A null value becomes the text "null". Five characters are escaped, so <a href="x">
        // becomes &lt;a href=&quot;x&quot;&gt;.
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    protected void initLinkForActionName(TransformerContext tableContext, Row columnConfigRow) throws Exception {

        // Column 8 of the column configuration row holds the action name. When it is null,
        // actionDataObj keeps its previous value.
        if (columnConfigRow.get(8) != null) {
            String actionName = (String) columnConfigRow.get(8);
            this.actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);

        }
    }
}
