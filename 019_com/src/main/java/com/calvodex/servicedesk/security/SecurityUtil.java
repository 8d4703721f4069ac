package com.calvodex.servicedesk.security;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.supportcenter.security.InvalidParamException;
import com.calvodex.supportcenter.security.UnauthorizedAccessException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the security checks to be done for servlets.
 */

public class SecurityUtil 
{

	private static volatile SecurityUtil secUtil = null;
    
	private static final Logger LOGGER = Logger.getLogger(SecurityUtil.class.getName());
	
	// Parser constants
	private static final String PATH = "path";
	private static final String USER_TYPE = "usertype";
	private static final String OPERATION_NAME = "operation-name";
	private static final String OPERATION_VALUE = "operation-value";
	private static final String ROLES = "roles";
	private static final String URL = "url";
	private static final String METHOD = "method";
	private static final String MODULE = "module";
	private static final String OPERATION = "operation";
	private static final String PARAM = "param";
	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String REGEX = "regex";
	
	//Page authorization constants
	public static final int ALLOW = 1;
	public static final int REJECT = 2;
	public static final int INVALID_PARAM = 3;
	
	public static final String CSRF_PARAM_NAME = "sdpcsrfparam";
	public static final String CSRF_COOKIE_NAME ="sdpcsrfcookie";
	
	// HashMap to store the parsed XML. key - path value - Arraylist containing operation objects
	private HashMap accessConf = new HashMap();
	
	//Singleton pattern implemented
	private SecurityUtil() throws Exception
	{
		if(ServiceDeskUtil.isMSPLicense()) 
		{
			if(!ServiceDeskUtil.getInstance().isZohoSecurityEnabled())
			{	
				initAndLoadSecurityConfigurations();
			}
		}	
	}

	public static SecurityUtil getInstance() throws Exception
	{
		if (secUtil == null)
		{
			synchronized (SecurityUtil.class)
			{
				if(secUtil == null)
		        {
		        	SecurityUtil tmp = new SecurityUtil();
		        	secUtil = tmp;
		        }
			}
		}
		return secUtil;
	}

	/**
	 * This method loads the access file names specified in the file -> "AEAccessFiles.properties"
	 * It then loads each of the XML files specified in that file and sets the operation - roles object to HashMap
	 *
	 */

	private void initAndLoadSecurityConfigurations() throws Exception
	{
		java.util.ArrayList fileNames = getAccessFileNames();
		loadAndParseAccessFiles(fileNames);
	}

	private ArrayList getAccessFileNames() throws Exception
	{
		ArrayList securityFiles = loadAccessFiles("AEAccessFiles.properties");
		
		boolean isServiceDeskBuild = ServiceDeskUtil.getInstance().isServiceDeskBuild();
		boolean isMSPBuild = ServiceDeskUtil.isMSPLicense();
		if(isServiceDeskBuild || isMSPBuild) 
		{
			//ServiceDesk specific security file loading
			ArrayList sdpSecurityFiles = loadAccessFiles("SDPAccessFiles.properties");
			securityFiles.removeAll(sdpSecurityFiles);
			securityFiles.addAll(sdpSecurityFiles);
		}
		
		return securityFiles;
	}
	
	private void loadAndParseAccessFiles(ArrayList fileNames) throws Exception
	{
		Document document = null;
		String fileName = null;
		int size = fileNames.size();
		for (int cnt = 0; cnt < size; cnt++)
		{
			fileName = (String)fileNames.get(cnt);
			LOGGER.log(Level.INFO,"Parsing access file {0}",new Object[]{fileName});
			
			document = loadAccessFileName(fileName);
			parseAccessFile(document);
		}
	
	}
	
	private Document loadAccessFileName(String fileName) throws Exception
	{
		String accessFile = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + fileName;

		FileInputStream accessStream = null;
		Document document = null;
		try
		{
			accessStream = new FileInputStream(new File(accessFile));

			document = parseAndCreateDocument(accessStream, true);
			
		}
		catch (FileNotFoundException fnfEx)
		{
			LOGGER.log(Level.SEVERE, "No such file present in the name {0}", new Object[]{fileName});
			fnfEx.printStackTrace();
			throw fnfEx;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while trying to load  file {0} with message : {1}", new Object[]{fileName, ex.getMessage()});
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			safeClose(accessStream); 
		}

		return document;
	}

