/*
 * Prepares the admin list view of notification definitions for a chosen module. getAllModuleName
 * reads every NotifyDefinition row and keeps the distinct MODULE values in the order first seen.
 * execute publishes that module list and falls back to the first module when the form names none.
 * It then fetches the table model for that module and sets its visible range from the request's
 * FROM_INDEX and TO_INDEX, or from the model's own indexes. Failures are logged and added as a
 * request failure message, and the view is still forwarded.
 */
package com.adventnet.servicedesk.notification.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.form.NotifyTypeViewForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class NotifyTypeViewAction extends  Action {
    private static Logger logger = Logger.getLogger(NotifyTypeViewAction.class.getName());
    /** execute method */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	// Set before the try, so the admin tab header is present even when loading the data fails.
    	request.setAttribute("tabName", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.header.admin"));
        NotifyTypeViewForm f = (NotifyTypeViewForm) form;
        try {
            Vector hash = getAllModuleName();
            ServiceDeskUtil.getAsArrayList(hash, request, "moduleArrayList");

            String moduleName = f.getModule();
            // With no module on the form and no definitions in the table, moduleName stays null
            // and that null is passed on to the model lookup.
            if(moduleName==null && hash.size()>0){
                moduleName = (String) hash.get(0);
                f.setModule(moduleName);
            }
            logger.log(Level.FINE," moduleName {0}",moduleName);

            logger.log(Level.FINE,"IS_FIRST ------- {0}", request.getAttribute("IS_FIRST"));
            logger.log(Level.FINE,"FROM_INDEX ------- {0}", request.getAttribute("FROM_INDEX"));
            logger.log(Level.FINE,"TO_INDEX ------- {0}", request.getAttribute("TO_INDEX"));

            //Obtaining the CVMoel defined for the combo option selected
            SelectQueryUtil cv = SelectQueryUtil.getInstance();
            CVTableModelImpl model = (CVTableModelImpl) cv.getNotifyTypeCVModel(moduleName);
            logger.log(Level.FINE,"modeeeeel : {0}", model);
            if(model != null){
                request.setAttribute("listNotifyType",model);
            }

            String startIndex = (String) request.getAttribute("FROM_INDEX");
            String endIndex = (String) request.getAttribute("TO_INDEX");
            // When FROM_INDEX is present, both strings are parsed as longs. A missing or
            // non-numeric TO_INDEX throws, and the catch below reports it as a failure.
            if(model != null && startIndex != null)
            {
                    logger.log(Level.FINE,"Setting range startIndex {0}"+" <--> endIndex {1}", new Object[]{startIndex,endIndex});
                    model.showRange(new Long(startIndex).longValue(),new Long(endIndex).longValue());
            }
            else if(model != null)
            {
                    logger.log(Level.FINE,"startIndex - {0}", new Long(model.getStartIndex()));
                    logger.log(Level.FINE,"endIndex - {0}", new Long(model.getEndIndex()));
                    // With no requested range, the model's current start and end indexes are
                    // reapplied.
                    model.showRange(model.getStartIndex(),model.getEndIndex());
            }
        }catch (Exception e) {
            String message = "Exception while trying to retrieve data for Notification Definition.";
            logger.log(Level.SEVERE, message, e);
             ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        // Runs after the try, so the page-size choice list, with the single option "25", is always
        // set.
        ArrayList ar = new ArrayList();
        ar.add("25");
        request.setAttribute("optionsList", ar);
        return (mapping.findForward("listViewNotifyType"));
    }

    private Vector getAllModuleName() throws Exception {
        Vector hash = new Vector();
        DataObject rows = DBUtilities.getInstance().getRows("NotifyDefinition",null);
        Iterator it = rows.getRows("NotifyDefinition");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            // Vector.contains compares with equals. Two rows for one module yield one entry, and a
            // null MODULE is kept once.
            Object key = row.get("MODULE");
            if(!hash.contains(key))
            {
                hash.addElement(key);
            }
        }
        return hash;
    }
}
