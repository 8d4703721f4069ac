/*
 * Records and answers asset loans: a loan row in Loan with one LoanResources row per lent asset,
 * read and written through DataAccess. Lending (addLoan, handleLoanChange), extending (extendLoan,
 * extendAssetsLoan) and returning (returnLoanedAssets) each change the loaned-asset rows first,
 * then bring the loan in step through checkAndExtendLoan or checkAndCloseLoan, then mail through
 * AssetNotificationUtil. The list calls turn a v3 search object into a Criteria with toCriteria,
 * load every matching row, sort and cut one page in memory with page, and build the JSON with the
 * getLoanJSON and getLoanedAssetJSON helpers. The one instance keeps no state of its own; every
 * call reads the tables again.
 */
package com.calvodex.servicedesk.asset.loan.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.utils.RowsUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asset loans. A loan (table Loan) lends one or more assets (LoanResources, one row a loaned
 * asset) to a user from a start time to an end time; the loan's EXTENDEDTO is the latest end of
 * its assets still out. A loan is "On Loan" until every asset is returned, then "Closed".
 * Loans and loaned assets are answered as the v3 API shows them (asset_loan, loaned_asset).
 * Custom loan numbers come from LoanConfigValue; mails sent about a loan are kept in
 * LoanNotificationHistory; ResourceLoanFrequency counts the loans and loaned days of each asset.
 */
public class AssetLoanUtil {

	/**
	 * The two status values below are the only ones this code writes to Loan.STATUS; a loan counts
	 * as active only while STATUS equals ON_LOAN exactly.
	 */
	private static final Logger LOGGER = Logger.getLogger(AssetLoanUtil.class.getName());
	public static final String ON_LOAN = "On Loan";
	public static final String CLOSED = "Closed";
	/**
	 * Made lazily by getInstance; the class has no fields per instance, so the single object only
	 * gives callers a shared handle.
	 */
	private static AssetLoanUtil instance = null;

	/** search field -> {column, type} of the loan list */
	private static final Map<String, String[]> LOAN_FIELDS = new HashMap<String, String[]>();
	/** search field -> {column, type} of the loaned-asset list */
	private static final Map<String, String[]> LOANED_ASSET_FIELDS = new HashMap<String, String[]>();
	static {
		// Each entry is {search field, column, type}; the type tells typed how to convert search
		// values. Dotted names such as loaned_to.id map to the same column as the plain name, so
		// both forms a client may send are accepted.
		String[][] loan = { { "id", "LOANID", "long" }, { "custom_id", "CUSTOMLOANID", "long" }, { "status", "STATUS", "string" },
				{ "is_escalated", "ISESCALATED", "boolean" }, { "start_time", "STARTTIME", "long" }, { "end_time", "ENDTIME", "long" },
				{ "extended_to", "EXTENDEDTO", "long" }, { "returned_on", "RETURNEDON", "long" }, { "loaned_to", "USERID", "long" },
				{ "loaned_to.id", "USERID", "long" }, { "department", "DEPARTMENTID", "long" }, { "site", "SITEID", "long" },
				{ "created_by", "CREATEDBY", "long" }, { "comments", "COMMENTS", "string" } };
		// Keyed by the search field; the same map also serves page, where sort_field is looked up
		// in it.
		for (String[] f : loan) {
			LOAN_FIELDS.put(f[0], new String[] { f[1], f[2] });
		}
		// The loaned-asset fields; id here means LOANRESOURCEID, the loaned-asset row, not the
		// asset, which is asset or asset.id.
		String[][] loanedAsset = { { "id", "LOANRESOURCEID", "long" }, { "asset", "RESOURCEID", "long" }, { "asset.id", "RESOURCEID", "long" },
				{ "asset_loan", "LOANID", "long" }, { "asset_loan.id", "LOANID", "long" }, { "start_time", "STARTTIME", "long" },
				{ "end_time", "ENDTIME", "long" }, { "is_returned", "ISRETURNED", "boolean" }, { "is_escalated", "ISESCALATED", "boolean" },
				{ "returned_on", "RETURNEDON", "long" }, { "returned_by", "RETURNEDBY", "long" }, { "comments", "COMMENTS", "string" } };
		for (String[] f : loanedAsset) {
			LOANED_ASSET_FIELDS.put(f[0], new String[] { f[1], f[2] });
		}
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized AssetLoanUtil getInstance() {
		if (instance == null) {
			instance = new AssetLoanUtil();
		}
		return instance;
	}

	/** The loan the asset is on now (its loaned asset not returned, the loan On Loan), or null. */
	public Long getActiveLoanId(Long resourceId) throws Exception {
		// A null asset has no loan; without this the criteria below would be built on a null
		// value.
		if (resourceId == null) {
			return null;
		}
		// Every loaned-asset row of this asset not yet returned; more than one can exist, for
		// instance a row left unreturned on a loan already Closed.
		Criteria criteria = new Criteria(Column.getColumn("LoanResources", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("LoanResources", "ISRETURNED"), Boolean.FALSE, QueryConstants.EQUAL));
		// Returns the first such row whose loan is still On Loan, so rows of closed or missing
		// loans are skipped rather than reported.
		for (Iterator it = DataAccess.get("LoanResources", criteria).getRows("LoanResources"); it.hasNext();) {
			Long loanId = (Long) ((Row) it.next()).get("LOANID");
			Row loan = getLoanRow(loanId);
			if (loan != null && ON_LOAN.equals(loan.get("STATUS"))) {
				return loanId;
			}
		}
		return null;
	}

	/**
	 * Records a new loan of the assets to the user from startTime to endTime (the assets are
	 * already given to the user) and mails the user about it. Returns the loan's id.
	 */
	public Long addLoan(JSONArray assetIds, Long resourceStateId, Long startTime, Long endTime, Long userId, String comments) throws Exception {
		// Both checks run before anything is written, so bad input leaves no partial loan.
		if (assetIds == null || assetIds.length() == 0 || userId == null) {
			throw new IllegalArgumentException("A loan needs assets and a user");
		}
		// Only checked when both ends are given; equal start and end pass.
		if (startTime != null && endTime != null && endTime < startTime) {
			throw new IllegalArgumentException("The loan ends before it starts");
		}
		// The site is taken from the first asset's location only; the other assets' sites are not
		// consulted.
		Long firstAsset = assetIds.getLong(0);
		DataObject loc = DataAccess.get("ResourceLocation", new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), firstAsset, QueryConstants.EQUAL));
		// No ResourceLocation row for that asset leaves the loan without a site.
		Long siteId = loc.containsTable("ResourceLocation") ? (Long) loc.getFirstValue("ResourceLocation", "SITEID") : null;
		Long deptId = UserAdminUtil.getInstance().getUserDepartment(userId);
		// These two department values are stored as no department rather than as an id.
		if (deptId != null && (deptId == 0L || deptId == -1L)) {
			deptId = null;
		}
		// The loan and all its loaned-asset rows go into one data object and are written by the
		// single add further down.
		DataObject dobj = DataAccess.constructDataObject();
		Row loan = new Row("Loan");
		loan.set("CUSTOMLOANID", nextCustomLoanId());
		loan.set("USERID", userId);
		loan.set("DEPARTMENTID", deptId);
		loan.set("SITEID", siteId);
		loan.set("STARTTIME", startTime);
		loan.set("ENDTIME", endTime);
		// A new loan's EXTENDEDTO starts equal to its end; checkAndExtendLoan and extendLoan move
		// it later.
		loan.set("EXTENDEDTO", endTime);
		loan.set("STATUS", ON_LOAN);
		loan.set("ISESCALATED", Boolean.FALSE);
		loan.set("COMMENTS", comments);
		// With no logged-in user in the API context the borrower is recorded as creator.
		loan.set("CREATEDBY", APIContext.getLoggedInUserId() != null ? APIContext.getLoggedInUserId() : userId);
		loan.set("CREATEDTIME", System.currentTimeMillis());
		dobj.addRow(loan);
		for (int i = 0; i < assetIds.length(); i++) {
			Row loanedAsset = new Row("LoanResources");
			// Each loaned-asset row copies whatever the loan row holds in LOANID, which ties it to
			// the loan within the same add.
			loanedAsset.set("LOANID", loan.get("LOANID"));
			loanedAsset.set("RESOURCEID", assetIds.getLong(i));
			loanedAsset.set("STARTTIME", startTime);
			loanedAsset.set("ENDTIME", endTime);
			loanedAsset.set("ISRETURNED", Boolean.FALSE);
			loanedAsset.set("ISESCALATED", Boolean.FALSE);
			dobj.addRow(loanedAsset);
		}
		// Writes the loan and all its loaned assets together.
		DataAccess.add(dobj);
		// The loan's id is read from the loan row after the add and is what the caller gets back.
		Long loanId = (Long) loan.get("LOANID");
		// A failed mail is only logged, so the loan stays recorded and its id is still returned.
		try {
			AssetNotificationUtil.getInstance().notifyNewLoanInfo(getLoanJSON(loanId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "New loan notification not sent for loan " + loanId, e);
		}
		return loanId;
	}

