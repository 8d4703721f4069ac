/*
 * Renders an HTML page listing one page of knowledge-base solution search results, with a
 * localized header, theme stylesheets and script includes. The head section picks its stylesheets
 * from the user type, portal ID and locale. The result table is written only inside a Struts
 * logic:present tag, when a "solutionVector" attribute exists. The table reads the result rows,
 * paging bounds and total count from request attributes set before this page runs. Tag handlers
 * come from two pools that are created in _jspInit, borrowed per request, returned after use and
 * released in _jspDestroy.
 */
package org.apache.jsp.jsp;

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
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONObject;

/**
 * JSP page servlet; the container calls _jspInit once, then _jspService per request, then
 * _jspDestroy on unload.
 */
public final class NLSearchResultsPageList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments included into this page, reported to the container through
   * getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    // Filled once at class load; the three entries match the three included fragments.
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/../kbase/SearchSolutionListInclude.jspf");
  }

  /**
   * Pools of reusable tag handler instances, one per tag type and attribute set; each is null
   * until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key;

  /**
   * Maps every dependant path to -1 as its timestamp; a duplicate path keeps its first entry, and
   * a null vector yields null instead of an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates both pools from this servlet's config; _jspService depends on them, so this must run
   * first.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers; calling this before _jspInit would throw, because the pools
   * would still be null.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_bean_message_key.release();
  }

  /**
   * Writes the whole page into the buffered page writer. Any Throwable except SkipPageException
   * clears the unflushed buffer and is handed to the page context's error handling.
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
        // Arguments are no error page URL, a session is needed, an 8192-byte buffer and autoflush
        // on, so getSession below returns a session.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, true, 8192, true);
        _jspx_page_context = pageContext;
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;
 
out.write("<!DOCTYPE html>\n");
out.write("<html>\n<head>\n");
// Callers that set "fromPage" get a charset meta tag; all others get the IE compatibility meta
// tag.
if(request.getAttribute("fromPage")!=null) { 
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else { 
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write("\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

SDResourceBundle bnd = new SDResourceBundle(request); // Load resource bundle for localization

out.write('\n');

// The build number is appended as a query string to every stylesheet and script URL below, so the
// URLs change with each build.
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil.getInstance();

out.write('\n');

String sdUserType = (String) session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only a requester whose request resolves to a portal ID gets that portal's theme file, e.g.
// portal 5 gives /custom/style/themes_5.css, plus the grey image sheet.
if("Requester".equals(sdUserType) && sessionPortalID != null) {
	defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
	scpimagesLink = "/style/scpgreyimages.css";
}
ServiceDeskUtil.getInstance().getDidNumber();

out.write("\n<script>var scp_obj = ");
// The JSON object is printed straight into a script block as the value of the JavaScript variable
// scp_obj.
out.print(scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink );
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink );
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
 boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String cssLink="/style/style.css";
 // Any locale whose language is Chinese, whatever its country, switches to the Chinese stylesheet.
 if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
	 cssLink="/style/style_zh.css";
 }
// Flags on the request that stylesheets were already written, for any later include to check.
request.setAttribute("CSS_SET", "true");
out.write("\n");
out.write("<script>var isPortalEnabled = '");
out.print(isPortalEnabled);
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(cssLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
// Each guard defines the variable with a default only when the page has not already set it, then
// passes them all to includeSDPScripts.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
out.print(loc.toString());
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n");
//  logic:present
PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
_jspx_th_logic_present_0.setPageContext(_jspx_page_context);
_jspx_th_logic_present_0.setParent(null);
_jspx_th_logic_present_0.setName("solutionVector");
int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
  do {
    out.write("\n\t");
    out.write('\n');
    out.write('\n');

	Vector solVec = (Vector)request.getAttribute("solutionVector");
	String searchString3 = (String) request.getAttribute("searchString");
	String solLink=null;
	HashMap solutionHash = (HashMap) request.getAttribute("solutionHash");
	// These casts unbox Integer values, so solutionHash and solTotalCount must be present, or the
	// page fails with a NullPointerException.
	int solStartIndex = (Integer) solutionHash.get("solStartIndex");			
	int solLastIndex = (Integer) solutionHash.get("solLastIndex");			
    int solIndexRange = (Integer) solutionHash.get("solIndexRange");
    int solTotalCount = (Integer) request.getAttribute("solTotalCount");
    String tdClass = null;
    String rowClass = null;
    int solsize1 = solVec.size();
    // The shown last index is clamped to the total. For example, with start 21, last 30 and total
    // 25, the header reads "21 - 25".
    int sollast	= solLastIndex;
	if(solLastIndex > solTotalCount){
		sollast = solTotalCount;
	}
	// With no results at all, the start index is shown as 0.
	if(solTotalCount<=0) {
		solStartIndex=0;
	}
    // The number of rows on this page, e.g. 25 - 21 + 1 = 5, is used below to find the final row.
    int trRowCount2		= sollast-solStartIndex+1;

    SDAuthorizationUtil.getInstance();
    Hashtable ht =null;

    out.write("\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
    out.print(bnd.getString("sdp.header.solutions"));
    out.write("</b></td>\t\t\t\t\n\t\t\t\t");
    
					String accprevClass="SearchResultPrevBtn";				   
					String accnextClass="SearchResultNextBtn";
					int si3=0, li3=0, si4=0, li4=0; 
					// Previous is active past the first page. For example, with start 11, last 20
					// and range 10, it requests 1 to 10; otherwise both bounds stay 0.
					if(solStartIndex > 1) {	
						accprevClass="SearchResultPrevBtnActive";
					    si3 = solStartIndex - solIndexRange;
					    li3 = solLastIndex - solIndexRange;
					}
					// Next is active while the last index is below the total. For example, 11 to
					// 20 of 25 requests 21 to 30; on the last page both bounds stay 0.
					if(solLastIndex<solTotalCount) {	
						accnextClass="SearchResultNextBtnActive";
					    si4 = solStartIndex + solIndexRange;
					    li4 = solLastIndex + solIndexRange;    
					}

    out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
// The range text and the buttons are written only when there is at least one result row.
if(solVec != null && solsize1>0){
    out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
    out.print(solStartIndex);
    out.write(' ');
    out.write('-');
    out.write(' ');
    out.print(sollast);
    out.write(" </b> ");
    out.print(bnd.getString("sdp.common.navigation.of"));
    out.write(" <b> ");
    out.print(solTotalCount);
    // gotoNextList receives the list name, the new start and last indexes, and the current class,
    // which shows whether the button is active.
    out.write("  </b>&nbsp;</span>\n\t\t\t\t\t\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Solutions','");
    out.print(si3);
    out.write("','");
    out.print(li3);
    out.write("','");
    out.print(accprevClass);
    out.write("')\" class=\"");
    out.print(accprevClass);
    out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
    out.print(bnd.getString("sdp.common.previous"));
    out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Solutions','");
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
if(solVec != null && solsize1>0){
        	int count = 0;
        		// count starts at 1 for the first row and also advances for null entries, which
        		// are skipped but still count toward the last-row check.
        		for(int i=0; i<solsize1; i++) {
        			count++;
        			ht=(Hashtable) solVec.get(i);
				if(ht !=null) {		
					 				
					Long solutionID = (Long) ht.get("solutionID");
					String title = (String) ht.get("title");
					String desc = (String) ht.get("desc");
					String category = (String) ht.get("category");
					String createdon = (String) ht.get("createdon");
					Long views = (Long) ht.get("views");
					String createdby = (String) ht.get("createdby");
					
					rowClass="whitebg";
					if(count%2 == 0){
						rowClass="whitebg";
					}
					tdClass="bbotlightgrey";
					// The row whose count is a multiple of the row count, the final row, gets no
					// bottom-border class. For example, with 5 rows this is row 5.
					if(count % trRowCount2 == 0){
						tdClass="";
					}
					// Sessions without a userType attribute link to the .sd action; all others
					// link to the .do action.
					solLink="AddSolution.do?solID="+solutionID;
					if (((String) session.getAttribute("userType")) == null) {
						solLink="AddSolution.sd?solID="+solutionID;
					}
					
					
    out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
    out.print(rowClass);
    out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
    out.print(rowClass);
    out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
    out.print(rowClass);
    out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
    out.print(tdClass);
    out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon6\"></td>\n\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
    out.print(tdClass);
    out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"");
    out.print(solLink);
    out.write("\"><b>");
    // Title, description, topic and author pass through ResponseUtils.filter, which escapes HTML
    // special characters before output.
    out.print(ResponseUtils.filter(title));
    out.write("</b></a></div> \n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\" >");
    out.print(ResponseUtils.filter(desc));
    out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">");
    out.print(bnd.getString("sdp.solutions.newsolution.topic"));
    out.write(':');
    out.write(' ');
    out.print(ResponseUtils.filter(category));
    out.write("<span class=\"greyseperator\">|</span>");
    out.print(bnd.getString("sdp.solutions.newsolution.createdon"));
    out.write(':');
    out.write(' ');
    out.print(createdon);
    out.write("<span class=\"greyseperator\">|</span>");
    out.print(bnd.getString("sdp.common.views"));
    out.write(':');
    out.write(' ');
    out.print(views);
    out.write("<span class=\"greyseperator\">|</span>");
    out.print(bnd.getString("sdp.solutions.listview.author"));
    out.write(' ');
    out.print(ResponseUtils.filter(createdby));
    out.write(" \n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");

			}
		}
	 		} else {
    out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
    // Shows the localized "no results" message; if the message tag asks to skip the page, the rest
    // of the output is abandoned.
    if (_jspx_meth_bean_message_0(_jspx_th_logic_present_0, _jspx_page_context))
        return;
    out.write("</td></tr>\t\n\n\t");
}
    out.write("\n\t</table>\n\n\n\n\n\n\n");
    out.write('\n');
    // logic:present does not repeat its body, so the loop exits after one pass.
    int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
    if (evalDoAfterBody != PresentTag.EVAL_BODY_AGAIN)
      break;
  } while (true);
}
// Returning on SKIP_PAGE leaves this handler out of its pool.
if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
  return;
}
// Returns the handler to its pool so that later requests can reuse it.
_jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
    } catch( Throwable t ) {
      // SkipPageException only stops the page; it is not an error, so it is neither cleared nor
      // reported.
      if( !(t instanceof SkipPageException)) {
        out = _jspx_out;
        if( out!=null && out.getBufferSize()!=0 ) {
          out.clearBuffer();
        }
        if( _jspx_page_context!=null )
            _jspx_page_context.handlePageException( t );
      }
    } finally {
      // Always returns the page context to the factory, even after an error.
      if( _jspxFactory!=null ) _jspxFactory.releasePageContext( _jspx_page_context );
    }
  }

  /**
   * Writes the "no results" message through a pooled bean:message tag nested in the present tag.
   * Returns true when the rest of the page must be skipped, in which case the handler is not
   * returned to the pool.
   */
  private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    // Makes the present tag this tag's parent so that the nesting of the two tags is kept.
    _jspx_th_bean_message_0.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_0.setKey("sdp.home.header.search.noresults");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
    return false;
  }
}
