package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.form.AddRelationshipForWSForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

/**
 * Configuration items (CMDB): CI types and their hierarchy, the attributes of each type, CIs,
 * their relationships and history, and the links between CIs and assets, users and departments.
 *
 * Tables: CIType (TYPEID, TYPENAME, DESCRIPTION, TABLENAME, VIEWNAME, MAPTO, OTHERMAPTO, IMAGEPATH,
 * ISGROUP, ISSCANNABLE, ISSERVER, ISDEFAULT, ISHIDDEN), InternalCIType (TYPEID, TYPENAME: the
 * name a type was shipped with, which stays when an administrator renames the type),
 * CITypeHierarchy (TYPEID, PARENTTYPEID), Attributes + CITypeAttribute (the additional fields of
 * a type, kept in the type's own table TABLENAME keyed by CIID), CI, CIRelationships,
 * RelationshipType + InternalRelationshipType, Relationship (relations allowed between types),
 * CIHistory + CIHistoryDetails.
 * Attribute values travel in maps keyed "CI_" + table + "_" + column.
 */
public class CMDBUtil {

	private static Logger logger = Logger.getLogger(CMDBUtil.class.getName());

	private static CMDBUtil util = null;

	private static final ThreadLocal<Object> CURRENT_FORM = new ThreadLocal<Object>();

	protected CMDBUtil() throws Exception {
	}

	public static synchronized CMDBUtil getInstance() throws Exception {
		if (util == null) {
			util = new CMDBUtil();
		}
		return util;
	}

	// ---------------------------------------------------------------- small helpers

	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	private static Object value(String table, Criteria criteria, String column) throws Exception {
		DataObject dobj = DataAccess.get(table, criteria);
		Row row = dobj.getFirstRow(table);
		return row == null ? null : row.get(column);
	}

