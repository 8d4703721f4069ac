<%-- A bill rule criterion's values (SearchBRItem.do, SearchBRItemAction, forward showBRItems): the items of the
     criterion selectedCriteriaId (SearchBRItemForm.optionItemsMap, each by its id), those of the rule's value
     (selectedCriteriaValIds, selectItems) checked; the ids chosen, comma separated, are the rule's value
     (setup/BillRule.jsp). Chosen again with choose. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.servicedesk.setup.form.SearchBRItemForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	SearchBRItemForm items = (SearchBRItemForm) request.getAttribute("SearchBRItemForm");
	List chosen = items.getSelectItems() == null ? new ArrayList() : Arrays.asList(items.getSelectItems());
	pageContext.setAttribute("chosen", chosen);
	pageContext.setAttribute("chosenIds", String.join(",", chosen));
%>
<html>
<head><title><c:out value="${criteriaName}"/></title></head>
<body>
<h1><c:out value="${criteriaName}"/></h1>
<form action="/SearchBRItem.do" method="get">
<input type="hidden" name="selectedCriteriaId" value="<c:out value="${param.selectedCriteriaId}"/>"/>
<input type="hidden" name="criteriaName" value="<c:out value="${criteriaName}"/>"/>
<ul id="items"><c:forEach var="item" items="${SearchBRItemForm.optionItemsMap}"><li><label><input type="${isMultiSelect ? 'checkbox' : 'radio'}" name="selectItems" value="<c:out value="${item.key}"/>"<c:forEach var="id" items="${chosen}"><c:if test="${id == item.key}"> checked</c:if></c:forEach>/> <c:out value="${item.value}"/></label> (<c:out value="${item.key}"/>)</li></c:forEach></ul>
<input type="submit" name="choose" value="<bean:message key="sdp.common.select"/>"/>
</form>
<p><bean:message key="sdp.msp.admin.billrule.criteria.values"/> <input type="text" id="chosenIds" readonly value="<c:out value="${chosenIds}"/>"/></p>
</body>
</html>
