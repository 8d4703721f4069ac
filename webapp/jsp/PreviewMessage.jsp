<%-- The preview frame of the request list (PreviewFrame) as the list opens it, before a request is
     previewed in it: empty. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<html><body></body></html>
