package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.client.view.web.ShowViewTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class CommonDef_jsp extends HttpJspBase
    implements JspSourceDependent {
 private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context)
                 throws Throwable{
        _jspx_page_context.getOut();
        ShowViewTag showViewTag0 = (ShowViewTag) this._jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        showViewTag0.setPageContext(_jspx_page_context);
        // A null parent marks this as a top-level tag.
        showViewTag0.setParent((Tag) null);
        showViewTag0.setViewName("CommonStageList");
        showViewTag0.doStartTag();
        // Returning true tells the caller to stop rendering the rest of the page; the handler is
        // then not returned to the pool.
        if (showViewTag0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        this._jspx_tagPool_client_showView_viewName_nobody.reuse(showViewTag0);
        return false;
    }
 private boolean _jspx_meth_msp_isMSP_2(PageContext _jspx_page_context)
                 throws Throwable{
        JspWriter out = _jspx_page_context.getOut();
        MSPCheckTag ifMspIsMspTag0 = (MSPCheckTag) this._jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
        ifMspIsMspTag0.setPageContext(_jspx_page_context);
        ifMspIsMspTag0.setParent((Tag) null);
        int eval_ifMspIsMspTag0 = ifMspIsMspTag0.doStartTag();
        if (eval_ifMspIsMspTag0 != Tag.SKIP_BODY) {
            if (eval_ifMspIsMspTag0 != Tag.EVAL_BODY_INCLUDE) {
                // Any start result other than skip or include asks for a buffered body, so output
                // goes into a pushed buffer handed to the tag and must be popped afterwards to
                // restore the page writer.
                out = _jspx_page_context.pushBody();
                ifMspIsMspTag0.setBodyContent((BodyContent) out);
                ifMspIsMspTag0.doInitBody();
            }
            // The body is written at least once and repeats while the tag asks for it again.
            do {
                out.write("\n  \t        ");
                out.write("<!-- This file will be used for MSP -->");
                out.write('\n');
            } while (ifMspIsMspTag0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            if (eval_ifMspIsMspTag0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.popBody();
            }
        }
        if (ifMspIsMspTag0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        this._jspx_tagPool_msp_isMSP.reuse(ifMspIsMspTag0);
        return false;
    }
 private TagHandlerPool _jspx_tagPool_msp_isMSP;
 private TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;
}
