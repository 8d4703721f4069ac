/*
 * Handles a two-step CSV asset import. A request without a step only loads the category and
 * resource type lists and shows the file form. A request with a step copies the uploaded file to
 * ./Attachments/<userID>/csv/ under its bare name, then reopens it to read the CSV header row. The
 * file name, path, headers, chosen category and resource type go on the request for the MapFields
 * step. A failure while saving or parsing returns to the file form with an operation_failed
 * message and the two lists reloaded.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.admin.util.CSVAssetUtil;
import com.adventnet.servicedesk.asset.form.ImportAssetForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class ImportAssetAction extends Action {

	private static Logger logger = Logger.getLogger(ImportAssetAction.class
			.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		logger.log(Level.INFO, "Inside ImportAssetAction . Form passed : {0}",
				form);
		ImportAssetForm iuf = (ImportAssetForm) form;
		if (iuf.getStep() == null) {
			// the resource categories and types the file form offers, as the product types' form lists them
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getCategoryDetails(), request, "categoryList");
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getResourceTypeDetails(), request, "resourceTypeList");
			return mapping.findForward("GetInputFile");
		}
		// Resets the step so that, if this form bean is kept between requests, the next request
		// starts again at the file form.
		iuf.setStep(null);
		FormFile file = iuf.getTheFile();
		String fileName = file.getFileName();
		// keep only the last path element so the upload stays in the csv folder
		if (fileName != null) {
			fileName = new File(fileName).getName();
		}
		// Built outside the try, so a session without a userID attribute throws
		// NullPointerException out of execute instead of returning to the form.
		String filePath = new StringBuffer().append(".").append(File.separator).append("Attachments").append(File.separator).append(request.getSession().getAttribute("userID").toString()).append(File.separator).append("csv").append(File.separator).toString();
		InputStream stream = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			stream = file.getInputStream();
			File inputPath = new File(filePath);
			File inputFile = new File(inputPath, fileName);

			// The result of mkdirs is not checked. If the folder cannot be created, opening the
			// FileOutputStream fails with FileNotFoundException, which the first catch handles.
			inputPath.mkdirs();

			fos = new FileOutputStream(inputFile);

			bis = new BufferedInputStream(stream, BUFLEN);

			byte[] bufr = new byte[BUFLEN];
			int c = 0;
			int br = 0;
			// Copies the upload in chunks of up to BUFLEN bytes. c is the count actually read, so
			// only that many bytes are written on each pass.
			while ((c = bis.read(bufr, 0, BUFLEN)) != -1) {
				fos.write(bufr, 0, c);
				br += c;
			}
		} catch (FileNotFoundException fnfe) {
			String str = "File not found.  The given file " + fileName
					+ " does not exist.  Please check for file existence";
			logger.log(Level.SEVERE, str, fnfe);
			request.setAttribute("operation_failed", str);
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getCategoryDetails(), request, "categoryList");
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getResourceTypeDetails(), request, "resourceTypeList");
			return mapping.findForward("GetInputFile");
		} catch (Exception e) {
			String str = "General failure while saving input file.  Unable to save the input file.";
			logger.log(Level.SEVERE, str, e);
			request.setAttribute("operation_failed", str);
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getCategoryDetails(), request, "categoryList");
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getResourceTypeDetails(), request, "resourceTypeList");
			return mapping.findForward("GetInputFile");
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (stream != null) {
				stream.close();
			}
		}
		FileInputStream fis = null;
		try {
			// Reopens the saved copy at the same path and name, so the header parse reads the file
			// exactly as written above.
			fis = new FileInputStream(new File(filePath, fileName));
			Vector headers = CSVAssetUtil.getInstance().getHeadersFromCSV(fis);
			logger.log(Level.INFO, "fileName is : {0}, file path : {1}",
					new Object[] { fileName, filePath });
			logger.log(Level.INFO, "headers are : {0}", headers);
			request.setAttribute("fileName", fileName);
			request.setAttribute("filePath", filePath);
			request.setAttribute("headers", headers);
			// the category and resource type chosen on the file form, for the MapFields step
			request.setAttribute("category", iuf.getCategory());
			request.setAttribute("resourceType", iuf.getResourceType());
		} catch (Exception e) {
			String str = "General failure while loading file.  Unable to parse the input file.";
			logger.log(Level.SEVERE, str, e);
			request.setAttribute("operation_failed", str);
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getCategoryDetails(), request, "categoryList");
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getResourceTypeDetails(), request, "resourceTypeList");
			return mapping.findForward("GetInputFile");
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		return mapping.findForward("MapFields");
	}

	/**
	 * Used both as the BufferedInputStream buffer size and as the chunk size of the copy loop.
	 */
	private static final int BUFLEN = 1024;
}
