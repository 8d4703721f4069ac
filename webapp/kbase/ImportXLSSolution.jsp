<%-- The solutions' import, its first step (ImportXLSSolution.do?operation=chooseXLSFIle): the XLS or
     XLSX file posted (theFile) with operation parseXLSFile, whose columns the mappings page then
     offers; a sample file to fill (operation sampleXLS). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.solution.import.title"/></title></head>
<body>
<h1><bean:message key="sdp.solution.import.title"/></h1>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p></c:if>
<html:form action="/ImportXLSSolution" method="post" enctype="multipart/form-data">
<input type="hidden" name="operation" value="parseXLSFile"/>
<p><bean:message key="sdp.solution.import.choosefile"/> <html:file property="theFile" accept=".xls,.xlsx"/></p>
<input type="submit" value="<bean:message key="sdp.common.import"/>"/>
</html:form>
<p><a href="/ImportXLSSolution.do?operation=sampleXLS"><bean:message key="sdp.solution.import.sample"/></a></p>
</body>
</html>
