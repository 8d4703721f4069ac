/*
 * Imports requesters from an uploaded CSV file into the help-desk user tables and turns the names
 * in each row into database IDs. importDataFromCSV reads the header line and then each data line.
 * It maps the column positions chosen on the confirm-import form onto a requester form. Region,
 * site, building, floor, room and department names become IDs through the lookup methods below,
 * and some of them insert a missing row. Each row then creates a new user or updates one already
 * found by email or username, and the count for each outcome is returned. getDepartmentID,
 * addSite, addSiteInfo and addDepartment form a second path that finds or creates a site and a
 * department by name.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.form.FDConfirmImportForm;
import com.adventnet.facilities.setup.form.FDRequesterDefForm;
import com.adventnet.facilities.space.form.SiteDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * Holds no per-instance fields, so every method works only on its arguments and the database, and
 * any instance behaves the same as another.
 */
public class FDCSVUtil {

    private static Logger logger = Logger.getLogger(FDCSVUtil.class.getName());
    private static FDCSVUtil csvUtil = null;

    /**
     * Creates the shared instance on the first call with no locking. Because the class keeps no
     * state of its own, an extra instance built by two first calls at once acts the same as the
     * shared one.
     */
    public static FDCSVUtil getInstance() throws Exception {
        if (csvUtil == null) {
            csvUtil = new FDCSVUtil();
        }
        return csvUtil;
    }

    /**
     * Reads only the first line of the stream as the column headers and copies its fields into a
     * new Vector, which the caller can use to offer column choices for the mapping.
     */
    public Vector getHeadersFromCSV(final InputStream stream) throws Exception {
        final CSVReader reader = new CSVReader(new InputStreamReader(stream));
        final Vector headers = new Vector();
        headers.addAll(reader.getAllFieldsInLine());
        reader.close();
        return headers;
    }

