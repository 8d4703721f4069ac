<%-- The CI import from a CSV file, first step (ImportCIs.do, ImportCIAction): the CI type and the file, posted
     with operation readCSV (the columns are then matched on cmdb/ImportCIWizard2.jsp); after an import, the
     counts and each refused line's error. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.Row,com.adventnet.servicedesk.cmdb.util.CMDBUtil,java.util.Iterator,java.util.List,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="ae.cmdb.importci.importcis"/></title></head>
<body>
<h1><bean:message key="ae.cmdb.importci.importcis"/></h1>
<% if (request.getAttribute("totalRecords") != null) { %>
<p id="result"><bean:message key="ae.cmdb.importci.importcis"/>: <%= request.getAttribute("successRecords") %> / <%= request.getAttribute("totalRecords") %></p>
<ul id="errors">
<% for (Object error : (List) request.getAttribute("errors")) { %><li><%= StringEscapeUtils.escapeHtml(String.valueOf(error)) %></li>
<% } %></ul>
<% } %>
<form name="ImportCIForm" action="/ImportCIs.do" method="post" enctype="multipart/form-data">
<input type="hidden" name="operation" value="readCSV"/>
<p><select name="ciTypeId">
<% for (Iterator it = CMDBUtil.getInstance().getAllCITypesDO(null).getRows("CIType"); it.hasNext();) { Row type = (Row) it.next(); %><option value="<%= type.get("TYPEID") %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(type.get("TYPENAME"))) %></option>
<% } %></select></p>
<p><bean:message key="sdp.inventory.assetImport.stepOne.locateFile"/> <input type="file" name="theFile" accept=".csv"/></p>
<input type="submit" value="<bean:message key="sdp.inventory.assetImport.stepTwoButtonValue"/>"/>
</form>
</body>
</html>
