/*
 * Shows one site's detail page. A user whose session type is Requester may open only the site
 * linked to them; any mismatch goes to /NoAuthentication.do. The site's fields are loaded into
 * SiteDetailsHash, then a building graph and a size-limited building vacancy graph are generated.
 * Vacancy graph failures are logged at WARNING in their own catch, while other failures are logged
 * at SEVERE. Either way the request forwards to "success".
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FDGraphGenerator;
import com.adventnet.facilities.query.util.GraphGenerator;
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

public class SiteDetailsViewAction extends Action {
    /*Log*/
    private Logger logger = Logger.getLogger(SiteDetailsViewAction.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        /*Get the SiteID*/
    	String sId = request.getParameter("SITEID");
        // getSession creates a session when none exists, so userType is simply null for a new
        // session.
        HttpSession session = request.getSession();
        String utype = (String) session.getAttribute("userType");
        // Only Requester users are restricted; any other user type may view any SITEID.
        if("Requester".equals(utype)){
        HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(request);  
        Long siteID = (Long) UserSiteDetails.get("siteID"); 
        
        System.out.println("sId===="+sId);
        System.out.println("siteID===="+siteID);
        // The check applies only when SITEID is given. For example, a requester whose site is 12
        // asking for SITEID "15" is sent to /NoAuthentication.do.
        if((null != sId) && !(siteID.toString()).equals(sId)){           	
        	ActionForward authFailforward = new ActionForward("/NoAuthentication.do");          	
        	return authFailforward;
        }
        }
	   
	    try {
		      
		    // The details map is set as a request attribute before the graphs are built, so it is
		    // already on the request if a graph step fails.
		    HashMap siteHash = setSiteDetails(sId);  
		    request.setAttribute("SiteDetailsHash", siteHash);
		    
		    GraphGenerator.showBuildingGraph(request, "buildinggraph", false, /*conectionID*/"Jordan",sId);
		    
		    // The inner catch keeps a vacancy graph error from reaching the outer handler. The
		    // details and the building graph are already in place by then.
		    try {
			    int[] screenSize = FDGraphGenerator.getClientScreen(request);
			    System.out.println("screenSize>>>>>>>>>>>>>" + screenSize[0] + "::::::::" + screenSize[1]);
			
			    String[] graphDim = FDGraphGenerator.getGraphDimension(screenSize);
			    System.out.println("graphDim>>>>>>>>>>>>>" + graphDim[0] + "::::::::::::::::" + graphDim[1]);
			    
			    System.out.println("Before createACCChart>>>>>>>>>>>>");
			    /*
			     * Inorder to limit the usage more Limited the building vancany graph
			     */
			    FDGraphGenerator.getBuildingVacancyGraph(request, response, graphDim, sId, "limited");
			    System.out.println("After createACCChart>>>>>>>>>>>>response:::" + response);
			    
		    }
		    catch(Exception e) {
		    	System.out.println("Error in creating BuildingVaconcy.....");
		    	logger.log(Level.WARNING, "Error in creating BuildingVaconcy", e);
		    }
		      
	    } catch(Exception e) {
	    	logger.log(Level.SEVERE, "Error in loading site details", e);
	    }
       return mapping.findForward("success");
    }

    /*set Site Details*/
    private HashMap setSiteDetails(String sId) {
    	// Returns an empty map when the lookup fails, including for a null or non-numeric SITEID.
    	HashMap sHash = new HashMap();
	    try {
	       sHash = FDAssetUtil.getInstance().getSiteDetails(new Long(sId));
	    } catch(Exception e) {
	    	logger.log(Level.WARNING, "Error in getting site details for SITEID " + sId, e);
        }
       return sHash;
	}
}
