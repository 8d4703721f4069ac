/*
 * Handles a Struts request for the maintenance contract screen. It either updates a contract, adds
 * a new or renewed contract, loads a contract into the form for editing or renewal, prepares a
 * blank form, or shows a read-only or print view. The branch is picked in a fixed order: the
 * form's update property, then its add property, then the coMode parameter, then whether a
 * contractID parameter is present. Writes collect the MaintenanceContract row and its escalation,
 * asset, reference, attachment and user-defined field rows in one DataObject and persist it inside
 * a user transaction. On failure the code rolls back and refills the picklists so the form can be
 * shown again. Reads go through the joined query from getMCSelectQuery and pass their results to
 * the page as request attributes.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.contract.form.ContractDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Each execute call routes on the submitted form and the request parameters, then returns a named
 * forward: success, contractListView or contractPrintView.
 */
public class ContractDefAction extends Action
{
        private static Logger logger = Logger.getLogger(ContractDefAction.class.getName());
	
	/**
	 * Set once in the constructor from the shared singletons and reused by every request this
	 * action serves; the persistence handle does all reads and writes.
	 */
	private PersistenceRemote persistenceRemote = null;
	private DBUtilities dbUtil = null;
	private AssetUtil assetUtil =  null;
	private ServiceDeskUtil sdUtil = null;
	/**
	 * Splits the comma-separated ID lists that the form submits, and turns newlines into HTML line
	 * breaks for the view.
	 */
	private StringUtil strUtil = new StringUtil();
	/**
	 * Overwritten from the logged-in user's organization on every execute call.
	 */
	private Long orgID = null;

	/**
	 * Any failure while fetching the singletons propagates out of the constructor, so the action
	 * cannot be created at all.
	 */
	public ContractDefAction() throws Exception
	{
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		dbUtil = DBUtilities.getInstance();
		sdUtil = ServiceDeskUtil.getInstance();
		assetUtil = AssetUtil.getInstance();
	}

