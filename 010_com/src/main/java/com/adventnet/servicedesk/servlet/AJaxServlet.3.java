package com.adventnet.servicedesk.servlet;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Properties;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;

/**
 * Servlet helpers that build HTML list fragments for type-ahead searches over software, products,
 * services and users.
 */
public class AJaxServlet extends HttpServlet {

	
	/**
	 * Serializes the element as indented XML and returns it as a String.
	 */
	public static String getString(Element root) throws Exception {
		StringWriter strWriter = new StringWriter(32000);
		BufferedWriter writer = new BufferedWriter(strWriter);

		String encoding = "ISO-8859-1";

		// transformer factory
		Transformer transformer = TransformerFactory.newInstance()
				.newTransformer();

		// create a source out of the document
		DOMSource source = new DOMSource(root);

		// create a result, which will be our target string
		StreamResult result = new StreamResult(writer);  

		// set up the serialization properties
		Properties prop = new Properties();
		prop.put(OutputKeys.INDENT, "yes");
		// The result is a String, so this encoding only names the charset in the XML declaration.
		prop.put(OutputKeys.ENCODING, encoding);
		prop.put(OutputKeys.METHOD, "xml");
		transformer.setOutputProperties(prop);

		// now put the document into the result = serialize it
		transformer.transform(source, result);

		// return the serialized output
		return strWriter.toString();
	}

	/**
	 * Builds an HTML list of up to 10 software names that start with searchText. An empty or null
	 * searchText matches every row. No match gives a list with one empty item.
	 */
	private String getAllMatchingSoftware(String searchText) throws Exception {
		String productDetails = null;
		Criteria criteria = null;
		if (searchText != null && !searchText.equals("")) {
			searchText = searchText.trim();
			// The trailing wildcard makes this a prefix match.
			searchText = searchText +"*";
			criteria = new Criteria(
					Column.getColumn("SoftwareList", "SOFTWARENAME"),
					searchText, 2, false);
			criteria = criteria.and(Column.getColumn("SoftwareList","SOFTWARETYPEID"),(Long) CommonAssetUtil.getInstance().getSoftwareTypes().get("Managed"),0);
		}

		DataObject dObj = AssetUtil.getInstance().getAllSoftware();

		Row row;
		Iterator it = dObj.getRows("SoftwareList", criteria);
		// count starts at 1 and the loop stops once it exceeds 10, so at most 10 items are listed.
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			// Null rows are skipped without counting toward the limit.
			if (row != null) {
				if (productDetails != null) {
					productDetails = productDetails + "<li id='"
							+ row.get("SOFTWAREID") + "'>"
							+ XSSEncoder.getInstance().encodeHTML(row.get("SOFTWARENAME").toString()) + "</li>";
				} else {
					productDetails = "<ul><li id='" + row.get("SOFTWAREID")
							+ "'>" + XSSEncoder.getInstance().encodeHTML(row.get("SOFTWARENAME").toString()) + "</li>";
				}
				count++;
				if (count > 10) {
					break;
				}
			}
		}
		if (productDetails != null) {
			productDetails = productDetails + "</ul>";
		} else {
			productDetails = "<ul><li></li></ul>";
		}

