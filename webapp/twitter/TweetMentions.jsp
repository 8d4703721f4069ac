<%-- The Twitter view's mentions (TwitterView.do?action=loadmodule&moduleName=mentions): the tweets
     that mention the desk's account (TwitterUtil.getMentions), each with its author and time; what
     Twitter answers when it cannot be reached. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.twitter.util.TwitterUtil,org.json.JSONArray,org.json.JSONObject" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	try {
		TwitterUtil twitter = TwitterUtil.getInstance();
		pageContext.setAttribute("tweets", new JSONArray(twitter.getMentions(twitter.getUserMap("200")).getString("dataObj")));
	} catch (Exception e) {
		pageContext.setAttribute("error", String.valueOf(e.getMessage()));
	}
%>
<%@ include file="Tweets.jspf" %>
