/*
 * Adds, edits and reads users on top of the base user-admin utility: requesters, technicians,
 * supervisors and craft persons. Along with the core user it stores a location hierarchy (region,
 * site, building, floor, room), a profile image attachment, supervised work trades and
 * purchase-order approver limits, each in its own table. It also builds login, account, password
 * and role rows. Most write paths first hand the form to UserAdminUtil with username and password
 * blanked, then restore them and build the account rows here through setAccountInfo, merging them
 * into the returned DataObject before it is persisted. Read paths flatten joined query results
 * into maps for views, prune requester criteria, and list departments sorted by display name.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.kbase.util.FDAttachmentUtil;
import com.adventnet.facilities.maintenance.form.AddCraftPersonForm;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.facilities.setup.form.FDRequesterDefForm;
import com.adventnet.facilities.setup.form.FDTechnicianDefForm;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.LocaleUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no per-user state. The only instance field is a StringUtil helper, so the shared instance
 * from getInstance can be reused across requests without setup calls.
 */
public class FDUserAdminUtil {
    /**
     * MANAGERROLE codes stored in UserManager.MANAGERROLE. The domain-name overload of
     * saveUserDetails keeps a UserManager row only when the form's role differs from
     * MANAGERROLE_OWN_REQUEST, and removes it otherwise.
     */
    public static final Integer MANAGERROLE_OWN_REQUEST = 0;
    public static final Integer MANAGERROLE_DEPT_REQUEST = 1;
    public static final Integer MANAGERROLE_SITE_REQUEST = 2;
    private static Logger logger = Logger.getLogger(FDUserAdminUtil.class.getName());
    /**
     * Shared instance, created by the first getInstance call and then returned by every later
     * call.
     */
    private static FDUserAdminUtil util = null;
    /**
     * Used by addAttachments to split the comma-separated attachment name and size lists into
     * vectors.
     */
    private StringUtil strUtil = new StringUtil();

    /**
     * Returns the shared instance, creating it on first use; the object has no other construction
     * path in this class.
     */
    public static FDUserAdminUtil getInstance() {
        if (util == null) {
            util = new FDUserAdminUtil();
        }
        return util;
    }

    /**
     * Convenience overload that deletes without a task user id, passing null through to the
     * three-argument form.
     */
    public void deleteUserDetails(Object userID, String userType) throws Exception {
        deleteUserDetails(userID, userType, null);
    }

    /**
     * Runs the base deletion first, then removes this user's UserLocation rows, which only this
     * class writes. If the base call throws, the location rows are left in place because the
     * delete below is never reached.
     */
    public void deleteUserDetails(Object userID, String userType, Long taskUserId) throws Exception {
        UserAdminUtil.getInstance().deleteUserDetails(userID, userType, taskUserId);
        Criteria c1 = new Criteria(new Column("UserLocation", "USERID"), userID, QueryConstants.EQUAL);
        logger.log(Level.FINE, "Criteria used to delete from UserLocation for Req::::{0}", c1);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
    }

    /**
     * Convenience overload for bulk deletion without a task user id.
     */
    public void deleteUserDetails1(Long[] userID, String userType) throws Exception {
        deleteUserDetails1(userID, userType, null);
    }

    /**
     * Deletes users in bulk through the base utility, then removes all their UserLocation rows in
     * a single delete whose criteria ORs one USERID match per id. For ids {5, 7} the final
     * criteria is USERID=5 OR USERID=7. With an empty array c1 stays null.
     */
    public void deleteUserDetails1(Long[] userID, String userType, Long taskUserId) throws Exception {
        UserAdminUtil.getInstance().deleteUserDetails1(userID, userType, taskUserId);
        Criteria c1 = null;

        for (int i = 0; i < userID.length; ++i) {
            Criteria c = new Criteria(new Column("UserLocation", "USERID"), userID[i], QueryConstants.EQUAL);
            System.out.println("Criteria used to delete from UserLocation for Req::::" + c);
            // The first id seeds the criteria; each later id is OR-ed onto the accumulated one, so
            // the delete covers every listed user.
            if (c1 == null) {
                c1 = c;
            } else {
                c1 = c1.or(c);
            }
        }

        logger.log(Level.FINE, " Final Criteria used to delete from UserLocation for Req::::{0}", c1);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
    }

    /**
     * Defaults isAssetExplorer to false.
     */
    public DataObject addUserDetails(FDRequesterDefForm form, String userType, String modName) throws Exception {
        return this.addUserDetails(form, userType, false, modName);
    }

    /**
     * Creates a user through the base utility, then adds what this module keeps separately: login
     * rows, UserLocation, image attachment, supervised work trades and PO approver details. It
     * returns the user DataObject from the base call, with any account rows merged in. The
     * location, attachment and work-trade rows go into a second DataObject that is persisted on
     * its own at the end.
     */
    public DataObject addUserDetails(FDRequesterDefForm form, String userType, boolean isAssetExplorer, String modName) throws Exception {
        logger.log(Level.INFO, "in addUserDetails:::::::");
        String userDomain = form.getUserDomain();
        // A missing or empty domain becomes "-", so the AaaLogin row built later by setAccountInfo
        // carries a non-null DOMAINNAME.
        if (userDomain == null || userDomain.equals("")) {
            userDomain = "-";
            form.setUserDomain(userDomain);
        }

        // Login creation is handled here, not by the base implementation
        String provideLogin = form.getProvideLogin();
        if (provideLogin != null && provideLogin.equalsIgnoreCase("on")) {
            // Switching provideLogin off keeps the base implementation from creating an account.
            // The account is instead built below from the name and password saved in local
            // variables.
            form.setProvideLogin("off");
        }

        String userName = form.getUserName();
        logger.log(Level.INFO, "userName : {0}", userName);
        String userPwd = form.getUserPwd();
        // Name and password are blanked for the base call so it stores no login. They are put back
        // right after, so setAccountInfo, which reads them from the form, sees the submitted
        // values.
        form.setUserName(null);
        form.setUserPwd(null);
        DataObject dobj = UserAdminUtil.getInstance().addUserDetails(form, userType, isAssetExplorer);
        form.setUserName(userName);
        form.setUserPwd(userPwd);
        Row aaaUser;
        logger.log(Level.INFO, "login info handled here ");
        // The base result must contain an AaaUser row. Its USER_ID is the new user's id and keys
        // every row created in the rest of this method.
        aaaUser = dobj.getFirstRow("AaaUser");
        logger.log(Level.INFO, "aaaUser.get(AAAUSER.USER_ID) " + aaaUser.get("USER_ID"));
        logger.log(Level.INFO, "1111userName : {0}", userName);
        logger.log(Level.INFO, "2222222userPwd : {0}", userPwd != null ? "******" : null);
        // An account is built only when USER_ID is present and both name and password are
        // non-blank after trimming. A password of only spaces therefore produces no login.
        if (aaaUser.get("USER_ID") != null && userName != null && !userName.trim().equalsIgnoreCase("") && userPwd != null && !userPwd.trim().equalsIgnoreCase("")) {
            DataObject acctDO = this.setAccountInfo(userType, form, (Long) aaaUser.get("USER_ID"));
            dobj.merge(acctDO);
        }

        logger.log(Level.FINE, "Merged User DO {0}", dobj);
        // Any AaaLogin row without a domain gets "-", and the merged user DataObject is then
        // written with update so the new login rows are persisted.
        if (dobj.containsTable("AaaLogin")) {
            Row r_aaaLogin = dobj.getFirstRow("AaaLogin");
            if (r_aaaLogin.get("DOMAINNAME") == null) {
                r_aaaLogin.set("DOMAINNAME", "-");
            }

            dobj.updateRow(r_aaaLogin);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
            logger.log(Level.INFO, "dobj after updation :{0}", dobj);
        }

        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // The RegionID and SiteID fields take priority. The plainer Region and Site fields are
        // used only when the ID field is null.
        String regID = form.getRegionID();
        if (regID == null) {
            regID = form.getRegion();
        }

        String siteID = form.getSiteID();
        if (siteID == null) {
            siteID = form.getSite();
        }

        String buildingID = null;
        String floorID = null;
        String roomID = null;
        // Building, floor and room are read only when the Space module is enabled. Otherwise they
        // stay null and are never written.
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            buildingID = form.getBuildingID();
            floorID = form.getFloorID();
            roomID = form.getRoomID();
        }

        String location = form.getLocation();
        String attSize = form.getAttSize();
        Row r_aaUser = null;
        String attach = form.getAttach();
        Boolean isPOApprover = form.getCanApprovePO();
        form.getAttPath();
        // Extra rows are built only when the base result has an AaaUser row, because every row
        // needs its USER_ID.
        if (dobj.containsTable("AaaUser")) {
            r_aaUser = dobj.getFirstRow("AaaUser");
            logger.log(Level.FINE, "dobj1.containsTable(AAAUSER.TABLE) returns true r_aaUser.get(AAAUSER.USER_ID)", r_aaUser.get("USER_ID"));
            Row userLocation = new Row("UserLocation");
            userLocation.set("USERID", r_aaUser.get("USER_ID"));
            // Blank, whitespace-only or "0" ids count as "not selected" and leave the column
            // unset. For example, " 0 " trims to "0" and is skipped. The same rule applies to
            // site, building, floor and room.
            if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                userLocation.set("REGIONID", regID);
            }

