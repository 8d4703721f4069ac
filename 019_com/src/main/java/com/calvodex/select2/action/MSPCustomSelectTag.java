/*
 * Serves a Struts action that returns a select box's site list as JSON wrapped in a named callback
 * function. execute reads the search text, page number and persistentAccountId from the request.
 * getSitesForAccountsSearch then builds site id to name entries for the chosen account, or for all
 * of the user's accounts when the id is 0. constructJSONData turns these entries into id/text
 * objects. When listing all accounts without a search, the sorted site list is cached per user and
 * sliced into pages of 100.
 */
package com.calvodex.select2.action;

import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MSPCustomSelectTag extends CustomSelectTag {

	private static Logger logger = Logger.getLogger(MSPCustomSelectTag.class.getName());

	/**
	 * The callback must be a dotted chain of JavaScript identifiers. For example, "jQuery123.cb"
	 * passes, while "cb();x" or "a..b" fail and make getCallback throw.
	 */
	private static final Pattern CALLBACK_PATTERN = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm f, HttpServletRequest req, HttpServletResponse res) throws Exception {
		res.setContentType("application/json");
		res.setCharacterEncoding("UTF-8");
		PrintWriter out = res.getWriter();
		try {
			Map userSites = null;
			String searchText = req.getParameter("searchText");
			// page must be present and numeric; otherwise parsing throws and the outer catch sends
			// a 500 error.
			int page = Integer.parseInt(req.getParameter("page"));
			// A blank search is treated as no search, so the cached all-accounts list can be used.
			if (searchText != null && searchText.trim().equals("")) {
				searchText = null;
			}
			Long accountId = 0L;
			boolean appendAccount = false;
			// A missing or non-numeric persistentAccountId falls back to 0, which means all of the
			// user's accounts.
			try {
				accountId = new Long(req.getParameter("persistentAccountId"));
			} catch (Exception e) {
				accountId = 0L;
			}
			// Account names are prefixed to site names only when listing across all accounts.
			if (accountId.longValue() == 0L || accountId.longValue() == 0L) {
				appendAccount = true;
			}
			userSites = getSitesForAccountsSearch(new Long[] { accountId }, ServiceDeskUtil.getInstance().getUserId(), appendAccount, searchText,page);
			out.print(constructJSONData(req, userSites));
		} catch (Exception e) {
			// After sendError the writer is still closed and null is returned, so Struts does not
			// forward anywhere.
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			e.printStackTrace();
		}
		out.close();
		return null;
	}

	private String constructJSONData(HttpServletRequest req, Map userSites) throws Exception {

		SDResourceBundle bnd = new SDResourceBundle(req);
		List allsites = new ArrayList(userSites.size());
		JSONObject json = null;
		String id = "id";
		String text = "text";
		String singleQuote = "'";
		String htmlCodeForQuot = "&quot;";

		Map site = null;

		String searchText = req.getParameter("searchText");
		int page = Integer.parseInt(req.getParameter("page"));
		// The "All sites" entry with id -1 is offered only when not searching. In the all-accounts
		// case it appears only on page 1, so later pages do not repeat it, and noallsiteoption=no
		// suppresses it entirely.
		if (searchText == null || searchText.trim().equals("")) {

			Long accountId = 0L;
			try {
				accountId = new Long(req.getParameter("persistentAccountId"));
			} catch (Exception e) {
				accountId = 0L;
			}
			boolean putAllSite = (accountId.longValue() == 0L && page > 1) ? false : true;
			boolean includeAllSite = !"no".equals(req.getParameter("noallsiteoption"));
			if (putAllSite && includeAllSite) {

				json = new JSONObject();

				json.put(id, "-1");
				json.put(text, bnd.getString("sdp.reports.globalview.allsites"));

				allsites.add(json);
			}
		}

		Long siteId = null;
		Iterator it = userSites.keySet().iterator();
		while (it.hasNext()) {
			siteId = (Long) it.next();

			json = new JSONObject();
			json.put(id, siteId);
			json.put(text, userSites.get(siteId).toString());

			allsites.add(json);
		}

		// The list's toString gives "[a, b]". Stripping those brackets and wrapping again yields
		// output such as cb([{"id":"-1",...}, {...}]).
		return getCallback(req) + "([" + allsites.toString().substring(1, allsites.toString().length() - 1) + "])";
	}

	private String getCallback(HttpServletRequest req) throws Exception {
		String callback = String.valueOf(req.getParameter("callback"));
		if (!CALLBACK_PATTERN.matcher(callback).matches()) {
			throw new Exception("Invalid callback");
		}
		return callback;
	}

	/**
	 * Returns a site id to name map; an empty account array gives an empty map.
	 */
	public Map getSitesForAccountsSearch(Long accountId[], Long userId, boolean appendAccountName, String searchText,int page) throws Exception {
		int referConfigId = 0;
		if (accountId.length == 0) {
			return new HashMap();
		}
		List siteList = null;
		Map map2return = new LinkedHashMap();
		// The cache is keyed by the session user's id and used only for the unfiltered
		// all-accounts case.
		if (accountId[0].longValue() == 0 && searchText==null) {
			siteList = (ArrayList) MSPCacheUtil.getFromCache("SortedSitesMap_0_"+ServiceDeskUtil.getInstance().getUserId());
		}
		HashMap sitesMap = new HashMap();
		if (siteList == null) {
			HashMap accountSiteMap = AccountUtil.getInstance().getAccountSiteMap(accountId, userId, referConfigId);
			Map allSitesMap = getAllSites();
			Map allAccountsMap = null;
			if (appendAccountName) {
				allAccountsMap = AccountUtil.getInstance().getAllAccounts();
			}

			ArrayList sitesList = null;
			Iterator sitesIter = null;
			Long siteId = null;
			String siteName = null;
			String accountName = null;
			ArrayList accountsList = null;

			// Account 0 expands to every account of the user; otherwise only the given account is
			// scanned.
			if (accountId[0].longValue() == 0) {
				accountsList = AccountUtil.getInstance().getUserAccounts(userId);
			} else {
				accountsList = new ArrayList(Arrays.asList(accountId));
			}

			for (int i = 0; i < accountsList.size(); i++) {

				if (appendAccountName) {
					accountName = (String) allAccountsMap.get(accountsList.get(i));
				}
				sitesList = (ArrayList) accountSiteMap.get(accountsList.get(i));

				if (sitesList != null) {

					sitesIter = sitesList.iterator();
					while (sitesIter.hasNext()) {

						siteId = (Long) sitesIter.next();
						siteName = (String) allSitesMap.get(siteId);

						if (appendAccountName) {
							siteName = accountName + ", " + siteName;
						}

						// Case-insensitive substring match on the display name. For example, "lon"
						// matches "Acme, London" when account names are prefixed.
						if(searchText != null && siteName.toLowerCase().indexOf(searchText.toLowerCase())<0){
							continue;
						}
						sitesMap.put(siteId, siteName);
					}
				}
			}

			 siteList=sortByValueAsList(sitesMap,true);

			 // Only the unfiltered all-accounts list is cached, registered with the four tables
			 // listed.
			 if (accountId[0].longValue() == 0 && searchText==null) {
				 ArrayList tableNames=new ArrayList();
				 tableNames.add("AccountSiteMapping");
				 tableNames.add("AccountDefinition");
				 tableNames.add("SDOrganization");
				 tableNames.add("UserSiteMapping");

                 MSPCacheUtil.addToCache("SortedSitesMap_0_" +ServiceDeskUtil.getInstance().getUserId(),siteList,tableNames);
			 }

		}

		 // All-accounts results are paged 100 per page, so page 2 takes indices 100 through 199. A
		 // specific account returns all its matches sorted by name through AccountUtil, with no
		 // paging.
		 if(accountId[0].longValue() == 0){
			 map2return = getSubMap(siteList,(page-1)*100,(page*100)-1);
		 }else{
			 map2return = AccountUtil.getInstance().sortByValue(sitesMap,true);
		 }

		return map2return;
	}


	  /**
	   * Builds a TreeMap keyed by site name so entries come out in name order, case-insensitively
	   * through AlphabeticSortImpl when ignoreCase is set. Two sites with the same display name
	   * collapse into one, keeping the later id.
	   */
	  private List sortByValueAsList(Map keyValueMap, boolean ignoreCase) {

	      TreeMap sortedMap = null;
		  if (ignoreCase) {

	           sortedMap = new TreeMap(new AlphabeticSortImpl());
	      }else{
	           sortedMap = new TreeMap();
	        }

	      Iterator keyIter = keyValueMap.keySet().iterator();

	      Iterator valuesIter = keyValueMap.values().iterator();
	      Long key = null;
	      String value = null;

	      while(keyIter.hasNext()&&valuesIter.hasNext())
	      {
	         key = (Long)keyIter.next();
	         value = (String)valuesIter.next();
	         sortedMap.put(value,key);
	      }

	      ArrayList siteList= new ArrayList();
	      keyIter = sortedMap.keySet().iterator();
	      valuesIter = sortedMap.values().iterator();
	      String strKey=null;
	      Long    lValue=null;

	      while(keyIter.hasNext()&&valuesIter.hasNext())
	      {
	          strKey = (String)keyIter.next();
	          lValue = (Long)valuesIter.next();
	          Site site=new Site(strKey,lValue);
	          siteList.add(site);
	      }

	      return siteList;

	  }

      /**
       * from and to are inclusive, and -1/-1 means the whole list. Example: with 250 sites, page 3
       * gives from 200 and to 299, clamped to 249, so 50 entries. A from past the end yields an
       * empty map.
       */
      private Map getSubMap(List siteList,int from,int to){
          LinkedHashMap lm=new LinkedHashMap();
          int count=0;
          if(from==-1&&to==-1){
        	  from=0;
        	  to=siteList.size();
          }
          // clamp the last index to the end of the list
          if(to>= siteList.size()){
        	  to=(siteList.size()-1);
          }
          for(;from<=to;from++){
              Site site=(Site)siteList.get(from);
              lm.put(site.getSiteId(),site.getSiteName());
              count++;
          }
          return lm;
      }



	/**
	 * Clears the thread-local MSP resources while loading all sites, then restores the previous
	 * value in finally, even if the load throws.
	 */
	private Map getAllSites() throws Exception {

		HashMap resources = MSPThreadLocal.get();
		try
		{
			MSPThreadLocal.set(null);
			Map sitesMap = ServiceDeskUtil.getInstance().getAllSite();
			return sitesMap;
		}
		finally{
	          MSPThreadLocal.set(resources);
	       }
	}



	/**
	 * One sorted entry, holding a site's display name and its id.
	 */
	private class Site{
		String       siteName=null;
	    long         siteId=0L;

	    public Site(String siteName,long siteId){

	    this.siteName=siteName;
	    this.siteId=siteId;

	    }
       public long getSiteId() {
           return siteId;
       }
       public String getSiteName() {
           return siteName;
       }
	}

}
