package org.apache.jsp.jsp;

import javax.servlet.jsp.JspFactory;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Generated servlet class for the All Reminders page. Holds the shared factory, the
 * dependency map with its timestamps, the tag handler pools, and the initialisation and
 * release code for those pools.
 */
public final class AllReminders_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * This is read once when the class loads. The container must have set the default factory before
   * then.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The keys are included fragment paths, and the values are their modification times in
   * milliseconds.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 13 rounds up to 16 buckets with a resize threshold of 12, so the thirteenth put
    // resizes the table once.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Each pool holds handlers for one tag with one exact attribute set. A tag used with a different
   * attribute set needs its own pool.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Jasper compares these last-modified times against the included files to decide whether the
   * page must be rebuilt. Callers get the static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Every pool created here needs a matching release in _jspDestroy. Adding a tag field means
   * touching both methods.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The factory comes from the application context of this servlet context, so expressions on
    // this page use the web application's shared factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Jasper uses the instance manager to create and dispose of tag handler instances for this
    // page.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releasing a pool lets go of the tag handlers cached in it. The expression factory and instance
   * manager are left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

 
  /**
   * Writes the "key" property of the "obj" bean inside the enclosing notEqual tag. Returns true
   * when the tag asks to skip the rest of the page, so the caller must stop rendering.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notEqual_0, javax.servlet.jsp.PageContext _jspx_page_context)
 throws Throwable {
  javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  //  bean:write
  org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(org.apache.struts.taglib.bean.WriteTag.class);
  _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
  _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notEqual_0);
  _jspx_th_bean_write_0.setName("obj");
  _jspx_th_bean_write_0.setProperty("key");
  _jspx_th_bean_write_0.doStartTag();
  // The handler goes back to the pool on both paths and must not be touched after reuse.
  if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
    return true;
  }
  _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
  return false;
 }

 /**
  * Same contract: true means the rest of the page is skipped.
  */
 private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
 throws Throwable {
  javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  //  client:showView
  com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
  _jspx_th_client_showview_0.setPageContext(_jspx_page_context);
  // A null parent means this tag sits at the top level of the page, not inside another tag.
  _jspx_th_client_showview_0.setParent(null);
  _jspx_th_client_showview_0.setViewName("ShowRemindersList");
  _jspx_th_client_showview_0.setViewParams("&STATUS=*");
  _jspx_th_client_showview_0.doStartTag();
  if (_jspx_th_client_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_showview_0);
    return true;
  }
  _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_showview_0);
  return false;
 }

}
