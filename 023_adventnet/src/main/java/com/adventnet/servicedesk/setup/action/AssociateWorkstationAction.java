/*
 * Serves the page that links workstations to a requester and applies the link or unlink that the
 * form asks for. Each request first fills lists for the view. These are the workstations already
 * linked to the user named by the uID parameter, all workstations, and then, chosen by the show
 * parameter, the workstations with or without an owner row. Associating runs in one user
 * transaction: the requester's SystemInfoRequester rows are deleted, then for each chosen
 * workstation any old owner row is removed and a new owner row plus requester row are added.
 * Disassociating only deletes the requester rows. A failure while loading the lists forwards to
 * failure. A failure while saving rolls the transaction back and returns to the same form with a
 * message.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.AssociateWorkstationForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is a Controller that handles the association of a Workstation with a user
 */
public class AssociateWorkstationAction extends Action {
	
	/**
	 * Logger instance
	 */
	private static Logger logger = Logger.getLogger(AssociateWorkstationAction.class.getName());
	
    /**
     * Method to handle the association of a Workstation with a user
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		AssociateWorkstationForm f = (AssociateWorkstationForm)form;
		String associateWorkstations = f.getAssociateWorkstations();
		logger.log(Level.FINEST,"associateWorkstations : {0}", associateWorkstations);
		String disassociateWorkstations = f.getDisassociateWorkstations();
		logger.log(Level.FINEST,"disassociateWorkstations : {0}",disassociateWorkstations);
		String userID  =f.getUserID();
		logger.log(Level.FINEST,"userID from form is {0}",userID);
		
		f.getWorkstations();
		
		String[] assignedWS = f.getAssignedWS();
		
		// uID comes from the query string and userID from the form. Copying uID into the form
		// affects only the next render, because the local userID read above keeps the earlier form
		// value and is the one used for saving.
		String uID = request.getParameter("uID");
		logger.log(Level.FINEST,"userID from getParameter is {0}",uID);
		if(uID != null) {
			f.setUserID(uID);
			try {				
				// A non-numeric uID makes new Long throw NumberFormatException, which the catch
				// below turns into the failure forward.
				setWSAssociatedToReqInRequest(request,new Long(uID));
			}catch(Exception e) {
				logger.log(Level.SEVERE,"Exception while fetching workstations that have been associated to the requester: ",e);
				ServiceDeskUtil.addFailureMessage(request,"Error while fetching workstations that have been associated to the requester.",true);
				return mapping.findForward("failure");
			}
		}
		
		try {
			// Fills the list of every workstation. The show branches below pass the same name,
			// wsArrayList, to their helpers.
			setAllWorkstationsInRequest(request);
			request.setAttribute("uID",uID);
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while fetching all workstations: ",e);
			ServiceDeskUtil.addFailureMessage(request,"Exception while fetching all workstations.",true);
			return mapping.findForward("failure");
		}
		
		// associatedWS selects workstations with an owner row and unassociatedWS selects those
		// without one. Any other value keeps the full list and only sets uID.
		String show = request.getParameter("show");
		if(show != null) {
			if(show.equals("associatedWS")) {
				try {
					setAssociatedWSInRequest(request);
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception while fetching associated workstations: ",e);
					ServiceDeskUtil.addFailureMessage(request,"Error while fetching associated workstations.",true);
					return mapping.findForward("failure");
				}
			}else if(show.equals("unassociatedWS")) {
				try {
					setUnassociatedWSInRequest(request);
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception while fetching unassociated workstations: ",e);
					ServiceDeskUtil.addFailureMessage(request,"Error while fetching unassociated workstations.",true);
					return mapping.findForward("failure");
				}					
				request.setAttribute("showAssociatedWSLink","true");				
			}
			request.setAttribute("uID",uID);
		}
		
		if(associateWorkstations != null) {
			
			// A null assignedWS means nothing was selected. The check runs before the transaction
			// begins, so there is nothing to roll back.
			if(assignedWS == null) {
				ServiceDeskUtil.addFailureMessage(request,"Please choose a Workstation",false);
				request.setAttribute("uID",userID);
				return mapping.findForward("showAssociateWSForm");
			}
						
			try {								
				// The transaction covers the delete of old links and every per-workstation update,
				// so a failure on any one workstation also undoes the delete and all earlier
				// workstations.
				ResourcesUtil.getInstance().getUserTransaction().begin();				
				// The requester's existing links are dropped first, so the chosen workstations
				// replace the previous set rather than adding to it.
				setOwnerNull(new Long(userID)); //Removing the Requester - Workstation association
				
				for(int i = 0;i<assignedWS.length;i++) {
					// "0" is refused as a choice, and the whole transaction, including the delete
					// above, is rolled back before returning.
					if(assignedWS[i].equals("0")) {
						ServiceDeskUtil.rollback("Exception while rolling back transaction, Requester - Workstation association : ");
						ServiceDeskUtil.addFailureMessage(request,"Please choose a valid Workstation",false);
						request.setAttribute("uID",userID);
						return mapping.findForward("showAssociateWSForm");						
					}
					
					Row wsRow = new Row("SystemInfo");
					wsRow.set("WORKSTATIONID",assignedWS[i]);
					// Loads the workstation with its related rows through the WorkstationOwner
					// personality. An empty result means the id matched no SystemInfo row.
					DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkstationOwner",wsRow);
					
					if(wsDO.isEmpty()) {
						ServiceDeskUtil.rollback("Exception while rolling back transaction, Requester - Workstation association : ");
						ServiceDeskUtil.addFailureMessage(request,"Workstation does not exist. It probably could have been deleted ",false);
						request.setAttribute("uID",userID);
						return mapping.findForward("showAssociateWSForm");												
					}
					
					logger.log(Level.FINEST,"The SystemInfo details before associating user is {0}",wsDO);
					// Any owner row already present is deleted before the new one is added below.
					if(wsDO.containsTable("SystemInfoOwner")) {
						Row ownerRow = wsDO.getFirstRow("SystemInfoOwner");
						ResourcesUtil.getInstance().getPersistenceRemote().delete(ownerRow); // No I18N
					}
					
					//Associating the Workstation with the user
					Row reqOwnerRow = new Row("SystemInfoOwner");				
					reqOwnerRow.set("WORKSTATIONID",assignedWS[i]);
					wsDO.addRow(reqOwnerRow);
					
					Row reqRow = new Row("SystemInfoRequester"); // No I18N
					// The requester row takes WORKSTATIONOWNERID from the owner row just added,
					// which ties the two rows together in the single update that follows.
					reqRow.set("WORKSTATIONOWNERID",reqOwnerRow.get("WORKSTATIONOWNERID")); // No I18N
					reqRow.set("ASSOCIATEDOWNERID",new Long(userID));
					wsDO.addRow(reqRow);
					
					DataObject updatedWS = ResourcesUtil.getInstance().getPersistenceRemote().update(wsDO);
					logger.log(Level.FINEST,"The SystemInfo details after associating user is {0}",updatedWS);
				}
				
				// Commit is reached only after every selected workstation has been processed
				// without an exception.
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
			}
			catch(ServiceDeskException sde)
			{
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, associating a Owner to the Workstation.");//NO I18N
				
				// Messages keyed by error code, including a Default_Message entry, are passed to
				// AdminUtil.handleException together with the code carried by the exception.
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The Workstation/ Requester does not exists in the system.  Probably it could have been deleted."); // NO I18N
				ht.put("Default_Message","Error while saving the Requester - Workstation association"); // NO I18N
				AdminUtil.handleException(sde.getErrorCode(),request,ht);
				
				logger.log(Level.SEVERE,"Exception while saving the Requester - Workstation association",sde);	
				request.setAttribute("uID",userID);
				return mapping.findForward("showAssociateWSForm");
			}
			catch (DataAccessException dae) {
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, Requester - Workstation association");//NO I18N
				
				Hashtable ht = new Hashtable();
				// DataAccessException codes for a missing referenced row or a null mandatory value
				// get their own messages here.
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Requester - Workstation association is modified depends on another Object which does not exist. Hence cannot modify this Requester - Workstation association"); // NO I18N
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Requester - Workstation association which is mandatory is set as NULL.  Hence cannot update this Requester - Workstation association"); // NO I18N
				ht.put("Default_Message","Error while saving the Requester - Workstation association"); // NO I18N
				AdminUtil.handleException(dae.getErrorCode(),request,ht);
				
				logger.log(Level.SEVERE,"Exception while saving the Requester - Workstation association",dae);
				request.setAttribute("uID",userID);
				return mapping.findForward("showAssociateWSForm");
			}
			catch(Exception e)
			{
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, Requester - Workstation association : ");
				ServiceDeskUtil.addFailureMessage(request,"Error while saving the Requester - Workstation association.",true);
				logger.log(Level.SEVERE," Exception while saving the Requester - Workstation association : " ,e);
				request.setAttribute("uID",userID);
				return mapping.findForward("showAssociateWSForm");
			}
			
			// Reached only after a successful commit, because every catch above returns.
			request.setAttribute("successfulAssociation","true");
		}	
		
		// Disassociation runs after any association in the same request. If both flags are set,
		// the links just committed for this user are deleted again.
		if(disassociateWorkstations != null) {
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				
				setOwnerNull(new Long(userID));
				
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
			}catch(Exception dae) {
			    ServiceDeskUtil.rollback("Exception while rolling back transaction, Disassociation of Requester - Workstation mapping : ");
				ServiceDeskUtil.addFailureMessage(request,"Error while disassociating the Workstation from the Requester.",true);//No I18N
				logger.log(Level.SEVERE,"Error while disassociating the Workstation from the Requester : ",dae);//No I18N				
			}				
			request.setAttribute("uID",userID);
		}
		
		return mapping.findForward("showAssociateWSForm");
	}
	
	/**
	 * Method to put all the Associated Workstations in the ServletRequest
	 */
	private void setAssociatedWSInRequest(HttpServletRequest request) throws Exception {
		// workstations having an owner row
		Criteria criteria = new Criteria(new Column("SystemInfoOwner","WORKSTATIONID"),null,1);
		
		// The criterion is applied to the joined query built in getWorkstationNames, so it can
		// test owner columns while still listing SystemInfo rows.
		Hashtable assoWorkstation = getWorkstationNames(criteria);
		
		logger.log(Level.FINEST,"Associated Workstations are {0}",assoWorkstation);
		
		if(assoWorkstation.isEmpty()) {
			request.setAttribute("noWorkstation","true");
		}
		ServiceDeskUtil.getInstance().getAsArrayList(assoWorkstation,request,"wsArrayList");
	}
	
