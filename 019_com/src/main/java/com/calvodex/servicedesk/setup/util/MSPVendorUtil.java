/*
 * Puts a duplicate-name check in front of vendor creation. Before handing off to the parent's
 * addVendorInfo, it looks for an organization with the same name that is joined to a vendor
 * definition. If one is found, it refuses with a DataAccessException that carries error code 1001.
 * The single instance comes from a synchronized lazy getInstance, and the constructor is private.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.form.VendorDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class MSPVendorUtil extends VendorUtil {

	private static Logger logger = Logger.getLogger(MSPVendorUtil.class
			.getName());

	private static MSPVendorUtil util = null;

	public static synchronized MSPVendorUtil getInstance() throws Exception {
		if (util == null) {
			util = new MSPVendorUtil();
		}
		return util;
	}

	private MSPVendorUtil() throws Exception {

	}

	@Override
	public DataObject addVendorInfo(ActionForm form) throws Exception {
		VendorDefForm vendorForm = (VendorDefForm) form;
		String organizationName = vendorForm.getOrganizationName();
		SelectQuery query = new SelectQueryImpl(Table.getTable("SDOrganization"));
		// The inner join on ORG_ID = VENDORID means only organizations that are already vendors
		// match; a same-named organization with no vendor row does not block the add.
		query.addJoin(new Join("SDOrganization", "VendorDefinition",
				new String[] { "ORG_ID" }, new String[] { "VENDORID" },
				Join.INNER_JOIN));
		query.setCriteria(new Criteria(Column.getColumn("SDOrganization",
				"NAME"), organizationName, QueryConstants.EQUAL, false));
		query.addSelectColumn(Column.getColumn("VendorDefinition", "*"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		DataObject dObj = DataAccessUtil.getInstance().get(query);
		// Any returned row containing SDOrganization data counts as a duplicate.
		if (!dObj.isEmpty() && dObj.containsTable("SDOrganization")) {
			// A vendor with this organization name already exists
			throw new DataAccessException() {
				@Override
				public int getErrorCode() {
					return 1001;
				}
			};
		}
		// Reached only when no vendor with that organization name was found.
		return super.addVendorInfo(form);
	}

}