	private Document parseAndCreateDocument(InputStream xmlFileStream, boolean ignoreComment) throws Exception
	{
		Document doc = null;
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(xmlFileStream));
			String readLine = br.readLine();
			StringBuffer xmldata = new StringBuffer();
			while(readLine != null)
			{
				xmldata.append(readLine);
				xmldata.append("\n");
				readLine = br.readLine();
			}
			
			String xmlContent = xmldata.toString();			
			InputStream is = new java.io.ByteArrayInputStream(xmlContent.getBytes());
			
			DocumentBuilderFactory  docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			docBuilderFactory.setIgnoringComments(ignoreComment);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			
			doc = docBuilder.parse(is);
			return doc;
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
			throw exp;
		}
	}

	private void parseAccessFile(Document document) throws Exception
	{
		Element root = document.getDocumentElement();

		// Get a nodelist of all the urls present in this access file.
		NodeList list = root.getElementsByTagName(URL);

		for (int i = 0; i < list.getLength(); i++)
		{
			// Get the operation element info.
			Node node = list.item(i);

			// Get the attributes of this tag.
			NamedNodeMap map = node.getAttributes();

			String path = map.getNamedItem(PATH).getNodeValue();
			String userType = null;
			Node userTypeNode = map.getNamedItem(USER_TYPE);
			if(userTypeNode != null)
			{
				userType = userTypeNode.getNodeValue();
			}
			
			//Support for URL based access
			Node methodNode = map.getNamedItem(METHOD);
			Node moduleNode = map.getNamedItem(MODULE);
			Node operationNode = map.getNamedItem(OPERATION);
			
			String method = null;
			String module = null;
			String operation = null;
			if(methodNode != null)
			{
				method = methodNode.getNodeValue();
				
			}
			if(moduleNode != null)
			{
				module = moduleNode.getNodeValue();
			}
			if(operationNode != null)
			{
				operation = operationNode.getNodeValue();
			}

			//Support for permission based access
			String operationName = null;
			String operationValue = null;
			if (map.getNamedItem(OPERATION_NAME) != null)
			{
				operationName = map.getNamedItem(OPERATION_NAME).getNodeValue();
				operationValue = map.getNamedItem(OPERATION_VALUE).getNodeValue();
			}
			
			//roles
			ArrayList rolesList = new ArrayList();
			if (map.getNamedItem(ROLES) != null)
			{
				String rolesStr = map.getNamedItem(ROLES).getNodeValue();

				String[] reqRoles = rolesStr.split(",");
				for (int k = 0; k < reqRoles.length; k++)
				{
					rolesList.add(reqRoles[k].trim());
				}
			}
			
			//Params
			NodeList paramsList = node.getChildNodes();
			HashMap paramTable = new HashMap();
			if (paramsList != null && paramsList.getLength() > 0)
			{
				for (int k = 0; k < paramsList.getLength(); k++)
				{			
					Node paramNode = paramsList.item(k);
					if(paramNode.getNodeName().equals(PARAM))
					{
						NamedNodeMap paramMap = paramNode.getAttributes();
						String paramName = paramMap.getNamedItem(NAME).getNodeValue();
						String paramType = paramMap.getNamedItem(TYPE).getNodeValue();
						HashMap paramDetMap = new HashMap();
						paramDetMap.put(NAME,paramName);
						paramDetMap.put(TYPE,paramType);
						
						if(paramMap.getNamedItem(REGEX) != null)
						{
							paramDetMap.put(REGEX,paramMap.getNamedItem(REGEX).getNodeValue());
						}
						paramTable.put(paramName,paramDetMap);
					}
				}
				
			}

			// put the details in the structure
			ArrayList availableURLTypes = (ArrayList) accessConf.get(path);
			if (availableURLTypes == null)
			{
				availableURLTypes = new ArrayList();
			}

			Operation oper = null;
			if (operationName == null)
			{
				oper = new Operation(path, rolesList, method, paramTable,userType);
			}
			else
			{
				oper = new Operation(path, rolesList, method, operationName, operationValue, paramTable,userType);
			}
			
			availableURLTypes.add(oper);
			accessConf.put(path, availableURLTypes);
		}
	}

	/**
	 * This method does an authorization for the page/operation specified by the user with the given permissions. The servlet
	 * path is read from the HttpServletRequest. Returns true if the page is authorized for the given permission(role).
	 *
	 * @param request Abstracts information about incoming requests.
	 *
	 * @return boolean denoting the success/failure of authorization.
	 */
	public boolean isPageAuthorized(HttpServletRequest request) throws Exception
	{
		return isPageAuthorized(request, request.getParameterMap());
	}
	
	/**
	 * This method does an authorization for the page/operation specified by the user with the given permissions. The servlet
	 * path is read from the HttpServletRequest. Exception is thrown if the page is not authorized for the given permission(role).
	 *
	 * @param request Abstracts information about incoming request.
	 * @param params request parameters to match and validate
	 *
	 * @return boolean denoting the success/failure of authorization.
	 */
	public boolean isPageAuthorized(HttpServletRequest request, Map params) throws Exception
	{
		if(ServiceDeskUtil.isMSPLicense())
		{
			if(ServiceDeskUtil.getInstance().isZohoSecurityEnabled())
			{
				//No checks are done here when Zoho security is enabled, so return true
				return true;
			}
			
			HttpServletRequest httprequest = request;
	
			String servletPath = httprequest.getServletPath();
	
			//By default allowing all the URLs. This would only be false for the URLs where userType differs
			boolean isPermitted = true;
			// Check if an entry is present for this path in the access conf.
			if (accessConf.containsKey(servletPath))
			{
				// get the corresponding entry found in the access Conf
				ArrayList operationsList = (ArrayList) accessConf.get(servletPath);
	
				int size = operationsList.size();
	
				Operation defaultOperation = null;
				Operation matchedOperation = null;
				Operation operationObj = null;
				Boolean isOperationMatched=false;
				
				/**
				 * Consider the below case
				 * 
				 * url = A.do , parameter name - p1, value can be - x,y,z 
				 * url = A.do , parameter name - p2, value can be - m,n,p
				 * 
				 * This is how the parsed operations list look like
				 * 
				 * operation(0)  = p1,x
				 * operation(1)  = p1,y
				 * operation(2)  = p1,z
				 * operation(3)  = p2,m
				 * operation(4)  = p2,n
				 * operation(5)  = p2,p
				 * 
				 * Executing A.do with params p1=y&p2=p means, the next statement in the loop code will have p1=y
				 * So control will break on getting matched with the first row
				 * Below code will check whether the param p2's value matches with the p2 of the current operation 
				 * if it doesnt, then the control will move on and tries to find other matches
				 */ 
								
				for (int k = 0; k < size; k++)
				{
					operationObj = (Operation) operationsList.get(k);
					
					if(operationObj.getUserType() != null && !operationObj.getUserType().equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType())) 
					{
						isPermitted = false;
						break;
					}
					
					String operationName = operationObj.getOperationName();
					String operationValue = operationObj.getOperationValue();
					String[] actualValue = (String[]) params.get(operationName);
	
					if (operationName == null)
					{
						defaultOperation = operationObj;
					}
					else
					{
						if(actualValue!=null && actualValue.length>=1)
						{
							
							isOperationMatched = actualValue[0].equals(operationValue);
							/**
							 * If a match is not found, then it indicates that the param/value combination is not suitable for the current operation
							 * But this will have to be checked for the next operation in the loop
							 * 
							 * Dont use break as it will expect the match to be found in the next iteration. This will fail if no operation exists for that params
							 */ 
							
							if(isOperationMatched)
							{
								matchedOperation = operationObj;
								break;
							} 
						 
						}
					}
				}
	
				if (matchedOperation == null)
				{
					matchedOperation = defaultOperation;
				}
	
				if (isPermitted && matchedOperation != null)
				{
					// check its roles.
					isPermitted=false;
					ArrayList rolesList = matchedOperation.getAllowedRoles();
					String roleName = null;
					if (!(rolesList.isEmpty()))
					{
						int cnt = 0;
						for (cnt = 0; cnt < rolesList.size(); cnt++)
						{
							roleName = (String) rolesList.get(cnt);
		
							if (httprequest.isUserInRole(roleName))
							{
								isPermitted = true;
								break;
							}
						}
					}
					else
					{
						isPermitted = true;
					}
	
					if(isPermitted)
					{
						validateParams(matchedOperation, params, servletPath);
						
					}
					else
					{
						throw new UnauthorizedAccessException("Unauthorized Access to Restricted Page : " + servletPath,servletPath, 10000);
					}  
				}
			}
	
			return isPermitted;
		}
		return true;
	}

	private void validateParams(Operation operationObj,Map params, String servletPath) throws InvalidParamException
	{
		HashMap paramMap = operationObj.getParamMap();
		Iterator iter = paramMap.keySet().iterator();
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			HashMap paramDetMap = (HashMap)paramMap.get(key);
			String type = (String)paramDetMap.get(TYPE);
			String regex = (String)paramDetMap.get(REGEX);
			String[] values = (String[])params.get(key);
			if(values!=null)
			{
				for(int j=0;j<values.length;j++)
				{
					String parVal = values[j];
					if(type.equals("Long"))
					{
						try
						{
							new Long(parVal);
						}
						catch(NumberFormatException nfe)
						{
							throw new InvalidParamException("Parameter Error : Value '" + parVal + "' passed for parameter "+key+" is not of type Long while accessing URL "+servletPath,key,parVal,servletPath,10100);
						}
					}
					if(type.equals("Float"))
					{
						try
						{
							new Float(parVal);
						}
						catch(NumberFormatException nfe)
						{
							throw new InvalidParamException("Parameter Error : Value '" + parVal + "' passed for parameter "+key+" is not of type Float while accessing URL "+servletPath,key,parVal,servletPath,10101);
						}
					}
					if(type.equals("Double"))
					{
						try
						{
							new Double(parVal);
						}
						catch(NumberFormatException nfe)
						{
							throw new InvalidParamException("Parameter Error : Value '" + parVal + "' passed for parameter "+key+" is not of type Double while accessing URL "+servletPath,key,parVal,servletPath,10102);
						}
					}
					else if(type.equals("String"))
					{
						if(regex!=null)
						{
							boolean result = parVal.matches(regex);
							if(!result)
							{
								throw new InvalidParamException("Parameter Error : Value '" + parVal + "' passed for parameter "+key+" is not in the allowed list / format while accessing URL "+servletPath,key,parVal,servletPath,10103);
							}
						}
						
					}
					else if(type.equals("Boolean"))
					{
						//check for true, false, TRUE, FALSE, on, off, yes, no
						regex = "yes|no|true|false|on|off";
						parVal = parVal.toLowerCase();
						boolean result = parVal.matches(regex);
						if(!result)
						{
							throw new InvalidParamException("Parameter Error : Value '" + parVal + "' passed for parameter "+key+" is not of type Boolean while accessing URL "+servletPath,key,parVal,servletPath,10104);
						}
					}
				}
			}
			
		}
	}

	/** Stores the given parameters against a newly generated key and returns that key,
	  * or null if there is nothing to store or storing fails.
	  */
	
	public String encryptParamValues(Map paramsMap, java.lang.Integer validityNoOfDays,Long userID) 
	{
		try 
		{
			if(userID==null){
				userID = ServiceDeskUtil.getInstance().getUserId();
			}
			if(userID == null) {
				userID = Long.parseLong(paramsMap.get("apprId").toString().trim());
				
			}
			
			String urlStr = null;
			String encryptKey = null;
			if (paramsMap.size()>0)
			{
                for (Object paramName : paramsMap.keySet())
				{
					if(urlStr == null)
					{
						urlStr = paramName.toString() + ":::" + paramsMap.get(paramName).toString();
					}
					else
					{
						urlStr = urlStr + "###" + paramName.toString() + ":::" + paramsMap.get(paramName).toString();
					}
				}
			}
        	String data = TechnicianKeyUtil.getInstance().generateTechAPIKey(null, null);
			if(urlStr==null){
				return null;
			}
			MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data.getBytes());
 
            byte byteData[] = md.digest();
 
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < byteData.length; i++) 
			{
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}
			encryptKey = sb.toString();
			addEncryptParamValues(encryptKey,urlStr,validityNoOfDays,userID);
			
			return encryptKey;
		} 	
    	catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}		
	}
	
	/** Same as above, for the current user.
	  */
	
	public String encryptParamValues(Map paramsMap, java.lang.Integer validityNoOfDays) 
	{
		return encryptParamValues(paramsMap,validityNoOfDays,null);
	}
	
	private void safeClose(FileInputStream fis)
	{
		try
		{
			fis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void addEncryptParamValues(String Key,String urlStr,Integer validityNoOfDays,Long userID) throws Exception	{
		
		if(userID == null)
		{
			userID = ServiceDeskUtil.getInstance().getUserId();
		}
		DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
		Row rowObj = new Row("URLEncryptionDetails");
		rowObj.set("ENCRYPTEDURL", urlStr);
		rowObj.set("ENCRYPTEDKEY", Key);
		rowObj.set("CREATEDTIME", System.currentTimeMillis());
		rowObj.set("CREATEDBY", userID);
		if(validityNoOfDays!=null)
		rowObj.set("VALIDITY",validityNoOfDays);
		dObject.addRow(rowObj);
    	ResourcesUtil.getInstance().getPersistenceLite().add(dObject);
		
	}
	
	
	private void addEncryptParamValues(String Key,String urlStr,Integer validityNoOfDays) throws Exception	{
		addEncryptParamValues(Key,urlStr,validityNoOfDays,null);
	}

	public java.util.Map decryptParamValues(String urlString) 
	{
		try 
		{
			String encryptKey = null;
			if(urlString==null){
				return null;
			}
			
			encryptKey = getEncryptURL(urlString);
			if(encryptKey==null){
				return null;
			}
			
			java.util.Map<String, String> paramsMap = new HashMap<String, String>();
        
			String[] paramArray = encryptKey.split("###");
			String[] tempParams = null;
			for (String param : paramArray)
			{
				tempParams = param.split(":::");
				if(tempParams.length>1){
					paramsMap.put(tempParams[0].toString(), tempParams[1].toString());
				}
		    }
			return paramsMap;
		} 	
    	catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}		
	}
	
	private String getEncryptURL(String encryptKey) throws Exception
	{		
		
		Criteria cri = new Criteria(Column.getColumn("URLEncryptionDetails", "ENCRYPTEDKEY"),encryptKey, QueryConstants.EQUAL);
		DataObject dObj = DataAccessUtil.getInstance().get("URLEncryptionDetails",cri);
		
		if(dObj.containsTable("URLEncryptionDetails")){
			Row rowObj = dObj.getFirstRow("URLEncryptionDetails");
			return (String)rowObj.get("ENCRYPTEDURL");
		}else{
			return null;
		}
	}

	/**
	 * This API returns the access file names from the properties specified access file.
	 *
	 */
	private ArrayList loadAccessFiles(String accessFileName) throws Exception
	{
		String serverDir = SDDataManager.getInstance().getRootDir();
		String sep = File.separator;
		String accessFile = serverDir +  "conf" + sep + accessFileName;
		LOGGER.log(Level.INFO,"Location of "+accessFileName+ " is : {0}" ,new Object[]{accessFile});
		FileInputStream accessStream = null;
		Properties props = new Properties();
		ArrayList fileNames = new ArrayList();
		String key = null;
		String value = null;
		try
		{
			accessStream = new FileInputStream(new File(accessFile));

			props.load(accessStream);
			Iterator iter = props.keySet().iterator();
			while (iter.hasNext())
			{
				key = (String) iter.next();
				value = props.getProperty(key);

				// Removing the empty values provided as a property
				if (!(value.trim().equals("")))
				{
					fileNames.add(value);
				}
			}
		}
		catch (FileNotFoundException fnfEx)
		{
			LOGGER.log(Level.SEVERE, "No such file present in the name " + accessFileName);
			fnfEx.printStackTrace();
		}
		finally
		{
			if (accessStream != null)
			{
				accessStream.close();
			}
		}

		LOGGER.log(Level.INFO, "No of access files present : {0}", new Object[]{Integer.valueOf(fileNames.size())});
		return fileNames;
	}
	
	/**
	  * This method removes any directory traversal characters from the given user input to prevent any harm.
	  *
	  * @param fileName String object denoting the file name to be checked for any harmful request.
	  *
	  * @return String The file name after removing any harmful traversal.
	  */
	 public String removeDirectoryTraversalChars(String fileName) throws Exception
	 {
		if(fileName != null)
		{
			fileName = fileName.replace("\\","_");
			fileName = fileName.replace("/","_");
			fileName = fileName.replace("..","_");
			fileName = fileName.replaceAll("\\u0000", "");
		}
		return fileName;
	 }

	 /**
	  * Removes the characters that could change the meaning of a URL (path, query, fragment,
	  * user info, port and whitespace) from a host name taken from user input.
	  */
	 public String removeURLCharacters(String host) throws Exception
	 {
		if(host != null)
		{
			host = host.replaceAll("[/\\\\?#@%&=:;\\s\\u0000]", "");
		}
		return host;
	 }
	

	/** Records a command run on a remote machine (or a step of the remote-control integrations) in the log. */
	public static void logRemoteCommand(String module, String command)
	{
		Logger.getLogger("RemoteCommandLogger").log(Level.INFO, "Remote command [{0}] {1}", new Object[] { module, command });
	}
}
