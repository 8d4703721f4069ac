package com.adventnet.servicedesk.servlet.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The login page's domain look-ups: the domains a login name is known in, and the public
 * domains. Each answer is the domain names joined by "|", or null when there is none.
 */
public class AjaxUtil
{
	/** How AaaLogin names the local (non-domain) authentication. */
	private static final String LOCAL_DOMAIN = "-";

	private static AjaxUtil ajaxUtil = null;

	public static synchronized AjaxUtil getInstance()
	{
		if(ajaxUtil == null)
		{
			ajaxUtil = new AjaxUtil();
		}
		return ajaxUtil;
	}

	/** The domains (not the local authentication) that have a login named loginName. */
	public String searchDomain(String loginName) throws Exception
	{
		return join(loginDomains(loginName, false));
	}

	/** As searchDomain, with "-" when loginName also has a local login. */
	public String searchLocalAuthDomain(String loginName) throws Exception
	{
		return join(loginDomains(loginName, true));
	}

	/** Every domain marked public (DomainInfo ISPUBLIC). */
	public String showAllPublicDomains() throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("DomainInfo"));
		sq.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINID"));
		sq.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINNAME"));
		sq.setCriteria(new Criteria(Column.getColumn("DomainInfo", "ISPUBLIC"), Boolean.TRUE, QueryConstants.EQUAL));
		sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
		Set names = new LinkedHashSet();
		for(Iterator it = DataAccess.get(sq).getRows("DomainInfo"); it.hasNext();)
		{
			names.add(((Row)it.next()).get("DOMAINNAME"));
		}
		return join(names);
	}

	private Set loginDomains(String loginName, boolean withLocal) throws Exception
	{
		Set names = new LinkedHashSet();
		if(loginName == null || loginName.trim().length() == 0)
		{
			return names;
		}
		DataObject logins = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName.trim(), QueryConstants.EQUAL, false));
		for(Iterator it = logins.getRows("AaaLogin"); it.hasNext();)
		{
			Object domain = ((Row)it.next()).get("DOMAINNAME");
			String name = domain == null ? LOCAL_DOMAIN : domain.toString();
			if(withLocal || !LOCAL_DOMAIN.equals(name))
			{
				names.add(name);
			}
		}
		return names;
	}

	private String join(Set names)
	{
		if(names.isEmpty())
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(Iterator it = names.iterator(); it.hasNext();)
		{
			if(sb.length() > 0)
			{
				sb.append('|');
			}
			sb.append(it.next());
		}
		return sb.toString();
	}
}
