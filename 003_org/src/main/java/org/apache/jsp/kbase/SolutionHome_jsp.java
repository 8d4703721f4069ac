/*
 * Renders the solutions home page as HTML. The page shows a status banner, a search form built
 * with Struts tags, links to add or import solutions, topics with their sub-topics, a
 * manage-topics table with an add-topic form, and two solution tables. Every piece of data is read
 * from request attributes set before the page runs. Tag handlers come from pools made in _jspInit
 * and released in _jspDestroy; each handler is taken, configured, run, and handed back with reuse.
 * A tag helper returns true when its tag asks to skip the rest of the page, and the service method
 * then returns at once.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.adventnet.model.table.CVTableModelImpl;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import javax.servlet.jsp.tagext.Tag;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;

/**
 * Implementing JspSourceDependent lets the container ask getDependants for the fragment paths this
 * page depends on. The servlet instance is shared by all requests to the page, so per-request
 * values are kept in locals rather than in the instance fields.
 */
public final class SolutionHome_jsp extends HttpJspBase implements JspSourceDependent {

  boolean InDialog = false;

  String MessageString = "";

  int status_type = -1;

  List operationTypes = new ArrayList();

  /**
   * These three arrays are parallel and are read with one index from getOperation_StatusIndex. For
   * example, "operation_failed" gives index 1, which picks the "alert-redicon-no" icon class and
   * the "failurebox" table class.
   */
  String[] operation_status = {"operation_success" ,"operation_failed", "operation_info" ,"operation_warning"};
  String[] status_class = {"alert-greenicon-yes" ,"alert-redicon-no", "alert-green-icon" ,"alert-warn-icon"};
  String[] status_msgbox_Type = {"successbox" ,"failurebox", "infobox" ,"warnbox"};


