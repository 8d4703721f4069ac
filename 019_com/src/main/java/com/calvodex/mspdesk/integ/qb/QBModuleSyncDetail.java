/*
 * Ties a ModuleSyncDetail to one QuickBooks module chosen by its name and writes that module's
 * last sync time back to the database. The constructor maps the two known module name keys to
 * Account or Worklog. toString and the query in setLastSyncTimeToDB both use the module's toString
 * as the stored MODULENAME.
 */
package com.calvodex.mspdesk.integ.qb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.ModuleSyncDetail;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;

public class QBModuleSyncDetail extends ModuleSyncDetail {
	
	private QBModuleConfigUtil.QBModule module;
	
	/**
	 * Any other name leaves module null, so toString and setLastSyncTimeToDB then throw
	 * NullPointerException.
	 */
	public QBModuleSyncDetail(String moduleName) {
		super(moduleName);
		if ("sdp.msp.integ.qb.module.account".equals(moduleName)) {
			setModule(QBModuleConfigUtil.QBModule.Account);
		} else if ("sdp.msp.integ.qb.module.worklog".equals(moduleName)) {
			setModule(QBModuleConfigUtil.QBModule.Worklog);
		}
	}
	
	private void setModule(QBModuleConfigUtil.QBModule module) {
		this.module = module;
	}
	
	public QBModuleConfigUtil.QBModule getModule() {
		return this.module;
	}
	
	@Override
	public String toString() {
		return this.module.toString();
	}
	
	/**
	 * Starts from the shared QuickBooks module details query, joins TPModuleSync to
	 * SDPIntegModuleDetails on SDPMODULEID = MODULEID and narrows it to this module's name; if no
	 * TPModuleSync row matches, nothing is written or logged.
	 */
	public void setLastSyncTimeToDB(long syncTime) throws Exception {
		SelectQuery query = IntegrationUtil.getInstance().getModuleDetailsQuery(IntegrationUtil.IntegrationSoftware.QuickBooks);
		query.addJoin(new Join("TPModuleSync","SDPIntegModuleDetails",new String[]{"SDPMODULEID"},new String[]{"MODULEID"},Join.INNER_JOIN));
		Criteria criteria = query.getCriteria();
		criteria = criteria.and(new Criteria(Column.getColumn("SDPIntegModuleDetails","MODULENAME"), this.module.toString(),QueryConstants.EQUAL));
		query.setCriteria(criteria);
		
		DataObject moduleDO = DataAccessUtil.getInstance().get(query);
		if(moduleDO.containsTable("TPModuleSync")) {
			Row moduleRow = moduleDO.getRow("TPModuleSync");
			moduleRow.set("LASTSYNCTIME",syncTime);
			moduleDO.updateRow(moduleRow);
			
			DataAccessUtil.getInstance().update(moduleDO);
			IntegLogger.log(IntegrationUtil.IntegrationSoftware.QuickBooks, 2, "Last sync time for " + this.module.toString() + " set to " + syncTime);
		}
	}
}
