package org.apache.jsp.setup;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

@SuppressWarnings("all")
public final class VendorDef_jsp extends HttpJspBase implements JspSourceDependent {
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;

  private TagHandlerPool _jspx_tagPool_c_forEach_var_items;

  private TagHandlerPool _jspx_tagPool_c_if_test;

  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;

  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;

  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;

  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;

  /**
   * Writes one option element for each entry in the request attribute OPTIONS_LIST, binding the
   * current entry to the page variable "value" for the nested if and out tags.
   */
  private boolean _jspx_meth_c_forEach_0(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag) _jspx_tagPool_c_forEach_var_items
        .get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag) parent);

    _jspx_th_c_forEach_0.setVar("value");

    _jspx_th_c_forEach_0.setItems("${requestScope.OPTIONS_LIST}");

    // A one-element array so that nested tag methods can change the shared count of pushed bodies,
    // which the catch block relies on when it unwinds.
    int[] _jspx_push_body_count_c_forEach_0 = new int[1];

    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();

      // A start result of 0 is SKIP_BODY, so an empty or missing OPTIONS_LIST writes no options at
      // all.
      if (_jspx_eval_c_forEach_0 != 0) {
        do {
          out.write("\n\t\t\t<option ");
          // A true result from a nested tag means SKIP_PAGE and is passed straight up without
          // finishing this loop; the finally block still runs.
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context,
              _jspx_push_body_count_c_forEach_0))
            return true;
          out.write(">\n\t\t\t\t");
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context,
              _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("\n\t\t\t</option>\n\t\t");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();

          // Only EVAL_BODY_AGAIN (2) moves on to the next entry; any other result ends the
          // iteration.
          if (evalDoAfterBody != 2)
            break;
        }
        while (true);
      }
      // A result of 5 is SKIP_PAGE; any other result lets the page continue.
      if (_jspx_th_c_forEach_0.doEndTag() == 5) {

        return true;
      }
    } catch (Throwable _jspx_exception) {
      // Pops every body pushed inside this tag so that "out" is back at the page writer before
      // doCatch runs; without this, later output would go to an orphaned body buffer.
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
        out = _jspx_page_context.popBody();
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      // doFinally and reuse always run, on success, on SKIP_PAGE and on an exception, so this
      // handler is always returned to its pool.
      _jspx_th_c_forEach_0.doFinally();
      _jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes the bare word "selected" inside the option tag when the current "value" equals the
   * request attribute RANGE_VALUE, which preselects that option.
   */
  private boolean _jspx_meth_c_if_0(JspTag parent, PageContext _jspx_page_context,
      int[] _jspx_push_body_count_c_forEach_0)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag) parent);

    // Compares against the loop variable "value", so this tag only gives a meaningful result while
    // the forEach tag has that variable bound.
    _jspx_th_c_if_0.setTest("${value == requestScope.RANGE_VALUE}");

    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();

    if (_jspx_eval_c_if_0 != 0) {
      do {
        out.write("selected");

        int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();

        // The body is written at most once unless doAfterBody returns EVAL_BODY_AGAIN (2).
        if (evalDoAfterBody != 2)
          break;
      }
      while (true);
    }
    // On SKIP_PAGE the method returns before reuse, so that handler is not returned to the pool.
    if (_jspx_th_c_if_0.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);

    return false;
  }

  /**
   * Writes the current "value" as the option text; c:out escapes XML characters by default.
   */
  private boolean _jspx_meth_c_out_0(JspTag parent, PageContext _jspx_page_context,
      int[] _jspx_push_body_count_c_forEach_0)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) parent);

    _jspx_th_c_out_0.setValue("${value}");

    _jspx_th_c_out_0.doStartTag();
    // The out tag has no body, so doStartTag's result is ignored and only doEndTag decides whether
    // the page goes on.
    if (_jspx_th_c_out_0.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);

    return false;
  }

  /**
   * Writes the page-scoped lookup of VALUE; methods c_out_2 to c_out_5 render that same expression
   * at their own positions in the page.
   */
  private boolean _jspx_meth_c_out_1(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) parent);

    _jspx_th_c_out_1.setValue("${VALUE}");

    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);

    return false;
  }

  private boolean _jspx_meth_c_out_2(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag) parent);

    _jspx_th_c_out_2.setValue("${VALUE}");

    _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);

    return false;
  }

  private boolean _jspx_meth_c_out_3(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_3 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent((Tag) parent);

    _jspx_th_c_out_3.setValue("${VALUE}");

    _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);

    return false;
  }

  private boolean _jspx_meth_c_out_4(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_4 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent((Tag) parent);

    _jspx_th_c_out_4.setValue("${VALUE}");

    _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_4);

    return false;
  }

  private boolean _jspx_meth_c_out_5(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_5 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_5.setPageContext(_jspx_page_context);
    _jspx_th_c_out_5.setParent((Tag) parent);

    _jspx_th_c_out_5.setValue("${VALUE}");

    _jspx_th_c_out_5.doStartTag();
    if (_jspx_th_c_out_5.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_5);

    return false;
  }

  /**
   * Emits a hidden form field for the form bean property "itemID"; hidden_4 and hidden_5 do the
   * same for "divToShow" and "toShow".
   */
  private boolean _jspx_meth_html_hidden_3(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) parent);

    _jspx_th_html_hidden_3.setProperty("itemID");

    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);

    return false;
  }

  private boolean _jspx_meth_html_hidden_4(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((Tag) parent);

    _jspx_th_html_hidden_4.setProperty("divToShow");

    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_4);

    return false;
  }

  private boolean _jspx_meth_html_hidden_5(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((Tag) parent);

    _jspx_th_html_hidden_5.setProperty("toShow");

    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_5);

    return false;
  }

  /**
   * Writes three border cells only when a "vendorID" attribute exists in request scope, so the tab
   * row changes with whether a vendor ID has been set.
   */
  private boolean _jspx_meth_logic_present_11(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_11 = (PresentTag) _jspx_tagPool_logic_present_scope_name
        .get(PresentTag.class);
    _jspx_th_logic_present_11.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_11.setParent((Tag) parent);

    // Name and scope together restrict the check to the request; an attribute with the same name
    // in session or application scope does not count.
    _jspx_th_logic_present_11.setName("vendorID");

    _jspx_th_logic_present_11.setScope("request");

    int _jspx_eval_logic_present_11 = _jspx_th_logic_present_11.doStartTag();

    if (_jspx_eval_logic_present_11 != 0) {
      do {
        out.write("\n                                                                <td><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n                                                                <td width=\"80\" background=\"/images/viewtab_border.gif\"><img src=\"/images/viewtab_border.gif\" width=\"70\" height=\"1\"></td>\n                                                                <td width=\"9\"><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n                                                              ");
        int evalDoAfterBody = _jspx_th_logic_present_11.doAfterBody();

        if (evalDoAfterBody != 2)
          break;
      }
      while (true);
    }
    // As with the other tags, the handler goes back to its pool only when the page continues.
    if (_jspx_th_logic_present_11.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_11);

    return false;
  }

  /**
   * Uses the same "vendorID" request check as logic_present_11 and writes the matching row of
   * view-border cells under it.
   */
  private boolean _jspx_meth_logic_present_13(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_13 = (PresentTag) _jspx_tagPool_logic_present_scope_name
        .get(PresentTag.class);
    _jspx_th_logic_present_13.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_13.setParent((Tag) parent);

    _jspx_th_logic_present_13.setName("vendorID");

    _jspx_th_logic_present_13.setScope("request");

    int _jspx_eval_logic_present_13 = _jspx_th_logic_present_13.doStartTag();

    if (_jspx_eval_logic_present_13 != 0) {
      do {
        out.write("\n                                                                <td align=\"left\" valign=\"top\" class=\"viewborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                                <td nowrap class=\"viewborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                                <td align=\"right\" valign=\"top\" class=\"viewborder\"><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n                                                              ");
        int evalDoAfterBody = _jspx_th_logic_present_13.doAfterBody();

        if (evalDoAfterBody != 2)
          break;
      }
      while (true);
    }
    if (_jspx_th_logic_present_13.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_13);

    return false;
  }

  /**
   * Text input bound to the form bean property "organizationName"; text_2 renders "contactPerson"
   * with the same class and width.
   */
  private boolean _jspx_meth_html_text_1(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody
        .get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) parent);

    _jspx_th_html_text_1.setProperty("organizationName");

    _jspx_th_html_text_1.setStyleClass("formStyle");

    // The width is written as given into the style attribute, with no unit added.
    _jspx_th_html_text_1.setStyle("width:200");

    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody
        .reuse(_jspx_th_html_text_1);

    return false;
  }

  /**
   * A four-row textarea bound to "organizationDesc", using the same style class and width as the
   * text inputs next to it.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody
        .get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) parent);

    _jspx_th_html_textarea_0.setProperty("organizationDesc");

    // The rows value is passed as a string and written into the rows attribute.
    _jspx_th_html_textarea_0.setRows("4");

    _jspx_th_html_textarea_0.setStyleClass("formStyle");

    _jspx_th_html_textarea_0.setStyle("width:200");

    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody
        .reuse(_jspx_th_html_textarea_0);

    return false;
  }

  private boolean _jspx_meth_html_text_2(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody
        .get(TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((Tag) parent);

    _jspx_th_html_text_2.setProperty("contactPerson");

    _jspx_th_html_text_2.setStyleClass("formStyle");

    _jspx_th_html_text_2.setStyle("width:200");

    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody
        .reuse(_jspx_th_html_text_2);

    return false;
  }
}
