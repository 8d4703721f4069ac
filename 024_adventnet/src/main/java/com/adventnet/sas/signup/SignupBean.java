/*
 * Registers a new tenant domain. It rejects a domain name that already exists and reserves data
 * space for the new domain. It then switches the thread to that domain and marks its Task_Input
 * rows as commissioned. Any failure is logged and rethrown wrapped in an Exception.
 */
package com.adventnet.sas.signup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.APIFactory;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SignupBean implements SignupLocal{

 private static Logger logger = Logger.getLogger(SignupBean.class.getName());

  

  public void addAccount(String name) throws RemoteException, Exception { 
// The duplicate-domain check must run against the main database, where the UserDomains table is
// read.
SASThreadLocal.setToMainDatabase();
  Long sqid=null;
DataObject acct=null;
try {
Criteria dcr=new Criteria(new Column("UserDomains","DOMAINNAME"),name, QueryConstants.EQUAL);
DataObject ddao=DataAccess.get("UserDomains",dcr);
	if(!ddao.isEmpty()){
		throw new Exception("domain name already exists ="+name);	
	
	}
	// A return value of -1 means no space could be reserved, and the signup stops.
	long id=SASUtil.reserveDataSpace(name);
	if(id==-1){
	throw new Exception("No space available to add account ="+name);
	}else
	sqid=new Long(id);
	// Later calls on this thread target the new domain, so the update below applies to its
	// Task_Input table.
	SASThreadLocal.setThreadLocalForDomain(name);
	
	
	APIFactory.getGridRemote().getLocalServerID();
	UpdateQuery updateQuery = new UpdateQueryImpl("Task_Input");
	// No criteria is set, so IS_COMMISSIONED is set to true on the Task_Input rows as a whole.
	updateQuery.setUpdateColumn("IS_COMMISSIONED", Boolean.TRUE);
		DataAccess.update(updateQuery);
	}catch(Exception ex){
	logger.log(Level.SEVERE, "Exception",ex);
	throw new Exception(ex);
	}

		
}
}
