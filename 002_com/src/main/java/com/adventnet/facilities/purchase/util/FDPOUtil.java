package com.adventnet.facilities.purchase.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads purchase-order data through the remote persistence layer and returns it as maps, arrays or
 * request attributes.
 */
public class FDPOUtil
{
    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    /**
     * This method is to get all the resources from DB
     */
    public HashMap getAllResources(Long vendorID, Long woId) throws Exception
    {
        // LinkedHashMap keeps entries in the order rows are read; a repeated RESOURCEID replaces
        // the value but keeps its first position.
        HashMap data = new LinkedHashMap();
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
            String column[]={"COMPONENTID"};
       		String column1[]={"RESOURCEID"};
            Join join1 = new Join("ComponentVendor", "ComponentDefinition", column,column,2);
            sq.addJoin(join1);
            Join join2 = new Join("ComponentVendor", "Resources", column, column, 2);
            sq.addJoin(join2);
            Join join3 = new Join("Resources", "RequestsInventoryUsage", column1, column1, 2);
            sq.addJoin(join3);
            
            Criteria criteria = new Criteria(new Column("ComponentVendor","VENDORID"), vendorID, 0);
            // Without a work order ID only the vendor filter applies.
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
                        // A missing COMPONENTPRICE becomes "0" so PRICE is never null.
                        list.PRICE = (row.get("COMPONENTPRICE") == null? "0" : row.get("COMPONENTPRICE").toString());
                    Criteria c = new Criteria(new Column("ComponentDefinition","COMPONENTID"),row.get("COMPONENTID"),0);
                    Row invRow = dObj.getRow("Resources");
                    list.RESOURCENAME = (String)invRow.get("RESOURCENAME");
                    list.RESOURCEID = invRow.get("RESOURCEID").toString();

                    data.put(list.RESOURCEID,list);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        System.out.println("datttttttttttttt----"+data);
        return data;
    }

