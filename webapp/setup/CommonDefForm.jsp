<%-- The form of a common configuration (impact, urgency, request type, stage: FDHdAdminUtil's model
     that forwardTo names), included by setup/ImpactDef.jsp and setup/CommonDef.jsp above their list:
     a new one, or the one COMMONID names to change or delete, posted to ServiceDef.do, which shows
     the page again (setUpModule, the wizard's name of the page) with its result. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.admin.util.FDHdAdminUtil,com.adventnet.servicedesk.utils.SDResourceBundle,java.util.HashMap,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String forwardTo = request.getParameter("forwardTo");
	String commonId = request.getParameter("COMMONID");
	commonId = commonId == null || commonId.isEmpty() ? null : commonId;
	HashMap item = FDHdAdminUtil.getInstance().editAdminConfiguration(forwardTo, commonId, new SDResourceBundle(request));
	Object setUpModule = request.getAttribute("setUpModule");
%>
<h1><%= StringEscapeUtils.escapeHtml(String.valueOf(item.get("DISPLAY"))) %></h1>
<% if (request.getParameter("result") != null) { %><p id="result"><%= StringEscapeUtils.escapeHtml(request.getParameter("result")) %></p><% } %>
<form name="commonDef" action="ServiceDef.do" method="post">
<input type="hidden" name="forwardTo" value="<%= StringEscapeUtils.escapeHtml(forwardTo) %>"/>
<input type="hidden" name="setUpModule" value="<%= StringEscapeUtils.escapeHtml(setUpModule == null ? forwardTo : String.valueOf(setUpModule)) %>"/>
<input type="hidden" name="COMMONID" value="<%= commonId == null ? "" : StringEscapeUtils.escapeHtml(commonId) %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="NAME" required value="<%= item.get("NAME") == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(item.get("NAME"))) %>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="DESCRIPTION"><%= item.get("DESCRIPTION") == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(item.get("DESCRIPTION"))) %></textarea></p>
<% if (commonId != null) { %>
<p><label><input type="checkbox" name="ISDELETED" value="true"<%= Boolean.TRUE.equals(item.get("ISDELETED")) ? " checked" : "" %>/> <bean:message key="sdp.group.listview.inactive"/></label></p>
<input type="submit" name="save" value="<bean:message key="sdp.common.update"/>"/>
<input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>" formnovalidate/>
<% } else { %>
<input type="submit" name="save" value="<bean:message key="sdp.common.add"/>"/>
<% } %>
</form>
