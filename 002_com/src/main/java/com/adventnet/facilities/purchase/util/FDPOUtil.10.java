package com.adventnet.facilities.purchase.util;

import cb.jdynamite.JDynamiTe;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.util.Organization;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDPOUtil
{
    private static Logger logger=Logger.getLogger(FDPOUtil.class.getName());
    private StringUtil strUtil=new StringUtil();
   

    /*
     * Function to check whether the PO has been completely received(check the quantity received for all the components in PO 
     * are equal to quantity ordered for all those components) 
     */
    private boolean getPOReceivedStatus(Long poId) throws Exception{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("PurchaseOrderExt"));
                String[] poExtId = {"PURCHASEORDEREXTID"};
		Join join = new Join("PurchaseOrderExt","PurchaseLot",poExtId,poExtId, 1);
		sqImpl.addJoin(join);
		Criteria criteria =  new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("PurchaseOrderExt", "PURCHASEORDEREXTID"));
		sqImpl.addSelectColumn(new Column("PurchaseOrderExt", "PURCHASEORDERID"));
		sqImpl.addSelectColumn(new Column("PurchaseOrderExt", "QUANTITYORDERED"));
		sqImpl.addSelectColumn(new Column("PurchaseLot", "PURCHASELOTID"));
		sqImpl.addSelectColumn(new Column("PurchaseLot", "PURCHASEORDEREXTID"));
		sqImpl.addSelectColumn(new Column("PurchaseLot", "QUANTITYRECEIVED"));
		DataObject dObj =  (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		// A PO with no PurchaseOrderExt rows skips the loop and counts as fully received, so this
		// returns true for an empty or unknown PO.
		if(dObj.containsTable("PurchaseOrderExt")){
		    Iterator poIt = dObj.getRows("PurchaseOrderExt");
		    while(poIt.hasNext()){
	       	        Row row = (Row)poIt.next();
			Long poextId = (Long)row.get("PURCHASEORDEREXTID");
			Long quantityOrdered = (Long)row.get("QUANTITYORDERED");
			Criteria cri = new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), poextId, 0);
			// Only one PurchaseLot row per line item is compared; a line with no lot row makes the
			// whole PO not received.
			Row lotRow = dObj.getRow("PurchaseLot", cri);
			if(lotRow==null)
			    return false;
			Long received = (Long)lotRow.get("QUANTITYRECEIVED");
			// Long.equals compares values, so a null QUANTITYRECEIVED or any mismatch, over or
			// under, returns false.
			if(!quantityOrdered.equals(received)){
                            System.out.println(received+" = "+quantityOrdered);
			    return false;
			}
		    }
		}
	    return true;
    	}
    /**
     * Checks whether to display the custom logo set in the purchase configuration page
     * @return Boolean value true if displays logo else false.
     */
    public boolean hasCustomLogo() throws Exception
    {
        List tableNames = new ArrayList(1);
        tableNames.add("PurchaseConfigValue");
        // The cached flag is tied to PurchaseConfigValue, and the database is queried only when
        // the cache holds no value.
        Boolean hasLogo = (Boolean) CacheManager.getCacheRepository().getFromCache("PO_CUSTOM_LOGO", tableNames, true);
        if (hasLogo == null) {		
        SelectQueryImpl sq = new SelectQueryImpl(new Table("PurchaseConfigValue"));
        sq.addSelectColumn(new Column("PurchaseConfigValue", "*"));
        DataObject purConDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = purConDO.getRows("PurchaseConfigValue");
        // Only the first PurchaseConfigValue row is read.
        if(it.hasNext())
        {
            Row row = (Row) it.next();
            hasLogo = (Boolean) row.get("DISPLAYLOGOINPO");
        }
        CacheManager.getCacheRepository().addToCache("PO_CUSTOM_LOGO", hasLogo, tableNames);
        }
        return hasLogo;
    }

   /** Function  returns the component type for the given component id*/
    private String getComponentType(Long componentId) throws Exception{
    	String compType = null;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = {"COMPONENTTYPEID"};
    	Join join = new Join("ComponentType","ComponentDefinition",componentTypeId,componentTypeId, 2);
    	sqImpl.addJoin(join);
    	Criteria criteria =  new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentId, 0);
		sqImpl.setCriteria(criteria);
    	sqImpl.addSelectColumn(new Column("ComponentType", "*"));
    	DataObject componentDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	// Returns null when the component id has no matching ComponentType row.
    	if (componentDO.containsTable("ComponentType")) {
                Row compTypeRow = componentDO.getFirstRow("ComponentType");
                compType = (String) compTypeRow.get("COMPONENTTYPENAME");
    	}
    	return compType;
    }
     
    /**Add an enity approver to POApproverDetails table.*/
    public static void addApproverDetails(Long userID,Double costLimit,Long costCenterID,boolean appStatus,String desc)throws Exception
    {
	Long uid=userID; 
	Double cost=0.0;
 	Long ccID=null;
	boolean appStat=true;
 	String d="";
        DataObject dobj=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row row = new Row("POApproverDetails");
	row.set("APPROVER",uid);
	row.set("COSTLIMITUPTO",costLimit);
	row.set("CCID",ccID);
	row.set("APPROVERSTATUS",appStat);
	row.set("DESCRIPTION",d);
	dobj.addRow(row);
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
    }
    
    /** This method is used to delete an approver from POApproverDetais table.*/

     public static void deleteApproverDetails(String[] usedID) throws Exception
    {
        // A null array is rejected before any delete is issued.
        if(usedID==null)
        {
            throw new Exception("No Users selected to delete!!!");
        }
     
        Criteria criteria = null;

        // All ids are ORed into one criteria, so a single delete call removes every listed
        // approver. A non-numeric id throws NumberFormatException and nothing is deleted.
        for(int i=0;i<usedID.length;i++)
        {

            Criteria c = new Criteria(new Column("POApproverDetails", "APPROVER"), new Long(usedID[i]), 0);

            if(criteria!=null)
                criteria = criteria.or(c);
            else
                criteria = c;

        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    }
     public static void deleteApproverDetails(String usedID) throws Exception
    {
        if(usedID==null)
        {
            throw new Exception("No Users selected to delete!!!");
        }
     
        Criteria criteria = null;

            Criteria c = new Criteria(new Column("POApproverDetails", "APPROVER"), new Long(usedID), 0);

            if(criteria!=null)
                criteria = criteria.or(c);
            else
                criteria = c;

        
        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    }

	/** The method returns the costlimit for the approver.*/
     public static Double getApproverCostLimit(Long approverId) throws Exception{
    	// -1.0 is returned when the user has no POApproverDetails row.
    	Double costLimit = -1.0d;
		 
		 try{
		      SelectQuery sq =  null;
		      sq = new SelectQueryImpl(new Table("POApproverDetails"));
		      sq.addSelectColumn(new Column("POApproverDetails","*"));
		      Criteria c = new Criteria(new Column("POApproverDetails","APPROVER") ,approverId,0);
		      sq.setCriteria(c);
		      DataObject dObj = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		        if(dObj.containsTable("POApproverDetails")){
		        	Row row = dObj.getFirstRow("POApproverDetails");
			        costLimit = (Double)row.get("COSTLIMITUPTO");
		    }
    }
    catch(Exception e){
    	e.printStackTrace();
    }

    	return costLimit;
    }
     
     public static int getPOCountForApprover(Long approverID) throws Exception{
 		int poCount = 0;
 		
 		try{
 			
     	SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
     	Criteria cri = new Criteria(new Column("POApprovalDetails","APPROVERID"), approverID, 0);
     	sq.setCriteria(cri);
     	sq.addSelectColumn(new Column("POApprovalDetails","APPROVERID"));
     	
     	Column c = new Column("POApprovalDetails","PURCHASEORDERID");
     	c = c.count();
     	c.setColumnName("POCOUNT");
     	sq.addSelectColumn(c);
     	
     	List list = new ArrayList(2);
     	list.add(new Column("POApprovalDetails","PURCHASEORDERID"));
     	GroupByClause gbc = new GroupByClause(list);
     	sq.setGroupByClause(gbc);
     	
     	sq.setRange(new Range(1,0));
     	
     	CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sq);
     	int rowCount = cvModel.getRowCount();
     	
     	// Only the first result row is read. With no rows, or on any exception, the count stays 0.
     	if(rowCount>0){
     		HashMap row = (HashMap)cvModel.getRow(0L);
     		Iterator it = row.keySet().iterator();
     		while(it.hasNext()){
     			Column key = (Column)it.next();
     			if(key.getColumnName().indexOf("POCOUNT")>=0){
     				// The count column was renamed POCOUNT so it can be found here by name among
     				// the row's column keys.
     				poCount = (Integer)row.get(key);
     			}
     		}
     	}
     	}
     	catch(Exception e){
     		e.printStackTrace();
     	}
 		
 		return poCount;
 	}
 	
 	/**
 	 * Return boolean whether the given user is a PO approver.
 	 */
     public static boolean isPOApprover(Long approver) throws Exception{
     	boolean isApprover = false;
     	
     	SelectQuery sq = new SelectQueryImpl(new Table("POApproverDetails"));
     	sq.addSelectColumn(new Column("POApproverDetails","*"));
     	Criteria cri = new Criteria(new Column("POApproverDetails","APPROVER") ,approver,0);
     	sq.setCriteria(cri);
    
     	DataObject dObj = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
     	// Any matching POApproverDetails row makes the user an approver.
     	if(dObj.containsTable("POApproverDetails") && !dObj.isEmpty()){
     		isApprover = true;
     	}
     	
     	return isApprover;
     }
     
     
     public void notifyByEmail(String userList,String notify,Long wId,Long resId){
 	String messageID=null;
 	String title="";
 	try {
 	    String notifyType=null;
 	    
 		if (notify.equals("AssetReorder_E-Mail")) {
 			notifyType = "REQTECH";
 		}
 	    Vector userIdVec = strUtil.makeVector(userList,",");
 		SelectQuery sql = FDNotificationFactory.getInstance().getInventorySelectQuery("InventoryReorder", wId, resId);
 	    DataObject dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
 	    String webUrl=ServiceDeskUtil.getInstance().getSDWebUrl();
         HashMap inlineImages = new LinkedHashMap(1);
         // The key COMPANYLOGO must match the "cid:COMPANYLOGO" value below, which is how the mail
         // body refers to this inline image.
         inlineImages.put("COMPANYLOGO", System.getProperty("user.dir")+File.separator+".." +File.separator+"custom"+File.separator+"customimages"+File.separator+"CompanyLogo.gif");
 		HashMap customparam = new LinkedHashMap();
 		customparam.put("COMPANYLOGO","cid:COMPANYLOGO");
 		// These two values wrap the approve section of the template in an HTML comment, so reorder
 		// mails never show it.
 		customparam.put("HIDE_APPROVE_TAG_START","<!--");
 		customparam.put("HIDE_APPROVE_TAG_END","-->");
 	    int len =userIdVec.size();
 	    for(int j=0;j<len;j++){
 		String mode="E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
 			// checkNotifyEnabled returns true only for "AssetReorder_E-Mail" in E-Mail mode, so
 			// any other notify value sends nothing.
 			if(notificationEnabled){
 		                title=FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
 		                title=FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
 		                // userList is comma separated; a non-numeric entry throws
 		                // NumberFormatException, which the outer catch logs, so later users get no
 		                // mail.
 		                Long userID = new Long((String)userIdVec.get(j));
 	    	    	    String toAddress = null;
 	    	    	    Hashtable hash = new Hashtable();
 	    	    	    if(dObject.containsTable("ResourcesStockLevel")){
 	                        Row row1 = dObject.getFirstRow("ResourcesStockLevel");
 	                        Long reorderId = (Long)row1.get("ID");
 	                        // URL_LINK goes into the shared customparam map, so every recipient
 	                        // gets the same link built from the first ResourcesStockLevel row.
 	                        customparam.put("URL_LINK","http://"+webUrl+"/PurchaseOrder.do?module=newPO&ReOrder="+reorderId.toString());
 	                    }
 	    	    		if(userID != null){
 	    	    			toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID,mode);
 	    	    		}
 	    	    		if(toAddress != null){
 	    	    		    if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail")){
 	    	    		            messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, getReorderPrintPreviewHTML(System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"reorderprintpreview.html",dObject,customparam).toString(),null,"text/html",null,new Long(userID.longValue()),inlineImages);
 	    	    		}else{
 	    	    		            messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, getReorderPrintPreviewHTML(System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"reorderprintpreview.html",dObject,customparam).toString(),null,"text/html",null,new Long(userID.longValue()),inlineImages);
 	    	    		}
 	    	    		}
 	    	    		logger.log(Level.FINE, " messageID "+messageID);
 	    	    	    if(messageID!=null && userID==null){
 	    	    	    	    Enumeration en = hash.keys();
 	    	    	    	    logger.log(Level.FINE, " hash "+hash);
 	    	    	    	    Long temp = null;
 	    	    			    while (en.hasMoreElements()) {
 	    	    			        temp = (Long)en.nextElement();
 	    	    			    }
 	    	    	    }
 			}		 
 	    }
 	    if(dObject.isEmpty()){
 		return;
 	    }
 	} catch (com.adventnet.servicedesk.ServiceDeskException e) {
 	    String msg ="Exception while trying to send notification for the request.";
 	    int errCode = e.getErrorCode();
 	    // Error codes 18010 to 18012 get specific messages; any other code keeps the generic one.
 	    // Nothing is rethrown to the caller.
 	    if (18010 == errCode) {
 		msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
 	    } else if (18011 == errCode) {
 		msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
 	    } else if (18012 == errCode) {
 		msg = "Wrongly formatted e-mail address. Check for correct format.";
 	    } 
 	    logger.log(Level.SEVERE, msg, e);
 	    try {
    		HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");
    	    } catch (Exception se) {
	    	logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.", e);
	    }
 	} catch (Exception e) {
 	    String msg ="Exception while trying to send notification to the request.";
 	    logger.log(Level.SEVERE, msg, e);
 	    try {
    		HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");
    	    } catch (Exception se) {
	    	logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
	    }
 	}
     }     
     /**
      * The reorder status of the resource would be populated here
      * We need to get the reorder status of the resource here and need to send it as an variable
      */
  
     public JDynamiTe getReorderPrintPreviewHTML(String htmlTmplPath, DataObject dObj,HashMap customparam) throws Exception{
     	FDServiceDeskUtil sdUtil = FDServiceDeskUtil.getInstance();
     	
         JDynamiTe dynamiTe =new JDynamiTe();
         dynamiTe.setInput(htmlTmplPath);
         // Every value in customparam is cast to String, so a non-String value throws
         // ClassCastException.
         if (customparam != null) {
 		Iterator it = customparam.keySet().iterator();
 		while (it.hasNext()) {
 			String key = it.next().toString();
 			System.out.println("YES COMING INSIDE = " + key);
 			dynamiTe.setVariable(key,(String) customparam.get(key));
 		}
        }
         // Each variable is set only when its table is in the DataObject, and only from that
         // table's first row.
         if (dObj.containsTable("Resources")) {
 		Row row1 = dObj.getFirstRow("Resources");
                 dynamiTe.setVariable("RESOURCE_NAME",(String)row1.get("RESOURCENAME"));
         } 
         if (dObj.containsTable("ResourcesStockLevel")) {
 		Row row1 = dObj.getFirstRow("ResourcesStockLevel");
 		Long quant = (Long)row1.get("QUANTITY");
 		dynamiTe.setVariable("QUANTITY",(String)quant.toString());
         } 
         if (dObj.containsTable("Resources_ReorderDetails")) {
      		Row row1 = dObj.getFirstRow("Resources_ReorderDetails");
      		Long reorder = (Long)row1.get("REORDERLEVEL");
      		dynamiTe.setVariable("REORDER",(String)reorder.toString());
              }   
     
         if (dObj.containsTable("ComponentDefinition")) {
		Row row1 = dObj.getFirstRow("ComponentDefinition");
		dynamiTe.setVariable("COMPONENTNAME", (String)row1.get("COMPONENTNAME"));
        }
         
         if (dObj.containsTable("RequestsInventoryUsage")) {
      	    dynamiTe.setVariable("WorkOrder", (String)checkEmptyValue(getWorkOrders(dObj,"<br>")));
       }
        
        Long orgID =sdUtil.getAvailableOrganization();
        Hashtable org =sdUtil.getOrganizationDetails(orgID);
    	dynamiTe.setVariable("ORG_NAME", (String)checkEmptyValue(org.get("NAME")));
        dynamiTe.setVariable("ORG_ADDRESS",(String)checkEmptyValue(getOrgAddress(org,"<br>")));
        dynamiTe.setVariable("LOCATION",(String)checkEmptyValue(org.get("CITY")));
      
        // parse() must run after all setVariable calls, since variables set later are not in the
        // output.
        dynamiTe.parse();
        return dynamiTe;			
    }
     
     
     public String getWorkOrders(DataObject dObj,String sep) throws Exception{
     	String webUrl=ServiceDeskUtil.getInstance().getSDWebUrl();
 		String address="";
 		int i=0;
 		// Ids 5 and 7 with sep "<br>" give the view URL for 5, then "<br>", then the view URL for
 		// 7.
 		if (dObj.containsTable("WorkOrder")) {
 			Iterator domains = dObj.getRows("WorkOrder");
 					while(domains.hasNext()) {
 						Row row =(Row) domains.next();
 						Long wId = (Long)row.get("WORKORDERID");
 								if(i==0){
 									address = "http://"+webUrl+"/WorkOrder.do?woMode=viewWO&woID="+wId.toString();
 								}else{
 									address +=sep + "http://"+webUrl+"/WorkOrder.do?woMode=viewWO&woID="+wId.toString();
 								}
 								i++;
 					}
 		}
 		// With no WorkOrder rows the result is "-" rather than an empty string.
 		if(address.trim().equals("")){
 			address = "-";
 		}
 		return address;
     }
     
     /** Removes the characters with codes 194 and 195 from the given text. */
     public String getModifiedContent(String desc)throws Exception{
    	 	
 	    // A null desc throws NullPointerException. Characters with codes 194 and 195 are dropped
 	    // and all others kept in order, so "a" + (char)194 + "b" becomes "ab".
 	    int length = desc.length();
 	    StringBuffer buffer = new StringBuffer();
 	    for(int i=0;i<length;i++){
 	    	char ch = desc.charAt(i);
 	    	   int num = (int)ch;
 	    	   if ((num != 194) && (num != 195))
 		        buffer.append(ch);
     	}
 	    return buffer.toString();
 }
 
 /**
     points to endtime of date.
 */
 public long getDayEndTime(long time){
 // Locale.US fixes only the calendar rules; the day is taken in the JVM's default time zone.
 Calendar cl = Calendar.getInstance(Locale.US);
     cl.setTimeInMillis(time);
     int year = cl.get(Calendar.YEAR);
     // Calendar.MONTH is zero-based, so 1 is added to get the month number the yyyy-MM-dd pattern
     // expects.
     int month = cl.get(Calendar.MONTH)+1;
     int day = cl.get(Calendar.DAY_OF_MONTH);

     int hr = 23;
     int min = 59;

     // Fields are not zero-padded, so day 5 of month 3 gives "Y-3-5 23:59:59". Milliseconds are
     // not set, so the result is the start of the day's last second.
     String dayEnd = year+"-"+month+"-"+day+" "+hr+":"+min+":"+59;
     long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss" );
    return dayClosureTime;
}

