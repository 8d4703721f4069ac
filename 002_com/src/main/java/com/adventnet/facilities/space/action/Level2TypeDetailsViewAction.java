/*
 * Shows the details of one level-two type in a building. The site is looked up from BUILDINGID,
 * and a requester whose own site differs is sent to /NoAuthentication.do. Otherwise the details
 * map for the building and LEVEL2TYPEID is stored under Level2TypeDetailsHash before forwarding to
 * success.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Level2TypeDetailsViewAction extends Action {
    private Logger logger = Logger.getLogger(Level2TypeDetailsViewAction.class.getName());
        
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
     
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        String bId = request.getParameter("BUILDINGID");
        // The site id is derived from the building rather than read from the request, so the
        // requester check compares against that building's site. BUILDINGID must parse as a Long
        // here, outside any try block.
        String sId = FDAssetUtil.getInstance().getSiteId(new Long(bId));

        String level2TypeId = request.getParameter("LEVEL2TYPEID");
        
        // Requesters may only view details of their own site
        HttpSession session = request.getSession();
        String utype = (String) session.getAttribute("userType");
        if ("Requester".equals(utype)) { 
          HashMap UserSiteDetails=FDAssetUtil.getInstance().getSiteForUser(request);
          Long siteID = (Long)(UserSiteDetails.get("siteID"));
          System.out.println("sId===="+sId);
          System.out.println("siteID===="+siteID);
            // If no site is found for the building, the check is skipped. Otherwise the user's
            // siteID must match it as a string, for example 12 against "12".
            if (sId != null && !siteID.toString().equals(sId)){
                ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
               return authFailforward;
            }
          }   
      
         try {
             HashMap level2TypeHash=setLevel2TypeDetails(bId, level2TypeId);
             request.setAttribute("Level2TypeDetailsHash", level2TypeHash);
         }
         catch (Exception e) {
             logger.log(Level.SEVERE, "Unable to load level2 type details", e);
         }        
         
        return actionMapping.findForward("success");
   }
    
    /**
     * Returns an empty map if either id fails to parse or the lookup throws, logging the building
     * and type ids, so the caller always has a map to set as the attribute.
     */
    private HashMap setLevel2TypeDetails(String bId, String level2TypeId)
    {
        HashMap sHash=new HashMap();
        try
        {
            sHash=FDAssetUtil.getInstance().getLevel2TypeDetails(new Long(bId),new Long(level2TypeId));
            logger.log(Level.INFO, "sHash:::::::::{0}", sHash);
            
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to fetch level2 type details for building " + bId + " and level2 type " + level2TypeId, e);
    }
        return sHash;
     }
    
      
  }
