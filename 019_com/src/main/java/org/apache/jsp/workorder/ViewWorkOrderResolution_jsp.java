/*
 * Renders a work-order resolution view: on setup it creates one tag-handler pool per
 * tag-and-attribute combination and looks up the expression factory and instance manager, and on
 * teardown it releases those pools. Each of the two helper methods takes a Struts tag handler from
 * its pool, sets the page context, parent and fixed attributes, runs the start and end phases, and
 * returns the handler to the pool before it returns. Their boolean result tells the caller whether
 * the tag asked to skip the rest of the page. _jspInit must run before either helper, because the
 * pool fields stay null until then.
 */
package org.apache.jsp.workorder;

import java.util.HashMap;
import java.util.Map;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Declared final, so it cannot be subclassed; as a JspSourceDependent it reports through
 * getDependants the source paths this page depends on.
 */
public final class ViewWorkOrderResolution_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Static, so every instance shares it; _jspInit uses it to reach the application context that
   * holds the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static Map<String, Long> _jspx_dependants;

  static {
    // Nine paths are stored, which matches the initial capacity passed here, and each path maps to
    // a fixed Long.
    _jspx_dependants = new HashMap<>(9);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/common/WorkLogAdditionalForm.jspf", 1554989159000L);
    _jspx_dependants.put("/common/WorkLogScript.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/../workorder/Resolution.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/common/WorkLogConditionalFields.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/../common/MSPWorkLogForm.jspf", 1554989304000L);
    _jspx_dependants.put("/common/WorkLogForm.jspf", 1554989159000L);
    _jspx_dependants.put("/common/NonBillableField.jspf", 1554989304000L);
  }

  /**
   * Each pool keeps reusable handlers for one tag with one set of attributes; all ten stay null
   * until _jspInit fills them and are released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005ftitle_005fstyleId_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every instance reports the same object.
   */
  public java.util.Map<java.lang.String, java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005ftitle_005fstyleId_005fstyle_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The factory comes from the application context tied to this servlet's own ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the ten pools created in _jspInit, one call each and in the same order.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005ftitle_005fstyleId_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.release();
  }

	/**
	 * Writes the name property of the listOfValues bean through a pooled bean:write handler and
	 * returns true only when the tag's end phase returns SKIP_PAGE.
	 */
	private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_parent,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		// bean:write
		org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(org.apache.struts.taglib.bean.WriteTag.class);
		_jspx_th_bean_write_0.setPageContext(_jspx_page_context);
		// The cast requires the caller to pass a classic Tag as the parent; any other JspTag
		// causes a ClassCastException here.
		_jspx_th_bean_write_0.setParent((Tag) _jspx_parent);
		_jspx_th_bean_write_0.setName("listOfValues");
		_jspx_th_bean_write_0.setProperty("name");
		// The value returned by the start phase is not checked; only the end phase decides whether
		// rendering stops.
		_jspx_th_bean_write_0.doStartTag();
		// For example, if doEndTag returns SKIP_PAGE, the handler goes back to the pool and true
		// is returned so the caller can stop; any other value falls through to the same reuse and
		// then false.
		if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
			return true;
		}
		// The handler goes back to the pool on both paths, so a later request can reuse it.
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
		return false;
	}

	/**
	 * Writes the checkbox which controls the visibility of the 'Time Spent'
	 * fields.
	 */
	private boolean _jspx_meth_html_005fcheckbox_005f1(JspTag _jspx_parent,
			PageContext pageContext) throws Throwable {
		// The same steps as the bean:write helper, applied to a pooled checkbox handler.
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		// html:checkbox
		org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody
				.get(org.apache.struts.taglib.html.CheckboxTag.class);
		_jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
		_jspx_th_html_checkbox_1.setParent((Tag) _jspx_parent);
		// Binds the checkbox to the form property timeSpent and sets timeSpentId as its element
		// id.
		_jspx_th_html_checkbox_1.setProperty("timeSpent");
		_jspx_th_html_checkbox_1.setStyleId("timeSpentId");
		_jspx_th_html_checkbox_1.setStyle("width:auto");
		// The box submits the string "true" when checked, and each click calls the page script
		// showHideTimeSpent().
		_jspx_th_html_checkbox_1.setValue("true");
		_jspx_th_html_checkbox_1.setOnclick("showHideTimeSpent();");
		_jspx_th_html_checkbox_1.doStartTag();
		// This follows the same end-phase rule as the bean:write helper: SKIP_PAGE gives true
		// after the handler returns to its pool, and any other value gives false.
		if (_jspx_th_html_checkbox_1.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody.reuse(_jspx_th_html_checkbox_1);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody.reuse(_jspx_th_html_checkbox_1);
		return false;
	}

}
