<%-- The print layout of facility requests (FDWOPrintCustomizer.do woPrintCustomizer,
     FDWOPrintCustomizerAction): the sections a printed request shows (the form's
     closeFilter.filters, kept in Form_Customizer as FDPrintCustomizer, which the request's print
     reads through FDAssetUtil), posted with saveButton. A section's box is followed by its hidden
     false, so an unchecked one is saved as not shown; the action also saves the requests'
     automatic closing, so the page posts it back as it is (autoClose, requestAge). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.admin.setup.request.printcustomization"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.setup.request.printcustomization"/></h1>
<form action="FDWOPrintCustomizer.do" method="post">
<p><bean:message key="fd.admin.setup.request.printcustomization.text"/></p>
<table>
<c:forEach var="filter" items="${FDWOPrintCustomizerForm.closeFilter.filters}" varStatus="s">
<tr><td><label><input type="checkbox" name="closeFilter.filters[<c:out value="${s.index}"/>].mandatory" value="true"<c:if test="${filter.mandatory}"> checked</c:if>/> <c:out value="${filter.fieldName}"/></label>
<input type="hidden" name="closeFilter.filters[<c:out value="${s.index}"/>].mandatory" value="false"/></td></tr>
</c:forEach>
</table>
<input type="hidden" name="autoClose" value="<c:out value="${FDWOPrintCustomizerForm.autoClose}"/>"/>
<input type="hidden" name="requestAge" value="<c:out value="${FDWOPrintCustomizerForm.requestAge}"/>"/>
<input type="submit" name="saveButton" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
