/*
 * Runs the first step of a CSV import for users with the ViewAccounts role. With no step set it
 * shows the file picker. Otherwise it copies the uploaded file into a per-user csv folder, reads
 * the CSV header row and forwards to the field-mapping page. The upload arrives as a list of
 * uploaded items in a request attribute, and only the first item is used. The stored file name,
 * path, encoding and headers go on the request with the user-defined fields of the Sales_Fields
 * dynamic table, so the mapping page can pair CSV columns with those fields.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.form.ImportCustomerForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

public class ImportCustomerAction 
{
    private static Logger logger = Logger.getLogger(ImportCustomerAction.class.getName()); 
	
	private static final int BUF_LEN=1024; 
	
    
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ActionForward actf=null;
        logger.info("Inside ImportCustomerAction");
        if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccounts")){
            	
            ImportCustomerForm iuf = (ImportCustomerForm)form;
            SDResourceBundle bnd =new SDResourceBundle(request);//To retrieve translation from properties file
            String step = iuf.getStep();
            logger.info("step is : " + step);
            String fileEncoding = iuf.getFileEncoding();
            
            // A null step marks the first visit, before any file has been chosen.
            if (step == null) {
                actf =  mapping.findForward("GetInputFile");
                return actf;
            }else {
                String fileName = "";
                String filePath = "";
                String fileSep=File.separator;
                // arrow is only logged here.
                String arrow= request.getParameter("arrow");  
                String dir="Attachments";  
                logger.info("The arrow Value is "+arrow);
                if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                	ArrayList<UploadedFileItem> fileList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
                	UploadedFileItem uploadedFileItem = fileList.get(0);
                	// An error recorded on the uploaded item is turned into a message by its error
                	// code, and the user is sent back to the picker.
                	if(uploadedFileItem.getException() != null){
                		String str=AttachmentUtil.getInstance().getErrorMessage(uploadedFileItem.getException().getErrorCode());
                		request.setAttribute("operation_failed", str);
                		actf = mapping.findForward("GetInputFile");
                		return actf;                		
                	}
                	fileName = uploadedFileItem.getFileName();
                	fileName = SecurityUtil.getInstance().removeDirectoryTraversalChars(fileName);
                    // The session's userID attribute becomes a folder name, so traversal
                    // characters are stripped; toString throws if the attribute is missing.
                    String userId=request.getSession().getAttribute("userID").toString();
                    userId=SecurityUtil.getInstance().removeDirectoryTraversalChars(userId);
                     // The path is relative to the process working directory:
                     // ./Attachments/<userId>/csv/.
                     filePath = "."+fileSep+dir+fileSep+userId+fileSep+"csv"+fileSep;
                    new File(filePath).mkdirs();
                    AttachmentUtil.getInstance();
                    // From here on, the name returned by checkAndUpdateFileName is the one used
                    // for copying, reading and the request attribute.
                    fileName = AttachmentUtil.checkAndUpdateFileName(filePath, fileName);
                    try{
                    		// If the copy fails, the stack trace is printed and the user returns
                    		// to the picker with a translated message.
                    		FileUtils.copyFile(uploadedFileItem.getUploadedFile(), new File(filePath, fileName));
                    	
                        }catch(Exception e){
                    	e.printStackTrace();   
                        request.setAttribute("operation_failed", bnd.getString("sdp.common.file.notmoved"));//NO I18N
    					actf=mapping.findForward("GetInputFile");
    					return actf;
                            }
                }
        	FileInputStream fis1 = null;
            Vector headers = null;
            
            
            try{
            	fis1 = new FileInputStream(new File(filePath,fileName));
                // Only the header row is needed at this step; any failure while opening or parsing
                // the file sends the user back with a generic message.
                headers = CSVUtil.getInstance().getHeadersFromCSV(fis1, fileEncoding);
               	 }catch(Exception etn){
            	if(fis1!=null)
            		fis1.close();
            		String str = "General failure while loading file.  Unable to parse the input file.";
            	logger.log(Level.SEVERE, str, etn);
            		request.setAttribute("operation_failed",str );
                    actf = mapping.findForward("GetInputFile");
                    return actf;
            }finally{
            	if(fis1!=null)
            		fis1.close();
            }
            
                logger.info("filePath is : " + filePath);
                logger.info("fileName is : " + fileName);
                logger.info("headers are : " + headers);
                
            
                // These attributes carry the stored name, path and encoding so the mapping step
                // can find and decode the same file again.
                request.setAttribute("fileName", fileName);
                request.setAttribute("fileEncoding", fileEncoding);
                request.setAttribute("filePath",filePath);
                request.setAttribute("headers", headers);
                
                // The physical name of the Sales_Fields table is looked up at run time before its
                // user-defined fields are fetched.
                String salestable=MDHSettings.getInstance().getDynamicTableName("Sales_Fields");
                Vector salesUDFDetails=ServiceDeskUtil.getInstance().getUserDefinedFields(salestable);
                request.setAttribute("salesUDFDetails",salesUDFDetails);
                actf = mapping.findForward("MapProductFields");
                return actf;
           }
        }
     logger.info("User does not have view accounts permission");
     actf = mapping.findForward("AuthError");
    return actf;
	}
}
