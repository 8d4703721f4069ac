/*
 * Handles a quick-search submission. It reads the trimmed search text and the selected module
 * label from SearchNForm, then compares the label by prefix against the localized employee and
 * room labels. A match stores the text in the "forwardedFrom" request attribute, clears it from
 * the form and forwards to "employeeListView" or "roomListView". When neither label matches, the
 * text is still stored and cleared, but forwardTo stays null. getDisplayModel runs a named custom
 * view with template values and puts its table model and an empty-result flag into the request.
 */
package com.adventnet.facilities.space.search.action;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.service.SQTemplateValuesServiceConfiguration;
import com.adventnet.facilities.space.search.form.SearchNForm;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchNAction extends Action {

    private static Logger logger = Logger.getLogger(SearchNAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
        logger.entering("SearchNAction", "execute", new Object[]{mapping, form, request, response});
        logger.log(Level.FINE, "Inside SearchNAction For Employee>>>>>>>>>>>>>>>>>>");

        SearchNForm sform = (SearchNForm) form;

        String searchText = sform.getSearchText();

        // Whitespace is trimmed only when text is present. A null value is left as null.
        if (searchText != null) {
            searchText = searchText.trim();
        }

        String module = sform.getSelectName();
        
        // Both labels come from the request's resource bundle, so matching follows the user's
        // locale. startsWith also accepts selections that begin with the label and continue with
        // more text.
        String employee = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.employee");
        String room = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.quicklinks.createLevel3");
        
        logger.log(Level.INFO, "Inside SearchNAction the value of Employee>>>>>>>>>>>>>>>>>>",employee);
        logger.log(Level.INFO, "Inside SearchNAction the value of room>>>>>>>>>>>>>>>>>>",room);
        logger.log(Level.INFO, "Inside SearchNAction the value of module>>>>>>>>>>>>>>>>>>",module);
        logger.log(Level.INFO, "Search params : txt : {0}, module : {1}", new Object[]{searchText, module});
        
        request.setAttribute("tabName", module);

        HashMap hm = new HashMap();
        // The keyword is wrapped in asterisks; for example, "desk" becomes "*desk*".
        hm.put("KEYWORD", "*" + searchText + "*");
        logger.log(Level.FINE, "Inside SearchNAction the value of KEYWORD>>>>>>>>>>>>>>>>>>", hm);
        
        String cvName = null;
        String modelName = null;
        String forwardTo = null;

        logger.log(Level.FINE, "Module name in SearchNAction : {0}", module);
        // Employee is tested first, so a label that starts with both the employee and room labels
        // is routed to the employee list.
        if (module.startsWith(employee)) {
            logger.log(Level.FINEST, "Module : employee");
            forwardTo = "employeeListView";
            logger.log(Level.FINE, "Inside SearchNAction <--> Inside else if loop <--> searchText>>>>>>>>>>>>>>>>>>", searchText);
            // The search text travels to the list view as a request attribute. It is then cleared
            // from the form so the same form does not carry it into the next submission.
            request.setAttribute("forwardedFrom", searchText);
            logger.log(Level.FINE, "forwardedFrom : setAttribute : {0}", searchText);
            sform.setSearchText(null);
            logger.log(Level.FINE, "Inside SearchNAction Before Forwarding employee  <-->  forwardTo>>>>>>>>>>>>>>>>>>", forwardTo);
            return mapping.findForward(forwardTo);
        } else if (module.startsWith(room)) {
            logger.log(Level.FINEST, "Module : room");
            forwardTo = "roomListView";
            logger.log(Level.FINE, "Inside SearchNAction <--> Inside else if loop <--> searchText>>>>>>>>>>>>>>>>>>", searchText);
            request.setAttribute("forwardedFrom", searchText);
            logger.log(Level.FINE, "forwardedFrom : setAttribute : {0}", searchText);
            sform.setSearchText(null);
            logger.log(Level.FINE, "Inside SearchNAction Before Forwarding room  <-->  forwardTo>>>>>>>>>>>>>>>>>>", forwardTo);
            return mapping.findForward(forwardTo);
        }
            // No module matched. The text is still passed and cleared, and findForward is called
            // with forwardTo still null.
            request.setAttribute("forwardedFrom", searchText);
            logger.log(Level.FINE, "forwardedFrom : setAttribute : {0}", searchText);
            sform.setSearchText(null);
        return mapping.findForward(forwardTo);
    }

    /**
     * Builds a CustomViewRequest for viewName and fetches its ViewData through the
     * CustomViewManager. If the fetch throws, it logs and returns without touching the request.
     * Otherwise it stores the table model under modelName and sets "searchNData" to "NotAvailable"
     * when the model has no rows.
     */
    private void getDisplayModel(String viewName, HashMap values, String modelName, HttpServletRequest request) throws Exception {
        logger.entering("SearchNAction", "getDisplayModel", new Object[]{viewName, values, modelName, request});
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        logger.log(Level.FINEST, "Got CustomViewManager : {0}", cvMgr);
        ViewData viewData = null;
        try {
            CustomViewRequest cv = new CustomViewRequest(viewName);
            logger.log(Level.FINEST, "Got CustomViewRequest : {0}", cv);
            // Template values are attached only when the map is non-empty. With an empty map, the
            // view runs without any value substitution.
            if (values.size() > 0) {
                SQTemplateValuesServiceConfiguration serviceConfiguration = new SQTemplateValuesServiceConfiguration(values);
                cv.putServiceConfiguration(serviceConfiguration);
            }
            viewData = cvMgr.getData(cv);

            logger.log(Level.FINEST, "Got ViewData : {0}", viewData);


        } catch (Exception eetn) {
            logger.log(Level.SEVERE, "Error in cvMgr.getData :", eetn);
            return;
        }
        logger.log(Level.FINEST, "Before getting the model");
        CVTableModelImpl model = (CVTableModelImpl) viewData.getModel();
        logger.log(Level.FINEST, "Got CVTableModelImpl : {0}", model);

        if (model != null) {
            request.setAttribute(modelName, model);

        }
        // A row count of zero or less marks the request so the result page can show that no data
        // was found.
        if (model.getRowCount() <= 0) {

            request.setAttribute("searchNData", "NotAvailable");
        }
        logger.exiting("SearchNAction", "getDisplayModel");
    }
}
