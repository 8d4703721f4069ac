/*
 * Struts action behind the floor screens of the Space module. It checks the module and the user's
 * permissions, puts on the request the option lists, level types and user-defined fields the floor
 * form needs, then runs at most one of delete, single add (optionally with a CAD room import),
 * bulk add or update, or loads a stored floor for editing. Each add or update builds a
 * FloorDefinition data object and saves it in one user transaction. The fields NotificationId,
 * escalateton_Id, bHash2 and bHash3 carry values from the edit lookup into the list builders, so
 * execute resets them first and is synchronized. Most paths end in a mapping forward, often with
 * BUILDINGID or LEVEL2TYPEID appended to its path.
 */
package com.adventnet.facilities.building.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.FloorDefForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts reuses one instance of an action across requests, so every field below is shared by all
 * requests; execute resets the per-request ones before using them.
 */
public final class FloorDefAction extends Action {

    /**
     * Selects the preset first entry in setNotificationType: 1 gives E-mail, 2 gives SMS, anything
     * else the placeholder. It is reset to 0 at the start of each request, set by the Edit path,
     * and reset to 0 again after a bulk add.
     */
    private Long NotificationId = 0L;
    /**
     * Used in the Edit path to pass the attachment strings of the floor details through makeVector
     * with a comma separator.
     */
    private StringUtil strUtil = new StringUtil();
    /**
     * Escalation id read from the floor details in the Edit path and passed to getEditUserList;
     * execute sets it back to null at the start of each request.
     */
    public String escalateton_Id = null;
    /**
     * Escalation users loaded for the floor being edited. setColumnNames2 reads them, and they
     * are cleared at the start of each request.
     */
    HashMap bHash2 = new HashMap();
    /**
     * Organisation details of the lease party. setLeaseUsersList uses them to preselect the first
     * option; they are cleared at the start of each request and set on an edit that finds a
     * landlord or tenant.
     */
    HashMap bHash3 = new HashMap();
    Long floorIdentifier = null;
    private Logger logger = Logger.getLogger(FloorDefAction.class.getName());
    private Wield w = null;
    private String licenseType = null;
    private boolean createFloor = false;
    /**
     * Placed between the two restriction texts in the message shown when an add or update is
     * refused for lack of CreateSpace.
     */
    private int count = 0;

