// Stand-in for the maker's data framework (no registry serves it): a generator of long values, taken in batches from the PostgreSQL sequence of the generator's
// name (created when missing).
package com.adventnet.db.persistence;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.PersistenceException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LongSequenceGenerator implements SequenceGenerator {
	protected String name;
	private String sequence;

	public LongSequenceGenerator() {
	}

	public int getBatchSize() {
		return 1;
	}

	@Override
	public void init(String name) throws PersistenceException {
		this.name = name;
		sequence = PostgresSQLGenerator.quote(("seq_" + name.replaceAll("[^A-Za-z0-9_]", "_")).toLowerCase());
		try (Connection connection = ConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute("CREATE SEQUENCE IF NOT EXISTS " + sequence);
		} catch (SQLException e) {
			throw new PersistenceException("Cannot create the sequence of " + name, e);
		}
	}

	@Override
	public Object nextValue() throws RuntimeException {
		try (Connection connection = ConnectionPool.getConnection(); PreparedStatement ps = connection.prepareStatement("SELECT nextval('" + sequence.replace("'", "''") + "')");
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new RuntimeException("Cannot take the next value of " + name, e);
		}
	}

	@Override
	public Object setValue(Object value) throws DataAccessException {
		try (Connection connection = ConnectionPool.getConnection(); PreparedStatement ps = connection.prepareStatement("SELECT setval('" + sequence.replace("'", "''") + "', ?)")) {
			ps.setLong(1, ((Number) value).longValue());
			ps.executeQuery().close();
			return value;
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public void cleanup() throws PersistenceException {
	}

	@Override
	public void remove() throws PersistenceException {
		try (Connection connection = ConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute("DROP SEQUENCE IF EXISTS " + sequence);
		} catch (SQLException e) {
			throw new PersistenceException("Cannot drop the sequence of " + name, e);
		}
	}
}
