<%-- The facility requests' closing rules (FDCloseRequestFilter.do closerequestfilter,
     FDCloseRequestFilterAction): each field of the request (the form's closeFilter.filters, as
     Form_Customizer keeps them for CloseRequest) that must be filled before a request is closed,
     and whether resolved requests close by themselves after requestAge days (autoClose); posted
     with saveButton. A field's box is followed by its hidden false, so an unchecked field is saved
     as not mandatory. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.setup.form.Filter" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.requestcloserule.heading"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.admin.requestcloserule.heading"/></h1>
<form action="FDCloseRequestFilter.do" method="post">
<p><bean:message key="sdp.admin.requestcloserule.text"/></p>
<table>
<c:forEach var="filter" items="${FDCloseRequestFilterForm.closeFilter.filters}" varStatus="s">
<tr><td><label><input type="checkbox" name="closeFilter.filters[<c:out value="${s.index}"/>].mandatory" value="true"<c:if test="${filter.mandatory}"> checked</c:if>/> <c:out value="${filter.fieldName}"/></label>
<input type="hidden" name="closeFilter.filters[<c:out value="${s.index}"/>].mandatory" value="false"/></td></tr>
</c:forEach>
</table>
<p><label><input type="checkbox" name="autoClose" value="true"<c:if test="${FDCloseRequestFilterForm.autoClose == 'true'}"> checked</c:if>/> <bean:message key="sdp.admin.setup.request.aging.close.after"/></label>
<input type="hidden" name="autoClose" value="false"/>
<input type="text" name="requestAge" value="<c:out value="${FDCloseRequestFilterForm.requestAge}"/>"/> <bean:message key="sdp.admin.auditsettings.auditclean.cleaninterval.days"/></p>
<input type="submit" name="saveButton" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
