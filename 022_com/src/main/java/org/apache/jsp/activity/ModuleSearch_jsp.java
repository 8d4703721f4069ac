/*
 * Renders an HTML page with a search form and up to four paged result lists (requests, contacts,
 * accounts, contracts), built from data that the caller puts in request attributes before the page
 * runs. _jspInit creates one tag-handler pool per tag configuration. _jspService borrows Struts
 * tag handlers from those pools and returns them after each use, and _jspDestroy releases the
 * pools, so all requests served by this instance share them. Each list section renders only when
 * its vector attribute exists and takes its paging numbers from a matching HashMap attribute; the
 * ActSearchDetails TABNAME value decides whether rows are navigation links ("nonActivity") or
 * plain text with an associate button. The embedded gotoNextList script reloads only the
 * #resultList block through an Ajax post, using the hidden search text and module name written
 * into the form.
 */
package org.apache.jsp.activity;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.json.JSONObject;

public final class ModuleSearch_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths that getDependants reports as this page's dependencies. The capacity of 6 equals the six
   * adds below, so the Vector does not need to grow while it is filled.
   */
  private static Vector dependants = new Vector(6);
  static {
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/common/HTMLDoctype.jspf");
    dependants.add("/activity/../workorder/SearchRequestListInclude.jspf");
    dependants.add("/activity/../workorder/SearchContactListInclude.jspf");
    dependants.add("/activity/../workorder/SearchAccountListInclude.jspf");
    dependants.add("/activity/../contract/SearchContractListInclude.jspf");

  }

  /**
   * Holds one pool per tag and attribute combination used on the page. Handlers from a pool are
   * reused across requests, so every borrowed handler gets its page context, parent and attributes
   * set again before doStartTag. All eight pools are filled in _jspInit and released in
   * _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_html_form;
  private TagHandlerPool _jspx_tagPool_html_text;
  private TagHandlerPool _jspx_tagPool_html_hidden;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit;
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Maps each dependency path, taken through String.valueOf, to -1L. The merge function keeps the
   * first value if a path appears twice, so toMap does not throw on duplicates. For the six paths
   * above the map has six keys.
   */
  public java.util.Map<String, Long> getDependants() {
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Fetches the eight pools from the servlet config once per servlet instance. _jspService assumes
   * these fields are set, so a request served before _jspInit would fail on its first pool.get.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool together with the handlers it holds. It must run only after no request is
   * still inside _jspService, because the service code borrows and returns handlers through these
   * same fields.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form.release();
    _jspx_tagPool_html_text.release();
    _jspx_tagPool_html_hidden.release();
    _jspx_tagPool_html_hidden_value_name_nobody.release();
    _jspx_tagPool_html_submit.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the page in one pass: the head with styles and scripts, the search form, then the
   * request, contact, account and contract sections in that fixed order, and finally the paging
   * script. Each section renders only when its vector attribute is present, so a caller that sets
   * one vector gets exactly one list.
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
      // Requests a session, an 8192-character buffer and autoflush. The buffer lets the catch
      // block below discard output that has not yet been flushed when an error occurs.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n    ");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// A non-null fromPage attribute selects the UTF-8 content-type meta tag; otherwise the
// X-UA-Compatible tag is written. Exactly one of the two ends up in the head.
if(request.getAttribute("fromPage") != null){
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');

// The build number is appended as a query string to the stylesheet and script URLs below. Because
// those URLs change with each build, browsers fetch the new files instead of using cached ones.
String buildNum = SDDataManager.getInstance().getBuildNumber();	//No i18N
SDAuthorizationUtil.getInstance();


      out.write('\n');


        String sdUserType = (String) session.getAttribute("userType");
        String defaultThemeLink="/style/default-theme.css";	//No i18N
        String scpimagesLink="/style/scpimages.css";	//No i18N
        Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
		JSONObject scp_Object =   ServiceDeskUtil.getInstance().getSCPObject(request); 
        // A Requester whose request maps to a portal ID gets a theme stylesheet named after that
        // ID (portal 3 gives /custom/style/themes_3.css) plus the grey image sheet. Other user
        // types, or a Requester with no portal ID, keep the two default sheets.
        if("Requester".equals(sdUserType) && sessionPortalID!=null)
		{
			defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css"; 
			scpimagesLink = "/style/scpgreyimages.css";	//No i18N
        }

		ServiceDeskUtil.getInstance().getDidNumber();

      // scp_Object is printed through its toString, which emits a JSON object literal, so the
      // script receives an object; a null value prints as null.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);	//No i18N
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);	//No i18N
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	
        // isPortalEnabled is written inside quotes, so the script sees the string 'true' or
        // 'false' rather than a boolean.
        boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");  

        Locale loc = ResourcesUtil.getInstance().getLocale(request);
        String cssLink = "/style/style.css";
        // Only a locale whose language is zh, ignoring case and surrounding spaces, switches to
        // the Chinese stylesheet; a null locale keeps the default sheet.
        if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
            cssLink = "/style/style_zh.css";
        }
        request.setAttribute("CSS_SET", "true");

        
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);	//No i18N
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);	//No i18N
      // The guards declare htmlArea, isFusion and include_config only when they are not already
      // defined. A value set by an earlier script is therefore kept and passed to
      // includeSDPScripts along with the context path and the locale.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // A null locale passes an empty string as the last argument to includeSDPScripts.
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\" />\n        <title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n        <script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/Activity.js\"></script>\n        \n    </head>\n\n    <body>\n        ");

	// The ActSearchDetails table supplies the current search text and module name. These two
	// values are echoed into the hidden searchTxt and moduleNm inputs that the paging script
	// reads.
	Hashtable moduleSearch = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchTextValue = (String)moduleSearch.get("SEARCHTEXT");
	String moduleHashName = (String)moduleSearch.get("MODULENAME");
	
	// ALLBUMODE is later compared with the string true to decide whether request rows show the
	// department. It is also echoed into the isAllBUMode input.
	String allbumode = (String) request.getAttribute("ALLBUMODE");


      // The hidden findErrTxt div carries the localized enter-text message in the page, and the
      // titleText span is written empty.
      out.write("\n\n        <div style=\"width:95%; margin:0px auto;\">\n            <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                <tr>\n                    <td class=\"paddingTopTen\">\n                        <div class=\"hide\" id=\"findErrTxt\">");
      out.print(bnd.getString("sdp.common.search.entertext"));
      out.write("</div>\n                        <div class=\"tableHead\">");
      out.print(bnd.getString("sdp.leftpanel.search.title"));
      out.write("<span class=\"tableHead\" id=\"titleText\"></span></div>\n                        <div class=\"greyBlock\" style=\"margin-top:10px; padding:10px 10px 15px 10px;;\">\n                            ");

	// The same two table values are read again for the form fields. The search box shows the
	// previous text, and the selectName hidden field carries the module name on submit.
	String searchTextForActivity = (String)moduleSearch.get("SEARCHTEXT");
	String moduleAgain = (String)moduleSearch.get("MODULENAME");

      out.write("\n                            ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form.get(FormTag.class);
      // Struts form posting to /SearchN. The search box, both hidden fields and the submit button
      // are child tags whose parent is set to this form handler so they can find it.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/SearchN");
      _jspx_th_html_form_0.setStyleId("test");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // SKIP_BODY from doStartTag leaves out all the form fields. Otherwise the body is written
      // once and repeated only if doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                                ");
          //  html:text
          TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text.get(TextTag.class);
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("searchText");
          _jspx_th_html_text_0.setStyleId("actSearch");
          _jspx_th_html_text_0.setStyleClass("SearchResultTxt");
          // The text field gets an explicit value, so the box shows the stored search text instead
          // of the form bean's searchText property.
          _jspx_th_html_text_0.setValue(searchTextForActivity);
          _jspx_th_html_text_0.setStyle("margin-top:5px;");
          _jspx_th_html_text_0.doStartTag();
          // SKIP_PAGE from doEndTag ends the whole response at once. The return comes before
          // reuse, so a handler goes back to its pool only on the normal path.
          if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_text.reuse(_jspx_th_html_text_0);
          out.write(" &nbsp; \n                                ");
          // The helper writes the windowSearch hidden field with the value relatedToActivity. It
          // returns true only when its tag asked to skip the rest of the page.
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                                ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_name_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("selectName");
          // Carries the module name as selectName when the form is submitted.
          _jspx_th_html_hidden_1.setValue(moduleAgain);
          _jspx_th_html_hidden_1.setStyleId("moduleNameInSeachWindow");
          _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_name_nobody.reuse(_jspx_th_html_hidden_1);
          // These plain inputs are what gotoNextList reads through $Val. Both values are
          // HTML-escaped because they sit inside double-quoted attributes.
          out.write("\n                                <input type=\"hidden\" id=\"moduleNm\" value=\"");
          out.print(escapeHtml(moduleHashName));
          out.write("\" />\n                                <input type=\"hidden\" id=\"searchTxt\" value=\"");
          out.print(escapeHtml(searchTextValue));
          out.write("\" />\n\n                                ");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit.get(SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setValue(bnd.getString("sdp.leftpanel.search.title"));
          _jspx_th_html_submit_0.setStyleClass("subtbtn normalbold");
          _jspx_th_html_submit_0.setStyle("width:auto;");
          // When $act.isSearchValid returns false, the onclick handler returns false and the
          // browser cancels the submit.
          _jspx_th_html_submit_0.setOnclick("return $act.isSearchValid();");
          _jspx_th_html_submit_0.doStartTag();
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_submit.reuse(_jspx_th_html_submit_0);
          out.write("\n                            ");
          // The form body is evaluated again only when doAfterBody returns EVAL_BODY_AGAIN; any
          // other value leaves the loop.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // doEndTag closes the form. The form handler is returned to its pool only after a normal
      // end.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form.reuse(_jspx_th_html_form_0);
      // resultList wraps all four result sections. gotoNextList replaces its inner HTML with the
      // Ajax response, which leaves the form above untouched.
      out.write(" \n                        </div>\n                    </td>\n                </tr>\n            </table>\n\n            <div id=\"resultList\">\n                ");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      // logic:present with only a name looks for requestVec in any scope. The request section
      // therefore renders only when that attribute exists, even if the vector is empty.
      _jspx_th_logic_present_0.setName("requestVec");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n                    ");
          out.write('\n');
          out.write('\n');
          out.write('\n');
 	// The section needs requestHash with Integer values for reqStartIndex, reqLastIndex and
 	// reqIndexRange, plus an Integer reqTotalCount attribute. A missing value fails on unboxing,
 	// and the page then ends in the catch block.
 	HashMap requestHash = (HashMap)request.getAttribute("requestHash");
	Vector reqVec = (Vector)request.getAttribute("requestVec");
	String searchString5 = (String)request.getAttribute("searchString");
	int reqStartIndex   = (Integer)requestHash.get("reqStartIndex");

	int reqLastIndex = (Integer)requestHash.get("reqLastIndex");
	int reqIndexRange = (Integer)requestHash.get("reqIndexRange");
	int reqTotalCount = (Integer)request.getAttribute("reqTotalCount");	
	// TABNAME decides how rows render: the literal nonActivity gives linked rows, and any other
	// value gives plain rows with an associate button. When ActSearchDetails is absent, the mode
	// falls back to nonActivity.
	Hashtable searchFromRequestListHash = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchFromRequestList = null; 
	if(searchFromRequestListHash!=null){
		searchFromRequestList = (String)searchFromRequestListHash.get("TABNAME");
	}else{ 
		searchFromRequestList = "nonActivity"; 
	
	}
		
	int reqsize1 = reqVec.size();
	int reqlast = reqLastIndex;

	// reqlast clamps the end of the shown range to the total. Example: start 21, last 30, range 10
	// and total 25 give reqlast 25, so the header reads 21 - 25 of 25, and trRowCount3 is 25 - 21
	// + 1 = 5.
	if(reqLastIndex > reqTotalCount){
		reqlast = reqTotalCount;
	}
	// A total of zero or less forces the start index to 0.
	if(reqTotalCount <= 0){
		reqStartIndex = 0;
	}
	int trRowCount3 = reqlast - reqStartIndex + 1;
		

      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

	// Prev and next start out inactive with 0 indexes. Example: start 11, last 20, range 10, total
	// 25. Since the start is above 1, prev becomes active with 1 to 10; since the last is below
	// the total, next becomes active with 21 to 30. An overshooting last page is clamped only when
	// it is displayed.
	String accprevClass = "SearchResultPrevBtn";	//No i18N
	String accnextClass = "SearchResultNextBtn";	//No i18N

	int si3 = 0; int li3 = 0; int si4 = 0; int li4 = 0;

	if(reqStartIndex > 1){
		accprevClass = "SearchResultPrevBtnActive";	//No i18N
		si3 = reqStartIndex - reqIndexRange;
		li3 = reqLastIndex - reqIndexRange;
	}
	if(reqLastIndex < reqTotalCount){
		accnextClass = "SearchResultNextBtnActive";	//No i18N
		si4 = reqStartIndex + reqIndexRange;
		li4 = reqLastIndex + reqIndexRange;
	}

      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 // The range text and both links appear only when the vector has entries. Inactive links are still
 // written; gotoNextList ignores them because their class has no Active suffix.
 if(reqVec != null && reqsize1 > 0){ 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print(reqStartIndex );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(reqlast);
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(reqTotalCount );
      out.write("</b>&nbsp;</span>\n\t\t\t\t\t\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Requests','");
      out.print(si3);
      out.write("','");
      out.print(li3);
      out.write("','");
      out.print(accprevClass);
      out.write("')\" class=\"");
      out.print(accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Requests','");
      out.print(si4);
      out.write("','");
      out.print(li4);
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print(accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t");
}
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
 // count goes up for every index, including null entries, so a null entry still takes a position
 // in the last-row test below.
 if ( reqVec != null && reqsize1 > 0 ){ 
			int count = 0; 
			Hashtable ht = null;
 		for(int i=0; i<reqsize1; i++){
		count++;
		ht = (Hashtable)reqVec.get(i);
		if(ht != null)
		{ 
			Long requestID = (Long)ht.get("requestID");
			String title = (String)ht.get("title");
			String depName = (String)ht.get("depName");
			String desc = (String)ht.get("desc");
			String priority = (String)ht.get("priority");
			String status = (String)ht.get("status");
			String reqName = (String)ht.get("reqName");
			String createdon = (String)ht.get("createdon");
			String techName = (String)ht.get("techName");
			// An empty technician name is shown as the localized not-assigned text; a null name is
			// not replaced.
			if("".equals(techName)){
			techName = bnd.getString("sdp.common.notassigned");
			}
			Long reqID = (Long)ht.get("reqID");
			String custName = (String)ht.get("CUSTOMERNAME");		
			String custID  = (String)ht.get("CUSTOMERID");

			String rowClass =  "whitebg";
			if((count%2)==0)
				rowClass = "whitebg";
			// tdClass drops the bottom-border class on the row whose count is a multiple of
			// trRowCount3. With start 21 and reqlast 25, trRowCount3 is 5, so the fifth row (the
			// last one shown) gets an empty class.
			String tdClass =  "bbotlightgrey";
			if((count%trRowCount3)==0)
					tdClass = "";	

		      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon5\"></td>\n\t\t\t\t");
// Linked mode: the title links to the request view by ID. Priority, status and, in all-BU mode,
// the department follow on one line.
if("nonActivity".equals(searchFromRequestList)){
      out.write("\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"WorkOrder.do?woMode=viewWO&woID=");
      out.print(requestID);
      out.write("&\" ><b>");
      out.print(bnd.getString("sdp.common.id"));
      out.write(": ");
      out.print(requestID);
      out.write(" - ");
      out.print(escapeHtml(title));
      out.write("</b></a><span style=\"color:#666666;\"> ");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write(": ");
      out.print(escapeHtml(priority));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write(": ");
      out.print(escapeHtml(status));
      out.write('\n');
 // The department appears only when ALLBUMODE is exactly the string true.
 if("true".equals(allbumode)){ 
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.admin.managedepartments.department"));
      out.write(": ");
      out.print(escapeHtml(depName));
      out.write(' ');
 } 
      out.write("</span></div> \n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
      out.print(escapeHtml(desc));
      out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");
 
						  // userType is read again for each row. A Requester sees the requester
						  // and customer names without links and without an assigned-to field; any
						  // other user type gets links to the requester and customer pages plus
						  // the technician name.
						  String utype1 = (String)session.getAttribute("userType");					
						   if(utype1.equals("Requester")){
      out.write("\n\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.common.reqname"));
      out.write(": <a>");
      out.print(escapeHtml(reqName));
      out.write("</a>");
	// The customer name is added only when the customer ID is non-empty. The ID alone decides, so
	// a name with an empty ID is not shown.
	if(custID != null && !"".equals(custID)){
      out.write("&nbsp;(<a>");
      out.print(escapeHtml(custName));
      out.write("</a>)");
}
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.viewrequest.createdon"));
      out.write(": ");
      out.print(escapeHtml(createdon));
      out.write("<span class=\"greyseperator\"></span>\n\t\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.common.reqname"));
      out.write(": <a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
      out.print(reqID );
      out.write("&\" >");
      out.print(escapeHtml(reqName));
      out.write("</a>");
	if(custID != null && !"".equals(custID)){
      out.write("&nbsp;(<a href=\"CustomerDef.do?mode=view&id=");
      // custID is a String taken straight from the row map, so it is escaped before going into the
      // href.
      out.print(escapeHtml(custID));
      out.write("&\" >");
      out.print(escapeHtml(custName));
      out.write("</a>)");
	 }								
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.viewrequest.createdon"));
      out.write(": ");
      out.print(escapeHtml(createdon));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.viewrequest.listview.assignedto"));
      out.write(": ");
      out.print(escapeHtml(techName));
      out.write("\n\t\t\t\t\t");
}
      out.write("\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
}else{
      // Plain mode, used when TABNAME is anything but nonActivity: the same fields without
      // anchors, followed by an associate cell.
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(bnd.getString("sdp.common.id"));
      out.write(": ");
      out.print(requestID);
      out.write(" - ");
      out.print(escapeHtml(title));
      out.write("</b><span style=\"color:#666666;\"> ");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write(": ");
      out.print(escapeHtml(priority));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write(": ");
      out.print(escapeHtml(status));
      out.write("</span></div> \n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
      out.print(escapeHtml(desc));
      out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");
 
						   String utype1 = (String)session.getAttribute("userType");					
						   if(utype1.equals("Requester")){
      out.write("\n\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.common.reqname"));
      out.write(": ");
      out.print(escapeHtml(reqName));
      							if(custID != null && !"".equals(custID)){
      out.write("&nbsp;(");
      out.print(escapeHtml(custName));
      out.write(')');
}
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.viewrequest.createdon"));
      out.write(": ");
      out.print(escapeHtml(createdon));
      out.write("<span class=\"greyseperator\"></span>\n\t\t\t\t\t\t");
 }else{
      out.write("\n\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.common.reqname"));
      out.write(": ");
      out.print(escapeHtml(reqName));
      out.write("</a>");
	if(custID != null && !"".equals(custID)){
      out.write("&nbsp;(");
      out.print(escapeHtml(custName));
      out.write(')');
}
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.viewrequest.createdon"));
      out.write(": ");
      out.print(escapeHtml(createdon));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.requests.viewrequest.listview.assignedto"));
      out.write(": ");
      out.print(escapeHtml(techName));
      out.write(" \n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t\t\n\t\t\t\t\t");
//  logic:present for activity relate to request
        PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_1.setParent(_jspx_th_logic_present_0);
        _jspx_th_logic_present_1.setName("ActSearchDetails");
        _jspx_th_logic_present_1.setScope("request");
        int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
        if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t\t\t\t\n\t\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
            out.print(bnd.getString("sdp.problem.actions.associateproblem"));
            out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
            out.print(requestID);
            out.write("','");
            // The title goes into a single-quoted JavaScript string inside a double-quoted
            // attribute. HTML entities would be decoded by the browser before the script runs, so
            // escapeJs turns both quote kinds into backslash-u escapes instead.
            out.print(escapeJs(title));
            out.write("');\"></div></td>\n\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      out.write("\n\n\t\t\t\t\t");
}
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");

				}
				
			}
		}else{

      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // With no entries, the table gets a single centered row holding the no-results message. A
      // true result from the helper means a tag asked to skip the page, and rendering stops.
      if (_jspx_meth_bean_message_0(_jspx_th_logic_present_0, _jspx_page_context))
        return;
      out.write("</td></tr>\t\n\n\t");
}
      // isAllBUMode is written inside the request section only, so the input exists in the page
      // only when requestVec is present.
      out.write("\n\t<input type=\"hidden\" id=\"isAllBUMode\" value=\"");
      out.print(escapeHtml(allbumode));
      out.write("\">\n\t</table>\n\n");
      out.write("\n                ");
      int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
  out.write("\n\n                ");
  //  logic:present
  PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
  _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
  _jspx_th_logic_present_3.setParent(null);
  // Contact section, rendered when requesterVector is present. It mirrors the request section's
  // paging and row layout, using its own contactHash indexes and conTotalCount.
  _jspx_th_logic_present_3.setName("requesterVector");
  int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
  if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
    do {
      out.write("\n                    ");
      out.write('\n');
      out.write('\n');
 HashMap contactHash = (HashMap)request.getAttribute("contactHash");
Vector conVec = (Vector)request.getAttribute("requesterVector");
String searchString1 = (String)request.getAttribute("searchString");
// contactHash must hold Integer values under conStartIndex, conLastIndex and conIndexRange, and
// conTotalCount must be an Integer attribute; a missing value fails on unboxing.
int conStartIndex = (Integer)contactHash.get("conStartIndex");
int conLastIndex = (Integer)contactHash.get("conLastIndex");
int conIndexRange = (Integer)contactHash.get("conIndexRange");

Hashtable searchFromContactListHash = (Hashtable)request.getAttribute("ActSearchDetails");
String searchFromContactList = null;
if(searchFromContactListHash!=null){
searchFromContactList = (String)searchFromContactListHash.get("TABNAME");
}else{
searchFromContactList = "nonActivity";
}


int conTotalCount = (Integer)request.getAttribute("conTotalCount");

int size = conVec.size();
int last = conLastIndex;

if(conLastIndex > conTotalCount){
	last = conTotalCount;
}
if(conTotalCount <= 0){
	conStartIndex = 0;
}
int trRowCount = last - conStartIndex + 1;
SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();

// forLogCall only needs to be non-null; its value is never compared.
String forLogCall = (String)request.getAttribute("forLogCall");

      out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.contacts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");


	String prevClass = "SearchResultPrevBtn";	//No i18N
	String nextClass = "SearchResultNextBtn";	//No i18N

	int si1 = 0; int li1 = 0; int si2 = 0; int li2 = 0;

	// Example: start 1, last 10, range 10, total 8. Prev stays inactive because the start is not
	// above 1, and next stays inactive because 10 is not below 8. The header shows 1 - 8 of 8
	// because last is clamped.
	if(conStartIndex > 1){
		prevClass = "SearchResultPrevBtnActive";	//No i18N
		si1 = conStartIndex - conIndexRange;
		li1 = conLastIndex - conIndexRange;
	}
	if(conLastIndex < conTotalCount){
		nextClass = "SearchResultNextBtnActive";	//No i18N
		si2 = conStartIndex + conIndexRange;
		li2 = conLastIndex + conIndexRange;
	}

      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\"> \n\t\t\t\t\t");
 // The range text needs a non-empty vector, but the paging links below follow their own rule.
 if(conVec != null && size > 0){ 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b> ");
      out.print( conStartIndex );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(last );
      out.write("  </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(conTotalCount );
      out.write(" </b>&nbsp;</span>\n\t\t\t\t\t");
 } 
// With forLogCall set, prev and next call gotoNextContactList with the indexes and the escaped
// search string, and they are written even when the list is empty. Otherwise they call
// gotoNextList, and only when there are contacts.
if(forLogCall != null){ 
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(si1);
      out.write("','");
      out.print(li1);
      out.write("','");
      out.print(escapeJs(searchString1));
      out.write("','");
      out.print(prevClass);
      out.write("')\" class=\"");
      out.print(prevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextContactList('");
      out.print(si2);
      out.write("','");
      out.print(li2);
      out.write("','");
      out.print(escapeJs(searchString1));
      out.write("','");
      out.print(nextClass);
      out.write("')\" class=\"");
      out.print(nextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");

}else if(size > 0){
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(si1);
      out.write("','");
      out.print(li1);
      out.write("','");
      out.print(prevClass);
      out.write("')\" class=\"");
      out.print(prevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contacts','");
      out.print(si2);
      out.write("','");
      out.print(li2);
      out.write("','");
      out.print(nextClass);
      out.write("')\" class=\"");
      out.print(nextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");

}

      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
// Same loop shape as the request rows: count includes null entries, and the row whose count is a
// multiple of trRowCount loses its bottom border.
if ( conVec != null && size > 0 ){ 
			int count = 0; 
			Hashtable ht = null;
		for(int i=0; i<size; i++){
		count++;
		ht = (Hashtable)conVec.get(i);
		if(ht != null){

			Long userID = (Long)ht.get("userID");
			String username = (String)ht.get("userName");
			String mail = (String)ht.get("mail");

				// A missing or empty mail shows N/A, and a missing or empty phone shows N/A padded
				// with spaces. The mobile value gets a placeholder only when it is null.
				if(mail==null || "".equals(mail)){
					mail = "N/A";
				}
			String phone = (String)ht.get("phone");
			String mobile = (String)ht.get("mobile");
			String acc = (String)ht.get("acc");
			String parentAcc = (String)ht.get("parentAcc");
			Long accID = (Long)ht.get("accID");
			String job = (String)ht.get("job");
			if(phone==null || "".equals(phone)){
				phone = " N/A ";
			}
			if(mobile==null){
				mobile = " N/A ";
			}
			String conStatus = (String)ht.get("conStatus");

			String rowClass =  "whitebg";
			if((count%2)==0)
				rowClass = "whitebg";
			String tdClass =  "bbotlightgrey";
			if((count%trRowCount)==0)
					tdClass = "";	

		      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"  >\t\t\t\t\t\n\t\t\t\t\t");
 // An UNAPPROVE status swaps the contact icon for one with a localized tooltip. Both branches
 // close the icon cell themselves.
 if("UNAPPROVE".equals(conStatus) ){
	
      out.write(" \n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon115\" title=\"");
      out.print(bnd.getString("sdp.contacts.unapprove"));
      out.write("\"></td>\n\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultContact\"  ></td>\n\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t\t");
 // Linked mode shows the contact name as a link to RequesterDef by user ID.
 if("nonActivity".equals(searchFromContactList)){
      out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\">\n\n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"RequesterDef.do?mode=view&showBackLink=true&id=");
      out.print(userID);
      out.write("&\"><b>");
      out.print(escapeHtml(username));
      out.write("</b></a> </div>\n\t\t\t\t\t\t");
// The job and account line appears when there is an account ID or a non-empty job. Example: job
// Manager with an account gives Manager - followed by the account link. A job alone prints without
// the dash, and an account alone prints just the link.
if(accID != null || (job != null && !"".equals(job))){
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
 if(job != null && !"".equals(job)){
      out.write(' ');
      out.print(escapeHtml(job));
      out.write(' ');
if(accID != null){
      out.write(" -  ");
}
}
      out.write("  ");
if(accID != null){
      // The link goes to the account by accID and shows parentAcc as its text. acc, when
      // non-empty, follows in parentheses.
      out.write("<a href=\"CustomerDef.do?mode=view&id=");
      out.print(accID);
      out.write("&\" style=\"font-weight:normal; font-size:11px;\" >");
      out.print(escapeHtml(parentAcc));
      out.write("</a>");
}
// acc is checked separately from accID, so the parenthesised name can appear even when no account
// link was written.
if(acc != null && !"".equals(acc)){
      out.write("&nbsp;<span style=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
      out.print(escapeHtml(acc));
      out.write(")</span>&nbsp;  ");
}
      out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(escapeHtml(phone));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(escapeHtml(mail));
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\">\n\t\t\t\t\t\t");
// Each action link depends on its own permission check, so a user may see the add link, the view
// link, both, or neither.
if(sdAuthUtil.isUserPermitted(request,"CreateRequests")){
      out.write("\t-\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"logQuickRequestForUser('");
      out.print(userID);
      out.write("',event)\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t");
}if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){
      // Opens the contact's request list in an 800 by 350 window through NewWindow, passing the
      // user ID as reqID.
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/ContactsRequestList.do?reqID=");
      out.print(userID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
}else{
      // Plain mode mirrors the linked layout without anchors. The add and view labels are printed
      // as text, still gated by the same two permissions.
      out.write("\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(escapeHtml(username));
      out.write("</b></div>\n\t\t\t\t\t\t");
if(accID != null || (job != null && !"".equals(job))){
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t<span >");
 if(job != null && !"".equals(job)){
      out.write(' ');
      out.print(escapeHtml(job));
      out.write(' ');
if(accID != null){
      out.write(" -  ");
}
}
      out.write(' ');
      out.write(' ');
      // parentAcc is printed only when accID is set, matching the linked branch.
      if(accID != null) out.print(escapeHtml(parentAcc));
if(acc != null && !"".equals(acc)){
      out.write("&nbsp;<span style=\"font-weight:normal; font-size:11px; color: rgb(0, 102, 153);\">(");
      out.print(escapeHtml(acc));
      out.write(")</span>&nbsp;  ");
}
      out.write(" </span>\n\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(escapeHtml(phone));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(escapeHtml(mail));
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
if(sdAuthUtil.isUserPermitted(request,"CreateRequests")){
      out.write("\t\t- \n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("\n\t\t\t\t\t\t\t\t");
}if(sdAuthUtil.isUserPermitted(request,"ViewRequests")){
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");
//  logic:present for activity associate contact
        PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_4.setParent(_jspx_th_logic_present_3);
        _jspx_th_logic_present_4.setName("ActSearchDetails");
        _jspx_th_logic_present_4.setScope("request");
        int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
        if (_jspx_eval_logic_present_4 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
            out.print(bnd.getString("sdp.problem.actions.associateproblem"));
            out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
            out.print(userID);
            out.write("','");
            out.print(escapeJs(username));
            out.write("');\"></div></td>\n\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_4.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
      out.write("\n\n\t\t\t\t\t");
}
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");

				}
			}
		}else
		{

      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // An empty contact list gets one centered no-results row.
      if (_jspx_meth_bean_message_1(_jspx_th_logic_present_3, _jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
}
      out.write("\n\t</table>\n\n\n\n\n");
      out.write("\n                ");
      int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_3);
  out.write("\n\n                ");
  //  logic:present
  PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
  _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
  _jspx_th_logic_present_5.setParent(null);
  // Account section, rendered when customerVector is present. Its indexes come from accountHash
  // and its total from accTotalCount.
  _jspx_th_logic_present_5.setName("customerVector");
  int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
  if (_jspx_eval_logic_present_5 != Tag.SKIP_BODY) {
    do {
      out.write("\n                    ");
      out.write('\n');
      out.write('\n');
 HashMap accountHash = (HashMap)request.getAttribute("accountHash");
Vector accVec = (Vector)request.getAttribute("customerVector");
String searchString2 = (String)request.getAttribute("searchString");
// accountHash must hold Integer values under accStartIndex, accLastIndex and accIndexRange; a
// missing value fails on unboxing.
int accStartIndex = (Integer)accountHash.get("accStartIndex");
int accLastIndex = (Integer)accountHash.get("accLastIndex");
int accIndexRange = (Integer)accountHash.get("accIndexRange");

Hashtable searchFromAccountListHash = (Hashtable)request.getAttribute("ActSearchDetails");
String searchFromAccountList = null;
if(searchFromAccountListHash!=null){
searchFromAccountList = (String)searchFromAccountListHash.get("TABNAME");
}else{
searchFromAccountList = "nonActivity";
}

int accTotalCount = (Integer)request.getAttribute("accTotalCount");
int size1 = accVec.size();
int acclast = accLastIndex;

if(accLastIndex > accTotalCount){
	acclast = accTotalCount;
}
if(accTotalCount <= 0){
	accStartIndex = 0;
}
int trRowCount1 = acclast - accStartIndex + 1;
SDAuthorizationUtil sdAuthUtil1 = SDAuthorizationUtil.getInstance();

// Reads the same forLogCall attribute as the contact section, so both sections pick the same
// paging style.
String forLogCall1 = (String)request.getAttribute("forLogCall");

      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.accounts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

	// These locals reuse the request section's names; each section's body is its own block, so
	// they do not clash.
	String accprevClass = "SearchResultPrevBtn";	//No i18N
	String accnextClass = "SearchResultNextBtn";	//No i18N

	int si3 = 0; int li3 = 0; int si4 = 0; int li4 = 0;

	if(accStartIndex > 1){
		accprevClass = "SearchResultPrevBtnActive";	//No i18N
		si3 = accStartIndex - accIndexRange;
		li3 = accLastIndex - accIndexRange;
	}
	if(accLastIndex < accTotalCount){
		accnextClass = "SearchResultNextBtnActive";	//No i18N
		si4 = accStartIndex + accIndexRange;
		li4 = accLastIndex + accIndexRange;
	}
	

      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 if(accVec != null && size1 > 0){ 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print( accStartIndex );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(acclast);
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(accTotalCount );
      out.write("  </b>&nbsp;</span>\n\t\t\t\t\t");
} if(forLogCall1 != null) {
      // Paging is chosen as in contacts: gotoNextAccountList with the escaped search string when
      // forLogCall is set, otherwise gotoNextList for Accounts when the list has entries.
      out.write("\n\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(si3);
      out.write("','");
      out.print(li3);
      out.write("','");
      out.print(escapeJs(searchString2));
      out.write("','");
      out.print(accprevClass);
      out.write("')\" class=\"");
      out.print(accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextAccountList('");
      out.print(si4);
      out.write("','");
      out.print(li4);
      out.write("','");
      out.print(escapeJs(searchString2));
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print(accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\n\t\t\t\t\t\t");
}else if(size1 > 0){
      out.write("\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print(si3);
      out.write("','");
      out.print(li3);
      out.write("','");
      out.print(accprevClass);
      out.write("')\" class=\"");
      out.print(accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Accounts','");
      out.print(si4);
      out.write("','");
      out.print(li4);
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print(accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t\t\t");

}

      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");

// Same loop shape as the other sections, with trRowCount1 deciding which row loses its bottom
// border.
if ( accVec != null && size1 > 0 ){ 
			int count = 0;
			Hashtable ht = null;
		for(int i=0; i<size1; i++){
		count++;
		ht = (Hashtable)accVec.get(i);
		if(ht != null){
			Long orgID = (Long)ht.get("orgID");
			String accName = (String)ht.get("accName");
			String mail1 = (String)ht.get("mail");
			// Defaults for an active top-level account: view mode and the SearchResultAccount
			// icon, with scpicon73 held in reserve for a deleted one.
			String mode ="view";
			String accClass = "SearchResultAccount";
			String inActiveAccCls = "scpicon73";
				if(mail1 == null || "".equals(mail1)){
					mail1 = "N/A";
				}
			String phone1 = (String)ht.get("phone");
			String mobile1 = (String)ht.get("mobile");
			String industry = (String)ht.get("industry");
			String timezone = (String)ht.get("timezone");

			// isSubAcc is unboxed directly, so each row map must carry it. A sub account switches
			// the link to viewsubacc mode and the icon to scpicon232.
			Boolean isSubAcc = (Boolean)ht.get("isSubAcc");
			if(isSubAcc){
				mode = "viewsubacc";
				accClass="scpicon232";
			}
			if(phone1==null || "".equals(phone1)){
				phone1 = " N/A ";
			}
			if(mobile1==null){
				mobile1 = " N/A ";
			}
			String rowClass =  "whitebg";
			if((count%2)==0)
				rowClass = "whitebg";
			String tdClass =  "bbotlightgrey";
			if((count%trRowCount1)==0)
					tdClass = "";	
			// IsDeleted is optional and counts as false when absent. Icon choice: active rows use
			// accClass, deleted top-level rows use scpicon73, and deleted sub accounts use
			// scpicon232inv.
			boolean isDeleted = false;
			if(ht.get("IsDeleted")!=null)
			{
				isDeleted = (Boolean)ht.get("IsDeleted");
				
				if(isDeleted&& isSubAcc)
				{
					inActiveAccCls ="scpicon232inv";
				} 
				
			}
		

      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t\n\t\t\t\t\t");
 // Linked mode writes its icon cell inside this branch because the plain branch writes its own
 // icon cell with a fixed class.
 if("nonActivity".equals(searchFromAccountList)){
      out.write("\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\">\n\t\t\t\t\t");

					if(isDeleted)
					{
						
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
      out.print(inActiveAccCls);
      out.write("\">\n\t\t\t\t\t\t\t\t");

					}else{
      out.write("\n\t\t\t\t\t\t\t\t<img src=\"images/spacer.gif\" border=\"0\" class=\"");
      out.print(accClass);
      out.write("\">\n\t\t\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t");

					// A deleted account still links to its page, but the link is shown in grey.
					if(isDeleted)
					{
						
      out.write("\n\t\t\t\t\t\t\t\t<a style=\"color:#999999;\" href=\"CustomerDef.do?mode=");
      out.print(mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print(escapeHtml(accName));
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");


					}else{
					
       				    		
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"CustomerDef.do?mode=");
      out.print(mode);
      out.write("&id=");
      out.print(orgID);
      out.write("&\" ><b>");
      out.print(escapeHtml(accName));
      out.write("</b></a> \n\t\t\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t\t</div> \n\t\t\t\t\t\t");

							// The industry and timezone line needs at least one of the two to be
							// non-empty. Example: industry Retail and timezone UTC give Retail -
							// UTC, while timezone alone gives just UTC; the dash needs both.
							if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))){
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if(industry != null && !"".equals(industry)){
      out.write(' ');
      out.print(escapeHtml(industry));
							   if(timezone != null && !"".equals(timezone)){
      out.write(" -  ");
}}
      // timezone is printed whenever it is non-null, so an empty timezone next to an industry adds
      // nothing visible.
      if(timezone != null) out.print(escapeHtml(timezone));
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(escapeHtml(phone1));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(escapeHtml(mail1));
      out.write("</span>\n\t\t\t\t\t\t\t<span class=\"SResultAddViewTxt\"> \n\t\t\t\t\t\t");
// Quick add needs CreateRequests and is replaced by a single space for deleted accounts. View
// Requests needs only ViewRequests and is offered for deleted accounts too.
if(sdAuthUtil1.isUserPermitted(request,"CreateRequests")){
      out.write(" \t \n\t\t\t\t\t\t\t\t");
if(isDeleted){ 
      out.write(' ');
} else{
      out.write(" \n\t\t\t\t\t\t\t\t\t- <a href=\"javascript:void(0)\" onclick=\"logQuickRequestWithAccount('");
      out.print(orgID);
      out.write("')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.addrequest"));
      out.write("</a>  \n\t\t\t\t\t\t\t\t");
}}if(sdAuthUtil1.isUserPermitted(request,"ViewRequests")){
      // Opens the account's request list by org ID in an 800 by 350 window.
      out.write("\n\t\t\t\t\t\t\t\t- \n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:NewWindow('/CustomersRequestList.do?accID=");
      out.print(orgID);
      out.write("','UserDefined','800','350','yes','center')\" class=\"QuickRequestAdd\">");
      out.print(bnd.getString("sdp.requests.viewrequest.viewRequests"));
      out.write("</a>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
}else 
					if(!isDeleted){
      // Plain mode writes cells only for accounts that are not deleted. A deleted account leaves
      // an empty row and gets no associate button.
      out.write(" \t\t\t\t\t\n\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass); 
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"SearchResultAccount\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print(tdClass );
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(escapeHtml(accName));
      out.write("</b></div> \n\t\t\t\t\t\t");
if((industry != null && !"".equals(industry)) || (timezone != null && !"".equals(timezone))){
      out.write("\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
 if(industry != null && !"".equals(industry)){
      out.write(' ');
      out.print(escapeHtml(industry));
							   if(timezone != null && !"".equals(timezone)){
      out.write(" -  ");
}}
      if(timezone != null) out.print(escapeHtml(timezone));
      out.write(" </span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t<div><span class=\"SResultContactTxt\" >");
      out.print(bnd.getString("sdp.viewuserdetails.phone"));
      out.write(": ");
      out.print(escapeHtml(phone1));
      out.write("<span class=\"greyseperator\">|</span>");
      out.print(bnd.getString("sdp.common.email"));
      out.write(": ");
      out.print(escapeHtml(mail1));
      out.write("</span>\n\n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
//  logic:present for activity associate account
        PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        // Associate cell for the account, passing the org ID and escaped account name to
        // $act.relate2Act when ActSearchDetails is in request scope.
        _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_6.setParent(_jspx_th_logic_present_5);
        _jspx_th_logic_present_6.setName("ActSearchDetails");
        _jspx_th_logic_present_6.setScope("request");
        int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
        if (_jspx_eval_logic_present_6 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
            out.print(bnd.getString("sdp.problem.actions.associateproblem"));
            out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
            out.print(orgID);
            out.write("','");
            out.print(escapeJs(accName));
            out.write("');\"></div></td>\n\n\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_6.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
      out.write('\n');
}
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");

				}

				}

		}else{

      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // An empty account list gets one centered no-results row.
      if (_jspx_meth_bean_message_2(_jspx_th_logic_present_5, _jspx_page_context))
        return;
      out.write("</td></tr>\n\n\t");
}
      out.write("\n\t</table>\n\n\n\n\n\n\n");
      out.write("\n                ");
      int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_logic_present_5.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_5);
  out.write("\n\n                ");
  //  logic:present
  PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
  _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
  _jspx_th_logic_present_7.setParent(null);
  // Contract section, rendered when contractVector is present. Its indexes come from contractHash
  // and its total from contractTotalCount.
  _jspx_th_logic_present_7.setName("contractVector");
  int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
  if (_jspx_eval_logic_present_7 != Tag.SKIP_BODY) {
    do {
      out.write("\n                    ");
      out.write('\n');
      out.write('\n');
 HashMap contractHash = (HashMap)request.getAttribute("contractHash");
Vector crtVec = (Vector)request.getAttribute("contractVector");
String searchString4 = (String)request.getAttribute("searchString");
// contractHash must hold Integer values under crtStartIndex, crtLastIndex and crtIndexRange; a
// missing value fails on unboxing.
int crtStartIndex   = (Integer)contractHash.get("crtStartIndex");
int crtLastIndex = (Integer)contractHash.get("crtLastIndex");
int crtIndexRange = (Integer)contractHash.get("crtIndexRange");
Hashtable searchFromContractListHash = (Hashtable)request.getAttribute("ActSearchDetails");
String searchFromContractList = null;
if(searchFromContractListHash!=null){
searchFromContractList = (String)searchFromContractListHash.get("TABNAME");
}else{
searchFromContractList = "nonActivity";
}
int contractTotalCount = (Integer)request.getAttribute("contractTotalCount");

int crtsize1 = crtVec.size();
int crtlast = crtLastIndex;


if(crtLastIndex > contractTotalCount){
	crtlast = contractTotalCount;
}

if(contractTotalCount <= 0){
	crtStartIndex = 0;
}

// Gives the number of rows on this page. For example, start 1 with a clamped last of 7 gives 7, so
// the seventh row drops its bottom border.
int trRowCount3 = crtlast - crtStartIndex + 1;
// ht is declared here, outside the loop, unlike in the other sections; each row overwrites it.
Hashtable ht = null; 

      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.contracts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

	String accprevClass = "SearchResultPrevBtn";	//No i18N
	String accnextClass = "SearchResultNextBtn";	//No i18N

	int si3 = 0; int li3 = 0; int si4 = 0; int li4 = 0;

	if(crtStartIndex > 1){
		accprevClass = "SearchResultPrevBtnActive";	//No i18N
		si3 = crtStartIndex - crtIndexRange;
		li3 = crtLastIndex - crtIndexRange;
	}
	if(crtLastIndex < contractTotalCount){
		accnextClass = "SearchResultNextBtnActive";	//No i18N
		si4 = crtStartIndex + crtIndexRange;
		li4 = crtLastIndex + crtIndexRange;
	}

      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
 // Unlike contacts and accounts, contract paging always uses gotoNextList and appears only when
 // there are entries.
 if(crtVec != null && crtsize1 > 0){ 
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print(crtStartIndex );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(crtlast);
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(contractTotalCount );
      out.write(" </b>&nbsp;</span>\n\t\t\t\t\t\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contracts','");
      out.print(si3);
      out.write("','");
      out.print(li3);
      out.write("','");
      out.print(accprevClass);
      out.write("')\" class=\"");
      out.print(accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contracts','");
      out.print(si4);
      out.write("','");
      out.print(li4);
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print(accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t");
}
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
// Same loop shape as the other sections, with trRowCount3 for the border test.
if ( crtVec != null && crtsize1 > 0 ){ 
			int count = 0; 
 		for(int i=0; i<crtsize1; i++){
		count++;
		ht = (Hashtable)crtVec.get(i);
		if(ht != null){

			Long contractID = (Long)ht.get("contractID");
			String contractName = (String)ht.get("contractName");
			String account  = (String)ht.get("account");
			Long customerID = (Long)ht.get("customerID");		
			String status = (String)ht.get("status");	
			String supportplan = (String)ht.get("supportplan");	
			String supportType = (String)ht.get("supportType");	
			String contractNO = (String)ht.get("contractNO");		
			String rowClass =  "whitebg";
			if((count%2)==0)
				rowClass = "whitebg";
			String tdClass =  "bbotlightgrey";
			if((count%trRowCount3)==0)
					tdClass = "";	

		      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon7\"></td>\n\t\t\t\t\t\n\t\t\t\t\t");
 // Linked mode: the contract name links to ServiceContractDef by contract ID, and the account name
 // links to CustomerDef by customer ID. Plain mode prints the same text without anchors.
 if("nonActivity".equals(searchFromContractList)){
      out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"ServiceContractDef.do?mode=view&contractID=");
      out.print(contractID);
      out.write("&\"><b>");
      out.print(escapeHtml(contractName));
      out.write("</b></a>&nbsp;&nbsp;<span >");
      out.print(bnd.getString("sdp.contract.listView.status"));
      out.write(": ");
      out.print(escapeHtml(status));
      out.write("</span></div>\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\">");
      out.print(bnd.getString("sdp.requests.common.account"));
      out.write(": <a href=\"CustomerDef.do?mode=view&id=");
      out.print(customerID);
      out.write('&');
      out.write('"');
      out.write('>');
      out.print(escapeHtml(account));
      out.write("</a>&nbsp;&nbsp;");
      out.print(escapeHtml(supportplan));
      out.write("&nbsp;&nbsp;");
      out.print(escapeHtml(supportType));
      out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">");
      out.print(bnd.getString("sdp.servicecontract.addNew.CNumber"));
      out.write(": ");
      out.print(escapeHtml(contractNO));
      out.write(" \n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
}else{
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print(tdClass );
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(escapeHtml(contractName));
      out.write("</b>&nbsp;&nbsp;<span >");
      out.print(bnd.getString("sdp.contract.listView.status"));
      out.write(": ");
      out.print(escapeHtml(status));
      out.write("</span></div>\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\">");
      out.print(bnd.getString("sdp.requests.common.account"));
      out.write(": ");
      out.print(escapeHtml(account));
      out.write("&nbsp;&nbsp;");
      out.print(escapeHtml(supportplan));
      out.write("&nbsp;&nbsp;");
      out.print(escapeHtml(supportType));
      out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">");
      out.print(bnd.getString("sdp.servicecontract.addNew.CNumber"));
      out.write(": ");
      out.print(escapeHtml(contractNO));
      out.write(" \n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");
//  logic:present for activity associate contract
        PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_8.setParent(_jspx_th_logic_present_7);
        _jspx_th_logic_present_8.setName("ActSearchDetails");
        _jspx_th_logic_present_8.setScope("request");
        int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
        if (_jspx_eval_logic_present_8 != Tag.SKIP_BODY) {
          do {
            out.write("\n\t\t\t\t\t\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
            out.print(bnd.getString("sdp.problem.actions.associateproblem"));
            out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
            out.print(contractID);
            out.write("','");
            out.print(escapeJs(contractName));
            out.write("');\"></div></td>\n\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_8.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
      out.write('\n');
}
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");

				}
			}
		}else{

      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      // An empty contract list gets one centered no-results row.
      if (_jspx_meth_bean_message_3(_jspx_th_logic_present_7, _jspx_page_context))
        return;
      out.write("</td></tr>\t\n\n\t");
}
      out.write("\n\t</table>\n\n\n\n\n\n\n");
      out.write("\n                ");
      int evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  if (_jspx_th_logic_present_7.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_7);
  // The paging script acts on a link only when its class contains Active after the first
  // character. That holds for the *Active classes set on the server and fails (index -1) for
  // inactive ones. The module argument only picks the index prefix req, acc, con or crt; the
  // module sent to the server comes from the hidden moduleNm input, and forwardedFrom carries the
  // URL-encoded searchTxt value.
  out.write("\n            </div>\n        </div>\n        <script>\n            jQuery(document).ready(function() {\n                $act.bindId();\n            });\n            \n            function gotoNextList(module, startIndex, lastIndex, classType)\n            {\n                if (classType.indexOf(\"Active\") > 0) {\n                    var searchString = encodeURIComponent($Val(\"searchTxt\")), isValidModule = false, url = \"/SearchN.do?action=getPervNextResult&forwardedFrom=\" + searchString, moduleType = \"req\"; //No I18N\n\n                    if (module === \"Requests\") {\n                        isValidModule = true;\n                    } else if (module === \"Accounts\") {\n                        isValidModule = true;\n                        moduleType = \"acc\"; // No I18N\n                    } else if (module === \"Contacts\") {\n                        isValidModule = true;\n                        moduleType = \"con\"; // No I18N\n                    } else if (module === \"Contracts\") {\n                        isValidModule = true;\n");
      // Example: Requests with 21 and 30 appends searchFrom=activity, the module, reqStartIndex=21
      // and reqLastIndex=30. The post's response text then replaces the inner HTML of #resultList,
      // so the form stays in place. An unknown module name sends no request.
      out.write("                        moduleType = \"crt\"; // No I18N\n                    }\n\n                    if (isValidModule) {\n                        module = encodeURIComponent($Val(\"moduleNm\"));\n                        url += \"&searchFrom=activity&module=\" + module + \"&\" + moduleType + \"StartIndex=\" + startIndex + \"&\" + moduleType + \"LastIndex=\" + lastIndex;//No I18N\n\n                        var res = new Ajax.Request(url, {method: \"post\", onComplete: function(resp) { // No I18N\n                                jQuery(\"#resultList\").html(resp.responseText);\n                            }});\n                    }\n\n                }\n            }\n        </script>\n    </body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException marks an intended stop and is swallowed. Any other throwable first
      // clears the unflushed part of the buffer, so partial markup is not mixed with the error
      // output, and then goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is returned to the factory on every exit path, including the early
      // returns after SKIP_PAGE.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Encodes a value for HTML text and for double- or single-quoted attribute values by replacing
   * the five markup characters. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null
   * value prints as the text "null".
   */
  private static String escapeHtml(Object value) {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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

  private static String escapeJs(Object value) {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (Character.isLetterOrDigit(c) || c == ' ') {
        sb.append(c);
      } else {
        // Each char is one UTF-16 unit, so a character above U+FFFF is written as two escapes, one
        // per surrogate, which a JavaScript string decodes back to the same character.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Writes the windowSearch hidden field, fixed to relatedToActivity, inside the search form. It
   * returns true when the tag asked to skip the rest of the page, and the caller then returns at
   * once.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("windowSearch");
    _jspx_th_html_hidden_0.setValue("relatedToActivity");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the localized no-results message for the request section through bean:message. The
   * return value follows the same SKIP_PAGE rule as the hidden-field helper.
   */
  private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same as the request-section message helper, with the contact section's present tag as parent.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_3);
    _jspx_th_bean_message_1.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same no-results helper, parented to the account section's present tag.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_5, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_5);
    _jspx_th_bean_message_2.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same no-results helper, parented to the contract section's present tag.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_7, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_7);
    _jspx_th_bean_message_3.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }
}
