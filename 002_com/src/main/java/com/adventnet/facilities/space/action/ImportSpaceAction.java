/*
 * Runs a two-step space import upload. With no step set, it only prepares the site and building
 * drop-down lists and shows the upload page. Once a step is set, it copies the uploaded file into
 * a new file in the working directory and reads the CSV header row from that copy. It then passes
 * the file name, the stored path, the headers and the chosen space module to the field-mapping
 * page. If the headers cannot be parsed, it returns to the upload page with an "operation_failed"
 * message.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.space.form.ImportSpaceForm;
import com.adventnet.facilities.setup.util.FDCSVUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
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

public class ImportSpaceAction extends Action {
	private static Logger logger = Logger.getLogger(ImportSpaceAction.class.getName());
	
	private static final int BUF_LEN = 1024;
	/**
	 * Holds the "Space" parameter of the latest request. Because the field is static, one value is
	 * shared by every request this class handles.
	 */
	public static String spaceStatus = null;
	
	public ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response)
					throws Exception {
		System.out.println("Inside ImportSpaceAction");
		spaceStatus = request.getParameter("Space");
		getSpaceSelectedForImport();
		String step = null;
		final ImportSpaceForm iuf = (ImportSpaceForm) form;
		step = iuf.getStep();
		Hashtable allSites = FDAssetUtil.getInstance().getAllSites();
		final String chooseVendorMsg = ResourcesUtil.getInstance()
				.getResourceBundle(request).getString("sdp.space.buildingDefAction.chooseSiteMsg");
		// Key 0 carries the prompt entry, so the drop-down shows it with the real sites; the table
		// is then exposed on the request as a list named "siteArrayList".
		allSites.put(new Long(0L), chooseVendorMsg);
		getAsArrayList(allSites, request,"siteArrayList");
		// The building list starts with only the key-0 prompt; no building rows are loaded here.
		Hashtable allBuildings = new Hashtable();
		final String chooseVendorMsg1 = ResourcesUtil.getInstance()
				.getResourceBundle(request).getString("sdp.space.buildingDefAction.chooseSiteMsg");
		allBuildings.put(new Long(0L), chooseVendorMsg1);
		getAsArrayList(allBuildings, request,"buildingArrayList");
		
		System.out.println("step is : "+step);
		
		// With no step, this is the first visit, so only the lists are prepared and the upload
		// form is shown.
		if (step == null) {
			return mapping.findForward("GetInputFile");
		}
		
		final FormFile file = iuf.getTheFile();
		final String spaceModule = iuf.getSpaceDetails();
		// Only the bare name is kept, so folder parts sent by the browser never reach the temp
		// file name or the page.
		final String fileName = baseName(file.getFileName());
		
		// stored under a new name in the working folder, so no existing file or other upload is replaced
		final String filePath = File.createTempFile("import", "_" + fileName, new File(".")).getName();
		final InputStream stream = file.getInputStream();
		final FileOutputStream fos;
		// If the output file cannot be opened, the upload stream is closed before rethrowing.
		try {
			fos = new FileOutputStream(filePath);
		} catch (IOException ioe) {
			stream.close();
			throw ioe;
		}
		final BufferedInputStream bis = new BufferedInputStream(stream,BUF_LEN);
		final byte[] bufr = new byte[BUF_LEN];
		int c= 0;
		int br = 0;
		try {
			// Each read copies at most 1024 bytes. A 2500-byte upload, for example, takes reads of
			// up to 1024, 1024 and 452, and br ends at 2500.
			while ((c = bis.read(bufr, 0,BUF_LEN)) != -1) {
				fos.write(bufr, 0, c);
				br += c;
			}
		} finally {
			// The nested finally still closes the input streams if closing the output file throws.
			try {
				fos.close();
			} finally {
				bis.close();
				stream.close();
			}
		}
		final FileInputStream fis1 = new FileInputStream(new File(filePath));
		Vector headers = null;
		try {
			// Only the header row is read here; later steps use the stored filePath to reach the
			// data rows.
			headers = FDCSVUtil.getInstance().getHeadersFromCSV(fis1);
		} 
		catch (Exception etn) {
			fis1.close();
			final String str = "General failure while loading file.  Unable to parse the input file.";
			logger.log(Level.SEVERE,str, etn);
			request.setAttribute("operation_failed", str);
			return mapping.findForward("GetInputFile");
			
		}
		finally {
			try {
				if (fis1 != null) {
					fis1.close();
					bis.close();
					fos.close();
				}
			} catch (Exception e) {
				System.out.println("The error is:"+e);        	  
			}
		}
		
		fis1.close();
		
		System.out.println("fileName is : "+fileName);
		System.out.println("headers are : "+headers);
		System.out.println("Inside ImportSpaceAction:::"+spaceModule);
		
		request.setAttribute("fileName", fileName);
		request.setAttribute("Space", spaceModule);
		// This is only the temp file's bare name, so it resolves against the working directory.
		request.setAttribute("filePath", filePath);
		request.setAttribute("headers", headers);
		
		return mapping.findForward("MapFields");
	}
	
	public static String getSpaceSelectedForImport() {
		return spaceStatus;
	}
	
	public static void setSpaceSelectedForImport(String space) {
		spaceStatus = space;
	}
	
	/**
	 * Returns the text after the last '/', '\\' or ':'. For example, "C:\\data\\sp.csv" gives
	 * "sp.csv", while a name with no separator gives idx -1 and comes back whole. A null name
	 * gives null.
	 */
	private static String baseName(final String name) {
		if (name == null) {
			return null;
		}
		final int idx = Math.max(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')), name.lastIndexOf(':'));
		return name.substring(idx + 1);
	}
	
	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName){
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}
}
