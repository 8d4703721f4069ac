/*
 * Builds the asset list for the inventory view. The query criteria comes from one of two sources:
 * the form's asset-type and component filters, or a search term (forwardedFrom, or a purchase
 * order id turned into one) matched with LIKE across resource, product, user, workstation,
 * department and twelve additional text columns. The criteria goes to
 * SelectQueryUtil.getAssetCVModel. The resulting table model is put on the request and given a row
 * range from request attributes, from parameters or from its own defaults. Asset-type and
 * component-type dropdown lists and a page-size option list are also put on the request for the
 * view.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetListViewFilterForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetListViewFilterAction  extends Action {
	
    private Logger logger = Logger.getLogger(AssetListViewFilterAction.class.getName());

	
	public ActionForward execute(
        	  ActionMapping mapping,
        	  ActionForm form,
        	  HttpServletRequest request,
        	  HttpServletResponse response) throws Exception {
		 request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		 AssetListViewFilterForm f = (AssetListViewFilterForm)form;
    	 logger.log(Level.INFO, "Form passed is : {0}",f);
    	 request.setAttribute("searchModule","Asset");
                
    	 // A forwardedFrom request attribute takes precedence over a parameter of the same name.
    	 String forwardedFrom = (String)request.getAttribute("forwardedFrom");
				if (forwardedFrom == null) {
					forwardedFrom = request.getParameter("forwardedFrom");					
				}    	 
    	 		// With no search term, a poID parameter turns into one: " - PO# " plus the order's
    	 		// POCUSTOMID, or the raw id when no PurchaseOrder row comes back. For example,
    	 		// poID 7 with custom id A-100 gives " - PO# A-100". This runs before the try
    	 		// block, so a non-numeric poID leaves execute as an exception.
    	 		if (forwardedFrom == null) {
    	     		String poId =  request.getParameter("poID");
    	     		if (poId != null) {
					Criteria crit = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),new Long(poId),QueryConstants.EQUAL);
    	     			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder",crit);
						String userPo = poId;
						if(dObj.containsTable("PurchaseOrder")){
							Row row = dObj.getRow("PurchaseOrder");
							userPo = (String) row.get("POCUSTOMID");
						}
    	     			forwardedFrom = " - PO# " + userPo;    	     			
    	     		}
    	 		}
				logger.log(Level.INFO," forwardedFrom {0}",forwardedFrom);
        try {
        	logger.log(Level.FINE,"IS_FIRST ------- {0}",request.getAttribute("IS_FIRST"));
        	logger.log(Level.FINE,"FROM_INDEX ------- {0}",request.getAttribute("FROM_INDEX"));
        	logger.log(Level.FINE,"TO_INDEX ------- {0}",request.getAttribute("TO_INDEX"));
        	
        	// criteria stays null when no filter applies, and that null is what getAssetCVModel
        	// receives.
        	Criteria criteria =null,c1;
        	
        	SelectQueryUtil sqUtil = SelectQueryUtil.getInstance();
        	// the kind of resources listed (Assets, Components, a product type's name), which the list's view reads as Type
        	if (request.getParameter("type") != null) {
        		request.setAttribute("Type", request.getParameter("type"));
        	}
        	if (forwardedFrom == null) {
	        	String assetType = f.getAssetType(); 
	    		// A componentId parameter overrides the form's component type. The chosen value is
	    		// written back to the form.
	    		String componentType = request.getParameter("componentId");
	    		if (componentType == null) {
					componentType = f.getComponentType(); 
	    		}
				Integer componentId = null;
				// An empty value and "0" (the All components entry that addComponentTypes creates)
				// both mean no component filter. Other non-numeric values throw and end in the
				// problem message below.
				if (componentType != null && !componentType.equals("") && !componentType.equals("0")) {
					componentId = new Integer(componentType);
					f.setComponentType(componentType);
				}
	    		// Asset type ids match addAssetTypes. Type 1 keeps assets with a null
	    		// AssetOwner.ASSETID, type 2 those with a null ContractDetails.CONTRACTID, and
	    		// type 3 those with ISLEASED true. Type 0 and any other value add no condition.
	    		if (assetType != null) {
	        		if (assetType.equals("1")) {
	        			criteria = new Criteria( new Column("AssetOwner", "ASSETID"), null, QueryConstants.EQUAL);		
	        		}
	   		     	else if (assetType.equals("2")) {
	   					criteria = new Criteria( new Column("ContractDetails", "CONTRACTID"), null, QueryConstants.EQUAL);
	   				}
	   				else if (assetType.equals("3")) {
	   					criteria = new Criteria( new Column("AssetDetails", "ISLEASED"), new Boolean("true"), QueryConstants.EQUAL);
	   				}
	        	}
	    		// The component condition is ANDed with any type condition. For example, type 3
	    		// with component 5 gives ISLEASED = true AND COMPONENTID = 5.
	    		if (componentId != null) {
	    			Criteria c2 =  new Criteria(new Column("AssetDetails","COMPONENTID"), componentId, QueryConstants.EQUAL);
	    			if (criteria == null) {
	    				criteria = c2;
	    			}
	    			else {
	    				criteria = criteria.and(c2); 
	    			}
	    		}
	        	// In filter mode the asset type list leaves out the searched entry.
	        	addAssetTypes(request, false);
	        	addComponentTypes(request);	
	    	} 
	    	else {
		        	// The search term, wrapped in asterisks, becomes the LIKE pattern for every
		        	// column below. The conditions are ORed, so a match in any one column selects
		        	// the asset. The form's type and component filters are not applied in this
		        	// mode.
		        	String keyword = "*"+forwardedFrom+"*";
		        	// the columns of the assets' query (SelectQueryUtil.getAssetCVModel): the resource, its product, user, the workstation it is
		        	// associated to (OwnerResource), its department and additional fields
	    			c1 = new Criteria(new Column ("Resources","RESOURCENAME"),keyword,QueryConstants.LIKE, false);
			    	// The first condition becomes the base that each later or() extends.
			    	criteria=c1;
			    	c1 = new Criteria(new Column ("Resources","ASSETTAG"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1);    		
			    	c1 = new Criteria(new Column ("Resources","SERIALNO"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1);
			    	
			    	c1 = new Criteria(new Column ("Resources","BARCODE"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1);
	    			
			    	c1 = new Criteria(new Column ("ComponentDefinition","COMPONENTNAME"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1);    		
			    	
			    	c1 = new Criteria(new Column ("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1);    		
				
				c1 = new Criteria(new Column ("OwnerResource","RESOURCENAME"),keyword,QueryConstants.LIKE, false);
				criteria=criteria.or(c1); 

				c1 = new Criteria(new Column ("DepartmentDefinition","DEPTNAME"),keyword,QueryConstants.LIKE, false);
				criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 

			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
	   				
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR7"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR8"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR9"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR10"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR11"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
			    	c1 = new Criteria(new Column ("Resource_Fields","UDF_CHAR12"),keyword,QueryConstants.LIKE, false);
			    	criteria=criteria.or(c1); 
			    	
		            // Asset type -1 marks the list as search results, and addAssetTypes(request,
		            // true) adds the matching -1 entry. forwardedFrom is stored as an attribute
		            // for the view.
		            f.setAssetType("-1");
		            addAssetTypes(request, true);
		            addComponentTypes(request);
		            request.setAttribute("forwardedFrom", forwardedFrom);
	    	}
            logger.log(Level.FINE,"Criteria to fetch assets : {0}",criteria);
        	CVTableModelImpl model = (CVTableModelImpl)sqUtil.getAssetCVModel(criteria);
        	logger.log(Level.FINE,"Modeeeeel : {0}",model);
			
			if (model != null) {
		        request.setAttribute("listAsset", model);
			}
            // The range is read from the FROM_INDEX/TO_INDEX attributes. The fromIndex/toIndex
            // parameters are used only when the start attribute is null, and then both values come
            // from the parameters.
            String startIndex = (String) request.getAttribute("FROM_INDEX");
            String endIndex = (String) request.getAttribute("TO_INDEX");
            if (startIndex == null) {
            	startIndex = request.getParameter("fromIndex");
            	endIndex = request.getParameter("toIndex");
            }
            // An absent or empty start keeps the model's own range. Otherwise both values are
            // parsed as Long, so fromIndex=26 and toIndex=50 calls showRange(26, 50). A missing or
            // non-numeric value here throws and ends in the problem message.
            if (model != null && (startIndex == null || startIndex.equals(""))) {
            	logger.log(Level.FINE,"startIndex - {0}",""+model.getStartIndex());
            	logger.log(Level.FINE,"endIndex - {0}",""+model.getEndIndex());
            	model.showRange(model.getStartIndex(), model.getEndIndex());
            }
            else if (model != null) {
            	logger.log(Level.FINE,"Setting range  : {0} <-> {1}",new Object [] {startIndex,endIndex});            	
            	model.showRange(new Long(startIndex),new Long(endIndex));
            }
		}
		catch(Exception e) {
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
			 logger.log(Level.SEVERE, message, e);
			 AssetUtil.addFailureMessage(request, message);
		}
		// The page-size choices are added on every path, including after a failure.
		ArrayList ar = new ArrayList();
		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");
		request.setAttribute("optionsList",ar);
        return mapping.findForward("assetListView"); 
    }

    /**
     * Ids "0" to "3" must stay in step with the assetType checks in execute. The "-1" searched
     * entry is added only when addSearch is true, that is, in search mode.
     */
    private void addAssetTypes(HttpServletRequest request, boolean addSearch) throws Exception {
    	ArrayList list = new ArrayList(3);
    	CommonListForm clf = new CommonListForm();
    	clf.setId("0");
		String allAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.allAssetsFilter");
    	clf.setName(allAssets);
    	list.add(clf);
    	clf = new CommonListForm();
    	clf.setId("1");
		String unAssigned = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.unAssignedFilter");
    	clf.setName(unAssigned);
    	list.add(clf);
    	clf = new CommonListForm();
    	clf.setId("2");
		String notInContract = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.notInContractFilter");
    	clf.setName(notInContract);
    	list.add(clf);
    	clf = new CommonListForm();
    	clf.setId("3");
		String leasedAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.leasedAssetsFilter");
    	clf.setName(leasedAssets);
    	list.add(clf);
    	if (addSearch) {
	    	clf = new CommonListForm();
	    	clf.setId("-1");
			String searchedAssets = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.searchedAssetsFilter");
	    	clf.setName(searchedAssets);
	    	list.add(clf);
    	}
    	request.setAttribute("AssetType", list);
    }
    
    /**
     * The component table from getAllComponent is turned into a list, and an All components entry
     * with id "0" is put at index 0. execute treats "0" as no component filter.
     */
    private void addComponentTypes(HttpServletRequest request) throws Exception {
    	Hashtable ht = AssetUtil.getInstance().getAllComponent();
    	logger.log(Level.FINE,"Enumerating Component type : ");
    	
    	ArrayList list = ServiceDeskUtil.getInstance().getAsArrayList(ht);
    	CommonListForm clf = new CommonListForm();
    	clf.setName(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assets.allcomponents"));
    	clf.setId("0");
    	list.add(0, clf);
    	request.setAttribute("ComponentType", list);
    	
    }
}
