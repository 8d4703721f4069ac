/*
 * Manages each user's profile picture, using the PROFILE_PIC_PATH column of the SDUserProfile row
 * as the link between a user and a folder under the attachment root's fileAttachments directory.
 * Lookups turn that stored slash-separated path into a filesystem folder, or into an API URL whose
 * key is the path's last segment. createProfilePicPath clears the old entry and folder, makes a
 * new timestamp-named folder inside a bucket of 10000 user IDs, and saves the new path in a
 * transaction. Deletion clears the database entry first and removes files only when that succeeds.
 * The image helpers check the type, scale the image and apply EXIF orientation.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.profilepic;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserProfilePicUtil {
    /**
     * Shared instance, created on the first getInstance call and returned unchanged after that.
     */
    private static UserProfilePicUtil userProfilePicUtil = null;
    private static Logger logger = Logger.getLogger(UserProfilePicUtil.class.getName());

    public static UserProfilePicUtil getInstance() throws Exception {
        if (userProfilePicUtil == null) {
            userProfilePicUtil = new UserProfilePicUtil();
        }
        return userProfilePicUtil;
    }

    /**
     * Parses the text after the last '/' of the stored path as a number. For example,
     * "/user-profilepic/1_10000/1700000000000" gives 1700000000000. Returns null when the row
     * lookup fails or no path is stored.
     */
    public Long getRandomID(Long user_ID) {
        Long random_ID = null;
        Row userRow = null;
        try {
            userRow = ResourcesUtil.getInstance().getSDUserProfileRow(user_ID);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for userID:" + user_ID, e);
        }
        if (userRow != null && userRow.get("PROFILE_PIC_PATH") != null) {
            String iconPath = (String) userRow.get("PROFILE_PIC_PATH");
            random_ID = Long.parseLong(iconPath.substring((iconPath.lastIndexOf("/") + 1)));
        }
        return random_ID;
    }// getRandomID() ends

    /**
     * Builds "/api/v3/profile_pic/{id}?" followed by the URL-encoded INPUT_DATA text, which
     * carries the user ID, the random key and the requested image type.
     */
    public String getProfilePicURL(Long user_ID, String image_type) {
        Long random_ID = getRandomID(user_ID);
        String randomStr = null;
        if (random_ID != null) {
            randomStr = random_ID.toString();
        }
        // When the user has no stored path, string concatenation writes the word null as the key.
        String input_data = "INPUT_DATA={'profile_pic':{'user':{'id':" + user_ID + "},'key':'" + randomStr + "','image_type':'" + image_type + "'}}";
        try {
            input_data = XSSEncoder.getInstance().encodeURL(input_data);
        } catch (Exception ex) {
            // If encoding fails, the unencoded text is still put in the URL.
            logger.log(Level.INFO, " Exception occurs while encoding input data for profilepic url " + ex);
        }
        String profilePicURL =  "/api/v3/profile_pic/"+user_ID+"?"+input_data;
        return profilePicURL;
    }

    /**
     * Returns the picture folder with a trailing separator, or null when there is no row, no
     * stored path, or the attachment root cannot be read. As a side effect, it creates the folder
     * if it is missing.
     */
    public String getProfilePicPath(Long userId) {
        Row userRow = null;
        try {
            userRow = ResourcesUtil.getInstance().getSDUserProfileRow(userId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for userID:" + userId, e);
        }
        String profilePicPath;
        try {
            profilePicPath = ServiceDeskUtil.getInstance().getAttachmentPath() + File.separator + "fileAttachments" + File.separator;
            if (userRow != null && userRow.get("PROFILE_PIC_PATH") != null) {
                String urlPath = (String) userRow.get("PROFILE_PIC_PATH");
                // The stored path starts with '/', so the first element is empty. For example,
                // "/user-profilepic/1_10000/17" splits into "", "user-profilepic", "1_10000",
                // "17", and the result has a doubled separator right after fileAttachments.
                String[] urlArray = urlPath.split("/");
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
     * Returns the new folder path with a trailing separator, or null if no folder could be created
     * or the database update failed.
     */
    public String createProfilePicPath(Long userId) throws Exception {
        // The old path must be read before removeProfilePicEntry clears it, or the old folder
        // could not be found and deleted.
        String profilePicPath = getProfilePicPath(userId);
        removeProfilePicEntry(userId);
        if (profilePicPath != null) {
            File profileDir = new File(profilePicPath);
            deleteProfilePicFiles(profileDir);
        }
        profilePicPath = ServiceDeskUtil.getInstance().getAttachmentPath();
        // Bucket folder by user ID. For 12345, mod is 2345 and startLimit is 10001, which gives
        // "10001_20000". For 10000, mod is 0 and startLimit is again 10001, so exact multiples of
        // 10000 fall into the next range.
        int mod = (int) (userId % 10000);
        int startLimit = (int) (userId - mod) + 1;
        int endLimit = startLimit + 9999;
        String categoryFolderName = Integer.toString(startLimit) + "_" + Integer.toString(endLimit);
        int tryCount = 0;
        long randomFolderName;
        // mkdirs returns false when the folder already exists, for example when the same
        // millisecond is reused. The loop then waits 1 ms and tries a new timestamp. After 100
        // failed attempts it returns null, and by then the old entry and files are already gone.
        do {
            randomFolderName = System.currentTimeMillis();
            boolean isFolderCreated = new File(profilePicPath + File.separator + "fileAttachments" + File.separator + "user-profilepic" + File.separator + categoryFolderName + File.separator + Long.toString(randomFolderName)).mkdirs();
            tryCount++;
            if (isFolderCreated)
                break;

            else if (tryCount >= 100)
                return null;
            Thread.sleep(1);
        } while (true);
        profilePicPath = profilePicPath + File.separator + "fileAttachments" + File.separator + "user-profilepic" + File.separator + categoryFolderName + File.separator + Long.toString(randomFolderName) + File.separator;
        logger.log(Level.INFO, "--------FOLDER IS CREATED: " + profilePicPath + "--------");
        // The database keeps '/' separators on every platform. getProfilePicPath and
        // isCustomProfilePic split on '/' to rebuild the local path.
        String urlPath = "/user-profilepic/" + categoryFolderName + "/" + Long.toString(randomFolderName);
        Criteria findUserIdCrit = new Criteria(Column.getColumn("SDUserProfile", "USERID"), new Long(userId), QueryConstants.EQUAL);
        DataObject userDataDO = DBUtilities.getInstance().getRows("SDUserProfile", findUserIdCrit);
        Row userRow = null;
        if (userDataDO.containsTable("SDUserProfile"))
            userRow = userDataDO.getRow("SDUserProfile");
        // A user with no profile row gets a new row with these default settings plus the picture
        // path.
        if (userRow == null) {
            Row newRow = new Row("SDUserProfile");
            newRow.set("USERID", new Long(userId));
            newRow.set("TIMEZONEID", 451);
            newRow.set("DATE_FORMAT", "yyyy.MM.dd");
            newRow.set("TIME_FORMAT", "dd/MM/yyyy hh:mm a");
            newRow.set("KBSHORTCUTS", true);
            newRow.set("PROFILE_PIC_PATH", urlPath);
            userDataDO.addRow(newRow);
        } else {
            userRow.set("PROFILE_PIC_PATH", urlPath);
            userDataDO.updateRow(userRow);
        }
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().update(userDataDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            new File(profilePicPath).delete();    // Deleting the created folder
            profilePicPath = null;
        }
        return profilePicPath;
    }

    /**
     * Draws an area-averaged scaled copy of sourceImage at the top-left of destImage and returns
     * that same destImage object. Any part of destImage beyond width by height is left as it was.
     */
    public BufferedImage reduceImageSize(BufferedImage sourceImage, BufferedImage destImage, int width, int height) {
        Graphics2D g2d = destImage.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.drawImage(sourceImage.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING), 0, 0, width, height, null);
        g2d.dispose();
        return (destImage);
    }

    /**
     * Sets PROFILE_PIC_PATH to null in its own transaction. Returns true only when a profile row
     * existed and the commit succeeded. Returns false when there is no row or the update was
     * rolled back. Lookup errors propagate to the caller.
     */
    public Boolean removeProfilePicEntry(Long userId) throws Exception {
        Boolean isRemoved = false;
        Criteria findUserIdCrit = new Criteria(Column.getColumn("SDUserProfile", "USERID"), new Long(userId), QueryConstants.EQUAL);
        DataObject userDataDO = DBUtilities.getInstance().getRows("SDUserProfile", findUserIdCrit);
        Row userRow = null;
        if (userDataDO.containsTable("SDUserProfile"))
            userRow = userDataDO.getRow("SDUserProfile");
        if (userRow != null) {
            userRow.set("PROFILE_PIC_PATH", null);
            userDataDO.updateRow(userRow);
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().update(userDataDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                isRemoved = true;
            } catch (Exception e) {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
        }
        return isRemoved;
    }

    /**
     * Compares the whole string, ignoring case, against the four listed names. "PNG" passes, but
     * "image/png" does not, and null gives false.
     */
    public Boolean isValidImageType(String contentType) {
        String[] validFormats = new String[]{"jpeg", "jpg", "png", "bmp"};
        Boolean isValidFile = false;
        for (String format : validFormats) {
            if (format.equalsIgnoreCase(contentType)) {
                isValidFile = true;
                break;
            }
        }
        return isValidFile;
    }

    /**
     * Returns true only when the database entry was cleared. The folder is deleted only in that
     * case.
     */
    public Boolean deleteProfilePic(Long userId) throws Exception {
        // getProfilePicPath recreates the folder if it was missing, so that empty folder is also
        // deleted below.
        String profilePicPath = getProfilePicPath(userId);
        logger.log(Level.INFO, "\nProfile Picture Path: " + profilePicPath);
        Boolean isPathNull = removeProfilePicEntry(userId);

        if (isPathNull) {
            if (profilePicPath != null) {
                File profileDir = new File(profilePicPath);
                deleteProfilePicFiles(profileDir);
            }
            logger.log(Level.INFO, "Profile picture is deleted for the userID - " + userId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes depth-first because File.delete cannot remove a directory that still has entries.
     * Each child is removed before its parent. The return values of delete are not checked.
     */
    public void deleteProfilePicFiles(File file) {
        if (file.isDirectory()) {
            String[] fileList = file.list();
            if (fileList.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < fileList.length; i++) {
                    String fullPath = file.getPath() + File.separator + fileList[i];
                    File childFilesOrDir = new File(fullPath);
                    deleteProfilePicFiles(childFilesOrDir);
                }
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    /**
     * True when AaaUser has at least one row with this USER_ID. Any lookup error is logged and
     * gives false.
     */
    public Boolean isValidUserID(Long userId) {
        Boolean validUserID = false;
        Criteria findUserIdCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), new Long(userId), QueryConstants.EQUAL);
        try {
            DataObject userDataDO = DBUtilities.getInstance().getRows("AaaUser", findUserIdCrit);
            if (!userDataDO.isEmpty()) {
                validUserID = true;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while checking if the given userID is valid or not in profile_pic API\n" + e);
        }
        return validUserID;
    }

    /**
     * Builds the transform that draws the stored pixels upright according to the EXIF orientation
     * value (1 to 8). The dimensions come from the JPEG directory. Returns null when there is no
     * EXIF IFD0 directory, no orientation tag, or reading fails. Callers treat null as no
     * transform.
     */
    public AffineTransform getAffineTransform(File imageFile) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(imageFile);
            Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
            JpegDirectory jpegDirectory = metadata.getFirstDirectoryOfType(JpegDirectory.class);
            if (directory == null) {
                return null;
            }
            // Orientation 1 and any unknown value leave the identity transform.
            int orientation = 1;
            try {
                orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
            } catch (MetadataException me) {
                return null;
            }
            int width = jpegDirectory.getImageWidth();
            int height = jpegDirectory.getImageHeight();
            AffineTransform transform = new AffineTransform();
            switch (orientation) {
                case 1:
                    break;
                case 2: // Flip X
                    transform.scale(-1.0, 1.0);
                    transform.translate(-width, 0);
                    break;
                case 3: // PI rotation
                    transform.translate(width, height);
                    transform.rotate(Math.PI);
                    break;
                case 4: // Flip Y
                    transform.scale(1.0, -1.0);
                    transform.translate(0, -height);
                    break;
                case 5: // - PI/2 and Flip X
                    transform.rotate(-Math.PI / 2);
                    transform.scale(-1.0, 1.0);
                    break;
                case 6: // PI/2 rotation
                    // AffineTransform concatenates, so the rotation is applied to each point first
                    // and then the translation. A point (x, y) becomes (-y, x) and then (height -
                    // y, x). The output is therefore height wide and width tall, and it starts at
                    // x = 0.
                    transform.translate(height, 0);
                    transform.rotate(Math.PI / 2);
                    break;
                case 7: // 3PI/2 rotation and Flip X
                    transform.scale(-1.0, 1.0);
                    transform.translate(-height, 0);
                    transform.translate(0, width);
                    transform.rotate(3 * Math.PI / 2);
                    break;
                case 8: // 3PI/2 rotation
                    // The rotation maps (x, y) to (y, -x), and the translation by width then gives
                    // (y, width - x), which keeps the rotated image in positive coordinates.
                    transform.translate(0, width);
                    transform.rotate(3 * Math.PI / 2);
                    break;
                default:
                    break;
            }
            return transform;
        } catch (ImageProcessingException ipEx) {
            return null;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception Occured while extracting metadata of the uploaded image.", ex);
            return null;
        }
    }

    /**
     * Applies the transform with bicubic interpolation. Grayscale input keeps its own colour
     * model, and other types get the default compatible one. The destination is cleared with
     * clearRect before op.filter fills it.
     */
    public BufferedImage transformImage(BufferedImage image, AffineTransform transform) throws Exception {

        AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
        BufferedImage destinationImage = op.createCompatibleDestImage(image, (image.getType() == BufferedImage.TYPE_BYTE_GRAY) ? image.getColorModel() : null);
        Graphics2D g = destinationImage.createGraphics();
        g.clearRect(0, 0, destinationImage.getWidth(), destinationImage.getHeight());
        g.dispose();
        destinationImage = op.filter(image, destinationImage);
        return destinationImage;

    }

    /**
     * Unlike getProfilePicPath, this only builds the path the same way and checks for
     * profilepic.jpg. It never creates folders. Any error prints its stack trace and gives false.
     */
    public Boolean isCustomProfilePic(Long userId) {
        /*To check whether this user has profile pic or not*/
        Boolean is_profilepic_existed = false;
        Row userRow = null;
        try {
            userRow = ResourcesUtil.getInstance().getSDUserProfileRow(userId);
            if (userRow != null && userRow.get("PROFILE_PIC_PATH") != null) {
                String profilePicURL = ServiceDeskUtil.getInstance().getAttachmentPath() + File.separator + "fileAttachments" + File.separator;
                String urlPath = (String) userRow.get("PROFILE_PIC_PATH");
                String[] urlArray = urlPath.split("/");
                for (int i = 0; i < urlArray.length; i++) {
                    profilePicURL = profilePicURL + urlArray[i] + File.separator;
                }
                profilePicURL = profilePicURL + "profilepic.jpg";
                File profilePicFile = new File(profilePicURL);
                if (profilePicFile.exists()) {
                    is_profilepic_existed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_profilepic_existed;
    }
}
