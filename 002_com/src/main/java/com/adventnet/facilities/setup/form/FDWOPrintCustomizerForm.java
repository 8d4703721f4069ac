/*
 * Builds the per-section print settings for the form named FDPrintCustomizer, together with the
 * request aging setting, each time reset runs. reset gets a persistence handle, lists fourteen
 * section names, and setDefaultFields passes each one to isFiltered. isFiltered adds a Filter with
 * the stored MANDATORY, EDIT and VIEWABLE flags when a Form_Customizer row exists; otherwise the
 * caller adds one with all three flags false. getAgingConf then fills requestAge and autoClose,
 * and fs is wrapped in closeFilter. The two lists, the logger and pr are assigned only in reset.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.helpdesk.WorkOrderForm;
import com.adventnet.servicedesk.setup.form.Filter;
import com.adventnet.servicedesk.setup.form.FormFilter;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class FDWOPrintCustomizerForm extends  WorkOrderForm 
{
        private static final long SERIALVERSIONUID = 1L;
        private ArrayList defaultFields; 
        private ArrayList fs;
        private FormFilter closeFilter;
        private PersistenceRemote pr;
        private ResourceBundle bundle;
        private String saveButton;
	private String requestAge;
	private Logger logger;
	private String autoClose;

        public void reset( ActionMapping mapping, HttpServletRequest request) 
        {
        	// New lists on every reset keep repeated resets from piling duplicate filters into fs.
        	fs                = new ArrayList();
        	defaultFields     = new ArrayList();
        	logger = Logger.getLogger(FDWOPrintCustomizerForm.class.getName());
        	try
        	{
        		// If this lookup throws, pr keeps its earlier value, which is null on a first
        		// reset. isFiltered then fails inside its own try and returns false, so every
        		// section gets an all-false Filter.
        		pr = ResourcesUtil.getInstance().getPersistenceRemote();
        		bundle = ResourcesUtil.getInstance().getResourceBundle(request);
        	}
        	catch(Exception per)
        	{
        		logger.log(Level.SEVERE,"FDCloseRequestFilterForm: persistence remote could not be created #####################################");
        	}
        	try
        	{
        		defaultFields.add("Header");
        		defaultFields.add("RequestSection");
        		defaultFields.add("RequesterSection");                        
        		defaultFields.add("ResourceDetails");
        		defaultFields.add("SupervisorWorklog");
        		defaultFields.add("CraftPersonWorlog");
        		defaultFields.add("Tasks");
        		defaultFields.add("Safetytips");
        		defaultFields.add("Checklist");
        		defaultFields.add("InventoryUsage");
        		defaultFields.add("Resolution");
        		defaultFields.add("History");
        		defaultFields.add("Notes");
        		defaultFields.add("Conversations");
        		// Order matters here: defaultFields must be filled before setDefaultFields walks
        		// it, and pr must be set above before isFiltered queries with it.
        		this.setDefaultFields();
        		this.getAgingConf();
        	}
        	catch(Exception e)
        	{
        		logger.log(Level.SEVERE,"FDCloseRequestFilterForm: n Exception handler ######\n"+e);
        		return;
        	}
        	finally
        	{
        		// The finally block runs even after the return in the catch. closeFilter is
        		// therefore rebuilt from whatever fs holds on every reset, even when the list is
        		// only partly filled.
        		closeFilter = new FormFilter("FDPrintCustomizer",fs);
        		logger.log(Level.INFO,"FDCloseRequestFilterForm: in finally block #################################################\n");                   
        	}
        }
        
        public FormFilter getCloseFilter()
        {
        
                return closeFilter;
        }

        public void setCloseFilter(FormFilter closeFilter)
        {
        
                this.closeFilter = closeFilter;
        }

        public String getSaveButton()
        {
        
                return saveButton;
        }

        public void setSaveButton(String saveButton)
        {
        
                this.saveButton = saveButton;
        }
        /**
         * Adds a filter for each ALIASNAME in ColumnAliases rows whose TABLENAME is
         * WorkOrder_Fields, using the same stored-or-all-false rule as setDefaultFields. reset
         * does not call it, and it needs pr and logger from an earlier reset.
         */
        public void setAdditionalFields()
        {
        	try
        	{    
        		String s = new String("WorkOrder_Fields");
        		Criteria cr = new Criteria(new Column("ColumnAliases","TABLENAME"),s,QueryConstants.EQUAL);            
        		DataObject dobj = pr.get("ColumnAliases",cr);
        		Iterator list = dobj.getRows("ColumnAliases");
        		while(list.hasNext())
        		{
        			Row r = (Row)list.next();
        			String fname = (String)r.get("ALIASNAME");
        			// When isFiltered returns true it has already added the stored filter, so the
        			// empty branch keeps the field from being added twice.
        			if(isFiltered(fname))
        			{
        			}
        			else
        			fs.add(new Filter(fname,Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false)));               
        		}
        	}
        	catch(Exception i)
        	{
        		logger.log(Level.SEVERE,"FDCloseRequestFilterForm: in setAddiional Exception handler ##\n"+i);                      
        	}
        }
        
        public void setDefaultFields()
        {
        	logger.log(Level.INFO,"FDCloseRequestFilterForm: in setdefaultFields ######################################################\n");
        	try
        	{
        		int arraysize = defaultFields.size();
        		for ( int i= 0 ; i < arraysize ; i++ )
        		{
        			String fn = defaultFields.get(i).toString();
        			if(isFiltered(fn))
        			{
        			}
        			else
        			fs.add(new Filter(fn,Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false)));	
        		}
        	}
        	catch(Exception def)
        	{
        		logger.log(Level.SEVERE,"FDCloseRequestFilterForm: in setdefault Exception handler \n"+def); 
        	}
        }
        /**
         * Returns true only when a Form_Customizer row exists for this field under
         * FDPrintCustomizer, and in that case also appends the row's flags to fs. Any failure in
         * the query is logged and reported as false. The logger call sits outside the try, so
         * reset must have set logger first.
         */
        public Boolean isFiltered(String fieldname)
        {
		Criteria cr2 = new Criteria(new Column("Form_Customizer","FORM_NAME"),"FDPrintCustomizer",QueryConstants.EQUAL);
		Criteria fieldPresent = cr2.and(new Column("Form_Customizer","FIELD_NAME"),fieldname,0);
		logger.log(Level.FINE,"isFiltered criteria :"+fieldPresent);
		try
		{
			DataObject dobj2 = pr.get("Form_Customizer",fieldPresent);
			Row fieldRow = dobj2.getRow("Form_Customizer");
			if(fieldRow == null)
			return false;
			fs.add(new Filter(fieldname,(Boolean)fieldRow.get("MANDATORY"),(Boolean)fieldRow.get("EDIT"),(Boolean)fieldRow.get("VIEWABLE")));               
			return true;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"FDCloseRequestFilterForm: in isFiltered Exception handler ##\n"+ex);
		}
		return false;    
        }
	public String getRequestAge()
	{
	
	        return requestAge;
	}

	public void setRequestAge(String requestAge)
	{
	
	        this.requestAge = requestAge;
	}
	/**
	 * Reads the AgingDays parameter of RequestAgingConfiguration from GlobalConfig. With a
	 * PARAMVALUE of "5", requestAge becomes "5" and autoClose becomes "true". With no table or a
	 * null value, they become "0" and "false". On an exception, both keep their previous values.
	 */
	private void getAgingConf()
	{
		logger.log(Level.FINE,"in getAgingConf:");
		String agingDays = null;
		try
		{
			Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE,false);
			cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
			// Fetches its own persistence handle here instead of using the field pr.
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
			if(dobj.containsTable("GlobalConfig"))
			{
				Row gbcRow = dobj.getRow("GlobalConfig");
				agingDays = (String)gbcRow.get("PARAMVALUE");
				logger.log(Level.FINE,"aging configuration : DO "+dobj);
			}
			if(agingDays == null)
			{
				this.setRequestAge("0");
				this.setAutoClose("false");
			}
			else
			{
				this.setRequestAge(agingDays);
				this.setAutoClose("true");
			}
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,"exception while retrieving Request Aging Configuration",exp);
		}
	}
	public String getAutoClose()
	{
	
	        return autoClose;
	}

	public void setAutoClose(String autoClose)
	{
	
	        this.autoClose = autoClose;
	}
}
