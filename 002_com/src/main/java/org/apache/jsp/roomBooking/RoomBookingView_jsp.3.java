package org.apache.jsp.roomBooking;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * Each method below renders one Struts tag for the room booking view and returns true only when
 * the tag ends with SKIP_PAGE, so the caller must stop writing the page at once.
 */
public final class RoomBookingView_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Each pool holds handlers that only ever receive the attribute set spelled out in its name; a
     * handler must go back to the pool it came from.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    /**
     * This pool is kept apart from the one below because its handlers also get a value; sharing
     * one pool would let the empty value set for meetingAgenda stick to a reused handler and show
     * up on requestDetails.
     */
    private TagHandlerPool _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_readonly_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody;
    /**
     * Both selectDays radios share this pool, which is fine because each call sets all four
     * attributes again.
     */
    private TagHandlerPool _jspx_tagPool_html_radio_value_style_property_onclick_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody;

    /**
     * Caller passes the enclosing form tag as parent; the same get, configure, start, end, reuse
     * sequence repeats in every method here.
     */
    private boolean _jspx_meth_bean_message_25(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_25 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_25.setPageContext(_jspx_page_context);
        // Page context and parent are set before any attribute and before doStartTag, so the
        // handler can find its enclosing form and the current request.
        _jspx_th_bean_message_25.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_25.setKey("sdp.space.detailRoom.invalidRoomNameMsg");
        
        
        _jspx_th_bean_message_25.doStartTag();
        
        // On SKIP_PAGE the method returns without putting the handler back, so that instance does
        // not return to the pool; the caller must not write anything after this.
        if (_jspx_th_bean_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        // Reuse happens only on the normal path; if doStartTag or doEndTag throws, the Throwable
        // propagates and the handler is not returned.
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_26(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_26 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_26.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_26.setParent((Tag) _jspx_th_html_form_2);
        
        // The key is looked up in the message resources at render time, so renaming it here needs
        // a matching entry there.
        _jspx_th_bean_message_26.setKey("sdp.space.detailRoom.invalidAreaMsg");
        
        
        _jspx_th_bean_message_26.doStartTag();
        
        if (_jspx_th_bean_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_27(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_27 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_27.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_27.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_27.setKey("sdp.space.detailRoom.siteNameMsg");
        
        
        _jspx_th_bean_message_27.doStartTag();
        
        if (_jspx_th_bean_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_28(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_28 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_28.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_28.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_28.setKey("sdp.space.detailRoom.buildingNameMsg");
        
        
        _jspx_th_bean_message_28.doStartTag();
        
        if (_jspx_th_bean_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_28);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_29(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_29 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_29.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_29.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_29.setKey("sdp.space.detailRoom.floorNameMsg");
        
        
        _jspx_th_bean_message_29.doStartTag();
        
        if (_jspx_th_bean_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_29);
        return false;
    }
    
    /**
     * The meetingTitle input calls inFormCheck with true on focus and false on blur; the page
     * script relies on these calls coming in pairs.
     */
    private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        TextTag _jspx_th_html_text_1 = (TextTag)_jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.get(TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_text_1.setProperty("meetingTitle");
        
        
        _jspx_th_html_text_1.setStyleClass("formStyle");
        
        
        _jspx_th_html_text_1.setOnfocus("inFormCheck(true)");
        
        
        _jspx_th_html_text_1.setOnblur("inFormCheck(false)");
        
        
        _jspx_th_html_text_1.doStartTag();
        
        if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_1);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_30(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_30 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_30.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_30.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_30.setKey("fd.space.roombooking.meetingtype");
        
        
        _jspx_th_bean_message_30.doStartTag();
        
        if (_jspx_th_bean_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_30);
        return false;
    }
    
    /**
     * The parent here is an option tag, not the form, so the written text becomes the option
     * label.
     */
    private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        WriteTag _jspx_th_bean_write_0 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
        _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
        
        // Reads the name property of the bean named component from the page scopes; the filter
        // attribute is not set, so the library default for escaping applies.
        _jspx_th_bean_write_0.setName("component");
        
        
        _jspx_th_bean_write_0.setProperty("name");
        
        
        _jspx_th_bean_write_0.doStartTag();
        
        if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
        return false;
    }
    
    private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        // Only meetingAgenda and requestDetails get three rows; reqName2 keeps the browser's
        // default size.
        TextareaTag _jspx_th_html_textarea_0 = (TextareaTag)_jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.get(TextareaTag.class);
        _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_textarea_0.setProperty("meetingAgenda");
        
        
        _jspx_th_html_textarea_0.setRows("3");
        
        
        _jspx_th_html_textarea_0.setStyleClass("formStyle");
        
        
        // An empty value is set explicitly, so this textarea is always blank when the page
        // renders.
        _jspx_th_html_textarea_0.setValue("");
        
        
        _jspx_th_html_textarea_0.setOnfocus("inFormCheck(true)");
        
        
        _jspx_th_html_textarea_0.setOnblur("inFormCheck(false)");
        
        
        _jspx_th_html_textarea_0.doStartTag();
        
        if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.reuse(_jspx_th_html_textarea_0);
        return false;
    }
    
    private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        // This pool is for read-only textareas with just a property; nothing else is set on these
        // handlers.
        TextareaTag _jspx_th_html_textarea_1 = (TextareaTag)_jspx_tagPool_html_textarea_readonly_property_nobody.get(TextareaTag.class);
        _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_1.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_textarea_1.setProperty("reqName2");
        
        
        // reqName2 is shown for display only, with no focus or blur hooks, unlike the editable
        // textareas.
        _jspx_th_html_textarea_1.setReadonly(true);
        
        
        _jspx_th_html_textarea_1.doStartTag();
        
        if (_jspx_th_html_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_textarea_readonly_property_nobody.reuse(_jspx_th_html_textarea_1);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_31(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_31 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_31.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_31.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_31.setKey("fd.space.roombooking.emailmebefore");
        
        
        _jspx_th_bean_message_31.doStartTag();
        
        if (_jspx_th_bean_message_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_31);
        return false;
    }
    
    private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        WriteTag _jspx_th_bean_write_1 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
        _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_1.setParent((Tag) _jspx_th_html_option_1);
        
        _jspx_th_bean_write_1.setName("component");
        
        
        _jspx_th_bean_write_1.setProperty("name");
        
        
        _jspx_th_bean_write_1.doStartTag();
        
        if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
        return false;
    }
    
    private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        // Same attributes as meetingAgenda except value, which is why this handler comes from a
        // different pool.
        TextareaTag _jspx_th_html_textarea_2 = (TextareaTag)_jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.get(TextareaTag.class);
        _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_2.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_textarea_2.setProperty("requestDetails");
        
        
        _jspx_th_html_textarea_2.setRows("3");
        
        
        _jspx_th_html_textarea_2.setStyleClass("formStyle");
        
        
        _jspx_th_html_textarea_2.setOnfocus("inFormCheck(true)");
        
        
        _jspx_th_html_textarea_2.setOnblur("inFormCheck(false)");
        
        
        _jspx_th_html_textarea_2.doStartTag();
        
        if (_jspx_th_html_textarea_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.reuse(_jspx_th_html_textarea_2);
        return false;
    }
    
    private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_html_option_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        WriteTag _jspx_th_bean_write_2 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
        _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_2);
        
        _jspx_th_bean_write_2.setName("component");
        
        
        _jspx_th_bean_write_2.setProperty("name");
        
        
        _jspx_th_bean_write_2.doStartTag();
        
        if (_jspx_th_bean_write_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
        return false;
    }
    
    /**
     * Renders the first option in the selectDays radio group; clicking it calls swapDiv with
     * optionDiv1 first.
     */
    private boolean _jspx_meth_html_radio_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        RadioTag _jspx_th_html_radio_0 = (RadioTag)_jspx_tagPool_html_radio_value_style_property_onclick_nobody.get(RadioTag.class);
        _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
        _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_2);
        
        // Both radios bind to selectDays, so they form one group and the form receives the value
        // of whichever one is checked.
        _jspx_th_html_radio_0.setProperty("selectDays");
        
        
        _jspx_th_html_radio_0.setValue("ABC");
        
        
        // Floats left with no clear; the second radio adds clear:both so it starts on a new line
        // below this one.
        _jspx_th_html_radio_0.setStyle("float:left; width:15px;");
        
        
        _jspx_th_html_radio_0.setOnclick("swapDiv('optionDiv1', 'optionDiv')");
        
        
        _jspx_th_html_radio_0.doStartTag();
        
        if (_jspx_th_html_radio_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_radio_value_style_property_onclick_nobody.reuse(_jspx_th_html_radio_0);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_32(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_32 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_32.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_32.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_32.setKey("fd.space.roombooking.endDate");
        
        
        _jspx_th_bean_message_32.doStartTag();
        
        if (_jspx_th_bean_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_32);
        return false;
    }
    
    private boolean _jspx_meth_html_text_2(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        // The recurrence end date field is read-only, so its value is expected to come from script
        // rather than typing; its change handler validates the date.
        TextTag _jspx_th_html_text_2 = (TextTag)_jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.get(TextTag.class);
        _jspx_th_html_text_2.setPageContext(_jspx_page_context);
        _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_text_2.setProperty("recurrenceEndDate");
        
        
        _jspx_th_html_text_2.setReadonly(true);
        
        
        _jspx_th_html_text_2.setStyleClass("formStyle");
        
        
        // The id matches the property name so client script can find the field by id as well as by
        // its form name.
        _jspx_th_html_text_2.setStyleId("recurrenceEndDate");
        
        
        // The negative top margin and fixed 80px width position the field next to the item that
        // follows it in the same row.
        _jspx_th_html_text_2.setStyle("float:left; margin:-3px 3px 0 0; width:80px;");
        
        
        _jspx_th_html_text_2.setOnchange("validateProperEndDate();");
        
        
        _jspx_th_html_text_2.doStartTag();
        
        if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.reuse(_jspx_th_html_text_2);
        return false;
    }
    
    private boolean _jspx_meth_html_radio_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        RadioTag _jspx_th_html_radio_1 = (RadioTag)_jspx_tagPool_html_radio_value_style_property_onclick_nobody.get(RadioTag.class);
        _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
        _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_radio_1.setProperty("selectDays");
        
        
        _jspx_th_html_radio_1.setValue("ABCD");
        
        
        _jspx_th_html_radio_1.setStyle("float:left; clear:both; width:15px;");
        
        
        // The div order is reversed from the first radio, so selecting either option switches
        // between optionDiv and optionDiv1.
        _jspx_th_html_radio_1.setOnclick("swapDiv('optionDiv','optionDiv1')");
        
        
        _jspx_th_html_radio_1.doStartTag();
        
        if (_jspx_th_html_radio_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_radio_value_style_property_onclick_nobody.reuse(_jspx_th_html_radio_1);
        return false;
    }
    
    private boolean _jspx_meth_bean_message_33(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_33 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_33.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_33.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_33.setKey("fd.space.roombooking.repeat");
        
        
        _jspx_th_bean_message_33.doStartTag();
        
        if (_jspx_th_bean_message_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_33);
        return false;
    }
}
