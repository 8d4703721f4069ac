/*
 * Creates a CI relationship together with its inverse, and deletes both together. convertToDO
 * takes the CIRelationships row built by the parent handler and rejects a relationship that
 * already exists between the same ordered pair of CIs. It then adds a mirrored row with the CIs
 * swapped and the inverse relationship type, and records the pair in CIRelationshipsHierarchy: the
 * original goes in CIRELATIONSHIPID and the inverse in CIRELATIONSHIPID2. handleDelete reads that
 * hierarchy row to find the partner and deletes it through a nested delete API call. The nested
 * call carries the transient value is_child_request, so it does not try to delete its own partner
 * again.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * CI Relationship handler. Add or delete inverse CI Relationship when a CI relationship is added or deleted
 */

public class CiRelationshipHandler extends DefaultEntityHandler { 

    public CiRelationshipHandler(Entity entity) 
    {
        super(entity);
    }
    /***
     * Method to construct DataObject
     */
    @Override
    protected DataObject convertToDO(APIRequest apiRequest) throws Exception 
    {
        // Only the first CIRelationships row is handled, so each request is expected to describe
        // one relationship.
        DataObject dataObject = super.convertToDO(apiRequest);
        Row firstRow = dataObject.getFirstRow("CIRelationships");
        Long relationshipTypeId = (Long) firstRow.get("RELATIONSHIPTYPEID");
        // Under a ci parent, the parent's id replaces any CIID given in the input. CIID2 always
        // comes from the input.
        if (apiRequest.navigationInfo != null && Entity.getByName("ci").equals(apiRequest.navigationInfo.getParentEntity())) {
            firstRow.set("CIID",apiRequest.navigationInfo.getParentId());
        }
        Long ciid = (Long) firstRow.get("CIID");
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        Long ciid2 = (Long) firstRow.get("CIID2");
        Long relationshipTypeId2 = null;
        Long ciTypeId = CMDBUtil.getInstance().getCITypeId(ciid);
        Long ciTypeId2 = CMDBUtil.getInstance().getCITypeId(ciid2);
        // The duplicate check matches on the ordered pair only. Any existing row with this CIID
        // and CIID2 is rejected with 4001, whatever its relationship type, but a row stored as the
        // reverse pair is not matched.
        Criteria parentCheck = new Criteria(new Column("CIRelationships", "CIID"), ciid, QueryConstants.EQUAL);
        Criteria childCheck = new Criteria(new Column("CIRelationships", "CIID2"), ciid2, QueryConstants.EQUAL);
        Criteria relation = (parentCheck.and(childCheck));
        DataObject presntData = DataAccessUtil.getInstance().get("CIRelationships", relation);
        Iterator iteratorPresent = presntData.getRows("CIRelationships");
        if (iteratorPresent.hasNext()) {
            throw new SDPAPIException(bnd.getString("sdp.ci.relationships.error", new Long[]{ciid, ciid2}), 4001);
        }
        // Writes back the type and the CIID, which may have come from navigation, before firstRow
        // is passed to updateRow at the end.
        firstRow.set("RELATIONSHIPTYPEID", relationshipTypeId);
        firstRow.set("CIID", ciid);
        
        /***
         * Creating inverse CI relationship
         */
        Row newRow = new Row("CIRelationships");
        Object ciRelId = firstRow.get("CIRELATIONSHIPID"); // Fetch the ciRelId of the relationship
        // The inverse mirrors the original. For example, with CIID 10, CIID2 20 and a type whose
        // inverse type is 8, the new row holds CIID 20, CIID2 10 and type 8.
        newRow.set("CIID", ciid2);
        newRow.set("CIID2", ciid);
        relationshipTypeId2 = CMDBApiUtil.getInstance().fetchInverseRelationshipTypeId(relationshipTypeId);
        newRow.set("RELATIONSHIPTYPEID", relationshipTypeId2);
        // Each CI's type is widened to the list of type ids returned by getParentCITypeIds, so a
        // Relationship definition on any of those types can match.
        Vector ciTypeIdsVec = CMDBUtil.getInstance().getParentCITypeIds(ciTypeId, null);
        Vector ciTypeIdsVec2 = CMDBUtil.getInstance().getParentCITypeIds(ciTypeId2, null);
        Long[] parentCITypeIdsArray = new Long[ciTypeIdsVec.size()];
        Long[] childCITypeIdsArray = new Long[ciTypeIdsVec2.size()];
        // The vectors hold Long objects, and copying them gives each IN criteria below an array of
        // values.
        for (int i = 0; i < ciTypeIdsVec.size(); i++) {
            parentCITypeIdsArray[i] = ((Long) ciTypeIdsVec.get(i)).longValue();
        }
        for (int i = 0; i < ciTypeIdsVec2.size(); i++) {
            childCITypeIdsArray[i] = ((Long) ciTypeIdsVec2.get(i)).longValue();
        }
        // Finds the Relationship definition from the first CI's types to the second's for the
        // original type. The next three criteria swap the type lists and use the inverse type to
        // find the inverse row's definition.
        Criteria relCri = new Criteria(Column.getColumn("Relationship", "CITYPEID1"), parentCITypeIdsArray, QueryConstants.IN);
        relCri = relCri.and(new Criteria(Column.getColumn("Relationship", "CITYPEID2"), childCITypeIdsArray, QueryConstants.IN));
        relCri = relCri.and(new Criteria(Column.getColumn("Relationship", "RELATIONSHIPTYPEID"), relationshipTypeId, QueryConstants.EQUAL));
        Long relationshipId = CMDBUtil.getInstance().getRelationShipID(relCri);
        relCri = new Criteria(Column.getColumn("Relationship", "CITYPEID1"), childCITypeIdsArray, QueryConstants.IN);
        relCri = relCri.and(new Criteria(Column.getColumn("Relationship", "CITYPEID2"), parentCITypeIdsArray, QueryConstants.IN));
        relCri = relCri.and(new Criteria(Column.getColumn("Relationship", "RELATIONSHIPTYPEID"), relationshipTypeId2, QueryConstants.EQUAL));
        Long relationshipId2 = CMDBUtil.getInstance().getRelationShipID(relCri);
        firstRow.set("RELATIONSHIPID", relationshipId);
        newRow.set("RELATIONSHIPID", relationshipId2);
        Object ciRelId2 = newRow.get("CIRELATIONSHIPID"); // Fetch the ciRelId of the inverse relationship
        // This row fixes the orientation of the pair, and handleDelete relies on it to tell which
        // side is being deleted.
        Row connection = new Row("CIRelationshipsHierarchy");
        connection.set("CIRELATIONSHIPID", ciRelId);
        connection.set("CIRELATIONSHIPID2", ciRelId2);
        // firstRow came from this DataObject, so it is updated rather than added. The inverse row
        // and the link row are new.
        dataObject.updateRow(firstRow);
        dataObject.addRow(newRow);
        dataObject.addRow(connection);
        return dataObject;
    }

