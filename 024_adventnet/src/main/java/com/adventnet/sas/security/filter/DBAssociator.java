/*
 * Servlet filter that, for each request the skip pattern does not match, binds the current thread
 * to the authenticated user's domain, builds a Credential from persisted account rows and installs
 * it with AuthUtil, then decides who may reach the /grid context before passing the request on.
 * init stores the skip regex and an optional service name in static fields shared by every
 * instance. getUserDO uses that service name, or else the context's first path segment, to pick
 * the tables and criteria it queries. After the chain returns, a cookie records the elapsed time,
 * and the finally block resets the thread's database and clears the credential on every exit from
 * the main try.
 */
package com.adventnet.sas.security.filter;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.security.util.SecurityUtil;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DBAssociator implements Filter
{
	private static Logger logger = Logger.getLogger(DBAssociator.class.getName());

	/**
	 * Criteria columns used by getUserDO and constructCredential to match login, service and
	 * module context.
	 */
	public static Column SERVICE_NAME = new Column("AaaService", "NAME");
	public static Column CONTEXT = new Column("ModuleContext", "CONTEXT");
	public static Column LOGIN_NAME = new Column("AaaLogin", "NAME");
	/**
	 * Table sets read through PureCachedPersistence: the context-scoped user lookup, the
	 * service-scoped user lookup, and the account plus profile lookup.
	 */
	public static List userContextTables = Arrays.asList(new String[]{"AaaLogin", "AaaAccount", "AaaService", "AaaModuleService", "Module", "ModuleContext"});
	public static List userTables = Arrays.asList(new String[]{"AaaLogin", "AaaAccount", "AaaService"});
	public static List accounTables = Arrays.asList(new String[]{"AaaLogin","AaaAccount", "AaaUser", "AaaService", "AaaUserProfile"});
	/**
	 * Static, so the last init call sets both for every DBAssociator instance; skipPattern stays
	 * null when the skip parameter is absent or empty, and then no request is skipped.
	 */
	static Pattern skipPattern = null;
	static String serviceName=null;
	public void init(FilterConfig config) throws ServletException 
	{ 
		String skip = config.getInitParameter("skip");
		if ( skip != null && skip.length() != 0)
		{
			skipPattern = Pattern.compile(skip);
		}
		serviceName = config.getInitParameter("serviceName");
	}
	
	/**
	 * Finds the DOMAINNAME of an active UserDomains row (ACCOUNTSTATUS 1) joined on ID to the
	 * SASUserAccounts row for this login. The cache is checked first, keyed by the query; on a
	 * miss the result is cached only when non-empty, so an unknown login reaches the database on
	 * every call. Returns null when nothing matches.
	 */
	private String getDBName ( String loginName) throws Exception
	{
		logger.log(Level.FINE, "DBAssociator - Login Name {0}",loginName);
		SelectQuery sq = new SelectQueryImpl(new Table("UserDomains"));
		sq.addSelectColumn(new Column(null,"*"));
		String[] id = {"ID"};
		sq.addJoin(new Join("UserDomains", "SASUserAccounts", id, id, Join.INNER_JOIN));
		Criteria cr = new Criteria(new Column("SASUserAccounts", "LOGINNAME"), loginName, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("UserDomains", "ACCOUNTSTATUS"), new Integer(1), QueryConstants.EQUAL));
		sq.setCriteria(cr);
		DataObject dao =(DataObject) CacheManager.getCacheRepository().getFromCache(sq);
		if(dao == null){
		dao =  DataAccess.get(sq);
			logger.log(Level.FINE, " Getting thru non cache handle {0}",dao);
		if(dao.isEmpty()) return null;
		CacheManager.getCacheRepository().addToCache(sq,dao,null);
		}
		logger.log(Level.FINE, "Checking for domain Existence {0} ",dao);
		if ( dao.containsTable("UserDomains"))
		{
			return (String) dao.getFirstValue("UserDomains", "DOMAINNAME"); 
		}
		else
		{
			return null;
		}	
	}	
	
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException 
	{
		logger.log(Level.FINE, "DBAssociator - SASThreadLocal setting");
		long t1 = System.currentTimeMillis();
		HttpServletRequest hreq = (HttpServletRequest)request;
		HttpServletResponse hres = (HttpServletResponse)response;
		// Path parameters are stripped before matching, so '/app/x.css;jsessionid=AB' is tested as
		// '/app/x.css'; matches() needs the pattern to cover the whole URI.
		if(skipPattern != null && skipPattern.matcher(hreq.getRequestURI().replaceAll(";[^/]*", "")).matches())
		{
			logger.log(Level.FINE,"Skipping request static resource DA {0}",hreq.getRequestURI());
			chain.doFilter(request, response);
			return;
		}
		try
		{
			try
			{
				// Reset first so that a domain left on this pooled thread by an earlier request is
				// not reused when this request has no principal.
				SASThreadLocal.setToMainDatabase();
				Principal pr =  hreq.getUserPrincipal();
				if(pr!=null) {
					String dName = pr.getName();
					if ( dName != null)
					{
						logger.log(Level.FINE, "DB Mapped to DOMAIN NAME {0}",dName);
						SASThreadLocal.setThreadLocalForDomain(dName);
						// constructCredential returns null when the user's rows are missing or the
						// lookup throws, and that null is handed to AuthUtil as is.
						Credential credential = constructCredential(pr.getName(), hreq.getContextPath(), hreq.getRemoteHost());
						AuthUtil.setUserCredential( credential);
						getRolesAsList(hreq.getParameter("ROLES"));
						// SASAdmin users are sent to /grid/index.do from any other context, and
						// inside /grid get 401 unless SecurityUtil.validateHost accepts their
						// host; all other users get 401 in /grid. These returns still run the
						// finally block.
						if(hreq.isUserInRole("SASAdmin")) {
							if(!hreq.getContextPath().equals("/grid")) {
								hres.sendRedirect("/grid/index.do");
								return;
							} else {
								if(!SecurityUtil.validateHost(hreq.getRemoteHost())) {
									hres.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Unauthorized access");
									return;
								}
							}
						} else {
							if(hreq.getContextPath().equals("/grid")) {
								hres.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Unauthorized access");
								return;
							}
						}	
					}
				}
				logger.log(Level.FINE, "DB Mapped to {0}",SASThreadLocal.getThreadLocal());
			}
			catch(Exception e)
			{
				// Any failure while binding the domain, building the credential or sending the
				// redirect aborts the request as a ServletException before the chain runs.
				logger.log(Level.WARNING, "Exception while setting the ThreadLocal {0} ",e);
				throw new ServletException(e);
			}
			chain.doFilter(request, response); 
			// Any exception while adding the timing cookie is only logged, so it cannot fail a
			// request the chain has already handled.
			try{
			long t2 = System.currentTimeMillis();
			Cookie ck = new Cookie("ls",(t2-t1)+" ms");
			ck.setMaxAge(-1);
			HttpServletResponse httpServletResponse = (HttpServletResponse)response;
			httpServletResponse.addCookie(ck);
			}catch (Exception ex){
				logger.log(Level.SEVERE,"Exception occured while setting ttl",ex);
			}
		}
		catch(ServletException ex)
		{
			throw ex;
		}
		catch(IOException ex)
		{
			throw ex;
		}
		finally
		{
			// Runs for the early redirect and error returns as well as for normal completion and
			// exceptions, so the thread is left on the main database with no credential.
			try
			{
				SASThreadLocal.setToMainDatabase();
			}
			catch ( Exception e)
			{
				logger.log(Level.WARNING, "", e);
			}
			AuthUtil.setUserCredential( null);
			try
			{
				logger.log(Level.FINE, "The credential is unset in this finally {0}", SASThreadLocal.getThreadLocal());
			}
			catch(Exception e)
			{
				logger.log(Level.WARNING, "", e);
			}
		}
	}

	public void destroy() {}
    
	/**
	 * Uses the first path segment of the context, e.g. '/crm/app' gives 'crm', while an empty
	 * context keeps '/'. Account rows come from getUserDO and profile rows from a lookup by login
	 * name alone; if there are no account rows or any step throws, null is returned.
	 */
	private Credential constructCredential ( String loginName, String context, String hostName)
	{
		Long userId = new Long(0L);
		Long loginId = new Long(0L);
		Long accId = new Long(0L);
		Long serviceId = new Long(0L);
		Long aaaUserId =  new Long(0L); 
		Long orgId =  new Long(0L); 
		String langCode = null; 
		String countryCode = null; 
		String serviceName = null;
		String timeZone = null; 
		String contextName = "/";
		StringTokenizer tkzr = new StringTokenizer(context,"/");
		if ( tkzr.hasMoreTokens())
		{
			contextName = tkzr.nextToken();
		}	
		DataObject accountDO = null;
		DataObject profileDO = null;
		try
		{
			logger.log(Level.FINE," THe DB Domain used to construct user DO is {0}",SASThreadLocal.getThreadLocal() );
			accountDO = getUserDO(loginName, contextName);
			logger.log(Level.FINE,"The user account in the CredentialHandler {0}", accountDO);
			Criteria criteria = new Criteria(LOGIN_NAME, loginName,
					QueryConstants.EQUAL);
			profileDO = ((ReadOnlyPersistence) BeanUtil
					.lookup("PureCachedPersistence")).get(accounTables,
					criteria);
			if ( accountDO == null || accountDO.isEmpty())
			{
				return null;
			}
			userId = (Long) accountDO.getFirstValue("AaaLogin", "USER_ID");
			loginId = (Long) accountDO.getFirstValue("AaaLogin", "LOGIN_ID");
			accId = (Long) accountDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
			serviceId = (Long) accountDO.getFirstValue("AaaService", "SERVICE_ID");
			serviceName = (String) accountDO.getFirstValue("AaaService", "NAME");
			if (profileDO.containsTable("AaaUserProfile")) {
				langCode = (String) profileDO.getFirstValue("AaaUserProfile", "LANGUAGE_CODE");
				countryCode = (String) profileDO.getFirstValue("AaaUserProfile", "COUNTRY_CODE");
			}
			// Roles are read by account ID through SecurityUtil, not taken from the request.
			List roleList = SecurityUtil.getRoles(accId);
			Locale ll = null;
			// The JVM default locale is used only when both codes are missing; a single missing
			// code becomes an empty string, e.g. language 'en' with no country gives Locale('en',
			// '').
			if(langCode==null&&countryCode==null){
				ll=Locale.getDefault();	
			} else {
				ll=new Locale(langCode==null?"":langCode, countryCode==null?"":countryCode);
			}
			TimeZone tz = null;
			// timeZone is not assigned in this method, so this branch picks TimeZone.getDefault().
			if(timeZone==null){
				tz=TimeZone.getDefault();
			} else {
				tz=TimeZone.getTimeZone(timeZone);
			}			
			Credential cr = new Credential(userId, loginId, accId,new Long(-1), new Long(-1),loginName,serviceName, hostName, tz, ll,roleList);
			logger.log(Level.INFO, "The credential constructed is {0}", cr);
			return cr;
		}
		catch ( Exception e)
		{
			logger.log(Level.SEVERE, "", e);
		}
		return null;
	}
    
	/**
	 * Fetches the user DO by the configured service name, or by the context when no service name is set.
	 * @param loginName
	 * @param contextName
	 * @return UserDO
	 */
	public static DataObject getUserDO(String loginName, String contextName)
	{
		try{
			DataObject userDO = null;
			// With serviceName configured, the login is matched within that service across
			// AaaLogin, AaaAccount and AaaService; otherwise it is matched by module context,
			// which needs the module tables too. Any exception yields null, which
			// constructCredential treats as a missing user.
			Criteria criteria = new Criteria(LOGIN_NAME, loginName, QueryConstants.EQUAL);
			if(serviceName!=null){
				criteria = criteria.and(new Criteria(SERVICE_NAME,serviceName,QueryConstants.EQUAL));
				userDO = ((ReadOnlyPersistence)BeanUtil.lookup("PureCachedPersistence")).get(userTables,criteria);				
			} else {
				criteria = criteria.and(new Criteria(CONTEXT,contextName,QueryConstants.EQUAL));
				userDO = ((ReadOnlyPersistence)BeanUtil.lookup("PureCachedPersistence")).get(userContextTables,criteria);				
			}
			logger.log(Level.FINE,"The user DO is {0}",userDO);
			return userDO;
		}
		catch(Exception e){
			logger.log(Level.WARNING,"",e);
			return null;
		}
	}

	/**
	 * Splits on semicolons, e.g. 'a;;b' gives [a, b] because StringTokenizer drops empty tokens;
	 * null gives an empty list.
	 */
	private List getRolesAsList(String roleNames)
	{
		List roleList = new ArrayList();	    
		if(roleNames == null)
		return roleList;
		StringTokenizer tokenizer = new StringTokenizer(roleNames,";");
		while(tokenizer.hasMoreTokens())
		{
			roleList.add(tokenizer.nextToken());
		}
		return roleList;
	}
}
