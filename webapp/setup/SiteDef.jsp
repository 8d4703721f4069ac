<%-- The sites (SiteDef.do, SiteDefAction; "sitePage"): a site's name (not to be left empty), description,
     city and time zone (timeZoneArrayList), and whether each of its settings is its own (custom) or
     the default site's (refer), added (mode=add) or, once chosen to edit (itemID), updated
     (mode=update), with the organization roles the action reads (roleDetails: none given); the sites
     listed, each to edit, and those checked deleted (mode=delete, which the action answers with its
     status in JSON). The MSP edition's MSPSiteDef.do (its "sitePage", and "fromAccTab" when reached from an
     account, fromAccTab=true) shows it too: the forms post back to the action that showed it, and the sites
     listed are those of the account chosen (persistentAccountId), to which a site added belongs. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="site" value="${SiteDefForm}"/>
<c:set var="action" value="${requestScope['org.apache.struts.action.mapping.instance'].path}.do"/>
<c:set var="fromAccTab"><c:if test="${param.fromAccTab == 'true'}">&amp;fromAccTab=true</c:if></c:set>
<html>
<head><title><bean:message key="sdp.admin.site.listview.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.site.listview.title"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="<c:out value="${action}"/>" method="post">
<c:if test="${param.fromAccTab == 'true'}"><input type="hidden" name="fromAccTab" value="true"/></c:if>
<input type="hidden" name="mode" value="${empty site.itemID ? 'add' : 'update'}"/>
<input type="hidden" name="itemID" value="<c:out value="${site.itemID}"/>"/>
<input type="hidden" name="roleDetails" value='{"orgroles":[{"config_details":${empty site.itemID ? 0 : site.itemID},"config_type":"Site","role_details":[]}]}'/>
<p><bean:message key="sdp.admin.site.addsite.name"/> <input type="text" name="siteName" required value="<c:out value="${site.siteName}"/>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"><c:out value="${site.description}"/></textarea></p>
<p><bean:message key="sdp.admin.organization.address.city"/> <input type="text" name="city" value="<c:out value="${site.city}"/>"/></p>
<p><bean:message key="sdp.accounts.viewaccount.timezone"/> <select name="timeZone"><option value=""><bean:message key="sdp.common.none"/></option>
<c:forEach items="${timeZoneArrayList}" var="zone"><option value="<c:out value="${zone.key}"/>"<c:if test="${zone.key == site.timeZone}"> selected</c:if>><c:out value="${zone.value}"/></option></c:forEach></select></p>
<c:forEach items="operationalHoursSetting,holidaysSetting,departmentsSetting,groupsSetting,rulesSetting,slaSetting,assocTechSetting,relatedSettings" var="setting">
<p><bean:message key="sdp.admin.site.setting.${setting}"/> <select name="${setting}"><option value="custom"><bean:message key="sdp.admin.site.setting.custom"/></option>
<option value="refer"<c:if test="${site[setting] == 'refer'}"> selected</c:if>><bean:message key="sdp.admin.site.setting.refer"/></option></select></p>
</c:forEach>
<c:choose>
<c:when test="${not empty site.itemID}"><input type="submit" name="updateButton" value="<bean:message key="sdp.common.update"/>"/></c:when>
<c:otherwise><input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/></c:otherwise>
</c:choose>
</form>
<form action="<c:out value="${action}"/>" method="post">
<input type="hidden" name="mode" value="delete"/>
<table id="list">
<tr><th></th><th><bean:message key="sdp.admin.site.listview.sitename"/></th><th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	List<Object> sites = new ArrayList<Object>();
	for (Iterator it = DataAccess.get("SiteDefinition", new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL)).getRows("SiteDefinition"); it.hasNext();) {
		sites.add(((Row) it.next()).get("SITEID"));
	}
	for (Iterator it = DataAccess.get("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), sites.toArray(), QueryConstants.IN)).getRows("SDOrganization"); it.hasNext();) {
		Row row = (Row) it.next();
%>
<tr><td><input type="checkbox" name="checkbox" value="<%= row.get("ORG_ID") %>"/></td><td><%= StringEscapeUtils.escapeHtml((String) row.get("NAME")) %></td>
<td><%= StringEscapeUtils.escapeHtml(row.get("DESCRIPTION") == null ? "" : (String) row.get("DESCRIPTION")) %></td><td><a href="<c:out value="${action}"/>?mode=edit&amp;id=<%= row.get("ORG_ID") %>${fromAccTab}"><bean:message key="sdp.common.edit"/></a></td></tr>
<%
	}
%>
</table>
<input type="submit" value="<bean:message key="sdp.common.delete"/>"/>
</form>
</body>
</html>
