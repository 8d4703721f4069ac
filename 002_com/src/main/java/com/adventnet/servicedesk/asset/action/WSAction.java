/*
 * Handles a request to rescan one inventory item by id. After a permission check it either runs
 * network-device discovery or scans a workstation, and records the outcome for the result page. A
 * workstation scan returns a Vector of row changes, which goes first to history auditing and is
 * then split into software additions and deletions and hardware additions, removals and
 * modifications. Each of those groups is stored as a request attribute. Every scan failure adds a
 * failure message and a FAILED audit record and then returns, so the audit-result step runs only
 * after a successful scan.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.WSForm;
import com.adventnet.servicedesk.asset.task.DiscoverNwEntities;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.AuditUtil;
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

public class WSAction extends Action {

	private static Logger logger = Logger.getLogger(WSAction.class.getName());

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form, 
	 			 HttpServletRequest request, 
				 HttpServletResponse response)
    throws IOException, ServletException,Exception {
	    	
			// Users without the ModifyInventoryWS permission go to the AuthError forward before
			// the form or any parameter is read.
			if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")){
				return mapping.findForward("AuthError");
			}
			
			request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

			logger.log(Level.INFO, "Form passed is : {0}", form);
	    	// The cast requires the mapping to supply a WSForm; any other form type throws
	    	// ClassCastException here.
	    	WSForm userForm = (WSForm)form;
	    		String wsIdStr = request.getParameter("wsId");
	    		logger.log(Level.INFO, "Workstation id as parameter : {0}", wsIdStr);
	    		// The wsId parameter overwrites whatever the form held, so a request without it
	    		// leaves a null id and handleScan reports the id-missing message instead of
	    		// scanning.
	    		userForm.setWorkstationId(wsIdStr);
	    		// Only the exact string "false" selects device discovery; a missing isWS or any
	    		// other value, such as "true" or "FALSE", is scanned as a workstation, since
	    		// equals is case-sensitive.
	    		String isWorkstation = request.getParameter("isWS");
	    		handleScan(request, userForm, isWorkstation);
    		return mapping.findForward("showlist");
    }

    /**
     * Returns nothing. Its results reach the page only as request attributes and as success or
     * failure messages added to the request.
     */
    private void handleScan(HttpServletRequest request, WSForm form, String isWorkstation) throws Exception {

    	String wsIdStr = form.getWorkstationId();
		logger.log(Level.INFO, "Workstation Id for scanning : {0}", wsIdStr);
    	if(wsIdStr != null) {
			// A non-numeric id throws NumberFormatException here, outside every try block, so it
			// escapes from execute instead of becoming a failure message.
			Long wsId = new Long(wsIdStr);
    		if(isWorkstation != null && isWorkstation.equals("false")){
    			DiscoverNwEntities dNWE = new DiscoverNwEntities();
    			try{
    				// A discovery failure only adds a failure message; unlike the workstation
    				// path, it writes no audit record and builds no change lists.
    				dNWE.handleNwEntitiesDiscovery(wsId);
    				request.setAttribute("deviceScanned","true");
    			}catch(Exception e){
    	        	e.printStackTrace();
    	            ServiceDeskUtil.addFailureMessage(request,"Exception while discovering the device", false);
    	        }
    		}else{
	    		logger.log(Level.INFO, "Going to scan WS.");
	    		// Stays null unless scanWorkstation returns normally, which is why each catch
	    		// below returns before the history step.
	    		Vector diff = null;
					try{
						diff = AssetUtil.getInstance().scanWorkstation(wsId, null);
					}catch(ServiceDeskException ae) {
						logger.log(Level.SEVERE, "Problem while scanning workstation.", ae);
						String auditStatus = "FAILED";
						try {
							// The exception's numeric code is looked up in the error table to get
							// a symbolic ERRORSTRING and a readable ERRORMESSAGE.
							Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
							if(errorRow != null) {
								String errorStr = (String) errorRow.get("ERRORSTRING");
								// The listed error names show the table's message with the last
								// argument false, ER_UNSUPPORTED_OPERATION shows a localized
								// message instead, and any other name shows the table's message
								// with true.
								if(   errorStr.equals("ER_SERVER_NOT_AVAILABLE")
								   || errorStr.equals("ER_WBEM_ACCESS_DENIED")
								   || errorStr.equals("ER_COM_ACCESSDENIED")
								   || errorStr.equals("ER_DISCOVERY_FAILURE")
								   || errorStr.equals("ER_JNI_FAILURE")
								   || errorStr.equals("ER_OUT_OF_MEMORY")
								   || errorStr.equals("ER_NULL_MACHINE")
								   || errorStr.equals("ER_NO_RESPONSE_FOR_PING")
								   || errorStr.equals("ER_NO_DATA_EXISTS")
								   || errorStr.equals("ER_TELNET_LOGIN_FAILURE")
								   || errorStr.equals("ER_TELNET_CONNECTION_FAILURE")
								   )
								{
									logger.log(Level.SEVERE, (String) errorRow.get("ERRORMESSAGE"));
									ServiceDeskUtil.addFailureMessage(request, (String)errorRow.get("ERRORMESSAGE"), false);
								} else if(errorStr.equals("ER_UNSUPPORTED_OPERATION")) {
									String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.nonWindowsMsg");
									ServiceDeskUtil.addFailureMessage(request, message, false);
									logger.log(Level.SEVERE, message);
								} else {
									ServiceDeskUtil.addFailureMessage(request, (String)errorRow.get("ERRORMESSAGE"), true);
									logger.log(Level.SEVERE, "Error message is : {0}", (String)errorRow.get("ERRORMESSAGE"));
								}

								// Whichever message was shown, the audit stores the table's own
								// message and code, not the localized text.
								Integer errorCode = (Integer) errorRow.get("ERRORCODE");
								addAudit(wsId, auditStatus, (String)errorRow.get("ERRORMESSAGE"), errorCode);

							} else {
								String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.scanProblemMsg");
								ServiceDeskUtil.addFailureMessage(request, msg, true);
								logger.log(Level.SEVERE, "Error code is {0} ", ae.getErrorCode() + "");
								// With no error row, the audit gets code 0 and fixed English text.
								addAudit(wsId, auditStatus,"Workstation audit failed on application error.  Could not identify the cause.", 0);
							}

						} catch(Exception ee) {
							// Any failure while analysing the error, such as a null ERRORSTRING or
							// an ERRORCODE that is not an Integer, falls back to the generic
							// message and a code-0 audit.
							logger.log(Level.SEVERE, "Problem while analysing exception caused during workstation scan.", ee);
							String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.scanProblemMsg");
							ServiceDeskUtil.addFailureMessage(request, msg, true);
							addAudit(wsId, auditStatus, "Workstation audit failed.  Could not identify the cause.", 0);
						}
						logger.log(Level.SEVERE, "Going to return on exception.");
						return;
	        		} catch(DataAccessException dae) {
	        			logger.log(Level.SEVERE, "Exception occurred.", dae);
	        			Hashtable ht = new Hashtable();
	        			// The table pairs database error names with messages, plus a
	        			// Default_Message entry, and is passed with the exception's code to
	        			// AssetUtil.handleException.
	        			ht.put("ER_NO_REFERENCED_ROW", "One of the value with which the Workstation is added depends on another Object which does not exist.  Hence cannot add this Workstation.");
	        			ht.put("ER_BAD_NULL_ERROR", "One of the Workstation attribute which is mandatory is set as NULL.  Hence cannot add this workstation.");
	        			ht.put("Default_Message", "Database exception while updating Workstation.");
	        			AssetUtil.handleException(dae.getErrorCode(), request, ht);

						addAudit(wsId, "FAILED", "Workstation audit failed due to database error.  Could not identify the cause.", 0);
						logger.log(Level.SEVERE, "Going to return on exception.");
	        			return;
	        		} catch(Exception e) {
						logger.log(Level.SEVERE, "Problem while scanning workstation.", e);
						String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.scanProblemMsg");
						ServiceDeskUtil.addFailureMessage(request, msg, true);
						addAudit(wsId, "FAILED", "Workstation audit failed on general error.  Could not identify the cause.", 0);
						logger.log(Level.SEVERE, "Going to return on exception.");
	        			return;
					}

				try {
					// History auditing runs before addAuditResult. If it throws, no change lists
					// are built and only the audit-problem message, with the id appended, is
					// added.
					AssetUtil.getInstance().handleHistoryAudit(wsId, diff, null);
					addAuditResult(request,diff);
					String msg=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.changesMsg");
					ServiceDeskUtil.addSuccessMessage(request,msg);
				}catch(Exception e) {
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.auditProblemMsg")+wsId;
					ServiceDeskUtil.addFailureMessage(request, message, true);
					logger.log(Level.SEVERE, message, e);
					
				}
			}
    	} else {
    		String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.scanWSAction.idMissingMsg");
    		ServiceDeskUtil.addFailureMessage(request, message, false);
    		logger.log(Level.SEVERE, message);
    	}
    }

	/**
	 * Wraps AssetUtil.addAudit so a failing audit write is logged and yields null rather than
	 * escaping from the catch blocks that call it; those callers ignore the return value.
	 */
	private DataObject addAudit(Long wsId, String status, String comments, int errorCode) {
		try {
			return AssetUtil.getInstance().addAudit(wsId, status, comments, errorCode);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while adding workstation audit.", e);
		}
		return null;
	}

    /**
     * SoftwareInfo rows are resolved to software names through SoftwareList and split by
     * operation, while rows from every other table are treated as hardware. A null or empty Vector
     * sets no attributes.
     */
    private void addAuditResult(HttpServletRequest request, Vector diff){

    	if(diff == null || diff.size() == 0) {
    		return;
    	}
        ArrayList addList = new ArrayList();
        ArrayList deleteList = new ArrayList();
		ArrayList modifiedHWList = new ArrayList();
		ArrayList addedHWList = new ArrayList();
		ArrayList removedHWList = new ArrayList();

        for(int i=0; i<diff.size(); i++)
        {
           try{
              // Each element must be an ActionInfo; a bad element or a failed lookup is logged and
              // skipped, so one bad entry does not stop the loop.
              ActionInfo ai=(ActionInfo)diff.elementAt(i);
              Row row=ai.getValue();
              // operation 1 marks an added row, 3 a deleted one
              int operation=ai.getOperation();
              String tableName=row.getTableName();
              if(tableName.equals("SoftwareInfo"))
              {
                  Long swId = (Long)row.get("SOFTWAREID");
                  Row swRow = new Row("SoftwareList");
                  swRow.set("SOFTWAREID",swId);
                  // One lookup is made per software row. A software change with an operation other
                  // than 1 or 3 is dropped, and a missing SoftwareList row is only logged.
                  DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList",swRow);
                  if(!dObject.isEmpty()){
                      swRow = dObject.getFirstRow("SoftwareList");
                      String swName = (String)swRow.get("SOFTWARENAME");
                      if(operation==1)
                      {
                          addList.add(swName);
                         
                      }
                      else if(operation==3)
                      {
                          deleteList.add(swName);
                          
                      }
        
                  }
                  else{
                     logger.log(Level.SEVERE, "No sw details available for the softwareid : {0}",swId);
                  }

              }
              else
              {
				logger.log(Level.SEVERE,"#### TableName - (0)",tableName);
				logger.log(Level.SEVERE,"###### Row in HW Diff : {0}",row);
				if(operation == 1){
					addedHWList.add(row);
				}else if(operation==3){
					removedHWList.add(row);
				}else{
					// Hardware changes other than add or delete keep the whole ActionInfo rather
					// than just its Row; this list goes to processHWModification.
					modifiedHWList.add(ai);	
				}	              
              }

            
           }
           catch(Exception e){
               logger.log(Level.SEVERE, "Exception while fetching sw details after audit.", e);
           }
        }
        // A failure in any group stops the groups after it, but attributes already set stay on the
        // request.
        try{
            if(addList.size()>0){
                // Names become a name-to-type map, so duplicates collapse: an addList of A, A and
                // B yields at most the two keys A and B.
                request.setAttribute("Sw_Added",getSoftwareType(addList));
            }
            if(deleteList.size()>0){
                request.setAttribute("Sw_Deleted",getSoftwareType(deleteList));
            }

			//Process HW additions and removals.
			if (addedHWList.size()>0) {
				logger.log(Level.SEVERE,"!!!!! addedHWList Size - {0}",Integer.valueOf(addedHWList.size()));
				// Additions and removals go through the same AuditUtil processor, and an empty
				// result sets no attribute.
				HashMap addedHWHashMap = AuditUtil.getInstance().processHWAdditionRemoval(addedHWList);
				if (!addedHWHashMap.isEmpty()) {
					request.setAttribute("HW_Added", addedHWHashMap);
				}
			}
			if (removedHWList.size()>0) {
				logger.log(Level.SEVERE,"!!!!! removedHWList ize - {0}",Integer.valueOf(removedHWList.size()));
				HashMap removedHWHashMap = AuditUtil.getInstance().processHWAdditionRemoval(removedHWList);
				if (!removedHWHashMap.isEmpty()) {
					request.setAttribute("HW_Removed", removedHWHashMap);
				}
			}

			//Process Hardware Modifications List
			if(modifiedHWList.size()>0){
				logger.log(Level.SEVERE,"!!!!! Size - {0}",Integer.valueOf(modifiedHWList.size()));
				HashMap modifiedHWHashMap = AuditUtil.getInstance().processHWModification(modifiedHWList);
				if (!modifiedHWHashMap.isEmpty()) {
					request.setAttribute("HW_Modified", modifiedHWHashMap);
				}
			}

            
        }catch(Exception e){
        	logger.log(Level.SEVERE, "Error occurred while processing Hardware changess", e);
        }
    }
    
	/**
	 * Keys each element by its list index, boxed as an Integer; for example, a list of a and b
	 * gives {0=a, 1=b}.
	 */
	public  HashMap getHWMod(ArrayList hwList)throws Exception{
        HashMap hashMap = new HashMap();
		for(int i = 0 ; i <hwList.size() ; i++){
			logger.log(Level.INFO, "The HW Element is  :::{0}",hwList.get(i));
			hashMap.put(i, hwList.get(i));
		}
        return hashMap;
    }
    /**
     * Builds one inner-join query over SoftwareType and SoftwareList whose criteria OR together
     * one equality test per name, then maps each matching SOFTWARENAME to its SOFTWARETYPE. swList
     * must not be empty, since the first criterion reads index 0.
     */
    public  HashMap getSoftwareType(ArrayList swList)throws Exception{
		Table table = new Table("SoftwareType");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);

		Column selectColumn1 = new Column("SoftwareList","SOFTWARENAME");
		Column selectColumn2 = new Column("SoftwareType", "SOFTWARETYPE");
		Column selectColumn3 = new Column("SoftwareList","SOFTWAREID");
		Column selectColumn4 = new Column("SoftwareType", "SOFTWARETYPEID");
		Column selectColumn5 = new Column("SoftwareList", "SOFTWARETYPEID");
		selectQuery.addSelectColumn(selectColumn1);
		selectQuery.addSelectColumn(selectColumn2);
		selectQuery.addSelectColumn(selectColumn3);
		selectQuery.addSelectColumn(selectColumn4);
		selectQuery.addSelectColumn(selectColumn5);

		// join type 2
		Join join = new Join("SoftwareType", "SoftwareList",new String[] {"SOFTWARETYPEID"}, new String[] {"SOFTWARETYPEID"}, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		// comparator 0 matches names equal to the given value
		Column column = new Column("SoftwareList", "SOFTWARENAME");
		Criteria criteria = new Criteria(column,swList.get(0),QueryConstants.EQUAL);
		// Starts at index 1 because index 0 seeded the criteria; for names A, B and C the loop
		// adds B and C, giving A OR B OR C.
		for(int i =1; i <=swList.size()-1;i++){
			logger.log(Level.INFO, "The SW Element is  :::{0}",swList.get(i));
			Criteria orCriteria = new Criteria(column,swList.get(i),QueryConstants.EQUAL);
			logger.log(Level.INFO, "The or criteria object is :::: {0}",orCriteria);
			criteria = criteria.or(orCriteria);
		}

		selectQuery.setCriteria(criteria);
		logger.log(Level.INFO, "The selectquery  object for wsscan is :::: {0}",selectQuery);

		DataObject wsDo = ResourcesUtil.getInstance().getPersistenceRemote().get(selectQuery);

		HashMap hashMap = new HashMap();
		Iterator namesIterator =wsDo.getRows("SoftwareList");
		while(namesIterator.hasNext()){
			Row namesRow = (Row)namesIterator.next();
			Row typePk = new Row("SoftwareType");
			// The type row is found in the same result set by its SOFTWARETYPEID, so no second
			// query is made. If one name appears with several types, the last row iterated wins in
			// the HashMap.
			typePk.set("SOFTWARETYPEID",namesRow.get("SOFTWARETYPEID"));
			Row typesRow = wsDo.getFirstRow("SoftwareType", typePk);
			hashMap.put(namesRow.get("SOFTWARENAME"),typesRow.get("SOFTWARETYPE"));
		}
		return hashMap;
    }

}
