package org.apache.jsp.space;
import com.adventnet.client.view.web.ShowViewTag;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Page servlet that writes localized messages and several list views through pooled tag handlers.
 * Each helper method runs one tag and reports whether the page must stop.
 */
public final class ShowRegionDetails_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * This pool hands out MessageTag handlers that take only a key attribute. A handler taken from
     * it must be returned to this same pool and no other.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    /**
     * This pool hands out ShowViewTag handlers configured by viewName alone. All five showView
     * methods share it, so a handler may move between views from one use to the next.
     */
    private TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

    /**
     * Renders the "sdp.Locate.Asset" message inside an enclosing tag. It returns true only when
     * the tag asks for the rest of the page to be skipped.
     */
    private boolean _jspx_meth_bean_message_15(JspTag parent, PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        // The handler comes from a shared pool and may still carry state from an earlier use.
        // Every setter below must run before the tag is started.
        MessageTag _jspx_th_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_15_reused = false;
        // The tag lifecycle requires this order: page context, then parent, then attributes, then
        // doStartTag and doEndTag. Setting the key after doStartTag would render with whatever key
        // the pooled handler last held.
        try {
            _jspx_th_message_15.setPageContext(pageContext);
            // The parent must be a classic Tag. A JspTag that is only a SimpleTag fails this cast
            // with a ClassCastException before the key is set.
            _jspx_th_message_15.setParent((Tag) parent);
            _jspx_th_message_15.setKey("sdp.Locate.Asset");
            // The start result is never read, because these tags take no body. Only doEndTag
            // decides whether the page continues.
            int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
            // A true result tells the caller that the tag ended with SKIP_PAGE, so nothing more of
            // the page should be written. False means rendering goes on after this message.
            if (_jspx_th_message_15.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            // This flag is set only on the normal path. Moving it above the SKIP_PAGE check or the
            // doStartTag call would return handlers to the pool even after an early exit or an
            // exception.
            _jspx_th_message_15_reused = true;
        } finally {
            // The handler goes back to the pool only after doEndTag has returned something other
            // than SKIP_PAGE. If the tag throws, or asks to skip the page, this handler is left
            // out of the pool. The pool must therefore never assume every handler it hands out
            // comes back.
            if (_jspx_th_message_15_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_15);
            }
        }
        return false;
    }

    /**
     * Works the same as the method above but renders "fd.space.quicklinks.createLevel3". The same
     * key also appears in several top-level methods below, and each call renders at its own place
     * in the page.
     */
    private boolean _jspx_meth_bean_message_16(JspTag parent, PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_16_reused = false;
        try {
            _jspx_th_message_16.setPageContext(pageContext);
            _jspx_th_message_16.setParent((Tag) parent);
            _jspx_th_message_16.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
            if (_jspx_th_message_16.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_16_reused = true;
        } finally {
            if (_jspx_th_message_16_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_16);
            }
        }
        return false;
    }

    /**
     * This and the following message methods render at top level with no enclosing tag. Keys
     * repeat across methods, for example "sdp.Locate.Employee" here and in
     * _jspx_meth_bean_message_22. Changing the text for one key changes it in every place it is
     * used.
     */
    private boolean _jspx_meth_bean_message_17(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_17_reused = false;
        try {
            _jspx_th_message_17.setPageContext(pageContext);
            // A null parent marks the tag as top level. getParent() on this handler then returns
            // null.
            _jspx_th_message_17.setParent(null);
            _jspx_th_message_17.setKey("sdp.Locate.Employee");
            int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
            if (_jspx_th_message_17.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_17_reused = true;
        } finally {
            if (_jspx_th_message_17_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_17);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_18(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_18_reused = false;
        try {
            _jspx_th_message_18.setPageContext(pageContext);
            _jspx_th_message_18.setParent(null);
            _jspx_th_message_18.setKey("sdp.Locate.Asset");
            int _jspx_eval_message_18 = _jspx_th_message_18.doStartTag();
            if (_jspx_th_message_18.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_18_reused = true;
        } finally {
            if (_jspx_th_message_18_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_18);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_19(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_19_reused = false;
        try {
            _jspx_th_message_19.setPageContext(pageContext);
            _jspx_th_message_19.setParent(null);
            _jspx_th_message_19.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_19 = _jspx_th_message_19.doStartTag();
            if (_jspx_th_message_19.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_19_reused = true;
        } finally {
            if (_jspx_th_message_19_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_19);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_20(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_20_reused = false;
        try {
            _jspx_th_message_20.setPageContext(pageContext);
            _jspx_th_message_20.setParent(null);
            _jspx_th_message_20.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_20 = _jspx_th_message_20.doStartTag();
            if (_jspx_th_message_20.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_20_reused = true;
        } finally {
            if (_jspx_th_message_20_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_20);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_21(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_21_reused = false;
        try {
            _jspx_th_message_21.setPageContext(pageContext);
            _jspx_th_message_21.setParent(null);
            _jspx_th_message_21.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_21 = _jspx_th_message_21.doStartTag();
            if (_jspx_th_message_21.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_21_reused = true;
        } finally {
            if (_jspx_th_message_21_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_21);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_22(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_22_reused = false;
        try {
            _jspx_th_message_22.setPageContext(pageContext);
            _jspx_th_message_22.setParent(null);
            _jspx_th_message_22.setKey("sdp.Locate.Employee");
            int _jspx_eval_message_22 = _jspx_th_message_22.doStartTag();
            if (_jspx_th_message_22.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_22_reused = true;
        } finally {
            if (_jspx_th_message_22_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_22);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_23(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_23_reused = false;
        try {
            _jspx_th_message_23.setPageContext(pageContext);
            _jspx_th_message_23.setParent(null);
            _jspx_th_message_23.setKey("sdp.Locate.Asset");
            int _jspx_eval_message_23 = _jspx_th_message_23.doStartTag();
            if (_jspx_th_message_23.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_23_reused = true;
        } finally {
            if (_jspx_th_message_23_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_23);
            }
        }
        return false;
    }

    private boolean _jspx_meth_bean_message_24(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        MessageTag _jspx_th_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        boolean _jspx_th_message_24_reused = false;
        try {
            _jspx_th_message_24.setPageContext(pageContext);
            _jspx_th_message_24.setParent(null);
            _jspx_th_message_24.setKey("fd.space.quicklinks.createLevel3");
            int _jspx_eval_message_24 = _jspx_th_message_24.doStartTag();
            if (_jspx_th_message_24.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_message_24_reused = true;
        } finally {
            if (_jspx_th_message_24_reused) {
                _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_24);
            }
        }
        return false;
    }

    /**
     * Renders the "RegionList" view. The return value follows the same SKIP_PAGE rule as the
     * message methods.
     */
    private boolean _jspx_meth_client_showView_0(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_0_reused = false;
        try {
            _jspx_th_showview_0.setPageContext(pageContext);
            _jspx_th_showview_0.setParent(null);
            // The view name is set again on every use. Without this, a handler reused from the
            // pool would keep the name from its last use, such as "FloorList".
            _jspx_th_showview_0.setViewName("RegionList");
            int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
            if (_jspx_th_showview_0.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_0_reused = true;
        } finally {
            if (_jspx_th_showview_0_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_0);
            }
        }
        return false;
    }

    /**
     * Renders "SiteList". The handler, pool and return rule are the same as in
     * _jspx_meth_client_showView_0.
     */
    private boolean _jspx_meth_client_showView_1(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_1 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_1_reused = false;
        try {
            _jspx_th_showview_1.setPageContext(pageContext);
            _jspx_th_showview_1.setParent(null);
            _jspx_th_showview_1.setViewName("SiteList");
            int _jspx_eval_showview_1 = _jspx_th_showview_1.doStartTag();
            if (_jspx_th_showview_1.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_1_reused = true;
        } finally {
            if (_jspx_th_showview_1_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_1);
            }
        }
        return false;
    }

    /**
     * Renders "SpaceList". It follows the same pattern as the other showView methods.
     */
    private boolean _jspx_meth_client_showView_2(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_2 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_2_reused = false;
        try {
            _jspx_th_showview_2.setPageContext(pageContext);
            _jspx_th_showview_2.setParent(null);
            _jspx_th_showview_2.setViewName("SpaceList");
            int _jspx_eval_showview_2 = _jspx_th_showview_2.doStartTag();
            if (_jspx_th_showview_2.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_2_reused = true;
        } finally {
            if (_jspx_th_showview_2_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_2);
            }
        }
        return false;
    }

    /**
     * Renders "BuildingList". It follows the same pattern as the other showView methods.
     */
    private boolean _jspx_meth_client_showView_3(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_3 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_3_reused = false;
        try {
            _jspx_th_showview_3.setPageContext(pageContext);
            _jspx_th_showview_3.setParent(null);
            _jspx_th_showview_3.setViewName("BuildingList");
            int _jspx_eval_showview_3 = _jspx_th_showview_3.doStartTag();
            if (_jspx_th_showview_3.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_3_reused = true;
        } finally {
            if (_jspx_th_showview_3_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_3);
            }
        }
        return false;
    }

    /**
     * Renders "FloorList". It follows the same pattern as the other showView methods.
     */
    private boolean _jspx_meth_client_showView_4(PageContext pageContext)
            throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();

        ShowViewTag _jspx_th_showview_4 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        boolean _jspx_th_showview_4_reused = false;
        try {
            _jspx_th_showview_4.setPageContext(pageContext);
            _jspx_th_showview_4.setParent(null);
            _jspx_th_showview_4.setViewName("FloorList");
            int _jspx_eval_showview_4 = _jspx_th_showview_4.doStartTag();
            if (_jspx_th_showview_4.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
            _jspx_th_showview_4_reused = true;
        } finally {
            if (_jspx_th_showview_4_reused) {
                _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showview_4);
            }
        }
        return false;
    }
}
