/*
 * Notification query factory, kept as one lazily created instance behind a synchronized getter,
 * that widens the parent's select query for contract notifications. For the module "Contract" with
 * a non-null id, it joins MaintenanceContract to ContractAccountMapping on CONTRACTID, and that
 * table to AccountDefinition on ACCOUNTID = ORG_ID. It then selects every AccountDefinition
 * column; any other module gets the parent's query unchanged.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @MSPSPECIFIC
 * 
 */
public class MSPNotificationFactory extends NotificationFactory
{
	private static MSPNotificationFactory mspNotificationFactory = null;

	private Logger logger = Logger.getLogger(MSPNotificationFactory.class.getName());

	protected MSPNotificationFactory() throws Exception
	{
		logger.log(Level.INFO, " MSPNotificationFactory private constructor ");
	}

	public static synchronized MSPNotificationFactory getInstance() throws Exception
	{
		if (mspNotificationFactory == null)
		{
			mspNotificationFactory = new MSPNotificationFactory();
		}
		return mspNotificationFactory;
	}

	@Override
	public SelectQueryImpl getSelectQuery(String moduleName, Object id)
	{
		SelectQueryImpl sq = super.getSelectQuery(moduleName, id);
		if (moduleName.equals("Contract") && id != null)
		{
			// Left joins keep the contract row even when it has no account mapping; the account
			// columns then come back null.
			Join contractJoin = new Join("MaintenanceContract", "ContractAccountMapping", new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" }, Join.LEFT_JOIN);
			sq.addJoin(contractJoin);
			Join accountJoin = new Join("ContractAccountMapping", "AccountDefinition", new String[] { "ACCOUNTID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN);
			sq.addJoin(accountJoin);
			sq.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
		}
		return sq;
	}
}
