/*
 * Struts action that displays and saves the custom-field layout of one space level. It picks a
 * per-level table name, then reads that table's ColumnAliases rows and UDF_PickListValues rows
 * into the CommonUDFForm. On a save it instead deletes and re-inserts those rows inside a user
 * transaction and nulls every UDF column left blank. Both paths then go through setDefaultValues,
 * which fills missing form defaults and builds page JavaScript, and re-read the alias rows for the
 * view. The request is finally forwarded to the buildingUDF path with a task parameter chosen from
 * the module name.
 */
package com.adventnet.facilities.building.action;

import com.adventnet.client.cache.web.ClientDataObjectCache;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.CommonUDFForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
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
 * Besides the static logger and the three field-type labels, the class has no fields. All
 * per-request data lives in the form, the request and local variables, so one instance can serve
 * concurrent requests the way Struts shares a single Action.
 */
public class CommonUDFAction extends Action {

	/**
	 * Most progress messages, including the numbered step markers, go to this logger at INFO
	 * level, while deleteCustomFields prints its banner to standard output instead.
	 */
	private static Logger logger = Logger.getLogger(CommonUDFAction.class.getName());
	/**
	 * Field-type labels are compared by exact, case-sensitive equals against the FIELD_TYPE stored
	 * in ColumnAliases and the type posted for each text slot. A type matching none of the three
	 * gets no default value on either the read or the save path.
	 */
	private static final String SINGLE_LINE="Single Line";
	private static final String MULTI_LINE="Multi Line";
	private static final String PICK_LIST="Pick List";
	/**
	 * Handles both display and save: a null save property on the form means display, anything else
	 * means save. It returns /NoAuthentication.do only when the Space module reports disabled.
	 * Otherwise it ends in the forward built at the bottom, unless an exception escapes from the
	 * steps that sit outside the try blocks (the bundle lookups, the cast and the first level
	 * query).
	 */
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception
	{
		logger.log(Level.INFO,"Inside CommonUDFAction ......... ");
		// Creates the HTTP session if the request has none; the returned session is not kept or
		// used here.
		request.getSession();
		ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
		// A failure while asking whether Space is enabled is only logged, so the action then
		// carries on exactly as if the module were enabled.
		try{
			boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
			if(!isSpaceEnabled){
				return authFailforward;
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting Space permission::::{0} ",e);
		}
		// Sets tabName to the localized admin header text for the page that renders this action's
		// result.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

		// The cast sits outside every try block, so a form of another type throws
		// ClassCastException straight out of execute.
		CommonUDFForm f=(CommonUDFForm) form;
		// Any non-null value, even an empty string, selects the save branch further down.
		String submit=f.getSave();

		// Ends up holding just two entries, spaceType mapped to module and UDFTable mapped to the
		// table name. It is read only by the task lookup at the end of execute.
		Properties modNameVsTables = new Properties();

		// These module names are compared only in the task lookup at the end, where each of them
		// selects its own task code.
		final String ASSETS = "assets";

		final String technician=  "technician";
		final String workstation=  "workstation";
		final String requester=  "requester";

		final String requests = "requests";


		Hashtable allLevels = new Hashtable();

		// The first-level list published here under levelArrayList is followed by setDefaultValues
		// publishing its own list under the same name whenever module is non-empty. If no level
		// name was posted, that second list comes from an empty Hashtable.
		allLevels = FDAssetUtil.getInstance().getAllLevel1s();
		getAsArrayList(allLevels,request,"levelArrayList");

		// All later level checks compare against these localized labels, so the posted
		// levelTypeName must equal the text from the bundle resolved for this request, not a fixed
		// keyword.
		String level1Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level1Type");
		String level2Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level2Type");
		String level3Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level3Type");
		String module = null;
		logger.log(Level.INFO,"in CommonUDFAction f.getLevelTypeName()={0}",f.getLevelTypeName());
		logger.log(Level.INFO,"in CommonUDFAction request.getParameter(module)={0}",request.getParameter("module"));
		// A null level name falls back to the first-level label. Only module is trimmed; the
		// table-name choice below compares the untrimmed form value.
		if(f.getLevelTypeName() != null) {
			module = f.getLevelTypeName();
			module = module.trim();
		}else{
			module=level1Type;
		}
                                
                logger.log(Level.INFO,"in CommonUDFAction module={0}",module);
		modNameVsTables.setProperty("spaceType", module);

		// Default used when no level name was posted or when it matches none of the labels.
		// Example: a level name equal to level2Type with id 7 gives Floor_Fields_7, while a name
		// matching no label keeps Building_Fields.
		String tableName = "Building_Fields";

		if(f.getLevelTypeName() != null) {
			if(f.getLevelTypeName().equals(level1Type)){
				tableName = "Building_Fields_"+f.getLevelTypeId();

			}else if(f.getLevelTypeName().equals(level2Type)){
				tableName ="Floor_Fields_"+f.getLevelTypeId();
			}else if(f.getLevelTypeName().equals(level3Type)){
				tableName ="Room_Fields_"+f.getLevelTypeId();

			}

		}

		modNameVsTables.setProperty("UDFTable",tableName);

		// Only a module that is empty after trimming, for example a level name of spaces, skips
		// both branches. That case adds the list-view failure message and still reaches the
		// forward at the end.
		if(module!= null && !module.equals("")){
			logger.log(Level.INFO,"step1>>>>>>>>>>>");
			logger.log(Level.INFO,"tableName UDF : {0}>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", tableName);
			request.setAttribute("module",module);

			// Stays null if the first lookup throws, in which case the request ends up carrying a
			// null aliasVector.
			Vector aliasVect = null;
			try{

				// Read path: it loads the stored aliases and pick lists for this table and copies
				// them into the form. Nothing is written to the database.
				if(submit==null){
					logger.log(Level.INFO,"step2>>>>>>>>>>>");
					// Each ColumnAliases row describes one named slot. COLUMNNAME is the physical
					// UDF column and ALIASNAME its label; COLUMNDESC, FIELD_TYPE and DEFAULT_VALUE
					// carry the extras read below.
					Criteria ct = new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,QueryConstants.EQUAL);
					aliasVect = DBUtilities.getInstance().getResultAsVectorOfHashtable("ColumnAliases",ct);
					logger.log(Level.INFO,"aliasVect : {0}>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", aliasVect);

					//Getting the PickList values..
					Column col1 = new Column("UDF_PickListValues","TABLENAME");
					Criteria cri1 = new Criteria( col1,tableName, QueryConstants.EQUAL);
					// Every pick-list value stored for any text slot of this table comes back in
					// one query and is grouped by column name below.
					Vector pickListData = DBUtilities.getInstance().getResultAsVectorOfHashtable( "UDF_PickListValues",cri1 );
					logger.log(Level.INFO,"pickListData : {0}>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", pickListData);

					//Map which maps columnName vs List of values...
					Map colNameVsPickListValues = new HashMap();
					// Grouping example: rows (UDF_CHAR1,A), (UDF_CHAR2,X), (UDF_CHAR1,B) build the
					// map {UDF_CHAR1:[A,B], UDF_CHAR2:[X]}. Values keep the order the query
					// returned them.
					if( pickListData!= null ){
						logger.log(Level.INFO,"step3>>>>>>>>>>>");
						int size = pickListData.size();
						for(int i=0;i<size;i++){
							logger.log(Level.INFO,"step4>>>>>>>>>>>");
							Hashtable ht = (Hashtable)pickListData.elementAt(i);
							String columnName = (String) ht.get("COLUMNNAME");
							String value =(String) ht.get("VALUE");

							//List of values corresponding to the column name.
							Vector  pickListValues = (Vector) colNameVsPickListValues.get( columnName );
							logger.log(Level.INFO,"pickListValues : {0}>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", pickListValues);
							//If the list is null we will be creating a new list and putting this mapping into map..
							if( pickListValues == null ){
								logger.log(Level.INFO,"step5>>>>>>>>>>>");
								pickListValues = new Vector();
								colNameVsPickListValues.put( columnName, pickListValues );
							}
							pickListValues.add( value );
							logger.log(Level.INFO,"pickListValues : {0}>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", pickListValues);
						}
					}

					// Rows whose COLUMNNAME matches none of the twenty known names fall through
					// every branch and are ignored. A row with a null COLUMNNAME throws at the
					// equals call and ends in the outer catch with the list-view failure message.
					if(aliasVect!=null && aliasVect.size()>0){
						for(int t=0;t<aliasVect.size();t++){
							logger.log(Level.INFO,"step6>>>>>>>>>>>");
							Hashtable htb = (Hashtable)aliasVect.elementAt(t);

							// Numeric slots map column UDF_LONGn to the form's udf_intn
							// properties; only the alias and description are copied for them.
							if(((String)htb.get("COLUMNNAME")).equals("UDF_LONG1")){
								f.setUdf_int1((String)htb.get("ALIASNAME"));
								f.setUdf_int1_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_LONG2")){
								f.setUdf_int2((String)htb.get("ALIASNAME"));
								f.setUdf_int2_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_LONG3")){
								f.setUdf_int3((String)htb.get("ALIASNAME"));
								f.setUdf_int3_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_LONG4")){
								f.setUdf_int4((String)htb.get("ALIASNAME"));
								f.setUdf_int4_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_CHAR1")){
								f.setUdf_char1((String)htb.get("ALIASNAME"));
								f.setUdf_char1_desc((String)htb.get("COLUMNDESC"));
								// The extra text-slot properties are copied only when module
								// equals one of the three level labels. Because module falls back
								// to level1Type, this holds whenever no level name was posted.
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									logger.log(Level.INFO,"step7>>>>>>>>>>>");
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char1_field_type(fieldType);
									// Null when no pick-list values are stored for this slot;
									// setDefaultValues later swaps a null list for an empty
									// Vector.
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR1") ;
									f.setUdf_char1_list_values( pickList );
									// One DEFAULT_VALUE column is routed to one of three form
									// properties by type. Example: FIELD_TYPE Pick List with
									// default Red sets udf_char1_list_selected to Red and leaves
									// the single- and multi-line defaults untouched.
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									// A row with no FIELD_TYPE keeps its default unused, and
									// setDefaultValues later treats the slot as Single Line.
									if( fieldType != null){
										logger.log(Level.INFO,"step8>>>>>>>>>>>");
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char1_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char1_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char1_mline_default(defaultValue);
										}
									}

								}


							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_CHAR2")){
								logger.log(Level.INFO,"step9>>>>>>>>>>>");
								// Same steps as the UDF_CHAR1 branch, writing the udf_char2
								// properties; only the column key and the setters differ.
								f.setUdf_char2((String)htb.get("ALIASNAME"));
								f.setUdf_char2_desc((String)htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char2_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR2") ;
									f.setUdf_char2_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char2_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char2_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char2_mline_default(defaultValue);
										}
									}

								}

							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_CHAR3")){
								logger.log(Level.INFO,"step10>>>>>>>>>>>");
								// Same steps as UDF_CHAR1 for slot 3, reading the UDF_CHAR3 entry
								// of the pick-list map.
								f.setUdf_char3((String)htb.get("ALIASNAME"));
								f.setUdf_char3_desc((String)htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char3_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR3") ;
									f.setUdf_char3_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char3_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char3_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char3_mline_default(defaultValue);
										}
									}

								}

							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_CHAR4")){
								logger.log(Level.INFO,"step11>>>>>>>>>>>");
								// Slot 4 follows the same type-based routing of the stored
								// default.
								f.setUdf_char4((String)htb.get("ALIASNAME"));
								f.setUdf_char4_desc((String)htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char4_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR4") ;
									f.setUdf_char4_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char4_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char4_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char4_mline_default(defaultValue);
										}
									}

								}

							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_CHAR5")){
								logger.log(Level.INFO,"step12>>>>>>>>>>");
								// Slot 5; the extras are again gated by the module matching a
								// level label.
								f.setUdf_char5((String)htb.get("ALIASNAME"));
								f.setUdf_char5_desc((String)htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char5_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR5") ;
									f.setUdf_char5_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char5_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char5_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char5_mline_default(defaultValue);
										}
									}

								}

							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_CHAR6")){
								logger.log(Level.INFO,"step13>>>>>>>>>>>");
								// Slot 6, mapped the same way as the other text slots.
								f.setUdf_char6((String)htb.get("ALIASNAME"));
								f.setUdf_char6_desc((String)htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char6_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR6") ;
									f.setUdf_char6_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char6_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char6_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char6_mline_default(defaultValue);
										}
									}

								}

							}else if(((String) htb.get("COLUMNNAME")).equals("UDF_CHAR7")) {
								logger.log(Level.INFO,"step14>>>>>>>>>>>");
								// Slot 7 uses the identical routing, with its own udf_char7
								// setters.
								f.setUdf_char7((String) htb.get("ALIASNAME"));
								f.setUdf_char7_desc((String) htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char7_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR7") ;
									f.setUdf_char7_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char7_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char7_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char7_mline_default(defaultValue);
										}
									}

								}

							}else if(((String) htb.get("COLUMNNAME")).equals("UDF_CHAR8")) {
								logger.log(Level.INFO,"step15>>>>>>>>>>>");
								// Slot 8, same mapping.
								f.setUdf_char8((String) htb.get("ALIASNAME"));
								f.setUdf_char8_desc((String) htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char8_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR8") ;
									f.setUdf_char8_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char8_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char8_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char8_mline_default(defaultValue);
										}
									}

								}

							}else if(((String) htb.get("COLUMNNAME")).equals("UDF_CHAR9")) {
								logger.log(Level.INFO,"step16>>>>>>>>>>>");
								// Slot 9, same mapping.
								f.setUdf_char9((String) htb.get("ALIASNAME"));
								f.setUdf_char9_desc((String) htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char9_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR9") ;
									f.setUdf_char9_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char9_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char9_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char9_mline_default(defaultValue);
										}
									}

								}

							}else if(((String) htb.get("COLUMNNAME")).equals("UDF_CHAR10")) {
								logger.log(Level.INFO,"step17>>>>>>>>>>>");
								// Slot 10, same mapping; its pick list comes from the UDF_CHAR10
								// key.
								f.setUdf_char10((String) htb.get("ALIASNAME"));
								f.setUdf_char10_desc((String) htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char10_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR10") ;
									f.setUdf_char10_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char10_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char10_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char10_mline_default(defaultValue);
										}
									}

								}

							}else if(((String) htb.get("COLUMNNAME")).equals("UDF_CHAR11")) {
								logger.log(Level.INFO,"step18>>>>>>>>>>>");
								// Slot 11, same mapping.
								f.setUdf_char11((String) htb.get("ALIASNAME"));
								f.setUdf_char11_desc((String) htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char11_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR11") ;
									f.setUdf_char11_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char11_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char11_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char11_mline_default(defaultValue);
										}
									}

								}

							}else if(((String) htb.get("COLUMNNAME")).equals("UDF_CHAR12")) {
								logger.log(Level.INFO,"step19>>>>>>>>>>>");
								// Slot 12 is the last text slot the form has properties for.
								f.setUdf_char12((String) htb.get("ALIASNAME"));
								f.setUdf_char12_desc((String) htb.get("COLUMNDESC"));
								if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
									String fieldType = (String)htb.get("FIELD_TYPE");
									f.setUdf_char12_field_type(fieldType);
									Vector pickList = (Vector) colNameVsPickListValues.get("UDF_CHAR12") ;
									f.setUdf_char12_list_values( pickList );
									String defaultValue = (String)htb.get("DEFAULT_VALUE");
									if( fieldType != null){
										if( fieldType.equals( PICK_LIST  )){
											f.setUdf_char12_list_selected(defaultValue);
										}else if( fieldType.equals( SINGLE_LINE  )){
											f.setUdf_char12_sline_default(defaultValue);
										}else if( fieldType.equals( MULTI_LINE  )){
											f.setUdf_char12_mline_default(defaultValue);
										}
									}

								}

							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_DATE1")){
								// Date slots, like numeric ones, carry only alias and description,
								// with no type, pick list or default.
								f.setUdf_date1((String)htb.get("ALIASNAME"));
								f.setUdf_date1_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_DATE2")){
								f.setUdf_date2((String)htb.get("ALIASNAME"));
								f.setUdf_date2_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_DATE3")){
								f.setUdf_date3((String)htb.get("ALIASNAME"));
								f.setUdf_date3_desc((String)htb.get("COLUMNDESC"));
							}else if(((String)htb.get("COLUMNNAME")).equals("UDF_DATE4")){
								f.setUdf_date4((String)htb.get("ALIASNAME"));
								f.setUdf_date4_desc((String)htb.get("COLUMNDESC"));
							}

						}
					}
				}else{
					// Save path: it rebuilds the alias and pick-list rows from the posted form and
					// clears the columns of every blank slot.
					logger.log(Level.FINEST,"Inside field add");
					logger.log(Level.INFO,"Inside field add>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					// A false result skips all writes and adds no message. The page is then
					// rebuilt by setDefaultValues and the alias rows are re-read from storage.
					boolean UDFTableCheck = FDAssetUtil.getInstance().checkUDFTableForSpace(f.getLevelTypeId(),tableName);
					logger.log(Level.INFO,"UDFTableCheck :: [{0}]",UDFTableCheck);
					if(UDFTableCheck){

						try{
							// The deletes, inserts and column clearing below share one user
							// transaction, so an exception thrown before the commit is undone by
							// the rollback in the catch.
							ResourcesUtil.getInstance().getUserTransaction().begin();
							Column col=new Column("ColumnAliases","TABLENAME");
							Criteria delCrit=new Criteria(col,tableName,QueryConstants.EQUAL);
							// All alias rows of this table are removed first, so the inserts below
							// produce the complete new set. A slot left blank ends up with no
							// alias row at all.
							DBUtilities.getInstance().deleteRecord(delCrit);
							logger.log(Level.FINEST,"After deletion...");

							// Collects the columns to set to null. The update runs only after all
							// twenty slots have been examined.
							UpdateQueryImpl updateQuery = new UpdateQueryImpl(tableName);

							//Deleting the PickList records when the module is a space level..
							if(module.equals(level1Type)||module.equals(level2Type)||module.equals(level3Type)){
								// Pick-list rows are cleared only for level modules; the text
								// slots below re-insert the values posted for every Pick List
								// slot.
								logger.log(Level.INFO,"step20>>>>>>>>>>>");
								//Deleting the PickList records..
								Column col2 = new Column("UDF_PickListValues","TABLENAME");
								Criteria delCrit2 = new Criteria( col2,tableName, QueryConstants.EQUAL);
								DBUtilities.getInstance().deleteRecord(delCrit2);
								// Removes ReportColumnDetails rows only when module equals one of
								// the literal names handled by deleteCustomFields. A localized
								// label matching none of them makes the call delete nothing.
								deleteCustomFields(module);
							}

							logger.log(Level.INFO,"f.getUdf_int1()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_int1());
							// Blank means null or whitespace only. A blank alias stores nothing
							// and instead queues UDF_LONG1 to be set to null in the level table.
							if(f.getUdf_int1()!=null && !f.getUdf_int1().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_LONG1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 1");
								logger.log(Level.INFO,"Value inserted for UDF_LONG11>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

								Hashtable hash1 = new Hashtable();
								logger.log(Level.INFO,"Value inserted for UDF_LONG111>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								hash1.put("TABLENAME",tableName);
								logger.log(Level.INFO,"Value inserted for tableName>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+tableName);
								hash1.put("COLUMNNAME","UDF_LONG1");
								hash1.put("ALIASNAME",f.getUdf_int1());
								logger.log(Level.INFO,"Value inserted for ,f.getUdf_int1()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_int1());
								// The admin label is fixed text per slot, independent of the alias
								// the user typed.
								hash1.put("ADMINLABEL","Numeric Field 1");
								// if field description is present, insert it into DB..
								if( f.getUdf_int1_desc() != null ){
									hash1.put("COLUMNDESC", f.getUdf_int1_desc());
								}
								hash1.put("FIELD_TYPE", "Numeric Field"); // Field type is 'Numeric' for LONG type field.
								// A failed insert only adds a failure message. The remaining slots
								// are still processed and the transaction still commits.
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash1)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash1);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
								logger.log(Level.INFO,"hash1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash1);
							}else{
								logger.log(Level.INFO,"step21>>>>>>>>>>>");
								// Queues the clearing of this column's stored values because the
								// slot no longer has an alias.
								updateQuery.setUpdateColumn("UDF_LONG1",null);

							}

							logger.log(Level.INFO,"f.getUdf_int2()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_int2());
							// Numeric slot 2 repeats the slot 1 steps with ADMINLABEL Numeric
							// Field 2.
							if(f.getUdf_int2()!=null && !f.getUdf_int2().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_LONG2>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 2");
								Hashtable hash2 = new Hashtable();
								hash2.put("TABLENAME",tableName);
								hash2.put("COLUMNNAME","UDF_LONG2");
								hash2.put("ALIASNAME",f.getUdf_int2());
								hash2.put("ADMINLABEL","Numeric Field 2");
								// if field description is present, insert it into DB ..
								if( f.getUdf_int2_desc() != null ){
									hash2.put("COLUMNDESC", f.getUdf_int2_desc());
								}
								hash2.put("FIELD_TYPE", "Numeric Field");  // Field type is 'Numeric' for LONG type field.
								logger.log(Level.INFO,"hash2>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash2);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash2)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash2);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_LONG2",null);
							}

							logger.log(Level.INFO,"f.getUdf_int3()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_int3());
							// Numeric slot 3; a blank alias queues UDF_LONG3 for clearing.
							if(f.getUdf_int3()!=null && !f.getUdf_int3().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_LONG3>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 3");
								Hashtable hash3 = new Hashtable();
								hash3.put("TABLENAME",tableName);
								hash3.put("COLUMNNAME","UDF_LONG3");
								hash3.put("ALIASNAME",f.getUdf_int3());
								hash3.put("ADMINLABEL","Numeric Field 3");
								// if field description is present, insert it into DB..
								if( f.getUdf_int3_desc() != null ){
									hash3.put("COLUMNDESC", f.getUdf_int3_desc());
								}
								hash3.put("FIELD_TYPE", "Numeric Field");  // Field type is 'Numeric' for LONG type field.
								logger.log(Level.INFO,"hash3>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash3);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash3)){
									logger.log(Level.INFO,"Error inserting hash : {0}",hash3);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_LONG3",null);
							}

							logger.log(Level.INFO,"f.getUdf_int4()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_int4());
							// Numeric slot 4, the last numeric column handled.
							if(f.getUdf_int4()!=null && !f.getUdf_int4().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_LONG4>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 4");
								Hashtable hash4 = new Hashtable();
								hash4.put("TABLENAME",tableName);
								hash4.put("COLUMNNAME","UDF_LONG4");
								hash4.put("ALIASNAME",f.getUdf_int4());
								hash4.put("ADMINLABEL","Numeric Field 4");
								// if field description is present, insert It into DB..
								if( f.getUdf_int4_desc() != null ){
									hash4.put("COLUMNDESC", f.getUdf_int4_desc());
								}
								hash4.put("FIELD_TYPE", "Numeric Field"); // Field type is 'Numeric' for LONG type field.
								logger.log(Level.INFO,"hash4>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash4);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash4)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash4);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_LONG4",null);
							}

							logger.log(Level.INFO,"f.getUdf_char1()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char1());
							// Text slots add a field type, a default value and, for pick lists,
							// their values to the same insert pattern.
							if(f.getUdf_char1()!=null && !f.getUdf_char1().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 3");
								Hashtable hash3 = new Hashtable();
								hash3.put("TABLENAME",tableName);
								logger.log(Level.INFO,"Value inserted for tableName>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+tableName);
								hash3.put("COLUMNNAME","UDF_CHAR1");
								hash3.put("ALIASNAME",f.getUdf_char1());
								logger.log(Level.INFO,"Value inserted for f.getUdf_char1()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char1());								
								hash3.put("ADMINLABEL","Text Field 1");
								// if field description is present, insert it into DB..
								if( f.getUdf_char1_desc() != null ){
									hash3.put("COLUMNDESC", f.getUdf_char1_desc());
								}
								// Hashtable rejects null values, so a text slot posted with a
								// non-blank alias but no field type throws at the put below. The
								// catch then rolls back the whole save.
								String fieldType = f.getUdf_char1_field_type();

								logger.log(Level.INFO,"Value inserted for"+"f.getUdf_char1_field_type()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char1_field_type()+"::::::::::"+fieldType);

								hash3.put("FIELD_TYPE", fieldType);

								//default value for selected field ..
								String defaultValue = null;

								//if field is pick list type, insert the new values into DB table 'UDF_PicklistValues'
								if( fieldType.equals( PICK_LIST ) ) {
									logger.log(Level.INFO,"Str Value11111>>>>>>>>");
									// A null list string throws inside tokenize, and the save
									// rolls back in the catch.
									String str = f.getUdf_char1_list_values_str();

                                                                     logger.log(Level.INFO,"Str Value22222222>>>>>>>>",str);
                                                                     
									// Example: Red#$#Blue#$##$#Green gives [Red, Blue, Green],
									// because the empty token between two delimiters is dropped.
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR1", request );

									//Setting the values into the form..
									f.setUdf_char1_list_values( list );
									// The selected entry becomes the default; it is taken as
									// posted and is not checked against the parsed list.
									defaultValue = f.getUdf_char1_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char1_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char1_mline_default();
								}
								// insert default value if its value is ! null ..
								if( defaultValue != null){
									hash3.put("DEFAULT_VALUE", defaultValue);
								}

								logger.log(Level.INFO,"CHAR hash3>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash3);

								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash3)) {

									logger.log(Level.INFO,"Error inserting hash : {0}",hash3);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR1",null);
							}

							logger.log(Level.INFO,"f.getUdf_char2()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char2());
							// Text slot 2 repeats the slot 1 steps with ADMINLABEL Text Field 2
							// and its own form properties.
							if(f.getUdf_char2()!=null && !f.getUdf_char2().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR2>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 4");
								Hashtable hash4 = new Hashtable();
								hash4.put("TABLENAME",tableName);
								hash4.put("COLUMNNAME","UDF_CHAR2");
								hash4.put("ALIASNAME",f.getUdf_char2());
								hash4.put("ADMINLABEL","Text Field 2");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char2_desc() != null ){
									hash4.put("COLUMNDESC", f.getUdf_char2_desc());
								}
								// As with slot 1, a null type throws when the Hashtable put is
								// attempted, which rolls the save back.
								String fieldType = f.getUdf_char2_field_type();
								hash4.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char2_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR2", request );

									f.setUdf_char2_list_values( list );
									defaultValue = f.getUdf_char2_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char2_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char2_mline_default();
								}
								if( defaultValue != null){
									hash4.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash4>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash4);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash4)) {

									logger.log(Level.INFO,"Error inserting hash : {0}",hash4);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR2",null);
							}


							logger.log(Level.INFO,"f.getUdf_char3()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char3());
							// Text slot 3, same steps; its pick-list rows carry column name
							// UDF_CHAR3.
							if(f.getUdf_char3()!=null && !f.getUdf_char3().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR3>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 5");
								Hashtable hash5 = new Hashtable();
								hash5.put("TABLENAME",tableName);
								hash5.put("COLUMNNAME","UDF_CHAR3");
								hash5.put("ALIASNAME",f.getUdf_char3());
								hash5.put("ADMINLABEL","Text Field 3");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char3_desc() != null ){
									hash5.put("COLUMNDESC", f.getUdf_char3_desc());
								}
								String fieldType = f.getUdf_char3_field_type();
								hash5.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char3_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR3", request );

									f.setUdf_char3_list_values( list );
									defaultValue = f.getUdf_char3_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char3_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char3_mline_default();
								}
								if( defaultValue != null){
									hash5.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash5>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash5);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash5)) {

									logger.log(Level.INFO,"Error inserting hash : {0}",hash5);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR3",null);
							}

							logger.log(Level.INFO,"f.getUdf_char4()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char4());
							// Text slot 4, same steps.
							if(f.getUdf_char4()!=null && !f.getUdf_char4().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR4>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 6");
								Hashtable hash6 = new Hashtable();
								hash6.put("TABLENAME",tableName);
								hash6.put("COLUMNNAME","UDF_CHAR4");
								hash6.put("ALIASNAME",f.getUdf_char4());
								hash6.put("ADMINLABEL","Text Field 4");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char4_desc() != null ){
									hash6.put("COLUMNDESC", f.getUdf_char4_desc());
								}
								String fieldType = f.getUdf_char4_field_type();
								hash6.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char4_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR4", request );

									f.setUdf_char4_list_values( list );
									defaultValue = f.getUdf_char4_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char4_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char4_mline_default();
								}
								if( defaultValue != null){
									hash6.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash6>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash6);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash6)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash6);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR4",null);
							}

							logger.log(Level.INFO,"f.getUdf_char5()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char5());
							// Text slot 5, same steps.
							if(f.getUdf_char5()!=null && !f.getUdf_char5().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR5>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 7");
								Hashtable hash7 = new Hashtable();
								hash7.put("TABLENAME",tableName);
								hash7.put("COLUMNNAME","UDF_CHAR5");
								hash7.put("ALIASNAME",f.getUdf_char5());
								hash7.put("ADMINLABEL","Text Field 5");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char5_desc() != null ){
									hash7.put("COLUMNDESC", f.getUdf_char5_desc());
								}
								String fieldType = f.getUdf_char5_field_type();
								hash7.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char5_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR5", request );

									f.setUdf_char5_list_values( list );
									defaultValue = f.getUdf_char5_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char5_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char5_mline_default();
								}
								if( defaultValue != null){
									hash7.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash7>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash7);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash7)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash7);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR5",null);
							}

							logger.log(Level.INFO,"f.getUdf_char6()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char6());
							// Text slot 6, same steps.
							if(f.getUdf_char6()!=null && !f.getUdf_char6().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR6>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 8");
								Hashtable hash8 = new Hashtable();
								hash8.put("TABLENAME",tableName);
								hash8.put("COLUMNNAME","UDF_CHAR6");
								hash8.put("ALIASNAME",f.getUdf_char6());
								hash8.put("ADMINLABEL","Text Field 6");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char6_desc() != null ){
									hash8.put("COLUMNDESC", f.getUdf_char6_desc());
								}
								String fieldType = f.getUdf_char6_field_type();
								hash8.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char6_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR6", request );

									f.setUdf_char6_list_values( list );
									defaultValue = f.getUdf_char6_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char6_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char6_mline_default();
								}
								if( defaultValue != null){
									hash8.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash8>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash8);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash8)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash8);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR6",null);
							}

							logger.log(Level.INFO,"f.getUdf_char7()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char7());
							// Text slot 7, same steps, built in a Hashtable named hash31.
							if(f.getUdf_char7()!=null && !f.getUdf_char7().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR7>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 31");
								Hashtable hash31 = new Hashtable();
								hash31.put("TABLENAME",tableName);
								hash31.put("COLUMNNAME","UDF_CHAR7");
								hash31.put("ALIASNAME",f.getUdf_char7());
								hash31.put("ADMINLABEL","Text Field 7");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char7_desc() != null ){
									hash31.put("COLUMNDESC", f.getUdf_char7_desc());
								}
								String fieldType = f.getUdf_char7_field_type();
								hash31.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char7_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR7", request );

									f.setUdf_char7_list_values( list );
									defaultValue = f.getUdf_char7_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char7_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char7_mline_default();
								}
								if( defaultValue != null){
									hash31.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash31>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash31);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash31)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash31);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR7",null);
							}

							logger.log(Level.INFO,"f.getUdf_char8()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char8());
							// Text slot 8, same steps.
							if(f.getUdf_char8()!=null && !f.getUdf_char8().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR8>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 41");
								Hashtable hash41 = new Hashtable();
								hash41.put("TABLENAME",tableName);
								hash41.put("COLUMNNAME","UDF_CHAR8");
								hash41.put("ALIASNAME",f.getUdf_char8());
								hash41.put("ADMINLABEL","Text Field 8");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char8_desc() != null ){
									hash41.put("COLUMNDESC", f.getUdf_char8_desc());
								}
								String fieldType = f.getUdf_char8_field_type();
								hash41.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char8_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR8", request );

									f.setUdf_char8_list_values( list );
									defaultValue = f.getUdf_char8_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char8_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char8_mline_default();
								}
								if( defaultValue != null){
									hash41.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash41>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash41);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash41)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash41);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR8",null);
							}

							logger.log(Level.INFO,"f.getUdf_char9()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char9());
							// Text slot 9, same steps.
							if(f.getUdf_char9()!=null && !f.getUdf_char9().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR9>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 51");
								Hashtable hash51 = new Hashtable();
								hash51.put("TABLENAME",tableName);
								hash51.put("COLUMNNAME","UDF_CHAR9");
								hash51.put("ALIASNAME",f.getUdf_char9());
								hash51.put("ADMINLABEL","Text Field 9");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char9_desc() != null ){
									hash51.put("COLUMNDESC", f.getUdf_char9_desc());
								}
								String fieldType = f.getUdf_char9_field_type();
								hash51.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char9_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR9", request );

									f.setUdf_char9_list_values( list );
									defaultValue = f.getUdf_char9_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char9_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char9_mline_default();
								}
								if( defaultValue != null){
									hash51.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash51>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash51);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash51)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash51);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR9",null);
							}

							logger.log(Level.INFO,"f.getUdf_char10()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char10());
							// Text slot 10, same steps.
							if(f.getUdf_char10()!=null && !f.getUdf_char10().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR10>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 61");
								Hashtable hash61 = new Hashtable();
								hash61.put("TABLENAME",tableName);
								hash61.put("COLUMNNAME","UDF_CHAR10");
								hash61.put("ALIASNAME",f.getUdf_char10());
								hash61.put("ADMINLABEL","Text Field 10");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char10_desc() != null ){
									hash61.put("COLUMNDESC", f.getUdf_char10_desc());
								}
								String fieldType = f.getUdf_char10_field_type();
								hash61.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char10_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR10", request );

									f.setUdf_char10_list_values( list );
									defaultValue = f.getUdf_char10_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char10_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char10_mline_default();
								}
								if( defaultValue != null){
									hash61.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash61>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash61);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash61)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash61);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR10",null);
							}

							logger.log(Level.INFO,"f.getUdf_char11()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char11());
							// Text slot 11, same steps.
							if(f.getUdf_char11()!=null && !f.getUdf_char11().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR11>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 71");
								Hashtable hash71 = new Hashtable();
								hash71.put("TABLENAME",tableName);
								hash71.put("COLUMNNAME","UDF_CHAR11");
								hash71.put("ALIASNAME",f.getUdf_char11());
								hash71.put("ADMINLABEL","Text Field 11");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char11_desc() != null ){
									hash71.put("COLUMNDESC", f.getUdf_char11_desc());
								}
								String fieldType = f.getUdf_char11_field_type();
								hash71.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char11_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR11", request );

									f.setUdf_char11_list_values( list );
									defaultValue = f.getUdf_char11_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char11_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char11_mline_default();
								}
								if( defaultValue != null){
									hash71.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash71>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash71);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash71)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash71);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR11",null);
							}

							logger.log(Level.INFO,"f.getUdf_char12()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_char12());
							// Text slot 12, the last text slot the form defines.
							if(f.getUdf_char12()!=null && !f.getUdf_char12().trim().equals("")){

								logger.log(Level.INFO,"Value inserted for UDF_CHAR12>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 81");
								Hashtable hash81 = new Hashtable();
								hash81.put("TABLENAME",tableName);
								hash81.put("COLUMNNAME","UDF_CHAR12");
								hash81.put("ALIASNAME",f.getUdf_char12());
								hash81.put("ADMINLABEL","Text Field 12");

								// if field description is present, insert it into DB ..
								if( f.getUdf_char12_desc() != null ){
									hash81.put("COLUMNDESC", f.getUdf_char12_desc());
								}
								String fieldType = f.getUdf_char12_field_type();
								hash81.put("FIELD_TYPE", fieldType);

								//default value for the selected filed..
								String defaultValue = null;
								if( fieldType.equals( PICK_LIST ) ) {
									String str = f.getUdf_char12_list_values_str();
									Vector list = tokenize( str );
									insertPickListRecord( list, tableName, "UDF_CHAR12", request );

									f.setUdf_char12_list_values( list );
									defaultValue = f.getUdf_char12_list_selected();

								}else if( fieldType.equals(SINGLE_LINE)){
									defaultValue = f.getUdf_char12_sline_default();
								}else if( fieldType.equals(MULTI_LINE)){
									defaultValue = f.getUdf_char12_mline_default();
								}
								if( defaultValue != null){
									hash81.put("DEFAULT_VALUE", defaultValue);
								}
								logger.log(Level.INFO,"CHAR hash81>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash81);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash81)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash81);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_CHAR12",null);
							}

							logger.log(Level.INFO,"f.getUdf_date1()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_date1());
							// Date slots store a fixed Date/Time Field type, so they need no
							// posted type or default.
							if(f.getUdf_date1()!=null && !f.getUdf_date1().trim().equals("")){
								logger.log(Level.INFO,"Value inserted for UDF_DATE1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 9");
								Hashtable hash9 = new Hashtable();
								hash9.put("TABLENAME",tableName);
								hash9.put("COLUMNNAME","UDF_DATE1");
								hash9.put("ALIASNAME",f.getUdf_date1());
								hash9.put("ADMINLABEL","Date/Time Field 1");
								// if field description is present, insert it into DB ..
								if( f.getUdf_date1_desc() != null ){
									hash9.put("COLUMNDESC", f.getUdf_date1_desc());
								}
								hash9.put("FIELD_TYPE", "Date/Time Field"); // Field type is 'Date/Time' for DATE type field.
								logger.log(Level.INFO,"Date hash9>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash9);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash9)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash9);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_DATE1",null);
							}

							logger.log(Level.INFO,"f.getUdf_date2()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_date2());
							// Date slot 2, same steps as date slot 1.
							if(f.getUdf_date2()!=null && !f.getUdf_date2().trim().equals("")){
								logger.log(Level.INFO,"Value inserted for UDF_DATE2>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 10");
								Hashtable hash10 = new Hashtable();
								hash10.put("TABLENAME",tableName);
								hash10.put("COLUMNNAME","UDF_DATE2");
								hash10.put("ALIASNAME",f.getUdf_date2());
								hash10.put("ADMINLABEL","Date/Time Field 2");
								// if field description is present, insert it into DB ..
								if( f.getUdf_date2_desc() != null ){
									hash10.put("COLUMNDESC", f.getUdf_date2_desc());
								}
								hash10.put("FIELD_TYPE", "Date/Time Field");// Field type is 'Date/Time' for DATE type field.
								logger.log(Level.INFO,"Date hash10>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash10);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash10)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash10);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_DATE2",null);
							}

							logger.log(Level.INFO,"f.getUdf_date3()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_date3());
							// Date slot 3, same steps.
							if(f.getUdf_date3()!=null && !f.getUdf_date3().trim().equals("")){
								logger.log(Level.INFO,"Value inserted for UDF_DATE3>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 19");
								Hashtable hash19 = new Hashtable();
								hash19.put("TABLENAME",tableName);
								hash19.put("COLUMNNAME","UDF_DATE3");
								hash19.put("ALIASNAME",f.getUdf_date3());
								hash19.put("ADMINLABEL","Date/Time Field 3");
								// if field description is present, insert it into DB ..
								if( f.getUdf_date3_desc() != null ){
									hash19.put("COLUMNDESC", f.getUdf_date3_desc());
								}
								hash19.put("FIELD_TYPE", "Date/Time Field");// Field type is 'Date/Time' for DATE type field.
								logger.log(Level.INFO,"Date hash19>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash19);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash19)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash19);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_DATE3",null);
							}

							logger.log(Level.INFO,"f.getUdf_date4()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+f.getUdf_date4());
							// Date slot 4, same steps; a blank alias queues UDF_DATE4 for
							// clearing.
							if(f.getUdf_date4()!=null && !f.getUdf_date4().trim().equals("")){
								logger.log(Level.INFO,"Value inserted for UDF_DATE4>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								logger.log(Level.FINEST,"hash 20");
								Hashtable hash20 = new Hashtable();
								hash20.put("TABLENAME",tableName);
								hash20.put("COLUMNNAME","UDF_DATE4");
								hash20.put("ALIASNAME",f.getUdf_date4());
								hash20.put("ADMINLABEL","Date/Time Field 4");
								// if field description is present, insert it into DB ..
								if( f.getUdf_date4_desc() != null ){
									hash20.put("COLUMNDESC", f.getUdf_date4_desc());
								}
								hash20.put("FIELD_TYPE", "Date/Time Field");
								logger.log(Level.INFO,"Date hash20>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+hash20);
								if(!DBUtilities.getInstance().insertRecord("ColumnAliases",hash20)) {
									logger.log(Level.INFO,"Error inserting hash : {0}",hash20);
									ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
								}
							}else{
								updateQuery.setUpdateColumn("UDF_DATE4",null);
							}

							// No criteria is set, so the update is not limited to particular rows
							// of the level table.
							updateQuery.setCriteria(null);

							// update only when some columns are to be cleared
							java.util.Map map = updateQuery.getUpdateColumns();
							// Example: if only UDF_LONG3 and UDF_DATE4 were left blank, the map
							// holds those two columns and the update runs. With all twenty filled
							// the map is empty and no update is issued.
							if( map.size() > 0 ){
								ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
							}
							// Column cleanup runs after the commit and outside the transaction. An
							// exception from it still reaches the catch below, which adds the
							// failure message.
							ResourcesUtil.getInstance().getUserTransaction().commit();

							// Updating ACTable columns
							updateACTableColumns(tableName);
							ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.success"));
						}catch(Exception e){
							logger.log(Level.SEVERE,"Exception while saving UDF. {0}",e);
							// Any exception in the save path adds the save-failure message and
							// asks ServiceDeskUtil to roll back. The outer flow then continues to
							// setDefaultValues.
							ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
							ServiceDeskUtil.rollback("Exception while rolling back transaction, saving UDF.");
						}
					}
				}

				// Runs after both the read and the save path. It rebuilds the level list, fills
				// absent pick lists and field types, and stores the page JavaScript.
				setDefaultValues(module,f,request);

				// The alias rows are re-read so the view shows what storage holds after a save,
				// not only what was posted.
				Criteria ct = new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,QueryConstants.EQUAL);
				aliasVect = DBUtilities.getInstance().getResultAsVectorOfHashtable("ColumnAliases",ct);
			}catch(Exception e) {
				// Errors here keep whatever aliasVect held. That is null if the first read failed,
				// or the earlier result if only a later step threw.
				logger.log(Level.SEVERE,"Exception in user defined fields. {0}",e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.listview.failure"),false);
			}

			// The view receives the alias rows and a success result even when a failure message
			// was added above.
			request.setAttribute("aliasVector",aliasVect);
			request.setAttribute("result","success");
		}
		else {
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.listview.failure"),false);
		}

		String task = null;
		// modNameVsTables holds only the values set above under "spaceType" and "UDFTable". Only a
		// value equal to module is examined.
		Enumeration en = modNameVsTables.elements();
		// Properties enumeration order is not defined, but only the entry whose value equals
		// module can set the task. Example: module floor gives BuildingUDF, and module requests
		// gives reqUDF.
		while(en.hasMoreElements()){
			logger.log(Level.INFO,"step22>>>>>>>>>>>");
			String temp = (String)en.nextElement();
			if(temp.equals(module)) {
				if(temp.equals(requests)){
					task = "reqUDF";
				}else if(temp.equals(ASSETS)){
					task = "assetUDF";
				}else if(temp.equals(workstation)){
					task  = "wsUDF";
				}else if(temp.equals(technician)){
					task  = "techUDF";
				}else if(temp.equals(requester)){
					task  = "requesterUDF";
				}else if(temp.equals(technician)){
					task  = "techUDF";
				}else if(temp.equals("building")){
					task  = "BuildingUDF";
					logger.log(Level.INFO,"task from UDF : {0}", task);
				}else if(temp.equals("floor")){
					task  = "BuildingUDF";
					logger.log(Level.INFO,"task from UDF : {0}", task);
				}else if(temp.equals("room")){
					task  = "BuildingUDF";
					logger.log(Level.INFO,"task from UDF : {0}", task);
				}else{
					// Moves on to the other entry. A module matching none of the names therefore
					// leaves task null.
					continue;
				}
				break;
			}
		}
		logger.log(Level.INFO,"task from UDF : {0}", task);
		// Example: a path P gives P?task=BuildingUDF. When no name matched, string concatenation
		// yields P?task=null.
		ActionForward af = mapping.findForward("buildingUDF");
		String str = af.getPath();
		str +="?task="+task;
		logger.log(Level.INFO," str : {0}", str);
		return new ActionForward(str);
	}

	//delete the custom fields
	private void deleteCustomFields(String module) throws Exception{

		// Deletes ReportColumnDetails rows by fixed SUBMODULE_ID values tied to the module name.
		// Requests, requester, technician, building, floor and room each match two ids through IN,
		// assets and workstation match one id through EQUAL, and any other module leaves cri null
		// so nothing is deleted.
		System.out.println("*******************************************");
		System.out.println("deleting custom fields");
		System.out.println("*******************************************");

		Column col = null;
		Criteria cri = null;
		// Calling equals on the literal lets a null module fall through every branch without
		// throwing.
		if( "requests".equals( module )){
			Long []l = {new Long(23),new Long(124)};
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");

			cri = new Criteria( col, l, QueryConstants.IN);
		}else if( "requester".equals( module )){
			Long []l = {new Long(24),new Long(125)};
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");

			cri = new  Criteria( col, l, QueryConstants.IN);
		}else if( "technician".equals( module )){
			Long []l = {new Long(25),new Long(126)};

			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");

			cri = new Criteria( col, l, QueryConstants.IN);
		}else if( "assets".equals( module )){
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");

			cri = new Criteria( col, new Long(323), QueryConstants.EQUAL);
		}
		else if( "workstation".equals( module )){
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");
			cri = new Criteria( col, new Long( 537 ), QueryConstants.EQUAL);
		}
		else if( "building".equals( module )){
			Long []l = {new Long(12205),new Long(127)};
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");
			cri = new Criteria( col, l, QueryConstants.IN);
		}
		else if( "floor".equals( module )){
			Long []l = {new Long(13207),new Long(128)};
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");
			cri = new Criteria( col, l, QueryConstants.IN);
		}
		else if( "room".equals( module )){
			Long []l = {new Long(14211),new Long(129)};
			col = new Column( "ReportColumnDetails", "SUBMODULE_ID");
			cri = new Criteria( col, l, QueryConstants.IN);
		}
		// The delete is issued only when some branch above built a criteria.
		if(cri != null ){
			DBUtilities.getInstance().deleteRecord(cri);
		}
	}

	//Split the string into tokens ..
	private Vector tokenize( String str ){

		// Turns the posted pick-list string into its list of values, in posted order.
		logger.log(Level.INFO,"step23>>>>>>>>>>>");
		// Scanning the string and separating the values based on the delimiter..
		String[] tokens = str.split("#\\$#");
		Vector list = new Vector();

		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			// Empty tokens from a leading delimiter or from two adjacent delimiters are dropped.
			// Duplicate values are kept as posted.
			if (token.length() > 0) {
				list.add( token );
			}
		}
		// An input made only of delimiters gives an empty list.
		return list;
	}

	//Inserts records into 'UDF_PickListValues' table..
	private void insertPickListRecord( Vector list, String tableName,String columnName,HttpServletRequest request) throws Exception{
		// Inserts one UDF_PickListValues row per list entry, in list order. An empty list inserts
		// nothing, and a failed insert only adds a failure message before the next value is tried.
		logger.log(Level.INFO,"step24>>>>>>>>>>>");
		int size = list.size();
		for( int i=0;i<size;i++ ){
			String value = (String)list.get(i);
			Hashtable hash = new Hashtable();
			hash.put("TABLENAME",tableName);
			hash.put("COLUMNNAME",columnName );
			hash.put("VALUE", value);

			if( !DBUtilities.getInstance().insertRecord( "UDF_PickListValues", hash )) {
				logger.log(Level.INFO,"Error inserting hash : {0}",hash);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.save.failure"),true);
			}
		}
	}

	//Gets the javascript code based on the field type ..
	private String getJSCode( CommonUDFForm form ){
		// Builds one JavaScript statement line per text slot, twelve lines in all, and requires
		// every slot's field type to be non-null. setDefaultValues guarantees this by defaulting
		// null types to Single Line before calling it.
		logger.log(Level.INFO,"step25>>>>>>>>>>>");
		StringBuffer jsCode = new StringBuffer();

		// Example: a slot 1 type of Pick List appends
		// chooseType('selectfield1','sline1','mline1'), while Single Line appends nothing, so that
		// slot's line is empty.
		String fieldType = form.getUdf_char1_field_type();

		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline1','sline1','selectfield1');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield1','sline1','mline1');");
		}
		jsCode.append("\n");

		// The same choice is repeated for slots 2 to 12. The first argument is the element to show
		// and the other two are the alternatives.
		fieldType = form.getUdf_char2_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline2','sline2','selectfield2');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
	jsCode.append("chooseType('selectfield2','sline2','mline2');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char3_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline3','sline3','selectfield3');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield3','sline3','mline3');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char4_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline4','sline4','selectfield4');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield4','sline4','mline4');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char5_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline5','sline5','selectfield5');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield5','sline5','mline5');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char6_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline6','sline6','selectfield6');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield6','sline6','mline6');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char7_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline7','sline7','selectfield7');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield7','sline7','mline7');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char8_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline8','sline8','selectfield8');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield8','sline8','mline8');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char9_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline9','sline9','selectfield9');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield9','sline9','mline9');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char10_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline10','sline10','selectfield10');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield10','sline10','mline10');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char11_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline11','sline11','selectfield11');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield11','sline11','mline11');");
		}
		jsCode.append("\n");

		fieldType = form.getUdf_char12_field_type();
		//Multi Line..
		if( fieldType.equals( MULTI_LINE)  ){
			jsCode.append("chooseType('mline12','sline12','selectfield12');");
		}
		//Pick List..
		else if(fieldType.equals( PICK_LIST  )){
			jsCode.append("chooseType('selectfield12','sline12','mline12');");
		}
		jsCode.append("\n");
		// The result is stored as the jsCode request attribute by setDefaultValues.
		return jsCode.toString();
	}

	//Sets the default form values..
	private void setDefaultValues( String module, CommonUDFForm f,HttpServletRequest request) throws Exception {

		// Reads the level name and id from the form, which the save path may have refilled, and
		// writes them back after choosing the matching level list.
		String levelTypeName = f.getLevelTypeName();
		String levelTypeId = f.getLevelTypeId();

		logger.log(Level.INFO,"Inside setDefaultValues() ={0}  levelTypeId = {1} ",new Object[]{levelTypeName,levelTypeId});

		Hashtable allLevels = new Hashtable();

		String level1Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level1Type");
		String level2Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level2Type");
		String level3Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level3Type");
		// Example: a level name equal to level3Type gives levelType 3 with the third-level list. A
		// null or unmatched name gives 0 and an empty list.
		String levelTypeNameValue = "0";
		if(f.getLevelTypeName() != null) {
			if(f.getLevelTypeName().equals(level1Type)){

				allLevels = FDAssetUtil.getInstance().getAllLevel1s();
				levelTypeNameValue = "1";

			}else if(f.getLevelTypeName().equals(level2Type)){
				allLevels = FDAssetUtil.getInstance().getAllLevel2s();
				levelTypeNameValue = "2";

			}else if(f.getLevelTypeName().equals(level3Type)){
				allLevels = FDAssetUtil.getInstance().getAllLevel3s();
				levelTypeNameValue = "3";

			}

		} 

		// Publishes the chosen level list under the same attribute name execute used at its start.
		getAsArrayList(allLevels,request,"levelArrayList");

		// Setting the form attributes..

		f.setLevelType(levelTypeNameValue);
		// levelTypeNames receives the level id, not a name.
		f.setLevelTypeNames(levelTypeId);
		f.setLevelTypeName(levelTypeName);
		f.setLevelTypeId(levelTypeId);

		// Form defaults are filled only for level modules, which keeps getJSCode from running for
		// any other module.
		if( module.equals( level1Type )||module.equals( level2Type )||module.equals( level3Type )){
			logger.log(Level.INFO,"step26>>>>>>>>>>>");
			logger.log(Level.INFO,"Inside setDefaultValues()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.. ");
			//Empty pick lists where none are set..
			Vector dummyVector = new Vector();

			if(f.getUdf_char1_list_values()== null){
				f.setUdf_char1_list_values( dummyVector );
			}if(f.getUdf_char2_list_values()== null){
				f.setUdf_char2_list_values( dummyVector);
			}if(f.getUdf_char3_list_values()== null){
				f.setUdf_char3_list_values( dummyVector );
			}if(f.getUdf_char4_list_values()== null){
				f.setUdf_char4_list_values( dummyVector );
			}if(f.getUdf_char5_list_values()== null){
				f.setUdf_char5_list_values( dummyVector);
			}if(f.getUdf_char6_list_values()== null){
				f.setUdf_char6_list_values( dummyVector );
			}if(f.getUdf_char7_list_values()== null){
				f.setUdf_char7_list_values( dummyVector);
			}if(f.getUdf_char8_list_values()== null){
				f.setUdf_char8_list_values( dummyVector );
			}if(f.getUdf_char9_list_values()== null){
				f.setUdf_char9_list_values( dummyVector );
			}if(f.getUdf_char10_list_values()== null){
				f.setUdf_char10_list_values( dummyVector);
			}if(f.getUdf_char11_list_values()== null){
				f.setUdf_char11_list_values( dummyVector);
			}if(f.getUdf_char12_list_values()== null){
				f.setUdf_char12_list_values( dummyVector);
			}

			//Setting fields defaults..
			if(f.getUdf_char1_field_type() == null){
				f.setUdf_char1_field_type( SINGLE_LINE );
			}if(f.getUdf_char2_field_type() == null){
				f.setUdf_char2_field_type( SINGLE_LINE );
			}if(f.getUdf_char3_field_type() == null){
				f.setUdf_char3_field_type( SINGLE_LINE );
			}if(f.getUdf_char4_field_type() == null){
				f.setUdf_char4_field_type( SINGLE_LINE );
			}if(f.getUdf_char5_field_type() == null){
				f.setUdf_char5_field_type( SINGLE_LINE );
			}if(f.getUdf_char6_field_type() == null){
				f.setUdf_char6_field_type( SINGLE_LINE );
			}
			if(f.getUdf_char7_field_type() == null){
				f.setUdf_char7_field_type( SINGLE_LINE );
			}
			if(f.getUdf_char8_field_type() == null){
				f.setUdf_char8_field_type( SINGLE_LINE );
			}
			if(f.getUdf_char9_field_type() == null){
				f.setUdf_char9_field_type( SINGLE_LINE );
			}
			if(f.getUdf_char10_field_type() == null){
				f.setUdf_char10_field_type( SINGLE_LINE );
			}
			if(f.getUdf_char11_field_type() == null){
				f.setUdf_char11_field_type( SINGLE_LINE );
			}
			if(f.getUdf_char12_field_type() == null){
				f.setUdf_char12_field_type( SINGLE_LINE );
			}

			// The generated script lines are exposed to the page as the jsCode attribute.
			String jsCode = getJSCode( f );
			request.setAttribute("jsCode", jsCode);
		}
	}
	
	/**
	 * This method is used to for updating actable columns.
	 * In case if any UDF column is deleted, then that column should be removed from list view and tree view.
	 * @param tableName
	 * @throws Exception
	 */
	public void updateACTableColumns(String tableName) throws Exception{
		// Hides, in personalized list views, every UDF column that no longer has an alias row for
		// the given table.
		logger.log(Level.INFO,"step27>>>>>>>>>>>");
		String viewName[] ;
		// Only these five exact table names are handled. Example: a space level table named
		// Building_Fields_4 matches none of them, so the method returns without changing anything.
		if(tableName.equals("WorkOrder_Fields")){
			viewName = new String[]{ "RequestsView" , "RequesterReqView" };
		} else if(tableName.equals("Requester_Fields")){
			viewName = new String[]{ "RequesterView","RequesterSearchView","AllUserView" };
		}else if(tableName.equals("Workstation_Fields")){
			viewName = new String[]{ "WorkstationView" };
		}else if(tableName.equals("Technician_Fields")){
			viewName = new String[]{ "TechnicianView" };
		}else if(tableName.equals("Building_Fields")){
			viewName = new String[]{ "BuildingView" };
		}else
			return;

		//Since this action class is for all the common modules, we can commonly prepare the udf field names and update the view tables.
		Criteria udfCrit = new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,QueryConstants.EQUAL);
		// Fetches the alias rows left after the save committed; these are the columns still in
		// use.
		DataObject udfFields = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", udfCrit);

		// Starts from all twenty UDF column names. Those still in use are removed below, and the
		// rest are the ones to hide.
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

		Iterator iter = udfFields.getRows("ColumnAliases");
		while(iter.hasNext()) {
			Row row = (Row)iter.next();
			String colName = (String)row.get("COLUMNNAME");
			// Removes the first matching entry. A column name not in the list is ignored.
			fieldNames.remove(colName);
		}

		UpdateQueryImpl sql = new UpdateQueryImpl("ACTableColumns");
		// Sets VISIBLE to false on every matched ACTableColumns row.
		sql.setUpdateColumn("VISIBLE", new Boolean(false));

		Criteria viewCrit = null;
		for(int i=0;i<viewName.length;i++) {
			Column col = new Column("ACTableColumns", "VIEWNAME");
			// Example: for BuildingView the pattern is BuildingView_PERSVIEW*. With several base
			// views the patterns are joined with OR.
			Criteria crit = new Criteria(col, viewName[i] + "_PERSVIEW*", QueryConstants.LIKE);
			if(viewCrit == null) {
				viewCrit = crit;
			}
			else {
				viewCrit = viewCrit.or(crit);
			}
		}

		Criteria fieldCrit = null;
		for(int i=0;i<fieldNames.size();i++) {
			Column col = new Column("ACTableColumns", "COLUMNALIAS");
			// Example: if only UDF_CHAR1 and UDF_DATE2 have aliases, eighteen equality conditions
			// on COLUMNALIAS are joined with OR.
			Criteria crit = new Criteria(col, fieldNames.get(i), QueryConstants.EQUAL);
			if(fieldCrit == null) {
				fieldCrit = crit;
			}
			else {
				fieldCrit = fieldCrit.or(crit);
			}
		}

		// A row is hidden only when both its view name and its column alias match.
		Criteria mainCrit = viewCrit.and(fieldCrit);
		sql.setCriteria(mainCrit);

		//clearing the cache for the views.
		java.util.ArrayList cacheNames = new java.util.ArrayList();

		SelectQueryImpl perSql = new SelectQueryImpl(new Table("PersonalizedViewMap"));
		// Reads every PersonalizedViewMap row, not only the rows for the views matched above.
		perSql.addSelectColumn(new Column("PersonalizedViewMap", "*"));

		DataObject perDO = ResourcesUtil.getInstance().getPersistenceRemote().get(perSql);

		Iterator persRows = perDO.getRows("PersonalizedViewMap");
		Row curRow;
		while (persRows.hasNext()) {
			curRow = (Row) persRows.next();
			cacheNames.add((String) curRow.get("PERSVIEWNAME"));
		}

		for(int cnt = 0; cnt < cacheNames.size(); cnt++) {
			// Clears the cached data of every personalized view before the visibility update runs.
			ClientDataObjectCache.clearCacheForView((String) cacheNames.get(cnt));
		}
		// The visibility update runs last, after all view caches have been cleared.
		ResourcesUtil.getInstance().getPersistenceRemote().update(sql);		
	}
	
	/**
	 * Utility Method for converting Hashtable to ArrayList
	 */
	private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName){	
		// Delegates to ServiceDeskUtil, which receives the table, the request and the attribute
		// name under which the list is stored.
		ServiceDeskUtil.getAsArrayList(hash,request,arrayName);		
	}

}
