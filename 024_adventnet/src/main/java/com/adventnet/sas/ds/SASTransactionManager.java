/*
 * Decorates another TransactionManager and delegates each call to it. It also keeps a static map
 * of transactions begun through it, each mapped to an Exception created at begin so that its stack
 * shows where the transaction started. Entries are removed when a commit or rollback goes through
 * this class or through the SASTransaction wrapper, and dumpActiveTransaction writes the entries
 * that remain to a file. Suspend and resume also report the transaction to
 * SASTransactionThreadLocal, and resume unwraps a SASTransaction before handing it on.
 */
package com.adventnet.sas.ds;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Implementation for SAS TransactionManager
 */
public class SASTransactionManager implements TransactionManager
{
    TransactionManager txnMgr = null;
    /**
     * Static, so it is shared by every instance and thread; the concurrent map lets dumps run
     * while other threads add and remove entries.
     */
    static Map activeTxns = new ConcurrentHashMap(50);

    public SASTransactionManager(TransactionManager txnMgr) {
        this.txnMgr = txnMgr;
    }

    @Override
    public void begin() throws NotSupportedException, SystemException {
        this.txnMgr.begin();
        Transaction txn=getTransaction();
        // The value is never thrown; it only records the stack of this begin call for
        // dumpActiveTransaction.
        activeTxns.put(txn,new Exception());
    }

    @Override
    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException, IllegalStateException, SystemException {
        // The transaction is fetched before committing, since after commit the thread is no longer
        // associated with it.
        Transaction txn=getTransaction();
        try {
            this.txnMgr.commit();
        }
        finally {
            // The finally block clears the entry whether commit succeeds or throws; the null check
            // covers a thread with no transaction.
            if ( txn != null ) {
                activeTxns.remove(txn);
            }
        }
    }

    @Override
    public void rollback() throws IllegalStateException, SecurityException, SystemException {
        Transaction txn=getTransaction();
        this.txnMgr.rollback();
        activeTxns.remove(txn);
    }

    @Override
    public void setRollbackOnly() throws IllegalStateException, SystemException {
        this.txnMgr.setRollbackOnly();
    }

    @Override
    public int getStatus() throws SystemException {
        return this.txnMgr.getStatus();
    }

    @Override
    public Transaction getTransaction() throws SystemException {
        Transaction txn = this.txnMgr.getTransaction();
        if ( txn != null ) {
            // Each call builds a new wrapper, so callers must compare wrappers with equals rather
            // than by identity.
            txn = new SASTransaction(txn);
        }
        return txn;
    }

    @Override
    public void setTransactionTimeout(int seconds) throws SystemException {
        this.txnMgr.setTransactionTimeout(seconds);
    }

    @Override
    public Transaction suspend() throws SystemException {
        Transaction txn = this.txnMgr.suspend();
        if ( txn != null ) {
            SASTransactionThreadLocal.addToThreadLocal(txn);
        }
        return txn;
    }

    @Override
    public void resume(Transaction tobj) throws InvalidTransactionException, IllegalStateException, SystemException {
        if ( tobj instanceof SASTransaction) {
            // The underlying manager is given back its own Transaction object, not the wrapper.
            this.txnMgr.resume(((SASTransaction) tobj).getTransaction());
        }
        else {
            this.txnMgr.resume(tobj);
        }
        SASTransactionThreadLocal.removeFromThreadLocal(tobj);
    }

    public static Map getActiveTransactions() {
        return activeTxns;
    }

    public static void dumpActiveTransaction() throws Exception {
        File activeTransactions = new File(System.getProperty("server.dir") + File.separator + "activeTransactions.txt");
        if(activeTransactions.exists()) {
            activeTransactions.delete();
        }
        // The file is recreated empty on each call, so with no active transactions it is left
        // empty.
        activeTransactions.createNewFile();
        int size=activeTxns.size();
        if(size>0){
            FileWriter fw = new FileWriter(activeTransactions);
            PrintWriter writer = new PrintWriter(fw);
            // The field is declared as a plain Map, so this cast depends on it being built as a
            // ConcurrentHashMap; its enumeration does not fail if entries change during the loop.
            Enumeration en= ((ConcurrentHashMap)activeTxns).keys();
            try {
                while (en.hasMoreElements()) {
                    Transaction t= (Transaction) en.nextElement();
                    writer.write("*************************************");
                    writer.write(t+"");
                    Exception exception= (Exception) activeTxns.get(t);
                    if ( exception != null ) {
                        exception.printStackTrace(writer);
                    }
                    writer.write("*************************************");
                }
            }
            finally {
                   fw.flush();
                   fw.close();
            }
        }

    }
}
