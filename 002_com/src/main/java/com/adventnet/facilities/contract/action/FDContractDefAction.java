/*
 * Handles the contract screens of a facilities service desk as a Struts action. One execute call
 * uses form flags, the coMode parameter and the user's permissions to choose one path: update an
 * existing contract, add or renew one, load one into the edit form, show one read-only or as a
 * print view, or prepare a blank form. Writes gather a MaintenanceContract row, its escalation
 * users (EscalateToN, linked through an EscalateToMediator row), covered assets (ContractDetails),
 * an optional ContractRef link and user-defined fields into one DataObject, which is saved inside
 * a user transaction together with the attachments. Reads go through getMCSelectQuery, which joins
 * all those tables for one contract, and setContractFormValues turns the result into request
 * attributes for the view page. Escalation lead time is entered in days but stored in seconds, and
 * the write and read paths convert between the two.
 */
package com.adventnet.facilities.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.contract.form.FDContractDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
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
 * Struts action for contracts. The helper references are filled once in the constructor and reused
 * by every execute call on this instance.
 */
public final class FDContractDefAction extends Action
{    
    private static Logger logger = Logger.getLogger(FDContractDefAction.class.getName());
    
    /**
     * Persistence handle behind every DataObject read (get) and write (add, update) in this class.
     */
    private PersistenceRemote persistenceRemote = null;
    /**
     * Used for single-column lookups such as a status name, a user's first name, an asset name or
     * an older contract's name.
     */
    private DBUtilities dbUtil = null;
    private AssetUtil assetUtil = null;
    private FDServiceDeskUtil sdUtil = null;
    /**
     * Splits the form's comma-joined ID lists into Vectors of Strings, and swaps newlines for <br>
     * in the view text.
     */
    private StringUtil strUtil = new StringUtil();
    /**
     * Organization of the logged-in user, overwritten near the start of each execute call.
     */
    private Long orgID = null;
    
    /**
     * Fetches the shared singletons. Any failure propagates as the declared Exception, and no
     * instance is made.
     */
    public FDContractDefAction()throws Exception
    {
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        dbUtil = DBUtilities.getInstance();
        sdUtil = FDServiceDeskUtil.getInstance();
        assetUtil = AssetUtil.getInstance();
    }
    
