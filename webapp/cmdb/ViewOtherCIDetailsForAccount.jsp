<%-- An account of the MSP edition (ViewCIDetails.do?fromAccTab=true, MSPViewCIDetailsAction): the
     new-account form (mode=add), or the account (its CI ciId): its details (ACCOUNT_DETAILS), its
     sites (each edited, and more added, on the sites page of the account, MSPSiteDef.do?fromAccTab=true), its requesters (each shown on RequesterDef.do, and more added there to one of its sites), its account managers (ACCMANAGERS_LIST), its mail domains, its CI's attributes
     (CIInstanceAttMap) and related CIs (initialMapData); edited in the account form when opened
     from AccountDef.do?mode=edit (AccountDefForm). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.mspdesk.util.AccountUtil,com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.account"/></title></head>
<body>
<p><a href="/AccountView.do"><bean:message key="sdp.msp.account"/></a></p>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<c:choose>
<c:when test="${param.mode == 'add' || empty ciId}">
<h1><bean:message key="sdp.msp.admin.account.new"/></h1>
<jsp:include page="/setup/AccountDefInputInclude.jsp"/>
</c:when>
<c:otherwise>
<%
	Long accountId = MSPCMDBUtil.getInstance().getAccountForCI(new Long(String.valueOf(request.getAttribute("ciId"))));
	AccountUtil accounts = AccountUtil.getInstance();
	pageContext.setAttribute("accountId", accountId);
	pageContext.setAttribute("sites", accounts.getSitesForAccount(accountId));
	pageContext.setAttribute("domains", accounts.getMailDomains(accountId));
	// the account's requesters: the users of its sites (MSPDeskUtil.getAccountActiveUsers) that are requesters
	Map users = new LinkedHashMap();
	for (Iterator it = com.adventnet.mspdesk.util.MSPDeskUtil.getInstance().getAccountActiveUsers(accountId).getRows("AaaUser"); it.hasNext();) {
		com.adventnet.persistence.Row user = (com.adventnet.persistence.Row) it.next();
		if ("Requester".equals(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType((Long) user.get("USER_ID")))) {
			users.put(user.get("USER_ID"), user.get("FIRST_NAME"));
		}
	}
	pageContext.setAttribute("users", users);
%>
<h1 id="accountName"><c:out value="${ACCOUNT_DETAILS['Account Name']}"/></h1>
<c:choose>
<c:when test="${param.mode == 'edit' && not empty AccountDefForm.itemID}">
<c:set var="mailDomains" value="${domains}" scope="request"/>
<jsp:include page="/setup/AccountDefInputInclude.jsp"/>
</c:when>
<c:otherwise><p><a href="/AccountDef.do?mode=edit&amp;id=<c:out value="${accountId}"/>" id="edit"><bean:message key="sdp.requests.common.edit"/></a></p></c:otherwise>
</c:choose>
<table id="details">
<%
	// the details' names: texts' keys, or names as they are shown
	ResourceBundle texts = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
	Map details = (Map) request.getAttribute("ACCOUNT_DETAILS");
	for (Iterator it = details == null ? Collections.emptyIterator() : details.entrySet().iterator(); it.hasNext();) {
		Map.Entry detail = (Map.Entry) it.next();
		String name = String.valueOf(detail.getKey());
		if (!"Account Name".equals(name) && !"Attachments".equals(name) && !"sdp.common.attachments".equals(name)) {
			pageContext.setAttribute("detail", new Object[] { texts.containsKey(name) ? texts.getString(name) : name, detail.getValue() });
%><tr><td><c:out value="${detail[0]}"/></td><td><c:out value="${detail[1]}"/></td></tr>
<%
		}
	}
%>
<c:forEach var="attribute" items="${CIInstanceAttMap}"><tr><td><c:out value="${attribute.key}"/></td><td><c:out value="${attribute.value}"/></td></tr></c:forEach>
</table>
<h2><bean:message key="sdp.msp.admin.account.sites"/></h2>
<ul id="sites"><c:forEach var="site" items="${sites}"><li><a href="/MSPSiteDef.do?mode=edit&amp;id=<c:out value="${site.key}"/>&amp;fromAccTab=true&amp;persistentAccountId=<c:out value="${accountId}"/>"><c:out value="${site.value}"/></a></li></c:forEach></ul>
<p><a href="/MSPSiteDef.do?fromAccTab=true&amp;persistentAccountId=<c:out value="${accountId}"/>" id="addSite"><bean:message key="sdp.admin.site.listview.title"/></a></p>
<h2><bean:message key="sdp.msp.admin.account.users"/></h2>
<ul id="users"><c:forEach var="user" items="${users}"><li><a href="/RequesterDef.do?mode=view&amp;id=<c:out value="${user.key}"/>"><c:out value="${user.value}"/></a></li></c:forEach></ul>
<form action="/RequesterDef.do" method="post" id="addUser">
<bean:message key="sdp.admin.user.fullName"/> <input type="text" name="fullName" required/>
<bean:message key="sdp.common.email"/> <input type="text" name="email"/>
<bean:message key="sdp.common.site"/> <select name="site"><c:forEach var="site" items="${sites}"><option value="<c:out value="${site.key}"/>"><c:out value="${site.value}"/></option></c:forEach></select>
<input type="submit" name="addButton" value="<bean:message key="sdp.msp.admin.account.adduser"/>"/>
</form>
<h2><bean:message key="sdp.msp.admin.account.managers"/></h2>
<ul id="managers"><c:forEach var="manager" items="${ACCMANAGERS_LIST}"><li><c:out value="${manager.value[0]}"/> <c:out value="${manager.value[2]}"/></li></c:forEach></ul>
<h2><bean:message key="sdp.msp.admin.account.maildomains"/></h2>
<ul id="domains"><c:forEach var="domain" items="${domains}"><li><c:out value="${domain}"/></li></c:forEach></ul>
<h2><bean:message key="sdp.msp.admin.account.relatedcis"/></h2>
<pre id="map"><c:out value="${initialMapData}"/></pre>
</c:otherwise>
</c:choose>
</body>
</html>
