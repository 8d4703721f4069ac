/*
 * Message listener that keeps the main database's SASUserAccounts in step with changes to
 * AaaAccountStatus, AaaLogin and AaaContactInfo. initialize subscribes to the data model topic
 * with a filter on those three tables. onMessage checks each action in the notified DataObject.
 * When a status becomes DEACTIVATED it looks up the login name and renames that user's records in
 * the main database. When a login name or e-mail changes it rewrites the matching SASUserAccounts
 * column from the old value to the new one. Any failure marks the current transaction
 * rollback-only and is rethrown.
 */
package com.adventnet.sas.signup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.security.util.SecurityUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class SASUserAccountCreation implements MessageListener {

    private static Logger logger = Logger.getLogger(SASUserAccountCreation.class.getName());
    private String dataModelTopicName = "DataModelTopic";
    
    @Override
    public void initialize() throws Exception {
        logger.log(Level.FINE, "Initializing. Will register with data model topic ");
        // Only notifications touching these tables reach onMessage.
        DataObjectFilter filter = new DataObjectFilter();
        List tableList = new ArrayList();
        tableList.add("AaaAccountStatus");
        tableList.add("AaaLogin");
        tableList.add("AaaContactInfo");
        filter.setTableList(tableList);
        Messenger.subscribe(dataModelTopicName, this, true, filter);
    }

    @Override
    public void onMessage(Object object) {
        logger.log(Level.FINE, "On message called for SASUserAccountCreation {0} ", object);
        OperationInfo notifiedDO = null;
        try
        {
            // Messages that are not OperationInfo are ignored.
            if (object instanceof OperationInfo) {
                notifiedDO = (OperationInfo) object;
                logger.log(Level.FINE, "Notified object {0} ", notifiedDO);
                DataObject dao = notifiedDO.getDataObject();
                List actionInfos = dao.getOperations();
                for (Iterator it = actionInfos.iterator(); it.hasNext();) {
                    ActionInfo action = (ActionInfo) it.next();
                    Row row = action.getValue();
                    String table = row.getTableName();
                    if(table.equals("AaaAccountStatus")){
                    int operation = action.getOperation();
		            // Only actions with operation code 2 are handled for this table. The other two
		            // tables apply the same check.
		            if (operation == 2) {
                     // Status and account id come from the first AaaAccountStatus row of the whole
                     // DataObject, not from the action's own row.
                     String status=(String)dao.getFirstValue("AaaAccountStatus", "STATUS");
                      if(status.equalsIgnoreCase("DEACTIVATED")){
                      Long uid=(Long)dao.getFirstValue("AaaAccountStatus", "ACCOUNT_ID");
                                String strName= null;
                                  // Finds the login of the deactivated account by joining AaaLogin
                                  // to AaaAccount on LOGIN_ID and filtering on ACCOUNT_ID.
                                  SelectQueryImpl  selquery = new SelectQueryImpl(new Table("AaaLogin"));
                                  selquery.addSelectColumn(new Column(null, "*"));
                                  String id[] = {"LOGIN_ID"};
                                  String aid[] = {"ACCOUNT_ID"};
                                  selquery.addJoin(new Join("AaaLogin","AaaAccount",id,id,Join.INNER_JOIN));
                                  selquery.setCriteria(new Criteria( new Column("AaaAccount", "ACCOUNT_ID"),uid,QueryConstants.EQUAL));
                                    DataObject dao1 = DataAccess.get(selquery);
                                  logger.log(Level.FINE,"Dao1 {0}",dao1);
                                            // Without a login row nothing is deactivated, and the
                                            // log line below reports a null name.
                                            if (dao1.containsTable("AaaLogin")) {
                                                strName = (String) dao1.getFirstValue("AaaLogin", "NAME");
                                                Deactivate(strName);
                                            }
                                        logger.log(Level.FINE, "Successfully deactivated {0}", strName);
                         }
                    }
                        
                    }
                    
                    if(table.equals("AaaLogin"))
                    {
                     int operation = action.getOperation();
                      if (operation == 2) 
                      {
                       // The row's original NAME is matched against the main database and replaced
                       // with its new value, for example "bob" becoming "robert".
                       Row rnew = dao.getRow("AaaLogin");
                       String val=(String) rnew.getOriginalValue("NAME");
                       String val1=(String) rnew.get("NAME");
                       UpdateMainDB(val,val1,"LOGINNAME");
                      }
                    }
                    
                    if(table.equals("AaaContactInfo"))
                    {
                     int operation = action.getOperation();
                      if (operation == 2) 
                      {
                       Row rnew = dao.getRow("AaaContactInfo");
                       String val=(String) rnew.getOriginalValue("EMAILID");
                       String val1=(String) rnew.get("EMAILID");
                       UpdateMainDB(val,val1,"EMAILID");
                      }
                    }
                }

            }

        } catch (Exception ex) {
                // The transaction is marked rollback-only before rethrowing, so no part of the
                // change is committed. A failure there is thrown in place of the original
                // exception.
                try{
            SASPersistenceUtil.getInstance();
            TransactionManager txnMgr = SASPersistenceUtil.getTransactionManager();
            Transaction t=txnMgr.getTransaction();
            t.setRollbackOnly();
        }
        catch(Exception exp)
        {
          throw new RuntimeException(exp);
        }
            throw new RuntimeException(ex);
        } 
    }
      /**
       * Rewrites column type of SASUserAccounts from oldval to nval on every row where it equals
       * oldval. The column name in type is also the criteria column. The caller's data source is
       * restored afterwards.
       */
      private void UpdateMainDB(String oldval,String nval,String type) throws Exception 
    {
        Object obj = SASThreadLocal.setToMainDatabase();
        try {
        UpdateQueryImpl query=new UpdateQueryImpl("SASUserAccounts");             
        query.setCriteria(new Criteria(new Column("SASUserAccounts", type), oldval, QueryConstants.EQUAL));     
        query.setUpdateColumn(type, nval);           
        SecurityUtil.getPurePersistence().update(query);
        } finally {
            SASThreadLocal.setThreadLocal(obj);
        }
    }
    
    /**
     * Renames the user's login name, e-mail and domain in the main database so the originals are
     * no longer matched. It does nothing if no SASUserAccounts row joined to UserDomains has this
     * login name.
     */
    private void Deactivate(String lName) throws Exception {
        logger.log(Level.FINE, "Deactivating login name {0}", lName);
        Object obj = SASThreadLocal.setToMainDatabase();
        try {            
            SelectQueryImpl selQry = new SelectQueryImpl(new Table("SASUserAccounts"));
            selQry.addSelectColumn(new Column(null, "*"));
            String id[] = {"ID"};
            selQry.addJoin(new Join("SASUserAccounts", "UserDomains", id, id, Join.INNER_JOIN));   
            Criteria crit = new Criteria(new Column("SASUserAccounts", "LOGINNAME"), lName, QueryConstants.EQUAL);
            selQry.setCriteria(crit);
            DataObject dao = DataAccess.get(selQry);
            logger.log(Level.FINE, "Deactivating login name >>>>>>>>>>>>{0}", dao);
            if (!dao.isEmpty()) {
                // Mark login name, e-mail and domain name as deleted
                String email = (String) dao.getFirstValue("SASUserAccounts", "EMAILID");
                // A timestamp suffix makes each rename distinct: "alice" deleted at millisecond
                // 1000 becomes "alice_$*$_DELETED1000".
                String t = String.valueOf(System.currentTimeMillis());
                String updValue = lName + "_$*$_DELETED" + t;
                email = email + "_$*$_DELETED" + t;
                dao.set("SASUserAccounts", "LOGINNAME", updValue);
                dao.set("SASUserAccounts", "EMAILID", email);
                // The domain name is given the same renamed value as the login name.
                dao.set("UserDomains", "DOMAINNAME", updValue);
                SecurityUtil.getPurePersistence().update(dao);
            }
        } finally {
            // The caller's data source is restored whether the update succeeds or throws.
            SASThreadLocal.setThreadLocal(obj);
        }
    }
}
