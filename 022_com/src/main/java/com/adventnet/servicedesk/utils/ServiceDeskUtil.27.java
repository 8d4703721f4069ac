package com.adventnet.servicedesk.utils;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ServiceDeskUtil {

	/**
	 * Below method returns the configured portal id
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Long getPortalID(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		Long portalID = (Long) session.getAttribute("webPortalID");
		// The first call in a session looks up the default portal and stores it, so later calls
		// read it from the session.
		if (portalID == null) {
			portalID = (Long) DBUtilities.getInstance().getResultObject("PortalLayout", new Criteria(Column.getColumn("PortalLayout", "ISDEFAULT"), true, 0), "PORTALID");

			String portID = portalID.toString();
			setPortalIdInSession(portID, request);

		}
		return portalID;
	}

	/**
	 * Sets the portal id in session
	 */
	public void setPortalIdInSession(String portID, HttpServletRequest request) throws Exception {
		// Null or empty input leaves the session untouched. Otherwise the value is stored as a
		// Long, which getPortalID's cast depends on, and a non-numeric string throws
		// NumberFormatException.
		if (portID != null && !"".equals(portID)) {
			HttpSession session = request.getSession();
			session.setAttribute("webPortalID", new Long(portID));
		}
	}

	/**
	 * Below method returns the server url
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getServerUrl() throws Exception {
		String webUrl = getScheme() + "://" + getSDWebUrl();
		return webUrl;
	}

	/**
	 * Returns the department name by the department id 
	 * */
	public String getDepartmentName(Long departmentID) throws Exception{
		// The name is read from the cached departments object instead of a new query.
		DataObject allDeparmentDO = getDepartmentsCache();
		Criteria deptNameCrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentID, 0);
		String deptName = (String) allDeparmentDO.getValue("Department", "DEPARTMENTNAME", deptNameCrit);
		return deptName;
	}
	
	/**
	 * Returns the default portal id
	 * 
	 * @return Long
	 * @throws Exception
	 */
	public Long getDefaultPortalID() throws Exception {
		Criteria portCrit = new Criteria(Column.getColumn("PortalLayout", "ISDEFAULT"), true, 0);
		return (Long) DBUtilities.getInstance().getResultObject("PortalLayout", portCrit, "PORTALID");
	}

	/**
	 * Deletes associated department records from PortalDepartments table by
	 * department ids
	 * 
	 * @param deptIDs
	 * @throws Exception
	 */
	public void deletePortalDepartmentsAssocIDs(Long[] deptIDs) throws Exception {
		// One delete removes the PortalDepartments rows for all of the given department ids.
		Criteria portCrit = new Criteria(Column.getColumn("PortalDepartments", "DEPARTMENTID"), deptIDs, 8);
		DataAccessUtil.getInstance().delete(portCrit);
	}

	public void compDefEntryInIndexDetails() throws Exception {
		Criteria crit = null;
		// A null criteria loads every ComponentDefinition row, so each component gets an index
		// entry.
		DataObject compDO = DataAccess.get("ComponentDefinition", crit);
		if (compDO.containsTable("ComponentDefinition")) {
			Iterator it = compDO.getRows("ComponentDefinition");
			while (it.hasNext()) {
				Row comp_Def_Row = (Row) it.next();
				Integer compId = (Integer) comp_Def_Row.get("COMPONENTID");
				Long deptId = (Long) comp_Def_Row.get("DEPARTMENTID");
				// COMPONENTID is read as an Integer and widened to the Long the index entry
				// expects.
				enterIndexDetails("ComponentDefinition", "Product", "Add", new Long(compId.intValue()), deptId);
			}
		}
	}

	public LinkedHashMap getUserDefinedTabOrder(Long userId, HttpServletRequest request) throws Exception {
		LinkedHashMap linkHashMap = new LinkedHashMap();
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		// Home is put first so it leads the map's insertion order, but it is dropped again when
		// the user has no enabled tabs.
		linkHashMap.put(bnd.getString("sdp.header.home"), "HomePage.do");

		// A select query is used so that the tabs come back sorted by TABORDERID.
		List tableNames = new ArrayList();
		tableNames.add("UserTabOrder");
		tableNames.add("TabDefinition");
		// Cached per user, tied to the two tables read by the query. On a miss the query result is
		// cached even when it is empty.
		DataObject tabOrderDO = (DataObject) CacheManager.getCacheRepository().getFromCache("USERTABORDER_DO_USERID_" + userId, tableNames, true);
		if (tabOrderDO == null) {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("UserTabOrder"));
			Criteria crit = new Criteria(Column.getColumn("UserTabOrder", "USERID"), userId, 0);
			Criteria enableCrit = new Criteria(Column.getColumn("UserTabOrder", "ISENABLED"), true, 0);
			crit = crit.and(enableCrit);

			String[] joinCol1 = { "TABID" };
			String[] joinCol2 = { "TABID" };
			Join join1 = new Join("UserTabOrder", "TabDefinition", joinCol1, joinCol2, 1);
			sqi.addJoin(join1);

			sqi.setCriteria(crit);
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABORDERID"));
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABNAME"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABURL"));
			SortColumn sc = new SortColumn(Column.getColumn("UserTabOrder", "TABORDERID"), true);
			sqi.addSortColumn(sc);
			tabOrderDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			CacheManager.getCacheRepository().addToCache("USERTABORDER_DO_USERID_" + userId, tabOrderDO, tableNames);
		}
		if (tabOrderDO.containsTable("TabDefinition")) {
			Iterator it = tabOrderDO.getRows("TabDefinition");
			while (it.hasNext()) {
				Row tabDefRow = (Row) it.next();
				String tabName = (String) tabDefRow.get("TABNAME");
				String tabUrl = (String) tabDefRow.get("TABURL");
				// TABNAME holds a resource key. A key missing from the bundle makes getString
				// throw MissingResourceException.
				tabName = bnd.getString(tabName);
				if ("Products".equals(tabName) && isModuleEnabled("Product"))
					linkHashMap.put(tabName, tabUrl);
				else if ("Dashboards".equals(tabName) && isModuleEnabled("Dashboard"))
					linkHashMap.put(tabName, tabUrl);
				else
					linkHashMap.put(tabName, tabUrl);
			}
		} else {
			// With no enabled tab rows even Home is removed, and the request attribute lets the
			// page show that every tab is disabled.
			linkHashMap.clear();
			request.setAttribute("TabUpdate", "AllTabsDisable");
		}
		return linkHashMap;
	}

	public LinkedHashMap getDisableTabs(Long userId, HttpServletRequest request) throws Exception {

		LinkedHashMap linkHashMap = new LinkedHashMap();
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		List tableNames = new ArrayList();
		tableNames.add("UserTabOrder");
		tableNames.add("TabDefinition");
		// Uses its own cache key so the disabled set is cached separately from the enabled set of
		// the same user.
		DataObject tabOrderDO = (DataObject) CacheManager.getCacheRepository().getFromCache("USERTABORDER_DIS_DO_USERID_" + userId, tableNames, true);
		if (tabOrderDO == null) {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("UserTabOrder"));
			Criteria crit = new Criteria(Column.getColumn("UserTabOrder", "USERID"), userId, 0);
			Criteria enableCrit = new Criteria(Column.getColumn("UserTabOrder", "ISENABLED"), false, 0);
			crit = crit.and(enableCrit);

			String[] joinCol1 = { "TABID" };
			String[] joinCol2 = { "TABID" };
			Join join1 = new Join("UserTabOrder", "TabDefinition", joinCol1, joinCol2, 1);
			sqi.addJoin(join1);
			sqi.setCriteria(crit);
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABORDERID"));
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABNAME"));
			tabOrderDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			CacheManager.getCacheRepository().addToCache("USERTABORDER_DIS_DO_USERID_" + userId, tabOrderDO, tableNames);
		}
		if (tabOrderDO.containsTable("TabDefinition")) {
			Iterator it = tabOrderDO.getRows("TabDefinition");
			while (it.hasNext()) {
				Row tabDefRow = (Row) it.next();
				String tabName = (String) tabDefRow.get("TABNAME");
				tabName = bnd.getString(tabName);
				linkHashMap.put(tabName, tabName);
			}
		}
		return linkHashMap;

	}

	/**
	 * Removes both the enabled and the disabled tab rows of the user.
	 */
	public void deleteExistingTabPreference(Long userId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("UserTabOrder", "USERID"), userId, 0);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);

	}

	public LinkedHashMap getBUSpecificTabs(HttpServletRequest request, Long userId) throws Exception {

		// The result keeps the user's tab order but keeps only names that are also keys of the map
		// returned by showTabsForUser.
		LinkedHashMap hashMap = getUserDefinedTabOrder(userId, request);

		LinkedHashMap finalMap = new LinkedHashMap();

		Set setLHM = hashMap.entrySet();

		// the treemap which contains the enabled tabs for this user.
		Iterator itLHM = setLHM.iterator();
		while (itLHM.hasNext()) {
			Map.Entry entry = (Map.Entry) itLHM.next();
			String tabName = (String) entry.getKey();
			String tabUrl = (String) entry.getValue();

			TreeMap treeMap = SDAuthorizationUtil.getInstance().showTabsForUser(request);

			Set setTM = treeMap.entrySet();
			Iterator itMap = setTM.iterator();
			while (itMap.hasNext()) {
				Map.Entry entryTM = (Map.Entry) itMap.next();
				String enableTab = (String) entryTM.getKey();

				if (enableTab.equals(tabName)) {
					finalMap.put(tabName, tabUrl);

				}

			}

		}
		return finalMap;
	}

	public LinkedHashMap getUnionOfTabs(HttpServletRequest request, Long userId) throws Exception {
		Hashtable roleList = getAssociatedAllRolesForUser(userId);
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		LinkedHashMap LHM = new LinkedHashMap();

		// A single DepartmentAdmin role among the user's roles replaces the per-role union with
		// the fixed full tab list below.
		if (!roleList.containsValue("DepartmentAdmin")) {
			Enumeration e = roleList.keys();
			while (e.hasMoreElements()) {
				Long role_Id = (Long) e.nextElement();
				String roleName = (String) roleList.get(role_Id);
				DataObject userRoles = getspecifiedRole(role_Id);
				if (userRoles.containsTable("AaaRoleCategory")) {
					Iterator it = userRoles.getRows("AaaRoleCategory");
					while (it.hasNext()) {
						boolean tabsOnly = false;
						Row roleRow = (Row) it.next();
						String tabName = (String) roleRow.get("NAME");
						
						if (tabName.indexOf("ViewRequests") >= 0) {
							tabName = bnd.getString("sdp.header.requests");
							tabsOnly = true;
						} else if (tabName.indexOf("ViewSolutions") >= 0) {
							tabName = bnd.getString("sdp.header.solutions");
							tabsOnly = true;
						} else if (tabName.indexOf("ViewServiceContract") >= 0) {
							tabName = bnd.getString("sdp.header.contracts");
							tabsOnly = true;
						}
						 // Two tabs come from one category: the first pass puts accounts, then
						 // switches the name so the second pass puts contacts. The continue skips
						 // the tabsOnly step below.
						 if (tabName.indexOf("ViewAccounts")>=0) {
							 tabName = bnd.getString("sdp.header.accounts");
							 for(int i=0;i<2;i++){
								 LHM.put(tabName, tabName);
								 tabName = bnd.getString("sdp.header.contacts");
							 }
							 tabsOnly = true;
							 continue;
						 }
						 if (tabName.indexOf("ViewReports")>=0) {
							 tabName = bnd.getString("sdp.header.reports");
							 // Pass 0 always puts reports and switches the name to dashboards.
							 // Pass 1 puts dashboards only when that module is enabled.
							 for(int i=0;i<2;i++){
								 // the reports tab is always added, the dashboards tab only when that module is enabled
								 if(i == 0 || isModuleEnabled("Dashboard")){
									 LHM.put(tabName, tabName);
									 tabName = bnd.getString("sdp.header.dashboards");
								 }
							 }
							 tabsOnly = true;
							 continue;
						 }
						// Only categories matched above become tabs; any other category name
						// leaves tabsOnly false and adds nothing.
						if (tabsOnly) {
							if ("Products".equals(tabName) && isModuleEnabled("Product"))
								LHM.put(tabName, tabName);
							else
								LHM.put(tabName, tabName);
						}

					}
					// Added once for every role that has categories. Repeated puts of an existing
					// key keep its first position in the map.
					LHM.put(bnd.getString("scp.activity.task.header"), bnd.getString("scp.activity.task.header"));
					
				}
			}	
		} else {
			LHM.put(bnd.getString("sdp.header.requests"), bnd.getString("sdp.header.requests"));
			LHM.put(bnd.getString("sdp.header.solutions"), bnd.getString("sdp.header.solutions"));
			LHM.put(bnd.getString("sdp.header.contracts"), bnd.getString("sdp.header.contracts"));
			LHM.put(bnd.getString("sdp.header.accounts"), bnd.getString("sdp.header.accounts"));
			LHM.put(bnd.getString("sdp.header.contacts"), bnd.getString("sdp.header.contacts"));
			LHM.put(bnd.getString("sdp.header.admin"),bnd.getString("sdp.header.admin"));
			LHM.put(bnd.getString("sdp.header.reports"),bnd.getString("sdp.header.reports"));
			if(isModuleEnabled("Dashboard")){
				LHM.put(bnd.getString("sdp.header.dashboards"),bnd.getString("sdp.header.dashboards"));
			}
			LHM.put(bnd.getString("scp.activity.task.header"), bnd.getString("scp.activity.task.header"));
			if(isModuleEnabled("Product")){
				LHM.put(bnd.getString("sdp.header.products"), bnd.getString("sdp.header.products"));
			}
			LHM.put(bnd.getString("scp.header.timesheets"), bnd.getString("scp.header.timesheets"));
		}
		return LHM;
	}

	public DataObject getspecifiedRole(Long roleId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("AaaImpliedRole", "ROLE_ID"), roleId, 0);
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaImpliedRole"));
		String[] col1 = { "IMPLIEDROLE_ID" };
		String[] col2 = { "ROLE_ID" };
		// Walks role, then its implied roles, then their categories; the criteria filter on the
		// starting role only.
		Join join1 = new Join("AaaImpliedRole", "AaaRoleToCategory", col1, col2, 2);
		sqi.addJoin(join1);
		String[] col3 = { "CATEGORY_ID" };
		String[] col4 = { "CATEGORY_ID" };
		Join join2 = new Join("AaaRoleToCategory", "AaaRoleCategory", col3, col4, 2);
		sqi.addJoin(join2);

		sqi.addSelectColumn(Column.getColumn("AaaImpliedRole", "ROLE_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleToCategory", "CATEGORY_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleToCategory", "ROLE_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleCategory", "CATEGORY_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleCategory", "NAME"));
		sqi.setCriteria(crit);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
	}

	public LinkedHashMap getTabId(HttpServletRequest request) throws Exception {
		Criteria crit = null;
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		DataObject tabIdDO = DataAccess.get("TabDefinition", crit);
		LinkedHashMap lhMap = new LinkedHashMap();

		if (tabIdDO.containsTable("TabDefinition")) {
			Iterator it = tabIdDO.getRows("TabDefinition");
			while (it.hasNext()) {
				Row tabDefRow = (Row) it.next();
				String tabName = (String) tabDefRow.get("TABNAME");
				tabName = bnd.getString(tabName);
				// When two tabs translate to the same name, the later TABID replaces the earlier
				// one but the key keeps its first position.
				lhMap.put(tabName, tabDefRow.get("TABID"));
			}
		}
		return lhMap;
	}

	public int getTrimLengthForScreenWidth(TransformerContext context, int scrnWidth) throws Exception {
		int origScrnWidth = scrnWidth;
		int max = 50;
		int minSize = 30;
		TableViewModel viewModel = (TableViewModel) context.getViewContext().getViewModel();
		int totalCols = viewModel.getViewColumns().length;
		if (totalCols > 0) {
			String leftNav = getUserPreference(getAccountId().longValue(), "LEFT_NAV");
			// A missing or blank preference is treated as an open nav.
			if (leftNav == null || "".equals(leftNav.trim())) {
				leftNav = "Open";
			}
			double divisior = 2;
			// The 1350 threshold is always tested against the original width, not the reduced one.
			if (origScrnWidth > 1350) {
				divisior = 1.5;
			}
			if ("Close".equals(leftNav)) {
				// A closed left nav frees 18% of the width, computed in int arithmetic: 1280 * 18
				// / 100 = 230, leaving 1050. The narrower divisors then give each column more
				// characters.
				scrnWidth = scrnWidth - (origScrnWidth * 18 / 100);
				divisior = 1.4;
				if (origScrnWidth > 1350) {
					divisior = 1.2;
				}
			}
			// Floating-point division because the divisor is a double; intValue then truncates.
			// Example: width 1280, 8 columns, nav open gives 1280 / (8 * 2) = 80; nav closed gives
			// 1050 / (8 * 1.4) = 93.75, so 93.
			double maxVal = scrnWidth / (totalCols * divisior);
			max = new Double(maxVal).intValue();
		}
		// The result never goes below 30. With no view columns it stays at 50.
		if (max < minSize) {
			max = minSize;
		}
		return max;
	}
	
	/**
	   * Puts the technicians of the given department, except the logged-in user, into the request
	   * as "technicianArrayList".
	   * @param departmentID
	   * @param request
	   * @throws Exception
	   */
	public void setTechniciansInTheList(Long departmentID,HttpServletRequest request) throws Exception{
		Hashtable technician = getAllTechnician(departmentID);
		Long loggedInUserID = getLoggedInUserID(request);
		// The logged-in user is removed so the list holds only the other technicians of the
		// department.
		if(technician  !=  null && technician.size() >0 && loggedInUserID !=null){
			if(technician.containsKey(loggedInUserID)){
				technician.remove(loggedInUserID);
			}
		}
		getAsArrayList(technician, request,"technicianArrayList");
	}


	/**
	 * This method gets the job sheet description for the given department id
	 * @param departmentID
	 * @param request
	   * @throws Exception
	   * @return String
	 */
	public String getJobSheetDescription(Long departmentID,HttpServletRequest request,String jobSheetId) throws Exception  {
		Row r;
		String description="";
		// Every failure is only printed, so callers get an empty string instead of an exception.
		try{
			Criteria cr = new Criteria(Column.getColumn("JobSheet","DEPARTMENTID"),departmentID, 0);
			cr = cr.and(new Criteria(Column.getColumn("JobSheet","ISENABLED"),Boolean.TRUE, 0));
			// With an id, that enabled sheet is fetched; without one, the department's enabled
			// default sheet is used.
			if(jobSheetId !=null){
				// A non-numeric id throws NumberFormatException, which the catch below turns into
				// an empty description.
				cr = cr.and(new Criteria(Column.getColumn("JobSheet","JOBSHEETID"),new Long(jobSheetId), 0));
			}
			else{
				cr = cr.and(new Criteria(Column.getColumn("JobSheet","ISDEFAULT"),Boolean.TRUE, 0));
			}
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("JobSheet", cr);
			// When no matching sheet row is found, the text falls back to the HTML file under the
			// web root.
			if(dobj!=null && dobj.containsTable("JobSheet")){
				r = dobj.getRow("JobSheet");
				description = (String)r.get("JOBSHEETDESCRIPTION");        
			}
			else {
				description = getDefaultDescription(request);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return description;

			}
	/**
	 * This method returns the default description of the Job Sheet
	 * @param request
	   * @throws Exception
	   * @return String
	 */
	public String getDefaultDescription(HttpServletRequest request) throws Exception {
		String path = request.getRealPath("/");
		String filePath = path + File.separator + "html" + File.separator + "JobSheetDescription.html";
		// The buffer is sized from the file length. A missing file gives length 0, and opening it
		// then throws FileNotFoundException.
		byte[] buffer = new byte[(int) new File(filePath).length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(filePath));
			f.read(buffer);
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException ignored) {
				}
			}
		}
		// The bytes are decoded with the platform default charset.
		return new String(buffer);
	}
}
