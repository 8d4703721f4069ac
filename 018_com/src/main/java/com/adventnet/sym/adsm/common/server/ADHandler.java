/*
 * Imports directory users into the local user and CI store for one domain, then optionally
 * reconciles users that have since vanished from the directory. processInformation checks that the
 * server is reachable, collects user identifiers either from selected OUs or from a
 * comma-separated login list, and places them in a shared static pending list. It then drains that
 * list by calling addADUsers on its head until the list is empty. addADUsers fetches one user's
 * attributes, builds a TechnicianDefForm, adds or updates the user, records its object GUID, and
 * may recurse to import the user's manager by distinguished name. The counters, mapping flags and
 * pending list are static fields shared by every call, so processInformation must reset them
 * before its loop and each addADUsers call must remove its user from the list.
 */
package com.adventnet.sym.adsm.common.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.setup.util.SDADMappingUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class declares no run method and every member is static, so all work runs on the caller's
 * thread.
 */
public class ADHandler extends Thread {

    /**
     * Starts true and is set false only when the build is not an asset build; it is never set back
     * to true. It selects between the CMDBUtil update path and sdpBridge, and whether
     * service-request approval is looked up.
     */
    private static boolean isAssetExplorer = true;
    private static Logger logger = Logger.getLogger(ADHandler.class.getName());
    /**
     * addFailure counts failed adds, failed updates, users whose attributes could not be read, and
     * users that hit the outer catch in addADUsers.
     */
    private static int addSuccess = 0;
    private static int addFailure = 0;
    private static int updateSuccess = 0;
    /**
     * Counts users whose attribute lookup returned something or returned nothing, but not users
     * that ended in addADUsers' outer catch, so TOTAL can be lower than ADDED + UPDATED + FAILED.
     */
    private static int totalEntries = 0;
    /**
     * Progress reporter for the caller; when null, every progress update in both methods is
     * skipped.
     */
    private static RequestersCountUpdater rcUpdater = null;
    /**
     * These three flags are derived from the field mapping in processInformation and read by
     * addADUsers for each user.
     */
    private static Boolean officeEnabledForImport = false;
    private static Boolean deptEnabledForImport = false;
    private static Boolean moveAssetsAlso = false;
    private static String accountName = null;
    /**
     * Created by reflection only for non-asset builds; addADUsers uses it only when
     * isAssetExplorer is false.
     */
    private static AeSdpBridgeInterface sdpBridge = null;
    /**
     * Pending queue of user identifiers. The import loop always takes index 0, so each addADUsers
     * call must remove that entry or the loop would retry the same user without end.
     */
    private static ArrayList usersList = null;
    /**
     * Set when an explicit login list is given and cleared in processInformation's finally block;
     * while set, deleted-user sync is skipped.
     */
    private static Boolean singleUser = false;
    /**
     * These keys tell updateUserOpNotify which kind of count it is recording: deleted requesters,
     * requesters found deleted, or technicians found deleted.
     */
    private static final String USERDELETE = "user-delete";
    private static final String REQCOUNT = "req-count";
    private static final String TECHCOUNT = "tech-count";

    /**
     * Passes a null loginName, so the users come only from selectedOUs.
     */
    public static Hashtable processInformation(String serverName, String domainName,
                                               String uName, String userPassword,
                                               String[] selectedOUs,
                                               RequestersCountUpdater rcUpdater, HashMap adconfig) throws Exception {
        return processInformation(serverName, domainName, uName, userPassword, selectedOUs, rcUpdater, null, adconfig);
    }

