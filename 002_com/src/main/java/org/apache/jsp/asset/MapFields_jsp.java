package org.apache.jsp.asset;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/*
 * Renders the asset import field-mapping page: page header, scripts and
 * styles, the space hierarchy, and the import form that maps CSV columns
 * to asset fields.
 */
public final class MapFields_jsp extends HttpJspBase implements
		JspSourceDependent {

	/**
	 * These are the fragments included into this page. getDependants returns this list so the
	 * container notices a change to any of them as well as to the page itself.
	 */
	private static Vector _jspx_dependants;
	static {
		_jspx_dependants = new Vector(3);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
	}

	private TagHandlerPool _jspx_tagPool_html_form_action;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_styleClass_style_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;

	public java.util.Map<String, Long> getDependants() {
		return (_jspx_dependants) == null ? null : ((java.util.List<?>) (_jspx_dependants)).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Replaces the five characters that can end or alter HTML markup with entity references. The
	 * result can sit in element text or inside a single- or double-quoted attribute value. Null in
	 * gives null out, and every other character passes through unchanged. Example: a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The input length is only a starting capacity. Each escaped character lengthens the
		// result, and the buffer grows as needed.
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			// Ampersands are always escaped, so text that already holds an entity is escaped
			// again: "&lt;" comes out as "&amp;lt;". Pass raw text only.
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				// The apostrophe uses the numeric reference &#39;, which the HTML 4.01 page type
				// declared above understands.
				buf.append("&#39;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Each pool serves one tag with one set of attributes and is created once per servlet instance
	 * from its ServletConfig. Every pool created here has to be released in _jspDestroy.
	 */
	public void _jspInit() {
		_jspx_tagPool_html_form_action = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_styleClass_style_property_onclick = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Frees the pooled handlers when the servlet is taken out of service. It has to cover exactly
	 * the pools that _jspInit creates.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_html_submit_styleClass_style_property_onclick.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_select_styleClass_style_property.release();
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {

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
			_jspxFactory = JspFactory.getDefaultFactory();
			// The content type and charset have to be set before the page context opens its
			// writer, or the output would not be encoded as UTF-8.
			response.setContentType("text/html; charset=UTF-8");
			// The arguments mean: no error page URL, join the session, an 8192-byte buffer, and
			// autoflush on. With autoflush, a page larger than the buffer is sent in parts instead
			// of failing. Once the first part is sent, the catch block below can no longer clear
			// it.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			// Keeps the top-level writer. out is reassigned by every pushBody and popBody below,
			// and the catch block needs the original.
			_jspx_out = out;

			out
					.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
			out.write('\n');
			out.write('\n');
			out.write('\n');
			out.write('\n');
			out.write('\n');

			// The session's "userType" is kept in step with the value from FDServiceDeskUtil on
			// every request. It is written only when it differs and removed when none is reported.
			// This step has to come before the script block below, which chooses its scripts from
			// this attribute.
			String utype= FDServiceDeskUtil.getInstance().getUserType();
			if  (utype!=null)
			{
				if (!utype.equals(session.getAttribute("userType")))
				{
					session.setAttribute("userType", utype);
				}
			}
			
			if (utype == null) {
				session.removeAttribute("userType");
			}
			
			
			out.write("\n\n\n\n\n");

			String loginname = (String) request.getAttribute("loginName");
			SDResourceBundle bnd = new SDResourceBundle(request);
			String buildNum = SDDataManager.getInstance().getBuildNumber();
			ServiceDeskUtil.getSDAuthorizationUtil();
			Locale loc = ResourcesUtil.getInstance().getLocale(request);


			// The "CSS_SET" request attribute lets the favicon and main stylesheet links appear
			// only once per request. Several included fragments can reach this point while serving
			// the same request.
			if(request.getAttribute("CSS_SET") == null)
			{
				String cssLink = "/style/style.css";
				// A Chinese locale selects style_zh.css. The check is on language "zh", ignoring
				// case and surrounding blanks. Every other locale, and a null locale, keeps
				// style.css.
				if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
					cssLink = "/style/style_zh.css";
				}

				out
						.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
				out.print(cssLink);
				out.write('?');
				// The build number is appended as a query string. The stylesheet URL then changes
				// with each build, so browsers do not reuse a cached copy from an earlier build.
				// The same is done for the scripts below.
				out.print(buildNum);
				out
						.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
				out.print(buildNum);
				out.write("\"-->\n\t");

				// The flag is set only after the links are written, so the first pass through this
				// block in a request is the one that writes them.
				request.setAttribute("CSS_SET", "true");
			}

			String tabNameForCss = (String)request.getAttribute("tabName");
			ResourceBundle bndForCss= ResourcesUtil.getInstance().getResourceBundle(request);
			// The tab name is compared with localized header strings from the request's own
			// bundle. assetStyle.css is added only when "tabName" equals the inventory, purchase
			// or contracts label in that same language.
			if(tabNameForCss!=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))) ){
				out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
			}
			out.write('\n');

			// Sessions with a user type get the full SDP script set, and all others get only
			// common.js and validation.js. request.getSession() returns the same session that was
			// brought up to date above, because the page context joined the session.
			if (request.getSession().getAttribute("userType") != null) {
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
				out
						.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
				out.print(request.getContextPath());
				out.write("/scripts/common.js?");
				out.print(buildNum);
				out
						.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
				out.print(request.getContextPath());
				out.write("/scripts/validation.js?");
				out.print(buildNum);
				out.write("\"></script>");
			}

			String sdUserType = (String) session.getAttribute("userType");

			out
					.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

			String themeName = (String) request.getAttribute("ThemeName");
			System.out.println("--------99-----------"+themeName);
			String hrefValue = "/style/blueskin.css";
			String themeNames ="Blue";
			// The skin stylesheet is written only when the session holds a "userID", which must be
			// stored as a Long or the cast fails. Without a user id no skin link is written at
			// all.
			if(session.getAttribute("userID")!=null)
			{
				Long userIdForTheme = (Long)session.getAttribute("userID");
			
			themeNames =FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		
			// Any theme name other than Green, Blue or Gray keeps the blue skin.
			if(themeNames.equals("Green"))
			{
				hrefValue = "/style/greenskin.css";
			}
			else if(themeNames.equals("Blue"))
			{
				hrefValue = "/style/blueskin.css";
			}
			else if(themeNames.equals("Gray"))
			{
				hrefValue = "/style/grayskin.css";
			}
			out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
			out.print(hrefValue);
			out.write("\" id=\"themecss\">\n");
			}
			out.write('\n');
			out.write('\n');

			out.write("\n\n\n\n\n\n\n\n\n\n<html>\n<head>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
			out.print(SDDataManager.getInstance().getProductName(request));
			// validateFormEntry stops at the first unmapped mandatory field with an alert and
			// returns false. Its body is assembled from the Java branches below.
			out
					.write(" - Chooser</title>\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<script language=\"javascript\" src=\"/scripts/common.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\nfunction validateFormEntry(form)\n{\n\n");

			boolean isWsImport = false;
			boolean isComponent = false;
			// For workstation import : If this false, asset import
			String isWorkstation = (String) request
					.getAttribute("IsWorkstation");
			// Only the exact string "true" selects a workstation import. "TRUE", any other value
			// or a missing attribute means an asset import.
			if (isWorkstation != null && "true".equals(isWorkstation)) {
				isWsImport = true;
			}

			// The client check differs by import kind. A workstation import needs only wsName
			// mapped. An asset import needs productType, productName and assetName. These names
			// have to match the select properties written further down, or the script reads a
			// field that does not exist.
			if (isWsImport) {

				out
						.write("\n\n    if(form.wsName.value== -1)\n    {\n        alert(\"Please provide Workstation Name mapping.\");\n        return false;\n    }\n");

			} else {
				out
						.write("\n\n    if(form.productType.value== -1)\n    {\n        alert(\"Please provide Product Type mapping.\");\n        return false;\n    }\n    if(form.productName.value == -1)\n    {\n        alert(\"Please provide Product Name mapping.\");\n        return false;\n    }\n    if(form.assetName.value == -1)\n    {\n        alert(\"Please provide Asset Name mapping.\");\n        return false;\n    }\n");
					}

			out
					.write("\n    return true;\n    }\n/** For SPACE REMODULING **/\nfunction setColor(source)\n{\n\tsource.style.width=\"100%\";\n    \tsource.style.backgroundColor=\"#FFCC80\";\n}\nfunction removeColor(source)\n{\n   \tsource.style.backgroundColor=\"\";\n}\nfunction hideEle(source)\n{\n\tsource.style.display='none'\n}\nvar nameDivEle='';\nvar time=new Date();\nfunction setL1inSession(id,nameEle,nameDivEl)\n{\n\tnameDivEle=nameDivEl;\n\turl = \"/asset/ImportSpace.jsp?SETIMPORTLT1ID=\"+id+\"&nameEle=\"+nameEle+\"&nameDivEle=\"+nameDivEl+'&time='+time;//No I18N\n\t//alert(url);\n\tshowURLInDialog(url, \"closeButton=no,position=relative\");//No I18N\n}\nfunction setL2inSession(id,nameEle,nameDivEl)\n{\n\tnameDivEle=nameDivEl;\n\turl = \"/asset/ImportSpace.jsp?SETIMPORTLT2ID=\"+id+\"&nameEle=\"+nameEle+\"&nameDivEle=\"+nameDivEl+'&time='+time;//No I18N\n\t//alert(url);\n\tshowURLInDialog(url, \"closeButton=no,position=relative\");//No I18N\n}\nfunction setL3inSession(id,nameEle,nameDivEl)\n{\n\tnameDivEle=nameDivEl;\n\turl = \"/asset/ImportSpace.jsp?SETIMPORTLT3ID=\"+id+\"&nameEle=\"+nameEle+\"&nameDivEle=\"+nameDivEl+'&time='+time;//No I18N\n");
					out
							.write("\t//alert(url);\n\tshowURLInDialog(url, \"closeButton=no,position=relative\");//No I18N\n}\n/** For SPACE REMODULING END **/\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");

			// Even when enabled, the building, floor and room rows appear only for non-component
			// imports, because they sit inside the !isComponent branch.
			boolean isSpaceEnabledImport = false;
			isSpaceEnabledImport = FDServiceDeskUtil.getInstance()
					.isModuleEnabled("Space");

			String fileName = (String) request.getAttribute("fileName");
			String filePath = (String) request.getAttribute("filePath");
			String category = (String) request.getAttribute("category");

			String resourceType = (String) request.getAttribute("resourceType");

			// resourceType "2", with surrounding blanks ignored, marks a component import.
			// Component imports get no user, department, region, site or space rows. The raw value
			// is still sent back in a hidden field.
			if (resourceType != null && "2".equals(resourceType.trim())) {
				isComponent = true;
			}

			Vector csvHeaders = (Vector) request.getAttribute("headers");

			// Workstation and asset imports read their user-defined fields under different names:
			// "Workstation_Fields" and "Resource_Fields".
			Vector udfVec = null;
			if (isWorkstation != null && "true".equals(isWorkstation)) {
				// UDF Fields for Workstations
				udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields(
						"Workstation_Fields");
			} else {
				// UDF Fields for Assets
				udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields(
						"Resource_Fields");
			}
			Vector aliasVec = new Vector();
			Vector propVec = new Vector();

			// A non-empty result needs at least five elements. Element 1 supplies the display
			// aliases and element 4 the property names. The two vectors are read in parallel, so
			// aliasVec needs an entry for every index of propVec. An empty result leaves both
			// empty, and no Additional Details section is drawn.
			if (udfVec.size() > 0) {
				aliasVec = (Vector) udfVec.get(1);
				propVec = (Vector) udfVec.get(4);
			}

			String level1Type = null;
			Long level1TypeId = null;
			String level2Type = null;
			Long level2TypeId = null;
			String level3Type = null;
			Long level3TypeId = null;

			String noOfLevels = "3";

			// A TreeMap iterates in ascending key order, so the first entry taken below is the
			// smallest id. For keys 3, 7 and 12 the default level 1 is 3.
			TreeMap l1Tree = FDAssetUtil.getInstance().getAllLevel1sTreeMap();

			// Hashtable accepts no null keys or values. A null name in the tree map makes this
			// copy throw NullPointerException, and the same applies to the level 2 and level 3
			// copies.
			Hashtable level1Hash = new Hashtable(l1Tree);
			System.out.println("level1Hash::::::::::" + level1Hash);
			Set l1set = l1Tree.entrySet();
			Iterator l1itr = l1set.iterator();
			// Only the first entry is taken as the default level 1
			while (l1itr.hasNext()) {
				Map.Entry l1entry = (Map.Entry) l1itr.next();

				level1TypeId = ((Long) l1entry.getKey());
				System.out.println("level1TypeId::::::" + level1TypeId);

				level1Type = (String) l1entry.getValue();
				System.out.println("level1Type::::::" + level1Type);

				break;
			}

			// The default ids are stored as strings under IMPORTLT1ID, IMPORTLT2ID and
			// IMPORTLT3ID. Each default is taken from the children of the one above it, so the
			// three ids describe one path.
			if (level1TypeId != null) {
				session.setAttribute("IMPORTLT1ID", level1TypeId.toString());
			}
			// Level 2 entries are those under the default level 1. Level 3 entries below are those
			// under the default level 2.
			TreeMap l2Tree = FDAssetUtil.getInstance().getAllLevel2s(
					new Long(level1TypeId.longValue()));
			Hashtable level2Hash = new Hashtable(l2Tree);

			Set l2set = l2Tree.entrySet();
			Iterator l2itr = l2set.iterator();
			while (l2itr.hasNext()) {
				Map.Entry l2entry = (Map.Entry) l2itr.next();

				level2TypeId = ((Long) l2entry.getKey());
				System.out.println("level2TypeId::::::" + level2TypeId);

				level2Type = (String) l2entry.getValue();
				System.out.println("level2Type::::::" + level2Type);

				break;
			}
			// An empty level 2 map leaves IMPORTLT2ID as it was in the session. A value stored by
			// an earlier request is kept.
			if (level2TypeId != null) {
				session.setAttribute("IMPORTLT2ID", level2TypeId.toString());
			}
			TreeMap l3Tree = FDAssetUtil.getInstance().getAllLevel3s(
					level2TypeId);
			Hashtable level3Hash = new Hashtable(l3Tree);

			Set l3set = l3Tree.entrySet();
			Iterator l3itr = l3set.iterator();
			while (l3itr.hasNext()) {
				Map.Entry l3entry = (Map.Entry) l3itr.next();

				level3TypeId = ((Long) l3entry.getKey());
				System.out.println("level3TypeId::::::" + level3TypeId);

				level3Type = (String) l3entry.getValue();
				System.out.println("level3Type::::::" + level3Type);

				break;
			}
			// The same holds for IMPORTLT3ID when the level 3 map is empty.
			if (level3TypeId != null) {
				session.setAttribute("IMPORTLT3ID", level3TypeId.toString());
			}

			out.write('\n');

			// The whole mapping table sits inside one Struts form that posts to
			// ConfirmAssetImport.do. Every select and hidden field below is a child of this tag.
			org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action
					.get(org.apache.struts.taglib.html.FormTag.class);
			_jspx_th_html_form_0.setPageContext(_jspx_page_context);
			_jspx_th_html_form_0.setParent(null);
			_jspx_th_html_form_0.setAction("ConfirmAssetImport.do");
			int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
			// SKIP_BODY leaves out everything inside the form, but doEndTag still runs and the
			// closing body and html tags are still written.
			if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
				do {
					out
							.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td align=\"left\" valign=\"middle\" class=\"tableHead\">\n          ");
					// Each message helper writes one label. A true result means the page must
					// stop, so the method returns at once. Every helper call below follows the
					// same rule.
					if (_jspx_meth_bean_message_0(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out.write(" : \n          ");
					if (_jspx_meth_bean_message_1(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n          </td>\n        </tr>\n        <tr>\n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" align=\"right\" class=\"botborder\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">\n                ");
					if (_jspx_meth_bean_message_2(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                </a> \n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" align=\"left\" valign=\"top\" style=\"padding:10px\"> \n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr> \n                      <td align=\"left\" valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\"> \n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr> \n                            <td><span class=\"fontBigBold\">\n                            ");
					if (_jspx_meth_bean_message_3(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("</span><br>\n                              <span class=\"fontBlackBold\">\n                              ");
					if (_jspx_meth_bean_message_4(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out.write(" : \n                              ");
					if (_jspx_meth_bean_message_5(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                              </span></td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td>\n                                      <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22325\" style=\"width:80;height:20\" title=\"");
					if (_jspx_meth_bean_message_6(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out.write("\" value=\"&lt;&lt; ");
					if (_jspx_meth_bean_message_7(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\" onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t\t<!-- look at jdoe page here -->\n\t\t\t\t\t\t\t\t  \t");
					if (_jspx_meth_html_submit_0(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew223222\" style=\"width:60;height:20\" value=\"");
					if (_jspx_meth_bean_message_9(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:10px\">\n                        ");
					if (_jspx_meth_bean_message_10(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                        <br>\n                        <br>\n                        <b>\n                        ");
					if (_jspx_meth_bean_message_11(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out.write(" : \n                        </b>\n                        ");
					if (_jspx_meth_bean_message_12(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                        <!--Start list action-->\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n\t\t\t\t  <!-- For success or error message in client -->\n\t\t\t\t  ");

					out
							.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
					out.print(request.getContextPath());
					out.write("/scripts/common.js?");
					out.print(buildNum);
					out
							.write("\"></script>\n<!-- For success message - start -->\n");
					// operation_success is shown whenever the attribute exists. operation_failed
					// and operation_info below are also skipped when their value prints as the
					// literal text "null".
					if (request.getAttribute("operation_success") != null) {
						out
								.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
						out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
						out.print(request.getAttribute("operation_success"));
						out
								.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
						out
								.print(bnd
										.getString("sdp.common.operation.status.hide"));
						out
								.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
					}
					out
							.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
					// The value's text is tested, not just its presence, so an attribute holding
					// the string "null" shows no error row.
					if (request.getAttribute("operation_failed") != null
							&& !"null".equals(request
									.getAttribute("operation_failed")
									.toString())) {
						out
								.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
						System.out.println("22222222222");
						out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
						out.print(request.getAttribute("operation_failed"));
						out
								.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
						out
								.print(bnd
										.getString("sdp.common.operation.status.hide"));
						out
								.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
					}
					out
							.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
					if (request.getAttribute("operation_info") != null
							&& !"null".equals(request
									.getAttribute("operation_info").toString())) {
						out
								.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
						System.out.println("33333333333333333");
						out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
						out.print(request.getAttribute("operation_info"));
						out
								.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
						out
								.print(bnd
										.getString("sdp.common.operation.status.hide"));
						out
								.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
					}
					out
							.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
					// The license notice is driven only by "license_failed" being present. The
					// device counts inside need the separate "licensefailed" and "totalCount"
					// attributes.
					if (request.getAttribute("license_failed") != null) {
						out
								.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
						System.out.println("444444444444");
						out
								.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
						out
								.print(bnd
										.getString("sdp.inventory.operationstatus.lisencemax"));
						out
								.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
						out.print(bnd.getString("sdp.home.hide"));
						out
								.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");

						// allowedWS is the "NoOfDevices" license property, printed as the maximum
						// number of assets allowed.
						Properties licenseProps = ServiceDeskUtil.getInstance()
								.getLicenseProperties();
						String allowedWS = (String) licenseProps
								.get("NoOfDevices");

						String licenseFailed = (String) request
								.getAttribute("licensefailed");
						// Device counts are shown only when "licensefailed" is set. Both it and
						// "totalCount" must be decimal strings, or new Long throws
						// NumberFormatException and the page goes to error handling.
						if (licenseFailed != null) {
							String totalCountOfDevices = (String) request
									.getAttribute("totalCount");
							// addedDevices is the total minus the failed count. totalCount "120"
							// with licensefailed "20" gives "100".
							String addedDevices = new Long(totalCountOfDevices)
									.longValue()
									- new Long(licenseFailed).longValue() + "";
							out
									.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\" valign=\"middle\">");
							out.print(bnd.getString("sdp.common.only"));
							out
									.write(" <strong><span id =\"redtext\">");
							out.print(addedDevices);
							out.write("</span></strong> ");
							out
									.print(bnd
											.getString("sdp.inventory.operationstatus.outof"));
							out
									.write(" <strong><span id =\"redtext\">");
							out.print(totalCountOfDevices);
							out.write("</span></strong> ");
							out
									.print(bnd
											.getString("sdp.inventory.operationstatus.itadded"));
							out.write("</td>\n\t\t\t</tr>\n\t\t\t");
						}
						out
								.write("\n\t              <tr>\n        \t        <td align=\"center\" valign=\"middle\" id=\"content\" > ");
						out
								.print(bnd
										.getString("sdp.inventory.operationstatus.maxout"));
						out
								.write(" <strong><span id =\"redtext\">");
						out.print(allowedWS);
						out.write("</span></strong> ");
						out
								.print(bnd
										.getString("sdp.inventory.operationstatus.itassets"));
						out.write(".\n\t                  ");
						out
								.print(bnd
										.getString("sdp.inventory.operationstatus.uppgradelicense"));
						out.write("<br> <br>\n                \t  <span id=\"normal\">");
						out
								.print(bnd
										.getString("sdp.inventory.operationstatus.purchase"));
						out
								.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t                  ");
						out
								.print(bnd
										.getString("sdp.inventory.operationstatus.alreadypurchase"));
						out
								.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
						out.print(bnd.getString("sdp.home.click"));
						out.write("</a></span></td>\n\n\t              </tr>\n            </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
					}
					out
							.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n\n");

					out
							.write("\n                    <tr> \n                      <td align=\"center\" valign=\"middle\"> \n                        <TABLE cellSpacing=0 cellPadding=4 width=\"100%\" \n                                border=0>\n                          <TBODY>\n                            <TR class=rowOdd> \n                              <TD class=fontBlack vAlign=top align=left \n                                colSpan=2>&nbsp; <BR> <DIV align=right><SPAN class=mandatory>* \n                                  </SPAN>\n                                  ");
					if (_jspx_meth_bean_message_13(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                                  </DIV></TD>\n                            </TR>\n                          <INPUT \n                                type=hidden name=userID>\n                          <INPUT type=hidden \n                                value=listView name=divToShow>\n");

					// These rows are for workstation imports only. Their selects are named wsName,
					// wsModel, serviceTag, wsManufacturer, osName and domain.
					if (isWsImport) {
						out
								.write("\n<!-- @@@@@@@@@@@@@@@@@@@@ Workstation Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n\n\t\t\t\t\t\t");
						if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("\n\t\n                          <TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left \n                                colSpan=2>\n                            Workstation Details\n                            </TD>\n                          </TR>\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlackBold align=left colSpan=2>\n                            </TD>\n                          </TR>\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                                Workstation Name\n                                 <SPAN class=mandatory>*</SPAN>\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_0.setPageContext(_jspx_page_context);
						_jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
						// This name has to stay "wsName" to match the check in validateFormEntry
						// for workstation imports.
						_jspx_th_html_select_0.setProperty("wsName");
						_jspx_th_html_select_0.setStyleClass("formStyle");
						_jspx_th_html_select_0.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_0 = _jspx_th_html_select_0
								.doStartTag();
						if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								// A result that is neither SKIP_BODY nor EVAL_BODY_INCLUDE asks
								// for buffered body evaluation. out is swapped for a BodyContent,
								// so the options are written into the tag's buffer and not
								// straight into the response.
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_0.doInitBody();
							}
							do {
								// -1 is the "not mapped" value. validateFormEntry rejects it for
								// the mandatory fields, and the optional fields submit it when
								// left alone.
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_14(
										_jspx_th_html_select_0,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								// csvHeaders comes from the request attribute "headers" and must
								// hold Strings. An empty vector leaves only the placeholder option
								// in each select.
								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									// The submitted value is the 0-based column index, while the
									// label counts from 1. Headers "Name" and "Type" give option 0
									// labelled "Name (col:1)" and option 1 labelled "Type
									// (col:2)". The receiving action has to read these values as
									// 0-based indexes into the same header order.
									out.print(p);
									out.write("\">  ");
									// The header text goes through escapeHtml, so a header
									// containing markup characters shows as plain text inside the
									// option.
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write(" </option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_0
										.doAfterBody();
								// Only EVAL_BODY_AGAIN repeats the body. A repeat would write the
								// placeholder and every column option a second time.
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							// The pop has to happen before doEndTag, for two reasons. The tag sees
							// its finished body, and later writes go back to the enclosing writer.
							// Without the pop, the rest of the page would land inside this tag's
							// buffer.
							if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						// On SKIP_PAGE the method returns without giving the handler back to the
						// pool; the finally block still releases the page context. The same rule
						// holds for every select and hidden tag below.
						if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						// A handler goes back into the shared select pool only after doEndTag.
						// Every get from a pool in this method is paired with one reuse like this.
						// A select added later needs the same get, doStartTag, doEndTag, reuse
						// order.
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_0);
						out
								.write("\n\t\t\t\t\t\t\t  \n  \t\t\t\t\t\t\t  <span class=\"fontgray\">\n\t\t\t\t\t\t\t\tWorkstations in CSV file should have FQDN.\n\t\t\t\t\t\t\t  </span>\n\n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\tModel\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_1.setPageContext(_jspx_page_context);
						_jspx_th_html_select_1.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_1.setProperty("wsModel");
						_jspx_th_html_select_1.setStyleClass("formStyle");
						_jspx_th_html_select_1.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_1 = _jspx_th_html_select_1
								.doStartTag();
						if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_1.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_15(
										_jspx_th_html_select_1,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_1
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_1);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                                Service Tag\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_2 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_2.setPageContext(_jspx_page_context);
						_jspx_th_html_select_2.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_2.setProperty("serviceTag");
						_jspx_th_html_select_2.setStyleClass("formStyle");
						_jspx_th_html_select_2.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_2 = _jspx_th_html_select_2
								.doStartTag();
						if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_2.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_16(
										_jspx_th_html_select_2,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_2
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_2);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\tManufacturer\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_3 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_3.setPageContext(_jspx_page_context);
						_jspx_th_html_select_3.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_3.setProperty("wsManufacturer");
						_jspx_th_html_select_3.setStyleClass("formStyle");
						_jspx_th_html_select_3.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_3 = _jspx_th_html_select_3
								.doStartTag();
						if (_jspx_eval_html_select_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_3.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_17(
										_jspx_th_html_select_3,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_3
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_3);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\tOperating System\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_4 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_4.setPageContext(_jspx_page_context);
						_jspx_th_html_select_4.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_4.setProperty("osName");
						_jspx_th_html_select_4.setStyleClass("formStyle");
						_jspx_th_html_select_4.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_4 = _jspx_th_html_select_4
								.doStartTag();
						if (_jspx_eval_html_select_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_4.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_18(
										_jspx_th_html_select_4,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_4
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_4);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\tDomain\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_5 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_5.setPageContext(_jspx_page_context);
						_jspx_th_html_select_5.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_5.setProperty("domain");
						_jspx_th_html_select_5.setStyleClass("formStyle");
						_jspx_th_html_select_5.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_5 = _jspx_th_html_select_5
								.doStartTag();
						if (_jspx_eval_html_select_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_5.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_19(
										_jspx_th_html_select_5,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_5
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_5);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\"> \n                            <TD class=fontBlackBold align=left colSpan=2>\n\t\t\t\t\t\t\t\t<br>\n                            </TD>\n                          </TR>\n\n\n\n<!-- @@@@@@@@@@@@@@@@@@@@ End of Workstation Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n\n");
					}

					out
							.write("\n\n\n\n                          <TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left \n                                colSpan=2>\n\t                            ");
					if (_jspx_meth_bean_message_20(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("    \n                            </TD>\n                          </TR>\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlackBold align=left colSpan=2>\n                            </TD>\n                          </TR>\n\n\n\n\n");

					// These rows are for asset imports only: the three mandatory mappings that
					// validateFormEntry checks.
					if (!isWsImport) {
						out
								.write("\n\n<!-- @@@@@@@@@@@@@@@@@@@@ Start of Asset Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n\n\t\t\t\t\t\t");
						if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out.write("\n\n\n\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack>\n                                ");
						if (_jspx_meth_bean_message_21(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("\n                                 <SPAN \n                                class=mandatory>*</SPAN></TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_6 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_6.setPageContext(_jspx_page_context);
						_jspx_th_html_select_6.setParent(_jspx_th_html_form_0);
						// This name has to stay "productType" to match validateFormEntry.
						_jspx_th_html_select_6.setProperty("productType");
						_jspx_th_html_select_6.setStyleClass("formStyle");
						_jspx_th_html_select_6.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_6 = _jspx_th_html_select_6
								.doStartTag();
						if (_jspx_eval_html_select_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_6.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_6.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_22(
										_jspx_th_html_select_6,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_6
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_6);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack>");
						if (_jspx_meth_bean_message_23(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("    <SPAN \n                                class=mandatory>*</SPAN></TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_7 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_7.setPageContext(_jspx_page_context);
						_jspx_th_html_select_7.setParent(_jspx_th_html_form_0);
						// This name has to stay "productName" to match validateFormEntry.
						_jspx_th_html_select_7.setProperty("productName");
						_jspx_th_html_select_7.setStyleClass("formStyle");
						_jspx_th_html_select_7.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_7 = _jspx_th_html_select_7
								.doStartTag();
						if (_jspx_eval_html_select_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_7.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_7.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_24(
										_jspx_th_html_select_7,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_7
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_7);
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
						if (_jspx_meth_bean_message_25(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("    \n                            <SPAN \n                                class=mandatory>*</SPAN></TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t ");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_8 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_8.setPageContext(_jspx_page_context);
						_jspx_th_html_select_8.setParent(_jspx_th_html_form_0);
						// This name has to stay "assetName" to match validateFormEntry.
						_jspx_th_html_select_8.setProperty("assetName");
						_jspx_th_html_select_8.setStyleClass("formStyle");
						_jspx_th_html_select_8.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_8 = _jspx_th_html_select_8
								.doStartTag();
						if (_jspx_eval_html_select_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_8.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_8.doInitBody();
							}
							do {
								out
										.write("\n                               <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_26(
										_jspx_th_html_select_8,
										_jspx_page_context))
									return;
								out.write("</option>\n\t\t\t\t\t\t\t  ");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_8
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_8 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_8);
						out
								.write(" \n                            </TD>\n                          </TR>\n\n");

					}

					out
							.write("\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack>\n                                ");
					if (_jspx_meth_bean_message_27(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("    \n                                </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
					// From here on, the rows are written for both workstation and asset imports,
					// up to the Location row.
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_9 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_9.setPageContext(_jspx_page_context);
					_jspx_th_html_select_9.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_9.setProperty("assetTag");
					_jspx_th_html_select_9.setStyleClass("formStyle");
					_jspx_th_html_select_9.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_9 = _jspx_th_html_select_9
							.doStartTag();
					if (_jspx_eval_html_select_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_9.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_9.doInitBody();
						}
						do {
							out
									.write("\n\t\t\t\t\t\t   \t<option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_28(
									_jspx_th_html_select_9, _jspx_page_context))
								return;
							out.write("</option>\n\t\t\t\t\t\t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\n\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_9
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_9 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_9);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_29(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_10 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_10.setPageContext(_jspx_page_context);
					_jspx_th_html_select_10.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_10.setProperty("assetSerialNo");
					_jspx_th_html_select_10.setStyleClass("formStyle");
					_jspx_th_html_select_10.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_10 = _jspx_th_html_select_10
							.doStartTag();
					if (_jspx_eval_html_select_10 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_10.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_10.doInitBody();
						}
						do {
							out
									.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_30(
									_jspx_th_html_select_10, _jspx_page_context))
								return;
							out.write(" </option>\n                           \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_10
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_10 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_10);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_31(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_11 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_11.setPageContext(_jspx_page_context);
					_jspx_th_html_select_11.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_11.setProperty("barCode");
					_jspx_th_html_select_11.setStyleClass("formStyle");
					_jspx_th_html_select_11.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_11 = _jspx_th_html_select_11
							.doStartTag();
					if (_jspx_eval_html_select_11 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_11 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_11.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_11.doInitBody();
						}
						do {
							out
									.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_32(
									_jspx_th_html_select_11, _jspx_page_context))
								return;
							out.write(" </option>\n\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_11
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_11 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_11);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_33(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_12 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_12.setPageContext(_jspx_page_context);
					_jspx_th_html_select_12.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_12.setProperty("vendorName");
					_jspx_th_html_select_12.setStyleClass("formStyle");
					_jspx_th_html_select_12.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_12 = _jspx_th_html_select_12
							.doStartTag();
					if (_jspx_eval_html_select_12 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_12 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_12.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_12.doInitBody();
						}
						do {
							out
									.write("\n                        <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_34(
									_jspx_th_html_select_12, _jspx_page_context))
								return;
							out.write(" </option>\n\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_12
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_12 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_12);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_35(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_13 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_13.setPageContext(_jspx_page_context);
					_jspx_th_html_select_13.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_13.setProperty("assetCost");
					_jspx_th_html_select_13.setStyleClass("formStyle");
					_jspx_th_html_select_13.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_13 = _jspx_th_html_select_13
							.doStartTag();
					if (_jspx_eval_html_select_13 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_13 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_13.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_13.doInitBody();
						}
						do {
							out
									.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_36(
									_jspx_th_html_select_13, _jspx_page_context))
								return;
							out.write(" </option>\n\t\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_13
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_13 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_13);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_37(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_14 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_14.setPageContext(_jspx_page_context);
					_jspx_th_html_select_14.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_14.setProperty("acquisitionDate");
					_jspx_th_html_select_14.setStyleClass("formStyle");
					_jspx_th_html_select_14.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_14 = _jspx_th_html_select_14
							.doStartTag();
					if (_jspx_eval_html_select_14 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_14 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_14.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_14.doInitBody();
						}
						do {
							out
									.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_38(
									_jspx_th_html_select_14, _jspx_page_context))
								return;
							out.write(" </option>\n\t\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_14
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_14 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_14);
					out.write(" \n\n\t\t\t        ");
					if (_jspx_meth_html_select_15(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_42(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_16 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_16.setPageContext(_jspx_page_context);
					_jspx_th_html_select_16.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_16.setProperty("warrantyDate");
					_jspx_th_html_select_16.setStyleClass("formStyle");
					_jspx_th_html_select_16.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_16 = _jspx_th_html_select_16
							.doStartTag();
					if (_jspx_eval_html_select_16 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_16 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_16.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_16.doInitBody();
						}
						do {
							out
									.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_43(
									_jspx_th_html_select_16, _jspx_page_context))
								return;
							out.write(" </option>\n\t\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_16
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_16 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_16);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
					if (_jspx_meth_bean_message_44(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_17 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_17.setPageContext(_jspx_page_context);
					_jspx_th_html_select_17.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_17.setProperty("expiryDate");
					_jspx_th_html_select_17.setStyleClass("formStyle");
					_jspx_th_html_select_17.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_17 = _jspx_th_html_select_17
							.doStartTag();
					if (_jspx_eval_html_select_17 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_17 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_17.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_17.doInitBody();
						}
						do {
							out
									.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_45(
									_jspx_th_html_select_17, _jspx_page_context))
								return;
							out.write(" </option>\n\t\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_17
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_17 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_17);
					out
							.write(" \n                            </TD>\n                          </TR>\n\n\n<!-- @@@@@@@@@@@@@@@@@@@@ End of Asset Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            Location\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
					org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_18 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
							.get(org.apache.struts.taglib.html.SelectTag.class);
					_jspx_th_html_select_18.setPageContext(_jspx_page_context);
					_jspx_th_html_select_18.setParent(_jspx_th_html_form_0);
					_jspx_th_html_select_18.setProperty("location");
					_jspx_th_html_select_18.setStyleClass("formStyle");
					_jspx_th_html_select_18.setStyle("WIDTH: 250px");
					int _jspx_eval_html_select_18 = _jspx_th_html_select_18
							.doStartTag();
					if (_jspx_eval_html_select_18 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						if (_jspx_eval_html_select_18 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
							out = _jspx_page_context.pushBody();
							_jspx_th_html_select_18.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
							_jspx_th_html_select_18.doInitBody();
						}
						do {
							out
									.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
							if (_jspx_meth_bean_message_46(
									_jspx_th_html_select_18, _jspx_page_context))
								return;
							out.write(" </option>\n\t\t                   \t\t");

							for (int p = 0; p < csvHeaders.size(); p++) {
								String eachHead = (String) csvHeaders
										.elementAt(p);
								out
										.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
								out.print(p);
								out.write('"');
								out.write('>');
								out.print(escapeHtml(eachHead) + " (col:" + (p + 1) + ")");
								out.write("</option>\n\t\t\t\t\t\t\t\t\t");
							}
							out.write("\n\t\t\t\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_html_select_18
									.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
						if (_jspx_eval_html_select_18 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
							out = _jspx_page_context.popBody();
					}
					if (_jspx_th_html_select_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_select_styleClass_style_property
							.reuse(_jspx_th_html_select_18);
					out
							.write(" \n                            </TD>\n                          </TR>\n");

					// Owner, department, region, site and the space levels are left out for
					// component imports.
					if (!isComponent) {
						out
								.write("\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
						if (_jspx_meth_bean_message_47(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write(" User\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_19 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_19.setPageContext(_jspx_page_context);
						_jspx_th_html_select_19.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_19.setProperty("ownerName");
						_jspx_th_html_select_19.setStyleClass("formStyle");
						_jspx_th_html_select_19.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_19 = _jspx_th_html_select_19
								.doStartTag();
						if (_jspx_eval_html_select_19 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_19 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_19.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_19.doInitBody();
							}
							do {
								out
										.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_48(
										_jspx_th_html_select_19,
										_jspx_page_context))
									return;
								out.write(" </option>\n\t\t                   \t\t");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_19
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_19 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_19);
						out
								.write(" \n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
						if (_jspx_meth_bean_message_49(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write(" Department\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_20 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_20.setPageContext(_jspx_page_context);
						_jspx_th_html_select_20.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_20.setProperty("dept");
						_jspx_th_html_select_20.setStyleClass("formStyle");
						_jspx_th_html_select_20.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_20 = _jspx_th_html_select_20
								.doStartTag();
						if (_jspx_eval_html_select_20 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_20 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_20.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_20.doInitBody();
							}
							do {
								out
										.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_50(
										_jspx_th_html_select_20,
										_jspx_page_context))
									return;
								out.write(" </option>\n\t\t                   \t\t");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_20
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_20 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_20);
						out
								.write(" \n                            </TD>\n                          </TR>\n                          \n                          \n                          \n                           <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
						if (_jspx_meth_bean_message_51(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_21 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_21.setPageContext(_jspx_page_context);
						_jspx_th_html_select_21.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_21.setProperty("region");
						_jspx_th_html_select_21.setStyleClass("formStyle");
						_jspx_th_html_select_21.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_21 = _jspx_th_html_select_21
								.doStartTag();
						if (_jspx_eval_html_select_21 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_21 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_21.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_21.doInitBody();
							}
							do {
								out
										.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_52(
										_jspx_th_html_select_21,
										_jspx_page_context))
									return;
								out.write(" </option>\n\t\t                   \t\t");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_21
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_21 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_21);
						out
								.write(" \n                            </TD>\n                          </TR>\n                          \n                          \n                          \n                           <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
						if (_jspx_meth_bean_message_53(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_22 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_22.setPageContext(_jspx_page_context);
						_jspx_th_html_select_22.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_22.setProperty("site");
						_jspx_th_html_select_22.setStyleClass("formStyle");
						_jspx_th_html_select_22.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_22 = _jspx_th_html_select_22
								.doStartTag();
						if (_jspx_eval_html_select_22 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							if (_jspx_eval_html_select_22 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_22.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_22.doInitBody();
							}
							do {
								out
										.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
								if (_jspx_meth_bean_message_54(
										_jspx_th_html_select_22,
										_jspx_page_context))
									return;
								out.write(" </option>\n\t\t                   \t\t");

								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write('"');
									out.write('>');
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write("</option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t\t");
								int evalDoAfterBody = _jspx_th_html_select_22
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							if (_jspx_eval_html_select_22 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						if (_jspx_th_html_select_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_22);
						out
								.write(" \n                            </TD>\n                          </TR>\n                          \n                         ");
						// Space rows appear only when the "Space" module is enabled, checked once
						// per request above.
						if (isSpaceEnabledImport) {
							out
									.write(" \n                          \n                           <TR valign=\"middle\" class=rowOdd id=\"Level1Element\"> \n                            <TD align=left noWrap class=fontBlack border=\"2px\" >\n\t\t\t\t    <!--bean:message key=\"sdp.inventory.detailAsset.building\"/-->\n\t\t\t\t    <img src=\"/images/sidedropbtnarrow.gif\" width=\"10\" height=\"10\" onclick=\"document.getElementById('level1IdEle').style.display=''\"><strong id=\"level1Id\" >");
							// The header shows the default level 1 name chosen above. Picking
							// another item changes this label in the browser and calls
							// setL1inSession. That call opens ImportSpace.jsp with the new id and
							// the names of the level 2 label and list to refresh.
							out.print(level1Type);
							out
									.write("</strong><strong>&nbsp;Name</strong>\n\t\t\t\t    <div id=\"level1IdEle\" style=\"display:none; position:absolute;background-Color:#F6F6F6; border:1px solid #666666;padding:5px\" onmouseout=\"hideEle(this)\"><ul>\n\t\t\t\t\t\t    ");

							// A new iterator is needed because the earlier one stopped after the
							// first entry. This loop overwrites level1TypeId and level1Type with
							// each entry in turn. The session id and the header label were taken
							// before it, so they keep the first entry.
							l1itr = l1set.iterator();
							while (l1itr.hasNext()) {
								Map.Entry l1entry = (Map.Entry) l1itr.next();

								level1TypeId = ((Long) l1entry.getKey());
								System.out.println("level1TypeId::::::"
										+ level1TypeId);

								level1Type = (String) l1entry.getValue();

								// Each item's id attribute is the bare level id. assignl1 hands
								// source.id to setL1inSession, so nothing else may be added to it.
								out
										.write("\n\t\t\t\t\t\t    <li width=\"100%\"><strong onmouseover=\"setColor(this);document.getElementById('level1IdEle').style.display='';\" onmouseout=\"removeColor(this);\" onclick=\"assignl1(this)\" id=\"");
								out.print(level1TypeId);
								out.write('"');
								out.write('>');
								out.print(level1Type);
								out.write("</strong></li>");
							}

							out
									.write("</ul></div>\n\t\t\t\t    <script>\n\t\t\t\t\t    \n\t\t\t\t\t    function assignl1(source)\n\t\t\t\t\t    {\n\t\t\t\t\t    \tvar value=source.innerHTML;\n\t\t\t\t\t\tdocument.getElementById(\"level1Id\").innerHTML=value;\n\t\t\t\t\t\tdocument.getElementById(\"level1IdEle\").style.display=\"none\";\n\t\t\t\t\t\tsetL1inSession(source.id,'level2Id','level2IdEle');\n\t\t\t\t\t    }\n\t\t\t\t    </script>\n\t\t\t\t    \n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
							org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_23 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
									.get(org.apache.struts.taglib.html.SelectTag.class);
							_jspx_th_html_select_23
									.setPageContext(_jspx_page_context);
							_jspx_th_html_select_23.setParent(_jspx_th_html_form_0);
							_jspx_th_html_select_23.setProperty("building");
							_jspx_th_html_select_23.setStyleClass("formStyle");
							_jspx_th_html_select_23.setStyle("WIDTH: 250px");
							int _jspx_eval_html_select_23 = _jspx_th_html_select_23
									.doStartTag();
							if (_jspx_eval_html_select_23 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
								if (_jspx_eval_html_select_23 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
									out = _jspx_page_context.pushBody();
									_jspx_th_html_select_23.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
									_jspx_th_html_select_23.doInitBody();
								}
								do {
									out
											.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
									if (_jspx_meth_bean_message_55(
											_jspx_th_html_select_23,
											_jspx_page_context))
										return;
									out.write(" </option>\n\t\t                   \t\t");

									for (int p = 0; p < csvHeaders.size(); p++) {
										String eachHead = (String) csvHeaders
												.elementAt(p);
										out
												.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
										out.print(p);
										out.write('"');
										out.write('>');
										out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
												+ ")");
										out
												.write("</option>\n\t\t\t\t\t\t\t\t\t");
									}
									out
											.write("\n\t\t\t\t\t\t\t\t");
									int evalDoAfterBody = _jspx_th_html_select_23
											.doAfterBody();
									if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
										break;
								} while (true);
								if (_jspx_eval_html_select_23 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
									out = _jspx_page_context.popBody();
							}
							if (_jspx_th_html_select_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
								return;
							_jspx_tagPool_html_select_styleClass_style_property
									.reuse(_jspx_th_html_select_23);
							out
									.write(" \n                            </TD>\n                          </TR>\n                          \n                          \n                          \n                           <TR valign=\"middle\" class=rowOdd id=\"Level2Element\"> \n                            <TD align=left noWrap class=fontBlack>\n                             <img src=\"/images/sidedropbtnarrow.gif\" width=\"10\" height=\"10\" onclick=\"document.getElementById('level2IdEle').style.display=''\"><strong id=\"level2Id\" >");
							out.print(level2Type);
							out
									.write("</strong><strong>&nbsp;Name</strong>\n\t\t\t\t    <div id=\"level2IdEle\" style=\"display:none; position:absolute;background-Color:#F6F6F6 ; border:1px solid #666666;padding:5px\" onmouseout=\"hideEle(this)\" ><ul>\n\t\t\t\t\t\t    ");

							// A new iterator over the level 2 entries under the default level 1.
							// Choosing one refreshes the level 3 label and list.
							l2itr = l2set.iterator();

							while (l2itr.hasNext()) {
								Map.Entry l2entry = (Map.Entry) l2itr.next();

								level2TypeId = ((Long) l2entry.getKey());
								System.out.println("level2TypeId::::::"
										+ level2TypeId);

								level2Type = (String) l2entry.getValue();

								out
										.write("\n\t\t\t\t    <li><strong onmouseover=\"setColor(this);document.getElementById('level2IdEle').style.display='';\" onmouseout=\"removeColor(this);\" onclick=\"assignl2(this)\" id=\"");
								out.print(level2TypeId);
								out.write('"');
								out.write('>');
								out.print(level2Type);
								out.write("</strong></li>");
							}

							out
									.write("</ul></div>\n\t\t\t\t    <script>\n\t\t\t\t\t   \n\t\t\t\t\t    function assignl2(source)\n\t\t\t\t\t    {\n\t\t\t\t\t    \tvar value=source.innerHTML;\n\t\t\t\t\t\tdocument.getElementById(\"level2Id\").innerHTML=value;\n\t\t\t\t\t\tdocument.getElementById(\"level2IdEle\").style.display=\"none\";\n\t\t\t\t\t\tsetL2inSession(source.id,'level3Id','level3IdEle');\n\t\t\t\t\t    }\n\t\t\t\t    </script>\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
							org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_24 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
									.get(org.apache.struts.taglib.html.SelectTag.class);
							_jspx_th_html_select_24
									.setPageContext(_jspx_page_context);
							_jspx_th_html_select_24.setParent(_jspx_th_html_form_0);
							_jspx_th_html_select_24.setProperty("floor");
							_jspx_th_html_select_24.setStyleClass("formStyle");
							_jspx_th_html_select_24.setStyle("WIDTH: 250px");
							int _jspx_eval_html_select_24 = _jspx_th_html_select_24
									.doStartTag();
							if (_jspx_eval_html_select_24 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
								if (_jspx_eval_html_select_24 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
									out = _jspx_page_context.pushBody();
									_jspx_th_html_select_24.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
									_jspx_th_html_select_24.doInitBody();
								}
								do {
									out
											.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
									if (_jspx_meth_bean_message_56(
											_jspx_th_html_select_24,
											_jspx_page_context))
										return;
									out.write(" </option>\n\t\t                   \t\t");

									for (int p = 0; p < csvHeaders.size(); p++) {
										String eachHead = (String) csvHeaders
												.elementAt(p);
										out
												.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
										out.print(p);
										out.write('"');
										out.write('>');
										out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
												+ ")");
										out
												.write("</option>\n\t\t\t\t\t\t\t\t\t");
									}
									out
											.write("\n\t\t\t\t\t\t\t\t");
									int evalDoAfterBody = _jspx_th_html_select_24
											.doAfterBody();
									if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
										break;
								} while (true);
								if (_jspx_eval_html_select_24 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
									out = _jspx_page_context.popBody();
							}
							if (_jspx_th_html_select_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
								return;
							_jspx_tagPool_html_select_styleClass_style_property
									.reuse(_jspx_th_html_select_24);
							out
									.write(" \n                            </TD>\n                          </TR>\n                          \n                          \n                           <TR valign=\"middle\" class=rowOdd id=\"Level3Element\"> \n                            <TD align=left noWrap class=fontBlack>\n                            <img src=\"/images/sidedropbtnarrow.gif\" width=\"10\" height=\"10\" onclick=\"document.getElementById('level3IdEle').style.display=''\"><strong id=\"level3Id\" >");
							out.print(level3Type);
							out
									.write("</strong><strong>&nbsp;Name</strong>\n\t\t\t\t    <div id=\"level3IdEle\" style=\"display:none; position:absolute;background-Color:#F6F6F6; border:1px solid #666666;padding:5px\" onmouseout=\"hideEle(this)\"><ul>\n\t\t\t\t\t\t    ");

							// A new iterator over the level 3 entries under the default level 2.
							// assignl3 passes only the id, because no level lies below it.
							l3itr = l3set.iterator();

							while (l3itr.hasNext()) {
								Map.Entry l3entry = (Map.Entry) l3itr.next();

								level3TypeId = ((Long) l3entry.getKey());
								System.out.println("level3TypeId::::::"
										+ level3TypeId);

								level3Type = (String) l3entry.getValue();

								out
										.write("\n\t\t\t\t    <li><strong onmouseover=\"setColor(this);document.getElementById('level3IdEle').style.display='';\" onmouseout=\"removeColor(this);\" onclick=\"assignl3(this)\" id=\"");
								out.print(level3TypeId);
								out.write('"');
								out.write('>');
								out.print(level3Type);
								out.write("</strong></li>");
							}

							out
									.write("</ul></div>\n\t\t\t\t    <script>\n\t\t\t\t\t    function assignl3(source)\n\t\t\t\t\t    {\n\t\t\t\t\t    \tvar value=source.innerHTML;\n\t\t\t\t\t\tdocument.getElementById(\"level3Id\").innerHTML=value;\n\t\t\t\t\t\tdocument.getElementById(\"level3IdEle\").style.display=\"none\";\n\t\t\t\t\t\tsetL3inSession(source.id);\n\t\t\t\t\t    }\n\t\t\t\t    </script>\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
							org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_25 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
									.get(org.apache.struts.taglib.html.SelectTag.class);
							_jspx_th_html_select_25
									.setPageContext(_jspx_page_context);
							_jspx_th_html_select_25.setParent(_jspx_th_html_form_0);
							_jspx_th_html_select_25.setProperty("room");
							_jspx_th_html_select_25.setStyleClass("formStyle");
							_jspx_th_html_select_25.setStyle("WIDTH: 250px");
							int _jspx_eval_html_select_25 = _jspx_th_html_select_25
									.doStartTag();
							if (_jspx_eval_html_select_25 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
								if (_jspx_eval_html_select_25 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
									out = _jspx_page_context.pushBody();
									_jspx_th_html_select_25.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
									_jspx_th_html_select_25.doInitBody();
								}
								do {
									out
											.write("\n   \t\t                      <option value=\"-1\"  style=\"color:#888888\">");
									if (_jspx_meth_bean_message_57(
											_jspx_th_html_select_25,
											_jspx_page_context))
										return;
									out.write(" </option>\n\t\t                   \t\t");

									for (int p = 0; p < csvHeaders.size(); p++) {
										String eachHead = (String) csvHeaders
												.elementAt(p);
										out
												.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
										out.print(p);
										out.write('"');
										out.write('>');
										out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
												+ ")");
										out
												.write("</option>\n\t\t\t\t\t\t\t\t\t");
									}
									out
											.write("\n\t\t\t\t\t\t\t\t");
									int evalDoAfterBody = _jspx_th_html_select_25
											.doAfterBody();
									if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
										break;
								} while (true);
								if (_jspx_eval_html_select_25 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
									out = _jspx_page_context.popBody();
							}
							if (_jspx_th_html_select_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
								return;
							_jspx_tagPool_html_select_styleClass_style_property
									.reuse(_jspx_th_html_select_25);
							out
									.write(" \n                            </TD>\n                          </TR>\n                          \n                          \n\n\t\t\t  ");

						}

					}

					// Additional Details rows are drawn for every import kind, components
					// included, whenever user-defined fields exist.
					if (propVec.size() > 0) {

						out
								.write("\n\n                          <TR valign=\"middle\"> \n                            <TD class=fontBlackBold align=left colSpan=2>\n\t\t\t\t\t\t\t\t<br>\n                            </TD>\n                          </TR>\n\n\t\t\t\t\t\t  \n                          <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>Additional Details </TD>\n                          </TR>\n\n\t\t\t\t\t\t  \t");

						// One row per user-defined field, in the order the two vectors hold them.
						for (int l = 0; l < propVec.size(); l++) {
							String colName = (String) propVec.get(l);
							String aliasName = (String) aliasVec.get(l);

							out
									.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n\t\t\t                            <TD align=left noWrap class=fontBlack>");
							out.print(aliasName);
							out
									.write("</TD>\n            \t\t\t                <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");
							org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_26 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
									.get(org.apache.struts.taglib.html.SelectTag.class);
							_jspx_th_html_select_26
									.setPageContext(_jspx_page_context);
							_jspx_th_html_select_26.setParent(_jspx_th_html_form_0);
							// The submitted field takes its name from the property name in
							// propVec. The label beside it is the alias at the same index.
							_jspx_th_html_select_26.setProperty(colName);
							_jspx_th_html_select_26.setStyleClass("formStyle");
							_jspx_th_html_select_26.setStyle("WIDTH: 250px");
							int _jspx_eval_html_select_26 = _jspx_th_html_select_26
									.doStartTag();
							if (_jspx_eval_html_select_26 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
								if (_jspx_eval_html_select_26 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
									out = _jspx_page_context.pushBody();
									_jspx_th_html_select_26.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
									_jspx_th_html_select_26.doInitBody();
								}
								do {
									out
											.write("\n                          <option value=\"-1\"  style=\"color:#888888\">");
									if (_jspx_meth_bean_message_58(
											_jspx_th_html_select_26,
											_jspx_page_context))
										return;
									out.write(" </option>\n\t\t\t\t\t\t  \t\t");

									for (int p = 0; p < csvHeaders.size(); p++) {
										String eachHead = (String) csvHeaders
												.elementAt(p);
										out
												.write("\n\t\t\t\t\t\t\t\t\t\t\t<option value=\"");
										out.print(p);
										out.write('"');
										out.write('>');
										out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
												+ ")");
										out
												.write("</option>\n\t\t\t\t\t\t\t\t\t\t");
									}
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t");
									int evalDoAfterBody = _jspx_th_html_select_26
											.doAfterBody();
									if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
										break;
								} while (true);
								if (_jspx_eval_html_select_26 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
									out = _jspx_page_context.popBody();
							}
							if (_jspx_th_html_select_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
								return;
							_jspx_tagPool_html_select_styleClass_style_property
									.reuse(_jspx_th_html_select_26);
							out
									.write("\n                            \t\t\t</TD>\n\t\t                            </TR>\n\t\t\t\t\t\t\t\t\t");

						}

					}

					// This bottom button bar repeats the top one: back, submit and close.
					out
							.write("\n                        </TABLE> \n                      </td>\n                    </tr>\n\n\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\n\n                    <tr>\n                      <td align=\"left\" valign=\"top\" class=\"filter\">\n                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr> \n                            <td>&nbsp;</td>\n                            <td align=\"right\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td>\n                                      <input name=\"addnew22323\" type=\"button\" class=\"formStylebuttonact\" id=\"addnew22325\" style=\"width:80;height:20\" title=\"");
					if (_jspx_meth_bean_message_59(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out.write("\" value=\"&lt;&lt; ");
					if (_jspx_meth_bean_message_60(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\" onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t\t<!-- look at jdoe page here -->\n\t\t\t\t\t\t\t\t  \t");
					if (_jspx_meth_html_submit_1(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew223222\" style=\"width:60;height:20\" value=\"");
					if (_jspx_meth_bean_message_62(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\"  onClick=\"javascript:window.close()\" >\n                                  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n\t");
					// Hidden fields carry fileName, filePath, category and resourceType from this
					// request's attributes on to ConfirmAssetImport.do. A missing attribute is
					// passed as a null value.
					org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody
							.get(org.apache.struts.taglib.html.HiddenTag.class);
					_jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
					_jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
					_jspx_th_html_hidden_2.setProperty("fileName");
					_jspx_th_html_hidden_2.setValue(fileName);
					int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2
							.doStartTag();
					if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_hidden_value_property_nobody
							.reuse(_jspx_th_html_hidden_2);
					out.write('\n');
					out.write('\t');
					org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody
							.get(org.apache.struts.taglib.html.HiddenTag.class);
					_jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
					_jspx_th_html_hidden_3.setParent(_jspx_th_html_form_0);
					_jspx_th_html_hidden_3.setProperty("filePath");
					_jspx_th_html_hidden_3.setValue(filePath);
					int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3
							.doStartTag();
					if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_hidden_value_property_nobody
							.reuse(_jspx_th_html_hidden_3);
					out.write('\n');
					out.write('\t');
					org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody
							.get(org.apache.struts.taglib.html.HiddenTag.class);
					_jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
					_jspx_th_html_hidden_4.setParent(_jspx_th_html_form_0);
					_jspx_th_html_hidden_4.setProperty("category");
					_jspx_th_html_hidden_4.setValue(category);
					int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4
							.doStartTag();
					if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_hidden_value_property_nobody
							.reuse(_jspx_th_html_hidden_4);
					out.write('\n');
					out.write('\t');
					org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody
							.get(org.apache.struts.taglib.html.HiddenTag.class);
					_jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
					_jspx_th_html_hidden_5.setParent(_jspx_th_html_form_0);
					_jspx_th_html_hidden_5.setProperty("resourceType");
					_jspx_th_html_hidden_5.setValue(resourceType);
					int _jspx_eval_html_hidden_5 = _jspx_th_html_hidden_5
							.doStartTag();
					if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
						return;
					_jspx_tagPool_html_hidden_value_property_nobody
							.reuse(_jspx_th_html_hidden_5);
					out.write('\n');
					// Repeating the form body would write the entire table and the hidden fields
					// again. Only EVAL_BODY_INCLUDE-style single passes are expected.
					int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
					if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
						break;
				} while (true);
			}
			if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
				return;
			// The form handler is returned to its pool only after a normal doEndTag, like the
			// selects inside it.
			_jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
			out.write("\n</body>\n</html>\n");
		} catch (Throwable t) {
			// SkipPageException means a tag asked to stop the page on purpose. It is swallowed
			// here instead of being reported as an error.
			if (!(t instanceof SkipPageException)) {
				// Puts back the top-level writer. An exception thrown while a select tag has
				// pushed a BodyContent leaves out pointing at that nested buffer, and the error
				// must not be written into it.
				out = _jspx_out;
				// Throws away the part of the page not yet sent, so error output does not follow
				// half-written HTML. With an 8192-byte autoflushing buffer, anything already
				// flushed cannot be taken back. A buffer size of 0 means unbuffered, with nothing
				// to clear.
				if (out != null && out.getBufferSize() != 0)
					out.clearBuffer();
				if (_jspx_page_context != null)
					_jspx_page_context.handlePageException(t);
			}
		} finally {
			// Runs on every way out of the method, including each early return after SKIP_PAGE or
			// a true helper result. The page context is always handed back to the factory.
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}
}
