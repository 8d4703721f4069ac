/*
 * Renders the global asset view, optionally narrowed to one component type. The type id comes from
 * the componentTypeId parameter, which is copied onto the form, or otherwise from the form. A
 * blank id or "0" leaves the filter null. AssetSelectQueryUtil builds the table model, which is
 * shown over the FROM_INDEX/TO_INDEX range from request attributes or over its own current range,
 * and the component-type dropdown is then published. Errors become a failure message, and the
 * page-size options and forward are set in every case.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.AssetGlobalViewForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Global view of the assets
 */
public class AssetGlobalViewAction extends Action {
    
    private  Logger logger = Logger.getLogger(AssetGlobalViewAction.class.getName());
    
    public  ActionForward execute (ActionMapping mapping,  ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	
		request.setAttribute("tabName", "Inventory");

    	AssetGlobalViewForm f = (AssetGlobalViewForm) form;
	    
	    logger.log(Level.INFO, "Form passed is : {0}", f);
	    request.setAttribute("searchModule", "Asset");
	    
	    logger.log(Level.FINE, "IS_FIRST ------- {0}", request.getAttribute("IS_FIRST"));
	    logger.log(Level.FINE, "FROM_INDEX ------- {0}", request.getAttribute("FROM_INDEX"));
	    logger.log(Level.FINE, "TO_INDEX ------- {0}", request.getAttribute("TO_INDEX"));
	    
	    try {
		// Copying the parameter onto the form keeps the chosen filter for later requests that omit
		// the parameter.
		String componentType = request.getParameter("componentTypeId");
		if (componentType == null) {
		    componentType = f.getComponentType();
		}
		else {
		    f.setComponentType(componentType);
		}
		
		Long componentId = null;
		// "0" is the id of the "--All Components--" entry built by addComponentTypes, so choosing
		// it clears the filter.
		if (componentType  != null && !componentType.equals("") && !componentType.equals("0")) {
		    componentId = new Long(componentType);	
		}
		CVTableModelImpl model = (CVTableModelImpl) AssetSelectQueryUtil.getInstance().getAssetGlobalCVModel(componentId);
		
		if (model != null) {
		    request.setAttribute("AssetGlobalListView", model);
		}
		logger.log(Level.FINE, "CV model : {0}", model);
		
		String startIndex = (String)request.getAttribute("FROM_INDEX");
		String endIndex = (String)request.getAttribute("TO_INDEX");
		
		
		// Only FROM_INDEX is checked, but both values are parsed, so a missing TO_INDEX throws
		// here and reaches the catch below.
		if (startIndex != null && model != null) {
			logger.log(Level.FINE, "Setting range {0} ---> {1}", new Object[] {startIndex, endIndex});
		    model.showRange(new Long(startIndex), new Long(endIndex));
		}
		else if (model != null) {
		    logger.log(Level.FINE, "StartIndex - {0} --> EndIndex - {1}", new Object[] {model.getStartIndex() + "" , model.getEndIndex() + ""});
		    // Without a requested range, the model's own start and end are re-applied.
		    model.showRange(model.getStartIndex(), model.getEndIndex());
		}
		
		// If building the model throws, this step is skipped and no dropdown list is set.
		addComponentTypes(request);
    }
    catch(Exception e)
    {
	logger.log(Level.SEVERE, "Problem while fetching asset view details.", e);
	e.printStackTrace();
	ServiceDeskUtil.addFailureMessage(request, "Problem while fetching Asset global view details.",true);
    }
    // Set outside the try so the page-size options exist even after a failure.
    request.setAttribute("optionsList", ServiceDeskUtil.getArrayListForView());

    return mapping.findForward("assetglobalListView");
    
}
    
    
/**
 * Same dropdown construction as elsewhere, but it expects the type map's keys to be Integer
 * values.
 */
private void addComponentTypes(HttpServletRequest request) throws Exception {
    
	ArrayList list = new ArrayList(3);
	CommonListForm clf = new CommonListForm();
	clf.setName("--All Components--");
	clf.setId("0");
	list.add(clf);
    	
    	
    	Hashtable ht = AssetUtil.getInstance().getAllComponentType();
	
	
	logger.log(Level.FINE, "Enumerating Component type : ");
	if (ht != null) {
	    Enumeration keys = ht.keys();
	    while (keys.hasMoreElements()) {
    	    	Integer key = (Integer)keys.nextElement();
    	    	String value = (String) ht.get(key);
    	    	clf = new CommonListForm();
    	    	clf.setName(value);
    	    	clf.setId(key.toString());
    	    	logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[]{key, value});
    	    	
    	    	list.add(clf);
	    }
	}
    	request.setAttribute("ComponentType", list);
    }
}
