/*
 * Under an MSP license, works out which account each request is about, puts that account and the
 * user's role data into a per-thread map, and sends the request to the authorization error page
 * when the user may not use that account. The account id is taken from a request parameter that
 * MSPSQLGenerator names for the servlet, then from an XML-configured account display, then from
 * the session, and finally falls back to "0". A separate persistent account id is carried between
 * requests in the session. The filter must call setThreadLocalMap before the access check, because
 * the check reads key "14" from that map. Both thread locals are cleared before forwarding, or
 * after the chain returns.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ThreadLocalFilter implements Filter {

	/**
	 * Initializing filter
	 * 
	 * @param filterConfig
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

	}
	private static final String CLASS_NAME = ThreadLocalFilter.class.getName();
	private static Logger logger = Logger.getLogger(ThreadLocalFilter.CLASS_NAME);

	/**
	 * For MSP licenses, resolves the account for the request, fills the
	 * thread-local map and forwards to the auth error page when the user is
	 * not allowed to access that account.
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws java.io.IOException,
			ServletException {

		// These are declared outside the try so the catch block can still see which account and
		// session attribute were in play when a failure happened.
		String accountId = null;
		String sattribute = null;
		try {
			// the logged-in user is the thread's user (MDHSettings' organization admin and portal checks read it)
			MDHThreadLocal.setUserId(ServiceDeskUtil.getInstance().getLoggedInUserCredentials() != null ? ServiceDeskUtil.getInstance().getUserId() : null);
			// Without an MSP license, only the MDH user is set and the request goes straight to
			// the chain.
			if(ServiceDeskUtil.getInstance().isMSPLicense()){
				HttpServletRequest request = (HttpServletRequest) req;
				String servletName = request.getServletPath();
				// The slash is kept, so "/a/b.do" becomes "/b.do". That short form is the key that
				// MSPSQLGenerator and MSPXMLConfig are asked about.
				if (servletName.indexOf("/") != -1) {
					servletName = servletName.substring(servletName.lastIndexOf("/"));
				}
				request.setAttribute("ALLACCOUNTS_ACCOUNTID", new Integer(0));
				// Only an explicit persistAccountID parameter turns this off. Boolean.valueOf is
				// false for anything but "true" in any case, so "yes" also disables persisting.
				boolean persistAccId = true;
				String persistentAccountId;
				persistentAccountId = request.getParameter("persistentAccountId");
				
				// The parameter wins over the session. If both are null or empty, the id falls
				// back to "1" under IT360 and to "0" otherwise.
				if (persistentAccountId == null) {
					persistentAccountId = (String) request.getSession().getAttribute("persistentAccountId");
				}
				if (persistentAccountId == null || persistentAccountId.equals("")) {
					persistentAccountId = ServiceDeskUtil.isIT360 ? "1" : "0";
				}

				if( "0".equals(persistentAccountId) && ServiceDeskUtil.getInstance().getLoggedInUserCredentials() != null && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")
					) {
					persistentAccountId = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId()).toString();
				}
				
				accountId = persistentAccountId;
				
				// A null sattribute means the servlet has no account parameter. In that case
				// accountId stays equal to the persistent id.
				Map paramMap = MSPSQLGenerator.getParamMap(servletName, request);
				logger.log(Level.FINE, "The paramMap obtained is:" + paramMap);
				sattribute = MSPSQLGenerator.getSessionAttribute(servletName, paramMap);
				String persistValue = request.getParameter("persistAccountID");
				if (persistValue != null) {
					persistAccId = Boolean.valueOf(persistValue);
				}
				// The lookup order is request parameter, then AccountDisplay, then session. If the
				// parameter is absent, there is no display, and the session holds the text "null",
				// the result is "0".
				if (sattribute != null) {
					accountId = request.getParameter(sattribute);
					if (accountId == null) {
						Map paramsMap = MSPXMLConfig.getParamsMap(servletName, request);
						AccountDisplay acdisp = MSPXMLConfig.getAccountDisplay(servletName, paramsMap, request);
						if (acdisp != null) {
							accountId = acdisp.getAccountId().toString();
						}
					}
					if (accountId == null) {
						accountId = (String) request.getSession().getAttribute(sattribute);
					}
					if (accountId == null || "null".equals(accountId)) {
						accountId = "0";
					}
					// The id is stored in the session before the access check runs. A later denial
					// removes it again before forwarding.
					if (persistAccId) {
						logger.log(Level.FINE, "The setting attribute in seesion : " + sattribute);
						request.getSession().setAttribute(sattribute, accountId);
					}
					logger.log(Level.FINE, "The seesion attribute from generator: " + sattribute);
					
					
				}
			
				
				setThreadLocalMap(accountId, servletName, paramMap, request);
				Long userId = ServiceDeskUtil.getInstance().getUserId();
				String userType = ServiceDeskUtil.getInstance().getUserType();
				// Deny technicians without access to the account and requesters of another account
				boolean denyAccess;
				try {
					// A null user or account "0" is never denied. A Technician is denied only when
					// key "14" is not true, the servlet is not site-restricted, and the account is
					// not authorized. A Requester is denied when the id differs from their own
					// requester account. Any other user type passes.
					denyAccess = userId != null && !accountId.equals("0") &&
						( 
							(userType.equals("Technician") && !(MSPThreadLocal.get().get("14").equals(true)) && !MSPSQLGenerator.isSiteRestricted(servletName, paramMap) && !AccountUtil.getInstance().isUserAuthorizedForAccount(accountId))  || 
							(userType.equals("Requester") && !(Long.valueOf(accountId).equals(AccountUtil.getInstance().getRequesterAccount(userId)))) 
						);
				} catch (Exception ex) {
					logger.log(Level.INFO, "Unable to verify access of user {0} to account {1} : {2}", new Object[]{userId, accountId, ex});
					// Any failure during the check, such as a non-numeric accountId reaching
					// Long.valueOf, is treated as a denial.
					denyAccess = true;
				}
				if (denyAccess) {
					RequestDispatcher dispatch = req.getRequestDispatcher("/jsp/AuthError.jsp");
					logger.log(Level.INFO, "User {0} is not authorized for account {1}",new Object[]{userId,accountId});
					logger.log(Level.INFO, "userType : "+userType);
					try {
						// These lookups only feed FINE logs. Their failure is swallowed so that
						// the forward still takes place.
						logger.log(Level.FINE, "MSPThreadLocal.get() : {0}",MSPThreadLocal.get());
						logger.log(Level.FINE, "isSiteRestricted : {0}",MSPSQLGenerator.isSiteRestricted(servletName, paramMap));
						logger.log(Level.FINE, "isUserAuthorizedForAccount : {0}",AccountUtil.getInstance().isUserAuthorizedForAccount(accountId));
						logger.log(Level.FINE, "requesterAccount : {0}",AccountUtil.getInstance().getRequesterAccount(userId));
					} catch (Exception ex) {
						logger.log(Level.FINE, "Unable to log account access details : {0}", ex);
					}
					request.setAttribute("module", "AuthError");
					// The clearing has to happen here because the return below skips the finally
					// block around chain.doFilter.
					MSPThreadLocal.remove();
					MDHThreadLocal.removeUser();
					request.getSession().removeAttribute(sattribute);
					dispatch.forward(req,res);
					return;
				}
				
				// The session gets the resolved persistentAccountId, which includes the
				// account-manager substitution, so later requests start from it.
				if (persistAccId) {
					HttpSession session = request.getSession();
					if (sattribute != null && accountId != null) {
						session.setAttribute(sattribute, accountId);
					}
					session.setAttribute("persistentAccountId", persistentAccountId);
				}
			}
		}
		catch (Exception e) {
			// When the chosen account is "0", or there is no account or user, the failure is only
			// printed and the request continues to the chain with whatever thread-local state was
			// already set.
			e.printStackTrace();
			// A chosen account whose access could not be checked is refused as a denied one is
			if (accountId != null && !"0".equals(accountId) && MDHThreadLocal.getUserId() != null) {
				MSPThreadLocal.remove();
				MDHThreadLocal.removeUser();
				if (sattribute != null) {
					((HttpServletRequest) req).getSession().removeAttribute(sattribute);
				}
				req.setAttribute("module", "AuthError");
				req.getRequestDispatcher("/jsp/AuthError.jsp").forward(req, res);
				return;
			}
		}
		try {
			chain.doFilter(req, res);
		} finally {
			// Runs even when the chain throws, so a pooled thread does not carry this request's
			// user and account into the next request.
			MSPThreadLocal.remove();
			MDHThreadLocal.removeUser();
		}
	}

	public void destroy() {

	}

	/**
	 * Replaces any map already set on the thread. The map holds the request itself under "15", so
	 * it must be removed when the request ends, as doFilter does. viewAll is true for a container
	 * SDAdmin. Otherwise it becomes false if the user holds any of the four scope roles. For
	 * example, a technician with only ViewQueueReq gets false.
	 */
	public static void setThreadLocalMap(String accountId, String servletName, Map paramMap, HttpServletRequest req)
			throws Exception {
		HashMap map = new HashMap();
		map.put("16", ServiceDeskUtil.getInstance().getUserId()); // user id
		map.put("1", accountId); // account id
		map.put("10", servletName); // servlet name
		map.put("11", ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")); // is SDAdmin
		map.put("12", paramMap); // param map
		map.put("13", AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId())); // user accounts
		boolean viewAll = true;
		if(!req.isUserInRole("SDAdmin")) {
			String[] viewScope = {"ViewScopedReq","ViewQueueReq","ViewAssociatedAccountData","ViewAssociatedSiteData"};
			for (int i = 0; i < viewScope.length; i++) {
				// The non-short-circuit & queries every role, but the result is the same as with
				// &&.
				viewAll=viewAll & !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i],ServiceDeskUtil.getInstance().getUserId());
			}
		}
		map.put("14", viewAll); // view all
		map.put("15", req); // http request
		
		MSPThreadLocal.set(map);
	}

	/**
	 * The FilterConfig object is the filter's configuration object. Through
	 * this object, the filter can find its initialization parameter values and
	 * the ServletContext, The ServletContext contains a given Web application's
	 * run-time environment.
	 */
	private FilterConfig filterConfig = null;

}
