<%-- The networks and their form (Network.do, NetworkAction) after an error reading a network: Network.jsp. --%>
<%@ include file="/asset/Network.jsp" %>
