/*
 * Builds the table query behind a purchase order list view, picking which orders to show from the
 * request, the view's saved state or the user's saved preference. fetchAndCacheSelectQuery settles
 * on either a search keyword or a named status, then asks getDisplayModel for a paged query over
 * PurchaseOrder joined to requester, vendor, status, category and component tables.
 * getDisplayModel turns each known status name into a filter on the status column, the owner or
 * the required-by date. The date-based filters draw the set of still-open statuses from
 * getCriteria. View state parameters and the poListView preference carry the choice from one
 * request to the next.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PurchaseOrderListViewController extends TableRetrieverAction {
	private static Logger logger = Logger.getLogger(PurchaseOrderListViewController.class.getName());

	/**
	 * Called with the view context of a request; returns the query the table is filled from. An
	 * origin page value, when one is found, is used as a search keyword instead of a status.
	 */
	public SelectQuery fetchAndCacheSelectQuery(final ViewContext viewCtx) throws Exception {
		ServiceDeskUtil.getInstance().getUserId();
		// A request attribute wins over the saved state value, which is used only when the request
		// names no status. Whatever is found is saved back into state, so the search survives later
		// requests on the same view, such as paging. A requested status clears the saved search.
		String originPage = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		final boolean statusRequested = viewCtx.getRequest().getAttribute("status") != null
				|| viewCtx.getRequest().getParameter("status") != null;
		if (originPage == null && !statusRequested) {
			originPage = (String) viewCtx.getStateParameter("forwardedFrom");
		}
        if (originPage != null || statusRequested) {
            viewCtx.setStateParameter("forwardedFrom", originPage);
        }
        logger.log(Level.FINE, "forwarded from : {0}", originPage);
		// dataFor holds the status key, and criteria stays null unless a keyword search is built
		// below.
		String dataFor = null;
        Criteria criteria = null;
        // With no keyword, the status comes from the request attribute, then the request
        // parameter, then the value saved in state. The result, even null, is saved back to state.
        if (originPage == null) {
            dataFor = (String) viewCtx.getRequest().getAttribute("status");
            logger.log(Level.FINE, "DataFor as attrib : {0}", dataFor);
            if (dataFor == null) {
                dataFor = viewCtx.getRequest().getParameter("status");
                logger.log(Level.FINE, "DataFor as param : {0}", dataFor);
                if (dataFor == null) {
                    dataFor = (String) viewCtx.getStateParameter("status");
                }
                logger.log(Level.FINE, "DataFor as state : {0}", dataFor);
            }
            viewCtx.setStateParameter("status", dataFor);
        } else {
        	System.out.println("Yes coming else side!!!");
        	// Keyword search: the term is wrapped in asterisks for a LIKE match on five columns
        	// joined with OR. These are requester first name, vendor name, component name, custom
        	// PO id and PO name, so a match in any one of them selects the row.
        	dataFor = "SearchedPOs";
        	final String keyword = "*" + originPage + "*";            
            Criteria c1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);
			criteria = c1;

            c1 = new Criteria(Column.getColumn("AaaOrganization", "NAME"), keyword, QueryConstants.LIKE, false);
            criteria = criteria.or(c1);

            c1 = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), keyword, QueryConstants.LIKE, false);
            criteria = criteria.or(c1);

            c1 = new Criteria(Column.getColumn("PurchaseOrder", "POCUSTOMID"), keyword, QueryConstants.LIKE, false);
            criteria = criteria.or(c1);
            
            c1 = new Criteria(Column.getColumn("PurchaseOrder", "PONAME"), keyword, QueryConstants.LIKE, false);
            criteria = criteria.or(c1);
        }
        
		String status = dataFor;

        final long uid = ServiceDeskUtil.getInstance().getAccountId();
		System.out.println("STATUS = " + status);
		// With no status from the request, state or a search, the current account's saved
		// poListView preference is used. "All POs" is used when none is saved.
		if (status == null) {
			status = UserPersonalizationAPI.getUserPreference("poListView", uid);
			if (status == null) {
				status = "All POs";
			}
		}
        // The chosen status, other than "SearchedPOs", becomes the user's saved preference. A later
        // visit without a status opens that same list.
        if (!"SearchedPOs".equals(status)) {
            UserPersonalizationAPI.setUserPreference("poListView", uid, status);
        }

		final SelectQuery sq = this.getDisplayModel(status);
		// "SearchedPOs" matches no branch in getDisplayModel, so the display query has no criteria
		// of its own and the keyword criteria set here become the whole filter. For every other
		// status, criteria is still null here and the status filter stays.
		if (criteria != null) {
			sq.setCriteria(criteria);
		}
		return sq;
	}

	/**
	 * Maps a status key to criteria and builds the paged, sorted query for it. A null key returns
	 * null. A key no branch knows, such as "All POs" or "SearchedPOs", leaves criteria null, so
	 * every purchase order is listed.
	 */
	public SelectQuery getDisplayModel(final String status) throws Exception {
		final POUtil poutil = new POUtil();
		final Long userID = ServiceDeskUtil.getInstance().getUserId();
		
		System.out.println("========================================================");
        System.out.println("STATUS = " + status);
        System.out.println("========================================================");
		
		Criteria criteria = null;
		if (status == null) {
			return null;
		}
		// Most branches look up one status id by its display name through POUtil and match that id
		// on PurchaseOrder.STATUSID.
		if (status.equals("POPendingApproval")) {
			final Long statusID = poutil.getPOStatusId("Pending Approval");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if ("Active POs".equals(status)) {
            final Long canceledStatusID = poutil.getPOStatusId("Canceled");
            final Long closedStatusID = poutil.getPOStatusId("Closed");

            final Long statusIds[] = {canceledStatusID, closedStatusID};
            criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), statusIds, QueryConstants.NOT_IN);
        } else if ("My Active POs".equals(status)) {
			final Long canceledStatusID = poutil.getPOStatusId("Canceled");
			final Long closedStatusID = poutil.getPOStatusId("Closed");

			final Long statusIds[] = {canceledStatusID, closedStatusID};
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), statusIds, QueryConstants.NOT_IN);
			criteria = criteria.and(new Criteria(Column.getColumn("PurchaseOrder", "OWNERID"), userID, QueryConstants.EQUAL));
		} else if ("Open POs".equals(status)) {
        	final Long statusID = poutil.getPOStatusId("Open");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), statusID, QueryConstants.EQUAL);
        } else if (status.equals("ApprovedPOPendingPurchase")) {
			final Long statusID = poutil.getPOStatusId("Approved");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("RejectedPOs")) {
			final Long statusID = poutil.getPOStatusId("Rejected");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("CanceledPOs")) {
			final Long statusID = poutil.getPOStatusId("Canceled");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("PartiallyReceivedPOs")) {
			final Long statusID = poutil.getPOStatusId("Partially Received");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("ClosedPOs")) {
			final Long statusID = poutil.getPOStatusId("Closed");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("OrderedPOs")) {
			final Long statusID = poutil.getPOStatusId("Ordered");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("ReceivedPOs")) {
			final Long statusID = poutil.getPOStatusId("Items Received");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("PaymentDonePOs")) {
			final Long statusID = poutil.getPOStatusId("Payment Done");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("InvoiceReceivedPOs")) {
			final Long statusID = poutil.getPOStatusId("Invoice Received");
			criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusID, QueryConstants.EQUAL);
		} else if (status.equals("OverduePOs")) {
			// Overdue means one of the open statuses from getCriteria together with a required-by
			// time before the current time in milliseconds.
			criteria = this.getCriteria();
			final Criteria criteria2 = new Criteria(Column.getColumn("PurchaseOrder", "DATEREQUIRED"),
					(Object) new Long(System.currentTimeMillis()), QueryConstants.LESS_THAN);
			criteria = criteria.and(criteria2);
		} else if (status.equals("PODueFor7days")) {
			// Field 5 is Calendar.DATE. A default Calendar is lenient, so a day past month end
			// rolls over: 28 January plus 7 is day 35, read as 4 February. The window runs from
			// now, inclusive, to the same clock time seven days on, exclusive.
			final Calendar cal = Calendar.getInstance();
			cal.set(5, cal.get(5) + 7);
			final long time = cal.getTimeInMillis();
			final Long timeNow = System.currentTimeMillis();
			criteria = this.getCriteria();
			Criteria criteria2 = new Criteria(Column.getColumn("PurchaseOrder", "DATEREQUIRED"), (Object) new Long(time),
					QueryConstants.LESS_THAN);
			criteria2 = criteria2.and(new Criteria(Column.getColumn("PurchaseOrder", "DATEREQUIRED"), (Object) timeNow, QueryConstants.GREATER_EQUAL));
			criteria = criteria.and(criteria2);
		} else if (status.equals("PODueFor30days")) {
			// Same window as the seven-day case, thirty days wide.
			final Calendar cal = Calendar.getInstance();
			cal.set(5, cal.get(5) + 30);
			final long day = cal.getTimeInMillis();
			final Long timeNow = System.currentTimeMillis();
			criteria = this.getCriteria();
			Criteria criteria2 = new Criteria(Column.getColumn("PurchaseOrder", "DATEREQUIRED"), (Object) new Long(day),
					QueryConstants.LESS_THAN);
			criteria2 = criteria2.and(new Criteria(Column.getColumn("PurchaseOrder", "DATEREQUIRED"), (Object) timeNow, QueryConstants.GREATER_EQUAL));
			criteria = criteria.and(criteria2);
		}
		final Table tb = Table.getTable("PurchaseOrder");
		final SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		// This range fetches 25 rows, starting at the first.
		final Range range = new Range(1, 25);
		sqImpl.setRange(range);
		final String[] baseTableColumns1 = { "REQUESTERID" };
		final String[] referencedTableColumns1 = { "USERID" };
		// Every join here is a left join, so orders with no requester, vendor, status, category or
		// custom field row still appear, with nulls in those columns.
		final Join join_sla1_aaauser1 = new Join("PurchaseOrder", "SDUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_aaauser1);
		final String[] baseTableColumns2 = { "USERID" };
		final String[] referencedTableColumns2 = { "USER_ID" };
		final Join join_sla2_aaauser2 = new Join("SDUser", "AaaUser", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla2_aaauser2);
		final String[] baseTableColumns3 = { "VENDORID" };
		final String[] referencedTableColumns3 = { "ORG_ID" };
		final Join join_sla1_pri3 = new Join("PurchaseOrder", "AaaOrganization", baseTableColumns3, referencedTableColumns3,
				Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri3);
		final String[] baseTableColumns7 = { "STATUSID" };
		final String[] referencedTableColumns7 = { "STATUSID" };
		final Join join_sla1_aaauser7 = new Join("PurchaseOrder", "POStatus", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_aaauser7);
		final String[] baseTableColumns8 = { "CATEGORYID" };
		final String[] referencedTableColumns8 = { "CATEGORYID" };
		final Join join_sla1_aaauser8 = new Join("PurchaseOrder", "PurchaseCategory", baseTableColumns8,
				referencedTableColumns8, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_aaauser8);
		final String[] baseColumns9 = { "PURCHASEORDERID" };
		final String[] referColumns9 = { "PURCHASEORDERID" };
		final Join join9 = new Join("PurchaseOrder", "PurchaseOrder_Fields", baseColumns9, referColumns9, Join.LEFT_JOIN);
		sqImpl.addJoin(join9);
		// The id column is marked distinct and named PurchaseOrderID. The other columns get
		// display aliases such as "Required By", and those are the names the table sees.
		final Column cc = Column.getColumn("PurchaseOrder", "PURCHASEORDERID").distinct();
		cc.setColumnName("PurchaseOrderID");
		cc.setColumnAlias("PurchaseOrderID");
		sqImpl.addSelectColumn(cc);
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "POCUSTOMID", "PO"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Requester"));
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "DATEORDERED", "Date Ordered"));
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "DATEREQUIRED", "Required By"));
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "DATERECEIVED", "DateReceived"));
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "PONAME", "PO Name"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "Vendor Name"));
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder", "TOTALPRICE", "Total Price"));
		sqImpl.addSelectColumn(Column.getColumn("POStatus", "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn("POStatus", "STATUSNAME", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("PurchaseOrder_Fields", "*"));
		// Rows are ordered by the date the order was placed.
		final SortColumn sc = new SortColumn(Column.getColumn("PurchaseOrder", "DATEORDERED"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.setCriteria(criteria);
		// The search criteria in fetchAndCacheSelectQuery refer to AaaUser, AaaOrganization and
		// ComponentDefinition. These joins, and the ones above, must stay in the query for those
		// columns to resolve.
		final String[] baseTableColumns4 = { "PURCHASEORDERID" };
		final String[] referencedTableColumns4 = { "PURCHASEORDERID" };
		// An order with several PurchaseOrderExt rows meets this join once per row, and each
		// component joined through it can multiply rows again. The distinct id column above is set
		// against that.
		final Join join_sla1_pri4 = new Join("PurchaseOrder", "PurchaseOrderExt", baseTableColumns4,
				referencedTableColumns4, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri4);
		final String[] baseTableColumns5 = { "COMPONENTID" };
		final String[] referencedTableColumns5 = { "COMPONENTID" };
		final Join join_sla1_pri5 = new Join("PurchaseOrderExt", "ComponentDefinition", baseTableColumns5,
				referencedTableColumns5, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri5);
		final String[] baseTableColumns6 = { "COMPONENTID" };
		final String[] referencedTableColumns6 = { "COMPONENTID" };
		final Join join_sla1_pri6 = new Join("ComponentDefinition", "ComponentVendor", baseTableColumns6,
				referencedTableColumns6, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri6);
		if (criteria != null) {
			sqImpl.setCriteria(criteria);
		}
		// The query returned is the one getModifiedQuery gives back, not sqImpl itself.
		final SelectQuery qry = (SelectQuery) RelationalAPI.getInstance()
				.getModifiedQuery((SelectQuery) sqImpl);
		RelationalAPI.getInstance().getSelectSQL(qry);
		return qry;
	}

	/**
	 * Reads the POStatus rows named Pending Approval, Approved, Ordered or Partially Received and
	 * ORs one PurchaseOrder.STATUSID match for each row found. Each call makes its own lookup. If
	 * none of those names exists, no row is read and the result is null.
	 */
	private Criteria getCriteria() throws Exception {
		Criteria criteria = null;
		Criteria c1 = new Criteria(Column.getColumn("POStatus", "STATUSNAME"), (Object) "Pending Approval", QueryConstants.EQUAL);
		c1 = c1.or(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), (Object) "Approved", QueryConstants.EQUAL));
		c1 = c1.or(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), (Object) "Ordered", QueryConstants.EQUAL));
		c1 = c1.or(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), (Object) "Partially Received", QueryConstants.EQUAL));
		final DataObject dO = DataAccessUtil.getInstance().get("POStatus", c1);
		logger.log(Level.FINE, "dooooooooo " + dO);
		final Iterator it = dO.getRows("POStatus");
		while (it.hasNext()) {
			final Row row = (Row) it.next();
			final Long statusId = (Long) row.get("STATUSID");
			if (criteria == null) {
				criteria = new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusId, QueryConstants.EQUAL);
			} else {
				criteria = criteria.or(new Criteria(Column.getColumn("PurchaseOrder", "STATUSID"), (Object) statusId, QueryConstants.EQUAL));
			}
		}
		logger.log(Level.FINE, "criteriassssssssss " + criteria);
		return criteria;
	}

	/**
	 * Titles the view with the product name, whatever list is shown.
	 */
	@Override
	public String getTitle(final ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}
}
