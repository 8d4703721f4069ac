<%-- The relationship page's Search other CIs (AddRelationshipForWS.do?action=addLocalRelationship&ajaxHandle=true), which
     asset/AddRelforAsset.jsp puts into its addCIRel: the relationship type (relationshipTypeId, selectRelTypeID), the CI type
     (searchCIType, setCITypeIdNsearch) and the text searched (SearchText, getSearchResult4CI: action=search, 50 CIs at a time
     in fromList, its availableCINav going from one lot to the next); the CIs found are moved to those to relate (checkbox),
     which validateAddRelationshipForWS relates to the CI (action=addLocalRelationship with submit=true). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Criteria,com.adventnet.persistence.DataAccess" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	pageContext.setAttribute("relationshipTypes", DataAccess.get("RelationshipType", (Criteria) null));
	pageContext.setAttribute("ciTypes", DataAccess.get("CIType", (Criteria) null));
%>
<div class="hide" id="sdp.leftpanel.search.title"><bean:message key="sdp.leftpanel.search.title"/></div>
<div class="hide" id="NoDataMessageDiv"><bean:message key="sdp.common.nodata"/></div>
<div class="hide" id="loadingwait"><bean:message key="sdp.common.loading"/></div>
<div id="statusMessage" style="opacity:0"><span id="centerstatus"></span></div>
<form name="AddRelationshipForWSForm" onsubmit="return validateAddRelationshipForWS(this)">
<input type="hidden" name="ciId" value="<c:out value="${param.ciId}"/>"><input type="hidden" name="startIndx" value="0">
<input type="hidden" name="searchCIType" value=""><input type="hidden" name="relationshipTypeId" id="relationshipTypeId" value="-1">
<div id="dropMnuBig"><ul><li id="mnuNorm" class="mnuNormal"><a id="dropLinkBig" href="javascript:void(0);"><span id="displayValueForRel"><bean:message key="ae.cmdb.cidetails.relationships.addRelationship.chooseRelationship"/></span></a>
<div id="mnuContentScroll" class="scrollContent"><ul>
<c:forEach var="type" items="${relationshipTypes.getRows('RelationshipType')}" varStatus="i"><li><a href="javascript:void(0);" relTypeId="${type.get('RELATIONSHIPTYPEID')}" searchchar="<c:out value="${type.get('RELATIONSHIP').substring(0, 1).toUpperCase()}"/>" count="${i.count}" onclick="selectRelTypeID(this.getAttribute('relTypeId'), this.innerHTML)"><c:out value="${type.get('RELATIONSHIP')}"/></a></li></c:forEach>
</ul></div></li></ul></div>
<div id="dropMnu3"><ul><li id="mnuNorm3"><a id="dropLink3" href="#"><span id="displayValue3"><bean:message key="ae.cmdb.cilistview.viewallciname"/></span></a>
<div id="mnuContent33"><ul><li><a href="javascript:void(0);" ciTypeId="" onclick="setCITypeIdNsearch(this.textContent, this.getAttribute('ciTypeId'))"><bean:message key="ae.cmdb.cilistview.viewallciname"/></a></li>
<c:forEach var="type" items="${ciTypes.getRows('CIType')}"><li><a href="javascript:void(0);" ciTypeId="${type.get('TYPEID')}" onclick="setCITypeIdNsearch(this.textContent, this.getAttribute('ciTypeId'))"><c:out value="${type.get('TYPENAME')}"/></a></li></c:forEach>
</ul></div></li></ul></div>
<p><input type="text" name="SearchText" value="<bean:message key="sdp.leftpanel.search.title"/>" onfocus="enableSearch(this)" onblur="enableSearch(this)">
<input type="button" name="searchCIs" value="<bean:message key="sdp.leftpanel.search.title"/>" onclick="getSearchResult4CI(this.form, 0, false)"></p>
<table><tr><td><select id="fromList" multiple="multiple" size="10"></select>
<div id="availableCINav_Nav"><a id="availableCINav_previous" href="javascript:void(0);">&lt;</a><span id="availableCINav_navNum"></span><a id="availableCINav_next" href="javascript:void(0);">&gt;</a></div></td>
<td><input type="button" name="addCIs" value="&gt;&gt;"><br><input type="button" name="removeCIs" value="&lt;&lt;"></td>
<td><select name="checkbox" multiple="multiple" size="10"></select></td></tr></table>
<input type="submit" value="<bean:message key="sdp.inventory.listviewWS.addrelationship"/>">
</form>