    public static void updateApproverDetails(Long userID,Double costLimit,Long costCenterID,boolean appStatus,String desc) throws Exception
    {
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("POApproverDetails"));
    	Criteria c = new Criteria(new Column("POApproverDetails","APPROVER"),userID,0);
    	sqImpl.setCriteria(c);
    	sqImpl.addSelectColumn(new Column("POApproverDetails","*"));
    	DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	if(dObj.containsTable("POApproverDetails"))
    	{
	    	// Only the first row for this approver is changed.
	    	Row row = dObj.getFirstRow("POApproverDetails");
	    	
	    	Long ccID = null;
	    	boolean appStat = true;
	    	String d = "";
	    	
	    	// Only the cost limit comes from the arguments; CCID, APPROVERSTATUS and DESCRIPTION
	    	// are always set to null, true and "".
	    	row.set("COSTLIMITUPTO",costLimit);
	    	row.set("CCID",ccID);
	    	row.set("APPROVERSTATUS",appStat);
	    	row.set("DESCRIPTION",d);
	    	
	    	dObj.updateRow(row);
    	}
    	// The update call runs whether or not a POApproverDetails row was found.
    	ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
    	
    }
    /**
     * This method is to get all the Components from DB
     */

		public HashMap getAllComponents(Long vendorID, String[] comp_id) throws Exception
		{
			HashMap data = new LinkedHashMap();
			try
			{
				SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
				String column[]={"COMPONENTID"};
				Join join1 = new Join("ComponentVendor", "ComponentDefinition", column,column,2);
				sq.addJoin(join1);
				
				Criteria criteria = new Criteria(new Column("ComponentVendor","VENDORID"), vendorID, 0);
				// With a null comp_id every component of the vendor is returned.
				if(comp_id != null) 
				    criteria = criteria.and(new Column("ComponentDefinition", "COMPONENTID"), comp_id, 8);
	
	        sq.setCriteria(criteria);
	        sq.addSelectColumn( new Column("ComponentVendor","*"));
	        sq.addSelectColumn( new Column("ComponentDefinition","*"));
          // Results are sorted by component name ascending.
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
				   		// A missing COMPONENTPRICE is reported as "0".
				   		list.PRICE = (row.get("COMPONENTPRICE") == null? "0" : row.get("COMPONENTPRICE").toString());
				   		Criteria c = new Criteria(new Column("ComponentDefinition","COMPONENTID"),row.get("COMPONENTID"),0);
				   		Row comp=dObj.getRow("ComponentDefinition",c);
				   		list.NAME = (String)comp.get("COMPONENTNAME");
				   		list.ID = row.get("COMPONENTID").toString();
				   		list.partno = (String)comp.get("PARTNO");
				   		// PARTNO may be null in the table; it is replaced with "" so callers never
				   		// see null here.
				   		if(list.partno == null)
				   			list.partno = "";
				    	// Entries are keyed by component ID in a LinkedHashMap, so a repeated ID
				    	// replaces the value but keeps its first position.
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




    public HashMap getCostCenter(String ccid) throws Exception
    {
        HashMap hash = new LinkedHashMap();

        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("PurchaseCostCenter"));		
            // With a null ccid every cost center is returned, keyed by CCID with CODE as the
            // value.
            if(ccid != null)
            {
                Criteria cri = new Criteria(new Column("PurchaseCostCenter", "CCID"),ccid, 0);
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
                    // A row with a null CODE throws inside the try, so the map then holds only the
                    // rows read before it.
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


    public HashMap getGLCode(String glid) throws Exception
    {
        HashMap hash = new LinkedHashMap();

        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("PurchaseGLCodes"));

            // With a null glid every GL code is returned, keyed by GLCODEID with GLCODE as the
            // value.
            if(glid != null)
            {
                Criteria cri = new Criteria(new Column("PurchaseGLCodes", "GLCODEID"),glid, 0);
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

    public String getPOApproverName(String poID) throws Exception{
        // Stays "-" when the order has no approval rows.
        String approverName = "-";
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
            String column11[] = {"APPROVERID"};
            String column21[] = {"USER_ID"};
            Join join2 = new Join("POApprovalDetails","AaaUser",column11,column21,1);
            sq.addJoin(join2);
            Criteria cri = new Criteria(new Column("POApprovalDetails","PURCHASEORDERID"),poID,0);
            sq.setCriteria(cri);
            // Rows are sorted by APPROVAL_DATE descending, and only the first AaaUser row is read
            // below.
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


    public String[] getApproverList(String po_id) throws Exception
    {
        String[] approvers = null;
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
            String column11[] = {"APPROVERID"};
            String column21[] = {"USER_ID"};
            Join join2 = new Join("POApprovalDetails","AaaUser",column11,column21,1);
            sq.addJoin(join2);

            if(po_id != null)
            {
                Criteria cri = new Criteria(new Column("POApprovalDetails","PURCHASEORDERID"),po_id,0);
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
                    // IDs are numeric, so joining with commas and splitting again gives one array
                    // element per row.
                    if(tmp_ids == null)
                        tmp_ids = row.get("USER_ID").toString();
                    else
                        tmp_ids = tmp_ids + "," + row.get("USER_ID").toString();
                }
                // Returns null, not an empty array, when the order has no approvers; callers must
                // check for null.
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


    public void setAttachmentDetails(HttpServletRequest req, String purchaseOrderId) throws Exception
    {
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
            String column1[] = {"ATTACHMENTID"};
            String column2[] = {"ATTACHMENTID"};
            Join join1 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,1);
            sq.addJoin(join1);

            sq.addSelectColumn(new Column("PurchaseOrderAttachment","*"));
            sq.addSelectColumn(new Column("SDeskAttachment","*"));
            // With a null purchaseOrderId the query has no criteria and returns attachments for
            // every purchase order.
            if(purchaseOrderId != null)
            {
                Criteria cri = new Criteria(new Column("PurchaseOrderAttachment","POID"),purchaseOrderId,0);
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
                    // Titles are wrapped in parentheses, e.g. "(Quote),(Invoice)", and are added
                    // even when no matching SDeskAttachment row is found, so att_desc can hold
                    // more entries than the other arrays.
                    if(t_title == null)
                        t_title = "("+(String)row.get("TITLE")+")";
                    else
                        t_title = t_title +",("+row.get("TITLE")+")";

                    Criteria c = new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"),row.get("ATTACHMENTID"), 0);
                    Row att=dObj.getRow("SDeskAttachment",c);
                    
                    // The attachment name, path, size and ID lists grow together, so those four
                    // arrays always have the same length.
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

            // Each list is split back on commas, so the arrays line up by index only while no
            // title, name, path or size contains a comma.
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

  	// This overload takes the purchase order ID from the "poID" request parameter; the other
  	// overload receives it as an argument.
  	String poID = req.getParameter("poID");

  	String reasonForStatusChange = req.getParameter("description");
    String notifyto = req.getParameter("mail_ids");
    String mailSubject=req.getParameter("subject");
	
    // Both overloads read the description, mail_ids and subject parameters and the request scheme,
    // then pass them on as explicit values.
    String protocol=req.getScheme();
    updatePOStatus(poID,purchaseOrderStatus,req,userID,reasonForStatusChange,notifyto,mailSubject,protocol);
  }
  public void updatePOStatus(String poID, String purchaseOrderStatus, HttpServletRequest req, Long userID) throws Exception{

  	String reasonForStatusChange = req.getParameter("description");
    String notifyto = req.getParameter("mail_ids");
    String mailSubject=req.getParameter("subject");
	
    String protocol=req.getScheme();
    updatePOStatus(poID,purchaseOrderStatus,req,userID,reasonForStatusChange,notifyto,mailSubject,protocol);
  }
  
}
