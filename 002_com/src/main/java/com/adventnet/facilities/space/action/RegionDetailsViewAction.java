/*
 * Builds the region detail page from the REGIONID request parameter. The region's fields are
 * loaded into a map stored as RegionDetailsHash. A site graph and a size-limited site vacancy
 * graph are then produced, with the vacancy graph sized from the client screen. Any failure while
 * loading details or graphs is logged and the request still forwards to "success", so the view
 * must cope with missing attributes.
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

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RegionDetailsViewAction extends Action {
    /*Log*/
    private Logger logger = Logger.getLogger(RegionDetailsViewAction.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// The tab label is set before the try block, so the header still has its label when later
    	// steps fail.
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));    
        /*Get the RegionID*/
        String rid = request.getParameter("REGIONID");
        
        try {
	        // setRegionDetails never returns null, so the view always gets a map here, possibly
	        // empty.
	        HashMap siteHash = setRegionDetails(rid);  
	        request.setAttribute("RegionDetailsHash", siteHash);
	        
	        GraphGenerator.showSiteGraph(request, "sitegraph", false, /*conectionID*/"Jordan",rid);
	        
	        // The screen size feeds getGraphDimension, and the resulting dimensions size the
	        // vacancy graph. Only the first two entries of each array are read.
	        int[] screenSize = FDGraphGenerator.getClientScreen(request);
	        System.out.println("screenSize>>>>>>>>>>>>>" + screenSize[0] + "::::::::" + screenSize[1]);
	
	        String[] graphDim = FDGraphGenerator.getGraphDimension(screenSize);
	        System.out.println("graphDim>>>>>>>>>>>>>" + graphDim[0] + "::::::::::::::::" + graphDim[1]);
	        
	        System.out.println("Before createACCChart>>>>>>>>>>>>");
	        // The "limited" argument is passed through to the vacancy graph helper, which is given
	        // both the request and the response.
	        FDGraphGenerator.getSiteVacancyGraph(request, response, graphDim, rid, "limited");
	        System.out.println("After createACCChart>>>>>>>>>>>>response:::" + response);
		 }catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load region details or graphs", e);
		 }
        
       // This forward is reached both on success and after any exception caught above.
       return mapping.findForward("success");
    }

    /*set Region Details*/
    private HashMap setRegionDetails(String rid) {
    	// Starts as an empty map, so a failed lookup yields an empty map rather than null.
    	HashMap rHash = new HashMap();
    	System.out.println("Inside ShowRegionDetails>>>>>>>>>>>>>>>>>");
	    try {
		    
			// new Long throws on a null or non-numeric id. The catch then returns whatever rHash
			// holds: the empty map if the lookup never completed, or the fetched map if a later
			// step failed.
			rHash = FDAssetUtil.getInstance().getRegionDetails(new Long(rid));
			
			String rName = (String)rHash.get("RegionName");
			String description = (String)rHash.get("RegionDesc");
			    	
	    	// A description stored as the literal text "null" or as an empty string is replaced by
	    	// "-" in the returned map. For example, a RegionDesc of "" is shown as "-".
	    	if(description.equals("null") || description.equals("")){
				description = "-";
				rHash.put("RegionDesc", description);
			}

	    	} catch(Exception e) {
				logger.log(Level.SEVERE, "Unable to get region details for region " + rid, e);
        }
       return rHash;
	}
}
