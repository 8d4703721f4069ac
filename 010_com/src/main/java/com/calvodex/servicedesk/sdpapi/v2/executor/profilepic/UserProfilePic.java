/*
 * Serves the profile_pic API, which adds, deletes and fetches a user's profile picture.
 * performOperation hands the form to profilePicExecutor, which loads UserProfilePicUtil into a
 * field and branches on the operation name. Results go back only as operation statuses and outputs
 * on the form. An add checks the first uploaded file's extension and size, then createProfilePic
 * writes three images (120x120, 50x50 and full size) under the directory the util returns for the
 * user. A GET resolves the stored or default image path through getProfilePicURL and returns it as
 * a multipart attachment. Add and delete act on the caller unless an SDAdmin names another user.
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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfilePic extends SDPAPIV2ModuleExecutor {

	/**
	 * Upper bound on upload size in bytes, 5*1024*1024 = 5,242,880. The check in the add branch is
	 * inclusive, so a file of exactly 5,242,880 bytes is accepted.
	 */
	private static final long MAX_IMAGE_SIZE = 5*1024*1024;
	private static Logger logger = Logger.getLogger(UserProfilePic.class.getName());
	/**
	 * Assigned at the start of each profilePicExecutor call. createProfilePic and
	 * getProfilePicture both use it, so they must run after that assignment.
	 */
	private UserProfilePicUtil profilePicUtil;
	
	
	public UserProfilePic(SDPAPIForm apiForm) {
		super(apiForm);
	}

	@Override
	public boolean skipModuleIDCheck() throws Exception {
		return true;
	}
	
	/**
	 * Declares the input attributes this class reads: user as a user reference, and key and
	 * image_type as strings. getProfilePicture reads all three, while add and delete read only
	 * user.
	 */
	@Override
	public Map<String, String> getFieldTypeMap() throws Exception {
		Map<String, String> attributeToType = new HashMap<String, String>();
		attributeToType.put("user", "ReferEntity_User");
		attributeToType.put("key", "String");
		attributeToType.put("image_type", "String");
		return attributeToType;
	}

	@Override
	public String[] getDefaultFields() throws Exception {
		return new String[0];
	}

	/**
	 * The same module name is set on the AttachmentForm in getProfilePicture and is used as the
	 * module of the system log entries.
	 */
	@Override
	public String getAttachmentModuleName() throws Exception {
		return "UserProfilePic";
	}
	
	@Override
	public String getSingularModuleName() throws Exception {
		return "profile_pic";
	}
	
	/**
	 * Every outcome is reported on apiForm through operation statuses and outputs, so the return
	 * value is always null.
	 */
	@Override
	public Object performOperation() throws SDPAPIException, Exception {
		profilePicExecutor(apiForm);
		return null;
	}

	private void profilePicExecutor(SDPAPIForm apiForm) {

		try {
			// If the util instance can't be created, the method logs and returns without adding
			// any status to the form.
			profilePicUtil = UserProfilePicUtil.getInstance();
		} catch (Exception e1) {
			logger.log(Level.SEVERE, "Error occured while creating new instance for UserProfilePicUtil. Couldn't perform any profile pic operations.");
			e1.printStackTrace();
			return;
		}
		// Operation names are compared case-sensitively: add and delete in lower case, GET in
		// upper case. Any other name does nothing.
		if ("add".equals(apiForm.getOperationName())) {
			try {
				// Defaults to the calling user. Only an SDAdmin may override it through the user
				// attribute of the first input entity, and the override is validated before use.
				Long userId = ServiceDeskUtil.getInstance().getUserId();
				JSONArray inputData = apiForm.getEntityInputArray();
				if (inputData.length()>0) {
					JSONObject userProfileObject = inputData.getJSONObject(0);

					Long input_userId = null;
					if (userProfileObject.has("user")) {
						// getLong throws JSONException for a non-numeric value, which is reported
						// as profilepic.errorOccurred by the catch below.
						input_userId = userProfileObject.getLong("user");
					}
					if (input_userId!=null) {
						if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
							logger.log(Level.SEVERE, "You don't have the permission to update the Profile picture.");
							apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.operation.failure.permission"));
							return;
						}
						userId = input_userId;
						if (!profilePicUtil.isValidUserID(input_userId)) {
							logger.log(Level.SEVERE, "Invalid UserID provided to Delete the profile picture");
							apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
							return;
						}
					}
				}
				try 
				{
					// Only the first uploaded file is used. An empty list is reported as
					// profilepic.selectImage.
					List<File> items = apiForm.getFileUploads();
					File item = null;
					if (items.size()>0) {
						item = items.get(0);
					}
					else {
						logger.log(Level.SEVERE, "Image file is not present");
						apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.selectImage"));
						return;
					}
					if (!item.isFile()) {
						return;
					}
					Long fileSize = item.length();
					String fname = item.getName();
					// The extension is taken after the last dot, so photo.PNG gives PNG. With no
					// dot, lastIndexOf returns -1 and the whole name is checked.
					String contentType = fname.substring(fname.lastIndexOf('.') + 1);
					if (!profilePicUtil.isValidImageType(contentType)) {
						logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
						apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFileType"));
						return;
					}

					if (fileSize <= MAX_IMAGE_SIZE)
					{
						createProfilePic(apiForm, userId, item);
						return;
					}
					else {
						logger.log(Level.SEVERE, "Exception while trying to upload Image > Selected File's size exceeds 5 MB");
						apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.imageSizeExceed"));
						return;
					}
				}
				catch(NullPointerException ex)
				{
					// A NullPointerException anywhere in the upload steps, including inside
					// createProfilePic, is reported as an invalid image file rather than as a
					// general error.
					logger.log(Level.SEVERE, "Exception while trying to upload Image > Null Pointer Exception.",ex);
					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
					return;
				}
			} catch (IOException ex) {
				// IOExceptions from decoding or writing the images in createProfilePic also end up
				// here.
				logger.log(Level.SEVERE, "Exception while trying to add response JSON into response.",ex);
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
				return;
			} catch (JSONException ex) {
				logger.log(Level.SEVERE, "Exception while trying to get a JSON object.",ex);
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
				return;
			} catch (Exception ex){
				ex.printStackTrace();
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
				return;
			}			
		}
		else if ("delete".equals(apiForm.getOperationName())) {
			try {
				// Resolves the target user the same way as the add branch: the caller by default,
				// or a validated user given by an SDAdmin.
				Long userId = ServiceDeskUtil.getInstance().getUserId();
				JSONArray inputData = apiForm.getEntityInputArray();
				if (inputData.length()>0) {
					JSONObject userProfileObject = inputData.getJSONObject(0);
					Long input_userId = null;
					if (userProfileObject.has("user")) {
						input_userId = userProfileObject.getLong("user");
					}
					if (input_userId!=null) {
						if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
							logger.log(Level.SEVERE, "You don't have the permission to update the Profile picture.");
							apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.operation.failure.permission"));
							return;
						}
						userId = input_userId;
						if (!profilePicUtil.isValidUserID(input_userId)) {
							logger.log(Level.SEVERE, "Invalid UserID provided to Delete the profile picture");
							apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
							return;
						}
					}
				}
				// deleteProfilePic decides success. A false result and any exception both give
				// profilepic.deleteMessageError, and only a success is written to the system log.
				Boolean isDeleted = profilePicUtil.deleteProfilePic(userId);
				if (isDeleted) {
					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "profilepic.deleteMessage"));
					ServiceDeskUtil.getInstance().populateSystemLog("UserProfilePic", null, "Profile Picture of User ID - "+ userId+ " is deleted successfully.", "", 2, 3);
				}
				else {
					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.deleteMessageError"));
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.deleteMessageError"));
				return;
			}
		}
		else if ("GET".equals(apiForm.getOperationName())) {
			try {
				// Any exception from getProfilePicture, including a failed path lookup, is
				// reported as a data loading error.
				getProfilePicture(apiForm);
			} catch (Exception e) {
				e.printStackTrace();
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.error.database.loadingdata"));
			}
		}
	}


	/**
	 * Decodes the upload and applies the util's AffineTransform when its type is not 0, which is
	 * AffineTransform.TYPE_IDENTITY. It then scales the image to 120x120 and 50x50 and writes all
	 * three files. Exceptions go to the caller's catch blocks.
	 */
	private void createProfilePic(SDPAPIForm apiForm, Long userId, File item) throws Exception{

		int outputWidth = 120;
		int outputHeight = 120;
		int thumbWidth = 50;
		int thumbHeight = 50;

		AffineTransform transform = profilePicUtil.getAffineTransform(item);
		int transformtype = 0;
		if (transform!=null) {
			transformtype = transform.getType();
		}
		// The stream is closed in the finally block right after decoding, whether or not
		// ImageIO.read succeeds.
		InputStream imageContent = new FileInputStream(item);
		if (imageContent != null) 
		{

			BufferedImage inputImage;
			try {
				// ImageIO.read returns null when no installed reader handles the format, and the
				// null check below turns that into profilepic.invalidImageFile.
				inputImage = ImageIO.read(imageContent);
			} finally {
				imageContent.close();
			}
			if(transformtype!=0)
				inputImage=(transform!=null)?profilePicUtil.transformImage(inputImage, transform):inputImage;
			if(inputImage==null){
				logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
				return;
			}
			int width = inputImage.getWidth();
			int height = inputImage.getHeight();

			// A BufferedImage can't be constructed with TYPE_CUSTOM, so such images are copied
			// into TYPE_INT_ARGB, and other types are kept. This full-size copy is the common
			// source for both scaled outputs.
			BufferedImage tempImage = new BufferedImage(width, height, inputImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : inputImage.getType());
			tempImage = profilePicUtil.reduceImageSize(inputImage, tempImage, width, height);

			BufferedImage outputImage = new BufferedImage(outputWidth, outputHeight, tempImage.getType());
			outputImage = profilePicUtil.reduceImageSize(tempImage, outputImage, outputWidth, outputHeight);

			BufferedImage outputImage_thumb = new BufferedImage(thumbWidth, thumbHeight, tempImage.getType());
			outputImage_thumb = profilePicUtil.reduceImageSize(tempImage, outputImage_thumb, thumbWidth, thumbHeight);

			// A null path means nothing is written and profilepic.errorOccurred is reported.
			String profilePicPath = profilePicUtil.createProfilePicPath(userId); 
			if(profilePicPath!=null){
				// Images with alpha are written as PNG, which keeps transparency, and others as
				// JPG. The names end in .jpg in both cases. The full-size file is the decoded and
				// possibly transformed image, not the uploaded bytes.
				if (outputImage.getColorModel().hasAlpha()) {
					ImageIO.write(outputImage, "PNG", new File(profilePicPath+ "profilepic_120x120.jpg"));
					ImageIO.write(outputImage_thumb, "PNG", new File(profilePicPath+ "profilepic_50x50.jpg"));
					ImageIO.write(inputImage, "PNG", new File(profilePicPath + "profilepic.jpg"));
				}else{
					ImageIO.write(outputImage, "JPG", new File(profilePicPath+ "profilepic_120x120.jpg"));
					ImageIO.write(outputImage_thumb, "JPG", new File(profilePicPath+ "profilepic_50x50.jpg"));
					ImageIO.write(inputImage, "JPG", new File(profilePicPath + "profilepic.jpg"));
				}

				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "profilepic.uploadedMessage"));
				ServiceDeskUtil.getInstance().populateSystemLog("UserProfilePic", null, "Profile Picture of User ID - "+ userId+ " is updated successfully.", "", 2, 2);
			}
			else{
				logger.log(Level.SEVERE, "Image couldn't be uploaded to server.");
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
				return;
			}
		}		
	}


	/**
	 * Returns the image as a multipart attachment: the path goes into the profile_pic output, and
	 * an AttachmentForm is set on the request wrapper built from the first input entity. It uses
	 * profilePicUtil, so it depends on profilePicExecutor having set that field first.
	 */
	public void getProfilePicture(SDPAPIForm apiForm) throws Exception
	{
		SDRequestWrapper request = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
		Long userId = null;
		String randomNum = null;
		String imageType = null;
		JSONArray inputData = apiForm.getEntityInputArray();
		if (inputData.length()>0) {
			// A JSON error stops reading the remaining attributes. Values already read are kept
			// and the rest stay null.
			try{
				JSONObject userProfileObject = inputData.getJSONObject(0);
				if(userProfileObject.has("user")) {
					userId = userProfileObject.getLong("user");
				}
				if(userProfileObject.has("key")) {
					randomNum = userProfileObject.getString("key");
				}
				if(userProfileObject.has("image_type")) {
					imageType = userProfileObject.getString("image_type");
				}
			}catch(Exception ex)
			{
				logger.log(Level.INFO, "UserID to get profile picture is null");
			}
		}
		/*
		 * Fall back to the entity ID if no user was given in the input data.
		 */
		if (userId == null) {
			userId = apiForm.getEntityID();
		}
		// Validation of User Id
		if (!profilePicUtil.isValidUserID(userId)) {
			logger.log(Level.SEVERE, "Invalid UserID provided to Delete the profile picture");
			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
			return;
		}
		// For example, image_type thumb with a stored picture gives the 50x50 file, yet the
		// attachment is still named profilepic.jpg.
		String profilePicPath = getProfilePicURL(userId, randomNum, imageType);
		File profilepic = new File(profilePicPath);
		AttachmentForm attachForm = new AttachmentForm();
		attachForm.setModule("UserProfilePic");
		attachForm.setEntityID(userId);
		attachForm.setFileName("profilepic.jpg");
		attachForm.setFilePath(profilePicPath);
		// File.length returns 0 if nothing exists at the path.
		attachForm.setSizeInBytes(profilepic.length()+"");
		attachForm.setAttachmentID(userId);
		apiForm.setIsMultipartResponse(true);
		JSONObject filePath = new JSONObject();
		filePath.put("filePath", profilePicPath);
		filePath.put("fileName", "profilepic.jpg");
		apiForm.addOutput("profile_pic", filePath);
		request.setAttribute("AttachmentForm", attachForm);
		
	}
	
	/**
	 * Builds an absolute file path, not a URL. The default image is chosen when the profile row
	 * can't be read or has no PROFILE_PIC_PATH. Otherwise the stored relative path is split on '/'
	 * and rebuilt with the platform separator under fileAttachments in the attachment root. For
	 * example, a stored a/b with image_type thumb gives <attachment
	 * path>/fileAttachments/a/b/profilepic_50x50.jpg.
	 */
	private  String getProfilePicURL(Long userID, String randomID, String imageType) throws Exception {
		
		boolean profilePicBool = false;
		String urlPath = null;
		profilePicBool = true;
		Row userRow = null;
		try{
			userRow = ResourcesUtil.getInstance().getSDUserProfileRow(userID);
		}catch (Exception e) {
			// Lookup failures are only logged and treated like a user without a picture.
			logger.log(Level.SEVERE, "Exception occurred while trying to get the Row for userID:"+ userID, e);
		}
		if (userRow != null && userRow.get("PROFILE_PIC_PATH") != null) {
			urlPath = (String)userRow.get("PROFILE_PIC_PATH");
		}
		String rootDir=SDDataManager.getInstance().getRootDir();
		String profilePicURL = ServiceDeskUtil.getInstance().getAttachmentPath();
		if (!profilePicBool || urlPath == null) {
			// Only the no-picture case has a separate thumb default. Every other image_type,
			// including null, gets user_icon.gif.
			if ("thumb".equals(imageType)) {
				profilePicURL = rootDir+ File.separator +"webapps"+ File.separator + "ROOT" +File.separator + "images" + File.separator + "profilepic-default1.png";
			}
			else {
				profilePicURL = rootDir+ File.separator +"webapps"+ File.separator + "ROOT" +File.separator + "images" + File.separator + "user_icon.gif";
			}
		}
		else{
			profilePicURL += File.separator + "fileAttachments"+ File.separator;
			String[] urlArray = urlPath.split("/");
			for (int i =0; i< urlArray.length;i++){
				profilePicURL+= urlArray[i] + File.separator;
			}

			// Any image_type other than thumb or original, or none at all, selects the 120x120
			// file.
			if (imageType != null) {
				if ("thumb".equals(imageType)) {
					profilePicURL += "profilepic_50x50.jpg";
				}
				else if("original".equals(imageType)){
					profilePicURL += "profilepic.jpg";
				}
				else {
					profilePicURL += "profilepic_120x120.jpg";
				}
			}
			else {
				profilePicURL += "profilepic_120x120.jpg";
			}
			// If the chosen file is missing on disk, the fallback is user_icon.gif for every
			// image_type, including thumb.
			if(!new File(profilePicURL).exists())
				profilePicURL=rootDir+ File.separator +"webapps"+ File.separator + "ROOT" +File.separator + "images" + File.separator + "user_icon.gif";
		}			
		return profilePicURL;
	}



}
