// Stand-in for the maker's task engine (no registry serves it): PersistenceUtil, the engine's
// look-ups in the schedule tables.
package com.adventnet.taskengine.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class PersistenceUtil {

	/** The SCHEDULE_ID of the schedule with the name, or null. */
	public static Long getIDByNameForSchedule(String scheduleName) throws Exception {
		try (Connection connection = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = connection.prepareStatement("SELECT schedule_id FROM schedule WHERE schedule_name = ?")) {
			ps.setString(1, scheduleName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : null;
			}
		}
	}
}
