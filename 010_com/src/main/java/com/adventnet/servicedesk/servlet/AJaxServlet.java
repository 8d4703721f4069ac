/*
 * Serves the browser's AJAX calls. doPost and doGet each read the "action" parameter and walk a
 * long if/else chain whose branches query or update data through helper singletons, then answer
 * with plain text, XML, HTML list fragments or JSON. A branch either writes and closes the
 * response itself and returns, or leaves its reply in the local value string, which a shared tail
 * prints; when value is still null, the tail redirects to the authorization error page instead.
 * doPost first rebuilds the caller's credentials when the helper reports user id -1, and stops
 * when that fails. The private helpers below build suggestion lists capped at ten entries, user
 * detail payloads and the select queries behind them, each reading the global config cache and the
 * logged-in user's site access.
 */
package com.adventnet.servicedesk.servlet;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Do2XmlConverter;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.OUImporter;
import com.adventnet.servicedesk.asset.discovery.NetworkEntitiesAuditUtil;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.asset.util.ExportImportUtil;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.asset.util.WebRemoteUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.setup.form.VendorDefForm;
import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.setup.util.SoftwareInfoUtil;
import com.adventnet.servicedesk.software.core.SoftwareFactory;
import com.adventnet.servicedesk.software.repository.SoftwareLicenseRepository;
import com.adventnet.servicedesk.software.repository.SoftwareRepository;
import com.adventnet.servicedesk.software.util.CalculateCompliance;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.asset.util.AgentSettingsUtil;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;
import com.calvodex.servicedesk.contract.util.ContractUtil;
import com.calvodex.servicedesk.reports.utils.DefaultReports;
import com.calvodex.servicedesk.reports.utils.WidgetUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.VendorUtil;
import com.adventnet.servicedesk.util.XLSParser;
import com.calvodex.servicedesk.utils.CommonUtil;
import java.io.File;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.servlet.util.AjaxUtil;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.calvodex.servicedesk.common.listview.MickeyListViewUtil;
import com.calvodex.servicedesk.utils.HeaderUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TimeZone;
import javax.servlet.RequestDispatcher;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import java.io.BufferedWriter;
import java.io.StringWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.DBUtilities;
import java.util.HashMap;
import java.util.TreeMap;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * The servlet has no instance fields apart from the static logger, so concurrent requests share
 * nothing held here. What they do share is outside this class: session attributes, the static
 * compliance counter on CalculateCompliance, and whatever state the helper singletons keep between
 * calls.
 */
public class AJaxServlet extends HttpServlet {

    /**
     * A single logger shared by every request thread of this class. Several branches log the
     * action name or the search text at INFO or FINE before they run, which is the main trace of
     * which branch handled a call.
     */
    private static Logger logger = Logger.getLogger(AJaxServlet.class.getName());


