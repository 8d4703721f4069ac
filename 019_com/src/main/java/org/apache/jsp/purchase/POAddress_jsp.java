/*
 * Renders fields of a purchase-order address page through Struts tags: a bean property write, a
 * read-only vendor name text field, and ship-to and bill-to text areas. Each helper borrows a tag
 * handler from its own pool, attaches it to the current page context and enclosing tag, sets its
 * attributes, and runs the start and end tag calls in that order. It then hands the handler back
 * to the pool. The boolean each helper returns tells the caller whether the end tag asked to stop
 * processing the rest of the page.
 */
package org.apache.jsp.purchase;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

public final class POAddress_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * A handler taken from this pool must be handed back with reuse once its end tag has run, so
     * the pool can lend it out again.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
    /**
     * Serves the text field that sets the style class, readonly and property attributes.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005freadonly_005fproperty_005fnobody;
    /**
     * The two textarea pools are split by attribute set, so only this one serves the ship-to area
     * that carries an onclick script.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fonclick_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fnobody;

    /** Writes the "key" property of the "obj" bean; returns true if the page is to be skipped. */
    private boolean _jspx_meth_bean_005fwrite_005f0(JspTag parent, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // Page context and parent must be set before any attribute or doStartTag call, because the
        // tag finds the named bean through the page context.
        WriteTag writeTag = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
        writeTag.setPageContext(context);
        writeTag.setParent((Tag) parent);
        // The bean is looked up by the name obj and its key property is read through its getter,
        // then written out.
        writeTag.setName("obj");
        writeTag.setProperty("key");
        writeTag.doStartTag();
        // The handler goes back to the pool on both branches, so it is returned whether or not the
        // page is skipped; true tells the caller to stop writing output.
        if (writeTag.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(writeTag);
            return true;
        }
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(writeTag);
        return false;
    }

    /** Renders the read-only vendor name field; returns true if the page is to be skipped. */
    private boolean _jspx_meth_html_005ftext_005f0(JspTag form, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        TextTag textTag = (TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005freadonly_005fproperty_005fnobody.get(TextTag.class);
        textTag.setPageContext(context);
        textTag.setParent((Tag) form);
        textTag.setProperty("vendorName");
        // The browser shows a readonly input as not editable, but its value is still submitted
        // with the form.
        textTag.setReadonly(true);
        textTag.setStyleClass("tbox");
        textTag.doStartTag();
        if (textTag.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005freadonly_005fproperty_005fnobody.reuse(textTag);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005freadonly_005fproperty_005fnobody.reuse(textTag);
        return false;
    }

    /** Renders the ship-to address area; returns true if the page is to be skipped. */
    private boolean _jspx_meth_html_005ftextarea_005f1(JspTag form,
            PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        TextareaTag shipToArea = (TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fonclick_005fnobody.get(TextareaTag.class);
        shipToArea.setPageContext(context);
        shipToArea.setParent((Tag) form);
        shipToArea.setProperty("shipTo");
        shipToArea.setRows("8");
        shipToArea.setStyleClass("tabox");
        // Clicking the ship-to area runs the page script function unCheck; the bill-to area below
        // has no such handler.
        shipToArea.setOnclick("javascript:unCheck();");
        shipToArea.doStartTag();
        if (shipToArea.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fonclick_005fnobody.reuse(shipToArea);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fonclick_005fnobody.reuse(shipToArea);
        return false;
    }

    /** Renders the bill-to address area; returns true if the page is to be skipped. */
    private boolean _jspx_meth_html_005ftextarea_005f3(JspTag form,
            PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // Comes from the pool without onclick, so a handler set up for the ship-to area with its
        // click script is not reused here.
        TextareaTag billToArea = (TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fnobody.get(TextareaTag.class);
        billToArea.setPageContext(context);
        billToArea.setParent((Tag) form);
        billToArea.setProperty("billTo");
        billToArea.setRows("8");
        billToArea.setStyleClass("tabox");
        billToArea.doStartTag();
        if (billToArea.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fnobody.reuse(billToArea);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleClass_005frows_005fproperty_005fnobody.reuse(billToArea);
        return false;
    }
}
