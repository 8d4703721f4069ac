/*
 * Wraps a JTA Transaction so that finishing it through the wrapper also drops its entry from the
 * shared active-transaction map kept by SASTransactionManager. Every other operation is passed
 * straight to the wrapped transaction. Equality and hash code come from the wrapped transaction,
 * so any two wrappers around the same transaction find the same map entry.
 */
package com.adventnet.sas.ds;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

public class SASTransaction implements Transaction
{
  private Transaction txn = null;

  SASTransaction(Transaction txn) {
        this.txn = txn;
  }

    @Override
    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException, SystemException
  {
    try {
      txn.commit();
    } catch (RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
      // the transaction has completed even though commit failed
      SASTransactionManager.getActiveTransactions().remove(this);
      throw e;
    }
    // active transactions are keyed by the SASTransaction wrapper
    SASTransactionManager.getActiveTransactions().remove(this);
  } 

    @Override
    public void rollback() throws IllegalStateException, SystemException
  {
    // When the thread asks for rollback auditing, a fresh Exception is handed over so the audit
    // can record the calling stack.
    if( RollbackThreadlocal.isRollbackAuditReq())
    {
      SASDSUtil.auditRollback(new Exception());
    }	  
    // The map entry is removed only after the underlying rollback returns; if rollback throws, the
    // entry stays.
    txn.rollback();
    SASTransactionManager.getActiveTransactions().remove(this);
  } 

    @Override
    public void setRollbackOnly() throws IllegalStateException, SystemException
  {
      txn.setRollbackOnly();
  } 

    @Override
    public int getStatus() throws SystemException
  {
      return txn.getStatus();
  } 

    @Override
    public boolean enlistResource(XAResource xaRes) throws RollbackException, IllegalStateException, SystemException
  {
      return  txn.enlistResource(xaRes);
  } 

    @Override
    public boolean delistResource(XAResource xaRes, int flag) throws IllegalStateException, SystemException
  {
      return txn.delistResource(xaRes, flag);
  } 

    @Override
    public void registerSynchronization(Synchronization sync) throws RollbackException, IllegalStateException, SystemException
  {
      txn.registerSynchronization(sync);
  } 

  Transaction getTransaction() {
    return txn;
  }
  
  @Override
  public boolean equals(Object obj) {
      if(obj==null) {
          return false;
      }
      // Compares only the wrapped transactions, which matches hashCode; map lookups and removals
      // from either class rely on this pairing.
      return txn.equals(((SASTransaction)obj).txn);
  }

  @Override
  public int hashCode() {
        return txn.hashCode();
    }
}
