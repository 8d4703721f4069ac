<%-- The CIs to relate (AddRelListView.cc), which the relationship page (asset/AddRelforAsset.jsp) includes with the CI
     (ciId) and the relationship chosen (ciTypeId2_relationshipTypeId_relationshipId), and its relationship menu reloads
     (changeListView: updateState, refreshSubView): the CIs of the type ciTypeId2 and of the types below it, each with its
     check box, in the form addRelationshipForm that the page's validateAddRelationshipForm checks and posts
     (AddRelationshipForWS.do, action=addRelationship). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.servicedesk.cmdb.util.CMDBUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String ciId = request.getParameter("ciId"), ciTypeId2 = request.getParameter("ciTypeId2");
	if (ciId != null && ciId.matches("[0-9]+") && ciTypeId2 != null && ciTypeId2.matches("[0-9]+")) {
		Criteria others = new Criteria(Column.getColumn("CI", "CITYPEID"), CMDBUtil.getChildCITypeIds(new Long(ciTypeId2), null).toArray(), QueryConstants.IN)
				.and(new Criteria(Column.getColumn("CI", "CIID"), new Long(ciId), QueryConstants.NOT_EQUAL));
		pageContext.setAttribute("cis", DataAccess.get("CI", others));
	}
%>
<div id="AddRelListView">
<form name="addRelationshipForm" onsubmit="validateAddRelationshipForm(this); return false;">
<input type="hidden" name="ciId" value="<c:out value="${param.ciId}"/>"><input type="hidden" name="ciTypeId" value="<c:out value="${param.ciTypeId}"/>">
<input type="hidden" name="ciTypeId2" value="<c:out value="${param.ciTypeId2}"/>"><input type="hidden" name="relationshipId" value="<c:out value="${param.relationshipId}"/>">
<input type="hidden" name="relationshipTypeId" value="<c:out value="${param.relationshipTypeId}"/>"><input type="hidden" name="viewName" value="AddRelListView">
<table>
<tr><th></th><th><bean:message key="ae.cmdb.asset.addrelationship.search.columnCIName"/></th></tr>
<c:forEach var="ci" items="${cis.getRows('CI')}"><tr><td><input type="checkbox" name="checkbox" value="${ci.get('CIID')}"></td><td><c:out value="${ci.get('CINAME')}"/></td></tr></c:forEach>
</table>
<input type="submit" value="<bean:message key="sdp.inventory.listviewWS.addrelationship"/>">
</form>
</div>
