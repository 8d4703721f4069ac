/*
 * Creates or updates contacts and accounts from a map of string fields keyed by labels such as
 * "Email", "First Name", "Account Name" and "DepartmentID", and ties them to a department. The
 * path is saveContactDetails, then checkContactDetails, which resolves the account through
 * getAccountId, addNewAccount or updateAccountDetails, and then the contact through addNewContact
 * or updateContactDetails. Each create or update builds one DataObject of linked rows and writes
 * it with a single add or update call. Static helpers turn a SelectQuery into a table model, table
 * rows into maps and a DOM document into a one-line string. The instance and the table-model
 * provider are static, lazily created and shared by all callers.
 */
package com.adventnet.servicedesk.integuration.util;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.customview.table.TableModelCoreServiceProvider;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.TableModel;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Most methods are instance methods and reach the instance through getInstance. The
 * package-private static helpers need no instance.
 */
public class SupportCenterUtil {

    private static Logger logger = Logger.getLogger(SupportCenterUtil.class.getName());
    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static SupportCenterUtil util=null;
    /**
     * Created on the first getModel call and reused for every later query.
     */
    private static TableModelCoreServiceProvider provider = null;

    public static SupportCenterUtil getInstance() {
        if(util==null){
            util= new SupportCenterUtil();
        }
        return util;
    }

