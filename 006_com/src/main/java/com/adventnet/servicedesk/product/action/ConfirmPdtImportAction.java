/*
 * Serves two requests in the product CSV import. When the operation parameter names one of the two
 * failed-product lists, it reads that CSV from the user's csv folder under the server home's bin
 * directory, sends it as a download and returns no forward. Otherwise it works through the
 * ConfirmPdtImportForm. Without importData it gathers the udf_ parameters and forwards to
 * ImportConfirmation. With importData it imports the stored file, stores the result and forwards
 * to Success.
 */
package com.adventnet.servicedesk.product.action;

import com.adventnet.servicedesk.product.form.ConfirmPdtImportForm;
import com.adventnet.servicedesk.product.util.CSVPdtUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfirmPdtImportAction{
  private static Logger logger = Logger.getLogger(ConfirmPdtImportAction.class.getName());
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
    String operation = request.getParameter("operation");
    String fileSep=File.separator;

    if("failedProductsListWithErrors".equals(operation) || "failedProductsList".equals(operation)){
      String extension=".csv";
      String filePath = ServiceDeskUtil.getInstance().getServerHomeDir()+fileSep+"bin"+fileSep+"Attachments"+fileSep+ServiceDeskUtil.getInstance().getUserId()+fileSep+"csv"+fileSep;
      File file=new File(filePath+operation+".csv");
      InputStream is = new FileInputStream(file);
      byte[] bytes = new byte[(int)file.length()];
      try {
      int offset = 0;
      int numRead = 0;
      // One read call may return fewer bytes than asked, so the loop keeps reading until the
      // array, which is sized from the file length, is full or the stream ends.
      while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
        offset += numRead;
      }
      // Getting here means the stream ended early, so nothing is written and null is returned,
      // leaving no page to forward to either.
      if(offset < bytes.length){
        logger.log(Level.INFO, "File is too large to process");
        return null;
      }
      } finally {
        is.close();
      }

      // The length and headers are set before any byte is written, because a committed response
      // drops later headers; the download name is the operation plus .csv, e.g.
      // failedProductsList.csv.
      response.setContentLength(bytes.length);
      response.setHeader("Content-disposition", "attachment; filename="+operation+extension);
      response.setHeader("Pragma", "public");
      response.setHeader("Cache-Control", "max-age=0");
      OutputStream outi=response.getOutputStream();
      outi.write(bytes);
      outi.close();
      return null;
    }

    ConfirmPdtImportForm cif=(ConfirmPdtImportForm) form;
    String importData =  cif.getImportData();
    String filePath = ServiceDeskUtil.getInstance().getServerHomeDir()+fileSep+"bin"+fileSep+"Attachments"+fileSep+ServiceDeskUtil.getInstance().getUserId()+fileSep+"csv"+fileSep;
    String fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(cif.getFileName());
    String fileEncoding = cif.getFileEncoding();
    // Every parameter whose name starts with udf_ is copied as is, so udf_char3=abc becomes the
    // entry udf_char3 -> abc in the form's map.
    if(importData == null){
      HashMap udfMap = new HashMap();
      Enumeration<String> parms = request.getParameterNames();
      while (parms.hasMoreElements()) {
        String param = parms.nextElement();
        if(param.startsWith("udf_")){
          String value = request.getParameter(param);
          udfMap.put(param, value);
        }
      }
      cif.setUdfMap(udfMap);
    }

    logger.log(Level.INFO, "filePath ::: {0}  fileName ::: {1}", new Object[]{filePath, fileName});
    if(importData == null)
    {
      return mapping.findForward("ImportConfirmation");
    }
    else
    {
      FileInputStream fis1 = new FileInputStream(new File(filePath, fileName));
      Vector headers = null;
      try {
        // The whole form goes to the import along with the encoding, and the returned Hashtable
        // reaches the Success view as IMPORT_RESULT_HASH; an exception closes the stream and is
        // rethrown.
        Hashtable htt = CSVPdtUtil.getInstance().importCSVData(fis1, cif, fileEncoding);
        request.setAttribute("IMPORT_RESULT_HASH", htt);
      }
      catch (Exception etn) {
        fis1.close();
        throw etn;
      }
      finally {
        if (fis1 != null) {
          fis1.close();
        }
      }
      // Reached only when the import did not throw, and it puts the form back in the
      // null-importData state that selects the confirmation branch.
      cif.setImportData(null);
    }
    return mapping.findForward("Success");
  }
}
