/*
 * Authenticates a user as a JAAS login module. login() gathers the name, password, service and
 * servlet request through the callback handler and loads the account DataObject for that login and
 * service. It then checks the password in one of three ways, chosen by the request's
 * logonDomainName parameter and the SSO global setting: a salted MD5 digest compared with the
 * stored AaaPassword row, acceptance of the user name held in the session attribute NtlmUserName,
 * or a check against a domain controller through ADAuthenticationUtil. The fields set by login()
 * are shared state. commit() uses accountDO and the request to clear any bad-login row and add a
 * Credential to the subject, while abort() writes a FAILED audit record, raises the bad-login
 * count and then clears state through logout(), so login() must run before either.
 */
package com.adventnet.servicedesk.authentication.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.NoSuchUserAccountException;
import com.adventnet.authentication.callback.ServiceCallback;
import com.adventnet.authentication.callback.ServletCallback;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.logging.util.FormatterUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jboss.security.SimplePrincipal;

/**
 * This LoginModule authenticates users locally, via Single Sign On or against
 * Active Directory, and additionally tracks the bad login count in the abort
 * method. The table {@code AaaAccBadLoginStatus} is used to track the
 * number of bad login attempts.
 */
public class SDRelationalLoginModule implements LoginModule {

	private static Logger logger = Logger.getLogger(SDRelationalLoginModule.class.getName());
	protected Subject subject = null;  //subject, principal, credential are the objects associated with this session
	protected CallbackHandler callbackHandler = null;
	protected String loginName = null;
	protected String passWord = null;
	protected String service = null;
	protected String hostName = null;  //host name of the client machine
	/**
	 * Carries the servlet request from login() to commit() and abort(), and is handed to the
	 * credential and audit-record builders; logout() does not clear it.
	 */
	protected Properties prop = new Properties();  //this is used to save some information
	/**
	 * Filled by login() from AuthDBUtil.getAccountDO, read by commit() and abort(), and replaced
	 * by the DataObject returned from each update in updateBadLoginCount; logout() sets it back to
	 * null.
	 */
	protected DataObject accountDO = null;
	/**
	 * Static, so it is shared by every instance of this module and created at most once while a
	 * lookup succeeds.
	 */
	private static PersistenceRemote persistenceRemote = null;

	private HttpServletRequest request = null; //remote client's servlet request

	private boolean allowAnonymousLogin = false;

