/*
 * Turns a search-bar submission into a forward to the list view of the chosen module, passing the
 * search text on as the request attribute "forwardedFrom". It also sets "tabName" so the page can
 * highlight the tab. An "advSearch" action short-circuits everything. Solutions and Requester
 * searches can instead build forward paths with query parameters, and they return early. The
 * private getDisplayModel runs a named custom view with template values, stores the resulting
 * table model under a given request attribute and flags an empty result with "searchNData".
 */
package com.adventnet.servicedesk.search.action;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.service.SQTemplateValuesServiceConfiguration;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.search.form.SearchNForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchNAction extends Action
{
    /**
     * Shared by both methods, which bracket their work with entering and exiting records and log
     * the chosen module at INFO level.
     */
    private static Logger logger = Logger.getLogger(SearchNAction.class.getName());

     /** Forwards the search to the list view of the selected module.
     *
     * @param mapping struts ActionMapping class object
     * @param response is the response for this request
     * @param request is the request submitted by the client
     * @param form ActionForm class object
     * @exception IOException
     * @exception ServletException
     * @return the next <code>ActionForward</code>
     *
     */

    public ActionForward execute(ActionMapping mapping ,ActionForm form , HttpServletRequest request , HttpServletResponse response)throws IOException,ServletException,Exception
    {
        logger.entering("SearchNAction","execute",new Object[]{mapping,form,request,response});
        // The mapping must supply a SearchNForm; any other form type fails this cast with a
        // ClassCastException.
        SearchNForm sform = (SearchNForm)form;
        // the support center's header asks for the advanced search of requests (action=advSearch): the requests' own
        if("advSearch".equals(request.getParameter("action"))){
            // This returns before any form field is read, so no tabName or forwardedFrom attribute
            // is set on this path.
            return new ActionForward("/WOAdvancedSearch.do?parentView=advancedsearch");
        }
        String searchText = sform.getSearchText();
        String module = sform.getSelectName();

        // The module name must not be null, since equals is called on it. Assets and Workstations
        // highlight the Inventory tab; any other module uses its own name as the tab name.
        if(module.equals("Assets") || module.equals("Workstations")){
            request.setAttribute("tabName","Inventory");
        }
        else{
            request.setAttribute("tabName",module);
        }

        HashMap hm = new HashMap();
        // The keyword is wrapped in asterisks for a contains-style match, e.g. "printer" becomes
        // "*printer*".
        hm.put("KEYWORD","*"+searchText+"*");

        String cvName = null;
        String modelName = null;
        String forwardTo = null;
        logger.log(Level.INFO,"Module name in SearchNAction : {0}",module);
        // User chooses search in Requests section
        if(module.equals("Requests"))
        {
            forwardTo = "woListView";
            logger.log(Level.FINEST,"Module : Requests");
        }
        // User chooses search in Workstations section
        else if(module.equals("Workstations")){
            forwardTo = "listviewws";
            logger.log(Level.FINEST,"Module : Workstation");
        }
        // User chooses search in Software section
        else if(module.equals("Software")){
            logger.log(Level.FINEST,"Module : Software");
            forwardTo = "softwareListView";
        }
        // User chooses search in Asset section
        else if(module.equals("Assets")){
            logger.log(Level.FINEST,"Module : Asset");
            forwardTo = "assetListView";
        }
        // User chooses search in Purchase section
        else if(module.equals("Purchase")){
            logger.log(Level.FINEST,"Module : Purchase");
            forwardTo = "poListView";
        }
        else if(module.equals("Contracts")){
            logger.log(Level.FINEST,"Module : Contract");
            forwardTo = "contractListView";
        }
        // User chooses search in Solutions section from requests tab layer (workorder layer)
        else if(module.equals("Solutions")){
            logger.log(Level.FINEST,"Module : Solutions");
            // A non-null request ID means the solution search was started from a work order rather
            // than from the Solutions tab.
            Long requestID = sform.getRequestID();
            logger.log(Level.FINEST,"requestID : {0}",requestID);
            String cancelButton = sform.getCancelButton();
            logger.log(Level.FINEST,"cancelButton : {0}",cancelButton);
            forwardTo = "solutionListView";
            if(requestID != null){
                // The request ID and cancel flag are cleared on the form before returning, so a
                // later use of this form instance without them takes the plain list path.
                sform.setRequestID(null);
                if(cancelButton != null){
                    sform.setCancelButton(null);
                    sform.setSearchText(null);
                    ActionForward af = mapping.findForward("viewWorkOrder");
                    String path = af.getPath();
                    // Cancelling returns to the work order with the resolution open for editing,
                    // e.g. requestID 42 yields "<viewWorkOrder
                    // path>?woMode=viewWO&editResolution=true&woID=42".
                    path = path + "?woMode=viewWO&editResolution=true&woID="+requestID.toString();
                    ActionForward newAF = new ActionForward(path);
                    return newAF;
                }
                ActionForward af = mapping.findForward(forwardTo);
                String path = af.getPath();
                // Without a cancel, the solution list is opened for that work order, e.g.
                // "<solutionListView path>?requestID=42". A Solutions search with no request ID
                // falls through to the common tail instead.
                path = path + "?requestID="+requestID.toString();
                request.setAttribute("forwardedFrom",searchText);
                ActionForward newAF = new ActionForward(path);
                return newAF;
            }
        }
        else if(module.equals("System Log")){
            logger.log(Level.FINEST,"Module : System Log");
            forwardTo = "diagnosticsListView";
        }
        // User chooses search in Requester Name section
        else if(module.startsWith("Requester")){
            logger.log(Level.FINEST,"Module : Requester");
            forwardTo = "userListView";
            request.setAttribute("forwardedFrom",searchText);
            logger.log(Level.INFO,"forwardedFrom : setAttribute : {0}",searchText);
            sform.setSearchText(null);
            if(module.equals("RequesterPop")){
                ActionForward af = mapping.findForward(forwardTo);
                String path = af.getPath();
                // The popup variant reuses the userListView forward and only adds "pop=true".
                path = path + "?pop=true";
                ActionForward newAF = new ActionForward(path);
                return newAF;
            }
            else if(module.startsWith("RequesterFrom")){
                String fromModule = null;
                if(module.equals("RequesterFromQuickReq")){
                    fromModule = "QuickReq";
                }
                else{
                    // Any "RequesterFrom…" name other than "RequesterFromQuickReq" is treated as
                    // coming from a work order.
                    fromModule = "WorkOrder";
                }
                ActionForward af = mapping.findForward("searchReqFromWO");
                String path = af.getPath();
                // The query passes fromModule plus references to the WorkOrderForm fields for
                // name, contact number, location, requester ID and workstation, which the target
                // page receives as parameters.
                path = path + "?fromModule="+fromModule+"&woReqName=document.WorkOrderForm.reqName&reqMobile=document.WorkOrderForm.contactNumber&reqDept=document.WorkOrderForm.location&woReqID=document.WorkOrderForm.reqID&reqWS=document.WorkOrderForm.workstationID";
                ActionForward newAF = new ActionForward(path);
                return newAF;
            }
            // A plain "Requester" module returns here, so it skips the common tail below.
            return mapping.findForward(forwardTo);
        }

        // Common tail for Requests, Workstations, Software, Assets, Purchase, Contracts, System
        // Log and Solutions without a request ID. The text goes on as a request attribute and is
        // cleared from the form.
        request.setAttribute("forwardedFrom",searchText);
        logger.log(Level.INFO,"forwardedFrom : setAttribute : {0}",searchText);
        sform.setSearchText(null);
        return mapping.findForward(forwardTo);
    }


    /**
     * Builds a CustomViewRequest for viewName and attaches the values map as template
     * substitutions. It fetches the data through the shared CustomViewManager, then publishes the
     * table model under the attribute name modelName.
     */
    private void getDisplayModel(String viewName,HashMap values,String modelName,HttpServletRequest request)throws Exception
    {
        logger.entering("SearchNAction","getDisplayModel",new Object[]{viewName,values,modelName,request});
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        logger.log(Level.FINEST,"Got CustomViewManager : {0}",cvMgr);
        ViewData viewData=null;
        try
        {
            CustomViewRequest cv = new CustomViewRequest(viewName);
            logger.log(Level.FINEST,"Got CustomViewRequest : {0}",cv);
            // With an empty map no template configuration is attached, and the view runs with its
            // query as defined.
            if(values.size()>0)
            {
                SQTemplateValuesServiceConfiguration serviceConfiguration=new SQTemplateValuesServiceConfiguration(values);
                cv.putServiceConfiguration(serviceConfiguration);
            }
            viewData=cvMgr.getData(cv);
            logger.log(Level.FINEST,"Got ViewData : {0}",viewData);
        }  catch(Exception eetn )
        {
            logger.log(Level.SEVERE,"Error in cvMgr.getData :",eetn);
            // If fetching the view data fails, the error is logged and the method returns without
            // setting any request attribute.
            return;
        }
        logger.log(Level.FINEST,"Before getting the model");

        CVTableModelImpl model =(CVTableModelImpl)viewData.getModel();
        logger.log(Level.FINEST,"Got CVTableModelImpl : {0}",model);
        if(model!=null)
           request.setAttribute(modelName,model);

        // A view that yields no rows is marked with searchNData="NotAvailable", so the page can
        // show a no-results message.
        if(model.getRowCount() <= 0)
            request.setAttribute("searchNData","NotAvailable");

        logger.exiting("SearchNAction","getDisplayModel");

    }
}
