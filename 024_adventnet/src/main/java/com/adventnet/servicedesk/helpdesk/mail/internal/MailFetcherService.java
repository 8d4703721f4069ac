/*
 * Runs as a managed service that, on start, aligns the work order id sequence with existing data
 * and then creates an EmailThread, and on stop tells that thread to stop. resetRequestCounter
 * reads the largest WORKORDERID from WorkOrder and writes it into CURRENTBATCHEND of the matching
 * SeqGenState row before the thread is created. stopService only acts if startService managed to
 * build the thread.
 */
package com.adventnet.servicedesk.helpdesk.mail.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.mailutils.EmailThread;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MailFetcherService extends ServiceMBeanSupport implements MailFetcherServiceMBean{

	private Logger logger = Logger.getLogger(this.getClass().getName());
		
	/**
	 * Stays null if the EmailThread constructor throws, which is why stopService checks it.
	 */
	EmailThread et = null;
	
	public MailFetcherService(){
		logger.log(Level.INFO,"Inside MailFetcherService constructor ");
	}
	
	public void startService(){
		logger.log(Level.INFO,"Inside startService of MailFetcher1.");
		resetRequestCounter();
		try{
			et = new EmailThread();
		}catch(Exception ettn){
			ettn.printStackTrace();
		}
		logger.log(Level.INFO,"Inside startService of MailFetcher2.");
	}
	
	public void stopService(){
		if(et != null){
			et.stopEmailService();
		}
		logger.log(Level.INFO,"Inside stopService - MF");
	}
	
	public void createService(){
		logger.log(Level.INFO,"Inside createService - MF");
	}
	
	public void destoryService(){
		logger.log(Level.INFO,"Inside destoryService - MF");
	}
	
	public void resetRequestCounter(){
	//Sets the WorkOrderId sequence's CURRENTBATCHEND to the highest existing WORKORDERID.
		try{
		logger.log(Level.INFO,"Going to reset the WorkOrderId counter in SeqGenState table.");
		SelectQuery sq = new SelectQueryImpl(new Table("WorkOrder"));
		Column col = new Column("WorkOrder","WORKORDERID");
		// maximum() turns the column into an aggregate, so the result holds one value, read at row
		// 0, column 0.
		col = col.maximum();
		sq.addSelectColumn(col);
		
		CVTableModel reqModel = SelectQueryUtil.getInstance().getTableModel(sq);
		    logger.log(Level.FINE,"Max id in table model : {0}",reqModel);
		Object obj = reqModel.getValueAt(0,0);
		logger.log(Level.INFO,"Max id in request : {0}",obj);
		
		// Null comes back when WorkOrder has no rows; a maximum of 0 also leaves the sequence
		// untouched.
		if(obj == null)
			return;
		Long woId = (Long)obj;
		if(woId.longValue() == 0L)
			return;
		sq = new SelectQueryImpl(new Table("SeqGenState"));
		// Picks the sequence row by its SEQNAME, compared against the text WorkOrder.WORKORDERID.
		Criteria c = new Criteria(new Column("SeqGenState","SEQNAME"),"WorkOrder.WORKORDERID",2);
		sq.setCriteria(c);
		col = new Column("SeqGenState","*");
		sq.addSelectColumn(col);
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// With no matching sequence row nothing is written; getRow takes the first SeqGenState
		// row.
		if(dObj.containsTable("SeqGenState")){
			Row row = dObj.getRow("SeqGenState");
			row.set("CURRENTBATCHEND", obj);
			dObj.updateRow(row);
			dObj = ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
		}
		
		}catch(Exception ee){
		    // Errors are only logged, so startService still goes on to create the email thread.
		    logger.log(Level.SEVERE,"Exception while fetching and setting max id for the workorder.",ee);
		}
	}
}
