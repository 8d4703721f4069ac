/*
 * Collects user, department, organization and error-code lookups, attachment folder handling on
 * disk, notification, recent-item and survey rows, and conversion of user-defined fields between
 * form beans and field tables, all behind one lazily created shared instance. The constructor
 * takes the DB helper and the remote persistence handle from the resource singletons and then
 * loads the license properties, so any failure there comes out of getInstance. Most instance
 * methods build a Criteria or SelectQuery and run it through persistenceRemote or dbUtils. The
 * static helpers only shape data into request or session attributes, format numbers or build
 * messages. The user-defined-field methods share the five-vector layout that getUserDefinedFields
 * produces.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;

/**
 *
 * This class consists only of utilities methods that can be used from any class
 * of the api.This is a singleton class.
 **/

public class ServiceDeskUtil {


    /**
     * Shared instance. It stays null until getInstance first succeeds, so a constructor failure
     * leaves it null and the next call tries again.
     */
    private static ServiceDeskUtil serviceDeskUtil = null;
    /**
     * Helper for single-value and key/value lookups. It is set once in the constructor and is used
     * wherever one column of one row is enough.
     */
    private DBUtilities dbUtils = null;
    /**
     * Remote persistence handle used for most reads and writes. It is fetched once in the
     * constructor, although several methods below fetch a fresh one from ResourcesUtil instead.
     */
    private PersistenceRemote persistenceRemote = null;
    /**
     * Performs the per-file copies in copyAttachments.
     */
    private FileGenerator fileGen = new FileGenerator();

    private static  Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    /**
     * The helpers are fetched before initLicenseProps runs. An exception from any step aborts
     * construction and propagates out of getInstance.
     */
    private ServiceDeskUtil() throws Exception {
        dbUtils = DBUtilities.getInstance();
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        initLicenseProps();
    }
    /**
     * Static, yet written by initLicenseProps on each call, so the last successful initialization
     * wins for every caller. It is null until then.
     */
    private static Properties licenseProperties = null;

    /**
     * Calls validateInvoke with the product name and the jboss.home.dir system property before
     * reading the module properties. If validation throws, nothing is stored and the exception
     * reaches the caller.
     */
    public void initLicenseProps() throws Exception {
        Wield wield = ResourcesUtil.getInstance().getWield();
        wield.validateInvoke(wield.getProductName(), System.getProperty("jboss.home.dir"), false, "lib", true);
        licenseProperties = wield.getModuleProperties("ServiceDesk");
        logger.log(Level.INFO, "licenseProperties :: {0}", licenseProperties);
    }

    /**
     * return the singleton instance.Creates the instance and return only if the
     * instance is not already created. Return the existing object otherwise
     **/
    public static synchronized ServiceDeskUtil getInstance() throws Exception {
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance.
        if (serviceDeskUtil == null) {
            serviceDeskUtil = new ServiceDeskUtil();
        }
        return serviceDeskUtil;
    }


	public Long getLoggedInUserID(HttpServletRequest request)
	{
		// getSession() creates a session when none exists. The result is null when userID was
		// never set, and the cast fails if the attribute holds anything other than a Long.
		HttpSession session = request.getSession();
		Long userID = (Long)session.getAttribute("userID");
		return userID;
	}

	/**
	 * Return the name of the logged in user.
	 */
	public String getLoggedInUserName(HttpServletRequest request) throws Exception
	{
		// A missing userID is passed on to getUserName as null rather than short-circuited here.
		Long userID = getLoggedInUserID(request);
		String userName = getUserName(userID);
		return userName;
	}

	/**
     * Return the id of the active user with the given name.
     */
    public Long getUserID(String firstName) throws Exception
    {
        // A null or empty name returns null without running any query.
        Long userID = null;
        // Only users whose SDUser status is ACTIVE qualify. The first-name criterion is and-ed
        // onto this one.
        Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
        if(firstName!=null && !firstName.equals(""))
        {
            Criteria criteria = new Criteria(new Column("AaaUser","FIRST_NAME"),firstName,0,false);
            c1 = c1.and(criteria);
            // getResultObject yields a single USER_ID, or null when no active user has that first
            // name.
            userID = (Long) dbUtils.getResultObject("AaaUser",c1,"USER_ID");
        }
        return userID;
    }

