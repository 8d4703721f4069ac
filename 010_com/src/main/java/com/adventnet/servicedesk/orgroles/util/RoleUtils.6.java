package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.util.XLSParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class RoleUtils {

    private static Logger logger = Logger.getLogger(RoleUtils.class.getName());
    private SDResourceBundle bnd;

    /*
     * import roles from xls to database
     */
    public String addRolesFromXLS(HttpServletRequest req, String xlsfile, int sheetNo, Sheet xlsSheet, ArrayList headers, Properties importProp) throws Exception {
        logger.log(Level.FINE, " in addRolesFromXLS ");
        String column = null;
        String value = null; //table columns details
        String forward = "step2";

        XLSParser xlsParser = new XLSParser(); //xlsparser object
        if (new File(xlsfile).exists()) { // checking whether the file exists


            BufferedWriter failedRecordsWithError = null; //failed records bwriter obj                

            try {
                //getting failed xls file
                File failedRecords = new File(".." + File.separator + "importxls" + File.separator + "roles" + File.separator + "failedRolesList.xls");

                //writing headers to failed xls file
                WritableWorkbook workbook = Workbook.createWorkbook(failedRecords);
                workbook.createSheet("Failed List", 0);
                WritableSheet excelSheet = workbook.getSheet(0);

                //bwriter to write failed records with the error message
                failedRecordsWithError = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(".." + File.separator + "importxls" + File.separator + "roles" + File.separator + "failedRolesListWithErrors.csv")), "UTF8"));
                String row = null;
                for (int i = 0; i < headers.size(); i++) {
                    Label label = new Label(i, 0, headers.get(i).toString());
                    excelSheet.addCell(label);
                }
                workbook.write();
                workbook.close();

                long failedRecord = 0;
                long rowCount = 0;
                int iterate = 0;

                //check whether to start iterating from the 0th or 1st row of the given sheet
                if (sheetNo > 0) {
                    iterate = 0;
                } else {
                    iterate = 1;
                }

                //rowCount = number of roles to import
                rowCount = xlsParser.getCurrentSheetRowCount(xlsSheet) - 1;
                ArrayList localRow = new ArrayList();

                // The failure workbook written above is reopened as a writable copy so that failed
                // rows can be appended under the header line.
                File xls = new File(".." + File.separator + "importxls" + File.separator + "roles" + File.separator + "failedRolesList.xls");
                Workbook wb = Workbook.getWorkbook(xls);
                WritableWorkbook failedWorkbook = Workbook.createWorkbook(xls, wb);
                WritableSheet failedSheet = failedWorkbook.getSheet(0);
                // This starts at 0, the header row. It is incremented before each write, so
                // failures go to rows 1, 2 and so on, shared across all three failure phases.
                int failedRows = failedSheet.getRows() - 1;

                // This starts at rowCount and is decremented once for every row whose role name
                // could be read, on both the unknown-role path and the normal path. Rows that
                // throw before the role lookup stay counted here and are left out of totalRecords.
                long emptyRowsCount = rowCount;

                DataObject roleDO = DataAccessUtil.getInstance().constructDataObject();
                DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
                DataObject departmentDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                Hashtable regionDO = getRegionDefinition(true);

                // Inverts the region table from id→name to name→id so that sheet values can be
                // looked up by name. If two regions share a name, the one enumerated last wins.
                Map<String, Long> regionHash = new HashMap();
                for (Object entry : regionDO.entrySet()) {
                    Map.Entry<Long, String> ent = (Map.Entry) entry;
                    regionHash.put(ent.getValue(), ent.getKey());
                }

                List<String> mailList = new ArrayList<>();
                Map<Object, String> pkList = new HashMap<>();
                Map<String, Integer> mailRowMap = new HashMap<>(); // used for adding failures encountered while adding all role maps at once

                Row roleRow = null;
                // load the xls sheet 
                for (int j = iterate; j <= rowCount; j++) {
                    try {
                        localRow = xlsParser.getRowFromSheet(xlsSheet, j);//get row details
                        //validate row contents

                        boolean canAdd = false;

                        String roleName = ((String) localRow.get(headers.indexOf(importProp.getProperty("name")))).trim();
                        List<Long> roleDetails = getRoleDetails(roleName);

                        // getRoleDetails returns [org role id, number of non-empty cells the row
                        // must have, entity type code]. For an unknown role all three are -1.
                        long rowsNeeded = roleDetails.get(1); //no. of fields to be added      		

                        if (rowsNeeded == -1) {
                            //no such role exists
                            emptyRowsCount--;
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.nosuchrole") + " " + roleName);
                        }

                        // Each non-empty cell takes one off the required count. The row is
                        // accepted only when the count lands on exactly 0. For a SITE role, which
                        // needs 3, a fourth filled cell gives -1 and the row is rejected with the
                        // wrong-column-count message.
                        for (int k = 0; k < localRow.size(); k++) {
                            if (!((String) localRow.get(k)).isEmpty()) {
                                rowsNeeded--;
                            }
                        }

                        if (rowsNeeded == 0) {
                            canAdd = true;
                        }

                        emptyRowsCount--;

                        Long roleId = -1L;
                        Long siteId = -1L;
                        String eVal = "";

                        if (canAdd) {

                            roleRow = new Row("RoleToUserMapping");

                            String val = "";
                            String in = "";
                            String email = "";
                            Enumeration e = importProp.propertyNames();
                            while (e.hasMoreElements()) {
                                column = (String) e.nextElement();
                                value = (String) importProp.get(column);
                                if (column.equals("mail")) {
                                    email = ((String) localRow.get(headers.indexOf(value))).trim();
                                    // The email is recorded before the entity lookup. A row that
                                    // then fails the switch still leaves its email in mailList,
                                    // but no mapping row is added for it.
                                    mailList.add(email);
                                    // pkList links the new row's RUMID back to its email, and
                                    // mailRowMap links the email to its sheet row. Together they
                                    // let later phases rewrite the original sheet row into the
                                    // failure files. If the same email appears twice, mailRowMap
                                    // keeps the later row index.
                                    pkList.put(roleRow.get("RUMID"), email);
                                    mailRowMap.put(email, j);
                                } else if (column.equals("value")) {
                                    val = ((String) localRow.get(headers.indexOf(value))).trim();
                                } else if (column.equals("in")) {
                                    in = ((String) localRow.get(headers.indexOf(value))).trim();
                                }
                            }

                            roleId = roleDetails.get(0);

                            // The codes come from getRoleDetails. Code 1 (ORG) has no case, so
                            // eVal stays "" when the row reaches parseLong below.
                            switch ((int) roleDetails.get(2).longValue()) { // deciding entity value based on association entity
                                case 2: {
                                    //getting the site id from the sitedo
                                    Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), val, 0, false);
                                    Row ir = siteDO.getRow("SDOrganization", c);

                                    if (ir == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.site") + ": " + val);
                                    }

                                    eVal = String.valueOf(ir.get("ORG_ID"));
                                    break;
                                }
                                case 3: {
                                    if (regionHash.get(val) == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.region") + ": " + val);
                                    }
                                    eVal = String.valueOf(regionHash.get(val));
                                    break;

                                }
                                case 4: {
                                    // A "-" in the site column is turned into null before the site
                                    // lookup.
                                    if (in.equals("-")) {
                                        in = null;
                                    }
                                    //getting the site id from the sitedo
                                    Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), in, 0, false);
                                    Row ir = siteDO.getRow("SDOrganization", c);

                                    if (ir == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.site") + ": " + in);
                                    }

                                    siteId = (Long) ir.get("ORG_ID");

                                    //getting the department id from departmentdo using the site id
                                    Criteria c1 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, 0);
                                    Criteria c2 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), val, 0, false);
                                    ir = departmentDO.getRow("DepartmentDefinition", c1.and(c2));

                                    if (ir == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.department") + " :" + in + ", " + val);
                                    }

                                    eVal = String.valueOf(ir.get("DEPTID"));
                                }
                            }

                            roleRow.set("ROLEID", roleId);
                            roleRow.set("ENTITYVALUE", Long.parseLong(eVal));
                            roleDO.addRow(roleRow);
                        } else {
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.wrongcolumncount"));
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, " in addRolesFromXLS : exception " + e.getMessage());
                        failedRows++;
                        failedRecord++;
                        // The row is re-read from the sheet because localRow may be stale or
                        // partly built when the exception was thrown.
                        ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, j);

                        for (int i = 0; i < failedRow.size(); i++) {
                            Label label = new Label(i, failedRows, failedRow.get(i).toString());
                            failedSheet.addCell(label);

                            // Cells are joined with commas for the CSV line under the numbered
                            // error message. The buffer is reset after each failure.
                            if (row != null) {
                                row = row + "," + failedRow.get(i).toString();
                            } else {
                                row = failedRow.get(i).toString();
                            }
                        }

                        if (row != null) {
                            failedRecordsWithError.write(failedRecord + ") " + e.getMessage() + "\n" + row + "\n");
                        }
                        row = null;
                    }
                }

                // This is the second phase. Emails are resolved to user ids in one query after all
                // rows are parsed, rather than one lookup per row.
                Map<String, Long> userIdList = getUserIdList(mailList);
                Iterator it = roleDO.getRows("RoleToUserMapping");
                List<Row> rowsToDelete = new ArrayList<>();

                while (it.hasNext()) {
                    roleRow = (Row) it.next();
                    Object pk = roleRow.get("RUMID");
                    try {
                        if (userIdList.get(pkList.get(pk)) != null) {
                            roleRow.set("USERID", userIdList.get(pkList.get(pk)));
                        } else {
                            // The row is queued before the throw so it is still removed even
                            // though the rest is handled in the catch. Deletion waits until the
                            // iteration over roleDO is finished.
                            rowsToDelete.add(roleRow);
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.nosuchemail") + ": " + pkList.get(pk));
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, " in addRolesFromXLS, exception : " + e.getMessage());
                        failedRows++;
                        failedRecord++;
                        ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, mailRowMap.get(pkList.get(pk)));

                        for (int i = 0; i < failedRow.size(); i++) {
                            Label label = new Label(i, failedRows, failedRow.get(i).toString());
                            failedSheet.addCell(label);

                            if (row != null) {
                                row = row + "," + failedRow.get(i).toString();
                            } else {
                                row = failedRow.get(i).toString();
                            }
                        }

                        if (row != null) {
                            failedRecordsWithError.write(failedRecord + ") " + e.getMessage() + "\n" + row + "\n");
                        }
                        row = null;
                    }
                }

                for (Row r : rowsToDelete) {
                    roleDO.deleteRow(r);
                }

                // This is the third phase. It rejects mappings that already exist or that repeat
                // within this import, and it removes those rows from roleDO itself.
                Map errorMap = validateBusinessLogic(roleDO);

                if (errorMap != null && errorMap.size() > 0) {
                    for (Object pk : errorMap.keySet()) {
                        logger.log(Level.SEVERE, " in addRolesFromXLS : exception " + errorMap.get(pk));
                        failedRows++;
                        failedRecord++;
                        ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, mailRowMap.get(pkList.get(pk)));

                        for (int i = 0; i < failedRow.size(); i++) {
                            Label label = new Label(i, failedRows, failedRow.get(i).toString());
                            failedSheet.addCell(label);

                            if (row != null) {
                                row = row + "," + failedRow.get(i).toString();
                            } else {
                                row = failedRow.get(i).toString();
                            }
                        }

                        if (row != null) {
                            failedRecordsWithError.write(failedRecord + ") " + errorMap.get(pk) + "\n" + row + "\n");
                        }
                        row = null;
                    }
                }

                // Only rows that passed all three phases are still in roleDO here.
                MDHSettings.getInstance().addAllHelpdeskData(roleDO);

                ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Imported Orgroles from XLS", "", 2, 1);

                localRow = null;
                failedRecordsWithError.flush();
                failedWorkbook.write();
                failedWorkbook.close();

                // For sheets read from row 0, this adds one so rowCount equals the number of rows
                // read, for example 5 for a 5-row sheet.
                if (sheetNo > 0) {
                    rowCount++;
                }
                req.setAttribute("totalRecords", new Long(rowCount - emptyRowsCount));
                req.setAttribute("successRecords", new Long(rowCount - failedRecord - emptyRowsCount));
                req.setAttribute("failedRecords", new Long(failedRecord));
            } catch (Exception e) {
                e.printStackTrace();
                String str = bnd.getString("sdp.inventory.importAssetAction.parseFailure");

                if (e != null) {
                    str = e.toString();
                }
                req.setAttribute("operation_failed", e);
                forward = "step2";
            } finally {
                if (failedRecordsWithError != null) {
                    failedRecordsWithError.close();
                }
            }
            // This also runs after the outer catch, so whenever the file exists the result is
            // step3. A failure is only signalled through the operation_failed attribute.
            forward = "step3";
        } else //the input file doesn't exist
        {
            req.setAttribute("operation_failed", "File not found error");
            forward = "step2";
            if (req.getParameter("forwardTo") != null) {
                req.setAttribute("forwardTo", "true");
            }
        }
        return forward;
    }

