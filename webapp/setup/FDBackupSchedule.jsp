<%-- The facilities' scheduled backup (FDBackupSchedule.do, BackupSchedule): enabled or disabled, every
     how many days from which date (yyyy-MM-dd) at what hour and minute, the backup folder and the
     address told of it, saved through module=save_schedule (which answers success#<next backup> or
     error#<why>); the next and last backup and the backups made (DETAILED_INFO). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.admin.backup.title"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.backup.title"/></h1>
<p><bean:message key="fd.admin.backup.next"/> <c:out value="${NEXTBACKUPTIME}"/> | <bean:message key="fd.admin.backup.last"/> <c:out value="${LASTBACKUPTIME}"/></p>
<form action="FDBackupSchedule.do?module=save_schedule" method="post">
<table>
<tr><th><bean:message key="fd.request.enableSchedule"/></th><td><select name="backupstatus"><option value="enabled">enabled</option><option value="disabled"<c:if test="${FDBackupScheduleForm.backupstatus == 'disabled'}"> selected</c:if>>disabled</option></select></td></tr>
<tr><th><bean:message key="fd.request.scheduleInterval"/></th><td><input type="text" name="days" value="<c:out value="${FDBackupScheduleForm.days}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.backup.start"/></th><td><input type="text" name="backupStartDate" value="<c:out value="${FDBackupScheduleForm.backupStartDate}"/>"/> <input type="text" name="hours" value="<c:out value="${FDBackupScheduleForm.hours}"/>"/> : <input type="text" name="minutes" value="<c:out value="${FDBackupScheduleForm.minutes}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.backup.location"/></th><td><input type="text" name="backupLocation" value="<c:out value="${FDBackupScheduleForm.backupLocation}"/>"/></td></tr>
<tr><th><bean:message key="sdp.space.viewEmployee.detailView.Email"/></th><td><input type="text" name="mailto" value="<c:out value="${FDBackupScheduleForm.mailto}"/>"/></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table>
<c:forEach var="b" items="${DETAILED_INFO}"><tr><td><c:out value="${b.FILE_NAME}"/></td><td><c:out value="${b.CREATED_TIME}"/></td><td><c:out value="${b.STATUS}"/></td></tr></c:forEach>
</table>
</body>
</html>
