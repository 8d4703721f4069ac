package org.apache.jsp.activity;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

// Generated page class for the event definition page. These helper methods emit message,
// hidden field and text field tags, reusing pooled tag handlers.
public final class EventDef_jsp extends HttpJspBase implements JspSourceDependent {
   /**
    * Each pool holds handlers for one exact set of attributes, and its name lists them. A handler
    * must go back to the pool it came from. Adding or dropping a setter on a tag means switching
    * it to the pool whose attribute set matches.
    */
   private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
   private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
   private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
   /**
    * Used only by the search text field. It is the only pool whose handlers get styleClass, style
    * and onfocus.
    */
   private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
   private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;
   private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;

   /**
    * Writes one bean:message tag at page level. Returns true only when the tag asks to skip the
    * rest of the page, and the caller must then stop rendering.
    */
   private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      // No enclosing tag, so the message is evaluated at top level and not inside a form.
      _jspx_th_bean_message_1.setParent(null);
      _jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
      // The image markup is passed in as argument {0} of the message and comes out as literal HTML
      // in the text. It needs the key_arg0 pool, not the key-only pool the other messages use.
      _jspx_th_bean_message_1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
      _jspx_th_bean_message_1.doStartTag();
      // On SKIP_PAGE the method returns before the handler goes back to the pool, so reuse happens
      // only when the page keeps rendering. True tells the caller to stop writing the rest of the
      // page at once.
      if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      // Hand the handler back to the pool it was taken from. It keeps the key and arg0 set here,
      // and the next get from this pool overwrites both.
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
      return false;
   }

   private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent(null);
      _jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return false;
   }

   private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent(null);
      _jspx_th_bean_message_3.setKey("sdp.header.changepassword");
      _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return false;
   }

   private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
      _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return false;
   }

   private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_6.setParent(null);
      // Same key as bean_message_5. Both places show identical text and change together if the
      // key's text changes.
      _jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
      _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return false;
   }

   /**
    * Writes the selectName hidden field inside the form whose handler the caller passes in. That
    * handler must be a Tag, or the cast in setParent fails.
    */
   private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      // The parent is the enclosing form handler, so this field nests under that form.
      _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
      return false;
   }

   private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:text
      TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
      _jspx_th_html_text_0.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
      _jspx_th_html_text_0.setProperty("searchText");
      _jspx_th_html_text_0.setStyleClass("srchModule");
      // Rendered as the element id that the onfocus handler passes to selecttxtfield.
      _jspx_th_html_text_0.setStyleId("searchText");
      // The script argument must match the styleId set above. Renaming one without the other
      // breaks the focus handler.
      _jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
      _jspx_th_html_text_0.setStyle("margin:0px;");
      _jspx_th_html_text_0.doStartTag();
      if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0);
      return false;
   }

   private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("sdp.leftpanel.recentitems.message");
      _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return false;
   }

   private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("scp.activity.event.newEvent");
      _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return false;
   }

   /**
    * The hidden fields 1 to 8 all sit under the second form handler. Each one pairs a form
    * property with an element id, and those ids can differ from the property names, for example
    * startTimeMillisecond and sTmMilli.
    */
   private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_1.setProperty("startTimeMillisecond");
      // The element id is short and differs from the property name. Lookups by id must use
      // "sTmMilli", not the property name.
      _jspx_th_html_hidden_1.setStyleId("sTmMilli");
      _jspx_th_html_hidden_1.doStartTag();
      if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_1);
      return false;
   }

   private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_2.setProperty("dueTimeMillisecond");
      // Element id "dTmMilli" pairs with the dueTimeMillisecond property the same way "sTmMilli"
      // pairs with the start time.
      _jspx_th_html_hidden_2.setStyleId("dTmMilli");
      _jspx_th_html_hidden_2.doStartTag();
      if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
      return false;
   }

   private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_3.setProperty("recPattern");
      // The element id is "pattern", while the submitted field name stays "recPattern".
      _jspx_th_html_hidden_3.setStyleId("pattern");
      _jspx_th_html_hidden_3.doStartTag();
      if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_3);
      return false;
   }

   private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_4.setProperty("recRange");
      // The element id is "range", while the submitted field name stays "recRange".
      _jspx_th_html_hidden_4.setStyleId("range");
      _jspx_th_html_hidden_4.doStartTag();
      if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_4);
      return false;
   }

   private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_5.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_5.setProperty("remInfo");
      _jspx_th_html_hidden_5.setStyleId("remInfo");
      // An explicit empty value makes the field render with value "" and not with the form's
      // remInfo property.
      _jspx_th_html_hidden_5.setValue("");
      _jspx_th_html_hidden_5.doStartTag();
      if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_5);
      return false;
   }

   private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_6.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_6.setProperty("moduleInfo");
      _jspx_th_html_hidden_6.setStyleId("moduleInfo");
      _jspx_th_html_hidden_6.doStartTag();
      if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_6);
      return false;
   }

   private boolean _jspx_meth_html_hidden_7(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_7.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_7.setProperty("inviteesId");
      _jspx_th_html_hidden_7.setStyleId("inviteesId");
      _jspx_th_html_hidden_7.doStartTag();
      if (_jspx_th_html_hidden_7.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_7);
      return false;
   }

   private boolean _jspx_meth_html_hidden_8(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_8.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_html_hidden_8.setProperty("activityId");
      // The element id is "actId", while the submitted field name stays "activityId".
      _jspx_th_html_hidden_8.setStyleId("actId");
      _jspx_th_html_hidden_8.doStartTag();
      if (_jspx_th_html_hidden_8.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_8);
      return false;
   }

   /**
    * Unlike the other message helpers, this one takes the form handler and nests the message
    * inside the second form.
    */
   private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
               throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
      // The message sits under the form tag and not at top level, even though it writes only text.
      _jspx_th_bean_message_9.setParent((Tag) _jspx_th_html_form_1);
      _jspx_th_bean_message_9.setKey("sdp.jserror.noselection");
      _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
         return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return false;
   }
}
