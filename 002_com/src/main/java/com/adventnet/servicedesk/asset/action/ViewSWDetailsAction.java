/*
 * Handles the software list of one workstation. It deletes selected installed software or selected
 * service pack records, or sends the user to the add form, and otherwise redirects back to the
 * details page for the same workstation. Software deletion runs in a user transaction: after the
 * rows are removed, it recomputes the compliance type of each software group that contains a
 * removed software, and handleDelete, getParentSW and that update all share the transaction.
 * Service pack deletion goes through deleteHotfixes as one IN delete.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ViewSWDetailsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewSWDetailsAction extends Action {

    private static Logger logger = Logger.getLogger(ViewSWDetailsAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        logger.log(Level.INFO, "Form passed is : " + form);

        ViewSWDetailsForm userForm = (ViewSWDetailsForm) form;
        // This page is always a workstation view, so the three type flags are fixed rather than
        // looked up.
        request.setAttribute("isWorkstation", new Boolean(true));
        request.setAttribute("isAsset", new Boolean(false));
        request.setAttribute("isComponent", new Boolean(false));
        String deleteSp = request.getParameter("deleteSp");
        String wsIdStr = request.getParameter("wsId");
        
        userForm.setWsId(wsIdStr);

        // Delete wins over add. A deleteSp of "true" selects service pack deletion; otherwise a
        // non-null delete field selects software deletion. On failure both paths roll back and
        // report, and a DataAccessException has its error code mapped by AssetUtil with a default
        // text as fallback.
        if (userForm.getDelete() != null || (deleteSp != null && "true".equals(deleteSp))) { // delete action
            logger.log(Level.INFO, "Delete action invoked.");
            try {
            	if(deleteSp != null && "true".equals(deleteSp)){
            		deleteHotfixes(request, userForm);
            	}
            	else{
            		// The success message is added whenever handleDelete returns, including its
            		// early return when nothing was selected.
            		handleDelete(request, userForm);
            		String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.swAction.deleteMsg");
            		ServiceDeskUtil.addSuccessMessage(request, msg);
            	}
            }
            catch (DataAccessException dae) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, delete SW Action.");
                logger.log(Level.SEVERE, "Exception : ", dae);
                Hashtable ht = new Hashtable();
                ht.put("Default_Message", "Database exception while deleting software from the workstation.");
                AssetUtil.handleException(dae.getErrorCode(), request, ht);
            }
            catch (Exception e) {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, delete SW Action.");
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.swAction.deleteProblemMsg");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }
        else if (userForm.getAdd() != null) {
        logger.log(Level.INFO, "To associate Software with WS.");
        return mapping.findForward("showaddform");
        }
        // Reached after any delete attempt or when neither delete nor add was asked for. A new
        // ActionForward is built because the configured path gets the wsId query appended, e.g. P
        // becomes P?wsId=42.
        ActionForward af = mapping.findForward("showdetails");
        String path = af.getPath();
        path = path + "?wsId=" + userForm.getWsId();
        af = new ActionForward(path);
        return af;

    }

    /**
     * A null or empty selection returns at once without touching the transaction. Each checkbox
     * value must parse as a Long, and the transaction begins only after parsing, so a bad id fails
     * before any delete.
     */
    private void handleDelete(HttpServletRequest request, ViewSWDetailsForm form) throws Exception {
        String[] selectedList = form.getCheckbox();
        System.out.println("selectedList " + selectedList);
        if (selectedList == null || selectedList.length == 0) {
                return;
        }
        String wsIdStr = form.getWsId();
        if (wsIdStr != null && !wsIdStr.equals("")) {

            ArrayList swIdList = new ArrayList(selectedList.length);
            for (int i=0; i < selectedList.length; i++) {
                System.out.println("selectedList[i] " + selectedList[i]);
                swIdList.add(new Long(selectedList[i]));
            }
            Long wsId = new Long(wsIdStr);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            // deleteSoftwareForWs returns SoftwareInfo rows, and their SOFTWAREIDs are OR-ed into
            // one criteria; for example, ids 5 and 9 give SOFTWAREID = 5 OR SOFTWAREID = 9.
            DataObject swInfoDO = AssetUtil.getInstance().deleteSoftwareForWs(wsId, swIdList);
            Iterator iterator = swInfoDO.getRows("SoftwareInfo");
            Criteria c = null;
            Column col = new Column("SoftwareList", "SOFTWAREID");
            while(iterator.hasNext()){
            	Row swInfoRow = (Row) iterator.next();
            	Long swId = (Long) swInfoRow.get("SOFTWAREID");
            	Criteria c1 = new Criteria(col, swId, QueryConstants.EQUAL);
            	if(c == null){
            		c = c1;
            	}
            	else{
            		c = c.or(c1);
            	}
            }
            // Each group membership of a removed software yields its parent id, whose compliance
            // type is recomputed before the commit; a parent that appears twice is recomputed
            // twice.
            DataObject dObject = getParentSW(c);
            iterator = dObject.getRows("SoftwareGroupMember");
            while(iterator.hasNext()){
            	Row row = (Row) iterator.next();
            	Long softwareId = (Long) row.get("PARENTSOFTWAREID");
            	AssetUtil.getInstance().updateSoftwareComplianceType(softwareId);
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
        }
        else {

                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.swAction.idMissingMsg");
                ServiceDeskUtil.addFailureMessage(request, message, false);
        }

    }
    
    /**
     * Inner-joins SoftwareList to SoftwareGroupMember on SOFTWAREID and returns only the
     * SoftwareGroupMember columns of rows matching c.
     */
    private DataObject getParentSW(Criteria c)throws Exception{
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
    	String []swId = {"SOFTWAREID"};
        Join join = new Join("SoftwareList","SoftwareGroupMember", swId, swId, Join.INNER_JOIN);
        sqImpl.addJoin(join);
        
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(new Column("SoftwareGroupMember", "*"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
    
    /**
     * Deletes every SystemHotFixInfo row whose id is among the checked values, using one IN
     * criteria. A null checkbox array or a non-numeric id throws inside the try. The catch adds a
     * failure message and rethrows, so the caller's catch also rolls back and adds its own
     * message.
     */
    private void deleteHotfixes(HttpServletRequest request, ViewSWDetailsForm hotfixForm)
		throws Exception 
	{
		try{
			String[] spInfoIdStr = hotfixForm.getCheckbox();
			int size = spInfoIdStr.length;
			logger.log(Level.INFO, "Length of spInfoIdStr[] : "+size);
			
			if(size>0){
				Long[] spInfoIdLong = new Long[size];
				for (int i=0; i<size; i++){
					String idStr = spInfoIdStr[i];
					Long idLong = new Long(idStr);
					spInfoIdLong[i] = idLong;
				}
	
		  		Criteria c = new Criteria(new Column("SystemHotFixInfo","SYSTEMHOTFIXINFOID"), spInfoIdLong, QueryConstants.IN);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
				String msg = "Selected Service packs successfully deleted for the workstation.";
				ServiceDeskUtil.addSuccessMessage(request, msg);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exceptoin occured while deleting hotfix for WS : ");
			e.printStackTrace();
			String msg = "Exception occured while deleting the service pack(s) for the workstation.";
			ServiceDeskUtil.addFailureMessage(request, msg, true);
			throw e;
		}
		
	}

}
