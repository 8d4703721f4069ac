/*
 * Handles the admin page for product categories, stored as ResourceCategory rows, each optionally
 * paired with a KB_Topics row whose TOPICNAME equals the category name. execute runs one branch
 * per request: edit or delete when both the id and mode request parameters are present, otherwise
 * update, add or cancel according to which form button value is non-null. Update and add write
 * through the persistence remote inside one user transaction, roll back on any exception and turn
 * error codes into page messages. Every path ends by setting the div to show, loading the list
 * view and forwarding to productCategoryPage.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.form.FDProductCategoryForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no per-request state in fields; everything travels through the form, the request and the
 * session, and the only field is the static logger.
 */
public class FDProductCategoryAction extends Action
{
	/**
	 * Entering and exiting calls in this class use the source name ProductCategoryAction rather
	 * than this class's name.
	 */
	private static Logger logger = Logger.getLogger(FDProductCategoryAction.class.getName());
	// The execute method
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		
		// All button and checkbox values are read from the form up front. At most one branch then
		// runs: edit/delete through request parameters wins over any button, update is checked
		// before add, and add before cancel.
		logger.log(Level.INFO,"Inside ProductCategoryAction ......... ");

		
		
		
		// Header tab label, resolved from the resource bundle chosen for this request.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		
		// form
		FDProductCategoryForm f = (FDProductCategoryForm)form;
		HttpSession session = request.getSession();
		// A value of "on" means a matching KB_Topics row should exist. In the update branch, null
		// removes an existing matching topic.
		String enableSolutionCategory = f.getEnableSolutionCategory();
		logger.log(Level.FINE, "form ::::::::::::::::::::: {0}", f);
		logger.log(Level.INFO, "enableSolutionCategory ::::::::::::::::::::: {0}", enableSolutionCategory);
		// id 
		String productCategoryID = f.getItemID();
                // The id held in the form takes priority, and the id request parameter is the
                // fallback, so the update branch still gets an id when the form carries none.
                if (productCategoryID == null)
                {
                    productCategoryID = request.getParameter("id");
                }
		// updateButton
		String updateButton = f.getUpdateButton();
		logger.log(Level.SEVERE,"updateButton : {0}", updateButton);
		
		// updateAndAddNew
		String updateAndAddNew = f.getUpdateAndAddNew();
		logger.log(Level.FINEST,"updateAndAddNew : {0}", updateAndAddNew);
		
		// cancel
		String cancel = f.getCancel();
		logger.log(Level.FINEST,"cancel : {0}", cancel);
		
		// addButton
		String addButton = f.getAddButton();
		logger.log(Level.FINEST,"addButton : {0}", addButton);
		
