<%-- A requester's answers to the survey of a request (SurveyDetails.do?surveyMode=viewSurvey&surveyID=,
     SurveyDetailsAction: surDO, satisfaction_level, surComDO, woDO): the request, the satisfaction
     level, each question with the answer chosen, the comments. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.survey.details"/></title></head>
<body>
<h2><bean:message key="sdp.admin.survey.details"/></h2>
<%
	DataObject woDO = (DataObject) request.getAttribute("woDO");
	if (woDO != null) {
%>
<p><a href="/WorkOrder.do?woMode=viewWO&woID=<%= woDO.getFirstValue("WorkOrder", "WORKORDERID") %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(woDO.getFirstValue("WorkOrder", "TITLE"))) %></a></p>
<%
	}
%>
<c:if test="${not empty satisfaction_level}"><p id="satisfaction"><bean:message key="sdp.admin.survey.satisfaction"/>: <c:out value="${satisfaction_level}"/> %</p></c:if>
<table id="answers">
<%
	DataObject surDO = (DataObject) request.getAttribute("surDO");
	Iterator it = surDO == null || !surDO.containsTable("SurveyDetails") ? null : surDO.getRows("SurveyDetails");
	while (it != null && it.hasNext()) {
		Row detail = (Row) it.next();
		Row ques = new Row("SurveyQuestions");
		ques.set("SURQUESID", detail.get("SURQUESID"));
		ques = surDO.getFirstRow("SurveyQuestions", ques);
		Row ans = null;
		if (detail.get("SURANSID") != null) {
			ans = new Row("SurveyAnswers");
			ans.set("SURANSID", detail.get("SURANSID"));
			ans = surDO.getFirstRow("SurveyAnswers", ans);
		}
%>
<tr><td><%= ques == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(ques.get("QUESTION"))) %></td><td><%= ans == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(ans.get("ANSVALUES"))) %></td></tr>
<%
	}
%>
</table>
<%
	DataObject surComDO = (DataObject) request.getAttribute("surComDO");
	Object comments = surComDO == null ? null : surComDO.getFirstValue("SurveyPerRequestExt", "COMMENTS");
	if (comments != null) {
%>
<p id="comments"><bean:message key="sdp.admin.survey.comments"/>: <%= StringEscapeUtils.escapeHtml(comments.toString()) %></p>
<%
	}
%>
</body>
</html>