	public SDRelationalLoginModule()
	{
		logger.log(Level.INFO, "initializing SDRelationLoginModule");
		try
		{
			// The JNDI lookup runs on every construction, but the home is narrowed and create() is
			// called only while the static field is still null; any failure is logged and
			// swallowed, leaving the field null so a later instance tries again.
			InitialContext jndiContext = new InitialContext();
			Object obj = jndiContext.lookup("Persistence");
			if(persistenceRemote == null)
			{
				PersistenceRemoteHome home = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj, PersistenceRemoteHome.class);
				persistenceRemote = home.create();
			}
		}
		catch(Exception ie)
		{
			logger.log(Level.SEVERE,"Exception initializing SDRelationalLoginModule",ie);
		}
	}

	/**
	 * Initialize this {@code SDRelationalLoginModule}.
	 */
	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
	{
		logger.log(Level.INFO,"SDRelationalLoginModule.initialize called with subject : {0}, callbackhandler : {1}, sharedstate map : {2} & options map : {3}",new Object[]{subject, callbackHandler, sharedState, options});
		// The subject receives the Credential in commit(), and the handler is used both to read
		// input and to send error text back through sendOutput.
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		// AllowAnonymousLogin
		if(options.get("ALLOW_ANONYMOUS_LOGIN") != null)
		{
			String anonymousLogin = (String)options.get("ALLOW_ANONYMOUS_LOGIN");
			// The comparison is case-sensitive, so a value such as "TRUE" leaves the flag false.
			if("true".equals(anonymousLogin))
			{
				this.allowAnonymousLogin = Boolean.TRUE;
			}
			logger.log(Level.INFO,"allowAnonymousLogin value obtained from options is : {0}", allowAnonymousLogin);
		}
	}

	@SuppressWarnings("null")
	@Override
	public boolean login() throws LoginException {
		logger.log(Level.INFO,"SDRelationalLoginModule.login called");

		if(callbackHandler == null)
		{
			throw new FailedLoginException("No CallbackHandler available to garner authentication information from the user");
		}

		logger.log(Level.INFO, "Callback Handler Name {0}", callbackHandler);

		//obtain the login name , password and service from the callbackhandler
		Principal principal = null;
		Object credential = null;
		// The handler fills the callbacks it understands; the loop below dispatches on each
		// callback's type, so the order of this array only sets the logging index.
		Callback[] callbacks = new Callback[]{new NameCallback("Enter the name : "),new PasswordCallback("Enter the password : ",true), new ServiceCallback(), new ServletCallback()};
		try{
			callbackHandler.handle(callbacks);
		}
		catch(Exception e){
			FailedLoginException fle = new FailedLoginException("Exception while handling callbacks");
			fle.initCause(e.fillInStackTrace());
			throw fle;
		}
		int i  = 0;
		int callbacksize = callbacks.length;
		for(Callback c:callbacks){
			logger.log(Level.INFO, "callback : {0}/{1}",new Object[]{new Integer(i++),new Integer(callbacksize)});
			if(c instanceof NameCallback){
				NameCallback nc = (NameCallback)c;
				// A missing name or a name of exactly one space ends the login with
				// InvalidParameterException, which is a runtime exception rather than a
				// LoginException.
				if(null == nc || null == nc.getName() || nc.getName().equals(" ")) {
					logger.finest("Cancel button clicked, hence quiting");
					throw new InvalidParameterException("Parameters recieved via callback is null");
				}
				principal = new SimplePrincipal(nc.getName());
				logger.log(Level.INFO,"Principal obtained via NameCallback : {0}", principal);
				loginName = principal !=null ? principal.getName() : "unknown";
			}
			else if(c instanceof PasswordCallback){
				PasswordCallback pc = (PasswordCallback)c;
				credential = pc.getPassword();
				logger.log(Level.INFO, "Password obtained via PasswordCallback   " + credential);
			}
			else if(c instanceof ServiceCallback){
				service = ((ServiceCallback)c).getService();
				logger.log(Level.INFO, "service name obtained via ServiceCallback is : {0}",service);
			}
			else if(c instanceof ServletCallback){
				// The request is also stored in prop so that commit() and abort() can still reach
				// it.
				request = ((ServletCallback)c).getRequest();
				if(request != null) {
					prop.put("request",request);
				}
				logger.log(Level.INFO, "Request obtained via ServletCallback : {0}",request);
			} else {
				logger.log(Level.INFO,"unknown callback received. ignoring this callback : {0}",c);
			}
		}
		logger.log(Level.INFO,"details obtained from the callbacks are principal : {0}, credential : {1}, service : {2}, ServletRequest : {3}" , new Object[]{principal, credential, service, request});
		//get the passwords in bytecode form.
		byte[] password = null;
		// The credential is turned into bytes: byte[] is used as given, char[] is encoded as
		// UTF-8, and String goes through AuthUtil.getBytes. Any other value, including a null
		// password, fails here.
		if(credential instanceof byte[]){
			password = (byte[]) credential;
			logger.log(Level.INFO, "password obtained via callback is instance of byte []  " + password);
		}
		else if(credential instanceof char[]){ //convert char to byte code

			String p = new String((char[])credential);
			try{
				// UTF-8 can yield more bytes than characters; for example, the two characters "aé"
				// become three bytes, and these exact bytes feed the digest in localAuth.
				password = p.getBytes("UTF-8");
			}
			catch(Exception e) {
				FailedLoginException flex = new FailedLoginException("UnsupportedEncodingException is caught");
				flex.initCause(e.fillInStackTrace());
				throw flex;
			}
			logger.log(Level.INFO, "password obtained via callback is instance of char []   " + password);
		}
		else if(credential instanceof String){
			password = AuthUtil.getBytes((String)credential);
			logger.log(Level.INFO, "password obtained via callback is instance of string  " + password);
		}
		else{
			logger.log(Level.INFO, "password obtained via callback is not instance of byte [] or char[] or string");
			throw new FailedLoginException("Credential type obtained is not supported");
		}

		String ssoStatus = null;
		String domainName = null;
		// The request is required because the domain choice and the session attributes used below
		// both come from it.
		if(request == null) {
			throw new FailedLoginException("No servlet request available to authenticate the user");
		}
		domainName = request.getParameter("logonDomainName");

		//The domain name selected in the drop-down menu in
		//the login page. local_Auth is for local authentication (Local_Auth)
		//and other values are treated as domain names for AD authentication

		if ((domainName == null) || ("-1").equals(domainName) || ("undefined").equals(domainName)) {
			domainName = "local_Auth";
		}

		try
		{
			Object tempo = null;
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			// If this lookup fails, ssoStatus stays null, which rules out the SSO branch below.
			tempo = sdUtil.getGlobalConfigValue("SSO", "STATUS");  //single sign on. To check the 'Single Sign On' in the login page, in the SSO table, 'STATUS' column will have value as "true"
			ssoStatus = (String)tempo;
		}
		catch(Exception e) {
			logger.log(Level.INFO, "Unreported Exception in SDRelational Login Module  {0}", e);
		}

		//load the account data object of the user for the service
		Row passwordRow = null;
		try
		{
			logger.log(Level.INFO, "login name from browser {0}", loginName);
			// The service name is then replaced with the NAME stored in the AaaService table, so
			// the audit record written by abort() uses that stored name.
			accountDO = AuthDBUtil.getAccountDO(loginName, service);
			service = (String)accountDO.getFirstValue("AaaService","NAME");
			logger.log(Level.FINEST,"user data object loaded check: {0}",accountDO);
		}
		catch(Exception e) {
			FailedLoginException fle = new FailedLoginException("Exception while retrieving user account");
			fle.initCause(e.fillInStackTrace());
			throw fle;
		}

		//check that the dataobject has the account and password rows and fetch the password row
		try
		{
			// A missing AaaAccount or AaaPassword table sends the same generic message to the user
			// as a wrong password, then raises NoSuchUserAccountException.
			if(!accountDO.containsTable("AaaAccount")) {
				logger.log(Level.FINEST,"user dataobject fetched for login : {0} to access service : {1} do not contain AaaAccount row",new Object[]{loginName, service});
				sendOutput(TextOutputCallback.ERROR,"Invalid Login Name or Password. Access denied !",callbackHandler);
				String message = FormatterUtil.formatLogMsg("No account configured for login : {0} to access service : {1}",new Object[]{loginName,service});
				throw new NoSuchUserAccountException(message);
			}
			if(!accountDO.containsTable("AaaPassword")) {
				logger.log(Level.FINEST,"user dataobject fetched do not contain Password row");
				sendOutput(TextOutputCallback.ERROR,"Invalid Login Name or Password. Access denied !",callbackHandler);
				String message = FormatterUtil.formatLogMsg("No password configured for login : {0} to access service : {1}",new Object[]{loginName,service});
				throw new NoSuchUserAccountException(message);
			}
			// The password row is used only by the local branch, but its presence is required for
			// every branch.
			passwordRow = accountDO.getRow("AaaPassword"); //type is AaaPassword
			logger.log(Level.FINEST,"password row fetched from user data object : {0}",passwordRow);
		}
		catch(DataAccessException dae) {
			sendOutput(TextOutputCallback.ERROR,"Invalid Login Name or Password. Access denied !",callbackHandler);
			String message = FormatterUtil.formatLogMsg("Exception occured while fetching account details for user : {0} to access service : {1} " , new Object[]{loginName,service});
			NoSuchUserAccountException nsae = new NoSuchUserAccountException(message);
			nsae.initCause(dae.fillInStackTrace());
			throw nsae;
		}
		boolean isAuthenticated = false;

		logger.log(Level.INFO, "domain name  "+domainName+" :::::::  sso status  ::: "+ssoStatus);

		String ssoDomain = null;
		String ssoUser = null;
		// HttpServletRequest.getSession() creates a session if none exists, so this call and the
		// later attribute reads do not return a null session.
		ssoDomain = (String)request.getSession().getAttribute("NtlmDomainName");
		// Example: domainName "local_Auth" runs localAuth. Domain "SALES", with ssoStatus "true"
		// and the session attribute NtlmDomainName equal to "SALES", takes the SSO branch. Any
		// other domain goes to the AD check.
		if(("local_Auth".equals(domainName))){
			try
			{
				isAuthenticated = localAuth(password, passwordRow);
				HttpSession session = request.getSession();
				// showChangePassword is set only after a successful local check, so neither the
				// SSO nor the AD path offers it.
				if (isAuthenticated)session.setAttribute("showChangePassword", "true");
			}
			catch(Exception e) {
				// Exceptions here, including the unsupported-algorithm LoginException from
				// localAuth, are logged and leave isAuthenticated false, so the flow ends in the
				// FailedLoginException below.
				logger.log(Level.INFO, "Exception while local authentication  :::  {0}  ",e);
			}
		}

		else if("true".equals(ssoStatus)&&  ssoDomain!=null &&  domainName!=null && domainName.equals(ssoDomain) ) {

			try
			{
				ssoUser = (String)request.getSession().getAttribute("NtlmUserName");
				// The session user must equal the typed login name, ignoring case, or the
				// SAMACCNAME linked to that login; for example, session user "jdoe" matches login
				// "JDoe". When no AD row is linked, getADUser returns null and
				// equalsIgnoreCase(null) is false.
				if(ssoUser != null && (ssoUser.equalsIgnoreCase(loginName)
						|| ssoUser.equalsIgnoreCase(getADUser(new Criteria(Column.getColumn("AaaLogin", "NAME"),loginName,QueryConstants.EQUAL),loginName)))) {
					// The varargs order matters: names[0] is the session user, which is looked up,
					// and names[1] is the service, which is used only in the error message.
					isAuthenticated = authenticateViaSSO(ssoUser, service);
				}
			}
			catch(Exception e) {
				logger.log(Level.INFO, "Exception while autheticate via Single Sign On  :::  {0}  " , e);
			}
		}

		else{
			try {
				Criteria crit = new Criteria(Column.getColumn("AaaLogin", "NAME"),loginName,QueryConstants.EQUAL);
				// A null result means the login has no linked ADUser row; isAuthenticated then
				// stays false and the login fails below.
				String adLoginName = getADUser(crit,loginName);
				if(adLoginName!=null) {
					// names[0] is the selected domain and names[1] is the AD account name, in the
					// order nativeAuthenticate expects.
					isAuthenticated = getNativeAuthForAD(password, domainName,adLoginName);
				}
			}
			catch(Exception e) {
				logger.log(Level.INFO, "Exception while Active Directory authentication but not via Single Sign On :::  {0}  ",e);
			}
		}
		if (isAuthenticated) return true;
		// Every failing branch reaches this same generic message, so the user cannot tell which
		// check rejected them.
		sendOutput(TextOutputCallback.ERROR,"Invalid Login Name or Password. Access denied !",callbackHandler);
		throw new FailedLoginException("Invalid Password");
	}

	/**
	 * This method returns the boolean result, for authenticating user agianst Active Directory Server
	 *
	 * returns Boolean Value
	 * */
	private boolean nativeAuthenticate(String domainNameArg,String loginNameArg,String passWordArg) {
		// Resolves a domain controller for the domain, then asks ADAuthenticationUtil to check the
		// credentials there; any exception is logged and yields false.
		boolean result=false;
		try
		{
			String serverName="";
			ADAuthenticationUtil authUtil=ADAuthenticationUtil.getInstance();
			serverName=authUtil.getDomainController(domainNameArg);
			logger.log(Level.FINE, "ServerName For Authentication : {0}", serverName);
			logger.log(Level.FINE, "DomainName For Authentication : {0}", domainNameArg);
			logger.log(Level.FINE, "Login Name For Authentication : {0}", loginNameArg);
			result=authUtil.authenticateUser(serverName, domainNameArg, loginNameArg, passWordArg);
			logger.log(Level.FINE, "result   From native authenticate : {0}",result);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occured in Native Authentication");
			e.printStackTrace();
		}
		return result ;
	}

	/**
	 * This remove the Badlogin status of user if it is present.
	 */
	public void removeBadLoginStatusIfPresent()
	{
		// Deletes the row from the in-memory DataObject and then writes the whole DataObject back,
		// which persists the deletion; errors are only logged. accountDO must be non-null, so this
		// is only meaningful after a login has loaded it.
		try
		{
			if(accountDO.containsTable("AaaAccBadLoginStatus"))
			{
				Row toDel = accountDO.getRow("AaaAccBadLoginStatus");
				accountDO.deleteRow(toDel);
				AuthDBUtil.getPurePersistenceLite().update(accountDO);
			}
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.INFO,"DataAccessException occured when trying to remove table AaaAccBadLoginStatus from DO",dae);
		}
		catch(RemoteException re)
		{
			logger.log(Level.INFO,"RemoteException occured while trying to remove badLoginStatus",re);
		}
	}

	/**
	 * This is will add the Credential to the subject.
	 * @throws LoginException
	 */
	@Override
	public boolean commit() throws LoginException {

		logger.log(Level.INFO,"SDRelationalLoginModule.commit called");
		logger.entering("SDRelationalLoginModule", "commit");
		//create the Credential and add to the subject
		try{
			//remove the bad login status if it is present
			removeBadLoginStatusIfPresent();

			//obtain the client's host name
			if(request != null){
				prop.put("request",request);
				hostName = request.getRemoteHost();
			}
			else{
				request = (HttpServletRequest) prop.get("request");
				if(null != request) {
					hostName = request.getRemoteHost();
				}
			}
			if(hostName == null) {
				hostName = AuthUtil.getHostAddress();
			}
			// accountDO must still be loaded here, so commit() has to follow a successful login()
			// and come before logout().
			Credential c = AuthDBUtil.constructCredential(accountDO, hostName, prop);  //AccountDO must be initialized
			subject.getPublicCredentials().add(c);
			logger.log(Level.INFO,"Credential added to Subject as public credential");
			return true;
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "Exception occured while commit action : {0}",e);
			// Failures surface as RuntimeException, not LoginException, so callers handling only
			// LoginException do not catch them.
			throw new RuntimeException("Unable to Commit : SDRelationalLoginModule",e);
		}
	}

	/**
	 * Creates a failed login audit record and increments the bad login count.
	 * A LoginException is thrown if this fails, otherwise the state is cleared via {@link #logout()}.
	 */
	@Override
	public boolean abort() throws LoginException {

		logger.log(Level.INFO,"RelationLoginModule.abort called in state loginname : {0}, hostName : {1}, service : {2}, prop : {3}",new Object[]{loginName, hostName, service, prop});

		// The host is taken from the request saved in prop; if none is found, hostName keeps any
		// earlier value or becomes the placeholder below.
		request = (HttpServletRequest) prop.get("request");
		if(null != request) {
			hostName=request.getRemoteHost();
		}
		hostName = (hostName == null)? "unknwon" : hostName;
		try{
			logger.log(Level.INFO,"creating audit record with operationname LOGIN_ABORTED.");
			// The audit record is written before any bad-login counting, so a failure in the
			// counting step still leaves the FAILED record in place.
			DataObject auditRecord = AuthenticationUtil.constructAuditRecordDO(loginName,service,hostName,"FAILED","LOGIN",prop);
			AuthenticationUtil.createAuditRecord(auditRecord,null);

			//code to increment the bad login attempts
			Row accProfileRow = accountDO != null ? accountDO.getRow("AaaAccAdminProfile") : null;
			// -1 marks an account with no AaaAccAdminProfile row, or a login that failed before
			// accountDO was loaded; in both cases bad-login counting is skipped.
			int allBadLogin = accProfileRow != null ? ((Integer)accProfileRow.get("ALLOWED_BADLOGIN")).intValue() : -1;
			if(allBadLogin != -1){
				updateBadLoginCount();
			}
		}
		catch(Exception e){
			logger.log(Level.INFO,"Exception caught while creating audit record for abort action");
			// Any exception, including the "Maximum number of invalid attempts reached" thrown by
			// updateBadLoginCount, becomes a LoginException and skips the logout() call below.
			LoginException le = new LoginException("Could not create audit record");
			le.initCause(e);
			throw le;
		}
		return logout();
	}

	/**
	 * Clears the state held by this login module.
	 */
	@Override
	public boolean logout()throws LoginException{
		logger.log(Level.INFO,"SDRelationalLoginModule.logout called");
		// Only these fields are reset; request, prop, hostName and the password fields keep their
		// values.
		subject = null;
		callbackHandler = null;
		service = null;
		loginName = null;
		accountDO = null;
		return true;
	}

	/**
	 * Increments the badlogin count and also updates password status if exceeds max value
	 */
	private void updateBadLoginCount() throws Exception{
		logger.log(Level.INFO,"updateBadLoginCount invoked.");
		Long accId = null;
		try{
			// An account already marked BADLOGIN is left untouched, so its count stops growing
			// once it is locked.
			Row passStatusRow  = accountDO.getRow("AaaPasswordStatus");
			String currentStatus = (String)passStatusRow.get("STATUS");
			if(currentStatus.equals("BADLOGIN")){
				logger.log(Level.INFO,"the status is already set as BADLOGIN");
				return;
			}
			Row accProfile = accountDO.getRow("AaaAccAdminProfile");
			int allowedBadLogin = ((Integer)accProfile.get("ALLOWED_BADLOGIN")).intValue();
			// This row is the lookup key: HOST plus ACCOUNT_ID, so each client host keeps its own
			// count for the account.
			Row accBadLoginStatusRow = new Row("AaaAccBadLoginStatus");
			accBadLoginStatusRow.set("HOST", hostName);
			accId = (Long)accountDO.getFirstValue("AaaAccount","ACCOUNT_ID");
			accBadLoginStatusRow.set("ACCOUNT_ID", accId);
			Row toUpdate = null;
			try{
				toUpdate  = accountDO.getRow("AaaAccBadLoginStatus", accBadLoginStatusRow);
			}
			catch(DataAccessException dae1){
				logger.log(Level.INFO,"AaaAccBadLoginStatus not present. create new entry");
				accBadLoginStatusRow.set("NUMOF_BADLOGIN", new Integer(1));
				accBadLoginStatusRow.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
				accountDO.addRow(accBadLoginStatusRow);
				accountDO = AuthDBUtil.getPurePersistenceLite().update(accountDO);
				logger.log(Level.INFO,"AccBadLoginStatus created for account id : {0}",accId);
			}
			if(toUpdate != null){
				int attemptsMade = ((Integer)toUpdate.get("NUMOF_BADLOGIN")).intValue();
				// Example with ALLOWED_BADLOGIN 3: the first failure creates the count 1, and the
				// next two raise it to 2 and then 3. On the fourth failure from the same host,
				// attemptsMade is 3, which is at least 3, so the status becomes BADLOGIN and an
				// exception is thrown.
				if(attemptsMade >= allowedBadLogin){
					logger.log(Level.INFO,"attemptsmade > allowed bad logins");
					passStatusRow.set("STATUS","BADLOGIN");
					passStatusRow.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
					accountDO.updateRow(passStatusRow);
					// The DataObject returned by update replaces accountDO, so later changes build
					// on the stored state.
					accountDO = AuthDBUtil.getPurePersistenceLite().update(accountDO);
					logger.log(Level.INFO,"updated the password status as BADLOGIN");
					//throw exception with proper message so that we are informed of reason for abort
					throw new Exception("Maximum number of invalid attempts reached");
				}
				toUpdate.set("NUMOF_BADLOGIN", new Integer(attemptsMade+1));
				toUpdate.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
				accountDO.updateRow(toUpdate);
				accountDO = AuthDBUtil.getPurePersistenceLite().update(accountDO);
				logger.log(Level.INFO,"incremented the number of bad login attempt to : {0}",new Integer(attemptsMade+1));
			}
		}
		catch(DataAccessException dae){
			// Only DataAccessException is swallowed here; other exceptions, including the
			// limit-reached one, propagate to abort().
			logger.log(Level.INFO,"DataAccessException occured when processing to update badlogin count : {0}",dae.getMessage());
		}
	}

	//sends the login result message via the given callback handler.
	private void sendOutput(int type, String message, CallbackHandler handler)throws LoginException{
		// The handler's failure becomes a LoginException; in login() this replaces the
		// FailedLoginException that would otherwise follow the message.
		TextOutputCallback toc = new TextOutputCallback(type,message);
		Callback[] c = new Callback[]{toc};
		try{
			handler.handle(c);
		}
		catch(Exception e){
			LoginException le = new LoginException("Could sent login result via callbacks");
			le.initCause(new Throwable(e));
			throw le;
		}
	}


	/**
	 * This method returns the boolean result, for authenticating user using Single Sign On
	 *
	 * returns Boolean Value
	 * */
	private boolean authenticateViaSSO(String ...names)throws Exception{
		DataObject dObj=null;

		boolean containsTable = false;

		try
		{
			ServiceDeskUtil  sdUtil = ServiceDeskUtil.getInstance();
			// A failed lookup is logged, and execution continues with whatever dObj holds.
			dObj = sdUtil.getUserLoginStatus(names[0]);

		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while geting login details   ", e);
		}

		logger.log(Level.INFO, "User login status : {0}",dObj);

		try
		{
			containsTable = dObj.containsTable("AaaUserStatus");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while checking for table AaaUserStatus availability.  {0} ", e);
		}

		// The user is rejected only when login data exists but has no AaaUserStatus table; an
		// empty result passes, and the method then returns true.
		if(!dObj.isEmpty() && !containsTable){
			logger.log(Level.SEVERE, "Though the user exists in the application, it seems this user login is disabled, and user : {0} is not allowed to login into the application.",loginName);
			sendOutput(TextOutputCallback.ERROR,"User account disabled. Access denied !",callbackHandler);
            String message = FormatterUtil.formatLogMsg("Account disabled for login : {0} to access service : {1}",new Object[]{names[0],names[1]});
            throw new NoSuchUserAccountException(message);
		}
		return true;
	}

	/**
	 * This method returns the boolean result, for authenticating user
	 *
	 * returns Boolean Value
	 * */
	private boolean getNativeAuthForAD(byte[] password, String ...names)throws Exception{
		String passWord = null;
		boolean result=false;
		try
		{
			// The bytes are decoded back to a String as UTF-8, reversing the char[] conversion
			// done in login().
			passWord = new String(password,"UTF-8");
			result=nativeAuthenticate(names[0], names[1], passWord);
			logger.log(Level.INFO, "result inside native authentication except local  : {0} ",result);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception during non SSO native AD authetication", e);
		}
		return result ;
	}

	/**
	 * This method returns the boolean result, for authenticating local user
	 *
	 * returns Boolean Value
	 * */
	private boolean localAuth(byte[] password, Row passwordRow)throws Exception{
		//obtain the salt and the password
		String saltValue = (String)passwordRow.get("SALT");
		String passwordValue = (String)passwordRow.get("PASSWORD");
		String algo = (String)passwordRow.get("ALGORITHM");
		if(!algo.equals("MD5")){
			throw new LoginException("Unknown algorithm; only MD5 is supported");
		}

		//convert the salt to byte code from string
		byte[] salt = AuthUtil.getBytes(saltValue);
		//create the message digest using the algorithm
		MessageDigest md = null;
		try{
			md = MessageDigest.getInstance("MD5");
		}
		catch(Exception e)
		{
			LoginException le  = new LoginException("Exception while obtained instance of MessageDigest");
			le.initCause(e.fillInStackTrace());
			throw le;
		}
		//pass the digest with bytecode of (password+salt)
		md.update(password);
		md.update(salt);

		byte[] cipher = md.digest();

		//compare the obtained password with the one stored

		return ((AuthUtil.convertToString(cipher)).equals(passwordValue));
	}


	/**
	 * This method returns the AD user name
	 *
	 * returns String
	 * */
	private String getADUser(Criteria crit,String ...names)throws Exception{
		DataObject adDO = null;
		Row adRow = null;
		String userName=null;
		// Left-joins AaaLogin.USER_ID to ADUser.USERID and filters by crit, so a login without a
		// linked AD user still matches but yields no ADUser table, and null is returned. When the
		// table is present, the SAMACCNAME of its first row is returned.
		SelectQueryImpl sqi  = new SelectQueryImpl(new Table("AaaLogin"));
		String joinCol1[] ={"USER_ID"};
		String joinCol2[] ={"USERID"};
		Join join = new Join("AaaLogin","ADUser",joinCol1,joinCol2,Join.LEFT_JOIN);
		sqi.addJoin(join);
		sqi.setCriteria(crit);
		sqi.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaLogin","USER_ID"));
		sqi.addSelectColumn(Column.getColumn("ADUser","USERID"));
		sqi.addSelectColumn(Column.getColumn("ADUser","SAMACCNAME"));
		adDO = DataAccess.get(sqi);
		if(!adDO.isEmpty() && adDO.containsTable("ADUser")){
			adRow = adDO.getRow("ADUser");
			userName = (String)adRow.get("SAMACCNAME");
			return userName;
		}
		return userName;

	}

}
