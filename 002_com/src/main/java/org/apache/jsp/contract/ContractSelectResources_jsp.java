/*
 * Renders a popup page for picking resources to attach to a contract: a search form, a paged table
 * of resources from the request-scoped "ResourcesModel" data source with one checkbox per row, and
 * browser scripts that gather the chosen resource IDs into hidden form fields. _jspService first
 * writes a shared header (stylesheets, script includes and a theme skin chosen from session
 * state), then nests tag handlers in order: form, table model, records navigation, column
 * iterators, rows and cells. Each handler comes from a pool built in _jspInit, runs through
 * doStartTag, doAfterBody and doEndTag, and goes back with reuse. Small private helpers each drive
 * one tag and return true when the page must stop, which the caller turns into an immediate
 * return. The pools are released in _jspDestroy, so _jspInit must run before any request.
 */
package org.apache.jsp.contract;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.webclient.components.increments.RecordsNavigationTag;
import com.adventnet.webclient.components.table.CellDataTag;
import com.adventnet.webclient.components.table.HeaderDataTag;
import com.adventnet.webclient.components.table.RowTag;
import com.adventnet.webclient.components.table.TableIteratorTag;
import com.adventnet.webclient.components.table.TableModelTag;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.MultiboxTag;
import org.apache.struts.taglib.html.SubmitTag;

/**
 * Servlet for the page. One instance serves concurrent requests, so the pool fields are shared
 * between threads. Per-request state lives only in the locals of _jspService and the page context
 * passed to each helper.
 */
