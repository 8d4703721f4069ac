/*
 * Calls AssetLoanUtil directly against the database rather than through pages. Each test inserts a
 * Resources row with a unique name, runs loan operations on it, reads the loan tables back with
 * plain JDBC, and in finally removes the loans found through LoanResources and then the resource.
 * The first test configures the database layer itself from conf/sql; the second starts the server
 * through BehindLicence. The private id, execute and prepare helpers bind positional parameters
 * and run one statement per pooled connection.
 */
package com.calvodex.servicedesk.asset.loan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.junit.Test;

/**
 * Needs PostgreSQL. An asset is lent to one user; when the leased asset is then given
 * to another owner it comes back from the first loan, which closes, and goes out on a new loan.
 */
public class AssetLoanUtilTest {

	@Test
	public void assetIsLoanedAndReturned() throws Exception {
		// server.home points at the working directory, so the conf/sql configuration is found and
		// the pool is configured without a running server.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// RETURNING hands back the generated id as a one-row result, which id reads.
		Long asset = id("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", "junit-loan-" + System.nanoTime());
		long start = System.currentTimeMillis();
		// Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
		long end = start + 7L * 24 * 3600 * 1000;
		Long first = 900000001L;
		Long second = 900000002L;
		try {
			AssetLoanUtil loans = AssetLoanUtil.getInstance();
			Long loanId = loans.addLoan(new JSONArray().put(asset), null, start, end, first, "lent");
			assertNotNull(loanId);
			// The freshly added loan must be the asset's active loan before the owner change.
			assertEquals(loanId, loans.getActiveLoanId(asset));

			// The asset moves to the second user as its new owner at start + 1000; the checks
			// below expect this call to close the first loan with that time as the return time and
			// to open a new loan.
			loans.handleLoanChange(new Long[] { asset }, null, second.toString(), null, null, true, start, end, first, "reassigned", start + 1000, false);

			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT l.STATUS, r.ISRETURNED, r.RETURNEDON FROM Loan l JOIN LoanResources r ON l.LOANID = r.LOANID WHERE l.LOANID = ?")) {
				ps.setLong(1, loanId);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					assertEquals(AssetLoanUtil.CLOSED, rs.getString(1));
					assertTrue(rs.getBoolean(2));
					assertEquals(start + 1000, rs.getLong(3));
					assertFalse(rs.next());
				}
			}
			Long newLoan = loans.getActiveLoanId(asset);
			assertNotNull(newLoan);
			// The active loan must now be a different loan, held by the second user.
			assertFalse(loanId.equals(newLoan));
			assertEquals(second, id("SELECT USERID FROM Loan WHERE LOANID = ?", newLoan));
		} finally {
			// The loans are found through LoanResources while those rows still point at the asset,
			// and they are removed before the resource itself.
			execute("DELETE FROM Loan WHERE LOANID IN (SELECT LOANID FROM LoanResources WHERE RESOURCEID = ?)", asset);
			execute("DELETE FROM Resources WHERE RESOURCEID = ?", asset);
		}
	}

	/** An asset given back on the day it was lent counts as one loan of its loan frequency. */
	@Test
	public void anAssetReturnedTheSameDayCountsAsALoan() throws Exception {
		BehindLicence.server();
		Long asset = id("INSERT INTO Resources (RESOURCENAME, RESOURCESTATEID) VALUES (?, 2) RETURNING RESOURCEID", "junit-loan-" + System.nanoTime());
		long start = System.currentTimeMillis();
		try {
			AssetLoanUtil loans = AssetLoanUtil.getInstance();
			Long loanId = loans.addLoan(new JSONArray().put(asset), null, start, start + 7L * 24 * 3600 * 1000, 900000001L, "lent");
			// Returning works on loaned-asset ids from LoanResources, so the loan's single row is
			// looked up first.
			Long loaned = id("SELECT LOANRESOURCEID FROM LoanResources WHERE LOANID = ?", loanId);
			// The return time equals the lend time, so the asset comes back on the same day it
			// went out.
			loans.returnLoanedAssets(new JSONArray().put(loaned), null, start, null, "back");
			// Exactly one frequency row with a count of 1 must exist for the asset.
			assertEquals(Long.valueOf(1), id("SELECT COUNT(*) FROM ResourceLoanFrequency WHERE RESOURCEID = ? AND LOANCOUNT = 1", asset));
		} finally {
			execute("DELETE FROM Loan WHERE LOANID IN (SELECT LOANID FROM LoanResources WHERE RESOURCEID = ?)", asset);
			execute("DELETE FROM Resources WHERE RESOURCEID = ?", asset);
		}
	}

	/**
	 * Reads the first column of the first row as a long; rs.next()'s result is not checked.
	 */
	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	/**
	 * Binds values to placeholders in order, converting to JDBC's 1-based indices; callers close
	 * the statement through their try-with-resources.
	 */
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
