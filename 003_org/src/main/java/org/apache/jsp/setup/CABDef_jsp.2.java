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

public final class CABDef_jsp extends HttpJspBase implements JspSourceDependent {
	private TagHandlerPool _jspx_tagPool_msp_isMSP;
	private TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

	// Renders the "CABList" view through a pooled show-view tag.
	private boolean	_jspx_meth_client_showView_0(PageContext pageContext)	throws Throwable
	{
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();
		
		ShowViewTag _jspx_th_client_showView_2 = (ShowViewTag) this._jspx_tagPool_client_showView_viewName_nobody
				.get(ShowViewTag.class);
		_jspx_th_client_showView_2.setPageContext(_jspx_page_context);
		_jspx_th_client_showView_2.setParent(null);
		_jspx_th_client_showView_2.setViewName("CABList");
		_jspx_th_client_showView_2.doStartTag();
		// SKIP_PAGE returns true before reuse, so the tag is not given back to the pool and the
		// caller should stop rendering the page.
		if (_jspx_th_client_showView_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		this._jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_2);
		return false;
	}
	// Writes the MSP-only marker when the MSP check tag evaluates its body.
	private boolean	_jspx_meth_msp_isMSP_2(PageContext pageContext)	throws Throwable
	{
		PageContext _jspx_page_context = pageContext;
		JspWriter out = pageContext.getOut();
		
		MSPCheckTag _jspx_th_msp_check_table_0 = (MSPCheckTag) this._jspx_tagPool_msp_isMSP
				.get(MSPCheckTag.class);
		_jspx_th_msp_check_table_0.setPageContext(_jspx_page_context);
		_jspx_th_msp_check_table_0.setParent(null);
		int _jspx_eval_msp_check_table_0 = _jspx_th_msp_check_table_0
				.doStartTag();
		if (_jspx_eval_msp_check_table_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// Any result other than SKIP_BODY or EVAL_BODY_INCLUDE means the body is buffered, so
			// out is swapped for a new BodyContent the tag can read.
			if (_jspx_eval_msp_check_table_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.pushBody();
				_jspx_th_msp_check_table_0.setBodyContent((BodyContent) out);
				_jspx_th_msp_check_table_0.doInitBody();
			}
			do {
				out.write("\n  \t        ");
				out.write("<!-- This file will be used for MSP -->");
				out.write('\n');
				int evalDoAfterBody = _jspx_th_msp_check_table_0
						.doAfterBody();
				// The body is written again for as long as doAfterBody returns EVAL_BODY_AGAIN.
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) {
					break;
				}
			} while (true);
			// The popBody must pair with the pushBody above to restore the enclosing writer;
			// otherwise later output lands in the tag's buffer.
			if (_jspx_eval_msp_check_table_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.popBody();
			}
		}
		if (_jspx_th_msp_check_table_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		this._jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_check_table_0);
		return false;
	}
}