    /**
     * Copies a table model into a vector with one map per row, keyed by column name. An empty
     * model yields an empty vector. If two columns share a name, the later column's value
     * overwrites the earlier one in that row's map.
     */
    static Vector<HashMap<String, Object>> getResultSet(TableModel tbModel) throws Exception {
        	Vector<HashMap<String,Object>> vResult=new Vector<HashMap<String,Object>>();
            try {
                for (int i = 0; i < tbModel.getRowCount(); i++) {
                    HashMap<String, Object> hmResult = new HashMap<String, Object>();
                    for (int j = 0; j < tbModel.getColumnCount(); j++) {
                        hmResult.put(tbModel.getColumnName(j), tbModel.getValueAt(i, j));

                    }
                    vResult.add(hmResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }	
        	return vResult;
    	}
    
    /**
     * Runs the query through the shared provider and returns the view's model cast to
     * CVTableModelImpl. The query passed in is changed, because its range is replaced before
     * processing.
     */
    static CVTableModelImpl getModel(SelectQuery sq) throws Exception {
    		if(provider==null){
    			provider = new TableModelCoreServiceProvider();
    		}
    		sq.setRange (new Range(1,0));
		CustomViewRequest request=new CustomViewRequest(sq);
		ViewData viewData=provider.process(request); 
		return (CVTableModelImpl)viewData.getModel ();
    	}    
    
    /**
     * Serialises the DOM as indented UTF-8 XML and then strips all line breaks, so the indented
     * output becomes a single line.
     */
    static String writeXML(Document doc) throws Exception{
        Transformer trans = TransformerFactory.newInstance().newTransformer();

        trans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        trans.setOutputProperty(OutputKeys.INDENT, "yes");

        DOMSource source = new DOMSource(doc);

        ByteArrayOutputStream destResult = new ByteArrayOutputStream();
        trans.transform(source, new StreamResult(destResult));
        String destStr = destResult.toString("UTF-8");
        // The string is re-encoded to UTF-8 bytes only so that removeAllCarriageReturns can filter
        // it byte by byte.
        destStr = removeAllCarriageReturns(destStr.getBytes("UTF-8"));
        destStr = destStr.replaceAll("'", "\\'");
        // Every "&" in the serialised text becomes "&amp;", including the "&" of entities the
        // transformer already wrote.
        destStr = destStr.replaceAll("&", "&amp;");
        return destStr;
    }
    
    /**
     * Drops every CR and LF byte and decodes the rest as UTF-8. For example, bytes "a\r\nb" (4
     * bytes) leave j=2 and give "ab". Bytes of multi-byte UTF-8 characters are negative as Java
     * bytes, so they never match '\r' or '\n' and stay intact.
     */
    static String removeAllCarriageReturns(byte[] srcByteArr) {
      	 byte[] tempByteArr = new byte[srcByteArr.length];
      	 int j=0;
           for(int i=0; i<srcByteArr.length; i++) {
               if(((char)srcByteArr[i])!='\r' && ((char)srcByteArr[i])!='\n')
               {
              	tempByteArr[j]=srcByteArr[i];
              	j++;
               }
           }
           // j counts the bytes that were kept, so only the filled prefix of the temporary array
           // is copied.
           byte[] destByteArr = new byte[j];
           for(int i=0; i<j; i++) {
              	destByteArr[i]=tempByteArr[i] ;
           }
           return new String(destByteArr, Charset.forName("UTF-8"));
       }  
    
    /**
     * Takes the email from "Email" and the name from "name". The rest of the map is passed on
     * whole to checkContactDetails.
     */
    public Object saveContactDetails(HashMap<String, Object> hm, Long id) throws Exception {
        String email = (String) hm.get("Email");
        String fullName = (String) hm.get("name");
        Long userID = checkContactDetails(email, fullName,hm);

        return userID;
    }

   
    /**
     * Returns the contact's user id after making sure the account, the contact and the department
     * link exist. It returns null when a new contact could not be created. "DepartmentID" must be
     * a numeric string, because new Long throws NumberFormatException for null or non-digits. A
     * non-empty "entityId" marks an existing contact to update. Otherwise a new one is created.
     */
    public Long checkContactDetails(String fromAddress, String sendersName,HashMap<String,Object> hm) throws Exception {
        Long userID = null;
	Long accId =null;
	String accountName= (String)hm.get("Account Name");
	String deptId = (String)hm.get("DepartmentID");
	String entityId = (String)hm.get("entityId");
	Long departmentID= new Long(deptId);
        	if(entityId!=null && !entityId.equals("")){
        		userID= new Long(entityId);
        	}
            // An empty or missing account name leaves accId null, so addNewAccount is tried, and
            // createNewAccount returns null for a missing name.
            if(accountName!=null && !accountName.equals("")){
            	accId=getAccountId(accountName);
        	}
		// When the name is found, updateAccountDetails imports that account into the department
		// and returns the same id.
		if(accId==null){
		    accId = addNewAccount(hm);
		}else {
		    accId=updateAccountDetails(hm,accId);
		}
		if(fromAddress!=null){
			fromAddress=fromAddress.trim().toLowerCase();
		}
		// addNewContact yields null when the add result has no AaaUser table. That ends the method
		// before any department link is checked.
		if(userID==null){
			userID = addNewContact(hm,accId);
			if(userID==null){
				logger.log(Level.INFO,"CONTACTID IS NULL.  SO RETURNING");
				return null;
			}
		} else {
			userID=updateContactDetails(userID,hm,accId);
		}
		// Looks for a DepartmentUser row matching both this user and this department.
		Criteria deptCrit1=new Criteria(Column.getColumn("DepartmentUser","USERID"),userID,QueryConstants.EQUAL);
	    	Criteria deptCrit2=new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,QueryConstants.EQUAL);
	    	Criteria deptCrit=deptCrit1.and(deptCrit2);
	    	Long deptUserCheck = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser",deptCrit,"USERID");
	    	// With no such row, the contact and its accounts are imported into the department. A
	    	// failure there is only logged, and the user id is still returned.
	    	if(deptUserCheck == null){
	    		try{
	    			CustomersUtil.getInstance().importRelatedAccounts(userID, departmentID);
	    		}catch(Exception deptuser){
	    			logger.log(Level.SEVERE,"Exception Occured while importing the existing contact and assosiated accounts to the department");
	    			deptuser.printStackTrace();
	    		}
	    	}
		
        return userID;
    }
    
    /**
     * The id parameter is the account id passed through to createNewContact. The new USER_ID is
     * read back from the persisted DataObject.
     */
    public Long addNewContact(HashMap<String, Object> hm,Long id)throws Exception{
    	Long userId = null;
    	DataObject dob	= createNewContact( hm,id);
    	if(dob!=null){
    		if(dob.containsTable("AaaUser")){
    			userId=(Long)dob.getFirstValue("AaaUser", "USER_ID");
    		}
    	}
    	
    	return userId;
    }
    
    /**
     * Builds the whole new contact as one DataObject and persists it with a single add. The rows
     * are linked by copying key values read from the parent rows (AaaUser's USER_ID,
     * AaaContactInfo's CONTACTINFO_ID, DepartmentUser's DEPARTMENTUSERID) into the child rows, so
     * each parent row must be created before its children. Both emails are lower-cased. A null
     * email stays null.
     */
    public DataObject createNewContact(HashMap<String, Object> hm,Long accId)throws Exception{
    	logger
    	.log(Level.FINE,"Addnew User hash is {0}",hm);
    	String fullName = (String)hm.get("First Name");
        String email = (String) hm.get("Email");        
        String secondEmail = (String) hm.get("AlternateEmail");        
        String jobTitle = (String) hm.get("jobTitle");
        String phone=(String)hm.get("Phone");
        String mobile=(String)hm.get("Mobile");
        String description = (String)hm.get("Description");
        String deptId = (String)hm.get("DepartmentID");
	Long departmentID= new Long(deptId);
        // creating contact and its info
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row r_aaUser = new Row("AaaUser");
        r_aaUser.set("FIRST_NAME", fullName);
        r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        if(description!=null){
            r_aaUser.set("DESCRIPTION", description);
        }
        dobj1.addRow(r_aaUser);
        Row r_sdUser = new Row("SDUser");
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        r_sdUser.set("SECONDEMAILID",secondEmail==null ? secondEmail:secondEmail.toLowerCase());
        r_sdUser.set("JOBTITLE", jobTitle);
        r_sdUser.set("STATUS", "ACTIVE");
        dobj1.addRow(r_sdUser);
        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", email==null ? email:email.toLowerCase());
        r_contact.set("LANDLINE",phone);
        r_contact.set("MOBILE",mobile);
        dobj1.addRow(r_contact);
        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID",r_aaUser.get("USER_ID"));
        r_user_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
        dobj1.addRow(r_user_contact);
        Row r_user_dept = new Row("DepartmentUser");
        r_user_dept.set("DEPARTMENTID",departmentID);
        r_user_dept.set("USERTYPE","Contact");
        r_user_dept.set("USERID",r_aaUser.get("USER_ID"));
        dobj1.addRow(r_user_dept);
        // for inserting accounts and mapping the contacts
        if(accId!=null && !accId.equals(0L)){
        	Row r_custUser = new Row("Customer_Requester");
        	r_custUser.set("CUSTOMER_ID" ,new Long(accId.longValue()));
            r_custUser.set("REQUESTER_ID",r_aaUser.get("USER_ID"));
            dobj1.addRow(r_custUser);
            Row r_Requester=new Row("Requester");
            r_Requester.set("DEPARTMENTUSERID",r_user_dept.get("DEPARTMENTUSERID"));
            r_Requester.set("USERSTATUS","User");
            dobj1.addRow(r_Requester);
        }
        // A non-empty email goes to createContactLogin, which adds login rows only when auto-login
        // is "EnableLogin". The AaaUserStatus row is added only in the else branch, so a contact
        // with an email never gets one here.
        if(email!=null && !"".equals(email)) {
            createContactLogin(dobj1, email, r_aaUser,r_user_dept);
        } else {
        	logger
            .log(Level.INFO,"Adding user status");
        	Row userStatusRow=new Row("AaaUserStatus");
    		userStatusRow.set("USER_ID",r_aaUser.get("USER_ID"));
    		userStatusRow.set("STATUS","ACTIVE");
    		userStatusRow.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
    		dobj1.addRow(userStatusRow);
        }
        return  ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
       
        
        }
    
    /**
     * Returns the USER_ID from the updated DataObject. If updateContact returns null, for example
     * because the user query found nothing, the id passed in is returned unchanged.
     */
    public Long updateContactDetails(Long userId,HashMap<String, Object> hm,Long id)throws Exception{
    	DataObject dob = updateContact(userId,hm,id);
    		if(dob!=null){
    			if(dob.containsTable("AaaUser")){
    				userId=(Long)dob.getFirstValue("AaaUser", "USER_ID");
    			}
    		}
    	return userId;
    }	
  
    /**
     * Loads the user with the shared admin user query, edits the loaded rows in place and writes
     * them back with one update call. The table aliases "aaauser", "sduser", "ucinfo", "org" and
     * "custreq" used in the select columns are the same names the later getRow and containsTable
     * calls look up.
     */
    public DataObject updateContact(Long userID,HashMap<String, Object> hm,Long accId)throws Exception{
    	Criteria criteria = new Criteria(Column.getColumn("aaauser", "USER_ID"),userID,QueryConstants.EQUAL);
	    	SelectQuery sql=AdminSelectQueryUtil.getInstance().getUserSelectQuery(criteria);
		List tb_list=sql.getTableList();
		// The Requester table is joined (left join on DEPARTMENTUSERID) only when the base query
		// lacks it, so that containsTable("Requester") below reflects whether the user already has
		// a Requester row.
		if(!tb_list.contains("Requester")){
			Join j2 = new Join("DepartmentUser","Requester",new String[]{"DEPARTMENTUSERID"},new String[]{"DEPARTMENTUSERID"},"dep_user","Requester",Join.LEFT_JOIN);
			sql.addJoin(j2);
			sql.addSelectColumn(Column.getColumn("Requester", "*"));
		}
	    	sql.addSelectColumn(Column.getColumn("aaauser", "DESCRIPTION"));   
		sql.addSelectColumn(Column.getColumn("ucinfo", "CONTACTINFO_ID"));
		sql.addSelectColumn(Column.getColumn("org", "ORG_ID"));   
	    	sql.addSelectColumn(Column.getColumn("custreq", "CUST_REQ_ID"));
		sql.addSelectColumn(Column.getColumn("custreq", "CUSTOMER_ID"));
		sql.addSelectColumn(Column.getColumn("custreq", "REQUESTER_ID"));	 
		DataObject dobj1= ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	    	String fullName=(String)hm.get("First Name");
		String deptId = (String)hm.get("DepartmentID");
		Long departmentID= new Long(deptId);
	    	String email=(String)hm.get("Email");
	    	String secondEmail=(String)hm.get("AlternateEmail");
	    	String jobTitle=(String)hm.get("jobTitle");
	    	String phone=(String)hm.get("Phone");
	    	String mobile=(String)hm.get("Mobile");
	    	String description=(String)hm.get("Description");
	    	
	    	// The DEPARTMENTUSERID for this user in the requested department is used for the new
	    	// Requester row and for role handling further down.
	    	Criteria deptUserCrit = new Criteria(Column.getColumn("DepartmentUser","USERID"),userID,QueryConstants.EQUAL);
	        deptUserCrit = deptUserCrit.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,QueryConstants.EQUAL));
	        Long deptUserID = (Long)DBUtilities.getInstance().getResultObject("DepartmentUser",deptUserCrit,"DEPARTMENTUSERID");
	    	
