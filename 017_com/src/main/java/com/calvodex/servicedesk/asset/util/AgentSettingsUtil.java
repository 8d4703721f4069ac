/*
 * Keeps agent connection settings as name/value rows of the AgentSettings table and turns them
 * into the TCP protocol and cipher choices that are shown and saved. Reads go through one cached
 * DataObject of all rows. Writes go either through a single-row update query or through a clone of
 * that object saved in one call. loadDefaultAgentParameters must run on the shared instance before
 * getTCPOptions or the default getters, since only it fills the default lists. generateNewAgent
 * passes global configuration values to AgentUtil.updateMSI.
 */
package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.asset.util.PMSSLSocketFactory;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentSettingsUtil {


	private static Logger logger = Logger.getLogger(AgentSettingsUtil.class.getName());
	/**
	 * Lazily created shared instance; it also holds the default lists, so every caller sees what
	 * the last loadDefaultAgentParameters call loaded.
	 */
	private static AgentSettingsUtil tcpSettingsUtil = null;
	/**
	 * Null until loadDefaultAgentParameters reads DEFAULT_TCP_PROTOCOLS; the ciphers field below
	 * works the same way.
	 */
	private ArrayList<String> defaultProtocols = null;
	private ArrayList<String> defaultCiphers = null;


	public static AgentSettingsUtil getInstance() throws Exception {
		if(tcpSettingsUtil == null){
			tcpSettingsUtil = new AgentSettingsUtil();
		}
		return tcpSettingsUtil;
	}


	private Row getAgentSettingsRow(String parameterName) throws Exception{
		DataObject tcpDO = getAgentDataObject();
		return tcpDO.getRow("AgentSettings",getAgentSettingsCriteria(parameterName));
	}

	
	private Criteria getAgentSettingsCriteria(String parameterName){
		// comparison type 0: PARAMNAME equals parameterName
		return new Criteria(Column.getColumn("AgentSettings", "PARAMNAME"),parameterName,QueryConstants.EQUAL);
	}
	
	
	// Settings are cached and invalidated when the AgentSettings table changes
	private DataObject getAgentDataObject() throws Exception{
		// A cache hit returns the stored object itself, so callers that change it must clone
		// first, as updateAgentParameters does.
		if(CacheUtil.getFromCache("AGENT_CONFIGURATIONS") != null){
			return (DataObject)CacheUtil.getFromCache("AGENT_CONFIGURATIONS");
		}
		DataObject agentDO = null;
		// A null criteria loads every AgentSettings row, so one cache entry answers all parameter
		// lookups.
		agentDO = DataAccessUtil.getInstance().get("AgentSettings",(Criteria)null);
		ArrayList<String> affectedTables = new ArrayList<String>();
		affectedTables.add("AgentSettings");
		CacheUtil.addToCache("AGENT_CONFIGURATIONS", agentDO,affectedTables);		
		return agentDO;
	}
	

	public String getAgentParameter(String parameterName) throws Exception{
		String value = null;
		Row tcpRow = getAgentSettingsRow(parameterName);
		value = (String) tcpRow.get("PARAMVALUE");
		return value;		
	}
	
	
	/**
	 * Writes one value straight to the table without going through the cached DataObject.
	 */
	public void updateAgentParameter(String paramName, String paramValue) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("AgentSettings");
		updateQuery.setCriteria(getAgentSettingsCriteria(paramName));
		updateQuery.setUpdateColumn("PARAMVALUE", paramValue);
		ResourcesUtil.getInstance().update(updateQuery);
	}
	


	/**
	 * Finds each name's row in a clone of the cached DataObject, sets its PARAMVALUE, marks it
	 * updated, and saves the clone in one call. Every key is expected to name an existing row.
	 */
	public DataObject updateAgentParameters(Map<String,String> allSettings) throws Exception {
		DataObject agentSettingsDO = getAgentDataObject();
		agentSettingsDO = (DataObject)agentSettingsDO.clone();
		Set<String> paramNames = allSettings.keySet();
		Iterator<String> paramNameIter = paramNames.iterator();
		while(paramNameIter.hasNext()){
			String parameterName = paramNameIter.next();
			Row paramRow = agentSettingsDO.getRow("AgentSettings",getAgentSettingsCriteria(parameterName));
			String parameterValue = allSettings.get(parameterName);
			paramRow.set("PARAMVALUE", parameterValue);
			agentSettingsDO.updateRow(paramRow);
		}
		return ResourcesUtil.getInstance().update(agentSettingsDO);
	}
	
	/**
	 * Returns one entry per requested name; a duplicate name overwrites the same map key.
	 */
	public HashMap<String,String> getAgentParameters(List<String> paramNames) throws Exception
	{
		DataObject agentSettingsDO = getAgentDataObject();
		HashMap<String,String> reqSettings = new HashMap<String,String> ();
		Iterator<String> paramIter = paramNames.iterator();
		while (paramIter.hasNext())
		{
			String paramName = paramIter.next();
			Row paramRow = agentSettingsDO.getRow("AgentSettings",getAgentSettingsCriteria(paramName));
			reqSettings.put(paramName, (String)paramRow.get("PARAMVALUE"));
		}
		return reqSettings;
	}
	
	
	public JSONArray getAgentSettings() throws Exception{
        JSONArray settings = new JSONArray();
		JSONObject tcpSettings = getTCPOptions();
		settings.put(tcpSettings);
		return settings;
	}
	
	
	/**
	 * Expects a JSON object whose AGENTSETTINGS member is a string holding a JSON array of
	 * objects, each with a settingType. Only TCP entries are applied, and the result is that of
	 * the last TCP entry, or false when there is none. Null or empty input and any exception also
	 * give false.
	 */
	public boolean updateAgentSettings(String values) {
		try{
	        	if(values == null || "".equals(values))
	        	{
	        		return false;
	        	}
			JSONObject chosenValues  = new JSONObject(values);
			String agentSettings = chosenValues.getString("AGENTSETTINGS");
			JSONArray allSettings = new JSONArray(agentSettings);
			boolean tcpSuccess = Boolean.FALSE;
                        for(int i=0; i < allSettings.length(); i++) {
				JSONObject settings = (JSONObject) allSettings.get(i);
				String settingType = settings.getString("settingType");
                                if ("TCP".equals(settingType))
				{
					tcpSuccess = updateTCPSettings(settings);					
				}
			}
			return(tcpSuccess);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Failed to update the Agent Settings.");
		}
		return false;
	}
	
	/**
	 * Stores the supported protocols and ciphers as defaults, then reloads the in-memory lists
	 * from the stored values.
	 */
	public void loadDefaultAgentParameters() throws Exception{
		HashMap<String,String> updatedSettings = new HashMap<String,String>();
		
		HashMap<String,String[]> tcpHashMap = PMSSLSocketFactory.getInstance().getAllSupportedProtocolsAndCiphers();
		String[] supportedCiphers =tcpHashMap.get("CIPHERS");
		String[] supportedProtocols =tcpHashMap.get("PROTOCOLS");
		ArrayList<String> supProtocolsList=new ArrayList<String> (Arrays.asList(supportedProtocols));
		// With supported SSLv2Hello, TLSv1 and TLSv1.2, the stored default becomes TLSv1 and
		// TLSv1.2.
		supProtocolsList.remove("SSLv2Hello");
		supportedProtocols=supProtocolsList.toArray(new String[0]);
		String supCiphers = StringUtil.getInstance().makeString(supportedCiphers);
		String supProtocols = StringUtil.getInstance().makeString(supportedProtocols);
		updatedSettings.put("DEFAULT_TCP_PROTOCOLS", supProtocols);
		updatedSettings.put("DEFAULT_TCP_CIPHERS", supCiphers);
		
		// Enabled protocols and ciphers are reset to everything supported only on first login or when no
		// ciphers are enabled yet; otherwise the stored choice is kept.
		if (GlobalConfigUtil.getInstance().getGlobalConfigValue("ISFIRSTLOGIN","Server_StartUp").equals("true") || getAgentParameter("ENABLED_TCP_CIPHERS") == null || "".equals(getAgentParameter("ENABLED_TCP_CIPHERS"))) {
			updatedSettings.put("ENABLED_TCP_PROTOCOLS", supProtocols);
			updatedSettings.put("ENABLED_TCP_CIPHERS", supCiphers);
		}
		
		// Saved before the loaders run, because they read the values back through
		// getAgentParameter.
		updateAgentParameters(updatedSettings);
		loadDefaultProtocols();
		loadDefaultCiphers();
	}

	/**
	 * Without isEnabled nothing is saved and false is returned. With false, only IS_TCP_ENABLED is
	 * written and the enabled lists stay unchanged. With true, an empty protocol or cipher array
	 * returns false before anything is saved; for example, protocols ["TLSv1.2"] with ciphers []
	 * saves nothing.
	 */
	private boolean updateTCPSettings(JSONObject tcpSettings)  throws Exception {
		HashMap<String,String> updatedSettings = new HashMap<String,String>();
		if(tcpSettings.has("isEnabled")){
			Boolean isEnabled = tcpSettings.getBoolean("isEnabled");				
			updatedSettings.put("IS_TCP_ENABLED",isEnabled.toString());
			if (isEnabled)
			{
				JSONArray enProtocols = tcpSettings.getJSONArray("protocols");
				JSONArray enCiphers = tcpSettings.getJSONArray("ciphers");
				List<String> tempList = new ArrayList<String>();
				int i;
				for (i = 0; i < enProtocols.length(); i++)
				{
					tempList.add((String)enProtocols.get(i));
				}
				if(tempList.isEmpty())
				{
					return false;
				}
				Object[] enProtocolArrayObj= tempList.toArray(); 
				// Arrays.copyOf with String[].class turns toArray's Object[] into the String[]
				// that makeString takes.
				String[] enProtocolArray= Arrays.copyOf(enProtocolArrayObj, enProtocolArrayObj.length, String[].class);				
				String enabledProtocols = StringUtil.getInstance().makeString(enProtocolArray);
				tempList = new ArrayList<String>();
				for (i = 0; i < enCiphers.length(); i++)
				{
					tempList.add((String)enCiphers.get(i));
				}
				if(tempList.isEmpty())
				{
					return false;
				}
				Object[] enCipherArrayObj= tempList.toArray(); 
				String[] enCipherArray= Arrays.copyOf(enCipherArrayObj, enCipherArrayObj.length, String[].class);				
				String enabledCiphers = StringUtil.getInstance().makeString(enCipherArray);
				updatedSettings.put("ENABLED_TCP_PROTOCOLS", enabledProtocols);
				updatedSettings.put("ENABLED_TCP_CIPHERS", enabledCiphers);
			}
			DataObject updatedDO = updateAgentParameters(updatedSettings);
			// True only when the saved DataObject contains AgentSettings.
			if(updatedDO.containsTable("AgentSettings")){
				return true;
			}
		}
		return false;
	}

	
	
	
	private void loadDefaultCiphers() throws Exception
	{
		String defCiphers = getAgentParameter("DEFAULT_TCP_CIPHERS");
		defaultCiphers = new ArrayList<String>(Arrays.asList(defCiphers.split(",")));
	}
	
	

	/**
	 * Splits on commas, so "TLSv1,TLSv1.2" becomes a two-item list.
	 */
	private void loadDefaultProtocols() throws Exception
	{
		String defProtocols = getAgentParameter("DEFAULT_TCP_PROTOCOLS");
		defaultProtocols = new ArrayList<String>(Arrays.asList(defProtocols.split(",")));
	}	

	/**
	 * PROTOCOLS and CIPHERS come from the in-memory defaults, while ENPROTOCOLS and ENCIPHERS come
	 * from stored values. The keys are upper case, unlike the isEnabled, protocols and ciphers
	 * keys that updateTCPSettings reads.
	 */
	public JSONObject getTCPOptions() throws Exception{		
		JSONObject options = new JSONObject();
		Boolean isEnabled=isTCPSettingsEnabled();
		Iterator<String> protIterator;
		JSONArray protocols = new JSONArray();
		protIterator = defaultProtocols.iterator(); 
		while(protIterator.hasNext()) 
			protocols.put(protIterator.next());
		JSONArray ciphers = new JSONArray();
		Iterator<String> ciphIterator = defaultCiphers.iterator(); 
		while(ciphIterator.hasNext()) 
			ciphers.put(ciphIterator.next());
		JSONArray enProtocols = new JSONArray();
		String[] enProts =  getEnabledTCPProtocols();
		ArrayList<String> setProtocols = new ArrayList<String> (Arrays.asList(enProts));
		protIterator = setProtocols.iterator(); 
		while(protIterator.hasNext()) 
			enProtocols.put(protIterator.next());
		JSONArray enCiphers = new JSONArray();
		String[] enCiphs = getEnabledTCPCipherSuites();
		ArrayList<String> setCiphers = new ArrayList<String> (Arrays.asList(enCiphs));
		ciphIterator = setCiphers.iterator(); 
		while(ciphIterator.hasNext()) 
			enCiphers.put(ciphIterator.next());
		
		options.put("SETTINGTYPE", "TCP");
		options.put("ISENABLED", isEnabled.toString());
		options.put("PROTOCOLS", protocols);
		options.put("CIPHERS", ciphers);
		options.put("ENPROTOCOLS", enProtocols);
		options.put("ENCIPHERS", enCiphers);
		return options;		
	}
	
	
	/**
	 * Only the exact string true counts; null or any other text, including TRUE, gives false.
	 */
	public boolean isTCPSettingsEnabled() throws Exception{
		String enabled = getAgentParameter("IS_TCP_ENABLED");
		boolean isTCPEnabled;
		if ("true".equals(enabled))
		{
			isTCPEnabled = true;
		}
		else
		{
			isTCPEnabled = false;
		}
		return isTCPEnabled;
	}
	
	/**
	 * Needs the list loaded first; callers get a new array, not the list.
	 */
	public String[] getDefaultTCPProtocols(){
		return defaultProtocols.toArray(new String[defaultProtocols.size()]);
	}
	
	
	public String[] getDefaultCipherSuites(){
		return defaultCiphers.toArray(new String[defaultCiphers.size()]);		
	}
	
	
	/**
	 * No trimming is done, so "TLSv1, TLSv1.2" gives " TLSv1.2" with its space.
	 */
	public String[] getEnabledTCPProtocols() throws Exception{	
		String enabledProtocols = getAgentParameter("ENABLED_TCP_PROTOCOLS");
		return enabledProtocols.split(",");
	}
	
	
	public String[] getEnabledTCPCipherSuites() throws Exception{		
		String enabledCiphers = getAgentParameter("ENABLED_TCP_CIPHERS");
		return enabledCiphers.split(",");		
	}
	
	/**
	 * Checks from oldest to newest and returns the first one present, so "TLSv1.2,TLSv1" gives
	 * TLSv1. Returns null when none of the four exact names is enabled.
	 */
	public String getMinimumEnabledProtocol()throws Exception
	{
		String enProtocols =	AgentSettingsUtil.getInstance().getAgentParameter("ENABLED_TCP_PROTOCOLS");
		String[] protocolsArray = enProtocols.split(",");
		ArrayList <String> protocols = new ArrayList <String> (Arrays.asList(protocolsArray));
		if(protocols.contains("SSLv3"))
			return "SSLv3";
		if(protocols.contains("TLSv1"))
			return "TLSv1";
		if(protocols.contains("TLSv1.1"))
			return "TLSv1.1";
		if(protocols.contains("TLSv1.2"))
			return "TLSv1.2";
		return null;		
	}
	
	/**
	 * Newest first, so "TLSv1,TLSv1.1" gives TLSv1.1.
	 */
	public String getMaximumEnabledProtocol()throws Exception
	{
		String enProtocols =	AgentSettingsUtil.getInstance().getAgentParameter("ENABLED_TCP_PROTOCOLS");
		String[] protocolsArray = enProtocols.split(",");
		ArrayList <String> protocols = new ArrayList <String> (Arrays.asList(protocolsArray));
		if(protocols.contains("TLSv1.2"))
			return "TLSv1.2";
		if(protocols.contains("TLSv1.1"))
			return "TLSv1.1";
		if(protocols.contains("TLSv1"))
			return "TLSv1";
		if(protocols.contains("SSLv3"))
			return "SSLv3";
		return null;		
	}	
	
	/**
	 * Each value is read by its name and category pair from global configuration.
	 */
	public void generateNewAgent() throws Exception
	{
		String serverName = GlobalConfigUtil.getInstance().getGlobalConfigValue("SERVERNAME","SERVERNAME");
		String serverPort = GlobalConfigUtil.getInstance().getGlobalConfigValue("SERVERPORT","AGENT");
		String serverIP = GlobalConfigUtil.getInstance().getGlobalConfigValue("SERVERIP","AGENT");
		String agentPort = GlobalConfigUtil.getInstance().getGlobalConfigValue("Port No for tcp agent","AGENTPORT");
		String agentVersion=GlobalConfigUtil.getInstance().getGlobalConfigValue("Latest agent version","AGENTVERSION");
		String scanAtBoot=GlobalConfigUtil.getInstance().getGlobalConfigValue("SCANATBOOT","SCANATBOOT");
		AgentUtil agentUtil = new AgentUtil();
		// Boolean.valueOf is true only for "true" in any case, so any other value, or null, turns
		// scanning at boot off.
		agentUtil.updateMSI(null,serverName,serverPort,serverIP,agentPort,agentVersion,Boolean.valueOf(scanAtBoot));
		// Set only after updateMSI returns, so a failed update keeps the previous version.
		AgentUtil.latestAgentVersion=agentVersion;
	}
}
