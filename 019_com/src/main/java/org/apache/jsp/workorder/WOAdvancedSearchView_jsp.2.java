package org.apache.jsp.workorder;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;

/**
 * Each method renders one body-less tag nested in the parent handler it receives. A return of true
 * means the tag asked to skip the rest of the page, so the caller must stop writing output.
 */
public final class WOAdvancedSearchView_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Handlers are pooled by the exact set of attributes a tag uses. A handler goes back only to
     * the pool it came from. If a tag gains or loses an attribute, it must move to the matching
     * pool.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
    /**
     * Used for html:hidden tags that set both property and value.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody;
    /**
     * Used for html:hidden tags that set only property.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;

    private boolean _jspx_meth_bean_005fwrite_005f0(JspTag notEqualTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_70 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        // The Tag lifecycle needs the page context and parent set before any attributes, and all
        // of them set before doStartTag.
        _jspx_th_bean_write_70.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_70.setParent((Tag) notEqualTag);
        // "obj" is looked up in the page scopes at render time, so the output depends on what the
        // enclosing tag has exposed under that name.
        _jspx_th_bean_write_70.setName("obj");
        _jspx_th_bean_write_70.setProperty("key");
        _jspx_th_bean_write_70.doStartTag();
        // The handler is returned to the pool on both the skip and continue paths, so no handler
        // leaks from the pool whatever doEndTag returns.
        if (_jspx_th_bean_write_70.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_70);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_70);
        return false;
    }

    /**
     * Emits hidden field matchTypeID1 inside the form with the fixed value "and". Because value is
     * set explicitly, the field does not take the form bean's property.
     */
    private boolean _jspx_meth_html_005fhidden_005f0(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_9 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_9.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_9.setParent((Tag) formTag);
        _jspx_th_html_hidden_9.setProperty("matchTypeID1");
        _jspx_th_html_hidden_9.setValue("and");
        _jspx_th_html_hidden_9.doStartTag();
        if (_jspx_th_html_hidden_9.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_9);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_9);
        return false;
    }

    /**
     * Same output as the method above it, but with the iterate tag as parent, so it writes "key"
     * once for each pass of that loop.
     */
    private boolean _jspx_meth_bean_005fwrite_005f1(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_71 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_71.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_71.setParent((Tag) iterateTag);
        _jspx_th_bean_write_71.setName("obj");
        _jspx_th_bean_write_71.setProperty("key");
        _jspx_th_bean_write_71.doStartTag();
        if (_jspx_th_bean_write_71.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_71);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_71);
        return false;
    }

    /**
     * Writes the "value" property of "obj" for the current iteration.
     */
    private boolean _jspx_meth_bean_005fwrite_005f2(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_72 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_72.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_72.setParent((Tag) iterateTag);
        _jspx_th_bean_write_72.setName("obj");
        _jspx_th_bean_write_72.setProperty("value");
        _jspx_th_bean_write_72.doStartTag();
        if (_jspx_th_bean_write_72.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_72);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_72);
        return false;
    }

    /**
     * Same lookup as the previous method, used at another place in the page.
     */
    private boolean _jspx_meth_bean_005fwrite_005f3(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_73 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_73.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_73.setParent((Tag) iterateTag);
        _jspx_th_bean_write_73.setName("obj");
        _jspx_th_bean_write_73.setProperty("value");
        _jspx_th_bean_write_73.doStartTag();
        if (_jspx_th_bean_write_73.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_73);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_73);
        return false;
    }

    /**
     * Same lookup again; each place keeps its own method and handler instance.
     */
    private boolean _jspx_meth_bean_005fwrite_005f4(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_74 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_74.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_74.setParent((Tag) iterateTag);
        _jspx_th_bean_write_74.setName("obj");
        _jspx_th_bean_write_74.setProperty("value");
        _jspx_th_bean_write_74.doStartTag();
        if (_jspx_th_bean_write_74.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_74);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_74);
        return false;
    }

    /**
     * Sets no value, so the hidden columnID1 field carries whatever the enclosing form's bean
     * holds for that property.
     */
    private boolean _jspx_meth_html_005fhidden_005f1(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_10 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_10.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_10.setParent((Tag) formTag);
        _jspx_th_html_hidden_10.setProperty("columnID1");
        _jspx_th_html_hidden_10.doStartTag();
        if (_jspx_th_html_hidden_10.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_10);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_10);
        return false;
    }

    /**
     * Like columnID1, criteriaID1 is filled from the form bean's property.
     */
    private boolean _jspx_meth_html_005fhidden_005f2(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_11 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_11.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_11.setParent((Tag) formTag);
        _jspx_th_html_hidden_11.setProperty("criteriaID1");
        _jspx_th_html_hidden_11.doStartTag();
        if (_jspx_th_html_hidden_11.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_11);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_11);
        return false;
    }

    /**
     * Sets an explicit value for values1, so it takes handlers from the property-and-value pool
     * rather than the property-only one.
     */
    private boolean _jspx_meth_html_005fhidden_005f3(JspTag formTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // html:hidden
        HiddenTag _jspx_th_html_hidden_12 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.get(HiddenTag.class);
        _jspx_th_html_hidden_12.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_12.setParent((Tag) formTag);
        _jspx_th_html_hidden_12.setProperty("values1");
        _jspx_th_html_hidden_12.setValue("");
        _jspx_th_html_hidden_12.doStartTag();
        if (_jspx_th_html_hidden_12.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_12);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_12);
        return false;
    }

    /**
     * Writes the "name" property of the bean found under "technicianList" while the enclosing
     * iterate tag runs.
     */
    private boolean _jspx_meth_bean_005fwrite_005f5(JspTag iterateTag,
            PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // bean:write
        WriteTag _jspx_th_bean_write_75 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        _jspx_th_bean_write_75.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_75.setParent((Tag) iterateTag);
        _jspx_th_bean_write_75.setName("technicianList");
        _jspx_th_bean_write_75.setProperty("name");
        _jspx_th_bean_write_75.doStartTag();
        if (_jspx_th_bean_write_75.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_75);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_75);
        return false;
    }
}
