<%-- A job sheet (JobSheet.do?action=addNewJobSheet|editJobSheet, JobSheetAction; "jobSheetPage"): its name
     and its text (the template a request's job sheet is printed from, its $ placeholders), saved by
     addButton (jobSheetId empty for a new sheet); a name taken is sent back here with the action's message. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.common.name"/></title></head>
<body>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<p><a href="/JobSheet.do?action=showJobSheetList"><bean:message key="sdp.common.back"/></a></p>
<form action="/JobSheet.do" method="post">
<input type="hidden" name="jobSheetId" value="<c:out value="${JobSheetForm.jobSheetId}"/>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="jobSheetName" required value="<c:out value="${JobSheetForm.jobSheetName}"/>"/></p>
<p><textarea name="desc" rows="20" cols="80"><c:out value="${JobSheetForm.desc}"/></textarea></p>
<input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
