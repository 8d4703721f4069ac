package org.apache.jsp.setup;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.RadioTag;

/**
 * JSP page class; both methods render radio buttons for the "andor" property, values "and" and
 * "or", so they form one group sharing the checkOperator() click handler.
 */
public final class FilterDef_jsp extends HttpJspBase implements JspSourceDependent {

  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody;

  /**
   * Returns true only when doEndTag answers SKIP_PAGE, telling the caller to stop rendering the
   * rest of the page. tagFormTag must implement Tag or the cast throws.
   */
  private boolean _jspx_meth_html_005fradio_005f0(JspTag tagFormTag, PageContext jspPageContext) throws Throwable {

    PageContext pageContext = jspPageContext;
    jspPageContext.getOut();

    //  html:radio
    RadioTag radioTag = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.get(RadioTag.class);
    // Page context and parent are set before the attributes and doStartTag, as the tag lifecycle
    // requires.
    radioTag.setPageContext(jspPageContext);
    radioTag.setParent((javax.servlet.jsp.tagext.Tag) tagFormTag);
    radioTag.setProperty("andor");
    radioTag.setValue("and");
    radioTag.setOnclick("checkOperator()");

    // start the body
    radioTag.doStartTag();

    // finish the tag
    if (radioTag.doEndTag() == Tag.SKIP_PAGE) {
      // return the tag instance to the pool
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
      // If doStartTag or doEndTag throws, the instance never returns to the pool.
      return true;
    }
    // return the tag instance to the pool
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
    return false;
  }

  /**
   * Same as the "and" button except for the value.
   */
  private boolean _jspx_meth_html_005fradio_005f1(JspTag tagFormTag, PageContext jspPageContext) throws Throwable {

    PageContext pageContext = jspPageContext;
    jspPageContext.getOut();

    //  html:radio
    RadioTag radioTag = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.get(RadioTag.class);
    radioTag.setPageContext(jspPageContext);
    radioTag.setParent((javax.servlet.jsp.tagext.Tag) tagFormTag);
    radioTag.setProperty("andor");
    radioTag.setValue("or");
    radioTag.setOnclick("checkOperator()");

    // start the body
    radioTag.doStartTag();

    // finish the tag
    if (radioTag.doEndTag() == Tag.SKIP_PAGE) {
      // return the tag instance to the pool
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
      return true;
    }
    // return the tag instance to the pool
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
    return false;
  }
}
