/*
 * Struts action that either lists the software categories for selection, or assigns one chosen
 * category to several software entries at once. The ModifyInventoryWS permission is checked first.
 * A changeSWCatg request parameter selects the listing path. Otherwise a set changeSWCategory form
 * field selects the update path. When neither applies, or when an exception is caught, control
 * ends at the assetListView forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ChangeSWCategoryForm;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ChangeSWCategoryAction extends Action {

	private Logger logger = Logger.getLogger(ChangeSWCategoryAction.class.getName());
	
	private StringUtil strUtil = new StringUtil();

    public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    		throws Exception {

		// Users without ModifyInventoryWS permission are sent to AuthError before any data is
		// read.
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS")){
		    return mapping.findForward("AuthError");
		}
        System.out.println("Invokedddddddddd ChangeSWCategoryAction");
        request.setAttribute("tabName",
                ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        ChangeSWCategoryForm f = (ChangeSWCategoryForm) form;

        logger.log(Level.INFO, "Form passed is : {0}", f);
        try {
            String changeSWCatg = request.getParameter("changeSWCatg");
            // The mere presence of the changeSWCatg parameter, whatever its value, selects the
            // listing path. It returns before the form is looked at.
            if ( changeSWCatg != null ) {
                // Category ids and names are published to the request under swCategorys for the
                // displaySWCategorys view.
                ServiceDeskUtil.getAsArrayList(getSWCategorys(), request,"swCategorys");
                return mapping.findForward("displaySWCategorys");
            }
            String changeSWCategory = f.getChangeSWCategory();
            if ( changeSWCategory != null ) {
                String swCategory = f.getSwCategory();
                if ( swCategory != null ) {
                    String swIds = f.getSoftwareIds();
                    
                    // softwareIds is a semicolon-separated id list. For example "12;15" becomes
                    // Long values 12 and 15. A non-numeric piece throws NumberFormatException,
                    // which the catch below turns into a failure message.
                    Vector v = strUtil.makeVector(swIds,";");
                    Long[] swList = new Long[v.size()];
                   for (int i= 0; i<v.size(); ++i)
                       swList[i] =  new Long((String)v.get(i));                    
                    
                    // select every software whose id is in swList
                    Criteria criteria = new Criteria(new Column("SoftwareList","SOFTWAREID"),
                    		swList,QueryConstants.IN);
                    DataObject swDO = ResourcesUtil.getInstance().getPersistenceRemote().
                        get("SoftwareList", criteria);
                    // If none of the ids match, the SoftwareList table is absent, so no rows are
                    // changed and no update is sent.
                    if ( swDO.containsTable("SoftwareList") ) {
                        Iterator swRows = swDO.getRows("SoftwareList");
                        while ( swRows.hasNext() ) {
                            Row swRow = (Row) swRows.next();
                            // Every matched row gets the same category id, parsed from the form.
                            swRow.set("SOFTWARECATEGORYID",new Long(swCategory));
                            swDO.updateRow(swRow);
                        }
                        // All modified rows are written back in a single update call.
                        ResourcesUtil.getInstance().getPersistenceRemote().update(swDO);
                    }
                }
                request.setAttribute("operation_success", "Category updated for software(s) successfully.");
                return mapping.findForward("dispMsgChangeSWCategory");
            }
        } catch (Exception e) {
            String message = "Exception occured while changing category for software(s)";
            logger.log(Level.SEVERE,message, e);	  
            ServiceDeskUtil.addFailureMessage(request,message,true);
        }
        return mapping.findForward("assetListView");
    }
    
    /**
     * Returns category id to name pairs, starting with a placeholder under id 0. A stored category
     * with id 0 would replace that placeholder, because Hashtable keys are unique.
     */
    private Hashtable getSWCategorys() throws Exception {
        Hashtable ht = new Hashtable();
        ht.put(new Long("0"),"--Select Category--");
        DataObject swCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().
            get("SoftwareCategory", (Criteria) null);
        if ( swCategoryDO.containsTable("SoftwareCategory") ) {
            Iterator it = swCategoryDO.getRows("SoftwareCategory");
            while ( it.hasNext() ) {
                Row swCategoryRow = (Row) it.next();
                Long swCategoryId = (Long) swCategoryRow.get("SOFTWARECATEGORYID");
                String swCategory = (String) swCategoryRow.get("SOFTWARECATEGORY");
                ht.put(swCategoryId,swCategory);
            }
        }
        return ht;
    }
}
