/*
 * Renders step two of a CSV import wizard for space records. The user maps columns of an uploaded
 * file to building, floor, room or combined space fields, then posts the choices to
 * ConfirmSpaceImport.do. _jspInit builds one handler pool per tag shape, _jspService borrows a
 * handler for every tag it writes and returns it with reuse, and _jspDestroy releases the pools.
 * The request attribute Space picks which sections appear, the request attribute headers supplies
 * the column labels, and the session ids IMPORTLT1ID to IMPORTLT3ID give the type names and the
 * extra-field query. Each private helper writes one tag and returns true only when that tag ends
 * the page.
 */
package org.apache.jsp.space;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.util.ResponseUtils;

/**
 * Extends the container's JSP base class, so the container calls _jspInit once before the first
 * request, _jspService once per request and _jspDestroy when the page is unloaded.
 * JspSourceDependent lets the container ask, through getDependants, which included pages this one
 * was built from.
 */
public final class SpaceMapFields_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the two included pages. The static block below fills it once when the class loads,
   * and in the code shown only getDependants reads it afterwards.
   */
  private static Vector _jspx_includes;

  static {
    _jspx_includes = new Vector(2);
    // The order of these adds does not matter to getDependants, which turns the entries into a map
    // keyed by path.
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/jsp/HelpdeskIncludes.jspf");
  }

  /**
   * Builds a map from each included path to -1L. Each element becomes a key through
   * String.valueOf. The merge function (a, b) -> a keeps the first value if a path were listed
   * twice, so a duplicate entry would not make Collectors.toMap throw. With the two paths added
   * above, the result holds two keys, both mapped to -1.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool holds reusable handlers for one tag name with one exact set of attributes, and the
   * field name spells out that set. Tags of the same shape anywhere on the page share one pool,
   * and a handler must always go back to the pool it came from.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property;
  /**
   * Kept apart from the plain message pool because this shape also sets arg0. The instruction
   * message inside the form is the only tag of this shape, and it draws from here.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  /**
   * Selects that set onchange (the site, building and similar lists that submit on change) come
   * from this pool. Selects without onchange come from the pool declared further down, so each
   * reuse call must name the matching pool.
   */
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
  /**
   * Serves the four logic:iterate tags that walk siteArrayList, one in each location block. Each
   * one exposes the current element as the page attribute component.
   */
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  /**
   * Shared by every option tag on the page. That covers the site options built inside the iterate
   * loops and the single '0' placeholders of the building and floor lists.
   */
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  /**
   * Only the lower Next button has this shape, because it alone adds onclick. The upper Next
   * button uses the pool without onclick.
   */
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  /**
   * Serves the three hidden inputs at the end of the form, which carry fileName, filePath and
   * spaceDetails into the next request.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;

  /**
   * Runs once before any request is served. Every pool field must be assigned here before
   * _jspService uses it, because a get on a field still holding null would throw a
   * NullPointerException on the first request.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, which in turn releases the handlers they hold. No
   * request may borrow from these pools after this runs.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
  }

  /**
   * Writes the whole page for one request. First it sets up the page context. Then it writes the
   * shared head content: session user type, stylesheets, scripts and theme. Next it reads the
   * wizard state from request and session, and last it writes the form, where each section depends
   * on the value of spaceDetails. Any tag whose end step returns SKIP_PAGE makes the method return
   * at once, and the finally block still releases the page context.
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
      // The default factory hands out the page context. The session, writer, servlet context and
      // config used below all come from that context.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page URL, a session, an 8192-byte output buffer and
      // auto-flush. Because output is buffered, the catch block can still discard whatever has not
      // yet been flushed to the client.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // _jspx_page_context and _jspx_out keep the original context and writer for the whole
      // request. out itself is swapped for a BodyContent while tag bodies are buffered, and the
      // catch block must clear the page's real writer, not a tag's body.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');

	out.write("\n\n\n\n\n");

	// Keeps the session attribute userType in step with the value the utility reports. A non-null
	// value that differs from the stored one replaces it; because equals on a null argument
	// returns false, a missing attribute is filled in too. A null report removes the attribute.
	// Example: stored Requester and reported Technician leaves Technician in the session; a report
	// of null leaves no attribute.
	String utype=FDServiceDeskUtil.getInstance().getUserType();
	if(utype!=null && !utype.equals((String)session.getAttribute("userType")))
	{	
		session.setAttribute("userType",utype);
	}
	if(utype==null)
	{
		session.removeAttribute("userType");
	}

	String loginname=(String)request.getAttribute("loginName");
	// Bundle for this request. Nearly every visible label below comes from bnd.getString with a
	// fixed key.
	SDResourceBundle bnd=new SDResourceBundle(request);
	// The build number is appended as a query string to stylesheet and script URLs. For example,
	// /style/style.css?N becomes a different URL whenever the build number N changes.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	// Locale of the request. It picks the stylesheet below and is passed as the last argument to
	// includeSDPScripts when the session has a userType.
	Locale loc = ResourcesUtil.getInstance().getLocale(request);

	// CSS_SET is a request-scoped flag. The icon and base stylesheet links are therefore written
	// at most once per request, however often this head code runs for the same request.
	if(request.getAttribute("CSS_SET") == null)
	{
	  String cssLink= "/style/style.css";
	  // Only the language zh, compared after trimming and without regard to case, switches the
	  // stylesheet. A zh_CN locale gives /style/style_zh.css?N; any other locale gives
	  // /style/style.css?N.
	  if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
	  {
	    cssLink="/style/style_zh.css";
	  }
	  out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      // This custom stylesheet link is written inside an HTML comment, so the browser ignores it.
      // Only the icon and the base stylesheet take effect.
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

	  // Set only after the links are written, so a later pass in the same request sees the flag
	  // and skips this whole block.
	  request.setAttribute("CSS_SET", "true");

	}
	
	// tabName is compared with the localized header texts, not with fixed keys. The asset
	// stylesheet is therefore added only when tabName equals the translated inventory, purchase or
	// contracts header of the current bundle. A null tabName skips the comparison entirely.
	String tabNameForCss = (String)request.getAttribute("tabName");
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	if(tabNameForCss!=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))))
	{
		out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
	}

	out.write('\n');
	// Reads userType back from the session, as set just above. With a user type, the full script
	// set is loaded through includeSDPScripts with the context path, true, the build number and
	// the locale. Without one, only common.js and validation.js are loaded.
	if(request.getSession().getAttribute("userType") != null) {
out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
} else {
out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
}
						  String sdUserType = (String)session.getAttribute("userType");

	// These two stylesheets are written on every request, unlike the base stylesheet, which the
	// CSS_SET flag guards.
	out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

                String themeName = (String)request.getAttribute("ThemeName");
                System.out.println("--------99-----------"+themeName);

		// hrefValue starts with the blue skin, and only the names Green and Gray change it. Any
		// other stored name, for example Red, keeps the blue skin. The themecss link is written
		// only inside the userID branch, so a session without userID gets no skin link at all.
		String hrefValue = "/style/blueskin.css";
                String themeNames="Blue";
                if(session.getAttribute("userID") != null) {
                    // userID must be stored in the session as a Long. Any other type makes this
                    // cast throw ClassCastException, which ends in the catch block at the bottom
                    // of the method.
                    Long userIdForTheme = (Long)session.getAttribute("userID");
                    themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		    if(themeNames.equals("Green")) {
		    hrefValue = "/style/greenskin.css";
		    }
                    else if(themeNames.equals("Blue")){
		    hrefValue = "/style/blueskin.css";
		    }
		    else if(themeNames.equals("Gray")){
		    hrefValue = "/style/grayskin.css";
		    }

	out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");

                }

	out.write('\n');
	out.write('\n');

	// Everything written so far (links and scripts) comes before the opening html tag. The
	// document proper starts here, with the product name as its title.
	out.write("\n\n\n\n\n<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      // The script in this string defines validateFieldValues. It returns false and shows an alert
      // when siteID equals '0' or when buildingName, floorName or roomName equals '-1'. The alert
      // text is read by id from the hidden inputs written next. Every column list below opens with
      // a '-1' option, so a required list left on that placeholder fails this check.
      out.write("</title>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\nfunction submitSiteID(form)\n{\n\tsubmitID(form,'site');\n}\nfunction submitBuildingID(form)\n{\n\tsubmitID(form,'building')\n}\n\nfunction submitFloorID(form)\n{\n\tsubmitID(form,'floor')\n}\nfunction validateFieldValues(form)\n{\n\tsite = form.siteID.value;\n\tbuilding = form.buildingName.value;\n\tfloor = form.floorName.value;\n\troom = form.roomName.value;\n\tif(site == \"0\")\n\t{\n\t\talert(document.getElementById(\"siteNameMsg\").value);\n\t\tform.siteID.focus();\n\t\treturn false;\n\t}\n\tif(building==\"-1\")\n\t{\n\t\talert(document.getElementById(\"buildingNameMsg\").value);\n");
      out.write("\t\tform.buildingName.focus();\n\t\treturn false;\t\t\t\n\t}\n\tif(floor==\"-1\")\n\t{\n\t\talert(document.getElementById(\"floorNameMsg\").value);\n\t\tform.buildingName.focus();\n\t\treturn false;\t\t\t\n\t}\n\tif(room==\"-1\")\n\t{\n\t\talert(document.getElementById(\"roomNameMsg\").value);\n\t\tform.buildingName.focus();\n\t\treturn false;\t\t\t\n\t}\n\treturn true;\t\n}\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<!-- ############## Tags for JavaScript Error ################## -->\n\n<input type=\"hidden\" value=\"");
      // Each helper writes one localized message into the value attribute of a hidden input. The
      // ids siteNameMsg, buildingNameMsg, floorNameMsg and roomNameMsg are the ones the validation
      // script reads. A true return means the tag asked to skip the rest of the page, so nothing
      // more is written.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("\" id=\"siteNameMsg\">\n<input type=\"hidden\" value=\"");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("\" id=\"buildingNameMsg\">\n<input type=\"hidden\" value=\"");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      out.write("\" id=\"floorNameMsg\">\n<input type=\"hidden\" value=\"");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
      out.write("\" id=\"roomNameMsg\">\n<!-- ########################################################### -->\n");

	// fileName and filePath are used only at the end of the form, where they go into hidden inputs
	// unchanged.
	String fileName=(String)request.getAttribute("fileName");
	// Space must carry one of Building, Floor, Room or Space for any section to match. The code
	// calls equals on it directly many times below, so the request has to carry this attribute.
	String spaceDetails=(String)request.getAttribute("Space");
	String filePath = (String)request.getAttribute("filePath");
	System.out.println("LLLLLLLLL______________"+spaceDetails);
	// When headers is absent, csvHeaders stays null. Every column list below calls
	// csvHeaders.size(), so this attribute is needed whenever such a list is written.
	Vector headerValues=(Vector)request.getAttribute("headers");
	Vector csvHeaders=null;
	if(headerValues!=null)
	{
		// The capacity equals the source size because exactly one filtered entry is added per
		// header.
		csvHeaders=new Vector(headerValues.size());
		for(int h=0;h<headerValues.size();h++)
		{
			// Headers come from the uploaded file and are printed straight into option labels
			// further down. Each one is passed through ResponseUtils.filter first, which replaces
			// HTML special characters with entities, so a header a<b is printed as a&lt;b. Only
			// this filtered copy is read afterwards. It keeps the same size and order as
			// headerValues, so column positions stay aligned with the file.
			csvHeaders.add(ResponseUtils.filter((String)headerValues.elementAt(h)));
		}
	}
	
   	// The type names default to empty strings. A missing session id therefore leaves an empty
   	// prefix in labels such as ' Name' rather than printing the text null.
   	String l1Type = "";
	String l2Type = "";
	String l3Type = "";
	String l1TypeId = null;
	String l2TypeId = null; 
	String l3TypeId = null;
	if(session.getAttribute("IMPORTLT1ID") != null )
	{
	  // The ids are kept in the session as Strings and parsed with new Long(String), so a
	  // non-numeric id throws NumberFormatException, which the catch block receives. Example:
	  // IMPORTLT1ID '3' looks up the level-1 type name for 3 and also names the table
	  // Building_Fields_3 in the query below.
	  l1TypeId = (String)session.getAttribute("IMPORTLT1ID");
	  l1Type = FDAssetUtil.getInstance().getLevel1TypeName(new Long(l1TypeId));
	}
	if(session.getAttribute("IMPORTLT2ID") != null )
	{
	  l2TypeId = (String)session.getAttribute("IMPORTLT2ID");
	  // Level 2 is the type whose name labels floor rows, and its id also goes into the
	  // Floor_Fields table name.
	  l2Type = FDAssetUtil.getInstance().getLevel2TypeName(new Long(l2TypeId));
	}
	if(session.getAttribute("IMPORTLT3ID") != null )
	{
	  l3TypeId = (String)session.getAttribute("IMPORTLT3ID");
	  // Level 3 is the type whose name labels room rows, and its id also goes into the Room_Fields
	  // table name.
	  l3Type = FDAssetUtil.getInstance().getLevel3TypeName(new Long(l3TypeId));
	}

// importType heads both title lines of the page. Building, Floor and Room take the matching level
// type name, Space takes a fixed localized label, and any other value leaves the string empty.
String importType = new String();

if(spaceDetails.equals("Building"))
{
	importType = l1Type;
}
else if(spaceDetails.equals("Floor"))
{
	importType = l2Type;
}
else if(spaceDetails.equals("Room"))
{
	importType = l3Type;
}
else if(spaceDetails.equals("Space"))
{
	importType = bnd.getString("sdp.admin.csvimport.space");	
}

// A query is built only for the three single-level imports. For "Space", selQry stays null and no
// additional fields are listed.
String selQry= null;
// The three ifs are independent, but spaceDetails can equal only one of these strings, so at most
// one query is set. The id is joined into the table name: Floor with IMPORTLT2ID '7' gives
// TABLENAME = 'Floor_Fields_7'. A missing id leaves the id variable null, and string joining then
// puts the text null in the name.
if(spaceDetails.equals("Building"))
{
	selQry= "SELECT COLUMNNAME, ALIASNAME FROM ColumnAliases WHERE TABLENAME = 'Building_Fields_"+l1TypeId+"' ORDER BY COLUMNNAME";
}
if(spaceDetails.equals("Floor"))
{
	selQry= "SELECT COLUMNNAME, ALIASNAME FROM ColumnAliases WHERE TABLENAME = 'Floor_Fields_"+l2TypeId+"' ORDER BY COLUMNNAME";
}
if(spaceDetails.equals("Room"))
{
	selQry= "SELECT COLUMNNAME, ALIASNAME FROM ColumnAliases WHERE TABLENAME = 'Room_Fields_"+l3TypeId+"' ORDER BY COLUMNNAME";
}

// With no query, an empty Hashtable takes its place, so the additional-fields section further down
// is skipped by its size check. As the code below uses it, each key is a column name and each
// value is that column's alias label.
Hashtable htb= selQry == null ? new Hashtable() : DBUtilities.getInstance().getResultAsHashtable(selQry);
System.out.println("LLLLLLLLLLLLLLLLLLLL------------"+htb.size());
out.write('\n');

      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      // Every field and button below lies inside this form tag and names it as its parent. The
      // select, submit and hidden tags resolve their property names against the form bean that
      // Struts binds to ConfirmSpaceImport.do.
      _jspx_th_html_form_0.setAction("ConfirmSpaceImport.do");
      // The form body runs inside a do loop that repeats only while doAfterBody returns
      // EVAL_BODY_AGAIN. If doStartTag returns SKIP_BODY, nothing inside the form is written, but
      // doEndTag still runs below.
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n         \t<td align=\"left\" valign=\"middle\" class=\"tableHead\">\n\t\t\t");
          // An empty importType, from an unmatched spaceDetails or a missing type id, leaves only
          // the localized wizard wording in the header bar and the large title.
          out.print(importType);
          out.write(" \n\t\t\t");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
          out.write(':');
          out.write(' ');
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.mainTitle"));
          out.write("\n\t\t\t</td>\n        </tr>\n        <tr>\n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              \n              <tr class=\"fontBlack\">\n                <td height=\"400\" align=\"left\" valign=\"top\"> \n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr> \n                      <td align=\"left\" valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\"> \n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                          <tr valign=\"top\"> \n                            <td><span class=\"fontBigBold\">");
          out.print(importType);
          out.write(' ');
          out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard") );
          out.write("</span><br><br>\n                              <span class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.step"));
          out.write(' ');
          out.write(':');
          out.write(' ');
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.customizeTitle"));
          // The Previous button steps back in browser history only. It sends nothing to the
          // server.
          out.write("</span></td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td><input name=\"addnew2232\" type=\"button\" class=\"formStylebutton\" id=\"addnew22322\" style=\"width:80;height:20\" title='");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle"));
          out.write("' value='");
          out.print(bnd.getString("sdp.admin.home.wizard.previous"));
          out.write("' onClick=\"javascript:history.go(-1)\" ></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t");

          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property.get(SubmitTag.class);
          // Every tag below follows the same steps: borrow a handler from its pool, give it the
          // page context and its parent, set its attributes, call doStartTag, run the body, call
          // doEndTag, then reuse to return the handler. The parent link lets a nested tag search
          // for the tags that enclose it.
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          // property step names the request parameter. The localized Next text printed in the body
          // becomes the button's value, so the action receives step carrying that label.
          _jspx_th_html_submit_0.setProperty("step");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_0.setStyle("width:60;height:20");
          _jspx_th_html_submit_0.setTitleKey("sdp.admin.requesterCSVImp.nextTitle");
          // This upper Next button sets no onclick, so validateFieldValues does not run when it is
          // pressed. Only the lower Next button near the end of the form calls the script.
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            // When doStartTag asks for a buffered body instead of EVAL_BODY_INCLUDE, out is
            // swapped for a BodyContent, so the label is captured by the tag rather than written
            // to the page. The matching popBody below restores the enclosing writer; without it,
            // the rest of the page would be written into the tag's buffer.
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.admin.home.wizard.next"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE from doEndTag ends the request early. The handler is then not returned with
          // reuse, and the finally block still releases the page context.
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          // Returns the handler so the next submit of the same shape, in this or a later request,
          // can use it. The handler must not be touched after this call.
          _jspx_tagPool_html_submit_titleKey_styleClass_style_property.reuse(_jspx_th_html_submit_0);

          out.write("\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew2232223\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:60;height:20\" title='");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
          out.write("' value='");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
          out.write("' onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\">");

          //  bean:message
          MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
          // arg0 fills the first placeholder of the message text with the product name, the same
          // name the page title shows.
          _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
          _jspx_th_bean_message_4.setParent(_jspx_th_html_form_0);
          _jspx_th_bean_message_4.setKey("sdp.admin.requesterCSVImp.customMsg");
          _jspx_th_bean_message_4.setArg0( SDDataManager.getInstance().getProductName(request) );
          // A message tag has no body, so the result of doStartTag is ignored and only the end
          // result is checked.
          _jspx_th_bean_message_4.doStartTag();
          if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_4);

          out.write(" \n                        <!--Start list action-->\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td align=\"center\" valign=\"middle\" style=\"padding:0px 5px;\"> \n                        <TABLE cellSpacing=0 cellPadding=5 width=\"100%\" border=0>\n                          <TBODY>\n\t\t\t\t\t\t   <TR class=rowOdd valign=\"top\"> \n                              <TD class=fontBlack vAlign=top align=left colspan=\"2\">&nbsp; <BR> <DIV align=right><SPAN class=mandatory>* \n                                  </SPAN>");
          out.print(bnd.getString("sdp.common.mandatory"));
          out.write("</DIV></TD>\n                            </TR>\n\t\t\t\t\t\t\t <TR valign=\"middle\" class=rowEven> \n\t\t\t\t\t\t\t\t<TD class=fontBlackBold align=left colSpan=2>Space Details</TD>\n\t\t\t\t\t\t\t  </TR>\n\t\t\t\t\t\t\t <!-- Site Selection Component Based on Space Import : Start-->\n\t\t\t\t\t\t\t\t");
          // Four location blocks follow, one per import kind, chosen by exact, case-sensitive
          // matches on spaceDetails. Space and Building show the same site row, Floor adds a
          // building row, and Room adds building and floor rows. A value matching none of them
          // writes no location rows.
          if (spaceDetails.equals("Space")){
          out.write("\n\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t  \t\t");
          out.print(bnd.getString("sdp.space.detailBuilding.siteName"));
          out.write("\n\t\t\t\t\t\t\t\t  \t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack>     \n\t\t\t\t\t\t\t\t\t\t");

          //  logic:notPresent
          NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
          // The site list is written only while the request has no assetID attribute. When assetID
          // is present, the row still shows its label and mandatory star but gets no list.
          _jspx_th_logic_notPresent_0.setName("assetID");
          _jspx_th_logic_notPresent_0.setScope("request");
          int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
          if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
              _jspx_th_html_select_0.setPageContext(_jspx_page_context);
              _jspx_th_html_select_0.setParent(_jspx_th_logic_notPresent_0);
              _jspx_th_html_select_0.setProperty("siteID");
              // Changing the site runs submitSiteID, which passes the form and the word site to
              // submitID. The validation script does not run on this change.
              _jspx_th_html_select_0.setOnchange("submitSiteID(this.form)");
              _jspx_th_html_select_0.setStyleClass("formStyle");
              _jspx_th_html_select_0.setStyle("WIDTH: 250px");
              int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
              if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_0.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_0.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  //  logic:iterate
                  IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_0.setParent(_jspx_th_html_select_0);
                  _jspx_th_logic_iterate_0.setId("component");
                  // Walks the request attribute siteArrayList and exposes each element as the page
                  // attribute component for the nested tags. An empty collection makes doStartTag
                  // return SKIP_BODY, so the site list gets no options.
                  _jspx_th_logic_iterate_0.setName("siteArrayList");
                  _jspx_th_logic_iterate_0.setScope("request");
                  int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                  if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
                    Object component = null;
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_0.doInitBody();
                    }
                    // The Java variable component is refreshed from the page context before the
                    // first pass and again after each doAfterBody, because the iterate tag
                    // replaces the attribute with the next element at each step.
                    component = _jspx_page_context.findAttribute("component");
                    do {
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  bean:define
                      DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                      // bean:define reads property id of the current component and stores it as
                      // the page attribute siteID, which findAttribute then returns. The same name
                      // is used on every pass, so each pass overwrites the previous id.
                      _jspx_th_bean_define_0.setId("siteID");
                      _jspx_th_bean_define_0.setName("component");
                      _jspx_th_bean_define_0.setProperty("id");
                      _jspx_th_bean_define_0.doStartTag();
                      if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                      Object siteID = null;
                      siteID = _jspx_page_context.findAttribute("siteID");
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  html:option
                      OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_0.setParent(_jspx_th_logic_iterate_0);
                      // The option value is the site id as text, and its label is the component's
                      // name, written by _jspx_meth_bean_write_0. An element with id 4 and name
                      // North yields an option with value 4 and label North.
                      _jspx_th_html_option_0.setValue(siteID.toString());
                      int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                      if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_0.doInitBody();
                        }
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          // A true result means the write tag asked to skip the page. Returning
                          // here still runs the finally block, which releases the page context.
                          if (_jspx_meth_bean_write_0(_jspx_th_html_option_0, _jspx_page_context))
                            return;
                          out.write(" \n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      // doAfterBody moves the iterator forward. EVAL_BODY_AGAIN runs the body for
                      // the next element; any other result ends the loop after the last element.
                      int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                      component = _jspx_page_context.findAttribute("component");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                      // Restores the writer of the enclosing select. The options collected while
                      // the iterate body was buffered stay in the iterate tag's body, and its
                      // doEndTag deals with them.
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              // The select goes back to the onchange pool it came from. Sending it to the pool
              // without onchange would later hand a handler to a tag of a different shape.
              _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_0);
              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              // notPresent normally ends after one pass. The loop repeats the body only if
              // doAfterBody asks for EVAL_BODY_AGAIN.
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);

          // This column-based site row starts an HTML comment that closes after its select. The
          // browser therefore shows neither the row nor its list, and nothing from it is posted;
          // siteID comes from the site list above.
          out.write(" \n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t</TR>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t  <!--TR valign=\"middle\" class=rowOdd> \n\t\t\t\t\t\t\t\t\t\t<TD \n\t\t\t\t\t\t\t\t\t\t\talign=left noWrap class=fontBlack><SPAN \n\t\t\t\t\t\t\t\t\t\t\tclass=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.spaceCSVImp.siteid"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t\t\t<TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_1.setPageContext(_jspx_page_context);
          _jspx_th_html_select_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_1.setProperty("siteID");
          _jspx_th_html_select_1.setStyleClass("formStyle");
          _jspx_th_html_select_1.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
          if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_1.setBodyContent((BodyContent) out);
              _jspx_th_html_select_1.doInitBody();
            }
            do {
              // Every column list opens with a -1 placeholder followed by one option per header.
              // Option values are zero-based column positions, and labels add a one-based number.
              // With headers Name and Area, the options are -1, then 0 labelled Name (col:1) and 1
              // labelled Area (col:2).
              out.write("\n\t\t\t\t\t\t\t\t\t\t  <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\n\t\t\t\t\t\t\t\t\t\t  ");

	// Here out is the select's BodyContent when the select buffered its body, so these options are
	// collected by the select tag and written out with it at doEndTag rather than directly to the
	// page.
	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              // eachHead comes from the filtered copy, so the label text is already escaped. The
              // appended column number contains only digits and brackets.
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_1);

          out.write("\n\t\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\n\t\t\t\t\t\t\t\t\t  </TR-->\n\t\t\t\t\t\t\t  ");
          }
          out.write("\n \t\t\t\t\t\t\t\t<!-- Site Selection Component Based on Space Import : End-->\t\t\n                           \n\t\t\t\t\t\t\t <!-- Site Selection Component Based on Building Import : Start-->\n\t\t\t\t\t\t\t\t");
          // Building mode repeats the site row of Space mode with its own handlers. Only the label
          // and the site list are visible; the column-based site list again sits inside an HTML
          // comment.
          if (spaceDetails.equals("Building")){
          out.write("\n\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t  \t\t");
          out.print(bnd.getString("sdp.space.detailBuilding.siteName"));
          out.write("\n\t\t\t\t\t\t\t\t  \t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack>     \n\t\t\t\t\t\t\t\t\t\t");

          //  logic:notPresent
          NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_1.setParent(_jspx_th_html_form_0);
          // Same rule as the Space block: with assetID in the request, no site list is written.
          _jspx_th_logic_notPresent_1.setName("assetID");
          _jspx_th_logic_notPresent_1.setScope("request");
          int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
          if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              SelectTag _jspx_th_html_select_2 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
              _jspx_th_html_select_2.setPageContext(_jspx_page_context);
              _jspx_th_html_select_2.setParent(_jspx_th_logic_notPresent_1);
              _jspx_th_html_select_2.setProperty("siteID");
              _jspx_th_html_select_2.setOnchange("submitSiteID(this.form)");
              _jspx_th_html_select_2.setStyleClass("formStyle");
              _jspx_th_html_select_2.setStyle("WIDTH: 250px");
              int _jspx_eval_html_select_2 = _jspx_th_html_select_2.doStartTag();
              if (_jspx_eval_html_select_2 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_2 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_2.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_2.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  //  logic:iterate
                  IterateTag _jspx_th_logic_iterate_1 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_1.setParent(_jspx_th_html_select_2);
                  _jspx_th_logic_iterate_1.setId("component");
                  // Iterates the same siteArrayList as the Space block, so both modes offer the
                  // same sites in the same order.
                  _jspx_th_logic_iterate_1.setName("siteArrayList");
                  _jspx_th_logic_iterate_1.setScope("request");
                  int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                  if (_jspx_eval_logic_iterate_1 != Tag.SKIP_BODY) {
                    Object component = null;
                    if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_1.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_1.doInitBody();
                    }
                    component = _jspx_page_context.findAttribute("component");
                    do {
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  bean:define
                      DefineTag _jspx_th_bean_define_1 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                      _jspx_th_bean_define_1.setId("siteID");
                      _jspx_th_bean_define_1.setName("component");
                      _jspx_th_bean_define_1.setProperty("id");
                      _jspx_th_bean_define_1.doStartTag();
                      if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                      Object siteID = null;
                      siteID = _jspx_page_context.findAttribute("siteID");
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  html:option
                      OptionTag _jspx_th_html_option_1 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_1);
                      // Same id-to-value and name-to-label mapping as in the Space block. The
                      // label here is written by _jspx_meth_bean_write_1.
                      _jspx_th_html_option_1.setValue(siteID.toString());
                      int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                      if (_jspx_eval_html_option_1 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_1.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_1.doInitBody();
                        }
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          if (_jspx_meth_bean_write_1(_jspx_th_html_option_1, _jspx_page_context))
                            return;
                          out.write(" \n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_1.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                      component = _jspx_page_context.findAttribute("component");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_1.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_2.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_2 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_2.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_2);
              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);

          // As in the Space block, the column-based siteID row is written inside an HTML comment
          // and is therefore neither shown nor posted.
          out.write(" \n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t</TR>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t  <!--TR valign=\"middle\" class=rowOdd> \n\t\t\t\t\t\t\t\t\t\t<TD \n\t\t\t\t\t\t\t\t\t\t\talign=left noWrap class=fontBlack><SPAN \n\t\t\t\t\t\t\t\t\t\t\tclass=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.spaceCSVImp.siteid"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t\t\t<TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_3 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_3.setPageContext(_jspx_page_context);
          _jspx_th_html_select_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_3.setProperty("siteID");
          _jspx_th_html_select_3.setStyleClass("formStyle");
          _jspx_th_html_select_3.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_3 = _jspx_th_html_select_3.doStartTag();
          if (_jspx_eval_html_select_3 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_3.setBodyContent((BodyContent) out);
              _jspx_th_html_select_3.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t  <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\n\t\t\t\t\t\t\t\t\t\t  ");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
              // The value printed is p, the zero-based position, and the label shows p+1. Column
              // three of the file therefore posts as 2.
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_3.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_3.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_3);

          out.write("\n\t\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\n\t\t\t\t\t\t\t\t\t  </TR-->\n\t\t\t\t\t\t\t  ");
          }
          out.write("\n \t\t\t\t\t\t\t\t<!-- Site Selection Component Based on Building Import : End-->\t\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<!-- Building Selection Component Based on Floor Import : Start-->\t\t\n\n\t\t\t\t\t\t\t\t");
          // Floor mode shows a mandatory site row and a mandatory building row, followed by a
          // column list for buildingID written inside an HTML comment.
          if (spaceDetails.equals("Floor")){
          out.write("\n\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.space.detailBuilding.siteName"));
          out.write("\n\t\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack>   \t\t\t\t\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t\t\t");

          //  logic:notPresent
          NotPresentTag _jspx_th_logic_notPresent_2 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_2.setParent(_jspx_th_html_form_0);
          // The site list is again left out when the request carries assetID.
          _jspx_th_logic_notPresent_2.setName("assetID");
          _jspx_th_logic_notPresent_2.setScope("request");
          int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
          if (_jspx_eval_logic_notPresent_2 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              SelectTag _jspx_th_html_select_4 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
              _jspx_th_html_select_4.setPageContext(_jspx_page_context);
              _jspx_th_html_select_4.setParent(_jspx_th_logic_notPresent_2);
              _jspx_th_html_select_4.setProperty("siteID");
              _jspx_th_html_select_4.setOnchange("submitSiteID(this.form)");
              _jspx_th_html_select_4.setStyleClass("formStyle");
              _jspx_th_html_select_4.setStyle("WIDTH: 250px");
              int _jspx_eval_html_select_4 = _jspx_th_html_select_4.doStartTag();
              if (_jspx_eval_html_select_4 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_4 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_4.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_4.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  //  logic:iterate
                  IterateTag _jspx_th_logic_iterate_2 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_2.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_2.setParent(_jspx_th_html_select_4);
                  _jspx_th_logic_iterate_2.setId("component");
                  _jspx_th_logic_iterate_2.setName("siteArrayList");
                  _jspx_th_logic_iterate_2.setScope("request");
                  int _jspx_eval_logic_iterate_2 = _jspx_th_logic_iterate_2.doStartTag();
                  if (_jspx_eval_logic_iterate_2 != Tag.SKIP_BODY) {
                    Object component = null;
                    if (_jspx_eval_logic_iterate_2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_2.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_2.doInitBody();
                    }
                    component = _jspx_page_context.findAttribute("component");
                    do {
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                      //  bean:define
                      DefineTag _jspx_th_bean_define_2 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_2.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_2.setParent(_jspx_th_logic_iterate_2);
                      _jspx_th_bean_define_2.setId("siteID");
                      _jspx_th_bean_define_2.setName("component");
                      _jspx_th_bean_define_2.setProperty("id");
                      _jspx_th_bean_define_2.doStartTag();
                      if (_jspx_th_bean_define_2.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_2);
                      Object siteID = null;
                      siteID = _jspx_page_context.findAttribute("siteID");
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  html:option
                      OptionTag _jspx_th_html_option_2 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_2.setParent(_jspx_th_logic_iterate_2);
                      // Option values come from each site's id and labels from its name, through
                      // _jspx_meth_bean_write_2.
                      _jspx_th_html_option_2.setValue(siteID.toString());
                      int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                      if (_jspx_eval_html_option_2 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_2.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_2.doInitBody();
                        }
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          if (_jspx_meth_bean_write_2(_jspx_th_html_option_2, _jspx_page_context))
                            return;
                          out.write(" \n\t\t\t\t\t\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_2 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_2.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_2);
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_2.doAfterBody();
                      component = _jspx_page_context.findAttribute("component");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_2.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_2);
                  out.write("\n\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_4.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_4 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_4.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_4);
              out.write("\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_2.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_2.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);

          out.write(" \n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t</TR>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.space.detailBuilding.buildingName"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack>   \t\t\t\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_5 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
          // The building list opens with a single option, value 0, showing the localized
          // no-options text; this page writes no other options into it. Changing it runs
          // submitBuildingID, which passes the form and the word building to submitID.
          _jspx_th_html_select_5.setPageContext(_jspx_page_context);
          _jspx_th_html_select_5.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_5.setProperty("buildingID");
          _jspx_th_html_select_5.setStyleClass("formStyle");
          _jspx_th_html_select_5.setStyle("WIDTH: 250px");
          _jspx_th_html_select_5.setOnchange("submitBuildingID(this.form)");
          int _jspx_eval_html_select_5 = _jspx_th_html_select_5.doStartTag();
          if (_jspx_eval_html_select_5 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_5 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_5.setBodyContent((BodyContent) out);
              _jspx_th_html_select_5.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  html:option
              OptionTag _jspx_th_html_option_3 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
              _jspx_th_html_option_3.setPageContext(_jspx_page_context);
              _jspx_th_html_option_3.setParent(_jspx_th_html_select_5);
              // Value 0 marks the empty choice in the location lists. The column lists use -1 for
              // their placeholder instead.
              _jspx_th_html_option_3.setValue("0");
              int _jspx_eval_html_option_3 = _jspx_th_html_option_3.doStartTag();
              if (_jspx_eval_html_option_3 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_option_3.setBodyContent((BodyContent) out);
                  _jspx_th_html_option_3.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  out.print(bnd.getString("sdp.requests.newrequest.assignto.nooptions"));
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_option_3.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_option_3 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_option_3.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_3);
              out.write(" \n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_5.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_5 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_5.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_5);

          // The column-based buildingID row is written inside an HTML comment, so it is neither
          // shown nor posted.
          out.write("\t\n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t</TR>\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t  <!--TR valign=\"middle\" class=rowOdd> \n\t\t\t\t\t\t\t\t\t<TD \n\t\t\t\t\t\t\t\t\t\talign=left noWrap class=fontBlack><SPAN \n\t\t\t\t\t\t\t\t\t\tclass=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.spaceCSVImp.buildingid"));
          out.write("\n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t\t\t<TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_6 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_6.setPageContext(_jspx_page_context);
          _jspx_th_html_select_6.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_6.setProperty("buildingID");
          _jspx_th_html_select_6.setStyleClass("formStyle");
          _jspx_th_html_select_6.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_6 = _jspx_th_html_select_6.doStartTag();
          if (_jspx_eval_html_select_6 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_6 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_6.setBodyContent((BodyContent) out);
              _jspx_th_html_select_6.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t  <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\n\t\t\t\t\t\t\t\t\t  ");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
              // Same position-to-value rule as every column list: the value is the zero-based
              // index and the label shows the one-based column number.
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_6.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_6 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_6.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_6);

          out.write("\n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\n\t\t\t\t\t\t\t\t  </TR-->\n\t\t\t\t\t\t\t  ");
          }
          out.write("\n\t\t\t\t\t\t\t\t<!-- Building Selection Component Based on Floor Import : Ends-->\t\n\t\t\t\t\t\t\t\t<!-- First Name Start -->\n\n\t\t\t\t\t\t\t");
          // Room mode shows mandatory site, building and floor rows. The floor row's label takes
          // the level-2 type name, and a column list for floorID follows inside an HTML comment.
          if (spaceDetails.equals("Room")){
          out.write("\n\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.space.detailBuilding.siteName"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack>           \n\t\t\t\t\t\t\t\t\t\t");

          //  logic:notPresent
          NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_3.setParent(_jspx_th_html_form_0);
          // The site list is left out when the request carries assetID, as in the other modes.
          _jspx_th_logic_notPresent_3.setName("assetID");
          _jspx_th_logic_notPresent_3.setScope("request");
          int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
          if (_jspx_eval_logic_notPresent_3 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  html:select
              SelectTag _jspx_th_html_select_7 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
              _jspx_th_html_select_7.setPageContext(_jspx_page_context);
              _jspx_th_html_select_7.setParent(_jspx_th_logic_notPresent_3);
              _jspx_th_html_select_7.setProperty("siteID");
              _jspx_th_html_select_7.setOnchange("submitSiteID(this.form)");
              _jspx_th_html_select_7.setStyleClass("formStyle");
              _jspx_th_html_select_7.setStyle("WIDTH: 250px");
              int _jspx_eval_html_select_7 = _jspx_th_html_select_7.doStartTag();
              if (_jspx_eval_html_select_7 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_7 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_select_7.setBodyContent((BodyContent) out);
                  _jspx_th_html_select_7.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  //  logic:iterate
                  IterateTag _jspx_th_logic_iterate_3 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
                  _jspx_th_logic_iterate_3.setPageContext(_jspx_page_context);
                  _jspx_th_logic_iterate_3.setParent(_jspx_th_html_select_7);
                  _jspx_th_logic_iterate_3.setId("component");
                  _jspx_th_logic_iterate_3.setName("siteArrayList");
                  _jspx_th_logic_iterate_3.setScope("request");
                  int _jspx_eval_logic_iterate_3 = _jspx_th_logic_iterate_3.doStartTag();
                  if (_jspx_eval_logic_iterate_3 != Tag.SKIP_BODY) {
                    Object component = null;
                    if (_jspx_eval_logic_iterate_3 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_logic_iterate_3.setBodyContent((BodyContent) out);
                      _jspx_th_logic_iterate_3.doInitBody();
                    }
                    component = _jspx_page_context.findAttribute("component");
                    do {
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  bean:define
                      DefineTag _jspx_th_bean_define_3 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                      _jspx_th_bean_define_3.setPageContext(_jspx_page_context);
                      _jspx_th_bean_define_3.setParent(_jspx_th_logic_iterate_3);
                      _jspx_th_bean_define_3.setId("siteID");
                      _jspx_th_bean_define_3.setName("component");
                      _jspx_th_bean_define_3.setProperty("id");
                      _jspx_th_bean_define_3.doStartTag();
                      if (_jspx_th_bean_define_3.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_3);
                      Object siteID = null;
                      siteID = _jspx_page_context.findAttribute("siteID");
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                      //  html:option
                      OptionTag _jspx_th_html_option_4 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
                      _jspx_th_html_option_4.setPageContext(_jspx_page_context);
                      _jspx_th_html_option_4.setParent(_jspx_th_logic_iterate_3);
                      // The site id becomes the option value, and _jspx_meth_bean_write_3 writes
                      // the site name as the label.
                      _jspx_th_html_option_4.setValue(siteID.toString());
                      int _jspx_eval_html_option_4 = _jspx_th_html_option_4.doStartTag();
                      if (_jspx_eval_html_option_4 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_option_4 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_option_4.setBodyContent((BodyContent) out);
                          _jspx_th_html_option_4.doInitBody();
                        }
                        do {
                          out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          if (_jspx_meth_bean_write_3(_jspx_th_html_option_4, _jspx_page_context))
                            return;
                          out.write(" \n\t\t\t\t\t\t\t\t\t\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_html_option_4.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_option_4 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_option_4.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_4);
                      out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                      int evalDoAfterBody = _jspx_th_logic_iterate_3.doAfterBody();
                      component = _jspx_page_context.findAttribute("component");
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_logic_iterate_3 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_logic_iterate_3.doEndTag() == Tag.SKIP_PAGE)
                    return;
                  _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_3);
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_select_7.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_select_7 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_select_7.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_7);
              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_3.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_3.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);

          out.write(" \n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t</TR>\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("sdp.space.detailBuilding.buildingName"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack>   \n\t\t\t\t\t\t               \t");

          //  html:select
          SelectTag _jspx_th_html_select_8 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property_onchange.get(SelectTag.class);
          _jspx_th_html_select_8.setPageContext(_jspx_page_context);
          _jspx_th_html_select_8.setParent(_jspx_th_html_form_0);
          // Like the building list of Floor mode, this one holds only the 0 placeholder and runs
          // submitBuildingID on change.
          _jspx_th_html_select_8.setProperty("buildingID");
          _jspx_th_html_select_8.setStyleClass("formStyle");
          _jspx_th_html_select_8.setStyle("WIDTH: 250px");
          _jspx_th_html_select_8.setOnchange("submitBuildingID(this.form)");
          int _jspx_eval_html_select_8 = _jspx_th_html_select_8.doStartTag();
          if (_jspx_eval_html_select_8 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_8 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_8.setBodyContent((BodyContent) out);
              _jspx_th_html_select_8.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  html:option
              OptionTag _jspx_th_html_option_5 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
              _jspx_th_html_option_5.setPageContext(_jspx_page_context);
              _jspx_th_html_option_5.setParent(_jspx_th_html_select_8);
              _jspx_th_html_option_5.setValue("0");
              int _jspx_eval_html_option_5 = _jspx_th_html_option_5.doStartTag();
              if (_jspx_eval_html_option_5 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_option_5 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_option_5.setBodyContent((BodyContent) out);
                  _jspx_th_html_option_5.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  out.print(bnd.getString("sdp.requests.newrequest.assignto.nooptions"));
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_option_5.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_option_5 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_option_5.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_5);
              out.write(" \n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_8.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_8 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_8.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property_onchange.reuse(_jspx_th_html_select_8);

          out.write("\n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t</TR>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n                          \t\t\t<TD align=left noWrap class=fontBlack>\t\n\t\t\t\t\t\t\t\t\t");
          // The floor label starts with the level-2 type name, so with no IMPORTLT2ID in the
          // session it begins with an empty name.
          out.print(l2Type);
          out.write(' ');
          out.print(bnd.getString("sdp.common.listview.name"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t\t\t</TD>\n                            \t\t<TD align=left noWrap class=fontBlack> \t\t\t             \n\t\t\t\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_9 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_9.setPageContext(_jspx_page_context);
          _jspx_th_html_select_9.setParent(_jspx_th_html_form_0);
          // floorID has no onchange, and like the building list it starts with only the 0
          // placeholder.
          _jspx_th_html_select_9.setProperty("floorID");
          _jspx_th_html_select_9.setStyleClass("formStyle");
          _jspx_th_html_select_9.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_9 = _jspx_th_html_select_9.doStartTag();
          if (_jspx_eval_html_select_9 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_9 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_9.setBodyContent((BodyContent) out);
              _jspx_th_html_select_9.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
              //  html:option
              OptionTag _jspx_th_html_option_6 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
              _jspx_th_html_option_6.setPageContext(_jspx_page_context);
              _jspx_th_html_option_6.setParent(_jspx_th_html_select_9);
              _jspx_th_html_option_6.setValue("0");
              int _jspx_eval_html_option_6 = _jspx_th_html_option_6.doStartTag();
              if (_jspx_eval_html_option_6 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_option_6 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_option_6.setBodyContent((BodyContent) out);
                  _jspx_th_html_option_6.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t");
                  out.print(bnd.getString("sdp.requests.newrequest.assignto.nooptions"));
                  out.write("\n\t\t\t\t\t\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_html_option_6.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_option_6 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_option_6.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_6);
              out.write(" \n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_9.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_9 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_9.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_9);

          // The column-based floorID row is written inside an HTML comment, so it is neither shown
          // nor posted.
          out.write("\n\t\t\t\t\t\t\t\t\t</TD>\n\t\t\t\t\t\t\t</TR>\n\n                          <!--TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack><SPAN \n                                class=mandatory>*</SPAN> ");
          out.print(bnd.getString("sdp.admin.spaceCSVImp.floorid"));
          out.write("\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_10 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_10.setPageContext(_jspx_page_context);
          _jspx_th_html_select_10.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_10.setProperty("floorID");
          _jspx_th_html_select_10.setStyleClass("formStyle");
          _jspx_th_html_select_10.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_10 = _jspx_th_html_select_10.doStartTag();
          if (_jspx_eval_html_select_10 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_10 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_10.setBodyContent((BodyContent) out);
              _jspx_th_html_select_10.doInitBody();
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
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_10.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_10 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_10.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_10);

          out.write("\n                            </TD>\n\n                          </TR-->\n\t\t\t\t\t\t  ");
          }
          // The hidden userID input has no value, and divToShow carries listView. Both are plain
          // HTML inputs posted with the form, outside the form bean tags.
          out.write("\n\t\t\t\t\t\t<!-- First Name Start -->\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t \n\t\t\t\t\t\t\t\n                          <INPUT \n                                type=hidden name=userID>\n                          <INPUT type=hidden \n                                value=listView name=divToShow>\n                         \n\n\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\n\t\t\t\t\t\t<!-- Last Name Start -->\t\t\n\t\t\t\t\t\t");
          // Building and Space imports both map a column to buildingName, the field
          // validateFieldValues checks against -1. The section heading and the row label start
          // with the level-1 type name.
          if (spaceDetails.equals("Building") || spaceDetails.equals("Space")){
          out.write("\n\t\t\t\t\t\t <TR valign=\"middle\" class=rowEven> \n\t\t\t\t\t\t\t <TD class=fontBlackBold align=left colSpan=2>");
          out.print(l1Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.details"));
          out.write(" </TD>\n                          </TR>\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(l1Type);
          out.write(' ');
          out.print(bnd.getString("sdp.common.listview.name"));
          out.write("\n\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_11 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_11.setPageContext(_jspx_page_context);
          _jspx_th_html_select_11.setParent(_jspx_th_html_form_0);
          // buildingName posts the zero-based column index chosen here, or -1 if the placeholder
          // stays selected.
          _jspx_th_html_select_11.setProperty("buildingName");
          _jspx_th_html_select_11.setStyleClass("formStyle");
          _jspx_th_html_select_11.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_11 = _jspx_th_html_select_11.doStartTag();
          if (_jspx_eval_html_select_11 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_11 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_11.setBodyContent((BodyContent) out);
              _jspx_th_html_select_11.doInitBody();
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
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_11.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_11 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_11.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_11);

          out.write("\n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\t\t\t\t\t\t");
          // constructedDate is mapped only for Building imports and carries no mandatory star.
          if (spaceDetails.equals("Building")){
          out.write("\n\t\t\t\t\t\t  \n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>");
          out.print(bnd.getString("sdp.admin.spaceCSVImp.constructeddate"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_12 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_12.setPageContext(_jspx_page_context);
          _jspx_th_html_select_12.setParent(_jspx_th_html_form_0);
          // The list posts a column index for constructedDate, or -1 when no column is chosen.
          _jspx_th_html_select_12.setProperty("constructedDate");
          _jspx_th_html_select_12.setStyleClass("formStyle");
          _jspx_th_html_select_12.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_12 = _jspx_th_html_select_12.doStartTag();
          if (_jspx_eval_html_select_12 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_12 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_12.setBodyContent((BodyContent) out);
              _jspx_th_html_select_12.doInitBody();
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
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_12.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_12 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_12.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_12);

          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\n\t\t\t\t\t\t");
          // The building area row appears only for Building imports, labelled with the level-1
          // type name.
          if (spaceDetails.equals("Building")){
          out.write("\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack> \n                              ");
          out.print(l1Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.area"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_13 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_13.setPageContext(_jspx_page_context);
          _jspx_th_html_select_13.setParent(_jspx_th_html_form_0);
          // buildingArea posts the chosen column index, with -1 meaning no column.
          _jspx_th_html_select_13.setProperty("buildingArea");
          _jspx_th_html_select_13.setStyleClass("formStyle");
          _jspx_th_html_select_13.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_13 = _jspx_th_html_select_13.doStartTag();
          if (_jspx_eval_html_select_13 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_13 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_13.setBodyContent((BodyContent) out);
              _jspx_th_html_select_13.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t   \t<option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_13.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_13 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_13.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_13);

          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\n\t\t\t\t\t\t<!-- Last Name Start -->\t\t  \n\t\t\t\t\t\t<!-- Last Name Start -->\t\n\t\t\t\t\t\t");
          // floorName is mapped for Floor and Space imports under the level-2 type name, and it is
          // the field validateFieldValues checks for -1.
          if (spaceDetails.equals("Floor") || spaceDetails.equals("Space")){
          out.write("\n\t\t\t\t\t\t<TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left \n                                colSpan=2>");
          out.print(l2Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.details"));
          out.write(" </TD>\n                          </TR>\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(l2Type);
          out.write(' ');
          out.print(bnd.getString("sdp.common.listview.name"));
          out.write("\n\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_14 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_14.setPageContext(_jspx_page_context);
          _jspx_th_html_select_14.setParent(_jspx_th_html_form_0);
          // Posts the chosen column index as floorName, or -1 when the placeholder stays selected.
          _jspx_th_html_select_14.setProperty("floorName");
          _jspx_th_html_select_14.setStyleClass("formStyle");
          _jspx_th_html_select_14.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_14 = _jspx_th_html_select_14.doStartTag();
          if (_jspx_eval_html_select_14 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_14 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_14.setBodyContent((BodyContent) out);
              _jspx_th_html_select_14.doInitBody();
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
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_14.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_14 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_14.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_14);

          out.write("\n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\t\t\t\t\t\t");
          // The floor area row appears only for Floor imports.
          if (spaceDetails.equals("Floor")){
          out.write("\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack> \n                              ");
          out.print(l2Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.area"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_15 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_15.setPageContext(_jspx_page_context);
          _jspx_th_html_select_15.setParent(_jspx_th_html_form_0);
          // floorArea posts the chosen column index, or -1.
          _jspx_th_html_select_15.setProperty("floorArea");
          _jspx_th_html_select_15.setStyleClass("formStyle");
          _jspx_th_html_select_15.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_15 = _jspx_th_html_select_15.doStartTag();
          if (_jspx_eval_html_select_15 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_15 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_15.setBodyContent((BodyContent) out);
              _jspx_th_html_select_15.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t   \t<option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_15.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_15 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_15.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_15);

          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\n\n\t\t\t\t\t\t<!-- Last Name Start -->\t\t  \n\t\t\t\t\t\t<!-- Last Name Start -->\t\n\t\t\t\t\t\t");
          // roomName is mapped for Room and Space imports under the level-3 type name.
          // validateFieldValues rejects -1 for it.
          if (spaceDetails.equals("Room") || spaceDetails.equals("Space")){
          out.write("\n\t\t\t\t\t\t<TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left \n                                colSpan=2>");
          out.print(l3Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.details"));
          out.write(" </TD>\n                          </TR>\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t");
          out.print(l3Type);
          out.write(' ');
          out.print(bnd.getString("sdp.common.listview.name"));
          out.write("\n\t\t\t\t\t\t\t\t<b class=\"mandatory\">*</b>\n\t\t\t\t\t\t\t</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t ");

          //  html:select
          SelectTag _jspx_th_html_select_16 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_16.setPageContext(_jspx_page_context);
          _jspx_th_html_select_16.setParent(_jspx_th_html_form_0);
          // Posts the chosen column index as roomName; the -1 placeholder marks no choice.
          _jspx_th_html_select_16.setProperty("roomName");
          _jspx_th_html_select_16.setStyleClass("formStyle");
          _jspx_th_html_select_16.setStyle("WIDTH:250px");
          int _jspx_eval_html_select_16 = _jspx_th_html_select_16.doStartTag();
          if (_jspx_eval_html_select_16 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_16 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_16.setBodyContent((BodyContent) out);
              _jspx_th_html_select_16.doInitBody();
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
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_16.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_16 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_16.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_16);

          out.write("\n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\t\t\t\t\t\t<!-- Last Name Start -->\t\t  \n\n\t\t\t\t\t ");
          // The standard type row appears only for Room imports, labelled with the level-3 type
          // name.
          if (spaceDetails.equals("Room")){
          out.write("\n \t \n \t                           <TR valign=\"middle\" class=rowOdd>\n \t                             <TD\n \t                                 align=left noWrap class=fontBlack>\n \t                               ");
          out.print(l3Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.standardType"));
          out.write("</TD>\n \t                             <TD align=left noWrap class=fontBlack>\n \t                                                         \n \t                                                         ");

          //  html:select
          SelectTag _jspx_th_html_select_17 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_17.setPageContext(_jspx_page_context);
          _jspx_th_html_select_17.setParent(_jspx_th_html_form_0);
          // roomType posts a column index, or -1 when none is chosen.
          _jspx_th_html_select_17.setProperty("roomType");
          _jspx_th_html_select_17.setStyleClass("formStyle");
          _jspx_th_html_select_17.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_17 = _jspx_th_html_select_17.doStartTag();
          if (_jspx_eval_html_select_17 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_17 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_17.setBodyContent((BodyContent) out);
              _jspx_th_html_select_17.doInitBody();
            }
            do {
              out.write("\n \t                                                            <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n \t                                                         ");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n \t                                                                                 <option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n \t                                                                         ");

	}

              out.write("\n \t                                                                 \n \t                                                         \n \t                                                         ");
              int evalDoAfterBody = _jspx_th_html_select_17.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_17 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_17.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_17);

          out.write("\n \t                             </TD>\n \t                           </TR>\n \t                                                   ");
          }
          out.write("\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
          // The room area row also appears only for Room imports.
          if (spaceDetails.equals("Room")){
          out.write("\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack> \n                               ");
          out.print(l3Type);
          out.write(' ');
          out.print(bnd.getString("fd.space.common.area"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_18 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_18.setPageContext(_jspx_page_context);
          _jspx_th_html_select_18.setParent(_jspx_th_html_form_0);
          // roomArea posts the chosen column index, with -1 as no choice.
          _jspx_th_html_select_18.setProperty("roomArea");
          _jspx_th_html_select_18.setStyleClass("formStyle");
          _jspx_th_html_select_18.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_18 = _jspx_th_html_select_18.doStartTag();
          if (_jspx_eval_html_select_18 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_18 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_18.setBodyContent((BodyContent) out);
              _jspx_th_html_select_18.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t\t   \t<option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write("</option>\n\t\t\t\t\t\t\t");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_18.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_18 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_18.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_18);

          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t  ");
          }
          out.write("\n\n\t\t\t\t\t\t\t");
          // Every mode except Space gets a description column list. The negated check also covers
          // any unmatched spaceDetails value.
          if (!spaceDetails.equals("Space")){
          out.write("\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>");
          out.print(bnd.getString("sdp.admin.spaceCSVImp.description"));
          out.write("</TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_19 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_19.setPageContext(_jspx_page_context);
          _jspx_th_html_select_19.setParent(_jspx_th_html_form_0);
          // description posts the chosen column index, or -1.
          _jspx_th_html_select_19.setProperty("description");
          _jspx_th_html_select_19.setStyleClass("formStyle");
          _jspx_th_html_select_19.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_19 = _jspx_th_html_select_19.doStartTag();
          if (_jspx_eval_html_select_19 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_19 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_19.setBodyContent((BodyContent) out);
              _jspx_th_html_select_19.doInitBody();
            }
            do {
              out.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n                           \t\t");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_19.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_19 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_19.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_19);

          out.write(" \n                            </TD>\n                          </TR>\n\t\t\t\t\t\t\t");
          }
          out.write("\n\n\n\t\t\t\t\t\t");
          // Additional fields appear only when the alias query returned rows. For Space, the empty
          // Hashtable keeps the whole section out.
          if (htb.size() != 0){
          out.write("\n\n\n\t\t\t\t\t\t  \n                          <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>");
          out.print(bnd.getString("sdp.admin.requesterDef.additionalfields"));
          out.write(" </TD>\n                          </TR>\n\n\t\t\t\t\t\t  \t");

	// Rows follow the Hashtable's key enumeration order, which is not tied to the ORDER BY of the
	// query. Each column name appears only once, since it is a key.
	Enumeration en=htb.keys();
	while(en.hasMoreElements())
	{
		String colName=(String)en.nextElement();
		String aliasName=(String)htb.get(colName);

          out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n\t\t\t                            <TD align=left noWrap class=fontBlack>");
          out.print(aliasName);
          out.write("</TD>\n            \t\t\t                <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");

          //  html:select
          SelectTag _jspx_th_html_select_20 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
          _jspx_th_html_select_20.setPageContext(_jspx_page_context);
          _jspx_th_html_select_20.setParent(_jspx_th_html_form_0);
          // The select property is the column name in lower case, so a column FIELD_A posts as
          // field_a, and the form bean has to resolve that lower-case name. The row label is the
          // alias.
          _jspx_th_html_select_20.setProperty(colName.toLowerCase());
          _jspx_th_html_select_20.setStyleClass("formStyle");
          _jspx_th_html_select_20.setStyle("WIDTH: 250px");
          int _jspx_eval_html_select_20 = _jspx_th_html_select_20.doStartTag();
          if (_jspx_eval_html_select_20 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_20 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_20.setBodyContent((BodyContent) out);
              _jspx_th_html_select_20.doInitBody();
            }
            do {
              out.write("\n                          <option value=\"-1\"  style=\"color:#888888\">");
              out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.selectMsg"));
              out.write(" </option>\n\t\t\t\t\t\t  \t\t");

	for(int p=0;p<csvHeaders.size();p++)
	{
		String eachHead = (String)csvHeaders.elementAt(p);

              out.write("\n\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
              out.print(p);
              out.write('"');
              out.write('>');
              out.print( eachHead + " (col:"+(p+1)+")");
              out.write("</option>\n\t\t\t\t\t\t\t\t\t\t");

	}

              out.write("\n\t\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_select_20.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_20 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_select_20.doEndTag() == Tag.SKIP_PAGE)
            return;
          // Every additional-field select draws from the same pool, and each one is returned here
          // before the next row borrows a handler.
          _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_20);

          out.write("\n                            \t\t\t</TD>\n\t\t                            </TR>\n\t\t\t\t\t\t\t\t\t");

		}
          }
          out.write("\n\n\t\t\t\t\t\t<!-- login details start -->\n\t\t\t\t\t\t\n\t                     <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlack noWrap align=left colSpan=2>&nbsp;</TD>\n                         </TR>\n                          <TR class=rowOdd> \n                            <TD class=fontBlack vAlign=top noWrap align=left colSpan=2>&nbsp;</TD>\n                          </TR>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<!-- login details end -->\n\t\t\t\t\t\t \n                        </TABLE> \n                      </td>\n                    </tr>\n                    <tr>\n                      <td align=\"left\" valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr> \n                            <td>&nbsp;</td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td><input name=\"addnew22323\" type=\"button\" class=\"formStylebutton\" id=\"addnew22323\" style=\"width:80;height:20\" title='");
          out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle"));
          out.write("' value='");
          out.print(bnd.getString("sdp.admin.home.wizard.previous"));
          // The lower Previous button, like the upper one, only steps back in browser history.
          out.write("' onClick=\"javascript:history.go(-1)\" ></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t\t<!-- look at sampleuser page here -->\n\t\t\t\t\t\t\t\t  \t");

          //  html:submit
          SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
          // Borrowed from the onclick pool because this button, unlike the upper Next, sets
          // onclick.
          _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_1.setProperty("step");
          _jspx_th_html_submit_1.setStyleClass("formStylebuttonact");
          _jspx_th_html_submit_1.setStyle("width:60;height:20");
          _jspx_th_html_submit_1.setTitleKey("sdp.admin.requesterCSVImp.nextTitle");
          // A false result from validateFieldValues cancels the submit. Otherwise the button posts
          // step with the localized Next label, as the upper button does.
          _jspx_th_html_submit_1.setOnclick("javascript:return validateFieldValues(this.form)");
          int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
          if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_1.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.admin.home.wizard.next"));
              int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);

          out.write("\n\t\t\t\t\t\t\t\t</td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew223222\" style=\"width:60;height:20\" title='");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
          out.write("' value='");
          out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
          out.write("' onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n\t");

          //  html:hidden
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("fileName");
          // fileName, filePath and spaceDetails, read from the request at the top, go back in
          // hidden fields. The next request therefore gets the same file details and import kind
          // that shaped this page.
          _jspx_th_html_hidden_0.setValue(fileName);
          _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write('\n');
          out.write('\t');

          //  html:hidden
          HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("filePath");
          _jspx_th_html_hidden_1.setValue(filePath);
          _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
          out.write('\n');
          out.write('\t');

          //  html:hidden
          HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_2.setProperty("spaceDetails");
          // The value posted is the same string that chose the sections on this page, so the
          // mapped field names and this value arrive together.
          _jspx_th_html_hidden_2.setValue(spaceDetails);
          _jspx_th_html_hidden_2.doStartTag();
          if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
          out.write('\n');
          // Ends the form body pass. Only an EVAL_BODY_AGAIN result would write the whole form a
          // second time.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      // The closing body and html tags follow the form's end tag, so an early return on SKIP_PAGE
      // leaves them unwritten.
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is a normal early stop and is dropped here. Any other Throwable first
      // clears output still in the buffer, then goes to handlePageException for the container's
      // error handling. Output already flushed from the 8192-byte buffer cannot be cleared.
      if (!(t instanceof SkipPageException)) {
        if (_jspx_out != null && _jspx_out.getBufferSize() != 0)
          _jspx_out.clearBuffer();
        if (_jspx_page_context != null)
          _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns inside the try, so the page context and
      // its writer are always handed back to the factory.
      if (_jspxFactory != null)
        _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized text for key sdp.space.detailFloor.siteMsg into the output, which at this
   * point is the value attribute of the siteNameMsg input. Returns true only when doEndTag asks to
   * skip the page; in that case the handler is not returned to its pool.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    // The parent is null because this message is written before the form starts, directly in the
    // page.
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.space.detailFloor.siteMsg");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the text for sdp.space.detailFloor.buildingMsg into the buildingNameMsg input, which
   * the validation script shows when buildingName is still -1. Its return value has the same
   * meaning as in _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.space.detailFloor.buildingMsg");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the text for sdp.space.detailRoom.floorNameMsg into the floorNameMsg input, used when
   * floorName is still -1. A true return stops the page.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.space.detailRoom.floorNameMsg");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes the text for sdp.space.detailRoom.roomNameMsg into the roomNameMsg input, used when
   * roomName is still -1. A true return stops the page.
   */
  private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
          throws Throwable {
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("sdp.space.detailRoom.roomNameMsg");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes the name property of the page attribute component, the current element of the Space
   * block's site iteration, as the label of the enclosing option. The option handler passed in
   * becomes the parent. A true return ends the page.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
          throws Throwable {
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
    _jspx_th_bean_write_0.setName("component");
    // The write tag looks up component by name on each call, so it sees the element the iterate
    // tag exposed for the current pass. Under the tag's default filtering, characters such as < in
    // a name are written as entities.
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Same as _jspx_meth_bean_write_0, but the parent is the option of the Building block's site
   * list.
   */
  private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable {
    //  bean:write
    WriteTag _jspx_th_bean_write_1 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((Tag) _jspx_th_html_option_1);
    _jspx_th_bean_write_1.setName("component");
    _jspx_th_bean_write_1.setProperty("name");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Same label writing for the Floor block's site options. The option handler passed in becomes
   * the parent.
   */
  private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_html_option_2, PageContext _jspx_page_context)
          throws Throwable {
    //  bean:write
    WriteTag _jspx_th_bean_write_2 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_2);
    _jspx_th_bean_write_2.setName("component");
    _jspx_th_bean_write_2.setProperty("name");
    _jspx_th_bean_write_2.doStartTag();
    if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
    return false;
  }

  /**
   * Same label writing for the Room block. The parameter is that block's option handler,
   * _jspx_th_html_option_4.
   */
  private boolean _jspx_meth_bean_write_3(JspTag _jspx_th_html_option_4, PageContext _jspx_page_context)
          throws Throwable {
    //  bean:write
    WriteTag _jspx_th_bean_write_3 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_3.setParent((Tag) _jspx_th_html_option_4);
    _jspx_th_bean_write_3.setName("component");
    _jspx_th_bean_write_3.setProperty("name");
    _jspx_th_bean_write_3.doStartTag();
    if (_jspx_th_bean_write_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_3);
    return false;
  }
}
