<%-- The technicians the checked requests can be assigned to (/mc/WOListView.do, assignTech): the
     technicians of the requests' sites (model: technicians {id, name}, total), found by name
     (searchText, searchTech); the one chosen (techRadio; none clears the technician) assigned with
     assignTechnician, the requests going along as checkbox. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requests.common.assign"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.requests.common.assign"/></h1>
<c:if test="${param.emptyText == 'true'}"><p id="message"><bean:message key="sdp.mc.entername"/></p></c:if>
<form action="/mc/WOListView.do" method="post">
<c:forEach var="id" items="${paramValues.checkbox}"><input type="hidden" name="checkbox" value="<c:out value="${id}"/>"/></c:forEach>
<input type="text" name="searchText" value="<c:out value="${searchText}"/>"/>
<input type="submit" name="searchTech" value="<bean:message key="sdp.leftpanel.search.go"/>"/>
<ul id="technicians">
<li><label><input type="radio" name="techRadio" value="0"/> <bean:message key="sdp.mc.notechnician"/></label></li>
<%
	Object model = request.getAttribute("model");
	JSONArray techs = model instanceof JSONObject ? ((JSONObject) model).getJSONArray("technicians") : new JSONArray();
	for (int i = 0; i < techs.length(); i++) {
		pageContext.setAttribute("tech", new Object[] { techs.getJSONObject(i).get("id"), techs.getJSONObject(i).getString("name") });
%>
<li><label><input type="radio" name="techRadio" value="<c:out value="${tech[0]}"/>"/> <c:out value="${tech[1]}"/></label></li>
<%
	}
%>
</ul>
<input type="submit" name="assignTechnician" value="<bean:message key="sdp.requests.common.assign"/>"/>
<input type="submit" name="cancel" value="<bean:message key="sdp.common.cancel"/>"/>
</form>
</body>
</html>
