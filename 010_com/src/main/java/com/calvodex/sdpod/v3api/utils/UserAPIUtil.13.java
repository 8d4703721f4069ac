package com.calvodex.sdpod.v3api.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

    private static Logger logger;

    /**
     * Builds one JSON entry per user ID, keyed by the ID's string form. In meta mode the value is
     * an array of attribute descriptors. Otherwise it is an object grouped by "ci_<type>_fields".
     * If the attribute definitions are null or empty, the result is an empty object.
     */
    private JSONObject getCIAttributeDataArray(ArrayList userIDs, Long ciTypeID,Long loggedInUserID, Boolean isMetaCall, ArrayList fieldRequiredList) throws Exception
    {
    	// The parent type IDs let attributes inherited from ancestor CI types be read along with
    	// those of the type itself.
    	Vector parentTypeIdVec=CMDBUtil.getInstance().getParentCITypeIds(ciTypeID, null);
        DataObject ciTypeAttributesDo=CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeIdVec);
    	SelectQuery sql = getSelectQueryForCIAttributes(ciTypeAttributesDo);
        Criteria cri = new Criteria(Column.getColumn("SDUser", "USERID"), userIDs.toArray(),8);
        // Only users linked to a CI are fetched, so users without a CIID get no attribute values.
        cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "CIID"), null, QueryConstants.NOT_EQUAL));
        sql.setCriteria(cri);

        logger.log(Level.INFO, "The sql query is  : ", RelationalAPI.getInstance().getSelectSQL(sql));
        DataObject ciInfo = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        JSONObject toReturn=new JSONObject();

        if(ciTypeAttributesDo != null && !ciTypeAttributesDo.isEmpty())
        {
            for(int i = 0;i<userIDs.size();i++)
            {
                // A user with no PortalUsers row or no CIID skips the attribute loop. In meta mode
                // such a user still gets an empty array.
                Row sduserRow = ciInfo.getRow("PortalUsers", new Criteria(Column.getColumn("PortalUsers", "USERID"), userIDs.get(i), QueryConstants.EQUAL));
                JSONArray jArray = new JSONArray();
                JSONObject valObj = new JSONObject();
                Boolean isFieldUpdated=false;
                if(sduserRow!= null && sduserRow.get("CIID")!=null) {
                    Long ciid=(Long)sduserRow.get("CIID");

                    // Only non-attachment attributes stored in a column matching "ATTRIBUTE_*", or
                    // in IMPACTID, are exposed.
                    Criteria cr1 = new Criteria(Column.getColumn("Attributes", "ISATTACHMENT"), Boolean.FALSE, QueryConstants.EQUAL);
                    Criteria cri2 = new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "ATTRIBUTE_*", QueryConstants.LIKE);
                    cri2 = cri2.or(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "IMPACTID", QueryConstants.EQUAL));
                    cr1 = cr1.and(cri2);
                    Iterator itr = ciTypeAttributesDo.getRows("Attributes", cr1);
                    // This is declared outside the loop. An attribute with no CITypeAttribute row
                    // therefore takes the table name of the attribute handled before it.
                    String citypeDefaultTableName = null;
                    while (itr.hasNext())
                    {
                        JSONObject jObj = new JSONObject();
                        Row row = (Row) itr.next();
                        Row ciTypeAttrRow = ciTypeAttributesDo.getRow("CITypeAttribute",new Criteria(Column.getColumn("CITypeAttribute", "ATTRIBUTEID"), row.get("ATTRIBUTEID"), QueryConstants.EQUAL));
                        if(ciTypeAttrRow != null) {

                            Long ciAttrTypeId=(Long)ciTypeAttrRow.get("CITYPEID");
                            Row ciTypeRow=ciTypeAttributesDo.getRow("CIType", new Criteria(Column.getColumn("CIType", "TYPEID"), ciAttrTypeId, QueryConstants.EQUAL));

                            citypeDefaultTableName = (String) ciTypeRow.get("TABLENAME");
                            jObj.put("index", ciTypeAttrRow.get("ATTRIBUTE_INDEX"));
                        }

                        jObj.put("name", row.get("ATTRIBUTE"));
                        // The group name must match the mapping in updateMissingCITypeAttribute,
                        // updateCIAttributesData and addCIAttributesData. For example,
                        // "BaseElement" becomes "ci_default_fields", "People" becomes
                        // "ci_user_fields", and "Workstation" becomes "ci_workstation_fields".
                        String udfGroupName=citypeDefaultTableName;
                        //Ultra special condition as the table name is different from the actual CITYPE name
                        if("BaseElement".equals(udfGroupName)){
                            udfGroupName="default";
                        }else if("People".equals(udfGroupName)){
                            udfGroupName="user";
                        }
                        udfGroupName="ci_"+udfGroupName.toLowerCase()+"_fields";

                        Object valueObj=null;

                        String apiKeyName=null;
                        // Values are read only when the select query joined this type's table.
                        // Otherwise valueObj and apiKeyName stay null.
                        if(ciInfo.containsTable(citypeDefaultTableName))
                        {
                            Row ciRow = ciInfo.getRow(citypeDefaultTableName, new Criteria(Column.getColumn(citypeDefaultTableName, "CIID"), ciid, QueryConstants.EQUAL));

                            String dataType = (String) ciTypeAttributesDo.getValue("Datatype", "DATATYPE", new Criteria(Column.getColumn("Datatype", "DATATYPEID"), (Integer) row.get("DATATYPEID"), QueryConstants.EQUAL));
                            String columnName = row.get("COLUMNNAME").toString();
                            jObj.put("columnName", columnName);
                            jObj.put("field_type", row.get("TYPEOFFIELD"));
                            // The key combines the field kind with the attribute ID. For example,
                            // a String pick-list with a source field and attribute 42 gives
                            // "udf_pickref_42".
                            apiKeyName=getAPIKeyName(dataType,row.get("TYPEOFFIELD").toString(),(Long)row.get("ATTRIBUTEID"),row.get("SOURCEFIELDID"));

                            //If only certain fields are requested.Ignore all other fields
                            if(fieldRequiredList!=null){
                                // Requested names use the raw table name in lower case, not the
                                // mapped group name. For example, a BaseElement field is asked for
                                // as "baseelement_fields.udf_sline_42", not "default_fields...".
                                if(!fieldRequiredList.contains(citypeDefaultTableName.toLowerCase()+"_fields."+apiKeyName)){
                                    // Skipping here leaves out both the value and the meta
                                    // descriptor of fields that were not requested.
                                    continue;
                                }
                            }

                            // This marks that at least one field was kept. In non-meta mode, users
                            // with no kept field are left out of the result entirely.
                            isFieldUpdated=true;

                            // A missing row or a null column still emits the key, with
                            // JSONObject.NULL as its value.
                            if(ciRow!= null && ciRow.get((String)row.get("COLUMNNAME")) != null)
                            {
                                valueObj = ciRow.get((String)row.get("COLUMNNAME"));
                                if(row.get("SOURCEFIELDID") != null){
                                    // Reference pick lists are relabelled here so the DateTime and
                                    // Boolean conversions below never apply to them.
                                    dataType="pick list";
                                    Criteria cr = new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), row.get("SOURCEFIELDID"), QueryConstants.EQUAL);
                                    Row sourcefieldRow = ciTypeAttributesDo.getRow("SourceFields",cr);
                                    String srcTableName = (String)sourcefieldRow.get("TABLENAME");
                                    String srcColumnName = (String)sourcefieldRow.get("COLUMNNAME");
                                    // The alias must be built the same way as in
                                    // getSelectQueryForCIAttributes ("<source table>_<column>").
                                    // Otherwise the joined rows are not found, and the raw ID is
                                    // returned instead of an {id, name} object.
                                    String tableAlias = srcTableName+"_"+row.get("COLUMNNAME");
                                    if(ciInfo.containsTable(tableAlias)){
                                        String criColumn = null;
                                        // The key column for each source table must match the
                                        // refColumn chosen in getSelectQueryForCIAttributes.
                                        if(tableAlias.contains("SDOrganization")){
                                            criColumn = "ORG_ID";
                                        }else if(tableAlias.contains("DepartmentDefinition")){
                                            criColumn = "DEPTID";
                                        }else if(tableAlias.contains("RegionDefinition")){
                                            criColumn = "REGIONID";
                                        }else if(tableAlias.contains("AaaUser")){
                                            criColumn = "USER_ID";
                                        }else if(tableAlias.contains("ImpactDefinition")) {
                                            criColumn = "IMPACTID";
                                        }

                                        Row row1 = ciInfo.getRow(tableAlias, new Criteria(Column.getColumn(tableAlias, criColumn), valueObj, QueryConstants.EQUAL));
                                        JSONObject srcObj = new JSONObject();
                                        srcObj.put("id", valueObj);
                                        srcObj.put("name", row1.get(srcColumnName));
                                        // Department references also carry partial site data, or
                                        // JSON null when the department has no site.
                                        if (tableAlias.contains("DepartmentDefinition")) {
                                            Object siteID = row1.get("SITEID");
                                            if (siteID != null) {
                                                JSONObject json = APIFrameworkUtil.getRefEntityPartialData(Entity.getByName("site"), Long.valueOf(siteID.toString()));
                                                srcObj.put("site", json);
                                            } else {
                                                srcObj.put("site", JSONObject.NULL);
                                            }
                                        }
                                        valueObj = srcObj;
                                    }
                                }
                                if (dataType != null && dataType.equals("DateTime"))
                                {
                                    valueObj  = SDPAPIUtil.getDateTimeObject(valueObj);
                                }
                                else if (dataType != null && dataType.equals("Boolean"))
                                {
                                    // Any stored value other than "true" is returned as the string
                                    // "false".
                                    if(valueObj != null && valueObj.toString().equals("true"))
                                        valueObj = "true";
                                    else
                                        valueObj = "false";
                                }
                            }
                            else
                            {
                                valueObj = JSONObject.NULL;
                            }
                        }

                        // The existing group object is reused, so attributes of the same CI type
                        // accumulate under one key.
                        JSONObject temp=null;
                        if(valObj.has(udfGroupName)){
                            temp=valObj.getJSONObject(udfGroupName);
                        }else{
                            temp=new JSONObject();
                        }
                        temp.put(apiKeyName,valueObj);
                        valObj.put(udfGroupName,temp);
                        if(isMetaCall) {
                            jArray.put(jObj);
                        }
                    }
                }

                // In meta mode every user gets an entry, even with an empty array.
                if(isMetaCall)
                {
                    toReturn.put(userIDs.get(i).toString(), jArray);
                }
                else if(isFieldUpdated){
                    //Edge case where a certain user has no data for a CI Type.Empty JSON Needs to be added for this portions
                    if(fieldRequiredList==null) {
                        // Placeholder groups are added only for full responses, so a filtered
                        // request returns just the groups it asked for.
                        updateMissingCITypeAttribute(valObj, parentTypeIdVec);
                    }
                    toReturn.put(userIDs.get(i).toString(), valObj);
                }
            }
        }

        return toReturn;
    }

    /**
     * Adds an empty object for each CI type in the hierarchy that has no group yet. Groups that
     * already exist are left unchanged.
     */
    private void updateMissingCITypeAttribute(JSONObject valObj, Vector ciTypeIDs)throws Exception{
        for(int i=0;i<ciTypeIDs.size();i++){
            String tableName=CMDBUtil.getInstance().getCITypeTableName((Long)ciTypeIDs.get(i));
            //Ultra special condition as the table name is different from the actual CITYPE name
            if("BaseElement".equals(tableName)){
                tableName="default";
            }else if("People".equals(tableName)){
                tableName="user";
            }
            tableName="ci_"+tableName.toLowerCase()+"_fields";

            if(!valObj.has(tableName)){
                valObj.put(tableName,new JSONObject());
            }
        }
    }

    /**
     * Returns null for any data type and field type pair not listed, for example Long with
     * multi-line. Pick lists get a different prefix depending on whether they reference a source
     * field.
     */
    private String getAPIKeyName(String dataType,String typeOfFieldId,Long attributeID,Object sourceFieldID ){
        String toReturn=null;
        if ("DateTime".equals(dataType) && "single-line".equals(typeOfFieldId)) {
            toReturn="udf_date_"+attributeID;
        } else if ("String".equals(dataType) && "pick-list".equals(typeOfFieldId) && sourceFieldID == null) {
            toReturn="udf_pick_"+attributeID;
        }else if ("String".equals(dataType) && "pick-list".equals(typeOfFieldId) && sourceFieldID != null) {
            toReturn="udf_pickref_"+attributeID;
        } else if ("String".equals(dataType) && "multi-line".equals(typeOfFieldId)) {
            toReturn="udf_mline_"+attributeID;
        } else if ("Long".equals(dataType) && "single-line".equals(typeOfFieldId)) {
            toReturn="udf_long_"+attributeID;
        } else if ("String".equals(dataType) && "single-line".equals(typeOfFieldId)) {
            toReturn="udf_sline_"+attributeID;
        }
        return toReturn;
    }

    /**
     * Collects the "ci_<type>_fields" groups of every type in the hierarchy into one flat map of
     * API key to value. A key repeated in a later group overwrites the earlier one. Nothing is
     * queried or merged when the input has no such groups.
     */
    public void updateCIAttributesData(APIRequest apiRequest, Long ciTypeID, DataObject dObj) throws Exception {
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
        Vector parentTypeVec = CMDBUtil.getInstance().getParentCITypeIds(new Long(ciTypeID), null);
        JSONObject ciAttrObj=new JSONObject();
        for(int i=0;i<parentTypeVec.size();i++){
            String tableName=CMDBUtil.getInstance().getCITypeTableName((Long)parentTypeVec.get(i));
            //Ultra special condition as the table name is different from the actual CITYPE name
            if("BaseElement".equals(tableName)){
                tableName="default";
            }else if("People".equals(tableName)){
                tableName="user";
            }
            tableName="ci_"+tableName.toLowerCase()+"_fields";
            if(inputJSON.has(tableName)){
                JSONObject temp=inputJSON.getJSONObject(tableName);
                Iterator itr=temp.keys();
                while(itr.hasNext()){
                    String key=(String)itr.next();
                    ciAttrObj.put(key,temp.get(key));
                }
            }
        }
        if(ciAttrObj!=null && ciAttrObj.length()>0){
            DataObject ciTypeAttributesDo = CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeVec);
            SelectQuery sql = getSelectQueryForCIAttributes(ciTypeAttributesDo);
            // The current CI rows are loaded only for the user being updated, so the changes apply
            // to that user's existing CI.
            sql.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), apiRequest.inputData.getCurrentEntityID(), QueryConstants.EQUAL));
            DataObject ciDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
            ciDO = addOrUpdateCIAttributesData(parentTypeVec,ciDO,ciAttrObj);
            if(ciDO !=null && !ciDO.isEmpty()){
                dObj.merge(ciDO);
            }
        }
    }

    /**
     * Unlike getAPIKeyName, pick lists are not split by source field here. Pairs that are not
     * listed return null.
     */
    private String getDisplayType(String dataType,String fieldType){
        String toReturn=null;
        if("DateTime".equals(dataType) && "single-line".equals(fieldType)){
            toReturn="Date/Time Field";
        }else if("String".equals(dataType) && "pick-list".equals(fieldType)){
            toReturn="Pick List";
        }else if("String".equals(dataType) && "multi-line".equals(fieldType)){
            toReturn="Multi Line";
        }else if("Long".equals(dataType) && "single-line".equals(fieldType)){
            toReturn="Numeric";
        }else if("String".equals(dataType) && "single-line".equals(fieldType)){
            toReturn="Single Line";
        }
        return toReturn;
    }

    /**
     * Left joins keep users who have no PortalUsers row or no CI. Each CI type table is joined on
     * CIID, and all of its columns are selected.
     */
    private SelectQuery getSelectQueryForCIAttributes(DataObject ciTypeAttributesDo) throws Exception{
        SelectQuery sql = new SelectQueryImpl(Table.getTable("SDUser"));
        sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sql.addSelectColumn(Column.getColumn("PortalUsers", "CIID"));
        sql.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
        sql.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
        Join join1 = new Join("SDUser", "PortalUsers", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sql.addJoin(join1);

        Join join2 = new Join("PortalUsers", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN);
        sql.addJoin(join2);
        sql.addSelectColumn(Column.getColumn("CI", "CIID"));

        if(ciTypeAttributesDo != null) {
            Iterator ciTypeitr = ciTypeAttributesDo.getRows("CIType");
            while(ciTypeitr.hasNext())
            {
                Row ciTypeRow = (Row) ciTypeitr.next();
                if (ciTypeRow.get("TABLENAME") != null)
                {
                    String tableName=(String)ciTypeRow.get("TABLENAME");
                    String[] ciid={"CIID"};
                    join2 = new Join("CI", tableName, ciid, ciid, Join.LEFT_JOIN);
                    sql.addJoin(join2);
                    sql.addSelectColumn(Column.getColumn(tableName, "*"));

                    Criteria commonFieldsCri = new Criteria(Column.getColumn("CITypeAttribute", "CITYPEID"), ciTypeRow.get("TYPEID"), QueryConstants.EQUAL);
                    Iterator ciTypeAttrItr = ciTypeAttributesDo.getRows("CITypeAttribute", commonFieldsCri);

                    while(ciTypeAttrItr.hasNext())
                    {
                        Row ciTypeAttrRow = (Row) ciTypeAttrItr.next();
                        commonFieldsCri = new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), ciTypeAttrRow.get("ATTRIBUTEID"), QueryConstants.EQUAL);
                        // Only attributes stored in a column and backed by a source field need a
                        // join to a reference table.
                        commonFieldsCri = commonFieldsCri.and(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), null, QueryConstants.NOT_EQUAL));
                        commonFieldsCri = commonFieldsCri.and(new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, QueryConstants.NOT_EQUAL));
                        Row attributesRow = (Row) ciTypeAttributesDo.getRow("Attributes", commonFieldsCri);

                        if(attributesRow != null) {
                            String  columnName = (String)attributesRow.get("COLUMNNAME");
                            Long srcFieldId = (Long)attributesRow.get("SOURCEFIELDID");
                            Criteria tableNameCri = new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), srcFieldId, QueryConstants.EQUAL);
                            String srcTableName = (String)ciTypeAttributesDo.getValue("SourceFields", "TABLENAME", tableNameCri);
                            Join join = null;
                            String[] baseColumn = {columnName};
                            String refTableAlias = null;
                            String[] refColumn = null;
                            // Only these five source tables are joined. Attributes referencing any
                            // other table get no join and keep their raw stored value.
                            if(srcTableName.equalsIgnoreCase("SDOrganization"))
                            {
                                refColumn = new String[]{"ORG_ID"};
                                // The alias includes the column name. Two attributes referencing
                                // the same source table therefore join separately, for example
                                // "SDOrganization_ATTRIBUTE_3" and "SDOrganization_ATTRIBUTE_7".
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            else if(srcTableName.equalsIgnoreCase("DepartmentDefinition"))
                            {
                                refColumn = new String[]{"DEPTID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            else if(srcTableName.equalsIgnoreCase("RegionDefinition"))
                            {
                                refColumn = new String[]{"REGIONID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            else if(srcTableName.equalsIgnoreCase("AaaUser"))
                            {
                                refColumn = new String[]{"USER_ID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }else if(srcTableName.equalsIgnoreCase("ImpactDefinition"))
                            {
                                refColumn = new String[]{"IMPACTID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            if(refColumn != null) {
                                join = new Join(tableName, srcTableName, baseColumn, refColumn, tableName, refTableAlias, Join.LEFT_JOIN);
                                sql.addJoin(join);
                                sql.addSelectColumn(Column.getColumn(refTableAlias, "*"));
                            }
                        }
                    }
                }
            }
        }
        return sql;
    }

    /**
     * Uses the same group flattening as updateCIAttributesData, but writes into dObj directly
     * without a prior query. It is called even when the input holds no CI fields.
     */
    public void addCIAttributesData(EntityBeanObject inputJSON, Long ciTypeID, DataObject dObj) throws Exception {
        Vector parentTypeVec = CMDBUtil.getInstance().getParentCITypeIds(new Long(ciTypeID), null);
        JSONObject ciAttrObj=new JSONObject();
        for(int i=0;i<parentTypeVec.size();i++){
            String tableName=CMDBUtil.getInstance().getCITypeTableName((Long)parentTypeVec.get(i));
            //Ultra special condition as the table name is different from the actual CITYPE name
            if("BaseElement".equals(tableName)){
                tableName="default";
            }else if("People".equals(tableName)){
                tableName="user";
            }
            tableName="ci_"+tableName.toLowerCase()+"_fields";
            if(inputJSON.has(tableName)){
                JSONObject temp=inputJSON.getJSONObject(tableName);
                Iterator itr=temp.keys();
                while(itr.hasNext()){
                    String key=(String)itr.next();
                    ciAttrObj.put(key,temp.get(key));
                }
            }
        }
        addOrUpdateCIAttributesData(parentTypeVec,dObj,ciAttrObj);
    }
}
