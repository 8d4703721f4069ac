package org.apache.jsp.asset;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Page servlet for the audit details view. It creates its tag handler pools in _jspInit and
 * releases them in _jspDestroy, so the two methods must list the same pools.
 */
public final class ViewAuditDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds. The container
   * compares these times to decide whether the page is out of date.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // A capacity of 13 rounds up to a 16-bucket table with threshold 12 at the default load
    // factor, so the thirteenth put resizes it once.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    // Keys are kept exactly as written, so "/asset/../jsp/Leftnav.jspf" does not match a lookup
    // for "/jsp/Leftnav.jspf".
    _jspx_dependants.put("/asset/../jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/asset/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, so a change made through it is seen by every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * One pool per tag and exact attribute combination. A tag used with a different attribute set
   * needs its own pool, created in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs before any request is served, so every pool and the expression factory exist before the
   * page body uses them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the servlet context, so every page in that context shares
    // it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Every pool created in _jspInit is released here. A pool added there without a release here
   * keeps its handlers.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  private boolean _jspx_meth_bean_005fwrite_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_005fnotEqual_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
      throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_005fwrite_005f0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_005fwrite_005f0.setPageContext(_jspx_page_context);
    // The parent must be a classic Tag for this cast to succeed.
    _jspx_th_bean_005fwrite_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_005fnotEqual_005f0);
    _jspx_th_bean_005fwrite_005f0.setName("obj");
    _jspx_th_bean_005fwrite_005f0.setProperty("key");
    // The result is ignored because the tag has no body to evaluate.
    int _jspx_eval_bean_005fwrite_005f0 = _jspx_th_bean_005fwrite_005f0.doStartTag();
    // A true return means the tag asked to skip the rest of the page, so the caller must stop
    // writing output at once.
    if (_jspx_th_bean_005fwrite_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
      return true;
    }
    // The handler is returned to the pool on both paths and must not be touched after reuse, or
    // another request could get it while it is still in use.
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
    return false;
  }

  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
      throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    // A null parent marks this view as a top-level tag.
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("HWAuditChangesListView");
    // The hardware and software views are separated only by this viewType parameter; the unique id
    // repeats the view name so both views can appear on one page.
    _jspx_th_client_005fshowView_005f0.setViewParams("viewType=HWAudit");
    _jspx_th_client_005fshowView_005f0.setViewUniqueId("HWAuditChangesListView");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }

  private boolean _jspx_meth_client_005fshowView_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
      throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f1.setParent(null);
    _jspx_th_client_005fshowView_005f1.setViewName("SWAuditChangesListView");
    _jspx_th_client_005fshowView_005f1.setViewParams("viewType=SWAudit");
    _jspx_th_client_005fshowView_005f1.setViewUniqueId("SWAuditChangesListView");
    int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
    if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
    return false;
  }

}