	/**
	 * Method to put all the UnAssociated Workstations in the ServletRequest
	 */
	private void setUnassociatedWSInRequest(HttpServletRequest request) throws Exception {		
		// workstations without an owner row
		Criteria criteria = new Criteria(new Column("SystemInfoOwner","WORKSTATIONID"),null,0);
		
		Hashtable unassoWorkstation = getWorkstationNames(criteria);
		
		logger.log(Level.FINEST,"Unassociated Workstations are {0}",unassoWorkstation);
		
		if(unassoWorkstation.isEmpty()) {
			request.setAttribute("noWorkstation","true");
		}
		ServiceDeskUtil.getInstance().getAsArrayList(unassoWorkstation,request,"wsArrayList");
	}
	
	/**
	 * Method to put all the Workstations in the ServletRequest
	 */
	private void setAllWorkstationsInRequest(HttpServletRequest request) throws Exception {
		Hashtable workstations = new Hashtable();
		workstations = ServiceDeskUtil.getInstance().getAllWorkstation();
		
		logger.log(Level.FINEST,"All Workstations are {0}", workstations);
		
		if(workstations.isEmpty()) {
			request.setAttribute("noWorkstation","true");
		}
		ServiceDeskUtil.getInstance().getAsArrayList(workstations,request,"wsArrayList");
	}
	