	public ActionForward execute(ActionMapping mapping,  ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// These attributes are set before the try block, so every forward carries them, including
		// the error forward.
		request.setAttribute("tabName","Contract");
		request.setAttribute("searchModule","Contract");
		ContractDefForm f = null;
		Vector udfVector=null;
		try
		{
			logger.log(Level.INFO," contractID " + request.getParameter("contractID"))	;
			// The user-defined field list is read once and shared by all branches; UDFProp is only
			// set when at least one field exists.
			udfVector=sdUtil.getUserDefinedFields("Contract_Fields");
			if(udfVector.size()>0)
				request.setAttribute("UDFProp",udfVector);
			request.setAttribute("currency",sdUtil.getDefaultCurrency());
			f = (ContractDefForm)form;
			Long userID = sdUtil.getLoggedInUserID(request);
			// The current date string has two uses: it becomes the form's current date, and the
			// add and update paths compare it against the end date to choose the status.
			String curTimeStr = DateTime.dateString();
			logger.log(Level.FINE," curTimeStr " + curTimeStr);
			f.setCurrentDate(curTimeStr);
			orgID = sdUtil.getUserOrgID(userID);
			String mode = request.getParameter("coMode");
			logger.log(Level.FINE," mode " + mode);
			// The update check comes first, so a form that carries both the update and the add
			// property is treated as an update.
			if(f.getUpdateContract() != null )
			{
				logger.log(Level.INFO," Update Contract ");
				// The contract ID and the other numeric fields are parsed with new Long or new
				// Double; a blank or non-numeric value throws here, before the inner try, and the
				// outer catch sends the user to the list view.
				Long contractID = new Long(f.getContractID());
				String contractName = f.getContractName();
				String comments = f.getComments();
				String fromDate = f.getFromDate();
				String toDate = f.getToDate();
				String poID = f.getPurchaseOrderID();
				String plID = f.getPurchaseLotID();
				String supportDetails = f.getSupportDetails();
				String selected = f.getSelected();
				// Holds the IDs of the users to escalate to, taken from a comma-separated string
				// such as "3,7", which gives two entries; each entry is parsed as a Long later.
				Vector userVector = strUtil.makeVector(selected,",");
				Double totalPrice = new Double(f.getTotalPrice());
				// Both dates must be in yyyy-MM-dd form so the parse succeeds; the stored value is
				// the long that dateInLong returns.
				Long fromLong = new Long(DateTime.dateInLong(fromDate,"yyyy-MM-dd"));
				Long toLong = new Long(DateTime.dateInLong(toDate,"yyyy-MM-dd"));
       	        		String selectedAsset = f.getSelectedAsset();
	        	        	Vector assetVector = strUtil.makeVector(selectedAsset,",");

				Long purchaseOrderID = null;
				if(poID != null && !poID.equals(""))
					purchaseOrderID = new Long(poID);
				Long purchaseLotID = null;
				if(plID != null && !plID.equals(""))
					purchaseLotID = new Long(plID);
				Long days = new Long(f.getBeforeDays());
				// The form gives the escalation lead in days and the row stores it in seconds; 7
				// days becomes 7*24*60*60 = 604800. The edit and view paths divide by 86400 to get
				// the days back.
				Long escalateBefore = new Long ((days.longValue() * 24L * 60L * 60L) );
				Long refContractID = null;
				if(f.getRefContractID()!=null && !f.getRefContractID().equals(""))
					refContractID = new Long(f.getRefContractID());
				Long vendorID = new Long(f.getVendorID());
				try
				{	
					Criteria criteria = new Criteria( new Column ("MaintenanceContract","CONTRACTID"),contractID,QueryConstants.EQUAL);
					// The joined query returns the contract together with its asset links,
					// escalation users, reference and user-defined fields in one DataObject, so
					// all of them can be edited in memory before a single update.
					SelectQueryImpl sqi = getMCSelectQuery(criteria);
					DataObject contractDO = persistenceRemote.get(sqi);
					logger.log(Level.FINE," contractDO for update " + contractDO);
					// The table is missing when no contract has this ID. Because the mediator join
					// is an inner join, it is also missing when the contract has no
					// EscalateToMediator row.
					if(contractDO.containsTable("MaintenanceContract"))
					{
						Row contractRow = contractDO.getFirstRow("MaintenanceContract");
						Long escalateToID = (Long) contractRow.get("ESCALATETOID");
						// The escalation users are replaced, not merged: every EscalateToN row for
						// this contract's ESCALATETOID is deleted, and the loop below adds one row
						// per selected user. An empty selection leaves the contract with no
						// escalation users.
						contractDO.deleteRows("EscalateToN", new Criteria(new Column("EscalateToN","ESCALATETOID"), escalateToID,QueryConstants.EQUAL));
						logger.log(Level.FINE," contractDO ---> After delete EscalateToN " + contractDO);
						logger.log(Level.FINE," userVector " + userVector);
						for(int i=0; i< userVector.size(); i++)
						{
							logger.log(Level.FINE," USER_ID " + (String)  userVector.get(i));
							Row escalateToNRow = new Row("EscalateToN");
							escalateToNRow.set("ESCALATETOID",escalateToID);
							escalateToNRow.set("USERID", new Long((String)  userVector.get(i)));
							contractDO.addRow(escalateToNRow);
						}
						logger.log(Level.FINE," escalateToNDO ---> contractDO " + contractDO);
	
						contractRow.set("CONTRACTNAME",contractName);
						contractRow.set("COMMENTS",comments);
						contractRow.set("SUPPORT",supportDetails);
						contractRow.set("MAINTENANCEVENDOR",vendorID);
						contractRow.set("ESCALATEBEFORE",escalateBefore);
						// The existing ESCALATETOID is kept, so the rebuilt EscalateToN rows still
						// link to the same mediator row.
						contractRow.set("ESCALATETOID",escalateToID);
						contractRow.set("FROMDATE",fromLong);
						contractRow.set("TODATE",toLong);
						contractRow.set("TOTALPRICE",ServiceDeskUtil.getDouble2Dec(totalPrice));
                                                Integer status = null;
                                                // The dates are compared as strings, which only
                                                // orders them correctly when both use the same
                                                // zero-padded layout. When the end date equals today
                                                // the result is 0 and the status is Active; the
                                                // contract counts as Expired only when today sorts
                                                // after the end date.
                                                if(curTimeStr.compareTo(toDate) > 0)
                                                        status = getStatusID("Expired");
                                                else
                                                        status = getStatusID("Active");
                                                logger.log(Level.FINE," curTimeStr "+ curTimeStr);
                                                logger.log(Level.FINE," fromDate "+ fromDate);
                                                logger.log(Level.FINE," toDate "+ toDate);
                                                logger.log(Level.FINE," status "+ status);
						contractRow.set("STATUSID",status);
						// updateRow only marks the row as changed in the DataObject; nothing
						// reaches the database until persistenceRemote.update runs below.
						contractDO.updateRow(contractRow);
						logger.log(Level.FINE," contractRow ---> contractDO " + contractDO);
	
						// Asset links are replaced in the same way as the escalation users: all
						// ContractDetails rows for the contract are deleted, and each selected
						// asset ID is added again.
						contractDO.deleteRows("ContractDetails", new Criteria(new Column("ContractDetails","CONTRACTID"), contractID,QueryConstants.EQUAL));
						logger.log(Level.FINE," contractDO ---> After delete ContractDetails " + contractDO);
						logger.log(Level.FINE," assetVector " + assetVector);
						for(int j=0; j< assetVector.size(); j++)
						{
							logger.log(Level.FINE," ASSETID " + (String)  assetVector.get(j));
							Row contractDetailsRow = new Row("ContractDetails");
							contractDetailsRow.set("CONTRACTID",contractID);
							contractDetailsRow.set("ASSETID", new Long((String)  assetVector.get(j)));
	
							contractDO.addRow(contractDetailsRow);
						}
						if(udfVector.size()>0)
							contractDO = sdUtil.insertUDFProps(f,contractDO,contractRow.get("CONTRACTID"),udfVector,"Contract_Fields",false);
						logger.log(Level.FINE," contractDO final ---> contractDO " + contractDO);
	
						// The transaction covers only the persist call, so every row change above
						// is already complete in memory when it begins.
						ResourcesUtil.getInstance().getUserTransaction().begin();
						persistenceRemote.update(contractDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						ServiceDeskUtil.addSuccessMessage(request,"Contract updated successfully.");
	
						// The contract is read back to fill the view attributes. If that read
						// fails, the user goes to the list view, even though the update was
						// committed.
						if(!setContractFormValues(contractID,request,udfVector))
							return mapping.findForward("contractListView");
					}
					else
					{
						String msg = "Problem while retrieving Contract details. Contract is not available in the system.";
						logger.log(Level.SEVERE,msg);
						ServiceDeskUtil.addFailureMessage(request,msg,false);
					}
				}
				catch(DataAccessException dae)
				{
					// Both catch blocks roll back first and then rebuild every picklist the form
					// needs. The form can then be shown again with the user's own choices: the
					// escalation users and assets they picked are looked up again by ID.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, update contract.");
					logger.log(Level.SEVERE," Excpetion while trying to update contract.",dae);
					Hashtable dummyHash = null;
					ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
					dummyHash = getEditNotifyUsers(userVector);
					// When no users were selected, a single placeholder with key 0 is shown, so
					// the selected list is never empty on the page.
					if( dummyHash.size() <= 0 )
						dummyHash.put(new Integer(0),"Choose from list");
					ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
					Map allVendor = assetUtil.getAllVendor();
					ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                                        TreeMap allStatus = getAllContractStatus();
                                        ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
					ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");

					Hashtable assetList = getAssets(assetVector);
                	        	if( assetList.size() <= 0 )
	        	                        assetList.put(new Integer(0),"Choose from list");
					ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
							
					// Puts the contract ID back on the request, so the redisplayed form still
					// refers to the contract being updated.
					request.setAttribute("cID",contractID);

					// Maps the database error codes to user-facing messages. handleException picks
					// the message for dae's error code, and Default_Message is given for any other
					// code.
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","Contract with same name already exists.  Please provide different value for Contract Name.");
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the contract is updated depends on another Object which does not exist.  Hence cannot update this contract.");
					ht.put("ER_BAD_NULL_ERROR","One of the value for the contract which is mandatory is set as NULL.  Hence cannot update this contract.");
					ht.put("Default_Message","Database exception while trying to update contract.");
					sdUtil.handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, update contract.");
						String message = "Excpetion while trying to update contract.";
						logger.log(Level.SEVERE,message,e);
						ServiceDeskUtil.addFailureMessage(request,message,true);

						Hashtable dummyHash = null;
						ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
						dummyHash = getEditNotifyUsers(userVector);
						if( dummyHash.size() <= 0 )
							dummyHash.put(new Integer(0),"Choose from list");
	                                      	ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
	                                      	Map allVendor = assetUtil.getAllVendor();
	                                      	ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                                        	TreeMap allStatus = getAllContractStatus();
                                        	ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
	                                      	ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");

                                                Hashtable assetList = getAssets(assetVector);
                                                if( assetList.size() <= 0 )
                                                        assetList.put(new Integer(0),"Choose from list");
                                                ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");

						request.setAttribute("cID",contractID);
				}
				// Failed updates also land here, so the same form is shown again with the failure
				// message and the refilled lists.
				return mapping.findForward("success");
			}
			else if(f.getAddContract() != null)
			{
				logger.log(Level.INFO," Add Contract ");
				String contractName = f.getContractName();
				String comments = f.getComments();
				String fromDate = f.getFromDate();
				String toDate = f.getToDate();
				String poID = f.getPurchaseOrderID();
				String plID = f.getPurchaseLotID();
				String supportDetails = f.getSupportDetails();
				String selected = f.getSelected();
				Vector userVector = strUtil.makeVector(selected,",");
				Double totalPrice = new Double(f.getTotalPrice());
				Long fromLong = new Long(DateTime.dateInLong(fromDate,"yyyy-MM-dd"));
				Long toLong = new Long(DateTime.dateInLong(toDate,"yyyy-MM-dd"));
				String attachments = f.getAttachments();
				String attSize = f.getAttSize();
				// The vectors start empty, so the attachment loop below does nothing when no
				// attachment names were sent.
				Vector attVec = new Vector();
                       	 	Vector sizeVec = new Vector();
                        	if(attachments != null && !attachments.equals(""))
                        	{
					attVec = strUtil.makeVector(attachments,",");
                        		// Attachment names and sizes are parallel comma-separated lists:
                        		// the size at index i belongs to the name at index i, and each
                        		// size must parse as an Integer.
                        		sizeVec = strUtil.makeVector(attSize,",");
                        	}
				String selectedAsset = f.getSelectedAsset();
                        	Vector assetVector = strUtil.makeVector(selectedAsset,",");
						
				Long days = new Long(f.getBeforeDays());
				Long escalateBefore = new Long ( (days.longValue() * 24L * 60L * 60L) );
				Long refContractID = null;
				if(f.getRefContractID()!=null && !f.getRefContractID().equals(""))
					refContractID = new Long(f.getRefContractID());
				Long vendorID = new Long(f.getVendorID());
				try
				{	
					// A new, empty DataObject collects every row for the new contract, so they are
					// all added in one call.
					DataObject contractDO = persistenceRemote.constructDataObject();
					// The mediator row is added with no values set. The contract row and each
					// EscalateToN row copy its ESCALATETOID, which is what ties the escalation
					// users to this contract.
					Row escMediatorRow = new Row("EscalateToMediator");
					contractDO.addRow(escMediatorRow);
					logger.log(Level.FINE," escMediatorRow ---> contractDO " + contractDO);

					
					// The same timestamp is stored as the creation date and later passed to
					// moveAttachments.
					Long createdTime = new Long(System.currentTimeMillis());
					Row contractRow = new Row("MaintenanceContract");
					contractRow.set("CONTRACTNAME",contractName);
					contractRow.set("COMMENTS",comments);
					contractRow.set("SUPPORT",supportDetails);
					contractRow.set("MAINTENANCEVENDOR",vendorID);
					contractRow.set("ESCALATEBEFORE",escalateBefore);
					// Reads the ESCALATETOID from the mediator row before anything is persisted.
					// The mediator row must therefore be created first.
					contractRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
					contractRow.set("CREATEDBY",userID);
					contractRow.set("CREATEDDATE",createdTime);
					contractRow.set("FROMDATE",fromLong);
					contractRow.set("TODATE",toLong);
					contractRow.set("TOTALPRICE",ServiceDeskUtil.getDouble2Dec(totalPrice));
                                        Integer status = null;
                                        if(curTimeStr.compareTo(toDate) > 0)
						status = getStatusID("Expired");
                                        else
						status = getStatusID("Active");
                                        logger.log(Level.FINE," curTimeStr "+ curTimeStr);
                                        logger.log(Level.FINE," fromDate "+ fromDate);
                                        logger.log(Level.FINE," toDate "+ toDate);
                                        logger.log(Level.FINE," status "+ status);
					contractRow.set("STATUSID",status);

					contractDO.addRow(contractRow);
					logger.log(Level.FINE," contractRow ---> contractDO " + contractDO);				


					String cMode = f.getContractMode();
					logger.log(Level.FINE," cMode " + cMode);
					DataObject oldContractDO = null;
					// Renewal reuses the add path. The form's contractID still holds the old
					// contract, while the new contract gets its own row.
					if(cMode != null && cMode.equals("renewCO"))
					{
						// The mode is cleared on the form right away, so a later submit of the
						// same form is handled as a plain add.
						f.setContractMode(null);		//no landing on renew anymore.
						Long oldContID = new Long(f.getContractID());
						// The ContractRef row links the new contract's ID to the old one. The edit
						// and view paths use this link to show the old contract's name.
						Row contRefRow = new Row("ContractRef");
						contRefRow.set("CONTRACTID",contractRow.get("CONTRACTID"));
						contRefRow.set("REFCONTRACTID",oldContID);
						contractDO.addRow(contRefRow);
						String disableEsc = f.getDisableEsc();
						logger.log(Level.FINE," disableEsc " + disableEsc);
						// Checkbox values arrive as "on" when ticked. In that case the old
						// contract is loaded and its ISESCALATED flag is set to true in a separate
						// DataObject.
						if(disableEsc != null && disableEsc.equals("on"))
						{
							Criteria c = new Criteria( new Column ("MaintenanceContract","CONTRACTID"),oldContID,QueryConstants.EQUAL);
                                               		SelectQueryImpl sqi = getMCSelectQuery(c);
							oldContractDO = persistenceRemote.get(sqi);
                                               		Row oldContractRow = oldContractDO.getFirstRow("MaintenanceContract");
							oldContractRow.set("ISESCALATED",new Boolean(true));
							oldContractDO.updateRow(oldContractRow);
							f.setDisableEsc(null);
						}
						String notifyRenewal = f.getNotifyRenewal();
						logger.log(Level.FINE," notifyRenewal " + notifyRenewal);
						if(notifyRenewal != null && notifyRenewal.equals("on"))
						{
							// When renewal notification is ticked, the old contract's ID is placed
							// in the form's notifyUsers; otherwise that property is cleared.
							f.setNotifyUsers(oldContID.toString());
							f.setNotifyRenewal(null);
						}
						else
							f.setNotifyUsers(null);
					}

					logger.log(Level.FINE," userVector " + userVector);
					for(int i=0; i< userVector.size(); i++)
					{
						logger.log(Level.FINE," USER_ID " + (String)  userVector.get(i));
						Row escalateToNRow = new Row("EscalateToN");
						// Every escalation user row points at the new mediator row's ESCALATETOID.
						escalateToNRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
						escalateToNRow.set("USERID", new Long((String)  userVector.get(i)));

						contractDO.addRow(escalateToNRow);
					}
					logger.log(Level.FINE," escalateToNRow ---> contractDO " + contractDO);
	
					logger.log(Level.FINE," assetVector " + assetVector);
					for(int j=0; j< assetVector.size(); j++)
					{
						logger.log(Level.FINE," ASSETID " + (String)  assetVector.get(j));
						Row contractDetailsRow = new Row("ContractDetails");
						// Each ContractDetails row takes the new contract's CONTRACTID from the
						// contract row, which is still in memory at this point.
						contractDetailsRow.set("CONTRACTID",contractRow.get("CONTRACTID"));
						contractDetailsRow.set("ASSETID", new Long((String)  assetVector.get(j)));
						logger.log(Level.FINE," contractDetailsRow " + contractDetailsRow);
						contractDO.addRow(contractDetailsRow);
					}
					logger.log(Level.FINE," contractDetailsRow ---> contractDO " + contractDO);
	
					
					// The attachment count is kept in size, because the file move after the commit
					// only runs when it is greater than zero.
					int size = attVec.size();
					logger.log(Level.FINE," attVec " + attVec);
					for(int i=0; i< size; i++)
                        	        {
						String attName = (String) attVec.get(i);
                                	        // Reads the size at the same index as the name. The
                                	        // size list needs at least as many entries as the name
                                	        // list.
                                	        String attachSize = (String) sizeVec.get(i);
                                        	Row attRow = new Row("ContractAttachment");
						attRow.set("CONTRACTID",contractRow.get("CONTRACTID"));
						attRow.set("ATTACHMENTNAME",attName);
						attRow.set("ATTACHMENTSIZE",new Integer(attachSize));
						contractDO.addRow(attRow);
					}
					logger.log(Level.FINE," attRow ---> contractDO " + contractDO);

					if(udfVector.size()>0)
						contractDO = sdUtil.insertUDFProps(f,contractDO,contractRow.get("CONTRACTID"),udfVector,"Contract_Fields",true);
					logger.log(Level.FINE," contractDO " + contractDO);
					
					// The old contract is changed and the new one added in the same transaction,
					// so a failure in either rolls back both.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					if(oldContractDO != null)
						persistenceRemote.update(oldContractDO);
					persistenceRemote.add(contractDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					// contractMode was cleared on the form above, so the local cMode decides which
					// success message is shown.
					if(cMode != null && cMode.equals("renewCO"))
						ServiceDeskUtil.addSuccessMessage(request,"Contract renewed successfully.");
					else
						ServiceDeskUtil.addSuccessMessage(request,"Contract added successfully.");
					
					Long contractID = (Long) contractRow.get("CONTRACTID");
					// Attachment files are moved only after the commit, once the new contract's ID
					// is known. They are keyed by that ID and the creation timestamp.
					if(size > 0)
						sdUtil.moveAttachments(attVec,createdTime,"Contract",contractID,userID);
					// If the new contract cannot be read back, the user goes to the list view
					// instead of the detail page.
					if(!setContractFormValues(contractID,request,udfVector))
						return mapping.findForward("contractListView");
				}
				catch(DataAccessException dae)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add contract.");
					logger.log(Level.SEVERE," Excpetion while trying to add contract.",dae);

					// This error handling matches the update path: roll back, refill the
					// technician, selected-user, vendor, status, asset and selected-asset lists,
					// then pick a message from the error code.
					Hashtable dummyHash = null;
					ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
					dummyHash = getEditNotifyUsers(userVector);
					if( dummyHash.size() <= 0 )
						dummyHash.put(new Integer(0),"Choose from list");
					ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
					Map allVendor = assetUtil.getAllVendor();
					ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                                        TreeMap allStatus = getAllContractStatus();
                                        ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
					ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");

                        	        Hashtable assetList = getAssets(assetVector);
                	                if( assetList.size() <= 0 )
        	                                assetList.put(new Integer(0),"Choose from list");
	                                ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");

					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","Contract with same name already exists.  Please provide different value for Contract Name.");
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the contract is added depends on another Object which does not exist.  Hence cannot add this contract.");
					ht.put("ER_BAD_NULL_ERROR","One of the value for the contract which is mandatory is set as NULL.  Hence cannot add this contract.");
					ht.put("Default_Message","Database exception while trying to add contract.");
					sdUtil.handleException(dae.getErrorCode(),request,ht);
				}
				catch(Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add contract.");
					String message = "Excpetion while trying to add contract.";
					logger.log(Level.SEVERE,message,e);
					ServiceDeskUtil.addFailureMessage(request,message,true);
					Hashtable dummyHash = null;
                                        ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
					dummyHash = getEditNotifyUsers(userVector);
					if( dummyHash.size() <= 0 )
						dummyHash.put(new Integer(0),"Choose from list");
					ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");

					Map allVendor = assetUtil.getAllVendor();
					ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                                        TreeMap allStatus = getAllContractStatus();
                                        ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
					ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
	                                Hashtable assetList = getAssets(assetVector);
                	                if( assetList.size() <= 0 )
        	                                assetList.put(new Integer(0),"Choose from list");
	                                ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
				}
				// Both successful and failed adds forward to success; a failed add shows the form
				// again with the submitted values.
				return mapping.findForward("success");
			}
			else if( mode != null && (mode.equals("editCO") || mode.equals("renewCO")))
	                {
	                        logger.log(Level.INFO," Edit Contract ");
				// The contract comes from the cID parameter here, not from contractID; a missing
				// or non-numeric value throws before the inner try.
				Long contractID = new Long(request.getParameter("cID"));

				// The full picklists are filled before the contract is read, so the page still has
				// them if the read fails.
				ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
     	                        ServiceDeskUtil.getAsArrayList(assetUtil.getAllVendor(),request,"vendorList");
				
				ServiceDeskUtil.getAsArrayListTM(getAllContractStatus(),request,"statusArrayList");
                                ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
                                
				try
				{
                                        Criteria c = new Criteria( new Column ("MaintenanceContract","CONTRACTID"),contractID,QueryConstants.EQUAL);
                                        SelectQueryImpl sqi = getMCSelectQuery(c);
                                        DataObject editContractDO = persistenceRemote.get(sqi);
					Row editContractRow = editContractDO.getFirstRow("MaintenanceContract");

					// The checkbox is ticked on the form, and a checkbox attribute is set, only
					// when the contract already has escalation users. Otherwise the list shows the
					// placeholder and the checkbox is cleared.
					Hashtable dummyHash = getNotifyUsers((Long)editContractRow.get("ESCALATETOID"));
					if( dummyHash.size() <= 0 )
					{
						dummyHash.put(new Integer(0),"Choose from list");
                                                f.setCheckbox(null);
					}
					else
					{
						request.setAttribute("checkbox","checkbox");
					        f.setCheckbox(new String[]{"on"});
					}
                                        ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");

					String contractName = (String) editContractRow.get("CONTRACTNAME");
					String supportDetails = (String) editContractRow.get("SUPPORT");
					String comments = (String) editContractRow.get("COMMENTS");
					// STATUSID is read through Number, so any numeric column type works before it
					// becomes an Integer.
					Integer status = Integer.valueOf(((Number) editContractRow.get("STATUSID")).intValue());
					Long escalateBefore = (Long) editContractRow.get("ESCALATEBEFORE");
					Long vendorID = (Long) editContractRow.get("MAINTENANCEVENDOR");
					Long creID = (Long) editContractRow.get("CREATEDBY");
					Long createdTime = (Long) editContractRow.get("CREATEDDATE");
					Long fromLong = (Long) editContractRow.get("FROMDATE");
					Long toLong = (Long) editContractRow.get("TODATE");
					Double totalPrice = (Double) editContractRow.get("TOTALPRICE");
					// A ContractRef row exists only for a renewed contract. The old contract's ID
					// and name are then set on the request, and the name is fetched with a
					// separate lookup.
					if(editContractDO.containsTable("ContractRef"))
					{
						Long oldCID = (Long) editContractDO.getFirstValue("ContractRef","REFCONTRACTID");
						String oldCName = (String) dbUtil.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),oldCID,QueryConstants.EQUAL),"CONTRACTNAME");
						request.setAttribute("oldCID",oldCID.toString());	
						request.setAttribute("oldCName",oldCName);
					}
					Hashtable assetList = new Hashtable();
					if(editContractDO.containsTable("ContractDetails"))
					{
						// Every linked asset is looked up one at a time to get its name, so the
						// number of queries grows with the number of assets.
						Iterator it = editContractDO.getRows("ContractDetails");
						while(it.hasNext())
						{
							Row cdRow = (Row) it.next();
							Long assetID = (Long) cdRow.get("ASSETID");
							assetList.put(assetID,assetUtil.getAssetName(assetID));
						}
					}
                	                if( assetList.size() <= 0 )
        	                                assetList.put(new Integer(0),"Choose from list");
                                        ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");


					Hashtable attDetails = sdUtil.getAttachments("Contract",contractID);
					request.setAttribute("attDetails",attDetails);

					// Converts the stored seconds back to days by integer division, e.g. 604800 /
					// 86400 = 7; any part of a day is dropped.
					escalateBefore = new Long(escalateBefore.longValue() / 86400L);
					f.setContractID(contractID.toString());
					f.setContractName(contractName);
					f.setSupportDetails(supportDetails);
					f.setStatus(status.toString());
					f.setComments(comments);
					f.setBeforeDays(escalateBefore.toString());
					f.setVendorID(vendorID.toString());
					f.setCreatedBy(creID.toString());
					f.setTotalPrice(ServiceDeskUtil.getDouble2DecStr(totalPrice));
					f.setCreatedTime(DateTime.longdateToString(createdTime,"yyyy-MM-dd"));
					// A renewal keeps the old details but gets the name plus " renewed", empty
					// dates and the renewCO mode. The cID attribute is left unset, so the page has
					// no contract to update.
					if(mode.equals("renewCO"))
					{
						f.setContractName(contractName+" renewed");
						f.setFromDate(null);
						f.setToDate(null);
						f.setContractMode("renewCO");
						request.setAttribute("renewCO","renewCO");
					}
					else
					{
						request.setAttribute("cID",contractID);
						f.setFromDate(DateTime.longdateToString(fromLong,"yyyy-MM-dd"));
						f.setToDate(DateTime.longdateToString(toLong,"yyyy-MM-dd"));
					}
					// Fills the form's user-defined field values from the stored contract; this is
					// skipped when no such fields exist.
					if(udfVector.size()>0)
						sdUtil.setUDFColumValues("Contract_Fields",udfVector,contractID,f);
				}
				catch(Exception e)
				{
					String message = "Exception while trying to retrive data for edit contract " + contractID;
					logger.log(Level.SEVERE,message,e);
					ServiceDeskUtil.addFailureMessage(request,message,true);
				}
	
				return mapping.findForward("success"); 
			}
			else if(request.getParameter("contractID")==null || request.getParameter("contractID").equals(""))
			{				
				logger.log(Level.INFO," New Contract ");
				Hashtable dummyHash = new Hashtable();
				dummyHash.put(new Integer(0),"Choose from list");
				ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
				ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
				Map allVendor = assetUtil.getAllVendor();
				ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
				// Vendor 0 is preselected on the blank form.
				f.setVendorID("0");

				ServiceDeskUtil.getAsArrayListTM(getAllContractStatus(),request,"statusArrayList");
				ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
                                // This list is always empty here, so the selected-asset box always
                                // shows only the placeholder entry.
                                Hashtable assetList = new Hashtable();
                                if( assetList.size() <= 0 )
                                        assetList.put(new Integer(0),"Choose from list");
                                ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
				return mapping.findForward("success");
			}
			else
			{
				logger.log(Level.INFO," View Contract ");
				Long contractID = new Long(request.getParameter("contractID"));

				// The viewed contract is recorded in the user's recent items before the details
				// are loaded.
				sdUtil.updateRecentItemsList(contractID, "Contract", userID);
				if(!setContractFormValues(contractID,request,udfVector))
					return mapping.findForward("contractListView");
				request.setAttribute("viewMode","viewMode");
				// printCO picks the print forward; any other mode, or none, shows the normal view.
				if(mode != null && mode.equals("printCO"))
					return mapping.findForward("contractPrintView");
				else
					return mapping.findForward("success");
			}
		}
		catch(Exception e)
		{
			String message = "Problem while performing the operation on Contract.";
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}
		return mapping.findForward("contractListView");
	}

	/**
	 * Reads one contract through the joined query and puts its display values on the request:
	 * COProp for the fields, attDetails, oldCID and oldCName, UDFViewProp and cID. Returns true
	 * only when the contract exists and every read succeeds; otherwise it adds a failure message
	 * and returns false, so callers send the user to the list view.
	 */
	private boolean setContractFormValues(Long contractID,HttpServletRequest request,Vector udfVector)
	{
        	Hashtable coHash = new Hashtable();
		try
		{
                	Criteria c = new Criteria( new Column ("MaintenanceContract","CONTRACTID"),contractID,QueryConstants.EQUAL);
                       	SelectQueryImpl sqi = getMCSelectQuery(c);
                       	DataObject editContractDO = persistenceRemote.get(sqi);
			logger.log(Level.FINE," contractID " + contractID);
			logger.log(Level.FINE," Criteria " + c);
			logger.log(Level.FINE," editContractDO " + editContractDO);

			if(editContractDO.containsTable("MaintenanceContract"))
			{
				Row editContractRow = editContractDO.getFirstRow("MaintenanceContract");

				getNotifyUsers((Long)editContractRow.get("ESCALATETOID"));
		
				String contractName = (String) editContractRow.get("CONTRACTNAME");
				String supportDetails = (String) editContractRow.get("SUPPORT");
				String comments = (String) editContractRow.get("COMMENTS");
				Integer status = Integer.valueOf(((Number) editContractRow.get("STATUSID")).intValue());
				Long escalateBefore = (Long) editContractRow.get("ESCALATEBEFORE");
				Long vendorID = (Long) editContractRow.get("MAINTENANCEVENDOR");
				Long creID = (Long) editContractRow.get("CREATEDBY");
				Long createdTime = (Long) editContractRow.get("CREATEDDATE");
				Long fromLong = (Long) editContractRow.get("FROMDATE");
				Long toLong = (Long) editContractRow.get("TODATE");
				Double totalPrice = (Double) editContractRow.get("TOTALPRICE");
				Hashtable assetList = new Hashtable();
				if(editContractDO.containsTable("ContractDetails"))
				{
					Iterator it = editContractDO.getRows("ContractDetails");
                                	while(it.hasNext())
					{
						Row cdRow = (Row) it.next();
						Long assetID = (Long) cdRow.get("ASSETID");
						assetList.put(assetID,assetUtil.getAssetName(assetID));
					}
				}
               	        	logger.log(Level.FINE," assetList "+ assetList);
				// The ASSETSLIST entry maps each linked asset ID to its name; it is an empty map
				// when the contract has no assets.
				coHash.put("ASSETSLIST",assetList);

				// The ESCTO entry maps each escalation user's ID to that user's first name.
				Hashtable escHash = getNotifyUsers((Long)editContractRow.get("ESCALATETOID"));
				logger.log(Level.FINE," escHash " + escHash);
				coHash.put("ESCTO",escHash);

				Hashtable attDetails = sdUtil.getAttachments("Contract",contractID);
				request.setAttribute("attDetails",attDetails);

				escalateBefore = new Long(escalateBefore.longValue() / 86400L);
				coHash.put("CONTRACTID",contractID.toString());
				coHash.put("CONTRACTNAME",contractName);
				// Newlines in the free-text fields become <br>, so they keep their line breaks
				// when the page shows the value as HTML.
				coHash.put("SUPPORTDETAILS",strUtil.replaceSomeString(supportDetails,"\n","<br>"));
				// COProp holds the status name rather than its ID, found with a separate lookup.
				coHash.put("STATUS",getStatusName(status));
				coHash.put("COMMENTS",strUtil.replaceSomeString(comments,"\n","<br>"));
				coHash.put("BEFOREDAYS",escalateBefore.toString());
				coHash.put("VENDORID",vendorID.toString());
				coHash.put("VENDORNAME",sdUtil.getOrganizationName(vendorID));
				coHash.put("CREATEDBY",creID.toString());
				coHash.put("TOTALPRICE",ServiceDeskUtil.getDouble2DecStr(totalPrice));
				coHash.put("CREATEDDATE",DateTime.longdateToString(createdTime,"yyyy-MM-dd"));
				coHash.put("FROMDATE",DateTime.longdateToString(fromLong,"yyyy-MM-dd"));
				coHash.put("TODATE",DateTime.longdateToString(toLong,"yyyy-MM-dd"));
				request.setAttribute("COProp",coHash);
				if(editContractDO.containsTable("ContractRef"))
				{
					Long oldCID = (Long) editContractDO.getFirstValue("ContractRef","REFCONTRACTID");
					String oldCName = (String) dbUtil.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),oldCID,QueryConstants.EQUAL),"CONTRACTNAME");
					request.setAttribute("oldCID",oldCID.toString());	
					request.setAttribute("oldCName",oldCName);
				}
				if(udfVector.size()>0)
				{
					// The empty TreeMap built with the comparator is replaced straight away by the
					// map that getUDFColumValues returns.
					TreeMap udfTreeMap =new TreeMap(new CompareImpl());
					udfTreeMap =sdUtil. getUDFColumValues("Contract_Fields",udfVector,contractID);
					logger.log(Level.FINE," UDF TreeMap ------> "+udfTreeMap);				
					request.setAttribute("UDFViewProp",udfTreeMap);
				}
				request.setAttribute("cID",contractID);
				return true;
			}
			else
			{
				String msg = "Problem while retrieving Contract details. Contract is not available in the system.";
				logger.log(Level.SEVERE,msg);
				ServiceDeskUtil.addFailureMessage(request,msg,false);
			}
		}
		catch(Exception e)
		{
			String message = "Exception while trying to retrieving contract details " + contractID;
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}
		return false;
	}

	/**
	 * Joins AaaUser to EscalateToN on USER_ID = USERID with an inner join, filtered to one
	 * ESCALATETOID. The result maps each user's Long ID to that user's first name, and it is empty
	 * when no users are linked.
	 */
	private Hashtable getNotifyUsers(Long escalateToID) throws Exception
	{
		Hashtable hash = new Hashtable();
        	SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
		Criteria criteria = new Criteria( new Column ("EscalateToN","ESCALATETOID"),escalateToID,QueryConstants.EQUAL);

                String[] joinCol1 = {"USER_ID"};
                String[] joinCol2 = {"USERID"};

                Join join = (new Join("AaaUser","EscalateToN",joinCol1,joinCol2,Join.INNER_JOIN));
                sqi.addJoin(join);
	
        	sqi.addSelectColumn(new Column ("AaaUser","FIRST_NAME"));
        	sqi.addSelectColumn(new Column ("AaaUser","USER_ID"));
		sqi.setCriteria(criteria);
		DataObject escalateToNDO = persistenceRemote.get(sqi);
		Iterator it = escalateToNDO.getRows("AaaUser");
                while(it.hasNext())
                {
                        Row row = (Row) it.next();
                        hash.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
                }
                logger.log(Level.FINE," hash "+ hash);
		return hash;
	}

        /**
         * Looks up the first name of each user ID in the vector, one query per ID. Unlike
         * getNotifyUsers, the keys are the original String IDs. An ID that does not parse as a
         * Long throws.
         */
        private Hashtable getEditNotifyUsers(Vector userVector) throws Exception
        {
                String name = null;
                Hashtable hash = new Hashtable();
                int size = userVector.size();

                for(int i=0; i<size; i++)
                {
                        name = (String) dbUtil.getResultObject("AaaUser",new Criteria(new Column("AaaUser","USER_ID"),new Long((String)  userVector.get(i)),QueryConstants.EQUAL),"FIRST_NAME");
                        hash.put(userVector.get(i),name);
                }

                return hash;
        }

        /**
         * Builds a map from each submitted asset ID string to its asset name, one query per ID.
         * The catch blocks use it to show the selected assets again.
         */
        private Hashtable getAssets(Vector assetVector) throws Exception
        {
               	String name = null;
		Hashtable hash = new Hashtable();
               	int size = assetVector.size();

                for(int i=0; i<size; i++)
	                {
	                name = (String) dbUtil.getResultObject("AssetDetails",new Criteria(new Column("AssetDetails","ASSETID"),new Long((String)  assetVector.get(i)),QueryConstants.EQUAL),"ASSETNAME");
		        hash.put(assetVector.get(i),name);
        	        }

	        return hash;
        }

        /**
         * Reads every ContractStatus row (the criteria is null, so nothing is filtered), sorted by
         * STATUSID ascending. The result maps each ID to its name in a TreeMap ordered by
         * CompareImpl and feeds the status picklist.
         */
        private TreeMap getAllContractStatus() throws Exception
        {
        	TreeMap hash = new TreeMap(new CompareImpl());
                Criteria criteria = null;

                SelectQuery sqi = new SelectQueryImpl(new Table("ContractStatus"));
                SortColumn sc = new SortColumn(new Column("ContractStatus","STATUSID"),true);
                sqi.addSortColumn(sc);
                sqi.addSelectColumn(new Column("ContractStatus","STATUSID"));
                sqi.addSelectColumn(new Column("ContractStatus","STATUSNAME"));
                sqi.setCriteria(criteria);
                DataObject ctDO = persistenceRemote.get(sqi);
                Iterator it = ctDO.getRows("ContractStatus");
                while(it.hasNext())
                {
                        Row row = (Row) it.next();
                        hash.put(row.get("STATUSID"),(String)row.get("STATUSNAME"));
                }
                logger.log(Level.FINE," getAllContractStatus "+ hash);
                return hash;
           }

	      /**
	       * Returns the single STATUSNAME matching the ID, as returned by getResultObject.
	       */
	      private String getStatusName(Integer statusID) throws Exception
               {
		String statusName = null;

		statusName = (String) dbUtil.getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSID"),statusID,QueryConstants.EQUAL),"STATUSNAME");
		logger.log(Level.FINE," getStatusName "+ statusName);
              	return statusName;
	       }

		/**
		 * Finds the status ID for a status name such as "Active" or "Expired". The value is read
		 * through Number so that any numeric column type works; a name with no matching row makes
		 * the cast result null, and intValue then throws.
		 */
		private Integer getStatusID(String statusName) throws Exception
               {
			Integer statusID = null;

			statusID = Integer.valueOf(((Number) dbUtil.getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),statusName,QueryConstants.EQUAL),"STATUSID")).intValue());
			logger.log(Level.FINE," getStatusID "+ statusID);
              	  	return statusID;
        	}


	/**
	 * Builds the query that loads a contract with everything attached to it. EscalateToMediator
	 * uses an inner join, so a contract without a mediator row is not returned. The asset,
	 * escalation user, user-defined field and reference tables use left joins, so a contract
	 * without any of those is still returned.
	 */
	private SelectQueryImpl getMCSelectQuery(Criteria criteria)
	{
                                        SelectQueryImpl sqi = new SelectQueryImpl(new Table("MaintenanceContract"));

                                        String[] joinCol11 = {"CONTRACTID"};
                                        String[] joinCol12 = {"CONTRACTID"};
                                        Join join1 = (new Join("MaintenanceContract","ContractDetails",joinCol11,joinCol12,Join.LEFT_JOIN));
                                        sqi.addJoin(join1);

                                        String[] joinCol21 = {"ESCALATETOID"};
                                        String[] joinCol22 = {"ESCALATETOID"};
                                        Join join2 = (new Join("MaintenanceContract","EscalateToMediator",joinCol21,joinCol22,Join.INNER_JOIN));
                                        sqi.addJoin(join2);

					String[] joinCol32 = {"ESCALATETOID"};
                                        // This join links EscalateToMediator to EscalateToN on
                                        // ESCALATETOID; joinCol22 is reused as the left-hand
                                        // column list.
                                        Join join3 = (new Join("EscalateToMediator","EscalateToN",joinCol22,joinCol32,Join.LEFT_JOIN));
                                        sqi.addJoin(join3);

                                        String[] joinCol4 = {"CONTRACTID"};
                                        Join join4 = (new Join("MaintenanceContract","Contract_Fields",joinCol11,joinCol4,Join.LEFT_JOIN));
                                        sqi.addJoin(join4);

                                        String[] joinCol5 = {"CONTRACTID"};
                                        Join join5 = (new Join("MaintenanceContract","ContractRef",joinCol11,joinCol5,Join.LEFT_JOIN));
                                        sqi.addJoin(join5);

                                        // All columns of the six tables are selected, so the
                                        // returned DataObject can be edited and written back with
                                        // persistenceRemote.update.
                                        sqi.addSelectColumn(new Column ("MaintenanceContract","*"));
                                        sqi.addSelectColumn(new Column ("ContractDetails","*"));
                                        sqi.addSelectColumn(new Column ("Contract_Fields","*"));
                                        sqi.addSelectColumn(new Column ("ContractRef","*"));
                                        sqi.addSelectColumn(new Column ("EscalateToN","*"));
                                        sqi.addSelectColumn(new Column ("EscalateToMediator","*"));

                                        // The caller's criteria, normally an equality test on
                                        // MaintenanceContract.CONTRACTID, limits the result to one
                                        // contract.
                                        sqi.setCriteria(criteria);
					return sqi;
	}
}