    /**
     * Returns a table of String counts under the keys ADDED, FAILED, UPDATED, TOTAL,
     * NAME_UNAVAILABLE and UNKNOWN_ERROR. A null or non-numeric value in any required column
     * mapping throws NumberFormatException before any data line is read, and the finally block
     * still closes the reader.
     */
    public Hashtable importDataFromCSV(final InputStream stream, final FDConfirmImportForm cif, final HttpServletRequest request) throws Exception {
        // Level type IDs stored in the session by an earlier step. Any of them may be null, and
        // then the building, floor and room lookups neither filter on that level nor set it on a
        // new row.
        final String l1TypeId = (String) request.getSession().getAttribute("IMPORTLT1ID");
        final String l2TypeId = (String) request.getSession().getAttribute("IMPORTLT2ID");
        final String l3TypeId = (String) request.getSession().getAttribute("IMPORTLT3ID");
        logger.log(Level.INFO, "in setLocation l1TypeId ={0} l2TypeId={1} l3TypeId={2}", new Object[]{l1TypeId, l2TypeId, l3TypeId});

        final Hashtable addition_details = new Hashtable();
        int addSuccess = 0;
        int updateSuccess = 0;
        int addFailure = 0;
        int totalEntries = 0;
        int nameUnavailable = 0;
        int duplicateLoginName = 0;
        int unknownError = 0;
        final CSVReader reader = new CSVReader(new InputStreamReader(stream));
        try {
        // Each mapping is a zero-based column position sent as text by the confirm form. Two
        // mappings may share a position, and that one column then feeds both fields.
        final int ifn = Integer.parseInt(cif.getFirstName());
        final int iln = Integer.parseInt(cif.getLastName());
        final int iemp = Integer.parseInt(cif.getEmpId());
        final int iemail = Integer.parseInt(cif.getEmailId());
        final int iphone = Integer.parseInt(cif.getPhone());
        final int imobile = Integer.parseInt(cif.getMobile());
        final int idept = Integer.parseInt(cif.getDepartment());
        final int ijobTitle = Integer.parseInt(cif.getJobTitle());
        final int iusername = Integer.parseInt(cif.getUserName());
        final int ipassword = Integer.parseInt(cif.getPassword());
        final int iregion = Integer.parseInt(cif.getRegion());
        final int isite = Integer.parseInt(cif.getSite());
        // The space columns stay 0 when the Space module is off. The loop checks the module again
        // before it uses them, so a 0 here never maps column 0 to a building.
        int ibuilding = 0;
        int ifloor = 0;
        int iroom = 0;
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            ibuilding = Integer.parseInt(cif.getBuilding());
            ifloor = Integer.parseInt(cif.getFloor());
            iroom = Integer.parseInt(cif.getRoom());
        }
        System.out.println("iusername :: " + iusername);
        System.out.println("ipassword :: " + ipassword);
        // -2 marks an optional field that is not mapped. The column index j starts at 0, so -2
        // never equals j and the matching setter is skipped. For example, an empty udf_char3
        // leaves iu_c3 at -2, and UdfName5 is never set.
        int iu_c1 = -2;
        int iu_c2 = -2;
        int iu_c3 = -2;
        int iu_c4 = -2;
        int iu_c5 = -2;
        int iu_c6 = -2;
        int iu_l1 = -2;
        int iu_l2 = -2;
        int iu_d1 = -2;
        int iu_d2 = -2;
        System.out.println("uc1 : " + cif.getUdf_char1());
        System.out.println("uc2 : " + cif.getUdf_char2());
        System.out.println("uc3 : " + cif.getUdf_char3());
        System.out.println("uc4 : " + cif.getUdf_char4());
        System.out.println("uc5 : " + cif.getUdf_char5());
        System.out.println("uc6 : " + cif.getUdf_char6());
        System.out.println("ul1 : " + cif.getUdf_long1());
        System.out.println("ul2 : " + cif.getUdf_long2());
        System.out.println("ud1 : " + cif.getUdf_date1());
        System.out.println("ud2 : " + cif.getUdf_date2());

        if ((cif.getUdf_char1() != null) && !cif.getUdf_char1().equals("")) {
            iu_c1 = Integer.parseInt(cif.getUdf_char1());
        }
        if ((cif.getUdf_char2() != null) && !cif.getUdf_char2().equals("")) {
            iu_c2 = Integer.parseInt(cif.getUdf_char2());
        }
        if ((cif.getUdf_char3() != null) && !cif.getUdf_char3().equals("")) {
            iu_c3 = Integer.parseInt(cif.getUdf_char3());
        }
        if ((cif.getUdf_char4() != null) && !cif.getUdf_char4().equals("")) {
            iu_c4 = Integer.parseInt(cif.getUdf_char4());
        }
        if ((cif.getUdf_char5() != null) && !cif.getUdf_char5().equals("")) {
            iu_c5 = Integer.parseInt(cif.getUdf_char5());
        }
        if ((cif.getUdf_char6() != null) && !cif.getUdf_char6().equals("")) {
            iu_c6 = Integer.parseInt(cif.getUdf_char6());
        }
        if ((cif.getUdf_long1() != null) && !cif.getUdf_long1().equals("")) {
            iu_l1 = Integer.parseInt(cif.getUdf_long1());
        }
        if ((cif.getUdf_long2() != null) && !cif.getUdf_long2().equals("")) {
            iu_l2 = Integer.parseInt(cif.getUdf_long2());
        }
        if ((cif.getUdf_date1() != null) && !cif.getUdf_date1().equals("")) {
            iu_d1 = Integer.parseInt(cif.getUdf_date1());
        }
        if ((cif.getUdf_date2() != null) && !cif.getUdf_date2().equals("")) {
            iu_d2 = Integer.parseInt(cif.getUdf_date2());
        }

        // The headers are used only to print each field beside its header name, since the mapping
        // relies on the form's positions. A failure while reading them closes the reader and stops
        // the import with that exception.
        final Vector headers = new Vector();
        Vector data = null;
        System.out.println("Before headers...");
        try {
            headers.addAll(reader.getAllFieldsInLine());
        } catch (final Exception ettn) {
            ettn.printStackTrace();
        reader.close();
            throw ettn;
        }

        System.out.println("iterating...");
        // Reads one data line on each pass until the reader throws EOFException. Any other read
        // error counts the line as failed, unknown and total, then moves on without touching the
        // database.
        while (true) {
            data = null;
            try {
                data = reader.getAllFieldsInLine();
                // the whole line is only printed when it carries no password column
                System.out.println("line: " + totalEntries + " :: " + (ipassword >= 0 ? "<--not printing-->" : data));
            } catch (final EOFException eof) {
                System.out.println("Inside eof exception");
                break;
            } catch (final Exception ettn) {
                System.out.println("Inside general exception.  Continuing...");
                ettn.printStackTrace();
                unknownError++;
                addFailure++;
                totalEntries++;
                continue;
            }

            // A new form is built for each row, with the department preset to None so that a row
            // without a department column still carries a value.
            final FDRequesterDefForm rdf = new FDRequesterDefForm();
            rdf.setDeptName("None");

            // State for each row: the two halves of the name, whether a matching user exists, and
            // the IDs resolved for site, building and floor. Later columns in the same row use
            // these IDs as parents.
            String firstName = null, lastName = null;
            boolean isUserAlreadyAvailable = false;
            String siteId = null;
            String buildingID = null;
            String floorID = null;

            // Walks the fields of the row by position, and each if compares j with one mapped
            // index. A short row never reaches the fields mapped beyond its last column, so their
            // setters are skipped.
            for (int j = 0; j < data.size(); j++) {
                String strData = (String) data.get(j);
                final String head = j < headers.size() ? (String) headers.get(j) : null;
                System.out.println("j : " + j + " strData : " + (j == ipassword ? "<--not printing-->" : strData) + " head : " + head);
                if (j == iemp) {
                    System.out.println("assigning empid as : " + strData);
                    rdf.setEmployeeID(strData);
                }
                if (j == ifn) {
                    System.out.println("assigning first name as : " + strData);
                    firstName = strData;
                    // A null or empty first name is replaced by a placeholder and counted in
                    // NAME_UNAVAILABLE, and the row is still imported.
                    if ((firstName == null) || firstName.equals("")) {
                        System.out.println("First name is empty.  So adding a dummy entry");
                        nameUnavailable++;
                        firstName = "Name Not Provided";
                    }
                    // -1 for the last-name index means there is no last-name column, so the first
                    // name alone becomes the full name.
                    if (iln != -1) {
                        System.out.println("the last name part is assigned");
                        // The full name is set at whichever of the two name columns comes later.
                        // For example, with the first name at 2 and the last name at 0, lastName
                        // is read at j=0 and the full name is set at j=2. With the first name at 0
                        // and the last name at 1, the full name is set at j=1.
                        if (iln < ifn) {
                            System.out.println("last name is already got.");
                            rdf.setFullName(firstName + " " + lastName);
                        } else {
                            System.out.println("Name will get set in the last name part");
                        }
                    } else {
                        System.out.println("the last name part is not assigned");
                        rdf.setFullName(firstName);
                    }
                }
                // If the last-name column lies past the end of a short row and after the
                // first-name column, this branch never runs and the full name stays unset.
                if (j == iln) {
                    System.out.println("assigning last name as : " + strData);
                    lastName = strData;
                    if (iln >= ifn) {
                        System.out.println("First name is already got");
                        rdf.setFullName(firstName + " " + lastName);
                    } else {
                        System.out.println("Name will be set in the first name part");
                    }
                }
                if (j == iemail) {
                    System.out.println("assigning email as : " + strData);
                    rdf.setEmail(strData);
                }
                if (j == iphone) {
                    System.out.println("assigning phone as : " + strData);
                    rdf.setPhone(strData);
                }
                if (j == imobile) {
                    System.out.println("assigning mobile as : " + strData);
                    rdf.setMobile(strData);
                }
                // The region name is replaced by the ID from getRegionID, or by null when no
                // region has that name. Regions are never created here.
                if (j == iregion) {
                    strData = getRegionID(strData);
                    System.out.println("assigning regionID as : " + strData);
                    rdf.setRegionID(strData);
                }
                // siteId is kept for getBuildingID, so the site column must come before the
                // building column for the building to be looked up under that site. Otherwise null
                // is passed and the site is not used as a filter.
                if (j == isite) {
                    strData = getSiteID(strData);
                    System.out.println("assigning siteID as : " + strData);
                    rdf.setSiteID(strData);
                    siteId = strData;
                }
                // Building, floor and room are resolved only when the Space module is on and the
                // requesting user holds the CreateSpace permission; otherwise those columns are
                // ignored. Each level passes its ID to the next one down, so the column order
                // building, floor, room lets each be found under its parent. An unknown name
                // inserts a new row.
                if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space") && ServiceDeskUtil.getSDAuthorizationUtil()
                                                                                               .isUserPermitted(request, "CreateSpace")) {
                    if (j == ibuilding) {                         
                        strData = getBuildingID(strData, l1TypeId, siteId);
                        System.out.println("assigning buildingID as : " + strData);
                        rdf.setBuildingID(strData);
                        buildingID = strData;
                    }
                    if (j == ifloor) {                       
                        strData = getFloorID(strData, l2TypeId, buildingID);
                        System.out.println("assigning floorID as : " + strData);
                        rdf.setFloorID(strData);
                        floorID = strData;
                    }
                    if (j == iroom) {                      
                        strData = getRoomID(strData, l3TypeId, floorID);
                        System.out.println("assigning roomID as : " + strData);
                        rdf.setRoomID(strData);
                    }
                }
                // A non-empty department name is looked up by exact name. A missing one is
                // inserted and then looked up again. The form's department field ends up holding
                // the numeric ID as text, or None when the name was empty or the insert failed.
                // Insert exceptions are logged and do not fail the row.
                if (j == idept) {
                    Criteria c1;
                    Long deptId = null;
                    if ((strData != null) && !strData.equals("")) {
                        System.out.println("Department name is given");
                        c1 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), strData, QueryConstants.EQUAL);
                        deptId = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", c1, "DEPTID");
                        if (deptId == null) {
                            System.out.println("Department not available...");
                            final Hashtable ht1 = new Hashtable();
                            ht1.put("DEPTNAME", strData);
                            boolean deptAdded = false;
                            try {
                                System.out.println("Trying to add department");
                                deptAdded = DBUtilities.getInstance().insertRecord("DepartmentDefinition", ht1);
                            } catch (final Exception epn) {
                                epn.printStackTrace();
                                System.out.println("Error in adding department");
                            }

                            if (deptAdded) {
                                System.out.println("Department successfully added...");
                                deptId = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", c1, "DEPTID");
                            } else {
                                System.out.println("Error adding department : " + strData);
                            }
                        }
                        if (deptId == null) {
                            rdf.setDeptName("None");
                        } else {
                            rdf.setDeptName(deptId + "");
                        }
                    } else {
                        System.out.println("Department name is left empty");
                        rdf.setDeptName("None");
                    }

                }
                if (j == ijobTitle) {
                    System.out.println("assigning jobTitle as : " + strData);
                    rdf.setJobTitle(strData);
                }
                if (j == iu_c1) {
                    System.out.println("assigning udf_char1 as : " + strData);
                    rdf.setUdfName3(strData);
                }
                if (j == iu_c2) {
                    System.out.println("assigning udf_char2 as : " + strData);
                    rdf.setUdfName4(strData);
                }
                if (j == iu_c3) {
                    System.out.println("assigning udf_char3 as : " + strData);
                    rdf.setUdfName5(strData);
                }
                if (j == iu_c4) {
                    System.out.println("assigning udf_char4 as : " + strData);
                    rdf.setUdfName6(strData);
                }
                if (j == iu_c5) {
                    System.out.println("assigning udf_char5 as : " + strData);
                    rdf.setUdfName7(strData);
                }
                if (j == iu_c6) {
                    System.out.println("assigning udf_char6 as : " + strData);
                    rdf.setUdfName8(strData);
                }
                if (j == iu_l1) {
                    System.out.println("assigning udf_int1 as : " + strData);
                    rdf.setUdfName1(strData);
                }
                if (j == iu_l2) {
                    System.out.println("assigning udf_int2 as : " + strData);
                    rdf.setUdfName2(strData);
                }
                if (j == iu_d1) {
                    System.out.println("assigning udf_date1 as : " + strData);
                    rdf.setUdfName9(strData);
                }
                if (j == iu_d2) {
                    System.out.println("assigning udf_date2 as : " + strData);
                    rdf.setUdfName10(strData);
                }

