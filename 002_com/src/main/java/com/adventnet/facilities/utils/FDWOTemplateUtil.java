/*
 * Stores request templates and builds the ordered field lists used by work order add, edit and
 * view screens. A template is one RequestTemplate_List row plus RequestTemplate_Fields and
 * RequestTemplate_UDF rows that hold default values, and each field's layout lives in
 * Form_Customizer rows under the form name "WorkOrder_" plus the template name. Field lists are
 * built from getDefaultFields and getUDFFields, then given template defaults and layout by
 * setTemplateDefaultValues and setFieldConstraints, then stored in the cache per template id and
 * user kind. Work order values are then laid over them, and the lists are filtered for viewing.
 * When a template update hides fields, batchResetRemovedFields clears those values on the
 * template's existing work orders.
 */
package com.adventnet.facilities.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.query.util.FDHdAdminSelectQueryUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.facilities.tasks.util.FDTaskUtils;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no per-call state: template data lives in the database and the cache repository, and the
 * static fields below are shared by every caller of getInstance.
 */
public class FDWOTemplateUtil {
	
	/**
	 * Lazily created singleton, set under the class lock in getInstance.
	 */
	private static FDWOTemplateUtil woTemplateUtil = null;	
	private static Logger logger = Logger.getLogger(FDWOTemplateUtil.class.getName());
	/**
	 * Passed as the table list whenever a per-template field detail list is read from or written
	 * to the cache; the 18 entries match the initial capacity.
	 */
	private static ArrayList<String> requestTemplateTableNames = new ArrayList<String>(18);
	static {
		requestTemplateTableNames.add("LevelDefinition");
		requestTemplateTableNames.add("StatusDefinition");
		requestTemplateTableNames.add("ModeDefinition");
		requestTemplateTableNames.add("PriorityDefinition");
		requestTemplateTableNames.add("CategoryDefinition");
		requestTemplateTableNames.add("UrgencyDefinition");
		requestTemplateTableNames.add("ImpactDefinition");
		requestTemplateTableNames.add("RequestTypeDefinition");
		requestTemplateTableNames.add("QueueDefinition");
		requestTemplateTableNames.add("AaaUser");
		requestTemplateTableNames.add("HelpDeskCrew");
		requestTemplateTableNames.add("RequestTemplate_List");
		requestTemplateTableNames.add("RequestTemplate_Fields");
		requestTemplateTableNames.add("RequestTemplate_UDF");
		requestTemplateTableNames.add("Form_Customizer");
		requestTemplateTableNames.add("ColumnAliases");
		requestTemplateTableNames.add("UDF_PickListValues");
		requestTemplateTableNames.add("SiteDefinition");
		
	}
	
	/**
	 * Both helpers are static and set only inside getInstance, so an instance built with new
	 * leaves them null; woUtil supplies status definitions to the template field builders and
	 * sdAuthUtil is used by getWOBulkEditFields.
	 */
	private static FDWorkOrderUtil woUtil = null;
	private static SDAuthorizationUtil sdAuthUtil = null;
	/**
	 * Template name used when a caller passes no template; getDefaultTemplateID turns it into an
	 * id through the name-to-id cache.
	 */
	public final String defaultTemplate="Default Request";
	
	/**
	 * The instance is stored before the helpers are fetched, so a helper failure is only logged:
	 * later calls return the same instance without retrying, and a helper that was not obtained
	 * stays null.
	 */
	public static synchronized FDWOTemplateUtil getInstance() throws Exception {
		if (woTemplateUtil == null) {
			woTemplateUtil = new FDWOTemplateUtil();
			try {
				woUtil = FDWorkOrderUtil.getInstance();
				sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception Getting Instance of FDWorkOrderUtil ");
			}
		}
		return woTemplateUtil;
	}

	/**
	 * Same as the full overload with no image list and no file path.
	 */
	public Long addRequestTemplate( String templateName,String comment,Boolean showToRequester,Long createdByID, ArrayList fieldList){
		return addRequestTemplate(templateName,comment,showToRequester,createdByID,fieldList, null,null);
	}