	    	if(dobj1.isEmpty()){
	    		logger.log(Level.INFO,"ERROR OCCURED WHILE FETCHING TABLE NO DATA");
			return null;
	    	}
	    	Row r_aaUser = dobj1.getRow("aaauser");
	    	r_aaUser.set("FIRST_NAME", fullName);
	    	if(description!=null){
	    		r_aaUser.set("DESCRIPTION", description);
	    	}
	    	dobj1.updateRow(r_aaUser);
	    	Row r_sdUser = dobj1.getRow("sduser");
	    	   r_sdUser.set("JOBTITLE", jobTitle);
	   		r_sdUser.set("SECONDEMAILID",secondEmail==null ? secondEmail:secondEmail.toLowerCase());
	   		dobj1.updateRow(r_sdUser);
	   		// A non-zero account id adds a Customer_Requester mapping when none was loaded. An
	   		// existing mapping is rewritten only when an organisation row was loaded with it.
	   		if(accId!=null && !accId.equals(0L)){
	   			if(!dobj1.containsTable("custreq")){
	   				Row r_custUser = new Row("Customer_Requester");
	   				r_custUser.set("CUSTOMER_ID" ,accId);
	   				r_custUser.set("REQUESTER_ID",userID);
	   				dobj1.addRow(r_custUser);
	   			}
	   			else{
	   				if(dobj1.containsTable("org")){
	       				Row editcust_reqRow = dobj1.getRow("custreq");
	       				editcust_reqRow.set("CUSTOMER_ID" ,accId);
	       				editcust_reqRow.set("REQUESTER_ID",userID);
	       				dobj1.updateRow(editcust_reqRow);
	       			}
	   			}
	   			if(!dobj1.containsTable("Requester")){
	           		Row r_Requester=new Row("Requester");
	        		r_Requester.set("DEPARTMENTUSERID",deptUserID);
	        		r_Requester.set("USERSTATUS","User");
	        		dobj1.addRow(r_Requester);
	   			}
	   		}
	   		else{
	   			// With no account, every Customer_Requester row for this user is deleted
	   			// immediately through DataAccess, before and apart from the update of dobj1 at the
	   			// end.
	   			DataAccess.delete(new Criteria(Column.getColumn("Customer_Requester","REQUESTER_ID"),userID,QueryConstants.EQUAL));
	   		}
	   		// An existing contact-info row is edited. Otherwise a new AaaContactInfo row and its
	   		// AaaUserContactInfo link are added, keyed like in createNewContact.
	   		boolean contInfoExists=dobj1.containsTable("ucinfo");
	   		if(contInfoExists){
	   			Row editContactInfoRow=dobj1.getRow("ucinfo");
	   			editContactInfoRow.set("EMAILID", email==null ? email:email.toLowerCase());
	   			editContactInfoRow.set("LANDLINE",phone);
	   			editContactInfoRow.set("MOBILE",mobile);
	   			dobj1.updateRow(editContactInfoRow);
	   		}
	   		else{
		   		Row r_contact = new Row("AaaContactInfo");
		   		r_contact.set("EMAILID", email==null ? email:email.toLowerCase());
		   		r_contact.set("LANDLINE",phone);
		   		r_contact.set("MOBILE",mobile);
		   		dobj1.addRow(r_contact);
		   		Row r_user_contact = new Row("AaaUserContactInfo");
		   		r_user_contact.set("USER_ID",r_aaUser.get("USER_ID"));
		   		r_user_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
		   		dobj1.addRow(r_user_contact);
	   		}
	   		Criteria crit=new Criteria(Column.getColumn("AaaLogin","USER_ID"),userID,QueryConstants.EQUAL);
    			Long loginuserId=(Long)DBUtilities.getInstance().getResultObject("AaaLogin",crit,"USER_ID");
	   		// A user who already has a login has the department's role rows deleted at once, and
	   		// the guest roles are merged into dobj1 to be written by the final update.
	   		if(loginuserId!=null){
	   			Criteria crit4=new Criteria(Column.getColumn("User_DepartmentRoles","DEPARTMENTUSERID"),deptUserID,QueryConstants.EQUAL);
	   			ResourcesUtil.getInstance().getPersistenceRemote().delete(crit4);
	   			DataObject guestDO=ServiceDeskUtil.getInstance().associateGuestRoles(deptUserID);
	   			dobj1.merge(guestDO);
	   		}
	   		else{
	   			// A user without a login gets one through UserAdminUtil.updateUser only when there
	   			// is an email and auto-login is "EnableLogin". The caller's map hm is changed in
	   			// place, because the lower-case keys that updateUser reads are added to it.
	   			if(email!=null && !"".equals(email)){
	   				String autoLogin=ServiceDeskUtil.getInstance().getOutLookDetails();
	   				if("EnableLogin".equals(autoLogin)){
	   					logger
		   				.log(Level.INFO,"providing login if email id is updated from outlook ");
	   					hm.put("departmentID", new Long((String)hm.get("DepartmentID")));
	   					hm.put("name", hm.get("First Name"));
	   					hm.put("email", email);
	   					hm.put("userID", hm.get("entityId"));
	   					hm.put("description", hm.get("Description"));
	   					hm.put("phone", hm.get("Phone"));
	   					hm.put("mobile", hm.get("Mobile"));
	   					hm.put("phone", hm.get("Phone"));
	   					hm.put("loginName", email);
	   					hm.put("password", ServiceDeskUtil.getInstance().getUserExactPassword());
	   					hm.put("provideLogin", Boolean.TRUE);
	   					hm.put("createdTime", System.currentTimeMillis());
	   					Vector deptVec = new Vector();
	   					deptVec.add(departmentID);
	   					hm.put("assignedDepartments", deptVec);
	   					UserAdminUtil.getInstance().updateUser(hm);
	   				}
	   			}
	   		}
	   		
