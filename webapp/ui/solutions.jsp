<%-- /ui/solutions, where the solutions' import wizard sends its user when it is closed or refused
     (ImportXLSSolutionAction): this application's solutions are its solutions' home page. --%>
<% response.sendRedirect(request.getContextPath() + "/SolutionsHome.do"); %>
