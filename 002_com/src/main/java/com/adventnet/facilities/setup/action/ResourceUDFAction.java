package com.adventnet.facilities.setup.action;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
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
 * Struts action behind the custom field admin page. Without a "save" value it loads the aliases,
 * pick lists and reading settings for one module's field table into the form. With a save value it
 * rewrites that table's aliases in one transaction, nulls cleared columns and maintains reading
 * fields and their schedules. Either way it forwards back to the field page with a task parameter
 * chosen from the module.
 */
public class ResourceUDFAction extends Action {

	private static Logger logger = Logger
			.getLogger(ResourceUDFAction.class.getName());

	/**
	 * These strings are compared with the FIELD_TYPE column read back from ColumnAliases and with
	 * the type posted by the form. They must match exactly, because a type that matches none of
	 * them gets no default value on either path.
	 */
	private static final String SINGLE_LINE = "Single Line";
	private static final String MULTI_LINE = "Multi Line";
	private static final String PICK_LIST = "Pick List";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
								HttpServletRequest request, HttpServletResponse response) throws Exception {
		logger.log(Level.INFO, "Inside ResourceUDFAction ......... ");
		// The admin tab name is set on every request, before any module handling, so the header
		// renders even when the module is missing.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.admin"));
		ResourceUDFForm f = (ResourceUDFForm) form;
		final String submit = f.getSave();
		// Maps the "module" request parameter to the field table whose aliases are edited. A
		// module missing from this map yields a null table name, and the queries below then run
		// with that null.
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
		// Product types with a chosen asset name use their own table, named with the asset name as
		// a suffix. For example, asset name 12 gives "Resource_Fields_12". Without an asset name
		// the product type module shares Resource_Fields with the assets module.
		String tablename = "Resource_Fields";
		if (f.getAssetName() != null)
			tablename = "Resource_Fields_" + f.getAssetName();
		modNameVsTables.setProperty("productType", tablename);
		// Runs for every request, before the module check, so the schedule form values are present
		// even when the page reports a failure.
		setScheduleFormValues(request);
		String module = request.getParameter("module");
		logger.log(Level.FINE, "Module for UDF : {0}",module);
		// A null or empty module skips both loading and saving and only adds the list view failure
		// message. The forward below still runs, with a null task.
		if (module != null && !module.equals("")) {
			final String tableName = modNameVsTables.getProperty(module);
			logger.log(Level.FINE, "tableName UDF : {0}",tableName);
			request.setAttribute("module", module);
			Vector aliasVect = null;
			if (module.equals("productType")) {
				Hashtable allComponent = AssetUtil.getInstance().getAllComponentType();
				String chooseProdMsg = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale())
						.getString("sdp.inventory.assetDefAction.chooseProdMsg");
				// Adds the prompt text under key 0 alongside the real component types before the
				// map is turned into the list shown in the product chooser.
				allComponent.put(new Long(0), chooseProdMsg);
				getAsArrayList(allComponent, request, "componentArrayList");
				if (f.getAssetName() != null) {
					request.setAttribute("ComponentType", FDAssetUtil.getInstance().getComponentType(f.getAssetName()));
					request.setAttribute("ComponentTypeID", f.getAssetName());
				}
			}
			try {
				// No save value means a plain page load. Any non-null save value, even an empty
				// one, takes the save path.
				if (submit == null) {
					Criteria ct = new Criteria(
							new Column("ColumnAliases", "TABLENAME"),
							tableName, 0);
					aliasVect = DBUtilities.getInstance()
							.getResultAsVectorOfHashtable("ColumnAliases", ct);
					Column col1 = new Column("UDF_PickListValues", "TABLENAME");
					Criteria cri1 = new Criteria(col1, tableName, 0);
					// All pick list rows for the table are read in one query and grouped by
					// COLUMNNAME below. Values keep the row order the query returned, and a column
					// with no rows gets no entry, so its list on the form is set to null.
					Vector pickListData = DBUtilities.getInstance()
							.getResultAsVectorOfHashtable("UDF_PickListValues", cri1);
					Map colNameVsPickListValues = new HashMap();
					// Schedule defaults are applied only on page load, before the reading fields
					// below may overwrite them with stored schedule details.
					setDefaultValuesForSchedule(tableName, f);
					if (pickListData != null) {
						// Each pick list row adds one value to its column's list. A column's first
						// row creates the list and registers it in the map.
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
					// Rows whose COLUMNNAME matches none of the branches are ignored. An empty or
					// null result leaves every alias on the form as it was.
					if (aliasVect != null && aliasVect.size() > 0) {
						for (int t = 0; t < aliasVect.size(); t++) {
							Hashtable htb = (Hashtable) aliasVect.elementAt(t);
							// COLUMNNAME is expected on every alias row. A row without it would
							// fail the equals call and abort the whole load into the outer catch.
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
								// UDF_LONG5 to UDF_LONG10 are reading fields. Each is keyed by its
								// COLUMNALIASESID, which links it to its reading unit, its reading
								// type and its schedule.
								Long columnAliasesID = (Long)htb.get("COLUMNALIASESID");
								HashMap readingUnitHash = FDAssetUtil.getInstance().getReadingUnitDeatils(columnAliasesID);
								Long readingTypeID = null;
								// When no reading type is stored, the form's reading type stays
								// unset and the request attribute below is set to null.
								if((Long)readingUnitHash.get("readingTypeID") != null)
								{
									readingTypeID = (Long)readingUnitHash.get("readingTypeID");
									if(readingTypeID != null){
										f.setUdf_int5_readingType(readingTypeID.toString());
									}
								}
								f.setUdf_int5_unit(getUnit(tableName,columnAliasesID));
								f.setUdf_int5((String) htb.get("ALIASNAME"));
								f.setUdf_int5_desc((String) htb.get("COLUMNDESC"));
								// The reading fields map in order to the schedule prefixes
								// ResourceReading1 to ResourceReading6. UDF_LONG5 uses
								// ResourceReading1 and UDF_LONG10 uses ResourceReading6. The
								// returned flag is only logged here and ignored for the other
								// readings.
								boolean isSchudle = getScheduleDetailsForReading(form,request,"ResourceReading1",tableName,columnAliasesID);
								logger.log(Level.INFO,"isSchudle::::::{0}",isSchudle);
								
								// The alias and reading type are also exposed as request
								// attributes, separately from the form, for the page to read
								// directly.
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
								// Field type, pick list values and default values exist only for
								// product type and asset tables. For every other module just the
								// alias and description are loaded.
								if ( module.equals("productType") || module.equals("assets") ) {
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char1_field_type(fieldType);
									Vector pickList = (Vector)colNameVsPickListValues.get("UDF_CHAR1");
									f.setUdf_char1_list_values(pickList);
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									// The stored default is routed into the setter that matches
									// the field type. A null or unrecognised type leaves all three
									// defaults unset on the form.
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
					// The save runs only if the field table exists for this asset name. Otherwise
					// nothing is written, and the page is still marked as submitted below.
					boolean UDFTableCheck = FDAssetUtil.getInstance().checkUDFTable(f.getAssetName(),tableName);
					logger.log(Level.INFO,"UDFTableCheck :: [{0}]",UDFTableCheck);
					if(UDFTableCheck)
					{
						try {
							ResourcesUtil.getInstance().getUserTransaction()
									.begin();
							Column col = new Column("ColumnAliases",
									"TABLENAME");
							Criteria delCrit = new Criteria(col, tableName,
									0);
							// The six reading columns, UDF_LONG5 to UDF_LONG10, each get their own
							// COLUMNNAME criterion ANDed onto the TABLENAME match. The reading
							// blocks further down look up their existing ColumnAliases rows by
							// TABLENAME and COLUMNNAME and update them in place, so those rows
							// have to survive this delete; every other alias for the table is
							// rebuilt from the form.
							Column col1 = new Column("ColumnAliases",
									"COLUMNNAME");
							Criteria delCrit1 = new Criteria(col1, "UDF_LONG5",
									1);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG6",
									1);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG7",
									1);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG8",
									1);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG9",
									1);
							delCrit = delCrit.and(delCrit1);
							delCrit1 = new Criteria(col1, "UDF_LONG10",
									1);
							delCrit = delCrit.and(delCrit1);
							// This delete and all the inserts and updates below run inside the
							// user transaction begun above. Any exception that escapes reaches the
							// catch at the end, which rolls the whole save back, so a half-written
							// alias set is never committed.
							DBUtilities.getInstance().deleteRecord(delCrit);
							
							logger.log(Level.INFO,"tableName:::::::::::::::::{0}",tableName);
							
							logger.log(Level.FINE,"After deletion...");
							// This query is to set null value for those fields
							// which let empty by admin user.
							final UpdateQueryImpl updateQuery = new UpdateQueryImpl(
									tableName);
							// Only product type and asset tables keep pick list values and custom
							// field definitions. They are wiped for the whole table here and
							// rebuilt from the form by the text field blocks below. Other modules
							// never touch UDF_PickListValues.
							if (module.equals("productType") || module.equals("assets")) {
								Column col2 = new Column("UDF_PickListValues","TABLENAME");
								Criteria delCrit2 = new Criteria(col2, tableName,0);
								DBUtilities.getInstance().deleteRecord(delCrit2);
								deleteCustomFields(module);
							}
							if (f.getUdf_int1() != null
									&& !f.getUdf_int1().trim().equals("")) {
								logger.log(Level.FINE,"hash 1");

								final Hashtable hash1 = new Hashtable();
								hash1.put("TABLENAME", tableName);
								hash1.put("COLUMNNAME", "UDF_LONG1");
								hash1.put("ALIASNAME", f.getUdf_int1());

								// DEFAULT LABEL NAME FOR ALL FIELDS
								hash1.put("ADMINLABEL", "Numeric Field 1");

								// Hashtable rejects null values with a NullPointerException, so an
								// optional column such as COLUMNDESC is only put when the form
								// supplied it. The alias itself is already known to be non-blank
								// from the guard above.
								if (f.getUdf_int1_desc() != null)
									hash1.put("COLUMNDESC", f.getUdf_int1_desc());
								// Numeric slots 1 to 4 always store the fixed type "Numeric Field"
								// and a fixed admin label for their slot. Only the alias and
								// description come from the form.
								hash1.put("FIELD_TYPE", "Numeric Field");

								// A failed insert only adds a failure message and logs. It does
								// not throw, so the remaining fields are still saved and the
								// transaction still commits.
								if (!DBUtilities.getInstance().insertRecord(
										"ColumnAliases", hash1)) {
									logger.log(Level.FINE,"Error inserting hash : {0}",hash1);
									ServiceDeskUtil
											.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
													.getString("sdp.admin.customfields.save.failure"), true);
								}
							} else {

								// A blank or whitespace-only alias both skips the ColumnAliases
								// insert and queues this column to be nulled in every row of the
								// table. For example, clearing the alias of UDF_LONG1 wipes all
								// stored values of that column.
								updateQuery
										.setUpdateColumn("UDF_LONG1", null);
							}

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

								// The field type goes straight into a Hashtable and is then
								// compared with equals. A null type therefore throws, the outer
								// catch rolls back the entire save, and no alias from this request
								// is kept. The form must always post a field type for a non-blank
								// text field.
								String fieldType = f.getUdf_char1_field_type();
								hash3.put("FIELD_TYPE", fieldType);
								String defaultValue = null;
								// A type that matches none of the three constants stores no
								// DEFAULT_VALUE, while FIELD_TYPE is still written as posted.
								if ( fieldType.equals(PICK_LIST) ) {
									String str = f.getUdf_char1_list_values_str();
									// The raw pick list string from the form is split into values,
									// stored as UDF_PickListValues rows for this table and column,
									// and set back on the form so the redisplayed page shows the
									// saved list. The old values were deleted above only for
									// product type and asset modules.
									Vector list = tokenize(str);
									insertPickListRecord(list, tableName, "UDF_CHAR1", request);
									f.setUdf_char1_list_values(list);
									// For a pick list the default is the selected list entry. For
									// single-line and multi-line fields it is the matching typed
									// default. Only one of the three is ever stored.
									defaultValue = f.getUdf_char1_list_selected();
								}
								else if ( fieldType.equals(SINGLE_LINE) ) {
									defaultValue = f.getUdf_char1_sline_default();
								}
								else if ( fieldType.equals(MULTI_LINE) ) {
									defaultValue = f.getUdf_char1_mline_default();
								}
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
								// Same rule as the first text field: the default is stored only
								// when the branch for the posted type produced one.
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
								// Date slots store the fixed type "Date/Time Field". They have no
								// defaults and no pick lists.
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
															
							// For UDF_LONG5 this data object is built before the lookup. Each
							// later reading field builds a fresh one inside its own branch, so
							// rows staged for one reading are never added again with the next.
							DataObject columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
							Row columnAliasesRow = new Row("ColumnAliases");
							Criteria readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG5", 0 );
							Criteria readingCrit1 = new Criteria( new Column("ColumnAliases",
									"TABLENAME"), tableName, 0 );
							readingCrit = readingCrit.and(readingCrit1);
							// Reading fields are not part of the bulk delete above. Their existing
							// row, if any, is fetched here, and the result decides between
							// updating it in place and adding a new one.
							DataObject readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote()
									.get("ColumnAliases", readingCrit);
							if (f.getUdf_int5() != null && !f.getUdf_int5().trim().equals(""))
							{
								logger.log(Level.INFO, "f.getUdf_int5():::::::::{0}",f.getUdf_int5());
								logger.log(Level.INFO, "readingUdfFieldsDO:::::::::{0}",readingUdfFieldsDO);
								// When the alias row exists it is updated directly, and its
								// description is only overwritten when the form sent one. It is
								// not added to columnAliasDO, so in this case that object carries
								// only the reading unit row.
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
									readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), 0 );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									// When a reading unit is already stored for this field, the
									// meter's related entries and its calendar schedules are
									// removed, with the difference logged as a changed reading
									// type.
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										// The stored READINGTYPEID is read as a Long, so a reading
										// unit row without a reading type would throw here and
										// roll back the whole save.
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										if(f.getUdf_int5_readingType()!= readingtypeID)
										{
											logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~f.getUdf_int5_readingType()= {0} , readingtypeID = {1}",new Object[]{f.getUdf_int5_readingType(), readingtypeID});
											logger.log(Level.INFO,"Meter Reading Type Modified So Deleting History Goes here::::::for Meter {0}",f.getUdf_int5());
											deleteReletedEntries(tableName,(Long)columnAliasesRow.get("COLUMNALIASESID"));
											deleteExistingCalendarSchedulesForReading((Long)columnAliasesRow.get("COLUMNALIASESID"));
										}
									}														
								}
								else
								{										
									// A new alias row is staged in columnAliasDO together with its
									// reading unit row, so both are added in the single add call
									// below.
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
								// The reading unit row links to the alias row through
								// COLUMNALIASESID. It stores the unit and reading type posted for
								// this slot.
								Row readingUnitRow = new Row("ResourceReadingUnit");
								readingUnitRow.set( "UDFFIELDID", columnAliasesRow.get("COLUMNALIASESID"));
								readingUnitRow.set( "UDFTABLENAME", tableName );
								readingUnitRow.set( "UNIT",f.getUdf_int5_unit());
								readingUnitRow.set("READINGTYPEID",f.getUdf_int5_readingType());
								columnAliasDO.addRow(readingUnitRow);
								ResourcesUtil.getInstance().getPersistenceRemote().add(columnAliasDO);
								try {
									// Only a request that staged a new alias row has a
									// ColumnAliases table in columnAliasDO. Schedule details are
									// therefore saved here only when the reading field is created,
									// not when an existing one is edited.
									if(columnAliasDO.containsTable("ColumnAliases")){
										Iterator it = columnAliasDO.getRows("ColumnAliases");
										Long scReadId = null;
										if (it.hasNext()) {
											Row row = (Row) it.next();
											scReadId = (Long) row.get("COLUMNALIASESID");
										}
										if (scReadId != null) {
											// The schedule name is derived from the alias id. For
											// example, id 301 gives "ScheduledReading301". The
											// delete helper for schedules is also keyed by this
											// id.
											String scheduleName = "ScheduledReading"
													+ scReadId.toString();
											logger.log(Level.INFO," Saving scheduling details ::> Schedule Name : {0}",scheduleName);
											// The enable flag is a single form value shared by all
											// six reading fields.
											String enableSchedule = f.getEnableSchedule();
											String schType = f.getScheduleType1();										
											// The schedule is created or changed only when a
											// schedule type was posted for this reading slot.
											// UDF_LONG5 uses schedule type 1 and UDF_LONG10 uses
											// type 6.
											if (schType != null) {
												handleCalendarSchedulingForReading(scReadId,scheduleName,schType,f,request,"Reading Field 1");
											}
											// Anything other than "on", compared without case,
											// including a missing value, disables the schedule's
											// task input after it was saved.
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
								// Clearing the alias of a reading field removes its related
								// entries and calendar schedules first and the ColumnAliases row
								// last, so nothing is left pointing at a deleted alias id.
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									Long colID = (Long)columnAliasesRow.get("COLUMNALIASESID");
									deleteReletedEntries(tableName,colID);
									deleteExistingCalendarSchedulesForReading(colID);								
									Column coltodelete = new Column("ColumnAliases",
									"COLUMNALIASESID");
									Criteria delCrit11 = new Criteria(coltodelete, colID,
											0);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							

							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG6", 0);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, 0 );
							readingCrit = readingCrit.and(readingCrit1);
							readingUdfFieldsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", readingCrit);
							if (f.getUdf_int6() != null && !f.getUdf_int6().trim().equals(""))							
							{
								// A fresh data object per reading field keeps this add from
								// re-adding rows staged for the previous reading.
								columnAliasDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
								if(readingUdfFieldsDO.containsTable("ColumnAliases")){
									columnAliasesRow = readingUdfFieldsDO.getFirstRow( "ColumnAliases" );
									columnAliasesRow.set( "TABLENAME", tableName );
									columnAliasesRow.set( "COLUMNNAME", "UDF_LONG6" );
									columnAliasesRow.set( "ALIASNAME", f.getUdf_int6() );
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int6_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int6_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
									readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), 0 );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										if(f.getUdf_int6_readingType()!= readingtypeID)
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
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
											// Schedule type 2 and the label "Reading Field 2"
											// belong to UDF_LONG6. The later slots continue the
											// same numbering up to 6.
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
											0);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							
							
							

							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG7", 0);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, 0 );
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int7_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int7_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), 0 );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										if(f.getUdf_int7_readingType()!= readingtypeID)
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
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
											0);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}

							

							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG8", 0);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, 0 );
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int8_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int8_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), 0 );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										if(f.getUdf_int8_readingType()!= readingtypeID)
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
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
											0);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							


							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG9", 0);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, 0 );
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int9_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int9_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), 0 );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										if(f.getUdf_int9_readingType()!= readingtypeID)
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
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
											0);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							

							columnAliasesRow = new Row("ColumnAliases");
							readingCrit = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_LONG10", 0);
							readingCrit1 = new Criteria( new Column("ColumnAliases","TABLENAME"), tableName, 0 );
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
									if (f.getUdf_int10_desc() != null) 
										columnAliasesRow.set( "COLUMNDESC", f.getUdf_int10_desc());
									columnAliasesRow.set( "FIELD_TYPE", "Reading Field" );
									readingUdfFieldsDO.updateRow( columnAliasesRow );
					                ResourcesUtil.getInstance().getPersistenceRemote().update(readingUdfFieldsDO);
					                readingCrit = new Criteria( new Column("ResourceReadingUnit", "UDFFIELDID"), columnAliasesRow.get("COLUMNALIASESID"), 0 );
									DataObject readingunitDO = ResourcesUtil.getInstance().getPersistenceRemote()
											.get("ResourceReadingUnit", readingCrit);
									logger.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~readingunitDO= {0} ",readingunitDO);
									if(readingunitDO.containsTable("ResourceReadingUnit")){
										Row readingUnitRow = readingunitDO.getFirstRow( "ResourceReadingUnit" );
										String  readingtypeID= ((Long)readingUnitRow.get("READINGTYPEID")).toString();
										if(f.getUdf_int10_readingType()!= readingtypeID)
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
									columnAliasesRow.set( "ADMINLABEL", "Reading Field 1" );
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
											0);
									DBUtilities.getInstance().deleteRecord(delCrit11);
								}
							}
							// With no criteria the update applies to every row of the field table.
							// Reading columns are never queued here, because blank reading fields
							// are handled by deleting their alias row above.
							updateQuery.setCriteria(null);
							final Map map = updateQuery.getUpdateColumns();
							// The update is run only when at least one column was queued, because
							// an update with no columns has nothing to set.
							if (map.size() > 0) {
								ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
							}
							

							// The success message is added before the commit. If the commit
							// throws, the catch still rolls back, and the request then carries
							// both messages.
							ServiceDeskUtil
									.addSuccessMessage(request,
											ResourcesUtil.getInstance().getResourceBundle(request)
											.getString("sdp.admin.customfields.save.success"));
							ResourcesUtil.getInstance().getUserTransaction()
									.commit();
							// Runs after the commit, outside the transaction that saved the
							// aliases.
							updateACTableColumns(tableName);
						} catch (Exception e) {
							// Any exception in the save, including a null text field type or a
							// failed reading update, lands here and rolls back every change made
							// since the transaction began.
							logger.log(Level.INFO, "Exception occurred :: {0}",e);
							ServiceDeskUtil
									.rollback("Exception while rolling back transaction, saving UDF.");
						}
					}
					else
					{
						System.out.println("no such Table exists");
					}
					// Marks the page as submitted whether or not the table check passed or the
					// save succeeded.
					request.setAttribute("submit", "true");
				}
				// Runs after both paths and reloads the aliases, so the page always shows what is
				// stored now rather than what was posted.
				setDefaultValues(module, f, request);
				Criteria ct = new Criteria(new Column("ColumnAliases",
						"TABLENAME"), tableName, 0);
				aliasVect = DBUtilities.getInstance().getResultAsVectorOfHashtable("ColumnAliases", ct);

			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception in user defined fields. {0}",e);
				ServiceDeskUtil
				.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
						.getString("sdp.admin.customfields.listview.failure"), false);
			}			
			request.setAttribute("aliasVector", aliasVect);
			request.setAttribute("result", "success");
		} else {
			ServiceDeskUtil
					.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request)
							.getString("sdp.admin.customfields.listview.failure"), false);
		}
		// Only six modules have a task. Purchase, contracts, solutions and productType leave it
		// null, and the forward path then carries the literal text "task=null".
		String task = null;
		final Enumeration en = modNameVsTables.keys();
		while (en.hasMoreElements()) {
			String temp = (String) en.nextElement();
			// The loop only finds the key equal to module, so the result is the same as checking
			// module directly. A module missing from the map also leaves the task null.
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
		final ActionForward af = mapping.findForward("udfPage");
		String str = af.getPath();
		// The forward always carries forwardTo=productTypeUDF, whatever the module. For example,
		// module "assets" gives the udfPage path followed by
		// "?task=assetUDF&forwardTo=productTypeUDF".
		str = str + "?task=" + task + "&forwardTo=productTypeUDF";
		logger.log(Level.FINE," str : {0}",str);
		// A new forward is built because the task is added as a query string to the configured
		// path. The mapping's own forward object is left unchanged.
		return new ActionForward(str);
	}
}
