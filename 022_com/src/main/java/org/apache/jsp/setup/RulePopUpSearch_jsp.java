/*
 * Renders a pop-up page that lists the items held in the request attribute itemArrayList and
 * copies the user's choice, as quoted names and comma-joined IDs, into two fields of the opener
 * window. _jspService writes the head first: style links chosen from the session user type, portal
 * ID and locale, then a module label decoded from the criteria query pair, then two client-side
 * functions, itemSelected and callMe. It then builds a Struts form whose body is either a "none
 * available" notice or a select box, depending on whether itemArrayList is present in request
 * scope. Each tag handler is taken from a pool that _jspInit creates and _jspDestroy releases, and
 * is handed back after use. A SKIP_PAGE result from any doEndTag ends rendering at once. The from
 * parameter decides whether the list allows one choice or many, and how the client joins the
 * selected names.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.ButtonTag;
import org.apache.struts.taglib.html.CancelTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

/**
 * Per-request state lives in locals of _jspService; the only instance state is the tag handler
 * pools, which are set once in _jspInit and shared by every request.
 */
public final class RulePopUpSearch_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the two included fragments, added by the static block below and reported through
   * getDependants.
   */
  private static Vector _jspx_dependants = new Vector(2);

  /**
   * One pool per tag kind and attribute set; this one serves all four message tags, each of which
   * sets a key and arg0.
   */
  private TagHandlerPool messageArgPool;
  private TagHandlerPool formActionPool;
  private TagHandlerPool hiddenPool;
  private TagHandlerPool notPresentPool;
  private TagHandlerPool cancelPool;
  private TagHandlerPool presentPool;
  /**
   * The single-select handler comes from this pool and the multiple-select handler from
   * selectMultiplePool, so a handler left with multiple set to true is kept apart from the
   * single-choice branch.
   */
  private TagHandlerPool selectPool;
  private TagHandlerPool iteratePool;
  private TagHandlerPool definePool;
  private TagHandlerPool optionPool;
  private TagHandlerPool writePool;
  private TagHandlerPool selectMultiplePool;
  private TagHandlerPool buttonPool;

  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  /**
   * Turns the dependant list into a map from each path to -1L; if a path occurred twice, the merge
   * function would keep its first entry.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before _jspService, which takes every handler from these pools and would fail on a
   * null pool.
   */
  public void _jspInit() {
    messageArgPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    formActionPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    hiddenPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    notPresentPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    cancelPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    presentPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    selectPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    iteratePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    definePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    optionPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    writePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    selectMultiplePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    buttonPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit; no request may use the pools after this.
   */
  public void _jspDestroy() {
    messageArgPool.release();
    formActionPool.release();
    hiddenPool.release();
    notPresentPool.release();
    cancelPool.release();
    presentPool.release();
    selectPool.release();
    iteratePool.release();
    definePool.release();
    optionPool.release();
    writePool.release();
    selectMultiplePool.release();
    buttonPool.release();
  }

  /**
   * Writes the whole response in one pass. The order is head and style links, then module parsing,
   * then the title and scripts, then the form body. Any Throwable other than SkipPageException
   * clears the buffer and goes to handlePageException, and the page context is released on every
   * path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and auto-flush.
      // Because a session is required, the session.getAttribute call below has a session to read
      // from.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// A fromPage request attribute selects a charset meta tag; without it, an IE compatibility meta
// tag is written instead.
if(request.getAttribute("fromPage") != null) {
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else {
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write("\n\n\n\n\n\n\n");


    // Bundle for the localised strings placed into the script and onto the buttons further down.
    SDResourceBundle bnd = new SDResourceBundle(request);



out.write('\n');
String buildNum= SDDataManager.getInstance().getBuildNumber();

SDAuthorizationUtil.getInstance();
out.write('\n');

// Requesters with a portal ID get a theme sheet for that portal plus the grey image sheet;
// everyone else keeps the two default links.
String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// For example, a Requester whose portal ID is 5 gets "/custom/style/themes_5.css".
if("Requester".equals(sdUserType) && sessionPortalID != null){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
ServiceDeskUtil.getInstance().getDidNumber();


// The JSON object is printed as a script literal; a null object prints as the text null.
out.write("\n<script>var scp_obj = ");
out.print(scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink);
// Each asset URL gets the build number as its query string, so each new build gives a new URL, for
// example "/style/style.css?" followed by the build number.
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String cssLink = "/style/style.css";
// Only a Chinese locale (language "zh", compared after trimming and ignoring case) switches to the
// alternate style sheet.
if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	cssLink = "/style/style_zh.css";
}
request.setAttribute("CSS_SET", "true");
out.write("\n<script>var isPortalEnabled = '");
out.print(isPortalEnabled);
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(cssLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
// The guards declare htmlArea, isFusion and include_config only when the page has not defined them
// already. This lets includeSDPScripts be called with defaults.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
// An unknown locale passes an empty string rather than the text null.
out.print(loc != null ? loc.toString() : "");
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n\n\n");


// Stays null when no query pair starts with "criteria". The later output then prints null, or
// null-derived text, where the module label would go.
String module = null;
// Reads the raw query string rather than parsed parameters; an absent query string gives an empty
// array and no loop passes.
String[] params = request.getQueryString() == null ? new String[0] : request.getQueryString().split("&");
for(int i=0;i<params.length;i++)
{
	// Matches any pair whose name starts with "criteria", and a later match overwrites an earlier
	// one. The value is the text between the first and second '=' signs, URL-decoded as UTF-8; for
	// example, "criteria=Site%20Name" gives "Site Name".
	if(params[i].startsWith("criteria"))
	{
		module = URLDecoder.decode(params[i].split("=", -1)[1], "UTF-8");
	}
}
// Decides the select mode below: the value "ruleaction" gives a single-choice list, and anything
// else, including absent, gives a multiple-choice list.
String fromStr = request.getParameter("from");

out.write("\n\n<title>");
out.print( SDDataManager.getInstance().getProductName(request) );
out.write(' ');
out.write('-');
out.write(' ');
// Each message tag follows the same cycle: take a handler from the pool, set the page context and
// parent, run start and end, and return it to the pool. The early return on SKIP_PAGE skips the
// reuse call.
MessageTag _jspx_th_bean_message_0 = (MessageTag) messageArgPool.get(MessageTag.class);
_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
_jspx_th_bean_message_0.setParent(null);
_jspx_th_bean_message_0.setKey("sdp.searchitem.select");
// The module goes into HTML text here, so it is HTML-escaped. In the alert message below it is
// JS-escaped instead, because there it sits inside a double-quoted script string.
_jspx_th_bean_message_0.setArg0(escapeHtml(module));
_jspx_th_bean_message_0.doStartTag();
if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
  return;
}
messageArgPool.reuse(_jspx_th_bean_message_0);
// itemSelected reads the hidden element1 and element2 values as field names, resolves them with
// eval against the opener window, and alerts when selectedIndex is -1, meaning no option is
// selected.
out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction itemSelected()\n{\n\tele1=document.RulePopUpForm.element1.value;\n\tele2=document.RulePopUpForm.element2.value;\n\tif(document.RulePopUpForm.itemList.selectedIndex == -1)\n\t{\n\t\talert(\"");
MessageTag _jspx_th_bean_message_1 = (MessageTag) messageArgPool.get(MessageTag.class);
_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
_jspx_th_bean_message_1.setParent(null);
_jspx_th_bean_message_1.setKey("sdp.searchitem.noitemselected");
_jspx_th_bean_message_1.setArg0(escapeJs(module));
_jspx_th_bean_message_1.doStartTag();
if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
  return;
}
messageArgPool.reuse(_jspx_th_bean_message_1);
out.write("\");\n\t\treturn false ;\n\t}\n\telse\n\t{\n\t\titemNames = eval('top.window.opener.'+ele1);\n\t\titemIDs = eval('top.window.opener.'+ele2);\n\n\t\tmode = '");
// A missing mode or from parameter prints as the text null inside the quotes. That text equals
// none of the values the script compares against.
out.print(escapeJs(request.getParameter("mode")));
out.write("'\n\t\tfrom = '");
out.print(escapeJs(request.getParameter("from")));
// The hidden tempStore value is parsed by the browser into two characters. So when an option's
// text contains it, checkIndex+2 drops that marker and any text before it. Names are wrapped in
// double quotes; from=='rule' joins them with the localised "or", from=='escalate' joins them with
// "and", and any other from keeps only the first name. For example, picking A (ID 3) and B (ID 7)
// with from=rule gives names "\"A\" or \"B\"" and values "3,7".
out.write("'\n\n\t\tseletedItemList = eval('document.RulePopUpForm.itemList');\n\t\tnames = \"\";\n\t\tvalues = \"\";\n\t\tfor (i=0;i<seletedItemList.options.length;i++)\n\t\t{\n\t\t\tvar current = seletedItemList.options[i];\n\t\t\tif(current.selected)\n\t\t\t{\n\t\t\t\tcurText = current.text;\n\t\t\t\ttempStore = document.RulePopUpForm.tempStore.value;\n\t\t\t\tcheckIndex = curText.indexOf(tempStore);\n\t\t\t\tif(curText!=null && checkIndex!=-1)\n\t\t\t\t{\n\t\t\t\t\tcurText = curText.substring(checkIndex+2,curText.length);\n\t\t\t\t}\n\t\t\t\tif(names==\"\")\n\t\t\t\t{\n\t\t\t\t\tvalues = current.value;\n\t\t\t\t\tnames = \"\\\"\"+ curText + \"\\\"\";\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\tvalues = values + \",\" +current.value;\n\t\t\t\t\tif(from!=null && from=='rule')\n\t\t\t\t\t{\n\t\t\t\t\t\tnames = names + \" \" + '");
out.print( bnd.getString("sdp.admin.common.or") );
out.write("' +\" \\\"\"+ curText + \"\\\"\";\n\t\t\t\t\t}\n\t\t\t\t\telse if(from!=null && from=='escalate')\n\t\t\t\t\t{\n\t\t\t\t\t\tnames = names + \" \" + '");
out.print( bnd.getString("sdp.admin.common.and") );
// In edit mode for rule or ruleaction, the opener's ID field keeps the text before its first comma
// and replaces the rest. For example, "12,3,4" with new values "7" becomes "12,7". For ruleaction
// the names are prefixed with the module and the localised "as". Outside edit mode both fields are
// overwritten, and for any from outside rule, ruleaction and escalate, nothing is written before
// the window closes.
out.write("' +\" \\\"\"+ curText + \"\\\"\";\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t\tif(from!=null && (from=='rule' || from=='ruleaction'))\n\t\t{\n\t\t\tif(mode!=null && mode=='edit')\n\t\t\t{\n\t\t\t\tif(from=='rule')\n\t\t\t\t{\n\t\t\t\t\titemNames.value = names;\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\titemNames.value = \"");
// Sits inside a double-quoted script string, hence the JS escaping.
out.print(escapeJs(module));
out.write("\" + \" \" + \"");
out.print( bnd.getString("sdp.admin.rule.action.as") );
// callMe runs on load and preselects the options whose values are already in the opener's ID
// field. It appends a trailing comma so that every ID, including the last, is followed by one.
out.write("\" + \" \" + names;\n\t\t\t\t}\n\t\t\t\tvals = itemIDs.value;\n\t\t\t\tcriID = vals.substring(0,vals.indexOf(','));\n\t\t\t\titemIDs.value =  criID + \",\" + values;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\titemIDs.value = values;\n\t\t\t\titemNames.value = names;\n\t\t\t}\n\t\t}\n\t\telse if(from!=null && from=='escalate')\n\t\t{\n\t\t\titemIDs.value = values;\n\t\t\titemNames.value = names;\n\t\t}\n\t\twindow.close();\n\t}\n}\n\nfunction callMe()\n{\n\tele2=document.RulePopUpForm.element2.value;\n\titemIDs = eval('top.window.opener.'+ele2);\n\tvalues = itemIDs.value;\n\tvalues = values + \",\"\n\n\tmode = '");
out.print(escapeJs(request.getParameter("mode")));
out.write("';\n\tfrom = '");
out.print(escapeJs(request.getParameter("from")));
// In edit mode with from=='rule', the first entry is dropped before matching. For example,
// "12,3,7," becomes "3,7,". The do-while then peels one ID per pass up to the next comma. Both
// Math.max calls take the same arguments, so the nested test passes only when the ID and the
// option value are numerically equal. The first matching option is selected and the inner scan
// stops there.
out.write("';\n\tif(mode!=null && mode=='edit' && from!=null && from=='rule')\n\t{\n\t\tval2 = values.substring(values.indexOf(',')+1,values.length);\n\t\tvalues = val2;\n\t}\n\n\tif(values!=null && values!='')\n\t{\n\t\tdo\n\t\t{\n\t\t\tval1 = values.substring(0,values.indexOf(','));\n\t\t\tvalues = values.substring(values.indexOf(',')+1,values.length);\n\t\t\tif(val1!=null && val1!='')\n\t\t\t{\n\t\t\t\tseletedItemList = eval('document.RulePopUpForm.itemList');\n\t\t\t\tif(seletedItemList!=null)\n\t\t\t\t{\n\t\t\t\t\tfor (i=0;i<seletedItemList.options.length;i++)\n\t\t\t\t\t{\n\t\t\t\t\t\tvar current = seletedItemList.options[i];\n\t\t\t\t\t\tmax1 = Math.max(val1,current.value);\n\t\t\t\t\t\tmax2 = Math.max(val1,current.value);\n\t\t\t\t\t\tif(max1==val1)\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\tif(max2==current.value)\n\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\tcurrent.selected = true;\n\t\t\t\t\t\t\t\tbreak;\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t}\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\t\t}while(values.indexOf(',')>0)\n\t}\n}\n</script>\n</head>\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMe()\">\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
  // The form posts to the RulePopUp action; its body loop repeats only while doAfterBody returns
  // EVAL_BODY_AGAIN.
  FormTag _jspx_th_html_form_0 = (FormTag) formActionPool.get(FormTag.class);
  _jspx_th_html_form_0.setPageContext(_jspx_page_context);
  _jspx_th_html_form_0.setParent(null);
  _jspx_th_html_form_0.setAction("RulePopUp");
  int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
  if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
    do {
      out.write('\n');
      // Each hidden-field helper returns true when its tag asked to skip the rest of the page, and
      // rendering stops there.
      if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write('\n');
      if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write('\n');
      if (_jspx_meth_html_hidden_2(_jspx_th_html_form_0, _jspx_page_context))
        return;
      out.write('\n');
      if (_jspx_meth_html_hidden_3(_jspx_th_html_form_0, _jspx_page_context))
        return;
      // The hidden tempStore value is the marker that itemSelected strips from the front of option
      // text.
      out.write("\n<input type=\"hidden\" name=\"tempStore\" value=\"&#8226&nbsp;\">\n\n        <tr class=\"whitebgBorder\">\n          <td align=\"left\" valign=\"middle\" class=\"tableHead\">\n\t\t  \t&nbsp;");
      MessageTag _jspx_th_bean_message_2 = (MessageTag) messageArgPool.get(MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent(_jspx_th_html_form_0);
      _jspx_th_bean_message_2.setKey("sdp.searchitem.select");
      _jspx_th_bean_message_2.setArg0(escapeHtml(module));
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      messageArgPool.reuse(_jspx_th_bean_message_2);
      out.write("\n\t\t  </td>\n        </tr>\n        <tr>\n          <td align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td align=\"right\" class=\"botborder\" height=\"20\">\n\t\t\t\t  [ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a> ]\n\t\t\t\t</td>\n              </tr>\n\n\t\t\t  ");
      // The body below is written only when itemArrayList is absent from request scope. The
      // present tag further down covers the opposite case, so exactly one of the two bodies is
      // shown.
      NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) notPresentPool.get(NotPresentTag.class);
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
      _jspx_th_logic_notPresent_0.setName("itemArrayList");
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n              <tr class=\"fontBlack\">\n                <td align=\"left\" valign=\"top\" style=\"padding:10px\" height=\"95%\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                    <tr class=\"fontBlack\">\n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t    ");

						// Cuts the label at the first " Name". For example, "Site Name" becomes
						// "Site", and a module without that text is used whole.
						String label = null;
						if(module!=null && module.indexOf(" Name")!=-1)
						{
							label = module.substring(0,module.indexOf(" Name"));
						}
						else
						{
							label = module;
						}
					
// A null module leaves label null, which escapeHtml passes through, so the text null is printed.
out.write("\n\t\t\t\t\t\tNo ");
out.print(escapeHtml(label));
out.write(" available. <br><br>Please add. ");
out.write("\n                      </td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\t\t\t  <tr class=\"fontBlack\">\n                <td align=\"left\" valign=\"top\" style=\"padding:10px\" height=\"95%\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t  \t\t<tr>\n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t");
          // A cancel button labelled with the "ok" string whose click only closes the window,
          // since nothing can be chosen when the list is absent.
          CancelTag _jspx_th_html_cancel_0 = (CancelTag) cancelPool.get(CancelTag.class);
          _jspx_th_html_cancel_0.setPageContext(_jspx_page_context);
          _jspx_th_html_cancel_0.setParent(_jspx_th_logic_notPresent_0);
          _jspx_th_html_cancel_0.setProperty("cancel");
          _jspx_th_html_cancel_0.setStyleClass("formStylebuttonAct");
          _jspx_th_html_cancel_0.setStyle("width: 60px;");
          _jspx_th_html_cancel_0.setOnclick("window.close()");
          int _jspx_eval_html_cancel_0 = _jspx_th_html_cancel_0.doStartTag();
          if (_jspx_eval_html_cancel_0 != Tag.SKIP_BODY) {
            // When the tag asks for a buffered body, out is switched to a pushed BodyContent and
            // must be restored by the matching popBody. Otherwise later writes would land in the
            // tag's buffer instead of the page.
            if (_jspx_eval_html_cancel_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_cancel_0.setBodyContent((BodyContent) out);
              _jspx_th_html_cancel_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.ok"));
              int evalDoAfterBody = _jspx_th_html_cancel_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_cancel_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_cancel_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          cancelPool.reuse(_jspx_th_html_cancel_0);
          out.write("\n\t\t\t\t\t  </td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\t\t\t  ");
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      notPresentPool.reuse(_jspx_th_logic_notPresent_0);
      out.write("\n\n\t\t\t  ");
      // Written only when itemArrayList exists in request scope.
      PresentTag _jspx_th_logic_present_0 = (PresentTag) presentPool.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
      _jspx_th_logic_present_0.setName("itemArrayList");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n              <tr class=\"fontBlack\">\n                <td align=\"left\" valign=\"top\" style=\"padding:10px\" height=\"95%\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                    <tr class=\"fontBlack\">\n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td class=\"fontBlackBold\">");
          MessageTag _jspx_th_bean_message_3 = (MessageTag) messageArgPool.get(MessageTag.class);
          _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
          _jspx_th_bean_message_3.setParent(_jspx_th_logic_present_0);
          _jspx_th_bean_message_3.setKey("sdp.searchitem.listof");
          // The "list of" heading is HTML text, so the module is HTML-escaped.
          _jspx_th_bean_message_3.setArg0(escapeHtml(module));
          _jspx_th_bean_message_3.doStartTag();
          if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          messageArgPool.reuse(_jspx_th_bean_message_3);
          out.write("</td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                    <tr class=\"fontBlack\">\n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\" height=\"100%\">\n\t\t\t\t\t");
          // from=ruleaction gives a single-choice list, which matches the "module as names" text
          // that itemSelected builds for that case.
          if (fromStr != null && fromStr.equals("ruleaction")) {
            out.write("\n\t\t\t\t\t    ");
            SelectTag _jspx_th_html_select_0 = (SelectTag) selectPool.get(SelectTag.class);
            _jspx_th_html_select_0.setPageContext(_jspx_page_context);
            _jspx_th_html_select_0.setParent(_jspx_th_logic_present_0);
            _jspx_th_html_select_0.setProperty("itemList");
            _jspx_th_html_select_0.setSize("10");
            _jspx_th_html_select_0.setStyle("width:100%; height:150px;");
            int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
            if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
              if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                _jspx_th_html_select_0.doInitBody();
              }
              do {
                out.write("\n\t\t\t\t\t\t");
                // Walks itemArrayList, exposing each element under the page attribute itemListID.
                // The local copy is read again after each doAfterBody, because the tag moves that
                // attribute to the next element.
                IterateTag _jspx_th_logic_iterate_0 = (IterateTag) iteratePool.get(IterateTag.class);
                _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_iterate_0.setParent(_jspx_th_html_select_0);
                _jspx_th_logic_iterate_0.setId("itemListID");
                _jspx_th_logic_iterate_0.setName("itemArrayList");
                _jspx_th_logic_iterate_0.setScope("request");
                int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                  Object itemListID = null;
                  if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                    _jspx_th_logic_iterate_0.doInitBody();
                  }
                  itemListID = _jspx_page_context.findAttribute("itemListID");
                  do {
                    out.write("\n\t\t\t\t\t\t");
                    // Copies the current element's id property into the page attribute itemID,
                    // which is read back and used as the option value. A missing id would leave
                    // itemID null and make the toString call throw.
                    DefineTag _jspx_th_bean_define_0 = (DefineTag) definePool.get(DefineTag.class);
                    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                    _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                    _jspx_th_bean_define_0.setId("itemID");
                    _jspx_th_bean_define_0.setName("itemListID");
                    _jspx_th_bean_define_0.setProperty("id");
                    _jspx_th_bean_define_0.doStartTag();
                    if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                      return;
                    }
                    definePool.reuse(_jspx_th_bean_define_0);
                    Object itemID = null;
                    itemID = _jspx_page_context.findAttribute("itemID");
                    out.write("\n\t\t\t\t\t\t");
                    OptionTag _jspx_th_html_option_0 = (OptionTag) optionPool.get(OptionTag.class);
                    _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                    _jspx_th_html_option_0.setParent(_jspx_th_logic_iterate_0);
                    _jspx_th_html_option_0.setValue( itemID.toString());
                    int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                    if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                      if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                        _jspx_th_html_option_0.doInitBody();
                      }
                      do {
                        // The option's visible text is the element's name property, followed by a
                        // space.
                        if (_jspx_meth_bean_write_0(_jspx_th_html_option_0, _jspx_page_context))
                          return;
                        out.write(' ');
                        int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE) {
                      return;
                    }
                    optionPool.reuse(_jspx_th_html_option_0);
                    out.write("\n\t\t\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                    // Picks up the element the iterate tag exposed for the next pass.
                    itemListID = _jspx_page_context.findAttribute("itemListID");
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                iteratePool.reuse(_jspx_th_logic_iterate_0);
                out.write("\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
              if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
            }
            if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
              return;
            }
            selectPool.reuse(_jspx_th_html_select_0);
            out.write("\n\t\t\t\t\t");
          } else {
            out.write("\n\t\t\t\t\t    ");
            // Same structure as the single-choice branch, with multiple set to true and the
            // handler taken from its own pool.
            SelectTag _jspx_th_html_select_1 = (SelectTag) selectMultiplePool.get(SelectTag.class);
            _jspx_th_html_select_1.setPageContext(_jspx_page_context);
            _jspx_th_html_select_1.setParent(_jspx_th_logic_present_0);
            _jspx_th_html_select_1.setMultiple("true");
            _jspx_th_html_select_1.setProperty("itemList");
            _jspx_th_html_select_1.setSize("10");
            _jspx_th_html_select_1.setStyle("width:100%; height:150px;");
            int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
            if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
              if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_select_1.setBodyContent((BodyContent) out);
                _jspx_th_html_select_1.doInitBody();
              }
              do {
                out.write("\n\t\t\t\t\t\t");
                IterateTag _jspx_th_logic_iterate_1 = (IterateTag) iteratePool.get(IterateTag.class);
                _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                _jspx_th_logic_iterate_1.setParent(_jspx_th_html_select_1);
                _jspx_th_logic_iterate_1.setId("itemListID");
                _jspx_th_logic_iterate_1.setName("itemArrayList");
                _jspx_th_logic_iterate_1.setScope("request");
                int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                if (_jspx_eval_logic_iterate_1 != Tag.SKIP_BODY) {
                  Object itemListID = null;
                  if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_logic_iterate_1.setBodyContent((BodyContent) out);
                    _jspx_th_logic_iterate_1.doInitBody();
                  }
                  itemListID = _jspx_page_context.findAttribute("itemListID");
                  do {
                    out.write("\n\t\t\t\t\t\t");
                    DefineTag _jspx_th_bean_define_1 = (DefineTag) definePool.get(DefineTag.class);
                    _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                    _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                    _jspx_th_bean_define_1.setId("itemID");
                    _jspx_th_bean_define_1.setName("itemListID");
                    _jspx_th_bean_define_1.setProperty("id");
                    _jspx_th_bean_define_1.doStartTag();
                    if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE) {
                      return;
                    }
                    definePool.reuse(_jspx_th_bean_define_1);
                    Object itemID = null;
                    itemID = _jspx_page_context.findAttribute("itemID");
                    out.write("\n\t\t\t\t\t\t");
                    OptionTag _jspx_th_html_option_1 = (OptionTag) optionPool.get(OptionTag.class);
                    _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                    _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_1);
                    // The option value is the element's id, which is what callMe compares against
                    // the IDs already stored in the opener.
                    _jspx_th_html_option_1.setValue( itemID.toString());
                    int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                    if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                      if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                        _jspx_th_html_option_1.doInitBody();
                      }
                      do {
                        // Prints the element's name property as the option's text.
                        if (_jspx_meth_bean_write_1(_jspx_th_html_option_1, _jspx_page_context))
                          return;
                        out.write(' ');
                        int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE) {
                      return;
                    }
                    optionPool.reuse(_jspx_th_html_option_1);
                    out.write("\n\t\t\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                    itemListID = _jspx_page_context.findAttribute("itemListID");
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_logic_iterate_1.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                iteratePool.reuse(_jspx_th_logic_iterate_1);
                out.write("\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
              if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
            }
            if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
              return;
            }
            selectMultiplePool.reuse(_jspx_th_html_select_1);
            out.write("\n\t\t\t\t\t    ");
          }
          out.write("\n\t\t\t\t\t  </td>\n                    </tr>\n                    <tr class=\"fontBlack\">\n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=fontBlack style=\"COLOR: #888888\">\n\t\t\t\t\t\t");
          // These two conditions are exact complements, so exactly one hint line is printed, and
          // it matches the list mode chosen above.
          if (fromStr != null && fromStr.equals("ruleaction")) {
            out.write("\n\t\t\t\t\t\t  ");
            out.print(bnd.getString("sdp.searchitem.hint.single"));
            out.write("\n\t\t\t\t\t\t");
          }
          if (fromStr == null || !fromStr.equals("ruleaction")) {
            out.write("\n\t\t\t\t\t\t  ");
            out.print(bnd.getString("sdp.searchitem.hint.multiple"));
            out.write("\n\t\t\t\t\t\t");
          }
          out.write("\n\t\t\t\t\t\t</span>\n\t\t\t\t\t  </td>\n                    </tr>\n                    <tr>\n                      <td align=\"left\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t");
          // Renders a plain button rather than a submit input. Clicking it runs itemSelected,
          // which writes back to the opener and closes the window instead of posting the form.
          ButtonTag _jspx_th_html_button_0 = (ButtonTag) buttonPool.get(ButtonTag.class);
          _jspx_th_html_button_0.setPageContext(_jspx_page_context);
          _jspx_th_html_button_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_html_button_0.setProperty("submit");
          _jspx_th_html_button_0.setStyleClass("formStylebuttonAct");
          _jspx_th_html_button_0.setStyle("width: 40px;");
          _jspx_th_html_button_0.setOnclick("itemSelected()");
          int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
          if (_jspx_eval_html_button_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_button_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_button_0.setBodyContent((BodyContent) out);
              _jspx_th_html_button_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.ok"));
              int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_button_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_button_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          buttonPool.reuse(_jspx_th_html_button_0);
          out.write("\n\n                        &nbsp;&nbsp;&nbsp; \n\t\t\t\t\t\t");
          // The second cancel button uses the plain button style and the "cancel" label, and only
          // closes the window.
          CancelTag _jspx_th_html_cancel_1 = (CancelTag) cancelPool.get(CancelTag.class);
          _jspx_th_html_cancel_1.setPageContext(_jspx_page_context);
          _jspx_th_html_cancel_1.setParent(_jspx_th_logic_present_0);
          _jspx_th_html_cancel_1.setProperty("cancel");
          _jspx_th_html_cancel_1.setStyleClass("formStylebutton");
          _jspx_th_html_cancel_1.setStyle("width: 60px;");
          _jspx_th_html_cancel_1.setOnclick("window.close()");
          int _jspx_eval_html_cancel_1 = _jspx_th_html_cancel_1.doStartTag();
          if (_jspx_eval_html_cancel_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_cancel_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_cancel_1.setBodyContent((BodyContent) out);
              _jspx_th_html_cancel_1.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.cancel"));
              int evalDoAfterBody = _jspx_th_html_cancel_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_cancel_1 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_cancel_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          cancelPool.reuse(_jspx_th_html_cancel_1);
          out.write("\n\t\t\t\t\t  </td>\n                    </tr>\n                  </table> </td>\n              </tr>\n\t\t\t  ");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      presentPool.reuse(_jspx_th_logic_present_0);
      // Closes the inner table and adds the footer spacer row, still inside the form body.
      out.write("\n            </table></td>\n              <tr>\n                <td background=\"/images/mes_gren.gif\" class=\"fontBlack\" height=\"10\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"15\"></td>\n              </tr>\n        </tr>\n\n");
      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
    return;
  }
  formActionPool.reuse(_jspx_th_html_form_0);
  out.write("\n      </table>\n</body>\n</html>\n");
  out.write('\n');
  } catch (Throwable t) {
// SkipPageException is passed over silently. For any other Throwable, out is reset to the page's
// own writer, because a pushed body may still be current. The buffer is then cleared so that
// partial output is dropped before the page context handles the exception.
if (!(t instanceof SkipPageException)){
  out = _jspx_out;
  if (out != null && out.getBufferSize() != 0)
    out.clearBuffer();
  if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
}
  } finally {
    // Runs on every path, including the early returns on SKIP_PAGE, so the page context always
    // goes back to the factory.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

// Escapes a value for output inside a quoted JavaScript string literal.
private static String escapeJs(String value) {
  if (value == null)
    return null;
  StringBuilder sb = new StringBuilder(value.length());
  for (int i = 0; i < value.length(); i++) {
    char c = value.charAt(i);
    switch (c) {
      case '\\': sb.append("\\\\"); break;
      case '\'': sb.append("\\'"); break;
      case '"': sb.append("\\\""); break;
      case '<': sb.append("\\u003c"); break;
      case '>': sb.append("\\u003e"); break;
      case '\n': sb.append("\\n"); break;
      case '\r': sb.append("\\r"); break;
      default: sb.append(c);
    }
  }
  return sb.toString();
}

// Escapes a value for output as HTML text.
private static String escapeHtml(String value) {
  // Null passes through unchanged. For example, A & "B" becomes A &amp; &quot;B&quot;.
  if (value == null)
    return null;
  StringBuilder sb = new StringBuilder(value.length());
  for (int i = 0; i < value.length(); i++) {
    char c = value.charAt(i);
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
 * Renders the hidden form field selVal; the method's only output is the flag that tells the caller
 * to stop rendering.
 */
private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) hiddenPool.get(HiddenTag.class);
  _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
  _jspx_th_html_hidden_0.setProperty("selVal");
  _jspx_th_html_hidden_0.doStartTag();
  if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
    return true;
  }
  hiddenPool.reuse(_jspx_th_html_hidden_0);
  return false;
}

