/*
 * Uploads, deletes and returns the logo image of a servicedesk instance (portal). Every request
 * goes from performOperation to portalPicExecutor. For any operation other than GET,
 * portalPicExecutor first validates PORTALID, then gets the UserProfilePicUtil and branches on the
 * operation name. Add checks permissions, the file, its extension and its size, and then
 * createPortalPic writes three images. Delete checks permissions and removes the stored logo,
 * while GET and GET_ALL go to getPortalLogo. Results and errors are reported as operation statuses
 * on the API form, not through return values.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.portallogo;

import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePic;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePicUtil;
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

public class PortalLogoPic extends SDPAPIV2ModuleExecutor {

    /**
     * Most failure paths log here at SEVERE; the missing portal ID in getPortalLogo is logged at
     * INFO.
     */
    private static Logger logger = Logger.getLogger(UserProfilePic.class.getName());
    /**
     * Assigned at the start of each portalPicExecutor run and read later by createPortalPic, so
     * createPortalPic relies on that assignment having happened first.
     */
    private UserProfilePicUtil profilePicUtil;
    /**
     * Compared against the file length with <=, so a file of exactly 5,242,880 bytes (1024*1024*5)
     * is accepted and one byte more is rejected.
     */
    private static final long MAX_IMAGE_SIZE = 1024L * 1024L * 5L; // 5MB in bytes

    public PortalLogoPic(SDPAPIForm apiForm) {
		super(apiForm);
	}

	@Override
	public boolean skipModuleIDCheck() throws Exception {
		// Always true; the portal ID is checked by portalPicExecutor and getPortalLogo instead.
		return true;
	}

	@Override
	public Map<String, String> getFieldTypeMap() throws Exception {
		// Both accepted attributes are declared as strings, although portalid is later read with
		// getLong.
		Map<String, String> attributeToType = new HashMap();
		attributeToType.put("portalid", "String");
		attributeToType.put("image_type", "String");
		return attributeToType;
	}

	@Override
	public String[] getDefaultFields() throws Exception {
		// An empty array, so no fields are selected by default.
		return new String[0];
	}

	@Override
	public String getAttachmentModuleName() throws Exception {
		return "PortalLogoPic";
	}

	@Override
	public String getSingularModuleName() throws Exception {
		return "portal_logo";
	}
	
	@Override
	public Object performOperation() throws SDPAPIException, Exception {

		// All results travel through the form's operation status and output entries, so this
		// method always returns null.
		portalPicExecutor(apiForm);

		return null;
	}
	
    private void portalPicExecutor(SDPAPIForm apiForm){
    	Long helpdeskId = null ;
    	String operationName = apiForm.getOperationName();
        try {
            // GET skips this check because getPortalLogo resolves and validates the portal ID
            // itself; every other operation name, GET_ALL included, passes through it.
            if(!"GET".equals(operationName)){
            	// helpdeskId stays null for GET; the add and delete branches below depend on it
            	// being set here.
            	helpdeskId=apiForm.getAPIInputData().getLong("PORTALID");
                // Refused if no helpdesk is bound to the current thread, if the ID is missing, or
                // if MDHSettings does not recognise it.
                if(MDHThreadLocal.getHelpdesk() == null || (helpdeskId == null || !MDHSettings.getInstance().isValidHelpdeskId(helpdeskId))) {
                    logger.log(Level.SEVERE, "You can't add or update or delete the servicedesk instance logo with Invalid instance ID");
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "mdh.invalid.instance.id.provided"));
                    return;
                }
            }
        } catch(Exception e){
            // An exception while reading the input ends the request with only a printed stack
            // trace and no operation status added.
            e.printStackTrace();
            return;
        }
        try {
	        // If the util cannot be obtained, no later branch can work, so the method returns
	        // after logging.
	        profilePicUtil=UserProfilePicUtil.getInstance();
	    }catch(Exception e1){
	    	logger.log(Level.SEVERE, "Error occured while creating new instance for UserProfilePicUtil. Couldn't perform any profile pic operations.");
	    	e1.printStackTrace();
	        return;
	    }
        if("add".equals(operationName)){
            try{
                Long userId = ServiceDeskUtil.getInstance().getUserId();
                // Add is refused when there is no current user, when the helpdesk is retired or
                // its license has expired, or when the user is neither portal owner of this
                // helpdesk nor an organization admin.
                if((userId==null) || MDHSettings.getInstance().isRetiredHelpdesk(helpdeskId) || MDHSettings.getInstance().isLicenseExpiredHelpdesk(helpdeskId) || (!MDHSettings.getInstance().isPortalOwnerForHelpdesk(helpdeskId,userId) && !MDHSettings.getInstance().isOrganizationAdmin())) {
                    logger.log(Level.SEVERE, "You don't have the permission to update the servicedesk instance logo picture.");
                    apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error","sdp.api.operation.failure.permission"));
                    return;
                }
                try{
                    List items = apiForm.getFileUploads();
                    File item = null;
                    // An empty upload list is reported; otherwise only the first uploaded file is
                    // used.
                    if(items.size() <= 0){
                        logger.log(Level.SEVERE, "Image file is not present");
                        apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.selectImage"));
                        return;
                    }else{
                        item = (File)items.get(0);
                        if(!item.isFile()){
                            // A path that is not a regular file ends the request without any
                            // status message.
                            return;
                        }
                        Long fileSize = item.length();
                        String fname = item.getName();
                        // The type comes from the file name's extension, not its content: logo.png
                        // gives png. A name without a dot gives lastIndexOf -1, so substring(0)
                        // returns the whole name.
                        String contentType=fname.substring(fname.lastIndexOf('.' ) + 1);
                        if(!profilePicUtil.isValidImageType(contentType)){
                            logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
                            apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.invalidImageFileType"));
                            return;
                        }
                        if(fileSize <= MAX_IMAGE_SIZE){
                        	//Creating image uploaded folder and creating thumb nail image for uploaded image
                            createPortalPic(apiForm,userId,item,helpdeskId);
                        }else{
                            logger.log(Level.SEVERE, "Exception while trying to upload Image > Selected File's size exceeds 5 MB");
                            apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.imageSizeExceed"));
                            return;
                        }
                    }

                }catch(NullPointerException ex){
                    // A null anywhere in the upload handling, including inside createPortalPic, is
                    // reported as an invalid image file.
                    logger.log(Level.SEVERE, "Exception while trying to upload Image > Null Pointer Exception.",ex);
                     apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
                    return;
                }
                
            }catch(IOException ex){
                // IOException and JSONException from the checks or from createPortalPic are only
                // logged; no status is added to the form.
                logger.log(Level.SEVERE, "Exception while trying to add response JSON into response.",ex);
                return;

            }catch(JSONException ex){
                logger.log(Level.SEVERE, "Exception while trying to get a JSON object.",ex);
                return;
            }catch(Exception ex){
            	ex.printStackTrace();
                return;
            }
        }else if("delete".equals(operationName)){
            try{
                Long userId = ServiceDeskUtil.getInstance().getUserId();
                // Entity input is optional, but if its first object carries a user, that ID must
                // be valid before the permission check runs.
                JSONArray inputData = apiForm.getEntityInputArray();
                if(inputData.length() > 0){
                    JSONObject portalLogoObject = inputData.getJSONObject(0);
                    Long input_userId = null;
                    if(portalLogoObject.has("user")){
                    	input_userId = portalLogoObject.getLong("user");
                    }
                    if(input_userId != null){
                        if(!profilePicUtil.isValidUserID(input_userId)){
                            logger.log(Level.SEVERE, "Invalid UserID provided to Delete the servicedesk instance logo");
                            apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
                            return;
                        }
                    }
                }
                // Same owner-or-admin rule as add, but retired or license-expired helpdesks are
                // not excluded here.
                if(userId == null || !(MDHSettings.getInstance().isPortalOwnerForHelpdesk(helpdeskId,userId) || MDHSettings.getInstance().isOrganizationAdmin())){
                    logger.log(Level.SEVERE, "You don't have the permission to delete the servicedesk instance logo picture.");
                    apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error","sdp.api.operation.failure.permission"));
                    return;
                }
                // The boolean result picks the success or error message, and only success writes a
                // system log entry.
                Boolean isDeleted = PortalLogoPicUtil.getInstance().deletePortalLogoPic(helpdeskId);
                if(isDeleted){
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "portallogo.deleteMessage"));
                    ServiceDeskUtil.getInstance().populateSystemLog("PortalLogoPic", null, "servicedesk instance Logo Pic - " + helpdeskId +" is deleted successfully.", "", 2, 3);//Deleted
                }else{
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "portallogo.deleteMessageError"));
                };
            }catch(Exception ex){
            	ex.printStackTrace();
                return;
            }
        }else if("GET".equals(operationName) || "GET_ALL".equals(operationName)){
            try{		
		// GET_ALL is handled exactly like GET and returns a single logo.
		getPortalLogo(apiForm);	
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    }
    
    private void createPortalPic(SDPAPIForm apiForm,Long userId,File item,Long helpdeskId) throws Exception {
    	// Fixed pixel sizes of the two scaled copies written next to the full-size image.
    	int outputWidth = 120;
    	int outputHeight = 120;
    	int thumbWidth = 50;
    	int thumbHeight = 50;
	InputStream imageContent = new FileInputStream(item);
	
    	// A null transform leaves transformtype at 0, which equals AffineTransform.TYPE_IDENTITY,
    	// so the image is used as decoded.
    	AffineTransform transform = profilePicUtil.getAffineTransform(item);
	
	int transformtype = 0;
	if(transform!=null){
	    transformtype = transform.getType();
	}
        if (imageContent != null) {
            BufferedImage inputImage;
            try {
                // The stream is closed in finally even if decoding throws. ImageIO.read returns
                // null when no reader accepts the data, and that case is handled below.
                inputImage = ImageIO.read(imageContent);
            } finally {
                imageContent.close();
            }
	    	if (transformtype != AffineTransform.TYPE_IDENTITY) {
		    	inputImage = (transform != null) ? profilePicUtil.transformImage(inputImage, transform) : inputImage;
		    }
            if (inputImage == null) {
                logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
                apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
                return;
            }
            int width = inputImage.getWidth();
            int height = inputImage.getHeight();
            
            // The BufferedImage constructor rejects TYPE_CUSTOM, so such images are copied as
            // TYPE_INT_ARGB; both scaled copies below take tempImage's type.
            BufferedImage tempImage = new BufferedImage(width, height, inputImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : inputImage.getType());
            tempImage = profilePicUtil.reduceImageSize(inputImage, tempImage, width, height);

            BufferedImage outputImage = new BufferedImage(outputWidth, outputHeight, tempImage.getType());
            outputImage = profilePicUtil.reduceImageSize(tempImage, outputImage, outputWidth, outputHeight);
            
            BufferedImage outputImage_thumb = new BufferedImage(thumbWidth, thumbHeight, tempImage.getType());
            outputImage_thumb = profilePicUtil.reduceImageSize(tempImage, outputImage_thumb, thumbWidth, thumbHeight);

			// The util builds the target directory from the user and helpdesk. A null result is
			// reported as an error, and nothing is written.
			String portalLogoPath = PortalLogoPicUtil.getInstance().createPortalPicPath(userId,helpdeskId);;	
			if(portalLogoPath != null){
				// The standard JPG writer cannot store an alpha channel, so images with alpha are
				// encoded as PNG; the file names are the same in both cases.
				if (outputImage.getColorModel().hasAlpha()){
                    ImageIO.write(outputImage, "PNG", new File(portalLogoPath+"portallogo_120x120.jpg"));
                    ImageIO.write(outputImage_thumb, "PNG", new File(portalLogoPath+"portallogo_50x50.jpg"));
					// The full-size file comes from inputImage, the decoded and possibly
					// transformed original, not from a scaled copy.
					ImageIO.write(inputImage, "PNG", new File(portalLogoPath+"portallogo.jpg"));
				} else {
					ImageIO.write(outputImage, "JPG", new File(portalLogoPath+"portallogo_120x120.jpg"));
					ImageIO.write(outputImage_thumb, "JPG", new File(portalLogoPath+"portallogo_50x50.jpg"));
					ImageIO.write(inputImage, "JPG", new File(portalLogoPath+"portallogo.jpg"));
				}
				apiForm.addOperationStatus("0",messageUtil.constructMSGForm("success", "portallogopic.uploadedMessage"));
				ServiceDeskUtil.getInstance().populateSystemLog("PortalLogoPic", null, "servicedesk instance logo - " + userId+" is updated successfully.", "", 2, 2); 
			}else{
			    logger.log(Level.SEVERE, "Image couldn't be uploaded to server.");
			    apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
			}
		}
	}
    
	protected void getPortalLogo(SDPAPIForm apiForm) throws Exception {
			// Created before the checks; the AttachmentForm is attached to it as the final step.
			SDRequestWrapper request = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
			Long portalId = null;
			String imageType = null;
			JSONArray inputData = apiForm.getEntityInputArray();
			if (inputData.length() > 0) {	
				try{
					JSONObject portalLogoObject = inputData.getJSONObject(0);
					if (portalLogoObject.has("image_type")) {
						imageType = portalLogoObject.getString("image_type");
					}
					// A missing or non-numeric portalid throws here and is only logged; an
					// imageType read just before is kept.
					portalId = portalLogoObject.getLong("portalid");
				} catch(Exception ex) {
					logger.log(Level.INFO, "PortalId to get servicedesk instance logo is null");
				}				
			}
			if (portalId == null) {
				// Falls back to the form's entity ID when the input gave no usable portalid.
				portalId = apiForm.getEntityID();
			}
			if (!MDHSettings.getInstance().isValidHelpdeskId(portalId)) {
				logger.log(Level.SEVERE, "Invalid instance ID provided to get the servicedesk instance logo");
				apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "mdh.invalid.instance.id.provided"));
				return;
			}
			// Access needs organization admin rights or membership of this portal as a user.
			if(!MDHSettings.getInstance().isOrganizationAdmin() && !MDHUsers.getInstance().isPortalUser(ServiceDeskUtil.getInstance().getUserId(), portalId)) {
				logger.log(Level.SEVERE, "User does not have permission");
				apiForm.addOperationStatus("0",messageUtil.constructMSGForm("error", "sdp.common.noprivilege"));
				return;
			}
			// imageType selects which stored variant is returned and may be null when the input
			// gave none.
			String portalLogoPath = PortalLogoPicUtil.getInstance().getPortalLogoFilePath(imageType,portalId,true);
			File portalLogo = new File(portalLogoPath);
			AttachmentForm attachForm = new AttachmentForm();
			attachForm.setModule("PortalLogoPic");
			attachForm.setEntityID(portalId);
			// The response always names the file portalLogo.png, whichever stored variant is read.
			attachForm.setFileName("portalLogo.png");
			attachForm.setFilePath(portalLogoPath);
			// File.length returns 0 for a file that does not exist, so a missing logo gives size 0
			// rather than an exception.
			attachForm.setSizeInBytes(portalLogo.length()+"");
			attachForm.setAttachmentID(portalId);
			// The file is returned as a multipart response, and the output entry carries its path
			// and name.
			apiForm.setIsMultipartResponse(true);
			JSONObject filePath = new JSONObject();
			filePath.put("filePath", portalLogoPath);
			filePath.put("fileName", "portalLogo.png");
			apiForm.addOutput("portal_logo", filePath);
			request.setAttribute("AttachmentForm", attachForm);
	}

}
