<%-- The settings of DefaultConfigDef.do (DefaultConfigAction), the part the action names (task): the
     notification rules (notDefconfig), the survey settings (surveyconfig), the purchase defaults
     (purDefconfig), the workstation scans' schedules (netDefconfig), else the defaults of a new
     request (reqDefconfig: status, priority, category, level and mode from the lists the action
     sets). Each form posts its defModule with submit; a box checked is "on". --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<c:set var="conf" value="${DefaultConfigForm}"/>
<c:set var="task" value="${param.task == 'notDefconfig' || param.task == 'surveyconfig' || param.task == 'purDefconfig' || param.task == 'netDefconfig' ? param.task : 'reqDefconfig'}"/>
<html>
<head><title><bean:message key="sdp.admin.defaultconfig.${task}"/></title></head>
<body>
<h1><bean:message key="sdp.admin.defaultconfig.${task}"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="DefaultConfigDef.do" method="post">
<input type="hidden" name="defModule" value="<c:out value="${task}"/>"/>
<c:choose>
<c:when test="${task == 'notDefconfig'}">
<c:forEach items="property20,emailReqOnUpdate,property15,property16,property19,emailTechNewReq,smsTechNewReq,property22" var="box">
<p><label><input type="checkbox" name="${box}"<c:if test="${conf[box] == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.${box}"/></label></p>
</c:forEach>
<p><bean:message key="sdp.admin.defaultconfig.selected"/> <input type="text" name="selected" value="<c:out value="${conf.selected}"/>"/> <c:out value="${conf.notifyList}"/></p>
</c:when>
<c:when test="${task == 'surveyconfig'}">
<p><label><input type="checkbox" name="enableSurvey"<c:if test="${conf.enableSurvey == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.enableSurvey"/></label></p>
<p><label><input type="radio" name="surveyMode" value="EVERYREQ"<c:if test="${conf.surveyMode == 'EVERYREQ'}"> checked</c:if>/> <bean:message key="sdp.admin.survey.everyreq1"/></label></p>
<p><label><input type="radio" name="surveyMode" value="EVERYNOREQ"<c:if test="${conf.surveyMode == 'EVERYNOREQ'}"> checked</c:if>/> <bean:message key="sdp.admin.survey.everynoreq1"/></label>
<input type="number" name="surFrequency1" value="<c:out value="${conf.surFrequency1}"/>"/></p>
<p><label><input type="radio" name="surveyMode" value="EVERYUSERNOREQ"<c:if test="${conf.surveyMode == 'EVERYUSERNOREQ'}"> checked</c:if>/> <bean:message key="sdp.admin.survey.everyusernoreq1"/></label>
<input type="number" name="surFrequency2" value="<c:out value="${conf.surFrequency2}"/>"/></p>
<c:forEach items="sender,message,succMessage,failMessage,thankMessage" var="text">
<p><bean:message key="sdp.admin.defaultconfig.${text}"/> <textarea name="${text}"><c:out value="${conf[text]}"/></textarea></p>
</c:forEach>
</c:when>
<c:when test="${task == 'purDefconfig'}">
<p><bean:message key="sdp.admin.defaultconfig.property6"/> <input type="number" step="any" name="property6" value="<c:out value="${conf.property6}"/>"/></p>
<p><label><input type="checkbox" name="property7"<c:if test="${conf.property7 == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.property7"/></label></p>
<c:forEach items="property8,property9,property10" var="text">
<p><bean:message key="sdp.admin.defaultconfig.${text}"/> <input type="text" name="${text}" value="<c:out value="${conf[text]}"/>"/></p>
</c:forEach>
</c:when>
<c:when test="${task == 'netDefconfig'}">
<p><label><input type="checkbox" name="enableSchedule"<c:if test="${conf.enableSchedule == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.enableSchedule"/></label>
<input type="number" name="scheduleInterval" value="<c:out value="${conf.scheduleInterval}"/>"/></p>
<p><label><input type="checkbox" name="enableRediscovery"<c:if test="${conf.enableRediscovery == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.enableRediscovery"/></label>
<input type="number" name="rediscoveryInterval" value="<c:out value="${conf.rediscoveryInterval}"/>"/></p>
<p><label><input type="checkbox" name="enableAuditCleanup"<c:if test="${conf.enableAuditCleanup == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.enableAuditCleanup"/></label>
<input type="number" name="auditCleanupInterval" value="<c:out value="${conf.auditCleanupInterval}"/>"/></p>
</c:when>
<c:otherwise>
<c:forEach items="property1:statusArrayList:sdp.admin.rule.ruleaction.status,property2:priorityArrayList:sdp.requests.common.priority,property3:categoryArrayList:sdp.requests.common.category,property4:levelArrayList:sdp.requests.common.level,property5:modeArrayList:sdp.requests.common.mode" var="field">
<c:set var="part" value="${fn:split(field, ':')}"/>
<p><bean:message key="${part[2]}"/> <select name="${part[0]}"><option value="0"><bean:message key="sdp.common.none"/></option>
<c:forEach items="${requestScope[part[1]]}" var="entry"><option value="<c:out value="${entry.id}"/>"<c:if test="${entry.id == conf[part[0]]}"> selected</c:if>><c:out value="${entry.name}"/></option></c:forEach>
</select></p>
</c:forEach>
<p><label><input type="checkbox" name="property12"<c:if test="${conf.property12 == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.property12"/></label></p>
</c:otherwise>
</c:choose>
<input type="submit" name="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
