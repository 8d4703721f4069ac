<%-- The assets' picker (FDSearchResource.do success and assetToAsset, SearchResource.do success):
     the assets the action lists (listAsset, RESOURCEID and RESOURCENAME or ASSETID and AssetName: of the site, building, floor, room, product category or
     type chosen, those whose name begins with startsWith, or those found by searchString), one
     chosen as resourceId and posted back with save; then the assets chosen (ResourcesAdded). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,java.util.ArrayList,java.util.List,javax.swing.table.TableModel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String path = (String) request.getAttribute("javax.servlet.forward.servlet_path");
	pageContext.setAttribute("pickAction", path == null ? "FDSearchResource.do" : path.substring(1));
	List<Object[]> assets = new ArrayList<Object[]>();
	TableModel model = (TableModel) request.getAttribute("listAsset");
	if (model != null) {
		int id = -1, name = -1;
		for (int c = 0; c < model.getColumnCount(); c++) {
			String column = model.getColumnName(c);
			if (id < 0 && ("RESOURCEID".equalsIgnoreCase(column) || "ASSETID".equalsIgnoreCase(column))) {
				id = c;
			} else if (name < 0 && ("RESOURCENAME".equalsIgnoreCase(column) || "AssetName".equalsIgnoreCase(column))) {
				name = c;
			}
		}
		for (int r = 0; id >= 0 && r < model.getRowCount(); r++) {
			assets.add(new Object[] { model.getValueAt(r, id), name < 0 ? model.getValueAt(r, id) : model.getValueAt(r, name) });
		}
	}
	pageContext.setAttribute("assets", assets);
	List<String> chosen = new ArrayList<String>();
	Object added = request.getAttribute("ResourcesAdded");
	if (added != null) {
		for (String id : added.toString().split(",")) {
			if (id.trim().matches("\\d+")) {
				Object name = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), Long.valueOf(id.trim()), QueryConstants.EQUAL)).getFirstValue("Resources", "RESOURCENAME");
				chosen.add(name == null ? id : (String) name);
			}
		}
	}
	pageContext.setAttribute("chosen", chosen);
%>
<html>
<head><title><bean:message key="sdp.header.asset"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.asset"/></h1>
<c:if test="${not empty chosen}"><ul id="chosen"><c:forEach var="n" items="${chosen}"><li><c:out value="${n}"/></li></c:forEach></ul></c:if>
<c:if test="${empty closeWindow}">
<form action="<c:out value="${pickAction}"/>" method="get">
<input type="hidden" name="element" value="<c:out value="${element}"/>"/>
<input type="text" name="searchString" value="<c:out value="${param.searchString}"/>"/>
<input type="submit" value="<bean:message key="sdp.leftpanel.search.go"/>"/>
</form>
<form action="<c:out value="${pickAction}"/>" method="post">
<input type="hidden" name="element" value="<c:out value="${element}"/>"/>
<input type="hidden" name="itemsCount" value="1"/>
<table id="assets">
<c:forEach var="a" items="${assets}"><tr><td><label><input type="radio" name="resourceId" value="<c:out value="${a[0]}"/>"/> <c:out value="${a[1]}"/></label></td></tr></c:forEach>
</table>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
</c:if>
</body>
</html>
