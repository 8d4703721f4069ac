/*
 * Renders an HTML fragment that reports the result of an asset-group operation and then pushes
 * that result into the parent window. It first writes the shared page head: stylesheets, a script
 * set chosen by the session's userType, and a skin stylesheet picked from the logged-in user's
 * saved theme. It then writes status blocks for the operation_success, operation_failed,
 * operation_info and license_failed request attributes, and a link for every group returned by
 * AssetUtil.getGroups. A closing script copies the status div and the group links into the
 * parent's "message" and "viewlinks" elements, so the parent page must define refreshView,
 * closeDialog and elements with those ids. All output goes through one buffered JspWriter, and the
 * page context is released in finally whether or not rendering fails.
 */
package org.apache.jsp.asset;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

public final class AddToGroupMsg_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments this page depends on; getDependants reports them to the JSP
   * runtime.
   */
  private static Vector _jspx_dependants;

  static {
    // Capacity 3 matches the three paths added right after.
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependency path to a timestamp of -1. The merge function keeps the first entry
    // when a path appears twice, so duplicates never throw. The null branch is only reachable if
    // the vector were never built, which the static block prevents.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Replaces the five HTML-sensitive characters so text can sit inside a double-quoted attribute.
   * For example, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;. Null input returns null, which
   * JspWriter.print would render as the text "null".
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // The initial capacity is the input length; each escape only lengthens the output, and the
    // builder grows as needed.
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
   * Writes the whole response in one pass. Order matters: the session's userType is synced first
   * because the choice of script set reads it, and the status div is written before the script
   * that copies its innerHTML.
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
      // Arguments are: no error-page URL, the page joins the session, an 8192-character buffer,
      // and autoflush. The buffer is what lets the catch block discard partial output before
      // handling an exception.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session is never null here, because the page context was created with session
      // participation on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//Dtd HTML 4.01 Transitional//EN\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n");

    // Keeps the session's userType in step with FDServiceDeskUtil: it is overwritten when the
    // value differs and removed when the reported value is null. Both the script choice and
    // sdUserType below read the session copy.
    String utype = FDServiceDeskUtil.getInstance().getUserType();
    if((utype!=null) && (!utype.equals((String)session.getAttribute("userType"))))
    {
        session.setAttribute("userType",utype);
    }
    if(utype==null)
    {
        session.removeAttribute("userType");
    }
    String loginname = (String)request.getAttribute("loginName");
    // Localized labels for the status blocks and group links come from this bundle, which is built
    // from the request.
    SDResourceBundle bnd = new SDResourceBundle(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    Locale loc = ResourcesUtil.getInstance().getLocale(request); 
    // The CSS_SET request attribute ensures the main stylesheet link is written at most once per
    // request, even if another part of the same request already wrote it.
    if(request.getAttribute("CSS_SET") == null){        
        String cssLink = "/style/style.css";
        // Locales whose language is "zh" get their own stylesheet. The build number is appended as
        // a query string, so the stylesheet URL changes with each build.
        if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
            cssLink = "/style/style_zh.css";
        }
      
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

    	request.setAttribute("CSS_SET","true");
    }
      String tabNameForCss = (String) request.getAttribute("tabName");
      ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
      // Adds the asset stylesheet only when tabName equals one of the localized inventory,
      // purchase or contracts header labels. The comparison therefore depends on the request's
      // locale bundle, not on fixed strings.
      if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))))
      {  
 
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

      }
      
      out.write('\n');
      
  // A session with a userType gets the full script loader, which is passed the context path, build
  // number and locale. Any other session gets only common.js and validation.js.
  if ((request.getSession()).getAttribute("userType") != null)
  {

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

  }
  else
  {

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

   String sdUserType = (String) session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

String themeName = (String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
// Defaults are the blue skin file and the name "Blue". When userID is in the session, the user's
// saved theme name selects the green, blue or gray file; any other name keeps the blue file. The
// themecss link is written only in that logged-in branch.
String hrefValue = "/style/blueskin.css";
String themeNames = "Blue";

if(session.getAttribute("userID") != null)
{
    // userID is cast to Long, so the session must store it as a Long.
    Long userIdForTheme = (Long)session.getAttribute("userID");
    themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
   
    if (themeNames.equals("Green"))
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
      out.write("\n\n\n\n\n\n\n<title>");
      // The page title is the product name from SDDataManager, followed by a fixed suffix.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(" - Owner Association</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<SCRIPT language=JavaScript src=\"../scripts/dynamicInput.js\"></SCRIPT>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<script language=\"javascript\" src=\"/scripts/displaydate.js\" type=\"text/javascript\"></script>\n</head>\n\n");
 // leftPanelView holds the selected group's id as text. It is compared below with each groupId's
 // toString.
 String leftPanelView =(String)request.getAttribute("leftPanelView"); 
      // resourecAddToGroup1 wraps all the status blocks. The closing script copies its innerHTML
      // into the parent's message element, so the markup written here is what the parent window
      // ends up showing.
      out.write("\n\t<div id=\"resourecAddToGroup1\">\t\t\n\t\t<!--table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" -->\n\t\t\t");
      out.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<!-- For success message - start -->\n");
      // The success block appears whenever the attribute is present. Its value is printed through
      // toString.
      if(request.getAttribute("operation_success") != null) {
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print( request.getAttribute("operation_success") );
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");

}

      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
      // Failure text is skipped both when the attribute is absent and when its toString is the
      // literal "null". For example, a caller that stored String.valueOf((Object) null) gets no
      // error block.
      if (request.getAttribute("operation_failed") != null && !"null".equals(request.getAttribute("operation_failed").toString())) {
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
    System.out.println("22222222222");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print( request.getAttribute("operation_failed") );
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");

}

      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
      // Applies the same absent-or-literal-"null" rule as the failure block.
      if (request.getAttribute("operation_info") != null && !"null".equals(request.getAttribute("operation_info").toString())) {
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
    System.out.println("33333333333333333");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print( request.getAttribute("operation_info") );
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");

}

      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
      // The license block appears when license_failed is present, whatever its value. It always
      // ends with the device limit and the links to purchase or register.
      if (request.getAttribute("license_failed") != null) {
      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
    System.out.println("444444444444");
      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");

						 // NoOfDevices from the license properties is printed as the allowed
						 // device count. If the property is missing, the print shows "null".
						 Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
						 String allowedWS = (String)licenseProps.get("NoOfDevices");
						 // licensefailed (no underscore) is a separate attribute from
						 // license_failed. It holds how many devices were not added, and the "only
						 // X out of Y added" row is shown only when it is set.
						 String licenseFailed = (String)request.getAttribute("licensefailed");
						 if(licenseFailed != null)
				   		 {
							String totalCountOfDevices = (String)request.getAttribute("totalCount");
							// Added count is totalCount minus licensefailed. For example, "10" and
							// "3" give "7", shown as only 7 out of 10 added. Both values must
							// parse as decimal longs; a missing or non-numeric value throws
							// NumberFormatException, which the outer catch passes to
							// handlePageException.
							String addedDevices = (new Long(totalCountOfDevices)).longValue()-(new Long(licenseFailed)).longValue()+"";
						 
	      out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(addedDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(totalCountOfDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
      out.write("</td>\n\t\t\t</tr>\n\t\t\t");

						 }
	      // This row is written for every license failure, independent of the licensefailed count
	      // above.
	      out.write("\n\t              <tr>\n        \t        <td align=\"center\" valign=\"middle\" id=\"content\" > ");
      out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(allowedWS);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
      out.write(".\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
      out.write("<br> <br>\n                \t  <span id=\"normal\">");
      out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd.getString("sdp.home.click"));
      out.write("</a></span></td>\n\n\t              </tr>\n            </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");

}

      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n\n");
      out.write("\n        \t<!--/table-->\n\t</div>\n\t\n\t");
      out.write("\n\t\n                     <div class=\"treenodelink\" id=\"viewlinks1\">     \n\n\n\n\t\t              <div class=\"treenodelink\" id=\"viewlinks\">\n                ");
 // getGroups returns a TreeMap keyed by group name with a Properties per group, so the links come
 // out in the map's key order.
 TreeMap ht = AssetUtil.getInstance().getGroups();
 System.out.println("httttttttt "+ht);

      // The new-group link inside this HTML comment is never shown. The visible row below links to
      // group management and new-group definition.
      out.write("\n\t\t<!--span id=\"addlink\"> <a href=\"#\" onclick=\"NewWindow('GroupResourcesDef.do?','addToGroup','800','475','yes','center')\">");
      out.print(bnd.getString("sdp.inventory.addtogroup.newgroup"));
      out.write("</a></span-->\n\t\t<span id=\"grouplink\">\n\t\t\t<table cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t<td nowrap><a href=\"ManageGroups.do\">");
      out.print( bnd.getString("sdp.inventory.breadcrumb.managegroups") );
      out.write("</a></td>\n\t\t\t\t<td nowrap><a href=\"GroupResourcesDef.do\" >");
      out.print(bnd.getString("sdp.inventory.addtogroup.newgroup"));
      out.write("</a></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</span>\n\t\t ");

                if(ht != null)
                {
                    // The key iterator and the values iterator walk the same TreeMap in step. This
                    // keeps the i-th name paired with the i-th Properties; advancing only one of
                    // them would mismatch names and ids.
                    Set set = ht.keySet();
                    Collection col = ht.values();
                    Iterator it1 = set.iterator();
                    Iterator it2 = col.iterator();
                    while(it1.hasNext())
                    {
                    String groupName = (String)it1.next();
					// Link text is the name trimmed by StringUtil with limit 21. The full name,
					// HTML-escaped, goes in the title attribute as a tooltip.
					String gNameTrim = StringUtil.getInstance().getUnHTMLTrimmedString(groupName,21);
                    Properties prop = (Properties)it2.next();
                    // Each group's Properties must carry a Long GroupId and a Boolean
                    // IsStaticGroup. A missing value makes groupId.toString or the unboxing in the
                    // if below throw NullPointerException.
                    Long groupId = (Long)prop.get("GroupId");
                    Boolean isStaticGroup = (Boolean)prop.get("IsStaticGroup");
                    
                    boolean selected = false;
                    if(groupId.toString().equals(leftPanelView))
                    selected = true;
                    
                    // Static and dynamic groups differ only in their CSS class; both link to
                    // GroupListView.do with the numeric group id.
                    if(isStaticGroup){
			
			      out.write("\n\t\t\t\t\t<span ><a title=\"");
      out.print(escapeHtml(groupName));
      out.write("\" class=\"static\" href=\"GroupListView.do?Group=");
      out.print(groupId);
      out.write("\">");
      out.print(gNameTrim);
      out.write("</a></span>\n\n\t\t\t");
} else{
			
			      out.write("\n\t\t\t\t\t<span ><a title=\"");
      out.print(escapeHtml(groupName));
      out.write("\" class=\"dynamic\" href=\"GroupListView.do?Group=");
      out.print(groupId);
      out.write("\">");
      out.print(gNameTrim);
      out.write("</a></span>\n\t\t\t\t\n\t\t\t");
 } 
	 		      out.write("\n\t\t\t");

					}
				}
					
		      // Runs once the fragment has loaded. It refreshes the parent view, copies the status
		      // div and the group links into the parent's elements by id, then closes the parent's
		      // dialog. It relies on the browser exposing element ids such as resourecAddToGroup1
		      // as global names.
		      out.write("\n\n\n\n\n                        </div>\n\n\n\t<script>\n\t\tparent.refreshView();\n\t\tparent.document.getElementById('message').innerHTML = resourecAddToGroup1.innerHTML;\t\n\t\tparent.document.getElementById('viewlinks').innerHTML = viewlinks1.innerHTML;\t\n\t\tparent.closeDialog();\n\t</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page silently. Any other Throwable discards buffered output and
      // is handed to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including exceptions, so the page context is always returned to the
      // factory. The null check covers a failure before the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
