package org.apache.jsp.kbase;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Add Solution JSP
 */
public final class AddSolution_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * One pool per tag type and set of attributes. A handler keeps its attribute values between
	 * uses, so it must go back to the pool it came from, where every user sets the same attributes
	 * again.
	 */
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_styleClass_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_checkbox_property_nobody;

	/** 
	 * Builds the title textarea control.
	 * 
	 * @return true when the rest of the page is to be skipped
	 * @throws Throwable
	 */
	private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_form, PageContext _jspx_page_context)
	            throws Throwable {
	        PageContext pageContext = _jspx_page_context;
	        _jspx_page_context.getOut();

	        final org.apache.struts.taglib.html.TextareaTag  _jspx_th_textarea_3 =
	            (org.apache.struts.taglib.html.TextareaTag ) _jspx_tagPool_html_textarea_styleClass_style_property_nobody
	            .get(org.apache.struts.taglib.html.TextareaTag.class);
	        // The page context and parent must be set before doStartTag, since the tag finds the
	        // form bean and writer through them.
	        _jspx_th_textarea_3.setPageContext(_jspx_page_context);
	        // The form handler passed in must be a classic Tag, or this cast throws
	        // ClassCastException.
	        _jspx_th_textarea_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_textarea_3.setProperty("title");
	        _jspx_th_textarea_3.setStyleClass("formStyleTextarea");
	        _jspx_th_textarea_3.setStyle("width:590px");
	        // Its return value is ignored: this tag has no body to evaluate.
	        _jspx_th_textarea_3.doStartTag();
	        // SKIP_PAGE ends the method at once, so this handler is returned to the pool only when
	        // the page goes on; callers must stop writing the page when true comes back.
	        if (_jspx_th_textarea_3.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        // Handing the handler back here lets a later tag with the same attributes take it.
	        _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_textarea_3);
	        return false;
	    }

	  /**
	   * Builds the resolution textarea, 18 rows at full width. Returns true when the rest of the
	   * page is to be skipped.
	   */
	  private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_form, PageContext _jspx_page_context)
	            throws Throwable {
	        PageContext pageContext = _jspx_page_context;
	        _jspx_page_context.getOut();

	        final org.apache.struts.taglib.html.TextareaTag  _jspx_th_textarea_7 =
	            (org.apache.struts.taglib.html.TextareaTag )
	        _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
	        _jspx_th_textarea_7.setPageContext(_jspx_page_context);
	        _jspx_th_textarea_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_textarea_7.setProperty("resolution");
	        _jspx_th_textarea_7.setStyleClass("formStyleTextarea");
	        _jspx_th_textarea_7.setStyle("width:100%");
	        // Rows is passed as text and written into the rows attribute as given.
	        _jspx_th_textarea_7.setRows("18");
	        _jspx_th_textarea_7.doStartTag();
	        if (_jspx_th_textarea_7.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(_jspx_th_textarea_7);
	        return false;
	    }

	/**
	 * Builds the hidden field for the attach property. Returns true when the rest of the page is
	 * to be skipped.
	 */
	private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_form, PageContext _jspx_page_context)
	        throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
			
	    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_1 =
	        (org.apache.struts.taglib.html.HiddenTag )
	                _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_hidden_1.setPageContext(_jspx_page_context);
        _jspx_th_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
        _jspx_th_hidden_1.setProperty("attach");
        _jspx_th_hidden_1.doStartTag();
        if (_jspx_th_hidden_1.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_hidden_1);
        return false;
    }

	/**
	 * Builds the hidden field for the attPath property. Returns true when the rest of the page is
	 * to be skipped.
	 */
	private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_2 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
	        _jspx_th_hidden_2.setPageContext(_jspx_page_context);
	        _jspx_th_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_hidden_2.setProperty("attPath");
	        _jspx_th_hidden_2.doStartTag();
	        if (_jspx_th_hidden_2.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_hidden_2);
	        return false;
	    }

	/**
	 * Builds the hidden component field. Returns true when the rest of the page is to be skipped.
	 */
	private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    // Taken from the pool with value because this tag also sets value, unlike the other
		    // hidden fields.
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_3 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
	        _jspx_th_hidden_3.setPageContext(_jspx_page_context);
	        _jspx_th_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_hidden_3.setProperty("component");
	        // A set value is written in place of the bean property, so this field always submits
	        // Solutions.
	        _jspx_th_hidden_3.setValue("Solutions");
	        _jspx_th_hidden_3.doStartTag();
	        if (_jspx_th_hidden_3.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_3);
	        return false;
	    }
	  /**
	   * Builds the hidden field for the attSize property. Returns true when the rest of the page
	   * is to be skipped.
	   */
	  private boolean _jspx_meth_html_hidden_7(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_4 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
	        _jspx_th_hidden_4.setPageContext(_jspx_page_context);
	        _jspx_th_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_hidden_4.setProperty("attSize");
	        _jspx_th_hidden_4.doStartTag();
	        if (_jspx_th_hidden_4.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_hidden_4);
	        return false;
	    }

	  /**
	   * Builds the attachments text box, 40 characters wide. Returns true when the rest of the
	   * page is to be skipped.
	   */
	  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_form, PageContext _jspx_page_context)
				        throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
			
	    final org.apache.struts.taglib.html.TextTag  _jspx_th_text_8 =
	        (org.apache.struts.taglib.html.TextTag ) 
	        	_jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
	    _jspx_th_text_8.setPageContext(_jspx_page_context);
	    _jspx_th_text_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	    _jspx_th_text_8.setProperty("attachments");
	    // A read-only field cannot be typed into, but unlike a disabled one its value is still
	    // sent with the form.
	    _jspx_th_text_8.setReadonly(true);
	    _jspx_th_text_8.setStyleClass("formStyle");
	    _jspx_th_text_8.setStyle("width:auto");
	    _jspx_th_text_8.setSize("40");
	    _jspx_th_text_8.doStartTag();
	    if (_jspx_th_text_8.doEndTag() == Tag.SKIP_PAGE)
	      return true;
	    _jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody.reuse(_jspx_th_text_8);
	    return false;
	}

	/**
	 * Builds the hidden safetytitle field. Returns true when the rest of the page is to be
	 * skipped.
	 */
	private boolean _jspx_meth_html_hidden_8(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_7 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_styleClass_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
		    _jspx_th_hidden_7.setPageContext(_jspx_page_context);
		    _jspx_th_hidden_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
		    _jspx_th_hidden_7.setProperty("safetytitle");
		    _jspx_th_hidden_7.setStyleClass("textbox");
		    _jspx_th_hidden_7.doStartTag();
		    if (_jspx_th_hidden_7.doEndTag() == Tag.SKIP_PAGE) 
		      return true;
		    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(_jspx_th_hidden_7);
		    return false;
		}

		/**
		 * Builds the hidden checklisttitle field. Returns true when the rest of the page is to be
		 * skipped.
		 */
		private boolean _jspx_meth_html_hidden_9(JspTag _jspx_th_form, PageContext _jspx_page_context)
			        throws Throwable {
				PageContext pageContext = _jspx_page_context;
				_jspx_page_context.getOut();
					
			    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_8 =
			        (org.apache.struts.taglib.html.HiddenTag )
			        	_jspx_tagPool_html_hidden_styleClass_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
			    _jspx_th_hidden_8.setPageContext(_jspx_page_context);
			    _jspx_th_hidden_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
			    _jspx_th_hidden_8.setProperty("checklisttitle");
			    _jspx_th_hidden_8.setStyleClass("textbox");
			    _jspx_th_hidden_8.doStartTag();
			    if (_jspx_th_hidden_8.doEndTag() == Tag.SKIP_PAGE) 
			      return true;
			    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(_jspx_th_hidden_8);
			    return false;
			}
		/**
		 * Builds the keywords textarea, 4 rows high and 590px wide. Returns true when the rest of
		 * the page is to be skipped.
		 */
		private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		
		    final org.apache.struts.taglib.html.TextareaTag  _jspx_th_textarea_9 =
		        (org.apache.struts.taglib.html.TextareaTag )
		    		_jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
		    _jspx_th_textarea_9.setPageContext(_jspx_page_context);
		    _jspx_th_textarea_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
		    _jspx_th_textarea_9.setProperty("keywords");
		    _jspx_th_textarea_9.setRows("4");
		    _jspx_th_textarea_9.setStyleClass("formStyleTextarea");
		    _jspx_th_textarea_9.setStyle("width:590px");
		    _jspx_th_textarea_9.doStartTag();
		    if (_jspx_th_textarea_9.doEndTag() == Tag.SKIP_PAGE) 
		      return true;
		    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(_jspx_th_textarea_9);
		    return false;
		}

	
	  /**
	   * Builds the isPublic checkbox. Returns true when the rest of the page is to be skipped.
	   */
	  private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			
			final org.apache.struts.taglib.html.CheckboxTag  _jspx_th_checkbox_2 =
		            (org.apache.struts.taglib.html.CheckboxTag )
		            _jspx_tagPool_html_checkbox_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
		        _jspx_th_checkbox_2.setPageContext(_jspx_page_context);
		        _jspx_th_checkbox_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
		        // A browser sends nothing for an unchecked box, so isPublic is missing from the
		        // request when it is left clear.
		        _jspx_th_checkbox_2.setProperty("isPublic");
		        _jspx_th_checkbox_2.doStartTag();
		        if (_jspx_th_checkbox_2.doEndTag() == Tag.SKIP_PAGE)
		          return true;
		        _jspx_tagPool_html_checkbox_property_nobody.reuse(_jspx_th_checkbox_2);
		        return false;
	    }
}