		return productDetails;
	}

	/**
	 * Builds an HTML list of up to 10 entries: products first, then managed software in IT
	 * helpdesk mode, then vendor services. An empty result still returns a list with one empty
	 * item.
	 */
	private String getAllMatchingProducts(String searchText, Long productTypeId) throws Exception {
		String componentDefinition = "ComponentDefinition";
		String componentName = "COMPONENTNAME";
		String componentId = "COMPONENTID";
		String componentTypeId = "COMPONENTTYPEID";
		String productDetails = null;
		Criteria criteria = null;
		
		if (searchText != null && !searchText.equals("")) {
			searchText = searchText.trim();
			// Products match the text anywhere in the name; software and services below match by
			// prefix.
			searchText = "*" + searchText+"*";
			criteria = new Criteria(
					Column.getColumn(componentDefinition, componentName),
					searchText, 2, false);
			// The type filter applies only when the id is positive.
			if (productTypeId != null && productTypeId > 0) {
				criteria = criteria.and(Column.getColumn(componentDefinition, componentTypeId), productTypeId, 0);
			}
		}

		DataObject dObj = AssetUtil.getInstance().getAllProducts();

		Row row;
		Iterator it = dObj.getRows(componentDefinition, criteria);
		int count = 1;
		while(it.hasNext()){		
			row = (Row) it.next();
			if(row != null){
				if(productDetails != null){
					productDetails = productDetails+"<li id='"+row.get(componentId)+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(componentName).toString())+"</li>";
				}else{
					productDetails = "<ul><li id='"+row.get(componentId)+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(componentName).toString())+"</li>";
				}
				count++;
				if(count>10){
					break;
				} 
			}
		}
		
		if(MDHSettings.getInstance().isITHelpdesk()){
			String softwareList = "SoftwareList";
			String softwareName = "SOFTWARENAME";
			String softwareId = "SOFTWAREID";
			String softwareTypeId = "SOFTWARETYPEID";
			// Software fills the list only if fewer than 9 products matched. With 8 products count
			// is 9, so up to 2 software rows are added before count passes 10. With 9 products
			// count is 10 and this step is skipped.
			if(count<10){
				criteria = null;
				if (searchText != null && !searchText.equals("")) {
					searchText = searchText.trim();
					searchText = searchText +"*";
					criteria = new Criteria(
							Column.getColumn(softwareList, softwareName),
							searchText, 2, false);
					if((CommonAssetUtil.getInstance().getSoftwareTypes() != null) && (CommonAssetUtil.getInstance().getSoftwareTypes().get("Managed") != null)){
						criteria = criteria.and(Column.getColumn(softwareList,softwareTypeId),(Long) CommonAssetUtil.getInstance().getSoftwareTypes().get("Managed"),0);
					}
				}
				dObj = AssetUtil.getInstance().getAllSoftware();
				it = dObj.getRows(softwareList, criteria);
				while(it.hasNext()){
					row = (Row) it.next();
					if(row != null){
						// A software or service name is skipped when it already occurs anywhere in
						// the list built so far, but skipped rows still count toward the limit of
						// 10.
						if(productDetails != null && productDetails.indexOf(row.get(softwareName).toString())<0){
							// The id is the component id looked up from the software id, so
							// software entries carry the same kind of id as the product entries
							// above.
							productDetails = productDetails+"<li id='"+CommonAssetUtil.getInstance().getComponentId((Long)row.get(softwareId))+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(softwareName).toString())+"</li>";
						}else if(productDetails == null){
							productDetails = "<ul><li id='"+CommonAssetUtil.getInstance().getComponentId((Long)row.get(softwareId))+"'>"+XSSEncoder.getInstance().encodeHTML(row.get(softwareName).toString())+"</li>";
						}
						count++;
						if(count>10){
							break;
						} 
					}							
				}
			}
		}
		
		String serviceInfo = "ServiceInfo";
		String serviceName = "SERVICENAME";
		String serviceId = "SERVICEINFOID";
		String serviceTypeId = "VENDORSERVICESTYPEID";
		// Services are searched under the same rule, using whatever count the product and software
		// steps left.
		if(count<10){
			criteria = null;
			if (searchText != null && !searchText.equals("")) {
				searchText = searchText.trim();
				searchText = searchText +"*";
				criteria = new Criteria(
						Column.getColumn(serviceInfo, serviceName),
						searchText, 2, false);
				// The product type id is matched against the service type column here, not the
				// component type.
				if(productTypeId != null && productTypeId>0){
					criteria = criteria.and(Column.getColumn(serviceInfo,serviceTypeId),productTypeId,0);
				}
			}
			dObj = VendorServicesUtil.getInstance().getAllServicesInfo();
			it = dObj.getRows(serviceInfo, criteria);
			while(it.hasNext()){
				row = (Row) it.next();
				if(row != null){
					if(productDetails != null && productDetails.indexOf(row.get(serviceName).toString())<0){
						productDetails = productDetails+"<li id='"+row.get(serviceId)+"'>"+XSSEncoder.getInstance().encodeHTML((String)row.get(serviceName))+"</li>";
					}else if(productDetails == null){
						productDetails = "<ul><li id='"+row.get(serviceId)+"'>"+XSSEncoder.getInstance().encodeHTML((String)row.get(serviceName))+"</li>";
					}
					count++;
					if(count>10){
						break;
					} 
				}							
			}
		}		
		if (productDetails != null) {
			productDetails = productDetails + "</ul>";
		} else {
			productDetails = "<ul><li></li></ul>";
		}

		return productDetails;
	}

	
	
	// ----------- Setting users-----------------

	protected String getAllMatchingUsers(String searchText,
			HttpServletRequest request) throws Exception {
		String userDetails = null;
		Criteria criteria = null;
		if (searchText != null && !searchText.equals("")) {
			searchText = searchText.trim();
			searchText = searchText +"*";
			criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),
					searchText, 2, false);
		}

		Long loginid = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		DataObject dObj = AssetUtil.getInstance().getUsersList(loginid, null,
				null);

		Row row;
		Iterator it = dObj.getRows("AaaUser", criteria);
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			if (row == null) {
				continue;
			}
			Long userId = (Long) row.get("USER_ID");
			String usrName = (String) row.get("FIRST_NAME");
			// The name is encoded before the VIP icon markup is added, so the icon's own HTML is
			// not escaped.
			usrName = XSSEncoder.getInstance().encodeHTML(usrName);
			// Users without an SDUser row are shown without the VIP icon.
			Row vipRow = dObj.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userId, 0));
			  if (vipRow!=null){
				  usrName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(usrName, (Boolean) vipRow.get("ISVIPUSER"));
			  }
			if (userDetails != null) {
				userDetails = userDetails + "<li id='" + userId + "'>"
						+ usrName + "</li>";
			} else {
				userDetails = "<ul><li id='" + userId + "'>" + usrName
						+ "</li>";
			}
			count++;
			if (count > 10) {
				break;
			}
		}

		if (userDetails != null) {
			userDetails = userDetails + "</ul>";
		} else {
			userDetails = "<ul><li></li></ul>";
		}
		return userDetails;
	}

	protected String getMatchingUsers(String searchText, boolean isForTech,
			boolean oboUserSearch) throws Exception {
		return getMatchingUsers(searchText, isForTech, oboUserSearch, null);
	}

	/**
	 * Lists up to 10 matching users, each with mail, department and a hidden user id. The
	 * on-behalf-of search uses its own query builder. When isForTech is set, the list is limited
	 * to active technicians.
	 */
	protected String getMatchingUsers(String searchText, boolean isForTech,
			boolean oboUserSearch, String module) throws Exception {
		String userDetails = null;

		SelectQuery sq = null;
		if (!oboUserSearch) {
			sq = this.getMatchingUsersSQL(searchText, isForTech, module);
		} else {
			sq = this.getMatchingOBOUsersSQL(searchText, false);
		}
		// The query returns at most 10 rows; the loop below applies the same cap.
		sq.setRange(new Range(0, 10));
		if (isForTech) {
			String[] joinColumns = { "USERID" };
			sq.addJoin(new Join("SDUser", "PortalUsers", joinColumns,
					new String[] { "USERID" }, 1));
			sq.addJoin(new Join("PortalUsers", "PortalTechnicians",
					new String[] { "ID" }, new String[] { "ID" },
					2));

			// only active technicians
			Criteria existingCriteria = sq.getCriteria();
			// Only users with a technician record and an ACTIVE portal status are kept. These
			// conditions are ANDed onto the search criteria.
			Criteria technicianCriteria = new Criteria(Column
					.getColumn("PortalTechnicians", "ID"), null,
					1);
			technicianCriteria = technicianCriteria.and(new Criteria(Column
					.getColumn("PortalUsers", "STATUS"), "ACTIVE",
					0));
			existingCriteria = existingCriteria.and(technicianCriteria);
			sq.setCriteria(existingCriteria);

			// These columns are selected so that the joined tables' rows come back in the
			// DataObject.
			sq.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
			sq.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
			sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		}
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		sq.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER"));
		DataAccessUtil uil = DataAccessUtil.getInstance();
		DataObject reqDO = uil.get(sq);
		

		Row row;
		Iterator it = reqDO.getRows("AaaUser");
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			if (row == null) {
				continue;
			}
			String mail = "";
			String dept = "";
			Long userId = (Long) row.get("USER_ID");
			String usrName = (String) row.get("FIRST_NAME");
			Row contactInfoRow = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long) row.get("USER_ID"), 0));
			if (contactInfoRow != null && contactInfoRow.get("CONTACTINFO_ID") != null) {
				Row contactInfo = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) contactInfoRow.get("CONTACTINFO_ID"), 0));
				if (contactInfo != null) {
					mail = (String) contactInfo.get("EMAILID");
				}
			}
			Row deptRow = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));
			if (deptRow != null && deptRow.get("DEPTID") != null) {
				Row deptDefinition = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) deptRow.get("DEPTID"), 0));
				if (deptDefinition != null) {
					dept = (String) deptDefinition.get("DEPTNAME");
				}
			}
			// EMAILID and DEPTNAME may be null. Resetting them to empty stops the text "null" from
			// being rendered.
			if (mail == null) {
				mail = "";
			}
			if (dept == null) {
				dept = "";
			}
			// Encode before adding the VIP icon so the icon markup stays intact.
			usrName = XSSEncoder.getInstance().encodeHTML(usrName);
			Row sdUserRow = reqDO.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), (Long) row.get("USER_ID"), 0));
			usrName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon(usrName, (Boolean)sdUserRow.get("ISVIPUSER"));
			dept = XSSEncoder.getInstance().encodeHTML(dept);
			mail = XSSEncoder.getInstance().encodeHTML(mail);
			
			if (userDetails != null) {
				userDetails = userDetails
						+ "<li id='"
						+ userId
						+ "'>"
						+ usrName
						+ "<span class=\"informal\">"
						+ mail
						+ "</span>"
						+ "<span class=\"informal\">"
						+ dept
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			} else {
				userDetails = "<ul><li id='"
						+ userId
						+ "'>"
						+ usrName
						+ "<span class=\"informal\">"
						+ mail
						+ "</span>"
						+ "<span class=\"informal\">"
						+ dept
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			}
			count++;
			if (count > 10) {
				break;
			}
		}

		if (userDetails != null) {
			userDetails = userDetails + "</ul>";
		} else {
			userDetails = "<ul><li></li></ul>";
		}
		return userDetails;
	}

	/**
	 * Lists up to 10 users for a reporting-to field, with each entry encoded as it is written out.
	 */
	private String getMatchingReportingToUsers(String searchText)
			throws Exception {
		String userDetails = null;
		// The technician flag is passed to the query builder, but no technician joins or status
		// filter are added here.
		SelectQuery sq = this.getMatchingUsersSQL(searchText, true);
		sq.setRange(new Range(0, 10));
		DataAccessUtil uil = DataAccessUtil.getInstance();
		DataObject reqDO = uil.get(sq);

		Row row;
		Iterator it = reqDO.getRows("AaaUser");
		int count = 1;
		while (it.hasNext()) {
			row = (Row) it.next();
			if (row == null) {
				continue;
			}
			String mail = "";
			String dept = "";
			Long userId = (Long) row.get("USER_ID");
			String usrName = (String) row.get("FIRST_NAME");
			Row contactInfoRow = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId, 0));
			if (contactInfoRow != null && contactInfoRow.get("CONTACTINFO_ID") != null) {
				Row contactInfo = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) contactInfoRow.get("CONTACTINFO_ID"), 0));
				if (contactInfo != null) {
					mail = (String) contactInfo.get("EMAILID");
				}
			}
			Row deptRow = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));
			if (deptRow != null && deptRow.get("DEPTID") != null) {
				Row deptDefinition = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) deptRow.get("DEPTID"), 0));
				if (deptDefinition != null) {
					dept = (String) deptDefinition.get("DEPTNAME");
				}
			}
			if (mail == null) {
				mail = "";
			}
			if (dept == null) {
				dept = "";
			}
			
			// Entries here have no id attribute; the user id appears only in the hidden bold span.
			if (userDetails != null) {
				userDetails = userDetails
						+ "<li>"
						+ XSSEncoder.getInstance().encodeHTML(usrName)
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(mail)
						+ "</span>"
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(dept)
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			} else {
				userDetails = "<ul><li>"
						+ XSSEncoder.getInstance().encodeHTML(usrName)
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(mail)
						+ "</span>"
						+ "<span class=\"informal\">"
						+ XSSEncoder.getInstance().encodeHTML(dept)
						+ "</span><span class=\"informal\"><b class='hide'>"
						+ userId + "</b></span>" + "</li>";
			}
			count++;
			if (count > 10) {
				break;
			}
		}

		if (userDetails != null) {
			userDetails = userDetails + "</ul>";
		} else {
			userDetails = "<ul><li></li></ul>";
		}
		return userDetails;
	}

	/**
	 * Same as the two-argument form with isForTech false.
	 */
	protected SelectQuery getMatchingUsersSQL(String searchText)
			throws Exception {
		return getMatchingUsersSQL(searchText, false);
	}

	/**
	 * Same as the three-argument form with no module.
	 */
	protected SelectQuery getMatchingUsersSQL(String searchText,
			boolean isForTech) throws Exception {
		return getMatchingUsersSQL(searchText, isForTech, null);
	}


}
