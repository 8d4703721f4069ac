package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ServiceDeskUtil {
	private static Logger logger = Logger.getLogger(
			ServiceDeskUtil.class.getName());

	

	/**
	 * This method is used for getting the Portal Details(Departments ,Products, Product busetting,
	 * configured sections and its infos, header link, content link, sidebar link, section properties)
	 */
	public void getPortalDetails(HttpServletRequest request, Long portalID)throws Exception
	{
		// Any exception in the department and product part is logged and swallowed. The method
		// then goes on to the section, property and link queries, leaving departmentDO and
		// ActiveProductTM unset.
		try
		{
			// The parameter itself is replaced, so every query after the try block also uses the
			// default portal ID when none was passed in.
			if (portalID == null)
			{
				portalID = getDefaultPortalID();
			}
			Long[] departmentIDs = getDepartmentIDsForPortal(portalID);

			logger.log(Level.INFO, "Entering to get Product List for Webportal");

			Criteria ProDeptCrit = null;
			Criteria ProDeptCrit1 = new Criteria(Column.getColumn("Department", "ISDELETED"), Boolean.valueOf(false), 0);
			Criteria ProDeptCrit2 = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentIDs, 8);
			ProDeptCrit = ProDeptCrit1.and(ProDeptCrit2);
			SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getSCPDepartmentQuery(ProDeptCrit, "DepartmentList");

			DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

			Hashtable<String, String> prodNameIDMap = new Hashtable();
			if ((deptDO != null) && (!deptDO.isEmpty()))
			{
				request.setAttribute("departmentDO", deptDO);
				
				Row deptRow = null;
				Long deptID = null;
				String prodID = null;
				String prodName = null;
				Iterator deptIt = deptDO.getRows("Department");

				int size = deptDO.size("Department");
				
				TreeMap tm1 = null;
				TreeMap tm2;
				String prodType;
				// Maps each product type to a name-to-ID map, merged across all departments of the
				// portal. It is only published when at least one department row was found.
				TreeMap tMap = new TreeMap();
				while (deptIt.hasNext())
				{
					// Reset on every row so that a null row never reuses the previous department's
					// ID.
					deptID = null;
					deptRow = (Row)deptIt.next();
					if (deptRow != null)
					{
						deptID=(Long)deptRow.get("DEPARTMENTID");
					}
					tm1 = DBUtilities.getInstance().getProductList(deptID);	
				
					Iterator it;
					Map.Entry entry;
					Set set = tm1.entrySet();
					for (it = set.iterator(); it.hasNext(); )
					{
						entry = (Map.Entry)it.next();
						prodType = (String)entry.getKey();
						TreeMap prodListMap = (TreeMap)entry.getValue();
						TreeMap allValMap = new TreeMap();
						Iterator it1;
						Map.Entry entry1;
						Iterator it2;
						Map.Entry entry2;
						// a trailing space keeps products of the same name from overwriting each other
						if (tMap.containsKey(prodType))
						{
							// The products already collected for this type are copied first. They
							// keep their names, and a product with the same name from the current
							// department is the one that gets the trailing space. For example,
							// "Printer" from two departments ends up as "Printer" and "Printer ".
							tm2 = (TreeMap)tMap.get(prodType);
							Set set1 = tm2.entrySet();
							for (it1 = set1.iterator(); it1.hasNext(); )
							{
								entry1 = (Map.Entry)it1.next();
								prodName = (String)entry1.getKey();
								prodID = (String)entry1.getValue();
								if (allValMap.containsKey(prodName))
								{
									prodName = prodName + " ";
								}
								allValMap.put(prodName, prodID);
							}
							Set set2 = prodListMap.entrySet();
							for (it2 = set2.iterator(); it2.hasNext(); )
							{
								entry2 = (Map.Entry)it2.next();
								prodName = (String)entry2.getKey();
								prodID = (String)entry2.getValue();
								if (allValMap.containsKey(prodName))
								{
									prodName = prodName + " ";
								}
								allValMap.put(prodName, prodID);
							}
						tMap.remove(prodType);
						}
						else
						{
							Set set1 = prodListMap.entrySet();
							for (it1 = set1.iterator(); it1.hasNext(); )
							{
								entry1 = (Map.Entry)it1.next();
								prodName = (String)entry1.getKey();
								prodID = (String)entry1.getValue();
								if (allValMap.containsKey(prodName))
								{
									prodName = prodName + " ";
								}
								allValMap.put(prodName, prodID);
							}
						}
						// This replaces the earlier map for the type with the merged one, so the
						// order in which departments are visited decides which duplicate gets the
						// suffix.
						tMap.put(prodType, allValMap);
					}
				}
				request.setAttribute("ActiveProductTM", tMap);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.INFO, "Exception while trying toget details of Business unit settings for CustomerPortal: ", e);
		}
		// Only sections marked present for this portal are read. Each known section name turns on
		// one flag in the preview table, and unknown names are ignored.
		Criteria presence = new Criteria(Column.getColumn("PortalSectionConfiguration", "PRESENCE"), Boolean.valueOf(true), 0);
		Criteria portIDCrit = new Criteria(Column.getColumn("PortalSectionConfiguration", "PORTALID"), portalID, 0);
		presence = presence.and(portIDCrit);
		DataObject presenceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalSectionConfiguration", presence);

		// The CONTENTTYPE column of the portal layout is stored under the "portalName" key.
		String portalName = (String)DBUtilities.getInstance().getResultObject("PortalLayout", new Criteria(Column.getColumn("PortalLayout", "PORTALID"), portalID, 0), "CONTENTTYPE");
		Iterator pr = presenceDO.getRows("PortalSectionConfiguration");
		Row status;
		String secName;
		Hashtable<String, String> newht = new Hashtable();
		// Hashtable rejects null values with a NullPointerException, which is why every put into
		// newht is guarded by a null check.
		if(portalName != null){
			newht.put("portalName", portalName);
		}
		while (pr.hasNext())
		{
			status = (Row)pr.next();
			secName = (String)status.get("SECTIONNAME");
			if ((secName != null) && (secName.equals("Portal") )) {
				newht.put("showName", "showName");
			}
			if ((secName != null) && (secName.equals("Logo"))) {
				newht.put("showLogo", "showLogo");
			}
			if ((secName != null) && (secName.equals("HeaderLinks"))) {
				newht.put("showHeaderLinks", "showHeaderLinks");
			}
			if ((secName != null) && (secName.equals("ContentLinks"))) {
				newht.put("showContentLinks", "showContentLinks");
			}
			if ((secName != null) && (secName.equals("Popular"))) {
				newht.put("showPopSol", "showPopSol");
			}
			if ((secName != null) && (secName.equals("Announcement"))) {
				newht.put("showAnnouncementSol", "showAnnouncementSol");
			}
			if ((secName != null) && (secName.equals("Recent"))) {
				newht.put("showRecSol", "showRecSol");
			}
			if ((secName != null) && (secName.equals("Login"))) {
				newht.put("showLogin", "showLogin");
			}
			if ((secName != null) && (secName.equals("SearchSolutions"))) {
				newht.put("showSearch", "showSearch");
			}
			if ((secName != null) && (secName.equals("SidebarSections"))) {
				newht.put("showSidebarBox", "showSidebarBox");
			}
			if ((secName != null) && (secName.equals("register"))) {
				newht.put("register", "register");
			}
			if ((secName != null) && (secName.equals("Footer"))) {
				newht.put("footer", "footer");
			}
		}
		Criteria proCri = new Criteria(Column.getColumn("PortalProperties", "PORTALID"), portalID, 0);
		DataObject propertiesDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalProperties", proCri);

		String property1 = null;
		String property2 = null;
		String property3 = null;
		String property4 = null;
		String property5 = null;
		String property6 = null;
		String property7 = null;
		String property8 = null;
		String property9 = null;
		String property10 = null;
		String property11 = null;
		String property12 = null;
		String property13 = null;
		String property14 = null;
		String property15 = null;
		String property16 = null;
		String approval = null;
		String headBgColor = null;
		String headLinkColor = null;
		String contentBgColor = null;
		String contentColor = null;
		String sidebarBgColor = null;
		String sidebarBorColor = null;
		String sidebarColor = null;
		String norTabColor = null;
		String norTabTxtColor = null;
		String selTabColor = null;
		String selTabTxtColor = null;
		String footerBg = null;
		String contBgColor = null;
		String productBusetting = null;
		String nlsol = null;
		Iterator itc = propertiesDO.getRows("PortalProperties");
		// Each row is matched on its panel and property name pair. If several rows share a pair,
		// the last one read wins. A row that matches no pair is ignored.
		while (itc.hasNext())
		{
			Row rc = (Row)itc.next();
			String panName = (String)rc.get("PANELNAME");
			String proName = (String)rc.get("PROPERTYNAME");
			if ((proName.equals("Position")) && (panName.equals("PortalLogo"))) {
				property1 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("PortalName"))) {
				property2 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("PortalName"))) {
				property3 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Position")) && (panName.equals("PortalName"))) {
				property4 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("HeaderLinks"))) {
				property5 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("HeaderLinks"))) {
				property6 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("ContentLinks"))) {
				property7 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("ContentLinks"))) {
				property8 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("SubHeader"))) {
				property9 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("SubHeader"))) {
				property10 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("Description"))) {
				property11 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("Description"))) {
				property12 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Position")) && (panName.equals("SidebarPosition"))) {
				property13 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Border")) && (panName.equals("SectionBox"))) {
				property14 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("SectionBox"))) {
				property15 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("SectionBox"))) {
				property16 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("HeaderColor"))) {
				headBgColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Color")) && (panName.equals("HeaderLinks"))) {
				headLinkColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("SubHeader"))) {
				contentBgColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Color")) && (panName.equals("SubHeader"))) {
				contentColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("SectionBox"))) {
				sidebarBgColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("BorderColor")) && (panName.equals("SectionBox"))) {
				sidebarBorColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Color")) && (panName.equals("SectionBox"))) {
				sidebarColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Approval")) && (panName.equals("SectionBox"))) {
				approval = (String)rc.get("VALUE");
			}
			if ((proName.equals("NormalTabBg")) && (panName.equals("Tabs"))) {
				norTabColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("NomalTabText")) && (panName.equals("Tabs"))) {
				norTabTxtColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("SelectedTabBg")) && (panName.equals("Tabs"))) {
				selTabColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("SelectedTabText")) && (panName.equals("Tabs"))) {
				selTabTxtColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("FooterBg")) && (panName.equals("Footer"))) {
				footerBg = (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("ContentBG"))) {
				contBgColor = (String)rc.get("VALUE");
			}
			// This value goes straight onto the request as productBusetting instead of into the
			// preview table.
			if((proName.equals("NonLoggedinUser")) && (panName.equals("CustomerPortal"))){
				productBusetting = (String)rc.get("VALUE");	
			}
		}
		if(productBusetting != null){
			request.setAttribute("productBusetting", productBusetting);
		}
		// Only properties that were actually stored are put into the table. A missing key means no
		// value was configured for this portal.
		if(property1 != null){
			newht.put("property1", property1);
		}
		if(property2 != null){
			newht.put("property2", property2);
		}
		if(property3 != null){
			newht.put("property3", property3);
		}
		if(property4 != null){
			newht.put("property4", property4);
		}
		if(property5 != null){
			newht.put("property5", property5);
		}
		if(property6 != null){
			newht.put("property6", property6);
		}
		if(property7 != null){
			newht.put("property7", property7);
		}
		if(property8 != null){
			newht.put("property8", property8);
		}
		if(property9 != null){
			newht.put("property9", property9);
		}
		if(property10 != null){
			newht.put("property10", property10);
		}
		if(property11 != null){
			newht.put("property11", property11);
		}
		if(property12 != null){
			newht.put("property12", property12);
		}
		if(property13 != null){
			newht.put("property13", property13);
		}
		if(property14 != null){
			newht.put("property14", property14);
		}
		if(property15 != null){
			newht.put("property15", property15);
		}
		if(property16 != null){
			newht.put("property16", property16);
		}
		if(headBgColor != null){
			newht.put("headBgColor", headBgColor);
		}
		if(headLinkColor != null){
			newht.put("headLinkColor", headLinkColor);
		}
		if(contentBgColor != null){
			newht.put("contentBgColor", contentBgColor);
		}
		if(contentColor != null){
			newht.put("contentColor", contentColor);
		}
		if(sidebarBgColor != null){
			newht.put("sidebarBgColor", sidebarBgColor);
		}
		if(sidebarBorColor != null){
			newht.put("sidebarBorColor", sidebarBorColor);
		}
		if(sidebarColor != null){
			newht.put("sidebarColor", sidebarColor);
		}
		if(approval != null){
			newht.put("approval", approval);
		}
		
		if(norTabColor != null){
			newht.put("norTabColor", norTabColor);
		}
		if(norTabTxtColor != null){
			newht.put("norTabTxtColor", norTabTxtColor);
		}
		if(selTabColor != null){
			newht.put("selTabColor", selTabColor);
		}
		if(selTabTxtColor != null){
			newht.put("selTabTxtColor", selTabTxtColor);
		}
		if(footerBg != null){
			newht.put("footerBg", footerBg);
		}
		if(contBgColor != null){
			newht.put("contBgColor", contBgColor);
		}
		// newht is created above and never reassigned, so preview always receives the table, which
		// is empty when no section or property matched.
		if(newht != null){
			request.setAttribute("preview", newht);
		}
		else{
			request.setAttribute("preview", "NoData");
		}
		String headLinkName = null;
		String headLinkUrl = null;
		String announcTitle = null;
		Long announcementId = null;
		String contentLinkName = null;
		String contentLinkIcon = null;
		String contentLinkDesc = null;
		String contentLinkUrl = null;
		String sidebarLinkName = null;
		String sidebarLinkDesc = null;
		// Finds the ID of this portal's HeaderLinks section, then loads only the links in it that
		// are marked present.
		Criteria headCrit = new Criteria(Column.getColumn("PortalSectionConfiguration", "SECTIONNAME"), "HeaderLinks", 0);
		headCrit = portIDCrit.and(headCrit);
		Long secID = (Long)DBUtilities.getInstance().getResultObject("PortalSectionConfiguration", headCrit, "SECTIONID");
		Criteria headCri = new Criteria(Column.getColumn("PortalLinkConfiguration", "SECTIONID"), secID, 0);
		// This criterion is reused for the content links below.
		Criteria presenceCrit = new Criteria(Column.getColumn("PortalLinkConfiguration", "PRESENCE"), Boolean.valueOf(true), 0);
		headCri = headCri.and(presenceCrit);
		DataObject headLinkDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalLinkConfiguration", headCri);
		if (!headLinkDO.isEmpty())
		{
			Iterator it1 = headLinkDO.getRows("PortalLinkConfiguration");
			int i = 0;
			Row r;
			int x = headLinkDO.size("PortalLinkConfiguration");
			// The names and URLs form parallel lists, so index i in one belongs to index i in the
			// other. Because i always equals the current size, add(i, ...) appends. The attributes
			// are left unset when the section has no present links.
			ArrayList headLinkNames = new ArrayList(x);
			ArrayList headLinkUrls = new ArrayList(x);

			while (it1.hasNext())
			{
				r = (Row)it1.next();
				headLinkName = (String)r.get("LINKNAME");
				headLinkUrl = (String)r.get("URL");
				headLinkNames.add(i, headLinkName);
				headLinkUrls.add(i, headLinkUrl);
				i++;
			}
			request.setAttribute("headLinkNames", headLinkNames);
			request.setAttribute("headLinkUrls", headLinkUrls);
		}
		Criteria contCrit = new Criteria(Column.getColumn("PortalSectionConfiguration", "SECTIONNAME"), "ContentLinks", 0);
		contCrit = portIDCrit.and(contCrit);
		Long sID = (Long)DBUtilities.getInstance().getResultObject("PortalSectionConfiguration", contCrit, "SECTIONID");
		Criteria contentCri = new Criteria(Column.getColumn("PortalLinkConfiguration", "SECTIONID"), sID, 0);
		contentCri = contentCri.and(presenceCrit);
		DataObject contentLinkDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalLinkConfiguration", contentCri);
		if (!contentLinkDO.isEmpty())
		{
			Iterator it2 = contentLinkDO.getRows("PortalLinkConfiguration");
			int j = 0;
			Row r;
			int y = contentLinkDO.size("PortalLinkConfiguration");
			// These four lists are parallel in the same way, one entry per link row, in the order
			// the rows come back.
			ArrayList contentLinkNames = new ArrayList(y);
			ArrayList contentLinkIcons = new ArrayList(y);
			ArrayList contentLinkDescription = new ArrayList(y);
			ArrayList contentLinkUrls = new ArrayList(y);

			while (it2.hasNext())
			{
				r = (Row)it2.next();
				contentLinkName = (String)r.get("LINKNAME");
				contentLinkIcon = (String)r.get("ICON");
				contentLinkDesc = (String)r.get("DESCRIPTION");
				contentLinkUrl = (String)r.get("URL");
				contentLinkNames.add(j, contentLinkName);
				contentLinkIcons.add(j, contentLinkIcon);
				contentLinkDescription.add(j, contentLinkDesc);
				contentLinkUrls.add(j, contentLinkUrl);
				j++;
			}
			request.setAttribute("contentLinkNames", contentLinkNames);
			request.setAttribute("contentLinkIcons", contentLinkIcons);
			request.setAttribute("contentLinkDescription", contentLinkDescription);
			request.setAttribute("contentLinkUrls", contentLinkUrls);
		}
		DataObject sidebarDO = getPortalDataObject(portIDCrit, "SidebarSections");
		// The result can hold section rows without any subsection rows, so the PortalSubSection
		// table is checked before rows are read from it.
		if ((sidebarDO != null) && (!sidebarDO.isEmpty()) && 
				(sidebarDO.containsTable("PortalSubSection") == true))
		{
			Iterator it3 = sidebarDO.getRows("PortalSubSection");
			int k = 0;
			Row r;
			int z = sidebarDO.size("PortalSubSection");
			ArrayList sidebarLinkNames = new ArrayList(z);
			ArrayList sidebarLinkDescription = new ArrayList(z);
			while (it3.hasNext())
			{
				r = (Row)it3.next();
				sidebarLinkName = (String)r.get("TITLE");
				sidebarLinkDesc = (String)r.get("DESCRIPTION");
				sidebarLinkNames.add(k, sidebarLinkName);
				sidebarLinkDescription.add(k, sidebarLinkDesc);
				k++;
			}
			request.setAttribute("sidebarLinkNames", sidebarLinkNames);
			request.setAttribute("sidebarLinkDescription", sidebarLinkDescription);
		}
		DataObject footerDO = getPortalDataObject(portIDCrit, "Footer");
		if ((footerDO != null) && (!footerDO.isEmpty()) && 
				(footerDO.containsTable("PortalSubSection") == true))
		{
			// Only the first present subsection of the Footer section is used, and only its
			// DESCRIPTION.
			Row r = footerDO.getFirstRow("PortalSubSection");
			String footerContent = (String)r.get("DESCRIPTION");
			request.setAttribute("footerContent", footerContent);
		}
	}

	/**
	 * Returns the IDs of the departments linked to the portal, in row order. When there are none,
	 * it returns an empty array and never null. A row with no DEPARTMENTID leaves a null entry in
	 * the array.
	 */
	public Long[] getDepartmentIDsForPortal(Long portalID)throws Exception{
		Criteria portalCrit = new Criteria(Column.getColumn("PortalDepartments", "PORTALID"), portalID, 0);
		DataObject portalDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalDepartments", portalCrit);
		Long[] departmentIDs;
		if ((portalDO != null) && (!portalDO.isEmpty())){
			Iterator portalIT = portalDO.getRows("PortalDepartments");
			int i = 0;
			departmentIDs = new Long[portalDO.size("PortalDepartments")];
			while (portalIT.hasNext())
			{
				Row r = (Row)portalIT.next();
				Long deptID = (Long)r.get("DEPARTMENTID");
				departmentIDs[i] = deptID;
				i++;
			}
		}
		else
		{
			departmentIDs = new Long[0];
		}
		return departmentIDs;
	}

	/**
	 * Loads the section with the given name for the portal matched by portIDCrit, together with
	 * its subsections, keeping only subsections marked present. portIDCrit is expected to test
	 * PortalSectionConfiguration.PORTALID, and linkNames is a section name such as
	 * "SidebarSections" or "Footer".
	 */
	public DataObject getPortalDataObject(Criteria portIDCrit, String linkNames)throws Exception{
		SelectQueryImpl sidebarSql = new SelectQueryImpl(Table.getTable("PortalSectionConfiguration"));
		sidebarSql.addSelectColumn(Column.getColumn("PortalSubSection", "*"));
		sidebarSql.addSelectColumn(Column.getColumn("PortalSectionConfiguration", "*"));
		Join j1 = new Join("PortalSectionConfiguration", "PortalSubSection", new String[] { "SECTIONID" }, new String[] { "SECTIONID" }, 1);
		sidebarSql.addJoin(j1);
		Criteria sidebarCri = new Criteria(Column.getColumn("PortalSectionConfiguration", "SECTIONNAME"), linkNames, 0);
		Criteria presenceCrit = new Criteria(Column.getColumn("PortalSubSection", "PRESENCE"), Boolean.valueOf(true), 0);
		// The portal, section name and presence tests all have to hold, so a section whose
		// subsections are all absent yields no subsection rows.
		sidebarCri = portIDCrit.and(sidebarCri).and(presenceCrit);
		sidebarSql.setCriteria(sidebarCri);
		DataObject sidebarDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sidebarSql);
		return sidebarDO;
	}
}
