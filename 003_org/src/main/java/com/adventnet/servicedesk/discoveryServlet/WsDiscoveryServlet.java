package com.adventnet.servicedesk.discoveryServlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class WsDiscoveryServlet extends HttpServlet {
	
	private static Logger logger = Logger.getLogger(WsDiscoveryServlet.class.getName());
	private static String eol = System.getProperty("line.separator");
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        try {

        	DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        	Criteria cri = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"discovery",2,false);
        	cri = cri.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"xml_import",2,false));
        	String str = (String)gcDO.getValue("GlobalConfig","PARAMVALUE",cri);
        	if (str != null && "false".equalsIgnoreCase(str)) {
        		logger.log(Level.INFO, "xml import via this servlet was disabled.");
        	} else {
        		logger.log(Level.INFO, "xml import via this servlet is enabled, so proceed...");

                logger.log(Level.INFO, " WsDiscoveryServlet's doPost called ... ");

                String machineName = request.getParameter("computerName");
                if (machineName == null) {
                    machineName = request.getParameter("deviceName");
                }
                if (machineName == null) {
                    machineName = request.getRemoteHost();
                }
                //Strip path separators and ".." so the name is safe to use as a file name
                machineName = replaceSpecialChar(machineName);
                Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(machineName);
                if (isExcludeFromScan) {
                    DataObject errorLog = null;
                    String deviceList = "Device Excluded during standalone workstation audit: " + machineName;
                    errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList, "Inventory", "-"));
                    ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
                    ServiceDeskException se = new ServiceDeskException();
                    se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WS_EXCLUDED"));
                    throw se;
                }
                String siteId = null;
                if (ServiceDeskUtil.getInstance().isMSPLicense()) {

                    String siteName=request.getParameter("siteName");
                    String accountName=request.getParameter("accountName");
                    logger.log(Level.INFO, "SiteName: " + siteName+"");
                    logger.log(Level.INFO, " accountName "+accountName+"");
                    if (siteName != null && accountName != null) {
                        try {
                            Long siteIdl = MSPFactory.getAccountUtil().getSiteId(accountName,siteName);
                            siteId = siteIdl.toString();
                        } catch (Exception siteexp) {
                            siteexp.printStackTrace();
                        }
                    }
                    logger.log(Level.INFO, " siteId "+siteId);
                }

                ServletInputStream stream = request.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                String readLine = br.readLine();
                StringBuffer xmldata = new StringBuffer();
                while (readLine != null) {
                    xmldata.append(readLine);
                    xmldata.append(eol);
                    readLine = br.readLine();
                }
                //constructing the xml file name from the machine name and the optional identifiers
                String serviceTag = replaceSpecialChar(request.getParameter("serviceTag"));
                if(request.getParameter("serviceTag") != null){
                    machineName = machineName + "#__#" + serviceTag;
                }
                if(request.getParameter("macAddress")!=null) {
                    machineName = machineName+ "#__#" + replaceSpecialChar(request.getParameter("macAddress")).replaceAll(":", "__");
                }
                //Adding agent id
                if(request.getParameter("agentId")!=null){
                    machineName = machineName+ "#__agent__#" + replaceSpecialChar(request.getParameter("agentId"));
                }
                //Adding UDID and platform
                if(request.getParameter("UDID") != null){
                    machineName = machineName + "#_#" + replaceSpecialChar(request.getParameter("platform")) + "_"
                            + replaceSpecialChar(request.getParameter("UDID")).replaceAll(":", "__");
                }
                
                //construct the directory name
                String xmlDir = SDDataManager.getInstance().getRootDir() + File.separator + "scannedxmls";
                
                //make sure the folder exists
                new File(xmlDir).mkdirs();

                if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                    machineName= machineName+"__SITE"+siteId;
                }
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(xmlDir + File.separator + machineName + ".xml")), "UTF-8"));

                try {
                String xmlContent = xmldata.toString();
                writer.write(xmlContent, 0, xmlContent.length());
                writer.flush();
                } finally {
                writer.close();
                }
                xmldata = null;
                readLine = null;
                br.close();
                stream.close();
                String result = "****** SUCCESS ******";
                PrintWriter out = response.getWriter();
                out.print(result);
                out.close();
        	}    
        } catch (ServiceDeskException ae) {
            try {
                String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                if (errorString != null && errorString.equals("ER_WS_EXCLUDED")) {
                    String errMsg = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorString);
                    ServiceDeskUtil.getInstance().addFailureMessage(request, errMsg, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private String replaceSpecialChar(String parameter) {
		String toReturn = "";
		if(parameter != null){
			toReturn  = parameter.replaceAll("\\\\", "_");
			toReturn = toReturn.replaceAll("/", "_");
			toReturn = toReturn.replaceAll("\\.\\.", "");
			toReturn = toReturn.replaceAll("\\u0000", "");
		}
		return toReturn;
	}
}
