/*
 * Serves the space graphs page as a Struts action. It puts the tab name and organisation details
 * on the request and builds the region stacked bar graph under "r_bargraph". When the graphType
 * parameter names one of four graphs, FDGraphGenerator then draws it into the response using the
 * fixed dimension pair. Exceptions after the tab name is set are logged, and the success forward
 * is still returned.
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

public class ViewGraphAction extends Action {

    private Logger logger = Logger.getLogger(ViewGraphAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        // Set outside the try, so a failure to read this resource string is not caught here.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        try {

            System.out.println("Inside ViewGraphAction>>>>>>>>>>>>>>>>>>>>>>");
            HashMap orgHash = setOrganisationDetails();
            request.setAttribute("OrgDetailsHash", orgHash);

            GraphGenerator.generateRegionStackedBarGraph(request, "r_bargraph");
            // The same two string dimensions, "500" then "300", are passed to whichever graph is
            // drawn.
            String[] graphDim = new String[2];
            graphDim[0] = "500";
            graphDim[1] = "300";

            // A missing or unrecognised graphType draws no extra graph, but the bar graph and
            // organisation details are already on the request.
            String GraphType = request.getParameter("graphType");
            if (GraphType != null) {
                if (GraphType.equals("regionVacancy")) {
                    System.out.println("Before regionVacancy Graph>>>>>>>>>>>>");
                    FDGraphGenerator.getRegionVacancyGraph(request, response, graphDim, "all");
                    System.out.println("AfterregionVacancy Graph>>>>>>>>>>>");
                }
                else if (GraphType.equals("regionArea")) {

                    System.out.println("Before createACCChart For Area>>>>>>>>>>>>");
                    FDGraphGenerator.getRegionAreaGraph(request, response, graphDim, "all");
                    System.out.println("After createACCChart For Area>>>>>>>>>>>>response:::" + response);
                }

                else if (GraphType.equals("siteVacancy")) {
                    // Without a regionId parameter the site graph is asked for with a null region.
                    String rid = null;
                    if (request.getParameter("regionId") != null) {
                        rid = request.getParameter("regionId");
                    }

                    System.out.println("Before siteVacancy Graph>>>>>>>>>>>>");
                    FDGraphGenerator.getSiteVacancyGraph(request, response, graphDim, rid, "all");
                    System.out.println("After siteVacancy Graph>>>>>>>>>>>>response:::" + response);
                }

                else if (GraphType.equals("buildingVacancy")) {
                    // Without a siteId parameter the building graph is asked for with a null site.
                    String sId = null;
                    if (request.getParameter("siteId") != null) {
                        sId = request.getParameter("siteId");
                    }
                    System.out.println("Before createACCChart>>>>>>>>>>>>");
                    FDGraphGenerator.getBuildingVacancyGraph(request, response, graphDim, sId, "all");
                    System.out.println("After createACCChart>>>>>>>>>>>>response:::" + response);
                }

            }

        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while generating space graphs", e);
        }
        return mapping.findForward("success");
    }

    /**
     * Returns the map from FDAssetUtil's getOrganizationDetails. Any exception in this method is
     * ignored, so a failed fetch yields the empty map created above.
     */
    private HashMap setOrganisationDetails() {

        HashMap rHash = new HashMap();
        System.out.println("Inside ShowRegionDetails>>>>>>>>>>>>>>>>>");
        try {
            rHash = FDAssetUtil.getInstance().getOrganizationDetails();
            Long orgID = (Long) rHash.get("orgID");
            long tempOrgID = orgID.longValue();
            String orgName = (String) rHash.get("orgName");
            String orgDescription = (String) rHash.get("orgDesc");

            if (orgDescription.equals("null") || orgDescription.equals("")) {
                orgDescription = "-";
            }

            String orgLocation = (String) rHash.get("orgLocation");
            String orgCity = (String) rHash.get("orgCity");
            String orgState = (String) rHash.get("orgState");
            String orgCountry = (String) rHash.get("orgCountry");
            String orgEmailID = (String) rHash.get("orgEmailID");
            String orgFAX = (String) rHash.get("orgFAX");
            String orgURL = (String) rHash.get("orgURL");
            String orgRes_no = (String) rHash.get("orgRes_no");

        }
        catch (Exception e) {

        }
        return rHash;
    }
}
