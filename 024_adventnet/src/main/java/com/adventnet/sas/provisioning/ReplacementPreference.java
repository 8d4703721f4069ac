/*
 * Records, for each configured node, whether it should be replaced and which node replaces it, in
 * the GridReplacementPref table keyed by the node's ID in CONFIGUREDNODE. The public methods take
 * node names and turn them into IDs through GridNode. They then either load the row and change one
 * column through the two private helpers, or clear REPLACEWITH with one bulk update. The two
 * load-and-change methods audit the outcome against the affected node, and they rethrow any
 * failure after auditing it.
 */
package com.adventnet.sas.provisioning;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.logging.Logger;

public class ReplacementPreference
{
    private static final String TABLE = "GridReplacementPref";
    private static Logger logger = Logger.getLogger(ReplacementPreference.class.getName());
    
    /**
     * Loads the preference rows whose CONFIGUREDNODE equals the given ID; updatePreference then
     * works on the first of them.
     */
    private static DataObject getPreference(Long configuredNodeID) throws Exception{
        Criteria crit = new Criteria(new Column(TABLE,"CONFIGUREDNODE"), configuredNodeID, QueryConstants.EQUAL);
        return DataAccess.get(TABLE, crit);
    }

    /**
     * Sets one column on the first GridReplacementPref row of the loaded object, marks that row
     * updated and writes the object back through the SAS persistence.
     */
    private static DataObject updatePreference(DataObject dObj,String colName,Object colVal) throws Exception{
        Row row = dObj.getFirstRow(TABLE);
        row.set(colName,colVal);
        dObj.updateRow(row);
        return SASPersistenceUtil.getPersistence().update(dObj); 
    }    

    public static void changeReprovisioningStatus(String affectedNode, Boolean shouldReplace) throws Exception
    {
        try{
            Long nodeID = GridNode.getIDOfNode(affectedNode);
            DataObject dObj = getPreference(nodeID);
            updatePreference(dObj,"SHOULDREPLACE", shouldReplace);            
            APIFactory.getAuditLocal().audit("changeReprovisioningStatus successful. ConfiguredNode:"+affectedNode+" shouldReplace:"+shouldReplace,affectedNode);
        }
        catch(Exception excp){
            APIFactory.getAuditLocal().audit("changeReprovisioningStatus failed. ConfiguredNode:"+affectedNode+" shouldReplace:"+shouldReplace+" Message:"+excp,affectedNode);
            throw excp;
        }
    }

    public static void replace(String affectedNode, String replacement) throws Exception
    {
        try{
            // The reservation comes before any ID lookup or write. A false result throws here, so
            // the catch below audits it as a failed replace and no preference row is touched.
            boolean reserved = NodeStore.reserveNode(replacement);
            if(!reserved){
                throw new Exception("Replace not possible as reserveNode failed. "+replacement);
            }

            Long nodeID = GridNode.getIDOfNode(affectedNode);
            Long replaceNodeID = null;
            // When replacement is null, replaceNodeID stays null and REPLACEWITH is written as
            // null.
            if(replacement != null)
            {
                replaceNodeID = GridNode.getIDOfNode(replacement);
            }

            DataObject dObj = getPreference(nodeID);
            updatePreference(dObj,"REPLACEWITH", replaceNodeID);

            APIFactory.getAuditLocal().audit("replaceGridApplication successful. OldNode:"+affectedNode+" NewNode:"+replacement,affectedNode);
        }
        catch(Exception excp){
            APIFactory.getAuditLocal().audit("replaceGridApplication failed. OldNode:"+affectedNode+" NewNode:"+replacement+" Message:"+excp,affectedNode);
            throw excp;
        }
    }

    public static void setReplaceWithToNull(String failedIP) throws Exception
    {
        Object nodeID = GridNode.getIDOfNode(failedIP);
        // Uses a direct update query instead of loading the row. It changes REPLACEWITH only on
        // rows for this node that also meet the SHOULDREPLACE condition on true, and nothing is
        // audited here.
        UpdateQuery query = new UpdateQueryImpl(TABLE);
        Criteria crit = new Criteria(new Column(TABLE,"CONFIGUREDNODE"), nodeID, QueryConstants.EQUAL);
        crit = crit.and(new Column(TABLE,"SHOULDREPLACE"), true, 0);
        query.setCriteria(crit);
        query.setUpdateColumn("REPLACEWITH", null);
        SASPersistenceUtil.getPersistence().update(query);
    }

}
