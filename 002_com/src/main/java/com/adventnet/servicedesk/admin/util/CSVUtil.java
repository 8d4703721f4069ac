/*
 * Imports requesters from uploaded CSV files and resolves the departments they belong to. The
 * header line is read on its own, or kept on disk for later steps, and then each data line becomes
 * a RequesterDefForm by matching column indices chosen on the import form. Each form either adds a
 * new user or updates the user already found by login name or email, and the outcome of every line
 * is counted. A second path builds the same form from a Properties column mapping, and the
 * department lookups find or add a department for a site. The only shared state is the lazily made
 * single instance and a logger.
 */
package com.adventnet.servicedesk.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.form.ConfirmImportForm;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

public class CSVUtil {
          /**
           * Only the department lookups at the end write to this logger; the import traces to
           * standard output instead.
           */
          private static Logger logger = Logger.getLogger(CSVUtil.class.getName());

        /**
         * Set on the first getInstance call and returned by later ones. The class has no
         * per-instance fields, so every method behaves the same on any instance.
         */
        private static CSVUtil csvUtil = null;

        /**
         * Method to get the instance of this util class
         */
        public static CSVUtil getInstance() throws Exception {
                if (csvUtil == null) {
                        csvUtil = new CSVUtil();
                }
                return csvUtil;
        }

        /**
         * Method to get only the columns present in the CSVFile
         */
        public Vector getHeadersFromCSV(InputStream stream) throws Exception {
                // The stream is decoded in the platform's default charset. Only the first line is
                // read, and the finally block closes the reader even when that read throws, so the
                // caller then gets only the exception.
                CSVReader reader = new CSVReader(new InputStreamReader(stream));
                Vector headers = new Vector();
                try {
                        headers.addAll(reader.getAllFieldsInLine());
                }
                finally {
                        reader.close();
                }
                return headers;
        }

