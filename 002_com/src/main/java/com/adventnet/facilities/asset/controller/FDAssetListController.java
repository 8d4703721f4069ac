/*
 * Builds the asset table query for a view and narrows it to one building, floor or room. Each
 * location id comes from a request parameter first and then from a session attribute; the room id
 * can also come from a request attribute. When several ids are present, only the most specific one
 * is applied. That condition is ANDed onto any criteria the base query already carries.
 */
package com.adventnet.facilities.asset.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Logger;

public class FDAssetListController extends TableRetrieverAction{
	
	private static Logger logger = Logger.getLogger(FDAssetListController.class.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		// The base query is built from a value in the view's ACTableViewConfig row, so the filters
		// configured on the view stay in place and are extended below.
		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        // The request parameter wins, and the session value is used only when the parameter is
        // absent, so a parameter sent as an empty string is still used as given.
        String buildingID = viewCtx.getRequest().getParameter("BUILDINGID");
         if (buildingID == null) {
             if (viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID") != null) {
                  buildingID = (String) viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID");
              }
          }
         String floorID = viewCtx.getRequest().getParameter("FLOORID");
         if (floorID == null) {
             if (viewCtx.getRequest().getSession().getAttribute("SPACEFLOORID") != null) {
                  floorID = (String) viewCtx.getRequest().getSession().getAttribute("SPACEFLOORID");
              }
          }

          String roomID = viewCtx.getRequest().getParameter("ROOMID");
          if (roomID == null) {
              if (viewCtx.getRequest().getSession().getAttribute("SPACEROOMID") != null) {
                   roomID = (String) viewCtx.getRequest().getSession().getAttribute("SPACEROOMID");
               }
           }
          // The room id has a third source, a request attribute, which is read only after both the
          // parameter and the session gave nothing; toString is used because the attribute need
          // not be a String.
          if (roomID == null) {
              if (viewCtx.getRequest().getAttribute("ROOMID") != null) {
            	  roomID=viewCtx.getRequest().getAttribute("ROOMID").toString();
              }
          }
        Criteria existingCrit = query.getCriteria();
        Criteria newCriteria = null;
        System.out.println("Inside FDFloorListController Query is "+query);
        Criteria c=null;
        // Each later assignment replaces c, so only the narrowest id given is kept: with
        // BUILDINGID=3 and FLOORID=7 the query filters on FLOORID = 7 alone.
        if (buildingID!=null)
        {
        	c=new Criteria(new Column("ResourceLocation", "BUILDINGID"), buildingID, QueryConstants.EQUAL);
        }
        if (floorID!=null)
        {
        	c=new Criteria(new Column("ResourceLocation", "FLOORID"), floorID, QueryConstants.EQUAL);
        }
        if (roomID!=null)
        {
        	c=new Criteria(new Column("ResourceLocation", "ROOMID"), roomID, QueryConstants.EQUAL);
        }
        newCriteria=c;
        // With no existing condition, the location filter becomes the whole criteria; otherwise it
        // is ANDed on, so the view's own filters still apply.
        if (existingCrit == null) {
        	existingCrit = newCriteria;
        }
        else {
        	existingCrit = existingCrit.and(newCriteria);
         }
       query.setCriteria(existingCrit);
       System.out.println("Inside FDFloorListController End Query is "+query);
		return query;

	}
	/**
	 * The title shown for this view is the product name rather than a per-view label.
	 */
	public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }
}
