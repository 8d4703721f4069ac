/*
 * Resolves, creates and clears the on-disk location of a service desk instance's portal logo. That
 * location is kept as a slash-separated path in the PORTAL_LOGO_PATH column of the instance's
 * HelpDeskDetails row. getPortalLogoFilePath maps the path under the server root's custom folder
 * to a sized image file, or falls back to a default "esm-" image named after the portal short
 * name. createPortalPicPath removes the old files and entry, creates a portal-logopic folder named
 * by instance ID and stores the new path in a transaction, while deletePortalLogoPic only clears
 * it. Reads go through the cached HelpDeskDetails DataObject from MDHSettings, and writes fetch
 * the row again through DBUtilities.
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

    /**
     * Created lazily by getInstance on its first call and returned unchanged after that.
     */
    private static PortalLogoPicUtil portalLogoPicUtil = null;
    private static Logger logger = Logger.getLogger(PortalLogoPicUtil.class.getName());

    /**
     * getPortalLogoAPIURL joins this path, the portal ID, apiInputData, the image type and
     * apiInputSuffix, so the image type sits between the two encoded query constants.
     */
    private static String apiUriPath = "/api/v3/portal_logo/";
    private static String apiInputData = "?input_data=%7B%22portal_logo%22%3A%7B%22image_type%22%3A%22";
    private static String apiInputSuffix = "%22%7D%7D";

    private static String slash = "/";

    /**
     * Image types are matched with equals against these two values, and any other value, null
     * included, selects the 120x120 file.
     */
    private static String thumb = "thumb";
    private static String original = "original";

    private static String thumb_size_image_name = "portallogo_50x50.jpg";
    private static String original_size_image_name = "portallogo.jpg";
    private static String big_size_image_name = "portallogo_120x120.jpg";

    private static String custom = "custom";

    public static PortalLogoPicUtil getInstance() throws Exception{
        if(portalLogoPicUtil == null) {
            portalLogoPicUtil = new PortalLogoPicUtil();
        }
        return portalLogoPicUtil;
    }

    /**
     * Builds the logo path as rootDir/custom/<stored path segments>/<sized file name>. For
     * example, with a stored path of "/portal-logopic/7" and type "thumb", the result is
     * rootDir/custom/portal-logopic/7/portallogo_50x50.jpg.
     */
    public String getPortalLogoFilePath(String imageType, Long helpdeskId, boolean getFullPath) throws Exception{
        String urlPath = null;
        Row portalRow = null;
        try {
            portalRow = getPortalLogoRow(helpdeskId);
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for service desk instance ID:"+helpdeskId, e);
        }
        if(portalRow != null && portalRow.get("PORTAL_LOGO_PATH") != null) {
        	urlPath = (String) portalRow.get("PORTAL_LOGO_PATH");
        }
        String rootDir = SDDataManager.getInstance().getRootDir();
        String portalLogoPicURL = rootDir;
        if(urlPath != null) {
            portalLogoPicURL += File.separator + custom + File.separator;
        	String[] urlArray = urlPath.split(slash);
            // The loop starts at index 1 because the stored path begins with a slash, so split
            // puts an empty string at index 0.
            for (int i = 1; i < urlArray.length; i++) {
                portalLogoPicURL += urlArray[i] + File.separator;
            }
            if (imageType != null) {
                if (thumb.equals(imageType)) {
                    portalLogoPicURL += thumb_size_image_name;
                } else if (original.equals(imageType)) {
                    portalLogoPicURL += original_size_image_name;
                } else {
                    portalLogoPicURL += big_size_image_name;
                }
            } else {
                portalLogoPicURL += big_size_image_name;
            }
            //Fall back to the default logo file on the server when the custom logo file is missing.
            if (!new File(portalLogoPicURL).exists()) {
                // Thumb requests get the "1.png" suffix and every other type gets ".png", giving
                // esm-<short name>1.png or esm-<short name>.png.
                String imageTypeName = thumb.equals(imageType) ? "1.png" : ".png";
                String imgName = "esm-" + MDHSettings.getInstance().getPortalShortName((Long) portalRow.get("TYPEID")) + imageTypeName;
                portalLogoPicURL = rootDir + custom + File.separator + "esm" + File.separator + imgName;
            }
        }
        else {
            String imageTypeName = thumb.equals(imageType) ? "1.png" : ".png";
            // When there is no row at all, the short name "it" is used, so the file becomes
            // esm-it.png or esm-it1.png.
            String imgName = "esm-" + (portalRow == null ? "it" : MDHSettings.getInstance().getPortalShortName((Long) portalRow.get("TYPEID"))) + imageTypeName;
            portalLogoPicURL = rootDir + custom + File.separator +  "esm" + File.separator + imgName;
        }
        // When getFullPath is false, everything before the first separator followed by "custom" is
        // cut off, which leaves a path relative to the root directory.
        return !getFullPath ? portalLogoPicURL.substring(portalLogoPicURL.indexOf(File.separator + custom), portalLogoPicURL.length()) : portalLogoPicURL;
    }

    /**
     * Reads from the cached HelpDeskDetails DataObject rather than the database, matching on the
     * ID column.
     */
    private Row  getPortalLogoRow(Long helpdeskId) throws Exception{
        DataObject dObj = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
        return dObj.getRow("HelpDeskDetails",new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskId, QueryConstants.EQUAL));
    }

    /**
     * The path is captured before the entry is cleared, because getProfilePicPath derives it from
     * the PORTAL_LOGO_PATH value that removeProfilePicEntry sets to null. Files are deleted only
     * after that update commits. The method returns false when there is no row or the update
     * failed.
     */
    protected Boolean deletePortalLogoPic(Long helpdeskId) throws Exception{

        String portalLogoPath = getProfilePicPath(helpdeskId);

        logger.log(Level.INFO, "\nPortal Logo Path: " + portalLogoPath);

        Boolean isPathNull = removeProfilePicEntry(helpdeskId);
        if (isPathNull) {
            if (portalLogoPath != null) {
                File portalPicDir = new File(portalLogoPath);
                UserProfilePicUtil.getInstance().deleteProfilePicFiles(portalPicDir);
            }
            logger.log(Level.INFO, "service desk instance Logo is deleted - " + helpdeskId);
            return true;
        }
        return false;
    }

    /**
     * Fetches the row from the database, sets PORTAL_LOGO_PATH to null and writes it in a user
     * transaction. It returns true only after a commit; a failure is rolled back and reported as
     * false without rethrowing.
     */
    private Boolean removeProfilePicEntry(Long helpdeskId) throws Exception{
        Boolean isRemoved = false;
        Criteria findUserIdCrit = new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskId, QueryConstants.EQUAL);
        DataObject portalDataDO = DBUtilities.getInstance().getRows("HelpDeskDetails", findUserIdCrit);
        Row portalRow = null;
        if(portalDataDO.containsTable("HelpDeskDetails")){
            portalRow = portalDataDO.getRow("HelpDeskDetails");
        }
        if(portalRow != null) {
            portalRow.set("PORTAL_LOGO_PATH", null);
            portalDataDO.updateRow(portalRow);
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().update(portalDataDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                isRemoved = true;
            }
            catch(Exception e){
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
        }
        return isRemoved;
    }

    /**
     * Returns the logo directory with a trailing separator, creating it if it is absent. It
     * returns null when there is no row, no stored path, or an exception occurs. Because this loop
     * starts at index 0, the empty leading segment adds one extra separator after custom.
     */
    private String getProfilePicPath(Long helpdeskId) {
        Row helpdeskRow = null;
        String profilePicPath = null;
        try {
            helpdeskRow = getPortalLogoRow(helpdeskId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for servicedesk instance id:" + helpdeskId, e);
        }
        try {
            profilePicPath = SDDataManager.getInstance().getRootDir() + File.separator + custom + File.separator;
            if (helpdeskRow != null && helpdeskRow.get("PORTAL_LOGO_PATH") != null) {
                String urlPath = (String) helpdeskRow.get("PORTAL_LOGO_PATH");
                String[] urlArray = urlPath.split(slash);
                for (int i = 0; i < urlArray.length; i++) {
                    profilePicPath += urlArray[i] + File.separator;
                }
                File existingFolder = new File(profilePicPath);
                if (!existingFolder.exists()) {
                    existingFolder.mkdirs();
                }
            }
            else {
                profilePicPath = null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Attachment path", e);
            profilePicPath = null;
        }
        return profilePicPath;
    }

    /**
     * Replaces any existing logo location. It returns the new directory path ending in a
     * separator, or null when the folder cannot be created, the row is missing or the update
     * fails.
     */
    protected String createPortalPicPath(Long userId, Long helpdeskId) throws Exception {
        String portalPicPath = getProfilePicPath(helpdeskId);

        removeProfilePicEntry(helpdeskId);

        if (portalPicPath != null) {
            File profileDir = new File(portalPicPath);
            UserProfilePicUtil.getInstance().deleteProfilePicFiles(profileDir);
        }

        String rootDir = SDDataManager.getInstance().getRootDir();
        String categoryFolderId = String.valueOf(helpdeskId);

        boolean isFolderCreated = false;
        int tryCount = 0;
        // mkdirs is attempted up to 100 times, and if every attempt returns false the method
        // returns null before the row is touched.
        do {
            isFolderCreated = new File(rootDir + File.separator + custom + File.separator + "portal-logopic" + File.separator+categoryFolderId).mkdirs();
            tryCount++;
        } while (!isFolderCreated && tryCount < 100);
        if (!isFolderCreated) {
            return null;
        }
        portalPicPath = rootDir + File.separator + custom + File.separator + "portal-logopic" + File.separator + categoryFolderId + File.separator;
        logger.log(Level.INFO, "--------FOLDER IS CREATED: " + portalPicPath + "--------");

        // Stored with a leading slash, which getPortalLogoFilePath skips by starting its split
        // loop at index 1.
        String urlPath = "/portal-logopic/"+categoryFolderId;

        Criteria findportalIdCrit = new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskId, QueryConstants.EQUAL);
        DataObject portalDataDO = DBUtilities.getInstance().getRows("HelpDeskDetails", findportalIdCrit);
        Row portalRow = null;
        if(portalDataDO.containsTable("HelpDeskDetails")){
            portalRow = portalDataDO.getRow("HelpDeskDetails");
        }
        // With no HelpDeskDetails row for this ID, null is returned and nothing is written.
        if(portalRow == null){
            return null;
        }

        portalRow.set("PORTAL_LOGO_PATH", urlPath);
        portalDataDO.updateRow(portalRow);
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().update(portalDataDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        }
        catch(Exception e){
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            new File(portalPicPath).delete();
            portalPicPath = null;
        }
        return portalPicPath;
    }

    public String getPortalLogoAPIURL(String image_type, Long portalId){
        return apiUriPath + portalId +  apiInputData + image_type + apiInputSuffix;
    }

    /**
     * Swaps platform separators for "/", so on Windows "\custom\esm\esm-it.png" becomes
     * "/custom/esm/esm-it.png".
     */
    public String getPortalLogoURL(String image_type, Long portalId) throws Exception{
        String filePath = getPortalLogoFilePath(image_type, portalId, false);
        filePath = filePath.replace(File.separator, slash);
        return filePath;
    }
}
