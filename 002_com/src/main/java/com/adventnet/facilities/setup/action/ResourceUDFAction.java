/*
 * Shows and saves the custom field definitions of one module's field table: alias, description,
 * field type, default value and pick-list values, plus a unit, a reading type and a calendar
 * schedule for six reading fields. execute maps the module parameter to a table name. Without a
 * save value it copies ColumnAliases and UDF_PickListValues rows into the form; with one it
 * rewrites them inside a user transaction. Reading-field schedules are read back through
 * getScheduleDetailsForReading and the set*DetailsForReading helpers, and written through
 * handleCalendarSchedulingForReading, the scheduleReading* methods and saveSReadingSchedule. All
 * of them use the name ScheduledReading plus the alias id. Every path ends by forwarding to the
 * udfPage path with a task parameter.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.cache.web.ClientDataObjectCache;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.setup.form.ResourceUDFForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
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
 * Holds no per-request state in fields. Request data lives in locals, in the form and in request
 * attributes. This matters because Struts shares one Action instance across the concurrent
 * requests of a mapping, so a field written during one request would be seen by another.
 */
public class ResourceUDFAction extends Action {

	/**
	 * One static logger, used by the static read-back helpers as well as by the instance methods.
	 */
	private static Logger logger = Logger
			.getLogger(ResourceUDFAction.class.getName());

	/**
	 * Field-type names compared with the FIELD_TYPE values read from ColumnAliases and with the
	 * form's field-type properties. The comparison is case-sensitive, so stored values must use
	 * exactly these spellings. getJSCode and setDefaultValues repeat the same strings as literals,
	 * so a change here has to be made there as well.
	 */
	private static final String SINGLE_LINE = "Single Line";
	private static final String MULTI_LINE = "Multi Line";
	private static final String PICK_LIST = "Pick List";

