/*
 * Supplies the asset module's side of attachment handling through AttachmentUtilInterface. For the
 * Contract, Notifications and Resource module names it adds the joins and filter that tie
 * SDeskAttachment rows to one module record, and it adds the matching link row when an attachment
 * is stored. Any other module name leaves the query or data object unchanged.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetAttachmentUtil implements com.adventnet.servicedesk.util.AttachmentUtilInterface
{
     /**
      * Created lazily by getInstance on first use and reused afterwards.
      */
     public static AssetAttachmentUtil  util = null;//No I18N
     public static Logger logger = Logger.getLogger(AssetAttachmentUtil.class.getName());//No I18N

     public AssetAttachmentUtil() throws Exception { logger.log(Level.INFO," AssetAttachmentUtil " );}//No I18N  

     public static AssetAttachmentUtil getInstance() throws Exception 
     {
        if (util == null) 
        {
            util = new AssetAttachmentUtil();
	}
        return util;
	
     }

    /**
     * Each branch links SDeskAttachment by ATTACHMENTID to a module table and filters on modID.
     * For Notifications the link goes through Notify_Attachments to Notification, so two joins are
     * added. The same sql object is changed in place and returned, and a null moduleName throws a
     * NullPointerException.
     */
    public com.adventnet.ds.query.SelectQuery addModuleJoins(com.adventnet.ds.query.SelectQuery sql, String moduleName, Long modID) 
    {
        // Module names are compared case-sensitively, so "contract" matches no branch.
        if(moduleName.equals("Contract"))//No I18N
        {       
            com.adventnet.ds.query.Join join = new  com.adventnet.ds.query.Join("SDeskAttachment","ContractAttachment",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"}, 2);//No I18N
            sql.setCriteria( new com.adventnet.ds.query.Criteria( new com.adventnet.ds.query.Column("ContractAttachment", "CONTRACTID"), modID, 0 ) );//No I18N
            sql.addJoin(join);
        }
        else if(moduleName.equals("Notifications")) { // No I18N

            
            com.adventnet.ds.query.Join join11 = new com.adventnet.ds.query.Join("SDeskAttachment", "Notify_Attachments", new String[] {"ATTACHMENTID"},
                        new String[] {"ATTACHMENTID"}, 2);//No I18N
            sql.addJoin(join11);
            com.adventnet.ds.query.Join join12 = new com.adventnet.ds.query.Join("Notify_Attachments", "Notification", new String[] {"NOTIFICATIONID"},
                        new String[] {"NOTIFICATIONID"}, 1);//No I18N
            sql.addJoin(join12);
            sql.setCriteria( new com.adventnet.ds.query.Criteria( new com.adventnet.ds.query.Column("Notification", "NOTIFICATIONID"), modID, 0 ) );//No I18N
        }else if(moduleName.equals("Resource"))//No I18N
        {       
            com.adventnet.ds.query.Join join = new  com.adventnet.ds.query.Join("SDeskAttachment","ResourceAttachment",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"}, 2);//No I18N
            sql.addJoin(join);
            sql.setCriteria( new com.adventnet.ds.query.Criteria( new com.adventnet.ds.query.Column("ResourceAttachment", "RESOURCEID"), modID, 0 ) );//No I18N
        }        
        return sql;
    }
	
   
    /**
     * Builds one link row that pairs modId with the ATTACHMENTID already set on attRow and adds it
     * to attDO, which is then returned. attRow must therefore carry its ATTACHMENTID before this
     * call, and a module name that matches no branch adds no row.
     */
    public com.adventnet.persistence.DataObject addModuleRow(com.adventnet.persistence.DataObject attDO, String moduleName, Long modId, Row attRow, Long userID, Long time,String desc) throws Exception
    {
        if(moduleName.equals("Contract"))//No I18N
        {
            Row attRow1 = new Row("ContractAttachment");//No I18N
            attRow1.set("CONTRACTID",modId);
            attRow1.set("ATTACHMENTID",attRow.get("ATTACHMENTID"));//No I18N
            attDO.addRow(attRow1);
        }
        else if(moduleName.equals("Notifications")) { // No I18N

            Row attRow1 = new Row("Notify_Attachments"); //No I18N
            attRow1.set("NOTIFICATIONID", modId); //No I18N
            attRow1.set("ATTACHMENTID", attRow.get("ATTACHMENTID")); //No I18N
            attDO.addRow(attRow1);
        }else if(moduleName.equals("Resource"))//No I18N
        {
            Row attRow1 = new Row("ResourceAttachment");//No I18N
            attRow1.set("RESOURCEID",modId);
            attRow1.set("ATTACHMENTID",attRow.get("ATTACHMENTID"));//No I18N
            attDO.addRow(attRow1);
        }
        return attDO;   
    }
    
}
