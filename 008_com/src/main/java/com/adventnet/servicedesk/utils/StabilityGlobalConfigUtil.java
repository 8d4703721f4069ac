package com.adventnet.servicedesk.utils;

import com.adventnet.db.api.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The stability settings of the product (table StabilityGlobalConfig: CATEGORY, PARAMETER,
 * PARAMVALUE), such as the statistics schedule, the connection check and the time of the last
 * database maintenance.
 */
public class StabilityGlobalConfigUtil {

	private static final StabilityGlobalConfigUtil INSTANCE = new StabilityGlobalConfigUtil();

	private StabilityGlobalConfigUtil() {
	}

	public static StabilityGlobalConfigUtil getInstance() {
		return INSTANCE;
	}

	/** The value of the parameter in the category, or null when there is no such row. */
	public String getStabilityConfigValue(String parameter, String category) throws Exception {
		try (Connection connection = ConnectionPool.getConnection();
				PreparedStatement ps = connection.prepareStatement("SELECT PARAMVALUE FROM StabilityGlobalConfig WHERE PARAMETER = ? AND CATEGORY = ?")) {
			ps.setString(1, parameter);
			ps.setString(2, category);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Sets the value of the parameter in the category, adding the row when there is none. */
	public void updateStabilityGlobalConfigValue(String parameter, String category, String value) throws Exception {
		try (Connection connection = ConnectionPool.getConnection()) {
			int updated;
			try (PreparedStatement ps = connection.prepareStatement("UPDATE StabilityGlobalConfig SET PARAMVALUE = ? WHERE PARAMETER = ? AND CATEGORY = ?")) {
				ps.setString(1, value);
				ps.setString(2, parameter);
				ps.setString(3, category);
				updated = ps.executeUpdate();
			}
			if (updated == 0) {
				try (PreparedStatement ps = connection.prepareStatement("INSERT INTO StabilityGlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES (?, ?, ?)")) {
					ps.setString(1, category);
					ps.setString(2, parameter);
					ps.setString(3, value);
					ps.executeUpdate();
				}
			}
		}
	}
}
