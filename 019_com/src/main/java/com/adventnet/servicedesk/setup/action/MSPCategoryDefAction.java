/*
 * Extends the category definition action. Before the parent runs, it records this class name in
 * the thread-local map and keeps the request in a field. After the parent runs, it loads
 * subcategory id-to-name lists into the "subcategory_details" request attribute, chosen by the
 * form's mode and category level. The addRootCategory override puts the new root category's
 * details into the session and request. The getDO override blanks the category name on the first
 * CategoryDefinition row. Helper queries join SubCategoryDefinition with CategoryDefinition and
 * collect the results into id-to-name tables.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.CategoryDefForm;
import com.adventnet.servicedesk.setup.form.MSPCategoryDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPCategoryDefAction extends CategoryDefAction {

    public ActionForward execute
    (
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response
    )   throws Exception
    {
		// req must be set before super.execute, because addRootCategory reads it during the
		// parent's processing.
		req = request;
		HashMap map = MSPThreadLocal.get();
		// Record the action type for this thread
		map.put("10",this.getClass().getName());
		MSPThreadLocal.set(map);
		// The cast runs before the parent action, so a form of any other type throws
		// ClassCastException before any work is done.
		MSPCategoryDefForm f=(MSPCategoryDefForm)form;
		ActionForward returnValue = super.execute(mapping,form,request,response);
		// Subcategory lists are loaded after the parent action so they reflect any add, update or
		// delete it performed.
		setSubCategoryDetailsInRequest(request,f);
	        return returnValue;
    }

	protected Long addRootCategory(CategoryDefForm f) throws Exception {

        Long catID = super.addRootCategory(f);
        //Adding SubCategory when a new Category is created
        if("save_add_category".equals(f.getMode()) && "root".equals(f.getCategoryLevel())){
            // This applies only when saving a new root category. Its trimmed name and description
            // go into the session, and a one-element category_details list with the new id goes
            // into the request. A null description makes trim throw.
            HttpSession session = req.getSession();
            session.setAttribute("subcategoryname",f.getCategoryName().trim());
            session.setAttribute("subcategorydesc",f.getDescription().trim());
            CommonListForm frm = new CommonListForm();
            frm.setId(catID+"");
            frm.setName(f.getCategoryName().trim());
            ArrayList catDetails = new ArrayList();
            catDetails.add(frm);
            req.setAttribute("category_details",catDetails);
        }
        return catID;
	    
	}
    /**
     * Holds the request of the most recent execute call, for use by overridden hooks that receive
     * only the form.
     */
    HttpServletRequest req =null;
	   /**
	    * Used only in update_add_category mode. It filters on CategoryDefinition.ISDELETED, not on
	    * the subcategory's own flag, and reads through ResourcesUtil rather than DataAccessUtil.
	    */
	   private void setSubcategories(javax.servlet.http.HttpServletRequest request) throws Exception {
        Hashtable hash = new Hashtable();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
        sql.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));
        sql.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
        sql.addJoin(new Join("SubCategoryDefinition","CategoryDefinition",new String[] {"CATEGORYID"},new String[]{"CATEGORYID"},Join.INNER_JOIN));
        sql.setCriteria(new Criteria(Column.getColumn("CategoryDefinition","ISDELETED"),false,QueryConstants.EQUAL));
        DataObject dataObject=ResourcesUtil.getInstance().get(sql);
        Iterator iter = dataObject.getRows("SubCategoryDefinition");
        while(iter.hasNext()){
        Row row = (Row) iter.next();
            hash.put(row.get("SUBCATEGORYID"),row.get("NAME"));
        }
        HdServiceDeskUtil.getInstance().getAsArrayList(hash,request,"subcategory_details");
    }
	//Forming criteria to get category for a specified sub category.
	public Long getCategoryId(Long subCategId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
        sql.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
        sql.addSelectColumn(Column.getColumn("SubCategoryDefinition","CATEGORYID"));
        sql.setCriteria(new Criteria(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"),subCategId,QueryConstants.EQUAL));
        DataObject dataObject=DataAccessUtil.getInstance().get(sql);
        Iterator iter = dataObject.getRows("SubCategoryDefinition");
        Row row = null;
        // If no row matches, null is returned. If several rows match, the last one read wins.
        Long catId = null; 
        while(iter.hasNext()){
             row = (Row) iter.next();
             catId = (Long) row.get("CATEGORYID");
        }
        return catId;
    }
	    public Hashtable getSubCategoryDefinition() throws Exception
    {
		// Passing null selects every non-deleted subcategory, with no category filter.
		return getSubCategoryDefinition(null);
    }
    //If categId is null, gets entire subcategories in the database else the specified subcategories for a specified category
    public Hashtable getSubCategoryDefinition(Long categId) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
        sql.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));
        sql.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
        sql.addJoin(new Join("SubCategoryDefinition","CategoryDefinition",new String[] {"CATEGORYID"},new String[]{"CATEGORYID"},Join.INNER_JOIN));
	// Deleted subcategories are always excluded. A category id adds an AND filter on CATEGORYID.
	Criteria c1 = new Criteria(Column.getColumn("SubCategoryDefinition","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL);
        if(categId == null ){
            sql.setCriteria(c1);
        }else{
            sql.setCriteria(c1.and(new Criteria(Column.getColumn("SubCategoryDefinition","CATEGORYID"),categId,QueryConstants.EQUAL)));
	}
        DataObject dataObject=DataAccessUtil.getInstance().get(sql);
        Iterator iter = dataObject.getRows("SubCategoryDefinition");
        // Keys are SUBCATEGORYID and values are NAME. Hashtable.put throws NullPointerException if
        // a name is null.
        Hashtable hash = new Hashtable();
        while(iter.hasNext()){
        Row row = (Row) iter.next();
            hash.put(row.get("SUBCATEGORYID"),row.get("NAME"));
        }
        return hash;
    }
    	/**
    	 * For the root level, the full list is reloaded in the listed modes, including a null
    	 * mode. For the subcategoryitem level, the list is limited to the category that owns a
    	 * given subcategory. That subcategory is taken from parentCategory in add and edit modes
    	 * and from catId in the other listed modes. Any other level or mode leaves
    	 * "subcategory_details" unset.
    	 */
    	private void setSubCategoryDetailsInRequest(HttpServletRequest request,MSPCategoryDefForm f) throws Exception
	{
		String mode = f.getMode();
		String categoryLevel = f.getCategoryLevel();
		if ("root".equals(categoryLevel)) {
		  //Should refresh from the data base for these modes
		  if(mode == null || "add_category".equals(mode) || "edit_category".equals(mode) || "update_category".equals(mode)||"delete_all_category".equals(mode)){  
		        //Gets it from database
		        HdServiceDeskUtil.getInstance().getAsArrayList(getSubCategoryDefinition(),request,"subcategory_details");
		  }
        }else if ("subcategoryitem".equals(categoryLevel) )
		{
			//Need to populate the subcategory for adding or editing.
			if("edit_category".equals(mode)||"add_category".equals(mode)){
				  // A non-numeric parentCategory throws NumberFormatException here.
				  Long subCategId = new Long(f.getParentCategory());
				  // If the subcategory is not found, categId is null, and the call below falls
				  // back to every non-deleted subcategory.
				  Long categId = getCategoryId(subCategId);
				  HdServiceDeskUtil.getInstance().getAsArrayList(getSubCategoryDefinition(categId),request,"subcategory_details");
			 }
			else if("update_category".equals(mode)||"show_sub_category".equals(mode)||"save_add_category".equals(mode)||"show_sub_category_andnew".equals(mode)||"save_root_category_item".equals(mode)||"delete_all_category".equals(mode)){
				  // The same lookup as above, but the subcategory id comes from catId.
				  Long subCategId = new Long(f.getCatId());
				  Long categId = getCategoryId(subCategId);
				  HdServiceDeskUtil.getInstance().getAsArrayList(getSubCategoryDefinition(categId),request,"subcategory_details");
			}
			else if("update_add_category".equals(mode)){
				  // This path skips the category filter and lists subcategories from every
				  // category that is not deleted.
				  setSubcategories(request);
			}

		}
	}
	/**
	 * Only the first CategoryDefinition row, if any, has CATEGORYNAME set to null and marked
	 * updated. Any other rows are left as the parent built them.
	 */
	protected DataObject getDO(CategoryDefForm f) throws Exception{
		DataObject dObject = super.getDO(f);

		if(dObject.containsTable("CategoryDefinition")){

			Iterator it=dObject.getRows("CategoryDefinition");

			Row userRow=null;

				if(it.hasNext()){

				userRow=(Row)it.next();
				userRow.set("CATEGORYNAME",null);
				dObject.updateRow(userRow);
			}
		}
		return dObject;
    }

}
