/*
 * Runs the first step of the product CSV import. With no step it shows the file-input page.
 * Otherwise it copies the uploaded file into a per-user csv folder, reads the CSV headers and
 * forwards to MapFields, passing the file name, path, headers and encoding as request attributes.
 * An upload error, a copy error or a parse error each sends the user back to GetInputFile with an
 * operation_failed message.
 */
package com.adventnet.servicedesk.product.action;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.product.form.ImportPdtForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

public class ImportPdtAction  {

  private static Logger logger = Logger.getLogger(ImportPdtAction.class.getName());
  private static final int BUF_LEN = 1024;

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    logger.log(Level.INFO, "Inside ImportPdtAction");
    SDResourceBundle bnd = new SDResourceBundle(request);

    ImportPdtForm iuf = (ImportPdtForm) form;

    String step = iuf.getStep();
    String fileEncoding = iuf.getFileEncoding();
    if (step == null){
      logger.log(Level.INFO, "step is null");
      return mapping.findForward("GetInputFile");
    }

    String fileName = "";
    String filePath = "";
    // Only the first uploaded item is used; without the multipart attribute, fileName and filePath
    // stay empty strings and the header read below runs on them.
    if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
      ArrayList<UploadedFileItem> fileList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
      UploadedFileItem uploadedFileItem = fileList.get(0);
      if(uploadedFileItem.getException()!=null){
        String str = AttachmentUtil.getInstance().getErrorMessage(uploadedFileItem.getException().getErrorCode());
        request.setAttribute("operation_failed", str);
        return mapping.findForward("GetInputFile");
      }

      fileName = uploadedFileItem.getFileName();

      Long userId = ServiceDeskUtil.getInstance().getUserId();
      // The path is relative to the working directory; for user 42 on a system with / as separator
      // it becomes ./Attachments/42/csv/, and mkdirs creates any folders that are missing.
      filePath = new StringBuffer(".").append(File.separator).append("Attachments").append(File.separator).append(userId.toString()).append(File.separator).append("csv").append(File.separator).toString();
      new File(filePath).mkdirs();
      // The name returned by checkAndUpdateFileName for this folder replaces the uploaded name,
      // and that returned name is the one copied to and later exposed as the fileName attribute.
      fileName = AttachmentUtil.getInstance().checkAndUpdateFileName(filePath, fileName);

      try{
        FileUtils.copyFile(uploadedFileItem.getUploadedFile(), new File(filePath, fileName));
      }
      catch (Exception e) {
        logger.log(Level.SEVERE, e.getMessage());
        request.setAttribute("operation_failed", bnd.getString("sdp.common.file.notmoved"));
        return mapping.findForward("GetInputFile");
      }
    }
    FileInputStream fis1 = null;
    Vector headers = null;
    try{
      fis1 = new FileInputStream(new File(filePath, fileName));
      headers = CSVUtil.getInstance().getHeadersFromCSV(fis1, fileEncoding);
    }
    catch (Exception etn) {
      if (fis1 != null) {
        fis1.close();
      }
      String str = "General failure while loading file.  Unable to parse the input file.";
      logger.log(Level.SEVERE, str, etn);
      request.setAttribute("operation_failed", str);
      return mapping.findForward("GetInputFile");
    }
    finally {
      if (fis1 != null) {
        fis1.close();
      }
    }

    // The stored name, the folder, the parsed headers and the submitted encoding are handed to the
    // MapFields view only after the stream has been closed.
    request.setAttribute("fileName", fileName);
    request.setAttribute("filePath", filePath);
    request.setAttribute("headers", headers);
    request.setAttribute("fileEncoding",fileEncoding);
    return mapping.findForward("MapFields");
  }
}