	private static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Long) {
			return (Long) value;
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		String text = value.toString().trim();
		if (text.length() == 0 || "null".equals(text)) {
			return null;
		}
		return Long.valueOf(text);
	}

	// ---------------------------------------------------------------- CMDB on/off

	/**
	 * The CMDB module is shown unless GlobalConfig (CMDB, ENABLED) says "false". The answer is
	 * kept in the session for the rest of the login.
	 */
	public boolean isCMDBEnabled(HttpServletRequest request) throws Exception {
		HttpSession session = request == null ? null : request.getSession(false);
		if (session != null && session.getAttribute("isCMDBEnabled") != null) {
			return Boolean.TRUE.equals(session.getAttribute("isCMDBEnabled"));
		}
		Criteria criteria = eq("GlobalConfig", "CATEGORY", "CMDB").and(eq("GlobalConfig", "PARAMETER", "ENABLED"));
		Object value = value("GlobalConfig", criteria, "PARAMVALUE");
		boolean enabled = value == null || !"false".equalsIgnoreCase(value.toString().trim());
		if (session != null) {
			session.setAttribute("isCMDBEnabled", Boolean.valueOf(enabled));
		}
		return enabled;
	}

	// ---------------------------------------------------------------- CI types

	/** All CI types with their internal names and hierarchy. */
	public static DataObject getAllCITypes() throws Exception {
		return DataAccess.get(Arrays.asList(new String[] { "CIType", "InternalCIType", "CITypeHierarchy" }), (Criteria) null);
	}

	public DataObject getAllCITypesDO(Criteria criteria) throws Exception {
		return DataAccess.get("CIType", criteria);
	}

	public DataObject getCITypeData(Long ciTypeId) throws Exception {
		return DataAccess.get("CIType", eq("CIType", "TYPEID", ciTypeId));
	}

	private static Row getCITypeRow(Long ciTypeId) throws Exception {
		if (ciTypeId == null) {
			return null;
		}
		return DataAccess.get("CIType", eq("CIType", "TYPEID", ciTypeId)).getFirstRow("CIType");
	}

	public static String getCITypeName(Long ciTypeId) throws Exception {
		Row row = getCITypeRow(ciTypeId);
		return row == null ? null : (String) row.get("TYPENAME");
	}

	/** The name of the type of a CI. */
	public String getCIType(Long ciTypeId) throws Exception {
		return getCITypeName(ciTypeId);
	}

	/** The type name of the CI called ciName. */
	public String getCITypeName(String ciName) throws Exception {
		Long typeId = toLong(value("CI", eq("CI", "CINAME", ciName), "CITYPEID"));
		return getCITypeName(typeId);
	}

	public static String getCITypeTableName(Long ciTypeId) throws Exception {
		Row row = getCITypeRow(ciTypeId);
		return row == null ? null : (String) row.get("TABLENAME");
	}

	public static String getCITypeOtherMapTo(Long ciTypeId) throws Exception {
		Row row = getCITypeRow(ciTypeId);
		return row == null ? null : (String) row.get("OTHERMAPTO");
	}

	/** Type id of a CI. */
	public Long getCITypeId(Long ciId) throws Exception {
		return toLong(value("CI", eq("CI", "CIID", ciId), "CITYPEID"));
	}

	/** Type id by its (displayed) name, case ignored; null when there is none. */
	public Long getCITypeId(String typeName) throws Exception {
		if (typeName == null) {
			return null;
		}
		Criteria criteria = new Criteria(Column.getColumn("CIType", "TYPENAME"), typeName, QueryConstants.EQUAL, false);
		return toLong(value("CIType", criteria, "TYPEID"));
	}

	/** Type id by the name the type was shipped with. */
	public Long getInternalCITypeId(String internalName) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("InternalCIType", "TYPENAME"), internalName, QueryConstants.EQUAL, false);
		return toLong(value("InternalCIType", criteria, "TYPEID"));
	}

	/**
	 * The current name of a shipped type (administrators may rename types); the internal name
	 * itself when the type is not there.
	 */
	public String getEditedCIType(String internalName) throws Exception {
		Long typeId = getInternalCITypeId(internalName);
		String name = typeId == null ? null : getCITypeName(typeId);
		return name == null ? internalName : name;
	}

	public Long getCITypeIdForResource(Long resourceId) throws Exception {
		return getCITypeId(getCIIDForResourceId(resourceId));
	}

	/** The CI type that a product type (ComponentType) is mapped to (CIType.MAPTO). */
	public static Long getCITypeIdForComponentTypeID(Long componentTypeId) throws Exception {
		if (componentTypeId == null) {
			return null;
		}
		return toLong(value("CIType", eq("CIType", "MAPTO", componentTypeId), "TYPEID"));
	}

	/** The CI type of a product (ComponentDefinition) through its product type. */
	public static Long getCITypeIdForComponent(Long componentId) throws Exception {
		Long typeId = toLong(value("ComponentDefinition", eq("ComponentDefinition", "COMPONENTID", componentId), "COMPONENTTYPEID"));
		return getCITypeIdForComponentTypeID(typeId);
	}

	public String getResourceTypeForCITypeId(Long ciTypeId) throws Exception {
		Row row = getCITypeRow(ciTypeId);
		if (row == null || row.get("MAPTO") == null) {
			return null;
		}
		Long rtId = toLong(value("ComponentType", eq("ComponentType", "COMPONENTTYPEID", row.get("MAPTO")), "RESOURCETYPEID"));
		Object name = rtId == null ? null : value("ResourceType", eq("ResourceType", "RESOURCETYPEID", rtId), "TYPE");
		return name == null ? null : name.toString();
	}

	public DataObject getProductTypeDetails(Long productTypeId) throws Exception {
		return DataAccess.get("ComponentType", eq("ComponentType", "COMPONENTTYPEID", productTypeId));
	}

	private static Long getParentTypeId(Long ciTypeId) throws Exception {
		return toLong(value("CITypeHierarchy", eq("CITypeHierarchy", "TYPEID", ciTypeId), "PARENTTYPEID"));
	}

	/** The type and all types above it, nearest first, added to ids (a new Vector when null). */
	public Vector getParentCITypeIds(Long ciTypeId, Vector ids) throws Exception {
		Vector result = ids == null ? new Vector() : ids;
		Long current = ciTypeId;
		while (current != null && !result.contains(current)) {
			result.add(current);
			current = getParentTypeId(current);
		}
		return result;
	}

	/** The type and all types below it, added to ids (a new Vector when null). */
	public static Vector getChildCITypeIds(Long ciTypeId, Vector ids) throws Exception {
		Vector result = ids == null ? new Vector() : ids;
		if (ciTypeId == null || result.contains(ciTypeId)) {
			return result;
		}
		result.add(ciTypeId);
		DataObject children = DataAccess.get("CITypeHierarchy", eq("CITypeHierarchy", "PARENTTYPEID", ciTypeId));
		Iterator it = children.getRows("CITypeHierarchy");
		while (it.hasNext()) {
			getChildCITypeIds(toLong(((Row) it.next()).get("TYPEID")), result);
		}
		return result;
	}

	public DataObject getParentCITypesDO(Long ciTypeId, Vector ids) throws Exception {
		Vector all = getParentCITypeIds(ciTypeId, ids);
		return DataAccess.get("CIType", new Criteria(Column.getColumn("CIType", "TYPEID"), all.toArray(), QueryConstants.IN));
	}

	public Long getTopMostParentCITypeID(Long ciTypeId) throws Exception {
		Vector all = getParentCITypeIds(ciTypeId, null);
		return all.isEmpty() ? null : (Long) all.lastElement();
	}

	private boolean isUnder(Long ciTypeId, String internalName) throws Exception {
		Long anchor = getInternalCITypeId(internalName);
		return anchor != null && ciTypeId != null && getParentCITypeIds(ciTypeId, null).contains(anchor);
	}

	private boolean typeFlag(Long ciTypeId, String column) throws Exception {
		Row row = getCITypeRow(ciTypeId);
		return row != null && Boolean.TRUE.equals(row.get(column));
	}

	public boolean isChildOfPeople(Long ciTypeId) throws Exception {
		return isUnder(ciTypeId, "People");
	}

	public boolean isAChildOfPeopleCI(Long ciTypeId) throws Exception {
		return isChildOfPeople(ciTypeId) && !ciTypeId.equals(getInternalCITypeId("People"));
	}

	/** Asset types: those under "Asset" or mapped to a product type. */
	public boolean isAsset(Long ciTypeId) throws Exception {
		Row row = getCITypeRow(ciTypeId);
		return row != null && (row.get("MAPTO") != null || isUnder(ciTypeId, "Asset"));
	}

	public boolean isITResources(Long ciTypeId) throws Exception {
		return isAsset(ciTypeId) && !checkIfCITypeIsSoftware(ciTypeId);
	}

	public boolean checkIfCITypeIsSoftware(Long ciTypeId) throws Exception {
		return isUnder(ciTypeId, "Software");
	}

	public boolean checkIfCITypeIsGroup(Long ciTypeId) throws Exception {
		return typeFlag(ciTypeId, "ISGROUP");
	}

	public boolean isScannableCIType(Long ciTypeId) throws Exception {
		return typeFlag(ciTypeId, "ISSCANNABLE") || isServerForCIType(ciTypeId) || isUnder(ciTypeId, "Workstation");
	}

	public boolean isServerForCIType(Long ciTypeId) throws Exception {
		return typeFlag(ciTypeId, "ISSERVER") || isUnder(ciTypeId, "Server");
	}

	public boolean isWSORServerType(Long ciTypeId) throws Exception {
		return isUnder(ciTypeId, "Workstation") || isServerForCIType(ciTypeId);
	}

	/** Types shipped with the product (they have an internal name). */
	public boolean isDefaultCIType(Long ciTypeId) throws Exception {
		return ciTypeId != null && DataAccess.get("InternalCIType", eq("InternalCIType", "TYPEID", ciTypeId)).size("InternalCIType") > 0;
	}

	/** Names of the types that are not offered when product types are created. */
	public List getHiddenCITypeNames() throws Exception {
		List names = new ArrayList();
		Iterator it = DataAccess.get("CIType", eq("CIType", "ISHIDDEN", Boolean.TRUE)).getRows("CIType");
		while (it.hasNext()) {
			names.add(((Row) it.next()).get("TYPENAME"));
		}
		return names;
	}

	/** Ids of the types that the CI type lists leave out. */
	public List<Long> getCITypesExcludedToHide() throws Exception {
		List<Long> ids = new ArrayList<Long>();
		Iterator it = DataAccess.get("CIType", eq("CIType", "ISHIDDEN", Boolean.TRUE)).getRows("CIType");
		while (it.hasNext()) {
			ids.add(toLong(((Row) it.next()).get("TYPEID")));
		}
		return ids;
	}

	/**
	 * Adds a CI type for a new product type (ComponentType row in the given object) under the
	 * type that the product type's resource type belongs to (Workstation, Server ... or Asset).
	 */
	public DataObject createCITypeFormProductType(DataObject productTypeDO) throws Exception {
		Row ptRow = productTypeDO.getFirstRow("ComponentType");
		if (ptRow == null) {
			return null;
		}
		Long ptId = toLong(ptRow.get("COMPONENTTYPEID"));
		if (getCITypeIdForComponentTypeID(ptId) != null) {
			return getCITypeData(getCITypeIdForComponentTypeID(ptId));
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row typeRow = new Row("CIType");
		typeRow.set("TYPENAME", ptRow.get("COMPONENTTYPENAME"));
		typeRow.set("DESCRIPTION", ptRow.get("DESCRIPTION"));
		typeRow.set("MAPTO", ptId);
		dobj.addRow(typeRow);
		dobj = DataAccess.add(dobj);
		Long typeId = toLong(dobj.getFirstValue("CIType", "TYPEID"));
		addCITypeView(typeId, (String) ptRow.get("COMPONENTTYPENAME"));
		Long rtId = toLong(ptRow.get("RESOURCETYPEID"));
		Object rtName = rtId == null ? null : value("ResourceType", eq("ResourceType", "RESOURCETYPEID", rtId), "TYPE");
		Long parent = rtName == null ? null : getInternalCITypeId(rtName.toString());
		if (parent == null) {
			parent = getInternalCITypeId("Asset");
		}
		if (parent != null) {
			DataObject dataObject = DataAccess.constructDataObject();
			Row hRow = new Row("CITypeHierarchy");
			hRow.set("TYPEID", typeId);
			hRow.set("PARENTTYPEID", parent);
			dataObject.addRow(hRow);
			DataAccess.add(dataObject);
		}
		return dobj;
	}

	/**
	 * The list view of a CI type (CIType.VIEWNAME, the view the CMDB's list shows for the type):
	 * "CITypeView" and the type id, the type's CIs by name, each name a link to the CI's details.
	 */
	public void addCITypeView(Long typeId, String typeName) throws Exception {
		String viewName = "CITypeView" + typeId;
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
		sq.addJoin(new Join("CI", "CIType", new String[] { "CITYPEID" }, new String[] { "TYPEID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("CI", "CIID"));
		sq.addSelectColumn(Column.getColumn("CI", "CINAME"));
		sq.addSelectColumn(Column.getColumn("CIType", "TYPENAME"));
		sq.addSelectColumn(Column.getColumn("CI", "DESCRIPTION"));
		sq.setCriteria(eq("CI", "CITYPEID", typeId));
		sq.addSortColumn(new SortColumn(Column.getColumn("CI", "CINAME"), true));
		DataObject dobj = DataAccess.constructDataObject();
		Row query = QueryUtil.addSelectQueryIntoDO(sq, dobj);
		Row cv = new Row("CustomViewConfiguration");
		cv.set("CVNAME", viewName);
		cv.set("QUERYID", query.get("QUERYID"));
		dobj.addRow(cv);
		Row view = new Row("ViewConfiguration");
		view.set("VIEWNAME", viewName);
		view.set("TITLE", typeName);
		dobj.addRow(view);
		Row table = new Row("ACTableViewConfig");
		table.set("NAME", view.get("VIEWNAME_NO"));
		table.set("CVNAME", viewName);
		table.set("TRANSFORMER", "com.adventnet.servicedesk.cmdb.action.CIListViewsTransformer");
		dobj.addRow(table);
		DataAccess.add(dobj);
		UpdateQueryImpl uq = new UpdateQueryImpl("CIType");
		uq.setCriteria(eq("CIType", "TYPEID", typeId));
		uq.setUpdateColumn("VIEWNAME", viewName);
		DataAccess.update(uq);
	}

	/** Keeps the CI type of a product type in step with its name and description. */
	public void updateCITypeDetails(DataObject productTypeDO) throws Exception {
		Row ptRow = productTypeDO.getFirstRow("ComponentType");
		if (ptRow == null) {
			return;
		}
		Long typeId = getCITypeIdForComponentTypeID(toLong(ptRow.get("COMPONENTTYPEID")));
		if (typeId == null) {
			createCITypeFormProductType(productTypeDO);
			return;
		}
		UpdateQueryImpl uq = new UpdateQueryImpl("CIType");
		uq.setCriteria(eq("CIType", "TYPEID", typeId));
		uq.setUpdateColumn("TYPENAME", ptRow.get("COMPONENTTYPENAME"));
		uq.setUpdateColumn("DESCRIPTION", ptRow.get("DESCRIPTION"));
		DataAccess.update(uq);
	}

	/** The text of the confirmation shown before a product type (and its CI type) is deleted. */
	public String getDeleteCITypePopUpContent(Long productTypeId, boolean isCIType) throws Exception {
		Long typeId = isCIType ? productTypeId : getCITypeIdForComponentTypeID(productTypeId);
		int ciCount = typeId == null ? 0 : DataAccess.get("CI", eq("CI", "CITYPEID", typeId)).size("CI");
		String name = typeId == null ? null : getCITypeName(typeId);
		if (ciCount <= 0) {
			return "Are you sure you want to delete " + (name == null ? "this type" : name) + "?";
		}
		return ciCount + " configuration item(s) of type " + name + " will also be deleted. Do you want to continue?";
	}

	/**
	 * The CI type menu, in a hidden element of the id cssClass that the page shows once wired: one
	 * entry per type (less the ignored ones), each calling the javascript function jsFunction with
	 * the type's name and id.
	 */
	public StringBuffer getCITypeListForHeader(StringBuffer sb, Criteria criteria, String jsFunction, Vector ignoreList, String cssClass) throws Exception {
		DataObject types = DataAccess.get("CIType", criteria);
		List<Long> hidden = getCITypesExcludedToHide();
		Iterator it = types.getRows("CIType");
		sb.append("<div id=\"").append(cssClass).append("\" style=\"visibility:hidden\">");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			Long id = toLong(row.get("TYPEID"));
			if ((ignoreList != null && (ignoreList.contains(id) || ignoreList.contains(String.valueOf(id)))) || hidden.contains(id)) {
				continue;
			}
			String name = escape((String) row.get("TYPENAME"));
			sb.append("<div><a href=\"javascript:").append(jsFunction).append("('").append(name.replace("'", "\\'")).append("','").append(id).append("')\">")
					.append(name).append("</a></div>");
		}
		return sb.append("</div>");
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Relationships allowed for a CI type, as the relationship page (asset/AddRelforAsset.jsp) reads them:
	 * "otherTypeId_relationshipTypeId_relationshipId" -> [other type name, relationship, relationship id, its title].
	 */
	public HashMap getCITypeRelationships(Long ciTypeId) throws Exception {
		HashMap map = new LinkedHashMap();
		Vector types = getParentCITypeIds(ciTypeId, null);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Relationship"));
		sq.addJoin(new Join("Relationship", "RelationshipType", new String[] { "RELATIONSHIPTYPEID" }, new String[] { "RELATIONSHIPTYPEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("Relationship", "*"));
		sq.addSelectColumn(Column.getColumn("RelationshipType", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("Relationship", "CITYPEID1"), types.toArray(), QueryConstants.IN));
		DataObject dobj = DataAccess.get(sq);
		Iterator it = dobj.getRows("Relationship");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			Object rel = dobj.getValue("RelationshipType", "RELATIONSHIP", eq("RelationshipType", "RELATIONSHIPTYPEID", row.get("RELATIONSHIPTYPEID")));
			String typeName = getCITypeName(toLong(row.get("CITYPEID2")));
			map.put(row.get("CITYPEID2") + "_" + row.get("RELATIONSHIPTYPEID") + "_" + row.get("RELATIONSHIPID"),
					new String[] { typeName, rel == null ? null : rel.toString(), String.valueOf(row.get("RELATIONSHIPID")), rel + " " + typeName });
		}
		return map;
	}

	/** Software CIs (id -> name) related to the CIs of a type. */
	public HashMap getCITypeSW(Long ciTypeId) throws Exception {
		HashMap map = new LinkedHashMap();
		Long swType = getInternalCITypeId("Software");
		if (swType == null) {
			return map;
		}
		Vector swTypes = getChildCITypeIds(swType, null);
		List typeCIs = new ArrayList();
		Iterator ciIt = DataAccess.get("CI", eq("CI", "CITYPEID", ciTypeId)).getRows("CI");
		while (ciIt.hasNext()) {
			typeCIs.add(toLong(((Row) ciIt.next()).get("CIID")));
		}
		if (typeCIs.isEmpty()) {
			return map;
		}
		Object[] typeIds = typeCIs.toArray();
		Criteria relC = new Criteria(Column.getColumn("CIRelationships", "CIID"), typeIds, QueryConstants.IN)
				.or(new Criteria(Column.getColumn("CIRelationships", "CIID2"), typeIds, QueryConstants.IN));
		List related = new ArrayList();
		Iterator relIt = DataAccess.get("CIRelationships", relC).getRows("CIRelationships");
		while (relIt.hasNext()) {
			Row r = (Row) relIt.next();
			related.add(typeCIs.contains(toLong(r.get("CIID"))) ? toLong(r.get("CIID2")) : toLong(r.get("CIID")));
		}
		if (related.isEmpty()) {
			return map;
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
		sq.addSelectColumn(Column.getColumn("CI", "CIID"));
		sq.addSelectColumn(Column.getColumn("CI", "CINAME"));
		sq.setCriteria(new Criteria(Column.getColumn("CI", "CITYPEID"), swTypes.toArray(), QueryConstants.IN)
				.and(new Criteria(Column.getColumn("CI", "CIID"), related.toArray(), QueryConstants.IN)));
		Iterator it = DataAccess.get(sq).getRows("CI");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			map.put(row.get("CIID"), row.get("CINAME"));
		}
		return map;
	}

	// ---------------------------------------------------------------- attributes

	/** CIType, CITypeAttribute and Attributes rows of one type. */
	public DataObject getCITypeAttrDOFromCache(Long ciTypeId) throws Exception {
		Vector list = new Vector();
		list.add(ciTypeId);
		return getCITypeAttrDOFromCache(list);
	}

	/** CIType, CITypeAttribute and Attributes rows of several types, with the Datatype of each attribute. */
	public DataObject getCITypeAttrDOFromCache(Vector ciTypeIds) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CIType"));
		sq.addJoin(new Join("CIType", "CITypeAttribute", new String[] { "TYPEID" }, new String[] { "CITYPEID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("CITypeAttribute", "Attributes", new String[] { "ATTRIBUTEID" }, new String[] { "ATTRIBUTEID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("Attributes", "Datatype", new String[] { "DATATYPEID" }, new String[] { "DATATYPEID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("CIType", "*"));
		sq.addSelectColumn(Column.getColumn("CITypeAttribute", "*"));
		sq.addSelectColumn(Column.getColumn("Attributes", "*"));
		sq.addSelectColumn(Column.getColumn("Datatype", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("CIType", "TYPEID"), ciTypeIds.toArray(), QueryConstants.IN));
		return DataAccess.get(sq);
	}

	/** Attributes of the type and of the types above it. */
	public DataObject getCITypeAttributesDo(Long ciTypeId, Vector parentIds) throws Exception {
		return getCITypeAttrDOFromCache(getParentCITypeIds(ciTypeId, parentIds));
	}

	/**
	 * The attributes of a type for the CSV import's field mapping (cmdb/ImportCIWizard2.jsp): the list
	 * given, then a group (as getCITypeAttributes(Long, HttpServletRequest) gives them) for the type
	 * and each type above it (its one caller asks withParents), nearest first; a type without
	 * attributes has an empty group.
	 */
	public Vector getCITypeAttributes(Long ciTypeId, HttpServletRequest request, ArrayList list, boolean withParents) throws Exception {
		Vector result = new Vector();
		result.add(list);
		result.addAll(getCITypeAttributeGroups(ciTypeId, null, true));
		return result;
	}

	/**
	 * The attributes of a type and of the types above it for the CI block of a form, one group a
	 * type (nearest first). A group is a Vector: 0 names, 1 data types, 2 field types, 3 field ids
	 * (table_COLUMN), 4 units, 5 default values, 6 the pick-list options of each name (Map), 7-11
	 * unused, 12 titles.
	 */
	public Vector getCITypeAttributes(Long ciTypeId, HttpServletRequest request) throws Exception {
		return getCITypeAttributeGroups(ciTypeId, null, false);
	}

	/** getCITypeAttributes with the CI's stored values in place of the default values (slot 5). */
	public Vector getCITypeAttributesWithValues(Long ciTypeId, HttpServletRequest request, Long ciId) throws Exception {
		return getCITypeAttributeGroups(ciTypeId, ciId, false);
	}

	private Vector getCITypeAttributeGroups(Long ciTypeId, Long ciId, boolean keepEmpty) throws Exception {
		Vector groups = new Vector();
		Vector types = getParentCITypeIds(ciTypeId, null);
		DataObject dobj = getCITypeAttrDOFromCache(types);
		for (int t = 0; t < types.size(); t++) {
			Long typeId = toLong(types.get(t));
			String table = (String) dobj.getValue("CIType", "TABLENAME", eq("CIType", "TYPEID", typeId));
			Row values = null;
			if (ciId != null && table != null) {
				values = DataAccess.get(table, eq(table, "CIID", ciId)).getFirstRow(table);
			}
			Vector group = new Vector();
			for (int i = 0; i < 13; i++) {
				group.add(i == 6 ? (Object) new LinkedHashMap() : new Vector());
			}
			Iterator it = dobj.getRows("CITypeAttribute", eq("CITypeAttribute", "CITYPEID", typeId));
			while (it.hasNext()) {
				Row attr = dobj.getRow("Attributes", eq("Attributes", "ATTRIBUTEID", ((Row) it.next()).get("ATTRIBUTEID")));
				if (attr == null) {
					continue;
				}
				String name = (String) attr.get("ATTRIBUTE");
				String column = (String) attr.get("COLUMNNAME");
				Object value = values != null && column != null ? values.get(column) : attr.get("DEFAULT_VALUE");
				((Vector) group.get(0)).add(name);
				((Vector) group.get(1)).add(attr.get("DATATYPE") == null ? "CHAR" : attr.get("DATATYPE"));
				((Vector) group.get(2)).add(attr.get("FIELDTYPE") == null ? "single-line" : attr.get("FIELDTYPE"));
				((Vector) group.get(3)).add(table + "_" + column);
				((Vector) group.get(4)).add("");
				((Vector) group.get(5)).add(value == null ? "" : value.toString());
				((Vector) group.get(12)).add(attr.get("DESCRIPTION") == null ? name : attr.get("DESCRIPTION"));
				String pickList = (String) attr.get("PICKLISTVALUES");
				if (pickList != null && !"".equals(pickList.trim())) {
					Map options = new LinkedHashMap();
					String[] items = pickList.trim().replaceAll("^\\[|\\]$", "").split(",");
					for (int i = 0; i < items.length; i++) {
						String item = items[i].trim().replaceAll("^\"|\"$", "");
						if (!"".equals(item)) {
							options.put(item, item);
						}
					}
					((Map) group.get(6)).put(name, options);
				}
			}
			if (keepEmpty || !((Vector) group.get(0)).isEmpty()) {
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * Of the form-field to page-field pairs given, those for the fields of one attribute group
	 * (its field ids, slot 3 of the group), keyed by field id; a pair matches a field id when its
	 * key is the id or the id's form name ("CI_" + id).
	 */
	public HashMap getFormNameVsTableName(HashMap formNameVsDBColumns, Vector fieldIds) throws Exception {
		HashMap result = new HashMap();
		for (int i = 0; fieldIds != null && i < fieldIds.size(); i++) {
			String id = (String) fieldIds.get(i);
			if (formNameVsDBColumns.containsKey(id)) {
				result.put(id, formNameVsDBColumns.get(id));
			} else if (formNameVsDBColumns.containsKey("CI_" + id)) {
				result.put(id, formNameVsDBColumns.get("CI_" + id));
			}
		}
		return result;
	}

	public String getDataTypeIdFromAttributes(String columnName) throws Exception {
		Object value = value("Attributes", eq("Attributes", "COLUMNNAME", columnName), "DATATYPE");
		return value == null ? "" : value.toString();
	}

	public static DataObject getAttributeDO(Long attributeId) throws Exception {
		return DataAccess.get(Arrays.asList(new String[] { "Attributes", "CITypeAttribute" }), eq("Attributes", "ATTRIBUTEID", attributeId));
	}

	/**
	 * Adds an additional field to a CI type: an Attributes row, its CITypeAttribute link and a
	 * column in the type's table. Returns the new attribute id.
	 */
	public static Long addCIAttribute(String fieldName, String description, String dataType, String fieldType, Object pickListValues, Long ciTypeId,
			String columnName, String defaultValue) throws Exception {
		String table = getCITypeTableName(ciTypeId);
		DataObject dobj = DataAccess.constructDataObject();
		Row attr = new Row("Attributes");
		attr.set("ATTRIBUTE", fieldName);
		attr.set("DESCRIPTION", description);
		attr.set("DATATYPE", dataType);
		// the type's id, by which the shipped readers (AccountUtil, CriteriaBasedBillingUtil) take its name from Datatype
		attr.set("DATATYPEID", getInstance().getDataTypeId(dataType));
		attr.set("FIELDTYPE", fieldType);
		attr.set("DEFAULT_VALUE", defaultValue);
		attr.set("PICKLISTVALUES", pickListValues == null ? null : pickListValues.toString());
		dobj.addRow(attr);
		dobj = DataAccess.add(dobj);
		Long attributeId = toLong(dobj.getFirstValue("Attributes", "ATTRIBUTEID"));
		// named as the shipped readers name it (AccountListViewController: ATTRIBUTE_<id>)
		String column = columnName == null ? "ATTRIBUTE_" + attributeId : columnName.toUpperCase();
		UpdateQueryImpl uq = new UpdateQueryImpl("Attributes");
		uq.setCriteria(eq("Attributes", "ATTRIBUTEID", attributeId));
		uq.setUpdateColumn("COLUMNNAME", column);
		DataAccess.update(uq);
		DataObject link = DataAccess.constructDataObject();
		Row row = new Row("CITypeAttribute");
		row.set("CITYPEID", ciTypeId);
		row.set("ATTRIBUTEID", attributeId);
		link.addRow(row);
		DataAccess.add(link);
		if (table != null) {
			String sqlType = "DateTime".equalsIgnoreCase(dataType) || "Numeric".equalsIgnoreCase(dataType) ? "BIGINT"
					: "Double".equalsIgnoreCase(dataType) || "Decimal".equalsIgnoreCase(dataType) ? "DOUBLE PRECISION" : "VARCHAR(250)";
			com.adventnet.db.api.RelationalAPI.getInstance().execute("ALTER TABLE " + table + " ADD COLUMN IF NOT EXISTS " + column + " " + sqlType);
		}
		return attributeId;
	}

	/** Saves the edited label, description and default value of an attribute from the request. */
	public static Long updateCIAttribute(HttpServletRequest request, Long attributeId, Long ciTypeId) throws Exception {
		UpdateQueryImpl uq = new UpdateQueryImpl("Attributes");
		uq.setCriteria(eq("Attributes", "ATTRIBUTEID", attributeId));
		String[][] params = { { "fieldName", "ATTRIBUTE" }, { "description", "DESCRIPTION" }, { "defaultValue", "DEFAULT_VALUE" } };
		boolean any = false;
		for (int i = 0; i < params.length; i++) {
			String value = request.getParameter(params[i][0]);
			if (value != null) {
				uq.setUpdateColumn(params[i][1], value);
				any = true;
			}
		}
		if (any) {
			DataAccess.update(uq);
		}
		return attributeId;
	}

	/** Removes an attribute from a type; dropColumn also drops its column from the type's table. */
	public static void deleteAttributes(long ciTypeId, long attributeId, boolean dropColumn) throws Exception {
		String column = (String) value("Attributes", eq("Attributes", "ATTRIBUTEID", Long.valueOf(attributeId)), "COLUMNNAME");
		DataAccess.delete(eq("CITypeAttribute", "ATTRIBUTEID", Long.valueOf(attributeId)).and(eq("CITypeAttribute", "CITYPEID", Long.valueOf(ciTypeId))));
		DataAccess.delete(eq("Attributes", "ATTRIBUTEID", Long.valueOf(attributeId)));
		String table = getCITypeTableName(Long.valueOf(ciTypeId));
		if (dropColumn && table != null && column != null && column.matches("\\w+")) {
			com.adventnet.db.api.RelationalAPI.getInstance().execute("ALTER TABLE " + table + " DROP COLUMN IF EXISTS " + column);
		}
	}

	/** The form being handled by this thread (the additional-field pages use it). */
	public static void setCurrentForm(Object form) {
		CURRENT_FORM.set(form);
	}

	public static Object getCurrentForm() {
		return CURRENT_FORM.get();
	}

	/**
	 * Adds a column for an additional field to the column configuration of a list view (hidden
	 * until the user picks it).
	 */
	public void addColumnToViewConfig(String viewName, String columnAlias, String displayName, boolean sortEnabled, boolean isDateTime, boolean forCIType)
			throws Exception {
		Criteria criteria = eq("ACColumnConfiguration", "CONFIGNAME", viewName);
		DataObject existing = DataAccess.get("ACColumnConfiguration", criteria);
		if (existing.getRow("ACColumnConfiguration", eq("ACColumnConfiguration", "COLUMNALIAS", columnAlias)) != null) {
			return;
		}
		int max = -1;
		Iterator it = existing.getRows("ACColumnConfiguration");
		while (it.hasNext()) {
			Object idx = ((Row) it.next()).get("COLUMNINDEX");
			if (idx instanceof Number) {
				max = Math.max(max, ((Number) idx).intValue());
			}
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("ACColumnConfiguration");
		row.set("CONFIGNAME", viewName);
		row.set("COLUMNINDEX", Integer.valueOf(max + 1));
		row.set("COLUMNALIAS", columnAlias);
		row.set("DISPLAYNAME", displayName);
		row.set("VISIBLE", Boolean.FALSE);
		row.set("SORTENABLED", Boolean.valueOf(sortEnabled));
		row.set("SEARCHENABLED", Boolean.valueOf(!isDateTime));
		if (isDateTime) {
			row.set("DATE_FORMAT", "dd MMM yyyy, HH:mm:ss");
		}
		dobj.addRow(row);
		DataAccess.add(dobj);
	}

	/** Views that show the same records as the given one, so a new column goes to all of them. */
	public static List getRelatedViews(String viewName) throws Exception {
		List views = new ArrayList();
		if (viewName == null) {
			return views;
		}
		Criteria criteria = new Criteria(Column.getColumn("ACTableViewConfig", "COLUMNCONFIGLIST"), viewName, QueryConstants.EQUAL);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ACTableViewConfig"));
		sq.addJoin(new Join("ACTableViewConfig", "ViewConfiguration", new String[] { "NAME" }, new String[] { "VIEWNAME_NO" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ACTableViewConfig", "*"));
		sq.addSelectColumn(Column.getColumn("ViewConfiguration", "*"));
		sq.setCriteria(criteria);
		Iterator it = DataAccess.get(sq).getRows("ViewConfiguration");
		while (it.hasNext()) {
			Object name = ((Row) it.next()).get("VIEWNAME");
			if (name != null && !viewName.equals(name)) {
				views.add(name);
			}
		}
		return views;
	}

	/** The attribute values posted by a CI form: request parameters named "CI_table_column". */
	public HashMap getCIAttributeValuesAsHashMap(HttpServletRequest request) throws Exception {
		HashMap map = new HashMap();
		java.util.Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (name.startsWith("CI_")) {
				String value = request.getParameter(name);
				if (value != null && value.trim().length() > 0) {
					map.put(name, value.trim());
				}
			}
		}
		return map;
	}

	// ---------------------------------------------------------------- CIs

	public DataObject getCIDetailsDo(Long ciId) throws Exception {
		return DataAccess.get("CI", eq("CI", "CIID", ciId));
	}

	/** The CI row and the row of each type table in the type's chain, for one CI. */
	public SelectQuery getCIDetailsSelectQueryForDiscovery(Long ciId, DataObject typeDO) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
		sq.addSelectColumn(Column.getColumn("CI", "*"));
		if (typeDO != null) {
			Iterator it = typeDO.getRows("CIType");
			while (it.hasNext()) {
				String table = (String) ((Row) it.next()).get("TABLENAME");
				if (table != null) {
					sq.addJoin(new Join("CI", table, new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
					sq.addSelectColumn(Column.getColumn(table, "*"));
				}
			}
		}
		sq.setCriteria(eq("CI", "CIID", ciId));
		return sq;
	}

	public String getCINameToDisplay(Long ciId) throws Exception {
		Object name = value("CI", eq("CI", "CIID", ciId), "CINAME");
		return name == null ? null : name.toString();
	}

	public Long getCIIDForResourceId(Long resourceId) throws Exception {
		return toLong(value("Resources", eq("Resources", "RESOURCEID", resourceId), "CIID"));
	}

	public Long getCIIDForResourceId(long resourceId) throws Exception {
		return getCIIDForResourceId(Long.valueOf(resourceId));
	}

	public Long getConfigurationItemID(Long resourceId) throws Exception {
		return getCIIDForResourceId(resourceId);
	}

	public Long getConfigurationItemID(String resourceId) throws Exception {
		return getCIIDForResourceId(toLong(resourceId));
	}

	/** The CIs of the assets a user owns (ResourceOwner): CI id to the asset's name. */
	public JSONObject getAssetCIsByUserAsJSON(Long userId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
		sq.addJoin(new Join("Resources", "ResourceOwner", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("Resources", "*"));
		sq.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
		sq.setCriteria(eq("ResourceOwner", "USERID", userId).and(new Criteria(Column.getColumn("Resources", "CIID"), null, QueryConstants.NOT_EQUAL)));
		JSONObject assets = new JSONObject();
		for (Iterator it = DataAccess.get(sq).getRows("Resources"); it.hasNext();) {
			Row row = (Row) it.next();
			assets.put(String.valueOf(row.get("CIID")), row.get("RESOURCENAME"));
		}
		return assets;
	}

	public Long getResourceID(Long ciId) throws Exception {
		return toLong(value("Resources", eq("Resources", "CIID", ciId), "RESOURCEID"));
	}

	public Long getResourceID(long ciId) throws Exception {
		return getResourceID(Long.valueOf(ciId));
	}

	/** The ids of the resources behind the CIs, as text (as ModifyState and the agents' page read them). */
	public Vector getResourceIDVec(Vector ciIds) throws Exception {
		Vector result = new Vector();
		if (ciIds == null || ciIds.isEmpty()) {
			return result;
		}
		Object[] ids = new Object[ciIds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = toLong(ciIds.get(i));
		}
		Iterator it = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "CIID"), ids, QueryConstants.IN)).getRows("Resources");
		while (it.hasNext()) {
			result.add(String.valueOf(((Row) it.next()).get("RESOURCEID")));
		}
		return result;
	}

	/** The name of the state (In Use, In Store ...) of the asset behind a CI. */
	public String getResourceState(Long ciId) throws Exception {
		Object stateId = value("Resources", eq("Resources", "CIID", ciId), "RESOURCESTATEID");
		if (stateId == null) {
			return null;
		}
		Object name = value("ResourceState", eq("ResourceState", "RESOURCESTATEID", stateId), "DISPLAYSTATE");
		return name == null ? null : name.toString();
	}

	public Long getCIIDForUser(Long userId) throws Exception {
		return toLong(value("SDUser", eq("SDUser", "USERID", userId), "CIID"));
	}

	public Long getCIIDForUser(long userId) throws Exception {
		return getCIIDForUser(Long.valueOf(userId));
	}

	public Long getUserId(Long ciId) throws Exception {
		return toLong(value("SDUser", eq("SDUser", "CIID", ciId), "USERID"));
	}

	/** User ids (as text) of the user CIs given (as text). */
	public String[] getUserIdList(String[] ciIds) throws Exception {
		List<String> ids = new ArrayList<String>();
		if (ciIds != null) {
			for (int i = 0; i < ciIds.length; i++) {
				Long userId = getUserId(toLong(ciIds[i]));
				if (userId != null) {
					ids.add(userId.toString());
				}
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	/** Whether a (site-restricted) technician may see a CI: CIs without a site, or of his sites. */
	public boolean isUserAllowedForCI(Long userId, Long ciId) throws Exception {
		Object siteId = value("CI", eq("CI", "CIID", ciId), "SITEID");
		if (siteId == null) {
			return true;
		}
		Criteria criteria = eq("UserSiteMapping", "USERID", userId).and(eq("UserSiteMapping", "SITEID", siteId));
		return DataAccess.get("UserSiteMapping", criteria).size("UserSiteMapping") > 0;
	}

	/**
	 * CIs for a select box: "Assets" and "Other CIs" (id -> name), names containing searchText,
	 * at most limit each, the selected ids always in.
	 */
	public Map<String, Object> getAllCIsForSelect(Long userId, String searchText, Integer limit, String selectedElementIds) throws Exception {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		LinkedHashMap<Long, String> assets = new LinkedHashMap<Long, String>();
		LinkedHashMap<Long, String> others = new LinkedHashMap<Long, String>();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
		sq.addJoin(new Join("CI", "Resources", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("CI", "*"));
		sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sq.addSelectColumn(Column.getColumn("Resources", "CIID"));
		Criteria criteria = null;
		if (searchText != null && searchText.trim().length() > 0) {
			criteria = new Criteria(Column.getColumn("CI", "CINAME"), "*" + searchText.trim() + "*", QueryConstants.LIKE, false);
		}
		List<Long> hidden = getCITypesExcludedToHide();
		if (!hidden.isEmpty()) {
			Criteria notHidden = new Criteria(Column.getColumn("CI", "CITYPEID"), hidden.toArray(), QueryConstants.NOT_IN);
			criteria = criteria == null ? notHidden : criteria.and(notHidden);
		}
		sq.setCriteria(criteria);
		DataObject dobj = DataAccess.get(sq);
		int max = limit == null || limit.intValue() <= 0 ? Integer.MAX_VALUE : limit.intValue();
		Iterator it = dobj.getRows("CI");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			Long ciId = toLong(row.get("CIID"));
			boolean isAsset = dobj.getRow("Resources", eq("Resources", "CIID", ciId)) != null;
			LinkedHashMap<Long, String> target = isAsset ? assets : others;
			if (target.size() < max) {
				target.put(ciId, (String) row.get("CINAME"));
			}
		}
		if (selectedElementIds != null) {
			String[] ids = selectedElementIds.split(",");
			for (int i = 0; i < ids.length; i++) {
				Long id = ids[i].trim().length() == 0 ? null : toLong(ids[i].trim());
				if (id != null && !assets.containsKey(id) && !others.containsKey(id)) {
					String name = getCINameToDisplay(id);
					if (name != null) {
						others.put(id, name);
					}
				}
			}
		}
		result.put("Assets", assets);
		result.put("Other CIs", others);
		return result;
	}

	public DataObject handleAddCI(AddCIForm form) throws Exception {
		return handleAddCI(form, null, false);
	}

	public DataObject handleAddCI(AddCIForm form, boolean constructOnly) throws Exception {
		return handleAddCI(form, null, constructOnly);
	}

	/**
	 * Adds a CI for the form: the CI row (name, type, site, description) and the row of each type table in
	 * the type's chain with the form's attribute values ("CI_table_column"). With constructOnly
	 * the rows are only put into dobj (or a new object) for the caller to write; else they are
	 * written and the written object is returned. The CI id is set on the form.
	 */
	public DataObject handleAddCI(AddCIForm form, DataObject dobj, boolean constructOnly) throws Exception {
		DataObject target = dobj == null ? DataAccess.constructDataObject() : dobj;
		Long typeId = toLong(form.getCiTypeId());
		Row ci = new Row("CI");
		ci.set("CINAME", form.getCiName());
		ci.set("CITYPEID", typeId);
		Long siteId = toLong(form.getCiSite());
		if (siteId != null && siteId.longValue() > 0) {
			ci.set("SITEID", siteId);
		}
		ci.set("DESCRIPTION", form.getCiDescription());
		Map data = form.getAllCIDataHash();
		fillRow(ci, "CI", data);
		target.addRow(ci);
		if (target.containsTable("Resources") && target.getFirstValue("Resources", "CIID") == null) {
			// the workstation or asset the CI is added with is that CI (AssetUtil.handleCIInfo reads its CIID back)
			target.getFirstRow("Resources").set("CIID", ci.get("CIID"));
		}
		if (typeId != null) {
			Vector types = getParentCITypeIds(typeId, null);
			for (int i = 0; i < types.size(); i++) {
				String table = getCITypeTableName((Long) types.get(i));
				if (table != null && !"CI".equalsIgnoreCase(table)) {
					Row row = new Row(table);
					row.set("CIID", ci.get("CIID"));
					fillRow(row, table, data);
					target.addRow(row);
				}
			}
		}
		if (!constructOnly) {
			target = DataAccess.add(target);
			Object id = target.getFirstValue("CI", "CIID");
			form.setCiId(id == null ? null : id.toString());
			addHistory(toLong(id), "sdp.cmdb.history.ciadded", 1);
		}
		return target;
	}

	private void fillRow(Row row, String table, Map data) throws Exception {
		if (data == null) {
			return;
		}
		String prefix = "CI_" + table + "_";
		Iterator it = data.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = String.valueOf(entry.getKey());
			if (key.regionMatches(true, 0, prefix, 0, prefix.length())) {
				String column = key.substring(prefix.length()).toUpperCase();
				if ("CIID".equals(column) || (row.getColumns() != null && !row.getColumns().isEmpty() && !row.hasColumn(column))) {
					continue;
				}
				Object value = entry.getValue();
				if (value instanceof String && ((String) value).length() == 0) {
					value = null;
				}
				row.set(column, value);
			}
		}
	}

	public DataObject updateCIDetails(AddCIForm form) throws Exception {
		return updateCIDetails(form, null, false);
	}

	public DataObject updateCIDetails(AddCIForm form, DataObject dobj) throws Exception {
		return updateCIDetails(form, dobj, false);
	}

	/**
	 * Saves the form's CI: name, type, site, description and attribute values. With constructOnly the changed
	 * rows go into dobj for the caller to write.
	 */
	public DataObject updateCIDetails(AddCIForm form, DataObject dobj, boolean constructOnly) throws Exception {
		Long ciId = toLong(form.getCiId());
		DataObject current = DataAccess.get("CI", eq("CI", "CIID", ciId));
		Row ci = current.getFirstRow("CI");
		if (ci == null) {
			return dobj == null ? current : dobj;
		}
		if (form.getCiName() != null) {
			ci.set("CINAME", form.getCiName());
		}
		Long typeId = toLong(form.getCiTypeId());
		if (typeId != null) {
			ci.set("CITYPEID", typeId);
		} else {
			typeId = toLong(ci.get("CITYPEID"));
		}
		if (form.getCiSite() != null) {
			Long siteId = toLong(form.getCiSite());
			ci.set("SITEID", siteId != null && siteId.longValue() > 0 ? siteId : null);
		}
		if (form.getCiDescription() != null) {
			ci.set("DESCRIPTION", form.getCiDescription());
		}
		Map data = form.getAllCIDataHash();
		fillRow(ci, "CI", data);
		current.updateRow(ci);
		if (typeId != null) {
			Vector types = getParentCITypeIds(typeId, null);
			for (int i = 0; i < types.size(); i++) {
				String table = getCITypeTableName((Long) types.get(i));
				if (table == null || "CI".equalsIgnoreCase(table)) {
					continue;
				}
				DataObject dataObject = DataAccess.get(table, eq(table, "CIID", ciId));
				Row row = dataObject.getFirstRow(table);
				if (row == null) {
					row = new Row(table);
					row.set("CIID", ciId);
					fillRow(row, table, data);
					current.addRow(row);
				} else {
					fillRow(row, table, data);
					current.merge(dataObject);
					current.updateRow(row);
				}
			}
		}
		if (constructOnly) {
			if (dobj != null) {
				dobj.merge(current);
				return dobj;
			}
			return current;
		}
		return DataAccess.update(current);
	}

	/** Moves a CI to another type: the rows of the old type tables go, the new ones are added. */
	public DataObject handleCITypeChange(Long ciId, Long newCITypeId, DataObject dobj) throws Exception {
		Long oldType = getCITypeId(ciId);
		if (oldType == null || oldType.equals(newCITypeId)) {
			return dobj;
		}
		Vector oldTypes = getParentCITypeIds(oldType, null);
		Vector newTypes = getParentCITypeIds(newCITypeId, null);
		for (int i = 0; i < oldTypes.size(); i++) {
			if (!newTypes.contains(oldTypes.get(i))) {
				String table = getCITypeTableName((Long) oldTypes.get(i));
				if (table != null && !"CI".equalsIgnoreCase(table)) {
					DataAccess.delete(eq(table, "CIID", ciId));
				}
			}
		}
		UpdateQueryImpl uq = new UpdateQueryImpl("CI");
		uq.setCriteria(eq("CI", "CIID", ciId));
		uq.setUpdateColumn("CITYPEID", newCITypeId);
		DataAccess.update(uq);
		for (int i = 0; i < newTypes.size(); i++) {
			if (!oldTypes.contains(newTypes.get(i))) {
				String table = getCITypeTableName((Long) newTypes.get(i));
				if (table != null && !"CI".equalsIgnoreCase(table)) {
					DataObject dataObject = DataAccess.constructDataObject();
					Row row = new Row(table);
					row.set("CIID", ciId);
					dataObject.addRow(row);
					DataAccess.add(dataObject);
				}
			}
		}
		if (dobj != null && dobj.containsTable("CI")) {
			Iterator it = dobj.getRows("CI", eq("CI", "CIID", ciId));
			while (it.hasNext()) {
				Row r = (Row) it.next();
				r.set("CITYPEID", newCITypeId);
				dobj.updateRow(r);
			}
		}
		return dobj;
	}

	public void deleteCI(Long ciId) throws Exception {
		deleteCI(new String[] { String.valueOf(ciId) });
	}

	/** Deletes CIs with their relationships, history and type-table rows. */
	public void deleteCI(String[] ciIds) throws Exception {
		if (ciIds == null || ciIds.length == 0) {
			return;
		}
		Long[] ids = new Long[ciIds.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = toLong(ciIds[i]);
		}
		for (int i = 0; i < ids.length; i++) {
			Long type = getCITypeId(ids[i]);
			if (type != null) {
				Vector types = getParentCITypeIds(type, null);
				for (int j = 0; j < types.size(); j++) {
					String table = getCITypeTableName((Long) types.get(j));
					if (table != null && !"CI".equalsIgnoreCase(table)) {
						DataAccess.delete(eq(table, "CIID", ids[i]));
					}
				}
			}
		}
		DataAccess.delete(new Criteria(Column.getColumn("CIRelationships", "CIID"), ids, QueryConstants.IN));
		DataAccess.delete(new Criteria(Column.getColumn("CIRelationships", "CIID2"), ids, QueryConstants.IN));
		DataAccess.delete(new Criteria(Column.getColumn("CI", "CIID"), ids, QueryConstants.IN));
	}

	/** Sets the site of the software CIs related to an asset. */
	public void updateSiteForSoftware(Long siteId, Long resourceId) throws Exception {
		Long ciId = getCIIDForResourceId(resourceId);
		if (ciId == null) {
			return;
		}
		Long swType = getInternalCITypeId("Software");
		Vector swTypes = swType == null ? new Vector() : getChildCITypeIds(swType, null);
		Iterator it = DataAccess.get("CIRelationships", eq("CIRelationships", "CIID", ciId)).getRows("CIRelationships");
		List ids = new ArrayList();
		while (it.hasNext()) {
			Long other = toLong(((Row) it.next()).get("CIID2"));
			if (swTypes.contains(getCITypeId(other))) {
				ids.add(other);
			}
		}
		if (ids.isEmpty()) {
			return;
		}
		UpdateQueryImpl uq = new UpdateQueryImpl("CI");
		uq.setCriteria(new Criteria(Column.getColumn("CI", "CIID"), ids.toArray(), QueryConstants.IN));
		uq.setUpdateColumn("SITEID", siteId);
		DataAccess.update(uq);
	}

	/** After a product change, drops relationships that the CI's type no longer allows. */
	public void updateCIRelationshipDetails(Long ciId) throws Exception {
		Long type = getCITypeId(ciId);
		if (type == null) {
			return;
		}
		Vector types = getParentCITypeIds(type, null);
		DataObject allowed = DataAccess.get("Relationship", new Criteria(Column.getColumn("Relationship", "CITYPEID1"), types.toArray(), QueryConstants.IN));
		if (allowed.isEmpty()) {
			return;
		}
		DataObject rels = DataAccess.get("CIRelationships", eq("CIRelationships", "CIID", ciId));
		Iterator it = rels.getRows("CIRelationships");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			Object relType = row.get("RELATIONSHIPTYPEID");
			if (relType != null && allowed.getRow("Relationship", eq("Relationship", "RELATIONSHIPTYPEID", relType)) == null) {
				DataAccess.delete(eq("CIRelationships", "CIRELATIONSHIPID", row.get("CIRELATIONSHIPID")));
			}
		}
	}

	// ---------------------------------------------------------------- relationships

	/**
	 * Relates the form's CI to each selected CI by the form's relationship type (CIRelationships
	 * rows, added together); a pair already related so is refused ("Relationship already added.").
	 */
	public DataObject addRelationshipForCI(AddRelationshipForWSForm form) throws Exception {
		Long ciId = toLong(form.getciId());
		Long typeId = toLong(form.getRelationshipTypeId());
		String text = typeId == null ? null : (String) value("RelationshipType", eq("RelationshipType", "RELATIONSHIPTYPEID", typeId), "RELATIONSHIP");
		String[] others = form.getCheckbox() == null ? new String[0] : form.getCheckbox();
		DataObject dobj = DataAccess.constructDataObject();
		for (int i = 0; i < others.length; i++) {
			Long other = toLong(others[i]);
			Criteria pair = eq("CIRelationships", "CIID", ciId).and(eq("CIRelationships", "CIID2", other)).and(eq("CIRelationships", "RELATIONSHIPTYPEID", typeId));
			if (!DataAccess.get("CIRelationships", pair).isEmpty()) {
				throw new Exception("Relationship already added.");
			}
			Row row = new Row("CIRelationships");
			row.set("CIID", ciId);
			row.set("CIID2", other);
			row.set("RELATIONSHIPTYPEID", typeId == null ? null : Integer.valueOf(typeId.intValue()));
			row.set("RELATIONSHIPTEXT", text);
			dobj.addRow(row);
		}
		return dobj.isEmpty() ? dobj : DataAccess.add(dobj);
	}

	public Long getRelationshipTypeId(String relationship) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("RelationshipType", "RELATIONSHIP"), relationship, QueryConstants.EQUAL, false);
		return toLong(value("RelationshipType", criteria, "RELATIONSHIPTYPEID"));
	}

	public Integer getInternalRelTypeId(String internalName) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("InternalRelationshipType", "RELATIONSHIP"), internalName, QueryConstants.EQUAL, false);
		Long id = toLong(value("InternalRelationshipType", criteria, "RELATIONSHIPTYPEID"));
		return id == null ? null : Integer.valueOf(id.intValue());
	}

	public String getEditedRelationshipType(String internalName) throws Exception {
		Integer id = getInternalRelTypeId(internalName);
		Object name = id == null ? null : value("RelationshipType", eq("RelationshipType", "RELATIONSHIPTYPEID", id), "RELATIONSHIP");
		return name == null ? internalName : name.toString();
	}

	public Long getRelationShipID(Criteria criteria) throws Exception {
		return toLong(value("Relationship", criteria, "RELATIONSHIPID"));
	}

	/** The relationships of a CI (either end), with the CIs at the other end and the types. */
	public DataObject getRelationshipDO(Long ciId, Criteria extra) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CIRelationships"));
		sq.addJoin(new Join("CIRelationships", "RelationshipType", new String[] { "RELATIONSHIPTYPEID" }, new String[] { "RELATIONSHIPTYPEID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("CIRelationships", "*"));
		sq.addSelectColumn(Column.getColumn("RelationshipType", "*"));
		Criteria criteria = eq("CIRelationships", "CIID", ciId).or(eq("CIRelationships", "CIID2", ciId));
		if (extra != null) {
			criteria = criteria.and(extra);
		}
		sq.setCriteria(criteria);
		return DataAccess.get(sq);
	}

	private Row relationshipRow(Object ciId1, Long ciId2, Integer relTypeId) throws Exception {
		Row row = new Row("CIRelationships");
		row.set("CIID", ciId1);
		row.set("CIID2", ciId2);
		row.set("RELATIONSHIPTYPEID", relTypeId);
		return row;
	}

	/** Adds a relationship row (CI 1 relTypeName CI 2) to dobj unless the pair is already related. */
	private DataObject addRelationship(DataObject dobj, Long ciId1, Long ciId2, String internalRel) throws Exception {
		if (ciId1 == null || ciId2 == null) {
			return dobj;
		}
		DataObject target = dobj == null ? DataAccess.constructDataObject() : dobj;
		Criteria criteria = eq("CIRelationships", "CIID", ciId1).and(eq("CIRelationships", "CIID2", ciId2));
		if (DataAccess.get("CIRelationships", criteria).size("CIRelationships") > 0) {
			return target;
		}
		target.addRow(relationshipRow(ciId1, ciId2, getInternalRelTypeId(internalRel)));
		return target;
	}

	/** User CI "Member of" department CI. */
	public DataObject addUserDeptRelationships(DataObject dobj, Long deptId, Long userCIId) throws Exception {
		Long deptCI = toLong(value("DepartmentDefinition", eq("DepartmentDefinition", "DEPTID", deptId), "CIID"));
		return addRelationship(dobj, userCIId, deptCI, "Member Of");
	}

	/** Asset CI "Used by" owner CI. */
	public DataObject addAssetOwnerDetails(DataObject dobj, Long assetCIId, Long ownerCIId) throws Exception {
		return addRelationship(dobj, assetCIId, ownerCIId, "Used by");
	}

	/** Software CI "Runs On" workstation CI. */
	public DataObject addSWRelationshipDetails(DataObject dobj, Long workstationId, Long workstationCIId, Long workstationCITypeId) throws Exception {
		Long wsCI = workstationCIId != null ? workstationCIId : getCIIDForResourceId(workstationId);
		DataObject target = dobj == null ? DataAccess.constructDataObject() : dobj;
		Object swCI = target.containsTable("CI") ? target.getFirstValue("CI", "CIID") : null;
		if (swCI == null || wsCI == null) {
			return target;
		}
		target.addRow(relationshipRow(null, wsCI, getInternalRelTypeId("Runs On")));
		Iterator it = target.getRows("CIRelationships");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			if (row.get("CIID") == null) {
				row.set("CIID", swCI);
				target.updateRow(row);
			}
		}
		return target;
	}

	/** Virtual machine (guest) CI "Runs On" host CI; removeOld drops the guest's earlier host link. */
	public DataObject addVMRelationships(DataObject dobj, Long hostId, Object hostCIId, Object guestCIId, boolean removeOld, boolean add) throws Exception {
		Long host = hostCIId != null ? toLong(hostCIId) : getCIIDForResourceId(hostId);
		Long guest = toLong(guestCIId);
		Integer runsOn = getInternalRelTypeId("Runs On");
		if (removeOld && guest != null) {
			DataAccess.delete(eq("CIRelationships", "CIID", guest).and(eq("CIRelationships", "RELATIONSHIPTYPEID", runsOn)));
		}
		if (!add) {
			return dobj;
		}
		return addRelationship(dobj, guest, host, "Runs On");
	}

	/** Department CI rows for a department just added (the row in dobj). */
	public void addPortalDepartmentEntries(DataObject deptDO, Long ciTypeId) throws Exception {
		Row dept = deptDO.getFirstRow("DepartmentDefinition");
		if (dept == null || dept.get("CIID") != null) {
			return;
		}
		Long typeId = ciTypeId != null ? ciTypeId : getInternalCITypeId("Department");
		DataObject ci = DataAccess.constructDataObject();
		Row ciRow = new Row("CI");
		ciRow.set("CINAME", dept.get("DEPTNAME"));
		ciRow.set("CITYPEID", typeId);
		ciRow.set("SITEID", dept.get("SITEID"));
		ci.addRow(ciRow);
		ci = DataAccess.add(ci);
		UpdateQueryImpl uq = new UpdateQueryImpl("DepartmentDefinition");
		uq.setCriteria(eq("DepartmentDefinition", "DEPTID", dept.get("DEPTID")));
		uq.setUpdateColumn("CIID", ci.getFirstValue("CI", "CIID"));
		DataAccess.update(uq);
	}

	// ---------------------------------------------------------------- history

	private Long currentUserId() {
		try {
			com.adventnet.authentication.Credential cr = com.adventnet.authentication.util.AuthUtil.getUserCredential();
			return cr == null ? null : cr.getUserId();
		} catch (Throwable t) {
			return null;
		}
	}

	private Long addHistory(Long ciId, String description, int operation) throws Exception {
		if (ciId == null) {
			return null;
		}
		DataObject dobj = constructDOForCIHistory(ciId, description, System.currentTimeMillis());
		dobj.set("CIHistory", "OPERATION", Integer.valueOf(operation));
		dobj = DataAccess.add(dobj);
		return getCIHistoryId(dobj);
	}

	/** A CIHistory row (not yet written) for a change made now by the logged-in user. */
	public DataObject constructDOForCIHistory(Long ciId, String description, long time) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("CIHistory");
		row.set("CIID", ciId);
		row.set("OPERATION", Integer.valueOf(2));
		row.set("DESCRIPTION", description);
		row.set("AUTHORID", currentUserId());
		row.set("HISTORYTIME", Long.valueOf(time));
		dobj.addRow(row);
		return dobj;
	}

	/** The id of the CIHistory row of dobj, writing it first when it is new. */
	public Long getCIHistoryId(DataObject dobj) throws Exception {
		Object id = dobj.getFirstValue("CIHistory", "CIHISTORYID");
		Long l = null;
		try {
			l = toLong(id);
		} catch (NumberFormatException e) {
			l = null;
		}
		if (l == null) {
			DataObject written = DataAccess.add(dobj);
			l = toLong(written.getFirstValue("CIHistory", "CIHISTORYID"));
		}
		return l;
	}

	/**
	 * Records a change of a CI: values = [new value, old value, (source)] of the field
	 * (columnName). operation: 1 added, 2 changed, 3 removed. historyId groups the change into
	 * an existing CIHistory row (null or 0: a new one is made). Returns the written details.
	 */
	public DataObject handleAddDeleteCIhistory(DataObject oldDO, DataObject newDO, Long ciId, String columnName, int operation, String description,
			ArrayList values, Object historyId) throws Exception {
		Long hId = toLong(historyId);
		if (hId == null || hId.longValue() == 0) {
			String source = values != null && values.size() > 2 && values.get(2) != null ? values.get(2).toString() : "sdp.history.manual";
			hId = addHistory(ciId, description != null ? description : source, operation);
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("CIHistoryDetails");
		row.set("CIHISTORYID", hId);
		row.set("COLUMNNAME", columnName);
		row.set("CURRENT_VALUE", values != null && values.size() > 0 && values.get(0) != null ? values.get(0).toString() : null);
		row.set("PREV_VALUE", values != null && values.size() > 1 && values.get(1) != null ? values.get(1).toString() : null);
		dobj.addRow(row);
		return DataAccess.add(dobj);
	}

	/**
	 * An unwritten CIHistoryDetails row of the history historyId for a field (columnName of
	 * tableName): the new and previous values, or for an addition (operation 1) the value added.
	 */
	public Row constructRowForCIHistory(Object historyId, String tableName, String columnName, String prevId, String currentValue, String prevValue,
			String currentId, int operation, String addedValue) throws Exception {
		Row row = new Row("CIHistoryDetails");
		row.set("CIHISTORYID", toLong(historyId));
		row.set("COLUMNNAME", columnName == null || columnName.length() == 0 ? tableName : columnName);
		row.set("CURRENT_VALUE", operation == 1 ? addedValue : currentValue);
		row.set("PREV_VALUE", prevValue);
		return row;
	}

	/** As the other constructRowForCIHistory, as a row of detailsTable (user and department history: UserDeptHistoryDetails, keyed by HISTORYID). */
	public Row constructRowForCIHistory(Object historyId, String tableName, String columnName, String prevId, String currentValue, String prevValue,
			String currentId, int operation, String addedValue, String detailsTable) throws Exception {
		if (detailsTable == null || "CIHistoryDetails".equalsIgnoreCase(detailsTable)) {
			return constructRowForCIHistory(historyId, tableName, columnName, prevId, currentValue, prevValue, currentId, operation, addedValue);
		}
		Row row = new Row(detailsTable);
		row.set("HISTORYID", historyId);
		row.set("COLUMNNAME", columnName == null || columnName.length() == 0 ? tableName : columnName);
		row.set("CURRENT_VALUE", operation == 1 ? addedValue : currentValue);
		row.set("PREV_VALUE", prevValue);
		return row;
	}

	/** The history key of how a user was added or changed (the form's source). */
	public String getI18nKeyForEditMode(AddCIForm form) throws Exception {
		if (form.isDataFromCSVFile()) {
			return "sdp.history.csv.import";
		}
		if (form.isDataFromLDAPImport()) {
			return "sdp.history.LDAP.import";
		}
		if (form.isDataFromADImport()) {
			return "sdp.history.AD.import";
		}
		if (form.isIsDataFromApi()) {
			return "sdp.admin.api.key.head";
		}
		return "sdp.history.manual";
	}

	/**
	 * The user's history (UserDeptHistory with its details), newest first, each as {id,
	 * edit_mode, operation_time: {value}, updated_by: {id}, details: [{field, previous_value,
	 * current_value}]}.
	 */
	public org.json.JSONArray getUserDeptHistory(Object request, Long userId, boolean forAPI) throws Exception {
		org.json.JSONArray history = new org.json.JSONArray();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("UserDeptHistory"));
		sq.addJoin(new Join("UserDeptHistory", "UserDeptHistoryDetails", new String[] { "HISTORYID" }, new String[] { "HISTORYID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("UserDeptHistory", "*"));
		sq.addSelectColumn(Column.getColumn("UserDeptHistoryDetails", "*"));
		sq.setCriteria(eq("UserDeptHistory", "USERID", userId));
		sq.addSortColumn(new com.adventnet.ds.query.SortColumn(Column.getColumn("UserDeptHistory", "OPERATIONTIME"), false));
		DataObject dobj = DataAccess.get(sq);
		Iterator it = dobj.getRows("UserDeptHistory");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			JSONObject entry = new JSONObject();
			entry.put("id", row.get("HISTORYID"));
			entry.put("edit_mode", row.get("EDITMODE"));
			entry.put("operation_time", new JSONObject().put("value", String.valueOf(row.get("OPERATIONTIME"))));
			entry.put("updated_by", new JSONObject().put("id", row.get("UPDATEDBY")));
			entry.put("details", historyDetails(dobj, "UserDeptHistoryDetails", eq("UserDeptHistoryDetails", "HISTORYID", row.get("HISTORYID"))));
			history.put(entry);
		}
		return history;
	}

	/** The user's history and the history of the user's CI (CIHistory with its details), in the form of getUserDeptHistory. */
	public org.json.JSONArray getUDAndCIHistory(Object request, Long userId, boolean forAPI) throws Exception {
		org.json.JSONArray history = getUserDeptHistory(request, userId, forAPI);
		Long ciId = getCIIDForUser(userId);
		if (ciId == null) {
			return history;
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("CIHistory"));
		sq.addJoin(new Join("CIHistory", "CIHistoryDetails", new String[] { "CIHISTORYID" }, new String[] { "CIHISTORYID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("CIHistory", "*"));
		sq.addSelectColumn(Column.getColumn("CIHistoryDetails", "*"));
		sq.setCriteria(eq("CIHistory", "CIID", ciId));
		sq.addSortColumn(new com.adventnet.ds.query.SortColumn(Column.getColumn("CIHistory", "HISTORYTIME"), false));
		DataObject dobj = DataAccess.get(sq);
		Iterator it = dobj.getRows("CIHistory");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			JSONObject entry = new JSONObject();
			entry.put("id", row.get("CIHISTORYID"));
			entry.put("edit_mode", row.get("DESCRIPTION"));
			entry.put("operation_time", new JSONObject().put("value", String.valueOf(row.get("HISTORYTIME"))));
			entry.put("updated_by", new JSONObject().put("id", row.get("AUTHORID")));
			entry.put("details", historyDetails(dobj, "CIHistoryDetails", eq("CIHistoryDetails", "CIHISTORYID", row.get("CIHISTORYID"))));
			history.put(entry);
		}
		return history;
	}

	private org.json.JSONArray historyDetails(DataObject dobj, String table, Criteria criteria) throws Exception {
		org.json.JSONArray details = new org.json.JSONArray();
		if (dobj.containsTable(table)) {
			Iterator it = dobj.getRows(table, criteria);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				details.put(new JSONObject().put("field", row.get("COLUMNNAME")).put("previous_value", row.get("PREV_VALUE")).put("current_value", row.get("CURRENT_VALUE")));
			}
		}
		return details;
	}

	/** An unwritten CI of the type, named ciName, in the site (none when siteId is null or not positive). */
	public DataObject addCIDetails(String ciName, Long ciTypeId, Long siteId) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row ci = new Row("CI");
		ci.set("CINAME", ciName);
		ci.set("CITYPEID", ciTypeId);
		if (siteId != null && siteId.longValue() > 0) {
			ci.set("SITEID", siteId);
		}
		dobj.addRow(ci);
		String table = ciTypeId == null ? null : getCITypeTableName(ciTypeId);
		if (table != null && !"CI".equalsIgnoreCase(table)) {
			Row row = new Row(table);
			row.set("CIID", ci.get("CIID"));
			dobj.addRow(row);
		}
		return dobj;
	}

	/** The name of the data type (Datatype.DATATYPE) of the id. */
	public String getDataType(Integer dataTypeId) throws Exception {
		Object value = value("Datatype", eq("Datatype", "DATATYPEID", dataTypeId), "DATATYPE");
		return value == null ? null : value.toString();
	}

	/** The id of the data type named dataType. */
	public Integer getDataTypeId(String dataType) throws Exception {
		Object value = value("Datatype", eq("Datatype", "DATATYPE", dataType), "DATATYPEID");
		return value == null ? null : Integer.valueOf(value.toString());
	}

	/** The value when it is one of the attribute's pick-list values (in the stored letter case); else an invalid value of the attribute. */
	public String validatePickListValue(Long attributeId, String value, String attributeName) throws Exception {
		if (value == null || value.length() == 0) {
			return value;
		}
		Object stored = value("Attributes", eq("Attributes", "ATTRIBUTEID", attributeId), "PICKLISTVALUES");
		String list = stored == null ? "" : stored.toString().trim();
		List values = new ArrayList();
		if (list.startsWith("[")) {
			org.json.JSONArray array = new org.json.JSONArray(list);
			for (int i = 0; i < array.length(); i++) {
				values.add(array.optString(i).trim());
			}
		} else if (list.length() > 0) {
			for (String item : list.split(",")) {
				values.add(item.trim());
			}
		}
		for (Object v : values) {
			if (value.trim().equalsIgnoreCase((String) v)) {
				return (String) v;
			}
		}
		throw new com.calvodex.sdpod.v3api.SDPAPIException(4001, attributeName);
	}

	/** A date value in milliseconds as text; anything that is not a number of milliseconds is an invalid value. */
	public String validateDateFormat(String value) throws Exception {
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			throw new com.calvodex.sdpod.v3api.SDPAPIException(4001, value);
		}
	}

	/** The label of the attribute of the CI type (or a type above it) stored in columnName, null when there is none. */
	public String getUIFieldName(String tableName, String columnName, HttpServletRequest request, Long ciTypeId) throws Exception {
		DataObject attrs = getCITypeAttributesDo(ciTypeId, null);
		Row attr = attrs.containsTable("Attributes") ? attrs.getRow("Attributes", new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), columnName, QueryConstants.EQUAL, false)) : null;
		return attr == null ? null : (String) attr.get("ATTRIBUTE");
	}

	/** Moves the history of one CI to another (when two records of one asset are joined). */
	public void changeCIHisInfoToAnotherCI(Long toCIId, Long fromCIId) throws Exception {
		UpdateQueryImpl uq = new UpdateQueryImpl("CIHistory");
		uq.setCriteria(eq("CIHistory", "CIID", fromCIId));
		uq.setUpdateColumn("CIID", toCIId);
		DataAccess.update(uq);
	}

	/** Writes a "removed" history entry for each software CI deleted. */
	public void handleSoftwareDeleteInCIHis(String[] ciIds) throws Exception {
		if (ciIds == null) {
			return;
		}
		for (int i = 0; i < ciIds.length; i++) {
			Long ciId = toLong(ciIds[i]);
			Iterator it = DataAccess.get("CIRelationships", eq("CIRelationships", "CIID", ciId)).getRows("CIRelationships");
			while (it.hasNext()) {
				Long other = toLong(((Row) it.next()).get("CIID2"));
				ArrayList values = new ArrayList();
				values.add("-");
				values.add(getCINameToDisplay(ciId));
				handleAddDeleteCIhistory(null, null, other, "SoftwareList", 3, null, values, null);
			}
		}
	}

	/** History of a CI just added (by the API): a CIHistory row "added" with the CI's name, returned unwritten. */
	public DataObject handleCIHistoryForCIAdd(AddCIForm form, Object id, DataObject dobj, String name) throws Exception {
		Long ciId = toLong(form.getCiId());
		if (ciId == null) {
			ciId = getCIIDForResourceId(toLong(id));
		}
		DataObject dataObject = constructDOForCIHistory(ciId, "sdp.cmdb.history.ciadded", System.currentTimeMillis());
		dataObject.set("CIHistory", "OPERATION", Integer.valueOf(1));
		Row row = new Row("CIHistoryDetails");
		row.set("CIHISTORYID", dataObject.getFirstValue("CIHistory", "CIHISTORYID"));
		row.set("COLUMNNAME", "CINAME");
		row.set("CURRENT_VALUE", name);
		dataObject.addRow(row);
		if (dobj != null) {
			dobj.merge(dataObject);
			return dobj;
		}
		return dataObject;
	}

	/** Writes the changes between the old and new rows of a CI (CI and its type tables) as one history entry. */
	public void insertCIHistoryInfo(DataObject newDO, AddCIForm form, DataObject oldDO, boolean isUser) throws Exception {
		if (newDO == null || oldDO == null || !newDO.containsTable("CI")) {
			return;
		}
		Long ciId = toLong(newDO.getFirstValue("CI", "CIID"));
		List changes = new ArrayList();
		List tables = newDO.getTableNames();
		for (int t = 0; tables != null && t < tables.size(); t++) {
			String table = (String) tables.get(t);
			Row now = newDO.getFirstRow(table);
			Row before = oldDO.containsTable(table) ? oldDO.getFirstRow(table) : null;
			if (now == null || before == null) {
				continue;
			}
			List cols = now.getColumns();
			for (int i = 0; cols != null && i < cols.size(); i++) {
				String col = String.valueOf(cols.get(i));
				Object oldValue = before.get(col);
				Object newValue = now.get(col);
				if (!Row.sameValue(oldValue, newValue)) {
					changes.add(new String[] { col, newValue == null ? null : newValue.toString(), oldValue == null ? null : oldValue.toString() });
				}
			}
		}
		if (changes.isEmpty()) {
			return;
		}
		Long hId = addHistory(ciId, isUser ? "sdp.history.user.updated" : "sdp.cmdb.history.ciupdated", 2);
		for (int i = 0; i < changes.size(); i++) {
			String[] change = (String[]) changes.get(i);
			ArrayList v = new ArrayList();
			v.add(change[1]);
			v.add(change[2]);
			handleAddDeleteCIhistory(null, null, ciId, change[0], 2, null, v, hId);
		}
	}

	/** A history entry for a user imported from LDAP: "updated" when the user had a CI. */
	public DataObject constructDOForCIhistoryInfo(AddCIForm form, Long ciId) throws Exception {
		DataObject dobj = constructDOForCIHistory(ciId, "sdp.history.ldapimport", System.currentTimeMillis());
		return DataAccess.add(dobj);
	}

	/**
	 * Puts the value of an attribute into the user's JSON under the attribute's API name
	 * ("udf_" + column, lower case) when the CI type (or a type above it) has an attribute whose
	 * column (matchBy COLUMNNAME) or label (ATTRIBUTE) is key. Dates are passed as given.
	 */
	public Boolean setAttributeNameAndValueInJSON(String matchBy, String key, String value, boolean required, JSONObject json, String dateFormat, Long ciTypeId)
			throws Exception {
		DataObject attrs = getCITypeAttributesDo(ciTypeId, null);
		if (!attrs.containsTable("Attributes")) {
			return Boolean.FALSE;
		}
		String column = "ATTRIBUTE".equalsIgnoreCase(matchBy) ? "ATTRIBUTE" : "COLUMNNAME";
		Row attr = attrs.getRow("Attributes", new Criteria(Column.getColumn("Attributes", column), key, QueryConstants.EQUAL, false));
		if (attr == null || (value == null && !required)) {
			return Boolean.FALSE;
		}
		json.put("udf_" + String.valueOf(attr.get("COLUMNNAME")).toLowerCase(), value == null ? JSONObject.NULL : value);
		return Boolean.TRUE;
	}

	/**
	 * As setAttributeNameAndValueInJSON, into a form's CI data (key "CI_" + the attribute's type
	 * table + "_" + its column): a DateTime value in dateFormat is stored as milliseconds.
	 */
	public Boolean setAttributeNameAndValueInMap(String matchBy, String key, String value, boolean required, HashMap<String, String> map, String dateFormat)
			throws Exception {
		String column = "ATTRIBUTE".equalsIgnoreCase(matchBy) ? "ATTRIBUTE" : "COLUMNNAME";
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Attributes"));
		sq.addJoin(new Join("Attributes", "CITypeAttribute", new String[] { "ATTRIBUTEID" }, new String[] { "ATTRIBUTEID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("CITypeAttribute", "CIType", new String[] { "CITYPEID" }, new String[] { "TYPEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("Attributes", "*"));
		sq.addSelectColumn(Column.getColumn("CIType", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("Attributes", column), key, QueryConstants.EQUAL, false));
		DataObject dobj = DataAccess.get(sq);
		Row attr = dobj.getFirstRow("Attributes");
		if (attr == null || (value == null && !required)) {
			return Boolean.FALSE;
		}
		String stored = value;
		if (value != null && value.length() > 0 && "DateTime".equalsIgnoreCase((String) attr.get("DATATYPE")) && dateFormat != null) {
			stored = String.valueOf(new java.text.SimpleDateFormat(dateFormat).parse(value).getTime());
		}
		map.put("CI_" + dobj.getFirstValue("CIType", "TABLENAME") + "_" + attr.get("COLUMNNAME"), stored);
		return Boolean.TRUE;
	}
}