/**
 * Renders the hidden criteria field of the form, using the same pool cycle and return flag as the
 * other hidden-field helpers.
 */
private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) hiddenPool.get(HiddenTag.class);
  _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_0);
  _jspx_th_html_hidden_1.setProperty("criteria");
  _jspx_th_html_hidden_1.doStartTag();
  if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
    return true;
  }
  hiddenPool.reuse(_jspx_th_html_hidden_1);
  return false;
}

/**
 * element1 holds the name of the opener field that receives the selected names; itemSelected
 * evaluates it against the opener window.
 */
private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) hiddenPool.get(HiddenTag.class);
  _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_0);
  _jspx_th_html_hidden_2.setProperty("element1");
  _jspx_th_html_hidden_2.doStartTag();
  if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
    return true;
  }
  hiddenPool.reuse(_jspx_th_html_hidden_2);
  return false;
}

/**
 * element2 holds the name of the opener field that holds the IDs; callMe reads it to preselect
 * options and itemSelected writes the new IDs to it.
 */
private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) hiddenPool.get(HiddenTag.class);
  _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
  _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_0);
  _jspx_th_html_hidden_3.setProperty("element2");
  _jspx_th_html_hidden_3.doStartTag();
  if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
    return true;
  }
  hiddenPool.reuse(_jspx_th_html_hidden_3);
  return false;
}

/**
 * Prints the name property of the current itemListID element as option text for the single-choice
 * list; returns true only when the tag asks to skip the page.
 */
private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  WriteTag _jspx_th_bean_write_0 = (WriteTag) writePool.get(WriteTag.class);
  _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
  _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
  _jspx_th_bean_write_0.setName("itemListID");
  _jspx_th_bean_write_0.setProperty("name");
  _jspx_th_bean_write_0.doStartTag();
  if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
    return true;
  }
  writePool.reuse(_jspx_th_bean_write_0);
  return false;
}

/**
 * Same as the single-choice writer, but its parent is the option of the multiple-choice list.
 */
private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
        throws Throwable {
  PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  WriteTag _jspx_th_bean_write_1 = (WriteTag) writePool.get(WriteTag.class);
  _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
  _jspx_th_bean_write_1.setParent((Tag) _jspx_th_html_option_1);
  _jspx_th_bean_write_1.setName("itemListID");
  _jspx_th_bean_write_1.setProperty("name");
  _jspx_th_bean_write_1.doStartTag();
  if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
    return true;
  }
  writePool.reuse(_jspx_th_bean_write_1);
  return false;
}
}
