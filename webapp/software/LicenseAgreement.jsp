<%-- A new licence agreement (LicenseAgreement.do?operation=newagreement): its number and software manufacturer,
     saved by LicenseAgreement.do?operation=save, which shows the agreement saved above the form. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.software.license.agreement.new"/></title></head>
<body>
<c:if test="${not empty agreement}">
<p id="agreement"><bean:message key="sdp.software.license.agreement.number"/>: <c:out value="${agreement.AGREEMENTNUMBER}"/>
 (<c:out value="${agreement.AGREEMENTID}"/>) <bean:message key="sdp.software.license.agreement.manufacturer"/>: <c:out value="${agreement.MANUFACTURER}"/></p>
</c:if>
<form action="LicenseAgreement.do" method="post">
<input type="hidden" name="operation" value="save"/>
<p><bean:message key="sdp.software.license.agreement.number"/> <input type="text" name="agreementNumber"/></p>
<p><bean:message key="sdp.software.license.agreement.manufacturer"/> <select name="manufacturerId">
<option value=""><bean:message key="sdp.common.select"/></option>
<c:forEach items="${manufacturers}" var="m"><option value="<c:out value="${m.SWMANUFACTURERID}"/>"><c:out value="${m.NAME}"/></option></c:forEach>
</select></p>
<p><input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
</body>
</html>
