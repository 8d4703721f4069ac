/*
 * Handles one account page request. When either button is pressed, it checks the name, then
 * updates the AaaOrganization row or adds a new account. After that, saveDetails writes the
 * description, address and contact rows. Otherwise an id is needed; without one the blank form is
 * shown. After a save or for a plain view, the account is read back through the accounts' list
 * query, or the sub-accounts' query, into a map keyed case-insensitively. The view page shows that
 * map, or edit mode copies it into the form. Save failures return to the form page with a message
 * and the id; an unknown id goes to the accounts list.
 */
package com.adventnet.servicedesk.customer.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.customer.form.CustomerDefForm;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A support center's account (CustomerDef.do, the header's New → Account and the accounts' links):
 * the new-account form (toShowView=addForm), an account added to the user's department (addButton)
 * or saved (saveButton with id), shown (mode=view, viewsubacc for a sub-account, or
 * toShowView=viewForm&amp;customerID=) and given back for editing (mode=edit).
 */
public class CustomerDefAction extends Action {

	private static Logger logger = Logger.getLogger(CustomerDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		request.setAttribute("tabName", bnd.getString("sdp.header.accounts"));
		CustomerDefForm customerForm = (CustomerDefForm) form;
		// The id parameter wins; customerID is used only when id is absent.
		String id = request.getParameter("id") != null ? request.getParameter("id") : request.getParameter("customerID");
		String mode = request.getParameter("mode");
		// A pressed button means a submit: validate, save, then fall through to read and show the
		// account.
		if (customerForm.getAddButton() != null || customerForm.getSaveButton() != null) {
			// A name of only spaces counts as empty. The id goes back with the form so an edit
			// stays an edit.
			if (customerForm.getCustomerName() == null || customerForm.getCustomerName().trim().length() == 0) {
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.account.namejserror"), false);
				request.setAttribute("id", id);
				return mapping.findForward("customerDefPage");
			}
			try {
				// saveButton without an id takes the add branch and creates a new account.
				if (customerForm.getSaveButton() != null && id != null) {
					UpdateQueryImpl org = new UpdateQueryImpl("AaaOrganization");
					org.setCriteria(new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), Long.valueOf(id), QueryConstants.EQUAL));
					org.setUpdateColumn("NAME", customerForm.getCustomerName().trim());
					ResourcesUtil.getInstance().getPersistenceRemote().update(org);
				} else {
					// The new account gets no sub-accounts (an empty array). Its id comes from the
					// added row so that saveDetails and the read-back use it.
					DataObject added = CustomersUtil.getInstance().addNewAccount(customerForm.getCustomerName().trim(), request, new Long[0]);
					id = added.getFirstValue("AaaOrganization", "ORG_ID").toString();
				}
				// Runs for both add and save, after the name is written. A failure here still
				// reports the whole save as failed.
				saveDetails(Long.valueOf(id), customerForm);
				ServiceDeskUtil.addSuccessMessage(request, bnd.getString(customerForm.getSaveButton() != null ? "sdp.msp.admin.account.saveaccount.success" : "sdp.msp.admin.account.addaccount.success"));
			} catch (Exception e) {
				logger.log(Level.INFO, "The account " + customerForm.getCustomerName() + " could not be saved", e);
				// Looks up which account holds the submitted name, to tell a duplicate from any
				// other failure.
				Object other = DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), customerForm.getCustomerName().trim(), QueryConstants.EQUAL, false), "ORG_ID");
				// Example: adding "Acme" while ORG_ID 5 is named "Acme" leaves id null, so taken
				// is true and the duplicate message shows. Saving account 5 under its own name and
				// failing elsewhere gives other equal to id, so the default error shows.
				boolean taken = other != null && !other.toString().equals(id);
				String task = customerForm.getSaveButton() != null ? "saveaccount" : "addaccount";
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.account." + task + (taken ? ".failure.duplicate" : ".failure.defaulterror")), !taken);
				request.setAttribute("id", id);
				return mapping.findForward("customerDefPage");
			}
		} else if (id == null) {
			return mapping.findForward("customerDefPage");
		}
		TreeMap customer = getCustomer(Long.valueOf(id));
		// No row in either query for this id: back to the list with the no-data message.
		if (customer == null) {
			ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.admin.account.saveaccount.failure.nodata"), false);
			return mapping.findForward("customerList");
		}
		request.setAttribute("id", id);
		request.setAttribute("customer", customer);
		// Edit mode copies the stored values into the form so the form page shows them. Any other
		// mode shows the view page.
		if ("edit".equals(mode)) {
			customerForm.setCustomerName((String) customer.get("CompanyName"));
			customerForm.setDescription((String) customer.get("Description"));
			customerForm.setDoorNo((String) customer.get("DoorNo"));
			customerForm.setStreet((String) customer.get("Street"));
			customerForm.setCity((String) customer.get("City"));
			customerForm.setState((String) customer.get("State"));
			customerForm.setPostalCode((String) customer.get("PostalCode"));
			customerForm.setCountry((String) customer.get("Country"));
			customerForm.setPhone((String) customer.get("Phone"));
			customerForm.setEmail((String) customer.get("Email"));
			customerForm.setFax((String) customer.get("Fax"));
			customerForm.setUrl((String) customer.get("Url"));
			return mapping.findForward("customerDefPage");
		}
		return mapping.findForward("customerViewPage");
	}

	/** The account's columns of the accounts' list query, or of the sub-accounts' (their aliases: CompanyName, City, Phone …), null when there is no such account. */
	private TreeMap getCustomer(Long id) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("org", "ORG_ID"), id, QueryConstants.EQUAL);
		CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(AdminSelectQueryUtil.getInstance().getCustomerSelectQuery(crit));
		// Only when the accounts' query finds nothing is the sub-accounts' query tried.
		if (model.getRowCount() == 0) {
			// the accounts' query leaves the sub-accounts out
			model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(AdminSelectQueryUtil.getInstance().getSubCustomerSelectQuery(crit));
		}
		if (model.getRowCount() == 0) {
			return null;
		}
		// the database may give the aliases in lower case
		TreeMap customer = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		for (int c = 0; c < model.getColumnCount(); c++) {
			// Only the first column of a name is kept. With case-insensitive keys, "CompanyName"
			// followed by "companyname" keeps the first value. Only row 0 is read.
			if (!customer.containsKey(model.getColumnName(c))) {
				customer.put(model.getColumnName(c), model.getValueAt(0, c));
			}
		}
		return customer;
	}

	/** The account's description, address and contact details; an account without contact details gets them. */
	private void saveDetails(Long id, CustomerDefForm form) throws Exception {
		// The name is written by the caller; here only the description is set.
		UpdateQueryImpl org = new UpdateQueryImpl("AaaOrganization");
		org.setCriteria(new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), id, QueryConstants.EQUAL));
		org.setUpdateColumn("DESCRIPTION", form.getDescription());
		ResourcesUtil.getInstance().getPersistenceRemote().update(org);
		// linkedRow adds an empty address row and its link when the account has none, so the
		// update has a row to change.
		Object addressID = linkedRow(id, "AaaOrgPostalAddr", "AaaPostalAddress", "POSTALADDR_ID");
		UpdateQueryImpl address = new UpdateQueryImpl("AaaPostalAddress");
		address.setCriteria(new Criteria(Column.getColumn("AaaPostalAddress", "POSTALADDR_ID"), addressID, QueryConstants.EQUAL));
		address.setUpdateColumn("DOOR_NO", form.getDoorNo());
		address.setUpdateColumn("STREET", form.getStreet());
		address.setUpdateColumn("CITY", form.getCity());
		address.setUpdateColumn("STATE", form.getState());
		address.setUpdateColumn("POSTALCODE", form.getPostalCode());
		address.setUpdateColumn("COUNTRY", form.getCountry());
		ResourcesUtil.getInstance().getPersistenceRemote().update(address);
		Object contactID = linkedRow(id, "AaaOrgContactInfo", "AaaContactInfo", "CONTACTINFO_ID");
		UpdateQueryImpl contact = new UpdateQueryImpl("AaaContactInfo");
		contact.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactID, QueryConstants.EQUAL));
		contact.setUpdateColumn("LANDLINE", form.getPhone());
		// The email is stored lower-cased; a null email stays null.
		contact.setUpdateColumn("EMAILID", form.getEmail() == null ? null : form.getEmail().toLowerCase());
		contact.setUpdateColumn("FAX", form.getFax());
		contact.setUpdateColumn("WEB_URL", form.getUrl());
		ResourcesUtil.getInstance().getPersistenceRemote().update(contact);
	}

	/** The id of the account's row of the table (its address, its contact details), through the link table; added when the account has none. */
	private Object linkedRow(Long id, String link, String table, String key) throws Exception {
		// Finds the id through the link table's row for this ORG_ID.
		Object rowID = DBUtilities.getInstance().getResultObject(link, new Criteria(Column.getColumn(link, "ORG_ID"), id, QueryConstants.EQUAL), key);
		if (rowID == null) {
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row(table);
			dobj.addRow(row);
			Row linkRow = new Row(link);
			linkRow.set("ORG_ID", id);
			// The link row takes the key the new row holds before the add, so both rows are added
			// together in one DataObject.
			linkRow.set(key, row.get(key));
			dobj.addRow(linkRow);
			// Returns the key as reported by the add of the new rows.
			rowID = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj).getFirstValue(table, key);
		}
		return rowID;
	}
}
