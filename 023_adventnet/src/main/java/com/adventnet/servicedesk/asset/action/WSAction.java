/*
 * Scans a workstation for its software and reports what changed. The wsId request parameter is
 * copied into the form, and handleScan reads it back and asks AssetUtil to scan. On any scan
 * failure it writes a FAILED audit record and a failure message, then stops. Only a successful
 * scan's difference list goes on to the history audit, and it is then turned into name-to-type
 * maps of added and removed software for the page. The showlist forward is returned whatever the
 * outcome.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.WSForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action scans a Workstation for identifying the available software's.
 */
public class WSAction extends Action{

	private static Logger logger = Logger.getLogger(WSAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException
	{
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO,"Form passed is : {0}",form);
		WSForm userForm = (WSForm)form;
		//Request object will have the workstaitonId.
		String wsIdStr = request.getParameter("wsId");
		logger.log(Level.INFO,"Workstation id as parameter : {0}",wsIdStr);
		// handleScan reads the id from the form rather than the request, so this copy must happen
		// first. A missing parameter leaves the id null, and handleScan then reports it as
		// missing.
		userForm.setWorkstationId(wsIdStr);
		handleScan(request,userForm);
		return	mapping.findForward("showlist");
	}

	/**
	 * Used for scanning workstation
	 */
	private void handleScan(HttpServletRequest request,WSForm form)
	{
		String wsIdStr = form.getWorkstationId();
		logger.log(Level.INFO,"Workstation Id for scanning : {0}",wsIdStr);
		// Only a null id is rejected here; the id is not otherwise checked before it is converted.
		if(wsIdStr != null)
		{
			Long wsId = new Long(wsIdStr);
			logger.log(Level.INFO,"Going to scan WS.");
			// diff is set only when scanWorkstation returns normally. Every catch below returns,
			// so the code after them only ever sees a real scan result.
			Vector diff = null;
			try
			{
				diff = AssetUtil.getInstance().scanWorkstation(wsId);
			}
			catch(ServiceDeskException ae)
			{
				logger.log(Level.SEVERE,"Problem while scanning workstation.",ae);
				// Every path in this handler records the audit with status FAILED; only the audit
				// comment and the user message differ.
				String auditStatus = "FAILED";
				try
				{
					// The exception's numeric error code is looked up as an error row. Its
					// ERRORSTRING chooses one of three message paths, and its ERRORMESSAGE becomes
					// both the shown message and the audit comment.
					Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
					if(errorRow != null)
					{
						String errorStr = (String)errorRow.get("ERRORSTRING");
						// These listed error strings pass the stored message on with false as the
						// last argument. Any unlisted string falls through to the final else,
						// which passes true.
						if(errorStr.equals("ER_SERVER_NOT_AVAILABLE") || errorStr.equals("ER_WBEM_ACCESS_DENIED") || errorStr.equals("ER_COM_ACCESSDENIED") || errorStr.equals("ER_DISCOVERY_FAILURE") || errorStr.equals("ER_JNI_FAILURE") || errorStr.equals("ER_OUT_OF_MEMORY") || errorStr.equals("ER_NULL_MACHINE") || errorStr.equals("ER_NO_RESPONSE_FOR_PING")  || errorStr.equals("ER_NO_DATA_EXISTS") || errorStr.equals("ER_TELNET_LOGIN_FAILURE") || errorStr.equals("ER_TELNET_CONNECTION_FAILURE"))
						{
							logger.log(Level.SEVERE,(String)errorRow.get("ERRORMESSAGE"));
							ServiceDeskUtil.addFailureMessage(request,(String)errorRow.get("ERRORMESSAGE"),false);
						}
						else if(errorStr.equals("ER_UNSUPPORTED_OPERATION"))
						{
							// For this error the screen gets fixed text in place of the stored
							// message, but the audit record below still takes the row's
							// ERRORMESSAGE.
							String message = "Workstation is up.  But cannot scan workstation when ServiceDesk server is running in non Windows platform.";
							ServiceDeskUtil.addFailureMessage(request,message,false);
							logger.log(Level.SEVERE,message);
						}
						else
						{
							ServiceDeskUtil.addFailureMessage(request,(String)errorRow.get("ERRORMESSAGE"),true);
							logger.log(Level.SEVERE,"Error message is : {0}",(String)errorRow.get("ERRORMESSAGE"));
						}	
						addAudit(wsId,auditStatus,(String)errorRow.get("ERRORMESSAGE"));
					}
					else
					{
						//Possible db exception / application exception.
						ServiceDeskUtil.addFailureMessage(request,"Problem while scanning Workstation.",true);
						// No error row matched the code, so the code is only logged and the audit
						// stores a generic comment.
						logger.log(Level.SEVERE,"Error code is {0} ",ae.getErrorCode()+"");
						addAudit(wsId,auditStatus,"Workstation audit failed on application error.  Could not identify the cause.");
					}
				}
				catch(Exception ee)
				{
					// If interpreting the error fails, for example because the row lookup throws,
					// the user still gets a generic message and the failed scan is still written
					// as a FAILED audit.
					logger.log(Level.SEVERE,"Problem while analysing exception caused during workstation scan.",ee);
					ServiceDeskUtil.addFailureMessage(request,"Problem while scanning Workstation.",true);
					addAudit(wsId,auditStatus,"Workstation audit failed.  Could not identify the cause.");
				}
				logger.log(Level.SEVERE,"Going to return on exception.");
				return;
			}
			catch(DataAccessException dae)
			{
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				// Messages keyed by database error string, plus a Default_Message entry, are
				// passed to AssetUtil.handleException together with the exception's error code.
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Workstation is added depends on another Object which does not exist.  Hence cannot add this Workstation.");
				ht.put("ER_BAD_NULL_ERROR","One of the Workstation attribute which is mandatory is set as NULL.  Hence cannot add this workstation.");
				ht.put("Default_Message","Database exception while updating Workstation.");
				AssetUtil.handleException(dae.getErrorCode(),request,ht);
				addAudit(wsId,"FAILED","Workstation audit failed due to database error.  Could not identify the cause.");
				logger.log(Level.SEVERE,"Going to return on exception.");
				return;
			}
			catch(Exception e)
			{
				// This general catch must stay after the two specific ones; Java rejects a
				// narrower catch placed after a broader one.
				logger.log(Level.SEVERE,"Problem while scanning workstation.",e);
				ServiceDeskUtil.addFailureMessage(request,"Problem while scanning Workstation.",true);
				addAudit(wsId,"FAILED","Workstation audit failed on general error.  Could not identify the cause.");
				logger.log(Level.SEVERE,"Going to return on exception.");
				return;
			}
			try
			{
				//Audit has been done here.  Get the history table code and update that.
				AssetUtil.getInstance().handleHistoryAudit(wsId,diff);
				// The history audit runs before the result lists are built. If it throws,
				// addAuditResult is skipped and the success message is replaced by a failure
				// message that says the scan itself succeeded.
				addAuditResult(request,diff);
				ServiceDeskUtil.addSuccessMessage(request,"Workstation scanned.  Following changes were detected.");
			}
			catch(Exception e)
			{
				String message = "Workstation successfully scanned. But problem while adding history of audit for the workstation : "+wsId;
				ServiceDeskUtil.addFailureMessage(request,message,true);
				logger.log(Level.SEVERE,message,e);
			}
		}
		else
		{
			String message = "Workstation Id is missing for scanning.";
			ServiceDeskUtil.addFailureMessage(request,message,false);
			logger.log(Level.SEVERE,message);
		}
	}

