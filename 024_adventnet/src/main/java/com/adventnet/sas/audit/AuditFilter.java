package com.adventnet.sas.audit;

import com.adventnet.sas.ds.RollbackThreadlocal;
import com.adventnet.sas.ds.SASDSUtil;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.ds.SASTransactionThreadLocal;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.Status;
import javax.transaction.TransactionManager;

/**
 * Class to maintain the transaction. After each request the transaction is audited, and rolled back or committed if it was left open.
 *
 */
public class AuditFilter implements Filter
{
	
	/**
	 * Obtained once in init and shared by every request; init fails without it, so doFilter never
	 * runs with a null manager.
	 */
	private TransactionManager manager;
	private static Logger logger = Logger.getLogger(AuditFilter.class.getName());

	@Override
	public void destroy(){
	}

	@Override
	public void init(FilterConfig conf) throws ServletException {
		try{
			// Clears the transaction thread local on the thread running init before the manager is
			// looked up.
			SASTransactionThreadLocal.setThreadLocal(null);
			manager = SASPersistenceUtil.getTransactionManager();
		}catch(Exception excp){
			logger.log(Level.INFO,"",excp);
			throw new ServletException(excp);
		}
	}

	@Override
	public void doFilter(ServletRequest requ, ServletResponse res,FilterChain chain) throws ServletException, IOException
	{
		HttpServletRequest req = (HttpServletRequest)requ;
		try{
			// audit runs in finally so a transaction left open is still ended when the chain
			// throws; the chain's own exception still propagates afterwards.
			chain.doFilter(req, res);
		}finally{
			audit(req);
		}
	}
	/**
	 * Audits the web http request. A transaction marked for rollback is rolled back and an active one is committed.
	 * And we are also auditing the failed DataSource transactions.
	 * @param req
	 */
	private void audit(HttpServletRequest req){
		try{
			String url = req.getRequestURL().toString();
			int status=manager.getStatus();
			String statusStr = getStatus(status);
			logger.log(Level.FINE,"TransactionStatus:{0} URL:{1}", new String[]{statusStr,url});	
			
			// Only requests that left a transaction behind are audited, and the audit is written
			// before the corrective commit or rollback below.
			if(status != Status.STATUS_NO_TRANSACTION){
				try{
					Long userID = SASThreadLocal.getUserId();
					AuditLocal auditLocal = APIFactory.getAuditLocal();
					auditLocal.auditWebTransaction(statusStr,url,userID);
				}catch(Exception auditExcp){
					logger.log(Level.INFO,"",auditExcp);
				}
			}

			if(status == Status.STATUS_MARKED_ROLLBACK){
				logger.info("Corrective action: rollback");
				try{
					// The rollback audit flag is false only while this rollback runs; finally
					// restores it to true even when rollback throws.
					RollbackThreadlocal.setRollbackAuditReq(false);
					manager.rollback();
				}finally{
					RollbackThreadlocal.setRollbackAuditReq(true);
				}
			}else if(status == Status.STATUS_ACTIVE){
				logger.info("Corrective action: commit");
				manager.commit();
			}

			// Runs after the commit or rollback, and also when there was no transaction.
			SASDSUtil.auditAndFixSuspendedTransactions();
		}catch(Exception excp){
			logger.log(Level.INFO,"",excp);
		}
		// Outside the try, so the sequence is cleared even when auditing fails.
		Audit.setSequence(null);
	}
	/**
	 * Maps a javax.transaction.Status code to its constant name; a code not listed returns null.
	 */
	private static String getStatus(int status){
		String str = null;
		switch(status){
		case Status.STATUS_ACTIVE:
			str = "STATUS_ACTIVE";//Active transaction
			break;
		case Status.STATUS_COMMITTED:
			str = "STATUS_COMMITTED";//Committed transaction
			break;
		case Status.STATUS_COMMITTING:
			str = "STATUS_COMMITTING";//Commiting in progress
			break;
		case Status.STATUS_MARKED_ROLLBACK:
			str = "STATUS_MARKED_ROLLBACK";//Marked for rollback
			break;
		case Status.STATUS_PREPARED:
			str = "STATUS_PREPARED";//Prepared
			break;
		case Status.STATUS_PREPARING:
			str = "STATUS_PREPARING";//Preparing..
			break;
		case Status.STATUS_ROLLEDBACK:
			str = "STATUS_ROLLEDBACK";//Rolledback
			break;
		case Status.STATUS_ROLLING_BACK:
			str = "STATUS_ROLLING_BACK";//Rolling back in progress
			break;
		case Status.STATUS_UNKNOWN:
			str = "STATUS_UNKNOWN";//Unknown state
			break;
		case Status.STATUS_NO_TRANSACTION:
			str = "STATUS_NO_TRANSACTION";//No transaction
			break;
		}
		return str;
	}

}
