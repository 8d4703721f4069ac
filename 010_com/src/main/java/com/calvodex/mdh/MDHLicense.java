package com.calvodex.mdh;

import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Properties;

import org.json.JSONObject;

/**
 * The licence of the helpdesks (portals): the licence details the product holds for a portal and
 * the technicians counted against it. The details are those of the installation's licence as
 * ServiceDeskUtil read them; without a licence no technician is allowed.
 */
public class MDHLicense {

	private static final MDHLicense INSTANCE = new MDHLicense();

	public static MDHLicense getInstance() {
		return INSTANCE;
	}

	/** The licence details of the helpdesk under the licence's name: NoOfUsers (technicians allowed). */
	public JSONObject getLicenseDetails(String licenseName, Long helpdeskId) throws Exception {
		Properties props = ServiceDeskUtil.getInstance().getLicenseProperties();
		JSONObject details = new JSONObject();
		details.put("name", licenseName);
		details.put("helpdeskid", helpdeskId);
		details.put("NoOfUsers", props == null ? "0" : props.getProperty("NoOfUsers", "0"));
		return details;
	}

	/** The technicians of the helpdesk (all technicians when there is one helpdesk). */
	public long getTechnicianCount(Long helpdeskId) throws Exception {
		if (!MDHSettings.getInstance().isMDHSetup()) {
			return UserAdminUtil.getInstance().getTechnicianCount();
		}
		com.adventnet.ds.query.SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(com.adventnet.ds.query.Table.getTable("PortalUsers"));
		sq.addJoin(new com.adventnet.ds.query.Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" }, com.adventnet.ds.query.Join.INNER_JOIN));
		sq.addSelectColumn(com.adventnet.ds.query.Column.getColumn("PortalUsers", "*"));
		sq.setCriteria(new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, com.adventnet.ds.query.QueryConstants.EQUAL));
		long count = Math.max(0, com.adventnet.persistence.DataAccess.get(sq).size("PortalUsers"));
		return count;
	}

	/** The product's name, as the installation names it. */
	public String getProductName() {
		return com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName();
	}
}
