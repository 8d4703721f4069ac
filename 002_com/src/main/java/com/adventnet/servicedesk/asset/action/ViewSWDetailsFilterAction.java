/*
 * Prepares the filtered software listing of one workstation. It picks search mode or software-type
 * filter mode, builds the software type dropdown for that mode, and puts the workstation id into
 * the request for the page. Any failure, including an unparsable id, becomes a failure message,
 * and the forward is chosen afterwards either way.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ViewSWDetailsFilterForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class ViewSWDetailsFilterAction extends Action{

    private static Logger logger = Logger.getLogger(ViewSWDetailsFilterAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception{

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        System.out.println("ViewSWDetailsFilterAction invokedddddddd");
        logger.log(Level.INFO, "Form passed is : " + form);

        ViewSWDetailsFilterForm userForm = (ViewSWDetailsFilterForm) form;
        String attribute = "wsswdetails";
        try {
        	String searchStr = null;
            Long swTypeInt = null;
        	// Search mode is chosen by the form's search field or a forwardedFrom parameter, and
        	// forwardedFrom wins as the search text. The type is forced to "-1" so the dropdown
        	// selects the "Searched Software" entry, which exists only in this mode.
        	if(userForm.getSearch() != null || request.getParameter("forwardedFrom") != null){
        		searchStr = request.getParameter("forwardedFrom");
        		if(searchStr == null){
        			searchStr = userForm.getSearchText();
        		}
        		addSoftwareTypes(request, true);
        		userForm.setSwType("-1");
        		request.setAttribute("forwardedFrom", searchStr);
        		userForm.setSearchText(searchStr);
        		request.setAttribute("forwardedFrom", searchStr);
        	}
        	else{
            	// Filter mode clears the search text. Types "0" (all) and "-1" (searched) are not
            	// real types, so they reset to "0". Any other value must parse as a Long and is
            	// echoed as the swType attribute; for example, "7" stays "7".
            	userForm.setSearchText("");
            String swType = userForm.getSwType();
                if(swType != null && !swType.equals("0") && !swType.equals("-1")){
                        swTypeInt = new Long(swType);
                }
                else{
                        userForm.setSwType("0");
                }
                if (swTypeInt != null)
                {
                        userForm.setSwType(swTypeInt.toString());
                request.setAttribute("swType", swTypeInt.toString());
                }
            addSoftwareTypes(request, false);
        	}
            // The form's wsId is used first, and the request parameter only when that is null or
            // empty. The id must parse as a Long, or the catch reports a failure.
            String wsIdStr = userForm.getWsId();
            logger.log(Level.INFO, "Workstation identifier on sw in ws as field : {0} ", wsIdStr);
            if (wsIdStr == null || wsIdStr.equals("")) {
                wsIdStr = request.getParameter("wsId");
            }
            request.setAttribute("wsId", wsIdStr);
            logger.log(Level.INFO, "Workstation identifier on sw in ws : {0}", wsIdStr);

            Long wsId = new Long(wsIdStr);
            request.setAttribute("wsIdStr", wsIdStr);

            String startIndex = (String) request.getAttribute("FROM_INDEX");
            String endIndex = (String) request.getAttribute("TO_INDEX");

        }catch (Exception e){
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.swAction.problemMsg");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        // reloadWsDetails forces the reload target and passes operation_success through; this runs
        // even after a caught failure.
        String forward = "showdetails";
        String refreshResource = request.getParameter("reloadWsDetails");
     	if(refreshResource != null){
     		forward = "reloadWsDetails";
     		String operation_success = request.getParameter("operation_success");
     		if(operation_success != null){
     			request.setAttribute("operation_success", operation_success);
     		}
     	}
        return mapping.findForward(forward);
    }

    /**
     * Builds the software type dropdown: "-All Software-" with id "0", then "Searched Software"
     * with id "-1" only when addSearch is true, then one entry per SoftwareType row by id and
     * name. The list is stored as the SoftwareType attribute.
     */
    private void addSoftwareTypes(HttpServletRequest request, boolean addSearch) throws Exception {
        ArrayList list = new ArrayList();
        CommonListForm clf = new CommonListForm();
        clf.setName("-All Software-");
        clf.setId("0");
        list.add(clf);
        if(addSearch){
        	clf = new CommonListForm();
        	clf.setName("Searched Software");
        	clf.setId("-1");
        	list.add(clf);
        }
        DataObject dObject = AssetUtil.getInstance().getSoftwareTypes((Long) null);
        Iterator iterator = dObject.getRows("SoftwareType");
        Long key;
        String value;
        logger.log(Level.FINE, "Enumerating Software type : ");
        while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                key = (Long) row.get("SOFTWARETYPEID");
                value = (String) row.get("SOFTWARETYPE");
                clf = new CommonListForm();
                clf.setName(value);
                clf.setId(key.toString());

                logger.log(Level.FINE, "Software type : {0} / {1} ", new Object[]{key, value});
                list.add(clf);
        }

        request.setAttribute("SoftwareType", list);
    }
}
