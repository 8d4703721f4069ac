package com.adventnet.servicedesk.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelectQueryUtil {

	private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

	/**
	 * Returns at most 100 product rows, sorted by component name. departmentID is applied only
	 * together with custId; with a null custId no criteria is set and rows for every customer are
	 * returned.
	 */
	public CVTableModel getCustomerProductCVModel(Long custId,Long departmentID) throws Exception {
    	System.out.println("Inside getCustomerProductCVModel... ");
    	logger.entering("SelectQueryUtil", "getCustomerProductCVModel");
    	
    	
    	Table tb = new Table("Customer_Product");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	SortColumn sc = null; 
    	sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);

    	sqImpl.addSortColumn(sc);

    	Range range = new Range(1,100);
    	sqImpl.setRange(range);
    	
    	String[] baseTableColumns = {"PRODUCT_ID"};
    	String[] referencedTableColumns = {"COMPONENTID"};
    	Join join_sla1_pri =new Join("Customer_Product", "ComponentDefinition",baseTableColumns,referencedTableColumns,1);
    	sqImpl.addJoin(join_sla1_pri);
    	
    	String[] baseTableColumns1 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns1 = {"CUSTOMER_ID"};
    	Join join_sla1_pri1 =new Join("Customer_Product", "Customer",baseTableColumns1,referencedTableColumns1,1);
    	sqImpl.addJoin(join_sla1_pri1);
    	
    	String[] baseTableColumns4 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns4 = {"ORG_ID"};
    	Join join_sla1_pri4 =new Join("Customer", "AaaOrganization",baseTableColumns4,referencedTableColumns4,1);
    	sqImpl.addJoin(join_sla1_pri4);
    	

		// The same column is selected under two aliases, CustProdID1 and CustProdID, so both names
		// appear in the model.
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID", "CustProdID1"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID", "CustProdID"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME", "Product Name"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "ISDELETED", "IsDeleted"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "WARRANTY_PERIOD", "Warranty Period"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "SOLD_DATE", "Date_of_sale"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NET_SP", "Net Price"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NO_OF_UNITS", "No_Of_Units"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "UNIT_PRICE", "UnitPrice"));
    	
    	Criteria criteria = null;
    	if (custId !=null){
    		criteria = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"),custId , 0);
    		Criteria depcriteria = new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"),departmentID , 0);
    		criteria = criteria.and(depcriteria);
    		sqImpl.setCriteria(criteria);
    	}
    	
    	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getCustomerProductCVModel", model);
    	
    	
    	return model;	

    }
	
	
	/**
	 * Sets only the ComponentType join and the name sort; no select columns, range or criteria are
	 * added.
	 */
	public SelectQueryImpl getProductModel() throws Exception {

		Table tb = new Table("ComponentDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		
		String[] baseTableColumns0={"COMPONENTTYPEID"};
		String[] referencedTableColumns0={"COMPONENTTYPEID"};
		Join join_compDef_compType = new Join("ComponentDefinition","ComponentType",baseTableColumns0,referencedTableColumns0,2);
		sqImpl.addJoin(join_compDef_compType);


		SortColumn sc1=new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
		sqImpl.addSortColumn(sc1);

		return sqImpl;

	}	
	/**
	 * Returns one of three kinds of value, and callers must tell them apart: the topic group id as
	 * a string, "Restrict" when the account's department link has no Account_TopicGroup row, or
	 * "false" when any lookup throws.
	 */
	public String   GetAccountTopicCheck(Long  accId ,Long departmentID){
		try{
			Criteria criteria1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), accId, 0);
			criteria1 = (criteria1).and(new Criteria(Column.getColumn("Department_Account","DEPARTMENTID"),departmentID,0));
			// The topic group hangs off the Department_Account row, so that row's id is looked up
			// first from the account and department pair.
			Long dep_accID  =(Long)DBUtilities.getInstance().getResultObject("Department_Account", criteria1, "DEPARTMENT_ACCOUNTID");
			Criteria crit = new Criteria(Column.getColumn("Account_TopicGroup", "DEPARTMENT_ACCOUNTID"), dep_accID, 0);
			logger.log(Level.INFO, "Criteria is...............>" + crit );	     		
			Long topicgpID = (Long)DBUtilities.getInstance().getResultObject("Account_TopicGroup", crit, "TOPICGROUPID");
			if(topicgpID ==null) {
				return "Restrict";
			}
			
		else {String topicgpIDstr = topicgpID.toString();
			return topicgpIDstr;
		}
		}
     	 catch (Exception e) {
     		logger.log(Level.INFO, "Exception occured while get topic permission {0}", e);
     		}
     // Reached only when an exception was caught above; both normal paths return earlier.
     return "false";
	}
	public CVTableModel getAccountContractModel(Long accID,Long departmentID) throws Exception {
		System.out.println("Inside getAccountContractModel... ");
		logger.entering("SelectQueryUtil", "getAccountContractModel");
		SelectQueryImpl sqImpl = getSelectQueryForAccountContract(accID,departmentID);
	 	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getAccountContractModel", model);
    	return model;	
    }
	
	/**
	 * A null extra criterion means only the account filter applies; a null accID as well leaves
	 * the query unfiltered.
	 */
	public CVTableModel getAccountAdvisoryModel(Long accID) throws Exception {
		System.out.println("Inside getAccountAdvisoryModel... ");
		logger.entering("SelectQueryUtil", "getAccountAdvisoryModel");
		SelectQueryImpl sqImpl = getSelectQueryForAccountAdvisory(accID, null);
	 	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getAccountAdvisoryModel", model);
    	return model;	
    }
	
	/**
	 * Uses the extra criterion to keep only rows whose ISENABLED matches true. It returns plain
	 * Hashtables built from the DataObject rather than a table model.
	 */
	public Vector getAdvisoryForRequest(Long accID) throws Exception {
		System.out.println("Inside getAdvisoryForRequest... ");
		logger.entering("SelectQueryUtil", "getAdvisoryForRequest");
		Criteria crit = new Criteria(Column.getColumn("AccountAdvisory", "ISENABLED"), (Object) true, 0);
		SelectQueryImpl sqImpl = getSelectQueryForAccountAdvisory(accID, crit);
	 	DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	 	Vector vector = getResultAsVector(dob);
    	logger.exiting("SelectQueryUtil", "getAdvisoryForRequest", vector);
    	return vector;	
    }
	
	/**
	 * Results are capped at 100 rows and ordered by creation date. An account filter and an extra
	 * criterion are combined with AND when both are given. When both are null, the criteria is set
	 * to null.
	 */
	public SelectQueryImpl getSelectQueryForAccountAdvisory(Long accID, Criteria crit) throws Exception {
		
		Table tb = new Table("AccountAdvisory");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		SortColumn sc = null; 
		sc = new 	SortColumn(Column.getColumn("AccountAdvisory","CREATEDDATE"), true);
		sqImpl.addSortColumn(sc);

		Range range = new Range(1,100);
		sqImpl.setRange(range);

		// These joins bring in the account name and owner first name that getResultAsVector reads
		// back.
		Join join1 =new Join("AccountAdvisory", "AaaOrganization", new String[]{ "ACCOUNTID"}, new String[]{ "ORG_ID"},1);
		sqImpl.addJoin(join1);
		Join join2 =new Join("AccountAdvisory", "AaaUser", new String[]{ "USERID"}, new String[]{ "USER_ID"},1);
		sqImpl.addJoin(join2);


		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ACCADVISEID", "id"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ADVISORY", "Advisory"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ISENABLED","IsEnabled"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory", "CREATEDDATE", "Created Date"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","USERID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID", "AccountID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization","NAME", "AccountName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","USER_ID", "AdvOwnerID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME", "Owner Name"));


		Criteria criteria = null;

		if (accID !=null) {
			logger.log(Level.INFO, "In selectQueryUtil custid : "+accID);
			criteria = new Criteria(Column.getColumn("AccountAdvisory", "ACCOUNTID"),accID , 0);
		}
		if(crit!=null) {
			if(criteria!=null) {
				criteria = criteria.and(crit);
			}
			else {
				criteria = crit;
			}
		}

		sqImpl.setCriteria(criteria);
		logger.log(Level.FINE, "Select Query for Account Advisory is:::::" + sqImpl);
		return sqImpl;
	}
	
	/**
	 * Caps the list at 25 contracts, sorted by last renewal date. departmentID filters only when
	 * accID is non-null; with a null accID, contracts for every account are returned.
	 */
	public SelectQueryImpl getSelectQueryForAccountContract(Long accID,Long departmentID) throws Exception {
		
		Table tb = new Table("ServiceCTR");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Range range = new Range(1,25);
		sqImpl.setRange(range);
		
		String[] baseTableColumns2={"STATUSID"};
		String[] referencedTableColumns2={"STATUSID"};
		Join join_sla1_pri2 = new Join("ServiceCTR","ServiceContractStatus",baseTableColumns2,referencedTableColumns2,1);
		sqImpl.addJoin(join_sla1_pri2);

		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTID", "ContractId"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTNAME", "ContractName"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTNUMBER", "ContractNumber"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceContractStatus", "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceContractStatus", "STATUSNAME", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","LASTRENEWEDDATE","LastRenewDate"));
				
		// The sort column repeats the table, column and alias of the LastRenewDate select column.
		Column col = Column.getColumn("ServiceCTR","LASTRENEWEDDATE","LastRenewDate");
        SortColumn sortCol = new SortColumn(col,true);
        sqImpl.addSortColumn(sortCol);

		
		
		Criteria criteria = null;

		if (accID != null) {
			logger.log(Level.INFO, "In selectQueryUtil custid : "+accID);
			criteria = new Criteria(Column.getColumn("ServiceCTR", "CUSTOMER_ID"),accID , 0);
			criteria = criteria.and(new Criteria(Column.getColumn("ServiceCTR", "DEPARTMENTID"),departmentID , 0));
		}
		

		sqImpl.setCriteria(criteria);
		logger.log(Level.FINE, "Select Query for Account Contract is:::::" + sqImpl);
		return sqImpl;
	}
		
	/**
	 * Relies on the AaaOrganization and AaaUser rows being in the same DataObject, which the joins
	 * in getSelectQueryForAccountAdvisory supply. An empty DataObject, or one without
	 * AccountAdvisory rows, yields an empty Vector.
	 */
	public Vector getResultAsVector(DataObject dob) throws Exception {
		Vector vect = new Vector();
		if(!dob.isEmpty()) {
				if(dob.containsTable("AccountAdvisory")) {
					Iterator iter = dob.getRows("AccountAdvisory");
					while(iter.hasNext()) {
						Row row = (Row)iter.next();
						Hashtable ht = new Hashtable();
						Long advisoryID = (Long)row.get("ACCADVISEID");
						String advisory= (String)row.get("ADVISORY");
						Boolean isEnabled = (Boolean)row.get("ISENABLED");
						Long accID = (Long)row.get("ACCOUNTID");
						Long userID = (Long)row.get("USERID");
						Long date = (Long)row.get("CREATEDDATE");
						// The account name and owner name are read from the joined rows in the
						// DataObject itself, matched by ORG_ID and USER_ID.
						String accName = (String)dob.getValue("AaaOrganization","NAME", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), accID, 0));
						String ownerName = (String)dob.getValue("AaaUser","FIRST_NAME", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0));
						// Hashtable rejects null values, and toString needs a non-null object, so
						// a row with a null id, advisory, flag, date, account name or owner name
						// throws NullPointerException.
						ht.put("ADVISORYID" , advisoryID.toString());
						ht.put("ADVISORY" , advisory);
						ht.put("ISENABLED", isEnabled.toString());
						ht.put("ACCOUNTID", accID.toString());
						ht.put("ACCOUNTNAME", accName);
						ht.put("OWNERNAME", ownerName);
						// CREATEDDATE is the only entry kept as a Long; every other value is
						// stored as a String.
						ht.put("CREATEDDATE", date);
						ht.put("ADVOWNERID", userID.toString());
						vect.addElement(ht);
					}
				}
		}
		return vect;
	}
	
	/**
	 * Only the join chain is set here: Customer_Product to Customer to AaaOrganization, and
	 * Customer_Product to ComponentDefinition to ComponentType. Select columns, sorting, range and
	 * criteria are left for the caller to add.
	 */
	public SelectQueryImpl getBasicProductSelectQuery1() throws Exception {
    	Table tb = new Table("Customer_Product");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] baseTableColumns2 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns2 = {"CUSTOMER_ID"};
    	Join join2 =new Join("Customer_Product", "Customer",baseTableColumns2,referencedTableColumns2,1);
    	sqImpl.addJoin(join2);
    	
    	String[] baseTableColumns3 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns3 = {"ORG_ID"};
    	Join join3 =new Join("Customer", "AaaOrganization",baseTableColumns3,referencedTableColumns3,1);
    	sqImpl.addJoin(join3);


    	String[] baseTableColumns4 = {"PRODUCT_ID"};
    	String[] referencedTableColumns4 = {"COMPONENTID"};
    	Join join4 =new Join("Customer_Product", "ComponentDefinition",baseTableColumns4,referencedTableColumns4,2);
    	sqImpl.addJoin(join4);


    	String[] baseTableColumns5 = {"COMPONENTTYPEID"};
    	String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
    	Join join5 =new Join("ComponentDefinition", "ComponentType",baseTableColumns5,referencedTableColumns5,2);
    	sqImpl.addJoin(join5);    	
    	
		return sqImpl;
	}
	
    /**
     * Collects the ORG_IDs of accounts whose SubAccount row names customerID as parent. Returns an
     * empty Vector when there are none.
     */
    public Vector getSubAccountID(Long customerID) throws Exception {
    	
    	Table tb = new Table("AaaOrganization");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] baseTableColumns1 = {"ORG_ID"};
    	String[] referencedTableColumns1 = {"CUSTOMER_ID"};
    	Join join1 =new Join("AaaOrganization", "Customer",baseTableColumns1,referencedTableColumns1,2);
    	sqImpl.addJoin(join1);

       	String[] referencedTableColumns2 = {"SUBACCOUNTID"};
    	// baseTableColumns1 is reused, so SubAccount.SUBACCOUNTID is matched against
    	// AaaOrganization.ORG_ID.
    	Join join2 =new Join("AaaOrganization", "SubAccount",baseTableColumns1,referencedTableColumns2,2);
    	sqImpl.addJoin(join2);

    	Column col = Column.getColumn("AaaOrganization","ORG_ID");
    	sqImpl.addSelectColumn(col);
       	
    	
    	Criteria crit1 = new Criteria(Column.getColumn("SubAccount","PARENTACCOUNTID"),customerID , 0);
    	
    	sqImpl.setCriteria(crit1);
		DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

    	Iterator custID = custDO.getRows("AaaOrganization");
    	Vector vtrID = new Vector();
    	Long id = null;
    	while (custID.hasNext())
    	{
    		Row row = (Row) custID.next();
    		id =(Long) row.get("ORG_ID");
    		vtrID.addElement(id);
    	}

    	return vtrID;
       		
    }
    
    
    /**
     * Same as the single-argument form, but keeps only sub-accounts whose Customer row is linked
     * to departmentID through Department_Account.
     */
    public Vector getSubAccountID(Long customerID,Long departmentID) throws Exception {
    	
    	Table tb = new Table("AaaOrganization");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] baseTableColumns1 = {"ORG_ID"};
    	String[] referencedTableColumns1 = {"CUSTOMER_ID"};
    	Join join1 =new Join("AaaOrganization", "Customer",baseTableColumns1,referencedTableColumns1,2);
    	sqImpl.addJoin(join1);

       	String[] referencedTableColumns2 = {"SUBACCOUNTID"};
    	Join join2 =new Join("AaaOrganization", "SubAccount",baseTableColumns1,referencedTableColumns2,2);
    	sqImpl.addJoin(join2);

    	String[] referencedTableColumns3 = {"ACCOUNTID"};
    	// referencedTableColumns1 serves here as the base column, so Department_Account.ACCOUNTID
    	// is matched against Customer.CUSTOMER_ID.
    	Join join3 =new Join("Customer", "Department_Account",referencedTableColumns1,referencedTableColumns3,2);
    	sqImpl.addJoin(join3);


    	Column col = Column.getColumn("AaaOrganization","ORG_ID");
    	sqImpl.addSelectColumn(col);
       	
    	
    	Criteria crit1 = new Criteria(Column.getColumn("SubAccount","PARENTACCOUNTID"),customerID , 0);
    	crit1 = crit1.and(new Criteria(Column.getColumn("Department_Account","DEPARTMENTID"),departmentID , 0));
    	sqImpl.setCriteria(crit1);
		DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

    	Iterator custID = custDO.getRows("AaaOrganization");
    	Vector vtrID = new Vector();
    	Long id = null;
    	while (custID.hasNext())
    	{
    		Row row = (Row) custID.next();
    		id =(Long) row.get("ORG_ID");
    		vtrID.addElement(id);
    	}
    	System.out.println("SUB account vector is "+vtrID);

    	return vtrID;
       		
    }
}
