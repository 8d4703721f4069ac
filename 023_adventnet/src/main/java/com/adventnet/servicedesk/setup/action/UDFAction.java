/*
 * Serves the admin page where each module's user-defined fields are given display names. A request
 * with no submit value loads the module's alias rows from ColumnAliases into the UDFForm. A submit
 * of "Save" deletes those rows, inserts one row for each field with a non-blank name, and sets
 * every blank field's column to null in the module's own field table. The alias rows are then read
 * again into a request attribute. The request is forwarded to the "udfPage" path, with a task
 * parameter chosen from the module name.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.setup.form.UDFForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose one method both shows and saves the alias settings; the submit value on the
 * form picks which of these it does.
 */
public class UDFAction extends Action {
	/**
	 * Shared by every request this action serves; it only logs progress and errors.
	 */
	private static Logger logger = Logger.getLogger(UDFAction.class.getName());
	
	/**
	 * Method for adding user defined fields for various modules
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		logger.log(Level.INFO, "Inside UDFAction ......... ");
		// Set before any branch, so the page gets this attribute even when the module is missing
		// or an exception occurs.
		request.setAttribute("tabName", "Admin");
		UDFForm f = (UDFForm) form;
		// Null means a first display. "Save" means persist the form. Any other value skips both
		// branches and only reloads the alias rows.
		String submit = f.getSubmit();
		// Built again on each request. The mapped value is used three ways: as the TABLENAME
		// filter in ColumnAliases, as the TABLENAME stored on new alias rows, and as the table
		// that the clearing update targets.
		Properties modNameVsTables = new Properties(); 
		modNameVsTables.setProperty("requests", "WorkOrder_Fields");
		modNameVsTables.setProperty("workstation", "Workstation_Fields");
		modNameVsTables.setProperty("assets", "Asset_Fields");
		modNameVsTables.setProperty("purchase", "PurchaseOrder_Fields");
		modNameVsTables.setProperty("contracts", "Contract_Fields");
		modNameVsTables.setProperty("solutions", "Solution_Fields");
		modNameVsTables.setProperty("requester", "Requester_Fields");
		modNameVsTables.setProperty("technician", "Technician_Fields");
		modNameVsTables.setProperty("problem", "Problem_Fields");
		modNameVsTables.setProperty("change", "Change_Fields");
		modNameVsTables.setProperty("worklog", "WorkLog_Fields");
		modNameVsTables.setProperty("project", "Project_Fields");
		modNameVsTables.setProperty("vendor", "Vendor_Fields");
		modNameVsTables.setProperty("servicecatalog", "ServiceCatalog_Fields");
		String module = request.getParameter("module");
		logger.log(Level.INFO, "Module for UDF : {0}", module);
		// A missing or empty module skips all database work and only adds a failure message; the
		// forward below is still built.
		if (module != null && !module.equals("")) {
			// A module name absent from the map gives a null table name, which then goes into the
			// criteria unchanged.
			String tableName = modNameVsTables.getProperty(module);
			logger.log(Level.FINEST, "tableName UDF : {0}", tableName);
			request.setAttribute("module",module);
			Vector aliasVect = null;
			try {
				// First display: copy each stored alias into the matching form property so the
				// page shows the current names.
				if (submit == null) {
					Criteria ct = new Criteria(new Column(
							"ColumnAliases", "TABLENAME"), tableName,
							QueryConstants.EQUAL);
					aliasVect = DBUtilities.getInstance()
							.getResultAsVectorOfHashtable("ColumnAliases", ct);
					if ((aliasVect != null) && (aliasVect.size() > 0)) {
						for (int t = 0; t < aliasVect.size(); t++) {
							Hashtable htb = (Hashtable) aliasVect
									.elementAt(t);
							// Each row's COLUMNNAME picks one name/description pair on the form.
							// For example, a row with COLUMNNAME UDF_CHAR3 and ALIASNAME
							// "Location" sets udf_char3 to "Location" and udf_char3_desc to that
							// row's COLUMNDESC. Rows naming any other column are ignored.
							if (htb.get("COLUMNNAME").equals("UDF_LONG1")) {
								f.setUdf_int1((String) htb
										.get("ALIASNAME"));
								f.setUdf_int1_desc((String) htb.get("COLUMNDESC"));

							} else if (htb.get("COLUMNNAME").equals(
									"UDF_LONG2")) {
								f.setUdf_int2((String) htb
										.get("ALIASNAME"));
								f.setUdf_int2_desc((String) htb.get("COLUMNDESC"));
							} else if (htb.get("COLUMNNAME").equals(
									"UDF_CHAR1")) {
								f.setUdf_char1((String) htb
										.get("ALIASNAME"));
								f.setUdf_char1_desc((String) htb.get("COLUMNDESC"));
							} else if (htb.get("COLUMNNAME").equals(
									"UDF_CHAR2")) {
								f.setUdf_char2((String) htb
										.get("ALIASNAME"));
								f.setUdf_char2_desc((String) htb.get("COLUMNDESC"));
							} else if (htb.get("COLUMNNAME").equals(
									"UDF_CHAR3")) {
								f.setUdf_char3((String) htb
										.get("ALIASNAME"));
								f.setUdf_char3_desc((String) htb.get("COLUMNDESC"));
							} else if (htb.get("COLUMNNAME").equals(
									"UDF_CHAR4")) {
								f.setUdf_char4((String) htb
										.get("ALIASNAME"));
								f.setUdf_char4_desc((String) htb.get("COLUMNDESC"));
							} else if (htb.get("COLUMNNAME").equals(
									"UDF_CHAR5")) {
								f.setUdf_char5((String) htb
										.get("ALIASNAME"));
								f.setUdf_char5_desc((String) htb.get("COLUMNDESC"));
							} else if (htb.get("COLUMNNAME").equals(
									"UDF_CHAR6")) {
								f.setUdf_char6((String) htb
										.get("ALIASNAME"));
								f.setUdf_char6_desc((String) htb.get("COLUMNDESC"));
							}
							// For handling Date/Time UDF
							else if(htb.get("COLUMNNAME").equals(
							"UDF_DATE1")){
								f.setUdf_date1((String) htb.get("ALIASNAME"));
								f.setUdf_date1_desc((String) htb.get("COLUMNDESC"));
							}
							else if(htb.get("COLUMNNAME").equals(
							"UDF_DATE2")){
								f.setUdf_date2((String) htb.get("ALIASNAME"));
								f.setUdf_date2_desc((String) htb.get("COLUMNDESC"));
							}
						}
					}
				} else if (submit.equals("Save")) {
					logger.log(Level.FINEST, "Inside field add");
					Column col = new Column("ColumnAliases", "TABLENAME");
					Criteria delCrit = new Criteria(col, tableName,
							QueryConstants.EQUAL);
					// Removing the existing rows first keeps the inserts below from adding a
					// second row for the same column. It also makes a blanked field lose its
					// alias, because no new row is written for it.
					DBUtilities.getInstance().deleteRecord(delCrit);
					logger.log(Level.FINEST, "After deletion...");
					// Collects one null assignment for each field left blank. It is run only after
					// all ten fields have been checked.
					UpdateQueryImpl updateQuery = new UpdateQueryImpl(tableName);
					
					// A name that trims to empty counts as blank. For example, udf_int1 = "   "
					// gives no alias row, and UDF_LONG1 is added to the clearing update instead.
					if (f.getUdf_int1() != null
							&& !f.getUdf_int1().trim().equals("")) {
						logger.log(Level.FINEST, "hash 1");
						Hashtable hash1 = new Hashtable();
						hash1.put("TABLENAME", tableName);
						hash1.put("COLUMNNAME", "UDF_LONG1");
						hash1.put("ALIASNAME", f.getUdf_int1());
						hash1.put("ADMINLABEL", "Numeric Field 1");
						// the kind of field, which the request templates' fields (FDWOTemplateUtil.getUDFFields) read
						hash1.put("FIELD_TYPE", "Numeric Field");
						// Hashtable rejects null values, so the description key is left out when
						// the form has none instead of being put as null.
						if (f.getUdf_int1_desc() != null) {
							hash1.put("COLUMNDESC", f.getUdf_int1_desc());
						}
						// A failed insert adds an error message but does not stop the loop; the
						// later fields are still saved, and the success message is still added at
						// the end.
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash1)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash1);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						// Blank field: its column will be set to null in the module's table. The
						// same pattern repeats for each of the ten fields below.
						updateQuery.setUpdateColumn("UDF_LONG1", null);
					}
					if (f.getUdf_int2() != null
							&& !f.getUdf_int2().trim().equals("")) {
						logger.log(Level.FINEST, "hash 2");
						Hashtable hash2 = new Hashtable();
						hash2.put("TABLENAME", tableName);
						hash2.put("COLUMNNAME", "UDF_LONG2");
						hash2.put("ALIASNAME", f.getUdf_int2());
						hash2.put("ADMINLABEL", "Numeric Field 2");
						hash2.put("FIELD_TYPE", "Numeric Field");
						if (f.getUdf_int2_desc() != null) {
							hash2.put("COLUMNDESC", f.getUdf_int2_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash2)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash2);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_LONG2", null);
					}
					// Text fields map from the udf_char form properties to UDF_CHAR columns and
					// are stored with FIELD_TYPE "Single Line".
					if (f.getUdf_char1() != null
							&& !f.getUdf_char1().trim().equals("")) {
						logger.log(Level.FINEST, "hash 3");
						Hashtable hash3 = new Hashtable();
						hash3.put("TABLENAME", tableName);
						hash3.put("COLUMNNAME", "UDF_CHAR1");
						hash3.put("ALIASNAME", f.getUdf_char1());
						hash3.put("ADMINLABEL", "Text Field 1");
						hash3.put("FIELD_TYPE", "Single Line");
						if (f.getUdf_char1_desc() != null) {
							hash3.put("COLUMNDESC", f.getUdf_char1_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash3)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash3);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_CHAR1", null);
					}
					if (f.getUdf_char2() != null
							&& !f.getUdf_char2().trim().equals("")) {
						logger.log(Level.FINEST, "hash 4");
						Hashtable hash4 = new Hashtable();
						hash4.put("TABLENAME", tableName);
						hash4.put("COLUMNNAME", "UDF_CHAR2");
						hash4.put("ALIASNAME", f.getUdf_char2());
						hash4.put("ADMINLABEL", "Text Field 2");
						hash4.put("FIELD_TYPE", "Single Line");
						if (f.getUdf_char2_desc() != null) {
							hash4.put("COLUMNDESC", f.getUdf_char2_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash4)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash4);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_CHAR2", null);
					}
					if (f.getUdf_char3() != null
							&& !f.getUdf_char3().trim().equals("")) {
						logger.log(Level.FINEST, "hash 5");
						Hashtable hash5 = new Hashtable();
						hash5.put("TABLENAME", tableName);
						hash5.put("COLUMNNAME", "UDF_CHAR3");
						hash5.put("ALIASNAME", f.getUdf_char3());
						hash5.put("ADMINLABEL", "Text Field 3");
						hash5.put("FIELD_TYPE", "Single Line");
						if (f.getUdf_char3_desc() != null) {
							hash5.put("COLUMNDESC", f.getUdf_char3_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash5)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash5);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_CHAR3", null);
					}
					if (f.getUdf_char4() != null
							&& !f.getUdf_char4().trim().equals("")) {
						logger.log(Level.FINEST, "hash 6");
						Hashtable hash6 = new Hashtable();
						hash6.put("TABLENAME", tableName);
						hash6.put("COLUMNNAME", "UDF_CHAR4");
						hash6.put("ALIASNAME", f.getUdf_char4());
						hash6.put("ADMINLABEL", "Text Field 4");
						hash6.put("FIELD_TYPE", "Single Line");
						if (f.getUdf_char4_desc() != null) {
							hash6.put("COLUMNDESC", f.getUdf_char4_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash6)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash6);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_CHAR4", null);
					}
					if (f.getUdf_char5() != null
							&& !f.getUdf_char5().trim().equals("")) {
						logger.log(Level.FINEST, "hash 7");
						Hashtable hash7 = new Hashtable();
						hash7.put("TABLENAME", tableName);
						hash7.put("COLUMNNAME", "UDF_CHAR5");
						hash7.put("ALIASNAME", f.getUdf_char5());
						hash7.put("ADMINLABEL", "Text Field 5");
						hash7.put("FIELD_TYPE", "Single Line");
						if (f.getUdf_char5_desc() != null) {
							hash7.put("COLUMNDESC", f.getUdf_char5_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash7)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash7);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_CHAR5", null);
					}
					if (f.getUdf_char6() != null
							&& !f.getUdf_char6().trim().equals("")) {
						logger.log(Level.FINEST, "hash 8");
						Hashtable hash8 = new Hashtable();
						hash8.put("TABLENAME", tableName);
						hash8.put("COLUMNNAME", "UDF_CHAR6");
						hash8.put("ALIASNAME", f.getUdf_char6());
						hash8.put("ADMINLABEL", "Text Field 6");
						hash8.put("FIELD_TYPE", "Single Line");
						if (f.getUdf_char6_desc() != null) {
							hash8.put("COLUMNDESC", f.getUdf_char6_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash8)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash8);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_CHAR6", null);
					}
					// for adding date/time udf
					if(f.getUdf_date1()!=null && !f.getUdf_date1().trim().equals("")){
						logger.log(Level.FINEST, "hash 9");
						Hashtable hash9 = new Hashtable();
						hash9.put("TABLENAME", tableName);
						hash9.put("COLUMNNAME", "UDF_DATE1");
						hash9.put("ALIASNAME", f.getUdf_date1());
						hash9.put("ADMINLABEL", "Date/Time Field 1");
						hash9.put("FIELD_TYPE", "Date/Time Field");
						if (f.getUdf_date1_desc() != null) {
							hash9.put("COLUMNDESC", f.getUdf_date1_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash9)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash9);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_DATE1", null);
					}
					if(f.getUdf_date2()!=null && !f.getUdf_date2().trim().equals("")){
						logger.log(Level.FINEST, "hash 10");
						Hashtable hash10 = new Hashtable();
						hash10.put("TABLENAME", tableName);
						hash10.put("COLUMNNAME", "UDF_DATE2");
						hash10.put("ALIASNAME", f.getUdf_date2());
						hash10.put("ADMINLABEL", "Date/Time Field 2");
						hash10.put("FIELD_TYPE", "Date/Time Field");
						if (f.getUdf_date2_desc() != null) {
							hash10.put("COLUMNDESC", f.getUdf_date2_desc());
						}
						if (!DBUtilities.getInstance().insertRecord(
								"ColumnAliases", hash10)) {
							logger.log(Level.FINE, "Error inserting hash : {0}", hash10);
							ServiceDeskUtil
									.addFailureMessage(request,
											"Error while saving Additional Fields",
											true);
						}
					}else
					{
						updateQuery.setUpdateColumn("UDF_DATE2", null);
					}
					
					// No criteria is given, so the update is not narrowed by any condition on the
					// module's table.
					updateQuery.setCriteria(null);
					Map map = updateQuery.getUpdateColumns();
					// Runs only when at least one field was blank. If all ten names are filled,
					// the map is empty and no update is sent.
					if(map.size() > 0){
						ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
					}
					// Added whenever the save branch runs to this point, even after an insert
					// failure has added its own error message.
					ServiceDeskUtil.addSuccessMessage(request,
					"Additional Fields saved successfully.");
				}
				
				// Runs after either branch and for any other submit value. The rows handed to the
				// page therefore reflect what a save just wrote, and on first display the table is
				// read a second time.
				Criteria ct = new Criteria(new Column(
						"ColumnAliases", "TABLENAME"), tableName,
						QueryConstants.EQUAL);
				aliasVect = DBUtilities.getInstance()
						.getResultAsVectorOfHashtable("ColumnAliases", ct);
			}catch (Exception e) {
				// Any failure in the fetch, the delete, the inserts or the update ends up here.
				// aliasVect keeps whatever it held when the exception was thrown, which is null
				// unless a fetch had already finished.
				logger.log(Level.SEVERE, "Exception in user defined fields. {0}", e);
				ServiceDeskUtil
						.addFailureMessage(request,
								"Problem in showing the user defined fields for the requested module",
								false);
			}
			// Set even after an exception, so the page may receive a null vector together with a
			// "success" result.
			request.setAttribute("aliasVector", aliasVect);
			request.setAttribute("result", "success");
		} else {
			ServiceDeskUtil
					.addFailureMessage(request,
						"Problem in showing the user defined fields for the requested module",
						false);
		}
		// Only five module names choose a task. For every other module, task stays null, and
		// string concatenation writes it as the text "null" in the query string.
		String task = null;
		// Walking the keys ends only at the one entry equal to module, so this is the same as
		// comparing module directly with those five names.
		Enumeration en = modNameVsTables.keys();
		while(en.hasMoreElements()){
			String temp = (String) en.nextElement();
			if(temp.equals(module)){
				if(temp.equals("requests")){
					task = "reqUDF";
					break;
				}
				else if(temp.equals("assets")){
					task = "assetUDF";
					break;
				}
				else if(temp.equals("workstation")){
					task = "wsUDF";
					break;
				}
				else if(temp.equals("technician")){
					task = "techUDF";
					break;
				}	
				else if(temp.equals("requester")){
					task = "requesterUDF";
					break;
				}
				
			}
		}
		logger.log(Level.FINE,"task from UDF : {0}",task);
		// The configured forward path gets the task appended as a query parameter. For example, a
		// path P with module "assets" becomes "P?task=assetUDF".
		ActionForward af = mapping.findForward("udfPage");
		String str = af.getPath();
		str = str + "?task="+task;
		logger.log(Level.FINE," str : {0}",str);
		// A new ActionForward is returned that carries only the built path; other settings of the
		// configured "udfPage" forward are not copied onto it.
		return new ActionForward(str);
	}

}
