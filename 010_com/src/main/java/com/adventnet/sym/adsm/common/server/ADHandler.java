/*
 * Imports Active Directory users into the help desk and keeps their records in step with the
 * directory. processInformation checks that the domain controller can be reached and gets the
 * account names, either from the selected OUs or from a comma list. It then drains the shared
 * static usersList by calling addADUsers on its head until the list is empty. addADUsers reads one
 * user's AD attributes and builds a JSON payload. It finds an existing user by object GUID, then
 * by email or login name, adds or updates that user through an API call, and may recurse to import
 * a missing manager by distinguished name. The counters, flags and work list are static fields
 * that both methods read and change, so processInformation resets them before the loop. When
 * deleted-user sync is on, the run ends by comparing stored GUIDs with AD and then flagging,
 * reporting or removing users who are gone.
 */
package com.adventnet.sym.adsm.common.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.CSVAssetUtil;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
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
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Every member shown is static, so the import runs on whichever thread calls processInformation,
 * and all calls share one set of run state.
 */
public class ADHandler extends Thread {

    //To check whether the asset explorer is installed or not
    private static boolean isAssetExplorer = true;
    private static Logger logger = Logger.getLogger(ADHandler.class.getName());

    /**
     * Run totals that processInformation resets and addADUsers increments; they are returned as
     * strings under ADDED, FAILED, UPDATED and TOTAL. A failed add or update still adds to
     * totalEntries, but a user whose processing throws out to the outer catch of addADUsers adds
     * only to addFailure.
     */
    private static int addSuccess = 0;
    private static int addFailure = 0;
    private static int updateSuccess = 0;
    private static int totalEntries = 0;
    /**
     * Optional progress sink taken from the processInformation argument; every use in this class
     * is guarded by a null check, so imports without a progress view pass null.
     */
    private static RequestersCountUpdater rcUpdater = null;
    /**
     * Set to true in processInformation only when the domain mapping names a non-empty AD field
     * for site; otherwise addADUsers leaves office as null and never reads it from AD.
     */
    private static Boolean officeEnabledForImport = false;
    /**
     * Same rule as officeEnabledForImport, applied to the department mapping.
     */
    private static Boolean deptEnabledForImport = false;
    /**
     * Comes from the rcUpdater setting when one is given, otherwise from whether
     * MoveAssociatedAssetsTo is mapped; it is sent only in the update payload for existing users.
     */
    private static Boolean moveAssetsAlso = false;
    private static String accountName = null;
    /**
     * Loaded by reflection in processInformation only when the build is not the asset build, and
     * isAssetExplorer is cleared in the same step.
     */
    private static AeSdpBridgeInterface sdpBridge = null;

    /**
     * Queue of account names still to import. processInformation loops while it is not empty, and
     * addADUsers removes the name it handled, which lets the loop end. A manager imported by
     * recursion is removed by its sAMAccountName, so the loop does not fetch that manager a second
     * time.
     */
    private static ArrayList usersList = null;
    /**
     * True when explicit login names were passed; it turns off the deleted-user sync for that run
     * and is reset in the finally block of processInformation.
     */
    private static Boolean singleUser = false;

    /**
     * Tags passed to updateUserOpNotify to mark what a notification counts: requesters handled in
     * auto mode, requesters only reported, or technicians.
     */
    private static final String USERDELETE = "user-delete";
    private static final String REQCOUNT = "req-count";
    private static final String TECHCOUNT = "tech-count";

