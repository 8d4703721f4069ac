package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

  private DataObject addOrUpdateCIAttributesData(Vector parentTypeVec, DataObject ciDO, JSONObject ciAttrObj) throws Exception {
    for(int i=0;i<parentTypeVec.size();i++) 
    {
      // Selects non-attachment attributes that either have no source field, or have both a source
      // field and a column name. The criteria are the same for every CI type, even though they are
      // rebuilt on each pass.
      Criteria criteria = new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, 0);
      Criteria commonFieldsCri = new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, 1);
      commonFieldsCri = commonFieldsCri.and(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), null, 1));
      criteria = criteria.or(commonFieldsCri);
      criteria = criteria.and(new Criteria(Column.getColumn("Attributes", "ISATTACHMENT"), Boolean.FALSE, 0));
      Long citypeid = (Long)parentTypeVec.get(i);
      DataObject attrDo = CMDBUtil.getInstance().getCITypeAttrDOFromCache(citypeid);
      if(attrDo !=null && attrDo.containsTable("CIType"))
      {
        Row citypeRow = attrDo.getFirstRow("CIType");
        String citypeTableName = (String)citypeRow.get("TABLENAME");
        Row attrRow=null;
        // CI types whose table is not loaded in ciDO are skipped, so nothing is written for them.
        if(ciDO.containsTable(citypeTableName)){
       
          attrRow = ciDO.getFirstRow(citypeTableName);
          
          if(attrRow!=null)
          {
            Iterator itr = attrDo.getRows("Attributes", criteria);
            while(itr.hasNext())
            {
              Row attRow = (Row)itr.next();
              String datatype = CMDBUtil.getInstance().getDataType((Integer)attRow.get("DATATYPEID"));
              String columnName = (String)attRow.get("COLUMNNAME");
              Long sourceFieldId = (Long)attRow.get("SOURCEFIELDID");
              String keyString = getAPIKeyName(datatype, attRow.get("TYPEOFFIELD").toString(), (Long) attRow.get("ATTRIBUTEID"), attRow.get("SOURCEFIELDID"));
              String value = null;
              if(ciAttrObj.has(keyString)) {
                // Lookup attributes arrive as an object, and only its "id" is stored. These are
                // the same udf_pickref_ keys that getMetaInfoForCITypeAttributes publishes for
                // lookup fields.
                if(keyString.contains("udf_pickref_"))
                {
                  value = ciAttrObj.isNull(keyString) ? null : ciAttrObj.getJSONObject(keyString).getString("id");
                }
                else {
                  value = ciAttrObj.isNull(keyString) ? null : ciAttrObj.getString(keyString);
                }
                // A DateTime value arrives as an object, and its "value" member replaces whatever
                // was read above.
                if("DateTime".equals(datatype) && value !=null){
                  value = ciAttrObj.getJSONObject(keyString).getString("value");
                }
                // Only custom pick-lists, which have no source field, are checked against their
                // allowed values.
                if(attRow.get("SOURCEFIELDID")==null && attRow.get("TYPEOFFIELD").toString().equalsIgnoreCase("pick-list"))
                {
                  value = CMDBUtil.getInstance().validatePickListValue((Long) attRow.get("ATTRIBUTEID"), value, (String)attRow.get("ATTRIBUTE"));
                }
                Integer dataTypeId = null;
                if(sourceFieldId !=null)
                {
                  Criteria crr = new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), sourceFieldId, 0);
                  Row sourceFieldRow =  attrDo.getRow("SourceFields", crr);
                  String sourceFieldTableName = (String)sourceFieldRow.get("TABLENAME");
                  String sourceFieldColumnName = (String)sourceFieldRow.get("COLUMNNAME");
                  // For these five system table and column pairs the stored value is a numeric ID,
                  // so the incoming value is checked as a Long whatever the attribute's own data
                  // type says.
                  if((sourceFieldTableName.equals("SDOrganization") && sourceFieldColumnName.equals("NAME")) || (sourceFieldTableName.equals("RegionDefinition") && sourceFieldColumnName.equals("REGIONNAME")) || (sourceFieldTableName.equals("DepartmentDefinition") && sourceFieldColumnName.equals("DEPTNAME")) || (sourceFieldTableName.equals("ImpactDefinition") && sourceFieldColumnName.equals("NAME"))|| (sourceFieldTableName.equals("AaaUser") && sourceFieldColumnName.equals("FIRST_NAME")))
                  {
                    dataTypeId = CMDBUtil.getInstance().getDataTypeId("Long");
                  }
                  if(dataTypeId == null)   // otherwise fall back to the attribute's own data type
                  {
                    dataTypeId = (Integer)attRow.get("DATATYPEID");
                  }
                  String dataType = CMDBUtil.getInstance().getDataType(dataTypeId);
                  if(dataType !=null)
                  {
                    // Only attributes that have a source field go through validateData. Custom
                    // attributes are stored as received, apart from the pick-list check above.
                    value = validateData(dataType,value);
                  }
                }  
                  // This runs whenever the key is present, even when its value is JSON null, so an
                  // explicit null clears the column. A key that is absent leaves the column
                  // untouched.
                  attrRow.set(columnName,value);
              }
            }
            // The row is written back once, after every matching attribute of this CI type has
            // been set.
            ciDO.updateRow(attrRow);
          }
        
        }
      }
    }
    return ciDO;
  }
  
  private String validateData(String dataType, String value) throws Exception {
    String emptyValue = "";
    if (dataType.equals("DateTime") && value != null) {
      if (!emptyValue.equals(value)) {
        value = CMDBUtil.getInstance().validateDateFormat(value);
      } else {
        value = null;
      }
    } else if (dataType.equals("Long") && value != null) {
      if ("".equals(value) || value.equals("null") || emptyValue.equals(value)) {
        value = null;
      } else {

        // A value that is not a number throws NumberFormatException here. A valid one is
        // normalised, so "007" becomes "7".
        Long val = new Long(value);
        value = val.toString();
      }

    } else if (dataType.equals("Boolean")) {
      if (emptyValue.equals(value)) {
        value = null;
      }
      if (value != null && "TRUE".equalsIgnoreCase(value)) {
        value = "true";
      } else {
        value = "false";
      }
    } else {
      // For other types, null, "" and the literal text "null" all become null.
      if (value == null || "".equals(value) || value.equals("null") || emptyValue.equals(value)) {
        value = null;
      }
    }

    return value;
  }
  
  
  private Long getCIAttributePicktListID(Integer sourceFieldID,String value) throws Exception{

    Long toReturn = null;
    SelectQuery sourcesql = new SelectQueryImpl(Table.getTable("SourceFields"));
    sourcesql.addSelectColumn(Column.getColumn("SourceFields", "*"));
    sourcesql.setCriteria(new Criteria (Column.getColumn("SourceFields", "SOURCEFIELDID"),sourceFieldID , 0));
    DataObject dObj = DataAccessUtil.getInstance().get(sourcesql);
    if(dObj != null && dObj.containsTable("SourceFields"))
    {
      Row row = dObj.getFirstRow("SourceFields");
      String tableName = row.get("TABLENAME").toString();
      String columnName = row.get("COLUMNNAME").toString();
      SelectQuery sql = new SelectQueryImpl(Table.getTable(tableName));
      sql.addSelectColumn(Column.getColumn(tableName, "*"));
      sql.setCriteria(new Criteria(Column.getColumn(tableName, columnName), value, 0));
     
      DataObject attrDO = DataAccessUtil.getInstance().get(sql);
      if(attrDO !=null && attrDO.containsTable(tableName))
      {
        row = attrDO.getFirstRow(tableName);
        List<String> sdd = row.getPKColumns();
        // Returns the first primary-key column of the first row whose source column equals value.
        // If more than one row matches, the first one wins.
        toReturn = (Long) row.get(sdd.get(0));
        return toReturn;
      }else{
        // The source field exists but no row carries this value, so the API answers with error
        // 4001.
        throw new SDPAPIException("sdp.api.please.check.picklist.values", 4001);
      }
    }
    // Null here means the source field ID itself was not found.
    return null;
  }
  
  public void getMetaData(APIRequest apiRequest, JSONObject toReturn, Entity entity) throws Exception{
    Long ciTypeID  = getCITypeID(apiRequest);
    String entityName = entity.getName();
    Long entityID = apiRequest.entityId;
    // CI attribute meta is merged only for a CMDB-enabled, non-requester request on a
    // non-ESM-directory entity that has a CI type. Meta keys overwrite any field of the same name.
    if(ciTypeID != null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") && !isEsmDirectory(entityName) &&  !"Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
      JSONObject jObj= getMetaInfoForCITypeAttributes(ciTypeID, entity, entityID);
      JSONObject metaObj = jObj.getJSONObject("meta");
      JSONObject temp = toReturn.getJSONObject("fields");
      Iterator itr = metaObj.keys();
      while(itr.hasNext()) {
        String key = (String)itr.next();
        temp.put(key, metaObj.get(key));
      }
      toReturn.put("fields", temp);
    }
    
    // This runs on every call, whether or not CI meta was merged above.
    modifyMetaInfo(toReturn,entityName);
        
  }
  private void modifyMetaInfo(JSONObject toReturn, String entityName) throws Exception {
    JSONObject temp = toReturn.getJSONObject("fields");
    temp.remove("site_sys_attribute");
    temp.remove("technician_sys_attribute");
    temp.remove("region_sys_attribute");
    temp.remove("entity");
    // This covers MDH setups where the caller is either not a requester or an organization admin.
    if(MDHSettings.getInstance().isMDHSetup() && (!("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) || (MDHSettings.getInstance().isOrganizationAdmin()))) {
      if(!isEsmDirectory(entityName)){
        temp.remove("is_org_admin");
        if(temp.has("is_technician"))
        {
          JSONObject isTechObj = temp.getJSONObject("is_technician");
          isTechObj.remove("searchable");
          temp.put("is_technician", isTechObj);
        }
        if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())){
          temp = removeUnwantedFieldsForRequesterEdit(temp);
        } else {
          makeNonEditableForEsmDirFields(temp);
        }
      }
    }else if(("Requester".equals(ServiceDeskUtil.getInstance().getUserType()))){
      //filter values only for requester edit
      temp = removeUnwantedFieldsForRequesterEdit(temp);      
    }
    // Fields of modules disabled by the license are removed after the requester filtering and
    // before the asset-build pruning.
    removeFieldsBasedOnEdition(temp);
    if(ServiceDeskUtil.getInstance().isAssetBuild()) {
      modifyMetaInfoForAEBuild(temp,entityName);
    }
    // The requester filter returns a new object, so "fields" has to be reassigned rather than
    // relied on being mutated in place.
    toReturn.put("fields",temp);
  }

  private void modifyMetaInfoForAEBuild(JSONObject temp,String entityName) throws Exception {
    if(temp.has("is_technician"))
    {
      JSONObject isTechObj = temp.getJSONObject("is_technician");
      isTechObj.remove("searchable");
      temp.put("is_technician", isTechObj);
    }
    removeFieldsForAEBuild(temp,entityName);
  }

  private void removeFieldsForAEBuild(JSONObject temp, String entityName) throws Exception {
    temp.remove("is_org_admin");
    temp.remove("org_user_status");
    temp.remove("requester_allowed_to_view");
    temp.remove("is_vipuser");
    temp.remove("cost_per_hour");
    // In remote mode purchase and CI default fields are also dropped.
    if(AssetUtil.isRemote)
    {
      temp.remove("purchase_approver");
      temp.remove("purchase_approval_limit");
      temp.remove("ci_default_fields");
    }
    // The user entity keeps its telephony and support-group fields and loses only
    // associated_roles. Every other entity loses the telephony fields instead.
    if("user".equals(entityName)) {
      temp.remove("associated_roles");
    } else {
      temp.remove("sip_user");
      temp.remove("allowed_to_view_cost");
      temp.remove("extension");
      temp.remove("support_group");
      temp.remove("enable_telephony");
      temp.remove("is_online");
    }
  }
  
  
  
  private void removeFieldsBasedOnEdition(JSONObject temp) throws Exception {
    JSONArray keyList= getRestrictedKeysBasedOnLicense();
    for(int i=0; i< keyList.length(); i++) {
      temp.remove(keyList.getString(i));
    }
  }
  
  /**
   * Builds the list of field keys that belong to modules not enabled in this installation.
   */
  public JSONArray getRestrictedKeysBasedOnLicense() throws Exception {
    JSONArray keyList = new JSONArray();
    if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){
      keyList.put("service_request_approver");   
    }
    if(!ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
      keyList.put("project_roles");   
    }
    if(!ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")){
      keyList.put("purchase_approver");     
      keyList.put("purchase_approval_limit");   
    } 
    return keyList;
  }
   
  Set<String> defaultAPIKeylist =new HashSet<String> ();

  Set<String> personalInfoAPIKeyList = new HashSet<String>();

  Set<String> defaultAPIKeySkiplist = new HashSet<String>();

  private JSONObject  removeUnwantedFieldsForRequesterEdit(JSONObject temp) throws Exception {
    
    getPersonalInfoAPIKeyList();
    
    getDefaultAttributeSkipList();
    
    // The filtering works on a copy so that keys can be removed while temp's keys are being
    // iterated.
    JSONObject toReturn  =new JSONObject(temp,JSONObject.getNames(temp));      
    Iterator itr = temp.keys();
    while(itr.hasNext()){
      String key = (String)itr.next();
      if(this.personalInfoAPIKeyList.contains(key) || defaultAPIKeySkiplist.contains(key)){
          continue;            
      }
      else {
        toReturn.remove(key);          
      }    
    }
    // CM Addition code
    String value = GlobalConfigUtil.getInstance().getGlobalConfigValue("requesterdetail", "RequesterFeatures");
    // Unless the requester detail setting is one of these two values, the whole user UDF block is
    // dropped for requesters.
    if(value !=null && ("ShowAndEdit".equals(value) || "ShowTabWithAdditionalFields".equals(value))){
      if (MDHSettings.getInstance().isMDHSetup())
      {
        JSONObject udfJSON = toReturn.getJSONObject("user_udf_fields");
        JSONObject udfFields = udfJSON.getJSONObject("fields");
        if(udfFields!=null && udfFields.length()>0)
        {
          // The copy lets CM addition fields be removed without disturbing udfItr.
          JSONObject temp1 =new JSONObject(udfFields, JSONObject.getNames(udfFields));
          ArrayList<Long> list = getCMAdditionFieldIDs();
          Iterator udfItr = udfFields.keys();
          while (udfItr.hasNext())
          {
            String key = (String)udfItr.next();
            JSONObject jObj = udfFields.getJSONObject(key);
            if(list.contains(jObj.getLong("id")))
            {
              temp1.remove(key);
            }
          }
          udfJSON.put("fields", temp1);
          temp.put("user_udf_fields", udfJSON);
        }     
      }
    }
    else {     
      toReturn.remove("user_udf_fields");     
    }
    // Reporting to and department are sent as non-editable to requesters
    if(toReturn.has("reporting_to")) {
      JSONObject jObj = toReturn.getJSONObject("reporting_to");
      jObj.put("editable", false);
      toReturn.put("reporting_to", jObj);
    }
    // Under MDH, department is sent to requesters as non-editable.
    if (MDHSettings.getInstance().isMDHSetup()) {
      JSONObject jObj = toReturn.getJSONObject("department");
      jObj.put("editable", false);
      toReturn.put("department", jObj);
    }
    return toReturn;     
  }
  
  private void makeNonEditableForEsmDirFields(JSONObject temp) throws Exception {
    getDefaultAttributeList();
    Iterator itr = temp.keys();
    while(itr.hasNext()){
      String key = (String)itr.next();
      if(defaultAPIKeylist.contains(key)){
        JSONObject data  = temp.getJSONObject(key);
        data.put("editable", false);
        // Replacing an existing key does not change the key set, so the iteration over temp.keys()
        // stays valid.
        temp.put(key, data);
      }              
    }
    // CM Addition code
    JSONObject udfJSON = temp.getJSONObject("user_udf_fields");
    JSONObject udfFields = udfJSON.getJSONObject("fields");
    if(udfFields!=null && udfFields.length()>0)
    {
      ArrayList<Long> list = getCMAdditionFieldIDs();
      Iterator udfItr = udfFields.keys();
      while (udfItr.hasNext())
      {
        String key = (String)udfItr.next();
        JSONObject jObj = udfFields.getJSONObject(key);
        // Every UDF except the CM addition fields is locked, so only those fields stay editable.
        if(!list.contains(jObj.getLong("id")))
        {
          jObj.put("editable", false);
          udfFields.put(key, jObj);
        }
      }
      udfJSON.put("fields", udfFields);
      temp.put("user_udf_fields", udfJSON);
    }     
    
  }
  
  private ArrayList getCMAdditionFieldIDs() throws Exception{
    ArrayList<Long> toReturn = new ArrayList<Long>();
    SelectQuery sql = new SelectQueryImpl(Table.getTable("TemplateDefinition"));
    sql.addJoin(new Join("TemplateDefinition","TemplateFields",new String[] {"TEMPLATEID"},new String[] {"TEMPLATEID"},1));
    sql.addJoin(new Join("TemplateFields","CustomFieldDefinition",new String[] {"FIELDID"},new String[] {"FIELDID"},1));
    sql.addSelectColumn(Column.getColumn("TemplateDefinition","TEMPLATEID"));
    sql.addSelectColumn(Column.getColumn("TemplateDefinition","DISPLAY_NAME"));
    sql.addSelectColumn(Column.getColumn("TemplateFields","TEMPLATEID"));
    sql.addSelectColumn(Column.getColumn("TemplateFields","FIELDID"));
    sql.addSelectColumn(Column.getColumn("TemplateFields","TF_ID"));
    sql.addSelectColumn(Column.getColumn("CustomFieldDefinition","FIELDID"));
    sql.addSelectColumn(Column.getColumn("CustomFieldDefinition","HELPDESKID"));
    // Collects the field IDs of the current helpdesk's custom fields that sit on the template
    // named "User".
    Criteria cri = new Criteria(Column.getColumn("CustomFieldDefinition", "HELPDESKID"),MDHThreadLocal.getHelpdesk(),0);
    cri = cri.and(new Criteria(Column.getColumn("TemplateDefinition","DISPLAY_NAME"),"User",0));
    sql.setCriteria(cri);
    DataObject dObj = DataAccessUtil.getInstance().get(sql);
    if(dObj!=null && dObj.containsTable("CustomFieldDefinition")){
      Iterator itr = dObj.getRows("CustomFieldDefinition");
      while(itr.hasNext()) {
        Row row = (Row)itr.next();
        toReturn.add((Long)row.get("FIELDID"));
      }
    }
    return toReturn;
  }
  
  private JSONObject getMetaInfoForCITypeAttributes(Long ciTypeID, Entity entity, Long entityID) throws Exception {
    JSONObject toReturn = new JSONObject();
    Vector parentTypeIdVec = CMDBUtil.getInstance().getParentCITypeIds(ciTypeID, null);
    DataObject dObj = CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeIdVec);
    if(dObj!=null && dObj.containsTable("CIType"))
    {
      String entityName = entity.getName();
      SDResourceBundle bnd = new SDResourceBundle(APIContext.getLoggedInUserId());
      Iterator itr = dObj.getRows("CIType");
      JSONObject attMetaObj = new JSONObject();
      // Only attributes stored in ATTRIBUTE_* columns (a LIKE pattern) or in IMPACTID are exposed
      // as meta.
      Criteria commonCri = new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "ATTRIBUTE_*", 2);
      commonCri = commonCri.or(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "IMPACTID", 0));
      String displayType = null;
      String attributeName = null;
      while(itr.hasNext())
      {
        Row ciTypeRow = (Row)itr.next();
        JSONObject ciTypeObj = new JSONObject();
        String tableName = ciTypeRow.get("TABLENAME").toString();
        if("BaseElement".equals(tableName)) {
          tableName = "default";
        }
        else if ("People".equals(tableName)) {
          tableName = "user";
        }
        // For example, BaseElement becomes "ci_default_fields", People becomes "ci_user_fields"
        // and Server becomes "ci_server_fields".
        tableName="ci"+"_"+tableName.toLowerCase()+"_fields";
        Iterator ciTypeAtItr = dObj.getRows("CITypeAttribute", new Criteria(Column.getColumn("CITypeAttribute", "CITYPEID"), ciTypeRow.get("TYPEID"), 0));
        JSONObject fieldObj = new JSONObject();
        while(ciTypeAtItr.hasNext())
        {
          Row ciTypeAtRow = (Row)ciTypeAtItr.next();
          Criteria cri = new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), ciTypeAtRow.get("ATTRIBUTEID"), 0);
          cri = cri.and(commonCri);
          Row row = dObj.getRow("Attributes", cri);
          if(row!=null)
          {
            JSONObject data = new JSONObject();
            data.put("id", row.get("ATTRIBUTEID"));
            attributeName = row.get("ATTRIBUTE").toString();
            if("ae.cmdb.base.businessImpact".equals(attributeName)) {
              // Only the business impact label is a resource key that needs translating.
              attributeName = bnd.getString(attributeName);
            }
            data.put("display_name", attributeName);
            data.put("default_value", row.get("DEFAULT_VALUE"));
            String dataType = CMDBUtil.getInstance().getDataType((Integer)row.get("DATATYPEID"));
            String fieldType = row.get("TYPEOFFIELD").toString();
            displayType=getDisplayType(dataType,fieldType);
            // The label is shortened so that it matches the display type the API publishes.
            if("Date/Time Field".equals(displayType)) {
              displayType = "Date/Time";
            }
            data.put("display_type",displayType); 
            data.put("disableSearching", true); 
            data.put("disableSorting", true); 
            data.put("type",dataType.toLowerCase());
            if("Pick List".equals(displayType)) {
              String tempTableName = null;
              // Every table name containing "citype_" shares the single href segment
              // "ci_citype_fields".
              if(tableName.contains("citype_")){
                tempTableName= "ci_citype_fields";
              }else{
                tempTableName=tableName;
              }
              if(row.get("SOURCEFIELDID") !=null)
              {
                String refName = getRefEntityNameForSysAttribute(dObj.getRow("SourceFields", new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), row.get("SOURCEFIELDID"), 0)));
                // Pick lists backed by a system table become lookups pointing at that entity. For
                // example, user 5 gives "/users/5/" followed by the reference name.
                // ImpactDefinition keeps the per-attribute href instead.
                if(refName!=null && !"ImpactDefinition".equals(refName))
                {
                  if(entityID!=null)
                  {
                    data.put("href", "/"+entityName+"s/"+entityID+"/"+refName);
                  }else {
                    data.put("href", "/"+entityName+"s/"+refName);
                  }              
                  data.put("fieldname", refName);
                  data.put("type", "lookup");
                } 
                else if(refName!=null && "ImpactDefinition".equals(refName))
                {
                  data.put("href", "/"+entityName+"s/"+tempTableName+"/"+row.get("ATTRIBUTEID"));
                }
              } 
              else
              {
                data.put("href", "/"+entityName+"s/"+tempTableName+"/"+row.get("ATTRIBUTEID"));
              }
            }
            String apiKeyName = getAPIKeyName(dataType, fieldType, (Long) row.get("ATTRIBUTEID"),row.get("SOURCEFIELDID"));
            if(data.has("type") && "lookup".equals(data.getString("type")))
            {
              // Lookup fields are keyed udf_pickref_<ATTRIBUTEID>, which
              // addOrUpdateCIAttributesData reads back through the object's "id".
              apiKeyName = "udf_pickref_" + row.get("ATTRIBUTEID");
            }
            fieldObj.put(apiKeyName, data);
          }
        }
        ciTypeObj.put("fields", fieldObj); 
        ciTypeObj.put("type", "udf");
        attMetaObj.put(tableName, ciTypeObj);
      }
      toReturn.put("meta", attMetaObj);
    }
    return toReturn;
  }

}
