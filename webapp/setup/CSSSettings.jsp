<%-- The look of the pages (SetUpWizard.do?forwardTo=css, CSSSettings.do, CSSAction): the theme in force
     (VIEW_INFO: CSS_TYPE, FONT_FAMILY); the font posted with mode=applyCustomizedCssSettings is saved as the
     customized theme, mode=applyDefaultCssSettings goes back to the default one. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.css.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.css.title"/></h1>
<p id="theme"><bean:message key="sdp.admin.css.theme"/> <c:out value="${VIEW_INFO.CSS_TYPE}"/>, <bean:message key="sdp.admin.css.font"/> <c:out value="${VIEW_INFO.FONT_FAMILY}"/></p>
<form action="/CSSSettings.do" method="post">
<input type="hidden" name="mode" value="applyCustomizedCssSettings"/>
<p><bean:message key="sdp.admin.css.font"/> <input type="text" name="FONT_FAMILY" value="<c:out value="${VIEW_INFO.FONT_FAMILY}"/>" required/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<form action="/CSSSettings.do" method="post">
<input type="hidden" name="mode" value="applyDefaultCssSettings"/>
<input type="submit" value="<bean:message key="sdp.admin.css.default"/>"/>
</form>
</body>
</html>
