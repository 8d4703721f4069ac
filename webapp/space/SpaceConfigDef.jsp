<%-- The unit space is measured in (SpaceConfigDef.do, success): saved with submit. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.space.measurementUnit"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.space.measurementUnit"/></h1>
<form action="SpaceConfigDef.do" method="post">
<input type="hidden" name="spaceConfigID" value="<c:out value="${SpaceConfigDefForm.spaceConfigID}"/>"/>
<input type="text" name="measurementUnit" value="<c:out value="${SpaceConfigDefForm.measurementUnit}"/>"/>
<input type="submit" name="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