    /**
     * Passes a null loginName, so the names come only from the selected OUs.
     */
    public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs, RequestersCountUpdater rcUpdater, HashMap adconfig) throws Exception {
        return processInformation(serverName, domainName, uName, userPassword, selectedOUs, rcUpdater, null, adconfig);
    }

    /**
     * Returns a Hashtable of string counts. It throws only for failures before the user list is
     * fetched: code 12501 for an unreachable server and 12001 for a list fetch that fails with a
     * non-ServiceDeskException; a ServiceDeskException from the fetch is rethrown unchanged.
     * Errors after that point are logged, and whatever counts were gathered are returned.
     */
    public static Hashtable processInformation(String serverName, String domainName, String uName, String userPassword, String[] selectedOUs, RequestersCountUpdater rcUpdater, String loginName, HashMap adconfig) throws java.lang.Exception {
        // The statics keep their values between calls, so each run must zero them before any user
        // is processed.
        addSuccess = 0;
        addFailure = 0;
        updateSuccess = 0;
        totalEntries = 0;
        ADHandler.rcUpdater = rcUpdater;
        officeEnabledForImport = false;
        deptEnabledForImport = false;
        moveAssetsAlso = false;

        // A null domain is replaced with a placeholder so that the mapping lookup, the log lines
        // and the later domain queries have a non-null key.
        if (domainName == null) {
            domainName = "-";
        }
        Hashtable addition_details = new Hashtable();
        boolean userListFetched = false;
        try {

            // Non-asset builds load the bridge implementation by reflection and clear
            // isAssetExplorer; asset builds leave both fields as they are.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                isAssetExplorer = false;
            }
            SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();

            // The values of the mapping are AD attribute names; each is added to the attribute
            // list below, so every mapped attribute is fetched along with the fixed ones.
            Properties sdadProps = mapUtil.getSDADMapping(domainName);
            logger.log(Level.INFO, "The SD AD MAPPING for domain " + domainName + " " + sdadProps);

            // addADUsers reads these seven attributes by name: display, given, middle and surname,
            // account name, GUID and distinguished name.
            ArrayList<String> list = new ArrayList<String>();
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
            logger.log(Level.INFO, "serverName : " + serverName); //Serverip
            logger.log(Level.INFO, "domainName : " + domainName); //Domainname
            logger.log(Level.FINE, "userName : " + uName);   //user-id

            // Reachability is tried with a ping first; an exception from IpUtil is printed and
            // treated as not reachable.
            boolean isPingable = false;
            try {
                IpUtil ipu = new IpUtil();
                isPingable = ipu.ping(serverName);
            } catch (Exception ecp) {
                ecp.printStackTrace();
            }

            // If the ping fails, a TCP connect to the LDAP port 389 counts as reachable. The
            // timeout argument is in milliseconds, so this waits 2 seconds.
            if (!isPingable) {
                logger.log(Level.INFO, "ADIMPORT - Going to try connect the DC via TCP/389.");
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(serverName, 389), 2 * 1000);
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

            // This runs before userListFetched is set, so the outer catch rethrows this exception
            // to the caller instead of returning counts.
            if (!isPingable) {
                ServiceDeskException sdException = new ServiceDeskException(serverName + " Not Pingable.");
                sdException.setErrorCode(12501);
                throw sdException;
            }
            String[] userList = null;
            try {
                logger.log(Level.INFO, "Going to get UserList : " + domainName);
                // The same fixed last-import timestamp is passed on every run.
                String lastImportTime = "19700101000000";
                // If both OUs and loginName are given, loginName wins because its split overwrites
                // the OU result.
                if (selectedOUs != null) {
                    OUHandler ouHandler = new OUHandler();
                    userList = ouHandler.getADUsers(serverName, domainName, uName, userPassword, selectedOUs, lastImportTime);
                }
                if (loginName != null) {
                    // The names are split on commas without trimming, so "alice,bob" gives two
                    // names; singleUser is set even when there are several.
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

            // From here on, an exception is swallowed by the outer catch and the partial counts
            // are returned.
            userListFetched = true;
            logger.log(Level.INFO, "Back in ADHandler");
            logger.log(Level.INFO, "userList.length is " + userList.length);

            // The progress total is the number of names fetched, before any add, update or failure
            // is known.
            if (rcUpdater != null) {
                rcUpdater.setTotalRequestersCount(userList.length);
            }

            Properties propsAvailable = mapUtil.getSDADMapping(domainName);

            String adFieldName = mapUtil.getADFieldName("site", propsAvailable);
            if (!mapUtil.isNullOrEmpty(adFieldName)) {
                officeEnabledForImport = true;
            }

            adFieldName = mapUtil.getADFieldName("department", propsAvailable);
            if (!mapUtil.isNullOrEmpty(adFieldName)) {
                deptEnabledForImport = true;
            }

            adFieldName = mapUtil.getADFieldName("MoveAssociatedAssetsTo", propsAvailable);

            // A progress updater's own setting overrides the mapping; without an updater, a
            // non-empty MoveAssociatedAssetsTo mapping turns asset moving on.
            if (rcUpdater != null) {
                moveAssetsAlso = rcUpdater.getMoveAssetsAlso();
            } else if (!mapUtil.isNullOrEmpty(adFieldName)) {
                moveAssetsAlso = true;
            }

            Long accountId = null;
            String defSiteName = null;
            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                Long domainID = (Long) DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, QueryConstants.EQUAL), "DOMAINID");
                boolean sharedDom = MSPFactory.getMSPAssetUtil().isSharedDomain(domainID);
                if (sharedDom) {
                    String accid = (String) MSPThreadLocal.get().get("1");
                    accountId = Long.parseLong(accid);
                } else {
                    accountId = MSPFactory.getMSPAssetUtil().getAccountForDomain(domainID);
                }
                defSiteName = ServiceDeskUtil.getInstance().getSiteName((MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId)));
            }

            // Arrays.asList gives a fixed-size list whose remove throws, so the names are copied
            // into an ArrayList that addADUsers can shrink.
            usersList = new ArrayList(Arrays.asList(userList));
            Long domainID = ADUtil.getInstance().getDomainID(domainName);

            // A configuration passed in from the session is preferred; otherwise the stored AD
            // configuration is loaded.
            HashMap adconfighm = new HashMap();
            if (adconfig != null) {
                adconfighm = adconfig;
                logger.log(Level.INFO, "ADCONFIG HASHMAP get from session . " + adconfighm.toString());
            } else {
                adconfighm = ADUtil.getInstance().getADConfigDetails();
            }

            // The same condition as the sync block below, so updateImportingStatus is called only
            // on runs that go on to check for deleted users.
            if ("true".equals(adconfighm.get("SYNC_DELETED_USER")) && !singleUser) {
                ADUtil.getInstance().updateImportingStatus(domainID);
            }
            
            // The head is always taken; if addADUsers did not remove it, the loop would process
            // the same name again.
            while (!usersList.isEmpty()) {
                String eachUser = usersList.get(0).toString();
                // A userid of 0 means there is no subordinate waiting for a reporting-to link, and
                // "sAMAccountNames" makes addADUsers remove eachUser itself from the queue.
                addADUsers(domainName, serverName, eachUser, uName, userPassword, list, sdadProps, 0L, "sAMAccountNames");
            }

            // Counts are stored as strings.
            addition_details.put("ADDED", addSuccess + "");
            addition_details.put("FAILED", addFailure + "");
            addition_details.put("UPDATED", updateSuccess + "");
            addition_details.put("TOTAL", totalEntries + "");
            ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", "Active Directory import records detail " + "DomainName : " + domainName + " Added: " + addSuccess + " Updated: " + updateSuccess + " Failure: " + addFailure + " Total: " + totalEntries, "", 2, 4);
            
            // The import time and user are recorded only when the loop finishes without an
            // exception reaching the outer catch.
            ADUtil.getInstance().updateADImportTime();
            ADUtil.getInstance().updateADImportUser();

            boolean isMDHSetup = MDHSettings.getInstance().isMDHSetup();

            //checks user Deletion in AD
            if ("true".equals(adconfighm.get("SYNC_DELETED_USER")) && !singleUser) {
                // listObjGUID starts empty and is filled by getUserListToCheck; the returned map
                // is later looked up with the entries of deletedUsers to get user ids.
                ArrayList listObjGUID = new ArrayList();
                HashMap usersListToCheck = ADUtil.getInstance().getUserListToCheck(domainID, listObjGUID);
                logger.log(Level.FINE, "USERSLISTTOCHECK " + usersListToCheck.toString());
                logger.log(Level.FINE, "OBJguidal IS " + listObjGUID.toString());

                int totalUsersToCheck = listObjGUID.size();
                if (rcUpdater != null) {
                    rcUpdater.setTotalUsersToDeleteSync(totalUsersToCheck);
                }
                ArrayList deletedUsers = new ArrayList();
                WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
                // The entries returned here are used as keys into usersListToCheck to turn them
                // into user ids.
                deletedUsers = wdUtil.syncDeletedUsers(domainName, serverName, uName, userPassword, listObjGUID);
                logger.log(Level.FINE, "USERS TO BE DELTED FROM NATIVE " + deletedUsers.toString());

                ArrayList delUserID = new ArrayList();
                ArrayList delTechID = new ArrayList();

                // A key missing from the map adds null to delUserID, because HashMap.get returns
                // null for absent keys.
                for (int i = 0; i < deletedUsers.size(); i++) {
                    delUserID.add(usersListToCheck.get(deletedUsers.get(i)));
                }
                // Users missing from AD are flagged before any are filtered out, so technicians
                // and org admins are flagged as well.
                if (!delUserID.isEmpty()) {
                    ADUtil.getInstance().updateISINAD(delUserID, "false");
                }

                // This copy is taken before technicians, and in auto mode org admins, are stripped
                // from delUserID, so the per-portal technician count below still sees every user
                // missing from AD.
                ArrayList allDelUsers = new ArrayList(delUserID);

                delTechID = UserAdminUtil.getInstance().getTechList(delUserID);

                // Technicians are removed from the list in every mode. In auto mode only plain
                // requesters are deleted: org admins are removed as well, and those remaining are
                // written to a CSV by writeCSVfile. Otherwise the requester count is only recorded
                // in a notification.
                delUserID.removeAll(delTechID);
                if ("auto".equals(adconfighm.get("DELETE_USER_TYPE"))) {
                    delUserID = ADUtil.getInstance().removeOrgAdminUsers(delUserID);
                }

                // Example: 5 users missing, 2 of them technicians and 1 org admin in auto mode
                // gives 2 requesters and 2 technicians; outside auto mode it gives 3 requesters.
                int requesterDelCount = delUserID.size();
                int technicianDelCount = delTechID.size();

                logger.log(Level.FINE, "ADHANDLER marking the fields as false" + delUserID.toString());
                if (delUserID.size() != 0) {

                    // The detail map from writeCSVfile supplies the successCount and failedCount
                    // for the log text and becomes an attachment of that log entry. The entry's id
                    // goes to the progress updater so that the UI can link to it.
                    if ("auto".equals(adconfighm.get("DELETE_USER_TYPE"))) {
                        HashMap fileDetails = ADUtil.getInstance().writeCSVfile(delUserID, domainName);
                        Long errorid = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "AD User Delete Sync", requesterDelCount + " Requester(s) were deleted while importing Users from " + domainName + " domain. Successfully deleted Users : " + (String) fileDetails.get("successCount") + " Users failed when deleting : " + (String) fileDetails.get("failedCount"), "No Exception ", 2, 3);
                        ADUtil.getInstance().updateUserOpNotify(errorid, domainID, USERDELETE, requesterDelCount);

                        ArrayList attachid = ErrorLogUtil.getInstance().addAndRetAttachmentIdCommon(errorid, fileDetails);  
                        if (attachid != null) {
                            ErrorLogUtil.getInstance().addErroidAttachmentMapping(errorid, attachid);
                        }

                        if (rcUpdater != null) {
                            rcUpdater.setRequesterCountURL(errorid);
                        }

                    } else {
                        // Outside auto mode only the requester count is logged and stored as a
                        // notification; delUserID is not passed on.
                        Long errorid = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "AD User Delete Sync", requesterDelCount + " Requester(s) were found to be deleted in Domain Controller when importing Users from domain : " + domainName, "No Exception", 2, 2);
                        ADUtil.getInstance().updateUserOpNotify(errorid, domainID, REQCOUNT, requesterDelCount);
                    }
                }

                // In an MDH setup the technician count is worked out per help desk portal from the
                // unfiltered copy, with a separate log entry for each portal that has at least
                // one.
                if (isMDHSetup) {
                    DataObject dobj = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
                    if (!dobj.isEmpty()) {
                        Long presentHelpDesk = MDHThreadLocal.getHelpdesk();
                        Iterator iter = dobj.getRows("HelpDeskDetails");
                        while (iter.hasNext()) {
                            Row row = (Row) iter.next();
                            Long portalId = (Long) row.get("ID");

                            // The thread-local help desk is switched to each portal in turn, so
                            // isTechList is evaluated in that portal's context.
                            MDHThreadLocal.loadHelpdeskDetails(portalId);

                            Long techCount = 0L;
                            try {
                                // User validation is skipped only for the count and is restored in
                                // finally, so a failing portal does not leave the flag set for
                                // later work on this thread.
                                MDHThreadLocal.setUserSkipValidation(true);
                                techCount = (long)UserAdminUtil.getInstance().isTechList(allDelUsers).size();
                                if (techCount != 0) {
                                    Long errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", techCount + " Technician(s) were found to be deleted in Domain Controller when importing Users from domain : " + domainName, "No Exception", 2, 2);
                                    ADUtil.getInstance().updateUserOpNotify(errorid, domainID, TECHCOUNT, techCount.intValue());
                                }
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "Error when getting deleted technician count for the portal: {0}", portalId);
                                e.printStackTrace();
                            } finally {
                                MDHThreadLocal.setUserSkipValidation(false);
                            }
                        }
                        // The help desk that was current before the loop is restored.
                        MDHThreadLocal.loadHelpdeskDetails(presentHelpDesk);
                    }
                } else if (!isMDHSetup && delTechID.size() != 0) {
                    Long errorid = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "AD User Delete Sync", technicianDelCount + " Technician(s) were found to be deleted in Domain Controller when importing Users from domain : " + domainName, "No Exception", 2, 2);
                    ADUtil.getInstance().updateUserOpNotify(errorid, domainID, TECHCOUNT, technicianDelCount);
                }
                // Both counts are reported even when they are zero.
                if (rcUpdater != null) {
                    rcUpdater.setRequestersDeleted(requesterDelCount);
                    rcUpdater.setTechniciansDeleted(technicianDelCount);
                }
                UserAdminUtil.getInstance().updateDeletedUserAndTechCount();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error when importing.  SO RETURNING...", e);
            if (!userListFetched && e instanceof ServiceDeskException) {
                throw e;
            }
            return addition_details;
        } finally {
            // singleUser is cleared on every exit path, so the next run starts with sync allowed
            // again.
            singleUser = false;
        }
        return addition_details;
    }

    /**
     * Imports one user. With "sAMAccountNames" eachUser is an account name from the queue; with
     * "distinguishedName" it is a manager's DN, and the queue entry is then removed by the fetched
     * sAMAccountName. A non-zero userid is a subordinate whose reporting-to field is set to the
     * imported user. The results feed the static counters and the progress updater.
     */
    public static void addADUsers(String domainName, String serverName, String eachUser, String uName, String userPassword, ArrayList list, Properties sdadProps, Long userid, String fieldTypename) throws java.lang.Exception {
        SDADMappingUtil mapUtil = SDADMappingUtil.getInstance();
        WorkStationDiscoverUtil wdUtil = WorkStationDiscoverUtil.getInstance();
        boolean isUserAlreadyAvailable =false;

        logger.log(Level.INFO, "****************************");
        try {
            logger.log(Level.INFO, "Going to Get Object");
            logger.log(Level.FINE, " - " + eachUser);
            Properties userProp = null;
            try {
                logger.log(Level.INFO, "Getting userProp value");
                // A failure here is logged and recorded in the system log; userProp stays null,
                // and the else branch below counts the user as failed.
                userProp = wdUtil.getADUserInfo(domainName, serverName, eachUser, uName, userPassword, list, fieldTypename);

            } catch (Exception e) {
                logger.log(Level.INFO, "Error in getting userProp (NULL Object)");
                logger.log(Level.FINE, " - " + userProp);
                e.printStackTrace();

                String exceptionStr = e.toString();
                // A ServiceDeskException is logged by its error code instead of its text.
                if (e instanceof ServiceDeskException) {
                    exceptionStr = "Error Code - " + ((ServiceDeskException) e).getErrorCode();
                }
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Active Directory", "User Import(Native) failed for :: " + eachUser + " with props ::" + userProp, exceptionStr, 1, 4);
            }

            logger.log(Level.INFO, "**** Back in Java ");
            logger.log(Level.FINE, "- " + eachUser);
            Long addeduserid = null;
            JSONObject userInputData = new JSONObject();
            // A null or empty result from AD takes the failure branch at the end, and the user is
            // never sent to the API.
            if (userProp != null && !userProp.isEmpty()) {

                logger.log(Level.FINE, "OUTPUT : " + eachUser + " :: " + userProp);

                String fullName = null;
                String firstName = null;
                String middleName = null;
                String lastName = null;
                String employeeid = null;

                fullName = (String) userProp.get("displayName");

                firstName = (String) userProp.get("givenName");
                middleName = (String) userProp.get("middleName");
                lastName = (String) userProp.get("sn");

                String userName = null;
                String userPwd = null;
                //Generating Password

                userName = userProp.get("sAMAccountName").toString().toLowerCase();
                // This password is put into the payload only when a new user is added.
                userPwd = ServiceDeskUtil.getInstance().getUserExactPassword();

                String emailAddress = null;
                String telephoneNumber = null;
                String mobile = null;
                // Each of these fields is looked up through the domain mapping, and a field with
                // no value in AD stays null and is left out of the payload.
                emailAddress = (String) userProp.get(mapUtil.getADFieldName("email", sdadProps));
                telephoneNumber = (String) userProp.get(mapUtil.getADFieldName("phone", sdadProps));
                mobile = (String) userProp.get(mapUtil.getADFieldName("mobile", sdadProps));
                employeeid = (String) userProp.get(mapUtil.getADFieldName("employeeid", sdadProps));

                String department = null;
                String office = null;

                // Department and office are trimmed, and a blank value becomes null, so a value of
                // spaces alone is treated like one that is not there.
                if (deptEnabledForImport) {
                    department = (String) userProp.get(mapUtil.getADFieldName("department", sdadProps));

                    if (department != null) {
                        department = department.trim();
                        if ("".equals(department)) {
                            department = null;
                        }
                    }
                }
                if (officeEnabledForImport) {
                    office = (String) userProp.get(mapUtil.getADFieldName("site", sdadProps));

                    if (office != null) {
                        office = office.trim();
                        if ("".equals(office)) {
                            office = null;
                        }
                    }
                }

                String title = null;
                title = (String) userProp.get(mapUtil.getADFieldName("jobTitle", sdadProps));

                String dateFormat = ServiceDeskUtil.getInstance().getADFieldDateFormat();

                // Without a display name, the account name in its original case is used as the
                // name.
                if (fullName == null) {
                    fullName = userProp.get("sAMAccountName").toString();
                }
                if (fullName != null) {
                    userInputData.put("name", fullName);
                } else {
                    userInputData.put("name", fullName);
                }

                if (firstName != null) {
                    userInputData.put("first_name", firstName);
                }
                if (middleName != null) {
                    userInputData.put("middle_name", middleName);
                }
                if (lastName != null) {
                    userInputData.put("last_name", lastName);
                }
                if (employeeid != null) {
                    userInputData.put("employee_id", employeeid);
                }
                if (emailAddress != null) {
                    userInputData.put("email_id", emailAddress);
                }
                if (telephoneNumber != null) {
                    userInputData.put("phone", telephoneNumber);
                }
                if (mobile != null) {
                    userInputData.put("mobile", mobile);
                }
                if (title != null) {
                    userInputData.put("jobtitle", title);
                }

                // The domain id goes in both as a nested object and as a flat field.
                JSONObject domainJSON = new JSONObject();
                domainJSON.put("id", CSVAssetUtil.getInstance().getDomainId(domainName, Boolean.TRUE));
                userInputData.put("domain", domainJSON);
                userInputData.put("isFrom", "AD");
                userInputData.put("domain_id", domainJSON.get("id"));

                JSONObject additionalFieldJSON = new JSONObject();

                // Builds a map from column name to data type id for the configured additional
                // fields, so the loop below can find each mapped field's type.
                ArrayList<JSONObject> userAdditionalFields = SDADMappingUtil.getInstance().getConfiguredUserAdditionalFields(sdadProps, domainName);

                HashMap<String, String> fieldDatatypeMap = new HashMap<>();
                Iterator itr = userAdditionalFields.iterator();
                while (itr.hasNext()) {
                    JSONObject fieldJSON = (JSONObject) itr.next();
                    String dataTypeID = fieldJSON.getString("dataTypeID");
                    String columnName = fieldJSON.getString("columnName");
                    fieldDatatypeMap.put(columnName, dataTypeID);
                }

                // Every mapping key is offered to setAttributeNameAndValueInJSON. A key that it
                // does not set, which starts with "udf_" and has a value, goes into
                // user_udf_fields instead.
                if (sdadProps != null) {
                    Enumeration sdadPropEnum = sdadProps.keys();
                    while (sdadPropEnum.hasMoreElements()) {
                        String key = (String) sdadPropEnum.nextElement();
                        String value = userProp.getProperty(mapUtil.getADFieldName(key, sdadProps));
                        String datatype = fieldDatatypeMap.get(key);
                        // For a field whose data type id is "3", a value made only of digits, or
                        // an empty one, is converted with convertToDateFormat before it is stored.
                        if ("3".equals(datatype) && value != null && value.matches("\\d*")) {
                            value = ADUtil.getInstance().convertToDateFormat(value);
                        }
                        try {
                            Boolean isUpdated = CMDBUtil.getInstance().setAttributeNameAndValueInJSON("COLUMNNAME", key, value, false, userInputData, dateFormat, CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User")));
                            if (!isUpdated && key.startsWith("udf_") && value != null) {
                                additionalFieldJSON.put(key, value);
                            }
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Exception when trying to additional field name for {0}. Proceeding with next field", key);
                            e.printStackTrace();
                            throw e;
                        }
                    }
                } else {
                    logger.log(Level.INFO, "SD AD Map is null. Processing only default fields in AD import");
                }

                if (additionalFieldJSON.length() > 0) {
                    userInputData.put("user_udf_fields", additionalFieldJSON);
                }

                // A missing objectGUID makes toString throw, which the outer catch counts as a
                // failure.
                String objectGUID = userProp.get("objectGUID").toString();
                boolean userUpdatedBasedOnGUID = false;
                // Lookup order: the stored object GUID first, then email, login name and domain;
                // addeduserid holds whichever id was found.
                if (userName != null) {
                    Long userId = null;
                    //Looking up the existing user by object GUID first, then by email / login name
                    if (userId == null) {
                        userId = UserAdminUtil.getInstance().getUserIdBasedOnObjectGUID(objectGUID);
                        addeduserid = userId;
                    }
                    if (userId != null) {
                        // Recorded so that addingObjectGUIDForUser knows whether the match was
                        // made by GUID.
                        userUpdatedBasedOnGUID = true;
                    }
                    if (userId == null) {
                        userId = UserAdminUtil.getInstance().getUserIdToUpdate(emailAddress, userName, domainName);
                        addeduserid = userId;
                    }
                    Long accountId = null;
                    String defSiteName = null;
                    if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                        Long domainID = (Long) DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, QueryConstants.EQUAL), "DOMAINID");
                        boolean sharedDom = MSPFactory.getMSPAssetUtil().isSharedDomain(domainID);
                        if (sharedDom) {
                            String accid = (String) MSPThreadLocal.get().get("1");
                            accountId = Long.parseLong(accid);
                        } else {
                            accountId = MSPFactory.getMSPAssetUtil().getAccountForDomain(domainID);
                        }
                        defSiteName = ServiceDeskUtil.getInstance().getSiteName((MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId)));
                    }

                    JSONObject deptJSON = new JSONObject();
                    // A new user gets a department resolved from the AD department and office.
                    // Under MSP an office that is missing, empty or "-1" becomes the account's
                    // default site first.
                    if (userId == null) {
                        //No matching user found in DB
                        //So,user gets added as new
                        if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                            if (office == null || office.equals("") || office.equals("-1")) {
                                office = defSiteName;
                            }
                            deptJSON.put("id", CSVUtil.getInstance().getDepartmentID(department, office, String.valueOf(accountId)));
                        } else {
                            deptJSON.put("id", CSVUtil.getInstance().getDepartmentID(department, office));
                        }
                        // CI type, login name and password are set only when a User CI type id is
                        // found.
                        Long userCITypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
                        if (userCITypeId != null) {
                            userInputData.put("citype_id", userCITypeId);
                            userInputData.put("login_name", userName);
                            userInputData.put("password", userPwd);
                        }
                    } else {
                        //User Already available in DB
                        //So Updating the user
                        isUserAlreadyAvailable = true;
                        Long userCiId = CMDBUtil.getInstance().getCIIDForUser(userId);
                        Long userCITypeId = CMDBUtil.getInstance().getCITypeId(userCiId);
                        userInputData.put("id", userId);
                        userInputData.put("citype_id", userCITypeId);
                        userInputData.put("moveAssetsAlso", moveAssetsAlso);
                        Long userPreSiteID = ServiceDeskUtil.getInstance().getRequesterSite(userId);
                        String userPreSite = (String) ServiceDeskUtil.getInstance().getAllSite().get(userPreSiteID);
                        String userPreDept = ServiceDeskUtil.getInstance().getUserDeptName(userId);
                        if (department == null && (userPreDept != null && !userPreDept.equals(""))) {
                            department = userPreDept;
                        }
                        if (office != null || department != null) {
                            if (office == null || office.equals("") || office.equals("-1")) {
                                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                                    deptJSON.put("id", CSVUtil.getInstance().getDepartmentID(department, userPreSite, String.valueOf(accountId)));
                                } else {
                                    deptJSON.put("id", CSVUtil.getInstance().getDepartmentID(department, userPreSite));
                                }
                            } else {
                                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                                    deptJSON.put("id", CSVUtil.getInstance().getDepartmentID(department, office, String.valueOf(accountId)));
                                } else {
                                    deptJSON.put("id", CSVUtil.getInstance().getDepartmentID(department, office));
                                }
                            }
                        }
                        userInputData.put("login_name", userName);
                    }
                    // A department id of "None" is not sent, so the user's department is left
                    // unchanged.
                    if (deptJSON.length() > 0 && !"None".equals(deptJSON.get("id"))) {
                        userInputData.put("department", deptJSON);
                    }
                }

                if (!isUserAlreadyAvailable) {
                    /**
                     * User Need to be added through api
                     * ADD Users through API
                     */
                    try {
                        APIRequest apiRequest = null;
                        Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
                        userInputData.put("dataFrom", "ADHandler");

                        // In an MDH setup, a user can be added only through "orguser", and only
                        // when the caller has the SDOrgAdmin role or the run is scheduled; any
                        // other MDH case throws and is counted as a failure. Without MDH the
                        // "user" entity is used.
                        if ((MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup()) || (MDHSettings.getInstance().isMDHSetup() && isSchedule != null && "true".equals(isSchedule))) {
                            apiRequest = SDPAPIUtil.invokeAPICall("orguser", null, EntityOperation.ADD, userInputData, null, null,
                                           Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
                                           MDHThreadLocal.getUserId(), Boolean.TRUE, null, Boolean.TRUE);
                        } else if (MDHSettings.getInstance().isMDHSetup()) {
                            throw new Exception ("User cannot be added "); 
                        } else {
                            apiRequest = SDPAPIUtil.invokeAPICall("user", null, EntityOperation.ADD, userInputData, null, null,
                                           Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
                                           MDHThreadLocal.getUserId(), Boolean.TRUE, null, Boolean.TRUE);
                        }

                        JSONObject status = apiRequest.er.getResultJSON(EntityOperation.ADD);
                        if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
                            // The response holds the new user under "orguser" or "user", matching
                            // the entity that was called.
                            JSONObject userResponseJSON = (JSONObject) status.opt("orguser");
                            if(userResponseJSON == null){
                                userResponseJSON = (JSONObject) status.opt("user");
                            }
                            Long userID = userResponseJSON.getLong("id");
                            addeduserid = userID;
                            addSuccess++;
                            // Progress is reported only for names still in the queue, checked by
                            // account name or by the value passed in.
                            if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
                                rcUpdater.upDateAddedRequestersCount(userName);
                            }
                        } else {
                            logger.log(Level.INFO, "User import failed in AD import");
                            logger.log(Level.INFO, "Error while import user :" + apiRequest.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages"));
                            throw new Exception("Exception occured while importing User : " + userInputData.getString("login_name") + "So, User is not imported");
                        }
                    } catch (Exception ettn) {
                        logger.log(Level.INFO, "Error in Importing User (ADD)");
                        logger.log(Level.FINE, " - " + userName);
                        logger.log(Level.INFO, "Continuing");
                        ettn.printStackTrace();
                        addFailure++;
                        ServiceDeskUtil.getInstance().rollback("Exception in rollback while adding AD users");

                        if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
                            rcUpdater.upDateFailedRequestersCount(userName);
                        }

                    } finally {
                        // Runs after both success and failure.
                        MDHThreadLocal.removeAdditionalInfo("isCommonNotification");
                    }
                } else {
                    try {
                        logger.log(Level.INFO, "Current transaction statusssssss " + ResourcesUtil.getInstance().getUserTransaction().getStatus());
                        // The id moves from the payload to the call argument.
                        Long userId = userInputData.getLong("id");
                        userInputData.remove("id");
                        userInputData.put("dataFrom", "ADHandler");
                        
                        APIRequest apiRequest = null;
                        Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
                        // Same role and schedule rule as for adds, applied to updates.
                        if ((MDHUsers.getInstance().isUserContainsRole("SDOrgAdmin") && MDHSettings.getInstance().isMDHSetup()) || (MDHSettings.getInstance().isMDHSetup() && isSchedule != null && "true".equals(isSchedule))) {

                            apiRequest = SDPAPIUtil.invokeAPICall("orguser", userId, EntityOperation.UPDATE, userInputData, null, null,
                                           Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
                                           MDHThreadLocal.getUserId(), Boolean.TRUE, null, Boolean.TRUE);
                        } else if (MDHSettings.getInstance().isMDHSetup()) {
                            throw new Exception ("User cannot be updated"); 
                        } else {
                             apiRequest = SDPAPIUtil.invokeAPICall("user", userId, EntityOperation.UPDATE, userInputData, null, null,
                                           Boolean.FALSE, Boolean.FALSE, Boolean.FALSE,
                                           MDHThreadLocal.getUserId(), Boolean.TRUE, null, Boolean.TRUE);
                        }
                        if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
                            logger.log(Level.INFO, "user Updated Successfully using API");

                            updateSuccess++;
                            //rcUpdater for overwritten user
                            if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
                                rcUpdater.upDateOverWrittenRequestersCount(userName);
                            }
                        } else {
                            logger.log(Level.INFO, "User updation failed in AD import");
                            logger.log(Level.INFO, "Error while import user :" + apiRequest.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages"));
                            throw new Exception("Exception occured while importing User : " + userInputData.getString("login_name") + "So, User is not imported");
                        }
                    } catch (Exception epn) {
                        logger.log(Level.INFO, "Error in Importing User (UPDATE)");
                        logger.log(Level.FINE, " - " + userName);
                        logger.log(Level.INFO, "Continuing");
                        epn.printStackTrace();
                        addFailure++;
                        if (rcUpdater != null && (usersList.contains(userProp.get("sAMAccountName").toString()) || usersList.contains(eachUser))) {
                            //rcUpdater for failed user
                            rcUpdater.upDateFailedRequestersCount(userName);
                        }

                        //To remove users already processed which caused the exception
                        if (fieldTypename.equals("distinguishedName")) {
                            usersList.remove(userProp.get("sAMAccountName").toString());
                        } else {
                            usersList.remove(eachUser);
                        }
                    }
                }
                // Counts every user that got as far as an add or update attempt, whether it
                // succeeded or failed.
                totalEntries++;

                try {
                    // Links the subordinate that triggered this manager import to the id just
                    // found or created; this is skipped when the add failed and there is no id.
                    if (userid != 0 && addeduserid != null) {
                        UserAdminUtil.getInstance().assignReportingToField(userid, addeduserid);
                    }

                    // The GUID and DN are stored for the user, with a search form of the GUID from
                    // mendObjectGUIDForSearch.
                    String disN = userProp.get("distinguishedName").toString();
                    if (objectGUID != null && userProp.get("distinguishedName") != null) {
                        String lookupObjectGUID = ADUtil.getInstance().mendObjectGUIDForSearch(objectGUID);
                        UserAdminUtil.getInstance().addingObjectGUIDForUser(addeduserid, objectGUID, disN, lookupObjectGUID, userUpdatedBasedOnGUID);
                    }

                    // A user that was added or matched is flagged as present in AD, which undoes a
                    // flag of false set by an earlier sync.
                    if (addeduserid != null) {
                        ArrayList aluserid = new ArrayList();
                        aluserid.add(addeduserid);
                        ADUtil.getInstance().updateISINAD(aluserid, "true");
                    }

                    // The name is removed before the manager is handled, so a recursive call for
                    // the manager cannot bring this user round again.
                    if (fieldTypename.equals("distinguishedName")) {
                        usersList.remove(userProp.get("sAMAccountName").toString());
                    } else {
                        usersList.remove(eachUser);
                    }
                    // Managers are handled only when AD returns one and reportingTo is mapped. A
                    // user who is their own manager reports to themselves. Otherwise an unknown
                    // manager is imported by DN, with addeduserid passed on so that the manager's
                    // import sets this user's reporting-to.
                    if (userProp.get("manager") != null && sdadProps.get("reportingTo") != null) {
                        if (userProp.get("manager").equals(userProp.get("distinguishedName"))) {
                            UserAdminUtil.getInstance().assignReportingToField(addeduserid, addeduserid);
                        } else {

                            String managerDisN = (String) userProp.get("manager");
                            boolean isManagerAssigned = true;
                            isManagerAssigned = UserAdminUtil.getInstance().checkAndAssignReportingTo(managerDisN, addeduserid);
                            if (!isManagerAssigned) {
                                String fieldType = "distinguishedName";
                                addADUsers(domainName, serverName, managerDisN, uName, userPassword, list, sdadProps, addeduserid, fieldType);
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, "Error while adding the manager property.");
                    logger.log(Level.FINE, " - " + eachUser);
                    e.printStackTrace();
                    if (fieldTypename.equals("distinguishedName")) {
                        usersList.remove(userProp.get("sAMAccountName").toString());
                    } else {
                        usersList.remove(eachUser);
                    }
                }
            } else {
                logger.log(Level.INFO, "Error in Importing User (NULL Object)");
                logger.log(Level.FINE, " - " + eachUser);
                addFailure++;
                totalEntries++; // counted as a failed entry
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
