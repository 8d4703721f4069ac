<%-- The requester's home page widget "Portal usage" (jsp/HomePage.jsp includes it with its widgetName and place on the page): what
     she does on the portal, each opening its page: a new request, her requests, the solutions. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<li class="gs-w" data-name="<c:out value="${param.widgetName}"/>" data-row="<c:out value="${param.row}"/>" data-col="<c:out value="${param.col}"/>" data-sizex="<c:out value="${param.sizex}"/>" data-sizey="<c:out value="${param.sizey}"/>" data-external=false>
<h4><c:out value="${param.widgetName}"/></h4>
<ul id="portalUsage">
<li><a href="/WorkOrder.do"><bean:message key="sdp.header.newrequest"/></a></li>
<li><a href="/WOListView.do?viewName=All_Requester"><bean:message key="sdp.requests.viewrequest.requester.myallrequests"/></a></li>
<li><a href="/SolutionsHome.do"><bean:message key="sdp.header.solutions"/></a></li>
</ul>
</li>
