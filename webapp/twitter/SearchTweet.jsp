<%-- A keyword's search of the Twitter view (TwitterView.do?action=loadmodule&moduleName=KEYWORD,
     searchKey): the tweets Twitter finds for it (TwitterUtil.search), each with its author and time;
     what Twitter answers when it cannot be reached. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.twitter.util.TwitterUtil,org.json.JSONArray,org.json.JSONObject" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	try {
		TwitterUtil twitter = TwitterUtil.getInstance();
		pageContext.setAttribute("tweets", twitter.search(twitter.getSearchMap((String) request.getAttribute("searchKey"), "100")).getJSONArray("statuses"));
	} catch (Exception e) {
		pageContext.setAttribute("error", String.valueOf(e.getMessage()));
	}
%>
<%@ include file="Tweets.jspf" %>
