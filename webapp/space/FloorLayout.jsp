<%-- A floor's layout (FloorLayout.do success, FloorLayoutAction): the layout's HTML (htmlContent)
     of the floor (floorId, or FLOORID), saved with save to the file the action writes (canclose
     once saved). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.space.floorLayout"/></title></head>
<body>
<h1><bean:message key="fd.space.floorLayout"/></h1>
<c:if test="${canclose == 'yes'}"><p id="operation_success"><bean:message key="fd.space.floorLayout.saved"/></p></c:if>
<form action="FloorLayout.do" method="post">
<input type="hidden" name="floorId" value="<c:out value="${empty FloorLayoutForm.floorId ? param.FLOORID : FloorLayoutForm.floorId}"/>"/>
<textarea name="htmlContent" rows="20" cols="80"><c:out value="${FloorLayoutForm.htmlContent}"/></textarea>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
