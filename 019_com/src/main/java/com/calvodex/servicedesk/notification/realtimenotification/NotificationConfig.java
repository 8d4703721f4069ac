/*
 * Lazily built singleton that loads real-time notification settings once, inside its constructor,
 * on the first getInstance call. configure first reads the communication-framework flag from the
 * cached global config. Only when technician space, that flag or SDP chat is enabled does it parse
 * CommunicationLayerConfig.xml. From that file it reads the servlet timeout and message-expiry
 * values, finds the NIO port, builds a column-to-type map and registers each listed module with
 * NotificationUtil. Any exception stops configure at that step, so values set before it stay and
 * the rest keep their defaults (30, 30, null, -1). The setters allow later changes.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.security.VulnerabilityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationConfig{
	private static Logger logger = Logger.getLogger(NotificationConfig.class.getName());
    /**
     * Servlets pass this to CometEvent.setTimeout on every new connection.
     */
    private int servletTimeout;
    //Duration after which the messages are deleted from the store.
    private int expiry_del_mesg_thread;
	/**
	 * Maps each operation's column text to its type text. It stays null unless the XML branch of
	 * configure completes the operation loop.
	 */
	private JSONObject columnObject=null;
	private boolean isCommFrameEnabled=true;
	/**
	 * -1 means no port was found.
	 */
	private long commFramePort=-1;
    private static NotificationConfig instance=null;
    private NotificationConfig(){
    	this.servletTimeout = 30;
		this.expiry_del_mesg_thread=30;
     	configure();
    }

	/**
	 * Synchronized so that concurrent first callers create a single instance and configure runs
	 * once.
	 */
	public static synchronized NotificationConfig getInstance(){
		if(instance == null) {
			instance = new NotificationConfig();
		}
		return instance;
	}
    public void setServletTimeout(int t){
    	this.servletTimeout = t;
    }

    public int getServletTimeout(){
    	return servletTimeout;
    }

    public void setExpiryDelMesgThread(int t){
        this.expiry_del_mesg_thread = t;
    }

    public int getExpiryDelMesgThread(){
        return this.expiry_del_mesg_thread;
    }
    
    public JSONObject getColumnObject(){
    	return this.columnObject;
    }
    
    public void setColumnObject(JSONObject obj){
    	this.columnObject=obj;
    }
    
    public boolean getIsCommFrameEnabled(){
    	return this.isCommFrameEnabled;
    }
    
    public void setIsCommFrameEnabled(boolean value){
    	this.isCommFrameEnabled=value;
    }
    
    public void setCommFramePort(long port){
    	this.commFramePort=port;
    }
    
    public long getCommFramePort(){
    	return this.commFramePort;
    }

    private void configure(){
    	logger.log(Level.INFO, "Real Time Notification configuration : Started");
    	try{
    		// Must run before the check below, which reads isCommFrameEnabled.
    		setIsCommFrameEnabled(isCommFrameWorkEnabled());
    		// The bridge is loaded by class name. If loading fails, the exception skips all XML
    		// reading.
    		AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
    		if(TechnicianSpaceUtil.getInstance().isTSEnabled() || this.isCommFrameEnabled || sdpBridge.isSDPChatEnabled()){
    			String filename = SDDataManager.getInstance().getRootDir() + File.separator + "conf" + File.separator + "CommunicationLayerConfig.xml";
    			DocumentBuilderFactory docBldFac = DocumentBuilderFactory.newInstance();
    			DocumentBuilder builder = docBldFac.newDocumentBuilder();
    			File file = new File(filename);
    			Document doc = builder.parse(file);
    			// Takes the text of the first servlet-timeout element. A missing element or
    			// non-numeric text throws, leaving both defaults in place.
    			int sTimeout = Integer.parseInt(doc.getElementsByTagName("servlet-timeout").item(0).getChildNodes().item(0).getNodeValue());
    			int expiryTime = Integer.parseInt(doc.getElementsByTagName("expiry-del-mesg-thread").item(0).getChildNodes().item(0).getNodeValue());
    			setServletTimeout(sTimeout);
    			setExpiryDelMesgThread(expiryTime);
    			// The port is resolved after the timeouts, so a failure here keeps the timeouts
    			// just set.
    			long port=getNIOPort();
    			setCommFramePort(port);
    			JSONObject obj = new JSONObject();
    			NodeList operations = doc.getElementsByTagName("operation");
    			// Each operation contributes its first column and first type. A repeated column
    			// overwrites the earlier entry, because JSONObject.put replaces.
    			for(int i=0;i<operations.getLength();i++){
    				Element node = (Element) operations.item(i);
    				NodeList columnList = node.getElementsByTagName("column");
    				Element columnElement = (Element)columnList.item(0);
    				String column = columnElement.getChildNodes().item(0).getNodeValue();
    				NodeList typeList = node.getElementsByTagName("type");
    				Element typeElement = (Element)typeList.item(0);
    				String type = typeElement.getChildNodes().item(0).getNodeValue();
    				if(column!=null && type!=null){
    					obj.put(column,type);
    				}
    			}
    			setColumnObject(obj);
    			NodeList modules = doc.getElementsByTagName("module");
    			// Type "user" subscribes a user module and "page" a page module; any other type is
    			// ignored. An exception partway through leaves later modules unregistered.
    			for(int i=0;i<modules.getLength();i++){
    				Element node = (Element) modules.item(i);
    				NodeList nameList = node.getElementsByTagName("name");
    				Element nameElement = (Element) nameList.item(0);
    				String name = nameElement.getChildNodes().item(0).getNodeValue();
    				NodeList classList = node.getElementsByTagName("class");
    				Element classElement = (Element) classList.item(0);
    				String className = classElement.getChildNodes().item(0).getNodeValue();
    				NodeList typeList = node.getElementsByTagName("type");
    				Element typeElement = (Element) typeList.item(0);
    				String typeName = typeElement.getChildNodes().item(0).getNodeValue();
    				if(typeName.equals("user"))
    					NotificationUtil.getInstance().subscribeModule(name, className);
    				else if(typeName.equals("page"))
    					NotificationUtil.getInstance().subscribePageModule(name, className);
    			}
    		}
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE, "Exception in real time notification config : ", e);
    		e.printStackTrace();
    	}
    	logger.log(Level.INFO, "Real Time Notification configuration : Completed");
    }
    
    /**
     * Defaults to true. It is false only when a COMMUNICATION_FRAMEWORK / PAGE_NOTIFICATIONS row
     * exists whose PARAMVALUE equals "false", ignoring case. A null cache or missing row keeps
     * true.
     */
    private boolean isCommFrameWorkEnabled() throws Exception{
    	boolean isEnabled=true;
    	DataObject globalConfigDO=ServiceDeskUtil.getInstance().getGlobalConfigCache();
    	if(globalConfigDO!=null){
    		Criteria globalConfigCategory = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"COMMUNICATION_FRAMEWORK",QueryConstants.EQUAL);
			Criteria globalConfigCriteria = globalConfigCategory.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"PAGE_NOTIFICATIONS",QueryConstants.EQUAL));
			Row row = globalConfigDO.getRow("GlobalConfig",globalConfigCriteria);
			if(row!=null){
				String value=(String)row.get("PARAMVALUE");
				if(value.equalsIgnoreCase("false")){
					isEnabled=false;
				}
			}
    	}
    	return isEnabled;
    }
    
    /**
     * Checks old_server_config.properties in the working directory first. Any value above -1 from
     * it wins, e.g. NIOPort=8443 returns 8443 without reading server.xml. Otherwise it uses the
     * port of the first Connector in conf/server.xml whose protocol is Http11NioProtocol. A
     * negative result means no port was found.
     */
    public long getNIOPort(){
    	long port=-1;
    	try{
    		String filePath=System.getProperty("user.dir")+File.separator+"old_server_config.properties";
    		File f=new File(filePath);
    		if(f.exists()){
    			port=getOldNIOPort(f);
    		}
    		if(port>-1){
    			return port;
    		}
    		String filename = SDDataManager.getInstance().getRootDir() + File.separator + "conf" + File.separator + "server.xml";
    		File file = new File(filename);
    		DocumentBuilderFactory docBldFac = DocumentBuilderFactory.newInstance();
    		DocumentBuilder builder = VulnerabilityUtil.getInstance().applyXXEFix(docBldFac);
    		Document doc = builder.parse(file);
    		NodeList connectors = doc.getElementsByTagName("Connector");
    		for(int i=0;i<connectors.getLength();i++){
    			Element node = (Element) connectors.item(i);
    			String protocol=node.getAttribute("protocol");
    			// DOM getAttribute gives an empty string for an absent attribute, so connectors
    			// without a protocol simply fail the equals test.
    			if(protocol!=null && protocol.equals("org.apache.coyote.http11.Http11NioProtocol")){
    				String sPort=node.getAttribute("port");
    				// A non-numeric port throws before assignment, and the exception is logged.
    				port=Long.parseLong(sPort);
    				return port;
    			}
    		}
    	}
    	catch(Exception e){
			logger.log(Level.SEVERE, "Exception while reading NIO port from server.xml : ", e);
    		e.printStackTrace();
    	}
    	return port;
    }
    
    /**
     * Returns the NIOPort property as an int. It returns -1 when the key is absent or the value
     * cannot be parsed or read. The stream is closed in finally on every path.
     */
    private int getOldNIOPort(File f){
    	Properties prop = new Properties();
    	InputStream input = null;
    	try {
    		input = new FileInputStream(f);
    		// load a properties file
    		prop.load(input);
    		if(prop.containsKey("NIOPort")){
    			String port=prop.getProperty("NIOPort");
    			if(port!=null){
    				return Integer.parseInt(port);
    			}
    		}
    	} 
    	catch (Exception e) {
    		e.printStackTrace();
    	} 
    	finally {
    		if (input != null) {
    			try{
    				input.close();
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	return -1;
    }
}
