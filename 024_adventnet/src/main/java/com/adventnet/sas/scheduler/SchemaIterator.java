package com.adventnet.sas.scheduler;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.sas.ds.SASThreadLocal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs handleSchema once for each customer schema whose schedules are assigned to an application
 * server (ScheduleAssignments), with the thread pointed at that schema. A failing schema is logged
 * and the others still run; the thread's previous setting is restored at the end.
 */
public abstract class SchemaIterator
{
	private static Logger logger = Logger.getLogger(SchemaIterator.class.getName());

	public abstract void handleSchema(Long dbMasterID, String schemaName) throws Exception;

	public void iterate(Long appServerID) throws Exception
	{
		List schemas = new ArrayList();
		Connection con = RelationalAPI.getInstance().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select CustomerDatabase.DBMASTERID, CustomerDatabase.SCHEMANAME from CustomerDatabase "
					+ "inner join ScheduleAssignments on CustomerDatabase.CUSTOMERID = ScheduleAssignments.CUSTOMERID "
					+ "where ScheduleAssignments.APPLICATIONSERVERID = ? order by CustomerDatabase.CUSTOMERID");
			try {
				ps.setLong(1, appServerID.longValue());
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					schemas.add(new Object[] { Long.valueOf(rs.getLong(1)), rs.getString(2) });
				}
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
		Object old = SASThreadLocal.getThreadLocal();
		try {
			for (int i = 0; i < schemas.size(); i++) {
				Object[] schema = (Object[]) schemas.get(i);
				try {
					SASThreadLocal.setThreadLocal((Long) schema[0], (String) schema[1]);
					handleSchema((Long) schema[0], (String) schema[1]);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Schema " + schema[1] + " failed", e);
				}
			}
		} finally {
			SASThreadLocal.setThreadLocal(old);
		}
	}
}
