<%-- The form and list of change/StageandStatus.jsp (StageAndStatus.do, StageAndStatusAction): a status added to a
     stage, or the one wfstatusid names changed (its stage stays) or deleted; the stages' statuses listed, each
     opening its status in the form. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<h1><bean:message key="sdp.admin.change.stageandstatus"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="StageAndStatus.do" method="post">
<input type="hidden" name="wfstatusid" value="<c:out value="${status.WFSTATUSID}"/>"/>
<p><bean:message key="sdp.change.stages"/> <select name="wfstageid"<c:if test="${not empty status}"> disabled</c:if>>
<c:forEach items="${stages}" var="stage"><option value="${stage.WFSTAGEID}"<c:if test="${stage.WFSTAGEID == status.WFSTAGEID}"> selected</c:if>><c:out value="${stage.DISPLAYNAME}"/></option></c:forEach>
</select></p>
<p><bean:message key="sdp.common.name"/> <input type="text" name="name" required value="<c:out value="${status.DISPLAYNAME}"/>"/></p>
<p><bean:message key="sdp.admin.change.status.type"/> <select name="statustype">
<c:forEach items="inProgress,approve,reject" var="type"><option value="${type}"<c:if test="${type == status.STATUSTYPE}"> selected</c:if>><bean:message key="sdp.admin.change.status.${type}"/></option></c:forEach>
</select></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"><c:out value="${status.DESCRIPTION}"/></textarea></p>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
<c:if test="${not empty status}"><input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>" formnovalidate/></c:if>
</form>
<table id="statuses">
<tr><th><bean:message key="sdp.change.stages"/></th><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.admin.change.status.type"/></th><th><bean:message key="sdp.common.description"/></th></tr>
<c:forEach items="${statuses}" var="s">
<tr><td><c:out value="${s.STAGE}"/></td><td><a href="StageAndStatus.do?wfstatusid=${s.WFSTATUSID}"><c:out value="${s.DISPLAYNAME}"/></a></td><td><bean:message key="sdp.admin.change.status.${s.STATUSTYPE}"/></td><td><c:out value="${s.DESCRIPTION}"/></td></tr>
</c:forEach>
</table>
