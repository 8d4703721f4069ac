/*
 * Reads and writes purchase orders and their line items, approvers, attachments, history, received
 * lots and approval levels through the persistence layer's select, update and delete calls.
 * updatePurchaseOrder builds or edits an order inside one user transaction: it collects field
 * differences through addToHistoryIfApplicable, writes them with updateHistoryInformation and can
 * end by calling updatePOStatus. All updatePOStatus overloads lead into the eight-argument one,
 * which records the approval, sends mail, writes history and sets STATUSID. Mail bodies come from
 * getPrintPreviewHTML, which fills a JDynamiTe template and calls setPOSelectedProductInfo for the
 * item rows. receiveItems turns received quantities into asset rows and moves the order to Closed
 * or Partially Received. The class keeps no per-order state; the only shared field is the lazily
 * created singleton.
 */
package com.adventnet.servicedesk.purchase.util;

import cb.jdynamite.JDynamiTe;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.form.PurchaseOrderForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;


/**
 * Has no instance fields, so the singleton from getInstance and the fresh POUtil objects that
 * several methods create behave the same.
 */
public class POUtil
{
	//~ Static fields/initializers ===========================================
	
	private static Logger logger = Logger.getLogger(POUtil.class.getName());

	/**
	 * Null until the first getInstance call; never reset after that.
	 */
	private static POUtil instance = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; once the field is
	 * set, each later call returns the same object.
	 */
	public static synchronized POUtil getInstance() {
		if (instance == null) {
			instance = new POUtil();
		}
		return instance;
	}

	//~ Methods ==============================================================
	
	public HashMap getAllComponents(Long vendorID, String[] comp_id) throws Exception
	{
		// A LinkedHashMap keeps entries in the order the rows are read; keys are component ids as
		// strings and values are ItemList holders filled from the vendor and definition rows.
		HashMap data = new LinkedHashMap();
		try
		{
			// The inner join drops vendor price rows whose component has no ComponentDefinition
			// row, so the lookup further down always finds a definition.
			SelectQuery sq = new SelectQueryImpl(new Table("ComponentVendor"));
			String[] column = new String[1];
			column[0]="COMPONENTID";
			Join join1 = new Join("ComponentVendor","ComponentDefinition",column,column,Join.INNER_JOIN);
			sq.addJoin(join1);
			Criteria criteria = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, QueryConstants.EQUAL);
			// A null comp_id returns every component the vendor offers; otherwise the IN clause
			// keeps only the listed ids.
			if(comp_id != null)
			{
				criteria = criteria.and(new Column("ComponentDefinition", "COMPONENTID"),comp_id, QueryConstants.IN);
			}
			sq.setCriteria(criteria);
			sq.addSelectColumn(new Column("ComponentVendor", "*"));
			sq.addSelectColumn(new Column("ComponentDefinition", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObj.containsTable("ComponentVendor"))
			{
				Iterator rows=dObj.getRows("ComponentVendor");
				while(rows.hasNext())
				{
					Row row=(Row)rows.next();
					ItemList list=new ItemList();
					// A vendor row with no price shows as "0", never null.
					list.PRICE=row.get("COMPONENTPRICE")==null?"0":row.get("COMPONENTPRICE").toString();
					Criteria c = new Criteria(new Column("ComponentDefinition", "COMPONENTID"),row.get("COMPONENTID"), QueryConstants.EQUAL);
					// The definition is taken from the same DataObject by component id, which
					// saves a second query for each row.
					Row comp=dObj.getRow("ComponentDefinition", c);
					list.NAME=(String)comp.get("COMPONENTNAME");
					list.ID=row.get("COMPONENTID").toString();
					// A missing part number becomes an empty string so templates never print null.
					list.partno=comp.get("PARTNO")==null?"":(String)comp.get("PARTNO");
					// Putting a component id that is already present replaces the earlier entry,
					// so the last row read wins.
					data.put(list.ID,list);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The stack trace is printed and the exception is still thrown to the caller.
			throw e;
		}
		return data;
	}

	public HashMap getCostCenter(String ccid) throws Exception
	{
		// Maps CCID to CODE as strings. A null ccid loads every cost center, and
		// getPrintPreviewHTML and getHistoryInfo look up single ids in the result.
		HashMap hash = new LinkedHashMap();
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseCostCenter"));
			if(ccid != null)
			{
				Criteria cri = new Criteria(new Column("PurchaseCostCenter", "CCID"),ccid,QueryConstants.EQUAL);
				sq.setCriteria(cri);
			}
			sq.addSelectColumn(new Column("PurchaseCostCenter", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObj.containsTable("PurchaseCostCenter"))
			{
				Iterator rows=dObj.getRows("PurchaseCostCenter");
				while(rows.hasNext())
				{
					Row row=(Row)rows.next();
					// A null CODE throws here; the catch below swallows it, so the caller gets the
					// rows put before it.
					hash.put(row.get("CCID").toString(), row.get("CODE").toString());
				}
			}
		}
		catch(Exception e)
		{
			// Unlike getAllComponents, failures are printed and swallowed, so the caller gets an
			// empty or partial map rather than an exception.
			e.printStackTrace();
		}
		return hash;
	}

	public HashMap getGLCode(String glid) throws Exception
	{
		// Same shape as getCostCenter: GLCODEID to GLCODE, all codes when glid is null, and errors
		// swallowed into a partial map.
		HashMap hash = new LinkedHashMap();
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseGLCodes"));
			if(glid != null)
			{
				Criteria cri = new Criteria(new Column("PurchaseGLCodes", "GLCODEID"),glid,QueryConstants.EQUAL);
				sq.setCriteria(cri);
			}
			sq.addSelectColumn(new Column("PurchaseGLCodes", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObj.containsTable("PurchaseGLCodes"))
			{
				Iterator rows=dObj.getRows("PurchaseGLCodes");
				while(rows.hasNext())
				{
					Row row=(Row)rows.next();
					hash.put(row.get("GLCODEID").toString(), row.get("GLCODE").toString());
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return hash;
	}

	public String getPOApproverName(String poID) throws Exception
	{
		// "-" is returned when the order has no approval rows or no approver user is found.
		String approverName="-";
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
			
			String[] column1 = new String[1];
			column1[0]="APPROVERID";
			String[] column2 = new String[1];
			column2[0]="USER_ID";
			// A left join, so approval rows whose APPROVERID matches no user still come back, but
			// they add no AaaUser row.
			Join join2 = new Join("POApprovalDetails","AaaUser",column1,column2,Join.LEFT_JOIN);
			sq.addJoin(join2); 
			Criteria cri = new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),poID,QueryConstants.EQUAL);
			sq.setCriteria(cri);
			// Sorted newest APPROVAL_DATE first; only the first AaaUser row read is used below.
			sq.addSortColumn(new SortColumn(new Column("POApprovalDetails","APPROVAL_DATE"),false));
			sq.addSelectColumn(new Column("AaaUser", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			String tmp_ids=null;
			if(dObj.containsTable("AaaUser"))
			{
				Iterator rows=dObj.getRows("AaaUser");
				if(rows.hasNext())
				{
					Row row=(Row)rows.next();
					// A user with a null FIRST_NAME throws here, and the exception is rethrown.
					approverName=row.get("FIRST_NAME").toString(); 
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		return approverName;
	}

	public String[] getApproverList(String po_id) throws Exception
	{
		// Stays null when the order has no approver users; callers get null, not an empty array.
		String[] approvers=null;
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
			
			String[] column1 = new String[1];
			column1[0]="APPROVERID";
			String[] column2 = new String[1];
			column2[0]="USER_ID";
			
			Join join2 = new Join("POApprovalDetails","AaaUser",column1,column2,Join.LEFT_JOIN);
			sq.addJoin(join2);
			
			// A null po_id drops the filter and lists the approvers of every order.
			if(po_id != null)
			{
				Criteria cri = new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),po_id,QueryConstants.EQUAL);
				sq.setCriteria(cri);
			}
			sq.addSelectColumn(new Column("AaaUser", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			String tmp_ids=null;
			if(dObj.containsTable("AaaUser"))
			{
				Iterator rows=dObj.getRows("AaaUser");
				while(rows.hasNext())
				{
					Row row=(Row)rows.next();
					// Ids are joined with commas and split again below; user ids are numbers, so
					// no comma appears inside one.
					if ( tmp_ids == null )
                    {
						tmp_ids= row.get("USER_ID").toString(); 
                    }
                    else
                    {
						tmp_ids= tmp_ids + "," + row.get("USER_ID").toString(); 
                    }
				}
				if(tmp_ids!=null)
				{
					// For example, approvers 5 and 9 give "5,9" and then {"5","9"}.
					approvers=tmp_ids.split(",");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		return approvers;
	}	
	
	/**
	 * Fills five parallel arrays on the form from the order's attachment rows. Each array is built
	 * as a comma-joined string and then split, so index i of each array describes the same
	 * attachment.
	 */
	public void setAttachmentDetails(PurchaseOrderForm f, String po_id) throws Exception
	{
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
			
			String[] column1 = new String[1];
			column1[0]="ATTACHMENTID";
			
			String[] column2 = new String[1];
			column2[0]="ATTACHMENTID";
			
			// A left join, so link rows whose SDeskAttachment row is missing still come back, as
			// PurchaseOrderAttachment rows only.
			Join join1 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,Join.LEFT_JOIN);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("PurchaseOrderAttachment", "*"));
			sq.addSelectColumn(new Column("SDeskAttachment", "*"));
			if(po_id != null)
			{
				Criteria cri = new Criteria(new Column("PurchaseOrderAttachment", "POID"),po_id,QueryConstants.EQUAL);
				sq.setCriteria(cri);
			}
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			String t_title=null;
			String t_attID=null;
			String t_att=null;
			String t_attPath=null;
			String t_attSize=null;
			if(dObj.containsTable("PurchaseOrderAttachment"))
			{
				Iterator rows = dObj.getRows("PurchaseOrderAttachment");
				while ( rows.hasNext() )
				{
					Row row = (Row) rows.next();
					// Titles are collected for every link row, while name, path, size and id below
					// are collected only when the joined SDeskAttachment row exists.
					if ( t_title == null )
                    {
						t_title= (String)row.get("TITLE"); 
                    }
                    else
                    {
						t_title= t_title + "," + row.get("TITLE"); 
                    }
					// The attachment row is found in the already loaded DataObject by the link
					// row's ATTACHMENTID.
					Criteria c = new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"), row.get("ATTACHMENTID"), QueryConstants.EQUAL);
					Row att = dObj.getRow("SDeskAttachment", c);
					if(att != null)
					{
						if ( t_att == null )
	                    {
							t_att= (String)att.get("ATTACHMENTNAME"); 
	                    }
	                    else
	                    {
							t_att= t_att + "," + att.get("ATTACHMENTNAME"); 
	                    }
						if ( t_attPath == null )
	                    {
							t_attPath= (String)att.get("ATTACHMENTPATH"); 
	                    }
	                    else
	                    {
	                    	t_attPath= t_attPath + "," + att.get("ATTACHMENTPATH"); 
	                    }
						if ( t_attSize == null )
	                    {
							// The first size is read with toString, so a null ATTACHMENTSIZE on
							// the first attachment throws and is rethrown.
							t_attSize= att.get("ATTACHMENTSIZE").toString(); 
	                    }
	                    else
	                    {
	                    	t_attSize= t_attSize + "," + att.get("ATTACHMENTSIZE"); 
	                    }
						if ( t_attID == null )
	                    {
							t_attID= att.get("ATTACHMENTID").toString(); 
	                    }
	                    else
	                    {
							t_attID= t_attID + "," + att.get("ATTACHMENTID"); 
	                    }
					}
				}
			}
			// Each setter runs only when at least one value was collected, so with no attachments
			// the form keeps whatever arrays it already held.
			if ( t_title != null )
            {
				f.setAtt_desc(t_title.split(","));
            }
			if ( t_att != null )
            {
				f.setAttach(t_att.split(","));
            }
			if(t_attPath != null)
			{
				f.setAttPath(t_attPath.split(","));
			}
			if(t_attSize != null)
			{
				f.setAttSize(t_attSize.split(","));
			}
			if(t_attID != null)
			{
				f.setAttachID(t_attID.split(","));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * This is a main method will be called for the purchase order status update.
	 * It inturn calls the updatePOStatus method in order to make the actual status changes for the PurchaseOrder.
	 * @param purchaseOrderStatus
	 * @param req
	 * @param userID
	 * @throws Exception
	 */
	public void updatePOStatus(String purchaseOrderStatus, HttpServletRequest req, Long userID) throws Exception
	{
		// Takes the order id and the reason, recipients and subject only from request parameters;
		// the request's scheme becomes the protocol of the approval link.
		String poID = req.getParameter("poID");
		String reasonForStatusChange = req.getParameter("description");
		String notifyto = req.getParameter("mail_ids");
		String mailSubject = req.getParameter("subject");
		String protocol = req.getScheme();
		updatePOStatus(poID,purchaseOrderStatus, req, userID, reasonForStatusChange, notifyto, mailSubject, protocol);
	}
	/**
	 * Changes the order's status; the reason, the addresses to notify and the subject come from the
	 * request (attributes before parameters), and are mailed only when notify is set.
	 */
	public void updatePOStatus(Long poID, String purchaseOrderStatus, HttpServletRequest req, Long userID, boolean notify) throws Exception
	{
		// A request attribute, when set, wins over the parameter of the same name, so a caller can
		// supply values without changing the request.
		String reasonForStatusChange = req.getAttribute("description") != null ? (String)req.getAttribute("description") : req.getParameter("description");
		String notifyto = !notify ? null : req.getAttribute("mail_ids") != null ? (String)req.getAttribute("mail_ids") : req.getParameter("mail_ids");
		String mailSubject = req.getAttribute("subject") != null ? (String)req.getAttribute("subject") : req.getParameter("subject");
		// The order id is passed on as a string because the eight-argument method works with
		// string ids.
		updatePOStatus(poID.toString(), purchaseOrderStatus, req, userID, reasonForStatusChange, notifyto, mailSubject, req.getScheme());
	}
		/**
		 * Same as the request-only overload above, except that the order id comes from the caller.
		 */
		public void updatePOStatus(String poID,String purchaseOrderStatus, HttpServletRequest req, Long userID) throws Exception
	{
		String reasonForStatusChange = req.getParameter("description");
		String notifyto = req.getParameter("mail_ids");
		String mailSubject = req.getParameter("subject");
		String protocol = req.getScheme();
		updatePOStatus(poID,purchaseOrderStatus, req, userID, reasonForStatusChange, notifyto, mailSubject, protocol);
	}
	
	/**
	 * This will update th purchaseOrder status to the desired one and also creates the corresponding entry in the POHistory and POHistoryDiff table. The corresponding
	 * notifications will be sent.
	 * @param purchaseOrderStatus
	 * @param req
	 * @param userID
	 * @param reasonForStatusChange
	 * @param notifyto
	 * @param mailSubject
	 * @param protocol
	 * @throws Exception
	 */
		public void updatePOStatus(String poID,String purchaseOrderStatus, HttpServletRequest req, Long userID, String reasonForStatusChange, String notifyto, String mailSubject, String protocol) throws Exception
	{
		// On approval, the current user's row in POApprovalDetails is marked approved and the
		// reason is stored as its comment. This is separate from the level-based approval handled
		// by the ten-argument overload.
		if( "Approved".equals(purchaseOrderStatus)  )
		{
			SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
			Criteria cri = new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),poID,QueryConstants.EQUAL);
			cri = cri.and(new Column("POApprovalDetails","APPROVERID"), userID,QueryConstants.EQUAL);
			sq.setCriteria(cri);
			// Sorted newest APPROVAL_DATE first; only the first matching row read is changed.
			sq.addSortColumn(new SortColumn(new Column("POApprovalDetails","APPROVAL_DATE"),false));
			sq.addSelectColumn(new Column("POApprovalDetails", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObj.containsTable("POApprovalDetails")){
				Iterator rows=dObj.getRows("POApprovalDetails");
				if(rows.hasNext()){
					Row row=(Row)rows.next();
					row.set("APPROVAL_STATUS",new Boolean(true));
					row.set("COMMENTS",reasonForStatusChange);
					dObj.updateRow(row);
				}
			}
			// The update runs whether or not a row was changed.
			ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
		}
		// An unknown id gives no PurchaseOrder row, and reading STATUSID then throws a
		// NullPointerException.
		DataObject poDO = getPODataObject(poID);
		Row poRow = poDO.getFirstRow("PurchaseOrder");
		Long statusId = (Long)poRow.get("STATUSID");
		// The current status name is compared with the requested one at the end, so the row is
		// only re-pointed when the status actually changes.
		String statusName = getStatusName(statusId);
		Long notificationId = null;
		Long operationTime = new Long(System.currentTimeMillis());
		Vector pohistory = new Vector(1);
		// Records a STATUSID difference only when the new id differs from the stored one. For
		// example, Open to Pending Approval adds one entry, while re-sending the same status adds
		// none, though a POHistory header is still written below.
		this.addToHistoryIfApplicable(pohistory,null, null,"STATUSID",getStatusID(purchaseOrderStatus),statusId,"U");
		// Mail is sent only when a recipient string is given. For Pending Approval, each
		// approver's own address is used as the recipient, and notifyto is only stored in the
		// notification table.
		if(notifyto != null )
		{
			String webUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
			HashMap inlineImages = new LinkedHashMap(1);
			// The logo file sits under the server home's custom/customimages folder and is
			// attached inline; the template refers to it as cid:COMPANYLOGO.
			inlineImages.put("COMPANYLOGO", System.getProperty("jboss.home.dir") + File.separator + "custom"+ File.separator + "customimages" + File.separator + "CompanyLogo.gif" );					
			HashMap custom_param = new LinkedHashMap();
			custom_param.put("COMPANYLOGO","cid:COMPANYLOGO");
			custom_param.put("CUSTOM_DESCRIPTION",reasonForStatusChange);
			// This pair wraps the template's approve block in an HTML comment, so the block is
			// hidden in these mails.
			custom_param.put("HIDE_APPROVE_TAG_START","<!--");
			custom_param.put("HIDE_APPROVE_TAG_END","-->");
			NotificationFactory notifFactory = NotificationFactory.getInstance();
			if("Pending Approval".equals(purchaseOrderStatus)  )
			{
				// Maps approver user id to mail address, read from the contact tables through
				// getPOApproverInfo.
				HashMap ids = getPOApproverIDs(poID);
				if(ids.size()>0){
					Iterator it = ids.keySet().iterator();
					while(it.hasNext()){
						String key = it.next().toString();
						String encData = null;
						int index = -1;
						// Regenerate until the encoded data carries no '+' so it stays intact in the URL.
						do{
							// encrypt makes a new random key on every call, so each retry of the
							// loop yields a different string.
							encData = encrypt("poID="+poID+"&apprId="+key);
							index = encData.indexOf("+");
						}
						while(index>0);
						// The encoded value already carries the "&app=" key part added by encrypt,
						// so the link holds both the data and the key needed to read it.
						custom_param.put("URL_LINK",protocol+"://"+webUrl +"/POApproval?dId="+encData);
						// Each approver gets the full print preview as an HTML body. A null mail
						// address in the map makes the toString call throw.
						String messageId = notifFactory.sendMailNotification(ids.get(key).toString(),mailSubject,getPrintPreviewHTML(poDO, poID,System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"poprintpreview.html", custom_param).toString(),null,"text/html",null,userID,inlineImages);
						// The notification id is overwritten for each approver, so only the last
						// one reaches the history row.
						notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null,null,null);
					}
				}
			}
			else if("Approved".equals(purchaseOrderStatus)  || "Rejected".equals(purchaseOrderStatus) )
			{
				// Approval and rejection mails carry only the reason text as the body, not the
				// print preview.
				String messageId = notifFactory.sendMailNotification(notifyto,mailSubject,reasonForStatusChange,null,"text/html",null,userID,inlineImages);
				notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null,null,null);
			}
			else{
				// Any other status mails the print preview to the addresses in notifyto.
				String messageId = notifFactory.sendMailNotification(notifyto,mailSubject,getPrintPreviewHTML(poDO, poID,System.getProperty("jboss.home.dir")+File.separator+"custom"+File.separator+"customtemplate"+File.separator+"poprintpreview.html", custom_param).toString(),null,"text/html",null,userID,inlineImages);
				notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, reasonForStatusChange, null, messageId, notifyto, null,null,null);
			}
		}
		// History is written before the status is saved; new Long requires poID to be numeric.
		updateHistoryInformation(new Long(poID),userID,notificationId,pohistory);
		// The status id is changed only when the name differs, but the row is still updated and
		// saved either way.
		if(!purchaseOrderStatus.equals(statusName))
		{
			Long statID = getStatusID(purchaseOrderStatus);
			poRow.set("STATUSID",statID);
		}
		
		poDO.updateRow(poRow);
		ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
	}
	
	public void sendMail(String sendTO, String subject, String desc, String tmplPath, String poID, Long userID) throws Exception
	{
		// Mails without extra files, without a request (so the approval status block stays
		// visible) and without CC; the message id is dropped.
		sendMail(sendTO, subject, desc, tmplPath, poID, userID, null, null, null);
	}

	/**
	 * Mails the order as printed, with the given files and the printed order attached; returns the
	 * message id. An order mailed to the vendor does not show its approval status.
	 */
	public String sendMail(String sendTO, String subject, String desc, String tmplPath, String poID, Long userID, String[] attachFiles, HttpServletRequest request, String ccAddress) throws Exception
	{
		DataObject poDO = getPODataObject(poID);
		HashMap custom_param = new LinkedHashMap();
		custom_param.put("COMPANYLOGO","cid:COMPANYLOGO");
		custom_param.put("CUSTOM_DESCRIPTION",desc);
		// Hides the parts of the template meant only for the on-screen print preview.
		custom_param.put("HIDE_TAG_START_FOR_PRINTPREVIEW","<!--");
		custom_param.put("HIDE_TAG_END_FOR_PRINTPREVIEW","-->");
		custom_param.put("HIDE_APPROVE_TAG_START","<!--");
		custom_param.put("HIDE_APPROVE_TAG_END","-->");
		// Only the notifyTo=Vendor request parameter hides the approval status block; a null
		// request leaves it shown.
		if(request != null && "Vendor".equals(request.getParameter("notifyTo")))
		{
			custom_param.put("SHOW_APPROVAL_STATUS_START","<!--");
			custom_param.put("SHOW_APPROVAL_STATUS_END","-->");
		}
		// A new POUtil instance is used; it holds no state, so the result is the same as calling
		// this instance.
		JDynamiTe tmpl = new POUtil().getPrintPreviewHTML(poDO, poID,tmplPath, custom_param);
		NotificationFactory notifFactory = NotificationFactory.getInstance();
		HashMap inlineImages = new LinkedHashMap(1);
		inlineImages.put("COMPANYLOGO", System.getProperty("jboss.home.dir") + File.separator + "custom"+ File.separator + "customimages" + File.separator + "CompanyLogo.gif" );
		// The file name is fixed and relative to the process working directory, so every call
		// writes and then attaches the same file.
		new File("popreview.html").createNewFile();
		FileOutputStream fout = new FileOutputStream( new File("popreview.html") );
		// Written as UTF-8 and closed before sending, so the mail attaches the complete file.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fout , "UTF8" ) );
		out.write(tmpl.toString());
		out.flush();
		out.close();
		// One slot more than the caller's files, with the preview always last; for example, two
		// files give {a, b, popreview.html} and null gives {popreview.html}.
		String[] files = new String[attachFiles == null ? 1 : attachFiles.length + 1];
		for(int i=0; attachFiles != null && i<attachFiles.length; i++)
		{
			files[i] = attachFiles[i];
		}
		files[files.length - 1] = "popreview.html";
		return notifFactory.sendMailNotification(sendTO,subject,tmpl.toString(),ccAddress,"text/html",files,userID,inlineImages);
	}

	/** Drops the characters with codes 194 and 195 from the text. */
	public String getModifiedContent(String desc) throws Exception
	{
		// Compares single char values; for example, "a", char 194, "b" becomes "ab". A null desc
		// throws a NullPointerException.
		StringBuffer buffer = new StringBuffer();
		for(int i=0; i<desc.length(); i++)
		{
			char ch = desc.charAt(i);
			if(ch != 194 && ch != 195)
			{
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Follows the vendor organization's contact link to an email. Unlike getUserMailID, a "-"
	 * address is returned as it is.
	 */
	public String getPOVendorMailID(String poId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
		
		String[] column11 = new String[1];
		column11[0]="VENDORID";
		String[] column21 = new String[1];
		column21[0]="ORG_ID";
		// Left joins keep the order row when the vendor has no contact info, and the method then
		// returns "".
		Join join11 = new Join("PurchaseOrder","AaaOrgContactInfo",column11,column21,Join.LEFT_JOIN);
		sq.addJoin(join11);
		
		String[] column1 = new String[1];
		column1[0]="CONTACTINFO_ID";
		String[] column2 = new String[1];
		column2[0]="CONTACTINFO_ID";
		Join join1 = new Join("AaaOrgContactInfo","AaaContactInfo",column1,column2,Join.LEFT_JOIN);
		sq.addJoin(join1);
				
		Criteria cri = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poId, QueryConstants.EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("AaaContactInfo", "*"));
		DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("AaaContactInfo")){
			Iterator rows = dObj.getRows("AaaContactInfo");
			// Only the first contact row is used when the organization has more than one.
			if(rows.hasNext()){
				Row row = (Row)rows.next();
				String mailId = (String)row.get("EMAILID");
				if(mailId!=null)
					return (String)row.get("EMAILID");
				else
					return "";
			}
			else 
				return "";
		}
		else 
			return "";
	}
	 
	/**
	 * Follows OWNERID through the user's contact link to AaaContactInfo and returns its first
	 * EMAILID, or "". A "-" address is not filtered out here.
	 */
	public String getPOOwnerMailID(String poId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
		
		String[] column11 = new String[1];
		column11[0]="OWNERID";
		String[] column21 = new String[1];
		column21[0]="USER_ID";
		Join join11 = new Join("PurchaseOrder","AaaUser",column11,column21,Join.LEFT_JOIN);
		sq.addJoin(join11);
		
		String[] column1 = new String[1];
		column1[0]="USER_ID";
		String[] column2 = new String[1];
		column2[0]="USER_ID";
		Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,Join.LEFT_JOIN);
		sq.addJoin(join1);
		
		String[] column3 = new String[1];
		column3[0]="CONTACTINFO_ID";
		String[] column4 = new String[1];
		column4[0]="CONTACTINFO_ID";
		Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,Join.LEFT_JOIN);
		sq.addJoin(join21);
				
		Criteria cri = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poId, QueryConstants.EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("AaaContactInfo", "*"));
		DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("AaaContactInfo")){
			Iterator rows = dObj.getRows("AaaContactInfo");
			if(rows.hasNext()){
				Row row = (Row)rows.next();
				String mailId = (String)row.get("EMAILID");
				if(mailId!=null)
					return (String)row.get("EMAILID");
				else
					return "";
			}
			else 
				return "";
		}
		else 
			return "";
	}

	/**
	 * Used only by getPrintPreviewHTML; a blank or "-" address counts as none and gives "".
	 */
	private String getUserMailID(String user_id) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		
		String[] column1 = new String[1];
		column1[0]="USER_ID";
		String[] column2 = new String[1];
		column2[0]="USER_ID";
		Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,Join.LEFT_JOIN);
		sq.addJoin(join1);
		
		String[] column3 = new String[1];
		column3[0]="CONTACTINFO_ID";
		String[] column4 = new String[1];
		column4[0]="CONTACTINFO_ID";
		Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,Join.LEFT_JOIN);
		sq.addJoin(join21);
				
