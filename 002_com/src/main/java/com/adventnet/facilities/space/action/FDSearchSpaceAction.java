/*
 * Prepares the space search page. It gathers the space ids, space name, item count and search
 * string from the form, falls back to request parameters when a form value is null, and exposes
 * the results as request attributes. forwardedFrom is resolved from the request attribute, then
 * the request parameter, then the session, and is written back to the session so later requests
 * keep it. Page size choices 25, 50, 100 and 200 are published as optionsList. The page forwards
 * to spaceTospace when that parameter is present, and to success otherwise.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.space.form.FDSearchSpaceForm;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FDSearchSpaceAction extends Action {
    private Logger logger = Logger.getLogger(FDSearchSpaceAction.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
      
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
        
        FDSearchSpaceForm f = (FDSearchSpaceForm) form;
        logger.log(Level.FINE, "Form passed is : {0}", f);
       
        String save = f.getSave();
        request.setAttribute("searchModule", "Request");
        String searchString = f.getSearchString();
        String spaceIds = f.getSpaceId();
        String spaceName = f.getSpaceName();
        String itemsCount = f.getItemsCount();
        String viewSpaces = f.getViewSpaces();
        CVTableModelImpl model = null;
        String forwardedFrom = (String)request.getAttribute("forwardedFrom");
       
        if(forwardedFrom==null)
            forwardedFrom = request.getParameter("forwardedFrom");
        
        if (forwardedFrom == null) {
            forwardedFrom = (String) request.getSession().getAttribute("forwardedFrom");
        }
        String startsWith = request.getParameter("startsWith");
        String element = request.getParameter("element");
        System.out.println("element Inside FDSearchSpaceForm::::::::"+element);
        // Unlike the other fields, element prefers the request parameter over the form value, and
        // the chosen value is written back to the form.
        if (element == null) {
            element = f.getElement();
        }
        System.out.println("getElement Inside FDSearchSpaceForm::::::::"+element);
        f.setElement(element);
        // woID is passed through unchanged as workOrderID, even when it is null.
        String woID = request.getParameter("woID");
        request.setAttribute("workOrderID", woID);
        
        request.setAttribute("element", element);
        logger.log(Level.INFO, " forwardedFrom {0}", forwardedFrom);
        
         
         if(forwardedFrom!=null)
            request.getSession().setAttribute("forwardedFrom", forwardedFrom);
             
         ArrayList ar = new ArrayList();
         ar.add("25");
         ar.add("50");
         ar.add("100");
         ar.add("200");
         request.setAttribute("optionsList", ar);
         
        if(spaceIds==null)
            spaceIds = request.getParameter("spaceId");
        
        System.out.println("spaceIds:::::---------------1:"+spaceIds);
        if(spaceName==null)
            spaceName = request.getParameter("spaceName");
        
        System.out.println("spaceName:::::---------------1:"+spaceName);
        
        if(itemsCount == null)
            itemsCount = request.getParameter("itemsCount");
        
        System.out.println("itemsCount:::::---------------1:"+itemsCount);
        
        if(searchString == null)
            searchString = request.getParameter("searchString");
        
        System.out.println("searchString:::::---------------2:"+searchString);
        
        // The count display is enabled only for a real count, since null, the literal text "null"
        // and the empty string are all treated as absent; the ids and name are then copied back
        // into the form with it.
        if(itemsCount!=null && !itemsCount.equals("null") && !itemsCount.equals("")){
            f.setItemsCount(itemsCount);
            f.setSpaceId(spaceIds);
            f.setSpaceName(spaceName);
            request.setAttribute("displayCount", "true");
            request.setAttribute("SpacesAdded", spaceIds);
            request.setAttribute("CountOfSpaces", itemsCount);
        }
        
        // Any non-null save value tells the page to close its window.
        if(save!=null){
           
            request.setAttribute("closeWindow", true);
            
        }
        // Only the presence of spaceTospace matters; its value is never read.
        if(request.getParameter("spaceTospace")!=null)
            return mapping.findForward("spaceTospace");
                return mapping.findForward("success");
    }
}