		// addAndAddNew
		String addAndAddNew = f.getAddAndAddNew();
		logger.log(Level.FINEST,"addAndAddNew : {0}", addAndAddNew);
		// attributes div
		String divToShow = "listView";
		
		
		// divToShow starts as listView, and branches switch to detView when the detail form should
		// stay open, such as after an error or an AndAddNew button.
		try
		{
		        Hashtable categoryHash = AssetUtil.getInstance().getCategoryDetails();
		        // Category details are handed to getAsArrayList with the session and the name
		        // categoryList. A failure here is only logged, so the page still renders.
		        ServiceDeskUtil.getAsArrayList(categoryHash, session, "categoryList");
		}
		catch (Exception ce)
		{
			logger.log(Level.SEVERE,"Exception while fetching the product categories ", ce);
		}
		
		
		// Edit and delete come from request parameters, not form buttons. Both id and mode must be
		// non-null; a mode other than edit or delete does nothing here, yet still keeps the button
		// branches from running.
		String prodCategoryID = request.getParameter("id");
		String mode = request.getParameter("mode");
		if(prodCategoryID != null && mode != null)
		{
			if(mode.equals("edit"))
			{
				// Example: id=7, mode=edit loads row 7 into the form and shows detView. A
				// non-numeric id makes new Long throw NumberFormatException, which reaches the
				// last catch. A missing row raises ServiceDeskException carrying ER_NO_DATA_EXISTS
				// from getProductCategoryDetails, which maps to the nodata message.
				try
				{
					// set the product Category information to the form from DB.
					setProductCategoryInfoInForm(new Long(prodCategoryID), form, request);	
					// Set only on success, so the detail view knows which row it is editing.
					request.setAttribute("productCategoryID", prodCategoryID);
					
					// attributes div
					divToShow = "detView";
				}
				catch(ServiceDeskException sde)
				{
					// Message table keyed by error-code name, passed with the exception's code to
					// handleException.
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.editproductcategory.failure.nodata"));
					ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.editproductcategory.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
					logger.log(Level.SEVERE,"Exception while fetching the product category details ", sde);
					
				}
				catch(DataAccessException dae)
				{
					Hashtable ht = new Hashtable();
					
					ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.editproductcategory.failure.defaulterror") );
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
					
					logger.log(Level.SEVERE,"Exception while fetching the product category details ", dae);
				}
				catch(Exception e)
				{
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.editproductcategory.failure.defaulterror"), true);
					logger.log(Level.SEVERE," Exception while trying to get the product category details : ", e);
				}
			}
			
			// delete the product category
			else if(mode.equals("delete"))
			{
				try
				{
					// Deletes by RESOURCECATEGORYID equality outside any user transaction.
					// DataAccessException codes such as ER_NO_DATA_EXISTS and ER_ROW_IS_REFERENCED
					// get their own messages in the catch below.
					ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("ResourceCategory", "RESOURCECATEGORYID"), new Long(prodCategoryID), QueryConstants.EQUAL));
					ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.deleteproductcategory.success"));
				}
				catch(DataAccessException dae)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting product category.", dae);
					Hashtable ht = new Hashtable();
					ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.deleteproductcategory.failure.nodata"));
					ht.put("ER_ROW_IS_REFERENCED",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.deleteproductcategory.failure.referenced"));
					ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.deleteproductcategory.failure.defaulterror"));
					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception occurred while deleting product category.", e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.deleteproductcategory.failure.defaulterror"), true);
				}
			}		
		}
		else if(updateButton != null || updateAndAddNew != null)
		{
			
			// Update and Add New keeps the detail div open after saving. Plain Update returns to
			// the list unless a catch switches to detView.
			if(updateAndAddNew != null)
				divToShow = "detView";
			
			//code to save the Product Category details provided in the form.
			try
			{
				// Everything up to commit runs in one user transaction, so the KB_Topics change
				// and the ResourceCategory update succeed or roll back together.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				
				
				// Reads the category's stored name for the page. new Long throws
				// NumberFormatException when productCategoryID is null or non-numeric, which lands
				// in the generic catch and rolls back.
				String prodCategory  = AssetUtil.getInstance().getCategory(new Long(productCategoryID));
                                if (prodCategory!=null) {
                                    request.setAttribute("productCategoryName", prodCategory);
                                }

                                
                                Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                                // solution category matching the current product category name, if any
                                Long solutionCategoryID = getSolutionCategoryID(new Long(productCategoryID), form);
                                // The topic lookup above must come before saveProductCategoryInfo,
                                // because it matches on the name still stored in ResourceCategory.
                                // Example: category 4 is stored as Laptops and the form says
                                // Notebooks; the Laptops topic is found and then renamed to
                                // Notebooks. Ticked with a match renames the topic, ticked without
                                // one adds a topic, null with a match deletes it, and any other
                                // non-null value leaves topics untouched.
                                if(enableSolutionCategory != null)
                                {
                                    if(enableSolutionCategory.equals("on"))
                                    {
                                        if(solutionCategoryID != null)
                                        {
                                           // Passes the KB_Topics TOPICID, which
                                           // saveSolutionCategoryInfo takes in its
                                           // productCategoryID parameter.
                                           saveSolutionCategoryInfo(solutionCategoryID, form); 

                                        }
                                        else
                                        {
                                            DataObject addSolutionDO = addSolutionCategory(form);
                                            logger.log(Level.FINE, "addSolutionDO:::::::{0}", addSolutionDO);
                                        }
                                    }
                                }
                                else if(solutionCategoryID != null)
                                {
                                    // Removes the matching topic by TOPICID inside the same
                                    // transaction.
                                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("KB_Topics", "TOPICID"), solutionCategoryID, QueryConstants.EQUAL));
                                  
                                }
				
				// The product row is renamed last, and a failure here rolls back the topic change
				// made above.
				saveProductCategoryInfo(new Long(productCategoryID), form, userID);
				
				
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
				// The success message and the form reset happen only after commit; any exception
				// skips both.
				ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.success"));
				
				setFormValuesNull(f);
				
			}
			catch(ServiceDeskException sde)
			{
				// Each catch rolls back the transaction begun above before reporting the error.
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductCategory : " + productCategoryID);
				
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.nodata"));
				ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.defaulterror"));
				ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
				logger.log(Level.SEVERE,"Exception while saving the product category.", sde);
				
				// Stays on the detail view so the entered values can be corrected.
				divToShow = "detView";
			}
			catch(DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductCategory : " + productCategoryID);
				
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.duplicate") );
				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.noreference") );
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.nullvalue") );
				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.defaulterror") );
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
				
				logger.log(Level.SEVERE,"Exception while saving the product category details ", dae);
				
				// Re-exposes the id for the detail view; the ServiceDeskException catch above does
				// not set it.
				request.setAttribute("productCategoryID", productCategoryID);
				divToShow = "detView";
			}
			catch(Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of ProductCategory : " + productCategoryID);
				
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.saveproductcategory.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while saving the product category details : ", e);
				
				request.setAttribute("productCategoryID", productCategoryID);
				divToShow = "detView";
			}
			
			// update the form
			f.setUpdateButton(null);
			// Both update flags are cleared on the form whether or not the save succeeded.
			f.setUpdateAndAddNew(null);

		}
		else if(addButton != null || addAndAddNew != null)
		{
                        
			// Add and Add New keeps the detail div open.
			if(addAndAddNew != null)
				divToShow = "detView";
			
			// Stays null unless addProductCategoryInfo returns, which is how the code below tells
			// success from failure.
			DataObject addedMod = null;
			
			// here we received request to add a new Product Category to DB.
			try
			{
				// Topic and category are inserted in one transaction, the topic first, so a
				// failure adding the category also undoes the topic. Unlike update, a null
				// checkbox here never touches existing topics.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				
				if(enableSolutionCategory != null)
				{
					if(enableSolutionCategory.equals("on"))
					{
						addSolutionCategory(form);
					}
				}
				addedMod = addProductCategoryInfo(form);
				
				
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			catch(DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level." );
				
				Hashtable ht = new Hashtable();
				ht.put("ER_DUP_ENTRY", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.addproductcategory.failure.duplicate") );
				ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.addproductcategory.failure.noreference") );
				ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.addproductcategory.failure.nullvalue") );
				ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.addproductcategory.failure.defaulterror") );
				ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
				
				logger.log(Level.SEVERE,"Exception while adding the product category details ", dae);
				
				divToShow = "detView";
			}
			catch(Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
				
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.addproductcategory.failure.defaulterror"), true);
				logger.log(Level.SEVERE," Exception while adding the product category details : ", e);
				
				divToShow = "detView";
			}
			
			// On failure there is no success message and no reset, so the form keeps the entered
			// values for another try.
			if(addedMod != null)
			{
				ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.addproductcategory.success"));
				
				setFormValuesNull(f);
			}
			// Both add flags are cleared in every outcome.
			f.setAddButton(null);
			f.setAddAndAddNew(null);
		}
		else if(cancel != null)
		{
			// Cancel only clears its flag and the entered values; divToShow stays listView.
			f.setCancel(null);
			
			setFormValuesNull(f);
			
		}
		
		// attributes divs
		f.setDivToShow(divToShow);
		
		// Runs after any change above, so the list includes it. A listing failure only adds a
		// failure message and does not stop the forward.
		try
		{
			// to get the records in the list form.
			FacilitiesSelectQueryUtil.getInstance().setCVToRequest("productCategory", request);
		}
		catch(Exception dae)
		{
			ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productcategory.listview.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the product categories List.", dae);
		}
		
		// Every path renders the same forward; divToShow picks which part of the page is shown.
		return mapping.findForward("productCategoryPage");
	}
	
	/**
	 * Inserts one ResourceCategory row with only CATEGORY set, from the form name; no id is set
	 * here. execute treats the non-null returned DataObject as proof the add succeeded.
	 */
	private DataObject addProductCategoryInfo(ActionForm form)throws Exception
	{
		logger.entering("ProductCategoryAction", "addProductCategoryInfo", new Object[] { form});

		FDProductCategoryForm f = (FDProductCategoryForm)form;
		
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}", name);
		
		
		DataObject addModDO = null;
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		Row r_productCategory = new Row("ResourceCategory");
		r_productCategory.set("CATEGORY", name);
		
		
		dobj1.addRow(r_productCategory);
		addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);		
		
		
		logger.exiting("FD`ProductCategoryAction", "addProductCategoryInfo", addModDO);
		return addModDO;
	}
  
        /**
         * Inserts a KB_Topics row whose TOPICNAME is the form name, the same key
         * getSolutionCategoryID later matches on. The update branch only logs the result, and the
         * add branch ignores it.
         */
        private DataObject addSolutionCategory(ActionForm form)throws Exception
	{
            logger.log(Level.FINE, "inside addSolutionCategory()::::::::::::::");
		FDProductCategoryForm f = (FDProductCategoryForm)form;
		
		String name = f.getName();
		
		
		
		
		DataObject addModDO = null;
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
                Row r_productCategory = new Row("KB_Topics");
		
		r_productCategory.set("TOPICNAME", name);
		
                dobj1.addRow(r_productCategory);
		addModDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);		
		
		
		logger.exiting("FD`ProductCategoryAction", "addProductCategoryInfo", addModDO);
		return addModDO;
	}

	/**
	 * Fills the form for editing. The category row sets itemID and name, and a missing row throws
	 * before any form field changes. Then the paired topic, found by the stored name, ticks the
	 * checkbox; this method only ever sets it to on.
	 */
	private void setProductCategoryInfoInForm(Long pID, ActionForm form, HttpServletRequest request)throws Exception
	{
		logger.entering("ProductCategoryAction", "setProductCategoryInfoInForm", new Object[] { pID, form, request});

		
		FDProductCategoryForm f = (FDProductCategoryForm)form;
		DataObject prodCategoryDO = getProductCategoryDetails(pID);

		logger.log(Level.FINEST,"The product category details : {0}", prodCategoryDO);
		
		// getProductCategoryDetails already throws on an empty result, so this check only matters
		// for a result lacking that table.
		if(prodCategoryDO.containsTable("ResourceCategory"))
		{
			// item id
			f.setItemID(pID.toString());
			
			// name
			f.setName((String)prodCategoryDO.getFirstValue("ResourceCategory", "CATEGORY"));
			
			request.setAttribute("productCategoryName", (String)prodCategoryDO.getFirstValue("ResourceCategory", "CATEGORY"));


		}
                // The topic is matched by the name stored for pID. getSolutionCategoryDetails does
                // not throw when no row matches, hence the isEmpty check below.
                Long solutionCategoryID = getSolutionCategoryID(pID, form);
                prodCategoryDO = getSolutionCategoryDetails(solutionCategoryID);
		if (!prodCategoryDO.isEmpty())
		{
		if(prodCategoryDO.containsTable("KB_Topics"))
		{
                        // Marks the checkbox as ticked for the page, through both the request and
                        // the form.
                        request.setAttribute("EnableSolutionCategory","true");
                        f.setEnableSolutionCategory("on");
		}
                }
		
		logger.exiting("ProductCategoryAction", "setProductCategoryInfoInForm");
	}	
	
	
	/**
	 * Read-modify-update. It loads the current row, which throws ServiceDeskException with
	 * ER_NO_DATA_EXISTS if the row is gone, sets CATEGORY to the form name, and writes the row
	 * back with update. RESOURCECATEGORYID is set to the same id it already holds.
	 */
	private DataObject saveProductCategoryInfo(Long productCategoryID, ActionForm form, Long userId)throws Exception
	{
		logger.entering("ProductCategoryAction", "saveProductCategoryInfo", new Object[] {productCategoryID, form });
		
		FDProductCategoryForm f = (FDProductCategoryForm)form;
		
		// construct dataobject for update call.
		
		// name
		String name = f.getName();
		logger.log(Level.FINEST,"name : {0}", name);
		
		Long categoryId=new Long(productCategoryID.longValue());
		
		
		// get the product category information before update.
		DataObject prodCategoryDO_before = getProductCategoryDetails(productCategoryID);
		Long beforeResourceCategoryId=   (Long) prodCategoryDO_before.getFirstValue("ResourceCategory","RESOURCECATEGORYID");

		logger.log(Level.FINEST,"The product category details before updation is {0}", prodCategoryDO_before);
		
		if(prodCategoryDO_before.containsTable("ResourceCategory"))
		{
			// category name
			prodCategoryDO_before.set("ResourceCategory", "CATEGORY", name);	
			// prodcategory id
                        prodCategoryDO_before.set("ResourceCategory", "RESOURCECATEGORYID", categoryId);
                        
		}
		
		// update call
		DataObject prodCategoryDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(prodCategoryDO_before);
		
		logger.exiting("ProductCategoryAction", "saveProductCategoryInfo", prodCategoryDO_after);
		return prodCategoryDO_after;

	}
        /**
         * Same read-modify-update pattern on KB_Topics: the row whose TOPICID equals the argument
         * gets TOPICNAME from the form. execute only calls this with an id it has just found,
         * since the details query does not throw on no rows.
         */
        private void saveSolutionCategoryInfo(Long productCategoryID, ActionForm form)throws Exception
	{
            logger.entering("ProductCategoryAction", "saveProductCategoryInfo", new Object[] {productCategoryID, form });

            FDProductCategoryForm f = (FDProductCategoryForm)form;

            // construct dataobject for update call.

            // name
            String name = f.getName();
            logger.log(Level.FINEST,"name : {0}", name);


            Long categoryId=new Long(productCategoryID.longValue());


            // get the solution category information before update.
            DataObject prodCategoryDO_before = getSolutionCategoryDetails(productCategoryID);
            Long beforeResourceCategoryId=   (Long) prodCategoryDO_before.getFirstValue("KB_Topics","TOPICID");

            logger.log(Level.FINEST,"The product category details before updation is {0}", prodCategoryDO_before);

            if(prodCategoryDO_before.containsTable("KB_Topics"))
            {
                    // topic name
                    prodCategoryDO_before.set("KB_Topics", "TOPICNAME", name);	
                    
                    prodCategoryDO_before.set("KB_Topics", "TOPICID", new Long(categoryId.longValue()));
                      
                
            }

            // update call
            DataObject prodCategoryDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(prodCategoryDO_before);

            logger.exiting("ProductCategoryAction", "saveProductCategoryInfo", prodCategoryDO_after);
        }
