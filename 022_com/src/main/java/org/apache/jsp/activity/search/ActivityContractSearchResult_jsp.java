/*
 * Renders the HTML fragment that lists contracts found by an activity search, with a page header,
 * stylesheets and scripts ahead of the results table. It reads everything it shows from request
 * attributes: the contract rows, the paging indexes and the total count. From those it builds the
 * "start - last of total" label, the Previous and Next links, and one table row per contract. When
 * the search details carry a tab name other than "nonActivity", each row shows plain text plus an
 * associate button instead of links to the contract and customer views. Tag handlers come from two
 * pools that are created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.activity.search;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;
import org.json.JSONObject;

/**
 * A servlet page class: the container calls _jspInit once, then _jspService for each request, then
 * _jspDestroy when the page is unloaded.
 */
public final class ActivityContractSearchResult_jsp extends HttpJspBase    implements JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on, filled once in the static block below.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/activity/search/../../contract/SearchContractListInclude.jspf");
  }

  /**
   * Pooled handlers for the presence check and the message tag; each is borrowed with get and
   * handed back with reuse after its tag finishes.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

  /**
   * Maps each dependency path to -1L as its timestamp, keeping the first entry if a path repeats;
   * returns null when no dependency list exists.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates both pools from this servlet's config; they must exist before _jspService borrows
   * handlers from them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers created in _jspInit.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
  }

  /**
   * Writes the whole page into the page context's buffered writer; any exception is routed to the
   * page context's error handling and not thrown to the caller.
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
      // Asks for a page context with an HTTP session, an 8192-character output buffer and
      // automatic flushing when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A request that carries a "fromPage" attribute gets a charset meta tag; any other request
      // gets the IE compatibility meta tag.
      if ( request.getAttribute("fromPage") != null ) {
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      }else{
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // The resource bundle is built from the request, so every label printed below comes from the
 // bundle tied to that request.
 SDResourceBundle bnd = new SDResourceBundle(request); 
      out.write('\n');
 String buildNum	= SDDataManager.getInstance().getBuildNumber(); 
 		  SDAuthorizationUtil.getInstance(); 
      out.write('\n');
 
	String sdUserType = (String) session.getAttribute("userType");
	String defaultThemeLink =  "/style/default-theme.css";
	String scpimagesLink =  "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a session whose user type is "Requester" and that resolves to a portal ID switches to
	// the portal theme, e.g. portal 5 loads "/custom/style/themes_5.css" and the grey image sheet.
	if("Requester".equals(sdUserType) && (sessionPortalID != null)){
		defaultThemeLink =  "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink =  "/style/scpgreyimages.css";
	}
	ServiceDeskUtil.getInstance().getDidNumber();
 
      // Embeds the portal object as a JavaScript value named scp_obj, printed through its string
      // form.
      out.write("\n<script>var scp_obj = ");
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      // Each stylesheet and script URL gets the build number as its query string, so each build
      // number yields a distinct URL.
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);

	String cssLink = "/style/style.css";
	// A locale whose language is "zh" (case-insensitive, after trimming) selects the Chinese
	// stylesheet; a null locale keeps the default one.
	if (loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
		cssLink = "/style/style_zh.css";
	}

	// Marks on the request that stylesheets have been written for this request.
	request.setAttribute("CSS_SET", "true");

      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // The script declares htmlArea, isFusion and include_config with defaults only when the page
      // has not already set them, then loads the SDP scripts for the context path and locale.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// Reads the search text, module name and business-unit mode from the request; the search
	// details table must be present at this point.
	Hashtable modDet1 = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchText1 = (String)modDet1.get("SEARCHTEXT");
	String moduleName1 = (String)modDet1.get("MODULENAME");
	String allBuMode1 = (String)request.getAttribute("ALLBUMODE");

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// The contract rows and the paging hash come from request attributes; the hash must hold all
	// three Integer indexes, since unboxing each one into an int needs a value.
	Vector found_Contract_Vector  = (Vector)request.getAttribute("contractVector");
	String searchString4 = (String)request.getAttribute("searchString");
	HashMap contractHash = (HashMap)request.getAttribute("contractHash");
	int crtStartIndex = (Integer)contractHash.get("crtStartIndex");
	int crtLastIndex = (Integer)contractHash.get("crtLastIndex");
	int crtIndexRange = (Integer)contractHash.get("crtIndexRange");
	/** This is used to display different options in case we are search from Contract or Non Activity List **/
	Hashtable searchFromContractListHash = (Hashtable)request.getAttribute("ActSearchDetails");
	String searchFromContractList = null;	
	if(searchFromContractListHash != null){
		searchFromContractList = (String)searchFromContractListHash.get("TABNAME");
	}else{
		searchFromContractList = "nonActivity";
	}
	// The total must be present as an Integer; it caps the displayed end index and decides whether
	// a next page exists.
	int contractTotalCount = (Integer)request.getAttribute("contractTotalCount");
	int crtsize1 = found_Contract_Vector.size();
	// Clamps the displayed end to the total: with last index 30 and total 25 the label ends at 25.
	int crtlast = crtLastIndex;
	if(crtLastIndex > contractTotalCount ) {
		crtlast = contractTotalCount;
	}
	// With no results the start shown is 0, not the requested index.
	if (contractTotalCount <= 0) {
		crtStartIndex = 0;
	}

	// Number of rows on this page; with start 11 and displayed end 20 it is 10, and it marks which
	// row is the last.
	int trRowCount3 = (crtlast-crtStartIndex+1);

      out.write("\n\n\n\n\t<div class=\"ContactSearchResulthbg\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t<tr>\t\t\t\n\t\t\t\t\t<td class=\"SearchResultHTxt\"><b>");
      out.print(bnd.getString("sdp.header.contracts"));
      out.write("</b></td>\t\t\t\t\n\t\t\t\t");

	String accprevClass = "SearchResultPrevBtn";
	String accnextClass = "SearchResultNextBtn";
	int si3 =0,li3=0 , si4=0,li4=0 ;
	// A start above 1 means an earlier page exists: with start 11, last 20 and range 10 the
	// Previous link targets 1 to 10. Otherwise both targets stay 0 and the inactive style is used.
	if(crtStartIndex>1)
	{
		accprevClass = "SearchResultPrevBtnActive";
		si3 = crtStartIndex-crtIndexRange;
		li3 = crtLastIndex-crtIndexRange;

	}
	// A next page exists only while the requested last index is below the total: with last 20,
	// range 10 and total 25 the Next link targets 21 to 30.
	if(crtLastIndex<contractTotalCount) 
	{
		accnextClass="SearchResultNextBtnActive";
		si4 = crtStartIndex+crtIndexRange ;
		li4 = crtLastIndex+crtIndexRange ;

	}

      out.write("\n\t\t\t\t<td align=\"right\" style=\"padding-right:10px;\">\n\t\t\t\t\t<div style=\"color:#cccccc;\">\n\t\t\t\t\t");
      // The range label and the paging links appear only when at least one contract row came back.
      if (found_Contract_Vector != null && crtsize1 > 0) {   
      out.write("\n\t\t\t\t\t<span class=\"paddingRightTen\"><b>");
      out.print(crtStartIndex );
      out.write(" - ");
      out.print(crtlast );
      out.write(" </b> ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" <b> ");
      out.print(contractTotalCount);
      out.write(" </b>&nbsp;</span>\n\t\t\t\t\t\n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contracts','");
      out.print(si3);
      out.write("','");
      out.print(li3 );
      out.write("','");
      out.print(accprevClass);
      out.write("')\" class=\"");
      out.print(accprevClass);
      out.write("\" ><img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\">");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("</a></span> | \n\t\t\t\t\t\t<span><a href=\"javascript:void(0)\" onclick=\"javascript:gotoNextList('Contracts','");
      out.print(si4);
      out.write("','");
      out.print(li4 );
      out.write("','");
      out.print(accnextClass);
      out.write("')\" class=\"");
      out.print(accnextClass);
      out.write("\" >");
      out.print(bnd.getString("sdp.common.next"));
      out.write("<img src=\"images/spacer.gif\" border=\"0\" align=\"texttop\"></a></span>\n\t\t\t\t");
      }
      out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\n\t<table cellpadding=\"7\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\n\t");
 
	   // count runs from 1 and drives the per-row styling; null entries in the list are skipped
	   // but still advance count.
	   if ( found_Contract_Vector != null && crtsize1 > 0 ) { 
	          int count = 0;
	          for (int i=0; i<crtsize1; i++) { 	
		  		count++;
				Hashtable ht = (Hashtable)found_Contract_Vector.get(i);
				
          
					if(ht != null) {

						Long contractID = (Long)ht.get("contractID");
              			String contractName = (String)ht.get("contractName");
              			String account = (String)ht.get("account");
              			Long customerID = (Long)ht.get("customerID");
              			String status = (String)ht.get("status");
              			String supportplan = (String)ht.get("supportplan");
              			String supportType = (String)ht.get("supportType");
              			String contractNO = (String)ht.get("contractNO");
             			String rowClass = "whitebg";
              			if((count %2 ) == 0) {
                  			rowClass = "whitebg";
              			} 
             			String tdClass = "bbotlightgrey";
              			// Removes the bottom border on each row whose count is a multiple of the
              			// page's row count, e.g. the 10th row when 10 rows are shown.
              			if(count%trRowCount3 == 0) {
                  			tdClass = "";
              			}
		  		
              			 
      out.write("\n\t\t\t\n\n\t\t\t\t<tr class=\"");
      out.print(rowClass);
      out.write("\" onMouseOver=\"styleSwap(this, 'hover', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\" onMouseOut=\"styleSwap(this, 'normal', '");
      out.print(rowClass);
      out.write("', 'SearchResultBghover');\">\n\t\t\t\t\t<td align=\"center\" width=\"28\" valign=\"top\" class=\"");
      out.print(tdClass);
      out.write("\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scpicon7\"></td>\n\t\t\t\t\t\n\t\t\t\t\t");
 // In the "nonActivity" layout the name links to the contract view and the account links to the
 // customer view by ID; every text value is HTML-escaped through ResponseUtils.filter.
 if("nonActivity".equals(searchFromContractList)){ 
      out.write("\n\t\t\t\t\t<td class=\"bbotlightgrey\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><a href=\"ServiceContractDef.do?mode=view&contractID=");
      out.print(contractID);
      out.write("&\"><b>");
      out.print(ResponseUtils.filter(contractName));
      out.write("</b></a>&nbsp;&nbsp;<span >");
      out.print(bnd.getString("sdp.contract.listView.status"));
      out.write(": ");
      out.print(ResponseUtils.filter(status));
      out.write("</span></div>\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\">");
      out.print(bnd.getString("sdp.requests.common.account"));
      out.write(": <a href=\"CustomerDef.do?mode=view&id=");
      out.print(customerID);
      out.write("&\">");
      out.print(ResponseUtils.filter(account));
      out.write("</a>&nbsp;&nbsp;");
      out.print(ResponseUtils.filter(supportplan));
      out.write("&nbsp;&nbsp;");
      out.print(ResponseUtils.filter(supportType));
      out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">");
      out.print(bnd.getString("sdp.servicecontract.addNew.CNumber"));
      out.write(": ");
      out.print(ResponseUtils.filter(contractNO));
      out.write(" \n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\t\t\t\t\t");
 }else{ 
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
      out.print(tdClass);
      out.write("\"> \n\t\t\t\t\t\t<div class=\"SResultTxt\"><b>");
      out.print(ResponseUtils.filter(contractName));
      out.write("</b>&nbsp;&nbsp;<span >");
      out.print(bnd.getString("sdp.contract.listView.status"));
      out.write(": ");
      out.print(ResponseUtils.filter(status));
      out.write("</span></div>\n\t\t\t\t\t\t\t<div class=\"SResultTxt\">\n\t\t\t\t\t\t\t\t<span class=\"SResultTxtdesc\">");
      out.print(bnd.getString("sdp.requests.common.account"));
      out.write(": ");
      out.print(ResponseUtils.filter(account));
      out.write("&nbsp;&nbsp;");
      out.print(ResponseUtils.filter(supportplan));
      out.write("&nbsp;&nbsp;");
      out.print(ResponseUtils.filter(supportType));
      out.write("</span>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t<div class=\"SResultTxt\">");
      out.print(bnd.getString("sdp.servicecontract.addNew.CNumber"));
      out.write(": ");
      out.print(ResponseUtils.filter(contractNO));
      out.write(" \n\t\t\t\t\t\t</div> \n\t\t\t\t\t</td>\n\n\t\t\t\t\t");

					
					// Borrows a presence-check handler that tests for the "ActSearchDetails"
					// attribute in request scope only.
					PresentTag _jspx_th_logic_005fpresent_005f0 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(PresentTag.class);
					_jspx_th_logic_005fpresent_005f0.setPageContext(_jspx_page_context);
					_jspx_th_logic_005fpresent_005f0.setParent(null);
					_jspx_th_logic_005fpresent_005f0.setName("ActSearchDetails");
					_jspx_th_logic_005fpresent_005f0.setScope("request");
					int _jspx_eval_logic_005fpresent_005f0 = _jspx_th_logic_005fpresent_005f0.doStartTag();
					// The button is written only when the tag does not skip its body; the loop
					// repeats only while doAfterBody asks to evaluate the body again.
					if (_jspx_eval_logic_005fpresent_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
						do {
							out.write("\n\t\t\t\t\t\n\t\t\t\t\t<td><div id=\"associates\"><input type=\"button\" value=\"");
							out.print(bnd.getString("sdp.problem.actions.associateproblem"));
							out.write("\" class=\"associatebtn\" onclick=\"javascript:$act.relate2Act('");
							out.print(contractID);
							out.write("',");
							// JSONObject.quote turns the name into a quoted JavaScript string
							// literal, which is then HTML-escaped so it can sit inside the onclick
							// attribute.
							out.print(ResponseUtils.filter(JSONObject.quote(contractName)));
							out.write(");\"></div></td>\n\t\t\t\t\t");
							int evalDoAfterBody = _jspx_th_logic_005fpresent_005f0.doAfterBody();
							if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
								break;
						} while (true);
					}
					// A SKIP_PAGE result ends the response at once, and this handler is not
					// returned to the pool.
					if (_jspx_th_logic_005fpresent_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
						return;
					}
					_005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
					out.write('\n');
 } 
      out.write("\n\t\t\t\t</tr>\n\t\t\t\t");

			}
		}
	} else { 
      // No results: the row shows the localized "no results" message, and rendering stops if that
      // tag asks to skip the rest of the page.
      out.write("\n \t \t\t<tr><td align = \"center\" class=\"grey777\">");
      if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
        return;
      out.write("</td></tr>\t\n\n\t");
 } 
      out.write("\n\t</table>\n\n\n\n\n\n\n");
    } catch (Throwable t) {
      // A SkipPageException ends rendering without error handling; any other throwable discards
      // buffered output and goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory whether rendering succeeded or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the "no results" message through a pooled message tag; returns true only when the tag's
   * end asks to skip the rest of the page, so the caller can stop at once.
   */
  private boolean _jspx_meth_bean_005fmessage_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f0 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f0.setParent(null);
    _jspx_th_bean_005fmessage_005f0.setKey("sdp.home.header.search.noresults");
    int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
    if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only on the normal path, after doEndTag has not asked to
    // skip the page.
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
    return false;
  }
}
