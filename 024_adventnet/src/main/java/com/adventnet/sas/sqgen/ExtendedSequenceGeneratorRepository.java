package com.adventnet.sas.sqgen;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.DSParams;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This class holds the ExtendedSequenceGenerator corresponding to each client
 * DB and there by helps to manage the generation of seqid for a specified
 * client.
 */
public class ExtendedSequenceGeneratorRepository {
    /**
     * Logger shared by the repository and its Synchronizer.
     */
    private static Logger logger = Logger.getLogger(ExtendedSequenceGeneratorRepository.class.getName());
    /**
     * Maps user id to generator. Entries are written only inside synchronized methods, and
     * getSequenceGenerator and Synchronizer read it directly.
     */
    static Map sequenceGenerators = new ConcurrentHashMap();

    private ExtendedSequenceGeneratorRepository() {
    }


    /**
     * It returns a SequenceGenerator corresponding to the thread by using the
     * thread local variable holding userid.
     *
     * @return The sequenceGenerator value
     */
    public static SequenceGenerator getSequenceGenerator() throws Exception {
        logger.log(Level.FINER, "getSequenceGenerator called" + SASThreadLocal.getThreadLocal());
        SequenceGenerator sqg = null;
        // Threads with no user id fall back to user 1, the main database generator.
        Long userId = SASThreadLocal.getUserId();
        if (userId == null) {
            userId = new Long(1);
        }

        // Fast lookup first. On a miss, the synchronized creator checks the map again, so only one
        // generator is kept per user id.
        sqg = (SequenceGenerator) sequenceGenerators.get(userId);
        if (sqg == null) {
            sqg = createSequenceGenerator(userId);
        }

        return sqg;
    }

    /**
     * Synchronized method, returns an ExtendedSequenceGenerator for each userId
     * passed.
     *
     * @return The sequenceGenerator value
     */
    private static synchronized SequenceGenerator createSequenceGenerator(Long userId) throws Exception {
        if (userId == null) {
            userId = new Long(1);
        }

        SequenceGenerator esq = (SequenceGenerator) sequenceGenerators.get(userId);
        if (esq != null) {
            logger.info("ins");
            return esq;
        } else {
            // The constructor reserves its first batch from the database while the class lock is
            // held.
            esq = new ExtendedSequenceGenerator(userId);
            sequenceGenerators.put(userId, esq);
        }

        return esq;
    }


    /**
     * Synchronized method, create a SequenceGenerator for isPopulating as false
     */

    public static synchronized Long createSequenceGenerator(final boolean isMainDB) throws Exception {
        // Same as the two-argument form with isPopulating false.
        return createSequenceGenerator(isMainDB, false);
    }


    /**
     * Synchronized method, creates an ExtendedSequenceGenerator for a newly
     * allocated user id and stores it. When populating, it registers for the
     * transaction to update the batch number in the SQGeneration table.
     *
     * @return The newly allocated user id
     */
    public static synchronized Long createSequenceGenerator(final boolean isMainDB, final boolean isPopulating) throws Exception {
        logger.info("createSequenceGenerator is called with isPopulating " + isPopulating);
        final ExtendedSequenceGenerator esq = new ExtendedSequenceGenerator();
        // Set before any value is drawn, so batch rollovers during population skip the database
        // until the transaction writes the batch back.
        esq.setPopulating(isPopulating);
        final Long l = esq.insertValuesForUser(isMainDB);
        logger.info("ID to be added to seq = " + l);
        if (isPopulating) {
            // Needs a transaction active on the calling thread, because the listener is attached
            // to it.
            registerForTransactionListener(l);
        }
        // Replaces any generator already stored under this id.
        sequenceGenerators.put(l, esq);
        return l;
    }

    /**
     * This method is used to register for the transaction notifications.
     */
    private static void registerForTransactionListener(final Long id) throws Exception {
        logger.log(Level.INFO, "Register is called " + id);
        final TransactionManager txm = SASPersistenceUtil.getTransactionManager();
        final Transaction txn = txm.getTransaction();
        final Synchronizer sync = new Synchronizer(id);
        txn.registerSynchronization(sync);
    }


    /**
     * Removes the SequenceGenerator stored for the given id.
     */
    public static synchronized void removeSequenceGenerator(final Long id) throws Exception {
        logger.log(Level.INFO, "SequenceGenerator to be removed with id = {0} ", id);
        sequenceGenerators.remove(id);
    }


    /**
     * Builds and stores an SQGeneration row with the same range layout as insertValuesForUser:
     * user n gets (n - 1) * block to n * block - 1, batch 1, batch size 1000.
     */
    public static DataObject addSQGenerator(long userId) throws Exception {
        final DataObject sqGen = com.adventnet.persistence.DataAccess.constructDataObject();
        final Row r = new Row("SQGeneration");
        r.set("ID", new Long(userId));
        final long blockSize = DSParams.SQ_BLOCK_SIZE;
        final Long startId = new Long((userId - 1) * blockSize);
        logger.log(Level.INFO, "Start id for user {0} is  {1} ", new Object[]{Long.valueOf(userId), startId});
        final Long endId = new Long((userId * blockSize) - 1);
        logger.log(Level.INFO, "End id for user {0} is  {1} ", new Object[]{Long.valueOf(userId), endId});
        r.set("STARTID", startId);
        r.set("ENDID", endId);
        r.set("CURRENTID", startId);
        r.set("BATCHNUMBER", new Long(1));
        r.set("BATCHSIZE", new Long(1000));
        sqGen.addRow(r);
        final DataObject sqGenObject = DataAccess.add(sqGen);
        userId = ((Long) sqGenObject.getFirstValue("SQGeneration", "ID")).longValue();
        logger.log(Level.INFO, "sqGenObject added " + sqGenObject);
        return sqGenObject;
    }


    /**
     * Transaction listener that writes the batch number of a populating
     * generator before completion and removes the generator afterwards.
     */
    private static class Synchronizer implements Synchronization {
        private Long id;

        public Synchronizer(final Long id) {
            this.id = id;
        }

        /**
         * Only for status 1 is the generator removed from the map. For any other status it stays
         * registered.
         */
        public void afterCompletion(final int status) {
            try {
                System.err.println("Status of the transaction is " + status);
                if (status == 1) {
                    removeSequenceGenerator(id);
                }
            } catch (final Exception excp) {
                logger.log(Level.INFO, "", excp);
            }
        }

        /**
         * Throwing from beforeCompletion causes the JTA transaction to roll back, so a failed
         * batch write undoes the population work.
         */
        public void beforeCompletion() {
            try {
                final ExtendedSequenceGenerator esq = (ExtendedSequenceGenerator) sequenceGenerators.get(id);
                // Generators already written back have isPopulating false and are skipped.
                if ((esq != null) && esq.isPopulating) {
                    logger.log(Level.FINER, "Its going to call update SQGEN carefull " + id + "sq  " + esq);
                    esq.updateSQGeneration();
                }
            } catch (final Exception ex) {
                logger.log(Level.SEVERE, "IMPORTANT", ex);
                throw new RuntimeException("Problem while inserting correct batch for SQGeneration", ex);
            }
        }
    }
}