		Criteria cri = new Criteria(new Column("AaaUser", "USER_ID"), user_id, QueryConstants.EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("AaaContactInfo", "*"));
		DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("AaaContactInfo")){
			Iterator rows = dObj.getRows("AaaContactInfo");
			if(rows.hasNext()){
				Row row = (Row)rows.next();
				String mailId = (String)row.get("EMAILID");
				if(mailId!=null && !mailId.trim().equals("") && !mailId.trim().equals("-"))
					return (String)row.get("EMAILID");
				else
					return "";
			}
			else 
				return "";
		}
		else 
			return "";
	}

	
	/**
	 * Same chain as getPOOwnerMailID but starting from REQUESTERID, and blank or "-" addresses
	 * give "".
	 */
	public String getPORequesterMailID(String poId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
		
		String[] column11 = new String[1];
		column11[0]="REQUESTERID";
		String[] column21 = new String[1];
		column21[0]="USER_ID";
		Join join11 = new Join("PurchaseOrder","AaaUser",column11,column21,Join.LEFT_JOIN);
		sq.addJoin(join11);
		
		String[] column1 = new String[1];
		column1[0]="USER_ID";
		String[] column2 = new String[1];
		column2[0]="USER_ID";
		Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,Join.LEFT_JOIN);
		sq.addJoin(join1);
		
		String[] column3 = new String[1];
		column3[0]="CONTACTINFO_ID";
		String[] column4 = new String[1];
		column4[0]="CONTACTINFO_ID";
		Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,Join.LEFT_JOIN);
		sq.addJoin(join21);
				
		Criteria cri = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poId, QueryConstants.EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("AaaContactInfo", "*"));
		DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("AaaContactInfo")){
			Iterator rows = dObj.getRows("AaaContactInfo");
			if(rows.hasNext()){
				Row row = (Row)rows.next();
				String mailId = (String)row.get("EMAILID");
				if(mailId!=null && !mailId.trim().equals("") && !mailId.trim().equals("-"))
					return (String)row.get("EMAILID");
				else
					return "";
			}
			else 
				return "";
		}
		else 
			return "";
	}

	/**
	 * Maps approver user id to mail address. A user with several contact rows keeps the last one
	 * read, and the value may be null when EMAILID is empty.
	 */
	private HashMap getPOApproverIDs(String poID) throws Exception{
		HashMap ids = new LinkedHashMap();
		DataObject dObj = getPOApproverInfo(poID);
		if(dObj.containsTable("AaaUserContactInfo")){
			Iterator rows = dObj.getRows("AaaUserContactInfo");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				Long contactId = (Long)row.get("CONTACTINFO_ID");
				Criteria cri = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"),contactId,QueryConstants.EQUAL);
				// The contact row is looked up in the loaded DataObject; if it is missing, getRow
				// gives null and the get call throws.
				ids.put(row.get("USER_ID").toString(),dObj.getRow("AaaContactInfo",cri).get("EMAILID"));
			}
		}
		return ids;
	}
	
	/**
	 * Distinct approver addresses in first-seen order; blank and "-" addresses are left out.
	 */
	public ArrayList getPOApproverMailIDs(String poID) throws Exception{
		ArrayList mailIds = new ArrayList();
		DataObject dObj = getPOApproverInfo(poID);
		if(dObj.containsTable("AaaContactInfo")){
			Iterator rows = dObj.getRows("AaaContactInfo");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				String mailId = (String)row.get("EMAILID");
				if(mailId!=null && !mailId.trim().equals("") && !mailId.trim().equals("-"))
				{
					if(!mailIds.contains(row.get("EMAILID").toString())){
						mailIds.add(row.get("EMAILID").toString());
					}
				}
			}
		}
		return mailIds;
	}
	
	/**
	 * With a null poID, the result covers every user holding the SDApprovePO role. Otherwise it
	 * covers that order's POApprovalDetails approvers who also hold the role.
	 */
	private DataObject getPOApproverInfo(String poID) throws Exception{
		SelectQuery sq = null;
		if(poID==null) 
			sq = new SelectQueryImpl(new Table("AaaUser"));
		else{
			sq = new SelectQueryImpl(new Table("POApprovalDetails"));
			String[] column1 = new String[1];
			column1[0]="APPROVERID";
			String[] column2 = new String[1];
			column2[0]="USER_ID";
			Join join1 = new Join("POApprovalDetails","AaaUser",column1,column2,Join.LEFT_JOIN);
			sq.addJoin(join1);
	
			String[] column3 = new String[1];
			column3[0] = "PURCHASEORDERID";
			// PurchaseOrder is joined only so that the criteria below can filter on its id.
			Join join2 = new Join("POApprovalDetails","PurchaseOrder",column3,column3,Join.LEFT_JOIN);
			sq.addJoin(join2);
		}
		String[] column1 = new String[1];
		column1[0]="USER_ID";
		String[] column2 = new String[1];
		column2[0]="USER_ID";
		// The same contact and role join chain is added in both cases, starting from AaaUser.
		Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,Join.LEFT_JOIN);
		sq.addJoin(join1);	
		
		String[] column3 = new String[1];
		column3[0]="CONTACTINFO_ID";
		String[] column4 = new String[1];
		column4[0]="CONTACTINFO_ID";
		Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,Join.LEFT_JOIN);
		sq.addJoin(join21);
		
		String[] column11 = new String[1];
		column11[0]="USER_ID";
		String[] column21 = new String[1];
		column21[0]="USER_ID";
		Join join11 = new Join("AaaUser","AaaLogin",column11,column21,Join.LEFT_JOIN);
		sq.addJoin(join11);
	
		String[] column31 = new String[1];
		column31[0]="LOGIN_ID";
		String[] column41 = new String[1];
		column41[0]="LOGIN_ID";
		Join join2 = new Join("AaaLogin","AaaAccount",column31,column41,Join.LEFT_JOIN);
		sq.addJoin(join2);
	
		String[] column5 = {"ACCOUNT_ID"};
		String[] column6 = {"ACCOUNT_ID"};
		Join join3 = new Join("AaaAccount", "AaaAuthorizedRole", column5, column6,Join.LEFT_JOIN);
		sq.addJoin(join3);
	
		String[] column7 = {"ROLE_ID"};
		String[] column8 = {"ROLE_ID"};
		Join join4 = new Join("AaaAuthorizedRole", "AaaRole", column7, column8,Join.LEFT_JOIN);
		sq.addJoin(join4);
		// Role membership is always required, so a listed approver who lost the role gets no mail.
		Criteria cri = new Criteria(new Column("AaaRole", "NAME"), "SDApprovePO", QueryConstants.EQUAL);
		if(poID != null )
			cri = cri.and(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, QueryConstants.EQUAL);
		sq.setCriteria(cri);
		
		// Only the contact tables are selected, because callers read nothing else.
		sq.addSelectColumn(new Column("AaaUserContactInfo", "*"));
		sq.addSelectColumn(new Column("AaaContactInfo", "*"));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}
	
	/**
	 * The number of the PO's approval level that is pending approval now; null when none is.
	 */
	public Long getInProcessLevel(Long poID) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("ApprovalLevel"));
		// Links ApprovalLevel.id to Purchase_ApprovalLevel.LevelID; the inner join keeps only
		// levels tied to some entity.
		sq.addJoin(new Join("ApprovalLevel", "Purchase_ApprovalLevel", new String[] { "id" }, new String[] { "LevelID" }, Join.INNER_JOIN));
		Criteria cri = new Criteria(new Column("Purchase_ApprovalLevel", "EntityID"), poID, QueryConstants.EQUAL);
		cri = cri.and(new Column("ApprovalLevel", "status_id"), new Long(1), QueryConstants.EQUAL);
		cri = cri.and(new Column("ApprovalLevel", "is_deleted"), Boolean.TRUE, QueryConstants.NOT_EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("ApprovalLevel", "*"));
		// Ascending by level, so the first row is the lowest matching level number.
		sq.addSortColumn(new SortColumn(new Column("ApprovalLevel", "level"), true));
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!dObj.containsTable("ApprovalLevel"))
		{
			return null;
		}
		Object level = dObj.getFirstRow("ApprovalLevel").get("level");
		// The column is read as any Number and converted, so an integer column still gives a Long;
		// for example, 2 becomes 2L.
		return level == null ? null : new Long(((Number)level).longValue());
	}

	/**
	 * The purchase order additional fields: column of PurchaseOrder_Fields to its alias name.
	 */
	public HashMap getPurchaseAdditionalFieldNames() throws Exception
	{
		// Keys and values are the raw column objects, in row order; an empty map when no aliases
		// exist.
		HashMap fields = new LinkedHashMap();
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("ColumnAliases", new Criteria(new Column("ColumnAliases", "TABLENAME"), "PurchaseOrder_Fields", QueryConstants.EQUAL));
		if(dObj.containsTable("ColumnAliases"))
		{
			Iterator rows = dObj.getRows("ColumnAliases");
			while(rows.hasNext())
			{
				Row row = (Row)rows.next();
				fields.put(row.get("COLUMNNAME"), row.get("ALIASNAME"));
			}
		}
		return fields;
	}

	/**
	 * Keeps the order closure rules (Close_Mandatory of MODULE "Purchase_Order", one per additional
	 * field by column name) in step with the additional fields: a new field gets a rule that is not
	 * mandatory, and the rule of a field no longer defined is dropped.
	 */
	public void checkForAdditionalFieldChange() throws Exception
	{
		HashMap fields = getPurchaseAdditionalFieldNames();
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Close_Mandatory", new Criteria(new Column("Close_Mandatory", "MODULE"), "Purchase_Order", QueryConstants.EQUAL));
		ArrayList removed = new ArrayList();
		// Every rule row whose field name is still defined is removed from the map, so after the
		// loop the map holds only fields that have no rule yet.
		Iterator rows = dObj.getRows("Close_Mandatory");
		while(rows.hasNext())
		{
			Row row = (Row)rows.next();
			// For example, fields {UDF_CHAR1, UDF_CHAR2} and rules {UDF_CHAR1, UDF_LONG1} delete
			// the UDF_LONG1 rule and add a rule for UDF_CHAR2.
			if(!fields.containsKey(row.get("FIELD_NAME")))
			{
				removed.add(row);
			}
			fields.remove(row.get("FIELD_NAME"));
		}
		// Rows to delete are collected first and deleted after the loop, not while the rows are
		// being iterated.
		for(Object row : removed)
		{
			dObj.deleteRow((Row)row);
		}
		for(Object field : fields.keySet())
		{
			Row row = new Row("Close_Mandatory");
			row.set("MODULE", "Purchase_Order");
			row.set("FIELD_NAME", field);
			row.set("MANDATORY", Boolean.FALSE);
			dObj.addRow(row);
		}
		// A single update stores both the deletions and the new rules.
		ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
	}

    public boolean getPOReceivedStatus(Long poId) throws Exception{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("PurchaseOrderExt"));
                String[] poExtId = {"PURCHASEORDEREXTID"};
		// A left join, so order items with no PurchaseLot row still come back.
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
		// A PO with no PurchaseOrderExt rows skips the loop and counts as fully received, so this
		// returns true for an empty or unknown PO.
		if(dObj.containsTable("PurchaseOrderExt")){
		    Iterator poIt = dObj.getRows("PurchaseOrderExt");
		    while(poIt.hasNext()){
	       	        Row row = (Row)poIt.next();
			Long poextId = (Long)row.get("PURCHASEORDEREXTID");
			Long quantityOrdered = (Long)row.get("QUANTITYORDERED");
			Criteria cri = new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), poextId, QueryConstants.EQUAL);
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

     public static Double getApproverCostLimit(Long approverId) throws Exception{
    	// -1.0 is returned when the user has no POApproverDetails row.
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
			        // Only the first POApproverDetails row is read when a user has several.
			        costLimit = (Double)row.get("COSTLIMITUPTO");
		    }
    }
    catch(Exception e){
    	e.printStackTrace();
    }

    	return costLimit;
    }

 	
 	/**
 	 * Return boolean whether the given user is a PO approver.
 	 */
     public static boolean isPOApprover(Long approver) throws Exception{
     	boolean isApprover = false;
     	
     	SelectQuery sq = new SelectQueryImpl(new Table("POApproverDetails"));
     	sq.addSelectColumn(new Column("POApproverDetails","*"));
     	Criteria cri = new Criteria(new Column("POApproverDetails","APPROVER") ,approver,QueryConstants.EQUAL);
     	sq.setCriteria(cri);
    
     	DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
     	// Any matching POApproverDetails row makes the user an approver.
     	if(dObj.containsTable("POApproverDetails") && !dObj.isEmpty()){
     		isApprover = true;
     	}
     	
     	return isApprover;
     }

	public HashMap getPOApproverDetails(Long approver_id) throws Exception
	{
		// Maps user id to FIRST_NAME for SDApprovePO holders; a null approver_id lists all of
		// them. Errors are swallowed into a partial map.
		HashMap hash = new LinkedHashMap();
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
			
			String[] column1 = {"USER_ID"};
			String[] column2 = {"USER_ID"};
			Join join1 = new Join("AaaUser", "AaaLogin", column1, column2,Join.LEFT_JOIN);
			sq.addJoin(join1);
	
			String[] column3 = {"LOGIN_ID"};
			String[] column4 = {"LOGIN_ID"};
			Join join2 = new Join("AaaLogin", "AaaAccount", column3, column4,Join.LEFT_JOIN);
			sq.addJoin(join2);
	
			String[] column5 = {"ACCOUNT_ID"};
			String[] column6 = {"ACCOUNT_ID"};
			Join join3 = new Join("AaaAccount", "AaaAuthorizedRole", column5, column6,Join.LEFT_JOIN);
			sq.addJoin(join3);
	
			String[] column7 = {"ROLE_ID"};
			String[] column8 = {"ROLE_ID"};
			Join join4 = new Join("AaaAuthorizedRole", "AaaRole", column7, column8,Join.LEFT_JOIN);
			sq.addJoin(join4);
			// The role name is the only link between a user and the approve permission here; users
			// reached through several accounts still get one map key.
			Criteria cri = new Criteria(new Column("AaaRole", "NAME"), "SDApprovePO", QueryConstants.EQUAL);
			if(approver_id != null)
				cri = cri.and(new Criteria(new Column("AaaUser", "USER_ID"),approver_id,QueryConstants.EQUAL));
			sq.setCriteria(cri);
			sq.addSelectColumn(new Column("AaaUser", "*"));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObj.containsTable("AaaUser"))
			{
				Iterator rows=dObj.getRows("AaaUser");
				while(rows.hasNext())
				{
					Row row=(Row)rows.next();
					hash.put(row.get("USER_ID").toString(), row.get("FIRST_NAME"));
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return hash;
	}
	
	public void deletePurchaseOrder(String[] po_ids) throws Exception {
		// A null array is refused with an exception before anything is deleted.
		if (po_ids == null) {
			throw new Exception("No PurchaseOrder selected to delete!!!");
		}
		Criteria criteria = null;
		for (int i = 0; i < po_ids.length; i++) {
			// Each id adds one equality test joined by OR; for example, {"3","7"} gives id = 3 OR
			// id = 7. A non-numeric id throws NumberFormatException before the delete, and an
			// empty array leaves criteria null for the delete call.
			Criteria c = new Criteria(new Column("PurchaseOrder",
					"PURCHASEORDERID"), new Long(po_ids[i]),QueryConstants.EQUAL);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	}

	public DataObject addNewVendor(String vendor,String door,String street,String landmark,
							String city,String pcode,String state,String country,
							String contactPerson,String phone,String fax) throws Exception{
		
		// Builds, in one DataObject, the organization, its contact person, the link between them,
		// the vendor definition keyed by the organization id, a postal address, contact info and
		// the links for both.
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		Row r_org = new Row("AaaOrganization");
		r_org.set("NAME",vendor);
		r_org.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		dobj1.addRow(r_org);
		
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME",contactPerson);
		r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		dobj1.addRow(r_aaUser);

		Row r_cntPerson = new Row("AaaOrgContactUser");
		// ORG_ID and USER_ID are read from rows not yet stored and set on the link rows; all of
		// the rows are stored together by the single add below.
		r_cntPerson.set("ORG_ID", r_org.get("ORG_ID"));
		r_cntPerson.set("USER_ID", r_aaUser.get("USER_ID"));
		dobj1.addRow(r_cntPerson);

		Row r_vendor = new Row("VendorDefinition");
		r_vendor.set("VENDORID",r_org.get("ORG_ID"));
		dobj1.addRow(r_vendor);

		Row r_address = new Row("AaaPostalAddress");
		r_address.set("DOOR_NO",door);
		r_address.set("STREET",street);
		r_address.set("CITY",city);
		r_address.set("LANDMARK",landmark);
		r_address.set("POSTALCODE",pcode);
		r_address.set("STATE",state);
		r_address.set("COUNTRY",country);
		dobj1.addRow(r_address);

		Row r_org_address = new Row("AaaOrgPostalAddr");
		r_org_address.set("ORG_ID",r_org.get("ORG_ID"));
		r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
		dobj1.addRow(r_org_address);

		// "-" marks the email and web address as not given; getUserMailID-style lookups treat "-"
		// as no address.
		String emptyValue = "-";

		Row r_contact = new Row("AaaContactInfo");
		r_contact.set("EMAILID",emptyValue);	// Assign placeholder value.
		r_contact.set("LANDLINE",phone);
		r_contact.set("FAX",fax);
		r_contact.set("WEB_URL",emptyValue);	// Assign placeholder value.
		dobj1.addRow(r_contact);

		Row r_org_contact = new Row("AaaOrgContactInfo");
		r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
		dobj1.addRow(r_org_contact);

		// The add runs inside a user transaction begun and committed here, and the DataObject the
		// add returns is handed back.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		return dobj1;
	}
	
	public DataObject addSiteDetails(String name,String region,String door,String street,String city,String landmark,String pcode,String state,String country) throws Exception{
		
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		Row r_org = new Row("AaaOrganization");
		r_org.set("NAME", name);
		r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		dobj1.addRow(r_org);
		
		Row r_dep = new Row("SiteDefinition");
		r_dep.set("SITEID",r_org.get("ORG_ID"));
		// "-1" means no region was chosen; a null region throws a NullPointerException.
		if(!region.equals("-1"))
			r_dep.set("REGIONID", new Long(region));
		dobj1.addRow(r_dep);
		
		Row r_address = new Row("AaaPostalAddress");
		// Null address parts are stored as empty strings.
		r_address.set("DOOR_NO", (door == null ? "" : door));
		r_address.set("STREET", (street == null ? "" : street));
		r_address.set("CITY", (city == null ? "" : city));
		r_address.set("LANDMARK", (landmark == null ? "" : landmark));
		r_address.set("POSTALCODE", (pcode == null ? "" : pcode));
		r_address.set("STATE", (state == null ? "" : state));
		r_address.set("COUNTRY", (country == null ? "" : country));
		dobj1.addRow(r_address);

		Row r_org_address = new Row("AaaOrgPostalAddr");
		r_org_address.set("ORG_ID",r_org.get("ORG_ID"));
		r_org_address.set("POSTALADDR_ID",r_address.get("POSTALADDR_ID"));
		dobj1.addRow(r_org_address);
		
		Row r_contact = new Row("AaaContactInfo");
		// Sites get an empty email, not the "-" used for vendors.
		r_contact.set("EMAILID", "");
		dobj1.addRow(r_contact);
		
		Row r_org_contact = new Row("AaaOrgContactInfo");
		r_org_contact.set("ORG_ID",r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
		dobj1.addRow(r_org_contact);
		
		// Added without starting a user transaction here.
		return ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
	}

	public DataObject addNewProduct(String componentName,String description,String manufacturer,String componentType,String wsType,String partNo,String isSoftwareSelected,String[] softwareList,String price,String vendorID) throws Exception{
		
		DataObject addProdDO = null;
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		Row componentRow = new Row("ComponentDefinition");
		componentRow.set("COMPONENTNAME",componentName);
		componentRow.set("MANUFACTURERNAME",manufacturer);
		// The type id must be numeric, or NumberFormatException is thrown before anything is
		// stored.
		componentRow.set("COMPONENTTYPEID",new Long(componentType));
		componentRow.set("PARTNO",partNo);
		componentRow.set("COMMENTS",description);
		
		//Adding rows to ComponentDefinitionLaptop
		if(wsType!=null && wsType.equals("Laptop")){
			Boolean isLaptopBoolean = new Boolean(true);
			Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
			// The laptop row shares the component id read from the unsaved component row.
			componentLaptopRow.set("COMPONENTID",componentRow.get("COMPONENTID"));
			componentLaptopRow.set("ISLAPTOP",isLaptopBoolean);
			dobj1.addRow(componentLaptopRow);
		}
		
		//Add the Software license to the selected element in the Software Grouping Tree, if any.
		if(isSoftwareSelected != null && isSoftwareSelected.equals("true")){
			// The grouping changes for the new component id come back as a DataObject and are
			// merged, so they are stored in the same update.
			DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(softwareList, componentRow.get("COMPONENTID"), false);
			dobj1.merge(tempDO);
		}

		// Add the componentRow also to the dobj1.
		dobj1.addRow(componentRow);
		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// The product and its related rows are stored in the first transaction; the vendor
			// link below uses a second one, so the product stays stored if linking fails.
			addProdDO = ResourcesUtil.getInstance().getPersistenceRemote().update(dobj1);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch (Exception e) {
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
			throw e;
		}
		
		if(vendorID!=null && !vendorID.equals("")){
			// The stored component id is read from the returned DataObject to fill the vendor
			// link.
			Long productID = (Long)addProdDO.getFirstValue("ComponentDefinition", "COMPONENTID");
			DataObject compVendorDO =  ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row compVendorRow = new Row("ComponentVendor");
			compVendorRow.set("COMPONENTID", productID);
			compVendorRow.set("VENDORID", new Long(vendorID));
			if(price!=null && !price.equals("")){
				// The price is optional; when given, it passes through
				// ServiceDeskUtil.getDouble2Dec before it is stored.
				compVendorRow.set("COMPONENTPRICE",ServiceDeskUtil.getDouble2Dec(new Double(price)));
			}
			compVendorDO.addRow(compVendorRow);
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(compVendorDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			catch(Exception e)
			{
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
				throw e;
			}
		}
		
		return addProdDO;
	}
	
	/**
	 * Returns true if a purchase request has an item of one of the products.
	 */
	public Boolean isProductUsedInPR(String[] productIds) throws Exception
	{
		// Selects a single column and treats the presence of the table in the result as "at least
		// one row matched".
		SelectQuery sql = new SelectQueryImpl(new Table("PRRequestedItems"));
		sql.addSelectColumn(new Column("PRRequestedItems", "ITEMID"));
		sql.setCriteria(new Criteria(Column.getColumn("PRRequestedItems","COMPONENTID"), productIds, QueryConstants.IN));
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		return dObj.containsTable("PRRequestedItems");
	}

	/**
	 * Returns true if a purchase order has an item of one of the products.
	 */
	public Boolean isProductUsedInPO(String[] productIds) throws Exception
	{
		// Same presence test as isProductUsedInPR, against order items.
		SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrderItem"));
		sql.addSelectColumn(new Column("PurchaseOrderItem", "PURCHASEORDERITEMID"));
		sql.setCriteria(new Criteria(Column.getColumn("PurchaseOrderItem","COMPONENTID"), productIds, QueryConstants.IN));
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		return dObj.containsTable("PurchaseOrderItem");
	}

	/**
	 * Returns true if an asset is of one of the products.
	 */
	public Boolean isProductUsedInAsset(String[] productIds) throws Exception
	{
		// Same presence test against asset rows.
		SelectQuery sql = new SelectQueryImpl(new Table("Resources"));
		sql.addSelectColumn(new Column("Resources", "RESOURCEID"));
		sql.setCriteria(new Criteria(Column.getColumn("Resources","COMPONENTID"), productIds, QueryConstants.IN));
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		return dObj.containsTable("Resources");
	}

	/**
	 * Renames and retypes the purchase order items of the product after the product is edited.
	 */
	public void updatePurchaseOrderItem(Long productId, String productName, Long productTypeId) throws Exception
	{
		// A bulk update by criteria, without loading the rows, followed by a system log entry
		// naming the component.
		UpdateQueryImpl uQuery = new UpdateQueryImpl("PurchaseOrderItem");
		uQuery.setCriteria(new Criteria(Column.getColumn("PurchaseOrderItem", "COMPONENTID"), productId, QueryConstants.EQUAL));
		uQuery.setUpdateColumn("ITEMNAME", productName);
		uQuery.setUpdateColumn("COMPONENTTYPEID", productTypeId);
		ResourcesUtil.getInstance().update(uQuery);
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "PurchaseOrderItem", "Item Name updated", "ComponentId : "+productId.toString()+" was updated", 2, 2);
	}

	/**
	 * Renames and retypes the purchase request items of the product after the product is edited.
	 */
	public void updatePurchaseRequestItem(Long productId, String productName, Long productTypeId) throws Exception
	{
		// Same as updatePurchaseOrderItem, for purchase request items.
		UpdateQueryImpl uQuery = new UpdateQueryImpl("PRRequestedItems");
		uQuery.setCriteria(new Criteria(Column.getColumn("PRRequestedItems", "COMPONENTID"), productId, QueryConstants.EQUAL));
		uQuery.setUpdateColumn("ITEMNAME", productName);
		uQuery.setUpdateColumn("COMPONENTTYPEID", productTypeId);
		ResourcesUtil.getInstance().update(uQuery);
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", "PRRequestedItems", "Item Name updated", "ComponentId : "+productId.toString()+" was updated", 2, 2);
	}

	/**
	 * This method would return the status ID for a particular status name.
	 * @param statusName
	 */
	private static Long getStatusID(String statusName) throws Exception {
		// Callers pass "Approved", "Pending Approval", "Open", "Closed" and "Partially Received",
		// so POStatus needs rows with those names.
		return (Long) DBUtilities.getInstance().getResultObject("POStatus",new Criteria(new Column("POStatus", "STATUSNAME"), statusName, QueryConstants.EQUAL),"STATUSID");
	}

	/**
	 * Public access to the private lookup.
	 */
	public static Long getPOStatusId(String statusName) throws Exception {
		return getStatusID(statusName);
	}
	
	/**
	 * This method would return the status name for the status ID specified here.
	 * @param statusId
	 * @return String
	 * @throws Exception
	 */
	public String getStatusName(Long statusId) throws Exception
	{
		// Reverse of getStatusID; the name is compared with the requested status in
		// updatePOStatus.
		return (String) DBUtilities.getInstance().getResultObject("POStatus",new Criteria(new Column("POStatus", "STATUSID"), statusId, QueryConstants.EQUAL),"STATUSNAME");
	}

	public Boolean canApprovePO(String poID, Long user_id) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));			
		
		sq.addSelectColumn(new Column("POApprovalDetails", "*"));
		
		// True whenever the user is listed as an approver of the order, even if that approval was
		// already given.
		Criteria cri = new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),poID,QueryConstants.EQUAL);
		cri = cri.and(new Column("POApprovalDetails","APPROVERID"), user_id,QueryConstants.EQUAL);
		sq.setCriteria(cri);
		DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("POApprovalDetails")){
			Iterator rows=dObj.getRows("POApprovalDetails");
			if(rows.hasNext())
			{ 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method would check for the already approved status for a PO
	 * @param poId The PO ID for which we need to check approval
	 */
	public boolean isAlreadyApproved(String poId){
		try{
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));			
			
			sq.addSelectColumn(new Column("PurchaseOrder", "*"));
			
			// True only when the order's current STATUSID is the Approved id; any failure prints
			// and gives false.
			Criteria cri = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),poId,QueryConstants.EQUAL);
			cri = cri.and(new Column("PurchaseOrder", "STATUSID"), getStatusID("Approved"),QueryConstants.EQUAL);
			sq.setCriteria(cri);
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!dObj.containsTable("PurchaseOrder"))
				return false;
			Iterator rows=dObj.getRows("PurchaseOrder");
			if(rows.hasNext())
			{ 
				return true;
			}
		}catch(Exception e){e.printStackTrace();}
		return false;
	}

	/**
	 * This method would return true if POHistoryDiff has an entry STATUS that indicates
	 * that this PO was submitted for approval
	 * @param poId
	 * @return
	 */
	public boolean isAlreadySubmitForApproval(String poId){
		try{
			SelectQuery sq = new SelectQueryImpl(new Table("POHistory"));			

			String[] column1 = new String[1];
			column1[0]="HISTORYID";
			// An inner join, so only history entries that have diff rows count.
			Join join1 = new Join("POHistory","POHistoryDiff",column1,column1,Join.INNER_JOIN);
			sq.addJoin(join1);

			sq.addSelectColumn(new Column("POHistory", "*"));
			sq.addSelectColumn(new Column("POHistoryDiff", "*"));
			
			Criteria cri = new Criteria(new Column("POHistory", "PURCHASEORDERID"),poId,QueryConstants.EQUAL);
			// Only history entries tied to a notification count, that is, status changes that were
			// mailed.
			cri = cri.and(new Column("POHistory", "NOTIFICATIONID"), null,QueryConstants.NOT_EQUAL);
			
			cri = cri.and(new Column("POHistoryDiff", "COLUMNNAME"),"STATUSID" ,QueryConstants.EQUAL);	
			
			sq.setCriteria(cri);
			// Newest first; only the first STATUSID diff row read is checked.
			sq.addSortColumn(new SortColumn(new Column("POHistory","OPERATIONTIME"),false));
			System.out.println("STATUS SQL QUERY = "+RelationalAPI.getInstance().getSelectSQL(sq));
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!dObj.containsTable("POHistoryDiff"))
				return false;
			Row poRow = dObj.getFirstRow("POHistoryDiff");
			// Diff values are stored as strings, so the Pending Approval id is compared in its
			// string form.
			String status_id = (String)poRow.get("CURRENT_VALUE");
			if(poRow!=null && status_id!=null && status_id.equals(getStatusID("Pending Approval").toString()) )
			{
				return true;
			}
		}catch (Exception e) {e.printStackTrace();}
		return false;
	}
	
	/**
	 * Retrieves the attachments
	 * @param poId
	 * @return HashMap of attachments list
	 * @throws Exception
	 */
	public HashMap getAttachments(String poId ) throws Exception
	{
		System.out.println("Its calling from getAttachments");
		// Maps attachment id to stored path; a null poId covers all order attachments, and errors
		// are swallowed.
		HashMap details = new LinkedHashMap();
		try
		{
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));
			
			String[] column1 = new String[1];
			column1[0]="ATTACHMENTID";
			
			String[] column2 = new String[1];
			column2[0]="ATTACHMENTID";
			
			Join join1 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,Join.LEFT_JOIN);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("PurchaseOrderAttachment", "*"));
			sq.addSelectColumn(new Column("SDeskAttachment", "*"));
			if(poId != null)
			{
				Criteria cri = new Criteria(new Column("PurchaseOrderAttachment", "POID"),poId,QueryConstants.EQUAL);
				sq.setCriteria(cri);
			}
			DataObject dObj=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			System.out.println("Its calling from getAttachments = "+dObj);
			if(dObj.containsTable("SDeskAttachment"))
			{
				Iterator rows=dObj.getRows("SDeskAttachment");
				while(rows.hasNext()){
					Row row=(Row)rows.next();
					// A null ATTACHMENTPATH throws here and ends the loop, leaving the entries
					// read before it.
					details.put(row.get("ATTACHMENTID").toString(), row.get("ATTACHMENTPATH").toString());
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		System.out.println("Its calling from getAttachments = "+details);
		
		return details;
	}

	public DataObject getPODataObject(String poID) throws Exception{
		// Loads only PurchaseOrder rows; an unknown id gives a DataObject without the table.
		return ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder",  new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),poID, QueryConstants.EQUAL));
	}
	
	public JDynamiTe getPrintPreviewHTML(DataObject poDO,String poId,String htmlTmplPath, HashMap custom_param) throws Exception{
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance() ;
		// A null poDO is loaded from the id, so callers may pass either one.
		if(poDO==null)
			poDO = getPODataObject(poId);
		JDynamiTe dynamiTe = new JDynamiTe();
		// The template path is a file path, set before any variables are given.
		dynamiTe.setInput(htmlTmplPath);
		// Caller parameters are set first, so an order value set below under the same key replaces
		// them.
		if(custom_param!=null){
			Iterator it = custom_param.keySet().iterator();
			while(it.hasNext()){
				String key = it.next().toString();
				System.out.println("YES COMING INSIDE = "+key);
				dynamiTe.setVariable(key, (String)custom_param.get(key));
			}
		}
		if(poDO.containsTable("PurchaseOrder")){
			Row poRow = poDO.getFirstRow("PurchaseOrder");
			dynamiTe.setVariable("PURCHASEORDERID",poRow.get("PURCHASEORDERID").toString());
			dynamiTe.setVariable("POCUSTOMID",(String)poRow.get("POCUSTOMID"));
			dynamiTe.setVariable("PO_STATUS",new POUtil().getStatusName((Long) poRow.get("STATUSID")));
			// DATEORDERED must be present; a null value throws here.
			Date dt = new java.util.Date(((Long)poRow.get("DATEORDERED")).longValue());
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			// "-" is the default for both codes when the order has none.
			String costcenter = "-", ccode, glcode = "-", glc;
			if(poRow.get("COSTCENTER")!=null){
				ccode = poRow.get("COSTCENTER").toString();
				// An id that is not found gives null, which is printed as "-" below.
				costcenter = (String)getCostCenter(ccode).get(ccode);
			}
			if(poRow.get("GLCODE")!=null){
				glc = poRow.get("GLCODE").toString();
				// A GL id that is not found gives null, which is printed as "" below, unlike the
				// cost center.
				glcode = (String)getGLCode(glc).get(glc);
			}
			dynamiTe.setVariable("REQUESTER_NAME", getRequesterName(poRow.get("REQUESTERID").toString()));
			String requesterMailId = getUserMailID(poRow.get("REQUESTERID").toString());	
			String ownerMailId= getUserMailID(poRow.get("OWNERID").toString());	
			// Merges the requester and owner addresses; for example, "a@x" and "b@x" give
			// "a@x,b@x", equal addresses give one, and an empty requester leaves the owner's value
			// (possibly "").
			if(requesterMailId!=null && !requesterMailId.trim().equals("")){
				if(ownerMailId!=null && !ownerMailId.trim().equals("")){
					if(!ownerMailId.equals(requesterMailId)){
						ownerMailId = requesterMailId+","+ownerMailId;
					}
					else
						ownerMailId = requesterMailId;
				}else
					ownerMailId = requesterMailId;
			}
			dynamiTe.setVariable("REQUESTER_OWNER_MAILIDS",ownerMailId);
			dynamiTe.setVariable("CREATEDBY", getRequesterName(poRow.get("OWNERID").toString()));
			dynamiTe.setVariable("CREATED_DATE",sd.format(dt));
			dynamiTe.setVariable("COST_CENTER", (costcenter==null ? "-" : costcenter));
			dynamiTe.setVariable("GLCODE",(glcode==null ?"":glcode));
			dynamiTe.setVariable("POREQUESTID","-");
			
			// Vendor details.
			Long vendorId = (Long)poRow.get("VENDORID");
			if(vendorId!=null){
				Hashtable vendor = sdUtil.getOrganizationDetails(vendorId);
				dynamiTe.setVariable("VENDOR_NAME",(String)checkEmptyValue(vendor.get("NAME").toString()));
				dynamiTe.setVariable("VENDOR_FAX",(String)checkEmptyValue(vendor.get("FAX")));
				dynamiTe.setVariable("VENDOR_ADDRESS",(String)checkEmptyValue(getOrgAddress(vendor,"<br>").toString()));
				dynamiTe.setVariable("VENDOR_PHONE",(String)checkEmptyValue(vendor.get("LANDLINE")));
				dynamiTe.setVariable("VENDOR_CONCAT",(String)checkEmptyValue(vendor.get("CONTACT_PERSON")));
				// Fills one product block per item and sets TMPSUBTOTAL, which is read on the next
				// line.
				setPOSelectedProductInfo(poId,dynamiTe,vendorId.toString());
			}
			// Net total is subtotal minus discount; for example, 250.0 and 10.0 give "240.00"
			// through format.
			double netTotal = Double.parseDouble(dynamiTe.getVariable("TMPSUBTOTAL"));
			double discount = Double.parseDouble(poRow.get("DISCOUNT") == null ? "0" : poRow.get("DISCOUNT").toString());
			dynamiTe.setVariable("NETTOTAL",new POUtil().format(new Double(netTotal - discount),2,2));
			dynamiTe.setVariable("REMARKS",poRow.get("REMARKS") == null ? "" : poRow.get("REMARKS").toString());
			dynamiTe.setVariable("TERMS",poRow.get("TERMS") == null ? "" : poRow.get("TERMS").toString());
			dynamiTe.setVariable("PONAME",poRow.get("PONAME") == null ? "" : poRow.get("PONAME").toString());
			dynamiTe.setVariable("DISCOUNT",new POUtil().format(new Double(discount),2,2));
			dynamiTe.setVariable("SHIPPINGPRICE",new POUtil().format(new Double(poRow.get("SHIPPINGPRICE") == null ? "0" : poRow.get("SHIPPINGPRICE").toString()),2,2));
			dynamiTe.setVariable("TAXRATE",new POUtil().format(new Double(poRow.get("TAXRATE") == null ? "0" : poRow.get("TAXRATE").toString()),2,2));
			dynamiTe.setVariable("SALESTAX",new POUtil().format(new Double(poRow.get("SALESTAX") == null ?"0" : poRow.get("SALESTAX").toString()),2,2));
			dynamiTe.setVariable("PRICEADJUST",new POUtil().format(new Double(poRow.get("PRICEADJUST") == null ? "0" : poRow.get("PRICEADJUST").toString()),2,2));
			dynamiTe.setVariable("TOTALPRICE",new POUtil().format(new Double(poRow.get("TOTALPRICE") == null ? "0" : poRow.get("TOTALPRICE").toString()),2,2));
			// Stored newlines become <br> so multi-line addresses keep their breaks in HTML.
			dynamiTe.setVariable("BILLTO", (poRow.get("BILLTO") == null ? "-" : poRow.get("BILLTO").toString().replaceAll("\n","<br>")));
			dynamiTe.setVariable("SHIPTO", (poRow.get("SHIPTO") == null ? "-" : poRow.get("SHIPTO").toString().replaceAll("\n","<br>")));
			// REQUIREDBY is set only when the order has a required date.
			if(poRow.get("DATEREQUIRED") != null){
				dt = new Date(((Long)poRow.get("DATEREQUIRED")).longValue());
				sd = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
				dynamiTe.setVariable("REQUIREDBY",sd.format(dt));
			}
			dynamiTe.setVariable("SIGNAUTHORITY",(poRow.get("SIGNAUTHORITY") == null ? "" : poRow.get("SIGNAUTHORITY").toString()));
			dt = new Date(((Long)poRow.get("DATEORDERED")).longValue());
			sd = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			dynamiTe.setVariable("DATEORDERED",sd.format(dt));
		}
		
		// The organization block comes from the available organization, not the order, and is
		// filled even when the order row is missing.
		Long orgID = sdUtil.getAvailableOrganization();
		Hashtable org = sdUtil.getOrganizationDetails(orgID);
		dynamiTe.setVariable("ORG_NAME", (String)checkEmptyValue(org.get("NAME")));
		dynamiTe.setVariable("ORG_ADDRESS", (String)checkEmptyValue(getOrgAddress(org,"<br>")));
		dynamiTe.setVariable("LOCATION", (String)checkEmptyValue(org.get("CITY")));

		// Parsing produces the output; callers then use toString to get the finished HTML.
		dynamiTe.parse();
		return dynamiTe;
	}
	
	public String format(Double d,int maxf, int minf){
		if(d==null) 
			d = new Double(0);
		// Uses the default locale's format with grouping; for example, 1234.5 with 2,2 gives
		// "1,234.50" in a US locale. A null value prints as zero.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxf);
		nf.setMinimumFractionDigits(minf);
		return nf.format(d);
	}
	
	public Object checkEmptyValue(Object data){
		// Null or whitespace-only values become "-"; anything else is returned as is.
		if(data==null || data.toString().trim().equals(""))
			data="-";
		return data;
	}
	
	/**
	 * This method will return the formatted address from hashtable object. 
	 * @param hash
	 * @return address
	 */
	public String getOrgAddress(Hashtable hash, String sep){
		// Joins the present parts in a fixed order. For example, door "12", street "High St",
		// landmark "Park", city "Springfield", postal "1000", state "S", country "C" with "<br>"
		// give "12<br>High St, Park<br>Springfield-1000<br>S , C". The parts are cast to String,
		// so a non-String value throws ClassCastException.
		String address = "";
    	Object doorName = hash.get("DOOR_NO");
    	if(doorName!=null && !((String)doorName).equals(""))
    		address = (String)doorName;
    	Object street = hash.get("STREET");
    	if(street!=null && !((String)street).equals("")){
    		if(address.trim().equals(""))
    			address = (String)street;
    		else
    			address = address +sep+(String)street;
    	}
    	Object landmark = hash.get("LANDMARK");
    	if(landmark!=null && !((String)landmark).equals("")){
    		if(address.trim().equals(""))
    			address = (String)landmark;
    		else
    			address = address +", "+(String)landmark;
    	}
    	Object city = hash.get("CITY");
    	if(city!=null && !((String)city).equals("")){
    		if(address.trim().equals(""))
    			address = (String)city;
    		else
    			address = address +sep+(String)city;
    	}
    	Object postalCode = hash.get("POSTALCODE");
    	if(postalCode!=null && !((String)postalCode).equals("")){
    		if(address.trim().equals(""))
    			address =(String)postalCode;
    		else
    			address = address +"-"+(String)postalCode;
    	}
    	Object state = hash.get("STATE");
    	if(state!=null && !((String)state).equals("")){
    		if(address.trim().equals(""))
    			address = state+" , ";
    		else
    			address = address +sep+state+" , ";
    	}
    	Object country = hash.get("COUNTRY");
    	if(country!=null && !((String)country).equals(""))
    			address = address +(String)country;
    	// An address with no parts becomes "-".
    	if(address.trim().equals(""))
    		address = "-";
		return address;	
	}

	public void setPOSelectedProductInfo(String poId, Object response, String vendorId) throws Exception
	{
		// The order's items are loaded once; the second argument picks between the request branch
		// and the template branch.
		DataObject poitemDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"),poId, QueryConstants.EQUAL) );
		if(poitemDO.containsTable("PurchaseOrderExt"))
		{
			Iterator rows=poitemDO.getRows("PurchaseOrderExt");
			String tmp_ids=null;
			// The request branch stores an ItemList per component in selected_vendorItems, with
			// quantities as strings for the item page.
			if ( response instanceof HttpServletRequest )
			{
				HttpServletRequest req = (HttpServletRequest)response;
				HashMap selected_product = new LinkedHashMap();
				while(rows.hasNext())
				{
					Row row = (Row)rows.next();
					ItemList list = new ItemList();
					list.ID = row.get("COMPONENTID").toString();
					list.PRICE=row.get("PRICE").toString();
					list.QUANTITYORDERED=row.get("QUANTITYORDERED").toString();
					// the item list page reads how many of the item were received so far
					DataObject lotDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseLot", new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), row.get("PURCHASEORDEREXTID"), QueryConstants.EQUAL) );
					Object received = lotDO.containsTable("PurchaseLot") ? lotDO.getFirstValue("PurchaseLot", "QUANTITYRECEIVED") : null;
					list.quantityreceived = received == null ? "0" : received.toString();
					if(received != null)
					{
						// Set when any item has a received quantity, even a zero one, so the page
						// knows a receipt already exists.
						req.setAttribute("isAlreadyPartial", "true");
					}
					selected_product.put(list.ID,list);
				}
				req.setAttribute("selected_vendorItems",selected_product);
			}
			else if ( response instanceof JDynamiTe )
			{
				// Names come from the vendor's current component list; an item whose component is
				// no longer linked to the vendor gives null and throws on .NAME.
				HashMap all_products = new POUtil().getAllComponents(new Long(vendorId), null);
				JDynamiTe dynamiTe = (JDynamiTe)response;
				int i = 1;
				double subTotal = 0;
				double productPrice = 0;
				int productOrdered = 0;
				while(rows.hasNext())
				{
					Row row = (Row)rows.next();
					// Items are numbered from 1 in read order.
					dynamiTe.setVariable("INDEX",new Integer(i++).toString());
					dynamiTe.setVariable("PRODUCTID", row.get("COMPONENTID").toString());
					dynamiTe.setVariable("NAME", ((ItemList)all_products.get(row.get("COMPONENTID").toString())).NAME);
					
					productPrice = Double.parseDouble(row.get("PRICE").toString());
					productOrdered = Integer.parseInt(row.get("QUANTITYORDERED").toString());
					dynamiTe.setVariable("PRICE",new POUtil().format(new Double(productPrice),2,2));
					dynamiTe.setVariable("QUANTITYORDERED",new Integer(productOrdered).toString());
					dynamiTe.setVariable("TOTALPRODUCTPRICE",new POUtil().format(new Double(productOrdered * productPrice),2,2));
					// Each call emits one PRODUCT_DETAILS block with the variables set just above,
					// so the order of these calls matters.
					dynamiTe.parseDynElem("PRODUCT_DETAILS");
					// For example, 2 × 49.5 plus 1 × 10 gives a subtotal of 109.0.
					subTotal += (productOrdered * productPrice);
				}
				// TMPSUBTOTAL holds the unformatted Double text so that getPrintPreviewHTML can
				// parse it; SUBTOTAL is the display form.
				dynamiTe.setVariable("TMPSUBTOTAL",new Double(subTotal).toString());
				dynamiTe.setVariable("SUBTOTAL",new POUtil().format(new Double(subTotal),2,2));
			}
		}
	}

	private void addToHistoryIfApplicable(Vector history_objs,String relativeColumn, String relColValue,String columnName, Object currValue, Object prevValue, String operation)
	{
		// A change exists when exactly one value is null, or when both are present and their
		// trimmed strings differ. For example, "abc " against "abc" records nothing, and 5L
		// against "5" records nothing.
		boolean hasDiff = false;
		if(currValue==null && prevValue!=null || currValue!=null && prevValue==null)
		{
			hasDiff = true;
		}
		else if(currValue!=null && prevValue!=null && !currValue.toString().trim().equals(prevValue.toString().trim()))
		{
			hasDiff = true;
		}
		if(hasDiff)
		{
			POHistory history = new POHistory();
			history.RELATIVECOLUMN = relativeColumn;
			history.RELATIVECOLUMNVALUE = relColValue;
			history.COLUMNNAME = columnName;
			// Blank values are stored as null, so an empty string never appears in the diff.
			history.PREV_VALUE = prevValue!=null && !prevValue.toString().trim().equals("") ? prevValue : null ;
			history.CURRENT_VALUE = currValue!=null && !currValue.toString().trim().equals("") ? currValue : null;
			history.OPERATION = operation;
			history_objs.add(history);
		}
	}
	
	public DataObject updatePurchaseOrder(String module, HttpServletRequest req, String po_id, Long loggedUser, PurchaseOrderForm f) throws Exception
	{
		DataObject poDO = null;
		Vector history_objs = null;
		Row poRow = null;
		try
		{
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			// "add_new_po" starts a new PurchaseOrder row; every other module value loads the
			// existing order and collects differences. Steps further down test for "update_po".
			if ( module == "add_new_po" )
			{
				poDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				poRow = new Row("PurchaseOrder");
			}
			else
			{
				poDO = getPurchaseOrderDO(new String[]{po_id});
				poRow = poDO.getFirstRow("PurchaseOrder");
				history_objs = new Vector();
				this.addToHistoryIfApplicable(history_objs,null, null,"PONAME",f.getPurchaseOrderName(),poRow.get("PONAME"),"U");
				this.addToHistoryIfApplicable(history_objs,null, null,"TERMS",f.getTerms(),poRow.get("TERMS"),"U");
				this.addToHistoryIfApplicable(history_objs,null, null,"REMARKS",f.getRemarks(),poRow.get("REMARKS"),"U");
				// The owner is always set to the current user below, so an edit by a different
				// user records an OWNERID change.
				this.addToHistoryIfApplicable(history_objs,null, null,"OWNERID",loggedUser,poRow.get("OWNERID"),"U");
				this.addToHistoryIfApplicable(history_objs,null, null,"SIGNAUTHORITY",f.getSigningAuthority(),poRow.get("SIGNAUTHORITY"),"U");
				// The requester is matched by FIRST_NAME to a user id before comparing.
				this.addToHistoryIfApplicable(history_objs,null, null,"REQUESTERID",getRequesterID(f.getRequestedBy()),poRow.get("REQUESTERID"),"U");
				
				// "-1" is the form's "none selected"; clearing a stored code records null as the
				// new value.
				if(f.getGlcode()!=null && !f.getGlcode().trim().equals("-1"))
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"GLCODE",f.getGlcode(),poRow.get("GLCODE"),"U");
				}
				else if((f.getGlcode()==null || f.getGlcode().trim().equals("-1")) && poRow.get("GLCODE")!=null)
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"GLCODE",null,poRow.get("GLCODE"),"U");
				}

				if(f.getCostcenter()!=null && !f.getCostcenter().trim().equals("-1"))
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"COSTCENTER",f.getCostcenter(),poRow.get("COSTCENTER"),"U");
				}
				else if((f.getCostcenter()==null || f.getCostcenter().trim().equals("-1")) && poRow.get("COSTCENTER")!=null)
				{
					// Clearing the cost center or the vendor is recorded with operation "D", while
					// clearing the GL code uses "U".
					this.addToHistoryIfApplicable(history_objs,null, null,"COSTCENTER",null,poRow.get("COSTCENTER"),"D");
				}

				if(f.getVendor()!=null && !f.getVendor().trim().equals("-1"))
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"VENDORID",f.getVendor(),poRow.get("VENDORID"),"U");
				}
				else if((f.getVendor()==null || f.getVendor().trim().equals("-1")) && poRow.get("VENDORID")!=null)
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"VENDORID",null,poRow.get("VENDORID"),"D");
				}
				
				if(f.getRequiredBy()!=null && !f.getRequiredBy().equals(""))
				{
					// The yyyy-MM-dd text is turned into milliseconds so it compares with the
					// stored long.
					this.addToHistoryIfApplicable(history_objs,null, null,"DATEREQUIRED",new Long(DateTime.dateInLong(f.getRequiredBy(),"yyyy-MM-dd")),poRow.get("DATEREQUIRED"),"U");
				}
				else if(f.getRequiredBy()==null || f.getRequiredBy().trim().equals(""))
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"DATEREQUIRED",null,poRow.get("DATEREQUIRED"),"U");
				}
			}
			// DATEORDERED is reset to now on every save, edits included.
			poRow.set("DATEORDERED", new Long(System.currentTimeMillis()));
			poRow.set("REQUESTERID", getRequesterID(f.getRequestedBy()));
			// A "-1" vendor leaves the stored vendor unchanged.
			if(f.getVendor()!=null && !f.getVendor().trim().equals("-1"))
			{
				poRow.set("VENDORID", new Long(f.getVendor()));
			}
			poRow.set("CATEGORYID", new Long(1));
			
			if(f.getRequiredBy() != null && !f.getRequiredBy().equals(""))
				poRow.set("DATEREQUIRED", new Long(DateTime.dateInLong(f.getRequiredBy(), "yyyy-MM-dd")));
			// These form values must be numeric text; otherwise NumberFormatException is thrown
			// and the catch rolls back.
			poRow.set("SHIPPINGPRICE", ServiceDeskUtil.getDouble2Dec(new Double(f.getShippingcost())));
			poRow.set("SALESTAX", ServiceDeskUtil.getDouble2Dec(new Double(f.getSalestax())));
			poRow.set("PRICEADJUST", ServiceDeskUtil.getDouble2Dec(new Double(f.getPriceadjustment())));
			poRow.set("TOTALPRICE", ServiceDeskUtil.getDouble2Dec(new Double(f.getTotalvalue())));
			poRow.set("SIGNAUTHORITY", f.getSigningAuthority());
			poRow.set("DISCOUNT", f.getDiscountvalue());
			poRow.set("TAXRATE", f.getTaxratevalue());
			poRow.set("OWNERID", loggedUser);
			if(f.getGlcode()!=null && !f.getGlcode().trim().equals("-1"))
				poRow.set("GLCODE", f.getGlcode());
			else
				poRow.set("GLCODE", null);
			if(f.getCostcenter()!=null && !f.getCostcenter().trim().equals("-1"))
				poRow.set("COSTCENTER", f.getCostcenter());
			else
				poRow.set("COSTCENTER", null);
			poRow.set("REMARKS", f.getRemarks());
			String shipto = null;
			if(f.getShippingAddress()!=null && !f.getShippingAddress().trim().equals("-1"))
			{
				Hashtable org = sdUtil.getOrganizationDetails(new Long(f.getShippingAddress()));
				// SHIPTO is the organization name, a newline, then the address with newline
				// separators, which the print preview later turns into <br>.
				shipto = checkEmptyValue(org.get("NAME"))+"\n"+checkEmptyValue(getOrgAddress(org,"\n"));
				if( module == "update_po" )
					this.addToHistoryIfApplicable(history_objs,null, null,"SHIPTO",shipto,poRow.get("SHIPTO"),"U");
				poRow.set("SHIPTO", shipto);
			}
			String billTo = null;
			if(f.getBillingAddress()!=null && !f.getBillingAddress().trim().equals("-1"))
			{
				Hashtable org = sdUtil.getOrganizationDetails(new Long(f.getBillingAddress()));
				billTo = checkEmptyValue(org.get("NAME"))+"\n"+checkEmptyValue(getOrgAddress(org,"\n"));
				if( module=="update_po" )
					this.addToHistoryIfApplicable(history_objs,null, null,"BILLTO",billTo,poRow.get("BILLTO"),"U");
				poRow.set("BILLTO",billTo);
			}
			// For example, country code "CC", vendor code "VC" and number "105" give "CC/VC/105".
			String poCustomID = f.getCountryCode() + "/" + f.getVendorCode() + "/" + f.getPurchaseOrderID();
			if("update_po" == module)
			this.addToHistoryIfApplicable(history_objs,null, null,"POCUSTOMID",poCustomID,poRow.get("POCUSTOMID"),"U");
			poRow.set("POCUSTOMID",poCustomID );
			poRow.set("PONAME", f.getPurchaseOrderName());
			// INCLUDESHIPPING follows the TAXSHIPPING value in PurchaseConfigValue, not the form.
			poRow.set("INCLUDESHIPPING", new Boolean(getDefaultTaxShipping()));
			poRow.set("TERMS", f.getTerms());

			if ( "update_po" == module )
				poDO.updateRow(poRow);
			else
				poDO.addRow(poRow);
				
			// The transaction begins only after the row is built; the deletes, reads and writes
			// below run inside it until the commit.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			
			HashMap old_item_details = null;
			if("update_po" == module)
			{
				old_item_details =  new LinkedHashMap();
				// Existing items are kept as component id to quantity text, then all of them are
				// deleted and re-added from the request.
				DataObject product_dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"),po_id, QueryConstants.EQUAL) );
				Iterator rows = product_dobj.getRows("PurchaseOrderExt");
				while(rows.hasNext())
				{
					Row row = (Row)rows.next();
					old_item_details.put(row.get("COMPONENTID").toString(), row.get("QUANTITYORDERED").toString());
				}
				ResourcesUtil.getInstance().getPersistenceRemote().delete( new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"),po_id, QueryConstants.EQUAL) );
			}
			// Each itemid value is "componentId,price,quantity", for example "42,19.99,3". A
			// missing itemid parameter throws a NullPointerException.
			String[] itemid = req.getParameterValues("itemid");
			int length = itemid.length;
			for(int i=0; i<length; i++)
			{
				String[] tmp = itemid[i].split(",");
				if(old_item_details!=null)
				{
					if(old_item_details.containsKey(tmp[0]))
					{
						String quantity_ordered = (String)old_item_details.get(tmp[0]);
						// Quantities are compared as text, so "3" and "03" count as a change.
						if(!tmp[2].equals(quantity_ordered))
						{
							this.addToHistoryIfApplicable(history_objs,"COMPONENTID", tmp[0],"QUANTITYORDERED", tmp[2],quantity_ordered,"U");
						}
					}
					else
					{
						// A component that was not in the old items is recorded as added, with
						// operation "C".
						this.addToHistoryIfApplicable(history_objs,null, null,"COMPONENTID", tmp[0], null,"C");
					}
					// Remove the id from the old details, so that this hash map can be used for the details to be deleted.
					old_item_details.remove(tmp[0]);
				}
				Row newRow = new Row("PurchaseOrderExt");
				newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
				// The vendor link id comes from the form vendor and the component, so the vendor
				// must be numeric here.
				newRow.set("COMPONENTVENDORID", getComponentVendor(new Long(f.getVendor()), new Long(tmp[0])));
				newRow.set("COMPONENTID", tmp[0]);
				newRow.set("QUANTITYORDERED", tmp[2]);
				newRow.set("PRICE", ServiceDeskUtil.getDouble2Dec(new Double(tmp[1])));
				poDO.addRow(newRow);
			}
			// Ids still left in the map are items the user removed; each is recorded with
			// operation "D".
			if(old_item_details!=null && old_item_details.size()>0)
			{
				Iterator it = old_item_details.keySet().iterator();
				while(it.hasNext())
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"COMPONENTID",null,it.next(),"D");
				}
			}
			
			Vector old_approver_details = null;
			if("update_po" == module)
			{
				old_approver_details = new Vector();
				// Old approvers are kept as id strings, then deleted and re-added from the form.
				DataObject product_dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("POApprovalDetails", new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),po_id, QueryConstants.EQUAL) );
				Iterator rows = product_dobj.getRows("POApprovalDetails");
				while(rows.hasNext())
				{
					Row row = (Row)rows.next();
					old_approver_details.add(row.get("APPROVERID").toString());
				}
				ResourcesUtil.getInstance().getPersistenceRemote().delete( new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),po_id, QueryConstants.EQUAL) );
			}

			String[] approver = f.getApproverList();
			if(approver!=null)
			{
				length = approver.length;
				for(int i=0; i<length ; i++ )
				{
					if(old_approver_details!=null)
					{
						if(!old_approver_details.contains(approver[i]))
						{
							this.addToHistoryIfApplicable(history_objs,null, null,"APPROVERID", approver[i],null,"C");
						}
						old_approver_details.remove(approver[i]);
					}
					Row newRow = new Row("POApprovalDetails");
					newRow.set("PURCHASEORDERID", poRow.get("PURCHASEORDERID"));
					newRow.set("APPROVERID", new Long(approver[i]));
					poDO.addRow(newRow);
				}
			}

			// Approvers still left in the vector were removed and are recorded with operation "D".
			if(old_approver_details!=null && old_approver_details.size()>0)
			{
				for(int i=0; i<old_approver_details.size();i++)
				{
					this.addToHistoryIfApplicable(history_objs,null, null,"APPROVERID", null,old_approver_details.get(i),"D");
				}
			}
						
			// Any recorded change on an update also records a move to Pending Approval and resets
			// the status. For example, renaming an Approved order sends it back for approval.
			if(history_objs!=null && history_objs.size()>0)
			{
				Long statusID = getStatusID("Pending Approval");
				if("update_po" == module)
					this.addToHistoryIfApplicable(history_objs,null, null,"STATUSID",statusID,poRow.get("STATUSID"),"U");
			}
			if( "update_po" == module && history_objs!=null && history_objs.size() > 0 )
				poRow.set("STATUSID", getStatusID("Pending Approval"));
			else if( "add_new_po" == module) 
			{
				// A new order starts as Pending Approval when notifyToApprover is present,
				// otherwise as Open.
				if(req.getParameter("notifyToApprover")!=null)
					poRow.set("STATUSID",getStatusID("Pending Approval"));
				else 
					poRow.set("STATUSID",getStatusID("Open"));
			}
			
			// Only updates carry history here, because history_objs stays null for a new order;
			// new Long needs po_id to be numeric.
			if ( history_objs!=null && history_objs.size() > 0 )
			{
				updateHistoryInformation(new Long(po_id),loggedUser,null,history_objs);
			}

			// Form attachment arrays are parallel: name, size, path and title at the same index.
			String[] attach = f.getAttach();
			String[] size = f.getAttSize();			
			String[] path = f.getAttPath();
			String[] desc = f.getAtt_desc();
			int total_attach = (path == null ?0:path.length);
			Vector new_attach = null;
			
			// On update, new_attach starts with every posted name; names already stored are
			// removed from it below, so it ends up holding only the new uploads.
			if("update_po" == module && path != null && path.length > 0)
			{
				new_attach= new Vector(total_attach);
				for (int i=0; i<total_attach; i++)
				{
					new_attach.add(attach[i]);
				}
				SelectQuery sql = new SelectQueryImpl( new Table("PurchaseOrderAttachment"));
				sql.setCriteria(new Criteria(new Column("PurchaseOrderAttachment", "POID"), po_id, QueryConstants.EQUAL));
				String[] column1 = new String[1];
				column1[0]="ATTACHMENTID";
			    String[] column2 = new String[1];
				column2[0]="ATTACHMENTID";
				
				Join join2 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,Join.LEFT_JOIN);
				sql.addJoin(join2);						
				sql.addSelectColumn(new Column("SDeskAttachment","*"));
				DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		   try{
				HashMap old_attach = new LinkedHashMap();
				Iterator rows = dObj.getRows("SDeskAttachment");
				while(rows.hasNext())
				{
					
					Row row = (Row) rows.next();
					old_attach.put(row.get("ATTACHMENTID"), row.get("ATTACHMENTNAME"));
				}
				System.out.println("OLD ATTACH FILES = "+old_attach);
				total_attach = old_attach.size();
				if(total_attach>0)
				{
					Iterator it = old_attach.keySet().iterator();
					while(it.hasNext())
					{
						Object attch_id = it.next(); 
						System.out.println("MATCHES = "+old_attach.get(attch_id)); 
						// An old attachment whose name is posted again is kept. Any other old
						// attachment loses its SDeskAttachment row, and a file is deleted.
						if(new_attach.contains(old_attach.get(attch_id)))
						{
							System.out.println("Match and removed");
							new_attach.remove(old_attach.get(attch_id));
						}
						else
						{
							System.out.println("Deleting attach  = "+attch_id);
							ResourcesUtil.getInstance().getPersistenceRemote().delete( new Criteria(new Column("SDeskAttachment", "ATTACHMENTID"),attch_id, QueryConstants.EQUAL) );
							new File((String)old_attach.get(attch_id)).delete();
							
						}
					}
				}
				}
				catch(Exception err)
				{
					err.printStackTrace();
				}
			}
				
			if(attach != null){
				total_attach = attach.length;
			if(total_attach>0){

				for(int i = 0 ; i < total_attach ; i++ )
				{
									
					// When new_attach exists, only names still in it are added. On add, or on an
					// update without paths, it is null and every posted attachment is added.
					if(new_attach!=null && !new_attach.contains(attach[i]) )
					{
						System.out.println("Continuing = "+attach[i]);
						continue;
					}
					System.out.println("Adding = "+attach[i]);
					Row attRow1 = new Row("SDeskAttachment");
					attRow1.set("ATTACHMENTNAME", attach[i]);
					// Size text must be numeric, or the whole save rolls back.
					attRow1.set("ATTACHMENTSIZE", new Long(size[i]));
					attRow1.set("ATTACHMENTPATH", path[i]);
					poDO.addRow(attRow1);
					Row attRow = new Row("PurchaseOrderAttachment");
					attRow.set("POID",poRow.get("PURCHASEORDERID"));
					// The link takes the attachment id from the unsaved attachment row; both rows
					// are stored with the order below.
					attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
					attRow.set("ATTACHED_BY",loggedUser);
					attRow.set("ATTACHED_ON",new Long(System.currentTimeMillis()));
					attRow.set("TITLE",(desc != null && desc[i]!=null)?desc[i]:"");
					attRow.set("MODULE","PurchaseOrder");
					poDO.addRow(attRow);
				}
			}
			}
			
			// Store the next custom PO ID.
			DataObject pcvDO = DBUtilities.getInstance().getRows("PurchaseConfigValue",null);
			if(pcvDO.containsTable("PurchaseConfigValue")){
				// The next custom number is the form's number plus one, for example 105 to 106,
				// written to the first PurchaseConfigValue row.
				Long custompo = new Long(f.getPurchaseOrderID());
				custompo++;
				Row pcvRow = pcvDO.getFirstRow("PurchaseConfigValue");
				pcvRow.set("CUSTOMPOID", custompo);
				pcvDO.updateRow(pcvRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(pcvDO);
			}
			
			// On update, the additional field row is deleted and rebuilt from the form.
			if ( "update_po" == module )
				ResourcesUtil.getInstance().getPersistenceRemote().delete( new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), po_id, QueryConstants.EQUAL) );
			addAdditionalFields(f, poRow, poDO);
			
			// An add returns the stored DataObject with generated ids, which the attachment move
			// and the code after it use.
			if ( "update_po" == module )
				ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			else
				poDO = ResourcesUtil.getInstance().getPersistenceRemote().add(poDO);
				
			ResourcesUtil.getInstance().getUserTransaction().commit();
			
			// Files are moved only after the commit; moveAttachments stores the new paths with its
			// own update.
			if(attach!=null)
			{
				(new File(System.getProperty("jboss.home.dir")+File.separator+"fileAttachments"+File.separator+"PurchaseOrder")).mkdirs();
				moveAttachments(req, poDO, "PurchaseOrder", loggedUser);
			}
		}
		catch (Exception ex) {
			// Any failure rolls back the user transaction and rethrows.
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
			throw ex;
		}
		Row potRow = null;
		try{
			potRow = poDO.getFirstRow("PurchaseOrder");
			Long poID = (Long)poRow.get("PURCHASEORDERID");
			// Failures from here on are only logged, because the order is already committed.
			ServiceDeskUtil.getInstance().updateRecentItemsList(poID,"PurchaseOrder",loggedUser);	
			if("add_new_po" == module)
			{
				// A new order gets a single "C" history entry holding its id, which getHistoryInfo
				// shows as "New PO created".
				Vector pohobjs = new Vector(1);
				POHistory poh = new POHistory();
				poh.COLUMNNAME = "PURCHASEORDERID";
				poh.CURRENT_VALUE = poID.toString();
				poh.OPERATION = "C";
				pohobjs.add(poh);
				updateHistoryInformation(poID,loggedUser,null,pohobjs);
			}
			// With notifyToApprover set, every approver address is joined with commas and the
			// order is moved to Pending Approval through updatePOStatus, which sends the approval
			// mails.
			if(req.getParameter("notifyToApprover")!=null)
			{
				ArrayList mailIds = getPOApproverMailIDs(poID.toString());
				if(mailIds.size()>0)
				{
					String notifyto = null;
					int size = mailIds.size();
					for(int i=0;i<size; i++)
					{
						if(notifyto==null)
							notifyto = mailIds.get(i).toString();
						else
							notifyto = notifyto+","+mailIds.get(i).toString();
					}
					updatePOStatus(poID.toString(), "Pending Approval", req, loggedUser, "PO# "+poRow.get("POCUSTOMID")+" has been modified by "+getRequesterName(loggedUser.toString()), notifyto, "Submitting PO # "+poRow.get("POCUSTOMID")+" for approval", req.getScheme());
				}
			}
		}
		catch(Exception srilExp)
		{
			logger.log(Level.SEVERE,"Exception while setting recent item list",srilExp);
		}
		return poDO;
	}
	
	private void updateHistoryInformation(Long poID, Long modifiedBy, Long notificationID, Vector history_objs) throws Exception
	{
		// Writes one POHistory header plus one POHistoryDiff row per entry in a single add; for
		// example, two entries store three rows. A null or empty vector still stores the header.
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row pohistory = new Row("POHistory");
		pohistory.set("PURCHASEORDERID",poID);
		pohistory.set("OPERATIONOWNERID",modifiedBy);
		pohistory.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
		pohistory.set("NOTIFICATIONID",notificationID);
		dObj.addRow(pohistory);
		
		if ( history_objs != null )
		{
			int size = history_objs.size();
			POHistory poh = null;
			for(int i=0; i < size; i++ )
			{
				poh = (POHistory)history_objs.get(i);
				Row pohistorydiff = new Row("POHistoryDiff");
				// HISTORYID is read from the unsaved header row, so each diff row points at the
				// header stored in the same add.
				pohistorydiff.set("HISTORYID", pohistory.get("HISTORYID"));
				pohistorydiff.set("COLUMNNAME", poh.COLUMNNAME);
				pohistorydiff.set("PREV_VALUE", poh.PREV_VALUE);
				pohistorydiff.set("CURRENT_VALUE", poh.CURRENT_VALUE);
				pohistorydiff.set("OPERATION", poh.OPERATION);
				// RELATIVECOLUMN_VALUE is copied only along with its column, for item-level
				// entries such as quantity changes.
				if(poh.RELATIVECOLUMN!=null)
				{
					pohistorydiff.set("RELATIVECOLUMN", poh.RELATIVECOLUMN);
					pohistorydiff.set("RELATIVECOLUMN_VALUE", poh.RELATIVECOLUMNVALUE);
				}
				dObj.addRow(pohistorydiff);
			}
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
	}
	
	public void mergePurchaseOrder(String mergedTo, String[] mergePOs) throws Exception
	{
		// The target is added to the source ids so that its own amounts join the sums.
		String[] tmpPOs = new String[mergePOs.length + 1];
		for(int i=0; i<mergePOs.length; i++)
		{
			tmpPOs[i] = mergePOs[i];
		}
		tmpPOs[mergePOs.length] = mergedTo;
		DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get( "PurchaseOrder", new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), tmpPOs,QueryConstants.IN) );
		double discount = 0;
	 	double shippingCost = 0;
		double taxRate = 0;
		double salesTax = 0;
		double priceAdjustment = 0;
		double totalAmount = 0;
		if ( poDO.containsTable("PurchaseOrder") )
		{
			Iterator rows = poDO.getRows("PurchaseOrder");
			Long vendor_id = null;
			while( rows.hasNext() )
			{
				Row row = (Row) rows.next();
				// All orders must share one vendor; a different one throws before anything is
				// changed.
				if( vendor_id == null )
                {
					vendor_id = (Long)row.get("VENDORID");
                }
				else if ( vendor_id.longValue() != ((Long)row.get("VENDORID")).longValue() )
				{
					throw new Exception("Different vendor can't be mered");
				}
				// Every order must have these six amounts set, since a null value throws; tax
				// rates are added together like the other amounts.
				discount += ((Double)row.get("DISCOUNT")).doubleValue();
				shippingCost += ((Double)row.get("SHIPPINGPRICE")).doubleValue();
				taxRate += ((Double) row.get("TAXRATE")).doubleValue();
				salesTax += ((Double)row.get("SALESTAX")).doubleValue();
				priceAdjustment += ((Double)row.get("PRICEADJUST")).doubleValue();
				totalAmount += ((Double)row.get("TOTALPRICE")).doubleValue();
			}
		}
		
		try
		{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// Items of the source orders are moved to the target by changing PURCHASEORDERID.
			DataObject productDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt","PURCHASEORDERID"), mergePOs,QueryConstants.IN) );
			if ( productDO.containsTable("PurchaseOrderExt") )
			{
				Iterator rows = productDO.getRows("PurchaseOrderExt"); 
				while(rows.hasNext() )
				{
					Row row = (Row) rows.next();
					row.set("PURCHASEORDERID", mergedTo);
					productDO.updateRow(row);
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(productDO);
			}
			
			// The target's amounts are replaced by the sums computed above, which include its own
			// values.
			poDO = getPODataObject(mergedTo);
			if ( poDO.containsTable("PurchaseOrder") )
			{
				Iterator rows = poDO.getRows("PurchaseOrder");
				if(rows.hasNext() )
				{
					Row row = (Row) rows.next();
					row.set("SHIPPINGPRICE",new Double(shippingCost));
					row.set("SALESTAX",new Double(salesTax));
					row.set("PRICEADJUST",new Double(priceAdjustment));
					row.set("TAXRATE",new Double(taxRate));
					row.set("DISCOUNT",new Double(discount));
					row.set("TOTALPRICE",new Double(totalAmount));
					poDO.updateRow(row);
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			}
			
			// Only the source orders' cost fields are summed, and the sum replaces the target's;
			// for example, sources 10 and 5 with target 7 give 15.
			DataObject addCostInfo = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields","PURCHASEORDERID"), mergePOs,QueryConstants.IN) );
			double cost1 = 0, cost2 = 0, cost3 = 0, cost4 = 0;
			if ( addCostInfo.containsTable("PurchaseOrder_Fields") )
			{
				Iterator rows = addCostInfo.getRows("PurchaseOrder_Fields");
				while(rows.hasNext() )
				{
					Row row = (Row) rows.next();
					cost1 += ((Double) row.get("UDF_COST1")).doubleValue();
					cost2 += ((Double) row.get("UDF_COST2")).doubleValue();
					cost3 += ((Double) row.get("UDF_COST3")).doubleValue();
					cost4 += ((Double) row.get("UDF_COST4")).doubleValue();
				}
			}
			addCostInfo = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields","PURCHASEORDERID"), mergedTo,QueryConstants.EQUAL) );
			if ( addCostInfo.containsTable("PurchaseOrder_Fields") )
			{
				Iterator rows = addCostInfo.getRows("PurchaseOrder_Fields");
				if(rows.hasNext() )
				{
					Row row = (Row) rows.next();
					row.set("UDF_COST1",new Double(cost1));
					row.set("UDF_COST2",new Double(cost2));
					row.set("UDF_COST3",new Double(cost3));
					row.set("UDF_COST4",new Double(cost4));
					addCostInfo.updateRow(row);
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(addCostInfo);
			}
			ResourcesUtil.getInstance().getUserTransaction().commit();
			
			// The source orders are deleted after the commit, outside the transaction.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),mergePOs, QueryConstants.IN ));
			
			productDO = ResourcesUtil.getInstance().getPersistenceRemote().get( "PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt","PURCHASEORDERID"), mergedTo,QueryConstants.EQUAL) );
			
			HashMap hash = new LinkedHashMap();
			boolean hasDupliateProduct = false;
			if( productDO.containsTable("PurchaseOrderExt") )
			{
				Iterator rows = productDO.getRows("PurchaseOrderExt");
				String key = null;
				while( rows.hasNext() )
				{
					Row row = (Row)rows.next();
					// Items with the same vendor link, component and price merge, with their
					// quantities added; for example, 2 + 3 gives 5. The same component at another
					// price stays a separate item.
					key = row.get("COMPONENTVENDORID") + "#" +row.get("COMPONENTID")+"#"+row.get("PRICE");
					if( hash.containsKey(key) )
					{
						Long quantity = (Long)hash.get(key);
						hash.put(key,quantity + (Long)row.get("QUANTITYORDERED"));
						hasDupliateProduct = true;
					}
					else
					{
						hash.put(key,(Long)row.get("QUANTITYORDERED"));
					}
				}
				// The items are rewritten only when something merged: all target items are deleted
				// and the merged rows re-added in a new transaction, using the string parts of the
				// key.
				if(hasDupliateProduct)
				{
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PurchaseOrderExt","PURCHASEORDERID"), mergedTo, QueryConstants.EQUAL));
					int length = hash.size();
					if(length>0)
					{
						DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						Iterator it = hash.keySet().iterator();
						while ( it.hasNext() )
						{
							key = (String)it.next();
							String[] tmp = key.split("#");
							Row poext = new Row("PurchaseOrderExt");
							poext.set("PURCHASEORDERID", mergedTo);
							poext.set("COMPONENTVENDORID",tmp[0]);
							poext.set("COMPONENTID", tmp[1]);
							poext.set("PRICE", tmp[2]);
							poext.set("QUANTITYORDERED",hash.get(key));
							dObj.addRow(poext);
						}
						ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
					}
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// A failure in any step after the totals rolls back the open transaction and rethrows.
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
			throw e;
		}
	}

	/**
	 * Moves the uploaded attachment files into a folder named after the attachment ID under the current month's directory.
	 * Returns true if the last file could be moved successfully.
	 * @param req
	 * @param poDO
	 * @param mod
	 * @param userID
	 * @return boolean
	 */
	private boolean moveAttachments(HttpServletRequest req,DataObject poDO, String mod, Long userID )
	{
		// Uploaded files sit in a per-user folder under the server home; each is renamed into
		// <appHome><attachmentId>/<name>, where appHome is relative to the working directory and
		// named by the current month and year.
		boolean attachmentsMoved = false;		
		try
		{
			Iterator rows =  poDO.getRows("SDeskAttachment");
			Date dt = new Date(( System.currentTimeMillis()));
			// The month folder name is the three-letter month followed by the year, in US English.
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
			String date = sd.format(dt);
			String appHome = ".."+File.separator+"fileAttachments"+File.separator+mod+File.separator + date + File.separator;
			String currentDir = System.getProperty("jboss.home.dir") + File.separator +"bin"+ File.separator+"Attachments"+ File.separator+mod + File.separator + userID.toString() + File.separator;
			File f1 = null;
			File f2 = null;
			boolean row_found = false;
			while ( rows.hasNext() )
			{
				Row row = (Row) rows.next();
				String fileName = (String)row.get("ATTACHMENTNAME");
				Long attachId = (Long)row.get("ATTACHMENTID");
				f1 = new File(appHome + attachId);
				// A folder per attachment id keeps files with the same name apart.
				f1.mkdirs();
				f2 = new File(currentDir + fileName );
				boolean moved = f2.renameTo(new File(appHome + attachId +File.separator+ fileName));
				// The flag is true only when every file moved: for example, moved, failed, moved
				// gives true, false, false. With no rows it stays false.
				attachmentsMoved = moved && (attachmentsMoved || !row_found);
				row_found = true;
				if (!moved) {
					logger.log(Level.SEVERE," Attachment file could not be moved : {0}", fileName);
					continue;
				}
				// Only moved files get a new ATTACHMENTPATH; a file that failed keeps its earlier
				// value.
				row.set("ATTACHMENTPATH",appHome + attachId + File.separator+ fileName);
				poDO.updateRow(row);
				logger.log(Level.FINE," Attachment file moved ");
				row_found = true;
			}
			// The paths are stored in one update when at least one row was seen.
			if ( row_found )
				ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
		}
		return attachmentsMoved;
	}

	private void addAdditionalFields(PurchaseOrderForm crf, Row porow, DataObject dObj) throws Exception
	{
		Row add_fields = new Row("PurchaseOrder_Fields");
		add_fields.set("PURCHASEORDERID", porow.get("PURCHASEORDERID"));
		
		Class c = crf.getClass();
		Class[] param_types = null;
		Object[] param_values = null;
		for(int i=1; i<=12; i++ )
		{
	  		// Getters are found by name on the form's runtime class with getDeclaredMethod, which
	  		// finds only methods declared on that class itself, not inherited ones.
	  		String text = (String)c.getDeclaredMethod("getText"+i, param_types).invoke(crf, param_values);
			// Text fields skip blank values and "-1"; the long, date and cost fields below skip
			// only blank values.
			if(text != null && !text.trim().equals("") && !text.trim().equals("-1"))
			{
				add_fields.set("UDF_CHAR"+i,text);
			}
		}
		for(int i=1; i<=4; i++)
		{
	  		String text = (String)c.getDeclaredMethod("getLong"+i, param_types).invoke(crf, param_values);
			if(text != null && !text.trim().equals("") )
			{	
				add_fields.set("UDF_LONG"+i,text);
			}
		}
		for(int i=1; i<=4; i++)
		{
	  		String text = (String)c.getDeclaredMethod("getDate"+i, param_types).invoke(crf, param_values);
			if(text != null && !text.trim().equals("") )
			{	
				// Date fields are stored as milliseconds parsed from yyyy-MM-dd.
				add_fields.set("UDF_DATE"+i,new Long(DateTime.dateInLong(text, "yyyy-MM-dd")));
			}
		}
		for(int i=1;i<=4;i++)
		{
	  		String text = (String)c.getDeclaredMethod("getCost"+i, param_types).invoke(crf, param_values);
			if(text != null && !text.trim().equals("") )
			{	
				add_fields.set("UDF_COST"+i,text);
			}
		}
		// The row is only added to the caller's DataObject; the caller stores it.
		dObj.addRow(add_fields);
	}
	
	private Long getComponentVendor(Long vendorID, Long item) throws Exception
	{
		logger.log(Level.FINE," item "+item + " vendorID "+vendorID);
		Criteria c1 = new Criteria(new Column("ComponentVendor", "VENDORID"),vendorID, QueryConstants.EQUAL);
		Criteria c2 = new Criteria(new Column("ComponentVendor", "COMPONENTID"),item, QueryConstants.EQUAL);
		c1 = c1.and(c2);
		logger.log(Level.FINE," c1 "+c1);	
		// Gives the ComponentVendor id for this vendor and component pair.
		return (Long)DBUtilities.getInstance().getResultObject("ComponentVendor",c1,"COMPONENTVENDORID");
	}

	private boolean getDefaultTaxShipping() throws Exception
	{
		// The config value is cast to Boolean, so a null TAXSHIPPING makes booleanValue throw.
		return ((Boolean)DBUtilities.getInstance().getResultObject("PurchaseConfigValue",null,"TAXSHIPPING")).booleanValue();
	}
	
	public DataObject getPurchaseOrderDO(String[] po_id) throws Exception
	{
		System.out.println(" POID = "+po_id);
		SelectQuery sql = new SelectQueryImpl( new Table("PurchaseOrder"));
		
		Criteria criteria=null;
		// A null or empty array sets no criteria, so every order is loaded; one id uses EQUAL and
		// several use IN.
		if ( po_id != null )
		{
			if ( po_id.length > 1 )
			{
				criteria = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), po_id, QueryConstants.IN );
			}
			else if( po_id.length == 1 )
			{
				criteria = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),po_id[0], QueryConstants.EQUAL );
			}
		}
		if ( criteria != null )
			sql.setCriteria(criteria);
	
		sql.addSelectColumn(new Column("PurchaseOrder","*"));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	}
	
	public DataObject getPOHistory(String poID) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
		
		String[] column4 = {"PURCHASEORDERID"};
		// The history join is left from the order, but the diff join is inner, so only history
		// entries that have diff rows appear.
		Join join3 = new Join("PurchaseOrder","POHistory",column4,column4,Join.LEFT_JOIN);
		sq.addJoin(join3);
		
		String[] column1 = {"HISTORYID"};
		Join join1 = new Join("POHistory","POHistoryDiff",column1,column1,Join.INNER_JOIN);
		sq.addJoin(join1);
		
		String[] column2 = {"OPERATIONOWNERID"};
		String[] column3 = {"USER_ID"};
		// The acting user's row is joined so callers can show who made each change.
		Join join2 = new Join("POHistory", "AaaUser", column2, column3,Join.LEFT_JOIN);
		sq.addJoin(join2);
		
		Criteria c = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),poID, QueryConstants.EQUAL);
		sq.setCriteria(c);
		
		sq.addSelectColumn(new Column("POHistory","*"));
		sq.addSelectColumn(new Column("POHistoryDiff","*"));
		sq.addSelectColumn(new Column("AaaUser","*"));
		sq.addSelectColumn(new Column("PurchaseOrder","*"));
		
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	public String getHistoryInfo(DataObject dObj, Long historyID, String changedBy, String operationalTime) throws Exception{
		String history = "";
		Criteria c = new Criteria(new Column("POHistoryDiff","HISTORYID"),historyID, QueryConstants.EQUAL);
		// One HTML line per diff row of the given history entry, each starting with the time and
		// ending with <br>. A column with no branch below, such as OWNERID or VENDORID, adds only
		// that prefix and the break.
		Iterator it1 = dObj.getRows("POHistoryDiff", c );
		String styleStart ="<font color='#00AA00'>";
		String styleEnd = "</font>";
		while ( it1.hasNext() )
		{
			Row row = (Row) it1.next();
			String colName = (String) row.get("COLUMNNAME");
			String prevValue = (String) row.get("PREV_VALUE");
			String currValue = (String) row.get("CURRENT_VALUE");
			history += operationalTime+" : ";
			if ( "PURCHASEORDERID".equals(colName) )
			{
				history += styleStart+"New PO"+styleEnd+" created by "+changedBy;
			}
			else if ( "GLCODE".equals(colName) )
			{
				history += styleStart+"GL Code"+styleEnd+" changed from ";
				// Stored GL ids are turned back into codes, and a missing id shows as
				// "UnAssigned".
				if(prevValue!=null)
					prevValue = (String)getGLCode(prevValue).get(prevValue);
				else
					prevValue = "UnAssigned";
				history += "'"+prevValue+"' to ";
				if(currValue!=null)
					currValue = (String)getGLCode(currValue).get(currValue);
				else
					currValue = "UnAssigned";
				history += "'"+currValue+"' by "+changedBy;
			}
			else if ( "COSTCENTER".equals(colName) )
			{
				history += styleStart+"Cost Center"+styleEnd+" changed from ";
				if(prevValue!=null)
					prevValue = (String)getCostCenter(prevValue).get(prevValue);
				else
					prevValue = "UnAssigned";
				history += "'"+prevValue+"' to ";
				if(currValue!=null)
					currValue = (String)getCostCenter(currValue).get(currValue);
				else
					currValue = "UnAssigned";
				history += "'"+currValue+"' by "+changedBy;
			}
			else if ( "APPROVERID".equals(colName) )
			{
				history += styleStart+"PO Approver"+styleEnd+" changed from ";
				if(prevValue!=null)
					prevValue = getRequesterName(prevValue);
				else
					prevValue = "UnAssigned";
				history += "'"+prevValue+"' to ";
				if(currValue!=null)
					currValue = getRequesterName(currValue);
				else
					currValue = "UnAssigned";
				history += "'"+currValue+"' by "+changedBy;
			}
			else if ( "POCUSTOMID".equals(colName) )
			{
				history +=  styleStart+"Custom PO ID"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;
			}
			else if ( "PONAME".equals(colName) )
			{
				history +=  styleStart+"PO Name"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;
			}
			else if ( "DATEREQUIRED".equals(colName) )
			{
				history +=  styleStart+"PO Name"+styleEnd+" changed from '"+(new SimpleDateFormat("dd-MMM-yyyy hh:mm").format(new Date( new Long(prevValue).longValue() )) )+"' to '"+(new SimpleDateFormat("dd-MMM-yyyy hh:mm").format(new Date( new Long(currValue).longValue() )) )+"' by "+changedBy+" on "+operationalTime+"<br>";

			}
			else if ( "SHIPTO".equals(colName) )
			{
				history +=  styleStart+"Shipping Address"+styleEnd+" changed from <br>'"+prevValue+"'<br> to <br>'"+currValue+"' by "+changedBy;
			}
			else if ( "BILLTO".equals(colName) )
			{
				history +=  styleStart+"Billing Address"+styleEnd+" changed from <br>'"+prevValue+"'<br> to <br>'"+currValue+"' by "+changedBy;
			}
			else if ( "REMARKS".equals(colName) )
			{
				history +=  styleStart+"Remarks"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;
			}
			else if ( "TERMS".equals(colName) )
			{
				history +=  styleStart+"Terms"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;
			}
			else if ( "STATUSID".equals(colName) )
			{
				// Status ids are stored as text and turned back into Longs for the name lookup; a
				// null value here throws.
				history +=  styleStart+"PO Status"+styleEnd+" changed from '"+getStatusName(new Long(prevValue))+"' to '"+getStatusName(new Long(currValue))+"' by "+changedBy;
			}
			else if ( "REQUESTERID".equals(colName) )
			{
				history += styleStart+"PO Requester"+styleEnd+" changed from ";
				if(prevValue!=null)
					prevValue = getRequesterName(prevValue);
				else
					prevValue = "UnAssigned";
				history += "'"+prevValue+"' to ";
				if(currValue!=null)
					currValue = getRequesterName(currValue);
				else
					currValue = "UnAssigned";
				history += "'"+currValue+"' by "+changedBy;
			}
			else if ( "SIGNAUTHORITY".equals(colName) )
			{
				history += styleStart+"Signing Authority"+styleEnd+" changed from '"+prevValue+"' to '"+currValue+"' by "+changedBy;
			}
			else if ( "COMPONENTID".equals(colName) )
			{
				// Item additions have only a current value and removals only a previous one; the
				// name comes from ComponentDefinition.
				if(prevValue == null && currValue != null)
					history += styleStart+"Product "+styleEnd+"'"+getProductName(currValue)+"' added by "+changedBy;
				else if(prevValue != null && currValue == null)
					history += styleStart+"Product "+styleEnd+"'"+getProductName(prevValue)+"' removed by "+changedBy;
			}
			else if ( "QUANTITYORDERED".equals(colName) )
			{
				String relativeCol = (String) row.get("RELATIVECOLUMN");
				String relativeColVal = (String) row.get("RELATIVECOLUMN_VALUE");
				// Quantity rows name their component through RELATIVECOLUMN_VALUE.
				if(relativeCol!=null)
				{
					history += styleStart+"Product "+styleEnd+"'"+this.getProductName(relativeColVal)+"' quantity changed from "+prevValue+" to "+currValue+" by "+changedBy;
				}
			}
			else if ( "QUANTITYRECEIVED".equals(colName) )
			{
				String relativeCol = (String) row.get("RELATIVECOLUMN");
				String relativeColVal = (String) row.get("RELATIVECOLUMN_VALUE");
				if(relativeCol!=null)
				{
					// receiveItems stores the ordered quantity as PREV_VALUE and the count
					// received in that round as CURRENT_VALUE, so an entry reads like "received 2
					// of 5".
					history += styleStart+"Product "+styleEnd+"'"+ this.getProductName(relativeColVal) + "' received "+currValue+" of "+prevValue;
				}
			}
			history+="<br>";
		}
		return history;
	}

	private String getProductName(String productId) throws Exception
	{
		return (String)DBUtilities.getInstance().getResultObject("ComponentDefinition",new Criteria(new Column("ComponentDefinition", "COMPONENTID"),productId, QueryConstants.EQUAL),"COMPONENTNAME");
	}

	private Long getRequesterID(String requester) throws Exception
	{
		// Users are matched by FIRST_NAME, so two users with the same first name cannot be told
		// apart.
		return (Long)DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "FIRST_NAME"),requester, QueryConstants.EQUAL),"USER_ID");
	}
	public String getRequesterName(String requesterID) throws Exception
	{
		return (String)DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "USER_ID"),requesterID, QueryConstants.EQUAL),"FIRST_NAME");
	}
	
	public String encrypt(String str)
	{
		try 
		{
			// Each call generates a new DES key. Its bytes are written as signed decimals joined
			// by "_", so bytes 12 and -3 give "12_-3". The result is MIME Base64 ciphertext
			// followed by "&app=" and that key text. On any failure the input is returned
			// unchanged.
			Cipher ecipher = Cipher.getInstance("DES");
			SecretKey key = KeyGenerator.getInstance("DES").generateKey();
			String keyValue = null;
			byte[] b = key.getEncoded();
			for(int i=0; i<b.length; i++)
			{
				if ( keyValue == null )
					keyValue = b[i]+"";
				else
					keyValue += "_"+b[i];
			}
			ecipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] utf8 = str.getBytes("UTF8");
			byte[] enc = ecipher.doFinal(utf8);
			// The MIME encoder may insert line breaks in long output.
			return java.util.Base64.getMimeEncoder().encodeToString(enc)+"&app="+keyValue;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	public String decrypt(String str, byte[] key)
	{
		try
		{
			// The key bytes are supplied by the caller; the MIME decoder skips line breaks, and
			// any failure returns the input unchanged.
			Cipher dcipher = Cipher.getInstance("DES");
			dcipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
			byte[] dec = java.util.Base64.getMimeDecoder().decode(str);
			byte[] utf8 = dcipher.doFinal(dec);
			return new String(utf8, "UTF8");
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
	public HashMap getPOItemDetails( String poID ) throws Exception{
 		// The order id must be numeric.
 		return getPOItemDetails(ResourcesUtil.getInstance().getPersistenceRemote().get(getPOItemDetailsSelectQuery(new Long(poID))));
 	}

	protected SelectQuery getPOItemDetailsSelectQuery(Long poID) {
 			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));  
 			sq.addSelectColumn(new Column("PurchaseOrder","*")); 
 			sq.addSelectColumn(new Column("PurchaseOrderExt","*")); 
 			sq.addSelectColumn(new Column("PurchaseLot","*")); 
 			sq.addSelectColumn(new Column("ComponentDefinition","*")); 
 			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","*"));  
 			String[] columns = {"PURCHASEORDERID"}; 			
 			String[] columns1 = {"PURCHASEORDEREXTID"}; 
 			String[] columns2 = {"COMPONENTID"}; 

 			// Left joins keep the order even without items, and items even without lots,
 			// definitions or software rows.
 			sq.addJoin(new Join("PurchaseOrder", "PurchaseOrderExt", columns, columns,Join.LEFT_JOIN)); 
 			sq.addJoin(new Join("PurchaseOrderExt", "PurchaseLot", columns1, columns1,Join.LEFT_JOIN)); 
 			sq.addJoin(new Join("PurchaseOrderExt", "ComponentDefinition", columns2, columns2,Join.LEFT_JOIN)); 
 			sq.addJoin(new Join("ComponentDefinition", "ComponentDefinitionSoftware", columns2, columns2,Join.LEFT_JOIN)); 

 			sq.setCriteria( new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),poID, QueryConstants.EQUAL)); 
 			return sq;
 	}

	protected HashMap getPOItemDetails(DataObject poDO) throws Exception{
 		// Three keys: whether any item is a software license, the pending items keyed by item id,
 		// and the custom PO id.
 		HashMap item_details = new LinkedHashMap(3);
 		try { 
 			Row poRow = poDO.getFirstRow("PurchaseOrder");
 			String poCustomId = (String)poRow.get("POCUSTOMID");
 			String isSoftwareLicensePresent = "false";
 			Hashtable items = new Hashtable();
 			   
 			Iterator poIt = poDO.getRows("PurchaseOrderExt");
 			   
 			while(poIt.hasNext()){ 
 				String isSWLicense = "false";
 				java.util.Properties prop = new java.util.Properties();
 				Row poExtRow = (Row)poIt.next();
 				Long quanOrdered = (Long)poExtRow.get("QUANTITYORDERED");
 				int tempQuanOrdered = quanOrdered.intValue();
 				Long poExtId = (Long)poExtRow.get("PURCHASEORDEREXTID"); 
 				Long compId = (Long)poExtRow.get("COMPONENTID");
 				prop.put("purchaseorderextid",poExtId);
 				Row compRow = poDO.getRow("ComponentDefinition", new Criteria(new Column("ComponentDefinition", "COMPONENTID"), compId, QueryConstants.EQUAL));
 				String itemName  = (String)compRow.get("COMPONENTNAME");
 				prop.put("ItemName",itemName); 
 				Row compDefSoftRow = poDO.getRow("ComponentDefinitionSoftware", new Criteria(new Column("ComponentDefinitionSoftware","COMPONENTID"), compId, QueryConstants.EQUAL));
 				if(compDefSoftRow != null){
 					isSoftwareLicensePresent = "true";
 					isSWLicense = "true";
 				} 
 				prop.put("isSWLicense",isSWLicense);
 				Row poLotRow = poDO.getRow("PurchaseLot",new Criteria(new Column("PurchaseLot","PURCHASEORDEREXTID"), poExtId, QueryConstants.EQUAL)); 
 				if(poLotRow != null){ 
 					Long quanReceived = (Long)poLotRow.get("QUANTITYRECEIVED");
 					int tempQuanReceived = quanReceived.intValue();   
 					// Fully received items are left out; for example, ordered 5 and received 2
 					// gives quantity 3, while received 5 skips the item.
 					if(tempQuanReceived >= tempQuanOrdered){
 						continue;
 					}else{
 						int diff = tempQuanOrdered-tempQuanReceived;
 						prop.put("quantity",diff);
 					}
 				}else{
 					// An item with no lot yet is pending for its whole ordered quantity.
 					prop.put("quantity",tempQuanOrdered);
 					logger.log(Level.FINE,"quantity "+tempQuanOrdered);
 				}				
 				items.put(""+poExtId,prop); 
 			}  
 			item_details.put("isSoftwareLicensePresent",isSoftwareLicensePresent);
 			item_details.put("ITEMS",items);
 			item_details.put("poCustomId",poCustomId);  
 		}catch(Exception e){
 			e.printStackTrace();
 			throw e; 
 		}
 		return item_details;
 	}
	
	
	/**
	 * Method to receive all the items corresponding to the selected PO.
	 * @param request
	 * @param sdUtil
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public String receiveItems(HttpServletRequest request, ServiceDeskUtil sdUtil, Long userID) throws Exception
	{
    	boolean isLicenseViolated = false;
        long totalReceivedQuantity = 0;
        long totalActualReceivedQuantity = 0;
    	// Per item, request parameters are named after the component: QuanOf<name> holds the
    	// quantity, CheckOf<name> the selection, KeyOf<name> comma-separated license keys and
    	// LicenseTypeOf<name> the license type.
    	Map map = request.getParameterMap();
    	String poID = request.getParameter("poID");
    	StringUtil strUtil = new StringUtil();
    	boolean isPOClosed = true;
    	
		try{
			DataObject poDO = getPODataObject(poID); 
			Row poRow = poDO.getFirstRow("PurchaseOrder");
		   	Long currentStatusId = (Long)poRow.get("STATUSID");
			Long dateReceived = new Long(System.currentTimeMillis());
	    	Long vendorID = (Long)poRow.get("VENDORID");
	    	
			// The receipt time is set on the order and on every lot and asset created below.
			poRow.set("DATERECEIVED",dateReceived);
			ResourcesUtil.getInstance().getUserTransaction().begin();
		    	
			DataObject poExtDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt",new Criteria(new Column("PurchaseOrderExt","PURCHASEORDERID"), new Long(poID), QueryConstants.EQUAL) );
	    	
	    	logger.log(Level.FINE," poExtDO "+poExtDO);
			DataObject plDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			
			int countforLicenseCheck = 0;
	    	
			/*	Start Compute quantity to be received. */		
	    	Iterator it = poExtDO.getRows("PurchaseOrderExt");		
	    	while ( it.hasNext() )
	    	{
	    		logger.log(Level.FINE," before adding into PurchaseLot .............. ");
	    		Row poExtRow = (Row)it.next();
	    		Long quantity = (Long)poExtRow.get("QUANTITYORDERED");
	    		Double assetPrice = (Double)poExtRow.get("PRICE");
	    		Long poExtId = (Long)poExtRow.get("PURCHASEORDEREXTID");
	    		Long compId = (Long)poExtRow.get("COMPONENTID");
	    		long quanOrdered = ((Long)poExtRow.get("QUANTITYORDERED")).intValue();
	    		Long component = (Long)poExtRow.get("COMPONENTID");
	    		
	    		// Get the component name used for the request parameters and the asset names.
	    		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ComponentDefinition",new Criteria(new Column("ComponentDefinition","COMPONENTID"), compId, QueryConstants.EQUAL) );
	    		Row compRow = compDO.getFirstRow("ComponentDefinition");
	    		String compName = (String)compRow.get("COMPONENTNAME");
	    		
	    		String[] quanForItem = (String[])map.get("QuanOf"+compName);
	    		// An item with no quantity parameter is skipped and does not affect the closed
	    		// check.
	    		if (quanForItem == null){
	    			System.out.println(" isPOClosed [ quanForItem ] ");
	    			continue;
	    		}
	    		
	    		String[] checkValForItem = (String[])map.get("CheckOf"+compName);
	    		// An item that is not selected keeps the order from closing.
	    		if (checkValForItem == null){
	    			System.out.println(" isPOClosed [ checkValForItem ] ");
	    			isPOClosed = false;
	    			continue;
	    		}
	    		
	    		String[] license = (String[])map.get("KeyOf"+compName);
	    		String[] licenseType = (String[])map.get( "LicenseTypeOf" +compName);
	    		Vector keys = new Vector();
	    		String key = null;
	    		System.out.println("license "+license+"licenseType "+licenseType);
	    		
	    				    		
	    		if(license != null){
	    		
	    			String licenseKey = license[0];
	    			// License keys are split on commas into a vector and used up one per software
	    			// asset below.
	    			keys = strUtil.makeVector(licenseKey,",");
	    			System.out.println("licenseKey "+licenseKey);
	    		}
	    		String licType=null;
	    		if(licenseType != null){
	    			licType = licenseType[0];
	    			System.out.println("licType "+licType);
	    		}
	    	
	    		//we should query for existing(partial requested) quantity in PurchaseLot 
	    		DataObject tempPlDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseLot",new Criteria(new Column("PurchaseLot","PURCHASEORDEREXTID"), poExtId, QueryConstants.EQUAL) );
	    		Row plRow = null;
	    		Long partialReceivedQuan = new Long(0);
	    		Long receiveQuantity = new Long(0);
	    		// An existing lot holds the quantity already received; otherwise a new lot row is
	    		// created for this item.
	    		if (tempPlDO.containsTable("PurchaseLot")){
	    			plRow = tempPlDO.getFirstRow("PurchaseLot");
	    			partialReceivedQuan = (Long)plRow.get("QUANTITYRECEIVED");
	    		}else{
	    			plRow = new Row("PurchaseLot");
	    			plRow.set("PURCHASEORDEREXTID", (Long)poExtRow.get("PURCHASEORDEREXTID"));//PurchaseOrderExt
	    			partialReceivedQuan = (Long)plRow.get("QUANTITYRECEIVED");
	    			tempPlDO.addRow(plRow); 
	    		}
	    		
	    		if(quanForItem != null){
	    			
	    			receiveQuantity = Long.parseLong(quanForItem[0]);
	    			// Receiving is capped at what is still open; for example, ordered 5, received
	    			// 3 and requesting 4 receives 2.
	    			if( (receiveQuantity + partialReceivedQuan) > quanOrdered ){
	    				//to receive more after we already received the maximum. So don't allow.
	    				receiveQuantity = quanOrdered-partialReceivedQuan;
	    			}
	    		}
	    		
	    		    		
	    		long actualReceivedQuantity = 0;
	    		boolean isITResource = AssetUtil.getInstance().isITResource(component);
	    		
	    		boolean isWorkstation = false;
	    		boolean isSWLicense = false;
	    		String compType = this.getComponentType(component);
	    		if(compType.equals("Workstation"))
	    			isWorkstation = true;
	    		else if (compType.equals("Software"))
	    			isSWLicense = true;
	    		
	    		System.out.println("isITResource "+isITResource);
	    		if(isITResource){
	    			// Requested units of IT resources are counted for the license message at the
	    			// end.
	    			totalReceivedQuantity += receiveQuantity;
	    		}
	    		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
	    		String allowedWS = (String)licenseProps.get("NoOfDevices");
	    		long wsCount = AssetUtil.getInstance().getWorkstationCount(); 
	    		
	    		// Counting starts at the quantity already received, so asset names continue; with
	    		// 3 already received, the new assets are numbered [4] and [5].
	    		for( long i=partialReceivedQuan ; i < (partialReceivedQuan+receiveQuantity) ; i++ )
	    		{
	    			//UPDATING AssetDetails table for every item added
	    			logger.log(Level.FINE," adding into AssetDetails "+i);
	    			if(isITResource){
	    				if(!allowedWS.equalsIgnoreCase("unlimited")){
			    			long allowedWSCount = Long.parseLong(allowedWS);
			    			// Each IT unit beyond the licensed device count is skipped. For
			    			// example, with 10 allowed and 9 existing, the first unit is created
			    			// and the second skipped.
			    			if(allowedWSCount <= (wsCount+countforLicenseCheck)){ 
			    				isLicenseViolated = true;
			    				continue; 				
			    			}
			    			countforLicenseCheck++;
	    				}
	    				totalActualReceivedQuantity += 1;
	    			}
	    			
	    			Row resourceRow = AssetUtil.getInstance().getResourceRow();
	    			resourceRow.set("COMPONENTID",component);//ComponentDefinition
	    			resourceRow.set("PURCHASELOTID",plRow.get("PURCHASELOTID"));
	    			String componentName = AssetUtil.getInstance().getComponentName(component);
	    			String assetName = componentName+" - "+"PO# "+poID + "["+(i+1)+"]";
	    			logger.log(Level.FINE," assetName "+assetName);
	    			resourceRow.set("RESOURCENAME",assetName);
	    			resourceRow.set("VENDORID",vendorID);//PurchaseOrder
	    			resourceRow.set("ACQUISITIONDATE",dateReceived);
	    			Long asStateId = AssetUtil.getInstance().getAssetStateId("In Store");
	    			resourceRow.set("RESOURCESTATEID",asStateId);//ResourcesState
	    			/*
	    			 * Adding entry in the System Info Table for Workstation  with the Workstation ID and Workstation Name  to display in the 
	    			 * category Workstation 
	    			 */
	    			if(isWorkstation){
						Row systemInfoRow = new Row("SystemInfo");
						// Workstation and license rows take the resource id from the unsaved
						// resource row and are stored together with it.
						systemInfoRow.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
						systemInfoRow.set("WORKSTATIONNAME",assetName);
						tempPlDO.addRow(systemInfoRow);
	    			}					
						/**
						 * Adding entry to the SoftwareLicenses table.
						 */
					if(isSWLicense){
						Row swLicenseRow = new Row("SoftwareLicenses");
						swLicenseRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
						// Keys are used in order; once the list is empty, the last key used (or
						// null) is set again.
						if(keys.size() > 0)
						{
							key = (String)keys.get(0);
							System.out.println("keysssssssss "+key);
							if(key!= null){
								keys.remove(key);
								swLicenseRow.set("LICENSEKEY",key);
								}
						}
						else
						{
							swLicenseRow.set("LICENSEKEY",key);
						}
						swLicenseRow.set("LICENSETYPE",licType);
						tempPlDO.addRow(swLicenseRow);
					}
	    			long currentTime = System.currentTimeMillis();	    		
	    			Row asStateHisRow  = new Row("ResourceStateHistory");
	    			asStateHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	    			asStateHisRow.set("RESOURCESTATEID", asStateId);
	    			asStateHisRow.set("STARTTIME", new Long(currentTime));
	    			asStateHisRow.set("USERID", userID);    			
	    			    		
	    			Row resourceCostRow = new Row("ResourceCost");
	    			resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	    			resourceCostRow.set("RESOURCECOSTFACTORID", (AssetUtil.getInstance().getCostFactor("Purchase Cost")));
	    			resourceCostRow.set("COST", ServiceDeskUtil.getDouble2Dec(assetPrice));
	    			resourceCostRow.set("DATE", new Long(currentTime));    			
	    			
	    			
	    			tempPlDO.addRow(resourceRow);
	    			tempPlDO.addRow(resourceCostRow);
	    			tempPlDO.addRow(asStateHisRow);
	    			actualReceivedQuantity += 1;
	    		}
	    		    		
	    		// The lot row is read again from the DataObject so that the row stored there is
	    		// the one updated.
	    		plRow = tempPlDO.getFirstRow("PurchaseLot");
	    		long totalQuanReceived = 0;
				if ( partialReceivedQuan == null )
				{
					totalQuanReceived = actualReceivedQuantity;
				}
				else
				{
					totalQuanReceived = actualReceivedQuantity + partialReceivedQuan.intValue();
				}
			    		    
				// Any item still short of its ordered quantity keeps the order Partially Received.
				if(totalQuanReceived < quanOrdered){
					System.out.println(" isPOClosed [ totalQuanReceived < quanOrdered ] ");
					System.out.println(" totalQuanReceived = "+totalQuanReceived);
					System.out.println(" quanOrdered = "+quanOrdered);

					isPOClosed = false;
				}
				
	    		//update quantity received for this perticular item in PurchaseLot table
	    		plRow.set("DATERECEIVED",dateReceived);
				plRow.set("QUANTITYRECEIVED", totalQuanReceived);
				tempPlDO.updateRow(plRow);
				// Each receipt also adds a PurchaseLotExt row holding only this round's count.
				Row purchaseLotExtRow = new Row("PurchaseLotExt");
				purchaseLotExtRow.set("PURCHASELOTID",plRow.get("PURCHASELOTID"));
				purchaseLotExtRow.set("PURCHASEORDEREXTID",plRow.get("PURCHASEORDEREXTID"));
				purchaseLotExtRow.set("DATERECEIVED",dateReceived);
				purchaseLotExtRow.set("QUANTITYRECEIVED",new Long(actualReceivedQuantity));
				tempPlDO.addRow(purchaseLotExtRow);
				plDO.merge(tempPlDO);
				
				Vector history_objs = new Vector(1);
				POHistory history = new POHistory();
				history.RELATIVECOLUMN = "COMPONENTID";
				history.RELATIVECOLUMNVALUE = component.toString();
				history.COLUMNNAME = "QUANTITYRECEIVED";
				// A history entry per item stores the ordered quantity as the previous value and
				// this round's count as the current one.
				history.PREV_VALUE = quanOrdered;
				history.CURRENT_VALUE = actualReceivedQuantity;
				history.OPERATION = "U";
				history_objs.add(history);
				updateHistoryInformation(new Long(poID),userID,null,history_objs);
				
	    	}
		  	//Update Status
	    	Long statusID = null;
	    	// The order closes only when no selected item is short and no item was left
	    	// unselected.
	    	if(isPOClosed)
		  		statusID = getStatusID("Closed");
	    	else
	    		statusID = getStatusID("Partially Received");
	    	
			poRow.set("STATUSID",statusID);
			poDO.updateRow(poRow);
			poDO.merge(plDO);
	    	
		  	// Lots, assets and the status are stored in one update and committed together.
		  	ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
	  	}
		catch(DataAccessException dae){
		 	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
			logger.log(Level.SEVERE," Exception while trying to receive all items from a PurchaseOrder.",dae);
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW","One of the value with which the PurchaseOrder generated depends on another Object which does not exist.  Hence cannot receive the items from this PurchaseOrder.");
			ht.put("ER_BAD_NULL_ERROR","One of the value for the receiving items from a PurchaseOrder which is mandatory is set as NULL.  Hence cannot receive the items from this PurchaseOrder.");
			ht.put("Default_Message","Database exception while trying to receive the items from this PurchaseOrder.");
			// Known database error codes map to the messages above; the request gets the message,
			// and the caller still gets an exception.
			sdUtil.handleException(dae.getErrorCode(),request, ht);
			throw new Exception("Error : "+dae.getMessage());
		}
		catch(Exception dae)
		{
		 	ServiceDeskUtil.rollback("Exception while rolling back transaction, receive all items from a PurchaseOrder.");
		 	String fmessage = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POAct.updateFail");
			logger.log(Level.SEVERE,fmessage,dae);
			ServiceDeskUtil.addFailureMessage(request,fmessage,true);
			throw new Exception("Error : "+dae.getMessage());
		}
		/**
		 * Setting request attribute incase of license failure.
		 */
		if(isLicenseViolated)
		{
				request.setAttribute("license_failed","true");		
				// The failed count is requested IT units minus created ones; for example, 5
				// requested and 3 created give licensefailed "2" and totalCount "5".
				long failedQuantity = totalReceivedQuantity - totalActualReceivedQuantity; 
				request.setAttribute("licensefailed",failedQuantity+"");
				request.setAttribute("totalCount",totalReceivedQuantity+"");
				request.setAttribute("license_failed","true");		
		}  
		if(!isPOClosed){
			return "Partially Received";
		}else{ 
	  	return "Closed";
		}
  }
	
	private String getComponentType(Long componentId) throws Exception
	{
		
		String compType = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join join = new Join("ComponentType","ComponentDefinition",componentTypeId,componentTypeId,Join.INNER_JOIN);
		sqImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("ComponentDefinition","COMPONENTID"),componentId,QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("ComponentType","*"));
		DataObject componentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	
		if(componentDO.containsTable("ComponentType"))
		{
			Row compTypeRow = componentDO.getFirstRow("ComponentType");
			compType = (String)compTypeRow.get("COMPONENTTYPENAME");
		}
		// Null when the component has no type row.
		return compType;
	}

	// ---- approval levels of purchase orders (POLevelInfo, LevelInfo, PurchaseApprovalDetails) ----

	/** The name of a level or approver status (PurchaseLevelStatus); null for an unknown id. */
	public String getPOApprovalStatusName(Long levelStatusId) throws Exception
	{
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseLevelStatus", new Criteria(new Column("PurchaseLevelStatus", "LEVELSTATUSID"), levelStatusId, QueryConstants.EQUAL));
		return dObj.containsTable("PurchaseLevelStatus") ? (String)dObj.getFirstValue("PurchaseLevelStatus", "STATUSNAME") : null;
	}

	/**
	 * Hands the approval of a level that approverId holds (on behalf of oboApproverId, or for
	 * himself when that is null) to newApproverId, on behalf of newOboApproverId (null: his own).
	 */
	public void updateApprovalWithBackupApprover(Long approverId, Long oboApproverId, Long newApproverId, Long newOboApproverId, Long entityId, Long approvalLevel, boolean isPO) throws Exception
	{
		// The same approval tables serve orders and requests; isPO picks the level table and its
		// id column.
		String levelTable = isPO ? "POLevelInfo" : "PRLevelInfo";
		SelectQuery sq = new SelectQueryImpl(new Table("PurchaseApprovalDetails"));
		sq.addJoin(new Join("PurchaseApprovalDetails", "LevelInfo", new String[] { "LEVELINFOID" }, new String[] { "LEVELINFOID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("LevelInfo", levelTable, new String[] { "LEVELINFOID" }, new String[] { "LEVELINFOID" }, Join.INNER_JOIN));
		Criteria cri = new Criteria(new Column(levelTable, isPO ? "PURCHASEORDERID" : "REQUESTID"), entityId, QueryConstants.EQUAL);
		cri = cri.and(new Column("LevelInfo", "APPROVALLEVEL"), approvalLevel, QueryConstants.EQUAL);
		cri = cri.and(new Column("PurchaseApprovalDetails", "APPROVERID"), approverId, QueryConstants.EQUAL);
		cri = cri.and(new Column("PurchaseApprovalDetails", "OBO_APPROVERID"), oboApproverId, QueryConstants.EQUAL);
		sq.setCriteria(cri);
		sq.addSelectColumn(new Column("PurchaseApprovalDetails", "*"));
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// Every matching approval row is handed to the new approver in one update.
		Iterator rows = dObj.getRows("PurchaseApprovalDetails");
		while(rows.hasNext())
		{
			Row row = (Row)rows.next();
			row.set("APPROVERID", newApproverId);
			row.set("OBO_APPROVERID", newOboApproverId);
			dObj.updateRow(row);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
	}

	/** The approval reminders sent (purchase order id to the approvers reminded) into the orders' history. */
	public void addApprRemindHistory(HashMap pendingMap) throws Exception
	{
		Iterator entries = pendingMap.entrySet().iterator();
		while(entries.hasNext())
		{
			Map.Entry entry = (Map.Entry)entries.next();
			String key = entry.getKey().toString();
			// The "Contact" entry is not an order and is skipped; every other key must be a
			// numeric order id.
			if(!"Contact".equals(key))
			{
				Vector history = new Vector(1);
				// The reminded approvers are stored as the current value of an APPROVALREMINDER
				// entry.
				addToHistoryIfApplicable(history, null, null, "APPROVALREMINDER", entry.getValue(), null, "U");
				updateHistoryInformation(Long.valueOf(key), new Long(1), null, history);
			}
		}
	}

	/**
	 * Empty when the approver may act on the level of the order; else "errorcode" (60010 no such
	 * order or level, 60005 the order is not pending approval, 60004 the level is not in process,
	 * 60002 not an approver of the level, 60003 acted already) and "status" / "associatedentity".
	 */
	public HashMap validatePOApproval(Long levelInfoId, Long poId, Long approverId) throws Exception
	{
		HashMap result = new HashMap();
		// The checks run in a fixed order and the first failing one decides the code; for example,
		// an approver who already acted gets 60003 with the status name.
		DataObject poDO = getPODataObject(String.valueOf(poId));
		DataObject levelDO = ResourcesUtil.getInstance().getPersistenceRemote().get("LevelInfo", new Criteria(new Column("LevelInfo", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL));
		if(!poDO.containsTable("PurchaseOrder") || !levelDO.containsTable("LevelInfo"))
		{
			result.put("errorcode", 60010);
			return result;
		}
		String poStatus = getStatusName((Long)poDO.getFirstValue("PurchaseOrder", "STATUSID"));
		if(!"Pending Approval".equals(poStatus))
		{
			result.put("errorcode", 60005);
			result.put("associatedentity", "Purchase Order");
			result.put("status", poStatus);
			return result;
		}
		Long levelStatus = (Long)levelDO.getFirstValue("LevelInfo", "LEVELSTATUSID");
		if(!"In Process".equals(getPOApprovalStatusName(levelStatus)))
		{
			result.put("errorcode", 60004);
			result.put("status", getPOApprovalStatusName(levelStatus));
			return result;
		}
		Criteria cri = new Criteria(new Column("PurchaseApprovalDetails", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
		cri = cri.and(new Column("PurchaseApprovalDetails", "APPROVERID"), approverId, QueryConstants.EQUAL);
		DataObject apprDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseApprovalDetails", cri);
		if(!apprDO.containsTable("PurchaseApprovalDetails"))
		{
			result.put("errorcode", 60002);
		}
		else if(apprDO.getFirstValue("PurchaseApprovalDetails", "APPROVAL_DATE") != null)
		{
			result.put("errorcode", 60003);
			result.put("status", getPOApprovalStatusName((Long)apprDO.getFirstValue("PurchaseApprovalDetails", "APPROVAL_STATUS")));
		}
		return result;
	}

	/** The variables of a purchase order's notifications: $POID, $POName, $Requester, $Status. */
	public HashMap getPurchaseOrderDetails(Long poId) throws Exception
	{
		HashMap details = new LinkedHashMap();
		DataObject poDO = getPODataObject(String.valueOf(poId));
		if(poDO.containsTable("PurchaseOrder"))
		{
			Row row = poDO.getFirstRow("PurchaseOrder");
			// An unknown order gives an empty map; a missing requester gives "".
			details.put("POID", poId);
			details.put("POName", row.get("PONAME"));
			Long requester = (Long)row.get("REQUESTERID");
			details.put("Requester", requester == null ? "" : ServiceDeskUtil.getInstance().getUserName(requester));
			details.put("Status", getStatusName((Long)row.get("STATUSID")));
		}
		return details;
	}

	/** The mail addresses of the approvers of a level (LEVELINFOID) of the order. */
	public ArrayList getPOApproverMailIDs(Long poId, Long levelInfoId) throws Exception
	{
		ArrayList mailIds = new ArrayList();
		Criteria cri = new Criteria(new Column("PurchaseApprovalDetails", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL);
		Iterator rows = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseApprovalDetails", cri).getRows("PurchaseApprovalDetails");
		while(rows.hasNext())
		{
			// Each approver's address is looked up once per row; null and repeated addresses are
			// left out.
			String mailId = ServiceDeskUtil.getInstance().getUserEMailID((Long)((Row)rows.next()).get("APPROVERID"));
			if(mailId != null && !mailIds.contains(mailId))
			{
				mailIds.add(mailId);
			}
		}
		return mailIds;
	}

	/**
	 * An approver's action on a level of the order (Approved or Rejected: his approval row and, when
	 * every approver of the level has approved or one rejected, the level), then the order's status
	 * as updatePOStatus sets it; notify mails the status change.
	 */
	public void updatePOStatus(Long poId, String purchaseOrderStatus, HttpServletRequest req, Long userID, String reasonForStatusChange, String notifyto, String mailSubject, String protocol, boolean notify, Long levelInfoId) throws Exception
	{
		if(levelInfoId != null && ("Approved".equals(purchaseOrderStatus) || "Rejected".equals(purchaseOrderStatus)))
		{
			// The action status id is looked up by the status name in PurchaseLevelStatus.
			Long actionStatus = (Long)ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseLevelStatus", new Criteria(new Column("PurchaseLevelStatus", "STATUSNAME"), purchaseOrderStatus, QueryConstants.EQUAL)).getFirstValue("PurchaseLevelStatus", "LEVELSTATUSID");
			DataObject apprDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseApprovalDetails", new Criteria(new Column("PurchaseApprovalDetails", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL));
			boolean allApproved = true;
			Iterator rows = apprDO.getRows("PurchaseApprovalDetails");
			while(rows.hasNext())
			{
				Row row = (Row)rows.next();
				if(userID.equals(row.get("APPROVERID")))
				{
					row.set("APPROVAL_STATUS", actionStatus);
					row.set("APPROVAL_DATE", new Long(System.currentTimeMillis()));
					row.set("DESCRIPTION", reasonForStatusChange);
					apprDO.updateRow(row);
				}
				// The current user's row is set before the check, so it counts; for example, with
				// two approvers, the first approval leaves the other null, and the method returns
				// without changing the level or the order.
				allApproved = allApproved && actionStatus.equals(row.get("APPROVAL_STATUS"));
			}
			ResourcesUtil.getInstance().getPersistenceRemote().update(apprDO);
			// One rejection marks the level Rejected at once; an approval waits until every
			// approver of the level has approved.
			if(!allApproved && "Approved".equals(purchaseOrderStatus))
			{
				return;
			}
			UpdateQueryImpl levelUpdate = new UpdateQueryImpl("LevelInfo");
			levelUpdate.setCriteria(new Criteria(new Column("LevelInfo", "LEVELINFOID"), levelInfoId, QueryConstants.EQUAL));
			levelUpdate.setUpdateColumn("LEVELSTATUSID", actionStatus);
			ResourcesUtil.getInstance().getPersistenceRemote().update(levelUpdate);
		}
		// The order status is then set through the eight-argument overload, which for Approved
		// also marks the user's POApprovalDetails row.
		updatePOStatus(String.valueOf(poId), purchaseOrderStatus, req, userID, reasonForStatusChange, notify ? notifyto : null, mailSubject, protocol);
	}

	/** The comments when approvals must be commented (ServiceDeskUtil.isMandateApprovalComments). */
	public java.util.List<String> getMandatoryAttrsForPOApproval(com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm apiForm) throws Exception
	{
		java.util.List<String> fields = new ArrayList<String>();
		// The list is empty when comments are not required.
		if(ServiceDeskUtil.getInstance().isMandateApprovalComments())
		{
			fields.add("comments");
		}
		return fields;
	}

	/**
	 * Keeps the mail sent to an approver (by its message id) with the approval link's data and the
	 * approvers of the level, so that a reply to the mail finds the approval.
	 */
	public void addApprovalMessageIdEntry(String encData, String messageId, String approverId, java.util.List levelApprovers) throws Exception
	{
		DataObject dObj = ResourcesUtil.getInstance().constructDataObject();
		Row row = new Row("PurchaseApprovalMessageId");
		row.set("MESSAGEID", messageId);
		row.set("ENCDATA", encData);
		row.set("APPROVERID", new Long(approverId));
		// The approver list is stored as its toString text, for example "[5, 9]".
		row.set("LEVELAPPROVERS", levelApprovers == null ? null : levelApprovers.toString());
		dObj.addRow(row);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
	}

	/** The name of the workstation a scan found with this service tag; empty when none or the tag identifies no machine. */
	public String fetchValidWsNameForServiceTag(String serviceTag) throws Exception
	{
		// A blank tag, or one listed in InvalidServiceTagList, gives "" without a workstation
		// lookup.
		if(serviceTag == null || serviceTag.trim().length() == 0 || DBUtilities.getInstance().getResultObject("InvalidServiceTagList", new Criteria(Column.getColumn("InvalidServiceTagList", "SERVICETAG"), serviceTag.trim(), QueryConstants.EQUAL, false), "SERVICETAG") != null)
		{
			return "";
		}
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo", new Criteria(Column.getColumn("SystemInfo", "SERVICETAG"), serviceTag.trim(), QueryConstants.EQUAL, false));
		// Only the first matching workstation is used.
		Row row = dObj.getFirstRow("SystemInfo");
		return row == null || row.get("WORKSTATIONNAME") == null ? "" : (String)row.get("WORKSTATIONNAME");
	}

	/** The service tag a scan found on the workstation of this name; empty when none. */
	public String getSerTagForWSName(String workstationName) throws Exception
	{
		Object serviceTag = workstationName == null ? null : DBUtilities.getInstance().getResultObject("SystemInfo", new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), workstationName.trim(), QueryConstants.EQUAL, false), "SERVICETAG");
		return serviceTag == null ? "" : serviceTag.toString();
	}

	/** Of the comma separated service tags being received, those a workstation already holds. */
	public Vector getAllDuplicateSerTags(String serviceTags) throws Exception
	{
		Vector duplicates = new Vector();
		if(serviceTags == null)
		{
			return duplicates;
		}
		// For example, "A, B,,A" checks A and B once each; empty parts are skipped.
		String[] tags = serviceTags.split(",");
		for(int i = 0; i < tags.length; i++)
		{
			String tag = tags[i].trim();
			if(tag.length() > 0 && !duplicates.contains(tag) && fetchValidWsNameForServiceTag(tag).length() > 0)
			{
				duplicates.add(tag);
			}
		}
		return duplicates;
	}

	/** The items of these purchase requests whose quantity is not a whole number (an order takes whole quantities), by name. */
	public String fetchProductWithDoubleValue(String[] requestIds) throws Exception
	{
		StringBuilder names = new StringBuilder();
		if(requestIds == null || requestIds.length == 0)
		{
			return "";
		}
		Long[] ids = new Long[requestIds.length];
		for(int i = 0; i < requestIds.length; i++)
		{
			// Each id must be numeric text; surrounding spaces are trimmed.
			ids[i] = Long.valueOf(requestIds[i].trim());
		}
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("PRRequestedItems", new Criteria(Column.getColumn("PRRequestedItems", "REQUESTID"), ids, QueryConstants.IN));
		for(Iterator it = dObj.getRows("PRRequestedItems"); it.hasNext();)
		{
			Row row = (Row)it.next();
			Number quantity = (Number)row.get("QUANTITY");
			// For example, quantities 2.0 and 1.5 list only the item with 1.5; names are joined
			// with ", ".
			if(quantity != null && quantity.doubleValue() != Math.floor(quantity.doubleValue()))
			{
				names.append(names.length() > 0 ? ", " : "").append(row.get("ITEMNAME"));
			}
		}
		return names.toString();
	}

	/**
	 * The purchase cost of each asset received on the order, at the order's exchange rate: the
	 * price of its item (the order's PurchaseOrderExt row of the asset's lot) times the rate; with
	 * updateTotalCost, the asset's total cost moves by as much.
	 */
	public void updateResourceCostWithCurrentExchangeRate(Long poId, Double exchangeRate, boolean updateTotalCost) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("ResourceToCost"));
		// Inner joins go from each cost row to its asset, the asset's lot and the lot's order
		// item, filtered by the order.
		sq.addJoin(new Join("ResourceToCost", "Resources", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("Resources", "PurchaseLot", new String[] {"PURCHASELOTID"}, new String[] {"PURCHASELOTID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("PurchaseLot", "PurchaseOrderExt", new String[] {"PURCHASEORDEREXTID"}, new String[] {"PURCHASEORDEREXTID"}, Join.INNER_JOIN));
		sq.addSelectColumn(new Column("ResourceToCost", "*"));
		sq.addSelectColumn(new Column("Resources", "RESOURCEID"));
		sq.addSelectColumn(new Column("Resources", "PURCHASELOTID"));
		sq.addSelectColumn(new Column("PurchaseLot", "*"));
		sq.addSelectColumn(new Column("PurchaseOrderExt", "*"));
		sq.setCriteria(new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poId, QueryConstants.EQUAL));
		DataObject costs = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator it = costs.getRows("ResourceToCost");
		while (it.hasNext())
		{
			Row cost = (Row)it.next();
			Row resource = costs.getRow("Resources", new Criteria(new Column("Resources", "RESOURCEID"), cost.get("RESOURCEID"), QueryConstants.EQUAL));
			Row lot = costs.getRow("PurchaseLot", new Criteria(new Column("PurchaseLot", "PURCHASELOTID"), resource.get("PURCHASELOTID"), QueryConstants.EQUAL));
			Row item = costs.getRow("PurchaseOrderExt", new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDEREXTID"), lot.get("PURCHASEORDEREXTID"), QueryConstants.EQUAL));
			// A missing price counts as 0; for example, price 100 at rate 0.5 gives a purchase
			// cost of 50.
			double price = item.get("PRICE") == null ? 0 : ((Number)item.get("PRICE")).doubleValue();
			double purchaseCost = price * exchangeRate.doubleValue();
			if (updateTotalCost)
			{
				double oldCost = cost.get("PURCHASECOST") == null ? 0 : ((Number)cost.get("PURCHASECOST")).doubleValue();
				double total = cost.get("TOTALCOST") == null ? 0 : ((Number)cost.get("TOTALCOST")).doubleValue();
				// The total is adjusted before PURCHASECOST is overwritten, so the old cost is
				// still readable; for example, total 180 and old cost 200 with a new cost of 50
				// give 30.
				cost.set("TOTALCOST", new Double(total + purchaseCost - oldCost));
			}
			cost.set("PURCHASECOST", new Double(purchaseCost));
			costs.updateRow(cost);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(costs);
	}

	/**
	 * One pending field change: the column, its previous and new values, the operation letter and,
	 * for item-level changes, the relative column and its value. updateHistoryInformation copies
	 * these fields into POHistoryDiff rows.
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
}
