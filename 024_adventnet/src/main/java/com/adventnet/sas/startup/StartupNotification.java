/*
 * Listens on the startupNotification topic. On a cold start with the production system property
 * set to true, it runs SASUtil.checkAndAddSpace in its own transaction. When that reports a schema
 * was added, it fetches UserDomains joined on CUSTOMERID to CustomerDatabase rows whose schema
 * name is not jbossdb, and sets DEDICATEDDATABASE to true and DOMAINNAME to REFERENCE in that
 * data. initialize must be called to subscribe; failures roll back and are only logged.
 */
package com.adventnet.sas.startup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.signup.SASUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

public class StartupNotification implements MessageListener
{
	private static Logger logger = Logger.getLogger(StartupNotification.class.getName());

	public void initialize() throws Exception
	{
		logger.log(Level.INFO,"Initializing. Will register with startupNotification topic ");
		Messenger.subscribe("startupNotification",this,true,null);
	}

	public void onMessage(Object object)
	{
		SASPersistenceUtil.getInstance();
		TransactionManager tm = SASPersistenceUtil.getTransactionManager();
        	try
        	{
			logger.log(Level.INFO,"On message called for startupNotification {0} ",object);
			// The message must be a Properties object; a missing start.type leaves startType null,
			// so the equals below throws and the catch logs it.
			String startType =(String) ((Properties)object).get("start.type");
			SASThreadLocal.setToMainDatabase();
			logger.log(Level.INFO,"Start Type "+startType);
			// An unset production property becomes an empty string, so only an exact "true"
			// passes.
			String btype = System.getProperty("production")==null? "":System.getProperty("production");
			if(startType.equals("cold") && btype.equals("true") )
			{
				tm.begin();
				boolean added = SASUtil.checkAndAddSpace();	
				if(added) {	
					logger.log(Level.INFO,"Successfully added the Schema");
					SelectQuery sq = new SelectQueryImpl(new Table("UserDomains"));
					sq.addSelectColumn(new Column(null,"*"));
                    String[] cid={"CUSTOMERID"};
					sq.addJoin(new Join("UserDomains", "CustomerDatabase",cid,cid,Join.INNER_JOIN));
					sq.setCriteria( new Criteria(new Column("CustomerDatabase", "SCHEMANAME"), "jbossdb", QueryConstants.NOT_EQUAL));
					DataObject dao1 = DataAccess.get(sq);
					dao1.set("CustomerDatabase","DEDICATEDDATABASE",new Boolean("true"));
					dao1.set("UserDomains","DOMAINNAME","REFERENCE");
					DataAccess.update(dao1);
				}
				// Commit runs whether or not a schema was added, closing the transaction begun
				// above.
				tm.commit();
			}
		}
		catch(Exception e)
		{
			try
			{
				// Rollback can itself fail, for example when the exception came before tm.begin;
				// that case is only logged as a warning.
				tm.rollback();
			}
			catch(Exception ee)
			{
				logger.log(Level.WARNING,"Exception while rolling back transaction ");
			}
			logger.log(Level.SEVERE,"Exception while creating REFERENCE DB",e);

		}
	}
}
