/*
 * Handles the profile picture API for one user, choosing add, delete or GET by the operation name.
 * Add checks permission when another user is named, then validates the uploaded file's extension,
 * byte size and pixel count before writing the full image and 120x120 and 50x50 resized copies
 * under a path from UserProfilePicUtil. Delete removes the stored picture through the same util.
 * GET resolves a file path for the requested size, falls back to bundled default icons, and
 * exposes the file as an attachment for a multipart response. Results go back as operation
 * statuses on the SDPAPIForm, and profilePicUtil must be set by performOperation before any helper
 * runs.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.profilepic;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfilePic extends SDPAPIV2ModuleExecutor {
	private static Logger logger = Logger.getLogger(UserProfilePic.class
			.getName());
    /**
     * Assigned at the start of profilePicExecutor; createProfilePic and getProfilePicture
     * dereference it, so they depend on performOperation having run first.
     */
    private UserProfilePicUtil profilePicUtil;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, compared against the uploaded file's length in bytes.
     */
    private static final long MAX_IMAGE_SIZE = 5 * 1024 * 1024;
	public UserProfilePic(SDPAPIForm apiForm) {
		super(apiForm);
	}
	
	public boolean skipModuleIDCheck()  throws Exception{
		return true;
	}

	@Override
	public Map<String, String> getFieldTypeMap() throws Exception {
		Map<String, String> attributeToType = new HashMap<String, String>();
		attributeToType.put("user", "ReferEntity_User");
		attributeToType.put("key", "String");
        attributeToType.put("image_type", "String");
		return attributeToType;
	}

	public String[] getDefaultFields() throws Exception {
		return new String[]{};
	}

	public String getAttachmentModuleName() throws Exception {
		return "UserProfilePic";
	}

	public String getSingularModuleName() throws Exception {
		return "profile_pic";
	}
	
	/**
	 * Outcomes are reported through statuses and outputs on apiForm, so the return value is always
	 * null.
	 */
	public Object performOperation() throws SDPAPIException, Exception {
		profilePicExecutor(apiForm);
		return null;
	}
	
    /**
     * Names are compared case-sensitively, so add and delete must be lowercase and GET uppercase;
     * any other name ends without adding a status.
     */
    private void profilePicExecutor(SDPAPIForm apiForm) {
        try {
            // Without the util no operation can run, so the method logs and returns without adding
            // a status to the form.
            profilePicUtil = UserProfilePicUtil.getInstance();
        } catch (Exception e1) {
            logger.log(Level.SEVERE, "Error occured while creating new instance for UserProfilePicUtil. Couldn't perform any profile pic operations.");
            e1.printStackTrace();
            return;
        }
        if ("add".equals(apiForm.getOperationName())) {
        	try {
        		// Defaults to the logged-in user; it is replaced only when the first input entity
        		// carries a user attribute.
        		Long userId = ServiceDeskUtil.getInstance().getUserId();
        		JSONArray inputData = apiForm.getEntityInputArray();
        		if(inputData.length() > 0){
        			JSONObject userProfileObject = inputData.getJSONObject(0);
        			Long input_userId = null;
        			if(userProfileObject.has("user")){
        				input_userId = userProfileObject.getLong("user");
        			}
        			// Acting on another user's picture needs the SDAdmin role, and the role check
        			// runs before the ID check, so a non-admin gets the permission error even for
        			// an unknown ID.
        			if(input_userId != null){
        				if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
        					logger.log(Level.SEVERE, "You don't have the permission to update the Profile picture.");
        					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.operation.failure.permission"));
        					return;
        				}
        				userId = input_userId;
        				if(!profilePicUtil.isValidUserID(input_userId)){
        					logger.log(Level.SEVERE, "Invalid UserID provided to Delete the profile picture");
        					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
        					return;
        				}
        			}
        		}
        		try {
        			List<File> items = apiForm.getFileUploads();
        			File item = null;
        			// Only the first uploaded file is used; any further files are ignored.
        			if(items.size()>0){
        				item = items.get(0);
        			}
        			else{
        				logger.log(Level.SEVERE, "Image file is not present");
        				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.selectImage"));
        				return;
        			}
        			// A path that is not a regular file ends the operation without any status.
        			if (!item.isFile()) {
            			return;
            		}
        			Long fileSize = item.length();
        			String fname = item.getName();
        			// The type is the text after the last dot; with no dot, lastIndexOf gives -1
        			// and the whole name is checked, so "photo" is checked as "photo".
        			String contentType = fname.substring(fname.lastIndexOf('.') + 1);
        			// Type is tested before size, so an oversized file with a bad extension
        			// reports only the type error.
        			if (!profilePicUtil.isValidImageType(contentType)) {
        				logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
        				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFileType"));
        				return;
        			}
        			else if (fileSize > MAX_IMAGE_SIZE) {
        				logger.log(Level.SEVERE, "Exception while trying to upload Image > Selected File's size exceeds 5 MB");
        				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.imageSizeExceed"));
        				return;
        			}
        			this.createProfilePic(apiForm, userId, item);
        		} 
        		catch (NullPointerException ex) {
        			logger.log(Level.SEVERE, "Exception while trying to upload Image > Null Pointer Exception.", ex);
        			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
        			return;
        		}
        	} catch (IOException ex) {
        		logger.log(Level.SEVERE, "Exception while trying to add response JSON into response.", ex);
        		apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
        		return;
        	} catch (JSONException ex) {
        		logger.log(Level.SEVERE, "Exception while trying to get a JSON object.", ex);
        		apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
        		return;
        	} catch (Exception ex) {
        		ex.printStackTrace();
        		apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
        		return;
        	}
        } else if ("delete".equals(apiForm.getOperationName())) {
            try {
            	Long userId = ServiceDeskUtil.getInstance().getUserId();
            	JSONArray inputData = apiForm.getEntityInputArray();
        		if(inputData.length() > 0){
        			JSONObject userProfileObject = inputData.getJSONObject(0);
        			Long input_userId = null;
        			if(userProfileObject.has("user")){
        				input_userId = userProfileObject.getLong("user");
        			}
        			if(input_userId != null){
        				if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
        					logger.log(Level.SEVERE, "You don't have the permission to update the Profile picture.");
        					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.operation.failure.permission"));
        					return;
        				}
        				userId = input_userId;
        				if(!profilePicUtil.isValidUserID(input_userId)){
        					logger.log(Level.SEVERE, "Invalid UserID provided to Delete the profile picture");
        					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
        					return;
        				}
        			}
        		}
                // Only a true result reports success and writes a system log entry; false gets the
                // delete error status.
                Boolean isDeleted = profilePicUtil.deleteProfilePic(userId);
                if (isDeleted) {
                	apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "profilepic.deleteMessage"));
                    ServiceDeskUtil.getInstance().populateSystemLog(
                            "UserProfilePic",
                            null,
                            "Profile Picture of User ID - " + userId
                                    + " is deleted successfully.", "", 2, 3);
                } else {
                	apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.deleteMessageError"));
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.deleteMessageError"));
                return;
            }
        }else if("GET".equals(apiForm.getOperationName())) {
        	// Any exception from getProfilePicture is turned into a data-loading error status.
        	try {
				getProfilePicture(apiForm);
			} catch (Exception e) {
				e.printStackTrace();
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.error.database.loadingdata"));
			}
        }
    }
    
    /**
     * Probes the image dimensions, decodes and orients the image, makes two resized copies from a
     * full-size intermediate, then writes all three files to the user's picture path.
     */
    private void createProfilePic(SDPAPIForm apiForm, Long userId, File item) throws Exception {
    	 int outputWidth = 120;
    	 int outputHeight = 120;
    	 int thumbWidth = 50;
    	 int thumbHeight = 50;
        // Only the header is read here, so the dimension limit is enforced before the whole image
        // is decoded.
        ImageInputStream imageStream = ImageIO.createImageInputStream(item); //checks whether image dimensions exceed 16 million pixels
        try {  
            Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(imageStream);  
            // If no registered reader recognises the stream, the dimension check is skipped and
            // the full decode below decides.
            if (imageReaders.hasNext()) {  
                ImageReader imageReader = imageReaders.next();  
                imageReader.setInput(imageStream);  
                int imageHeight = imageReader.getHeight(0);  
                int imageWidth = imageReader.getWidth(0);   
                // 400*400*100 = 16,000,000 pixels; a 4000x4000 image is exactly 16,000,000 and
                // passes, while 4001x4000 is rejected.
                if(imageHeight*imageWidth > 400*400*100)  
                {
                	imageStream.close();
                	imageReader.dispose();
                	logger.log(Level.SEVERE, "Exception while trying to upload Image");
    				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.maximumdimension.exceed"));
    				return;
                }
                imageReader.dispose();
            }  
        } catch(Exception e) {
        	e.printStackTrace();
        } finally {  
            if(imageStream != null)   
            imageStream.close();  
        }  
        AffineTransform transform = profilePicUtil.getAffineTransform(item);
        // Type 0 is AffineTransform.TYPE_IDENTITY, so the transform is applied only when it would
        // actually change the image.
        int transformtype = 0;
        if (transform != null) {
        	transformtype = transform.getType();
        }
        InputStream imageContent = new FileInputStream(item);
    	if (imageContent != null) {
    		BufferedImage inputImage;
    		try {
    			// ImageIO.read returns null when no reader can decode the stream; that case is
    			// caught by the null check below.
    			inputImage = ImageIO.read(imageContent);
    		} finally {
    			imageContent.close();
    		}
    		if( transformtype != 0){
    			inputImage =  transform != null ? profilePicUtil.transformImage(inputImage, transform) : inputImage;
            }
    		if (inputImage == null) {
    			logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
    			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
    			return;
    		}
    		int width = inputImage.getWidth();
    		int height = inputImage.getHeight();
    		// BufferedImage cannot be constructed with TYPE_CUSTOM, so such images get an ARGB
    		// intermediate instead.
    		BufferedImage tempImage = new BufferedImage(width, height,
    				inputImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : inputImage.getType());
    		tempImage = profilePicUtil.reduceImageSize(inputImage,
    				tempImage, width, height);
    		// Both outputs are scaled from the full-size intermediate and share its image type.
    		BufferedImage outputImage = new BufferedImage(outputWidth, outputHeight, tempImage.getType());
    		outputImage = profilePicUtil.reduceImageSize(tempImage,outputImage,outputWidth,outputHeight);
    		BufferedImage outputImage_thumb = new BufferedImage(thumbWidth, thumbHeight, tempImage.getType());
    		outputImage_thumb = profilePicUtil.reduceImageSize(tempImage,outputImage_thumb,thumbWidth,thumbHeight);
    		// A null path is reported with the generic error status and nothing is written.
    		String profilePicPath = profilePicUtil.createProfilePicPath(userId);
    		if (profilePicPath != null) {
    			// An alpha channel selects PNG encoding so transparency is kept, otherwise JPG;
    			// the file names are the same either way, matching the names getProfilePicURL
    			// looks up.
    			if (outputImage.getColorModel().hasAlpha()) {
    				ImageIO.write(outputImage, "PNG", new File(profilePicPath + "profilepic_120x120.jpg"));
    				ImageIO.write(outputImage_thumb, "PNG", new File(profilePicPath + "profilepic_50x50.jpg"));
    				ImageIO.write(inputImage, "PNG", new File(profilePicPath + "profilepic.jpg"));
    			} else {
    				ImageIO.write(outputImage, "JPG", new File(profilePicPath + "profilepic_120x120.jpg"));
    				ImageIO.write(outputImage_thumb, "JPG", new File(profilePicPath + "profilepic_50x50.jpg"));
    				ImageIO.write(inputImage, "JPG", new File(profilePicPath + "profilepic.jpg"));
    			}
    			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "profilepic.uploadedMessage"));
    			ServiceDeskUtil.getInstance().populateSystemLog("UserProfilePic", null, "Profile Picture of User ID - " + userId + " is updated successfully.", "", 2, 2);
    		} else {
    			logger.log(Level.SEVERE, "Image couldn't be uploaded to server.");
    			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
    		}
    	}
    }
    
    /**
     * Reads user, key and image_type from the first input entity, with the user falling back to
     * the entity ID. The resolved path goes both into the JSON output and, as an AttachmentForm
     * request attribute, into the multipart response.
     */
    public void getProfilePicture(SDPAPIForm apiForm) throws Exception{
		SDRequestWrapper request = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
    	Long userId 	= null;
    	String randomNum = null;
        String imageType = null;
		JSONArray inputData = apiForm.getEntityInputArray();
		if(inputData.length() > 0){
			try {
				JSONObject userProfileObject = inputData.getJSONObject(0);
				if(userProfileObject.has("user")){
					userId = userProfileObject.getLong("user");
				}
				if(userProfileObject.has("key")){
					randomNum = userProfileObject.getString("key");
				}
                if(userProfileObject.has("image_type")){
					imageType = userProfileObject.getString("image_type");
				}
			}catch (Exception ex) {
				logger.log(Level.INFO, "UserID to get profile picture is null");
			}
		}
		if(userId == null) {
			userId = apiForm.getEntityID();
		}
		if(!profilePicUtil.isValidUserID(userId)){
			logger.log(Level.SEVERE, "Invalid UserID provided to Delete the profile picture");
			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
			return;
		}
    	String profilePicPath = getProfilePicURL(userId, randomNum, imageType);
        File profilepic = new File(profilePicPath);

        AttachmentForm attachForm = new AttachmentForm();
        attachForm.setModule("UserProfilePic");
        attachForm.setEntityID(userId);
        attachForm.setFileName("profilepic.jpg");
        attachForm.setFilePath(profilePicPath);
        // Recomputed from the file on disk, which may be a default icon when the user has no
        // stored picture.
        attachForm.setSizeInBytes(profilepic.length() + "");
        attachForm.setAttachmentID(userId);
		apiForm.setIsMultipartResponse(true);
		JSONObject filePath = new JSONObject();
        filePath.put("filePath", profilePicPath);
        filePath.put("fileName", "profilepic.jpg");
		apiForm.addOutput("profile_pic", filePath);
        request.setAttribute("AttachmentForm",attachForm);
	}
    
    /**
     * Joins the attachment root, "fileAttachments", each "/"-separated segment of the stored
     * PROFILE_PIC_PATH and a file name chosen by image type. For example, stored path "a/b" with
     * type "thumb" gives <attachments>/fileAttachments/a/b/profilepic_50x50.jpg on Unix.
     */
    private String getProfilePicURL(Long userID, String randomID,String imageType)
    throws Exception {
    boolean profilePicBool = false;
    String urlPath = null;


        profilePicBool = true;

    Row userRow = null;
    // A lookup failure is logged and then handled like a user with no stored picture path.
    try {
        userRow = ResourcesUtil.getInstance().getSDUserProfileRow(userID);
    } catch (Exception e) {
        logger.log(Level.SEVERE,
                "Exception occurred while trying to get the Row for userID:"
                        + userID, e);
    }
    if ((userRow != null) && (userRow.get("PROFILE_PIC_PATH") != null)) {
        urlPath = (String) userRow.get("PROFILE_PIC_PATH");
    }
    String rootDir = SDDataManager.getInstance().getRootDir();
    String profilePicURL = ServiceDeskUtil.getInstance().getAttachmentPath();
    if (profilePicBool && urlPath != null) {
        profilePicURL += File.separator + "fileAttachments" + File.separator;
        String[] urlArray = urlPath.split("/");
        // Each segment is followed by File.separator, so the file name can be appended directly.
        for (int i = 0; i < urlArray.length; i++) {
            profilePicURL += urlArray[i] + File.separator;
        }
        // "thumb" maps to 50x50 and "original" to the full image; any other value, or none, gets
        // the 120x120 copy.
        if(imageType != null){
            if("thumb".equals(imageType)){
                profilePicURL += "profilepic_50x50.jpg";
            }else if("original".equals(imageType)){
                profilePicURL += "profilepic.jpg";
            }else{ // For any invalid attributes
                profilePicURL += "profilepic_120x120.jpg";
            }
        }else{ // Defaulting to 120x120 if image type is not set
            profilePicURL += "profilepic_120x120.jpg";
        }
        // A stored path whose file is missing falls back to user_icon.gif for every image type.
        if(!new File(profilePicURL).exists()){
            profilePicURL = rootDir + File.separator + "webapps"
                    + File.separator + "ROOT" + File.separator + "images"
                    + File.separator + "user_icon.gif";

        }
    } else {
        // Without a stored path, thumbnails get profilepic-default1.png and all other types get
        // user_icon.gif.
        if ("thumb".equals(imageType)) {
            profilePicURL = rootDir + File.separator + "webapps"
                    + File.separator + "ROOT" + File.separator + "images"
                    + File.separator + "profilepic-default1.png";
        } else {
            profilePicURL = rootDir + File.separator + "webapps"
                    + File.separator + "ROOT" + File.separator + "images"
                    + File.separator + "user_icon.gif";
        }
    }
    return profilePicURL;
}
}