public final class ContractSelectResources_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Paths of the included fragments. getDependants reports them so the container can track them;
   * the static block fills exactly three before any instance exists.
   */
  private static java.util.Vector dependants;
  static {
    dependants = new java.util.Vector(3);
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/jsp/HelpdeskIncludes.jspf");
    dependants.add("/contract/../admin/NavigateByAdminRecords.jspf");
  }

  /**
   * One pool per tag kind. A handler is taken with get, configured with setPageContext, setParent
   * and attributes, run, and returned with reuse. formActionPool serves both forms on the page,
   * hiddenPool serves all five hidden fields, and headerPool and cellPool serve the five header
   * and five cell tags in turn.
   */
  private TagHandlerPool formActionPool;
  private TagHandlerPool textPool;
  private TagHandlerPool submitPool;
  private TagHandlerPool hiddenPool;
  private TagHandlerPool tablePool;
  private TagHandlerPool recordsPool;
  private TagHandlerPool choosePool;
  private TagHandlerPool whenPool;
  private TagHandlerPool otherwisePool;
  private TagHandlerPool forEachPool;
  private TagHandlerPool ifPool;
  private TagHandlerPool outPool;
  private TagHandlerPool columnsPool;
  private TagHandlerPool headerPool;
  private TagHandlerPool rowsPool;
  private TagHandlerPool cellPool;
  private TagHandlerPool multiboxPool;
  private TagHandlerPool notPresentPool;
  private TagHandlerPool presentPool;

  /**
   * Turns the dependant list into a map from path to -1 with a stream. The merge function keeps
   * the first value when a path repeats, so toMap does not throw on duplicates. With the three
   * entries above, the result is the three paths, each mapped to -1. A null list yields null
   * instead of a map.
   */
  public java.util.Map<String, Long> getDependants() {
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged. Null returns null and an empty string returns an empty string. For example, a<b &
   * "c" becomes a&lt;b &amp; &quot;c&quot;. The single-quote entity matters because the forwarding
   * URL is written into a value attribute delimited by single quotes.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The buffer starts at the input length and grows as entities lengthen the text. Each of the
    // five special characters adds between three and five characters.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Creates every pool from the servlet configuration. _jspService and all helpers dereference
   * these fields without null checks, so this must complete before the first request.
   */
  public void _jspInit() {
    formActionPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    textPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    submitPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    hiddenPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    tablePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    recordsPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    choosePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    whenPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    otherwisePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    forEachPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    ifPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    outPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    columnsPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    headerPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    rowsPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    cellPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    multiboxPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    notPresentPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    presentPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held in each pool when the container takes the servlet out of service.
   * No request should use the pools after this.
   */
  public void _jspDestroy() {
    formActionPool.release();
    textPool.release();
    submitPool.release();
    hiddenPool.release();
    tablePool.release();
    recordsPool.release();
    choosePool.release();
    whenPool.release();
    otherwisePool.release();
    forEachPool.release();
    ifPool.release();
    outPool.release();
    columnsPool.release();
    headerPool.release();
    rowsPool.release();
    cellPool.release();
    multiboxPool.release();
    notPresentPool.release();
    presentPool.release();
  }

  /**
   * Writes the whole page for one request. The shared header comes first, then the search form,
   * then the table model block (navigation bar, result grid and action bar), and finally the
   * scripts that show or hide the count of added items. Any throwable other than SkipPageException
   * goes to the page's error handling after the buffer is cleared.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context and writer are obtained, so output is
      // encoded as UTF-8. The page context is created with a session, an 8192-character buffer and
      // autoflush on.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
     			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Static header markup and blank lines produced by the directives and includes that precede
      // the page body.
      out.write("<!--$Id: ContractSelectResources.jsp,v 1.2 2010/09/16 14:57:22 devuser Exp $-->\n");
      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

	// Keeps the session's userType in line with the utility's current value. It is stored only
	// when it differs from the session value and is removed when the utility returns null. Later
	// branches read this session attribute to pick which script set to include.
	String utype=FDServiceDeskUtil.getInstance().getUserType();
	if ((utype!=null) && !utype.equals((String)session.getAttribute("userType"))){
		session.setAttribute("userType",utype );
	}
	if (utype==null){
		session.removeAttribute("userType");
	}

	String loginname = (String)request.getAttribute("loginName");
	// Localized bundle used for every label on the page. Each getString on it looks up a key such
	// as sdp.common.close.
	SDResourceBundle bnd = new SDResourceBundle(request);
	// The build number is appended as a query value to stylesheet and script URLs, so each build
	// number yields a distinct URL.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	// The request attribute CSS_SET makes the main stylesheet link appear once per request. It is
	// set only after the link is written, so any later header in the same request skips this
	// block.
	if(request.getAttribute("CSS_SET") == null)
	{
		String cssLink = "/style/style.css";
		 
		// The language is trimmed and compared case-insensitively, so a locale such as zh_CN
		// selects style_zh.css; any other language, or a null locale, keeps style.css.
		if (loc != null && ((loc.getLanguage().trim()).equalsIgnoreCase("zh"))){
			cssLink = "/style/style_zh.css";
		}
		

      out.write("\n");
      out.write("\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      out.write("\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n");
      out.write("\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print( buildNum );
      out.write("\"-->\n");
      out.write("\t");

		request.setAttribute("CSS_SET","true");
	}
	// Adds the asset stylesheet when the request's tabName equals one of three localized header
	// labels: inventory, purchase or contracts. The comparison uses the bundle's text, not the
	// key, so it depends on the current locale's wording. ResourceBundle.getString throws
	// MissingResourceException when a key is absent.
	String tabNameForCss = (String)request.getAttribute("tabName");
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
 
	}

      out.write('\n');
    // Branches on the session userType set just above. When it is present, the full script loader
    // is included and called. When it is absent, only common.js and validation.js are linked.
    if(request.getSession().getAttribute("userType")!=null) {

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      out.write("\"></script>\n");
      // includeSDPScripts receives the context path, a true flag, the build number and the
      // locale's string form, for example en_US.
      out.write("<script>includeSDPScripts('");
      out.print(request.getContextPath() );
      out.write("', true, '");
      out.print( buildNum );
      out.write("','");
      out.print( loc.toString() );
      out.write("');</script>\n");
      out.write("<script>includeScripts('");
      out.print(request.getContextPath() );
      out.write("');</script>\n");
      out.write("<script>\n");
      out.write("/***********************************************\n");
      out.write("* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("* This notice MUST stay intact for legal use\n");
      out.write("* Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("***********************************************/\n");
      out.write("</script>\n");
 }
	else { 

      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print( buildNum );
      out.write("\"></script>");
 } 

 String sdUserType = (String)session.getAttribute("userType"); 

      // Facility and calendar stylesheets are linked on every request, regardless of user type.
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

String themeName=(String)request.getAttribute("ThemeName");
// Defaults to the blue skin. When the session holds a userID, which must be a Long for the cast,
// the user's theme name is looked up. Green, Blue and Gray map to their skin files, and any other
// name leaves blueskin.css. The skin link with id themecss is written only inside this userID
// branch, so anonymous pages get no skin link.
String hrefValue="/style/blueskin.css";

				System.out.println("--------99-----------"+themeName);
				String themeNames="Blue";
				if (session.getAttribute("userID") != null){
					Long userIdForTheme=(Long)session.getAttribute("userID");
					themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
					if(themeNames.equals("Green")){
						hrefValue="/style/greenskin.css";
					}else if(themeNames.equals("Blue")){
						hrefValue="/style/blueskin.css";
					}else if (themeNames.equals("Gray")){
						hrefValue="/style/grayskin.css";
					}


      out.write("\n");
      out.write("<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Starts the popup document. The inline script defines the selection helpers: invokeDelete
      // and invokeAddResources check boxes named checkbox; fillForm and addItems keep the running
      // list of chosen IDs and their count; submitContractForm asks the server to show the added
      // resources. All of them alert the text of the hidden errMsgSelectResources input when
      // nothing is ticked.
      out.write("<html>\n<head>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      // fillForm copies addResources and itemsCount from the given form into the other form named
      // ContractResourcesForm and reads that form's searchString. It then points the
      // recordIncrements navigation form's fileName at a ContractResourcesDef.do URL carrying all
      // three values, so paging keeps the accumulated selection.
      out.write("</title>\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<script language=\"Javascript\" src=\"/scripts/Popup.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/ubertooltip.js\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/layerfader.js\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/AdminValidateAction.js\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\nfunction invokeDelete(thisForm)\n{\n  var it= checkForDelete(thisForm,'checkBox');\n  if(it)\n  {\n    return true;\n  }\n\telse\n\t{\n\t\talert($('errMsgSelectResources').value);\n\t}\n  return false;\n}\n\nfunction fillForm(thisForm)\n{\n\tvar forms = document.forms;\n\tvar addResources = thisForm.addResources.value;\n\tvar itemsCount = thisForm.itemsCount.value;\n\tvar searchString = null;\n\t//alert(addResources+\" \"+itemsCount);\n\t//alert(forms);\n\t//alert(\"searchString \"+searchString);\n\tfor (i=0; i<forms.length; i++)\n\t{\n\t\tvar form = forms[i];\n");
      out.write("\t\t//alert(form);\n\t\t//alert(form.name);\n\n\t\tvar elements = form.elements;\n\t\t//alert(\"elements \"+elements);\n\t\tfor (j=0;j<elements.length;j++)\n\t\t{\n\t\t\tvar element = elements[j];\n\t\t\t//alert(element.name);\n\t\t\t//alert(\"element val \"+element.value);\n\t\t}\n\n\t\tif (thisForm != form)\n\t\t{\n\t\t\t//alert(\"yesssssss\");\n\t\t\t//alert(\"nameee \"+form.name+\" ContractResourcesDef \");\n\t\t\tif (form.name == \"ContractResourcesForm\")\n\t\t\t{\n\t\t\t\t//alert(\"Got the form\");\n\t\t\t\tform.addResources.value=addResources;\n\t\t\t\tform.itemsCount.value = itemsCount;\n\t\t\t\tsearchString = form.searchString.value;\n\t\t\t}\n\n\t\t\t//if (form.name == \"recordIncrements\")\n\t\t\t//{\n\t\t\t\t//var fileName = \"/ContractResourcesDef.do?searchString=\"+searchString+\"&itemsCount=\"+itemsCount+\"&addResources=\"+addResources;\n\t\t\t\t//alert (\"fileName \"+fileName);\n\t\t\t\t//form.fileName.value= fileName;\n\t\t\t//}\n\t\t}\n\t}\n\tvar fileName = \"/ContractResourcesDef.do?searchString=\"+searchString+\"&itemsCount=\"+itemsCount+\"&addResources=\"+addResources;\n\trecordIncrements.fileName.value = fileName;\n\t//alert(\"searchString \"+searchString);\n");
      // addItems reads the current count from the itemsCountr span and appends each ticked
      // checkbox value followed by a comma. The string "null" counts as empty because the server
      // writes a missing value as that literal. For example, "null" with boxes 12 and 15 ticked
      // becomes "12,15," and a count of 0 becomes 2.
      out.write("}\n\nfunction addItems(thisForm)\n{\n\t//alert(window.opener.name);\n\t//alert(\"form  \"+thisForm);\n  var it= checkForDelete(thisForm,'checkbox');\n\t//alert(it);\n\tif (! it)\n\t{\n\t\talert($('errMsgSelectResources').value);\n\t\treturn;\n\t}\n\n\tvar eid = document.getElementById(\"itemsCountr\");\n  var txt = eid.innerHTML;\n\n\t//alert(txt);\n\tvar itemsCount = parseInt(txt);\n\t//alert(\"itemsCount \"+itemsCount);\n\tvar addResources = thisForm.addResources.value;\n\t//alert(addResources);\n\tfor(var i=0; i<thisForm.elements.length; i++)\n  {\n\t\t//alert(\"namee \"+thisForm.elements[i].name);\n    if(thisForm.elements[i].name == 'checkbox')\n    {\n\t\t\tif(thisForm.elements[i].checked)\n      {\n\t\t\t\tvar value = thisForm.elements[i].value;\n\t\t\t\t//alert(value);\n\t\t\t\tif (addResources != null && addResources != 'null')\n\t\t\t\t{\n\t\t\t\t\taddResources = addResources+value+',';\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\taddResources = value+',';\n\t\t\t\t}\n\t\t\t\titemsCount =itemsCount+1;\n\t\t\t\t//alert(addResources);\n\t\t\t}\n\t\t}\n\t}\n\tthisForm.addResources.value = addResources;\n\tthisForm.itemsCount.value = itemsCount;\n");
      // After adding, the count block is shown, fillForm spreads the new values, and the
      // select-all box is cleared before selectAll untoggles the rows. invokeAddResources sends
      // each ticked ID, with the text of the element whose id equals that ID, to the opener's
      // setResourcesList. It closes the window only when at least one box was ticked.
      out.write("\t//alert(\"eiddddddd \"+eid+\" itemsCount \"+itemsCount);\n\teid.innerHTML=itemsCount;\n\tShow(\"DisplayItemsCount\");\n\t//alert(\" Valllllll \"+thisForm.addResources.value);\n\tfillForm(thisForm);\n\tthisForm.checkbox23.checked=false;\n\tselectAll(thisForm,'checkbox');\n}\n\nfunction submitContractForm(thisForm)\n{\n\t//alert(thisForm);\n\tthisForm.viewResources.value=\"true\";\n\tthisForm.submit();\n}\n\nfunction invokeAddResources(thisForm)\n{\n\tvar sel = false;\n\t//alert(\"iiiiiiii \"+thisForm);\n\tfor(var i=0; i<thisForm.elements.length; i++)\n  {\n\t\t//alert(\"eleeeeeeee \"+thisForm.elements[i].name);\n    if(thisForm.elements[i].name == 'checkbox')\n    {\n\t\t\tif(thisForm.elements[i].checked)\n      {\n\t\t\t\tsel = true;\n        //alert(thisForm.elements[i].value);\n\t\t\t\t//alert(\"ddddddd \"+thisForm.elements[i].value.substring(\"PO\"));\n\t\t\t\t//window.opener.ContractDefForm.supportDetails.value = 'valueee';\n\t\t\t\tvar value = thisForm.elements[i].value;\n\t\t\t\tvar eid = document.getElementById(value);\n\t\t\t\tvar txt = eid.innerHTML;\n\t\t\t\t//alert(\"thisForm.elements[i].value \"+temp+\" dddddddd \"+temp2);\n");
      out.write("\t\t\t\twindow.opener.setResourcesList(value,txt);\n\t\t\t\t//thisForm.elements[i].value;\n      }\n\n    }\n  }\n\tif (! sel)\n\t{\n\t\talert($('errMsgSelectResources').value);\n\t}\n\telse\n\t{\n\t\twindow.close();\n\t}\n}\n\n\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip()\">\n");

	String operation =(String)request.getAttribute("Operation");


      out.write("\n\n");
      // Page title bar, a Close link that calls window.close, and the section heading, all taken
      // from the bundle.
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n  <tr>\n    <td align=\"left\" valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.contract.contractdetails.selectresources"));
      out.write("</td>\n  </tr>\n  <tr>\n    <td  align=\"right\" class=\"fontBlack\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> ]</td>\n  </tr>\n  <tr class=\"fontBlack\">\n    <td align=\"left\" valign=\"top\" class=\"fonthead\"> ");
      out.print(bnd.getString("sdp.contract.contractdetails.selectresources"));
      out.write("</td>\n  </tr>\n  <tr>\n    <td align=\"left\" valign=\"top\">\n      <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n        <tr>\n          <td align=\"left\" valign=\"top\" class=\"filter\">\n            <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) formActionPool.get(FormTag.class);
      // Search form posting to /ContractResourcesDef, with no parent tag. Its body holds the
      // search text field, the search button and two hidden fields. The do-while repeats the body
      // only while the form tag's doAfterBody asks for another pass.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/ContractResourcesDef");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                <tr>\n                  <td width=\"10\" align=\"left\" valign=\"middle\" > <img src=\"/images/filterstart.gif\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n                  </td>\n                  <td align=\"left\" nowrap > ");
          out.print(bnd.getString("sdp.contract.contractdetails.searchresources"));
          out.write("</td>\n\n                  <td align=\"left\" valign=\"middle\" nowrap >\n                    <input value='");
          out.print(bnd.getString("sdp.inventory.groups.resources.select"));
          // Hidden input holding the localized "select resources" message. The browser scripts
          // read it by id for their alerts, so the id must stay unique on the page.
          out.write("' type=\"hidden\" id=\"errMsgSelectResources\">\n                    ");
          // The helper returns true when the text tag's doEndTag signals SKIP_PAGE. The page then
          // stops at once, and the form handler is not handed back to its pool.
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                  </td>\n                  <td>\n                    ");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) submitPool.get(SubmitTag.class);
          // Search button whose label is its body. When doStartTag asks for a buffered body,
          // neither SKIP_BODY nor EVAL_BODY_INCLUDE, output is redirected into a pushed
          // BodyContent so the tag can capture the label. popBody must restore the outer writer
          // before anything else is written, or later markup would land inside the button's body.
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("search");
          _jspx_th_html_submit_0.setStyleClass("formStylebutton");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.requests.MergeReq.searchTitle"));
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.requests.MergeReq.search"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          submitPool.reuse(_jspx_th_html_submit_0);
          out.write("\n                  </td>\n                  <td></td>\n                  <td align=\"left\" nowrap class=\"fontBlackBold\"> </td>\n                  <td align=\"left\" valign=\"middle\" nowrap >\n                  </td>\n                </tr>\n                ");
          // Hidden addResources and itemsCount fields in the search form carry the current
          // selection with a new search, so starting a search does not drop IDs already added.
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                ");
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n              ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // A handler is reused only after a normal end tag. On SKIP_PAGE the method returns before
      // reuse.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      formActionPool.reuse(_jspx_th_html_form_0);
      out.write("\n            </table>\n          </td>\n        </tr>\n\n        <tr>\n          <td align=\"left\" valign=\"top\" style=\"border-top:2px solid #444; border-bottom:2px solid #444; \">\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n                <td height=\"30\" align=\"left\" valign=\"middle\" class=\"currentThemeBg\">\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr align=\"left\" valign=\"middle\">\n                      <td width=\"45%\" class=\"fontBlackBold\" style=\"font-size:11px; padding-left:5px \">\n                      </td>\n                      <td width=\"1%\"></td>\n                      <td width=\"54%\" align=\"right\">\n                        <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr align=\"center\">\n                            <td align=\"left\" valign=\"middle\" nowrap >\n                              <!--logic:present name=\"ResourcesModel\" scope=\"request\"-->\n                              ");
      //  table:table
      TableModelTag _jspx_th_table_table_0 = (TableModelTag) tablePool.get(TableModelTag.class);
      // Table model tag bound to the "ResourcesModel" data source. It exposes paging and size
      // values (RECORDS_COUNT, START_INDEX, END_INDEX, COLUMN_COUNT, ROW_COUNT and two variable
      // names) as page attributes, and the page copies them into locals.
      _jspx_th_table_table_0.setPageContext(_jspx_page_context);
      _jspx_th_table_table_0.setParent(null);
      _jspx_th_table_table_0.setDataSource("ResourcesModel");
      int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
      if (_jspx_eval_table_table_0 != Tag.SKIP_BODY) {
        Long RECORDS_COUNT = null;
        Long START_INDEX = null;
        Long END_INDEX = null;
        Integer COLUMN_COUNT = null;
        Integer ROW_COUNT = null;
        String USER_VAR = null;
        String ORIGINAL_VAR = null;
        if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_table_table_0.setBodyContent((BodyContent) out);
          _jspx_th_table_table_0.doInitBody();
        }
        // findAttribute searches page, request, session and application scope in that order. A
        // missing attribute gives null, and a value of another type throws ClassCastException on
        // these casts. The locals are read again after each doAfterBody.
        RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
        START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
        END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
        COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
        ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
        USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
        ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
        do {
          out.write("\n                                ");

	// Copies the record count from page scope into the request as rec_count. getAttribute on the
	// page context looks only at page scope, unlike the findAttribute calls above.
	Long rec_count = (Long) pageContext.getAttribute("RECORDS_COUNT");
	request.setAttribute("rec_count",rec_count);

                                   
                                   String searchText = (String)request.getAttribute("searchString");
                                   String addResources = (String)request.getAttribute("ResourcesAdded");
                                   String itemsCount = (String)request.getAttribute("CountOfResources");
                                   
                                   // Builds the URL that navigation returns to. Each of the three
                                   // request attributes is passed through String.valueOf, then
                                   // URL-encoded as UTF-8, so a missing one becomes the text null.
                                   // For example, search "hp laptop", added "12,15," and count "2"
                                   // give
                                   // /ContractResourcesDef.do?searchString=hp+laptop&addResources=12%2C15%2C&itemsCount=2.
                                   String forwardToStr = "/ContractResourcesDef.do?searchString="+URLEncoder.encode(String.valueOf(searchText), "UTF-8")+"&addResources="+URLEncoder.encode(String.valueOf(addResources), "UTF-8")+"&itemsCount="+URLEncoder.encode(String.valueOf(itemsCount), "UTF-8");

          out.write("\n\n                                ");
          //  component:Record
          RecordsNavigationTag _jspx_th_component_Record_0 = (RecordsNavigationTag) recordsPool.get(RecordsNavigationTag.class);
          // Records navigation tag. It receives the total and index range from the table tag, the
          // name of the page-size options list and the return URL built above. It exposes
          // TOTAL_RECORDS, FROM_INDEX, TO_INDEX, OPTIONS_LIST, IS_FIRST, IS_LAST and FORWARD_TO.
          _jspx_th_component_Record_0.setPageContext(_jspx_page_context);
          _jspx_th_component_Record_0.setParent(_jspx_th_table_table_0);
          _jspx_th_component_Record_0.setTotalRecords(RECORDS_COUNT);
          _jspx_th_component_Record_0.setFromIndex(START_INDEX);
          _jspx_th_component_Record_0.setToIndex(END_INDEX);
          _jspx_th_component_Record_0.setOptionsList("optionsList");
          _jspx_th_component_Record_0.setForwardTo(forwardToStr);
          int _jspx_eval_component_Record_0 = _jspx_th_component_Record_0.doStartTag();
          if (_jspx_eval_component_Record_0 != Tag.SKIP_BODY) {
            String TOTAL_RECORDS = null;
            String FROM_INDEX = null;
            String TO_INDEX = null;
            List OPTIONS_LIST = null;
            Boolean IS_FIRST = null;
            Boolean IS_LAST = null;
            String FORWARD_TO = null;
            TOTAL_RECORDS = (java.lang.String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
            FROM_INDEX = (java.lang.String) _jspx_page_context.findAttribute("FROM_INDEX");
            TO_INDEX = (java.lang.String) _jspx_page_context.findAttribute("TO_INDEX");
            OPTIONS_LIST = (java.util.List) _jspx_page_context.findAttribute("OPTIONS_LIST");
            IS_FIRST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_FIRST");
            IS_LAST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_LAST");
            FORWARD_TO = (java.lang.String) _jspx_page_context.findAttribute("FORWARD_TO");
            do {
              out.write("\n                                  ");
              // submitForm flags OnSelect as true before submitting. The page-size select calls it
              // on change, so the handler can tell a size change from a page move.
              out.write("<script>\n");
              out.write("function submitForm(form)\n");
              out.write("{\n");
              out.write("\tform.OnSelect.value = \"true\";\n");
              out.write("\tform.submit();\n");
              out.write("}\n");
              out.write("\n");
              out.write("</script>\n");
              out.write("<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n");
              out.write("<script language='javascript' src='scripts/validation.js'></script>\n");
              out.write("<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n");
              out.write("    <tr align=\"center\"> \n");

					// The navigation form posts to the .do path when the request, not the session,
					// holds a userType attribute, and to the .sd path otherwise.
					String navigatorString = "NavigateByAdminRecords.do";
					if(request.getAttribute("userType")==null) {
						navigatorString = "NavigateByAdminRecords.sd";
					}

              out.write("\n");
              out.write("<form name='recordIncrements' action='");
              out.print(navigatorString);
              out.write("' method='get'>\n");
              // Range label in the form "Showing FROM-TO of TOTAL", using the navigation tag's
              // string values.
              out.write("        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\"> ");
              out.print(bnd.getString("sdp.common.navigation.showing"));
              out.write(' ');
              out.print(FROM_INDEX);
              out.write('-');
              out.print(TO_INDEX);
              out.write(' ');
              out.print(bnd.getString("sdp.common.navigation.of"));
              out.write(' ');
              out.print(TOTAL_RECORDS);
              out.write(" </td>\n");
              out.write("\t\t<td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp; | &nbsp;</td>\n");
              out.write("\t\t\t");

				// TOTAL_RECORDS is parsed as an Integer. A value of zero shows disabled first and
				// back images without consulting IS_FIRST. Any other count lets the first choose
				// block decide. A null or non-numeric total throws NumberFormatException, which
				// reaches the outer catch.
				if(new Integer(TOTAL_RECORDS).intValue() == 0)
				{
				
              out.write("\n");
              out.write("      \t\t\t\t<td align=\"left\" valign=\"middle\">\n");
              out.write("\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n");
              out.write("\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n");
              out.write("\t\t\t\t");
					
				}	
				else
				{
				
              out.write("\n");
              out.write("\t\t\t");
              if (_jspx_meth_c_choose_0(_jspx_th_component_Record_0, _jspx_page_context))
                return;
              out.write(" \n");
              out.write("\t\t\t");

			 }
			
					
              out.write("\n");
              out.write("\t\t\t");
              // The next and last controls are always chosen by IS_LAST, even when the total is
              // zero.
              if (_jspx_meth_c_choose_1(_jspx_th_component_Record_0, _jspx_page_context))
                return;
              out.write("\t\n");
              out.write("\t\t<td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp; | &nbsp;</td>\n");
              out.write("\t        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">");
              out.print(bnd.getString("sdp.common.navigation.show"));
              out.write("&nbsp;</td>\n");
              out.write("\t\t<td align=\"right\" valign=\"middle\" nowrap class=\"fontBlack\"> \n");
              out.write("\t\t<div align=\"left\"><input type='hidden' name='OnSelect' value='false'/>\n");
              out.write("\t\t<select class=\"formStyle\" style=\"width:50\" name=\"currentOption\" onchange='return submitForm(this.form)'>\n");
              out.write("\t\t");
              // Fills the page-size select with one option per entry of the request's
              // OPTIONS_LIST, marking the current size as selected.
              if (_jspx_meth_c_forEach_0(_jspx_th_component_Record_0, _jspx_page_context))
                return;
              out.write("\t\t\n");
              out.write("\t\t</select></div></td>\n");
              out.write("        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp;");
              out.print(bnd.getString("sdp.common.navigation.perpage"));
              out.write("</td>\n");
              // Hidden navigation state: total, the escaped return URL inside single quotes, and
              // the current range. Four empty page markers follow, which the set*Values scripts
              // fill with "selected" before an image button submits the form.
              out.write("\t<input type=\"hidden\" name=\"totalRecords\" value=\"");
              out.print(TOTAL_RECORDS);
              out.write("\">\n");
              out.write("\t<input type=\"hidden\" name=\"fileName\" value='");
              out.print(escapeHtml(FORWARD_TO));
              out.write("'>\n");
              out.write("\t<input name=\"fromIndex\" type=\"hidden\" value=\"");
              out.print(FROM_INDEX);
              out.write("\">\n");
              out.write("        <input name=\"toIndex\" type=\"hidden\" value=\"");
              out.print(TO_INDEX);
              out.write("\">\n");
              out.write("\t<input name=\"pageNext\" type=\"hidden\">\n");
              out.write("        <input name=\"pageEnd\" type=\"hidden\">\n");
              out.write("\t<input name=\"pagePrev\" type=\"hidden\">\n");
              out.write("        <input name=\"pageStart\" type=\"hidden\">\n");
              out.write("\n");
              out.write("</form>\n");
              out.write("<script>\n");
              // Each of these scripts marks exactly one direction marker in the navigation form.
              // The image button's own submit then sends it along with the range fields.
              out.write("function setInitValues(form)\n");
              out.write("{\n");
              out.write("//\talert('inside setInitValues()');\n");
              out.write("form.pageStart.value=\"selected\";\n");
              out.write("\n");
              out.write("}\n");
              out.write("function setEndValues(form)\n");
              out.write("{\n");
              out.write("//\talert('inside setEndValues()');\n");
              out.write("form.pageEnd.value=\"selected\";\n");
              out.write("\n");
              out.write("}\n");
              out.write("function setPrevValues(form)\n");
              out.write("{\n");
              out.write("//\talert('inside setPrevValues()');\n");
              out.write("form.pagePrev.value=\"selected\";\n");
              out.write("\n");
              out.write("}\n");
              out.write("function setNextValues(form)\n");
              out.write("{\n");
              out.write("//\talert('inside setNextValues()');\n");
              out.write("form.pageNext.value=\"selected\";\n");
              out.write("\n");
              out.write("}\n");
              out.write("</script> \n");
              out.write("       </tr>\n");
              out.write("    </table>\n\n");
              out.write("\n");
              out.write("                                ");
              // doAfterBody comes first so the tag can advance. The scripting variables are then
              // reread so a repeated pass renders the tag's updated values.
              int evalDoAfterBody = _jspx_th_component_Record_0.doAfterBody();
              TOTAL_RECORDS = (java.lang.String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
              FROM_INDEX = (java.lang.String) _jspx_page_context.findAttribute("FROM_INDEX");
              TO_INDEX = (java.lang.String) _jspx_page_context.findAttribute("TO_INDEX");
              OPTIONS_LIST = (java.util.List) _jspx_page_context.findAttribute("OPTIONS_LIST");
              IS_FIRST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_FIRST");
              IS_LAST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_LAST");
              FORWARD_TO = (java.lang.String) _jspx_page_context.findAttribute("FORWARD_TO");
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_component_Record_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          recordsPool.reuse(_jspx_th_component_Record_0);
          out.write("\n\n                                ");
          out.write("\n                            </td>\n                          </tr>\n                        </table>\n                      </td>\n                    </tr>\n                  </table>\n                </td>\n              </tr>\n              <tr>\n                <td align=\"left\" valign=\"top\">\n                ");
          //  html:form
          FormTag _jspx_th_html_form_1 = (FormTag) formActionPool.get(FormTag.class);
          // Second form, also posting to /ContractResourcesDef and nested in the table tag. It
          // holds the scrolling result grid, the bottom bar with the add and view buttons, and
          // three hidden fields that the scripts fill.
          _jspx_th_html_form_1.setPageContext(_jspx_page_context);
          _jspx_th_html_form_1.setParent(_jspx_th_table_table_0);
          _jspx_th_html_form_1.setAction("/ContractResourcesDef");
          int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
          if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
            do {
              out.write("\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n                    <tr> <td>\n                      <div style=\"width:100%; height:240px; z-index:100; overflow: auto; border:2px solid #ccc\">\n                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n\n                    <tr class=\"ColumnHead\">\n                      ");
              //  table:columns
              TableIteratorTag _jspx_th_table_columns_0 = (TableIteratorTag) columnsPool.get(TableIteratorTag.class);
              // Column header iterator. The five header tags below name the model columns
              // RESOURCEID, RESOURCENAME, COMPONENTTYPENAME, COMPONENTNAME and CONTRACTID, and
              // each writes its cell only if its own doStartTag allows the body.
              _jspx_th_table_columns_0.setPageContext(_jspx_page_context);
              _jspx_th_table_columns_0.setParent(_jspx_th_html_form_1);
              int _jspx_eval_table_columns_0 = _jspx_th_table_columns_0.doStartTag();
              if (_jspx_eval_table_columns_0 != Tag.SKIP_BODY) {
                Integer COLUMN_INDEX = null;
                if (_jspx_eval_table_columns_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_columns_0.setBodyContent((BodyContent) out);
                  _jspx_th_table_columns_0.doInitBody();
                }
                COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                do {
                  out.write("\n            ");
                  //  table:header
                  HeaderDataTag _jspx_th_table_header_0 = (HeaderDataTag) headerPool.get(HeaderDataTag.class);
                  _jspx_th_table_header_0.setPageContext(_jspx_page_context);
                  _jspx_th_table_header_0.setParent(_jspx_th_table_columns_0);
                  _jspx_th_table_header_0.setHeaderName("RESOURCEID");
                  int _jspx_eval_table_header_0 = _jspx_th_table_header_0.doStartTag();
                  if (_jspx_eval_table_header_0 != Tag.SKIP_BODY) {
                    Object HEADER = null;
                    if (_jspx_eval_table_header_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_header_0.setBodyContent((BodyContent) out);
                      _jspx_th_table_header_0.doInitBody();
                    }
                    HEADER = _jspx_page_context.findAttribute("HEADER");
                    do {
                      // The RESOURCEID header becomes a select-all checkbox named checkbox23.
                      // addItems unchecks it after adding, then calls selectAll to clear the row
                      // boxes.
                      out.write("\n            <td width=\"1%\" height=\"20\" class=\"fontBlackbold\">\n                                            <input type=\"checkbox\" name=\"checkbox23\" onClick=\"selectAll(this.form,'checkbox')\">\n                                    </td>\n            ");
                      int evalDoAfterBody = _jspx_th_table_header_0.doAfterBody();
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_header_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_header_0.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  headerPool.reuse(_jspx_th_table_header_0);
                  out.write("\n            ");
                  //  table:header
                  HeaderDataTag _jspx_th_table_header_1 = (HeaderDataTag) headerPool.get(HeaderDataTag.class);
                  _jspx_th_table_header_1.setPageContext(_jspx_page_context);
                  _jspx_th_table_header_1.setParent(_jspx_th_table_columns_0);
                  _jspx_th_table_header_1.setHeaderName("RESOURCENAME");
                  int _jspx_eval_table_header_1 = _jspx_th_table_header_1.doStartTag();
                  if (_jspx_eval_table_header_1 != Tag.SKIP_BODY) {
                    Object HEADER = null;
                    if (_jspx_eval_table_header_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_header_1.setBodyContent((BodyContent) out);
                      _jspx_th_table_header_1.doInitBody();
                    }
                    HEADER = _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n              <td width=\"30%\" height=\"20\" class=\"fontBlackbold\">");
                      out.print(bnd.getString("sdp.contract.contractdetails.resourcename"));
                      out.write("</td>\n            ");
                      int evalDoAfterBody = _jspx_th_table_header_1.doAfterBody();
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_header_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_header_1.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  headerPool.reuse(_jspx_th_table_header_1);
                  out.write("\n            ");
                  //  table:header
                  HeaderDataTag _jspx_th_table_header_2 = (HeaderDataTag) headerPool.get(HeaderDataTag.class);
                  _jspx_th_table_header_2.setPageContext(_jspx_page_context);
                  _jspx_th_table_header_2.setParent(_jspx_th_table_columns_0);
                  _jspx_th_table_header_2.setHeaderName("COMPONENTTYPENAME");
                  int _jspx_eval_table_header_2 = _jspx_th_table_header_2.doStartTag();
                  if (_jspx_eval_table_header_2 != Tag.SKIP_BODY) {
                    Object HEADER = null;
                    if (_jspx_eval_table_header_2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_header_2.setBodyContent((BodyContent) out);
                      _jspx_th_table_header_2.doInitBody();
                    }
                    HEADER = _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n              <td width=\"25%\" height=\"20\" class=\"fontBlackbold\">");
                      out.print(bnd.getString("sdp.purchase.addNew.popUpProduct.PType"));
                      out.write("</td>\n            ");
                      int evalDoAfterBody = _jspx_th_table_header_2.doAfterBody();
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_header_2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_header_2.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  headerPool.reuse(_jspx_th_table_header_2);
                  out.write("\n\n            ");
                  //  table:header
                  HeaderDataTag _jspx_th_table_header_3 = (HeaderDataTag) headerPool.get(HeaderDataTag.class);
                  _jspx_th_table_header_3.setPageContext(_jspx_page_context);
                  _jspx_th_table_header_3.setParent(_jspx_th_table_columns_0);
                  _jspx_th_table_header_3.setHeaderName("COMPONENTNAME");
                  int _jspx_eval_table_header_3 = _jspx_th_table_header_3.doStartTag();
                  if (_jspx_eval_table_header_3 != Tag.SKIP_BODY) {
                    Object HEADER = null;
                    if (_jspx_eval_table_header_3 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_header_3.setBodyContent((BodyContent) out);
                      _jspx_th_table_header_3.doInitBody();
                    }
                    HEADER = _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n              <td width=\"25%\" height=\"20\" class=\"fontBlackbold\">");
                      out.print(bnd.getString("sdp.purchase.addNew.popUpProduct.PName"));
                      out.write("</td>\n            ");
                      int evalDoAfterBody = _jspx_th_table_header_3.doAfterBody();
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_header_3 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_header_3.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  headerPool.reuse(_jspx_th_table_header_3);
                  out.write("\n\n            ");
                  //  table:header
                  HeaderDataTag _jspx_th_table_header_4 = (HeaderDataTag) headerPool.get(HeaderDataTag.class);
                  _jspx_th_table_header_4.setPageContext(_jspx_page_context);
                  _jspx_th_table_header_4.setParent(_jspx_th_table_columns_0);
                  _jspx_th_table_header_4.setHeaderName("CONTRACTID");
                  int _jspx_eval_table_header_4 = _jspx_th_table_header_4.doStartTag();
                  if (_jspx_eval_table_header_4 != Tag.SKIP_BODY) {
                    Object HEADER = null;
                    if (_jspx_eval_table_header_4 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_header_4.setBodyContent((BodyContent) out);
                      _jspx_th_table_header_4.doInitBody();
                    }
                    HEADER = _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n              <td width=\"15%\" height=\"20\" class=\"fontBlackbold\">");
                      // The CONTRACTID column is titled with the "is in contract" label, and its
                      // cells show Yes or No rather than the ID.
                      out.print(bnd.getString("sdp.contract.contractdetails.isincontract"));
                      out.write("</td>\n            ");
                      int evalDoAfterBody = _jspx_th_table_header_4.doAfterBody();
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_header_4 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_header_4.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  headerPool.reuse(_jspx_th_table_header_4);
                  out.write("\n\n          ");
                  int evalDoAfterBody = _jspx_th_table_columns_0.doAfterBody();
                  COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_columns_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_table_columns_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              columnsPool.reuse(_jspx_th_table_columns_0);
              out.write("\n                    </tr>\n\n                    ");
              // When the model reports zero records, a single message row replaces the grid.
              // Otherwise the rows tag renders one table row per record. RECORDS_COUNT is the
              // local read from the table tag's attributes.
              if (RECORDS_COUNT.equals(new Long(0L))) {
                out.write("\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n              <tr>\n                            <td height=\"0\" colspan=\"6\" align=\"center\" nowrap class=\"fontBlack\"><br>");
                out.print(bnd.getString("sdp.contract.contractdetails.searchresourcesby"));
                out.write("\n                            </td>\n                          </tr>\n                        </table>\n          ");
              } else {
                out.write("\n\n                    ");
                //  table:rows
                RowTag _jspx_th_table_rows_0 = (RowTag) rowsPool.get(RowTag.class);
                // Rows tag with original values turned off. On each pass it puts the row's
                // ROW_INDEX and a DATA_PROPERTIES map of column values into page scope, and the
                // scriptlet below reads them.
                _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                _jspx_th_table_rows_0.setParent(_jspx_th_html_form_1);
                _jspx_th_table_rows_0.setOriginalValuesRequired("false");
                int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                if (_jspx_eval_table_rows_0 != Tag.SKIP_BODY) {
                  Integer ROW_INDEX = null;
                  if (_jspx_eval_table_rows_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_table_rows_0.setBodyContent((BodyContent) out);
                    _jspx_th_table_rows_0.doInitBody();
                  }
                  ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                  do {
                    out.write("\n            ");

	Integer ri = (Integer) pageContext.getAttribute("ROW_INDEX");
        // Alternates row styles by index parity: row 0 gets rowEven, row 1 gets rowOdd, row 2 gets
        // rowEven again. The same class is repeated on every cell of the row.
        int rowIndex = ri.intValue();
        int r = rowIndex%2;
        String className = "rowOdd";
        if(rowIndex % 2 == 0)
        {
                className = "rowEven";
        }
                                    
        // Column values come from the row's Properties map by column name. RESOURCEID must be a
        // Long and is turned into text by string concatenation, so a null ID prints as null. The
        // name and type columns must be Strings, and CONTRACTID a Long.
        String resourceName = (String)(((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("RESOURCENAME"));
        String resourceId = (Long)(((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("RESOURCEID"))+"";
        String componentTypeName = (String)(((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("COMPONENTTYPENAME"));
        String componentName = (String)(((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("COMPONENTNAME"));
        Long contractId = (Long)(((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("CONTRACTID"));
                                    
        // A row counts as in a contract when its CONTRACTID is non-null. The Yes and No words are
        // fixed English text, not bundle lookups.
        String isInContract = "No";
        if(contractId !=null) {
          isInContract = "Yes";
        }

                    out.write("\n            <tr class=\"");
                    out.print(className);
                    out.write("\">\n\n              ");
                    //  table:columns
                    TableIteratorTag _jspx_th_table_columns_1 = (TableIteratorTag) columnsPool.get(TableIteratorTag.class);
                    // Per-row column iterator, reusing the pool that served the header iterator.
                    // Its five cell tags write the row's cells in the same order as the headers.
                    _jspx_th_table_columns_1.setPageContext(_jspx_page_context);
                    _jspx_th_table_columns_1.setParent(_jspx_th_table_rows_0);
                    int _jspx_eval_table_columns_1 = _jspx_th_table_columns_1.doStartTag();
                    if (_jspx_eval_table_columns_1 != Tag.SKIP_BODY) {
                      Integer COLUMN_INDEX = null;
                      if (_jspx_eval_table_columns_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_columns_1.setBodyContent((BodyContent) out);
                        _jspx_th_table_columns_1.doInitBody();
                      }
                      COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      do {
                        out.write("\n                 ");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_0 = (CellDataTag) cellPool.get(CellDataTag.class);
                        _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_0.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_0.setColumnName("RESOURCEID");
                        int _jspx_eval_table_cell_0 = _jspx_th_table_cell_0.doStartTag();
                        if (_jspx_eval_table_cell_0 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_0 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_0.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_0.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n                        <td nowrap height=\"18\" class=\"");
                            out.print(className);
                            out.write("\">\n                              ");
                            //  html:multibox
                            MultiboxTag _jspx_th_html_multibox_0 = (MultiboxTag) multiboxPool.get(MultiboxTag.class);
                            // Struts multibox writes a checkbox named checkbox with the resource
                            // ID as its value. It is checked when the form bean's checkbox
                            // property contains that value. The browser scripts find the row boxes
                            // by this shared name.
                            _jspx_th_html_multibox_0.setPageContext(_jspx_page_context);
                            _jspx_th_html_multibox_0.setParent(_jspx_th_table_cell_0);
                            _jspx_th_html_multibox_0.setProperty("checkbox");
                            _jspx_th_html_multibox_0.setValue(resourceId);
                            _jspx_th_html_multibox_0.doStartTag();
                            if (_jspx_th_html_multibox_0.doEndTag() == Tag.SKIP_PAGE)
                              return;
                            multiboxPool.reuse(_jspx_th_html_multibox_0);
                            out.write("\n                        </td>\n                ");
                            int evalDoAfterBody = _jspx_th_table_cell_0.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_0 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        }
                        if (_jspx_th_table_cell_0.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        cellPool.reuse(_jspx_th_table_cell_0);
                        out.write("\n\n                ");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_1 = (CellDataTag) cellPool.get(CellDataTag.class);
                        _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_1.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_1.setColumnName("RESOURCENAME");
                        int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
                        if (_jspx_eval_table_cell_1 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_1.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_1.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n                <td nowrap height=\"18\" property='resourceName' class=\"");
                            out.print(className);
                            out.write("\">\n                    <!--input type=\"text\" readonly=\"true\" id=\"");
                            out.print(resourceId);
                            out.write("\" value=\"");
                            out.print(escapeHtml(resourceName));
                            // The div's id is the resource ID and its text is the escaped name.
                            // invokeAddResources looks the element up by the checkbox value to
                            // pass the displayed name to the opener, so the id and the checkbox
                            // value must match.
                            out.write("\"-->\n              <div id=\"");
                            out.print(resourceId);
                            out.write('"');
                            out.write('>');
                            out.print(escapeHtml(resourceName));
                            out.write(" </div>\n              <!--%=resourceName%-->\n              </td>\n                ");
                            int evalDoAfterBody = _jspx_th_table_cell_1.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        }
                        if (_jspx_th_table_cell_1.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        cellPool.reuse(_jspx_th_table_cell_1);
                        out.write("\n                ");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_2 = (CellDataTag) cellPool.get(CellDataTag.class);
                        _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_2.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_2.setColumnName("COMPONENTTYPENAME");
                        int _jspx_eval_table_cell_2 = _jspx_th_table_cell_2.doStartTag();
                        if (_jspx_eval_table_cell_2 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_2 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_2.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_2.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n                <td nowrap height=\"18\" class=\"");
                            out.print(className);
                            out.write('"');
                            out.write('>');
                            out.print(componentTypeName);
                            out.write("</td>\n              </td>\n                ");
                            int evalDoAfterBody = _jspx_th_table_cell_2.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_2 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        }
                        if (_jspx_th_table_cell_2.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        cellPool.reuse(_jspx_th_table_cell_2);
                        out.write("\n\n                ");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_3 = (CellDataTag) cellPool.get(CellDataTag.class);
                        _jspx_th_table_cell_3.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_3.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_3.setColumnName("COMPONENTNAME");
                        int _jspx_eval_table_cell_3 = _jspx_th_table_cell_3.doStartTag();
                        if (_jspx_eval_table_cell_3 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_3 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_3.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_3.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n                <td nowrap height=\"18\" class=\"");
                            out.print(className);
                            out.write('"');
                            out.write('>');
                            out.print(componentName);
                            out.write("</td>\n                ");
                            int evalDoAfterBody = _jspx_th_table_cell_3.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_3 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        }
                        if (_jspx_th_table_cell_3.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        cellPool.reuse(_jspx_th_table_cell_3);
                        out.write("\n\n                ");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_4 = (CellDataTag) cellPool.get(CellDataTag.class);
                        _jspx_th_table_cell_4.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_4.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_4.setColumnName("CONTRACTID");
                        int _jspx_eval_table_cell_4 = _jspx_th_table_cell_4.doStartTag();
                        if (_jspx_eval_table_cell_4 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_4 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_4.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_4.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n                <td nowrap height=\"18\" class=\"");
                            out.print(className);
                            out.write('"');
                            out.write('>');
                            out.print(isInContract);
                            out.write("</td>\n                ");
                            int evalDoAfterBody = _jspx_th_table_cell_4.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_4 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                          }
                        }
                        if (_jspx_th_table_cell_4.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        cellPool.reuse(_jspx_th_table_cell_4);
                        out.write("\n\n              ");
                        int evalDoAfterBody = _jspx_th_table_columns_1.doAfterBody();
                        COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_columns_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.popBody();
                      }
                    }
                    if (_jspx_th_table_columns_1.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    columnsPool.reuse(_jspx_th_table_columns_1);
                    out.write("\n            </tr>\n            ");
                    int evalDoAfterBody = _jspx_th_table_rows_0.doAfterBody();
                    ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_table_rows_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                  }
                }
                if (_jspx_th_table_rows_0.doEndTag() == Tag.SKIP_PAGE)
                  return;
                rowsPool.reuse(_jspx_th_table_rows_0);
                out.write("\n            ");
              }
              // Bottom action bar. The add button runs addItems on this form. The itemsCountr span
              // starts at 0 and is raised by addItems or set from itemsCount on load. The view
              // button runs submitContractForm, which sets viewResources to true and submits.
              out.write("\n                  </table>\n         </div>\n  <td><tr>\n<tr class=\"filter\" >\n\n<td class=\"filter\" background=\"/images/wo_view_bg.gif\"><table border=\"0\"><tr>\n\n\n<td align=\"left\" valign=\"middle\" nowrap style=\"background:url(/images/mergerequest_pointer.gif) 13px 5px no-repeat; padding:1px 20px 1px 30px \">\n  ");
              out.print(bnd.getString("sdp.contract.addedit.resources.popup.text"));
              out.write(" </td>\n<td align=\"left\" valign=\"middle\"  ><input name=\"Button2422222\" type=\"button\" class=\"formStylebuttonact\" value=\"");
              out.print(bnd.getString("sdp.contract.addedit.resources.popup.addresources"));
              out.write("\"  title=\"");
              out.print(bnd.getString("sdp.contract.addedit.resources.popup.addresources"));
              out.write("\" onClick=\"addItems(this.form)\"></td>\n\n<td align=\"left\" valign=\"middle\" nowrap >\n  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\" id=\"DisplayItemsCount\">\n    <tr>\n      <td><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\"></td>\n      <td>");
              out.print(bnd.getString("sdp.itil.propview.added"));
              out.write(" <span class=\"mandatory\" id=\"itemsCountr\">0</span> ");
              out.print(bnd.getString("sdp.purchase.receiveItems.Pview.itemName"));
              out.write("\n        ");
              out.print(bnd.getString("sdp.puchase.POStatusChange.alert3"));
              out.write(" &quot;");
              out.print(bnd.getString("sdp.contract.contractdetails.resources"));
              out.write("&quot;</td>\n        <!--td align=\"left\" valign=\"middle\" nowrap style=\"padding-left:60px\" -- >\n        <!--a href=\"#\" onclick=\"submitContractForm(this.form)\" class=\"linkborder\">View Resources >></a-->\n        <!--/td-->\n      <td align=\"left\" valign=\"middle\"  ><input name=\"Button2422222\" type=\"button\" class=\"formStylebuttonact\" value=\"");
              out.print(bnd.getString("sdp.contract.addedit.resources.popup.viewresources"));
              out.write(" >>\"  title=\"");
              out.print(bnd.getString("sdp.contract.addedit.resources.popup.viewresources"));
              out.write("\" onClick=\"submitContractForm(this.form)\"></td>\n    </tr>\n  </table>\n</td>\n\n\n\n        <!--td align=\"center\" valign=\"middle\"  height=\"40\" background=\"/images/wo_view_bg.gif\" class=\"filter\" >\n  <input name=\"Add Resources\" type=\"button\" class=\"formStylebutton\" value=\"Add Resources\" onclick=\"invokeAddResources(this.form)\" title=\"Add Resources\"></td-->\n\n</tr></table></td>\n\n");
              // Hidden addResources, itemsCount and viewResources fields of the grid form.
              // addItems writes the first two and submitContractForm the third, so the server
              // receives the selection with the view request.
              if (_jspx_meth_html_hidden_2(_jspx_th_html_form_1, _jspx_page_context))
                return;
              out.write('\n');
              if (_jspx_meth_html_hidden_3(_jspx_th_html_form_1, _jspx_page_context))
                return;
              out.write('\n');
              if (_jspx_meth_html_hidden_4(_jspx_th_html_form_1, _jspx_page_context))
                return;
              out.write("\n</tr>\n</table>\n     ");
              int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          formActionPool.reuse(_jspx_th_html_form_1);
          out.write("\n                  ");
          // Table tag's after-body step. The model's paging values are then reread so a repeated
          // pass sees current values; the body ends when the tag stops asking for EVAL_BODY_AGAIN.
          int evalDoAfterBody = _jspx_th_table_table_0.doAfterBody();
          RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
          START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
          END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
          COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
          ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
          USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
          ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_table_table_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      tablePool.reuse(_jspx_th_table_table_0);
      // Trailing markup, including an add-resources button kept inside an HTML comment, so the
      // browser never shows it.
      out.write("\n     <!--/logic:present-->\n                  <!--Start List View-->\n                  <!--End List View-->\n  </td>\n  </tr>\n\n  </table>\n\n</td>\n      </tr>\n  <!--tr-->\n          <!--td align=\"center\" valign=\"middle\"  height=\"40\" background=\"/images/wo_view_bg.gif\" class=\"filter\" -->\n\t\t<!--input name=\"Add Resources\" type=\"button\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.contract.contractdetails.addresources"));
      out.write("\" onclick=\"invokeAddResources(this.form)\" title=\"Add Resources\"--><!--/td-->\n  <!--/tr-->\n\n      </table></td>\n  </tr>\n</table>\n\n\t");
      // Exactly one of the two blocks below applies, depending on whether displayCount is in
      // request scope. Absent hides the added-count block; present shows it and fills the count.
      if (_jspx_meth_logic_notPresent_0(_jspx_page_context))
        return;
      out.write('\n');
      out.write('\n');
      out.write('\t');
      if (_jspx_meth_logic_present_0(_jspx_page_context))
        return;
      out.write("\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable resets out to the original
      // writer, undoing any bodies still pushed, clears buffered output if there is a buffer, and
      // hands the error to the page context. The finally block releases the page context on every
      // path.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the search text field bound to the form property searchString, with style class
   * formStyle and a width of 200. Returns true only when the end tag signals SKIP_PAGE.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) textPool.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("searchString");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:200");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    textPool.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the hidden addResources field of the search form, filled from the form bean's property
   * of that name. The next helper does the same for itemsCount. The present block's script reads
   * that itemsCount field from document.forms[0], the first form on the page.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) hiddenPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("addResources");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    hiddenPool.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) hiddenPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("itemsCount");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    hiddenPool.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Chooses how the first and back controls look. The when branch tests IS_FIRST and writes
   * disabled images; the otherwise branch writes image inputs. The choose tag lets only the first
   * matching child write output. A true return from either child stops the page.
   */
  private boolean _jspx_meth_c_choose_0(javax.servlet.jsp.tagext.JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_0 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) choosePool.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_component_Record_0);
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n        \t\t");
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write("\n                            ");
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write("\n                        ");
        int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    choosePool.reuse(_jspx_th_c_choose_0);
    return false;
  }

  /**
   * The test is the expression ${IS_FIRST}, evaluated against the navigation tag's exposed
   * variable. On the first page the first and back controls are plain images with no click action.
   */
  private boolean _jspx_meth_c_when_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_0 = (org.apache.taglibs.standard.tag.el.core.WhenTag) whenPool.get(org.apache.taglibs.standard.tag.el.core.WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_choose_0);
    _jspx_th_c_when_0.setTest("${IS_FIRST}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n");
        out.write("\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n");
        out.write("\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>");
        out.write("\t\t\n                            ");
        int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    whenPool.reuse(_jspx_th_c_when_0);
    return false;
  }

  /**
   * Used when not on the first page. The image inputs call setInitValues or setPrevValues, then
   * submit the navigation form through their image type.
   */
  private boolean _jspx_meth_c_otherwise_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_0 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) otherwisePool.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_choose_0);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td align=\"left\" valign=\"middle\"><input type='image' alt='First Page' name='first' src='images/pagenav_first.gif' align='middle' onclick=\"setInitValues(this.form);\"></td>\n");
        out.write("\t\t\t\t<td><input type='image' alt='Back' name='previous' src='images/pagenav_previous.gif' align='middle' onclick=\"setPrevValues(this.form);\"></td>\n");
        out.write("\t\t\t   ");
        int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    otherwisePool.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

  /**
   * Same pattern for the next and last controls, tested on IS_LAST. The disabled images appear on
   * the last page, and the image inputs everywhere else.
   */
  private boolean _jspx_meth_c_choose_1(javax.servlet.jsp.tagext.JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_1 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) choosePool.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_component_Record_0);
    int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                            ");
        if (_jspx_meth_c_when_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write("\n                            ");
        if (_jspx_meth_c_otherwise_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write('\n');
        out.write('\t');
        out.write('\t');
        int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    choosePool.reuse(_jspx_th_c_choose_1);
    return false;
  }

  private boolean _jspx_meth_c_when_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_1 = (org.apache.taglibs.standard.tag.el.core.WhenTag) whenPool.get(org.apache.taglibs.standard.tag.el.core.WhenTag.class);
    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_choose_1);
    _jspx_th_c_when_1.setTest("${IS_LAST}");
    int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><img name='next' src=\"/images/pagenav_next_off.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n");
        out.write("\t\t\t        <td align=\"right\" valign=\"middle\"><img name='last' src=\"/images/pagenav_lastpage_off.gif\" alt=\"Last page\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n");
        out.write("\t\t\t    ");
        int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    whenPool.reuse(_jspx_th_c_when_1);
    return false;
  }

  /**
   * Image inputs for moving forward. They set pageNext or pageEnd to selected before their own
   * submit carries the navigation form.
   */
  private boolean _jspx_meth_c_otherwise_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_1 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) otherwisePool.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_choose_1);
    int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><input type='image' alt='next_enabled' name='next' src='images/pagenav_next.gif' align='middle' onclick=\"setNextValues(this.form);\"></td>\n");
        out.write("\t\t\t\t<td align=\"right\" valign=\"middle\"><input type='image' alt='last_enabled' name='last' src='images/pagenav_lastpage.gif' align='middle' onclick=\"setEndValues(this.form);\"></td>\n");
        out.write("\t\t   ");
        int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    otherwisePool.reuse(_jspx_th_c_otherwise_1);
    return false;
  }

  /**
   * Loops over ${requestScope.OPTIONS_LIST}, exposing each element as value and writing one option
   * per element. The one-element array counts bodies pushed inside the loop so the catch block can
   * pop them and restore out before doCatch. The finally block calls doFinally and returns the
   * handler to the pool, also on the early true returns.
   */
  private boolean _jspx_meth_c_forEach_0(javax.servlet.jsp.tagext.JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:forEach
    org.apache.taglibs.standard.tag.el.core.ForEachTag _jspx_th_c_forEach_0 = (org.apache.taglibs.standard.tag.el.core.ForEachTag) forEachPool.get(org.apache.taglibs.standard.tag.el.core.ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_component_Record_0);
    _jspx_th_c_forEach_0.setVar("value");
    _jspx_th_c_forEach_0.setItems("${requestScope.OPTIONS_LIST}");
    int[] _jspx_push_body_count_c_forEach_0 = new int[]{0};
    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      if (_jspx_eval_c_forEach_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<option ");
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write(">\n\t\t\t\t");
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("\n\t\t\t</option>\n\t\t");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_forEach_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
    } catch (Throwable _jspx_exception) {
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
        out = pageContext.popBody();
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      _jspx_th_c_forEach_0.doFinally();
      forEachPool.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes selected into the option when the current element equals ${requestScope.RANGE_VALUE}.
   * For example, with options 10, 25 and 50 and a range value of 25, only the 25 option is
   * preselected.
   */
  private boolean _jspx_meth_c_if_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    org.apache.taglibs.standard.tag.el.core.IfTag _jspx_th_c_if_0 = (org.apache.taglibs.standard.tag.el.core.IfTag) ifPool.get(org.apache.taglibs.standard.tag.el.core.IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_forEach_0);
    _jspx_th_c_if_0.setTest("${value == requestScope.RANGE_VALUE}");
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("selected");
        int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_if_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    ifPool.reuse(_jspx_th_c_if_0);
    return false;
  }

  /**
   * Writes the current element as the option text. JSTL out escapes XML characters by default
   * because escapeXml is not set here.
   */
  private boolean _jspx_meth_c_out_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) outPool.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_forEach_0);
    _jspx_th_c_out_0.setValue("${value}");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    outPool.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Hidden addResources field of the grid form, written by addItems and fillForm in the browser.
   */
  private boolean _jspx_meth_html_hidden_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) hiddenPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_hidden_2.setProperty("addResources");
    int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    hiddenPool.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Hidden itemsCount field of the grid form. addItems stores the running count here so the view
   * request carries it.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) hiddenPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_hidden_3.setProperty("itemsCount");
    int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    hiddenPool.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Hidden viewResources field. It stays empty until submitContractForm sets it to true just
   * before submitting.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) hiddenPool.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
    _jspx_th_html_hidden_4.setProperty("viewResources");
    int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    hiddenPool.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * When the request has no displayCount attribute, a script hides the DisplayItemsCount block, so
   * the added-count message appears only after addItems shows it.
   */
  private boolean _jspx_meth_logic_notPresent_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notPresent
    org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) notPresentPool.get(org.apache.struts.taglib.logic.NotPresentTag.class);
    _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_0.setParent(null);
    _jspx_th_logic_notPresent_0.setName("displayCount");
    _jspx_th_logic_notPresent_0.setScope("request");
    int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
    if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n    <script>\n      Hide('DisplayItemsCount');\n    </script>\n  ");
        int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    notPresentPool.reuse(_jspx_th_logic_notPresent_0);
    return false;
  }

  /**
   * When displayCount is in the request, a script shows the count block and copies the first
   * form's itemsCount value into the itemsCountr span, so a returning page shows the carried count
   * rather than 0.
   */
  private boolean _jspx_meth_logic_present_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) presentPool.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("displayCount");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n    <script>\n      Show('DisplayItemsCount');\n\t\t\tvar eid = document.getElementById(\"itemsCountr\");\n\t\t\teid.innerHTML=document.forms[0].itemsCount.value;\n    </script>\n  ");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    presentPool.reuse(_jspx_th_logic_present_0);
    return false;
  }
}
