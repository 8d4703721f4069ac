<%-- The property view of a problem's or change's history (linked from problem/ProblemHistory.jsp with
     MODULE=Problem&PROBLEMID=, or MODULE=Change&CHANGEID=): each history entry of
     ProblemAndChangeUtil.getHistory, its time and technician, and each changed property with its old and new value. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.servicedesk.common.ProblemAndChangeUtil,com.adventnet.servicedesk.helpdesk.util.SDUtil,com.adventnet.servicedesk.utils.SDResourceBundle,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.calvodex.servicedesk.security.XSSEncoder" %>
<%
	String module = "Change".equalsIgnoreCase(request.getParameter("MODULE")) ? "Change" : "Problem";
	if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "View" + module + "s")) return;
	String id = request.getParameter("Change".equals(module) ? "CHANGEID" : "PROBLEMID");
	SDResourceBundle bnd = new SDResourceBundle(request);
	XSSEncoder enc = XSSEncoder.getInstance();
	Long userID = ServiceDeskUtil.getInstance().getSDPObject(request).optLong("LOGGEDIN_USERID");
	ArrayList history = ProblemAndChangeUtil.getInstance().getHistory(id != null && id.matches("\\d+") ? id : null, module, request);
%>
<html>
<head><title><%= bnd.getString("sdp.itil.common.propertyview") %></title></head>
<body>
<table border="1" cellspacing="0" cellpadding="4" id="HistoryProp">
<tr><th><%= bnd.getString("sdp.common.at") %></th><th><%= bnd.getString("sdp.problem.history.owner") %></th><th><%= bnd.getString("sdp.itil.common.propertyview") %></th><th><%= bnd.getString("sdp.itil.propview.changedfrom") %></th><th></th></tr>
<%
	for(int i = 0; i < history.size(); i++) {
		ArrayList entry = (ArrayList) history.get(i);
		HashMap row = (HashMap) entry.get(0);
		ArrayList diffs = (ArrayList) entry.get(1);
		String when = SDUtil.getTimeAsString(userID, (Long) row.get("DATE"), bnd.getString("sdp.common.na"));
		for(int j = 0; j < diffs.size(); j++) {
			ArrayList diff = (ArrayList) diffs.get(j);
%>
<tr><td><%= when %></td><td><%= enc.encodeHTML(String.valueOf(row.get("USER_NAME"))) %></td><td><%= enc.encodeHTML(String.valueOf(diff.get(0))) %></td><td><%= enc.encodeHTML(String.valueOf(diff.get(1))) %></td><td><%= enc.encodeHTML(String.valueOf(diff.get(2))) %></td></tr>
<%
		}
	}
%>
</table>
</body>
</html>
