package org.apache.jsp.building;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

// Helpers that write localized message tags with fixed keys, reusing a shared tag pool.
public final class FloorDef_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Shared pool of MessageTag handlers for a message tag with a key attribute and no body. Every
     * helper below draws its handler from this one pool and returns it here.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

    /**
     * Writes the localized text for one fixed key to the page's current output. Returns true only
     * when the tag requested SKIP_PAGE, and false otherwise.
     */
    private boolean _jspx_meth_bean_message_0(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // Each call takes its own handler from the pool. Helpers that print the same key, such as
        // the Employee, Asset and createLevel3 keys, therefore do not share tag state between
        // uses.
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        // The page context has to be set before the key and doStartTag, because the tag reaches
        // its output writer and message resources through it.
        messageTag.setPageContext(context);
        // A null parent marks this message as a top-level tag on the page, not nested inside
        // another tag.
        messageTag.setParent(null);
        // The key is looked up in the application's message resources. Struts reports a key
        // missing from them as a JspException, which propagates out of this method.
        messageTag.setKey("sdp.space.detailFloor.floorMsg");
        // The tag has no body, so the result of doStartTag is not checked. Only the end result
        // decides whether rendering continues.
        messageTag.doStartTag();
        // 5 is Tag.SKIP_PAGE. When the tag asks to skip the rest of the page, true is returned so
        // the caller stops rendering, and the handler is not handed back to the pool on this path.
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        // The handler goes back to the pool only after doEndTag completes without SKIP_PAGE. If
        // doStartTag or doEndTag throws, it is never returned here either.
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_1(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.invalidFloorNameMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_2(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.invalidAreaMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_3(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.siteMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_4(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.buildingMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_5(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.common.enterNumericValue");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_6(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.detailFloor.Level1TypeMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_7(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.detailFloor.pleaseChoose");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Variant for a message nested inside another tag. presentTag becomes the parent, so the
     * message tag can find its enclosing handler.
     */
    private boolean _jspx_meth_bean_message_9(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        // presentTag must implement Tag. Any other JspTag, such as a SimpleTag, makes this cast
        // throw ClassCastException.
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.Locate.Employee");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_10(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.Locate.Asset");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_11(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Same key as _jspx_meth_bean_message_9, but written with no enclosing tag. Changing the key
     * text in the resources changes both places.
     */
    private boolean _jspx_meth_bean_message_12(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Employee");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_13(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Asset");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_14(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_15(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_16(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_17(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Employee");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_18(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Asset");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_19(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_20(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.leftpanel.recentitems.title");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }
}
