/*
 * Loads access rules from XML files listed in AccessFiles.properties under the server's conf
 * directory, and checks servlet requests against them. The constructor reads that list, parses
 * each file and fills accessConf, which maps a servlet path to its Operation rules in parse order.
 * isPageAuthorized looks up the request's servlet path, requires a permitted role for each
 * applicable rule, and checks configured parameters against a type and optional regex. It throws
 * UnauthorizedAccessException or InvalidParamException at the first failure. A separate query
 * fetches locked-account rows with their login and contact details.
 */
package com.calvodex.supportcenter.security;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityUtil {

	/**
	 * Shared instance created lazily by getInstance; the public constructor can still build
	 * further instances, each loading the files again.
	 */
	private static SecurityUtil secUtil = null;
	private static final Logger LOGGER = Logger.getLogger(SecurityUtil.class.getName());

	
	private static final String PATH				= "path";
	private static final String OPERATION_NAME 		= "operation-name";
	private static final String OPERATION_VALUE 	= "operation-value";
	private static final String ROLES 				= "roles";
	
	private static final String URL 				= "url";
	private static final String METHOD 				= "method";
	private static final String MODULE              = "module";
	private static final String OPERATION           = "operation";
	private static final String PARAM 			    = "param";
	private static final String NAME				= "name";
	private static final String TYPE 				= "type";
	private static final String REGEX				= "regex";
	private static final String CONDITION			= "condition";


	
	public static final int ALLOW 					= 1;
	public static final int REJECT 					= 2;
	public static final int INVALID_PARAM 			= 3;
	
	

	
	/**
	 * Maps a servlet path to an ArrayList of Operation. Several url elements with the same path,
	 * even from different files, append to one list in the order parsed.
	 */
	private HashMap accessConf = new HashMap();
	
	public SecurityUtil() throws Exception{
		initAndLoadSecurityConfigurations();
	}
	
	/**
	 * Synchronized so that concurrent first calls build the configuration once. A failure while
	 * loading propagates and leaves the field null, so the next call tries again.
	 */
	public static synchronized SecurityUtil getInstance() throws Exception {
		if ( secUtil == null ) {
			secUtil = new SecurityUtil();
		}
		
		return secUtil;
	}
		
	private void initAndLoadSecurityConfigurations() throws Exception {
		ArrayList fileNames = getAccessFileNames();
		loadAndParseAccessFiles(fileNames);
	}
	
	/**
	 * A missing properties file is logged and yields an empty list, so no rules load and
	 * isPageAuthorized allows every path. Keys are ignored and only the values are used, as file
	 * names in the same conf directory.
	 */
	private ArrayList getAccessFileNames() throws Exception {
		String serverDir = SDDataManager.getInstance().getRootDir();
		String sep = File.separator;
		String accessFile = serverDir + sep + "server" + sep + "default" + sep + "conf" + sep + "AccessFiles.properties";
		LOGGER.log(Level.INFO ,  "Location of AccessFiles.properties is : {0}" , new Object[]{accessFile});
		
		FileInputStream accessStream = null;
		Properties props = new Properties();
		ArrayList fileNames = new ArrayList();
		
		try {
			accessStream = new FileInputStream( new File(accessFile) );
			props.load(accessStream);
			// Properties iterates its keys in no set order, so the access files are parsed in no
			// set order either.
			Iterator iter = props.keySet().iterator();
			while ( iter.hasNext() ) {
				String key = (String) iter.next();
				String value = props.getProperty(key);
				
				// Blank values are skipped, so an entry can be disabled by emptying it.
				if ( !value.trim().equals("") ) {
					fileNames.add(value);
				}
			}
		} catch (FileNotFoundException fnfEx) {
			LOGGER.log(Level.SEVERE , "No such file present in the name AccessFiles.properties" );
			fnfEx.printStackTrace();
		} finally {
			if ( accessStream != null ) {
				accessStream.close();
			}
		}
		LOGGER.log(Level.INFO , "No of access files present : {0}" , new Object[]{fileNames.size()});
		return fileNames;
	}
	
	/**
	 * A file that fails to load is skipped, so one bad file does not stop the rest; files parsed
	 * later add to the lists that earlier ones started.
	 */
	private void loadAndParseAccessFiles(ArrayList fileNames) throws Exception {
		int size = fileNames.size();
		for ( int cnt = 0; cnt < size; cnt++ ) {
			String fileName = (String)fileNames.get(cnt);
			LOGGER.log(Level.INFO , "Parsing access file {0}" , new Object[]{fileName});
			Document document = loadAccessFileName(fileName);
			// A file that could not be loaded has already been logged
			if ( document != null ) {
				parseAccessFile(document);
			}
		}
	}
	
	/**
	 * Returns null instead of throwing when the file is missing or cannot be parsed, logging both
	 * cases; only a failure while closing the stream escapes.
	 */
	private Document loadAccessFileName(String fileName) throws Exception {
		String serverDir = SDDataManager.getInstance().getRootDir();
		String sep = File.separator;
		String accessFile = serverDir + sep + "server" + sep + "default" + sep + "conf" + sep + fileName;
				
		FileInputStream accessStream = null;
		Document document = null;
		
		try {
			accessStream = new FileInputStream( new File(accessFile) );
			document = parseAndCreateDocument(accessStream, true);						
		} catch (FileNotFoundException fnfEx) {
			LOGGER.log(Level.SEVERE , "No such file present in the name {0}" , new Object[]{fileName});
			fnfEx.printStackTrace();
			return document;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while trying to load AccessPermissions.xml file : {0}" , new Object[]{ ex.getMessage() });
			ex.printStackTrace();
			return document;
		} finally {
			if ( accessStream != null ) {
				accessStream.close();
			}
		}
		
		return document;
	}
	
	/**
	 * Reads the whole stream line by line and rejoins the lines with newlines before parsing. Both
	 * the reader and getBytes use the platform default charset.
	 */
	private Document parseAndCreateDocument(InputStream xmlFileStream , boolean ignoreComment) throws Exception {
		Document doc = null;
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(xmlFileStream));
			String readLine = br.readLine();
			StringBuffer xmldata = new StringBuffer();
			while (readLine != null) {
				xmldata.append(readLine);
				xmldata.append("\n");
				readLine = br.readLine();
			}
			String xmlContent = xmldata.toString();
			InputStream is = new ByteArrayInputStream(xmlContent.getBytes());
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			// Comments are dropped when ignoreComment is true, which is what the only caller here
			// passes.
			docBuilderFactory.setIgnoringComments(ignoreComment);
			// Do not resolve external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setXIncludeAware(false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(is);
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		
		return doc;
	}
	
	/**
	 * Walks every url element at any depth under the root. The path attribute is required: when it
	 * is missing, getNamedItem returns null, the call throws and construction fails.
	 */
	private void parseAccessFile(Document document) throws Exception {
		// Parsing the Access file.
		Element root = document.getDocumentElement();
		
		NodeList list = root.getElementsByTagName(URL);
		
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			NamedNodeMap map = node.getAttributes();
			
			//Obtain the URL Path
			String path =  map.getNamedItem(PATH).getNodeValue();
			
			Node methodNode = map.getNamedItem(METHOD);
			Node moduleNode = map.getNamedItem(MODULE);
			Node operationNode = map.getNamedItem(OPERATION);
			
			String method = null;
			String module = null;
			String operation = null;
			
			if ( methodNode != null ) {
				method = methodNode.getNodeValue();
			}
			
			if ( moduleNode != null ) {
				module = moduleNode.getNodeValue();
			}
			
			if ( operationNode != null  ) {
				operation = operationNode.getNodeValue();
			}

			String operationName = null;
			String operationValue = null;
			
			// operation-value is read only when operation-name is present, and it must then exist,
			// or the call throws.
			if ( map.getNamedItem(OPERATION_NAME) != null ) {
				operationName = map.getNamedItem(OPERATION_NAME).getNodeValue();
				operationValue = map.getNamedItem(OPERATION_VALUE).getNodeValue();
			}
			
			// Obtain the Allowed Roles
			ArrayList rolesList = new ArrayList();

			
			// Roles are a comma list with each entry trimmed, so roles "Admin, Technician" gives
			// [Admin, Technician]. A missing roles attribute leaves the list empty.
			if ( map.getNamedItem(ROLES) != null ) {
				String[] reqRoles = map.getNamedItem(ROLES).getNodeValue().split(",");
				
			
				for ( int k = 0 ; k < reqRoles.length ; k++ ) {
					rolesList.add( reqRoles[k].trim() );
				}
			}

			// Only direct children named param become checks; text and comment nodes fail the name
			// test. name and type are required, and a later param with the same name replaces the
			// earlier one.
			NodeList paramsList = node.getChildNodes();
			HashMap paramTable = new HashMap();
			
			if ( paramsList != null && paramsList.getLength() > 0 ) {
				
				for ( int k = 0 ; k < paramsList.getLength() ; k++ ) {
					Node paramNode = paramsList.item(k);
					if ( paramNode.getNodeName().equals(PARAM) ) {
						NamedNodeMap paramMap = paramNode.getAttributes();
						
						String paramName = paramMap.getNamedItem(NAME).getNodeValue();
						String paramType = paramMap.getNamedItem(TYPE).getNodeValue();
						
						HashMap paramDetMap = new HashMap();
						
						paramDetMap.put(NAME, paramName);
						paramDetMap.put(TYPE, paramType);
						
						// regex and condition are optional; for condition, the check below uses
						// only whether it is present, not its value.
						if ( paramMap.getNamedItem(REGEX) != null ) {
							paramDetMap.put(REGEX, paramMap.getNamedItem(REGEX).getNodeValue());
						}
						
						if ( paramMap.getNamedItem(CONDITION) != null ) {
							paramDetMap.put(CONDITION, paramMap.getNamedItem(CONDITION).getNodeValue());
						}
						
						paramTable.put(paramName, paramDetMap);						
					}
				}
			}
			
			
			// Appending to a list that is already stored keeps the earlier rules for the same
			// path; the put matters only when the list is new.
			ArrayList availableURLTypes  = (ArrayList)accessConf.get(path);

			if ( availableURLTypes == null ) {
				availableURLTypes = new ArrayList();
			}
			
			Operation oper = null;
			
			// Without an operation name, the rule covers every request on the path.
			if ( operationName == null ) {
				oper = new Operation(path , rolesList , method , paramTable);
			} else {
				oper = new Operation(path , rolesList , method , operationName , operationValue , paramTable );
			}
			
			availableURLTypes.add(oper);
			
			accessConf.put(path, availableURLTypes);
		}
	}
	
	
	/**
	 *  To check whether the page is authorized to user 
	 */
	public boolean isPageAuthorized(HttpServletRequest request) throws UnauthorizedAccessException , InvalidParamException {
		// Uses the servlet's own parameter map, whose values are String arrays, as the overload
		// below expects.
		return isPageAuthorized(request, request.getParameterMap());
	}
	
	/**
	 * To check whether the page is authorized to user based on Servlet Path and
	 * the request paramter map
	 * @param request
	 * @param params
	 * @return boolean
	 */
	public boolean isPageAuthorized(HttpServletRequest request, Map params) throws UnauthorizedAccessException , InvalidParamException {
		// params must map names to String arrays. A path with no rules is allowed outright.
		// Otherwise the path's rules are applied in order, and the method throws at the first rule
		// that leaves isPermitted false, before checking that rule's parameters.
		HttpServletRequest httprequest = request;
		String servletPath 		= httprequest.getServletPath();
		
		boolean isPermitted = true;
		
		if ( accessConf.containsKey(servletPath) ) {
			
			ArrayList operationsList = (ArrayList)accessConf.get(servletPath);
			
			for (int k = 0; k < operationsList.size(); k++) {
				
				Operation operationObj = (Operation)operationsList.get(k);
				
				// A rule for every request: an empty role list lets anyone through; otherwise the
				// user needs at least one of the listed roles.
				if ( operationObj.getOperationName() == null ) {
					isPermitted = false;
										
					ArrayList rolesList = operationObj.getAllowedRoles();
					
					if ( rolesList.isEmpty() ) {
						isPermitted = true;
					} else {
						for ( int cnt = 0; cnt < rolesList.size(); cnt++ ) {
							String roleName = (String)rolesList.get(cnt);
							// An exception from the role lookup is printed and counts as not
							// holding that role, so the loop moves on to the next role.
							try {
								if ( SDAuthorizationUtil.getInstance().isUserPermitted(request, roleName) ) {
									isPermitted = true;
									break;
								}
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				} else {
					// A rule for one operation applies only when the first value of the named
					// parameter equals the operation value. For example, operation-name mode with
					// value delete applies to the request mode=delete. Here an empty role list
					// denies access, since no role can match. When the rule does not apply,
					// isPermitted keeps what the previous rule left, which is true for the first
					// rule.
					String operationName = operationObj.getOperationName();
					String operationValue = operationObj.getOperationValue();
					String[] actualValue = (String[]) params.get(operationName);
					
					if ( actualValue != null && actualValue.length >= 1 && operationValue.equals(actualValue[0]) ) {
						isPermitted = false;
						
						ArrayList rolesList = operationObj.getAllowedRoles();
						for ( int cnt = 0; cnt < rolesList.size(); cnt++ ) {
							String roleName = (String)rolesList.get(cnt);
							try {
								if ( SDAuthorizationUtil.getInstance().isUserPermitted(request, roleName) ) {
									isPermitted = true;
									break;
								}
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}	
					}
				}

				// The error code 10000 equals UnauthorizedAccessException.UNAUTH_ACCESS.
				if ( !isPermitted ) {
					throw new UnauthorizedAccessException("Unauthorized Access to Restricted Page : " + servletPath , servletPath , 10000);
				}
				
				// The parameter checks of the current rule run even when its operation did not
				// match the request. Parameters absent from the request pass; every value of a
				// multi-valued parameter is checked, and null entries are skipped.
				HashMap paramMap = operationObj.getParamMap();
				Iterator iter = paramMap.keySet().iterator();
				while( iter.hasNext() ) {
					String key = (String)iter.next();
					HashMap paramDetMap = (HashMap)paramMap.get(key);
					String type = (String)paramDetMap.get(TYPE); 
					String regex = (String)paramDetMap.get(REGEX);
					String condition = (String)paramDetMap.get(CONDITION);
					
					String[] values = (String[])params.get(key);
					
					if ( values != null ) {
				
						for ( int j = 0; j < values.length; j++ ) {
							String parVal = values[j];
							if ( parVal != null ) {
								// Numeric types are checked by parsing and the parsed value is
								// discarded. For Long, "42" passes and "4.2" fails with
								// INVALID_LONG.
								if ( type.equals("Long") ) {
									try {
										Long val = new Long(parVal);
									} catch(NumberFormatException nfe) {
										throw new InvalidParamException(
												"Parameter Error : Value '" + parVal + "' passed for parameter " + 
												key + " is not of type Long while accessing URL " + servletPath , 
												key , parVal , servletPath , InvalidParamException.INVALID_LONG);
									}
								}
						
								// Float and Double accept forms such as "1e3" or "-0.5" that the
								// Long check rejects.
								if ( type.equals("Float") ) {
									try {
										Float val = new Float(parVal);
									} catch(NumberFormatException nfe) {
										throw new InvalidParamException(
												"Parameter Error : Value '" + parVal + "' passed for parameter " + 
												key + " is not of type Float while accessing URL " + servletPath , 
												key , parVal , servletPath , InvalidParamException.INVALID_FLOAT);
									}								
								}
						
								// This if starts the chain that String and Boolean hang from; a
								// type matching none of the five names is not checked at all.
								if ( type.equals("Double") ) {
									try {
										Double val = new Double(parVal);
									} catch(NumberFormatException nfe) {
										throw new InvalidParamException(
												"Parameter Error : Value '" + parVal + "' passed for parameter " + 
												key + " is not of type Double while accessing URL " + servletPath , 
												key , parVal , servletPath , InvalidParamException.INVALID_DOUBLE);
									}								
								} else if ( type.equals("String") ) {
									// A String check with no regex accepts any value. Without a
									// condition, the whole value must match, so the regex [a-z]+
									// rejects "abc1"; with any condition attribute, a match
									// anywhere is enough, so "abc1" passes.
									if ( regex != null ) {

										boolean result = false;
										if ( condition == null ) {
											result = parVal.matches(regex);
										} else {
											Pattern pattern = Pattern.compile(regex);
											Matcher mat = pattern.matcher(parVal);
											while (mat.find()) {
												result = true;
											} 
										}
										
									
										if ( !result ) {
											throw new InvalidParamException(
													"Parameter Error : Value '" + parVal + "' passed for parameter " + 
													key + " is not in the allowed list / format while accessing URL " + servletPath , 
													key , parVal , servletPath , InvalidParamException.INVALID_STRING);
										}	
									}								
								} else if ( type.equals("Boolean") ) {
									// Booleans are matched case-insensitively against a fixed
									// list, so "TRUE" and "On" pass and "1" fails; the exception
									// then reports the lowercased value.
									regex = "yes|no|true|false|on|off";
									parVal = parVal.toLowerCase();
									boolean result = parVal.matches(regex);
								
									if ( !result ) {
										throw new InvalidParamException(
												"Parameter Error : Value '" + parVal + "' passed for parameter " + 
												key + " is not of type Boolean while accessing URL " + servletPath , 
												key , parVal , servletPath , InvalidParamException.INVALID_BOOLEAN);
									}								
								}
							}
						}
					}
				}
			}
		}
		
		// Reached only when every applicable rule allowed access and every parameter passed, so
		// the value returned is true.
		return isPermitted;
	} 

	


	/**
	 * The locked-account entries of the criteria with the account's login, user and the user's
	 * contact details (for the mail that tells of the unlock).
	 */
	public com.adventnet.persistence.DataObject getLockedAccountDobj(com.adventnet.ds.query.Criteria criteria) throws Exception {
		// Left joins keep each locked-account row even when its account, login, user or contact
		// rows are missing. AaaUserContactInfo only links the user to the contact info, and its
		// own columns are not selected; criteria decides which locked accounts come back.
		com.adventnet.ds.query.SelectQuery query = new com.adventnet.ds.query.SelectQueryImpl(com.adventnet.ds.query.Table.getTable("LockedAccountDetails"));
		query.addJoin(new com.adventnet.ds.query.Join("LockedAccountDetails", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, com.adventnet.ds.query.Join.LEFT_JOIN));
		query.addJoin(new com.adventnet.ds.query.Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, com.adventnet.ds.query.Join.LEFT_JOIN));
		query.addJoin(new com.adventnet.ds.query.Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, com.adventnet.ds.query.Join.LEFT_JOIN));
		query.addJoin(new com.adventnet.ds.query.Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, com.adventnet.ds.query.Join.LEFT_JOIN));
		query.addJoin(new com.adventnet.ds.query.Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, com.adventnet.ds.query.Join.LEFT_JOIN));
		query.addSelectColumn(com.adventnet.ds.query.Column.getColumn("LockedAccountDetails", "*"));
		query.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaAccount", "*"));
		query.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaLogin", "*"));
		query.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaUser", "*"));
		query.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaContactInfo", "*"));
		query.setCriteria(criteria);
		return com.adventnet.persistence.DataAccess.get(query);
	}
}
