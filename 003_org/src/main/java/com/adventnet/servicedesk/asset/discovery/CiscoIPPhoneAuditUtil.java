/*
 * Discovers a Cisco IP phone over HTTP and saves it as an asset and configuration item.
 * handleCiscoIPPhoneDiscovery works out the address to scan and probes the HTTP port, taking the
 * port and timeout from the first credential entry. It then looks for an existing resource id and
 * fetches the phone's DeviceInformationX XML. parseDeviceXMLResponse turns that XML into a table
 * keyed by lowercase tag, and setFormData and getDefaultAttribtesMapForForm map the table onto an
 * AssetDefForm. The form then either updates the existing CI or adds a new one. A failed probe is
 * recorded on the DiscoveryObject, and the scan still goes on.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssetDefForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CiscoIPPhoneAuditUtil {
	/**
	 * Created on the first getInstance call and reused after that; the class has no other instance
	 * state.
	 */
	private static CiscoIPPhoneAuditUtil ciscoIPPhoneAuditUtilObject = null;
	private static Logger logger = Logger.getLogger(CiscoIPPhoneAuditUtil.class.getName());

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CiscoIPPhoneAuditUtil getInstance() {
		if (ciscoIPPhoneAuditUtilObject == null) {
			ciscoIPPhoneAuditUtilObject = new CiscoIPPhoneAuditUtil();
		}
		return ciscoIPPhoneAuditUtilObject;
	}
	
	/**
	 * Returns the DataObject from the CI update or add. It returns null when disObj is null or no
	 * component type is found for "IP Phone". Only the first element of ciscoCredList is read, and
	 * it must be a Properties.
	 */
	public DataObject handleCiscoIPPhoneDiscovery(DiscoveryObject disObj, ArrayList ciscoCredList, Long siteId) throws Exception {
		Long resId			= null;
		boolean  isAdd		= false;
		DataObject dob		= null;

		if(disObj != null) {
			String deviceName = disObj.getDeviceName();
			logger.log(Level.INFO, "device name to be scanned : "+deviceName);

			// A reachable device is scanned by its pingable name. Otherwise the stored IP for its
			// device id is used when one exists, and failing that the device name stays as given.
			if (deviceName != null) {
				if (disObj.isReachable()) {
					deviceName = disObj.getPingableName();
				} else {
					Long deviceId = disObj.getDeviceId();
					if (deviceId != null) {
						String ipAddress = AssetUtil.getInstance().getIpAddress(deviceId);
						if (ipAddress != null) {
							deviceName = ipAddress;
						}
						logger.log(Level.INFO, "IP Address of the device - "+deviceName);
					}
				}
			}
			// Defaults of port 80 and 5000 ms stay in effect when the credential list is null or
			// empty.
			boolean isPortOpen		=	false;
			int port				=	getPort();
			int timeout				=	getTimeOut();
			
			if (ciscoCredList != null && ciscoCredList.size() > 0) {
				Properties credProp = (Properties) ciscoCredList.get(0);

				String postStr   = credProp.getProperty("CISCO_HTTP_PORT");
				String timeOutStr   = credProp.getProperty("CISCO_TIMEOUT");
	
				// A non-numeric port or timeout property throws NumberFormatException, which is
				// outside the try below and so leaves this method.
				port = postStr != null ? Integer.parseInt(postStr) : getPort();
				timeout = timeOutStr != null ? Integer.parseInt(timeOutStr) : getTimeOut();
	
				try
				{
					// Both a non-200 reply and a connection error end up stored on disObj through
					// setExInCiscoScan. The inventory fetch below still runs either way.
					isPortOpen  =   isPortOpenForDevice(deviceName,port,timeout);
					if(!isPortOpen)
					{
						disObj.setExInCiscoScan(new ServiceDeskException("Cannot connect to Ciscop IP Phone via HTTP Port " + port));
					} 
				}
				catch(ServiceDeskException sde)
				{
					logger.log(Level.INFO, "Cisco IP Phone scan fails with the error {0}",sde.getMessage());		
					disObj.setExInCiscoScan(sde);
				}
			}
			

			// Lookup order is scan device id first, then NetworkInfo WORKSTATIONID by IP (only for
			// a valid IP), then resource id by name. If all three return null, a new asset is
			// added.
			resId	= AssetUtil.getInstance().getDeviceIdForScan(deviceName);
			if(resId	==	null && AssetUtil.getInstance().isValidIp(deviceName))
			{
				resId = (Long)DBUtilities.getInstance().getResultObject("NetworkInfo", new Criteria(Column.getColumn("NetworkInfo", "IPADDRESS"), deviceName, 0),"WORKSTATIONID");
			}
			if(resId ==	null)
			{
				resId	= AssetUtil.getInstance().getResourceID(deviceName);
			}

			if(resId	==	null)
			{
				isAdd   =	true;
			}

			// If the fetch fails this is an empty table, so the hostname, model and serial fall
			// back to defaults in setFormData.
			Hashtable outputTable = getInventoryData(deviceName, port, timeout);
			Long componentTypeId = AssetUtil.getInstance().getComponentTypeId(AssetUtil.getInstance().getEditedProductType("IP Phone"));

			if(componentTypeId != null)
			{
				AssetDefForm form	=	new AssetDefForm();
				Object ciId			=	null;

				// The stored asset name is passed as the fallback, so an existing asset keeps its
				// name unless the phone reports a hostname.
				if(!isAdd) //If Asset exists, we can resume Asset scanning
				{

					setFormData(outputTable,AssetUtil.getInstance().getAssetName(resId),siteId, form);
					form.setAssetID(resId.toString());
					Long ciID = CMDBUtil.getInstance().getConfigurationItemID(resId);
					form.setCiId(ciID.toString());
					form.setUpdateCiChanges(true);
					form.setUpdateAsset("true");
					dob   =	CMDBUtil.getInstance().updateCIDetails(form);
				
				}
				else	//Asset does not exist
				{
					// For a new asset the scanned address or name is the fallback name. The new
					// CIID is read from the first CI row of the result.
					setFormData(outputTable, deviceName, siteId, form);
					dob   = CMDBUtil.getInstance().handleAddCI(form);

					ciId = dob.getFirstRow("CI").get("CIID");
					 if(ciId != null)
					{
						logger.log(Level.INFO,"Debug:Message CIID of the newly added device is  {0}",ciId);
					}
				}
			}
		}
		return dob; 
	}

	/**
	 * A reported hostname wins for both the asset name and the CI name. For example, hostname
	 * "SEP1" gives "SEP1", while a null or empty hostname gives deviceName.
	 */
	private void setFormData(Hashtable outputTable, String deviceName, Long siteId, AssetDefForm form) throws Exception
	{
		Long componentTypeId = AssetUtil.getInstance().getComponentTypeId(AssetUtil.getInstance().getEditedProductType("IP Phone"));
		Long ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Cisco IP Phone"));
		// The attribute map is built first. The MAC, IP and serial entries put later replace any
		// entries under the same keys.
		HashMap dataMap = getDefaultAttribtesMapForForm(outputTable, ciTypeId);

		if(siteId != null){
			form.setCiSite(siteId.toString());
		}
		String hostName = (String) outputTable.get("hostname");
		form.setAssetName( hostName != null && !"".equals(hostName)?hostName:deviceName );
		form.setCiName( hostName != null && !"".equals(hostName)?hostName:deviceName );

		form.setComponentID(componentTypeId.toString());
		form.setCiTypeId(ciTypeId.toString());
		form.setAssetTag("");
		form.setResourceState(CommonAssetUtil.getInstance().getAssetStateId("In Store").toString());
		if(siteId != null) {
			form.setSite(siteId.toString());
		}
		String modelNumber = (String) outputTable.get("modelnumber");
		logger.log(Level.INFO,"Debug:Message modelnumber {0}",modelNumber);
		// A phone that reports no model is filed under "Unknown Cisco Phone". The resolved
		// component definition id replaces the component type id set above.
		if(modelNumber == null) {
			modelNumber = "Unknown Cisco Phone";
		}
		Long componentId = componentTypeId = AssetUtil.getInstance().getComponentDefIdForDiscovery(modelNumber, "Cisco", componentTypeId);

		form.setComponentID(componentId.toString());		
		String macAddress = (String) outputTable.get("macaddress");		
		// The raw MAC gets a "0x" prefix before formatting. A null or empty MAC is still put into
		// the map unchanged.
		if(macAddress != null && !"".equals(macAddress)) {
			LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();			
			macAddress = parserObject.formatMacAddress("0x"+macAddress);			
		}
		dataMap.put("CI_NetworkInfo_MACADDRESS", macAddress);
		// The IP attribute is set only when the scanned name is a valid IP, so scanning by
		// hostname leaves it out.
		if( AssetUtil.getInstance().isValidIp(deviceName) ) {
			dataMap.put("CI_NetworkInfo_IPADDRESS", deviceName);
		}
		dataMap.put("addSrcFieldData", "true");
		String serialNumber = (String) outputTable.get("serialnumber");	
		dataMap.put("CI_IPPhone_SERIALNUMBER", serialNumber);
		form.setAllCIDataHash(dataMap);
		logger.log(Level.INFO,"Debug:Message dataMap {0}",dataMap);
	}

	/**
	 * Matches each attribute column of the CI type to a phone tag by lowercasing it. For table T,
	 * column MODELNUMBER matches tag "modelnumber" and becomes key "CI_T_MODELNUMBER". Empty
	 * values are skipped.
	 */
	private HashMap getDefaultAttribtesMapForForm (Hashtable outputTable ,Long ciTypeId) throws Exception {
		HashMap dataMap = new HashMap();

		String tableName = CMDBUtil.getInstance().getCITypeTableName(ciTypeId);
		DataObject dObj = CMDBUtil.getInstance().getCITypeAttributesDo(ciTypeId, null);

		if(dObj.containsTable("Attributes")) {
			Iterator vals = dObj.getRows("Attributes");
			while(vals.hasNext()) {
				Row row = (Row) vals.next();
				String columnName = (String) row.get("COLUMNNAME");
				String tagName = columnName.toLowerCase();

				if(outputTable.containsKey(tagName)) {
						String key = "CI_" + tableName +"_" + columnName;
						String value =  (String) outputTable.get(tagName);

						if(!"".equals(value) && value!=null) {
							dataMap.put(key, value);
						}
				}			
			}
		}
		return dataMap;
	}

	/**
	 * Sends a GET to /DeviceInformationX and joins the body lines without separators before
	 * parsing it as XML. Any connect, read or parse failure, including a missing DeviceInformation
	 * tag, is logged and yields an empty table instead of an exception.
	 */
	private Hashtable getInventoryData(String deviceName, int portNo, int  timeout) throws Exception {
		Hashtable outputTable = new Hashtable();
		HttpURLConnection connection = null;
		StringBuffer buffer= new StringBuffer();

		String urlStr = "http://"+deviceName+":"+portNo+"/DeviceInformationX";		
		logger.log(Level.INFO,"Debug:Message urlStr {0}",urlStr);

		try {
			connection = openConnection(urlStr, timeout);
			new URL(urlStr);

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;

			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();
			String xmlResponse = buffer.toString();
			logger.log(Level.FINE,"Debug:Message xmlresponse {0}",xmlResponse);

			Document document 	= SDPAPIUtil.getInstance().getXMLDoc(xmlResponse);
			outputTable = parseDeviceXMLResponse(document);

		} catch(Exception e) {
			closeConnection(connection);
			logger.log(Level.SEVERE, "Device {0} is not reachable in {1}", new Object[]{deviceName, portNo});
		} finally {
			closeConnection(connection);
		}
		return outputTable;
	}

	/**
	 * Reads only the direct children of the first DeviceInformation element. Each key is the
	 * lowercased, trimmed tag name and each value is the trimmed text of its first child. For
	 * example, <HostName> SEP1 </HostName> gives "hostname" → "SEP1". Childless elements are
	 * skipped, and a repeated tag keeps the last value.
	 */
	private Hashtable parseDeviceXMLResponse(Document document) throws Exception {
		Hashtable outputTable = new Hashtable();
	
		if(document != null) {
			NodeList nodelist;
			String emptyTagValue = "#text";

			nodelist	= document.getElementsByTagName("DeviceInformation");	

			if(nodelist != null && nodelist.getLength() > 0) {
				NodeList nlist	= nodelist.item(0).getChildNodes();
				int nodeLength  = nlist.getLength();

				if(nodeLength > 0) {		
					for(int i=0;i<nodeLength;i++){
						Node node = nlist.item(i);
						// Whitespace text nodes between elements are reported as "#text" and are
						// skipped.
						if(!node.getNodeName().equals(emptyTagValue)) {
							String nodeName = node.getNodeName();

							if(node.getFirstChild() != null) {
								String nodeValue = node.getFirstChild().getNodeValue();
								if(nodeValue != null) {
									outputTable.put(nodeName.toLowerCase().trim(), nodeValue.trim());
									logger.log(Level.FINE,"Debug:Message Node Name {0} -- NodeValue {1}",new Object[]{nodeName,nodeValue});
								}
							}
						} 
					}
				}
			} else {
				throw new Exception("XML tag DeviceInformation is not found, Not a valid XML response");
			}
		} else {
			throw new Exception("XML Response is null, Error occurred while parsing XML response");
		}
		return outputTable;
	}

	/**
	 * Returns true only on an HTTP 200 reply. A non-200 reply or any connection error becomes a
	 * ServiceDeskException with the ER_HTTP_CONNECTION_FAILED code.
	 */
	private boolean isPortOpenForDevice(String deviceName, int portNo, int timeout) throws Exception
	{
		boolean isDeviceExists = false;
		HttpURLConnection connection = null;
		String url = "http://"+deviceName+":"+portNo;
		try
		{			
			try
			{
				connection = openConnection(url, timeout);				
				if(connection == null)
					return false;
				// This call sends the request, so the connect and read timeouts apply here.
				int respCode = connection.getResponseCode();
				if(respCode != 200)
				{  
					logger.log(Level.SEVERE, "Device {0} is not reachable in {1}", new Object[]{deviceName, portNo});
					ServiceDeskException sde = new ServiceDeskException("Device "+deviceName+" is not reachable in port "+portNo);
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_HTTP_CONNECTION_FAILED"));
					closeConnection(connection);
					throw sde;
				}
			}
			catch(Exception e)
			{
				// This also catches the non-200 exception thrown just above and wraps it again,
				// keeping its message.
				String errorMsg = e.getMessage();
				ServiceDeskException sde = new ServiceDeskException(errorMsg);
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_HTTP_CONNECTION_FAILED"));
				closeConnection(connection);
				throw sde;
			}
			isDeviceExists = true;
		}
		finally
		{
			closeConnection(connection);
		}
		return isDeviceExists;
	}
	/**
	 * Only configures the connection. The request is sent at the first getResponseCode or
	 * getInputStream call.
	 */
	private HttpURLConnection openConnection(String urlStr, int timeout) throws Exception {
		URL urlObj = new URL(urlStr);
		HttpURLConnection connection = (HttpURLConnection)urlObj.openConnection(); 
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("GET");
		connection.setRequestProperty("Accept", "application/xml");
		// The connect and read timeouts are both set, in milliseconds.
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection;
	}

	private void closeConnection(HttpURLConnection connection) {
		if(connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * Default HTTP port, used when no CISCO_HTTP_PORT is given.
	 */
	private int getPort() {
		int port = 80;
		return port;
	}

	/**
	 * Default timeout in milliseconds, used when no CISCO_TIMEOUT is given.
	 */
	private int getTimeOut() {
		int timeout = 5000;
		return timeout;
	}
}
