/*
 * Holds one webhook's id, name, callback URL and modules, paces its retries after failures, and
 * builds the JSON payload of changes recorded in the Operations table. Static setters configure
 * state shared by every instance: the grouping columns, the sort columns and the lower time bound.
 * getData reads all three, so they are set before it is called. getData queries the latest TIME
 * per module, operation and id between that bound and now, and convertToJSON nests the result by
 * module and operation.
 */
package com.adventnet.mspdesk.service;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebHookParams {

	private static final String CLASS_NAME = WebHookParams.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Lower TIME bound shared by all instances; it is also reported as Start_Time.
	 */
	private static Long taskInput_EndTIme = null;
	private static ArrayList<Column> groupByColumns = null;
	private static ArrayList<SortColumn> orderByColumns = null;

	private String[] modules;
	private String callbackUrl;
	private boolean isEnabled = true;
	private String webHookName;
	/**
	 * -1 means no failures are being counted; getAttemptsRemaining then starts counting from 5.
	 */
	private Long failure_count = -1L;
	private Long webHookID;
	/**
	 * Number of upcoming isWaiting calls that return true before the next attempt.
	 */
	private Long waiting_period = 0L;

	public WebHookParams(Long webHookID, String webHookName, String callbackUrl, String[] modules) {
		this.webHookID = webHookID;
		this.callbackUrl = callbackUrl;
		this.modules = modules;
		this.webHookName = webHookName;
	}

	/**
	 * Builds {module: {CREATE|UPDATE|DELETE: {id: time}}}. Example: rows (M, 1, 7, t1) and (M, 2,
	 * 7, t2) give {M: {CREATE: {7: t1}, UPDATE: {7: t2}}}, because the query also groups by
	 * operation.
	 */
	private JSONObject convertToJSON(ResultSet rs, Long from_time, Long to_time)
			throws DataAccessException, JSONException, Exception {

		JSONObject finalJsonObject = new JSONObject();
		JSONObject operationJson = null;
		JSONObject entityJson = null;

		String moduleName = null;
		String operationName = null;

		Long moduleID = null;
		Long operation = null;
		Long time = null;

		while (rs.next()) {

			moduleName = rs.getString("MODULE_NAME");
			operation = rs.getLong("OPERATION");
			moduleID = rs.getLong("MODULE_ID");
			// The aggregated TIME keeps its column name as its label: each group reports its latest change.
			time = rs.getLong("TIME");

			// Only codes 1 and 3 have their own names; any other code, including 2, is reported as
			// UPDATE.
			if (operation == 1L) {
				operationName = "CREATE";

			} else if (operation == 3L) {
				operationName = "DELETE";

			} else {
				operationName = "UPDATE";
			}

			if (finalJsonObject.has(moduleName)) {
				operationJson = (JSONObject) finalJsonObject.get(moduleName);
				if (operationJson.has(operationName)) {
					entityJson = (JSONObject) operationJson.get(operationName);
				} else {
					entityJson = new JSONObject();
				}
			} else {
				operationJson = new JSONObject();
				entityJson = new JSONObject();
			}

			// Timestamp.toString formats the time as yyyy-mm-dd hh:mm:ss.f in the JVM's default
			// time zone.
			Timestamp timestamp = new Timestamp(time);
			entityJson.put(moduleID.toString(), timestamp.toString());
			operationJson.put(operationName, entityJson);
			finalJsonObject.put(moduleName, operationJson);
		}

		// Start and end times are added only when at least one row was found, so an empty result
		// stays an empty object.
		if (finalJsonObject.length() != 0) {
			Timestamp timestamp = new Timestamp(from_time);
			finalJsonObject.put("Start_Time", timestamp.toString());
			timestamp = new Timestamp(to_time);
			finalJsonObject.put("End_Time", timestamp.toString());
		}

		return finalJsonObject;
	}

	public Long getWebHookID() {
		return webHookID;
	}

	public String getName() {
		return webHookName;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * Example: the first call after a reset sets the count to 5 and sets waiting_period to 6 - 5 =
	 * 1, returns 5 and leaves 4; the next call sets waiting_period to 2 and returns 4, so each
	 * failure waits one isWaiting call longer than the last.
	 */
	public Long getAttemptsRemaining() {

		if (this.failure_count == -1) {
			this.failure_count = 5L;
		}

		setWaitingPeriod();

		return this.failure_count--;
	}

	/**
	 * Returns both counters to their starting values, so the next failure starts again at 5.
	 */
	public void resetFailureCount() {

		if (failure_count != -1) {
			failure_count = -1L;
		}

		if (waiting_period != 0) {
			waiting_period = 0L;
		}
	}

	private void setWaitingPeriod() {
		waiting_period = 6L - failure_count;
	}

	/**
	 * Each true result uses up one unit of waiting_period; once it reaches 0, the call returns
	 * false without changing it.
	 */
	public boolean isWaiting() {
		if (waiting_period == 0) {
			return false;
		} else {
			waiting_period--;
			return true;
		}
	}

	public JSONObject getData() throws DataAccessException, Exception {

		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Operations"));
		sql.addSelectColumn(Column.getColumn("Operations", "MODULE_NAME"));
		sql.addSelectColumn(Column.getColumn("Operations", "OPERATION"));
		sql.addSelectColumn(Column.getColumn("Operations", "MODULE_ID"));

		// The maximum TIME is selected per group, so each module, operation and id appears once
		// with its latest time.
		sql.addSelectColumn(
				Column.getColumn("Operations", "TIME").maximum());

		sql.addGroupByColumns(groupByColumns);
		sql.addSortColumns(orderByColumns);

		Long current_time = System.currentTimeMillis();

		// Both bounds are inclusive, so a row whose TIME equals either bound is included.
		Criteria crit = new Criteria(
				Column.getColumn("Operations", "TIME"), current_time,
				QueryConstants.LESS_EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("Operations", "TIME"),
				taskInput_EndTIme, QueryConstants.GREATER_EQUAL));

		int c = 0;

		Criteria newCrit = null;
		Criteria temp = null;

		// The module names are joined with OR and then combined with the time range using AND.
		for (String module : modules) {
			temp = new Criteria(
					Column.getColumn("Operations", "MODULE_NAME"), module,
					QueryConstants.EQUAL);
			if (newCrit == null) {
				newCrit = temp;
			} else {
				newCrit = newCrit.or(temp);
			}
		}

		crit = crit.and(newCrit);

		sql.setCriteria(crit);

		// The query is turned into SQL text and run over a plain JDBC connection from DBUtilities.
		String sqlString = RelationalAPI.getInstance().getSelectSQL(sql);

		logger.log(Level.FINE, "sql = " + sqlString);

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		JSONObject data = null;

		try {
			conn = DBUtilities.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlString);
			// current_time, taken before the query runs, serves as both the upper bound and the
			// reported End_Time.
			data = convertToJSON(rs, taskInput_EndTIme, current_time);
			return data;
		} catch (Exception e) {
			throw e;
		} finally {
			DBUtilities.getInstance().closeConnection(conn);
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * getData reads this shared list in every instance, so it is set before any call to getData.
	 */
	public static void setGroupByColumns() {
		groupByColumns = new ArrayList<>();
		groupByColumns.add((Column.getColumn("Operations", "MODULE_NAME")));
		groupByColumns.add((Column.getColumn("Operations", "OPERATION")));
		groupByColumns.add((Column.getColumn("Operations", "MODULE_ID")));
	}

	/**
	 * Sorts ascending by module, operation and id; getData reads this shared list, so it is set
	 * first.
	 */
	public static void setOrderByColumns() {
		orderByColumns = new ArrayList<>();
		orderByColumns.add(
				new SortColumn(Column.getColumn("Operations", "MODULE_NAME"), true));
		orderByColumns.add(
				new SortColumn(Column.getColumn("Operations", "OPERATION"), true));
		orderByColumns.add(
				new SortColumn(Column.getColumn("Operations", "MODULE_ID"), true));
	}

	/**
	 * Sets the shared lower bound that getData uses in every instance.
	 */
	public static void setTaskInputEndTime(Long end_time) {
		taskInput_EndTIme = end_time;
	}
}
