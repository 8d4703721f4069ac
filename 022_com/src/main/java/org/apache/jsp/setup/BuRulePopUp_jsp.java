/*
 * Renders the HTML fragment for a criteria-choosing popup from a "values" map that the request
 * carries. _jspService reads that map and works out whether a "$" pseudo-entry and a "not
 * assigned" entry are offered. It then emits one of two things: a searchable list of entries (or a
 * textarea) with OK and Cancel buttons, or, when "from" is "ruleAction", a select box. Both lists
 * come from the request attribute "itemArrayList", walked by nested Struts logic:present and
 * logic:iterate helper methods; each helper borrows a tag handler from a pool, runs it and returns
 * it, and returns true when the page must stop. The pools are built in _jspInit and released in
 * _jspDestroy, so every request served by this instance shares them.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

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

/**
 * JSP page servlet run by the Jasper runtime; the container calls _jspInit once, _jspService per
 * request, then _jspDestroy.
 */
public final class BuRulePopUp_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  /**
   * Pool for logic:present handlers carrying name and scope attributes; both present helper
   * methods borrow from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Pool for logic:iterate handlers with id, name and scope, shared by both iterate helper
   * methods.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  /**
   * Pool for body-less bean:define handlers with id, name and property, shared by both define
   * helpers.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  /**
   * Pool for body-less bean:write handlers with name and property, shared by both write helpers.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request, since every helper method calls get on these pools and would fail
   * on a null field.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Returns all pooled handlers; once this has run, the helper methods can no longer be used.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
  }

  /**
   * Builds the page in one pass over the request, delegating the Struts tag loops to the helper
   * methods below.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is joined, output is buffered in 8192 bytes with autoflush;
      // the catch block below relies on that buffer to discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("\n\n\n\n\n");
 
	// Every key read below is optional: an absent key leaves its variable null, except
	// supportRepName, which stays empty so the title attribute still prints.
	HashMap values = (HashMap) request.getAttribute("values");
	String module=null;
	String critId=null;
	String selVal=null;
	String element1=null;
	String element2=null;
	String from=null; 
	String mode=null;
	String popup=null; 
	String divId=null;
	String supportRepName="";
	// Localized labels are looked up from the resource bundle that ResourcesUtil picks for this
	// request.
	String notAssinedStr=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned");
	String okStr= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.ok");
	String cancelStr= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.cancel");
	String dollarVal=null;
	if(values.get("criteria")!=null){
		module=(String)values.get("criteria");
	}
	if(values.get("critId")!=null){
		critId = (String)values.get("critId");
	}
	if(values.get("selVal")!=null){
		selVal = (String)values.get("selVal");
	}
	if(values.get("element1")!=null){
		element1 = (String)values.get("element1");
	}
	if(values.get("element2")!=null){
		element2 = (String)values.get("element2");					
	}
	if(values.get("from")!=null){
		from = (String)values.get("from");					
	}
	if(values.get("mode")!=null){
		mode=(String)values.get("mode");
	}
	if(values.get("popup")!=null){
		popup=(String)values.get("popup");
	}
	if(values.get("divId")!=null){
		divId=(String)values.get("divId");
	}
	if(values.get("supportRepName")!=null){
		supportRepName=(String)values.get("supportRepName");
	}
	
	// The "$" entry exists only in "chooseSup" mode outside solutions; selVal 201 or 202 yields
	// "$" plus the technician label, 203 or 204 yields "$" plus the account-manager label, and any
	// other code leaves dollarVal null, so no curr_d0 entry is drawn.
	if("chooseSup".equals(mode) && !"solution".equals(from)){ 
		if("201".equals(selVal) || "202".equals(selVal)){
			 dollarVal="$"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.technician");
		}
		if("203".equals(selVal) || "204".equals(selVal)){
			dollarVal="$"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.accountmanager");
			}
	}
	
	String[] splitStr=null;
	ArrayList idsList = new ArrayList();
	// element2 lists ids that are already chosen, separated by commas; for example
	// "d0,5,notAssignedVAL" gives [d0, 5, notAssignedVAL]. Null or empty leaves the list empty, so
	// nothing is pre-marked. The split keeps spaces, so " 5" would not match "5".
	if(element2 != null && !"".equals(element2)){
		splitStr = element2.split(",");
		Collections.addAll(idsList, splitStr);
	}
	// Popup branch for rule, addNote and solution callers, except selVal "6"; otherwise only
	// "ruleAction" produces markup (a select box), and every other combination emits only
	// whitespace.
	if(from!=null && ("rule".equals(from)  || "addNote".equals(from) || "solution".equals(from))  && !"6".equals(selVal)){
	String str="";
	String notAssignedClass;
	boolean isNotAssgined;
	if("Description".equals(module)){
		str=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.reportcols.mod2.timespentdesc");
	}else{
		str= MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.searchitem.select"), module);
	}
	// criteria whose selection list also offers a "not assigned" entry
	String [] seltVals = {"9","10","11", "12", "14", "15", "33", "34", "37"};
	// The result decides whether the curr_notAssignedVAL entry is appended after the item list.
	isNotAssgined = StringUtil.getInstance().hasString(seltVals, selVal);
	
	
// The wrapper div opened here is closed at the end of this branch, after the button table.
out.write("\n<div class=\"grbgdiv\">\n\t<table cellpadding=\"0\" cellspacing=\"5\" border=\"0\" width=\"100%\" class=\"mt11\" style=\"background-color:#fff; border:1px solid #f1f1f1;\">\n\t\t");
 // "selectBox" gives a search field plus a list, and "textBox" gives a textarea; any other popup
 // value leaves this table empty but still renders the Cancel button.
 if ("selectBox".equals(popup)){ 
// ulVals1 holds the visible entries, and ulVals2 starts hidden and empty; typing in txtSearch
// calls the page script's $B_rule.searchLi.
out.write("\t\n\t\t<tr>\n\t\t\t<td class=\"wi100\"><input type=\"text\" value=\"\" name=\"txtSearch\" id=\"txtSearch\" onkeyup=\"$B_rule.searchLi(this);\" class=\"proslist greyTxt\"/>\n\t\t\t\t<div class=\"sicon\"><img src=\"images/spacer.gif\" border=\"0\" class=\"scptrans05\" /></div></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"pt7\" >\n\t\t\t\t<ul class=\"spul mt5\" id=\"ulVals1\" style=\"display:block;\">\n\t\t\t\t\t");
					if(dollarVal!=null){
						String dollarClass ="scptrans03";
						// An entry counts as chosen when its id is in idsList; chosen entries get
						// class scptrans04 instead of scptrans03, and the same rule applies to
						// every entry kind.
						if(idsList!=null && idsList.contains("d0")){
							dollarClass ="scptrans04";
						}
					
out.write("\n\t\t\t\t\t<li id=\"curr_d0\" title=\"");
// Struts ResponseUtils.filter escapes HTML-special characters before the name lands inside the
// title attribute.
out.print(org.apache.struts.util.ResponseUtils.filter(supportRepName));
out.write("\" onClick=\"$B_rule.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
out.print(dollarClass);
out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" title=\"");
out.print(org.apache.struts.util.ResponseUtils.filter(supportRepName));
out.write("\" />");
out.print(dollarVal);
out.write("</li>\n\t\t\t\t\t");
}
					
out.write("\n\n\t\t\t\t\t");
// A true result means a tag asked to skip the page, so nothing more is written; the finally block
// still releases the page context.
if (_jspx_meth_logic_present_0(idsList, _jspx_page_context))
        return;
out.write("\n\t\t\t\t\t");
 // The "not assigned" entry always comes last, after the d0 entry and the request items.
 if(isNotAssgined){
					  notAssignedClass ="scptrans03";
						if(idsList!=null && idsList.contains("notAssignedVAL")){
							notAssignedClass ="scptrans04";
						}
 
out.write("\n\t\t\t\t\t<li id=\"curr_notAssignedVAL\" class=\"fl\" onClick=\"$B_rule.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
out.print(notAssignedClass);
out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" />");
out.print(notAssinedStr);
out.write("</li>\n\t\t\t\t\t");
}
 
out.write("\n\t\t\t\t</ul>\n\t\t\t\t<ul class=\"spul mt5\" id=\"ulVals2\" style=\"display:none;\">\n\t\t\t\t</ul>\n\t\t\t</td>\n\t\t</tr>\n\n\t\t");
 } else if("textBox".equals(popup)){ 
// The numeric-error message is rendered hidden next to an empty textarea.
out.write("\t\n\t\t<tr>\n\t\t\t<td class=\"pt7\">\n\t\t\t\t<div style=\"margin:0px; display:none;\" class=\"tempSaveMsg\" id=\"NumericError\">");
out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.numeric.search.jserror"));
out.write("</div>\n\t\t\t\t<textarea rows=\"3\" name=\"name\" id=\"textareaVal\" class=\"formStyle\" style=\"width:100%;\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t\t");
}
 
out.write(" \n\t</table>\n\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\">\n\t\t<tr><td align=\"right\" height=\"30\" valign=\"middle\">\n\t \n\t\t\t\t");
 // The OK button depends on caller and popup: rule or solution calls $B_rule.updateSel(critId),
 // addNote calls $viewWO.updateSel(divId), and textBox calls $B_rule.updateTxt(critId).
 if ("selectBox".equals(popup)){ 
					if("rule".equals(from)  || "solution".equals(from)){ 
out.write("\n\t\t\t\t\t<input type=\"button\" id=\"Submit_BRCrit\" class=\"formStylebutton normalbold\" value=\"");
out.print(okStr);
out.write("\" onClick=\"$B_rule.updateSel('");
// The id passes through encodeJS because it is placed inside a single-quoted JavaScript string in
// the onClick handler.
out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(critId));
out.write("');\" /> &nbsp;\n\t\t\t\t");
 }
					else if("addNote".equals(from)){ 
out.write("\n\t\t\t\t<input id=\"Submit_BRCrit\" type=\"button\" class=\"formStylebutton normalbold\" value=\"");
out.print(okStr);
out.write("\" onClick=\"$viewWO.updateSel('");
out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(divId));
out.write("');\" /> &nbsp;\n\t\t\t\t");
}
 } else if("textBox".equals(popup)){ 
out.write("\t\n\t\t<input type=\"button\" class=\"formStylebutton normalbold\" value=\"");
out.print(okStr);
out.write("\" onClick=\"$B_rule.updateTxt('");
out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(critId));
out.write("');\" /> &nbsp;\n\t\t");
}
 
// The Cancel button appears in every case of this branch, whatever the popup value.
out.write("\n\t</td>\n\t<td valign=\"middle\">\n\t\t<input type=\"button\" id=\"Close_BRPopup\" class=\"formStylebutton\" onClick=\"$B_rule.closePopup();\" value=\"");
out.print(cancelStr);
out.write("\" />\n \n\t</td>\n\t </tr>\n\t</table>\t\n</div>\n\n");
 } else if(from!=null && "ruleAction".equals(from)) {
 
// For rule actions the same request list is drawn as plain options, with nothing preselected.
out.write("\n<select name=\"sel_actionval\" class=\"formStyle bordergray height19\" style=\"width:100%;\" >\n\t");
// Same early exit as above when a tag asks to skip the page.
if (_jspx_meth_logic_present_1(_jspx_page_context))
        return;
out.write("\n</select>\n");
 }
 
out.write("\n\n");
} catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error first clears buffered output, so
      // half-built HTML is not sent, then goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always given back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders its body only when the request has an "itemArrayList" attribute, delegating each entry
   * to _jspx_meth_logic_iterate_0 with the chosen-id list. Returns true if any nested tag asked to
   * skip the page.
   */
  private boolean _jspx_meth_logic_present_0(ArrayList idsList, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_0.setParent(null);
    _jspx_th_logic_present_0.setName("itemArrayList");
    _jspx_th_logic_present_0.setScope("request");
    int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
    // The body runs once, and runs again only while doAfterBody answers EVAL_BODY_AGAIN.
    if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_logic_iterate_0(_jspx_th_logic_present_0, idsList, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // On SKIP_PAGE the handler goes back to the pool; true is returned so the caller stops.
    if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler returns to the pool only after it finished normally.
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
    return false;
  }

  /**
   * For each element of itemArrayList, writes an li entry whose id comes from the element's "id"
   * property and whose text comes from its "name" property, marked chosen when that id is in
   * idsList.
   */
  private boolean _jspx_meth_logic_iterate_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, ArrayList idsList, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  logic:iterate
    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
    _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_iterate_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
    _jspx_th_logic_iterate_0.setId("itemListID");
    _jspx_th_logic_iterate_0.setName("itemArrayList");
    _jspx_th_logic_iterate_0.setScope("request");
    int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
    java.lang.Object itemListID = null;
    if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // When the tag wants a buffered body, pushBody redirects out into a BodyContent; the
      // matching popBody below must run to restore the outer writer.
      if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_logic_iterate_0.doInitBody();
      }
      // Re-read from the page context because the iterate tag rebinds "itemListID" to the current
      // element on each pass.
      itemListID = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
      do {
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_bean_define_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        // Read only after bean:define has run, since that tag is what stores the current element's
        // id under "itemID".
        java.lang.Object itemID = _jspx_page_context.findAttribute("itemID");
        out.write("\n\t\t\t\t\t");
// Matching uses the id's string form; for example, with element2 "5,7" an item whose id is 7 gives
// "7", found in the list, so scptrans04, while id 8 gives scptrans03.
String idVal=itemID.toString();String className ="scptrans03";
									if(idsList!=null && idsList.contains(idVal)){
										className ="scptrans04";
									}

 // The id prefix matches curr_d0 and curr_notAssignedVAL, so every entry in ulVals1 follows one
 // naming scheme.
 String idStr = "curr_"+itemID.toString(); 			
out.write("\n\t\t\t\t\t<li id=\"");
out.print(idStr);
out.write("\" class=\"fl\" onClick=\"$B_rule.cClass(this);\"><img src=\"images/spacer.gif\" class=\"");
out.print(className);
out.write("\" border=\"0\" align=\"absmiddle\" hspace=\"5\" />");
if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
out.write("</li>\n\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
        // Refreshed after doAfterBody moves the iterator to the next element.
        itemListID = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
    return false;
  }

  /**
   * Copies the "id" property of the current element "itemListID" into a new attribute "itemID" for
   * the surrounding loop body to read.
   */
  private boolean _jspx_meth_bean_define_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:define
    org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_define_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_define_0.setId("itemID");
    _jspx_th_bean_define_0.setName("itemListID");
    _jspx_th_bean_define_0.setProperty("id");
    _jspx_th_bean_define_0.doStartTag();
    if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
    return false;
  }

  /**
   * Writes the "name" property of the current element as the entry text, using the Struts write
   * tag's default HTML filtering.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("itemListID");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Same presence check as _jspx_meth_logic_present_0 but for the select box; no chosen-id list is
   * passed, so no option is marked.
   */
  private boolean _jspx_meth_logic_present_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_1.setParent(null);
    _jspx_th_logic_present_1.setName("itemArrayList");
    _jspx_th_logic_present_1.setScope("request");
    int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
    if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        // Single characters reproduce the newline and tab that surround the loop in the page
        // layout.
        out.write('\n');
        out.write('\t');
        if (_jspx_meth_logic_iterate_1(_jspx_th_logic_present_1, _jspx_page_context))
          return true;
        out.write('\n');
        out.write('\t');
        int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
    return false;
  }

  /**
   * For each element of itemArrayList writes an option whose value is the element's id and whose
   * text is its name.
   */
  private boolean _jspx_meth_logic_iterate_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  logic:iterate
    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_1 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
    _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_iterate_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_1);
    _jspx_th_logic_iterate_1.setId("itemListID");
    _jspx_th_logic_iterate_1.setName("itemArrayList");
    _jspx_th_logic_iterate_1.setScope("request");
    int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
    java.lang.Object itemListID = null;
    if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Same pushBody and popBody pairing as in _jspx_meth_logic_iterate_0.
      if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_logic_iterate_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_logic_iterate_1.doInitBody();
      }
      itemListID = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
      do {
        out.write('\n');
        out.write('\t');
        if (_jspx_meth_bean_define_1(_jspx_th_logic_iterate_1, _jspx_page_context))
          return true;
        // Available only after _jspx_meth_bean_define_1 has stored the current id under "itemID".
        java.lang.Object itemID = _jspx_page_context.findAttribute("itemID");
        out.write("\n\t<option value=\"");
        // The id goes into the value attribute through plain toString, with no filtering, unlike
        // the name text.
        out.print(itemID.toString());
        out.write('"');
        out.write('>');
        if (_jspx_meth_bean_write_1(_jspx_th_logic_iterate_1, _jspx_page_context))
          return true;
        out.write(" </option>\n\t");
        int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
        // Refreshed after doAfterBody moves to the next element.
        itemListID = (java.lang.Object) _jspx_page_context.findAttribute("itemListID");
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_logic_iterate_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
    return false;
  }

  /**
   * Identical to _jspx_meth_bean_define_0, but parented to the select-box loop's iterate tag.
   */
  private boolean _jspx_meth_bean_define_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:define
    org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
    _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_define_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_1);
    _jspx_th_bean_define_1.setId("itemID");
    _jspx_th_bean_define_1.setName("itemListID");
    _jspx_th_bean_define_1.setProperty("id");
    _jspx_th_bean_define_1.doStartTag();
    if (_jspx_th_bean_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
    return false;
  }

  /**
   * Identical to _jspx_meth_bean_write_0, but writes the option text inside the select-box loop.
   */
  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_iterate_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_iterate_1);
    _jspx_th_bean_write_1.setName("itemListID");
    _jspx_th_bean_write_1.setProperty("name");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }
}
