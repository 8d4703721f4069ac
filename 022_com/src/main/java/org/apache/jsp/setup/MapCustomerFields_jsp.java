/*
 * Renders the column-mapping step of a CSV import wizard for customer records. It is a form
 * posting to ConfirmCustomerImport.do, and its 35 Struts select tags match header columns of the
 * uploaded file to customer, account-manager, requester, custom-field and portal-login fields, or
 * pick a date format. _jspService reads the headers, alias and type tables and file details from
 * request attributes, escapes the headers once through escapeHeaders and escapeHtml, then writes
 * the head, the form and its selects in document order. Tag handlers come from five pools that
 * _jspInit creates and _jspDestroy releases, so requests depend on _jspInit having run. The file
 * name, path and encoding go back to the next step as hidden fields.
 */
package org.apache.jsp.setup;

import com.adventnet.tools.prevalent.Wield;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.json.JSONObject;

public final class MapCustomerFields_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the paths of the two fragments this page depends on, filled once by the static block
   * below. getDependants is its only reader and turns it into the map that JspSourceDependent
   * requires. No statement on the request path reads or changes it, so it stays the same for the
   * life of the class.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Handler pools, one per tag type and attribute combination. The page takes a handler with get,
   * sets its page context, parent and attributes, runs doStartTag and doEndTag, and hands it back
   * with reuse. A handler whose doEndTag returns SKIP_PAGE is not handed back, because the method
   * returns before its reuse call.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  /**
   * Pool for the two Next submit buttons. Both set the same six attributes (property, styleClass,
   * style, title, value, onclick) and have no body, so a handler from either use can serve the
   * other.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody;
  /**
   * Pool used by select_0 alone, the customer-name select, which is the one select on the page
   * that also sets styleId. Keeping it apart means a handler with a styleId value is not handed to
   * a select that never sets one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
  /**
   * Pool shared by the other 34 selects, all of which set property, styleClass and style and
   * nothing else. Because every use sets the same three attributes, a pooled handler's values from
   * its previous use are replaced. Handlers are taken and returned in strict sequence, one select
   * closed before the next opens, including the nested format selects inside the custom-field
   * loops.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  /**
   * Pool for the three body-less hidden inputs at the end of the form that carry the uploaded
   * file's name, path and encoding back to the next step.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;

  static {
    // Capacity two fits the two include paths added next. A Vector grows past its capacity on add,
    // so this is only an initial size and not a limit on the number of dependants.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Builds the dependency map on demand. Each element is turned into a key by String.valueOf and
   * mapped to -1L. The merge function (a, b) -> a keeps the first entry if a path were listed
   * twice instead of throwing on a duplicate key. With the two paths above, the result has two
   * keys, both mapped to -1. A null vector would give null rather than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Returns a new Vector of the same length. String elements go through escapeHtml, and other
   * elements are copied as the same reference. The vector read from the request is not modified,
   * so other code that reads the headers attribute still sees raw text. A null argument returns
   * null. Example: ["A&B", "<x>"] becomes ["A&amp;B", "&lt;x&gt;"]. The selects later cast each
   * element they read to String, so an element of another type passes this method but fails at
   * that cast.
   */
  private static Vector escapeHeaders(Vector headers) {
    if (headers == null) {
      return null;
    }
    // Presizing to headers.size() avoids regrowth while copying. elementAt walks the indices in
    // order, so header p of the input is header p of the output. The option values rely on that,
    // because the posted index must point at the same column the import reads later.
    Vector escaped = new Vector(headers.size());
    for (int i = 0; i < headers.size(); i++) {
      Object head = headers.elementAt(i);
      // The instanceof test keeps a null element from reaching escapeHtml, which reads length()
      // first. A null is copied as null and printed later as the text null.
      escaped.addElement(head instanceof String ? escapeHtml((String) head) : head);
    }
    return escaped;
  }

  /**
   * Replaces the five characters that can end a text node or a quoted attribute with entities, in
   * a single left-to-right pass. Example: Tom & "Jo" <x> becomes Tom &amp; &quot;Jo&quot;
   * &lt;x&gt;. The argument must be non-null, because length() is read first.
   */
  private static String escapeHtml(String value) {
    // The builder starts at the input length and grows as entities are appended. A single & turns
    // one character into five, so "a&b" (3 chars) becomes "a&amp;b" (7 chars). Input without any
    // of the five characters comes back with the same content in a new String.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Characters are handled one at a time and written to the builder, never back into the
      // input. An & produced by an earlier replacement is therefore not rescanned within the same
      // call. A second call on text that is already escaped would still turn &amp; into &amp;amp;,
      // which is why the headers pass through here only once.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        // All other characters, including letters outside ASCII and both halves of a surrogate
        // pair, are appended unchanged. The output therefore differs from the input only at the
        // five replaced characters, and those characters are kept in their original order.
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Creates the five handler pools from this servlet's config. It runs during servlet
   * initialisation, before _jspService is called. _jspService calls get on these fields without
   * null checks, so a request served before this would fail with NullPointerException at the first
   * tag.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by the five pools when the servlet is taken out of service. It
   * dereferences every pool field directly, so it depends on _jspInit having assigned them.
   * Nothing here sets the fields to null afterwards.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
  }

  /**
   * Serves one request. It creates the page context, writes the document head, then the import
   * form with its selects in document order, and ends the form with the hidden file fields. A tag
   * whose doEndTag returns SKIP_PAGE makes the method return at once. The finally block still
   * releases the page context in that case and after exceptions.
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
    // _jspx_out keeps the page-level writer for the whole request. out itself is swapped to a
    // BodyContent while a select body is buffered. The error path therefore restores out from
    // _jspx_out before it clears the buffer, so it clears the page writer and not a nested body.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context opens its writer, and that order is what
      // makes the writer encode in UTF-8. The servlet API ignores a charset set after getWriter
      // has been called, so moving this below getPageContext would change the output encoding.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments after response are: no error page URL, a session required, an 8192-character
      // buffer, and autoflush on. Because a session is required, getSession below returns an
      // existing or a new session rather than null. With autoflush, output beyond 8192 characters
      // is sent to the client while the page is still being written.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // This session is what the user-type lookup below reads. It is non-null because of the
      // session flag passed to getPageContext.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// Any non-null fromPage attribute, whatever its value, picks the charset meta tag. Without it the
// IE=Edge compatibility meta is written instead. The if/else emits exactly one of the two tags,
// never both.
if(request.getAttribute("fromPage")!=null){ 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }
else{ 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}      out.write('\n');
      // These single newline writes add only whitespace to the head and do not change what the
      // browser renders.
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // bnd resolves every getString key used below against this request. It supplies the labels,
      // button texts, hints and the select placeholder. The date-format labels and the " -
      // Chooser" title suffix are fixed text written directly and do not pass through it.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');

	// buildNum is appended as ?<build> to the three stylesheet links and to the script URL below.
	// Those URLs therefore differ between builds, and a browser does not reuse a copy it cached
	// from another build.
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
    com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();
	
      out.write('\n');

	// The user type comes from the session, which exists because the page context was created with
	// a session. A null value or a type other than Requester fails the test below and keeps the
	// two default stylesheets.
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink 	= 	"/style/default-theme.css" ;
	String scpimagesLink 		= 	"/style/scpimages.css";
	Long sessionPortalID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getPortalID(request);
    // Both values come from the request through the same utility singleton. The portal ID is used
    // only in the theme path below, and the SCP object only as the scp_obj script variable.
    JSONObject scp_Object             = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);

	// Only a Requester with a portal ID gets the portal theme. For portal ID 5 the links become
	// /custom/style/themes_5.css and /style/scpgreyimages.css. A Requester without an ID, or a
	// user of another type, keeps /style/default-theme.css and /style/scpimages.css.
	if("Requester".equals(sdUserType) && sessionPortalID!=null){
		 defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		 scpimagesLink = "/style/scpgreyimages.css";
		}
                
  com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDidNumber();




      // JspWriter.print(Object) writes String.valueOf of its argument. A JSONObject therefore
      // appears as its JSON text, which makes scp_obj a script object literal. A null object
      // prints null, giving var scp_obj = null;.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      // Each link is the chosen path, a question mark and the build number. With build 9000 the
      // theme link reads /style/default-theme.css?9000. With a null build number it would read
      // /style/default-theme.css?null.
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// isPortalEnabled is printed inside single quotes, so the script gets the string 'true' or
	// 'false' rather than a boolean. In a plain truthiness test both strings count as true, so
	// client code has to compare the text to tell them apart.
	boolean isPortalEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
    String cssLink = "/style/style.css";
    // Only a language of zh switches to /style/style_zh.css, compared after trim and without
    // regard to case. zh_CN and zh_TW both qualify, because getLanguage drops the country. A null
    // locale or any other language keeps /style/style.css.
    if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
    	cssLink = "/style/style_zh.css";
    }
	// Marks on this request that a stylesheet has been emitted, so code that later handles the
	// same request can check CSS_SET. A request attribute lives only as long as the request, so
	// the flag does not carry over to the next page.
	request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      // The context path prefix keeps the script URL right when the application is deployed under
      // a path. With context /app and build 9000 the source is
      // /app/scripts/IncludeSDPScripts.js?9000. At the root context the prefix is empty and the
      // URL starts at /scripts.
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The inline script sets htmlArea and isFusion to false and include_config to an empty
      // object when they are not already truthy. It then calls includeSDPScripts with the context
      // path, those three values and the locale text. JavaScript hoists var declarations, so
      // testing a name not yet declared reads undefined instead of throwing.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // Locale.toString gives a form such as en_US. A null locale passes an empty string, so the
      // script call still receives five arguments.
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n<title>");
      // The window title is the product name from the data manager followed by the fixed text " -
      // Chooser". Only the product name goes through print; the suffix is literal.
      out.print( com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName());
      // MM_reloadPage(true) records the window size and installs a resize handler only when the
      // browser reports Netscape with major version 4. In other browsers the init branch does
      // nothing and no handler is installed, so the reload branch is not reached.
      out.write(" - Chooser</title> \n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");

// fileName, filePath and fileEncoding are not used in the body of the page. They are written back
// as hidden form fields at the end, so ConfirmCustomerImport.do receives the same file details
// that reached this step. A missing attribute gives null here.
String fileName = (String)request.getAttribute("fileName");
String filePath = (String)request.getAttribute("filePath");
String fileEncoding = (String)request.getAttribute("fileEncoding");
// The headers are escaped once here, and every select below prints them exactly as they are.
// Escaping them again at print time would show entities such as &amp;lt; as literal text. Every
// select body calls size() on this vector, so the headers attribute has to be set before this page
// runs.
Vector csvHeaders = escapeHeaders((Vector)request.getAttribute("headers"));

// These map a customer column name to its display alias and to its field type. size() is called on
// customerAliasName, so that attribute must be present. customerFieldType is only read by key, and
// a column missing from it yields a null type, which skips the date-format select.
Hashtable customerAliasName     = (Hashtable)request.getAttribute("customerAliasName");
Hashtable customerFieldType     = (Hashtable)request.getAttribute("customerFieldType");

// These are the same pair of tables for requester fields. requesterAliasName must be present for
// its size() call. A column with no entry in requesterFieldType gets no date-format select.
Hashtable requesterAliasName    = (Hashtable)request.getAttribute("requesterAliasName");
Hashtable requesterFieldType    = (Hashtable)request.getAttribute("requesterFieldType");


      out.write('\n');
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      // The form tag wraps the rest of the page and posts to ConfirmCustomerImport.do. Every field
      // tag below names this form as its parent and runs inside its body, before the form's
      // doEndTag closes the element. Inputs placed outside this body would not be posted with the
      // mappings.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("ConfirmCustomerImport.do");
      // doStartTag decides whether the form body runs. On SKIP_BODY, none of the selects, buttons
      // or hidden fields are written, and control goes straight to the form's doEndTag.
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // The body runs once, and runs again each time doAfterBody returns EVAL_BODY_AGAIN. Any
        // other result leaves the loop at the break after the hidden fields. The form body is not
        // buffered, so whatever it writes goes straight to the page writer.
        do {
          out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n         \t<td align=\"left\" valign=\"middle\" class=\"tableHead\"> \n\t\t");
          out.print(bnd.getString("sdp.contacts.importwizard.mapcolumns"));
          out.write("\n\t\t  \t\n\t\t\t</td>\n        </tr>\n        <tr>\n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" align=\"right\" class=\"botborder\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.common.close"));
          out.write("</a> \n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" align=\"left\" valign=\"top\" style=\"padding:10px\"> \n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr> \n                      <td align=\"left\" valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\"> \n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr> \n                            <td><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
          out.write("</span><br>\n                              <span class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.contacts.step.cutomizemapping"));
          // The Previous button goes back through browser history. It posts neither this form nor
          // the mappings chosen so far, so they are not sent when moving back.
          out.write("</span></td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td><input name=\"addnew2232\" type=\"button\" class=\"formStylebutton\" id=\"addnew22322\" style=\"width:80px; height:20px;\" title=\"");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exitTitle"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.admin.home.wizard.previous"));
          out.write("\"  onClick=\"javascript:history.go(-1)\" ></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
          // First Next button. Its name is step, so the post carries a step parameter whose value
          // is the localized button text. Its onclick returns checkMandatoryFields(), and in the
          // browser a false result from an onclick handler cancels the submit.
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("step");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_0.setStyle("width:60px; height:20px;");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.contacts.csv.nextstep"));
          _jspx_th_html_submit_0.setValue(bnd.getString("sdp.admin.home.wizard.next"));
          _jspx_th_html_submit_0.setOnclick("return checkMandatoryFields()");
          // The tag has no body here, so the value doStartTag returns is ignored and nothing runs
          // between it and doEndTag.
          _jspx_th_html_submit_0.doStartTag();
          // SKIP_PAGE from doEndTag stops the page at once. The finally block still releases the
          // page context, but this handler is not handed back to its pool.
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // The handler is handed back only after doEndTag has returned, so it is not given out
          // again while it is still running.
          _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody.reuse(_jspx_th_html_submit_0);
          // The Exit button calls window.close() and posts nothing. Its title and its visible text
          // come from two separate bundle keys.
          out.write("\n\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew2232223\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:60px; height:20px;\" title='");
          out.print(bnd.getString("sdp.contacts.csv.exitwizard"));
          out.write("' value=\"");
          out.print(bnd.getString("sdp.reports.selectModule.exit"));
          out.write("\"  onClick=\"javascript:window.close()\" ></td>\n\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:10px\">\n\t\t\t");
          out.print(bnd.getString("sdp.contacts.csv.map.customerfields"));
          // The legend explains the red asterisk. Among the mapping rows below, only the customer
          // name row carries that marker.
          out.write(" \n                        <!--Start list action-->\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td align=\"center\" valign=\"middle\"> \n                        <TABLE cellSpacing=0 cellPadding=4 width=\"100%\" \n                                border=0>\n                          <TBODY>\n                            <TR class=rowOdd> \n                              <TD class=fontBlack vAlign=top align=left \n                                colSpan=2>&nbsp; <BR> <DIV align=right><SPAN class=mandatory>* \n                                  </SPAN>");
          out.print(bnd.getString("sdp.common.mandatory"));
          // Two plain HTML hidden inputs sit inside the form and are posted with the mappings:
          // userID with no value, and divToShow with the value listView.
          out.write("</DIV></TD>\n                            </TR>\n                          <INPUT type=hidden name=userID>\n                          <INPUT type=hidden value=listView name=divToShow>\n\t\t\t\t\t\t  \n                          <TR valign=\"middle\" class=rowEven> \n                            <TD class=\"fontHeader\" align=left colSpan=2>");
          out.print(bnd.getString("sdp.reports.reportLeftPanel.reqByCust"));
          out.write("</TD>\n                          </TR>\n\n\t\t\t\t\t\t<!-- Name Start -->\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t<SPAN class=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.requests.newrequest.customername"));
          // This hidden input has an id but no name, so the browser does not post it. It holds a
          // bundle text that client script can read through the id mapAccountName.
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack> \n<input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.accounts.csv.map.csv"));
          out.write("\" id=\"mapAccountName\">\n\t\t\t\t\t\t\t ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleId_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Customer name mapping, the one row marked mandatory. It is the only select that sets
          // styleId, so it renders with id customerName for client script. Its name, custName, is
          // the form property that receives the chosen column index, or -1 when nothing was
          // picked.
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_0.setProperty("custName");
          _jspx_th_html_select_0.setStyleId("customerName");
          _jspx_th_html_select_0.setStyleClass("formStyle");
          _jspx_th_html_select_0.setStyle("WIDTH: 250px");
          // Struts SelectTag writes the opening select element here and asks for its body to be
          // buffered. The code below treats any result other than SKIP_BODY as a reason to write
          // the options, and any result other than EVAL_BODY_INCLUDE as a reason to buffer them
          // first.
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // With buffering, out becomes a BodyContent handed to the tag, so the option markup
              // written below collects in the tag rather than on the page. The tag writes that
              // content inside its select element when it ends. setBodyContent and doInitBody run
              // before the first option, in that order.
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            do {
              // Option -1 means no column chosen. Real columns use zero-based indices, so -1
              // cannot collide with one. It is listed first, so a browser with no selected option
              // shows and posts it.
              out.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\n\t\t\t\t\t\t\t  ");

					// Writes one option per header, in file order, with value p and a label that
					// counts from 1. For headers [Name, City] it writes value 0 labelled Name(L:1)
					// and value 1 labelled City(L:2), where L is the bundle text for
					// sdp.admin.common.column. This select and the address select put no space
					// before the parenthesis; the later selects do.
					for(int p=0;p<csvHeaders.size();p++)
					{
						// The cast needs a String element. An element of another type, which
						// escapeHeaders passes on unchanged, stops the page here with
						// ClassCastException. The error handler at the end then clears the buffer.
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              // print(int) writes the decimal index, so the option values run 0, 1, 2 up to size()
              // - 1. That matches the position of each header in the vector the request provided.
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + "(" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              // Any result other than EVAL_BODY_AGAIN ends the body loop. The options are
              // therefore written once, unless the tag asks for another pass.
              int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // popBody runs under the same condition as pushBody and restores the page writer.
            // Without it, the rest of the page would be written into this tag's body content
            // instead of the response.
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // Struts SelectTag writes the buffered options and the closing select tag in doEndTag.
          // After this call, out is the page writer again, ready for the hint text.
          if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // This handler goes back to the styleId pool it came from, not to the shared select
          // pool.
          _jspx_tagPool_html_select_styleId_styleClass_style_property.reuse(_jspx_th_html_select_0);
          out.write("\n\t\t\t\t\t\t\t&nbsp; [");
          // A bracketed hint text from the bundle follows the select on the same row. It is the
          // first of three such hints on the page.
          out.print(bnd.getString("sdp.accounts.csv.account.identification"));
          out.write("]\n                            </TD>\n                          </TR>\n\t\t\t\t\t\t<!-- Name end -->\t\t  \n                          <TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left colSpan=2>");
          out.print(bnd.getString("sdp.contacts.csv.addressinformation"));
          out.write("</TD>\n                          </TR>\n\n\t\t\t\t\t\t<!-- Address start -->\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.admin.customerdetails.address"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack> \n\t\t\t\t\t\t\t ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Address mapping, posted as address. This select, and the fixed selects after it, set
          // no styleId, so they render with a name but no id attribute. Client script has to find
          // them by name.
          _jspx_th_html_select_1.setPageContext(_jspx_page_context);
          _jspx_th_html_select_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_1.setProperty("address");
          _jspx_th_html_select_1.setStyleClass("formStyle");
          _jspx_th_html_select_1.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
          if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_1.setBodyContent((BodyContent) out);
              _jspx_th_html_select_1.doInitBody();
            }
            do {
              out.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\n\t\t\t\t\t\t\t  ");

					// Same option loop as the customer-name select, still with no space before the
					// parenthesis. Header Street at p=2 reads Street(L:3) and posts 2.
					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + "(" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_1);
          out.write("\n                            </TD>\n                          </TR>\n\t\t\t\t\t\t<!-- Address end -->\t\t  \n\n\t\t\t\t\t\t  \n\t\t\t\t\t\t<!-- City start -->\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.customerdetails.city"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_2 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // City mapping, posted as city, taking a handler from the shared pool just after the
          // address handler went back to it.
          _jspx_th_html_select_2.setPageContext(_jspx_page_context);
          _jspx_th_html_select_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_2.setProperty("city");
          _jspx_th_html_select_2.setStyleClass("formStyle");
          _jspx_th_html_select_2.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_2 = _jspx_th_html_select_2.doStartTag();
          if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_2.setBodyContent((BodyContent) out);
              _jspx_th_html_select_2.doInitBody();
            }
            do {
              out.write("\n                               <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t  ");

					// From the city select on, the label has a space before the parenthesis, so
					// header Zip at p=4 reads Zip (L:5). The option values do not change, so the
					// posted index is the same either way.
					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_2);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<!-- City start -->\t\t  \n\t\t\t\t\t\t\n\t\t\t\t\t\t<!-- State start -->\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.organization.address.state"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_3 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // State mapping, posted as state. Like the other address selects, it is optional and
          // carries no asterisk.
          _jspx_th_html_select_3.setPageContext(_jspx_page_context);
          _jspx_th_html_select_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_3.setProperty("state");
          _jspx_th_html_select_3.setStyleClass("formStyle");
          _jspx_th_html_select_3.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_3 = _jspx_th_html_select_3.doStartTag();
          if (_jspx_eval_html_select_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_3.setBodyContent((BodyContent) out);
              _jspx_th_html_select_3.doInitBody();
            }
            do {
              out.write("\n                               <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t  ");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_3.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_3);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t<!-- State end-->\n\n\t\t\t\t\t\t<!-- Country start -->\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.organization.address.country"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_4 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Country mapping, posted as country. A browser posts the value of the selected option,
          // so a select the user leaves alone posts -1.
          _jspx_th_html_select_4.setPageContext(_jspx_page_context);
          _jspx_th_html_select_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_4.setProperty("country");
          _jspx_th_html_select_4.setStyleClass("formStyle");
          _jspx_th_html_select_4.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_4 = _jspx_th_html_select_4.doStartTag();
          if (_jspx_eval_html_select_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_4.setBodyContent((BodyContent) out);
              _jspx_th_html_select_4.doInitBody();
            }
            do {
              out.write("\n                               <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t  ");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_4.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_4);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t<!-- Country end-->\n\n\t\t\t\t\t\t<!-- ZipCode start -->\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.accounts.newaccount.zip"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_5 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Zip code mapping, posted as zipCode, the last row of the address group.
          _jspx_th_html_select_5.setPageContext(_jspx_page_context);
          _jspx_th_html_select_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_5.setProperty("zipCode");
          _jspx_th_html_select_5.setStyleClass("formStyle");
          _jspx_th_html_select_5.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_5 = _jspx_th_html_select_5.doStartTag();
          if (_jspx_eval_html_select_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_5.setBodyContent((BodyContent) out);
              _jspx_th_html_select_5.doInitBody();
            }
            do {
              out.write("\n                               <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t  ");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_5.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_5);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t<!-- ZipCode end-->\n\n\t\t  \n\n\n                          <TR valign=\"middle\" class=rowEven> \n                            <TD \n                                colSpan=2 align=left class=fontBlackBold>");
          out.print(bnd.getString("sdp.contacts.csv.wayscontact"));
          out.write("</TD>\n                          </TR>\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack> \n                              ");
          out.print(bnd.getString("sdp.admin.vendor.listview.email"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_6 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Customer e-mail mapping, posted as emailId. The requester section later uses cemailId,
          // so the two e-mail selects post separate parameters and neither overwrites the other.
          _jspx_th_html_select_6.setPageContext(_jspx_page_context);
          _jspx_th_html_select_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_6.setProperty("emailId");
          _jspx_th_html_select_6.setStyleClass("formStyle");
          _jspx_th_html_select_6.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_6 = _jspx_th_html_select_6.doStartTag();
          if (_jspx_eval_html_select_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_6.setBodyContent((BodyContent) out);
              _jspx_th_html_select_6.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t   \t<option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t");

					// The header loop is written out again inside each later select that lists
					// headers. It reads csvHeaders afresh each time, so a change to the option
					// format has to be made in every copy to keep the labels consistent.
					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_6.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_6);
          out.write(" \n                            </TD>\n                          </TR>\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.purchase.addNew.Pview.ph"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_7 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Customer phone mapping, posted as phone. The requester phone below posts as cphone, so
          // both can be mapped at once.
          _jspx_th_html_select_7.setPageContext(_jspx_page_context);
          _jspx_th_html_select_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_7.setProperty("phone");
          _jspx_th_html_select_7.setStyleClass("formStyle");
          _jspx_th_html_select_7.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_7 = _jspx_th_html_select_7.doStartTag();
          if (_jspx_eval_html_select_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_7.setBodyContent((BodyContent) out);
              _jspx_th_html_select_7.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n                           \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_7.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_7);
          out.write(" \n                            </TD>\n                          </TR>\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.purchase.addNew.Pview.fax"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_8 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Fax mapping, posted as fax. It appears for the customer only, with no requester
          // counterpart on this page.
          _jspx_th_html_select_8.setPageContext(_jspx_page_context);
          _jspx_th_html_select_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_8.setProperty("fax");
          _jspx_th_html_select_8.setStyleClass("formStyle");
          _jspx_th_html_select_8.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_8 = _jspx_th_html_select_8.doStartTag();
          if (_jspx_eval_html_select_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_8.setBodyContent((BodyContent) out);
              _jspx_th_html_select_8.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_8.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_8);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.organization.contactinfo.weburl"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_9 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Web URL mapping, posted as url, the last fixed customer field before the custom
          // fields.
          _jspx_th_html_select_9.setPageContext(_jspx_page_context);
          _jspx_th_html_select_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_9.setProperty("url");
          _jspx_th_html_select_9.setStyleClass("formStyle");
          _jspx_th_html_select_9.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_9 = _jspx_th_html_select_9.doStartTag();
          if (_jspx_eval_html_select_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_9.setBodyContent((BodyContent) out);
              _jspx_th_html_select_9.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_9.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_9);
          out.write(" \n                            </TD>\n                          </TR>\n\n\n\n\t\t\t\t\t\t");
 // The additional-fields block, both heading and rows, is written only when the customer alias
 // table has entries. An empty table leaves the whole block out, so no custom-field parameters are
 // posted.
 if( customerAliasName.size() != 0 ) { 
          out.write("\n\n\n\t\t\t\t\t\t  \n                          <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>");
          out.print(bnd.getString("sdp.contacts.csv.additionalfield"));
          out.write("</TD>\n                          </TR>\n\n\t\t\t\t\t\t  \t");

										  // Hashtable.keys() has no defined order, so the
										  // custom-field rows can appear in an order that differs
										  // from the one the table was filled in. Each select is
										  // named after its own column, so the posted mapping does
										  // not depend on that order.
										  Enumeration en = customerAliasName.keys() ;
										  while(en.hasMoreElements())
										  {
										        // The key is the column name. Its alias is the row
										        // label, and its type decides whether a date-format
										        // select follows. A key missing from
										        // customerFieldType gives a null type.
										        String colName = (String)en.nextElement();
								        		String aliasName = (String)customerAliasName.get( colName );
												String fieldType = (String) customerFieldType.get( colName );
											   
										    
              out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n\t\t\t                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
              out.print(aliasName);
              out.write("</TD>\n            \t\t\t                <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_10 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
              // Writes one select per custom field, named after the lowercased column: a key
              // UDF_DATE1 posts as udf_date1. The handler goes back before the loop moves to the
              // next key, so many fields do not hold many handlers at once.
              _jspx_th_html_select_10.setPageContext(_jspx_page_context);
              _jspx_th_html_select_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
              _jspx_th_html_select_10.setProperty(colName.toLowerCase());
              _jspx_th_html_select_10.setStyleClass("formStyle");
              _jspx_th_html_select_10.setStyle("WIDTH: 250px");
              int _jspx_eval_html_select_10 = _jspx_th_html_select_10.doStartTag();
              if (_jspx_eval_html_select_10 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_10.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_10.doInitBody();
                }
                do {
                  out.write("\n                          <option value=\"-1\"  style=\"color:#888888\">");
                  out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
                  out.write(" </option>\n\t\t\t\t\t\t  \t\t");

					// The same header options as the fixed selects, written once for each custom
					// field. n fields and h headers give n selects of h + 1 options each; for
					// example, 3 fields and 10 headers give 33 options.
					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
                  out.print(p);
                  out.write('"');
                  out.write('>');
                  out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
                  out.write("</option>\n\t\t\t\t\t\t\t\t\t\t");
}
                  out.write("\n\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_10.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_10);
              out.write("\n\t\t\t\t\t\t\t\t&nbsp; \n\t\t\t\t\t\t\t\t");
 // Only the exact type text Date/Time Field adds a second, narrower select for the date format.
 // The comparison is case-sensitive. Other types and a null type end the row after the column
 // select.
 if (fieldType!=null && fieldType.equals("Date/Time Field")) {

								// The format property is chosen by name. udf_date1 to udf_date4
								// map to the same name plus _fmt, so udf_date3 gives
								// udf_date3_fmt. No other name is assigned a value in this chain.
								String clName=colName.toLowerCase();
								String clname_t=null;
								
								if(clName.equals("udf_date1"))
								{
									clname_t="udf_date1_fmt";
								}
								else if(clName.equals("udf_date2"))
								{
									clname_t="udf_date2_fmt";
								}
								else if(clName.equals("udf_date3"))
								{
									clname_t="udf_date3_fmt";
								}
								else if(clName.equals("udf_date4"))
								{
									clname_t="udf_date4_fmt";
								}
							
              out.write("\n\t\t\t\t\t\t\t\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_11 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
              // Date-format select for the current custom field, 100px wide and posted under the
              // _fmt name chosen above. The column index and its format therefore post as two
              // separate parameters, for example udf_date1=3 and udf_date1_fmt=dd/MM/yyyy.
              _jspx_th_html_select_11.setPageContext(_jspx_page_context);
              _jspx_th_html_select_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
              _jspx_th_html_select_11.setProperty(clname_t);
              _jspx_th_html_select_11.setStyleClass("formStyle");
              _jspx_th_html_select_11.setStyle("WIDTH: 100px");
              int _jspx_eval_html_select_11 = _jspx_th_html_select_11.doStartTag();
              if (_jspx_eval_html_select_11 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_11 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_11.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_11.doInitBody();
                }
                do {
                  // Six fixed formats, with no -1 option, so the browser preselects the first one,
                  // dd/MM/yyyy. The posted values use uppercase MM for the month, as in
                  // java.text.SimpleDateFormat patterns; the labels show lowercase mm for display
                  // only.
                  out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"dd/MM/yyyy\">dd/mm/yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"MM/dd/yyyy\">mm/dd/yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"yyyy/MM/dd\">yyyy/mm/dd</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"dd-MM-yyyy\">dd-mm-yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"MM-dd-yyyy\">mm-dd-yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"yyyy-MM-dd\">yyyy-mm-dd</option>\n\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_11.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_11 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_11);
              out.write("\n\t\t\t\t\t\t\t\t\t");
 }
              // Closes the field's row. The braces that follow end the key loop and then the if
              // around the block.
              out.write("\n                            \t\t\t\t</TD>\n\t\t                        \t    </TR>\n\t\t\t\t\t\t\t\t");

							}
											
 } 
              out.write("\n\n\n\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD colSpan=2 align=left class=fontBlackBold>&nbsp;</TD>\n                          </TR>\n\t\t\t\t\t\t  \n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=\"fontHeader\">");
          // Account manager section. Seven selects map the manager's name, e-mail, phone, mobile,
          // login name, password and password confirmation to CSV columns.
          out.print(bnd.getString("sdp.common.accountmanager"));
          out.write("</TD>\n                          </TR>\n\n\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.name"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_12 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Account manager name, posted as accountmanager, all in lowercase unlike the accMgr
          // properties that follow.
          _jspx_th_html_select_12.setPageContext(_jspx_page_context);
          _jspx_th_html_select_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_12.setProperty("accountmanager");
          _jspx_th_html_select_12.setStyleClass("formStyle");
          _jspx_th_html_select_12.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_12 = _jspx_th_html_select_12.doStartTag();
          if (_jspx_eval_html_select_12 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_12 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_12.setBodyContent((BodyContent) out);
              _jspx_th_html_select_12.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_12.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_12 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_12);
          out.write(" \n                            </TD>\n                          </TR>\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.email"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_13 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Account manager e-mail, posted as accMgrEmail. The bracketed hint after it is the
          // second identification note on the page, after the one beside the customer name.
          _jspx_th_html_select_13.setPageContext(_jspx_page_context);
          _jspx_th_html_select_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_13.setProperty("accMgrEmail");
          _jspx_th_html_select_13.setStyleClass("formStyle");
          _jspx_th_html_select_13.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_13 = _jspx_th_html_select_13.doStartTag();
          if (_jspx_eval_html_select_13 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_13 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_13.setBodyContent((BodyContent) out);
              _jspx_th_html_select_13.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_13.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_13 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_13);
          out.write(" \n\t\t\t\t\t\t\t&nbsp; [");
          out.print(bnd.getString("sdp.accounts.csv.accmgr.identification"));
          out.write("]\n                            </TD>\n                          </TR>\n\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.phone"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_14 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Account manager phone, posted as accMgrPhone. Its label is the phone text of the
          // technician form in the bundle.
          _jspx_th_html_select_14.setPageContext(_jspx_page_context);
          _jspx_th_html_select_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_14.setProperty("accMgrPhone");
          _jspx_th_html_select_14.setStyleClass("formStyle");
          _jspx_th_html_select_14.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_14 = _jspx_th_html_select_14.doStartTag();
          if (_jspx_eval_html_select_14 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_14 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_14.setBodyContent((BodyContent) out);
              _jspx_th_html_select_14.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_14.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_14 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_14);
          out.write(" \n                            </TD>\n                          </TR>\n\n\n\n\n\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.mobile"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_15 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Account manager mobile, posted as accMgrMobile. Its label expression writes (p+1)+")"
          // with no space, which gives the same text as the other loops.
          _jspx_th_html_select_15.setPageContext(_jspx_page_context);
          _jspx_th_html_select_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_15.setProperty("accMgrMobile");
          _jspx_th_html_select_15.setStyleClass("formStyle");
          _jspx_th_html_select_15.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_15 = _jspx_th_html_select_15.doStartTag();
          if (_jspx_eval_html_select_15 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_15 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_15.setBodyContent((BodyContent) out);
              _jspx_th_html_select_15.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_15.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_15 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_15);
          out.write(" \n                            </TD>\n                          </TR>\n\n\n\n\n\n\n\n\n\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.loginname"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_16 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Account manager login name, posted as accMgrUserName. Like the other rows, it maps a
          // column rather than a value: the posted index names the CSV column that holds the login
          // for each row of the file.
          _jspx_th_html_select_16.setPageContext(_jspx_page_context);
          _jspx_th_html_select_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_16.setProperty("accMgrUserName");
          _jspx_th_html_select_16.setStyleClass("formStyle");
          _jspx_th_html_select_16.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_16 = _jspx_th_html_select_16.doStartTag();
          if (_jspx_eval_html_select_16 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_16 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_16.setBodyContent((BodyContent) out);
              _jspx_th_html_select_16.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_16.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_16 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_16);
          out.write(" \n                            </TD>\n                          </TR>\n\n\n\n\n\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.password"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_17 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Password column for the account manager, posted as accMgrUserPwd. It and the
          // confirmation select below are separate parameters, so they can name the same column or
          // different ones.
          _jspx_th_html_select_17.setPageContext(_jspx_page_context);
          _jspx_th_html_select_17.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_17.setProperty("accMgrUserPwd");
          _jspx_th_html_select_17.setStyleClass("formStyle");
          _jspx_th_html_select_17.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_17 = _jspx_th_html_select_17.doStartTag();
          if (_jspx_eval_html_select_17 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_17 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_17.setBodyContent((BodyContent) out);
              _jspx_th_html_select_17.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_17.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_17 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_17);
          out.write(" \n                            </TD>\n                          </TR>\n <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.retypepassword"));
          out.write("</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_18 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Password-confirmation column, posted as accMgrConfirmUserPwd. It is the last row of
          // the account manager section.
          _jspx_th_html_select_18.setPageContext(_jspx_page_context);
          _jspx_th_html_select_18.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_18.setProperty("accMgrConfirmUserPwd");
          _jspx_th_html_select_18.setStyleClass("formStyle");
          _jspx_th_html_select_18.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_18 = _jspx_th_html_select_18.doStartTag();
          if (_jspx_eval_html_select_18 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_18 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_18.setBodyContent((BodyContent) out);
              _jspx_th_html_select_18.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_18.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_18 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_18);
          // This literal opens an HTML comment with <!--TR. The server still builds the business
          // rows and runs their select tags, but the browser treats that markup as comment text,
          // so those selects are neither shown nor posted.
          out.write(" \n                            </TD>\n                          </TR>\n\n\n\n\n\n\t\t\t\t\t\t  <!--TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left colSpan=2>");
          out.print(bnd.getString("sdp.contacts.csv.businessinformation"));
          out.write("</TD>\n                          </TR>\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>");
          out.print(bnd.getString("sdp.accounts.newaccount.supportplan"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_19 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Support plan column, posted as supportPlan. It sits inside the HTML comment, so its
          // handler runs and its bundle lookups happen even though the browser ignores its markup.
          _jspx_th_html_select_19.setPageContext(_jspx_page_context);
          _jspx_th_html_select_19.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_19.setProperty("supportPlan");
          _jspx_th_html_select_19.setStyleClass("formStyle");
          _jspx_th_html_select_19.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_19 = _jspx_th_html_select_19.doStartTag();
          if (_jspx_eval_html_select_19 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_19 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_19.setBodyContent((BodyContent) out);
              _jspx_th_html_select_19.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_19.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_19 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_19);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>");
          out.print(bnd.getString("sdp.accounts.newaccount.industry"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_20 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Industry column, posted as industry, also inside the commented rows.
          _jspx_th_html_select_20.setPageContext(_jspx_page_context);
          _jspx_th_html_select_20.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_20.setProperty("industry");
          _jspx_th_html_select_20.setStyleClass("formStyle");
          _jspx_th_html_select_20.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_20 = _jspx_th_html_select_20.doStartTag();
          if (_jspx_eval_html_select_20 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_20 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_20.setBodyContent((BodyContent) out);
              _jspx_th_html_select_20.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_20.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_20 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_20);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t  ");

				// The default currency is fetched on each request to label the income row: with a
				// USD default, the label reads the income text followed by (USD). The row itself
				// is inside the HTML comment.
				String cost_unit = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getDefaultCurrency();
				
              out.write("\n\t\t\t\t\t\t  \n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.contacts.csv.annualincome"));
          out.write(' ');
          out.write('(');
          out.print(cost_unit);
          out.write(")\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_21 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Annual income column, posted as income.
          _jspx_th_html_select_21.setPageContext(_jspx_page_context);
          _jspx_th_html_select_21.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_21.setProperty("income");
          _jspx_th_html_select_21.setStyleClass("formStyle");
          _jspx_th_html_select_21.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_21 = _jspx_th_html_select_21.doStartTag();
          if (_jspx_eval_html_select_21 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_21 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_21.setBodyContent((BodyContent) out);
              _jspx_th_html_select_21.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_21.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_21 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_21);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.accounts.viewaccount.timezone"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_22 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Time zone column, posted as timeZone, the last select of the first commented block.
          _jspx_th_html_select_22.setPageContext(_jspx_page_context);
          _jspx_th_html_select_22.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_22.setProperty("timeZone");
          _jspx_th_html_select_22.setStyleClass("formStyle");
          _jspx_th_html_select_22.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_22 = _jspx_th_html_select_22.doStartTag();
          if (_jspx_eval_html_select_22 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_22 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_22.setBodyContent((BodyContent) out);
              _jspx_th_html_select_22.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_22.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_22 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_22);
          // </TR--> ends the comment opened before the business rows. <!--TR right after it starts
          // a second comment around the descriptive-information row, which ends after the
          // description select.
          out.write(" \n                            </TD>\n                          </TR-->\n\n\n\n                          \n\t\t\t\t\t\t  <!--TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>");
          out.print(bnd.getString("sdp.contacts.csv.descriptiveinfo"));
          out.write("</TD>\n                          </TR>\n\n\t\t\t\t\t\t \t<TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.reports.custom.contact.account.description"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_23 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Account description column, posted as desc, the last select inside the commented rows.
          // The requester side uses cdesc instead.
          _jspx_th_html_select_23.setPageContext(_jspx_page_context);
          _jspx_th_html_select_23.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_23.setProperty("desc");
          _jspx_th_html_select_23.setStyleClass("formStyle");
          _jspx_th_html_select_23.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_23 = _jspx_th_html_select_23.doStartTag();
          if (_jspx_eval_html_select_23 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_23 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_23.setBodyContent((BodyContent) out);
              _jspx_th_html_select_23.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_23.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_23 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_23);
          // This literal closes the second HTML comment, so the spacer row and the requester
          // section that follow are visible again.
          out.write(" \n                            </TD>\n                          </TR-->\n\n\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD colSpan=2 align=left class=fontBlackBold>&nbsp;</TD>\n                          </TR>\n\t\t\t\t\t\t  \n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=\"fontHeader\">");
          // Requester section: first name, last name and job title, then e-mail, phone, mobile and
          // description. Fields that share a meaning with a customer field use a c prefix in their
          // names.
          out.print(bnd.getString("sdp.inventory.wsDetails.reqHistory.requester"));
          out.write("</TD>\n                          </TR>\n\n\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.firstName"));
          out.write("\t\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_24 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester first name, posted as firstName. No customer field on this page uses that
          // name.
          _jspx_th_html_select_24.setPageContext(_jspx_page_context);
          _jspx_th_html_select_24.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_24.setProperty("firstName");
          _jspx_th_html_select_24.setStyleClass("formStyle");
          _jspx_th_html_select_24.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_24 = _jspx_th_html_select_24.doStartTag();
          if (_jspx_eval_html_select_24 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_24 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_24.setBodyContent((BodyContent) out);
              _jspx_th_html_select_24.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_24.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_24 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_24);
          out.write(" \n                            </TD>\n                          </TR>\n\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.lastName"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_25 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester last name, posted as lastName. The placeholder text ends with a space before
          // the closing option tag, which leaves the posted value -1 as it is.
          _jspx_th_html_select_25.setPageContext(_jspx_page_context);
          _jspx_th_html_select_25.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_25.setProperty("lastName");
          _jspx_th_html_select_25.setStyleClass("formStyle");
          _jspx_th_html_select_25.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_25 = _jspx_th_html_select_25.doStartTag();
          if (_jspx_eval_html_select_25 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_25 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_25.setBodyContent((BodyContent) out);
              _jspx_th_html_select_25.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_25.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_25 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_25);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  \n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.contacts.viewcontact.jobtitle"));
          out.write("\t\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_26 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester job title, posted as jobTitle.
          _jspx_th_html_select_26.setPageContext(_jspx_page_context);
          _jspx_th_html_select_26.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_26.setProperty("jobTitle");
          _jspx_th_html_select_26.setStyleClass("formStyle");
          _jspx_th_html_select_26.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_26 = _jspx_th_html_select_26.doStartTag();
          if (_jspx_eval_html_select_26 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_26 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_26.setBodyContent((BodyContent) out);
              _jspx_th_html_select_26.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_26.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_26 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_26);
          out.write(" \n                            </TD>\n                          </TR>\n\n\t\t\t\t\t\t  \n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>");
          // The ways-to-contact heading uses the same bundle key as in the customer section, so
          // both headings read the same.
          out.print(bnd.getString("sdp.contacts.csv.wayscontact"));
          out.write("</TD>\n                          </TR>\n\n\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.contacts.reconcile.email"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_27 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester e-mail, posted as cemailId. The c keeps it apart from the customer emailId,
          // which would otherwise receive two values in one post.
          _jspx_th_html_select_27.setPageContext(_jspx_page_context);
          _jspx_th_html_select_27.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_27.setProperty("cemailId");
          _jspx_th_html_select_27.setStyleClass("formStyle");
          _jspx_th_html_select_27.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_27 = _jspx_th_html_select_27.doStartTag();
          if (_jspx_eval_html_select_27 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_27 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_27.setBodyContent((BodyContent) out);
              _jspx_th_html_select_27.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_27.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_27 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_27);
          out.write(" \n\t\t\t\t\t\t\t&nbsp; [");
          // Third identification hint on the page, placed after the requester e-mail select.
          out.print(bnd.getString("sdp.contacts.csv.contactsidentification"));
          out.write("]\n                            </TD>\n                          </TR>\n\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.purchase.addNew.Pview.ph"));
          out.write("\t\t\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_28 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester phone, posted as cphone, apart from the customer phone. Its label uses the
          // same purchase phone bundle key as the customer phone row.
          _jspx_th_html_select_28.setPageContext(_jspx_page_context);
          _jspx_th_html_select_28.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_28.setProperty("cphone");
          _jspx_th_html_select_28.setStyleClass("formStyle");
          _jspx_th_html_select_28.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_28 = _jspx_th_html_select_28.doStartTag();
          if (_jspx_eval_html_select_28 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_28 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_28.setBodyContent((BodyContent) out);
              _jspx_th_html_select_28.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_28.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_28 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_28);
          out.write(" \n                            </TD>\n                          </TR>\n\n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.mobile"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_29 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester mobile, posted as mobile with no prefix. The account manager mobile posts as
          // accMgrMobile, so the two names do not clash.
          _jspx_th_html_select_29.setPageContext(_jspx_page_context);
          _jspx_th_html_select_29.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_29.setProperty("mobile");
          _jspx_th_html_select_29.setStyleClass("formStyle");
          _jspx_th_html_select_29.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_29 = _jspx_th_html_select_29.doStartTag();
          if (_jspx_eval_html_select_29 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_29 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_29.setBodyContent((BodyContent) out);
              _jspx_th_html_select_29.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_29.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_29 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_29);
          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  \n\t\t\t\t\t\t  <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.reports.custom.contact.description"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_30 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Requester description, posted as cdesc, apart from the customer desc that sits inside
          // the commented rows.
          _jspx_th_html_select_30.setPageContext(_jspx_page_context);
          _jspx_th_html_select_30.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_30.setProperty("cdesc");
          _jspx_th_html_select_30.setStyleClass("formStyle");
          _jspx_th_html_select_30.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_30 = _jspx_th_html_select_30.doStartTag();
          if (_jspx_eval_html_select_30 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_30 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_30.setBodyContent((BodyContent) out);
              _jspx_th_html_select_30.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t                   \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_30.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_30 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_30);
          out.write(" \n                            </TD>\n                          </TR>\n\n\n                          ");
 // The requester custom-field block appears only when requesterAliasName has entries. Like the
 // customer block, it iterates a Hashtable, so its row order is not defined.
 if(requesterAliasName.size()!=0){ 
          out.write("\n\n\n                          <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>");
          out.print(bnd.getString("sdp.admin.leftpanel.customfields.home"));
          out.write("</TD>\n                          </TR>\n\n\t\t\t\t\t\t  \t");

										  Enumeration cen = requesterAliasName.keys() ;
										  while(cen.hasMoreElements())
										  {
										        String ccolName = (String)cen.nextElement();
								        		// Alias and type are looked up with the key as
								        		// stored, before the prefix is added on the next
								        		// line. Doing the lookups after that would search
								        		// for keys that are not in the tables and return
								        		// null.
								        		String caliasName = (String)requesterAliasName.get( ccolName );
												String cfieldType = (String) requesterFieldType.get( ccolName );
												// The c prefix keeps requester field names apart
												// from customer field names. Key UDF_DATE2 becomes
												// cUDF_DATE2 here and posts as cudf_date2 once
												// lowercased.
												ccolName = "c"+ccolName;
											   
										    
              out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n\t\t\t                            <TD align=left nowrap=\"nowrap\" class=fontBlack>");
              out.print(caliasName);
              out.write("</TD>\n            \t\t\t                <TD align=left nowrap=\"nowrap\" class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_31 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
              // One select for each requester custom field, named with the lowercased prefixed
              // key, so UDF_CHAR1 posts as cudf_char1.
              _jspx_th_html_select_31.setPageContext(_jspx_page_context);
              _jspx_th_html_select_31.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
              _jspx_th_html_select_31.setProperty(ccolName.toLowerCase());
              _jspx_th_html_select_31.setStyleClass("formStyle");
              _jspx_th_html_select_31.setStyle("WIDTH: 250px");
              int _jspx_eval_html_select_31 = _jspx_th_html_select_31.doStartTag();
              if (_jspx_eval_html_select_31 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_31 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_31.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_31.doInitBody();
                }
                do {
                  out.write("\n                          <option value=\"-1\"  style=\"color:#888888\">");
                  out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
                  out.write("</option>\n\t\t\t\t\t\t  \t\t");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
                  out.print(p);
                  out.write('"');
                  out.write('>');
                  out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
                  out.write("</option>\n\t\t\t\t\t\t\t\t\t\t");

					}
					
                  out.write("\n\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_31.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_31 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_31);
              out.write("\n\t\t\t\t\t\t\t&nbsp; \n\t\t\t\t\t\t\t\t");
 // The same Date/Time Field test as the customer block, made with the requester type table.
 if (cfieldType!=null && cfieldType.equals("Date/Time Field")) {

								String cclName=ccolName.toLowerCase();
								String cclname_t=null;
								
								// cudf_date1 to cudf_date4 map to the lowercase prefixed name plus
								// _fmt, so cudf_date4 gives cudf_date4_fmt.
								if(cclName.equals("cudf_date1"))
								{
									cclname_t="cudf_date1_fmt";
								}
								else if(cclName.equals("cudf_date2"))
								{
									cclname_t="cudf_date2_fmt";
								}
								else if(cclName.equals("cudf_date3"))
								{
									cclname_t="cudf_date3_fmt";
								}
								else if(cclName.equals("cudf_date4"))
								{
									cclname_t="cudf_date4_fmt";
								}
							
              out.write("\n\t\t\t\t\t\t\t\t\t");
              //  html:select
              org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_32 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
              // Requester date-format select, 100px wide and posted under the _fmt name chosen
              // above, with the same six formats as the customer one.
              _jspx_th_html_select_32.setPageContext(_jspx_page_context);
              _jspx_th_html_select_32.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
              _jspx_th_html_select_32.setProperty(cclname_t);
              _jspx_th_html_select_32.setStyleClass("formStyle");
              _jspx_th_html_select_32.setStyle("WIDTH: 100px");
              int _jspx_eval_html_select_32 = _jspx_th_html_select_32.doStartTag();
              if (_jspx_eval_html_select_32 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_32 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_32.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_32.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"dd/MM/yyyy\">dd/mm/yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"MM/dd/yyyy\">mm/dd/yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"yyyy/MM/dd\">yyyy/mm/dd</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"dd-MM-yyyy\">dd-mm-yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"MM-dd-yyyy\">mm-dd-yyyy</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"yyyy-MM-dd\">yyyy-mm-dd</option>\n\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_32.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_32 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_32);
              out.write("\n\t\t\t\t\t\t\t\t\t");
 } 
              out.write("\n\n                            \t\t\t</TD>\n\t\t                            </TR>\n\t\t\t\t\t\t\t\t\t");
}
}

              out.write("\n\n\t\t\t\t  <!-- login details start -->\n\t\t\t\t  ");

		// Wield.getInstance supplies the license type string. initLicenseProps is called before
		// that string is read, and the portal login rows depend on the string.
		Wield w = Wield.getInstance();
		com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().initLicenseProps();
		String scpVersion = w.getLicenseTypeString();
	
        // The customer-portal login rows appear only for a non-null license type other than
        // Standard. The comparison is exact and case-sensitive.
        if(scpVersion!=null && !scpVersion.equals("Standard")) { 	
              out.write("\n\n\n\t\t<TR valign=\"middle\" class=rowOdd> \n\t\t<TD class=fontBlack nowrap=\"nowrap\" align=left colSpan=2>&nbsp;</TD>\n                         </TR>\n                         <TR valign=\"middle\" class=rowEven> \n                         \t<TD class=fontBlackBold align=left colSpan=2>");
          out.print(bnd.getString("sdp.admin.requesterDef.customerportal"));
          out.write(" </TD>\n                         </TR>\n                         <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlack nowrap=\"nowrap\" align=left colSpan=2>");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.providelogin.customerportal"));
          out.write("</TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlack nowrap=\"nowrap\" align=left width=\"10%\">\n\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.changepassword.loginname"));
          out.write("</TD>\n                            <TD class=fontBlack nowrap=\"nowrap\" align=left>\n\t\t\t\t\t\t\t   <!-- combo here -->\n\t\t\t\t\t\t\t  ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_33 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Portal login name column, posted as userName, apart from the account manager's
          // accMgrUserName.
          _jspx_th_html_select_33.setPageContext(_jspx_page_context);
          _jspx_th_html_select_33.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_33.setProperty("userName");
          _jspx_th_html_select_33.setStyleClass("formStyle");
          _jspx_th_html_select_33.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_33 = _jspx_th_html_select_33.doStartTag();
          if (_jspx_eval_html_select_33 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_33 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_33.setBodyContent((BodyContent) out);
              _jspx_th_html_select_33.doInitBody();
            }
            do {
              out.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\n\t\t\t\t\t\t\t  ");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");
}
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_33.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_33 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_33);
          out.write("\n                            </TD>\n                          </TR>\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlack nowrap=\"nowrap\" align=left>");
          out.print(bnd.getString("sdp.login.password"));
          out.write("</TD>\n                            <TD class=fontBlack nowrap=\"nowrap\" align=left>\n\t\t\t\t\t\t\t\t");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_34 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(org.apache.struts.taglib.html.SelectTag.class);
          // Portal password column, posted as password. It is the last select inside the license
          // check.
          _jspx_th_html_select_34.setPageContext(_jspx_page_context);
          _jspx_th_html_select_34.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_select_34.setProperty("password");
          _jspx_th_html_select_34.setStyleClass("formStyle");
          _jspx_th_html_select_34.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_34 = _jspx_th_html_select_34.doStartTag();
          if (_jspx_eval_html_select_34 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_34 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_34.setBodyContent((BodyContent) out);
              _jspx_th_html_select_34.doInitBody();
            }
            do {
              out.write("\n\t                              <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\n\t\t\t\t\t\t\t\t  ");

					for(int p=0;p<csvHeaders.size();p++)
					{
						String eachHead = (String)csvHeaders.elementAt(p);
					
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print(eachHead + " (" +bnd.getString("sdp.admin.common.column") + ":"+ (p+1) +")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t\t");

					}
					
              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_34.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_34 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_34);
          out.write("\n\t\t\t\t\t\t\t </TD>\n                          </TR>\n                          <TR class=rowOdd> \n                            <TD class=fontBlack vAlign=top nowrap=\"nowrap\" align=left colSpan=2>&nbsp;</TD>\n                          </TR>\n");
}

              // The bottom bar repeats the top controls: Previous goes back through history, Next
              // is a submit, and Exit closes the window.
              out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t\t<!-- login details end -->\n\n\n\t\t\t\t\t\t  \n                        </TABLE> \n                      </td>\n                    </tr>\n                    <tr>\n                      <td align=\"left\" valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr> \n                            <td>&nbsp;</td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td><input name=\"addnew22323\" type=\"button\" class=\"formStylebutton\" id=\"addnew22323\" style=\"width:80px; height:20px;\" title=\"");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exitTitle"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.admin.home.wizard.previous"));
          out.write("\"  onClick=\"javascript:history.go(-1)\" ></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t\t<!-- look at jsmith page here -->\n\t\t\t\t\t\t\t\t  \t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
          // Second Next button, with the same name step and the same onclick check. Either button
          // posts the same form with the same parameter name.
          _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_submit_1.setProperty("step");
          _jspx_th_html_submit_1.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_1.setStyle("width:60px; height:20px;");
          _jspx_th_html_submit_1.setTitle(bnd.getString("sdp.contacts.csv.nextstep"));
          _jspx_th_html_submit_1.setValue(bnd.getString("sdp.admin.home.wizard.next"));
          _jspx_th_html_submit_1.setOnclick("return checkMandatoryFields()");
          _jspx_th_html_submit_1.doStartTag();
          if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_value_title_styleClass_style_property_onclick_nobody.reuse(_jspx_th_html_submit_1);
          out.write("\n\n\t\t\t\t\t\t\t\t</td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew223222\" style=\"width:60px; height:20px;\" title=\"");
          out.print(bnd.getString("sdp.contacts.csv.exitwizard"));
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
          out.write("\"  onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td height=\"10\" background=\"../images/mes_gren.gif\" class=\"fontBlack\"><img src=\"../images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n\t");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          // Hidden fileName field, filled from the request attribute read at the top of the page,
          // so the next step receives it with the mappings.
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("fileName");
          _jspx_th_html_hidden_0.setValue( fileName );
          _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write('\n');
          out.write('\t');
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          // Hidden filePath field, filled from the filePath attribute.
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("filePath");
          _jspx_th_html_hidden_1.setValue( filePath );
          _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
          out.write('\n');
          out.write('\t');
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          // Hidden fileEncoding field, the last field inside the form body, filled from the
          // fileEncoding attribute.
          _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
          _jspx_th_html_hidden_2.setProperty("fileEncoding");
          _jspx_th_html_hidden_2.setValue( fileEncoding );
          _jspx_th_html_hidden_2.doStartTag();
          if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
          out.write('\n');
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // doEndTag closes the form. A SKIP_PAGE result returns before the closing body and html tags
      // are written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // The form handler goes back to its pool only after every nested tag has been handed back to
      // its own pool.
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException signals that the page is to stop without error, so it is swallowed. Any
      // other throwable is reported.
      if (!(t instanceof SkipPageException)){
        // out may still point at a select's BodyContent if the failure happened inside a body. It
        // is reset to the page writer before clearing.
        out = _jspx_out;
        // A buffered writer is cleared so that partial output is discarded before error handling.
        // If the 8192-character buffer has already been flushed, JspWriter.clearBuffer throws
        // IOException instead.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException forwards to an error page or rethrows. No error page URL was passed
        // to getPageContext, so the throwable goes back to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every exit path, including the early returns after SKIP_PAGE
      // and exceptions rethrown by handlePageException.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