    /**
     * Deletes the partner relationship first, then lets the parent handler delete this one.
     */
    @Override
    protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception {
        
        Row firstRow = entityDO.getFirstRow("CIRelationships");
        Long cirelationshipid = (Long)firstRow.get("CIRELATIONSHIPID");
        Criteria searchIfInverseExists = new Criteria(Column.getColumn("CIRelationshipsHierarchy", "CIRELATIONSHIPID"), cirelationshipid, QueryConstants.EQUAL); //Retrieves the delete CI Relationship ID from the CIRelationshipsHierarchy

        DataObject dataObject = DataAccessUtil.getInstance().get("CIRelationshipsHierarchy", searchIfInverseExists); // Checks for any entry in the CIRelationshipsHierarchy with CIRELATIONSHIPID of the ci relationship to be deleted.
        // The flag goes to the nested delete. When that delete runs handleDelete for the partner,
        // the is_child_request checks skip any further delete, so the recursion stops after one
        // level.
        HashMap transientMap = new HashMap();
        transientMap.put("is_child_request","true");
        /**
         * Relationship deleted is a parent relationship
         */
        if(dataObject != null  && dataObject.containsTable("CIRelationshipsHierarchy")){
            Iterator iteratorParent = dataObject.getRows("CIRelationshipsHierarchy");
            if(iteratorParent.hasNext()){
                Row row = (Row)iteratorParent.next();                                                // Fetching CIRelationshipID2 from the CIRelationshipsHierarchy table
                Long ciRelationshipid2 = (Long)row.get("CIRELATIONSHIPID2");
                // Only a top-level request deletes the partner. Any status other than 2000 from
                // the nested call aborts with 4004 before this relationship is deleted.
                if(!"true".equals(apiRequest.getTransientValue("is_child_request"))) {
                    APIRequest subReq = SDPAPIUtil.invokeDeleteAPI("ci_relationship", ciRelationshipid2, null, null, apiRequest.userId, true, true, false, transientMap, false);
                    if (subReq.result.getResultJSON(EntityOperation.DELETE).getJSONObject("response_status").getLong("status_code") != 2000) {
                        throw new SDPAPIException(4004, "Deletion of the CI relationship ID " + ciRelationshipid2 + " failed.");
                    }
                }
            }
        } else{ // relationship deleted is a child relationship

            // Otherwise this should be the inverse side, so the search uses CIRELATIONSHIPID2.
            // This branch expects a matching hierarchy row, because next() is taken directly.
            Criteria searchForInverse = new Criteria(Column.getColumn("CIRelationshipsHierarchy", "CIRELATIONSHIPID2"), cirelationshipid, QueryConstants.EQUAL); //Retrieves the inverse CI Relationship ID from the CIRelationshipsHierarchy
            DataObject dataObjectChild = DataAccessUtil.getInstance().get("CIRelationshipsHierarchy", searchForInverse);
            Iterator iteratorChild = dataObjectChild.getRows("CIRelationshipsHierarchy");
            Row row = (Row)iteratorChild.next();                                                // Fetching CIRelationshipID from the CIRelationshipsHierarchy table
            Long inverseCIRelationshipId = (Long)row.get("CIRELATIONSHIPID");
            if(!"true".equals(apiRequest.getTransientValue("is_child_request"))) {
                APIRequest subReq = SDPAPIUtil.invokeDeleteAPI("ci_relationship", inverseCIRelationshipId, null, null, apiRequest.userId, true, true, false, transientMap, false);
                if (subReq.result.getResultJSON(EntityOperation.DELETE).getJSONObject("response_status").getLong("status_code") != 2000) {
                    throw new SDPAPIException(4004, "Deletion of the CI relationship ID " + inverseCIRelationshipId + " failed.");
                }
            }
        }
        // Runs last, so this record is removed only after its partner's delete returned 2000, or
        // after that delete was skipped because this is itself a nested request.
        super.handleDelete(entityDO, apiRequest, entityJSON);
    }
}
