package org.apache.jsp.roomBooking;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;

public final class RoomBookingView_jsp extends HttpJspBase
			   implements JspSourceDependent {
  /**
   * Each pool holds handlers configured with exactly the attribute set named in its field. Setting
   * a different combination of attributes on a tag needs a pool of its own.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;

  /**
   * Each of these methods renders one tag and returns true only when that tag ended with
   * SKIP_PAGE. The caller must then stop emitting output and return.
   */
  private boolean _jspx_meth_html_text_3(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // The writer is fetched but not kept. The tag writes its own markup through the page context
    // it was given.
    _jspx_page_context.getOut();
    TextTag _jspx_th_text_8 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_text_8.setPageContext(_jspx_page_context);
    // The cast requires a classic Tag parent. Any other JspTag as parent fails here with a
    // ClassCastException.
    _jspx_th_text_8.setParent((Tag) parent);
    _jspx_th_text_8.setProperty("recurrenceNumberOfDays");
    _jspx_th_text_8.setStyleClass("formStyle");
    _jspx_th_text_8.setStyle("margin:-3px 3px 0 0; width:80px;");
    // The element id equals the property name, so scripts can find the field by the same name the
    // form submits.
    _jspx_th_text_8.setStyleId("recurrenceNumberOfDays");
    _jspx_th_text_8.doStartTag();
    // On SKIP_PAGE the method returns before reuse, so this handler is not returned to its pool.
    if (_jspx_th_text_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    // reuse may only follow doEndTag, and the handler must not be touched after it, because the
    // pool can hand it to another rendering.
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_text_8);
    return false;
  }

  /**
   * Renders the updateNotification checkbox. An unchecked box sends no request parameter at all,
   * not a false value.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    CheckboxTag _jspx_th_checkbox_34 = (CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_nobody.get(CheckboxTag.class);
    _jspx_th_checkbox_34.setPageContext(_jspx_page_context);
    _jspx_th_checkbox_34.setParent((Tag) parent);
    _jspx_th_checkbox_34.setProperty("updateNotification");
    _jspx_th_checkbox_34.setStyleClass("checkBox");
    _jspx_th_checkbox_34.doStartTag();
    if (_jspx_th_checkbox_34.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.reuse(_jspx_th_checkbox_34);
    return false;
  }

  /**
   * Each hidden-field method below follows the same steps and differs only in the property it
   * renders. Every one passes an explicit value instead of leaving the value unset.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_hidden_5.setParent((Tag) parent);
    _jspx_th_hidden_5.setProperty("buildingId");
    // Because the value is set explicitly, the tag renders this value rather than reading the form
    // bean's property.
    _jspx_th_hidden_5.setValue("");
    _jspx_th_hidden_5.doStartTag();
    if (_jspx_th_hidden_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_5);
    return false;
  }

  private boolean _jspx_meth_html_hidden_5(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_hidden_6.setParent((Tag) parent);
    _jspx_th_hidden_6.setProperty("floorId");
    _jspx_th_hidden_6.setValue("");
    _jspx_th_hidden_6.doStartTag();
    if (_jspx_th_hidden_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_6);
    return false;
  }

  private boolean _jspx_meth_html_hidden_6(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_hidden_7.setParent((Tag) parent);
    _jspx_th_hidden_7.setProperty("userIds");
    _jspx_th_hidden_7.setValue("");
    _jspx_th_hidden_7.doStartTag();
    if (_jspx_th_hidden_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_7);
    return false;
  }

  private boolean _jspx_meth_html_hidden_7(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_8.setPageContext(_jspx_page_context);
    _jspx_th_hidden_8.setParent((Tag) parent);
    _jspx_th_hidden_8.setProperty("requesterId");
    _jspx_th_hidden_8.setValue("");
    _jspx_th_hidden_8.doStartTag();
    if (_jspx_th_hidden_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_8);
    return false;
  }

  private boolean _jspx_meth_html_hidden_8(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_9 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_9.setPageContext(_jspx_page_context);
    _jspx_th_hidden_9.setParent((Tag) parent);
    _jspx_th_hidden_9.setProperty("startTime");
    _jspx_th_hidden_9.setValue("");
    _jspx_th_hidden_9.doStartTag();
    if (_jspx_th_hidden_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_9);
    return false;
  }

  private boolean _jspx_meth_html_hidden_9(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_10 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_10.setPageContext(_jspx_page_context);
    _jspx_th_hidden_10.setParent((Tag) parent);
    _jspx_th_hidden_10.setProperty("endTime");
    _jspx_th_hidden_10.setValue("");
    _jspx_th_hidden_10.doStartTag();
    if (_jspx_th_hidden_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_10);
    return false;
  }

  private boolean _jspx_meth_html_hidden_10(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_11 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_11.setPageContext(_jspx_page_context);
    _jspx_th_hidden_11.setParent((Tag) parent);
    _jspx_th_hidden_11.setProperty("roomId");
    _jspx_th_hidden_11.setValue("");
    _jspx_th_hidden_11.doStartTag();
    if (_jspx_th_hidden_11.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_11);
    return false;
  }

  private boolean _jspx_meth_html_hidden_11(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_12 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_12.setPageContext(_jspx_page_context);
    _jspx_th_hidden_12.setParent((Tag) parent);
    _jspx_th_hidden_12.setProperty("roomStatus");
    _jspx_th_hidden_12.setValue("");
    _jspx_th_hidden_12.doStartTag();
    if (_jspx_th_hidden_12.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_12);
    return false;
  }

  private boolean _jspx_meth_html_hidden_12(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_13 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_13.setPageContext(_jspx_page_context);
    _jspx_th_hidden_13.setParent((Tag) parent);
    _jspx_th_hidden_13.setProperty("bookingDate");
    _jspx_th_hidden_13.setValue("");
    _jspx_th_hidden_13.doStartTag();
    if (_jspx_th_hidden_13.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_13);
    return false;
  }

  private boolean _jspx_meth_html_hidden_13(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_14 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_14.setPageContext(_jspx_page_context);
    _jspx_th_hidden_14.setParent((Tag) parent);
    _jspx_th_hidden_14.setProperty("meetingID");
    _jspx_th_hidden_14.setValue("");
    _jspx_th_hidden_14.doStartTag();
    if (_jspx_th_hidden_14.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_14);
    return false;
  }

  private boolean _jspx_meth_html_hidden_14(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_15 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_15.setPageContext(_jspx_page_context);
    _jspx_th_hidden_15.setParent((Tag) parent);
    _jspx_th_hidden_15.setProperty("bookingDateRoomView");
    _jspx_th_hidden_15.setValue("");
    _jspx_th_hidden_15.doStartTag();
    if (_jspx_th_hidden_15.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_15);
    return false;
  }

  private boolean _jspx_meth_html_hidden_15(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_16 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_16.setPageContext(_jspx_page_context);
    _jspx_th_hidden_16.setParent((Tag) parent);
    _jspx_th_hidden_16.setProperty("roomIdRoomView");
    _jspx_th_hidden_16.setValue("");
    _jspx_th_hidden_16.doStartTag();
    if (_jspx_th_hidden_16.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_16);
    return false;
  }

  private boolean _jspx_meth_html_hidden_16(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_17 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_17.setPageContext(_jspx_page_context);
    _jspx_th_hidden_17.setParent((Tag) parent);
    _jspx_th_hidden_17.setProperty("updateRoomId");
    _jspx_th_hidden_17.setValue("");
    _jspx_th_hidden_17.doStartTag();
    if (_jspx_th_hidden_17.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_17);
    return false;
  }

  private boolean _jspx_meth_html_hidden_17(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_18 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_18.setPageContext(_jspx_page_context);
    _jspx_th_hidden_18.setParent((Tag) parent);
    _jspx_th_hidden_18.setProperty("bookingDateUpdate");
    _jspx_th_hidden_18.setValue("");
    _jspx_th_hidden_18.doStartTag();
    if (_jspx_th_hidden_18.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_18);
    return false;
  }

  private boolean _jspx_meth_html_hidden_18(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_19 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_19.setPageContext(_jspx_page_context);
    _jspx_th_hidden_19.setParent((Tag) parent);
    _jspx_th_hidden_19.setProperty("gridStartDate");
    _jspx_th_hidden_19.setValue("");
    _jspx_th_hidden_19.doStartTag();
    if (_jspx_th_hidden_19.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_19);
    return false;
  }

  private boolean _jspx_meth_html_submit_1(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // The submit tag comes from the pool keyed by titleKey, styleId, styleClass, property and
    // onclick, matching the five setters called below.
    SubmitTag _jspx_th_submit_37 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_submit_37.setPageContext(_jspx_page_context);
    _jspx_th_submit_37.setParent((Tag) parent);
    _jspx_th_submit_37.setProperty("addRoomBooking");
    _jspx_th_submit_37.setStyleId("addRoomBooking");
    _jspx_th_submit_37.setStyleClass("formStylebutton");
    // The tooltip and the nested button label both resolve the same message key, so changing one
    // key without the other makes them diverge.
    _jspx_th_submit_37.setTitleKey("sdp.common.save");
    // The browser cancels the submission when this handler returns false, so the form posts only
    // if checkOccSize returns a truthy value.
    _jspx_th_submit_37.setOnclick("return checkOccSize('add');");
    // doStartTag decides whether the body runs at all and whether it is buffered or included
    // directly.
    int _jspx_eval_submit_37 = _jspx_th_submit_37.doStartTag();
    // A result other than SKIP_BODY or EVAL_BODY_INCLUDE means the tag asked for a buffered body.
    // The body is then written into a pushed BodyContent, which setBodyContent and doInitBody must
    // receive before the first write.
    if (_jspx_eval_submit_37 != Tag.SKIP_BODY) {
      if (_jspx_eval_submit_37 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_submit_37.setBodyContent((BodyContent) out);
        _jspx_th_submit_37.doInitBody();
      }
      do {
        // In the buffered case these whitespace writes and the message text land in the tag's
        // BodyContent, not the page, and the tag reads that buffer as its body.
        out.write("\n\t \t\t");
        // If the nested message asks to skip the page, true is returned at once, ending this
        // method before doAfterBody and doEndTag run.
        if (_jspx_meth_bean_message_34(_jspx_th_submit_37, _jspx_page_context))
                    return true;
        out.write("\n\t\t\t");
        int evalDoAfterBody = _jspx_th_submit_37.doAfterBody();
        // The body is rendered again only while doAfterBody asks for EVAL_BODY_AGAIN. Any other
        // result ends the loop after one pass.
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody is needed only when pushBody ran above. Popping in the include case would
      // unbalance the page's writer stack and send later output to the wrong writer.
      if (_jspx_eval_submit_37 != Tag.EVAL_BODY_INCLUDE)
        _jspx_page_context.popBody();
    }
    // SKIP_PAGE makes the caller stop rendering the rest of the page, and the handler is not
    // handed back to the pool on that path.
    if (_jspx_th_submit_37.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_submit_37);
    return false;
  }

  /**
   * Writes the message text for its key inside the submit button's body. Its return value feeds
   * the early return in the submit method.
   */
  private boolean _jspx_meth_bean_message_34(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_message_59 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_59.setPageContext(_jspx_page_context);
    _jspx_th_message_59.setParent((Tag) parent);
    _jspx_th_message_59.setKey("sdp.common.save");
    _jspx_th_message_59.doStartTag();
    if (_jspx_th_message_59.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_59);
    return false;
  }

  /**
   * Writes the message text for its key. Like the other bodiless tags, it returns true only when
   * the page is to be skipped.
   */
  private boolean _jspx_meth_bean_message_35(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_message_66 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_66.setPageContext(_jspx_page_context);
    _jspx_th_message_66.setParent((Tag) parent);
    _jspx_th_message_66.setKey("fd.space.roombooking.meetingtype");
    _jspx_th_message_66.doStartTag();
    if (_jspx_th_message_66.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_66);
    return false;
  }


}
