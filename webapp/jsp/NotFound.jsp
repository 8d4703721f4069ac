<%-- A .do path that no action of struts-config.xml holds (its global exception InvalidPathException):
     the answer a path the application does not have gets. --%>
<% response.sendError(HttpServletResponse.SC_NOT_FOUND); %>