	/**
	 * Method to put all the Associated Workstations for a User in the ServletRequest
	 */	
	private void setWSAssociatedToReqInRequest(HttpServletRequest request,Long userID) throws Exception {
		// Matches requester rows for this user through both joins, so only workstations whose
		// owner row carries a requester row for the user are listed.
		Criteria criteria = new Criteria(new Column("SystemInfoRequester","ASSOCIATEDOWNERID"),userID,0);
		
		Hashtable assoWorkstation = getWorkstationNames(criteria);
		
		logger.log(Level.FINEST,"Workstations that have been associated to user {0} are {1}",new Object[]{userID,assoWorkstation});
		
		if(assoWorkstation.isEmpty()) {
			// Uses its own attribute names, so this list is kept alongside wsArrayList and does
			// not replace it.
			request.setAttribute("noAssoWorkstation","true");
		}
		ServiceDeskUtil.getInstance().getAsArrayList(assoWorkstation,request,"assoWSArrayList");
	}	
	
	/**
	 * Method to delete the SystemInfoRequester rows of the user and thereby remove the Mapping
	 */
	private void setOwnerNull(Long userID) throws Exception {
		
		// Deletes every SystemInfoRequester row for the user by criteria. Rows in SystemInfoOwner
		// are left in place.
		Criteria userCrit = new Criteria(new Column("SystemInfoRequester","ASSOCIATEDOWNERID"),userID,0);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(userCrit);
	}
	
