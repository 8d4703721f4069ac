package com.adventnet.facilities.query.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.building.form.RoomTypeDefForm;
import com.adventnet.facilities.maintenance.form.WorkTradeDefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds persistence rows for room types, space leases and their attachments, and updates work
 * trade definitions.
 */
public class FacilitiesSelectQueryUtil {
    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    /**
     * Adds a RoomType row, one RoomTypeVsResources row per resource entry, and one
     * RoomTypeVsRoomStandard row to rtDO.
     */
    public DataObject addRoomTypeDO(DataObject rtDO, RoomTypeDefForm f) throws Exception {
        String description = f.getDescription();
        String roomType = f.getRoomType();
        f.getComponentType();
        String area = f.getRoomArea();
        String empCount = f.getEmpCount();
        String standardId = f.getRoomStandard();
        String resource = f.getResource();
        String resourceCount = f.getResourceCount();
        Vector resourceVec = strUtil.makeVector(resource, ",");
        Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
        Row siteRow = new Row("RoomType");
        siteRow.set("ROOMTYPENAME", roomType);
        siteRow.set("ROOMTYPEDESC", description);
        siteRow.set("ROOMAREA", area);
        siteRow.set("EMPLOYEECOUNT", empCount);
        rtDO.addRow(siteRow);
        for (int j = 0; j < resourceVec.size(); j++) {
            Row resourceMapping = new Row("RoomTypeVsResources");
            // ROOMTYPEID is read after siteRow has been added to rtDO, so keep the addRow before
            // these reads.
            resourceMapping.set("ROOMID", siteRow.get("ROOMTYPEID"));
            resourceMapping.set("RESOURCENAME", resourceVec.get(j));
            // Counts pair with resources by position. Fewer counts than resources makes get(j)
            // throw ArrayIndexOutOfBoundsException.
            resourceMapping.set("COUNT", resourceCountVec.get(j));
            rtDO.addRow(resourceMapping);
        }
        Row stdRow = new Row("RoomTypeVsRoomStandard");
        stdRow.set("TYPEID", siteRow.get("ROOMTYPEID"));
        stdRow.set("STANDARDID", standardId);
        rtDO.addRow(stdRow);
        return rtDO;
    }

    /**
     * Builds a comma-joined list of "../imageAttachments/category/module/name" paths and then
     * moves the named attachments. The size list must be at least as long as the attachment list,
     * or get(i) throws.
     */
    public String addLeaseAttachments(String attachments, String attSize, boolean moved, String category, String moduleName, HttpServletRequest request) throws Exception {
        Vector attVec = strUtil.makeVector(attachments, ",");
        Vector sizeVec = strUtil.makeVector(attSize, ",");
        String attachPath = null;
        String finalPath = null;
        String path = null;
        String formN = null;
        // Category and module name go into every attachment path, so they are checked once before
        // the loop.
        checkPathSegment(category);
        checkPathSegment(moduleName);
        int size = attVec.size();
        for (int i = 0; i < size; i++) {
            String attachName = (String) attVec.get(i);
            // A bad name throws here, before newMoveImageAttachments runs, so nothing has been
            // moved yet.
            checkPathSegment(attachName);
            String attachSize = (String) sizeVec.get(i);
            attachPath = "../imageAttachments/" + category + "/" + moduleName + "/" + attachName;
            finalPath = path + "," + attachPath;
            path = finalPath;
        }
        if (attVec.size() > 0) {
            // moduleName must be non-null once there are attachments, because equals is called on
            // it and checkPathSegment lets null through. Modules other than Building, Floor and
            // Room leave formN null.
            if (moduleName.equals("Building")) {
                formN = "BuildingDef";
            } else if (moduleName.equals("Floor")) {
                formN = "FloorDef";
            } else if (moduleName.equals("Room")) {
                formN = "RoomDef";
            }
            moved = newMoveImageAttachments(attVec, formN, category, moduleName, request);
        }
        return path;
    }

    /**
     * Rejects a single path segment containing '/', '\' or NUL, or equal to ".." after trimming ("
     * .. " is rejected; "." and "..." pass). A null segment passes without error.
     */
    private static void checkPathSegment(String segment) {
        if (segment != null && (segment.indexOf('/') >= 0 || segment.indexOf('\\') >= 0 || segment.indexOf('\0') >= 0 || segment.trim().equals(".."))) {
            throw new IllegalArgumentException("Invalid path segment: " + segment);
        }
    }