    /**
     * Reads action, search and the raw query string once, then tests action against each branch
     * name in turn. Because the tests are chained with else, the first match wins and no other
     * branch runs. Branches that do not return fall through to the tail after the chain, which
     * prints value or redirects. Any exception that escapes a branch lands in the outer catch,
     * which only prints it and sets status 500.
     */
    public void doPost( HttpServletRequest request,HttpServletResponse response) {
        logger.log(Level.INFO, " AJaxServlet's doPost called ... ");
        try {
            String action = request.getParameter("action");
            logger.log(Level.INFO, " AJaxServlet's action = "+action);
            String search = null ;
            // The raw query string is kept for getFromParam in the searchEditors branch, which
            // reads reqName from it rather than from the decoded parameter map.
            String param = request.getQueryString();
            // search starts as the generic "search" parameter. Many suggestion branches below
            // replace it with a field-specific parameter when it is null or empty, and several
            // replace it unconditionally.
            search = request.getParameter("search");

            String value = null;
            // When the helper has no user id for this call it reports -1, and the credentials are
            // rebuilt from the request before any branch runs. If that fails, the session is
            // invalidated and the method returns without writing a body, so the client gets an
            // empty response with the container's default status.
            if(ServiceDeskUtil.getInstance().getUserId() == -1L){
                if(!ServiceDeskUtil.getInstance().reloadCredentials(request)){
                    logger.log(Level.SEVERE, "AjaxFilter - unable to reload user credential - NOT proceeding further");
                    request.getSession().invalidate();
                    return;
                }
            }
            if(action != null && action.trim().equals("getRemoteSites")){
                try{
                    // Writes the remote sites JSON and returns. If building or writing it throws,
                    // the exception is only printed and control leaves the chain for the shared
                    // tail, where value is still null, so the tail's redirect path runs.
                    JSONObject sites = ExportImportUtil.getInstance().getRemoteSites();
                    PrintWriter out = response.getWriter();
                    out.print(sites);
                    out.close();
                    
                    return;
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            else if(action != null && action.trim().equals("showADImportProgress")){
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                String operations = "";
                
                HttpSession httpsession = request.getSession();
                // The progress text is read and removed inside one block synchronized on the
                // session object, so two overlapping polls cannot both receive the same batch: the
                // second one sees null. Only code that also synchronizes on the session while
                // writing ADI_PROGRESS is ordered against this block.
                synchronized (httpsession) {
                    operations = (String)httpsession.getAttribute("ADI_PROGRESS");
                    httpsession.removeAttribute("ADI_PROGRESS");
                }
                
                // Whatever was stored under ADI_PROGRESS becomes the body of the script element.
                // When nothing was stored, operations is null and the body is the text null,
                // because string concatenation renders a null reference that way.
                String scripts ="<script>"+operations+"</script>";
                logger.log(Level.FINE, "showADImportProgress >> SCRIPTS : "+scripts);
                PrintWriter out = response.getWriter();
                out.print(scripts);
                out.close();
            }
            else if ("filterTechnicianBySite".equals(action)) {
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = response.getWriter();
                try {
                    // Without siteId, the localized fetch-error text is written instead of a list.
                    // A non-numeric siteId or technician id throws NumberFormatException, which
                    // the inner catch turns into the same text.
                    if (request.getParameter("siteId") != null) {
                        Long siteId = Long.valueOf(request.getParameter("siteId"));
                        // -2 is mapped to null before the lookup, so for siteId=-2
                        // getAllTechnician receives null rather than a site id. Every other value,
                        // including -1, is passed on as it is.
                        if (siteId == -2L) {
                            siteId = null;
                        }
                        // Ids of technicians already on the page arrive as repeated
                        // alreadyAddedTechnicianIds values. They are parsed to Long so that
                        // contains() in filterTechnicianBySite compares equal values with the Long
                        // keys of the technician table. With no such parameter the list stays null
                        // and no technician is skipped.
                        String tempTechIds[] = request.getParameterValues("alreadyAddedTechnicianIds");
                        List alreadyAddedTechnicians = null;
                        if (tempTechIds != null && tempTechIds.length > 0) {
                            alreadyAddedTechnicians = new ArrayList<Object>(tempTechIds.length);
                            for (int i = 0; i < tempTechIds.length; i++) {
                                alreadyAddedTechnicians.add(Long.valueOf(tempTechIds[i]));
                            }
                        }
                        out.print(filterTechnicianBySite(siteId, alreadyAddedTechnicians));
                    } else {
                        out.print((new SDResourceBundle(request)).getString("sdp.admin.technician.error.fetchtechniciandetails"));
                    }
                } catch (Exception e) {
                    out.print((new SDResourceBundle(request)).getString("sdp.admin.technician.error.fetchtechniciandetails"));
                }
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("calculateSoftwareCompliance")){

                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                
                try{
                	// While the scheduled compliance job is running, this branch recalculates
                	// nothing and answers compliance_running. The counter, the allocations and the
                	// compliance figures are all left as the scheduled job has them.
                	if(ComplianceCalculationUtil.getInstance().isScheduleComplianceRunning()){
                		value = "compliance_running";
                	}
                	else{
                		
                		CalculateCompliance compliance = new CalculateCompliance();
                		// The counter is a static field, so this reset is seen by every request in
                		// the server, including progress polls from other users. The progress
                		// action reads it directly, so clients see 0 from here until the
                		// calculation code moves it on.
                		CalculateCompliance.complianceCalculatedCount = 0;
                		
                		// Boolean.valueOf returns true only for the text true, ignoring case; a
                		// missing parameter gives false. softwareIds can end up null either way:
                		// with allsoftware=true it is never filled, and with false it stays null
                		// when no softwareId values arrive. The suite rule and overall compliance
                		// steps then receive null.
                		Boolean calculateForAllSoftware = Boolean.valueOf(request.getParameter("allsoftware") );
                		Long[] softwareIds = null;
                		
                		if( calculateForAllSoftware == false) {
                		
                			String[] tempSoftwareIds = request.getParameterValues("softwareId");
                			if ( (tempSoftwareIds != null) && tempSoftwareIds.length > 0) {
                				int i=0;
                				softwareIds = new Long[ tempSoftwareIds.length ] ;
                				for( String tempSoftwareId : tempSoftwareIds) {
                					// Long.parseLong throws on a non-numeric id. The catch below
                					// then prints the stack trace and sets the counter to -1, and
                					// none of the three compliance steps runs.
                					softwareIds[i++] = Long.parseLong(tempSoftwareId);
                				}
                			}
                			//Update allocated count details for the specified softwareIds
                			compliance.updateAllocatedDetails(softwareIds);
                		}
                		else {
                			//Update allocated count details for all Software
                			compliance.updateAllocatedDetails(null);
                		}
                				
                		//Apply Suite scan rule for this installed software
                		compliance.applySuiteScanRule(softwareIds);
                		
                		//Calculate overall compliance after apply SuiteScan rules
                		compliance.updateOverallSoftwareCompliance(softwareIds);
                		
                		value = "started";
                	}
                }
                catch(Exception exp){
                    // On failure value is still null, so out.print writes the text null to the
                    // client, while the counter holds -1 for any later progress poll.
                    exp.printStackTrace();
                    CalculateCompliance.complianceCalculatedCount = -1;
                }
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
                return;
                
            }
            else if(action != null && action.trim().equals("getSoftwareSiteCompliance")){
            	
            	// Runs only the per-site compliance update for the given software. Unlike
            	// calculateSoftwareCompliance, this branch does not check whether the scheduled
            	// job is running.
            	response.setContentType("text/plain");
            	response.setCharacterEncoding("UTF-8");
            	// siteCount is parsed before the try, so a missing or non-numeric value throws
            	// straight to the outer catch. That catch sets status 500 and writes nothing, and
            	// the counter is left as it was.
            	Integer siteCount = Integer.valueOf( request.getParameter("siteCount"));
            	
            	try{
            		
            		// The counter is reset even when siteCount is 0 and no work follows, so a poll
            		// right after such a call reads 0.
            		CalculateCompliance.complianceCalculatedCount = 0;
            		
            		Boolean calculateForAllSoftware = Boolean.valueOf(request.getParameter("allsoftware") );
            		Long[] softwareIds = null;
            		
            		if( calculateForAllSoftware == false) {
            		
            			String[] tempSoftwareIds = request.getParameterValues("softwareId");
            			if ( (tempSoftwareIds != null) && tempSoftwareIds.length > 0) {
            				int i=0;
            				softwareIds = new Long[ tempSoftwareIds.length ] ;
            				for( String tempSoftwareId : tempSoftwareIds) {
            					softwareIds[i++] = Long.parseLong(tempSoftwareId);
            				}
            			}
            		}
            		// For a siteCount of 0 or below, the update is skipped, yet the reply below is
            		// still started.
            		if( siteCount > 0){
            			new CalculateCompliance().updateSoftwareComplianceForSite(softwareIds,siteCount);
            		}
            	}
            	catch(Exception exp){
            		exp.printStackTrace();
            		CalculateCompliance.complianceCalculatedCount = -1;
            	}
            	PrintWriter out = response.getWriter();
            	// started is written whether or not the update succeeded. A failure shows only
            	// through the counter, which the catch above sets to -1.
            	out.print("started");
            	out.close();
            	return;
            }
            else if(action != null && action.trim().equals("getSoftwareComplianceProgress")){
            	
            	// Polled by the client during a calculation. It prints compliance_running while
            	// the scheduled job runs; otherwise it prints the raw counter: 0 right after a
            	// reset, -1 after a failure, and whatever value the calculation code has set so
            	// far.
            	response.setContentType("text/plain");
            	response.setCharacterEncoding("UTF-8");
            	
                PrintWriter out = response.getWriter();
                if(ComplianceCalculationUtil.getInstance().isScheduleComplianceRunning()){
                	out.print("compliance_running");
                }
                else{
                	out.print(CalculateCompliance.complianceCalculatedCount);
                }
                out.close();
                return;
                
            }
            else if(action != null && action.trim().equals("getWorkstationScanProgress")){
                // The same consume-once pattern as showADImportProgress, with one session
                // attribute per scan key: for key 7 the attribute read and removed is
                // WS_SCAN_PROGRESS_7. No content type is set in this branch.
                String key = request.getParameter("key");
                logger.log(Level.FINE, "AjaxServlet >> getWorkstationScanProgress key "+key);
                String operations = "";
                HttpSession httpsession = request.getSession();
                synchronized (httpsession) {
                    operations = (String)httpsession.getAttribute("WS_SCAN_PROGRESS_"+key);
                    httpsession.removeAttribute("WS_SCAN_PROGRESS_"+key);
                }
                
                String scripts ="<script>"+operations+"</script>";
                logger.log(Level.FINE, "getWorkstationScanProgress >> SCRIPTS : "+scripts);
                PrintWriter out = response.getWriter();
                out.print(scripts);
                out.close();
            }
            else if(action != null && action.trim().equals("checkReferSite")){

                // Tells an admin whether the chosen site's configuration of the given type is
                // taken from another site. Callers without SDAdmin, SDSiteAdmin or HelpdeskConfig
                // get the text null, because object stays null.
                String siteIDStr = request.getParameter("siteID");
                String configIDStr = request.getParameter("configID");
                int configID = 0;
                Long siteID = null;
                JSONObject object = null;

                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("HelpdeskConfig")){
                    // The text null, in any case, is treated like an absent parameter. configID
                    // then stays 0 and siteID stays null, and either one skips the lookup below.
                    if(configIDStr != null && !"null".equalsIgnoreCase(configIDStr)){
                        configID = Integer.parseInt(configIDStr);
                    }
                    if(siteIDStr != null && !"null".equalsIgnoreCase(siteIDStr)){
                        siteID = Long.parseLong(siteIDStr);
                    }

                    Long choosenSiteID = siteID;
                    boolean isReferredSite = false;
                    // Example: siteID 5 and configID 3 where getReferedSiteID returns 1 give
                    // isReferredSite true. If it returns 5 again, nothing is referred and object
                    // stays null. A siteID of -1 skips the lookup altogether.
                    if(siteID != null && siteID != -1L && configID != 0){
                        siteID = ServiceDeskUtil.getInstance().getReferedSiteID(siteID, configID);
                        // choosenSiteID keeps the requested id. A lookup result of null also
                        // counts as referred, because equals(null) is false; the else branch below
                        // handles that case.
                        if(!choosenSiteID.equals(siteID)){
                            isReferredSite = true;
                        }
                    }
                    if(isReferredSite){
                        String siteName = null;
                        String choosenSiteName = null;
                        String siteStatus = null;
                        if(siteID != null){
                            siteName = ServiceDeskUtil.getInstance().getSiteName(siteID);
                            choosenSiteName = ServiceDeskUtil.getInstance().getSiteName(choosenSiteID);
                            // The referred site is marked InActive when it is missing from the map
                            // returned by getAllSite(true); otherwise no status field is added.
                            siteStatus = ServiceDeskUtil.getInstance().getAllSite(true).get(siteID) == null ? "InActive" : null;
                        }
                        else{
                            // A null referral is reported as site -1, named with the localized
                            // default-setting label, while the chosen site keeps its own name.
                            siteID = -1L;
                            siteName = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.defaultsetting");
                            choosenSiteName = ServiceDeskUtil.getInstance().getSiteName(choosenSiteID);
                        }

                        object = new JSONObject();
                        object.put("CHOOSENSITEID", choosenSiteID);
                        object.put("SITEREFERID", siteID);
                        object.put("CHOOSENSITENAME", choosenSiteName);
                        object.put("SITEREFERNAME", siteName);
                        if(siteStatus != null){
                            object.put("parentSiteStatus", siteStatus);
                        }
                    }
                }
                // The reply is JSON text even though the content type is text/xml. print(Object)
                // writes the text null when object stays null.
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(object);
                out.close();
                return;
            }
            // Start - Getting Software as a suggested value while typing process
            else if(action != null && action.trim().equals("searchSoftware")){
            	logger.log(Level.FINE, " Action : searchSoftware ");
                String searchParameter = null;
                // search is taken from the last enumerated parameter whose name contains
                // item_name_, so the field's suffix does not matter. If several such parameters
                // arrive, which one wins depends on the enumeration order. Without one, the
                // generic search parameter stays in use.
                Enumeration e = request.getParameterNames();
                while (e.hasMoreElements()) {
                	searchParameter = (String) e.nextElement(); 
                	if(searchParameter.indexOf("item_name_") >= 0){
                		search = request.getParameter(searchParameter);	
                	}
                }
                // The no-match marker from getAllMatchingSoftware is replaced by a one-item list
                // holding the encoded typed text, so the list shows what was typed. This branch
                // does not return; the tail prints value.
                value = getAllMatchingSoftware(search);
                if( (value != null) && value.equals("<ul><li></li></ul>") ){
                	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            // End - Getting Software as a suggested value while typing process
            // Start - Getting Products as a suggested value while typing process (based on Selected Product Type)
            else if(action != null && action.trim().equals("searchProduct")){
            	// Like searchSoftware, but a parameter whose name contains unknownItemType_
            	// supplies the product type id that narrows products and services. A non-numeric
            	// value there throws to the outer catch. This branch writes its own reply and
            	// returns.
            	response.setContentType("text/plain");
            	response.setCharacterEncoding("UTF-8");
            	logger.log(Level.FINE, " Action : searchProduct ");
                String searchParameter = null;
                Long productTypeId = null;
                Enumeration e = request.getParameterNames();
                while (e.hasMoreElements()) {
                	searchParameter = (String) e.nextElement(); 
                	if(searchParameter.indexOf("item_name_") >= 0){
                		search = request.getParameter(searchParameter);	
                	}else if(searchParameter.indexOf("unknownItemType_") >= 0){
                		productTypeId = Long.valueOf(request.getParameter(searchParameter));
                	}
                }
                value = getAllMatchingProducts(search, productTypeId);
                if((value != null) && value.equals("<ul><li></li></ul>") ){
                	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
                return;
            }
            // End - Getting Products as a suggested value while typing process
            // Start - Getting Users as a suggested value while typing process
            else if(action != null && action.trim().equals("searchUser") && ServiceDeskUtil.getInstance().isTechnician()){
            	// The isTechnician test is part of this branch's condition. For other users the
            	// action matches no branch in doPost, value stays null and the tail redirects to
            	// the error page.
            	logger.log(Level.FINE, " Action : searchUser ");
                String requestFrom = request.getParameter("requestFrom");
                String siteBasedSearch = request.getParameter("siteBased");
                // With no search text, the last reqName value is used. When reqName is absent as
                // well, indexing the null array throws and the outer catch answers with status
                // 500.
                if (search == null || search.equals("")) {
                	String reqName[] = request.getParameterValues("reqName");
                    search = reqName[reqName.length-1];
                }
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                // Purchase-order and site-based searches go through getAllMatchingUsers, which
                // filters the users list visible to the logged-in user. Other callers use the
                // query built by getMatchingUsers, with requestFrom passed on as the module name.
                if((requestFrom!= null && "purchaseOrder".equals(requestFrom)) || (siteBasedSearch!= null && "true".equals(siteBasedSearch))){
                    value = getAllMatchingUsers(search,request);
                }else {
                	value = getMatchingUsers(search,false, false, requestFrom);
                }
                
                if( (value != null) && value.equals("<ul><li></li></ul>") ){
                  	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            else if(action != null && action.trim().equals("searchUserForSurveyFilter")){
            	// Answers a JSON array of id and text objects, at most 50 of them.
            	// excludeTechnician must be present, because equalsIgnoreCase is called on it
            	// directly; without it the outer catch sets status 500.
            	logger.log(Level.FINE, " Action : searchUserForSurveyFilter ");
            	if (search == null || search.equals("")) {
                	String reqName[] = request.getParameterValues("reqName");
                    search = reqName[reqName.length-1];
                }
            	response.setContentType("application/json");
            	response.setCharacterEncoding("UTF-8");
            	Boolean excludeTechnician = request.getParameter("excludeTechnician").equalsIgnoreCase("true") ? true : false;
            	value = getMatchingUsersForSurveyFilter(search, excludeTechnician).toString();
            }
            else if(action != null && action.trim().equals("searchReportingToUser")){
               
                // Checks the SDAdmin and SDSiteAdmin roles for the current user id. Without either
                // role, value becomes the localized no-permission text, which the tail prints with
                // the container's default content type.
                logger.log(Level.FINE,"checking for userrole to searchreportingtousers access");
                 String[] roles=new String[2];
                                roles[0] = "SDAdmin";
                                roles[1] = "SDSiteAdmin";
                 Long userid=ServiceDeskUtil.getInstance().getUserId();
                                       if(!ServiceDeskUtil.getInstance().isUserContainsRole(roles, userid, false))
                                       {
                                           value = new SDResourceBundle(request).getString("sdp.api.change.get.nopermission");
                                       }
                                       else{                  
                      // Falls back to the last reportingTo value. A missing reportingTo parameter
                      // throws on the null array and ends in the outer catch.
                      if (search == null || search.equals("")) {
                    	  String reqName[] = request.getParameterValues("reportingTo");
                          search = reqName[reqName.length-1];
                      }
                      response.setContentType("text/xml");
                      response.setCharacterEncoding("UTF-8");
                      value = getMatchingReportingToUsers(search);
                      if( (value != null) && value.equals("<ul><li></li></ul>") ){
                        value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                    }
                  }
            }
            // End - Getting Users as a suggested value while typing process
            // Start - Getting OBO (on behave of) users
            else if (action != null && action.trim().equals("searchOBOUser")) {
            	// On-behalf-of suggestions are offered only to requesters, and only while the
            	// RequesterFeatures setting ON_BEHALF_OF_USERFIELD is true. Technicians get the
            	// no-permission text, and every other case gets the disabled text.
            	logger.log(Level.FINE, " Action : searchOBOUser ");
                logger.log(Level.FINE,"checking for userrole to searchOBOUser access");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                String showOBOUserField = "";
                String uType = "";
                
                // If reading the setting or the user type throws, both stay empty strings, which
                // leads to the disabled message below rather than to an exception.
                try{
                    showOBOUserField = GlobalConfigUtil.getInstance().getGlobalConfigValue("ON_BEHALF_OF_USERFIELD", "RequesterFeatures");
                    uType = ServiceDeskUtil.getInstance().getUserType();
                }
                catch(Exception ex){
                    logger.log(Level.FINE, "Error while checking status of OBOUserField");
                        ex.printStackTrace();
                }
                if ("true".equalsIgnoreCase(showOBOUserField) && uType.equalsIgnoreCase("Requester")) {
                    if (search == null || search.equals("")) {
                    	String oboName[] = request.getParameterValues("oboName");
                    	search = oboName[oboName.length-1];
                    }
                    // oboUserSearch true makes getMatchingUsers build its query with
                    // getMatchingOBOUsersSQL, which leaves out technicians and the logged-in user.
                    value = getMatchingUsers(search,false,true);
                    if( (value != null) && value.equals("<ul><li></li></ul>") ){
                    	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                    }
                }
                else if(uType.equalsIgnoreCase("technician")){
                	
                    value = new SDResourceBundle(request).getString("sdp.api.change.get.nopermission");
                }
                else{
                    value = new SDResourceBundle(request).getString("sdp.common.obouser.disabled");
                }
            }
            // End - Getting OBO (on behave of) users
            //Start - Getting Approver Name
            else if(action != null && action.trim().equals("searchEditors")){
            	logger.log(Level.FINE, " Action : searchEditors ");
                if (search == null || search.equals("")) {
                  // Unlike the other searches, the fallback name is read from the raw query string
                  // via getFromParam, so a reqName sent only in a POST body is not found here and
                  // search becomes null.
                  String reqName = (String) getFromParam(param,"reqName");
                  search = reqName;
                }
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                value = getMatchingApprovers(search);
                if( (value != null) && value.equals("<ul><li></li></ul>") ){
                  	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            else if(action != null && action.trim().equals("searchMailId")){
            	// Suggests mail addresses for the recipient fields. A non-empty to parameter wins;
            	// otherwise ccAddress is searched. With neither, lastIndexOf is called on null and
            	// the outer catch sets status 500.
            	logger.log(Level.FINE, " Action : searchMailId ");
            	response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                
                String to = request.getParameter("to");
                if(to != null && !to.equals(""))
                	search = to;
                else{
                	String ccAddress = request.getParameter("ccAddress");
                	search = ccAddress;
                }

                
                logger.log(Level.FINE, " Search for {0} ", search);
                
                // Only the part after the last separator is looked up. A comma is searched first,
                // and a semicolon only when there is no comma. For "ann,bo" the search is "bo";
                // for "ann;cy;de" it is "de".
                int index = search.lastIndexOf(",");
                if(index == -1)
                	index = search.lastIndexOf(";");
                
                // The text after the separator is taken whenever one exists, even when it is
                // empty: for "ann," the search becomes the empty string, which getMatchingMailId
                // answers with the empty-list markup.
                if(index != -1 && index != search.length()){
                	search = search.substring(index + 1, search.length());
                }
                value = getMatchingMailId(search);
                if( (value != null) && value.equals("<ul><li></li></ul>") ){
                  	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            else if ("edit_software_license_type".equals(action)) {

                // Loads one license type with its options for the edit form. Non-admins get an
                // empty reply. Types whose CREATEDBY is null are refused with status 500 and no
                // body, before any option is read.
                if( ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ){

                	Long licenseTypeId = new Long(request.getParameter("licenseTypeId"));
                	DataObject ltypeObj = new SoftwareLicenseRepository().getSoftwareLicenseTypeDetails(licenseTypeId);
                	DataObject loption = new SoftwareUtil().getSoftwareLicenseOptions(licenseTypeId);

                	ArrayList list = null;
                	if(ltypeObj.containsTable("SoftwareLicenseTypes")){
                		Row row =ltypeObj.getRow("SoftwareLicenseTypes");
                		Long createdBy = (Long)row.get("CREATEDBY");
                		if(createdBy == null){
                			response.setStatus(500);
                			response.setContentType("text/html");
                            response.setCharacterEncoding("UTF-8");
                			return;
                		}
                	}
                	// list collects every option id of the type. The step below removes the
                	// options still referenced by some SoftwareLicenses row, leaving the unused
                	// ones.
                	if(loption.containsTable("SoftwareLicenseOptions")){
                		Row row = null;
                		list = new ArrayList();
                		Iterator it = loption.getRows("SoftwareLicenseOptions");
                		while(it.hasNext()){
                			row = (Row)it.next();
                			list.add((Long)row.get("LICENSEOPTIONID"));
                		}
                	}
                	if(list != null){
                		// One query fetches SoftwareLicenses rows filtered on the collected option
                		// ids. Each row found takes its option id out of list, so an id shared by
                		// several licenses is removed on the first row, and later rows find it
                		// already gone.
                		DataObject tmpoptions = DataAccessUtil.getInstance().get("SoftwareLicenses",new Criteria(Column.getColumn("SoftwareLicenses","LICENSEOPTIONID"),(Object[]) (list.toArray()),8));
                		if(tmpoptions.containsTable("SoftwareLicenses")){
                			Row row = null;
                			Iterator it = tmpoptions.getRows("SoftwareLicenses");
                			while(it.hasNext()){
                				row = (Row)it.next();
                				if(list.contains((Long)row.get("LICENSEOPTIONID"))){
                					list.remove(list.indexOf((Long)row.get("LICENSEOPTIONID")));
                				}
                			}
                		}
                	}
                	if(list != null && list.size() > 0){
                		// The header value starts with two commas and ends with one. For unused
                		// options 4 and 7 the loop gives ",,4,7" and the final append gives
                		// ",,4,7,". With no unused options the header is not added.
                		String listValue = ",";
                        for (Object obj : list) {
                        	listValue = listValue + "," + obj;
                		}
                        listValue = listValue + ",";
                        response.addHeader("unusedoptions", listValue);
                	}

                    response.addHeader("licenseTypeId",licenseTypeId.toString());
                    // licensetypeusage is added only when some license uses the type, so its
                    // absence means the type is unused.
                    DataObject tmptypeused = DataAccessUtil.getInstance().get("SoftwareLicenses",new Criteria(Column.getColumn("SoftwareLicenses","LICENSETYPEID"),licenseTypeId,0));
                    if(tmptypeused.containsTable("SoftwareLicenses")){
                    	response.addHeader("licensetypeusage","true");
                    }
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    // The options are merged into the type object so one XML document carries
                    // both. Nothing is written when the type row is missing.
                    ltypeObj.merge(loption);
                    if(ltypeObj.containsTable("SoftwareLicenseTypes")){
                    	 Do2XmlConverter.transform(ltypeObj, response.getOutputStream(),"data", true);
                    }

                }
                return;
            }

            else if("add_additional_field".equals(action)){
                // Creates an additional field from the request and answers the returned Boolean
                // inside a status element, as text/plain.
                Boolean status = new SoftwareUtil().createNewAdditionalField(request);
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print("<status>" + status + "</status>");
                out.close();
                return;
            }

            else if ("add_software_license_type".equals(action)) {

                // Adds or updates a license type for admins. In edit mode a type with null
                // CREATEDBY is refused with status 500 written in the body, unlike
                // edit_software_license_type, which sets the HTTP status.
                String licenseType = request.getParameter("licenseType");

                Long licenseTypeId = -1L;
                if( ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ){
                	
                	if( request.getParameter("licenseTypeId")!=null && "edit".equalsIgnoreCase(request.getParameter("mode"))){
                        licenseTypeId = new Long(request.getParameter("licenseTypeId"));
                        DataObject ltypeObj = new SoftwareLicenseRepository().getSoftwareLicenseTypeDetails(licenseTypeId);
                    	ArrayList list = null;
                    	if(ltypeObj.containsTable("SoftwareLicenseTypes")){
                    		Row row =ltypeObj.getRow("SoftwareLicenseTypes");
                    		Long createdBy = (Long)row.get("CREATEDBY");
                    		if(createdBy == null){
                    			response.setContentType("text/plain");
                                response.setCharacterEncoding("UTF-8");
                                PrintWriter out = response.getWriter();
                               	out.print("<status>500</status>");
                               	out.close();
                    			return;
                    		}
                    	}	
                	}
                	
                    // These three parameters are required. new Long(null) throws
                    // NumberFormatException, which the outer catch turns into status 500.
                    Long swManufacturer = new Long(request.getParameter("swManufacturer"));
                    Long swInstallationType = new Long(request.getParameter("swInstallationType"));
                    Long swComplianceType = new Long(request.getParameter("swComplianceType"));
                    Long userAccessType = null;
                    // A user access type is kept only for compliance type 2, and a non-numeric,
                    // zero or negative value drops to null. For swComplianceType 1 the parameter
                    // is ignored.
                    if(request.getParameter("userAccessType")!=null && !request.getParameter("userAccessType").trim().equals("") && swComplianceType==2L){
                    	try{	userAccessType = new Long(request.getParameter("userAccessType"));}catch(Exception e){ userAccessType = null;}
                        if(userAccessType != null && userAccessType <=0L){
                        	userAccessType = null;
                        }
                    }
                    // The flag parameters count by presence alone, so isFree=false still yields
                    // TRUE.
                    Boolean isPerpetual = request.getParameter("isPerpetual") == null ? Boolean.FALSE : Boolean.TRUE;
                    Boolean isFree = request.getParameter("isFree") == null ? Boolean.FALSE : Boolean.TRUE;
                    Boolean isNodeLocked = request.getParameter("isNodeLocked") == null ? Boolean.FALSE : Boolean.TRUE;
                    String mode = request.getParameter("mode");
                    String[] licenseOptions = request.getParameterValues("swLicenseOption");

                    DataObject dObject = null;

                    // Any mode other than add takes the update path. licenseTypeId there is -1
                    // unless edit mode supplied an id above.
                    if("add".equals(mode)){
                        dObject = new SoftwareUtil().addSoftwareLicenseType(licenseType,swManufacturer,swInstallationType,userAccessType,swComplianceType,isPerpetual,isFree,isNodeLocked,licenseOptions);
                    }else{
                    	dObject = new SoftwareUtil().updateSoftwareLicenseType(licenseTypeId,licenseType,swManufacturer,swInstallationType,userAccessType,swComplianceType,isPerpetual,isFree,isNodeLocked,licenseOptions);                    	
                    }

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    if(dObject.containsTable("SoftwareLicenseTypes")){
                        Do2XmlConverter.transform(dObject, response.getOutputStream(),"data", true);
                    }
                }
                return;
            }
            else if ("add_sw_mfg".equals(action)) {

                // Adds a software manufacturer. swvendor must be numeric, or the outer catch sets
                // status 500. XML is written only when the add returned a SoftwareManufacturer
                // row.
                String swMfgName = request.getParameter("name");
                Long vendor = new Long(request.getParameter("swvendor"));
                String description = request.getParameter("description");

                DataObject dObj = new SoftwareUtil().addSoftwareManufacturer(swMfgName,vendor,description);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if(dObj.containsTable("SoftwareManufacturer")){
                    Do2XmlConverter.transform(dObj, response.getOutputStream(),"data", true);
                }
                return;
            }
            else if ("get_installed_ws".equals(action)) {
                // productId comes from a constructor, so it cannot be null; the test in effect
                // requires a positive id, and other values end with an empty reply.
                Long productId = new Long(request.getParameter("productId"));
                if (productId != null && productId > 0) {

                    Long siteId = new Long(request.getParameter("siteId"));//NO I18N
                    DataObject dObj = null;

                    // For siteId -1 and restricted access, the lookup is widened to the sites the
                    // user is associated with. A user with no sites falls back to the single-id
                    // call with -1.
                    if(siteId == -1L && ServiceDeskUtil.getInstance().isRestrictedAccess()){//NO i18N
                        Map userSites = new SoftwareUtil().getUserSites();
                        if(userSites.size() > 0){
                            // The site ids are copied from the map's keys into an array, in the
                            // map's iteration order, for the array overload of
                            // getInstalledWorkstations.
                            Long[] allSites = new Long[userSites.size()];
                            int i = 0;
                            for(Iterator it = userSites.keySet().iterator();it.hasNext();){
                                allSites[i++] = (Long)it.next();
                            }
                            dObj = new SoftwareUtil().getInstalledWorkstations(productId,allSites);
                        }
                        else{//NO I18N
                            dObj = new SoftwareUtil().getInstalledWorkstations(productId,siteId);
                        }
                    }
                    else{
                    	dObj = new SoftwareUtil().getInstalledWorkstations(productId,siteId);//NO I18N
                    }

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    // XML is sent only when the result has Resources rows; otherwise the body is
                    // empty.
                    if (dObj.containsTable("Resources")) {
                        Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                    }
                }
                return;
            }
            else if ("get_active_ws".equals(action)) {

                // siteId is required and must be numeric. The active workstation list is
                // serialized only when it has SystemInfo rows.
                Long siteId = new Long(request.getParameter("siteId"));
                DataObject dObj = AssetUtil.getInstance().getActiveWorkstationList(siteId);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if (dObj.containsTable("SystemInfo")) {
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                }
                return;
            }
            else if("get_unlicensed_ws".equals(action)){
                // The same shape as get_installed_ws without the site logic: a positive productId
                // is needed, and an empty body comes back when no SystemInfo rows are found.
                Long swId = new Long(request.getParameter("productId"));
                if(swId != null && swId > 0){
                    DataObject dObj = AssetUtil.getInstance().getSoftwareProducts(swId);
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    if(dObj.containsTable("SystemInfo")){
                        Do2XmlConverter.transform(dObj, response.getOutputStream(),"data", true);
                    }
                }
                return;
            }
            else if (("fetchManagedSoftwares".equals(action))){
                // Managed software for one manufacturer. With rows, the DataObject goes out as
                // XML; without, a localized message is wrapped in a data element.
                Long swManufacturer = new Long(request.getParameter("swManufacturer"));

                DataObject dObj = new SoftwareUtil().getAllManagedSoftwaresAsDObject(swManufacturer);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if(dObj.size("SoftwareList") > 0){
                    Do2XmlConverter.transform(dObj, response.getOutputStream(),"data", true);
                    return;
                }else{
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    PrintWriter out = response.getWriter();
                    out.print("<data>"+bnd.getString("sdp.inventory.listview.nosoftwaremessage") + "</data>");
                    out.close();
                    return;
                }
            }
            else if ( ("fetchLicenseTypes".equals(action)) ){

                Long swManufacturer = new Long(request.getParameter("swManufacturer"));
                DataObject dObj = new SoftwareUtil().getSoftwareLicenseType(swManufacturer,null);
                if(dObj.containsTable("SoftwareLicenseTypes")){
                    Row row = null;
                    String i18n = null;
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    // DISPLAYNAME is treated as a resource key. When the bundle throws for it, the
                    // stored text is shown unchanged. Only the in-memory DataObject is updated;
                    // nothing here writes the change back.
                    for(Iterator it = dObj.getRows("SoftwareLicenseTypes") ; it.hasNext();){
                        row = (Row)it.next();
                        try{
                            i18n = bnd.getString((String)row.get("DISPLAYNAME"));                        
                        }catch(Exception e){
                            i18n = (String)row.get("DISPLAYNAME");
                        }
                        row.set("DISPLAYNAME", i18n);
                        dObj.updateRow(row);                        
                    }
                }

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");

                if (dObj.size("SoftwareLicenseTypes") > 0) {                
                    Do2XmlConverter.transform(dObj, response.getOutputStream(),"data", true);
                    return;
                }else{
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    PrintWriter out = response.getWriter();
                    out.print("<data>"+bnd.getString("sdp.admin.swlicensetypes.notypefound") + "</data>");
                    out.close();
                    return;
                }
            }
            else if( ("fetchLicenseOption".equals(action)) ){
                Long licenseTypeId = new Long(request.getParameter("licenseTypeId"));
                DataObject dObj = new SoftwareUtil().getSoftwareLicenseOptions(licenseTypeId);
                DataObject dObjlt = new SoftwareLicenseRepository().getSoftwareLicenseTypeDetails(licenseTypeId);
                // The type details are merged in so the reply carries the type even when it has no
                // options. The not-found message is sent only when both tables are empty.
                dObj.merge(dObjlt);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if (dObj.size("SoftwareLicenseOptions") > 0 || dObj.size("SoftwareLicenseTypes") > 0) {
                    Do2XmlConverter.transform(dObj, response.getOutputStream(),"data", true);
                    return;
                }else{
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    PrintWriter out = response.getWriter();
                    out.print("<data>"+bnd.getString("sdp.admin.swlicenseoptions.notfound") + "</data>");
                    out.close();
                    return;
                }
            }
            else if(("change_as_managed_software".equals(action))){
                // Moves one software to the Managed software type when the caller holds the
                // ModifyInventoryWS permission. The reply is success, the localized access-denied
                // text, or Failure with the localized move message.
                Long swId = new Long(request.getParameter("softwareId"));
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                SDResourceBundle bnd = new SDResourceBundle(request);
                try{
                	if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")){
                		new SoftwareFactory().updateSoftwareType(new SoftwareRepository().getSoftwareTypeId("Managed"),new Long[]{swId});
                		out.print("success");
                	}else{
                		out.print(bnd.getString("sdp.robo.messages.accessdenied"));
                	}
                }catch(Exception exp){
                    exp.printStackTrace();
                    out.print("Failure : "+ bnd.getString("sdp.inventory.softwareAction.moveFailMsg") );
                }
                out.close();
                return;
            }
            else if(("delete_license_types".equals(action))){
                // Deletes license types for admins. Every id is checked first, and one type with
                // null CREATEDBY stops the request with status 500 before anything is deleted.
                String[] licenseTypeIds = request.getParameterValues("licenseTypeId");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if( ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ){
	                SDResourceBundle bnd = new SDResourceBundle(request);
	                if(licenseTypeIds != null && licenseTypeIds.length > 0){
	                	for(int i=0;i<licenseTypeIds.length;i++){
	                		DataObject ltypeObj = new SoftwareLicenseRepository().getSoftwareLicenseTypeDetails(Long.valueOf(licenseTypeIds[i]));
	                		if(ltypeObj.containsTable("SoftwareLicenseTypes")){
	                			Row row =ltypeObj.getRow("SoftwareLicenseTypes");
	                			Long createdBy = (Long)row.get("CREATEDBY");
	                			if(createdBy == null){
	                				response.setStatus(500);
	                				response.setContentType("text/html");
	                				response.setCharacterEncoding("UTF-8");
	                				return;
	                			}
	                		}
	                	}
	                	PrintWriter out = response.getWriter();
	                	out.print("<data>");
	                	try{
	                		// All ids are deleted in one call. On failure the XML carries status
	                		// 400 and a localized message. Non-admins and requests without ids get
	                		// an empty body.
	                		new SoftwareUtil().deleteLicenseTypes(licenseTypeIds);
	                		out.print("<status>"+200+"</status>");
	                	}catch(Exception ex){
	                		out.print("<status>"+400+"</status>");
	                		out.print("<message>"+bnd.getString("sdp.admin.software.licensetype.deleteltype")+"</message>");
	                	}
	                	out.print("</data>");
	                    out.close();
	                    return;
	                } 
                }               
                return;
            }
            else if("update_software_desc".equals(action)){

            	// Writes the description of one SoftwareList row directly, with an update query
            	// keyed on SOFTWAREID. The reply is success, or Failure followed by the exception
            	// message.
            	Long swId = new Long(request.getParameter("swId"));
                String desc = request.getParameter("description");

                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                try{
                    UpdateQuery uquery =  new UpdateQueryImpl("SoftwareList");
                    uquery.setCriteria(new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),swId,0));
                    uquery.setUpdateColumn("DESCRIPTION", desc );
                    ResourcesUtil.getInstance().update(uquery);
                    out.print("success");
                }catch(Exception e){
                    e.printStackTrace();
                    out.print("Failure : "+ e.getMessage() );
                }
                out.close();
            	return;
            }
            else if ("get_site_associated_dept".equals(action) || "select_site_associated_dept".equals(action)) {

                // Both actions return the sites of one department. This transform call passes an
                // explicit UTF-8 encoding, and nothing is written when the DataObject is null or
                // empty.
                Long dept_id = new Long(request.getParameter("deptid"));
                DataObject dObj = AssetUtil.getInstance().getSitesDataObject(dept_id);
                if (dObj != null && !dObj.isEmpty()) {

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true,null,true,"UTF-8");
                }
                return;
            }
            else if ("fetchCIType".equals(action)){
                // Answers the CI type id for a product id, or 0 when there is none.
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                Long ciTypeId=CMDBUtil.getInstance().getCITypeIdForComponent(new Long(request.getParameter("productId")));
                if(ciTypeId!=null){
                    out.print(ciTypeId);
                }
                else{
                    out.print("0");
                }
                out.close();
                return;
            }
            else if ("isAssetCIType".equals(action)){
                // Answers yes or no according to CMDBUtil.isAsset for the given CI type id.
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                if(CMDBUtil.getInstance().isAsset(new Long(request.getParameter("ciTypeId")))){
                    out.print("yes");
                }
                else{
                    out.print("no");
                }
                out.close();
                return;
            }
            else if ("select_site_associated_asset".equals(action)) {

                // The sites of one asset, serialized only when the DataObject is not empty.
                Long asset_id = new Long(request.getParameter("assetid"));
                DataObject dObj = AssetUtil.getInstance().getSitesDataObjectForAsset(asset_id);
                if (dObj != null && !dObj.isEmpty()) {

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                }
                return;
            }
            else if("get_associated_site_users".equals(action)){

                Long siteId = null;
                // A blank siteId means no site filter is passed. The null branch below casts null
                // to Long[] so the same array form of getSiteUsersList is used in both branches.
                if( request.getParameter("siteId")!=null && !"".equals(request.getParameter("siteId"))){
                	siteId = new Long(request.getParameter("siteId"));
                }
                DataObject dObj = null;
                if(siteId != null){
                	dObj = AssetUtil.getInstance().getSiteUsersList(new Long[] {siteId});
                }else{
                	dObj = AssetUtil.getInstance().getSiteUsersList((Long[])null);
                }
                if (dObj != null && !dObj.isEmpty()) {

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                }
                return;
            }
            else if("get_associated_site_assets".equals(action)){

                // The asset list is built for the sites associated with the logged-in user.
                // ignoreAssetId removes one asset from it, and a non-numeric ignoreAssetId is
                // treated as absent.
                Long siteId = null;
                if( request.getParameter("siteId")!=null && !"".equals(request.getParameter("siteId"))){
                    siteId = new Long(request.getParameter("siteId"));
                }
                Long ignoreAsset = null;
                if( request.getParameter("ignoreAssetId")!=null && !request.getParameter("ignoreAssetId").trim().equals("")){
                    try{	ignoreAsset = new Long(request.getParameter("ignoreAssetId"));}catch(Exception e){}
                }

                Object[] sites = ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getLoggedInUserID(request)).toArray();
                DataObject dObj = AssetUtil.getInstance().getSiteAssetList(sites, ignoreAsset);
                if (dObj != null && !dObj.isEmpty()) {

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                }
                return;
            }
            else if ("get_associated_site_depts".equals(action)) {
            	// Without siteId, sites stays null and the department list is fetched with a null
            	// array.
            	Long sites[] = null;
                if( request.getParameter("siteId") != null){
                    Long siteId = new Long(request.getParameter("siteId"));
                    sites = new Long[]{siteId};
                }
                DataObject dObj = AssetUtil.getInstance().getSiteDeptList(sites);
                if (dObj != null && !dObj.isEmpty()) {
                	Iterator it = dObj.getRows("DepartmentDefinition");
                	String deptName = ""; 
                	while(it.hasNext()){
                		Row row = (Row)it.next();
                		deptName = (String)row.get("DEPTNAME");
                		// Departments with a non-zero site get the site name appended, so "Sales"
                		// in site 4 named North becomes "Sales, North". A SITEID of 0 or null
                		// leaves the name unchanged. The change stays in the in-memory DataObject
                		// used for the XML.
                		if(row.get("SITEID")!=null &&  (((Long)row.get("SITEID")).longValue())!=( 0L)){
                			deptName = deptName + ", " + ServiceDeskUtil.getInstance().getSiteName((Long)row.get("SITEID")) ;
                		}
                		row.set("DEPTNAME", deptName);
                		dObj.updateRow(row);
                	}
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                }
                return;
            }
            else if ("get_associated_user_dept".equals(action)) {

                // userId is required; siteId is optional and passed as null when blank. An empty
                // DataObject gives an empty body.
                Long userId = new Long(request.getParameter("userId"));
                Long siteId = null;
                if( request.getParameter("siteId")!=null && !"".equals(request.getParameter("siteId"))){
                    siteId = new Long(request.getParameter("siteId"));
                }
                DataObject dObj = AssetUtil.getInstance().getUserDepartment(userId,siteId);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if (!dObj.isEmpty()) {
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true,null,true,"UTF-8");
                }
                return;
            }
            else if ("get_associated_dept_users".equals(action)) {

                // The users of one department as seen by the logged-in user, optionally narrowed
                // to one site.
                Long dept_id = new Long(request.getParameter("deptId"));
                Long siteId = null;
                if( request.getParameter("siteId")!=null && !"".equals(request.getParameter("siteId"))){
                    siteId = new Long(request.getParameter("siteId"));
                }
                DataObject dObj = AssetUtil.getInstance().getUsersList(ServiceDeskUtil.getInstance().getLoggedInUserID(request),siteId,dept_id);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if (!dObj.isEmpty()) {
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true);
                }
                return;
            }

            else if(("get_unlicensed_sw_installations".equals(action))||("search_user_or_workstation".equals(action))){

                // Finds installations or users that lack a license for the given software,
                // optionally narrowed by department, site and searchText. licenseID is required,
                // and department and site, when present, must be numeric.
                DataObject dObj = null;
                Long swId = null;
                Long siteId = null;
                Long deptId = request.getParameter("department")==null?null:(new Long(request.getParameter("department")));
                Long licenseID = new Long(request.getParameter("licenseID"));
                SDResourceBundle bnd = new SDResourceBundle(request);
                if(request.getParameter("site")!=null)
                {
                	siteId = new Long(request.getParameter("site"));
                }
                // A swId request first checks whether the software is server software for the
                // serverSWProduct product; such software is refused with a localized message.
                // serverSWProduct therefore must be sent and numeric whenever swId is.
                if(request.getParameter("swId")!=null){
                  	if(new SoftwareUtil().isServerSoftware(new Long(request.getParameter("swId")),new Long(request.getParameter("serverSWProduct")))){
                  		PrintWriter out = response.getWriter();
                      	out.print("<data>"+bnd.getString("sdp.software.CALDetails.ServerSoftware.notAllowed.search") + "</data>");
                      	out.close();
                      	return;
                  	}
                	swId = new Long(request.getParameter("swId"));

                    if( request.getParameter("licenseOption")!=null && swId!=null ){
                        Long licenseOption = new Long(request.getParameter("licenseOption"));

                        // The license option name decides the kind of list: Per Seat - User lists
                        // unlicensed users, and any other option lists unlicensed installations,
                        // as does a request without licenseOption.
                        if( "Per Seat - User".equals( new SoftwareUtil().getLicenseOptionName(licenseOption) )){
                            dObj = new SoftwareUtil().getUnLicensedUsers(swId,deptId,siteId,licenseID,request.getParameter("searchText"));
                        }
                        else{
                            dObj = new SoftwareUtil().getUnLicensedInstallations(swId,deptId,siteId,licenseID,request.getParameter("searchText"));
                        }
                    }
                    else if(swId !=null){
                        dObj = new SoftwareUtil().getUnLicensedInstallations(swId,deptId,siteId,licenseID,request.getParameter("searchText"));
                    }
                }
                else if(request.getParameter("compId")!=null){
                    // Without swId, compId is a component id mapped to its software id. If no
                    // software is found, dObj stays null and the no-data message follows.
                    swId = new SoftwareUtil().getSoftwareId(new Long(request.getParameter("compId")));
                    if(swId !=null){
                        dObj = new SoftwareUtil().getUnLicensedInstallations(swId,deptId,siteId,licenseID,request.getParameter("searchText"));
                    }
                }

                if (dObj != null && !dObj.isEmpty()){

                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    // The result counts only when it holds AaaUser or Resources rows; otherwise
                    // the same no-data message is written as for an empty result.
                    if( !dObj.containsTable("AaaUser") && !dObj.containsTable("Resources")){
                        PrintWriter out = response.getWriter();
                        out.print("<data>"+bnd.getString("sdp.inventory.addNewSWLicense.filter.nodatafoundmsg") + "</data>");
                        out.close();
                        return;
                    }
                    Do2XmlConverter.transform(dObj, response.getOutputStream(), "data", true,null,false,"UTF-8");
                    return;
                }
                else{
                    PrintWriter out = response.getWriter();
                    out.print("<data>"+bnd.getString("sdp.inventory.addNewSWLicense.filter.nodatafoundmsg") + "</data>");
                    out.close();
                    return;
                }
            }

            else if ("get_contractType_details".equals(action)) {
              
              // A blank, null or "null" id is passed to getcontractTypeDetails as null. The result
              // is serialized without an emptiness check.
              String contractTypeId = request.getParameter("contractTypeId");
              Long contractTypeIdLong = null;
              if(!"".equals(contractTypeId) && contractTypeId!=null && !"null".equals(contractTypeId)){
                 contractTypeIdLong = Long.parseLong(contractTypeId);
              }

              DataObject data = ContractUtil.getInstance().getcontractTypeDetails(contractTypeIdLong);

              response.setContentType("text/xml");
              response.setCharacterEncoding("UTF-8");
              Do2XmlConverter.transform(data, response.getOutputStream(), "data", true);
              return;
            }
            else if ("fetchComponentIdForName".equals(action)) {

                // Prints the component id for a name. A name with no component prints the text
                // null.
                Long componentId =CommonAssetUtil.getInstance().getComponentID(request.getParameter("componentName"));

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(componentId);
                out.close();
                return;
            }
            else if ("fetchComponentTypeDetails".equals(action)) {

                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                String componenType = AssetUtil.getInstance().getResourceTypeForComponentTypeId( new Long(request.getParameter("componentTypeId")));
                out.print(componenType);
                out.close();
                return;
            }

            else if ("fetchDepreciation".equals(action)) {
                // componentId wins when it is non-blank and not the text null; otherwise the
                // component is looked up by componentName.
                Long compId ;
                if( (request.getParameter("componentId")!=null) && (!request.getParameter("componentId").trim().equals("")) && (!request.getParameter("componentId").equals("null"))){
                    compId = new Long(request.getParameter("componentId"));
                }
                else{
                    compId =  CommonAssetUtil.getInstance().getComponentID(request.getParameter("componentName"));
                }

                DataObject data = AssetUtil.getInstance().getProductDetails(compId);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
				
				Do2XmlConverter.transform(data, response.getOutputStream(),"data", true);
				return;
            }
			
			
			else if ("fetchVendorDetails".equals(action)) {
                // DepreciationUtil builds the XML text itself, and it is written out unchanged.
                String vendorString = new DepreciationUtil().getXMLResponseOfCompVendorList( new Long(request.getParameter("componentId")));
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(vendorString);
                out.close();
                return;
            }
            else if ("fetchProductDepreciation".equals(action)) {

                // ciId means different things depending on isFrom. From addNewAssetPage, a
                // non-numeric ciId such as Laptop is a product name and a numeric one such as 42
                // is a component id. From anywhere else ciId is a CI id mapped to its component. A
                // missing isFrom throws on trim() and ends in the outer catch.
                DataObject data = null;
                if (!StringUtil.isNumeric(request.getParameter("ciId")) && request.getParameter("isFrom").trim().equals("addNewAssetPage")) {
                    Long componentID = CommonAssetUtil.getInstance().getComponentID(request.getParameter("ciId"));
                    data = AssetUtil.getInstance().getProductDetails(componentID);
                } else if (request.getParameter("isFrom").trim().equals("addNewAssetPage")) {
                    data = AssetUtil.getInstance().getProductDetails(new Long(request.getParameter("ciId")));
                } else {
                    data = AssetUtil.getInstance().getProductDetails(new DepreciationUtil().getComponentId(new Long(request.getParameter("ciId"))));
                }

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                Do2XmlConverter.transform(data, response.getOutputStream(),"data", true);
                return;
            }
            else if ("fetchResourceDepreciation".equals(action)) {
            
                DataObject data = new DepreciationUtil().getResourceDepreciationInfo(new Long(request.getParameter("ciId")));
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                Do2XmlConverter.transform(data, response.getOutputStream(),"data", true);
                return;
            }
            else if ("fetchVendorCurrency".equals(action)) {
                // The vendor currency JSON is written under text/xml. vendorId must be numeric.
                JSONObject currencyDetails = new CurrencyUtil().getVendorCurrencyInfo(new Long(request.getParameter("vendorId")));
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(currencyDetails);
                out.close();
                return;
            }
            else if ("fetchAssociatedExchangeRate".equals(action)){
                // Prints the exchange rate for a currency code. A null result prints the text
                // null, since print(Object) renders null that way.
                Double exchangeRate = new CurrencyUtil().getAssociatedExchangeRate(new String(request.getParameter("currencyCode")));
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(exchangeRate);
                out.close();
                return;
            }
            else if ("fetchBaseCurrency".equals(action)) {
            	
                JSONObject baseCurrencyJson = new CurrencyUtil().getBaseCurrencyJson();
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(baseCurrencyJson);
                out.close();
                return;
            }
            else if ("add_new_vendor".equals(action)) {
            	// Without the AddingNewVendor permission this branch writes nothing and value
            	// stays null, so the tail redirects to the error page.
            	if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "AddingNewVendor")) {
                
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print("<result>");
                try{
                    String vendor = request.getParameter("vendorName");
                    String vendorCurrencyID = request.getParameter("vendorCurrency")  ;

                    // When the client chose another currency, it is first registered as a frequent
                    // currency with its symbol and exchange rate. A non-numeric rate throws and is
                    // reported as the generic vendor error.
                    if ("otherCurrencyDiv".equals(request.getParameter("currencyDiv"))) {
                        new CurrencyUtil().addNewFrequentCurrency(Long.valueOf(vendorCurrencyID), request.getParameter("currencySymbol"), Double.valueOf(request.getParameter("currencyExchangeRate")));
                    }

                    String door = request.getParameter("doorNo");
                    String street = request.getParameter("street");
                    String landmark = request.getParameter("landMark");
                    String city = request.getParameter("city");
                    String pcode = request.getParameter("postalCode");
                    String state = request.getParameter("state");
                    String country = request.getParameter("country");
                    String contactPerson = request.getParameter("contactPerson");
                    String phone = request.getParameter("phone");
                    String fax = request.getParameter("fax");
                    String emailId = request.getParameter("email");

                    // Only non-null parameters are copied into the form, so absent fields keep the
                    // form's defaults. The description is set to empty.
                    VendorDefForm vendorForm = new VendorDefForm();
                    if(vendor!=null){ vendorForm.setOrganizationName(vendor); }if(vendorCurrencyID!= null) {vendorForm.setVendorCurrency(vendorCurrencyID);}
                    if(door!=null){ vendorForm.setDoorNumber(door); }
                    if(street!=null){ vendorForm.setStreet(street); }
                    if(landmark!=null){ vendorForm.setLandmark(landmark); }
                    if(city!=null){ vendorForm.setCity(city); }
                    if(pcode!=null){ vendorForm.setPostalCode(pcode); }
                    if(state!=null){ vendorForm.setState(state); }
                    if(country!=null){ vendorForm.setCountry(country); }
                    if(emailId!=null){ vendorForm.setOrganizationEmail(emailId); }
                    if(phone!=null){ vendorForm.setOrganizationPhone(phone); }
                    if(fax!=null){ vendorForm.setOrganizationFax(fax); }
                    if(contactPerson!=null){ vendorForm.setContactPerson(contactPerson); }
                    vendorForm.setOrganizationDesc( "" );
                   
                    // The success tags need an SDOrganization row in the result. Without one the
                    // reply is an empty result element with no status.
                    DataObject vendorObj = VendorUtil.getInstance().addVendorInfo(vendorForm);

                    if(vendorObj.containsTable("SDOrganization")){
                        Row orgRow = vendorObj.getFirstRow("SDOrganization");
                        out.print("<status>200</status>");
                        out.print("<org_id>"+orgRow.get("ORG_ID")+"</org_id>");
                        value = (String)orgRow.get("NAME");
                        // & is escaped first, so that the &lt; and &gt; added by the next two
                        // lines are not escaped again. "R&D <x>" becomes "R&amp;D &lt;x&gt;".
                        value = value.replaceAll("&", "&amp;");
                        value = value.replaceAll("<", "&lt;");
                        value = value.replaceAll(">", "&gt;");
                        out.print("<org_name>"+value+"</org_name>");
                    }
                }
                catch(Exception ex){
                    
                    ex.printStackTrace();
                    String message = ex.getMessage();
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    // An insert failure is reported as the vendor-exists message by finding that
                    // text inside the exception message; other failures get the generic error.
                    if(message != null && message.indexOf("Exception occured while inserting rows") >= 0){
                        message = bnd.getString("sdp.purchase.newvendor.exists");
                    }
                    else{
                        message = bnd.getString("sdp.purchase.newvendor.errmsg");
                    }
                    out.print("<status>500</status>");
                    out.print("<error>"+message+"</error>");
                }
                out.print("</result>");
                out.close();
                return;
            	}
            }
            else if ("get_swtype_details".equals(action)) {
                
                String swtypeid = request.getParameter("swtypeid");
                
                DataObject data = new SoftwareInfoUtil().getSwTypeDetails(swtypeid);

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                Do2XmlConverter.transform(data, response.getOutputStream(), "data", true);
                return;
            }
            else if ("get_swcategory_details".equals(action)) {
                
                String swcategoryid = request.getParameter("swcategoryid");
                
                DataObject data = new SoftwareInfoUtil().getSWCategoryDetails(swcategoryid);

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                Do2XmlConverter.transform(data, response.getOutputStream(), "data", true);
                return;
            }
            else if ("loadOUsTree".equals(action)) {
                
                // Loads the OU tree of a domain. The server, login name and password come from
                // three tables of the domain info, and a missing table leaves that value empty.
                // The importer's result is printed by the tail.
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                String domainName = request.getParameter("domainName");
                boolean isRefresh = Boolean.valueOf(request.getParameter("isRefresh"));
                String objectType = request.getParameter("objectType");

                String serverName = "";
                String userName = "";
                String userPassword = "";
                DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);
                if( !dObject.isEmpty() ){
                    if(dObject.containsTable("SDActiveDirectoryInfo")){
                        Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                        serverName = (String)row.get("SERVER_NAME");
                    }
                    if(dObject.containsTable("DomainLoginInfo")){
                        Row row = dObject.getFirstRow("DomainLoginInfo");
                        userName = (String)row.get("DOMAINLOGINNAME");
                    }
                    if(dObject.containsTable("PasswordInfo")){
                        Row row = dObject.getFirstRow("PasswordInfo");
                        userPassword = (String)row.get("DOMAINPASSWORD");
                    }
                }
                OUImporter ouImporter = new OUImporter(domainName,serverName,userName,userPassword,objectType,isRefresh);
                value = ouImporter.startOUImport();
            }
            else if (("getAgentDetails").equals(action)) {
                // getAgentDetails's text becomes value under text/xml and is printed by the tail.
                logger.log(Level.INFO, " Action : getAgentDetails ");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                value = AgentUtil.getInstance().getAgentDetails();
            }
            else if (action.equalsIgnoreCase("hideAgentUpgradeMsg")) {
                // This branch's test is the first in the chain that calls a method on action
                // itself. A request without action fails every test above and throws here, so it
                // gets status 500 from the outer catch.
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = response.getWriter();
                try{
                    AssetUtil.getInstance().hideAgentUpgradeMsgForCurrentUser();
                    out.print("success");
                }
                catch(Exception e){
                    e.printStackTrace();
                    out.print("Failure : "+ e.getMessage() );
                }
                out.close();
                return;
            } else if (action.equalsIgnoreCase("hideAgenthttpsModeMsg")) {
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = response.getWriter();
                try {
                    AssetUtil.getInstance().hideAgenthttpsMsgForCurrentUser();
                    out.print("success");
                } catch (Exception e) {
                    e.printStackTrace();
                    out.print("Failure : " + e.getMessage());
                }
                out.close();
                return;
            }
            else if((action != null) && (action.trim().equals("searchTech"))){
            	// Technician suggestions: isForTech true makes getMatchingUsers add the technician
            	// joins and the ACTIVE portal status filter.
            	logger.log(Level.FINE, " Action : searchTech ");
                if (search == null || search.equals("")) {
                  String techName = (String) request.getParameter("techName");
                  search = techName;
                }
                logger.log(Level.INFO, " Search for {0} ", search);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                value = getMatchingUsers(search,true, false);
                if( (value != null) && value.equals("<ul><li></li></ul>") ){
                  	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            else if(action != null && action.trim().equals("get_allCITypes")){
            	// The criteria on TYPENAME with Base Element is passed to getAllCITypesDO, and the
            	// result is serialized without an emptiness check.
            	logger.log(Level.FINE, " Action : get_allCITypes ");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                Criteria baseEleCr = new Criteria(Column.getColumn("CIType", "TYPENAME"),"Base Element",1);
                DataObject data = CMDBUtil.getInstance().getAllCITypesDO(baseEleCr);
                Do2XmlConverter.transform(data, response.getOutputStream(), "data", true);
                return;
            }
            else if(action != null && action.trim().equals("get_associated_deptsite_users")){
            	logger.log(Level.FINE, " Action : get_associated_deptsite_users ");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                Object sites[] = null;
                Map keyMap = null;
                // Restricted users get their own site map, whose keys become the site list. Others
                // pass null for both, and setDepartmentWithSites then loads the site map itself.
                if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
                    keyMap = AssetUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getLoggedInUserID(request));
                    sites = keyMap.keySet().toArray();
                   
                }
                DataObject data = AssetUtil.getInstance().getSiteDeptList(sites);
                logger.log(Level.INFO, ": data dept {0} {1}", new Object[]{data, sites});
                if (!data.isEmpty()) {
                  // setDepartmentWithSites writes and closes the response. An empty department
                  // list leaves the body empty.
                  setDepartmentWithSites(data, keyMap, response);
                }
                return;
            }
            else if(action != null && action.trim().equals("get_associated_region_users")){
            	// The regions of the logged-in user, serialized when not empty.
            	logger.log(Level.FINE, " Action : get_associated_region_users ");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                DataObject data = AssetUtil.getInstance().getUserRegionsAsDo(ServiceDeskUtil.getInstance().getLoggedInUserID(request));
                logger.log(Level.INFO, ": Data Region{0}", new Object[]{data});
                if (!data.isEmpty()) {
                    Do2XmlConverter.transform(data, response.getOutputStream(), "data", true);
                }
                return;
            }
            else if(action != null && action.trim().equals("get_associated_sites_users")){
            	// The sites of the logged-in user for the Assets module, serialized without an
            	// emptiness check.
            	logger.log(Level.FINE, " Action : get_associated_sites_users ");
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                DataObject data = ServiceDeskUtil.getInstance().getUserSitesAsDo(ServiceDeskUtil.getInstance().getLoggedInUserID(request),"Assets");
                Do2XmlConverter.transform(data, response.getOutputStream(), "data", true);
                return;
            }
            else if((action != null) && (action.trim().equals("searchWSForSWIns"))){
            	// Suggests workstations that do not yet have a given software. The software id
            	// arrives in the swName parameter and must be numeric.
            	logger.log(Level.FINE, " Action : searchWSForSWIns ");
                if (search == null || search.equals("")) {
                  String wsName = (String) request.getParameter("wsName");
                  search = wsName;
                }
                logger.log(Level.INFO, " Search for {0} ", search);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                String swId = request.getParameter("swName");
                logger.log(Level.INFO, ": swId {0}", new Object[]{swId});
                value = getMatchingWorkstation(search, new Long(swId));
                if( (value != null) && value.equals("<ul><li></li></ul>") ){
                  	value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            else if((action != null) && (action.trim().equals("getWOListViewCount"))){
                // Counts rows from the SelectQuery kept in the session under
                // WOLISTVIEW_COUNT_QUERY. That object is changed in place: its select, sort and
                // group-by columns are removed and a count column is added, so later readers of
                // the attribute see the count query. A missing attribute throws and ends in status
                // 500.
                String countValue = "false";
                HttpSession httpsession = request.getSession();
                SelectQuery countSql = (SelectQuery) httpsession.getAttribute("WOLISTVIEW_COUNT_QUERY");
                logger.log(Level.INFO, "countSql : "+countSql);
                List tableList = countSql.getTableList();
                Column countCol = null;
                // The count column follows the first matching table: WORKORDER counts
                // wo.WORKORDERID and AaaUserContactInfo counts AaaUser.USER_ID. When neither table
                // is in the query, countCol stays null and setColumnAlias throws.
                for(int i=0; i<tableList.size(); i++){
                    Table sqlTable = (Table)tableList.get(i);
                    if(sqlTable.getTableName().equalsIgnoreCase("WORKORDER")){
                        countCol = new Column("wo", "WORKORDERID").count();
                        break;
                    }
                    else if(sqlTable.getTableName().equalsIgnoreCase("AaaUserContactInfo")){
                        countCol = Column.getColumn("AaaUser", "USER_ID").count();
                        break;
                    }
                }
              
                List selectColumns= countSql.getSelectColumns();
                // Removal runs from the last index down, so each remove leaves the indexes still
                // to be visited unchanged. A forward loop would skip entries as the list shifts.
                for(int i=selectColumns.size()-1;i>=0;i--){
                    countSql.removeSelectColumn(i);
                }
                List sortColumns= countSql.getSortColumns();
                for(int i=sortColumns.size()-1;i>=0;i--){
                    countSql.removeSortColumn(i);
                }
              
                List groupByColumns = countSql.getGroupByColumns();
                for(int i=groupByColumns.size()-1;i>=0;i--){
                    countSql.removeGroupByColumn(i);
                }
                countCol.setColumnAlias("Count");
                countSql.addSelectColumn(countCol);
                countSql.setRange(new Range(1, 0));
              
                logger.log(Level.INFO, "countSql : " + RelationalAPI.getInstance().getSelectSQL(countSql));
                CVTableModel model = getTableModel(countSql);
                Integer totalCount = 0;
                if(model!=null){
                    // The count is read from the first cell of the model. A null model keeps 0.
                    totalCount = (Integer) model.getValueAt(0, 0);
                }
                countValue = Integer.toString(totalCount);
                logger.log(Level.INFO, "getWOListViewCount : "+countValue);
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(countValue);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("getDefaultReportQuery")){
                // Returns the SQL text that DefaultReports builds for the report id and date
                // range, as plain text.
                String reportID = request.getParameter("reportID");
                DefaultReports reportObject = new DefaultReports();
                String fromDate = request.getParameter("fromDate");
                String toDate = request.getParameter("toDate");
                String sqlString = reportObject.processReportRequest(reportID, fromDate, toDate);
              
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(sqlString);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("fetchWSNameForServiceTag")){
                // Answers the workstation name POUtil finds for a service tag, printed as given,
                // so a null result prints null.
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                String scannedWSName = new POUtil().fetchValidWsNameForServiceTag(request.getParameter("ser_Tag"));

                out.print(scannedWSName);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("fetchSerTagForScanWS")) {
            		response.setContentType("text/plain");
            		response.setCharacterEncoding("UTF-8");
            		PrintWriter out = response.getWriter();
            		String ser_Tag = new POUtil().getSerTagForWSName(request.getParameter("scan_wsName"));
            		out.print(ser_Tag);
            		out.close();
            		return;
            	}
            else if(action != null && action.trim().equals("serTagCheckForReceive")){
                // Service tags are checked for duplicates; the ones found are printed with
                // Vector's toString, for example [T1, T2]. None gives an empty body.
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                String str = "";
                Vector duplicateSerTags = new POUtil().getAllDuplicateSerTags(request.getParameter("serTags"));
                if(duplicateSerTags.size() > 0){
                    str = duplicateSerTags.toString();
                }
                
                out.print(str);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("checkInactiveServices")){
                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                String str = "";
                ArrayList<String> inactiveServicesName = VendorServicesUtil.getInstance().getAllInActiveServices(request.getParameterValues("serviceNames"));
                if(inactiveServicesName != null && inactiveServicesName.size() > 0){
                    // The regex strips whitespace and square brackets from the list text, so
                    // [Mail, Web Host] becomes "Mail,WebHost": spaces inside names are removed as
                    // well.
                    str = inactiveServicesName.toString().replaceAll("[\\s\\[\\]]","");
                }
                
                out.print(str);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("rdsConnection")){
                // Marks the RdsSummary row whose STARTTIME equals connectionID as not successful.
                // Nothing is written here and value stays null, so the tail redirects to the error
                // page after the update.
                String connectionID = request.getParameter("connectionID");
                if(null != connectionID && !"".equals(connectionID.trim()) && !"null".equals(connectionID.trim())){
                    try{
                        UpdateQuery uquery =  new UpdateQueryImpl("RdsSummary");
                        uquery.setCriteria(new Criteria(Column.getColumn("RdsSummary", "STARTTIME"),Long.valueOf(Long.parseLong(connectionID.trim())),0));
                        uquery.setUpdateColumn("ISSUCCESS", false );
                        ResourcesUtil.getInstance().update(uquery);
                    }catch(Exception e){
                        logger.log(Level.SEVERE, "Error while updating rds connection falure.");
                        e.printStackTrace();
                    }
                }
            }
            // dashboard widget

            else if(action != null && action.trim().equals("deleteWidgetFromDashboard")){
                // Both ids are parsed outside the try, so non-numeric ids give status 500. A
                // delete failure instead returns the exception message as text.
                Long reportID = Long.valueOf(request.getParameter("reportId"));
                Long widgetId = Long.valueOf(request.getParameter("widgetId"));
                String msg = "Success" ;
                try {
                    WidgetUtil.getInstance().deleteWidget(widgetId, reportID);
                } catch (Exception ex) {
                    msg = ex.getMessage() ;
                    ex.printStackTrace() ;
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(msg);
                out.close();
                return;
            }

            else if(action != null && action.trim().equals("AddNetworkDeviceManaufacturer")){
                // Adds a network device vendor and answers the refreshed vendor list for the
                // picker. When the add fails, only the localized error text is written.
                String manufacturer = request.getParameter("manufacturer");
                Long manufacturerId = null;
                SDResourceBundle bnd = new SDResourceBundle(request);
                NetworkEntitiesAuditUtil neau = NetworkEntitiesAuditUtil.getInstance();
                try{
                    manufacturerId = neau.addNetworkDeviceVendor(manufacturer);
                }catch(Exception exp){
                    exp.printStackTrace();
                    PrintWriter out = response.getWriter();
                    out.print(bnd.getString("ae.networkdevice.manunfacturerName.error"));
                    out.close();
                    return;
                }
                JSONObject jsonObjMain = new JSONObject();
                jsonObjMain.put("manufacturerId", manufacturerId.toString());
                DataObject networkDeviceVendorsDO = neau.getNetworkDevicesVendors();
                // data and suggestions are parallel vectors. Position 0 holds the placeholder id 0
                // and the localized select text, and each vendor row adds its id and name at the
                // same position. The tail prints the JSON.
                Vector data = new Vector();
                data.add(Long.valueOf(0));
                Vector suggestions = new Vector();
                suggestions.add(bnd.getString("ae.networkdevice.manunfacturerName.selectVendor"));
                if (!networkDeviceVendorsDO.isEmpty()) {
                    Iterator iterator = networkDeviceVendorsDO.getRows("NetworkDevicesVendor");
                    while (iterator.hasNext()) {
                        Row ciRow = (Row) iterator.next();
                        String vendor = (String) ciRow.get("VENDOR");
                        Long vendorId = (Long) ciRow.get("VENDORID");
                        suggestions.add(vendor);
                        data.add(vendorId);

                    }
                }
                jsonObjMain.put("suggestions", suggestions);
                jsonObjMain.put("data", data);
                value = jsonObjMain.toString();
            }
            else if (action != null && action.trim().equals("check_if_attachment_path_exists")) {
                // The path counts as accessible when it exists and a test directory named
                // checkForPresence can be created inside it; that directory is then deleted. If it
                // already exists, mkdirs returns false and the path reports false.
                String attachmentPath = request.getParameter("attchPath");
                String testFile = "checkForPresence";
                Boolean pathAccessible = false;
                File attachmentPathFile = null;
                File checkIfPresent = null;
                try{
                    attachmentPathFile = new File(attachmentPath);
                    checkIfPresent = new File(attachmentPath + File.separator + testFile);
                    if (attachmentPathFile.exists() && checkIfPresent.mkdirs()) {
                        checkIfPresent.delete();
                        pathAccessible = true;
                    }
                    else{
                        pathAccessible = false;
                    }
                }
                catch(Exception e){
                    pathAccessible = false;
                }
                Boolean isValidPath;
                isValidPath = false;

                // Canonical paths are lowercased and end with a separator, so the comparison works
                // on whole path segments. With the server home at /srv/app, /srv/app/files starts
                // with /srv/app/ and is not valid, while /srv/apps does not and is valid.
                String defaultAttachmentPath = ServiceDeskUtil.getInstance().getServerHomeDir();
                // If attchPath is missing, new File throws inside the try, attachmentPathFile
                // stays null and this line throws, which gives status 500.
                String newCanonicalPath = attachmentPathFile.getCanonicalPath().toLowerCase()+File.separator;
                String serverCanonicalPath = new File(defaultAttachmentPath).getCanonicalPath().toLowerCase()+File.separator;
                
                // Valid when it is the server home itself or lies outside the server home
                if(newCanonicalPath.equals(serverCanonicalPath)){
                    isValidPath = true;
                }else if(newCanonicalPath.indexOf(serverCanonicalPath)!=0){
                    isValidPath = true;
                }

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                // The JSON is built by hand, for example {"status":true,"isValidPath":false}, and
                // printed by the tail.
                value = '{'+"\"status\":"+pathAccessible+","+"\"isValidPath\":"+isValidPath+'}';
            }

            else if ("hideReportInfoPanel".equals(action)) {
                // The preference is written only when it is not already true. Nothing is assigned
                // to value, so the tail redirects.
                String isInfoPanelHidden = ServiceDeskUtil.getInstance().getUserPreference(request, "Hide_Report_Info_Panel");
                if(!"true".equals(isInfoPanelHidden)){
                    ServiceDeskUtil.getInstance().setUserPreference(request, "Hide_Report_Info_Panel", "true");
                }
            }
            else if ("saveAD".equals(action)) {
                // validateInput gates the save. On failure the localized missing-parameter message
                // is returned as a Failure JSON and the schedule is not touched.
                JSONObject jsonResponse = new JSONObject();
                response.setCharacterEncoding("UTF-8");

                if(ADUtil.getInstance().validateInput("saveAD", request)) {
                    try {
                        String scheduleStr = request.getParameter("schedule");
                        Boolean schedule = Boolean.parseBoolean(scheduleStr);
                        String dateStr = null;
                        Long date = null;
                        String startdate = null;
                        int hrs = 0;
                        int mins = 0;
                        // The schedule fields are parsed only when schedule is exactly true.
                        // Otherwise date and startdate stay null and hrs and mins stay 0 for
                        // updateSchedule. A non-numeric field throws and produces the save-failure
                        // JSON.
                        if ("true".equals(scheduleStr)) {
                            dateStr = request.getParameter("scheduleDays");
                            date = Long.parseLong(dateStr);
                            startdate = request.getParameter("scheduleDate");
                            hrs = Integer.parseInt(request.getParameter("hrs"));
                            mins = Integer.parseInt(request.getParameter("mins"));
                        }

                        jsonResponse = ADUtil.getInstance().updateSchedule(schedule, date, startdate, hrs, mins,request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonResponse.put("status", "Failure");
                        jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.save.failure"));
                    }
                }
                else{
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.param.missing"));
                }
                value = jsonResponse.toString();
            } else if ("userDeleteSettings".equals(action)) {
                JSONObject jsonResponse = new JSONObject();
                response.setCharacterEncoding("UTF-8");

                if(ADUtil.getInstance().validateInput("userDeleteSettings",request)) {
                    try {
                        String deleteSyncStr = request.getParameter("deleteSync");
                        Boolean deleteSync = Boolean.parseBoolean(deleteSyncStr);
                        String deleteOption = request.getParameter("deleteOption");
                        jsonResponse = ADUtil.getInstance().updateDeleteUserSettings(deleteSync, deleteOption,request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonResponse.put("status", "Failure");
                        jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.addelete.save.failure"));
                    }
                }
                else{
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.param.missing"));
                }
                value = jsonResponse.toString();
            } else if ("saveSSO".equals(action)) {
                JSONObject jsonResponse = new JSONObject();
                response.setCharacterEncoding("UTF-8");

                try {

                    jsonResponse = ADUtil.getInstance().saveSSO(request);

                } catch (Exception e) {
                    e.printStackTrace();
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adsso.save.failure"));
                }
                value = jsonResponse.toString();
            } else if ("resetPwd".equals(action)) {
                JSONObject jsonResponse = new JSONObject();
                response.setCharacterEncoding("UTF-8");

                if(ADUtil.getInstance().validateInput("resetPwd",request)) {
                    try {
                            // resetPassword receives the empty JSON object and returns the object
                            // used as the reply.
                            jsonResponse = ADUtil.getInstance().resetPassword(request, jsonResponse);

                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonResponse.put("status", "Failure");
                        jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adsso.resetpwd.save.failure"));
                    }
                }
                else{
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.param.missing"));
                }
                value = jsonResponse.toString();
            }
            else if( "deleteNIOFile".equals(action)){
                // The file path is resolved from the working directory's parent:
                // user.dir/../conf/nio_port.json. The reply is the deleteFile result as text.
                // Non-admins get nothing, so value stays null and the tail redirects.
                if( ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
                    String file_path = System.getProperty("user.dir") + File.separator + ".." + File.separator + "conf" + File.separator + "nio_port.json";
                    value = String.valueOf(CommonUtil.getInstance().deleteFile(file_path));
                }
            }
            else if( ("searchDept".equals(action.trim()))){
                // Department suggestions. getMatchingDepartments returns an empty ul element
                // rather than the empty-item marker, which is why the no-match test below differs
                // from the others.
                if (search == null || "".equals(search)) {
                    String deptName = request.getParameter("deptName");
                    search = deptName;
                }
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                value = getMatchingDepartments(search);
                if( (value != null) && (value.equals("<ul></ul>")) ){
                    value = "<ul><li>" + XSSEncoder.getInstance().encodeHTML(search) + "</li></ul>";
                }
            }
            else if(action.equalsIgnoreCase("hidePortUsedMsg")){
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = response.getWriter();
                try{
                    // The preference key is the constant WebRemoteUtil.wrPortUsed, stored for the
                    // current user.
                    ServiceDeskUtil.getInstance().setUserPreference(request, WebRemoteUtil.wrPortUsed, "true");
                    out.print("success");
                }
                catch(Exception e){
                    e.printStackTrace();
                    out.print("Failure : "+ e.getMessage() );
                }
                out.close();
                return;
            }
            else if ("laPassSettings".equals(action)) {
                // The local auth password settings are handled by getUpdateLocalAuthPass, whose
                // JSON is printed by the tail.
                JSONObject jsonResponse = new JSONObject();
                response.setCharacterEncoding("UTF-8");
                jsonResponse = ServiceDeskUtil.getInstance().getUpdateLocalAuthPass(request);
                value = jsonResponse.toString();
            }
            else if("reconcile".equals(action)) {
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter pout = response.getWriter();
                String r1 = (String)request.getParameter("resource1");
                String r2 = (String)request.getParameter("resource2");
                String assetType = (String)request.getParameter("assetType");
                SDResourceBundle bnd = new SDResourceBundle(request);
                try{
                    // resource1 and resource2 are CI ids, each mapped to its resource id before
                    // reconcile. A message from a failed reconcile is tried as a resource key and
                    // kept as it is when the key lookup throws.
                    Long resource1 = CMDBUtil.getInstance().getResourceID(Long.parseLong(r1));
                    Long resource2 = CMDBUtil.getInstance().getResourceID(Long.parseLong(r2));
                    AssetUtil.getInstance().reconcile(resource1, resource2, assetType);
                }catch(Exception e){
                    e.printStackTrace();
                    String message = e.getMessage();
                    try {
                        message = bnd.getString(message);
                    }catch(Exception e1){}
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<error>"+message+"</error>");
                    pout.print("</result>");
                    pout.close();
                }
                pout.print("<result>");
                pout.print("<status>200</status>");
                pout.print("<message>"+bnd.getString("ae.po.reconcile.success")+"</message>");
                pout.print("</result>");
                pout.close();
            }
            else if(("getAgentSettings").equals(action)){				//NO I18N
                // Agent settings come back as a JSON array under AGENTSETTINGS for SDAdmin only;
                // others get STATUS FAILURE with a fixed reason.
                JSONObject jsonResp = new JSONObject();
                response.setCharacterEncoding("UTF-8");
                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){				//NO I18N
                    JSONArray settings = AgentSettingsUtil.getInstance().getAgentSettings();
                    jsonResp.put("AGENTSETTINGS",settings);				//NO I18N
                    jsonResp.put("STATUS","SUCCESS");				//NO I18N
                    value = jsonResp.toString();
                }
                else{
                    jsonResp.put("STATUS","FAILURE");				//NO I18N
                    jsonResp.put("REASON","NON PRIVILEGED USER");				//NO I18N
                    value  = jsonResp.toString();
                }
            }
            else if(("updateAgentSettings").equals(action)){				//NO I18N
                JSONObject jsonResp = new JSONObject();
                response.setCharacterEncoding("UTF-8");
                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){				//NO I18N
                    String values  = request.getParameter("AgentSettings");				//NO I18N
                    Boolean success = Boolean.FALSE;
                    if (values != null) {
                        // The settings text goes to updateAgentSettings. Without the parameter,
                        // success stays false.
                        success = AgentSettingsUtil.getInstance().updateAgentSettings(values);
                    }
                    if(success){
                        
                        try{
                            // A new agent is generated only after the settings saved. A
                            // ServiceDeskException whose error string is ER_UNSUPPORTED_OPERATION
                            // gets the non-Windows message, and other ServiceDeskExceptions the
                            // generic failure; other exceptions go to the outer catch.
                            AgentSettingsUtil.getInstance().generateNewAgent();
                            jsonResp.put("STATUS","SUCCESS");				//NO I18N
                        }
                        catch (ServiceDeskException se){
                            String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(se.getErrorCode());
                            jsonResp.put("STATUS","FAILURE");				//NO I18N
                            if("ER_UNSUPPORTED_OPERATION".equals(errorString)){
                                jsonResp.put("MESSAGE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.nonWindowsMsg"));
                            }else {
                                jsonResp.put("MESSAGE", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.failed"));
                            }
                        }
                    }
                    else{
                        // A failed database update also answers with the non-Windows message, plus
                        // a REASON field naming the database update.
                        jsonResp.put("STATUS","FAILURE");
                        jsonResp.put("MESSAGE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.nonWindowsMsg"));
                        jsonResp.put("REASON","FAILED TO UPDATE TO DATABASE");				//NO I18N
                    }
                    value = jsonResp.toString();
                }
                else{
                    jsonResp.put("STATUS","FAILURE");
                    jsonResp.put("MESSAGE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.agentsettings.failed"));
                    jsonResp.put("REASON","NON PRIVILEGED USER");				//NO I18N
                    value  = jsonResp.toString();
                }
            }
            else if("sendAMSRenewalMail".equalsIgnoreCase(action.trim())){
                // Sends a license mail for admins. The body is an HTML table built from the
                // license properties and the notes parameter. type and cause start as 0 and "-",
                // and the system log entry at the end is written for every admin call, even when
                // no mail was sent.
                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
                    String cause = "-";
                    int type = 0;
                    String message = "-";
                    Wield wield = Wield.getInstance();
                    response.setContentType("text/plain");
                    response.setCharacterEncoding("UTF-8");
                    Properties users = ServiceDeskUtil.getInstance().getLicenseProperties();
                    Properties licenseDetails = Wield.getInstance().getModuleProperties("LicenseDetails");
                    String logTitle = "";
                    String licensedetails = "";
                    String contentType = "text/html";
                    String toAddress = "renewals@vendor.example";
                    String comments = request.getParameter("notes");
                    String emails = request.getParameter("mail");
                    String mailType = request.getParameter("type");
                    licensedetails = "<br><table><tr><th align=\"left\"><b>LicenseID</th><td>:</td><td>"+ licenseDetails.getProperty("LicenseID") + "</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>Name</th><td>:</td><td>"+ Wield.getInstance().getUserName() + "</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>EmailID</th><td>:</td><td>"+ licenseDetails.getProperty("PrimaryContact") + "</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>CompanyName</th><td>:</td><td>"+ wield.getCompanyName() + "</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>Number Of Technicians</th><td>:</td><td>" +users.get("NoOfUsers") +"</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>Number Of Nodes</th><td>:</td><td>" +users.get("NoOfDevices") +"</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>Edition</th><td>:</td><td>"+ wield.getLicenseTypeString() + "</td></tr>";
                    licensedetails = licensedetails + "<tr><th align=\"left\"><b>Add-Ons</th><td>:</td><td>"+ LicenseReminderUtil.getInstance().getAddOns() + "</td></tr>";
                    licensedetails = licensedetails + "<tr style='vertical-align:top;'><th align=\"left\"><b>Comments</th><td style='vertical-align:top;'>:</td><td style='word-wrap: break-word; width: 40em; vertical-align:top;'>" +comments + "</td></tr></table>";

                    // Two mail types are handled: updateAMS and renewAMS. Any other type sends
                    // nothing, leaves value null and logs an entry with an empty title.
                    if("updateAMS".equals(mailType)) {
                        String title = "Need AMS as XML for ServiceDeskPlus";
                        String description = "<html><head></head><body> Hi, <br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; We are willing to get AMS as XML file. Consider this email as a request for AMS XML file and provide us the AMS. Mentioned below are our license details.<br>";
                        description = description + licensedetails + "</body></html>";
                        try {
                            String messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, description, emails, contentType);
                            // A null message id leaves value null and type 0, so the tail
                            // redirects even though the mail call returned normally.
                            if(messageID != null)
                            {
                                value = "success";
                                type = 2;
                                message = "Request for AMS XML file has been sent successfully.\n";
                            }
                        } catch (ServiceDeskException sde) {
                            logger.log(Level.INFO, "Exception occured while sending mail", new Object[]{sde.getErrorCode(), sde.getMessage()});
                            sde.printStackTrace();
                            value = "failed";
                            type = 1;
                            cause = sde.getLocalizedMessage();
                            message = "Request for AMS XML file has failed to send.\n";
                        } catch (Exception ex) {
                            logger.log(Level.INFO, "Exception occured", ex.getMessage());
                            value = "failed";
                            type = 1;
                            cause = ex.getLocalizedMessage();
                            message = "Request for AMS XML file has failed to send.\n";
                        }
                        message = message + "CC Address : "+ emails + ",\nComments : "+ comments;
                        logTitle = "Update AMS";
                    }else if("renewAMS".equals(mailType)){
                        try{
                            // The wording follows the remaining days: 5 gives "is about to expire
                            // in 5 days", 0 gives "expires today" and a negative count gives "has
                            // expired".
                            String days = String.valueOf(wield.getRemainingDaysForModule("AMS"));
                            String messageContent;
                            if(Integer.valueOf(days) > 0){
                               messageContent= "is about to expire in " + days + " days";
                            }else if(Integer.valueOf(days) == 0){
                                messageContent= "expires today";
                            }else{
                                messageContent= "has expired";
                            }
                            String title = "AMS Renewal for ServiceDesk Plus ";
                            String description = "<html><head></head><body> Hi, <br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; AMS license for our ServiceDesk Plus application "+messageContent+". We would like to renew the license for the same. Mentioned below are our license details.<br>";
                            description = description + licensedetails + "</body></html>";

                            String messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, description, emails, contentType);
                            if(messageID != null)
                            {
                                value = "success";
                                type = 2;
                                message = "AMS License Renewal Request has been sent successfully.\n";
                            }
                        } catch (ServiceDeskException sde) {
                            logger.log(Level.INFO, "Exception occured while sending mail", new Object[]{sde.getErrorCode(), sde.getMessage()});
                            sde.printStackTrace();
                            value = "failed";
                            type = 1;
                            cause = sde.getLocalizedMessage();
                            message = "AMS License Renewal Request has failed to send.\n";
                        } catch (Exception ex) {
                            logger.log(Level.INFO, "Exception occured", ex.getMessage());
                            value = "failed";
                            type = 1;
                            cause = ex.getLocalizedMessage();
                            message = "AMS License Renewal Request has failed to send.\n";
                        }
                        message = message + "CC Address : "+ emails + ",\nComments : "+ comments;
                        logTitle = "AMS Renewal";
                    }
                    // Success sets type 2 and failure sets type 1; these and the fixed 4 are
                    // passed to populateSystemLog along with the CC list and comments.
                    ServiceDeskUtil.getInstance().populateSystemLog(logTitle, "-", message, cause, type,4);
                }
                else{
                    value = "Not Authorized";
                }
            }
            else if("hideAMSUpdateBand".equals(action.trim())){
                // Sets LicenseReminder/AMSUpdateBand to false for admins. A failure or a non-admin
                // leaves value null and the tail redirects.
                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                    try {
                        GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("AMSUpdateBand", "LicenseReminder", "false");
                        value = "success";
                    } catch (Exception ex) {
                        logger.log(Level.INFO, "Exception occurs while updating AMSUpdateBand parameter in DB");
                        ex.printStackTrace();
                    }
                }
            }
            else if("getGDPRSettings".equals(action)){
            	JSONObject jsonResponse = null;
            	String ciList = request.getParameter("userList");
            	String isUserId = request.getParameter("isUserId");

            	// isUserId=true returns the settings for the request as they are. Otherwise the
            	// first id in the comma list decides: for "12,15" only CI 12 is checked, and
            	// PEOPLE_TYPE tells whether its CI type is a child of the people CI type. With no
            	// list, jsonResponse stays null and the tail redirects.
            	if("true".equals(isUserId)){
            		jsonResponse = PIIUtil.getInstance().getGDPRSettings(request);
            	}
            	else{
	            	if(ciList != null && !"".equals(ciList)){
	            		String ciIds[] = ciList.split(",");
	            		Long ciId = Long.parseLong(ciIds[0]);
	            		
	            		Long ciTypeId = CMDBUtil.getInstance().getCITypeId(ciId);
	            		if(CMDBUtil.getInstance().isAChildOfPeopleCI(ciTypeId)){
	            			jsonResponse = PIIUtil.getInstance().getGDPRSettings(request);
	            			jsonResponse.put("PEOPLE_TYPE", true);
	            		}
	            		else{
	            			jsonResponse = new JSONObject();
	            			jsonResponse.put("PEOPLE_TYPE", false);
	            		}
	            	}
            	}
                if(jsonResponse != null){
                value = jsonResponse.toString();
                }
            }
            else if("getPrivacySettings".equals(action)){
                // Only the GDPR status flag for the user is reported, nested under a GDPR key.
                JSONObject jsonResponse = new JSONObject();
                JSONObject gdprObj =new JSONObject();
                gdprObj.put("GDPR_COMPLIANCE_ENABLED",PIIUtil.getInstance().getGDPRStatus_User());
                jsonResponse.put("GDPR",gdprObj);
                value = jsonResponse.toString();
            } else if("getFileProtectionSettings".equals(action)) {
                JSONObject jsonResponse = new JSONObject();
                JSONObject gdprObj =new JSONObject();
                // isFileProtectionRequired returns text that is parsed to a boolean, so anything
                // but true, ignoring case, gives false. The common password is included in the
                // reply.
                gdprObj.put("FILE_PROTECTION_ENABLED", Boolean.parseBoolean(PIIUtil.getInstance().isFileProtectionRequired()));
                gdprObj.put("FILE_PROTECTION_PASSWORD", PIIUtil.getInstance().getCommonFileProtectPassword());
                jsonResponse.put("GDPR",gdprObj);
                value = jsonResponse.toString();
            } else if("updatePrivacySettings".equals(action)){
                JSONObject statusObj = new JSONObject();
                String privacySettings = request.getParameter("PrivacySettings");
                // The parameter must be JSON holding PRIVACYSETTINGS.GDPR. Parse errors happen
                // before the try and give status 500, while update errors give STATUS false.
                JSONObject privacyObj = new JSONObject(privacySettings);
                privacyObj = privacyObj.getJSONObject("PRIVACYSETTINGS");
                JSONObject gdprObj = privacyObj.getJSONObject("GDPR");
                try{
                    statusObj.put("STATUS",PIIUtil.getInstance().updateGDPRSettings(gdprObj));
                }catch(Exception e){
                    statusObj.put("STATUS",false);
                }
                value = statusObj.toString();
            } else if ("updateFileProtectionSettings".equals(action)) {
                String filePrtoectSettings = request.getParameter("FileProtectionSettings");
                // The settings JSON is parsed before the try, so malformed input ends in the outer
                // catch. Save failures answer status failure.
                JSONObject fileProtect = new JSONObject(filePrtoectSettings);
                boolean fileProtectStatus ;
                try {
                   PIIUtil.getInstance().saveFileProtectData(fileProtect);
                   fileProtectStatus = true;
                } catch (Exception e) {
                     fileProtectStatus = false;
                     logger.log(Level.SEVERE, "Exception while updating file protection settings");
                     e.printStackTrace();
                }
                JSONObject responseObj = new JSONObject();
                if(fileProtectStatus){
                    responseObj.put("status","success");
                }
                else{
                    responseObj.put("status","failure");
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.write(responseObj.toString());
                out.close();
            }
            else if(action != null && action.trim().equals("fetchProductWithDoubleValue")){
    			// Passes the requestIds values to POUtil and prints the message it returns.
    			response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                String message = new POUtil().fetchProductWithDoubleValue( request.getParameterValues("requestIds") );
                out.print(message);
                out.close();
                return;
            }
            else if(action != null && action.trim().equals("add_new_product")){
            	logger.log(Level.INFO, " Action : add_new_product ");
            	response.setContentType("text/xml");
            	response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                JSONObject jsonResponse = new JSONObject();
                // componentName and componentType are both required. Without them the reply
                // carries status 500 and the localized text under the key mesage, spelled that
                // way. componentType must be numeric.
                if( request.getParameter("componentName") != null && request.getParameter("componentType") != null){
                	String componentManufacturer = null;
                	Long componentTypeId = Long.valueOf(request.getParameter("componentType"));
                	if(request.getParameter("manufacturer")!= null && request.getParameter("manufacturer")!="")
                		componentManufacturer = request.getParameter("manufacturer");
                	jsonResponse = CommonAssetUtil.getInstance().addNewProduct(request.getParameter("componentName") , 
                             componentTypeId , componentManufacturer);
                    out.print(jsonResponse.toString());
                    out.close();
                    return;
                 }else{
                 	jsonResponse.put("status", "500");
                 	SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                 	jsonResponse.put("mesage", bnd.getString("ae.addproduct.mandatoryvalue.message"));
                 	out.print(jsonResponse.toString());
                 	out.close();
                 	return;
                }
            }
            else if("update_globalconfig".equals(action)){
                // Updates global config values for admins from input_data, a JSON object whose
                // global_config array holds category, parameter and value entries. Entries missing
                // a field, or naming a pair not found in the global config cache, are skipped
                // without error.
                boolean isSDAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
                if(isSDAdmin){
                    String data = request.getParameter("input_data");
                    if(data!=null){
                        JSONObject inputObj = new JSONObject(data);
                        // Updates run one by one. If a later entry throws, earlier ones stay
                        // written and the reply is failure. Without input_data, value stays null
                        // and the tail redirects.
                        try{
                            JSONArray globalConfigArray = inputObj.getJSONArray("global_config");
                            int len = globalConfigArray.length();
                            for(int i=0; i<len; i++){
                                JSONObject globalConfigObj = globalConfigArray.getJSONObject(i);
                                if(globalConfigObj.has("category") && globalConfigObj.has("parameter") && globalConfigObj.has("value")){
                                    Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), globalConfigObj.getString("category"), 0);
                                    Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), globalConfigObj.getString("parameter"), 0);
                                    Criteria criteria = crit1.and(crit2);
                                    
                                    // Existence is checked against the cached GlobalConfig rows,
                                    // while the update goes to the database with the same
                                    // criteria.
                                    DataObject globaConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
                                    Row globalConfigRow = globaConfigDO.getRow("GlobalConfig", criteria);
                                    if(globalConfigRow != null){
                                        UpdateQueryImpl updateSql = new UpdateQueryImpl("GlobalConfig");
                                        updateSql.setCriteria(criteria);
                                        updateSql.setUpdateColumn("PARAMVALUE", globalConfigObj.getString("value"));
                                        ResourcesUtil.getInstance().update(updateSql);
                                    }
                                }
                            }
                            value = "success";
                        }catch(Exception e){
                            e.printStackTrace();
                            value = "failure";
                        }
                    }
                }else{
                    SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                    value = bnd.getString("sdp.common.operation.autherror");
                }
            }
            else if("convertExcelToJson".equals(action)){
                // The uploaded files list is read from the request attribute
                // MULTIPART_FORM_REQUEST, and only its first file is converted. Without the
                // attribute or a file, the reply body is empty.
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                List<UploadedFileItem> uploadedFiles = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
                if(uploadedFiles != null){
                    UploadedFileItem uploadedItem = uploadedFiles.get(0);
                    File excelFile = uploadedItem.getUploadedFile();
                    if(excelFile != null){
                        // The parser's JSON array is sent wrapped as {"sheets": [...]}.
                        JSONArray sheetsJSON = XLSParser.parseXLSToJSON(excelFile);
                        JSONObject toRet = new JSONObject().put("sheets", sheetsJSON);
                        PrintWriter out = response.getWriter();
                        out.print(toRet);
                        return;
                    }
                }
                return;
            }
            else if(action.equalsIgnoreCase("hideSLANonProcessedMsg")){
                // Stores hideSLANonProcessedMsg=true as a preference of the current user and
                // answers success, or Failure with the message.
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = response.getWriter();
                try{
                    ServiceDeskUtil.getInstance().setUserPreference(request, "hideSLANonProcessedMsg", "true");
                    out.print("success");
                }
                catch(Exception e){
                    e.printStackTrace();
                    out.print("Failure : "+ e.getMessage() );
                }
                out.close();
                return;
            }
            else if(action.equalsIgnoreCase("hideSLAEscMigrationMsg")){				//NO I18N
                response.setContentType("text/xml");				//NO I18N
                response.setCharacterEncoding("UTF-8");				//NO I18N

                PrintWriter out = response.getWriter();
                try{
                    ServiceDeskUtil.getInstance().setUserPreference(request, "hideSLAEscMigrationMsg", "true");				//NO I18N
                    out.print("success");				//NO I18N
                }
                catch(Exception e){
                    e.printStackTrace();
                    out.print("Failure : "+ e.getMessage() );				//NO I18N
                }
                out.close();
                return;
            }
            else if("savePrimary".equals(action)) {
            	// Saves the login and address of the first failover machine. Three gates apply in
            	// order: the POST method, the SDOrgAdmin role and the Fos module, and each refusal
            	// becomes a text reply.
            	logger.log(Level.INFO, "inside save primary");
                response.getWriter();
                try {
                	if("POST".equals(request.getMethod())){
                    	if( ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")) {
                    		if(ServiceDeskUtil.getInstance().isModuleEnabled("Fos")){
                    			String uNameMaster = request.getParameter("unMaster");
                    			String pwdMaster = request.getParameter("pwdMaster");
                    			String ipMaster = request.getParameter("ipMaster");
                    			DataObject fosDO = ServiceDeskUtil.getInstance().getFosReplDetails();
                    			Criteria primary = new Criteria(Column.getColumn("FOSReplicationDetails", "SERVER"),"primary",0);
                				Row fosRow = fosDO.getRow("FOSReplicationDetails", primary);
                    			// An existing primary row is updated, keeping its address when
                    			// ipMaster is absent. Otherwise a new primary row is inserted with
                    			// the address as given, possibly null.
                    			if(fosRow != null) {
                    				if(ipMaster != null) {
    	                        		fosRow.set("INTERNETPROTOCOL", ipMaster);
    	                			}
                    				fosRow.set("USERNAME", uNameMaster);
                    				fosRow.set("PASSWORD", pwdMaster);
                    				fosDO.updateRow(fosRow);
                    				ResourcesUtil.getInstance().update(fosDO);
                    			}else {
                    				DataObject fosDO1 = ResourcesUtil.getInstance().constructDataObject();
                    				fosRow = new Row("FOSReplicationDetails");
    	                			fosRow.set("INTERNETPROTOCOL", ipMaster);
    	                			fosRow.set("SERVER", "primary");
    	                			fosRow.set("USERNAME", uNameMaster);
    	                			fosRow.set("PASSWORD", pwdMaster);
    	                			fosDO1.addRow(fosRow);
    	                			ResourcesUtil.getInstance().add(fosDO1);
                    			}
                    			value = "Success";
                    			// The system log records the update; the catch below logs the
                    			// failure with its message.
                    			ServiceDeskUtil.getInstance().populateSystemLog("Fail Over Service", "FOS Replication", "Machine 1 details updated","",2,4);
                    		}else {
                    			logger.log(Level.INFO,"No FOS license");
                    			value = "Unauthorized access - Apply FOS License";
                    		}
                    	}else {
                    		logger.log(Level.INFO,"Not SDOrgAdmin login savePrimary");
                        	value = "Unauthorized access - Only SDOrgAdmin can access";
                    	}
                    }else {
                    	logger.log(Level.INFO,"Not a POST operation in savePrimary");
                    	value = "Unauthorized access - Only POST method access";
                    }
                }catch(Exception e){
                	e.printStackTrace();
                    value =  "Failure" ;
                    String cause = e.getLocalizedMessage();
                    ServiceDeskUtil.getInstance().populateSystemLog("Fail Over Service", "FOS Replication", "Error updating Machine 1 details",cause,1,4);
                }
            }
            else if("saveSecondary".equals(action)) {
            	// The same flow as savePrimary for the row whose SERVER is secondary. The locals
            	// keep the Master names but carry the unSlave, pwdSlave and ipSlave values.
            	logger.log(Level.INFO, "inside save secondary");
                try {
                	if("POST".equals(request.getMethod())){
                    	if( ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")) {
                    		if(ServiceDeskUtil.getInstance().isModuleEnabled("Fos")){
                    			String uNameMaster = request.getParameter("unSlave");
                    			String pwdMaster = request.getParameter("pwdSlave");
                    			String ipMaster = request.getParameter("ipSlave");
                    			DataObject fosDO = ServiceDeskUtil.getInstance().getFosReplDetails();
                    			Criteria primary = new Criteria(Column.getColumn("FOSReplicationDetails", "SERVER"),"secondary",0);
                				Row fosRow = fosDO.getRow("FOSReplicationDetails", primary);
                    			if(fosRow != null) {
                    				if(ipMaster != null) {
    	                        		fosRow.set("INTERNETPROTOCOL", ipMaster);
    	                			}
                    				fosRow.set("USERNAME", uNameMaster);
                    				fosRow.set("PASSWORD", pwdMaster);
                    				fosDO.updateRow(fosRow);
                    				ResourcesUtil.getInstance().update(fosDO);
                    			}else {
                    				DataObject fosDO1 = ResourcesUtil.getInstance().constructDataObject();
                    				fosRow = new Row("FOSReplicationDetails");
    	                			fosRow.set("INTERNETPROTOCOL", ipMaster);
    	                			fosRow.set("SERVER", "secondary");
    	                			fosRow.set("USERNAME", uNameMaster);
    	                			fosRow.set("PASSWORD", pwdMaster);
    	                			fosDO1.addRow(fosRow);
    	                			ResourcesUtil.getInstance().add(fosDO1);
                    			}
                    			value = "Success";
                    			ServiceDeskUtil.getInstance().populateSystemLog("Fail Over Service", "FOS Replication", "Machine 2 details updated","",2,4);
                    		}else {
                    			logger.log(Level.INFO,"No FOS license");
                    			value = "Unauthorized access - Apply FOS License";
                    		}
                    	}else {
                    		logger.log(Level.INFO,"Not SDAOrgdmin login saveSecondary");
                        	value = "Unauthorized access - Only SDOrgAdmin can access";
                    	}
                    }else {
                    	logger.log(Level.INFO,"Not a POST operation in saveSecondary");
                    	value = "Unauthorized access - Only POST method access";
                    }
                }catch(Exception e){
                	e.printStackTrace();
                    value =  "Failure" ;
                    String cause = e.getLocalizedMessage();
                    ServiceDeskUtil.getInstance().populateSystemLog("Fail Over Service", "FOS Replication", "Error updating Machine 2 details",cause,1,4);
                }
            }

            else if("getAvailMDHLicense".equals(action)) {
            	// Organization admins and SDAdmin get the available license JSON; others leave
            	// value null and the tail redirects.
            	if (MDHSettings.getInstance().isOrganizationAdmin() || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                    JSONObject jsonResponse = ServiceDeskUtil.getInstance().getAvailableLicense();
                    response.setCharacterEncoding("UTF-8");
                    value = jsonResponse.toString();
                }

            } else if("getLicenseDetails".equals(action)) {
                if (MDHSettings.getInstance().isOrganizationAdmin() || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                    String licenseKey = request.getParameter("license_key");
                    String portalID = request.getParameter("helpdeskID");
                    Long helpdeskID = null;
                    // helpdeskID is optional; when present it must be numeric.
                    if(portalID != null) {
                    	helpdeskID = Long.parseLong(request.getParameter("helpdeskID"));
                    }
                    JSONObject jsonResponse = ServiceDeskUtil.getInstance().getLicenseDetails(licenseKey, helpdeskID);
                    response.setCharacterEncoding("UTF-8");
                    value = jsonResponse.toString();
                }
            }


            // The tail shared by branches that did not return: value is printed, and a null value
            // instead redirects to the authorization error page with the invalid-parameter key.
            logger.log(Level.FINE, " Search Result :: {0}",value);
            PrintWriter out = response.getWriter();
            if(value != null){
                out.print(value);
            }
            else{
                SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                response.sendRedirect("/jsp/AuthError.jsp?ErrorMsg=sdp.admin.invalidparam");
            }
            out.close();
        }
        catch (Exception e) {
            // An exception that escapes a branch is printed and turned into status 500. If the
            // branch had already written and closed output, the response is committed and the
            // container ignores the status change.
            e.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }


    /**
     * Returns the decoded value of the last name=value pair in param whose name equals value, or
     * null. Only the text between the first and second = is kept: "reqName=Jo%20Ann&x=1" gives "Jo
     * Ann", and "reqName=a=b" gives "a". A decoding error stops the loop and leaves the last value
     * found before it.
     */
    protected String getFromParam(String param,String value) {
        String retValue = null;
        try{
        if (param != null) {
          String[] params = param.split("&"); 
          if (params !=null) {
            for (int i = 0; i < params.length; i++) {
              if (params[i].startsWith(value + "=")) {
                String[] split = params[i].split("=");
                if (split.length >= 2){
                	retValue = URLDecoder.decode(split[1], "UTF-8");
                }
              }
            }
          } 
        }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to parse parameter values");
        }
        return retValue;
  }






    /**
     * GET requests follow a different layout from doPost: several independent if chains run in
     * sequence, so one action can pass through more than one of them and a later chain can
     * overwrite value. There is no credential reload step here. The same kind of tail prints value
     * or redirects.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response){
        try {
            String action = request.getParameter("action");
            request.getQueryString();
            String search = request.getParameter("search");
            String value = null;
            // The UTF-8 charset is set once for every GET reply before a writer is obtained, since
            // the servlet API ignores a charset set after getWriter.
            response.setCharacterEncoding("UTF-8");
            // GetHeaderDetails and GetRecentItems answer JSON from HeaderUtil and return before
            // the other chains run.
            if(action != null && action.equals("GetHeaderDetails"))
            {
                PrintWriter out = response.getWriter();
                JSONObject headerDetails = HeaderUtil.getInstance().getHeaderJSON(request);
                response.setContentType("application/json");
                out.print(headerDetails);
                out.close();
                return;
            }
            if(action != null && action.equals("GetRecentItems"))
            {
                PrintWriter out = response.getWriter();
                JSONArray recentItems = HeaderUtil.getInstance().getRecentItems(request);
                response.setContentType("application/json");
                out.print(recentItems);
                out.close();
                return;
            }
            // The GET form computes compliance only for the given software ids and runs the site
            // step with siteCount 1. It neither resets nor sets the shared counter. With no ids,
            // or after the work finishes, value stays null and the tail redirects; only a running
            // scheduled job gives the compliance_running reply.
            if("calculateSoftwareCompliance".equals(action))
            {
                if(ComplianceCalculationUtil.getInstance().isScheduleComplianceRunning())
                {
                    value = "compliance_running";
                }
                else {
                    String[] tempSoftwareIds = request.getParameterValues("softwareId");
                    Long[] softwareIds = null;
                    if (tempSoftwareIds != null && tempSoftwareIds.length > 0) {
                        int i = 0;
                        softwareIds = new Long[tempSoftwareIds.length];
                        for (String tempSoftwareId : tempSoftwareIds) {
                            softwareIds[i++] = Long.parseLong(tempSoftwareId);
                        }
                        CalculateCompliance compliance = new CalculateCompliance();
                        compliance.updateAllocatedDetails(softwareIds);
                        compliance.applySuiteScanRule(softwareIds);
                        compliance.updateOverallSoftwareCompliance(softwareIds);
                        compliance.updateSoftwareComplianceForSite(softwareIds, 1);
                    }
                }
            }
            else if((action != null) && (action.trim().equals("searchUser")) && (ServiceDeskUtil.getInstance().isTechnician())){
                // The same as the doPost searchUser branch, including the technician test in the
                // condition and the reqName fallback.
                logger.log(Level.FINE," Action : searchUser ");
                String requestFrom=request.getParameter("requestFrom");
                String siteBasedSearch=request.getParameter("siteBased");
                if(search == null || search.equals("")) {
                    String[] reqName = request.getParameterValues("reqName");
                    search = reqName[reqName.length-1];
                }
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                if((requestFrom!=null && "purchaseOrder".equals(requestFrom)) || (siteBasedSearch!= null && "true".equals(siteBasedSearch))) {
                    value=getAllMatchingUsers(search,request);
                } else {
                    value= getMatchingUsers(search,false, false, requestFrom);
                }
               if(value!= null && value.equals("<ul><li></li></ul>")){
                       value = "<ul><li>"+XSSEncoder.getInstance().encodeHTML(search)+"</li></ul>";
                }
            }
            else if ((action != null) && (action.trim().equals("usertimezoneoffset"))) {
                // Returns the zone's offset from UTC in milliseconds at the selected instant,
                // including daylight saving in force then. Without user_timezone the server's
                // default zone is used, and an unknown id makes TimeZone.getTimeZone return GMT,
                // so the offset is 0. For Asia/Kolkata the reply is 19800000.
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                String usertimezone = request.getParameter("user_timezone");
                String selecteddate = request.getParameter("selected_date");
                // selected_date must be epoch milliseconds. A missing or non-numeric value throws
                // and gives status 500.
                long l_selecteddate = Long.parseLong(selecteddate);

                if (usertimezone == null) {
                    TimeZone defaultTime = TimeZone.getDefault();
                    usertimezone = defaultTime.getID();
                }
                TimeZone stm = TimeZone.getTimeZone(usertimezone);
                GregorianCalendar gC = new GregorianCalendar(stm);
                // The calendar is set to the selected instant and read back, so getOffset receives
                // selected_date itself.
                gC.setTime(new Date(l_selecteddate));
                long  offset_value = stm.getOffset(gC.getTimeInMillis());
                logger.log(Level.FINE,"usertimezoneOffsetvalue"+offset_value);
                value = String.valueOf(offset_value);
            }
            // This group runs only for non-blank search text, whatever the earlier chain did.
            if(search!= null && !search.trim().equals("")) {
                if ((action != null) && (action.trim().equals("checkUser"))) {
                    // The id is looked up with the raw text; the escaped text replaces search
                    // afterwards and is used for the site query.
                    Long userID = ServiceDeskUtil.getInstance().getUserID(search);
                    search = WebClientUtil.getEscapedString(search);
                    // Outside an asset build the reply is an object literal with single-quoted
                    // values, such as { USER_PRESENT: 'true', IN_SITE: 'false' }. An asset build
                    // answers plain true or false.
                    if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
                        StringBuffer result = new StringBuffer("{ ");
                        if(userID!= null) {
                            result.append("USER_PRESENT: 'true'");
                            DataObject reqDO = null;
                            String requestFrom=request.getParameter("requestFrom");
                            // Change and Problem callers skip the site check. A technician caller
                            // runs the matching-users query for the name with requestFrom as
                            // module, and IN_SITE is true only when it finds an AaaUser row. Other
                            // user types get IN_SITE true.
                            if(requestFrom!=null && ("Change".equalsIgnoreCase(requestFrom) || "Problem".equalsIgnoreCase(requestFrom))){
                                result.append(", IN_SITE: 'true'");
                            }else if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
                                SelectQuery sq = getMatchingUsersSQL(search, false, requestFrom);
                                reqDO = DataAccessUtil.getInstance().get(sq);
                                if(reqDO.containsTable("AaaUser")) {
                                    result.append(", IN_SITE: 'true'");
                                } else {
                                    result.append(", IN_SITE: 'false'");
                                }
                            }else{
                                result.append(", IN_SITE: 'true'");
                            }
                        }
                        else {
                            result.append("USER_PRESENT: 'false'");
                            // For an unknown name, ADD_REQUESTER is true outside an MDH setup when
                            // the caller holds the CreateRequester role.
                            result.append(", ADD_REQUESTER: '"+(!MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequester"))+"'");
                        }
                        result.append(" }");
                        value = result.toString();
                    } else if(userID!= null) {
                        value = "true";
                    }else {
                        value = "false";
                    }
                    
                }
                else if ((action != null) && (action.trim().equals("checkOBOUser"))) {
                    
                    // Validates an on-behalf-of name. When oboID's user name equals the typed
                    // text, the form-submit OBO query is narrowed to that id, so a same-named user
                    // elsewhere is not matched. oboReqID, when given, must be numeric, because the
                    // query builder parses it.
                    String oboID = request.getParameter("oboID");
                    String oboName = null;
                    String oboReqID = request.getParameter("oboReqID");
                    if(oboID != null && !"".equals(oboID)) {
                        oboName = ServiceDeskUtil.getInstance().getUserName(new Long(oboID));
                    }
                    StringBuffer result = new StringBuffer("{ ");
                    SelectQuery oboSq = getMatchingOBOUsersSQL(search, true, oboReqID);
                    if(oboName!= null && oboName.equals(search)){
                        Criteria cr = oboSq.getCriteria();
                        if(cr!=null){
                            cr = cr.and(Column.getColumn("AaaUser","USER_ID"), oboID, 0);
                            oboSq.setCriteria(cr);
                        }
                        DataObject oboDO = DataAccessUtil.getInstance().get(oboSq);
                        if(oboDO.containsTable("AaaUser")) {
                            result.append("USER_PRESENT: 'true'");
                            Row reqRow = oboDO.getFirstRow("AaaUser");
                            Long Userid = (Long)reqRow.get("USER_ID");
                            result.append(", USER_ID: '"+Userid+"'");
                        }
                        
                    }else {
                        // Otherwise the name must resolve to a user and that user must pass the
                        // OBO query. A user who exists but fails the query adds nothing, so the
                        // reply is "{  }" without USER_PRESENT; the same happens when the
                        // id-narrowed query above finds no row.
                        Long userID = ServiceDeskUtil.getInstance().getUserID(search);
                        if(userID!= null) {

                             DataObject oboDO = DataAccessUtil.getInstance().get(oboSq);

                            if(oboDO.containsTable("AaaUser")) {
                                result.append("USER_PRESENT: 'true'");
                                Row reqRow = oboDO.getFirstRow("AaaUser");
                                Long Userid = (Long)reqRow.get("USER_ID");
                                result.append(", USER_ID: '"+Userid+"'");
                            }
                        }
                        else{
                            result.append("USER_PRESENT: 'false'");
                        }

                    }
                    result.append(" }");
                    value = result.toString();
                    
                }
                else if ((action != null) && (action.trim().equals("isUserExists"))) {
                    
                    // Only technicians outside an asset build get a reply; others leave value null
                    // and the tail redirects. Both names are escaped the same way before they are
                    // compared, so an equal typed name selects the id-narrowed query.
                    String uName = null;
                    String searchUserid=request.getParameter("searchUserid");
                    if(searchUserid!= null && !"".equals(searchUserid)) {
                        uName = ServiceDeskUtil.getInstance().getUserName(new Long(searchUserid));
                        uName = WebClientUtil.getEscapedString(uName);
                    }
                    search = WebClientUtil.getEscapedString(search);
                    if(!ServiceDeskUtil.getInstance().isAssetBuild() && "Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {

                        JSONObject jsonUserObj = new JSONObject();

                        // The reply uses JSON booleans, for example USER_PRESENT true, IN_SITE
                        // false and USER_ID null for a known user the query does not find, and
                        // USER_PRESENT false alone for an unknown name.
                        if(uName !=null && uName.equals(search))
                        {
                            jsonUserObj.put("USER_PRESENT", true);
                            SelectQuery sq = getMatchingUsersSQL(search, true);
                            Criteria cr = sq.getCriteria();
                            if (cr != null) {
                               cr = cr.and(Column.getColumn("AaaUser", "USER_ID"), searchUserid, 0);
                                sq.setCriteria(cr);
                            }
                            DataObject reqDO = DataAccessUtil.getInstance().get(sq);
                            if (reqDO.containsTable("AaaUser")) {
                                Row reqRow = reqDO.getFirstRow("AaaUser");
                                Long Userid = (Long) reqRow.get("USER_ID");
                                jsonUserObj.put("IN_SITE", true);
                                jsonUserObj.put("USER_ID", Userid.toString());
                            } else {
                                jsonUserObj.put("IN_SITE", false);
                                jsonUserObj.put("USER_ID",JSONObject.NULL);
                            }
                        }
                       else{
                           Long userID = ServiceDeskUtil.getInstance().getUserID(search);
                           if (userID != null) {
                               jsonUserObj.put("USER_PRESENT",true);
                               SelectQuery sq = getMatchingUsersSQL(search, true);
                               DataObject reqDO = DataAccessUtil.getInstance().get(sq);
                               if (reqDO.containsTable("AaaUser")) {
                                   Row reqRow = reqDO.getFirstRow("AaaUser");
                                   Long Userid = (Long) reqRow.get("USER_ID");
                                   jsonUserObj.put("IN_SITE", true);
                                   jsonUserObj.put("USER_ID",Userid.toString());
                               } else {
                                   jsonUserObj.put("IN_SITE",false);
                                   jsonUserObj.put("USER_ID", JSONObject.NULL);
                               }
                           }
                           else{
                               jsonUserObj.put("USER_PRESENT", false);
                           }
                       }

                       value =  jsonUserObj.toString();
                    }


                }
                else if ((action != null) && (action.trim().equals("searchDomain"))){
                    // The domain text from AjaxUtil is HTML-encoded before it becomes value.
                    logger.log(Level.FINE,"AjaxServlet >> Domain Search");
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    value = XSSEncoder.getInstance().encodeHTML(AjaxUtil.getInstance().searchDomain(search));
                }
                else if ((action != null) && (action.trim().equals("searchLocalAuthDomain"))){
                    // When ShowFilteredDomainList is exactly false, the reply is the marker
                    // showAllDomains instead of a list. Asset builds do not read the setting and
                    // go straight to the search.
                    logger.log(Level.FINE,"AjaxServlet >> searchLocalAuthDomain");
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    String showFilteredList = null;
                    if(!ServiceDeskUtil.getInstance().isAssetBuild())
                    {
                        showFilteredList = GlobalConfigUtil.getInstance().getGlobalConfigValue("ShowFilteredDomainList","LoginInfo");
                    }
                    if(showFilteredList != null && showFilteredList.equals("false")) {
                        value = "showAllDomains";
                    }
                    else{
                        value = XSSEncoder.getInstance().encodeHTML(AjaxUtil.getInstance().searchLocalAuthDomain(search));
                    }
                }
                else if ((action != null) && (action.trim().equals("getUserDetails"))){
                    // getUserDetails with a mappedId returns hidden HTML divs, otherwise a
                    // brace-wrapped key list. The OBO variant below passes no mappedId and sets
                    // the OBO flag.
                    String mappedId = request.getParameter("mappedId");
                    String reqId = request.getParameter("reqId");
                    response.setContentType("text/plain");
                    response.setCharacterEncoding("UTF-8");
                    value = getUserDetails(search, mappedId, reqId,false);
                }
                else if ((action != null) && (action.trim().equals("getOBOUserDetails"))){
                    String reqId = request.getParameter("reqId");
                    response.setContentType("text/plain");
                    response.setCharacterEncoding("UTF-8");
                    value = getUserDetails(search, null, reqId,true);
                }
                else if ((action != null) && (action.trim().equals("getReportData"))){
                    // The drill-down text is stored in the session as Flash_MainCrit. The reply
                    // joins each entry as key~value& in the map's order, for example
                    // Mode~{...}&Stat~{...}&, ending with &.
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    String val = "";
                    LinkedHashMap result = getReportData(search);
                    request.getSession().setAttribute("Flash_MainCrit", search);

                    Set set = result.keySet();
                    Iterator itr = set.iterator();
                    while (itr.hasNext()) {
                        Object obj  = itr.next();
                        val += (obj.toString()+"~"+(String)result.get(obj)+"&");
                    }
                    value = val;
                }
                else if ((action != null) && (action.trim().equals("getTicketData"))){
                    // With ViewReports, the ticket list goes to the ViewTickets JSP as the TICKETS
                    // attribute and the request is forwarded; otherwise the client is redirected
                    // to the error page.
                    if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewReports"))
                    {
                        response.setContentType("text/html");
                        response.setCharacterEncoding("UTF-8");
                        String val = ""; 
                        ArrayList list = getTicketData(search);
                        request.setAttribute("TICKETS", list);
                        RequestDispatcher dispatch = request.getRequestDispatcher("/reports/flash/ViewTickets.jsp");          
                        dispatch.forward(request, response);
                        return;
                    }
                    response.sendRedirect("/jsp/AuthError.jsp");
                }
            }
            // This chain is separate from the search-text group, so it runs whatever search holds.
            // The query text is wrapped in wildcards on both sides, so "db" becomes "*db*", and
            // CINAME is also compared with ciName1 as a second condition.
            if(action != null && action.equals("searchQuickRelationship")){
                String queryStr = request.getParameter("queryString");
                String ciName1 = request.getParameter("ciName1");
                queryStr = "*"+queryStr+"*";
                SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
                String[] citypeId = {"CITYPEID"};
                String[] typeId = {"TYPEID"};
                Join citype_join = new Join("CI", "CIType", citypeId, typeId, 2);
                sq.addJoin(citype_join);
                sq.addSelectColumn(Column.getColumn("CI", "*"));
                sq.addSelectColumn(Column.getColumn("CIType", "*"));
                Criteria cr = new Criteria(Column.getColumn("CI","CINAME"),queryStr,2);
                cr = cr.and(Column.getColumn("CI","CINAME"),ciName1,1);
                sq.setCriteria(cr);
                DataObject ciDO = DataAccessUtil.getInstance().get(sq);
                JSONObject jsonObjMain = new JSONObject();
                jsonObjMain.put("query", queryStr);
                Vector data = new Vector();
                Vector suggestions = new Vector();
                if(!ciDO.isEmpty()){
                       Iterator iterator = ciDO.getRows("CI");
                       while (iterator.hasNext()){
                            Row ciRow = (Row) iterator.next();
                            String ciName = (String)ciRow.get("CINAME");
                            Long citype = (Long)ciRow.get("CITYPEID");
                            Long ciId  = (Long)ciRow.get("CIID");
                            cr = new Criteria(Column.getColumn("CIType","TYPEID"),citype,0);
                            // Each CI's type name is found in the same DataObject by its CITYPEID.
                            // Names and types are HTML-encoded before the markup is added.
                            String ciTypeName = (String) ciDO.getValue("CIType", "TYPENAME",cr);
                            suggestions.add(XSSEncoder.getInstance().encodeHTML(ciName) + "<br><span class=\"informal\">" + XSSEncoder.getInstance().encodeHTML(ciTypeName) + "</span>");
                            data.add(ciId.toString());
                       }
                }
                // suggestions and data are stored as the text of the vectors, such as "[1, 2]",
                // not as JSON arrays, so the client receives strings.
                jsonObjMain.put("suggestions", suggestions.toString());
                jsonObjMain.put("data", data.toString());
                value = jsonObjMain.toString();
            }
            else if(action != null && action.equals("isQGroupMailExists"))
            {
                // Checks group mail addresses against the queue. A missing qGroupEmailID throws on
                // trim() and ends in status 500.
                String groupEmailID = request.getParameter("qGroupEmailID");
                String queueID = request.getParameter("queueID");
                // The input is split on commas with the spaces around them, so "a, b ,c" gives a,
                // b and c.
                ArrayList QGrpMailList = new ArrayList(Arrays.asList(groupEmailID.trim().split("\\s*,\\s*")));
                ArrayList validQGrpMailList = AdminOperationalUtil.getInstance().getValidQGroupEmailIDs(QGrpMailList, queueID);
                JSONObject qGrpMailJSON = new JSONObject();
                // When fewer addresses come back valid than were sent, EMail_Exists is true and
                // both lists are returned; removeAll leaves in the input list exactly the
                // addresses not returned as valid.
                if(QGrpMailList.size() != validQGrpMailList.size())
                {
                    qGrpMailJSON.put("EMail_Exists", true);
                    qGrpMailJSON.put("Valid_EMail",validQGrpMailList);
                    QGrpMailList.removeAll(validQGrpMailList);
                    qGrpMailJSON.put("Invalid_EMail", QGrpMailList);
                }
                else
                {
                    qGrpMailJSON.put("EMail_Exists", false);
                }
                value = qGrpMailJSON.toString();
            }
            else if(action != null && action.trim().equals("getSUPList")){
                // survey/SurveyListView.jsp's support reps: the group's technicians (all the department's for none),
                // the user himself first as "Myself", as options of its list
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                String groupFilterVal = request.getParameter("groupFVal");
                // A group filter other than empty or 0 lists that group's technicians; otherwise
                // the department's technician table is used.
                Hashtable technician = groupFilterVal != null && !groupFilterVal.equals("") && !groupFilterVal.equals("0") ? ServiceDeskUtil.getInstance().getQueueTechnicians(groupFilterVal) : ServiceDeskUtil.getInstance().getAllTechnician(departmentID);
                Long loggedInUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                // The caller is removed so that he appears once, as the Myself option added below.
                technician.remove(loggedInUserID);
                SDResourceBundle bnd = new SDResourceBundle(request);
                // The TreeMap uses names as keys, so two technicians whose names compare equal
                // keep one entry, with the id put last.
                TreeMap tm = new TreeMap(new AlphabeticSortImpl());
                for (Object key : technician.keySet()) {
                    tm.put(technician.get(key), key.toString());
                }
                value = "<option value='0' >--&nbsp;" + bnd.getString("sdp.home.announcement.announceShowAction.select1") + "&nbsp;--</option><option value='" + loggedInUserID + "' >" + bnd.getString("scp.common.myself") + "</option>";
                for (Object name : tm.keySet()) {
                    value += "<option value='" + tm.get(name) + "' >" + name + "</option>";
                }
            }
            else if(action != null && action.trim().equals("getSMSConfigJSON")){
                // The reply merges two JSON files found from the working directory, one level up:
                // conf/sms-integrations.json and custom/conf/custom-sms-integrations.json. Custom
                // configuration entries are appended after the default ones, so 2 default and 1
                // custom entry give a configuration array of 3.
                String defautJsonFileName = "sms-integrations.json" ;
                String customJsonFileName = "custom-sms-integrations.json";
                String defaultSmsConf = System.getProperty("user.dir")+File.separator+".."+File.separator+"conf"+File.separator+defautJsonFileName;
                JSONObject defaultSmsProvider = CommonUtil.getInstance().readJSONFile(defaultSmsConf);
                String customSmsConf = System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"conf"+File.separator+customJsonFileName;
                JSONObject customSmsProvider = CommonUtil.getInstance().readJSONFile(customSmsConf);
                // Both files missing gives {}. A missing default file starts from an empty
                // configuration array. If merging throws, the entries appended so far stay,
                // because the array is changed in place.
                if(defaultSmsProvider == null && customSmsProvider == null) {
                    value = "{}";
                }
                else {
                    if(defaultSmsProvider == null){
                    defaultSmsProvider = new JSONObject();
                    JSONArray config = new JSONArray();
                    defaultSmsProvider.put("configuration", config);
                    }
                        try {
                            if (customSmsProvider != null) {
                                JSONArray defaultSmsProviderArray = defaultSmsProvider.getJSONArray("configuration");
                                if (customSmsProvider.has("configuration")) {
                                    JSONArray customSmsProviderArray = customSmsProvider.getJSONArray("configuration");
                                    int len = customSmsProviderArray.length();
                                    for (int i = 0; i < len; i++) {
                                        defaultSmsProviderArray.put(customSmsProviderArray.getJSONObject(i));
                                    }
                                }
                                defaultSmsProvider.put("configuration",defaultSmsProviderArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    value = defaultSmsProvider.toString();
                }
                response.setContentType("application/json");
            }
            else if (action != null && action.trim().equals("getJSONFromFile")) {
                // format is the text after the first dot, so report.json passes while a.b.json
                // yields b.json and is refused. A refused name leaves value null and the tail
                // redirects.
                String jsonFileName = request.getParameter("file_name");
                String format = jsonFileName.substring(jsonFileName.indexOf('.') + 1);
                // only plain file names inside custom/conf are served
                if (format.equals("json") && jsonFileName.equals(new File(jsonFileName).getName())) {
                    String filepath = System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"conf"+File.separator+jsonFileName;
                    StringBuilder sb = new StringBuilder();
                    // The file is read line by line and joined without line breaks, then parsed
                    // and serialized again. A missing file or invalid JSON ends in status 500.
                    try (BufferedReader br = new BufferedReader(new FileReader(filepath))) {
                        String line = br.readLine();

                        while (line != null) {
                        sb.append(line);
                        line = br.readLine();
                        }
                    }
                    String result = sb.toString();
                    JSONObject smsprovider = new JSONObject(result);
                    value = smsprovider.toString();
                    response.setContentType("application/json");
                }
            }
            else if("exportMickeyList".equals(action)) {
                // stateData must be JSON. The export writes the response itself, so the branch
                // returns before the tail.
                String fileType = request.getParameter("file_type");
                JSONObject stateData = new JSONObject(request.getParameter("stateData"));
                request.setAttribute("isExportOperation","true");
                MickeyListViewUtil.getInstance().export(request,response,fileType,stateData);
                return;
            }
            else if("getMickeyListExportInfo".equals(action)){
                String viewName = request.getParameter("viewName");
                value = MickeyListViewUtil.getInstance().getExportInfo(request,viewName).toString();
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
            }
            else if(action != null && (action.trim().equalsIgnoreCase("healthmeter"))){
                // Without prop, the request asks SystemInfoUtil for ALLINFO.
                JSONObject propertyJSON = null;
                String properties = request.getParameter("prop");
                logger.log(Level.FINE,"properties parameter entered is ::"+properties);
                Method getSystemPropertiesMethod=null;
                Object utilObject=null;
                Class[] paramTypes = new Class[1];
                paramTypes[0]=String.class;
                Object[] args=new Object[1];

                // SystemInfoUtil is loaded reflectively as it may not be present
                try{
                   Class systemInfoUtilClass=Class.forName("com.calvodex.servicedesk.tools.SystemInfoUtil");
                   Method getInstanceMethod=systemInfoUtilClass.getMethod("getInstance");
                   // getInstance is invoked as a static method, so the class object passed to
                   // invoke is ignored as the target.
                   utilObject=getInstanceMethod.invoke(systemInfoUtilClass);
                    getSystemPropertiesMethod = systemInfoUtilClass.getMethod("getSystemProperties",paramTypes);
                }catch(ClassNotFoundException ex){
                   logger.log(Level.INFO,"SystemInfoUtil class is not found");
                }catch(NoSuchMethodException ex){
                   logger.log(Level.INFO,"getSystemProperties method is not found");
                }

                if(properties==null){
                    args[0]=new String("ALLINFO");
                }
                else{
                    args[0]=new String(properties);
                }
                // If the class or method was not found, getSystemPropertiesMethod is null and
                // invoke throws inside this try, so the reply becomes {}.
                try{
                    propertyJSON = (JSONObject)getSystemPropertiesMethod.invoke(utilObject,args);
                }catch(Exception ex){
                    logger.log(Level.INFO,"Exception while getting the properties");
                    ex.printStackTrace();
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                value = propertyJSON != null ? propertyJSON.toString() : new JSONObject().toString();
        }
            else if (action != null && (action.trim().equalsIgnoreCase("doesSwHaveSameMfg"))) {
                // Takes comma-separated software ids and answers the shared manufacturer id, or
                // the text null when isSameManufacturer returns null or no ids are sent.
                String swIds = request.getParameter("softwareId");
                value = "null";
                if(swIds != null){
                   String[] swIdsArr = swIds.split(",");

                   Long manufacturerId = SoftwareFactory.isSameManufacturer(swIdsArr);

                   if(manufacturerId != null){
                      value = String.valueOf(manufacturerId);
                    
                   }
                }
            }
            else if (action != null && (action.trim().equalsIgnoreCase("deleteSwInstallation"))) {
                String swId = request.getParameter("swId");
                String wsIdsStr= request.getParameter("wsIds");
                value = "null";
                if(swId != null && wsIdsStr != null){
                    // Workstation ids are trimmed before parsing, so "3, 4" works. The reply is
                    // true or false from deleteSoftwareForWs, or null when either parameter is
                    // missing.
                    String[] wsIdsArr = wsIdsStr.split(",");
                    Long[] wsIds = new Long[wsIdsArr.length];
                    for(int i=0; i<wsIdsArr.length; i++){
                        wsIds[i] = Long.parseLong(wsIdsArr[i].trim());
                    }
                              
                   value = (AssetUtil.getInstance().deleteSoftwareForWs(wsIds, Long.valueOf(swId)) ? "true" : "false");   
                }
            }
            else if("getCITypeIds".equals(action)){
                // Maps each citypename value to its internal CI type id. Without the parameter the
                // loop throws. JSONObject.put with a null id removes the key, so names without an
                // id are absent from the reply.
                String ciTypeNames[] = request.getParameterValues("citypename");
                JSONObject respObj = new JSONObject();
                for(int i=0; i<ciTypeNames.length; i++){
                    Long id = CMDBUtil.getInstance().getInternalCITypeId(ciTypeNames[i]);
                    respObj.put(ciTypeNames[i], id);
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                value = respObj.toString();
            }
            else if(action != null && "checkLoginNotification_Outgoing".equalsIgnoreCase(action)) {
               // The reply is failure only when login mails to requesters are enabled and the
               // default outgoing mail is not configured.
               JSONObject jsonResponse = new JSONObject();
               jsonResponse.put("status","success");

               if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")){
                   if(!ServiceDeskUtil.getInstance().isDefaultHelpDeskOutgoingMailConfigured()) {
                           jsonResponse.put("status","failure");
                       }
               }
               value =jsonResponse.toString();
           }
            // These four settings actions are served by doPost. A GET for them gets this Failure
            // JSON, which also overwrites any value set earlier.
            if("laPassSettings".equals(action) || "userDeleteSettings".equals(action) || "saveSSO".equals(action) || "saveAD".equals(action)) {
                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("status","Failure");
                jsonResponse.put("message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.header.autherror"));
                value = jsonResponse.toString();
            } else if("getFOSDetails".equals(action)) {
                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")) {
                    if(ServiceDeskUtil.getInstance().isModuleEnabled("Fos")) {
                        JSONObject json = new JSONObject();
                        DataObject fosDO = ServiceDeskUtil.getInstance().getFosReplDetails();
                        if(fosDO.containsTable("FOSReplicationDetails")) {
                            Iterator it = fosDO.getRows("FOSReplicationDetails");
                            while(it.hasNext()){
                                Row r = (Row) it.next();
                                if(r!=null) {
                                    json.put((String)r.get("SERVER")+"IP", (String)r.get("INTERNETPROTOCOL"));
                                    json.put((String)r.get("SERVER")+"UserName", (String)r.get("USERNAME"));
                                }
                            }
                        }
                        value = json.toString();
                    } else {
                        logger.log(Level.INFO,"No FOS license");
                        value="Unauthorized access - Apply FOS License";
                    }
                } else {
                    logger.log(Level.INFO,"SDOrgAdmin access only allowed. ");
                    value="Unauthorized access - Only SDOrgAdmin can access";
                }
            }

        // Separate from the chains above: for this action, value is the integration status as
        // text.
        if("getZRIntegrationStatus".equals(action)){
            value = String.valueOf(ConfigurationInterface.getInstance().getZRIntegrationStatus());
        }

            PrintWriter out = response.getWriter();
            if(value != null) {
                out.print(value);
            }
            else {
                new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                response.sendRedirect("/jsp/AuthError.jsp?ErrorMsg=sdp.admin.invalidparam");
            }
            out.close();

    } catch (Exception exp) {
        // As in doPost, an escaping exception is printed and becomes status 500, unless output was
        // already committed.
        exp.printStackTrace();
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
   }


	
	/**
	 * Serializes the element as indented XML and returns it as a String.
	 */
	public static String getString(Element root) throws Exception {
		// The capacity only sizes the buffer; the string grows past 32000 characters when needed.
		StringWriter strWriter = new StringWriter(32000);
		BufferedWriter writer = new BufferedWriter(strWriter);

		String encoding = "ISO-8859-1";

		// transformer factory
		Transformer transformer = TransformerFactory.newInstance()
				.newTransformer();

		// create a source out of the document
		DOMSource source = new DOMSource(root);

		// create a result, which will be our target string
		StreamResult result = new StreamResult(writer);  

		// set up the serialization properties
		Properties prop = new Properties();
		// Indentation makes the transformer add line breaks and nesting to the output.
		prop.put(OutputKeys.INDENT, "yes");
		// The result is a String, so this encoding only names the charset in the XML declaration.
		prop.put(OutputKeys.ENCODING, encoding);
		prop.put(OutputKeys.METHOD, "xml");
		// The properties replace the transformer's output settings before the transform runs.
		transformer.setOutputProperties(prop);

		// now put the document into the result = serialize it
		transformer.transform(source, result);

		// return the serialized output
		return strWriter.toString();
	}

	/**
	 * Builds an HTML list of up to 10 software names that start with searchText. An empty or null
	 * searchText matches every row. No match gives a list with one empty item.
	 */
	private String getAllMatchingSoftware(String searchText) throws Exception {
		// productDetails stays null until the first row, which opens the list; each later row
		// appends one item.
		String productDetails = null;
		Criteria criteria = null;
		if (searchText != null && !searchText.equals("")) {
			searchText = searchText.trim();
			// The trailing wildcard makes this a prefix match.
			searchText = searchText +"*";
			criteria = new Criteria(
					Column.getColumn("SoftwareList", "SOFTWARENAME"),
					searchText, 2, false);
			// The Managed type filter is part of the search criteria, so with empty text the
			// criteria stays null and software of any type is listed.
			criteria = criteria.and(Column.getColumn("SoftwareList","SOFTWARETYPEID"),(Long) CommonAssetUtil.getInstance().getSoftwareTypes().get("Managed"),0);
		}

		// All software is loaded and then filtered in memory by getRows with the criteria, so the
		// limit of 10 applies only to what is rendered.
		DataObject dObj = AssetUtil.getInstance().getAllSoftware();

		Row row;
		Iterator it = dObj.getRows("SoftwareList", criteria);
		// count starts at 1 and the loop stops once it exceeds 10, so at most 10 items are listed.
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			// Null rows are skipped without counting toward the limit.
			if (row != null) {
				if (productDetails != null) {
					// Each item carries SOFTWAREID as its id attribute; only the name is
					// HTML-encoded.
					productDetails = productDetails + "<li id='"
							+ row.get("SOFTWAREID") + "'>"
							+ XSSEncoder.getInstance().encodeHTML(row.get("SOFTWARENAME").toString()) + "</li>";
				} else {
					productDetails = "<ul><li id='" + row.get("SOFTWAREID")
							+ "'>" + XSSEncoder.getInstance().encodeHTML(row.get("SOFTWARENAME").toString()) + "</li>";
				}
				count++;
				if (count > 10) {
					break;
				}
			}
		}
		if (productDetails != null) {
			productDetails = productDetails + "</ul>";
		} else {
			productDetails = "<ul><li></li></ul>";
		}

		return productDetails;
	}

	/**
	 * Builds an HTML list of up to 10 entries: products first, then managed software in IT
	 * helpdesk mode, then vendor services. An empty result still returns a list with one empty
	 * item.
	 */
	private String getAllMatchingProducts(String searchText, Long productTypeId) throws Exception {
		String componentDefinition = "ComponentDefinition";
		String componentName = "COMPONENTNAME";
		String componentId = "COMPONENTID";
		String componentTypeId = "COMPONENTTYPEID";
		String productDetails = null;
		Criteria criteria = null;
		
		if (searchText != null && !searchText.equals("")) {
			searchText = searchText.trim();
			// Products match the text anywhere in the name; software and services below match by
			// prefix.
			searchText = "*" + searchText+"*";
			criteria = new Criteria(
					Column.getColumn(componentDefinition, componentName),
					searchText, 2, false);
			// The type filter applies only when the id is positive.
			if (productTypeId != null && productTypeId > 0) {
				criteria = criteria.and(Column.getColumn(componentDefinition, componentTypeId), productTypeId, 0);
			}
		}

		// Products are filtered in memory from the full product DataObject, the same way as
		// software.
		DataObject dObj = AssetUtil.getInstance().getAllProducts();

		Row row;
		Iterator it = dObj.getRows(componentDefinition, criteria);
		int count = 1;
		while(it.hasNext()){		
			row = (Row) it.next();
			if(row != null){
				if(productDetails != null){
					productDetails = productDetails+"<li id='"+row.get(componentId)+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(componentName).toString())+"</li>";
				}else{
					productDetails = "<ul><li id='"+row.get(componentId)+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(componentName).toString())+"</li>";
				}
				count++;
				if(count>10){
					break;
				} 
			}
		}
		
		if(MDHSettings.getInstance().isITHelpdesk()){
			String softwareList = "SoftwareList";
			String softwareName = "SOFTWARENAME";
			String softwareId = "SOFTWAREID";
			String softwareTypeId = "SOFTWARETYPEID";
			// Software fills the list only if fewer than 9 products matched. With 8 products count
			// is 9, so up to 2 software rows are added before count passes 10. With 9 products
			// count is 10 and this step is skipped.
			if(count<10){
				// criteria is reset here, so an empty search lists software without any filter.
				criteria = null;
				if (searchText != null && !searchText.equals("")) {
					searchText = searchText.trim();
					// searchText still holds the value built for products, so a search for abc
					// arrives here as *abc* and this append makes it *abc**.
					searchText = searchText +"*";
					criteria = new Criteria(
							Column.getColumn(softwareList, softwareName),
							searchText, 2, false);
					// The Managed type filter is added only when the type map and its Managed
					// entry exist.
					if((CommonAssetUtil.getInstance().getSoftwareTypes() != null) && (CommonAssetUtil.getInstance().getSoftwareTypes().get("Managed") != null)){
						criteria = criteria.and(Column.getColumn(softwareList,softwareTypeId),(Long) CommonAssetUtil.getInstance().getSoftwareTypes().get("Managed"),0);
					}
				}
				dObj = AssetUtil.getInstance().getAllSoftware();
				it = dObj.getRows(softwareList, criteria);
				while(it.hasNext()){
					row = (Row) it.next();
					if(row != null){
						// A software or service name is skipped when it already occurs anywhere in
						// the list built so far, but skipped rows still count toward the limit of
						// 10.
						if(productDetails != null && productDetails.indexOf(row.get(softwareName).toString())<0){
							// The id is the component id looked up from the software id, so
							// software entries carry the same kind of id as the product entries
							// above.
							productDetails = productDetails+"<li id='"+CommonAssetUtil.getInstance().getComponentId((Long)row.get(softwareId))+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(softwareName).toString())+"</li>";
						}else if(productDetails == null){
							productDetails = "<ul><li id='"+CommonAssetUtil.getInstance().getComponentId((Long)row.get(softwareId))+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(softwareName).toString())+"</li>";
						}
						count++;
						if(count>10){
							break;
						} 
					}							
				}
			}
		}
		
		String serviceInfo = "ServiceInfo";
		String serviceName = "SERVICENAME";
		String serviceId = "SERVICEINFOID";
		String serviceTypeId = "VENDORSERVICESTYPEID";
		// Services are searched under the same rule, using whatever count the product and software
		// steps left.
		if(count<10){
			criteria = null;
			if (searchText != null && !searchText.equals("")) {
				searchText = searchText.trim();
				// In IT helpdesk mode searchText has passed through both appends by now, so abc
				// reaches the services query as *abc***; outside that mode it arrives as *abc**.
				searchText = searchText +"*";
				criteria = new Criteria(
						Column.getColumn(serviceInfo, serviceName),
						searchText, 2, false);
				// The product type id is matched against the service type column here, not the
				// component type.
				if(productTypeId != null && productTypeId>0){
					criteria = criteria.and(Column.getColumn(serviceInfo,serviceTypeId),productTypeId,0);
				}
			}
			// Services come from VendorServicesUtil's full list and carry SERVICEINFOID as their
			// id.
			dObj = VendorServicesUtil.getInstance().getAllServicesInfo();
			it = dObj.getRows(serviceInfo, criteria);
			while(it.hasNext()){
				row = (Row) it.next();
				if(row != null){
					if(productDetails != null && productDetails.indexOf(row.get(serviceName).toString())<0){
						productDetails = productDetails+"<li id='"+row.get(serviceId)+"'>"+XSSEncoder.getInstance().encodeHTML((String)row.get(serviceName))+"</li>";
					}else if(productDetails == null){
						productDetails = "<ul><li id='"+row.get(serviceId)+"'>"+XSSEncoder.getInstance().encodeHTML((String)row.get(serviceName))+"</li>";
					}
					count++;
					if(count>10){
						break;
					} 
				}							
			}
		}		
		if (productDetails != null) {
			productDetails = productDetails + "</ul>";
		} else {
			productDetails = "<ul><li></li></ul>";
		}

		return productDetails;
	}

	
	
	// ----------- Setting users-----------------

	protected String getAllMatchingUsers(String searchText,
			HttpServletRequest request) throws Exception {
		// Suggests users from the list visible to the logged-in user, filtered in memory on
		// FIRST_NAME with the trimmed text plus a wildcard, at most 10 entries. Unlike
		// getMatchingUsers, entries carry no mail or department.
		String userDetails = null;
		Criteria criteria = null;
		if (searchText != null && !searchText.equals("")) {
			searchText = searchText.trim();
			searchText = searchText +"*";
			criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),
					searchText, 2, false);
		}

		// getUsersList receives no site and no department, so the list is limited only by what the
		// logged-in user may see.
		Long loginid = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		DataObject dObj = AssetUtil.getInstance().getUsersList(loginid, null,
				null);

		Row row;
		Iterator it = dObj.getRows("AaaUser", criteria);
		// count starts at 1 and the loop breaks once it passes 10, so the 10th entry is the last
		// one written.
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			if (row == null) {
				continue;
			}
			Long userId = (Long) row.get("USER_ID");
			String usrName = (String) row.get("FIRST_NAME");
			// The name is encoded before the VIP icon markup is added, so the icon's own HTML is
			// not escaped.
			usrName = XSSEncoder.getInstance().encodeHTML(usrName);
			// Users without an SDUser row are shown without the VIP icon.
			Row vipRow = dObj.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userId, 0));
			  if (vipRow!=null){
				  usrName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(usrName, (Boolean) vipRow.get("ISVIPUSER"));
			  }
			if (userDetails != null) {
				userDetails = userDetails + "<li id='" + userId + "'>"
						+ usrName + "</li>";
			} else {
				userDetails = "<ul><li id='" + userId + "'>" + usrName
						+ "</li>";
			}
			count++;
			if (count > 10) {
				break;
			}
		}

		if (userDetails != null) {
			userDetails = userDetails + "</ul>";
		} else {
			userDetails = "<ul><li></li></ul>";
		}
		return userDetails;
	}

	/**
	 * Keeps the three-argument signature; the module passed on is null.
	 */
	protected String getMatchingUsers(String searchText, boolean isForTech,
			boolean oboUserSearch) throws Exception {
		return getMatchingUsers(searchText, isForTech, oboUserSearch, null);
	}

	/**
	 * Lists up to 10 matching users, each with mail, department and a hidden user id. The
	 * on-behalf-of search uses its own query builder. When isForTech is set, the list is limited
	 * to active technicians.
	 */
	protected String getMatchingUsers(String searchText, boolean isForTech,
			boolean oboUserSearch, String module) throws Exception {
		// The query decides the candidates. This method then renders each AaaUser row with its
		// mail, department and VIP icon, reading the related rows from the same DataObject.
		String userDetails = null;

		SelectQuery sq = null;
		if (!oboUserSearch) {
			// Ordinary searches pass the module on to the query builder, which uses it to skip
			// site rules for Change and to keep the caller for Request.
			sq = this.getMatchingUsersSQL(searchText, isForTech, module);
		} else {
			sq = this.getMatchingOBOUsersSQL(searchText, false);
		}
		// The query returns at most 10 rows; the loop below applies the same cap.
		sq.setRange(new Range(0, 10));
		if (isForTech) {
			String[] joinColumns = { "USERID" };
			// PortalUsers and PortalTechnicians are joined from SDUser so the technician
			// conditions below can refer to them.
			sq.addJoin(new Join("SDUser", "PortalUsers", joinColumns,
					new String[] { "USERID" }, 1));
			sq.addJoin(new Join("PortalUsers", "PortalTechnicians",
					new String[] { "ID" }, new String[] { "ID" },
					2));

			// only active technicians
			Criteria existingCriteria = sq.getCriteria();
			// Only users with a technician record and an ACTIVE portal status are kept. These
			// conditions are ANDed onto the search criteria.
			Criteria technicianCriteria = new Criteria(Column
					.getColumn("PortalTechnicians", "ID"), null,
					1);
			technicianCriteria = technicianCriteria.and(new Criteria(Column
					.getColumn("PortalUsers", "STATUS"), "ACTIVE",
					0));
			existingCriteria = existingCriteria.and(technicianCriteria);
			sq.setCriteria(existingCriteria);

			// These columns are selected so that the joined tables' rows come back in the
			// DataObject.
			sq.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
			sq.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
			sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		}
		// SDUser's USERID and ISVIPUSER are selected for every search so the VIP lookup below
		// finds its row.
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		sq.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER"));
		DataAccessUtil uil = DataAccessUtil.getInstance();
		DataObject reqDO = uil.get(sq);
		

		Row row;
		Iterator it = reqDO.getRows("AaaUser");
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			if (row == null) {
				continue;
			}
			String mail = "";
			String dept = "";
			Long userId = (Long) row.get("USER_ID");
			String usrName = (String) row.get("FIRST_NAME");
			// Related rows are found in the same result by key rather than by another query, so a
			// user without contact or department rows gets empty mail or department.
			Row contactInfoRow = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long) row.get("USER_ID"), 0));
			if (contactInfoRow != null && contactInfoRow.get("CONTACTINFO_ID") != null) {
				Row contactInfo = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) contactInfoRow.get("CONTACTINFO_ID"), 0));
				if (contactInfo != null) {
					mail = (String) contactInfo.get("EMAILID");
				}
			}
			Row deptRow = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));
			if (deptRow != null && deptRow.get("DEPTID") != null) {
				Row deptDefinition = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) deptRow.get("DEPTID"), 0));
				if (deptDefinition != null) {
					dept = (String) deptDefinition.get("DEPTNAME");
				}
			}
			// EMAILID and DEPTNAME may be null. Resetting them to empty stops the text "null" from
			// being rendered.
			if (mail == null) {
				mail = "";
			}
			if (dept == null) {
				dept = "";
			}
			// Encode before adding the VIP icon so the icon markup stays intact.
			usrName = XSSEncoder.getInstance().encodeHTML(usrName);
			Row sdUserRow = reqDO.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), (Long) row.get("USER_ID"), 0));
			// The VIP flag is read from the user's SDUser row in the same result.
			usrName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(usrName, (Boolean)sdUserRow.get("ISVIPUSER"));
			dept = XSSEncoder.getInstance().encodeHTML(dept);
			mail = XSSEncoder.getInstance().encodeHTML(mail);
			
			// Each entry shows name, mail and department, and repeats the user id in a hidden bold
			// element as well as in the item's id.
			if (userDetails != null) {
				userDetails = userDetails
						+ "<li id='"
						+ userId
						+ "'>"
						+ usrName
						+ "<span class=\"informal\">"
						+ mail
						+ "</span>"
						+ "<span class=\"informal\">"
						+ dept
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			} else {
				userDetails = "<ul><li id='"
						+ userId
						+ "'>"
						+ usrName
						+ "<span class=\"informal\">"
						+ mail
						+ "</span>"
						+ "<span class=\"informal\">"
						+ dept
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			}
			count++;
			if (count > 10) {
				break;
			}
		}

		if (userDetails != null) {
			userDetails = userDetails + "</ul>";
		} else {
			userDetails = "<ul><li></li></ul>";
		}
		return userDetails;
	}

	/**
	 * Lists up to 10 users for a reporting-to field, with each entry encoded as it is written out.
	 */
	private String getMatchingReportingToUsers(String searchText)
			throws Exception {
		// Renders reporting-to suggestions from the users query built with isForTech true, at most
		// 10. Each name, mail and department is encoded and the id is kept hidden.
		String userDetails = null;
		// The technician flag is passed to the query builder, but no technician joins or status
		// filter are added here.
		SelectQuery sq = this.getMatchingUsersSQL(searchText, true);
		// The query range and the loop counter both stop at 10 rows.
		sq.setRange(new Range(0, 10));
		DataAccessUtil uil = DataAccessUtil.getInstance();
		DataObject reqDO = uil.get(sq);

		Row row;
		Iterator it = reqDO.getRows("AaaUser");
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			if (row == null) {
				continue;
			}
			String mail = "";
			String dept = "";
			Long userId = (Long) row.get("USER_ID");
			String usrName = (String) row.get("FIRST_NAME");
			// Contact and department rows are looked up in the same DataObject by the user's id.
			Row contactInfoRow = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId, 0));
			if (contactInfoRow != null && contactInfoRow.get("CONTACTINFO_ID") != null) {
				Row contactInfo = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) contactInfoRow.get("CONTACTINFO_ID"), 0));
				if (contactInfo != null) {
					mail = (String) contactInfo.get("EMAILID");
				}
			}
			Row deptRow = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));
			if (deptRow != null && deptRow.get("DEPTID") != null) {
				Row deptDefinition = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) deptRow.get("DEPTID"), 0));
				if (deptDefinition != null) {
					dept = (String) deptDefinition.get("DEPTNAME");
				}
			}
			if (mail == null) {
				mail = "";
			}
			if (dept == null) {
				dept = "";
			}
			
			// Entries here have no id attribute; the user id appears only in the hidden bold span.
			if (userDetails != null) {
				userDetails = userDetails
						+ "<li>"
						+ XSSEncoder.getInstance().encodeHTML(usrName)
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(mail)
						+ "</span>"
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(dept)
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			} else {
				userDetails = "<ul><li>"
						+ XSSEncoder.getInstance().encodeHTML(usrName)
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(mail)
						+ "</span>"
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(dept)
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			}
			count++;
			if (count > 10) {
				break;
			}
		}

		if (userDetails != null) {
			userDetails = userDetails + "</ul>";
		} else {
			userDetails = "<ul><li></li></ul>";
		}
		return userDetails;
	}

	/**
	 * Same as the two-argument form with isForTech false.
	 */
	protected SelectQuery getMatchingUsersSQL(String searchText)
			throws Exception {
		return getMatchingUsersSQL(searchText, false);
	}

	/**
	 * Same as the three-argument form with no module.
	 */
	protected SelectQuery getMatchingUsersSQL(String searchText,
			boolean isForTech) throws Exception {
		return getMatchingUsersSQL(searchText, isForTech, null);
	}


        //Builds the select query for matching users, depending on the module and the requester search setting.
    private SelectQuery getMatchingUsersSQL(String searchText,boolean isForTech,String module) throws Exception{ 
	    // The logged-in user's id is used for the site criteria and, in the Request module, to
	    // keep that user in the results.
	    Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
             //Global config Details
    DataObject gDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
    // The RequesterFeatures/RequesterSearch value is read from the cached GlobalConfig rows rather
    // than from the database.
    Criteria criteria=new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
    criteria=criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterSearch", 0));
    // This value may be null; only the exact value "RequesterOnly" leads to the requester-only
    // branch.
    String userSearchFltr=(String)gDO.getValue("GlobalConfig", "PARAMVALUE", criteria);
    
		//get list of users
		Criteria c1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", 0);
		// With empty text no name condition is added, so the active-status condition stands alone.
		if(searchText != null && !searchText.equals("")){
		// The text is trimmed before the '*' is appended, so " jo " becomes "jo*".
		searchText=searchText.trim()+"*";
			Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),searchText, 2,false);
			c1 = c1.and(c);
		}

			String[] joinCol1={"USER_ID"};
			String[] joinCol2={"USERID"};
			// The base table is AaaUser. The joins add SDUser, contact info, department and portal
			// user rows, whose columns are selected at the end so callers can read them from the
			// result.
			SelectQuery sq=new SelectQueryImpl(Table.getTable("AaaUser"));
			Join j=new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
			sq.addJoin(j);
			String[] joinCol21={"USER_ID"};
			String[] joinCol22={"USER_ID"};
			Join j2=new Join("AaaUser","AaaUserContactInfo",joinCol21,joinCol22,1);
			sq.addJoin(j2);
			String[] joinCol31={"CONTACTINFO_ID"};
			String[] joinCol32={"CONTACTINFO_ID"};
			Join j3=new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,1);
			sq.addJoin(j3);
			String[] joinCol41={"USERID"};
			String[] joinCol42={"USERID"};
			Join j4=new Join("SDUser","UserDepartment",joinCol41,joinCol42,1);
			sq.addJoin(j4);
			// PortalUsers must be joined because the status condition above is on
			// PortalUsers.STATUS.
			sq.addJoin(new Join("SDUser","PortalUsers",new String[]{"USERID"},new String[]{"USERID"},1));
			String[] joinCol51={"DEPTID"};
			String[] joinCol52={"DEPTID"};
			Join j5=new Join("UserDepartment","DepartmentDefinition",joinCol51,joinCol52,1);
			sq.addJoin(j5);
			
			Criteria siteCriteria = null;
			// In the Change module the site restriction is never applied.
			if(!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST") && !"Change".equals(module)){
				// getSiteCriteria builds the condition on DepartmentDefinition.SITEID for the
				// user's SDP_REQUEST sites.
				siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUserID, "DepartmentDefinition", "SITEID", "SDP_REQUEST");
							// With this role, users whose department has no site are matched as
							// well; if getSiteCriteria gave null, the no-site check is used alone.
							if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")){
								if(siteCriteria!= null){
									siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, 0));
								}
                                                                else{
                                                                        siteCriteria =new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, 0);
                                                                }    
							}
				logger.log(Level.FINE,"siteCriteria added "+siteCriteria);
			}
                    // Technician lookups (isForTech) always take the else branch, whatever the
                    // setting is.
                    if(userSearchFltr!=null &&  userSearchFltr.equals("RequesterOnly") && !isForTech){
                        //Requester-only search: technicians are left out, the logged-in user is kept for requests.
                        String[] joinCol61 = {"USERID"};
                        Join j6 = new Join("PortalUsers", "PortalTechnicians", new String[] {"ID"}, new String[] {"ID"},1);
                        sq.addJoin(j6);
                        // Only rows whose joined PortalTechnicians ID is null pass this check.
                        Criteria techCriteria = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null , 0 );
                        c1=c1.and(techCriteria);
                        
                 
                        // The variable is reset so the OR below is added only for the Request
                        // module; for any other module it stays null and is skipped.
                        techCriteria=null;
                                if("Request".equals(module)){
                                    techCriteria = new Criteria(Column.getColumn("PortalUsers", "USERID"), loggedUserID , 0 );
                                }
                        if(techCriteria!=null) {
                            // This OR is applied to everything built so far, so for the Request
                            // module the logged-in user's row matches whatever the status, name or
                            // technician conditions say.
                            c1=c1.or(techCriteria);
                        }
                            
                        //Site criteria for the logged in technician still applies
                        c1 = c1.and(siteCriteria);
                    }
                    else{
                        // Outside requester-only mode, the MDH user criteria on SDUser is added.
                        c1 = c1.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
			// This is the same condition that set siteCriteria, so siteCriteria can be non-null
			// only inside this block.
			if(!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST") && !"Change".equals(module)){
                        // When no technicians come back, viewCrit stays null and that null is
                        // passed on to the or/and below.
                        ArrayList techList = ServiceDeskUtil.getInstance().getAllAssociatedTechnicians((Long)null,"RequesterList");
                                                Criteria viewCrit = null;
                                                if(techList.size()!=0){
                                                		viewCrit = new Criteria(Column.getColumn("SDUser","USERID"),techList.toArray(),8);
                                                }
				if(siteCriteria!=null){
                                                		c1 = c1.and(siteCriteria.or(viewCrit));
                                                }
                                                else{
                                                		c1 = c1.and(viewCrit);
                                                }
		    }
                    }
			// These select columns bring the joined rows back in the DataObject, where the
			// renderers above look them up.
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME"));
                        sq.addSelectColumn(Column.getColumn("PortalUsers","ID"));
                        sq.setCriteria(c1);
                        // Results are sorted by first name in ascending order.
                        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true));
                        logger.log(Level.FINE,"getMatchingUsersSQL >>> Select query is "+sq);
                        return sq;
	
		}
        /* A Overloaded method which get the Select Query for on behalf users */
       private SelectQuery getMatchingOBOUsersSQL(String searchText,boolean isFormSubmit) throws Exception{
        // With null, the logged-in user serves as the reference for the site, the department and
        // the exclusion.
        return getMatchingOBOUsersSQL(searchText,isFormSubmit,null);
       }
   //Builds the select query for on behalf users, excluding the requester itself
   private SelectQuery getMatchingOBOUsersSQL(String searchText,boolean isFormSubmit,String oboReqID) throws Exception{ 
        // The logged-in user is the reference when oboReqID is null.
        Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
        // This value must not be null, because it is compared below without a null check.
        String userSearchFltr = GlobalConfigUtil.getInstance().getGlobalConfigValue("SHOW_OBOUSERS","RequesterFeatures");
    
		//get list of users
		Criteria c1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", 0);
		// With empty text no name condition is added, and active non-technicians passing the other
		// filters can match.
		if(searchText != null && !searchText.equals("")){
                        Criteria c = null;
                        //On form submit the exact name is matched, otherwise a prefix search is done.
                        if(isFormSubmit){
                                searchText=searchText.trim();
                                c = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),searchText, 0);
                        }
                        else{
                                // Escaping runs before the '*' is appended, so the wildcard itself
                                // is never escaped; for example " ann " becomes "ann*".
                                searchText = WebClientUtil.getEscapedString(searchText);
                                searchText=searchText.trim()+"*";
                                c = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),searchText, 2,false);
                        }
                        c1 = c1.and(c);
		}

			// The join layout matches getMatchingUsersSQL, with PortalUsers joined explicitly and
			// PortalTechnicians added for the technician exclusion.
			String[] joinCol1={"USER_ID"};
			String[] joinCol2={"USERID"};
			SelectQuery sq=new SelectQueryImpl(Table.getTable("AaaUser"));
			Join j=new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
			sq.addJoin(j);
			String[] joinCol21={"USER_ID"};
			String[] joinCol22={"USER_ID"};
			Join j2=new Join("AaaUser","AaaUserContactInfo",joinCol21,joinCol22,1);
			sq.addJoin(j2);
			String[] joinCol31={"CONTACTINFO_ID"};
			String[] joinCol32={"CONTACTINFO_ID"};
			Join j3=new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,1);
			sq.addJoin(j3);
			String[] joinCol41={"USERID"};
			String[] joinCol42={"USERID"};
			Join j4=new Join("SDUser","UserDepartment",joinCol41,joinCol42,1);
			sq.addJoin(j4);
			String[] joinCol51={"DEPTID"};
			String[] joinCol52={"DEPTID"};
			Join j5=new Join("UserDepartment","DepartmentDefinition",joinCol51,joinCol52,1);
			sq.addJoin(j5);
			String[] joinCol61={"USERID"};
			String[] joinCol62={"USERID"};
			sq.addJoin(new Join("SDUser","PortalUsers",joinCol61,joinCol62,1));
			//Technicians are left out
			Join j6 = new Join("PortalUsers", "PortalTechnicians", new String[] {"ID"}, new String[] {"ID"},1);
			sq.addJoin(j6);
			Criteria techCriteria = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null , 0 );
			c1=c1.and(techCriteria);      
			
			// The SHOW_OBOUSERS setting narrows by the reference user's site or department. A
			// value other than Site or Department adds neither condition.
			if(userSearchFltr.equalsIgnoreCase("Site")){
					Long reqSiteId=null;
					// oboReqID must be numeric, because Long.parseLong throws
					// NumberFormatException otherwise.
					if(oboReqID!=null){
							reqSiteId= ServiceDeskUtil.getInstance().getRequesterSite(Long.parseLong(oboReqID));
					}
					else{
							reqSiteId= ServiceDeskUtil.getInstance().getRequesterSite(loggedUserID);
					}
                                        //A requester without a site only sees users whose department has no site.
					if(reqSiteId!=null && !reqSiteId.equals(0L) && !reqSiteId.equals(-1L)){
							c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), reqSiteId, 0));	
					}
					else{
                                                        c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"), null, 0));	
					}
			}
			else if(userSearchFltr.equalsIgnoreCase("Department")){
					Long deptId=null;
					if(oboReqID!=null){
							deptId= ServiceDeskUtil.getInstance().getUserDeptID(Long.parseLong(oboReqID));
					}
					else{
							deptId= ServiceDeskUtil.getInstance().getUserDeptID(loggedUserID);
					}
					// If the user has no department, deptId stays null and is passed into the
					// criteria unchanged.
					c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition","DEPTID"), deptId, 0));
			}
			// The reference user, either the requester or the logged-in user, is excluded from the
			// list.
			if(oboReqID!=null){
					c1 = c1.and(new Criteria(Column.getColumn("SDUser","USERID"), Long.valueOf(Long.parseLong(oboReqID)), 1));
			}
			else{
        		c1 = c1.and(new Criteria(Column.getColumn("SDUser","USERID"),loggedUserID, 1));
			}
			// The same select columns as getMatchingUsersSQL, so getMatchingUsers renders both
			// queries with one loop.
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTNAME"));
        	sq.addSelectColumn(Column.getColumn("PortalUsers","ID"));
        	sq.setCriteria(c1);
        	sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true));
        	logger.log(Level.FINE,"getMatchingOBOUsersSQL >>> Select query is "+sq);
        	return sq;
        }




       /**
        * Builds the requester details for an AJAX reply in one of two formats. A non-blank
        * mappedId gives hidden HTML divs; otherwise it gives a brace-wrapped list of KEY: value
        * pairs whose keys are not quoted.
        */
       protected String getUserDetails(String user, String mappedId, String userID, boolean forOBOUser) throws Exception {
        // The buffer is opened in one of two formats and closed at the end in the matching one;
        // each field in between is written for that format.
        StringBuffer userDetails = new StringBuffer();

        // This opening must match the closing written at the end, which tests mappedId the same
        // trimmed way.
        if (mappedId != null && !"".equals(mappedId.trim())) {
            userDetails.append("<div class='hide' id='userIdDiv'> -1 </div>");
        } else {
            userDetails.append("{");
        }

        //logic to fetch site info for logged-in agent
        Long requesterID = ServiceDeskUtil.getInstance().getUserID(user);
        // The requester is first resolved by the typed name; a userID from the on-behalf-of
        // drop-down may replace it below.
        Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
        logger.log(Level.FINE, "in getUserDetails loggedUserID: {0}", loggedUserID);
        DataObject loggedUserDO = null;
        if (loggedUserID != null) {
            // The logged-in user's cached DataObject is used later to tell whether the caller is a
            // portal technician.
            loggedUserDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(loggedUserID);
            logger.log(Level.FINE, "in getUserDetails logged-in loggedUserDO: {0}", loggedUserDO);
        }
        //passed userId - if send will be from on_behalf_drop_down
        if (userID != null && !"".equals(userID)) {
            // userID must be numeric; Long.valueOf throws otherwise and the exception reaches the
            // caller.
            DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(Long.valueOf(userID));
            if (!userDO.isEmpty()) {
                String userName = (String) userDO.getFirstValue("AaaUser", "FIRST_NAME");
                // The drop-down userID replaces the ID looked up by name only when that user's
                // FIRST_NAME equals the typed name, so a mismatched ID is ignored.
                if (userName != null && userName.equals(user)) {
                    requesterID = new Long(userID);
                }
            }
        }
        java.util.Vector loggedUserSites = null;
        if (loggedUserID != null) {
            // Sites the logged-in user can see for SDP_REQUEST. These are compared later against
            // the requester's department site.
            loggedUserSites = ServiceDeskUtil.getInstance().getSites(loggedUserID, "SDP_REQUEST");
            logger.log(Level.FINE, "in getUserDetails logged-in userid:" + loggedUserID + " loggedUserSites: " + loggedUserSites);
        }
        //ends here check fetching logged-in agent's sites

        if (requesterID != null && (ServiceDeskUtil.getInstance().isTechnician() || (forOBOUser && ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("RequesterFeatures", "ON_BEHALF_OF_USERFIELD"))) ) {
            // This block runs when a requester was found and the caller is a technician or, for
            // the OBO variant, when the on-behalf-of field is enabled.
            boolean getUserDetails = true;//true by default, only false when tech invalidated by reason of no site check in site enabled build
            // The later lookups read the requester's cached DataObject rather than querying.
            DataObject reqDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(requesterID);
            if (reqDO.containsTable("AaaUser")) {
                Row row = null;
                // With several AaaUser rows in the cached object, the row matching the passed
                // userID is used, or the first row when none is passed.
                if (reqDO.size("AaaUser") > 1) {
                    if (userID != null && !"".equals(userID)) {
                        row = reqDO.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), new Long(userID), 0));
                    } else {
                        row = reqDO.getFirstRow("AaaUser");
                    }
                } else {
                    row = reqDO.getRow("AaaUser");
                }
                if (row != null) {
                    String contactNo = "";
                    String dept = "";
                    // Defaults are empty strings for the text fields and site 0, so a requester
                    // without contact or department rows still yields the full field list.
                    Long site = Long.valueOf(0L);
                    String siteName = "";
                    String reportingToUser = "";
                    String reportingToEmail = "";
                    String deptHeadUser = "";
                    String deptHeadEmail = "";
                    String reportingToDept = "";
                    String deptHeadUserDept = "";
                    String email = "";
                    String jobTitle = "";
                    // USER_ID is turned into a string once, for both the output and the asset
                    // lookup.
                    String userId = "" + row.get("USER_ID");
                    String usrName = (String) row.get("FIRST_NAME");

                    Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long) row.get("USER_ID"), 0));

                    if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                        Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) r1.get("CONTACTINFO_ID"), 0));
                        if (r2 != null) {
                            contactNo = (String) r2.get("LANDLINE");
                            email = (String) r2.get("EMAILID");
                        }
                    }

                    Row r3 = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));

                    if (r3 != null && r3.get("DEPTID") != null) {
                        Row r4 = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) r3.get("DEPTID"), 0));
                        if (r4 != null) {
                            logger.log(Level.FINE, "departmentdefinition  " + r4);
                            dept = (String) r4.get("DEPTNAME");
                            site = (Long) r4.get("SITEID");
                            Long deptHeadId = (Long) r4.get("DEPTHEADID");
                            // The department head's name, mail and department are read by id
                            // through ServiceDeskUtil.
                            deptHeadUser = ServiceDeskUtil.getInstance().getUserName(deptHeadId);
                            deptHeadEmail = ServiceDeskUtil.getInstance().getUserEMailID(deptHeadId);
                            deptHeadUserDept = ServiceDeskUtil.getInstance().getUserDeptName(deptHeadId);

                            // The site check runs only for requesters or when the logged-in user
                            // is a portal technician. Otherwise siteName stays empty, later
                            // becomes NOT_IN_SITE, and getUserDetails stays true.
                            if (UserAdminUtil.getInstance().isRequester(requesterID) || (loggedUserDO != null && loggedUserDO.containsTable("PortalTechnicians"))) {
                                // A null department site counts as site 0, and contains() compares
                                // it as a boxed Long against the logged-in user's site list.
                                if (UserAdminUtil.getInstance().isRequester(requesterID) || loggedUserSites.contains(site==null?0L:site.longValue())) {
                                    logger.log(Level.FINE, "(Typed)Requester's site is available in logged-in tech's site.");
                                    siteName = ServiceDeskUtil.getInstance().getSiteName(site);
                                } else {
                                    logger.log(Level.FINE, "(Typed)Requester's site is NOT available in logged-in tech's site.");
                                    getUserDetails = false;
                                }
                            }//else keep default as it is to fetch the dept. details
                        }
                    } else {
                        logger.log(Level.FINE, "dept is null for technician.");
                        // A user with no department is treated as being in site 0. Details are
                        // kept only if the logged-in user's sites include 0.
                        if (loggedUserSites != null && loggedUserSites.contains(new Long("0"))) {
                            logger.log(Level.FINE, "(Typed)Requester's not in any site is available in logged-in tech's site.");
                            siteName = ServiceDeskUtil.getInstance().getSiteName(site);
                        } else {
                            logger.log(Level.FINE, "(Typed)Requester's not in any site is NOT available in logged-in tech's site.");
                            getUserDetails = false;
                        }
                    }

                    // Job title and the reporting-to user's name, mail and department come from
                    // the SDUser row.
                    Row r5 = reqDO.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), (Long) row.get("USER_ID"), 0));
                    if (r5 != null) {
                        logger.log(Level.FINE, "JobTitle " + r5);
                        jobTitle = (String) r5.get("JOBTITLE");
                        Long reportingToUserid = (Long) r5.get("REPORTINGTO");
                        reportingToUser = ServiceDeskUtil.getInstance().getUserName(reportingToUserid);
                        reportingToEmail=ServiceDeskUtil.getInstance().getUserEMailID(reportingToUserid);
                        reportingToDept=ServiceDeskUtil.getInstance().getUserDeptName(reportingToUserid);
                    }
                    
                    /* fetching assets associated to the user */
                              JSONObject userAssets = CMDBUtil.getInstance().getAssetCIsByUserAsJSON(new Long(userId));
                    // Null fields become empty strings so "null" never appears in the output. The
                    // site falls back to 0 in the same way.
                    if (contactNo == null) {
                        contactNo = "";
                    }
                    if (email == null) {
                        email = "";
                    }
                    if (dept == null) {
                        dept = "";
                    }
                    if (site == null) {
                        site = 0L;
                    }
                    // An empty site name, whether from a failed lookup or a skipped check, is
                    // reported as NOT_IN_SITE.
                    if (siteName==null || "".equals(siteName)) {
                        siteName = "NOT_IN_SITE";
                    }
                    if (jobTitle == null) {
                        jobTitle = "";
                    }

                    if (reportingToUser == null) {
                        reportingToUser = "";
                    }
                    if (reportingToEmail == null) {
                        reportingToEmail = "";
                    }
                    if (reportingToDept == null) {
                        reportingToDept = "";
                    }
                    if (deptHeadUser == null) {
                        deptHeadUser = "";
                    }
                    if (deptHeadEmail == null) {
                        deptHeadEmail = "";
                    }
                    if (deptHeadUserDept == null) {
                        deptHeadUserDept = "";
                    }
                    // HTML mode sends only the ID, contact, department and site. The two text
                    // fields are HTML-encoded; the ID and site are numeric.
                    if (mappedId != null && !"".equals(mappedId.trim())) {
                        userDetails.append("<div class='hide' id='userId'>" + userId + "</div>");
                        userDetails.append("<div class='hide' id='contactDiv'>" + XSSEncoder.getInstance().encodeHTML(contactNo) + "</div>");
                        userDetails.append("<div class='hide' id='deptDiv'>" + XSSEncoder.getInstance().encodeHTML(dept) + "</div>");
                        userDetails.append("<div class='hide' id='siteDiv'>" + site + "</div>");
                    } else if(getUserDetails) {
                        // Keys are unquoted and values are quoted with JSONObject.quote, so the
                        // text is a JavaScript object literal rather than strict JSON, for example
                        // USER_CONTACT: "123", USER_USERID: "5"; USER_ASSET embeds the asset JSON
                        // unquoted.
                        userDetails.append("USER_CONTACT: " + (JSONObject.quote(contactNo)));
                        userDetails.append(", USER_USERID: \"" + userId + "\"");
                        userDetails.append(", USER_EMAIL: " + (JSONObject.quote(email)));
                        userDetails.append(", USER_ASSET: " + userAssets.toString());
                        userDetails.append(", USER_DEPT: " + (JSONObject.quote(dept)));
                        userDetails.append(", USER_SITEID: \"" + site + "\"");
                        userDetails.append(", USER_SITENAME: " + (JSONObject.quote(siteName)));
                        userDetails.append(", USER_JOBTITLE: " + (JSONObject.quote(jobTitle)));
                        userDetails.append(", USER_REPORTUSER: " + (JSONObject.quote(reportingToUser)));
                        userDetails.append(", USER_REPORTUSEREMAIL: " + (JSONObject.quote(reportingToEmail)));
                        userDetails.append(", USER_REPORTUSERDEPT: " + (JSONObject.quote(reportingToDept)));
                        userDetails.append(", USER_DEPTHEADUSER : " + (JSONObject.quote(deptHeadUser)));
                        userDetails.append(", USER_DEPTHEADEMAIL: " + (JSONObject.quote(deptHeadEmail)));
                        userDetails.append(", USER_DEPTHEADUSERDEPT: " + (JSONObject.quote(deptHeadUserDept)));
                    }else{
                        userDetails.append("USER_CONTACT: " + (JSONObject.quote(contactNo)));
                        userDetails.append(", USER_USERID: \"" + userId + "\"");
                        userDetails.append(", USER_EMAIL: " + (JSONObject.quote(email)));
                        userDetails.append(", USER_ASSET: " + userAssets.toString());
                        userDetails.append(", USER_DEPT: " + (JSONObject.quote(dept)));
                        // When the site check failed, the same fields are sent, but USER_SITEID is
                        // the text NOT_IN_SITE and USER_SITENAME is left out.
                        userDetails.append(", USER_SITEID: \"NOT_IN_SITE\"" );
                        userDetails.append(", USER_JOBTITLE: " + (JSONObject.quote(jobTitle)));
                        userDetails.append(", USER_REPORTUSER: " + (JSONObject.quote(reportingToUser)));
                        userDetails.append(", USER_REPORTUSEREMAIL:  " + (JSONObject.quote(reportingToEmail)));
                        userDetails.append(", USER_REPORTUSERDEPT: " + (JSONObject.quote(reportingToDept)));
                        userDetails.append(", USER_DEPTHEADUSER : " + (JSONObject.quote(deptHeadUser)));
                        userDetails.append(", USER_DEPTHEADEMAIL: " + (JSONObject.quote(deptHeadEmail)));
                        userDetails.append(", USER_DEPTHEADUSERDEPT: " + (JSONObject.quote(deptHeadUserDept)));
                    }
                    // Org roles are resolved only when a userID was passed. Otherwise the map
                    // stays empty and the output gets "{}".
                    HashMap<Long, Long> roleMap = new HashMap();
                    if (userID != null && !"".equals(userID)) {
                        roleMap = getUserIdForOrgRole(Long.parseLong(userID));
                    }
                    Long roleUserIDLong;
                    String roleUserdetailName, roleUserDetailEmail, roleUserDetailDept;
                    HashMap roleDefnMap = new HashMap();

                    // Null role users are skipped. Each value reads "[name] [email] [dept]", and
                    // the email or dept part is dropped when empty. For example, name X with no
                    // email and dept D gives "[X] [D]".
                    for (Long key : roleMap.keySet()) {
                        if (roleMap.get(key) != null) {
                            roleUserIDLong = roleMap.get(key);
                            roleUserdetailName = "[" + ServiceDeskUtil.getInstance().getUserName(roleUserIDLong) + "]";
                            roleUserDetailEmail = ServiceDeskUtil.getInstance().getUserEMailID(roleUserIDLong);
                            if (roleUserDetailEmail != null && !"".equals(roleUserDetailEmail)) {
                                roleUserDetailEmail = " [" + roleUserDetailEmail + "]";
                            } else {
                                roleUserDetailEmail = "";
                            }
                            roleUserDetailDept = ServiceDeskUtil.getInstance().getUserDeptName(roleUserIDLong);
                            if (roleUserDetailDept != null && !"".equals(roleUserDetailDept)) {
                                roleUserDetailDept = " [" + roleUserDetailDept + "]";
                            } else {
                                roleUserDetailDept = "";
                            }

                            roleDefnMap.put(key, roleUserdetailName + roleUserDetailEmail + roleUserDetailDept);
                        }
                    }
                    // The role map's Long keys become string keys in the JSON object, for example
                    // {"5":"[X] [D]"}.
                    org.json.JSONObject orgRoleJson = new org.json.JSONObject(roleDefnMap);
                    if (mappedId != null && !"".equals(mappedId)) {
                        // In HTML mode the role JSON is HTML-encoded inside a hidden div.
                        userDetails.append("<div class='hide' id='user_orgRoles'>" + XSSEncoder.getInstance().encodeHTML(orgRoleJson.toString()) + "</div>");


                    } else {
                        // Appended with a leading comma because it always follows the field list
                        // written above.
                        userDetails.append(", USER_ORGROLES: " + orgRoleJson.toString());
                    }
                }
            }

        } else {
            // This branch covers a missing requester ID or a caller without view rights. In a
            // non-asset build, a technician in brace mode still gets USER_SITEID NOT_IN_SITE.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                if (mappedId == null || mappedId.equals("")) {
                    if (ServiceDeskUtil.getInstance().isTechnician()) {
                        userDetails.append("USER_SITEID: \"NOT_IN_SITE\"");
                    }
                }
            }
            // Non-technicians get plain text placed between the braces rather than key/value
            // pairs.
            if (!ServiceDeskUtil.getInstance().isTechnician()) {
                userDetails.append("User does not have permissions to view.");
            }
        }

        // HTML mode ends with the encoded mappedId; brace mode closes the object.
        if (mappedId != null && !"".equals(mappedId.trim())) {
            userDetails.append("<div class='hide' id='mappedIdDiv'>" + XSSEncoder.getInstance().encodeHTML(mappedId) + "</div>");
        } else {
            userDetails.append("}");
        }
        logger.log(Level.FINE, "returning from getUserDetails with :" + userDetails.toString());
        return userDetails.toString();
    }
    /**
     * Maps each org role ID above 2 to the first user RoleUtils returns for the given user. Roles
     * with no user are left out, and IDs up to 2 are never included. The rows are read sorted by
     * ORGROLENAME, but the HashMap does not keep that order.
     */
    private HashMap getUserIdForOrgRole(long userid) throws Exception {
        // The result maps role ids to user ids.
        java.util.HashMap roleUserMp = new java.util.HashMap();
        Long roleUserID = null;
        SelectQuery sq = new SelectQueryImpl(Table.getTable("OrgRoles"));
        sq.addSelectColumn(Column.getColumn("OrgRoles", "*"));
        // Every OrgRoles row is read.
        sq.addSortColumn(new SortColumn(Column.getColumn("OrgRoles", "ORGROLENAME"), true));
        DataObject desigListDO = DataAccessUtil.getInstance().get(sq);
        Iterator itr = desigListDO.getRows("OrgRoles");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Long orgRoleID = (Long) row.get("ORGROLEID");
            if (orgRoleID > 2) {
                // RoleUtils returns the role's users for the given user; only the first is kept.
                ArrayList<Long> roleUserIds = RoleUtils.getInstance().getOrgRoleUserFor(userid, orgRoleID);
                if (roleUserIds.size() > 0) {
                    roleUserMp.put(orgRoleID, roleUserIds.get(0));
                    logger.log(Level.INFO, "sssssssorgrolesssss--2::{0}", roleUserMp);
                } else {
                    logger.log(Level.WARNING, "Reportingto : No orgRole user found for the user's Role ");
                }
            }

        }
        return roleUserMp;
    }
        /**
         * Returns active users as USER_ID to FIRST_NAME, ordered by the AlphabeticSortImpl
         * comparator applied to the Long keys. A repeated USER_ID keeps the last name read.
         */
        public TreeMap getUserNames(String searchName) throws Exception {
        TreeMap allUserName = new TreeMap(new AlphabeticSortImpl());
        Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
        criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterSearch", 0));
        // This method reads the RequesterSearch value through DBUtilities rather than the global
        // config cache.
        String userSearchFltr = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", criteria, "PARAMVALUE");

        Criteria c1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
        // A null or empty searchName adds no name filter, so every user passing the other criteria
        // is returned.
        if (searchName != null && !searchName.equals("")) {
            // The text is not trimmed here, so " jo" becomes " jo*".
            searchName = searchName + "*";
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchName, 2, false); // NO I18N
            c1 = c1.and(c);
        }
        String joinCol1[] = {"USER_ID"};
        String joinCol2[] = {"USERID"};

        SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser")); //NO i18N    
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(j);

        // The RequesterOnly setting adds the PortalUsers and PortalTechnicians joins. Any other
        // value, or no value, adds the MDHSettings user criteria instead.
        if (userSearchFltr != null && userSearchFltr.equals("RequesterOnly")) {
            // In requester-only mode the two joins are added without a condition on
            // PortalTechnicians.
            sq.addJoin(new Join("SDUser", "PortalUsers", joinCol2, joinCol2, 1));
            sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, 1));
        } else {
            c1 = c1.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
        }

        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME")); //No I18n
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID")); //No I18n
        sq.setCriteria(c1);
        // The SQL sort by FIRST_NAME does not carry into the result, since the TreeMap orders
        // entries by its comparator on the ids.
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true)); //No i18n
        DataObject reqDO = DataAccessUtil.getInstance().get(sq);
        Iterator it = reqDO.getRows("AaaUser"); // No IN18

        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                allUserName.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME")); // No I18n
            }
        }
        return allUserName;
    }




    /**
     * Only the map's values are rendered, in the map's own key order. An empty map still yields
     * one empty list item ("<ul><li></li></ul>") rather than an empty list.
     */
    protected String getAsString(TreeMap allUserName) {
        // reqNames opens the list on the first value and gains one item per later value.
        String reqNames = null;

        Set set = allUserName.keySet();
        Collection col = allUserName.values();
        Iterator it1 = set.iterator();
        Iterator it2 = col.iterator();

        String encodedText = null;

        while (it2.hasNext()) {
            try {
                encodedText = (String) it2.next();
                // If encoding throws, the exception is swallowed and encodedText keeps the value
                // just read from the iterator.
                encodedText = (String) XSSEncoder.getInstance().encodeHTML(encodedText);
            } catch (Exception e) {
            }
            if (reqNames == null) {
                reqNames = "<ul><li>" + encodedText + "</li>";
            } else {
                reqNames += "<li>" + encodedText + "</li>";
            }
        }
        if (reqNames != null) {
            reqNames += "</ul>";
        } else {
            reqNames = "<ul><li></li></ul>";
        }
        return reqNames;
    }

    /**
     * Suggests mail addresses of active users that start with the search text, at most 10, sorted
     * by the AlphabeticSortImpl comparator and rendered by getAsString.
     */
    public String getMatchingMailId(String mailSearch) throws Exception {
        String eMailID = null;

        TreeMap mailIDTree = new TreeMap(new AlphabeticSortImpl());
        // A null or empty search skips the query and returns the empty-list markup.
        if (mailSearch != null && !mailSearch.equals("")) {
            // The trailing "*" turns the search text into a prefix pattern, so "jo" matches
            // "john@…" and "joe@…".
            mailSearch = mailSearch + "*";
            Criteria criteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), (Object) mailSearch, 2, false);
            // Users must also have SDUser status ACTIVE and pass the MDH user criteria.
            criteria = criteria.and(new Criteria(Column.getColumn("SDUser", "STATUS"), (Object) "ACTIVE", 0));
            criteria = criteria.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
            String[] joinCol1 = {"USER_ID"};
            String[] joinCol2 = {"USERID"};
            SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
            Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
            sq.addJoin(j);
            String[] joinCol21 = {"USER_ID"};
            String[] joinCol22 = {"USER_ID"};
            Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1);
            sq.addJoin(j2);
            String[] joinCol31 = {"CONTACTINFO_ID"};
            String[] joinCol32 = {"CONTACTINFO_ID"};
            Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1);
            sq.addJoin(j3);
            sq.setCriteria(criteria);
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
            // The query range and the loop counter both cap the suggestions at 10 rows.
            sq.setRange(new Range(0, 10));
            DataObject emailDO = DataAccessUtil.getInstance().get(sq);
            // Rows are read from AaaContactInfo, the table holding EMAILID.
            Iterator it = emailDO.getRows("AaaContactInfo");
            int count = 1;
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String mailId = (String) row.get("EMAILID");
                // The map's key equals its value, so a duplicate address overwrites the same entry
                // instead of adding a second one.
                if (!mailIDTree.containsValue(mailId)) {
                    mailIDTree.put(mailId, mailId);
                }

                // count starts at 1, so the loop breaks right after the 10th row, when count
                // becomes 11.
                if (++count > 10) {
                    break;
                }
            }
        }
        eMailID = getAsString(mailIDTree);
        return eMailID;
    }
  
    /**
     * Collects the drill-down data of four reports for one value, keyed by report name.
     */
    public LinkedHashMap getReportData(String drillDownValue) throws Exception {
        String reportDetails = "";
        // The capacity is only an initial size. The list still grows to hold all four report
        // names.
        List list = new ArrayList(3);
        list.add("Mode");
        list.add("Stat");
        list.add("Technician");
        list.add("SLA");
        LinkedHashMap linkedHM = new LinkedHashMap();
        LinkedHashMap resultHM = new LinkedHashMap();
        // An exception from any report stops the loop, and the entries already put are still
        // returned.
        try {
            for (int i = 0; i < list.size(); i++) {
                linkedHM = ReportUtil.getInstance().getData4DrillDownRpt(list.get(i).toString(), drillDownValue);
                // Keys follow insertion order (Mode, Stat, Technician, SLA), and each value is the
                // drill-down map rendered as a string.
                resultHM.put(list.get(i), linkedHM.toString());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHM;
    }

    /**
     * Parses the drill-down key string and asks ReportUtil for the matching tickets.
     */
    public ArrayList getTicketData(String ticketData) throws Exception {
        String[] pairs = null;
        String[] pair = null;
        LinkedHashMap resultHM = new LinkedHashMap();
        ArrayList result = new ArrayList();
        
        try {
            // Expected input is "key@value" pairs joined by "-". For example, "a@1-b@2" gives
            // {a=1, b=2}. A pair such as "c@1@2" or "d" is dropped, and a value containing "-" is
            // split. A null argument ends up in the catch and yields an empty list.
            pairs = ticketData.split("-");
            for (int i = 0; i < pairs.length; i++) {
                pair = pairs[i].split("@");
                if (pair.length == 2) {
                    resultHM.put(pair[0], pair[1]);
                }
            }
            // The parsed pairs are passed on in the order they appeared in the input.
            result = ReportUtil.getInstance().getTicketDetails(resultHM);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    

    /**
     * Suggests workstations whose name starts with the text and that do not yet have the given
     * software, at most 10, each with its id hidden.
     */
    private String getMatchingWorkstation(String wsSearch, Long swId) throws Exception {
 
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
        String[] ws_Id = {"WORKSTATIONID"};
        String[] resId = {"RESOURCEID"};
        // SystemInfo joins Resources by workstation id and then CI, so site criteria can be added
        // against CI.
        Join res_join = new Join("SystemInfo", "Resources", ws_Id, resId, 2);
        sq.addJoin(res_join);
        String[] ciId = {"CIID"};
        Join ci_join = new Join("Resources", "CI", ciId, ciId, 2);
        sq.addJoin(ci_join);

        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        logger.log(Level.INFO, ": Inside the Matching Workstation{0}{1}", new Object[]{swId, wsSearch});

        // workstations that already have this software are left out of the suggestions
        Criteria c = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swId, 0);
        // This lists the ids of workstations that already have the given software installed.
        Vector alreadyExistingWS = DBUtilities.getInstance().getResultVector("SoftwareInfo",c,"WORKSTATIONID");

        // wsSearch must not be null, because trim() is called on it.
        Criteria searchCr = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), (Object) wsSearch.trim() + "*", 2, false);
        // With several ids the exclusion uses the array form, and with exactly one it compares
        // against that single value. An empty vector adds no exclusion at all.
        if(!alreadyExistingWS.isEmpty()) {
            if(alreadyExistingWS.size() > 1) {
                searchCr = searchCr.and(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), alreadyExistingWS.toArray() , 9));
            } else {
               searchCr = searchCr.and(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), alreadyExistingWS.get(0), 1));
            }
        }
        sq.setCriteria(searchCr);
        // For restricted users, site criteria are added against the joined CI table.
        if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
            ServiceDeskUtil.getInstance().addSiteCriteria(sq, null, ServiceDeskUtil.getInstance().getUserId(), "CI", false);
        }
        String wsDetails = null;
        DataObject wsObj = ResourcesUtil.getInstance().get(sq);
        logger.log(Level.INFO, ": wsObj{0}", new Object[]{wsObj});
        Iterator it = wsObj.getRows("SystemInfo");
        // The query has no range, so every match is fetched and the loop stops after 10 rows.
        int count = 1;
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row == null) {
                continue;
            }
            String wsName = (String) row.get("WORKSTATIONNAME");
            Long wsId = (Long) row.get("WORKSTATIONID");
            if (wsDetails != null) {
                // The workstation id goes in a hidden element so the client can read it from the
                // chosen suggestion.
                wsDetails += "<li>" + (String) XSSEncoder.getInstance().encodeHTML(wsName)
                        + "<span class=\"informal\"><b class='hide'>" + wsId + "</b></span></li>";
            } else {
                wsDetails = "<ul><li>" + (String) XSSEncoder.getInstance().encodeHTML(wsName)
                        + "<span class=\"informal\"><b class='hide'>" + wsId + "</b></span></li>";
            }
            if (++count > 10) {
                break;
            }
        }
        if (wsDetails != null) {
            wsDetails += "</ul>";

        } else {
            wsDetails = "<ul><li></li></ul>";
        }
        return wsDetails;
    }

    /**
     * Writes departments as XML attributes, naming each with its site when known, then closes the
     * response.
     */
    public void setDepartmentWithSites(DataObject deptDO, Map sitesMap, HttpServletResponse response) throws Exception {
        // A null map makes the method load every site itself.
        if (sitesMap == null) {
            sitesMap = AssetUtil.getInstance().getAllSites();
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>");
        sb.append("<response>");

        for (Iterator itr = deptDO.getRows("DepartmentDefinition"); itr.hasNext();) {
            Row deptRow = (Row) itr.next();
            String deptName = (String) deptRow.get("DEPTNAME");
            Long deptId = (Long) deptRow.get("DEPTID");

            // Departments with a null or empty name are left out of the XML.
            if ((deptName != null) && (!"".equals(deptName))) {
                Long siteId = (Long) deptRow.get("SITEID");
                String site = "";
                if (sitesMap != null && siteId != null) {
                    // A site id missing from the map gives an empty site name.
                    site = (String) sitesMap.get(siteId);
                    if (site == null) {
                        site = "";
                    }
                }
                // When a site name is found, it is appended after a comma, e.g. "Sales,London". A
                // missing site name leaves the department name unchanged.
                deptName = "".equals(site.trim()) ? deptName : deptName + "," + site;
                // The siteid attribute is written only when the row has a site.
                if (siteId != null) {
                    sb.append("<DepartmentDefinition deptid=\"" + deptId + "\" deptname=\"" + ((String) XSSEncoder.getInstance().encodeHTML(deptName)) + "\" siteid=\"" + siteId + "\"/>");
                } else {
                    sb.append("<DepartmentDefinition deptid=\"" + deptId + "\" deptname=\"" + ((String) XSSEncoder.getInstance().encodeHTML(deptName)) + "\"/>");
                }
            }
        }
        sb.append("</response>");
        String value = sb.toString();
        logger.log(Level.INFO, "response XML for getting department : " + sb);
        PrintWriter out = response.getWriter();
        out.print(value);
        // Closing the writer ends the response, so callers cannot write anything after this.
        out.close();
    }

    /**
     * Runs a SelectQuery through the custom view manager and returns the view's table model;
     * getWOListViewCount reads the count from its first cell.
     */
    public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception {
        logger.entering("HdSelectQueryUtil", "getTableModel", new Object[]{sqImpl});
        CVTableModel model = null;
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);
        model = (CVTableModel) viewData.getModel();
        logger.exiting("HdSelectQueryUtil", "getTableModel", model);
        return model;
    }
    
    /**
     * Suggests approvers, at most 10. Requesters get the query narrowed by the
     * RequestFeatures/ShowRequesters setting; other user types run it as built.
     */
    private String getMatchingApprovers(String searchText) throws Exception {
        String userDetails = null;
        SelectQuery sq = getMatchingApproversSQL(searchText);
        // Only requesters get their approver suggestions narrowed. Other user types run the query
        // unchanged.
        if (ServiceDeskUtil.getInstance().getUserType().equals("Requester")) {
            // This is the default when no GlobalConfig row for RequestFeatures/ShowRequesters
            // exists.
            String filter = "Approver";
            DataObject daob = ServiceDeskUtil.getInstance().getGlobalConfigCache();
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequestFeatures", 0);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "ShowRequesters", 0);
            crt1 = crt1.and(crt2);
            Row gc = daob.getRow("GlobalConfig", crt1);
            if (gc != null) {
                filter = (String) gc.get("PARAMVALUE");
            }
            
            Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
            Criteria userCrit = sq.getCriteria();
            // Site mode keeps users in the requester's site; Department mode keeps users in the
            // requester's department.
            if (filter.equalsIgnoreCase("Site")) {
                Long reqSiteId = ServiceDeskUtil.getInstance().getRequesterSite(loggedUserID);
                // A site id of 0 or -1 counts as no site and is matched against a null SITEID.
                if (reqSiteId.equals(0L) || reqSiteId.equals(-1L)) {
                    reqSiteId = null;
                }
                if (userCrit != null) {
                    userCrit = userCrit.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), reqSiteId, 0));
                } else {
                    userCrit = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), reqSiteId, 0);
                }
                // Users with this role also get rows whose department has no site.
                if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
                    if (userCrit != null) {
                        userCrit = userCrit.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0));
                    } else {
                        userCrit = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0);
                    }
                }
            } else if (filter.equalsIgnoreCase("Department")) {
                // The requester's department id is ANDed onto the query's criteria.
                Long deptId = ServiceDeskUtil.getInstance().getUserDeptID(loggedUserID);
                if (userCrit != null) {
                    userCrit = userCrit.and(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0));
                } else {
                    userCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0);
                }
            } else if (filter.equalsIgnoreCase("Approver")) {
                // In Approver mode, suggestions are limited to users who appear as an active
                // approver in SRApproverDetails.
                Criteria activeApprovers = new Criteria(Column.getColumn("SRApproverDetails", "APPROVERSTATUS"), Boolean.TRUE, 0);
                // Each active approver row adds its APPROVER id, so an approver in several rows
                // appears more than once in the list.
                DataObject dob = DataAccessUtil.getInstance().get("SRApproverDetails", activeApprovers);
                Iterator it = dob.getRows("SRApproverDetails");
                ArrayList<Long> list = new ArrayList<>();
                while (it.hasNext()) {
                    Row r = (Row) it.next();
                    list.add((Long) r.get("APPROVER"));
                }
                if (userCrit == null) {
                    userCrit = new Criteria(Column.getColumn("SDUser", "USERID"), list.toArray(), 8);
                } else {
                    userCrit = userCrit.and(new Criteria(Column.getColumn("SDUser", "USERID"), list.toArray(), 8));
                }
            }
            // A filter value other than Site, Department or Approver leaves the query criteria
            // unchanged.
            sq.setCriteria(userCrit);
        }
        DataObject reqDO = DataAccessUtil.getInstance().get(sq);
        Iterator it = reqDO.getRows("AaaUser");
        int count = 1;
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row == null) {
                continue;
            }
            String mail = "";
            String dept = "";
            Long userId = (Long) row.get("USER_ID");
            String usrName = (String) row.get("FIRST_NAME");

            // Contact and department rows are looked up in the same DataObject rather than queried
            // again. A missing link leaves mail or dept empty.
            Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long) row.get("USER_ID"), 0));
            if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) r1.get("CONTACTINFO_ID"), 0));
                if (r2 != null) {
                    mail = (String) r2.get("EMAILID");
                }
            }
            Row r3 = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));
            if (r3 != null && r3.get("DEPTID") != null) {
                Row r4 = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) r3.get("DEPTID"), 0));
                if (r4 != null) {
                    dept = (String) r4.get("DEPTNAME");
                }
            }
            // The EMAILID or DEPTNAME column itself may be null, and encodeHTML must receive ""
            // instead.
            if (mail == null) {
                mail = "";
            }
            if (dept == null) {
                dept = "";
            }
            if (userDetails != null) {
                userDetails += "<li>" + (String) XSSEncoder.getInstance().encodeHTML(usrName)
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(mail) + "</span>"
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(dept) + "</span>"
                        + "<span class=\"informal\"><b class='hide'>" + userId + "</b></span>" + "</li>";
            } else {
                userDetails = "<ul><li>" + (String) XSSEncoder.getInstance().encodeHTML(usrName)
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(mail) + "</span>"
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(dept) + "</span>"
                        + "<span class=\"informal\"><b class='hide'>" + userId + "</b></span>" + "</li>";
            }
            // As in the other lookups, the 10th row is the last one appended.
            if (++count > 10) {
                break;
            }
        }
        if (userDetails != null) {
            userDetails += "</ul>";
        } else {
            userDetails = "<ul><li></li></ul>";
        }

        return userDetails;
    }



	/*
     Builds the query for active users whose first name starts with the given text,
     restricted by the requester search setting and the site access of the logged-in user.
     */
	private SelectQuery getMatchingApproversSQL(final String searchText) throws Exception {
		// The logged-in user's id drives both site conditions below.
		final Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
		final DataObject gDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
		criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterSearch", 0));
		// This may be null when no such setting exists; only RequesterOnly, ignoring case, selects
		// the requester-only branch below.
		String userSearchFltr = (String) gDO.getValue("GlobalConfig", "PARAMVALUE", criteria);
		Criteria activeCriteria = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
		if (searchText != null && !searchText.equals("")) {
			// The trailing '*' turns the trimmed text into a starts-with pattern, e.g. " Jo "
			// becomes "Jo*".
			final String modifiedSearchTxt = searchText.trim() + "*";
			final Criteria firstNameCriteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), modifiedSearchTxt, 2, false);
			activeCriteria = activeCriteria.and(firstNameCriteria);
		}
		final String[] aaaUserSrcCols = { "USER_ID" };
		final String[] sdUserDstCols = { "USERID" };
		final SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		final Join aaaUserToSdUser = new Join("AaaUser", "SDUser", aaaUserSrcCols, sdUserDstCols, 2);
		sq.addJoin(aaaUserToSdUser);
		final String[] contactSrcCols = { "USER_ID" };
		final String[] contactDstCols = { "USER_ID" };
		final Join aaaUserToContactInfo = new Join("AaaUser", "AaaUserContactInfo", contactSrcCols, contactDstCols, 1);
		sq.addJoin(aaaUserToContactInfo);
		final String[] contactInfoSrcCols = { "CONTACTINFO_ID" };
		final String[] contactInfoDstCols = { "CONTACTINFO_ID" };
		final Join contactInfoToContact = new Join("AaaUserContactInfo", "AaaContactInfo", contactInfoSrcCols, contactInfoDstCols, 1);
		sq.addJoin(contactInfoToContact);
		final String[] deptSrcCols = { "USERID" };
		final String[] deptDstCols = { "USERID" };
		final Join sdUserToDepartment = new Join("SDUser", "UserDepartment", deptSrcCols, deptDstCols, 1);
		sq.addJoin(sdUserToDepartment);

		sq.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		// PortalUsers is joined because the ACTIVE condition is on PortalUsers.STATUS; its ID
		// column was added just above.
		sq.addJoin(new Join("SDUser", "PortalUsers", new String[] { "USERID" }, new String[] { "USERID" }, 1));

		final String[] defSrcCols = { "DEPTID" };
		final String[] defDstCols = { "DEPTID" };
		final Join departmentToDefinition = new Join("UserDepartment", "DepartmentDefinition", defSrcCols, defDstCols, 1);
		sq.addJoin(departmentToDefinition);
		Criteria siteCriteria = null;
		// Unlike getMatchingUsersSQL, there is no module exception here.
		if (!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST")) {
			siteCriteria = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUserID, "DepartmentDefinition", "SITEID", "SDP_REQUEST");
			// Users holding this role may also see rows whose site is null. If no site criteria
			// came back, only those site-less rows qualify.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
				if (siteCriteria != null) {
					siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0));
				} else {
					siteCriteria = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0);
				}
			}
			logger.log(Level.FINE, "siteCriteria added " + siteCriteria);
		}
		// For requesters the editor-feature setting replaces the RequesterFeatures value read from
		// the global config cache.
		if (ServiceDeskUtil.getInstance().getUserType().equals("Requester")) {
			userSearchFltr = GlobalConfigUtil.getInstance().getGlobalConfigValue("RequesterSearch", "EditorFeature");
		}
		if (userSearchFltr != null && userSearchFltr.equalsIgnoreCase("RequesterOnly")) {
			// Joining PortalTechnicians and requiring its ID to be null keeps only users who have
			// no technician record.
			sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" }, 1));
			activeCriteria = activeCriteria.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, 0));
			// In requester-only mode the department-site condition is added alone, without the
			// site-mapping alternative used below.
			activeCriteria = activeCriteria.and(siteCriteria);
		} else {
			activeCriteria = activeCriteria.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
			if (!ServiceDeskUtil.getInstance().isAssetBuild() && ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST")) {
				// A second site condition on UserSiteMapping selects users mapped to the caller's
				// RequesterList sites.
				Criteria viewCrit = ServiceDeskUtil.getInstance().getSiteCriteria(loggedUserID, "UserSiteMapping", "SITEID", "RequesterList");
				if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
					if (viewCrit != null) {
						viewCrit = viewCrit.or(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 0));
					} else {
						viewCrit = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 0);
					}
				}
				// A HashSet drops user IDs that repeat because a user is mapped to several sites.
				final HashSet userIds = new HashSet();
				final DataObject userSiteDO = DataAccessUtil.getInstance().get("UserSiteMapping", viewCrit);
				logger.log(Level.INFO, "UsersiteMapping DO>>>{0}", userSiteDO);
				final Iterator itr = userSiteDO.getRows("UserSiteMapping");
				while (itr.hasNext()) {
					final Row row = (Row) itr.next();
					userIds.add(row.get("USERID"));
				}
				if (userIds.size() != 0) {
					// The mapped users become an explicit ID list on SDUser.USERID, the column the
					// main query filters on.
					viewCrit = new Criteria(Column.getColumn("SDUser", "USERID"), userIds.toArray(), 8);
				}
				if (siteCriteria != null) {
					// A user qualifies through either their department's site or their own site
					// mapping.
					activeCriteria = activeCriteria.and(siteCriteria.or(viewCrit));
				} else {
					// With no department-site criteria, the mapping condition is used alone; when
					// no mapped users were found, that is still the UserSiteMapping criteria
					// itself.
					activeCriteria = activeCriteria.and(viewCrit);
				}
			}
		}
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		sq.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
		sq.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		// The portal user's COSTPERHOUR is selected as well.
		sq.addSelectColumn(Column.getColumn("PortalUsers", "COSTPERHOUR"));
		sq.setCriteria(activeCriteria);
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		logger.log(Level.FINE, "getMatchingUsersSQL >>> Select query is " + sq);
		return sq;
	}

	/**
	 * Builds the technician picker items for a site: a select-all header, then one item per
	 * technician not already added, showing name and mail or a no-email text.
	 */
	private String filterTechnicianBySite(final Long siteId, final List<Long> alreadyAddedTechnicians) throws Exception {
		final StringBuffer buffer = new StringBuffer();
		try {
			final Hashtable technicians = ServiceDeskUtil.getInstance().getAllTechnician(siteId);
			String template = null;
			if (technicians != null && technicians.size() > 0) {
				Long userId = null;
				String mailId = null;
				// The bundle is loaded for the current user id rather than from the request.
				SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
				// The select-all entry is written once whenever the site has any technicians, even
				// if every one of them is skipped below.
				String techDetails = "<li data-divid='showInTemplate' class='tmpthdr mTLi' style='background-color: transparent;'><span class='mArw floatRight hide'>&nbsp;</span> <span class='inrHtml'>"+bnd.getString("ae.cmdb.cirelationships.selectAll")+"</span></li>";
				buffer.append(techDetails);
				final Iterator it = technicians.keySet().iterator();
				while (it.hasNext()) {
					// The template is rebuilt on every pass because an empty mail ID strips its
					// hasvalidmailid attribute, and that removal must not carry over to the next
					// technician.
					template = "<li value='USERID' id='temp1' hasvalidmailid='true' data-divid='showInTemplate' class='ADD_CLASS mTLi' style='background-color: transparent;'><span class='mArw floatRight hide'>&nbsp;</span><span class='inrHtml'>USERNAME<i>- EMAILID</i> </span></li>";
					userId = (Long) it.next();
					// Technicians already in the caller's list are skipped. A null list skips
					// none.
					if (alreadyAddedTechnicians != null && alreadyAddedTechnicians.contains(userId)) {
						continue;
					}
					mailId = ServiceDeskUtil.getInstance().getUserEMailID(userId);
					if (mailId == null || mailId.equals("")) {
						mailId = bnd.getString("sdp.purchase.request.admin.settings.noemail");
						// Only technicians with a non-empty mail ID keep the hasvalidmailid='true'
						// marker. The others show the localized no-email text instead.
						template = template.replaceAll("hasvalidmailid='true'", "");
					}
					// The template's placeholders are filled in turn: USERID with the id, USERNAME
					// and EMAILID with encoded text, and ADD_CLASS with nothing.
					techDetails = template.replaceAll("USERID", userId.toString()).replaceAll("USERNAME", XSSEncoder.getInstance().encodeHTML((String) technicians.get(userId)))
							.replaceAll("EMAILID", XSSEncoder.getInstance().encodeHTML(mailId)).replaceAll("ADD_CLASS", "");
					buffer.append(techDetails);
				}
			}
		} catch (Exception e) {
			// Any exception is swallowed, so the caller gets whatever markup was built before the
			// failure, possibly an empty string.
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * Turns software ids into a comma-separated string.
	 */
	private String getSoftwareCriteria(final Long[] softwareIds) throws Exception {
		final StringBuffer buffer = new StringBuffer();
		for (final Long softwareId : softwareIds) {
			// Joins the IDs with commas, e.g. {3, 7, 9} gives "3,7,9". An empty array gives an
			// empty string, and a null array throws a NullPointerException.
			if (buffer.length() > 0) {
				buffer.append("," + softwareId);
			} else {
				buffer.append(softwareId);
			}
		}
		return buffer.toString();
	}

	/**
	 * Used by the survey filter.
	 *
	 * @param searchText
	 * @param isExcludeTech
	 * @return matching users (at most 50) as id/text pairs
	 * @throws Exception
	 */
	private JSONArray getMatchingUsersForSurveyFilter(final String searchText, final boolean isExcludeTech) throws Exception {
		JSONArray users = new JSONArray();
		SelectQuery sq = null;
		// isForTech true sends the query builder to its non-requester-only branch, whatever
		// RequesterSearch holds.
		final boolean isForTech = true;
		sq = getMatchingUsersSQL(searchText, isForTech);
		if (isExcludeTech) {
			// Only active users that are not technicians
			sq.addJoin(new Join("SDUser", "PortalUsers", new String[] { "USERID" }, new String[] { "USERID" }, 1));
			sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" }, 1));
			Criteria cri = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
			cri = cri.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, 0));
			// The active and non-technician conditions are ANDed onto the builder's criteria.
			sq.setCriteria(sq.getCriteria().and(cri));
			logger.log(Level.INFO, "Excluded Technicians");
		}
		// The fetch itself is capped at 50 rows. The counter in the loop is a second cap at the
		// same number.
		sq.setRange(new Range(0, 50));
		final DataObject reqDO = DataAccessUtil.getInstance().get(sq);
		final Iterator it = reqDO.getRows("AaaUser");
		int count = 1;
		while (it.hasNext()) {
			final Row row = (Row) it.next();
			if (row == null) {
				continue;
			}
			// Each user becomes an object with id and text, the text being the raw first name.
			final Long userId = (Long) row.get("USER_ID");
			final String usrName = (String) row.get("FIRST_NAME");
			final JSONObject userobj = new JSONObject();
			userobj.put("id", userId);
			userobj.put("text", usrName);
			users.put(userobj);
			// count starts at 1 and is bumped after each add, so the loop stops after the 50th
			// user. This matches the 50-row range set above.
			if (++count > 50) {
				break;
			}
		}
		return users;
	}

	/**
	 * Suggests departments by name, at most 10, sorted by the AlphabeticSortImpl comparator, each
	 * with its id in the item's id and in a hidden element. No match gives an empty ul element.
	 */
	private String getMatchingDepartments(String searchText) throws Exception {
		String deptDetails = "<ul>";
		if (searchText != null && !"".equals(searchText.trim())) {
			// Blank or null text is passed through unchanged. Otherwise it becomes a prefix
			// pattern, e.g. " Fin " becomes "Fin*".
			searchText = searchText.trim() + "*";
		}
		// getDeptSiteList maps department ids to names for the name criteria.
		final HashMap deptMap = ServiceDeskUtil.getInstance().getDeptSiteList(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), searchText, 2, false));
		final TreeMap sortedMap = new TreeMap(new AlphabeticSortImpl());
		for (final Object key : deptMap.keySet()) {
			// Names become keys so the TreeMap orders them alphabetically. Two departments with
			// the same name keep only one ID, the one put last.
			sortedMap.put(deptMap.get(key), key);
		}
		// Both iterators walk the same TreeMap in key order, so each name stays paired with its
		// own ID.
		final Iterator iterKeys = sortedMap.keySet().iterator();
		final Iterator iterVals = sortedMap.values().iterator();
		int count = 1;
		while (iterKeys.hasNext()) {
			final String deptName = (String) iterKeys.next();
			final Long deptId = (Long) iterVals.next();
			//Encoded deptName against XSS
			deptDetails = deptDetails + "<li id='" + deptId + "'>" + XSSEncoder.getInstance().encodeHTML(deptName) + "<span class=\"informal\"><b class='hide'>" + deptId + "</b></span>" + "</li>";
			// Same counting as the survey filter: at most 10 departments are written.
			if (++count > 10) {
				break;
			}
		}
		deptDetails += "</ul>";
		return deptDetails;
	}

	/**
	 * Counters start at zero and the software ID stays null until it is set.
	 */
	class SoftwareDetails {
		/**
		 * The software these counters belong to.
		 */
		private Long softwareId = null;
		private Long purchased = 0l;
		private Long installed = 0l;
		private Long allocated = 0l;
		private Long directlyallocated = 0l;
		private Long allocatedtoothers = 0l;
		private Long frequentlyUsed = 0l;
		private Long occasionallyUsed = 0l;
		private Long rarelyUsed = 0l;
		private Long cal = 0l;
	}

	/**
	 * The same counters as SoftwareDetails, tied to a site as well as a software.
	 */
	class SiteSoftwareDetails {
		private Long siteId = null;
		private Long softwareId = null;
		private Long purchased = 0l;
		private Long installed = 0l;
		private Long allocated = 0l;
		private Long directlyallocated = 0l;
		private Long allocatedtoothers = 0l;
		private Long frequentlyUsed = 0l;
		private Long occasionallyUsed = 0l;
		private Long rarelyUsed = 0l;
		private Long cal = 0l;

		@Override
		public String toString() {
			// Shows only the site, the software and the purchased count.
			return " siteId = " + siteId + ", softwareId = " + softwareId + ", purchased = " + purchased;
		}
	}
}