	/**
	 * @param wsId Id of the workstation that has been audit.
	 * @param status : Status of the audit operation
	 * @param comments : Comments for the audit operation.
	 */
	private DataObject addAudit(Long wsId,String status,String comments)
	{
		try
		{
			// Any exception is logged and swallowed and null is returned, so a failed audit write
			// does not displace the scan error already reported. The callers here ignore the
			// return value.
			return AssetUtil.getInstance().addAudit(wsId,status,comments);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while adding workstation audit.",e);
		}
		return null;
	}

	private void addAuditResult(HttpServletRequest request,Vector diff)
	{
		// A null or empty diff means nothing changed, so neither Sw_Added nor Sw_Deleted is set.
		if( (diff == null) || (diff.size() == 0) )
		{
			return;
		}
		ArrayList addList = new ArrayList();
		ArrayList deleteList = new ArrayList();
		for(int i=0;i<diff.size();i++)
		{
			try
			{
				// Each entry is an ActionInfo whose row carries a SOFTWAREID. The software name is
				// fetched from SoftwareList one id at a time.
				ActionInfo ai = (ActionInfo)diff.elementAt(i);
				Row row = ai.getValue();
				int operation = ai.getOperation();//Operation can be added / deleted / modified.  We are interested in added and deleted alone
				Long swId = (Long)row.get("SOFTWAREID");
				Row swRow = new Row("SoftwareList");
				swRow.set("SOFTWAREID",swId);
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList",swRow);
				if(!dObject.isEmpty())
				{
					swRow = dObject.getFirstRow("SoftwareList");
					String swName = (String)swRow.get("SOFTWARENAME");
					// Operation 1 puts the name in addList and operation 3 puts it in deleteList.
					// Any other operation, and any id with no SoftwareList row, adds nothing.
					if(operation == 1)
					{
						addList.add(swName);//Add the software name to the arraylist
					}
					else if(operation == 3)
					{
						deleteList.add(swName);//Add the software name to the arraylist
					}
				}
				else
				{
					logger.log(Level.SEVERE,"No sw details available for the softwareid : {0}",swId);
				}
			}
			catch(Exception e)
			{
				// A failure on one entry is logged and the loop continues, so the remaining
				// entries are still reported.
				logger.log(Level.SEVERE,"Exception while fetching sw details after audit.",e);
			}
		}
		try
		{
			// getSoftwareType reads element 0 without a check, so it is only called for non-empty
			// lists. For example, A and B added and C deleted gives Sw_Added {A→typeA, B→typeB}
			// and Sw_Deleted {C→typeC}.
			if(addList.size() > 0)
				request.setAttribute("Sw_Added", getSoftwareType(addList));
			if(deleteList.size() > 0)
				request.setAttribute("Sw_Deleted", getSoftwareType(deleteList));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error occurred while trying to find software types for the softwares",e);
		}
	}
	
