package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnLicencedSWListViewController extends TableRetrieverAction
{

    private static Logger logger = Logger.getLogger(UnLicencedSWListViewController.class.getName());


    public UnLicencedSWListViewController(){
    }

    /**
     * fetchAndCacheSelectQuery(Method to fetch the select query from viewContext,convert the query into string and return the selectquery)
     * @param viewCtx ViewContext
     * @return returns the Select Query for getting the values of UnLicenced Software list
     * @throws Exception
     */
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
        System.out.println("viewCtx "+viewCtx);
        // The request attribute wins over the state parameter. The value is only printed.
        String forwardedFrom=((String)viewCtx.getRequest().getAttribute("forwardedFrom"));
        if(forwardedFrom == null)
        {
            forwardedFrom=((String)viewCtx.getStateParameter("forwardedFrom"));
        }
        System.out.println("forwardedFrom "+forwardedFrom);
        Long swId = null;
        // For swId the order is reversed from the other values: the state parameter is read before
        // the request attribute.
        String Id = (String)viewCtx.getStateParameter("swId"); // NO I18N
        if(Id == null)
        {
            Id = (String)viewCtx.getRequest().getAttribute("swId");
        }
        if(Id != null)
        {
            // A non-numeric id throws NumberFormatException here. When neither source has an id,
            // swId stays null and is passed on as null.
            swId = new Long(Id);
            // Written back as a state parameter so it is still available when a later call carries
            // no request attribute.
            viewCtx.setStateParameter("swId", Id); // NO I18N
        }
        String isParent = (String)viewCtx.getRequest().getAttribute("isParent"); // NO I18N
        if(isParent == null)
        {
            isParent = (String)viewCtx.getStateParameter("isParent"); // NO I18N
        }
        if(isParent != null)
        {
            viewCtx.setStateParameter("isParent",isParent); // NO I18N
        }
        String parentOfManySW = (String)viewCtx.getRequest().getAttribute("parentOfManySW"); // NO I18N
        if(parentOfManySW == null)
        {
            parentOfManySW = (String)viewCtx.getStateParameter("parentOfManySW"); // NO I18N
        }
        if(parentOfManySW != null)
        {
            viewCtx.setStateParameter("parentOfManySW",parentOfManySW); // NO I18N
        }

        String isManaged = (String)viewCtx.getRequest().getAttribute("isManaged"); // NO I18N
        if(isManaged == null)
        {
            isManaged = (String)viewCtx.getStateParameter("isManaged"); // NO I18N
        }
        if(isManaged != null)
        {
            viewCtx.setStateParameter("isManaged",isManaged); // NO I18N
        }

        SelectQuery sqImpl = getSelectQuery( swId, isParent, isManaged );

        logger.log(Level.INFO,"Select Query framed to get unlicenced sw : {0}",sqImpl); //No I18N
        // The modified query is what gets returned. The SQL string from getSelectSQL is discarded.
        SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sqImpl);
        RelationalAPI.getInstance().getSelectSQL(qry);

        return qry;
    }

    /*
     * returns the SelectQuery for retrieving the Software List
     * @return SelectQuery requires the resourceIds of
     * the resources selected for a particular software
     */
    private SelectQuery getSelectQuery(Long swId, String isParent, String isManaged) throws Exception{

        // qry to get the selected resources list ..(i.e...the resources supplied from SW Details Installation view )

        DataObject dObject =null;
        // Only the exact string "true" picks the software's own installations; any other value,
        // including null, uses the group member installations.
        if("true".equals(isParent)){
            dObject = AssetSelectQueryUtil.getInstance().getSWInstallations(swId, false);
        }
        else{
            dObject = AssetSelectQueryUtil.getInstance().getSWGroupMemberInstallations(swId, false);
        }

        Long wsId=null;
        Criteria c=null;
        
        // When isManaged is absent, the installations from getSWInstallations(swId, true) are
        // merged into the same set.
        if(isManaged == null){
            
            DataObject newDO = AssetSelectQueryUtil.getInstance().getSWInstallations(swId,true);
            dObject.merge(newDO);
        }

        // Builds one OR criterion over the installation ids, e.g. ids 5 and 9 give SOFTWAREINFOID
        // = 5 OR SOFTWAREINFOID = 9.
        if (!dObject.isEmpty()){

            Iterator iterator = dObject.getRows("SoftwareInfo");
            while(iterator.hasNext()){
                Row row=(Row)iterator.next();
                wsId=(Long)row.get("SOFTWAREINFOID");
                // 0 = equal comparator
                Criteria c1= new Criteria(new Column("SoftwareInfo","SOFTWAREINFOID"),wsId,0);
                if(c==null)
                    c=c1;
                else
                    c = c.or(c1);
            }
        }
        else{
                // Without this, an empty result would leave the query without a criteria and list
                // every installation. Now only an id of -1 can match.
                c= new Criteria(new Column("SoftwareInfo","SOFTWAREINFOID"), -1,0);
        }

        /*
        The Criteria c contains all the resources of manual and
        all managed resources that has this software installed..
        */


        System.out.println("ccccccccccccc "+c);

        // qry to select the resources from the above selected set
        // BASE TABLE-->SystemInfo
            String tableName="SystemInfo"; //No I18N
            Table tb=new Table(tableName);
                SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
                    sqImpl.addSelectColumn(new Column(tableName,"WORKSTATIONID")); //No I18N
                    sqImpl.addSelectColumn(new Column(tableName,"WORKSTATIONNAME","Workstation")); //No I18N
                    sqImpl.addSelectColumn(new Column("AaaUser","USER_ID")); //No I18N
                    sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName")); //No I18N
                    sqImpl.addSelectColumn(new Column("AaaContactInfo","CONTACTINFO_ID")); //No I18N
                    sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID")); //No I18N
                    // LEFT OUTER JOIN condition (join type 1 = left outer, 2 = inner)
                        String srcColumns[]={"WORKSTATIONID"}; //No I18N
                        String destColumns[]={"RESOURCEID"}; //No I18N
                        // The owner chain runs SystemInfo, ResourceOwner, SDUser, AaaUser,
                        // AaaUserContactInfo, AaaContactInfo. It is all left outer, so a
                        // workstation with no owner is still listed with null user columns.
                        Join join1=new Join("SystemInfo","ResourceOwner",srcColumns,destColumns,1); //No I18N
                        sqImpl.addJoin(join1);
                    destColumns=new String[]{"USERID"}; //No I18N
                    Join join2=new Join("ResourceOwner","SDUser",destColumns,destColumns,1); //No I18N
                    sqImpl.addJoin(join2);
                srcColumns=new String[]{"USERID"}; //No I18N
                destColumns=new String[]{"USER_ID"}; //No I18N
                Join join3=new Join("SDUser","AaaUser",srcColumns,destColumns,1); //No I18N
                    sqImpl.addJoin(join3);
                srcColumns=new String[]{"USER_ID"}; //No I18N
                Join join4=new Join("AaaUser","AaaUserContactInfo",srcColumns,srcColumns,1); //No I18N
                sqImpl.addJoin(join4);
                srcColumns = new String[]{"CONTACTINFO_ID"}; //No I18N
                Join join5=new Join("AaaUserContactInfo","AaaContactInfo",srcColumns,srcColumns,1); //No I18N
                sqImpl.addJoin(join5);
        sqImpl.addSelectColumn(new Column("SoftwareInfo","SOFTWAREINFOID")); //No I18N
        sqImpl.addSelectColumn(new Column("SoftwareInfo","SOFTWAREID")); //No I18N

        srcColumns=new String[]{"WORKSTATIONID"}; //No I18N
        destColumns=new String[]{"WORKSTATIONID"}; //No I18N
        // An inner join, so only workstations with a SoftwareInfo row are returned, and the
        // criteria on SoftwareInfo can narrow them down.
        Join join6=new Join("SystemInfo","SoftwareInfo",srcColumns,destColumns,2);
        sqImpl.addJoin(join6);
        // c is null only when dObject has rows but none in SoftwareInfo. In that case no criteria
        // is set.
        if(c!=null)
            sqImpl.setCriteria(c);
        String[] sId={"SOFTWAREID"};  //No I18N
        Join join_swList=new Join("SoftwareInfo","SoftwareList",sId,sId,1);
        sqImpl.addJoin(join_swList);
        sqImpl.addSelectColumn(new Column("SoftwareList","SOFTWARENAME","SWInUnLicensedInstallations")); //No I18N
        // The usage and key info joins are left outer, so installations without usage or key data
        // still appear with null values.
        sqImpl.addSelectColumn(new Column("WmiSWUsageInfo","SOFTWAREINFOID","Usage_ID")); //No I18N
        sqImpl.addSelectColumn(new Column("WmiSWUsageInfo","SOFTWAREUSAGE","Software_Usage")); //No I18N
        // join7 and join8 both use this array, so it must not be reassigned between them.
        srcColumns = new String[]{"SOFTWAREINFOID"};   //No I18N
        Join join7=new Join("SoftwareInfo","WmiSWUsageInfo",srcColumns,srcColumns,1);
        sqImpl.addJoin(join7);

        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo","SOFTWAREINFOID","Key_ID"));  //No I18N
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo","PRODUCTKEY","Software_Key")); //No I18N
        sqImpl.addSelectColumn(new Column("SWInstallationKeyInfo","PRODUCTID","Software_ID")); //No I18N
        Join join8=new Join("SoftwareInfo","SWInstallationKeyInfo",srcColumns,srcColumns,1);
        sqImpl.addJoin(join8);

        return sqImpl;
    }
}
