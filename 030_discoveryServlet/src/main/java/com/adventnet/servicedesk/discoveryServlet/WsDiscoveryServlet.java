package com.adventnet.servicedesk.discoveryServlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.task.DiscoverNode;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.TaskContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class WsDiscoveryServlet extends HttpServlet{
    
    
    private static Logger logger = Logger.getLogger(WsDiscoveryServlet.class.getName());
    
    private static String eol = System.getProperty("line.separator");
    
    private static Long maxSize = new Long(1024*1024*10);
    
    
    public void doGet(HttpServletRequest request, HttpServletResponse resp ){
        try {
            resp.setContentType("text/html");
            resp.setCharacterEncoding("UTF-8");
            PrintWriter pout = resp.getWriter();
            pout.println(new SDResourceBundle(request).getString("sdp.api.errormessage.operation.notsupported"));
            pout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response ){
        try{
            DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
            Criteria cri = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "discovery", QueryConstants.LIKE, false);
            cri = cri.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "xml_import", QueryConstants.LIKE, false));
            String str = (String) gcDO.getValue("GlobalConfig", "PARAMVALUE", cri);
            if (str!=null && "false".equalsIgnoreCase(str)) {
                logger.log(Level.INFO, "xml import via this servlet was disabled.");
                response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
                JSONObject resJSON = responseJSONObject("Failed",new SDResourceBundle(request).getString("sdp.discoveryservlet.xmlscan.disabled"), 4010L);
                PrintWriter pout = response.getWriter();
		pout.write(resJSON.toString());
                pout.close();
                return;
            } else {
                logger.log(Level.INFO, "xml import via this servlet is enabled, so proceed...");
            }
            
            logger.log(Level.INFO, " WsDiscoveryServlet's doPost called ... ");
            String fileName = request.getParameter("computerName");
            boolean isNonSDPScan = false;
            if (fileName==null) {
                fileName = request.getParameter("COMPUTERNAME");
                logger.log(Level.INFO, "COMPUTERNAME for fileName : "+fileName);
            }
            if (fileName==null) {
                fileName = request.getParameter("deviceName");
            }
            if (fileName==null) {
                fileName = request.getParameter("machineId");
                if (fileName!=null) {
                    isNonSDPScan=true; // scan sent by a non-SDP agent
                }
            }
            if (fileName==null) {
                fileName = request.getRemoteHost();
            }
            fileName = replaceSpecialChar(fileName);
            
            Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(fileName);
            if(isExcludeFromScan){
                String deviceList = "Device Excluded during standalone workstation audit: "+fileName;
                DataObject errorLog = null;
                errorLog = ResourcesUtil.getInstance().constructDataObject();
                errorLog.addRow( AssetUtil.getInstance().getErrorRow( deviceList, "Inventory","-") );
                ResourcesUtil.getInstance().add( errorLog );
                ServiceDeskException se=new ServiceDeskException();
                se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WS_EXCLUDED"));
                throw se;
            }
            Boolean isScanDisabled = DiscoveryUtil.getInstance().isScanDisabled(fileName);
            if(isScanDisabled){
                String deviceList = "Device excluded during standalone workstation audit as workstation is in a resource state for which scan is disabled :  "+fileName;
                DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
                errorLog.addRow( AssetUtil.getInstance().getErrorRow( deviceList, "Inventory","-") );
                ResourcesUtil.getInstance().add( errorLog );
                ServiceDeskException se=new ServiceDeskException();
                se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_STATE_SCAN_DISABLED"));
                throw se;
            }
            String siteId = null;
            if(ServiceDeskUtil.getInstance().isMSPLicense()){
                String siteName= request.getParameter("siteName");
                String accountName = request.getParameter("accountName");
                logger.log(Level.INFO,"SiteName: "+siteName);
                logger.log(Level.INFO," accountName "+accountName);
                if(siteName != null && accountName != null)
                {
                    try{
                        Long siteIdl= MSPFactory.getAccountUtil().getSiteId(accountName, siteName);
                        
                        siteId = siteIdl.toString();
                        
                    }catch(Exception siteexp){
                        siteexp.printStackTrace();
                    }
                    
                }
                logger.log(Level.INFO," siteId "+siteId);
            }
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            
            PrintWriter pout = response.getWriter();
            JSONObject resJSON = new JSONObject();
            resJSON = responseJSONObject("Success",new SDResourceBundle(request).getString("sdp.admin.importwsdetails.deltascan.success"), 4000L);
            
            ServletInputStream stream = request.getInputStream();
            BufferedReader br = new BufferedReader( new InputStreamReader(stream, "UTF-8"));
            String readLine = br.readLine();
            if(readLine == null)
            {
                resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.common.attach.noData"), 4001L);
                pout.print(resJSON);
                pout.close();
                return;
            }
            StringBuffer xmldata = new StringBuffer();
            boolean validXML = false;
            if(readLine.startsWith("<?xml version="))	// checking for xml formation of the data
            {
                validXML = true;
                int fileSize = 0;
                
                while(readLine != null && validXML)
                {
                    fileSize += readLine.getBytes().length;
                    fileSize++;
                    if(fileSize > maxSize)
                    {
                        resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.common.maxattach.message", new Object[]{"10"}), 4003L);
                        pout.print(resJSON);
                        pout.close();
                        return;
                    }
                    xmldata.append(readLine);
                    xmldata.append(eol);
                    
                    readLine = br.readLine();
                }
                
                if(fileSize == 0)
                {
                    resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.common.minattach.message", new Object[]{"10"}), 4004L);
                    pout.print(resJSON);
                    pout.close();
                    return;
                }
                
                String serviceTag = replaceSpecialChar(request.getParameter("serviceTag"));
                
                if(request.getParameter("serviceTag") != null)
                {
                    fileName = fileName+"#__#"+serviceTag;
                }
                if(request.getParameter("macAddress") != null)
                {
                    fileName = fileName+"#__#"+replaceSpecialChar(request.getParameter("macAddress")).replaceAll(":","__");
                }
                if(request.getParameter("agentId") != null)
                {
                    fileName = fileName+"#__agent__#"+replaceSpecialChar(request.getParameter("agentId"));
                }
                if(request.getParameter("UDID") != null)
                {
                    fileName = fileName+"#_#"+replaceSpecialChar(request.getParameter("platform"))+"_"+replaceSpecialChar(request.getParameter("UDID")).replaceAll(":","__");
                }
                String xmlDir = SDDataManager.getInstance().getRootDir()+"scannedxmls";
                
                File file = new File(xmlDir);
                file.mkdirs();
                if(ServiceDeskUtil.getInstance().isMSPLicense())
                {
                    fileName = fileName + "__SITE"+siteId;
                }
                
                String result = "****** SUCCESS ******";
                if(isNonSDPScan)
                {
                    try
                    {
                        Hashtable ht = null;
                        XMLUtil.getInstance();
                        Document doc = XMLUtil.parseAndCreateDocument(new ByteArrayInputStream(xmldata.toString().getBytes("UTF-8")),true);
                        ht = XMLUtil.getInstance().getPrimaryNodeData(doc, "ScanAgentInfo");
                        Long wsId = null;
                        DiscoverNode dno = new DiscoverNode();
                        HashMap os = new HashMap();
                        String scanAgentName = null;
                        if(!ht.isEmpty())
                        {
                            Properties prop = (Properties) ht.get("ScanAgentInfo");
                            if(prop != null)
                            {
                                scanAgentName = prop.getProperty("Agent");
                            }
                        }
                        if(scanAgentName != null)
                        {
                            os.put("IS_NON_SDP_SCAN", new Boolean(true));
                        }
                        DataObject disType = DiscoveryUtil.getInstance().getDiscoveryTypeConstantsDO();
                        Criteria disTypecri = new Criteria(Column.getColumn("DiscoveryTypeConstants", "TYPENAME"), scanAgentName, QueryConstants.EQUAL, false);
                        String scanType = (String)disType.getValue("DiscoveryTypeConstants", "TYPENAME", disTypecri);
                        if (scanType==null) {
                            logger.log(Level.INFO, "The scan is taking place using an unknown agent. Therefore the process is being terminated.");
                            resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"), 4008L);
                            pout.print(resJSON);
                            pout.close();
                            return;
                        }
                        if((scanType != null)&&(doc != null)&&(XMLUtil.getInstance().isDeltaData(doc)))//delta scan: process a stored full scan first, if any, then the delta
                        {
                            File fullScanFile = null;
                            FileInputStream xmlData = null;
                            os.put("SCAN_TYPE",scanType);
                            String workstation=null;
                            boolean fullScanFailed = false;
                            try
                            {
                                if(("DC Agent").equals(scanType))
                                {
                                    fullScanFile = new File(SDDataManager.getInstance().getRootDir()+File.separator+"scannedxmls"+File.separator+fileName+"_DC.xml");
                                }
                                else if(("SCCM Connector").equals(scanType))
                                {
                                    fullScanFile = new File(SDDataManager.getInstance().getRootDir()+File.separator+"scannedxmls"+File.separator+fileName+"_SCCM.xml");
                                }
                                else
                                {
                                    fullScanFile = new File(SDDataManager.getInstance().getRootDir()+File.separator+"scannedxmls"+File.separator+fileName+".xml");
                                }
                                xmlData = new FileInputStream(fullScanFile);
                                request.setAttribute("IsXMLPresent", "true");
                                logger.log(Level.INFO, "Full scan xml has been found for machineId {0} and is being processed",fileName);
                                XMLUtil.getInstance();
                                Document fullDoc = XMLUtil.parseAndCreateDocument(xmlData,true);
                                workstation = XMLUtil.getInstance().getWorkstationName(fullDoc);
                                os.put("WORKSTATIONNAME",workstation);
                                os.put("XML_DOC",fullDoc);
                                TaskContext context=new TaskContext();
                                context.setUserObject(os);
                                wsId = dno.discover(context);
                                
                                if(wsId == null)
                                {
                                    resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.fullscan.error"), 4005L);
                                    fullScanFailed = true;
                                    
                                }
                            }
                            catch(FileNotFoundException e)
                            {
                                logger.log(Level.INFO, " Full scan xml file not found for machineId " + fileName);
                            }
                            catch(Exception e)
                            {
                                resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.fullscan.error"), 4005L);
                                fullScanFailed = true;
                                logger.log(Level.INFO, " Full scan xml file not found for machineId " + fileName);
                                if("true".equals((String)request.getAttribute("IsXMLPresent")))
                                {
                                    logger.log(Level.INFO," Since the full XML scan failed, the delta scan file has also been discarded.");
                                }
                                ServiceDeskUtil.getInstance().populateSystemLog("Inventory","-","Full XML scan failed in "+scanType+" mode","",1,1);
                            }
                            finally
                            {
                                if(xmlData!=null)
                                {
                                    xmlData.close();
                                }
                                if(fullScanFile!=null)
                                {
                                    fullScanFile.delete();
                                }
                            }
                            try
                            {
                                if(!fullScanFailed)
                                {
                                    workstation = XMLUtil.getInstance().getWorkstationName(doc);
                                    if(workstation!=null && AssetUtil.getInstance().getWorkstationId(workstation)==null)
                                    {
                                        resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.machinenotfound.error"), 4007L);
                                    }
                                    else
                                    {
                                        os.put("WORKSTATIONNAME",workstation);
                                        os.put("XML_DOC",doc);
                                        TaskContext context=new TaskContext();
                                        context.setUserObject(os);
                                        wsId = dno.discover(context);
                                        if(wsId == null)
                                        {
                                            resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.deltascan.error"), 4006L);                                            
                                        }
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.deltascan.error"), 4006L);
                                request.setAttribute("isSuccess", "false");
                                request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.importwsdetails.error"));
                                logger.log(Level.INFO, "An error occurred while scanning/importing the diff data");
                                ServiceDeskUtil.getInstance().populateSystemLog("Inventory","-","Delta/diff XML scan failed in "+scanType+" mode","",1,2);
                            }
                        }
                        else if((scanType != null)&&(doc != null)&&(!XMLUtil.getInstance().isDeltaData(doc)))//full scan
                        {
                            BufferedWriter writer = null;
                            if(("DC Agent").equals(scanType))
                            {
                                writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( new File(xmlDir+File.separator+fileName+"_DC.xml") ), "UTF-8" ) );
                            }
                            else if(("SCCM Connector").equals(scanType))
                            {
                                writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( new File(xmlDir+File.separator+fileName+"_SCCM.xml") ), "UTF-8" ) );
                            }
                            else
                            {
                                writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( new File(xmlDir+File.separator+fileName+".xml") ), "UTF-8" ) );
                            }
                            try
                            {
                            String xmlContent = xmldata.toString();
                            writer.write( xmlContent, 0, xmlContent.length() );
                            writer.flush();
                            }
                            finally
                            {
                            writer.close();
                            }
                        }
                        else
                        {
                            request.setAttribute("isSuccess", "false");
                            request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.importwsdetails.error"));
                        }
                    }
                    catch(Exception e)
                    {
                        resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"), 4008L);
                        request.setAttribute("isSuccess", "false");
                        request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"));
                        logger.log(Level.INFO, "A general failure occurred while performing the scan");
                        ServiceDeskUtil.getInstance().populateSystemLog("Inventory","-","General failure occurred while scanning this machine","",1,2);
                    }
                }
                else
                {
                    BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( new File(xmlDir+File.separator+fileName+".xml") ), "UTF-8" ) );
                    try
                    {
                    String xmlContent = xmldata.toString();
                    writer.write( xmlContent, 0, xmlContent.length() );
                    writer.flush();
                    }
                    finally
                    {
                    writer.close();
                    }
                }
                
                
                xmldata = null;
                readLine = null;
                br.close();
                stream.close();
                
                pout.print(resJSON);
                pout.close();
                return;
            }
            else
            {
                resJSON = responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.api.errormessage.invalidxmlformat"), 4002L);
                pout.print(resJSON);
                pout.close();
                return;
            }
        }  catch (ServiceDeskException ae)  {
            try {
                String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                if ((errorString!=null) && (errorString.equals("ER_WS_EXCLUDED") || errorString.equals("ER_STATE_SCAN_DISABLED"))) {
                    String errMsg = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorString);
                    ServiceDeskUtil.addFailureMessage(request, errMsg, false);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter pout = response.getWriter();
                    pout.write(responseJSONObject("Failed", errMsg, 4008L).toString());
                    pout.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                PrintWriter pout = response.getWriter();
                pout.write(responseJSONObject("Failed", new SDResourceBundle(request).getString("sdp.admin.importwsdetails.common.error"), 4008L).toString());
                pout.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    private String replaceSpecialChar(String parameter) {
        String toReturn = "";
        if(parameter != null){
            toReturn = parameter.replaceAll("\\\\","_");
            toReturn = toReturn.replaceAll("/","_");
            toReturn = toReturn.replaceAll("\\.\\.","");
            toReturn = toReturn.replaceAll("\\u0000","");
        }
        return toReturn;
    }
    
    private JSONObject responseJSONObject(String status, String message, Long statusCode) throws JSONException {
        JSONObject returnJSON = new JSONObject();
        JSONObject resJson = new JSONObject();
        JSONObject msgObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        if (status!=null && message!=null && statusCode!=null) {
            msgObj.put("message",message);
            msgObj.put("statuscode",statusCode);
            jsonArr.put(msgObj);
            resJson.put("status",status);
            resJson.put("messages",jsonArr);
            returnJSON.put("response_status",resJson);
        }
        return returnJSON;
    }
}
