/*
 * Handles the product administration page, where a product is a row in the ComponentDefinition
 * table, for a Struts form of type ProductDefForm. Each request takes one of three paths: an id
 * and mode pair in the request selects edit or delete, add buttons insert a new row, and update
 * buttons save an existing one. Add and update run inside a user transaction and roll back on
 * failure. The helpers read, insert and update ComponentDefinition rows and copy a product back
 * into the form and request for the detail view. Finally the view choice and the product list go
 * into the request before forwarding to productPage, or to productPopUpPage in the popup cases.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.setup.form.ProductDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProductDefAction extends Action
{
	private static Logger logger = Logger.getLogger(ProductDefAction.class.getName());
	
    /**
     * The path is picked in a fixed order: the id and mode parameters come first, then a cancel or
     * popup request, then the add buttons, then the update buttons. Problems are reported as
     * failure messages on the request rather than thrown, so the page is still rendered.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
    {
        logger.log(Level.INFO, "Inside ProductDefAction ......... ");
        request.setAttribute("tabName", "Admin");
        HttpSession session = request.getSession();
        // When the session attribute is the string "true", a saved product is not reloaded into
        // the form, and the success message leaves out the hint about the Vendor tab.
        String isFirstLogin = (String)session.getAttribute("isFirstLogin");
		ProductDefForm f = (ProductDefForm)form;
		try
		{    
			// Any failure to read the default currency falls back to "$", so the page always gets
			// a currency value.
			request.setAttribute("currency",ServiceDeskUtil.getInstance().getDefaultCurrency());
		}
		catch(Exception e)
		{
			request.setAttribute("currency","$");
			String msg = "Exception while trying to get default currency. Hence using \"$\" as default currency.";
			logger.log(Level.SEVERE,msg,e);
			
		}
        // This item id is used only by the update branch, which parses it with new Integer. A null
        // or non-numeric value therefore ends in that branch's generic catch.
        String productID = f.getItemID();
        logger.log(Level.FINEST,"productID : {0}",productID);
		
        String updateButton = f.getUpdateButton();
        logger.log(Level.FINEST,"updateButton : {0}",updateButton);
		
        String updateAndAddNew = f.getUpdateAndAddNew();
        logger.log(Level.FINEST,"updateAndAddNew : {0}",updateAndAddNew);
        
        String cancel = f.getCancel();
        logger.log(Level.FINEST,"cancel : {0}",cancel);
		
        String addButton = f.getAddButton();
        logger.log(Level.FINEST,"addButton : {0}",addButton);
        
        String addAndAddNew = f.getAddAndAddNew();
        logger.log(Level.FINEST,"addAndAddNew : {0}",addAndAddNew);
        
        String addNew = f.getAddNew();
        logger.log(Level.FINEST," addNew : {0}",addNew);
		
		String popup = request.getParameter("popup");
		logger.log(Level.FINEST,"popup : {0}",popup);
        // The list view is the default. A toShowView of "addForm" opens the detail view instead,
        // and the branches below may override this again.
        String divToShow = "listView";
        String toShowView = request.getParameter("toShowView");
        if(toShowView != null)
        {
            if(toShowView.equals("addForm"))
            {
                divToShow = "detView"; 
            }
        }				
		try
		{
			// The product type list is put in the request for the form's type choices. If it
			// fails, a message is added and the request carries on.
			ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), request, "componentTypeArrayList");	
		}
		catch(Exception e)
		{
			String message = "Problem occured while trying to get Product Type(s). Couldn't perform action on Products.";
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}
        // Cleared on every request, so only a successful edit below can set a tab to show.
        f.setToShow(null);
        String prodID = request.getParameter("id");
        String mode = request.getParameter("mode");
        // Both parameters must be present. If only one is given, the request falls through to the
        // button handling below.
        if(prodID != null && mode != null)
        {
            if(mode.equals("edit"))
            {
                try
                {
                    // A non-numeric id throws NumberFormatException, which the last catch of this
                    // block reports. A missing product throws ServiceDeskException from
                    // getProductDetails.
                    setProductInfoInForm(new Integer(prodID),form,request);
                    String toShow = request.getParameter("toShow");
                    // The literal text "null" is treated the same as an absent or empty parameter.
                    if(toShow != null && !toShow.equals("") && !toShow.equals("null"))
                    {
                        f.setToShow(toShow);
                    }
                    else
                    {
                        f.setToShow(null);
                    }
					divToShow = "detView";
                }
                catch(ServiceDeskException sde)
                {
                    // The table maps error code names to user messages, and Default_Message covers
                    // any other code. It is passed to AdminUtil.handleException together with the
                    // exception's code.
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS","The Product does not exists in the system.  Probably it could have been deleted.");
                    ht.put("Default_Message","Error while fetching the Product Details.");
                    AdminUtil.handleException(sde.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE,"Exception while fetching the product details ",sde);
					
                }
                catch(DataAccessException dae)
                {
                    Hashtable ht = new Hashtable();
                    ht.put("Default_Message","Error while fetching the Product Details");
                    AdminUtil.handleException(dae.getErrorCode(),request,ht);
                    logger.log(Level.SEVERE,"Exception while fetching the product details ",dae);
                }
                catch(Exception e)
                {
                    ServiceDeskUtil.addFailureMessage(request,"Error while fetching the product details.",true);
					logger.log(Level.SEVERE," Exception while trying to get the product details : ",e);
                }
            }
            else if(mode.equals("delete"))
            {
                try
                {
                    // The delete runs without the user transaction used for add and update. An
                    // ER_ROW_IS_REFERENCED code below reports a product that other data still
                    // uses.
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ComponentDefinition","COMPONENTID"),new Integer(prodID),0));
                    ServiceDeskUtil.addSuccessMessage(request,"Product deleted successfully.");
                }
                catch(DataAccessException dae)
                {
					logger.log(Level.SEVERE,"Exception occurred while deleting product.",dae);
                    Hashtable ht = new Hashtable();
                    ht.put("ER_NO_DATA_EXISTS","Product does not exist. Probably it could have been deleted.");
                    ht.put("ER_ROW_IS_REFERENCED","Product is being used by a module. Hence cannot delete it.");
                    ht.put("Default_Message","Error occurred while deleting product.");
                    AdminUtil.handleException(dae.getErrorCode(),request,ht);
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"Exception occurred while deleting product.",e);
                    ServiceDeskUtil.addFailureMessage(request,"Error occurred while deleting product ",true);
                }
            }
        }
        else if((updateButton == null) && (updateAndAddNew == null)) 
        {
            if((addButton == null) && (addAndAddNew  == null))
            {
                // Cancel clears the product fields and keeps whatever view was chosen above.
                if((cancel != null))
                {
                    f.setCancel(null);
					setFormValuesNull(f);
                }
				else if(popup!=null && popup.equals("true"))
				{
					f.setAddNew("true");
					return mapping.findForward("productPopUpPage");
				}
                
            }
            else
            {
				// This stays null unless the insert succeeds, and that is what decides whether a
				// success message is added after the try.
				DataObject addedCatg = null;
				try
				{
					// The transaction covers only the insert. Once the commit is done, the new
					// COMPONENTID is read from the DataObject that the add returned.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					addedCatg = addProductInfo(form);
					ResourcesUtil.getInstance().getUserTransaction().commit();
                    setFormValuesNull(f);
					Integer itID = (Integer)addedCatg.getFirstValue("ComponentDefinition", "COMPONENTID");
                    // With "add and add new", the detail view opens with cleared fields for the
                    // next product. Otherwise, except on first login, the new product is reloaded
                    // so that its detail and vendor tabs show.
                    if((addAndAddNew != null))
                    {
						divToShow = "detView";
                    }
                    else if(isFirstLogin == null || !(isFirstLogin.equals("true")))
                    {
                        //setting the added product back to the form.
						setProductInfoInForm(itID,form,request);
						divToShow = "detView";
                        f.setToShow(null);
                    }
					// addNew is "true" in the popup flow (see the popup branch and the catches
					// below). The vendor and price fields are still readable here because
					// setFormValuesNull does not clear them.
					if(addNew!=null && addNew.equals("true"))
					{
						String vendorStr = f.getVendorID();
						System.out.println(" vendorStr "+vendorStr);
						if(vendorStr!=null && !vendorStr.equals(""))
						{
							// The vendor link uses its own second transaction after the product
							// commit. A failure here rolls back only this link, and the product
							// stays added.
							try
							{
								DataObject compVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								Row compVendorRow = new Row("ComponentVendor");
								compVendorRow.set("COMPONENTID",itID);
								// A non-numeric vendor id throws NumberFormatException here, which
								// the catch below reports as a failure to link the vendor.
								compVendorRow.set("VENDORID",new Long(vendorStr));
								String price = f.getPrice();
								System.out.println(" price "+price);
								if(price!=null && !price.equals(""))
								{
									compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
								}
								compVendorDO.addRow(compVendorRow);
								ResourcesUtil.getInstance().getUserTransaction().begin();
								ResourcesUtil.getInstance().getPersistenceRemote().add(compVendorDO);
								ResourcesUtil.getInstance().getUserTransaction().commit();
							}
							catch(Exception ve)
							{
								ServiceDeskUtil.rollback("Exception while rolling back transaction, associate vendor with new Product.");
								ServiceDeskUtil.addFailureMessage(request,"Product added, but error while associating the vendor with the product.",true);
								logger.log(Level.SEVERE," Exception while associating the vendor with the product : ",ve);
							}
						}
						// The item id was cleared by setFormValuesNull, so it is set again here to
						// give the popup caller the new product id.
						f.setItemID(itID.toString());
						request.setAttribute("closeWindow","true");
						// This return skips the success message and the product list that the main
						// page gets.
						return mapping.findForward("productPopUpPage");
					}
				}
				catch(DataAccessException dae)
				{
					// On failure in the popup flow, addNew is set again and the popup is shown, so
					// the user can correct the input there.
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
					Hashtable ht = new Hashtable();
					ht.put("ER_DUP_ENTRY","Product with same name already exists. Please provide different value for Product Name.");
					ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Product is added depends on another Object which does not exist. Hence cannot add this Product.");
					ht.put("ER_BAD_NULL_ERROR","One of the value for the Product which is mandatory is set as NULL.  Hence cannot add this Product.");
					ht.put("Default_Message","Error while adding the Product Details");
					AdminUtil.handleException(dae.getErrorCode(),request,ht);
					logger.log(Level.SEVERE,"Exception while adding the product details ",dae);
					divToShow = "detView";
					if(addNew!=null && addNew.equals("true"))
					{
						f.setAddNew("true");
						return mapping.findForward("productPopUpPage");
					}
				}
				catch(Exception e)
				{
					ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Product.");
					ServiceDeskUtil.addFailureMessage(request,"Error while adding the product details.",true);
					logger.log(Level.SEVERE," Exception while adding the product details : ",e);
					divToShow = "detView";
					if(addNew!=null && addNew.equals("true"))
					{
						f.setAddNew("true");
						return mapping.findForward("productPopUpPage");
					}
				}
				// addedCatg is non-null only when the insert succeeded. The success message can
				// still be added if a later step, such as reloading the product, failed and added
				// a failure message.
				if(addedCatg != null)
				{
                    if(isFirstLogin != null && isFirstLogin.equals("true") || (addAndAddNew != null))
                    {
                        ServiceDeskUtil.addSuccessMessage(request,"Product details successfully added.");
                    }
                    else
                    {
                        ServiceDeskUtil.addSuccessMessage(request,"Product details successfully added. Click on Vendor tab to associate the product with a vendor.");
                    }
				}
                // The add button values are cleared, so a reused form instance does not select the
                // add branch again.
                f.setAddButton(null);
                f.setAddAndAddNew(null);
            }
        }
        else
        {
			// Reached when either update button was submitted. productID comes from the form's
			// item id, not from the id parameter.
			try
			{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// If the product no longer exists, this throws ServiceDeskException with the
				// ER_NO_DATA_EXISTS code, which the first catch below turns into its message.
				DataObject componentDO = getProductDetails(new Integer(productID));
				if(componentDO.containsTable("ComponentDefinition"))
				{
					request.setAttribute("productName",(String)componentDO.getFirstValue("ComponentDefinition","COMPONENTNAME"));
				}
				saveProductInfo(new Integer(productID),form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
                // This mirrors the message choice of the add branch: the Vendor tab hint is shown
                // only to users who are not on first login and who did not ask to add another
                // product.
                if(isFirstLogin != null && isFirstLogin.equals("true") || (updateAndAddNew != null))
                {
                    ServiceDeskUtil.addSuccessMessage(request,"Product details successfully updated.");
                }
                else
                {
                    ServiceDeskUtil.addSuccessMessage(request,"Product details successfully updated. Click on Vendor tab to associate the product with a vendor.");
                }
                setFormValuesNull(f);
                if(updateAndAddNew != null)
                {
                    divToShow = "detView"; 
                }
                else if(isFirstLogin == null || !(isFirstLogin.equals("true")))
                {
                    //setting the updated product back to the form.
					setProductInfoInForm(new Integer(productID),form,request);
					divToShow = "detView";
                    f.setToShow(null);
                }
            }
			catch(ServiceDeskException sde)
            {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : "+productID);
                Hashtable ht = new Hashtable();
                ht.put("ER_NO_DATA_EXISTS","The Product does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the product again.");
                ht.put("Default_Message","Error while saving the Product Details.");
                AdminUtil.handleException(sde.getErrorCode(),request,ht);
                logger.log(Level.SEVERE,"Exception while saving the product.",sde);
				divToShow = "detView";
            }
            catch(DataAccessException dae)
            {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : "+productID);
                Hashtable ht = new Hashtable();
                ht.put("ER_DUP_ENTRY","Product with same name already exists. Please provide different value for Product Name.");
                ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Product is modified depends on another Object which does not exist. Hence cannot modify this Product.");
                ht.put("ER_BAD_NULL_ERROR","One of the value for the Product which is mandatory is set as NULL.  Hence cannot update this Product.");
                ht.put("Default_Message","Error while saving the Product Details");
                AdminUtil.handleException(dae.getErrorCode(),request,ht);
                logger.log(Level.SEVERE,"Exception while saving the product details ",dae);
				// On these failures the product id stays in the request, so the detail view can
				// still refer to the product being edited.
				request.setAttribute("productID",productID);
				divToShow = "detView";
            }
            catch(Exception e)
            {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Product : "+productID);
				ServiceDeskUtil.addFailureMessage(request,"Error while saving the product details.",true);
                logger.log(Level.SEVERE," Exception while saving the product details : ",e);
				request.setAttribute("productID",productID);
				divToShow = "detView";
            }
			// The update button values are cleared so the next request with this form does not
			// take the update path again.
			f.setUpdateButton(null);
			f.setUpdateAndAddNew(null);
        }
        f.setDivToShow(divToShow);
		try
		{
	        // The product list is loaded on every path that reaches the main page, whatever the
	        // outcome above.
	        AdminUtil.getInstance().setCVToRequest("product",request);
		}
		catch(Exception dae)
		{
			ServiceDeskUtil.addFailureMessage(request,"Error while list the available products.",true);
            logger.log(Level.SEVERE," Exception while trying to get the products List.",dae);
		}
        return mapping.findForward("productPage");
    }

    /**
     * Builds one ComponentDefinition row from the form fields and inserts it. The DataObject
     * returned by add is what the caller reads the new COMPONENTID from. The component type is
     * parsed before anything is written, so a null or non-numeric type throws
     * NumberFormatException with no change made.
     */
    private DataObject addProductInfo(ActionForm form) throws Exception
    {
		logger.entering("ProductDefAction","addProductInfo",new Object[]{form});
		ProductDefForm f = (ProductDefForm)form;
        String componentName = f.getName();
        logger.log(Level.FINEST,"componentName : {0}",componentName);
		
        String description = f.getDescription();
        logger.log(Level.FINEST,"description : {0}",description);
		
        String manufacturer = f.getManufacturer();
        String componentType = f.getComponentType();
        String partNo = f.getPartNo();
        DataObject addProdDO = null;
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row componentRow = new Row("ComponentDefinition");
        componentRow.set("COMPONENTNAME",componentName);
        componentRow.set("MANUFACTURERNAME",manufacturer);
        componentRow.set("COMPONENTTYPEID",new Integer(componentType));
        componentRow.set("PARTNO",partNo);
        componentRow.set("COMMENTS",description);
        dobj1.addRow(componentRow);
        addProdDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting("ProductDefAction","addProductInfo",addProdDO);
        return addProdDO;
    }
    
    /**
     * getProductDetails throws when no row matches. When a row is found, its name, manufacturer,
     * type, part number and comments are copied into the form, and the vendor details are set in
     * the request. The type column is cast to Integer, so a null type would fail at toString.
     */
    private void setProductInfoInForm(Integer productID, ActionForm form,HttpServletRequest request) throws Exception
    {
        logger.entering("ProductDefAction","setProductInfoInForm",new Object[]{productID,form,request});
		ProductDefForm f = (ProductDefForm)form;
        DataObject componentDO = getProductDetails(productID);
        if(!componentDO.isEmpty() && componentDO.containsTable("ComponentDefinition"))
		{
            Row componentRow = componentDO.getFirstRow("ComponentDefinition"); //No I18N
            f.setItemID(productID.toString());
            String compName = (String)componentRow.get("COMPONENTNAME");
			f.setName(compName);
            f.setManufacturer((String)componentRow.get("MANUFACTURERNAME"));
            f.setComponentType(((Integer)componentRow.get("COMPONENTTYPEID")).toString());
            f.setPartNo((String)componentRow.get("PARTNO"));
            f.setDescription((String)componentRow.get("COMMENTS"));
			setCompVendorDetails(request, productID, compName);
		}
        logger.exiting("ProductDefAction","setProductInfoInForm");
    }
    
	/**
	 * Sets the request attributes used by the vendor tab, then loads the component-vendor list for
	 * this product. Any failure is logged and reported as a message rather than thrown, so an edit
	 * still shows even when the vendor list cannot be loaded.
	 */
	private void setCompVendorDetails(HttpServletRequest request, Integer id, String compName)
	{
		request.setAttribute("productName", compName);
        request.setAttribute("productID", id);
        request.setAttribute("module", "product");
        try
        {
            logger.log(Level.FINE,"IS_FIRST ------- "+request.getAttribute("IS_FIRST"));
            logger.log(Level.FINE,"FROM_INDEX ------- "+request.getAttribute("FROM_INDEX"));
            logger.log(Level.FINE,"TO_INDEX ------- "+request.getAttribute("TO_INDEX"));
	    SelectQueryUtil cv = SelectQueryUtil.getInstance();
            CVTableModelImpl model = (CVTableModelImpl)cv.getComponentVendorCVModel(id, null);
            logger.log(Level.FINE,"modeeeeel : "+model);
			// With no model there is no vendor list to page, so compVendorList is simply left
			// unset.
			if(model==null)
            {
                return;
			}
            request.setAttribute("compVendorList", model);
			String startIndex = (String)request.getAttribute("FROM_INDEX");
            String endIndex = (String)request.getAttribute("TO_INDEX");
			// FROM_INDEX and TO_INDEX are request attributes that pick a page of the list. For
			// example, "11" and "20" give showRange(11, 20). A FROM_INDEX without a TO_INDEX makes
			// new Long(null) throw, and the catch below reports it. Without FROM_INDEX, the
			// model's own range is applied again.
			if(startIndex != null)
            {
                logger.log(Level.FINE,"Setting range "+startIndex+"<-->"+endIndex);
                model.showRange(new Long(startIndex), new Long(endIndex));
            }
			else
			{
				logger.log(Level.FINE,"startIndex - "+model.getStartIndex());
				logger.log(Level.FINE,"endIndex - "+model.getEndIndex());
				model.showRange(model.getStartIndex(), model.getEndIndex());
			}
		}
		catch(Exception e)
		{
			String msg = "Error occured while trying to fetch associated vendor details for the product : "+compName;
			logger.log(Level.SEVERE,msg,e);
			ServiceDeskUtil.addFailureMessage(request,msg,true);
		}
	}
    
    /**
     * Fetches the current row with getProductDetails, so a missing product throws
     * ServiceDeskException before any change. It then overwrites the five editable columns from
     * the form and writes the DataObject back with update. An empty field in the form is stored as
     * given, since nothing here checks the values.
     */
    private DataObject saveProductInfo(Integer productID, ActionForm form) throws Exception
    {
        logger.entering("ProductDefAction","saveProductInfo",new Object[]{productID,form});
		ProductDefForm f = (ProductDefForm)form;
        String componentName = f.getName();
        logger.log(Level.FINEST,"componentName : {0}",componentName);
        String description = f.getDescription();
        logger.log(Level.FINEST,"description : {0}",description);
        String manufacturer = f.getManufacturer();
        String componentType = f.getComponentType();
        String partNo = f.getPartNo();
        DataObject prodDO_before = getProductDetails(productID);
        logger.log(Level.FINEST,"The product details before updation is {0}",prodDO_before);
        if(prodDO_before.containsTable("ComponentDefinition"))
		{
            prodDO_before.set("ComponentDefinition","COMPONENTNAME",componentName); //No I18N
            prodDO_before.set("ComponentDefinition","MANUFACTURERNAME",manufacturer); //No I18N
            prodDO_before.set("ComponentDefinition","COMPONENTTYPEID",new Integer(componentType)); //No I18N
            prodDO_before.set("ComponentDefinition","PARTNO",partNo); //No I18N
            prodDO_before.set("ComponentDefinition","COMMENTS",description); //No I18N
		}
        DataObject prodDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(prodDO_before);
        logger.exiting("ProductDefAction","saveProductInfo",prodDO_after);
        return prodDO_after;
    }

    /**
     * Loads the ComponentDefinition rows selected by a criteria on COMPONENTID. An empty result
     * becomes a ServiceDeskException whose code is the one looked up for ER_NO_DATA_EXISTS, and
     * the callers' message tables are keyed on that code.
     */
    private DataObject getProductDetails(Integer productID) throws Exception
    {
        logger.entering("ProductDefAction","getProductDetails",productID);
        Criteria criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTID"),productID,0);
        DataObject prodDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentDefinition",criteria);
        if(!prodDO.isEmpty() && prodDO.containsTable("ComponentDefinition"))
        {
            logger.exiting("ProductDefAction","getProductDetails",prodDO);
            return prodDO;
        }
        ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
        sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
        throw sde;
    }
    
	/**
	 * Clears only the six product fields. The vendor, price, button, toShow and divToShow values
	 * are left as they are, which the popup vendor link depends on.
	 */
	private void setFormValuesNull(ProductDefForm f)
	{
		f.setName(null);
		f.setManufacturer(null);
		f.setComponentType(null);
		f.setPartNo(null);
		f.setItemID(null);
		f.setDescription(null);
	}
}
