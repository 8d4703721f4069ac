/*
 * Extends the default entity handler for sub-entity records, which tie a parent custom module to a
 * child entity through a relational mapping written as "table.column". When a record is added, the
 * base conversion runs first. If no relationship field already links parent and child, the mapping
 * is then stored on the SubEntityMapping row, and a subform also gets a ColumnAliases row and an
 * EntityFieldMapping row for the parent. Editing a subform copies its names and tuple properties
 * onto the ColumnAliases row that matches the parent field. Deleting first bulk-deletes the child
 * records, grouped by parent instance, and only then runs the base delete.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.SubEntityBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.utils.CustomModuleUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.BidiMap;
import org.json.JSONObject;

public class SubEntityHandler extends DefaultEntityHandler{
    public SubEntityHandler(Entity entity) {
        super(entity);
    }
    
    @Override
    protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
        // The base conversion must run first, because addSubEntityField reads and changes the
        // SubEntityMapping row that it builds.
        DataObject dataObject = super.convertToDO(apiRequest);
        addSubEntityField(dataObject, apiRequest);
        return dataObject;
    }

    @Override
    protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception
    {
        super.updateDOForEdit(apiRequest, dobj);
        // Only a subform mapping has a ColumnAliases row to keep in sync. The checks
        // short-circuit, so getFirstRow is never reached on a null, empty or table-less object.
        if (dobj!=null && !dobj.isEmpty() && dobj.containsTable("SubEntityMapping") && ((dobj.getFirstRow("SubEntityMapping")) != null) && ((Boolean) dobj.getFirstRow("SubEntityMapping").getBoolean("IS_SUBFORM")))
        {
            apiRequest.inputData.getCurrentBeanObject();
            Entity.getByName(CustomModuleUtil.getEntityName(dobj.getFirstRow("SubEntityMapping").getLong("SUB_ENTITY_ID")));
            NavigationInfo nav=apiRequest.navigationInfo;
            // The lookup uses the name from the old bean, because the edited name may differ from
            // the field name already recorded for the parent.
            SubEntityBean oldbean=(SubEntityBean) apiRequest.authInfo.oldBean;
            Long parentEntityId= nav.getParentId();
            if(parentEntityId!=null)
            {
                BidiMap<Long, String> fieldIdNameMap = CustomModuleUtil.getFieldIdNameMap(parentEntityId);
                // The field id serves as the COLUMNALIASESID key in the next query. If no parent
                // field carries this name, the result is null and nothing is updated.
                Long fieldId= fieldIdNameMap.getKey(oldbean.getName());
                if(fieldId!=null)
                {

                    Criteria ccField=new Criteria(Column.getColumn("ColumnAliases", "COLUMNALIASESID"),fieldId,QueryConstants.EQUAL);
                    DataObject columnAliasesObj=DataAccessUtil.getInstance().get("ColumnAliases", ccField);
                    if(!columnAliasesObj.isEmpty())
                    {

                        //update aliasname in ColumnAliases
                        Row row=columnAliasesObj.getFirstRow("ColumnAliases");
                        row.set("ALIASNAME",dobj.getFirstRow("SubEntityMapping").getString("DISPLAY_NAME"));
                        row.set("API_NAME",dobj.getFirstRow("SubEntityMapping").getString("NAME"));
                        row.set("CONFIG_JSON",dobj.getFirstRow("SubEntityMapping").getString("TUPLE_PROPERTIES"));
                        // Merging the alias row into dobj, then marking it updated, means the
                        // change is saved together with the rest of the edit.
                        dobj.merge(columnAliasesObj);
                        dobj.updateRow(row);
                    }
                }
            }

        }

    }


    private void addSubEntityField(DataObject dobj, APIRequest apiRequest) throws Exception
    {
        EntityBeanObject entityJSON = apiRequest.inputData.getCurrentBeanObject();
        EntityBeanObject parentBean = apiRequest.navigationInfo.getParentBean();
        SubEntityBean subEntityBean = (SubEntityBean) entityJSON;
        // An explicit sub-entity id takes precedence, and the entity name is resolved from it.
        // Otherwise the name given on the bean is used.
        String subEntityName = subEntityBean.getSubEntityID() != null ? CustomModuleUtil.getEntityName(subEntityBean.getSubEntityID()) : subEntityBean.getSubEntityName();
        Entity parentEntity = Entity.getByName(parentBean.getString("name"));
        Entity childEntity = Entity.getByName(subEntityName);
        Field relationshipField = EntityFields.getRelationshipField(parentEntity, childEntity);
        // The mapping is split on the dot: "SUB_ENTITY_MAP_3.ID_C_REF" gives table
        // "SUB_ENTITY_MAP_3" and column "ID_C_REF". A mapping without a dot makes arr[1] throw.
        if (relationshipField == null) {
            String[] arr=subEntityBean.getRelationalMapping().split("\\.");
            String tableName=arr[0];
            String columnName=arr[1];
            if(!dobj.isEmpty()) {
                if (dobj.containsTable("SubEntityMapping")) {
                    Row row = dobj.getFirstRow("SubEntityMapping");
                    row.set("RELATIONAL_MAPPING", subEntityBean.getRelationalMapping());
                    if (subEntityBean.isSubForm()) {
                        // This row exposes the subform on the parent's category as a pick-list
                        // reference field pointing at the sub-entity, with a cascading foreign
                        // key.
                        Row colRow = new Row("ColumnAliases");
                        colRow.set("TABLENAME", tableName); //NO I18N
                        colRow.set("COLUMNNAME", columnName); //NO I18N
                        colRow.set("ALIASNAME", subEntityBean.getDisplayName());
                        colRow.set("ADMINLABEL", "Reference Field"); //NO I18N
                        colRow.set("FIELD_TYPE", "Pick List"); //NO I18N
                        colRow.set("CATEGORY_ID", parentBean.getJSONObject("category").getLong("id"));
                        colRow.set("API_NAME", subEntityBean.getName()); //NO I18N
                        colRow.set("REFERENCE_ENTITY_ID", subEntityBean.getSubEntityID());
                        colRow.set("CONFIG_JSON", subEntityBean.getTupleProperties());
                        colRow.set("FK_CONSTRAINT", "cascade"); //NO I18N
                        colRow.set("IS_UDF", false); //NO I18N
                        dobj.addRow(colRow);

                        colRow = new Row("EntityFieldMapping");
                        PersistenceUtil.addChildRowIntoDO(dobj, colRow);
                        // The EntityFieldMapping row is read back from dobj as its first row
                        // before ENTITY_ID is set to the parent's id.
                        colRow = dobj.getFirstRow("EntityFieldMapping");
                        colRow.set("ENTITY_ID", parentBean.getId());
                    }
                }
            }

        }


    }
    
    @Override
    protected JSONObject transformHistoryDiffJson(JSONObject histDiff) throws Exception
    {
        super.transformHistoryDiffJson(histDiff);
        if(histDiff.has("field"))
        {
            // The field is looked up on the custom_module entity. Only a sub_entities field gets
            // its display_name replaced with the field's display value.
            Field field = EntityFields.getFieldByName(Entity.getByName("custom_module"), histDiff.getJSONObject("field").getString("name"));
            if(field!=null && field.getName().equals("sub_entities"))
            {
                histDiff.getJSONObject("field").put("display_name",field.getDisplayValue());
            }
        }
        return histDiff;
    }


    @Override
    protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws Exception {

        // The relational mapping names the mapping table and the child reference column that are
        // used to find every child record to remove.
        String [] relMap = entityJSON.getString("relational_mapping").split("\\.");
        String tableName = relMap[0];
        String columnName = relMap[1];

        SelectQuery selectQuery=new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(new Column(tableName,"*"));
        // The sort is descending on the child column, so each parent's id list holds child ids
        // from largest to smallest.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn(tableName, columnName),false));
        DataObject dataObject= DataAccessUtil.getInstance().get(selectQuery);
        // Child ids are grouped by parent instance. For example, rows (5,10), (5,11) and (6,12)
        // become {6:[12], 5:[11,10]}.
        Map<Long, List<Long>> idsToDelete=new HashMap<>();
        if(!dataObject.isEmpty())
        {
            Iterator<Row> rows=dataObject.getRows(tableName);
            while (rows.hasNext())
            {
                Row row=rows.next();
                if(idsToDelete.containsKey(row.getLong("INSTANCE_ID_P_REF")))
                {
                    List<Long> res=idsToDelete.get(row.getLong("INSTANCE_ID_P_REF"));
                    res.add(row.getLong(columnName));
                    idsToDelete.put(row.getLong("INSTANCE_ID_P_REF"),res); // NO I18N

                }
                else
                {
                    List<Long> res=new ArrayList<>();
                    res.add(row.getLong(columnName));
                    idsToDelete.put(row.getLong("INSTANCE_ID_P_REF"),res);
                }
            }
        }
        if(!idsToDelete.isEmpty())
        {
            for(Long key:idsToDelete.keySet())
            {
                String subEntityName = CustomModuleUtil.getEntityName(entityJSON.getJSONObject("sub_entity").getLong("id"));
                String parentEntityName = CustomModuleUtil.getModuleDetails(entityJSON.getJSONObject("parent_entity").getLong("id")).getApiPluralName();
                // The path has the form "/<parent plural name>/<parent instance id>/<sub-entity
                // name>", e.g. "/assets/5/parts".
                String path="/"+parentEntityName+"/"+key+"/"+entityJSON.getString("name");
                List<Long> resList=idsToDelete.get(key);
                Long [] resArray= resList.toArray(new Long[resList.size()]);
                // The delete runs as the system user. A status other than SUCCESS throws error
                // 4004 and skips the base delete, although parents handled earlier in the loop are
                // already cleared.
                APIRequest subEntityDeleteReq= SDPAPIUtil.invokeBulkDelete(subEntityName,resArray,path, ServiceDeskUtil.getInstance().getSystemUser(),false,false,false,null,false );
                if(!subEntityDeleteReq.er.getFinalStatus().equals(MessageType.SUCCESS))
                {
                    throw new SDPAPIException(4004);
                }
            }
        }
        // The sub-entity definition itself is removed only after all of its child records are
        // gone.
        super.handleDelete(entityDO,apiRequest,entityJSON);
    }
}
