package com.adventnet.facilities.purchase.util;

import cb.jdynamite.JDynamiTe;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class FDPOUtil
{
    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());

    public DataObject updatePOStatus(String poID, String purchaseOrderStatus, HttpServletRequest req, Long userID, String reasonForStatusChange, String notifyto, String mailSubject, String protocol) throws Exception{
        SDResourceBundle bnd = new SDResourceBundle(req);
        reasonForStatusChange = URLDecoder.decode(reasonForStatusChange,"UTF-8");
        Long modificationDate= new Long(System.currentTimeMillis());
        if("Approved".equals( purchaseOrderStatus )){
            SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
            Criteria cri = new Criteria(new Column("POApprovalDetails","PURCHASEORDERID"),poID,0);
            cri=cri.and(new Column("POApprovalDetails","APPROVERID"),userID,0);
            sq.addSortColumn(new SortColumn(new Column("POApprovalDetails", "APPROVAL_DATE"), false));
            sq.addSelectColumn(new Column("POApprovalDetails", "*"));
            DataObject dObj =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if(dObj.containsTable("POApprovalDetails")){
                Iterator rows=dObj.getRows("POApprovalDetails");
                if(rows.hasNext()){
                    Row row=(Row)rows.next();
                    row.set("APPROVAL_STATUS",new Boolean(true));
                    row.set("APPROVAL_DATE",modificationDate);
                    dObj.updateRow(row);
                }
            }
            ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
        }
        DataObject poDO = getPODataObject( poID );
        Row poRow = poDO.getFirstRow( "PurchaseOrder" );
        Long statusId =(Long) poRow.get( "STATUSID" );
        Long vendorId=(Long)poRow.get("VENDORID");
        String statusName = getStatusName( statusId );
        String partiallyRcvd="false";
        Vector pohistory = new Vector( 1 );
        addToHistoryIfApplicable( pohistory , null , null , "STATUSID" , getStatusID( purchaseOrderStatus ) , statusId , "U" );
        Long notificationId = null;
        if(notifyto != null ){
            notifyto = URLDecoder.decode( notifyto , "UTF-8");
            mailSubject = URLDecoder.decode( mailSubject, "UTF-8");
            String webUrl=ServiceDeskUtil.getInstance().getSDWebUrl();
            HashMap inlineImages = new LinkedHashMap(1);
            boolean hasCustomLogo=hasCustomLogo();
            String pologo="AcmeLogo.gif";
            if(hasCustomLogo) {
                pologo="CompanyLogo.gif";
            }
            logger.log(Level.INFO, "COMPANYLOGO:::::::{0}", System.getProperty("user.dir")+File.separator +".."+File.separator+"custom"+File.separator+"customimages"+File.separator+"CompanyLogo.gif");
            inlineImages.put("COMPANYLOGO",System.getProperty("user.dir")+File.separator +".."+File.separator+"custom"+File.separator+"customimages" +File.separator +"CompanyLogo.gif");
            HashMap customparam=new LinkedHashMap();
            customparam.put("COMPANYLOGO","cid:COMPANYLOGO");
            customparam.put("CUSTOM_DESCRIPTION", reasonForStatusChange);
            customparam.put("HIDE_APPROVE_TAG_START", "<!--");
            customparam.put("HIDE_APPROVE_TAG_END", "-->");
            FDNotificationFactory notifFactory = FDNotificationFactory.getInstance();
            if ("Pending Approval".equals( purchaseOrderStatus )){
                SelectQuery sql = new SelectQueryImpl( new Table( "PurchaseOrderExt" ));
                Criteria c = new Criteria( new Column("PurchaseOrderExt","PURCHASEORDERID"), poID, 0 );
                c = c.and( new Criteria(new Column("ComponentVendor","VENDORID"),vendorId, 0));
                sql.setCriteria( c );
                String column11[]={"PURCHASEORDEREXTID"};
                String column21[]={"PURCHASEORDEREXTID"};
                Join join1=new Join("PurchaseOrderExt","PurchaseLot",column11,column21,  1);
                sql.addJoin(join1);
                String col11[]={"COMPONENTVENDORID"};
                String col12[]={"COMPONENTVENDORID"};
                join1=new Join("PurchaseOrderExt","ComponentVendor",col11,col12,  1);
                sql.addJoin(join1);
                sql.addSelectColumn( new Column("PurchaseOrderExt", "*" ));
                sql.addSelectColumn( new Column("PurchaseLot", "*" ));
                sql.addSelectColumn( new Column("ComponentVendor", "*" ));
                DataObject poitemDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                if(poitemDO.containsTable("PurchaseOrderExt")){
                    Iterator rows=poitemDO.getRows("PurchaseOrderExt");
                    while(rows.hasNext()){
                        Row row=(Row)rows.next();
                        Row purLot=poitemDO.getRow("PurchaseLot", new Criteria( new Column( "PurchaseLot",  "PURCHASEORDEREXTID" ), row.get( "PURCHASEORDEREXTID" ), 0));
                        if(purLot !=null){
                            partiallyRcvd="true";
                        }
                    }
                }
                
                HashMap ids =getPOApproverIDs(poID);
                if(ids.size() > 0){
                    Iterator it = ids.keySet().iterator();
                    while (it.hasNext()) {
                        String desc= bnd.getString("sdp.purchase.poapproval.msg") + " : <BR>";
                        String key=it.next().toString();
                        int index = -1;
                        String encData = null;
                        // re-encrypt until the token has no '+' after its first character
                        do {
                            encData = encrypt("poID="+poID+"&apprId="+key+"&partially_rcvd="+partiallyRcvd);
                            index = encData.indexOf("+");
                        }while(index>0);
                        String url =  protocol+"://"+webUrl+"/POApproval?dId="+encData;
                        desc = desc+"<a href=\""+url+"\">"+url+"</a>";
                        if(reasonForStatusChange != null && reasonForStatusChange.length() >0) {
                            desc=desc+"<BR> <BR> "+bnd.getString("sdp.common.desc")+" : "+reasonForStatusChange;
                        }
                        String messageId=notifFactory.sendMailNotification(ids.get(key).toString(), mailSubject, desc, null, "text/html", null, userID, new HashMap());
                        if(messageId != null){
                            notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null, null, null);
                        }
                    }
                }
            }else if( "Approved".equals( purchaseOrderStatus ) || "Rejected".equals( purchaseOrderStatus ) ){
                String mailContent = reasonForStatusChange.toString();
                mailContent =  mailContent+"<BR><BR>"+bnd.getString("sdp.puchase.POStatusChange.mailNotifMessage")+" <BR>";
                String url =  protocol+"://"+webUrl+"/PurchaseOrder.do?module=view&poID="+poID;
                mailContent =mailContent+"<a href=\""+url+"\">"+url+"</a>";
                String messageId=notifFactory.sendMailNotification(notifyto, mailSubject, mailContent, null, "text/html", null, userID, inlineImages);
                if(messageId != null){
                    notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, mailContent, null, messageId, notifyto, null, null, null);
                }
            }else{
                String messageId=notifFactory.sendMailNotification(notifyto, mailSubject, getPrintPreviewHTML(poDO, poID, System.getProperty("jboss.home.dir") + File.separator + "custom" + File.separator + "customtemplate" + File.separator + "poprintpreview.html",customparam, req).toString(), null, "text/html", null, userID, inlineImages);
                if(messageId != null){
                    notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null, null, null);
                }
            }
        }
        updateHistoryInformation(new Long(poID),userID,notificationId,pohistory,modificationDate,reasonForStatusChange);
        if( !purchaseOrderStatus.equals( statusName ) ){
            Long statID = getStatusID( purchaseOrderStatus );
            poRow.set( "STATUSID", statID );           
        }
        poDO.updateRow( poRow );
         return ResourcesUtil.getInstance().getPersistenceRemote().update( poDO );
    }

    
    public String sendMail(String sendTO, String subject, String desc, String tmplPath, String poID, Long userID, String[] attachFiles, HttpServletRequest request, String ccAddress) throws Exception
    {
        DataObject poDO = getPODataObject(poID);
        HashMap customparam = new LinkedHashMap();
        customparam.put("COMPANYLOGO","cid:COMPANYLOGO");
        customparam.put("CUSTOM_DESCRIPTION", desc);
        customparam.put("HIDE_TAG_START_FOR_PRINTPREVIEW", "<!--");
        customparam.put("HIDE_TAG_END_FOR_PRINTPREVIEW", "-->");
        customparam.put("HIDE_APPROVE_TAG_START", "<!--");
        customparam.put("HIDE_APPROVE_TAG_END", "-->");
        if(request != null){
            String notifyTo=request.getParameter("notifyTo");
            if("Vendor".equals(notifyTo)){
                customparam.put("SHOW_APPROVAL_STATUS_START", "<!--");
                customparam.put("SHOW_APPROVAL_STATUS_END", "-->");
            }
        }
        customparam.put("DEFAULT_CURRENCY", ServiceDeskUtil.getInstance().getDefaultCurrency());
        customparam.put("PO_APPROVED_BY",new FDPOUtil().getPOApproverName(poID));
        JDynamiTe tmpl = new FDPOUtil().getPrintPreviewHTML(poDO, poID, tmplPath, customparam, request); 
        FDNotificationFactory notifFactory = FDNotificationFactory.getInstance();
        HashMap inlineImages = new LinkedHashMap(1);
        boolean hasCustomLogo=hasCustomLogo();
        String pologo="AcmeLogo.gif";
        if(hasCustomLogo) {
            pologo="CompanyLogo.gif";
        }
             
        inlineImages.put("COMPANYLOGO",System.getProperty("user.dir")+File.separator +".."+File.separator+"custom"+File.separator+"customimages" +File.separator +"CompanyLogo.gif");
        String[] attFiles=null;
        if(attachFiles != null && attachFiles.length>0){
            attFiles = new String[attachFiles.length+1]; 
            for (int k = 0;k< attachFiles.length;k++){
              attFiles[k] = attachFiles[k];
            }
            attFiles[attachFiles.length]="popreview.html";
        }else{
             attFiles = new String[] {"popreview.html"};
        }
        new File("popreview.html").createNewFile();
        FileOutputStream fout = new FileOutputStream(new File("popreview.html"));
        BufferedWriter out=new BufferedWriter(new OutputStreamWriter(fout,"UTF8"));
        String mailContent = "";
        if(desc != null){
            mailContent = desc;
        }
        mailContent = mailContent + tmpl.toString();
        out.write(mailContent);
        out.flush();
        out.close();
        return notifFactory.sendMailNotification(sendTO, subject, mailContent, ccAddress, "text/html", attFiles, userID, inlineImages);
    }
    
    public String getPOVendorMailID(String poId)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("PurchaseOrder"));
        String column11[]={"VENDORID"};
        String column21[]={"ORG_ID"};
        Join join11=new Join("PurchaseOrder","AaaOrgContactInfo",column11,column21,1);
        sq.addJoin(join11);
        String column1[]={"CONTACTINFO_ID"};
        String column2[]={"CONTACTINFO_ID"};
        Join join1=new Join("AaaOrgContactInfo","AaaContactInfo",column1,column2, 1);
        sq.addJoin(join1);
        Criteria cri=new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,0);
        sq.setCriteria(cri);
        sq.addSelectColumn(new Column("AaaContactInfo","*"));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get( sq );
        if(dObj.containsTable("AaaContactInfo")){
            Iterator rows=dObj.getRows("AaaContactInfo");
            if(rows.hasNext()){
                Row row=(Row)rows.next();
                String mailId=(String)row.get("EMAILID");
                if(mailId!=null)
                    return (String)row.get("EMAILID");
            }
        }
        return "";
    }
    public String getPOOwnerMailID(String poId)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("PurchaseOrder"));     
        String column11[]={"OWNERID"};
        String column21[]={"USER_ID"};
        Join join11=new Join("PurchaseOrder","AaaUser",column11,column21,1);
        sq.addJoin(join11);
        String column1[]={"USER_ID"};
        String column2[]={"USER_ID"};
        Join join1=new Join("AaaUser","AaaUserContactInfo",column1,column2, 1);
        sq.addJoin(join1);
        String column3[]={"CONTACTINFO_ID"};
        String column4[]={"CONTACTINFO_ID"};
        Join join21=new Join("AaaUserContactInfo","AaaContactInfo",column3,column4, 1);
        sq.addJoin(join21);
        Criteria cri=new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,0);
        sq.setCriteria(cri);
        sq.addSelectColumn(new Column("AaaContactInfo","*"));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get( sq );
        if(dObj.containsTable("AaaContactInfo")){
            Iterator rows=dObj.getRows("AaaContactInfo");
            if(rows.hasNext()){
                Row row=(Row)rows.next();
                String mailId=(String)row.get("EMAILID");
                if(mailId!=null)
                    return (String)row.get("EMAILID");
            }
        }
        return "";
    }
    
    public String getUserMailID(String user_id)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("AaaUser"));
        String column1[]={"USER_ID"};
        String column2[]={"USER_ID"};
        Join join1=new Join("AaaUser","AaaUserContactInfo",column1,column2, 1);
        sq.addJoin(join1);
        String column3[]={"CONTACTINFO_ID"};
        String column4[]={"CONTACTINFO_ID"};
        Join join21=new Join("AaaUserContactInfo","AaaContactInfo",column3,column4, 1);
        sq.addJoin(join21);
        Criteria cri=new Criteria(new Column("AaaUser","USER_ID"),user_id,0);
        sq.setCriteria(cri);
        sq.addSelectColumn(new Column("AaaContactInfo","*"));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get( sq );
        if(dObj.containsTable("AaaContactInfo")){
            Iterator rows=dObj.getRows("AaaContactInfo");
            if(rows.hasNext()){
                Row row=(Row)rows.next();
                String mailId=(String)row.get("EMAILID");
                if(mailId!=null && !mailId.trim().equals("") && !mailId.trim().equals("-"))
                    return (String)row.get("EMAILID");
            }
        }
        return "";
    }
    
    public String getPORequesterMailID(String poId)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("PurchaseOrder"));            
        String column11[]={"REQUESTERID"};
        String column21[]={"USER_ID"};
        Join join11=new Join("PurchaseOrder","AaaUser",column11,column21,1);
        sq.addJoin(join11);
        String column1[]={"USER_ID"};
        String column2[]={"USER_ID"};
        Join join1=new Join("AaaUser","AaaUserContactInfo",column1,column2, 1);
        sq.addJoin(join1);
        String column3[]={"CONTACTINFO_ID"};
        String column4[]={"CONTACTINFO_ID"};
        Join join21=new Join("AaaUserContactInfo","AaaContactInfo",column3,column4, 1);
        sq.addJoin(join21);
        Criteria cri=new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,0);
        sq.setCriteria(cri);
        sq.addSelectColumn(new Column("AaaContactInfo","*"));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get( sq );
        if(dObj.containsTable("AaaContactInfo")){
            Iterator rows=dObj.getRows("AaaContactInfo");
            if(rows.hasNext()){
                Row row=(Row)rows.next();
                String mailId=(String)row.get("EMAILID");
                if(mailId!=null && !mailId.trim().equals("") && !mailId.trim().equals("-"))
                    return (String)row.get("EMAILID");
            }
        }
        return "";
    }
    
    
    public String getVendorProductsJS(String venId)
    throws Exception {
        Hashtable vendorHash = FDAssetUtil.getInstance().getAllComponentsForVendor( new Long( venId ) );
        Enumeration enum1 = vendorHash.keys();   
        TreeMap tm = new TreeMap( new AlphabeticSortImpl() );
        while( enum1.hasMoreElements() )
        {
            Object temp = enum1.nextElement();
            String productName = ( String ) vendorHash.get( temp );
            tm.put( productName , temp.toString() );
        }
        Iterator venIter = tm.keySet().iterator();
        Collection col = tm.values();
        Iterator venIter2 = col.iterator();
        StringBuilder builder = new StringBuilder( "parent['VENDOR_ALL_PRODUCTS_" + venId + "'] = new Object({" );
        while( venIter.hasNext() )
        {
            String key = ( String ) venIter.next();
            String value = ( String ) venIter2.next();
            if( key.indexOf( "'" ) != -1) // NO I18N 
            {
                key = key.replaceAll( "'" , "&#39;" ); // NO I18N 
            }
            builder.append( value );
            builder.append( ":'" );
            builder.append( key );
            builder.append( "'" );
            if( venIter.hasNext() )
            {
                builder.append( "," ); // No I18N
            }
        }
        builder.append( "});" );
        return builder.toString();
    }

    public String getVendorAllProductsJSArray( String venId )
    throws Exception {

        HashMap hash = getAllComponents( new Long( venId ) , null );
        hash.size();
        Iterator enum1 = hash.keySet().iterator();
        FDItemList list;
        StringBuffer buf = new StringBuffer();
        while(enum1.hasNext()){
            Object temp = enum1.next();
            list = ( FDItemList ) hash.get( temp );
            String id = list.ID;
            String name = list.NAME;
            String part = list.partno;
            String price = format( new Double( list.PRICE ),2, 2);
            name=name.replaceAll("'","&#39;");
            buf.append("addItem(" +id+",'"+ name+"','"+part+"','"+price+"');");
        }
        buf.append("parent['VENDOR_ITEMS']=vendorProducts;");
        return buf.toString();
    }

    public static String getComponentJS(String vendorID)
    throws Exception {
        StringBuilder builder = new StringBuilder ("parent['VENDOR_" + vendorID + "'] = new Object({");
        if( vendorID != null && !vendorID.trim().equals("") )
        {
            Hashtable scMap = FDAssetUtil.getInstance().getAllComponentTypeForVendor(new Long(vendorID));
            List keys= new ArrayList(scMap.keySet());
            List values= new ArrayList(scMap.values());
            scMap.clear();
            TreeSet sortedSet = new TreeSet(values);
            Object[] sortedArray = sortedSet.toArray();
            for(int i=0;i<sortedArray.length;i++){
                scMap.put(keys.get(values.indexOf(sortedArray[i])),sortedArray[i]);
                builder.append (keys.get(values.indexOf(sortedArray[i])));
                builder.append (":'");
                String value = (String) sortedArray[i];
                if( value.indexOf( "'" ) != -1 ) // NO I18N 
                {
                    value = value.replaceAll( "'" , "&#39;" ); // NO I18N 
                }
                builder.append( value );
                builder.append ("'");
                if(i<sortedArray.length-1){
                    builder.append (",");
                }
            }
        }
        builder.append("});");
        return builder.toString();
    }

    public static String getProductJS(String venId, String compTypeID)
    throws Exception {
        StringBuilder builder = new StringBuilder("parent['COMPONENT_" + venId +"_"+ compTypeID + "'] = new Object({");
        if( venId != null && !venId.trim().equals("") )
        {
            Hashtable itemMap = FDAssetUtil.getInstance().getAllComponentsForVendor(new Long(venId), new Long(compTypeID));
            List keys= new ArrayList(itemMap.keySet());
            List values= new ArrayList(itemMap.values());
            itemMap.clear();
            TreeSet sortedSet = new TreeSet(values);
            Object[] sortedArray = sortedSet.toArray();
            for(int i=0;i<sortedArray.length;i++){
                itemMap.put(keys.get(values.indexOf(sortedArray[i])),sortedArray[i]);
                builder.append (keys.get(values.indexOf(sortedArray[i])));
                builder.append (":'");
                String value = (String) sortedArray[i];
                if( value.indexOf( "'" ) != -1 ) // NO I18N 
                {
                    value = value.replaceAll( "'" , "&#39;" ); // NO I18N 
                }
                builder.append( value );
                builder.append ("'");
                if(i<sortedArray.length-1){
                    builder.append (",");
                }
            }
        }
        builder.append("});");
        return builder.toString();
    }
}
