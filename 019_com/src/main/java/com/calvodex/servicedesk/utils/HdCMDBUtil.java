package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The help desk's view of asset CIs: the CIs that stand for an asset (a Resources row with the
 * CIID), those owned by a user or a department (ResourceOwner), and those in the user's sites.
 * Maps are CI id to CI name, by name.
 */
public class HdCMDBUtil {

	private static HdCMDBUtil hdCMDBUtil = null;

	protected HdCMDBUtil() {
	}

	/**
	 * The MSP edition's rules (MSPHdCMDBUtil, looked up by name as MSPFactory does with the
	 * edition's classes) under an MSP licence, else the plain ones.
	 */
	public static synchronized HdCMDBUtil getInstance() throws Exception {
		if (hdCMDBUtil == null) {
			hdCMDBUtil = ServiceDeskUtil.isMSPLicense()
					? (HdCMDBUtil) Class.forName("com.calvodex.servicedesk.utils.MSPHdCMDBUtil").getMethod("getInstance").invoke(null) : new HdCMDBUtil();
		}
		return hdCMDBUtil;
	}

	/** CIs that stand for an asset (CI joined to its Resources row); the caller picks the columns. */
	public SelectQuery getAllAssetCIsSQL() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
		sq.addJoin(new Join("CI", "Resources", new String[] { "CIID" }, new String[] { "CIID" }, Join.INNER_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("Resources", "CIID"), null, QueryConstants.NOT_EQUAL));
		return sq;
	}

	/** The site limit on a user's asset CIs: as given here; editions narrow it. */
	protected Criteria getModifiedSiteCriteria(Long userId, Criteria siteCriteria) {
		return siteCriteria;
	}

	/** Runs an asset CI query built for the user. */
	protected DataObject getAssetCIsDO(Long userID, SelectQuery selQry) throws Exception {
		return DataAccess.get(selQry);
	}

	public LinkedHashMap<Long, String> getAssetCIsByUser(Long userId) throws Exception {
		return getOwnedAssetCIs(userId, "USERID", userId);
	}

	public LinkedHashMap<Long, String> getAssetCIsByDept(Long deptId) throws Exception {
		return getOwnedAssetCIs(null, "DEPTID", deptId);
	}

	private LinkedHashMap<Long, String> getOwnedAssetCIs(Long userId, String ownerColumn, Long ownerId) throws Exception {
		SelectQuery sq = getAllAssetCIsSQL();
		sq.addJoin(new Join("Resources", "ResourceOwner", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, Join.INNER_JOIN));
		Criteria criteria = sq.getCriteria().and(new Criteria(Column.getColumn("ResourceOwner", ownerColumn), ownerId, QueryConstants.EQUAL));
		Criteria site = getModifiedSiteCriteria(userId, null);
		sq.setCriteria(site == null ? criteria : criteria.and(site));
		return toMap(getAssetCIsDO(userId, select(sq)));
	}

	/** Asset CIs of the sites the logged-in user may see (all sites without restricted access). */
	public Map getAllCIsInUserSite() throws Exception {
		SelectQuery sq = getAllAssetCIsSQL();
		if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
			sq.addJoin(new Join("CI", "UserSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN));
			sq.setCriteria(sq.getCriteria().and(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), ServiceDeskUtil.getInstance().getUserId(), QueryConstants.EQUAL)));
		}
		return toMap(DataAccess.get(select(sq)));
	}

	private static SelectQuery select(SelectQuery sq) {
		sq.addSelectColumn(Column.getColumn("CI", "CIID"));
		sq.addSelectColumn(Column.getColumn("CI", "CINAME"));
		sq.addSelectColumn(Column.getColumn("CI", "SITEID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("CI", "CINAME"), true));
		return sq;
	}

	private static LinkedHashMap<Long, String> toMap(DataObject dobj) throws Exception {
		LinkedHashMap<Long, String> map = new LinkedHashMap<Long, String>();
		Iterator it = dobj.getRows("CI");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			map.put((Long) row.get("CIID"), (String) row.get("CINAME"));
		}
		return map;
	}
}
