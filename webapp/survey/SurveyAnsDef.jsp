<%-- The survey's satisfaction levels with their ratings (SurveyAnsDef.do, SurveyAnsDefAction: ansDO), saved
     all at once (disString, ratingVal; each required, as the action replaces them all). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.admin.survey.ratings"/></title></head>
<body>
<form method="post" action="/SurveyAnsDef.do">
<table id="ansList">
<tr><th><bean:message key="sdp.admin.survey.satisfactionlevels"/></th><th><bean:message key="sdp.admin.survey.rating"/></th></tr>
<%
	DataObject ansDO = (DataObject) request.getAttribute("ansDO");
	Iterator it = ansDO == null ? null : ansDO.getRows("SurveyAnswers");
	while (it != null && it.hasNext()) {
		Row row = (Row) it.next();
%>
<tr><td><input type="text" name="disString" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(row.get("ANSVALUES"))) %>" required/></td>
<td><input type="text" name="ratingVal" value="<%= row.get("RATING") %>" required/></td></tr>
<%
	}
%>
</table>
<input type="submit" name="save" value="Save"/> <a href="/SurveyDef.do?from=ans"><bean:message key="sdp.admin.survey.settings"/></a>
</form>
</body>
</html>
