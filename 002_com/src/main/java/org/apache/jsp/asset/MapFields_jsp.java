/*
 * Renders the column-mapping step of the asset and workstation CSV import as an HTML page whose
 * form posts to ConfirmAssetImport.do. _jspInit builds five tag-handler pools that _jspService and
 * the private _jspx_meth helpers take handlers from and give them back to, and _jspDestroy
 * releases those pools. _jspService first syncs the session's userType and writes stylesheets,
 * scripts and a client-side validateFormEntry whose required fields depend on the IsWorkstation
 * request attribute. It then loads the user-defined fields and the first entry of each space
 * level, storing the level ids in the session. Inside the form every target field gets a select
 * listing the CSV headers by zero-based index, headed by a -1 placeholder. Each helper renders one
 * nested Struts tag and returns true when that tag ends the page, and the caller then returns at
 * once.
 */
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;

/*
 * Renders the asset import field-mapping page: page header, scripts and
 * styles, the space hierarchy, and the import form that maps CSV columns
 * to asset fields.
 */
public final class MapFields_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Context-relative paths of the three fragments this page's output is built from.
	 * getDependants hands them out, each paired with -1L.
	 */
	private static Vector _jspx_dependants;
	static {
		// Filled once at class load and never reassigned in this class, so the field is set before
		// any instance exists and getDependants does not take its null branch.
		_jspx_dependants = new Vector(3);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
	}

	/**
	 * Pool for the single html:form tag that wraps the whole page body. Like the other four pools
	 * it is created in _jspInit and filled by get, and a handler goes back through reuse only
	 * after a doEndTag that did not return SKIP_PAGE.
	 */
	private TagHandlerPool _jspx_tagPool_html_form_action;
	/**
	 * Pool for bean:message handlers that carry only a key. Every _jspx_meth_bean_message_N helper
	 * shares it: each takes a handler, writes one localized string and returns the handler.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	/**
	 * Pool for the two step4 submit buttons, one above and one below the mapping table. Both
	 * buttons set the same four attributes, so they share one pool.
	 */
	private TagHandlerPool _jspx_tagPool_html_submit_styleClass_style_property_onclick;
	/**
	 * Pool for html:hidden handlers. It serves the two isWorkstation flag helpers and the four
	 * pass-through fields written at the end of the form.
	 */
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	/**
	 * Pool shared by every html:select on the page, including the per-field CSV column pickers,
	 * the dateFormat picker and the selects made in the user-defined field loop. Handlers are used
	 * one at a time and go back to the pool before the next select is taken.
	 */
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;

	public java.util.Map<String, Long> getDependants() {
		// Turns the dependency vector into a map from each path's string form to -1L. The merge
		// function keeps the first value when two paths repeat, so a duplicate entry cannot make
		// toMap throw. With the three paths above the result has three keys, each mapped to -1L.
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
		// Sized to the input length. The buffer grows as needed when entities make the output
		// longer: for <a&b>, five characters go in and fifteen come out.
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
			// Every character outside the five cases, including non-ASCII text, is copied as is. A
			// header with none of the five therefore comes back equal to the input.
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	public void _jspInit() {
		// Each pool is built from this servlet's config. All five must exist before _jspService
		// runs, because every tag render starts with a get on one of these fields.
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

	public void _jspDestroy() {
		// Frees the handlers held in each of the five pools when the page is taken out of service.
		// The pools must not be used after this.
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_html_submit_styleClass_style_property_onclick.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_select_styleClass_style_property.release();
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {

		// Every page-scoped object starts as null so the catch and finally blocks can tell how far
		// setup got before a failure.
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
			// The content type and its UTF-8 charset are set before the page context and writer
			// are created, so the writer encodes with that charset.
			response.setContentType("text/html; charset=UTF-8");
			// The arguments ask for no error page URL, a session, an 8192-character buffer and
			// auto-flush. Because a session is required, getSession below returns one, and the
			// session attribute calls that follow have a session to work on.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			// _jspx_out keeps the page's top-level writer. out is later swapped for body-content
			// buffers by pushBody, and the catch block restores it from here before clearing
			// output.
			_jspx_out = out;

			// The doctype is written first, ahead of every link and script, so it heads the
			// response.
			out
					.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
			out.write('\n');
			out.write('\n');
			out.write('\n');
			out.write('\n');
			out.write('\n');

			// Makes the session's userType mirror the current user type. A non-null value is
			// stored only when it differs from the value already there. The script choice further
			// down reads this attribute, so this step must come before it.
			String utype= FDServiceDeskUtil.getInstance().getUserType();
			if  (utype!=null)
			{
				if (!utype.equals(session.getAttribute("userType")))
				{
					session.setAttribute("userType", utype);
				}
			}
			
			// Runs only when there is no user type, after the store above was skipped. The session
			// therefore keeps no type from an earlier request once a request without one arrives.
			if (utype == null) {
				session.removeAttribute("userType");
			}
			
			
			out.write("\n\n\n\n\n");

			String loginname = (String) request.getAttribute("loginName");
			// Resource bundle for the status-message block inside the form. It supplies the
			// hide-link tooltips and the licence texts.
			SDResourceBundle bnd = new SDResourceBundle(request);
			// The build number is added as a query string to stylesheet and script URLs, so each
			// new build gives the browser a new URL for the same file.
			String buildNum = SDDataManager.getInstance().getBuildNumber();
			ServiceDeskUtil.getSDAuthorizationUtil();
			// Locale used to choose the stylesheet and passed as the last argument to
			// includeSDPScripts.
			Locale loc = ResourcesUtil.getInstance().getLocale(request);


			// CSS_SET marks the request once the base stylesheet has been written. Any other page
			// or fragment that shares the request and checks the same attribute then does not
			// write it a second time.
			if(request.getAttribute("CSS_SET") == null)
			{
				String cssLink = "/style/style.css";
				// Only the language part is compared, trimmed and case-insensitively. zh_CN and
				// zh_TW both pick style_zh.css; a null locale or any other language keeps
				// style.css.
				if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
					cssLink = "/style/style_zh.css";
				}

				out
						.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
				out.print(cssLink);
				out.write('?');
				out.print(buildNum);
				out
						.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
				out.print(buildNum);
				out.write("\"-->\n\t");

				// Set only inside this branch and after the link is written, so the test above
				// fails for the rest of the request.
				request.setAttribute("CSS_SET", "true");
			}

			String tabNameForCss = (String)request.getAttribute("tabName");
			ResourceBundle bndForCss= ResourcesUtil.getInstance().getResourceBundle(request);
			// assetStyle.css is added when the tabName request attribute equals the localized
			// label of the inventory, purchase or contracts header. The labels come from the
			// bundle for this request's locale, so the match holds only when tabName was set from
			// that same locale's text. A null tabName skips the comparison.
			if(tabNameForCss!=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))) ){
				out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
			}
			out.write('\n');

			// With a userType in session, the full script set is loaded through includeSDPScripts,
			// passing the context path, true, the build number and the locale, and includeScripts
			// is then called with the context path. Without one, only common.js and validation.js
			// are linked, each with the build number.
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

			// facilities.css and the calendar stylesheet are linked on every request, whatever the
			// session holds.
			out
					.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

			String themeName = (String) request.getAttribute("ThemeName");
			System.out.println("--------99-----------"+themeName);
			// Skin defaults: the blue stylesheet and the theme name Blue.
			String hrefValue = "/style/blueskin.css";
			String themeNames ="Blue";
			// The skin link, with id themecss, is written only for sessions holding a userID. A
			// session without one gets no skin stylesheet from this block.
			if(session.getAttribute("userID")!=null)
			{
				Long userIdForTheme = (Long)session.getAttribute("userID");
			
			// The stored theme name picks the stylesheet: Green gives greenskin.css, Gray gives
			// grayskin.css and Blue gives blueskin.css. Any other name passes every test and keeps
			// the blueskin.css default.
			themeNames =FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		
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

			// The html element and document head start here, after the stylesheet and script
			// output above. The title is the product name for this request followed by - Chooser,
			// and style.css and common.js are linked again without the build number.
			out.write("\n\n\n\n\n\n\n\n\n\n<html>\n<head>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
			out.print(SDDataManager.getInstance().getProductName(request));
			out
					.write(" - Chooser</title>\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<script language=\"javascript\" src=\"/scripts/common.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\nfunction validateFormEntry(form)\n{\n\n");

			// isWsImport decides which mandatory checks validateFormEntry gets and which block of
			// selects is drawn. isComponent, set below from resourceType, hides the owner,
			// department, region, site and space rows.
			boolean isWsImport = false;
			boolean isComponent = false;
			// For workstation import : If this false, asset import
			String isWorkstation = (String) request
					.getAttribute("IsWorkstation");
			// Only the exact lowercase string true turns on workstation mode. TRUE, a missing
			// attribute or any other value gives the asset import.
			if (isWorkstation != null && "true".equals(isWorkstation)) {
				isWsImport = true;
			}

			// The JavaScript written here compares against -1, the value of the placeholder option
			// that heads every mapping select, so a mandatory field left on that option shows an
			// alert and stops the submit. Workstation mode checks wsName only. Asset mode checks
			// productType, productName and assetName in that order and stops at the first one that
			// is unmapped.
			if (isWsImport) {

				out
						.write("\n\n    if(form.wsName.value== -1)\n    {\n        alert(\"Please provide Workstation Name mapping.\");\n        return false;\n    }\n");

			} else {
				out
						.write("\n\n    if(form.productType.value== -1)\n    {\n        alert(\"Please provide Product Type mapping.\");\n        return false;\n    }\n    if(form.productName.value == -1)\n    {\n        alert(\"Please provide Product Name mapping.\");\n        return false;\n    }\n    if(form.assetName.value == -1)\n    {\n        alert(\"Please provide Asset Name mapping.\");\n        return false;\n    }\n");
					}

			// Writes the end of validateFormEntry, the row highlight helpers and the three
			// setL*inSession functions. Each of these opens /asset/ImportSpace.jsp in a dialog,
			// passing the chosen id as SETIMPORTLT1ID, SETIMPORTLT2ID or SETIMPORTLT3ID together
			// with the ids of the elements to refresh. time is created once when the script loads,
			// so all three calls send the same value.
			out
					.write("\n    return true;\n    }\n/** For SPACE REMODULING **/\nfunction setColor(source)\n{\n\tsource.style.width=\"100%\";\n    \tsource.style.backgroundColor=\"#FFCC80\";\n}\nfunction removeColor(source)\n{\n   \tsource.style.backgroundColor=\"\";\n}\nfunction hideEle(source)\n{\n\tsource.style.display='none'\n}\nvar nameDivEle='';\nvar time=new Date();\nfunction setL1inSession(id,nameEle,nameDivEl)\n{\n\tnameDivEle=nameDivEl;\n\turl = \"/asset/ImportSpace.jsp?SETIMPORTLT1ID=\"+id+\"&nameEle=\"+nameEle+\"&nameDivEle=\"+nameDivEl+'&time='+time;//No I18N\n\t//alert(url);\n\tshowURLInDialog(url, \"closeButton=no,position=relative\");//No I18N\n}\nfunction setL2inSession(id,nameEle,nameDivEl)\n{\n\tnameDivEle=nameDivEl;\n\turl = \"/asset/ImportSpace.jsp?SETIMPORTLT2ID=\"+id+\"&nameEle=\"+nameEle+\"&nameDivEle=\"+nameDivEl+'&time='+time;//No I18N\n\t//alert(url);\n\tshowURLInDialog(url, \"closeButton=no,position=relative\");//No I18N\n}\nfunction setL3inSession(id,nameEle,nameDivEl)\n{\n\tnameDivEle=nameDivEl;\n\turl = \"/asset/ImportSpace.jsp?SETIMPORTLT3ID=\"+id+\"&nameEle=\"+nameEle+\"&nameDivEle=\"+nameDivEl+'&time='+time;//No I18N\n");
					// Closes the script and the head and opens the body with every margin set to
					// zero.
					out
							.write("\t//alert(url);\n\tshowURLInDialog(url, \"closeButton=no,position=relative\");//No I18N\n}\n/** For SPACE REMODULING END **/\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");

			// Read once per request. When true, and only outside component imports, the building,
			// floor and room rows are drawn with their level pickers.
			boolean isSpaceEnabledImport = false;
			isSpaceEnabledImport = FDServiceDeskUtil.getInstance()
					.isModuleEnabled("Space");

			// These request attributes are not shown in the mapping table. They are sent back
			// unchanged as hidden fields at the end of the form, so ConfirmAssetImport.do receives
			// them along with the mapping.
			String fileName = (String) request.getAttribute("fileName");
			String filePath = (String) request.getAttribute("filePath");
			String category = (String) request.getAttribute("category");

			String resourceType = (String) request.getAttribute("resourceType");

			// The value is trimmed first, so 2 with surrounding spaces still marks a component
			// import. Any other value, or no value, leaves isComponent false.
			if (resourceType != null && "2".equals(resourceType.trim())) {
				isComponent = true;
			}

			// The CSV header row as strings. Each select writes one option per header: the value
			// is the zero-based index and the label is the escaped header plus its one-based
			// column. Header Serial at index 2 becomes value 2 with label Serial (col:3). The same
			// vector is walked once for every select on the page.
			Vector csvHeaders = (Vector) request.getAttribute("headers");

			Vector udfVec = null;
			// Uses the same exact-string test as isWsImport. Workstation imports offer the
			// workstation user-defined fields; every other import offers the resource ones.
			if (isWorkstation != null && "true".equals(isWorkstation)) {
				// UDF Fields for Workstations
				udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields(
						"Workstation_Fields");
			} else {
				// UDF Fields for Assets
				udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields(
						"Resource_Fields");
			}
			// Both start empty so that, when there are no user-defined fields, propVec.size() is 0
			// and the Additional Details section is left out.
			Vector aliasVec = new Vector();
			Vector propVec = new Vector();

			// A non-empty result is read by position: entry 1 holds the display labels and entry 4
			// holds the form property names, in the same order, so index l of one matches index l
			// of the other in the loop near the end of the form. A non-empty vector must therefore
			// hold at least five entries.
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

			// Space level 1 entries, mapping id to name. A TreeMap iterates in ascending key
			// order, so the first entry taken below is the one with the lowest id.
			TreeMap l1Tree = FDAssetUtil.getInstance().getAllLevel1sTreeMap();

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

			// The default level 1 id is stored as a string under IMPORTLT1ID. When there is no
			// level 1, nothing is stored here and whatever the session already held under that key
			// stays.
			if (level1TypeId != null) {
				session.setAttribute("IMPORTLT1ID", level1TypeId.toString());
			}
			// Level 2 entries belong to the default level 1. With no level 1 an empty map is used,
			// so level2TypeId stays null and IMPORTLT2ID is not written.
			TreeMap l2Tree = level1TypeId == null ? new TreeMap()
					: FDAssetUtil.getInstance().getAllLevel2s(
					new Long(level1TypeId.longValue()));
			Hashtable level2Hash = new Hashtable(l2Tree);

			Set l2set = l2Tree.entrySet();
			Iterator l2itr = l2set.iterator();
			// Same first-entry pick as for level 1: the loop breaks after one pass, leaving the
			// lowest level 2 id and its name as the defaults.
			while (l2itr.hasNext()) {
				Map.Entry l2entry = (Map.Entry) l2itr.next();

				level2TypeId = ((Long) l2entry.getKey());
				System.out.println("level2TypeId::::::" + level2TypeId);

				level2Type = (String) l2entry.getValue();
				System.out.println("level2Type::::::" + level2Type);

				break;
			}
			if (level2TypeId != null) {
				session.setAttribute("IMPORTLT2ID", level2TypeId.toString());
			}
			// Level 3 entries come from the default level 2 id chosen above, which is null when no
			// level 2 was found. The first entry becomes the default and is stored under
			// IMPORTLT3ID.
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
			if (level3TypeId != null) {
				session.setAttribute("IMPORTLT3ID", level3TypeId.toString());
			}

			out.write('\n');

			// The whole mapping UI sits inside one html:form posting to ConfirmAssetImport.do. The
			// form is top-level, so its parent is null, and every select, hidden field and submit
			// inside it takes the form handler as parent.
			org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action
					.get(org.apache.struts.taglib.html.FormTag.class);
			_jspx_th_html_form_0.setPageContext(_jspx_page_context);
			_jspx_th_html_form_0.setParent(null);
			_jspx_th_html_form_0.setAction("ConfirmAssetImport.do");
			int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
			// The body is written inside a loop that repeats only while doAfterBody returns
			// EVAL_BODY_AGAIN. On any other result the loop ends and the form is closed by
			// doEndTag below.
			if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
				do {
					out
							.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td align=\"left\" valign=\"middle\" class=\"tableHead\">\n          ");
					// Each helper call renders one nested tag. A true result means that tag
					// returned SKIP_PAGE, so the service returns at once, and the finally block
					// still releases the page context.
					if (_jspx_meth_bean_message_0(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out.write(" : \n          ");
					if (_jspx_meth_bean_message_1(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					// The header bar ends with a Close link that runs window.close() in the
					// browser instead of calling the server.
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
					// The previous button's value starts with an escaped double left angle bracket
					// followed by the localized label. The button goes back one step in browser
					// history rather than posting to a server action.
					out.write("\" value=\"&lt;&lt; ");
					if (_jspx_meth_bean_message_7(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\" onClick=\"javascript:history.go(-1)\" >\n                                  </td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t\t<!-- look at jdoe page here -->\n\t\t\t\t\t\t\t\t  \t");
					// Top submit button. It is the same as the one below the table and runs
					// validateFormEntry before posting.
					if (_jspx_meth_html_submit_0(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					// A plain close button follows the submit; like the Close link above, it only
					// calls window.close().
					out
							.write("\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\"> \n                                  <input name=\"addnew223222\" type=\"button\" class=\"formStylebutton\" id=\"addnew223222\" style=\"width:60;height:20\" value=\"");
					if (_jspx_meth_bean_message_9(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					// Below the button bar come the step description and the bold note title with
					// its note text.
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

					// Start of the status block. common.js is linked again here with the build
					// number, and four optional rows follow, each driven by its own request
					// attribute.
					out
							.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
					out.print(request.getContextPath());
					out.write("/scripts/common.js?");
					out.print(buildNum);
					out
							.write("\"></script>\n<!-- For success message - start -->\n");
					// Any non-null operation_success value shows the success row, with its string
					// form printed as given.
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
					// The failure row needs a value whose string form is not the literal text
					// null, so an attribute holding that text is treated as absent. The success
					// check above has no such test.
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
					// Same rule as the failure row: a non-null value whose text is not null shows
					// the info row.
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
					// license_failed only has to be present for the licence notice to show. The
					// device cap printed inside it comes from the NoOfDevices license property.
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

						Properties licenseProps = ServiceDeskUtil.getInstance()
								.getLicenseProperties();
						String allowedWS = (String) licenseProps
								.get("NoOfDevices");

						String licenseFailed = (String) request
								.getAttribute("licensefailed");
						// licensefailed, spelled without the underscore, is a separate attribute
						// holding the number of refused devices. The added count is totalCount
						// minus that number: totalCount 10 and licensefailed 3 print 7 out of 10.
						// Both must parse as longs; a non-numeric value throws
						// NumberFormatException, which reaches the catch at the end of
						// _jspService.
						if (licenseFailed != null) {
							String totalCountOfDevices = (String) request
									.getAttribute("totalCount");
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
						// This part of the notice is written whenever license_failed is present,
						// whether or not licensefailed was set.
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

					// Start of the mapping table: the mandatory-field legend, then two hidden
					// inputs written as plain HTML, userID with no value and divToShow set to
					// listView.
					out
							.write("\n                    <tr> \n                      <td align=\"center\" valign=\"middle\"> \n                        <TABLE cellSpacing=0 cellPadding=4 width=\"100%\" \n                                border=0>\n                          <TBODY>\n                            <TR class=rowOdd> \n                              <TD class=fontBlack vAlign=top align=left \n                                colSpan=2>&nbsp; <BR> <DIV align=right><SPAN class=mandatory>* \n                                  </SPAN>\n                                  ");
					if (_jspx_meth_bean_message_13(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("\n                                  </DIV></TD>\n                            </TR>\n                          <INPUT \n                                type=hidden name=userID>\n                          <INPUT type=hidden \n                                value=listView name=divToShow>\n");

					// Workstation mode adds a hidden isWorkstation=true flag and six selects:
					// wsName, wsModel, serviceTag, wsManufacturer, osName and domain. Only wsName
					// is marked mandatory and checked by validateFormEntry.
					if (isWsImport) {
						out
								.write("\n<!-- @@@@@@@@@@@@@@@@@@@@ Workstation Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n\n\t\t\t\t\t\t");
						// Renders the hidden isWorkstation field with value true. The asset branch
						// writes the same property with false, and only one of the two branches
						// runs, so exactly one value reaches the form.
						if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write("\n\t\n                          <TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left \n                                colSpan=2>\n                            Workstation Details\n                            </TD>\n                          </TR>\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlackBold align=left colSpan=2>\n                            </TD>\n                          </TR>\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                                Workstation Name\n                                 <SPAN class=mandatory>*</SPAN>\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						// Every select below follows the same pattern. A handler is taken from the
						// select pool and given the page context, the form as parent, the bean
						// property and its styling, and then doStartTag runs. The options are
						// written in the body loop, and the handler goes back to the pool after
						// doEndTag.
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_0.setPageContext(_jspx_page_context);
						_jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
						_jspx_th_html_select_0.setProperty("wsName");
						_jspx_th_html_select_0.setStyleClass("formStyle");
						_jspx_th_html_select_0.setStyle("WIDTH: 250px");
						int _jspx_eval_html_select_0 = _jspx_th_html_select_0
								.doStartTag();
						if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
							// When the tag asks for a buffered body, out is swapped for a
							// body-content buffer handed to the tag. The placeholder and header
							// options are then collected by the select tag instead of going
							// straight to the response, and popBody below restores out.
							if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
								out = _jspx_page_context.pushBody();
								_jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
								_jspx_th_html_select_0.doInitBody();
							}
							do {
								out
										.write("\n                              <option value=\"-1\"  style=\"color:#888888\">");
								// The placeholder option, value -1, gets its localized text from a
								// message tag whose parent is this select, so the text lands in
								// the same buffer.
								if (_jspx_meth_bean_message_14(
										_jspx_th_html_select_0,
										_jspx_page_context))
									return;
								out.write("</option>\n\n\t\t\t\t\t\t\t  ");

								// One option per CSV header. An empty header vector leaves only
								// the placeholder, so validateFormEntry would block the submit on
								// the mandatory wsName select.
								for (int p = 0; p < csvHeaders.size(); p++) {
									String eachHead = (String) csvHeaders
											.elementAt(p);
									out
											.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
									out.print(p);
									out.write("\">  ");
									out.print(escapeHtml(eachHead) + " (col:" + (p + 1)
											+ ")");
									out
											.write(" </option>\n\t\t\t\t\t\t\t\t\t");
								}
								out.write("\n\t\t\t\t\t\t\t  ");
								int evalDoAfterBody = _jspx_th_html_select_0
										.doAfterBody();
								if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
									break;
							} while (true);
							// popBody must run whenever pushBody did. Otherwise out would keep
							// pointing at the select's buffer, and everything written after it
							// would go into that buffer.
							if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
								out = _jspx_page_context.popBody();
						}
						// SKIP_PAGE from the select ends the whole page. Returning here also skips
						// reuse, so that handler is not handed back to the pool.
						if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
							return;
						_jspx_tagPool_html_select_styleClass_style_property
								.reuse(_jspx_th_html_select_0);
						out
								.write("\n\t\t\t\t\t\t\t  \n  \t\t\t\t\t\t\t  <span class=\"fontgray\">\n\t\t\t\t\t\t\t\tWorkstations in CSV file should have FQDN.\n\t\t\t\t\t\t\t  </span>\n\n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\tModel\n                            </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t  ");
						// Model select, bound to wsModel. It is optional, so validateFormEntry
						// does not check it.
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
						// Service Tag select, bound to serviceTag. It is optional.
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
						// Manufacturer select, bound to wsManufacturer. It is optional.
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
						// Operating System select, bound to osName. It is optional.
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
						// Domain select, bound to domain. It is the last workstation-only row.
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
						// Closes the workstation block with an empty spacer row.
						out
								.write("\n                            </TD>\n                          </TR>\n\n\n\n                          <TR valign=\"middle\"> \n                            <TD class=fontBlackBold align=left colSpan=2>\n\t\t\t\t\t\t\t\t<br>\n                            </TD>\n                          </TR>\n\n\n\n<!-- @@@@@@@@@@@@@@@@@@@@ End of Workstation Details @@@@@@@@@@@@@@@@@@@@@@@@@ -->\n\n");
					}

					// Section heading shared by both modes. After it come either the asset-only
					// rows or nothing, and then the rows common to both modes.
					out
							.write("\n\n\n\n                          <TR valign=\"middle\" class=rowEven> \n                            <TD class=fontBlackBold align=left \n                                colSpan=2>\n\t                            ");
					if (_jspx_meth_bean_message_20(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("    \n                            </TD>\n                          </TR>\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD class=fontBlackBold align=left colSpan=2>\n                            </TD>\n                          </TR>\n\n\n\n\n");

					// Asset mode adds the hidden isWorkstation=false flag and the three mandatory
					// selects checked by validateFormEntry: productType, productName and
					// assetName.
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
						// Product Type select. It is a mandatory row whose placeholder -1
						// validateFormEntry rejects.
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_6 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_6.setPageContext(_jspx_page_context);
						_jspx_th_html_select_6.setParent(_jspx_th_html_form_0);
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
						// Product Name select, bound to productName. It is mandatory in asset
						// mode.
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_7 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_7.setPageContext(_jspx_page_context);
						_jspx_th_html_select_7.setParent(_jspx_th_html_form_0);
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
						// Asset Name select, bound to assetName. It is mandatory in asset mode and
						// the last of the asset-only rows.
						org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_8 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
								.get(org.apache.struts.taglib.html.SelectTag.class);
						_jspx_th_html_select_8.setPageContext(_jspx_page_context);
						_jspx_th_html_select_8.setParent(_jspx_th_html_form_0);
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

					// Rows from here to location are drawn in both modes: asset tag, serial
					// number, bar code, vendor, cost, acquisition date with its date format,
					// warranty and expiry dates.
					out
							.write("\n\n\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD \n                                align=left noWrap class=fontBlack>\n                                ");
					if (_jspx_meth_bean_message_27(_jspx_th_html_form_0,
							_jspx_page_context))
						return;
					out
							.write("    \n                                </TD>\n                            <TD align=left noWrap class=fontBlack> \n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
					// Asset Tag select, bound to assetTag. It is optional in both modes.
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
					// Serial number select, bound to assetSerialNo.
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
					// Bar code select, bound to barCode.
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
					// Vendor select, bound to vendorName.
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
					// Cost select, bound to assetCost.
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
					// Acquisition date select, bound to acquisitionDate. The dateFormat picker
					// rendered right after it shares the same cell.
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
					// The dateFormat select is drawn by a helper, in the same table cell as the
					// acquisition date picker.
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
					// Warranty end date select, bound to warrantyDate.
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
					// Expiry date select, bound to expiryDate. Its row ends the asset details.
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
					// Location select, bound to location. Its label is fixed English text rather
					// than a bundle message, and the row is drawn in both modes and for
					// components.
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

					// The owner, department, region, site and space rows are skipped for component
					// imports, where resourceType is 2.
					if (!isComponent) {
						out
								.write("\n\n                          <TR valign=\"middle\" class=rowOdd> \n                            <TD align=left noWrap class=fontBlack>\n                            ");
						if (_jspx_meth_bean_message_47(_jspx_th_html_form_0,
								_jspx_page_context))
							return;
						out
								.write(" User\n                            </TD>\n                            <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t");
						// User select, bound to ownerName. Its label is the assignedTo message
						// followed by the literal word User.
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
						// Department select, bound to dept. Its label is the same assignedTo
						// message followed by Department.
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
						// Region select, bound to region.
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
						// Site select, bound to site. The space rows that follow it also need the
						// Space module.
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
						// Each of the three space rows has a label cell showing the current level
						// name and a hidden drop-down list of every name for that level. Clicking
						// a name copies it into the label and calls the matching setL*inSession
						// function.
						if (isSpaceEnabledImport) {
							out
									.write(" \n                          \n                           <TR valign=\"middle\" class=rowOdd id=\"Level1Element\"> \n                            <TD align=left noWrap class=fontBlack border=\"2px\" >\n\t\t\t\t    <!--bean:message key=\"sdp.inventory.detailAsset.building\"/-->\n\t\t\t\t    <img src=\"/images/sidedropbtnarrow.gif\" width=\"10\" height=\"10\" onclick=\"document.getElementById('level1IdEle').style.display=''\"><strong id=\"level1Id\" >");
							// Printed before the loop below, so the label shows the default level
							// 1 name chosen earlier. The loop then overwrites level1Type and
							// level1TypeId.
							out.print(level1Type);
							out
									.write("</strong><strong>&nbsp;Name</strong>\n\t\t\t\t    <div id=\"level1IdEle\" style=\"display:none; position:absolute;background-Color:#F6F6F6; border:1px solid #666666;padding:5px\" onmouseout=\"hideEle(this)\"><ul>\n\t\t\t\t\t\t    ");

							// A fresh iterator is needed because the first one was left after a
							// single entry. This pass lists every level 1 entry with its id as the
							// element id, which assignl1 sends to setL1inSession. IMPORTLT1ID was
							// stored before this loop, so the values it overwrites no longer
							// affect the session.
							l1itr = l1set.iterator();
							while (l1itr.hasNext()) {
								Map.Entry l1entry = (Map.Entry) l1itr.next();

								level1TypeId = ((Long) l1entry.getKey());
								System.out.println("level1TypeId::::::"
										+ level1TypeId);

								level1Type = (String) l1entry.getValue();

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
							// Building select, bound to building. Like every other select, it
							// lists the CSV columns.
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
							// Default level 2 name, printed before the loop below overwrites
							// level2Type.
							out.print(level2Type);
							out
									.write("</strong><strong>&nbsp;Name</strong>\n\t\t\t\t    <div id=\"level2IdEle\" style=\"display:none; position:absolute;background-Color:#F6F6F6 ; border:1px solid #666666;padding:5px\" onmouseout=\"hideEle(this)\" ><ul>\n\t\t\t\t\t\t    ");

							// Lists every level 2 entry of the default level 1. Choosing one calls
							// setL2inSession with its id and the ids of the level 3 label and
							// list.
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
							// Floor select, bound to floor.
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
							// Default level 3 name, printed before the loop below overwrites it.
							out.print(level3Type);
							out
									.write("</strong><strong>&nbsp;Name</strong>\n\t\t\t\t    <div id=\"level3IdEle\" style=\"display:none; position:absolute;background-Color:#F6F6F6; border:1px solid #666666;padding:5px\" onmouseout=\"hideEle(this)\"><ul>\n\t\t\t\t\t\t    ");

							// Lists every level 3 entry. assignl3 passes only the clicked id to
							// setL3inSession.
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
							// Room select, bound to room. It is the last space row.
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

					// Additional Details adds one row per user-defined field whenever propVec is
					// non-empty. It is shown in both modes and also for component imports.
					if (propVec.size() > 0) {

						out
								.write("\n\n                          <TR valign=\"middle\"> \n                            <TD class=fontBlackBold align=left colSpan=2>\n\t\t\t\t\t\t\t\t<br>\n                            </TD>\n                          </TR>\n\n\t\t\t\t\t\t  \n                          <TR valign=\"middle\" class=rowEven> \n                            <TD colSpan=2 align=left class=fontBlackBold>Additional Details </TD>\n                          </TR>\n\n\t\t\t\t\t\t  \t");

						// propVec and aliasVec are read at the same index, so aliasVec must be at
						// least as long as propVec. The alias is printed as the row label.
						for (int l = 0; l < propVec.size(); l++) {
							String colName = (String) propVec.get(l);
							String aliasName = (String) aliasVec.get(l);

							out
									.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<TR valign=\"middle\" class=rowOdd> \n\t\t\t                            <TD align=left noWrap class=fontBlack>");
							out.print(aliasName);
							out
									.write("</TD>\n            \t\t\t                <TD align=left noWrap class=fontBlack>\n\t\t\t\t\t\t\t\t\t\t");
							// A new handler is taken from the pool on each pass and returned after
							// its doEndTag, so the loop holds at most one select handler at a
							// time.
							org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_26 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_style_property
									.get(org.apache.struts.taglib.html.SelectTag.class);
							_jspx_th_html_select_26
									.setPageContext(_jspx_page_context);
							_jspx_th_html_select_26.setParent(_jspx_th_html_form_0);
							// The property is the user-defined field's column name, so each pass
							// binds a different form property.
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

					// Closes the mapping table and repeats the previous, submit and close buttons
					// below it.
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
					// Bottom submit, with the same step4 property and validateFormEntry check as
					// the top one.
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
					// Four hidden fields carry the request attributes read earlier back to
					// ConfirmAssetImport.do: fileName, filePath, category and resourceType. They
					// have no body, so only doStartTag and doEndTag run.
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
					// End of the form body. doAfterBody decides whether the whole body is written
					// again.
					int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
					if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
						break;
				} while (true);
			}
			// Closing the form writes its end tag. SKIP_PAGE here returns before the closing body
			// and html tags are written.
			if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
				return;
			_jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
			// The closing body and html tags are written only when the form finished without
			// SKIP_PAGE.
			out.write("\n</body>\n</html>\n");
		} catch (Throwable t) {
			// SkipPageException means a tag stopped the page on purpose, so it is not treated as
			// an error. Any other failure resets out to the top-level writer, drops unflushed
			// output when there is a buffer, and passes the throwable to handlePageException.
			if (!(t instanceof SkipPageException)) {
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0)
					out.clearBuffer();
				if (_jspx_page_context != null)
					_jspx_page_context.handlePageException(t);
			}
		} finally {
			// Runs on every exit, including the early returns after SKIP_PAGE, so the page context
			// is released each time.
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Renders the wizard title for the header bar. The handler is taken from the message pool,
	 * parented to the form and given its key, and the message tag writes the text for that key
	 * through the page context's current writer. True is returned only when doEndTag asks to skip
	 * the page, and in that case the handler is not returned to the pool.
	 */
	private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_0.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_0.setKey("sdp.inventory.assetImport.wizardTitle");
			_jspx_th_bean_message_0.doStartTag();
			if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
			return false;
		}

	/**
	 * Writes the step-two main title, which follows the wizard title and a colon in the header
	 * bar.
	 */
	private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_1.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_1.setKey("sdp.inventory.assetImport.stepTwo.mainTitle");
			_jspx_th_bean_message_1.doStartTag();
			if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
			return false;
		}

	/**
	 * Writes the Close label for the link that shuts the window.
	 */
	private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_2.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_2.setKey("sdp.common.close");
			_jspx_th_bean_message_2.doStartTag();
			if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
			return false;
		}

	/**
	 * Writes the wizard title again, this time as the large heading above the step description.
	 */
	private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_3.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_3.setKey("sdp.inventory.assetImport.wizardTitle");
			_jspx_th_bean_message_3.doStartTag();
			if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
			return false;
		}

	/**
	 * Writes the step label that comes before the customize title.
	 */
	private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_4.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_4.setKey("sdp.inventory.assetImport.stepTwo.step");
			_jspx_th_bean_message_4.doStartTag();
			if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
			return false;
		}

	/**
	 * Writes the customize title after the step label and its colon.
	 */
	private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_5.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_5.setKey("sdp.inventory.assetImport.stepTwo.customizeTitle");
			_jspx_th_bean_message_5.doStartTag();
			if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
			return false;
		}

	/**
	 * Writes the previous button's tooltip. The output goes inside the title attribute of a plain
	 * input, between the quotes written around this call.
	 */
	private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_6.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_6.setKey("sdp.inventory.assetImport.previousButtonTitle");
			_jspx_th_bean_message_6.doStartTag();
			if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
			return false;
		}

	/**
	 * Writes the previous label used in the top button's value, after the escaped arrows.
	 */
	private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_7.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_7.setKey("sdp.common.previous");
			_jspx_th_bean_message_7.doStartTag();
			if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
			return false;
		}

	/**
	 * Renders the top step4 submit. Unlike the message helpers this tag has a body. When the tag
	 * asks for buffering, the body is collected in body content handed to the tag, and the
	 * localized button text from _jspx_meth_bean_message_8 is written into that buffer. out is
	 * taken back with popBody before doEndTag runs.
	 */
	private boolean _jspx_meth_html_submit_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			JspWriter out = _jspx_page_context.getOut();
			// html:submit
			SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(SubmitTag.class);
			_jspx_th_html_submit_0.setPageContext(_jspx_page_context);
			_jspx_th_html_submit_0.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_html_submit_0.setProperty("step4");
			_jspx_th_html_submit_0.setStyleClass("formStyleButton");
			_jspx_th_html_submit_0.setStyle("width:80;height:20");
			_jspx_th_html_submit_0.setOnclick("return(validateFormEntry(this.form))");
			int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
			if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
				if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
					out = _jspx_page_context.pushBody();
					_jspx_th_html_submit_0.setBodyContent((BodyContent) out);
					_jspx_th_html_submit_0.doInitBody();
				}
				do {
					out.write("\n\t\t\t\t\t\t\t\t  \t");
					// A true result from the nested message passes straight up as true, so
					// _jspService stops the page.
					if (_jspx_meth_bean_message_8(_jspx_th_html_submit_0, _jspx_page_context))
						return true;
					out.write("\n\t\t\t\t\t\t\t\t  \t");
					int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
					if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
						break;
				} while (true);
				if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE)
					out = _jspx_page_context.popBody();
			}
			if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
			return false;
		}

	/**
	 * Writes the step-three button label. Its parent is the submit tag, so the text goes into that
	 * tag's body buffer rather than to the page.
	 */
	private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_html_submit_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_8.setParent((Tag) _jspx_th_html_submit_0);
			_jspx_th_bean_message_8.setKey("sdp.inventory.assetImport.stepThreeButtonValue");
			_jspx_th_bean_message_8.doStartTag();
			if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
			return false;
		}

	/**
	 * Writes Close for the plain close button in the top button bar.
	 */
	private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_9.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_9.setKey("sdp.common.close");
			_jspx_th_bean_message_9.doStartTag();
			if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
			return false;
		}

	/**
	 * Writes the step description shown above the note.
	 */
	private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_10.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_10.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_10.setKey("sdp.inventory.assetImport.stepTwo.desc");
			_jspx_th_bean_message_10.doStartTag();
			if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
			return false;
		}

	/**
	 * Writes the bold note title, which is followed by a colon.
	 */
	private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_11.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_11.setKey("sdp.inventory.assetImport.stepTwo.noteTitle");
			_jspx_th_bean_message_11.doStartTag();
			if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
			return false;
		}

	/**
	 * Writes the note text after the note title.
	 */
	private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_12.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_12.setKey("sdp.inventory.assetImport.stepTwo.note");
			_jspx_th_bean_message_12.doStartTag();
			if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
			return false;
		}

	/**
	 * Writes the mandatory-field legend beside the asterisk.
	 */
	private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_13.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_13.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_13.setKey("sdp.common.mandatory");
			_jspx_th_bean_message_13.doStartTag();
			if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
			return false;
		}

	/**
	 * Writes the hidden isWorkstation field with the constant value true. It is used only in
	 * workstation mode.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// html:hidden
			HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
			_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
			_jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_html_hidden_0.setProperty("isWorkstation");
			_jspx_th_html_hidden_0.setValue("true");
			_jspx_th_html_hidden_0.doStartTag();
			if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
			return false;
		}

	/**
	 * Placeholder label for the wsName select. Its parent is that select, so the text goes into
	 * the select's body buffer.
	 */
	private boolean _jspx_meth_bean_message_14(JspTag _jspx_th_html_select_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_14.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_14.setParent((Tag) _jspx_th_html_select_0);
			_jspx_th_bean_message_14.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_14.doStartTag();
			if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
			return false;
		}

	/**
	 * Placeholder label for the wsModel select. It uses the same key as every other placeholder.
	 */
	private boolean _jspx_meth_bean_message_15(JspTag _jspx_th_html_select_1, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_15.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_15.setParent((Tag) _jspx_th_html_select_1);
			_jspx_th_bean_message_15.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_15.doStartTag();
			if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
			return false;
		}

	/**
	 * Placeholder label for the serviceTag select.
	 */
	private boolean _jspx_meth_bean_message_16(JspTag _jspx_th_html_select_2, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_16.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_16.setParent((Tag) _jspx_th_html_select_2);
			_jspx_th_bean_message_16.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_16.doStartTag();
			if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
			return false;
		}

	/**
	 * Placeholder label for the wsManufacturer select.
	 */
	private boolean _jspx_meth_bean_message_17(JspTag _jspx_th_html_select_3, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_17.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_17.setParent((Tag) _jspx_th_html_select_3);
			_jspx_th_bean_message_17.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_17.doStartTag();
			if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
			return false;
		}

	/**
	 * Placeholder label for the osName select.
	 */
	private boolean _jspx_meth_bean_message_18(JspTag _jspx_th_html_select_4, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_18.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_18.setParent((Tag) _jspx_th_html_select_4);
			_jspx_th_bean_message_18.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_18.doStartTag();
			if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
			return false;
		}

	/**
	 * Placeholder label for the domain select.
	 */
	private boolean _jspx_meth_bean_message_19(JspTag _jspx_th_html_select_5, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_19.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_19.setParent((Tag) _jspx_th_html_select_5);
			_jspx_th_bean_message_19.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_19.doStartTag();
			if (_jspx_th_bean_message_19.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
			return false;
		}

	/**
	 * Writes the section heading shown above the asset and common rows.
	 */
	private boolean _jspx_meth_bean_message_20(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_20.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_20.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_20.setKey("sdp.inventory.viewAssets.detailView.tableTitle");
			_jspx_th_bean_message_20.doStartTag();
			if (_jspx_th_bean_message_20.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
			return false;
		}

	private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody
				.get(HiddenTag.class);
		_jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_hidden_1.setProperty("isWorkstation");
		// The value false marks an asset import. This helper runs only in the branch where the
		// true-valued helper does not.
		_jspx_th_html_hidden_1.setValue("false");
		_jspx_th_html_hidden_1.doStartTag();
		// 5 is the value of Tag.SKIP_PAGE, so this test behaves the same as the named constant
		// used in the other helpers.
		if (_jspx_th_html_hidden_1.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_21(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_21.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_21.setParent((Tag) _jspx_th_html_form_0);
		// Label for the mandatory Product Type row.
		_jspx_th_bean_message_21.setKey("sdp.inventory.assetImport.stepTwo.productType");
		_jspx_th_bean_message_21.doStartTag();
		if (_jspx_th_bean_message_21.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_22(JspTag _jspx_th_html_select_6,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_22.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_22.setParent((Tag) _jspx_th_html_select_6);
		// Placeholder label for the productType select.
		_jspx_th_bean_message_22.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_22.doStartTag();
		if (_jspx_th_bean_message_22.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_23(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_23.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_23.setParent((Tag) _jspx_th_html_form_0);
		// Label for the Product Name row.
		_jspx_th_bean_message_23.setKey("sdp.inventory.detailAsset.productName");
		_jspx_th_bean_message_23.doStartTag();
		if (_jspx_th_bean_message_23.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_24(JspTag _jspx_th_html_select_7,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_24.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_24.setParent((Tag) _jspx_th_html_select_7);
		// Placeholder label for the productName select.
		_jspx_th_bean_message_24.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_24.doStartTag();
		if (_jspx_th_bean_message_24.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_25(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_25 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_25.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_25.setParent((Tag) _jspx_th_html_form_0);
		// Label for the Asset Name row.
		_jspx_th_bean_message_25.setKey("sdp.inventory.viewAssets.detailView.assetName");
		_jspx_th_bean_message_25.doStartTag();
		if (_jspx_th_bean_message_25.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_26(JspTag _jspx_th_html_select_8,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_26 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_26.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_26.setParent((Tag) _jspx_th_html_select_8);
		// Placeholder label for the assetName select.
		_jspx_th_bean_message_26.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_26.doStartTag();
		if (_jspx_th_bean_message_26.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_27(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_27 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_27.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_27.setParent((Tag) _jspx_th_html_form_0);
		// Label for the Asset Tag row.
		_jspx_th_bean_message_27.setKey("sdp.inventory.detailAsset.assetTag");
		_jspx_th_bean_message_27.doStartTag();
		if (_jspx_th_bean_message_27.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_28(JspTag _jspx_th_html_select_9,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_28 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_28.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_28.setParent((Tag) _jspx_th_html_select_9);
		// Placeholder label for the assetTag select.
		_jspx_th_bean_message_28.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_28.doStartTag();
		if (_jspx_th_bean_message_28.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_28);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_29(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_29 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_29.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_29.setParent((Tag) _jspx_th_html_form_0);
		// Label for the serial number row.
		_jspx_th_bean_message_29.setKey("sdp.inventory.detailAsset.assetSerialNo");
		_jspx_th_bean_message_29.doStartTag();
		if (_jspx_th_bean_message_29.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_29);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_30(JspTag _jspx_th_html_select_10,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_30 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_30.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_30.setParent((Tag) _jspx_th_html_select_10);
		// Placeholder label for the assetSerialNo select.
		_jspx_th_bean_message_30.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_30.doStartTag();
		if (_jspx_th_bean_message_30.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_30);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_31(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_31 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_31.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_31.setParent((Tag) _jspx_th_html_form_0);
		// Label for the bar code row.
		_jspx_th_bean_message_31.setKey("sdp.inventory.detailAsset.barCode");
		_jspx_th_bean_message_31.doStartTag();
		if (_jspx_th_bean_message_31.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_31);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_32(JspTag _jspx_th_html_select_11,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_32 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_32.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_32.setParent((Tag) _jspx_th_html_select_11);
		// Placeholder label for the barCode select.
		_jspx_th_bean_message_32.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_32.doStartTag();
		if (_jspx_th_bean_message_32.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_32);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_33(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_33 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_33.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_33.setParent((Tag) _jspx_th_html_form_0);
		// Label for the vendor row.
		_jspx_th_bean_message_33.setKey("sdp.inventory.detailAsset.vendorName");
		_jspx_th_bean_message_33.doStartTag();
		if (_jspx_th_bean_message_33.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_33);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_34(JspTag _jspx_th_html_select_12,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_34 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_34.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_34.setParent((Tag) _jspx_th_html_select_12);
		// Placeholder label for the vendorName select.
		_jspx_th_bean_message_34.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_34.doStartTag();
		if (_jspx_th_bean_message_34.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_34);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_35(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_35 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_35.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_35.setParent((Tag) _jspx_th_html_form_0);
		// Label for the cost row.
		_jspx_th_bean_message_35.setKey("sdp.inventory.detailAsset.assetCost");
		_jspx_th_bean_message_35.doStartTag();
		if (_jspx_th_bean_message_35.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_35);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_36(JspTag _jspx_th_html_select_13,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_36 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_36.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_36.setParent((Tag) _jspx_th_html_select_13);
		// Placeholder label for the assetCost select.
		_jspx_th_bean_message_36.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_36.doStartTag();
		if (_jspx_th_bean_message_36.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_36);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_37(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_37 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_37.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_37.setParent((Tag) _jspx_th_html_form_0);
		// Label for the acquisition date row.
		_jspx_th_bean_message_37.setKey("sdp.inventory.detailAsset.acquisitionDate");
		_jspx_th_bean_message_37.doStartTag();
		if (_jspx_th_bean_message_37.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_37);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_38(JspTag _jspx_th_html_select_14,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_38 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_38.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_38.setParent((Tag) _jspx_th_html_select_14);
		// Placeholder label for the acquisitionDate select.
		_jspx_th_bean_message_38.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_38.doStartTag();
		if (_jspx_th_bean_message_38.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_38);
			return false;
		}
	}

	/**
	 * Renders the dateFormat select beside the acquisition date picker. Its options are fixed date
	 * patterns rather than CSV columns, and none of them has the value -1, so validateFormEntry
	 * does not check it. It is 100px wide, against 250px for the column pickers.
	 */
	private boolean _jspx_meth_html_select_15(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// html:select
		SelectTag _jspx_th_html_select_15 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property
				.get(SelectTag.class);
		_jspx_th_html_select_15.setPageContext(_jspx_page_context);
		_jspx_th_html_select_15
				.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_select_15.setProperty("dateFormat");
		_jspx_th_html_select_15.setStyleClass("formStyle");
		_jspx_th_html_select_15.setStyle("WIDTH:100px");
		int _jspx_eval_html_select_15 = _jspx_th_html_select_15
				.doStartTag();
		if (_jspx_eval_html_select_15 != Tag.SKIP_BODY) {
			if (_jspx_eval_html_select_15 != BodyTag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_html_select_15.setBodyContent((BodyContent) out);
				_jspx_th_html_select_15.doInitBody();
			}
			do {
				// Each option's value is the date pattern sent to the server. The visible text
				// comes from a bundle key, so the label can differ by locale while the value stays
				// the same.
				out
						.write("\n     \t\t                            <option value=\"MM/dd/yyyy\"  style=\"color:#888888\">\n     \t\t                            ");
				if (_jspx_meth_bean_message_39(_jspx_th_html_select_15,
						_jspx_page_context))
					return true;
				out
						.write("\n     \t\t                            </option>\n     \t\t                            \n     \t\t                            <option value=\"dd/MM/yyyy\"  style=\"color:#888888\">\n     \t\t                            ");
				if (_jspx_meth_bean_message_40(_jspx_th_html_select_15,
						_jspx_page_context))
					return true;
				out
						.write("\n     \t\t                            </option>\n     \t\t                            \n     \t\t                            <option value=\"dd/MM/yyyy\"  style=\"color:#888888\">\n     \t\t                            ");
				if (_jspx_meth_bean_message_41(_jspx_th_html_select_15,
						_jspx_page_context))
					return true;
				out.write("\n     \t\t                            </option>\n\t\t\t\t");
				int evalDoAfterBody = _jspx_th_html_select_15.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_html_select_15 != BodyTag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		// Same SKIP_PAGE test as in the other helpers, written as the literal 5.
		if (_jspx_th_html_select_15.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_15);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_39(JspTag _jspx_th_html_select_15,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_39 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_39.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_39.setParent((Tag) _jspx_th_html_select_15);
		// Label for the first date format option.
		_jspx_th_bean_message_39.setKey("sdp.inventory.assetImport.stepTwo.dateFormat1");
		_jspx_th_bean_message_39.doStartTag();
		if (_jspx_th_bean_message_39.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_39);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_40(JspTag _jspx_th_html_select_15,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_40 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_40.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_40.setParent((Tag) _jspx_th_html_select_15);
		// Label for the second date format option.
		_jspx_th_bean_message_40.setKey("sdp.inventory.assetImport.stepTwo.dateFormat2");
		_jspx_th_bean_message_40.doStartTag();
		if (_jspx_th_bean_message_40.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_40);
			return false;
		}
	}

  private boolean _jspx_meth_bean_message_41(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_103, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_41 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_41.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_41.setParent((Tag) _jspx_th_html_select_103);
    // Label for the third date format option. The caller passes the dateFormat select as parent,
    // under the name _jspx_th_html_select_103.
    _jspx_th_bean_message_41.setKey("sdp.inventory.assetImport.stepTwo.dateFormat3");
    int _jspx_eval_bean_message_41 = _jspx_th_bean_message_41.doStartTag();
    if (_jspx_th_bean_message_41.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_41);
    return false;
  }

  private boolean _jspx_meth_bean_message_42(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_8, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_42 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_42.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_42.setParent((Tag) _jspx_th_html_form_8);
    // Writes the warranty end date label. The caller passes the form as parent, under the name
    // _jspx_th_html_form_8.
    _jspx_th_bean_message_42.setKey("sdp.inventory.assetImport.stepTwo.warantyEndDate");
    int _jspx_eval_bean_message_42 = _jspx_th_bean_message_42.doStartTag();
    if (_jspx_th_bean_message_42.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_42);
    return false;
  }

  private boolean _jspx_meth_bean_message_43(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_107, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_43 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_43.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_43.setParent((Tag) _jspx_th_html_select_107);
    // Placeholder label for the warrantyDate select.
    _jspx_th_bean_message_43.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_43 = _jspx_th_bean_message_43.doStartTag();
    if (_jspx_th_bean_message_43.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_43);
    return false;
  }

  private boolean _jspx_meth_bean_message_44(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_9, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_44 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_44.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_44.setParent((Tag) _jspx_th_html_form_9);
    // Label for the expiry date row.
    _jspx_th_bean_message_44.setKey("sdp.inventory.detailAsset.expiryDate");
    int _jspx_eval_bean_message_44 = _jspx_th_bean_message_44.doStartTag();
    if (_jspx_th_bean_message_44.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_44);
    return false;
  }

  private boolean _jspx_meth_bean_message_45(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_111, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_45 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_45.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_45.setParent((Tag) _jspx_th_html_select_111);
    // Placeholder label for the expiryDate select.
    _jspx_th_bean_message_45.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_45 = _jspx_th_bean_message_45.doStartTag();
    if (_jspx_th_bean_message_45.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_45);
    return false;
  }

  private boolean _jspx_meth_bean_message_46(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_115, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_46 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_46.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_46.setParent((Tag) _jspx_th_html_select_115);
    // Placeholder label for the location select.
    _jspx_th_bean_message_46.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_46 = _jspx_th_bean_message_46.doStartTag();
    if (_jspx_th_bean_message_46.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_46);
    return false;
  }

  private boolean _jspx_meth_bean_message_47(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_10, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_47 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_47.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_47.setParent((Tag) _jspx_th_html_form_10);
    // The assignedTo label for the User row, which _jspService follows with the word User.
    _jspx_th_bean_message_47.setKey("sdp.inventory.assetImport.stepTwo.assignedTo");
    int _jspx_eval_bean_message_47 = _jspx_th_bean_message_47.doStartTag();
    if (_jspx_th_bean_message_47.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_47);
    return false;
  }

  private boolean _jspx_meth_bean_message_48(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_119, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_48 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_48.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_48.setParent((Tag) _jspx_th_html_select_119);
    // Placeholder label for the ownerName select.
    _jspx_th_bean_message_48.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_48 = _jspx_th_bean_message_48.doStartTag();
    if (_jspx_th_bean_message_48.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_48);
    return false;
  }

  private boolean _jspx_meth_bean_message_49(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_11, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_49 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_49.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_49.setParent((Tag) _jspx_th_html_form_11);
    // Same assignedTo key, here for the Department row, which is followed by the word Department.
    _jspx_th_bean_message_49.setKey("sdp.inventory.assetImport.stepTwo.assignedTo");
    int _jspx_eval_bean_message_49 = _jspx_th_bean_message_49.doStartTag();
    if (_jspx_th_bean_message_49.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_49);
    return false;
  }

  private boolean _jspx_meth_bean_message_50(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_123, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_50 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_50.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_50.setParent((Tag) _jspx_th_html_select_123);
    // Placeholder label for the dept select.
    _jspx_th_bean_message_50.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_50 = _jspx_th_bean_message_50.doStartTag();
    if (_jspx_th_bean_message_50.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_50);
    return false;
  }

  private boolean _jspx_meth_bean_message_51(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_12, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_51 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_51.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_51.setParent((Tag) _jspx_th_html_form_12);
    // Label for the region row.
    _jspx_th_bean_message_51.setKey("sdp.inventory.detailAsset.region");
    int _jspx_eval_bean_message_51 = _jspx_th_bean_message_51.doStartTag();
    if (_jspx_th_bean_message_51.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_51);
    return false;
  }

  private boolean _jspx_meth_bean_message_52(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_127, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_52 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_52.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_52.setParent((Tag) _jspx_th_html_select_127);
    // Placeholder label for the region select.
    _jspx_th_bean_message_52.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_52 = _jspx_th_bean_message_52.doStartTag();
    if (_jspx_th_bean_message_52.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_52);
    return false;
  }

  private boolean _jspx_meth_bean_message_53(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_13, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_53 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_53.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_53.setParent((Tag) _jspx_th_html_form_13);
    // Label for the site row.
    _jspx_th_bean_message_53.setKey("sdp.inventory.detailAsset.site");
    int _jspx_eval_bean_message_53 = _jspx_th_bean_message_53.doStartTag();
    if (_jspx_th_bean_message_53.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_53);
    return false;
  }

  private boolean _jspx_meth_bean_message_54(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_131, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_54 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_54.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_54.setParent((Tag) _jspx_th_html_select_131);
    // Placeholder label for the site select.
    _jspx_th_bean_message_54.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_54 = _jspx_th_bean_message_54.doStartTag();
    if (_jspx_th_bean_message_54.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_54);
    return false;
  }

  private boolean _jspx_meth_bean_message_55(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_135, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_55 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_55.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_55.setParent((Tag) _jspx_th_html_select_135);
    // Placeholder label for the building select in the first space row.
    _jspx_th_bean_message_55.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_55 = _jspx_th_bean_message_55.doStartTag();
    if (_jspx_th_bean_message_55.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_55);
    return false;
  }

  private boolean _jspx_meth_bean_message_56(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_139, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_56 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_56.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_56.setParent((Tag) _jspx_th_html_select_139);
    // Placeholder label for the floor select in the second space row.
    _jspx_th_bean_message_56.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_56 = _jspx_th_bean_message_56.doStartTag();
    if (_jspx_th_bean_message_56.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_56);
    return false;
  }

  private boolean _jspx_meth_bean_message_57(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_143, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_57 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_57.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_57.setParent((Tag) _jspx_th_html_select_143);
    // Placeholder label for the room select in the third space row.
    _jspx_th_bean_message_57.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_57 = _jspx_th_bean_message_57.doStartTag();
    if (_jspx_th_bean_message_57.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_57);
    return false;
  }

  private boolean _jspx_meth_bean_message_58(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_147, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_58 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_58.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_58.setParent((Tag) _jspx_th_html_select_147);
    // Placeholder label for the user-defined field selects. The loop calls this helper once per
    // field, each time with that pass's select as parent.
    _jspx_th_bean_message_58.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_58 = _jspx_th_bean_message_58.doStartTag();
    if (_jspx_th_bean_message_58.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_58);
    return false;
  }

  private boolean _jspx_meth_bean_message_59(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_14, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_59 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_59.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_59.setParent((Tag) _jspx_th_html_form_14);
    // Tooltip for the bottom previous button.
    _jspx_th_bean_message_59.setKey("sdp.inventory.assetImport.previousButtonTitle");
    int _jspx_eval_bean_message_59 = _jspx_th_bean_message_59.doStartTag();
    if (_jspx_th_bean_message_59.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_59);
    return false;
  }

  private boolean _jspx_meth_bean_message_60(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_15, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_60 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_60.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_60.setParent((Tag) _jspx_th_html_form_15);
    // Label for the bottom previous button, written after the escaped arrows.
    _jspx_th_bean_message_60.setKey("sdp.common.previous");
    int _jspx_eval_bean_message_60 = _jspx_th_bean_message_60.doStartTag();
    if (_jspx_th_bean_message_60.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_60);
    return false;
  }

  /**
   * Bottom step4 submit. It has the same attributes, body handling and validateFormEntry check as
   * the top one, and its label comes from _jspx_meth_bean_message_61.
   */
  private boolean _jspx_meth_html_submit_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_16, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_16);
    _jspx_th_html_submit_1.setProperty("step4");
    _jspx_th_html_submit_1.setStyleClass("formStyleButton");
    _jspx_th_html_submit_1.setStyle("width:80;height:20");
    _jspx_th_html_submit_1.setOnclick("return(validateFormEntry(this.form))");
    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
    if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_submit_1.doInitBody();
      }
      do {
        out.write("\n\t\t\t\t\t\t\t\t  \t");
        if (_jspx_meth_bean_message_61(_jspx_th_html_submit_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t\t\t\t  \t");
        int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_61(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_1, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_61 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_61.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_61.setParent((Tag) _jspx_th_html_submit_1);
    // Step-three button label written into the bottom submit's body buffer.
    _jspx_th_bean_message_61.setKey("sdp.inventory.assetImport.stepThreeButtonValue");
    int _jspx_eval_bean_message_61 = _jspx_th_bean_message_61.doStartTag();
    if (_jspx_th_bean_message_61.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_61);
    return false;
  }

  private boolean _jspx_meth_bean_message_62(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_17, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_62 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_62.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_62.setParent((Tag) _jspx_th_html_form_17);
    // Close label for the bottom plain close button.
    _jspx_th_bean_message_62.setKey("sdp.common.close");
    int _jspx_eval_bean_message_62 = _jspx_th_bean_message_62.doStartTag();
    if (_jspx_th_bean_message_62.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_62);
    return false;
  }

}