	/**
	 * Creates the template rows and one Form_Customizer row per field in a single DataObject,
	 * persists them, and returns the new TEMPLATEID; a DataAccessException yields its error code
	 * as a Long and any other failure yields null.
	 */
	public Long addRequestTemplate( String templateName,String comment,Boolean showToRequester,Long createdByID, ArrayList fieldList,String[] imageList,String filePath){
		logger.log(Level.FINE,"in addRequestTemplate");
		// Captured once so CREATEDTIME reflects the start of this call.
		long tempCreatedTime = System.currentTimeMillis();
		StringBuffer templateBuf = new StringBuffer();
		try {
			// One DataObject collects the list, fields, UDF and Form_Customizer rows so a single
			// add call persists them together.
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row rtfield = new Row("RequestTemplate_Fields");
			Row rtlist = new Row("RequestTemplate_List");
			Row rtudf = new Row("RequestTemplate_UDF");
			rtlist.set("TEMPLATENAME",templateName);
			rtlist.set("COMMENTS",comment);
			rtlist.set("CREATEDBY",createdByID);
			rtlist.set("CREATEDTIME",tempCreatedTime);
			rtlist.set("SHOWTOREQUESTER",showToRequester);

			templateBuf.append("Template Name: " + "\"" + templateName + "\"" + "\n");
			templateBuf.append("Comment: " + "\"" + comment + "\"" + "\n");
			templateBuf.append("ShowToRequester: " + "\"" + showToRequester + "\"");

			logger.log(Level.FINE,"no of fields : {0}",fieldList.size());
			Iterator fields = fieldList.iterator();
			while(fields.hasNext()){
				FDFieldDetail fd = (FDFieldDetail) fields.next();
				try {
					// The column name decides the conversion: UDF names containing CHAR stay
					// strings, names containing DATE become epoch Longs, and other UDFs are parsed
					// as Long; a failed conversion is caught below and only that field is left
					// unset.
					if (fd.getIsUDF()) {
						if(fd.getName().indexOf("CHAR")>=0){
							rtudf.set(fd.getName(),(String) fd.getValue());
						} else if(fd.getName().indexOf("DATE")>=0){
							// Null, the text "null" and the empty string all mean no default, so
							// the UDF date column is left unset rather than parsed.
							if(!(fd.getValue()==null || fd.getValue().toString().equals("null") || fd.getValue().equals(""))){
								Long dateLong = new Long(DateTime.dateInLong(fd.getValue().toString()));
								logger.log(Level.FINE,"["+fd.getName()+":"+":"+fd.getValue()+":"+dateLong+"]") ;
								rtudf.set(fd.getName(),dateLong);
							}
						} else {
							// Non-numeric text makes new Long throw NumberFormatException, which
							// the catch below logs for this field only.
							if(!(fd.getValue()==null || fd.getValue().toString().equals("null") || fd.getValue().equals("")))
								rtudf.set(fd.getName(),new Long(fd.getValue().toString()));
						}
					} else {
						// Standard fields whose name contains ID hold foreign keys: value "3" for
						// PRIORITYID is stored as 3L, "0" is stored as null meaning none, and a
						// blank value leaves the column untouched.
						if(fd.getName().indexOf("ID")>=0){
							if( !(fd.getValue()==null || fd.getValue().toString().equals("null") || fd.getValue().equals("")) ){
								if (  fd.getValue().toString().equals("0") ){
									rtfield.set(fd.getName(),null);
								} else {
									rtfield.set(fd.getName(),new Long(fd.getValue().toString()));
								}
							}
						} else {
							// Other standard fields such as TITLE are cast to String, so a
							// non-String value throws ClassCastException into the catch below.
							rtfield.set(fd.getName(),(String) fd.getValue());
						}
					}
				} catch (Exception de) {
					// Conversion failures for REQUESTERDETAILS are not logged; for every field,
					// failure or not, the loop still goes on to write that field's Form_Customizer
					// row.
					if(fd.getName().equals("REQUESTERDETAILS") == false )
					logger.log(Level.SEVERE,"exception adding default value "+fd.getValue()+" for field "+fd.getName()+" in template "+templateName,de);
				}

				// Layout rows are keyed by template name, so updateRequestTemplate must delete
				// them under the old name and write them under the new one when a template is
				// renamed.
				String formName = "WorkOrder_".concat(templateName);
				try {
					String fieldName=null;
					if (fd.getIsUDF()) {
						fieldName = fd.getDisplayName().toLowerCase();
					} else {
						fieldName = fd.getName().toLowerCase();
					}
					// Standard names are lowercased and cut at the first "id": STATUSID gives
					// "status", SUBCATEGORYID gives "subcategory", WTID gives "wt"; UDFs keep
					// their whole lowercased display name, which may itself contain "id".
					int idx=fieldName.indexOf("id");
					if (idx>=0 && !fd.getIsUDF()){
						fieldName = fieldName.substring(0,idx);
					}
					Row fcRow = new Row("Form_Customizer");
					fcRow.set("FORM_NAME",formName);
					fcRow.set("FIELD_NAME",fieldName);
					// INDEX_TECH always takes the field's position, while INDEX_REQ is set only
					// for editable fields, so a read-only field gets no requester position on
					// creation.
					fcRow.set("MANDATORY", fd.getMandatory());
					fcRow.set("EDIT", fd.getEditable());
					fcRow.set("VIEWABLE", fd.getViewable()); 
					fcRow.set("INDEX_TECH", fd.getPosition());
					if (fd.getEditable()) {
						fcRow.set("INDEX_REQ", fd.getPosition());
					}
					rtDO.addRow(fcRow);
				} catch (Exception fe) {
					logger.log(Level.SEVERE,"Exception orrurred while setting constraints for field "+fd.getName()+" in form "+formName,fe);
				}

			}
			rtDO.addRow(rtlist);
			// The list row's TEMPLATEID is copied into the fields and UDF rows so all three rows
			// share one key.
			rtfield.set("TEMPLATEID",rtlist.get("TEMPLATEID"));
			rtDO.addRow(rtfield);
			rtudf.set("TEMPLATEID",rtlist.get("TEMPLATEID"));

			rtDO.addRow(rtudf);
			// The DataObject returned by add replaces the local one, so the later getRow and
			// getFirstValue read the stored rows.
			rtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);

			logger.log(Level.FINE,"added DO "+rtDO);
			// DESCRIPTION is cleared in a second persistence call after the insert, so a new
			// template's fields row always ends with a null DESCRIPTION.
			rtfield = rtDO.getRow("RequestTemplate_Fields");
			String desc = null;
			rtfield.set("DESCRIPTION",desc);
			rtDO.updateRow(rtfield);
			ResourcesUtil.getInstance().getPersistenceRemote().update(rtDO);
			Long rtid = (Long)rtDO.getFirstValue("RequestTemplate_List","TEMPLATEID");
			
			return rtid;
		} 
		catch(DataAccessException dae){
			logger.log(Level.SEVERE,"Exception occured while adding new template",dae.getCause());
			// The error code is widened to Long and returned, so the return type alone does not
			// tell an id from a failure code.
			Long excErrorCode = (new Integer(dae.getErrorCode())).longValue();
			System.out.println("DataAccessException excErrorCode:"+excErrorCode);
			return excErrorCode;
		}
		catch (Exception art) {
			logger.log(Level.SEVERE,"Exception occured while adding new template",art.getCause());
		}

		
		// Reached only after a non-DataAccessException failure, which has already been logged.
		return null;
	}



	/**
	 * Edits a template inside a user transaction begun here. With forRequester set, only requester
	 * positions (INDEX_REQ) of existing layout rows change; otherwise name, comment, flags,
	 * default values and layout are rewritten, and values of fields newly hidden from technicians
	 * are cleared on existing work orders. Any failure rolls back and rethrows. templateID must
	 * parse as a Long.
	 */
	public Boolean updateRequestTemplate( String templateID, String templateName,String comment,Boolean showToRequester,ArrayList fieldList,Boolean forRequester,Boolean isDeleted) throws Exception {
		logger.log(Level.FINE,"in updateRequestTemplate templateID:"+templateID);
		try {
			// The stored name is needed because existing Form_Customizer rows are keyed by the old
			// form name, which may differ from templateName.
			String oldTemplateName = getTemplateName(new Long(templateID));
			String formName = "WorkOrder_".concat(oldTemplateName);
			ArrayList removedFields = new ArrayList(5);
			StringBuffer templateBuf = new StringBuffer();
			ResourcesUtil.getInstance().getUserTransaction().begin();

			Criteria oldRulesCR = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), formName, QueryConstants.EQUAL);
			DataObject oldRulesDO = DataAccessUtil.getInstance().get("Form_Customizer",oldRulesCR);
			logger.log(Level.FINE,"old rules DO "+oldRulesDO);
		
			Criteria siteCrit1 = new Criteria(new Column("RequestTemplate_Fields","TEMPLATEID"),templateID, QueryConstants.EQUAL);
		
			// Current SITEID default, compared below with the incoming value.
			Long oldSiteID = (Long)	DBUtilities.getInstance().getResultObject("RequestTemplate_Fields",siteCrit1,"SITEID");
			Boolean siteChanged = false;
			Long newSiteID = null;

			// maxIndex becomes the highest INDEX_REQ among old rows, plus one when that highest
			// row is description, title or requesterdetails; e.g. status at 2 and title at 3 give
			// 4, while status at 5 and title at 3 give 5.
			int maxIndex = 0;
			Iterator maxDoIter = oldRulesDO.getRows("Form_Customizer");
			while(maxDoIter.hasNext()) {
				Row fcRow = (Row)maxDoIter.next();
				Integer idx = (Integer)fcRow.get("INDEX_REQ");
				String fname =(String) fcRow.get("FIELD_NAME");
				logger.log(Level.FINE,"fname::::::::{0} idx :{1}", new Object[]{fname,idx});
				if (idx>maxIndex){
					if("description".equalsIgnoreCase(fname) || "title".equalsIgnoreCase(fname) || "requesterdetails".equalsIgnoreCase(fname)){
						maxIndex=idx+1;
					}else{
						maxIndex=idx;
					}
				}
			}
			// Requester mode matches each incoming field to its old layout row by the same
			// lowercased, id-cut name used on creation and sets only INDEX_REQ; name, comment,
			// values and the other flags are left as they are.
			if (forRequester) {
				Iterator fields = fieldList.iterator();
				while(fields.hasNext()){
					FDFieldDetail fd = (FDFieldDetail)fields.next();								
					String fieldName = null;
					if (fd.getIsUDF()) {
						fieldName = fd.getDisplayName().toLowerCase();
					} else {
						fieldName = fd.getName().toLowerCase();
					}
					int idx=fieldName.indexOf("id");
					if (idx>=0 && !fd.getIsUDF()) {
						fieldName = fieldName.substring(0,idx);
					}
					Criteria cr = new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), fieldName, QueryConstants.EQUAL);
					Row fcRow = oldRulesDO.getRow("Form_Customizer",cr);
					if (fcRow != null ) {
						fcRow.set("INDEX_REQ",fd.getPosition());
						oldRulesDO.updateRow(fcRow);					
					} else {
						logger.log(Level.WARNING,"No FORM_CUSTOMIZER Row for field "+fieldName);
					}
				}
				// Persists only the requester positions changed above; fields without a layout row
				// are skipped with a warning.
				ResourcesUtil.getInstance().getPersistenceRemote().update(oldRulesDO);

			} else {
				// Loads the list row joined with its fields and UDF rows through the same query
				// getTemplateFDFieldDetails uses.
				SelectQuery sql = getRequestTemplateSQL(templateID);
				DataObject rtDO = DataAccessUtil.getInstance().get(sql);

				// A missing template raises an exception, which the outer catch turns into a
				// rollback.
				if (!rtDO.containsTable("RequestTemplate_List")){
					throw new Exception("No Request Template exists with the given ID "+templateID);
				}
				Row rtfield = rtDO.getRow("RequestTemplate_Fields");
				Row rtlist = rtDO.getRow("RequestTemplate_List");
				Row rtudf = rtDO.getRow("RequestTemplate_UDF");


				rtlist.set("TEMPLATENAME",templateName);
				rtlist.set("COMMENTS",comment);
				rtlist.set("SHOWTOREQUESTER",showToRequester);
				// A null isDeleted is stored as false rather than null.
				isDeleted = isDeleted == null?false:isDeleted.booleanValue();
				rtlist.set("ISDELETED",isDeleted);
				templateBuf.append("Request Template updated : ");
				templateBuf.append("Template Id: " + "\"" + templateID + "\"");
				templateBuf.append("Name: " + "\"" + templateName + "\"");
				templateBuf.append(", Comments: " + "\"" + comment + "\"");
				templateBuf.append(", Show to requester: " + "\"" + showToRequester + "\"");

				//delete old rules for WO form
				ResourcesUtil.getInstance().getPersistenceRemote().delete(oldRulesCR);
				// The old Form_Customizer rows were deleted just above, but oldRulesDO still holds
				// them in memory, and the loop below reads each field's old INDEX_TECH and
				// INDEX_REQ from it.
				logger.log(Level.FINE,"no of fields : {0}",fieldList.size());
				Iterator fields = fieldList.iterator();
				while(fields.hasNext()){
					FDFieldDetail fd = (FDFieldDetail) fields.next();
					try {						
						String fieldName = fd.getName();
						Object fieldValue = fd.getValue();
						logger.log(Level.FINE,"Update template >>> checking field: "+ fieldName);
						// Unlike creation, a blank UDF date or number is written as null, clearing
						// an earlier default; a null CHAR value leaves the column as it was, and a
						// pick-list CHAR value of "0" clears it.
						if (fd.getIsUDF()) {
							if(fieldName.indexOf("CHAR")>=0){
								if (fieldValue != null) {
									if("0".equals(fieldValue.toString()) && fd.getMajorType().equalsIgnoreCase("Pick List")){
										rtudf.set(fieldName,null);
									}else{
										rtudf.set(fieldName,(String) fieldValue);

									}
								} 
							} else if(fieldName.indexOf("DATE")>=0){
								if(!(fieldValue==null || fieldValue.toString().equals("null") || fieldValue.toString().equals(""))){
									Long dateLong = new Long(DateTime.dateInLong(fieldValue.toString()));
									rtudf.set(fieldName,dateLong);
								} else {
									rtudf.set(fieldName, null);
								}
							} else {
								if (fieldValue!= null && !(fieldValue.toString().equals("null") || fieldValue.toString().equals(""))) {
									rtudf.set(fieldName,new Long(fieldValue.toString()));
								} else {
									rtudf.set(fieldName,null);
								}

							}
						} else {
							// A null, "null" or empty ID value leaves the stored default
							// unchanged, "0" clears it to null, and any other value is stored as a
							// Long.
							if(fieldName.indexOf("ID")>=0){
								if( fieldValue!=null && 
										!( fieldValue.equals("null") || fieldValue.equals("") ) ){
									if (  fieldValue.equals("0") ){
										rtfield.set(fieldName, null);
										// siteChanged and newSiteID record whether the SITEID
										// default moves away from oldSiteID: cleared from a set
										// value, or set to a value different from the old one.
										if(fieldName.equalsIgnoreCase("SITEID") && oldSiteID!=null){
											newSiteID=null;
											siteChanged=true;
										}
									} else {
										rtfield.set(fieldName,new Long(fieldValue.toString()));
										if(fieldName.equalsIgnoreCase("SITEID") && (oldSiteID==null || !oldSiteID.equals(new Long(fieldValue.toString())))){
											newSiteID = new Long(fieldValue.toString());
											siteChanged=true;
										}
									}
								}
							} else {
								rtfield.set(fieldName,(String) fieldValue);
							}
						}
					} catch (Exception de) {
						if(fd.getName().equals("REQUESTERDETAILS") == false )
						logger.log(Level.SEVERE,"exception adding default value ["+fd.getValue()+"] for field "+fd.getName()+" in template "+templateName,de);
					}

					// Layout rows are rewritten under the new template name, so a rename moves the
					// whole layout to the new form name.
					formName = "WorkOrder_".concat(templateName);
					try {
						String fieldName = null;
						if (fd.getIsUDF()) {
							fieldName = fd.getDisplayName().toLowerCase();
						} else {
							fieldName = fd.getName().toLowerCase();
						}
						int idx=fieldName.indexOf("id");
						if (idx>=0 && !fd.getIsUDF()){
							fieldName = fieldName.substring(0,idx);
						}
						Row fcRow = new Row("Form_Customizer");
						fcRow.set("FORM_NAME",formName);
						fcRow.set("FIELD_NAME",fieldName);
						fcRow.set("MANDATORY", fd.getMandatory());
						fcRow.set("EDIT", fd.getEditable());
						fcRow.set("VIEWABLE", fd.getViewable());


						//if this field was present in the old rules collect it in removedFields array
						Integer oldTechIndex = (Integer)oldRulesDO.getValue("Form_Customizer","INDEX_TECH",new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), fieldName, QueryConstants.EQUAL));
						fcRow.set("INDEX_TECH", fd.getPosition());
						// A visible, editable field keeps its old requester position when it had
						// one; otherwise it goes after the current highest, e.g. with maxIndex 9
						// two newly editable fields get 10 and 11.
						if (fd.getPosition()>=0 && fd.getEditable()) {
							//try to retain the older value for REQ_INDEX
							Integer oldReqIndex = (Integer)oldRulesDO.getValue("Form_Customizer","INDEX_REQ",new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), fieldName, QueryConstants.EQUAL));
							if (oldReqIndex == null || oldReqIndex.intValue()==-1) {
								maxIndex++;
								fcRow.set("INDEX_REQ", maxIndex);
							} else {
								fcRow.set("INDEX_REQ", oldReqIndex);
							}
						
						} else {
							// Hidden or read-only fields get requester position -1; a field moving
							// from a technician position of 0 or more to a negative one is
							// recorded for clearing on existing work orders.
							fcRow.set("INDEX_REQ", -1);
							if (fd.getPosition()<0 && oldTechIndex!=null && oldTechIndex.intValue()>=0){
								removedFields.add(fieldName);
							}
						}
						rtDO.addRow(fcRow);
					} catch (Exception fe) {
						logger.log(Level.SEVERE,"Exception orrurred while setting constraints for field "+fd.getName() + "["+fd.getDisplayName()+"] in form "+formName,fe);
					}

				}

				//now update the DO
			    rtDO.updateRow(rtlist);
			    // The fields and UDF rows are marked changed after the list row, and one update
			    // call persists them with the new Form_Customizer rows added in the loop.
			    rtDO.updateRow(rtfield);
			    rtDO.updateRow(rtudf);


				rtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(rtDO);

				logger.log(Level.FINE,"added DO "+rtDO);
				// Clearing runs before the commit below, so it shares the template update's
				// transaction.
				if (removedFields.size()>0) {
					batchResetRemovedFields(templateID,removedFields);
				}
			}	
			// Both modes commit here; the requester-only mode made just the INDEX_REQ changes.
			ResourcesUtil.getInstance().getUserTransaction().commit();
			logger.log(Level.FINE,"request template "+templateName+" update successfully");
			return true;
		} catch (Exception urt) {
			logger.log(Level.SEVERE,"Exception occured while updating template: "+templateName,urt.getCause());
			// Rolls back whatever the transaction did so far, including deleted layout rows, then
			// the original exception is rethrown to the caller.
			FDHdServiceDeskUtil.rollback("Exception while rolling back transaction, Updating Request Template.");
			throw urt;
		}
	}

	/**
	 * Looks up the name in an id-to-name map cached as TEMPLATE_NAMES_ALL, built from all template
	 * rows on a cache miss; an unknown id returns null.
	 */
	public String getTemplateName(Long tempId) throws Exception {

		ArrayList tableNames = new ArrayList(1);
		tableNames.add("RequestTemplate_List");

		HashMap templateNameMap = (HashMap) CacheManager.getCacheRepository().getFromCache("TEMPLATE_NAMES_ALL",tableNames, false);
		if (templateNameMap== null) {
			templateNameMap = setTemplateMap(true );
			CacheManager.getCacheRepository().addToCache("TEMPLATE_NAMES_ALL", templateNameMap,tableNames);
		}
		return (String)templateNameMap.get(tempId);
	}

	/**
	 * Looks up the id in a name-to-id map cached as TEMPLATE_ID_ALL; the name must match exactly,
	 * and an unknown name returns null.
	 */
	public Long getTemplateId(String tempName) throws Exception {
		
		ArrayList tableNames = new ArrayList(1);
		tableNames.add("RequestTemplate_List");
		HashMap templateIdMap = (HashMap) CacheManager.getCacheRepository().getFromCache("TEMPLATE_ID_ALL",tableNames, false);
		logger.log(Level.FINE, "templateIdMap in getTemplateId():::::{0}", templateIdMap);
		if (templateIdMap== null) {
			templateIdMap = setTemplateMap(false);
			CacheManager.getCacheRepository().addToCache("TEMPLATE_ID_ALL", templateIdMap,tableNames);
		}
		Long tempId = (Long)templateIdMap.get(tempName);
		logger.log(Level.FINE, "tempId in getTemplateId():::::{0}", tempId);
		return tempId;
	}
	/**
	 * Reads every RequestTemplate_List row with no criteria. order true maps TEMPLATEID to
	 * TEMPLATENAME; false or null maps name to id, where a repeated name keeps the id of the last
	 * row read.
	 */
	private HashMap setTemplateMap(Boolean order ) throws Exception{
		DataObject rtlDO = DataAccessUtil.getInstance().get("RequestTemplate_List",(Criteria) null);

		Iterator rtRows = rtlDO.getRows("RequestTemplate_List");
		HashMap templateMap = new HashMap(10);
		while (rtRows.hasNext()) {
			Row rtr = (Row)rtRows.next();
			if (order!=null && order.equals(true)){
				templateMap.put(rtr.get("TEMPLATEID"),rtr.get("TEMPLATENAME"));
			} else {
				templateMap.put(rtr.get("TEMPLATENAME"),rtr.get("TEMPLATEID"));
			}
		}
		logger.log(Level.FINE, "templateMap in getTemplateId():::::{0}", templateMap);
		return templateMap;
	}
	
	/**
	 * Resolves the "Default Request" name through the name-to-id cache, so it returns null if no
	 * template has that name.
	 */
	public Long getDefaultTemplateID() throws Exception {
		return getTemplateId(defaultTemplate);
		
	}
	
	/**
	 * Builds a query for one template with its fields and UDF rows left-joined, so a template
	 * missing either row still returns its list row.
	 */
	public SelectQuery getRequestTemplateSQL(Object nameOrId) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		Join defFldVals = new Join("RequestTemplate_List","RequestTemplate_Fields",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},Join.LEFT_JOIN);
		Join udfFldVals = new Join("RequestTemplate_List","RequestTemplate_UDF",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},Join.LEFT_JOIN);
		Criteria rtcr = null;
		Long tempID = null;
		String tempName = null;
		try {
			// Text that parses as a Long is taken as an id: "12" selects TEMPLATEID 12, while
			// "Default Request" fails to parse and selects by TEMPLATENAME, so a template named
			// only with digits is looked up as an id.
			tempID = new Long(nameOrId.toString());
			rtcr = new Criteria(Column.getColumn("RequestTemplate_List","TEMPLATEID"), tempID, QueryConstants.EQUAL);
		} catch (NumberFormatException nfe) {
			tempName = nameOrId.toString();
			rtcr = new Criteria(Column.getColumn("RequestTemplate_List","TEMPLATENAME"), tempName, QueryConstants.EQUAL);
		}
		logger.log(Level.FINE,"getRequestTemplateSQL >> rtcr crit {0}",rtcr);
		sql.addJoin(defFldVals);
		sql.addJoin(udfFldVals);
		sql.setCriteria(rtcr);
		sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_Fields", "*"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_UDF", "*"));
		return sql;
	}
	/**
	 * Non-archive overload that keeps work order values when the template differs.
	 */
	public ArrayList getWorkOrderFDFieldDetails(HttpServletRequest request,Object requestTemplate,String userType, String woID, String mode, DataObject woPersonality) throws Exception {
		boolean isArchiveMode = false;  
		boolean isOverwrite = false;
		return getWorkOrderFDFieldDetails(request, requestTemplate, userType, woID, mode, woPersonality, isArchiveMode, isOverwrite);
	}
	/**
	 * Builds the field list for a work order screen in order: template fields for the user kind,
	 * sorted by position; mode-specific extra fields after them; site handling and work order
	 * values; then filtering for view mode. mode "View" in any case requires a numeric woID.
	 */
	public ArrayList getWorkOrderFDFieldDetails(HttpServletRequest request,Object requestTemplate,String userType, String woID, String mode, DataObject woPersonality,boolean isArchiveMode,boolean isOverwrite) throws Exception {
		logger.log(Level.FINE,"in getWorkOrderFDFieldDetails >> RequestTemplate:"+requestTemplate+" userType:"+userType+" woID:"+woID+" mode:"+mode);
		logger.log(Level.FINE,"in getWorkOrderFDFieldDetails >> isArchiveMode : {0}",isArchiveMode);
		// A null or empty template falls back to the default template name.
		if (requestTemplate==null || requestTemplate.equals("")){
			requestTemplate = defaultTemplate;
		}
		// A failed lookup makes the user a requester; a lookup that returns null becomes
		// "requester", and both spellings match the case-insensitive checks below.
		if (userType==null || userType.equals("")){
			try {
				userType = FDServiceDeskUtil.getInstance().getUserType();
			} catch (Exception utexp) {
				logger.log(Level.SEVERE,"Could not fetch user type from login. UserType will be set as Requester. ",utexp.getCause());
				userType="Requester";
			}
		}
		if (userType==null){
			userType="requester";
		}
		
		ArrayList fields;
		// Technicians and non-view requester screens get the per-user-kind template fields;
		// requesters viewing a work order get the technician list minus non-viewable fields.
		if ("Technician".equalsIgnoreCase(userType)) {
			fields = getTemplateFDFieldDetails(request,requestTemplate.toString(),userType);
		}else if("View".equalsIgnoreCase(mode)){
			fields = getRequesterTemplateFields(request,requestTemplate.toString());
		}
		else {
			fields = getTemplateFDFieldDetails(request,requestTemplate.toString(),userType);
		}

		// Sorting first lets getMaxPosition find the last template position so extra fields are
		// placed after it.
		Collections.sort(fields,FDFieldDetail.FIELD_POSITION_ASC);
		if (mode != null) {
			Integer maxIndex = getMaxPosition(fields);
			// The highest position plus one is the starting point, e.g. highest 7 gives 8, which
			// getWOExtraFields keeps because it is even.
			ArrayList addlFields = getWOExtraFields(mode,userType,++maxIndex);
			fields.addAll(addlFields);
		}
		// In view mode a SITEID field with no position is moved next to the group or technician
		// field by removeSiteFromList.
		if("view".equalsIgnoreCase(mode)){
		    fields = removeSiteFromList(fields);
		}
		
		// Live work orders read values from the active tables, archived ones from the Arc_ tables.
		if (woID!=null ){
			if(!isArchiveMode){
			setWorkOrderValues(request,fields,woID,woPersonality,requestTemplate.toString(),isOverwrite);
			} else {
				setArcWorkOrderValues(fields,woID,woPersonality);
			}
		}
		// View mode drops unpositioned fields and sets display values, using the archive variant
		// for archived work orders; Long.parseLong throws if woID is null or not numeric.
		if ("View".equalsIgnoreCase(mode)) {
			Long lWoid  = Long.parseLong(woID);
			if(!isArchiveMode)
			fields = getRequiredFields(fields,mode,lWoid);
			else {
				fields = getRequiredFieldsForArcWO(fields,mode,lWoid);
			}
		}
		return fields;
	}

	/**
	 * Copies work order values into the fields and returns them keyed by form name. If the
	 * template is unchanged, the work order value always wins, even null. If the template changed
	 * and isOverwrite is set, a non-blank template value wins, except for TITLE and DESCRIPTION,
	 * which keep the work order value. If the template changed without overwrite, a non-blank work
	 * order value wins, and otherwise the template value stays. TITLE and DESCRIPTION always take
	 * the work order value. A pick list UDF holding "0" counts as blank, and so does text made
	 * only of "&nbsp;".
	 */
	public HashMap setWorkOrderValues(HttpServletRequest request,ArrayList fields,String woID,DataObject woPersonality,String requestTemplate,boolean isOverwrite) throws Exception {
		logger.log(Level.FINE,"in setWorkOrderValues for woID "+ woID+". Field Size is "+fields.size() );
		// Callers may pass the work order DataObject they already hold; otherwise it is loaded
		// with the joins from getWorkOrderSQL.
		if(woPersonality==null){
			logger.log(Level.FINE,"WO personality is null");
			SelectQuery sql = getWorkOrderSQL(woID); 
			woPersonality = DataAccessUtil.getInstance().get(sql);
		}
		boolean templateChanged=false;
		Object woTemplate = woPersonality.getValue("WorkOrder", "TEMPLATEID"
				, (Criteria) null);
		woPersonality.getValue("WorkOrderStates", "STATUSID", (Criteria) null);
		logger.log(Level.FINE,"template passed: "+requestTemplate+" workorder tmeplate in DB: "+woTemplate);
		// A work order with no template is compared as template "4".
		if(woTemplate==null){
			
			woTemplate="4";
			logger.log(Level.FINE,"template passed: "+requestTemplate+" workorder tmeplate in DB: "+woTemplate);
		}
		// The comparison uses string forms, so passing a template name such as "Default Request"
		// instead of an id always counts as a template change.
		if(!requestTemplate.equals(woTemplate.toString())){
			templateChanged=Boolean.TRUE;
			logger.log(Level.FINE,"template has been changed in the edit screen");
		}
		// Keyed by each field's form name; setWorkorderFormValues(woForm, HashMap) can copy these
		// values onto the form bean.
		HashMap fieldValues = new HashMap(25);
		StringBuffer tableName = null;
		StringBuffer columnName = null;
		Object value =null;
		logger.log(Level.FINE," !!!!!woPersonality : {0}",woPersonality);
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()){
			tableName = new StringBuffer();
			columnName = new StringBuffer();

			FDFieldDetail fd = (FDFieldDetail)fdIter.next();

			String fieldName = fd.getName();
			logger.log(Level.FINE,"@@@@@@@@@@@@@field name is "+fieldName+"  fd.getDisplayName():"+fd.getDisplayName());
			// UDF columns have the same name in WorkOrder_Fields as in the template, so no mapping
			// is needed; standard fields are mapped by setTableColumn.
			if (fd.getIsUDF()) {
				tableName.append("WorkOrder_Fields");
				columnName.append(fieldName);
			} else {
				setTableColumn(tableName, columnName, fieldName);
			}
			try {

					logger.log(Level.FINE,"tableName : {0}  columnName : {1} ", new Object[]{tableName,columnName});
					value = woPersonality.getValue(tableName.toString(), columnName.toString(), (Criteria)null);
					// Date and time Longs become their decimal string, e.g. 123456789L gives
					// "123456789"; 0 and -1 stay Longs, and TIMESPENTONREQ is excluded because it
					// holds a duration.
					if (value!=null && !fieldName.equals("TIMESPENTONREQ") && (columnName.indexOf("DATE")>=0 || columnName.indexOf("TIME")>=0) && !value.equals(new Long("0")) && !value.equals(new Long("-1"))) {
						Long date = (Long)value;
						value = date.longValue()+"";
					}
					// An escaped apostrophe in the RESPONDEDTIME label is turned back into a plain
					// apostrophe on the field itself.
					if(fieldName.equals("RESPONDEDTIME")){
						String respondedTime = fd.getDisplayName();
						if(respondedTime.contains("&#39;")){
							respondedTime = respondedTime.replaceAll("&#39;", "'");
							fd.setDisplayName(respondedTime);
						}
					}
					Object tempValue = fd.getValue();
					logger.log(Level.FINE,"Field "+ fd.getName()+"'s template value is: "+fd.getValue()+ " Workorder value is: "+value);
					// In the overwrite branch the pick-list "0" test applies to the template
					// value, and in the other branch to the work order value, so each branch
					// treats its own "0" as blank.
					if(templateChanged){
						//if isOverwrite= true , check if template field value is not empty
						if(isOverwrite && fd.getValue()!=null && !"".equals(fd.getValue().toString().replaceAll("&nbsp;", "").trim()) && (!((fd.getName().indexOf("UDF_CHAR")!=-1) && ("Pick List".equals(fd.getMajorType()))  && ("0".equals(tempValue.toString()))))){
							logger.log(Level.FINE,"#### changeTemplate->true, isOverwrite->true , setting value for "+fd.getName()+" to "+value );
							if("TITLE".equals(fd.getName()) || "DESCRIPTION".equals(fd.getName())){
								logger.log(Level.FINE,"#### changeTemplate->true, title / desc setting value for "+fd.getName()+" to "+value );
								fd.setValue(value);
								fieldValues.put(fd.getFormName(), value);
							}else{
							logger.log(Level.FINE,"#### changeTemplate->true, isOverwrite->true, setting formvalue value for "+fd.getName()+" to "+fd.getValue() );
							fieldValues.put(fd.getFormName(), fd.getValue());
							}
						}else{ //isOverwrite= false, check if existing wo field value is empty
							logger.log(Level.FINE,"@@@@ inside ifOverwrite = false");
							if(value!=null && !"".equals(value.toString().replaceAll("&nbsp;", "").trim()) && (!((fd.getName().indexOf("UDF_CHAR")!=-1) && ("Pick List".equals(fd.getMajorType()))  && ("0".equals(value.toString()))))){
								logger.log(Level.FINE,"@@@@ isOverwrite->false, retaining wo values, setting value for "+fd.getName()+" to "+value );
								fd.setValue(value);
								fieldValues.put(fd.getFormName(), value);
							}else{
								logger.log(Level.FINE,"@@@@ isOverwrite->false, retaining wo values, setting value for "+fd.getName()+" to "+value );
								if("DESCRIPTION".equals(fd.getName()) || "TITLE".equals(fd.getName())){
									logger.log(Level.FINE, "@@@@ isOverwrite->false, updating"+fd.getName()+" with wo values "+value );
									fd.setValue(value);
									fieldValues.put(fd.getFormName(), value);
								} else{
								logger.log(Level.FINE, "@@@@ isOverwrite->false, updating"+fd.getName()+" with template values "+fd.getValue() );
									fieldValues.put(fd.getFormName(), fd.getValue());
								}
							}
						}
					}
					else{
						logger.log(Level.FINE, "!!! changeTemplate->false setting value for "+fd.getName()+" to "+value );
						fd.setValue(value);
						fieldValues.put(fd.getFormName(), value);
					}
				}
			catch (Exception se) {
				logger.log(Level.SEVERE,"setWorkOrderValues: Exception setting value ["+value+"] for field:"+fieldName+" from table:"+tableName+" and column:"+columnName,se);
			}
		}
		//resetting the allowed values
		fdIter = fields.iterator();
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			String fieldName = fd.getName();
			if (!fd.getIsUDF()){
					Object val = fieldValues.get(fd.getFormName());
				logger.log(Level.FINE,fd.getName()+":-----:"+val);
				if (val != null) {
				if(fieldName.equals("URGENCYID")){
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(new Long(val.toString()))));
					
				}else if(fieldName.equals("IMPACTID")){
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(new Long(val.toString()))));
					
				}else if(fieldName.equals("REQUESTTYPEID")){
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(new Long(val.toString()))));
					
				}else if(fieldName.equals("PRIORITYID")){
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().priorityDefinition(new Long(val.toString()))));
					
				}else if(fieldName.equals("LEVELID")){
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().levelDefinition(new Long(val.toString()))));
					
				}
				else if(fieldName.equals("MODEID")){
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().modeDefinition(new Long(val.toString()))));
					
				}
				else if(fieldName.equals("STATUSID")){
					// Status choices depend on the request, so without a request the STATUSID list
					// is left as it was.
					if(request != null)
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinitionFGA(request,new Long(val.toString()))));
					
				}
				else if(fieldName.equals("CATEGORYID")){
					
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().categoryDefinition(new Long(val.toString()))));
				}
			}
			}
		}
		
		return fieldValues;
	}
	
	/**
	 * Returns a copy of the list without unpositioned fields, and in lower-case "view" mode also
	 * without text fields, empty completion and response times, and time spent or completion time
	 * unless the status is Closed; display values are set on the shared field objects.
	 */
	private ArrayList getRequiredFields(ArrayList fields,String mode,Long woID)  throws Exception {
		
		// ArrayList.clone is shallow, so the copy holds the same FDFieldDetail objects and any
		// setDisplayValue or setName below changes them in both lists.
		ArrayList posFields = (ArrayList)fields.clone();
		Iterator fdIter = fields.iterator();
		String displayVal = null;
		String status = null;
		// The work order's requester id, used to list that requester's assets for WORKSTATIONID.
		Long USERID = FDWorkOrderUtil.getInstance().getReqIDforWorkorder(woID);
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			Integer pos = fd.getPosition();
			// Applies in any mode; only the checks below depend on mode being exactly "view".
			if (pos==null || pos.intValue()<0){
				posFields.remove(fd);
			}
			
			String fieldName = fd.getName();
			
			if ("view".equals(mode)){
				if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) ||"RESOLUTION".equals(fieldName)
						|| "REQUESTERDETAILS".equals(fieldName)){
					posFields.remove(fd);

				} else if ("CREATEDBYID".equals(fieldName)) {
					displayVal =FDHdServiceDeskUtil.getInstance().getUserName((Long)fd.getValue());
					fd.setDisplayValue(displayVal);
				} else if ("DEPTID".equals(fieldName)) {
					displayVal = (fd.getValue()==null)?"-":FDHdServiceDeskUtil.getInstance().getDepartmentName((Long)fd.getValue());
					fd.setDisplayValue(displayVal);
				} else if ("SLAID".equals(fieldName)) {
					displayVal = (fd.getValue()==null)?"-":FDWorkOrderUtil.getInstance().getSLAName((Long)fd.getValue());
					fd.setDisplayValue(displayVal);
				} else if ("TEMPLATEID".equals(fieldName)) {
					displayVal = getTemplateName((Long)fd.getValue());
					fd.setDisplayValue(displayVal);
				} else if ("SUBCATEGORYID".equals(fieldName)) {
					Hashtable hash = FDWorkOrderUtil.getInstance().subCategoryDefinition((Long)null,(new Boolean (true)).booleanValue());
					displayVal = (fd.getValue()!= null) ? (String)hash.get(fd.getValue()) : null;
					fd.setDisplayValue(displayVal);
				}else if ("ITEMID".equals(fieldName)) {
					Hashtable hash = FDWorkOrderUtil.getInstance().itemDefinition((Long)null,(new Boolean (true)).booleanValue());
					displayVal = (fd.getValue()!= null) ? (String)hash.get(fd.getValue()) : null;
					fd.setDisplayValue(displayVal);
				} else if ("GROUPID".equals(fieldName)) {
					// Group and technician fields are renamed to their work order column names on
					// the shared objects.
					fd.setName("QUEUEID");
				} else if ("TECHNICIANID".equals(fieldName)) {
					fd.setName("OWNERID");
				} 
				else if("IMPACTDETAILS".equals(fieldName)){
					fd.setDisplayValue((String)fd.getValue());
				}
				else if ("WORKSTATIONID".equals(fieldName)) {
					// Allowed values are the requester's assets, and the display value is set only
					// when the chosen asset is among them.
					Hashtable workstations =AssetUtil.getInstance().getAssetsByUser(USERID);
						String workstationName = null;
					if((fd.getValue() != null) && (workstations.containsKey(fd.getValue()))){
						workstationName = (String)workstations.get(fd.getValue());
					}
					fd.setDisplayValue(workstationName);
					fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(workstations));
				}
				 else if ((("COMPLETEDTIME".equals(fieldName) || "RESPONDEDTIME".equals(fieldName)) && (fd.getValue()==null || fd.getValue().equals(new Long("0"))))) {
					posFields.remove(fd);
				} else if ("STATUSID".equals(fieldName)) {
					status = FDWorkOrderUtil.getStatusInternalName((Long)fd.getValue(), "null");
				}
				
				
				if( "TIMESPENTONREQ".equals(fieldName) ){
				 if( fd.getValue()!=null ) {
					fd.setDisplayValue(FDWorkOrderUtil.getDisplayTime((Long)fd.getValue()));		 
				 } 
			}
				// status is only known once STATUSID has been passed in list order; a time field
				// seen before it, or with any status other than Closed, is removed.
				if ((("TIMESPENTONREQ".equals(fieldName)) || ("COMPLETEDTIME".equals(fieldName))) && !("Closed".equalsIgnoreCase(status))){
				
				posFields.remove(fd);
				}
			}
		}
		return posFields;
	}
	
	/**
	 * Returns a shallow copy without the fields whose viewable flag is false.
	 */
	private ArrayList getViewableFields(ArrayList fields)  throws Exception {
		ArrayList viewFields = (ArrayList)fields.clone();
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			boolean view = fd.getViewable();
			if (!view){
				viewFields.remove(fd);
			}			
		}
		return viewFields;
	}
	
	/**
	 * Returns copies of the cached field list for a template and user kind; the template may be an
	 * id, a name or empty for the default. On a miss the list is built from default and UDF
	 * fields, given template defaults and layout, and cached.
	 */
	public ArrayList getTemplateFDFieldDetails(HttpServletRequest request,Object requestTemplate,String user) throws Exception {
		
		long startTime =0l;
		long endTime=0l;
			
		startTime=System.nanoTime();
		String reqTemplate="";
		Long requestTemplateID=null;
		logger.log(Level.FINE,"in getTemplateFDFieldDetails >> requestTemplate:"+requestTemplate+" userType:"+user);
		// A numeric argument is an id and its name is looked up; text that is not numeric is taken
		// as the name itself.
		if (requestTemplate != null && !requestTemplate.equals("")) {
			try {
				requestTemplateID = new Long(requestTemplate.toString());
				reqTemplate = getTemplateName(requestTemplateID);
			} catch (NumberFormatException nfe) {
				reqTemplate = requestTemplate.toString();
			}catch(Exception ue){
				logger.log(Level.SEVERE,"UnKnown exception in getTemplateFDFieldDetails :"+requestTemplate,ue);
			}
		} else {
			reqTemplate = defaultTemplate;
		}
		// An unknown name leaves the id null, and building the cache name then throws
		// NullPointerException.
		if (requestTemplateID==null) {
			requestTemplateID = getTemplateId(reqTemplate);
		}
		// Only "requester" in any case uses the requester layout; every other user kind uses the
		// technician one, e.g. id 5 for a technician gives REQUEST_TEMPLATE_FIELD_DETAILS_5_TCH.
		String usr = null;
		if ("requester".equalsIgnoreCase(user)){
			usr="_REQ";
		} else {
			usr="_TCH";
		}
		String cacheName = "REQUEST_TEMPLATE_FIELD_DETAILS_"+requestTemplateID.toString()+usr;
		logger.log(Level.FINE,"getting templateFDFieldDetails from cache "+cacheName);
		ArrayList fields =(ArrayList) CacheManager.getCacheRepository().getFromCache(cacheName,requestTemplateTableNames, false);
		// An empty cached list is treated as a miss and rebuilt.
		if (fields==null || fields.size()==0){
			logger.log(Level.FINE,"Creating "+cacheName+" Cache form scratch for template "+requestTemplateID);
			fields = new ArrayList(25);
			fields.addAll(getDefaultFields());
			logger.log(Level.FINE,"getTemplateFDFieldDetails >>  default field size "+fields.size());
			fields.addAll(getUDFFields());
			logger.log(Level.FINE,"getTemplateFDFieldDetails >>  total field size "+fields.size());
			setTemplateDefaultValues(fields,reqTemplate);
			setFieldConstraints(fields, reqTemplate,user);
			logger.log(Level.FINE,"adding templateFDFieldDetails to cache "+cacheName);
			// A clone of the list is cached, so later changes to the list object here do not alter
			// the cached list.
			CacheManager.getCacheRepository().addToCache(cacheName,fields.clone(),requestTemplateTableNames);
		}
		
		
	
		// Callers receive FDFieldDetail.clone() copies rather than the cached objects, and
		// STATUSID choices are computed per request on the copy.
		ArrayList clonedFields = new ArrayList(fields.size());
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			FDFieldDetail fdCloned = (FDFieldDetail)fd.clone();
			
			if (fdCloned.getName().equals("STATUSID")){
				
				Long statId = null;
				// Scans the status definitions for the value "Open"; if none has it, statId ends
				// as the last key enumerated, or null when there are none.
				Hashtable statusDef = woUtil.statusDefinition();
				Enumeration en = statusDef.keys();
				while (en.hasMoreElements()){
					statId = (Long)en.nextElement();
					String val = (String) statusDef.get(statId);
					
					if (val.equals("Open")){
						
						break;
					}
				}
				if(request != null)
				fdCloned.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinitionFGA(request,statId)));
			}
			
			
			
			clonedFields.add(fdCloned);
		}
		return clonedFields;
	}

	
	/**
	 * Copies each field's default from the template's fields or UDF row into both its value and
	 * its default value; a column the rows lack is logged, except for REQUESTERDETAILS.
	 */
	public void setTemplateDefaultValues(ArrayList fields,String reqTemplate) throws Exception {
		SelectQuery sql = getRequestTemplateSQL(reqTemplate);		
		DataObject rtDO = DataAccessUtil.getInstance().get(sql);
		
		// Limits ColumnAliases lookups to the work order UDF table; each field adds its own
		// COLUMNNAME test below.
		Criteria gdcr = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL);
		DataObject gdDO = FDServiceDeskUtil.getInstance().getUDFDO("WorkOrder_Fields");
		logger.log(Level.FINE,"rtDO : {0}",rtDO);
		Iterator fldIter = fields.iterator();
		while (fldIter.hasNext()) {
			FDFieldDetail fd = (FDFieldDetail)fldIter.next();
			String defValTable = null;
			String columnName = null;
			if(fd.getIsUDF()) {
				defValTable = "RequestTemplate_UDF";
				columnName = fd.getName();
			} else {
				defValTable = "RequestTemplate_Fields";
				columnName = fd.getName();
			}
			try {
				Object defValue = rtDO.getValue(defValTable, columnName,(Criteria)null);
				// Only UDF date defaults become decimal strings here; 0 and -1 stay Longs.
				if (defValue!=null && (columnName.indexOf("UDF_DATE")>=0) && !defValue.equals(new Long("0")) && !defValue.equals(new Long("-1"))) {
					Long date = (Long)defValue;
					defValue = date.longValue()+"";
				}
				// A CHAR UDF with no template default takes the DEFAULT_VALUE set on its alias;
				// indexOf must be above 0, which a name such as UDF_CHAR1 (index 4) meets.
				if (defValue == null && fd.getIsUDF() && columnName.indexOf("CHAR")>0) { //To get the default value for UDFs
					defValue = gdDO.getValue("ColumnAliases", "DEFAULT_VALUE", gdcr.and(new Criteria(Column.getColumn("ColumnAliases", "COLUMNNAME"), columnName, QueryConstants.EQUAL)));
				}
				fd.setValue(defValue);
				fd.setDefaultValue(defValue);
			} catch (Exception er) {
				if(columnName.equals("REQUESTERDETAILS") == false )
					logger.log(Level.SEVERE,"Exception fetching default value for "+ columnName,er);
			}
		}
	}
	/**
	 * Sets mandatory, editable, viewable and position on each field from the template's
	 * Form_Customizer rows, reading requester or technician positions by user kind.
	 */
	public void setFieldConstraints(ArrayList fields,String reqTemplate,String user) throws Exception {
		Criteria fccr = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"),new String("WorkOrder_"+reqTemplate),QueryConstants.EQUAL);
		logger.log(Level.FINE,"crit {0}",fccr);
		DataObject fcDO = DataAccessUtil.getInstance().get("Form_Customizer",fccr);
		logger.log(Level.FINE,"fcDO: {0}",fcDO);

		Iterator fldIter = fields.iterator();
		while (fldIter.hasNext()) {
			FDFieldDetail fd = (FDFieldDetail)fldIter.next();

			String confTable = "Form_Customizer";
			String fieldName = null;
			// UDF rows are matched by display name, standard ones by lowercased name cut at the
			// first "id", as written on template creation.
			if(fd.getIsUDF()) {
				fieldName = fd.getDisplayName();
			}else{
				fieldName = fd.getName().toLowerCase();
				int idx=fieldName.indexOf("id");
				if (idx>=0){
					fieldName = fieldName.substring(0,idx);
				}
			}
				System.out.println("fieldName111111111111 : "+fieldName);
				Criteria fldcr = new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"),fieldName,QueryConstants.EQUAL,false);
			System.out.println("crit "+fldcr);
			Row mevRow = fcDO.getRow("Form_Customizer",fldcr);

			// Defaults for a field with no layout row: optional, editable, viewable and position
			// -1, which later filters treat as not placed.
			Boolean mand = false;
			Boolean edit = true;
			Boolean view = true;
			Integer pos = -1;
			Integer rid = -1;
			Integer cid = -1;
			if (mevRow != null) {
				mand = (Boolean)mevRow.get("MANDATORY");
				edit = (Boolean)mevRow.get("EDIT");
				view = (Boolean)mevRow.get("VIEWABLE");
				// Only "requester" in any case reads INDEX_REQ; any other or null user kind reads
				// INDEX_TECH.
				if (user != null && user.toLowerCase().equals("requester")) {
					pos = (Integer)mevRow.get("INDEX_REQ");
				} else {
					pos = (Integer)mevRow.get("INDEX_TECH");
				}
			}

			// A null column in an existing row falls back to the same default as a missing row.
			if (mand!=null) {
				fd.setMandatory(mand);
			} else {
				fd.setMandatory(false);
			}
			if (edit!=null) {
				fd.setEditable(edit);
			} else {
				fd.setEditable(true);
			}
			if (view!=null) {
				fd.setViewable(view);
			} else {
				fd.setViewable(true);
			}
			if (pos!=null) {
				fd.setPosition(pos);
			} else {
				fd.setPosition(-1);
			}
			// rid and cid never change from -1, so row and column indexes are always -1.
			if (rid!=null) {
				fd.setRowIndex(rid);
			} else {
				fd.setRowIndex(-1);
			} 
			if (cid!=null) {
				fd.setColumnIndex(cid);
			} else {
				fd.setColumnIndex(-1);
			}

		} 
	}
	/**
	 * Uses the technician layout (INDEX_TECH positions) and removes fields marked not viewable,
	 * returning a shallow copy of the cloned list.
	 */
	public ArrayList getRequesterTemplateFields(HttpServletRequest request,String reqTemplate) throws Exception {
		ArrayList fields = getTemplateFDFieldDetails(request, reqTemplate, "technician");
		ArrayList reqFields = (ArrayList)fields.clone();
		Iterator fldIter = fields.iterator();
		while (fldIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fldIter.next();
			if(fd.getViewable() == false){
				reqFields.remove(fd);
			}
		}
		logger.log(Level.FINE,"reqFields : "+reqFields);
		return reqFields;
	}	
	
	/**
	 * Builds one field per work order UDF from ColumnAliases; pick lists get their values from
	 * UDF_PickListValues, and every other type gets empty value lists.
	 */
	private ArrayList getUDFFields() throws Exception {
		ArrayList tableNames = new ArrayList();
		tableNames.add("ColumnAliases");
		tableNames.add("UDF_PickListValues");
		
		ArrayList ufl = null;
		ufl = new ArrayList();
		DataObject udfDO = DataAccessUtil.getInstance().get("ColumnAliases", 
				new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), 
						"WorkOrder_Fields", QueryConstants.EQUAL));
		Iterator rows = udfDO.getRows("ColumnAliases");
		while (rows.hasNext()) {
			Row urow = (Row)rows.next();
			
			// COLUMNNAME serves as both field name and form name, ALIASNAME as display name and
			// FIELD_TYPE as type.
			String id = (String)urow.get("COLUMNNAME");
			String name = (String)urow.get("ALIASNAME");
			String type = (String)urow.get("FIELD_TYPE");
			FDFieldDetail fd = new FDFieldDetail(id,name,type);
			fd.setIsUDF(true);
			fd.setFormName(id);
			fd.setColspan(1);
			ArrayList pickListValues = new ArrayList();
			HashMap listVlaues = new HashMap();
			
			// Each pick-list value is stored in the ordered list and in a map from the value to
			// itself.
			if(type.equals("Pick List")){				
				
				Criteria plCR = new Criteria(Column.getColumn("UDF_PickListValues", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL);
				plCR = plCR.and(new Criteria(Column.getColumn("UDF_PickListValues", "COLUMNNAME"), id, QueryConstants.EQUAL));
				DataObject uplvDO = DataAccessUtil.getInstance().get("UDF_PickListValues",plCR);
				logger.log(Level.FINE,"uplvDO "+uplvDO);
				Iterator plRows = uplvDO.getRows("UDF_PickListValues");
				while(plRows.hasNext()){
					Row plRow = (Row)plRows.next();
					String val = (String)plRow.get("VALUE");
					pickListValues.add(val);
					listVlaues.put(val,val);
				}
				
			}
			fd.setAllowedValues(pickListValues);
			fd.setListValues(listVlaues);
			ufl.add(fd);
		} 
		logger.log(Level.FINE,"adding to chache UDF_FIELD_DETAILS :"+ufl.size()+"\n"+ufl);
		return ufl;
	}
	
	/**
	 * Builds the standard template fields from parallel arrays in which index i of the id, label,
	 * type and form arrays describes one field, then adds problem-module fields when that module
	 * is enabled.
	 */
	private ArrayList getDefaultFields() throws Exception {
	
		ArrayList fldList = null;
		// REQUESTERDETAILS has form name "noProperty", which setWorkorderFormValues(woForm,
		// fields) skips.
		String baseFLId[]= {"STATUSID","MODEID","LEVELID","PRIORITYID","TECHNICIANID","CRAFTPERSONID","WTID","GROUPID","CATEGORYID","SUBCATEGORYID","ITEMID","TITLE","DESCRIPTION","REQUESTERDETAILS","RESOLUTION"};
		String problemFLId[] = {"REQUESTTYPEID","IMPACTID","IMPACTDETAILS","URGENCYID"};
		String baseFLName[] = {"sdp.requests.common.status","sdp.requests.common.mode",
				"sdp.requests.common.level","sdp.requests.common.priority","sdp.requests.common.technician","sdp.common.craftperson","sdp.common.worktrade","sdp.requests.common.queue","sdp.requests.common.category","sdp.common.subcategory","sdp.common.item",
				"sdp.requests.common.title","sdp.requests.common.desc","sdp.requests.viewrequest.requesterdetails","sdp.requests.viewrequest.resolution"};
		String problemFLName[] = {"sdp.requests.common.requesttype","sdp.problem.impact","sdp.problem.impactdetails","sdp.itil.common.urgency"};
		String baseFLType[] = {"status","mode","level","priority","technician","craftperson","worktrade","group","category","subCategory","item","Subject","Description","RequesterDetails","resolution"};
		String problemFLType[] = {"requestType","impact","Multi Line","urgency"};
		String baseFLForm[] = {"status","modeID","level","priority","technician","craftperson","worktrade","group","category","subCategory","item","title","description","noProperty","resolution"};
		String problemFLForm[] = {"requestType","impact","impactDetails","urgency"};
		// When getAllSite returns an empty collection, the four base arrays are replaced by the
		// tempBase arrays, which must keep the same order across all four.
		if(((FDHdServiceDeskUtil.getInstance().getAllSite()).size() <= 0))
		{
			String tempBaseFLId[]= {"STATUSID","MODEID","LEVELID","PRIORITYID","TECHNICIANID","CRAFTPERSONID","WTID","GROUPID","CATEGORYID","SUBCATEGORYID","ITEMID","TITLE","DESCRIPTION","REQUESTERDETAILS","RESOLUTION"};
			String tempBaseFLName[] = {"sdp.requests.common.status","sdp.requests.common.mode",
					"sdp.requests.common.level","sdp.requests.common.priority","sdp.requests.common.technician","sdp.common.craftperson","sdp.common.worktrade","sdp.requests.common.queue","sdp.requests.common.category","sdp.common.subcategory","sdp.common.item",
					"sdp.requests.common.title","sdp.requests.common.desc","sdp.requests.viewrequest.requesterdetails","sdp.requests.viewrequest.resolution"};
			String tempBaseFLType[] = {"status","mode","level","priority","technician","craftperson","worktrade","group","category","subCategory","item","Subject","Description","RequesterDetails","resolution"};
			
			String tempBaseFLForm[] = {"status","modeID","level","priority","technician","craftperson","worktrade","group","category","subCategory","item","title","description","noProperty","resolution"};
			
			    
			baseFLId = tempBaseFLId;
			baseFLName = tempBaseFLName;
			baseFLType = tempBaseFLType;
			baseFLForm = tempBaseFLForm;
			
			
		}
		fldList = new ArrayList();
		for(int i=0;i<baseFLId.length;i++) {
			FDFieldDetail fd = new FDFieldDetail(baseFLId[i],baseFLName[i],baseFLType[i]);
			String fieldName = fd.getName();
			// Free-text and requester blocks span two columns; every other standard field spans
			// one.
			if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) || "REQUESTERDETAILS".equals(fieldName)
				|| "RESOLUTION".equals(fieldName) ) {
				fd.setColspan(2);
			} else {
				fd.setColspan(1);
			}
			fd.setFormName(baseFLForm[i]);
			// Each list-type field gets its full set of allowed values, unfiltered by any chosen
			// value.
			if ("LEVELID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().levelDefinition()));
			} else if ("STATUSID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinition()));
			} else if ("MODEID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().modeDefinition()));
			} else if ("CATEGORYID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().categoryDefinition()));
			} else if ("PRIORITYID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().priorityDefinition()));
			} else if ("TECHNICIANID".equals(fieldName)) {
				TreeMap techHash = FDHdServiceDeskUtil.getInstance().getAllTechnicianAsTree((Long)null);
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayListTM(techHash));
			} else if ("CRAFTPERSONID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayListTM(FDWorkOrderUtil.getInstance().getAllCraftPersonAsTree(null)));
			} else if ("WTID".equals(fieldName)) {
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayListTM(FDWorkOrderUtil.getInstance().getAllWtAsTree(null)));
			}
			else if ("GROUPID".equals(fieldName)) {
				Map groupHash = FDQueueUtil.getInstance().getAllQueues();
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(groupHash));
			}
			 
			fldList.add(fd);
		}

		
			// Problem fields have one column each and are added after all base fields.
			if (ServiceDeskUtil.getInstance().isModuleEnabled("Problems")) {
				for(int i=0;i<problemFLId.length;i++) {
					FDFieldDetail fd = new FDFieldDetail(problemFLId[i],problemFLName[i],problemFLType[i]);
					String fieldName = fd.getName();
					fd.setColspan(1);
					fd.setFormName(problemFLForm[i]);
					if ("REQUESTTYPEID".equals(fieldName)) {
						fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition()));
					} else if ("URGENCYID".equals(fieldName)) {
						fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition()));
					} else if ("IMPACTID".equals(fieldName)) {
						fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition()));
					}
					fldList.add(fd);
				}
			}
		
		
		
		logger.log(Level.FINE,"returnning default fields DEFAULT_FIELD_DETAILS "+fldList.size()+"\n"+fldList);
		
		return fldList;
	}

	/**
	 * Returns the fields each mode adds after the template fields, with consecutive positions from
	 * startPos rounded up to even; only the exact lower-case modes add, edit and view define them.
	 */
	private ArrayList getWOExtraFields(String mode,String userType,Integer startPos) throws Exception {
		logger.log(Level.FINE,"in getWOExtraFields >> mode: "+mode+" userType:"+userType+" startPos:"+startPos);
		// An odd start moves up by one, e.g. 9 becomes 10 and 8 stays 8.
		if (startPos%2!=0){
			startPos++;
		}
		 
		String baseFLId[] = null;
		String baseFLName[] = null;
		String baseFLType[] = null;
		String baseFLForm[] = null;
		
		if ("add".equals(mode)) {
            baseFLId = new String[] {"ATTACHMENT"};
            baseFLName = new String[] {"sdp.common.attachments"};
            baseFLType = new String[] {"attachment"};
            baseFLForm = new String[] {"attachments"};
    } else if ("edit".equals(mode)) {
            baseFLId = new String[] {"CREATEDDATE","RESPONDEDDATE","DUEBYDATE","COMPLETEDDATE",
                            "FR_DUETIME","ATTACHMENT","REASON"};
            baseFLName = new String[] {"sdp.requests.common.createddate","sdp.requests.viewrequest.respondeddate","sdp.requests.newrequest.duebydate","sdp.requests.viewrequest.completeddate",
                            "sdp.request.details.responsetime","sdp.common.attachments","sdp.request.edit.reason"};
            baseFLType = new String[] {"createddate","respondeddate","duebydate","completeddate","frduebydate","attachment","reason"};
            baseFLForm = new String[] {"createdTime","respondedTime","dueByDate","completedTime","frDueByDate","attachments","memo"};
    } else if ("view".equals(mode)) {
            // Technicians get 11 view fields including SLA and first response time; other users
            // get 9 without them.
            if (userType.toLowerCase().equals("technician")){
                    baseFLId = new String[] {"WORKSTATIONID","CREATEDBYID","DEPTID","SLAID","TEMPLATEID","CREATEDTIME",
                                    "DUEBYTIME","COMPLETEDTIME","RESPONDEDTIME","TIMESPENTONREQ","FR_DUETIME"};
                    baseFLName = new String[] {"sdp.header.newasset","sdp.requests.viewrequest.createdby",
                                    "sdp.requests.common.dept","sdp.admin.sla.title","sdp.admin.requesttemplate.template","sdp.requests.common.createddate","sdp.requests.newrequest.duebydate",
                                    "sdp.requests.viewrequest.completeddate","sdp.requests.newrequest.respondeddate","sdp.reportcols.mod1.timespent","sdp.request.details.responsetime"};
                    baseFLType = new String[] {"workstationid","createdby","department","sla","templateName","createddate","duebydate","completedtime",
                                    "respondedtime","timespenttoreq","frduebydate"};
                    baseFLForm = new String[] {"workstationID","createdByID","department","sla","templateName","createdTime","dueByDate","completedTime",
                                    "respondedTime","timeSpentToReq","frDueByDate"};
            } else {
                    baseFLId = new String[] {"WORKSTATIONID","CREATEDBYID","DEPTID","TEMPLATEID","CREATEDTIME",
                                    "DUEBYTIME","COMPLETEDTIME","RESPONDEDTIME","TIMESPENTONREQ",};
                    baseFLName = new String[] {"sdp.header.newasset","sdp.requests.viewrequest.createdby",
                                    "sdp.requests.common.dept","sdp.admin.requesttemplate.template","sdp.requests.common.createddate","sdp.requests.newrequest.duebydate",
                                    "sdp.requests.viewrequest.completeddate","sdp.requests.newrequest.respondeddate","sdp.reportcols.mod1.timespent"};
                    baseFLType = new String[] {"workstationid","createdby","department","templateName","createddate","duebydate","completedtime",
                                    "respondedtime","timespenttoreq"};
                    baseFLForm = new String[] {"workstationID","createdByID","department","templateName","createdTime","dueByDate","completedTime",
                                    "respondedTime","timeSpentToReq"};
            }
    }

		
		ArrayList fldList = new ArrayList();
		for(int i=0;i<baseFLId.length;i++) {
			FDFieldDetail fd = new FDFieldDetail(baseFLId[i],baseFLName[i],baseFLType[i]);
			if (fd.getName().equals("REASON") || fd.getName().equals("ATTACHMENT")) {
				fd.setColspan(2);
			} else {
				fd.setColspan(1);
			}
			fd.setFormName(baseFLForm[i]);
			// Positions rise by one per field, e.g. edit mode from 10 gives CREATEDDATE 10 up to
			// REASON 16.
			fd.setPosition(startPos++);
			
			fd.setAllowedValues(new ArrayList());
			fldList.add(fd);
		}
		return fldList;
	}
	
	/**
	 * Inserts newField relative to the first field named referenceFieldID and returns true, or
	 * returns false and leaves the list unchanged when no field has that name; a count below 1 is
	 * treated as 1.
	 */
	public boolean insertField(FDFieldDetail newField,ArrayList fieldList,String referenceFieldID, String beforeAfter,int numBefAft) {
		logger.log(Level.FINE,"in insertField >>> referenceFieldID: "+referenceFieldID+" beforeAfter: "+beforeAfter+" numBefAft: "+numBefAft);
		int pos = 0;
		boolean found = false;
		if (numBefAft<1) {
			numBefAft=1;
		}
		Iterator<FDFieldDetail> fdIter = fieldList.iterator();
		while (fdIter.hasNext()){
			FDFieldDetail fd = fdIter.next();
			if (fd.getName().equals(referenceFieldID)){
				if ("before".equalsIgnoreCase(beforeAfter)) {
					// With the reference at index 5, "before" 1 inserts at 5, right ahead of it,
					// and "before" 2 inserts at 4, one field further ahead; "after" 1 inserts at
					// 6, right behind it; any other beforeAfter inserts at the reference's own
					// index.
					pos = Math.max(0, pos -(numBefAft-1));
				} else if ("after".equalsIgnoreCase(beforeAfter)){
					pos += numBefAft;
				}
				logger.log(Level.FINE,"inserting new field "+newField.getName()+" at "+pos);
				fieldList.add(pos,newField);
				found=true;
				break;
			}
			pos++;
		}
		return found;
	}
	
	
	/**
	 * Returns the highest position, never below 0, so an empty list or one with only negative
	 * positions gives 0.
	 */
	private Integer getMaxPosition(ArrayList fields) throws Exception {
		Integer maxPos = 0;
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			Integer pos = (Integer)fd.getPosition();
			if (pos > maxPos) {
				maxPos = pos;
			}
		}
		return maxPos;
	}

	/**
	 * Capitalises the first letter, e.g. "dueByDate" gives "setDueByDate"; an empty property makes
	 * substring throw.
	 */
	public String getSetter(String property) {
		StringBuffer setter = new StringBuffer("set");
		setter.append(property.substring(0,1).toUpperCase());
		setter.append(property.substring(1,property.length()));
		return setter.toString();
	}
	/**
	 * Same rule as getSetter with the "get" prefix.
	 */
	public String getGetter(String property) {
		StringBuffer getter = new StringBuffer("get");
		getter.append(property.substring(0,1).toUpperCase());
		getter.append(property.substring(1,property.length()));
		return getter.toString();
	}
	

	/**
	 * Puts a template's tasks on the request as [TASKID, TITLE, "true"/"false"] vectors in
	 * TaskList when the template has tasks; nothing is set when it has none.
	 */
	public void setTemplateTasks (String reqtemplate, Boolean selectAll, String woid, HttpServletRequest request) throws Exception {
		logger.log(Level.FINE,"in setTemplateTasks for template "+reqtemplate+"  woid "+woid);
		DataObject templateTaskDO = FDTaskUtils.getInstance().getTemplateTasks(reqtemplate);
		if (templateTaskDO.containsTable("TaskDetails")) {
			logger.log(Level.FINE,"tasks exists for template ");
			request.setAttribute("TemplateTasksPresent", "true");
			DataObject woTTaskDO = null;
			// For an existing work order both woid and reqtemplate are parsed as Longs, so the
			// template must then be given by id.
			if (woid!=null){
				SelectQuery sql = new SelectQueryImpl(Table.getTable("WO_Template_Tasks"));
				Criteria cr = new Criteria(Column.getColumn("WO_Template_Tasks", "WORKORDERID"),new Long(woid),QueryConstants.EQUAL);
				cr = cr.and(new Criteria(Column.getColumn("WO_Template_Tasks", "WO_TEMPLATEID"),new Long(reqtemplate), QueryConstants.EQUAL));
				sql.setCriteria(cr);
				sql.addSelectColumn(Column.getColumn("WO_Template_Tasks", "*"));
				woTTaskDO= DataAccessUtil.getInstance().get(sql);
				if (woTTaskDO.containsTable("WO_Template_Tasks")){
					request.setAttribute("tasksForTemplate", reqtemplate);
				}
			}
			Iterator iter = templateTaskDO.getRows("TaskDetails");
			ArrayList taskList = new ArrayList();

			while (iter.hasNext()) {
				Vector taskDetails = new Vector();
				Row ttRow  = (Row)iter.next();
				taskDetails.add(ttRow.get("TASKID"));
				taskDetails.add(ttRow.get("TITLE"));
				// A new work order selects every task; an existing one with linked template tasks
				// selects only those; with none linked, selectAll decides.
				if (woid==null) {
					taskDetails.add("true");
				} else if (woTTaskDO.containsTable("WO_Template_Tasks")){
					Row wttRow= woTTaskDO.getRow("WO_Template_Tasks",new Criteria(Column.getColumn("WO_Template_Tasks", "TEMPLATE_TASKID"), ttRow.get("TASKID"), QueryConstants.EQUAL));
					logger.log(Level.FINE,"wttRow "+wttRow);
					if (wttRow == null){
						taskDetails.add("false");
					} else {
						taskDetails.add("true");
					}
				} else if (selectAll) {
					taskDetails.add("true");
				} else {
					taskDetails.add("false");
				}
				taskList.add(taskDetails);
			}
			request.setAttribute("TaskList",taskList);
			// The task panel flag is set only when the session user type is technician in any
			// case.
			if ("technician".equalsIgnoreCase((String)request.getSession().getAttribute("userType"))){
				request.setAttribute("ShowTemplateTasks", "true");
			}
		}
	}
	
	
	/**
	 * Loads one work order with every table setTableColumn maps to, so setWorkOrderValues can read
	 * each field from one DataObject.
	 */
	private SelectQuery getWorkOrderSQL(String woID) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		// The inner join means a work order with no WorkOrderStates row returns nothing; the other
		// tables are left-joined and may be missing.
		Join join_WO_States = new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.INNER_JOIN);
		Join join_WO_Fields = new Join("WorkOrder","WorkOrder_Fields",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN);
		Join join_Resolution = new Join("WorkOrder", "RequestResolution", new String[] {"WORKORDERID"},new String[] {"REQUESTID"},Join.LEFT_JOIN);
		Join join_Group = new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN);
		Join join_Desc = new Join("WorkOrder", "WorkOrderToDescription", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN);
		Join join_Cp = new Join("WorkOrder", "CP_WorkOrderStates", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN);
		Join join_Wt = new Join("WorkOrder", "WorkOrder_WorkTrade", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN);
		Criteria wocr = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),new Long(woID),QueryConstants.EQUAL);
		sql.setCriteria(wocr);
		sql.addJoin(join_WO_States);
		sql.addJoin(join_WO_Fields);
		sql.addJoin(join_Resolution);
		sql.addJoin(join_Group);
		sql.addJoin(join_Desc);
		sql.addJoin(join_Cp);
		sql.addJoin(join_Wt);
		sql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		sql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		sql.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));
		sql.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));
		sql.addSelectColumn(Column.getColumn("RequestResolution", "RESOLUTION"));
		sql.addSelectColumn(Column.getColumn("RequestResolution", "REQUESTID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "QUEUEID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("CP_WorkOrderStates", "*"));
		sql.addSelectColumn(Column.getColumn("WorkOrder_WorkTrade", "*"));
		
		logger.log(Level.FINE,"getWorkOrderSQL >>> "+sql);
		return sql;
	}

	/**
	 * Appends the table and column holding a standard field's work order value to the two buffers,
	 * which callers pass empty; an unmapped name only logs a warning and leaves both buffers
	 * empty.
	 */
	private void setTableColumn(StringBuffer tableName, StringBuffer columnName,String fieldName) throws Exception {
		if ("GROUPID".equals(fieldName) || "QUEUEID".equals(fieldName)) {
			tableName.append("WorkOrder_Queue");
			columnName.append("QUEUEID");
		} else if ("TECHNICIANID".equals(fieldName) || "OWNERID".equals(fieldName)) {
			tableName.append("WorkOrderStates");
			columnName.append("OWNERID");
		} else if ("RESOLUTION".equals(fieldName)) {
			tableName.append("RequestResolution");
			columnName.append("RESOLUTION");
		} else if ("REQUESTERDETAILS".equals(fieldName)){
			tableName.append("WorkOrder");
			columnName.append("REQUESTERID");
		}else if ("TITLE".equals(fieldName) || "MODEID".equals(fieldName) || "CREATEDBYID".equals(fieldName) || 
				 "CREATEDTIME".equals(fieldName) || "RESPONDEDTIME".equals(fieldName) || "DUEBYTIME".equals(fieldName) || 
				 "COMPLETEDTIME".equals(fieldName) || "WORKSTATIONID".equals(fieldName) || "TIMESPENTONREQ".equals(fieldName)
				 || "SITEID".equals(fieldName) || "TEMPLATEID".equals(fieldName) || "SLAID".equals(fieldName) || "DEPTID".equals(fieldName)) {
			tableName.append("WorkOrder");
			columnName.append(fieldName);
		} else if ("DESCRIPTION".equals(fieldName)){
			tableName.append("WorkOrderToDescription");
			columnName.append("FULLDESCRIPTION");
		} else if ("CATEGORYID".equals(fieldName) || "SUBCATEGORYID".equals(fieldName) || "ITEMID".equals(fieldName) || "PRIORITYID".equals(fieldName) || "LEVELID".equals(fieldName)
				|| "STATUSID".equals(fieldName) || "REQUESTTYPEID".equals(fieldName) || "IMPACTDETAILS".equals(fieldName) || "IMPACTID".equals(fieldName) || "URGENCYID".equals(fieldName)) {
			tableName.append("WorkOrderStates");
			columnName.append(fieldName);
		} else if("CREATEDDATE".equals(fieldName)){
			tableName.append("WorkOrder");
            columnName.append("CREATEDTIME");
		} else if("DUEBYDATE".equals(fieldName)){
			tableName.append("WorkOrder");
            columnName.append("DUEBYTIME");
		}else if(("FR_DUETIME").equals(fieldName)){
			tableName.append("WorkOrder");
            columnName.append("FR_DUETIME");
		} else if("CRAFTPERSONID".equals(fieldName)){
			tableName.append("CP_WorkOrderStates");
            columnName.append("CRAFTPERSONID");
		}else if("WTID".equals(fieldName)){
			tableName.append("WorkOrder_WorkTrade");
            columnName.append("WTID");
		}
		else {
			logger.log(Level.WARNING,"No column found for  Field "+fieldName);
		}
	}

	/**
	 * Copies each non-empty value to the form bean through a public setter taking one String,
	 * found by reflection from the form name; a missing setter or failed call is logged and the
	 * rest still go through.
	 */
	public void setWorkorderFormValues(FDWorkOrderForm woForm,HashMap fieldValues) throws Exception {
		logger.log(Level.FINE,"In setWorkorderFormValues " + fieldValues);
		Iterator fvIter = fieldValues.keySet().iterator();
		while (fvIter.hasNext()) {
			String beanName = (String)fvIter.next();
			String value =((fieldValues.get(beanName) != null) ? fieldValues.get(beanName).toString() : "");
			Method method = null;
			if (!"".equals(value)) {
				try {
					String methodName = getSetter(beanName);
					// The key "createdTime" calls setCreatedTime(String); values are passed as
					// their toString form.
					method = woForm.getClass().getMethod(methodName,new Class[]{"String".getClass()});
					method.invoke(woForm, new Object[]{value});
					logger.log(Level.FINE,"invoked method "+method+" with value "+value);
				} catch (Exception ce) {
					logger.log(Level.SEVERE,"setWorkorderFormValues >> Unable to set value: " + value + " for Bean Property: "
							+ beanName + " through method "+method+ ".\n" + ce.getMessage());
				}
			}
		}

	}



	/**
	 * Same reflection copy driven by the field list; fields with no value and the "noProperty"
	 * form name are skipped.
	 */
	public void setWorkorderFormValues(FDWorkOrderForm woForm,ArrayList fields) throws Exception {
		logger.log(Level.FINE,"In setWorkorderFormValues ");
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()) {
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			String fieldName = fd.getName();
			String beanName = fd.getFormName();
			String value =((fd.getValue() != null) ? fd.getValue().toString() : "");
			Method method = null;
			if (!"".equals(value) && !"noProperty".equals(beanName)) {
				try {
					String methodName = getSetter(beanName);
					method = woForm.getClass().getMethod(methodName,new Class[]{"String".getClass()});
					method.invoke(woForm, new Object[]{value});
					logger.log(Level.FINE,"invoked method "+method+" with value "+value);
				} catch (Exception ce) {
					logger.log(Level.SEVERE,"setWorkorderFormValues >> Unable to set value: " + value + " for Bean Property: "
							+ beanName + " through method "+method+ ".\n" + ce.getMessage());
				}
			}
		}

	}

	/**
	 * A null user kind applies no VIEWABLE filter.
	 */
	public Set getTemplateFieldSet(String reqTemplateName)throws Exception{
		return getTemplateFieldSet(reqTemplateName,(String)null);
	}
	/**
	 * Returns the lowercased layout names of the template's fields that technicians can place,
	 * limited for "Requester" (exact case) to viewable ones.
	 */
	public Set getTemplateFieldSet(String reqTemplateName,String userType)throws Exception{
		ArrayList tableNames= new ArrayList(2);
		tableNames.add("Form_Customizer");
		tableNames.add("ColumnAliases");
		String cacheName = reqTemplateName.concat("_FCDO");
		Set templateFieldSet = new HashSet();
		String formName="WorkOrder_"+reqTemplateName;
		Criteria crit = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), formName, QueryConstants.EQUAL);

		// The template's Form_Customizer rows are cached under the template name plus "_FCDO" and
		// reloaded when the cached object lacks that table.
		DataObject fcDO = (DataObject) CacheManager.getCacheRepository().getFromCache(cacheName,tableNames,Boolean.TRUE.booleanValue());
		if (fcDO == null || !fcDO.containsTable("Form_Customizer")){
			fcDO = DataAccessUtil.getInstance().get("Form_Customizer",crit);
			CacheManager.getCacheRepository().addToCache(cacheName, fcDO,tableNames);
		}
		// INDEX_TECH -1 marks a field not on the technician form, so it is not part of the
		// template.
		crit = crit.and(new Criteria(Column.getColumn("Form_Customizer", "INDEX_TECH"), -1, QueryConstants.NOT_EQUAL));
		if("Requester".equals(userType)){
			crit = crit.and(new Criteria(Column.getColumn("Form_Customizer","VIEWABLE"),1,QueryConstants.EQUAL));
		}
		Iterator fcRows = fcDO.getRows("Form_Customizer",crit);
		while (fcRows.hasNext()) {
			Row fcRow=(Row)fcRows.next();
			String fieldName = (String)fcRow.get("FIELD_NAME");
			templateFieldSet.add(fieldName);	
		}
		
		logger.log(Level.FINE,"templatefield set for "+ userType+ " is "+templateFieldSet);
		return templateFieldSet;
	}

	/**
	 * Fixed set of 13 layout names of standard fields that a template can hide.
	 */
	public Set getAllTemplateFieldSet()throws Exception{
		Set allFieldSet = new HashSet();
		String basefieldList[] = {"status","mode","level","priority","technician","group","category","subcategory","item","requesttype","impact","impactdetails","urgency"};
		for(int i=0;i<basefieldList.length;i++){
			allFieldSet.add(basefieldList[i]);
		}
		
		return allFieldSet;
	}

	/**
	 * Returns field names in list order.
	 */
	public ArrayList getTemplateFieldList(ArrayList fieldDetails) throws Exception {
		ArrayList fieldNameList = new ArrayList(25);

		Iterator fdIter = fieldDetails.iterator();
		while(fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			fieldNameList.add(fd.getName());
		}
		return fieldNameList;
	}

	public ArrayList getWOFDFieldDetails(HttpServletRequest request,String woID, String mode) throws Exception {
		boolean isArchiveMode = false;
		return getWOFDFieldDetails(request, woID, mode, isArchiveMode);
	}
	
	/**
	 * Loads the work order with the FMWorkOrder personality and builds its field list from its own
	 * template; in archive mode nothing is loaded, so the template is null and the default
	 * template is used.
	 */
	public ArrayList getWOFDFieldDetails(HttpServletRequest request,String woID,String mode,boolean isArchiveMode) throws Exception {
		DataObject woDO = null;
		Object templateId = null;
		logger.log(Level.FINE,"in getWOFDFieldDetails::::::{0}",isArchiveMode);
		if (!isArchiveMode) {
			Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
			templateId = woDO.getFirstValue("WorkOrder","TEMPLATEID");
		} else {
			logger.log(Level.FINE, "in getWOFDFieldDetails:::::111111111:{0}",isArchiveMode);
		}
		String userType = FDHdServiceDeskUtil.getInstance().getUserType();
		return getWorkOrderFDFieldDetails(request,templateId,userType,woID,mode,woDO,isArchiveMode,false);
	}

	/**
	 * Returns layout names the old template shows to technicians and the new one does not, e.g.
	 * old {status, mode, category} and new {status} give mode and category in HashSet order.
	 */
	public ArrayList getRemovedTemplateFields(Long oldReqTemplateID, Long newReqTemplateID) throws Exception {
		ArrayList unUsedFields = new ArrayList(5);

		String oldReqTemplateName = getTemplateName(oldReqTemplateID);
		String newReqTemplateName = getTemplateName(newReqTemplateID);

		Set oldFieldSet = getTemplateFieldSet(oldReqTemplateName);
		Set newFieldSet = getTemplateFieldSet(newReqTemplateName);

		oldFieldSet.removeAll(newFieldSet);
		Iterator setIter = oldFieldSet.iterator();
		while (setIter.hasNext()) {
			unUsedFields.add(setIter.next().toString());
		}

		return unUsedFields;
	}

	/**
	 * Loads the UDF alias map itself before clearing.
	 */
	public void resetRemovedTemplateFields(Long[] woIDs, ArrayList fieldNames, DataObject dobj) throws Exception {
		resetRemovedTemplateFields(woIDs, fieldNames, dobj,null);
	}
	/**
	 * With dobj null, clears the named fields for all woIDs with direct database deletes and
	 * updates; with dobj given, changes only its rows and the caller must persist it. An empty or
	 * null name list does nothing.
	 */
	private void resetRemovedTemplateFields(Long[] woIDs, ArrayList fieldNames, DataObject dobj, Map udfMap) throws Exception {
		logger.log(Level.FINE,"In resetRemovedTemplateFields for fields "+fieldNames);
		if (fieldNames == null || fieldNames.size() == 0) {
			return;
		}
		// Missing tables are only logged; the getRow calls below still run on the DataObject.
		if(dobj!=null && (!((dobj.containsTable("WorkOrder") && (dobj.containsTable("WorkOrderStates")) && (dobj.containsTable("WorkOrder_Fields")))))) {
			logger.log(Level.WARNING,"resetRemovedTemplateFields >> Data object does not contain all required tables "+dobj);
		}
		// A group is cleared by deleting the work order's WorkOrder_Queue row rather than nulling
		// a column.
		if (fieldNames.contains("group")) {
			if (dobj==null) { //This field is non UDF. Always in WO_Queue.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), woIDs, QueryConstants.IN));
			} else {
				Row groupRow = dobj.getRow("WorkOrder_Queue");
				if (groupRow != null) {
					dobj.deleteRow(groupRow);
				}
			}
		}
		if (fieldNames.contains("mode")) {
			if (dobj==null) {
				 Criteria getWOs = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woIDs, QueryConstants.IN); 
				   UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
				   updateQuery.setCriteria(getWOs);
				   updateQuery.setUpdateColumn("MODEID",null);
				   ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
			} else {
				Row woRow = dobj.getRow("WorkOrder"); //The value is always present
				woRow.set("MODEID", null);
				dobj.updateRow(woRow);
			}
		}
		// All states fields to clear go into one update query, or one row change, that sets each
		// named column to null.
		if (fieldNames.contains("category")||fieldNames.contains("subcategory")|| fieldNames.contains("item")||fieldNames.contains("priority")||fieldNames.contains("level")
				||fieldNames.contains("technician")|| fieldNames.contains("impact")||fieldNames.contains("impactdetails")||fieldNames.contains("urgency")
				||fieldNames.contains("requesttype")) {
			if (dobj==null) {
				 Criteria getWOs = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woIDs, QueryConstants.IN); 
				 UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrderStates");
				   updateQuery.setCriteria(getWOs);
				   if (fieldNames.contains("category")){
					   updateQuery.setUpdateColumn("CATEGORYID",null);
				   }
				   if(fieldNames.contains("subcategory")) {
					   updateQuery.setUpdateColumn("SUBCATEGORYID",null);
				   }
				   if(fieldNames.contains("item")) {
					   updateQuery.setUpdateColumn("ITEMID",null);
				   }
				   if(fieldNames.contains("priority")) {
					   updateQuery.setUpdateColumn("PRIORITYID",null);
				   }
				   if (fieldNames.contains("level")){
					   updateQuery.setUpdateColumn("LEVELID",null);
				   }
				   if(fieldNames.contains("technician")) {
					   updateQuery.setUpdateColumn("OWNERID",null);
				   }
				   if(fieldNames.contains("impact")) {
					   updateQuery.setUpdateColumn("IMPACTID",null);
				   }
				   if(fieldNames.contains("impactdetails")) {
					   updateQuery.setUpdateColumn("IMPACTDETAILS",null);
				   }
				   if(fieldNames.contains("urgency")) {
					   updateQuery.setUpdateColumn("URGENCYID",null);
				   }
				   if(fieldNames.contains("requesttype")) {
					   updateQuery.setUpdateColumn("REQUESTTYPEID",null);
				   }
				   ResourcesUtil.getInstance().getPurePersistenceRemote().update(updateQuery);
			} else {
				Row wosRow = dobj.getRow("WorkOrderStates"); //Always present
				if (fieldNames.contains("category")){
					wosRow.set("CATEGORYID",null);
				}
				if(fieldNames.contains("subcategory")) {
					wosRow.set("SUBCATEGORYID",null);
				}
				if(fieldNames.contains("item")) {
					wosRow.set("ITEMID",null);
				}
				if(fieldNames.contains("priority")) {
					wosRow.set("PRIORITYID",null);
				}
				if(fieldNames.contains("level")) {
					wosRow.set("LEVELID",null);
				}
				if(fieldNames.contains("technician")) {
					wosRow.set("OWNERID",null);
				}
				if(fieldNames.contains("impact")) {
					wosRow.set("IMPACTID",null);
				}
				if(fieldNames.contains("impactdetails")) {
					wosRow.set("IMPACTDETAILS",null);
				}
				if(fieldNames.contains("urgency")) {
					wosRow.set("URGENCYID",null);
				}
				if(fieldNames.contains("requesttype")) {
					wosRow.set("REQUESTTYPEID",null);
				}
				logger.log(Level.FINE,"updated row for WORKORDERSTATES "+wosRow);
				dobj.updateRow(wosRow);
			}
		}
		
		// Alias-to-column map for UDFs, loaded once by batchResetRemovedFields and passed in so
		// batches do not reload it.
		if (udfMap==null){
			udfMap = FDWorkOrderUtil.getInstance().getUDFAliasesMap(true);
		}
		Iterator fnIter = fieldNames.iterator();
		// Names with no UDF column are skipped, and the update runs only when at least one UDF
		// column was set.
		if (dobj==null) { //no DO passed through, update the DB directly
			Criteria getWOs = new Criteria(Column.getColumn("WorkOrder_Fields", "WORKORDERID"), woIDs, QueryConstants.IN); 
			 UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder_Fields");
			   updateQuery.setCriteria(getWOs);
			   boolean found = false;
			   while (fnIter.hasNext()){
					String aliasName = (String)fnIter.next();
					String colName = (String)udfMap.get(aliasName);
					if (colName != null && dobj == null) {
						updateQuery.setUpdateColumn(colName,null);
						found=true;
					}
			   }
			   if (found){
			   ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
			   }
			
		} else {
			Row wofRow = dobj.getRow("WorkOrder_Fields");
			if (wofRow!=null) {
				while (fnIter.hasNext()){
					String aliasName = (String)fnIter.next();
					String colName = (String)udfMap.get(aliasName);
					if (colName != null) {
						logger.log(Level.FINE,"setting WORKORDER_FIELDS."+colName+" to null");
						wofRow.set(colName,null);
					}
				}
				dobj.updateRow(wofRow);
			}
		}
	}



	/**
	 * Clears the values of fields taken off a template, on every work order of that template, in
	 * DB batches of 100 ids. getWoidsToChange returns at most 50000 ids, and only work orders that
	 * still hold a value in a removed field. So after a full pass the query is run again, and work
	 * orders already reset no longer match. A count that is not a multiple of 100 means the last
	 * fetch was partial: the leftover batch is flushed and the loop ends. Example: 250 ids give
	 * two batches of 100, then one of 50, then the loop stops. 50000 ids give 500 batches and then
	 * a re-fetch. A re-fetch that gives the same work orders again (a removed field the reset does
	 * not clear) also ends the loop.
	 */
	public void batchResetRemovedFields(String templateID, ArrayList removedFields) throws Exception {
		logger.log(Level.FINE,"in batchResetRemovedFields >>>  removedFields : "+removedFields);

		Map aliasToUDFMap = FDWorkOrderUtil.getInstance().getUDFAliasesMap(true);
		ArrayList<Long> woIDs = getWoidsToChange(templateID,removedFields,aliasToUDFMap);
		// Holds one batch; it is sent and cleared as soon as it reaches 100 ids, so it never holds
		// more than 100.
		ArrayList<Long> processList = new ArrayList<Long>(101);
		int cnt = 0;
		int size = woIDs.size();
		int loops = 0;
		long t1 = System.currentTimeMillis();
		logger.log(Level.FINE,"fetched "+size+" items ");
		// An empty first fetch skips the loop, so no reset runs.
		while (size>0){
			for (; cnt < size; cnt++){
				Long woID = woIDs.get(cnt); 
				processList.add(woID);
				if (processList.size()==100) {
					logger.log(Level.FINE,"processList size is "+processList.size()+" processList first is "+processList.get(0));
					long t2 = System.currentTimeMillis();
					resetRemovedTemplateFields(processList.toArray(new Long[0]), removedFields,null,aliasToUDFMap);
					logger.log(Level.FINE,"resetRemovedTemplateFields took "+(System.currentTimeMillis()-t2));
					processList.clear();
					loops++;
				}
			}
			// When size is a multiple of 100 every id went out in full batches and processList is
			// empty, so nothing is lost by fetching again.
			if (size%100!=0){
				logger.log(Level.FINE,"not divisible by 100");
				resetRemovedTemplateFields(processList.toArray(new Long[0]), removedFields,null,aliasToUDFMap);
				break;
			}else{
				logger.log(Level.FINE,"get next lot of data");
				ArrayList<Long> nextIDs = getWoidsToChange(templateID,removedFields,aliasToUDFMap);
				if (new HashSet<Long>(nextIDs).equals(new HashSet<Long>(woIDs))) {
					logger.log(Level.FINE,"same work orders fetched again, stopping");
					break;
				}
				woIDs = nextIDs;
				size = woIDs.size();
				logger.log(Level.FINE,"fetched "+size+" items ");
				cnt=0;
			}
		}
		logger.log(Level.FINE,"batchResetRemovedFields took "+(System.currentTimeMillis()-t1)+ " in "+loops+" loops");
		logger.log(Level.FINE,"processList last batch size is "+processList.size());
		woIDs=null;
	}


	/**
	 * Returns up to 50000 ids of the template's work orders that still hold a value in a removed
	 * field, reading the first column of the result until a null id or the fetch size.
	 */
	private ArrayList<Long> getWoidsToChange(String templateID, ArrayList removedFields,Map udfMap) throws Exception {
		logger.log(Level.FINE,"in getWoidsToChange");
		long t1 = System.currentTimeMillis();
		int FETCH_SIZE = 50000;
		SelectQuery woSql = getOptimizedFetchListquery(templateID,removedFields,udfMap);
		// Range from 0 limits the fetch to the first 50000 matches; batchResetRemovedFields
		// fetches again after clearing them.
		Range range=   new Range(0,FETCH_SIZE); 
		woSql.setRange(range);
		CVTableModel mdl = FDHdAdminSelectQueryUtil.getInstance().getCVModel(woSql);
		long t4 = System.currentTimeMillis();
		long totalCnt=mdl.getTotalRecordsCount();
		boolean allFetched = false;
		int loop=0;
		ArrayList<Long>  woIDs= new ArrayList<Long>(FETCH_SIZE);
		int cnt=0;
		logger.log(Level.FINE,"range is "+range);
		long t2= System.currentTimeMillis();
		for (;cnt<FETCH_SIZE; cnt++) {
			// A null id is taken as the end of the rows.
			Long id = (Long)mdl.getValueAt(cnt, 0);
			if (id == null) {
				logger.log(Level.FINE,"id is null breaking loop at "+cnt);
				break;
			}
			woIDs.add(id);
		}
		logger.log(Level.FINE,"added "+(loop* FETCH_SIZE+cnt)+" wo till now to list in "+(System.currentTimeMillis()-t2)+" ms");
		allFetched = ((loop* FETCH_SIZE+cnt) >= totalCnt);
		logger.log(Level.FINE,"time taken set list of length :"+(loop* FETCH_SIZE+cnt)+" time: "+(System.currentTimeMillis()-t1));
		logger.log(Level.FINE,"first data set fetched in "+(t4-t1)+" ms");
		logger.log(Level.FINE," all data fetched in "+loop+" loops. ");
		logger.log(Level.FINE," woids to change "+woIDs.size());
		return woIDs;

	}
	/**
	 * Builds the query behind getWoidsToChange: work orders of templateID that still hold a
	 * non-null value in at least one removed field.
	 */
	private SelectQuery getOptimizedFetchListquery(String templateID, ArrayList removedFields, Map udfMap) throws Exception {
		SelectQuery woSql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		woSql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		Criteria crit = null;
		Join joinWos = new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"},Join.INNER_JOIN);
		Join joinWOF_inner = new Join("WorkOrder","WorkOrder_Fields",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"},Join.INNER_JOIN);
		Join joinWOF_left = new Join("WorkOrder","WorkOrder_Fields",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"},Join.LEFT_JOIN);
		Join joinWOQ_inner = new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"},Join.INNER_JOIN);
		Join joinWOQ_left = new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"}, new String[] {"WORKORDERID"},Join.LEFT_JOIN);

		// A single field gets a narrow query: a states column joins WorkOrderStates, mode needs no
		// join, group uses the inner join to WorkOrder_Queue as its only filter, and anything else
		// is a UDF on an inner-joined WorkOrder_Fields.
		if (removedFields.size()==1) {
			if (removedFields.contains("category")||removedFields.contains("subcategory")|| removedFields.contains("item")||removedFields.contains("priority")||removedFields.contains("level")||
					removedFields.contains("technician")||removedFields.contains("impact")||removedFields.contains("impactdetails")||removedFields.contains("urgency")||
					removedFields.contains("requesttype")) {
				woSql.addJoin(joinWos);
				// With one field only one of these tests matches, so colName names that field's
				// column.
				String colName = null;
				if (removedFields.contains("category")){
					colName="CATEGORYID";
				}
				if(removedFields.contains("subcategory")) {
					colName="SUBCATEGORYID";
				}
				if(removedFields.contains("item")) {
					colName="ITEMID";
				}
				if(removedFields.contains("priority")) {
					colName="PRIORITYID";
				}
				if (removedFields.contains("level")){
					colName="LEVELID";
				}
				if(removedFields.contains("technician")) {
					colName="OWNERID";
				}
				if(removedFields.contains("impact")) {
					colName="IMPACTID";
				}
				if(removedFields.contains("impactdetails")) {
					colName="IMPACTDETAILS";
				}
				if(removedFields.contains("urgency")) {
					colName="URGENCYID";
				}
				if(removedFields.contains("requesttype")) {
					colName="REQUESTTYPEID";
				}
				crit = new Criteria(Column.getColumn("WorkOrderStates", colName), null, QueryConstants.NOT_EQUAL);
				
			} else if (removedFields.contains("mode")) {
				crit = new Criteria(Column.getColumn("WorkOrder", "MODEID"), null, QueryConstants.NOT_EQUAL);
			}else if (removedFields.contains("group")){
				woSql.addJoin(joinWOQ_inner);
			} else {
				// The first removed name with a UDF column gives the filter; a name with no column
				// leaves crit null, so every work order of the template matches.
				woSql.addJoin(joinWOF_inner);
				String colName = null;
				if (udfMap==null){
					udfMap = FDWorkOrderUtil.getInstance().getUDFAliasesMap(true);
				}
				Iterator fnIter = removedFields.iterator();
				while (fnIter.hasNext()){
					String aliasName = (String)fnIter.next();
					colName = (String)udfMap.get(aliasName);
					if (colName != null) {
						crit = new Criteria(Column.getColumn("WorkOrder_Fields", colName ), null, QueryConstants.NOT_EQUAL);
						break;
					}
				}
			}
		} else {
			// Several fields are ORed together; WorkOrder_Fields, and WorkOrder_Queue for groups,
			// are left-joined so work orders without those rows still match on other fields.
			woSql.addJoin(joinWos);
			woSql.addJoin(joinWOF_left);
			if (removedFields.contains("group")) {
				woSql.addJoin(joinWOQ_left);
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrder_Queue", "QUEUEID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrder_Queue","QUEUEID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if (removedFields.contains("mode")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrder", "MODEID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrder","MODEID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if (removedFields.contains("category")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "CATEGORYID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","CATEGORYID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("subcategory")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "SUBCATEGORYID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","SUBCATEGORYID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("item")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "ITEMID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","ITEMID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if (removedFields.contains("priority")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "PRIORITYID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","PRIORITYID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("level")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "LEVELID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","LEVELID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if (removedFields.contains("technician")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "OWNERID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","OWNERID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("impact")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "IMPACTID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","IMPACTID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("impactdetails")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "IMPACTDETAILS"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","IMPACTDETAILS"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("urgency")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "URGENCYID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","URGENCYID"),null,QueryConstants.NOT_EQUAL);
				}
			}
			if(removedFields.contains("requesttype")) {
				if (crit == null) {
					crit = new Criteria(Column.getColumn("WorkOrderStates", "REQUESTTYPEID"), null, QueryConstants.NOT_EQUAL);
				} else {
					crit = crit.or(Column.getColumn("WorkOrderStates","REQUESTTYPEID"),null,QueryConstants.NOT_EQUAL);
				}
			}


			if (udfMap==null){
				udfMap = FDWorkOrderUtil.getInstance().getUDFAliasesMap(true);
			}
			Iterator fnIter = removedFields.iterator();
			while (fnIter.hasNext()){
				String aliasName = (String)fnIter.next();
				String colName = (String)udfMap.get(aliasName);
				if (colName != null){
					if (crit==null){
						crit = new Criteria( Column.getColumn("WorkOrder_Fields", colName ),null,QueryConstants.NOT_EQUAL);
					} else {
						crit = crit.or(Column.getColumn("WorkOrder_Fields", colName),null,QueryConstants.NOT_EQUAL);
					}
				}
			}
		}
		// The template filter is ANDed with the field conditions, so templateID must parse as a
		// Long.
		Criteria finalCrit = new Criteria(Column.getColumn("WorkOrder", "TEMPLATEID"), Long.valueOf(templateID),QueryConstants.EQUAL);
		if(crit !=null) {
			finalCrit = finalCrit.and(crit);
		}
		woSql.setCriteria(finalCrit);
		// The SQL text is built only for the log line below.
		String query = RelationalAPI.getInstance().getSelectSQL(woSql);
		logger.log(Level.FINE,"optimized select obj "+woSql);
		logger.log(Level.FINE,"optimized select query "+query);
		return woSql;
	}


	/**
	 * Returns the standard fields for bulk edit in a fixed order, without text fields, then every
	 * UDF after them sorted by UDF type.
	 */
	public ArrayList getWOBulkEditFields(HttpServletRequest request) throws Exception {
		
		ArrayList fields = getDefaultFields();
		String baseFLId[]= null;
		sdAuthUtil.isUserPermitted(request, "AssigningTechnician");
		if(((FDHdServiceDeskUtil.getInstance().getAllSite()).size() > 0))
		{
			
			// With sites, 16 fields are ordered and SITEID sits after CATEGORYID; without sites
			// the 15-field order puts ITEMID last.
			String tempBaseFLId[]= {"REQUESTTYPEID","STATUSID","IMPACTID","IMPACTDETAILS","URGENCYID","MODEID","PRIORITYID","LEVELID","CATEGORYID","SITEID","SUBCATEGORYID","GROUPID","ITEMID","TECHNICIANID","CRAFTPERSONID","WTID"};
			
			
			baseFLId = tempBaseFLId;
			
			
		}
		else
		{
			String tempBaseFLId[]= {"REQUESTTYPEID","STATUSID","IMPACTID","IMPACTDETAILS","URGENCYID","MODEID","PRIORITYID","LEVELID","CATEGORYID","GROUPID","SUBCATEGORYID","TECHNICIANID","CRAFTPERSONID","WTID","ITEMID"};
			
			
			baseFLId = tempBaseFLId;
			
			
		}
			
		
		HashMap hash = new HashMap();
		for(int i=0;i<baseFLId.length;i++) {
			hash.put(baseFLId[i], i);
		}
		ArrayList posFields = (ArrayList)fields.clone();
		Iterator fdIter = fields.iterator();
		int strLength =baseFLId.length;
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			if (fd.getName().equals("STATUSID")){
				// Status choices depend on the request, so STATUSID gets them here rather than the
				// unfiltered list from getDefaultFields.
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinitionFGA(request)));
			}
			
			String fieldName = fd.getName();
			
			if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) || "RESOLUTION".equals(fieldName)
					|| "REQUESTERDETAILS".equals(fieldName)){
				posFields.remove(fd);
			}else {
				// Positions are array indexes, e.g. REQUESTTYPEID 0 and STATUSID 1.
				fd.setPosition((Integer)hash.get(fieldName));// setting user defined position for fields
			}
			if (fd.getName().equals("SITEID")){
				Hashtable sites = FDAssetUtil.getInstance().getAllSites();
				fd.setAllowedValues(FDServiceDeskUtil.getAsArrayList(new HashMap(sites)));
			}

		}
		Collections.sort(posFields,FDFieldDetail.FIELD_POSITION_ASC);

		// UDF positions continue after the standard ones: with sites the first UDF gets 17,
		// without sites 16.
		fields = getUDFFields();

		ArrayList posFields1 = (ArrayList)fields.clone();
		Iterator fdIter1 = fields.iterator();
	
		while (fdIter1.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter1.next();
	
			strLength = strLength+1;
			fd.setPosition(strLength);
			
		}
		Collections.sort(posFields1,FDFieldDetail.UDF_FIELD_TYPE_ASC);
		posFields.addAll(posFields1);

		return posFields;
		
	}

	/**
	 * Returns false only when a field named in the fixed base set, or a UDF column, is absent from
	 * the template's field set for the current user; names are lowercased first, e.g. "Category"
	 * is checked, while "CATEGORYID" becomes "categoryid", is not in the base set and returns
	 * true.
	 */
	public Boolean templateColRenderable(String templateID, String fieldName)throws Exception{
		Set allFieldSet = getAllTemplateFieldSet();
		String userType = ServiceDeskUtil.getInstance().getUserType();
		String templateName=getTemplateName(new Long(templateID));
		Set templateFieldSet = getTemplateFieldSet(templateName,userType);
		if(allFieldSet.contains(fieldName.toLowerCase()) || fieldName.indexOf("UDF")>=0){
			if(fieldName.indexOf("UDF")>=0) {
				// A UDF column name is replaced by its alias before the check, since template
				// layouts name UDFs by display name.
				fieldName = FDWorkOrderUtil.getInstance().getUDFAliasesMap(false).get(fieldName).toString();
			}
			fieldName = fieldName.toLowerCase();
			if(!templateFieldSet.contains(fieldName)){
				return false;
			}
		}else{
			return true;
		}
		return true;
	}
	
	/**
	 * Adds a SITEID field with position 100 whose allowed values are 0 followed by all site ids.
	 */
	private void addSiteToList(ArrayList fields) {
	    FDFieldDetail siteField = new FDFieldDetail("SITEID","sdp.requests.common.site","siteid");
		siteField.setColspan(1);
		siteField.setFormName("siteID");
		ArrayList allowedValues = new ArrayList();
		// If getUserId throws, nothing is added to allowedValues and the field gets an empty list.
		try{
		FDHdServiceDeskUtil.getInstance().getUserId();
		allowedValues.add(new Long(0));
		Hashtable sitesHash = FDAssetUtil.getInstance().getAllSites();
		if(sitesHash != null){
				if((sitesHash != null)&&(sitesHash.size()>0) ){
					Enumeration siteEnum = sitesHash.keys();
					while(siteEnum.hasMoreElements()){
						Object key = siteEnum.nextElement();
						Long id = null;
						id= (Long) key;
						if(id != null){
							allowedValues.add(id);
						}
					}
				}
			}
		}catch(Exception exp){
			logger.log(Level.WARNING,"No logged user found. Probably Non-login usage. "+exp.getCause());
		}
		siteField.setAllowedValues(allowedValues);
		siteField.setPosition(100);
        // Tries two slots before GROUPID, QUEUEID, TECHNICIANID and OWNERID in turn and stops at
        // the first found; only if none exists does it go right after STATUSID, and if that is
        // missing too the field is not added.
        if(!insertField(siteField,fields,"GROUPID", "before", 2 )
                && !insertField(siteField, fields, "QUEUEID", "before",2) 
                && !insertField(siteField, fields, "TECHNICIANID", "before",2)
        		&& !insertField(siteField, fields, "OWNERID", "before",2)){
        	
        	insertField(siteField, fields, "STATUSID", "after", 1);
        }
	}
	
	
	/**
	 * Archive version of getRequiredFields: status comes from the archived display value, fields
	 * keep their names, RESOLUTION stays, and other id fields keep the display values set by
	 * setArcWorkOrderValues.
	 */
	private ArrayList getRequiredFieldsForArcWO(ArrayList fields,String mode,Long woID)  throws Exception {
		
		ArrayList posFields = (ArrayList)fields.clone();
		Iterator fdIter = fields.iterator();
		String displayVal = null;
		String status = null;
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			Integer pos = fd.getPosition();
			if (pos==null || pos.intValue()<0){
				posFields.remove(fd);
			}
			
			String fieldName = fd.getName();
			
			if ("view".equals(mode)){
				if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) ||
						"REQUESTERDETAILS".equals(fieldName)){
					posFields.remove(fd);

				} else if ("CREATEDBYID".equals(fieldName)) {
					displayVal =FDHdServiceDeskUtil.getInstance().getUserName((Long)fd.getValue());
					fd.setDisplayValue(displayVal);
				} else if ("STATUSID".equals(fieldName)){
					
					// Archived rows hold status names, so the display value is compared with
					// "Closed" directly.
					status = fd.getDisplayValue();
					
				}
						else if ("TEMPLATEID".equals(fieldName)) {
					displayVal = getTemplateName((Long)fd.getValue());
					fd.setDisplayValue(displayVal);
				} else if( "TIMESPENTONREQ".equals(fieldName) ){
					 if( fd.getValue()!=null ) {
						fd.setDisplayValue(FDWorkOrderUtil.getDisplayTime((Long)fd.getValue()));		 
					 } 
				}
					if (("COMPLETEDTIME".equals(fieldName) || "RESPONDEDTIME".equals(fieldName) )&&(fd.getValue()==null || fd.getValue().equals(new Long("0")))) {
					posFields.remove(fd);
				}
					if ((( "TIMESPENTONREQ".equals(fieldName)) || ("COMPLETEDTIME".equals(fieldName))) && !("Closed".equalsIgnoreCase(status))){
						
						posFields.remove(fd);
					  }	
			}
		}
		return posFields;
	}
	
	/**
	 * Reads each field from the archived DataObject; a non-null value becomes the field's value
	 * and its display text, and every field's form name is put into the map, even with a null
	 * value.
	 */
	public HashMap setArcWorkOrderValues(ArrayList fields,String woID,DataObject woPersonality) throws Exception {
		logger.log(Level.FINE,"woPersonality in setArcWorkOrderValues(...) : {0}",woPersonality);
		logger.log(Level.FINE,"in setArcWorkOrderValues for woID "+ woID+". Field Size is "+fields.size() );
		
		HashMap fieldValues = new HashMap(25);
		StringBuffer tableName = null;
		StringBuffer columnName = null;
		Object value =null;
		
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()){
			tableName = new StringBuffer();
			columnName = new StringBuffer();

			FDFieldDetail fd = (FDFieldDetail)fdIter.next();

			String fieldName = fd.getName();
			if (fd.getIsUDF()) {
				tableName.append("Arc_WorkOrder_Fields");
				columnName.append(fieldName);
			} else {
				setArcTableColumn(tableName, columnName, fieldName);
			}
			try {
					value = woPersonality.getValue(tableName.toString(), columnName.toString(), (Criteria)null);
					logger.log(Level.FINE, "tableName : {0}", tableName);
					logger.log(Level.FINE, "columnName : {0}", columnName);
					logger.log(Level.FINE, "value : {0}", value);
					// Same date rule as setWorkOrderValues: Longs other than 0 and -1 become
					// decimal strings.
					if (value!=null && !fieldName.equals("TIMESPENTONREQ") && (columnName.indexOf("DATE")>=0 || columnName.indexOf("TIME")>=0) && !value.equals(new Long("0")) && !value.equals(new Long("-1"))) {
						Long date = (Long)value;
						value = date.longValue()+"";
					}
					if(fieldName.equals("RESPONDEDTIME")){
						String respondedTime = fd.getDisplayName();
						if(respondedTime.contains("&#39;")){
							respondedTime = respondedTime.replaceAll("&#39;", "'");
							fd.setDisplayName(respondedTime);
						}
					}
					logger.log(Level.FINE,"value of "+  fd.getName()+" is "+value);
					if(value!= null){
						fd.setValue(value);
						fd.setDisplayValue(value.toString());
					}
					fieldValues.put(fd.getFormName(),value);
				}
			catch (Exception se) {
				logger.log(Level.SEVERE,"setWorkOrderValuesForArc: Exception setting value ["+value+"] for field:"+fieldName+" from table:"+tableName+" and column:"+columnName,se);
			}
		}
		logger.log(Level.FINE,"setWorkOrderValues >> FDFieldDetails : {0}",fieldValues);
		return fieldValues;
	}
	
	/**
	 * Maps a standard field to its archived column; most lookup fields are stored as names, not
	 * ids.
	 */
	private void setArcTableColumn(StringBuffer tableName, StringBuffer columnName,String fieldName) throws Exception {
		if ("GROUPID".equals(fieldName) || "QUEUEID".equals(fieldName)) {
			tableName.append("Arc_WorkOrder");
			columnName.append("QUEUENAME");
		} else if ("TECHNICIANID".equals(fieldName) || "OWNERID".equals(fieldName)) {
			tableName.append("Arc_WorkOrder");
			columnName.append("OWNERID");
		} else if ("RESOLUTION".equals(fieldName)) {
			tableName.append("Arc_RequestResolution");
			columnName.append("RESOLUTION");
		} else if ("REQUESTERDETAILS".equals(fieldName)){
			tableName.append("Arc_WorkOrder");
			columnName.append("REQUESTERID");
		}else if ("TEMPLATEID".equals(fieldName)) {
			tableName.append("Arc_WorkOrder");
			columnName.append(fieldName);
		}
		else if ("TITLE".equals(fieldName) || "DESCRIPTION".equals(fieldName) || "CREATEDBYID".equals(fieldName) || "CREATEDTIME".equals(fieldName)) {
			tableName.append("Arc_WorkOrder");
			columnName.append(fieldName);
		}
		else if("RESPONDEDTIME".equals(fieldName) || "DUEBYTIME".equals(fieldName) || 
				"COMPLETEDTIME".equals(fieldName) || "TIMESPENTONREQ".equals(fieldName)|| "IMPACTDETAILS".equals(fieldName)) {
			tableName.append("Arc_WorkOrder");
			columnName.append(fieldName);
		}else if("MODEID".equals(fieldName)|| "SITEID".equals(fieldName)
				|| "CATEGORYID".equals(fieldName) || "SUBCATEGORYID".equals(fieldName) || "ITEMID".equals(fieldName) || "LEVELID".equals(fieldName)
				|| "STATUSID".equals(fieldName) || "PRIORITYID".equals(fieldName) || "URGENCYID".equals(fieldName) || "IMPACTID".equals(fieldName)
				|| "SLAID".equals(fieldName) || "DEPTID".equals(fieldName)) {
			tableName.append("Arc_WorkOrder");
			// Every "ID" in the name is replaced, e.g. CATEGORYID reads CATEGORYNAME and SLAID
			// reads SLANAME.
			String newColumnName = fieldName.replace("ID", "NAME");
			columnName.append(newColumnName);
		}else if("REQUESTERDETAILS".equals(fieldName)){
			tableName.append("Arc_WorkOrder");
           columnName.append("REQUESTERID");
		}
		else if("REQUESTTYPEID".equals(fieldName)){
			tableName.append("Arc_WorkOrder");
           columnName.append("REQUESTTYPE");
		}else if ("WORKSTATIONID".equals(fieldName)) {
			tableName.append("Arc_WorkOrder" );
			columnName.append("RESOURCENAME");
		}else if(("FR_DUETIME").equals(fieldName)){
			tableName.append("Arc_WorkOrder");
             columnName.append(fieldName);
		}else {
			logger.log(Level.WARNING,"No column found for  Field "+fieldName);
		}
	}
	
	
	/**
	 * Returns the template id of a work order, or null for a null or empty id, a missing work
	 * order or any failure such as a non-numeric id.
	 */
	public Long getTemplateForWorkOrder(String woID) {
		try {
			Long templateID =  null;
			if (woID == null||woID.equals("")) {
				return null;
			}
			Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), Long.parseLong(woID), QueryConstants.EQUAL);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
			if (woDO.isEmpty()){
				return null;
			}
			Row woRow = woDO.getFirstRow("WorkOrder");
			templateID = (Long)woRow.get("TEMPLATEID");
			return templateID;
		}
		catch( Exception ex ) {
			logger.log(Level.SEVERE,"Exception while fetching templateid for WorkorderID: "+woID+" is",ex);
		}
		return null;
	}
	
	/**
	 * Returns a copy in which a SITEID field with no position is removed and re-added through
	 * addSiteToList; the original list is iterated while the copy is changed, and only the first
	 * SITEID is checked.
	 */
	private ArrayList removeSiteFromList(ArrayList fields) {
	    Iterator fdIter = fields.iterator();
	    ArrayList posFields = (ArrayList)fields.clone();
	    while(fdIter.hasNext()) {
	        FDFieldDetail fd = (FDFieldDetail)fdIter.next();
	        String fieldName = fd.getName();
	        Integer pos = fd.getPosition();
	        if("SITEID".equals(fieldName)){
	            if(pos==null || pos.intValue() < 0) {
	                posFields.remove(fd);
	                addSiteToList(posFields);
	                break;
	            }
	        }
	    }
	    return posFields;
	}
	/**
	 * Builds the template field list like getTemplateFDFieldDetails, from default and UDF fields
	 * with template defaults and layout, on each call, stores a clone under the same cache name,
	 * and returns clones with request-based status choices.
	 */
	public ArrayList getTemplateFieldDetails(HttpServletRequest request,Object requestTemplate,String user) throws Exception{
		long startTime =0l;
		long endTime=0l;
		
		startTime=System.nanoTime();
		String reqTemplate="";
		Long requestTemplateID=null;
		logger.log(Level.FINE,"in getTemplateFieldDetails >> requestTemplate:"+requestTemplate+" userType:"+user);
		if (requestTemplate != null && !requestTemplate.equals("")) {
			try {
				requestTemplateID = new Long(requestTemplate.toString());
				reqTemplate = getTemplateName(requestTemplateID);
			} catch (NumberFormatException nfe) {
				reqTemplate = requestTemplate.toString();
			}catch(Exception ue){
				logger.log(Level.SEVERE,"UnKnown exception in getTemplateFieldDetails :"+requestTemplate,ue);
			}
		} else {
			reqTemplate = defaultTemplate;
		}
		logger.log(Level.FINE,"reqTemplate:::::::{0}",reqTemplate);
		if (requestTemplateID==null) {
			requestTemplateID = getTemplateId(reqTemplate);
			logger.log(Level.FINE,"requestTemplateID 1111::::::{0}",requestTemplateID);
		}
		String usr = null;
		if ("requester".equalsIgnoreCase(user)){
			usr="_REQ";
		} else {
			usr="_TCH";
		}
		String cacheName = "REQUEST_TEMPLATE_FIELD_DETAILS_"+requestTemplateID.toString()+usr;
		logger.log(Level.FINE,"getting templateFieldDetails from cache "+cacheName);
		ArrayList fields =new ArrayList();
		if (fields==null || fields.size()==0){
			logger.log(Level.FINE,"Creating "+cacheName+" Cache form scratch for template "+requestTemplateID);
			fields = new ArrayList(25);
			fields.addAll(getDefaultFields());
			logger.log(Level.FINE,"getTemplateFieldDetails >>  default field size "+fields.size());
			fields.addAll(getUDFFields());
			logger.log(Level.FINE,"getTemplateFieldDetails >>  total field size "+fields.size());
			setTemplateDefaultValues(fields,reqTemplate);
			setFieldConstraints(fields, reqTemplate,user);
			logger.log(Level.FINE,"adding templateFieldDetails to cache "+cacheName);
			CacheManager.getCacheRepository().addToCache(cacheName,fields.clone(),requestTemplateTableNames);
		}
		
		
		logger.log(Level.FINE,"fields for Request Template::::::"+fields);
	
		ArrayList clonedFields = new ArrayList(fields.size());
		Iterator fdIter = fields.iterator();
		while (fdIter.hasNext()){
			FDFieldDetail fd = (FDFieldDetail)fdIter.next();
			FDFieldDetail fdCloned = (FDFieldDetail)fd.clone();
			
			if (fdCloned.getName().equals("STATUSID")){
				
				Long statId = null;
				Hashtable statusDef = woUtil.statusDefinition();
				Enumeration en = statusDef.keys();
				while (en.hasMoreElements()){
					statId = (Long)en.nextElement();
					String val = (String) statusDef.get(statId);
					
					if (val.equals("Open")){
						
						break;
					}
				}
				if(request != null)
				fdCloned.setAllowedValues(FDHdServiceDeskUtil.getAsArrayList(FDWorkOrderUtil.getInstance().statusDefinitionFGA(request,statId)));
			}
			
			
			
			clonedFields.add(fdCloned);
		}
	return clonedFields;
	}
	
	/**
	 * Non-archive overload that keeps work order values when the template differs.
	 */
	public ArrayList getWorkOrderFieldDetails(HttpServletRequest request,Object requestTemplate,String userType, String woID, String mode, DataObject woPersonality) throws Exception {
		boolean isArchiveMode = false;
		boolean isOverwrite = false;
		return getWorkOrderFieldDetails(request,requestTemplate,userType, woID, mode, woPersonality,isArchiveMode,isOverwrite);
	}
	/**
	 * Same steps as getWorkOrderFDFieldDetails, except that the user type comes from the cache,
	 * site handling in view mode runs only when sites are enabled, and archived work orders get
	 * neither values nor view filtering.
	 */
	public ArrayList getWorkOrderFieldDetails(HttpServletRequest request,Object requestTemplate ,String userType, String woID, String mode, DataObject woPersonality,boolean isArchiveMode,boolean isOverwrite) throws Exception {
		logger.log(Level.FINE,"in getWorkOrderFieldDetails >> RequestTemplate:"+requestTemplate+" userType:"+userType+" woID:"+woID+" mode:"+mode);
		logger.log(Level.FINE,"in getWorkOrderFieldDetails >> isArchiveMode : {0}",isArchiveMode);
		if (requestTemplate==null || requestTemplate.equals("")){
			requestTemplate = defaultTemplate;
		}
		if (userType==null || userType.equals("")){
			try {
				userType = FDServiceDeskUtil.getInstance().getUserTypeFromCache();
			} catch (Exception utexp) {
				logger.log(Level.SEVERE,"Could not fetch user type from login. UserType will be set as Requester. ",utexp.getCause());
				userType="Requester";
			}
		}
		if (userType==null){
			userType="requester";
		}
		
		ArrayList fields;
		if ("Technician".equalsIgnoreCase(userType)) {
			fields = getTemplateFieldDetails(request,requestTemplate.toString(),userType);
		}else if("View".equalsIgnoreCase(mode)){
			fields = getRequesterTemplateFields(request,requestTemplate.toString());
		}
		else {
			fields = getTemplateFieldDetails(request,requestTemplate.toString(),userType);
		}
		
		logger.log(Level.FINE,"fields::::::::::::::::::{0}",fields);
		Collections.sort(fields,FDFieldDetail.FIELD_POSITION_ASC);
		if (mode != null) {
			Integer maxIndex = getMaxPosition(fields);
			ArrayList addlFields = getWOExtraFields(mode,userType,++maxIndex);
			fields.addAll(addlFields);
		}
		if("view".equalsIgnoreCase(mode) && FDServiceDeskUtil.getInstance().isSiteEnabled()){
		    fields = removeSiteFromList(fields);
		}
		logger.log(Level.FINE,"fields 1111111::::::::::::::::::{0}",fields);
		if (woID!=null && !isArchiveMode){
				logger.log(Level.FINE,":::::before setting WorkOrderValues:::::");
			setWorkOrderValues(request,fields,woID,woPersonality,requestTemplate.toString(),isOverwrite);
		}
		if ("View".equalsIgnoreCase(mode)) {
			Long lWoid  = Long.parseLong(woID);
			if(!isArchiveMode)
				fields = getRequiredFields(fields,mode,lWoid);
		}
		logger.log(Level.FINE,"fields::::::"+fields);
		return fields;
	}

	public ArrayList getWOFieldDetails(HttpServletRequest request,String woID, String mode) throws Exception {
		boolean isArchiveMode = false;
		return getWOFieldDetails(request, woID, mode, isArchiveMode);
	}

	/**
	 * Like getWOFDFieldDetails, but loads the work order through FDResourcesUtil and builds the
	 * list with getWorkOrderFieldDetails.
	 */
	public ArrayList getWOFieldDetails(HttpServletRequest request,String woID,String mode,boolean isArchiveMode) throws Exception {
		logger.log(Level.FINE,"in getWOFieldDetails::::::::");
		DataObject woDO = null;
		Object templateId = null;
		if (!isArchiveMode) {
			Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
			templateId = woDO.getFirstValue("WorkOrder","TEMPLATEID");
		}
		String userType = FDHdServiceDeskUtil.getInstance().getUserType();
		return getWorkOrderFieldDetails(request,templateId,userType,woID,mode,woDO,isArchiveMode,false);
	}

	/**
	 * Returns the VIEWABLE flag of the workstationid layout row for the template, or "Default
	 * Request" when no id is given; a missing row or a failed lookup returns true.
	 */
	public boolean IsUserCanSetAsset(String tempId) throws Exception {
		logger.log(Level.FINE,"in IsUserCanSetAsset::::::::");
		String tempName = null;
		boolean userCanView = true;
		if (tempId != null) {
			tempName = getTemplateName(new Long(tempId));
		} else {
			tempName = "Default Request";
		}
		String formName = "WorkOrder_"+tempName;
		DataObject woDO = null;
		try {
			Criteria c = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), formName, QueryConstants.EQUAL);
			Criteria c1 = new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), "workstationid", QueryConstants.EQUAL);
			c = c.and(c1);
			woDO = DataAccessUtil.getInstance().get("Form_Customizer",c);
			if (woDO.containsTable("Form_Customizer")) {
				userCanView = (Boolean)woDO.getFirstValue("Form_Customizer","VIEWABLE");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception occered in IsUserCanSetAsset e:::::::{0}",e);
		}
		logger.log(Level.INFO,"userCanView:::::::{0}",userCanView);
		return userCanView;
	}
}
