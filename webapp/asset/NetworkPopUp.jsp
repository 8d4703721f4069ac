<%-- The network form opened on its own (Network.do?popup=true, NetworkAction): Network.jsp, saying when it was added (closeWindow). --%>
<%@ include file="/asset/Network.jsp" %>
