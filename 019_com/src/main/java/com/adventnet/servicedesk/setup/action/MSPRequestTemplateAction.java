/*
 * Adjusts request template handling for accounts. Before the parent runs, editing a template that
 * is not for requesters exposes the template's stored site and category as request attributes, and
 * every request is marked as an incident template. Deletion is refused with a failure message
 * while any account uses the template as its default.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPRequestTemplateAction extends RequestTemplateAction {
    private static Logger logger = Logger.getLogger(MSPRequestTemplateAction.class.getName());
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{

                        String mo = request.getParameter("mode");
                        String id = request.getParameter("id");
			String forRequester = request.getParameter("forRequester");
            		// Only an edit with a non-empty id loads fields; the id "default" is first
            		// resolved to the default template's actual id.
            		if("edit".equals(mo) && id!=null && !id.equals("")){
           			if(id.equals("default")){
            				id = WOTemplateUtil.getInstance().getDefaultTemplateID().toString(); 
            			}
            			if(!"true".equals(forRequester)){
            				// Reads the template's RequestTemplate_Fields row; site and category
            				// become string attributes only when they are non-null.
            				SelectQuery query = new SelectQueryImpl(new Table("RequestTemplate_Fields"));
                                        query.addSelectColumn(new Column("RequestTemplate_Fields", "*"));	
	                                Criteria crit = new Criteria(Column.getColumn("RequestTemplate_Fields", "TEMPLATEID"), id, QueryConstants.EQUAL); 
            				query.setCriteria(crit);
            				DataObject dObject = DataAccessUtil.getInstance().get(query);
            				Row tempRow = dObject.getRow("RequestTemplate_Fields");
            				Long siteId = (Long) tempRow.get("SITEID");
            				Long categoryId = (Long) tempRow.get("CATEGORYID");
            				if(siteId!=null){
            					request.setAttribute("site", siteId.toString());
            				}
            				if(categoryId!=null){
					        request.setAttribute("category", categoryId.toString());            				
            				}          		
				}
			}
		// Set on every request, edit or not, before the parent handles it.
		request.setAttribute("isIncidentTemplate", "true");//No I18N
		return super.execute(mapping, form, request, response);
               }
               /**
                * Deletes through the parent only when no account has this template as its default;
                * otherwise it logs and adds a failure message without deleting. new Long throws
                * NumberFormatException for a non-numeric id.
                */
               protected void deleteRequestTemplate(String delId, HttpServletRequest request) throws Exception {
			HashMap accountsMap = AccountUtil.getInstance().getAccountsForDefaultTemplate(new Long(delId));
			if (accountsMap.isEmpty()) {
				super.deleteRequestTemplate(delId, request);
			}
			else {
				logger.log(Level.INFO, "Trying to delete Default Template for some Account"); //No i18N
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.deftemplate.cantbedeleted");
				HdServiceDeskUtil.addFailureMessage(request, message, false);
			}
   		}
}
