package org.apache.jsp.jsp;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

public final class AllReminders_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

 private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody; 
 private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody; 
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
