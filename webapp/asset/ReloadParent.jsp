<%-- After a cost is added or saved (ViewResourceCostsAction: reloadParent): back to the costs of the workstation or asset. --%>
<% response.sendRedirect(request.getContextPath() + "/ViewResourceCosts.do?wsId=" + request.getAttribute("wsId")); %>
