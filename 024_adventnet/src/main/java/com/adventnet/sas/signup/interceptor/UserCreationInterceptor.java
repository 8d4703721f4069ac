/*
 * Handles create requests passing through a persistence interceptor chain, deciding from the
 * tables in the request's DataObject, the current user id and the ServiceGridInfo INDIVIDUALDB
 * setting which sign-up case applies. Most cases write the DataObject to a temporary XML file,
 * register a name with SecurityUtil.getSignupLocal().addAccount, read the file back into a fresh
 * DataObject and record account or organization rows in the main database. The request, new or
 * original, then goes to the next interceptor. SignupThreadLocal is cleared and the temporary file
 * deleted before forwarding, and a saved SASThreadLocal value is restored after the next
 * interceptor returns.
 */
package com.adventnet.sas.signup.interceptor;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.persistence.xml.Do2XmlConverter;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.ds.SignupThreadLocal;
import com.adventnet.sas.security.util.SecurityUtil;

import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserCreationInterceptor implements PersistenceInterceptor {

	private static Logger logger = Logger.getLogger(UserCreationInterceptor.class.getName());
	/**
	 * Set by setNextInterceptor; process calls it without a null check, so it must be set before
	 * any request arrives.
	 */
	PersistenceInterceptor nextPI = null;

	public UserCreationInterceptor() {
		logger.log(Level.FINE, "Invoking the UserCreation Interceptor");
	}

	public void cleanup() {
	}

	public void setNextInterceptor(PersistenceInterceptor nextPI) {
		this.nextPI = nextPI;
	}

	public String getInterceptorName() {
		logger.log(Level.FINE, "Returning the UserCreation Interceptor");
		return "UserCreationInterceptor";
	}

	/**
	 * The case blocks are independent ifs, not else-ifs, so one request can match several; each
	 * matching block runs in order, and the last one's request and saved thread-local value win.
	 */
	public Object process(PersistenceRequest pRequest) throws DataAccessException {
		PersistenceRequest o = pRequest;
		boolean check = false;
        Object tlobj = null;
        String xmlFile = null;
		try {
			Long Id = null;
			Id =SASThreadLocal.getUserId();
                        
                        CreatePersistenceRequest cpRequest = null;
                        // Only requests whose operation type is 600 are examined and cast to
                        // CreatePersistenceRequest; any other request is forwarded unchanged.
                        if(o.getOperationType() == 600)
                        {
				cpRequest = (CreatePersistenceRequest) o;
				DataObject dao = cpRequest.getDataObject();
                        String isSeparate = SecurityUtil.get("ServiceGridInfo","INDIVIDUALDB");

                    boolean isOrg = dao.containsTable("AaaOrganization");
                    boolean isUser = dao.containsTable("AaaLogin");
                    // Unboxes the id, so a null id fails here; ids of 1 or less count as no
                    // logged-in user, e.g. 1 gives false and 2 gives true.
                    boolean isAuth = (Id > 1);
                    // Only the exact, case-sensitive string "TRUE" selects the separate-database
                    // cases.
                    boolean isSep = isSeparate.equals("TRUE");
                    boolean isPass = dao.containsTable("AaaPassword");
                    boolean isOrgUser = dao.containsTable("AaaOrgUser");
			if(isUser) {
				// Mark the current thread as a sign-up thread; reset in the finally block.
						SignupThreadLocal.setSignupThread(true);
			}

			// CRM/VO Personal user sign up
			if( !isOrg && isUser && ! isAuth) {
				logger.log(Level.FINE, "CRM/VO Personal user sign up--Schema Creation 1");
				String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
				String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
				logger.log(Level.FINE, "Creating Schema ..lName "+ loginName);
				// Recording the path in xmlFile lets the finally block remove the file even if a
				// later step throws.
				String xmlpath = xmlFile = getXMLPath(dao);
				SecurityUtil.getSignupLocal().addAccount(loginName);
				logger.log(Level.FINE, "Creating Schema ..l/o.. "+SASThreadLocal.getThreadLocal());
				// The XML must be read back before deleteFile removes it; the reloaded DataObject,
				// not the incoming one, is what gets forwarded.
				DataObject setdo1 = getDO(xmlpath);
				deleteFile(xmlpath);
				createSASUserAccount(null,loginName,email);
				o = new CreatePersistenceRequest(setdo1);
			}
			// CRM corporate user sign up
			if( isOrg && isUser && !isAuth && ! isSep) {
				logger.log(Level.FINE, "CRM Corporate user sign up -- Schema Creation 1");
				String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
				String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
				logger.log(Level.FINE, "Creating Schema ..lName "+ loginName);
				String xmlpath = xmlFile = getXMLPath(dao);
				String orgName = (String) dao.getFirstValue("AaaOrganization","NAME");
				logger.log(Level.FINE, "Creating Schema ..oName "+ orgName);
				// Corporate sign-up registers the organization name rather than the login name
				// with the sign-up local.
				SecurityUtil.getSignupLocal().addAccount(orgName);
				logger.log(Level.FINE, "Creating Schema ..o.. "+SASThreadLocal.getThreadLocal());
				DataObject setdo1 = getDO(xmlpath);
				deleteFile(xmlpath);
				// A non-null organization name makes createSASUserAccount also add the
				// organization and its SASOrgUser link.
				createSASUserAccount(orgName,loginName,email);
				o = new CreatePersistenceRequest(setdo1);
			}
				// Creator user sign up
			if ( !isOrg && !isOrgUser && isUser && isPass && isAuth && isSep) {
				logger.log(Level.FINE, "Creator User Signup Schema Creation 1");
				String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
				String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
				logger.log(Level.FINE, "Creating Schema ..lName "+ loginName);
				String xmlpath = xmlFile = getXMLPath(dao);
				// Captured before addAccount so the value current at entry is restored after the
				// next interceptor runs.
				tlobj = SASThreadLocal.getThreadLocal();
				SecurityUtil.getSignupLocal().addAccount(loginName);
				logger.log(Level.FINE, "Creating Schema ..l/o.. "+SASThreadLocal.getThreadLocal());
				DataObject setdo1 = getDO(xmlpath);
				deleteFile(xmlpath);
				createSASUserAccount(null,loginName,email);
				o = new CreatePersistenceRequest(setdo1);
			}
			// VO corporate user sign up
			if( isOrg && isUser && !isAuth && isSep) {
				logger.log(Level.FINE, "VO Corporate user sign up -- Schema Creation 2");
				String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
				String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
				logger.log(Level.FINE, "Creating Schema ..lName "+ loginName);
				String xmlpath = xmlFile = getXMLPath(dao);
				String orgName = (String) dao.getFirstValue("AaaOrganization","NAME");
				logger.log(Level.FINE, "Creating Schema ..oName "+ orgName);
				SecurityUtil.getSignupLocal().addAccount(orgName);
				// Read between the two addAccount calls, so createSASOrg links the id current
				// after the organization was registered, not after the login name.
				Long id = SASThreadLocal.getUserId();
				logger.log(Level.FINE, "Creating Schema ..o.. "+SASThreadLocal.getThreadLocal());
				SecurityUtil.getSignupLocal().addAccount(loginName);
				logger.log(Level.FINE, "Creating Schema ..l/o.. "+SASThreadLocal.getThreadLocal());
				DataObject setdo1 = getDO(xmlpath);
				deleteFile(xmlpath);
				createSASUserAccount(orgName,loginName,email);
				// createSASOrg finds ORG_ID by organization name, so it depends on the
				// organization row added by the createSASUserAccount call just before.
				createSASOrg(orgName,id);
				o = new CreatePersistenceRequest(setdo1);
			}
			// VO Upgrade Personal to Corporate.
				if( isOrg && isOrgUser && isAuth && isSep) {
					logger.log(Level.FINE, "VO Upgrade Personal 2 Corporate user -- Schema Creation 1");
					// Taken before addAccount; createOrg reads the user id again itself, so its
					// two SASOrgUser rows can link two different ids.
					Long id = SASThreadLocal.getUserId();
					String orgName = (String) dao.getFirstValue("AaaOrganization","NAME");
					logger.log(Level.FINE, "Creating Schema ..oName "+ orgName);
					tlobj = SASThreadLocal.getThreadLocal();
					SecurityUtil.getSignupLocal().addAccount(orgName);
					createOrg(orgName,id);
					SASThreadLocal.setThreadLocalForSQId(id);
					// No XML round trip here; the original DataObject is forwarded.
					o = new CreatePersistenceRequest(dao);
				}
				//VO Corporate - Adding user in his corporate.
				if( isOrg && isUser && isPass && isAuth && isSep) {
					logger.log(Level.FINE, "VO Corporate - Adding user in his corporate -- Schema Creation 2");
					String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
					String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
					logger.log(Level.FINE, "Creating Schema ..lName "+ loginName);
					String xmlpath = xmlFile = getXMLPath(dao);
					String orgName = (String) dao.getFirstValue("AaaOrganization","NAME");
					logger.log(Level.FINE, "Creating Schema ..oName "+ orgName);
					tlobj = SASThreadLocal.getThreadLocal();
					SecurityUtil.getSignupLocal().addAccount(loginName);
					logger.log(Level.FINE, "Creating Schema ..l/o.. "+SASThreadLocal.getThreadLocal());
					DataObject setdo1 = getDO(xmlpath);
					deleteFile(xmlpath);
					createSASUserAccount(null,loginName,email);
					createSASOrg(orgName,SASThreadLocal.getUserId());
					o = new CreatePersistenceRequest(setdo1);
				}
				//CRM Upgrade Personal to Corporate
				if( isOrg && isUser && isPass && isAuth && !isSep) {
					logger.log(Level.FINE, "CRM Upgrade Personal 2 Corporate user -- NO Schema Creation ");
					String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
					String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
					String orgName = (String) dao.getFirstValue("AaaOrganization","NAME");
					createSASUserAccount(orgName,loginName,email);
					o = new CreatePersistenceRequest(dao);
				}
				//CRM Adding an user in CORPORATE
				if( !isOrg && isOrgUser && isUser && isPass && isAuth && !isSep) {
					logger.log(Level.FINE, "CRM Adding an user in corporate -- NO Schema Creation ");
					String loginName = (String) dao.getFirstValue("AaaLogin","NAME");
					String email = (String) dao.getFirstValue("AaaContactInfo","EMAILID");
					createSASUserAccount(null,loginName,email);
					o = new CreatePersistenceRequest(dao);
				}
		}}catch (DataAccessException e1) {
			throw e1;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Runs before forwarding, so the next interceptor always sees the sign-up flag
			// cleared, even when no case set it.
			SignupThreadLocal.setSignupThread(false);
			if (xmlFile != null) {
				new File(xmlFile).delete();
			}
		}
		Object obj;
		try {
			// When no case matched, o is still the incoming request.
			obj = nextPI.process(o);
		} finally {
		
		// Restores the saved thread-local value even if the next interceptor throws; a failure is
		// only logged, so the result or original exception still propagates.
		if(tlobj != null) {
			
			try {
				SASThreadLocal.setThreadLocal(tlobj);
				logger.log(Level.FINE, "Thread Local reverting  back to the login user {0}" , tlobj);
			} catch(Exception e1) {
				logger.log(Level.WARNING, "Exception while setting thread local to main db in UserCreationInterceptor");
			}
		}
		}
		return obj;
	}

	/**
	 * Writes dao to an XML file under server.home/logs whose name comes from the login name. For
	 * example, "ann+x@mail" becomes "ann+x", then "ann_x", then "Aann_xA" plus a unique suffix and ".xml". A null login name
	 * throws.
	 */
	private String getXMLPath(DataObject dao) throws Exception {
		logger.log(Level.FINE, "Transforming the DO 2 XML");
		String lName = (String) dao.getFirstValue("AaaLogin","NAME");
		new Do2XmlConverter();
			
		// Only an "@" after the first character is cut; "@x" keeps its "@", which the next line
		// turns into "_x", giving "A_xA".
		if (lName.indexOf("@") > 0)
			lName = lName.substring(0, lName.indexOf("@"));
		// Keep the login name from leaving the logs directory
		lName = lName.replaceAll("[^A-Za-z0-9._-]", "_");
		lName = "A"+lName + "A";
		// An empty login name still gives the prefix "AA_", meeting createTempFile's
		// three-character minimum; the logs directory must already exist.
		String path = File.createTempFile(lName + "_", ".xml", new File(System.getProperty("server.home") + "/logs")).getPath();
		Do2XmlConverter.transform(dao, path, false);
		return path;
	}

	/**
	 * Reads back the file written by getXMLPath; deleting it is left to the caller.
	 */
	private DataObject getDO(String path) throws Exception {
		File file = new File(path);
		URL url = file.toURL();
		DataObject newDo = Xml2DoConverter.transform(url, false);
		logger.log(Level.FINE, "Successfuly transformed XML 2 DO {0}", newDo);
		return newDo;
	}

	/**
	 * Switches to the main database, adds one organization row plus two SASOrgUser rows that take
	 * ORG_ID from that row before the add, all in a single DataAccess.add, then restores the
	 * previous thread-local value.
	 */
	private void createOrg(String orgName, Long id) throws Exception {
		logger.log(Level.FINE, "Creating Org ");
		Long orgdb_id = SASThreadLocal.getUserId();
		Object obj = SASThreadLocal.setToMainDatabase();
		try {
		DataObject dao = DataAccess.constructDataObject();
		Row orgr = new Row("AaaOrganization");
		orgr.set("NAME", orgName);
		orgr.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		dao.addRow(orgr);
		Row org1 = new Row("SASOrgUser");
		org1.set("ORG_ID", orgr.get("ORG_ID"));
		org1.set("ID", id);
		dao.addRow(org1);
		Row org2 = new Row("SASOrgUser");
		org2.set("ORG_ID", orgr.get("ORG_ID"));
		org2.set("ID", orgdb_id);
		dao.addRow(org2);
		DataAccess.add(dao);
		} finally {
		SASThreadLocal.setThreadLocal(obj);
		}
	}
	/**
	 * Adds only a SASOrgUser link; the organization must already exist in the main database so the
	 * name lookup can find its ORG_ID.
	 */
	private void createSASOrg(String orgName, Long id) throws Exception {
		logger.log(Level.FINE, "Creating SAS Org ");
		Object obj = SASThreadLocal.setToMainDatabase();
		try {
		DataObject dao = DataAccess.constructDataObject();
		Row org1 = new Row("SASOrgUser");
		org1.set("ORG_ID", SecurityUtil.getObject("AaaOrganization", "ORG_ID", "NAME", orgName));
		org1.set("ID", id);
		dao.addRow(org1);
		DataAccess.add(dao);
		} finally {
		SASThreadLocal.setThreadLocal(obj);
		}
	}
	/**
	 * The account id is whatever SASThreadLocal holds at call time, so its place relative to
	 * addAccount calls decides which id is stored. Unlike the other two helpers, this one restores
	 * the previous thread-local value only when it is non-null.
	 */
	private void createSASUserAccount(String orgName, String loginName, String email) throws Exception {
		logger.log(Level.FINE, "Creating SAS User Account {0}", loginName);
		Long id = SASThreadLocal.getUserId();
		logger.log(Level.FINE, "Creating SAS User Account {0}", id);
		Object obj = SASThreadLocal.setToMainDatabase();
		try
		{
			DataObject dao = DataAccess.constructDataObject();
			Row acc = new Row("SASUserAccounts");
			acc.set("ID",id);
			acc.set("LOGINNAME", loginName);
			acc.set("EMAILID",email);
			dao.addRow(acc);
			if(orgName != null)
			{
				Row orgr = new Row("AaaOrganization");
				orgr.set("NAME", orgName);
				orgr.set("CREATEDTIME", new Long(System.currentTimeMillis()));
				dao.addRow(orgr);
				Row org = new Row("SASOrgUser");
				org.set("ORG_ID", orgr.get("ORG_ID"));
				org.set("ID", id);
				dao.addRow(org);
			}
			DataAccess.add(dao);
			logger.log(Level.INFO, "Creating SAS User Account {0}", dao);
		}
		finally
		{
			if(obj != null) {
				SASThreadLocal.setThreadLocal(obj);
			}
		}	
	}

	/**
	 * The result of delete is ignored; process's finally block deletes the same path again.
	 */
	private void deleteFile(String path) throws Exception {
		File f = new File(path);
		f.delete();
	}
}