    /**
     * Replaces the lease of the given Id. It deletes the old definition, then adds the definition,
     * escalation, details and attachment rows to buildingDO and returns it.
     */
    public DataObject updateLeaseDetails(String tablename, String modName, DataObject buildingDO, String leaseStartDate, String leaseEndDate, String landlord, String tenant, boolean isLeaseTo, boolean isLeaseBy, String notifyType, Vector userVector, Long escalateBefore, boolean enableNotify, String attachmentName, String attachmentPath, String attsize, String userDescription, String totalPrice, String leaseName, String attachmentClauseName, String attachmentClausePath, String attClausesize, Long Id, String docUploader) throws Exception {
        logger.log(Level.FINE, "Inside updateLeaseDetails>>>>>>>>>>>>>>>>::ID=");
        // This delete runs at once through persistence and does not wait for buildingDO to be
        // saved.
        Criteria c1 = new Criteria(new Column("SpaceLeaseDefinition", "BUILDINGID"), Id, 0);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        Row leaseDefinitionRow = new Row("SpaceLeaseDefinition");
        leaseDefinitionRow.set("LEASECODE", modName);
        leaseDefinitionRow.set("LEASENAME", leaseName);
        buildingDO.getRow(tablename);
        // tablename must be one of these three names. Otherwise the lease definition is added with
        // no parent id.
        if (tablename.equals("BuildingDefinition")) {
            leaseDefinitionRow.set("BUILDINGID", Id);
        } else if (tablename.equals("FloorDefinition")) {
            leaseDefinitionRow.set("FLOORID", Id);
        } else if (tablename.equals("RoomDefinition")) {
            leaseDefinitionRow.set("ROOMID", Id);
        }
        buildingDO.addRow(leaseDefinitionRow);
        Credential cred = AuthenticationUtil.getUserCredential();
        long userID = cred.getUserId();
        // CREATEDBY is the logged-in user's name, while attachment UPDATEDBY takes docUploader.
        String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
        long createdDate = System.currentTimeMillis();
        Row escMediatorRow = new Row("EscalateToMediator");
        // The mediator row is added before it is read, so the EscalateToN rows and the lease row
        // can take its ESCALATETOID.
        buildingDO.addRow(escMediatorRow);
        if (userVector != null) {
            for (int j = 0; j < userVector.size(); j++) {
                Row escalateToNRow = new Row("EscalateToN");
                escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
                // Every user entry must be a String holding a number. Anything else throws
                // ClassCastException or NumberFormatException.
                escalateToNRow.set("USERID", new Long((String) userVector.get(j)));
                buildingDO.addRow(escalateToNRow);
            }
        }
        Row leaseRow = new Row("SpaceLeaseDetails");
        leaseRow.set("LEASEID", leaseDefinitionRow.get("LEASEID"));
        // Here notifyType must parse as a long, so null or "" throws. addLeaseDetails instead
        // skips null, "" and "0".
        leaseRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
        // Both dates must match "dd MMM yyyy, HH:mm:ss". In this method neither date may be empty.
        leaseRow.set("START_DATE", new Long(DateTime.dateInLong(leaseStartDate, "dd MMM yyyy, HH:mm:ss")));
        leaseRow.set("END_DATE", new Long(DateTime.dateInLong(leaseEndDate, "dd MMM yyyy, HH:mm:ss")));
        if (landlord != null && !landlord.equals("")) {
            leaseRow.set("LANDLORD_ID", Long.parseLong(landlord));
        }
        if (tenant != null && !tenant.equals("")) {
            leaseRow.set("TENANT_ID", Long.parseLong(tenant));
        }
        leaseRow.set("ENABLE_NOTIFY", enableNotify);
        leaseRow.set("STATUSID", new Long(1));
        leaseRow.set("ISESCALATED", false);
        leaseRow.set("CREATEDBY", userName);
        leaseRow.set("CREATEDDATE", createdDate);
        // totalPrice is stored as the given string here, while addLeaseDetails parses it as a
        // double.
        leaseRow.set("TOTALPRICE", totalPrice);
        leaseRow.set("USERDESC", userDescription);
        // The escalation target and lead time are only set when notification is on. The mediator
        // and EscalateToN rows are added either way.
        if (enableNotify) {
            leaseRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
            leaseRow.set("ESCALATEBEFORE", escalateBefore);
        }
        buildingDO.addRow(leaseRow);
        Vector attClauseVec = new Vector();
        Vector nameClauseVec = new Vector();
        Vector sizeClauseVec = new Vector();
        // Path, name and size lists are paired by index. The path list sets the count, so the name
        // and size lists must be at least as long.
        if (attachmentClausePath != null) {
            attClauseVec = strUtil.makeVector(attachmentClausePath, ",");
            nameClauseVec = strUtil.makeVector(attachmentClauseName, ",");
            sizeClauseVec = strUtil.makeVector(attClausesize, ",");
        }
        if (attachmentClausePath != null) {
            int size = attClauseVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attClauseVec.get(i) != null) {
                    attachpath = (String) attClauseVec.get(i);
                    ii++;
                }
                if (nameClauseVec.get(i) != null) {
                    attachname = (String) nameClauseVec.get(i);
                    ii++;
                }
                if (sizeClauseVec.get(i) != null) {
                    attachsize = (String) sizeClauseVec.get(i);
                    ii++;
                }
                // ii counts the non-null entries at this index, and a row is written when any of
                // them is present.
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseClauseAttachments");
                    // Every clause attachment of this lease carries the lease's LEASEID as its
                    // ATTACHMENTID.
                    leaseAttRow.set("ATTACHMENTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    // The size entry must be a numeric string, since it is parsed even when only
                    // the path or name is present.
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        Vector attVec = new Vector();
        Vector nameVec = new Vector();
        Vector sizeVec = new Vector();
        if (attachmentPath != null) {
            attVec = strUtil.makeVector(attachmentPath, ",");
            nameVec = strUtil.makeVector(attachmentName, ",");
            sizeVec = strUtil.makeVector(attsize, ",");
        }
        if (attachmentPath != null) {
            int size = attVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attVec.get(i) != null) {
                    attachpath = (String) attVec.get(i);
                    ii++;
                }
                if (nameVec.get(i) != null) {
                    attachname = (String) nameVec.get(i);
                    ii++;
                }
                if (sizeVec.get(i) != null) {
                    attachsize = (String) sizeVec.get(i);
                    ii++;
                }
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseAttachments");
                    // Every attachment of this lease carries the lease's LEASEID as its ATTID.
                    leaseAttRow.set("ATTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        return buildingDO;
    }

    /**
     * Adds a new lease for the building, floor or room held in buildingDO, along with its
     * escalation, details and attachment rows, and returns buildingDO.
     */
    public DataObject addLeaseDetails(String tablename, String modName, DataObject buildingDO, String leaseStartDate, String leaseEndDate, String landlord, String tenant, boolean isLeaseTo, boolean isLeaseBy, String notifyType, Vector userVector, Long escalateBefore, boolean enableNotify, String attachmentName, String attachmentPath, String attsize, String attachmentClauseName, String attachmentClausePath, String attClausesize, String userDescription, String totalPrice, String leaseName, String docUploader) throws Exception {
        Row leaseDefinitionRow = new Row("SpaceLeaseDefinition");
        leaseDefinitionRow.set("LEASECODE", modName);
        leaseDefinitionRow.set("LEASENAME", leaseName);
        // row1 comes from tablename, but the branch follows which definition table buildingDO
        // holds, checked in the order Building, Floor, Room. Both must refer to the same table, or
        // the id is read from the wrong row.
        Row row1 = buildingDO.getRow(tablename);
        if (buildingDO.containsTable("BuildingDefinition")) {
            leaseDefinitionRow.set("BUILDINGID", row1.get("BUILDINGID"));
        } else if (buildingDO.containsTable("FloorDefinition")) {
            leaseDefinitionRow.set("FLOORID", row1.get("FLOORID"));
        } else if (buildingDO.containsTable("RoomDefinition")) {
            leaseDefinitionRow.set("ROOMID", row1.get("ROOMID"));
        }
        buildingDO.addRow(leaseDefinitionRow);
        Credential cred = AuthenticationUtil.getUserCredential();
        long userID = cred.getUserId();
        String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
        long createdDate = System.currentTimeMillis();
        Row escMediatorRow = new Row("EscalateToMediator");
        buildingDO.addRow(escMediatorRow);
        if (userVector != null) {
            for (int j = 0; j < userVector.size(); j++) {
                Row escalateToNRow = new Row("EscalateToN");
                escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
                escalateToNRow.set("USERID", new Long((String) userVector.get(j)));
                buildingDO.addRow(escalateToNRow);
            }
        }
        Row leaseRow = new Row("SpaceLeaseDetails");
        leaseRow.set("LEASEID", leaseDefinitionRow.get("LEASEID"));
        // A null, empty or "0" notifyType leaves NOTIFICATIONID unset.
        if ((notifyType == null) || (notifyType.equals("")) || notifyType.equals("0")) {
        } else {
            leaseRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
        }
        // An empty start or end date leaves that column unset instead of being parsed.
        if ((leaseStartDate == null) || (leaseStartDate.equals(""))) {
        } else {
            leaseRow.set("START_DATE", new Long(DateTime.dateInLong(leaseStartDate, "dd MMM yyyy, HH:mm:ss")));
        }
        if ((leaseEndDate == null) || (leaseEndDate.equals(""))) {
        } else {
            leaseRow.set("END_DATE", new Long(DateTime.dateInLong(leaseEndDate, "dd MMM yyyy, HH:mm:ss")));
        }
        if (landlord != null && !landlord.equals("")) {
            leaseRow.set("LANDLORD_ID", Long.parseLong(landlord));
        }
        if (tenant != null && !tenant.equals("")) {
            leaseRow.set("TENANT_ID", Long.parseLong(tenant));
        }
        leaseRow.set("ENABLE_NOTIFY", enableNotify);
        leaseRow.set("STATUSID", new Long(1));
        leaseRow.set("ISESCALATED", false);
        leaseRow.set("CREATEDBY", userName);
        leaseRow.set("CREATEDDATE", createdDate);
        // totalPrice must be a parseable number. A null value throws NullPointerException and ""
        // throws NumberFormatException.
        leaseRow.set("TOTALPRICE", Double.parseDouble(totalPrice));
        leaseRow.set("USERDESC", userDescription);
        if (enableNotify) {
            leaseRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
            leaseRow.set("ESCALATEBEFORE", escalateBefore);
        }
        buildingDO.addRow(leaseRow);
        Vector attVec = new Vector();
        Vector nameVec = new Vector();
        Vector sizeVec = new Vector();
        if (attachmentPath != null) {
            attVec = strUtil.makeVector(attachmentPath, ",");
            nameVec = strUtil.makeVector(attachmentName, ",");
            sizeVec = strUtil.makeVector(attsize, ",");
        }
        if (attachmentPath != null) {
            int size = attVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attVec.get(i) != null) {
                    attachpath = (String) attVec.get(i);
                    ii++;
                }
                if (nameVec.get(i) != null) {
                    attachname = (String) nameVec.get(i);
                    ii++;
                }
                if (sizeVec.get(i) != null) {
                    attachsize = (String) sizeVec.get(i);
                    ii++;
                }
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseAttachments");
                    leaseAttRow.set("ATTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        Vector attClauseVec = new Vector();
        Vector nameClauseVec = new Vector();
        Vector sizeClauseVec = new Vector();
        if (attachmentClausePath != null) {
            attClauseVec = strUtil.makeVector(attachmentClausePath, ",");
            nameClauseVec = strUtil.makeVector(attachmentClauseName, ",");
            sizeClauseVec = strUtil.makeVector(attClausesize, ",");
        }
        if (attachmentClausePath != null) {
            int size = attClauseVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attClauseVec.get(i) != null) {
                    attachpath = (String) attClauseVec.get(i);
                    ii++;
                }
                if (nameClauseVec.get(i) != null) {
                    attachname = (String) nameClauseVec.get(i);
                    ii++;
                }
                if (sizeClauseVec.get(i) != null) {
                    attachsize = (String) sizeClauseVec.get(i);
                    ii++;
                }
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseClauseAttachments");
                    leaseAttRow.set("ATTACHMENTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        return buildingDO;
    }

    /**
     * Updates the work trade row at once by WTID. wtDO is returned as passed in.
     */
    public DataObject updateWorkTradeDO(DataObject wtDO, WorkTradeDefForm f) throws Exception {
        String description = f.getWorkTradeDesc();
        String wtName = f.getWorkTradeName();
        Long wtphone = f.getWorkTradePhone();
        Long wtfax = f.getWorkTradeFax();
        String wtstatus = f.getWorkTradeStatus();
        // The work trade id must be a numeric string, or parseLong throws before any update.
        Long wtId = Long.parseLong(f.getWorkTradeID());
        UpdateQueryImpl Upql = new UpdateQueryImpl("WorkTradeDefinition");
        // WTNAME is always written, even when null. The other columns are only written when
        // non-null, so a null keeps the stored value.
        Upql.setUpdateColumn("WTNAME", wtName);
        if (wtphone != null) {
            Upql.setUpdateColumn("PHONENO", wtphone);
        }
        if (wtfax != null) {
            Upql.setUpdateColumn("FAX", wtfax);
        }
        if (wtstatus != null) {
            Upql.setUpdateColumn("STATUS", wtstatus);
        }
        if (description != null) {
            Upql.setUpdateColumn("WTDESC", description);
        }
        Criteria c1 = new Criteria(new Column("WorkTradeDefinition", "WTID"), wtId, 0);
        Upql.setCriteria(c1);
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
        return wtDO;
    }
}
