/*
 * Transformer for the purchase order table view. It localizes and aliases column headers, decides
 * whether UDF columns are shown, builds per-row action links and applies CSS status classes to
 * cells. Each instance keeps two DataObjects. The first holds the ColumnAliases rows for
 * PurchaseOrder_Fields and is fetched once by whichever of initCellRendering or
 * checkIfColumnRendererable runs first. The second holds the menu item data for a column's action
 * and is set by initLinkForActionName. renderCell builds the link only when that action data
 * exists, and then applies the CSS renderer properties.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/** 
*
* This class is used to render the columns of the purchase order table view.
*/

public class POColumnTransformer extends DefaultTransformer  {

	/**
	 * Menu data for the column's configured action. It stays null until initLinkForActionName
	 * finds an action name, and renderCell skips link building while it is null.
	 */
	private DataObject actionDataObj = null;	
        /**
         * Alias rows for PurchaseOrder_Fields, loaded only while null and then reused for every
         * header and visibility check.
         */
        private DataObject columnAliasDataObj = null;
	/**
	 * Must match the TABLENAME value used in fetchColumnAliasDO for the alias lookups to find
	 * rows.
	 */
	private String udfTableName = "PurchaseOrder_Fields";
	
        private static Logger logger = Logger.getLogger(POColumnTransformer.class.getName());
	
        /**
        * This method is used to obtain the DO that has the mappings for UDF column names.
        */
	private DataObject fetchColumnAliasDO(TransformerContext transCtx) throws Exception{
		// Selects all ColumnAliases columns whose TABLENAME is PurchaseOrder_Fields.
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
		Column col = new Column("ColumnAliases","TABLENAME");
		sql.addSelectColumn(new Column("ColumnAliases","*"));
		sql.setCriteria(new Criteria(col,"PurchaseOrder_Fields",QueryConstants.EQUAL));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		
	}
	public void initCellRendering(TransformerContext transCtx) throws Exception {
	super.initCellRendering(transCtx);
            // Fetches the aliases only on first use, so later cells and headers read the cached
            // DataObject.
            if(columnAliasDataObj == null) {
                columnAliasDataObj = fetchColumnAliasDO(transCtx);
	    }
        }
	public void renderHeader(TransformerContext transCtx) throws Exception {
		super.renderHeader(transCtx);
		java.util.HashMap renAttr = transCtx.getRenderedAttributes();
		DataObject colDO = transCtx.getColumnConfiguration();
		String propName = transCtx.getPropertyName();
		if( propName == null ){
		        // if property name is null, use the column alias name
			propName = ( String ) colDO.getFirstValue("ACColumnConfiguration","COLUMNALIAS");		
		}
                HttpServletRequest req = transCtx.getViewContext().getRequest();
                String dispName = transCtx.getDisplayName();
              // Replaces the display name with its resource bundle text. A missing key keeps the
              // raw name and is logged at FINE, except for the &nbsp; placeholder.
              try {
                  ((DefaultTransformerContext)transCtx).setDisplayName(new SDResourceBundle(req).getString(dispName));
              }
              catch (Exception ex){
                 if(!"&nbsp;".equals(dispName)) {
                    logger.log(Level.FINE, "Error !!!. Table header value not found for key - {0}",dispName);
                 }
              }
		// For UDF columns the display name becomes the stored alias; for example, property
		// UDF_CHAR1 with alias "Vendor Ref" shows "Vendor Ref". Without an alias row, it is reset
		// to the unlocalized key still held in dispName.
		if(propName.indexOf("UDF")>=0) {
			Criteria c = new Criteria(new Column("ColumnAliases","TABLENAME"),udfTableName, QueryConstants.EQUAL);
			c = c.and(new Column("ColumnAliases","COLUMNNAME"),propName, 0);
			Row reqRow = columnAliasDataObj.getRow("ColumnAliases",c);
			if(reqRow != null) {
				dispName = (String) reqRow.get("ALIASNAME");
			}	 
                        ((DefaultTransformerContext)transCtx).setDisplayName(dispName);
                }
                // set the display name to renderedAttributes
                 renAttr.put("VALUE",transCtx.getDisplayName());
                 // A hidden header still renders a 16 by 1 spacer image, so the column keeps a
                 // minimum width.
                 boolean isHeaderVisible = ((Boolean)colDO.getFirstValue("ACColumnConfiguration","ISHEADERVISIBLE")).booleanValue();
                 if(isHeaderVisible == false){
                         // render white space in the header instead of the display name
                         renAttr.put("VALUE","<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
                        
                 }
	}
	public void renderCell(TransformerContext transCtx) throws Exception{
		super.renderCell(transCtx);	
		// Links are built only for columns whose configuration named an action.
		if(actionDataObj != null){
			constructActionLink(transCtx);
		}
                processRendererProps(transCtx);
	}
        /**
        * This method applies the CSS renderer properties
	* configured for the column.
        */
        public void processRendererProps(TransformerContext transCtx){
		// Only a TYPE of CSS has an effect. Without COLNAME the success class always applies.
		// Otherwise the associated property decides: null, empty or the string "false" gives the
		// failure class plus NOLINK. VALUE is emptied in every CSS case.
		java.util.HashMap map = transCtx.getRendererConfigProps();
		java.util.HashMap renAttr = transCtx.getRenderedAttributes();
		if(map != null) {
			String type = (String)map.get("TYPE");
			if(type != null && type.equals("CSS")) {
				String colName = (String)map.get("COLNAME");
				String successClass = (String)map.get("SUCCESS_CLASS");
				String failureClass = (String)map.get("FAILURE_CLASS");
				if(colName == null) {
							renAttr.put("CSSCLASS",successClass);
							renAttr.put("VALUE","");
				} else {
						Object obj = transCtx.getAssociatedPropertyValue(colName);
						if(obj == null || obj.toString().equals("")
						    || obj.toString().equals("false") ) {
						     	
							renAttr.put("CSSCLASS",failureClass);
							renAttr.put("NOLINK","true");
							renAttr.put("VALUE","");
						} else {
							renAttr.put("CSSCLASS",successClass);
							renAttr.put("VALUE","");
						}
				}
				
			}
		}
	}
	protected void initLinkForActionName(TransformerContext transCtx, Row columnRow) throws Exception {
		// Index 8 of the column configuration row holds the action name. When it is null,
		// actionDataObj keeps whatever value it already had.
		if(columnRow.get(8)!=null)
		{
			String actionName = (String)columnRow.get(8);
			actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);	
		}
	}
	