        /** Keeps an uploaded file in the given folder under a new name (prefix, .csv) for the import's later steps. */
        public java.io.File keepUpload(org.apache.struts.upload.FormFile file, java.io.File dir, String prefix) throws Exception {
                // The result of mkdirs is ignored, because it is also false when the folder
                // already exists. A folder that cannot be made shows up as an exception from
                // createTempFile.
                dir.mkdirs();
                // createTempFile puts generated characters between the prefix and ".csv" and makes
                // the empty file at once. The Java API rejects a prefix shorter than three
                // characters with IllegalArgumentException.
                java.io.File kept = java.io.File.createTempFile(prefix, ".csv", dir);
                try (InputStream in = file.getInputStream()) {
                        // REPLACE_EXISTING is needed because createTempFile has already made the
                        // target. Without it Files.copy would throw FileAlreadyExistsException.
                        java.nio.file.Files.copy(in, kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                return kept;
        }

        /** The columns of the CSV file's first line, read in the given encoding (none given: the platform's). */
        public Vector getHeadersFromCSV(InputStream stream, String encoding) throws Exception {
                // A null or empty encoding falls back to the one-argument version, so both paths
                // read the header line in the same way.
                if (encoding == null || encoding.length() == 0) {
                        return getHeadersFromCSV(stream);
                }
                // An unknown encoding name makes the InputStreamReader constructor throw before
                // the CSVReader exists, so nothing is left open to close.
                CSVReader reader = new CSVReader(new InputStreamReader(stream, encoding));
                Vector headers = new Vector();
                try {
                        headers.addAll(reader.getAllFieldsInLine());
                }
                finally {
                        reader.close();
                }
                return headers;
        }

        /**
         * Method used to import necessary data from the CSVFile
         */
        public Hashtable importDataFromCSV(InputStream stream, ConfirmImportForm cif) throws Exception {
                // Filled at the end with the counts as strings under ADDED, FAILED, UPDATED,
                // TOTAL, NAME_UNAVAILABLE and UNKNOWN_ERROR.
                Hashtable addition_details = new Hashtable();
                int addSuccess = 0;
                int updateSuccess = 0;
                int addFailure = 0;
                int totalEntries = 0;
                int nameUnavailable = 0;
                int duplicateLoginName = 0;
                int unknownError = 0;
                CSVReader reader = new CSVReader(new InputStreamReader(stream));
                // Each of these ten form values is a column index held as text. Integer.parseInt
                // throws on null, empty or non-numeric text, so all ten must be numbers. An index
                // of -1 never equals a column position, so that field is skipped.
                int ifn = Integer.parseInt(cif.getFirstName());
                int iln = Integer.parseInt(cif.getLastName());
                int iemp = Integer.parseInt(cif.getEmpId());
                int iemail = Integer.parseInt(cif.getEmailId());
                int iphone = Integer.parseInt(cif.getPhone());
                int imobile = Integer.parseInt(cif.getMobile());
                int idept = Integer.parseInt(cif.getDepartment());
                int ijobTitle = Integer.parseInt(cif.getJobTitle());
                int iusername = Integer.parseInt(cif.getUserName());
                int ipassword = Integer.parseInt(cif.getPassword());
                System.out.println("iusername :: "+iusername);
                System.out.println("ipassword :: "+ipassword);
                // The optional user-defined field mappings default to -2, which no column position
                // j (0 or more) can equal. An unmapped field therefore never takes a value.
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
                System.out.println("uc1 : "+cif.getUdf_char1());
                System.out.println("uc2 : "+cif.getUdf_char2());
                System.out.println("uc3 : "+cif.getUdf_char3());
                System.out.println("uc4 : "+cif.getUdf_char4());
                System.out.println("uc5 : "+cif.getUdf_char5());
                System.out.println("uc6 : "+cif.getUdf_char6());
                System.out.println("ul1 : "+cif.getUdf_long1());
                System.out.println("ul2 : "+cif.getUdf_long2());
                System.out.println("ud1 : "+cif.getUdf_date1());
                System.out.println("ud2 : "+cif.getUdf_date2());
                // Only a non-empty mapping is parsed. A blank one keeps the -2 default rather than
                // making parseInt throw.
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
                Vector headers = new Vector();
                System.out.println("Before headers...");
                try {
                        // The first line is taken as the header and is never imported. The headers
                        // are used only as labels in the per-column trace, and a failed read
                        // closes the reader and rethrows.
                        headers.addAll(reader.getAllFieldsInLine());
                }
                catch (Exception ettn) {
                        ettn.printStackTrace();
                        reader.close();
                        throw ettn;
                }
                System.out.println("iterating...");
                try {
                // The loop ends normally only when the reader signals end of input with
                // EOFException. Any exception thrown outside the inner try reaches the outer
                // catch, which closes the reader and aborts the import.
                while (true) {
                        Vector data = null;
                        try {
                                data = reader.getAllFieldsInLine();
                                // The trace prints a copy of the line with the mapped password
                                // column replaced, so the data vector itself keeps the real value.
                                Vector shown = new Vector(data);
                                if (ipassword >= 0 && ipassword < shown.size()) {
                                        shown.set(ipassword, "****");
                                }
                                System.out.println("line: "+totalEntries+" :: "+shown);
                        }
                        catch (EOFException eof) {
                                System.out.println("Inside eof exception");
                                reader.close();
                                break;
                        }
                        catch (Exception ettn) {
                                // A line that cannot be read counts once each in UNKNOWN_ERROR,
                                // FAILED and TOTAL, and processing moves on to the next line.
                                System.out.println("Inside general exception.  Continuing...");
                                ettn.printStackTrace();
                                unknownError++;
                                addFailure++;
                                totalEntries++;
                                continue;
                        }
                        // A fresh form is built for every line. Its department starts as "None"
                        // and its site comes from the import form, so a line without a department
                        // column still has both set.
                        RequesterDefForm rdf = new RequesterDefForm();
                        rdf.setDeptName("None");
                        rdf.setSite(cif.getSiteId());
                        String firstName = null;
                        String lastName = null;
                        boolean isUserAlreadyAvailable = false;
                        // Each column position goes through the else-if chain in order, so a
                        // position mapped to two chain fields feeds only the earlier one (employee
                        // id first). The username and password checks below are a separate if, so
                        // a column can feed both a chain field and the login.
                        for (int j = 0; j < data.size(); j++) {
                                String strData = (String) data.get(j);
                                // A line may have more fields than the header, and then the label
                                // is null.
                                String head = j < headers.size() ? (String) headers.get(j) : null;
                                // the password column is masked in the trace output
                                System.out.println("j : "+j+" strData : "+(j == ipassword ? "****" : strData)+" head : "+head);
                                if (j == iemp) {
                                        System.out.println("assigning empid as : "+strData);
                                        rdf.setEmployeeID(strData);
                                }
                                else if (j == ifn) {
                                        System.out.println("assigning first name as : "+strData);
                                        firstName = strData;
                                        // An empty first name is replaced with a placeholder and
                                        // counted in NAME_UNAVAILABLE, so the full name is never
                                        // blank for that reason.
                                        if ((firstName == null) || firstName.equals("")) {
                                                System.out.println("First name is empty.  So adding a dummy entry");
                                                nameUnavailable++;
                                                firstName = "Name Not Provided";
                                        }
                                        // The full name is set when the later of the two name
                                        // columns is reached. With first=0 and last=1, column 0
                                        // waits and column 1 sets "Ann Lee"; with first=2 and
                                        // last=1, column 1 waits and column 2 sets it. Without a
                                        // last-name mapping the first name alone is used.
                                        if (iln != -1) {
                                                System.out.println("the last name part is assigned");
                                                if (iln < ifn) {
                                                        System.out.println("last name is already got.");
                                                        rdf.setFullName(firstName+" "+lastName);
                                                }
                                                else {
                                                        System.out.println("Name will get set in the last name part");
                                                }
                                        }
                                        else {
                                                System.out.println("the last name part is not assigned");
                                                rdf.setFullName(firstName);
                                        }
                                }
                                else if (j == iln) {
                                        System.out.println("assigning last name as : "+strData);
                                        lastName = strData;
                                        // This is the mirror of the first-name case. When the
                                        // last-name column comes at or after the first-name
                                        // column, the first name is already known here. A line
                                        // that stops before the later column leaves the full name
                                        // unset.
                                        if (iln >= ifn) {
                                                System.out.println("First name is already got");
                                                rdf.setFullName(firstName+" "+lastName);
                                        }
                                        else {
                                                System.out.println("Name will be set in the first name part");
                                        }
                                }
                                else if (j == iemail) {
                                        System.out.println("assigning email as : "+strData);
                                        rdf.setEmail(strData);
                                }
                                else if (j == iphone) {
                                        System.out.println("assigning phone as : "+strData);
                                        rdf.setPhone(strData);
                                }
                                else if (j == imobile) {
                                        System.out.println("assigning mobile as : "+strData);
                                        rdf.setMobile(strData);
                                }
                                else if (j == idept) {
                                        // A blank department keeps "None". Otherwise the
                                        // department is looked up by name alone, with no site
                                        // filter, and its id as text is stored in the form's
                                        // department-name field.
                                        if ((strData == null) || strData.equals("")) {
                                                System.out.println("Department name is left empty");
                                                rdf.setDeptName("None");
                                        }
                                        else {
                                                System.out.println("Department name is given");
                                                Criteria c1 = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), strData, QueryConstants.EQUAL);
                                                Long deptId = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", c1, "DEPTID");
                                                // A missing department is inserted and then read
                                                // back by the same criteria. An exception from the
                                                // insert is only printed, so it is treated like a
                                                // false return and the form falls back to "None".
                                                if (deptId == null) {
                                                        System.out.println("Department not available...");
                                                        Hashtable ht1 = new Hashtable();
                                                        ht1.put("DEPTNAME", strData);
                                                        boolean deptAdded = false;
                                                        try {
                                                                System.out.println("Trying to add department");
                                                                deptAdded = DBUtilities.getInstance().insertRecord("DepartmentDefinition", ht1);
                                                        }
                                                        catch (Exception epn) {
                                                                epn.printStackTrace();
                                                                System.out.println("Error in adding department");
                                                        }
                                                        if (deptAdded) {
                                                                System.out.println("Department successfully added...");
                                                                deptId = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", c1, "DEPTID");
                                                        }
                                                        else {
                                                                System.out.println("Error adding department : "+strData);
                                                        }
                                                }
                                                if (deptId == null) {
                                                        rdf.setDeptName("None");
                                                }
                                                else {
                                                        rdf.setDeptName(deptId+"");
                                                }
                                        }

                                }
                                 else if (j == ijobTitle) {
                                        System.out.println("assigning jobTitle as : "+strData);
                                        rdf.setJobTitle(strData);
                                }
                                else if (j == iu_c1) {
                                        System.out.println("assigning udf_char1 as : "+strData);
                                        rdf.setUdfName3(strData);
                                }
                                else if (j == iu_c2) {
                                        System.out.println("assigning udf_char2 as : "+strData);
                                        rdf.setUdfName4(strData);
                                }
                                else if (j == iu_c3) {
                                        System.out.println("assigning udf_char3 as : "+strData);
                                        rdf.setUdfName5(strData);
                                }
                                else if (j == iu_c4) {
                                        System.out.println("assigning udf_char4 as : "+strData);
                                        rdf.setUdfName6(strData);
                                }
                                else if (j == iu_c5) {
                                        System.out.println("assigning udf_char5 as : "+strData);
                                        rdf.setUdfName7(strData);
                                }
                                else if (j == iu_c6) {
                                        System.out.println("assigning udf_char6 as : "+strData);
                                        rdf.setUdfName8(strData);
                                }
                                else if (j == iu_l1) {
                                        System.out.println("assigning udf_int1 as : "+strData);
                                        rdf.setUdfName1(strData);
                                }
                                else if (j == iu_l2) {
                                        System.out.println("assigning udf_int2 as : "+strData);
                                        rdf.setUdfName2(strData);
                                }
                                else if (j == iu_d1) {
                                        System.out.println("assigning udf_date1 as : "+strData);
                                        rdf.setUdfName9(strData);
                                }
                                else if (j == iu_d2) {
                                        System.out.println("assigning udf_date2 as : "+strData);
                                        rdf.setUdfName10(strData);
                                }
                                // Login name and password are applied only when this is not an
                                // asset build. In an asset build those columns are ignored, and
                                // only a matching email can route the line to an update.
                                if(!ServiceDeskUtil.getInstance().isAssetBuild())
                                {
                                if (j == iusername) {
                                    // A login name that matches an existing login switches the
                                    // line to updating that user's id. Otherwise the name is set
                                    // on the form so that a new login is created with it.
                                    Criteria c2 = new Criteria(new Column("AaaLogin", "NAME"), strData, QueryConstants.EQUAL,false);
                                    Long userId = (Long) DBUtilities.getInstance().getResultObject("AaaLogin", c2, "USER_ID");
                                    if (userId == null) {
                                        rdf.setUserName(strData);
                                    }
                                    else {
                                        isUserAlreadyAvailable = true;
                                        rdf.setUserID(userId+"");
                                    }
                                } else if(j == ipassword){
                                    rdf.setUserPwd(strData);
                                }
                                }
                        }
                        String emailAddress = rdf.getEmail();
                        // An email lookup is tried only when the login name found no user. A match
                        // by email also turns the line into an update of that user.
                        if ((!isUserAlreadyAvailable) && (emailAddress != null) && !emailAddress.equals("")) {
                                Long userId = UserAdminUtil.getInstance().getUserId(emailAddress);
                                if (userId != null) {
                                        isUserAlreadyAvailable = true;
                                        rdf.setUserID(userId+"");
                                }
                        }
                        if (!isUserAlreadyAvailable) {
                                try {
                                        // New users get the role "SDCrew" only when the import
                                        // form's user type is exactly that string. Any other
                                        // value, null included, gives "SDUser".
                                        DataObject dObject = UserAdminUtil.getInstance().addUserDetails(rdf, "SDCrew".equals(cif.getUserType()) ? "SDCrew" : "SDUser", false);
                                        // The add is counted before the notification step. If
                                        // mailing then throws, the catch also counts a failure, so
                                        // that line appears in both ADDED and FAILED.
                                        addSuccess++;
                                        if (NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
                                    		// The login-information mail takes the new user's id
                                    		// from the first AaaUser row that the add returned,
                                    		// together with the name, email and password values
                                    		// from the form.
                                    		Long userID = (Long) dObject.getFirstRow("AaaUser").get("USER_ID");
                                    		String email = rdf.getEmail();
                                            String userName = rdf.getUserName();
                                            String userPwd = rdf.getUserPwd();
                                            String fullName = rdf.getFullName();
                                            HashMap ht = new HashMap();
                                            ht.put("userID", userID);
                                            ht.put("email", email);
                                            ht.put("userName", userName);
                                            ht.put("userPwd", userPwd);
                                            ht.put("fullName", fullName);
                                            NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
                                		}
                                }
                                catch (Exception ettn) {
                                        System.out.println("Error when adding.  Continuing");
                                        ettn.printStackTrace();
                                        addFailure++;
                                }
                        }
                        else {
                                try {
                                        // Existing users are always saved as "SDUser", whatever
                                        // user type the import form holds.
                                        UserAdminUtil.getInstance().saveUserDetails(rdf, "SDUser");
                                        updateSuccess++;
                                }
                                catch (Exception epn) {
                                        System.out.println("Error in updating... Continuing");
                                        epn.printStackTrace();
                                        addFailure++;
                                }
                        }
                        // Every line that reaches this point counts toward TOTAL, whether it
                        // succeeded or failed. Together with the unreadable lines, TOTAL is the
                        // number of data lines after the header.
                        totalEntries++;
                }
                }
                catch (Exception ettn) {
                        reader.close();
                        throw ettn;
                }
                // With five data lines of which three were added, one was updated and one could
                // not be read, the table holds ADDED 3, UPDATED 1, FAILED 1, UNKNOWN_ERROR 1 and
                // TOTAL 5.
                addition_details.put("ADDED", addSuccess+"");
                addition_details.put("FAILED", addFailure+"");
                addition_details.put("UPDATED", updateSuccess+"");
                addition_details.put("TOTAL", totalEntries+"");
                addition_details.put("NAME_UNAVAILABLE", nameUnavailable+"");
                addition_details.put("UNKNOWN_ERROR", unknownError+"");
                System.out.println("addition_details :: "+addition_details);
                return addition_details;
        }

