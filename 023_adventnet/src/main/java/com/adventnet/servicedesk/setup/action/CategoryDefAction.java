package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.setup.form.CategoryDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CategoryDefAction extends Action
{
	private static Logger logger = Logger.getLogger(CategoryDefAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception
    {
        logger.log(Level.INFO,"Inside CategoryDefAction ......... ");
                
        request.setAttribute("tabName","Admin");
        
        CategoryDefForm f = (CategoryDefForm)form;
        
        String categoryID = f.getItemID();
        logger.log(Level.FINEST,"categoryID : {0}" , categoryID);
        
        String updateButton = f.getUpdateButton();
        logger.log(Level.FINEST,"updateButton : {0}" , updateButton);
        
        String updateAndAddNew = f.getUpdateAndAddNew();
        logger.log(Level.FINEST,"updateAndAddNew : {0}" , updateAndAddNew);
        
        String cancel = f.getCancel();
        logger.log(Level.FINEST,"cancel : {0}" , cancel);
        
        String addButton = f.getAddButton();
        logger.log(Level.FINEST,"addButton : {0}" , addButton);
        
        String addAndAddNew = f.getAddAndAddNew();
        logger.log(Level.FINEST,"addAndAddNew : {0}" , addAndAddNew);
        
        
        String divToShow = "listView"; //NO I18N
        /*
         * Get the List of technicians available in the system and set it in the request
         */
        try
        {
        	ServiceDeskUtil.getInstance().getAsArrayList(ServiceDeskUtil.getInstance().getAllTechnician(),request,"techArrayList"); //No I18N
        }
        catch(Exception dae)
        {
        	ServiceDeskUtil.addFailureMessage(request, "Error while listing Technicians.", true);
        	logger.log(Level.SEVERE," Exception while trying to get the Technicians List.",dae);
        }
        /*
         * The sub-categories of a category and the items of a sub-category
         */
        if ("subcategory".equals(f.getCategoryLevel()) || "subcategoryitem".equals(f.getCategoryLevel())) //No I18N
        {
        	setSubCategoryInfo(f, request);
        	return mapping.findForward("categoryPage");
        }
        /*
         * Checking which action has to be done for this page
         */
        String catgID = request.getParameter("id");
        String mode = request.getParameter("mode");
        if(catgID != null && mode != null)
        {
        	/*
        	 * It will be either edit/delete a category
        	 */
        	if(mode.equals("edit"))
        	{
        		/*
        		 * Fetch the Category details for the specified categoryid and display it
        		 */
        		try
        		{
        			setCategoryInfoInForm(new Integer(catgID),form,request);
        			request.setAttribute("categoryID",catgID); //No I18N
        			divToShow="detView"; //No I18N
        		}
        		catch(ServiceDeskException sde)
        		{
        			Hashtable ht=new Hashtable();
               		ht.put("ER_NO_DATA_EXISTS","The Category does not exists in the system.  Probably it could have been deleted."); // No I18N
                	ht.put("Default_Message","Error while fetching the Category Details."); // No I18N
                	AdminUtil.handleException(sde.getErrorCode(),request,ht);
                	logger.log(Level.SEVERE,"Exception while fetching the category details ",sde);
        		}
        		catch (DataAccessException dae)
        		{
        			Hashtable ht=new Hashtable();
                	ht.put("Default_Message","Error while fetching the Category Details"); // No I18N
                	AdminUtil.handleException(dae.getErrorCode(),request,ht);
                	logger.log(Level.SEVERE,"Exception while fetching the category details ",dae);
                }
        		catch (Exception e)
        		{
        			ServiceDeskUtil.addFailureMessage(request, "Error while fetching the category details.", true);
                	logger.log(Level.SEVERE," Exception while trying to get the category details : ",e);
        		}
        	}
        	else if(mode.equals("delete")) //NO I18N
        	{
        		try
        		{
        			// 0 : equal comparison
        			ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("CategoryDefinition","CATEGORYID"),new Integer(catgID),QueryConstants.EQUAL)); //NO I18N
        			ServiceDeskUtil.addSuccessMessage(request, "Category deleted successfully."); //NO I18N
        		}
        		catch(DataAccessException dae)
        		{
        			logger.log(Level.SEVERE,"Exception occurred while deleting category.",dae); //NO I18N
        			Hashtable ht=new Hashtable();
                	ht.put("ER_NO_DATA_EXISTS","Category does not exist. Probably it could have been deleted.");  //NO I18N
                	ht.put("ER_ROW_IS_REFERENCED","Category is being used by a module. Hence cannot delete it."); //NO I18N
                	ht.put("Default_Message","Error occurred while deleting category."); //NO I18N
                	AdminUtil.handleException(dae.getErrorCode(),request,ht);
        		}
        		catch(Exception e)
        		{
        			logger.log(Level.SEVERE,"Exception occurred while deleting category.",e); //NO I18N
        			ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting category ", true); //NO I18N
        		}
        	}
        }
        else if(updateButton != null || updateAndAddNew != null)  //Category details updation
        {
        	/*
        	 * Actually after modifying we are supposed to display the list view.
        	 * Hence by default divToShow will be listView.
        	 */
        	if(updateAndAddNew != null)
        		divToShow = "detView"; //No I18N
        	String catName = null;
        	try
			{
    			ResourcesUtil.getInstance().getUserTransaction().begin();
    			DataObject catgDO = getCategoryDetails(new Integer(categoryID)); 
    			if(catgDO.containsTable("CategoryDefinition")) //No I18N
    				request.setAttribute("categoryName",(String)catgDO.getFirstValue("CategoryDefinition","CATEGORYNAME")); //No I18N
    			saveCategoryInfo(new Integer(categoryID),form);
    			ResourcesUtil.getInstance().getUserTransaction().commit();
    			ServiceDeskUtil.addSuccessMessage(request, "Category details successfully updated."); //NO I18N
    			setFormValuesNull(f);
			}
    		catch(ServiceDeskException sde)
			{
    			ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Category : "+categoryID); //No I18N
    			Hashtable ht=new Hashtable();
               	ht.put("ER_NO_DATA_EXISTS","The Category does not exists in the system.  Probably it could have been deleted. Click on Save, if you wish to add the category again."); // No I18N
                ht.put("Default_Message","Error while saving the Category Details."); // No I18N
                AdminUtil.handleException(sde.getErrorCode(),request,ht);
                logger.log(Level.SEVERE,"Exception while saving the category.",sde);
                divToShow = "detView"; //No I18N
			}
    		catch (DataAccessException dae)
			{
    			ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Category : "+categoryID); //No I18N
    			Hashtable ht=new Hashtable();
    			ht.put("ER_DUP_ENTRY","Category with same name already exists. Please provide different value for Category Name."); // No I18N
               	ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Category is modified depends on another Object which does not exist. Hence cannot modify this Category."); // No I18N
               	ht.put("ER_BAD_NULL_ERROR","One of the value for the Category which is mandatory is set as NULL.  Hence cannot update this Category."); // No I18N
            	ht.put("Default_Message","Error while saving the Category Details"); // No I18N
            	AdminUtil.handleException(dae.getErrorCode(),request,ht);
            	logger.log(Level.SEVERE,"Exception while saving the category details ",dae);
            	request.setAttribute("categoryID",categoryID); //No I18N
            	divToShow = "detView"; //No I18N
            }
            catch (Exception e)
			{
            	ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Category : "+categoryID); //No I18N
            	ServiceDeskUtil.addFailureMessage(request, "Error while saving the category details.", true);
            	logger.log(Level.SEVERE," Exception while saving the category details : ",e);
            	request.setAttribute("categoryID",categoryID); //No I18N
            	divToShow = "detView"; //No I18N
			}
            f.setUpdateButton(null);
            f.setUpdateAndAddNew(null);
        } // end of update button
        else if(addButton != null || addAndAddNew != null) //Adding new category details
        {
        	/*
        	 * Actually after adding we are supposed to display the list view.
        	 * Hence by default divToShow will be listView.
        	 */
        	if (addAndAddNew != null)
        		divToShow = "detView"; //No I18N
			Long addedCatg=null;
			try
			{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				Long added = addRootCategory(f);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				addedCatg = added;
			}
			catch (DataAccessException dae)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Category."); //No I18N
				Hashtable ht=new Hashtable();
				ht.put("ER_DUP_ENTRY","Category with same name already exists. Please provide different value for Category Name."); // No I18N
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Category is added depends on another Object which does not exist. Hence cannot add this Category."); // No I18N
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Category which is mandatory is set as NULL.  Hence cannot add this Category."); // No I18N
				ht.put("Default_Message","Error while adding the Category Details"); // No I18N
				AdminUtil.handleException(dae.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the category details ",dae);
				divToShow = "detView"; //No I18N
			}
			catch (Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Category."); //No I18N
				ServiceDeskUtil.addFailureMessage(request, "Error while adding the category details.", true);
				logger.log(Level.SEVERE," Exception while adding the category details : ",e);
				divToShow = "detView"; //No I18N
			}
			if(addedCatg != null)
			{
				ServiceDeskUtil.addSuccessMessage(request, "Category details successfully added."); //NO I18N
				setFormValuesNull(f);
			}
        	f.setAddButton(null);
        	f.setAddAndAddNew(null);    	
    	} // end of add button
        else if(cancel != null)
        {
        	f.setCancel(null);
        	// setting the values to null
    		setFormValuesNull(f);
        }
        
        // Setting this formbean property so that proper JSP page can be chosen
        f.setDivToShow(divToShow);
    	/*
		 *Setting the categories in the request so that can be displayed in listview
		 */
		try
		{
			AdminUtil.getInstance().setCVToRequest("category", request); //No I18N
		}
		catch (Exception dae)
		{
			ServiceDeskUtil.addFailureMessage(request, "Error while list the available categories.", true);
			logger.log(Level.SEVERE," Exception while trying to get the categories List.",dae);
		}
		return mapping.findForward("categoryPage");
     }
    
    /**
     * This method will take in the formbean and add a new category with the details provided.
     * @param form - the formbean containing the details of the category
     * @return the added DataOject containing the values added to the DB
     * @throws Exception
     */
    private DataObject addCategoryInfo(ActionForm form) throws Exception
    {
    	logger.entering("CategoryDefAction","addCategoryInfo",new Object[]{form}); //No I18N
    	CategoryDefForm f = (CategoryDefForm)form;
    	
    	String name = f.getName();
    	logger.log(Level.FINEST,"name : {0}" , name);
    	
    	String description = f.getDescription();
    	logger.log(Level.FINEST,"description : {0}" , description);
    	
    	String defaultTech = f.getDefaultTech();
    	logger.log(Level.FINEST,"defaultTech : {0}" , defaultTech);
    	
    	// creating and adding CategoryDefinition details
    	DataObject addCatgDO = null;
    	DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	Row r_cat=new Row("CategoryDefinition"); //No I18N
    	r_cat.set("CATEGORYNAME",name); //No I18N
    	r_cat.set("CATEGORYDESCRIPTION",description); //No I18N
    	dobj1.addRow(r_cat);
    	if(!defaultTech.equals("None")) //No I18N
    	{
    		Row techRow = new Row("Category_Technician"); //No I18N
    		techRow.set("CATEGORYID",r_cat.get("CATEGORYID")); //No I18N
    		techRow.set("TECHNICIANID",new Long(defaultTech)); //No I18N
    		dobj1.addRow(techRow);
    		
    	}
    	addCatgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    	logger.exiting("CategoryDefAction","addCategoryInfo",addCatgDO); //No I18N
    	return addCatgDO;
    }
    
    /**
     * Adds the category the formbean holds (a category at the root of the tree).
     * @return the id of the added category
     */
    protected Long addRootCategory(CategoryDefForm form) throws Exception
    {
    	return (Long)addCategoryInfo(form).getFirstValue("CategoryDefinition","CATEGORYID"); //No I18N
    }

    /**
     * The rows of the entry the formbean names (itemID) at its level of the tree: a category with its
     * default technician, a sub-category or an item.
     */
    protected DataObject getDO(CategoryDefForm form) throws Exception
    {
    	if ("subcategory".equals(form.getCategoryLevel()) || "subcategoryitem".equals(form.getCategoryLevel())) //No I18N
    	{
    		String table = getLevelTable(form);
    		DataObject entryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(table, new Criteria(new Column(table, getLevelColumns(form)[0]), new Long(form.getItemID()), QueryConstants.EQUAL));
    		if (entryDO.isEmpty())
    		{
    			ServiceDeskException sde = new ServiceDeskException("Category does not exist."); //No I18N
    			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS")); //No I18N
    			throw sde;
    		}
    		return entryDO;
    	}
    	return getCategoryDetails(new Integer(form.getItemID()));
    }

    private static String getLevelTable(CategoryDefForm form)
    {
    	return "subcategory".equals(form.getCategoryLevel()) ? "SubCategoryDefinition" : "ItemDefinition"; //No I18N
    }

    /**
     * The id column of the level's table and that of the parent it is under.
     */
    private static String[] getLevelColumns(CategoryDefForm form)
    {
    	return "subcategory".equals(form.getCategoryLevel()) ? new String[]{"SUBCATEGORYID","CATEGORYID"} : new String[]{"ITEMID","SUBCATEGORYID"}; //No I18N
    }

    /**
     * The sub-categories of a category (categoryLevel subcategory) or the items of a sub-category
     * (subcategoryitem), under the parent catId: the mode adds (save_add_category), shows one to edit
     * (edit_category, its parent in parentCategory), updates (update_category) or deletes the checked
     * ones (delete_all_category, itemID); the parent's name and its entries are set in the request.
     */
    private void setSubCategoryInfo(CategoryDefForm form, HttpServletRequest request)
    {
    	String table = getLevelTable(form);
    	String[] columns = getLevelColumns(form);
    	String mode = form.getMode();
    	try
    	{
    		if ("edit_category".equals(mode)) //No I18N
    		{
    			DataObject entryDO = getDO(form);
    			form.setCategoryName((String)entryDO.getFirstValue(table,"NAME")); //No I18N
    			form.setDescription((String)entryDO.getFirstValue(table,"DESCRIPTION")); //No I18N
    			form.setCatId(form.getParentCategory());
    		}
    		else if ("save_add_category".equals(mode)) //No I18N
    		{
    			DataObject entryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    			Row row = new Row(table);
    			row.set("NAME",form.getCategoryName()); //No I18N
    			row.set("DESCRIPTION",form.getDescription()); //No I18N
    			row.set(columns[1],new Long(form.getCatId()));
    			entryDO.addRow(row);
    			ResourcesUtil.getInstance().getPersistenceRemote().add(entryDO);
    			ServiceDeskUtil.addSuccessMessage(request, "Category details successfully added."); //NO I18N
    		}
    		else if ("update_category".equals(mode)) //No I18N
    		{
    			DataObject entryDO = getDO(form);
    			entryDO.set(table,"NAME",form.getCategoryName()); //No I18N
    			entryDO.set(table,"DESCRIPTION",form.getDescription()); //No I18N
    			ResourcesUtil.getInstance().getPersistenceRemote().update(entryDO);
    			ServiceDeskUtil.addSuccessMessage(request, "Category details successfully updated."); //NO I18N
    		}
    		else if ("delete_all_category".equals(mode)) //No I18N
    		{
    			String[] ids = request.getParameterValues("itemID"); //No I18N
    			Long[] entryIDs = new Long[ids.length];
    			for (int i = 0; i < ids.length; i++)
    			{
    				entryIDs[i] = new Long(ids[i]);
    			}
    			ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column(table,columns[0]),entryIDs,QueryConstants.IN));
    			ServiceDeskUtil.addSuccessMessage(request, "Category deleted successfully."); //NO I18N
    		}
    		if (!"edit_category".equals(mode)) //No I18N
    		{
    			form.setItemID(null);
    			form.setCategoryName(null);
    			form.setDescription(null);
    		}
    	}
    	catch(DataAccessException dae)
    	{
    		logger.log(Level.SEVERE,"Exception while saving the category details ",dae); //No I18N
    		Hashtable ht=new Hashtable();
    		ht.put("ER_NO_DATA_EXISTS","Category does not exist. Probably it could have been deleted."); //NO I18N
    		ht.put("ER_ROW_IS_REFERENCED","Category is being used by a module. Hence cannot delete it."); //NO I18N
    		ht.put("ER_DUP_ENTRY","Category with same name already exists. Please provide different value for Category Name."); // No I18N
    		ht.put("Default_Message","Error while saving the Category Details"); // No I18N
    		AdminUtil.handleException(dae.getErrorCode(),request,ht);
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,"Exception while saving the category details ",e); //No I18N
    		ServiceDeskUtil.addFailureMessage(request, "Error while saving the category details.", true);
    	}
    	try
    	{
    		// the parent's name, and the parent of a sub-category's items
    		String parentTable = "subcategory".equals(form.getCategoryLevel()) ? "CategoryDefinition" : "SubCategoryDefinition"; //No I18N
    		DataObject parentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(parentTable, new Criteria(new Column(parentTable,columns[1]),new Long(form.getCatId()),QueryConstants.EQUAL));
    		request.setAttribute("categoryName",parentDO.getFirstValue(parentTable,"subcategory".equals(form.getCategoryLevel()) ? "CATEGORYNAME" : "NAME")); //No I18N
    		if (!"subcategory".equals(form.getCategoryLevel())) //No I18N
    		{
    			request.setAttribute("parentCategory",parentDO.getFirstValue(parentTable,"CATEGORYID")); //No I18N
    		}
    		request.setAttribute("listCriteria",new Criteria(new Column(table,columns[1]),new Long(form.getCatId()),QueryConstants.EQUAL)); //No I18N
    	}
    	catch(Exception e)
    	{
    		ServiceDeskUtil.addFailureMessage(request, "Error while list the available categories.", true);
    		logger.log(Level.SEVERE," Exception while trying to get the categories List.",e);
    	}
    }

    /**
     * This method will set the details in the formbean corresponding to the specified
     * categoryID.
     * @param categoryID - the id of the Category to which details has to be set in the formbean
     * @param form - the formbean to which the details has to be set
     * @param request
     * @throws Exception
     */
    private void setCategoryInfoInForm(Integer categoryID,ActionForm form,HttpServletRequest request) throws Exception
    {
    	logger.entering("CategoryDefAction","setCategoryInfoInForm",new Object[]{categoryID,form,request}); //No I18N
    	CategoryDefForm f = (CategoryDefForm)form;
    	DataObject catgDO = getCategoryDetails(categoryID);
    	logger.log(Level.FINEST,"The category details : {0}",catgDO); //No I18N
    	if (catgDO.containsTable("CategoryDefinition")) //No I18N
    	{
    		f.setItemID(categoryID.toString());
    		f.setName((String)catgDO.getFirstValue("CategoryDefinition","CATEGORYNAME")); //No I18N
    		f.setDescription((String)catgDO.getFirstValue("CategoryDefinition","CATEGORYDESCRIPTION")); //No I18N
    		request.setAttribute("categoryName",(String)catgDO.getFirstValue("CategoryDefinition","CATEGORYNAME")); //No I18N
    	}
    	if (catgDO.containsTable("Category_Technician"))
    	{
    		f.setDefaultTech(((Long)catgDO.getFirstValue("Category_Technician","TECHNICIANID")).toString()); //NO I18N
    	}
    	logger.exiting("CategoryDefAction","setCategoryInfoInForm"); //No I18N
    }
    
    /**
     * This method will take in the formbean corresponding to the category which has to be
     * updated and it will save the details.
     * @param categoryID - the name of the Category id whose details has to be updated
     * @param form - the formbean containing the updated details of the category
     * @return the updated DataOject containing the values present in the DB
     * @throws Exception
     */
    private DataObject saveCategoryInfo(Integer categoryID,ActionForm form) throws Exception
    {
    	logger.entering("CategoryDefAction","saveCategoryInfo",new Object[]{categoryID,form});
    	CategoryDefForm f = (CategoryDefForm)form;
    	
    	String name = f.getName();
    	logger.log(Level.FINEST,"name : {0}" , name);
    	
    	String description = f.getDescription();
    	logger.log(Level.FINEST,"description : {0}" , description);
    	
    	String defaultTech = f.getDefaultTech();
    	logger.log(Level.FINEST,"defaultTech : {0}" , defaultTech);        	
    	
    	DataObject catgDO_before = getDO(f);
    	logger.log(Level.FINEST,"The category details before updation is {0}",catgDO_before); //No I18N
    	
    	// updating the category name and description
    	if(catgDO_before.containsTable("CategoryDefinition")) //No I18N
    	{
    		catgDO_before.set("CategoryDefinition","CATEGORYNAME",name); //No I18N
    		catgDO_before.set("CategoryDefinition","CATEGORYDESCRIPTION",description); //No I18N
    	}
    	
    	if(!defaultTech.equals("None")) //No I18N
    	{
    		if(catgDO_before.containsTable("Category_Technician")) // Updating the technician //No I18N
    		{
    			catgDO_before.set("Category_Technician","TECHNICIANID",new Long(defaultTech)); //No I18N
    		}
    		else // Adding a new technician row
    		{
    			Row techRow = new Row("Category_Technician"); //No I18N
    			techRow.set("CATEGORYID",categoryID); //No I18N
    			techRow.set("TECHNICIANID",new Long(defaultTech)); //No I18N
    			catgDO_before.addRow(techRow);
    		}
    	}
    	else // set to none
    	{
    		// deleting the row in categorytechnician if its there
    		if(catgDO_before.containsTable("Category_Technician")) // Deleting the Category_Technician //No I18N
    		{
    			Row delTechRow = catgDO_before.getFirstRow("Category_Technician");
    			logger.log(Level.FINEST,"Going to delete the default techician for the category id {0} using the row {1}",new Object[]{categoryID,delTechRow});
    			catgDO_before.deleteRow(delTechRow);
    			
    		}
    	}
    	DataObject catgDO_after = ResourcesUtil.getInstance().getPersistenceRemote().update(catgDO_before);
    	logger.exiting("CategoryDefAction","saveCategoryInfo",catgDO_after); //NO I18N
    	return catgDO_after;
    }
    
    private DataObject getCategoryDetails(Integer categoryID) throws Exception
    {
    	logger.entering("CategoryDefAction","getCategoryDetails",categoryID); //No I18N
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("CategoryDefinition")); //No I18N
    	// 1 : left join, so that categories without a default technician are fetched too
    	Join join = new Join("CategoryDefinition","Category_Technician",new String[]{"CATEGORYID"},new String[]{"CATEGORYID"},Join.LEFT_JOIN); //No I18N
    	// 0 : equal comparison
    	Criteria criteria = new Criteria(new Column("CategoryDefinition","CATEGORYID"),categoryID,QueryConstants.EQUAL); //No I18N 
    	sqImpl.addJoin(join);
    	sqImpl.setCriteria(criteria);
    	sqImpl.addSelectColumn(new Column(null,"*")); //No I18N
    	DataObject catgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	if (catgDO.isEmpty())
    	{
    		ServiceDeskException sde = new ServiceDeskException("Category does not exist."); //No I18N
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS")); //No I18N
            throw sde;
    	}
    	logger.exiting("CategoryDefAction","getCategoryDetails",catgDO); //No I18N
    	return catgDO;
    }
    
    /**
     * This method will set all the values of the formbean to null
     * @param f the Formbean whose values has to be set to null.
     */
    private void setFormValuesNull(CategoryDefForm f)
    {
    	f.setName(null);
    	f.setItemID(null);
    	f.setDefaultTech(null);
    	f.setDescription(null);
    }
    
}
