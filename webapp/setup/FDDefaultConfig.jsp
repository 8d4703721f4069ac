<%-- The facilities' settings (FDDefaultConfig.do defConfigPage, FDDefaultConfigAction), the part the
     action names (task): the notification rules (notDefconfig: the requester's, technician's and
     craftsperson's mails, room bookings, stock at its reorder level, and the notifications kept in
     NotificationContent, each box named as the action reads it), the survey (surveyconfig), the
     purchase defaults (purDefconfig), else the defaults of a new request (reqDefconfig: status,
     priority, category, level, mode and group from the lists the action sets). Each form posts its
     defModule with submit; a box checked is "on". --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<c:set var="conf" value="${FDDefaultConfigForm}"/>
<c:set var="task" value="${param.task == 'notDefconfig' || param.task == 'surveyconfig' || param.task == 'purDefconfig' ? param.task : 'reqDefconfig'}"/>
<%
	if ("notDefconfig".equals(pageContext.getAttribute("task"))) {
		// the notifications the action switches on and off by the box named after each one
		List<Object[]> notifications = new ArrayList<Object[]>();
		Criteria modules = new Criteria(Column.getColumn("NotificationContent", "MODULE"), new String[] { "Request", "General" }, QueryConstants.IN);
		for (Iterator it = DataAccess.get("NotificationContent", modules).getRows("NotificationContent"); it.hasNext();) {
			Row row = (Row) it.next();
			String name = (String) row.get("NOTIFICATIONTYPE");
			String box = "RequestResolved_E-Mail".equals(name) ? "emailRequesterOnResolved" : "RequestReOpened_E-Mail".equals(name) ? "emailTechOnReqReopen"
					: "Task_Assign".equals(name) ? "taskAssign" : name;
			notifications.add(new Object[] { box, name, Boolean.TRUE.equals(row.get("ISENABLED")) });
		}
		pageContext.setAttribute("notifications", notifications);
	}
%>
<html>
<head><title><bean:message key="sdp.admin.defaultconfig.${task}"/></title></head>
<body>
<h1><bean:message key="sdp.admin.defaultconfig.${task}"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<p><a href="FDDefaultConfig.do?defModule=reqDefconfig"><bean:message key="sdp.admin.defaultconfig.reqDefconfig"/></a> |
<a href="FDDefaultConfig.do?defModule=notDefconfig"><bean:message key="sdp.admin.defaultconfig.notDefconfig"/></a> |
<a href="FDDefaultConfig.do?defModule=surveyconfig"><bean:message key="sdp.admin.defaultconfig.surveyconfig"/></a> |
<a href="FDDefaultConfig.do?defModule=purDefconfig"><bean:message key="sdp.admin.defaultconfig.purDefconfig"/></a></p>
<form action="FDDefaultConfig.do" method="post">
<input type="hidden" name="defModule" value="<c:out value="${task}"/>"/>
<c:choose>
<c:when test="${task == 'notDefconfig'}">
<c:forEach items="property20,emailReqOnUpdate,property15,property16,property19,emailTechNewReq,smsTechNewReq,property22" var="box">
<p><label><input type="checkbox" name="${box}"<c:if test="${conf[box] == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.${box}"/></label></p>
</c:forEach>
<p><bean:message key="sdp.admin.defaultconfig.selected"/> <input type="text" name="selected" value="<c:out value="${conf.selected}"/>"/> <c:out value="${conf.notifyList}"/></p>
<c:forEach items="emailCPOnReqAssigned,roombookingInfo,emailReqOnRoomBooking,emailSupOnRoomBooking,emailTechReorder" var="box">
<p><label><input type="checkbox" name="${box}"<c:if test="${conf[box] == 'on'}"> checked</c:if>/> <bean:message key="fd.admin.defaultconfig.${box}"/></label></p>
</c:forEach>
<p><bean:message key="fd.admin.defaultconfig.selectedSup"/> <input type="text" name="selectedSup" value="<c:out value="${conf.selectedSup}"/>"/> <c:out value="${conf.notifySupList}"/></p>
<h2><bean:message key="fd.admin.defaultconfig.notifications"/></h2>
<c:forEach items="${notifications}" var="n">
<p><label><input type="checkbox" name="<c:out value="${n[0]}"/>"<c:if test="${n[2]}"> checked</c:if>/> <c:out value="${n[1]}"/></label></p>
</c:forEach>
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
<p><bean:message key="sdp.admin.surveysettings.surveydetails.description"/> <textarea name="surveyDescription"><c:out value="${conf.surveyDescription}"/></textarea></p>
</c:when>
<c:when test="${task == 'purDefconfig'}">
<p><bean:message key="sdp.admin.defaultconfig.property6"/> <input type="number" step="any" name="property6" value="<c:out value="${conf.property6}"/>"/></p>
<p><label><input type="checkbox" name="property7"<c:if test="${conf.property7 == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.property7"/></label></p>
<c:forEach items="property8,property9,property10" var="text">
<p><bean:message key="sdp.admin.defaultconfig.${text}"/> <input type="text" name="${text}" value="<c:out value="${conf[text]}"/>"/></p>
</c:forEach>
<p><bean:message key="fd.admin.defaultconfig.terms"/> <textarea name="terms"><c:out value="${conf.terms}"/></textarea></p>
<p><bean:message key="fd.admin.defaultconfig.signingAuthority"/> <input type="text" name="signingAuthority" value="<c:out value="${conf.signingAuthority}"/>"/></p>
</c:when>
<c:otherwise>
<c:forEach items="property1:statusArrayList:sdp.admin.rule.ruleaction.status,property2:priorityArrayList:sdp.requests.common.priority,property3:categoryArrayList:sdp.requests.common.category,property4:levelArrayList:sdp.requests.common.level,property5:modeArrayList:sdp.requests.common.mode,groupProperty:groupArrayList:sdp.common.queue" var="field">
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