        /**
         * A requester's form from a line of the file: userMapping names, for each of the import's fields
         * (firstName, lastName, emailId, phone, mobile, jobTitle, empId, userName, password), the index of
         * the column that holds it ("-1" or none: not mapped); an empty value is left unset.
         */
        public RequesterDefForm updateReqForm(Properties userMapping, Vector data) throws Exception {
                RequesterDefForm rdf = new RequesterDefForm();
                // Unlike the import loop, no site is set and no department is looked up here, so
                // the department stays "None".
                rdf.setDeptName("None");
                String firstName = csvValue(userMapping, "firstName", data);
                String lastName = csvValue(userMapping, "lastName", data);
                // The name parts are joined only when both are present. "Ann" with no last name
                // gives "Ann", "Ann" and "Lee" give "Ann Lee", and neither gives the placeholder
                // name.
                String name = firstName == null ? lastName : (lastName == null ? firstName : firstName + " " + lastName);
                rdf.setFullName(name == null ? "Name Not Provided" : name);
                rdf.setEmail(csvValue(userMapping, "emailId", data));
                rdf.setPhone(csvValue(userMapping, "phone", data));
                rdf.setMobile(csvValue(userMapping, "mobile", data));
                rdf.setJobTitle(csvValue(userMapping, "jobTitle", data));
                rdf.setEmployeeID(csvValue(userMapping, "empId", data));
                rdf.setUserName(csvValue(userMapping, "userName", data));
                rdf.setUserPwd(csvValue(userMapping, "password", data));
                return rdf;
        }

