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
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Query and persistence helpers for purchase orders, their approvers, vendors, sites, products and
 * attachments.
 */
public class FDPOUtil 
{

	/**
	 * Returns approver user ids of one PO mapped to their email ids, in row order.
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
				Criteria cri = new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),contactId,0);
				// Keyed by USER_ID as text, so a user seen twice keeps only the last email. The
				// matching AaaContactInfo row must be in the same DataObject.
				ids.put((row.get("USER_ID").toString()), dObj.getRow("AaaContactInfo",cri).get("EMAILID"));
			}
		}
		return ids;
	}

	/**
	 * Returns the distinct usable approver email ids of one PO.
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
				// Skips null, blank and "-" addresses and drops duplicates. An address shared by
				// several approvers is listed once, in first-seen order.
				if( mailId != null && !mailId.trim().equals("") && !mailId.trim().equals("-") && !mailIds.contains(row.get("EMAILID").toString())) {
					mailIds.add(row.get("EMAILID").toString());
				}
			}
		}
		return mailIds;
	}

	/**
	 * Fetches approver user and contact rows joined through the PO's approval entries.
	 */
	private DataObject getPOApproverInfo(String poID) throws Exception 
	{

		SelectQuery sq=null;
		sq = new SelectQueryImpl(new Table("POApprovalDetails"));
		String [] column01 = {"APPROVERID"};
		String [] column02 = {"USER_ID"};
		Join join01 = new Join("POApprovalDetails","AaaUser",column01,column02,1);
		sq.addJoin(join01);

		String [] column03 = {"PURCHASEORDERID"};
		Join join02 = new Join("POApprovalDetails","PurchaseOrder",column03,column03,1);
		sq.addJoin(join02);

		String [] column1 = {"USER_ID"};
		String [] column2 = {"USER_ID"};
		Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,
				1);
		sq.addJoin(join1);

