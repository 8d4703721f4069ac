<%-- The currencies offered for vendors (the admin home's currencyConfig: CurrencyDef.do, CurrencyDefAction): each
     offered currency (FREQUENT_CURRENCIES) with its code, symbol and exchange rate to the base currency, changed or
     offered no more from its row; another known currency (OTHER_CURRENCIES) offered with its symbol and rate; the
     action's refusal (SETUP_FAILED). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="ae.currency"/></title></head>
<body>
<h1><bean:message key="ae.currency"/></h1>
<% if (request.getAttribute("SETUP_FAILED") != null) { %><p id="failure"><bean:message key='<%= (String) request.getAttribute("SETUP_FAILED") %>'/></p><% } %>
<form name="addCurrency" action="/CurrencyDef.do" method="post">
<input type="hidden" name="submitaction" value="save"/>
<p><bean:message key="ae.select.new.currency"/> <select name="CURRENCYID">
<% for (Iterator it = (Iterator) request.getAttribute("OTHER_CURRENCIES"); it.hasNext();) { Row currency = (Row) it.next(); %>
<option value="<%= currency.get("CURRENCYID") %>"><%= StringEscapeUtils.escapeHtml(currency.get("CURRENCYNAME") + " (" + currency.get("CURRENCYCODE") + ")") %></option>
<% } %>
</select></p>
<p><bean:message key="ae.currency.currencySymbol"/> <input type="text" name="CURRENCYSYMBOL"/></p>
<p><bean:message key="ae.exchangeRate"/> <input type="text" name="EXCHANGERATE" value="1"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="currencies">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="ae.currency.code"/></th><th><bean:message key="ae.currency.currencySymbol"/></th><th><bean:message key="ae.exchangeRate"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<% for (Iterator it = (Iterator) request.getAttribute("FREQUENT_CURRENCIES"); it.hasNext();) { Row currency = (Row) it.next(); %>
<tr><td class=""><%= StringEscapeUtils.escapeHtml(String.valueOf(currency.get("CURRENCYNAME"))) %></td><td class=""><%= StringEscapeUtils.escapeHtml(String.valueOf(currency.get("CURRENCYCODE"))) %></td>
<td colspan="2"><form action="/CurrencyDef.do" method="post"><input type="hidden" name="submitaction" value="save"/><input type="hidden" name="CURRENCYID" value="<%= currency.get("CURRENCYID") %>"/>
<input type="text" name="CURRENCYSYMBOL" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(currency.get("CURRENCYSYMBOL"))) %>"/> <input type="text" name="EXCHANGERATE" value="<%= currency.get("EXCHANGERATE") %>"/>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/></form></td>
<td><form action="/CurrencyDef.do" method="post"><input type="hidden" name="submitaction" value="delete"/><input type="hidden" name="CURRENCYID" value="<%= currency.get("CURRENCYID") %>"/><input type="submit" value="<bean:message key="sdp.common.delete"/>"/></form></td></tr>
<% } %>
</table>
</body>
</html>
