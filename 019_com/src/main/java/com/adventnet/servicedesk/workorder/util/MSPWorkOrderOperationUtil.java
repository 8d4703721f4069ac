/*
 * Builds a work order request DataObject by first letting the parent class construct it, then
 * passing it with the form to MSPWorkOrderUtil.addWorkOrderAccountMapping and returning that
 * call's result. A lazily created singleton is handed out by a synchronized getInstance.
 */
package com.adventnet.servicedesk.workorder.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPWorkOrderOperationUtil extends  WorkOrderOperationUtil{
	
	private static Logger logger = Logger.getLogger(MSPWorkOrderOperationUtil.class.getName());
	 public static MSPWorkOrderOperationUtil wou = null;
	 
	 private MSPWorkOrderOperationUtil() {
		}
		public synchronized static MSPWorkOrderOperationUtil getInstance(){
			 if(wou == null){
				 wou = new MSPWorkOrderOperationUtil();
			 }
			 return wou;
		}
	 
	@Override
	public DataObject constructRequestDO(WorkOrderForm form, boolean isForAPI,Long userID,Long serviceID) throws Exception
	{
		logger.log(Level.FINE,"inside MSPWorkOrderOperationUtil");
		DataObject woDO  =super.constructRequestDO(form,  isForAPI,userID,serviceID);
		// The parent's DataObject must exist before this step, since it is passed in; callers
		// receive the object returned here, not the one built by the parent.
		woDO=MSPWorkOrderUtil.getInstance().addWorkOrderAccountMapping(form, woDO, "WorkOrder", "WorkOrderAccountMapping", false);
		return woDO;
	}  

		      
}
