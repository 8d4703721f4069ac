/*
 * Servlet that replaces three hooks of HdClientUtilServlet. It builds a template form from request
 * parameters, gives a job sheet view URL, and copies a generated PDF into a per-user folder. The
 * first free file name is chosen for the copy, and the result is reported to the client as a JSON
 * array.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.form.RequestTemplateForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.form.MSPRequestTemplateForm;
import com.calvodex.servicedesk.setup.form.MSPSCatalogTemplateForm;

import java.io.File;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;

public class MSPHdClientUtilServlet extends HdClientUtilServlet{

	private static Logger logger= Logger.getLogger(MSPHdClientUtilServlet.class.getName());
	/**
	 * If fromService is "true" in any letter case, this returns a service catalog form; otherwise
	 * it returns a request template form. Both get the same account list, which is null when
	 * selectedAccountIds is absent.
	 */
	protected RequestTemplateForm getFormObject(HttpServletRequest request)
	{
		boolean fromService = "true".equalsIgnoreCase(request.getParameter("fromService"));
        String selectedAccount = request.getParameter("selectedAccountIds");
        String[] accountIdStrArr = null;
        if(selectedAccount != null)
        {
        	// Entries are not trimmed, so "3, 7" gives "3" and " 7".
        	accountIdStrArr = selectedAccount.split(",");        	
        }
        
        MSPSCatalogTemplateForm serviceForm = null;
        MSPRequestTemplateForm templateForm = null;
        RequestTemplateForm form = null;
        
        if(fromService) {

        	serviceForm = new  MSPSCatalogTemplateForm();
        	serviceForm.setServiceAccountList(accountIdStrArr);
        	form =  serviceForm;
        	
        }else {
        	
        	templateForm = new  MSPRequestTemplateForm();
        	templateForm.setRequestAccountList(accountIdStrArr);
        	form =  templateForm;

        }
		
		return form;
	}
	
	

	 protected String getURLForView(HttpServletRequest request) throws Exception {
		    String exportFrom = request.getParameter("exportPDFFrom");
		    // Only the value jobSheet is handled here; any other value, including a missing
		    // parameter, goes to the parent.
		    if ("jobSheet".equals(exportFrom)) {
		      // The URL uses the incoming request's scheme, host and port. A missing workOrderID
		      // or templateId shows up as the text "null".
		      return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/WorkOrder.do?woID=" + request.getParameter("workOrderID") + "&fromListView=false&woMode=jobSheetPrintWO&jId=" + request.getParameter("templateId");
		    } else {
		      return super.getURLForView(request);
		    }
	 }
	 
	 
	 protected void copyThePdf(File outputFile,HttpServletResponse response) throws Exception{
	    PrintWriter out = response.getWriter();
	    String jobsheetFileLocation = SDDataManager.getInstance().getRootDir() + "bin" + File.separator + "Attachments" + File.separator + "Notifications"+ File.separator + ServiceDeskUtil.getInstance().getUserId().toString();  
	    // mkdirs does nothing if the folder already exists.
	    new File(jobsheetFileLocation).mkdirs();
	    FileGenerator fileGenerator = new FileGenerator();
	    String fileName = "JobSheet.pdf";
	    
	    try {
	    	
            String temp = jobsheetFileLocation + File.separator + fileName;
            File uploadedFile = new File(temp);
            int fileIndex = 0;

            // pick a file name not already taken in the user's folder
            while (uploadedFile.exists()) 
            {
                // On the first clash the name becomes JobSheet(0).pdf, then JobSheet(1).pdf, and
                // so on.
                fileName = "JobSheet"+"("+fileIndex+")"+".pdf" ;
                fileIndex = fileIndex+1;
                temp = jobsheetFileLocation + File.separator + fileName;
                uploadedFile = new File(temp);
            }
            // From here on the variable holds the full file path, not the folder, and the JSON
            // reports that path.
            jobsheetFileLocation = temp;
                
            fileGenerator.copyFile(outputFile.toString(),jobsheetFileLocation);
        } catch (Exception e) {
        	// The error is logged at FINE and rethrown, so the array below is not printed.
        	logger.log(Level.FINE, "Exception while copying files" + e);
            e.printStackTrace();
            throw e;
        }
        // This is written only after the copy succeeded, so the client gets the chosen name and
        // path. The array order is name, size in bytes of the source PDF, full target path.
        JSONArray list = new JSONArray();
        list.put(fileName);
        list.put(outputFile.length());
        list.put(jobsheetFileLocation);
        out.print(list);
      
	}
	 
}
