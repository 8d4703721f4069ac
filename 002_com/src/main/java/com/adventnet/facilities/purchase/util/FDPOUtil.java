/*
 * Supplies the purchase-order side of a service desk. It reads and writes purchase orders, their
 * item lines, approvers, attachments, history and vendor products through the persistence layer,
 * renders orders and reorder alerts into HTML templates, and sends the related mails. Creating or
 * editing an order goes through updatePurchaseOrder, which collects field differences with
 * addToHistoryIfApplicable and saves them with updateHistoryInformation. Status changes go through
 * updatePOStatus, which mails each approver a link carrying a token built by encrypt. receiveItems
 * turns received quantities into stock or asset rows and then sets the order to Closed or
 * Partially Received. getPrintPreviewHTML fills one template from the order, its vendor, its items
 * (via setPOSelectedProductInfo) and its extra fields (via getAdditionalCost), and sendMail and
 * the status mails reuse it.
 */
package com.adventnet.facilities.purchase.util;

import cb.jdynamite.JDynamiTe;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.purchase.form.FDPurchaseOrderForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.util.Organization;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

/**
 * Methods create fresh FDPOUtil instances of their own, for example in sendMail and
 * getPrintPreviewHTML. This works because the only instance field is the StringUtil helper and no
 * method depends on earlier calls on the same instance.
 */
