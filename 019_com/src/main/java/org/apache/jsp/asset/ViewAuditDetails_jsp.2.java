package org.apache.jsp.asset;

public final class ViewAuditDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Each pool holds only handlers used with this exact set of attributes, so pooled instances are
   * reused with the same setters.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewUniqueId_005fviewParams_005fviewName_005fnobody;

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
