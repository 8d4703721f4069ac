package org.apache.jsp.tasks;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.RadioTag;

/**
 * Generated JSP servlet for the task list page. The helper methods below
 * create and run the Struts write and radio tags, reusing tag handlers
 * from their pools.
 */
public final class TaskListGlobleView_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Pool of write-tag handlers that all take the same attribute set, so a handler taken from it
   * only needs those attributes set again before use.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  /**
   * Pool shared by all seven radio helpers below, since every radio here uses the same attribute
   * set.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody;

  /**
   * Writes the "key" property of the bean named "obj". Returns true when the tag asks to skip the
   * rest of the page, and the caller must then stop output.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
    // The page context goes in first so the tag writes to this request's output and looks up "obj"
    // in this page's scopes.
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("key");
    // The tag has no body, so the value doStartTag returns is not needed.
    _jspx_th_bean_write_0.doStartTag();
    // The handler goes back to the pool on both paths. A handler not returned would never be
    // handed out again.
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * First of seven radios that all bind to "refreshTime", so the browser treats them as one group
   * where only one can be chosen. Each helper returns true when the page must stop after the tag.
   */
  private boolean _jspx_meth_html_005fradio_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_0 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    // The enclosing form tag is set as parent so the radio is rendered inside that form.
    _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setProperty("refreshTime");
    // This option carries the value "" and is matched against "refreshTime" like the other
    // options.
    _jspx_th_html_radio_0.setValue("");
    // Picking an option submits the form at once, so the choice takes effect without a separate
    // submit button.
    _jspx_th_html_radio_0.setOnchange("this.form.submit();");
    // Each radio in the group needs its own element id. A repeated id would make lookups by id
    // ambiguous.
    _jspx_th_html_radio_0.setStyleId("rr_never");
    _jspx_th_html_radio_0.doStartTag();
    if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_0);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_1 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setProperty("refreshTime");
    // Same group as the other radios, with value "3" and id "rr_3". Value and id must change
    // together when this option changes.
    _jspx_th_html_radio_1.setValue("3");
    _jspx_th_html_radio_1.setOnchange("this.form.submit();");
    _jspx_th_html_radio_1.setStyleId("rr_3");
    _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_1);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_2 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_2.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_2.setProperty("refreshTime");
    // Same group, with value "5" and id "rr_5".
    _jspx_th_html_radio_2.setValue("5");
    _jspx_th_html_radio_2.setOnchange("this.form.submit();");
    _jspx_th_html_radio_2.setStyleId("rr_5");
    _jspx_th_html_radio_2.doStartTag();
    if (_jspx_th_html_radio_2.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_2);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_2);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_3 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_3.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_3.setProperty("refreshTime");
    // Same group, with value "10" and id "rr_10".
    _jspx_th_html_radio_3.setValue("10");
    _jspx_th_html_radio_3.setOnchange("this.form.submit();");
    _jspx_th_html_radio_3.setStyleId("rr_10");
    _jspx_th_html_radio_3.doStartTag();
    if (_jspx_th_html_radio_3.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_3);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_3);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_4 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_4.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_4.setProperty("refreshTime");
    // Same group, with value "15" and id "rr_15".
    _jspx_th_html_radio_4.setValue("15");
    _jspx_th_html_radio_4.setOnchange("this.form.submit();");
    _jspx_th_html_radio_4.setStyleId("rr_15");
    _jspx_th_html_radio_4.doStartTag();
    if (_jspx_th_html_radio_4.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_4);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_4);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_5 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_5.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_5.setProperty("refreshTime");
    // Same group, with value "20" and id "rr_20".
    _jspx_th_html_radio_5.setValue("20");
    _jspx_th_html_radio_5.setOnchange("this.form.submit();");
    _jspx_th_html_radio_5.setStyleId("rr_20");
    _jspx_th_html_radio_5.doStartTag();
    if (_jspx_th_html_radio_5.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_5);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_5);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:radio
    RadioTag _jspx_th_html_radio_6 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_6.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_6.setProperty("refreshTime");
    // Last option of the group, with value "30" and id "rr_30". A new option needs its own helper
    // with a value and id not used by any other radio here.
    _jspx_th_html_radio_6.setValue("30");
    _jspx_th_html_radio_6.setOnchange("this.form.submit();");
    _jspx_th_html_radio_6.setStyleId("rr_30");
    _jspx_th_html_radio_6.doStartTag();
    if (_jspx_th_html_radio_6.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_6);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_html_radio_6);
    return false;
  }

}
