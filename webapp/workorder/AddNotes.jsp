<%-- The add-note dialog of a request (AddNotes.do, AddNotesAction): opened with toAdd, the note's
     form posting the request's id, the note and whether the requester may see it (a note edited, type=EDIT:
     its NOTESID too); once saved (operationRes Success, woID: added, saved or deleted as its type says), the request is linked back. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requests.action.help.addnote"/></title></head>
<body>
<c:choose>
<c:when test="${operationRes == 'Success'}">
<p id="noteAdded"><c:choose><c:when test="${param.type == 'DELETE'}"><bean:message key="sdp.requests.notes.deleted"/></c:when><c:when test="${param.type == 'EDIT'}"><bean:message key="sdp.requests.notes.saved"/></c:when><c:otherwise><bean:message key="sdp.requests.notes.added"/></c:otherwise></c:choose></p>
<p><a href="<c:url value="/WorkOrder.do"><c:param name="woMode" value="viewWO"/><c:param name="woID" value="${woID}"/></c:url>"><bean:message key="sdp.requests.viewrequest.backtorequest"/></a></p>
</c:when>
<c:otherwise>
<html:form action="/AddNotes" method="post">
<html:hidden property="workorderID"/>
<c:if test="${not empty param.NOTESID}"><input type="hidden" name="NOTESID" value="<c:out value="${param.NOTESID}"/>"/><input type="hidden" name="type" value="EDIT"/></c:if>
<p><label for="notesText"><bean:message key="sdp.common.note"/></label><br>
<html:textarea property="notesText" styleId="notesText" rows="8" cols="60"/></p>
<c:choose><c:when test="${sessionScope.userType == 'Requester'}"><input type="hidden" name="isPublic" value="on"/></c:when><%-- a requester's note is hers to see --%>
<c:otherwise><p><label><html:checkbox property="isPublic"/> <bean:message key="sdp.requests.notes.showtorequester"/></label></p></c:otherwise></c:choose>
<p><html:submit property="submit"><bean:message key="sdp.common.add"/></html:submit></p>
</html:form>
</c:otherwise>
</c:choose>
</body>
</html>
