/*
 * Shows the details of one level-one type at a site. It reads SITEID and LEVEL1TYPEID from the
 * request and sends a requester whose own site differs from SITEID to /NoAuthentication.do.
 * Otherwise it puts the details map from FDAssetUtil under Level1TypeDetailsHash and forwards to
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

public class Level1TypeDetailsViewAction extends Action {
    private Logger logger = Logger.getLogger(Level1TypeDetailsViewAction.class.getName());
        
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
     
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        String sId = request.getParameter("SITEID");//sId-site id
        String level1TypeId = request.getParameter("LEVEL1TYPEID");
        
        // Requesters may only view details of their own site
        HttpSession session = request.getSession();
        String utype = (String) session.getAttribute("userType");
        // The constant-first equals keeps a missing userType from throwing, and only the Requester
        // type is checked against a site.
        if ("Requester".equals(utype)) { 
          HashMap UserSiteDetails=FDAssetUtil.getInstance().getSiteForUser(request);
          Long siteID = (Long)(UserSiteDetails.get("siteID"));
          System.out.println("sId===="+sId);
          System.out.println("siteID===="+siteID);
            // With no SITEID parameter the site check is skipped. For example, SITEID=5 with the
            // user's siteID 5 passes, while SITEID=7 gets the no-authentication forward.
            if (sId != null && !siteID.toString().equals(sId)){
                ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
               return authFailforward;
            }
          }   
      
         try {
             HashMap level1TypeHash=setLevel1TypeDetails(sId, level1TypeId);
             request.setAttribute("Level1TypeDetailsHash", level1TypeHash);
         }
         catch (Exception e) {
      
         }        
         
        return actionMapping.findForward("success");
   }
    
    /**
     * Parses both ids to Long and fetches the details. Any failure, including a null or
     * non-numeric id, is logged and yields an empty map, so the caller always has a map to set.
     */
    private HashMap setLevel1TypeDetails(String sId, String level1TypeId)
    {
        HashMap sHash=new HashMap();
        try
        {
            sHash=FDAssetUtil.getInstance().getLevel1TypeDetails(new Long(sId),new Long(level1TypeId));
            
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to fetch level1 type details for site " + sId + " and type " + level1TypeId, e);
    }
        return sHash;
     }
    
      
  }
