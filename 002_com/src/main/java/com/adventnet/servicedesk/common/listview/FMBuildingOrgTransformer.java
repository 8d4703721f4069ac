/*
 * Adds per-building floor and room counts to a list view. initCellRendering builds three maps from
 * the database before any cell is drawn, and renderCell then looks up the current row's BUILDINGID
 * in them. A floor-to-building map is built first because the room query only groups by floor, and
 * constructRoomInfo needs that map to sum rooms per building. The maps are instance state rebuilt
 * on each initCellRendering call, so renderCell depends on that call coming first.
 */
package com.adventnet.servicedesk.common.listview;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;

import java.util.HashMap;

public class FMBuildingOrgTransformer extends SDDefaultTransformer
{
	/**
	 * Keyed by the raw FLOORID value as the model returns it, not by its string, because
	 * constructRoomInfo looks it up with the raw FLOORID from another query.
	 */
	private HashMap buildingFloorMapping=null;
	/**
	 * Building ID string to the number of floors defined for it.
	 */
	private HashMap floorMapping=null;
	/**
	 * Building ID string to the total rooms over all its floors.
	 */
	private HashMap roomMapping=null;
	@Override
	public void initCellRendering(TransformerContext context)
			throws Exception {
		// This call must come before constructRoomInfo, which reads buildingFloorMapping.
		constructBuildingFloorMap(context);
		constructFloorInfo(context);
		constructRoomInfo(context);
		super.initCellRendering(context);		
	}

	/* (non-Javadoc)
	 * @see com.adventnet.servicedesk.common.listview.SDDefaultTransformer#renderCell(com.adventnet.client.components.web.TransformerContext)
	 */
	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		super.renderCell(tableContext);
		String propName = tableContext.getPropertyName();
		String buildingID=null;
		if (propName == null) {
			// Falls back to the column alias from the column configuration when the context gives
			// no property name.
			propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
		}
		buildingID=tableContext.getAssociatedPropertyValue("BUILDINGID").toString();
		// A building with no floors has no grouped row, so the lookup gives null and the cell
		// shows "0"; the same holds for rooms.
		if(propName.equals("NOOFFLOORS"))
		{
		  Object floors = floorMapping.get(buildingID);
		  tableContext.getRenderedAttributes().put("VALUE",floors == null ? "0" : floors.toString());	
		} 
		else if(propName.equals("NOOFROOMS"))
		{
		  Object rooms = roomMapping.get(buildingID);
		  tableContext.getRenderedAttributes().put("VALUE",rooms == null ? "0" : rooms.toString());
		}
	}
	private void constructBuildingFloorMap(
			TransformerContext context) throws Exception {
		buildingFloorMapping  =  new HashMap();
		SelectQueryImpl  sql  =  new SelectQueryImpl(new Table("FloorDefinition"));
		Column  floor  =  new Column("FloorDefinition", "FLOORID");
		Column  building  =  new Column("FloorDefinition", "BUILDINGID");
		sql.addSelectColumn(floor);
		sql.addSelectColumn(building);
		CustomViewManager  manager  = LookUpUtil.getCVManagerForTable();
		CustomViewRequest  req  =  new CustomViewRequest(sql);
		ViewData  viewData  = manager.getData(req);


		TableNavigatorModel model  =  (TableNavigatorModel)viewData.getModel();
		for (int i = 0; i < model.getTotalRecordsCount();i++) {
			Object id = model.getValueAt(i, 0);
			Object count = model.getValueAt(i, 1);
			// Column 0 is FLOORID and column 1 is BUILDINGID, so the value stored is the building,
			// despite the local name.
			buildingFloorMapping.put(id,count);
		}

	}

	private void constructFloorInfo(
			TransformerContext context) throws Exception {
		floorMapping  =  new HashMap();
		SelectQueryImpl  sql  =  new SelectQueryImpl(new Table("FloorDefinition"));
		Column  building  =  new Column("FloorDefinition", "BUILDINGID");
		sql.addGroupByColumn(building);
		Column  floors  =  building.count(); 

		sql.addSelectColumn(building);
		sql.addSelectColumn(floors);
		CustomViewManager  manager  = LookUpUtil.getCVManagerForTable();
		CustomViewRequest  req  =  new CustomViewRequest(sql);
		ViewData  viewData  = manager.getData(req);

		TableNavigatorModel model  =  (TableNavigatorModel)viewData.getModel();
		for (int i = 0; i < model.getTotalRecordsCount();i++) {
			Object id = model.getValueAt(i, 0);
			Object count = model.getValueAt(i, 1);
			// The key is turned into a string so it matches the buildingID string used in
			// renderCell.
			floorMapping.put(id.toString(),count);
		}

	}
	private void constructRoomInfo(
			TransformerContext context) throws Exception {
		roomMapping  =  new HashMap();
		SelectQueryImpl  sql  =  new SelectQueryImpl(new Table("RoomDefinition"));
		Column  floor  =  new Column("RoomDefinition", "FLOORID");
		sql.addGroupByColumn(floor);
		Column  rooms  =  floor.count(); 

		sql.addSelectColumn(floor);
		sql.addSelectColumn(rooms);
		CustomViewManager  manager  = LookUpUtil.getCVManagerForTable();
		CustomViewRequest  req  =  new CustomViewRequest(sql);
		ViewData  viewData  = manager.getData(req);

		TableNavigatorModel model  =  (TableNavigatorModel)viewData.getModel();
		for (int i = 0; i < model.getTotalRecordsCount();i++) {
			Object id = model.getValueAt(i, 0);
			Object count = model.getValueAt(i, 1);
			// map the floor to its building and add up the rooms of all its floors
			id = buildingFloorMapping.get(id).toString();
			Object previous = roomMapping.get(id);
			if (previous != null) {
				// Sums as long because the grouped count may come back as any Number type; for
				// example, floors 5 and 6 of building 2 with 3 and 4 rooms leave "2" mapped to 7.
				count = ((Number)previous).longValue() + ((Number)count).longValue();
			}
			roomMapping.put(id,count);
		}

	}

}
