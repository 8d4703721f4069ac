/*
 * Switches the asset list view controller to its MSP variant when a WebViewConfig row belongs to a
 * CI type view. The view number in the row is used to query ViewConfiguration for the view's name.
 * Only rows whose name starts with CITypeView_ and whose controller is the standard asset list
 * controller are changed.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WebViewConfigHandler implements CustomDataHandler {
	private static Logger logger = Logger.getLogger(WebViewConfigHandler.class.getName());

	@Override
	public void handleDataObject(DataObject dObj) throws Exception {
		Row webViewConfigRow =  dObj.getRow("WebViewConfig");
		// VIEWNAME here holds the numeric view id that is matched against VIEWNAME_NO.
		Long viewNo = (Long)webViewConfigRow.get("VIEWNAME");
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ViewConfiguration"));
		sq.addSelectColumn(Column.getColumn("ViewConfiguration", "*"));
		// 0 is the equality comparator
		sq.setCriteria(new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME_NO"),viewNo,QueryConstants.EQUAL));
		DataObject dobj = DataAccessUtil.getInstance().get(sq);
		String viewName = (String)dobj.getRow("ViewConfiguration").get("VIEWNAME");
		logger.log(Level.INFO,"viewName is::"+viewName);
		if( viewName.startsWith("CITypeView_")){
			String viewController = (String)webViewConfigRow.get("VIEWCONTROLLER");
			logger.log(Level.INFO,"viewController is::"+viewController);
			if( "com.adventnet.servicedesk.asset.action.AssetListViewController".equals(viewController)){
				webViewConfigRow.set("VIEWCONTROLLER","com.adventnet.servicedesk.asset.action.MSPAssetListViewController");
				// The change is applied to the data object passed in; nothing is written
				// separately here.
				dObj.updateRow(webViewConfigRow);
			}
		}
	}

}
