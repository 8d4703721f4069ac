<%-- The requester's home page widget "Service approvals" (jsp/HomePage.jsp includes it with its widgetName and place on the page):
     the approvals of requests that wait for her (ApprovalDetails, hers by her id or her e-mail address, pending), each opening its
     approval page as her mail's link does (approval/Approve.jsp with the approval's key). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.*,com.adventnet.persistence.DataAccess,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.adventnet.servicedesk.helpdesk.util.ApprovalUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
	sq.addJoin(new Join("ApprovalDetails", "ApprovalStageMapping", new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
	sq.addJoin(new Join("ApprovalStageMapping", "WorkOrder", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN));
	sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
	sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
	sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
	sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
	Criteria hers = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userID, QueryConstants.EQUAL);
	String email = com.adventnet.facilities.query.util.HdSelectQueryUtil.getInstance().getUserEmailId(userID);
	if (email != null && email.length() > 0) {
		hers = hers.or(new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), email, QueryConstants.EQUAL));
	}
	sq.setCriteria(hers.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), ApprovalUtil.getApprStatusId("Pending Approval"), QueryConstants.EQUAL))
			.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL)));
	com.adventnet.persistence.DataObject approvals = DataAccess.get(sq);
	java.util.List pending = new java.util.ArrayList();
	for (java.util.Iterator rows = approvals.getRows("ApprovalDetails"); rows.hasNext();) {
		com.adventnet.persistence.Row approval = (com.adventnet.persistence.Row) rows.next();
		Object woID = approvals.getValue("ApprovalStageMapping", "WORKORDERID", new Criteria(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"), approval.get("APPROVAL_STAGEID"), QueryConstants.EQUAL));
		Object title = approvals.getValue("WorkOrder", "TITLE", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		pending.add(new Object[] { woID, title, approval.get("APPROVAL_KEY") });
	}
	pageContext.setAttribute("pending", pending);
%>
<li class="gs-w" data-name="<c:out value="${param.widgetName}"/>" data-row="<c:out value="${param.row}"/>" data-col="<c:out value="${param.col}"/>" data-sizex="<c:out value="${param.sizex}"/>" data-sizey="<c:out value="${param.sizey}"/>" data-external=false>
<h4><c:out value="${param.widgetName}"/></h4>
<ul id="pendingApprovals">
<c:forEach var="approval" items="${pending}"><li><a href="/approval/Approve.jsp?MODULE=Request&amp;ITEMID=<c:out value="${approval[0]}"/>&amp;KEY=<c:out value="${approval[2]}"/>"><c:out value="${approval[0]}"/>: <c:out value="${approval[1]}"/></a></li></c:forEach>
<c:if test="${empty pending}"><li><bean:message key="sdp.common.nodata"/></li></c:if>
</ul>
</li>
