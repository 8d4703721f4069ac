package org.apache.jsp.kbase;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Each _jspx_meth_bean_message_N method renders one Struts bean:message tag with a fixed key. A
 * true return means the tag asked to skip the rest of the page, and the caller must stop writing
 * output.
 */
public final class AddSolution_jsp extends HttpJspBase
        implements JspSourceDependent {

    /**
     * A single pool serves every method here. A handler taken from it may still hold state from an
     * earlier use, so each method sets the page context, the parent and the key before starting
     * the tag.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

    /**
     * Methods 1 to 3 render inside a logic:present tag, which is passed in as the parent. The cast
     * to Tag throws ClassCastException if that parent is not a classic Tag.
     */
    private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        // The Tag lifecycle requires the page context and the parent to be set before any
        // attribute setter or doStartTag.
        _jspx_th_bean_message_1.setPageContext(pageContext);
        _jspx_th_bean_message_1.setParent((Tag)_jspx_th_logic_present_0);

        // The same key is rendered from several places: sdp.Locate.Employee in methods 1, 4 and 9,
        // sdp.Locate.Asset in 2, 5 and 10, and fd.space.quicklinks.createLevel3 in 3, 6, 7, 8 and
        // 11.
        _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
        // The result of doStartTag is ignored because the tag is declared without a body, so there
        // is nothing to evaluate between start and end.
        _jspx_th_bean_message_1.doStartTag();
        // 5 is Tag.SKIP_PAGE
        if (_jspx_th_bean_message_1.doEndTag() == 5)
        {
            // On SKIP_PAGE the handler is returned without going back to the pool, and page
            // rendering ends here.
            return true;
        }
        // The handler goes back to the pool only after doEndTag finishes normally. If doStartTag
        // or doEndTag throws, the Throwable propagates and the handler is not reused.
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
        return false;
    }

    private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_2.setPageContext(pageContext);
        _jspx_th_bean_message_2.setParent((Tag)_jspx_th_logic_present_0);

        _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
        _jspx_th_bean_message_2.doStartTag();
        if (_jspx_th_bean_message_2.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
        return false;
    }

    private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_3.setPageContext(pageContext);
        _jspx_th_bean_message_3.setParent((Tag)_jspx_th_logic_present_0);

        _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_3.doStartTag();
        if (_jspx_th_bean_message_3.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Methods 4 to 13 render at the top level of the page, so the parent is null.
     */
    private boolean _jspx_meth_bean_message_4(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_4 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_4.setPageContext(pageContext);
        _jspx_th_bean_message_4.setParent(null);

        _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
        _jspx_th_bean_message_4.doStartTag();
        if (_jspx_th_bean_message_4.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
        return false;
    }

    private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_5 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_5.setPageContext(pageContext);
        _jspx_th_bean_message_5.setParent(null);

        _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
        _jspx_th_bean_message_5.doStartTag();
        if (_jspx_th_bean_message_5.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
        return false;
    }

    private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_6 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_6.setPageContext(pageContext);
        _jspx_th_bean_message_6.setParent(null);

        _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_6.doStartTag();
        if (_jspx_th_bean_message_6.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
        return false;
    }

    private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_7 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_7.setPageContext(pageContext);
        _jspx_th_bean_message_7.setParent(null);

        _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_7.doStartTag();
        if (_jspx_th_bean_message_7.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
        return false;
    }

    private boolean _jspx_meth_bean_message_8(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_8 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_8.setPageContext(pageContext);
        _jspx_th_bean_message_8.setParent(null);

        _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_8.doStartTag();
        if (_jspx_th_bean_message_8.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
        return false;
    }

    private boolean _jspx_meth_bean_message_9(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_9 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_9.setPageContext(pageContext);
        _jspx_th_bean_message_9.setParent(null);

        _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
        _jspx_th_bean_message_9.doStartTag();
        if (_jspx_th_bean_message_9.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
        return false;
    }

    private boolean _jspx_meth_bean_message_10(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_10 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_10.setPageContext(pageContext);
        _jspx_th_bean_message_10.setParent(null);

        _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
        _jspx_th_bean_message_10.doStartTag();
        if (_jspx_th_bean_message_10.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
        return false;
    }

    private boolean _jspx_meth_bean_message_11(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_11 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_11.setPageContext(pageContext);
        _jspx_th_bean_message_11.setParent(null);

        _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_11.doStartTag();
        if (_jspx_th_bean_message_11.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
        return false;
    }

    private boolean _jspx_meth_bean_message_12(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_12 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_12.setPageContext(pageContext);
        _jspx_th_bean_message_12.setParent(null);

        // The recent-items keys appear only in methods 12 and 13, unlike the Locate and quicklinks
        // keys.
        _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
        _jspx_th_bean_message_12.doStartTag();
        if (_jspx_th_bean_message_12.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
        return false;
    }

    private boolean _jspx_meth_bean_message_13(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_13 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_13.setPageContext(pageContext);
        _jspx_th_bean_message_13.setParent(null);

        _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
        _jspx_th_bean_message_13.doStartTag();
        if (_jspx_th_bean_message_13.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
        return false;
    }
}
