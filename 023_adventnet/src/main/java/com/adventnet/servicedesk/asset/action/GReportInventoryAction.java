/*
 * Builds cross-tab inventory reports. The reportid parameter picks one of eight query shapes, and
 * each one counts records grouped by a row-label column and a column-header column. The two asset
 * reports (107, 108) start from squ.getModelForAssets() and add vendor-organization joins. The six
 * workstation reports (207–212) start from SystemInfo with the joins from addJoinForWorkstations,
 * and the network variants also join NetworkInfo. handleTableModel then turns the grouped table
 * model into a list of string lists on the request, and it needs the query to sort by the row
 * label. Errors are logged and added as failure messages, and the forward depends only on the pdf
 * parameter.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose only field is the static logger, so nothing from one request is kept for the
 * next.
 */
public class GReportInventoryAction extends Action {

	private static Logger logger = Logger
			.getLogger(GReportInventoryAction.class.getName());

	/**
	 * A missing reportid makes reportid.equals throw NullPointerException, which the catch below
	 * turns into a failure message. An id matching no branch leaves repModel null, so
	 * handleTableModel throws and Title is never set.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		request.setAttribute("tabName", "Reports");

		String reportid = request.getParameter("reportid");
		logger.log(Level.INFO, "Report id : {0}", reportid);
		String title = "";
		String colHeader = "";
		CVTableModel repModel = null;
		// row label column (vendor, domain or network name)
		Column x_axis = null;
		// column header values
		Column y_axis = null;
		// The aggregated count column. handleTableModel uses this same Column object as the key to
		// read each row's count, so the object passed there must be the one added to the select
		// list.
		Column cc = null;
		SelectQueryUtil squ = null;

		try {
			squ = SelectQueryUtil.getInstance();

			if (reportid.equals("107")) {
				title = "Assets from Vendor by Product Type";
				colHeader = "Vendor / Product Type";
				SelectQueryImpl sql = squ.getModelForAssets();
				System.out.println("basic query : " + sql);
				// AssetDetails is referenced through the ASSETDET alias. A left join keeps assets
				// that have no vendor definition until the criteria below filters them.
				Join j0 = new Join("AssetDetails", "VendorDefinition",
						new String[] { "VENDORID" },
						new String[] { "VENDORID" }, "ASSETDET",
						"VendorDefinition", Join.LEFT_JOIN);
				sql.addJoin(j0);

				// Vendors are matched to organizations by VENDORID = ORG_ID, so the row label
				// comes from the organization's NAME.
				Join j1 = new Join("VendorDefinition", "AaaOrganization",
						new String[] { "VENDORID" }, new String[] { "ORG_ID" },
						Join.LEFT_JOIN);
				sql.addJoin(j1);

				// Compares the vendor id not-equal to null, keeping only assets that have a
				// vendor.
				Criteria c = new Criteria(new Column("ASSETDET", "VENDORID"),
						null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);
				sql = addDefaultSelectColumnsForAsset(sql);
				cc = (new Column("ASSETDET", "ASSETID")).count();
				cc.setColumnName("ASSETCOUNT");

				sql.addSelectColumn(cc);
				x_axis = new Column("AaaOrganization", "NAME");
				// This branch adds no join for the COMPTYPE alias, so that alias has to be present
				// in the base query from getModelForAssets.
				y_axis = new Column("COMPTYPE", "COMPONENTTYPENAME");
				sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);

				logger.log(Level.FINE,
						"Going to add Group by column for selecting assets ");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("AaaOrganization", "NAME"));
				list.add(new Column("COMPTYPE", "COMPONENTTYPENAME"));
				// Ascending sort on the row label keeps all rows for one vendor adjacent.
				// handleTableModel starts a new output row whenever the label changes, so unsorted
				// input such as A, B, A would produce two rows for A.
				sql.addSortColumn(new SortColumn(x_axis, true));
				// Grouping by label and header gives one result row per pair with its count. For
				// example, vendor A with 3 laptops and 2 desktops yields (A, Laptop, 3) and (A,
				// Desktop, 2).
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);
				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);

			} else if (reportid.equals("108")) {
				title = "Assets from Vendor by Product";
				colHeader = "Vendor / Product";
				// Same query as report 107, except that the columns come from
				// COMPDEF.COMPONENTNAME, giving a column per product instead of per product type.
				SelectQueryImpl sql = squ.getModelForAssets();
				System.out.println("basic query : " + sql);
				Join j0 = new Join("AssetDetails", "VendorDefinition",
						new String[] { "VENDORID" },
						new String[] { "VENDORID" }, "ASSETDET",
						"VendorDefinition", Join.LEFT_JOIN);
				sql.addJoin(j0);

				Join j1 = new Join("VendorDefinition", "AaaOrganization",
						new String[] { "VENDORID" }, new String[] { "ORG_ID" },
						Join.LEFT_JOIN);
				sql.addJoin(j1);

				Criteria c = new Criteria(new Column("ASSETDET", "VENDORID"),
						null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);
				sql = addDefaultSelectColumnsForAsset(sql);
				cc = (new Column("ASSETDET", "ASSETID")).count();
				cc.setColumnName("ASSETCOUNT");

				sql.addSelectColumn(cc);
				x_axis = new Column("AaaOrganization", "NAME");
				y_axis = new Column("COMPDEF", "COMPONENTNAME");
				sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);

				logger.log(Level.FINE,
						"Going to add Group by column for selecting assets ");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("AaaOrganization", "NAME"));
				list.add(new Column("COMPDEF", "COMPONENTNAME"));
				sql.addSortColumn(new SortColumn(x_axis, true));
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);
				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);

			} else if (reportid.equals("207")) {
				title = "OS count by Domain";
				colHeader = "Domain / OS";
				// Workstation reports start from SystemInfo. addJoinForWorkstations brings in
				// OsInfo and DomainInfo, which this branch's label and header columns need.
				SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
				addJoinForWorkstations(sql);
				logger.log(Level.FINE, "Basic query : {0}", sql);

				// Keeps only workstations linked to a domain. The left joins would otherwise let
				// unlinked workstations through with null domain values.
				Criteria c = new Criteria(new Column("DomainInfo", "DOMAINID"),
						null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);

				cc = (new Column("SystemInfo", "WORKSTATIONID"))
						.count();
				// The count alias reuses the name WORKSTATIONID. handleTableModel reads counts by
				// the cc object, not by this name.
				cc.setColumnName("WORKSTATIONID");

				sql.addSelectColumn(cc);
				x_axis = new Column("DomainInfo", "DOMAINNAME");
				y_axis = new Column("OsInfo", "OSNAME");
				sql.addSelectColumn(new Column("DomainInfo", "DOMAINID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);

				logger.log(Level.FINE,
						"Going to add Group by column for selecting SW");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("DomainInfo", "DOMAINNAME"));
				list.add(new Column("OsInfo", "OSNAME"));
				sql.addSortColumn(new SortColumn(x_axis, true));
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);

				logger.log(Level.FINE,
						"Select query for Os distribution by domain : {0}", sql);

				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);
			} else if (reportid.equals("208")) {
				title = "OS count by Network";
				colHeader = "Network / OS";

				SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
				addJoinForWorkstations(sql);
				// Network reports add a left join to NetworkInfo on top of the OS and domain
				// joins. The criteria below keeps only workstations that have a network record.
				Join j0 = new Join("SystemInfo", "NetworkInfo", new String[] {
						"WORKSTATIONID", }, new String[] { "WORKSTATIONID" },
						Join.LEFT_JOIN);
				sql.addJoin(j0);
				logger.log(Level.FINE, "Basic query : {0}", sql);

				Criteria c = new Criteria(new Column("NetworkInfo",
						"WORKSTATIONID"), null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);

				cc = (new Column("SystemInfo", "WORKSTATIONID"))
						.count();
				cc.setColumnName("WORKSTATIONID");

				sql.addSelectColumn(cc);
				x_axis = new Column("NetworkInfo", "NETWORK");
				y_axis = new Column("OsInfo", "OSNAME");
				// The network id is selected alongside the network name, but only the name is used
				// as the row label and grouping key.
				sql.addSelectColumn(new Column("NetworkInfo", "NETWORKID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);

				logger.log(Level.FINE,
						"Going to add Group by column for selecting SW");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("NetworkInfo", "NETWORK"));
				list.add(new Column("OsInfo", "OSNAME"));
				sql.addSortColumn(new SortColumn(x_axis, true));
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);

				logger.log(Level.FINE,
						"Select query for Os distribution by network : {0}", sql);

				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);
			} else if (reportid.equals("209")) {
				title = "Workstation model count by domain";
				colHeader = "Domain / Model";
				SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
				// Same SystemInfo base as report 207. The columns here are the workstation's
				// MODEL, read straight from SystemInfo, so no extra join is needed.
				addJoinForWorkstations(sql);

				logger.log(Level.FINE, "Basic query : {0}", sql);

				Criteria c = new Criteria(new Column("DomainInfo", "DOMAINID"),
						null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);
				cc = (new Column("SystemInfo", "WORKSTATIONID"))
						.count();
				cc.setColumnName("WORKSTATIONID");
				sql.addSelectColumn(cc);
				x_axis = new Column("DomainInfo", "DOMAINNAME");
				y_axis = new Column("SystemInfo", "MODEL");

				sql.addSelectColumn(new Column("DomainInfo", "DOMAINID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);
				logger.log(Level.FINE,
						"Going to add Group by column for selecting SW");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("DomainInfo", "DOMAINNAME"));
				list.add(new Column("SystemInfo", "MODEL"));
				sql.addSortColumn(new SortColumn(x_axis, true));
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);

				logger.log(Level.FINE,
						"Select query for workstation model distribution by domain : {0}",
						sql);

				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);
			} else if (reportid.equals("210")) {
				title = "Workstation model count by network";
				colHeader = "Network / Model";
				SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
				addJoinForWorkstations(sql);
				// Same NetworkInfo join and criteria as report 208, with MODEL as the column
				// header. In this branch cc is added to the select list after x_axis and y_axis
				// are built, and the select order stays the same.
				Join j0 = new Join("SystemInfo", "NetworkInfo", new String[] {
						"WORKSTATIONID", }, new String[] { "WORKSTATIONID" },
						Join.LEFT_JOIN);
				sql.addJoin(j0);
				logger.log(Level.FINE, "Basic query : {0}", sql);

				Criteria c = new Criteria(new Column("NetworkInfo",
						"WORKSTATIONID"), null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);

				cc = (new Column("SystemInfo", "WORKSTATIONID"))
						.count();
				cc.setColumnName("WORKSTATIONID");
				x_axis = new Column("NetworkInfo", "NETWORK");
				y_axis = new Column("SystemInfo", "MODEL");
				sql.addSelectColumn(cc);
				sql.addSelectColumn(new Column("NetworkInfo", "NETWORKID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);
				logger.log(Level.FINE,
						"Going to add Group by column for selecting SW");

				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("NetworkInfo", "NETWORK"));
				list.add(new Column("SystemInfo", "MODEL"));
				sql.addSortColumn(new SortColumn(x_axis, true));

				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);

				logger.log(Level.FINE,
						"Select query for workstation model distribution by network : {0}",
						sql);

				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);
			} else if (reportid.equals("211")) {
				title = "Workstation manufacturer count by domain";
				colHeader = "Domain / Manufacturer";
				SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
				// Like report 209, but the columns are SystemInfo.MANUFACTURER values.
				addJoinForWorkstations(sql);

				logger.log(Level.FINE, "Basic query : {0}", sql);

				Criteria c = new Criteria(new Column("DomainInfo", "DOMAINID"),
						null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);

				cc = (new Column("SystemInfo", "WORKSTATIONID"))
						.count();
				cc.setColumnName("WORKSTATIONID");
				sql.addSelectColumn(cc);

				x_axis = new Column("DomainInfo", "DOMAINNAME");
				y_axis = new Column("SystemInfo", "MANUFACTURER");
				sql.addSelectColumn(new Column("DomainInfo", "DOMAINID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);

				logger.log(Level.FINE,
						"Going to add Group by column for selecting SW");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("DomainInfo", "DOMAINNAME"));
				list.add(new Column("SystemInfo", "MANUFACTURER"));
				sql.addSortColumn(new SortColumn(x_axis, true));
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);

				logger.log(
						Level.FINE,
						"Select query for workstation manufacturer distribution by domain : {0}",
						sql);

				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);
			} else if (reportid.equals("212")) {
				title = "Workstation manufacturer count by network";
				colHeader = "Network / Manufacturer";
				SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
				addJoinForWorkstations(sql);
				// Like report 210, but the columns are SystemInfo.MANUFACTURER values.
				Join j0 = new Join("SystemInfo", "NetworkInfo", new String[] {
						"WORKSTATIONID", }, new String[] { "WORKSTATIONID" },
						Join.LEFT_JOIN);
				sql.addJoin(j0);
				logger.log(Level.FINE, "Basic query : {0}", sql);

				Criteria c = new Criteria(new Column("NetworkInfo",
						"WORKSTATIONID"), null, QueryConstants.NOT_EQUAL);
				sql.setCriteria(c);

				cc = (new Column("SystemInfo", "WORKSTATIONID"))
						.count();
				cc.setColumnName("WORKSTATIONID");

				sql.addSelectColumn(cc);

				x_axis = new Column("NetworkInfo", "NETWORK");
				y_axis = new Column("SystemInfo", "MANUFACTURER");
				sql.addSelectColumn(new Column("NetworkInfo", "NETWORKID"));
				sql.addSelectColumn(x_axis);
				sql.addSelectColumn(y_axis);
				logger.log(Level.FINE,
						"Going to add Group by column for selecting SW");
				List<Column> list = new ArrayList<Column>(2);
				list.add(new Column("NetworkInfo", "NETWORK"));
				list.add(new Column("SystemInfo", "MANUFACTURER"));
				sql.addSortColumn(new SortColumn(x_axis, true));
				GroupByClause gbc = new GroupByClause(list);
				sql.setGroupByClause(gbc);

				logger.log(
						Level.FINE,
						"Select query for workstation manufacturer distribution by network : {0}",
						sql);
				repModel = squ.getTableModel(sql);
				logger.log(Level.FINE, "RepModel is : {0}", repModel);
			}

			// The returned list always starts with the header row, so the attribute is set
			// whenever the pivot succeeds, even when no data rows were found.
			ArrayList list = handleTableModel(repModel, x_axis, y_axis, cc,
					colHeader);
			if (list != null && list.size() != 0) {
				request.setAttribute("inventory_tabular_data", list);
			}
			// Reached only when the query and pivot succeeded, so a failed report carries no Title
			// attribute.
			request.setAttribute("Title", title);
		} catch (Exception e) {
			String message = "Exception while generating report.";
			logger.log(Level.SEVERE, message, e);
			// After a failure the method still falls through to the forward below, so the report
			// page shows the failure message.
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		// Any pdf parameter, even an empty one, selects the PDF forward.
		if (request.getParameter("pdf") != null) {
			return mapping.findForward("generatePdf");
		} else {
			return mapping.findForward("showReportForm");
		}
	}

	public SelectQueryImpl getModelForWorkstations() throws Exception {
		Table tb = new Table("SystemInfo");
		return new SelectQueryImpl(tb);
	}

	/**
	 * Adds three left joins: SystemInfo to OsInfo and SystemInfo to SystemInfoDomain on
	 * WORKSTATIONID, then SystemInfoDomain to DomainInfo on DOMAINID. The query's base table must
	 * be SystemInfo, and the left joins keep workstations lacking an OS or domain row.
	 */
	public void addJoinForWorkstations(SelectQueryImpl sql) throws Exception {

		String baseTableColumns1[] = new String[] { "WORKSTATIONID" };
		String referencedTableColumns1[] = new String[] { "WORKSTATIONID" };
		Join join_sysinf1_osinf1 = new Join("SystemInfo", "OsInfo",
				baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
		sql.addJoin(join_sysinf1_osinf1);

		Join join_sysinf1_sysdomaininf1 = new Join("SystemInfo",
				"SystemInfoDomain", baseTableColumns1, referencedTableColumns1,
				Join.LEFT_JOIN);
		sql.addJoin(join_sysinf1_sysdomaininf1);

		Join join_sysinf1_dominf = new Join("SystemInfoDomain", "DomainInfo",
				new String[] { "DOMAINID" }, new String[] { "DOMAINID" },
				Join.LEFT_JOIN);
		sql.addJoin(join_sysinf1_dominf);
	}

	/* Method to retrieve the result from table model and to populate the arraylist */
	private ArrayList handleTableModel(CVTableModel repModel, Column x,
			Column y, Column countColumn, String colHeader) throws Exception {
		logger.log(Level.FINE, "Parsing tabular column : {0}, {1}, {2} ", new Object[]{x,y,countColumn});
		// Works in two passes over the same rows. The first collects distinct column values in
		// first-seen order after colHeader. The second emits one row list per run of equal labels.
		// For example, (A, Linux, 2), (A, Windows, 5), (B, Windows, 1) gives the header
		// [colHeader, Linux, Windows] and the rows [A, 2, 5] and [B, 0, 1].
		int rowCount = repModel.getRowCount();
		ArrayList list = new ArrayList();
		ArrayList headerList = new ArrayList();
		headerList.add(colHeader);// populating column header
		list.add(headerList);
		// Starting with "" forces a new row for the first record. A null row label throws
		// NullPointerException at the comparison below.
		String previous = "";
		ArrayList contentList = null;
		for (int i = 0; i < rowCount; i++) {
			HashMap row = (HashMap) repModel.getRow(i);
			logger.log(Level.FINE,"Object is : {0}" ,row);
			String y_val = (String) (row.get(y));
			logger.log(Level.FINE,"Y value : {0}",y_val);
			if (!headerList.contains(y_val)) {
				headerList.add(y_val); // populating column header
				logger.log(Level.FINE,"Y value to get added. {0}" , y_val);
			}
		}

		logger.log(Level.FINE, "Y array list size : " + headerList.size());

		for (int i = 0; i < rowCount; i++) {
			HashMap row = (HashMap) repModel.getRow(i);
			logger.log(Level.FINE,"Object is : {0}" ,row);

			String x_val = (String) (row.get(x));
			logger.log(Level.FINE,"X value : {0}" , x_val);

			// A new row list is created only when the label changes. This is why the caller's sort
			// on the label is required.
			if (previous.equals("") || !x_val.equals(previous)) {
				contentList = new ArrayList();
				// Each row is pre-filled with "0" for every header position, so pairs absent from
				// the query result show a zero count.
				initializeList(contentList, headerList.size());
				list.add(contentList);
				contentList.set(0, x_val);// Populating first column - row label
				previous = x_val;
			}

			String y_val = (String) (row.get(y));
			logger.log(Level.FINE,"Y value : {0}", y_val);

			// Every column value was added to headerList in the first pass, so the index found
			// here points at that value's column.
			int position = headerList.indexOf(y_val);// column of this y value
			// The count value must be an Integer, otherwise the cast throws ClassCastException.
			// Grouping guarantees one count per label and column pair, so no cell is written
			// twice.
			Integer count = ((Integer) row.get(countColumn));
			contentList.set(position, count.toString());
		}
		return list;
	}

	/**
	 * Appends size copies of "0". add(i, ...) inserts at i, so the list must be empty on entry for
	 * the values to fill positions 0 to size-1.
	 */
	private void initializeList(ArrayList list, int size) {
		for (int i = 0; i < size; i++) {
			list.add(i, "0");
		}
	}

	/**
	 * Adds the asset's name, tag, serial number and id from the ASSETDET alias. It returns the
	 * same query object it was given, which is why the caller can reassign sql to the result.
	 */
	public SelectQueryImpl addDefaultSelectColumnsForAsset(SelectQueryImpl sq) {
		sq.addSelectColumn(new Column("ASSETDET", "ASSETNAME", "AssetName"));
		sq.addSelectColumn(new Column("ASSETDET", "ASSETTAG", "AssetTag"));
		sq.addSelectColumn(new Column("ASSETDET", "SERIALNO", "SerialNo"));
		sq.addSelectColumn(new Column("ASSETDET", "ASSETID", "ASSETID"));

		return sq;
	}
}
