<%-- The requester's home page widget "Popular solutions" (jsp/HomePage.jsp includes it with its widgetName and place on the page):
     the public solutions most read (SolutionInfo.NOOFHITS), each opening the solution (AddSolution.do). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.*,com.adventnet.persistence.DataAccess" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	SelectQuery sq = new SelectQueryImpl(Table.getTable("Solution"));
	sq.addJoin(new Join("Solution", "SolutionInfo", new String[] { "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.INNER_JOIN));
	sq.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID"));
	sq.addSelectColumn(Column.getColumn("Solution", "TITLE"));
	sq.addSelectColumn(Column.getColumn("SolutionInfo", "*"));
	sq.setCriteria(new Criteria(Column.getColumn("SolutionInfo", "ISPUBLIC"), Boolean.TRUE, QueryConstants.EQUAL));
	sq.addSortColumn(new SortColumn(Column.getColumn("SolutionInfo", "NOOFHITS"), false));
	sq.setRange(new Range(1, 5));
	java.util.List solutions = new java.util.ArrayList();
	for (java.util.Iterator rows = DataAccess.get(sq).getRows("Solution"); rows.hasNext();) {
		com.adventnet.persistence.Row solution = (com.adventnet.persistence.Row) rows.next();
		solutions.add(new Object[] { solution.get("SOLUTIONID"), solution.get("TITLE") });
	}
	pageContext.setAttribute("solutions", solutions);
%>
<li class="gs-w" data-name="<c:out value="${param.widgetName}"/>" data-row="<c:out value="${param.row}"/>" data-col="<c:out value="${param.col}"/>" data-sizex="<c:out value="${param.sizex}"/>" data-sizey="<c:out value="${param.sizey}"/>" data-external=false>
<h4><c:out value="${param.widgetName}"/></h4>
<ul id="popularSolutions">
<c:forEach var="solution" items="${solutions}"><li><a href="/AddSolution.do?solID=<c:out value="${solution[0]}"/>"><c:out value="${solution[1]}"/></a></li></c:forEach>
<c:if test="${empty solutions}"><li><bean:message key="sdp.common.nodata"/></li></c:if>
</ul>
</li>