    	/**
    	 * Builds one status box as a single-row table: an icon cell, the message cell and a close
    	 * link. The status type must be one of the four names in operation_status. Any other type
    	 * maps to -1, and indexing status_msgbox_Type with it throws
    	 * ArrayIndexOutOfBoundsException, which leaves _jspService through its catch block.
    	 */
    	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{

			int status_type = getOperation_StatusIndex(statusForm.getStatusType());
			List operationTypes = new ArrayList();
			String MessageString = "";
			// The type is recorded before the markup is built, so operationTypes lists the
			// status shown by this call.
			operationTypes.add(statusForm.getStatusType());
			// Only the table's class changes with the status, so success and failure boxes differ
			// only in styling.
			String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			message = message + "<tr>";
			// The icon is a spacer image; the picture comes from the CSS class chosen for the
			// status.
			message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type]+"'></td>";
            // The message is resolved through the bundle built from the current request, so it
            // appears in that request's locale.
            message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd) +"</td>";
			// The close link targets the element id "operation_status", the div that _jspService
			// wraps around all status output. One click therefore hides every box on the page, not
			// just this one.
			message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			// MessageString holds only this call's message, with no separator.
			MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)  + "";
				message = message + "</tr>";
				message = message + "</table>";
			return message;
		}

		/**
		 * Returns the position of statusType in operation_status by exact, case-sensitive equals,
		 * checking the four names in order. "operation_info" gives 2, while "OPERATION_INFO" or
		 * null gives -1.
		 */
		private int getOperation_StatusIndex(String statusType) {
			if (statusType == null) {
				return -1;
			}
			for (int i=0;i<operation_status.length;i++) {
				if (operation_status[i].equals(statusType)) {
					return i;
				}
			}
			return -1;
	}


  /**
   * The initial capacity of 29 matches the 29 fragment paths added in the static block below.
   */
  private static Vector _jspx_dependants = new Vector(29);

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
  private TagHandlerPool _jspx_tagPool_logic_notEqual_value_property_name;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;

  static {
    // The static block runs once when the class loads, so the list is filled before any call to
    // getDependants.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/kbase/SolutionsPermissionCheck.jspf");
    _jspx_dependants.add("/kbase/SolutionHomeTable.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/jsp/NonLoginHeader.jspf");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/workorder/ReqQuickCreate.jspf");
    _jspx_dependants.add("/jsp/LeftNavBoxStart.jspf");
    _jspx_dependants.add("/workorder/MSPQuickCreateInclude.jspf");
    _jspx_dependants.add("/jsp/LeftNavBoxEnd.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/kbase/TopicsTreeView.jspf");
    _jspx_dependants.add("/jsp/Search.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/jsp/CMDBLeftNav.jspf");
    _jspx_dependants.add("/kbase/SolutionHeader.jspf");
    _jspx_dependants.add("/kbase/SolutionHomeTopBlock.jspf");
    _jspx_dependants.add("/kbase/SolutionOperations.jspf");
    _jspx_dependants.add("/kbase/SolutionHeaderForm.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each path to -1L. The merge function keeps the first value if a path repeats.
    // Collectors.toMap builds a HashMap, so the order of the static block is not guaranteed in the
    // result.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one pool per tag and attribute combination. A handler taken from a pool has been used
   * with the same setters before, so each use only needs those setters called again. Any pool
   * added here must also be released in _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEqual_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases each pool created in _jspInit, one for one.
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_logic_equal_value_property_name.release();
    _jspx_tagPool_logic_notEqual_value_property_name.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_form_action.release();
  }

  /**
   * The solutions' home (SolutionsHome.do, SolutionHomeAction): the solutions search, the link to a
   * new solution, the topics with their first sub-topics (topicList, subTopics), the most viewed
   * (popularTopics) and the recently added solutions (newTopics).
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These are declared outside the try so that the catch and finally blocks can reach them. Any
    // of them may still be null if a failure happens before it is assigned.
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
      // The content type, with its UTF-8 charset, is set before the page context obtains the
      // writer, because the charset only applies to a writer obtained after it is set.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is needed, an 8192-byte buffer, and
      // autoflush on. Output stays in that buffer until it fills, so the catch block can still
      // clear a page that has not yet reached 8192 bytes.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // A single bundle per request supplies every label and message on the page.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("<html>\n<head>\n<title>");
      // The title text comes from bean:message with the key "sdp.header.solutions". An early
      // return here still passes through the finally block.
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</title>\n</head>\n<body>\n");
      // admin/OperationStatus.jspf
      Object statusMSG = request.getAttribute("StatusMessage");
      String status_message = "";
      if (statusMSG instanceof List) {
        for (Object statusForm : (List) statusMSG) {
          // Boxes are joined in list order with no separator between them.
          status_message += constructStatusDIV((StatusMessageForm) statusForm, bnd);
        }
      } else if (statusMSG instanceof StatusMessageForm) {
        status_message += constructStatusDIV((StatusMessageForm) statusMSG, bnd);
      }
      out.write("<div id=\"operation_status\">");
      // Only these two plain attributes are printed, each followed by a line break, and they come
      // before the built boxes inside the same div.
      for (String statusName : new String[] { "operation_success", "operation_failed" }) {
        if (request.getAttribute(statusName) != null) {
          out.print(request.getAttribute(statusName));
          out.write("<br>");
        }
      }
      out.print(status_message);
      out.write("</div>\n");
      // kbase/SolutionHeaderForm.jspf: the solutions search (SearchN.do in the module Solutions)
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/SearchN");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body runs once unless doStartTag returns SKIP_BODY. It repeats only while doAfterBody
      // returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          // The hidden field selectName carries the fixed value "Solutions" with each search
          // submission.
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("selectName");
          _jspx_th_html_hidden_0.setValue("Solutions");
          _jspx_th_html_hidden_0.doStartTag();
          // On SKIP_PAGE the method returns before reuse, so that handler is not handed back to
          // its pool.
          if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write("\n<label>");
          out.print(bnd.getString("sdp.solutions.header.search"));
          out.write(" ");
          // The form is passed in as the parent, so the text tag can find the enclosing form.
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</label> <input type=\"submit\" value=\"");
          out.print(bnd.getString("sdp.common.search"));
          out.write("\">\n");
        } while (_jspx_th_html_form_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // doEndTag closes the form. Only after it completes normally is the handler returned to its
      // pool.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      // kbase/SolutionOperations.jspf
      out.write("<p><a href=\"/AddSolution.do?submitaction=newsolution\">");
      out.print(bnd.getString("sdp.header.newsolution"));
      out.write("</a> <a href=\"/ImportXLSSolution.do?operation=chooseXLSFIle\">");
      out.print(bnd.getString("sdp.common.import"));
      out.write("</a></p>\n");
      // kbase/SolutionHomeTable.jspf: the topics and their first sub-topics
      out.write("<h3>");
      out.print(bnd.getString("sdp.solutions.header.selectopic.browsing"));
      out.write("</h3>\n<ul id=\"topics\">\n");
      // Both maps are LinkedHashMaps, so topics and sub-topics print in the order they were
      // inserted. If either attribute holds another type, the cast throws ClassCastException.
      LinkedHashMap topicList = (LinkedHashMap) request.getAttribute("topicList");
      LinkedHashMap subTopics = (LinkedHashMap) request.getAttribute("subTopics");
      // A missing or empty topic map yields a single "no topics" list item.
      if (topicList == null || topicList.isEmpty()) {
        out.write("<li>");
        out.print(bnd.getString("sdp.solutions.browsetopics.notopics"));
        out.write("</li>\n");
      } else {
        for (Iterator it = topicList.entrySet().iterator(); it.hasNext();) {
          Map.Entry topic = (Map.Entry) it.next();
          out.write("<li><a href=\"/showTopicDetails.do?id=");
          out.print(topic.getKey());
          out.write("\">");
          // The topic name is HTML-escaped, and String.valueOf turns a null value into text before
          // escaping.
          out.print(StringEscapeUtils.escapeHtml(String.valueOf(topic.getValue())));
          out.write("</a>");
          // subTopics uses the same keys as topicList. With no subTopics map, or no entry for this
          // topic, the item has no sub-topic part.
          Map subs = subTopics == null ? null : (Map) subTopics.get(topic.getKey());
          if (subs != null && !subs.isEmpty()) {
            // The first sub-topic is preceded by " : " and every later one by ", ". For example,
            // entries 5→A and 7→B print as " : A, B".
            String sep = " : ";
            for (Iterator subIt = subs.entrySet().iterator(); subIt.hasNext();) {
              Map.Entry sub = (Map.Entry) subIt.next();
              out.print(sep);
              sep = ", ";
              // A key equal to Long -1 prints a bare "..." instead of a link. The check uses
              // Long.equals, so an Integer -1 key would not match and would be linked like any
              // other key.
              if (Long.valueOf(-1).equals(sub.getKey())) {
                out.write("...");
              } else {
                out.write("<a href=\"/showTopicDetails.do?id=");
                out.print(sub.getKey());
                out.write("\">");
                out.print(StringEscapeUtils.escapeHtml(String.valueOf(sub.getValue())));
                out.write("</a>");
              }
            }
          }
          out.write("</li>\n");
        }
      }
      out.write("</ul>\n");
      // kbase/TopicsTreeView.jspf: each topic's operations, and a new topic, at the root or under a topic (AddTopic.do)
      List topicHierarchy = (List) request.getAttribute("topicHierarchy");
      out.write("<h3>");
      out.print(bnd.getString("sdp.solutions.header.managetopics"));
      out.write("</h3>\n<table id=\"manageTopics\">\n");
      // The null check sits in the loop condition, so a null list simply skips the loop.
      for (int i = 0; topicHierarchy != null && i < topicHierarchy.size(); i++) {
        com.adventnet.servicedesk.helpdesk.CommonListForm topic = (com.adventnet.servicedesk.helpdesk.CommonListForm) topicHierarchy.get(i);
        out.write("<tr><td>");
        // Names are URL-decoded as UTF-8 before labelling; for example, "Network%20Issues" becomes
        // "Network Issues" and "a+b" becomes "a b". A malformed percent sequence makes decode
        // throw IllegalArgumentException.
        out.print(NLTopicDetails_jsp.optionLabel(java.net.URLDecoder.decode(topic.getName(), "UTF-8")));
        // Rename, move and delete links all carry the same topic id.
        out.write("</td><td><a href=\"/RenameTopic.do?id=");
        out.print(topic.getId());
        out.write("\">");
        out.print(bnd.getString("sdp.solutions.header.managetopics.renametopic"));
        out.write("</a> <a href=\"/ChangeParentTopic.do?id=");
        out.print(topic.getId());
        out.write("\">");
        out.print(bnd.getString("sdp.solutions.managetopics.move"));
        out.write("</a> <a href=\"/DeleteTopic.do?id=");
        out.print(topic.getId());
        out.write("\">");
        out.print(bnd.getString("sdp.common.delete"));
        out.write("</a></td></tr>\n");
      }
      // The form posts topicName and parentTopicID, and the option value "-1" stands for the root
      // level.
      out.write("</table>\n<form method=\"post\" action=\"/AddTopic.do\">");
      out.print(bnd.getString("sdp.solutions.newtopic.name"));
      out.write(" <input type=\"text\" name=\"topicName\" required> <select name=\"parentTopicID\"><option value=\"-1\">");
      out.print(bnd.getString("sdp.solutions.newtopic.roottopic"));
      out.write("</option>\n");
      // The same list is walked again to fill the parent choices, using the same decoded labels as
      // the table above.
      for (int i = 0; topicHierarchy != null && i < topicHierarchy.size(); i++) {
        com.adventnet.servicedesk.helpdesk.CommonListForm topic = (com.adventnet.servicedesk.helpdesk.CommonListForm) topicHierarchy.get(i);
        out.write("<option value=\"");
        out.print(topic.getId());
        out.write("\">");
        out.print(NLTopicDetails_jsp.optionLabel(java.net.URLDecoder.decode(topic.getName(), "UTF-8")));
        out.write("</option>\n");
      }
      out.write("</select> <input type=\"submit\" name=\"addTopicButton\" value=\"");
      out.print(bnd.getString("sdp.common.add"));
      out.write("\"></form>\n");
      // the most viewed and the recently added solutions
      String[][] lists = { { "popularTopics", "sdp.solutions.home.popularsolutions" }, { "newTopics", "sdp.solutions.home.recentsolutions" } };
      for (String[] list : lists) {
        CVTableModelImpl model = (CVTableModelImpl) request.getAttribute(list[0]);
        out.write("<h3>");
        out.print(bnd.getString(list[1]));
        out.write("</h3>\n<table id=\"");
        out.print(list[0]);
        out.write("\">\n");
        // A missing or empty model gives one message row. Both tables use the same "nosolutions"
        // key for that message.
        if (model == null || model.getRowCount() == 0) {
          out.write("<tr><td>");
          out.print(bnd.getString("sdp.solutions.home.popularsolutions.nosolutions"));
          out.write("</td></tr>\n");
        }
        // The null check in the loop condition stops the rows loop when there is no model.
        for (int row = 0; model != null && row < model.getRowCount(); row++) {
          out.write("<tr><td><a href=\"/AddSolution.do?solID=");
          // Columns are looked up by name for every cell, so the model must provide SOLUTIONID,
          // TITLE, TOPICNAME and FIRST_NAME.
          out.print(model.getValueAt(row, model.findColumn("SOLUTIONID")));
          out.write("\">");
          out.print(StringEscapeUtils.escapeHtml(String.valueOf(model.getValueAt(row, model.findColumn("TITLE")))));
          out.write("</a></td><td>");
          // A null topic name or author prints as an empty cell; non-null values are HTML-escaped.
          Object topicName = model.getValueAt(row, model.findColumn("TOPICNAME"));
          out.print(topicName == null ? "" : StringEscapeUtils.escapeHtml(topicName.toString()));
          out.write("</td><td>");
          Object author = model.getValueAt(row, model.findColumn("FIRST_NAME"));
          out.print(author == null ? "" : StringEscapeUtils.escapeHtml(author.toString()));
          out.write("</td></tr>\n");
        }
        out.write("</table>\n");
      }
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable discards the buffered
      // output, if there is any, and is handed to handlePageException.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on early returns and on exceptions, as long as the factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Tag helpers like this one follow a fixed pattern. The handler is taken from its pool, given
   * the page context and a null parent, set up, and run. On SKIP_PAGE the helper returns true
   * before reuse; otherwise it returns the handler to its pool and returns false. This one uses
   * the key "sdp.header.changes".
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) null);
    _jspx_th_bean_message_1.setKey("sdp.header.changes");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * The message tag for the page title, using the key "sdp.header.solutions". Its output goes
   * straight to the page writer.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) null);
    _jspx_th_bean_message_2.setKey("sdp.header.solutions");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same pattern as the helper above, using the key "sdp.login".
   */
  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) null);
    _jspx_th_bean_message_3.setKey("sdp.login");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * A SKIP_BODY result skips the body. EVAL_BODY_INCLUDE writes the body straight to the page. Any
   * other result buffers the body in a BodyContent handed to the tag. The body writes two empty
   * table rows, and writing repeats while doAfterBody returns EVAL_BODY_AGAIN.
   */
  private boolean _jspx_meth_msp_isMSP_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMsp_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMsp_0.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMsp_0.setParent((javax.servlet.jsp.tagext.Tag) null);
    int _jspx_eval_msp_isMsp_0 = _jspx_th_msp_isMsp_0.doStartTag();
    if (_jspx_eval_msp_isMsp_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isMsp_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // pushBody must be matched by the popBody below so that later output goes back to the page
        // writer.
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMsp_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMsp_0.doInitBody();
      }
      do {
        out.write("\n  \t                                        \t  <tr id=\"accountTextRow\"><td id=\"accountTextCell\"></td></tr>\n  \t                                          \t<tr id=\"accountComboRow\"><td id=\"accountComboCell\"></td></tr>\n  \t                                          ");
        int evalDoAfterBody = _jspx_th_msp_isMsp_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
          break;
        }
      } while (true);
      if (_jspx_eval_msp_isMsp_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isMsp_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMsp_0);
    return false;
  }

  /**
   * The hidden selectName field has no value set, so Struts takes the value from the form bean's
   * property of that name.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("selectName");
    _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Renders the searchText input at a width of 155px with the formStyle class. Its parent is the
   * search form, so the tag can read the form bean to fill in the current value.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("searchText");
    _jspx_th_html_text_1.setStyle("width:155px");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes the property key of the bean named obj. Its parent is a logic:notEqual tag passed in by
   * the caller.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notEqual_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_1.setName("obj");
    _jspx_th_bean_write_1.setProperty("key");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Same body handling as _jspx_meth_msp_isMSP_2, with a different body.
   */
  private boolean _jspx_meth_msp_isMSP_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMsp_1 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMsp_1.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMsp_1.setParent((javax.servlet.jsp.tagext.Tag) null);
    int _jspx_eval_msp_isMsp_1 = _jspx_th_msp_isMsp_1.doStartTag();
    if (_jspx_eval_msp_isMsp_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isMsp_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMsp_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMsp_1.doInitBody();
      }
      do {
        out.write("\n  \t        ");
        // The body is a fixed HTML comment, so when the tag lets it through, the page gains only
        // that comment.
        out.write("<!-- This file will be used for MSP -->");
        out.write('\n');
        int evalDoAfterBody = _jspx_th_msp_isMsp_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN) {
          break;
        }
      } while (true);
      if (_jspx_eval_msp_isMsp_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isMsp_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMsp_1);
    return false;
  }

}
