/*
 * Struts action that labels the request with the space-header tab name from the user's resource
 * bundle and forwards to the "assetListView" mapping. The form is cast to AssetDetailsForm and
 * logged.
 */
package com.adventnet.facilities.common.action;

import com.adventnet.facilities.common.form.AssetDetailsForm;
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

       public final class AssetDetailsAction extends Action{
	private Logger logger = Logger.getLogger(AssetDetailsAction.class.getName());
	HashMap bHash2 = new HashMap<>();
	HashMap bHash3 = new HashMap<>();

        /**
         * The cast throws ClassCastException if the mapping is configured with another form type;
         * the forward name must exist in the Struts configuration, or findForward yields null.
         */
        public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		
		throws Exception {
		logger.log(Level.INFO, "Inside  AssetDetailsAction>>>>>>>>>>>>>>>>>>>>>");
                // The label is looked up in the bundle for this request's locale, so the page
                // shows it in the user's language.
                request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));

		AssetDetailsForm f = (AssetDetailsForm)form;
		logger.log(Level.INFO, "Form passed is : {0}",f);
		request.getParameter("mode");
		
			return mapping.findForward("assetListView");
		}

		private void handleAddBulkEmployee(AssetDetailsForm f,HttpServletRequest request)throws Exception{
		
		}
		

	
		
		private void handleAddEmployee(AssetDetailsForm f,HttpServletRequest request,boolean addBulk)throws Exception{
		
		}
	 	private void handleDelete(AssetDetailsForm f)throws Exception{
                
		}

	private void handleUpdateEmployee(AssetDetailsForm f,HttpServletRequest request)throws Exception{
				
        }
	/**
	 * Delegates unchanged to ServiceDeskUtil.getAsArrayList with the same table, request and name.
	 */
	private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName)
        {
           		ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
        }
}