	public String getUserEMailID(Long userID) throws Exception
	{
		String eMailID = null;
		Row userRow = new Row("AaaUser");
		userRow.set("USER_ID", userID);
		// The SDUser personality fetch returns the user together with its related tables. The
		// contact id comes from the AaaUserContactInfo link, and a second fetch then loads the
		// contact row itself.
		DataObject userDO =  persistenceRemote.getForPersonality("SDUser",userRow);
		if (userDO.containsTable("AaaUserContactInfo"))
		{
			Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
			if (contID != null) {
				Row contRow = new Row("AaaContactInfo");
				contRow.set("CONTACTINFO_ID",contID);
				DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);

				logger.log(Level.FINE, "The contact DO is " + contactDO);

				Row row = (Row)contactDO.getFirstRow("AaaContactInfo");

				eMailID = (String) row.get("EMAILID");
			}
		}
		// The result is null when the user has no contact link or the link holds no id.
		logger.log(Level.FINE," eMailID "+eMailID);
		return eMailID;

	}


	/**
	 * Return contact number (mobile or landline) of the given user
	 */
	public String getUserContactNumber(Long userID) throws Exception
	{
		// Starts as an empty string, so callers get "" rather than null when no number is stored.
		String contactNumber = "";
		String mobilePhone = null;
		String phone = null;
		Row userRow = new Row("AaaUser");
		userRow.set("USER_ID", userID);
		DataObject userDO =  persistenceRemote.getForPersonality("SDUser",userRow);
		if (userDO.containsTable("AaaUserContactInfo"))
		{
			Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
			if (contID != null) {
				Row contRow = new Row("AaaContactInfo");
				contRow.set("CONTACTINFO_ID",contID);
				DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);

				logger.log(Level.FINE, "The contact DO is " + contactDO);

				Row row = (Row)contactDO.getFirstRow("AaaContactInfo");

				mobilePhone = (String) row.get("MOBILE");
				phone = (String) row.get("LANDLINE");
			}
		}
		// Mobile takes precedence, and the landline is used only when the mobile is null or empty.
		// For example, mobile "" with landline "123" returns "123".
		if(mobilePhone != null && !mobilePhone.equals(""))
		{
			contactNumber = mobilePhone;
		}
		else if(phone != null && !phone.equals(""))
		{
			contactNumber = phone;
		}
		return contactNumber;
	}


	public Hashtable getUserNames(String name) throws Exception
	{
		Hashtable allUserName = new Hashtable();
		// The ACTIVE status filter always applies. The name filter is added only for a non-empty
		// name.
		Criteria c1 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
		if(name!=null && !name.equals(""))
		{
			// The name is wrapped in asterisks and matched with comparator 2, unlike the 0 used
			// for the status test.
			name = "*"+name+"*";
			Criteria criteria = new Criteria(new Column("AaaUser","FIRST_NAME"),name,2);
			c1 = c1.and(criteria);
		}
		 String[] joinCol1 = {"USER_ID"};
		 String[] joinCol2 = {"USERID"};
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		// The join links AaaUser.USER_ID to SDUser.USERID, which the status criterion needs.
		Join j = new Join("AaaUser","SDUser",joinCol1, joinCol2, 2);

		sq.addJoin(j);
		sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sq.addSelectColumn(new Column("AaaUser","USER_ID"));
		sq.setCriteria(c1);
		DataObject woDO = null;

			woDO = persistenceRemote.get(sq);
		Iterator it =woDO.getRows("AaaUser");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			if(row != null)
			{
			// Hashtable.put throws NullPointerException on a null value, so a matching user
			// without FIRST_NAME aborts the whole call.
			allUserName.put((Long) row.get("USER_ID"),
							(String) row.get("FIRST_NAME"));
			}
		}
		return allUserName;
	}


	public String getDeptName(Integer deptID) throws Exception
	{
		String deptName = null;
		Column coln = new Column("DepartmentDefinition","DEPTID");
		 // Reads DEPTNAME from the first DepartmentDefinition row whose DEPTID equals deptID.
		 DataObject woDO = persistenceRemote.get("DepartmentDefinition",new Criteria(coln,deptID,0));
		 if (woDO != null)
		 {
			Row row = woDO.getFirstRow("DepartmentDefinition");
			deptName = (String) row.get("DEPTNAME");
		 }
		return deptName;
	}


	/**
	 * Return the user name, given the user id,
	 * else returns null.
	 */
	public String getUserName(Long userID) throws Exception
	{
		String userName = null;
		Column coln = new Column("AaaUser","USER_ID");
		 // Same pattern, keyed on USER_ID and reading FIRST_NAME.
		 DataObject woDO = persistenceRemote.get("AaaUser",new Criteria(coln,userID,0));
		 if (woDO != null)
		 {
			Row row = woDO.getFirstRow("AaaUser");
			userName = (String) row.get("FIRST_NAME");
		 }
		return userName;
	}


	/**
	 * Return a hashtable of technicians
	 * key = technician id, value = technician name
	 */
	public Hashtable getAllTechnician() throws Exception{

		// A Properties object serves as the Hashtable. Its inherited put accepts the Long keys,
		// and the same null-value rule applies.
		Hashtable allTechnician = new Properties();

        String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"TECHNICIANID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		// Technicians are the users that have a HelpDeskCrew row joined on TECHNICIANID. No status
		// filter is applied, unlike getAllUser.
		Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2,2);
        sq.addJoin(j);
		sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sq.addSelectColumn(new Column("AaaUser","USER_ID"));

		DataObject doWO = null;
		doWO = persistenceRemote.get(sq);
		if(doWO != null)
		{
			Iterator it =doWO.getRows("AaaUser");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				allTechnician.put((Long) row.get("USER_ID"),(String) row.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE," allTechnician "+allTechnician);

		return allTechnician;
	}

	/**
	 * Returns the raw DataObject of active users with FIRST_NAME and USER_ID. getAllUser flattens
	 * it into a map.
	 */
	public DataObject getAllActiveUser() throws Exception{
        String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"USERID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2,2);
        sq.addJoin(j);
		sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sq.addSelectColumn(new Column("AaaUser","USER_ID"));
		sq.setCriteria(new Criteria(new Column("SDUser","STATUS"),"ACTIVE",0));
		DataObject doWO = persistenceRemote.get(sq);
		return doWO;
	}


	/**
	 * Built on getAllActiveUser, so only ACTIVE users appear, keyed by USER_ID with FIRST_NAME as
	 * value.
	 */
	public Hashtable getAllUser() throws Exception{

		Hashtable allUser = new Properties();
		DataObject doWO = getAllActiveUser();
		if(doWO != null)
		{
			Iterator it =doWO.getRows("AaaUser");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				allUser.put((Long) row.get("USER_ID"),(String) row.get("FIRST_NAME"));
			}
		}
		return allUser;
	}


	public Integer getUserDeptID(Long userID) throws Exception
	{
		Integer deptID = null;
		// Null when the user has no UserDepartment row.
		deptID = (Integer)dbUtils.getResultObject("UserDepartment",new Criteria(new Column("UserDepartment","USERID"),userID,0),"DEPTID");
		logger.log(Level.FINE," deptID "+deptID);
		return deptID;
	}
	public String getUserDeptName(Long userID) throws Exception
	{
		Integer deptID = null;
		String deptName = "";
		// Runs two lookups: user to DEPTID, then DEPTID to DEPTNAME. Unlike getUserDeptID, the
		// default here is "", which is returned when the user has no department.
		deptID = (Integer)dbUtils.getResultObject("UserDepartment",new Criteria(new Column("UserDepartment","USERID"),userID,0),"DEPTID");

		if (deptID != null)
		{
			deptName = (String)dbUtils.getResultObject("DepartmentDefinition",new Criteria(new Column("DepartmentDefinition","DEPTID"),deptID,0),"DEPTNAME");
		}
		logger.log(Level.FINE," deptID "+deptID);

		return deptName;
	}

	/**
	 * Return the organization id of the given user.
	 */
	public Long getUserOrgID(Long reqID) throws Exception
	{
		Long orgID = null;
		// reqID is matched against AaaOrgUser.USER_ID, so it is a user id. The result is null when
		// the user belongs to no organization.
		orgID = (Long)dbUtils.getResultObject("AaaOrgUser",new Criteria(new Column("AaaOrgUser","USER_ID"),reqID,0),"ORG_ID");
		logger.log(Level.FINE," orgID "+orgID);

		return orgID;
	}

	public Hashtable getOrgDepartments() throws Exception{

		 Hashtable allDepartments = new Hashtable();
		 // A null criteria passes every DepartmentDefinition row to the helper, which keys DEPTID
		 // to DEPTNAME. The empty Hashtable created above is simply replaced.
		 allDepartments = dbUtils.getKeyValueListAsHashtable("DepartmentDefinition",null,"DEPTID","DEPTNAME");
		return allDepartments;
	}

	public Hashtable getOrgLocation() throws Exception{

		 Hashtable allLocation = new Hashtable();
		 // Same as getOrgDepartments for locations: LOCATIONID to LOCATIONNAME over all rows.
		 allLocation = dbUtils.getKeyValueListAsHashtable("LocationDefinition",null,"LOCATIONID","LOCATIONNAME");
		logger.log(Level.FINE," allLocation "+allLocation);

		return allLocation;
	}


	public String getDepartmentName(Integer deptID) throws Exception
	{
		// A null id returns null without a query, whereas getDeptName queries even for null.
		if (deptID != null)
		{
			return (String)dbUtils.getResultObject("DepartmentDefinition",new Criteria(new Column("DepartmentDefinition","DEPTID"),deptID,0),"DEPTNAME");
		}
		else
		{
			return null;
		}
	}

	public String getOrganizationName(Long orgID) throws Exception
	{
		String orgName = null;
		Column coln = new Column("AaaOrganization","ORG_ID");
		 // Reads NAME from the first AaaOrganization row with the given ORG_ID.
		 DataObject orgDO = persistenceRemote.get("AaaOrganization",new Criteria(coln,orgID,0));
		 if (orgDO != null)
		 {
			Row row = orgDO.getFirstRow("AaaOrganization");
			orgName = (String) row.get("NAME");
		}
		return orgName;
	}

	public Long getOrganizationID(String orgName) throws Exception
	{
		Long orgID = null;
		Column coln = new Column("AaaOrganization","NAME");
		// Exact name match. The result is null when no organization has that name.
		orgID = (Long)dbUtils.getResultObject("AaaOrganization",new Criteria(coln,orgName,0),"ORG_ID");
		return orgID;
	}

	public Hashtable getOrganizationDetails(Long orgID) throws Exception
	{
		Hashtable hash = new Hashtable();

		Row aaaOrgRow= new Row("AaaOrganization");
		aaaOrgRow.set("ORG_ID",orgID);
		// The OrganizationInfo personality fetches the organization with its link tables. Each
		// link is then resolved with a separate first-row lookup.
		DataObject orgDO =  persistenceRemote.getForPersonality("OrganizationInfo",aaaOrgRow);

		// ORG_ID and NAME are present only when the organization row itself was found.
		if (orgDO.containsTable("AaaOrganization"))
		{
			Row row = orgDO.getFirstRow("AaaOrganization");
			hash.put("ORG_ID",(Long) row.get("ORG_ID"));
			hash.put("NAME",(String) row.get("NAME"));
		}

		if (orgDO.containsTable("AaaOrgContactUser"))
		{
			// The contact person is the FIRST_NAME of the user linked through AaaOrgContactUser.
			Long temp = (Long) orgDO.getFirstValue("AaaOrgContactUser", "USER_ID");

			Row row = dbUtils.getTheFirstRow("AaaUser",new Criteria(new Column("AaaUser", "USER_ID"),temp,0));
			if ((String) row.get("FIRST_NAME") != null)
				hash.put("CONTACT_PERSON",(String) row.get("FIRST_NAME"));
		}

		if (orgDO.containsTable("AaaOrgPostalAddr"))
		{
			// Only the first postal address link is read. Each optional column below is put only
			// when non-null, because Hashtable rejects null values; an absent key therefore means
			// missing data.
			Long temp = (Long) orgDO.getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
			Row row = dbUtils.getTheFirstRow("AaaPostalAddress",new Criteria(new Column("AaaPostalAddress", "POSTALADDR_ID"),temp,0));
			hash.put("POSTALADDR_ID",(Long) row.get("POSTALADDR_ID"));
			if ((String) row.get("DOOR_NO") != null)
				hash.put("DOOR_NO",(String) row.get("DOOR_NO"));
			if ((String) row.get("STREET") != null)
				hash.put("STREET",(String) row.get("STREET"));
			if ((String) row.get("LANDMARK") != null)
				hash.put("LANDMARK",(String) row.get("LANDMARK"));
			if ((String) row.get("CITY") != null)
				hash.put("CITY",(String) row.get("CITY"));
			if ((String) row.get("POSTALCODE") != null)
				hash.put("POSTALCODE",(String) row.get("POSTALCODE"));
			if ((String) row.get("STATE") != null)
				hash.put("STATE",(String) row.get("STATE"));
			if ((String) row.get("COUNTRY") != null)
				hash.put("COUNTRY",(String) row.get("COUNTRY"));


		}
		if (orgDO.containsTable("AaaOrgContactInfo"))
		{
			Long temp = (Long) orgDO.getFirstValue("AaaOrgContactInfo", "CONTACTINFO_ID");
			Row row = dbUtils.getTheFirstRow("AaaContactInfo",new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"),temp,0));
			// Only the first contact link is read. CONTACTINFO_ID is always stored, while the
			// other columns are stored only when present.
			hash.put("CONTACTINFO_ID",(Long) row.get("CONTACTINFO_ID"));
			if ((String) row.get("EMAILID") != null)
				hash.put("EMAILID",(String) row.get("EMAILID"));
			if ((String) row.get("LANDLINE") != null)
				hash.put("LANDLINE",(String) row.get("LANDLINE"));
			if ((String) row.get("MOBILE") != null)
				hash.put("MOBILE",(String) row.get("MOBILE"));
			if ((String) row.get("FAX") != null)
				hash.put("FAX",(String) row.get("FAX"));
			if ((String) row.get("WEB_URL") != null)
				hash.put("WEB_URL",(String) row.get("WEB_URL"));


		}

		logger.log(Level.FINE," OrganizationDetails "+hash);


		return hash;
	}


	public String getOrgAddress(Long orgID,String sep) throws Exception{
		// Joins the present parts in the order door, street, city, postal code, state, country,
		// with sep between them; LANDMARK is not included. With DOOR_NO "A", CITY "B" and sep ", "
		// the result is "A, B". The result is null when no part is present.
		Hashtable hash = getOrganizationDetails(orgID);
		String address = null ;
		if(hash.size() > 0)
		{
			if (hash.get("DOOR_NO") != null)
				address = (String)hash.get("DOOR_NO");
			// The ternary supplies "" when nothing precedes, so a separator appears only between
			// parts and never leads.
			if (hash.get("STREET") != null)
				address = (address == null ? "" : address+sep)+(String)hash.get("STREET");
			if (hash.get("CITY") != null)
				address = (address == null ? "" : address+sep)+(String)hash.get("CITY");
			if (hash.get("POSTALCODE") != null)
				address = (address == null ? "" : address+sep)+(String)hash.get("POSTALCODE");
			if (hash.get("STATE") != null)
				address = (address == null ? "" : address+sep)+(String)hash.get("STATE");
			if (hash.get("COUNTRY") != null)
				address = (address == null ? "" : address+sep)+(String)hash.get("COUNTRY");
		}

		return address;
	}
	/**
	 * Return a hashtable, of all workstations,
	 * key = workstation id, value = workstation name
	 */
	public Hashtable getAllWorkstation() throws Exception
	{
		Hashtable allWorkstation = new Hashtable();

		 // Keys are WORKSTATIONID and values are WORKSTATIONNAME, taken over all SystemInfo rows.
		 allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME");

		return allWorkstation;

	}

	public static void getAsArrayList(Hashtable hash,HttpServletRequest request, String arrayName)
	{
		// Turns a key→name table into CommonListForm entries sorted by name and stores the list as
		// a request attribute. Values must be Strings or the cast fails.
		logger.log(Level.FINE, " hash " +hash);
		Enumeration keys = hash.keys();
		 System.out.println ("vvhash is " + hash);

		//sorting the hashtable
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		// The TreeMap is keyed by the value, using the AlphabeticSortImpl comparator, so the list
		// comes out in name order. When two keys share one name, only the id enumerated last is
		// kept.
		while (keys.hasMoreElements()) {
			Object temp = keys.nextElement();
			String value = (String)hash.get(temp);
			tm.put(value,temp.toString());
		}

		System.out.println ("vvtm is " + tm);
		// keySet and values of one TreeMap iterate in the same key order, which is why the two
		// iterators can be advanced together.
		Set set = tm.keySet();
		Collection col = tm.values();
		ArrayList arrayList = new ArrayList();
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		while(it.hasNext())
		{
			Object temp = it.next();
			String value = (String)it2.next();
			CommonListForm f = new CommonListForm();
			f.setName(temp.toString());
			f.setId(value);
			arrayList.add(f);
		}
		logger.log(Level.FINE, " arrayList " +arrayList);
		request.setAttribute(arrayName,arrayList);
	}

	public static void getAsArrayList(Vector hash,HttpServletRequest request, String arrayName)
	{
		// Each String element serves as both name and id, and the Vector's order is kept.
		logger.log(Level.FINE, " hash " +hash);

		Enumeration elements = hash.elements();
		ArrayList arrayList = new ArrayList();
		while (elements.hasMoreElements()) {
			String temp = (String)elements.nextElement();
			CommonListForm f = new CommonListForm();
			f.setName(temp);
			f.setId(temp);
			arrayList.add(f);
		}
		logger.log(Level.FINE, " arrayList " +arrayList);
		request.setAttribute(arrayName,arrayList);
	}

	public static void getAsArrayList(Hashtable hash,HttpSession session, String arrayName)
	{
		// Unlike the request overload, nothing is sorted: entries follow the Hashtable's
		// enumeration order. The list is stored in the session, so it outlives the request.
		logger.log(Level.FINE, " hash " +hash);
		Enumeration keys = hash.keys();

		ArrayList arrayList = new ArrayList();
		while (keys.hasMoreElements()) {
			Object temp = keys.nextElement();
			String value = (String)hash.get(temp);
			CommonListForm f = new CommonListForm();
			f.setName(value);
			f.setId(temp.toString());
			arrayList.add(f);
		}
		logger.log(Level.FINE, " arrayList " +arrayList);
		session.setAttribute(arrayName,arrayList);
	}

	/*
	 * Creates the array list of the values present in the TreeMap
	 */
	public static void getAsArrayListTM(TreeMap hash,HttpServletRequest request, String arrayName)
	{
		logger.log(Level.FINE, " hash " +hash);

		// Keys become ids and values become names, in the map's own order. keySet and values are
		// read in step.
		Set set = hash.keySet();
		Collection col = hash.values();
		ArrayList arrayList = new ArrayList();
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		while(it.hasNext())
		{
			Object temp = it.next();
			String value = (String)it2.next();
			CommonListForm f = new CommonListForm();
			f.setName(value);
			f.setId(temp.toString());
			arrayList.add(f);
		}

		logger.log(Level.FINE, " arrayList " +arrayList);
		request.setAttribute(arrayName,arrayList);

	}
    /**
     * Moves the files uploaded by the user to the attachment folder of the entity.
     */
    public void moveAttachments(Vector vec,long time,String module,Long id,Long userID) throws Exception
	{
		// The folder is ../fileAttachments/<module>/<three-letter month and four-digit year>/<id>,
		// relative to the working directory. The month part comes from the time argument in the
		// default locale, so the same time must be used later to find these files.
		Date dt = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		String date = sd.format(dt);
		
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+id.toString();
		// The canonical-path check refuses a module such as "../../x" that would place the folder
		// outside fileAttachments. In that case the call fails before any file moves.
		if (!isWithin(".."+File.separator+"fileAttachments", appHome))
		{
			throw new IllegalArgumentException("Invalid attachment folder for module : "+module);
		}
		// Uploads are taken from ./Attachments/<userID>, the per-user staging folder.
		String userDir = "."+File.separator+"Attachments"+File.separator+userID.toString();
		for (int i=0; i < vec.size(); i++)
		{
			String fileName = (String)vec.get(i);
			String currentDir = userDir+File.separator+fileName;
			// Both source and target are checked, so a name such as "../x" is refused. Files
			// earlier in the vector have already been moved when a later name fails.
			if (!isWithin(userDir, currentDir) || !isWithin(appHome, appHome+File.separator+fileName))
			{
				throw new IllegalArgumentException("Invalid attachment file name : "+fileName);
			}
			File f1 = new File(appHome);
			// mkdirs runs for every file. It creates the folder on the first pass and changes
			// nothing afterwards.
			f1.mkdirs();
			File f2 = new File(currentDir);
			f2.renameTo(new File(appHome+File.separator+fileName));
			logger.log(Level.FINE," Attachment file moved ");
		}
	}

	/**
	 * Physically removes the files uploaded with the given entity.
	 */
	public static void deleteAttachments(long time,String module,Long id)
	{
		Date dt = new Date(time);
		// Builds the same folder path as moveAttachments, so time must be the value that was used
		// when the files were stored.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		String date = sd.format(dt);
		
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+id.toString();
		// Unlike the other attachment methods, a folder outside the tree is only logged, and the
		// call returns without deleting anything.
		if (!isWithin(".."+File.separator+"fileAttachments", appHome))
		{
			logger.log(Level.INFO," Invalid attachment folder for module : {0}", module);
			return;
		}
		File file = new File(appHome);
		// listFiles is null when the folder does not exist, which leaves nothing to delete. Only
		// entries directly inside the folder are deleted, and the folder itself stays.
		File[] files = file.listFiles();
		if(files!= null)
		{
			int size = files.length;
			for (int i=0; i < size; i++)
			{
				File f = files[i];
				boolean result = f.delete();
				logger.log(Level.FINE," file deleted ",new Boolean(result));
			}
		
		}
	}


	/*
	 * Copy the attachments from the folder of the old workorderID to the folder of the 
	 * new workorderID
	 */
	public void copyAttachments(Vector vec,long time,String module,Long newWOID,Long oldWOID) throws Exception
	{
		Date dt = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		String date = sd.format(dt);
		String currentDir = "";
		File f2;
		// Both folders use the month derived from the single time value, so the old and new
		// entities must share that month.
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+newWOID.toString();
		String oldHome = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+oldWOID.toString();
		if (!isWithin(".."+File.separator+"fileAttachments", appHome) || !isWithin(".."+File.separator+"fileAttachments", oldHome))
		{
			throw new IllegalArgumentException("Invalid attachment folder for module : "+module);
		}
		for (int i=0; i < vec.size(); i++)
		{
			String fileName = (String)vec.get(i);
			  currentDir = oldHome+File.separator+fileName;
			// The source must stay inside the old entity's folder and the target inside the new
			// one, or the call throws.
			if (!isWithin(oldHome, currentDir) || !isWithin(appHome, appHome+File.separator+fileName))
			{
				throw new IllegalArgumentException("Invalid attachment file name : "+fileName);
			}
			File f1 = new File(appHome);
			f1.mkdirs();
			f2 = new File(appHome+File.separator+fileName);
			// FileGenerator copies each file, and the originals stay in the old folder.
			fileGen.copyFile(currentDir,appHome+File.separator+fileName);
			logger.log(Level.FINE," Attachment files copied ");
		}
	}

	/**
	 * Return the attachment details of a Request or Contract
	 */
	public Hashtable getAttachments(String module,Long id) throws Exception
	{
		// Maps attachment name to its stored size. A name repeated in the table overwrites the
		// earlier entry.
		Hashtable attDetails = new Hashtable();
		DataObject attDO = persistenceRemote.constructDataObject();
		String tableName = null;
		String colName1 = null;
		String colName2 = null;
		// Only the Request and Contract modules are known. Any other module leaves tableName null
		// and yields an empty map.
		if(module.equals("Request"))
		{
			attDO = dbUtils.getRows("WorkOrderAttachment",new Criteria(new Column("WorkOrderAttachment","WORKORDERID"),id,0));
			tableName = "WorkOrderAttachment";
			colName1 = "ATTACHMENTNAME";
			colName2 = "ATTACHMENTSIZE";
		}
		else if(module.equals("Contract"))
		{
			attDO = dbUtils.getRows("ContractAttachment",new Criteria(new Column("ContractAttachment","CONTRACTID"),id,0));
			tableName = "ContractAttachment";
			colName1 = "ATTACHMENTNAME";
			colName2 = "ATTACHMENTSIZE";
		}
		if (tableName != null)
		{
		if(attDO.containsTable(tableName)) {
			Iterator woAttRows = attDO.getRows(tableName);
			while (woAttRows.hasNext()) 	{
				Row row = (Row)woAttRows.next();
				String attName = (String)row.get(colName1);
				Integer attSize = (Integer)row.get(colName2);
				logger.log(Level.FINE," row "+row);
				logger.log(Level.FINE," attName "+attName);
				logger.log(Level.FINE," attSize "+attSize);
				// Rows without a name are skipped because Hashtable rejects null keys.
				if( attName != null)
				{
					attDetails.put(attName,attSize);
				}
			}
		}
		}
		return attDetails;
	}

	/**
	 * Returns the full path of the attachment as a single string
	 */
	public String getAttachmentPath(String fileName,String module,String id) throws Exception
	{
		String filePath = null;
		long longTime =0;
		// Rebuilds the folder path that moveAttachments uses, taking the entity's stored creation
		// time as the time argument.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		logger.log(Level.FINE," fileName "+fileName);
		logger.log(Level.FINE," module "+module);
		logger.log(Level.FINE," id "+id);
		if(module.equals("Request"))
		{
			// id must parse as a long, or new Long throws NumberFormatException.
			longTime = (Long) dbUtils.getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(id),0),"CREATEDTIME");

		}
		else if(module.equals("Contract"))
		{
			longTime = (Long) dbUtils.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),new Long(id),0),"CREATEDDATE");
		}
		// For a module other than Request or Contract, longTime remains 0 and that time is what
		// gets formatted.
		Date dt = new Date(longTime);
		String date = sd.format(dt);
		String attachmentDir = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+id;
		filePath = attachmentDir+File.separator+fileName;
		// Rejects ids or file names that resolve outside the attachment tree, such as "../../x".
		if (!isWithin(".."+File.separator+"fileAttachments", attachmentDir) || !isWithin(attachmentDir, filePath))
		{
			throw new IllegalArgumentException("Invalid attachment file name : "+fileName);
		}

		logger.log(Level.FINE," filePath "+filePath);

		return filePath;
	}



	/**
	 * Populate the Notify_WorkOrder table, for all the notification sent, for this workorder
	 */
	public void populateNotifyWOForVector(Vector vec, Long woID, boolean isEscalated)
		throws ServiceDeskException
	{
		Long notificationID;
		// Processes the ids in order and stops at the first failure. Rows for earlier ids have
		// already been added by then.
		for(int i=0;i<vec.size();i++)
		{
			notificationID = (Long)vec.get(i);
			populateNotifyWO(notificationID, woID, isEscalated);
		}
	}

	/**
	 * Populate the Notify_WorkOrder table, for this notification sent, for this workorder
	 */
	public void populateNotifyWO(Long notificationID, Long woID, boolean isEscalated)
		throws ServiceDeskException
	{
		logger.log(Level.FINE, " populateNotifyWO notificationID "+notificationID);
		try
		{
			// Inserts the notification link row first, then sets ISESCALATED on the work order's
			// state row. An exception from either step is wrapped with error code 18017.
			DataObject nwDO = persistenceRemote.constructDataObject();

			Row nwRow = new Row("Notify_WorkOrder");
			nwRow.set("NOTIFICATIONID",notificationID);
			nwRow.set("WORKORDERID",woID);

			nwDO.addRow(nwRow);

			logger.log(Level.FINE, " nwDO "+nwDO);

			persistenceRemote.add(nwDO);

			DataObject woDO = persistenceRemote.constructDataObject();

			logger.log(Level.FINE, " woID "+woID);


			// getRows replaces the empty DataObject built just above. Only the first
			// WorkOrderStates row is changed.
			woDO = dbUtils.getRows("WorkOrderStates",new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,0));
			if (woDO != null)
			{
				Row woRow = woDO.getFirstRow("WorkOrderStates");
				woRow.set("ISESCALATED",new Boolean(isEscalated));
				woDO.updateRow(woRow);

				persistenceRemote.update(woDO);
			}
		}
		catch (Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_WorkOrder, for the sent notification.", e);
			sde.setErrorCode(18017);

			throw sde;
		}
	}


	/**
	 * Populate the Notify_Contract table, for all the notification sent, for this Contract.
	 */
	public void populateNotifyMCForVector(Vector vec, Long cID, boolean isEscalated)
		throws ServiceDeskException
	{
		Long notificationID;
		// Same loop as populateNotifyWOForVector, for contracts.
		for(int i=0;i<vec.size();i++)
		{
			notificationID = (Long)vec.get(i);
			populateNotifyMC(notificationID, cID, isEscalated);
		}
	}

	/**
	 * Populate the Notify_Contract table, for this notification sent, for this Contract
	 */
	public void populateNotifyMC(Long notificationID, Long contractID, boolean isEscalated)
		throws ServiceDeskException
	{
		try {
			// Runs the same two steps as populateNotifyWO, but sets the flag on the
			// MaintenanceContract row itself. Failures carry code 18018.
			DataObject nwDO = persistenceRemote.constructDataObject();
			Row nwRow = new Row("Notify_Contract");
			nwRow.set("NOTIFICATIONID",notificationID);
			nwRow.set("CONTRACTID",contractID);
			nwDO.addRow(nwRow);

			persistenceRemote.add(nwDO);

			DataObject mcDO = persistenceRemote.constructDataObject();
			logger.log(Level.INFO, " contractID "+contractID);
			mcDO = dbUtils.getRows("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),contractID,0));
			if (mcDO != null)
			{
				
				Row mcRow = mcDO.getFirstRow("MaintenanceContract");
				mcRow.set("ISESCALATED",new Boolean(isEscalated));
				mcDO.updateRow(mcRow);
				persistenceRemote.update(mcDO);
			}
		}
		catch (Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_Contract, for the sent notification.", e);
			sde.setErrorCode(18018);

			throw sde;
		}
	}



	/**
	 * Populate the Notify_PO table, for all the notification sent, for this PurchseOrder
	 */
	public void populateNotifyPOForVector(Vector vec, Long poID, boolean isEscalated)
		throws ServiceDeskException
	{
		Long notificationID;
		// Same loop, for purchase orders.
		for(int i=0;i<vec.size();i++)
		{
			notificationID = (Long)vec.get(i);
			populateNotifyPO(notificationID, poID, isEscalated);
		}
	}

	/**
	 * Populate the Notify_PO table, for this notification sent, for this PurchaseOrder
	 */
	public void populateNotifyPO(Long notificationID, Long poID, boolean isEscalated)
		throws ServiceDeskException
	{
		try {
			// Only the Notify_PO link row is inserted here. Failures carry code 18019.
			DataObject nwDO = persistenceRemote.constructDataObject();
			Row nwRow = new Row("Notify_PO");
			nwRow.set("NOTIFICATIONID",notificationID);
			nwRow.set("PURCHASEORDERID",poID);
			nwDO.addRow(nwRow);

			persistenceRemote.add(nwDO);
		}
		catch (Exception e)
		{
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_PO, for the sent notification.", e);
			sde.setErrorCode(18019);

			throw sde;
		}
	}	
	
	
	public Vector getUserDefinedFields(String tableName) throws Exception
    {
		logger.log(Level.FINE," Inside getUserDefinedFields ");
        // Returns five parallel vectors, all in COLUMNNAME order: 0 ADMINLABEL, 1 ALIASNAME, 2
        // COLUMNDESC, 3 COLUMNNAME, 4 form property names from getUDFProp. The UDF methods below
        // read element 0 as the field type, testing it for "Text", "Numeric" or "Time". The result
        // is empty when the table has no aliases.
        Vector vec = new Vector();
        Vector columnVec = new Vector();
        Vector descVec = new Vector();
        Vector aliasNamevec = new Vector();
        Vector labelVec = new Vector();
        Vector udfPropVec = new Vector();
        SelectQueryImpl sq = new SelectQueryImpl(  new Table("ColumnAliases"));
        // Sorting by COLUMNNAME keeps all the vectors aligned by index.
        SortColumn sc = new SortColumn(new Column("ColumnAliases","COLUMNNAME"),true);
        sq.addSortColumn(sc);
        sq.addSelectColumn(new Column("ColumnAliases","*"));
        Criteria c = new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,0);
        sq.setCriteria(c);
		DataObject ufdDO = persistenceRemote.get(sq);
        if (ufdDO.containsTable("ColumnAliases"))
        {
            Iterator it = ufdDO.getRows("ColumnAliases");
            while(it.hasNext())
					{
						Row row = (Row)it.next();
                        labelVec.add((String)row.get("ADMINLABEL"));
						aliasNamevec.add((String)row.get("ALIASNAME"));
                        descVec.add((String)row.get("COLUMNDESC"));
						columnVec.add((String)row.get("COLUMNNAME"));
					}

            vec.add(labelVec);
            vec.add(aliasNamevec);
            vec.add(descVec);
            vec.add(columnVec);

            udfPropVec = getUDFProp(columnVec);
            vec.add(udfPropVec);
        }

        logger.log(Level.FINE," Vector getUserDefinedFields "+vec);
		logger.log(Level.FINE," Outside getUserDefinedFields ");
        return vec;
    }

    /**
     * Return the form property names for the given UDF column names.
     */
    public Vector getUDFProp(Vector columnVec)
    {
        // Maps the ten fixed names UDF_LONG1 through UDF_DATE2 to udfName1 through udfName10.
        // Other names add nothing, so positions match columnVec only when every name is one of the
        // ten.
        Vector vec = new Vector();
	    for (int i=0; i < columnVec.size(); i++)
	    {
	        String columnName = (String)columnVec.get(i);
	        
	        if (columnName.equals("UDF_LONG1"))
	        {
	            vec.add("udfName1");
	        }
	        else if (columnName.equals("UDF_LONG2"))
	        {
	            vec.add("udfName2");
	        }
	        else if (columnName.equals("UDF_CHAR1"))
	        {
	            vec.add("udfName3");
	        }
	        else if (columnName.equals("UDF_CHAR2"))
	        {
	            vec.add("udfName4");
	        }
	        else if (columnName.equals("UDF_CHAR3"))
	        {
	            vec.add("udfName5");
	        }
	        else if (columnName.equals("UDF_CHAR4"))
	        {
	            vec.add("udfName6");
	        }
	        else if (columnName.equals("UDF_CHAR5"))
	        {
	            vec.add("udfName7");
	        }
	        else if (columnName.equals("UDF_CHAR6"))
	        {
	            vec.add("udfName8");
	        }
	        else if (columnName.equals("UDF_DATE1"))
	        {
	            vec.add("udfName9");
	        }
	        else if (columnName.equals("UDF_DATE2"))
	        {
	            vec.add("udfName10");
	        }
	    }
	    
        logger.log(Level.FINE," getUDFProp "+vec);
	    return vec;
    }
    
    
    /**
     * Add the UDF properties to a particular Entity, say to a single WorkOrder.
     */
    public DataObject insertUDFProps(ActionForm form,DataObject parDO,Object parID,Vector udfVector,String tableName,boolean insert) throws Exception
    {
        // Copies user-defined field values from the form into a row of tableName and adds that row
        // to parDO or updates it there; nothing is written to the database here. udfVector must
        // have the layout of getUserDefinedFields.
        logger.log(Level.INFO," parDO "+parDO);

        UDFForm f = (UDFForm)form;
        Vector typeVec = (Vector)udfVector.get(0);
        Vector columnVec = (Vector)udfVector.get(3);
        logger.log(Level.INFO," columnVec "+columnVec);
        logger.log(Level.INFO," typeVec "+typeVec);
        String columnName = null;
        
        // The table name selects the key column that links the field row to its parent. The eight
        // known tables map to WORKORDERID, WORKSTATIONID, ASSETID, PURCHASEORDERID, CONTRACTID,
        // USERID, TECHNICIANID and SOLUTIONID.
        if(tableName.equals("WorkOrder_Fields"))
        {
            columnName = "WORKORDERID";
        }
        else if(tableName.equals("Workstation_Fields"))
        {
            columnName = "WORKSTATIONID";
        }
        else if(tableName.equals("Asset_Fields"))
        {
            columnName = "ASSETID";
        }
        else if(tableName.equals("PurchaseOrder_Fields"))
        {
            columnName = "PURCHASEORDERID";
        }
        else if(tableName.equals("Contract_Fields"))
        {
            columnName = "CONTRACTID";
        }
        else if(tableName.equals("Requester_Fields"))
        {
            columnName = "USERID";
        }
        else if(tableName.equals("Technician_Fields"))
        {
            columnName = "TECHNICIANID";
        }
        else if(tableName.equals("Solution_Fields"))
        {
            columnName = "SOLUTIONID";
        }
        Row row = null;
        if (insert)
        {
            row = new Row(tableName);
            row.set(columnName,parID);
        }
        else
        {
            // In update mode the existing first row is changed in place. When parDO holds no such
            // row, a new one is built and insert flips to true, so the row is added instead of
            // updated.
            if (parDO.containsTable(tableName))
            {
                row = parDO.getFirstRow(tableName);
            }
            else
            {
                row = new Row(tableName);
                row.set(columnName,parID);
                insert = true;
            }
            
        }
        
        
        // i runs from 1, so every index used is i-1. Each column's value comes from the form
        // getter that matches its fixed name.
        for(int i=1;i<=columnVec.size();i++)
        {
            String value = null;
            String cName = (String)columnVec.get(i-1);

            if (cName.equals("UDF_LONG1"))
            {
                value = f.getUdfName1();
            }
            else if (cName.equals("UDF_LONG2"))
            {
                value = f.getUdfName2();
            }
            else if (cName.equals("UDF_CHAR1"))
            {
                value = f.getUdfName3();
            }
            else if (cName.equals("UDF_CHAR2"))
            {
                value = f.getUdfName4();
            }
            else if (cName.equals("UDF_CHAR3"))
            {
                value = f.getUdfName5();
            }
            else if (cName.equals("UDF_CHAR4"))
            {
                value = f.getUdfName6();
            }
            else if (cName.equals("UDF_CHAR5"))
            {
                value = f.getUdfName7();
            }
            else if (cName.equals("UDF_CHAR6"))
            {
                value = f.getUdfName8();
            }
            else if (cName.equals("UDF_DATE1"))
            {
                value = f.getUdfName9();
            }
            else if (cName.equals("UDF_DATE2"))
            {
                value = f.getUdfName10();
            }
            logger.log(Level.INFO," i "+i+" value ---> "+value);
			// A null form value leaves that column of the row untouched.
			if(value != null)
			{
            Object obj = null;
			String type = (String)typeVec.get(i-1);
            // Text values are stored as given, including "". Numeric and Time values are converted
            // only when non-empty; an empty value leaves obj null, so the column is set to null.
            // For example, Numeric "42" becomes Long 42, and Time values are parsed with the
            // pattern yyyy-MM-dd.
            if (type.indexOf("Text") != -1)
            {
                obj = value;
                logger.log(Level.FINE," Text "+value);
            }
            else if ((type.indexOf("Numeric") != -1) && (!value.equals("")))
            {
                // Input that is not a valid long throws NumberFormatException out of the method.
                obj = new Long(value);
                logger.log(Level.FINE," Numeric "+new Long (value));
            }
            else if ((type.indexOf("Time") != -1) && (!value.equals("")))
            {
                obj = new Long (DateTime.dateInLong(value,"yyyy-MM-dd"));
                logger.log(Level.FINE," Time "+new Long (DateTime.dateInLong(value,"yyyy-MM-dd")));
            }
            logger.log(Level.FINE," obj "+obj);

            
            row.set((String)columnVec.get(i-1),obj);
		}
        }
        // A row created in either branch is added, and a reused row is updated.
        if (insert)
        {
            parDO.addRow(row);
        }
        else
        {
            parDO.updateRow(row);
        }
        logger.log(Level.INFO," parDO "+parDO);
        return parDO;
    }
    
    
    public TreeMap getUDFColumValues(String tableName,Vector udfVector,Long id) throws Exception
    {
        // Reads one entity's field row and returns alias → display string, ordered by CompareImpl.
        // Missing values and unknown types show as "-", and an entity without a row gives an empty
        // map.
        String columnName = null;
        
        if(tableName.equals("WorkOrder_Fields"))
        {
            columnName = "WORKORDERID";
        }
        else if(tableName.equals("Workstation_Fields"))
        {
            columnName = "WORKSTATIONID";
        }
        else if(tableName.equals("Asset_Fields"))
        {
            columnName = "ASSETID";
        }
        else if(tableName.equals("PurchaseOrder_Fields"))
        {
            columnName = "PURCHASEORDERID";
        }
        else if(tableName.equals("Contract_Fields"))
        {
            columnName = "CONTRACTID";
        }
        else if(tableName.equals("Requester_Fields"))
        {
            columnName = "USERID";
        }
        else if(tableName.equals("Technician_Fields"))
        {
            columnName = "TECHNICIANID";
        }
        else if(tableName.equals("Solution_Fields"))
        {
            columnName = "SOLUTIONID";
        }
        
	    Vector valueVec = new Vector();
	    Vector typeVec = (Vector)udfVector.get(0);
	    Vector aliasVec = (Vector)udfVector.get(1);
	    Vector columnVec = (Vector)udfVector.get(3);
        
	    DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
	    
	    // valueVec is filled only when a row exists, which is what the size test below relies on.
	    if (udfDO.containsTable(tableName))
	    {
	        Row row = udfDO.getFirstRow(tableName);
	        for (int i=0; i < columnVec.size(); i++)
	        {
	            valueVec.add(row.get((String)columnVec.get(i)));
	        }
	    }
        logger.log(Level.FINE," getUDFColumValues "+valueVec);
	    

        TreeMap udfTreeMap = new TreeMap(new CompareImpl());
        if (valueVec.size() > 0)
        {
            
            for (int i=1; i <= columnVec.size(); i++)
            {
                
                String type = (String)typeVec.get(i-1);
				String value = null;
                if (type.indexOf("Text") != -1)
                {
                   String temp = (String)valueVec.get(i-1);
                   logger.log(Level.FINE," temp "+temp);
				   // The literal string "null" is treated the same as a missing value.
				   if( temp != null && !temp.equals("") && !temp.equals("null"))
				   {
					value = temp;
				   }
                   logger.log(Level.FINE," value "+value);
                   
                }
                else if (type.indexOf("Numeric") != -1)
                {
                   Long temp = (Long) valueVec.get(i-1);
                   logger.log(Level.FINE," temp "+temp);
				   if(temp != null && !temp.equals("") && !temp.equals("null"))
				   {
                   	value = temp.toString();
				   }
                   logger.log(Level.FINE," value "+value);
                }
                else if (type.indexOf("Time") != -1)
                {
                   Long temp = (Long) valueVec.get(i-1);
                   logger.log(Level.FINE," temp "+temp);
				   if(temp != null && !temp.equals("") && !temp.equals("null"))
				   {
                       // Time columns hold a long, which is rendered with the pattern yyyy-MM-dd.
                       value = DateTime.longdateToString(temp.longValue(),"yyyy-MM-dd");
				   }
                   logger.log(Level.FINE," value "+value);
                }
                // "-" is the placeholder shown for any empty value or unrecognised type.
                if (value == null)
                    value = "-";
                logger.log(Level.FINE," value "+value);
                // When two fields share an alias, only the later value is kept.
                udfTreeMap.put((String)aliasVec.get(i-1),value);

            }
        }
        logger.log(Level.FINE," UDF TreeMap ------> "+udfTreeMap);
        return udfTreeMap;
    }


   //Used to set the values of UDFS to an UDFForm
	public void setUDFColumValues(String tableName,Vector udfVector,Long id,UDFForm f) throws Exception
	{
		// Performs the same lookup as getUDFColumValues but writes each value into the form's
		// matching udfName property for editing. Missing values are set as null rather than "-",
		// and the form is left untouched when the entity has no row.
		String columnName = null;
        
        if(tableName.equals("WorkOrder_Fields"))
        {
            columnName = "WORKORDERID";
        }
        else if(tableName.equals("Workstation_Fields"))
        {
            columnName = "WORKSTATIONID";
        }
        else if(tableName.equals("Asset_Fields"))
        {
            columnName = "ASSETID";
        }
        else if(tableName.equals("PurchaseOrder_Fields"))
        {
            columnName = "PURCHASEORDERID";
        }
        else if(tableName.equals("Contract_Fields"))
        {
            columnName = "CONTRACTID";
        }
        else if(tableName.equals("Requester_Fields"))
        {
            columnName = "USERID";
        }
        else if(tableName.equals("Technician_Fields"))
        {
            columnName = "TECHNICIANID";
        }
        else if(tableName.equals("Solution_Fields"))
        {
            columnName = "SOLUTIONID";
        }

	    Vector valueVec = new Vector();
	    Vector typeVec = (Vector)udfVector.get(0);
	    Vector aliasVec = (Vector)udfVector.get(1);
	    Vector columnVec = (Vector)udfVector.get(3);

	    DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));

	    if (udfDO.containsTable(tableName))
	    {
	        Row row = udfDO.getFirstRow(tableName);
	        for (int i=0; i < columnVec.size(); i++)
	        {
	            valueVec.add(row.get((String)columnVec.get(i)));
	        }

            TreeMap udfTreeMap = new TreeMap(new CompareImpl());
	            for (int i=1; i <= valueVec.size(); i++)
	            {

	                String type = (String)typeVec.get(i-1);
					String value = null;
	                if (type.indexOf("Text") != -1)
	               {
	                   String temp = (String)valueVec.get(i-1);
	                   logger.log(Level.FINE," temp "+temp);
					   if( temp != null && !temp.equals("") && !temp.equals("null"))
					   {
						value = temp;
					   }
	                   logger.log(Level.FINE," value "+value);

	                }
	                else if (type.indexOf("Numeric") != -1)
	                {
	                   Long temp = (Long) valueVec.get(i-1);
	                   logger.log(Level.FINE," temp "+temp);
					   if(temp != null && !temp.equals("") && !temp.equals("null"))
					   {
	                   	value = temp.toString();
					   }
	                   logger.log(Level.FINE," value "+value);
	                }
	                else if (type.indexOf("Time") != -1)
	                {
	                   Long temp = (Long) valueVec.get(i-1);
	                   logger.log(Level.FINE," temp "+temp);
					   if(temp != null && !temp.equals("") && !temp.equals("null"))
					   {
	                       value = DateTime.longdateToString(temp.longValue(),"yyyy-MM-dd");
					   }
						   logger.log(Level.FINE," value "+value);
	                }


					// The column name, not the alias, decides which form setter receives the
					// value.
					String cName = (String)columnVec.get(i-1);

					if (cName.equals("UDF_LONG1"))
					{
						f.setUdfName1(value);
					}
					else if (cName.equals("UDF_LONG2"))
					{
						f.setUdfName2(value);
					}
					else if (cName.equals("UDF_CHAR1"))
					{
						f.setUdfName3(value);
					}
					else if (cName.equals("UDF_CHAR2"))
					{
						f.setUdfName4(value);
					}
					else if (cName.equals("UDF_CHAR3"))
					{
						f.setUdfName5(value);
					}
					else if (cName.equals("UDF_CHAR4"))
					{
						f.setUdfName6(value);
					}
					else if (cName.equals("UDF_CHAR5"))
					{
						f.setUdfName7(value);
					}
					else if (cName.equals("UDF_CHAR6"))
					{
						f.setUdfName8(value);
					}
					else if (cName.equals("UDF_DATE1"))
					{
						f.setUdfName9(value);
					}
					else if (cName.equals("UDF_DATE2"))
					{
						f.setUdfName10(value);
					}

		
	            }
	        
	    }
						        logger.log(Level.FINE," setUDFColumValues "+valueVec);

	}



	/**
	 * Return the corresponding AdventNet error message, for the given Error code.
	 */
	public String getAdventNetErrorMsg(int errorCode)  throws Exception
	{
		String tableName = "AdventNetErrorCode";
		// Exact ERRORCODE lookup. The result is null when no row matches.
		Criteria c = new Criteria(new Column(tableName,"ERRORCODE"),new Integer(errorCode),0);
		DataObject dObject = persistenceRemote.get(tableName,c);
		String errMsg = null;
		if(!dObject.isEmpty())
		{
			errMsg = (String)dObject.getFirstValue(tableName,"ERRORMESSAGE");
		}
		return errMsg;
	}


	/**
	 * Return the corresponding AdventNet error message, for the given Error String.
	 */
	public String getAdventNetErrorMsg(String errStr)  throws Exception
	{
		String tableName = "AdventNetErrorCode";
		// Exact ERRORSTRING lookup that returns the message, or null.
		Criteria c = new Criteria(new Column(tableName,"ERRORSTRING"),errStr,0);
		DataObject dObject = persistenceRemote.get(tableName,c);
		String errMsg = null;
		if(!dObject.isEmpty())
		{
			errMsg = (String)dObject.getFirstValue(tableName,"ERRORMESSAGE");
		}
		return errMsg;
	}

	
	/**
	 * Return the corresponding AdventNet error code, for the given Error string.
	 */
	public int getAdventNetErrorCode(String errStr)  throws Exception
	{
		String tableName = "AdventNetErrorCode";
		// Matches ERRORSTRING with comparator 2 instead of the 0 used by the other lookups. When
		// several rows match, the first one's code is returned, and 0 means none matched.
		Criteria c = new Criteria(new Column(tableName,"ERRORSTRING"),errStr,2);
		DataObject dObject = persistenceRemote.get(tableName,c);
		int returnValue = 0;
		if(!dObject.isEmpty())
		{
			Integer errorCode = (Integer)dObject.getFirstValue("AdventNetErrorCode","ERRORCODE");
			returnValue = errorCode;
		}
		return returnValue;
	}


	/**
	 * Return the corresponding AdventNet error String, for the given Error Code.
	 */
	public String getAdventNetErrorString(Integer errorId) throws Exception
	{
		String tableName = "AdventNetErrorCode";
		// Reverse of the string lookup: from code to error string, or null when the code is
		// absent.
		Criteria c = new Criteria(new Column(tableName,"ERRORCODE"),errorId,0);
		DataObject dObject = persistenceRemote.get(tableName,c);
		String errorStr = null;
		if(!dObject.isEmpty())
		{
			errorStr = (String)dObject.getFirstValue("AdventNetErrorCode","ERRORSTRING");
		}
		return errorStr;
	}

	/**
	 * Return the corresponding AdventNet error Row detail, for the given Error Code.
	 */
	public Row getAdventNetErrorRow(Integer errorId) throws Exception
	{
		String tableName = "AdventNetErrorCode";
		// Returns the whole row, so callers can read both ERRORSTRING and ERRORMESSAGE.
		// getErrorRow and handleException build on it.
		Criteria c = new Criteria(new Column(tableName,"ERRORCODE"),errorId,0);
		DataObject dObject = persistenceRemote.get(tableName,c);
		Row row = null;
		if(!dObject.isEmpty())
		{
			row = dObject.getFirstRow(tableName);
		}
		return row;
	}



	/**
	 * Return true, if the given path lies below the given base folder.
	 */
	private static boolean isWithin(String baseDir, String path)
	{
		try
		{
			// Both paths are made canonical, which resolves "." , ".." and links, before the
			// prefix test. Appending the separator means the base itself does not count, and a
			// sibling such as target "a/bc" under base "a/b" is refused. Any IOException counts as
			// outside.
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Return alt, if the given value is null.
	 */
	private Object nullCheck(Object value,Object alt)
	{
		if(value == null)
		{
			return alt;
		}
		return value;
	}

    /**
     * This method is used to get the service ID for ServiceDesk
     * 
     * @return ServiceID for ServiceDesk
     */
    public Long getAaaServiceID() throws Exception
    {
        logger.entering("ServiceDeskUtil","getAaaServiceID");
        Column col = new Column("AaaService","NAME");
        // Returns the SERVICE_ID of the AaaService row with the fixed NAME.
        Criteria crit = new Criteria(col,"AdventNetServiceDesk",0);
         DataObject do_service = persistenceRemote.get("AaaService",crit);
         Long serviceID = (Long)do_service.getFirstValue("AaaService","SERVICE_ID");
        logger.exiting("ServiceDeskUtil","getAaaServiceID",serviceID);
        return serviceID;
    }
     
     /**
     * return the ID of an organization that is not a vendor
     */

    public Long getAvailableOrganization() throws Exception
    {
        logger.entering("ServiceDeskUtil","getAvailableOrganization");
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
	    // Joins AaaOrganization to VendorDefinition on ORG_ID = VENDORID and filters on a null
	    // VENDORID, which keeps organizations without a vendor row. The first such ORG_ID is
	    // returned.
	    Join j = new Join("AaaOrganization","VendorDefinition",new String[]{"ORG_ID"},new String[] {"VENDORID"},1);
        Criteria crit = new Criteria(new Column("VendorDefinition","VENDORID"),null,0);
        sq.addJoin(j);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
      DataObject orgDO = persistenceRemote.get(sq);
        logger.log(Level.INFO,"organization details obtained is {0} :",orgDO);
        Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
        logger.exiting("ServiceDeskUtil","getAvailableOrganization",orgID);
        return orgID;
    }

    /**
     * returns a DO that contains the available organization together with its
     * contact info and postal address.
     */

	public DataObject getOrganizationDO() throws Exception
	{
	    logger.entering("ServiceDeskUtil","getOrganizationDO");
	    // Uses the organization chosen by getAvailableOrganization. The query then pulls its
	    // contact and postal rows through the link tables into one DataObject.
	    Long orgID = ServiceDeskUtil.getInstance().getAvailableOrganization();
	    Criteria criteria = new Criteria(new Column("AaaOrganization","ORG_ID"),orgID,0);

	    SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
	    Join j1 = new Join("AaaOrganization","AaaOrgContactInfo",new String[]{"ORG_ID"},new String[] {"ORG_ID"},1);
	    sq.addJoin(j1);
	    Join j2 = new Join("AaaOrgContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},1);
	    sq.addJoin(j2);
	    Join j3 = new Join("AaaOrganization","AaaOrgPostalAddr",new String[]{"ORG_ID"},new String[] {"ORG_ID"},1);
	    sq.addJoin(j3);
	    Join j4 = new Join("AaaOrgPostalAddr","AaaPostalAddress",new String[]{"POSTALADDR_ID"},new String[] {"POSTALADDR_ID"},1);
	    sq.addJoin(j4);

	    sq.setCriteria(criteria);
	    sq.addSelectColumn(new Column("AaaOrganization","*"));
	    sq.addSelectColumn(new Column("AaaOrgContactInfo","*"));
	    sq.addSelectColumn(new Column("AaaContactInfo","*"));
	    sq.addSelectColumn(new Column("AaaOrgPostalAddr","*"));
	    sq.addSelectColumn(new Column("AaaPostalAddress","*"));
	    DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    logger.log(Level.INFO,"organization details obtained is {0} :",orgDO);
		return orgDO;
	}
	/**
	 * Return the default currency stored, from the table DefaultConfigValue.
	 */
	public String getDefaultCurrency() throws Exception
	{
		String defaultValue = null;
		// With a null criteria, this reads CURRENCY from the table's first row.
		defaultValue = (String)dbUtils.getResultObject("DefaultConfigValue",null,"CURRENCY");
		logger.log(Level.FINE," getDefaultCurrency "+defaultValue);
		return defaultValue;
	}

	/**
	 * Populate the ErrorLog table, with the error details.
	 */
	public void populateErrorLog(String module,String message,String cause)
	{
		DataObject errDO = null;
		// Records the error with the current time. Every exception is caught and logged, so the
		// method never throws and can be called from error paths without hiding the original
		// failure.
		try {
			errDO = persistenceRemote.constructDataObject();

			Row elRow = new Row("ErrorLog");
			elRow.set("OCCURREDTIME",new Long(System.currentTimeMillis()));
			elRow.set("MESSAGE",message);
			elRow.set("ERRORMODULE",module);
			elRow.set("PROBABLECAUSE",cause);

			errDO.addRow(elRow);

			persistenceRemote.add(errDO);
		}
		catch (DataAccessException dae)
		{
			logger.log(Level.INFO,"DataAccessException while trying to log error message in table ErrorLog. Details of error log : "+errDO);
		}
		catch (RemoteException re)
		{
			logger.log(Level.INFO,"RemoteException while using PersistenceRemote, to log error message in the table, ErrorLog. Details of error log : "+errDO);
		}
		catch (Exception dae)
		{
			logger.log(Level.INFO,"Exception while trying to log error message in table ErrorLog. Details of error log : "+errDO);
		}
	}


	public Integer getStatusID(String statusName) throws Exception
	{
		Integer id = null;
		// Exact match on STATUSNAME. The result is null when the name is unknown.
		id = (Integer)dbUtils.getResultObject("StatusDefinition",new Criteria(new Column("StatusDefinition","STATUSNAME"),statusName,0),"STATUSID");
		logger.log(Level.FINE," StatusID "+id);
		return id;
	}


	/**
	 * Update the RecentItems table, with the details of the present item.
	 */
	public void updateRecentItemsList(Object id,String module,Long userID) throws Exception
	{
		String tableName = null;
		String colName = null;
		String itemColName = null;
		Long itemID = null;

		String urlStr = null;
		String disStr = null;

		// Each module sets its link table, entity column, link URL and display text. The display
		// text is the entity's title or name, except for purchase orders, which use a fixed label
		// plus the id. id must be a Long or the casts fail.
		if(module.equals("Request"))
		{
			urlStr = "WorkOrder.do?woMode=viewWO&woID="+((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),(Long)id,0),"TITLE");
			logger.log(Level.FINE," disStr "+disStr);
			logger.log(Level.FINE," urlStr "+urlStr);

			tableName = "RequestRI";
			colName = "WORKORDERID";
			itemColName = "ITEMID";
		}
		else if(module.equals("PurchaseOrder"))
		{
			urlStr = "PurchaseOrder.do?mode=view&poID="+((Long)id).toString();
			disStr = "Purchase Order "+((Long)id).toString();
			logger.log(Level.FINE," disStr "+disStr);
			logger.log(Level.FINE," urlStr "+urlStr);

			tableName = "PurchaseOrderRI";
			colName = "PURCHASEORDERID";
			itemColName = "ITEMID";
		}
		else if(module.equals("Contract"))
		{
			urlStr = "ContractDef.do?contractID="+((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("MaintenanceContract",new Criteria(new Column("MaintenanceContract","CONTRACTID"),(Long)id,0),"CONTRACTNAME");
			logger.log(Level.FINE," disStr "+disStr);
			logger.log(Level.FINE," urlStr "+urlStr);

			tableName = "ContractRI";
			colName = "CONTRACTID";
			itemColName = "ITEMID";
		}
		else if(module.equals("Asset"))
		{
			urlStr = "AssetDef.do?assetID="+((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("AssetDetails",new Criteria(new Column("AssetDetails","ASSETID"),(Long)id,0),"ASSETNAME");
			logger.log(Level.FINE," disStr "+disStr);
			logger.log(Level.FINE," urlStr "+urlStr);

			tableName = "AssetRI";
			colName = "ASSETID";
			itemColName = "ITEMID";
		}
		else if(module.equals("Workstation"))
		{
			urlStr = "ViewWSDetails.do?wsId="+((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("SystemInfo",new Criteria(new Column("SystemInfo","WORKSTATIONID"),(Long)id,0),"WORKSTATIONNAME");
			logger.log(Level.FINE," disStr "+disStr);
			logger.log(Level.FINE," urlStr "+urlStr);

			tableName = "WorkStationRI";
			colName = "WORKSTATIONID";
			itemColName = "ITEMID";
		}
		else if(module.equals("Solution"))
		{
			urlStr = "AddSolution.do?solID="+((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("Solution",new Criteria(new Column("Solution","SOLUTIONID"),(Long)id,0),"TITLE");
			logger.log(Level.FINE," disStr "+disStr);
			logger.log(Level.FINE," urlStr "+urlStr);

			tableName = "SolutionRI";
			colName = "SOLUTIONID";
			itemColName = "ITEMID";
		}

		// Any earlier entry for the same item and user is deleted first, so a revisit re-adds the
		// item with a fresh DATE instead of duplicating it. For a module not listed above,
		// tableName stays null, this step is skipped and no link row is written.
		if (tableName != null)
		{
		SelectQuery sq = new SelectQueryImpl(new Table("RecentItems"));
		String[] joinCol1 = {"ITEMID"};
		String[] joinCol2 = {itemColName};
		// The join reaches RecentItems rows through the module's link table, so the criteria can
		// match on the entity id.
		Join j = new Join("RecentItems",tableName,joinCol1,joinCol2,2);
		sq.addJoin(j);
		sq.addSelectColumn(new Column("RecentItems","*"));
		sq.addSelectColumn(new Column(tableName,"*"));

		Criteria c1 = new Criteria(new Column(tableName,colName),id,0);
		Criteria criteria = new Criteria(new Column("RecentItems","USERID"),userID,0);
      	criteria = criteria.and(c1);
		sq.setCriteria(criteria);

		DataObject delDO = persistenceRemote.get(sq);
		logger.log(Level.INFO," delDO "+delDO);
		// Marks only the RecentItems rows as deleted. The update call then applies the deletion.
		delDO.deleteRows("RecentItems",(Criteria)null);

		ResourcesUtil.getInstance().getPersistenceRemote().update(delDO);
		}

		DataObject riDO = persistenceRemote.constructDataObject();
		Row riRow = new Row("RecentItems");

		riRow.set("URL",urlStr);
		riRow.set("DISPLAYSTR",disStr);
		riRow.set("USERID",userID);
		riRow.set("DATE",new Long(System.currentTimeMillis()));
		riRow.set("MODULENAME",module);

		logger.log(Level.FINE," riRow "+riRow);


		riDO.addRow(riRow);

		if(tableName != null)
		{
			Row risRow = new Row(tableName);
			// ITEMID is read from the new RecentItems row before add, the same pattern addNewUser
			// uses for USER_ID. Both rows therefore go in with one add and share that id.
			risRow.set(itemColName,riRow.get("ITEMID"));
			risRow.set(colName,id);
			logger.log(Level.FINE," risRow "+risRow);

			riDO.addRow(risRow);
		}
		logger.log(Level.FINE," RecentItems DO -----> "+riDO);
		persistenceRemote.add(riDO);
	}


	/**
	 * Return the details of the recent items, which has been
	 * accessed by the user. Returns only details the user is authorised to see.
	 */
	public DataObject getAllRecentItems(Long userID,HttpServletRequest request) throws Exception
	{
		logger.log(Level.FINE," Inside getAllRecentItems .... ");
		Criteria criteria = null;
		// Builds one MODULENAME criterion for each permitted module, joins them with or, and then
		// restricts the result to the user.
		Column col = new Column("RecentItems","MODULENAME");
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewRequests"))
		{
			Criteria c = new Criteria(col,"Request",2);
			if(criteria != null)
			{
				criteria = criteria.or(c);
			}
			else
			{
				criteria = c;
			}

		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewSolutions"))
		{
			Criteria c = new Criteria(col,"Solution",2);
			if(criteria != null)
			{
				criteria = criteria.or(c);
			}
			else
			{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewInventoryWS"))
		{
			// The workstation permission admits both Workstation and Asset items. c2 is or-ed
			// after c1, so criteria is never null at that point.
			Criteria c1 = new Criteria(col,"Workstation",2);
			Criteria c2 = new Criteria(col,"Asset",2);
			if(criteria != null)
			{
				criteria = criteria.or(c1);
			}
			else
			{
				criteria = c1;
			}
			criteria = criteria.or(c2);
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewPurchaseOrder"))
		{
			Criteria c = new Criteria(col,"PurchaseOrder",2);
			if(criteria != null)
			{
				criteria = criteria.or(c);
			}
			else
			{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewContract"))
		{
			Criteria c = new Criteria(col,"Contract",2);
			if(criteria != null)
			{
				criteria = criteria.or(c);
			}
			else
			{
				criteria = c;
			}
		}
		Criteria userC = new Criteria(new Column("RecentItems","USERID"),userID,0);
		if(criteria != null)
		{
			criteria = criteria.and(userC);
		}
		else
		{
			criteria = userC;
		}
		DataObject riDO = null;

			SelectQuery sq = new SelectQueryImpl(new Table("RecentItems"));
			sq.addSelectColumn(new Column("RecentItems", "*"));
			sq.setCriteria(criteria);

			// Results are ordered by DATE with the ascending flag false and limited by the Range,
			// so only the latest items come back.
			sq.addSortColumn(new SortColumn(new Column("RecentItems", "DATE"), false));
			sq.setRange(new Range(1, 10));
			riDO = persistenceRemote.get(sq);

		logger.log(Level.FINE," riDO "+riDO);
		return riDO;
	}


	/**
	 * Add a new user. Returns the userID of the newly added user.
	 */
	public Long addNewUser(String fullName) throws Exception
	{
		// All three rows go into one DataObject and are stored with a single add. The status row
		// and the SDUser row take USER_ID from the new AaaUser row, and that same value is
		// returned.
		DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME",fullName);
		r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_aaUser);

		Row r_user_status = new Row("AaaUserStatus");
		r_user_status.set("USER_ID",r_aaUser.get("USER_ID"));
		r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_user_status);

		Row r_sdUser = new Row("SDUser");
		r_sdUser.set("USERID",r_aaUser.get("USER_ID"));
		// New users start as ACTIVE, so getAllUser and getUserID see them at once.
		r_sdUser.set("STATUS","ACTIVE");
		addUserDO.addRow(r_sdUser);

		ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);

		return (Long)r_aaUser.get("USER_ID");
	}


	/**
	 * Sets the request attribute operation_success, with a success message.
	 */
	public static void addSuccessMessage(HttpServletRequest request, String message)
	{
		// Views read the operation_success attribute. The message is prefixed with "SUCCESS : ".
		request.setAttribute("operation_success","SUCCESS : "+message);
	}



	/**
	 * Sets the request attribute operation_failed, with a failed message.
	 */
	public static void addFailureMessage(HttpServletRequest request, String message,boolean showErrorCode)
	{
		if(showErrorCode)
		{
			// The error code shown to the user is the current time in milliseconds. It goes into
			// the message that is logged at SEVERE, so a reported code can be matched to its log
			// line.
			long errCode = System.currentTimeMillis();
			message = message+"<br><br> Please report the problem to the system administrator, with the Error Code - "+errCode+".";
		}
		request.setAttribute("operation_failed","FAILURE : "+message);

		logger.log(Level.SEVERE,message);
	}


	/**
	 * Sets the request attribute operation_info, with a info message.
	 */
	public static void addInfoMessage(HttpServletRequest request, String message)
	{
		// Sets operation_info, prefixed with "INFO : ", without logging.
		request.setAttribute("operation_info","INFO : "+message);
	}


	/**
	 * Returns the detail of the AdventNetErrorCode Row for the corresponding errorCode,
	 * if there was a problem on getting the details, returns null.
	 */
	public Row getErrorRow(int errorCode)
	{
		Row errorRow = null;
		try
		{
			// Never throws: any lookup failure is logged and yields null.
			logger.log(Level.SEVERE,"Error code : {0}", errorCode+"");

			errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(errorCode));

			logger.log(Level.SEVERE,"Error row : {0}", errorRow);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception while getting error row details.", e);
		}

		return errorRow;
	}


	/**
	 * Used to handle AdventNetException.
	 *
	 * Checks the keys of the ht(Hashtable) for a match with the error
	 * string of the given error code; if one matches, adds the
	 * corresponding message from the ht(Hashtable) as failure message.
	 * If no match is found, adds the Default_Message instead.
	 */
	public void handleException(int errorCode, HttpServletRequest request,Hashtable ht)
	{
		try
		{
			// Sets at most one failure message on the request, and nothing when ht is empty. If
			// the row's ERRORSTRING equals a key of ht, that key's value is shown without an error
			// code. Otherwise the Default_Message entry, if present, is shown with the row's
			// ERRORMESSAGE appended and a time-based code. Any exception, including a row without
			// ERRORSTRING, falls back to a generic message.
			Row errorRow = getErrorRow(errorCode);

			boolean matched = false;
			Enumeration keys;
			if(!ht.isEmpty())
			{
				if(errorRow != null)
				{
					for (keys = ht.keys(); keys.hasMoreElements();)
					{
						String errorStr = (String)keys.nextElement();
						String error = (String)errorRow.get("ERRORSTRING");
						// Each key is compared with the row's error string, and the first match
						// ends the loop.
						if(error.equals(errorStr))
						{
							matched = true;
							addFailureMessage(request,(String)ht.get(errorStr),false);

							logger.log(Level.SEVERE,(String)ht.get(errorStr)+" : "+(String)errorRow.get("ERRORMESSAGE"));

							break;
						}
					}
				}
				if(!matched)
				{
					// The fallback message needs a Default_Message key in ht. Without one, no
					// message is set.
					String message = (String)ht.get("Default_Message");
					if (message != null)
					{
						if(errorRow != null)
							message = message + " : "+errorRow.get("ERRORMESSAGE");
						addFailureMessage(request,message,true);
					}

				}

			}
		}
		catch (Exception e)
		{
			String message = "Exception while processing the request.";

			logger.log(Level.SEVERE,message);

			addFailureMessage(request,message,true);
		}
	}

	public static ArrayList getArrayListForView()
	{
		// Fixed string choices in ascending order, built as a new list on each call.
		ArrayList ar = new ArrayList();

		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");

		return ar;
	}


	/**
	 * Utility function for rolling back.
	 */
	public static void rollback(String message)
	{
		try
		{
			// Rolls back the current UserTransaction from ResourcesUtil. A failure is only logged
			// under the given message and is never thrown.
			ResourcesUtil.getInstance().getUserTransaction().rollback();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, message ,e);
		}
	}


	/**
	 * Return the list of mandatory technicians.
	 */
	public static Vector getMandatoryTechnicians()
	{
		// A new Vector is built on each call, so callers may change it freely.
		Vector mandatoryUsers = new Vector();

		mandatoryUsers.add("admin");

		return mandatoryUsers;
	}


	/**
	 * Return the list of mandatory roles.
	 */
	public static Vector getMandatoryRoles()
	{
		// A new Vector is built on each call, so callers may change it freely.
		Vector mandatoryPermissions = new Vector();

		mandatoryPermissions.add("SDAdmin");
		mandatoryPermissions.add("SDGuest");

		return mandatoryPermissions;
	}


	/**
	 * Return the given text, decimal till 2 decimal points, of String type.
	 */
	public static String truncate(String text,int decimal)
	{
		// Cuts the text two characters after the first dot, without rounding: "12.3456" gives
		// "12.34", while "12.3" and "12" come back unchanged.
		int index = text.indexOf(".");
		if ((index != -1) && (index+3 < text.length()))
			text = text.substring(0,index+3);
		return text;
	}

    /**
     * Returns the properties loaded by initLicenseProps, shared by all callers.
     */
    public Properties getLicenseProperties() {
        return licenseProperties;
    }

    /**
	 * To indicate, if the outgoing mail has been configured, returns true if configured.
	 */
	public boolean isOutgoingMailConfigured() throws Exception
	{
		// A null criteria reads the whole table, so any row at all counts as configured.
		Criteria crit = null;

		DataObject outgoingMailDO = ResourcesUtil.getInstance().getPersistenceRemote().get("OutgoingMailServer",crit);

		if (outgoingMailDO.isEmpty())
		{
			return false;
		}
		return true;
	}


	private boolean checkSameUser(Long itemID,Long userID)
	{
		boolean bol = false;

		try
		{
			Long uID = (Long) dbUtils.getResultObject("RecentItems", new Criteria(new Column("RecentItems","ITEMID"),itemID,0) ,"USERID");

			if ((uID != null) && (uID.equals(userID)))
				bol = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.INFO,"Exception while trying to check whether the user has already visited the URL.");
		}

		return bol;
	}

	/**
	 * Return the given double, truncated to 2 decimal points, of String type.
	 */
	public static String getDouble2DecStr(Double value)
	{
		// Truncates first, then pads to two decimals: 2.5 gives "2.50", 7.0 gives "7.00" and
		// 3.14159 gives "3.14".
		value = getDouble2Dec(value);
		String text = value.toString();
		int index = text.indexOf(".");
		if((index >0) && (index == text.length()-2))
		{
			 text += "0";
		}
		else if(index < 0)
		{
			text += ".00";
		}
		return text;
	}

	public static Double getDouble2Dec(Double value)
	{
		// Floors value*100, so the result is cut toward negative infinity rather than rounded. For
		// example, 3.14159 gives 3.14 and -1.231 gives -1.24. A null value throws
		// NullPointerException.
		double doubValue = value.doubleValue();
		doubValue = doubValue*100;
		doubValue = Math.floor(doubValue);
		doubValue = doubValue/100;

		return new Double(doubValue);
	}

	/* Returns the vector of values of the hastable
	*/
	public static Vector getValuesVector(Hashtable hash)
	{
		// Keys must be Long and values String, or the casts fail. Values follow the Hashtable's
		// enumeration order.
		Vector vec = new Vector();
		Enumeration keys = hash.keys();
		for (int i=0; i < hash.size(); i++)
		{
			Long toID = (Long)keys.nextElement();
			vec.add((String)hash.get(toID));
		}
		return vec;
	}
	/**
	 * Create a survey for the request with ID = woID. Return the surveyID.
	*/
	public Long createSurveyForRequest(Long woID)
	{
		// Adds a SurveyPerRequest row and returns the SURVEYID read from that row after the add.
		// Any failure is logged and null is returned.
		Long surID = null;
		try
		{
			DataObject surDO = persistenceRemote.constructDataObject();
			Row surRow = new Row("SurveyPerRequest");
			surRow.set("WORKORDERID",woID);
			surDO.addRow(surRow);
			persistenceRemote.add(surDO);
			surID = (Long)surRow.get("SURVEYID");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to create a survey for the request : {0} ",woID.toString());
		}

		logger.log(Level.INFO," surID :: {0} ",surID);

		return surID;
	}

	/*
	* Get the IDs, as strings, of the users to be notified for the given escalation.
	*/
	public Vector getNotifyUsers(Long escalateToID) throws Exception
	{
		// Collects, as strings, the USER_ID of every user linked to the escalation through
		// EscalateToN.USERID. The Vector is empty when no user is linked.
		Vector hash = new Vector();

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
		Criteria criteria = null;

			criteria = new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,0);

			String[] joinCol1 = {"USER_ID"};
			String[] joinCol2 = {"USERID"};
				Join join = new Join("AaaUser","EscalateToN",joinCol1 ,joinCol2,2);
				sqi.addJoin(join);
				sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
				sqi.addSelectColumn(new Column("AaaUser","USER_ID"));

		sqi.setCriteria(criteria);
		DataObject escalateToNDO =  persistenceRemote.get(sqi);


			Iterator it = escalateToNDO.getRows("AaaUser");
			while(it.hasNext())
			{
				Row row = (Row)it.next();
					hash.add(((Long)row.get("USER_ID")).toString());
			}

		logger.log(Level.FINE,  " hash "+hash);
		return hash;
	}

	/**
	* Gets the ServiceDesk Web URL from the Global Configuration table. 
	* If not available, returns the default URL, hostname:port.
	*/
	public String getSDWebUrl() throws Exception
	{
        // Looks up the GlobalConfig row with category SDDnsName and parameter WEB_URL. A non-blank
        // PARAMVALUE is returned as stored; otherwise the local host name and the web server port
        // form "host:port", without a scheme.
        Row r1 = new Row("GlobalConfig");
        r1.set("CATEGORY","SDDnsName");
        r1.set("PARAMETER","WEB_URL");
        DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",r1);
        logger.log(Level.INFO,"nameDO : {0}", nameDO);
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.INFO,"host : {0}", host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.INFO,"port : {0}", port);
        String webUrl = "" + host + ":" + port;
		if(nameDO.isEmpty())
		{
			return webUrl;
		}
		else
		{
			String dnsName = (String)nameDO.getFirstValue("GlobalConfig","PARAMVALUE");
            if((dnsName == null || dnsName.trim().equals(""))) {
                return webUrl;
            }
            else {
			    return dnsName;
            }
		}
	}
}