	    	// Every change queued in dobj1, including the merged guest roles, is written here in
	    	// one update.
	    	return ResourcesUtil.getInstance().getPersistenceRemote().update(dobj1);
	    	
    }

   /**
    * Exact match on the organisation NAME. The result is null when no such account exists.
    */
   public Long getAccountId(String accName)throws Exception{
    	Criteria crit = new Criteria(Column.getColumn("AaaOrganization", "NAME"),accName,QueryConstants.EQUAL);	
    	return (Long)DBUtilities.getInstance().getResultObject("AaaOrganization",crit,"ORG_ID");
  }
    /**
     * Returns null when createNewAccount declined or the result lacks AaaOrganization.
     */
    public  Long addNewAccount(HashMap<String, Object> hm)throws Exception {
    	Long accId = null;
    	DataObject dob = createNewAccount(hm);
    	if(dob!=null){
    		if(dob.containsTable("AaaOrganization")){
    			accId=(Long)dob.getFirstValue("AaaOrganization", "ORG_ID");
    		}
    	}
    	return accId;

    }
    
    /**
     * Creates an organisation, its postal address, contact info, Customer row and
     * Department_Account link in one add. It returns null without writing when checkAccountsCount
     * reports the license limit or the account name is missing or empty. The departmentID null
     * check always passes, because new Long either returns a value or throws.
     */
    public  DataObject createNewAccount(HashMap<String, Object> hm)throws Exception {
    	DataObject addedDO = null;
    	if(!checkAccountsCount()){
			logger.log(Level.INFO,"More than limit addition");
			return addedDO;
		}		
    	String accountName = (String)hm.get("Account Name");
    	String deptId = (String)hm.get("DepartmentID");
	Long departmentID= new Long(deptId);
    	if(accountName!=null && !accountName.equals("") && departmentID!=null){
		    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		    Row r_org = new Row("AaaOrganization");
		    r_org.set("NAME",accountName);
		    r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		    dobj1.addRow(r_org);
		    Row r_address = new Row("AaaPostalAddress");
		    // The address row's POSTALADDR_ID is taken from the organisation's ORG_ID value, and
		    // that same value keys the Customer row and the Department_Account link.
		    r_address.set("POSTALADDR_ID", r_org.get("ORG_ID"));
		    dobj1.addRow(r_address);
		    Row r_org_address = new Row("AaaOrgPostalAddr");
		    r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
		    r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
		    dobj1.addRow(r_org_address);
		    // The contact-info row is added with no fields set, only so the organisation has a
		    // linked AaaContactInfo.
		    Row r_contact = new Row("AaaContactInfo");
		    dobj1.addRow(r_contact);
		    Row r_org_contact = new Row("AaaOrgContactInfo");
		    r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
		    r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		    dobj1.addRow(r_org_contact);
		    Row r_cust = new Row("Customer");
		    r_cust.set("CUSTOMER_ID", r_org.get("ORG_ID"));
		    dobj1.addRow(r_cust);
		    Row dep_row = new Row("Department_Account");
		    dep_row.set("DEPARTMENTID", departmentID);
		    dep_row.set("ACCOUNTID",  r_org.get("ORG_ID"));
		    dobj1.addRow(dep_row);
		    addedDO=ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);     
    	   }
        return addedDO;
    }
    
    public  Long updateAccountDetails(HashMap<String, Object> hm,Long accId)throws Exception {
    	updateExistAccount(hm,accId);
    	return accId;
    }
    
    /**
     * Only imports the account and its sub-accounts into the department. Import failures are
     * logged and not propagated. A non-numeric "DepartmentID" still throws before the try.
     */
    public void updateExistAccount(HashMap<String, Object> hm,Long id)throws Exception {
    	String deptId = (String)hm.get("DepartmentID");
	    Long departmentID= new Long(deptId);
	    logger
    	.log(Level.INFO,"departmentID while adding a account"+departmentID);
	    try{
			CustomersUtil.getInstance().importAccountAndSubAccount(id, departmentID);
    	}catch(Exception deptuser){
    		logger.log(Level.SEVERE,"Exception Occured while importing the existing Account");
    		deptuser.printStackTrace();
    	}
        }
    /**
     * Compares the number of Customer rows with the license's "NoOfAccounts". For example, a limit
     * of 5 with 5 accounts returns false and with 4 returns true. "unlimited", in any letter case,
     * always returns true. A limit that is neither "unlimited" nor an integer makes parseInt
     * throw.
     */
    public boolean checkAccountsCount()throws Exception{
    	DataObject acc_Count_DO=DBUtilities.getInstance().getRows("Customer", null);
    	int accCount=acc_Count_DO.size("Customer");
    	Properties licenseProps = null;
         try{
        	 licenseProps=ServiceDeskUtil.getInstance().getLicenseProperties();
         }catch(Exception e){
         	logger
         	.log(Level.SEVERE,"Exception while getting the license : ",e);
         } 
        String allowedAcc=(String)licenseProps.get("NoOfAccounts");
        if(!allowedAcc.equalsIgnoreCase("unlimited")){
        	int allowedAccCount=Integer.parseInt(allowedAcc);
        	if(allowedAccCount<=accCount){
        		logger
            	.log(Level.INFO,"license limit Over");
            	return false;
        	}
        }
        return true;
    }
    

    
    /**
     * Both arguments are ignored and the value 1 is always returned. saveTaskDetails does the
     * same.
     */
    public Object saveEventDetails(Hashtable<String, Object> dummyHash, HttpServletRequest request) throws Exception {
        Long departmentId = 1L;
        return departmentId;
    }

    public Object saveTaskDetails(Hashtable<String, Object> dummyHash, HttpServletRequest request) throws Exception {
        Long departmentId = 1L;
        return departmentId;
    }


    /**
     * Removes one trailing occurrence of character. For example, "a,b," with ',' gives "a,b", and
     * "a,b" is returned unchanged. The empty string is returned as is, so charAt never sees an
     * index of -1.
     */
    public String removeCharAtLastIndex(String str, char character) throws Exception {               
       if(!"".equals(str)){
    		char lastChar=str.charAt(str.length() - 1);
    		if (lastChar==character) {
    				// Because the last character equals character, lastIndexOf finds exactly that
    				// last position.
    				str=str.substring(0, str.lastIndexOf(character));
    		}		
   		}
		return str;
	}
    
    /**
     * Deletes, immediately, every ActivityDefinition row whose ACTIVITYID is in the array.
     */
    public void delActSeries(String[] actIdArr) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actIdArr, QueryConstants.IN);
        DataAccess.delete(crit);
    }
    
    /**
     * varArg must hold the AaaUser row first and the DepartmentUser row second, because USER_ID
     * and DEPARTMENTUSERID are read from them by position. Nothing is added unless auto-login is
     * "EnableLogin". The email, lower-cased, becomes the login name, and the account gets the
     * "SDGuest" role.
     */
    private void createContactLogin(DataObject dobj1,String email,Row ... varArg)throws Exception{
    	String autoLogin=ServiceDeskUtil.getInstance().getOutLookDetails();
		if("EnableLogin".equals(autoLogin)){
			Row r_login = new Row("AaaLogin");
			r_login.set("USER_ID", varArg[0].get("USER_ID"));
			r_login.set("NAME", email.toLowerCase());
			dobj1.addRow(r_login);
				        Row r_pwd = new Row("AaaPassword");
			r_pwd.set("PASSWORD", ServiceDeskUtil.getInstance().getUserExactPassword());
			r_pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
			dobj1.addRow(r_pwd);
				        Row accRow=new Row("AaaAccount");
				        accRow.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
				        accRow.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
				        dobj1.addRow(accRow);
				        Row r_user_acc=new Row("AaaAccPassword");
				        r_user_acc.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
				        r_user_acc.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
				        dobj1.addRow(r_user_acc);
				        Row r_auth_role=new Row("AaaAuthorizedRole");
				        r_auth_role.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
				        r_auth_role.set("ROLE_ID", AuthenticationUtil.getRoleId("SDGuest"));
				        dobj1.addRow(r_auth_role);
			// Login, password, account and role rows are all added to dobj1 before this call. The
			// caller persists dobj1 only later.
			AuthenticationUtil.createUserAccount(dobj1);
			logger.log(Level.INFO, "Associating Guest Role");
			// Guest department roles are written here with a separate add, before the caller's add
			// of dobj1.
			DataObject depDO=ServiceDeskUtil.getInstance().associateGuestRoles(varArg[1].get("DEPARTMENTUSERID"));
			ResourcesUtil.getInstance().getPersistenceRemote().add(depDO);
			
		}
    }
}