    /**
     * Runs one contract request and returns the forward to render. The branches are tested in this
     * order: update (updateContract set and ModifyContract allowed), add (addContract set and
     * CreateContract allowed), edit or renew (coMode editCO or renewCO), view (non-empty
     * contractID parameter and ViewContract allowed), and otherwise a blank new-contract form. An
     * exception not caught inside a branch reaches the outer catch and ends at contractListView.
     * An edit or renew request from a user without ModifyContract also ends there.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception
    {
	// When the Contracts module is switched off, a null forward is returned. Struts takes that to
	// mean the response is already complete, so this action renders nothing.
	if(!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts"))
	{
	    return null;
	}
	// The tab title and search scope are set first, so every forward returned below, including the
	// failure forwards, has them.
	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contracts"));
        FDContractDefForm f = (FDContractDefForm)form;
        request.setAttribute("searchModule","Contract");
        try
        {
	    logger.log(Level.INFO," contractID "+request.getParameter("contractID"));
            Vector udfVector = new Vector();
            // The form's contractID wins. The request parameter, and after it the request
            // attribute, are consulted only when the form has none, and cID is read only in that
            // same case.
            String contractId = f.getContractID();
	    String cId= null;
            if(contractId ==null){
                if(request.getParameter("contractID") !=null){
                    contractId = request.getParameter("contractID");
                }else if(request.getAttribute("contractID")!=null){
                    contractId = request.getAttribute("contractID").toString();
		}
		if(request.getParameter("cID") !=null){
                    cId = request.getParameter("cID");
                }else if(request.getAttribute("cID")!=null){
                    cId = request.getAttribute("cID").toString();
		}
            }
	    // Picks the UDF list. When an ID is non-empty (contractID first, else cID), the field
	    // definitions are loaded with that contract's stored values. An empty string or no ID at
	    // all loads the bare definitions; for example, no contractID and cID "" gives definitions
	    // only. UDFProp is set only when the list has entries, and the same vector is reused later
	    // by the save and view steps.
	    if(contractId !=null) {
		if(!contractId.equals("")){
                    udfVector = sdUtil.getUDFWithValues("Contract_Fields",contractId);
                    if(udfVector.size()>0){
                        request.setAttribute("UDFProp",udfVector);
                    }
                }else{
                    udfVector = sdUtil.getUserDefinedFields("Contract_Fields");
                    if(udfVector.size()>0){
                        request.setAttribute("UDFProp",udfVector);
                    }
                }
	    }else if(cId !=null) {
		if(!cId.equals("")){
                    udfVector = sdUtil.getUDFWithValues("Contract_Fields",cId);
                    if(udfVector.size()>0){
                        request.setAttribute("UDFProp",udfVector);
                    }
                }else{
                    udfVector = sdUtil.getUserDefinedFields("Contract_Fields");
                    if(udfVector.size()>0){
                        request.setAttribute("UDFProp",udfVector);
                    }
                }
	    }else{
                udfVector = sdUtil.getUserDefinedFields("Contract_Fields");
                if(udfVector.size()>0){
                    request.setAttribute("UDFProp",udfVector);
                }
            }
	    
	    // Default currency goes on the request for every path, including the blank form.
	    request.setAttribute("currency",sdUtil.getDefaultCurrency());
            Long userID = sdUtil.getLoggedInUserID(request);
            logger.log(Level.INFO,"f.getAddContract()::::::::{0}"+"  ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,CreateContract)::::::{1}",new Object[]{f.getAddContract(), Boolean.valueOf(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateContract"))});

            // Current date string, kept on the form and reused for the Expired/Active decision in
            // the update and add branches.
            String curTimeStr = DateTime.dateString();
            logger.log(Level.FINE," curTimeStr "+curTimeStr);
            f.setCurrentDate(curTimeStr);
            orgID = sdUtil.getUserOrgID(userID);
	    // coMode selects the edit, renew and print variants, and it is read only as a request
	    // parameter, never from the form.
	    String mode = request.getParameter("coMode");
	    logger.log(Level.FINE," mode "+mode);
            // Update path. It runs only when the form carries the update flag and the user holds
            // ModifyContract; otherwise the add test below is tried.
            if(f.getUpdateContract() !=null && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyContract"))
            {
                logger.log(Level.INFO," Update Contract ");
                // The form's contractID must be numeric here. new Long throws
                // NumberFormatException for an empty or non-numeric value, which happens before
                // the inner try and so reaches the outer catch with the opFailure message.
                Long contractID = new Long(f.getContractID());
                String contractName = f.getContractName();
                String comments = f.getComments();
		String fromDate = f.getFromDate();
                String toDate = f.getToDate();
                String poID = f.getPurchaseOrderID();
                String plID = f.getPurchaseLotID();
                String supportDetails = f.getSupportDetails();
		String selected = f.getSelected();
                // selected is the comma-joined list of user IDs to notify. makeVector splits it
                // into String elements that are parsed as Long when the EscalateToN rows are
                // built.
                Vector userVector = strUtil.makeVector(selected,",");
		// Price, dates, before-days and vendor ID are all parsed before the inner try. A
		// non-numeric price, before-days or vendor ID fails here and skips the rollback handlers.
		Double totalPrice = new Double(f.getTotalPrice());
		Long fromLong = new Long(DateTime.dateInLong(fromDate,"yyyy-MM-dd"));
                Long toLong = new Long(DateTime.dateInLong(toDate,"yyyy-MM-dd"));
                String selectedAsset = f.getSelectedAsset();
                // Comma-joined resource IDs of the assets the contract covers, split the same way
                // as the user list.
                Vector assetVector = strUtil.makeVector(selectedAsset,",");
                Long purchaseOrderID = null;
                if(poID !=null && !poID.equals("")){
                    purchaseOrderID = new Long(poID);
                }
                Long purchaseLotID = null;
                if(plID !=null && !plID.equals("")){
                    purchaseLotID = new Long(plID);
                }
		Long days =  new Long(f.getBeforeDays());
		// Days to seconds: 5 days gives 5*24*60*60 = 432000. The edit and view paths divide by the
		// same 86400 to show days again.
		Long escalateBefore = new Long(days.longValue()*24*60*60);
		Long refContractID = null;
                if(f.getRefContractID() !=null && !f.getRefContractID().equals("")){
                    refContractID = new Long(f.getRefContractID());
                }
                Long vendorID = new Long(f.getVendorID());
                // Update Contract Details in MaintenanceContract table.
                try{
                    // Loads the contract with all its joined child rows, so the deletes below act
                    // on rows that are already in this DataObject.
                    Criteria criteria = new Criteria(new Column("MaintenanceContract", "CONTRACTID"),
                                contractID,QueryConstants.EQUAL);
                    SelectQueryImpl sqi = getMCSelectQuery(criteria);
                    DataObject contractDO = persistenceRemote.get(sqi);
                    logger.log(Level.FINE," contractDO for update "+ contractDO );
                    // An ID that matches no contract leaves the DataObject without a
                    // MaintenanceContract table. That case only records a failure message and then
                    // falls through to the viewContract forward.
                    if(contractDO.containsTable("MaintenanceContract"))
                    {
                        Row contractRow = contractDO.getFirstRow("MaintenanceContract");
                        // The contract keeps its existing ESCALATETOID. All EscalateToN rows under
                        // that ID are removed and rebuilt from the submitted list, so the saved
                        // set is exactly what the form sent.
                        Long escalateToID = (Long)contractRow.get("ESCALATETOID");
                        contractDO.deleteRows("EscalateToN",new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,QueryConstants.EQUAL));
                        logger.log(Level.FINE," contractDO ---> After delete EscalateToN "+contractDO);

                        logger.log(Level.FINE," userVector "+userVector);
                        // An empty selection leaves the contract with no escalation users. Each
                        // element must parse as a Long, or the generic exception handler runs and
                        // nothing is saved.
                        for(int i=0;i<userVector.size();i++)
                        {
                            logger.log(Level.FINE," USER_ID "+(String)userVector.get(i));
                            Row escalateToNRow = new Row("EscalateToN");
                            escalateToNRow.set("ESCALATETOID",escalateToID);
                            escalateToNRow.set("USERID",new Long((String)userVector.get(i)));
                            contractDO.addRow(escalateToNRow);
                        }
                        logger.log(Level.FINE," escalateToNDO ---> contractDO "+contractDO);

                        // The editable columns are overwritten in place. CREATEDBY and CREATEDDATE
                        // are not touched, so the original creator and creation time are kept.
                        contractRow.set("CONTRACTNAME",contractName);
                        contractRow.set("COMMENTS",comments);
                        contractRow.set("SUPPORT",supportDetails);
                        contractRow.set("MAINTENANCEVENDOR",vendorID);
                        contractRow.set("ESCALATEBEFORE",escalateBefore);
                        contractRow.set("ESCALATETOID",escalateToID);
                        contractRow.set("FROMDATE",fromLong);
                        contractRow.set("TODATE",toLong);
                        // getDouble2Dec is applied to the stored price, and the edit and view
                        // paths read it back with getDouble2DecStr.
                        contractRow.set("TOTALPRICE",ServiceDeskUtil.getDouble2Dec(totalPrice));
			Long status = null;
			// Status comes from comparing the date strings, not the parsed longs. Only a current
			// date string that sorts after toDate gives Expired; equal strings, as on the
			// contract's last day, keep it Active. This ordering holds when both strings use the
			// same year-month-day layout.
			if(curTimeStr.compareTo(toDate) >0)
                        {
                           // The status ID is looked up by its name in ContractStatus, so these
                           // rows must exist for a status to be stored.
                           status = getStatusID("Expired");
                        }else{
                           status = getStatusID("Active");//Active
                        }

			logger.log(Level.FINE," curTimeStr "+curTimeStr);
                        logger.log(Level.FINE," fromDate "+fromDate);
                        logger.log(Level.FINE," toDate "+toDate);
                        logger.log(Level.FINE," status "+status);
			contractRow.set("STATUSID",status);
                        // Marks the modified contract row for update within the same DataObject
                        // that holds the child-row deletes and adds.
                        contractDO.updateRow(contractRow);
                        logger.log(Level.FINE," contractRow ---> contractDO "+contractDO);

                        // Asset links are replaced, not merged. Every ContractDetails row for the
                        // contract is deleted, then one row is added per submitted resource ID, so
                        // submitting no assets clears them all.
                        contractDO.deleteRows("ContractDetails",new Criteria(new Column("ContractDetails","CONTRACTID"),contractID,QueryConstants.EQUAL));
                        logger.log(Level.FINE," contractDO ---> After delete ContractDetails "+contractDO);

                        logger.log(Level.FINE," assetVector "+assetVector);
                        for(int j=0;j<assetVector.size();j++){
                            logger.log(Level.FINE," ASSETID "+(String)assetVector.get(j));
                            Row contractDetailsRow = new Row("ContractDetails");
                            contractDetailsRow.set("CONTRACTID",contractID);
                            contractDetailsRow.set("RESOURCEID",new Long((String)assetVector.get(j)));
                            contractDO.addRow(contractDetailsRow);
                        }

                        // UDF values are merged into the same DataObject. The final false argument
                        // marks this as an update, while the add path passes true.
                        if(udfVector.size() >0){
                            contractDO = sdUtil.insertUDFProps(f,contractDO,contractRow.get("CONTRACTID"), udfVector, "Contract_Fields",false);
                        }
			String attachments = f.getAttachments();
			String attSize = f.getAttSize();
			logger.log(Level.FINE," contractDO final ---> contractDO "+contractDO);
                        // The transaction starts only after the DataObject is fully built, so the
                        // contract update and the attachment inserts share one commit.
                        ResourcesUtil.getInstance().getUserTransaction().begin();
                        persistenceRemote.update(contractDO);
                        // Creation time handed to the new attachment records.
                        Long createdTime = new Long(System.currentTimeMillis());
			// To add attachments.
			AttachmentUtil.getInstance().addAttachments(attachments, attSize,"Contract", (Long)request.getSession().getAttribute("userID"), contractID, createdTime.longValue());
                        ResourcesUtil.getInstance().getUserTransaction().commit();
			// The success message is added before the reload, so it appears even when the reload
			// then fails and the user is sent to the list.
			String Smsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.success");
			ServiceDeskUtil.addSuccessMessage(request,Smsg);
                        // After a successful save, the page is rebuilt from the database. If that
                        // reload returns false, the user goes to the contract list instead of
                        // viewContract.
                        if(!setContractFormValues(contractID,request,udfVector))
                        {
                            return mapping.findForward("contractListView");
                        }
                    }else{
                        String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.failure");
                        logger.log(Level.SEVERE, msg);
                        ServiceDeskUtil.addFailureMessage(request,msg,false);
                    }
                }catch(DataAccessException dae){
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, update contract.");
                    logger.log(Level.SEVERE, " Excpetion while trying to update contract.",dae);
                    ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
                    Hashtable dummyHash = getEditNotifyUsers(userVector);
		    ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
                    Map allVendor = assetUtil.getAllVendor();
		    ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                    TreeMap allStatus = getAllContractStatus();
                    ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
                    ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
		    Hashtable assetList = getAssets(assetVector);
		    ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
                    request.setAttribute("cID", contractID);
                    // Maps database error-code keys to message texts, plus a Default_Message
                    // entry. handleException gets dae's code with this table to choose what to
                    // show.
                    Hashtable ht=new Hashtable();
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    ht.put("ER_DUP_ENTRY",bnd.getString("sdp.contracts.duplicatecont.message"));
                    ht.put("ER_NO_REFERENCED_ROW",bnd.getString("sdp.contracts.dependvalue.message"));
                    ht.put("ER_BAD_NULL_ERROR",bnd.getString("sdp.contracts.nullvalue.message"));
                    ht.put("Default_Message",bnd.getString("sdp.contracts.databaseexception"));
                    sdUtil.handleException(dae.getErrorCode(),request,ht);
                    // Database errors return to the success forward, the same forward the edit and
                    // blank-form paths use. Other failures below fall through to viewContract
                    // instead.
                    return mapping.findForward("success");
                }catch(Exception e){
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, update contract.");
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.failure1");
                    logger.log(Level.SEVERE, message, e);
                    ServiceDeskUtil.addFailureMessage(request,message,true);
                    ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
                    Hashtable dummyHash = getEditNotifyUsers(userVector);
                    ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
		    Map allVendor = assetUtil.getAllVendor();
		    ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
		    TreeMap allStatus = getAllContractStatus();
                    ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
                    ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
		    Hashtable assetList = getAssets(assetVector);
		    ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
                    request.setAttribute("cID", contractID);
                }
                return mapping.findForward("viewContract");
            }else if(f.getAddContract() != null && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateContract"))
            {
                // Add Contract
                logger.log(Level.INFO," Add Contract ");

                String contractName = f.getContractName();
                String comments = f.getComments();
		String fromDate = f.getFromDate();
                String toDate = f.getToDate();
                f.getPurchaseOrderID();
                f.getPurchaseLotID();
                String supportDetails = f.getSupportDetails();
		String selected = f.getSelected();
                // Same comma-split of notify user IDs as in the update path. Each element is
                // parsed as Long when its row is built.
                Vector userVector = strUtil.makeVector(selected,",");
		Double totalPrice = new Double(f.getTotalPrice());
		Long fromLong = new Long(DateTime.dateInLong(fromDate,"yyyy-MM-dd"));
                Long toLong = new Long(DateTime.dateInLong(toDate,"yyyy-MM-dd"));
		String attachments = f.getAttachments();
		f.getComponent();
		String attSize = f.getAttSize();
                String selectedAsset = f.getSelectedAsset();
		System.out.println("selectedAsset "+selectedAsset);
                Vector assetVector = strUtil.makeVector(selectedAsset,",");
		System.out.println("assetVector "+assetVector);
		Long days =  new Long(f.getBeforeDays());
                // The same days-to-seconds conversion as the update path: 2 days gives 172800.
                Long escalateBefore = new Long(days.longValue()*24*60*60);
		Long refContractID = null;
                if(f.getRefContractID() !=null && !f.getRefContractID().equals("")){
                    refContractID = new Long(f.getRefContractID());
                }
                // A non-numeric vendor ID fails here, before the inner try, and goes to the outer
                // catch.
                Long vendorID = new Long(f.getVendorID());
                // Add Contract Details in MaintenanceContract table.
                try{
                    // Everything for the new contract is staged in one empty DataObject and
                    // written by a single add call.
                    DataObject contractDO = persistenceRemote.constructDataObject();
                    // New mediator row. The contract row and every EscalateToN row below take
                    // their ESCALATETOID from it, which ties them together inside this DataObject.
                    Row escMediatorRow = new Row("EscalateToMediator");
                    contractDO.addRow(escMediatorRow);
                    logger.log(Level.FINE," escMediatorRow ---> contractDO "+contractDO);

                    // One timestamp serves as CREATEDDATE and as the attachments' creation time.
                    Long createdTime = new Long(System.currentTimeMillis());
                    Row contractRow = new Row("MaintenanceContract");
                    contractRow.set("CONTRACTNAME",contractName);
                    contractRow.set("COMMENTS",comments);
                    contractRow.set("SUPPORT",supportDetails);
                    contractRow.set("MAINTENANCEVENDOR",vendorID);
                    contractRow.set("ESCALATEBEFORE",escalateBefore);
                    contractRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
                    // CREATEDBY is the logged-in user ID resolved near the top of execute.
                    contractRow.set("CREATEDBY",userID);
                    contractRow.set("CREATEDDATE",createdTime);
                    contractRow.set("FROMDATE",fromLong);
                    contractRow.set("TODATE",toLong);
                    contractRow.set("TOTALPRICE",ServiceDeskUtil.getDouble2Dec(totalPrice));
                    
                    Long status = null;
                    // Same string comparison as in update: Expired only when the current date
                    // string sorts after toDate, Active otherwise.
                    if(curTimeStr.compareTo(toDate) >0)
                    {
                       status = getStatusID("Expired");
                    }else{
                       status = getStatusID("Active");//Active
                    }
		    logger.log(Level.FINE," curTimeStr "+curTimeStr);
                    logger.log(Level.FINE," fromDate "+fromDate);
                    logger.log(Level.FINE," toDate "+toDate);
                    logger.log(Level.FINE," status "+status);
		    contractRow.set("STATUSID",status);

                    contractDO.addRow(contractRow);
                    logger.log(Level.FINE," contractRow ---> contractDO "+contractDO);

		    // contractMode renewCO is put on the form by the renew part of the edit path. Here it
		    // means the new contract is replacing the one whose ID is still in the form.
		    String cMode = f.getContractMode();
                    logger.log(Level.FINE," cMode "+cMode);
		    DataObject oldContractDO = null;
		    // Renewal clears the mode on the form and links the new contract to the old one with a
		    // ContractRef row staged in the same DataObject.
		    if(cMode !=null && cMode.equals("renewCO"))
                    {
			f.setContractMode(null);
			// In renew mode the form's contractID still holds the old contract's ID, because the
			// edit path copied it there when filling the renew form.
			Long oldContID = new Long(f.getContractID());
			Row contRefRow = new Row("ContractRef");
			contRefRow.set("CONTRACTID",contractRow.get("CONTRACTID"));
			contRefRow.set("REFCONTRACTID",oldContID);
			contractDO.addRow(contRefRow);
			
			String disableEsc = f.getDisableEsc();
			logger.log(Level.FINE," disableEsc "+disableEsc);
			// When the disable-escalation box arrives as "on", the old contract is loaded and its
			// ISESCALATED flag set to true. The change is held in oldContractDO and saved in the
			// same transaction as the new contract.
			if(disableEsc !=null && disableEsc.equals("on"))
			{
			    // changing old feild(ISESCALATED) value of previous contract.
			    Criteria c = new Criteria(new Column("MaintenanceContract", "CONTRACTID"),oldContID,QueryConstants.EQUAL);
			    SelectQueryImpl sqi = getMCSelectQuery(c);
			    oldContractDO = persistenceRemote.get(sqi);
			    Row oldContractRow = oldContractDO.getFirstRow("MaintenanceContract");
                            oldContractRow.set("ISESCALATED",new Boolean(true));
			    oldContractDO.updateRow(oldContractRow);
			    f.setDisableEsc(null);
			}
		    }

		    logger.log(Level.FINE," userVector "+userVector);
                    // One EscalateToN row per selected user, each pointing at the new mediator
                    // row's ESCALATETOID.
                    for(int i=0;i<userVector.size();i++)
                    {
                        logger.log(Level.FINE," USER_ID "+(String)userVector.get(i));
                        Row escalateToNRow = new Row("EscalateToN");
                        escalateToNRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
                        escalateToNRow.set("USERID",new Long((String)userVector.get(i)));
                        contractDO.addRow(escalateToNRow);
                    }
                    logger.log(Level.FINE," escalateToNRow ---> contractDO "+contractDO);

		    logger.log(Level.FINE," assetVector "+assetVector);
                    // One ContractDetails row per selected asset, each keyed to the new contract
                    // row's CONTRACTID.
                    for(int j=0;j<assetVector.size();j++)
                    {
                        logger.log(Level.FINE," ASSETID "+(String)assetVector.get(j));
                        Row contractDetailsRow = new Row("ContractDetails");
                        contractDetailsRow.set("CONTRACTID",contractRow.get("CONTRACTID"));
                        contractDetailsRow.set("RESOURCEID",new Long((String)assetVector.get(j)));
			logger.log(Level.FINE," contractDetailsRow "+contractDetailsRow);
                        contractDO.addRow(contractDetailsRow);
                    }
                    logger.log(Level.FINE," contractDetailsRow ---> contractDO "+contractDO);
                    
                    if(udfVector.size()>0){
                        // The final true argument marks the UDF values as belonging to a new
                        // record.
                        contractDO = sdUtil.insertUDFProps(f,contractDO,contractRow.get("CONTRACTID"), udfVector, "Contract_Fields",true);
                    }
		    logger.log(Level.FINE," contractDO "+contractDO);
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    // The old contract is updated before the new one is added, both inside the one
                    // transaction, so a failed add also rolls back the ISESCALATED change.
                    if(oldContractDO != null){
                        persistenceRemote.update(oldContractDO);
                    }
                    // add returns the stored DataObject, which is read after commit to get the
                    // CONTRACTID for the recent-items list.
                    DataObject addedContractDO = persistenceRemote.add(contractDO);
		    // To add attachments.
		    AttachmentUtil.getInstance().addAttachments(attachments, attSize,"Contract", (Long)request.getSession().getAttribute("userID"), (Long)contractRow.get("CONTRACTID"), createdTime.longValue());
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                    // The recent-items update runs after commit in its own try, so a failure there
                    // is only logged and the new contract stays saved.
                    try{
                        Row conDetRow=addedContractDO.getRow("MaintenanceContract");
                        sdUtil.updateRecentItemsList(conDetRow.get("CONTRACTID"),"Contract",FDServiceDeskUtil.getInstance().getLoggedInUserID(request));
                    }catch(Exception scrilExp){
                        logger.log(Level.SEVERE,"Exception while updated recent item list for contract ",scrilExp);
                    }
		    // The message text depends on whether this add was a renewal or a plain add.
		    if(cMode !=null && cMode.equals("renewCO"))
                    {
			String renSuc = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.renSuccess");
			ServiceDeskUtil.addSuccessMessage(request,renSuc);
		    }else{
			String addSuc = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.addSuccess");
			ServiceDeskUtil.addSuccessMessage(request,addSuc);
		    }
                    // The staged row's CONTRACTID is passed to the reload. A false result sends
                    // the user to the contract list.
                    Long contractID = (Long)contractRow.get("CONTRACTID");
                    if(!setContractFormValues(contractID,request,udfVector))
                    {
                        return mapping.findForward("contractListView");
                    }
                }catch(DataAccessException dae){
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add contract.");
                    logger.log(Level.SEVERE, " Excpetion while trying to add contract.",dae);
                    ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
                    Hashtable dummyHash = getEditNotifyUsers(userVector);
		    ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
                    Map allVendor = assetUtil.getAllVendor();
		    ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                    TreeMap allStatus = getAllContractStatus();
                    ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
                    ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
		    Hashtable assetList = getAssets(assetVector);
		    ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
                    Hashtable ht=new Hashtable();
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    ht.put("ER_DUP_ENTRY",bnd.getString("sdp.contracts.duplicatecont.message"));
                    ht.put("ER_NO_REFERENCED_ROW",bnd.getString("sdp.contracts.dependvalue.message"));
                    ht.put("ER_BAD_NULL_ERROR",bnd.getString("sdp.contracts.nullvalue.message"));
                    ht.put("Default_Message",bnd.getString("sdp.contracts.databaseexception"));
                    sdUtil.handleException(dae.getErrorCode(),request,ht);
                    return mapping.findForward("success");
                }catch(Exception e){
                    ServiceDeskUtil.rollback("Exception while rolling back transaction, add contract.");
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.addFailure");
                    logger.log(Level.SEVERE, message, e);
                    ServiceDeskUtil.addFailureMessage(request,message,true);
                    ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
                    Hashtable dummyHash = getEditNotifyUsers(userVector);
		    ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
                    Map allVendor = assetUtil.getAllVendor();
		    ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
                    TreeMap allStatus = getAllContractStatus();
                    ServiceDeskUtil.getAsArrayListTM(allStatus,request,"statusArrayList");
                    ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
		    Hashtable assetList = getAssets(assetVector);
		    ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
                }
                return mapping.findForward("viewContract");
	    }else if(mode != null  && (mode.equals("editCO") || mode.equals("renewCO"))){
                if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyContract")){
                    logger.log(Level.INFO," Edit Contract ");
                    // cID must be a numeric request parameter. A missing or bad value throws
                    // before the inner try and reaches the outer catch.
                    Long contractID = new Long(request.getParameter("cID"));
                    // The pickers are filled before the contract is loaded, so they are present
                    // even when the load below fails.
                    ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
		    ServiceDeskUtil.getAsArrayList(assetUtil.getAllVendor(),request,"vendorList");
                    ServiceDeskUtil.getAsArrayListTM(getAllContractStatus(),request,"statusArrayList");
                    ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
                    try{
                        Criteria c = new Criteria(new Column("MaintenanceContract","CONTRACTID"),contractID,QueryConstants.EQUAL);
                        SelectQueryImpl sqi = getMCSelectQuery(c);
                        DataObject editContractDO = persistenceRemote.get(sqi);
                        Row editContractRow = editContractDO.getFirstRow("MaintenanceContract");
			// The notify checkbox is ticked, and the checkbox attribute set, only when the
			// contract has at least one escalation user.
			Hashtable dummyHash = getNotifyUsers((Long)editContractRow.get("ESCALATETOID"));
			if(dummyHash.size() <=0)
                        {
                            f.setCheckbox(null);
                        }else{
			    request.setAttribute("checkbox","checkbox");
			    f.setCheckbox("on");
                        }
                        ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
                        String contractName = (String)editContractRow.get("CONTRACTNAME");
                        String supportDetails = (String)editContractRow.get("SUPPORT");
                        String comments = (String)editContractRow.get("COMMENTS");
                        Long status = (Long)editContractRow.get("STATUSID");
                        Long escalateBefore = (Long)editContractRow.get("ESCALATEBEFORE");
			Long vendorID = (Long)editContractRow.get("MAINTENANCEVENDOR");
                        Long creID = (Long)editContractRow.get("CREATEDBY");
                        Long createdTime = (Long)editContractRow.get("CREATEDDATE");
			Long fromLong = (Long)editContractRow.get("FROMDATE");
                        Long toLong = (Long)editContractRow.get("TODATE");
			Double totalPrice = (Double)editContractRow.get("TOTALPRICE");
			// A ContractRef row means this contract renewed another one. The older contract's ID
			// and name are put on the request for display.
			if(editContractDO.containsTable("ContractRef")){
			    Long oldCID = (Long)editContractDO.getFirstValue("ContractRef","REFCONTRACTID");
			    String oldCName = (String)dbUtil.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),oldCID,QueryConstants.EQUAL),"CONTRACTNAME");
			    request.setAttribute("oldCID",oldCID.toString());
			    request.setAttribute("oldCName",oldCName);
			}

                        // Selected assets, as resource ID mapped to asset name, fetched one name
                        // per ContractDetails row.
                        Hashtable assetList = new Hashtable();
                        if(editContractDO.containsTable("ContractDetails")){
                            Row cdRow;
                            Iterator it = editContractDO.getRows("ContractDetails");
                            while(it.hasNext()){
                                cdRow = (Row)it.next();
                                Long assetID = (Long)cdRow.get("RESOURCEID");
                                assetList.put(assetID,assetUtil.getAssetName(assetID));
                            }
                        }
                        ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
                        Hashtable attDetails = new Hashtable();
			attDetails = AttachmentUtil.getInstance().getAttachments("Contract",contractID);
			request.setAttribute("attDetails",attDetails);

                        // stored in seconds, shown in days
                        escalateBefore = new Long(escalateBefore.longValue()/(24*60*60));

                        f.setContractID(contractID.toString());
                        f.setContractName(contractName);
                        f.setSupportDetails(supportDetails);
                        f.setStatus(status.toString());
                        f.setComments(comments);
                        // The form shows days: the stored seconds were divided by 86400 just above
                        // with integer division, so 432000 gives 5 and 90000 truncates to 1.
                        f.setBeforeDays(escalateBefore.toString());
                        f.setVendorID(vendorID.toString());
                        f.setCreatedBy(creID.toString());
                        f.setTotalPrice(ServiceDeskUtil.getDouble2DecStr(totalPrice));
                        f.setCreatedTime(DateTime.longdateToString(createdTime,"yyyy-MM-dd"));
                        // Renew keeps the old contract's details but adds " renewed" to the name,
                        // clears both dates and sets contractMode, so the next submit takes the
                        // renewal part of the add path. Only plain edit keeps cID and the stored
                        // dates.
                        if(mode.equals("renewCO"))
                        {
			    f.setContractName(contractName+" renewed");
			    f.setFromDate(null);
			    f.setToDate(null);
			    f.setContractMode("renewCO");
			    request.setAttribute("renewCO","renewCO");
                        }else{
			    request.setAttribute("cID", contractID);
			    f.setFromDate(DateTime.longdateToString(fromLong,"yyyy-MM-dd"));
			    f.setToDate(DateTime.longdateToString(toLong,"yyyy-MM-dd"));
			}

			// Copies the contract's stored custom field values onto the form when UDFs are
			// defined.
			if(udfVector.size()>0){
                            sdUtil.setUDFColumValues("Contract_Fields",udfVector,contractID,f);
			}
			// Builds the path server-home/bin/Attachments/Contract/<userID> from the
			// jboss.home.dir system property, then deletes the files directly inside it before the
			// edit page is shown.
			String deleteDir  = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments"+File.separator+"Contract"+File.separator+userID.toString();
                        deleteFiles(deleteDir);
                        AttachmentUtil.getInstance().getAttachments("Contract",contractID);
			request.setAttribute("attDetails",attDetails);
                    }catch(Exception e){
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.retriveFailure");
                        message=message+contractID;
                        logger.log(Level.SEVERE, message, e);
                        ServiceDeskUtil.addFailureMessage(request,message,true);
                    }
                    return mapping.findForward("success");
                }
            }else if((request.getParameter("contractID") != null) && !request.getParameter("contractID").equals("") && ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewContract")){
                logger.log(Level.INFO," View Contract ");
		Long contractID = new Long(request.getParameter("contractID"));
                // The contract is recorded in the user's recent items before it is loaded.
                sdUtil.updateRecentItemsList(contractID,"Contract",userID);
                // A contract that cannot be loaded sends the user to the list, with the failure
                // message already added by setContractFormValues.
                if(!setContractFormValues(contractID,request,udfVector)){
                                                return mapping.findForward("contractListView");
                }
		request.setAttribute("viewMode","viewMode");
		// coMode printCO picks the print layout and sets PrintPrev; any other mode gives the
		// normal view.
		if(mode != null  && (mode.equals("printCO")))
                {
		    request.setAttribute("PrintPrev","true");
		    return mapping.findForward("contractPrintView");
		}else{
		    return mapping.findForward("viewContract");
		}
            }else{
                // Blank form with no notify users and no selected assets, and the vendor picker
                // preset to "0".
                logger.log(Level.INFO," New Contract ");
                Hashtable dummyHash = new Hashtable();
                ServiceDeskUtil.getAsArrayList(sdUtil.getAllTechnician(),request,"columnNames1");
		ServiceDeskUtil.getAsArrayList(dummyHash,request,"columnNames2");
                Map allVendor = assetUtil.getAllVendor();
		ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
		f.setVendorID("0");
                ServiceDeskUtil.getAsArrayListTM(getAllContractStatus(),request,"statusArrayList");
                ServiceDeskUtil.getAsArrayList(assetUtil.getAllAsset(),request,"assetArrayList");
		Hashtable assetList = new Hashtable();
                ServiceDeskUtil.getAsArrayList(assetList,request,"selAssetArrayList");
		return mapping.findForward("success");
            }
        }catch(Exception e){
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.opFailure");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request,message,true);
        }
        return mapping.findForward("contractListView");
    }

    /**
     * Loads one contract and publishes it for the view page. COProp holds display strings,
     * attDetails the attachments, UDFViewProp and UDFProp the custom fields, oldCID/oldCName a
     * renewal link, and cID the ID. It returns true only when the contract was found and every
     * step succeeded. A missing contract or any exception adds a failure message and returns
     * false, which callers turn into the contractListView forward.
     */
    private boolean setContractFormValues(Long contractID,HttpServletRequest request,Vector udfVector) throws Exception
    {	
	Hashtable coHash = new Hashtable();
	try{
	    Criteria c = new Criteria(new Column("MaintenanceContract","CONTRACTID"),contractID,QueryConstants.EQUAL);
                SelectQueryImpl sqi = getMCSelectQuery(c);
		DataObject editContractDO = persistenceRemote.get(sqi);
		logger.log(Level.FINE," contractID "+contractID);
		logger.log(Level.FINE," Criteria "+c);
		logger.log(Level.FINE," editContractDO "+editContractDO);
		// A contract ID with no matching row yields a DataObject without this table, handled by
		// the not-found branch below.
		if(editContractDO.containsTable("MaintenanceContract")){
		    Row editContractRow = editContractDO.getFirstRow("MaintenanceContract");
		    getNotifyUsers((Long)editContractRow.get("ESCALATETOID"));
		    String contractName = (String)editContractRow.get("CONTRACTNAME");
                    String supportDetails = (String)editContractRow.get("SUPPORT");
                    String comments = (String)editContractRow.get("COMMENTS");
                    Long status = (Long)editContractRow.get("STATUSID");
                    Long escalateBefore = (Long)editContractRow.get("ESCALATEBEFORE");
		    Long vendorID = (Long)editContractRow.get("MAINTENANCEVENDOR");
                    Long creID = (Long)editContractRow.get("CREATEDBY");
                    Long createdTime = (Long)editContractRow.get("CREATEDDATE");
                    Long fromLong = (Long)editContractRow.get("FROMDATE");
                    Long toLong = (Long)editContractRow.get("TODATE");
		    Double totalPrice = (Double)editContractRow.get("TOTALPRICE");
		    
		    Hashtable assetList = new Hashtable();
		    if(editContractDO.containsTable("ContractDetails"))
                    {
                        Row cdRow;
                        Iterator it = editContractDO.getRows("ContractDetails");
                        while(it.hasNext())
                        {
                            cdRow = (Row)it.next();
                            Long assetID = (Long)cdRow.get("RESOURCEID");
                            assetList.put(assetID,assetUtil.getAssetName(assetID));
                        }
                    }
		    logger.log(Level.FINE," assetList "+assetList);
		    // ASSETSLIST maps each covered resource ID to its asset name.
		    coHash.put("ASSETSLIST",assetList);

		    Hashtable escHash = getNotifyUsers((Long)editContractRow.get("ESCALATETOID"));
		    logger.log(Level.FINE," escHash "+escHash);
		    // ESCTO maps each escalation user's ID to their first name.
		    coHash.put("ESCTO",escHash);
		    
                    Hashtable attDetails = new Hashtable();
                    attDetails = AttachmentUtil.getInstance().getAttachments("Contract",contractID);
                    request.setAttribute("attDetails",attDetails);

                    // stored in seconds, shown in days
                    escalateBefore = new Long(escalateBefore.longValue()/(24*60*60));

                    coHash.put("CONTRACTID",contractID.toString());
                    coHash.put("CONTRACTNAME",contractName);
		    // HTML is escaped first and newlines become <br> second, so the inserted tags are not
		    // escaped while the user's own angle brackets are: "a<b\nc" becomes "a&lt;b<br>c".
		    coHash.put("SUPPORTDETAILS",strUtil.replaceSomeString(escapeHtml(supportDetails),"\n","<br>"));
		    // STATUS holds the status name looked up from STATUSID, not the ID itself.
		    coHash.put("STATUS",getStatusName(status));
		    coHash.put("COMMENTS",strUtil.replaceSomeString(escapeHtml(comments),"\n","<br>"));
		    // BEFOREDAYS is the stored seconds divided by 86400 with truncation, so 172800 gives
		    // "2".
		    coHash.put("BEFOREDAYS",escalateBefore.toString());
		    coHash.put("VENDORID",vendorID.toString());
		    // The vendor is stored as an organization ID, and its display name comes from the
		    // organization lookup.
		    coHash.put("VENDORNAME",sdUtil.getOrganizationName(vendorID));
		    coHash.put("CREATEDBY",creID.toString());
                    coHash.put("TOTALPRICE",ServiceDeskUtil.getDouble2DecStr(totalPrice));
		    coHash.put("CREATEDDATE",DateTime.longdateToString(createdTime,"yyyy-MM-dd"));
                    // Dates stored as longs are formatted back to yyyy-MM-dd for display.
                    coHash.put("FROMDATE",DateTime.longdateToString(fromLong,"yyyy-MM-dd"));
                    coHash.put("TODATE",DateTime.longdateToString(toLong,"yyyy-MM-dd"));
                    request.setAttribute("COProp",coHash);
		    if(editContractDO.containsTable("ContractRef")){
			Long oldCID = (Long)editContractDO.getFirstValue("ContractRef","REFCONTRACTID");
			String oldCName = (String)dbUtil.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),oldCID,QueryConstants.EQUAL),"CONTRACTNAME");
			request.setAttribute("oldCID",oldCID.toString());
			request.setAttribute("oldCName",oldCName);
		    }
                                // Custom field values for the read-only view, keyed and ordered by
                                // the CompareImpl comparator.
                                TreeMap udfTreeMap = new TreeMap(new CompareImpl());
                                if(udfVector.size()>0){
                                    udfTreeMap = sdUtil.getUDFColumValues("Contract_Fields",udfVector,contractID);
                                    logger.log(Level.FINE," UDF TreeMap ------> "+udfTreeMap);
                                    request.setAttribute("UDFViewProp",udfTreeMap);
                                }

