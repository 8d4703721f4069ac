<%-- Answers whether this server's remote-control gateway is up (com.adventnet.mycomputer.common.Util.isGatewayAlive
     asks another server's before it hands a meeting's stop to it): it is, while this page answers. --%>
<%@ page contentType="text/plain;charset=UTF-8" %>alive