public class FDPOUtil
{
    /**
     * Static, so every instance logs query ids, file paths and failures through this one logger.
     */
    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());
    /**
     * Used by notifyByEmail to split its comma-separated user list; receiveItems builds a local
     * StringUtil of its own instead.
     */
    private StringUtil strUtil = new StringUtil();

    /**
     * This method is to get all the resources from DB
     */
    public HashMap getAllResources(Long vendorID, Long woId) throws Exception
    {
        // Returns the resources of one vendor's components keyed by RESOURCEID, each as an
        // FDItemList with PRICE, RESOURCENAME and RESOURCEID. With woId set, only resources used
        // by that work order are kept. The map is a LinkedHashMap, so entries keep the order in
        // which ComponentVendor rows are read, and a later row with the same resource id replaces
        // the earlier one.
        HashMap data = new LinkedHashMap();
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
            String column[]={"COMPONENTID"};
       		String column1[]={"RESOURCEID"};
            // All three joins are inner joins. A component is therefore returned only when it has
            // a definition, a resource and at least one RequestsInventoryUsage row, so components
            // never used in a request drop out even when woId is null.
            Join join1 = new Join("ComponentVendor", "ComponentDefinition", column,column,Join.INNER_JOIN);
            sq.addJoin(join1);
            Join join2 = new Join("ComponentVendor", "Resources", column, column, Join.INNER_JOIN);
            sq.addJoin(join2);
            Join join3 = new Join("Resources", "RequestsInventoryUsage", column1, column1, Join.INNER_JOIN);
            sq.addJoin(join3);
            
            Criteria criteria = new Criteria(new Column("ComponentVendor","VENDORID"), vendorID, QueryConstants.EQUAL);
            // The work-order filter is ANDed onto the vendor filter, so both must match.
            if(woId != null) {
                criteria = criteria.and(new Column("RequestsInventoryUsage","WORKORDERID"), woId,0);
            }
            sq.setCriteria(criteria);
            sq.addSelectColumn( new Column("ComponentVendor","*"));
            sq.addSelectColumn( new Column("ComponentDefinition","*"));
            sq.addSelectColumn( new Column("Resources","*"));
            sq.addSelectColumn( new Column("RequestsInventoryUsage","*"));

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            
            if(dObj.containsTable("ComponentVendor"))
            {
               Iterator rows= dObj.getRows("ComponentVendor");
               while(rows.hasNext())
               {
                    FDItemList list;
                    Row row=(Row)rows.next();
                    list = new FDItemList();
                        // A missing COMPONENTPRICE is stored as the text "0", so later parsing of
                        // PRICE into a number does not meet a null.
                        list.PRICE = (row.get("COMPONENTPRICE") == null? "0" : row.get("COMPONENTPRICE").toString());
                    Criteria c = new Criteria(new Column("ComponentDefinition","COMPONENTID"),row.get("COMPONENTID"),QueryConstants.EQUAL);
                    Row invRow = dObj.getRow("Resources");
                    list.RESOURCENAME = (String)invRow.get("RESOURCENAME");
                    list.RESOURCEID = invRow.get("RESOURCEID").toString();

                    data.put(list.RESOURCEID,list);
                }
            }
        }
        catch(Exception e)
        {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            e.printStackTrace();
            throw e;
        }
        System.out.println("datttttttttttttt----"+data);
        return data;
    }

    /**
     * Rewrites the stored approver record of userID. Only the first POApproverDetails row found
     * for the user is changed: COSTLIMITUPTO takes costLimit, and CCID, APPROVERSTATUS and
     * DESCRIPTION take the fixed null, true and empty values declared below. The other arguments
     * are not read. When the user has no row, update is still called on the fetched DataObject,
     * which then holds no changes.
     */
    public static void updateApproverDetails(Long userID,Double costLimit,Long costCenterID,boolean appStatus,String desc) throws Exception
    {
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("POApproverDetails"));
    	Criteria c = new Criteria(new Column("POApproverDetails","APPROVER"),userID,QueryConstants.EQUAL);
    	sqImpl.setCriteria(c);
    	sqImpl.addSelectColumn(new Column("POApproverDetails","*"));
    	DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	if(dObj.containsTable("POApproverDetails"))
    	{
	    	Row row = dObj.getFirstRow("POApproverDetails");
	    	
	    	Long ccID = null;
	    	boolean appStat = true;
	    	String d = "";
	    	
	    	row.set("COSTLIMITUPTO",costLimit);
	    	row.set("CCID",ccID);
	    	row.set("APPROVERSTATUS",appStat);
	    	row.set("DESCRIPTION",d);
	    	
	    	dObj.updateRow(row);
    	}
    	ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
    	
    }
    /**
     * This method is to get all the Components from DB
     */

		public HashMap getAllComponents(Long vendorID, String[] comp_id) throws Exception
		{
			// Returns a vendor's components keyed by COMPONENTID, each an FDItemList carrying
			// PRICE, NAME, ID and partno. When comp_id is given, the result is narrowed to those
			// component ids. getVendorAllProductsJSArray reads this map to emit its script, and
			// setPOSelectedProductInfo uses it to look up item names by component id.
			HashMap data = new LinkedHashMap();
			try
			{
				SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
				String column[]={"COMPONENTID"};
				Join join1 = new Join("ComponentVendor", "ComponentDefinition", column,column,Join.INNER_JOIN);
				sq.addJoin(join1);
				
				Criteria criteria = new Criteria(new Column("ComponentVendor","VENDORID"), vendorID, QueryConstants.EQUAL);
				// The whole id array is passed as one value with operator code 8 and ANDed onto
				// the vendor filter.
				if(comp_id != null) 
				    criteria = criteria.and(new Column("ComponentDefinition", "COMPONENTID"), comp_id, 8);
	
	        sq.setCriteria(criteria);
	        sq.addSelectColumn( new Column("ComponentVendor","*"));
	        sq.addSelectColumn( new Column("ComponentDefinition","*"));
          // Rows are requested in ascending COMPONENTNAME order; the LinkedHashMap then keeps
          // whatever order the ComponentVendor rows are read in.
          sq.addSortColumn(new SortColumn(new Column("ComponentDefinition", "COMPONENTNAME"), true));
	        
	        
				DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				if(dObj.containsTable("ComponentVendor"))
				{
					 Iterator rows= dObj.getRows("ComponentVendor");
					 while(rows.hasNext())
					 {
				   		FDItemList list;
		          Row row=(Row)rows.next();
				   		list = new FDItemList();
				   		// A missing price falls back to the text "0", as in getAllResources.
				   		list.PRICE = (row.get("COMPONENTPRICE") == null? "0" : row.get("COMPONENTPRICE").toString());
				   		Criteria c = new Criteria(new Column("ComponentDefinition","COMPONENTID"),row.get("COMPONENTID"),QueryConstants.EQUAL);
				   		// The matching definition row is found inside the already fetched
				   		// DataObject by component id, so no further query runs per row.
				   		Row comp=dObj.getRow("ComponentDefinition",c);
				   		list.NAME = (String)comp.get("COMPONENTNAME");
				   		list.ID = row.get("COMPONENTID").toString();
				   		list.partno = (String)comp.get("PARTNO");
				   		// PARTNO may be null; an empty string is stored so that scripts built from
				   		// it never show the word null.
				   		if(list.partno == null)
				   			list.partno = "";
				    	data.put(list.ID,list);
				 		}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
	
	return data;
    }




    /**
     * Maps each cost center CCID (as text) to its CODE; a null ccid returns all cost centers.
     * Failures are only printed, so callers get an empty or partial map instead of an exception.
     * getPrintPreviewHTML and getHistoryInfo look up a single id in the result and can get null
     * back.
     */
    public HashMap getCostCenter(String ccid) throws Exception
    {
        HashMap hash = new LinkedHashMap();

        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("PurchaseCostCenter"));		
            if(ccid != null)
            {
                Criteria cri = new Criteria(new Column("PurchaseCostCenter", "CCID"),ccid, QueryConstants.EQUAL);
                sq.setCriteria(cri);
            }
            sq.addSelectColumn(new Column("PurchaseCostCenter", "*"));
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if(dObj.containsTable("PurchaseCostCenter"))
            {
                Iterator rows= dObj.getRows("PurchaseCostCenter");
                while(rows.hasNext())
                {
                    Row row=(Row)rows.next();
                    // Keys are the text form of CCID, so lookups must use the id as a string, as
                    // getPrintPreviewHTML does with poRow.get("COSTCENTER").toString().
                    hash.put(row.get("CCID").toString(),row.get("CODE").toString());
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return hash;
    }


    /**
     * Same pattern as getCostCenter, for GL codes. GLCODEID text maps to GLCODE, a null glid reads
     * all codes, and errors are printed while an empty or partial map is returned.
     */
    public HashMap getGLCode(String glid) throws Exception
    {
        HashMap hash = new LinkedHashMap();

        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("PurchaseGLCodes"));

            if(glid != null)
            {
                Criteria cri = new Criteria(new Column("PurchaseGLCodes", "GLCODEID"),glid, QueryConstants.EQUAL);
                sq.setCriteria(cri);
            }
            sq.addSelectColumn(new Column("PurchaseGLCodes", "*"));
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if(dObj.containsTable("PurchaseGLCodes"))
            {
                Iterator rows= dObj.getRows("PurchaseGLCodes");
                while(rows.hasNext())
                {
                    Row row=(Row)rows.next();
                    hash.put(row.get("GLCODEID").toString(),row.get("GLCODE").toString());
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Returns the FIRST_NAME of an approver of the order, or "-" when no approval row of the order
     * is joined to a user. The query sorts approval rows newest APPROVAL_DATE first, and only the
     * first AaaUser row read is used. sendMail puts the result into the PO_APPROVED_BY template
     * variable.
     */
    public String getPOApproverName(String poID) throws Exception{
        String approverName = "-";
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
            String column11[] = {"APPROVERID"};
            String column21[] = {"USER_ID"};
            // The left join keeps approval rows whose APPROVERID has no user. Only AaaUser columns
            // are selected, though, so such rows add nothing to the result.
            Join join2 = new Join("POApprovalDetails","AaaUser",column11,column21,Join.LEFT_JOIN);
            sq.addJoin(join2);
            Criteria cri = new Criteria(new Column("POApprovalDetails","PURCHASEORDERID"),poID,QueryConstants.EQUAL);
            sq.setCriteria(cri);
            sq.addSortColumn(new SortColumn(new Column("POApprovalDetails","APPROVAL_DATE"),false));
            sq.addSelectColumn( new Column("AaaUser","*"));
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            String tmp_ids=null;
            if(dObj.containsTable("AaaUser")) {
                Iterator rows= dObj.getRows("AaaUser");
                if(rows.hasNext()) {
                    Row row=(Row)rows.next();
                    approverName = row.get("FIRST_NAME").toString();
                }
            }
        } catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        return approverName;
    }


    /**
     * Returns the USER_IDs of all approvers of po_id, or of all orders when po_id is null, as a
     * string array. It returns null, not an empty array, when no approver user is found.
     */
    public String[] getApproverList(String po_id) throws Exception
    {
        String[] approvers = null;
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
            String column11[] = {"APPROVERID"};
            String column21[] = {"USER_ID"};
            Join join2 = new Join("POApprovalDetails","AaaUser",column11,column21,Join.LEFT_JOIN);
            sq.addJoin(join2);

            if(po_id != null)
            {
                Criteria cri = new Criteria(new Column("POApprovalDetails","PURCHASEORDERID"),po_id,QueryConstants.EQUAL);
                sq.setCriteria(cri);
            }
            sq.addSelectColumn( new Column("AaaUser","*"));
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            String tmp_ids=null;
            if(dObj.containsTable("AaaUser"))
            {
                Iterator rows= dObj.getRows("AaaUser");
                while(rows.hasNext())
                {
                    Row row=(Row)rows.next();
                    // Ids are gathered into one comma-joined string and split once at the end, so
                    // "4", then "4,9", then split gives {"4","9"}.
                    if(tmp_ids == null)
                        tmp_ids = row.get("USER_ID").toString();
                    else
                        tmp_ids = tmp_ids + "," + row.get("USER_ID").toString();
                }
                if(tmp_ids != null)
                    approvers = tmp_ids.split(",");
            }
        } catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        return approvers;
    }


    /**
     * Exposes the attachments of an order to the view as the request attributes att_desc, attach,
     * attPath, attSize and attachID, each a String array. Values are collected per column as
     * comma-joined strings and split at the end. An attribute is set only when at least one value
     * was collected, so with no attachments none of these attributes exist on the request.
     */
    public void setAttachmentDetails(HttpServletRequest req, String purchaseOrderId) throws Exception
    {
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
            String column1[] = {"ATTACHMENTID"};
            String column2[] = {"ATTACHMENTID"};
            Join join1 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,Join.LEFT_JOIN);
            sq.addJoin(join1);

            sq.addSelectColumn(new Column("PurchaseOrderAttachment","*"));
            sq.addSelectColumn(new Column("SDeskAttachment","*"));
            // Without an order id the query is unfiltered and covers the attachments of every
            // order.
            if(purchaseOrderId != null)
            {
                Criteria cri = new Criteria(new Column("PurchaseOrderAttachment","POID"),purchaseOrderId,QueryConstants.EQUAL);
                sq.setCriteria(cri);
            }
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            String t_title = null, t_attID = null, t_att = null,t_attPath = null, t_attSize = null;
            if(dObj.containsTable("PurchaseOrderAttachment"))
            {
                Iterator rows= dObj.getRows("PurchaseOrderAttachment");
                while(rows.hasNext())
                {
                    Row row=(Row)rows.next();
                    // Titles are wrapped in parentheses, so a title Quote becomes (Quote) in
                    // att_desc, and a null title becomes (null).
                    if(t_title == null)
                        t_title = "("+(String)row.get("TITLE")+")";
                    else
                        t_title = t_title +",("+row.get("TITLE")+")";

                    Criteria c = new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"),row.get("ATTACHMENTID"), QueryConstants.EQUAL);
                    Row att=dObj.getRow("SDeskAttachment",c);
                    
                    // Name, path, size and id are only added when the joined SDeskAttachment row
                    // exists, so these four arrays can be shorter than att_desc.
                    if(att != null)
                    {
                        if(t_att == null)
                            t_att = (String)att.get("ATTACHMENTNAME");
                        else
                            t_att = t_att + "," +att.get("ATTACHMENTNAME");
                         if(t_attPath == null)
                            t_attPath = (String)att.get("ATTACHMENTPATH");
                        else
                            t_attPath = t_attPath + "," +att.get("ATTACHMENTPATH");
                         if(t_attSize == null)
                            t_attSize = att.get("ATTACHMENTSIZE").toString();
                        else
                            t_attSize = t_attSize + "," +att.get("ATTACHMENTSIZE");
                        if(t_attID == null)
                            t_attID = att.get("ATTACHMENTID").toString();
                        else
                            t_attID = t_attID + "," +att.get("ATTACHMENTID");
                    }
                }
            }

            if(t_title != null)
                req.setAttribute("att_desc",t_title.split(","));
            if(t_att != null)
                req.setAttribute("attach",t_att.split(","));
            if(t_attPath != null)
                req.setAttribute("attPath",t_attPath.split(","));
            if(t_attSize != null)
                req.setAttribute("attSize",t_attSize.split(","));
            if(t_attID != null)
                req.setAttribute("attachID",t_attID.split(","));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /**
    * Change the status for PurchaseOrder in different scenarios
    */
  public void updatePOStatus(String purchaseOrderStatus, HttpServletRequest req, Long userID) throws Exception{

  	// Convenience form for a request that carries the poID, description, mail_ids and subject
  	// parameters. It delegates to the eight-argument version with the request scheme as the
  	// protocol.
  	String poID = req.getParameter("poID");

  	String reasonForStatusChange = req.getParameter("description");
    String notifyto = req.getParameter("mail_ids");
    String mailSubject=req.getParameter("subject");
	
    String protocol=req.getScheme();
    updatePOStatus(poID,purchaseOrderStatus,req,userID,reasonForStatusChange,notifyto,mailSubject,protocol);
  }
  /**
   * Same as the request-only form, except that the order id is passed in rather than read from the
   * poID parameter.
   */
  public void updatePOStatus(String poID, String purchaseOrderStatus, HttpServletRequest req, Long userID) throws Exception{

  	String reasonForStatusChange = req.getParameter("description");
    String notifyto = req.getParameter("mail_ids");
    String mailSubject=req.getParameter("subject");
	
    String protocol=req.getScheme();
    updatePOStatus(poID,purchaseOrderStatus,req,userID,reasonForStatusChange,notifyto,mailSubject,protocol);
  }

    /**
     * Moves an order to purchaseOrderStatus and saves a history entry for the change, optionally
     * mailing people about it. For "Approved" the caller's own approval row is marked first. Then
     * the status difference is recorded, mails are sent when notifyto is not null, the history row
     * is written with the last notification id, and the order row is updated and returned.
     * reasonForStatusChange must not be null because it is URL-decoded unconditionally. When
     * notifyto is set, mailSubject must be set too, since it is decoded as well.
     */
    public DataObject updatePOStatus(String poID, String purchaseOrderStatus, HttpServletRequest req, Long userID, String reasonForStatusChange, String notifyto, String mailSubject, String protocol) throws Exception{
        SDResourceBundle bnd = new SDResourceBundle(req);
        reasonForStatusChange = URLDecoder.decode(reasonForStatusChange,"UTF-8");
        // One timestamp serves as both the approval date and the history operation time, so the
        // two show the same instant.
        Long modificationDate= new Long(System.currentTimeMillis());
        if("Approved".equals( purchaseOrderStatus )){
            SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
            Criteria cri = new Criteria(new Column("POApprovalDetails","PURCHASEORDERID"),poID,QueryConstants.EQUAL);
            // Only the approval row of the approving user is touched; other approvers of the same
            // order keep their state.
            cri=cri.and(new Column("POApprovalDetails","APPROVERID"),userID,0);
            sq.addSortColumn(new SortColumn(new Column("POApprovalDetails", "APPROVAL_DATE"), false));
            sq.addSelectColumn(new Column("POApprovalDetails", "*"));
            DataObject dObj =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            if(dObj.containsTable("POApprovalDetails")){
                Iterator rows=dObj.getRows("POApprovalDetails");
                // Only the first row read is changed, so a user listed twice on one order gets one
                // approval marked per call.
                if(rows.hasNext()){
                    Row row=(Row)rows.next();
                    row.set("APPROVAL_STATUS",new Boolean(true));
                    row.set("APPROVAL_DATE",modificationDate);
                    dObj.updateRow(row);
                }
            }
            // update runs even when no row was found; the DataObject then holds no changes.
            ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
        }
        DataObject poDO = getPODataObject( poID );
        Row poRow = poDO.getFirstRow( "PurchaseOrder" );
        Long statusId =(Long) poRow.get( "STATUSID" );
        Long vendorId=(Long)poRow.get("VENDORID");
        String statusName = getStatusName( statusId );
        String partiallyRcvd="false";
        Vector pohistory = new Vector( 1 );
        // Records STATUSID old versus new only when the two differ. Approving an already approved
        // order therefore adds no diff, though updateHistoryInformation below still writes a
        // history header row.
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
            // The inline image path is built from the parent of the working directory, under
            // custom/customimages. customparam maps COMPANYLOGO to cid:COMPANYLOGO so the template
            // can refer to the inline image by its content id.
            inlineImages.put("COMPANYLOGO",System.getProperty("user.dir")+File.separator +".."+File.separator+"custom"+File.separator+"customimages" +File.separator +"CompanyLogo.gif");
            HashMap customparam=new LinkedHashMap();
            customparam.put("COMPANYLOGO","cid:COMPANYLOGO");
            customparam.put("CUSTOM_DESCRIPTION", reasonForStatusChange);
            // HIDE_APPROVE_TAG_START and HIDE_APPROVE_TAG_END are set to HTML comment delimiters,
            // so the approval section of the template is commented out in these mails.
            customparam.put("HIDE_APPROVE_TAG_START", "<!--");
            customparam.put("HIDE_APPROVE_TAG_END", "-->");
            FDNotificationFactory notifFactory = FDNotificationFactory.getInstance();
            if ("Pending Approval".equals( purchaseOrderStatus )){
                // This query only decides partiallyRcvd. If any item line of the order already has
                // a PurchaseLot row, the approval link tells the approval page that items were
                // partly received.
                SelectQuery sql = new SelectQueryImpl( new Table( "PurchaseOrderExt" ));
                Criteria c = new Criteria( new Column("PurchaseOrderExt","PURCHASEORDERID"), poID, QueryConstants.EQUAL );
                // The vendor condition is on ComponentVendor, which is joined below, so only item
                // lines supplied by the order's current vendor count.
                c = c.and( new Criteria(new Column("ComponentVendor","VENDORID"),vendorId, QueryConstants.EQUAL));
                sql.setCriteria( c );
                String column11[]={"PURCHASEORDEREXTID"};
                String column21[]={"PURCHASEORDEREXTID"};
                Join join1=new Join("PurchaseOrderExt","PurchaseLot",column11,column21,  Join.LEFT_JOIN);
                sql.addJoin(join1);
                String col11[]={"COMPONENTVENDORID"};
                String col12[]={"COMPONENTVENDORID"};
                join1=new Join("PurchaseOrderExt","ComponentVendor",col11,col12,  Join.LEFT_JOIN);
                sql.addJoin(join1);
                sql.addSelectColumn( new Column("PurchaseOrderExt", "*" ));
                sql.addSelectColumn( new Column("PurchaseLot", "*" ));
                sql.addSelectColumn( new Column("ComponentVendor", "*" ));
                DataObject poitemDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                if(poitemDO.containsTable("PurchaseOrderExt")){
                    Iterator rows=poitemDO.getRows("PurchaseOrderExt");
                    while(rows.hasNext()){
                        Row row=(Row)rows.next();
                        Row purLot=poitemDO.getRow("PurchaseLot", new Criteria( new Column( "PurchaseLot",  "PURCHASEORDEREXTID" ), row.get( "PURCHASEORDEREXTID" ), QueryConstants.EQUAL));
                        if(purLot !=null){
                            partiallyRcvd="true";
                        }
                    }
                }
                
                // Each approver gets an individual mail. Its link carries a token that encodes the
                // order id, that approver's USER_ID and partiallyRcvd; ids maps USER_ID to e-mail
                // address.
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
                            // Every call to encrypt uses a fresh random key, so repeating the call
                            // yields a different token. The loop relies on this to get a token
                            // free of '+', which URL decoding on the receiving side would turn
                            // into a space.
                            encData = encrypt("poID="+poID+"&apprId="+key+"&partially_rcvd="+partiallyRcvd);
                            index = encData.indexOf("+");
                        }while(index>0);
                        // The link has the form <protocol>://<webUrl>/POApproval?dId=<token>, with
                        // the web URL taken from the service desk settings.
                        String url =  protocol+"://"+webUrl+"/POApproval?dId="+encData;
                        desc = desc+"<a href=\""+url+"\">"+url+"</a>";
                        if(reasonForStatusChange != null && reasonForStatusChange.length() >0) {
                            desc=desc+"<BR> <BR> "+bnd.getString("sdp.common.desc")+" : "+reasonForStatusChange;
                        }
                        // Approval mails are sent without inline images, since an empty HashMap is
                        // passed. When a message id comes back, a notification row is recorded for
                        // it.
                        String messageId=notifFactory.sendMailNotification(ids.get(key).toString(), mailSubject, desc, null, "text/html", null, userID, new HashMap());
                        if(messageId != null){
                            // notificationId is overwritten for each approver, so with several
                            // approvers the history entry keeps only the last notification.
                            notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null, null, null);
                        }
                    }
                }
            }else if( "Approved".equals( purchaseOrderStatus ) || "Rejected".equals( purchaseOrderStatus ) ){
                // For Approved or Rejected, the body is the reason followed by a localized line
                // and a link to the order's view page.
                String mailContent = reasonForStatusChange.toString();
                mailContent =  mailContent+"<BR><BR>"+bnd.getString("sdp.puchase.POStatusChange.mailNotifMessage")+" <BR>";
                String url =  protocol+"://"+webUrl+"/FDPurchaseOrder.do?module=view&poID="+poID;
                mailContent =mailContent+"<a href=\""+url+"\">"+url+"</a>";
                String messageId=notifFactory.sendMailNotification(notifyto, mailSubject, mailContent, null, "text/html", null, userID, inlineImages);
                if(messageId != null){
                    notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, mailContent, null, messageId, notifyto, null, null, null);
                }
            }else{
                // For any other status, the whole order is rendered with the custom
                // poprintpreview.html template under the server home directory and mailed as HTML
                // with the logo inline.
                String messageId=notifFactory.sendMailNotification(notifyto, mailSubject, getPrintPreviewHTML(poDO, poID, System.getProperty("jboss.home.dir") + File.separator + "custom" + File.separator + "customtemplate" + File.separator + "poprintpreview.html",customparam, req).toString(), null, "text/html", null, userID, inlineImages);
                if(messageId != null){
                    notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null, null, null);
                }
            }
        }
        // The history row is written before the order row is updated, so a failure in that update
        // leaves the history entry in place unless the caller wraps both in a transaction.
        updateHistoryInformation(new Long(poID),userID,notificationId,pohistory,modificationDate,reasonForStatusChange);
        // Comparing names first skips the status lookup when the order already has the target
        // status; poRow is still written back, unchanged.
        if( !purchaseOrderStatus.equals( statusName ) ){
            Long statID = getStatusID( purchaseOrderStatus );
            poRow.set( "STATUSID", statID );           
        }
        poDO.updateRow( poRow );
         return ResourcesUtil.getInstance().getPersistenceRemote().update( poDO );
    }

    
    /**
     * Renders the order with the template at tmplPath and writes the same HTML to popreview.html
     * in the working directory. It then mails desc plus that HTML to sendTO, with popreview.html
     * attached after any attachFiles, and returns the message id from the notification factory.
     * Print-preview and approve sections of the template are always commented out through the
     * HIDE_ parameters.
     */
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
            // A request parameter notifyTo of "Vendor" also comments out the approval-status
            // block, so vendors do not see it.
            if("Vendor".equals(notifyTo)){
                customparam.put("SHOW_APPROVAL_STATUS_START", "<!--");
                customparam.put("SHOW_APPROVAL_STATUS_END", "-->");
            }
        }
        customparam.put("DEFAULT_CURRENCY", ServiceDeskUtil.getInstance().getDefaultCurrency());
        // The approver name is looked up through a fresh instance; "-" reaches the template when
        // the order has no approver.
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
        // popreview.html is always the last attachment, so attachFiles {a, b} becomes {a, b,
        // popreview.html}.
        if(attachFiles != null && attachFiles.length>0){
            attFiles = new String[attachFiles.length+1]; 
            for (int k = 0;k< attachFiles.length;k++){
              attFiles[k] = attachFiles[k];
            }
            attFiles[attachFiles.length]="popreview.html";
        }else{
             attFiles = new String[] {"popreview.html"};
        }
        // The file path is relative, so the file lands in the process working directory and is
        // overwritten on every call.
        new File("popreview.html").createNewFile();
        FileOutputStream fout = new FileOutputStream(new File("popreview.html"));
        // The file is written as UTF-8 and closed before sending, so the attachment is complete
        // when the mail is built.
        BufferedWriter out=new BufferedWriter(new OutputStreamWriter(fout,"UTF8"));
        String mailContent = "";
        if(desc != null){
            mailContent = desc;
        }
        // The mail body and the attached file get the same text: desc, when given, followed by the
        // rendered template.
        mailContent = mailContent + tmpl.toString();
        out.write(mailContent);
        out.flush();
        out.close();
        return notifFactory.sendMailNotification(sendTO, subject, mailContent, ccAddress, "text/html", attFiles, userID, inlineImages);
    }

    
    /**
     * Returns the EMAILID of the vendor organization of the order, reached through VENDORID as
     * ORG_ID and the organization's contact info. It returns "" when there is no contact row or no
     * address. Only the first contact row read is checked.
     */
    public String getPOVendorMailID(String poId)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("PurchaseOrder"));
        String column11[]={"VENDORID"};
        String column21[]={"ORG_ID"};
        Join join11=new Join("PurchaseOrder","AaaOrgContactInfo",column11,column21,Join.LEFT_JOIN);
        sq.addJoin(join11);
        String column1[]={"CONTACTINFO_ID"};
        String column2[]={"CONTACTINFO_ID"};
        Join join1=new Join("AaaOrgContactInfo","AaaContactInfo",column1,column2, Join.LEFT_JOIN);
        sq.addJoin(join1);
        Criteria cri=new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,QueryConstants.EQUAL);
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

    /**
     * Like getPOVendorMailID, but follows OWNERID to the owner's user contact info.
     */
    public String getPOOwnerMailID(String poId)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("PurchaseOrder"));     
        String column11[]={"OWNERID"};
        String column21[]={"USER_ID"};
        Join join11=new Join("PurchaseOrder","AaaUser",column11,column21,Join.LEFT_JOIN);
        sq.addJoin(join11);
        String column1[]={"USER_ID"};
        String column2[]={"USER_ID"};
        Join join1=new Join("AaaUser","AaaUserContactInfo",column1,column2, Join.LEFT_JOIN);
        sq.addJoin(join1);
        String column3[]={"CONTACTINFO_ID"};
        String column4[]={"CONTACTINFO_ID"};
        Join join21=new Join("AaaUserContactInfo","AaaContactInfo",column3,column4, Join.LEFT_JOIN);
        sq.addJoin(join21);
        Criteria cri=new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,QueryConstants.EQUAL);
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

    
    /**
     * Returns a user's e-mail address. Null, blank and "-" count as no address, and "" is returned
     * for them. Only the first contact row read is considered.
     */
    public String getUserMailID(String user_id)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("AaaUser"));
        String column1[]={"USER_ID"};
        String column2[]={"USER_ID"};
        Join join1=new Join("AaaUser","AaaUserContactInfo",column1,column2, Join.LEFT_JOIN);
        sq.addJoin(join1);
        String column3[]={"CONTACTINFO_ID"};
        String column4[]={"CONTACTINFO_ID"};
        Join join21=new Join("AaaUserContactInfo","AaaContactInfo",column3,column4, Join.LEFT_JOIN);
        sq.addJoin(join21);
        Criteria cri=new Criteria(new Column("AaaUser","USER_ID"),user_id,QueryConstants.EQUAL);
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

    
    /**
     * Same filtering as getUserMailID, applied to the order's REQUESTERID.
     */
    public String getPORequesterMailID(String poId)
    throws Exception {
        SelectQuery sq=new SelectQueryImpl(new Table("PurchaseOrder"));            
        String column11[]={"REQUESTERID"};
        String column21[]={"USER_ID"};
        Join join11=new Join("PurchaseOrder","AaaUser",column11,column21,Join.LEFT_JOIN);
        sq.addJoin(join11);
        String column1[]={"USER_ID"};
        String column2[]={"USER_ID"};
        Join join1=new Join("AaaUser","AaaUserContactInfo",column1,column2, Join.LEFT_JOIN);
        sq.addJoin(join1);
        String column3[]={"CONTACTINFO_ID"};
        String column4[]={"CONTACTINFO_ID"};
        Join join21=new Join("AaaUserContactInfo","AaaContactInfo",column3,column4, Join.LEFT_JOIN);
        sq.addJoin(join21);
        Criteria cri=new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poId,QueryConstants.EQUAL);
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

    
    
    /**
     * Builds a JavaScript statement that stores a vendor's products on
     * parent['VENDOR_ALL_PRODUCTS_<venId>'] as an object literal mapping component id to product
     * name. Names become TreeMap keys ordered by AlphabeticSortImpl, so two products whose names
     * compare equal keep only one entry.
     */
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
        // The key and value iterators walk the same TreeMap, so each pair of next() calls stays
        // aligned.
        Iterator venIter = tm.keySet().iterator();
        Collection col = tm.values();
        Iterator venIter2 = col.iterator();
        StringBuilder builder = new StringBuilder( "parent['VENDOR_ALL_PRODUCTS_" + venId + "'] = new Object({" );
        while( venIter.hasNext() )
        {
            String key = ( String ) venIter.next();
            String value = ( String ) venIter2.next();
            // Apostrophes become &#39; because each name is placed inside single quotes in the
            // output, so Kid's Desk is written as 'Kid&#39;s Desk'.
            if( key.indexOf( "'" ) != -1) // NO I18N 
            {
                key = key.replaceAll( "'" , "&#39;" ); // NO I18N 
            }
            builder.append( value );
            builder.append( ":'" );
            builder.append( key );
            builder.append( "'" );
            // A comma is written only when another entry follows, so the literal has no trailing
            // comma. One product 5 named Mouse gives parent['VENDOR_ALL_PRODUCTS_7'] = new
            // Object({5:'Mouse'}); for venId 7.
            if( venIter.hasNext() )
            {
                builder.append( "," ); // No I18N
            }
        }
        builder.append( "});" );
        return builder.toString();
    }

    /**
     * Emits one addItem(id,'name','part','price'); call per vendor component, followed by an
     * assignment of vendorProducts to parent['VENDOR_ITEMS']. The page running the script must
     * define addItem and vendorProducts. The order of the calls follows the map returned by
     * getAllComponents.
     */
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
            // The price text from FDItemList is parsed and reformatted to exactly two decimals.
            // Where the default locale writes a dot decimal, a component with id 12, name Cable,
            // no part number and price 4.5 yields addItem(12,'Cable','','4.50');.
            String price = format( new Double( list.PRICE ),2, 2);
            // The name is escaped for apostrophes because it is placed between single quotes.
            name=name.replaceAll("'","&#39;");
            buf.append("addItem(" +id+",'"+ name+"','"+part+"','"+price+"');");
        }
        buf.append("parent['VENDOR_ITEMS']=vendorProducts;");
        return buf.toString();
    }

    /**
     * Builds parent['VENDOR_<vendorID>'] = new Object({...}); listing the component types a vendor
     * supplies, id to name, sorted by name in natural String order. A null or blank vendorID
     * yields an empty object literal.
     */
    public static String getComponentJS(String vendorID)
    throws Exception {
        StringBuilder builder = new StringBuilder ("parent['VENDOR_" + vendorID + "'] = new Object({");
        if( vendorID != null && !vendorID.trim().equals("") )
        {
            Hashtable scMap = FDAssetUtil.getInstance().getAllComponentTypeForVendor(new Long(vendorID));
            // Keys and values are copied into lists from the same Hashtable, so index i in one
            // list matches index i in the other. The map is then cleared and refilled in sorted
            // order.
            List keys= new ArrayList(scMap.keySet());
            List values= new ArrayList(scMap.values());
            scMap.clear();
            // The TreeSet sorts the names and drops duplicates. For a duplicated name,
            // values.indexOf finds the first occurrence, so only that key is written.
            TreeSet sortedSet = new TreeSet(values);
            Object[] sortedArray = sortedSet.toArray();
            for(int i=0;i<sortedArray.length;i++){
                // With {1:Printer, 2:Desk} the sorted names are Desk and Printer, and the output
                // body is 2:'Desk',1:'Printer'.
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

    /**
     * Same construction as getComponentJS, for the components of one type from one vendor, stored
     * under parent['COMPONENT_<venId>_<compTypeID>']. compTypeID must parse as a Long whenever
     * venId is not blank.
     */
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

	/**
	 * Maps each approver's USER_ID to the EMAILID of the contact row linked to that user;
	 * updatePOStatus mails each entry separately. A user with several contact links keeps the
	 * address of the last one read.
	 */
	public HashMap getPOApproverIDs(String poID) throws Exception
	{
		HashMap ids = new LinkedHashMap<>();
		DataObject dObj = getPOApproverInfo(poID);
		
		if(dObj.containsTable("AaaUserContactInfo")) {
			Iterator rows = dObj.getRows("AaaUserContactInfo");
			while(rows.hasNext()) {
				Row row = (Row)rows.next();
				Long contactId=(Long)row.get("CONTACTINFO_ID");
				Criteria cri = new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),contactId,QueryConstants.EQUAL);
				// The address is looked up in the same DataObject by CONTACTINFO_ID, so no extra
				// query runs per approver.
				ids.put((row.get("USER_ID").toString()), dObj.getRow("AaaContactInfo",cri).get("EMAILID"));
			}
		}
		return ids;
	}

	/**
	 * Returns distinct approver addresses in the order they are read, skipping null, blank and
	 * "-". Callers join them into comma-separated recipient lists.
	 */
	public ArrayList getPOApproverMailIDs(String poID) throws Exception
	{
		ArrayList  <String> mailIds = new ArrayList<>();
		DataObject dObj = getPOApproverInfo(poID);

		if(dObj.containsTable("AaaContactInfo")) {
			Iterator rows = dObj.getRows("AaaContactInfo");
			while(rows.hasNext())
			{
				Row row = (Row)rows.next();
				String mailId = (String) row.get("EMAILID");
				if( mailId != null && !mailId.trim().equals("") && !mailId.trim().equals("-") && !mailIds.contains(row.get("EMAILID").toString())) {
					mailIds.add(row.get("EMAILID").toString());
				}
			}
		}
		return mailIds;
	}

	/**
	 * Loads, for one order, the approval rows joined to the approving users, their contact links
	 * and their contact info. The login, account and role tables are joined, but none of their
	 * columns are selected. The order filter is on the joined PurchaseOrder table; with a null
	 * poID no filter is set and every approval row is read.
	 */
	private DataObject getPOApproverInfo(String poID) throws Exception 
	{

		SelectQuery sq=null;
		sq = new SelectQueryImpl(new Table("POApprovalDetails"));
		String [] column01 = {"APPROVERID"};
		String [] column02 = {"USER_ID"};
		Join join01 = new Join("POApprovalDetails","AaaUser",column01,column02,Join.LEFT_JOIN);
		sq.addJoin(join01);

		String [] column03 = {"PURCHASEORDERID"};
		Join join02 = new Join("POApprovalDetails","PurchaseOrder",column03,column03,Join.LEFT_JOIN);
		sq.addJoin(join02);

		String [] column1 = {"USER_ID"};
		String [] column2 = {"USER_ID"};
		Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,
				Join.LEFT_JOIN);
		sq.addJoin(join1);

		String [] column3 = {"CONTACTINFO_ID"};
		String [] column4 = {"CONTACTINFO_ID"};
		Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,
				Join.LEFT_JOIN);
		sq.addJoin(join21);

		String [] column11 = {"USER_ID"};
		String [] column21 = {"USER_ID"};
		Join join11 = new Join("AaaUser","AaaLogin",column11,column21,
				Join.LEFT_JOIN);
		sq.addJoin(join11);

		String [] column31 = {"LOGIN_ID"};
		String [] column41 = {"LOGIN_ID"};
		Join join2 = new Join("AaaLogin","AaaAccount",column31,column41,
				Join.LEFT_JOIN);
		sq.addJoin(join2);

		String [] column5 = {"ACCOUNT_ID"};
		String [] column6 = {"ACCOUNT_ID"};
		Join join3 = new Join("AaaAccount","AaaAuthorizedRole",column5,column6,
				Join.LEFT_JOIN);
		sq.addJoin(join3);

		String [] column7 = {"ROLE_ID"};
		String [] column8 = {"ROLE_ID"};
		Join join4 = new Join("AaaAuthorizedRole","AaaRole",column7,column8,
				Join.LEFT_JOIN);
		sq.addJoin(join4);	
		
		if(poID!=null) {
			Criteria cri= new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poID,QueryConstants.EQUAL);
			sq.setCriteria(cri);
		}
		sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
		sq.addSelectColumn(new Column("AaaContactInfo","*"));
		sq.addSelectColumn(new Column("AaaUser","*"));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	/**
	 * Returns approvers whose SDUser STATUS is ACTIVE as USER_ID to FIRST_NAME, ordered by first
	 * name; with approverId set, only that approver is returned. The base table is
	 * POApproverDetails, so only users with an approver record appear. Errors are printed, and
	 * whatever was collected, possibly nothing, is returned.
	 */
	public LinkedHashMap getPOApproverDetails(Long approverId) throws Exception 
	{
		LinkedHashMap  data = new LinkedHashMap<>();
		try {
			SelectQuery sq=null;
			sq = new SelectQueryImpl(new Table("POApproverDetails"));
			
			String [] col1 = {"APPROVER"};
			String [] col2 = {"USER_ID"};
			Join j1 = new Join("POApproverDetails","AaaUser",col1,col2,Join.LEFT_JOIN);
			sq.addJoin(j1);
			
			String [] column1 = {"USER_ID"};
			String [] column2 = {"USER_ID"};
			Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,
					Join.LEFT_JOIN);
			sq.addJoin(join1);

			String [] column3 = {"CONTACTINFO_ID"};
			String [] column4 = {"CONTACTINFO_ID"};
			Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,
					Join.LEFT_JOIN);
			sq.addJoin(join21);

			String [] column11 = {"USER_ID"};
			String [] column21 = {"USER_ID"};
			Join join11 = new Join("AaaUser","AaaLogin",column11,column21,
					Join.LEFT_JOIN);
			sq.addJoin(join11);

			String [] column31 = {"LOGIN_ID"};
			String [] column41 = {"LOGIN_ID"};
			Join join2 = new Join("AaaLogin","AaaAccount",column31,column41,
					Join.LEFT_JOIN);
			sq.addJoin(join2);

			String [] column5 = {"ACCOUNT_ID"};
			String [] column6 = {"ACCOUNT_ID"};
			Join join3 = new Join("AaaAccount","AaaAuthorizedRole",column5,column6,Join.LEFT_JOIN);
			sq.addJoin(join3);

			column11  = new String[]{"USER_ID"};
			column21  = new String[]{"USERID"};
			Join join4 = new Join("AaaUser", "SDUser", column11, column21, Join.LEFT_JOIN);
			sq.addJoin(join4);
			// The active-status filter is always applied, and the approver filter is ANDed onto
			// it.
			Criteria c = new Criteria(new Column("SDUser", "STATUS"),"ACTIVE", QueryConstants.EQUAL);
			if(approverId != null) {
				sq.addSelectColumn(new Column("POApproverDetails","*"));
				Criteria cri= new Criteria(new Column("POApproverDetails","APPROVER"),approverId,QueryConstants.EQUAL);	
				c = c.and(cri);				
			}
		
			sq.setCriteria(c);			
			sq.addSelectColumn(new Column("SDUser","*"));
			sq.addSelectColumn(new Column("AaaUser","*"));
			sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
			sq.addSelectColumn(new Column("AaaContactInfo","*"));
			sq.addSortColumn(new SortColumn(new Column("AaaUser","FIRST_NAME"),true));
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

			if(dObj.containsTable("AaaUser")) {
				Iterator rows = dObj.getRows("AaaUser");
				while(rows.hasNext())
				{
					Row row = (Row)rows.next();
					data.put((row.get("USER_ID").toString()),row.get("FIRST_NAME"));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	

	/**
	 * Deletes the given orders with one delete call whose criteria ORs an equality test per id.
	 * For example {"4","9"} gives PURCHASEORDERID = 4 OR PURCHASEORDERID = 9. Each id must parse
	 * as a Long, and a null array throws before anything is deleted.
	 */
	public void deletePurchaseOrder(String [] po_id) throws Exception
	{
		if(po_id == null) {
			throw new Exception("No PurchaseOrder selected to delete!!!");
		}

		Criteria criteria = null;

		for(int i=0;i<po_id.length;i++) {
			Criteria c = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),new Long(po_id[i]),QueryConstants.EQUAL);
			if(criteria != null) {
				criteria = criteria.or(c);
			}
			else {
				criteria = c;
			}	    	
		}
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	}

	/**
	 * Creates a vendor as an organization with a contact user, a VendorDefinition row sharing the
	 * organization id, a postal address and contact info, all added in one DataObject inside a
	 * user transaction. Dependent rows copy key values from the rows they refer to before anything
	 * is stored, so all rows must go into the same DataObject for the links to hold. On any
	 * failure the transaction is rolled back and the exception rethrown; on success the stored
	 * DataObject is returned.
	 */
	public DataObject addNewVendor(String vendor, String door, String street, String landmark, String city, String pcode, 
			String state, String country, String contactPerson, String phone, String fax, String emailId)
					throws Exception {

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_org = new Row("AaaOrganization");
		r_org.set("NAME", vendor);
		r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		dobj.addRow(r_org);

		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", contactPerson);
		r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		dobj.addRow(r_aaUser);

		Row r_cntPerson = new Row("AaaOrgContactUser");
		r_cntPerson.set("ORG_ID", r_org.get("ORG_ID"));
		r_cntPerson.set("USER_ID", r_aaUser.get("USER_ID"));
		dobj.addRow(r_cntPerson);	

		Row r_vendor = new Row("VendorDefinition");
		// VENDORID reuses ORG_ID, so a vendor's id is its organization id; getPOVendorMailID
		// relies on this when it joins VENDORID to ORG_ID.
		r_vendor.set("VENDORID",r_org.get("ORG_ID"));
		dobj.addRow(r_vendor);

		Row r_address = new Row("AaaPostalAddress");
		r_address.set("DOOR_NO", door);
		r_address.set("STREET", street);
		r_address.set("CITY", city);
		r_address.set("LANDMARK", landmark);
		r_address.set("POSTALCODE", pcode);
		r_address.set("STATE", state);
		r_address.set("COUNTRY", country);
		dobj.addRow(r_address);

		Row r_org_address = new Row("AaaOrgPostalAddr");
		r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
		dobj.addRow(r_org_address);

		// WEB_URL is filled with "-" rather than left empty.
		String emptyValue = "-";
		Row r_contact = new Row("AaaContactInfo");
		r_contact.set("EMAILID", emailId);
		r_contact.set("LANDLINE", phone);
		r_contact.set("FAX", fax);
		r_contact.set("WEB_URL", emptyValue);
		dobj.addRow(r_contact);

		Row r_org_contact = new Row("AaaOrgContactInfo");
		r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		dobj.addRow(r_org_contact);

		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e){
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Vendor.");
			throw e;
		}
		return dobj;
	}

	/**
	 * Creates a site as an SDOrganization with a SiteDefinition sharing its ORG_ID, a postal
	 * address linked through SDOrgPostalAddr, and an empty contact info row. All rows are stored
	 * with a single add call, without an explicit transaction. region must not be null; "-1" means
	 * no region.
	 */
	public DataObject addSiteDetails(String name, String region, String door, String street, String landmark,
			String city, String pcode, String state, String country)throws Exception
	{
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_org = new Row("SDOrganization");
		r_org.set("NAME", name);
		r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		dobj.addRow(r_org);

		Row r_dep = new Row("SiteDefinition");
		r_dep.set("SITEID", r_org.get("ORG_ID"));
		if(!region.equals("-1"))
			r_dep.set("REGIONID",new Long(region));
		dobj.addRow(r_dep);

		Row r_address = new Row("AaaPostalAddress");
		// Null address parts are stored as empty strings.
		r_address.set("DOOR_NO", (door == null) ? "" : door);
		r_address.set("STREET", (street == null) ? "" : street);
		r_address.set("CITY", (city == null) ? "" : city);
		r_address.set("LANDMARK", (landmark == null) ? "" : landmark);
		r_address.set("POSTALCODE", (pcode == null) ? "" : pcode);
		r_address.set("STATE", (state == null) ? "" : state);
		r_address.set("COUNTRY", (country == null) ? "" : country);
		dobj.addRow(r_address);

		Row r_org_address = new Row("SDOrgPostalAddr");
		r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
		dobj.addRow(r_org_address);

		Row r_contact = new Row("AaaContactInfo");
		// The contact row only carries an empty EMAILID, so the site has a linked contact record
		// from the start.
		r_contact.set("EMAILID", "");
		dobj.addRow(r_contact);
		Row r_org_contact = new Row("SDOrgContactInfo");
		r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		dobj.addRow(r_org_contact);

		dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		return dobj;
	}

	/**
	 * Creates a component definition, optionally marked as a laptop and grouped with software, in
	 * one transaction. Then, when vendorID is given, it links the component to that vendor with an
	 * optional price in a second transaction. The two transactions are independent, so a failure
	 * in the second leaves the product stored without the vendor link. componentType must parse as
	 * a Long.
	 */
	public DataObject addNewProduct(String componentName, String description,String manufacturer, String componentType,String wsType, String partNo,
			String isSoftwareSelected, String[] softwareList, String price, String vendorID)
					throws Exception {
		DataObject addProdDO=null;
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row componentRow = new Row("ComponentDefinition");
		componentRow.set("COMPONENTNAME", componentName);
		componentRow.set("MANUFACTURERNAME", manufacturer);
		componentRow.set("COMPONENTTYPEID", new Long(componentType));	//no i18n
		componentRow.set("PARTNO", partNo);	//no i18n
		componentRow.set("COMMENTS", description);
		// A ComponentDefinitionLaptop row with ISLAPTOP true is added only when wsType is exactly
		// "Laptop".
		if(wsType!=null && wsType.equals("Laptop")) {
			Boolean isLaptopBoolean= new Boolean(true);
			Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
			componentLaptopRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
			componentLaptopRow.set("ISLAPTOP", isLaptopBoolean);
			dobj.addRow(componentLaptopRow);
		}
		if(isSoftwareSelected!=null && isSoftwareSelected.equals("true"))
		{
			// The software grouping rows for the new component id are merged into the same
			// DataObject, so they are saved together with it.
			DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(softwareList, componentRow.get("COMPONENTID"), false);
			dobj.merge(tempDO);
		}
		dobj.addRow(componentRow);

		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// The new rows are stored through update, and the returned DataObject supplies the
			// stored COMPONENTID used below.
			addProdDO	= ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e){
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
			throw e;
		}
		if(vendorID!=null && !vendorID.equals("")) {
			Long productID = (Long)addProdDO.getFirstValue("ComponentDefinition","COMPONENTID");
			DataObject compVendorDO =ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row compVendorRow = new Row("ComponentVendor");
			compVendorRow.set("COMPONENTID", productID);
			compVendorRow.set("VENDORID", new Long(vendorID));
			if(price !=null && !price.equals("")) {
				// The price is rounded to two decimals before storing; a null or empty price
				// leaves COMPONENTPRICE unset.
				compVendorRow.set("COMPONENTPRICE", ServiceDeskUtil.getDouble2Dec(new Double(price)));
			}
			compVendorDO.addRow(compVendorRow);
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(compVendorDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
				throw e;
			}
		}
		return addProdDO;
	}

	/**
	 * Looks up a STATUSID by STATUSNAME in POStatus; callers pass names such as "Approved",
	 * "Open", "Pending Approval" and "Closed".
	 */
	private Long getStatusID(String statusName) throws Exception {
		return (Long)DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), statusName, QueryConstants.EQUAL), "STATUSID");
	}

	/**
	 * Reverse lookup of getStatusID: a status id to its name.
	 */
	public String getStatusName(Long statusId) throws Exception {
		return(String)DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSID"), statusId, QueryConstants.EQUAL), "STATUSNAME");
	}

	/**
	 * Returns true when an approval row links this user to this order, whether or not that row is
	 * already approved, and false otherwise.
	 */
	public Boolean canApprovePO(String poID, Long user_id) throws Exception
	{

		SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
		sq.addSelectColumn(new Column("POApprovalDetails", "*"));
		Criteria cri = new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),poID,QueryConstants.EQUAL);
		cri = cri.and(new Column("POApprovalDetails", "APPROVERID"),user_id,0);
		sq.setCriteria(cri);
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("POApprovalDetails")) {
			Iterator rows = dObj.getRows("POApprovalDetails");
			if(rows.hasNext()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the order exists with the Approved status. Query errors are printed
	 * and reported as false.
	 */
	public boolean isAlreadyApproved(String poId) {
		try {

			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
			sq.addSelectColumn(new Column("PurchaseOrder", "*"));
			Criteria cri = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),poId,QueryConstants.EQUAL);
			cri = cri.and(new Column("PurchaseOrder", "STATUSID"),getStatusID("Approved"),0);
			sq.setCriteria(cri);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!dObj.containsTable("PurchaseOrder")) {
				return false;
			}
			Iterator rows = dObj.getRows("PurchaseOrder");
			if(!rows.hasNext()) {
				return false;
			}
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true when the order's status is Approved or Rejected. The two status conditions are
	 * ORed first and the id is ANDed onto that, so the id restricts both. Errors count as false.
	 */
	public boolean isAlreadyApprovalUpdated(String poId) {
		try {

			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
			sq.addSelectColumn(new Column("PurchaseOrder", "*"));
			Criteria cri = new Criteria(new Column("PurchaseOrder", "STATUSID"),getStatusID("Approved"),QueryConstants.EQUAL);
			cri = cri.or(new Column("PurchaseOrder", "STATUSID"),getStatusID("Rejected"),0);
			cri = cri.and(new Column("PurchaseOrder", "PURCHASEORDERID"),poId,0);
			sq.setCriteria(cri);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!dObj.containsTable("PurchaseOrder")) {
				return false;
			}
			Iterator rows = dObj.getRows("PurchaseOrder");
			if(!rows.hasNext()) {
				return false;
			}
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Checks whether the latest recorded status change of the PO set it to "Pending Approval".
	public boolean isAlreadySubmitForApproval(String poId) {
		// Only STATUSID diffs are read, from history rows matching operator code 1 against null on
		// NOTIFICATIONID, sorted newest OPERATIONTIME first; the first POHistoryDiff row read is
		// compared. The comparison is on text, so a CURRENT_VALUE of "2" matches only if the
		// Pending Approval status id is 2. Errors count as false.
		try {

			SelectQuery sq = new SelectQueryImpl(new Table("POHistory"));
			String [] column1 = {"HISTORYID"};
			Join join1 = new Join("POHistory", "POHistoryDiff", column1, column1, Join.INNER_JOIN);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("POHistory", "*"));
			sq.addSelectColumn(new Column("POHistoryDiff", "*"));

			Criteria cri = new Criteria(new Column("POHistory", "PURCHASEORDERID"),poId,QueryConstants.EQUAL);
			cri = cri.and(new Column("POHistory", "NOTIFICATIONID"),null,1);
			cri = cri.and(new Column("POHistoryDiff", "COLUMNNAME"),"STATUSID",0);
			sq.setCriteria(cri);
			sq.addSortColumn(new SortColumn(new Column("POHistory", "OPERATIONTIME"),false));
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!dObj.containsTable("POHistoryDiff")) {
				return false;
			}
			Row poRow = dObj.getFirstRow("POHistoryDiff");
			String status_id =(String)poRow.get("CURRENT_VALUE");
			if(poRow == null || status_id == null || !status_id.equals(getStatusID("Pending Approval").toString())) {
				return false;
			}
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	

	/**
	 * Maps ATTACHMENTID to a three-element list: the file name, the title as "( title )" or ""
	 * when absent, and the stored path. Without poId, every order's attachments are read. Errors
	 * are printed and the map collected so far is returned.
	 */
	public HashMap getAttachments(String poId) throws Exception{


		HashMap <String,ArrayList<String>> details = 
				new LinkedHashMap<>();
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));

			String [] column1 = {"ATTACHMENTID"};
			String [] column2 = {"ATTACHMENTID"};
			Join join1 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,
					Join.LEFT_JOIN);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("PurchaseOrderAttachment","*"));
			sq.addSelectColumn(new Column("SDeskAttachment","*"));

			if(poId != null) {
				Criteria cri = new Criteria(new Column("PurchaseOrderAttachment","POID"),poId,QueryConstants.EQUAL);		
				sq.setCriteria(cri);
			}
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

			if(dObj.containsTable("SDeskAttachment")) {		
				Iterator rows = dObj.getRows("SDeskAttachment");
				while(rows.hasNext()) {
					Row row = (Row)rows.next();
					// The owning PurchaseOrderAttachment row is found in the same DataObject from
					// the attachment row itself.
					Row poAttach = dObj.getRow("PurchaseOrderAttachment", row);
					ArrayList<String> attDetails = new ArrayList<>();
					attDetails.add(row.get("ATTACHMENTNAME").toString());

					String desc="";

					if(poAttach.get("TITLE")!=null) {
						desc = "( "+((String)poAttach.get("TITLE"))+" )";
					}
					attDetails.add(desc);
					attDetails.add(row.get("ATTACHMENTPATH").toString());
					details.put((row.get("ATTACHMENTID").toString()), attDetails);
				}
			}


		}catch(Exception e) {
			e.printStackTrace();
		}
		return details;
	}

	

	/**
	 * Fetches only the PurchaseOrder row with this id; item lines and other tables are not
	 * included.
	 */
	public DataObject getPODataObject(String poID) throws Exception {
		logger.log(Level.INFO,"poID:::::::::{0}",poID);
		return ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), poID, QueryConstants.EQUAL));
	}

    /**
     * Fills the template at htmlTmplPath with one order and returns the parsed template. Custom
     * parameters go in first, then order fields, vendor and item lines, extra cost and detail
     * fields, the organization header and localized labels, and parse() runs last. When poDO is
     * null it is loaded from poId. poId must parse as a Long because the extra fields are read by
     * it.
     */
    public JDynamiTe getPrintPreviewHTML( DataObject poDO, String poId, String htmlTmplPath, HashMap customparam, HttpServletRequest request ) throws Exception
    {
        JDynamiTe dynamiTe  = null;
        String costcenter = null;
        String glcode     = null;
    	FDServiceDeskUtil sdUtil = FDServiceDeskUtil.getInstance();
        if ( poDO == null )
        {
            poDO = getPODataObject(poId);
        }
        dynamiTe = new JDynamiTe();
        dynamiTe.setInput( htmlTmplPath );
        if (customparam != null)
        {
        	Iterator it =  customparam.keySet().iterator();   
        	while(it.hasNext())
        	{
        		String key= it.next().toString();
                // Custom parameters are set before the order data, so a key shared with an order
                // variable ends up holding the order value.
                dynamiTe.setVariable(key, (String) customparam.get(key));
        	}
        }

        Row poRow = null;

        if ( poDO.containsTable("PurchaseOrder") )
        {
            poRow = poDO.getFirstRow("PurchaseOrder");
            dynamiTe.setVariable("PURCHASEORDERID", poRow.get("PURCHASEORDERID").toString());
            dynamiTe.setVariable("POCUSTOMID", (String)poRow.get("POCUSTOMID"));
            // The status is shown by name, looked up from STATUSID.
            dynamiTe.setVariable("PO_STATUS", new FDPOUtil().getStatusName((Long)poRow.get("STATUSID")));

            Date dt = new Date(((Long)poRow.get("DATEORDERED")).longValue());
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            costcenter = "-";
            if(poRow.get("COSTCENTER") != null)
            {
            	String ccode = poRow.get("COSTCENTER").toString();
            	// The cost center code is looked up by id. A missing code leaves costcenter null,
            	// which is shown as "-" further down.
            	costcenter = (String)getCostCenter(ccode).get(ccode);
            }

            glcode = "-";
            if(poRow.get("GLCODE") != null)
            {
            	String glc = poRow.get("GLCODE").toString();
            	glcode = (String)getGLCode(glc).get(glc);
            }
            // REQUESTERID must be set. Requester and creator names are both resolved through
            // getRequesterName.
            dynamiTe.setVariable("REQUESTER_NAME", getRequesterName(poRow.get("REQUESTERID").toString()));
            //requester emailid
            getUserMailID(poRow.get("REQUESTERID").toString());
            //owner mailId
            String ownerMailId = null;
            Object owner =poRow.get("OWNERID");
            if(owner != null)
            {
                // ownerMailId stays null when there is no owner; an owner without a usable address
                // gives "".
                ownerMailId = getUserMailID(owner.toString());
            }
            //approvers mailId
            ArrayList mailIds = getPOApproverMailIDs(poId);
            if(mailIds.size() > 0)
            {
                String notifyto = null;
                for (int i = 0, size =  mailIds.size(); i <size ; i++)
                {
                    if (notifyto == null)
                    {
                        notifyto = mailIds.get(i).toString();
                    }
                    else
                    {
                        notifyto = notifyto + "," + mailIds.get(i).toString();
                    }
                }
                
                if (notifyto != null)
                {
                	// Approver addresses follow the owner's: the owner address, then the
                	// approvers, comma-separated. With no owner address only the approver list
                	// remains.
                	if(ownerMailId != null && !ownerMailId.trim().equals(""))
                	{
                		ownerMailId =ownerMailId+ "," +notifyto;
                	}
                	else
                	{
                		ownerMailId =notifyto;                		
                	}
                }
            }
            // REQUESTER_OWNER_MAILIDS is left unset when there is neither an owner nor an approver
            // address.
            if(ownerMailId != null)
            {
            	dynamiTe.setVariable("REQUESTER_OWNER_MAILIDS", ownerMailId);
            }

            //created by
            if(owner != null)
            {
                dynamiTe.setVariable("CREATEDBY", getRequesterName(owner.toString()));
            }

            dynamiTe.setVariable("CREATED_DATE", sd.format(dt));
            dynamiTe.setVariable("COST_CENTER", (costcenter == null) ? "-" : costcenter);
            // A missing GL code is shown as empty, unlike the cost center, which shows "-".
            dynamiTe.setVariable("GLCODE", (glcode == null) ? "" : glcode);
            // POREQUESTID is always "-" in this rendering.
            dynamiTe.setVariable("POREQUESTID", "-");

            Long vendorId = (Long)poRow.get("VENDORID");
            if(vendorId != null)
            {
                Hashtable vendor = sdUtil.getOrganizationDetails( vendorId );
                // Every vendor field passes through checkEmptyValue, so blank values show as "-".
                dynamiTe.setVariable("VENDOR_NAME", (String)checkEmptyValue(vendor.get("NAME")));
                dynamiTe.setVariable("VENDOR_FAX",(String)checkEmptyValue(vendor.get("FAX")));
                dynamiTe.setVariable("VENDOR_ADDRESS",(String)checkEmptyValue(getOrgAddress(vendor,"<br>")));
                dynamiTe.setVariable("VENDOR_PHONE",(String)checkEmptyValue(vendor.get("LANDLINE")));
                dynamiTe.setVariable("VENDOR_CONCAT",(String)checkEmptyValue(vendor.get("CONTACT_PERSON")));

                // Repeats PRODUCT_DETAILS for each item and sets TMPSUBTOTAL and SUBTOTAL. This
                // must run before TMPSUBTOTAL is read below.
                setPOSelectedProductInfo(poId, dynamiTe, vendorId.toString() );
            }
            
            // TMPSUBTOTAL is only set by setPOSelectedProductInfo for a vendor whose items were
            // found, so this read depends on that call. The net total is subtotal minus discount:
            // 250.0 and a discount of 20 give a NETTOTAL of 230.00.
            double netTotal = Double.parseDouble(dynamiTe.getVariable("TMPSUBTOTAL"));
            double discount =  Double.parseDouble(poRow.get("DISCOUNT") == null ? "0": poRow.get("DISCOUNT").toString());

            dynamiTe.setVariable("NETTOTAL", new FDPOUtil().format(new Double(netTotal-discount), 2, 2));
            // Free-text fields are HTML-escaped before insertion; BILLTO and SHIPTO below also
            // turn newlines into <br>.
            dynamiTe.setVariable("REMARKS", poRow.get("REMARKS") == null ? "" : escapeHtml(poRow.get("REMARKS").toString()));
            dynamiTe.setVariable("TERMS", poRow.get("TERMS") == null ? "" : escapeHtml(poRow.get("TERMS").toString()));
            dynamiTe.setVariable("PONAME", poRow.get("PONAME") == null ? "" : escapeHtml(poRow.get("PONAME").toString()));
            dynamiTe.setVariable("DISCOUNT", new FDPOUtil().format(new Double(discount), 2, 2));
            dynamiTe.setVariable("SHIPPINGPRICE", new FDPOUtil().format(new Double(poRow.get("SHIPPINGPRICE") == null ? "0" : poRow.get("SHIPPINGPRICE").toString()), 2, 2));
            dynamiTe.setVariable("SALESTAX", new FDPOUtil().format(new Double(poRow.get("SALESTAX") == null ? "0" : poRow.get("SALESTAX").toString()), 2, 2));
            dynamiTe.setVariable("ADDITIONALTAX", new FDPOUtil().format(new Double(poRow.get("ADDITIONALTAX") == null ? "0" : poRow.get("ADDITIONALTAX").toString()), 2, 2));
            dynamiTe.setVariable("PRICEADJUST", new FDPOUtil().format(new Double(poRow.get("PRICEADJUST") == null ? "0" : poRow.get("PRICEADJUST").toString()), 2, 2));
            dynamiTe.setVariable("TOTALPRICE", new FDPOUtil().format(new Double(poRow.get("TOTALPRICE") == null ? "0" : poRow.get("TOTALPRICE").toString()), 2, 2));
            dynamiTe.setVariable("BILLTO", poRow.get("BILLTO") == null ? "-" : escapeHtml(poRow.get("BILLTO").toString()).replaceAll("\n", "<br>"));
            dynamiTe.setVariable("SHIPTO", poRow.get("SHIPTO") == null ? "-" : escapeHtml(poRow.get("SHIPTO").toString()).replaceAll("\n", "<br>"));
            // REQUIREDBY is only set when the order has a required date.
            Object reqDate = poRow.get("DATEREQUIRED");
            if(reqDate != null)
            {
            	dt = new Date(((Long)reqDate).longValue());
        	    sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        	    dynamiTe.setVariable("REQUIREDBY", sd.format(dt));
            }
            dynamiTe.setVariable("SIGNAUTHORITY", poRow.get("SIGNAUTHORITY") == null ? "" : escapeHtml(poRow.get("SIGNAUTHORITY").toString()));
    	    // DATEORDERED is formatted again with a new formatter for the DATEORDERED variable, so
    	    // CREATED_DATE above shows the same date.
    	    dt = new Date(((Long)poRow.get("DATEORDERED")).longValue());
    	    sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	    dynamiTe.setVariable("DATEORDERED", sd.format(dt));
        }

        /**
         * Additional cost details
         * for the columns matching UDF_COST*
         */

        Criteria cri = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_COST*", QueryConstants.LIKE );
        // Extra fields whose column name matches UDF_COST* are listed as cost lines. Each one sets
        // LABEL and COST and repeats the ADD_COST_DETAILS block.
        HashMap addCosts = getAdditionalCost(new Long(poId), cri);
        if(addCosts.size() > 0)
        {
        	Iterator it = addCosts.keySet().iterator();
        	while(it.hasNext())
            {
        		Object costField = it.next();
                dynamiTe.setVariable("LABEL", costField.toString());
                // Cost values must parse as numbers; they are shown with two decimals.
                dynamiTe.setVariable("COST", new FDPOUtil().format(new Double(addCosts.get(costField).toString()), 2, 2));
                dynamiTe.parseDynElem("ADD_COST_DETAILS");
            }
        }

        /**
         * Other additional details
         * for the columns not matching UDF_COST*, split into odd and even positions
         */

        cri = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_COST*", QueryConstants.NOT_LIKE );
        // The remaining extra fields fill two blocks by position. The first pass takes positions
        // 1, 3, 5 into ADDITIONAL_DETAILS_ODD and the second takes 0, 2, 4 into
        // ADDITIONAL_DETAILS_EVEN, so fields A, B, C give EVEN A and C, and ODD B.
        HashMap otherAdd = getAdditionalCost(new Long(poId), cri);
        if(otherAdd.size() > 0)
        {
        	int i=0;
        	Iterator it = otherAdd.keySet().iterator();
        	while(it.hasNext())
            {
        		Object costField = it.next();
        		if(i % 2 != 0)
        		{
        			dynamiTe.setVariable("ADD_LABEL_O", costField.toString());
        			// A null value is shown as empty; any other value is HTML-escaped.
        			dynamiTe.setVariable("ADD_VALUE_O", (otherAdd.get(costField) == null) ? "" : escapeHtml(otherAdd.get(costField).toString()));
        			dynamiTe.parseDynElem("ADDITIONAL_DETAILS_ODD");
        		}
        		i++;
            }
        	i=0;
        	Iterator it1 = otherAdd.keySet().iterator();
        	while(it1.hasNext())
            {
        		Object costField = it1.next();
        		if(i % 2 == 0)
        		{
        			dynamiTe.setVariable("ADD_LABEL_E", costField.toString());
        			dynamiTe.setVariable("ADD_VALUE_E", (otherAdd.get(costField) == null) ? "" : escapeHtml(otherAdd.get(costField).toString()));
        			dynamiTe.parseDynElem("ADDITIONAL_DETAILS_EVEN");
        		}
        		i++;
            }
        }

        // The organization header comes from the available organization, with its address joined
        // by <br>.
        Long orgID       = sdUtil.getAvailableOrganization();
	    Hashtable org    = sdUtil.getOrganizationDetails( orgID );

	    dynamiTe.setVariable("ORG_NAME", (String)checkEmptyValue( org.get("NAME") ) );
	    dynamiTe.setVariable("ORG_ADDRESS", (String)checkEmptyValue( getOrgAddress(org,"<br>") ) );
	    dynamiTe.setVariable("LOCATION", (String)checkEmptyValue(org.get("CITY")));
        Long userID = null;
	    // Labels are localized for the logged-in user when a request exists, and otherwise for the
	    // order owner.
	    if(request != null){
	    	userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	    }
	    else{
	    	userID = (Long) poRow.get("OWNERID");
	    }
        i18n(dynamiTe,userID);
        // parse() must follow all setVariable and parseDynElem calls; the returned template's
        // toString gives the finished HTML.
        dynamiTe.parse();

        return dynamiTe;
    }

    /**
     * Sets each listed resource key as a template variable holding its text in the user's locale,
     * so templates refer to labels by key name.
     */
    private void i18n(JDynamiTe dynamiTe, Long userID) throws Exception
    {
    	ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userID));
	    String []keys = {"sdp.purchase.printpreview.approvallink.msg", "sdp.common.desc","sdp.common.to", "sdp.common.desc", "sdp.approve.action", "sdp.approve.reject", "sdp.header.newpo","sdp.purchase.printview.orderno","sdp.reportcols.mod4.ordereddate","sdp.purchase.addNew.Pview.receivedBy","sdp.purchase.addNew.Pview.VDetails","sdp.purchase.addNew.Pview.contact","sdp.purchase.addNew.Pview.ph","sdp.purchase.addNew.Pview.fax","sdp.purchase.addNew.Pview.shipAdd","sdp.purchase.addNew.Pview.billAdd","sdp.purchase.view.items.serialno","sdp.purchase.addNew.item.itemName","sdp.purchase.addNew.popUpProduct.price","sdp.purchase.addNew.itemLI.quantity","sdp.purchase.addNew.itemLI.extended","sdp.purchase.addNew.item.subTotal","sdp.purchase.newpo.discounttext","sdp.purchase.newpo.nettotaltext","sdp.purchase.addNew.item.shipping","sdp.purchase.addNew.item.salesTax","sdp.purchase.newpo.additionaqltax","sdp.purchase.addNew.item.adjPrice","sdp.purchase.newpo.netpototaltext","sdp.purchase.newpo.generalinfo","sdp.purchase.addNew.Pview.CDate","sdp.purchase.addNew.Pview.owner","sdp.purchase.newpo.requestedby","sdp.admin.addnew.costcenterlabel","sdp.admin.addnew.glcodelabel","sdp.purchase.addNew.Pview.remark","sdp.purchase.addNew.Pview.terms","sdp.common.attachments","sdp.purchase.newpo.pogeneratedplace","sdp.purchase.newpo.ordereddate","sdp.purchase.addNew.Pview.signAuth","sdp.reportcols.mod4.postatus", "sdp.purchase.printpreview.approvedby"};
	    for (int i = 0; i < keys.length; i++)
	    {
	    	dynamiTe.setVariable(keys[i], bnd.getString(keys[i]));
	    }	    	    
    }

    
    /**
     * Reads the PurchaseOrder_Fields columns described in ColumnAliases and their values for the given order.
     * ADD fields get a "+ " and SUBSTRACT fields a "- " prefix on the alias; UDF_DATE columns are formatted as dates.
     *
     * @param poId
     * @param addCriteria, criteria on additional cost
     * @return HashMap, that contains key=alias_name and value= udf_column_value
     * @throws Exception
     */
	private HashMap getAdditionalCost( Long poId, Criteria addCriteria ) throws Exception
	{
		// Runs two queries: first the ColumnAliases rows for PurchaseOrder_Fields that also match
		// addCriteria, then the order's PurchaseOrder_Fields row with just those columns. Keys are
		// the display labels, so two columns with the same label keep one entry, and only the
		// first fields row is read. For example, UDF_COST1 aliased Freight, with type ADD and
		// value 12.5, becomes "+ Freight" mapped to 12.5.
		HashMap addCosts = new LinkedHashMap();
		SelectQuery sql = new SelectQueryImpl ( new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases", "*"));
		Criteria cri = new Criteria( new Column("ColumnAliases", "TABLENAME"), "PurchaseOrder_Fields", QueryConstants.EQUAL );
		if( addCriteria != null)
		{
			cri = cri.and( addCriteria );
		}
		sql.setCriteria(cri);
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get( sql );
		if( dObj.containsTable("ColumnAliases" ) )
		{
			HashMap addColumns = new LinkedHashMap();
			Iterator rows =  dObj.getRows("ColumnAliases");
			while(rows.hasNext())
			{
				Row row = (Row) rows.next();
				String alias = row.get("ALIASNAME").toString();
				String field_type = row.get("FIELD_TYPE").toString();
				if(field_type.equals("ADD"))
				{
					alias = "+ "+alias;
				}
				if(field_type.equals("SUBSTRACT"))
				{
					alias = "- "+alias;
				}
				// addColumns maps column name to label in the order the alias rows are read. That
				// same order later drives both the select list and the result map.
				addColumns.put( row.get("COLUMNNAME") , alias );
			}
			if(addColumns.size() > 0)
			{
				sql = new SelectQueryImpl( new Table("PurchaseOrder_Fields"));
				sql.addSelectColumn( new Column("PurchaseOrder_Fields", "PURCHASEORDERID"));
				Iterator it = addColumns.keySet().iterator();
				while(it.hasNext())
				{
					sql.addSelectColumn( new Column("PurchaseOrder_Fields", it.next().toString()));
				}
				cri = new Criteria( new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), poId, QueryConstants.EQUAL );
				sql.setCriteria(cri);
				dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				if(dObj.containsTable("PurchaseOrder_Fields"))
				{
					rows =  dObj.getRows("PurchaseOrder_Fields");
					if(rows.hasNext())
					{
						Row row = (Row)rows.next();
						
						Iterator it1 = addColumns.keySet().iterator();
						while(it1.hasNext())
						{
							Object udfcost = it1.next();
							// Columns whose name contains UDF_DATE hold milliseconds and are
							// turned into yyyy-MM-dd text; all other values are kept as read,
							// including null.
							if(udfcost.toString().indexOf("UDF_DATE") >=0)
							{
								addCosts.put(addColumns.get(udfcost), convertToDate(row.get(udfcost.toString())));
							}
							else
							{
								addCosts.put(addColumns.get(udfcost), row.get(udfcost.toString()));
							}
						}
					}				
				}
			}
		}
		return addCosts;
	}

    /**
     * Replaces the five HTML-special characters with entities and copies everything else, so a<b &
     * "c" becomes a&lt;b &amp; &quot;c&quot;. text must not be null; the callers here check for
     * null before calling.
     */
    private String escapeHtml(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Formats a millisecond value as yyyy-MM-dd in the default time zone. Null, or text that is
     * not a whole number, gives an empty string, since parse errors are swallowed.
     */
    private String convertToDate(Object longValue) throws Exception{
 	    Date dt;
 	    SimpleDateFormat sd;
 	    String format = "";
 	    if(longValue != null)
 	    {
 	    	try{
 	    		dt = new Date(new Long(longValue.toString()).longValue());
 	    		sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
 	    		format = sd.format(dt);
 	    	}catch(Exception e){}
 	    }
 	    return format;
    }

    /**
     * Formats d with the default locale's number format and the given fraction-digit bounds, then
     * removes every comma; null counts as 0. With bounds 2 and 2, in a locale using comma grouping
     * and dot decimals, 1234.5 becomes 1,234.50 and then 1234.50.
     */
    public String format(Double d, int maxf, int minf)
    {
        if(d == null)
        {
            d = new Double (0.0D);
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxf);
        nf.setMinimumFractionDigits(minf);
        return nf.format(d).replaceAll(",", "");
    }

    /**
     * Returns "-" for null or whitespace-only data, and otherwise data itself, unchanged.
     */
    public Object checkEmptyValue( Object data )
    {
        if(data == null || data.toString().trim().equals("") )
        {
            return "-";
        }
        return data;
    }

    /**
     * Joins the address parts of an organization map in a fixed order with different separators.
     * Door, street and city are joined by sep, landmark by ", ", and postal code by "-"; state
     * follows sep and is followed by " , ", and country is appended directly. Empty parts are
     * skipped, so door D, street S, city C, postal code P, state ST, country CO and sep <br> give
     * D<br>S<br>C-P<br>ST , CO. An address with no parts gives "-". All values must be Strings.
     */
    public String getOrgAddress(Hashtable hash, String sep)
    {

        String address = "";
        Object doorName = hash.get("DOOR_NO");
        if(doorName != null && !((String) doorName).equals(""))
        {
            address = (String)doorName;
        }
        Object street   = hash.get("STREET");
        if(street != null && !((String) street).equals(""))
        {
            if(address.trim().equals(""))
            {
                address   = (String)street;
            }
            else
            {
                address = address +sep+(String)street;
            }
        }
        Object landmark = hash.get("LANDMARK");
        if(landmark != null && !((String) landmark).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = (String)landmark;
            }
            else
            {
                address = address +", " +(String)landmark;
            }
        }
        Object city     = hash.get("CITY");
        if(city != null && !((String) city).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = (String)city;
            }
            else
            {
                address = address +sep+(String)city;
            }
        }
        Object postalCode= hash.get("POSTALCODE");
        if(postalCode != null && !((String) postalCode).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = (String)postalCode;
            }
            else
            {
                address = address +"-" +(String)postalCode;
            }
        }
        Object state    = hash.get("STATE");
        if(state != null && !((String) state).equals(""))
        {
            if(address.trim().equals(""))
            {
                // A state with nothing before it still gets the trailing " , ", so state ST alone
                // with country CO gives ST , CO.
                address = state + " , ";
            }
            else
            {
                address = address + sep +state + " , ";
            }
        }
        Object country  = hash.get("COUNTRY");
        if(country != null && !((String) country).equals(""))
        {
            address = address + (String)country;
        }
        if(address.trim().equals(""))
        {
            address = "-";
        }
        return address;
    }

    /**
     * One field-level change waiting to be written as a POHistoryDiff row. RELATIVECOLUMN and
     * RELATIVECOLUMNVALUE name the item a change belongs to, for example COMPONENTID and 42 for a
     * quantity change, and stay null for changes on the order itself. OPERATION holds U, C or D as
     * passed by callers.
     */
    class POHistory {
        public String RELATIVECOLUMN   = null;
        public String RELATIVECOLUMNVALUE   = null;
        public String COLUMNNAME      = null;
        public Object PREV_VALUE      = null;
        public Object CURRENT_VALUE   = null;
        public Object OPERATION       = null;
    }

     /**
      * Reads the order's item lines from this vendor, each with its PurchaseLot row if any, and
      * writes them to response, which can be a request or a template; other types are ignored. For
      * a request it sets isAlreadyPartial, subTotal and selected_vendorItems (component id to
      * FDItemList). For a template it repeats PRODUCT_DETAILS per item and sets TMPSUBTOTAL and
      * SUBTOTAL. Either way the subtotal is the sum of quantity times price, so 2 at 10.5 and 1 at
      * 4 give 25.0. Nothing is set when the order has no matching items.
      */
     public void setPOSelectedProductInfo (String poId, Object response, String vendorId) throws Exception {
        SelectQuery sql =  new SelectQueryImpl(new Table("PurchaseOrderExt"));
          Criteria c = new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poId, QueryConstants.EQUAL);
          // Filtering on ComponentVendor.VENDORID keeps only lines whose component link belongs to
          // vendorId; vendorId must parse as a Long.
          c = c.and(new Criteria(new Column("ComponentVendor", "VENDORID"), new Long(vendorId), QueryConstants.EQUAL));
          sql.setCriteria(c);
        String column11[]                            = {"PURCHASEORDEREXTID"};
        String column21[]                            = {"PURCHASEORDEREXTID"};
        Join join1 = new Join("PurchaseOrderExt","PurchaseLot", column11, column21, Join.LEFT_JOIN);
        sql.addJoin(join1);
        String col11[]                     = {"COMPONENTVENDORID"};
        String col12[]                     = {"COMPONENTVENDORID"};
        join1 = new Join("PurchaseOrderExt","ComponentVendor", col11, col12, Join.LEFT_JOIN);
        sql.addJoin(join1);
        String column22[]                            = {"COMPONENTID"};
        String column23[]                            = {"COMPONENTID"};
        Join join2 = new Join("ComponentVendor", "ComponentDefinition", column22, column23, Join.LEFT_JOIN);
        sql.addJoin(join2);
        sql.addSelectColumn(new Column("PurchaseOrderExt", "*"));
        sql.addSelectColumn(new Column("PurchaseLot", "*"));
        sql.addSelectColumn(new Column("ComponentVendor", "*"));
        sql.addSelectColumn(new Column("ComponentDefinition", "*"));
        sql.addSortColumn(new SortColumn(new Column("ComponentDefinition", "COMPONENTNAME"), true));
        DataObject poitemDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        String isAlreadyPartial = "false";
        if (poitemDO.containsTable("PurchaseOrderExt")) {
            Iterator rows = poitemDO.getRows("PurchaseOrderExt");
            String tmp_ids = null;
            if (response instanceof HttpServletRequest) {
                HttpServletRequest req = (HttpServletRequest) response;
                HashMap selected_product = new LinkedHashMap();
                FDItemList list = null;
                Row row = null;
                double subTotal = 0;
                while (rows.hasNext()) {
                    row = (Row) rows.next();
                    list = new FDItemList();
                    list.ID = row.get("COMPONENTID").toString();
                    list.PRICE = row.get("PRICE").toString();
                    list.QUANTITYORDERED = row.get("QUANTITYORDERED").toString();
                    Row purLot = poitemDO.getRow("PurchaseLot", new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), row.get("PURCHASEORDEREXTID"), QueryConstants.EQUAL));
                    // Any PurchaseLot row marks the order as partly received, and its
                    // QUANTITYRECEIVED is shown; items without a lot show "0".
                    if (purLot != null) {
                        list.quantityreceived = purLot.get("QUANTITYRECEIVED").toString();
                        isAlreadyPartial = "true";
                    } else {
                        list.quantityreceived = "0";
                    }
                    // Items sharing a component id overwrite each other in the map, but each still
                    // counts toward subTotal.
                    selected_product.put(list.ID, list);
                    subTotal += new Long(list.QUANTITYORDERED).longValue() * new Double(list.PRICE).doubleValue();
                }
                req.setAttribute("isAlreadyPartial", isAlreadyPartial);
                req.setAttribute("subTotal", new Double(subTotal));
                req.setAttribute("selected_vendorItems", selected_product);
            }else if (response instanceof JDynamiTe) {
                // Item names come from the vendor's current component list, looked up by each
                // line's component id.
                HashMap all_products = new FDPOUtil().getAllComponents(new Long(vendorId), null);
                JDynamiTe dynamiTe = (JDynamiTe) response;
                int i = 1;
                Row row = null;
                double subTotal = 0, productPrice = 0;
                long productOrdered = 0;
                while (rows.hasNext()) {
                    row = (Row) rows.next();
                    // INDEX numbers the rows from 1 in the order the lines are read.
                    dynamiTe.setVariable("INDEX", new Integer(i++).toString());
                    dynamiTe.setVariable("PRODUCTID", row.get("COMPONENTID").toString());
                    dynamiTe.setVariable("NAME", ((FDItemList) all_products.get(row.get("COMPONENTID").toString())).NAME);
                    productPrice = Double.parseDouble(row.get("PRICE").toString());
                    productOrdered = Long.parseLong(row.get("QUANTITYORDERED").toString());
                    dynamiTe.setVariable("PRICE", new FDPOUtil().format(new Double(productPrice), 2, 2));
                    dynamiTe.setVariable("QUANTITYORDERED", new Long(productOrdered).toString());
                    dynamiTe.setVariable("TOTALPRODUCTPRICE", new FDPOUtil().format(new Double(productOrdered * productPrice), 2, 2));
                    dynamiTe.parseDynElem("PRODUCT_DETAILS");
                    subTotal += (productOrdered * productPrice);
                }
                // TMPSUBTOTAL keeps the unformatted double text for the net-total calculation in
                // getPrintPreviewHTML, while SUBTOTAL is the two-decimal display form.
                dynamiTe.setVariable("TMPSUBTOTAL", new Double(subTotal).toString());
                dynamiTe.setVariable("SUBTOTAL", new FDPOUtil().format(new Double(subTotal), 2, 2));
            }
        }
     }

     /**
      * Adds a POHistory entry to historyobjs only when currValue and prevValue differ, comparing
      * their trimmed toString forms, so "5" and a Long 5 count as equal. A null versus non-null
      * pair always counts as a change, and blank values are then stored as null. A current "" with
      * a previous null therefore adds an entry whose values are both null. historyobjs must not be
      * null whenever a difference exists.
      */
     private void addToHistoryIfApplicable(Vector historyobjs, String relativeColumn, String relColValue, String columnName, Object currValue, Object prevValue, String operation) {
            boolean hasDiff = false;
            if(currValue == null && prevValue != null) {
              hasDiff = true;
            } else if(currValue != null && prevValue == null) {
              hasDiff = true;
            } else if(currValue != null && prevValue != null) {
              if(!currValue.toString().trim().equals(prevValue.toString().trim())) {
                hasDiff = true;
              }
            }
            if(hasDiff) {
              POHistory history = new POHistory();
              history.RELATIVECOLUMN = relativeColumn;
              history.RELATIVECOLUMNVALUE = relColValue;
              history.COLUMNNAME = columnName;
              history.PREV_VALUE = (prevValue != null && !prevValue.toString().trim().equals("")) ? prevValue : null;
              history.CURRENT_VALUE = (currValue != null && !currValue.toString().trim().equals("")) ? currValue : null;
              history.OPERATION = operation;
              historyobjs.add(history);
            }
        }

    /**
     * To perform add new PO & update PO Action.
     */
    public DataObject updatePurchaseOrder(String module, HttpServletRequest request, String po_id, Long loggedUser, FDPurchaseOrderForm form) throws Exception {
        // Creates (module "add_new_po") or edits (module "update_po") an order from the form and
        // request, including items, approvers, attachments, status and extra fields, inside one
        // user transaction. After commit it records creation history, optionally sends approval
        // mails and adds a success message. module is compared by reference with these literals,
        // so callers must pass the literal constants themselves. For an edit, each changed field
        // is collected first and saved as one history entry.
        SDResourceBundle bnd = new SDResourceBundle(request);
        DataObject poDO = null;
        Vector history_objs = null;
        Row poRow = null;

        try {
            FDServiceDeskUtil.getInstance();
            if (("add_new_po" == module)) {
                poDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                poRow = new Row("PurchaseOrder");
            } else {
                // For an edit, the stored row is read before any field is overwritten, so the old
                // values can be compared with the form.
                poDO = getPurchaseOrderDO(new String[]{po_id});
                poRow = poDO.getFirstRow("PurchaseOrder");
                history_objs = new Vector();
                addToHistoryIfApplicable(history_objs, null, null, "PONAME", form.getPurchaseOrderName(), poRow.get("PONAME"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "TERMS", form.getTerms(), poRow.get("TERMS"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "REMARKS", form.getRemarks(), poRow.get("REMARKS"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "SIGNAUTHORITY", form.getSigningAuthority(), poRow.get("SIGNAUTHORITY"), "U");
                addToHistoryIfApplicable(history_objs, null, null, "REQUESTERID", form.getReqID(), poRow.get("REQUESTERID"), "U");

                // A GL code, cost center or vendor of "-1" means none selected. Clearing a stored
                // value records it with a null current value, using operation U for the GL code
                // and D for the other two.
                if (form.getGlcode() != null && !form.getGlcode().trim().equals("-1")) {
                    addToHistoryIfApplicable(history_objs, null, null, "GLCODE", form.getGlcode(), poRow.get("GLCODE"), "U");
                } else {
                    if ((form.getGlcode() == null || form.getGlcode().trim().equals("-1")) && poRow.get("GLCODE") != null) {
                        addToHistoryIfApplicable(history_objs, null, null, "GLCODE", null, poRow.get("GLCODE"), "U");
                    }
                }
                if (form.getCostcenter() != null && !form.getCostcenter().trim().equals("-1")) {
                    addToHistoryIfApplicable(history_objs, null, null, "COSTCENTER", form.getCostcenter(), poRow.get("COSTCENTER"), "U");
                } else {
                    if ((form.getCostcenter() == null || form.getCostcenter().trim().equals("-1")) && poRow.get("COSTCENTER") != null) {
                        addToHistoryIfApplicable(history_objs, null, null, "COSTCENTER", null, poRow.get("COSTCENTER"), "D");
                    }
                }
                if (form.getVendor() != null && !form.getVendor().trim().equals("-1")) {
                    addToHistoryIfApplicable(history_objs, null, null, "VENDORID", form.getVendor(), poRow.get("VENDORID"), "U");
                } else {
                    if ((form.getVendor() == null || form.getVendor().trim().equals("-1")) && poRow.get("VENDORID") != null) {
                        addToHistoryIfApplicable(history_objs, null, null, "VENDORID", null, poRow.get("VENDORID"), "D");
                    }
                }

                // Required-by dates are compared as millisecond values parsed from the yyyy-MM-dd
                // form text; an empty date is recorded as a change to null.
                if (form.getRequiredBy() != null && !form.getRequiredBy().equals("")) {
                    addToHistoryIfApplicable(history_objs, null, null, "DATEREQUIRED", new Long(DateTime.dateInLong(form.getRequiredBy(), "yyyy-MM-dd")), poRow.get("DATEREQUIRED"), "U");
                } else {
                    if (form.getRequiredBy() == null || form.getRequiredBy().trim().equals("")) {
                        addToHistoryIfApplicable(history_objs, null, null, "DATEREQUIRED", null, poRow.get("DATEREQUIRED"), "U");
                    }
                }
            }

            if (("add_new_po" == module)) {
                // Order date and owner are only set when creating, so an edit keeps the originals.
                poRow.set("DATEORDERED", new Long(System.currentTimeMillis()));

            }
            poRow.set("REQUESTERID", form.getReqID());
            if (form.getVendor() != null && !form.getVendor().trim().equals("-1")) {
                poRow.set("VENDORID", new Long(form.getVendor()));
            }
            // CATEGORYID is always 1.
            poRow.set("CATEGORYID", new Long(1));
            if (form.getRequiredBy() != null && !form.getRequiredBy().equals("")) {
                // The required date is stored as the last second of that day, via getDayEndTime.
                Long requiredTime = getDayEndTime(DateTime.dateInLong(form.getRequiredBy(), "yyyy-MM-dd"));
                poRow.set("DATEREQUIRED", new Long(requiredTime));
            }
            // Money fields are parsed from the form text and rounded to two decimals, so the
            // shipping, sales tax, price adjustment, total, tax rate and additional tax texts must
            // parse as numbers.
            poRow.set("SHIPPINGPRICE", FDServiceDeskUtil.getDouble2Dec(new Double(form.getShippingcost())));
            poRow.set("ADDITIONALTAX", FDServiceDeskUtil.getDouble2Dec(new Double(form.getSalestax())));
            poRow.set("PRICEADJUST", FDServiceDeskUtil.getDouble2Dec(new Double(form.getPriceadjustment())));
            poRow.set("TOTALPRICE", FDServiceDeskUtil.getDouble2Dec(new Double(form.getTotalvalue())));
            poRow.set("SIGNAUTHORITY", form.getSigningAuthority());
            // Discount value and discount percent default to 0.0 when empty.
            if (form.getDiscountvalue() != null && !form.getDiscountvalue().equals("")) {
                poRow.set("DISCOUNT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getDiscountvalue())));
            } else {
                poRow.set("DISCOUNT", FDServiceDeskUtil.getDouble2Dec(new Double("0.0")));
            }
            if (form.getDiscount() != null && !form.getDiscount().equals("")) {
                poRow.set("DISCOUNTPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getDiscount())));
            } else {
                poRow.set("DISCOUNTPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double("0.0")));
            }
            poRow.set("SALESTAX", FDServiceDeskUtil.getDouble2Dec(new Double(form.getTaxratevalue())));
            poRow.set("SALESTAXPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getTaxrate())));
            poRow.set("ADDITIONALTAXPERCENT", FDServiceDeskUtil.getDouble2Dec(new Double(form.getAddtaxrate())));

            if (("add_new_po" == module)) {
                poRow.set("OWNERID", loggedUser);
            }
            if (form.getGlcode() != null && !form.getGlcode().trim().equals("-1")) {
                poRow.set("GLCODE", form.getGlcode());
            } else {
                // A missing or "-1" GL code or cost center is stored as null.
                poRow.set("GLCODE", null);
            }
            if (form.getCostcenter() != null && !form.getCostcenter().trim().equals("-1")) {
                poRow.set("COSTCENTER", form.getCostcenter());
            } else {
                poRow.set("COSTCENTER", null);
            }
            poRow.set("REMARKS", form.getRemarks());
            String shipto = form.getShippingAddress();
            if (shipto != null) {
                // Addresses and the custom id are compared with the stored values before being
                // overwritten, for edits only.
                if (("update_po" == module)) {
                    addToHistoryIfApplicable(history_objs, null, null, "SHIPTO", shipto, poRow.get("SHIPTO"), "U");
                }
                poRow.set("SHIPTO", shipto);
            }
            String billTo = form.getBillingAddress();
            if (billTo != null) {
                if (("update_po" == module)) {
                    addToHistoryIfApplicable(history_objs, null, null, "BILLTO", billTo, poRow.get("BILLTO"), "U");
                }
                poRow.set("BILLTO", billTo);
            }
            String poCustomID = form.getPurchaseOrderID();
            if (("update_po" == module)) {
                addToHistoryIfApplicable(history_objs, null, null, "POCUSTOMID", poCustomID, poRow.get("POCUSTOMID"), "U");
            }
            poRow.set("POCUSTOMID", poCustomID);
            poRow.set("PONAME", form.getPurchaseOrderName());
            // INCLUDESHIPPING copies the TAXSHIPPING setting from PurchaseConfigValue.
            poRow.set("INCLUDESHIPPING", new Boolean(getDefaultTaxShipping()));

            poRow.set("TERMS", form.getTerms());

            if (("update_po" == module)) {
                // The new or updated row's PURCHASEORDERID is copied into the item, approver,
                // attachment and field rows below, so all of them must be added through this same
                // poDO.
                poDO.updateRow(poRow);
            } else {
                poDO.addRow(poRow);
            }

            // The transaction starts here. The reads above are outside it, and every write below
            // belongs to it until commit.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            HashMap old_item_details = null;
            HashMap old_price_details = null;
            DataObject product_dobj = null;
            if (("update_po" == module)) {
                old_item_details = new LinkedHashMap();
                old_price_details = new LinkedHashMap();
                // Old quantity and price per component id are kept as text, to be compared with
                // the submitted values.
                product_dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), po_id, QueryConstants.EQUAL));

                Iterator rows = product_dobj.getRows("PurchaseOrderExt");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    old_item_details.put(row.get("COMPONENTID").toString(), row.get("QUANTITYORDERED").toString());
                    old_price_details.put(row.get("COMPONENTID").toString(), row.get("PRICE").toString());
                }

            }
            // Each itemid value is "componentId,price,quantity", for example "42,19.99,3". The
            // parameter must be present, with three parts in each value.
            String[] itemid = request.getParameterValues("itemid");
            String[] tmp = null;
            String newItemID = null;
            String newItemPrice = null;
            String newItemQuan = null;
            int length = itemid.length;
            for (int i = 0; i < length; i++) {
                tmp = itemid[i].split(",");
                newItemID = tmp[0];
                newItemPrice = tmp[1];
                newItemQuan = tmp[2];
                // old_item_details is only set for an edit; a new order adds every submitted item.
                if (old_item_details != null) {
                    if (old_item_details.containsKey(newItemID)) {
                        String quantity_ordered = (String) old_item_details.get(newItemID);
                        String old_price = (String) old_price_details.get(newItemID);
                        // A line changes only when its quantity or price text differs; the
                        // comparison is on text, not on numbers.
                        if (!newItemQuan.equals(quantity_ordered) || !newItemPrice.equals(old_price)) {
                            Criteria c = new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poRow.get("PURCHASEORDERID"), QueryConstants.EQUAL);
                            c = c.and(new Criteria(new Column("PurchaseOrderExt", "COMPONENTID"), new Long(newItemID), QueryConstants.EQUAL));
                            Row row = product_dobj.getRow("PurchaseOrderExt", c);
                            row.set("PRICE", FDServiceDeskUtil.getDouble2Dec(new Double(newItemPrice)));
                            row.set("QUANTITYORDERED", newItemQuan);
                            product_dobj.updateRow(row);
                            // The changed item DataObject is merged into poDO, so the final update
                            // saves it with the order.
                            poDO.merge(product_dobj);
                            addToHistoryIfApplicable(history_objs, "COMPONENTID", newItemID, "QUANTITYORDERED", newItemQuan, quantity_ordered, "U");
                        }
                    } else {
                        // A new component on an edited order is linked to its ComponentVendor row
                        // for the form's vendor, so the vendor must be set.
                        Row newRow = new Row("PurchaseOrderExt");
                        newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
                        newRow.set("COMPONENTVENDORID", getComponentVendor(new Long(form.getVendor()), new Long(newItemID)));
                        newRow.set("COMPONENTID", newItemID);
                        newRow.set("QUANTITYORDERED", newItemQuan);
                        newRow.set("PRICE", FDServiceDeskUtil.getDouble2Dec(new Double(newItemPrice)));
                        poDO.addRow(newRow);
                        addToHistoryIfApplicable(history_objs, null, null, "COMPONENTID", newItemID, null, "C");
                    }
                    // Removing matched ids leaves in old_item_details only the components no
                    // longer submitted; they are deleted below.
                    old_item_details.remove(newItemID);
                } else {
                    Row newRow = new Row("PurchaseOrderExt");
                    newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
                    newRow.set("COMPONENTVENDORID", getComponentVendor(new Long(form.getVendor()), new Long(newItemID)));
                    newRow.set("COMPONENTID", newItemID);
                    newRow.set("QUANTITYORDERED", newItemQuan);
                    newRow.set("PRICE", FDServiceDeskUtil.getDouble2Dec(new Double(newItemPrice)));
                    poDO.addRow(newRow);
                }

            }
            if (old_item_details != null && old_item_details.size() > 0) {
                Iterator it = old_item_details.keySet().iterator();
                String oldItemID = null;
                while (it.hasNext()) {
                    oldItemID = (String) it.next();
                    Criteria c = new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poRow.get("PURCHASEORDERID"), QueryConstants.EQUAL);
                    c = c.and(new Criteria(new Column("PurchaseOrderExt", "COMPONENTID"), new Long(oldItemID), QueryConstants.EQUAL));
                    // Removed items are deleted right away through a criteria delete, and each
                    // removal is recorded with operation D.
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
                    addToHistoryIfApplicable(history_objs, null, null, "COMPONENTID", null, oldItemID, "D");
                }
            }
            Vector old_approver_details = null;
            if (("update_po" == module)) {
                old_approver_details = new Vector();
                // Existing approvers are read for comparison and then all deleted. The submitted
                // list is re-added in full below, so only additions and removals reach history.
                DataObject poapprover_dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("POApprovalDetails", new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"), po_id, QueryConstants.EQUAL));
                Iterator rows = poapprover_dobj.getRows("POApprovalDetails");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    old_approver_details.add(row.get("APPROVERID").toString());
                }
                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"), po_id, QueryConstants.EQUAL));
            }
            String[] approver = form.getApproverList();
            if (approver != null) {
                length = approver.length;
                for (int i = 0; i < length; i++) {
                    if (old_approver_details != null) {
                        // An approver that is still submitted is removed from the old list,
                        // leaving in it only the approvers that were dropped.
                        if (!old_approver_details.contains(approver[i])) {
                            addToHistoryIfApplicable(history_objs, null, null, "APPROVERID", approver[i], null, "C");
                        }
                        old_approver_details.remove(approver[i]);
                    }

                    Row newRow = new Row("POApprovalDetails");
                    newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
                    newRow.set("APPROVERID", new Long(approver[i]));
                    poDO.addRow(newRow);
                }
            }
            if (old_approver_details != null && old_approver_details.size() > 0) {
                for (int i = 0; i < old_approver_details.size(); i++) {
                    addToHistoryIfApplicable(history_objs, null, null, "APPROVERID", null, old_approver_details.get(i), "D");
                }

            }
            Long currentId = ((Long) poRow.get("STATUSID"));
            Long pendingID = getStatusID("Pending Approval");
            Long openStatusId = getStatusID("Open");
            // An edit that changed anything, on an order that is not Open, sends the order back to
            // Pending Approval, and the status diff joins the same history entry. For example, an
            // Approved order whose terms are edited returns to Pending Approval.
            if ((history_objs != null && history_objs.size() > 0) && ("update_po" == module) && (!openStatusId.equals(currentId))) {
                addToHistoryIfApplicable(history_objs, null, null, "STATUSID", pendingID, poRow.get("STATUSID"), "U");
            }
            if ((("update_po" == module) && (history_objs != null && history_objs.size() > 0)) && (!openStatusId.equals(currentId))) {
                poRow.set("STATUSID", pendingID);
            } else {
                // A new order starts as Pending Approval when the notifyToApprover parameter is
                // present, and as Open otherwise.
                if (("add_new_po" == module)) {
                    if (request.getParameter("notifyToApprover") != null) {
                        poRow.set("STATUSID", pendingID);
                    } else {
                        poRow.set("STATUSID", openStatusId);
                    }
                }

            }
            // history_objs exists only for edits; new orders get their creation entry after commit
            // instead.
            if (history_objs != null && history_objs.size() > 0) {
                updateHistoryInformation(new Long(po_id), loggedUser, null, history_objs, new Long(System.currentTimeMillis()), "");
            }

            String[] attach = form.getAttach();
            String[] size = form.getAttSize();
            String[] path = form.getAttPath();
            String[] desc = form.getAtt_desc();
            // The four attachment arrays are parallel by index, and total_attach is taken from
            // path.
            int total_attach = path == null ? 0 : path.length;
            Vector new_attach = null;
            // On an edit with attachments, stored attachments whose name is still submitted are
            // kept and dropped from new_attach, so they are not added again; the rest are deleted.
            if (("update_po" == module) && (path != null && path.length > 0)) {
                new_attach = new Vector(total_attach);
                for (int i = 0; i < total_attach; i++) {
                    new_attach.add(attach[i]);
                }
                SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
                sql.setCriteria(new Criteria(new Column("PurchaseOrderAttachment", "POID"), po_id, QueryConstants.EQUAL));
                String column11[] = new String[]{"ATTACHMENTID"};
                String column21[] = new String[]{"ATTACHMENTID"};
                Join join2 = new Join("PurchaseOrderAttachment", "SDeskAttachment", column11, column21, Join.LEFT_JOIN);
                sql.addJoin(join2);
                sql.addSelectColumn(new Column("SDeskAttachment", "*"));
                DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                try {
                    HashMap old_attach = new LinkedHashMap();
                    Iterator rows = dObj.getRows("SDeskAttachment");
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        old_attach.put(row.get("ATTACHMENTID"), row.get("ATTACHMENTNAME"));
                    }
                    total_attach = old_attach.size();
                    if (total_attach > 0) {
                        Iterator it = old_attach.keySet().iterator();
                        Object attch_id = null;
                        while (it.hasNext()) {
                            attch_id = it.next();
                            if (new_attach.contains(old_attach.get(attch_id))) {
                                new_attach.remove(old_attach.get(attch_id));
                            } else {
                                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"), attch_id, QueryConstants.EQUAL));
                                (new File((String) old_attach.get(attch_id))).delete();
                            }
                        }
                    }

                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else if (("update_po" == module) && (path == null)) {
                // An edit without paths deletes every stored attachment of the order.
                SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
                sql.setCriteria(new Criteria(new Column("PurchaseOrderAttachment", "POID"), po_id, QueryConstants.EQUAL));
                String column11[] = new String[]{"ATTACHMENTID"};
                String column21[] = new String[]{"ATTACHMENTID"};
                Join join2 = new Join("PurchaseOrderAttachment", "SDeskAttachment", column11, column21, Join.LEFT_JOIN);
                sql.addJoin(join2);
                sql.addSelectColumn(new Column("SDeskAttachment", "*"));
                DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                try {
                    HashMap allAttachments = new LinkedHashMap();
                    Iterator rows = dObj.getRows("SDeskAttachment");
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        allAttachments.put(row.get("ATTACHMENTID"), row.get("ATTACHMENTNAME"));
                    }
                    if (allAttachments.size() > 0) {
                        Iterator it = allAttachments.keySet().iterator();
                        Object attch_id = null;
                        while (it.hasNext()) {
                            attch_id = it.next();
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"), attch_id, QueryConstants.EQUAL));
                            new File((String) allAttachments.get(attch_id)).delete();
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            if (attach != null) {
                total_attach = attach.length;
                if (total_attach > 0) {
                    for (int i = 0; i < total_attach; i++) {
                        // new_attach is null for a new order and for an edit without paths, and
                        // then every submitted attachment is added; otherwise only names not
                        // already stored are added.
                        if (new_attach == null || new_attach.contains(attach[i])) {
                            Row attRow1 = new Row("SDeskAttachment");
                            attRow1.set("ATTACHMENTNAME", attach[i]);
                            // size[i] must parse as a Long for each added attachment.
                            attRow1.set("ATTACHMENTSIZE", new Long(size[i]));
                            attRow1.set("ATTACHMENTPATH", path[i]);
                            poDO.addRow(attRow1);
                            Row attRow = new Row("PurchaseOrderAttachment");
                            attRow.set("POID", poRow.get("PURCHASEORDERID"));
                            attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
                            attRow.set("ATTACHED_BY", loggedUser);
                            attRow.set("ATTACHED_ON", new Long(System.currentTimeMillis()));
                            // A title is optional per attachment; a missing or null entry gives an
                            // empty TITLE.
                            if (desc != null && desc.length > i) {
                                attRow.set("TITLE", desc[i] == null ? "" : desc[i]);
                            } else {
                                attRow.set("TITLE", "");
                            }
                            attRow.set("MODULE", "PurchaseOrder");
                            poDO.addRow(attRow);
                        }
                    }
                }
            }


            if ("add_new_po" == module) {
                /* updating CUSTOMPOID */
                DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue", null);
                if (pcvDO.containsTable("PurchaseConfigValue")) {
                    // Creating an order with a custom id other than "-" advances the CUSTOMPOID
                    // counter by one, for example from 41 to 42.
                    if (!"-".equals(form.getPurchaseOrderID())) {
                        Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
                        Long custompo = (Long) pcvRow.get("CUSTOMPOID");
                        custompo = custompo + 1;
                        pcvRow.set("CUSTOMPOID", custompo);
                        pcvDO.updateRow(pcvRow);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(pcvDO);
                    }
                }
            }

            if (("update_po" == module)) {
                // On an edit, the extra field row is deleted and rebuilt from the form by
                // addAdditionalFields.
                ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), po_id, QueryConstants.EQUAL));
            }
            addAdditionalFields(form, poRow, poDO);

            if (("update_po" == module)) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            } else {
                poDO = ResourcesUtil.getInstance().getPersistenceRemote().add(poDO);
            }

            // After commit, attachments move from the upload folder into their final folder; the
            // move happens outside the transaction.
            ResourcesUtil.getInstance().getUserTransaction().commit();
            if (attach != null) {
                (new File(System.getProperty("jboss.home.dir") + File.separator + "fileAttachments" + File.separator + "PurchaseOrder")).mkdirs();
                moveAttachments(request, poDO, "PurchaseOrder", loggedUser);
            }
        } catch (Exception ex) {
            // Any failure up to this point rolls back the transaction and rethrows.
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
            throw ex;
        }
        /*  send email notification */
        Row potRow = null;
        String message = null;
        String notify = null;
        try {
            potRow = poDO.getFirstRow("PurchaseOrder");
            // Failures from here on are only logged, since the order is already saved.
            Long poID = (Long) poRow.get("PURCHASEORDERID");
            FDServiceDeskUtil.getInstance().updateRecentItemsList(poID, "PurchaseOrder", loggedUser);
            if (("add_new_po" == module)) {
                // New orders get one history entry with a PURCHASEORDERID diff, which
                // getHistoryInfo shows as New PO created by the user.
                Vector pohobjs = new Vector(1);
                POHistory poh = new POHistory();
                poh.COLUMNNAME = "PURCHASEORDERID";
                poh.CURRENT_VALUE = poID.toString();
                poh.OPERATION = "C";
                pohobjs.add(poh);
                updateHistoryInformation(poID, loggedUser, null, pohobjs, new Long(System.currentTimeMillis()), "");
            }
            if (request.getParameter("notifyToApprover") != null) {
                ArrayList mailIds = getPOApproverMailIDs(poID.toString());
                DataObject dObj = getPOApproverInfo(poID.toString());
                if (mailIds.size() > 0) {
                    String notifyto = null;
                    int size = mailIds.size();
                    for (int i = 0; i < size; i++) {
                        if (notifyto == null) {
                            notifyto = mailIds.get(i).toString();
                        } else {
                            notifyto += "," + mailIds.get(i).toString();
                        }
                    }
                    // The mail text names the order's custom id and the current user; an added
                    // order uses the added-order text instead.
                    String poDesc = bnd.getString("sdp.purchase.update.desc", new Object[]{poRow.get("POCUSTOMID"), getRequesterName(loggedUser.toString())});
                    if ("add_new_po".equals(module)) {
                        poDesc = bnd.getString("sdp.purchase.added.desc", new Object[]{poRow.get("POCUSTOMID"), getRequesterName(loggedUser.toString())});
                    }
                    // Sets the order to Pending Approval and mails each approver their link; the
                    // returned DataObject replaces poDO.
                    poDO = updatePOStatus(poID.toString(), "Pending Approval", request, loggedUser, poDesc, notifyto, bnd.getString("sdp.purchase.approval.mail.subject", new Object[]{poRow.get("POCUSTOMID")}), request.getScheme());

                    // Approver first names, comma-separated, are appended to the success message.
                    if (dObj != null) {
                        if (dObj.containsTable("AaaUser")) {
                            Iterator aaaIt = dObj.getRows("AaaUser");
                            while (aaaIt.hasNext()) {
                                Row row = (Row) aaaIt.next();
                                if (notify == null) {
                                    notify = (String) row.get("FIRST_NAME");
                                } else {
                                    notify += "," + (String) row.get("FIRST_NAME");
                                }
                            }
                        }
                    }
                }
            }
            if (("add_new_po".equals(module))) {
                message = bnd.getString("sdp.purchase.added.msg", new Object[]{poRow.get("POCUSTOMID")});
            } else if ("update_po".equals(module)) {
                message = bnd.getString("sdp.purchase.updated.msg", new Object[]{poRow.get("POCUSTOMID")});
            }
            if (notify != null) {
                message += bnd.getString("sdp.purchase.notification.sentto") + " : " + notify;
            }
            ServiceDeskUtil.addSuccessMessage(request, message);
        } catch (Exception srilExp) {
            logger.log(Level.SEVERE, "Exception while setting recent item list", srilExp);
        }
        return poDO;
    }

    /**
     * Writes one POHistory row for the order (who, when, the notification id and the reason) and
     * one POHistoryDiff row per POHistory entry, all in one add. Each diff row is linked through
     * the HISTORYID of the new history row. A null or empty vector still writes the header row.
     */
    private void updateHistoryInformation (Long poID, Long modifiedBy, Long notificationID, Vector historyobjs, Long time, String reason) throws Exception {
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row pohistory = new Row("POHistory");
        pohistory.set("PURCHASEORDERID", poID);
        pohistory.set("OPERATIONOWNERID", modifiedBy);
        pohistory.set("OPERATIONTIME", time);
        pohistory.set("NOTIFICATIONID", notificationID);
        pohistory.set("COMMENTS", reason);
        dObj.addRow(pohistory);

        if(historyobjs != null) {
            int size = historyobjs.size();
            POHistory poh = null;
            for(int i = 0; i < size; i++) {
                poh = (POHistory) historyobjs.get(i);
                Row pohistorydiff = new Row("POHistoryDiff");
                pohistorydiff.set("HISTORYID", pohistory.get("HISTORYID"));
                pohistorydiff.set("COLUMNNAME", poh.COLUMNNAME);
                pohistorydiff.set("PREV_VALUE", poh.PREV_VALUE);
                pohistorydiff.set("CURRENT_VALUE", poh.CURRENT_VALUE);
                pohistorydiff.set("OPERATION", poh.OPERATION);
                // Relative column values are only written for item-level changes.
                if(poh.RELATIVECOLUMN != null) {
                    pohistorydiff.set("RELATIVECOLUMN", poh.RELATIVECOLUMN);
                    pohistorydiff.set("RELATIVECOLUMN_VALUE", poh.RELATIVECOLUMNVALUE);
                }
                dObj.addRow(pohistorydiff);
            }
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
    }

    /**
     * Merges the orders in mergePOs into mergedTo. All orders must share one vendor. Money columns
     * of all orders, including mergedTo, are summed onto mergedTo; items are moved to it;
     * UDF_COST1-4 of the merged orders are summed onto its extra field row; and the merged orders
     * are deleted. Afterwards, item lines with the same component link, component and price are
     * combined into one line with the summed quantity.
     */
    public void mergePurchaseOrder(String mergedTo, String[] mergePOs) throws Exception {
        String[] tmpPOs = new String[ mergePOs.length + 1 ];
        for (int i = 0; i < mergePOs.length; i++) {
            tmpPOs[i] = mergePOs[i];
        }
        // mergedTo is appended, so its own totals are part of the sums.
        tmpPOs[mergePOs.length] = mergedTo;

        DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), tmpPOs, QueryConstants.IN));
        double discount = 0, shippingCost = 0, taxRate = 0, salesTax = 0, priceAdjustment = 0, totalAmount = 0;
        Long vendor_id = null;
        if (poDO.containsTable("PurchaseOrder")) {
            Iterator rows = poDO.getRows("PurchaseOrder");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                if (vendor_id == null) {
                    vendor_id = (Long) row.get("VENDORID");
                } else if (vendor_id.longValue() != ((Long) row.get("VENDORID")).longValue()) {
                    throw new Exception("Different vendor can't be mered");
                }
                // Each money column must be non-null on every order, since the values are unboxed
                // from Double.
                discount += (Double) row.get("DISCOUNT");
                shippingCost += (Double) row.get("SHIPPINGPRICE");
                taxRate += (Double) row.get("ADDITIONALTAX");
                salesTax += (Double) row.get("SALESTAX");
                priceAdjustment += (Double) row.get("PRICEADJUST");
                totalAmount += (Double) row.get("TOTALPRICE");
            }
        }

        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            DataObject productDO = ResourcesUtil.getInstance().getPersistenceRemote()
                        .get("PurchaseOrderExt", new Criteria(
                                new Column("PurchaseOrderExt", "PURCHASEORDERID"),
                                mergePOs, QueryConstants.IN));
            if (productDO.containsTable("PurchaseOrderExt")) {
                Iterator rows = productDO.getRows("PurchaseOrderExt");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    // Items keep their rows and only change PURCHASEORDERID to mergedTo.
                    row.set("PURCHASEORDERID", mergedTo);
                    productDO.updateRow(row);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().update(productDO);
            }

            poDO = getPODataObject(mergedTo);
            if (poDO.containsTable("PurchaseOrder")) {
                Iterator rows = poDO.getRows("PurchaseOrder");
                if (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    row.set("SHIPPINGPRICE", new Double(shippingCost));
                    row.set("SALESTAX", new Double(salesTax));
                    row.set("PRICEADJUST", new Double(priceAdjustment));
                    row.set("ADDITIONALTAX", new Double(taxRate));
                    row.set("DISCOUNT",new Double(discount));
                    row.set("TOTALPRICE",new Double(totalAmount));
                    poDO.updateRow(row);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            }

            DataObject addCostInfo = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), mergePOs, QueryConstants.IN));
            double cost1 = 0, cost2 = 0, cost3 = 0, cost4 = 0;
            if (addCostInfo.containsTable("PurchaseOrder_Fields")) {
                Iterator rows = addCostInfo.getRows("PurchaseOrder_Fields");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    cost1 += (Double) row.get("UDF_COST1");
                    cost2 += (Double) row.get("UDF_COST2");
                    cost3 += (Double) row.get("UDF_COST3");
                    cost4 += (Double) row.get("UDF_COST4");
                }
            }
            // The summed costs are written to mergedTo's existing extra field row; nothing is
            // written when it has none.
            addCostInfo = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), mergedTo, QueryConstants.EQUAL));
            if (addCostInfo.containsTable("PurchaseOrder_Fields")) {
                Iterator rows = addCostInfo.getRows("PurchaseOrder_Fields");
                if (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    row.set("UDF_COST1", new Double(cost1));
                    row.set("UDF_COST2", new Double(cost2));
                    row.set("UDF_COST3", new Double(cost3));
                    row.set("UDF_COST4", new Double(cost4));
                    addCostInfo.updateRow(row);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().update(addCostInfo);
            }

            // Once committed, the merged orders are deleted outside the transaction.
            ResourcesUtil.getInstance().getUserTransaction().commit();

            // if everything goes fine
            ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(
                    new Column("PurchaseOrder", "PURCHASEORDERID"), mergePOs, QueryConstants.IN));
            productDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt",
                                            new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), mergedTo, QueryConstants.EQUAL));
            HashMap hash = new LinkedHashMap();
            boolean hasDupliateProduct = false;
            if(productDO.containsTable("PurchaseOrderExt")) {
                Iterator rows = productDO.getRows("PurchaseOrderExt");
                while(rows.hasNext()) {
                    Row row = (Row) rows.next();
                    // Lines are grouped by component link, component and price, for example
                    // 17#42#9.5. Two such lines with quantities 2 and 3 become one line with 5,
                    // while the same component at another price stays separate.
                    String key = row.get("COMPONENTVENDORID") + "#" + row.get("COMPONENTID") + "#" + row.get("PRICE");
                    if(hash.containsKey(key)) {
                        Long quantity = (Long) hash.get(key);
                        hash.put(key, (Long)(quantity + ((Long) row.get("QUANTITYORDERED"))));
                        hasDupliateProduct = true;
                    } else {
                        hash.put(key, (Long) row.get("QUANTITYORDERED"));
                    }
                }

                // Lines are only rebuilt when a duplicate exists: all of mergedTo's lines are
                // deleted and re-added from the map in a new transaction.
                if(hasDupliateProduct) {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), mergedTo, QueryConstants.EQUAL));
                    int length = hash.size();

                    if(length > 0) {
                        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        String[] tmp = null;
                        Iterator it = hash.keySet().iterator();
                        while(it.hasNext()) {
                            String key = (String)it.next();
                            tmp = key.split("#");
                            Row poext = new Row("PurchaseOrderExt");
                            poext.set("PURCHASEORDERID", mergedTo);
                            poext.set("COMPONENTVENDORID", tmp[0]);
                            poext.set("COMPONENTID", tmp[1]);
                            poext.set("PRICE", tmp[2]);
                            poext.set("QUANTITYORDERED", hash.get(key));
                            dObj.addRow(poext);
                        }
                        ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
                    }
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
            throw e;
        }
    }

    /**
     * Moves each attachment of poDO from the user's upload folder, bin/Attachments/<mod>/<userID>/
     * under the server home directory, to ../fileAttachments/<mod>/<month and year>/<attachment
     * id>/ relative to the working directory, and stores the new path. Returns true only when at
     * least one move was tried and every tried move succeeded; skipped names do not count.
     */
    private boolean moveAttachments(HttpServletRequest req, DataObject poDO, String mod, Long userID)
    {
        String date = null;
        boolean attachmentsMoved = false;
        try {
            Iterator rows = poDO.getRows("SDeskAttachment");
            Date dt = new Date(System.currentTimeMillis());
            // The month folder name uses the MMMyyyy pattern in US English, so all attachments
            // moved in one month share a folder.
            SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
            date = sd.format(dt);

            String appHome = ".." + File.separator + "fileAttachments"
                    + File.separator + mod + File.separator
                    + date + File.separator;

            String currentDir = System.getProperty("jboss.home.dir") +
                    File.separator + "bin" + File.separator +
                    "Attachments" + File.separator + mod + File.separator + userID.toString() + File.separator;
            logger.log(Level.INFO," in moveAttachments() currentDir::::::::::::{0}", currentDir);
            String fileName= null;
            boolean row_found = false;
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                fileName = (String)row.get("ATTACHMENTNAME");
                Long attachId = (Long)row.get("ATTACHMENTID");
                // A name that resolves outside its folder, such as one containing ../, is skipped
                // with a warning.
                if (fileName == null
                        || !isWithinFolder(new File(currentDir), new File(currentDir + fileName))
                        || !isWithinFolder(new File(appHome + attachId), new File(appHome + attachId + File.separator + fileName))) {
                    logger.log(Level.WARNING, " Attachment name does not resolve inside the attachment folder: {0}", fileName);
                    continue;
                }
                File f1 = new File(appHome + attachId);
                f1.mkdirs();
                logger.log(Level.INFO,"(currentDir + fileName)::::::::::::{0}", (currentDir + fileName));
                File f2 = new File(currentDir + fileName);
                boolean moved = f2.renameTo(new File(appHome + attachId + File.separator  + fileName));
                // For the first tried row this reduces to moved; after that it stays true only
                // while every move succeeds.
                attachmentsMoved = moved && (attachmentsMoved || !row_found);
                row_found = true;
                if (!moved) {
                    logger.log(Level.SEVERE, " Attachment file could not be moved : {0}", fileName);
                    continue;
                }
                logger.log(Level.INFO,"appHome + attachId + File.separator + fileName::::::::::::{0}", (appHome + attachId + File.separator  + fileName));
                row.set("ATTACHMENTPATH", appHome + attachId + File.separator  + fileName);
                poDO.updateRow(row);
                logger.log(Level.FINE," Attachment file moved ");
                row_found = true;
            }
            // The update runs whenever any move was tried, including failed ones, whose rows are
            // left unchanged.
            if(row_found) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
        }
        return attachmentsMoved;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. A trailing
     * separator is added to the folder so that /data/att does not accept /data/attX/file.
     */
    private static boolean isWithinFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Builds one PurchaseOrder_Fields row for the order from the form and adds it to dObj without
     * saving. Values come from the form's getText1-12, getLong1-4, getDate1-4 and getCost1-4
     * methods, which getDeclaredMethod finds only when they are declared on the form's own class.
     * Empty values are left unset, text values of "-1" are also skipped, and dates are stored as
     * milliseconds.
     */
    private void addAdditionalFields(FDPurchaseOrderForm crf, Row porow, DataObject dObj) throws Exception {
        Row add_fields = new Row("PurchaseOrder_Fields");
        add_fields.set("PURCHASEORDERID", porow.get("PURCHASEORDERID"));
        // the user-defined field values are read through the form's numbered getters
        Class c = crf.getClass();
        Class[] param_types = null;
        Object[] param_values = null;

        for (int i = 1; i <= 12; i++) {
            // A null parameter-type array finds the no-argument getter, and a null argument array
            // invokes it with no arguments.
            String text = (String) c.getDeclaredMethod("getText" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("") && !text.trim().equals("-1")) {
                add_fields.set("UDF_CHAR" + i, text);
            }
        }

        for (int i = 1; i <= 4; i++) {
            String text = (String) c.getDeclaredMethod("getLong" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("")) {
                add_fields.set("UDF_LONG" + i, text);
            }
        }

        for (int i = 1; i <= 4; i++) {
            String text = (String) c.getDeclaredMethod("getDate" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("")) {
                add_fields.set("UDF_DATE" + i, new Long(DateTime.dateInLong(text, "yyyy-MM-dd")));
            }
        }

        for (int i = 1; i <= 4; i++) {
            String text = (String) c.getDeclaredMethod("getCost" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("")) {
                add_fields.set("UDF_COST" + i, text);
            }
        }
        dObj.addRow(add_fields);
    }

    /**
     * Returns the COMPONENTVENDORID that links this vendor and component.
     */
    public Long getComponentVendor (Long vendorID, Long item) throws Exception {
        logger.log(Level.FINE," item " + item + " vendorID " + vendorID);
        Criteria c1 = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, QueryConstants.EQUAL);
        Criteria c2 = new Criteria( new Column("ComponentVendor", "COMPONENTID"), item, QueryConstants.EQUAL);
        c1 = c1.and(c2);
        logger.log(Level.FINE," c1 " + c1);
        return (Long) DBUtilities.getInstance().getResultObject("ComponentVendor", c1, "COMPONENTVENDORID");
    }

    /**
     * Reads TAXSHIPPING from the configuration; the value must be present, since it is unboxed.
     */
    private boolean getDefaultTaxShipping() throws Exception {
        return ((Boolean)DBUtilities.getInstance().getResultObject("PurchaseConfigValue", null, "TAXSHIPPING")).booleanValue();
    }

    /**
     * More than one id uses IN, exactly one id uses equality, and null or an empty array reads
     * every order.
     */
    public DataObject getPurchaseOrderDO(String[] po_id) throws Exception{
        SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrder"));
        Criteria criteria = null;
        if(po_id != null && po_id.length > 1) {
            criteria = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), po_id, QueryConstants.IN);
        } else if(po_id != null && po_id.length == 1) {
            criteria = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), po_id[0], QueryConstants.EQUAL);
        }

        if(criteria != null)
            sql.setCriteria(criteria);
        sql.addSelectColumn(new Column("PurchaseOrder", "*"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }

    /**
     * Loads an order with its history rows, their diffs and the user who made each change. The
     * inner join to POHistoryDiff drops history rows that have no diffs.
     */
    public DataObject getPOHistory(String poID) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
        String[] column4 = {"PURCHASEORDERID"};
        Join join3 = new Join("PurchaseOrder", "POHistory", column4, column4, Join.LEFT_JOIN);
        sq.addJoin(join3);
        String[] column1 = {"HISTORYID"};
        Join join1 = new Join("POHistory", "POHistoryDiff", column1, column1, Join.INNER_JOIN);
        sq.addJoin(join1);
        String[] column2 = {"OPERATIONOWNERID"};
        String[] column3 = {"USER_ID"};
        Join join2 = new Join("POHistory", "AaaUser", column2, column3, Join.LEFT_JOIN);
        sq.addJoin(join2);
        Criteria c = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, QueryConstants.EQUAL);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("POHistory", "*"));
        sq.addSelectColumn(new Column("POHistoryDiff", "*"));
        sq.addSelectColumn(new Column("AaaUser", "*"));
        sq.addSelectColumn(new Column("PurchaseOrder", "*"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

	/**
	 * Renders the diffs of one history entry as HTML lines, one per diff, each ending in <br>,
	 * with a bold time header when the DataObject holds any diffs. Ids in diffs are turned back
	 * into names through the lookup methods, so a GLCODE change from null to 3 reads GL Code
	 * changed from 'UnAssigned' to '<code of 3>' by <changedBy>. Unknown column names add only a
	 * <br>.
	 */
	public String getHistoryInfo(DataObject dObj, Long historyID, String changedBy, String operationalTime, String comments) throws Exception  {
		
		String history="";
		Criteria c = new Criteria(new Column("POHistoryDiff","HISTORYID"), historyID,QueryConstants.EQUAL);	
		Iterator historyIt = dObj.getRows("POHistoryDiff", c);
		if (dObj.containsTable("POHistoryDiff")){
			history=history+"<strong> "+operationalTime+" : </strong><BR>";
		}
		
		String styleStart = "<font color='#00AA00'>";
		String styleEnd = "</font>";

		while(historyIt.hasNext()){
			Row row = (Row)historyIt.next();
			String colName = (String)row.get("COLUMNNAME");
			String prevValue = (String)row.get("PREV_VALUE");
			String currValue = (String)row.get("CURRENT_VALUE");

			if ("PURCHASEORDERID".equals(colName)){
				history=history+styleStart+"New PO"+styleEnd+" created by "+changedBy;
			}
			else if ("GLCODE".equals(colName)){
				history=history+styleStart+"GL Code"+styleEnd+" changed from ";
				if ( prevValue != null ){
					prevValue = (String)getGLCode(prevValue).get(prevValue);
				}
				else{
					prevValue = "UnAssigned";
				}
				history = history + "'"+prevValue+"' to "; 
				if ( currValue != null ){
					currValue = (String)getGLCode(currValue).get(currValue);
				}
				else{
					currValue = "UnAssigned";
				}
				history = history +  "'"+currValue+"' by "+changedBy;
			}
			else if ("COSTCENTER".equals(colName)){
				history=history+styleStart+"Cost Center"+styleEnd+" changed from ";
				if ( prevValue != null ){
					prevValue = (String)getCostCenter(prevValue).get(prevValue);
				}
				else{
					prevValue = "UnAssigned";
				}
				history = history + "'"+prevValue+"' to "; 
				if ( currValue != null ){
					currValue = (String)getCostCenter(currValue).get(currValue);
				}
				else{
					currValue = "UnAssigned";
				}
				history = history +  "'"+currValue+"' by "+changedBy;
			}
			else if ("APPROVERID".equals(colName)){
				// Approver and product diffs only render when exactly one side is null, that is,
				// for an addition or a removal.
				if ( prevValue == null && currValue != null ){
					history=history+styleStart+"PO Approver "+styleEnd+"'"+getRequesterName(currValue)+"' added by "+changedBy;				
				}
				else if ( prevValue != null && currValue == null ){
					history=history+styleStart+"PO Approver "+styleEnd+"'"+getRequesterName(prevValue)+"' removed by "+changedBy;				
				}
			}
			else if ("POCUSTOMID".equals(colName)){
				history=history+styleStart+"Custom PO ID"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("PONAME".equals(colName)){
				history=history+styleStart+"PO Name"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("DATEREQUIRED".equals(colName)){
				// Dates are shown as dd-MMM-yyyy in the default locale, and a null side shows "-".
				// This branch also appends the time and a <br> of its own.
				String preDate = "-";
				String currDate = "-";
				if ( prevValue != null ){
					preDate = (new SimpleDateFormat("dd-MMM-yyyy")).format(new Date(new Long(prevValue).longValue()));
				}
				if ( currValue != null ){
					currDate = (new SimpleDateFormat("dd-MMM-yyyy")).format(new Date(new Long(currValue).longValue()));
				}
				history=history+styleStart+"Required By"+styleEnd+" changed from '"+preDate+"' to '"+currDate+"' by "+changedBy+" on "+operationalTime+"<br>";
			}
			else if ("SHIPTO".equals(colName)){
				history=history+styleStart+"Shipping Address"+styleEnd+" changed from <br>'"+prevValue+"'<br> to <br>'"+currValue+"' by "+changedBy;				
			}
			else if ("BILLTO".equals(colName)){
				history=history+styleStart+"Billing Address"+styleEnd+" changed from <br>'"+prevValue+"'<br> to <br>'"+currValue+"' by "+changedBy;				
			}
			else if ("REMARKS".equals(colName)){
				if(prevValue == null){
					prevValue = "-";
				}
				history=history+styleStart+"Remarks"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("TERMS".equals(colName)){
				if(prevValue == null){
					prevValue = "-";
				}
				history=history+styleStart+"Terms"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if ("STATUSID".equals(colName)){
				// Both status values must be numeric ids. Comments other than blank or the text
				// NULL are appended, with newlines turned into <br>.
				history=history+styleStart+"PO Status"+styleEnd+" changed from '"+getStatusName(new Long(prevValue))+"' to '"+getStatusName(new Long(currValue))+"' by "+changedBy;
				if ( comments != null && comments.trim().length() > 0 && !comments.equals("NULL") ){
					comments = comments.replaceAll("\n", "<br>");
					history = history + " Comments :[ "+comments+" ]";
				}
			}
			else if ("REQUESTERID".equals(colName)){
				history=history+styleStart+"PO Requester"+styleEnd+" changed from ";
				if ( prevValue != null ){
					prevValue = getRequesterName(prevValue);
				}
				else{
					prevValue = "UnAssigned";
				}
				history = history + "'"+prevValue+"' to "; 
				if ( currValue != null ){
					currValue = getRequesterName(currValue);
				}
				else{
					currValue = "UnAssigned";
				}
				history = history +  "'"+currValue+"' by "+changedBy;				

			}
			else if ("SIGNAUTHORITY".equals(colName)){
				history=history+styleStart+"Signing Authority"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;				
			}
			else if("COMPONENTID".equals(colName)){
				if ( prevValue == null  && currValue != null ){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(currValue)+"' added by "+changedBy;				
				}
				else if ( prevValue != null && currValue == null ){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(prevValue)+"' removed by "+changedBy;				
				}
			}
			else if("QUANTITYORDERED".equals(colName)){
				// Quantity changes name the product through RELATIVECOLUMN_VALUE; entries without
				// a relative column are skipped.
				String relativeCol = (String) row.get("RELATIVECOLUMN");
				String relativeColVal = (String) row.get("RELATIVECOLUMN_VALUE");
				if( relativeCol != null){
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(relativeColVal)+"' quantity changed from "+prevValue+" to "+currValue+" by "+changedBy;
				}
			}
			else if("QUANTITYRECEIVED".equals(colName)){
				String relativeCol = (String) row.get("RELATIVECOLUMN");
				String relativeColVal = (String) row.get("RELATIVECOLUMN_VALUE");
				if( relativeCol != null){
					// receiveItems stores the ordered quantity as previous and the newly received
					// count as current, so the line reads received <current> of <previous>.
					history=history+styleStart+"Product "+styleEnd+"'"+getProductName(relativeColVal)+"' received "+currValue+" of "+prevValue;
				}
			}
			history=history+"<br>";
		}
		return history;
	}

	/**
	 * Looks up a component name by component id.
	 */
	private String getProductName(String productId) throws Exception {
		return (String) DBUtilities.getInstance().getResultObject("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), productId, QueryConstants.EQUAL), "COMPONENTNAME");
	}

   
	/**
	 * Returns the USER_ID of a user with this first name. First names are not unique, so which
	 * match is returned is up to the lookup.
	 */
	public Long getRequesterID(String requester) throws Exception {
        return (Long) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "FIRST_NAME"), requester, QueryConstants.EQUAL), "USER_ID");
    }

    
	/**
	 * Returns a user's first name by id; used for requester, owner and approver names.
	 */
	public String getRequesterName(String requesterID) throws Exception {
        return (String) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "USER_ID"), requesterID, QueryConstants.EQUAL), "FIRST_NAME");
    }

	
    // Returns the Base64 ciphertext followed by "&app=" and the generated key bytes joined with "_"
    public String encrypt(String plainText){
        // Each call generates a new DES key, so the same text encrypts differently each time and
        // the key travels with the token. Key bytes are written as signed decimals joined by "_",
        // so bytes starting -12, 5, 90 begin the text -12_5_90. On any failure the plain text is
        // returned unchanged.
        try {
            Cipher ecipher = Cipher.getInstance("DES");
            SecretKey key = KeyGenerator.getInstance("DES").generateKey();
            String keyValue = null;
            byte[] keyBytes = key.getEncoded();
            for (int i = 0; i < keyBytes.length; i++) {
				if (keyValue == null)
					keyValue = keyBytes[i]+"";
				else
					keyValue = keyValue + "_" + keyBytes[i];
			}
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] utf8 = plainText.getBytes("UTF8");
            byte[] enc = ecipher.doFinal(utf8);
            return java.util.Base64.getMimeEncoder().encodeToString(enc)+"&app="+keyValue;
        } catch (Exception e) {
        	e.printStackTrace();
        	return plainText;
        }
    }

    
    /**
     * Reverses encrypt given the raw key bytes, which the caller rebuilds from the "_" list. On
     * any failure the input text is returned unchanged.
     */
    public String decrypt(String encryptedText, byte[] key){
    	try {
            Cipher dcipher = Cipher.getInstance("DES");
            dcipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] dec = java.util.Base64.getMimeDecoder().decode(encryptedText);
            byte[] utf8 = dcipher.doFinal(dec);
            return new String(utf8, "UTF8");
        } catch (Exception e) {
        	e.printStackTrace();
        	return encryptedText;
        }
	}

	
	/**
	 * Lists the items of an order that are still to be received. It returns
	 * isSoftwareLicensePresent ("true" when any item has a ComponentDefinitionSoftware row), ITEMS
	 * (PURCHASEORDEREXTID text to Properties) and poCustomId. Each Properties holds
	 * purchaseorderextid, ResourceName, ItemName, ItemID, isSWLicense and quantity, the units
	 * still due: ordered 5 with 2 received gives 3. Errors are printed and rethrown.
	 */
	public HashMap getPOItemDetails(String poID) throws Exception {
		HashMap item_details = new LinkedHashMap(3);
		try{

		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder")); 
		
		sq.addSelectColumn(new Column("PurchaseOrder", "*"));
		sq.addSelectColumn(new Column("PurchaseOrderExt", "*"));
		sq.addSelectColumn(new Column("PurchaseLot", "*"));
		sq.addSelectColumn(new Column("ComponentDefinition", "*"));
		sq.addSelectColumn(new Column("ComponentDefinitionSoftware", "*"));

		String[] columns = {"PURCHASEORDERID"};
		String[] extColumns = {"PURCHASEORDEREXTID"};
		String[] compColumns = {"COMPONENTID"};
		sq.addJoin(new Join("PurchaseOrder","PurchaseOrderExt",columns,columns,Join.LEFT_JOIN));
		sq.addJoin(new Join("PurchaseOrderExt","PurchaseLot",extColumns,extColumns,Join.LEFT_JOIN));
		sq.addJoin(new Join("PurchaseOrderExt","ComponentDefinition",compColumns,compColumns,Join.LEFT_JOIN));
		sq.addJoin(new Join("ComponentDefinition","ComponentDefinitionSoftware",compColumns,compColumns,Join.LEFT_JOIN));
		
		sq.setCriteria(new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), new Long(poID), QueryConstants.EQUAL));
		DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq); 
		Row poRow = poDO.getFirstRow("PurchaseOrder");
		String poCustomId = (String) poRow.get("POCUSTOMID");
		
		String isSoftwareLicensePresent = "false";
		Hashtable items = new Hashtable();
		Iterator poIt = poDO.getRows("PurchaseOrderExt");
		
		while(poIt.hasNext()){
		
			String isSWLicense = "false";
			Properties prop = new Properties();
			Row poExtRow = (Row)poIt.next();
			Long quanOrdered = (Long) poExtRow.get("QUANTITYORDERED");
			int tempQuanOrdered = quanOrdered.intValue();
			Long poExtId = (Long)poExtRow.get("PURCHASEORDEREXTID");
			Long compId = (Long)poExtRow.get("COMPONENTID");
			// The same inventory resource name for the whole order is looked up per item; "-" is
			// used when there is none.
			String resourceName = FDAssetUtil.getInstance().getPOInventoryResource(poID);
			prop.put("purchaseorderextid",poExtId);
			if(resourceName != null){
				prop.put("ResourceName",resourceName);
			}
			else{
				prop.put("ResourceName","-");
			}

			Row compRow = poDO.getRow("ComponentDefinition",new Criteria(new Column("ComponentDefinition","COMPONENTID"),compId,QueryConstants.EQUAL));
			String itemName=(String)compRow.get("COMPONENTNAME");
			prop.put("ItemName",itemName);
			prop.put("ItemID",compId);
			
			Row compDefSoftRow = poDO.getRow("ComponentDefinitionSoftware",new Criteria(new Column("ComponentDefinitionSoftware","COMPONENTID"),compId,QueryConstants.EQUAL));
			if(compDefSoftRow != null){
				// The software flag is set before the fully-received check, so a fully received
				// software item still sets isSoftwareLicensePresent.
				isSoftwareLicensePresent = "true";
				isSWLicense = "true";
			}
			prop.put("isSWLicense",isSWLicense);

			Row poLotRow = poDO.getRow("PurchaseLot",new Criteria(new Column("PurchaseLot","PURCHASEORDEREXTID"),poExtId,QueryConstants.EQUAL));
			if (poLotRow != null){
				Long quanReceived = (Long) poLotRow.get("QUANTITYRECEIVED");
				int tempQuanReceived = quanReceived.intValue();
				// fully received items are left out
				if (tempQuanReceived >= tempQuanOrdered){
					continue;
				}
				else{
					// The remaining count is stored as an Integer, not as text, in the Properties.
					int diff = (tempQuanOrdered)- tempQuanReceived;
					prop.put("quantity",diff);
				}
			}
			else{
				prop.put("quantity", tempQuanOrdered);
				logger.log(Level.FINE,"quantity " + tempQuanOrdered);
			}
			items.put(poExtId+"",prop);
		}
		item_details.put("isSoftwareLicensePresent", isSoftwareLicensePresent);
		item_details.put("ITEMS",items);
		item_details.put("poCustomId", poCustomId);
		return item_details;
		
		}
		catch (Exception e){
			e.printStackTrace();
			throw e;
		}

	}

 
		
    /**
     * Receives the quantities posted for each item line of the order, turns them into stock or
     * asset rows, and then sets the order to Closed or Partially Received. For each component id
     * the request carries QuanOf<id>Quan and CheckOf<id>Check, both required, and optionally
     * KeyOf<id>Key (comma-separated license keys) and LicenseTypeOf<id>License ("1" Enterprise,
     * "2" Individual). Returns "Closed", "Partially Received", or a license failure message when
     * some IT units exceeded the device limit.
     */
    public String receiveItems(HttpServletRequest request, FDServiceDeskUtil sdUtil, Long userID) throws Exception {   		
    	// isLicenseViolated, totalReceivedQuantity and totalActualReceivedQuantity span all items
    	// and feed the failure message after the loop.
    	boolean isLicenseViolated = false;
        long totalReceivedQuantity = 0;
        long totalActualReceivedQuantity = 0;
		Map map = request.getParameterMap();
		String poID =  request.getParameter("poID");
		
		StringUtil strUtil = new StringUtil();
		
		// isPOClosed is recomputed from the stored lots after commit.
		boolean isPOClosed = true;
		
		try{
                    DataObject poDO = getPODataObject(poID);
                    Row poRow = poDO.getFirstRow("PurchaseOrder");
			
                    Long currentStatusId = (Long)poRow.get("STATUSID");
			
                    Long dateReceived = new Long(System.currentTimeMillis());
			
                    Long vendorID  = (Long)poRow.get("VENDORID");
			
			// The order's DATERECEIVED is set now and saved when poDO is updated at the end.
			poRow.set("DATERECEIVED", dateReceived);

			//Now since we have to iterate over all PurchaseOrderExt rows and take their quantity received, so we can determine if we 
			//can move the status of PurchaseOrder to CLOSED.
			ResourcesUtil.getInstance().getUserTransaction().begin();
                        DataObject poExtDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), new Long(poID), QueryConstants.EQUAL));
                        logger.log(Level.FINE," poExtDO "+poExtDO);
			// plDO gathers the lot, asset and stock rows of every item, so they are saved with
			// poDO in one update.
			DataObject plDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                        
                        int countforLicenseCheck = 0;
                        // When the order is linked to POInventoryList, received units go into that
                        // resource's stock level instead of creating assets.
                        DataObject inventoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("POInventoryList", new Criteria(new Column("POInventoryList", "PURCHASEORDERID"), new Long(poID), QueryConstants.EQUAL));
                        Iterator it = poExtDO.getRows("PurchaseOrderExt");
			while(it.hasNext()){
                            logger.log(Level.FINE," before adding into PurchaseLot .............. ");
                            Row poExtRow = (Row)it.next();
                            Long quantity = (Long)poExtRow.get("QUANTITYORDERED");
                            Double assetPrice = (Double)poExtRow.get("PRICE");
                            Long poExtId = (Long)poExtRow.get("PURCHASEORDEREXTID");
                            Long compId = (Long)poExtRow.get("COMPONENTID");
                            long quanOrdered = (Long) poExtRow.get("QUANTITYORDERED");
                            Long component = (Long)poExtRow.get("COMPONENTID");
                            
                            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), compId, QueryConstants.EQUAL));
                            Row compRow = compDO.getFirstRow("ComponentDefinition");
                            String compName = (String) compRow.get("COMPONENTNAME");
                            compName = URLEncoder.encode(compName, "UTF-8");
                            
                            //get the value of quantity received for each component.
                            String[] quanForItem = (String[]) map.get("QuanOf"+compId+"Quan");
                            // Items without a posted quantity, or without the check value, are
                            // skipped and keep their current lot.
                            if(quanForItem == null){
                                System.out.println(" isPOClosed [ quanForItem ] ");
				continue;
                            }
                            String[] checkValForItem = (String[]) map.get("CheckOf"+compId+"Check");
				
                            if(checkValForItem == null){
                                System.out.println(" isPOClosed [ checkValForItem ] ");
				continue;
                            }
                            String[] license = (String[])map.get("KeyOf"+compId+"Key");   
                            String[] licenseType = (String[])map.get("LicenseTypeOf"+compId+"License");   
                            Vector keys = new Vector();
                            String key=null;
                            System.out.println("license "+license+"licenseType "+licenseType);
                            if(license != null){
                                String licenseKey = license[0];
                                keys = strUtil.makeVector(licenseKey,",");
                                System.out.println("licenseKey "+licenseKey);
                            }
                            String licType= null;
                            if(licenseType != null){
                                licType = licenseType[0];
                                // License type codes are mapped to names; any other code is stored
                                // as given.
                                if(licType.equals("1")){
                                    licType = "Enterprise";
                                    }
                                 else if(licType.equals("2")) {
                                    licType = "Individual";
                                 }
                                 System.out.println("licType "+licType);                                
                            }
                                                
                            // The line's existing lot holds what was received earlier; a new lot
                            // row is created on the first receipt.
                            DataObject tempPlDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseLot", new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), poExtId, QueryConstants.EQUAL));
                            Row plRow = null;
                            Long partialReceivedQuan = new Long(0);
                            Long receiveQuantity = new Long(0);
                            if(tempPlDO.containsTable("PurchaseLot") == true){
                                plRow = tempPlDO.getFirstRow("PurchaseLot");
                                partialReceivedQuan = (Long)plRow.get("QUANTITYRECEIVED");
                            }else{
				plRow = new Row("PurchaseLot");
				plRow.set("PURCHASEORDEREXTID", (Long)poExtRow.get("PURCHASEORDEREXTID"));
				partialReceivedQuan = (Long)plRow.get("QUANTITYRECEIVED");
				tempPlDO.addRow(plRow);
                            }
                            
                            if(quanForItem != null){
                                // The posted quantity is clamped to zero and to what is still due:
                                // ordered 10, received 4 earlier and 8 posted gives 6.
                                receiveQuantity = Long.parseLong((quanForItem[0]));
                                if(receiveQuantity < 0){
                                        receiveQuantity = new Long(0);
                                }
                                if((receiveQuantity + partialReceivedQuan) > quanOrdered ){
					receiveQuantity =  (quanOrdered - partialReceivedQuan);
                                }
                            }
                            
                            long actualReceivedQuantity = 0;

                            // Only IT resources count toward the license limit and the failure
                            // message.
                            boolean isITResource = AssetUtil.getInstance().isITResource(component);
                            boolean isWorkstation = false;
                            boolean isSWLicense = false;
                            // Workstations also get a SystemInfo row, and software components a
                            // SoftwareLicenses row.
                            String compType = getComponentType(component);
                            if(compType.equals("Workstation")){
                                    isWorkstation = true;
                            }else if(compType.equals("Software")){
                                    isSWLicense = true;
                            }
                            System.out.println("isITResource "+isITResource);
                            if(isITResource){
                                totalReceivedQuantity = totalReceivedQuantity + receiveQuantity;
                            }
                            // NoOfDevices is either "unlimited" or a number; wsCount is the
                            // workstation count before this receipt.
                            Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                            String allowedWS = (String)licenseProps.get("NoOfDevices");
                            long wsCount = AssetUtil.getInstance().getWorkstationCount();
                            // Resource type 2 keeps one stocked resource per component and order,
                            // type 1 creates one asset per unit, and other values create nothing.
                            long resType = getResourceType(component);
                            if(inventoryDO.containsTable("POInventoryList")){
                                Row row = inventoryDO.getFirstRow("POInventoryList");
                                Long resId =(Long)row.get("RESOURCEID");
                                System.out.println("reeeeeeeeeeee--------------------"+resId);
                                 DataObject stockDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourcesStockLevel", new Criteria(new Column("ResourcesStockLevel", "RESOURCEID"), resId, QueryConstants.EQUAL));
                                HashMap hash1 = FDAssetUtil.getInstance().getStockDetails(resId);
                                String stockLevel = (String)hash1.get("TotalUnits"); 
                                String unitCost =(String) hash1.get("UnitCost");
                                Criteria c1 = new Criteria(new Column("ResourcesStockLevel", "RESOURCEID"), resId, QueryConstants.EQUAL);
                                // The old stock row is deleted right away and a new one is added
                                // with the stock plus the received count, so stock 7 and 3
                                // received give 10, at the old unit cost.
                                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                                if(stockDO.containsTable("ResourcesStockLevel")){
                                    Row row1 = new Row("ResourcesStockLevel");
                                    System.out.println("oooooo-----"+stockLevel);
                                    Long stockToAdd = Long.parseLong(stockLevel.trim());
                                    Long result=stockToAdd+receiveQuantity;
                                    System.out.println("Stock to Ad-----"+stockToAdd);
                                    System.out.println("result------------"+result);
                                    row1.set("RESOURCEID",resId);
                                    row1.set("QUANTITY",result);
                                    row1.set("UNITCOST",unitCost);
                                    stockDO.addRow(row1);
                                    actualReceivedQuantity=receiveQuantity;
                                }
                            inventoryDO.merge(stockDO);
                            }else{
                            
                            logger.log(Level.INFO,"resType:::::::::{0}",resType);
                            if(resType == 2){
                                
                                String componentName = AssetUtil.getInstance().getComponentName(component);
                                String poCustomID = (String)poRow.get("POCUSTOMID");
                                // The stocked resource is found by its name "<component name> -
                                // PO# <custom id>", together with its component and vendor.
                                String assetName = componentName + " - " + "PO# "+poCustomID;
                                SelectQuery sq = null;
                                sq = new SelectQueryImpl(new Table("Resources"));
                                sq.addSelectColumn(new Column("Resources","*"));
                                sq.addSelectColumn(new Column("ResourcesStockLevel","*"));
                                String[] resId = {"RESOURCEID"};
                                Join join =  new Join("Resources" ,"ResourcesStockLevel",resId,resId,Join.LEFT_JOIN);
                                sq.addJoin(join);
                                Criteria c = new Criteria(new Column("Resources", "COMPONENTID"), component, QueryConstants.EQUAL);
                                Criteria c1 = new Criteria(new Column("Resources", "RESOURCENAME"),assetName, QueryConstants.EQUAL);
                                Criteria c2 = new Criteria(new Column("Resources","VENDORID"),vendorID,QueryConstants.EQUAL);
                                c = c.and(c1);
                                c = c.and(c2);
                                sq.setCriteria(c);
                                DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                                // An existing stocked resource has its quantity raised by the
                                // received count.
                                if(dObj.containsTable("Resources")){
                                    Row resourcestockRow = dObj.getFirstRow("ResourcesStockLevel");
                                    long qty = (Long)resourcestockRow.get("QUANTITY");
                                    actualReceivedQuantity = receiveQuantity;
                                    qty = qty + receiveQuantity;
                                    actualReceivedQuantity = receiveQuantity;
                                    resourcestockRow.set("QUANTITY",qty);
                                    dObj.updateRow(resourcestockRow);
                                    ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
                                tempPlDO.merge(dObj);
                                    
                                }else{
                                    // Otherwise a new In Store resource is created, with a stock
                                    // quantity equal to all units received so far on this line,
                                    // including earlier receipts.
                                    long qty = receiveQuantity + partialReceivedQuan;
                                    
                                    Row resourceRow = AssetUtil.getInstance().getResourceRow();
                                    resourceRow.set("COMPONENTID", component);
                                    resourceRow.set("PURCHASELOTID", plRow.get("PURCHASELOTID"));
                                    componentName = AssetUtil.getInstance().getComponentName(component);
                                    assetName = componentName + " - " + "PO# "+poCustomID;
                                    logger.log(Level.INFO," assetName "+assetName);
                                    resourceRow.set("RESOURCENAME", assetName);
                                    resourceRow.set("VENDORID", vendorID);
                                    resourceRow.set("ACQUISITIONDATE", dateReceived);
                                    Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
                                    resourceRow.set("RESOURCESTATEID", asStateId);
                                    Row resourceStockRow = new Row("ResourcesStockLevel");
                                    quantity = new Long(qty);
                                    actualReceivedQuantity = quantity;
                                    if(quantity != null && !quantity.equals("")){
                                        resourceStockRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
                                        if(quantity != null && !quantity.equals("")){
							resourceStockRow.set("QUANTITY", new Long(qty));
                                        }
                                          if(assetPrice != null && !assetPrice.equals("")){
							resourceStockRow.set("UNITCOST", assetPrice.toString());
                                        }
                                    tempPlDO.addRow(resourceStockRow);
                                    }

					if(isWorkstation){
						Row systemInfoRow = new Row("SystemInfo");
						systemInfoRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
						systemInfoRow.set("WORKSTATIONNAME", assetName);
						tempPlDO.addRow(systemInfoRow);
					}
					if(isSWLicense)
                                        {
                                            Row swLicenseRow = new Row("SoftwareLicenses");
                                            swLicenseRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                                            // Each software license row takes the next unused
                                            // posted key. When the keys run out, the last key
                                            // taken for this item is reused, or null if none was
                                            // posted.
                                            if(keys.size() > 0){
                                                key =(String) keys.get(0);
                                                if(key!=null){
                                                keys.remove(key);
                                                swLicenseRow.set("LICENSEKEY",key);
                                                            }
                                                }else{
                                                swLicenseRow.set("LICENSEKEY",key);
                                            }
                                            swLicenseRow.set("LICENSETYPE",licType);
                                            tempPlDO.addRow(swLicenseRow);												
                                        }
                                        long currentTime = System.currentTimeMillis();
					Row asStateHisRow = new Row("ResourceStateHistory");
					asStateHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
					asStateHisRow.set("RESOURCESTATEID", asStateId);
					asStateHisRow.set("STARTTIME", new Long(currentTime));
					asStateHisRow.set("USERID", userID);
										
					Row resourceCostRow = new Row("ResourceCost");
					resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
					resourceCostRow.set("RESOURCECOSTFACTORID",AssetUtil.getInstance().getCostFactor("Purchase Cost"));
					resourceCostRow.set("COST", FDServiceDeskUtil.getDouble2Dec(assetPrice));
					resourceCostRow.set("DATE", new Long(currentTime));
                                        tempPlDO.addRow(resourceRow);
                                        tempPlDO.addRow(resourceCostRow);
                                        tempPlDO.addRow(asStateHisRow);
                                        
                                }
                            }else if(resType == 1){
                                // One asset is created per unit, numbered after earlier receipts:
                                // with 4 received before and 3 now, the names end in [5], [6] and
                                // [7].
                                for(long i=partialReceivedQuan; i < (receiveQuantity + partialReceivedQuan); i++){
						if(isITResource ){
                                                    if(!allowedWS.equalsIgnoreCase("unlimited"))          
                                                    {	
                                                        long allowedWSCount = Long.parseLong(allowedWS);
                                                        // Once the existing workstations plus those added in
                                                        // this call reach the limit, further IT units are
                                                        // skipped and isLicenseViolated is set. With a limit
                                                        // of 50, 48 existing and 3 units posted, 2 are
                                                        // created and 1 is skipped.
                                                        if(allowedWSCount <= (wsCount+countforLicenseCheck))
                                                        {
                                                            isLicenseViolated = true;
								continue;
                                                        }
                                                        else
                                                        {
                                                            countforLicenseCheck = countforLicenseCheck+1;
                                                        }					
                                                    }	
                                                    totalActualReceivedQuantity = totalActualReceivedQuantity + 1 ;
                                                }
						Row resourceRow = AssetUtil.getInstance().getResourceRow();
						resourceRow.set("COMPONENTID", component);
						resourceRow.set("PURCHASELOTID", plRow.get("PURCHASELOTID"));
						String componentName = AssetUtil.getInstance().getComponentName(component);
						String poCustomID = (String)poRow.get("POCUSTOMID");
						String assetName = componentName + " - " + "PO# "+poCustomID+"["+(i+1)+"]";
						logger.log(Level.FINE," assetName "+assetName);
						resourceRow.set("RESOURCENAME", assetName);
						resourceRow.set("VENDORID", vendorID);
						resourceRow.set("ACQUISITIONDATE", dateReceived);
						Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
						resourceRow.set("RESOURCESTATEID", asStateId);

						if(isWorkstation)
                                                {
                                                    Row systemInfoRow = new Row("SystemInfo");
                                                    systemInfoRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
                                                    systemInfoRow.set("WORKSTATIONNAME", assetName);
                                                    tempPlDO.addRow(systemInfoRow);
                                                }
                                                if(isSWLicense)
                                                {
                                                    Row swLicenseRow = new Row("SoftwareLicenses");
                                                    swLicenseRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                                                    if(keys.size() > 0){
                                                        key =(String) keys.get(0);
                                                    if(key!=null){
                                                    keys.remove(key);
                                                    swLicenseRow.set("LICENSEKEY",key);
                                                    }
                                                }else{
                                                swLicenseRow.set("LICENSEKEY",key);
                                                }
                                                swLicenseRow.set("LICENSETYPE",licType);
                                                tempPlDO.addRow(swLicenseRow);
                                            }
						long currentTime = System.currentTimeMillis();
						Row asStateHisRow = new Row("ResourceStateHistory");
						asStateHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
						asStateHisRow.set("RESOURCESTATEID", asStateId);
						asStateHisRow.set("STARTTIME", new Long(currentTime));
						asStateHisRow.set("USERID", userID);
						
						Row resourceCostRow = new Row("ResourceCost");
						resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
						resourceCostRow.set("RESOURCECOSTFACTORID",AssetUtil.getInstance().getCostFactor("Purchase Cost"));
						resourceCostRow.set("COST", FDServiceDeskUtil.getDouble2Dec(assetPrice));
						resourceCostRow.set("DATE", new Long(currentTime));

						tempPlDO.addRow(resourceRow);
						tempPlDO.addRow(resourceCostRow);
						tempPlDO.addRow(asStateHisRow);
						// Only created units are counted, so skipped units do not raise the lot's
						// received quantity.
						actualReceivedQuantity = actualReceivedQuantity + 1;
                                }
                            }
                            }
                            plRow = tempPlDO.getFirstRow("PurchaseLot");
				
                            long totalQuanReceived = 0;
			
                            // The lot's total is the earlier receipts plus the units actually
                            // taken now.
                            if(partialReceivedQuan == null)
                                totalQuanReceived = actualReceivedQuantity;
                            else
                                totalQuanReceived = actualReceivedQuantity + partialReceivedQuan.intValue();
				
                            logger.log(Level.INFO,"totalQuanReceived : {0} partialReceivedQuan : {1} actualReceivedQuantity :{2}", new Object[]{totalQuanReceived, partialReceivedQuan, actualReceivedQuantity});
				
                            if(totalQuanReceived < quanOrdered){
                                System.out.println(" isPOClosed [ totalQuanReceived < quanOrdered ] ");
                                System.out.println(" totalQuanReceived = "+totalQuanReceived);
                                System.out.println(" quanOrdered = "+quanOrdered);
                            }
			
                    plRow.set("DATERECEIVED", dateReceived);
                    plRow.set("QUANTITYRECEIVED", totalQuanReceived);
                    tempPlDO.updateRow(plRow);

                    // Each receipt also gets its own PurchaseLotExt row, holding only this
                    // receipt's count.
                    Row purchaseLotExtRow = new Row("PurchaseLotExt");
                    purchaseLotExtRow.set("PURCHASELOTID",plRow.get("PURCHASELOTID"));
                    purchaseLotExtRow.set("PURCHASEORDEREXTID",plRow.get("PURCHASEORDEREXTID"));
                    purchaseLotExtRow.set("DATERECEIVED",dateReceived);
                    purchaseLotExtRow.set("QUANTITYRECEIVED",new Long(actualReceivedQuantity));
                    tempPlDO.addRow(purchaseLotExtRow);						
                    plDO.merge(tempPlDO);

                    //we also have to keep a history of the things done here, thus the historyobjects.
                    //a object of type POHistory is added to vector on each loop through the components/item data.
                    Vector history_objs = new Vector(1);
                    // History stores the ordered quantity as previous and this receipt as current;
                    // getHistoryInfo renders it as received X of Y.
                    POHistory history = new POHistory();
                    history.RELATIVECOLUMN = "COMPONENTID";
                    history.RELATIVECOLUMNVALUE = component.toString();
                    history.COLUMNNAME = "QUANTITYRECEIVED";
                    history.PREV_VALUE = quanOrdered;
                    history.CURRENT_VALUE = actualReceivedQuantity;
                    history.OPERATION = "U";
                    history_objs.add(history);

                    // A history entry is written per item inside the loop, so it shares the
                    // transaction with the lot rows.
                    updateHistoryInformation(new Long(poID), userID, null, history_objs, dateReceived,"");
			}//end of iteration of purchase items.
                        // Stock changes and lot rows are merged into the order DataObject and
                        // saved in one update before commit.
                        poDO.merge(inventoryDO);
                                    	
                        poDO.merge(plDO);
			poDO = ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			
			ResourcesUtil.getInstance().getUserTransaction().commit();

			//update the new status Id for PurchaseOrder.
			isPOClosed = getPOReceivedStatus(new Long(poID));
			// The status comes from the stored lots, so items skipped in this call keep the order
			// open. It is saved after commit, in a separate update.
			Long statusID = null;
			if(isPOClosed){
				statusID = getStatusID("Closed");
			}else{
				statusID = getStatusID("Partially Received");
			}
			poRow = poDO.getFirstRow("PurchaseOrder");
			poRow.set("STATUSID", statusID);
			poDO.updateRow(poRow);
			poDO = ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			//end of new status Id for PurchaseOrder.
			
        }catch(DataAccessException dae){
        	// Database errors are rolled back, mapped to a message for the page by error code, and
        	// rethrown with the original message.
        	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
			
			logger.log(Level.SEVERE," Exception while trying to receive all items from a PurchaseOrder.",dae);
			
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW","One of the value with which the PurchaseOrder generated depends on another Object which does not exist.  Hence cannot receive the items from this PurchaseOrder.");
			ht.put("ER_BAD_NULL_ERROR","One of the value for the receiving items from a PurchaseOrder which is mandatory is set as NULL.  Hence cannot receive the items from this PurchaseOrder.");
			ht.put("Default_Message","Database exception while trying to receive the items from this PurchaseOrder.");
			sdUtil.handleException(dae.getErrorCode(),request,ht);
            throw new Exception("Error : "+dae.getMessage());
        }
        catch(Exception dae){
        	// Any other error is rolled back, reported with the localized failure text, and
        	// rethrown.
        	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
		String fmessage = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POAct.updateFail");
		logger.log(Level.SEVERE,fmessage,dae);
		ServiceDeskUtil.addFailureMessage(request,fmessage,true);
           throw new Exception("Error : "+dae.getMessage());
        }		
        if(isLicenseViolated){
        request.setAttribute("license_failed", "true");
        // failedQuantity is the IT units asked for minus the IT units created, so 5 asked with
        // room for 3 reports 2.
        long failedQuantity = totalReceivedQuantity - totalActualReceivedQuantity;
        request.setAttribute("licensefailed", failedQuantity+"" );
        request.setAttribute("totalCount", totalReceivedQuantity+"");
        request.setAttribute("license_failed", "true");
        return "Failed to receive "+failedQuantity+" Item(s) as the Max Number of IT Assets exceeds the license!!!";
        }	
	if(!isPOClosed)
		return "Partially Received";
		return "Closed";
    }

   

    /*
     * Function to check whether the PO has been completely received(check the quantity received for all the components in PO 
     * are equal to quantity ordered for all those components) 
     */
    private boolean getPOReceivedStatus(Long poId) throws Exception{
		// Returns false at the first item line that has no lot, or whose received quantity does
		// not equal the ordered one, and true otherwise, including for an order with no item
		// lines.
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("PurchaseOrderExt"));
                String[] poExtId = {"PURCHASEORDEREXTID"};
		Join join = new Join("PurchaseOrderExt","PurchaseLot",poExtId,poExtId, Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		Criteria criteria =  new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("PurchaseOrderExt", "PURCHASEORDEREXTID"));
		sqImpl.addSelectColumn(new Column("PurchaseOrderExt", "PURCHASEORDERID"));
		sqImpl.addSelectColumn(new Column("PurchaseOrderExt", "QUANTITYORDERED"));
		sqImpl.addSelectColumn(new Column("PurchaseLot", "PURCHASELOTID"));
		sqImpl.addSelectColumn(new Column("PurchaseLot", "PURCHASEORDEREXTID"));
		sqImpl.addSelectColumn(new Column("PurchaseLot", "QUANTITYRECEIVED"));
		DataObject dObj =  ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(dObj.containsTable("PurchaseOrderExt")){
		    Iterator poIt = dObj.getRows("PurchaseOrderExt");
		    while(poIt.hasNext()){
	       	        Row row = (Row)poIt.next();
			Long poextId = (Long)row.get("PURCHASEORDEREXTID");
			Long quantityOrdered = (Long)row.get("QUANTITYORDERED");
			Criteria cri = new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), poextId, QueryConstants.EQUAL);
			Row lotRow = dObj.getRow("PurchaseLot", cri);
			if(lotRow==null)
			    return false;
			Long received = (Long)lotRow.get("QUANTITYRECEIVED");
			// Long.equals compares values, so 5 received of 5 ordered passes; receiving more than
			// ordered also fails this check.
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
        // Caches DISPLAYLOGOINPO under the key PO_CUSTOM_LOGO, registered against the
        // PurchaseConfigValue table name; on a cache miss only the first configuration row is
        // read.
        List tableNames = new ArrayList(1);
        tableNames.add("PurchaseConfigValue");
        Boolean hasLogo = (Boolean) CacheManager.getCacheRepository().getFromCache("PO_CUSTOM_LOGO", tableNames, true);
        if (hasLogo == null) {		
        SelectQueryImpl sq = new SelectQueryImpl(new Table("PurchaseConfigValue"));
        sq.addSelectColumn(new Column("PurchaseConfigValue", "*"));
        DataObject purConDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = purConDO.getRows("PurchaseConfigValue");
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
    	// Returns the COMPONENTTYPENAME of a component's type, or null when the component has
    	// none; receiveItems compares it with Workstation and Software.
    	String compType = null;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = {"COMPONENTTYPEID"};
    	Join join = new Join("ComponentType","ComponentDefinition",componentTypeId,componentTypeId, Join.INNER_JOIN);
    	sqImpl.addJoin(join);
    	Criteria criteria =  new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
    	sqImpl.addSelectColumn(new Column("ComponentType", "*"));
    	DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	if (componentDO.containsTable("ComponentType")) {
                Row compTypeRow = componentDO.getFirstRow("ComponentType");
                compType = (String) compTypeRow.get("COMPONENTTYPENAME");
    	}
    	return compType;
    }

     
    /**Add an enity approver to POApproverDetails table.*/
    public static void addApproverDetails(Long userID,Double costLimit,Long costCenterID,boolean appStatus,String desc)throws Exception
    {
	// Adds one POApproverDetails row for userID with COSTLIMITUPTO set to costLimit. CCID,
	// APPROVERSTATUS and DESCRIPTION get the fixed null, true and empty values declared here, and
	// the other arguments are not read.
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
        // Deletes the approver records of all the given user ids in one delete, with the equality
        // tests ORed together. Each id must parse as a Long, and a null array throws.
        if(usedID==null)
        {
            throw new Exception("No Users selected to delete!!!");
        }
     
        Criteria criteria = null;

        for(int i=0;i<usedID.length;i++)
        {

            Criteria c = new Criteria(new Column("POApproverDetails", "APPROVER"), new Long(usedID[i]), QueryConstants.EQUAL);

            if(criteria!=null)
                criteria = criteria.or(c);
            else
                criteria = c;

        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    }

     public static void deleteApproverDetails(String usedID) throws Exception
    {
        // Single-id form: a null id throws; otherwise the records of that one approver are
        // deleted.
        if(usedID==null)
        {
            throw new Exception("No Users selected to delete!!!");
        }
     
        Criteria criteria = null;

            Criteria c = new Criteria(new Column("POApproverDetails", "APPROVER"), new Long(usedID), QueryConstants.EQUAL);

            if(criteria!=null)
                criteria = criteria.or(c);
            else
                criteria = c;

        
        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    }

	/** The method returns the costlimit for the approver.*/
     public static Double getApproverCostLimit(Long approverId) throws Exception{
    	// Returns the approver's COSTLIMITUPTO. It returns -1.0 when the approver has no record or
    	// the query fails, and null when the stored limit is null.
    	Double costLimit = -1.0d;
		 
		 try{
		      SelectQuery sq =  null;
		      sq = new SelectQueryImpl(new Table("POApproverDetails"));
		      sq.addSelectColumn(new Column("POApproverDetails","*"));
		      Criteria c = new Criteria(new Column("POApproverDetails","APPROVER") ,approverId,QueryConstants.EQUAL);
		      sq.setCriteria(c);
		      DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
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
 		// Runs a grouped count over the approver's approval rows and returns the POCOUNT column of
 		// the first result row, or 0 when there is no row or the query fails.
 		int poCount = 0;
 		
 		try{
 			
     	SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
     	Criteria cri = new Criteria(new Column("POApprovalDetails","APPROVERID"), approverID, QueryConstants.EQUAL);
     	sq.setCriteria(cri);
     	sq.addSelectColumn(new Column("POApprovalDetails","APPROVERID"));
     	
     	Column c = new Column("POApprovalDetails","PURCHASEORDERID");
     	c = c.count();
     	// Renaming the count column lets the loop below find it by name.
     	c.setColumnName("POCOUNT");
     	sq.addSelectColumn(c);
     	
     	List list = new ArrayList(2);
     	list.add(new Column("POApprovalDetails","PURCHASEORDERID"));
     	GroupByClause gbc = new GroupByClause(list);
     	sq.setGroupByClause(gbc);
     	
     	sq.setRange(new Range(1,0));
     	
     	CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sq);
     	int rowCount = cvModel.getRowCount();
     	
     	if(rowCount>0){
     		HashMap row = (HashMap)cvModel.getRow(0L);
     		Iterator it = row.keySet().iterator();
     		while(it.hasNext()){
     			Column key = (Column)it.next();
     			if(key.getColumnName().indexOf("POCOUNT")>=0){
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
     	// Returns true when the user has a POApproverDetails row.
     	boolean isApprover = false;
     	
     	SelectQuery sq = new SelectQueryImpl(new Table("POApproverDetails"));
     	sq.addSelectColumn(new Column("POApproverDetails","*"));
     	Criteria cri = new Criteria(new Column("POApproverDetails","APPROVER") ,approver,QueryConstants.EQUAL);
     	sq.setCriteria(cri);
    
     	DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
     	if(dObj.containsTable("POApproverDetails") && !dObj.isEmpty()){
     		isApprover = true;
     	}
     	
     	return isApprover;
     }

     
     
     public void notifyByEmail(String userList,String notify,Long wId,Long resId){
 	// Sends the inventory reorder mail to each user id in the comma-separated userList, using the
 	// reorderprintpreview.html template filled from the reorder query for wId and resId. Each user
 	// is skipped unless checkNotifyEnabled allows the notification, and users without a notify
 	// address get no mail. Errors are logged and written to the error log, never thrown.
 	String messageID=null;
 	String title="";
 	try {
 	    String notifyType=null;
 	    
 		if (notify.equals("AssetReorder_E-Mail")) {
 			notifyType = "REQTECH";
 		}
 	    Vector userIdVec = strUtil.makeVector(userList,",");
 		SelectQuery sql = FDNotificationFactory.getInstance().getInventorySelectQuery("InventoryReorder", wId, resId);
 	    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
 	    String webUrl=ServiceDeskUtil.getInstance().getSDWebUrl();
         HashMap inlineImages = new LinkedHashMap(1);
         inlineImages.put("COMPANYLOGO", System.getProperty("user.dir")+File.separator+".." +File.separator+"custom"+File.separator+"customimages"+File.separator+"CompanyLogo.gif");
 		HashMap customparam = new LinkedHashMap();
 		customparam.put("COMPANYLOGO","cid:COMPANYLOGO");
 		customparam.put("HIDE_APPROVE_TAG_START","<!--");
 		customparam.put("HIDE_APPROVE_TAG_END","-->");
 	    int len =userIdVec.size();
 	    for(int j=0;j<len;j++){
 		String mode="E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
 			if(notificationEnabled){
 		                title=FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
 		                title=FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
 		                Long userID = new Long((String)userIdVec.get(j));
 	    	    	    String toAddress = null;
 	    	    	    Hashtable hash = new Hashtable();
 	    	    	    if(dObject.containsTable("ResourcesStockLevel")){
 	                        Row row1 = dObject.getFirstRow("ResourcesStockLevel");
 	                        Long reorderId = (Long)row1.get("ID");
 	                        // URL_LINK points at a new purchase order prefilled from the reorder
 	                        // id of the stock level row.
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
 	    // Known mail error codes get specific log messages; other codes keep the general one.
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
     	// Fills the reorder template with the custom parameters, then the resource name, current
     	// quantity, reorder level, component name and linked work orders from whichever tables the
     	// DataObject contains, and then the organization header. Tables that are absent leave
     	// their variables unset.
     	FDServiceDeskUtil sdUtil = FDServiceDeskUtil.getInstance();
     	
         JDynamiTe dynamiTe =new JDynamiTe();
         dynamiTe.setInput(htmlTmplPath);
         if (customparam != null) {
 		Iterator it = customparam.keySet().iterator();
 		while (it.hasNext()) {
 			String key = it.next().toString();
 			System.out.println("YES COMING INSIDE = " + key);
 			dynamiTe.setVariable(key,(String) customparam.get(key));
 		}
        }
         if (dObj.containsTable("Resources")) {
 		Row row1 = dObj.getFirstRow("Resources");
                 dynamiTe.setVariable("RESOURCE_NAME",(String)row1.get("RESOURCENAME"));
         } 
         if (dObj.containsTable("ResourcesStockLevel")) {
 		Row row1 = dObj.getFirstRow("ResourcesStockLevel");
 		Long quant = (Long)row1.get("QUANTITY");
 		dynamiTe.setVariable("QUANTITY",quant.toString());
         } 
         if (dObj.containsTable("Resources_ReorderDetails")) {
      		Row row1 = dObj.getFirstRow("Resources_ReorderDetails");
      		Long reorder = (Long)row1.get("REORDERLEVEL");
      		dynamiTe.setVariable("REORDER",reorder.toString());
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
      
        dynamiTe.parse();
        return dynamiTe;			
    }

     
     
     public String getWorkOrders(DataObject dObj,String sep) throws Exception{
     	String webUrl=ServiceDeskUtil.getInstance().getSDWebUrl();
 		String address="";
 		int i=0;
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
 		if(address.trim().equals("")){
 			address = "-";
 		}
 		return address;
     }

     
     /** Removes the characters with codes 194 and 195 from the given text. */
     public String getModifiedContent(String desc)throws Exception{
    	 	
 	    // All other characters keep their order; desc must not be null.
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
 public long getDayEndTime(long time) throws Exception{
 // Returns the millisecond time of 23:59:59 on the calendar day of time, as seen in the default
 // time zone. Calendar months start at 0, hence the +1 before the date text is built and parsed
 // back.
 Calendar cl = Calendar.getInstance(Locale.US);
     cl.setTimeInMillis(time);
     int year = cl.get(Calendar.YEAR);
     int month = cl.get(Calendar.MONTH)+1;
     int day = cl.get(Calendar.DAY_OF_MONTH);

     int hr = 23;
     int min = 59;

     String dayEnd = year+"-"+month+"-"+day+" "+hr+":"+min+":"+59;
     return DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss" );
}

private boolean checkNotifyEnabled(String notify, String mode){

     System.out.println("Inside check niotijijjsodhfosdjpfijp");
     
 	logger.log(Level.INFO, "in checkNotifyEnabled >>> notify="+notify+"  mode="+mode);
 	boolean value = false;
 	try{
 		if (notify.equals("AssetReorder_E-Mail") && mode.equals("E-Mail")) {
 			value = (Boolean) DBUtilities.getInstance().getResultObject("ResourceReorderConfig", null, "EMAILONREQ");			
 		}
     }catch (Exception e) {
     	e.printStackTrace();
         String msg ="Exception while trying to check whether to send notification for request closure to the requester.";
         logger.log(Level.SEVERE, msg, e);
     }
 	return value;
 }

	 /** Returns the site list and org list of given orgid*/
    public Vector getAllSiteDetails(String siteid) throws Exception{
        // Returns one Organization per site joined to its SDOrganization, or all sites when siteid
        // is null; the generated SQL is printed first.
        Vector data = new Vector();
        Table tb = new Table("SiteDefinition");
        SelectQueryImpl sqImpl =new SelectQueryImpl(tb);
        String[] baseTableColumns1={"SITEID"};
        String[] referencedTableColumns1={"ORG_ID"};
        Join join1 = new Join("SiteDefinition", "SDOrganization", baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("SiteDefinition","*"));
        sqImpl.addSelectColumn(new Column("SDOrganization","*"));
        if(siteid !=null){
            Criteria criteria =  new Criteria(new Column("SDOrganization", "ORG_ID"), siteid, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
        }
        System.out.println("SQL Query = "+RelationalAPI.getInstance().getSelectSQL(sqImpl));
        DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (orgDO.containsTable("SDOrganization")) {
		Iterator orgRows = orgDO.getRows("SDOrganization");
		while(orgRows.hasNext()){
			Row orgRow =(Row) orgRows.next();
                    Organization org = new Organization();
                    org.ORG_ID=orgRow.get("ORG_ID").toString();
                    org.NAME=orgRow.get("NAME").toString();
                    // a site saved without a description has none (the purchase settings'
                    // page failed on such a site)
                    org.DESCRIPTION=orgRow.get("DESCRIPTION") == null ? "" : orgRow.get("DESCRIPTION").toString();
                    data.add(org);
		}
         }
        return data;
  }

   private long getResourceType(Long componentId) throws Exception{
    	// Returns the RESOURCETYPEID of the component's type, or 1 when no type row is found;
    	// receiveItems creates one asset per unit for 1 and keeps stocked quantity for 2.
    	long resType = 1l;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        String[] componentTypeId = {"COMPONENTTYPEID"};
    	Join join = new Join("ComponentType","ComponentDefinition",componentTypeId,componentTypeId, Join.INNER_JOIN);
    	sqImpl.addJoin(join);
    	Criteria criteria =  new Criteria(new Column("ComponentDefinition", "COMPONENTID"), componentId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
    	sqImpl.addSelectColumn(new Column("ComponentType", "*"));
    	DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	if (componentDO.containsTable("ComponentType")) {
                Row compTypeRow = componentDO.getFirstRow("ComponentType");
                resType = (Long) compTypeRow.get("RESOURCETYPEID");
    	}
        logger.log(Level.INFO, "resType::::::::{0}", Long.valueOf(resType));
    	return resType;
    }

}
