<%-- The survey's questions and satisfaction levels (SurveyDef.do, SurveyDefAction: quesDO, ansDO), each
     with its edit, delete and move links; a new one opens the survey's form (SurveyDefPopup.jsp). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.admin.survey.settings"/></title></head>
<body>
<%@ include file="/admin/OperationStatus.jspf" %>
<%
	String[][] lists = { { "ques", "quesDO", "SurveyQuestions", "SURQUESID", "QUESTION", "sdp.admin.survey.questions" },
			{ "ans", "ansDO", "SurveyAnswers", "SURANSID", "ANSVALUES", "sdp.admin.survey.satisfactionlevels" } };
	for (String[] list : lists) {
		DataObject dobj = (DataObject) request.getAttribute(list[1]);
		pageContext.setAttribute("listKey", list[5]);
%>
<h3><bean:message key="${listKey}"/></h3>
<table id="<%= list[0] %>List">
<%
		Iterator it = dobj == null ? null : dobj.getRows(list[2]);
		while (it != null && it.hasNext()) {
			Row row = (Row) it.next();
			String link = "/SurveyDef.do?from=" + list[0] + "&id=" + row.get(list[3]) + "&mode=";
%>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(row.get(list[4]))) %></td>
<td><a href="<%= link %>edit"><bean:message key="sdp.common.edit"/></a> <a href="<%= link %>delete"><bean:message key="sdp.common.delete"/></a>
<a href="<%= link %>moveup"><bean:message key="sdp.admin.survey.moveup"/></a> <a href="<%= link %>movedown"><bean:message key="sdp.admin.survey.movedown"/></a></td></tr>
<%
		}
%>
</table>
<p><a href="/SurveyDef.do?from=<%= list[0] %>&mode=new"><bean:message key="sdp.common.add"/></a></p>
<%
	}
%>
<p><a href="/SurveyAnsDef.do"><bean:message key="sdp.admin.survey.ratings"/></a></p>
</body>
</html>
