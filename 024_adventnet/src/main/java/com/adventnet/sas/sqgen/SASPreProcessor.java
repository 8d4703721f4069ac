/*
 * At persistence startup, loads the sqgendd.xml data dictionary from server.home/conf/SAS against
 * the main database. If the SQGeneration table has no rows, it then creates the main database's
 * sequence generator inside a transaction. A failure is logged and rolled back, and initialize
 * rethrows it as a PersistenceException. The thread-local database selection points to main for
 * the whole run and is restored afterwards.
 */
package com.adventnet.sas.sqgen;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.PersistencePreprocessor;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * It does the initialization of sequence generator for the main database. It
 * creates the entry in SQ generation table.
 */
public class SASPreProcessor implements PersistencePreprocessor {

    private static Logger logger = Logger.getLogger(SASPreProcessor.class.getName());

    /**
     * Initializes Sequence Generation table for main Database
     */
    public void initialize() throws PersistenceException {
        try {
            initializeSASPreProcessor();
        } catch (Exception ex) {
            throw new PersistenceException( "", ex );
        }
    }

    /**
     * This method adds an entry in SQ generation table for Main Database
     */
    private void initializeSASPreProcessor() throws Exception {
        logger.log(Level.INFO, "SASPreProcessor initializing....");
        Connection con = null;
        Statement stm = null;
        Object obj = null;
        try {
            // Selected before loading, so the dictionary load and the count query both run against
            // the main database.
            obj = SASThreadLocal.setToMainDatabase();
            final File f = new File(System.getProperty("server.home") + "/conf/SAS/sqgendd.xml");
            final URL url = f.toURL();
            logger.log(Level.INFO, "DataDictionary location " + url);
            MetaDataUtil.loadDataDictionary(url, true);
            con = RelationalAPI.getInstance().getConnection();
            logger.info("Connection "+con);
            stm = con.createStatement();
            final String sql = "Select count(*) from SQGeneration";
            final ResultSet rs = stm.executeQuery(sql);
            // count(*) returns exactly one row, so the result is read without checking next.
            rs.next();
            final int i = rs.getInt(1);
            logger.log(Level.INFO, "SQGeneration count "+i);
            // Only an empty table triggers creation, so a restart keeps the existing row and its
            // batch state. createSequenceGenerator(true) takes the main-database path, inserting
            // SeqState (1,1) and adding the SQGeneration row for user id 1.
            if (i == 0){
                SASPersistenceUtil.beginTransaction();
                ExtendedSequenceGeneratorRepository.createSequenceGenerator(true);
                SASPersistenceUtil.commitTransaction();
            }
        } catch (Exception ex){
             logger.log(Level.SEVERE, "Exception occured while adding SQGeneration for main database ",ex);
             SASPersistenceUtil.rollback();
             throw ex;
        } finally {
          // Restores the caller's thread-local selection; the null check covers a failure before
          // the switch.
          if ( obj != null){
              SASThreadLocal.setThreadLocal(obj);
          }
          if (con != null){
              con.close();
          }
          if (stm != null){
              stm.close();
          }
          }
      }
    }
