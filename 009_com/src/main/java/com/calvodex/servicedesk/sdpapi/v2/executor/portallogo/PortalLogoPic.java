/*
 * Handles the API operations for a service desk instance's logo image: "add" uploads it, "delete"
 * removes it, and "GET"/"GET_ALL" return it. performOperation hands the form to portalPicExecutor,
 * which reads and checks PORTALID for every operation except exactly "GET", fetches the
 * UserProfilePicUtil instance into a field, and then branches on the operation name. Results are
 * not returned; each path reports through addOperationStatus or addOutput on the form, so
 * performOperation always returns null. An upload is checked for extension, byte size and pixel
 * count, then saved as three files under a directory path from PortalLogoPicUtil. A GET builds a
 * multipart response that points at the chosen file.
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

public class PortalLogoPic extends SDPAPIV2ModuleExecutor {

	/**
	 * Logs under UserProfilePic's class name, so these messages follow that logger's level and
	 * handler settings.
	 */
	private static Logger logger = Logger.getLogger(UserProfilePic.class.getName());
	/**
	 * Set in portalPicExecutor before any branch runs, and read again later by createPortalPic, so
	 * createPortalPic must only be reached through that method.
	 */
	private UserProfilePicUtil profilePicUtil;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly this size passes, because the check
	 * rejects only files that are larger.
	 */
	private static final long MAX_IMAGE_SIZE = 5L * 1024 * 1024;

	public PortalLogoPic(SDPAPIForm apiForm) {
		super(apiForm);
	}

	public boolean skipModuleIDCheck() throws Exception {
		return true;
	}

	@Override
	public Map<String, String> getFieldTypeMap() throws Exception {
		// Declares the two entity input keys that getPortalLogo reads, both typed as strings.
		Map<String, String> attributeToType = new HashMap<String, String>();
		attributeToType.put("portalid", "String");
		attributeToType.put("image_type", "String");
		return attributeToType;
	}

	public String[] getDefaultFields() throws Exception {
		return new String[] {};
	}

	public String getAttachmentModuleName() throws Exception {
		return "PortalLogoPic";
	}

	public String getSingularModuleName() throws Exception {
		return "portal_logo";
	}

	/**
	 * Every outcome is recorded on apiForm, so the null return carries no meaning.
	 */
	public Object performOperation() throws SDPAPIException, Exception {
		portalPicExecutor(apiForm);
		return null;
	}

	private void portalPicExecutor(SDPAPIForm apiForm) {
		Long helpdeskId = null;
		String operationName = apiForm.getOperationName();
		try {
			// Only the exact name "GET" skips this block, so "GET_ALL", "add" and "delete" all
			// need a PORTALID in the input data.
			if (!"GET".equals(operationName)) {
				helpdeskId = apiForm.getAPIInputData().getLong("PORTALID");
				// Rejects the request when the thread has no current helpdesk, no ID was given, or
				// MDHSettings does not know the ID.
				if (MDHThreadLocal.getHelpdesk() == null || helpdeskId == null || !(MDHSettings.getInstance().isValidHelpdeskId(helpdeskId))) {
					logger.log(Level.SEVERE, "You can't add or update or delete the servicedesk instance logo with Invalid instance ID");
					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "mdh.invalid.instance.id.provided"));
					return;
				}
			}
		} catch (Exception e) {
			// Any failure reading PORTALID, such as a missing key, ends the request here without
			// adding any operation status.
			e.printStackTrace();
			return;
		}
		try {
			// If the utility can't be obtained, the request ends without a status.
			profilePicUtil = UserProfilePicUtil.getInstance();
		} catch (Exception e1) {
			logger.log(Level.SEVERE, "Error occured while creating new instance for UserProfilePicUtil. Couldn't perform any profile pic operations.");
			e1.printStackTrace();
			return;
		}
		if ("add".equals(operationName)) {
			try {
				Long userId = ((ServiceDeskUtil.getInstance()).getUserId());
				// An upload needs a known user, a helpdesk that is neither retired nor
				// license-expired, and a user who owns that portal or is an organization admin.
				// For example, an organization admin may upload for a portal it does not own, but
				// not for a retired one.
				if (userId == null || (MDHSettings.getInstance().isRetiredHelpdesk(helpdeskId)) || (MDHSettings.getInstance().isLicenseExpiredHelpdesk(helpdeskId)) || (!MDHSettings.getInstance().isPortalOwnerForHelpdesk(helpdeskId, userId) && !MDHSettings.getInstance().isOrganizationAdmin())) {
					logger.log(Level.SEVERE, "You don't have the permission to update the servicedesk instance logo picture.");
					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.operation.failure.permission"));
					return;
				}
				try {
					List<File> items = apiForm.getFileUploads();
					File item = null;
					// Only the first uploaded file is used; any others are ignored.
					if (items.size() > 0) {
						item = items.get(0);
					} else {
						logger.log(Level.SEVERE, "Image file is not present");
		                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.selectImage"));
		                return ;
					}
					// A path that is not a regular file, such as a directory, ends the request
					// with no status.
					if (!item.isFile()) {
						return;
					}
					Long fileSize = item.length();
		            String fname = item.getName();
		            // Takes the text after the last dot, so "logo.png" gives "png". A name with no
		            // dot gives the whole name, because lastIndexOf returns -1 and substring(0)
		            // keeps everything.
		            String contentType = fname.substring(fname.lastIndexOf('.') + 1);
	                if (!profilePicUtil.isValidImageType(contentType)) {
	                    logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
	                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFileType"));
	                    return;
	                }
		            if (!(fileSize > MAX_IMAGE_SIZE)) {
		            	this.createPortalPic(apiForm, userId, item, helpdeskId);
		            	return;
		            } else {
		                logger.log(Level.SEVERE, "Exception while trying to upload Image > Selected File's size exceeds 5 MB");
		                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.imageSizeExceed"));
		                return ;
		            }
				} catch (NullPointerException ex) { 
					logger.log(Level.SEVERE, "Exception while trying to upload Image > Null Pointer Exception.", ex);
		            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
		            return ;
				}
			} catch (IOException ex) {
                logger.log(Level.SEVERE, "Exception while trying to add response JSON into response.", ex);
                return ;
            } catch (JSONException ex) {
                logger.log(Level.SEVERE, "Exception while trying to get a JSON object.", ex);
                return ;
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
		} else if ("delete".equals(operationName)) {
			try {
				Long userId = ((ServiceDeskUtil.getInstance()).getUserId());
				Long input_userId = null;
				JSONArray inputData = apiForm.getEntityInputArray();
				// The optional "user" value in the first entity is only checked for validity; the
				// delete itself is keyed by helpdeskId alone.
				if (inputData.length() > 0) {
					JSONObject portalLogoObject = inputData.getJSONObject(0);
					if (portalLogoObject.has("user")) {
						input_userId = portalLogoObject.getLong("user");
					}
					if (input_userId != null) {
						if (!profilePicUtil.isValidUserID(input_userId)) {
							logger.log(Level.SEVERE, "Invalid UserID provided to Delete the servicedesk instance logo");
							apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalid.userid"));
							return;
						}
					}
				}
				// Unlike upload, delete does not reject retired or license-expired helpdesks; it
				// needs only a known user who is the portal owner or an organization admin.
				if (userId != null && (MDHSettings.getInstance().isPortalOwnerForHelpdesk(helpdeskId, userId) || MDHSettings.getInstance().isOrganizationAdmin())) {
					Boolean isDeleted = PortalLogoPicUtil.getInstance().deletePortalLogoPic(helpdeskId);
					if (isDeleted) {
						apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "portallogo.deleteMessage"));
						(ServiceDeskUtil.getInstance()).populateSystemLog("PortalLogoPic", null, "servicedesk instance Logo Pic - " + helpdeskId + " is deleted successfully.", "", 2, 3);
						return;
					} else {
						apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "portallogo.deleteMessageError"));
						return;
					}
				} else {
					logger.log(Level.SEVERE, "You don't have the permission to delete the servicedesk instance logo picture.");
					apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.operation.failure.permission"));
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		} else if ("GET".equals(operationName) || "GET_ALL".equals(operationName)) {
			try {
				this.getPortalLogo(apiForm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void createPortalPic(final SDPAPIForm apiForm, final Long userId, File item, Long helpdeskId) throws Exception {
		// The stored copies are 120x120 and 50x50, plus the full-size image.
		int outputWidth = 120;
        int outputHeight = 120;
        int thumbWidth = 50;
        int thumbHeight = 50;
        // This first pass reads only the header dimensions through an ImageReader, so oversized
        // images are rejected before a full decode.
        ImageInputStream imageStream = ImageIO.createImageInputStream(item);
        try {
            final Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(imageStream);
            if (imageReaders.hasNext()) {
                ImageReader imageReader = imageReaders.next();
                imageReader.setInput(imageStream);
                final int imageHeight = imageReader.getHeight(0);
                final int imageWidth = imageReader.getWidth(0);
                // The cast to long keeps the product from overflowing an int. For example, 5000 x
                // 4000 = 20,000,000 is rejected, while 4000 x 4000 = 16,000,000 is allowed.
                if ((long) imageHeight * imageWidth > 16000000L) {
                    imageStream.close();
                    imageReader.dispose();
                    logger.log(Level.SEVERE, "Exception while trying to upload Image");
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.maximumdimension.exceed"));
                    return;
                }
                imageReader.dispose();
            }
        } catch (Exception e) {
        	// a failed dimension check does not stop the upload
        	e.printStackTrace();
        }
        finally {
            if (imageStream != null) {
                imageStream.close();
            }
        }
        // A second stream is opened for the full decode and is closed by the outer finally on
        // every exit path.
        InputStream imageContent = new FileInputStream(item);
        try {
        // profilePicUtil supplies the transform for this file; a null transform leaves
        // transformtype at 0, which is AffineTransform.TYPE_IDENTITY, and in that case no
        // transform is applied.
        AffineTransform transform = profilePicUtil.getAffineTransform(item);
        int transformtype = 0;
        if (transform != null) {
            transformtype = transform.getType();
        }
        if (imageContent != null) {
        	BufferedImage tempImage;
            // ImageIO.read returns null when no reader recognises the data; that case is reported
            // as an invalid image a few lines below.
            BufferedImage inputImage = ImageIO.read(imageContent);
            if (transformtype != 0) {
                inputImage = (transform != null) ? profilePicUtil.transformImage(inputImage, transform) : inputImage;
            }
            if (inputImage == null) {
                logger.log(Level.SEVERE, "Exception while trying to upload Image > Image format is not valid.");
                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.invalidImageFile"));
                return ;
            }
            final int width = inputImage.getWidth();
            final int height = inputImage.getHeight();
            // The BufferedImage constructor does not accept TYPE_CUSTOM, so such images are copied
            // as TYPE_INT_ARGB, which also keeps any alpha channel.
            tempImage = new BufferedImage(width, height, inputImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : inputImage.getType());
            // A full-size copy is made first, and both scaled images are then drawn from that copy
            // rather than from the decoded image.
            tempImage = profilePicUtil.reduceImageSize(inputImage, tempImage, width, height);
            // The scaled images take the copy's type, so the alpha check below reflects the source
            // image.
            BufferedImage outputImage = new BufferedImage(outputWidth, outputHeight, tempImage.getType());
            outputImage = profilePicUtil.reduceImageSize(tempImage, outputImage, outputWidth, outputHeight);
            BufferedImage outputImage_thumb = new BufferedImage(thumbWidth, thumbHeight, tempImage.getType());
            outputImage_thumb = profilePicUtil.reduceImageSize(tempImage, outputImage_thumb, thumbWidth, thumbHeight);
            // The three file names are joined directly onto this returned path by string
            // concatenation.
            final String portalLogoPath = PortalLogoPicUtil.getInstance().createPortalPicPath(userId, helpdeskId);
            if (portalLogoPath != null) {
                // Images with alpha are encoded as PNG and the rest as JPG, but the three file
                // names are the same in both branches.
                if (outputImage.getColorModel().hasAlpha()) {
                    ImageIO.write(outputImage, "PNG", new File(portalLogoPath + "portallogo_120x120.jpg"));
                    ImageIO.write(outputImage_thumb, "PNG", new File(portalLogoPath + "portallogo_50x50.jpg"));
                    // The full-size image is written after any orientation transform has been
                    // applied.
                    ImageIO.write(inputImage, "PNG", new File(portalLogoPath + "portallogo.jpg"));
                }
                else {
                    ImageIO.write(outputImage, "JPG", new File(portalLogoPath + "portallogo_120x120.jpg"));
                    ImageIO.write(outputImage_thumb, "JPG", new File(portalLogoPath + "portallogo_50x50.jpg"));
                    ImageIO.write(inputImage, "JPG", new File(portalLogoPath + "portallogo.jpg"));
                }
                // A success status is added only here, after all three writes have completed.
                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "portallogopic.uploadedMessage"));
                (ServiceDeskUtil.getInstance()).populateSystemLog("PortalLogoPic", null, "servicedesk instance logo - " + userId + " is updated successfully.", "", 2, 2);
            }
            else {
                logger.log(Level.SEVERE, "Image couldn't be uploaded to server.");
                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "profilepic.errorOccurred"));
            }
        }
        } finally {
            imageContent.close();
        }
	}
	
	protected void getPortalLogo(final SDPAPIForm apiForm) throws Exception {
        // The request wrapper is built from the first entity input map, and the AttachmentForm is
        // attached to it at the end of this method.
        final SDRequestWrapper request = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
        Long portalId = null;
        String imageType = null;
        final JSONArray inputData = apiForm.getEntityInputArray();
        if (inputData.length() > 0) {
            try {
                final JSONObject portalLogoObject = inputData.getJSONObject(0);
                // image_type is optional and stays null if absent. If getLong finds no "portalid",
                // it throws; the catch below logs this and portalId stays null.
                if (portalLogoObject.has("image_type")) {
                    imageType = portalLogoObject.getString("image_type");
                }
                portalId = portalLogoObject.getLong("portalid");
            }
            catch (Exception ex) {
                logger.log(Level.INFO, "PortalId to get servicedesk instance logo is null");
            }
        }
        // Falls back to the entity ID of the request when the input gave no portal ID.
        if (portalId == null) {
            portalId = apiForm.getEntityID();
        }
        if (!MDHSettings.getInstance().isValidHelpdeskId(portalId)) {
            logger.log(Level.SEVERE, "Invalid instance ID provided to get the servicedesk instance logo");
            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "mdh.invalid.instance.id.provided"));
            return ;
        }
        // Reading the logo is allowed for organization admins and for users of that portal.
        if (!MDHSettings.getInstance().isOrganizationAdmin() && !MDHUsers.getInstance().isPortalUser((ServiceDeskUtil.getInstance()).getUserId(), portalId)) {
            logger.log(Level.SEVERE, "User does not have permission");
            apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.noprivilege"));
            return ;
        }
        // imageType may be null here; it is passed through unchanged.
        String portalLogoPath = PortalLogoPicUtil.getInstance().getPortalLogoFilePath(imageType, portalId, true);
        final File portalLogo = new File(portalLogoPath);
        final AttachmentForm attachForm = new AttachmentForm();
        attachForm.setModule("PortalLogoPic");
        attachForm.setEntityID(portalId);
        // The response always names the file "portalLogo.png", whatever name the stored file has.
        attachForm.setFileName("portalLogo.png");
        attachForm.setFilePath(portalLogoPath);
        // File.length returns 0 for a file that does not exist, so a missing logo is reported as
        // zero bytes.
        attachForm.setSizeInBytes(portalLogo.length() + "");
        attachForm.setAttachmentID(portalId);
        // The multipart response relies on both the "portal_logo" output and the AttachmentForm
        // attribute set on the request.
        apiForm.setIsMultipartResponse(true);
        final JSONObject filePath = new JSONObject();
        filePath.put("filePath", portalLogoPath);
        filePath.put("fileName", "portalLogo.png");
        apiForm.addOutput("portal_logo", filePath);
        request.setAttribute("AttachmentForm", attachForm);
    }
}