private boolean checkNotifyEnabled(String notify, String mode){

     System.out.println("Inside check niotijijjsodhfosdjpfijp");
     
 	logger.log(Level.INFO, "in checkNotifyEnabled >>> notify="+notify+"  mode="+mode);
 	boolean value = false;
 	try{
 		if (notify.equals("AssetReorder_E-Mail") && mode.equals("E-Mail")) {
 			// A null EMAILONREQ fails on unboxing; the NullPointerException is caught below and
 			// the method returns false.
 			value = (Boolean) DBUtilities.getInstance().getResultObject("ResourceReorderConfig", null, "EMAILONREQ");			
 		}
     }catch (Exception e) {
     	e.printStackTrace();
         String msg ="Exception while trying to check whether to send notification for request closure to the requester.";
         logger.log(Level.SEVERE, msg, e);
     }
 	// Any combination other than AssetReorder e-mail, and any error, yields false.
 	return value;
 }

/**
 * Holds one history entry: the column changed, its previous and current values, and the operation.
 */
class POHistory
	{
	    public String RELATIVECOLUMN = null;
	    public String RELATIVECOLUMNVALUE = null;
	    public String COLUMNNAME = null;
	    public Object PREV_VALUE = null;
	    public Object CURRENT_VALUE = null;
	    public Object OPERATION = null;
	}
	 /** Returns the site list and org list of given orgid*/
    public Vector getAllSiteDetails(String siteid) throws Exception{
        Vector data = new Vector();
        Table tb = new Table("SiteDefinition");
        SelectQueryImpl sqImpl =new SelectQueryImpl(tb);
        String[] baseTableColumns1={"SITEID"};
        String[] referencedTableColumns1={"ORG_ID"};
        // SiteDefinition.SITEID is joined to SDOrganization.ORG_ID.
        Join join1 = new Join("SiteDefinition", "SDOrganization", baseTableColumns1, referencedTableColumns1, 2);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
        sqImpl.addSelectColumn(new Column("SDOrganization","*"));
        // A null siteid leaves the query without criteria, so every site joined to an organization
        // is returned.
        if(siteid !=null){
            Criteria criteria =  new Criteria(new Column("SDOrganization", "ORG_ID"), siteid, 0);
		sqImpl.setCriteria(criteria);
        }
        System.out.println("SQL Query = "+RelationalAPI.getInstance().getSelectSQL(sqImpl));
        DataObject orgDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (orgDO.containsTable("SDOrganization")) {
		// Only SDOrganization rows become Organization entries, with ORG_ID, NAME and DESCRIPTION
		// as strings.
		Iterator orgRows = orgDO.getRows("SDOrganization");
		while(orgRows.hasNext()){
			Row orgRow =(Row) orgRows.next();
                    Organization org = new Organization();
                    org.ORG_ID=orgRow.get("ORG_ID").toString();
                    org.NAME=orgRow.get("NAME").toString();
                    org.DESCRIPTION=orgRow.get("DESCRIPTION").toString();
                    data.add(org);
		}
         }
        return data;
  }
   private long getResourceType(Long componentId) throws Exception{
    	// 1 is the default returned when no ComponentType row matches.
    	long resType = 1l;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = {"COMPONENTTYPEID"};
    	Join join = new Join("ComponentType","ComponentDefinition",componentTypeId,componentTypeId, 2);
    	sqImpl.addJoin(join);
    	Criteria criteria =  new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentId, 0);
		sqImpl.setCriteria(criteria);
    	sqImpl.addSelectColumn(new Column("ComponentType", "*"));
    	DataObject componentDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	if (componentDO.containsTable("ComponentType")) {
                Row compTypeRow = componentDO.getFirstRow("ComponentType");
                resType = (Long) compTypeRow.get("RESOURCETYPEID");
    	}
        logger.log(Level.INFO, "resType::::::::{0}", Long.valueOf(resType));
    	return resType;
    }

}
