/*
 * Builds and runs the query behind a table of rooms and their users, narrowing it by floor,
 * building, site or region, and by whether a user is present. Request parameters are read first,
 * with session attributes as fallbacks for the site and the level-3 type. Those values decide
 * which joins are added and which criteria branch runs. The vacancy branches exclude the keys
 * returned by FDAssetUtil.getOccLevelIds. The region branch also restricts rows to the keys of
 * getUserLevelIds. updateViewModel calls fetchAndCacheSelectQuery, passes the result through
 * RelationalAPI, stores it in a local cache under SPACE_ROOM_QUERY and wraps the fetched data in a
 * TableViewModel.
 */
package com.adventnet.facilities.building.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Table controller whose query logic sits entirely in fetchAndCacheSelectQuery; updateViewModel
 * drives it whenever the view context holds no cached data.
 */
public class FDOccListController extends TableRetrieverAction {
    /**
     * Parameter values and built criteria are logged at FINE, and the maps from getOccLevelIds are
     * logged at INFO.
     */
    private static Logger logger = Logger.getLogger(com.adventnet.facilities.building.controller.FDOccListController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
            throws Exception {
        // Column index 2 of the first ACTableViewConfig row is passed to getSelectQuery as the
        // custom view id. That call supplies the base query whose joins and criteria are extended
        // below.
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);

        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        logger.log(Level.FINE, "query:::in FDOccListController::::::{0}", query);

        String floorID=null;
        if(viewCtx.getRequest().getParameter("FLOORID")!=null)
        	floorID = viewCtx.getRequest().getParameter("FLOORID");
        
        // A LEVEL3TYPEID request parameter wins. The session attribute is used only when the
        // parameter is absent, and it must hold a String or the cast fails.
        String level3TypeID = viewCtx.getRequest().getParameter("LEVEL3TYPEID");
        
        logger.log(Level.FINE, "viewCtx.getRequest().getSession().getAttribute(LEVEL3TYPEID)::::::::{0}", viewCtx.getRequest().getSession().getAttribute("LEVEL3TYPEID"));
        if(level3TypeID == null && viewCtx.getRequest().getSession().getAttribute("LEVEL3TYPEID") != null){
        	
        	level3TypeID = (String)viewCtx.getRequest().getSession().getAttribute("LEVEL3TYPEID");
        	
        }
        String bID=null;
        String sID =null;
        String rID =null;

        String move = null;
        String searchText = null;
        if(viewCtx.getRequest().getParameter("SITEID")!=null)
        	sID = viewCtx.getRequest().getParameter("SITEID");
        
        // The SPACESITEID session fallback is held as a Long and turned into its decimal string,
        // so sID is a String from here on; for example, 42L becomes "42".
        if(sID==null && viewCtx.getRequest().getSession().getAttribute("SPACESITEID")!=null)
        	sID = ((Long)viewCtx.getRequest().getSession().getAttribute("SPACESITEID")).toString();
        
        // Building, site-join and region handling happen only when a purpose parameter is sent.
        // BUILDINGID takes precedence over the site. REGIONID is read only when neither a building
        // id nor a site id is known, so rID stays null otherwise.
        if(viewCtx.getRequest().getParameter("purpose")!=null ){
        if(viewCtx.getRequest().getParameter("BUILDINGID")!=null ) 
        	bID = viewCtx.getRequest().getParameter("BUILDINGID");
        else if(sID!=null){
        	// For Occupied at site level, UserLocation is left-joined to SiteDefinition on SITEID,
        	// while Vacancy links BuildingDefinition to SiteDefinition instead. Any other Type, or
        	// none, adds no join.
        	if(viewCtx.getRequest().getParameter("Type")!=null && viewCtx.getRequest().getParameter("Type").equalsIgnoreCase("Occupied")){
	        	String joinCol3[] = {"SITEID"};
	        	Join j3 = new Join("UserLocation","SiteDefinition",joinCol3,joinCol3,Join.LEFT_JOIN);
	        	query.addJoin(j3);
        	}else if(viewCtx.getRequest().getParameter("Type")!=null && viewCtx.getRequest().getParameter("Type").equalsIgnoreCase("Vacancy")){
        	
        		String joinCol1[] = {"SITEID"};
            	Join j1 = new Join("BuildingDefinition","SiteDefinition",joinCol1,joinCol1,Join.LEFT_JOIN);
            	query.addJoin(j1);
        	}
        } 
        else if(viewCtx.getRequest().getParameter("REGIONID")!=null ){ 
        	rID = viewCtx.getRequest().getParameter("REGIONID");
        	
        	// At region level, the Occupied join uses REGIONID from UserLocation. Vacancy chains
        	// BuildingDefinition to SiteDefinition to RegionDefinition through two left joins,
        	// added in that order.
        	if(viewCtx.getRequest().getParameter("Type")!=null && viewCtx.getRequest().getParameter("Type").equalsIgnoreCase("Occupied")){
	        	String joinCol3[] = {"REGIONID"};
	        	Join j3 = new Join("UserLocation","RegionDefinition",joinCol3,joinCol3,Join.LEFT_JOIN);
	        	query.addJoin(j3);
        	}else if(viewCtx.getRequest().getParameter("Type")!=null && viewCtx.getRequest().getParameter("Type").equalsIgnoreCase("Vacancy")){
        		String joinCol1[] = {"SITEID"};
            	Join j1 = new Join("BuildingDefinition","SiteDefinition",joinCol1,joinCol1,Join.LEFT_JOIN);
            	query.addJoin(j1);
            	
            	String joinCol3[] = {"REGIONID"};
	        	Join j3 = new Join("SiteDefinition","RegionDefinition",joinCol3,joinCol3,Join.LEFT_JOIN);
	        	query.addJoin(j3);
        	}
        }
        }
        
        // Move mode needs both request attributes and no FLOORID parameter. forwardedFrom becomes
        // the search text used by the move branch further down, so searchText is always set
        // together with move.
        if(viewCtx.getRequest().getAttribute("Move") != null && floorID == null && viewCtx.getRequest().getAttribute("forwardedFrom") != null){
        	move = viewCtx.getRequest().getAttribute("Move").toString();
        	searchText = viewCtx.getRequest().getAttribute("forwardedFrom").toString();
        }

        String Type = viewCtx.getRequest().getParameter("Type");
        String fID = viewCtx.getRequest().getParameter("FID");
        // A searchDestRoom request resets the query range. When a vacancy parameter is also sent,
        // FLOORID is reused as the floor id and Type is forced to Vacancy, so if FLOORID was given
        // the floor branch below selects rows with no user.
        if(viewCtx.getRequest().getParameter("TYPE")!=null && (viewCtx.getRequest().getParameter("TYPE")).equals("searchDestRoom")) {
        	query.setRange(new Range(1, 0));
        	if( viewCtx.getRequest().getParameter("vacancy")!=null){
            	fID = floorID;
            	Type = "Vacancy";
        	}
        }
        // Criteria already on the base query are kept and combined with whatever is built here at
        // the very end.
        Criteria existingCrit = query.getCriteria();
        Criteria newCriteria = null;

        //		floor highlight rooms
        if(floorID!=null)
        	newCriteria = new Criteria(new Column("RoomDefinition","FLOORID"),floorID,QueryConstants.EQUAL);

		// The level-3 filter is ANDed onto the floor filter when both exist; either one can stand
		// alone.
		if(level3TypeID !=null){
			if(newCriteria!=null)
				newCriteria = newCriteria.and(new Criteria(new Column("RoomDefinition","LEVEL3ID"),level3TypeID,QueryConstants.EQUAL));
			else
        		newCriteria = new Criteria(new Column("RoomDefinition","LEVEL3ID"),level3TypeID,QueryConstants.EQUAL);

		}
		logger.log(Level.FINE, "fID :{0}  bID={1} sID={2} rID={3} ::::::::::::::{0}",new Object[]{fID,bID,sID,rID});
        // This branch replaces, rather than extends, the FLOORID and LEVEL3ID criteria built
        // above. Only a non-null Type other than Vacancy selects rows with a user; a null Type
        // falls to the else and selects rows where USERID is null. Example: FID=10 with
        // Type=Occupied gives FLOORID=10 AND USERID IS NOT NULL AND ROOMID IS NOT NULL AND FLOORID
        // IS NOT NULL.
        if(fID!=null){	//	Occupied Room/Excluding Vacant Room Details for a Selected Floor
        	Criteria c=null;
        	Criteria c1=null;
        	c = new Criteria(new Column("RoomDefinition","FLOORID"),fID,QueryConstants.EQUAL);
        	if(Type !=null && !Type.equals("Vacancy"))
        		c1 = new Criteria(new Column("UserLocation","USERID"),null,QueryConstants.EQUAL).negate();
        	else
        		c1 = new Criteria(new Column("UserLocation","USERID"),null,QueryConstants.EQUAL);

        	newCriteria =  c.and(c1);
        	Criteria c2 = new Criteria(new Column("RoomDefinition","ROOMID"),null,QueryConstants.NOT_EQUAL);
        	newCriteria =  newCriteria.and(c2);
        	Criteria c3 = new Criteria(new Column("RoomDefinition","FLOORID"),null,QueryConstants.NOT_EQUAL);
        	newCriteria =  newCriteria.and(c3);
        }
        // The building, site, region and move branches exclude each other and are tested in that
        // order. Whichever one runs overwrites newCriteria, including anything the floor branch
        // set.
        if(bID!=null){	//	Occupied Room/Excluding Vacant Room Details for a Selected Building
        	Criteria c=null;
        	Criteria c1=null;
        	Criteria levelCri = null;
        	// The building id filter is created only when purpose is present, which is also the
        	// only case in which bID gets a value.
        	if(viewCtx.getRequest().getParameter("purpose")!=null )
        	c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),bID,QueryConstants.EQUAL);

