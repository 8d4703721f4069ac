/*
 * Struts action that adds or replaces a user's image. With neither the add nor the update flag set
 * on the form, it just forwards to "success" to show the page. Otherwise it builds the image
 * DataObject through FacilitiesSelectQueryUtil, persists it inside a user transaction and forwards
 * to "UpdatedImage" with a localized success message. Database errors are turned into messages by
 * error code, and other errors into a generic failure message, before returning to "success".
 */
package com.adventnet.facilities.common.action;

import com.adventnet.facilities.common.form.UserImageForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class UserImageAction extends Action {

    private Logger logger = Logger.getLogger(UserImageAction.class.getName());
    
    public String buildingId = null;
    HashMap bHash2 = new HashMap();
    HashMap bHash3 = new HashMap();

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
    	
	    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
	    	
	    	UserImageForm f = (UserImageForm) form;
			
	    	logger.log(Level.INFO, "Form passed is : {0}",f);
			
	    	request.getParameter("popup");
	    	
	        // This is the plain display case, so it returns before any persistence work or message
	        // is added.
	        if(f.getAddImage()==null && f.getUpdateImage()==null) {		        
		        	return mapping.findForward("success");
		        }
		        
		        String From = null;
		        // "From" stays null when the parameter is absent and is passed on as is to the
		        // DataObject builders.
		        if(request.getParameter("From")!=null){
		        	From = request.getParameter("From");
		        }
		        try {
		        // When both flags are set, the add path wins and the update is never attempted.
		        if(f.getAddImage()!=null) {
		        	handleAddUserImage(f,request,From);
		        	String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.addSuccess");
		        	ServiceDeskUtil.addSuccessMessage(request,str);
		        	return mapping.findForward("UpdatedImage");
		        }
		        else if(f.getUpdateImage()!=null) {		        	
		        	handleupdateUserImage(f,request,From);	 
		        	String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.addSuccess");	        	
		        	ServiceDeskUtil.addSuccessMessage(request,str);
		        	return mapping.findForward("UpdatedImage");
		        }
		        }
    		    catch(DataAccessException dae) {
    		    	logger.log(Level.SEVERE,"Exception occurred.",dae);
	    	    	    	
	    	    	Hashtable ht = new Hashtable();
	    	    	
	    	    	 String msg_1=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.imageAlreadyExist");
	    	    	ht.put("ER_DUP_ENTRY",msg_1);
	    	    	
	    	    	 String msg_2=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.noRefObject");
	    	    	
	    	    	ht.put("ER_NO_REFERENCED_ROW",msg_2);
	    	    	
	    	    	   String msg_3=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.noMandatoryData");
	    	    	ht.put("ER_BAD_NULL_ERROR",msg_3);
	    	    	
	    	    	 String msg_4=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.dbException");
	    	    	ht.put("Default_Message",msg_4);
	    	    	ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
		        }
		        catch(Exception e) {String message=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.UserImageAction.addException");
		        
		        	logger.log(Level.SEVERE,message,e);
			    	ServiceDeskUtil.addFailureMessage(request,message,true);
		        }
		        // Reached after either catch block, so the page is shown again with the error
		        // message.
		        return mapping.findForward("success");	    
    }
    
    /**
     * The DataObject is built before the transaction begins, so a failure there needs no rollback.
     * A failed add is rolled back and rethrown so execute reports it. Commit runs only after a
     * successful add.
     */
    private void handleAddUserImage(UserImageForm f,HttpServletRequest request,String From)throws Exception{
    	DataObject userImageDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	userImageDO = FacilitiesSelectQueryUtil.getInstance().adduserImageDO(userImageDO,f,From,request);
    	ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(userImageDO);
        } catch(Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }
    /**
     * Follows the same transaction steps as the add handler; only the DataObject comes from
     * updateuserImageDO, and it is still persisted with add.
     */
    private void handleupdateUserImage(UserImageForm f,HttpServletRequest request,String From)throws Exception{
    	DataObject userImageDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	userImageDO = FacilitiesSelectQueryUtil.getInstance().updateuserImageDO(userImageDO,f,From,request);
    	ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(userImageDO);
        } catch(Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }
    
}