	/** Closes the loan (status Closed, returned now) when none of its assets is still out. */
	public void checkAndCloseLoan(Long loanId) throws Exception {
		// A null id closes nothing; callers may pass a loan id they did not check.
		if (loanId == null) {
			return;
		}
		Row loan = getLoanRow(loanId);
		// Only a loan still On Loan is closed; a missing or already Closed loan is left as is, so
		// calling this twice is harmless.
		if (loan == null || !ON_LOAN.equals(loan.get("STATUS"))) {
			return;
		}
		// getOutstandingAssets leaves out assets whose Resources row is gone, so a loan whose
		// remaining assets were deleted also closes here.
		if (getOutstandingAssets(loanId).isEmpty()) {
			UpdateQuery uq = new UpdateQueryImpl("Loan");
			uq.setUpdateColumn("STATUS", CLOSED);
			// RETURNEDON of the loan is the time of closing, not the return time of its last
			// asset.
			uq.setUpdateColumn("RETURNEDON", System.currentTimeMillis());
			uq.setCriteria(new Criteria(Column.getColumn("Loan", "LOANID"), loanId, QueryConstants.EQUAL));
			DataAccess.update(uq);
		}
	}

	/** Moves the loan's end (EXTENDEDTO) to the latest end of its assets still out. */
	public void checkAndExtendLoan(Long loanId) throws Exception {
		// Unlike checkAndCloseLoan this also runs for loans already Closed, though a closed loan
		// has no outstanding assets and so nothing changes.
		Row loan = getLoanRow(loanId);
		if (loan == null) {
			return;
		}
		Long latest = null;
		// Example: outstanding assets ending at 100 and 250 with EXTENDEDTO 200 give latest 250;
		// assets without an end are ignored.
		for (Row r : getOutstandingAssets(loanId)) {
			Long end = (Long) r.get("ENDTIME");
			if (end != null && (latest == null || end > latest)) {
				latest = end;
			}
		}
		// The new end replaces EXTENDEDTO even when it is earlier than the old one; with no
		// outstanding end at all nothing is written.
		if (latest != null && !latest.equals(loan.get("EXTENDEDTO"))) {
			UpdateQuery uq = new UpdateQueryImpl("Loan");
			uq.setUpdateColumn("EXTENDEDTO", latest);
			// Moving the end clears the escalation flag of the loan.
			uq.setUpdateColumn("ISESCALATED", Boolean.FALSE);
			uq.setCriteria(new Criteria(Column.getColumn("Loan", "LOANID"), loanId, QueryConstants.EQUAL));
			DataAccess.update(uq);
		}
	}