	/**
	 * Returns a new forward built from the udfPage path for every module, valid or not, so the
	 * page is reached even after a failure; messages added to the request report what went wrong.
	 * The save value on the form picks the branch: null loads the current definitions, and
	 * anything else saves the submitted ones and then reloads the alias list. Failures inside
	 * either branch are caught and turned into request messages. Only code outside those try
	 * blocks can throw out of the method, such as the component lookup for productType or the
	 * forward lookup at the end.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
								HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log(Level.INFO, "Inside ResourceUDFAction ......... ");
		// Set before the module check, so the attribute is on the request even when the module
		// parameter is missing.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.admin"));
		ResourceUDFForm f = (ResourceUDFForm) form;
		// A null value means the page is only being shown. Any non-null value, even an empty
		// string, runs the save branch.
		final String submit = f.getSave();
		// Maps each module parameter to the field table its aliases are stored under. The keys are
		// walked again at the end of execute to pick the task parameter, so a module added here
		// also needs a case there if it is to get a task.
		final Properties modNameVsTables = new Properties();
		modNameVsTables.setProperty("requests", "WorkOrder_Fields");
		modNameVsTables.setProperty("workstation", "Workstation_Fields");
		modNameVsTables.setProperty("assets", "Resource_Fields");
		modNameVsTables.setProperty("purchase", "PurchaseOrder_Fields");
		modNameVsTables.setProperty("contracts", "Contract_Fields");
		modNameVsTables.setProperty("solutions", "Solution_Fields");
		modNameVsTables.setProperty("requester", "Requester_Fields");
		modNameVsTables.setProperty("technician", "Technician_Fields");
		modNameVsTables.setProperty("customer", "Customer_Fields");
		// For productType the table depends on the component: an asset name of X gives
		// Resource_Fields_X. Without an asset name the key points at Resource_Fields, the same
		// table that assets uses.
		String tablename = "Resource_Fields";
		if (f.getAssetName() != null)
			tablename = "Resource_Fields_" + f.getAssetName();
		modNameVsTables.setProperty("productType", tablename);
		// Runs for every request, even one with no module, so the month, day, hour and minute
		// choices are always on the request for the schedule controls.
		setScheduleFormValues(request);
		String module = request.getParameter("module");
		logger.log(Level.FINE, "Module for UDF : {0}",module);
		// A missing or empty module skips both branches, adds the list-view failure message and
		// still forwards, with task left null.
		if (module != null && !module.equals("")) {
			// A module that is not one of the keys gives a null table name, which is passed
			// unchanged to the queries below.
			final String tableName = modNameVsTables.getProperty(module);
			logger.log(Level.FINE, "tableName UDF : {0}",tableName);
			request.setAttribute("module", module);
			Vector aliasVect = null;
			// For productType the page also needs the list of component types to choose from. It
			// is built on every request for this module, whether loading or saving, and outside
			// the try block, so a failure here leaves execute.
			if (module.equals("productType")) {
				Hashtable allComponent = AssetUtil.getInstance().getAllComponentType();
				String chooseProdMsg = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale())
						.getString("sdp.inventory.assetDefAction.chooseProdMsg");
				// Key 0 carries the localised prompt, so the list offers it beside the real
				// component types. ServiceDeskUtil.getAsArrayList then turns the table into the
				// componentArrayList attribute.
				allComponent.put(new Long(0), chooseProdMsg);
				getAsArrayList(allComponent, request, "componentArrayList");
				// The chosen component's type and id go to the page only when an asset name was
				// sent.
				if (f.getAssetName() != null) {
					request.setAttribute("ComponentType", FDAssetUtil.getInstance().getComponentType(f.getAssetName()));
					request.setAttribute("ComponentTypeID", f.getAssetName());
				}
			}
			try {
				// Load branch: reads the stored definitions for this table and copies them into
				// the form, so the page shows them filled in.
				if (submit == null) {
					// One row per defined field of this table. Each row carries COLUMNNAME,
					// ALIASNAME, COLUMNDESC and COLUMNALIASESID, and text fields also carry
					// FIELD_TYPE and DEFAULT_VALUE; the loop below reads these.
					Criteria ct = new Criteria(
							new Column("ColumnAliases", "TABLENAME"),
							tableName, QueryConstants.EQUAL);
					aliasVect = DBUtilities.getInstance()
							.getResultAsVectorOfHashtable("ColumnAliases", ct);
					// All pick-list values of every text column of this table, grouped per column
					// just below.
					Column col1 = new Column("UDF_PickListValues", "TABLENAME");
					Criteria cri1 = new Criteria(col1, tableName, QueryConstants.EQUAL);
					Vector pickListData = DBUtilities.getInstance()
							.getResultAsVectorOfHashtable("UDF_PickListValues", cri1);
					// Groups pick-list values by column and keeps query order. For example, rows
					// (UDF_CHAR1, A), (UDF_CHAR1, B) and (UDF_CHAR3, X) give UDF_CHAR1 to [A, B]
					// and UDF_CHAR3 to [X]. A column without values gets no entry, so its lookup
					// below returns null.
					Map colNameVsPickListValues = new HashMap();
					// Sets all six schedule types to Daily first. getScheduleDetailsForReading
					// later overwrites the type of each reading field that has a stored schedule,
					// so a field without one shows Daily.
					setDefaultValuesForSchedule(tableName, f);
					if (pickListData != null) {
						int l = pickListData.size();
						for (int i=0 ; i < l ; i++)  {
							Hashtable ht = (Hashtable)pickListData.elementAt(i);
							String columnName = (String)ht.get("COLUMNNAME");
							String value = (String)ht.get("VALUE");
							Vector pickListValues = (Vector)colNameVsPickListValues.get(columnName);
							if (pickListValues == null ) {
								pickListValues = new Vector();
								colNameVsPickListValues.put(columnName, pickListValues);
							}
							pickListValues.add(value);
						}
					}
					boolean PreviousScheduleEnded = false;
					if (aliasVect != null && aliasVect.size() > 0) {
						// Each alias row is matched to its form slot by COLUMNNAME, and rows with
						// any other column name are ignored. If a row has no COLUMNNAME entry, the
						// equals call throws and the outer catch reports a list-view failure.
						for (int t = 0; t < aliasVect.size(); t++) {
							Hashtable htb = (Hashtable) aliasVect.elementAt(t);
							// UDF_LONG1 to UDF_LONG4 are plain numeric fields, so only their alias
							// and description go to the form.
							if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG1")) {
								f.setUdf_int1((String) htb.get("ALIASNAME"));
								f.setUdf_int1_desc((String) htb.get("COLUMNDESC"));
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG2")) {
								f.setUdf_int2((String) htb.get("ALIASNAME"));
								f.setUdf_int2_desc((String) htb.get("COLUMNDESC"));
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG3")) {
								f.setUdf_int3((String) htb.get("ALIASNAME"));
								f.setUdf_int3_desc((String) htb.get("COLUMNDESC"));
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG4")) {
								f.setUdf_int4((String) htb.get("ALIASNAME"));
								f.setUdf_int4_desc((String) htb.get("COLUMNDESC"));
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG5")) {
								// UDF_LONG5 to UDF_LONG10 are reading fields. They are paired in
								// order with the schedule slots ResourceReading1 to
								// ResourceReading6 and the form properties udf_int5 to udf_int10.
								// Each one reads its reading type, its unit from
								// ResourceReadingUnit and its calendar schedule, all keyed by
								// COLUMNALIASESID.
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								// The reading type goes to the form only when the lookup holds
								// one. Otherwise the udf_int5_readingType request attribute set
								// below is null.
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
									if(readingTypeID != null){
										f.setUdf_int5_readingType(readingTypeID.toString());
									}
								}
								// getUnit returns the UNIT of the last matching
								// ResourceReadingUnit row, or null when the field has none.
								f.setUdf_int5_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int5((String) htb.get("ALIASNAME"));
								f.setUdf_int5_desc((String) htb.get("COLUMNDESC"));
								// Fills scheduleType1, the slot 1 schedule details and possibly
								// enableSchedule from the calendar stored as ScheduledReading plus
								// this alias id. The returned flag is always true and is only
								// logged.
								boolean isSchudle = getScheduleDetailsForReading(form,request,"ResourceReading1",tableName,columnAliasesID);
								logger.log(Level.INFO,"isSchudle::::::{0}",isSchudle);
								
								// Alias and reading type also go on the request. For reading
								// fields that have no alias row these attributes are never set.
								request.setAttribute("udf_int5", (String) htb.get("ALIASNAME"));
								request.setAttribute("udf_int5_readingType", readingTypeID);
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG6")) {
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
										if(readingTypeID != null){
											f.setUdf_int6_readingType(readingTypeID.toString());
										}
								}
								f.setUdf_int6_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int6((String) htb.get("ALIASNAME"));
								f.setUdf_int6_desc((String) htb.get("COLUMNDESC"));
								getScheduleDetailsForReading(form,request,"ResourceReading2",tableName,columnAliasesID);
								
								request.setAttribute("udf_int6", (String) htb.get("ALIASNAME"));
								request.setAttribute("udf_int6_readingType", readingTypeID);
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG7")) {
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
									if(readingTypeID != null){
										f.setUdf_int7_readingType(readingTypeID.toString());
									}
								}
								f.setUdf_int7_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int7((String) htb.get("ALIASNAME"));
								f.setUdf_int7_desc((String) htb.get("COLUMNDESC"));
								getScheduleDetailsForReading(form,request,"ResourceReading3",tableName,columnAliasesID);
								request.setAttribute("udf_int7", (String) htb.get("ALIASNAME"));
								request.setAttribute("udf_int7_readingType", readingTypeID);
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG8")) {
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
									if(readingTypeID != null){
										f.setUdf_int8_readingType(readingTypeID.toString());
									}
								}
								f.setUdf_int8_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int8((String) htb.get("ALIASNAME"));
								f.setUdf_int8_desc((String) htb.get("COLUMNDESC"));								
								getScheduleDetailsForReading(form,request,"ResourceReading4",tableName,columnAliasesID);
								request.setAttribute("udf_int8", (String) htb.get("ALIASNAME"));
								request.setAttribute("udf_int8_readingType", readingTypeID);
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG9")) {
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
									if(readingTypeID != null){
										f.setUdf_int9_readingType(readingTypeID.toString());
									}
								}
								f.setUdf_int9_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int9((String) htb.get("ALIASNAME"));
								f.setUdf_int9_desc((String) htb.get("COLUMNDESC"));
								getScheduleDetailsForReading(form,request,"ResourceReading5",tableName,columnAliasesID);
								request.setAttribute("udf_int9", (String) htb.get("ALIASNAME"));
								request.setAttribute("udf_int9_readingType", readingTypeID);
							}
							else if(((String) htb.get("COLUMNNAME")).equals("UDF_LONG10")) {
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
									if(readingTypeID != null){
										f.setUdf_int10_readingType(readingTypeID.toString());
									}
								}
								f.setUdf_int10_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int10((String) htb.get("ALIASNAME"));
								f.setUdf_int10_desc((String) htb.get("COLUMNDESC"));
								getScheduleDetailsForReading(form,request,"ResourceReading6",tableName,columnAliasesID);
								request.setAttribute("udf_int10", (String) htb.get("ALIASNAME"));
								request.setAttribute("udf_int10_readingType", readingTypeID);
							}
							else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR1")) {
								f.setUdf_char1((String) htb.get("ALIASNAME"));
								f.setUdf_char1_desc((String) htb.get("COLUMNDESC"));
								if ( module.equals("productType") || module.equals("assets") ) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char1_field_type(fieldType);
									// Null when this column has no stored values; setDefaultValues
									// later replaces it with an empty Vector.
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR1");
									f.setUdf_char1_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char1_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char1_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char1_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR2")) {
								// UDF_CHAR2 to UDF_CHAR12 repeat the UDF_CHAR1 steps, each with
								// its own form properties and its own pick-list column.
								f.setUdf_char2((String) htb.get("ALIASNAME"));
								f.setUdf_char2_desc((String) htb.get("COLUMNDESC"));
								if( module.equals("productType") || module.equals("assets") ) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char2_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR2");
									f.setUdf_char2_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char2_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char2_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char2_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR3")) {
								f.setUdf_char3((String) htb.get("ALIASNAME"));
								f.setUdf_char3_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char3_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR3");
									f.setUdf_char3_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char3_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char3_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char3_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR4")) {
								f.setUdf_char4((String) htb.get("ALIASNAME"));
								f.setUdf_char4_desc((String) htb.get("COLUMNDESC"));
								if (module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char4_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR4");
									f.setUdf_char4_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char4_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char4_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char4_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR5")) {
								f.setUdf_char5((String) htb.get("ALIASNAME"));
								f.setUdf_char5_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char5_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR5");
									f.setUdf_char5_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char5_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char5_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char5_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR6")) {
								f.setUdf_char6((String) htb.get("ALIASNAME"));
								f.setUdf_char6_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char6_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR6");
									f.setUdf_char6_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char6_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char6_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char6_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR7")) {
								f.setUdf_char7((String) htb.get("ALIASNAME"));
								f.setUdf_char7_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char7_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR7");
									f.setUdf_char7_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char7_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char7_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char7_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR8")) {
								f.setUdf_char8((String) htb.get("ALIASNAME"));
								f.setUdf_char8_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char8_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR8");
									f.setUdf_char8_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char8_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char8_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char8_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR9")) {
								f.setUdf_char9((String) htb.get("ALIASNAME"));
								f.setUdf_char9_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char9_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR9");
									f.setUdf_char9_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char9_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char9_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char9_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR10")) {
								f.setUdf_char10((String) htb.get("ALIASNAME"));
								f.setUdf_char10_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char10_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR10");
									f.setUdf_char10_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char10_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char10_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char10_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR11")) {
								f.setUdf_char11((String) htb.get("ALIASNAME"));
								f.setUdf_char11_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char11_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR11");
									f.setUdf_char11_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char11_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char11_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char11_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_CHAR12")) {
								f.setUdf_char12((String) htb.get("ALIASNAME"));
								f.setUdf_char12_desc((String) htb.get("COLUMNDESC"));
								if(module.equals("productType") || module.equals("assets")){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char12_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR12");
									f.setUdf_char12_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if (fieldType != null) {
										if ( fieldType.equals(PICK_LIST) ) {
											f.setUdf_char12_list_selected(defaultValue);
										}
										else if ( fieldType.equals(SINGLE_LINE) ) {
											f.setUdf_char12_sline_default(defaultValue);
										}
										else if ( fieldType.equals(MULTI_LINE) ) {
											f.setUdf_char12_mline_default(defaultValue);
										}
									}
								}
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_DATE1")) {
								// UDF_DATE1 to UDF_DATE4 carry only an alias and a description.
								f.setUdf_date1((String) htb.get("ALIASNAME"));
								f.setUdf_date1_desc((String) htb.get("COLUMNDESC"));
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_DATE2")) {
								f.setUdf_date2((String) htb.get("ALIASNAME"));
								f.setUdf_date2_desc((String) htb.get("COLUMNDESC"));
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_DATE3")) {
								f.setUdf_date3((String) htb.get("ALIASNAME"));
								f.setUdf_date3_desc((String) htb.get("COLUMNDESC"));
							} else if (((String) htb.get("COLUMNNAME"))
									.equals("UDF_DATE4")) {
								f.setUdf_date4((String) htb.get("ALIASNAME"));
								f.setUdf_date4_desc((String) htb.get("COLUMNDESC"));
							}
						}
					}
				} else {
					// Save branch. Nothing is written unless checkUDFTable accepts this asset name
					// and table. Otherwise only a line is printed to standard output, and the page
					// still gets the submit attribute.
					boolean UDFTableCheck = FDAssetUtil.getInstance().checkUDFTable(f.getAssetName(),tableName);
					logger.log(Level.INFO,"UDFTableCheck :: [{0}]",UDFTableCheck);
					if(UDFTableCheck)
					{
						// Every write up to the commit runs after this begin. Exceptions caught
						// inside the reading-field schedule blocks, and those swallowed by the
						// scheduling helpers, never reach the catch below, so they do not roll the
						// save back.
						try {
							ResourcesUtil.getInstance().getUserTransaction()
									.begin();
							// Deletes this table's alias rows except those of the six reading
							// fields. Plain fields are rewritten by delete and re-insert.
							// Reading-field rows are kept so that their COLUMNALIASESID stays the
							// same across saves, because it names the schedule and links the unit
							// and SReadingTask_Input rows.
							Column col = new Column("ColumnAliases",
									"TABLENAME");
							Criteria delCrit = new Criteria(col, tableName,
									QueryConstants.EQUAL);
							Column col1 = new Column("ColumnAliases",
									"COLUMNNAME");
							Criteria delCrit1 = new Criteria(col1, "UDF_LONG5",
									QueryConstants.NOT_EQUAL);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG6",
									QueryConstants.NOT_EQUAL);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG7",
									QueryConstants.NOT_EQUAL);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG8",
									QueryConstants.NOT_EQUAL);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG9",
									QueryConstants.NOT_EQUAL);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG10",
									QueryConstants.NOT_EQUAL);
							delCrit = delCrit.and(delCrit1);
							DBUtilities.getInstance().deleteRecord(delCrit);
							
							logger.log(Level.INFO,"tableName:::::::::::::::::{0}",tableName);
							
							logger.log(Level.FINE,"After deletion...");
							// This query is to set null value for those fields
							// which let empty by admin user.
							final UpdateQueryImpl updateQuery = new UpdateQueryImpl(
									tableName);
							// Pick-list values of all text columns of this table are cleared here.
							// They are re-inserted below only for fields still typed Pick List.
							// deleteCustomFields is called with productType or assets, and of
							// these only assets matches one of its cases.
							if (module.equals("productType") || module.equals("assets")) {
								Column col2 = new Column("UDF_PickListValues","TABLENAME");
								Criteria delCrit2 = new Criteria(col2, tableName,QueryConstants.EQUAL);
								DBUtilities.getInstance().deleteRecord(delCrit2);
								deleteCustomFields(module);
							}
							// A numeric field is kept when its alias contains non-space text. The
							// alias is stored as entered, without the trim. A failed insert only
							// adds the save-failure message and the steps go on, so several
							// failures give several messages and the transaction still commits.
							if (f.getUdf_int1() != null
									&& !f.getUdf_int1().trim().equals("")) {
								logger.log(Level.FINE,"hash 1");

								final Hashtable hash1 = new Hashtable();
								hash1.put("TABLENAME", tableName);
								hash1.put("COLUMNNAME", "UDF_LONG1");
								hash1.put("ALIASNAME", f.getUdf_int1());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash1.put("ADMINLABEL", "Numeric Field 1");

								if (f.getUdf_int1_desc() != null)
									hash1.put("COLUMNDESC", f.getUdf_int1_desc());
								hash1.put("FIELD_TYPE", "Numeric Field");

								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash1)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash1);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								// A blanked field's column is added to the update that nulls data
								// columns. That update runs once near the end with no criteria, so
								// the values are cleared in every row of the data table. Reading
								// columns are never added to it.
								updateQuery
										.setUpdateColumn("UDF_LONG1", null);
							}

							// Numeric fields 2 to 4 follow the field 1 rule, each with its own
							// column and admin label.
							if (f.getUdf_int2() != null
									&& !f.getUdf_int2().trim().equals("")) {
								logger.log(Level.FINE,"hash 2");
								final Hashtable hash2 = new Hashtable();
								hash2.put("TABLENAME", tableName);
								hash2.put("COLUMNNAME", "UDF_LONG2");
								hash2.put("ALIASNAME", f.getUdf_int2());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash2.put("ADMINLABEL", "Numeric Field 2");

								if (f.getUdf_int2_desc() != null)
									hash2.put("COLUMNDESC", f.getUdf_int2_desc());
								hash2.put("FIELD_TYPE", "Numeric Field");

								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash2)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash2);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_LONG2", null);
							}

							if (f.getUdf_int3() != null
									&& !f.getUdf_int3().trim().equals("")) {
								logger.log(Level.FINE,"hash 3");
								final Hashtable hash3 = new Hashtable();
								hash3.put("TABLENAME", tableName);
								hash3.put("COLUMNNAME", "UDF_LONG3");
								hash3.put("ALIASNAME", f.getUdf_int3());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash3.put("ADMINLABEL", "Numeric Field 3");

								if (f.getUdf_int3_desc() != null)
									hash3.put("COLUMNDESC", f.getUdf_int3_desc());
								hash3.put("FIELD_TYPE", "Numeric Field");

								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash3)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash3);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_LONG3", null);
							}

							if (f.getUdf_int4() != null
									&& !f.getUdf_int4().trim().equals("")) {
								logger.log(Level.FINE,"hash 4");
								final Hashtable hash4 = new Hashtable();
								hash4.put("TABLENAME", tableName);
								hash4.put("COLUMNNAME", "UDF_LONG4");
								hash4.put("ALIASNAME", f.getUdf_int4());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash4.put("ADMINLABEL", "Numeric Field 4");

								if (f.getUdf_int4_desc() != null)
									hash4.put("COLUMNDESC", f.getUdf_int4_desc());
								hash4.put("FIELD_TYPE", "Numeric Field");
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash4)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash4);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_LONG4", null);
							}

							// A text field also stores its field type and, for Pick List, its
							// values. The type is taken from the form as is. It must equal one of
							// the three constants for a default to be chosen; with any other type
							// the row is saved without DEFAULT_VALUE.
							if (f.getUdf_char1() != null
									&& !f.getUdf_char1().trim().equals("")) {
								logger.log(Level.FINE,"hash 3");

								final Hashtable hash3 = new Hashtable();
								hash3.put("TABLENAME", tableName);
								hash3.put("COLUMNNAME", "UDF_CHAR1");
								hash3.put("ALIASNAME", f.getUdf_char1());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash3.put("ADMINLABEL", "Text Field 1");

								if (f.getUdf_char1_desc() != null)
									hash3.put("COLUMNDESC", f.getUdf_char1_desc());

								// The type is stored as submitted. The load branch later compares
								// it with the same constants to put the default back into the
								// matching slot.
								String fieldType = f.getUdf_char1_field_type();
								hash3.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								// The submitted values arrive as one string joined by #$#. They
								// are split, sorted, inserted into UDF_PickListValues and then
								// written back to the form, so the page shows the sorted list. The
								// selected entry becomes the default.
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char1_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR1", request);
									f.setUdf_char1_list_values(list);
									defaultValue = f.getUdf_char1_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char1_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char1_mline_default();
								}
								// A null default leaves DEFAULT_VALUE out of the inserted row.
								if (defaultValue != null) {
									hash3.put("DEFAULT_VALUE", defaultValue);
								}

								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash3)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash3);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR1", null);
							}

							// Text fields 2 to 12 follow the field 1 rule, each with its own
							// column, admin label, form properties and pick-list column.
							if (f.getUdf_char2() != null
									&& !f.getUdf_char2().trim().equals("")) {
								logger.log(Level.FINE,"hash 4");
								final Hashtable hash4 = new Hashtable();
								hash4.put("TABLENAME", tableName);
								hash4.put("COLUMNNAME", "UDF_CHAR2");
								hash4.put("ALIASNAME", f.getUdf_char2());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash4.put("ADMINLABEL", "Text Field 2");

								if (f.getUdf_char2_desc() != null)
									hash4.put("COLUMNDESC", f.getUdf_char2_desc());

								String fieldType = f.getUdf_char2_field_type();
								hash4.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char2_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR2", request);
									f.setUdf_char2_list_values(list);
									defaultValue = f.getUdf_char2_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char2_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char2_mline_default();
								}
								if (defaultValue != null) {
									hash4.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash4)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash4);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR2", null);
							}

							if (f.getUdf_char3() != null
									&& !f.getUdf_char3().trim().equals("")) {
								logger.log(Level.FINE,"hash 5");

								final Hashtable hash5 = new Hashtable();
								hash5.put("TABLENAME", tableName);
								hash5.put("COLUMNNAME", "UDF_CHAR3");
								hash5.put("ALIASNAME", f.getUdf_char3());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash5.put("ADMINLABEL", "Text Field 3");

								if (f.getUdf_char3_desc() != null)
									hash5.put("COLUMNDESC", f.getUdf_char3_desc());
								String fieldType = f.getUdf_char3_field_type();
								hash5.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char3_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR3", request);
									f.setUdf_char3_list_values(list);
									defaultValue = f.getUdf_char3_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char3_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char3_mline_default();
								}
								if (defaultValue != null){
									hash5.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash5)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash5);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR3", null);
							}

							if (f.getUdf_char4() != null
									&& !f.getUdf_char4().trim().equals("")) {
								logger.log(Level.FINE,"hash 6");
								final Hashtable hash6 = new Hashtable();
								hash6.put("TABLENAME", tableName);
								hash6.put("COLUMNNAME", "UDF_CHAR4");
								hash6.put("ALIASNAME", f.getUdf_char4());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash6.put("ADMINLABEL", "Text Field 4");

								if (f.getUdf_char4_desc() != null)
									hash6.put("COLUMNDESC", f.getUdf_char4_desc());

								String fieldType = f.getUdf_char4_field_type();
								hash6.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char4_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR4", request);
									f.setUdf_char4_list_values(list);
									defaultValue = f.getUdf_char4_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char4_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char4_mline_default();
								}
								if (defaultValue != null){
									hash6.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash6)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash6);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR4", null);
							}

							if (f.getUdf_char5() != null
									&& !f.getUdf_char5().trim().equals("")) {
								logger.log(Level.FINE,"hash 7");

								final Hashtable hash7 = new Hashtable();
								hash7.put("TABLENAME", tableName);
								hash7.put("COLUMNNAME", "UDF_CHAR5");
								hash7.put("ALIASNAME", f.getUdf_char5());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash7.put("ADMINLABEL", "Text Field 5");

								if (f.getUdf_char5_desc() != null)
									hash7.put("COLUMNDESC", f.getUdf_char5_desc());

								String fieldType = f.getUdf_char5_field_type();
								hash7.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char5_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR5", request);
									f.setUdf_char5_list_values(list);
									defaultValue = f.getUdf_char5_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char5_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char5_mline_default();
								}
								if (defaultValue != null){
									hash7.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash7)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash7);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR5", null);
							}

							if (f.getUdf_char6() != null
									&& !f.getUdf_char6().trim().equals("")) {
								logger.log(Level.FINE,"hash 8");
								final Hashtable hash8 = new Hashtable();
								hash8.put("TABLENAME", tableName);
								hash8.put("COLUMNNAME", "UDF_CHAR6");
								hash8.put("ALIASNAME", f.getUdf_char6());
								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash8.put("ADMINLABEL", "Text Field 6");

								if (f.getUdf_char6_desc() != null)
									hash8.put("COLUMNDESC", f.getUdf_char6_desc());

								String fieldType = f.getUdf_char6_field_type();
								hash8.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char6_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR6", request);
									f.setUdf_char6_list_values(list);
									defaultValue = f.getUdf_char6_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char6_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char6_mline_default();
								}
								if (defaultValue != null){
									hash8.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash8)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash8);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR6", null);
							}

							if (f.getUdf_char7() != null
									&& !f.getUdf_char7().trim().equals("")) {
								logger.log(Level.FINE,"hash 31");
								final Hashtable hash31 = new Hashtable();
								hash31.put("TABLENAME", tableName);
								hash31.put("COLUMNNAME", "UDF_CHAR7");
								hash31.put("ALIASNAME", f.getUdf_char7());
								hash31.put("ADMINLABEL", "Text Field 7");

								if (f.getUdf_char7_desc() != null)
									hash31.put("COLUMNDESC", f
											.getUdf_char7_desc());

								String fieldType = f.getUdf_char7_field_type();
								hash31.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char7_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR7", request);
									f.setUdf_char7_list_values(list);
									defaultValue = f.getUdf_char7_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char7_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char7_mline_default();
								}
								if (defaultValue != null){
									hash31.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash31)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash31);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR7", null);
							}

							if (f.getUdf_char8() != null
									&& !f.getUdf_char8().trim().equals("")) {
								logger.log(Level.FINE,"hash 41");
								final Hashtable hash41 = new Hashtable();
								hash41.put("TABLENAME", tableName);
								hash41.put("COLUMNNAME", "UDF_CHAR8");
								hash41.put("ALIASNAME", f.getUdf_char8());
								hash41.put("ADMINLABEL", "Text Field 8");

								if (f.getUdf_char8_desc() != null)
									hash41.put("COLUMNDESC", f
											.getUdf_char8_desc());

								String fieldType = f.getUdf_char8_field_type();
								hash41.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char8_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR8", request);
									f.setUdf_char8_list_values(list);
									defaultValue = f.getUdf_char8_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char8_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char8_mline_default();
								}
								if (defaultValue != null){
									hash41.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash41)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash41);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR8", null);
							}

							if (f.getUdf_char9() != null
									&& !f.getUdf_char9().trim().equals("")) {
								logger.log(Level.FINE,"hash 51");
								final Hashtable hash51 = new Hashtable();
								hash51.put("TABLENAME", tableName);
								hash51.put("COLUMNNAME", "UDF_CHAR9");
								hash51.put("ALIASNAME", f.getUdf_char9());
								hash51.put("ADMINLABEL", "Text Field 9");

								if (f.getUdf_char9_desc() != null)
									hash51.put("COLUMNDESC", f
											.getUdf_char9_desc());

								String fieldType = f.getUdf_char9_field_type();
								hash51.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char9_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR9", request);
									f.setUdf_char9_list_values(list);
									defaultValue = f.getUdf_char9_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char9_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char9_mline_default();
								}
								if (defaultValue != null){
									hash51.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash51)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash51);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR9", null);
							}

							if (f.getUdf_char10() != null
									&& !f.getUdf_char10().trim().equals("")) {
								logger.log(Level.FINE,"hash 61");
								final Hashtable hash61 = new Hashtable();
								hash61.put("TABLENAME", tableName);
								hash61.put("COLUMNNAME", "UDF_CHAR10");
								hash61.put("ALIASNAME", f.getUdf_char10());
								hash61.put("ADMINLABEL", "Text Field 10");

								if (f.getUdf_char10_desc() != null)
									hash61.put("COLUMNDESC", f
											.getUdf_char10_desc());

								String fieldType = f.getUdf_char10_field_type();
								hash61.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char10_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR10", request);
									f.setUdf_char10_list_values(list);
									defaultValue = f.getUdf_char10_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char10_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char10_mline_default();
								}
								if (defaultValue != null){
									hash61.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash61)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash61);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR10", null);
							}

							if (f.getUdf_char11() != null
									&& !f.getUdf_char11().trim().equals("")) {
								logger.log(Level.FINE,"hash 71");
								final Hashtable hash71 = new Hashtable();
								hash71.put("TABLENAME", tableName);
								hash71.put("COLUMNNAME", "UDF_CHAR11");
								hash71.put("ALIASNAME", f.getUdf_char11());
								hash71.put("ADMINLABEL", "Text Field 11");

								if (f.getUdf_char11_desc() != null)
									hash71.put("COLUMNDESC", f
											.getUdf_char11_desc());

								String fieldType = f.getUdf_char11_field_type();
								hash71.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char11_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR11", request);
									f.setUdf_char11_list_values(list);
									defaultValue = f.getUdf_char11_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char11_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char11_mline_default();
								}
								if (defaultValue != null){
									hash71.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash71)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash71);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR11", null);
							}

							if (f.getUdf_char12() != null
									&& !f.getUdf_char12().trim().equals("")) {
								logger.log(Level.FINE,"hash 81");
								final Hashtable hash81 = new Hashtable();
								hash81.put("TABLENAME", tableName);
								hash81.put("COLUMNNAME", "UDF_CHAR12");
								hash81.put("ALIASNAME", f.getUdf_char12());
								hash81.put("ADMINLABEL", "Text Field 12");

								if (f.getUdf_char12_desc() != null)
									hash81.put("COLUMNDESC", f
											.getUdf_char12_desc());

								String fieldType = f.getUdf_char12_field_type();
								hash81.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char12_list_values_str();
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR12", request);
									f.setUdf_char12_list_values(list);
									defaultValue = f.getUdf_char12_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char12_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char12_mline_default();
								}
								if (defaultValue != null){
									hash81.put("DEFAULT_VALUE", defaultValue);
								}
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash81)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash81);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_CHAR12", null);
							}

							// Date fields are stored with the fixed type Date/Time Field and no
							// default value.
							if (f.getUdf_date1() != null
									&& !f.getUdf_date1().trim().equals("")) {
								logger.log(Level.FINE,"hash 9");
								final Hashtable hash9 = new Hashtable();
								hash9.put("TABLENAME", tableName);
								hash9.put("COLUMNNAME", "UDF_DATE1");
								hash9.put("ALIASNAME", f.getUdf_date1());
								hash9.put("ADMINLABEL", "Date/Time Field 1");
								if (f.getUdf_date1_desc() != null)
									hash9.put("COLUMNDESC", f
											.getUdf_date1_desc());
								hash9.put("FIELD_TYPE", "Date/Time Field");
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash9)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash9);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_DATE1", null);
							}

							if (f.getUdf_date2() != null
									&& !f.getUdf_date2().trim().equals("")) {
								logger.log(Level.FINE,"hash 10");
								final Hashtable hash10 = new Hashtable();
								hash10.put("TABLENAME", tableName);
								hash10.put("COLUMNNAME", "UDF_DATE2");
								hash10.put("ALIASNAME", f.getUdf_date2());
								hash10.put("ADMINLABEL", "Date/Time Field 2");
								if (f.getUdf_date2_desc() != null)
									hash10.put("COLUMNDESC", f
											.getUdf_date2_desc());
								hash10.put("FIELD_TYPE", "Date/Time Field");
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash10)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash10);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_DATE2", null);
							}

							if (f.getUdf_date3() != null
									&& !f.getUdf_date3().trim().equals("")) {
								logger.log(Level.FINE,"hash 19");
								final Hashtable hash19 = new Hashtable();
								hash19.put("TABLENAME", tableName);
								hash19.put("COLUMNNAME", "UDF_DATE3");
								hash19.put("ALIASNAME", f.getUdf_date3());
								hash19.put("ADMINLABEL", "Date/Time Field 3");
								if (f.getUdf_date3_desc() != null)
									hash19.put("COLUMNDESC", f
											.getUdf_date3_desc());
								hash19.put("FIELD_TYPE", "Date/Time Field");
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash19)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash19);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_DATE3", null);
							}
							if (f.getUdf_date4() != null
									&& !f.getUdf_date4().trim().equals("")) {
								logger.log(Level.FINE,"hash 20");
								final Hashtable hash20 = new Hashtable();
								hash20.put("TABLENAME", tableName);
								hash20.put("COLUMNNAME", "UDF_DATE4");
								hash20.put("ALIASNAME", f.getUdf_date4());
								hash20.put("ADMINLABEL", "Date/Time Field 4");
								if (f.getUdf_date4_desc() != null)
									hash20.put("COLUMNDESC", f
											.getUdf_date4_desc());
								hash20.put("FIELD_TYPE", "Date/Time Field");
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash20)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash20);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								updateQuery
										.setUpdateColumn("UDF_DATE4", null);
							}
															
							// Reading field 1. columnAliasDO gathers the rows that are new in this
							// request. readingCrit finds the alias row already stored for
							// UDF_LONG5 in this table, if there is one.
							DataObject columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
							Row columnAliasesRow = new Row("ColumnAliases");
							Criteria readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG5", QueryConstants.EQUAL );
							Criteria readingCrit1 = new Criteria( new Column("ColumnAliases",
									"TABLENAME"), tableName, QueryConstants.EQUAL );
							readingCrit = readingCrit.and(readingCrit1);
							DataObject readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote()
									.get("ColumnAliases", readingCrit);
							// A non-blank alias updates or creates the field and replaces its unit
							// row. A blank alias removes the field together with its units,
							// schedules and linked entries.
							if (f.getUdf_int5() != null && !f.getUdf_int5().trim().equals(""))
							{
								logger.log(Level.INFO, "f.getUdf_int5():::::::::{0}",f.getUdf_int5());
								logger.log(Level.INFO, "readingUdfFieldsDO:::::::::{0}",readingUdfFieldsDO);
								// An existing row is updated in place, so its COLUMNALIASESID
								// survives. After that, only the unit row is added through
								// columnAliasDO.
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG5" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int5() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int5_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int5_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
									// With the alias row kept, its COLUMNALIASESID finds the unit
									// row already stored for this field.
									readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), QueryConstants.EQUAL );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									// When a reading unit is already stored for this field, it is
									// replaced. The meter's related entries and its calendar
									// schedules are removed only when the reading type changed.
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										// READINGTYPEID must be a Long in the stored row. Its text
										// form is what the comparison below uses.
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										// The old unit row is always removed at this point. A new
										// one with the submitted unit and type is added further
										// down.
										DBUtilities.getInstance().deleteRecord(readingCrit);
										// The stored type is compared as text with the form value.
										// A stored 3 and a submitted "3" count as unchanged, while
										// a null form value counts as a change.
										if(!readingtypeID.equals(f.getUdf_int5_readingType()))
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int5_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int5_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int5());
											// The unit row was removed just above, so
											// deleteReletedEntries finds no unit rows to drive its
											// own schedule cleanup. The direct call that follows
											// clears the schedules and linked entries.
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}														
								}
								else
								{										
									// No stored row exists, so a new alias row is put in
									// columnAliasDO and saved together with its unit row in the
									// single add call below.
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG5" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int5() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int5_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int5_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									columnAliasDO.addRow(columnAliasesRow);
								}															
								logger.log(Level.INFO, "columnAliasDO::::::::::{0}"  + columnAliasDO);
								// A unit row is added on every save of a filled reading field,
								// after any earlier one was removed above. Each field therefore
								// keeps one unit row holding the submitted unit and reading type.
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int5_unit());
								readingUnitRow.set("READINGTYPEID",f.getUdf_int5_readingType());
								columnAliasDO.addRow(readingUnitRow);
								// This add runs inside the transaction. For a new field it stores
								// the alias row and its unit row in one call; for an existing
								// field it stores only the unit row.
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									// A schedule is created only when columnAliasDO holds a
									// ColumnAliases row, that is, when this request created the
									// field. For an existing field it holds only the unit row, so
									// this block is skipped.
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										// The schedule name joins the prefix and the alias id: id
										// 301 gives ScheduledReading301. This is the same name the
										// load branch looks up.
										if (scReadId != null) {
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											// enableSchedule is one form flag shared by all six
											// reading fields. Unless it is "on", ignoring case,
											// the new schedule's task input is disabled. The
											// disable call runs even when no schedule type was
											// given.
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType1();										
											// schType is scheduleType1 from the form. When it is
											// null, no schedule is created for this field.
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 1");
											}
											if (enableSchedule == null ||
																!enableSchedule.equalsIgnoreCase("on")) {										
												CalendarScheduler.disableTaskInputForSchedule(scheduleName);
											} 
											// Added once for each reading field created in this
											// request, whether or not a schedule type was given.
											HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
										}
									}
								} catch (Exception ex) {
									// Scheduling failures add a failure message but are not
									// rethrown, so the alias and unit rows still commit.
									HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.srequest.schedule.save.failure" ), true);
									logger.log(Level.SEVERE, "Unable to add schedule ", ex);
								}
							}
							else
							{
								// Blank alias with a stored row: units and schedules are removed
								// before the alias row they refer to by id, then the alias row
								// itself is removed. The UDF_LONG5 data column is not added to the
								// null update.
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);								
									Column coltodelete = new Column("ColumnAliases",
									"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											QueryConstants.EQUAL);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							

							// Reading field 2 repeats the field 1 steps for UDF_LONG6, with
							// schedule type 2 and the label Reading Field 2. It starts from a
							// fresh Row so that nothing from field 1 carries over.
							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG6", QueryConstants.EQUAL);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, QueryConstants.EQUAL );
							readingCrit = readingCrit.and(readingCrit1);
							readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", readingCrit);
							if (f.getUdf_int6() != null && !f.getUdf_int6().trim().equals(""))							
							{
								// A fresh DataObject for each field keeps the previous field's
								// rows out of this add call.
								columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG6" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int6() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 2" );
									if (f.getUdf_int6_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int6_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
									readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), QueryConstants.EQUAL );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										DBUtilities.getInstance().deleteRecord(readingCrit);
										if(!readingtypeID.equals(f.getUdf_int6_readingType()))
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int6_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int6_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int6());
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}
								}
								else
								{
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG6" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int6() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 2" );
									if (f.getUdf_int6_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int6_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									columnAliasDO.addRow(columnAliasesRow);
								}															
								logger.log(Level.INFO, "columnAliasDO::::::::::{0}"  + columnAliasDO);
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int6_unit());
								readingUnitRow.set("READINGTYPEID", f.getUdf_int6_readingType());
								columnAliasDO.addRow(readingUnitRow);
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										if (scReadId != null) {
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType2();										
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 2");
											}
											if (enableSchedule == null ||
																!enableSchedule.equalsIgnoreCase("on")) {										
												CalendarScheduler.disableTaskInputForSchedule(scheduleName);
											} 
											HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
										}
									}
								} catch (Exception ex) {
									HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.srequest.schedule.save.failure" ), true);
									logger.log(Level.SEVERE, "Unable to add schedule ", ex);
								}
							}
							else
							{
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);
									Column coltodelete = new Column("ColumnAliases",
									"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											QueryConstants.EQUAL);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							
							
							

							// Reading field 3 repeats the same steps for UDF_LONG7, with schedule
							// type 3 and the label Reading Field 3.
							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG7", QueryConstants.EQUAL);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, QueryConstants.EQUAL );
							readingCrit = readingCrit.and(readingCrit1);
							readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", readingCrit);
							if (f.getUdf_int7() != null && !f.getUdf_int7().trim().equals(""))							
							{
								columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG7" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int7() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 3" );
									if (f.getUdf_int7_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int7_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), QueryConstants.EQUAL );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										DBUtilities.getInstance().deleteRecord(readingCrit);
										if(!readingtypeID.equals(f.getUdf_int7_readingType()))
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int7_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int7_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int7());
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}
									
								}
								else
								{
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG7" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int7() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 3" );
									if (f.getUdf_int7_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int7_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									columnAliasDO.addRow(columnAliasesRow);
								}															
								logger.log(Level.INFO, "columnAliasDO::::::::::{0}"  + columnAliasDO);
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int7_unit());
								readingUnitRow.set("READINGTYPEID", f.getUdf_int7_readingType());
								columnAliasDO.addRow(readingUnitRow);
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										if (scReadId != null) {
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType3();										
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 3");
											}
											if (enableSchedule == null ||
																!enableSchedule.equalsIgnoreCase("on")) {										
												CalendarScheduler.disableTaskInputForSchedule(scheduleName);
											} 
											HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
										}
									}
								} catch (Exception ex) {
									HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.srequest.schedule.save.failure" ), true);
									logger.log(Level.SEVERE, "Unable to add schedule ", ex);
								}
							}
							else
							{
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);
									Column coltodelete = new Column("ColumnAliases",
									"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											QueryConstants.EQUAL);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}

							

							// Reading field 4 repeats the same steps for UDF_LONG8, with schedule
							// type 4 and the label Reading Field 4.
							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG8", QueryConstants.EQUAL);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, QueryConstants.EQUAL );
							readingCrit = readingCrit.and(readingCrit1);
							readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", readingCrit);
							if (f.getUdf_int8() != null && !f.getUdf_int8().trim().equals(""))							
							{
								columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG8" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int8() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 4" );
									if (f.getUdf_int8_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int8_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), QueryConstants.EQUAL );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										DBUtilities.getInstance().deleteRecord(readingCrit);
										if(!readingtypeID.equals(f.getUdf_int8_readingType()))
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int8_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int8_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int8());
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}
									
								}
								else
								{
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG8" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int8() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 4" );
									if (f.getUdf_int8_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int8_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									columnAliasDO.addRow(columnAliasesRow);
								}															
								logger.log(Level.INFO, "columnAliasDO::::::::::{0}"  + columnAliasDO);
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int8_unit());
								readingUnitRow.set("READINGTYPEID", f.getUdf_int8_readingType());
								columnAliasDO.addRow(readingUnitRow);
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										if (scReadId != null) {
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType4();										
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 4");
											}
											if (enableSchedule == null ||
																!enableSchedule.equalsIgnoreCase("on")) {										
												CalendarScheduler.disableTaskInputForSchedule(scheduleName);
											} 
											HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
										}
									}
								} catch (Exception ex) {
									HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.srequest.schedule.save.failure" ), true);
									logger.log(Level.SEVERE, "Unable to add schedule ", ex);
								}
							}
							else
							{
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);
									Column coltodelete = new Column("ColumnAliases",
									"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											QueryConstants.EQUAL);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							


							// Reading field 5 repeats the same steps for UDF_LONG9, with schedule
							// type 5 and the label Reading Field 5.
							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG9", QueryConstants.EQUAL);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, QueryConstants.EQUAL );
							readingCrit = readingCrit.and(readingCrit1);
							readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", readingCrit);
							if (f.getUdf_int9() != null && !f.getUdf_int9().trim().equals(""))							
							{
								columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG9" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int9() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 5" );
									if (f.getUdf_int9_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int9_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), QueryConstants.EQUAL );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										DBUtilities.getInstance().deleteRecord(readingCrit);
										if(!readingtypeID.equals(f.getUdf_int9_readingType()))
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int9_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int9_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int9());
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}
									
								}
								else
								{
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG9" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int9() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 5" );
									if (f.getUdf_int9_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int9_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									columnAliasDO.addRow(columnAliasesRow);
								}															
								logger.log(Level.INFO, "columnAliasDO::::::::::{0}"  + columnAliasDO);
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int9_unit());
								readingUnitRow.set("READINGTYPEID", f.getUdf_int9_readingType());
								columnAliasDO.addRow(readingUnitRow);
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										if (scReadId != null) {
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType5();										
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 5");
											}
											if (enableSchedule == null ||
																!enableSchedule.equalsIgnoreCase("on")) {										
												CalendarScheduler.disableTaskInputForSchedule(scheduleName);
											} 
											HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
										}
									}
								} catch (Exception ex) {
									HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.srequest.schedule.save.failure" ), true);
									logger.log(Level.SEVERE, "Unable to add schedule ", ex);
								}
							}
							else
							{
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);
									Column coltodelete = new Column("ColumnAliases",
									"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											QueryConstants.EQUAL);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							

							// Reading field 6 repeats the same steps for UDF_LONG10, with schedule
							// type 6 and the label Reading Field 6.
							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG10", QueryConstants.EQUAL);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, QueryConstants.EQUAL );
							readingCrit = readingCrit.and(readingCrit1);
							readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", readingCrit);
							if (f.getUdf_int10() != null && !f.getUdf_int10().trim().equals(""))							
							{
								columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG10" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int10() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 6" );
									if (f.getUdf_int10_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int10_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), QueryConstants.EQUAL );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										DBUtilities.getInstance().deleteRecord(readingCrit);
										if(!readingtypeID.equals(f.getUdf_int10_readingType()))
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int10_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int10_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int10());
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}
									
								}
								else
								{
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG10" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int10() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 6" );
									if (f.getUdf_int10_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int10_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									columnAliasDO.addRow(columnAliasesRow);
								}															
								logger.log(Level.INFO, "columnAliasDO::::::::::{0}"  + columnAliasDO);
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int10_unit());
								readingUnitRow.set("READINGTYPEID", f.getUdf_int10_readingType());
								columnAliasDO.addRow(readingUnitRow);
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										if (scReadId != null) {
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType6();										
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 6");
											}
											if (enableSchedule == null ||
																!enableSchedule.equalsIgnoreCase("on")) {										
												CalendarScheduler.disableTaskInputForSchedule(scheduleName);
											} 
											HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.schedule.save.success"));
										}
									}
								} catch (Exception ex) {
									HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle( request ).getString( "sdp.srequest.schedule.save.failure" ), true);
									logger.log(Level.SEVERE, "Unable to add schedule ", ex);
								}
							}
							else
							{
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);
									Column coltodelete = new Column("ColumnAliases",
											"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											QueryConstants.EQUAL);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							// With no criteria, the null assignments collected above apply to
							// every row of tableName.
							updateQuery.setCriteria(null);
							final Map map = updateQuery.getUpdateColumns();
							// Skipped when every plain field kept its alias, because then no
							// column was set. For example, leaving only UDF_CHAR2 blank gives a
							// one-column update.
							if (map.size() > 0) {
								ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
							}
							

							// The success message is added before the commit. If the commit
							// throws, the catch rolls back and puts the failure message in its
							// place.
							ServiceDeskUtil
									.addSuccessMessage(request,
											ResourcesUtil.getInstance().getResourceBundle(request)
											.getString("sdp.admin.customfields.save.success"));
							ResourcesUtil.getInstance().getUserTransaction()
									.commit();
							// Runs after the commit, so it reads the alias rows just saved when it
							// decides which personalised view columns to hide.
							updateACTableColumns(tableName);
						} catch (Exception e) {
							// Any failure inside the transaction rolls everything back, removes
							// the operation_success attribute and adds the save-failure message.
							logger.log(Level.INFO, "Exception occurred :: {0}",e);
							ServiceDeskUtil
									.rollback("Exception while rolling back transaction, saving UDF.");
							request.removeAttribute("operation_success");
							ServiceDeskUtil
									.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
											.getString("sdp.admin.customfields.save.failure"), true);
						}
					}
					else
					{
						System.out.println("no such Table exists");
					}
					// Set after every save attempt, including one refused by checkUDFTable and one
					// that was rolled back.
					request.setAttribute("submit", "true");
				}
				// Runs for both load and save, so the page gets non-null pick lists, field types
				// and the jsCode attribute for productType and assets.
				setDefaultValues(module, f, request);
				// Re-reads the alias rows so the page lists the state after a save. On load this
				// repeats the first query.
				Criteria ct = new Criteria(new Column("ColumnAliases",
						"TABLENAME"), tableName, QueryConstants.EQUAL);
				aliasVect = DBUtilities.getInstance().getResultAsVectorOfHashtable("ColumnAliases", ct);

			} catch (Exception e) {
				// Reached by failures outside the transaction's own catch, including any in the
				// load branch. aliasVector then holds whatever was read before the failure,
				// possibly null.
				logger.log(Level.SEVERE, "Exception in user defined fields. {0}",e);
				ServiceDeskUtil
				.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
						.getString("sdp.admin.customfields.listview.failure"), false);
			}			
			// result is set to success even after a caught failure; the messages on the request
			// carry the real outcome.
			request.setAttribute("aliasVector", aliasVect);
			request.setAttribute("result", "success");
		} else {
			ServiceDeskUtil
					.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
							.getString("sdp.admin.customfields.listview.failure"), false);
		}
		// Only six modules have a task. purchase, contracts, solutions and productType, like an
		// unknown module, leave task null, which appears as the text null in the query string. The
		// loop is only a lookup of module among the keys, so the key order does not matter.
		String task = null;
		final Enumeration en = modNameVsTables.keys();
		while (en.hasMoreElements()) {
			String temp = (String) en.nextElement();
			if (temp.equals(module)) {
				if (temp.equals("requests")) {
					task = "reqUDF";
					break;
				} else if (temp.equals("assets")) {
					task = "assetUDF";
					break;
				} else if (temp.equals("workstation")) {
					task = "wsUDF";
					break;
				} else if (temp.equals("technician")) {
					task = "techUDF";
					break;
				}
				else if (temp.equals("requester")) {
					task = "requesterUDF";
					break;
				}
				else if (temp.equals("customer")) {
					task = "customerUDF";
					break;
				}
			}
		}
		logger.log(Level.FINE, "task from UDF : {0}",task);
		// The mapping must define udfPage. For assets the result is that path followed by
		// ?task=assetUDF&forwardTo=productTypeUDF; forwardTo is the same for every module. The new
		// ActionForward is a forward, not a redirect, so the request attributes set above reach
		// the page.
		final ActionForward af = mapping.findForward("udfPage");
		String str = af.getPath();
		str = str + "?task=" + task + "&forwardTo=productTypeUDF";
		logger.log(Level.FINE," str : {0}",str);
		return new ActionForward(str);
	}

    /**
     * Removes the ReportColumnDetails rows whose SUBMODULE_ID belongs to the given module,
     * matching either one id or a pair of ids per module. Modules without a case, productType
     * among them, build no criteria and delete nothing.
     */
    private void deleteCustomFields(String module) throws Exception {
		Column col = null;
       	Criteria cri = null;
       	if("requests".equals(module)) {
       		// A pair of ids is matched with IN; single-id modules use EQUAL.
       		Long l[] = {new Long(23),new Long(124)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,QueryConstants.IN);
       	} else if ("requester".equals(module)) {
       		Long l[] = {new Long(24),new Long(125)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,QueryConstants.IN);
       	} else if("technician".equals(module)) {
       		Long l[] = {new Long(25),new Long(126)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,QueryConstants.IN);
       	} else if("assets".equals(module)) {
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,new Long(5020),QueryConstants.EQUAL);
       	} else if("workstation".equals(module)) {
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,new Long(5138),QueryConstants.EQUAL);
       	} else if("customer".equals(module)) {
			Long l[] = {new Long(51),new Long(714)};
			col = new Column("ReportColumnDetails","SUBMODULE_ID");
			cri = new Criteria(col,l,QueryConstants.IN);
       	}
       	// Skips the delete for modules that have no case above.
       	if(cri != null) {
       		DBUtilities.getInstance().deleteRecord(cri);
       	}
	}

  
        
      private Vector tokenize(String str){
        // The values are separated by the whole "#$#", so a single '#' or '$' inside a value stays
        // in it, and empty tokens are dropped. For example, "Red#$#blue#$$#Green" gives [Red,
        // blue#$$#Green], which is then sorted.
        String[] tokens = str.split("#\\$#");
        Vector list = new Vector();
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (token.length() > 0) {
                list.add(token);
            }
            }
        // Returned sorted without regard to case. Duplicates are kept and are later inserted as
        // separate pick-list rows.
        list = getAlphaSort(list);
        return list;
    }

      
    /**
     * Sorts the Vector in place by swapping pairs, without regard to case, and returns the same
     * Vector. Null or empty input is returned untouched. Entries that are equal apart from case
     * are not swapped. Example: for [b, A, c], b and A swap to give [A, b, c], and no further
     * swaps follow.
     */
    private static Vector getAlphaSort(Vector list){
       		if((list != null) && (list.size() != 0)) {

                for(int i=0; i<list.size()-1; i++){
                    for (int j=i+1; j<list.size(); j++ ){
                        String str1 = (String)list.get(i);
                        String str2 = (String)list.get(j);

                        // compareToIgnoreCase is positive when str1 sorts after str2. Both entries
                        // are read again on each inner pass, so a swap is seen by the next
                        // comparison.
                        if (str1.compareToIgnoreCase(str2) >=1){
                            list.set(j,str1);
                            list.set(i,str2);
                        }
                    }
                }
             return list;
       	} else {
       		return list;
       	}
	}

        
    /**
     * Inserts one UDF_PickListValues row per value, in list order. A failed insert adds a
     * save-failure message and the loop carries on. The inserts run inside execute's transaction,
     * so a rollback there removes them too.
     */
    private void insertPickListRecord(Vector list,String tableName,String columnName,HttpServletRequest request) throws Exception {
	int size = list.size();
    for(int i=0; i<size; i++) {
          String value = (String) list.get(i);
           Hashtable hash = new Hashtable();
   	   hash.put("TABLENAME",tableName);
   	   hash.put("COLUMNNAME",columnName);
   	   hash.put("VALUE",value);
   	   if(!DBUtilities.getInstance().insertRecord("UDF_PickListValues",hash)) {
			logger.log(Level.FINE,"Error inserting hash : {0}",hash);
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
		}
    }
  }

     
    /**
     * Builds one line of script per text field, calling chooseType with the three element ids in
     * an order set by the field type. For UDF_CHAR3 typed Pick List the line is
     * chooseType('selectfield3','sline3','mline3');. Single Line adds only the line break, so the
     * result always has twelve lines. Every field type must be non-null, which setDefaultValues
     * ensures before it calls this.
     */
    private String getJSCode(ResourceUDFForm form) {
        StringBuffer jsCode = new StringBuffer();

        String fieldType = form.getUdf_char1_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline1','sline1','selectfield1');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield1','sline1','mline1');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char2_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline2','sline2','selectfield2');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield2','sline2','mline2');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char3_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline3','sline3','selectfield3');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield3','sline3','mline3');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char4_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline4','sline4','selectfield4');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield4','sline4','mline4');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char5_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline5','sline5','selectfield5');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield5','sline5','mline5');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char6_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline6','sline6','selectfield6');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield6','sline6','mline6');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char7_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline7','sline7','selectfield7');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield7','sline7','mline7');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char8_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline8','sline8','selectfield8');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield8','sline8','mline8');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char9_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline9','sline9','selectfield9');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield9','sline9','mline9');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char10_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline10','sline10','selectfield10');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield10','sline10','mline10');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char11_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline11','sline11','selectfield11');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield11','sline11','mline11');");
        }

        jsCode.append("\n");
        fieldType = form.getUdf_char12_field_type();
        if (fieldType.equals("Multi Line")) {
            jsCode.append("chooseType('mline12','sline12','selectfield12');");
        } else if (fieldType.equals("Pick List")) {
            jsCode.append("chooseType('selectfield12','sline12','mline12');");
        }
        jsCode.append("\n");

        return jsCode.toString();
    }

    
    /**
     * Only the productType and assets pages edit pick lists and field types, so other modules get
     * nothing here. Null pick lists become empty and null types become Single Line, as both
     * getJSCode and the page read them.
     */
    private void setDefaultValues(String module,ResourceUDFForm f,HttpServletRequest request) {
			if(module.equals("productType") || module.equals("assets")) {
            	// The same empty Vector is given to every slot that was null, so those slots share
            	// it.
            	Vector dummyVector = new Vector();
				if(f.getUdf_char1_list_values() == null) {
            		f.setUdf_char1_list_values(dummyVector);
            	}
				if(f.getUdf_char2_list_values() == null) {
            		f.setUdf_char2_list_values(dummyVector);
            	}
				if(f.getUdf_char3_list_values() == null) {
            		f.setUdf_char3_list_values(dummyVector);
            	}
				if(f.getUdf_char4_list_values() == null) {
            		f.setUdf_char4_list_values(dummyVector);
            	}
				if(f.getUdf_char5_list_values() == null) {
            		f.setUdf_char5_list_values(dummyVector);
            	}
				if(f.getUdf_char6_list_values() == null) {
            		f.setUdf_char6_list_values(dummyVector);
            	}
				if(f.getUdf_char7_list_values() == null) {
            		f.setUdf_char7_list_values(dummyVector);
            	}
				if(f.getUdf_char8_list_values() == null) {
            		f.setUdf_char8_list_values(dummyVector);
            	}
				if(f.getUdf_char9_list_values() == null) {
            		f.setUdf_char9_list_values(dummyVector);
            	}
				if(f.getUdf_char10_list_values() == null) {
            		f.setUdf_char10_list_values(dummyVector);
            	}
				if(f.getUdf_char11_list_values() == null) {
            		f.setUdf_char11_list_values(dummyVector);
            	}
				if(f.getUdf_char12_list_values() == null) {
            		f.setUdf_char12_list_values(dummyVector);
            	}

            	// A null type defaults to Single Line, the type that adds no script line in
            	// getJSCode.
            	if(f.getUdf_char1_field_type() == null) {
            		f.setUdf_char1_field_type("Single Line");
            	}
            	if(f.getUdf_char2_field_type() == null) {
            		f.setUdf_char2_field_type("Single Line");
            	}
            	if(f.getUdf_char3_field_type() == null) {
            		f.setUdf_char3_field_type("Single Line");
            	}
            	if(f.getUdf_char4_field_type() == null) {
            		f.setUdf_char4_field_type("Single Line");
            	}
            	if(f.getUdf_char5_field_type() == null) {
            		f.setUdf_char5_field_type("Single Line");
            	}
            	if(f.getUdf_char6_field_type() == null) {
            		f.setUdf_char6_field_type("Single Line");
            	}
            	if(f.getUdf_char7_field_type() == null) {
            		f.setUdf_char7_field_type("Single Line");
            	}
            	if(f.getUdf_char8_field_type() == null) {
            		f.setUdf_char8_field_type("Single Line");
            	}
            	if(f.getUdf_char9_field_type() == null) {
            		f.setUdf_char9_field_type("Single Line");
            	}
            	if(f.getUdf_char10_field_type() == null) {
            		f.setUdf_char10_field_type("Single Line");
            	}
            	if(f.getUdf_char11_field_type() == null) {
            		f.setUdf_char11_field_type("Single Line");
            	}
            	if(f.getUdf_char12_field_type() == null) {
            		f.setUdf_char12_field_type("Single Line");

            	}

            	// jsCode is built only after every field type has been made non-null above.
            	String jsCode =getJSCode(f);
			request.setAttribute("jsCode",jsCode);
		}
	}

    
    /**
     * For the four tables that have list views, hides in each personalised copy of those views
     * every non-reading column that no longer has an alias, then clears the cached view data.
     * Other tables return at once. Example: Technician_Fields with aliases only on UDF_CHAR1 and
     * UDF_LONG1 leaves 18 names, so VISIBLE becomes false for those 18 columns in views matching
     * TechnicianView_PERSVIEW*.
     */
    public void updateACTableColumns(String tableName) throws Exception {
    	String viewName[];
    	if(tableName.equals("WorkOrder_Fields")) {
    		viewName = new String[]{"RequestsView","RequesterReqView"};
    	}else if(tableName.equals("Requester_Fields")) {
    		viewName = new String[]{"RequesterView","RequesterSearchView","AllUserView"};
    	} else if(tableName.equals("Workstation_Fields")) {
    		viewName = new String[]{"WorkstationView"};
    	} else if(tableName.equals("Technician_Fields")) {
    		viewName = new String[]{"TechnicianView"};
    	} else {
    		return;
    	}
    	// Alias rows are read fresh here, after execute's commit.
    	Criteria udfCrit = new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,QueryConstants.EQUAL);
    	DataObject udfFields = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases",udfCrit);
    	ArrayList fieldNames = new ArrayList();
    	fieldNames.add("UDF_CHAR1");
    	fieldNames.add("UDF_CHAR2");
    	fieldNames.add("UDF_CHAR3");
    	fieldNames.add("UDF_CHAR4");
    	fieldNames.add("UDF_CHAR5");
    	fieldNames.add("UDF_CHAR6");
    	fieldNames.add("UDF_CHAR7");
    	fieldNames.add("UDF_CHAR8");
    	fieldNames.add("UDF_CHAR9");
    	fieldNames.add("UDF_CHAR10");
    	fieldNames.add("UDF_CHAR11");
    	fieldNames.add("UDF_CHAR12");
    	fieldNames.add("UDF_LONG1");
    	fieldNames.add("UDF_LONG2");
    	fieldNames.add("UDF_LONG3");
    	fieldNames.add("UDF_LONG4");
    	fieldNames.add("UDF_DATE1");
    	fieldNames.add("UDF_DATE2");
    	fieldNames.add("UDF_DATE3");
    	fieldNames.add("UDF_DATE4");
    	// Removing each aliased column leaves only the unaliased ones. Reading columns such as
    	// UDF_LONG5 are not in the list, so removing them changes nothing.
    	Iterator iter = udfFields.getRows("ColumnAliases");
    	while(iter.hasNext()) {
    		Row row = (Row)iter.next();
    		String colName = (String)row.get("COLUMNNAME");
    		fieldNames.remove(colName);
    	}
    	UpdateQueryImpl sql = new UpdateQueryImpl("ACTableColumns");
    	// Columns are only marked hidden; they are never made visible here.
    	sql.setUpdateColumn("VISIBLE",new Boolean(false));
    	Criteria viewCrit = null;
    	// The views are joined with or, each compared with LIKE against its name plus _PERSVIEW*,
    	// for example RequestsView_PERSVIEW*.
    	for(int i=0;i<viewName.length;i++) {
    		Column col = new Column("ACTableColumns","VIEWNAME");
    		Criteria crit = new Criteria(col,viewName[i]+"_PERSVIEW*", QueryConstants.LIKE);
    		if(viewCrit == null) {
    			viewCrit = crit;
    		} else {
    			viewCrit = viewCrit.or(crit);
    		}
    	}
    	Criteria fieldCrit = null;
    	// The columns are also joined with or. The final criteria needs both a view match and a
    	// column match.
    	for(int i=0;i<fieldNames.size();i++) {
    		Column col = new Column("ACTableColumns","COLUMNALIAS");
    		Criteria crit = new Criteria(col,fieldNames.get(i), QueryConstants.EQUAL);
    		if(fieldCrit == null) {
    			fieldCrit = crit;
    		} else {
    			fieldCrit = fieldCrit.or(crit);
    		}
    	}
    	Criteria mainCrit = viewCrit.and(fieldCrit);
    	sql.setCriteria(mainCrit);

       // Cache names come from every PersonalizedViewMap row, not only the views of this table,
       // and they are cleared before the update below runs.
       ArrayList cacheNames = new ArrayList();
       
       SelectQueryImpl perSql = new SelectQueryImpl(new Table("PersonalizedViewMap"));
       perSql.addSelectColumn(new Column("PersonalizedViewMap","*"));
       DataObject perDO = ResourcesUtil.getInstance().getPersistenceRemote().get(perSql);
       
       Row individualRow = null;
       Iterator persRows = perDO.getRows("PersonalizedViewMap");
       
       while( persRows.hasNext()){
           individualRow= (Row)persRows.next();
           cacheNames.add((String)individualRow.get("PERSVIEWNAME"));
       }
       
       for(int cnt=0; cnt<cacheNames.size(); cnt++){
           ClientDataObjectCache.clearCacheForView((String)cacheNames.get(cnt));
       } 
    	ResourcesUtil.getInstance().getPersistenceRemote().update(sql);
    }

    
    private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName) {
            ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
    }

      /**
       * Puts the choices for the schedule controls on the request. Month names carry values 0 to
       * 11, as java.util.Calendar numbers months; day names start on Sunday with values 1 to 7;
       * hours run 0 to 23 and minutes go in quarter hours. A missing resource key stops the method
       * there, prints the trace and leaves the later attributes unset.
       */
      private void setScheduleFormValues(HttpServletRequest request){
         try{
            String jan = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jan");
            String feb = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.feb");
            String mar = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.mar");
            String apr = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.apr");
            String may = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.may");
            String jun = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jun");
            String jul = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jul");
            String aug = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.aug");
            String sep = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.sep");
            String oct = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.oct");
            String nov = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.nov");
            String dec = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.dec");

            // Names and values line up by index, so monthsVals[2] is the value of allMonths[2].
            String allMonths[] = {jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec};
            request.setAttribute("allMonths",allMonths);

            String monthsVals[] = {"0","1","2","3","4","5","6","7","8","9","10","11"};
            request.setAttribute("monthsVals",monthsVals);

            String sun = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun");
            String mon = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon");
            String tue = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue");
            String wed = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed");
            String thu = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu");
            String fri = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri");
            String sat = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat");

            String allDays[] = {sun,mon,tue,wed,thu,fri,sat};
            request.setAttribute("allDays",allDays);
            // Keys 1 to 7 give Sunday to Saturday, which is the java.util.Calendar DAY_OF_WEEK
            // numbering. HdServiceDeskUtil turns the table into the daysArrayList attribute.
            Hashtable hash = new Hashtable();
            hash.put("1",sun);
            hash.put("2",mon);
            hash.put("3",tue);
            hash.put("4",wed);
            hash.put("5",thu);
            hash.put("6",fri);
            hash.put("7",sat);
            HdServiceDeskUtil.getAsArrayList(hash,request,"daysArrayList");

            String daysVals[] = {"1","2","3","4","5","6","7"};
            request.setAttribute("daysVals",daysVals);


            // Hours and minutes are put on the request, but the save path schedules at 0 hours and
            // 0 minutes.
            String allHours[] = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
            String allMinutes[] = {"00","15","30","45"};

            request.setAttribute("allHours",allHours);
            request.setAttribute("allMinutes",allMinutes);

         }catch(Exception e){
             e.printStackTrace();
         }
      }

    /**
     * Finds the schedule linked to this alias id by joining Task_Input and SReadingTask_Input on
     * INSTANCE_ID; saveSReadingSchedule writes that link. Only the first Task_Input row's
     * SCHEDULE_ID is used, and deleteAllRelSchedules is given that id. deletePMSchedule runs
     * whether or not a schedule was found.
     */
    private void deleteExistingCalendarSchedulesForReading(Long colAliasID) throws Exception{
        logger.log(Level.INFO," Inside deleteExistingCalendarSchedules colAliasID:::::{0} ",colAliasID);
        Long sc_id = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
        String[] c1 = {"INSTANCE_ID"};
        String[] c2 = {"INSTANCE_ID"};
        Join j = new Join("Task_Input","SReadingTask_Input",c1, c2, Join.INNER_JOIN);
        sql.addJoin(j);
        sql.setCriteria(new Criteria(new Column("SReadingTask_Input","COLUMNALIASESID"), colAliasID,QueryConstants.EQUAL));
        sql.addSelectColumn(new Column("SReadingTask_Input","*"));
        sql.addSelectColumn(new Column("Task_Input","*"));
        DataObject dObject =  ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        logger.log(Level.INFO," dObject for Delete>> 11 >> :: {0}"+dObject);
        if(dObject.containsTable("Task_Input")){
            Iterator it = dObject.getRows("Task_Input");
            if(it.hasNext()){
                Row row = (Row)it.next();
                sc_id = (Long)row.get("SCHEDULE_ID");
                logger.log(Level.FINE," sc_id "+sc_id);
                Criteria c1_scheduleId = new Criteria(new Column("Schedule","SCHEDULE_ID"), sc_id,QueryConstants.EQUAL);
                // Skipped when the linked row has no SCHEDULE_ID.
                if(sc_id != null){
                    CalendarScheduler scheduler = new CalendarScheduler();                    
                    scheduler.deleteAllRelSchedules(sc_id);
                }
            }
        }
        deletePMSchedule(colAliasID);
    }

    /**
     * Schedules the given reading field daily, weekly or monthly based on the form values.
     */
    private void handleCalendarSchedulingForReading(Long scReadId, String scheduleName ,
            String schType, ResourceUDFForm ssf, HttpServletRequest request, String readingField) throws Exception {
        // Daily uses today's date; Weekly uses this field's selected days; Monthly uses its
        // months, day mode and day of month. Any other schedule type creates nothing. readingField
        // must be one of the labels Reading Field 1 to 6, compared without regard to case.
        logger.log(Level.FINE,
                          " Inside handleCalendarScheduling {0}", schType);

        // hours and minutes stay 0, so every schedule created here gets the time of day that
        // CalendarScheduler converts from 0 hours and 0 minutes.
        Integer hours = 0;
        Integer minutes = 0;

        if (schType.equals("Daily")) {

            //Get present date
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            String date = null;
            // Calendar.MONTH counts from 0, so month + 1 is written. Months below 9 get a leading
            // zero, but the day never does: month 2 and day 5 give year-03-5.
            if (month < 9) {
                date = year + "-0" + (month + 1)  + "-" +  day;
            }else {
                date = year + "-" + (month + 1)  + "-" +  day;
            }
            System.out.println("Current Date = " + date);
            
            String dateString = null;

            // Each of the six labels gets today's date. Any other label leaves dateString null,
            // which scheduleReadingDaily cannot split, so no schedule is added.
            if (readingField.equalsIgnoreCase("Reading Field 1")){
               dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 2")) {
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 3")){
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 4")) {
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 5")) {
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 6")) {
                dateString = date;
            }

                logger.log(Level.INFO, "dateString {0}:::: hours {1} :::minutes {2}:::::::::", new
                                  Object[] {dateString,hours,minutes});
            scheduleReadingDaily(scReadId, scheduleName, Long.valueOf(hours), Long.valueOf(minutes) , dateString);
        } else if (schType.equals("Weekly")) {
            String[] daysOfWeek = new String[7];
            // For Reading Field 1, the empty seven-slot array is kept when nothing is selected.
            // The other labels take the form value as it is.
            if (readingField.equalsIgnoreCase("Reading Field 1") && ssf.getSelectedDays1() != null) {
                daysOfWeek = ssf.getSelectedDays1();
                logger.log(Level.INFO, "daysOfWeek size:::::::::{0}", daysOfWeek.length);
            }
            if (readingField.equalsIgnoreCase("Reading Field 2")) {
                daysOfWeek = ssf.getSelectedDays2();
            }
            if (readingField.equalsIgnoreCase("Reading Field 3")) {
                daysOfWeek = ssf.getSelectedDays3();
            }
            if (readingField.equalsIgnoreCase("Reading Field 4")) {
                daysOfWeek = ssf.getSelectedDays4();
            }
            if (readingField.equalsIgnoreCase("Reading Field 5")) {
                daysOfWeek = ssf.getSelectedDays5();
            }
            if (readingField.equalsIgnoreCase("Reading Field 6")) {
                daysOfWeek = ssf.getSelectedDays6();
            }

                    logger.log(Level.INFO, "daysOfWeek {0}:::: hours {1} :::minutes {2}:::::::::", new
                                      Object[] {daysOfWeek,hours,minutes});
                    scheduleReadingWeekly(scReadId, scheduleName, Long.valueOf(hours), Long.valueOf(minutes) , daysOfWeek);
                } else if (schType.equals("Monthly")) {
            String monthlyPerform = null;
            String[] months = new String[31];
            String dayOfWeek = null;
            String dayOfMonth = null;

            // Months, day mode and day of month come from this field's slot. dayOfWeek comes from
            // the form's single shared dayOfWeek property, and only in WeekDay mode.
            if (readingField.equalsIgnoreCase("Reading Field 1")){
                months = ssf.getSelectedMonths1();
                monthlyPerform = ssf.getWeekOrDay1();
                dayOfMonth = ssf.getDayOfMonth1();
            }
            if (readingField.equalsIgnoreCase("Reading Field 2")){
                months = ssf.getSelectedMonths2();
                monthlyPerform = ssf.getWeekOrDay2();
                dayOfMonth = ssf.getDayOfMonth2();
            }
            if (readingField.equalsIgnoreCase("Reading Field 3")){
                months = ssf.getSelectedMonths3();
                monthlyPerform = ssf.getWeekOrDay3();
                dayOfMonth = ssf.getDayOfMonth3();
            }
            if (readingField.equalsIgnoreCase("Reading Field 4")){
                months = ssf.getSelectedMonths4();
                monthlyPerform = ssf.getWeekOrDay4();
                dayOfMonth = ssf.getDayOfMonth4();
            }
            if (readingField.equalsIgnoreCase("Reading Field 5")){
                months = ssf.getSelectedMonths5();
                monthlyPerform = ssf.getWeekOrDay5();
                dayOfMonth = ssf.getDayOfMonth5();
            }
            if (readingField.equalsIgnoreCase("Reading Field 6")){
                months = ssf.getSelectedMonths6();
                monthlyPerform = ssf.getWeekOrDay6();
                dayOfMonth = ssf.getDayOfMonth6();
            }
            logger.log(Level.INFO, "The Monthly Perform:::::::::::::::::::: :{0} ", monthlyPerform);
            // Day mode needs nothing extra here; scheduleReadingMonthly passes dayOfMonth in that
            // case.
            if (monthlyPerform.equals("WeekDay")) {
                dayOfWeek = ssf.getDayOfWeek();
            } else if (monthlyPerform.equals("Day")) {
            }
                    logger.log(Level.INFO, "dayOfWeek {0}:::: hours {1} :::minutes {2}:::::::::", new
                                      Object[] {dayOfWeek,hours,minutes});
                    scheduleReadingMonthly(scReadId, scheduleName , Long.valueOf(hours) , Long.valueOf(minutes) , monthlyPerform,months, dayOfWeek, dayOfMonth);
                }
            }

    /**
     * Schedule reading on daily basis.
     *
     * @param scReadId
     * @param scheduleName
     * @param hours
     * @param minutes
     * @param date
     */
    private void scheduleReadingDaily(Long scReadId, String scheduleName , Long hours , Long minutes
    ,String date ) {
        // Builds a Daily schedule from the time and the date parts, then writes the link row.
        // Every exception, including one from a null or malformed date, is logged here and not
        // rethrown; in that case no link row is written.
        try {
            Properties prop = new java.util.Properties();
            prop.put("workflowName", "ScheduledReadingTemplate");
            prop.put("scheduleType","Daily");
            prop.put("scheduleName", scheduleName);
            prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
            // The date comes as year-month-day; CalendarScheduler reads dd-MM-yyyy.
            String[] ymd = date.split("-");
            // Example: Y-03-5 splits into Y, 03 and 5 and becomes 05-03-Y. The year part is kept
            // as text.
            String calendarDate = String.format("%02d-%02d-%s", Integer.parseInt(ymd[2]), Integer.parseInt(ymd[1]), ymd[0]);
            prop.put("dateOfMonth", CalendarScheduler.getDayOfDate(calendarDate));
            prop.put("monthOfYear", CalendarScheduler.getMonthOfDate(calendarDate));
            prop.put("yearOfDecade", CalendarScheduler.getYearOfDate(calendarDate));
            logger.log(Level.INFO,"Schedule Once Properties : " +prop);

            CalendarScheduler scheduler = new CalendarScheduler();
            DataObject tDO = scheduler.addSchedule(prop);

              logger.log(Level.INFO, "tDO:::: Daily:::::::::::::{0} "+tDO);
            if (tDO.containsTable("Task_Input")) {
                Iterator it = tDO.getRows("Task_Input");
                if (it.hasNext()) {
                    Row row = (Row) it.next();
                    // SCHEDULE_TIME is filled only when the scheduler left it empty. It uses the
                    // unpadded date at midnight, for example Y-03-5 00:00:00.
                    if (row.get("SCHEDULE_TIME") == null) {
                        String dateString = date + " 00:00:00";
                        row.set("SCHEDULE_TIME",dateString);
                        tDO.updateRow(row);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(tDO);
                        logger.log(Level.INFO, "tDO:::: Daily: updated::::::::::::{0} "+tDO);
                    }
                }
            }
           // The link row ties the scheduler's task input to this reading field with frequency
           // Daily.
           saveSReadingSchedule(tDO,scReadId,"Daily");
        } catch (Exception e) {
              logger.log(Level.SEVERE, "Exception occurred in scheduleReadingDaily e:{0}", e);
        }
    }

    /**
     * Schedule reading on weekly basis.
     *
     * @param scReadId
     * @param scheduleName
     * @param hours
     * @param minutes
     * @param daysOfWeek
     */
    private void scheduleReadingWeekly(Long scReadId, String scheduleName , Long hours , Long minutes, String[] daysOfWeek){

        // Unlike the daily variant, this has no catch, so scheduler errors reach execute's
        // schedule catch and add the failure message. Every entry of daysOfWeek, null slots
        // included, is copied in order into the daysOfWeek list.
        logger.log(Level.INFO," inside scheduleReadingWeekly() : ");
        Properties prop = new java.util.Properties();
        prop.put("workflowName","ScheduledReadingTemplate");
        prop.put("scheduleType","Weekly");
        prop.put("scheduleName", scheduleName);
        prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
        ArrayList daysOfWeekList = new ArrayList();

        int i = 0;
        for (i = 0 ; i < daysOfWeek.length ; i++) {
            daysOfWeekList.add(daysOfWeek[i]);
        }
        prop.put("daysOfWeek", daysOfWeekList);
         logger.log(Level.INFO,"Schedule Weekly Properties : " + prop);
        CalendarScheduler scheduler = new CalendarScheduler();

        DataObject tDO = scheduler.addSchedule(prop);
          logger.log(Level.INFO, "tDO:::::::::::::::::{0} "+tDO);
        saveSReadingSchedule(tDO,scReadId, "Weekly");
    }

    /**
     *  Schedule reading on monthly basis.
     *
     * @param scReadId
     * @param scheduleName
     * @param hours
     * @param minutes
     * @param dayType
     * @param months
     * @param dayOfWeek
     * @param dayOfMonth
     */
    private void scheduleReadingMonthly(Long scReadId, String scheduleName , Long hours , Long minutes, String dayType, String[] months , String dayOfWeek, String dayOfMonth) {
        // Months are copied in order. WeekDay mode passes dayOfWeek, Day mode passes dateOfMonth,
        // and any other mode passes neither. Errors are not caught here and reach execute's
        // schedule catch.
        Properties prop = new Properties();
        prop.put("scheduleName", scheduleName);
        prop.put("workflowName","ScheduledReadingTemplate");
        prop.put("scheduleType","Monthly");
        prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
        ArrayList monthsList = new ArrayList();
        int i = 0;
        for ( i = 0 ; i < months.length ; i++) {
            monthsList.add(months[i]);
        }
        prop.put("monthsList",monthsList);

        if (dayType.equals("WeekDay")) {
            prop.put("dayOfWeek", dayOfWeek);
        }else if(dayType.equals("Day")) {
            prop.put("dateOfMonth", dayOfMonth);
        }
       CalendarScheduler scheduler = new CalendarScheduler();

       DataObject tDO = scheduler.addSchedule(prop);
         logger.log(Level.INFO, "tDO:::::: Monthly:::::::::::{0} "+tDO);
        saveSReadingSchedule(tDO,scReadId,"Monthly");
    }

    /**
     * Populate SReadingTask_Input table
     * @param spTaskInput
     * @param scReadId
     * @param repeatFreq
     */
    private void saveSReadingSchedule(DataObject spTaskInput, Long scReadId, String repeatFreq) {
              // Writes the SReadingTask_Input row that ties the scheduler's first Task_Input
              // instance to the reading field and its frequency.
              // deleteExistingCalendarSchedulesForReading finds schedules through this row. A null
              // DataObject, or one without Task_Input, writes nothing, and failures are only
              // logged.
              logger.log(Level.INFO, "spTaskInput in saveSReadingSchedule:::::::::::::::::{0} "+spTaskInput);
        try {
            if (spTaskInput != null) {
                if (spTaskInput.containsTable("Task_Input")) {
                    Iterator it = spTaskInput.getRows("Task_Input");
                    if (it.hasNext()) {
                        Row row = (Row) it.next();
                        Row rst = new Row("SReadingTask_Input");
                        rst.set("INSTANCE_ID", (Long) row.get("INSTANCE_ID"));
                        rst.set("COLUMNALIASESID", scReadId);
                        rst.set("REPEATFREQUENCY", repeatFreq);
                        DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        DO.addRow(rst);
                        ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
                    }
                }
            } else {
                logger.log(Level.INFO, "spTaskInput in saveSReadingSchedule:::::::::::::::::{0} "+spTaskInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger(ResourceUDFAction.class.getName()).log(Level.SEVERE, " Exception while trying to populate table SReqTask_Input table.", e);
        }
    }

    /**
     * Turns a Calendar row back into year-month-day with a two-digit month and day. For example,
     * DATE_OF_MONTH 5, MONTH_OF_YEAR 2 and YEAR_OF_DECADE Y give Y-03-05. MONTH_OF_YEAR counts
     * from 0 and must be an Integer; the other two may be any type, since only toString is used on
     * them.
     */
    private static String getDateInReqFormat(Row calendarRow) throws Exception {
        String day = calendarRow.get("DATE_OF_MONTH").toString();
        if (day.length() == 1) {
            day = "0" + day;
        }

        Integer monthInt = (Integer)calendarRow.get("MONTH_OF_YEAR");
        String month = Integer.toString(monthInt+1);
        if (month.length() == 1) {
            month = "0" + month;
        }
        String year = calendarRow.get("YEAR_OF_DECADE").toString();
        String date = year+"-"+month+"-"+day;
        return date;
    }

    /**
     * Resets all six schedule types to Daily, the type shown for reading fields that have no
     * stored schedule.
     */
    private void setDefaultValuesForSchedule(String tableName, ResourceUDFForm f) {
            f.setScheduleType1("Daily");
            f.setScheduleType2("Daily");
            f.setScheduleType3("Daily");
            f.setScheduleType4("Daily");
            f.setScheduleType5("Daily");
            f.setScheduleType6("Daily");
    }

   /**
    * Builds the same schedule name that the save branch uses and hands over to
    * getCalendarDetailsForReading. fieldName must be one of ResourceReading1 to ResourceReading6
    * for any slot to be filled. The result is always true.
    */
   private boolean getScheduleDetailsForReading(ActionForm form, HttpServletRequest request
           , String fieldName, String tableName, Long columnAliasesID) throws Exception{

           logger.log(Level.INFO," Inside getScheduleDetailsForReading() tableName = {0} fieldName = {1} columnAliasesID = {2} ",
                            new Object[] {tableName,fieldName,columnAliasesID});
        ResourceUDFForm ssf = (ResourceUDFForm) form;
         String scheduleName = "ScheduledReading" +columnAliasesID;
        return getCalendarDetailsForReading(scheduleName, form, request, fieldName);
    }

    /**
     * Utility methods to fetch schedule period - daily, weekly or monthly.
     *
     * @param scheduleName
     * @param form
     * @param request
     * @param fieldName
     * @return
     */
    private boolean getCalendarDetailsForReading(String scheduleName, ActionForm form, HttpServletRequest request, String fieldName) {
        // Loads the joined Schedule and Calendar rows for this name. When rows exist and the
        // schedule is enabled, the shared enableSchedule flag is turned on. It is never turned off
        // here, so one enabled reading schedule ticks the box for all six fields. The rows then
        // fill this field's schedule slot; an error text from that step is only logged, any
        // exception is logged too, and the result is always true.
        logger.log(Level.FINE," Inside getCalendarDetails");
        try {
            logger.log(Level.FINE,"Schedule Request Action : Going to fetch configured scheduling details");
            ResourceUDFForm ssf = (ResourceUDFForm) form;
            // The exact name is matched, the same name that isScheduleEnabled below is given.
            DataObject calendarDo = getCalendarDO(scheduleName);
            logger.log(Level.FINE," CalendarDO :: {0}", calendarDo);
            if (!calendarDo.isEmpty()) {
                calendarDo.getFirstRow("Calendar");
                // Checked only when calendar rows were found, so a name without rows never sets
                // the flag.
                if (CalendarScheduler.isScheduleEnabled(scheduleName)) {
                    logger.log(Level.FINE, "CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",
                            CalendarScheduler.isScheduleEnabled(scheduleName));
                    ssf.setEnableSchedule("on");
                }
          }
            // Runs even when no rows were found; getConfiguredScheduleDetails then returns the
            // empty string and changes nothing.
            String errorMssg = getConfiguredScheduleDetails(ssf,calendarDo, fieldName,request);
            if(!errorMssg.equalsIgnoreCase("")){
                    logger.log(Level.SEVERE, errorMssg);
            }
        } catch (Exception ex) {
             logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
        }
        return true;
    }

    
    /**
     * Fetches the Schedule and Calendar rows whose schedule name matches the given pattern.
     *
     * @param scheduleName
     * @return
     * @throws Exception
     */
    
        private DataObject getCalendarDO(String scheduleName)throws Exception {

        // Returns one row per Calendar row of the schedule, each joined to its Schedule row on
        // SCHEDULE_ID. The weekly and monthly readers expect several Calendar rows, one per day or
        // per month. An empty DataObject means there is no schedule by that name.
        SelectQuery sq = null;
        DataObject dobj = null;
           logger.log(Level.FINE, "inSide getCalendarDO():::::::::::::::::::::::::::::::: {0} ");
         String table0 = "Schedule";
         String table1 = "Calendar";

           sq = new SelectQueryImpl(new Table(table0));
           sq.addSelectColumn(new Column(table0, "*"));
           sq.addSelectColumn(new Column(table1, "*"));

         Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"),scheduleName ,QueryConstants.LIKE);
           sq.setCriteria(c);

           String base[] = {"SCHEDULE_ID"};
           Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
           sq.addJoin(j0);
            logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
           dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
           return dobj;
    }

	
	/**
	 * Maps the stored frequency of the first Calendar row onto this field's slot by setting
	 * scheduleTypeN, the request attribute diveToShowForScheduleN and the slot details. Daily and
	 * Monthly map directly. Weekly with WEEK_OF_MONTH -1 stays Weekly; any other WEEK_OF_MONTH
	 * turns it into Monthly in WeekDay mode. Example: Weekly with WEEK_OF_MONTH 2 for
	 * ResourceReading3 sets scheduleType3 to Monthly and weekOrDay3 to WeekDay. An empty
	 * DataObject, another frequency or an unknown field name returns the empty string.
	 */
	public static String getConfiguredScheduleDetails(ResourceUDFForm form, DataObject calendarDO,String fieldName,HttpServletRequest request) throws Exception{
		logger.log(Level.FINE,"inside getConfiguredScheduleDetails():::::::::::");
		String result = "";
		
		if(!calendarDO.isEmpty()){
			// getRow gives the first Calendar row; REPEAT_FREQUENCY and WEEK_OF_MONTH are read
			// from it alone.
			Row calendarRow = calendarDO.getRow("Calendar");
			String repeat_frequency = (String)calendarRow.get("REPEAT_FREQUENCY");
			logger.log(Level.INFO,"repeat_frequency:::::::::::{0} fieldName ::{1}",new Object[]{repeat_frequency,fieldName});
			if(repeat_frequency.equalsIgnoreCase("Daily")){//frequency-Daily
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					form.setScheduleType1("Daily");
					request.setAttribute("diveToShowForSchedule1", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
					form.setScheduleType2("Daily");
					request.setAttribute("diveToShowForSchedule2", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
					form.setScheduleType3("Daily");
					request.setAttribute("diveToShowForSchedule3", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
					form.setScheduleType4("Daily");
					request.setAttribute("diveToShowForSchedule4", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
					form.setScheduleType5("Daily");
					request.setAttribute("diveToShowForSchedule5", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
					form.setScheduleType6("Daily");
					request.setAttribute("diveToShowForSchedule6", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}

			}else if(repeat_frequency.equalsIgnoreCase("Weekly")){

				// WEEK_OF_MONTH must be an Integer. Its text -1 marks a plain weekly schedule.
				String testString = ((Integer)calendarRow.get("WEEK_OF_MONTH")).toString();
				logger.log(Level.INFO,"testString:::::::::::{0} repeat_frequency ::{1}  fieldName::::{2}",new Object[]{testString,repeat_frequency,fieldName});
				//frequency-Weekly
				if(testString.equals("-1")){//Weekly freq
					if(fieldName.equalsIgnoreCase("ResourceReading1")){
						logger.log(Level.INFO,"111testString:::::::::::{0} repeat_frequency ::{1}  fieldName::::{2}",new Object[]{testString,repeat_frequency,fieldName});
						form.setScheduleType1("Weekly");
						request.setAttribute("diveToShowForSchedule1", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading1");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
						logger.log(Level.INFO,"222testString:::::::::::{0} repeat_frequency ::{1}  fieldName::::{2}",new Object[]{testString,repeat_frequency,fieldName});
						form.setScheduleType2("Weekly");
						request.setAttribute("diveToShowForSchedule2", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading2");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
						form.setScheduleType3("Weekly");
						request.setAttribute("diveToShowForSchedule3", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading3");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
						form.setScheduleType4("Weekly");
						request.setAttribute("diveToShowForSchedule4", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading4");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
						form.setScheduleType5("Weekly");
						request.setAttribute("diveToShowForSchedule5", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading5");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
						form.setScheduleType6("Weekly");
						request.setAttribute("diveToShowForSchedule6", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading6");
						return result;
					}
				}
				//Monthly freq
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					form.setScheduleType1("Monthly");
					request.setAttribute("diveToShowForSchedule1", "Monthly");
					form.setWeekOrDay1("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading1");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
					form.setScheduleType2("Monthly");
					request.setAttribute("diveToShowForSchedule2", "Monthly");
					form.setWeekOrDay2("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading2");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
					form.setScheduleType3("Monthly");
					request.setAttribute("diveToShowForSchedule3", "Monthly");
					form.setWeekOrDay3("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading3");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
					form.setScheduleType4("Monthly");
					request.setAttribute("diveToShowForSchedule4", "Monthly");
					form.setWeekOrDay4("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading4");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
					form.setScheduleType5("Monthly");
					request.setAttribute("diveToShowForSchedule5", "Monthly");
					form.setWeekOrDay5("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading5");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
					form.setScheduleType6("Monthly");
					request.setAttribute("diveToShowForSchedule6", "Monthly");
					form.setWeekOrDay6("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading6");
					return result;
				}
			}else if(repeat_frequency.equalsIgnoreCase("Monthly")){//frequency-Monthly
				
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					form.setScheduleType1("Monthly");
					request.setAttribute("diveToShowForSchedule1", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading1");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
					form.setScheduleType2("Monthly");
					request.setAttribute("diveToShowForSchedule2", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading2");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
					form.setScheduleType3("Monthly");
					request.setAttribute("diveToShowForSchedule3", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading3");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
					form.setScheduleType4("Monthly");
					request.setAttribute("diveToShowForSchedule4", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading4");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
					form.setScheduleType5("Monthly");
					request.setAttribute("diveToShowForSchedule5", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading5");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
					form.setScheduleType6("Monthly");
					request.setAttribute("diveToShowForSchedule6", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading6");
					return result;
				}

			}
		}
		return result;
	}

	/**
	 * Copies the schedule's date into dailyDateN of the matching slot, in year-MM-dd form via
	 * getDateInReqFormat. Returns the empty string on success. On failure it logs and returns an
	 * error text, which the caller only logs.
	 */
	public static String setDailyDetailsForReading(ResourceUDFForm ssf,DataObject calendarDO,String fieldName){
		String date = null;
		try {
			Row calendarRow = calendarDO.getRow("Calendar");
			// fails into the error path when TIME_OF_DAY is not numeric
			Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
			// Only the date is kept; the time of day is checked above but not copied into the
			// form.
			date = getDateInReqFormat(calendarRow);
			
			if(fieldName.equalsIgnoreCase("ResourceReading1")){
				ssf.setDailyDate1(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading2")){
				ssf.setDailyDate2(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading3")){
				ssf.setDailyDate3(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading4")){
				ssf.setDailyDate4(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading5")){
				ssf.setDailyDate5(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading6")){
				ssf.setDailyDate6(date);
			}
			
			return "";
		}catch (Exception ex) {
			logger.log(Level.SEVERE,"Unable to add schedule ", ex);
			return "Error occurred while trying to add schedule";
		}
	}

	/**
	 * Collects DAY_OF_WEEK from every Calendar row into a seven-slot array for selectedDaysN,
	 * leaving unused slots null. Rows with 2 and 4 give [2, 4, null, null, null, null, null]. The
	 * values match the 1 to 7 day values that setScheduleFormValues puts on the request. No rows,
	 * or more than seven, end in the error text.
	 */
	public static String setWeeklyDetailsForReading(ResourceUDFForm ssf,DataObject calendarDO,String fieldName){
		logger.log(Level.FINE,"::::::::::::inside setWeeklyDetailsForReading::::::::::::::: ");
		try{
			String dayOfWeek = "";
			String[] daysOfWeek = new String[7];
			Iterator iterator = calendarDO.getRows("Calendar");
			logger.log(Level.FINE,"calendarDO:::::::::::::::{0}",calendarDO);
			// The first row is read before the loop, so an empty result throws here and ends in
			// the error text.
			Row calendarRow = (Row) iterator.next();
			int count = 0;
			
			dayOfWeek = ((Integer)calendarRow.get("DAY_OF_WEEK")).toString();
			daysOfWeek[count] = dayOfWeek;
			count++;
			
			while(iterator.hasNext()){
				calendarRow = (Row) iterator.next();
				dayOfWeek = ((Integer)calendarRow.get("DAY_OF_WEEK")).toString();
				daysOfWeek[count] = dayOfWeek;   
				count++;
				logger.log(Level.FINE,"count:::::::::::::::{0}",count);
			}
			logger.log(Level.INFO,"count final:::::::::::::::{0}",count);
			logger.log(Level.INFO,"count daysOfWeek:::::::::::::::{0}",daysOfWeek);
			if(fieldName.equalsIgnoreCase("ResourceReading1")){
				ssf.setSelectedDays1(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading2")){
				ssf.setSelectedDays2(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading3")){
				ssf.setSelectedDays3(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading4")){
				ssf.setSelectedDays4(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading5")){
				ssf.setSelectedDays5(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading6")){
				ssf.setSelectedDays6(daysOfWeek);
			}
		}	
		catch (Exception ex) {
			logger.log(Level.FINE,"Unable to add schedule ", ex);
			return "Error occurred while trying to add schedule";
		}
		return "";
	}

	
	/**
	 * Reads a monthly schedule back. The first row decides the mode: DAY_OF_WEEK other than -1
	 * gives WeekDay; otherwise DATE_OF_MONTH other than -1 gives Day, with that date stored in
	 * dayOfMonthN. When both are -1 the mode is left as it was. The MONTH_OF_YEAR of every row
	 * fills a twelve-slot array for selectedMonthsN, so rows with 0 and 6 give [0, 6, null, …],
	 * matching the 0 to 11 month values on the request. No rows, or more than twelve, end in the
	 * error text.
	 */
	public static String setMonthlyDetailsForReading(ResourceUDFForm ssf,DataObject calendarDO,String fieldName){
		try	{
			String[] selectedMonths = new String[12];
			
			Iterator iterator = calendarDO.getRows("Calendar");
			Row calendarRow = (Row) iterator.next();
			// fails into the error path when TIME_OF_DAY is not numeric
			Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
			
			logger.log(Level.FINE," Calendar Row :: {0}",calendarRow);
			Integer dayOfWeek = (Integer)calendarRow.get("DAY_OF_WEEK");
			Integer dayOfMonth = (Integer)calendarRow.get("DATE_OF_MONTH");
			logger.log(Level.FINE," DAY_OF_WEEK :: {0}", dayOfWeek.toString());
			logger.log(Level.FINE," DAY_OF_WEEK :: {0}", dayOfMonth.toString());
			
			if(dayOfWeek != null && dayOfWeek != -1){
				
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					ssf.setWeekOrDay1("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading2")){
					ssf.setWeekOrDay2("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading3")){
					ssf.setWeekOrDay3("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading4")){
					ssf.setWeekOrDay4("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading5")){
					ssf.setWeekOrDay5("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading6")){
					ssf.setWeekOrDay6("WeekDay");
				}
			}
			else if(dayOfMonth != null && dayOfMonth != -1){
				
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					ssf.setWeekOrDay1("Day");
					ssf.setDayOfMonth1(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading2")){
					ssf.setWeekOrDay2("Day");
					ssf.setDayOfMonth2(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading3")){
					ssf.setWeekOrDay3("Day");
					ssf.setDayOfMonth3(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading4")){
					ssf.setWeekOrDay4("Day");
					ssf.setDayOfMonth4(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading5")){
					ssf.setWeekOrDay5("Day");
					ssf.setDayOfMonth5(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading6")){
					ssf.setWeekOrDay6("Day");
					ssf.setDayOfMonth6(dayOfMonth.toString());
				}
			}			
			
			int count = 0;
			// Months are stored as read, counting from 0, not shifted by one as getDateInReqFormat
			// does.
			String month = ((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();    
			selectedMonths[count] = month;
			count++;
			
			while(iterator.hasNext()){
				calendarRow = (Row) iterator.next();
				
				month = ((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();
				selectedMonths[count] = month; 
				count++;
				
			}
			
			if(fieldName.equalsIgnoreCase("ResourceReading1")){
				ssf.setSelectedMonths1(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading2")){
				ssf.setSelectedMonths2(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading3")){
				ssf.setSelectedMonths3(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading4")){
				ssf.setSelectedMonths4(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading5")){
				ssf.setSelectedMonths5(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading6")){
				ssf.setSelectedMonths6(selectedMonths);
			}
			
		}
		
		catch (Exception ex) {
			logger.log(Level.FINE,"Unable to add schedule ", ex);
			return "Error occurred while trying to add schedule";
		}
		return "";
	}

	
	/**
	 * Returns the UNIT of the last ResourceReadingUnit row for this field id, or null when there
	 * is none. Since execute keeps one unit row per field, there is normally a single match.
	 */
	public String getUnit(String udfTable,Long fieldId)throws Exception{
		logger.log(Level.FINE,"inside getUnit() fieldId : {0}",fieldId);
		String tableName="ResourceReadingUnit";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		 sq.addSelectColumn(new Column(tableName,"READINGUNITID"));
		 sq.addSelectColumn(new Column(tableName,"UNIT"));
		 Criteria c = new Criteria(new Column(tableName,"UDFFIELDID"), fieldId, QueryConstants.EQUAL);
		 sq.setCriteria(c);
		 logger.log(Level.INFO,"SelectQuery to fetch building details : {0}",sq);
		 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		 logger.log(Level.FINE,"Details of the building : {0}",dObject);
		 String unit=null;
		 
		 // Each row overwrites unit, so the last row returned wins.
		 for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
			    Row row = (Row) domains.next();
			    unit = (String) row.get("UNIT");
		 }
		return unit;
	}

	
	/**
	 * Removes the unit rows of one field of a UDF table. Calendar schedules are cleared first for each row
	 * matching both udfTable and colID.
	 */
	public void deleteReletedEntries(String udfTable,Long colID)throws Exception{
		// Each matching unit row triggers the schedule cleanup for the same colID, so two rows
		// would run it twice. When execute has already removed the unit row, nothing triggers the
		// cleanup here, which is why execute also calls deleteExistingCalendarSchedulesForReading
		// directly.
		logger.log(Level.FINE,"inside deleteReletedEntries udfTable : {0}",udfTable);
		
		String tableName="ResourceReadingUnit";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		 sq.addSelectColumn(new Column(tableName,"*"));
		 Criteria c = new Criteria(new Column(tableName,"UDFTABLENAME"), udfTable, QueryConstants.EQUAL);
		 Criteria c1 = new Criteria(new Column(tableName,"UDFFIELDID"), colID, QueryConstants.EQUAL);
		 c = c.and(c1);
		 sq.setCriteria(c);
		 logger.log(Level.INFO,"SelectQuery to fetch building details : {0}",sq);
		 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		 logger.log(Level.FINE,"Details of the reading unit::::::: {0}",dObject);
		 Long columnAliasesId=null;
		 
		 for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
			    Row row = (Row) domains.next();
			    columnAliasesId = (Long) row.get("UDFFIELDID");
			    if(columnAliasesId!=null){
			    	logger.log(Level.INFO,"columnAliasesId::::::::::{0}",columnAliasesId);
			    	deleteExistingCalendarSchedulesForReading(columnAliasesId);
			    }
		 }
		 // Deletes only the unit rows of udfTable that belong to colID.
		 Column col = new Column("ResourceReadingUnit","UDFTABLENAME");
		 Criteria delCrit = new Criteria(col, udfTable, QueryConstants.EQUAL).and(c1);
		 logger.log(Level.INFO,"delCrit::::::::::{0}",delCrit);
		 DBUtilities.getInstance().deleteRecord(delCrit);
	}

	
	/**
	 * Removes the work-order entries linked to this reading field. For each ReadingOverFlowLimit
	 * row with this alias id and a WORKORDERID, it deletes the SWorkOrder and SReqTask_Input rows
	 * of that work order. The ReadingOverFlowLimit rows themselves are left in place. Any
	 * exception is logged and swallowed, so the caller's cleanup continues.
	 */
	public void deletePMSchedule(Long columnAliasesId) {
		logger.log(Level.INFO,"inside deletePMSchedule columnAliasesId : {0}",columnAliasesId);
		try {
			String tableName="ReadingOverFlowLimit";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			 sq.addSelectColumn(new Column(tableName,"*"));
			 Criteria c = new Criteria(new Column(tableName,"COLUMNALIASESID"), columnAliasesId, QueryConstants.EQUAL);
			 sq.setCriteria(c);
			 logger.log(Level.INFO,"SelectQuery to fetch ReadingOverFlowLimit details : {0}",sq);
			 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			 logger.log(Level.INFO,"Details of the ReadingOverFlowLimit DO::::::: {0}",dObject);
			 Long workOrderID=null;
			 
			 for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
				    Row row = (Row) domains.next();
				    workOrderID = (Long) row.get("WORKORDERID");
				    if(workOrderID!=null){
				    	Criteria criteria = new Criteria(new Column("SWorkOrder","WORKORDERID"), workOrderID, QueryConstants.EQUAL);
				    	logger.log(Level.INFO,"criteria1::::::: {0}",criteria);
				    	// The SWorkOrder rows go first, then the SReqTask_Input rows for the same
				    	// work order; a failure between the two leaves the second delete undone
				    	// and is only logged.
				    	ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
				    	criteria = new Criteria(new Column("SReqTask_Input","WORKORDERID"), workOrderID, QueryConstants.EQUAL);
				    	logger.log(Level.INFO,"criteria2::::::: {0}",criteria);
				    	ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
				    }
			 }
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception occurred while deleting PMSchedule's::{0}",e);
		}
	}

}
