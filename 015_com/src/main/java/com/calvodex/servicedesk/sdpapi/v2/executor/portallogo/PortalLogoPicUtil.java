/*
 * Resolves, clears and re-creates the on-disk folder that holds a service desk instance's portal
 * logo, keeping it in step with the PORTAL_LOGO_PATH column of HelpDeskDetails. The stored value
 * is a slash-separated path relative to the root directory's custom folder, such as
 * "/portal-logopic/5". Readers turn it into a full or custom-relative file path and fall back to a
 * bundled esm image when no logo is set or the file is missing. Writers clear the column and
 * delete the old files before creating a new folder and storing its path. Database changes are
 * committed in their own user transaction.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.portallogo;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePicUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalLogoPicUtil {

    private static PortalLogoPicUtil portalLogoPicUtil = null;

    private static Logger logger = Logger.getLogger(PortalLogoPicUtil.class.getName());

    private static String apiUriPath = "/api/v3/portal_logo/";
    private static String apiInputData = "?input_data=%7B%22portal_logo%22%3A%7B%22image_type%22%3A%22";
    private static String apiInputSuffix = "%22%7D%7D";

    private static String slash = "/";
    private static String thumb = "thumb";
    private static String original = "original";

    private static String thumb_size_image_name = "portallogo_50x50.jpg";
    private static String original_size_image_name = "portallogo.jpg";
    private static String big_size_image_name = "portallogo_120x120.jpg";
    private static String custom = "custom";

    /**
     * Lazily creates one shared instance on first call and returns that same object afterwards.
     */
    public static PortalLogoPicUtil getInstance() throws Exception {
        if (portalLogoPicUtil == null) {
            portalLogoPicUtil = new PortalLogoPicUtil();

        }
        return portalLogoPicUtil;
    }

    /**
     * Picks the logo file from imageType: "thumb" gives the 50x50 file, "original" the unscaled
     * one, and anything else, including null, the 120x120 file. When getFullPath is false, only
     * the part from the first separator plus "custom" onward is returned.
     */
    public String getPortalLogoFilePath(String imageType, Long helpdeskId, boolean getFullPath) throws Exception {

        String urlPath = null;
        Row portalRow = null;
        // A lookup failure is logged and treated like an instance with no logo, so the caller gets
        // the fallback image instead of an exception.
        try {
            portalRow = getPortalLogoRow(helpdeskId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for service desk instance ID:" + helpdeskId, e);
        }
        if (portalRow != null && portalRow.get("PORTAL_LOGO_PATH") != null) {
            urlPath = (String) portalRow.get("PORTAL_LOGO_PATH");
        }
        String rootDir = SDDataManager.getInstance().getRootDir();

        String portalLogoPicURL = SDDataManager.getInstance().getRootDir();
        if (urlPath != null) {
            portalLogoPicURL = portalLogoPicURL + File.separator + custom + File.separator;
            // Splitting "/portal-logopic/5" gives ["", "portal-logopic", "5"], so the loop starts
            // at index 1 to skip the empty element before the leading slash.
            String[] urlArray = urlPath.split(slash);
            for (int i = 1; i < urlArray.length; i++) {
                portalLogoPicURL = portalLogoPicURL + urlArray[i] + File.separator;
            }
            if (imageType != null) {
                if (thumb.equals(imageType)) {
                    portalLogoPicURL = portalLogoPicURL + thumb_size_image_name;
                } else if (original.equals(imageType)) {
                    portalLogoPicURL = portalLogoPicURL + original_size_image_name;
                } else {
                    portalLogoPicURL = portalLogoPicURL + big_size_image_name;
                }
            } else {
                portalLogoPicURL = portalLogoPicURL + big_size_image_name;
            }

            // portalRow cannot be null here, because urlPath is only set from a non-null row. A
            // missing file falls back to the portal type's esm image, e.g. "esm-it1.png" for a
            // thumb or "esm-it.png" otherwise.
            if (!(new File(portalLogoPicURL).exists())) {
                String imgName = "";
                String imageTypeName = "";
                imageTypeName = thumb.equals(imageType) ? "1.png" : ".png";
                imgName = "esm-" + MDHSettings.getInstance().getPortalShortName((Long) portalRow.get("TYPEID")) + imageTypeName;
                portalLogoPicURL = rootDir + custom + File.separator + "esm" + File.separator + imgName;
            }
        } else {
            String imgName = "";
            String imageTypeName = "";
            imageTypeName = thumb.equals(imageType) ? "1.png" : ".png";
            // With no row at all, the short name "it" is used, so a thumb request yields
            // "esm-it1.png".
            imgName = "esm-" + (portalRow == null ? "it" : MDHSettings.getInstance().getPortalShortName((Long) portalRow.get("TYPEID"))) + imageTypeName;
            portalLogoPicURL = rootDir + custom + File.separator + "esm" + File.separator + imgName;
        }
        return (!getFullPath) ? portalLogoPicURL.substring(portalLogoPicURL.indexOf(File.separator + custom), portalLogoPicURL.length()) : portalLogoPicURL;
    }

    /**
     * A null helpdeskId is replaced by the default helpdesk ID before the lookup. The row comes
     * from the cached HelpDeskDetails data object, not from a fresh query.
     */
    private Row getPortalLogoRow(Long helpdeskId) throws Exception {
        DataObject dObj = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
        // A thread without a helpdesk works on the default one.
        return dObj.getRow("HelpDeskDetails", new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskId != null ? helpdeskId : MDHSettings.getInstance().getDefaultHelpdeskId(), QueryConstants.EQUAL));
    }

    protected Boolean deletePortalLogoPic(Long helpdeskId) throws Exception {
        Boolean isPathNull = false;
        // The folder path must be read before the entry is cleared, because once PORTAL_LOGO_PATH
        // is null getProfilePicPath returns null.
        String portalLogoPath = getProfilePicPath(helpdeskId);
        logger.log(Level.INFO, "\nPortal Logo Path: " + portalLogoPath);
        isPathNull = removeProfilePicEntry(helpdeskId);
        // Files are deleted only after the column was cleared and committed. If the commit fails,
        // the method returns false and the files stay.
        if (isPathNull) {
            if (portalLogoPath != null) {
                File portalPicDir = new File(portalLogoPath);
                UserProfilePicUtil.getInstance().deleteProfilePicFiles(portalPicDir);
            }
            logger.log(Level.INFO, "service desk instance Logo is deleted - " + helpdeskId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queries HelpDeskDetails directly with the given ID, with no default-helpdesk fallback.
     * Returns true only after a successful commit; on any failure the transaction is rolled back
     * and false is returned.
     */
    private Boolean removeProfilePicEntry(Long helpdeskId) throws Exception {
        Boolean isRemoved = false;
        Criteria findUserIdCrit = new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskId, QueryConstants.EQUAL);
        DataObject portalDataDO = DBUtilities.getInstance().getRows("HelpDeskDetails", findUserIdCrit);
        Row portalRow = null;
        if (portalDataDO.containsTable("HelpDeskDetails")) {
            portalRow = portalDataDO.getRow("HelpDeskDetails");
        }
        if (portalRow != null) {
            portalRow.set("PORTAL_LOGO_PATH", null);
            portalDataDO.updateRow(portalRow);
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().update(portalDataDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                isRemoved = true;
            } catch (Exception e) {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
        }
        return isRemoved;
    }

    /**
     * Returns the full folder path with a trailing separator, creating the folder if it is absent.
     * Returns null when there is no row, no stored path, or any exception.
     */
    private String getProfilePicPath(Long helpdeskId) {
        Row helpdeskRow = null;
        try {
            helpdeskRow = getPortalLogoRow(helpdeskId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for servicedesk instance id:" + helpdeskId, e);
        }
        String profilePicPath;
        try {
            profilePicPath = SDDataManager.getInstance().getRootDir() + File.separator + custom + File.separator;
            if (helpdeskRow != null && helpdeskRow.get("PORTAL_LOGO_PATH") != null) {
                String urlPath = (String) helpdeskRow.get("PORTAL_LOGO_PATH");
                String[] urlArray = urlPath.split(slash);
                // Unlike getPortalLogoFilePath, this loop starts at index 0, so the empty element
                // from the leading slash adds only one more separator to the path.
                for (int i = 0; i < urlArray.length; i++) {
                    profilePicPath = profilePicPath + urlArray[i] + File.separator;
                }
                File existingFolder = new File(profilePicPath);
                if (!existingFolder.exists()) {
                    existingFolder.mkdirs();
                }
            } else {
                profilePicPath = null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Attachment path", e);
            profilePicPath = null;
        }
        return profilePicPath;

    }

    /**
     * Replaces any existing logo folder with a fresh one and returns its full path with a trailing
     * separator, or null on failure. The old entry is cleared and the old files are deleted before
     * the new folder exists.
     */
    protected String createPortalPicPath(Long userId, Long helpdeskId) throws Exception {
        String portalPicPath = getProfilePicPath(helpdeskId);

        removeProfilePicEntry(helpdeskId);

        if (portalPicPath != null) {
            File profileDir = new File(portalPicPath);
            UserProfilePicUtil.getInstance().deleteProfilePicFiles(profileDir);
        }
        portalPicPath = SDDataManager.getInstance().getRootDir();
        String categoryFolderName = String.valueOf(helpdeskId);
        boolean isFolderCreated = false;
        // Retry folder creation up to 100 times

        int tryCount = 0;
        // The loop stops at the first successful mkdirs or after 100 attempts. File.mkdirs returns
        // false when the directory already exists.
        do {
            isFolderCreated = new File(portalPicPath + File.separator + custom + File.separator + "portal-logopic" + File.separator + categoryFolderName).mkdirs();
            tryCount++;
        } while (!isFolderCreated && tryCount < 100);

        // At this point the old PORTAL_LOGO_PATH has already been cleared, so a null return leaves
        // the instance with no logo.
        if (!isFolderCreated) {
            return null;
        }
        portalPicPath = portalPicPath + File.separator + custom + File.separator + "portal-logopic" + File.separator + categoryFolderName + File.separator;
        logger.log(Level.INFO, "--------FOLDER IS CREATED: " + portalPicPath + "--------");
        // For helpdeskId 5 this stores "/portal-logopic/5", the form the readers split on "/".
        String urlPath = "/" + "portal-logopic" + "/" + categoryFolderName;
        Criteria findportalIdCrit = new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskId, QueryConstants.EQUAL);
        DataObject portalDataDO = DBUtilities.getInstance().getRows("HelpDeskDetails", findportalIdCrit);
        Row portalRow = null;
        if (portalDataDO.containsTable("HelpDeskDetails")) {
            portalRow = portalDataDO.getRow("HelpDeskDetails");
        }
        if (portalRow != null) {
            portalRow.set("PORTAL_LOGO_PATH", urlPath);
            portalDataDO.updateRow(portalRow);
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().update(portalDataDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
            } catch (Exception e) {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
                new File(portalPicPath).delete();
                portalPicPath = null;
            }
        } else {
            portalPicPath = null;
        }
        return portalPicPath;

    }

    /**
     * Converts the custom-relative path to URL form. On Windows, for example,
     * "\custom\portal-logopic\5\portallogo_120x120.jpg" becomes
     * "/custom/portal-logopic/5/portallogo_120x120.jpg".
     */
    public String getPortalLogoURL(String image_type, Long portalId) throws Exception {
        String filePath = getPortalLogoFilePath(image_type, portalId, false);
        filePath = filePath.replace(File.separator, slash);
        return filePath;
    }

}
