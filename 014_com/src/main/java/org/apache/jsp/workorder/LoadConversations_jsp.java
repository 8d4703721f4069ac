/*
 * Renders a work order's conversation thread as HTML: a header with view toggles, one block per
 * entry of the CONDETAILS map, a shared note-editing template, and a script that wires up hover
 * and menu behaviour. Each map entry is a Hashtable whose fields decide the entry's type (reply,
 * system reply, forwarded message, note or threaded request), its icon, its element ids and which
 * action links the user's permissions allow. Request attributes choose print mode, whether older
 * entries collapse behind a count label, and the system-reply toggle state, while global
 * configuration sets how many recent entries stay visible. Element ids follow a prefix,
 * conversation id, "_", type pattern that the emitted script rebuilds, so both sides must change
 * together.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

@SuppressWarnings({"cast", "serial"})
public final class LoadConversations_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Maps each included fragment path to a recorded Long; getDependants hands this map to the
  // container so it can tell when an included fragment has changed.
  private static Map<String, Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String, Long>(3);
    _jspx_dependants.put("/workorder/../workorder/../workorder/AddNoteNotification.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/ViewConversations.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/../workorder/ConversationHeader.jspf", Long.valueOf(1589814709000L));
  }

  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  // Runs once before any request, caching the expression factory and instance manager taken from
  // this servlet's configuration.
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  // Returns null for null input and otherwise replaces the five characters that can end an
  // element, an attribute value in either quote style, or an entity. For example, "a<b & 'c'"
  // becomes "a&lt;b &amp; &#39;c&#39;". Passing a null result to out.print writes the text "null".
  private static String escapeHtml(Object value) {
    if (value == null) {
      return null;
    }
    String s = value.toString();
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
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
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Builds the page context with a session, an 8192-character buffer and autoflush on; it must
      // be released in the finally block so the context goes back to the factory.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');

	// Keys are Long timestamps and values are per-entry Hashtables; when the attribute is absent,
	// only the header below is written and no thread body is rendered.
	TreeMap conDetails = (TreeMap) request.getAttribute("CONDETAILS");
	
      out.write('\n');
      out.write('\n');

SDResourceBundle conv_bnd = new SDResourceBundle(request);
String isWoPrint = (String) request.getAttribute("isWoPrint"); //WO printing or not
String displayAll = (String) request.getAttribute("displayAll"); //load all remaining conversations
String fromApproval = (String) request.getAttribute("From");
String sysreplies = (String) request.getAttribute("sysreplies"); //Display/hide system replies 
// Only the exact value "Technician" counts as a technician; a missing or other user type makes
// conv_isTech false, which hides private entries and technician-only controls.
String conv_userType = (String) request.getSession().getAttribute("userType"); // user type t/r 
boolean conv_isTech=true;
if(!"Technician".equals(conv_userType)){
conv_isTech=false;
}
// Shared across loop iterations: set from an entry's HASATTACHMENTS field when present, then reset
// after use so the next entry isn't flagged by carry-over.
Boolean hasAttachments=false;//for display attachment image
// An unset or blank value keeps the default of 3; any value below 2 becomes 1, so "0" or "-4" both
// give 1. A non-numeric value makes parseInt throw, and the catch block passes that to the page's
// error handling.
String conv_count = ServiceDeskUtil.getInstance().getGlobalConfigValue("Conversations","DisplayConversationsCount");
int displayCount = 3;
	if(conv_count!=null && !"".equals(conv_count.trim())){
			displayCount=Integer.parseInt(conv_count);
			if(displayCount<2){
				displayCount=1;
				}
			}

String showQuotedText = ServiceDeskUtil.getInstance().getGlobalConfigValue("Conversations","ShowQuotedText");
Long loggedUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
Boolean isDeleteNote=false;
Boolean isEditNote=false;
Long techID = null;


boolean isAllConvView=false; //for displayall
boolean isPrintMode=false;
String sysClass="scptrans03";
String womodeVal = request.getParameter("woMode");
//Print WO/approval pop-up
if("printWO".equals(isWoPrint) || "printWO".equals(womodeVal) || "approval".equals(fromApproval)) {
	isPrintMode=true;
}
	if("true".equals(sysreplies)) {
		sysClass="scptrans04";
	}
	// Entries collapse behind a "previous conversations" label only when neither displayAll nor
	// print mode is set.
	if("true".equals(displayAll) || isPrintMode) {
		isAllConvView=true;
	}

if(isPrintMode){
      out.write("\n<div class=\"rvcon-tb\">\n    <span class=\"fl\">\n        <a href=\"javascript:void(0)\" class=\"rvconvTA\">");
      out.print(conv_bnd.getString("scp.mobile.allconversation"));
      out.write("</a>\n    </span>\n</div> \n");
}else{
      // Outside print mode the "woID" request attribute must be a Long, since it is cast three
      // times here to fill the data-woid attributes of the toggle controls.
      out.write("\n<div class=\"rvcon-tb\">\n    <span class=\"fl\">\n        <a href=\"javascript:void(0)\" id=\"allmessages\" data-woid=\"");
      out.print(((Long) request.getAttribute("woID")).toString());
      out.write("\" class=\"rvconvTA\">");
      out.print(conv_bnd.getString("scp.mobile.allconversation"));
      out.write("</a>\n        <span class=\"rvconTSp\"></span>\n        <a href=\"javascript:void(0)\" id=\"allnotes\" data-woid=\"");
      out.print(((Long) request.getAttribute("woID")).toString());
      out.write("\" class=\"rvconvTN\">");
      out.print(conv_bnd.getString("sdp.requests.common.notes"));
      out.write("</a>\n    </span>\n    <span data-woid=\"");
      out.print(((Long) request.getAttribute("woID")).toString());
      out.write("\" id=\"s-replies\" class=\"rv-sgrep\">\n        <img hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"/images/spacer.gif\" class=\"");
      out.print(sysClass);
      out.write("\" id=\"sysreplies\">\n        ");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.systemgenerated"));
      out.write(" \n\n    </span>\n</div>\n<input type=\"hidden\" value=\"");
      out.print(showQuotedText);
      out.write("\" id=\"is_quoted_text\">\n<div id=\"d_quoted\" class='hide'><br><img src='/images/dot_icon.png' style='cursor:pointer' id='q_cont' title='");
      out.print(conv_bnd.getString("scp.request.showcontent"));
      out.write("'><br><br></div>\n");
 } 
	if(conDetails != null){ 
		int convSize = conDetails.size(); 
		// Entries at positions 1 through lastConvSiz are the older ones that may be hidden; with 8
		// entries and displayCount 3 this is 5, so positions 6 to 8 stay visible.
		int lastConvSiz = (convSize - displayCount);
		Set set = conDetails.entrySet();
		Iterator it = set.iterator();
		int count = 0;
		// Makes sure the collapsed-count label is written only once even though several older
		// entries are skipped.
		boolean isPreviousLabel=false;

      out.write("\n\n<div>\n<div id=\"allConvs\">\n    ");
 
      	          while (it.hasNext()) {
                           // Incremented before any skip, so count is the entry's position in map
                           // order, including entries later dropped for non-technicians.
                           count++;
                           Map.Entry entry = (Map.Entry) it.next();
                           Long date = (Long) entry.getKey();
			  // default class name (reqvlist it's different for non-requests)
			 String className = "reqvlist";
			 // default Icon (srreply for non - Requests)
			 String conv_icon = "srreply";
			 // default alt title (Support rep. reply for non - Requests)
			 String conv_icon_title = conv_bnd.getString("sdp.request.viewrequest.supportrepreply");
			 //parent id to differentiate notification and child request
			 String type = "reply";
			 //default id for reply 
			 String conversationId=null;
                           
                           Hashtable hash = (Hashtable) entry.getValue();
                           
                           String dateStr = ServiceDeskUtil.getTimeAsString(loggedUserID, date, "N/A");
                           String userName = (String) hash.get("USERNAME");
                           String userid = (String) hash.get("USERID");
                           Boolean disStatusBoolean = (Boolean) hash.get("DISPLAYSTATUS");
                          if(hash.get("HASATTACHMENTS")!=null){
                           hasAttachments = (Boolean) hash.get("HASATTACHMENTS");
			  }
                           boolean isPublic=false;
                           // A missing DISPLAYSTATUS is treated as private.
                           if(disStatusBoolean != null && disStatusBoolean){
                                isPublic=disStatusBoolean;
                           }
			//workorder id for Trans forward 
			Long conv_woId = (Long) hash.get("WORKORDERID");	
                     //To differentiate b/w notifications and actual requests.
                           String notifyType = (String) hash.get("NOTIFICATIONTYPE");
			
			String notifyID = (String) hash.get("NOTIFYID");
                        String thdReqID = (String) hash.get("THDWOID"); 
			String notesText=null;
			Long notesId;	
			// Starts as the notification id; a note replaces it with its notes id and a threaded
			// request with its thread request id, and it then feeds every element id and action
			// link for the entry.
			conversationId=notifyID;

			//default value is true. Default we display assign label form for all conversations(except notes)
			boolean show_assign_label = true;
				  
			// The two forward types only change the icon and title, and the type stays "reply".
			// Among the other types, only "Notes" changes anything here.
			if( (!("REQFORWARD").equals(notifyType)) && (!("NOTIFYFORWARD").equals(notifyType)) ){
			       if("Notes".equals(notifyType)){ 
						notesId = (Long) hash.get("NOTESID");
						String noteAddedUserId = (String) hash.get("USERID");
						// Your own notes are checked against the plain delete and edit
						// permissions, and anyone else's against the "other user" ones. With no
						// logged-in user id, the other-user permissions apply. These flags are
						// read only in the Notes body block further down.
						if((loggedUserID!=null) && ( noteAddedUserId.equals(loggedUserID.toString()) )){
							isDeleteNote= SDAuthorizationUtil.getInstance().isUserPermitted(request,"DeleteRequestNotes");
							isEditNote= SDAuthorizationUtil.getInstance().isUserPermitted(request,"EditRequestNotes");					
						}else{
							isDeleteNote= SDAuthorizationUtil.getInstance().isUserPermitted(request,"DelOtherUserNotes");
							isEditNote= SDAuthorizationUtil.getInstance().isUserPermitted(request,"EditOtherUserNotes");
							}
						Boolean isPublicNote = (Boolean) hash.get("ISPUBLIC");
						// For notes, visibility comes from ISPUBLIC and overrides the
						// DISPLAYSTATUS value read earlier.
						isPublic=isPublicNote;
						notesText= (String) hash.get("NOTESTEXT");
						conversationId=notesId.toString();
						conv_icon = "scpnoteicon";
						conv_icon_title = conv_bnd.getString("sdp.common.note");
						type="notes";
						show_assign_label=false;
						
			}
		     }else{
                          conv_icon = "srforward";
                          conv_icon_title = conv_bnd.getString("sdp.request.viewrequest.forwardedmessage");
                               }
                           
                    // A non-empty thread request id turns the entry into a "request" whatever
                    // notifyType said. For example, a reply with THDWOID "42" gets the
                    // contact-reply icon, type "request" and conversation id "42".
                    if(thdReqID != null && !thdReqID.equals("")){
			     className = "Freqvlist";
                             conv_icon = "creply";
                             conv_icon_title = conv_bnd.getString("sdp.request.viewrequest.contactreply");
			     type = "request";
			     conversationId=thdReqID;
                           }
                           
                        // Built before the system-reply check and rebuilt below when the type
                        // changes, so the outer div id always ends with the final type.
                        String convsID="conv_"+conversationId+"_"+type;
                        if (!"Notes".equals(notifyType)) {
                        	// Any entry that isn't a note and whose user name is exactly "System"
                        	// becomes a system reply, overriding both the "reply" and "request"
                        	// types set above.
                        	if("System".equals(userName)){
                        		type = "sysreply";
                        	 	convsID  = "conv_"+conversationId+"_"+type;
                        		conv_icon = "sysreply";
                        		conv_icon_title =  conv_bnd.getString("sdp.listview.icon.details.systemreplyicon");
                        		show_assign_label=false; //no assign label for system replies
                        	}       
			}
			// These ids use the final type. The hover script rebuilds "openConv_" and "c_a_div"
			// ids from data-convid and data-type, so the separators here must match it.
			String openConvId  = "openConv_"+conversationId+"_"+type;	
			String EditConvId  = "editConv_"+conversationId+"_"+type;	
			String LabelConvId = "labelConv_"+conversationId+"_"+type;
			String AsChLableH  = "AsChLableH_"+conversationId+"_"+type;
			String ConActionsH = "ConActionsH"+conversationId+"_"+type;
			// "c_a_div" is exactly seven characters, and the mouseleave script strips the first
			// seven characters of this id to recover conversationId_type. Changing the prefix
			// length breaks that handler.
			String c_a_div = "c_a_div"+conversationId+"_"+type;
				//set offline attribute if file attached
				String inlineAttCode=" class='noattimg' ";
				//default icon for notes
				String imagePath="/images/convrn_private.gif";
				//default alt title for notes
				String imgTitle=conv_bnd.getString("sdp.requests.viewrequest.notesprivate");	
			 	// Picks the attachment class for this entry, then clears the shared flag for the
			 	// next entry.
			 	if(hasAttachments){
					inlineAttCode=" class='rv-attachment' ";
					hasAttachments=false;
				}
				// Technicians see private entries with the private icon. For everyone else the
				// entry is skipped before any output, but it has already been counted in count.
				if(isPublic){
					imagePath="/images/convrn_public.gif";
					imgTitle=conv_bnd.getString("sdp.requests.viewrequest.notespublic");
				}
                                else if(!conv_isTech){
                               		continue;
				
				}
				// With fewer than 5 entries nothing is collapsed. Otherwise every entry at
				// position lastConvSiz or earlier is skipped, and the first one skipped writes a
				// label showing convSize - displayCount, for example 5 when there are 8 entries
				// and displayCount is 3.
				if(!isAllConvView && !(count>lastConvSiz) && (convSize>=5)) { 
						if(!isPreviousLabel) {
      out.write("\n        <div id=\"l-convs\" class=\"oldthread mt3\" data-woid=\"");
      out.print(((Long) request.getAttribute("woID")).toString());
      out.write("\"><span><b>");
      out.print(convSize-displayCount);
      out.write("</b> ");
      out.print(conv_bnd.getString("sdp.request.prev.conversations"));
      out.write("</span></div>\n    ");
 }
							isPreviousLabel=true;
						  continue;
					  }
					  
					  
      out.write("\n        ");
      out.write("\n<div id=\"");
      out.print(convsID);
      out.write("\" class=\"bbotff0 mt3\">\n    <div id=\"conv_col\" class=\"reqvlist\" >\n        <div> \n            <!-- Don't remove g-conv as it is used for Getting the Coversation Details -->\n            <div class=\"g-conv fl\" style=\"clear:both; width:97%; text-align:right;\" data-type=\"");
      out.print(type);
      out.write("\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-woid=\"");
      out.print(conv_woId);
      out.write("\" data-labelid=\"");
      out.print(hash.get("LABEL_ID"));
      out.write("\">\n                <span class=\"fl rv-imghdr\">\n\t\t\t");
     // The hidden action icon shows on hover through the script at the end. The note variant uses
     // a fixed width and no icon class, while other types get the scpicon231 class.
     if(conv_isTech && !isPrintMode){ 
			if(!"Notes".equals(notifyType)){ 
      out.write("\n\t\t\t<span style=\"visibility: hidden;\" class=\"actionIcon ml10 mr5\"><img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"Actions\" class=\"scpicon231\" id=\"");
      out.print(ConActionsH);
      out.write("\" src=\"/images/spacer.gif\"></span>");
 
				}	
				else{
       out.write("<span style=\"visibility: hidden;\" class=\"actionIcon ml10 mr5\"><img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"Actions\" id=\"");
      out.print(ConActionsH);
      out.write("\" src=\"/images/spacer.gif\" width=\"26px\"></span>");

				}
			}
		 
      out.write("\n\n                    <img src=\"/images/spacer.gif\" class=\"ml10 ");
      out.print(conv_icon);
      out.write("\" title=\"");
      out.print(conv_icon_title);
      out.write("\"  border=\"0\" hspace=\"0\" align=\"absmiddle\" />\n                    <img src=\"/images/spacer.gif\" border=\"0\" hspace=\"3\" align=\"absmiddle\" ");
      out.print(inlineAttCode);
      out.write(" conv_id=\"");
      out.print(conversationId);
      out.write("\" notify_id=\"");
      out.print(notifyID);
      out.write("\"/>\n                    <div class=\"attach-listview\" style=\"display: none; z-index: 1; text-align: left; margin-top: 90px;\"></div>\n                    ");
    // Technicians outside print mode get a clickable user-details link carrying the escaped user
    // id. Notes and all other cases show only the escaped name.
    if(conv_isTech && !isPrintMode && !"Notes".equals(notifyType)){ 
      out.write("\n                    <a href=\"javascript:void(0);\" class=\"fsize12 grey777 normalbold u-details\" data-userid=\"");
      out.print(escapeHtml(userid));
      out.write('"');
      out.write('>');
      out.print(escapeHtml(userName));
      out.write("</a>\n                    ");
} else{
      out.write("\n                    <span class=\"fsize12 grey777 normalbold\">");
      out.print(escapeHtml(userName));
      out.write("</span>\n\t\t    ");
 }
			// The label markup is written only for technicians. With a LABEL_ID the label is
			// shown, and without one a hidden span with the same structure is written instead.
			if(conv_isTech){
				String label_name = (String) hash.get("LABEL_NAME");
						if(hash.get("LABEL_ID")!=null){
								// Names longer than 30 characters are cut to 25 characters plus
								// "...", so a 40-character name shows as 28 characters.
								label_name = label_name.length()>30?(label_name.substring(0,25)+"..."):label_name;
			
      out.write("\n\t\t\t&nbsp;&nbsp;<span class=\"conLasi\">");
      out.print(escapeHtml(label_name));
      out.write(" <span class=\"conLa\" style=\"background-color:#");
      out.print(escapeHtml(hash.get("LABEL_COLOR")));
      out.write("\"></span></span>\n\t\t    \t");
 }else{ 
      out.write("<span class=\"conLasi hide\">");
      out.print(escapeHtml(label_name));
      out.write(" <span class=\"conLa\" style=\"background-color:#");
      out.print(escapeHtml(hash.get("LABEL_COLOR")));
      out.write("\"></span></span>");
 } } 
      out.write("\n                </span>\n                <span class=\"fsize12\">");
      out.print(dateStr);
      out.write("</span>\n            </div>\n            ");
  // The public or private icon chosen above is shown only to technicians.
  if(conv_isTech){ 
      out.write("\n            <div class=\"fr\"><img src=\"");
      out.print(imagePath);
      out.write("\" id=\"convrnIcon\" class=\"mr10\" title=\"");
      out.print(imgTitle);
      out.write("\" border=\"0\" hspace=\"0\" vspace=\"6\" align=\"absmiddle\" /></div>\n            ");
 } 
      out.write("\n        </div>\n        \n    </div>\n    <div id=\"");
      out.print(openConvId);
      out.write("\" class=\"clearboth\" style=\"display:none;\">\n        ");
 // Only notes get body text here. Their delete and edit icons appear for technicians outside print
 // mode, each one gated by the permission flags set in the loop.
 if("Notes".equals(notifyType)){
      	 		//display delete icons
      	 		if(conv_isTech && !isPrintMode){
      
      out.write("\n\t<div class=\"rv-thactns fl\" id=\"a-note\" style=\"visibility:hidden;\">\n\t\t");
 if(isDeleteNote){ 
      out.write("\n\t\t<span class=\"ndelete d-note\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-woid=\"");
      out.print(conv_woId);
      out.write("\"></span>\n\t\t");
 }
      		if(isEditNote){ 
     						out.write("\n\t\t<span class=\"nedit e-note\" data-convid=\"");
     						out.print(conversationId);
     						out.write("\" data-woid=\"");
     						out.print(conv_woId);
     						out.write("\"></span>\n\t\t");
}		
     						out.write("\n    \t</div>\n        ");
 }
      out.write("\n        <div class=\"mt10 pb5\" style=\"margin-left:60px;\"  id=\"notesText\">");
      out.print(escapeHtml(notesText));
      out.write("</div>\n        ");
 } 
      out.write("\n    </div>\n    <div id=\"");
      out.print(EditConvId);
      out.write("\" class=\"hide\"></div>\n\n\n\n\n");
 
// Reads the same session attribute as conv_userType; the thread-history, split and delete items
// below are keyed off it.
String userType=(String)session.getAttribute("userType");
boolean isActions=false;
boolean isNotes=false;
String fromtable="notification";
String notifyReplyAction="REQREPLY";
String notifyFwdAction="REQFORWARD";
//icon class for actions
String actionClass="scpicon133";
// For reply and system-reply types, the reply and forward actions switch to the NOTIFY variants. A
// "request" entry instead enables the technician actions and sends "conversation" as the source
// table. Other types keep the defaults.
if("reply".equals(type) || "sysreply".equals(type)){
	actionClass="scpicon134";
	notifyReplyAction="NOTIFYREPLY";
	notifyFwdAction="NOTIFYFORWARD";
}else if("request".equals(type)){
	isActions=true;
	fromtable="conversation";
}else if("notes".equals(type)){	
	isNotes=true;
}
// tostatus is the state to switch to rather than the current one: a public entry offers "mark as
// private" with status "0", and a private one offers "mark as public" with status "1".
String tostatus="1";
String displayStr=conv_bnd.getString("sdp.requests.viewrequest.conversation.markaspublic");
if(isPublic){
	tostatus="0";
	displayStr=conv_bnd.getString("sdp.requests.viewrequest.conversation.markasprivate");
}
// This is "true" for every type except reply and sysreply, because only those two replace the REQ
// actions. So notes and requests both send isConversation=true.
String isConversation = "false";
if("REQREPLY".equals(notifyReplyAction) || "REQFORWARD".equals(notifyFwdAction)){
	isConversation = "true";
}



      out.write("\n\n\n<div id=\"");
      out.print(c_a_div);
      out.write("\" class=\"ConActions\" style=\"display: none; margin: 6px 0px 0px 0px;\"> \n\t\t <ul class=\"MAcnMenu\" >\n\t\t\t ");
 // Each menu item is checked separately against the user's permissions, so a user may see any
 // subset of reply, forward and the request actions.
 if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ReplyToRequest")){ 
      out.write("\n\t\t\t \t<li><a href=\"javascript:void(0);\" onClick=\"OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(conversationId);
      out.write("&notifyTo=");
      out.print(notifyReplyAction);
      out.write("&orgReqIDStr=");
      out.print(request.getAttribute("woID"));
      out.write("&isConversation=");
      out.print(isConversation);
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.reply"));
      out.write("</a></li>\n\t\t\t ");
} 
			if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ForwardingRequest")){ 
      out.write("\n\t\t\t \t<li><a href=\"javascript:void(0);\" onClick=\"OpenNewWindow('Notify.do?notifyModule=Request&mode=E-Mail&id=");
      out.print(conversationId);
      out.write("&notifyTo=");
      out.print(notifyFwdAction);
      out.write("&orgReqIDStr=");
      out.print(request.getAttribute("woID"));
      out.write("&isConversation=");
      out.print(isConversation);
      out.write("',80,77)\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.forward"));
      out.write("</a></li>\n\t\t\t ");
} if(!"sysreply".equals(type) ){ 
			
			      out.write("\n\t\t\t\t<li id=\"c_assignLabel\" class=\"AssignLables\"><a href=\"javascript:void(0);\"  data-status=\"0\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-ftable=\"");
      out.print(fromtable);
      out.write("\"><span class=\"alArrow\"></span>");
      out.print(conv_bnd.getString("scp.request.label.assignlabel"));
      out.write("</a>\n\t\t\t\t<div class=\"AsChLable\" id=\"");
      out.print(LabelConvId);
      out.write("\" style=\"display:none;\" ></div>\n\t\t\t\t</li> \n\t\t\t");
}
			      out.write("\n                \t\t<li id=\"c_state\"><a href=\"javascript:void(0);\" onclick=\"$viewWO.changeConvState(this);\" data-status=\"");
      out.print(tostatus);
      out.write("\" data-convid=\"");
      out.print(conversationId);
      out.write("\" data-ftable=\"");
      out.print(fromtable);
      out.write("\">");
      out.print(displayStr);
      out.write("</a></li>\n                \t\t");
// Thread history, split and delete are offered only for threaded-request entries viewed by a
// technician session. Split and delete also need their own permissions, and delete first asks the
// user to confirm.
if(isActions && "Technician".equals(userType)  ){
					      out.write("\n                \t\t\t<li><a href=\"javascript:NewWindow('ViewThreadHistory.do?thdReqID=");
      out.print(conversationId);
      out.write("','ThreadHistory','500','300','yes','center')\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.viewthreadhistory"));
      out.write("</a></li>\n                \t\t\t");
  if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyRequests")){ 
					      out.write("\n               \t\t\t\t<li><a href=\"WorkOrder.do?woID=");
      out.print(request.getAttribute("woID"));
      out.write("&thdReqID=");
      out.print(conversationId);
      out.write("&woMode=splitThdReq\">");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.spilit"));
      out.write("</a></li>\n                \t\t\t");
}  if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteRequests")){ 
					      out.write("\n                \t\t\t<li><a href=\"WorkOrder.do?woMode=deleteConversation&conversationID=");
      out.print(conversationId);
      out.write("&mainReqID=");
      out.print(request.getAttribute("woID"));
      out.write("\" onClick=\"javascript:return window.confirm('");
      out.print(conv_bnd.getString("sdp.requests.viewrequest.thread.delete.confirm"));
      out.write("')\">");
      out.print(conv_bnd.getString("sdp.common.delete"));
      out.write("</a></li> \n                \t");
  }					      
 				}
					      out.write("\n            \t   </ul>  \n        </div>\n\n\n</div>\n");
      out.write('\n');
      out.write('\n');
      out.write("\n    ");
} 
      // After the loop, a single hidden note editor and the logged-in user id are written once,
      // and the client script shares them across all entries.
      out.write("\n</div>\n<input type=\"hidden\" id=\"logged_techId\" value=\"");
      out.print(loggedUserID);
      out.write("\" >\n<div id=\"notesHtml\" class=\"hide\">\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt10\">\n        <tr>\n            <td class=\"AdNotebg\">\n                <div><textarea class=\"formStyle expand50-200\" id=\"editNote\" style=\"width:70%; padding:5px;\" rows=\"5\" name=\"notesText\"></textarea></div>\n                <div class=\"mt10\">\n                    <input type=\"hidden\" value=\"\" id=\"notes_woid\">\t\n                    <input type=\"hidden\" value=\"\" id=\"notes_notesid\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr><td colspan=\"2\" ><img hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"/images/spacer.gif\" class=\"scptrans03\" id=\"publicNote\"><label for=\"pubnote\">");
      out.print(conv_bnd.getString("sdp.requests.notes.addnotes.isPublic"));
      out.write("</label></td></tr>\n\t\t\t\t<tr><td valign=\"top\" class=\"pt10\"><img hspace=\"5\" border=\"0\" align=\"absmiddle\" src=\"/images/spacer.gif\" class=\"scptrans03\" id=\"emailNote\"><label for=\"emailsr\">");
      out.print(conv_bnd.getString("scp.requests.notes.addnotes.notifytechnicians"));
      out.write("</label></td><td>");
      out.write("\n<div id=\"actiondiv\" class=\"ml10\" style=\"width: 380px;\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t<tbody><tr>\n\t\t\t<td width=\"300\" valign=\"top\">\n\t\t\t\t<div id=\"multiAVals\" class=\"select-match-cont shdcnt\">\n\t\t\t\t\t<ul>\n\t\t\t\t\t\t<li id=\"action_vals_d0\"><span class=\"fl\">");
      out.print("$"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.technician"));
      out.write("</span> <a href=\"javascript:void(0);\" class=\"twitterkeyword\" onclick=\"$B_rule.removeSelVal(this);\" title=\"");
      out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.delete"));
      out.write("\"><img border=\"0\" src=\"images/spacer.gif\"></a></li>\n\t\t\t\t\t</ul>\n\t\t\t\t</div>\n\t\t\t\t<div id=\"cdropdown\" class=\"autocomplete\" style=\"display: none; width: 350px;\"></div>\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t<td valign=\"top\" class=\"show\"><img src=\"images/spacer.gif\" id=\"choose_sup\" class=\"scpicon124 mt1 cursourPointer ml3\" border=\"1\" alt=\"Select\" title=\"");
      out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.select"));
      out.write("\"></td>\n\t\t\t\t</tr>\n\t\t</tbody>\n\t</table>\n\t<div id=\"act_resp_\" style=\"display: none; position: absolute;margin:-190px 0px 0px -90px;\"></div>\n\t\t<input type=\"hidden\" name=\"action_vals\" id=\"action_vals\" value=\"d0\">\n\t</div>\n</div>\n\n\n\n");
      out.write("</td></tr>\n</table>\n                    <div class=\"fl clearboth mt15\"><input type=\"button\" value=\"");
      out.print(conv_bnd.getString("sdp.common.update"));
      out.write("\" class=\"u-note subtbtn normalbold\" style=\"height:23px;\" /> <input type=\"button\" value=\"");
      out.print(conv_bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"c-note subtbtn ml10\" style=\"height:23px;\"/></div>\n                </div>\n            </td>\n        </tr>\n    </table>\n</div>\n</div>\n\n");

// The label definitions for the configured department are printed as a JSON literal straight into
// the script below, where they build the shared label list.
Long woDepID_label = ServiceDeskUtil.getInstance().getSCPConfigDeptID(request);

String json = AdminSelectQueryUtil.getInstance().getLabelDefJson(woDepID_label).toString();

      // The script removes every action control when isWoParent is 'false', and renames #actiondiv
      // to view_notes. Hovering an entry shows its action icon, and the icon is hidden again only
      // when neither the entry's body nor its action menu is visible.
      out.write("\n<!-- Label list div -->\n<div class=\"AsChLable\" id=\"AsChLable\" style=\"display:none;\" >\n              <div class=\"ulCLbl\" >\n              <ul>  \n                   \n              </ul>\n              </div>\n              \n  </div>\n\n\n<script type=\"text/javascript\">\n\t    var isWoParent = $Val('isWoParent'); //No I18N\n\t    if(isWoParent === 'false'){\n\t\tjQuery('.rv-macts,.RepAcnBtn,.ndelete,.nedit,.asicon,.actionIcon').remove();\n\t    }\njQuery(\"#actiondiv\").attr(\"id\", \"view_notes\");//NO I18N\n\n$viewWO.contstructLabelDiv(");
      out.print(json);
      out.write(");\n\n\njQuery(\".ConActions\").mouseleave(function(e){\n  var th = jQuery(this);\n\tth.hide();\n\tvar id = th.attr('id'), substr = id.substring(7); //NO I18N\n\tvar convDiv = 'conv_' + substr; //NO I18N\n        var loadId = 'openConv_'+substr, c_a_div= \"c_a_div\"+substr;//NO I18N\n\tif(!jQuery('#'+loadId).is(\":visible\") && !jQuery('#'+c_a_div).is(\":visible\")) {\n\t   \tjQuery('#'+convDiv).find(\"span.actionIcon\").css('visibility','hidden');  //NO I18N\n\t     \t//jQuery('#'+convDiv).css('background-color','#f9f9f9'); \n\t}\n   \n });\n\njQuery(\".g-conv\").hover(function () { \n\t      jQuery(this).find(\"span.actionIcon\").css('visibility','visible'); //NO I18N\n\t      //jQuery(this).css('background-color','#f3f3f3');  \n\t}, \n\tfunction () { \n\t\tvar th = jQuery(this),type =th.attr('data-type'),convId =th.attr('data-convid');//NO I18N\n\t\tvar loadId = 'openConv_'+convId+'_'+type, c_a_div= \"c_a_div\"+convId+\"_\"+type; //NO I18N\n\t\tif(!jQuery('#'+loadId).is(\":visible\") && !jQuery('#'+c_a_div).is(\":visible\")) {\n\t     \t\tjQuery(this).find(\"span.actionIcon\").css('visibility','hidden');  //NO I18N\n");
      out.write("\t     \t\t//jQuery(this).css('background-color','#f9f9f9'); \n\t\t}\n\t});\n\n\t\n</script> \n\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. For other errors, any unflushed output is
      // discarded, with an IOException from an already-flushed buffer ignored, before the page
      // context handles the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
