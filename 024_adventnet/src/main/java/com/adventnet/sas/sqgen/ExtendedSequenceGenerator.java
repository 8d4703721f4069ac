/*
 * Hands out long ids for one user from that user's block in the SQGeneration table, a batch at a
 * time. Each generator keeps an in-memory window from currentId to batchEnd, and nextValue serves
 * values from it. Once the window is used up, updateForNextBatch reserves the next batch. It does
 * this by bumping BATCHNUMBER in its own transaction, with the thread-local database switched to
 * the user's. insertValuesForUser sets up a new user's block and first window. While the generator
 * is populating, reservation skips the table and updateSQGeneration writes the batch number back
 * later. The instance fields are shared state, and synchronized nextValue guards the window.
 */
package com.adventnet.sas.sqgen;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.DSParams;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class ExtendedSequenceGenerator implements SequenceGenerator {
    private static Logger logger = Logger.getLogger(ExtendedSequenceGenerator.class.getName());


    /**
     * currentId is the last value handed out and batchEnd is the last value of the current batch.
     * startId, batchSize and batchNumber mirror the SQGeneration row, and a batch starts at
     * startId + batchSize*batchNumber.
     */
    private long currentId, batchNumber, batchSize, batchEnd;
    private Long startId, userId;

    /**
     * When true, updateForNextBatch skips the table and only advances in memory. The repository's
     * transaction listener reads this field directly to decide whether to call updateSQGeneration.
     */
    boolean isPopulating = false;

    public ExtendedSequenceGenerator(final Long userId) throws Exception {
        this.userId = userId;
        init(userId);
    }

    /**
     * Leaves userId null and every counter at zero. The repository calls insertValuesForUser on
     * such an instance to fill them in.
     */
    public ExtendedSequenceGenerator() {
    }


    /**
     * Initialize the Sequence Generation
     */
    public void init(final Long userId) throws Exception {
        logger.log(Level.INFO, "Initialize called for ExtendedSequenceGenerator for userId {0}", new Object[]{userId});
        updateForNextBatch(userId);
    }


    void setPopulating(final boolean isPopulating) {
        logger.fine("isPopulating is being set " + isPopulating);
        this.isPopulating = isPopulating;
    }


    /**
     * Gets the nextId for the specific user and updates the SQ generation
     * table. If the population is going state, then the value is not updated
     * during this call.
     */
    private void updateForNextBatch(Long userId) throws Exception {
        logger.info("isPopulating " + isPopulating);
        logger.info("userId " + userId);
        // The in-memory advance after this block runs either way, so a populating generator still
        // moves on to a new batch.
        if (!isPopulating) {

            Transaction t = null;
            Statement smt = null;
            Connection c = null;
            Object obj = null;

            final TransactionManager tm = SASPersistenceUtil.getTransactionManager();
            try {
                // The caller's transaction is suspended so the reservation commits or rolls back
                // on its own; the finally block resumes it.
                t = tm.suspend();
                // A null userId or a userId of 1 means the main database and SQGeneration row ID
                // 1. Any other id switches the thread-local database to that user's. The previous
                // thread-local value is kept in obj and put back in the finally block.
                if ((userId == null) || (userId.longValue() == 1)) {
                    obj = SASThreadLocal.setToMainDatabase();
                    userId = new Long(1);
                } else {
                    obj = SASThreadLocal.setThreadLocalForSQId(userId);
                }
                logger.log(Level.FINE, "SASThreadLocal obj  = " + obj);
                logger.info("Transaction status " + t);
                tm.begin();
                final DataObject sqg = SASPersistenceUtil.getDataObject("SQGeneration", "ID", userId);
                logger.info("sqg ------> " + sqg);
                final Row sqgen = sqg.getFirstRow("SQGeneration");
                startId = (Long) sqgen.get("STARTID");
                batchSize = ((Long) sqgen.get("BATCHSIZE")).longValue();
                batchNumber = ((Long) sqgen.get("BATCHNUMBER")).longValue();
                c = RelationalAPI.getInstance().getConnection();
                smt = c.createStatement();
                // Reserve the next batch; retried when another node moved the batch number first
                boolean updated = false;
                for (int attempts = 0; !updated && (attempts < 5); attempts++) {
                    // The WHERE on the last BATCHNUMBER read makes the update match only while
                    // the row still holds that value. Success is an update count of exactly 1, and
                    // at most 5 attempts are made.
                    final String batchUpdateSql = "update SQGeneration set BATCHNUMBER = " + (batchNumber + 1) + "  where (STARTID =  " + startId + " and BATCHNUMBER = " + batchNumber + ")";
                    logger.log(Level.FINE, "batchUpdateSql {0} ", batchUpdateSql);
                    final int i = smt.executeUpdate(batchUpdateSql);
                    logger.log(Level.INFO, " Returned update value {0}", new Integer(i));
                    if (i == 1) {
                        updated = true;
                    } else {
                        // On any count other than 1, the current BATCHNUMBER is reread so the next
                        // attempt targets it. Example: 4 was read and another writer stored 5, so
                        // the update matches nothing; 5 is reread and the retry writes 6.
                        final PreparedStatement ps = c.prepareStatement("select BATCHNUMBER from SQGeneration where STARTID = ?");
                        ps.setLong(1, startId.longValue());
                        final ResultSet rs = ps.executeQuery();
                        if (rs.next()) {
                            batchNumber = rs.getLong(1);
                        }
                        rs.close();
                        ps.close();
                    }
                }
                if (!updated) {
                    throw new Exception("Not able to reserve the next batch for userId " + userId);
                }
                tm.commit();
            } catch (final Exception ex) {
                // Any failure, including the exhausted retries above, rolls back the reservation
                // transaction and is rethrown with the original as its cause.
                tm.rollback();
                throw new Exception(ex);
            } finally {
                logger.log(Level.INFO, " Status of the transaction {0} ", new Integer(tm.getStatus()));
                if (c != null) {
                    c.close();
                }
                if (smt != null) {
                    smt.close();
                }
                if (t != null) {
                    tm.resume(t);
                }
                SASThreadLocal.setThreadLocal(obj);
            }
        }

        // The local batchNumber still holds the value the WHERE clause matched, so adding 1 gives
        // the number just written. Example: the row has STARTID 0, BATCHSIZE 1000 and BATCHNUMBER
        // 1. The update writes 2, then currentId becomes 2000 and batchEnd 3000, and nextValue
        // returns 2001 through 3000.
        batchNumber = batchNumber + 1;
        currentId = startId.longValue() + (batchSize * batchNumber);
        batchEnd = currentId + batchSize;
        logger.log(Level.FINE, " batchSize " + batchSize);
        logger.log(Level.INFO, " batchNumber " + batchNumber);
        logger.log(Level.INFO, " currentId " + currentId);
        logger.log(Level.FINE, " batchEnd " + batchEnd);
        logger.log(Level.FINE, "SASThreadLocal 2 = " + SASThreadLocal.getThreadLocal());
    }


    /**
     * Writes the in-memory batchNumber to the user's row by ID, on the database SASThreadLocal
     * selects for that user, without checking the stored value. The repository's Synchronizer
     * calls this before a populating transaction completes. The finally block ends populating even
     * if the write fails, so later batches go through table reservation.
     */
    void updateSQGeneration() throws Exception {
        Connection c = null;
        Statement stm = null;
        final Object obj = SASThreadLocal.setThreadLocalForSQId(userId);
        try {
            final String updateSql = "update SQGeneration set BATCHNUMBER = " + (batchNumber) + "  where ID =  " + userId;
            c = RelationalAPI.getInstance().getConnection();
            stm = c.createStatement();
            final int i = stm.executeUpdate(updateSql);
            logger.log(Level.FINE, " Returned update value {0}", new Integer(i));
        } finally {
            setPopulating(false);
            if (stm != null) {
                stm.close();
            }
            if (c != null) {
                c.close();
            }
            SASThreadLocal.setThreadLocal(obj);
        }
    }



    /***
     * Allocates a new user id and initialises its id range in SQGeneration.
     */
    Long insertValuesForUser(final boolean isMainDB) throws Exception {
        // The SeqState counter and the new row are in the main database, so the thread-local
        // selection switches there until the finally block.
        final Object obj = SASThreadLocal.setToMainDatabase();
        try {
            DataObject sqGenObject = null;
            userId = insertRowInSeqGen(isMainDB);
            final DataObject sqGen = DataAccess.constructDataObject();
            final Row r = new Row("SQGeneration");
            r.set("ID", new Long(userId.longValue()));
            final long blockSize = DSParams.SQ_BLOCK_SIZE;
            // Each user owns a block of SQ_BLOCK_SIZE ids, running from (userId-1)*size to
            // userId*size-1. With a size of 100000, user 3 gets 200000 to 299999.
            startId = new Long((userId.longValue() - 1) * blockSize);
            logger.log(Level.INFO, "Start id for user {0} is  {1} ", new Object[]{userId, startId});
            final Long endId = new Long((userId.longValue() * blockSize) - 1);
            logger.log(Level.INFO, "End id for user {0} is  {1} ", new Object[]{userId, endId});
            r.set("STARTID", startId);
            r.set("ENDID", endId);
            r.set("CURRENTID", startId);
            r.set("BATCHNUMBER", new Long(1));
            r.set("BATCHSIZE", new Long(1000));
            // The window starts at batch 1 without reading the table, so the first values served
            // are startId+1 to startId+1000.
            currentId = startId.longValue();
            batchEnd = currentId + 1000;
            batchSize = 1000;
            batchNumber = 1;
            sqGen.addRow(r);
            // Only the row for user id 1 is added through DataAccess in this method.
            if (userId.longValue() == 1) {
                sqGenObject = DataAccess.add(sqGen);
            }
            return new Long(userId.longValue());
        } finally {
            SASThreadLocal.setThreadLocal(obj);
        }
    }

    /**
     * Allocates a user id from SeqState on the connection RelationalAPI gives for the current
     * thread-local selection. For the main database it inserts the row (1,1) and returns 1.
     * Otherwise it adds 1 to ID and reads the result back, so a stored 4 becomes 5 and 5 is
     * returned.
     */
    private long insertRowInSeqGen(final boolean isMainDB) throws Exception {
        long state = -1;
        Connection c = null;
        Statement stm = null;
        try {
            c = RelationalAPI.getInstance().getConnection();
            stm = c.createStatement();
            if (isMainDB) {
                final String sql2 = "insert into SeqState values (1,1)";
                stm.execute(sql2);
                state = 1;
            } else {
                final String sql1 = "update SeqState set ID = ID +1";
                final String sql3 = "select ID from SeqState";
                stm.execute(sql1);
                stm.close();
                stm = c.createStatement();
                final ResultSet rs = stm.executeQuery(sql3);
                final boolean b = rs.next();
                logger.log(Level.INFO, " Boolean b " + b);
                state = rs.getLong(1);
                rs.close();
            }
            logger.log(Level.INFO, "State of SeqState " + state);
        } finally {
            if (c != null) {
                c.close();
            }
            if (stm != null) {
                stm.close();
            }
        }
        return state;
    }


    private long getNextId(final String tableName, final String columnName, final int attempts) throws Exception {
        Connection c = null;
        Statement stm = null;
        long state = -1;
        boolean added = false;
        while (!added && (attempts < 5)) {
            try {
                c = RelationalAPI.getInstance().getConnection();
                final String sql1 = "update " + tableName + " set " + columnName + "= " + columnName + "+1";
                final String sql3 = "select " + columnName + " from  + " + tableName;
                stm.execute(sql1);
                stm = c.createStatement();
                final ResultSet rs = stm.executeQuery(sql3);
                final boolean b = rs.next();
                logger.log(Level.INFO, " Boolean b " + b);
                state = rs.getLong(1);
                added = true;
            } catch (final Exception ex) {
                logger.log(Level.INFO, "Attempts " + attempts, ex);
                if (attempts == (attempts - 1)) {
                    throw new Exception("Not able to generate the next sequence value");
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                if (stm != null) {
                    stm.close();
                }
            }
        }
        return state;
    }


    private void safeClose(final Connection c, final Statement stm) throws Exception {
        if (c != null) {
            c.close();
        }
        if (stm != null) {
            stm.close();
        }
    }


    public void cleanup() throws PersistenceException {
    }


    public void init(final String str) throws PersistenceException {
    }


    /**
     * Synchronized so callers sharing one user's generator never receive the same value. With
     * currentId 2999 and batchEnd 3000 this call returns 3000, and the next call reserves a new
     * batch before incrementing.
     */
    public synchronized Object nextValue() throws RuntimeException {
        try {
            logger.log(Level.FINE, " currentId " + currentId);
            // Equality is enough because every increment passes this check first. A generator from
            // the no-arg constructor has both values at 0, so it reserves a batch on its first
            // call.
            if (currentId == batchEnd) {
                updateForNextBatch(userId);
            }
            logger.log(Level.FINE, " SASThreadLocal in SQ " + SASThreadLocal.getThreadLocal());
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
        currentId++;
        logger.log(Level.FINE, "  returning currentId " + currentId);
        return new Long(currentId);
    }


    public void remove() throws PersistenceException {
    }


    /**
     * The argument is ignored and no value is drawn.
     */
    public synchronized Object setValue(final Object val) throws DataAccessException {
        return null;
    }


    public String toString() {
        return "<" + super.toString() + " userId=\"" + userId + "\" currentId=\"" + currentId + "\" batchNumber=\"" + batchNumber + "\"" + isPopulating + "/>";
    }
}
