/*
 * Builds the filtered asset list in one of two modes chosen by forwardedFrom, read from the
 * request attribute and otherwise from the parameter. When it is absent, the form's asset type and
 * component id select criteria that are ANDed together. When it is present, it serves as a search
 * keyword matched, ORed, across seven columns of assets, owners, systems and departments. The
 * resulting criteria go to SelectQueryUtil.getAssetCVModel. The model's visible range is then set,
 * and the dropdown lists and page sizes are published for the "assetListView" page.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.AssetListViewFilterForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;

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

public final class AssetListViewFilterAction extends Action {

    private  Logger logger = Logger.getLogger(AssetListViewFilterAction.class.getName());
    
	public  ActionForward execute (ActionMapping mapping,  ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		request.setAttribute("tabName", "Inventory");

		AssetListViewFilterForm f = (AssetListViewFilterForm) form;
		logger.log(Level.INFO, "Form passed is : {0}", f);
		request.setAttribute("searchModule", "Asset");
		
		// The attribute is checked first, so a value set by a forwarding action wins over a
		// request parameter.
		String forwardedFrom = (String)request.getAttribute("forwardedFrom");
		if(forwardedFrom == null)
		{
		    forwardedFrom = request.getParameter("forwardedFrom");
		}
		logger.log(Level.INFO, " forwardedFrom {0}", forwardedFrom);
		try {
	
		    logger.log(Level.FINE, "IS_FIRST ------- {0}", request.getAttribute("IS_FIRST"));
		    logger.log(Level.FINE, "FROM_INDEX ------- {0}", request.getAttribute("FROM_INDEX"));
		    logger.log(Level.FINE, "TO_INDEX ------- {0}", request.getAttribute("TO_INDEX"));
		    
		    Criteria criteria = null;
		    
		    SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();

		    if(forwardedFrom == null)
		    {

				// Only "1" and "2" add a type criterion; "0" or any other value leaves the asset
				// type unfiltered.
				String assetType = f.getAssetType();

				String componentType = request.getParameter("componentId");
				if (componentType == null) {
				    componentType = f.getComponentType();
				}
				    
				// A blank id or "0" means all components. The form is updated only when a real id
				// is chosen.
				Integer componentId = null;
				if (componentType  != null && !componentType.equals("") && !componentType.equals("0")) {
				    componentId = new Integer(componentType);
				    f.setComponentType(componentType);
				}
				
				
				//Based on list of parameters, get the fetch details in the view.
				if (assetType != null && assetType.equals("1")) {
				    criteria = new Criteria(new Column("AssetOwner", "ASSETID"), null, 0);
				}
				else if (assetType != null && assetType.equals("2")) {
				    criteria = new Criteria(new Column("ContractDetails", "CONTRACTID"), null, 0);
				}

				// The component match is ANDed onto any asset-type criterion, or used alone if
				// there is none.
				if (componentId != null) {
				    Criteria c2 = new Criteria(new Column("AssetDetails", "COMPONENTID"), componentId, 0);
				    if (criteria == null) {
					criteria = c2;
				    }
				    else {
					criteria = criteria.and(c2);
				    }
				}
				
				addAssetTypes(request, false);
				addComponentTypes(request);
		    }
		    else
		    {
			
				
			
			// For example, "dell" becomes "*dell*". Every column below uses the same keyword and
			// comparator arguments.
			String keyword = "*"+forwardedFrom+"*";
			Criteria c1 = new Criteria(new Column("AssetDetails","ASSETNAME"),keyword,2,false);			
			criteria = c1;
			c1 = new Criteria(new Column("AssetDetails","ASSETTAG"),keyword,2,false);
			criteria = criteria.or(c1);
			
			c1 = new Criteria(new Column("AssetDetails","SERIALNO"),keyword,2,false);
			criteria = criteria.or(c1);

			c1 = new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),keyword,2,false);
			criteria = criteria.or(c1);

			c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,2,false);
			criteria = criteria.or(c1);

			c1 = new Criteria(new Column("SystemInfo","WORKSTATIONNAME"),keyword,2,false);
			criteria = criteria.or(c1);

			c1 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,2,false);
			criteria = criteria.or(c1);
			
			// "-1" selects the "Searched Assets" entry, which appears only because addAssetTypes
			// is called with true below.
			f.setAssetType("-1");				

			addAssetTypes(request, true);
			addComponentTypes(request);

			// The keyword is put back as an attribute so the page can pass it on for the next
			// request.
			request.setAttribute("forwardedFrom",forwardedFrom);
		    }

		    logger.log(Level.FINE, "Criteria to fetch assets : {0}", criteria);

		    CVTableModelImpl model = (CVTableModelImpl) sqUtil.getAssetCVModel(criteria);
		    logger.log(Level.FINE, "Modeeeeel : {0}", model);
		    

		    if (model != null) {
		    	request.setAttribute("listAsset", model);
		    }
		    
		    //Move the view to a particular range - if required.
		    String startIndex = (String)request.getAttribute("FROM_INDEX");
		    String endIndex = (String)request.getAttribute("TO_INDEX");
		    
		    if (startIndex == null) {
			startIndex = request.getParameter("fromIndex");
			endIndex = request.getParameter("toIndex");
		    }
		    
		    // An empty start index counts as absent, so the model keeps its own current range.
		    if (model != null && startIndex != null && !startIndex.equals("")) {
			logger.log(Level.FINE, "Setting range  : {0} <-> {1}", new Object[] {startIndex, endIndex});
			model.showRange(new Long(startIndex), new Long(endIndex));
		    }
		    else if (model != null) {
		    	logger.log(Level.FINE, "startIndex - {0}", "" + model.getStartIndex());
		    	logger.log(Level.FINE, "endIndex - {0}", "" + model.getEndIndex());
		    	model.showRange(model.getStartIndex(), model.getEndIndex());
		    	
		    }
		
		} catch(Exception e) {

			String message = "Problem while fetching asset details.";
			logger.log(Level.SEVERE, message, e);
			AssetUtil.addFailureMessage(request, message);
		}
		
		// Built outside the try so the page-size options are present even after a failure.
		ArrayList ar = new ArrayList();
		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");
		request.setAttribute("optionsList", ar);

		return mapping.findForward("assetListView");
	}

	/**
	 * Ids "0", "1" and "2" match the assetType values tested in execute; "-1" is added only in
	 * search mode.
	 */
	private void addAssetTypes(HttpServletRequest request, boolean addSearch) {
    	ArrayList list = new ArrayList(3);

		CommonListForm clf = new CommonListForm();
		
    	clf.setId("0");
	    clf.setName("All Assets");
    	list.add(clf);
    	
		clf = new CommonListForm();
	    clf.setId("1");
	    clf.setName("Unassigned");
    	list.add(clf);
    	
		clf = new CommonListForm();
	    clf.setId("2");
	    clf.setName("Not in contract");
    	list.add(clf);
    	
    	if(addSearch)
    	{
			clf = new CommonListForm();
	    	clf.setId("-1");
    	    clf.setName("Searched Assets");
    		list.add(clf);
    	}

    	request.setAttribute("AssetType", list);
    	
	}
    
	
	private void addComponentTypes(HttpServletRequest request) throws Exception {
    	
		//There are 2 drop boxes - the first for asset type and the second for component type.
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();
		clf.setName("--All Components--");
		clf.setId("0");
		list.add(clf);


    	// This list comes from getAllComponent, keyed by Integer; the ids it offers are the values
    	// compared with AssetDetails.COMPONENTID in execute.
    	Hashtable ht = AssetUtil.getInstance().getAllComponent();

	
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
