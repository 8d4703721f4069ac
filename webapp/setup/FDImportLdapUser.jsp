<%-- The facilities' LDAP servers (ImportLdapUser.do enableldap, editldap; ImportLdapUserAction): the
     servers kept (LDAPAdapter rows with a domain controller), each edited (module=editLDAP&LDAP_ID=,
     editRow), deleted (module=deleteLDAP&checkbox=) or its users imported (module=importLDAP&ldapId=);
     a server's form (domain controller, bind user and password, base DN, search filter, login, mail
     and DN attributes, type, connection), saved with submit or saved and imported with submitImport
     (changePwd when an edited server's password is typed again); LDAP login turned on
     (module=enableLdap) or off (module=disableLdap); the import's outcome (status). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	List<java.util.Map> servers = new ArrayList<java.util.Map>();
	for (Iterator it = DataAccess.get("LDAPAdapter", new Criteria(Column.getColumn("LDAPAdapter", "DOMAINCONTROLLER"), null, QueryConstants.NOT_EQUAL)).getRows("LDAPAdapter"); it.hasNext();) {
		servers.add(((Row) it.next()).getAsMap());
	}
	pageContext.setAttribute("servers", servers);
	Row edit = (Row) request.getAttribute("editRow");
	pageContext.setAttribute("edit", edit == null ? null : edit.getAsMap());
%>
<html>
<head><title><bean:message key="fd.admin.leftpanel.users.LDAP"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.leftpanel.users.LDAP"/></h1>
<p><c:choose><c:when test="${isLDAPAuthentication == 'true'}"><bean:message key="fd.admin.ldap.loginOn"/> <a href="ImportLdapUser.do?module=disableLdap"><bean:message key="sdp.common.disable"/></a></c:when>
<c:otherwise><bean:message key="fd.admin.ldap.loginOff"/> <a href="ImportLdapUser.do?module=enableLdap"><bean:message key="sdp.common.enable"/></a></c:otherwise></c:choose></p>
<c:if test="${not empty status}"><table id="status"><c:forEach var="e" items="${status}"><tr><th><c:out value="${e.key}"/></th><td><c:out value="${e.value}"/></td></tr></c:forEach></table></c:if>
<table id="servers">
<tr><th><bean:message key="fd.admin.ldap.domainController"/></th><th><bean:message key="fd.admin.ldap.baseDn"/></th><th><bean:message key="fd.admin.ldap.imported"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<c:forEach var="s" items="${servers}">
<tr><td><c:out value="${s.DOMAINCONTROLLER}"/></td><td><c:out value="${s.BASE_DN}"/></td><td><c:out value="${s.ISIMPORTED}"/></td>
<td><a href="ImportLdapUser.do?module=editLDAP&amp;LDAP_ID=<c:out value="${s.LDAP_ID}"/>"><bean:message key="sdp.common.edit"/></a>
<a href="ImportLdapUser.do?module=importLDAP&amp;ldapId=<c:out value="${s.LDAP_ID}"/>"><bean:message key="sdp.common.import"/></a>
<a href="ImportLdapUser.do?module=deleteLDAP&amp;checkbox=<c:out value="${s.LDAP_ID}"/>"><bean:message key="sdp.common.delete"/></a></td></tr>
</c:forEach>
</table>
<form action="ImportLdapUser.do" method="post">
<input type="hidden" name="ldapId" value="<c:out value="${edit.LDAP_ID}"/>"/>
<table>
<tr><th><bean:message key="fd.admin.ldap.domainController"/></th><td><input type="text" name="domainController" value="<c:out value="${edit.DOMAINCONTROLLER}"/>"/></td></tr>
<tr><th><bean:message key="sdp.login.username"/></th><td><input type="text" name="userName" value="<c:out value="${edit.USERNAME}"/>"/></td></tr>
<tr><th><bean:message key="sdp.login.password"/></th><td><input type="password" name="userPassword"/><c:if test="${not empty edit}"> <label><input type="checkbox" name="changePwd" value="true"/> <bean:message key="sdp.common.edit"/></label></c:if></td></tr>
<tr><th><bean:message key="fd.admin.ldap.baseDn"/></th><td><input type="text" name="baseDn" value="<c:out value="${edit.BASE_DN}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.ldap.searchFilter"/></th><td><input type="text" name="searchFilter" value="<c:out value="${empty edit ? '(objectClass=person)' : edit.SEARCH_FILTER}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.ldap.loginAttribute"/></th><td><input type="text" name="loginAttribute" value="<c:out value="${empty edit ? 'sAMAccountName' : edit.LOGIN_ATTRIBUTE}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.ldap.mailAttribute"/></th><td><input type="text" name="mailAttribute" value="<c:out value="${empty edit ? 'mail' : edit.MAIL_ATTRIBUTE}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.ldap.dnAttribute"/></th><td><input type="text" name="dnAttribute" value="<c:out value="${empty edit ? 'distinguishedName' : edit.DN_ATTRIBUTE}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.ldap.serverType"/></th><td><input type="text" name="ldapType" value="<c:out value="${empty edit ? 'Active Directory' : edit.LDAPSERVER_TYPE}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.ldap.secured"/></th><td><select name="isSecured"><option value="PLAIN">PLAIN</option><option value="SSL">SSL</option></select></td></tr>
</table>
<input type="hidden" name="initialContextFactory" value="com.sun.jndi.ldap.LdapCtxFactory"/>
<input type="submit" name="submit" value="<bean:message key="sdp.common.save"/>"/>
<input type="submit" name="submitImport" value="<bean:message key="fd.admin.ldap.saveAndImport"/>"/>
</form>
</body>
</html>
