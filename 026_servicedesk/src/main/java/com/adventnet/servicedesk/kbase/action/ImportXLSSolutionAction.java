/*
 * Routes each step of a Struts wizard that imports solutions from an XLS file, choosing the step
 * by the "operation" request parameter. It first selects the solutions tab and wraps the request.
 * Users without the CreateSolutions role get an error message and a redirect to the solution list.
 * Each other step hands the wrapped request and form to ImportXLSSolutionUtil, and the string it
 * returns names the Struts forward.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.servicedesk.kbase.form.ImportXLSSolutionForm;
import com.adventnet.servicedesk.kbase.util.ImportXLSSolutionUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportXLSSolutionAction extends Action
{   
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
  {
    // Stays in place when the operation is missing or matches no branch, so the home page is
    // shown.
    String forward="showHomePage";
    
    request.setAttribute("TAB_SELECT","sdp.header.solutions");
    
    String operation=request.getParameter("operation");
    
    SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
    
    ImportXLSSolutionForm xlsSolForm = (ImportXLSSolutionForm)form;
    
    if(!ServiceDeskUtil.getInstance().isUserContainsRole("CreateSolutions"))
    {
      MessageUtil.getInstance().setErorrMessageForm(requestWrapper, MessageUtil.getInstance().constructMSGForm("error","sdp.solution.import.errormsg.cannot.import"));
      response.sendRedirect("/ui/solutions?mode=list");
      // Users without the role must not reach any import operation
      return null;
    }
     
    if("chooseXLSFIle".equalsIgnoreCase(operation))
    {
      // The operation name itself is the forward name, so the mapping must define "chooseXLSFIle".
      forward=operation;
    }
    else if("parseXLSFile".equalsIgnoreCase(operation))
    {
      forward=ImportXLSSolutionUtil.getInstance().parseXLSFile(requestWrapper,xlsSolForm);
    }
    else if("importXLSSolutionCheck".equalsIgnoreCase(operation))
    {
      forward=ImportXLSSolutionUtil.getInstance().checkPredefinedValuesAndAddSolution(requestWrapper, xlsSolForm);
    }
    else if("importXLSSolution".equalsIgnoreCase(operation))
    {
      forward=ImportXLSSolutionUtil.getInstance().loadFormAndAddSolution(requestWrapper, xlsSolForm);
    }
    else if("sampleXLS".equalsIgnoreCase(operation) || "downloadFailedRecords".equalsIgnoreCase(operation) || "downloadFailedRecordsWithError".equalsIgnoreCase(operation))
    {
      // The three download operations share one helper, which decides from the wrapped request and
      // form which file to build; a null file sends nothing.
      File file = ImportXLSSolutionUtil.getInstance().downloadSolutionXLSImportFile(requestWrapper,xlsSolForm); 
      if(file!=null)
      {
        // The attribute holds the name up to its first dot, so "sample.xls" gives "sample".
        request.setAttribute("fileName",file.getName().substring(0,file.getName().indexOf(".")));
        SDPAPIUtil.getInstance().sendAttachement(file.getPath(), request, response,null, null, null);
      }
      // Returning null tells Struts the response has already been written by the attachment
      // download.
      return null;
    }
    else if("closeXLSSolutionImportWizard".equalsIgnoreCase(operation))
    {
      forward=ImportXLSSolutionUtil.getInstance().deleteTemporaryFiles();
      response.sendRedirect("/ui/solutions?mode=list");
    }
    
    
    return mapping.findForward(forward);
  }
}
