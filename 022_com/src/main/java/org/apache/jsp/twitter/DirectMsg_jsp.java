/*
 * Renders an HTML page that lists Twitter direct messages. Each message gets a display row and a
 * hidden row of editors for sending a direct message or a reply, plus a link to view the linked
 * request or to create one. _jspService first writes the head: theme and locale stylesheets and
 * the script bootstrap, each URL tagged with the build number. It then reads the TwitterUtil
 * result, whose "dataObj" string holds either a JSON array of messages or a JSON object with an
 * "errors" array. A running slide number gives each message's elements unique ids, which the
 * page's JavaScript handlers receive, and the final count goes into a hidden input.
 */
package org.apache.jsp.twitter;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.twitter.util.TwitterUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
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
import org.json.JSONArray;
import org.json.JSONObject;

public final class DirectMsg_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the three included fragments this page depends on, filled once in the static
   * initializer.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/twitter/DirectMsgInclude.jspf");
  }

  /**
   * Builds a map keyed by each fragment path, with -1L as every value; on duplicate keys the merge
   * keeps the first entry, and a null list yields null.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged; null returns null. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Only the
   * tweet text and the error message pass through it.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
      // Opens the page context with a session, an 8192-byte buffer and auto-flush on; while output
      // is still in this buffer, the catch block can discard it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");


//Pages included from another page get a charset meta tag, all others an IE=Edge compatibility tag
    	if(request.getAttribute("fromPage") != null){
    		out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
    	} else{
    		out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
    	}
    
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      // Supplies every localized label below through getString keys.
      SDResourceBundle bnd = new SDResourceBundle(request);
     
      out.write('\n');
 
	    // Appended as "?"+buildNum to each stylesheet and script URL, so the URLs change with each
	    // build.
	    String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	    SDAuthorizationUtil sdpAuthUtil = SDAuthorizationUtil.getInstance();
	    
	
      out.write('\n');
      // Only a "Requester" with a non-null portal id gets the portal theme; for portal id 5 that
      // is "/custom/style/themes_5.css" plus the grey image sheet, and everyone else keeps the
      // defaults.
      String sdUserType = (String)session.getAttribute("userType");
		String defaultThemeLink = "/style/default-theme.css";
  		String scpimagesLink = "/style/scpimages.css";
  		
          Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
          JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
		if("Requester".equals(sdUserType) && sessionPortalID != null)
		{
			 defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
			 scpimagesLink = "/style/scpgreyimages.css";
 		}
        ServiceDeskUtil.getInstance().getDidNumber();
    
      // The SCP object is printed as a script literal through its toString, which gives JSON text;
      // a null reference prints null.
      out.write("\n<script>var scp_obj = ");
      out.print( scp_Object );
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      boolean isPortalEnabled =  ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      Locale loc = ResourcesUtil.getInstance().getLocale(request);
      
      String cssLink = "/style/style.css";
      // A language of "zh" in any letter case selects the Chinese stylesheet; any other locale, or
      // a null one, keeps style.css.
      if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
      {
    	  cssLink = "/style/style_zh.css";
      }
      request.setAttribute("CSS_SET","true");
       
      out.write("\n<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write('?');
      out.print( buildNum );
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath() );
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      // Declares htmlArea, isFusion and include_config only when they are not already truthy, then
      // passes them to includeSDPScripts with the context path and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', htmlArea, isFusion,include_config, '");
      out.print( loc.toString() );
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n");
      out.write("<!-- $Id$ -->\n\n\n\n\n\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n <tbody>\n\t");

	// Matches the created_at format, for example "Wed Aug 27 13:08:45 +0000 2008"; Locale.ENGLISH
	// lets English day and month names parse whatever the server locale is.
	SimpleDateFormat sdateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
	// Counts rendered messages and ends up in the hidden slideNum input; it stays 0 on the error
	// and empty paths.
	int slideNum = 0;
	HashMap userMap = TwitterUtil.getInstance().getUserMap("200");
	JSONObject twtObj = TwitterUtil.getInstance().getDirectMsg(userMap);
	// The list path needs dataObj, once trimmed, to start with "[" and the whole object's text to
	// contain "text". An error object starting with "{", or a "[]" with no "text" elsewhere in the
	// object, goes to the else branch below.
	if(twtObj.optString("dataObj").trim().startsWith("[") && (twtObj.toString()).contains("text")){
	JSONArray DirectMsgArray = new JSONArray(twtObj.getString("dataObj"));		
	// Loaded once before the loop: maps tweet ids to work-order ids from WorkOrder_Tweet, looked
	// up below with Long keys.
	Hashtable woDetails = DBUtilities.getInstance().getKeyValueListAsHashtable("WorkOrder_Tweet",null,"TWEETID","WORKORDERID");		
	// isNull(0) is true for an empty array or a JSON null first element, and both show the
	// no-messages text.
	if(!DirectMsgArray.isNull(0)) {
	for (int i = 0; i < DirectMsgArray.length(); i++) { 
		 JSONObject individualJson = DirectMsgArray.getJSONObject(i);
		 String tweet = individualJson.getString("text");
		 String cTime = individualJson.getString("created_at");
		 // A created_at that doesn't match the pattern throws ParseException, which the catch
		 // block hands to the page context.
		 Date createdTime = sdateFormat.parse(cTime);
		 // The cast requires the parsed id to be held as a Long; any other number type throws
		 // ClassCastException.
		 Long msgId = (Long)individualJson.get("id");
		 JSONObject userJson = individualJson.getJSONObject("sender");
		 Long userId = userJson.getLong("id");
		 // A null result means no request is linked yet, which selects the convert branch further
		 // down.
		 Long woId = (Long)woDetails.get(new Long(msgId));
		 String senderName =userJson.getString("screen_name"); 
		 URL imageUrl =new URL(userJson.getString("profile_image_url"));
		 String senderUrl="http://twitter.com/"+senderName;
		 // The counter is raised before the ids are built, so the first message gets "slide1",
		 // "reply1", "dmtext1", "replytext1", "dmtext1chrLeft" and "replytext1chrLeft". Each
		 // counter id is its textarea id plus "chrLeft".
		 slideNum = slideNum +1;
		 String slide = "slide"+slideNum;
		 String rplySlide = "reply"+slideNum;
		 String dmtext ="dmtext"+slideNum;
		 String replyText = "replytext"+slideNum;
		 String dmtchrLeft = dmtext+"chrLeft";
		 String rplychrLeft = replyText+"chrLeft";

	
      // Each message writes two rows: one with avatar, text, sender, time and action links, and
      // one holding the hidden direct-message and reply editors.
      out.write("\n\t\t<!--one DM starts here -->\n\n<tr>\n\t\t<td class=\"tweetcontact\" valign=\"top\" width=\"32\" align=\"center\"><img src=\"");
      out.print(imageUrl);
      out.write("\" class=\"tweetContactimg\" border=\"0\"></td>\n\t\t\n\t\t<td class=\"tweetcontent\" valign=\"top\"> \n\t\t\t<span class=\"tweetmsg\" id=\"");
      out.print(msgId);
      out.write('"');
      out.write('>');
      out.print(escapeHtml(tweet));
      out.write("</span>\n\n\t\t\t<div><span><a href=\"");
      out.print(senderUrl);
      out.write("\" target=\"_blank\" title=\"User Profile\" class=\"bluelinkTxt\"><strong>");
      out.print(senderName);
      out.write("</strong></a></span>&nbsp;\n\t\t\t\t<span class=\"greyTxt\"> ");
      // Printed through Date.toString in the server's default time zone, not as the original
      // created_at string.
      out.print(createdTime);
      // Both links pass the same 'slide', 'reply' and 'slideNum' arguments and differ only in the
      // target panel id; the reply link also calls statusMsgCounter on the reply textarea.
      out.write("</span> \n\t\t\t\t<span class=\"tweetlinkTxt\">- <a href=\"#\" onclick=\"javascript:slideChange('");
      out.print( slide);
      out.write("','slide','reply','slideNum')\" title=\"Direct Message\">");
      out.print(bnd.getString("sdp.twitter.view.directmsg" ));
      out.write("</a> - \n\t\t\t\t\t<a href=\"#\" onclick=\"javascript:slideChange('");
      out.print( rplySlide);
      out.write("','slide','reply','slideNum');statusMsgCounter('");
      out.print( replyText);
      out.write("')\" title=\"Reply\">");
      out.print(bnd.getString("sdp.twitter.view.reply" ));
      out.write("</a> - \n");

	// A linked request gets a view link to WorkOrder.do. Otherwise, only a user with the
	// CreateRequests permission gets a makeaRequest link carrying the message id, sender name and
	// sender id. Anyone else gets neither link.
	if(woId != null){
	
      out.write("\n\n\t\t");
      out.print(bnd.getString("sdp.twitter.view.already.converted" ));
      out.write(" - <a href=\"/WorkOrder.do?woMode=viewWO&woID=");
      out.print(woId);
      out.write("\" target=\"_blank\" >");
      out.print(bnd.getString("sdp.twitter.view.request.view" ));
      out.write(" </a>\n\t");

	} 
	else if(sdpAuthUtil.isUserPermitted(request, "CreateRequests")){
	
      out.write("\n\t<a href=\"#\" onclick=\"javascript:makeaRequest('");
      out.print(msgId);
      out.write("','");
      out.print(senderName);
      out.write("','");
      out.print(userId);
      out.write("')\">");
      out.print(bnd.getString("sdp.twitter.view.convert.request" ));
      out.write(" </a>\n\n\t");

	}
	
      out.write("\n\n\t\t\t</span>\n\t\t\t</div> \n\t\t</td>\n\n</tr>\n\n<tr class=\"tweetrowbg\"><td colspan=\"2\"> \n\n\t\t\t<!--DM starts -->\n\t\t<div style=\"display: none;\" class=\"tweeteditordiv\" id=\"");
      out.print( slide);
      out.write("\"> \n\t\t<table width=\"428\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t\t<tbody><tr>\n\t\t\t\t<td valign=\"bottom\" height=\"25\"><strong>");
      out.print(bnd.getString("sdp.twitter.view.directmsg.to" ));
      out.write(' ');
      out.print(senderName);
      out.write("</strong></td>\n\t\t\t\t<td valign=\"bottom\" align=\"right\"><!--a href=\"#\" class=\"bluelinkTxt\">Shorten URL</a--> &nbsp; <i class=\"charactercount\" id=\"");
      out.print( dmtchrLeft);
      // The counter text starts at 140, and statusMsgCounter runs on both key-up and key-down with
      // the textarea id.
      out.write("\" title=\"Characters left..\">140</i></td>\n\t\t</tr>\n\n\t\t\n\t\t<tr><td colspan=\"2\"><textarea class=\"formStyle tweettxtarea\" id=\"");
      out.print( dmtext);
      out.write("\" onkeyup=\"javascript:statusMsgCounter('");
      out.print( dmtext);
      out.write("');\" onkeydown=\"javascript:statusMsgCounter('");
      out.print( dmtext);
      // Arguments, in order: textarea id, sender name, message id, printed time, sender id, the
      // type 'DM' and the panel id; sendReply below uses the same order with 'REPLY'.
      out.write("');\"></textarea></td></tr>\n\t\t\n\t\t<tr><td colspan=\"2\" style=\"padding-top: 4px;\"><input class=\"formStylebutton\" value=\"Send\" type=\"button\" onclick=\"javascript:sendDirectMsg('");
      out.print( dmtext);
      out.write("','");
      out.print(senderName);
      out.write("','");
      out.print(msgId);
      out.write("','");
      out.print(createdTime);
      out.write("','");
      out.print(userId);
      out.write("','DM','");
      out.print( slide);
      out.write("')\"> \n\t\t&nbsp; <input value=\"Cancel\" class=\"formStylebutton\" type=\"button\" onclick=\"javascript:closeDiv('");
      out.print( slide);
      out.write("')\"> </td></tr>\n\t\t</tbody></table> \n\t\t</div>  \n\n\t\t<!--DM ends -->\n\n\t<!--Reply starts -->\n\t<div style=\"display: none;\" class=\"tweeteditordiv\" id=\"");
      out.print( rplySlide);
      out.write("\"> \n\t\t<table width=\"428\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t\t<tbody><tr>\n\t\t\t\t<td valign=\"bottom\" height=\"25\"><strong>");
      out.print(bnd.getString("sdp.twitter.view.reply.to" ));
      out.write(' ');
      out.print(senderName);
      out.write("</strong></td>\n\t\t\t\t<td valign=\"bottom\" align=\"right\"><!--a href=\"#\" class=\"bluelinkTxt\">Shorten URL</a--> &nbsp; <i class=\"charactercount\" id=\"");
      out.print( rplychrLeft);
      out.write("\" title=\"Characters left..\">140</i></td>\n\t\t</tr>\n\n\t\t\n\t\t<tr><td colspan=\"2\"><textarea class=\"formStyle tweettxtarea\" id=\"");
      out.print( replyText);
      out.write("\" onkeyup=\"javascript:statusMsgCounter('");
      out.print( replyText);
      out.write("');\" onkeydown=\"javascript:statusMsgCounter('");
      out.print( replyText);
      // The reply box starts filled with "@", the sender's screen name and a space, for example
      // "@someuser ".
      out.write("');\">@");
      out.print(senderName);
      out.write(" </textarea></td></tr>\n\t\t\n\t\t<tr><td colspan=\"2\" style=\"padding-top: 4px;\"><input class=\"formStylebutton\" value=\"Send\" type=\"button\"  onclick=\"javascript:sendReply('");
      out.print(replyText );
      out.write("','");
      out.print(senderName);
      out.write("','");
      out.print(msgId);
      out.write("','");
      out.print(createdTime);
      out.write("','");
      out.print(userId);
      out.write("','REPLY','");
      out.print( rplySlide);
      out.write("')\"> \n\t\t&nbsp; <input value=\"Cancel\" class=\"formStylebutton\" type=\"button\" onclick=\"javascript:closeDiv('");
      out.print( rplySlide);
      out.write("')\"> </td></tr>\n\t\t</tbody></table> \n\t</div>  \n\n\t<!--Reply ends -->\n\n\n</td></tr>\n\n");

	}// end of for loop
	}// end of if
        else{ 
      // Shown when the array's first element is null or missing.
      out.write("\n\t                <div style=\"margin:60px 0px 0px 30px; display:block;\">\n\t                <span class=\"normalbold\">");
      out.print(bnd.getString("sdp.twitter.view.direct.nomsgs"));
      out.write("\n\t                </div>\n\t                ");
   }
	
  }else{
	  // Starts as "", so if no entry has "message" or "type", the error line shows only the label
	  // followed by " : ".
	  String dmErr = "";
	   String dataObjString = twtObj.getString("dataObj");
	   // Any dataObj other than exactly "[]" is parsed as an object with an "errors" array. The
	   // loop keeps the last entry's value, and within one entry "type" overrides "message"; for
	   // {message:"m", type:"t"} the result is "t".
	   if(!"[]".equals(dataObjString)){
		   JSONObject dirmObj = new JSONObject(twtObj.getString("dataObj"));
		   JSONArray dmErrArray = dirmObj.getJSONArray("errors");
		   	
			for(int i =0; i<dmErrArray.length(); i++){	
		 	JSONObject dmErrObj = (JSONObject)dmErrArray.getJSONObject(i);			
			if(dmErrObj != null && dmErrObj.has("message")){
		 		dmErr = dmErrObj.getString("message");
		 	}
		 	if(dmErrObj != null && dmErrObj.has("type")){
		 		dmErr = dmErrObj.getString("type");
		 	}
		
		}
              
      out.write("\n\n\t<div style=\"margin:60px 0px 0px 30px; display:block;\">\n\t <span class=\"normalbold\">");
      // Only the Twitter error text is escaped; the label comes from the resource bundle.
      out.print(bnd.getString("sdp.twitter.view.server.error") +" : " + escapeHtml(dmErr));
      out.write("</span>\n\t</div>\n\n");
}
else
  {
	// An exact "[]" is written to standard output and shown as the no-messages text.
	System.out.println("Printing the String :::  "+ dataObjString);
  	
      out.write("\n        <div style=\"margin:60px 0px 0px 30px; display:block;\">\n        <span class=\"normalbold\">");
      out.print(bnd.getString("sdp.twitter.view.direct.nomsgs"));
      out.write("\n        </div>\n");
 }
}
	
      // Carries the final count to the client, for example 3 after three messages.
      out.write("\n<input type=\"hidden\" value=\"");
      out.print(slideNum);
      out.write("\" id=\"slideNum\" />\n\n <!--one DM ends here -->\n\n<!--paging starts here -->\n\n<!-- paging will not be available for first release. we will take it up this for 2.0 -->\n\n<!--tr>\n\n\t\t<td colspan=\"2\" valign=\"middle\" align=\"right\" height=\"58\"> \n\t\t<div style=\"margin-right: 10px; color: rgb(205, 205, 205);\">\n\t\t<a href=\"#\" class=\"newerlink\">« Newer</a> | <a href=\"#\" class=\"olderlinkactive\">Older »</a>\n\t\t</div> \n\t\t</td>\n\t\t \n</tr-->\n\n<!--paging ends here -->\n\n\n\n</tbody></table>\t\t\t\t\t\n\n");
      // Calls closeDialog on the parent window once the table has been written.
      out.write("\n\n\n<script>\nparent.closeDialog();\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException is left alone. For any other error, buffered output is cleared if a
      // buffer exists, and the error goes to handlePageException; output already flushed cannot be
      // taken back.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on error, returning the page context whenever the factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