				// Reassigning udfVector below changes only this method's copy of the reference;
				// the caller's vector stays as it was.
				String contractId = contractID.toString();
				if(contractId !=null) {
					if(!contractId.equals("")){
                    udfVector = sdUtil.getUDFWithValues("Contract_Fields",contractId);
                    if(udfVector.size()>0){
                        request.setAttribute("UDFProp",udfVector);
                    }
                }else{
                    udfVector = sdUtil.getUserDefinedFields("Contract_Fields");
                }
            }
            // cID is set only on the found path, next to the true return.
            request.setAttribute("cID",contractID);
            return true;
	}else{
	    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.notFindFailure");
	    logger.log(Level.SEVERE,msg);
	    ServiceDeskUtil.addFailureMessage(request,msg,false);
	}
	}catch(Exception e){
	    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conAct.failure23");
	    message=message+contractID;
	    logger.log(Level.SEVERE, message, e);
	    ServiceDeskUtil.addFailureMessage(request,message,true);
	}
	return false;
    }

    /**
     * Replaces the five characters &, <, >, double quote and single quote with entities and copies
     * all others unchanged; null stays null. Example: Tom's "A&B" becomes Tom&#39;s
     * &quot;A&amp;B&quot;.
     */
    private static String escapeHtml(String text)
    {
        if(text == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for(int i=0;i<text.length();i++)
        {
            char ch = text.charAt(i);
            switch(ch)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the users to notify for one escalation group, mapping a Long user ID to a first
     * name. It inner-joins AaaUser.USER_ID to EscalateToN.USERID and filters on ESCALATETOID, so a
     * group with no rows gives an empty table.
     */
    private Hashtable getNotifyUsers(Long escalateToID)throws Exception
    {
	Hashtable hash = new Hashtable();
	SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
	Criteria criteria = new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,QueryConstants.EQUAL);
	String [] joinCol1 = {"USER_ID"};
	String [] joinCol2 = {"USERID"};
	Join join = new Join("AaaUser","EscalateToN",joinCol1,joinCol2,Join.INNER_JOIN);
	sqi.addJoin(join);
	sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
	sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
	sqi.setCriteria(criteria);
	DataObject escalateToNDO = persistenceRemote.get(sqi);
	Row row;
	Iterator it = escalateToNDO.getRows("AaaUser");
	while(it.hasNext())
	{
	    row = (Row)it.next();
	    hash.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
	}
	logger.log(Level.FINE," hash "+hash);
	return hash;
    }

    /**
     * Rebuilds the notify-user picker from submitted IDs after a failed save. Keys are the
     * original String IDs, unlike the Long keys of getNotifyUsers, and each ID needs its own
     * query. Every element must parse as a Long, and since Hashtable rejects null values, each
     * lookup must yield a name.
     */
    private Hashtable getEditNotifyUsers(Vector userVector)throws Exception
    {
	Hashtable hash = new Hashtable();
	String name =null;
	int size = userVector.size();
	for(int i=0;i<size;i++)
	{
	    name = (String)dbUtil.getResultObject("AaaUser",new Criteria(new Column("AaaUser", "USER_ID"),new Long((String)userVector.get(i)),QueryConstants.EQUAL),"FIRST_NAME");
	    hash.put(userVector.get(i),name);
	}
	return hash;
    }

    /**
     * Same pattern for assets: each submitted resource ID, kept as its String key, is mapped to
     * RESOURCENAME with one query per ID.
     */
    private Hashtable getAssets(Vector assetVector)throws Exception
    {
	Hashtable hash = new Hashtable();
	String name =null;
	int size = assetVector.size();
	for(int i=0;i<size;i++)
	{
	    name = (String)dbUtil.getResultObject("Resources",new Criteria(new Column("Resources", "RESOURCEID"),new Long((String)assetVector.get(i)),QueryConstants.EQUAL),"RESOURCENAME");
	    hash.put(assetVector.get(i),name);
	}
	return hash;
    }

    /**
     * All contract statuses, with STATUSID mapped to STATUSNAME for the status picker. The query
     * sorts by STATUSID ascending, but the TreeMap orders entries by its CompareImpl comparator.
     * The criteria stays null, so no filter condition is added.
     */
    private TreeMap getAllContractStatus()throws Exception
    {
        TreeMap hash = new TreeMap(new CompareImpl());
        Criteria criteria = null;
        SelectQuery sqi = new SelectQueryImpl(new Table("ContractStatus"));
        SortColumn sc = new SortColumn(new Column("ContractStatus","STATUSID"), true); 
        sqi.addSortColumn(sc);
        sqi.addSelectColumn(new Column("ContractStatus","STATUSID"));
        sqi.addSelectColumn(new Column("ContractStatus","STATUSNAME"));
        sqi.setCriteria(criteria);
        DataObject ctDO = persistenceRemote.get(sqi);
        Row row;
        Iterator it = ctDO.getRows("ContractStatus");
        while(it.hasNext())
        {
            row = (Row)it.next();
            hash.put(row.get("STATUSID"),(String)row.get("STATUSNAME"));
        }
	logger.log(Level.FINE," getAllContractStatus "+hash);
	return hash;
    }

    /**
     * Single-column lookup of the name for one STATUSID, used for the view page's status text.
     */
    private String getStatusName(Long statusID)throws Exception
    {
	String statusName = null;
        statusName = (String)dbUtil.getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSID"),statusID,QueryConstants.EQUAL),"STATUSNAME");
	logger.log(Level.FINE," getStatusName "+statusName);
        return statusName;
    }

    /**
     * Reverse of getStatusName, turning a status name into its STATUSID. execute calls it with the
     * names Expired and Active.
     */
    private Long getStatusID(String statusName)throws Exception
    {
	Long statusID = null;
        statusID = (Long)dbUtil.getResultObject("ContractStatus",new Criteria(new Column("ContractStatus", "STATUSNAME"),statusName,QueryConstants.EQUAL),"STATUSID");
	logger.log(Level.FINE," getStatusID "+statusID);
	return statusID;
    }

    /**
     * Builds the query for one contract and all its parts; callers pass a CONTRACTID equality
     * criteria. The EscalateToMediator join is inner, so a contract without its mediator row is
     * not returned. ContractDetails, EscalateToN (reached through the mediator), Contract_Fields
     * and ContractRef are left joins, so contracts lacking those rows still load. Every column of
     * all six tables is selected, which lets callers edit and delete child rows in the returned
     * DataObject.
     */
    private SelectQueryImpl getMCSelectQuery(Criteria criteria)
    {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("MaintenanceContract"));
        String[] joinCol11 = {"CONTRACTID"};
        String[] joinCol12 = {"CONTRACTID"};
        Join join1 = new Join("MaintenanceContract","ContractDetails",joinCol11,joinCol12,Join.LEFT_JOIN);
        sqi.addJoin(join1);
        String[] joinCol21 = {"ESCALATETOID"};
        String[] joinCol22 = {"ESCALATETOID"};
        Join join2 = new Join("MaintenanceContract","EscalateToMediator",joinCol21,joinCol22,Join.INNER_JOIN);
        sqi.addJoin(join2);
        String[] joinCol32 = {"ESCALATETOID"};
        // The mediator side reuses joinCol22, which is also ESCALATETOID, matched to
        // EscalateToN.ESCALATETOID.
        Join join3 = new Join("EscalateToMediator","EscalateToN",joinCol22,joinCol32,Join.LEFT_JOIN);
        sqi.addJoin(join3);
	String[] joinCol4 = {"CONTRACTID"};//LEFT_JOIN
        Join join4 = new Join("MaintenanceContract","Contract_Fields",joinCol11,joinCol4,Join.LEFT_JOIN);
        sqi.addJoin(join4);
	String[] joinCol5 = {"CONTRACTID"};
        Join join5 = new Join("MaintenanceContract","ContractRef",joinCol11,joinCol5,Join.LEFT_JOIN);
        sqi.addJoin(join5);
        sqi.addSelectColumn(new Column("MaintenanceContract", "*"));
        sqi.addSelectColumn(new Column("ContractDetails", "*"));
        sqi.addSelectColumn(new Column("Contract_Fields", "*"));
        sqi.addSelectColumn(new Column("ContractRef", "*"));
        sqi.addSelectColumn(new Column("EscalateToN", "*"));
        sqi.addSelectColumn(new Column("EscalateToMediator", "*"));
        sqi.setCriteria(criteria);
        return sqi;
    }

    /**
     * Copies source to dest by mapping the whole source read-only and writing that buffer to the
     * destination channel. Both channels are closed in finally, and a channel that was never
     * opened is skipped by the null checks.
     */
    public void copy(File source, File dest) throws IOException {
        FileChannel in = null, out = null;
	try {         
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(dest).getChannel();
            long size = in.size();
            MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);
            out.write(buf);
        } finally {
            if (in != null)              in.close();
            if (out != null)             out.close();
        }
    }

    /**
     * Deletes the files found directly in dirPath; subdirectories are removed only when already
     * empty, as File.delete does not recurse. A missing directory makes listFiles return null, and
     * the resulting exception is caught and printed, so callers carry on.
     */
    public void deleteFiles(String dirPath){
        try
        {
            File file = new File(dirPath);
            File[] files = file.listFiles();
            for(int i=0; i<files.length; i++)
            {
                File completefile = files[i];
                completefile.delete();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
}