                // This check runs after every column, not once per row, so the email lookup
                // repeats for each column that follows the email column. A match marks the row as
                // an update and sets the user ID.
                final String emailAddress = rdf.getEmail();

                System.out.println("emailAddress " + emailAddress);
                if ((emailAddress != null) && !emailAddress.equals("")) {
                    final Long userId = FDUserAdminUtil.getInstance().getUserId(emailAddress);
                    System.out.println("useriddddddddddddd " + userId);
                    if (userId != null) {
                        isUserAlreadyAvailable = true;
                        rdf.setUserID(userId + "");
                    }
                }
                Criteria c2;
                // A username already present in UsersInfo marks the row as an update of that user
                // instead of setting a new username. The lookup runs even when the cell is empty.
                if (j == iusername) {
                    System.out.println("assigning username as : " + strData);
                    c2 = new Criteria(new Column("UsersInfo", "USERNAME"), strData, QueryConstants.EQUAL, false);
                    final Long userId = (Long) DBUtilities.getInstance().getResultObject("UsersInfo", c2, "USER_ID");
                    if (userId == null) {
                        rdf.setUserName(strData);
                    } else {
                        isUserAlreadyAvailable = true;
                        rdf.setUserID(userId + "");
                    }

                }
                if (j == ipassword) {
                    System.out.println("assigning password as : <--not printing-->");
                    rdf.setUserPwd(strData);
                }

            }
            // Rows with no match by email or username create a new SDUser. addSuccess is
            // incremented before the notification step, so a throw from that step counts the row
            // in both ADDED and FAILED.
            if (!isUserAlreadyAvailable) {
                try {
                    final DataObject dObject1 = FDUserAdminUtil.getInstance().addUserDetails(rdf, "SDUser", "");
                    addSuccess++;
                    // When the login-info notification is enabled, the new user's ID is read from
                    // the AaaUser row of the returned object. It is mailed together with the
                    // email, username, password and full name taken from this row.
                    if (NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
                        final Long userID = (Long) dObject1.getFirstRow("AaaUser").get("USER_ID");
                        final String email = rdf.getEmail();
                        final String userName = rdf.getUserName();
                        final String userPwd = rdf.getUserPwd();
                        final String fullName = rdf.getFullName();
                        final HashMap ht = new HashMap();
                        ht.put("userID", userID);
                        ht.put("email", email);
                        ht.put("userName", userName);
                        ht.put("userPwd", userPwd);
                        ht.put("fullName", fullName);
                        NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
                    }

                } catch (final Exception ettn) {
                    System.out.println("Error when adding.  Continuing");
                    ettn.printStackTrace();
                    addFailure++;
                }

            } else {
                // Existing users are saved through saveUserDetails with the current request. A
                // failure counts in FAILED and not in UPDATED.
                try {
                    FDUserAdminUtil.getInstance().saveUserDetails(rdf, "SDUser", new Long(1), "", request);
                    updateSuccess++;
                } catch (final Exception epn) {
                    System.out.println("Error in updating... Continuing");
                    epn.printStackTrace();
                    addFailure++;
                }
            }

            // TOTAL counts every line read, including failed ones. It equals ADDED plus UPDATED
            // plus FAILED, minus the rows counted in both ADDED and FAILED.
            totalEntries++;
        }
        } finally {
            reader.close();
        }
        // The counts are stored as strings, and the reader has already been closed by the finally
        // block.
        addition_details.put("ADDED", addSuccess + "");
        addition_details.put("FAILED", addFailure + "");
        addition_details.put("UPDATED", updateSuccess + "");
        addition_details.put("TOTAL", totalEntries + "");
        addition_details.put("NAME_UNAVAILABLE", nameUnavailable + "");
        addition_details.put("UNKNOWN_ERROR", unknownError + "");

        System.out.println("addition_details :: " + addition_details);
        return addition_details;
    }

    /**
     * Finds a room by exact name, narrowed by level type and floor when those are given, and
     * returns its ID as text. If several rows match, the last one iterated wins. If none match, a
     * row with the same name, level and floor is added to the DataObject the query returned, and
     * the generated ROOMID is read from the add result.
     */
    public String getRoomID(final String rName, final String l3TypeId, final String floorId) throws Exception {
        final String[] columns = {
            "ROOMID"
        };

        Criteria c1;
        String roomID = null;
        final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
        c1 = new Criteria(new Column("RoomDefinition", "ROOMNAME"), rName, QueryConstants.EQUAL);
        // new Long throws NumberFormatException on a non-numeric type ID. The exception is not
        // caught here or in the import loop, so it ends the whole import.
        if (l3TypeId != null) {
            final Criteria c2 = new Criteria(new Column("RoomDefinition", "LEVEl3ID"), new Long(l3TypeId), QueryConstants.EQUAL);
            c1 = c1.and(c2);
        }
        if (floorId != null) {
            final Criteria c2 = new Criteria(new Column("RoomDefinition", "FLOORID"), new Long(floorId), QueryConstants.EQUAL);
            c1 = c1.and(c2);
        }
        sqImpl.setCriteria(c1);
        sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
        final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        // containsTable serves as the test for at least one matching room.
        if (compDO.containsTable("RoomDefinition")) {
            final Criteria c = null;
            final Iterator rows = compDO.getRows("RoomDefinition");
            while (rows.hasNext()) {
                final Row row = (Row) rows.next();
                roomID = row.get("ROOMID").toString();
            }
        } else {
            final Row newRoomRow = new Row("RoomDefinition");
            if (l3TypeId != null) {
                newRoomRow.set("LEVEL3ID", new Long(l3TypeId));

            }
            if (floorId != null) {
                newRoomRow.set("FLOORID", floorId);
            }
            newRoomRow.set("ROOMNAME", rName);
            compDO.addRow(newRoomRow);
            final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(compDO);
            if (dObject.containsTable("RoomDefinition")) {
                final Iterator rows = dObject.getRows("RoomDefinition");

                while (rows.hasNext()) {
                    final Row row = (Row) rows.next();
                    roomID = row.get("ROOMID").toString();

                }
            }
        }
        return roomID;
    }

    /**
     * Uses the same find-or-insert steps as getRoomID, one level up: a floor is matched by name,
     * level-2 type and building. When buildingId is null, the floor is matched and created without
     * a building.
     */
    public String getFloorID(final String fName, final String l2TypeId, final String buildingId) throws Exception {
        final String[] columns = {
            "FLOORID"
        };

        Criteria c1;
        String floorID = null;
        final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
        c1 = new Criteria(new Column("FloorDefinition", "FLOORNAME"), fName, QueryConstants.EQUAL);
        if (l2TypeId != null) {
            final Criteria c2 = new Criteria(new Column("FloorDefinition", "LEVEl2ID"), new Long(l2TypeId), QueryConstants.EQUAL);
            c1 = c1.and(c2);
        }
        if (buildingId != null) {
            final Criteria c2 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), new Long(buildingId), QueryConstants.EQUAL);
            c1 = c1.and(c2);
        }
        sqImpl.setCriteria(c1);
        sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
        final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("FloorDefinition")) {
            final Criteria c = null;
            final Iterator rows = compDO.getRows("FloorDefinition");
            while (rows.hasNext()) {
                final Row row = (Row) rows.next();
                floorID = row.get("FLOORID").toString();
            }
        } else {
            final Row newFloorRow = new Row("FloorDefinition");
            if (l2TypeId != null) {
                newFloorRow.set("LEVEL2ID", new Long(l2TypeId));
            }
            if (buildingId != null) {
                newFloorRow.set("BUILDINGID", buildingId);
            }
            newFloorRow.set("FLOORNAME", fName);
            compDO.addRow(newFloorRow);
            final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(compDO);
            if (dObject.containsTable("FloorDefinition")) {
                final Iterator rows = dObject.getRows("FloorDefinition");

                while (rows.hasNext()) {
                    final Row row = (Row) rows.next();
                    floorID = row.get("FLOORID").toString();

                }
            }
        }
        return floorID;
    }

    /**
     * Uses the same find-or-insert steps for buildings, under a site and a level-1 type. siteId is
     * the ORG_ID text from getSiteID, so an unknown site name passes null and the building is
     * matched across all sites.
     */
    public String getBuildingID(final String bName, final String l1TypeId, final String siteId) throws Exception {
        final String[] columns = {
            "BUILDINGID"
        };

        Criteria c1;
        String buildingID = null;
        final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
        c1 = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), bName, QueryConstants.EQUAL);
        if (l1TypeId != null) {
            final Criteria c2 = new Criteria(new Column("BuildingDefinition", "LEVEl1ID"), new Long(l1TypeId), QueryConstants.EQUAL);
            c1 = c1.and(c2);

        }
        if (siteId != null) {
            final Criteria c2 = new Criteria(new Column("BuildingDefinition", "SITEID"), new Long(siteId), QueryConstants.EQUAL);
            c1 = c1.and(c2);
        }
        sqImpl.setCriteria(c1);
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("BuildingDefinition")) {
            final Iterator rows = compDO.getRows("BuildingDefinition");
            while (rows.hasNext()) {
                final Row row = (Row) rows.next();
                buildingID = row.get("BUILDINGID").toString();
            }
        } else {
            final Row newBuildingRow = new Row("BuildingDefinition");
            if (siteId != null) {
                newBuildingRow.set("SITEID", new Long(siteId));
            }
            if (l1TypeId != null) {
                newBuildingRow.set("LEVEL1ID", new Long(l1TypeId));
            }

            newBuildingRow.set("BUILDINGNAME", bName);
            compDO.addRow(newBuildingRow);
            final DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(compDO);
            if (dObject.containsTable("BuildingDefinition")) {
                final Criteria c = null;
                final Iterator rows = dObject.getRows("BuildingDefinition");

                while (rows.hasNext()) {
                    final Row row = (Row) rows.next();
                    buildingID = row.get("BUILDINGID").toString();

                }
            }
        }
        return buildingID;
    }

    /**
     * Maps a site name to the ORG_ID of its AaaOrganization row. Unlike the building, floor and
     * room lookups, it never inserts, so an unknown name gives null. If several rows share the
     * name, the last one iterated wins.
     */
    public String getSiteID(final String sName) throws Exception {
        final String[] columns = {
            "SITEID"
        };

        final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaOrganization"));
        sqImpl.setCriteria(new Criteria(new Column("AaaOrganization", "NAME"), sName, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
        String siteID = null;

        final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("AaaOrganization")) {
            final Criteria c = null;
            final Iterator rows = compDO.getRows("AaaOrganization");
            while (rows.hasNext()) {
                final Row row = (Row) rows.next();
                siteID = row.get("ORG_ID").toString();

            }
        }

        return siteID;
    }

    /**
     * Maps a region name to its REGIONID using the same rule that the last match wins. An unknown
     * name returns null.
     */
    public String getRegionID(final String rName) throws Exception {
        final String[] columns = {
            "REGIONID"
        };

        final SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
        sqImpl.setCriteria(new Criteria(new Column("RegionDefinition", "REGIONNAME"), rName, QueryConstants.EQUAL));
        sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
        String regionID = null;

        final DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("RegionDefinition")) {
            final Criteria c = null;
            final Iterator rows = compDO.getRows("RegionDefinition");
            while (rows.hasNext()) {
                final Row row = (Row) rows.next();
                regionID = row.get("REGIONID").toString();

            }

        }
        return regionID;
    }

    /**
     * Turns a department name and a site name into a department ID as text, creating the site and
     * the department when they are missing. For example, a null department with site name X
     * resolves or creates a department called General under site X.
     */
    public String getDepartmentID(String deptName, final String siteName) throws Exception {
        Long siteID = null;
        if (siteName != null) {
            Criteria siteIDSelCri = new Criteria(new Column("AaaOrganization", "NAME"), siteName, QueryConstants.EQUAL, false);
            siteID = (Long) DBUtilities.getInstance().getResultObject("AaaOrganization", siteIDSelCri, "ORG_ID");
            if (siteID == null) {
                siteID = addSite(siteName);
            }
            // The ORG_ID is checked against SiteDefinition. An organization with no site row
            // leaves siteID null, and the department is then searched and created with a null
            // SITEID.
            siteIDSelCri = new Criteria(new Column("SiteDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
            siteID = (Long) DBUtilities.getInstance().getResultObject("SiteDefinition", siteIDSelCri, "SITEID");
        }
        // When both names are absent the result is None, the same marker the import uses for no
        // department. A site with no department name falls back to a department called General
        // under that site.
        if (deptName == null) {
            if (siteName == null) {
                return "None";
            } else {
                deptName = "General";
            }

        }
        Criteria deptSelCri = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL, false);
        deptSelCri = deptSelCri.and(new Criteria(new Column("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
        Long deptID = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", deptSelCri, "DEPTID");
        if (deptID == null) {
            deptID = addDepartment(deptName, siteID);
        }

        return deptID.toString();
    }

    /**
     * Creates a minimal site for a name missing from AaaOrganization, leaving the address and
     * contact fields at whatever the new form holds. Region None keeps addSiteInfo from setting
     * REGIONID. Returns the new SITEID, or null when the add result has no SiteDefinition row.
     */
    private Long addSite(final String siteName) throws Exception {
        System.out.println("Site " + siteName + " not available...");
        final SiteDefForm siteForm = new SiteDefForm();
        siteForm.setSite(siteName);
        siteForm.setRegion("None");
        siteForm.setDesc("Site created from CSV file import.");
        final DataObject siteDO = addSiteInfo(siteForm, null);
        if (siteDO.containsTable("SiteDefinition")) {
            return (Long) siteDO.getFirstValue("SiteDefinition", "SITEID");
        } else {
            return null;
        }
    }

    /**
     * Adds the Organization/Site Information
     *
     * @param form
     * @return The Added DataObject
     * @throws Exception
     */
    public DataObject addSiteInfo(final ActionForm form, final Long userId) throws Exception {
    logger.log(Level.INFO, "Inside addSiteInfo() ...");
    final SiteDefForm f = (SiteDefForm) form;
    logger.entering("SiteDefAction", "addSiteInfo", new Object[]{f});
    final StringBuffer addBuf = new StringBuffer();
    final String name = f.getSite();
    logger.log(Level.FINEST, "name : {0}", name);
    final String description = f.getDesc();
    logger.log(Level.FINEST, "description : {0}", description);
    final String region = f.getRegion();
    logger.log(Level.FINEST, "region : {0}", region);
    addBuf.append("Add New Site Information - ");
    addBuf.append("SiteName : " + name + ", ");
    addBuf.append("Desc : " + description + ", ");
    addBuf.append("Region : " + region + ", ");
    DataObject addCatgDO = null;
    // The organization, site, postal address and contact rows all go into this one DataObject and
    // are written by a single add call.
    final DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    //Insert into AAAOrganization
    final Row r_org = new Row("AaaOrganization");
    r_org.set("NAME", name);
    r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
    r_org.set("DESCRIPTION", description);
    dobj1.addRow(r_org);
    //Insert into SiteDefinition
    final Row r_dep = new Row("SiteDefinition");
    // SITEID is copied from the organization row's ORG_ID before the add, which ties the site row
    // to the organization row. The generated ID is read back from the add result.
    r_dep.set("SITEID", r_org.get("ORG_ID"));
    // The region must not be null, because it is compared with None. Any other value is parsed as
    // a region ID, so a non-numeric value throws NumberFormatException before anything is written.
    if (!region.equals("None"))
    {
        r_dep.set("REGIONID", new Long(region));
    }
    dobj1.addRow(r_dep);
    //insert into AAAPostalAddress
    final Row r_address = new Row("AaaPostalAddress");
    r_address.set("DOOR_NO", f.getDoorNumber());
    r_address.set("STREET", f.getStreet());
    r_address.set("CITY", f.getCity());
    r_address.set("LANDMARK", f.getLandmark());
    r_address.set("POSTALCODE", f.getPostalCode());
    r_address.set("STATE", f.getState());
    r_address.set("COUNTRY", f.getCountry());
    dobj1.addRow(r_address);
    addBuf.append("***Address Info***");
    addBuf.append("Door No:" + f.getDoorNumber() + ",");
    addBuf.append("Street:" + f.getStreet() + ",");
    addBuf.append("City:" + f.getCity() + ",");
    addBuf.append("LandMark:" + f.getLandmark() + ",");
    addBuf.append("PostalCode:" + f.getPostalCode() + ",");
    addBuf.append("State:" + f.getState() + ",");
    addBuf.append("Country:" + f.getCountry());
    //Insert into AaaContactInfo
    final Row r_contact = new Row("AaaContactInfo");
    r_contact.set("EMAILID", f.getOrganizationEmail());
    r_contact.set("LANDLINE", f.getOrganizationPhone());
    r_contact.set("FAX", f.getOrganizationFax());
    r_contact.set("WEB_URL", f.getOrganizationUrl());
    dobj1.addRow(r_contact);
    addBuf.append("***Contact Information***");
    addBuf.append("OrgEmail:" + f.getOrganizationEmail() + ",");
    addBuf.append("OrgPhone:" + f.getOrganizationPhone() + ",");
    addBuf.append("OrgFax:" + f.getOrganizationFax() + ",");
    addBuf.append("OrgUrl:" + f.getOrganizationUrl());
    addCatgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    final Long org_id = (Long) addCatgDO.getFirstRow("AaaOrganization").get("ORG_ID");
    logger.exiting("SiteDefAction", "addSiteInfo", addCatgDO);
    logger.log(Level.INFO, "Inside addSiteInfo().. Site info added ...");
    return addCatgDO;
    }
    /**
     * Inserts a department by name, adding SITEID only when siteID is given, then returns the new
     * DEPTID by looking it up by name and site. Insert exceptions are caught and logged, so any
     * failure shows up as a null return.
     */
    private Long addDepartment(final String deptName, final Long siteID) throws Exception {
        System.out.println("Department " + deptName + " not available...");
        final Hashtable ht1 = new Hashtable();
        ht1.put("DEPTNAME", deptName);
        if (siteID != null) {
            ht1.put("SITEID", siteID);
        }
        boolean deptAdded = false;
        try {
            System.out.println("Trying to add department");
            deptAdded = DBUtilities.getInstance().insertRecord("DepartmentDefinition", ht1);
        } catch (final Exception epn) {
            epn.printStackTrace();
            System.out.println("Error in adding department");
        }

        if (deptAdded) {
            System.out.println("Department successfully added...");
            Criteria deptSelCri = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL);
            deptSelCri = deptSelCri.and(new Criteria(new Column("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
            return (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", deptSelCri, "DEPTID");
        } else {
            System.out.println("Error adding department : " + deptName);
            return null;
        }
    }

}