            if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                userLocation.set("SITEID", siteID);
            }

            if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                userLocation.set("BUILDINGID", buildingID);
            }

            if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                userLocation.set("FLOORID", floorID);
            }

            if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                userLocation.set("ROOMID", roomID);
            }

            // Only null skips LOCATION; an empty string is still stored.
            if (location != null) {
                userLocation.set("LOCATION", location);
            }

            dobj1.addRow(userLocation);
            String attachpath = null;
            // The upload is moved into the image-attachment store. The returned path refers to the
            // last listed file and is null when nothing was moved.
            if (attach != null && !attach.equals("")) {
                attachpath = this.addAttachments(attach, attSize, false, "Users", modName);
            }

            Row attachmentRow = new Row("UserImageAttachment");
            // The UserImageAttachment row is added only when an attachment name was submitted,
            // keeping name, path and size together.
            if (attach != null && !attach.equals("")) {
                logger.log(Level.FINE, "Inside UserImageAttachment>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                attachmentRow.set("USERID", r_aaUser.get("USER_ID"));
                attachmentRow.set("ATTACHMENTNAME", attach);
                attachmentRow.set("ATTACHMENTPATH", attachpath);
                attachmentRow.set("ATTACHMENTSIZE", attSize);
                dobj1.addRow(attachmentRow);
            }

            // Adds one SupervisorToWorkTrade row per selected work-trade id. Each id must parse as
            // a long; a bad value throws NumberFormatException before dobj1 is saved.
            String[] defaultWT = form.getQueueWorkTrads();
            if (defaultWT != null) {
                for (int i = 0; i < defaultWT.length; ++i) {
                    Row supervisorToWorkTrade = new Row("SupervisorToWorkTrade");
                    supervisorToWorkTrade.set("USER_ID", r_aaUser.get("USER_ID"));
                    supervisorToWorkTrade.set("WTID", new Long(defaultWT[i]));
                    dobj1.addRow(supervisorToWorkTrade);
                }
            }
        }

        // A null or false flag means no approver record is touched. When set, the limit defaults
        // to -1.0, and only the LIMITED type parses approveLimitValue as a double. For example,
        // LIMITED with "2500" gives 2500.0.
        if (isPOApprover != null && isPOApprover) {
            String limitType = form.getApproveLimit();
            Double limitCost = new Double(-1.0D);
            System.out.println("limitType == " + limitType);
            System.out.println("form.getApproveLimitValue() == " + form.getApproveLimitValue());
            if ("LIMITED".equals(limitType)) {
                limitCost = new Double(form.getApproveLimitValue());
            }

            Row aaaRow = dobj.getFirstRow("AaaUser");
            Long user_id = (Long) aaaRow.get("USER_ID");
            // Approver details are written right away through FDPOUtil, before the location and
            // attachment rows below are added.
            FDPOUtil.addApproverDetails(user_id, limitCost, null, true, "test");
        }

        DataObject addUserDO = null;
        // Location, image and work-trade rows are persisted in one add. The result is only logged;
        // the caller gets the user DataObject.
        addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("FDUserAdminUtil", "addUserDetails", addUserDO);
        return dobj;
    }

    /**
     * Defaults isAssetExplorer to false.
     */
    public DataObject saveUserDetails(FDRequesterDefForm form, String userType, Long uID, String modName, HttpServletRequest request) throws Exception {
        return this.saveUserDetails(form, userType, false, uID, modName, request);
    }

    /**
     * Edits a user through the base utility, then updates this module's extras: login rows, image
     * attachment, UserLocation and PO approver details. The request's userType attribute and
     * modName decide which extras run. "Requester" skips the image; "MyDetails" skips both image
     * and location. The returned DataObject is the base result with the persisted extras appended.
     */
    public DataObject saveUserDetails(FDRequesterDefForm form, String userType, boolean isAssetExplorer, Long userID, String modName, HttpServletRequest request) throws Exception {
        System.out.println("SaveUserDetails()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        String regID = form.getRegionID();
        String siteID = form.getSiteID();
        String buildingID = null;
        String floorID = null;
        String roomID = null;
        String updateMyDetails = form.getUpdateMyDetails();
        // As in addUserDetails, building, floor and room are ignored unless the Space module is
        // enabled.
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            buildingID = form.getBuildingID();
            floorID = form.getFloorID();
            roomID = form.getRoomID();
        }

        String location = form.getLocation();
        String provideLogin = form.getProvideLogin();
        if (form.getUserDomain() == null || form.getUserDomain().equals("")) {
            form.setUserDomain("-");
        }

        logger.log(Level.INFO, "provideLogin::::::::{0}", provideLogin);
        // Login creation is handled here, not by the base implementation
        if (provideLogin != null && (provideLogin.equalsIgnoreCase("on") || provideLogin.trim().equalsIgnoreCase("true"))) {
            logger.log(Level.INFO, "provideLogin off temp. here::::::::");
            form.setProvideLogin("off");
        }

        String userName = form.getUserName();
        logger.log(Level.INFO, "userName : {0}", userName);
        String userPwd = form.getUserPwd();
        // Name and password are cleared for the base save. They are restored only when a login is
        // requested, so otherwise the form keeps them null after this method.
        form.setUserName(null);
        form.setUserPwd(null);
        DataObject editUserDO = UserAdminUtil.getInstance().saveUserDetails(form, userType, isAssetExplorer);
        // Each login request builds a full new set of account rows for userID through
        // setAccountInfo. These are merged into the base result and persisted by the update below.
        if (provideLogin != null && (provideLogin.equalsIgnoreCase("on") || provideLogin.trim().equalsIgnoreCase("true"))) {
            form.setUserName(userName);
            form.setUserPwd(userPwd);
            logger.log(Level.INFO, "login info handled here ");
            DataObject acctDO = this.setAccountInfo(userType, form, new Long(userID.longValue()));
            logger.log(Level.INFO, "User account DO available {0}", acctDO);
            editUserDO.merge(acctDO);
            logger.log(Level.INFO, "Merged User DO {0}", editUserDO);
        }

        // Same domain fix-up as in addUserDetails: a login without a domain gets "-" before the
        // whole DataObject is written.
        if (editUserDO.containsTable("AaaLogin")) {
            Row r_aaaLogin = editUserDO.getFirstRow("AaaLogin");
            if (r_aaaLogin.get("DOMAINNAME") == null) {
                r_aaaLogin.set("DOMAINNAME", "-");
            }

            editUserDO.updateRow(r_aaaLogin);
            ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
            logger.log(Level.INFO, "editUserDO after updation :{0}", editUserDO);
        }

        String attachments = form.getAttach();
        String attSize = form.getAttSize();
        logger.log(Level.FINE, "attachments::::::::::::::{0}   attSize:::::::{1}", new Object[]{attachments, attSize});
        // The request must carry a userType attribute to suppress image handling; when it is
        // absent, callAttach stays true.
        String utype = (String) request.getAttribute("userType");
        System.out.println("utype in saveUserDetails>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + utype);
        boolean callAttach = true;
        boolean callLocation = true;
        String attachpath = null;
        DataObject updtDO = null;
        if (utype != null && utype.equals("Requester")) {
            callAttach = false;
        }

        logger.log(Level.FINE, "modName::::::::::::::{0} ", modName);
        // modName must not be null, because equals is called on it directly.
        if (modName.equals("MyDetails")) {
            callAttach = false;
            callLocation = false;
        }

        logger.log(Level.FINE, "callAttach::::::::::::::{0} ", Boolean.valueOf(callAttach));
        if (callAttach) {
            // The lookup decides between updating the existing image row and inserting a new one.
            // Either way the persisted result is appended to the returned DataObject.
            Criteria C = new Criteria(new Column("UserImageAttachment", "USERID"), new Long(userID.longValue()), QueryConstants.EQUAL);
            DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserImageAttachment", C);
            if (FDeditUserDO.containsTable("UserImageAttachment")) {
                Row userImage = new Row("UserImageAttachment");
                if (attachments != null && !attachments.equals("")) {
                    attachpath = this.addAttachments(attachments, attSize, false, "Users", modName);
                }

                logger.log(Level.FINE, "attachpath::::::::::::::{0}", attachpath);
                userImage.set("USERID", new Long(userID.longValue()));
                // Only non-null values are copied, so a null attachment name or size leaves the
                // stored column alone. A path is set only when addAttachments moved a file.
                if (attachments != null) {
                    userImage.set("ATTACHMENTNAME", attachments);
                }

                if (attachpath != null) {
                    userImage.set("ATTACHMENTPATH", attachpath);
                }

                if (attSize != null) {
                    userImage.set("ATTACHMENTSIZE", attSize);
                }

                FDeditUserDO.updateRow(userImage);
                updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDeditUserDO);
                editUserDO.append(updtDO);
            } else {
                Row userImage = new Row("UserImageAttachment");
                if (attachments != null && !attachments.equals("")) {
                    attachpath = this.addAttachments(attachments, attSize, false, "Users", modName);
                }

                userImage.set("USERID", new Long(userID.longValue()));
                if (attachments != null) {
                    userImage.set("ATTACHMENTNAME", attachments);
                }

                if (attachpath != null) {
                    userImage.set("ATTACHMENTPATH", attachpath);
                }

                if (attSize != null) {
                    userImage.set("ATTACHMENTSIZE", attSize);
                }

                FDeditUserDO.addRow(userImage);
                updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDeditUserDO);
                editUserDO.append(updtDO);
            }
        }

        updtDO = null;
        if (callLocation) {
            // Location uses the same existing-versus-new split as the image. The counter ii
            // records how many fields were actually set.
            Criteria C1 = new Criteria(new Column("UserLocation", "USERID"), new Long(userID.longValue()), QueryConstants.EQUAL);
            DataObject FDeditUserDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("UserLocation", C1);
            if (FDeditUserDO1.containsTable("UserLocation")) {
                Row userLocation = new Row("UserLocation");
                int ii = 0;
                userLocation.set("USERID", new Long(userID.longValue()));
                if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                    userLocation.set("REGIONID", regID);
                    ++ii;
                }

                if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                    userLocation.set("SITEID", siteID);
                    ++ii;
                }

                if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                    userLocation.set("BUILDINGID", buildingID);
                    ++ii;
                }

                if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                    userLocation.set("FLOORID", floorID);
                    ++ii;
                }

                if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                    userLocation.set("ROOMID", roomID);
                    ++ii;
                }

                if (location != null) {
                    userLocation.set("LOCATION", location);
                    ++ii;
                }

                // With no field set, the existing row is not touched. The update call after it
                // still runs, and its result is appended.
                if (ii != 0) {
                    FDeditUserDO1.updateRow(userLocation);
                } else {
                    System.out.println("No Changes in UserLocation ");
                }

                updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDeditUserDO1);
                editUserDO.append(updtDO);
            } else {
                Row userLocation = new Row("UserLocation");
                int ii = 0;
                userLocation.set("USERID", new Long(userID.longValue()));
                if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                    userLocation.set("REGIONID", regID);
                    ++ii;
                }

                if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                    userLocation.set("SITEID", siteID);
                    ++ii;
                }

                if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                    userLocation.set("BUILDINGID", buildingID);
                    ++ii;
                }

                if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                    userLocation.set("FLOORID", floorID);
                    ++ii;
                }

                if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                    userLocation.set("ROOMID", roomID);
                    ++ii;
                }

                if (location != null) {
                    userLocation.set("LOCATION", location);
                    ++ii;
                }

                // A new UserLocation row is inserted only when at least one field was given, so a
                // user with nothing selected gets no empty location row.
                if (ii != 0) {
                    FDeditUserDO1.addRow(userLocation);
                    updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDeditUserDO1);
                    editUserDO.append(updtDO);
                } else {
                    System.out.println("No Changes in UserLocation ");
                }
            }
        }

        Boolean isPOApprover = form.getCanApprovePO();
        String userID1 = form.getUserID();
        System.out.println("ooooooo----------" + updateMyDetails);
        // Approver handling is skipped whenever the form carries any updateMyDetails value.
        if (updateMyDetails == null) {
            System.out.println("Isnide updateMyDetails");
            if (isPOApprover != null && isPOApprover) {
                System.out.println("Isnide isPOApprover!=null && true");
                String limitType = form.getApproveLimit();
                Double limitCost = new Double(-1.0D);
                System.out.println("Limit Cost------------" + limitType);
                if ("LIMITED".equals(limitType)) {
                    limitCost = new Double(form.getApproveLimitValue());
                }

                System.out.println("Limit Cost------------" + limitCost);
                // Whether to add or update is decided by FDPOUtil.isPOApprover on the userID
                // argument. The limit rule matches addUserDetails: -1.0 unless LIMITED.
                if (!FDPOUtil.isPOApprover(new Long(userID.longValue()))) {
                    System.out.println("INSIDE FALSE" + limitCost);
                    FDPOUtil.addApproverDetails(new Long(userID.longValue()), limitCost, new Long(0L), true, "test");
                } else {
                    System.out.println("INSIDE TRUE" + limitCost);
                    FDPOUtil.updateApproverDetails(new Long(userID.longValue()), limitCost, new Long(0L), true, "test");
                }
            } else {
                // An unticked or absent approver flag removes approver details. This uses the
                // form's userID string, not the userID argument.
                String[] userIDs = new String[]{userID1};
                FDPOUtil.deleteApproverDetails(userIDs);
            }
        }

        logger.exiting("FDUserAdminUtil", "saveUserDetails", editUserDO);
        return editUserDO;
    }

    /**
     * Defaults isAssetExplorer to false.
     */
    public DataObject addUserDetailsfromad(RequesterDefForm form, String userType) throws Exception {
        return this.addUserDetailsfromad(form, userType, false);
    }

    /**
     * Builds a complete new user in one DataObject without the base utility: AaaUser,
     * AaaUserStatus, SDUser, UDF values, HelpDeskCrew for technicians, UserManager, contact,
     * department and optional account rows. When importFromAD is set, the ImportADFields flags
     * limit which directory values are copied. Everything is persisted by a single add at the end.
     */
    public DataObject addUserDetailsfromad(RequesterDefForm form, String userType, boolean isAssetExplorer) throws Exception {
        logger.log(Level.FINEST, "UserAdminUtil >>> addUserDetails form:{0}   userType:{1}", new Object[]{form, userType});
        String employeeID = form.getEmployeeID();
        String title = form.getTitle();
        String fullName = form.getFullName();
        String description = form.getDescription();
        String email = form.getEmail();
        String phone = form.getPhone();
        String mobile = form.getMobile();
        String deptName = form.getDeptName();
        String jobTitle = form.getJobTitle();
        String smsID = form.getSmsID();
        String userName = form.getUserName();
        form.getUserPwd();
        Boolean isDeptManager = form.getCanSeeDeptRequests();
        Boolean fromAD = form.getImportFromAD();
        String userDomain = form.getUserDomain();
        logger.log(Level.FINEST, " employeeID:" + employeeID + " title:" + title + " fullName:" + fullName + " description:" + description + " email:" + email + " phone:" + phone + " mobile:" + mobile + " deptName:" + deptName + " jobTitle:" + jobTitle + " smsID:" + smsID + " userName:" + userName);
        logger.log(Level.FINE, "isDeptManager : " + isDeptManager);
        logger.log(Level.FINE, "fromAD : " + fromAD + "   userDomain is " + userDomain);
        Boolean phfromAD = Boolean.valueOf(false);
        Boolean mobfromAD = Boolean.valueOf(false);
        Boolean emfromAD = Boolean.valueOf(false);
        Boolean jofromAD = Boolean.valueOf(false);
        Boolean deptfromAD = Boolean.valueOf(false);
        // Which fields may be taken over from Active Directory
        if (fromAD != null && fromAD.booleanValue()) {
            Criteria cfromAD = null;
            // ImportADFields is read with a null criteria, and its first row's flags are used.
            // When the table is empty every flag stays false, so no phone, mobile, email, job
            // title or department value is copied.
            DataObject dataObjectfromAD = ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields", cfromAD);
            if (!dataObjectfromAD.isEmpty()) {
                phfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "PHONE");
                mobfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "MOBILE");
                emfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "EMAIL");
                jofromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "JOB");
                deptfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "DEPARTMENT");
            }
        }

        DataObject addUserDO = null;
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_aaUser = new Row("AaaUser");
        r_aaUser.set("FIRST_NAME", fullName);
        r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        if (description != null) {
            r_aaUser.set("DESCRIPTION", description);
        }

        dobj1.addRow(r_aaUser);
        Row r_user_status = new Row("AaaUserStatus");
        // New rows are linked by reading generated keys such as USER_ID from rows not yet
        // persisted. That is why all these rows must go through the single add at the end
        // together.
        r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
        r_user_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        dobj1.addRow(r_user_status);
        Row r_sdUser = new Row("SDUser");
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        r_sdUser.set("EMPLOYEEID", employeeID);
        // For an AD import the SDUser domain comes from a DomainInfo lookup by domain name, and
        // the job title is copied only under the JOB flag. Without AD the job title is always set,
        // even when null.
        if (fromAD != null && fromAD.booleanValue()) {
            if (fromAD != null && fromAD.booleanValue()) {
                logger.log(Level.FINE, "KORAKORA " + fromAD);
                Long domainID = (Long) DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(new Column("DomainInfo", "DOMAINNAME"), userDomain, QueryConstants.EQUAL), "DOMAINID");
                logger.log(Level.FINE, "KORAAAAAA DomainID:{0}  DomainName:{1} ", new Object[]{domainID, userDomain});
                if (domainID != null) {
                    r_sdUser.set("DOMAIN_ID", domainID);
                }

                if (jofromAD.booleanValue()) {
                    r_sdUser.set("JOBTITLE", jobTitle);
                }
            }
        } else {
            r_sdUser.set("JOBTITLE", jobTitle);
        }

        r_sdUser.set("STATUS", "ACTIVE");
        r_sdUser.set("SMSMAILID", smsID);
        dobj1.addRow(r_sdUser);
        // User-defined fields are stored through insertUDFProps only when the matching field set
        // (requester or technician) defines at least one field.
        if (userType.equals("SDUser")) {
            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
            if (udfVector.size() > 0) {
                dobj1 = ServiceDeskUtil.getInstance().insertUDFProps(form, dobj1, r_aaUser.get("USER_ID"), udfVector, "Requester_Fields", true);
            }
        }

        if (userType.equals("SDCrew")) {
            Row r_tech = new Row("HelpDeskCrew");
            r_tech.set("TECHNICIANID", r_aaUser.get("USER_ID"));
            // The technician's hourly cost is converted from the form's string with LocaleUtil
            // before it is stored in HelpDeskCrew.COSTPERHOUR.
            String stc = form.getCost();
            String cost = LocaleUtil.getInstance().getLocaleValue(stc);
            r_tech.set("COSTPERHOUR", cost);
            dobj1.addRow(r_tech);
            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
            if (udfVector.size() > 0) {
                dobj1 = ServiceDeskUtil.getInstance().insertUDFProps(form, dobj1, r_aaUser.get("USER_ID"), udfVector, "Technician_Fields", true);
            }
        }

        logger.log(Level.FINE, "isDeptManager : " + isDeptManager);
        // Ticking canSeeDeptRequests adds a UserManager row with MANAGERROLE true.
        if (isDeptManager != null && isDeptManager.booleanValue()) {
            Row umRow = new Row("UserManager");
            umRow.set("USERID", r_aaUser.get("USER_ID"));
            umRow.set("MANAGERROLE", Boolean.valueOf(true));
            dobj1.addRow(umRow);
        }

        // The contact row is always added and linked, even if it ends up empty. Email needs a
        // non-blank value. Without AD, phone and mobile are copied even when null; with AD each
        // field also needs its flag.
        Row r_contact = new Row("AaaContactInfo");
        if (email != null && !email.trim().equals("")) {
            if (fromAD != null && fromAD.booleanValue()) {
                if (fromAD != null && fromAD.booleanValue() && emfromAD.booleanValue()) {
                    r_contact.set("EMAILID", email);
                }
            } else {
                r_contact.set("EMAILID", email);
            }
        }

        if (fromAD != null && fromAD.booleanValue()) {
            if (fromAD != null && fromAD.booleanValue() && phfromAD.booleanValue()) {
                r_contact.set("LANDLINE", phone);
            }
        } else {
            r_contact.set("LANDLINE", phone);
        }

        if (fromAD != null && fromAD.booleanValue()) {
            if (fromAD != null && fromAD.booleanValue() && mobfromAD.booleanValue()) {
                r_contact.set("MOBILE", mobile);
            }
        } else {
            r_contact.set("MOBILE", mobile);
        }

        dobj1.addRow(r_contact);
        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
        r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        dobj1.addRow(r_user_contact);
        // "None" means no department. Any other value must parse as a Long department id, else
        // NumberFormatException.
        if (deptName != null && !deptName.equals("None")) {
            Row r_user_dept = new Row("UserDepartment");
            if (fromAD != null && fromAD.booleanValue()) {
                if (fromAD != null && fromAD.booleanValue() && deptfromAD.booleanValue()) {
                    r_user_dept.set("USERID", r_sdUser.get("USERID"));
                    r_user_dept.set("DEPTID", new Long(deptName));
                    dobj1.addRow(r_user_dept);
                }
            } else {
                r_user_dept.set("USERID", r_sdUser.get("USERID"));
                r_user_dept.set("DEPTID", new Long(deptName));
                dobj1.addRow(r_user_dept);
            }
        }

        String provideLogin = null;
        String isAdmin = null;
        // Technician forms must be TechnicianDefForm instances; otherwise the cast throws
        // ClassCastException before any row is saved.
        if (userType.equals("SDCrew")) {
            TechnicianDefForm tForm = (TechnicianDefForm) form;
            provideLogin = tForm.getProvideLogin();
            logger.log(Level.FINEST, "provideLogin : {0}", provideLogin);
            isAdmin = tForm.getIsAdmin();
            logger.log(Level.FINEST, "isAdmin : {0}", isAdmin);
        }

        // Because && binds tighter than ||, this reads as (requester with non-blank username) or
        // (technician with provideLogin "on").
        if (userType.equals("SDUser") && userName != null && !userName.trim().equals("") || userType.equals("SDCrew") && provideLogin != null && provideLogin.equalsIgnoreCase("on")) {
            logger.log(Level.FINE, "User DO available so far {0}", dobj1);
            DataObject acctDO = this.setAccountInfo(userType, form, r_aaUser.get("USER_ID"));
            logger.log(Level.FINE, "User account DO available {0}", acctDO);
            dobj1.merge(acctDO);
            logger.log(Level.FINE, "Merged User DO {0}", dobj1);
        }

        // The returned DataObject is the persisted result of the single add.
        addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("UserAdminUtil", "addUserDetails", addUserDO);
        return addUserDO;
    }

    /**
     * Defaults isAssetExplorer to false.
     */
    public DataObject saveUserDetailsfromad(RequesterDefForm form, String userType) throws Exception {
        return this.saveUserDetailsfromad(form, userType, false);
    }

    /**
     * Edits an existing user in place without the base utility. The user is loaded by the SDUser
     * personality. Each submitted field is applied unless it is "-", which means keep the current
     * value, and AD imports also honour the ImportADFields flags. The contact row is updated in
     * its own write before the main update; an asset department update follows it when the
     * department changed.
     */
    public DataObject saveUserDetailsfromad(RequesterDefForm form, String userType, boolean isAssetExplorer) throws Exception {
        logger.log(Level.FINE, "UserAdminUtil >>> saveUserDetails   form:{0} userType:{1}", new Object[]{form, userType});
        String employeeID = form.getEmployeeID();
        String title = form.getTitle();
        String fullName = form.getFullName();
        String description = form.getDescription();
        String email = form.getEmail();
        String phone = form.getPhone();
        String mobile = form.getMobile();
        String deptName = form.getDeptName();
        String jobTitle = form.getJobTitle();
        String smsID = form.getSmsID();
        String userName = form.getUserName();
        String userPwd = form.getUserPwd();
        String userID = form.getUserID();
        String userDomain = form.getUserDomain();
        logger.log(Level.FINEST, " employeeID:" + employeeID + " title:" + title + " fullName:" + fullName + " description:" + description + " email:" + email + " phone:" + phone + " mobile:" + mobile + " deptName:" + deptName + " jobTitle:" + jobTitle + " smsID:" + smsID + " userName:" + userName + " userPwd:" + (userPwd != null ? "******" : null) + " userID:" + userID);
        Boolean isDeptManager = form.getCanSeeDeptRequests();
        logger.log(Level.FINE, "isDeptManager : " + isDeptManager);
        Boolean fromAD = form.getImportFromAD();
        logger.log(Level.FINE, "fromAD : " + fromAD);
        Boolean phfromAD = Boolean.valueOf(false);
        Boolean mobfromAD = Boolean.valueOf(false);
        Boolean emfromAD = Boolean.valueOf(false);
        Boolean jofromAD = Boolean.valueOf(false);
        Boolean deptfromAD = Boolean.valueOf(false);
        if (fromAD != null && fromAD.booleanValue()) {
            Criteria cfromAD = null;
            DataObject dataObjectfromAD = ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields", cfromAD);
            if (!dataObjectfromAD.isEmpty()) {
                phfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "PHONE");
                mobfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "MOBILE");
                emfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "EMAIL");
                jofromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "JOB");
                deptfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "DEPARTMENT");
            }
        }

        String stc = form.getCost();
        String cost = LocaleUtil.getInstance().getLocaleValue(stc);
        logger.log(Level.FINEST, "cost : {0}", cost);
        Row editUserRow = new Row("AaaUser");
        // The form's userID must parse as a long. An unknown user yields an empty DataObject,
        // reported as ServiceDeskException with the no-data error code.
        editUserRow.set("USER_ID", new Long(userID));
        DataObject updtDO = null;
        DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
        logger.log(Level.FINEST, "The user DO before updation is {0}", editUserDO);
        if (editUserDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("User does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }

        if (editUserDO.containsTable("AaaUser")) {
            editUserDO.set("AaaUser", "FIRST_NAME", fullName);
            if (description != null) {
                editUserDO.set("AaaUser", "DESCRIPTION", description);
            }
        }

        if (editUserDO.containsTable("SDUser")) {
            // A value of "-" leaves the stored column unchanged. That lets partial forms submit
            // placeholders for fields they do not edit.
            if (employeeID != null && !employeeID.equals("-")) {
                editUserDO.set("SDUser", "EMPLOYEEID", employeeID);
            }

            if (jobTitle != null && !jobTitle.equals("-")) {
                if (fromAD != null && fromAD.booleanValue()) {
                    // During an AD import an empty job title is ignored, so a blank directory
                    // attribute does not wipe the stored value.
                    if (fromAD != null && fromAD.booleanValue() && jofromAD.booleanValue() && !jobTitle.equals("")) {
                        editUserDO.set("SDUser", "JOBTITLE", jobTitle);
                    }
                } else {
                    editUserDO.set("SDUser", "JOBTITLE", jobTitle);
                }
            }

            if (smsID != null && !smsID.equals("-")) {
                editUserDO.set("SDUser", "SMSMAILID", smsID);
            }

            if (fromAD != null && fromAD.booleanValue()) {
                Long domainID = (Long) DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(new Column("DomainInfo", "DOMAINNAME"), userDomain, QueryConstants.EQUAL), "DOMAINID");
                logger.log(Level.FINE, "DomainID:{0}  DomainName:{1} ", new Object[]{domainID, userDomain});
                if (domainID != null) {
                    editUserDO.set("SDUser", "DOMAIN_ID", domainID);
                }
            }
        }

        // Cost is only written for technicians who already have a HelpDeskCrew row. Blank or "-"
        // costs are ignored.
        if (userType.equals("SDCrew") && editUserDO.containsTable("HelpDeskCrew") && cost != null && !cost.equals("") && !cost.equals("-")) {
            editUserDO.set("HelpDeskCrew", "COSTPERHOUR", cost);
        }

        logger.log(Level.FINE, "isDeptManager : {0}\t\teditUserDO has UserManager : {1}", new Object[]{isDeptManager, Boolean.valueOf(editUserDO.containsTable("UserManager"))});
        // A ticked flag creates or updates the UserManager row. An unticked flag removes an
        // existing row, so the stored state follows the form.
        if (isDeptManager != null && isDeptManager.booleanValue()) {
            if (editUserDO.containsTable("UserManager")) {
                editUserDO.set("UserManager", "MANAGERROLE", isDeptManager);
            } else {
                Row umRow = new Row("UserManager");
                umRow.set("USERID", userID);
                umRow.set("MANAGERROLE", Boolean.valueOf(true));
                editUserDO.addRow(umRow);
            }
        } else if (editUserDO.containsTable("UserManager")) {
            Row umRow = editUserDO.getRow("UserManager");
            editUserDO.deleteRow(umRow);
            logger.log(Level.FINE, "deleting the row from UserManager");
        }

        boolean contInfoExists = editUserDO.containsTable("AaaUserContactInfo");
        // An existing contact is loaded by its own id and persisted with its own update right
        // away, before the main user update. It stays saved even if a later step fails.
        if (contInfoExists) {
            Long editContID = (Long) editUserDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (editContID != null) {
                Row editContRow = new Row("AaaContactInfo");
                editContRow.set("CONTACTINFO_ID", editContID);
                DataObject editContactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", editContRow);
                logger.log(Level.FINEST, "The contact DO before updation is {0}", editContactDO);
                Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");
                if (email != null && !email.equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && emfromAD.booleanValue() && !email.equals("")) {
                            editContactInfoRow.set("EMAILID", email);
                        }
                    } else {
                        editContactInfoRow.set("EMAILID", email);
                    }
                }

                if (phone != null && !phone.equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && phfromAD.booleanValue() && !phone.equals("")) {
                            editContactInfoRow.set("LANDLINE", phone);
                        }
                    } else {
                        editContactInfoRow.set("LANDLINE", phone);
                    }
                }

                if (mobile != null && !mobile.equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && mobfromAD.booleanValue() && !mobile.equals("")) {
                            editContactInfoRow.set("MOBILE", mobile);
                        }
                    } else {
                        editContactInfoRow.set("MOBILE", mobile);
                    }
                }

                editContactDO.updateRow(editContactInfoRow);
                DataObject updatedContactInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
                logger.log(Level.FINEST, "The contact DO after updation is {0}", updatedContactInfo);
            }
        } else {
            // A user without contact info gets a new AaaContactInfo row linked through
            // AaaUserContactInfo. Empty and "-" values are left out here.
            Row r_ed_contact = new Row("AaaContactInfo");
            if (email != null && !email.trim().equals("") && !email.trim().equals("-")) {
                if (fromAD != null && fromAD.booleanValue()) {
                    if (fromAD != null && fromAD.booleanValue() && emfromAD.booleanValue()) {
                        r_ed_contact.set("EMAILID", email);
                    }
                } else {
                    r_ed_contact.set("EMAILID", email);
                }
            }

            if (phone != null && !phone.equals("") && !phone.equals("-")) {
                if (fromAD != null && fromAD.booleanValue()) {
                    if (fromAD != null && fromAD.booleanValue() && phfromAD.booleanValue()) {
                        r_ed_contact.set("LANDLINE", phone);
                    }
                } else {
                    r_ed_contact.set("LANDLINE", phone);
                }
            }

            if (mobile != null && !mobile.equals("") && !mobile.equals("-")) {
                if (fromAD != null && fromAD.booleanValue()) {
                    if (fromAD != null && fromAD.booleanValue() && mobfromAD.booleanValue()) {
                        r_ed_contact.set("MOBILE", mobile);
                    }
                } else {
                    r_ed_contact.set("MOBILE", mobile);
                }
            }

            editUserDO.addRow(r_ed_contact);
            Row r_ed_user_contact = new Row("AaaUserContactInfo");
            r_ed_user_contact.set("USER_ID", new Long(userID));
            r_ed_user_contact.set("CONTACTINFO_ID", r_ed_contact.get("CONTACTINFO_ID"));
            editUserDO.addRow(r_ed_user_contact);
        }

        boolean userDept = editUserDO.containsTable("UserDepartment");
        Long prevDeptId = null;
        boolean updateResourcesOnUserChanges = false;
        // Department values "None", "", and "-" all leave the department untouched.
        if (deptName != null && !deptName.equals("None") && !deptName.equals("") && !deptName.equals("-")) {
            if (userDept) {
                prevDeptId = (Long) editUserDO.getFirstValue("UserDepartment", "DEPTID");
                if (fromAD != null && fromAD.booleanValue()) {
                    if (fromAD != null && fromAD.booleanValue() && deptfromAD.booleanValue()) {
                        editUserDO.set("UserDepartment", "DEPTID", new Long(deptName));
                    }
                } else {
                    editUserDO.set("UserDepartment", "DEPTID", new Long(deptName));
                }
            } else {
                Row r_ud = new Row("UserDepartment");
                if (fromAD != null && fromAD.booleanValue()) {
                    if (fromAD != null && fromAD.booleanValue() && deptfromAD.booleanValue()) {
                        r_ud.set("USERID", new Long(userID));
                        r_ud.set("DEPTID", new Long(deptName));
                        editUserDO.addRow(r_ud);
                    }
                } else {
                    r_ud.set("USERID", new Long(userID));
                    r_ud.set("DEPTID", new Long(deptName));
                    editUserDO.addRow(r_ud);
                }
            }

            // This flags an asset update only when the new department was actually applied and
            // differs from the old one. For example, previous 4 and new "7" sets it; new "4" does
            // not. An AD import without the DEPARTMENT flag never sets it.
            if ((fromAD == null || !fromAD.booleanValue() || deptfromAD.booleanValue()) && (prevDeptId == null || !prevDeptId.equals(new Long(deptName)))) {
                updateResourcesOnUserChanges = true;
            }
        }

        String provideLogin = null;
        String isAdmin = null;
        // Technicians get their UDF values refreshed, and a fresh account is merged when
        // provideLogin is "on".
        if (userType.equals("SDCrew")) {
            TechnicianDefForm tForm = (TechnicianDefForm) form;
            provideLogin = tForm.getProvideLogin();
            logger.log(Level.FINEST, "provideLogin : {0}", provideLogin);
            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
            if (udfVector.size() > 0) {
                editUserDO = ServiceDeskUtil.getInstance().insertUDFProps(form, editUserDO, userID, udfVector, "Technician_Fields", false);
            }

            isAdmin = tForm.getIsAdmin();
            logger.log(Level.FINEST, "isAdmin : {0}", isAdmin);
            if (provideLogin != null && provideLogin.equalsIgnoreCase("on")) {
                logger.log(Level.FINEST, "User DO available so far {0}", editUserDO);
                DataObject acctDO = this.setAccountInfo(userType, form, new Long(userID));
                logger.log(Level.FINEST, "User account DO available {0}", acctDO);
                editUserDO.merge(acctDO);
                logger.log(Level.FINEST, "Merged User DO {0}", editUserDO);
            }
        }

        // Requesters with a non-blank username have an existing login renamed first. A new account
        // is built only when the loaded user has no AaaLogin.
        if (userType.equals("SDUser")) {
            if (userName != null && !userName.trim().equals("")) {
                this.resetLoginName(form);
            }

            if (!editUserDO.containsTable("AaaLogin") && userName != null && !userName.trim().equals("")) {
                logger.log(Level.FINEST, "User DO available so far {0}", editUserDO);
                DataObject acctDO = this.setAccountInfo(userType, form, new Long(userID));
                logger.log(Level.FINEST, "User account DO available {0}", acctDO);
                editUserDO.merge(acctDO);
                logger.log(Level.FINEST, "Merged User DO {0}", editUserDO);
            }

            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
            if (udfVector.size() > 0) {
                editUserDO = ServiceDeskUtil.getInstance().insertUDFProps(form, editUserDO, userID, udfVector, "Requester_Fields", false);
            }
        }

        logger.log(Level.FINEST, "The user DO after setting page values is {0}", editUserDO);
        updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
        logger.exiting("UserAdminUtil", "saveUserDetails", updtDO);
        // The asset department update runs only after the user update succeeds, using the
        // department id already checked above.
        if (updateResourcesOnUserChanges) {
            AssetUtil.getInstance().updateDepartmentForUsers(new Long(userID), new Long(deptName));
        }

        return updtDO;
    }

    /**
     * Builds unsaved account rows for a user from the form's name, password and domain. It creates
     * login, account with profile "Profile 2" and service "System", account status, salted
     * encrypted password with rule "Normal", the account-password link, password status, and role
     * rows. Callers merge the result into their user DataObject and persist it. Rows are linked
     * through generated keys read before saving.
     */
    private DataObject setAccountInfo(String userType, RequesterDefForm form, Object userID) throws Exception {
        logger.entering("UserAdminUtil", "setAccountInfo", new Object[]{userType, form, userID});
        String userName = form.getUserName();
        logger.log(Level.FINEST, "userName : {0}", userName);
        String userPwd = form.getUserPwd();
        String domain = form.getUserDomain();
        DataObject acctInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_login = new Row("AaaLogin");
        r_login.set("USER_ID", userID);
        r_login.set("NAME", userName);
        r_login.set("DOMAINNAME", domain);
        acctInfoDO.addRow(r_login);
        Row r_acc = new Row("AaaAccount");
        r_acc.set("LOGIN_ID", r_login.get("LOGIN_ID"));
        Long accProfID = AuthenticationUtil.getAccountProfileId("Profile 2");
        r_acc.set("ACCOUNTPROFILE_ID", accProfID);
        r_acc.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        r_acc.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
        acctInfoDO.addRow(r_acc);
        Row r_act_status = new Row("AaaAccountStatus");
        r_act_status.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
        r_act_status.set("EXPIREAT", new Long(-1L));
        r_act_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        acctInfoDO.addRow(r_act_status);
        Row r_pwd = new Row("AaaPassword");
        // The salt is the current time in milliseconds as a string. The same value is parsed back
        // for the password's CREATEDTIME, so the two always match.
        String salt = String.valueOf(System.currentTimeMillis());
        String password = AuthenticationUtil.getEncryptedPassword(userPwd, salt);
        r_pwd.set("PASSWORD", password);
        r_pwd.set("SALT", salt);
        Criteria pwdRuleCrit = new Criteria(new Column("AaaPasswordRule", "NAME"), "Normal", QueryConstants.EQUAL);
        Long pwdRuleID = (Long) DBUtilities.getInstance().getResultObject("AaaPasswordRule", pwdRuleCrit, "PASSWDRULE_ID");
        r_pwd.set("PASSWDRULE_ID", pwdRuleID);
        Long pwdProfID = AuthenticationUtil.getPasswordProfileId("Profile 2");
        r_pwd.set("PASSWDPROFILE_ID", pwdProfID);
        r_pwd.set("CREATEDTIME", new Long(salt));
        acctInfoDO.addRow(r_pwd);
        Row r_acc_pwd = new Row("AaaAccPassword");
        r_acc_pwd.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
        r_acc_pwd.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        acctInfoDO.addRow(r_acc_pwd);
        Row r_pwd_status = new Row("AaaPasswordStatus");
        r_pwd_status.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        r_pwd_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        acctInfoDO.addRow(r_pwd_status);
        Row r_auth_role;
        Criteria roleCrit;
        Long roleID;
        Row r_auth_role1;
        Criteria roleCrit1;
        Long roleID1;
        // Requesters get the SDGuest and ReadAllTables roles. Technicians get roles only when
        // isAdmin is "on": SDAdmin, ReadAllTables and ServerContainerAdmin. Any other user type
        // gets an account with no roles.
        if (userType.equals("SDUser")) {
            r_auth_role = new Row("AaaAuthorizedRole");
            r_auth_role.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
            roleCrit = new Criteria(new Column("AaaRole", "NAME"), "SDGuest", QueryConstants.EQUAL);
            roleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
            r_auth_role.set("ROLE_ID", roleID);
            acctInfoDO.addRow(r_auth_role);
            r_auth_role1 = new Row("AaaAuthorizedRole");
            r_auth_role1.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
            roleCrit1 = new Criteria(new Column("AaaRole", "NAME"), "ReadAllTables", QueryConstants.EQUAL);
            roleID1 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
            r_auth_role1.set("ROLE_ID", roleID1);
            acctInfoDO.addRow(r_auth_role1);
        } else if (userType.equals("SDCrew")) {
            String isAdmin = null;
            TechnicianDefForm tForm = (TechnicianDefForm) form;
            isAdmin = tForm.getIsAdmin();
            logger.log(Level.FINEST, "isAdmin : {0}", isAdmin);
            if (isAdmin != null && isAdmin.equalsIgnoreCase("on")) {
                r_auth_role = new Row("AaaAuthorizedRole");
                r_auth_role.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
                roleCrit = new Criteria(new Column("AaaRole", "NAME"), "SDAdmin", QueryConstants.EQUAL);
                roleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
                r_auth_role.set("ROLE_ID", roleID);
                acctInfoDO.addRow(r_auth_role);
                r_auth_role1 = new Row("AaaAuthorizedRole");
                r_auth_role1.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
                roleCrit1 = new Criteria(new Column("AaaRole", "NAME"), "ReadAllTables", QueryConstants.EQUAL);
                roleID1 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
                r_auth_role1.set("ROLE_ID", roleID1);
                acctInfoDO.addRow(r_auth_role1);
                Row r_auth_role2 = new Row("AaaAuthorizedRole");
                r_auth_role2.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
                Criteria roleCrit2 = new Criteria(new Column("AaaRole", "NAME"), "ServerContainerAdmin", QueryConstants.EQUAL);
                Long roleID2 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit2, "ROLE_ID");
                r_auth_role2.set("ROLE_ID", roleID2);
                acctInfoDO.addRow(r_auth_role2);
            }
        }

        logger.exiting("UserAdminUtil", "setAccountInfo", acctInfoDO);
        logger.log(Level.INFO, "KORA login Info loded successfully.");
        return acctInfoDO;
    }

    /**
     * Renames a user's existing login to the form's username. The query only matches an AaaLogin
     * row for that user whose NAME differs. When the name already matches, or there is no login,
     * nothing is written.
     */
    private void resetLoginName(RequesterDefForm form) throws Exception {
        String userName = form.getUserName();
        String userID = form.getUserID();
        Row r_login = new Row("AaaLogin");
        r_login.set("USER_ID", userID);
        Criteria cc1 = new Criteria(new Column("AaaLogin", "USER_ID"), userID, QueryConstants.EQUAL);
        Criteria cc2 = new Criteria(new Column("AaaLogin", "NAME"), userName, QueryConstants.NOT_EQUAL);
        Criteria criteria = cc1.and(cc2);
        DataObject loginState = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaLogin", criteria);
        if (!loginState.isEmpty()) {
            Row reset = loginState.getRow("AaaLogin");
            reset.set("NAME", userName);
            loginState.updateRow(reset);
            DataObject dofind = ResourcesUtil.getInstance().getPersistenceRemote().update(loginState);
            Row testRow = dofind.getRow("AaaLogin");
            String test = (String) testRow.getOriginalValue("NAME");
            logger.log(Level.FINE, "The username {0} has been updated successfully updated in the login page", userName);
        }

    }

    /**
     * Delegates the technician count to the base utility.
     */
    public int getTechnicianCount() throws Exception {
        return UserAdminUtil.getInstance().getTechnicianCount();
    }

    /**
     * Counts users that pass inner joins to SDUser, CraftPersonDefinition and AaaLogin, with
     * SDUser.STATUS "ACTIVE". Only active craft persons that have a login are counted.
     */
    public int getCPCount() throws Exception {
        logger.entering("UserAdminUtil", "getTechnicianCount");
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = new String[]{"USER_ID"};
        String[] referencedTableColumns1 = new String[]{"USERID"};
        Join join1 = new Join("AaaUser", "SDUser", baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
        sqImpl.addJoin(join1);
        String[] baseTableColumns2 = new String[]{"USERID"};
        String[] referencedTableColumns2 = new String[]{"USERID"};
        Join join2 = new Join("SDUser", "CraftPersonDefinition", baseTableColumns2, referencedTableColumns2, Join.INNER_JOIN);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = new String[]{"USER_ID"};
        String[] referencedTableColumns3 = new String[]{"USER_ID"};
        Join join3 = new Join("AaaUser", "AaaLogin", baseTableColumns3, referencedTableColumns3, Join.INNER_JOIN);
        sqImpl.addJoin(join3);
        Column col = new Column("AaaUser", "USER_ID", "USER_ID");
        sqImpl.addSelectColumn(col);
        Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        sqImpl.setCriteria(crit2);
        DataObject techDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        // The count is the number of AaaUser rows returned, one per matching user id.
        int techCount = techDO.size("AaaUser");
        logger.log(Level.FINE, "UserAdminUtil : getCPCount : {0}", new Long(techCount));
        logger.exiting("UserAdminUtil", "getTechnicianCount", new Long(techCount));
        return techCount;
    }

    /**
     * Delegates form reset to the base utility.
     */
    public void resetFormToNull(Object f) {
        UserAdminUtil.getInstance().resetFormToNull(f);
    }

    public void setFormValuesNull(FDRequesterDefForm f) {
        UserAdminUtil.getInstance().setFormValuesNull(f);
    }

    /**
     * Loads the user through the "FDSDUser" personality, keyed by the AaaUser USER_ID.
     */
    public DataObject getUserDO(Long userID) throws Exception {
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        return ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FDSDUser", userRow);
    }

    /**
     * Looks up a user id by email through the base utility.
     */
    public Long getUserId(String emailId) throws Exception {
        return UserAdminUtil.getInstance().getUserId(emailId);
    }

    /**
     * Splits the comma lists, moves the named files into the image-attachment store, and returns
     * the stored path of the last name. For "a.png,b.png" with category "Users" and module
     * "Requester" the result is "../imageAttachments/Users/Requester/b.png". attSize must have at
     * least as many entries as attachments.
     */
    public String addAttachments(String attachments, String attSize, boolean moved, String category, String moduleName) throws Exception {
        Vector attVec = this.strUtil.makeVector(attachments, ",");
        Vector sizeVec = this.strUtil.makeVector(attSize, ",");
        String attachPath = null;
        int size = attVec.size();
        // With no names, the moved argument passed in decides. Callers here pass false, so an
        // empty list returns null.
        if (attVec.size() > 0) {
            moved = FDAttachmentUtil.getInstance().moveImageAttachments(attVec, moduleName, category, moduleName);
        }

        if (!moved) {
            return attachPath;
        } else {
            // Each pass overwrites attachPath, so only the last file's path survives.
            for (int i = 0; i < size; ++i) {
                String attachName = (String) attVec.get(i);
                String attachSize = (String) sizeVec.get(i);
                attachPath = "../imageAttachments/" + category + "/" + moduleName + "/" + attachName;
            }

            return attachPath;
        }
    }

    /**
     * Returns a map with COSTLIMIT set to the approver's COSTLIMITUPTO as a string, such as 500.0
     * becoming "500.0". With several rows the last non-null value wins. The map is empty when the
     * user is no approver or has no limit.
     */
    public HashMap getPOApproverDetails(Long userID, HttpServletRequest request) throws Exception {
        HashMap poHash = new HashMap();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("POApproverDetails"));
        sqImpl.addSelectColumn(new Column("POApproverDetails", "*"));
        sqImpl.setCriteria(new Criteria(new Column("POApproverDetails", "APPROVER"), userID, QueryConstants.EQUAL));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("compDO>>>>>>>>>>>>------------>" + compDO);
        if (compDO.containsTable("POApproverDetails")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("POApproverDetails");

            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                if (row.get("COSTLIMITUPTO") != null) {
                    Double costLimit = (Double) row.get("COSTLIMITUPTO");
                    String cLimit = Double.toString(costLimit.doubleValue());
                    poHash.put("COSTLIMIT", cLimit);
                }
            }
        }

        return poHash;
    }

    /**
     * Resolves a user's stored location into ids and names through left joins from UserLocation to
     * the region, site (AaaOrganization), building, floor and room tables. It returns them in a
     * map with fixed keys. Ids default to 0 and names to null when a level is unset. With several
     * rows the last one read wins.
     */
    public HashMap getLocationDetails(Long userID, HttpServletRequest request) throws Exception {
        HashMap LHash = new HashMap();
        Hashtable allSites = new Hashtable();
        Long.valueOf(0L);
        String RegionName = null;
        String SiteName = null;
        String BuildingName = null;
        String FloorName = null;
        String RoomName = null;
        Long RegionID = new Long(0L);
        Long SiteID = new Long(0L);
        Long BuildingID = new Long(0L);
        Long FloorID = new Long(0L);
        Long RoomID = new Long(0L);
        String Location = null;
        String[] columns1 = new String[]{"REGIONID"};
        String[] columns2 = new String[]{"SITEID"};
        String[] columns3 = new String[]{"BUILDINGID"};
        String[] columns4 = new String[]{"FLOORID"};
        String[] columns5 = new String[]{"ROOMID"};
        String[] columns6 = new String[]{"RESOURCEID"};
        String[] columns7 = new String[]{"ORG_ID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserLocation"));
        Join join1 = new Join("UserLocation", "RegionDefinition", columns1, columns1, Join.LEFT_JOIN);
        // The site column joins to AaaOrganization.ORG_ID, so site ids here are organization ids
        // and the site name is that table's NAME.
        Join join2 = new Join("UserLocation", "AaaOrganization", columns2, columns7, Join.LEFT_JOIN);
        Join join3 = new Join("UserLocation", "BuildingDefinition", columns3, columns3, Join.LEFT_JOIN);
        Join join4 = new Join("UserLocation", "FloorDefinition", columns4, columns4, Join.LEFT_JOIN);
        Join join5 = new Join("UserLocation", "RoomDefinition", columns5, columns5, Join.LEFT_JOIN);
        sqImpl.addSelectColumn(new Column("UserLocation", "*"));
        sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
        sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.setCriteria(new Criteria(new Column("UserLocation", "USERID"), userID, QueryConstants.EQUAL));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("compDO>>>>>>>>>>>>------------>" + compDO);
        Row row;
        if (compDO.containsTable("UserLocation")) {
            logger.log(Level.FINE, "compDO contains UserLocation Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("UserLocation");

            while (rows.hasNext()) {
                row = (Row) rows.next();
                if (row.get("LOCATION") != null) {
                    Location = (String) row.get("LOCATION");
                }
            }
        }

        if (compDO.containsTable("RegionDefinition")) {
            logger.log(Level.FINE, "compDO contains RegionDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("RegionDefinition");

            while (rows.hasNext()) {
                row = (Row) rows.next();
                RegionID = (Long) row.get("REGIONID");
                RegionName = (String) row.get("REGIONNAME");
            }
        }

        if (compDO.containsTable("AaaOrganization")) {
            logger.log(Level.FINE, "compDO contains AaaOrganization Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("AaaOrganization");

            while (rows.hasNext()) {
                row = (Row) rows.next();
                SiteID = (Long) row.get("ORG_ID");
                SiteName = (String) row.get("NAME");
            }
        }

        if (compDO.containsTable("BuildingDefinition")) {
            logger.log(Level.FINE, "compDO contains BuildingDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("BuildingDefinition");

            while (rows.hasNext()) {
                row = (Row) rows.next();
                BuildingID = (Long) row.get("BUILDINGID");
                BuildingName = (String) row.get("BUILDINGNAME");
            }
        }

        if (compDO.containsTable("FloorDefinition")) {
            logger.log(Level.FINE, "compDO contains FloorDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("FloorDefinition");

            while (rows.hasNext()) {
                row = (Row) rows.next();
                FloorID = (Long) row.get("FLOORID");
                FloorName = (String) row.get("FLOORNAME");
            }
        }

        if (compDO.containsTable("RoomDefinition")) {
            logger.log(Level.FINE, "compDO contains RoomDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("RoomDefinition");

            while (rows.hasNext()) {
                row = (Row) rows.next();
                RoomID = (Long) row.get("ROOMID");
                RoomName = (String) row.get("ROOMNAME");
            }
        }

        LHash.put("userID", userID);
        LHash.put("RegionName", RegionName);
        LHash.put("SiteName", SiteName);
        LHash.put("BuildingName", BuildingName);
        LHash.put("FloorName", FloorName);
        LHash.put("RoomName", RoomName);
        LHash.put("RegionID", RegionID);
        LHash.put("SiteID", SiteID);
        LHash.put("BuildingID", BuildingID);
        LHash.put("FloorID", FloorID);
        LHash.put("RoomID", RoomID);
        LHash.put("Location", Location);
        System.out.println("LHash---------------->" + LHash);
        // An empty table is passed to getAsArrayList under the name siteArrayList, alongside the
        // map returned to the caller.
        ServiceDeskUtil.getAsArrayList(allSites, request, "siteArrayList");
        return LHash;
    }

    /**
     * Defaults isAssetExplorer to false.
     */
    public DataObject saveTechDetails(FDTechnicianDefForm form, String userType, Long uID, String modName) throws Exception {
        return this.saveTechDetails(form, userType, false, uID, modName);
    }

    /**
     * The technician counterpart of saveUserDetails. Image and location are always processed,
     * region and site fall back to the form's Region and Site values, and LOCATION is read only
     * with the Space module. Supervised work trades are replaced with the submitted list. The
     * result is the base save result with each persisted extra appended.
     */
    public DataObject saveTechDetails(FDTechnicianDefForm form, String userType, boolean isAssetExplorer, Long userID, String modName) throws Exception {
        System.out.println("saveTechDetails()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        String regID = form.getRegionID();
        String siteID = form.getSiteID();
        String deptRegionId = form.getRegion();
        String deptSiteId = form.getSite();
        String buildingID = null;
        String floorID = null;
        String roomID = null;
        String location = null;
        if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
            buildingID = form.getBuildingID();
            floorID = form.getFloorID();
            roomID = form.getRoomID();
            location = form.getLocation();
        }

        String provideLogin = form.getProvideLogin();
        if (form.getUserDomain() == null || form.getUserDomain().equals("")) {
            form.setUserDomain("-");
        }

        // Unlike saveUserDetails, only "on" counts as a login request here. The credentials are
        // restored only in that case.
        if (provideLogin != null && provideLogin.equalsIgnoreCase("on")) {
            form.setProvideLogin("off");
        }

        String userName = form.getUserName();
        logger.log(Level.INFO, "userName : {0}", userName);
        String userPwd = form.getUserPwd();
        form.setUserName(null);
        form.setUserPwd(null);
        DataObject editUserDO = UserAdminUtil.getInstance().saveUserDetails(form, userType, isAssetExplorer);
        Row aaaUser;
        if (provideLogin != null && provideLogin.equalsIgnoreCase("on")) {
            form.setUserName(userName);
            form.setUserPwd(userPwd);
            logger.log(Level.INFO, "login info handled here ");
            // The account is keyed by the USER_ID in the base result rather than the userID
            // argument, and is skipped when that id is null.
            aaaUser = editUserDO.getFirstRow("AaaUser");
            logger.log(Level.FINE, "aaaUser.get(AAAUSER.USER_ID) " + aaaUser.get("USER_ID"));
            if (aaaUser.get("USER_ID") != null) {
                DataObject acctDO = this.setAccountInfo(userType, form, (Long) aaaUser.get("USER_ID"));
                editUserDO.merge(acctDO);
            }

            logger.log(Level.FINE, "Merged User DO {0}", editUserDO);
        }

        if (editUserDO.containsTable("AaaLogin")) {
            Row r_aaaLogin = editUserDO.getFirstRow("AaaLogin");
            if (r_aaaLogin.get("DOMAINNAME") == null) {
                r_aaaLogin.set("DOMAINNAME", "-");
            }

            editUserDO.updateRow(r_aaaLogin);
            ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
            logger.log(Level.INFO, "editUserDO after updation :{0}", editUserDO);
        }

        String attachments = form.getAttach();
        String attSize = form.getAttSize();
        Criteria C = new Criteria(new Column("UserImageAttachment", "USERID"), new Long(userID.longValue()), QueryConstants.EQUAL);
        DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserImageAttachment", C);
        String attachpath = null;
        DataObject updtDO = null;
        if (FDeditUserDO.containsTable("UserImageAttachment")) {
            Row userImage = new Row("UserImageAttachment");
            if (attachments != null && !attachments.equals("")) {
                attachpath = this.addAttachments(attachments, attSize, false, "Users", modName);
            }

            userImage.set("USERID", new Long(userID.longValue()));
            if (attachments != null) {
                userImage.set("ATTACHMENTNAME", attachments);
            }

            if (attachpath != null) {
                userImage.set("ATTACHMENTPATH", attachpath);
            }

            if (attSize != null) {
                userImage.set("ATTACHMENTSIZE", attSize);
            }

            FDeditUserDO.updateRow(userImage);
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDeditUserDO);
            editUserDO.append(updtDO);
        } else {
            Row userImage = new Row("UserImageAttachment");
            if (attachments != null && !attachments.equals("")) {
                attachpath = this.addAttachments(attachments, attSize, false, "Users", modName);
            }

            userImage.set("USERID", new Long(userID.longValue()));
            if (attachments != null) {
                userImage.set("ATTACHMENTNAME", attachments);
            }

            if (attachpath != null) {
                userImage.set("ATTACHMENTPATH", attachpath);
            }

            if (attSize != null) {
                userImage.set("ATTACHMENTSIZE", attSize);
            }

            FDeditUserDO.addRow(userImage);
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDeditUserDO);
            editUserDO.append(updtDO);
        }

        updtDO = null;
        Criteria C1 = new Criteria(new Column("UserLocation", "USERID"), new Long(userID.longValue()), QueryConstants.EQUAL);
        DataObject FDeditUserDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("UserLocation", C1);
        int ii;
        if (FDeditUserDO1.containsTable("UserLocation")) {
            System.out.println("Before Updating UserLocation  ");
            Row userLocation = new Row("UserLocation");
            ii = 0;
            userLocation.set("USERID", new Long(userID.longValue()));
            System.out.println("REGIONID-------------" + form.getRegion());
            System.out.println("SITEID-------------" + form.getSite());
            System.out.println("REGIONID-------------" + form.getRegionID());
            System.out.println("SITEID-------------" + form.getSiteID());
            System.out.println("BID-------------" + buildingID);
            System.out.println("FLOORID-------------" + floorID);
            System.out.println("RID-------------" + roomID);
            // The specific RegionID is preferred, and Region is used only when RegionID is unset.
            // For example, RegionID "0" with Region "3" stores REGIONID 3. Site follows the same
            // rule.
            if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                userLocation.set("REGIONID", regID);
                ++ii;
            } else if (deptRegionId != null && !deptRegionId.trim().equals("") && !deptRegionId.trim().equals("0")) {
                userLocation.set("REGIONID", deptRegionId);
                ++ii;
            }

            if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                userLocation.set("SITEID", siteID);
                ++ii;
            } else if (deptSiteId != null && !deptSiteId.trim().equals("") && !deptSiteId.trim().equals("0")) {
                userLocation.set("SITEID", deptSiteId);
                ++ii;
            }

            if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                userLocation.set("BUILDINGID", buildingID);
                ++ii;
            }

            if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                userLocation.set("FLOORID", floorID);
                ++ii;
            }

            if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                userLocation.set("ROOMID", roomID);
                ++ii;
            }

            if (location != null) {
                userLocation.set("LOCATION", location);
                ++ii;
            }

            if (ii != 0) {
                FDeditUserDO1.updateRow(userLocation);
                System.out.println("UserLocation Updated Successfully");
            } else {
                System.out.println("No Changes in UserLocation ");
            }

            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDeditUserDO1);
            editUserDO.append(updtDO);
        } else {
            System.out.println("Before Adding UserLocation  ");
            Row userLocation = new Row("UserLocation");
            ii = 0;
            userLocation.set("USERID", new Long(userID.longValue()));
            if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                userLocation.set("REGIONID", regID);
                ++ii;
            } else if (deptRegionId != null && !deptRegionId.trim().equals("") && !deptRegionId.trim().equals("0")) {
                userLocation.set("REGIONID", deptRegionId);
                ++ii;
            }

            if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                userLocation.set("SITEID", siteID);
                ++ii;
            } else if (deptSiteId != null && !deptSiteId.trim().equals("") && !deptSiteId.trim().equals("0")) {
                userLocation.set("SITEID", deptSiteId);
                ++ii;
            }

            if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                userLocation.set("BUILDINGID", buildingID);
                ++ii;
            }

            if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                userLocation.set("FLOORID", floorID);
                ++ii;
            }

            if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                userLocation.set("ROOMID", roomID);
                ++ii;
            }

            if (location != null) {
                userLocation.set("LOCATION", location);
                ++ii;
            }

            if (ii != 0) {
                FDeditUserDO1.addRow(userLocation);
                updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDeditUserDO1);
                editUserDO.append(updtDO);
                System.out.println("UserLocation Added Successfully");
            } else {
                System.out.println("No Changes in UserLocation ");
            }
        }

        String updateMyDetails = form.getUpdateMyDetails();
        String userID1 = form.getUserID();
        Boolean isPOApprover = form.getCanApprovePO();
        if (updateMyDetails == null) {
            if (isPOApprover != null && isPOApprover.booleanValue()) {
                String limitType = form.getApproveLimit();
                Double limitCost = new Double(-1.0D);
                if ("LIMITED".equals(limitType)) {
                    limitCost = new Double(form.getApproveLimitValue());
                }

                // Approver add, update or delete follows the same rules as saveUserDetails.
                // Deletion uses the form's userID string.
                if (!FDPOUtil.isPOApprover(new Long(userID.longValue()))) {
                    FDPOUtil.addApproverDetails(new Long(userID.longValue()), limitCost, new Long(0L), true, "test");
                } else {
                    FDPOUtil.updateApproverDetails(new Long(userID.longValue()), limitCost, new Long(0L), true, "test");
                }
            } else {
                String[] userIDs = new String[]{userID1};
                FDPOUtil.deleteApproverDetails(userIDs);
            }
        }

        // Replace the supervisor's work trades with the ones submitted in the form
        Criteria c1 = new Criteria(new Column("SupervisorToWorkTrade", "USER_ID"), new Long(userID.longValue()), QueryConstants.EQUAL);
        System.out.println("Criteria used to delete from SupervisorToWorkTrade::::" + c1);
        // All existing work-trade rows are deleted first, so the submitted list fully replaces the
        // old one. Submitting no ids leaves the supervisor with none.
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        String[] defaultWT = form.getQueueWorkTrads();
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SupervisorToWorkTrade"));
        sqImpl.addSelectColumn(new Column("SupervisorToWorkTrade", "*"));
        sqImpl.setCriteria(new Criteria(new Column("SupervisorToWorkTrade", "USER_ID"), new Long(userID.longValue()), QueryConstants.EQUAL));
        // Read right after the delete, this gives a DataObject for SupervisorToWorkTrade that the
        // new rows are added to and then persisted with add.
        DataObject FDeditUserDO2 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (FDeditUserDO2.containsTable("SupervisorToWorkTrade")) {
            System.out.println("FDeditUserDO2 contains SupervisorToWorkTrade  ");
        }

        System.out.println("Before Adding SupervisorToWorkTrade  ");
        System.out.println("defaultWT>>>>>>>>>>>>>>>>>>>" + defaultWT);
        if (defaultWT != null) {
            for (int i = 0; i < defaultWT.length; ++i) {
                Row supervisorToWorkTrade = new Row("SupervisorToWorkTrade");
                supervisorToWorkTrade.set("USER_ID", new Long(userID.longValue()));
                supervisorToWorkTrade.set("WTID", new Long(defaultWT[i]));
                FDeditUserDO2.addRow(supervisorToWorkTrade);
            }

            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDeditUserDO2);
            editUserDO.append(updtDO);
            System.out.println("SupervisorToWorkTrade Added Successfully");
        }

        System.out.println("updtDO:::::::::" + updtDO);
        System.out.println("editUserDO:::::::::" + editUserDO);
        logger.exiting("FDUserAdminUtil", "saveUserDetails", editUserDO);
        return editUserDO;
    }

    /**
     * Collects the supervisor's work-trade ids into a comma list such as "3,8", resolves their
     * names with getWorkTrades, and hands the id-to-name table to getAsArrayList under "queueWTs".
     * Nothing is passed when the user has no rows.
     */
    public void getQueueWTArrayList(HttpServletRequest request, Long USER_ID) throws Exception {
        System.out.println("inside getQueueWTArrayList()");
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SupervisorToWorkTrade"));
        sqImpl.addSelectColumn(new Column("SupervisorToWorkTrade", "*"));
        sqImpl.setCriteria(new Criteria(new Column("SupervisorToWorkTrade", "USER_ID"), USER_ID, QueryConstants.EQUAL));
        DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (FDeditUserDO.containsTable("SupervisorToWorkTrade")) {
            String str = null;
            Iterator it = FDeditUserDO.getRows("SupervisorToWorkTrade");

            while (it.hasNext()) {
                Row spWT = (Row) it.next();
                if (str == null) {
                    str = ((Long) spWT.get("WTID")).toString();
                } else {
                    str = str + "," + ((Long) spWT.get("WTID")).toString();
                }
            }

            System.out.println("str for Worktrade ID\'s >>>>>>" + str);
            Hashtable hash = this.getWorkTrades(str);
            HdServiceDeskUtil.getInstance();
            HdServiceDeskUtil.getAsArrayList(hash, request, "queueWTs");
        }

    }

    /**
     * Builds one WTID match per id in the comma list, OR-ed together, and maps each
     * WorkTradeDefinition WTID to its WTNAME. Exceptions are printed and swallowed, so the caller
     * gets whatever was collected, possibly an empty table.
     */
    public Hashtable getWorkTrades(String spWtIDs) throws Exception {
        Hashtable qSpWtList = new Hashtable();

        try {
            System.out.println("inside getWorkTrades()");
            DataObject doWO = null;
            Vector spWTIDVec = StringUtil.getInstance().makeVector(spWtIDs, ",");
            Criteria criteria = null;

            for (int i = 0; i < spWTIDVec.size(); ++i) {
                if (i == 0) {
                    criteria = new Criteria(new Column("WorkTradeDefinition", "WTID"), spWTIDVec.get(i), QueryConstants.EQUAL);
                } else {
                    criteria = criteria.or(new Criteria(new Column("WorkTradeDefinition", "WTID"), spWTIDVec.get(i), QueryConstants.EQUAL));
                }
            }

            System.out.println("criteria for SupervisorToWorkTrade >>>>>>>>>>>>" + criteria);
            SelectQueryImpl sq = new SelectQueryImpl(new Table("WorkTradeDefinition"));
            sq.addSelectColumn(new Column("WorkTradeDefinition", "*"));
            sq.setCriteria(criteria);
            doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if (doWO != null) {
                Iterator it = doWO.getRows("WorkTradeDefinition");

                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    qSpWtList.put((Long) row.get("WTID"), (String) row.get("WTNAME"));
                }
            }

            System.out.println("qSpWtList for SupervisorToWorkTrade >>>>>>>>>>>>" + qSpWtList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qSpWtList;
    }

    /**
     * Loads one craft person with left joins to contact, work-trade cost, location, image,
     * supervisor (AaaUser) and the login and account chain. It flattens the result into a map for
     * the edit view. Keys for each section appear only when that table came back; an unknown id
     * gives an empty map. Exceptions are printed and rethrown.
     */
    public HashMap getEditCraftPersonDetails(Long cpId) throws Exception {
        HashMap bHash = new HashMap();

        try {
            String tableName1 = "CraftPersonDefinition";
            String[] userID = new String[]{"USERID"};
            String[] usertID = new String[]{"USER_ID"};
            SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
            Join join_sla1_pri0 = new Join(tableName1, "AaaUserContactInfo", userID, usertID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri0);
            String[] usercontactID = new String[]{"CONTACTINFO_ID"};
            String[] contactID = new String[]{"CONTACTINFO_ID"};
            String[] CptoSupervisorcolumn = new String[]{"SUPERVISORID"};
            String[] AaaUsercolumn = new String[]{"USER_ID"};
            Join join_sla1_pri1 = new Join("AaaUserContactInfo", "AaaContactInfo", usercontactID, contactID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri1);
            String[] craftId = new String[]{"CRAFTPERSONID"};
            Join join_sla1_pri2 = new Join("CraftPersonDefinition", "WorkTradeCrew", userID, craftId, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri2);
            Join join_sla1_pri3 = new Join("CraftPersonDefinition", "UserLocation", userID, userID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri3);
            Join join_sla1_pri4 = new Join("CraftPersonDefinition", "UserImageAttachment", userID, userID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri4);
            // AaaUser is joined on SUPERVISORID, so the AaaUser row read later is the supervisor,
            // not the craft person.
            Join join_sla1_pri5 = new Join("CraftPersonDefinition", "AaaUser", CptoSupervisorcolumn, AaaUsercolumn, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri5);
            String[] AaaLogUserID = new String[]{"USER_ID"};
            String[] AaaLoginUserID = new String[]{"USER_ID"};
            String[] AaaLoginID = new String[]{"LOGIN_ID"};
            String[] AaaAccLoginID = new String[]{"LOGIN_ID"};
            String[] AaaAccStatusID = new String[]{"ACCOUNT_ID"};
            String[] AaaAccAccountID = new String[]{"ACCOUNT_ID"};
            String[] AaaAccPassAccID = new String[]{"ACCOUNT_ID"};
            String[] AaaPassPassID = new String[]{"PASSWORD_ID"};
            String[] AaaAccPassID = new String[]{"PASSWORD_ID"};
            String[] AaaAccPassStatusID = new String[]{"PASSWORD_ID"};
            String[] AaaAuthRoleAccID = new String[]{"ACCOUNT_ID"};
            String[] AaaPassPassRuleID = new String[]{"PASSWDRULE_ID"};
            String[] AaaPassRulePassRuleID = new String[]{"PASSWDRULE_ID"};
            Join join_sla1_pri6 = new Join("CraftPersonDefinition", "AaaLogin", userID, AaaLoginUserID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri6);
            Join join_sla1_pri7 = new Join("AaaLogin", "AaaAccount", AaaLoginID, AaaAccLoginID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri7);
            Join join_sla1_pri8 = new Join("AaaAccount", "AaaAccountStatus", AaaAccAccountID, AaaAccStatusID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri8);
            Join join_sla1_pri9 = new Join("AaaAccount", "AaaAccPassword", AaaAccAccountID, AaaAccPassAccID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri9);
            Join join_sla1_pri10 = new Join("AaaAccPassword", "AaaPassword", AaaAccPassID, AaaPassPassID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri10);
            Join join_sla1_pri11 = new Join("AaaPassword", "AaaPasswordStatus", AaaPassPassID, AaaAccPassStatusID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri11);
            Join join_sla1_pri12 = new Join("AaaAccount", "AaaAuthorizedRole", AaaAccAccountID, AaaAuthRoleAccID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri12);
            Join join_sla1_pri13 = new Join("AaaPassword", "AaaPasswordRule", AaaPassPassRuleID, AaaPassRulePassRuleID, Join.LEFT_JOIN);
            sq1.addJoin(join_sla1_pri13);
            sq1.addSelectColumn(new Column("CraftPersonDefinition", "*"));
            sq1.addSelectColumn(new Column("AaaUserContactInfo", "*"));
            sq1.addSelectColumn(new Column("AaaContactInfo", "*"));
            sq1.addSelectColumn(new Column("WorkTradeCrew", "*"));
            sq1.addSelectColumn(new Column("UserLocation", "*"));
            sq1.addSelectColumn(new Column("UserImageAttachment", "*"));
            sq1.addSelectColumn(new Column("AaaUser", "*"));
            sq1.addSelectColumn(new Column("AaaLogin", "*"));
            sq1.addSelectColumn(new Column("AaaAccount", "*"));
            sq1.addSelectColumn(new Column("AaaAccountStatus", "*"));
            sq1.addSelectColumn(new Column("AaaAccPassword", "*"));
            sq1.addSelectColumn(new Column("AaaPassword", "*"));
            sq1.addSelectColumn(new Column("AaaPasswordStatus", "*"));
            Criteria c = new Criteria(new Column(tableName1, "USERID"), cpId, QueryConstants.EQUAL);
            sq1.setCriteria(c);
            logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq1);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
            logger.log(Level.FINE, "Details of the CraftPerson @@@@@@@@@@@@@@: {0}", dObject);
            if (dObject.isEmpty()) {
                return bHash;
            }

            Iterator domains = dObject.getRows(tableName1);
            if (domains.hasNext()) {
                Row row = (Row) domains.next();
                String name = (String) row.get("CRAFTPERSONNAME");
                String desc = null;
                String wtname = null;
                String smsId = null;
                String status = null;
                Long SupervisorID = null;
                String SupervisorName = null;
                if (row.get("CRAFTPERSONDESC") != null) {
                    desc = (String) row.get("CRAFTPERSONDESC");
                }

                // WTID is stored under the WTName key as the id's string form, not a resolved
                // name.
                if (row.get("WTID") != null) {
                    wtname = row.get("WTID").toString();
                }

                if (row.get("SMSMAILID") != null) {
                    smsId = (String) row.get("SMSMAILID");
                }

                if (row.get("STATUS") != null) {
                    status = (String) row.get("STATUS");
                }

                row = null;
                String emailId = null;
                String landline = null;
                String mobile = null;
                if (dObject.containsTable("AaaContactInfo")) {
                    row = dObject.getFirstRow("AaaContactInfo");
                    if (row.get("EMAILID") != null) {
                        emailId = (String) row.get("EMAILID");
                    }

                    if (row.get("MOBILE") != null) {
                        mobile = (String) row.get("MOBILE");
                    }

                    if (row.get("LANDLINE") != null) {
                        landline = (String) row.get("LANDLINE");
                    }
                }

                row = null;
                double costperhour = 0.0D;
                if (dObject.containsTable("WorkTradeCrew")) {
                    row = dObject.getFirstRow("WorkTradeCrew");
                    if (row.get("COSTPERHOUR") != null) {
                        costperhour = ((Double) row.get("COSTPERHOUR")).doubleValue();
                    }
                }

                row = null;
                Long regionID = new Long(0L);
                Long siteId = new Long(0L);
                Long buildingId = new Long(0L);
                Long floorId = new Long(0L);
                Long roomId = new Long(0L);
                String regionName = null;
                String siteName = null;
                String buildingName = null;
                String floorName = null;
                String roomName = null;
                String location = null;
                if (dObject.containsTable("UserLocation")) {
                    row = dObject.getFirstRow("UserLocation");
                    if (row.get("REGIONID") != null) {
                        regionID = (Long) row.get("REGIONID");
                    }

                    if (row.get("SITEID") != null) {
                        siteId = (Long) row.get("SITEID");
                    }

                    // Names are resolved from the most specific id present. A non-zero site gives
                    // both region and site names through the site; otherwise a non-zero region
                    // gives only the region name. For example, site 0 with region 5 leaves
                    // siteName null.
                    if (siteId.longValue() != 0L) {
                        regionName = FDAssetUtil.getInstance().getRegionName(siteId);
                        siteName = FDAssetUtil.getInstance().getSiteNameForSiteID(siteId);
                    } else if (regionID.longValue() != 0L) {
                        regionName = FDAssetUtil.getInstance().getRegionNameForRegionId(regionID);
                    }

                    if (row.get("BUILDINGID") != null) {
                        buildingId = (Long) row.get("BUILDINGID");
                    }

                    if (row.get("FLOORID") != null) {
                        floorId = (Long) row.get("FLOORID");
                    }

                    // A non-zero floor resolves the building name through the floor; otherwise the
                    // building id is used directly. Rooms resolve floor and room names the same
                    // way.
                    if (floorId.longValue() != 0L) {
                        buildingName = FDAssetUtil.getInstance().getBuildingName(floorId);
                    } else if (buildingId.longValue() != 0L) {
                        buildingName = FDAssetUtil.getInstance().getBuildingNameForBuildingID(buildingId);
                    }

                    if (row.get("ROOMID") != null) {
                        roomId = (Long) row.get("ROOMID");
                    }

                    if (roomId.longValue() != 0L) {
                        floorName = FDAssetUtil.getInstance().getFloorName(roomId);
                        roomName = FDAssetUtil.getInstance().getRoomName(roomId);
                    } else if (floorId.longValue() != 0L) {
                        floorName = FDAssetUtil.getInstance().getFloorNameForFloorID(floorId);
                    }

                    location = (String) row.get("LOCATION");
                }

                row = null;
                String attName = null;
                String attPath = null;
                Long attSize = null;
                if (dObject.containsTable("UserImageAttachment")) {
                    row = dObject.getFirstRow("UserImageAttachment");
                    attName = (String) row.get("ATTACHMENTNAME");
                    attPath = (String) row.get("ATTACHMENTPATH");
                    if (row.get("ATTACHMENTSIZE") != null) {
                        attSize = new Long(((Long) row.get("ATTACHMENTSIZE")).longValue());
                    }
                }

                bHash.put("CraftPersonName", name);
                bHash.put("Description", desc);
                bHash.put("WTName", wtname);
                bHash.put("SMSMailId", smsId);
                bHash.put("Status", status);
                if (dObject.containsTable("AaaContactInfo")) {
                    bHash.put("EmailId", emailId);
                    bHash.put("Landline", landline);
                    bHash.put("Mobile", mobile);
                }

                if (dObject.containsTable("WorkTradeCrew")) {
                    bHash.put("CostPerHour", new Double(costperhour));
                }

                if (dObject.containsTable("UserLocation")) {
                    bHash.put("RegionID", regionID);
                    bHash.put("SiteID", siteId);
                    bHash.put("BuildingID", buildingId);
                    bHash.put("FloorID", floorId);
                    bHash.put("RoomID", roomId);
                    bHash.put("RegionName", regionName);
                    bHash.put("SiteName", siteName);
                    bHash.put("BuildingName", buildingName);
                    bHash.put("FloorName", floorName);
                    bHash.put("RoomName", roomName);
                    bHash.put("Location", location);
                }

                if (dObject.containsTable("UserImageAttachment")) {
                    bHash.put("Attachpath", attPath);
                    bHash.put("AttachName", attName);
                    bHash.put("AttachSize", attSize);
                }

                if (dObject.containsTable("AaaUser")) {
                    row = dObject.getFirstRow("AaaUser");
                    SupervisorID = (Long) row.get("USER_ID");
                    SupervisorName = (String) row.get("FIRST_NAME");
                    bHash.put("SupervisorID", SupervisorID);
                    bHash.put("SupervisorName", SupervisorName);
                }

                Long loginID = null;
                String loginName = null;
                Long accID = null;
                if (dObject.containsTable("AaaLogin")) {
                    row = dObject.getFirstRow("AaaLogin");
                    if (row.get("LOGIN_ID") != null) {
                        loginID = (Long) row.get("LOGIN_ID");
                        loginName = (String) row.get("NAME");
                    }

                    bHash.put("loginID", loginID);
                    bHash.put("loginName", loginName);
                }

                if (dObject.containsTable("AaaAccount")) {
                    row = dObject.getFirstRow("AaaAccount");
                    if (row.get("ACCOUNT_ID") != null) {
                        accID = (Long) row.get("ACCOUNT_ID");
                    }

                    bHash.put("accountID", accID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return bHash;
    }

    /**
     * Builds unsaved account rows for a craft person in the same shape as setAccountInfo,
     * defaulting a null domain to "-". For user type "SDCraftPerson" it adds the SDCraftPerson,
     * ReadAllTables and ServerContainerAdmin roles. Any other type gets an account without roles.
     */
    public DataObject setCraftPersonAccountInfo(String userType, AddCraftPersonForm form, Object userID) throws Exception {
        logger.entering("UserAdminUtil", "setAccountInfo", new Object[]{userType, form, userID});
        String userName = form.getUserName();
        logger.log(Level.FINE, "userName:::::: : {0}", userName);
        String userPwd = form.getUserPwd();
        logger.log(Level.FINE, "userPwd : ::::::::::{0}", userPwd != null ? "******" : null);
        String userDomain = form.getUserDomain();
        userDomain = userDomain != null ? userDomain : "-";
        logger.log(Level.FINE, "userDomain:::::: : {0}", userDomain);
        DataObject acctInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_login = new Row("AaaLogin");
        r_login.set("USER_ID", userID);
        r_login.set("NAME", userName);
        r_login.set("DOMAINNAME", userDomain);
        acctInfoDO.addRow(r_login);
        Row r_acc = new Row("AaaAccount");
        r_acc.set("LOGIN_ID", r_login.get("LOGIN_ID"));
        Long accProfID = AuthenticationUtil.getAccountProfileId("Profile 2");
        r_acc.set("ACCOUNTPROFILE_ID", accProfID);
        r_acc.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        r_acc.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
        acctInfoDO.addRow(r_acc);
        Row r_act_status = new Row("AaaAccountStatus");
        r_act_status.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
        r_act_status.set("EXPIREAT", new Long(-1L));
        r_act_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        acctInfoDO.addRow(r_act_status);
        Row r_pwd = new Row("AaaPassword");
        String salt = String.valueOf(System.currentTimeMillis());
        String password = AuthenticationUtil.getEncryptedPassword(userPwd, salt);
        r_pwd.set("PASSWORD", password);
        r_pwd.set("SALT", salt);
        Criteria pwdRuleCrit = new Criteria(new Column("AaaPasswordRule", "NAME"), "Normal", QueryConstants.EQUAL);
        Long pwdRuleID = (Long) DBUtilities.getInstance().getResultObject("AaaPasswordRule", pwdRuleCrit, "PASSWDRULE_ID");
        r_pwd.set("PASSWDRULE_ID", pwdRuleID);
        logger.log(Level.FINE, "pwdRuleID::::::::::{0}", pwdRuleID);
        Long pwdProfID = AuthenticationUtil.getPasswordProfileId("Profile 2");
        r_pwd.set("PASSWDPROFILE_ID", pwdProfID);
        r_pwd.set("CREATEDTIME", new Long(salt));
        acctInfoDO.addRow(r_pwd);
        Row r_acc_pwd = new Row("AaaAccPassword");
        r_acc_pwd.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
        r_acc_pwd.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        acctInfoDO.addRow(r_acc_pwd);
        Row r_pwd_status = new Row("AaaPasswordStatus");
        r_pwd_status.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        r_pwd_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        acctInfoDO.addRow(r_pwd_status);
        Row r_auth_role;
        Criteria roleCrit;
        Long roleID;
        if (userType.equals("SDCraftPerson")) {
            String isCraftPerson = null;
            // isCraftPerson is always "on", so every SDCraftPerson account receives the three role
            // rows below.
            isCraftPerson = "on";
            logger.log(Level.FINE, "isCraftPerson : {0}", isCraftPerson);
            if (isCraftPerson != null && isCraftPerson.equalsIgnoreCase("on")) {
                r_auth_role = new Row("AaaAuthorizedRole");
                r_auth_role.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
                roleCrit = new Criteria(new Column("AaaRole", "NAME"), "SDCraftPerson", QueryConstants.EQUAL);
                roleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
                r_auth_role.set("ROLE_ID", roleID);
                acctInfoDO.addRow(r_auth_role);
                Row r_auth_role1 = new Row("AaaAuthorizedRole");
                r_auth_role1.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
                Criteria roleCrit1 = new Criteria(new Column("AaaRole", "NAME"), "ReadAllTables", QueryConstants.EQUAL);
                Long roleID1 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
                r_auth_role1.set("ROLE_ID", roleID1);
                acctInfoDO.addRow(r_auth_role1);
                Row r_auth_role2 = new Row("AaaAuthorizedRole");
                r_auth_role2.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
                Criteria roleCrit2 = new Criteria(new Column("AaaRole", "NAME"), "ServerContainerAdmin", QueryConstants.EQUAL);
                Long roleID2 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit2, "ROLE_ID");
                r_auth_role2.set("ROLE_ID", roleID2);
                acctInfoDO.addRow(r_auth_role2);
            }
        }

        logger.exiting("UserAdminUtil", "setAccountInfo", acctInfoDO);
        logger.log(Level.FINE, "FDUserAdminUtil in setAccountInfo:::::acctInfoDO:::::{0}", acctInfoDO);
        return acctInfoDO;
    }

    public boolean addUserLocation(String userLocString) throws Exception {
        logger.log(Level.FINE, "FDeditUserDO1 in userLocString::::{0}", userLocString);
        // Expected format: userID:regionID:siteID:buildingID:floorID:roomID
        String[] locArray = userLocString.split(":", -1);
        Long userID = new Long(locArray[0]);
        DataObject updtDO = null;
        String regID = locArray[1];
        String siteID = locArray[2];
        String buildingID = locArray[3];
        String floorID = locArray[4];
        String roomID = locArray[5];
        // location is never assigned from the input, so LOCATION is never written by this method.
        String location = null;

        try {
            Criteria C1 = new Criteria(new Column("UserLocation", "USERID"), new Long(userID.longValue()), QueryConstants.EQUAL);
            DataObject FDeditUserDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("UserLocation", C1);
            logger.log(Level.FINE, "FDeditUserDO1 in addUserLocation::::{0}", FDeditUserDO1);
            logger.log(Level.FINE, "userID in addUserLocation::::{0}", userID);
            int ii;
            // The same rules as the form paths apply: blank or "0" ids are skipped, an existing
            // row is updated only when a field was set, and a new row is inserted only when one
            // was.
            if (FDeditUserDO1.containsTable("UserLocation")) {
                Row userLocation = new Row("UserLocation");
                ii = 0;
                userLocation.set("USERID", new Long(userID.longValue()));
                if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                    userLocation.set("REGIONID", regID);
                    ++ii;
                }

                if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                    userLocation.set("SITEID", siteID);
                    ++ii;
                }

                if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                    userLocation.set("BUILDINGID", buildingID);
                    ++ii;
                }

                if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                    userLocation.set("FLOORID", floorID);
                    ++ii;
                }

                if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                    userLocation.set("ROOMID", roomID);
                    ++ii;
                }

                if (location != null) {
                    userLocation.set("LOCATION", location);
                    ++ii;
                }

                if (ii != 0) {
                    FDeditUserDO1.updateRow(userLocation);
                } else {
                    System.out.println("No Changes in UserLocation ");
                }

                updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDeditUserDO1);
            } else {
                Row userLocation = new Row("UserLocation");
                ii = 0;
                userLocation.set("USERID", new Long(userID.longValue()));
                if (regID != null && !regID.trim().equals("") && !regID.trim().equals("0")) {
                    userLocation.set("REGIONID", regID);
                    ++ii;
                }

                if (siteID != null && !siteID.trim().equals("") && !siteID.trim().equals("0")) {
                    userLocation.set("SITEID", siteID);
                    ++ii;
                }

                if (buildingID != null && !buildingID.trim().equals("") && !buildingID.trim().equals("0")) {
                    userLocation.set("BUILDINGID", buildingID);
                    ++ii;
                }

                if (floorID != null && !floorID.trim().equals("") && !floorID.trim().equals("0")) {
                    userLocation.set("FLOORID", floorID);
                    ++ii;
                }

                if (roomID != null && !roomID.trim().equals("") && !roomID.trim().equals("0")) {
                    userLocation.set("ROOMID", roomID);
                    ++ii;
                }

                if (location != null) {
                    userLocation.set("LOCATION", location);
                    ++ii;
                }

                if (ii != 0) {
                    FDeditUserDO1.addRow(userLocation);
                    updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDeditUserDO1);
                } else {
                    System.out.println("No Changes in UserLocation ");
                }
            }
        } catch (Exception e) {
            // Any failure during the read or write is reported only as false. True is returned
            // even when nothing changed.
            return false;
        }

        logger.log(Level.FINE, "updtDO in addUserLocation::::{0}", updtDO);
        return true;
    }

    /**
     * Defaults isAssetExplorer to false.
     */
    public DataObject saveUserDetails(FDRequesterDefForm form, String userType, String strDomainName) throws Exception {
        return this.saveUserDetails(form, userType, false, strDomainName);
    }

    /**
     * Edits a user fully within this class, without the base utility. It covers core fields, the
     * LDAP or AD origin, technician cost, manager role, PO approver flag, contact, department
     * through updateDeptForUsers, UDF values and login. Any exception triggers AssetUtil.rollback
     * and is rethrown. The reports directory beside the working directory is deleted afterwards
     * whether the save succeeded or not.
     */
    public DataObject saveUserDetails(FDRequesterDefForm form, String userType, boolean isAssetExplorer, String strDomainName) throws Exception {
        StringBuffer updBuf = new StringBuffer();
        String moduleName = "";
        logger.log(Level.FINE, "UserAdminUtil >>> saveUserDetails   form:{0} userType:{1}", new Object[]{form, userType});
        String updateMyDetails = form.getUpdateMyDetails();
        String employeeID = form.getEmployeeID();
        String title = form.getTitle();
        String fullName = form.getFullName();
        String description = form.getDescription();
        String email = form.getEmail();
        String phone = form.getPhone();
        String mobile = form.getMobile();
        String deptName = form.getDeptName();
        String jobTitle = form.getJobTitle();
        String smsID = form.getSmsID();
        String userName = form.getUserName();
        String userPwd = form.getUserPwd();
        String userID = form.getUserID();
        form.getAssociatedSites();
        form.getAssociatedQueues();
        String userDomain = form.getUserDomain();
        logger.log(Level.FINEST, " employeeID:" + employeeID + " title:" + title + " fullName:" + fullName + " description:" + description + " email:" + email + " phone:" + phone + " mobile:" + mobile + " deptName:" + deptName + " jobTitle:" + jobTitle + " smsID:" + smsID + " userName:" + userName + " userPwd:" + (userPwd != null ? "******" : null) + " userID:" + userID);
        Boolean isPOApprover = form.getCanApprovePO();
        logger.log(Level.FINE, "isPOApprover : " + isPOApprover);
        Boolean fromAD = form.getImportFromAD();
        Boolean fromLDAP = form.getImportFromLDAP();
        String ldap_id = form.getLdapId();
        Long ldapId = null;
        // A non-null LDAP id must be numeric, or parseLong throws before any change is made.
        if (ldap_id != null) {
            ldapId = Long.parseLong(ldap_id);
        }

        String userDn = form.getUserDn();
        updBuf.append("UserID:" + userID + " ,userName:" + userName + " ,employeeID:" + employeeID + " ,title:" + title + " ,fullName:" + fullName + " ,description:" + description + " ,email:" + email + " ,phone:" + phone + " ,mobile:" + mobile + " ,smsID:" + smsID + " ,DeptID:" + deptName + " ,jobTitle:" + jobTitle + " ,fromAD:" + fromAD + " ,ldap_id:" + ldap_id);
        if (userType.equals("SDUser")) {
            moduleName = "REQUESTER";
        } else {
            moduleName = "TECHNICIAN";
        }

        logger.log(Level.FINE, "fromAD : " + fromAD);
        Boolean phfromAD = Boolean.valueOf(false);
        Boolean mobfromAD = Boolean.valueOf(false);
        Boolean emfromAD = Boolean.valueOf(false);
        Boolean jofromAD = Boolean.valueOf(false);
        Boolean deptfromAD = Boolean.valueOf(false);
        DataObject updtDO = null;

        try {
            if (fromAD != null && fromAD.booleanValue()) {
                Criteria cfromAD = null;
                DataObject dataObjectfromAD = ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields", cfromAD);
                if (!dataObjectfromAD.isEmpty()) {
                    phfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "PHONE");
                    mobfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "MOBILE");
                    emfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "EMAIL");
                    jofromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "JOB");
                    deptfromAD = (Boolean) dataObjectfromAD.getFirstValue("ImportADFields", "DEPARTMENT");
                }
            }

            String cost = form.getCost();
            logger.log(Level.FINEST, "cost : {0}", cost);
            Row editUserRow = new Row("AaaUser");
            editUserRow.set("USER_ID", new Long(userID));
            // The user must exist under the SDUser personality; otherwise the no-data
            // ServiceDeskException is thrown inside the try, which rolls back and rethrows.
            DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
            logger.log(Level.FINEST, "The user DO before updation is {0}", editUserDO);
            if (editUserDO.isEmpty()) {
                ServiceDeskException sde = new ServiceDeskException("User does not exist.");
                sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                throw sde;
            }

            if (editUserDO.containsTable("AaaUser")) {
                editUserDO.set("AaaUser", "FIRST_NAME", fullName);
                if (description != null) {
                    editUserDO.set("AaaUser", "DESCRIPTION", description);
                }
            }

            // UsersInfo credentials are updated only in the asset-explorer mode. Blank name or
            // password values are skipped.
            if (editUserDO.containsTable("UsersInfo") && isAssetExplorer) {
                if (userName != null && !"".equals(userName.trim())) {
                    editUserDO.set("UsersInfo", "USERNAME", userName);
                }

                if (userPwd != null && !"".equals(userPwd.trim())) {
                    editUserDO.set("UsersInfo", "PASSWORD", userPwd);
                }
            }

            if (editUserDO.containsTable("SDUser")) {
                if (employeeID != null && !employeeID.equals("-")) {
                    editUserDO.set("SDUser", "EMPLOYEEID", employeeID);
                }

                if (jobTitle != null && !jobTitle.equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && jofromAD.booleanValue() && !jobTitle.equals("")) {
                            editUserDO.set("SDUser", "JOBTITLE", jobTitle);
                        }
                    } else {
                        editUserDO.set("SDUser", "JOBTITLE", jobTitle);
                    }
                }

                // For LDAP imports the DN and LDAP id are stored when present. The job title is
                // overwritten only under the JOB flag, which is loaded only when importFromAD is
                // also set.
                if (fromLDAP != null && fromLDAP.booleanValue()) {
                    if (userDn != null) {
                        editUserDO.set("SDUser", "USER_DN", userDn);
                    }

                    if (ldapId != null) {
                        editUserDO.set("SDUser", "LDAP_ID", ldapId);
                    }

                    if (jofromAD.booleanValue()) {
                        editUserDO.set("SDUser", "JOBTITLE", jobTitle);
                    }
                }

                if (smsID != null && !smsID.equals("-")) {
                    editUserDO.set("SDUser", "SMSMAILID", smsID);
                }

                if (fromAD != null && fromAD.booleanValue()) {
                    Long domainID = (Long) DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(new Column("DomainInfo", "DOMAINNAME"), userDomain, QueryConstants.EQUAL), "DOMAINID");
                    logger.log(Level.FINE, "DomainID:{0}  DomainName:{1} ", new Object[]{domainID, userDomain});
                    if (domainID != null) {
                        editUserDO.set("SDUser", "DOMAIN_ID", domainID);
                    }
                }
            }

            // A technician lacking a HelpDeskCrew row gets one first, so the cost below always has
            // a row to land on. The cost is locale-converted only when given.
            if (userType.equals("SDCrew")) {
                if (!editUserDO.containsTable("HelpDeskCrew")) {
                    Row row = new Row("HelpDeskCrew");
                    row.set("TECHNICIANID", new Long(userID));
                    editUserDO.addRow(row);
                }

                if (cost != null && !cost.equals("") && !cost.equals("-")) {
                    cost = LocaleUtil.getInstance().getLocaleValue(cost);
                    editUserDO.set("HelpDeskCrew", "COSTPERHOUR", cost);
                }
            }

            if (!isAssetExplorer && updateMyDetails == null) {
                Integer managerRole = form.getManagerRole();
                logger.log(Level.FINE, "managerRole : " + managerRole);
                // For example, role 1 or 2 is stored in UserManager. A null role or
                // MANAGERROLE_OWN_REQUEST removes an existing row. Asset-explorer and self-service
                // edits skip this block.
                if (managerRole != null && managerRole != MANAGERROLE_OWN_REQUEST) {
                    if (editUserDO.containsTable("UserManager")) {
                        editUserDO.set("UserManager", "MANAGERROLE", managerRole);
                    } else {
                        Row umRow = new Row("UserManager");
                        umRow.set("USERID", userID);
                        umRow.set("MANAGERROLE", managerRole);
                        editUserDO.addRow(umRow);
                    }
                } else if (editUserDO.containsTable("UserManager")) {
                    Row umRow = editUserDO.getRow("UserManager");
                    editUserDO.deleteRow(umRow);
                    logger.log(Level.FINE, "deleting the row from UserManager");
                }
            }

            if (updateMyDetails == null) {
                // A newly ticked approver is added with limit 0.0. An existing approver's limit is
                // left unchanged, and unticking deletes the approver details.
                if (isPOApprover != null && isPOApprover.booleanValue()) {
                    if (!FDPOUtil.isPOApprover(new Long(userID))) {
                        FDPOUtil.addApproverDetails(new Long(userID), new Double(0.0D), new Long(0L), true, "test");
                    }
                } else {
                    String[] userIDs = new String[]{userID};
                    FDPOUtil.deleteApproverDetails(userIDs);
                }
            }

            boolean contInfoExists = editUserDO.containsTable("AaaUserContactInfo");
            // The contact handling matches saveUserDetailsfromad: an existing contact is updated
            // in its own write; otherwise a new linked row is added to the user DataObject.
            if (contInfoExists) {
                Long editContID = (Long) editUserDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
                if (editContID != null) {
                    Row editContRow = new Row("AaaContactInfo");
                    editContRow.set("CONTACTINFO_ID", editContID);
                    DataObject editContactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", editContRow);
                    logger.log(Level.FINEST, "The contact DO before updation is {0}", editContactDO);
                    Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");
                    if (email != null && !email.equals("-")) {
                        if (fromAD != null && fromAD.booleanValue()) {
                            if (fromAD != null && fromAD.booleanValue() && emfromAD.booleanValue() && !email.equals("")) {
                                editContactInfoRow.set("EMAILID", email);
                            }
                        } else {
                            editContactInfoRow.set("EMAILID", email);
                        }
                    }

                    if (phone != null && !phone.equals("-")) {
                        if (fromAD != null && fromAD.booleanValue()) {
                            if (fromAD != null && fromAD.booleanValue() && phfromAD.booleanValue() && !phone.equals("")) {
                                editContactInfoRow.set("LANDLINE", phone);
                            }
                        } else {
                            editContactInfoRow.set("LANDLINE", phone);
                        }
                    }

                    if (mobile != null && !mobile.equals("-")) {
                        if (fromAD != null && fromAD.booleanValue()) {
                            if (fromAD != null && fromAD.booleanValue() && mobfromAD.booleanValue() && !mobile.equals("")) {
                                editContactInfoRow.set("MOBILE", mobile);
                            }
                        } else {
                            editContactInfoRow.set("MOBILE", mobile);
                        }
                    }

                    editContactDO.updateRow(editContactInfoRow);
                    DataObject updatedContactInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
                    logger.log(Level.FINEST, "The contact DO after updation is {0}", updatedContactInfo);
                }
            } else {
                Row r_ed_contact = new Row("AaaContactInfo");
                if (email != null && !email.trim().equals("") && !email.trim().equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && emfromAD.booleanValue()) {
                            r_ed_contact.set("EMAILID", email);
                        }
                    } else {
                        r_ed_contact.set("EMAILID", email);
                    }
                }

                if (phone != null && !phone.equals("") && !phone.equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && phfromAD.booleanValue()) {
                            r_ed_contact.set("LANDLINE", phone);
                        }
                    } else {
                        r_ed_contact.set("LANDLINE", phone);
                    }
                }

                if (mobile != null && !mobile.equals("") && !mobile.equals("-")) {
                    if (fromAD != null && fromAD.booleanValue()) {
                        if (fromAD != null && fromAD.booleanValue() && mobfromAD.booleanValue()) {
                            r_ed_contact.set("MOBILE", mobile);
                        }
                    } else {
                        r_ed_contact.set("MOBILE", mobile);
                    }
                }

                editUserDO.addRow(r_ed_contact);
                Row r_ed_user_contact = new Row("AaaUserContactInfo");
                r_ed_user_contact.set("USER_ID", new Long(userID));
                r_ed_user_contact.set("CONTACTINFO_ID", r_ed_contact.get("CONTACTINFO_ID"));
                editUserDO.addRow(r_ed_user_contact);
            }

            // With && binding tighter than ||, the department is synced unless this is an AD
            // import, which also needs the DEPARTMENT flag and a non-null deptName.
            if (fromAD == null || !fromAD.booleanValue() || fromAD != null && fromAD.booleanValue() && deptfromAD.booleanValue() && deptName != null) {
                this.updateDeptForUsers(new String[]{userID}, deptName);
            }

            String provideLogin = null;
            String isAdmin = null;
            if (userType.equals("SDCrew")) {
                TechnicianDefForm tForm = form;
                provideLogin = tForm.getProvideLogin();
                logger.log(Level.FINE, "provideLogin ----->: {0}", provideLogin);
                Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Technician_Fields");
                if (udfVector.size() > 0) {
                    editUserDO = FDServiceDeskUtil.getInstance().updateUDFInformation(form, editUserDO, userID, "Technician_Fields", false);
                }

                isAdmin = tForm.getIsAdmin();
                logger.log(Level.FINEST, "isAdmin : {0}", isAdmin);
                // In asset-explorer mode an account is created only when toMove is set. Otherwise
                // the provideLogin "on" value decides.
                if (isAssetExplorer) {
                    String tomove = tForm.getToMove();
                    if (tomove != null) {
                        logger.log(Level.FINEST, "User DO available so far {0}", editUserDO);
                        DataObject acctDO = this.setAccountInfo(userType, form, new Long(userID), strDomainName);
                        logger.log(Level.FINEST, "User account DO available {0}", acctDO);
                        editUserDO.merge(acctDO);
                        logger.log(Level.FINEST, "Merged User DO {0}", editUserDO);
                    }
                } else if (provideLogin != null && provideLogin.equalsIgnoreCase("on")) {
                    logger.log(Level.FINEST, "User DO available so far {0}", editUserDO);
                    DataObject acctDO = this.setAccountInfo(userType, form, new Long(userID), strDomainName);
                    logger.log(Level.FINEST, "User account DO available {0}", acctDO);
                    editUserDO.merge(acctDO);
                    logger.log(Level.FINEST, "Merged User DO {0}", editUserDO);
                }
            }

            // Any non-technician type has an existing login renamed. A new account is added only
            // outside asset-explorer mode and only when no AaaLogin exists.
            if (!userType.equals("SDCrew")) {
                if (userName != null && !userName.trim().equals("")) {
                    this.resetLoginName(form);
                }

                if (!isAssetExplorer && !editUserDO.containsTable("AaaLogin") && userName != null && !userName.trim().equals("")) {
                    logger.log(Level.FINEST, "User DO available so far {0}", editUserDO);
                    DataObject acctDO = this.setAccountInfo(userType, form, new Long(userID), strDomainName);
                    logger.log(Level.FINEST, "User account DO available {0}", acctDO);
                    editUserDO.merge(acctDO);
                    logger.log(Level.FINEST, "Merged User DO {0}", editUserDO);
                }

                Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Requester_Fields");
                if (udfVector.size() > 0) {
                    editUserDO = ServiceDeskUtil.getInstance().insertUDFProps(form, editUserDO, userID, udfVector, "Requester_Fields", false);
                }
            }

            logger.log(Level.FINEST, "The user DO after setting page values is {0}", editUserDO);
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
            logger.log(Level.FINE, "UserAdminUtil========================= {0}", updtDO);
            System.out.println("Transaction action commit");
        } catch (Exception e) {
            AssetUtil.getInstance();
            AssetUtil.rollback();
            e.printStackTrace();
            throw e;
        } finally {
            // The report-cache deletion runs after both success and failure, and an exception from
            // it propagates to the caller.
            this.clearReportCache(new File(System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports"));
        }

        return updtDO;
    }

    /**
     * Sets one department for several users, keeping asset assignments in step. "None" or "0"
     * means remove the department. For users 5 (dept 2) and 9 (none) with deptId "3", the asset
     * updates are (5, 3, 2) and (9, 3, null); row 5 is updated to 3 and a row is added for 9.
     */
    public void updateDeptForUsers(String[] userIds1, String deptId) throws Exception {
        if (deptId != null && (deptId.equals("None") || deptId.equals("0"))) {
            deptId = null;
        }

        ArrayList arrayList = new ArrayList();

        for (int i = 0; i < userIds1.length; ++i) {
            arrayList.add(new Long(userIds1[i]));
        }

        Object[] userIds = arrayList.toArray();
        // One IN query loads the existing department rows of all listed users.
        Criteria crit = new Criteria(new Column("UserDepartment", "USERID"), userIds, QueryConstants.IN);
        DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("UserDepartment", crit);
        logger.log(Level.FINE, "userDataObject----->" + userDataObject);
        Iterator itr = userDataObject.getRows("UserDepartment");
        Hashtable userDept = new Hashtable();

        // Users left in arrayList have no department row yet
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            userDept.put(row.get("USERID"), row.get("DEPTID"));
            arrayList.remove(row.get("USERID"));
        }

        logger.log(Level.FINE, "userDept----->" + userDept);

        for (int i = 0; i < userIds.length; ++i) {
            logger.log(Level.FINE, "userIds[i]----->" + userIds[i]);
            logger.log(Level.FINE, "olddeptId" + userDept.get(userIds[i]));
            // Users with no old and no new department are skipped. An unchanged department, such
            // as old 2 and new "2", also causes no asset update.
            if (userDept.get(userIds[i]) != null || deptId != null) {
                if (userDept.get(userIds[i]) == null && deptId != null) {
                    FDAssetUtil.getInstance().updateDepartmentForUsers((Long) userIds[i], new Long(deptId), null);
                } else if (userDept.get(userIds[i]) != null && deptId == null) {
                    FDAssetUtil.getInstance().updateDepartmentForUsers((Long) userIds[i], null, (Long) userDept.get(userIds[i]));
                } else if (!deptId.equals(userDept.get(userIds[i]).toString())) {
                    FDAssetUtil.getInstance().updateDepartmentForUsers((Long) userIds[i], new Long(deptId), (Long) userDept.get(userIds[i]));
                }
            }
        }

        // With a new department, every existing row is set to it and the users left in arrayList
        // get new rows. Otherwise all their department rows are deleted.
        if (deptId != null) {
            if (userDataObject.containsTable("UserDepartment")) {
                userDataObject.set("UserDepartment", "DEPTID", new Long(deptId));
                ResourcesUtil.getInstance().getPersistenceRemote().update(userDataObject);
            }

            DataObject userDataObject1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); ++i) {
                    Row row = new Row("UserDepartment");
                    row.set("DEPTID", new Long(deptId));
                    row.set("USERID", arrayList.get(i));
                    userDataObject1.addRow(row);
                }

                ResourcesUtil.getInstance().getPersistenceRemote().add(userDataObject1);
            }
        } else {
            ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
        }

    }

    /**
     * Same row layout as the three-argument setAccountInfo. The domain comes from the argument and
     * is set only when non-null. Only requesters receive role rows (SDGuest and ReadAllTables);
     * technicians get an account whose roles are left to other code.
     */
    private DataObject setAccountInfo(String userType, RequesterDefForm form, Object userID, String strDomainName) throws Exception {
        logger.entering("UserAdminUtil", "setAccountInfo", new Object[]{userType, form, userID});
        String userName = form.getUserName();
        logger.log(Level.FINEST, "userName : {0}", userName);
        // Without a password a random initial password is used
        String userPwd = UUID.randomUUID().toString();
        if (form.getUserPwd() != null && !form.getUserPwd().trim().equals("")) {
            userPwd = form.getUserPwd();
        }

        DataObject acctInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_login = new Row("AaaLogin");
        r_login.set("USER_ID", userID);
        r_login.set("NAME", userName);
        if (strDomainName != null) {
            r_login.set("DOMAINNAME", strDomainName);
        }
        acctInfoDO.addRow(r_login);
        Row r_acc = new Row("AaaAccount");
        r_acc.set("LOGIN_ID", r_login.get("LOGIN_ID"));
        Long accProfID = AuthenticationUtil.getAccountProfileId("Profile 2");
        r_acc.set("ACCOUNTPROFILE_ID", accProfID);
        r_acc.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        r_acc.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
        acctInfoDO.addRow(r_acc);
        Row r_act_status = new Row("AaaAccountStatus");
        r_act_status.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
        r_act_status.set("EXPIREAT", new Long(-1L));
        r_act_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        acctInfoDO.addRow(r_act_status);
        Row r_pwd = new Row("AaaPassword");
        String salt = String.valueOf(System.currentTimeMillis());
        String password = AuthenticationUtil.getEncryptedPassword(userPwd, salt);
        r_pwd.set("PASSWORD", password);
        r_pwd.set("SALT", salt);
        Criteria pwdRuleCrit = new Criteria(new Column("AaaPasswordRule", "NAME"), "Normal", QueryConstants.EQUAL);
        Long pwdRuleID = (Long) DBUtilities.getInstance().getResultObject("AaaPasswordRule", pwdRuleCrit, "PASSWDRULE_ID");
        r_pwd.set("PASSWDRULE_ID", pwdRuleID);
        Long pwdProfID = AuthenticationUtil.getPasswordProfileId("Profile 2");
        r_pwd.set("PASSWDPROFILE_ID", pwdProfID);
        r_pwd.set("CREATEDTIME", new Long(salt));
        acctInfoDO.addRow(r_pwd);
        Row r_acc_pwd = new Row("AaaAccPassword");
        r_acc_pwd.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
        r_acc_pwd.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        acctInfoDO.addRow(r_acc_pwd);
        Row r_pwd_status = new Row("AaaPasswordStatus");
        r_pwd_status.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
        r_pwd_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
        acctInfoDO.addRow(r_pwd_status);
        Row r_auth_role;
        Criteria roleCrit;
        Long roleID;
        Row r_auth_role1;
        Criteria roleCrit1;
        Long roleID1;
        if (userType.equals("SDUser")) {
            r_auth_role = new Row("AaaAuthorizedRole");
            r_auth_role.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
            roleCrit = new Criteria(new Column("AaaRole", "NAME"), "SDGuest", QueryConstants.EQUAL);
            roleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
            r_auth_role.set("ROLE_ID", roleID);
            acctInfoDO.addRow(r_auth_role);
            r_auth_role1 = new Row("AaaAuthorizedRole");
            r_auth_role1.set("ACCOUNT_ID", r_acc.get("ACCOUNT_ID"));
            roleCrit1 = new Criteria(new Column("AaaRole", "NAME"), "ReadAllTables", QueryConstants.EQUAL);
            roleID1 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
            r_auth_role1.set("ROLE_ID", roleID1);
            acctInfoDO.addRow(r_auth_role1);
        } else if (userType.equals("SDCrew")) {
            String isAdmin = null;
            TechnicianDefForm tForm = (TechnicianDefForm) form;
            isAdmin = tForm.getIsAdmin();
            logger.log(Level.FINEST, "isAdmin : {0}", isAdmin);
        }

        logger.exiting("UserAdminUtil", "setAccountInfo", acctInfoDO);
        return acctInfoDO;
    }

    /**
     * Resolves a role id by its NAME through a single-value lookup; returns whatever the lookup
     * gives for an unknown name.
     */
    private Long getRoleId(String roleName) throws Exception {
        Criteria roleCrit = new Criteria(new Column("AaaRole", "NAME"), roleName, QueryConstants.EQUAL);
        return (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
    }

    /**
     * Finds the account id for a user: SDUser personality, then the login, then AaaAccount. It
     * throws the no-data exception for an unknown user and returns null when there is no login or
     * no account.
     */
    private Long getAccountID(Long userID) throws Exception {
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        Long acctID = null;
        DataObject techDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", userRow);
        logger.log(Level.FINEST, "The edit technician DO is {0}", techDO);
        if (techDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        } else {
            if (techDO.containsTable("AaaLogin")) {
                Long loginID = (Long) techDO.getFirstValue("AaaLogin", "LOGIN_ID");
                logger.log(Level.FINEST, "Technician Login ID is {0}", loginID);
                Criteria acctCrit = new Criteria(new Column("AaaAccount", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
                DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("AccountInfo", acctCrit);
                if (acctDO.containsTable("AaaAccount")) {
                    acctID = (Long) acctDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
                }

                logger.log(Level.FINEST, "Technician Acccount ID is {0}", acctID);
            }

            return acctID;
        }
    }

    /**
     * Replaces an account's roles with the form's assigned role ids. A null list leaves existing
     * roles untouched; empty entries are skipped. Existing roles are deleted only when at least
     * one is found.
     */
    private void associateRoles(Long accountID, TechnicianDefForm f) throws Exception {
        String[] assignedRoles = f.getAssignedRoles();
        if (assignedRoles == null) {
            return;
        } else {
            logger.log(Level.FINE, "assignedRoles : {0}", assignedRoles);
            String[] availableRoles = f.getAvailableRoles();
            logger.log(Level.FINEST, "availableRoles : {0}", availableRoles);
            Hashtable userRoles = this.getAllRolesForUser(accountID);
            if (!userRoles.isEmpty()) {
                Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), accountID, QueryConstants.EQUAL);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
            }

            DataObject associateRole = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            for (int i = 0; i < assignedRoles.length; ++i) {
                if (!assignedRoles[i].equals("")) {
                    Row r_auth_role = new Row("AaaAuthorizedRole");
                    r_auth_role.set("ACCOUNT_ID", accountID);
                    r_auth_role.set("ROLE_ID", new Long(assignedRoles[i]));
                    associateRole.addRow(r_auth_role);
                }
            }

            ResourcesUtil.getInstance().getPersistenceRemote().add(associateRole);
        }
    }

    /**
     * Like the form-based overload, but it also skips "null" strings and collects the valid ids
     * for the admin check below. Every id must parse as a Long.
     */
    private void associateRoles(Long accountID, String[] assignedRoles) throws Exception {
        if (assignedRoles == null) {
            return;
        } else {
            logger.log(Level.FINE, "assignedRoles : {0}", assignedRoles);
            Hashtable userRoles = this.getAllRolesForUser(accountID);
            if (!userRoles.isEmpty()) {
                Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), accountID, QueryConstants.EQUAL);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
            }

            List rolesList = new ArrayList();
            DataObject associateRole = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            for (int i = 0; i < assignedRoles.length; ++i) {
                if (!assignedRoles[i].equals("") && !assignedRoles[i].equals("null")) {
                    System.out.println("assignedRoles[i] testinggggggg " + assignedRoles[i]);
                    Row r_auth_role = new Row("AaaAuthorizedRole");
                    r_auth_role.set("ACCOUNT_ID", accountID);
                    r_auth_role.set("ROLE_ID", new Long(assignedRoles[i]));
                    associateRole.addRow(r_auth_role);
                    rolesList.add(new Long(assignedRoles[i]));
                }
            }

            // Admins additionally get the ReadAllTables and ServerContainerAdmin roles
            if (rolesList.size() > 0) {
                // The query tests whether any assigned id belongs to the role named SDAdmin; only
                // then are the two extra roles added.
                Criteria rolesCriteria = new Criteria(new Column("AaaRole", "ROLE_ID"), rolesList.toArray(), QueryConstants.IN);
                rolesCriteria = rolesCriteria.and(new Criteria(new Column("AaaRole", "NAME"), "SDAdmin", QueryConstants.EQUAL));
                DataObject rolesDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaRole", rolesCriteria);
                if (rolesDO.containsTable("AaaRole")) {
                    Row r_auth_role1 = new Row("AaaAuthorizedRole");
                    r_auth_role1.set("ACCOUNT_ID", accountID);
                    Criteria roleCrit1 = new Criteria(new Column("AaaRole", "NAME"), "ReadAllTables", QueryConstants.EQUAL);
                    Long roleID1 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
                    r_auth_role1.set("ROLE_ID", roleID1);
                    associateRole.addRow(r_auth_role1);
                    Row r_auth_role2 = new Row("AaaAuthorizedRole");
                    r_auth_role2.set("ACCOUNT_ID", accountID);
                    Criteria roleCrit2 = new Criteria(new Column("AaaRole", "NAME"), "ServerContainerAdmin", QueryConstants.EQUAL);
                    Long roleID2 = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit2, "ROLE_ID");
                    r_auth_role2.set("ROLE_ID", roleID2);
                    associateRole.addRow(r_auth_role2);
                }
            }

            ResourcesUtil.getInstance().getPersistenceRemote().add(associateRole);
        }
    }

    // Recursively deletes the given file or directory
    private boolean clearReportCache(File dir) throws Exception {
        // Children are deleted before their directory, and the first failure stops the walk and
        // returns false. A path that does not exist returns whatever delete reports.
        if (dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; ++i) {
                boolean success = this.clearReportCache(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Maps each role id to its name for the given account. The criteria on
     * AaaAuthorizedRole.ACCOUNT_ID limits the left join to roles the account actually holds.
     */
    private Hashtable getAllRolesForUser(Long acctID) throws Exception {
        logger.entering("AssociateRoleAction", "getAllRolesForUser", acctID);
        Hashtable roles = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));
        Join join = new Join("AaaRole", "AaaAuthorizedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        Criteria crit = new Criteria(new Column("AaaAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(new Column("AaaRole", "NAME"));
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINEST, "SelectQuery return object is {0}", userRoles);
        Iterator it = userRoles.getRows("AaaRole");

        while (it.hasNext()) {
            Row row = (Row) it.next();
            roles.put(row.get("ROLE_ID"), row.get("NAME"));
        }

        logger.exiting("AssociateRoleAction", "getAllRolesForUser", roles);
        return roles;
    }

    /**
     * Walks a criteria tree and drops each leaf that matches REQUESTERID against an id in techId,
     * then rebuilds the tree from what is left. For example, (REQUESTERID=5 AND STATUS='Open')
     * with techId {5} becomes STATUS='Open'. If every leaf is removed the result is null. Any
     * operator other than "or" is rebuilt with and.
     */
    public Criteria processSelectQueryCriteria(Criteria crit, Vector techId) throws Exception {
        if (crit != null && crit.getOperator() != null) {
            Criteria right_criteria = crit.getRightCriteria();
            Criteria left_criteria = crit.getLeftCriteria();
            String oper = crit.getOperator();
            if (right_criteria.getOperator() != null) {
                right_criteria = this.processSelectQueryCriteria(right_criteria, techId);
            } else if (right_criteria != null) {
                right_criteria = this.processSiteBasedCriteria(right_criteria, techId);
            }

            if (left_criteria.getOperator() != null) {
                left_criteria = this.processSelectQueryCriteria(left_criteria, techId);
            } else if (left_criteria != null) {
                left_criteria = this.processSiteBasedCriteria(left_criteria, techId);
            }

            if (left_criteria == null && right_criteria == null) {
                crit = null;
            } else if (left_criteria == null) {
                crit = right_criteria;
            } else if (right_criteria == null) {
                crit = left_criteria;
            } else if (oper.equalsIgnoreCase("or")) {
                crit = left_criteria.or(right_criteria);
            } else {
                crit = left_criteria.and(right_criteria);
            }
        } else if (crit != null) {
            crit = this.processSiteBasedCriteria(crit, techId);
        }

        return crit;
    }

    /**
     * Only a REQUESTERID leaf whose value, parsed as a Long, is in techId is dropped (null is
     * returned). Other columns are kept without parsing their values.
     */
    private Criteria processSiteBasedCriteria(Criteria crit, Vector techId) throws Exception {
        String name = crit.getColumn().getColumnName();
        String value = crit.getValue().toString();
        return name.equals("REQUESTERID") && techId.contains(new Long(value)) ? null : crit;
    }

    public ArrayList populateDepartment() throws Exception {
        return this.populateDepartment(Boolean.valueOf(false));
    }

    /**
     * Lists non-deleted departments as CommonListForm entries named "department, site" and sorted
     * alphabetically. When siteBased is set, technicians with restricted request access see only
     * departments of their admin sites, plus unsited ones with the ViewRequestsNotInAnySite role.
     * Requesters see only their own site's departments.
     */
    public ArrayList populateDepartment(Boolean siteBased) throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("DepartmentDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("SiteDefinition");
        DataObject dO1 = null;
        logger.entering("UserAction", "populateDepartment");
        Table tb = Table.getTable("DepartmentDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = new String[]{"SITEID"};
        Join join1 = new Join("DepartmentDefinition", "SiteDefinition", baseTableColumns1, baseTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);
        String[] baseTableColumns2 = new String[]{"SITEID"};
        String[] baseTableColumns3 = new String[]{"ORG_ID"};
        Join join2 = new Join("SiteDefinition", "SDOrganization", baseTableColumns2, baseTableColumns3, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        Criteria c1 = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), Boolean.valueOf(false), QueryConstants.EQUAL);
        if (FDServiceDeskUtil.getInstance().getUserType().equals("Technician") && siteBased.booleanValue()) {
            if (FDServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST")) {
                Long loggedUserId = FDServiceDeskUtil.getInstance().getUserId();
                Object[] sites = FDServiceDeskUtil.getInstance().getSites(loggedUserId, "Admin").toArray();
                Criteria c2 = null;
                if (sites != null) {
                    c2 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), sites, QueryConstants.IN);
                }

                if (FDServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
                    if (c2 != null) {
                        c2 = c2.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL));
                    } else {
                        c2 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL);
                    }
                }

                c1 = c1.and(c2);
            }
        } else if (siteBased.booleanValue()) {
            Long loggedUserId = FDServiceDeskUtil.getInstance().getUserId();
            Long site = FDServiceDeskUtil.getInstance().getRequesterSite(loggedUserId);
            // A requester site of -1 selects departments whose SITEID is null.
            if (new Long("-1").equals(site)) {
                c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL));
            } else {
                c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), site, QueryConstants.EQUAL));
            }
        }

        sqImpl.setCriteria(c1);
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        dO1 = DataAccessUtil.getInstance().get(sqImpl);
        ArrayList deptIDNames = new ArrayList();
        Iterator deptNames = dO1.getRows("DepartmentDefinition");
        Hashtable deptHash = new Hashtable();

        while (deptNames.hasNext()) {
            Row row = (Row) deptNames.next();
            Long deptID = (Long) row.get("DEPTID");
            String deptName = (String) row.get("DEPTNAME");
            Long deptLoc = (Long) row.get("SITEID");
            Row siteDefRow = new Row("SDOrganization");
            siteDefRow.set("ORG_ID", deptLoc);
            // The site name is found within the fetched result by matching SDOrganization.ORG_ID
            // to the department's SITEID. A department without a site keeps its plain name.
            siteDefRow = dO1.findRow(siteDefRow);
            if (siteDefRow != null) {
                String siteName = (String) siteDefRow.get("NAME");
                deptName = deptName + ", " + siteName;
            }

            deptHash.put(deptID, deptName);
        }

        // Sort the departments alphabetically by display name
        Enumeration enum1 = deptHash.keys();
        // The TreeMap is keyed by display name, so identical display names share one entry, and
        // the id is stored as a string value.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());

        while (enum1.hasMoreElements()) {
            Object temp = enum1.nextElement();
            String str = (String) deptHash.get(temp);
            tm.put(str, temp.toString());
        }

        Set set = tm.keySet();
        Collection col = tm.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();

        // Keys and values come from the same TreeMap in matching order, so each name is paired
        // with its own department id.
        while (it.hasNext()) {
            Object temp = it.next();
            String str = (String) it2.next();
            CommonListForm f = new CommonListForm();
            f.setName(temp.toString());
            f.setId(str);
            deptIDNames.add(f);
        }

        logger.exiting("UserAction", "populateDepartment", deptNames);
        return deptIDNames;
    }
}