	/** 
	 * Method to get the Workstation Names
	 */
	private Hashtable getWorkstationNames(Criteria wsCriteria) throws Exception {
		logger.entering("AssociateWorkstationAction","getWorkstationNames",wsCriteria);
		
		Hashtable wsNames = new Hashtable();
		
		String joinCol1[] = {"WORKSTATIONID"};
		String joinCol2[] = {"WORKSTATIONID"};
		String joinCol3[] = {"WORKSTATIONOWNERID"};
		String joinCol4[] = {"WORKSTATIONOWNERID"};
		SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));
		// Joins SystemInfo to SystemInfoOwner on WORKSTATIONID, then to SystemInfoRequester on
		// WORKSTATIONOWNERID, so the callers' criteria can test columns of either joined table.
		Join j = new Join("SystemInfo","SystemInfoOwner",joinCol1,joinCol2,1);
		sq.addJoin(j);
		Join j1 = new Join("SystemInfoOwner","SystemInfoRequester",joinCol3,joinCol4,1);
		sq.addJoin(j1);
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONID"));
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONNAME"));
		// With null criteria the query has no filter and returns every workstation.
		if(wsCriteria != null) {
			sq.setCriteria(wsCriteria);
		}
		DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINEST,"Workstations obtained with criteria {0} are {1}",new Object[]{wsCriteria,wsDO});
		
		// Only SystemInfo rows are read, and the Hashtable is keyed on WORKSTATIONID, so a
		// workstation matched through several requester rows still gives one entry.
		Iterator it = wsDO.getRows("SystemInfo"); // No I18N
		while(it.hasNext()) {
			Row row = (Row)it.next();
			if(row != null) {
				wsNames.put((Long)row.get("WORKSTATIONID"),(String)row.get("WORKSTATIONNAME"));  // No I18N
			}
		}
		
		logger.exiting("AssociateWorkstationAction","getWorkstationNames",wsNames);
		return wsNames;
	}
}
