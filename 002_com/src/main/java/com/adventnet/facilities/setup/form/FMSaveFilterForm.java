/*
 * Struts form bean that builds the list of field filters for the WorkOrder form each time it is
 * reset. It first checks a fixed list of default field names, then the alias names found in
 * ColumnAliases rows whose TABLENAME is "WorkOrder_Fields". isFiltered looks for a Form_Customizer
 * row for each name; if one exists it adds a Filter with the stored mandatory, edit and viewable
 * flags, and otherwise the caller adds a Filter with false, true, true. The collected list is
 * wrapped in a FormFilter named "WorkOrder". reset must run before the other methods, because it
 * assigns the logger, the lists and the persistence handle that they all use.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.helpdesk.FMWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.setup.form.Filter;
import com.adventnet.servicedesk.setup.form.FormFilter;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class FMSaveFilterForm extends FMWorkOrderForm {

	private static final long SERIALVERSIONUID = 1L;
	/**
	 * The overridden trade and craft-person accessors below read and write these two fields.
	 */
	public String workTrade;
	public String craftPerson;

	@Override
	public String getWorkTrade() {
		return workTrade;
	}

	@Override
	public void setWorkTrade(String workTrade) {
		this.workTrade = workTrade;
	}

	@Override
	public String getCraftPerson() {
		return craftPerson;
	}

	@Override
	public void setCraftPerson(String craftPerson) {
		this.craftPerson = craftPerson;
	}

	/**
	 * Field names checked first, in insertion order, so their filters come before any alias-based
	 * ones.
	 */
	private ArrayList defaultFields;
	/**
	 * Filled by isFiltered for customized fields and by the two set methods for all others; reset
	 * replaces it with an empty list.
	 */
	private ArrayList filters;
	private FormFilter filterForm;
	/**
	 * Stays null on a fresh form if the lookup in reset fails. Each query then throws and is
	 * caught: isFiltered returns false, so every default field gets a false, true, true Filter and
	 * no alias fields are added.
	 */
	private PersistenceRemote persistenceRemote;

	private String saveButton;
	private String savePreviewButton;
	/**
	 * Not serialized; reset assigns it, and getFilterForm and setFilterForm log through it.
	 */
	private transient Logger logger;

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// New lists on every reset keep filters from an earlier request from piling up.
		filters = new ArrayList();
		defaultFields = new ArrayList();
		logger = Logger.getLogger(FMSaveFilterForm.class.getName());
		try {
			// A failure here is only logged, and reset carries on with the field lists.
			persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "FMSaveFilterForm: persistence remote could not be created #####################################");
		}
		defaultFields.add("status");
		defaultFields.add("mode");
		defaultFields.add("level");
		defaultFields.add("technician");
		defaultFields.add("group");
		defaultFields.add("name");
		defaultFields.add("workstationid");
		defaultFields.add("contactno");
		defaultFields.add("department");
		defaultFields.add("category");
		defaultFields.add("priority");
		defaultFields.add("title");
		defaultFields.add("description");
		defaultFields.add("subcategory");
		defaultFields.add("item");
		defaultFields.add("urgency");
		defaultFields.add("requestType");
		defaultFields.add("impact");
		defaultFields.add("impactDetails");
		defaultFields.add("workTrade");
		defaultFields.add("craftPerson");

		try {
			// Defaults are processed before aliases, which fixes the order of entries in filters.
			setDefaultFields();
			setAdditionalFields();
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "FMSaveFilterForm: n Exception handler ######\n" + e);
		}
		finally {
			// Running in finally means filterForm is always rebuilt, even from a partly filled
			// list after an exception.
			this.filterForm = new FormFilter("WorkOrder", filters); logger.log(Level.INFO, "FMSaveFilterForm: in finally block <-->this.filterForm##########{0}", filterForm);

		}
	}

	public FormFilter getFilterForm() {
		logger.log(Level.INFO, "inside getFilterForm:::::::::::::frm:{0}" + filterForm);
		return this.filterForm;
	}

	public void setFilterForm(FormFilter filterForm) {
		logger.log(Level.INFO, "inside setFilterForm:::::::::::::frm:{0}" + filterForm);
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
	 * Adds one filter per ALIASNAME found in the "WorkOrder_Fields" alias rows. Any exception is
	 * logged, and filters added before the failure stay in the list.
	 */
	public void setAdditionalFields() {
		try {
			String value = new String("WorkOrder_Fields");
			Criteria criteria = new Criteria(new Column("ColumnAliases", "TABLENAME"), value, QueryConstants.EQUAL);
			DataObject dataObject = persistenceRemote.get("ColumnAliases", criteria);
			Iterator rows = dataObject.getRows("ColumnAliases");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				String fname = (String) row.get("ALIASNAME");
				// This branch is empty because isFiltered has already added the customized filter
				// when it returns true.
				if (isFiltered(fname)) {
				}
				else {
					filters.add(new Filter(fname, Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(true)));
				}
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "FMSaveFilterForm: in setAddiional Exception handler ##\n" + ex);
		}
	}

	/**
	 * For example, if "status" has a customizer row with MANDATORY true, EDIT false and VIEWABLE
	 * true, isFiltered adds Filter("status", true, false, true). If "urgency" has no row, this
	 * loop adds Filter("urgency", false, true, true).
	 */
	public void setDefaultFields() {
		logger.log(Level.INFO, "FMSaveFilterForm: in setdefaultFields ######################################################\n");
		try {
			for (int i = 0, arraysize = defaultFields.size(); i < arraysize; i++) {
				String fn = defaultFields.get(i).toString();
				logger.log(Level.INFO, "FMSaveFilterForm: in setdefaultFields defaultFields.get(i)#######{0}", fn);
				if (isFiltered(fn)) {
					logger.log(Level.INFO, "FMSaveFilterForm: in isFiltered() ifloop");
				}
				else {
					logger.log(Level.INFO, "FMSaveFilterForm: in isFiltered() elseloop");
					filters.add(new Filter(fn, Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(true)));
				}
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "FMSaveFilterForm: in setdefault Exception handler \n" + ex);
		}
	}

	/**
	 * Works both as a check and as a side effect. It returns true only after it has appended a
	 * filter built from the matching Form_Customizer row, so callers must not add the field again.
	 * It returns false when no row matches or when any exception occurs.
	 */
	public Boolean isFiltered(String fieldname) {
		Criteria formCriteria = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "WorkOrder", QueryConstants.EQUAL);
		Criteria fieldPresent = formCriteria.and(new Column("Form_Customizer", "FIELD_NAME"), fieldname, 0);
		DataObject dataObject;
		try {
			dataObject = persistenceRemote.get("Form_Customizer", fieldPresent);
			// Only the one row that getRow returns is read, even if the criteria match several.
			Row row = dataObject.getRow("Form_Customizer");
			Boolean Mandatory, Editable, Viewable;
			if (row != null) {
				// The column values are cast straight to Boolean, so a null column value passes
				// into the Filter as null.
				Mandatory = (Boolean) row.get("MANDATORY");
				Editable = (Boolean) row.get("EDIT");
				Viewable = (Boolean) row.get("VIEWABLE");
				filters.add(new Filter(fieldname, Mandatory, Editable, Viewable));
				return true;
			}
			else {
				return false;
			}

		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "FMSaveFilterForm: in isFiltered Exception handler ##\n" + ex);
			return false;
		}

	}
}
