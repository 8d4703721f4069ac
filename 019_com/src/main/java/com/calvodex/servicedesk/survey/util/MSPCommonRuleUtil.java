/*
 * Extends the parent rule utility's select query so each work order row also carries its site's
 * account mapping and account definition. It also overrides how a criterion's select value is
 * resolved for the ORG_ID column. Both overrides start from the parent's result or fall back to
 * it, so the base query and the other value rules are unchanged.
 */
package com.calvodex.servicedesk.survey.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;

import java.util.logging.Logger;

public class MSPCommonRuleUtil extends CommonRuleUtil{
    private static Logger logger = Logger.getLogger(MSPCommonRuleUtil.class.getName());
    private static MSPCommonRuleUtil mspCommonRuleUtil = null;
    
    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls cannot build
     * two.
     */
    public static synchronized MSPCommonRuleUtil getInstance() throws Exception{
        if(mspCommonRuleUtil == null){
            mspCommonRuleUtil = new MSPCommonRuleUtil();
        }
        return mspCommonRuleUtil;
    }
    
    /**
     * Left joins WorkOrder to AccountSiteMapping on SITEID, then joins that table's ACCOUNTID to
     * AccountDefinition's ORG_ID. Left joins keep work orders whose site has no mapping, with null
     * account columns. The second join builds on the first, so their order matters.
     */
    @Override
    public SelectQueryImpl createSelectQuery() throws Exception{
        SelectQueryImpl sql = super.createSelectQuery();
        String[] workOrderSiteColumns = {"SITEID"};
        String[] siteMappingColumns = {"SITEID"};
        Join woSiteJoin = new Join("WorkOrder","AccountSiteMapping",workOrderSiteColumns,siteMappingColumns,Join.LEFT_JOIN);        
        sql.addJoin(woSiteJoin);        
        String[] mappingAccountColumns = {"ACCOUNTID"};
        String[] accountDefinitionColumns = {"ORG_ID"};
        Join accountJoin = new Join("AccountSiteMapping","AccountDefinition",mappingAccountColumns,accountDefinitionColumns,Join.LEFT_JOIN);        
        sql.addJoin(accountJoin);
        sql.addSelectColumn(Column.getColumn("AccountSiteMapping","*"));
        sql.addSelectColumn(Column.getColumn("AccountDefinition","*"));
        return sql;
    }
    
    /**
     * A criterion on a column named ORG_ID, from any table alias, always yields the fixed string
     * "32". Any other column name goes to the parent's lookup.
     */
    @Override
    public String getSelectValue(Criteria crit) throws Exception{
        String name = crit.getColumn().getColumnName();
        crit.getColumn().getTableAlias();
        if(name.equals("ORG_ID"))
            {
                return "32";
            }
        return super.getSelectValue(crit);
    }
}
