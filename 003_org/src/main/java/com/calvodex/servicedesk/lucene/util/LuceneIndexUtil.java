package com.calvodex.servicedesk.lucene.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The full-text search of the modules (requests, solutions, projects ...), kept in the database.
 * Each SearchModule names, in SearchModuleFields, the text columns it indexes: TABLENAME.COLUMNNAME
 * of the rows whose KEYCOLUMN holds the record's id. The index (SearchIndex) holds one row a record
 * with the words of all its columns; a search returns the ids of the records holding every word.
 */
public class LuceneIndexUtil {

	private static final Logger LOGGER = Logger.getLogger(LuceneIndexUtil.class.getName());
	private static LuceneIndexUtil instance = null;

	public static synchronized LuceneIndexUtil getInstance() {
		if (instance == null) {
			instance = new LuceneIndexUtil();
		}
		return instance;
	}

	/** The SearchModule rows. */
	public DataObject getSearchModules() throws Exception {
		return DataAccess.get("SearchModule", (Criteria) null);
	}

	/** The id of the search module of that name (any case), or null. */
	public Long getSearchModuleID(String moduleName) throws Exception {
		try (Connection connection = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = connection.prepareStatement("SELECT SEARCHMODULEID FROM SearchModule WHERE lower(NAME) = lower(?)")) {
			ps.setString(1, moduleName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : null;
			}
		}
	}

	/** Search is on when search modules are defined. */
	public boolean isLuceneSearchEnabled() {
		try {
			DataObject modules = getSearchModules();
			return modules.containsTable("SearchModule");
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read the search modules", e);
			return false;
		}
	}

