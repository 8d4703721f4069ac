<%-- The API documentation of the help menu's link (DocTool.do, shown when the API module is on): each entity of
     the v3 API (v3api/entities.json, Entity) with its addresses and its fields. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.calvodex.sdpod.v3api.entity.Entity,com.calvodex.sdpod.v3api.entity.Field,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.help.apilink"/></title></head>
<body>
<h1><bean:message key="sdp.help.apilink"/></h1>
<p><bean:message key="sdp.help.api.usage"/></p>
<% for (Entity entity : Entity.getAllEntities()) { String path = "/api/v3/" + entity.getPluralName(); %>
<h2 id="<%= StringEscapeUtils.escapeHtml(entity.getName()) %>"><%= StringEscapeUtils.escapeHtml(entity.getName()) %></h2>
<p>GET, POST <code><%= StringEscapeUtils.escapeHtml(path) %></code> &middot; GET, PUT, DELETE <code><%= StringEscapeUtils.escapeHtml(path) %>/{id}</code></p>
<table>
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.help.api.type"/></th><th><bean:message key="sdp.help.api.mandatory"/></th></tr>
<% for (Field field : entity.getFields()) { %><tr><td><%= StringEscapeUtils.escapeHtml(field.getName()) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(field.getType())) %></td><td><%= field.isMandatory() ? "*" : "" %></td></tr>
<% } %></table>
<% } %>
</body>
</html>