        	// A null Type counts as not Vacancy here. Rows must have a user and match
        	// (NOOFLEVELS=2 AND FLOORID IS NOT NULL) OR (NOOFLEVELS=3 AND ROOMID IS NOT NULL),
        	// with NOOFLEVELS taken from Level1Definition.
        	if(!"Vacancy".equals(Type)) {
        		c1 = new Criteria(new Column("UserLocation","USERID"),null,QueryConstants.EQUAL).negate();
        		Criteria c4 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)2,QueryConstants.EQUAL);
            	Criteria c5 = new Criteria(new Column("FloorDefinition","FLOORID"),null,QueryConstants.EQUAL).negate();
            	Criteria c6 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)3,QueryConstants.EQUAL);
            	Criteria c7 = new Criteria(new Column("RoomDefinition","ROOMID"),null,QueryConstants.EQUAL).negate();
            	levelCri= c4.and(c5).or(c6.and(c7));
        	}
        	else if(Type.equals("Vacancy")) {
        		// Only the key sets of the returned maps are used. Each key must be a Long,
        		// because it is unboxed through a cast.
        		HashMap occL2s = FDAssetUtil.getInstance().getOccLevelIds("2ndLevel", new Long(bID), "building");
        		logger.log(Level.INFO, "occL2s::::::::{0}", occL2s);
        		HashMap occL3s = FDAssetUtil.getInstance().getOccLevelIds("3rdLevel", new Long(bID), "building");
        		logger.log(Level.INFO, "occL3s::::::::{0}", occL3s);
        		Set l2Keys = occL2s.keySet();
        		Iterator l2It = l2Keys.iterator();
        		Criteria l2Temp = null;
            	// Each key adds FLOORID != id to an AND chain, so keys {5,7} yield FLOORID!=5 AND
            	// FLOORID!=7. An empty map leaves l2Temp null and adds no exclusion.
            	while(l2It.hasNext()){
            		long l2Id = (long)(Long)l2It.next();
            		System.out.println(l2Id + " - " + l2Id);
            		Criteria c2 = new Criteria(new Column("FloorDefinition","FLOORID"),l2Id,QueryConstants.EQUAL).negate();
            		l2Temp = l2Temp!=null ? l2Temp.and(c2) : c2;
            	}
            	Set l3Keys = occL3s.keySet();
                Iterator l3It = l3Keys.iterator();
                Criteria l3Temp = null;
            	while(l3It.hasNext()){
            		long l3Id = (long)(Long)l3It.next();
            		System.out.println(l3Id + " - " + l3Id);
            		Criteria c2 = new Criteria(new Column("RoomDefinition","ROOMID"),l3Id,QueryConstants.EQUAL).negate();
            		l3Temp = l3Temp!=null ? l3Temp.and(c2) : c2;
            	}
            	// c1 is still null on the Vacancy path, so it first becomes the floor exclusions
            	// and then has the room exclusions ANDed on. When both maps are empty, c1 stays
            	// null.
            	if(l2Temp != null)
            		c1 =  c1!=null ? c1.and(l2Temp) : l2Temp;
				if(l3Temp != null)
					c1 =  c1!=null ? c1.and(l3Temp) : l3Temp;
        		
        	}
        	newCriteria =  c.and(c1);
        	newCriteria = newCriteria.and(levelCri);
			logger.log(Level.FINE, "newCriteria For Site Details View::::::::::::::{0}", new Object[]{newCriteria});
        }
        else if(sID!=null){	//	Occupied Room/Excluding Vacant Room Details for a Selected Site
        	Criteria c=null;
        	Criteria c1=null;
        	Criteria levelCri = null;
        	// The site id filter is skipped when purpose is missing or equals RegionVacancy in any
        	// letter case, which leaves c null. The null-aware combining at the end of this branch
        	// handles that case.
        	if(viewCtx.getRequest().getParameter("purpose")!=null &&! viewCtx.getRequest().getParameter("purpose").equalsIgnoreCase("RegionVacancy"))
        	{
        		c = new Criteria(new Column("SiteDefinition","SITEID"),sID,QueryConstants.EQUAL);
        	}
        	 
        	
        	// Occupied rows for a site require a user and the level matching NOOFLEVELS: a
        	// building for 1, a floor for 2, a room for 3. The first levelCri value is reused as
        	// the first term of the second assignment, which is the one kept.
        	if(!"Vacancy".equals(Type)) {
        		c1 = new Criteria(new Column("UserLocation","USERID"),null,QueryConstants.EQUAL).negate();
        		Criteria c2 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)1,QueryConstants.EQUAL);
        		Criteria c3 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),null,QueryConstants.EQUAL).negate();
        		levelCri= c2.and(c3);
        		Criteria c4 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)2,QueryConstants.EQUAL);
            	Criteria c5 = new Criteria(new Column("FloorDefinition","FLOORID"),null,QueryConstants.EQUAL).negate();
            	Criteria c6 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)3,QueryConstants.EQUAL);
            	Criteria c7 = new Criteria(new Column("RoomDefinition","ROOMID"),null,QueryConstants.EQUAL).negate();
            	levelCri= c2.and(c3).or(c4.and(c5)).or(c6.and(c7));
        	}
        	else if(Type.equals("Vacancy")) {
        		// Vacancy at site level excludes keys at all three levels (building, floor and
        		// room), each in its own AND chain built the same way as in the building branch.
        		HashMap occL1s = FDAssetUtil.getInstance().getOccLevelIds("1stLevel", new Long(sID), "site");
        		HashMap occL2s = FDAssetUtil.getInstance().getOccLevelIds("2ndLevel", new Long(sID), "site");
        		HashMap occL3s = FDAssetUtil.getInstance().getOccLevelIds("3rdLevel", new Long(sID), "site");
        		Set l1Keys = occL1s.keySet();
        		Iterator l1It = l1Keys.iterator();
        		Criteria l1Temp = null;
            	while(l1It.hasNext()){
            		long l1Id = (long)(Long)l1It.next();
            		System.out.println(l1Id + " - " + l1Id);
            		Criteria c2 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),l1Id,QueryConstants.EQUAL).negate();
            		l1Temp = l1Temp!=null ? l1Temp.and(c2) : c2;
            	}
        		Set l2Keys = occL2s.keySet();
        		Iterator l2It = l2Keys.iterator();
        		Criteria l2Temp = null;
            	while(l2It.hasNext()){
            		long l2Id = (long)(Long)l2It.next();
            		System.out.println(l2Id + " - " + l2Id);
            		Criteria c2 = new Criteria(new Column("FloorDefinition","FLOORID"),l2Id,QueryConstants.EQUAL).negate();
            		l2Temp = l2Temp!=null ? l2Temp.and(c2) : c2;
            	}
            	Set l3Keys = occL3s.keySet();
                Iterator l3It = l3Keys.iterator();
                Criteria l3Temp = null;
            	while(l3It.hasNext()){
            		long l3Id = (long)(Long)l3It.next();
            		System.out.println(l3Id + " - " + l3Id);
            		Criteria c2 = new Criteria(new Column("RoomDefinition","ROOMID"),l3Id,QueryConstants.EQUAL).negate();
            		l3Temp = l3Temp!=null ? l3Temp.and(c2) : c2;
            	}
            	
            	if(l1Temp != null)
            		c1 =  c1!=null ? c1.and(l1Temp) : l1Temp;
            	
				if(l2Temp != null)
					c1 =  c1!=null ? c1.and(l2Temp) : l2Temp;
				if(l3Temp != null)
					c1 =  c1!=null ? c1.and(l3Temp) : l3Temp;
        		
        	}
        	// Both combining steps tolerate a null left side. With c null, newCriteria is c1
        	// alone; if c1 is also null, it becomes levelCri.
        	newCriteria =  c!=null ? c.and(c1) : c1;
        	newCriteria = newCriteria!=null ? newCriteria.and(levelCri) : levelCri;
			logger.log(Level.FINE, "newCriteria For Site Details View::::::::::::::{0}", new Object[]{newCriteria});
        }
        else if(rID!=null){	//	Occupied Room/Excluding Vacant Room Details for a Selected Region
        	Criteria c=null;
        	Criteria c1=null;
        	Criteria levelCri = null;
        	// The region id filter is created only when purpose is present.
        	if(viewCtx.getRequest().getParameter("purpose")!=null )
        	c = new Criteria(new Column("RegionDefinition","REGIONID"),rID,QueryConstants.EQUAL);

        	if(!"Vacancy".equals(Type)) {
        		c1 = new Criteria(new Column("UserLocation","USERID"),null,QueryConstants.EQUAL).negate();
        		Criteria c2 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)1,QueryConstants.EQUAL);
        		Criteria c3 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),null,QueryConstants.EQUAL).negate();
        		levelCri= c2.and(c3);
        		Criteria c4 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)2,QueryConstants.EQUAL);
            	Criteria c5 = new Criteria(new Column("FloorDefinition","FLOORID"),null,QueryConstants.EQUAL).negate();
            	Criteria c6 = new Criteria(new Column("Level1Definition","NOOFLEVELS"),(long)3,QueryConstants.EQUAL);
            	Criteria c7 = new Criteria(new Column("RoomDefinition","ROOMID"),null,QueryConstants.EQUAL).negate();
            	levelCri= c2.and(c3).or(c4.and(c5)).or(c6.and(c7));
        	}
        	else if(Type.equals("Vacancy")) {
        		HashMap occL1s = FDAssetUtil.getInstance().getOccLevelIds("1stLevel", new Long(rID), "region");
        		HashMap occL2s = FDAssetUtil.getInstance().getOccLevelIds("2ndLevel", new Long(rID), "region");
        		HashMap occL3s = FDAssetUtil.getInstance().getOccLevelIds("3rdLevel", new Long(rID), "region");
        		Set l1Keys = occL1s.keySet();
        		Iterator l1It = l1Keys.iterator();
        		Criteria l1Temp = null;
            	while(l1It.hasNext()){
            		long l1Id = (long)(Long)l1It.next();
            		System.out.println(l1Id + " - " + l1Id);
            		Criteria c2 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),l1Id,QueryConstants.EQUAL).negate();
            		l1Temp = l1Temp!=null ? l1Temp.and(c2) : c2;
            	}
        		Set l2Keys = occL2s.keySet();
        		Iterator l2It = l2Keys.iterator();
        		Criteria l2Temp = null;
            	while(l2It.hasNext()){
            		long l2Id = (long)(Long)l2It.next();
            		System.out.println(l2Id + " - " + l2Id);
            		Criteria c2 = new Criteria(new Column("FloorDefinition","FLOORID"),l2Id,QueryConstants.EQUAL).negate();
            		l2Temp = l2Temp!=null ? l2Temp.and(c2) : c2;
            	}
            	Set l3Keys = occL3s.keySet();
                Iterator l3It = l3Keys.iterator();
                Criteria l3Temp = null;
            	while(l3It.hasNext()){
            		long l3Id = (long)(Long)l3It.next();
            		System.out.println(l3Id + " - " + l3Id);
            		Criteria c2 = new Criteria(new Column("RoomDefinition","ROOMID"),l3Id,QueryConstants.EQUAL).negate();
            		l3Temp = l3Temp!=null ? l3Temp.and(c2) : c2;
            	}
            	
            	// Unlike the site branch, each region exclusion chain also accepts rows where that
            	// level's column is null. Example: room keys {3} give (ROOMID!=3) OR ROOMID IS
            	// NULL.
            	if(l3Temp != null){
            		Criteria c2 = new Criteria(new Column("RoomDefinition","ROOMID"),null,QueryConstants.EQUAL);
            		l3Temp =  l3Temp!=null ? l3Temp.or(c2) : c2;
            	}
            	
            	if(l2Temp != null){
            		Criteria c2 = new Criteria(new Column("FloorDefinition","FLOORID"),null,QueryConstants.EQUAL);
            		l2Temp =  l2Temp!=null ? l2Temp.or(c2) : c2;
            	}
            	
            	if(l1Temp != null){
            		Criteria c2 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),null,QueryConstants.EQUAL);
            		l1Temp =  l1Temp!=null ? l1Temp.or(c2) : c2;
            	}
            	
            	if(l1Temp != null)
            		c1 =  c1!=null ? c1.and(l1Temp) : l1Temp;
				if(l2Temp != null)
					c1 =  c1!=null ? c1.and(l2Temp) : l2Temp;
				if(l3Temp != null)
					c1 =  c1!=null ? c1.and(l3Temp) : l3Temp;
        		
        	}
        	
        	// For both Vacancy and Occupied, rows are further limited to the keys of the
        	// getUserLevelIds maps, as (BUILDINGID IN l1) OR (FLOORID IN l2) OR (ROOMID IN l3).
        	// That OR is ANDed onto c1.
        	if("Vacancy".equals(Type) || "Occupied".equals(Type)) {
        		HashMap userL1s = FDAssetUtil.getInstance().getUserLevelIds("1stLevel", new Long(rID), "region");
        		HashMap userL2s = FDAssetUtil.getInstance().getUserLevelIds("2ndLevel", new Long(rID), "region");
        		HashMap userL3s = FDAssetUtil.getInstance().getUserLevelIds("3rdLevel", new Long(rID), "region");
        		System.out.println("userL1s.size() - " + userL1s.size());
        		System.out.println("userL2s.size() - " + userL2s.size());
        		System.out.println("userL3s.size() - " + userL3s.size());
        		// Each array is sized to its map, and i is reset to 0 before each fill, so every
        		// key lands in its own slot; two level-1 keys fill l1Array[0] and l1Array[1].
        		long l1Array[] = new long[userL1s.size()];
        		long l2Array[] = new long[userL2s.size()];
        		long l3Array[] = new long[userL3s.size()];
        		Criteria l1UserTemp = null;
        		Criteria l2UserTemp = null;
        		Criteria l3UserTemp = null;
        		int i = 0 ; 
        		Set l1Keys = userL1s.keySet();
        		Iterator l1It = l1Keys.iterator();
            	while(l1It.hasNext()){
            		long l1Id = (long)(Long)l1It.next();
            		System.out.println("l1Id-User - " + l1Id  );
            		l1Array[i] = l1Id;
            		i++;
            	}
            	// l1UserTemp is still null at this point, so it simply becomes the IN criterion;
            	// the floor and room variants behave the same way.
            	Criteria c2 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),l1Array,QueryConstants.IN);
        		l1UserTemp = l1UserTemp!=null ? l1UserTemp.and(c2) : c2;
        		i = 0 ;
        		Set l2Keys = userL2s.keySet();
        		Iterator l2It = l2Keys.iterator();
            	while(l2It.hasNext()){
            		long l2Id = (long)(Long)l2It.next();
            		System.out.println(l2Id + " - " + l2Id);
            		l2Array[i] = l2Id;
            		i++;
            	}
            	c2 = new Criteria(new Column("FloorDefinition","FLOORID"),l2Array,QueryConstants.IN);
        		l2UserTemp = l2UserTemp!=null ? l2UserTemp.and(c2) : c2;
        		i = 0 ;
            	Set l3Keys = userL3s.keySet();
                Iterator l3It = l3Keys.iterator();
            	while(l3It.hasNext()){
            		long l3Id = (long)(Long)l3It.next();
            		System.out.println(l3Id + " - " + l3Id);
            		l3Array[i] = l3Id;
            		i++;
            	}
            	c2 = new Criteria(new Column("RoomDefinition","ROOMID"),l3Array,QueryConstants.IN);
        		l3UserTemp = l3UserTemp!=null ? l3UserTemp.and(c2) : c2;
        		Criteria c3 = null;
        		// All three IN criteria are non-null here, so c3 ends up as their OR.
        		if(l1UserTemp != null)
        			c3 = l1UserTemp;
        		if(l2UserTemp != null)
        			c3  =  c3!=null ? c3.or(l2UserTemp) : l2UserTemp;
				if(l3UserTemp != null)
					c3  =  c3!=null ? c3.or(l3UserTemp) : l3UserTemp;
				if(c3!=null)
					c1  =  c1!=null ? c1.and(c3) : c3;
                 logger.log(Level.FINE, "c1 ::::::::::::::{0}", new Object[]{c1});
        	}
			
        	newCriteria =  c.and(c1);
        	newCriteria = newCriteria.and(levelCri);
			logger.log(Level.FINE, "newCriteria ::::::::::::::{0}", new Object[]{newCriteria});
        }
        else if (move != null)
        {
        	// Move mode applies only when no building, site or region id is known. Because sID may
        	// come from the SPACESITEID session attribute, a stored site also bypasses this
        	// branch. FDAssetUtil turns the search text into criteria that replace newCriteria.
        	query.setRange(new Range(1, 0));
        	Criteria c=null;
        	if(searchText!=null){
        		c = FDAssetUtil.getInstance().getSpaceSearchCriteria(searchText);
        	}
        	newCriteria = c;
        }
        
        logger.log(Level.FINE, "move:::::{0} newCriteria ::{1}",new Object[]{move,newCriteria});
        
        HttpSession session = viewCtx.getRequest().getSession();
		String utype = (String) session.getAttribute("userType");
        // Requesters are confined to the siteID in the map from getSiteForUser, compared against
        // AaaOrganization.ORG_ID. If the map holds no siteID, no restriction is added.
        if (utype != null && utype.equals("Requester"))
        {
            HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
            Long siteID = (Long)UserSiteDetails.get("siteID");
            if(siteID!=null){
            	Criteria c0 = new Criteria(new Column("AaaOrganization","ORG_ID"),siteID,QueryConstants.EQUAL);
            	if(newCriteria != null) 
            		newCriteria = newCriteria.and(c0);
            	else
            		newCriteria= c0;
            }
        }
		
		// The base query's criteria come first and the built criteria are ANDed after them. When
		// the base query had none, the built criteria are used as they are.
		if(existingCrit ==null)
            existingCrit = newCriteria;
        else
            existingCrit = existingCrit.and(newCriteria);
		
		if(existingCrit != null) 
            query.setCriteria(existingCrit);
        query.setCriteria(existingCrit);

        System.out.println("Query before end is in FDOccListController::::::::: "+query);
        return query;
    }

    /**
     * The view title is the product name from SDDataManager and does not depend on the view
     * context.
     */
    public String getTitle(ViewContext vc)
    {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Returns at once when the view context already holds cached data, so the query is neither
     * rebuilt nor re-run. Otherwise the custom criteria map is read before the query is built, and
     * both are passed to getViewData.
     */
    public void updateViewModel(ViewContext viewCtx)
            throws Exception
    {
        initializeReferences();
        if (viewCtx.getCachedData() != null)
        {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);

        logger.log(Level.FINE, "query:::::::::{0}", query);
        // The built query is cloned before RelationalAPI produces a modified query from it. The
        // modified query, not the built one, is the one run and cached.
        query = (SelectQuery)query.clone();
        SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
        
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        UserPersonalizationAPI.getUserPreference("SPACE_ROOM_QUERY", userId);
        // The modified query is stored in the local cache under this key against the current
        // request.
        String key = "SPACE_ROOM_QUERY";
        FDServiceDeskUtil.getInstance().setToLocalCache(key,qry,request);

        logger.log(Level.FINE, "Final Query::::::::::{0}", qry);

        // The table model is built from the fetched data and given the request for its
        // transformers. It is attached to the view context before the state parameters and
        // updateDCAIfNecessary run against it.
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);

    }
}
