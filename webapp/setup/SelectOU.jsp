<%-- The domain's organizational units for the Active Directory import (ImportADUsers.do, forward SelectOU),
     as OUImporter lists them by calls of the page's createNode, showErrorMsg and ouImportDone: each a
     checkbox selectedOUs, posted with importUser to start the import (ImportDetails). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.asset.OUImporter" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.activedirectory.settings.import"/></title></head>
<body>
<h1><bean:message key="sdp.admin.activedirectory.settings.import"/></h1>
<form action="ImportADUsers.do" method="post">
<script>
function createNode(name, key, parent, path, imported) { document.write('<label><input type="checkbox" name="selectedOUs" value="' + path.replace(/"/g, '&quot;') + '"/> ' + name.replace(/</g, '&lt;') + '</label><br/>'); }
function showErrorMsg(message) { document.write('<p id="operation_failed">' + message.replace(/</g, '&lt;') + '</p>'); }
function ouImportDone() { }
</script>
<p><c:out value="${domainName}"/></p>
<% ((OUImporter) request.getAttribute("OUIMPORTER")).startOUImport(new java.io.PrintWriter(out), request); out.flush(); %>
<input type="submit" name="importUser" value="<bean:message key="fd.admin.ad.import"/>"/>
</form>
</body>
</html>
