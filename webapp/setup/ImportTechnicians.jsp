<%-- The technicians' import from a CSV file, step 1 (ImportTechnicians.do, the getting started page's link): the
     file, posted with a step to ImportTechnicians.do, whose columns are then matched (setup/MapFields.jsp). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.gettingstarted.subhead2.importtechnicians.title"/></title></head>
<body>
<h1><bean:message key="sdp.gettingstarted.subhead2.importtechnicians.title"/>: <bean:message key="sdp.gettingstarted.subhead2.importusers.csvlink"/></h1>
<form action="ImportTechnicians.do" method="post" enctype="multipart/form-data">
<input type="file" name="theFile"/>
<input type="submit" name="step" value="<bean:message key="sdp.admin.import.next"/>"/>
</form>
</body>
</html>