/**
 * Finds the KB_Topics row paired with a product category in two queries: first the stored CATEGORY
 * by id, then the topics whose TOPICNAME equals it. Returns null when no topic matches.
 */
private Long getSolutionCategoryID(Long productCategoryID, ActionForm form)throws Exception
	{
            logger.log(Level.INFO, "inside getSolutionCategoryID():::::::::::::::");

            FDProductCategoryForm f = (FDProductCategoryForm)form;
            // name
            String name = f.getName();
            Long categoryId= new Long(productCategoryID.longValue());


            SelectQuery sq = new SelectQueryImpl(new Table("ResourceCategory"));
            sq.addSelectColumn(new Column("ResourceCategory", "RESOURCECATEGORYID"));
            sq.addSelectColumn(new Column("ResourceCategory", "CATEGORY"));

            Criteria c = new Criteria(new Column("ResourceCategory", "RESOURCECATEGORYID"), categoryId, QueryConstants.EQUAL);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            String category = null;

            // An id matches at most one row through this criterion; if none matches, category
            // stays null and that null becomes the name criterion below.
            Iterator domains = dObject.getRows("ResourceCategory");
            while(domains.hasNext()) {
                    Row row = (Row) domains.next();
                    category = (String) row.get("CATEGORY");

            }
           

            // the solution topic is matched by the category name
            SelectQuery sq1 = new SelectQueryImpl(new Table("KB_Topics"));
            sq1.addSelectColumn(new Column("KB_Topics", "TOPICID"));
            sq1.addSelectColumn(new Column("KB_Topics", "TOPICNAME"));
            Criteria c1 = new Criteria(new Column("KB_Topics", "TOPICNAME"), category, QueryConstants.EQUAL);
            sq1.setCriteria(c1);

            DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
            Long topicId = null;
            Long solutionId =null;

            // With several matches the last row read wins. Example: two topics both named Printers
            // yield whichever one the result lists last.
            Iterator domains1 = dObject1.getRows("KB_Topics");
            while(domains1.hasNext()) {
                    Row row1 = (Row) domains1.next();
                    topicId = (Long) row1.get("TOPICID");
                    solutionId = topicId.longValue();
            }
            logger.log(Level.FINE, "solutionId:::::::::::::::{0}",solutionId);

		return solutionId;

	}
	
	
	/**
	 * Selects all ResourceCategory columns for one id. It throws ServiceDeskException with the
	 * ER_NO_DATA_EXISTS code when no row matches, and the catches in execute turn that into the
	 * nodata message.
	 */
	private DataObject getProductCategoryDetails(Long productCategoryID)throws Exception
	{
		logger.entering("ProductCategoryAction", "getProductCategoryDetails", productCategoryID);

		String [] columns = {"RESOURCECATEGORYID"};
		SelectQueryImpl sq = new SelectQueryImpl(new Table("ResourceCategory"));
		sq.addSelectColumn(new Column("ResourceCategory", "*"));
		Criteria criteria = new Criteria(new Column("ResourceCategory", "RESOURCECATEGORYID"), productCategoryID, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		DataObject prodCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				
		if(prodCategoryDO.isEmpty())
		{
			ServiceDeskException sde = new ServiceDeskException("ProductCategory does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("ProductCategoryAction", "getProductCategoryDetails", prodCategoryDO);		
		return prodCategoryDO;

	}
        
        /**
         * Selects all KB_Topics columns for the given TOPICID. Unlike getProductCategoryDetails,
         * an empty result is returned as is, so callers check isEmpty or containsTable themselves.
         */
        private DataObject getSolutionCategoryDetails(Long productCategoryID)throws Exception
	{

		String [] columns = {"TOPICID"};
		SelectQueryImpl sq = new SelectQueryImpl(new Table("KB_Topics"));
		sq.addSelectColumn(new Column("KB_Topics", "*"));
		Criteria criteria = new Criteria(new Column("KB_Topics", "TOPICID"), productCategoryID, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		DataObject prodCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				
		if(prodCategoryDO.isEmpty())
		{
			
                    
                        
		}
		logger.exiting("ProductCategoryAction", "getProductCategoryDetails", prodCategoryDO);		
		return prodCategoryDO;

	}
	
	/**
	 * Clears name, itemID, category, resourceType and description after a successful save or on
	 * cancel. enableSolutionCategory and divToShow keep their values.
	 */
	private void setFormValuesNull(FDProductCategoryForm f)
	{
		f.setName(null);
		
		f.setItemID(null);
			f.setCategory(null);
			f.setResourceType(null);
			f.setDescription(null);
	}		
	
	
}