        private String csvValue(Properties userMapping, String field, Vector data) {
                String column = userMapping.getProperty(field);
                // A mapping that is absent, "-1", or past the end of a short line yields null, so
                // short lines leave fields unset. A non-numeric mapping makes parseInt throw.
                if (column == null || "-1".equals(column) || Integer.parseInt(column) >= data.size()) {
                        return null;
                }
                String value = (String) data.get(Integer.parseInt(column));
                // A blank cell becomes null, so a blank value and an unmapped column look the same
                // to the caller.
                return "".equals(value) ? null : value;
        }

        /** Id (as text) of the named department of the named site, added when missing; "None" when neither is named, null when the site is unknown. */
        public String getDepartmentID(String deptName, String siteName) throws Exception {
                // Passing a null account skips the account join, so the site is matched by name
                // among all sites.
                return getDepartmentID(deptName, siteName, null);
        }

        /** As getDepartmentID(deptName, siteName), the site looked up among the sites of the given account when one is given. */
        public String getDepartmentID(String deptName, String siteName, String accountId) throws Exception {
                Long siteID = null;
                if (siteName != null) {
                        // SiteDefinition is inner-joined to SDOrganization on SITEID = ORG_ID and
                        // filtered by the organization's name. This makes the site name the
                        // organization's NAME column.
                        SelectQuery query = new SelectQueryImpl(Table.getTable("SiteDefinition"));
                        query.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
                        query.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
                        Criteria siteCri = new Criteria(Column.getColumn("SDOrganization", "NAME"), siteName, QueryConstants.EQUAL, false);
                        if (accountId != null) {
                                // With an account id, the join also requires an AccountSiteMapping
                                // row for that account. Long.valueOf throws NumberFormatException
                                // when accountId is not numeric.
                                query.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
                                siteCri = siteCri.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), Long.valueOf(accountId), QueryConstants.EQUAL));
                        }
                        query.setCriteria(siteCri);
                        DataObject siteDO = DataAccessUtil.getInstance().get(query);
                        // An empty result means no site of that name (within the account) exists.
                        // Null is returned before any department is looked up or added.
                        if (!siteDO.containsTable("SiteDefinition")) {
                                logger.info("Site " + siteName + " not available");
                                return null;
                        }
                        // When several sites match, the first returned row supplies the site id.
                        siteID = (Long) siteDO.getFirstValue("SiteDefinition", "SITEID");
                }
                // With no department name, an unnamed site gives "None", while a named site uses
                // its "General" department, which is created below if it is missing.
                if (deptName == null) {
                        if (siteName == null) {
                                return "None";
                        }
                        deptName = "General";
                }
                Criteria deptSelCri = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL, false);
                // The department is matched by both name and the resolved site id, so the same
                // department name can exist once per site.
                deptSelCri = deptSelCri.and(new Criteria(new Column("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
                Long deptID = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", deptSelCri, "DEPTID");
                if (deptID == null) {
                        // A missing department is added to that site, and the id read back after
                        // the insert is returned as text.
                        deptID = addDepartment(deptName, siteID);
                }
                return deptID == null ? null : deptID.toString();
        }

        /** Adds a department of that name to the site (none: no site); its id, or null when the insert fails. */
        public Long addDepartment(String deptName, Long siteID) throws Exception {
                Hashtable ht1 = new Hashtable();
                ht1.put("DEPTNAME", deptName);
                if (siteID != null) {
                        ht1.put("SITEID", siteID);
                }
                // insertRecord reports failure by returning false. That case is logged and returns
                // null, which getDepartmentID in turn returns as null.
                if (!DBUtilities.getInstance().insertRecord("DepartmentDefinition", ht1)) {
                        logger.info("Error adding department : " + deptName);
                        return null;
                }
                // The new row is read back by the same name and site to get its generated id. If
                // several rows match, which one getResultObject returns is up to that utility.
                Criteria deptSelCri = new Criteria(new Column("DepartmentDefinition", "DEPTNAME"), deptName, QueryConstants.EQUAL);
                deptSelCri = deptSelCri.and(new Criteria(new Column("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
                return (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", deptSelCri, "DEPTID");
        }
}