    /**
     * Returns a Hashtable whose ADDED, FAILED, UPDATED and TOTAL values are the counters converted
     * to strings. If loginName is non-null, its comma-separated names replace any OU result, and
     * the run is treated as single-user.
     */
    public static Hashtable processInformation(String serverName, String domainName,
                                               String uName, String userPassword,
                                               String[] selectedOUs,
                                               RequestersCountUpdater rcUpdater, String loginName, HashMap adconfig) throws Exception {
        // Counters and the mapping flags are reset for each run.
        addSuccess = 0;
        addFailure = 0;
        updateSuccess = 0;
        totalEntries = 0;
        ADHandler.rcUpdater = rcUpdater;
        officeEnabledForImport = false;
        deptEnabledForImport = false;
        moveAssetsAlso = false;

        // A null domain becomes "-" so that the mapping lookup, the logs and the DomainInfo query
        // all receive a non-null key.
        if (domainName == null) {
            domainName = "-";
        }
        Hashtable addition_details = new Hashtable();
        boolean userListFetched = false;
        try {
            // The bridge is loaded by class name, so a non-asset build needs that class on the
            // classpath or the import ends in the outer catch.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                isAssetExplorer = false;
            }
            SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
            
            // The mapping's values are directory attribute names; its keys are local field names
            // such as email, site or department.
            Properties sdadProps = mapUtil.getSDADMapping(domainName);
            logger.log(Level.INFO, "The SD AD MAPPING for domain " + domainName + " " + sdadProps);
            // Attributes to request from the directory: seven fixed ones plus every mapped value.
            // This is a plain list, so a mapped attribute that equals a fixed one is requested
            // twice.
            ArrayList<String> list = new ArrayList<String>();
            /* put it always */
            list.add("displayName");
            list.add("givenName");
            list.add("middleName");
            list.add("sn");
            list.add("sAMAccountName");
            list.add("objectGUID");
            list.add("distinguishedName");
            if (sdadProps != null) {
                Enumeration<Object> sdadEnum = sdadProps.elements();
                while (sdadEnum.hasMoreElements()) {
                    list.add((String) sdadEnum.nextElement());
                }
            } else {
                logger.log(Level.INFO, "SD AD Map is null. Processing only default fields in AD import");
            }

            logger.log(Level.INFO, "Values passed to WorkStationDiscoverUtil");

            logger.log(Level.INFO, "serverName : " + serverName);
            logger.log(Level.INFO, "domainName : " + domainName);
            logger.log(Level.INFO, "userName : " + uName);

            /* First the server has to be ping'able before getting the user list */
            boolean isPingable = false;
            // A ping failure is only printed, so an unreachable ICMP path falls through to the TCP
            // check below.
            try {
                IpUtil ipu = new IpUtil();
                isPingable = ipu.ping(serverName);
            } catch (Exception ecp) {
                ecp.printStackTrace();
            }
            if (!isPingable) {
                logger.log(Level.INFO, "ADIMPORT - Going to try connect the DC via TCP/389.");
                // Fallback reachability test: a TCP connect to the LDAP port 389 with a 2000 ms
                // timeout. Success only marks the server reachable; the socket is closed in the
                // finally block.
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(serverName, 389), 2 * 1000); //Trying to connet to the server at 389 port
                    isPingable = true;
                } catch (Exception e1) {
                    logger.log(Level.INFO, "ADIMPORT - Exception while connecting the DC via TCP/389 is " + e1.toString());
                    e1.printStackTrace();
                } finally {
                    if (s != null) {
                        s.close();
                    }
                }
            }
            // Error code 12501 marks an unreachable server. It is thrown before userListFetched is
            // set, so the outer catch rethrows it to the caller.
            if (!isPingable) {
                ServiceDeskException sdException = new ServiceDeskException(serverName + " Not Pingable.");
                sdException.setErrorCode(12501);
                throw sdException;
            }

            String[] userList = null;   //Array contains the SAMAccountName of Requester
            try {
                logger.log(Level.INFO, "Going to get UserList : " + domainName);
                String lastImportTime = "19700101000000"; // While import always send this value to get all the users info
                // If both arguments are given, the login list wins because it is assigned second;
                // for example, "alpha,beta" yields a two-entry list and sets singleUser.
                if (selectedOUs != null) {
                    OUHandler ouHandler = new OUHandler();
                    userList = ouHandler.getADUsers(serverName, domainName, uName, userPassword, selectedOUs, lastImportTime);
                }
                if (loginName != null) {
                    userList = loginName.split(",");
                    singleUser = true;
                }
            } catch (ServiceDeskException sdexcep) {
                sdexcep.printStackTrace();
                throw sdexcep;
            } catch (Exception exception) {
                exception.printStackTrace();
                ServiceDeskException sdException = new ServiceDeskException(exception.getMessage());
                sdException.setErrorCode(12001);
                throw sdException;
            }
            userListFetched = true;
            logger.log(Level.INFO, "Back in ADHandler");
            logger.log(Level.INFO, "userList.length is " + userList.length);
            // The total count for progress reporting is taken from the identifier list before any
            // entry is processed.
            if (rcUpdater != null) {
                rcUpdater.setTotalRequestersCount(userList.length);
            }
            String adFieldName;
            // The mapping is read again here; only the presence of a site, department or
            // MoveAssociatedAssetsTo mapping matters for the flags.
            Properties propsAvailable = mapUtil.getSDADMapping(domainName);
            adFieldName = mapUtil.getADFieldName("site", propsAvailable);
            if (!mapUtil.isNullOrEmpty(adFieldName)) {
                officeEnabledForImport = true;
            }
            adFieldName = mapUtil.getADFieldName("department", propsAvailable);
            if (!mapUtil.isNullOrEmpty(adFieldName)) {
                deptEnabledForImport = true;
            }
            adFieldName = mapUtil.getADFieldName("MoveAssociatedAssetsTo", propsAvailable);
            // When a progress reporter is given, its setting decides asset moves even if a mapping
            // exists; without one, a MoveAssociatedAssetsTo mapping turns asset moves on.
            if (rcUpdater != null) {
                moveAssetsAlso = rcUpdater.getMoveAssetsAlso();
            } else if (!mapUtil.isNullOrEmpty(adFieldName)) {
                moveAssetsAlso = true;
            }
            /* Variable declarations for MSP site selection */
            Long accountId = null;
            String defSiteName = null;
            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                // The account is resolved by domain. A shared domain takes the account id from the
                // thread-local map under key "1", and Long.parseLong throws if that value is not
                // numeric, which ends the import in the outer catch.
                Long domainID = (Long)DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, 0), "DOMAINID");
                boolean sharedDom = MSPFactory.getMSPAssetUtil().isSharedDomain(domainID);
                if (sharedDom) {
                    String accid = (String) MSPThreadLocal.get().get("1");
                    accountId = Long.parseLong(accid);
                } else {
                    accountId = MSPFactory.getMSPAssetUtil().getAccountForDomain(domainID);
                }
                defSiteName = ServiceDeskUtil.getInstance().getSiteName(MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId));
            }
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
            // the remove calls made by addADUsers.
            usersList = new ArrayList(Arrays.asList(userList));
            Long domainID = ADUtil.getInstance().getDomainID(domainName);
            HashMap adconfighm=new HashMap();
            // A configuration passed by the caller takes priority over the stored configuration.
            if(adconfig !=null) {
                adconfighm=adconfig;
                logger.log(Level.INFO, "ADCONFIG HASHMAP get from session . " + adconfighm.toString());
            }
            else {
                adconfighm = ADUtil.getInstance().getADConfigDetails();
            }
            // Marks the domain's import status before any user is touched, only when deleted-user
            // sync is on and this is not a single-user import.
            if("true".equals(adconfighm.get("SYNC_DELETED_USER")) && !singleUser){
                ADUtil.getInstance().updateImportingStatus(domainID);
            }
            // For example, with ["a","b"], the first call imports "a" and removes it, and the next
            // pass sees ["b"]. A manager imported during "a" is removed by its account name, so it
            // is not imported a second time.
            while (!usersList.isEmpty()) {
                String eachUser = usersList.get(0).toString();
                // A userid of 0 means no reporting-to link is assigned. "sAMAccountNames" is the
                // lookup type for the top-level call, so removal uses eachUser itself.
                addADUsers(domainName, serverName, eachUser, uName, userPassword, list, sdadProps,new Long(0), "sAMAccountNames");
            }
            addition_details.put("ADDED", addSuccess + "");
            addition_details.put("FAILED", addFailure + "");
            addition_details.put("UPDATED", updateSuccess + "");
            addition_details.put("TOTAL", totalEntries + "");
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "Active Directory import records detail "
                    + "DomainName : " + domainName
                    + " Added: " + addSuccess
                    + " Updated: " + updateSuccess
                    + " Failure: " + addFailure
                    + " Total: " + totalEntries, "", 2, 4);
            // The import time and user are recorded once the counts are logged and before deletion
            // sync, so a failure during sync does not undo them.
            ADUtil.getInstance().updateADImportTime();
            ADUtil.getInstance().updateADImportUser();
            if("true".equals(adconfighm.get("SYNC_DELETED_USER")) && !singleUser){
            ArrayList listObjGUID = new ArrayList();
            // Fills listObjGUID with the stored GUIDs to check. The returned map is keyed by the
            // entries that syncDeletedUsers returns and gives the local user id for each.
            HashMap usersListToCheck = ADUtil.getInstance().getUserListToCheck(domainID, listObjGUID);//pass list to get obj guids
            logger.log(Level.FINE, "USERSLISTTOCHECK " + usersListToCheck.toString());
            logger.log(Level.FINE, "OBJguidal IS " + listObjGUID.toString());
            int totalUsersToCheck = listObjGUID.size();
            if (rcUpdater != null) {
                rcUpdater.setTotalUsersToDeleteSync(totalUsersToCheck);
            }
            ArrayList deletedUsers = new ArrayList();//list to send AD
            WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
            // Returns the subset of the checked GUIDs that the directory no longer holds.
            deletedUsers = wdUtil.syncDeletedUsers(domainName, serverName, uName, userPassword, listObjGUID);
            logger.log(Level.FINE, "USERS TO BE DELTED FROM NATIVE " + deletedUsers.toString());
            ArrayList delUserID = new ArrayList(); //userID has to be marked as false in user table
            ArrayList delTechID = new ArrayList();
            // Each missing entry is mapped to its user id. A key missing from the map adds null to
            // the list.
            for (int i = 0; i < deletedUsers.size(); i++) {
                delUserID.add(usersListToCheck.get(deletedUsers.get(i)));
            }
            // All found users, both requesters and technicians, are flagged as not in the
            // directory before they are split by role.
            if (!delUserID.isEmpty()) {
                ADUtil.getInstance().updateISINAD(delUserID, "false");
            }
            // For example, if delUserID is [10,11,12] and technician 11 is found, then requesters
            // [10,12] remain, giving a requester count of 2 and a technician count of 1.
            delTechID = UserAdminUtil.getInstance().isTechList(delUserID); //returns techid list
            delUserID.removeAll(delTechID);  //removes techid and returns requser id list
            int requesterDelCount = delUserID.size();
            int technicianDelCount = delTechID.size();
            logger.log(Level.FINE, "ADHANDLER marking the fields as false" + delUserID.toString());
            Long errorid = null;
            if (delUserID.size() != 0) {//if requester id list has elements
                // In "auto" mode, requesters are deleted through writeCSVfile, whose successCount
                // and failedCount are placed in the log text. The log entry's id then links the
                // notification, the attached file and the progress URL.
                if ("auto".equals(adconfighm.get("DELETE_USER_TYPE"))) {
                    HashMap fileDetails = ADUtil.getInstance().writeCSVfile(delUserID, domainName);
                    errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", requesterDelCount + " Requester(s) were deleted while importing Users from " + domainName + " domain."
                            + " Successfully deleted Users : " + (String) fileDetails.get("successCount") + " Users failed when deleting : " + (String) fileDetails.get("failedCount"), "No Exception ",
                            2, 3);
                    ADUtil.getInstance().updateUserOpNotify(errorid, domainID, USERDELETE, requesterDelCount);
                    // The file details become attachments of the log entry, and the mapping is
                    // stored only if attachment ids come back.
                    ArrayList attachid = ErrorLogUtil.getInstance().addAndRetAttachmentId(errorid, fileDetails);//adding attachid in the fileattachmenthandler & returning the attachid
                    if (attachid != null) {
                        ErrorLogUtil.getInstance().addErroidAttachmentMapping(errorid, attachid);//adding in erroidattachmentmap
                    }
                    if (rcUpdater != null) {
                        rcUpdater.setRequesterCountURL(errorid);
                    }
                } else {
                    // In any other mode, requesters are not deleted; only a log entry and a
                    // REQCOUNT notification record how many were found.
                    errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", requesterDelCount + " Requester(s) were found to be deleted in Domain Controller when importing Users from domain : "
                            + domainName, "No Exception", 2, 2);
                    ADUtil.getInstance().updateUserOpNotify(errorid, domainID, REQCOUNT, requesterDelCount);
                }
            }
            if (delTechID.size() != 0) {//deleted technicians are only reported through notification and system logs
                errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", technicianDelCount + " Technician(s) were found to be deleted in Domain Controller when importing Users from domain : "
                        + domainName, "No Exception", 2, 2);
                ADUtil.getInstance().updateUserOpNotify(errorid, domainID, TECHCOUNT, technicianDelCount);
            }
            // The progress reporter gets both counts, including zero, whenever sync ran.
            if (rcUpdater != null) {
                rcUpdater.setRequestersDeleted(requesterDelCount);
                rcUpdater.setTechniciansDeleted(technicianDelCount);
            }
            // The stored deleted-user counts for both roles are refreshed after each sync, even
            // when nothing was found.
            UserAdminUtil.getInstance().updateDelUsersCount("Requester");
            UserAdminUtil.getInstance().updateDelUsersCount("Technician");
            }
        } catch (Exception e) {
            // A failure to reach the server or fetch the user list is rethrown with its error code;
            // any later failure ends the whole import, and the table is empty unless the failure
            // came after the counts were stored.
            logger.log(Level.SEVERE, "Error when importing.  SO RETURNING...", e);
            if (!userListFetched && e instanceof ServiceDeskException) {
                throw e;
            }
            return addition_details;
        } finally {
            // Runs on every exit, including a rethrow, so a single-user run does not block
            // deletion sync in the next run.
            singleUser = false;
        }
        return addition_details;
    }

    /**
     * Imports one user. eachUser is read as an account name, or as a distinguished name when
     * fieldTypename is "distinguishedName", which is how managers are fetched. A non-zero userid
     * makes that existing user report to the one imported here. Every path ends by removing the
     * user from usersList, and most exceptions are caught here rather than passed to the loop.
     */
    public static void addADUsers(String domainName, String serverName, String eachUser, String uName, String userPassword,
                                  ArrayList list, Properties sdadProps, Long userid, String fieldTypename) throws Exception {
        SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
        WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
        boolean isUserAlreadyAvailable = false;
        logger.log(Level.INFO, "****************************");
        try {
            logger.log(Level.INFO, "Going to Get Object : " + eachUser);
            java.util.Properties userProp = null;
            try {
                logger.log(Level.INFO, "Getting userProp value");
                // On failure, the error is logged and userProp stays null, so the user is handled
                // by the not-found branch below.
                userProp = wdUtil.getADUserInfo(domainName, serverName, eachUser, uName, userPassword, list, fieldTypename);
            } catch (Exception e) {
                logger.log(Level.INFO, "Error in getting userProp (NULL Object) - " + userProp);
                e.printStackTrace();
                String exceptionStr = e.toString();
                // A ServiceDeskException is logged by its error code rather than by its text.
                if (e instanceof ServiceDeskException) {
                    exceptionStr = "Error Code - " + ((ServiceDeskException) e).getErrorCode();
                }
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import(Native) failed :: " + eachUser, exceptionStr, 1, 4);

            }
            Long addeduserid=null;
            logger.log(Level.INFO, "**** Back in Java " + eachUser);

            // A null or empty result counts as a failure in the else branch at the end.
            if (userProp != null && !userProp.isEmpty()) {

                logger.log(Level.INFO, "OUTPUT : " + eachUser + " :: " + userProp);

                String fullName = null;
                String firstName = null;
                String middleName = null;
                String lastName = null;
                String emailAddress = null;
                String telephoneNumber = null;
                String mobile = null;
                String department = null;
                String title = null;
                String userName = null;
                String userPwd = null;
                String office = null;
                String employeeid = null;
                // The login name is lowercased. If sAMAccountName is absent, toString throws and
                // the outer catch counts the user as failed.
                userName = userProp.get("sAMAccountName").toString().toLowerCase();
                // This password is used only when a new user is created.
                userPwd = ServiceDeskUtil.getInstance().getUserPassword();
                fullName = (String) userProp.get("displayName");
                firstName = (String) userProp.get("givenName");
                middleName = (String) userProp.get("middleName");
                lastName = (String) userProp.get("sn");
                // A missing displayName falls back to the account name with its original case.
                if (fullName == null) {
                    fullName = userProp.get("sAMAccountName").toString();
                }
                // Each optional field is read through the mapping, so an unmapped field is looked
                // up by whatever name getADFieldName returns.
                emailAddress = (String) userProp.get(mapUtil.getADFieldName("email", sdadProps));
                telephoneNumber = (String) userProp.get(mapUtil.getADFieldName("phone", sdadProps));
                mobile = (String) userProp.get(mapUtil.getADFieldName("mobile", sdadProps));
                employeeid = (String) userProp.get(mapUtil.getADFieldName("employeeid", sdadProps));
                String dateFormat = ServiceDeskUtil.getInstance().getADFieldDateFormat();
                HashMap<String, String> additionalFieldReturnMap = new HashMap<String, String>();
                // Every mapped key is copied into the additional-field map, with the CI name set
                // from the full name first.
                if (sdadProps != null) {
                    Enumeration sdadPropEnum = sdadProps.keys();
                    additionalFieldReturnMap.put("CI_CI_CINAME", fullName);
                    while (sdadPropEnum.hasMoreElements()) {

                        String key = (String) sdadPropEnum.nextElement();
                        String value = userProp.getProperty(mapUtil.getADFieldName(key, sdadProps));
                        String datatype = CMDBUtil.getInstance().getDataTypeIdFromAttributes(key);
                        // Values that consist only of digits, including the empty string, are
                        // converted for DateTime attributes; other values pass through unchanged.
                        if ("DateTime".equals(datatype) && value != null && value.matches("\\d*")) {
                            value = ADUtil.getInstance().convertToDateFormat(value, dateFormat);
                        }
                        // The rethrow ends this user's import in the outer catch, so no later
                        // field is processed for this user.
                        try {
                            CMDBUtil.getInstance().setAttributeNameAndValueInMap("COLUMNNAME",
                                    key, value, false, additionalFieldReturnMap, dateFormat);
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Exception when trying to additional field name for {0}. Proceeding with next field", key);
                            e.printStackTrace();
                            throw e;
                        }
                    }

                } else {
                    logger.log(Level.INFO, "SD AD Map is null. Processing only default fields in AD import");
                }
                // The department is read only when a department mapping exists, and it is trimmed
                // so padded directory values match existing departments.
                if (deptEnabledForImport) {
                    department = (String) userProp.get(mapUtil.getADFieldName("department", sdadProps));
                    if (department != null) {
                        department = department.trim();
                    }
                }
                // The office is read only when a site mapping exists; otherwise it stays null, and
                // the update path uses the user's previous site.
                if (officeEnabledForImport) {
                    office = (String) userProp.get(mapUtil.getADFieldName("site", sdadProps));
                }
                title = (String) userProp.get(mapUtil.getADFieldName("jobTitle", sdadProps));

                TechnicianDefForm rdf = new TechnicianDefForm();
                rdf.setAllCIDataHash(additionalFieldReturnMap);
                if (fullName != null) {
                    rdf.setFullName(fullName.trim());
                    rdf.setCiName(fullName.trim());
                } else {
                    rdf.setFullName("Name Not Provided");
                }
                if (firstName != null) {
                    rdf.setFirstName(firstName);
                }
                if (middleName != null) {
                    rdf.setMiddleName(middleName);
                }
                if (lastName != null) {
                    rdf.setLastName(lastName);
                }
                if (employeeid != null) {
                    rdf.setEmployeeID(employeeid);
                }
                if (emailAddress != null) {
                    rdf.setEmail(emailAddress.trim());
                }
                if (telephoneNumber != null) {
                    rdf.setPhone(telephoneNumber.trim());
                }
                if (mobile != null) {
                    rdf.setMobile(mobile.trim());
                }
                // Both flags mark the form as coming from a directory import for the add and
                // update calls below.
                rdf.setImportFromAD(true);
                rdf.setDataFromADImport(true);
                if (title != null) {
                    rdf.setJobTitle(title);
                }
                rdf.setUserDomain(domainName);
                // objectGUID is always requested, but if it is absent, toString throws and the
                // outer catch counts the user as failed.
                String objectGUID = userProp.get("objectGUID").toString();
                boolean userUpdatedBasedOnGUID = false;
                if (userName != null) {
                    Long userId = null;
                    // The lookup order is object GUID first, then email, user name and domain.
                    // userUpdatedBasedOnGUID records whether the GUID matched, and it is passed on
                    // when the GUID is stored.
                    if (userId == null) {
                        userId = UserAdminUtil.getInstance().getUserIdBasedOnObjectGUID(objectGUID);
                        addeduserid=userId;
                    }
                    if (userId != null) {
                        userUpdatedBasedOnGUID = true;
                    }
                    if (userId == null) {
                        userId = UserAdminUtil.getInstance().getUserIdToUpdate(emailAddress, userName, domainName);
                        addeduserid=userId;
                    }
                    /* Variable declarations for MSP site selection */
                    Long accountId = null;
                    String defSiteName = null;
                    // The account and default site are resolved again for each user, in the same
                    // way as in processInformation.
                    if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                        Long domainID = (Long)DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, 0), "DOMAINID");
                        boolean sharedDom = MSPFactory.getMSPAssetUtil().isSharedDomain(domainID);
                        if (sharedDom) {
                            String accid = (String) MSPThreadLocal.get().get("1");
                            accountId = Long.parseLong(accid);
                        } else {
                            accountId = MSPFactory.getMSPAssetUtil().getAccountForDomain(domainID);
                        }
                        defSiteName = ServiceDeskUtil.getInstance().getSiteName(MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId));
                    }
                    // New user: the department id is resolved from department and office. Under
                    // MSP, an office that is null, empty or "-1" falls back to the account's
                    // default site.
                    if (userId == null) {
                        rdf.setUserName(userName);
                        rdf.setUserPwd(userPwd);
                        if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                            if (office == null || office.equals("") || office.equals("-1")) {
                                office = defSiteName;
                            }
                            rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, office, String.valueOf(accountId)));
                        } else {
                            rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, office));
                        }
                        // New users get the CI type derived from the edited "Requester" type.
                        Long userCITypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
                        rdf.setCiTypeId(userCITypeId.toString());
                    } else {
                        // Existing user: the approval flags are reloaded so the update does not
                        // change them, and the existing CI id and type are kept.
                        Boolean isPOApprover = POUtil.isPOApprover(userId);
                        rdf.setCanApprovePO(isPOApprover);
                        if (!isAssetExplorer) {
                            Boolean isSerReqApprover = sdpBridge.isServiceApprover(userId);
                            rdf.setCanApproveSR(isSerReqApprover);
                        }
                        isUserAlreadyAvailable = true;
                        rdf.setUserName(userName);
                        rdf.setUserID(userId.toString());
                        Long userCiId = CMDBUtil.getInstance().getCIIDForUser(userId);
                        Long userCITypeId = CMDBUtil.getInstance().getCITypeId(userCiId);
                        rdf.setCiId(userCiId.toString());
                        rdf.setCiTypeId(userCITypeId.toString());
                        rdf.setMoveAssetsAlso(moveAssetsAlso);
                        Long userPreSiteID = ServiceDeskUtil.getInstance().getRequesterSite(userId);
                        String userPreSite = (String) ServiceDeskUtil.getInstance().getAllSite().get(userPreSiteID);
                        String userPreDept = ServiceDeskUtil.getInstance().getUserDeptName(userId);
                        // A directory value that has no department keeps the user's previous
                        // non-empty department.
                        if (department == null && (userPreDept != null) && !userPreDept.equals("")) {
                            department = userPreDept;
                        }
                        // For example, with office "-1" and department "Sales", the previous site
                        // is used; if both office and department are null, the department is left
                        // unset.
                        if (office != null || department != null) {
                            if (office != null && !(office.equals("")) && !(office.equals("-1"))) {
                                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                                    rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, office, String.valueOf(accountId)));
                                } else {
                                    rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, office));
                                }
                            } else {
                                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                                    rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, userPreSite, String.valueOf(accountId)));
                                } else {
                                    rdf.setDeptName(CSVUtil.getInstance().getDepartmentID(department, userPreSite));
                                }
                            }
                        }

                    }
                }

                if (!isUserAlreadyAvailable) {
                    try {
                        // handleAddCI returns the stored rows, and the new id is read from the
                        // first AaaUser row.
                        DataObject dObject = CMDBUtil.getInstance().handleAddCI(rdf);
                        Long userID = (Long) dObject.getFirstRow("AaaUser").get("USER_ID");
                        addeduserid=userID;
                        addSuccess++;
                        // Progress is updated only if the pending list still holds this user under
                        // its account name or its given identifier, which covers manager imports
                        // done by distinguished name.
                        if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ) {
                            rcUpdater.upDateAddedRequestersCount(userName);
                        }

                        // The login mail receives the generated password taken from the form, only
                        // when that notification is enabled.
                        if (NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")) {
                            String email1 = rdf.getEmail();
                            String userName1 = rdf.getUserName();
                            String userPwd1 = rdf.getUserPwd();
                            String fullName1 = rdf.getFullName();
                            HashMap ht = new HashMap();
                            ht.put("userID", userID);
                            ht.put("email", email1);
                            ht.put("userName", userName1);
                            ht.put("userPwd", userPwd1);
                            ht.put("fullName", fullName1);
                            NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht, dObject);
                        }


                    } catch (Exception ettn) {

                        logger.log(Level.INFO, "Error in Importing User (ADD) - " + userName + ".  Continuing");
                        ettn.printStackTrace();
                        addFailure++;
                        // A rollback follows a failed add. The user is still removed from the
                        // pending list by the block after totalEntries.
                        ServiceDeskUtil.getInstance().rollback("Exception in rollback while adding AD users");

                        if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
                            rcUpdater.upDateFailedRequestersCount(userName);
                        }

                    }
                } else {
                    try {
                        logger.log(Level.INFO, "Current transaction statusssssss " + ResourcesUtil.getInstance().getUserTransaction().getStatus());
                        // Change history is built from the form before the update, so the stored
                        // history reflects the values that differ.
                        if (rdf.getCiId() != null) {
                            CMDBUtil.getInstance().constructDOForCIhistoryInfo(rdf, Long.valueOf(rdf.getCiId()));
                        }
                        // Asset builds update the CI directly without logging; other builds save
                        // through the bridge as an "SDUser".
                        if (isAssetExplorer) {
                            rdf.setIsLog(false);
                            CMDBUtil.getInstance().updateCIDetails(rdf);
                        } else {
                            sdpBridge.saveUserDetails(rdf, "SDUser", domainName);
                        }
                        DataObject ciHisDetailsDO = rdf.getCiHisDetailsDO();
                        // History is stored only when both the CIHistory and CIHistoryDetails
                        // tables are present.
                        if (ciHisDetailsDO != null && !ciHisDetailsDO.isEmpty()) {
                            if (ciHisDetailsDO.containsTable("CIHistory") && ciHisDetailsDO.containsTable("CIHistoryDetails")) {
                                ResourcesUtil.getInstance().add(ciHisDetailsDO);
                            }
                        }

                        updateSuccess++;
                        if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ) {
                            rcUpdater.upDateOverWrittenRequestersCount(userName);
                        }

                    } catch (Exception epn) {
                        logger.log(Level.INFO, "Error in Importing User (UPDATE) - " + userName + ". Continuing");
                        epn.printStackTrace();
                        addFailure++;
                        if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser)) ) {
                            rcUpdater.upDateFailedRequestersCount(userName);
                        }
                        //remove the failed user from the pending list
                        if (fieldTypename.equals("distinguishedName")) {
                            usersList.remove(userProp.get("sAMAccountName").toString());
                        } else {
                            usersList.remove(eachUser);
                        }
                    }

                }
                // Counted once for each user whose attributes were read, whether the add or update
                // succeeded or failed.
                totalEntries++;

                try {
                    // During a manager import, userid is the subordinate's id, so this links the
                    // subordinate to the manager just imported.
                    if(userid != 0 && addeduserid != null){
                        UserAdminUtil.getInstance().assignReportingToField(userid, addeduserid);
                    }
                    // If distinguishedName is absent, toString throws here, and the catch below
                    // only removes the user from the pending list, so the GUID and presence flag
                    // are not stored.
                    String disN = userProp.get("distinguishedName").toString();
                    if (objectGUID != null && userProp.get("distinguishedName") != null) {
                        // The GUID is stored both as read and in the form produced for searches.
                        String lookupObjectGUID = ADUtil.getInstance().mendObjectGUIDForSearch(objectGUID);
                        UserAdminUtil.getInstance().addingObjectGUIDForUser(addeduserid, objectGUID, disN, lookupObjectGUID, userUpdatedBasedOnGUID);
                    }
                    // A user that was found or added is flagged as present in the directory; this
                    // flag is what deletion sync later sets to false.
                    if(addeduserid != null){
                    ArrayList aluserid = new ArrayList();
                    aluserid.add(addeduserid);
                    ADUtil.getInstance().updateISINAD(aluserid,"true");                    
                    }
                    // A manager import passes a distinguished name, so the pending entry is
                    // removed by the manager's account name instead.
                    if (fieldTypename.equals("distinguishedName")) {
                        usersList.remove(userProp.get("sAMAccountName").toString());
                    } else {
                        usersList.remove(eachUser);
                    }
                    // The manager is processed only if the user has one and reportingTo is mapped.
                    // A null mapping throws here and lands in the catch below.
                    if (userProp.get("manager") != null && sdadProps.get("reportingTo") != null) {
                        // A user listed as their own manager reports to themselves.
                        if (userProp.get("manager").equals(userProp.get("distinguishedName"))) {
                            UserAdminUtil.getInstance().assignReportingToField(addeduserid, addeduserid);
                        } else {
                            String managerDisN = (String) userProp.get("manager");
                            boolean isManagerAssigned = true;
                            // When the manager is not found locally, it is imported by
                            // distinguished name, with this user's id passed on so that the nested
                            // call links the two. For example, if A's manager M is missing, M is
                            // added, A reports to M, and M leaves the pending list.
                            isManagerAssigned = UserAdminUtil.getInstance().checkAndAssignReportingTo(managerDisN, addeduserid);
                            if (!isManagerAssigned) {
                                String fieldType = "distinguishedName";
                                addADUsers(domainName, serverName, managerDisN, uName, userPassword, list, sdadProps,addeduserid, fieldType);
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, "Error while adding the manager property. " + eachUser);
                    e.printStackTrace();
                    if (fieldTypename.equals("distinguishedName")) {
                        usersList.remove(userProp.get("sAMAccountName").toString());
                    } else {
                        usersList.remove(eachUser);
                    }
                }
            } else {
                logger.log(Level.INFO, "Error in Importing User (NULL Object) - " + eachUser);
                addFailure++;
                totalEntries++;
                // Progress is marked failed only if the identifier is still pending, so a manager
                // fetched by distinguished name does not change the counts.
                if (rcUpdater != null && usersList.contains(eachUser)) {
                    rcUpdater.upDateFailedRequestersCount(eachUser);
                }
                usersList.remove(eachUser);
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Does not exits in AD:: " + eachUser, "Native Failed", 1, 4);
            }

        } catch (Exception eachUserEx) {
            logger.log(Level.SEVERE, "Exception While Importing User Details : {0}", eachUser);
            eachUserEx.printStackTrace();
            addFailure++;
            if (rcUpdater != null && usersList.contains(eachUser)) {
                rcUpdater.upDateFailedRequestersCount(eachUser);
            }
            usersList.remove(eachUser);
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import failed :: " + eachUser, eachUserEx.toString(), 1, 4);

        }
    }
}
