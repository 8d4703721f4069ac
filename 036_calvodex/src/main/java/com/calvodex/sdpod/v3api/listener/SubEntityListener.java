/*
 * Hooks into sub-entity add and delete events to manage each sub-entity's mapping table and field
 * metadata. Before an add, it picks an unused SUB_ENTITY_MAP_n name, records it as the bean's
 * relational_mapping and creates the table that links the parent and child identifier tables.
 * Before a delete, it rejects sub-entities that cannot be removed, then stores the parent's field
 * id for this sub-entity on the request as "fieldIdToDelete". After the delete, it drops the
 * mapping table and uses that stored id to remove the matching EntityFieldMapping and
 * ColumnAliases rows.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.SubEntityBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.utils.CustomModuleUtil;

import org.apache.commons.collections4.BidiMap;

public class SubEntityListener implements EntityListener{
    @Override
    public void afterDBEvent(EntityEvent event) throws Exception {
        if(event.getType().equals(EventType.DELETE))
        {
            SubEntityBean oldSubEntityBean= (SubEntityBean) event.old_ro_beanobj;
            if(oldSubEntityBean.getRelationalMapping()!=null)
            {
                String tableName = oldSubEntityBean.getRelationalMapping().split("\\.")[0];
                // The mapping table is dropped only after the database delete, once the sub-entity
                // record no longer refers to it.
                CustomModuleUtil.dropTable(tableName);
            }

            // delete the field mapping and column alias of the removed sub-entity field
            Long fieldId= (Long) event.request.getTransientValue("fieldIdToDelete");
            if(fieldId!=null)
            {
                Criteria fieldCriteria=new Criteria(Column.getColumn("EntityFieldMapping","FIELD_ID"),fieldId, QueryConstants.EQUAL);
                // The same id is used for both deletes, because the alias row's COLUMNALIASESID
                // equals the field id.
                DataAccessUtil.getInstance().delete(fieldCriteria);

                Criteria columnAliasCriteria=new Criteria(Column.getColumn("ColumnAliases","COLUMNALIASESID"),fieldId, QueryConstants.EQUAL);
                DataAccessUtil.getInstance().delete(columnAliasCriteria);
            }
        }

    }

    /**
     * Probes SUB_ENTITY_MAP_1, SUB_ENTITY_MAP_2 and so on until the metadata has no definition for
     * a name. If _1 and _2 exist, it returns SUB_ENTITY_MAP_3, and a dropped _1 would be reused
     * first.
     */
    private String getMappingTableName() throws MetaDataException {
        int i = 1;
        String table = "SUB_ENTITY_MAP"; //NO I18N
        String tableName = table + "_" + i; 
        while (true) {
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
            if (td == null) {
                break;
            } else {
                i++;
                tableName = table + "_" + i; //NO I18N
            }
        }
        return tableName;
    }


    @Override
    public void beforeDBEvent(EntityEvent event) throws Exception {

        if(event.getType().equals(EventType.ADD))
        {


            Long parentID=event.request.navigationInfo.getParentId();
            SubEntityBean subEntityBean= (SubEntityBean) event.new_beanobj;
            String subEntityName = subEntityBean.getSubEntityID() != null ? CustomModuleUtil.getEntityName(subEntityBean.getSubEntityID()) : subEntityBean.getSubEntityName();
            Field parentId= Entity.getByName(CustomModuleUtil.getEntityName(parentID)).getIdentifierField();
            Field childId= Entity.getByName(subEntityName).getIdentifierField();
            String tableName= getMappingTableName();

            // For a child identifier column "ID" this stores "SUB_ENTITY_MAP_3.ID_C_REF", the form
            // that the handler later splits on the dot.
            subEntityBean.put("relational_mapping",tableName+"."+childId.getColumnName()+"_C_REF");
            CustomModuleUtil.createMappingTable(tableName,parentId.getTableName(),childId.getTableName(),parentId.getColumnName()+"_P_REF",childId.getColumnName()+"_C_REF");
        }
        if(event.getType().equals(EventType.DELETE))
        {
            SubEntityBean oldSubEntityBean= (SubEntityBean) event.old_ro_beanobj;
            // Throwing here, before the database event, stops a non-removable sub-entity from
            // being deleted at all.
            if(!oldSubEntityBean.isRemovable())
            {
                throw new SDPAPIException("custom.subform.delete", oldSubEntityBean.getName(), 4001, "sub_entities");
            }
            if(oldSubEntityBean.getRelationalMapping() != null){
                NavigationInfo navigationInfo = event.request.navigationInfo;
                Long parentEntityId = navigationInfo.getParentId();
                if(parentEntityId != null){
                    BidiMap<Long, String> fieldIdNameMap = CustomModuleUtil.getFieldIdNameMap(parentEntityId);
                    // If no parent field carries this name, null is stored and the after-event
                    // skips the metadata cleanup.
                    Long fieldId = fieldIdNameMap.getKey(oldSubEntityBean.getName());
                    event.request.setTransientValue("fieldIdToDelete", fieldId);
                }
            }

        }

    }
}