	/**
	 * Keeps the loans of leased assets in step with an edit of the assets: an asset lent to
	 * another user than the new owner is returned from that loan and lent anew to the owner; an
	 * asset on loan to the owner gets the new period; an asset on no loan is lent to the owner.
	 */
	public void handleLoanChange(Long[] resourceIds, Long resourceStateId, String user, String department, String site, boolean isLease,
			Long startTime, Long endTime, Long userId, String comments, Long changeTime, boolean notify) throws Exception {
		// Only lease edits with a new owner are handled; anything else leaves loans untouched.
		if (!isLease || user == null || resourceIds == null) {
			return;
		}
		// The owner arrives as text and must parse as a number, else NumberFormatException ends
		// the call before any change.
		Long ownerId = Long.valueOf(user);
		// Assets collected here are all lent together by one addLoan at the end, so they share one
		// new loan.
		JSONArray toLend = new JSONArray();
		for (Long resId : resourceIds) {
			if (resId == null) {
				continue;
			}
			// An asset on no active loan is simply lent to the owner.
			Long loanId = getActiveLoanId(resId);
			if (loanId == null) {
				toLend.put(resId);
				continue;
			}
			Row loan = getLoanRow(loanId);
			Row loaned = getOutstandingRow(loanId, resId);
			// Asset lent to someone else: its row is returned as of changeTime (or now), that loan
			// is closed if nothing is left out, and the asset joins the new loan.
			if (!ownerId.equals(loan.get("USERID"))) {
				markReturned(loaned, changeTime != null ? changeTime : System.currentTimeMillis(), userId, comments);
				checkAndCloseLoan(loanId);
				toLend.put(resId);
			} else if (!equal(loaned.get("STARTTIME"), startTime) || !equal(loaned.get("ENDTIME"), endTime)) {
				UpdateQuery uq = new UpdateQueryImpl("LoanResources");
				uq.setUpdateColumn("STARTTIME", startTime);
				uq.setUpdateColumn("ENDTIME", endTime);
				uq.setUpdateColumn("ISESCALATED", Boolean.FALSE);
				uq.setCriteria(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), loaned.get("LOANRESOURCEID"), QueryConstants.EQUAL));
				DataAccess.update(uq);
				// The loan's EXTENDEDTO is recomputed after the asset's new end is written, so it
				// sees the new value.
				checkAndExtendLoan(loanId);
				// notify governs only this period-change mail; the new loan made below is mailed
				// by addLoan regardless.
				if (notify) {
					// The row is read again so the mail shows the updated period.
					AssetNotificationUtil.getInstance().notifyAssetLoanExtendInfo(new JSONArray().put(getLoanedAssetJSON(getLoanedAssetRow((Long) loaned.get("LOANRESOURCEID")))));
				}
			}
		}
		// No assets to lend means no empty loan is created.
		if (toLend.length() > 0) {
			addLoan(toLend, resourceStateId, startTime, endTime, ownerId, comments);
		}
	}

	/**
	 * Loans matching the search criteria (v3 form: field, condition, values/value, children with
	 * logical_operator), a page at a time: list_info start_index (from 0), row_count, sort_field,
	 * sort_order, get_total_count. Answers {asset_loans: [...], list_info: {..., has_more_rows}}.
	 */
	public JSONObject getAssetLoans(JSONObject searchCriteria, JSONObject listInfo) throws Exception {
		// A null Criteria, from a missing or field-less search, fetches every loan.
		Criteria criteria = toCriteria("Loan", LOAN_FIELDS, searchCriteria);
		// All matching rows are loaded; paging happens in memory.
		List<Row> rows = rows(DataAccess.get("Loan", criteria), "Loan");
		JSONArray loans = new JSONArray();
		// page sorts the list and cuts it down to the requested page in place, so it must run
		// before the loop turns rows into JSON; only the page is converted.
		JSONObject info = page(rows, "Loan", LOAN_FIELDS, listInfo);
		for (Row r : rows) {
			loans.put(getLoanJSON(r));
		}
		return new JSONObject().put("asset_loans", loans).put("list_info", info);
	}

	/** Loaned assets matching the search criteria, a page at a time, as getAssetLoans does for loans. */
	public JSONObject getLoanedAssets(JSONObject searchCriteria, JSONObject listInfo) throws Exception {
		// Unknown search fields throw IllegalArgumentException from toCriterion.
		Criteria criteria = toCriteria("LoanResources", LOANED_ASSET_FIELDS, searchCriteria);
		List<Row> rows = rows(DataAccess.get("LoanResources", criteria), "LoanResources");
		JSONArray assets = new JSONArray();
		// As in getAssetLoans, page trims rows in place before they are converted.
		JSONObject info = page(rows, "LoanResources", LOANED_ASSET_FIELDS, listInfo);
		for (Row r : rows) {
			assets.put(getLoanedAssetJSON(r));
		}
		return new JSONObject().put("loaned_assets", assets).put("list_info", info);
	}

	/**
	 * Keeps a record of a mail sent about the loan (one row a loaned asset of the loan named in
	 * loanResourceIds, or one row for the loan). With isEscalated the loan and those assets are
	 * marked escalated, so the expiry mail is not sent again for them.
	 */
	public void updateNotificationHistory(String notificationType, Long loanId, JSONArray loanResourceIds, boolean isEscalated, Long notificationId) throws Exception {
		// Ends up holding only those given ids that really belong to this loan.
		List<Long> ids = new ArrayList<Long>();
		if (loanResourceIds != null && loanResourceIds.length() > 0) {
			List<Object> given = new ArrayList<Object>();
			for (int i = 0; i < loanResourceIds.length(); i++) {
				// optLong turns entries that are not numbers into 0 rather than failing.
				given.add(loanResourceIds.optLong(i));
			}
			// The loan condition drops ids of loaned assets on other loans. Example: given 5 and 9
			// where 9 is on another loan leaves just 5.
			Criteria criteria = new Criteria(Column.getColumn("LoanResources", "LOANID"), loanId, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), given.toArray(), QueryConstants.IN));
			for (Row r : rows(DataAccess.get("LoanResources", criteria), "LoanResources")) {
				ids.add((Long) r.get("LOANRESOURCEID"));
			}
		}
		DataObject dobj = DataAccess.constructDataObject();
		long now = System.currentTimeMillis();
		// At least one history row is written: with no matching loaned asset a single row for the
		// whole loan with a null LOANRESOURCEID.
		for (int i = 0; i < Math.max(1, ids.size()); i++) {
			Row historyRow = new Row("LoanNotificationHistory");
			historyRow.set("LOANID", loanId);
			historyRow.set("LOANRESOURCEID", ids.isEmpty() ? null : ids.get(i));
			historyRow.set("NOTIFICATIONTYPE", notificationType);
			historyRow.set("NOTIFICATIONID", notificationId);
			// All rows of one call share the same notified time.
			historyRow.set("NOTIFIEDTIME", now);
			dobj.addRow(historyRow);
		}
		DataAccess.add(dobj);
		// The history is written first; the escalation flags follow, on the loan always and on the
		// matching loaned assets only when there are any.
		if (isEscalated) {
			UpdateQuery uq = new UpdateQueryImpl("Loan");
			uq.setUpdateColumn("ISESCALATED", Boolean.TRUE);
			uq.setCriteria(new Criteria(Column.getColumn("Loan", "LOANID"), loanId, QueryConstants.EQUAL));
			DataAccess.update(uq);
			if (!ids.isEmpty()) {
				uq = new UpdateQueryImpl("LoanResources");
				uq.setUpdateColumn("ISESCALATED", Boolean.TRUE);
				uq.setCriteria(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), ids.toArray(), QueryConstants.IN));
				DataAccess.update(uq);
			}
		}
	}

	/**
	 * Writes the date-time values named in keys as the v3 API shows them ({value, display_value});
	 * a key may hold the milliseconds or an object with "value". Absent or null keys are left.
	 */
	public void updateDateTime(JSONObject json, JSONArray keys) throws Exception {
		// keys must not be null; each key is handled on its own.
		for (int i = 0; i < keys.length(); i++) {
			String key = keys.getString(i);
			// Absent keys and JSON null are skipped, so they are neither added nor changed.
			if (!json.has(key) || json.isNull(key)) {
				continue;
			}
			Object value = json.get(key);
			// An object already in date form contributes its value and is rebuilt.
			if (value instanceof JSONObject) {
				value = ((JSONObject) value).opt("value");
			}
			// An empty string is left as it was rather than converted.
			if (value != null && value != JSONObject.NULL && !"".equals(value.toString())) {
				json.put(key, SDPAPIUtil.getDateTimeObject(value));
			}
		}
	}

	/**
	 * Extends every asset of the loan still out to extendTo (not before the loan's start), and
	 * mails the borrower.
	 */
	public void extendLoan(Long loanId, Long extendTo, String comments) throws Exception {
		// Only a loan still On Loan can be extended; otherwise IllegalStateException and nothing
		// is written.
		Row loan = getLoanRow(loanId);
		if (loan == null || !ON_LOAN.equals(loan.get("STATUS"))) {
			throw new IllegalStateException("Loan " + loanId + " is not on loan");
		}
		Long start = (Long) loan.get("STARTTIME");
		// The new end must be positive and not before the loan's start; equal to the start is
		// allowed.
		if (extendTo == null || extendTo <= 0 || (start != null && extendTo < start)) {
			throw new IllegalArgumentException("The loan cannot end at " + extendTo);
		}
		// Each outstanding asset, and through setLoanedAssetEnd its lease, gets the new end;
		// returned assets keep theirs.
		for (Row r : getOutstandingAssets(loanId)) {
			setLoanedAssetEnd(r, extendTo);
		}
		UpdateQuery uq = new UpdateQueryImpl("Loan");
		// EXTENDEDTO is set straight to extendTo, not recomputed from the assets.
		uq.setUpdateColumn("EXTENDEDTO", extendTo);
		uq.setUpdateColumn("ISESCALATED", Boolean.FALSE);
		// Empty or null comments keep the loan's existing comment.
		if (comments != null && !"".equals(comments)) {
			uq.setUpdateColumn("COMMENTS", comments);
		}
		uq.setCriteria(new Criteria(Column.getColumn("Loan", "LOANID"), loanId, QueryConstants.EQUAL));
		DataAccess.update(uq);
		// The mail is built from the loan read again, so it shows the new end.
		AssetNotificationUtil.getInstance().notifyExtendLoanInfo(getLoanJSON(loanId));
	}

	/**
	 * Extends the loaned assets (ids, or objects with "id") to extendTo: one message each, failed
	 * for an asset returned, unknown or whose loan would end before it starts. The loans are
	 * brought in step and the borrowers mailed.
	 */
	public List<EntityMessages> extendAssetsLoan(JSONArray assetArray, Long extendTo, String comments) throws Exception {
		List<EntityMessages> messages = new ArrayList<EntityMessages>();
		JSONArray extended = new JSONArray();
		List<Long> loans = new ArrayList<Long>();
		// A null array gives an empty result and does nothing.
		for (int i = 0; assetArray != null && i < assetArray.length(); i++) {
			Long id = idOf(assetArray.opt(i));
			EntityMessages em = new EntityMessages(id);
			// An entry without a usable id gets a failed message instead of an exception.
			Row loanedAsset = id == null ? null : getLoanedAssetRow(id);
			Long start = loanedAsset == null ? null : (Long) loanedAsset.get("STARTTIME");
			// Fails for an unknown or returned asset, for no extendTo, or for an end before that
			// asset's own start; the loan's status is not checked here.
			if (loanedAsset == null || Boolean.TRUE.equals(loanedAsset.get("ISRETURNED")) || extendTo == null || (start != null && extendTo < start)) {
				em.addLocalizedMesasge(MessageType.FAILED, "sdp.asset.loan.extend.failure");
			} else {
				// Also moves the asset's lease end.
				setLoanedAssetEnd(loanedAsset, extendTo);
				if (comments != null && !"".equals(comments)) {
					UpdateQuery uq = new UpdateQueryImpl("LoanResources");
					uq.setUpdateColumn("COMMENTS", comments);
					uq.setCriteria(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), id, QueryConstants.EQUAL));
					DataAccess.update(uq);
				}
				Long loanId = (Long) loanedAsset.get("LOANID");
				// Each loan is collected once, so it is recomputed once after every asset of this
				// call is updated.
				if (!loans.contains(loanId)) {
					loans.add(loanId);
				}
				extended.put(id);
				em.addLocalizedSuccessMessage("sdp.asset.loan.extend.success");
			}
			messages.add(em);
		}
		// EXTENDEDTO of each touched loan follows the new asset ends only after all of them are
		// written.
		for (Long loanId : loans) {
			checkAndExtendLoan(loanId);
		}
		if (extended.length() > 0) {
			JSONArray json = new JSONArray();
			for (int i = 0; i < extended.length(); i++) {
				// Rows are read again so the mail carries the new ends.
				json.put(getLoanedAssetJSON(getLoanedAssetRow(extended.getLong(i))));
			}
			AssetNotificationUtil.getInstance().notifyAssetLoanExtendInfo(json);
		}
		return messages;
	}

	/**
	 * Takes the loaned assets (ids, or objects with "id") back: each is marked returned on
	 * returnedOn by returnedBy (default: the borrower), put in resourceStateId (default In Store)
	 * and freed of its owner; its loaned days are counted. Loans left with nothing out are closed
	 * and the borrowers mailed. One message an asset; an asset already returned fails.
	 */
	public List<EntityMessages> returnLoanedAssets(JSONArray assetArray, Long resourceStateId, Long returnedOn, Long returnedBy, String comments) throws Exception {
		List<EntityMessages> messages = new ArrayList<EntityMessages>();
		List<Long> loans = new ArrayList<Long>();
		List<Long> returned = new ArrayList<Long>();
		// The default state is looked up once per call, not per asset.
		Long stateId = resourceStateId != null ? resourceStateId : CommonAssetUtil.getInstance().getAssetStateId("In Store");
		// One return time serves every asset of the call.
		long on = returnedOn != null ? returnedOn : System.currentTimeMillis();
		for (int i = 0; assetArray != null && i < assetArray.length(); i++) {
			Long id = idOf(assetArray.opt(i));
			EntityMessages em = new EntityMessages(id);
			Row loanedAsset = id == null ? null : getLoanedAssetRow(id);
			// Unknown or already returned entries fail and are not counted or moved.
			if (loanedAsset == null || Boolean.TRUE.equals(loanedAsset.get("ISRETURNED"))) {
				em.addLocalizedMesasge(MessageType.FAILED, "sdp.asset.loan.return.failure");
				messages.add(em);
				continue;
			}
			Long loanId = (Long) loanedAsset.get("LOANID");
			// With no returnedBy the borrower of that asset's loan is recorded.
			Long by = returnedBy != null ? returnedBy : (Long) getLoanRow(loanId).get("USERID");
			markReturned(loanedAsset, on, by, comments);
			Long resourceId = (Long) loanedAsset.get("RESOURCEID");
			Long start = (Long) loanedAsset.get("STARTTIME");
			// Days are counted only when the asset had a start; they are measured from start to
			// the return time by AssetUtil.printDiff.
			if (start != null) {
				int days = AssetUtil.getInstance().printDiff(new java.util.Date(start), new java.util.Date(on), null, null);
				addLoanFrequency(resourceId, days);
			}
			// The asset's state change uses the same user and comments as the return.
			AssetUtil.getInstance().handleState(resourceId, stateId, by, false, comments);
			if (!loans.contains(loanId)) {
				loans.add(loanId);
			}
			returned.add(id);
			em.addLocalizedSuccessMessage("sdp.asset.loan.return.success");
			messages.add(em);
		}
		// Closing runs after every asset of the call is marked, so a loan returned entirely in one
		// call is closed once, and a loan with assets still out stays On Loan.
		for (Long loanId : loans) {
			checkAndCloseLoan(loanId);
		}
		if (!returned.isEmpty()) {
			JSONArray json = new JSONArray();
			for (Long id : returned) {
				// Rows are read again so the mail shows them as returned.
				json.put(getLoanedAssetJSON(getLoanedAssetRow(id)));
			}
			AssetNotificationUtil.getInstance().notifyReturnAssets(json);
		}
		return messages;
	}

	/** The loaned asset (v3 loaned_asset form) of the resource's active loan, or null. */
	public JSONObject getLoanResourcesJSON(Long resourceId) throws Exception {
		// Null resource or no active loan both answer null.
		Long loanId = getActiveLoanId(resourceId);
		if (loanId == null) {
			return null;
		}
		// Can also be null when the asset has no outstanding row on that loan or no Resources row.
		Row outstanding = getOutstandingRow(loanId, resourceId);
		return outstanding == null ? null : getLoanedAssetJSON(outstanding);
	}

	/** Counts one more loan of the asset, of loanedDays days. */
	public void addLoanFrequency(Long resourceId, int loanedDays) throws Exception {
		// Read, change and write back: the existing counts are increased in memory and the row
		// updated, or a new row is added.
		DataObject dobj = DataAccess.get("ResourceLoanFrequency", new Criteria(Column.getColumn("ResourceLoanFrequency", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
		if (dobj.containsTable("ResourceLoanFrequency")) {
			Row frequencyRow = dobj.getFirstRow("ResourceLoanFrequency");
			// Example: 3 loans and 20 days, returned after 5 days, become 4 loans and 25 days.
			frequencyRow.set("LOANCOUNT", ((Number) frequencyRow.get("LOANCOUNT")).intValue() + 1);
			frequencyRow.set("LOANEDDAYS", ((Number) frequencyRow.get("LOANEDDAYS")).longValue() + loanedDays);
			dobj.updateRow(frequencyRow);
			DataAccess.update(dobj);
		} else {
			Row frequencyRow = new Row("ResourceLoanFrequency");
			frequencyRow.set("RESOURCEID", resourceId);
			// First loan of this asset starts the counts at one loan and its days.
			frequencyRow.set("LOANCOUNT", 1);
			frequencyRow.set("LOANEDDAYS", (long) loanedDays);
			dobj.addRow(frequencyRow);
			DataAccess.add(dobj);
		}
	}

	// ---- rows and JSON

	private Row getLoanRow(Long loanId) throws Exception {
		// Null in, null out, which lets callers chain it without a check.
		if (loanId == null) {
			return null;
		}
		DataObject loanDO = DataAccess.get("Loan", new Criteria(Column.getColumn("Loan", "LOANID"), loanId, QueryConstants.EQUAL));
		return loanDO.containsTable("Loan") ? loanDO.getFirstRow("Loan") : null;
	}

	/**
	 * No null check here; callers pass an id they already have.
	 */
	private Row getLoanedAssetRow(Long loanResourceId) throws Exception {
		DataObject loanedAssetDO = DataAccess.get("LoanResources", new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), loanResourceId, QueryConstants.EQUAL));
		return loanedAssetDO.containsTable("LoanResources") ? loanedAssetDO.getFirstRow("LoanResources") : null;
	}

	/** Loaned assets of the loan not returned whose asset still exists. */
	private List<Row> getOutstandingAssets(Long loanId) throws Exception {
		// Unreturned rows of the loan; the loop then drops those whose asset has no Resources row,
		// one lookup per row.
		Criteria criteria = new Criteria(Column.getColumn("LoanResources", "LOANID"), loanId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("LoanResources", "ISRETURNED"), Boolean.FALSE, QueryConstants.EQUAL));
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows(DataAccess.get("LoanResources", criteria), "LoanResources")) {
			if (!DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), r.get("RESOURCEID"), QueryConstants.EQUAL)).isEmpty()) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * resourceId must not be null; returns the first outstanding row of that asset on the loan.
	 */
	private Row getOutstandingRow(Long loanId, Long resourceId) throws Exception {
		for (Row r : getOutstandingAssets(loanId)) {
			if (resourceId.equals(r.get("RESOURCEID"))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Updates the row by its LOANRESOURCEID only; the loan itself is left for checkAndCloseLoan.
	 */
	private void markReturned(Row loaned, long returnedOn, Long returnedBy, String comments) throws Exception {
		UpdateQuery uq = new UpdateQueryImpl("LoanResources");
		uq.setUpdateColumn("ISRETURNED", Boolean.TRUE);
		uq.setUpdateColumn("RETURNEDON", returnedOn);
		uq.setUpdateColumn("RETURNEDBY", returnedBy);
		// Empty or null comments keep the row's existing comment.
		if (comments != null && !"".equals(comments)) {
			uq.setUpdateColumn("COMMENTS", comments);
		}
		uq.setCriteria(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), loaned.get("LOANRESOURCEID"), QueryConstants.EQUAL));
		DataAccess.update(uq);
	}

	/** The loaned asset now ends at end; the asset's lease ends with it. */
	private void setLoanedAssetEnd(Row loaned, Long end) throws Exception {
		// A new end clears the loaned asset's escalation flag.
		UpdateQuery uq = new UpdateQueryImpl("LoanResources");
		uq.setUpdateColumn("ENDTIME", end);
		uq.setUpdateColumn("ISESCALATED", Boolean.FALSE);
		uq.setCriteria(new Criteria(Column.getColumn("LoanResources", "LOANRESOURCEID"), loaned.get("LOANRESOURCEID"), QueryConstants.EQUAL));
		DataAccess.update(uq);
		// Every ResourceLease row of the asset gets the same end.
		uq = new UpdateQueryImpl("ResourceLease");
		uq.setUpdateColumn("ENDTIME", end);
		uq.setCriteria(new Criteria(Column.getColumn("ResourceLease", "RESOURCEID"), loaned.get("RESOURCEID"), QueryConstants.EQUAL));
		DataAccess.update(uq);
	}

	/** The next custom loan number (LoanConfigValue.CUSTOMLOANID), taken and advanced in one statement. */
	public Long nextCustomLoanId() throws Exception {
		// The statement increases the counter and returns the value before the increase. Example:
		// CUSTOMLOANID 41 becomes 42 and 41 is returned.
		Map<String, Object> row = RowsUtil.row("UPDATE LoanConfigValue SET CUSTOMLOANID = CUSTOMLOANID + 1 RETURNING CUSTOMLOANID - 1 AS CUSTOMLOANID");
		// No config row gives a loan without a custom number.
		return row == null ? null : RowsUtil.toLong(row.get("CUSTOMLOANID"));
	}

	/**
	 * Null when the loan does not exist.
	 */
	private JSONObject getLoanJSON(Long loanId) throws Exception {
		Row loanRow = getLoanRow(loanId);
		return loanRow == null ? null : getLoanJSON(loanRow);
	}

	/**
	 * Builds on getLoanSummary so the loaned assets below can reuse id, custom_id and loaned_to
	 * without reading the loan again.
	 */
	private JSONObject getLoanJSON(Row loan) throws Exception {
		Long loanId = (Long) loan.get("LOANID");
		JSONObject json = getLoanSummary(loan);
		json.put("status", loan.get("STATUS"));
		json.put("is_escalated", Boolean.TRUE.equals(loan.get("ISESCALATED")));
		// Missing values are written as JSON null so the keys are always present.
		json.put("comments", loan.get("COMMENTS") == null ? JSONObject.NULL : loan.get("COMMENTS"));
		json.put("created_by", userJSON((Long) loan.get("CREATEDBY")));
		json.put("department", loan.get("DEPARTMENTID") == null ? JSONObject.NULL : new JSONObject().put("id", loan.get("DEPARTMENTID")));
		json.put("site", loan.get("SITEID") == null ? JSONObject.NULL : new JSONObject().put("id", loan.get("SITEID")));
		json.put("start_time", dateTime(loan.get("STARTTIME")));
		json.put("end_time", dateTime(loan.get("ENDTIME")));
		json.put("extended_to", dateTime(loan.get("EXTENDEDTO")));
		json.put("returned_on", dateTime(loan.get("RETURNEDON")));
		JSONArray assets = new JSONArray();
		// All loaned assets of the loan are listed, returned ones too.
		for (Row a : rows(DataAccess.get("LoanResources", new Criteria(Column.getColumn("LoanResources", "LOANID"), loanId, QueryConstants.EQUAL)), "LoanResources")) {
			JSONObject aj = getLoanedAssetJSON(a, json);
			// Inside a loan each asset's asset_loan would repeat the parent, so it is dropped.
			aj.remove("asset_loan");
			assets.put(aj);
		}
		json.put("loaned_assets", assets);
		return json;
	}

	/**
	 * Exactly the fields getLoanedAssetJSON copies into asset_loan.
	 */
	private JSONObject getLoanSummary(Row loan) throws Exception {
		return new JSONObject().put("id", loan.get("LOANID")).put("custom_id", loan.get("CUSTOMLOANID") == null ? JSONObject.NULL : loan.get("CUSTOMLOANID"))
				.put("loaned_to", userJSON((Long) loan.get("USERID")));
	}

	/**
	 * Reads the loan of the row once more for its summary; the loan must exist, or getLoanSummary
	 * gets null.
	 */
	private JSONObject getLoanedAssetJSON(Row loanedAsset) throws Exception {
		return getLoanedAssetJSON(loanedAsset, getLoanSummary(getLoanRow((Long) loanedAsset.get("LOANID"))));
	}

	/**
	 * loan only needs id, custom_id and loaned_to, so either a summary or a full loan JSON will
	 * do.
	 */
	private JSONObject getLoanedAssetJSON(Row loanedAsset, JSONObject loan) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", loanedAsset.get("LOANRESOURCEID"));
		json.put("asset", assetJSON((Long) loanedAsset.get("RESOURCEID")));
		json.put("asset_loan", new JSONObject().put("id", loan.get("id")).put("custom_id", loan.get("custom_id")).put("loaned_to", loan.get("loaned_to")));
		json.put("start_time", dateTime(loanedAsset.get("STARTTIME")));
		json.put("end_time", dateTime(loanedAsset.get("ENDTIME")));
		json.put("is_returned", Boolean.TRUE.equals(loanedAsset.get("ISRETURNED")));
		json.put("is_escalated", Boolean.TRUE.equals(loanedAsset.get("ISESCALATED")));
		json.put("returned_on", dateTime(loanedAsset.get("RETURNEDON")));
		json.put("returned_by", loanedAsset.get("RETURNEDBY") == null ? JSONObject.NULL : userJSON((Long) loanedAsset.get("RETURNEDBY")));
		json.put("comments", loanedAsset.get("COMMENTS") == null ? JSONObject.NULL : loanedAsset.get("COMMENTS"));
		return json;
	}

	/** {id, name, email_id} of a user; name and e-mail are "" when unknown. */
	private JSONObject userJSON(Long userId) throws Exception {
		// Defaults are set first so a missing user still yields name and email_id as empty
		// strings.
		JSONObject json = new JSONObject().put("id", userId == null ? JSONObject.NULL : userId).put("name", "").put("email_id", "");
		if (userId == null) {
			return json;
		}
		DataObject userDO = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
		if (userDO.containsTable("AaaUser")) {
			// Only the first name is used as the name.
			Object name = userDO.getFirstValue("AaaUser", "FIRST_NAME");
			json.put("name", name == null ? "" : name);
		}
		DataObject link = DataAccess.get("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId, QueryConstants.EQUAL));
		// The first non-empty e-mail among the user's contact entries wins; the loop stops there.
		for (Row linkRow : rows(link, "AaaUserContactInfo")) {
			DataObject ci = DataAccess.get("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), linkRow.get("CONTACTINFO_ID"), QueryConstants.EQUAL));
			Object mail = ci.containsTable("AaaContactInfo") ? ci.getFirstValue("AaaContactInfo", "EMAILID") : null;
			if (mail != null && !"".equals(mail)) {
				json.put("email_id", mail);
				break;
			}
		}
		return json;
	}

	/** {id, name, barcode, product {id, name}} of an asset. */
	private JSONObject assetJSON(Long resourceId) throws Exception {
		// Defaults keep name, barcode and product.name present when the asset or its product is
		// missing; product gets an id only when its definition is found.
		JSONObject json = new JSONObject().put("id", resourceId).put("name", "").put("barcode", "").put("product", new JSONObject().put("name", ""));
		DataObject resourceDO = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
		if (resourceDO.containsTable("Resources")) {
			Row resource = resourceDO.getFirstRow("Resources");
			json.put("name", resource.get("RESOURCENAME"));
			json.put("barcode", resource.get("BARCODEID") == null ? "" : resource.get("BARCODEID"));
			Long componentId = (Long) resource.get("COMPONENTID");
			DataObject productDO = DataAccess.get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentId, QueryConstants.EQUAL));
			if (productDO.containsTable("ComponentDefinition")) {
				json.put("product", new JSONObject().put("id", componentId).put("name", productDO.getFirstValue("ComponentDefinition", "COMPONENTNAME")));
			}
		}
		return json;
	}

	private static Object dateTime(Object millis) {
		// A null time or a null result becomes JSON null so the key still appears.
		JSONObject json = millis == null ? null : SDPAPIUtil.getDateTimeObject(millis);
		return json == null ? JSONObject.NULL : json;
	}

	// ---- lists

	private static List<Row> rows(DataObject dataObject, String table) throws Exception {
		// Empty list when the table is absent from the data object, which is how an empty result
		// shows.
		List<Row> out = new ArrayList<Row>();
		if (dataObject.containsTable(table)) {
			for (Iterator it = dataObject.getRows(table); it.hasNext();) {
				out.add((Row) it.next());
			}
		}
		return out;
	}

	/** Sorts rows as list_info asks, keeps the page asked for and answers the list_info. */
	private static JSONObject page(List<Row> rows, String table, Map<String, String[]> fields, JSONObject listInfo) {
		// A missing list_info means sort by id ascending, start 0, 100 rows.
		JSONObject li = listInfo == null ? new JSONObject() : listInfo;
		String[] sortField = fields.get(li.optString("sort_field", "id"));
		// An unknown sort field falls back to the id column.
		final String sortColumn = sortField == null ? fields.get("id")[0] : sortField[0];
		final boolean desc = "desc".equalsIgnoreCase(li.optString("sort_order"));
		Collections.sort(rows, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				Comparable valueA = (Comparable) a.get(sortColumn);
				Comparable valueB = (Comparable) b.get(sortColumn);
				// Nulls sort before any value in ascending order and after all in descending.
				int order = valueA == null ? (valueB == null ? 0 : -1) : (valueB == null ? 1 : valueA.compareTo(valueB));
				return desc ? -order : order;
			}
		});
		int total = rows.size();
		// A negative start is treated as 0.
		int start = Math.max(0, li.optInt("start_index", 0));
		int count = li.optInt("row_count", 100);
		// Example: 150 rows, start_index 100, row_count 100 give end 150, rows 100 to 149 and
		// has_more_rows false.
		int end = Math.min(total, start + count);
		// A start at or past the end gives an empty page rather than an error.
		List<Row> pageRows = start >= total ? new ArrayList<Row>() : new ArrayList<Row>(rows.subList(start, end));
		// The caller's list is replaced by the page, which is how the page reaches it.
		rows.clear();
		rows.addAll(pageRows);
		JSONObject info = new JSONObject().put("start_index", start).put("row_count", pageRows.size()).put("has_more_rows", end < total);
		// total_count is the count before paging and is added only when asked for.
		if (li.optBoolean("get_total_count")) {
			info.put("total_count", total);
		}
		return info;
	}

	/** The data layer criteria of a v3 search criteria object (null: everything). */
	private static Criteria toCriteria(String table, Map<String, String[]> fields, JSONObject search) throws Exception {
		// Without field there is no condition, so null here means no filter.
		if (search == null || !search.has("field")) {
			return null;
		}
		Criteria criteria = toCriterion(table, fields, search);
		JSONArray children = search.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			JSONObject child = children.getJSONObject(i);
			Criteria cc = toCriteria(table, fields, child);
			// Children are joined to what was built so far, left to right with no precedence: a,
			// OR b, AND c gives (a OR b) AND c. Each child's own children nest inside it.
			criteria = "OR".equalsIgnoreCase(child.optString("logical_operator")) ? criteria.or(cc) : criteria.and(cc);
		}
		return criteria;
	}

	private static Criteria toCriterion(String table, Map<String, String[]> fields, JSONObject search) throws Exception {
		// An unknown field throws before any query is run.
		String[] field = fields.get(search.getString("field"));
		if (field == null) {
			throw new IllegalArgumentException("No search on " + search.getString("field"));
		}
		List<Object> values = new ArrayList<Object>();
		// values wins over value; an array gives several values, anything else one.
		Object searchValue = search.has("values") ? search.get("values") : search.opt("value");
		if (searchValue instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) searchValue).length(); i++) {
				values.add(typed(((JSONArray) searchValue).get(i), field[1]));
			}
		} else {
			values.add(typed(searchValue, field[1]));
		}
		// The condition defaults to is; it is matched in lower case, and any word not listed below
		// falls through to the equality branch.
		String cond = search.optString("condition", "is").toLowerCase();
		int op;
		if (cond.equals("lte") || cond.equals("less or equal")) {
			op = 6;
		} else if (cond.equals("lt") || cond.equals("less than")) {
			op = 7;
		} else if (cond.equals("gte") || cond.equals("greater or equal")) {
			op = 4;
		} else if (cond.equals("gt") || cond.equals("greater than")) {
			op = 5;
		} else if (cond.equals("!=") || cond.equals("is not") || cond.equals("neq")) {
			// With several values the not-equal case switches to an operator code that takes the
			// whole list.
			op = values.size() > 1 ? 9 : 1;
		} else {
			// Same for equality: several values use the list form, one value the plain form.
			op = values.size() > 1 ? 8 : 0;
		}
		// The list-form codes get an array of all values, the others just the first value.
		Object value = op == 8 || op == 9 ? values.toArray() : values.get(0);
		return new Criteria(Column.getColumn(table, field[0]), value, op);
	}

	private static Object typed(Object value, String type) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof JSONObject) {
			// An object contributes its value, or its id when it has no value, so {"id":5} and
			// {"value":5} both search 5.
			value = ((JSONObject) value).opt(((JSONObject) value).has("value") ? "value" : "id");
		}
		if ("long".equals(type)) {
			// Text that is not a number throws NumberFormatException.
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
		}
		if ("boolean".equals(type)) {
			// Any text other than true, in any case, becomes false.
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
		}
		return value.toString();
	}

	private static Long idOf(Object value) {
		// An object contributes its id.
		if (value instanceof JSONObject) {
			value = ((JSONObject) value).opt("id");
		}
		// Null, JSON null and empty string give no id, which callers turn into a failed message.
		if (value == null || value == JSONObject.NULL || "".equals(value.toString())) {
			return null;
		}
		// Non-numeric text throws NumberFormatException.
		return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
	}

	private static boolean equal(Object a, Object b) {
		// Null-safe equality: two nulls are equal, null and a value are not.
		return a == null ? b == null : a.equals(b);
	}
}
