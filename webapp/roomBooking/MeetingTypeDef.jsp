<%-- The meeting types (FDMeetingTypeDef.do, success and meetingTypeCreateView): the types with their
     edit links (TYPE=Edit&MEETINGTYPEID=), and the form: name, description, colour; Save adds
     (addmeetingType), Save and Add New keeps the form (addBulkMeetingType), Update saves the one being
     edited (editmeetingtype). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<% pageContext.setAttribute("types", ServiceDeskUtil.getAsArrayList(FDMeetingTypeDefUtil.getInstance().getMeetingType())); %>
<html>
<head><title><bean:message key="fd.space.roombooking.meetingtype"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.space.roombooking.meetingtype"/></h1>
<ul><c:forEach var="o" items="${types}"><li><a href="FDMeetingTypeDef.do?TYPE=Edit&amp;MEETINGTYPEID=<c:out value="${o.id}"/>"><c:out value="${o.name}"/></a></li></c:forEach></ul>
<html:form action="/FDMeetingTypeDef">
<html:hidden property="meetingTypeID"/>
<table>
<tr><th><bean:message key="sdp.common.name"/></th><td><html:text property="meetingName"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="meetingdescription" rows="2"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.colour"/></th><td><html:text property="meetingtypecolor"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty FDMeetingTypeDefForm.meetingTypeID}"><html:submit property="editmeetingtype"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addmeetingType"><bean:message key="sdp.common.save"/></html:submit>
<html:submit property="addBulkMeetingType"><bean:message key="sdp.inventory.detailAsset.bulkAddButtonValue"/></html:submit></c:otherwise>
</c:choose>
</html:form>
</body>
</html>
