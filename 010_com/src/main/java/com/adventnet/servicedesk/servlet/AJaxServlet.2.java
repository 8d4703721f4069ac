package com.adventnet.servicedesk.servlet;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.servlet.util.AjaxUtil;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.software.core.SoftwareFactory;
import com.adventnet.servicedesk.software.util.CalculateCompliance;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.common.listview.MickeyListViewUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.CommonUtil;
import com.calvodex.servicedesk.utils.HeaderUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Handles the AJAX requests: it answers user and OBO-user lookups, domain and
 * report queries, configuration reads, and health and compliance actions, and
 * writes the result back to the response.
 */
public class AJaxServlet extends HttpServlet{

    private static Logger logger = Logger.getLogger(AJaxServlet.class.getName());

    public void doGet(HttpServletRequest request, HttpServletResponse response){
        try {
            String action = request.getParameter("action");
            request.getQueryString();
            String search = request.getParameter("search");
            String value = null;
            response.setCharacterEncoding("UTF-8");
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
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                String usertimezone = request.getParameter("user_timezone");
                String selecteddate = request.getParameter("selected_date");
                long l_selecteddate = Long.parseLong(selecteddate);

                if (usertimezone == null) {
                    TimeZone defaultTime = TimeZone.getDefault();
                    usertimezone = defaultTime.getID();
                }
                TimeZone stm = TimeZone.getTimeZone(usertimezone);
                GregorianCalendar gC = new GregorianCalendar(stm);
                gC.setTime(new Date(l_selecteddate));
                long  offset_value = stm.getOffset(gC.getTimeInMillis());
                logger.log(Level.FINE,"usertimezoneOffsetvalue"+offset_value);
                value = String.valueOf(offset_value);
            }
            if(search!= null && !search.trim().equals("")) {
                if ((action != null) && (action.trim().equals("checkUser"))) {
                    Long userID = ServiceDeskUtil.getInstance().getUserID(search);
                    search = WebClientUtil.getEscapedString(search);
                    if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
                        StringBuffer result = new StringBuffer("{ ");
                        if(userID!= null) {
                            result.append("USER_PRESENT: 'true'");
                            DataObject reqDO = null;
                            String requestFrom=request.getParameter("requestFrom");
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
                    
                    String uName = null;
                    String searchUserid=request.getParameter("searchUserid");
                    if(searchUserid!= null && !"".equals(searchUserid)) {
                        uName = ServiceDeskUtil.getInstance().getUserName(new Long(searchUserid));
                        uName = WebClientUtil.getEscapedString(uName);
                    }
                    search = WebClientUtil.getEscapedString(search);
                    if(!ServiceDeskUtil.getInstance().isAssetBuild() && "Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {

                        JSONObject jsonUserObj = new JSONObject();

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
                    logger.log(Level.FINE,"AjaxServlet >> Domain Search");
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8");
                    value = XSSEncoder.getInstance().encodeHTML(AjaxUtil.getInstance().searchDomain(search));
                }
                else if ((action != null) && (action.trim().equals("searchLocalAuthDomain"))){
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
                            String ciTypeName = (String) ciDO.getValue("CIType", "TYPENAME",cr);
                            suggestions.add(XSSEncoder.getInstance().encodeHTML(ciName) + "<br><span class=\"informal\">" + XSSEncoder.getInstance().encodeHTML(ciTypeName) + "</span>");
                            data.add(ciId.toString());
                       }
                }
                jsonObjMain.put("suggestions", suggestions.toString());
                jsonObjMain.put("data", data.toString());
                value = jsonObjMain.toString();
            }
            else if(action != null && action.equals("isQGroupMailExists"))
            {
                String groupEmailID = request.getParameter("qGroupEmailID");
                String queueID = request.getParameter("queueID");
                ArrayList QGrpMailList = new ArrayList(Arrays.asList(groupEmailID.trim().split("\\s*,\\s*")));
                ArrayList validQGrpMailList = AdminOperationalUtil.getInstance().getValidQGroupEmailIDs(QGrpMailList, queueID);
                JSONObject qGrpMailJSON = new JSONObject();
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
            else if(action != null && action.trim().equals("getSMSConfigJSON")){
                String defautJsonFileName = "sms-integrations.json" ;
                String customJsonFileName = "custom-sms-integrations.json";
                String defaultSmsConf = System.getProperty("user.dir")+File.separator+".."+File.separator+"conf"+File.separator+defautJsonFileName;
                JSONObject defaultSmsProvider = CommonUtil.getInstance().readJSONFile(defaultSmsConf);
                String customSmsConf = System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"conf"+File.separator+customJsonFileName;
                JSONObject customSmsProvider = CommonUtil.getInstance().readJSONFile(customSmsConf);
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
                String jsonFileName = request.getParameter("file_name");
                String format = jsonFileName.substring(jsonFileName.indexOf('.') + 1);
                // only plain file names inside custom/conf are served
                if (format.equals("json") && jsonFileName.equals(new File(jsonFileName).getName())) {
                    String filepath = System.getProperty("user.dir")+File.separator+".."+File.separator+"custom"+File.separator+"conf"+File.separator+jsonFileName;
                    StringBuilder sb = new StringBuilder();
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
                try{
                    propertyJSON = (JSONObject)getSystemPropertiesMethod.invoke(utilObject,args);
                }catch(Exception ex){
                    logger.log(Level.INFO,"Exception while getting the properties");
                    ex.printStackTrace();
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                value = propertyJSON.toString();
        }
            else if (action != null && (action.trim().equalsIgnoreCase("doesSwHaveSameMfg"))) {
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
                    String[] wsIdsArr = wsIdsStr.split(",");
                    Long[] wsIds = new Long[wsIdsArr.length];
                    for(int i=0; i<wsIdsArr.length; i++){
                        wsIds[i] = Long.parseLong(wsIdsArr[i].trim());
                    }
                              
                   value = (AssetUtil.getInstance().deleteSoftwareForWs(wsIds, Long.valueOf(swId)) ? "true" : "false");   
                }
            }
            else if("getCITypeIds".equals(action)){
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
               JSONObject jsonResponse = new JSONObject();
               jsonResponse.put("status","success");

               if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info")){
                   if(!ServiceDeskUtil.getInstance().isDefaultHelpDeskOutgoingMailConfigured()) {
                           jsonResponse.put("status","failure");
                       }
               }
               value =jsonResponse.toString();
           }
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
        exp.printStackTrace();
    }
   }

}
