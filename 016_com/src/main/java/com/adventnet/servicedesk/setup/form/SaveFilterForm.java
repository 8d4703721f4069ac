/*
 * Builds the list of field filters for the WorkOrder form on each reset. A fixed list of built-in
 * field names and the alias names read from ColumnAliases each become a Filter in the shared fs
 * list. isFiltered supplies the stored Form_Customizer settings when a row exists. Otherwise the
 * caller adds a filter that is not mandatory, editable and viewable. The finished list is wrapped
 * in a FormFilter.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.calvodex.mdh.MDHSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class SaveFilterForm extends WorkOrderForm
{
	private static final long serialVersionUID = 1L;
	private ArrayList default_fields;
	/**
	 * Filters gathered during reset, appended to by isFiltered and by both set methods, then
	 * handed to the FormFilter.
	 */
	private ArrayList fs;
	private FormFilter filterForm;
	private ResourcesUtil rUtil;
	private String saveButton;
	private String savePreviewButton;
	private transient Logger logger;
    public void reset(ActionMapping mapping, HttpServletRequest request) 
    {
    	// Recreated on each reset so filters from an earlier request are not carried over.
    	fs = new ArrayList();
        default_fields = new ArrayList();
        logger = Logger.getLogger(SaveFilterForm.class.getName());
    	
    	try
    	{
    		// If this fails, later lookups throw inside their own try blocks. Built-in fields then
    		// get the fallback flags and alias fields are skipped.
    		rUtil= ResourcesUtil.getInstance();
		} 
    	catch (Exception per)
		{
    		logger.log(Level.SEVERE,"SaveFilterForm: persistence remote could not be created #####################################");
    		}
    	
        

                		
		        // Checked in this order by setDefaultFields, so these filters precede any alias
		        // field filters in fs.
		        default_fields.add("status");
		        default_fields.add("mode");
		        default_fields.add("level");
		        default_fields.add("technician");
		        default_fields.add("group");
				default_fields.add("name");
				default_fields.add("workstationid");
				default_fields.add("contactno");
				default_fields.add("department");
				default_fields.add("category");
				default_fields.add("priority");
				default_fields.add("title");		
				default_fields.add("description");		
				default_fields.add("subcategory");		
				default_fields.add("item");		
				default_fields.add("urgency");		
				default_fields.add("requestType");		
				default_fields.add("impact");		
				default_fields.add("impactDetails");
		
		try
		{
			setDefaultFields();
			setAdditionalFields();
		}	
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"SaveFilterForm: n Exception handler ######\n" + e);
		}
		finally
		{
			// In finally so filterForm is always set, holding whatever filters were added before
			// any failure.
			filterForm =  new FormFilter("WorkOrder",fs);
			logger.log(Level.INFO,"SaveFilterForm: in finally block #################################################\n");
		}
	}


	public FormFilter getFilterForm() {
		return filterForm;
	}
	public void setFilterForm(FormFilter filterForm) {
		this.filterForm = filterForm;
	}
	public String getSavePreviewButton() {
		return savePreviewButton;
	}
	public void setSavePreviewButton(String savePreviewButton) {
		this.savePreviewButton = savePreviewButton;
	}
	public String getSaveButton() {
		return saveButton;
	}
	public void setSaveButton(String saveButton) {
		this.saveButton = saveButton;
	}
	/**
	 * Uses the table name MDHSettings returns for WorkOrder_Fields. Any failure stops the loop and
	 * keeps the filters added so far.
	 */
	public void setAdditionalFields()
	{
		try
		{
			String s = new String(MDHSettings.getInstance().getDynamicTableName("WorkOrder_Fields"));
			Criteria cr = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"),s,QueryConstants.EQUAL);
			DataObject dobj = rUtil.get("ColumnAliases",cr);
			Iterator list = dobj.getRows("ColumnAliases");
			while(list.hasNext())
			{
				Row r = (Row) list.next();
				String fname =(String) r.get("ALIASNAME");
				// A true result means isFiltered already added the stored filter, so adding one
				// here would duplicate it.
				if(isFiltered(fname))
				{
					continue;
				}
				fs.add(new Filter(fname,Boolean.valueOf(false),Boolean.valueOf(true),Boolean.valueOf(true)));
			}
		}
		catch(Exception i)
		{
			logger.log(Level.SEVERE,"SaveFilterForm: in setAddiional Exception handler ##\n"+i);
		}
	}
	public void setDefaultFields()
	{
		logger.log(Level.INFO,"SaveFilterForm: in setdefaultFields ######################################################\n");
		try 
		{
	   		int arraysize = default_fields.size();
	   		for(int i=0;i<arraysize;i++)
	   		{
	   			String fn = default_fields.get(i).toString();
	   			if(isFiltered(fn))
	   				continue;
	   			fs.add(new Filter(fn,Boolean.valueOf(false),Boolean.valueOf(true),Boolean.valueOf(true)));
	   		}
		}
		catch(Exception def)
		{
			logger.log(Level.SEVERE,"SaveFilterForm: in setdefault Exception handler \n" + def);
		}
	}
	/**
	 * Returns true, after adding a Filter with the row's MANDATORY, EDIT and VIEWABLE values, when
	 * Form_Customizer has a row for this WorkOrder field. Returns false when there is no row or
	 * the lookup fails.
	 */
	public Boolean isFiltered(String fieldname) //To check whether the fields in the Formcustomer table are the default fields or the application defined fields..
	{
		Criteria cr2 = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "WorkOrder", QueryConstants.EQUAL);
		Criteria fieldPresent = cr2.and(Column.getColumn("Form_Customizer", "FIELD_NAME"), fieldname, 0);
		try {
			
			DataObject dobj2 = rUtil.get("Form_Customizer", fieldPresent);
			Row fieldRow = dobj2.getRow("Form_Customizer");
			if (fieldRow == null) {
				return false;
			}
			Boolean man = (Boolean) fieldRow.get("MANDATORY");
			Boolean edit = (Boolean) fieldRow.get("EDIT");
			Boolean view = (Boolean) fieldRow.get("VIEWABLE");

			fs.add(new Filter(fieldname, man, edit, view));
			return true;
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"SaveFilterForm: in isFiltered Exception handler ##\n" + ex);
		}
		return false;
	}
}
