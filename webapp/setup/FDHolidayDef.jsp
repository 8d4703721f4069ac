<%-- The facilities' holidays (FDHolidayDef.do, holidaysPage): a holiday's date (dd MMM yyyy, the
     entry's name) and description added or, once chosen to edit, updated; the holidays listed, each
     edited or deleted by its date. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${SetUpCommonForm}"/>
<html>
<head><title><bean:message key="fd.admin.holidays"/></title></head>
<body>
<h1><bean:message key="fd.admin.holidays"/></h1>
<form action="FDHolidayDef.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<%-- the facilities' holidays, keyed by their date (HOLIDAYDATE); the help desk's, in the same table, have HDDATE only --%>
<% request.setAttribute("listCriteria", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("HolidayDefinition", "HOLIDAYDATE"), null, com.adventnet.ds.query.QueryConstants.NOT_EQUAL)); %>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="HolidayDefinition"/><jsp:param name="listId" value="HOLIDAYDATE"/>
<jsp:param name="listColumns" value="HOLIDAYDATE,DESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="FDHolidayDef.do"/></jsp:include>
</body>
</html>