//fetch the role name from role id
    public String getRoleNameFromId(Long roleId) {
        // Defaults to the id as text. isRoleExist relies on this to detect a missing role.
        String roleName = roleId + "";
        try {
            DataObject roleDo = getRoleDOFromCache();

            Criteria c = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"), roleId, 0, false);
            Row r = roleDo.getRow("RoleDefinition", c);

            if (r != null) {
                roleName = (String) r.get("ROLENAME");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleName;
    }

//check for role existence
    public boolean isRoleExist(Long roleId) {
        if (roleId != null) {
            // A missing role makes getRoleNameFromId return the id as text. This means a role
            // whose name equals its own id text also reports false.
            return !((roleId + "").equals(getRoleNameFromId(roleId)));
        }
        return false;
    }

//fetch role details from its name
    private List<Long> getRoleDetails(String roleName) {
        List<Long> result = new ArrayList<>();
        logger.log(Level.FINE, " in getRoleDetails ");

        try {
            DataObject roleDO = getRoleDOFromCache();
            Join j = new Join("OrgRoles", "RoleDefinition", new String[]{"ORGROLEID"}, new String[]{"ROLEID"}, 2);
            Criteria c = new Criteria(Column.getColumn("RoleDefinition", "ROLENAME"), roleName, 0, false);
            Row r = roleDO.getRow("OrgRoles", c, j);
            if (r == null) {
                throw new Exception();
            }

            result.add((Long) r.get("ORGROLEID"));

            String eType = (String) r.get("ASSOCIATEDENTITY");

            // The second value is the required cell count and the third is the entity code that
            // the import switch reads. ORG needs 2 cells with code 1, SITE needs 3 with code 2,
            // REGION needs 3 with code 3, and DEPARTMENT needs 4 with code 4.
            if (eType.equals("ORG")) {
                result.add(2L);
                result.add(1L);
            } else if (eType.equals("SITE")) {
                result.add(3L);
                result.add(2L);
            } else if (eType.equals("REGION")) {
                result.add(3L);
                result.add(3L);
            } else if (eType.equals("DEPARTMENT")) {
                result.add(4L);
                result.add(4L);
            }
        } catch (Exception e) {
            // Any failure, including a role not found, yields [-1, -1, -1]. The caller checks
            // index 1 for -1.
            result.add(-1L); //setting role id to -1 since no such role exists
            result.add(-1L); //setting required count to -1 since no such role exists
            result.add(-1L); //setting entity type to -1 since no such role exists
        }
        return result;
    }

// used to fetch roles from cache ; lowers the no. of queries to db
    public DataObject getRoleDOFromCache() {
        logger.log(Level.FINE, " in getRoleDoFromCache ");

        DataObject roleDO = null;
        try {
            roleDO = (DataObject) CacheUtil.getFromCache("ROLEDETAILS");

            // An empty cached object is treated like a miss and reloaded. The cache entry is
            // registered against the three tables it reads.
            if (roleDO == null || roleDO.isEmpty()) {
                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleDefinition"));
                Join j1 = new Join("RoleDefinition", "OrgRoles", new String[]{"ROLEID"}, new String[]{"ORGROLEID"}, 1);
                Join j2 = new Join("RoleDefinition", "RoleToUserMapping", new String[]{"ROLEID"}, new String[]{"ROLEID"}, 1);
                sql.addJoin(j1);
                sql.addJoin(j2);
                sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
                sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
                sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));

                roleDO = DataAccessUtil.getInstance().get(sql);

                List tableNames = new ArrayList();
                tableNames.add("OrgRoles");
                tableNames.add("RoleDefinition");
                tableNames.add("RoleToUserMapping");
                CacheUtil.addToCache("ROLEDETAILS", roleDO, tableNames);
            } else {
                logger.log(Level.FINE, " got roleDO from existing cache!! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleDO;
    }

    private Map<String, Long> getUserIdList(List<String> mailList) throws Exception {
        Map<String, Long> userIdMap = new HashMap<>();

        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("AaaUser"));

        String[] baseTableColumns1 = new String[]{"USER_ID"};
        String[] referencedTableColumns1 = new String[]{"USER_ID"};
        Join join1 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join1);

        String[] baseTableColumns2 = new String[]{"CONTACTINFO_ID"};
        String[] referencedTableColumns2 = new String[]{"CONTACTINFO_ID"};
        Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);
        // With an empty list no criteria is set, so every user is loaded.
        if (mailList != null && mailList.size() > 0) {
            sqImpl.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), mailList.toArray(new String[mailList.size()]), 8, false));
        }

        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
        if (dO.containsTable("AaaUser")) {
            Iterator i = dO.getRows("AaaUser");
            while (i.hasNext()) {
                Row aaaUserRow = (Row) i.next();
                Row intermediateRow = dO.getRow("AaaUserContactInfo", aaaUserRow, join1);
                // Users with no contact info row are skipped. The map is keyed by EMAILID exactly
                // as stored, and callers look it up with the trimmed sheet text.
                if (intermediateRow != null) {
                    Row aaaContactInfoRow = dO.getRow("AaaContactInfo", intermediateRow, join2);
                    userIdMap.put((String) aaaContactInfoRow.get("EMAILID"), (Long) aaaUserRow.get("USER_ID"));
                }
            }
        }
        return userIdMap;
    }

    /**
     * Checks each new mapping by role and entity value. A match in the cached existing mappings is
     * reported as a conflict. A match against an earlier row of this same import is reported as a
     * duplicate. The result maps RUMID to a message, and the failing rows are deleted from dobj.
     */
    private Map<Object, String> validateBusinessLogic(DataObject dobj) throws Exception {
        logger.log(Level.FINE, " in validateBusinessLogic ");

        DataObject roleDO = getRoleDOFromCache();
        DataObject tempDO = DataAccessUtil.getInstance().constructDataObject();
        Map<Object, String> errorMap = new HashMap<>();
        Iterator it = dobj.getRows("RoleToUserMapping");
        while (it.hasNext()) {
            Row r = (Row) it.next();
            Object pk = r.get("RUMID");
            Long roleId = (Long) r.get("ROLEID");
            Long userId = (Long) r.get("USERID");
            Long eVal = (Long) r.get("ENTITYVALUE");

            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, 0);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), eVal, 0);

            Row rr = roleDO.getRow("RoleToUserMapping", c1.and(c2));

            if (rr != null) {
                errorMap.put(pk, bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
                continue;
            }

            rr = tempDO.getRow("RoleToUserMapping", c1.and(c2));

            if (rr != null) {
                errorMap.put(pk, bnd.getString("sdp.admin.orgrole.messages.failure.duplicateentry"));
                continue;
            }

            // Only rows that passed both checks are added, so a later identical row is reported as
            // a duplicate of the first accepted one.
            tempDO.addRow(r);
        }

        Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "RUMID"), errorMap.keySet().toArray(), 8);
        dobj.deleteRows("RoleToUserMapping", c);

        return errorMap;
    }

}
