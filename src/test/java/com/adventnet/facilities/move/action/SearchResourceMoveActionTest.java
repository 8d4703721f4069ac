/*
 * Calls the move screen's Struts action directly, without the server's request handling, and reads
 * what it leaves in the request attributes. The test first adds, in one data object, a building,
 * its floor, two rooms on it, an asset and the asset's location in the first room. A search of
 * that room must list the asset, and a save of the asset's move from it to the other room must
 * name the asset, the administrator as requester and both places. The execute helper stands in for
 * the servlet request and session with proxies backed by maps, so the action sees the given
 * parameters, a session user of 1 and the US locale.
 */
package com.adventnet.facilities.move.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.move.form.SearchResourceMoveForm;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/**
 * A move as the move screen asks for it: the assets of a room searched (an asset in the room found),
 * then a move of that asset and the administrator planned from the room to another one of its floor.
 */
public class SearchResourceMoveActionTest {

	@Test
	public void findsARoomsAssetsAndPlansTheirMove() throws Exception {
		BehindLicence.server();
		// A suffix from the nanosecond clock, in base 36, so the building, floor, room and asset
		// names of each run differ.
		String run = Long.toString(System.nanoTime(), 36);
		DataObject space = DataAccess.constructDataObject();
		Row building = new Row("BuildingDefinition");
		building.set("BUILDINGNAME", "Move" + run);
		building.set("SITEID", 1L);
		space.addRow(building);
		Row floor = new Row("FloorDefinition");
		floor.set("FLOORNAME", "Move" + run);
		// Each child row takes its parent's id from the parent row, so floor, rooms and the
		// asset's location are linked within the one data object added below.
		floor.set("BUILDINGID", building.get("BUILDINGID"));
		space.addRow(floor);
		Row from = new Row("RoomDefinition");
		from.set("ROOMNAME", "From" + run);
		from.set("FLOORID", floor.get("FLOORID"));
		space.addRow(from);
		Row to = new Row("RoomDefinition");
		to.set("ROOMNAME", "To" + run);
		to.set("FLOORID", floor.get("FLOORID"));
		space.addRow(to);
		Row asset = new Row("Resources");
		asset.set("RESOURCENAME", "Desk" + run);
		space.addRow(asset);
		// The location puts the asset in the From room of the new floor and building, which the
		// room search must find.
		Row location = new Row("ResourceLocation");
		location.set("RESOURCEID", asset.get("RESOURCEID"));
		location.set("BUILDINGID", building.get("BUILDINGID"));
		location.set("FLOORID", floor.get("FLOORID"));
		location.set("ROOMID", from.get("ROOMID"));
		space.addRow(location);
		// The ids are read from the data object that add returns, not from the rows built above.
		space = DataAccess.add(space);
		String fromId = space.getFirstValue("RoomDefinition", "ROOMID").toString();
		// The To room's id is picked by its name among the two room rows.
		String toId = space.getValue("RoomDefinition", "ROOMID", new Criteria(Column.getColumn("RoomDefinition", "ROOMNAME"), "To" + run, QueryConstants.EQUAL)).toString();
		String assetId = space.getFirstValue("Resources", "RESOURCEID").toString();

		// TYPE=searchRoom with the From room's id asks the action for the assets located in that
		// room.
		Map<String, Object> found = execute(new SearchResourceMoveForm(), "TYPE", "searchRoom", "ROOMID", fromId);
		CVTableModelImpl assets = (CVTableModelImpl) found.get("listAsset");
		// Exactly one asset is in the new room, the desk added above, found in the table's
		// AssetName column.
		assertEquals(1, assets.getRowCount());
		assertEquals("Desk" + run, assets.getValueAt(0, assets.findColumn("AssetName")));

		SearchResourceMoveForm plan = new SearchResourceMoveForm();
		// saveAssets set to "Save" takes the action down its save path instead of the search.
		plan.setSaveAssets("Save");
		plan.setSelectedList(new String[] { assetId });
		plan.setCheckbox(new String[] { "1" });
		plan.setFromRoomID(fromId);
		plan.setToRoomID(toId);
		Map<String, Object> planned = execute(plan);
		assertArrayEquals(new String[] { "Desk" + run }, (String[]) planned.get("resourcesNames"));
		// The requester is the session user, 1, which execute puts in the session and which shows
		// here as administrator.
		assertArrayEquals(new String[] { "administrator" }, (String[]) planned.get("requestersNames"));
		String[] fromNames = (String[]) planned.get("fromNames");
		String[] toNames = (String[]) planned.get("toNames");
		// The from names hold the building at index 1 and the room at 3; the to names add the
		// floor at 2, which like the building is named Move plus the suffix.
		assertEquals("Move" + run + "/From" + run, fromNames[1] + "/" + fromNames[3]);
		assertEquals("Move" + run + "/Move" + run + "/To" + run, toNames[1] + "/" + toNames[2] + "/" + toNames[3]);
	}

	/** The action's request attributes for a request with the given parameters (name, value, ...). */
	private static Map<String, Object> execute(SearchResourceMoveForm form, String... parameterValues) throws Exception {
		// Pairs the arguments as name, value: ("TYPE", "searchRoom", "ROOMID", "42") gives
		// {TYPE=searchRoom, ROOMID=42}; an odd count fails on the last name's missing value.
		Map<String, String> parameters = new HashMap<>();
		for (int i = 0; i < parameterValues.length; i += 2) {
			parameters.put(parameterValues[i], parameterValues[i + 1]);
		}
		Map<String, Object> attributes = new HashMap<>();
		Map<String, Object> sessionAttributes = new HashMap<>();
		sessionAttributes.put("userID", 1L);
		// The session proxy answers only getAttribute from its map; every other call returns null,
		// so a method with a primitive return type would fail on unboxing.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(SearchResourceMoveActionTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) ? sessionAttributes.get(args[0]) : null);
		// The request proxy keeps attributes in the map the caller gets back, so values the action
		// sets can also be read again; getSession returns the one session whatever its arguments.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(SearchResourceMoveActionTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return parameters.get(args[0]);
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getSession":
						return session;
					case "getLocale":
						return Locale.US;
					default:
						return null;
					}
				});
		// The mapping holds just the success forward, and the assertion requires the action to
		// return it; the response is passed as null.
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("success", "/move/MoveLocate.jsp", false));
		assertEquals("/move/MoveLocate.jsp", new SearchResourceMoveAction().execute(mapping, form, request, null).getPath());
		return attributes;
	}
}