	/**
	 * Maps each given software name to its type name in one query. SoftwareType is joined to
	 * SoftwareList on SOFTWARETYPEID, and the rows are filtered by an OR of one name criterion per
	 * list entry. swList must be non-empty, because element 0 seeds the criteria.
	 */
	public HashMap getSoftwareType(ArrayList swList) throws Exception
    {
        Table table = new Table("SoftwareType");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        
        Column selectColumn1 = new Column("SoftwareList","SOFTWARENAME");
        Column selectColumn2 = new Column("SoftwareType","SOFTWARETYPE");
        Column selectColumn3 = new Column("SoftwareList","SOFTWAREID");
        Column selectColumn4 = new Column("SoftwareType","SOFTWARETYPEID");
        Column selectColumn5 = new Column("SoftwareList","SOFTWARETYPEID");
        
        selectQuery.addSelectColumn(selectColumn1);
        selectQuery.addSelectColumn(selectColumn2);
        selectQuery.addSelectColumn(selectColumn3);
        selectQuery.addSelectColumn(selectColumn4);
        selectQuery.addSelectColumn(selectColumn5);
        
        Join join = new Join("SoftwareType","SoftwareList",new String[]{"SOFTWARETYPEID"},new String[]{"SOFTWARETYPEID"},2);
        selectQuery.addJoin(join);
        
        Column column = new Column("SoftwareList","SOFTWARENAME");
        Criteria criteria = new Criteria(column,swList.get(0),0);
		// The loop starts at index 1 because element 0 already seeded the criteria; for [A, B, C]
		// it ORs in B, then C.
		for(int i=1;i<=swList.size()-1;i++)
		{
			logger.log(Level.INFO,"The SW Element is  :::{0}", swList.get(i));
			Criteria orCriteria = new Criteria(column,swList.get(i),0);
			logger.log(Level.INFO,"The or criteria object is :::: {0}", orCriteria);
			criteria = criteria.or(orCriteria);
		}
		selectQuery.setCriteria(criteria);
    
        logger.log(Level.INFO,"The selectquery  object for wsscan is :::: {0}", selectQuery);
        
        DataObject wsDo = ResourcesUtil.getInstance().getPersistenceRemote().get(selectQuery);
        
        HashMap hashMap = new HashMap();
        
        // Each SoftwareList row's SOFTWARETYPEID is used as a key to fetch the matching
        // SoftwareType row from the same result. Rows that share a software name overwrite each
        // other in the map, so the last one read wins.
        Iterator namesIterator = wsDo.getRows("SoftwareList");
        while(namesIterator.hasNext())
        {
            Row namesRow = (Row)namesIterator.next();
            
            Row typePk = new Row("SoftwareType");
            typePk.set("SOFTWARETYPEID",namesRow.get("SOFTWARETYPEID"));
            Row typesRow = wsDo.getFirstRow("SoftwareType",typePk);
            hashMap.put(namesRow.get("SOFTWARENAME"),typesRow.get("SOFTWARETYPE"));
        }
    
    return hashMap;
    
    }
}
