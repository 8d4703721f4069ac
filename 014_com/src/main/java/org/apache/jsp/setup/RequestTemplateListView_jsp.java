/*
 * Renders the request template administration list as an HTML page from a DataObject that an
 * earlier step stores in the request under "ListView". The head section links theme and image
 * stylesheets and a script loader, each chosen from the user, app and portal JSON objects that
 * ServiceDeskUtil returns for the request. Rows whose ISDELETED is false appear first, with
 * delete, edit, set-default and visibility controls. Rows whose ISDELETED is true follow under an
 * inactive heading with only a make-active link. A closing script reports the operation status
 * held in four request attributes.
 */
package org.apache.jsp.setup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 *  This JSP Page displays the RequestTemplate List View Page
 */
public final class RequestTemplateListView_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all instances; supplies the page context at the start of each request and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its recorded modification time; filled once in the static
   * block and returned by getDependants.
   */
  private static Map<String, Long> _jspx_dependants = new HashMap<>(3);

  /**
   * Both are set in _jspInit from the servlet config, so they are null until the container has
   * initialised the page.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Keys are the context-relative paths of the fragments whose content is written inline below;
    // all three share one recorded time value.
    _jspx_dependants.put("/setup/RequestTemplateListViewInclude.jspf", 1589814709000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1589814709000L);
    _jspx_dependants.put("/common/HTMLDoctype.jspf", 1589814709000L);
  }

  /**
   * Gives the container the fragment map so it can tell when an included file has changed; the
   * live map is returned, not a copy.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Looks up the expression factory through the application context of this page's servlet
    // context, so it is shared with other pages in the same web application.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Replaces the five characters < > & " and ' with entities, so text can be placed inside element
   * content or inside quoted attributes of either kind. For example a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. A null input returns null.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // Sixteen spare characters let a few entity expansions fit before the builder has to grow;
    // each replaced character adds three to five characters.
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Handles every request: it writes the head, then the template table, then the status script,
   * all into one buffered writer. On any error other than SkipPageException, it clears that buffer
   * and passes the error to the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and writer exist, so the UTF-8 charset
      // applies to everything written after it.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments request a session, an 8192-character buffer and automatic flushing; the error
      // page argument is null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");

// A non-null "fromPage" attribute selects the charset meta tag; when it is absent, the IE
// compatibility tag is written instead, never both.
if (request.getAttribute("fromPage") != null) {

      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

}
else {

      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");

// Supplies every localized label on the page; all bnd.getString keys below resolve against the
// requesting user's bundle.
SDResourceBundle bnd = new SDResourceBundle(request);

SDAuthorizationUtil.getInstance();

// The three JSON objects are later printed whole into a script block, so their contents become
// global JavaScript variables in the browser.
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request); 
JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request); 
JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);

// org.json's get throws JSONException when a key is absent, so scp_app must carry BUILD_NO,
// PORTAL_ID, DID_NO and PORTAL_ENABLED for the page to render.
String buildNum = (String)scp_app.get("BUILD_NO");
String scpimagesLink="";
String defaultThemeLink = "";
scpimagesLink = "/style/scpimages.css";
// The session exists here because the page context was requested with a session; the userType
// attribute may still be null.
String sdUserType = (String)session.getAttribute("userType");
Long sessionPortalID = (Long)scp_app.get("PORTAL_ID");
String didNunber = (String)scp_app.get("DID_NO");
// The Boolean is unboxed straight into a primitive, so a null PORTAL_ENABLED would throw a
// NullPointerException.
boolean cpEnabled = (Boolean)scp_app.get("PORTAL_ENABLED");
Locale loc = (Locale)scp_user.get("LOCALE");

defaultThemeLink = "/style/default-theme.css";
// The constant is on the left, so a null userType simply fails the test. For a Requester with
// portal ID 5, the theme becomes /custom/style/themes_5.css, and the grey image sheet replaces the
// default one.
if("Requester".equals(sdUserType) && sessionPortalID != null){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

      // Each stylesheet URL gets "?" plus the build number, so the URL changes with each build and
      // browsers fetch fresh copies.
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");

String cssLink  =  "/style/style.css";
// A language of "zh" from any Chinese locale, such as zh_CN or zh_TW, selects the zh stylesheet; a
// null locale keeps the default.
if(loc != null &&  loc.getLanguage().trim().equalsIgnoreCase("zh"))
{
    cssLink = "/style/style_zh.css";
}
// Left on the request so later steps in the same request can see that styles were already set.
request.setAttribute("CSS_SET","true");

String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";

// Only a context path of exactly "/sd" is prefixed, giving "/sd/scripts/IncludeSDPScripts.js"; any
// other context keeps the root-relative path.
if("/sd".equals(request.getContextPath())){
    includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

      // The client assigns the three objects only if scp_user is still undefined, so a page that
      // already defined them keeps its own copies.
      out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n\tscp_user = ");
      out.print(scp_user);
      out.write(";\n\tscp_app = ");
      out.print(scp_app);
      out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
      // This script tag must come before the next block, because that block calls includeSDPStyle
      // and includeSDPScripts, which the loaded file provides.
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print( includeSdpScriptsPath);
      out.write('?');
      out.print(buildNum);
      // Each flag gets a false or empty default only when it is falsy, so values set earlier by
      // the host page are passed through unchanged.
      out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"scripts/requestTemplate.js\"></script>\n");

		// A null or empty DataObject skips both row loops, so only the header rows, hidden input
		// and status script are written.
		DataObject reqTemDO =(DataObject)request.getAttribute("ListView");
                // Both criteria test the same ISDELETED column, false here and true on the next
                // line, so the two loops below split the template rows by that value.
                Criteria isDeletedCrit = new Criteria(Column.getColumn("RequestTemplate_List", "ISDELETED"), Boolean.FALSE, 0);
                Criteria isArchivedCrit = new Criteria(Column.getColumn("RequestTemplate_List", "ISDELETED"), Boolean.TRUE, 0);

                // One StringUtil instance serves both loops for trimming comments.
                StringUtil su1 = new StringUtil();

      out.write("\n<table cellpadding=\"4\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"blueborder\"> \n                                                  <tr> \n                                                    <td background=\"images/filterbg.gif\"> \n                                                    <table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\"> \n                                                        <tbody> \n                                                          <tr> \n                                                            <td nowrap=\"nowrap\" width=\"86%\" class=\"fontBigBold\">");
      // The title row holds the localized heading and an "add" link that runs addReqTemplateForm
      // on the client.
      out.print(bnd.getString("sdp.admin.reqTemplate.requesttemplates"));
      out.write("</td> \n                                                            <td nowrap=\"nowrap\" align=\"right\" width=\"200\" class=\"fontBigBold\"> \n                                                            <a class=\"fontBlackBold\" href=\"javascript:void(0);\" onclick=\"addReqTemplateForm()\" id=\"newTemplate\">");
      out.print(bnd.getString("sdp.solutions.topicgroup.listview.addtopicgroup"));
      // The two header rows form the column layout: the action cell and template cell span both
      // rows, and the visibility heading spans the support rep and requester columns of the second
      // row.
      out.write("</a></td> \n                                                          </tr> \n                                                        </tbody> \n                                                      </table></td> \n                                                  </tr> \n                                                 \n                                                  <tr> \n                                                  <td valign=\"top\" class=\"paddingMarginZero\"> \n                                                  \t\t<table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" id=\"RequestTemplate_Table\"> \n                                                        <tr class=\"lightbluebg\" id=\"RequestTemplate_MainRow\"> \n                                                          <td id=\"RequestTemplate_EditDelete\" rowspan=\"2\" style=\"border-bottom:1px solid #dddddd;\"><img src=\"images/spacer.gif\" border=\"0\"></td> \n                                                          <td id=\"RequestTemplate_Name\" rowspan=\"2\" style=\"border-bottom:1px solid #dddddd;\" width=\"70%\" class=\"normalBold greyTxt rightgreyborder\"><div style=\"float: right; margin-right:40px;\" class=\"normalBold \" >");
      out.print(bnd.getString("sdp.admin.requesttemplate.defaultString"));
      out.write("</div> ");
      out.print(bnd.getString("sdp.admin.requesttemplate.template"));
      out.write("</td> \n                                                          <td id=\"RequestTemplate_Visibility\" class=\"normalBold greyTxt\" style=\"border-bottom:1px solid #dddddd;\" colspan=\"2\" align=\"center\">");
      out.print(bnd.getString("sdp.admin.reqTemplate.templatevisibility"));
      out.write("</td> \n                                                        </tr> \n                                                        \n                                                          <tr class=\"lightbluebg\">  \n                                                            <td class=\"normalBold greyTxt rightgreyborder\" style=\"border-bottom:1px solid #dddddd;\" align=\"center\" >");
      out.print(bnd.getString("sdp.admin.reqTemplate.supportrep"));
      out.write("</td> \n                                                            <td class=\"normalBold greyTxt\" style=\"border-bottom:1px solid #dddddd;\" align=\"center\">");
      out.print(bnd.getString("sdp.requests.viewrequest.requester"));
      out.write("</td> \n                                                        </tr> \n                                                        \n                                                       ");
 // The inactive loop further down sits inside this same block, so it runs only for a non-empty
 // DataObject.
 if(reqTemDO != null && !reqTemDO.isEmpty()) {
                                                                   Iterator reqCustIt1 = reqTemDO.getRows("RequestTemplate_List", isDeletedCrit);
                                                                   // Zero-based counter of active rows, used for
                                                                   // striping and for the unique element ids built
                                                                   // below.
                                                                   int i=0;
								   
								   while(reqCustIt1.hasNext()){
                                                                        Row row = (Row)reqCustIt1.next();
                                                                        Long tempID = (Long)row.get("TEMPLATEID");
                                                                        String templateName = (String)row.get("TEMPLATENAME");
                                                                        String comment = (String)row.get("COMMENTS");
                                                                        // The comment goes through getTrimmedString with a
                                                                        // length argument of 50, and a null result falls
                                                                        // back to an empty string before it is printed.
                                                                        comment=su1.getTrimmedString(comment,50);
                                                                        String comments = "";
									if(comment != null)
										comments = comment;
                                                                        
                                                                        // These three flags are unboxed with booleanValue
                                                                        // below, so each active row must carry non-null
                                                                        // values; a null would end rendering through the
                                                                        // catch block.
                                                                        Boolean showToReq = (Boolean)row.get("SHOWTOREQUESTER");
                                                                        Boolean showToTech = (Boolean)row.get("SHOWTOSUPPORTREP"); 
								        Boolean isDefault =  (Boolean)row.get("ISDEFAULT");
                                                                    
                                                                        String showReqClassName = "scpicon56";
										String showTechClassName = "scpicon56";
										
                                                                        String className="oddRow";
										
										// Defaults describe a hidden template: the popup offers
										// "enable" and the title says "disabled". A true flag
										// flips both, so the popup always offers the opposite of
										// the current state.
										String statusSupMsg = bnd.getString("sdp.common.enable");
										String statusReqMsg = bnd.getString("sdp.common.enable");
										String supMessage =  bnd.getString("sdp.admin.setup.ad.disabled");
										String reqMessage =  bnd.getString("sdp.admin.setup.ad.disabled");
										if(showToReq.booleanValue()){
											showReqClassName = "scpicon57";
											statusReqMsg = bnd.getString("sdp.common.disable");
											reqMessage =  bnd.getString("sdp.admin.setup.ad.enabled");
										}
										if(showToTech.booleanValue()){
											 showTechClassName = "scpicon57";
											 statusSupMsg = bnd.getString("sdp.common.disable");
											 supMessage =  bnd.getString("sdp.admin.setup.ad.enabled");
										} 
									 	
										String supStatusHolder = "supstatusHolder";
										String supStatus = "supstatus";
										String contStatusHolder = "contstatusHolder";
										String contStatus = "contstatus";
										
										// Appending the row index keeps popup ids unique per row;
										// for the fourth row (i = 3) the ids are supstatusHolder3,
										// supstatus3, contstatusHolder3 and contstatus3.
										supStatusHolder = supStatusHolder+i;
										supStatus = supStatus+i;
										contStatusHolder = contStatusHolder+i;
										contStatus = contStatus+i;
										
											 
                                                                        // Rows alternate starting with evenRow: i = 0 gives
                                                                        // evenRow, i = 1 keeps oddRow, i = 2 gives evenRow
                                                                        // again.
                                                                        if(i%2==0) 
                                                                                className="evenRow"; 
                                                                          
                                                                       

      out.write(" \n                                                        <tr class=\"");
      out.print(className);
      out.write("\">\n                                                            \n\t\t\t\t\t\t\t    <td valign=\"top\" class=\"lheight19 paddingTopTen\" nowrap=\"nowrap\"> \n\t\t\t\t\t\t\t    ");
// Only non-default templates get a clickable delete icon calling deleteReqTemplate; the default
// template shows a disabled icon with no handler, under the same Delete_ id.
if(!isDefault.booleanValue()) { 
      out.write("\n                                                            <img id=\"Delete_");
      out.print( tempID  );
      out.write("\" border=\"0\" src=\"images/deleteicon.gif\" class=\"cursourPointer\" onclick=\"deleteReqTemplate('");
      out.print( tempID );
      out.write("');\" title='");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("'>\n\t\t\t\t\t\t\t    ");
} else { 
      out.write("\n\t\t\t\t\t\t\t     <img id=\"Delete_");
      out.print( tempID  );
      out.write("\" border=\"0\" src=\"images/deleteicondis.gif\">\n\t\t\t\t\t\t\t     ");
}
      // Every active row, default or not, gets an edit icon that calls editReqTemplate with the
      // template ID.
      out.write("\n\t\t\t\t\t\t\t\t\t<img border=\"0\" src=\"images/editicon.gif\" class=\"cursourPointer\" onclick=\"editReqTemplate('");
      out.print( tempID );
      out.write("');\" title='");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("' ></td>  \n                                                            <td width='70%' class=\"lheight19 rightgreyborder\">\n\t\t\t\t\t\t\t    ");
	// The default template shows a marker image, while every other row gets a SetDefault_ link
	// that calls changeDefaultTemplate with its ID.
	if(isDefault.booleanValue()) {
								  
      out.write("\n                                                            <div class=\"greyTxt fsize11\" style=\"float:right; margin-top:5px; width:118px; text-align:center;\"><img src=\"images/spacer.gif\" class=\"scpicon58\" border=\"0\" title=\"");
      out.print(bnd.getString("sdp.admin.reqTemplate.defaultTemplateTitle"));
      out.write("\" alt=\"This is your default Template\" /></div>\n\t\t\t\t\t\t\t    ");
} else {
      out.write("\n\t\t\t\t\t\t\t    <div class=\"fsize11\" style=\"float:right;\"><a id=\"SetDefault_");
      out.print(tempID);
      out.write("\" href=\"javascript:void(0);\" onclick=\"changeDefaultTemplate('");
      out.print(tempID);
      out.write("');\" class=\"settemplate\">");
      out.print(bnd.getString("sdp.admin.reqTemplate.setDefault"));
      out.write("</a></div> \n\t\t\t\t\t\t\t    ");
}
								 
      out.write("\n\n                                                            <div ><a href=\"javascript:void(0);\" class=\"blueBold fsize12\" onclick=\"editReqTemplate('");
      out.print( tempID );
      out.write("');\">");
      // Name and comment are escaped because they are database text placed inside element content.
      out.print( escapeHtml(templateName) );
      out.write("</a></div> \n                                                            <span class=\"greyTxt fsize11\" style=\"line-height:15px;\">");
      out.print( escapeHtml(comments) );
      out.write("</span> \n                                                            </td>\n");
 // Only non-default rows get the visibility edit links, each toggling a hidden absolutely
 // positioned popup through showConvInDialog with the row's holder and popup ids. The default row
 // gets status icons only.
 if(!isDefault.booleanValue()) { 
      out.write("\n\t\t\t\t\t\t\t    <td align=\"left\" valign=\"top\" width=\"12%\" class=\"paddingTopTen pl3 rightgreyborder\"> \n\t\t\t\t\t\t\t\t<div class='floatRight'><a href=\"javascript:void(0);\" class=\"linktxtblue pl3\" id=\"");
      out.print( supStatusHolder );
      out.write("\" onClick=\"showConvInDialog('");
      out.print(supStatusHolder );
      out.write("','");
      out.print(supStatus );
      out.write("',0,0)\"><span class=\"fl\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("&nbsp;</span><img id=\"RepVisibility_");
      out.print( tempID );
      out.write("\" src=\"images/spacer.gif\" class=\"scpicon10\" border=\"0\" /></a></div>\n                                                            <img src=\"images/spacer.gif\" class=\"");
      out.print(showTechClassName);
      out.write("\" border=\"0\" title='");
      out.print( supMessage );
      out.write("' align=\"absbottom\" hspace=\"3\" />\n                                                            <div style=\"position:absolute; display:none;\" id=\"");
      out.print( supStatus );
      out.write("\"> \n                                                            <table cellpadding=\"5\" cellspacing=\"3\" border=\"0\" bgcolor=\"#e5edf3\" style=\"border:1px solid #bdcbd9;\"> \n                                                            <tr> \n                                                            \t<td style=\"background-color:#ffffff; border:1px solid #bdcbd9;\" class=\"cursourPointer\" id=\"RRTPermision_");
      out.print( tempID );
      out.write("\" onclick=\"changeTemplatePermission('");
      out.print( tempID );
      // The second argument tells changeTemplatePermission which flag to toggle: 'supportRep' here
      // for the support rep column, 'contact' in the requester column.
      out.write("','supportRep');\">");
      out.print( statusSupMsg );
      out.write("</td> \n                                                            </tr> \n                                                            </table> \n                                                            </div> \n                                                            </td>\n\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" width=\"12%\" class=\"paddingTopTen paddingLeftTen \"> \n\t\t\t\t\t\t\t\t<div class='floatRight'><a href=\"javascript:void(0);\" class=\"linktxtblue pl3\" id=\"");
      out.print(contStatusHolder );
      out.write("\" onClick=\"showConvInDialog('");
      out.print(contStatusHolder );
      out.write("','");
      out.print(contStatus );
      out.write("',-10,0)\"><span class=\"fl\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("&nbsp;</span><img id=\"ContVisibility_");
      out.print( tempID );
      out.write("\" src=\"images/spacer.gif\" class=\"scpicon10\" border=\"0\" /></a></div>\n                                                            <img src=\"images/spacer.gif\" class=\"");
      out.print(showReqClassName);
      out.write("\" border=\"0\" title='");
      out.print( reqMessage );
      out.write("' align=\"absbottom\" hspace=\"3\" /> \n                                                            <div style=\"position:absolute; display:none;\" id=\"");
      out.print( contStatus );
      out.write("\"> \n                                                            <table cellpadding=\"5\" cellspacing=\"3\" border=\"0\" bgcolor=\"#e5edf3\" style=\"border:1px solid #bdcbd9;\"> \n                                                            <tr> \n                                                            \t<td style=\"background-color:#ffffff; border:1px solid #bdcbd9;\" class=\"cursourPointer\"id=\"CRTPermision_");
      out.print( tempID );
      out.write("\" onclick=\"changeTemplatePermission('");
      out.print( tempID );
      out.write("','contact');\">");
      out.print( statusReqMsg );
      out.write("</td> \n                                                            </tr> \n                                                            </table> \n                                                            </div> \n                                                            </td>\n\n\t\t\t\t\t\t\t   ");
} else { 
      // The default template's cells repeat the same icon classes and titles as other rows,
      // without any link or popup.
      out.write("\n\t\t\t\t\t\t\t    <td align=\"left\" valign=\"top\" width=\"12%\" class=\"paddingTopTen paddingLeftTen rightgreyborder\"><img src=\"images/spacer.gif\" class=\"");
      out.print(showTechClassName);
      out.write("\" border=\"0\" title='");
      out.print( supMessage );
      out.write("' align=\"absbottom\" hspace=\"3\" />&nbsp;</td> \n\t\t\t\t\t\t\t    <td align=\"left\" valign=\"top\" width=\"12%\" class=\"paddingTopTen paddingLeftTen \"><img src=\"images/spacer.gif\" class=\"");
      out.print(showReqClassName);
      out.write("\" border=\"0\" title='");
      out.print( reqMessage );
      out.write("' align=\"absbottom\" hspace=\"3\" />&nbsp;</td> \n\t\t\t\t\t\t\t    ");
 } 
      out.write(" \n\t\t\t\t\t\t\t    \n\n                                                        </tr> \n                                                       ");
 // The counter advances only after the row is written, so parity and id suffixes both use the
 // zero-based position.
 ++i;}

                                                                 

                                        // Rows with ISDELETED true are listed after all active
                                        // rows, with their own counter, so striping restarts at
                                        // evenRow for the first inactive row.
                                        Iterator reqCustIt2 = reqTemDO.getRows("RequestTemplate_List", isArchivedCrit);
                                        int j = 0;
                                        while(reqCustIt2.hasNext()){
                                                Row row1 = (Row)reqCustIt2.next();
                                                Long temID = (Long)row1.get("TEMPLATEID");
                                                String tempName = (String)row1.get("TEMPLATENAME");
						String comment1 = (String)row1.get("COMMENTS");
                                        	comment1=su1.getTrimmedString(comment1,50);
                                        	String comments = "";
						if(comment1 != null)
							comments = comment1;
                                                Boolean showToReq1 = (Boolean)row1.get("SHOWTOREQUESTER");
                                                Boolean showToTech1 = (Boolean)row1.get("SHOWTOSUPPORTREP");
						String className1 = "oddRow";
                                                if(j%2==0)
                                                        className1="evenRow";
                                                // The inactive heading is written once, before the
                                                // first inactive row, and never appears when no such
                                                // row exists.
                                                if(j==0) {

      out.write("\n\t\t\t\t\t\t      <tr><td nowrap=\"nowrap\" colspan=\"4\" class=\"paddingMarginZero\"><div class=\"greybg normalBold\">");
      out.print(bnd.getString("sdp.admin.requesttemplate.inactiveTemplates"));
      out.write("</div></td></tr>\n\t\t\t\t\t\t      ");
}
      out.write("\n\n<tr class=\"");
      out.print( className1);
      // Inactive rows get an empty action cell and a single Unarchive_ link that calls
      // makeActiveTemplate; the name link has no click handler.
      out.write("\">\n\t\t\t\t\t\t\t    <td nowrap=\"nowrap\" width=\"45\" valign=\"top\" class=\"lheight19 paddingTopTen\">&nbsp;</td> \n                                                            <td class=\"lheight19 rightgreyborder\">\n\t\t\t\t\t\t\t    <div class=\"fsize11\" style=\"float: right;\"><a id=\"Unarchive_");
      out.print(temID);
      out.write("\" href=\"javascript:void(0);\" onclick=\"makeActiveTemplate('");
      out.print(temID);
      out.write("');\" class=\"settemplate\">");
      out.print(bnd.getString("sdp.admin.requesttemplate.makeactive"));
      out.write("</a></div> \n                                                            <div><a href=\"javascript:void(0);\" class=\"blueBold fsize12\">");
      out.print(escapeHtml(tempName));
      out.write("</a></div> \n                                                            <span class=\"greyTxt fsize11\" style=\"line-height: 15px;\"></span> \n                                                            </td>\n\n\t\t\t\t\t\t\t     \n\t\t\t\t\t\t\t <td valign=\"top\" colspan='2' align=\"center\" style=\"width: 220px;\">&nbsp;</td>\n\t\t\t\t\t\t\t </tr> \n\t\t\t\t\t\t       ");
// The first brace closes the inactive loop, the second closes the non-empty DataObject check
// opened before the active loop.
j++;}} 
      // Stores the localized delete confirmation text under a fixed id where client scripts can
      // read it.
      out.write("\n                                                        </table>\n\n\t\t\t\t\t\t\t\n                                                  </td> \n                                                  </tr> \n                                                </table> \n\t\t<input type=\"hidden\" id=\"confirmtemplatedelete\" value='");
      out.print(bnd.getString("sdp.admin.reqTemplate.alertDelete"));
      out.write("'>\n                          <!-- Request Template List View Ends--> \n\n\n\n\n");
      // Each attribute is printed inside a double-quoted script string; JspWriter prints a missing
      // attribute as the text "null", so showStatusMsg receives that string rather than an empty
      // one.
      out.write("\n\n\t\t\t\t\t\t\t<script>\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\tcloseDialogLater();\n\t\t\t\t\t\t\t\t\tshowStatusMsg(\"");
      out.print(request.getAttribute("errorType"));
      out.write("\",\"");
      out.print(request.getAttribute("operation_success"));
      out.write("\",\"");
      out.print(request.getAttribute("operation_failed"));
      out.write("\",\"");
      out.print(request.getAttribute("operation_warning"));
      out.write("\");\n\t\t\t\t\t\t\t\t</script>\n");
    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop, so it is left alone; any other throwable
      // discards buffered output, when the writer has a buffer, before the page context handles
      // it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context taken from the factory is always
      // handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