    /**
     * Synchronized because the fields reset at its start are read later in the same call by the
     * list builders; with one shared instance, two requests running at once would overwrite each
     * other's values. Every request runs the setup steps, then at most one of the delete,
     * add/bulk/update and cancel branches, then the navigation steps.
     */
    public synchronized ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Creates the HTTP session if the request has none; the returned session is not needed
        // here.
        request.getSession();
        // These four reset the state left by the previous request, so the lists built below start
        // from their placeholders unless the Edit path fills them again.
        this.NotificationId = 0L;
        this.escalateton_Id = null;
        this.bHash2 = new HashMap();
        this.bHash3 = new HashMap();
        // Also the final fallback forward when no earlier step returned and the user lacks
        // CreateSpace.
        ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
        try {
            // A failing check is only logged, so processing goes on as if the module were enabled.
            if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
                return (authFailforward);
            }
        } catch (Exception e) {
            this.logger.log(Level.SEVERE, "Exception while getting Space permission::::{0} ", e);
        }
        String fromTab = null;
        // fromTab is set only for the exact value admin; it decides the final forward at the end
        // of execute.
        if (request.getParameter("from") != null && request.getParameter("from").equals("admin")) {
            fromTab = request.getParameter("from");
            request.setAttribute("tabName", com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        } else {
            request.setAttribute("tabName", com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        }
        this.logger.log(Level.INFO, "request.getParameter(from)............................ : {0}", request.getParameter("from"));

        request.setAttribute("tabName", com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        this.logger.log(Level.FINE, "request.setAttribute(tabName>>>>>>>>>>>>>>>>>>>>>>>>>>>>)", request.getAttribute("tabName"));
        FloorDefForm f = (FloorDefForm) form;
        this.logger.log(Level.FINE, "Form passed is : {0}", f);
        boolean createFloor = false;
        // This local flag, not the field of the same name, gates the add, bulk add and update
        // branch further down.
        if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace")) {
            createFloor = true;
        }
        // The license type is read on every request and only printed.
        w = Wield.getInstance();
        licenseType = w.getUserType();
        System.out.println("userType ::::::::::: "+licenseType);
        // Room UDF names used by the CAD import
        ArrayList cadRoomUdfNames = new ArrayList();
        String selQry = null;
        selQry = "SELECT COLUMNNAME, ALIASNAME FROM ColumnAliases WHERE TABLENAME = 'Room_Fields' ORDER BY COLUMNNAME";
        Hashtable roomUdfFieldsHash = DBUtilities.getInstance().getResultAsHashtable(selQry);
        if (roomUdfFieldsHash.size() != 0) {
            // Names are collected in Hashtable key order, which need not follow the ORDER BY of
            // the query.
            Enumeration en = roomUdfFieldsHash.keys();
            while (en.hasMoreElements()) {
                String colName = (String) en.nextElement();
                // Example: a column UDF_CHAR1 becomes cadRoomUDF_CHAR1, then cadroomudf_char1,
                // then cadroomudfchar1.
                cadRoomUdfNames.add(("cadRoom" + colName).toLowerCase().replace("_", ""));
            }
        }
        // Built here with NotificationId at 0, so NotificationList starts with the placeholder;
        // the Edit path rebuilds both lists after loading the floor.
        setNotificationType(request, "NotificationList");
        setUserList(request, "UserList");

        // Read before any branch changes the form; this is the BUILDINGID appended to the success
        // forwards below.
        int buildingId = f.getBuildingID();
        String popup = request.getParameter("popup");
        String building = request.getParameter("BUILDINGID");
        String addNew = f.getAddNew();
        String cadRoomName = f.getCadRoomName();
        String cadRoomArea = f.getCadRoomArea();
        String cadDescription = f.getCadDescription();
        this.logger.log(Level.INFO, "cadRoomName::::::::{0}", cadRoomName);
        this.logger.log(Level.INFO, "cadRoomArea::::::::{0}", cadRoomArea);
        this.logger.log(Level.INFO, "cadDescription::::::::{0}", cadDescription);
        // bHash3 is still empty at this point, so the first lease option is the select-a-user
        // placeholder.
        setLeaseUsersList(request, "LeaseUserList");
        request.setAttribute("searchModule", "Building");
        Hashtable allSites = FDAssetUtil.getInstance().getAllSites();
        // Any exception in this block, including a non-numeric LEVEL2TYPEID or FLOORID, is caught
        // by the empty handlers at its end, leaving the remaining lists and attributes of the
        // block unset.
        try {
            String chooseVendorMsg = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.chooseSiteMsg");
            // Key 0 carries the choose-site prompt so the list offers a no-selection entry.
            allSites.put(new Long(0L), chooseVendorMsg);
            getAsArrayList(allSites, request, "siteArrayList");
            HashMap allLevelTypes = FDAssetUtil.getInstance().getAllLevelTypes();

            request.setAttribute("levelTypeHash", allLevelTypes);
            // Creating a space for a chosen level-2 type: the form gets that type and, when one is
            // found, its parent level-1 type, and both names go to the request for display.
            if ((request.getParameter("createSpace") != null) && (request.getParameter("LEVEL2TYPEID") != null)) {
                String l2TypeId = request.getParameter("LEVEL2TYPEID");
                Long l1TypeId = FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(l2TypeId));
                f.setLevel2ID(l2TypeId);
                if (l1TypeId != (Long) null) {
                    f.setLevel1ID(l1TypeId.toString());
                }
                String level2TypeName = FDAssetUtil.getInstance().getLevel2TypeName(new Long(l2TypeId));
                request.setAttribute("level1TypeName", FDAssetUtil.getInstance().getLevel1TypeNameForL2Id(new Long(l2TypeId)));
                request.setAttribute("level2TypeName", level2TypeName);
            }
            // Runs after the block above, so when FLOORID is present the floor's stored level
            // types replace any taken from LEVEL2TYPEID.
            if (((request.getParameter("TYPE") != null) || (request.getParameter("createSpace") != null)) && (request.getParameter("FLOORID") != null)) {
                Long l2TypeId = FDAssetUtil.getInstance().getLevel2TypeIDForLevel2(new Long(request.getParameter("FLOORID")));
                Long l1TypeId = FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(l2TypeId);
                if (l1TypeId != (Long) null) {
                    f.setLevel1ID(l1TypeId.toString());
                }
                if (l2TypeId != (Long) null) {
                    f.setLevel2ID(l2TypeId.toString());
                }
                String level2TypeName = FDAssetUtil.getInstance().getLevel2TypeName(l2TypeId);
                // l2TypeId is unboxed here, so a floor without a level-2 type throws into the
                // empty handlers below.
                request.setAttribute("level1TypeName", FDAssetUtil.getInstance().getLevel1TypeNameForL2Id(new Long(l2TypeId.longValue())));
                request.setAttribute("level2TypeName", level2TypeName);
                request.setAttribute("Level2ID", l2TypeId);
            }
            request.getParameter("site");
            // Holds only the no-options entry; a real building list replaces it once a site is
            // known, or in the Edit path.
            Hashtable allBuildings = new Hashtable();
            String chooseVendorMsg1 = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.assignto.nooptions");
            allBuildings.put(new Long(0L), chooseVendorMsg1);
            getAsArrayList(allBuildings, request, "buildingArrayList");
            Hashtable allLevel1s = FDAssetUtil.getInstance().getAllLevel1s();
            allLevel1s.put(new Long(0L), chooseVendorMsg1);
            getAsArrayList(allLevel1s, request, "level1ArrayList");
            Hashtable allLevel2s = FDAssetUtil.getInstance().getAllLevel2s();
            allLevel2s.put(new Long(0L), chooseVendorMsg1);
            getAsArrayList(allLevel2s, request, "level2ArrayList");
        } catch (com.adventnet.persistence.DataAccessException dae1) {
        } catch (Exception exc) {
        }
        // Loads the user-defined fields for the floor's level-2 type; a failure here only adds a
        // failure message and the request goes on.
        try {
            String level1TypeID = (String) f.getLevel1ID();
            String level2TypeID = (String) f.getLevel2ID();
            int buildingID = f.getBuildingID();
            String buildingName = FDAssetUtil.getInstance().getBuildingNameForBuildingID(new Long(buildingID + ""));
            String siteId = f.getSiteID();
            String udfTableName = null;
            this.logger.log(Level.INFO, "buildingID=" + buildingID + "  buildingName=" + buildingName);
            // Example: level2TypeID 5 gives the table name Floor_Fields_5.
            if (level2TypeID != null) {
                udfTableName = "Floor_Fields_" + level2TypeID;
                this.logger.log(Level.INFO, "f.getAddFloor()=" + f.getAddFloor() + "  f.getAddBulkFloor()=" + f.getAddBulkFloor() + " f.getUpdateFloor()=" + f.getUpdateFloor());
                // True whenever at least one of the three submit values is null, which keeps the
                // chosen site, building and level types on the form when it is shown again.
                if ((f.getAddFloor() == null) || (f.getAddBulkFloor() == null) || (f.getUpdateFloor() == null)) {
                    f.setSiteID(siteId);
                    if (siteId != null) {
                        Hashtable allBuildings = new Hashtable();
                        // The chosen building is keyed by Integer while the placeholder uses Long
                        // 0, so both stay as separate entries; this list replaces the
                        // placeholder-only list set earlier.
                        allBuildings.put(new Integer(buildingID), buildingName);
                        String chooseVendorMsg1 = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.assignto.nooptions");
                        allBuildings.put(new Long(0L), chooseVendorMsg1);
                        getAsArrayList(allBuildings, request, "buildingArrayList");

                        f.setLevel1ID(level1TypeID);
                        f.setLevel2ID(level2TypeID);
                        f.setBuildingName(buildingName);
                        f.setBuildingID(buildingID);
                    }
                }
            }
            Vector udfFields = null;
            Vector roomUdfFields = null;
            // Editing a stored floor loads the fields together with their saved values; otherwise
            // only the definitions are loaded, plus the room field definitions for the CAD import
            // form.
            if ((request.getParameter("TYPE") != null) && (request.getParameter("FLOORID") != null)) {
                level2TypeID = FDAssetUtil.getInstance().getLevel2TypeIDForLevel2(new Long(request.getParameter("FLOORID"))).toString();
                udfTableName = "Floor_Fields_" + level2TypeID;
                if (udfTableName != null) {
                    udfFields = FDServiceDeskUtil.getInstance().getUDFWithValues(udfTableName, request.getParameter("FLOORID"));
                }
                this.logger.log(Level.INFO, "udfFields", udfFields);
            } else {
                // udfTableName is still null here when the form carries no level-2 type.
                udfFields = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTableName);
                this.logger.log(Level.FINE, "has been got by getUserDefinedFields() for new Floor>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                roomUdfFields = FDServiceDeskUtil.getInstance().getUserDefinedFields("Room_Fields");
                this.logger.log(Level.INFO, "has been got by getUserDefinedFields() for new Rooms roomUdfFields>>>>>{0}", roomUdfFields);
            }

            if (udfFields.size() > 0) {
                request.setAttribute("buildingProps", udfFields);
            }
            if ((roomUdfFields != null) && (roomUdfFields.size() > 0)) {
                request.setAttribute("roomProps", roomUdfFields);
            }
        } catch (Exception e) {
            // A failed lookup leaves buildingProps and roomProps unset for the page.
            com.adventnet.servicedesk.utils.ServiceDeskUtil.addFailureMessage(request, com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.failure.udf"), true);
            this.logger.log(Level.SEVERE, "Error while fetching the Floor's User Defined fields : ", e);
        }

        // Cleared so the newBuilding value is not left set on the form.
        if (f.getNewBuilding() != null) {
            f.setNewBuilding(null);
        }
        // Only one of the delete, add/bulk/update and cancel branches runs; the delete branch and
        // failed adds or updates fall through to the navigation steps further down.
        if (f.getDelete() != null) {
            if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteSpace")) {
                try {
                    // Cleared before deleting so the flag is gone whether or not the delete
                    // succeeds.
                    f.setDelete(null);
                    handleDelete(f);
                    String msg = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.assetsDeleted");
                    AssetUtil.addSuccessMessage(request, msg);
                } catch (DataAccessException dae) {
                    // The database error code selects an error row whose ERRORMESSAGE is appended
                    // to the localized text; when no row is found or the lookup itself fails, the
                    // text alone is shown.
                    this.logger.log(Level.SEVERE, "Error code : {0}", dae.getErrorCode() + "");
                    try {
                        Row errorRow = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
                        this.logger.log(Level.SEVERE, "Error row : {0}", errorRow);
                        if (errorRow != null) {
                            String errorStr = (String) errorRow.get("ERRORSTRING");
                            String message = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.deletException") + " " + errorRow.get("ERRORMESSAGE");
                            this.logger.log(Level.SEVERE, message, dae);
                            AssetUtil.addFailureMessage(request, message);
                        } else {
                            String message = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.deletException");
                            this.logger.log(Level.SEVERE, message, dae);
                            AssetUtil.addFailureMessage(request, message);
                        }
                    } catch (Exception innerE) {
                        String message = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.deletException");
                        this.logger.log(Level.SEVERE, message, innerE);
                        AssetUtil.addFailureMessage(request, message);
                    }
                } catch (Exception e) {
                    this.logger.log(Level.SEVERE, "Exception while deleting assets.", e);
                    String msg = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.referLogMsg");
                    AssetUtil.addFailureMessage(request, msg);
                }
            } else {
                // Without DeleteSpace nothing is deleted and only the failure message is added.
                String msg = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deleteFailure");
                AssetUtil.addFailureMessage(request, msg);
            }
        } else if ((f.getAddFloor() != null) || (f.getAddBulkFloor() != null) || (f.getUpdateFloor() != null)) {
            try {
                // createFloor holds only when the user has CreateSpace, so a user with EditSpace
                // alone gets the restriction message below instead of the update.
                if (createFloor) {
                    if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace") || com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "EditSpace")) {
                        String redirectTo = null;
                        this.logger.log(Level.INFO, "request.getParameter(fromTab):::::::::::::::{0}", request.getParameter("from"));
                        if (request.getParameter("from") != null) {

                            redirectTo = request.getParameter("from");
                        }
                        this.logger.log(Level.INFO, "redirectTo:::::::::::::::{0}", redirectTo);
                        String AttachName = f.getAttach();

                        // A floor added from the popup: the form gets the new id and closeWindow
                        // tells the popup page to close; this check comes before the submit value
                        // checks below, so it wins over them.
                        if ((addNew != null) && (addNew.equals("true"))) {
                            DataObject FloorDO = handleAddFloor(f, request, false);
                            // FLOORID is read from the first FloorDefinition row of the data
                            // object handleAddFloor returns after saving it.
                            Long floorIdentifier = (Long) FloorDO.getFirstValue("FloorDefinition", "FLOORID");
                            String id = floorIdentifier.toString();
                            f.setFloorID(id);
                            request.setAttribute("closeWindow", "true");
                            return mapping.findForward("floorpopup");
                        }
                        if (f.getAddFloor() != null) {
                            this.logger.log(Level.INFO, "AttachName::::::::::{0}", AttachName);
                            DataObject FloorDO = handleAddFloor(f, request, false);
                            Long floorIdentifier = (Long) FloorDO.getFirstValue("FloorDefinition", "FLOORID");
                            // For a .dwf drawing, RoomDefinition rows matched by this floor id are
                            // deleted, then rooms are imported from the CAD fields in add mode;
                            // the returned status is put on the request for the page.
                            if (AttachName != null && AttachName.endsWith(".dwf")) {
                                Criteria c = new Criteria(new Column("RoomDefinition", "FLOORID"), floorIdentifier, 0);
                                ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
                                Hashtable Status = com.adventnet.facilities.admin.util.CADImportUtil.getInstance().importCADData(cadRoomName, cadDescription, cadRoomArea, floorIdentifier.toString(), f, cadRoomUdfNames, "add");
                                this.logger.log(Level.INFO, " Status of Operation:::{0}", Status);
                                request.setAttribute("CADImportStatus", Status);
                            }
                            this.logger.log(Level.INFO, "in FloorDefAction     Floorid:::::::::::::::::{0}", floorIdentifier);
                            request.setAttribute("FLOORID", floorIdentifier.toString());

                            String str = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.addSuccess");
                            com.adventnet.servicedesk.utils.ServiceDeskUtil.addSuccessMessage(request, str);
                            // Requests that came from the admin tab go back to the admin floor
                            // list instead of the success forward.
                            if ((redirectTo != null) && (redirectTo.equals("admin"))) {
                                this.logger.log(Level.INFO, "forward1111111111::::::::::::::{0}", "adminfloorListView");
                                return mapping.findForward("adminfloorListView");
                            }

                            ActionForward forward = mapping.findForward("success");
                            String path = forward.getPath();
                            // Example: a success path P and buildingId 12 give P?BUILDINGID=12; a
                            // form without a building gives BUILDINGID=0.
                            path = path + "?BUILDINGID=" + buildingId;
                            forward = new ActionForward(path);
                            return forward;

                        } else if (f.getAddBulkFloor() != null) {
                            this.logger.log(Level.INFO, "AttachName::::::::::{0}", AttachName);
                            // Only flags the page to offer the CAD room CSV; unlike the single
                            // add, no rooms are imported in this branch.
                            if (AttachName != null && AttachName.endsWith(".dwf")) {
                                request.setAttribute("CADRoomCSV", "true");
                            }
                            handleAddBulkFloor(f, request);
                            String str = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.addSuccess");
                            com.adventnet.servicedesk.utils.ServiceDeskUtil.addSuccessMessage(request, str);
                            ActionForward forward = mapping.findForward("floorListView");
                            String path = forward.getPath();
                            // level2TypeID is the request attribute set by handleAddBulkFloor;
                            // when the added data object has no FloorDefinition row it stays unset
                            // and the path ends in LEVEL2TYPEID=null.
                            path = path + "?LEVEL2TYPEID=" + request.getAttribute("level2TypeID");
                            this.logger.log(Level.INFO, "path:::::::::::::::{0}", path);
                            forward = new ActionForward(path);
                            return forward;

                        } else if (f.getUpdateFloor() != null) {
                            int Bid = 0;
                            // Bid stays 0 and no BUILDINGID attribute is set when the form carries
                            // no building.
                            if (f.getBuildingID() != 0) {
                                Bid = f.getBuildingID();
                                request.setAttribute("BUILDINGID", Bid);
                            }
                            String FloorId = null;
                            if (f.getFloorID() != null) {
                                FloorId = f.getFloorID();
                            }
                            String Changedir = null;
                            if (f.getChangeDir() != null) {
                                Changedir = f.getChangeDir();
                            }
                            // The floor is saved first; if the save throws, the CAD step is
                            // skipped and the catch blocks below report the error.
                            handleUpdateFloor(f, request, false);
                            if (AttachName != null && AttachName.endsWith(".dwf")) {
                                // FloorId must be numeric here. A floor that already has rooms
                                // gets them updated from the drawing; a floor without rooms gets
                                // the same criterion delete as on add, then a fresh import in add
                                // mode.
                                HashMap roomIdHash = FDAssetUtil.getInstance().getRoomID(new Long(FloorId));
                                if (!roomIdHash.isEmpty()) {
                                    Hashtable Status = com.adventnet.facilities.admin.util.CADImportUtil.getInstance().updateCADFloorData(cadRoomName, FloorId, f, "update");
                                    this.logger.log(Level.INFO, " Status of Operation:::{0}", Status);
                                    request.setAttribute("CADImportStatus", Status);
                                } else {
                                    Criteria c = new Criteria(new Column("RoomDefinition", "FLOORID"), FloorId, 0);
                                    ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
                                    Hashtable Status = com.adventnet.facilities.admin.util.CADImportUtil.getInstance().importCADData(cadRoomName, cadDescription, cadRoomArea, FloorId, f, cadRoomUdfNames, "add");
                                    this.logger.log(Level.INFO, " Status of Operation:::{0}", Status);
                                    request.setAttribute("CADImportStatus", Status);
                                }

                            }
                            this.logger.log(Level.INFO, "in FloorDefAction     Floorid:::::::::::::::::{0}", FloorId);
                            request.setAttribute("FLOORID", FloorId);
                            String str = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.updateSuccess");
                            com.adventnet.servicedesk.utils.ServiceDeskUtil.addSuccessMessage(request, str);
                            // A non-empty change-directory value sends the page the target and the
                            // floor id; otherwise the page gets the building id and an updated
                            // marker.
                            if ((Changedir != null) && (!Changedir.equals(""))) {
                                request.setAttribute("ChangetoDir", Changedir);
                                request.setAttribute("FID", FloorId);
                            } else {
                                request.setAttribute("BID", Bid);
                                request.setAttribute("Updated", "updated");
                            }
                            ActionForward forward = mapping.findForward("success");
                            String path = forward.getPath();
                            path = path + "?BUILDINGID=" + buildingId;
                            forward = new ActionForward(path);
                            return forward;

                        } else {
                            handleAddFloor(f, request, false);
                            String str = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.addSuccess");
                            com.adventnet.servicedesk.utils.ServiceDeskUtil.addSuccessMessage(request, str);
                            ActionForward forward = mapping.findForward("success");
                            String path = forward.getPath();
                            path = path + "?BUILDINGID=" + buildingId;
                            forward = new ActionForward(path);
                            return forward;
                        }
                    } else {
                        String str = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
                        com.adventnet.servicedesk.utils.ServiceDeskUtil.addFailureMessage(request, str, true);
                        return mapping.findForward("success");
                    }
                } else {
                    // The restriction message is built from two localized texts around count and
                    // added as a success message; the user goes back to the success forward for
                    // the same building.
                    String str = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.addBuilding.restriction");
                    str += count + com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.floorDefAction.addFloor.restriction.floor");
                    com.adventnet.servicedesk.utils.ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward = mapping.findForward("success");
                    String path = forward.getPath();
                    path = path + "?BUILDINGID=" + buildingId;
                    forward = new ActionForward(path);
                    return forward;
                }
            } catch (com.adventnet.persistence.DataAccessException dae) {
                // Maps database error keys to localized messages and hands them, with the
                // exception's error code, to handleException; afterwards the request falls through
                // to the navigation below.
                this.logger.log(Level.SEVERE, "Exception occurred.", dae);
                Hashtable ht = new Hashtable();
                String msg_1 = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", msg_1);
                String msg_2 = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW", msg_2);
                String msg_3 = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR", msg_3);
                String msg_4 = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.dbException");
                ht.put("Default_Message", msg_4);
                FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                // Any other failure reports a generic add error; as in the database case, control
                // then falls through to the navigation below.
                String message = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.addException");
                this.logger.log(Level.SEVERE, message, e);
                com.adventnet.servicedesk.utils.ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        } else if (f.getCancel() != null) {
            // Cancel saves nothing and returns to the success forward for the form's building.
            ActionForward forward = mapping.findForward("success");
            String path = forward.getPath();
            path = path + "?BUILDINGID=" + buildingId;
            forward = new ActionForward(path);
            return forward;
        }
        if ((popup != null) && (popup.equals("true"))) {
            // Marks the form so the popup's submit takes the addNew branch above.
            f.setAddNew("true");
            return mapping.findForward("floorpopup");
        }
        // A BUILDINGID parameter shows that building's floor list with its site and name filled
        // in; a non-numeric value throws out of execute, since this step has no catch.
        if (building != null) {
            String sid = FDAssetUtil.getInstance().getSiteId(new Long(building));
            f.setSiteID(sid);
            f.setBuildingID(new Integer(building));
            request.setAttribute("BuildingId", new Integer(building));
            String bName = FDAssetUtil.getInstance().getCorrespondingBuildingName(new Long(building));
            request.setAttribute("BuildingName", bName);
            return mapping.findForward("floorListView");
        }
        // Editing needs EditSpace; a TYPE other than Edit does nothing here and falls to the final
        // forward.
        if ((request.getParameter("TYPE") != null) && (com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "EditSpace"))) {
            try {
                if (request.getParameter("TYPE").equals("Edit")) {
                    if (request.getParameter("CHANGEDIR") != null) {
                        String ChangeDir = request.getParameter("CHANGEDIR");
                        this.logger.log(Level.INFO, "ChangeDir  in Edit >>>>>>>>>>>>>>>>>>>>>", ChangeDir);
                        request.setAttribute("ChangeDir", ChangeDir);
                    } else {
                        this.logger.log(Level.INFO, "ChangeDir is not getting in Edit >>>>>>>>>>>>>>>>>>>>>");
                    }
                    HashMap bHash1 = new HashMap();
                    String Floorid = request.getParameter("FLOORID");
                    String[] key_name = null;
                    String[] val_name = null;
                    // The floor's details come back as one map, read below by fixed keys such as
                    // SiteId, BuildingId, FloorName and LeaseId.
                    bHash1 = FDAssetUtil.getInstance().getEditFloorDetails(new Long(Floorid));
                    Long SiteId = (Long) bHash1.get("SiteId");
                    String Sitename = null;
                    if (SiteId != null) {
                        Sitename = (String) bHash1.get("Sitename");
                        request.setAttribute("Sitename", Sitename);
                        request.setAttribute("SiteId", SiteId);
                    }
                    Long level1TypeID = (Long) bHash1.get("level1TypeID");
                    Long level2TypeID = (Long) bHash1.get("level2TypeID");
                    // Both level type ids are unboxed here, so a floor without them throws into
                    // the catch at the end of the Edit block.
                    f.setLevel1ID(level1TypeID.toString());
                    f.setLevel2ID(level2TypeID.toString());

                    Hashtable allBuildings = new Hashtable();
                    allBuildings = FDAssetUtil.getInstance().getAllBuildingsForSite(SiteId);

                    // siteArrayList is rebuilt from the sites loaded at the start of execute,
                    // which still hold the key 0 prompt; the building list is the one for the
                    // floor's site.
                    getAsArrayList(allSites, request, "siteArrayList");

                    getAsArrayList(allBuildings, request, "buildingArrayList");
                    // BuildingId is stored as a Long but the form holds an int, so it is narrowed
                    // with intValue.
                    f.setBuildingID((((Long) bHash1.get("BuildingId")).intValue()));
                    request.setAttribute("BuildingId", (Long) bHash1.get("BuildingId"));
                    request.setAttribute("BuildingName", (String) bHash1.get("BuildingName"));
                    f.setFloorName((String) bHash1.get("FloorName"));

                    if (bHash1.get("FloorArea") != null) {
                        f.setFloorArea((String) bHash1.get("FloorArea"));
                    }
                    if (bHash1.get("FloorDesc") != null) {
                        f.setDescription((String) bHash1.get("FloorDesc"));
                    }
                    String Attach = null;
                    // The form always gets the attachment name, size and path; the request
                    // attributes are set only for .dwf files, with name and size tested on the
                    // name and the path tested on the path itself.
                    if (bHash1.get("attachName") != null) {
                        Attach = bHash1.get("attachName").toString();
                        if (Attach.trim().endsWith(".dwf")) {
                            request.setAttribute("attachName", Attach);
                        }
                        f.setAttachments((String) bHash1.get("attachName"));
                        if (bHash1.get("attachSize") != null) {
                            String AttachSize = bHash1.get("attachSize").toString();
                            if (Attach.trim().endsWith(".dwf")) {
                                request.setAttribute("attachSize", AttachSize);
                            }
                            f.setAttSize(Long.toString(((Long) bHash1.get("attachSize")).longValue()));
                        }
                        if (bHash1.get("attachPath") != null) {
                            String AttachPath = bHash1.get("attachPath").toString();
                            this.logger.log(Level.INFO, "AttachPath::::::::{0}", AttachPath);
                            this.logger.log(Level.INFO, "Attach::::::::{0}", Attach);
                            if (AttachPath.trim().endsWith(".dwf")) {
                                request.setAttribute("attachPath", AttachPath);
                            }

                            f.setAttPath((String) bHash1.get("attachPath"));
                        }
                    }
                    // Each of the three attachment strings becomes an array of 20 slots: element i
                    // of the vector goes to slot i and unused slots stay null; more than 20
                    // elements throw ArrayIndexOutOfBoundsException, caught at the end of the Edit
                    // block.
                    if (bHash1.get("docAttachName") != null) {
                        String str = (String) bHash1.get("docAttachName");
                        Vector nameVec = this.strUtil.makeVector(str, ",");
                        String[] attachname = new String[20];
                        for (int i = 0; i < nameVec.size(); i++) {
                            String name = (String) nameVec.get(i);
                            attachname[i] = name;
                        }
                        f.setDocumentAttach(attachname);
                    }

                    if (bHash1.get("docAttachSize") != null) {
                        String str = (String) bHash1.get("docAttachSize");
                        Vector sizeVec = this.strUtil.makeVector(str, ",");
                        String[] attachSize = new String[20];
                        for (int i = 0; i < sizeVec.size(); i++) {
                            String name = (String) sizeVec.get(i);
                            attachSize[i] = name;
                        }
                        f.setDocumentAttSize(attachSize);
                    }

                    if (bHash1.get("docAttachpath") != null) {
                        String str = (String) bHash1.get("docAttachpath");
                        Vector pathVec = this.strUtil.makeVector(str, ",");
                        String[] attachPath = new String[20];
                        for (int i = 0; i < pathVec.size(); i++) {
                            String name = (String) pathVec.get(i);
                            attachPath[i] = name;
                        }
                        f.setDocumentAttPath(attachPath);
                    }


                    long Leaseid = 0L;
                    // Lease data is read only when LeaseId is present and its text is not 0; a
                    // Long 0 gives "0" and skips the block, while 17 proceeds.
                    if ((bHash1.get("LeaseId") != null) && (!("" + bHash1.get("LeaseId")).trim().equals("0"))) {
                        Leaseid = Long.valueOf(((Long) bHash1.get("LeaseId")).longValue()).longValue();
                        f.setLeaseStart((String) bHash1.get("Start_Date"));
                        f.setLeaseEnd((String) bHash1.get("End_Date"));
                        if (bHash1.get("NotificationId") != null) {
                            // The stored NotificationId must be a numeric string; its value picks
                            // the preset first entry when NotificationList is rebuilt below.
                            this.NotificationId = Long.parseLong((String) bHash1.get("NotificationId"));
                        }
                        if (bHash1.get("EnableNotify") != null) {
                            f.setCheckbox((String) bHash1.get("EnableNotify"));
                        }
                        if (bHash1.get("EscalateBefore") != null) {
                            f.setBeforeDays((String) bHash1.get("EscalateBefore"));
                        }

                        // Lease attachments follow the same 20-slot conversion as the document
                        // attachments above.
                        if (bHash1.get("SpaceAttachName") != null) {
                            String str = (String) bHash1.get("SpaceAttachName");
                            Vector nameVec = this.strUtil.makeVector(str, ",");
                            String[] attachname = new String[20];
                            for (int i = 0; i < nameVec.size(); i++) {
                                String name = (String) nameVec.get(i);
                                attachname[i] = name;
                            }
                            f.setLeaseAttach(attachname);
                        }

                        if (bHash1.get("SpaceAttachSize") != null) {
                            String str = (String) bHash1.get("SpaceAttachSize");
                            Vector sizeVec = this.strUtil.makeVector(str, ",");
                            String[] attachSize = new String[20];
                            for (int i = 0; i < sizeVec.size(); i++) {
                                String name = (String) sizeVec.get(i);
                                attachSize[i] = name;
                            }
                            f.setLeaseAttSize(attachSize);
                        }

                        if (bHash1.get("SpaceAttachpath") != null) {
                            String str = (String) bHash1.get("SpaceAttachpath");
                            Vector pathVec = this.strUtil.makeVector(str, ",");
                            String[] attachPath = new String[20];
                            for (int i = 0; i < pathVec.size(); i++) {
                                String name = (String) pathVec.get(i);
                                attachPath[i] = name;
                            }
                            f.setLeaseAttPath(attachPath);
                        }


                        if (bHash1.get("escalateton_Id") != null) {
                            // Kept in the field because getEditUserList below reads it through
                            // this.escalateton_Id.
                            this.escalateton_Id = ((String) bHash1.get("escalateton_Id"));
                        }
                        if (bHash1.get("totalPrice") != null) {
                            f.setTotalPrice(Double.toString(((Double) bHash1.get("totalPrice")).doubleValue()));
                        }
                        if (bHash1.get("userDesc") != null) {
                            f.setUserDescription((String) bHash1.get("userDesc"));
                        }

                        long id = 0L;
                        // Concatenating with an empty string turns a missing id into the text null
                        // rather than 0, so each test below checks for null as well; a landlord,
                        // when set, wins over a tenant.
                        String Landlord_Name = ("" + bHash1.get("landlord_Id")).toString();
                        String Tenant_Name = ("" + bHash1.get("Tenant_Id")).toString();
                        if ((bHash1.get("landlord_Id") != null) && (!Landlord_Name.equals("0"))) {
                            id = Long.valueOf(((Long) bHash1.get("landlord_Id")).longValue()).longValue();
                            this.bHash3 = FDAssetUtil.getInstance().getAaaOrganizationDetails(id);
                        } else if ((bHash1.get("Tenant_Id") != null) && (!Tenant_Name.equals("0"))) {
                            id = Long.valueOf(((Long) bHash1.get("Tenant_Id")).longValue()).longValue();
                            this.bHash3 = FDAssetUtil.getInstance().getAaaOrganizationDetails(id);
                        }
                        // If neither a landlord nor a tenant is set, id stays 0 and bHash3 stays
                        // empty.
                        request.setAttribute("id", Long.valueOf(id));
                        request.setAttribute("name", (String) this.bHash3.get("Name"));
                        // Rebuilt now that bHash3 may hold the lease party, replacing the list set
                        // at the start of execute so that party is the first option.
                        setLeaseUsersList(request, "LeaseUserList");
                        if (Leaseid != 0L) {
                            String notifyEnabled = (String) bHash1.get("EnableNotify");
                            // Escalation users are loaded only when EnableNotify is the string
                            // true; otherwise bHash2 stays empty and columnNames2 becomes an empty
                            // list.
                            if (notifyEnabled.equals("true")) {
                                this.bHash2 = FDAssetUtil.getInstance().getEditUserList(this.escalateton_Id);
                            }

                            // These rebuilds replace the lists set at the start of execute, now
                            // using the NotificationId read above.
                            setNotificationType(request, "NotificationList");
                            setUserList(request, "UserList");
                            setColumnNames2(request, "columnNames2");
                            String Lease_Check = "" + bHash1.get("Lease_Check");
                            // Lease_Check 2 gives Leased To; any other value, including the text
                            // null for a missing key, gives Leased By.
                            if (Lease_Check.equals("2")) {
                                f.setIsLeaseTo("Leased To");
                            } else {
                                f.setIsLeaseTo("Leased By");
                            }
                        }
                    }
                    return mapping.findForward("floorListView");
                }
            } catch (Exception e) {
                String message = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.EditException");
                this.logger.log(Level.SEVERE, message, e);
                com.adventnet.servicedesk.utils.ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }

        this.logger.log(Level.INFO, "fromTab............................ : {0}", fromTab);
        // Final navigation for requests no branch returned from: the admin tab first, then the
        // floor list for users with CreateSpace, else the no-authentication page.
        if (fromTab != null && fromTab.equals("admin")) {
            this.logger.log(Level.INFO, "For admin floor Action::::::::::::: ");
            return mapping.findForward("adminfloorListView");
        } else if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace")) {
            return mapping.findForward("floorListView");
        } else {
            return authFailforward;
        }
    }

    /**
     * An empty or null selection deletes nothing and only logs, yet execute still adds its
     * deleted-success message.
     */
    private void handleDelete(FloorDefForm f)
            throws Exception {
        ArrayList idList = null;
        String[] selectedList = f.getSelectedList();
        if ((selectedList != null) && (selectedList.length != 0)) {
            // the ids are floors' (FloorDefinition), not assets': the floor goes with its rooms
            // (it called AssetUtil.deleteAssets, which deletes the resources of these ids)
            FDAssetUtil.getInstance().deleteFloors(selectedList);
        } else {
            this.logger.log(Level.FINE, "The selected list for building is empty or null.");
        }
    }

    /**
     * updateFloorDO builds the floor data object from the form and request; it then goes through
     * addInTransaction, so a failure rolls back and rethrows to execute's catch blocks.
     */
    private DataObject handleUpdateFloor(FloorDefForm f, HttpServletRequest request, boolean addBulk)
            throws Exception {
        DataObject floorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        floorDO = FacilitiesSelectQueryUtil.getInstance().updateFloorDO(f, request);
        addInTransaction(floorDO);
        return floorDO;
    }

    /**
     * Saves one floor from the bulk form, then puts its building and level type names on the
     * request and clears the per-floor form fields so the next floor can be entered; execute reads
     * the level2TypeID attribute set here for its forward.
     */
    private void handleAddBulkFloor(FloorDefForm f, HttpServletRequest request)
            throws Exception {
        Hashtable allSites = FDAssetUtil.getInstance().getAllSites();
        DataObject floorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        floorDO = FacilitiesSelectQueryUtil.getInstance().addFloorDO(floorDO, f, request);
        addInTransaction(floorDO);
        String floorArea = null;
        String description = null;
        // Everything below needs the added FloorDefinition row; without it nothing is put on the
        // request and the form is left as submitted.
        if (floorDO.containsTable("FloorDefinition")) {
            Row row = floorDO.getFirstRow("FloorDefinition");
            Long buildingId = (Long) row.get("BUILDINGID");
            Long Floorid = (Long) row.get("FLOORID");
            f.setBuildingID((buildingId.intValue()));
            String site = FDAssetUtil.getInstance().getSiteName(buildingId);
            allSites.put(new Long(0L), site);
            request.setAttribute("BuildingId", buildingId);
            HashMap bHash = new HashMap();
            // The floor's details are read back from storage to get the building name and the
            // level type names and id.
            bHash = FDAssetUtil.getInstance().getEditFloorDetails(Floorid);
            request.setAttribute("BuildingName", (String) bHash.get("BuildingName"));
            request.setAttribute("level2TypeID", (Long) bHash.get("level2TypeID"));
            request.setAttribute("level1TypeName", (String) bHash.get("level1TypeName"));
            request.setAttribute("level2TypeName", (String) bHash.get("level2TypeName"));
            f.setFloorName(null);
            if (f.getFloorArea() != null) {
                floorArea = f.getFloorArea();
                f.setFloorArea(floorArea);
            }
            if (f.getDescription() != null) {
                description = f.getDescription();
                f.setDescription(description);
            }
            if (f.getAddBulkFloor() == null) {
                f.setSiteID(null);
                f.setBuildingID(0);
            }

            // Clearing the per-floor values lets the next floor of the batch be entered on the
            // same form.
            f.setFloorArea(null);
            f.setDescription(null);
            f.setLeaseStart(null);
            f.setLeaseEnd(null);
            f.setLandlordName(null);
            f.setTenantName(null);
            setUserList(request, "UserList");
            f.setCheckbox("0");
            f.setBeforeDays("00");
            f.setAttachments(null);
            f.setIsLeaseBy("false");
            f.setIsLeaseTo("false");
            this.NotificationId = 0L;
            // Rebuilt after the reset so the next form shows the placeholder as the first
            // notification type.
            setNotificationType(request, "NotificationList");
        }
    }

    /**
     * addFloorDO fills the empty data object from the form and request; the object is saved in one
     * transaction and returned so execute can read the new FLOORID.
     */
    private DataObject handleAddFloor(FloorDefForm f, HttpServletRequest request, boolean addBulk)
            throws Exception {
        DataObject floorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        floorDO = FacilitiesSelectQueryUtil.getInstance().addFloorDO(floorDO, f, request);
        addInTransaction(floorDO);
        return floorDO;
    }

    /**
     * Adds the data object in one user transaction, rolled back when the add or the commit fails.
     */
    private void addInTransaction(DataObject dataObject) throws Exception {
        // begin stays outside the try, so a failing begin throws without a rollback attempt.
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            // The original exception is rethrown after the rollback, so execute's catch blocks
            // still see a DataAccessException with its error code.
            rollbackTransaction();
            throw e;
        }
    }

    /**
     * Rollback failures are logged and swallowed so they do not replace the exception that caused
     * the rollback.
     */
    private void rollbackTransaction() {
        try {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
        } catch (Exception re) {
            this.logger.log(Level.SEVERE, "Exception while rolling back the transaction.", re);
        }
    }

    /**
     * Builds the notification type options: a preset first entry picked by NotificationId, then
     * every type from getNotificationTypes in Hashtable key order. For example NotificationId 2
     * puts SMS with id 2 first, and the SMS type can appear again among the loaded types.
     */
    public void setNotificationType(HttpServletRequest request, String arrayName)
            throws Exception {
        ArrayList arrayList = new ArrayList();
        FloorDefForm f = new FloorDefForm();
        if (this.NotificationId.longValue() == 1L) {
            f.setName("E-mail");
            f.setId("1");
        } else if (this.NotificationId.longValue() == 2L) {
            f.setName("SMS");
            f.setId("2");
        } else {
            f.setName("-Select a type-");
            f.setId("0");
        }
        arrayList.add(f);
        Hashtable allNotificationTypeHt = FDAssetUtil.getInstance().getNotificationTypes();
        Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
        while (allNotificationTypeIt.hasNext()) {
            Long key = (Long) allNotificationTypeIt.next();
            String name = (String) allNotificationTypeHt.get(key);
            f = new FloorDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Builds the user options: a placeholder with id 0, then every user from getAllUsers, each as
     * a FloorDefForm holding only a name and an id, in Hashtable key order.
     */
    public void setUserList(HttpServletRequest request, String arrayName)
            throws Exception {
        ArrayList arrayList = new ArrayList();

        FloorDefForm f = new FloorDefForm();
        Hashtable allUserHt = FDAssetUtil.getInstance().getAllUsers();
        f.setName("-Select a type-");
        f.setId("0");

        arrayList.add(f);
        Iterator allUserIt = allUserHt.keySet().iterator();

        while (allUserIt.hasNext()) {
            Long key = (Long) allUserIt.next();
            String name = (String) allUserHt.get(key);
            f = new FloorDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }

        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Passes the hashtable, the request and the attribute name on to
     * ServiceDeskUtil.getAsArrayList.
     */
    private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

    /**
     * Turns bHash2 into options, one per entry, with the key's text as id and the value looked up
     * by that text as name; an empty bHash2 gives an empty list with no placeholder.
     */
    public void setColumnNames2(HttpServletRequest request, String arrayName)
            throws Exception {
        ArrayList arrayList = new ArrayList();
        FloorDefForm f = new FloorDefForm();
        Iterator userIterator = this.bHash2.keySet().iterator();
        while (userIterator.hasNext()) {
            f = new FloorDefForm();
            String USERID = "" + userIterator.next();
            String USERNAME = "" + this.bHash2.get(USERID);
            f.setName(USERNAME);
            f.setId(USERID);
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * The first option is the lease party from bHash3 when both Name and Org_Id are present,
     * otherwise a placeholder with an empty id; all leasers from getLeasers follow in Hashtable
     * key order.
     */
    public void setLeaseUsersList(HttpServletRequest request, String arrayName)
            throws Exception {
        ArrayList arrayList = new ArrayList();
        FloorDefForm f = new FloorDefForm();
        if ((this.bHash3.get("Name") == null) || (this.bHash3.get("Org_Id") == null)) {
            f.setName("-Select a User-");
            f.setId("");
        } else {
            f.setName((String) this.bHash3.get("Name"));
            f.setId(Long.toString(((Long) this.bHash3.get("Org_Id")).longValue()));
        }
        arrayList.add(f);
        Hashtable allNotificationTypeHt = FDAssetUtil.getInstance().getLeasers();
        Iterator allNotificationTypeIt = allNotificationTypeHt.keySet().iterator();
        while (allNotificationTypeIt.hasNext()) {
            Long key = (Long) allNotificationTypeIt.next();
            String name = (String) allNotificationTypeHt.get(key);
            f = new FloorDefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
}
