<%-- The spaces' picker (FDSearchSpace.do success and spaceTospace): the rooms whose name or
     description holds the text typed (searchString; every room, 25 at most, without it), one chosen
     as spaceId and posted back with save; then the spaces chosen (SpacesAdded). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String path = (String) request.getAttribute("javax.servlet.forward.servlet_path");
	pageContext.setAttribute("pickAction", path == null ? "FDSearchSpace.do" : path.substring(1));
	String text = request.getParameter("searchString");
	Criteria found = text == null || text.trim().isEmpty() ? null : FacilitiesSelectQueryUtil.getInstance().getRoomSearchCriteria(text.trim());
	List<Object[]> rooms = new ArrayList<Object[]>();
	DataObject rows = DataAccess.get(FacilitiesSelectQueryUtil.getInstance().getAllRoomSelectQuery(found));
	for (Iterator it = rows.getRows("RoomDefinition"); it.hasNext();) {
		Row room = (Row) it.next();
		Object floorId = DataAccess.get("RoomDefinition", new Criteria(Column.getColumn("RoomDefinition", "ROOMID"), room.get("ROOMID"), QueryConstants.EQUAL)).getFirstValue("RoomDefinition", "FLOORID");
		Object floor = floorId == null ? null : DataAccess.get("FloorDefinition", new Criteria(Column.getColumn("FloorDefinition", "FLOORID"), floorId, QueryConstants.EQUAL))
				.getFirstValue("FloorDefinition", "FLOORNAME");
		rooms.add(new Object[] { room.get("ROOMID"), room.get("ROOMNAME"), floor });
	}
	pageContext.setAttribute("rooms", rooms);
	List<String> chosen = new ArrayList<String>();
	Object added = request.getAttribute("SpacesAdded");
	if (added != null) {
		for (String id : added.toString().split(",")) {
			if (id.trim().matches("\\d+")) {
				Object name = DataAccess.get("RoomDefinition", new Criteria(Column.getColumn("RoomDefinition", "ROOMID"), Long.valueOf(id.trim()), QueryConstants.EQUAL)).getFirstValue("RoomDefinition", "ROOMNAME");
				chosen.add(name == null ? id : (String) name);
			}
		}
	}
	pageContext.setAttribute("chosen", chosen);
%>
<html>
<head><title><bean:message key="fd.space.rooms"/></title></head>
<body>
<h1><bean:message key="fd.space.rooms"/></h1>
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
<table id="rooms">
<c:forEach var="r" items="${rooms}"><tr><td><label><input type="radio" name="spaceId" value="<c:out value="${r[0]}"/>"/> <c:out value="${r[1]}"/></label></td><td><c:out value="${r[2]}"/></td></tr></c:forEach>
</table>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
</c:if>
</body>
</html>