		String [] column3 = {"CONTACTINFO_ID"};
		String [] column4 = {"CONTACTINFO_ID"};
		Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,
				1);
		sq.addJoin(join21);

		String [] column11 = {"USER_ID"};
		String [] column21 = {"USER_ID"};
		Join join11 = new Join("AaaUser","AaaLogin",column11,column21,
				1);
		sq.addJoin(join11);

		String [] column31 = {"LOGIN_ID"};
		String [] column41 = {"LOGIN_ID"};
		Join join2 = new Join("AaaLogin","AaaAccount",column31,column41,
				1);
		sq.addJoin(join2);

		String [] column5 = {"ACCOUNT_ID"};
		String [] column6 = {"ACCOUNT_ID"};
		Join join3 = new Join("AaaAccount","AaaAuthorizedRole",column5,column6,
				1);
		sq.addJoin(join3);

		String [] column7 = {"ROLE_ID"};
		String [] column8 = {"ROLE_ID"};
		Join join4 = new Join("AaaAuthorizedRole","AaaRole",column7,column8,
				1);
		sq.addJoin(join4);	
		
		// With a null poID no criteria is set, and approvers of every purchase order are returned.
		if(poID!=null) {
			Criteria cri= new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),poID,0);
			sq.setCriteria(cri);
		}
		// The login, account and role tables add no selected columns. They only shape which
		// approver rows the joins let through.
		sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
		sq.addSelectColumn(new Column("AaaContactInfo","*"));
		sq.addSelectColumn(new Column("AaaUser","*"));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	/**
	 * Returns active approver user ids mapped to first names, optionally for one approver.
	 */
	public LinkedHashMap getPOApproverDetails(Long approverId) throws Exception 
	{
		LinkedHashMap  data = new LinkedHashMap<>();
		try {
			SelectQuery sq=null;
			sq = new SelectQueryImpl(new Table("POApproverDetails"));
			
			String [] col1 = {"APPROVER"};
			String [] col2 = {"USER_ID"};
			Join j1 = new Join("POApproverDetails","AaaUser",col1,col2,1);
			sq.addJoin(j1);
			
			String [] column1 = {"USER_ID"};
			String [] column2 = {"USER_ID"};
			Join join1 = new Join("AaaUser","AaaUserContactInfo",column1,column2,
					1);
			sq.addJoin(join1);

			String [] column3 = {"CONTACTINFO_ID"};
			String [] column4 = {"CONTACTINFO_ID"};
			Join join21 = new Join("AaaUserContactInfo","AaaContactInfo",column3,column4,
					1);
			sq.addJoin(join21);

			String [] column11 = {"USER_ID"};
			String [] column21 = {"USER_ID"};
			Join join11 = new Join("AaaUser","AaaLogin",column11,column21,
					1);
			sq.addJoin(join11);

			String [] column31 = {"LOGIN_ID"};
			String [] column41 = {"LOGIN_ID"};
			Join join2 = new Join("AaaLogin","AaaAccount",column31,column41,
					1);
			sq.addJoin(join2);

			String [] column5 = {"ACCOUNT_ID"};
			String [] column6 = {"ACCOUNT_ID"};
			Join join3 = new Join("AaaAccount","AaaAuthorizedRole",column5,column6,1);
			sq.addJoin(join3);

			column11  = new String[]{"USER_ID"};
			column21  = new String[]{"USERID"};
			Join join4 = new Join("AaaUser", "SDUser", column11, column21, 1);
			sq.addJoin(join4);
			// The ACTIVE status filter always applies. The approver filter is added only when an
			// id is given, and POApproverDetails columns are selected only then.
			Criteria c = new Criteria(new Column("SDUser", "STATUS"),"ACTIVE", 0);
			if(approverId != null) {
				sq.addSelectColumn(new Column("POApproverDetails","*"));
				Criteria cri= new Criteria(new Column("POApproverDetails","APPROVER"),approverId,0);	
				c = c.and(cri);				
			}
		
			sq.setCriteria(c);			
			sq.addSelectColumn(new Column("SDUser","*"));
			sq.addSelectColumn(new Column("AaaUser","*"));
			sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
			sq.addSelectColumn(new Column("AaaContactInfo","*"));
			// The LinkedHashMap keeps this FIRST_NAME order, so callers get user ids ordered by
			// first name.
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

	public void deletePurchaseOrder(String [] po_id) throws Exception
	{
		if(po_id == null) {
			throw new Exception("No PurchaseOrder selected to delete!!!");
		}

		Criteria criteria = null;

		for(int i=0;i<po_id.length;i++) {
			// Every id must parse as a Long. A bad id throws here, before delete is called, so
			// nothing is removed.
			Criteria c = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"),new Long(po_id[i]),0);
			if(criteria != null) {
				criteria = criteria.or(c);
			}
			else {
				criteria = c;
			}	    	
		}
		// All ids are ORed into one criteria, so the whole selection is deleted in a single call.
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	}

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
		// The link rows copy keys from rows that are not saved yet. All rows must stay in this one
		// DataObject and reach a single add call.
		r_cntPerson.set("ORG_ID", r_org.get("ORG_ID"));
		r_cntPerson.set("USER_ID", r_aaUser.get("USER_ID"));
		dobj.addRow(r_cntPerson);	

		Row r_vendor = new Row("VendorDefinition");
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

		String emptyValue = "-";
		Row r_contact = new Row("AaaContactInfo");
		r_contact.set("EMAILID", emailId);
		r_contact.set("LANDLINE", phone);
		r_contact.set("FAX", fax);
		// WEB_URL gets the "-" placeholder. Readers of contact info treat "-" like an empty value,
		// as the mail-id filter above does.
		r_contact.set("WEB_URL", emptyValue);
		dobj.addRow(r_contact);

		Row r_org_contact = new Row("AaaOrgContactInfo");
		r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		dobj.addRow(r_org_contact);

		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// The add runs inside the user transaction. On any failure the transaction is rolled
			// back and the original exception is rethrown.
			dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e){
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Vendor.");
			throw e;
		}
		return dobj;
	}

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
		// "-1" means no region; any other value must parse as a Long. region must not be null.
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
		r_contact.set("EMAILID", "");
		dobj.addRow(r_contact);
		Row r_org_contact = new Row("SDOrgContactInfo");
		r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
		r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		dobj.addRow(r_org_contact);

		dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		return dobj;
	}

	public DataObject addNewProduct(String componentName, String description,String manufacturer, String componentType,String wsType, String partNo,
			String isSoftwareSelected, String[] softwareList, String price, String vendorID)
					throws Exception {
		DataObject addProdDO=null;
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row componentRow = new Row("ComponentDefinition");
		componentRow.set("COMPONENTNAME", componentName);
		componentRow.set("MANUFACTURERNAME", manufacturer);
		// componentType must parse as a Long.
		componentRow.set("COMPONENTTYPEID", new Long(componentType));	//no i18n
		componentRow.set("PARTNO", partNo);	//no i18n
		componentRow.set("COMMENTS", description);
		if(wsType!=null && wsType.equals("Laptop")) {
			Boolean isLaptopBoolean= new Boolean(true);
			Row componentLaptopRow = new Row("ComponentDefinitionLaptop");
			componentLaptopRow.set("COMPONENTID", componentRow.get("COMPONENTID"));
			componentLaptopRow.set("ISLAPTOP", isLaptopBoolean);
			dobj.addRow(componentLaptopRow);
		}
		if(isSoftwareSelected!=null && isSoftwareSelected.equals("true"))
		{
			// The grouping rows and the laptop row take COMPONENTID from componentRow before it is
			// added. All of them go into the same DataObject, so one update call stores them
			// together.
			DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(softwareList, componentRow.get("COMPONENTID"), false);
			dobj.merge(tempDO);
		}
		dobj.addRow(componentRow);

		try{
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// Uses update rather than add, applied to the merged DataObject.
			addProdDO	= ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e){
			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
			throw e;
		}
		// The vendor link is written in its own second transaction after the product has
		// committed. If this part fails, the product stays saved without a vendor link.
		if(vendorID!=null && !vendorID.equals("")) {
			Long productID = (Long)addProdDO.getFirstValue("ComponentDefinition","COMPONENTID");
			DataObject compVendorDO =ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row compVendorRow = new Row("ComponentVendor");
			compVendorRow.set("COMPONENTID", productID);
			compVendorRow.set("VENDORID", new Long(vendorID));
			if(price !=null && !price.equals("")) {
				// price must parse as a Double. An empty price leaves COMPONENTPRICE unset.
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
	 * Maps a POStatus name to its STATUSID. The name must match STATUSNAME exactly.
	 */
	private Long getStatusID(String statusName) throws Exception {
		return (Long)DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), statusName, 0), "STATUSID");
	}


	public String getStatusName(Long statusId) throws Exception {
		return(String)DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSID"), statusId, 0), "STATUSNAME");
	}

	/**
	 * True only when the user is recorded as an approver of this PO.
	 */
	public Boolean canApprovePO(String poID, Long user_id) throws Exception
	{

		SelectQuery sq = new SelectQueryImpl(new Table("POApprovalDetails"));
		sq.addSelectColumn(new Column("POApprovalDetails", "*"));
		Criteria cri = new Criteria(new Column("POApprovalDetails", "PURCHASEORDERID"),poID,0);
		cri = cri.and(new Column("POApprovalDetails", "APPROVERID"),user_id,0);
		sq.setCriteria(cri);
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObj.containsTable("POApprovalDetails")) {
			Iterator rows = dObj.getRows("POApprovalDetails");
			// Any single matching approval row makes the user an approver for this PO.
			if(rows.hasNext()) {
				return true;
			}
		}
		return false;
	}

	public boolean isAlreadyApproved(String poId) {
		try {

			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
			sq.addSelectColumn(new Column("PurchaseOrder", "*"));
			Criteria cri = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),poId,0);
			// Depends on a POStatus row named "Approved". Lookups by status name here rely on
			// those names existing in POStatus.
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

	public boolean isAlreadyApprovalUpdated(String poId) {
		try {

			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
			sq.addSelectColumn(new Column("PurchaseOrder", "*"));
			Criteria cri = new Criteria(new Column("PurchaseOrder", "STATUSID"),getStatusID("Approved"),0);
			// The two status alternatives are combined first, so the PO id filter added next
			// applies to both.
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
		try {

			SelectQuery sq = new SelectQueryImpl(new Table("POHistory"));
			String [] column1 = {"HISTORYID"};
			Join join1 = new Join("POHistory", "POHistoryDiff", column1, column1, 2);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("POHistory", "*"));
			sq.addSelectColumn(new Column("POHistoryDiff", "*"));

			Criteria cri = new Criteria(new Column("POHistory", "PURCHASEORDERID"),poId,0);
			// Limits the history to entries whose NOTIFICATIONID meets this test, so not every
			// history row is considered.
			cri = cri.and(new Column("POHistory", "NOTIFICATIONID"),null,1);
			cri = cri.and(new Column("POHistoryDiff", "COLUMNNAME"),"STATUSID",0);
			sq.setCriteria(cri);
			sq.addSortColumn(new SortColumn(new Column("POHistory", "OPERATIONTIME"),false));
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(!dObj.containsTable("POHistoryDiff")) {
				return false;
			}
			Row poRow = dObj.getFirstRow("POHistoryDiff");
			// The query sorts POHistory by OPERATIONTIME descending, so the first POHistoryDiff
			// row is taken as the latest STATUSID change. CURRENT_VALUE holds the id as text, so
			// it is compared with the id's string form.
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

	public HashMap getAttachments(String poId) throws Exception{


		// Keyed by attachment id in query order. Each value is [name, description, path], where
		// description is "" or, for a title of Quote, "( Quote )".
		HashMap <String,ArrayList<String>> details = 
				new LinkedHashMap<>();
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrderAttachment"));

			String [] column1 = {"ATTACHMENTID"};
			String [] column2 = {"ATTACHMENTID"};
			Join join1 = new Join("PurchaseOrderAttachment","SDeskAttachment",column1,column2,
					1);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("PurchaseOrderAttachment","*"));
			sq.addSelectColumn(new Column("SDeskAttachment","*"));

			// With a null poId all attachments are returned.
			if(poId != null) {
				Criteria cri = new Criteria(new Column("PurchaseOrderAttachment","POID"),poId,0);		
				sq.setCriteria(cri);
			}
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

			if(dObj.containsTable("SDeskAttachment")) {		
				Iterator rows = dObj.getRows("SDeskAttachment");
				while(rows.hasNext()) {
					Row row = (Row)rows.next();
					// Finds the PurchaseOrderAttachment row joined to this SDeskAttachment row, to
					// read its TITLE.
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

	private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());
	

	public DataObject getPODataObject(String poID) throws Exception {
		// Logs every lookup at INFO level.
		logger.log(Level.INFO,"poID:::::::::{0}",poID);
		return ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), poID, 0));
	}
}