	/**
	 * Ids of the module's records whose indexed text holds every word of searchText (any case, a
	 * word may be part of a longer one), newest first.
	 */
	public ArrayList<Long> search(Long moduleID, String searchText) throws Exception {
		ArrayList<Long> ids = new ArrayList<Long>();
		List<String> words = new ArrayList<String>();
		if (searchText != null) {
			for (String w : searchText.trim().split("[\\s\"*?]+")) {
				if (w.length() > 0) {
					words.add(w);
				}
			}
		}
		if (moduleID == null || words.isEmpty()) {
			return ids;
		}
		StringBuilder sql = new StringBuilder("SELECT RECORDID FROM SearchIndex WHERE SEARCHMODULEID = ?");
		for (int i = 0; i < words.size(); i++) {
			sql.append(" AND CONTENT ILIKE ? ESCAPE '\\'");
		}
		sql.append(" ORDER BY RECORDID DESC");
		try (Connection connection = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = connection.prepareStatement(sql.toString())) {
			ps.setLong(1, moduleID);
			for (int i = 0; i < words.size(); i++) {
				ps.setString(i + 2, "%" + words.get(i).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getLong(1));
				}
			}
		}
		return ids;
	}

	/** Builds the module's index anew from its tables. */
	public void reIndexData(String moduleName) throws Exception {
		Long moduleID = getSearchModuleID(moduleName);
		if (moduleID == null) {
			throw new IllegalArgumentException("No search module named " + moduleName);
		}
		Map<Long, StringBuilder> contents = new LinkedHashMap<Long, StringBuilder>();
		try (Connection connection = RelationalAPI.getInstance().getConnection()) {
			for (String[] f : getFields(connection, moduleID)) {
				try (PreparedStatement ps = connection.prepareStatement("SELECT " + f[1] + ", " + f[2] + " FROM " + f[0] + " WHERE " + f[1] + " IS NOT NULL");
						ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						append(contents, rs.getLong(1), rs.getString(2));
					}
				}
			}
			boolean autoCommit = connection.getAutoCommit();
			connection.setAutoCommit(false);
			try {
				try (PreparedStatement del = connection.prepareStatement("DELETE FROM SearchIndex WHERE SEARCHMODULEID = ?")) {
					del.setLong(1, moduleID);
					del.executeUpdate();
				}
				try (PreparedStatement ins = connection.prepareStatement("INSERT INTO SearchIndex (SEARCHMODULEID, RECORDID, CONTENT) VALUES (?, ?, ?)")) {
					for (Map.Entry<Long, StringBuilder> e : contents.entrySet()) {
						ins.setLong(1, moduleID);
						ins.setLong(2, e.getKey());
						ins.setString(3, e.getValue().toString());
						ins.addBatch();
					}
					ins.executeBatch();
				}
				if (autoCommit) {
					connection.commit();
				}
			} catch (Exception e) {
				if (autoCommit) {
					connection.rollback();
				}
				throw e;
			} finally {
				if (autoCommit) {
					connection.setAutoCommit(true);
				}
			}
		}
		LOGGER.log(Level.INFO, "Reindexed {0}: {1} records", new Object[] { moduleName, contents.size() });
	}

	/** Indexes again the records that the rows of the written DataObject belong to. */
	public void addToIndexRecord(DataObject dObj) throws Exception {
		if (dObj == null) {
			return;
		}
		for (Object t : dObj.getTableNames()) {
			Iterator it = dObj.getRows((String) t);
			while (it.hasNext()) {
				reIndexRecords((Row) it.next());
			}
		}
	}

	/** Indexes again the records the deleted row belonged to (a record left with no rows leaves the index). */
	public void deleteFromIndexRecord(Row row) throws Exception {
		if (row != null) {
			reIndexRecords(row);
		}
	}

	private void reIndexRecords(Row row) throws Exception {
		String table = row.getOriginalTableName();
		try (Connection connection = RelationalAPI.getInstance().getConnection()) {
			List<Object[]> targets = new ArrayList<Object[]>();
			try (PreparedStatement ps = connection.prepareStatement("SELECT DISTINCT SEARCHMODULEID, KEYCOLUMN FROM SearchModuleFields WHERE lower(TABLENAME) = lower(?)")) {
				ps.setString(1, table);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						Object id = row.get(rs.getString(2));
						if (id instanceof Number) {
							targets.add(new Object[] { rs.getLong(1), ((Number) id).longValue() });
						}
					}
				}
			}
			for (Object[] t : targets) {
				indexRecord(connection, (Long) t[0], (Long) t[1]);
			}
		}
	}

	private void indexRecord(Connection connection, Long moduleID, Long recordID) throws Exception {
		Map<Long, StringBuilder> contents = new LinkedHashMap<Long, StringBuilder>();
		for (String[] f : getFields(connection, moduleID)) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT " + f[2] + " FROM " + f[0] + " WHERE " + f[1] + " = ?")) {
				ps.setLong(1, recordID);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						append(contents, recordID, rs.getString(1));
					}
				}
			}
		}
		if (contents.isEmpty()) {
			try (PreparedStatement del = connection.prepareStatement("DELETE FROM SearchIndex WHERE SEARCHMODULEID = ? AND RECORDID = ?")) {
				del.setLong(1, moduleID);
				del.setLong(2, recordID);
				del.executeUpdate();
			}
			return;
		}
		try (PreparedStatement up = connection.prepareStatement("INSERT INTO SearchIndex (SEARCHMODULEID, RECORDID, CONTENT) VALUES (?, ?, ?)"
				+ " ON CONFLICT (SEARCHMODULEID, RECORDID) DO UPDATE SET CONTENT = EXCLUDED.CONTENT")) {
			up.setLong(1, moduleID);
			up.setLong(2, recordID);
			up.setString(3, contents.get(recordID).toString());
			up.executeUpdate();
		}
	}

	private static void append(Map<Long, StringBuilder> contents, Long id, String text) {
		StringBuilder sb = contents.get(id);
		if (sb == null) {
			sb = new StringBuilder();
			contents.put(id, sb);
		}
		if (text != null) {
			sb.append(sb.length() == 0 ? "" : "\n").append(text);
		}
	}

	/** The module's indexed columns: table, key column, text column (names as the schema has them). */
	private static List<String[]> getFields(Connection connection, Long moduleID) throws Exception {
		List<String[]> fields = new ArrayList<String[]>();
		try (PreparedStatement ps = connection.prepareStatement("SELECT TABLENAME, KEYCOLUMN, COLUMNNAME FROM SearchModuleFields WHERE SEARCHMODULEID = ? ORDER BY TABLENAME, COLUMNNAME")) {
			ps.setLong(1, moduleID);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String[] field = { rs.getString(1), rs.getString(2), rs.getString(3) };
					for (String name : field) {
						if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
							throw new IllegalStateException("Bad name in SearchModuleFields: " + name);
						}
					}
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
