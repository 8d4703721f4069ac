package com.adventnet.servicedesk.home.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.query.util.HdAdminSelectQueryUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The announcements of a home page as a list view's table model (the facilities' HomePageAction
 * asks for "announcehome"; the MSP edition's subclass narrows the query to the account's): the
 * announcements showing now, that is whose DATE_FROM and DATE_TO (either may be empty) hold the
 * present time, the latest first.
 */
public class AnnounceUtilSelectQuery
{
	private static Logger logger = Logger.getLogger(AnnounceUtilSelectQuery.class.getName());
	private static AnnounceUtilSelectQuery instance;

	public static synchronized AnnounceUtilSelectQuery getInstance()
	{
		if(instance == null)
		{
			instance = new AnnounceUtilSelectQuery();
		}
		return instance;
	}

	/** The announcements' query of the list named task; type is the callers' kind of list (2: a home page's). */
	public SelectQuery getCVSelectQuery(String task, String type, HttpServletRequest request) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Announcement"));
		for(String column : new String[] { "ANNOUNCEID", "TITLE", "MESSAGE", "ISPUBLIC", "CREATEDDATE", "DATE_FROM", "DATE_TO" })
		{
			sq.addSelectColumn(Column.getColumn("Announcement", column));
		}
		Long now = Long.valueOf(System.currentTimeMillis());
		Criteria from = new Criteria(Column.getColumn("Announcement", "DATE_FROM"), null, QueryConstants.EQUAL)
				.or(new Criteria(Column.getColumn("Announcement", "DATE_FROM"), now, QueryConstants.LESS_EQUAL));
		Criteria to = new Criteria(Column.getColumn("Announcement", "DATE_TO"), null, QueryConstants.EQUAL)
				.or(new Criteria(Column.getColumn("Announcement", "DATE_TO"), now, QueryConstants.GREATER_EQUAL));
		sq.setCriteria(from.and(to));
		sq.addSortColumn(new SortColumn(Column.getColumn("Announcement", "CREATEDDATE"), false));
		return sq;
	}

	/** Puts the table model of the list named task in the request as task + "Model" (announcehomeModel). */
	public void setCVToRequest(String task, String type, HttpServletRequest request) throws Exception
	{
		SelectQuery sq = getCVSelectQuery(task, type, request);
		logger.log(Level.FINE, "setCVToRequest {0}: {1}", new Object[] { task, sq });
		CVTableModel model = HdAdminSelectQueryUtil.getInstance().getCVModel(sq);
		request.setAttribute(task + "Model", model);
	}
}