	/**
	 * This method builds the URL for the Column configured as ACTION
	 * and sets it in the rendered attributes.
	 */
        public void constructActionLink(TransformerContext transCtx) throws Exception{
                java.util.HashMap renAttr = transCtx.getRenderedAttributes();
		DataObject colDO = transCtx.getColumnConfiguration();
		String propName = transCtx.getPropertyName();
		if( propName == null ){
			propName = ( String ) colDO.getFirstValue("ACColumnConfiguration","COLUMNALIAS");
		}
		String	configuredLink=(String)actionDataObj.getFirstValue("WebMenuItem","ACTIONLINK");
		String target = (String)actionDataObj.getFirstValue("WebMenuItem","TARGET");
		StringBuilder linkBuf = new StringBuilder(configuredLink);
		// Ensures the link ends in '?' or '&' before parameters are appended. For example,
		// "/PO.do" becomes "/PO.do?" and "/PO.do?a=1" becomes "/PO.do?a=1&".
		if(configuredLink.indexOf('?') == -1 ){
			linkBuf.append('?');
		}
		int lastChar = linkBuf.charAt(linkBuf.length() - 1);
		if(lastChar != '?' && lastChar != '&' )
		{
			linkBuf.append('&');
		}
		// Each parameter row gives the query name at index 2 and the source property at index 3.
		// The value is URL-encoded as UTF-8, and every pair is followed by '&'. For example, name
		// poId with value 12 appends "poId=12&".
		Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
		while(ite.hasNext()){
			Row paramDet = (Row) ite.next();			
			linkBuf.append(paramDet.get(2));
			linkBuf.append('=');
			linkBuf.append(URLEncoder.encode(String.valueOf(transCtx.getAssociatedPropertyValue((String)paramDet.get(3))), "UTF-8"));
			linkBuf.append('&');
		}
		
		// Without a configured target the link opens in the same frame.
		if(target == null) {
			renAttr.put("TARGET","_self");
		} else {
			renAttr.put("TARGET",target);
		}	
		
		//set it in renderedAttributes to launch it
		if(renAttr.get("NOLINK") == null){
			if(renAttr.containsKey("ACTUAL_VALUE")){ // if link is already populated
				if(renAttr.containsKey("LINK")) // remove it
					renAttr.remove("LINK");
				renAttr.put("ACTION_LINK",linkBuf.toString());
			} else {
				renAttr.put("LINK",linkBuf.toString());
			}
		}
	}
        /**
        * This method is used to check if the column should be rendered or not.
	* In case the column is UDF, skip rendering if no alias is found for it
        */
	protected boolean checkIfColumnRendererable(TransformerContext transCtx) {
		// A failed fetch is only printed, leaving columnAliasDataObj null. The getRow call below
		// then throws, its exception is caught, and UDF columns are hidden.
		try {
			if(columnAliasDataObj == null) {
				columnAliasDataObj = fetchColumnAliasDO(transCtx);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		// Index 3 of the column configuration row is read as the property name.
		String propName = (String) transCtx.getColumnConfigRow().get(3); 
		if(propName.indexOf("UDF")>=0) {
			Row reqRow = null; 
			try {
				Criteria c = new Criteria(new Column("ColumnAliases","TABLENAME"),udfTableName, QueryConstants.EQUAL);
				c = c.and(new Column("ColumnAliases","COLUMNNAME"),propName, 0);
				reqRow = columnAliasDataObj.getRow("ColumnAliases",c);
				if(reqRow != null){
					return true;
				} else {
					return false;
				}
				 
			} catch(Exception ex) {
				ex.printStackTrace();
				return false;
			}	    
		} 		
		// Columns whose name does not contain UDF are always rendered.
		return true;
	} 
}
