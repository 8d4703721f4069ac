<%-- The keyboard shortcuts of the header's help menu (showURLInDialog('/setup/kbShortcuts.jsp')): the
     shortcuts page jsp/KeyboardShortcuts.jsp, given what it reads as KB_JSON: whether the user has
     them on (SDUserProfile.KBSHORTCUTS, on unless set off) and that state's text. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.servicedesk.utils.DBUtilities,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.adventnet.servicedesk.utils.SDResourceBundle,org.json.JSONObject" %>
<%
	Object kbShortcuts = DBUtilities.getInstance().getResultObject("SDUserProfile", new Criteria(Column.getColumn("SDUserProfile", "USERID"), ServiceDeskUtil.getInstance().getLoggedInUserID(request), 0), "KBSHORTCUTS");
	boolean isEnabled = !Boolean.FALSE.equals(kbShortcuts);
	request.setAttribute("KB_JSON", new JSONObject().put("isenabled", isEnabled).put("disp_string", new SDResourceBundle(request).getString(isEnabled ? "sdp.admin.autoaction.enabled" : "scp.help.kbs.disabled")));
%>
<jsp:include page="/jsp/KeyboardShortcuts.jsp"/>
