package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * msp:isMSP - renders its body only when the product runs with the MSP (multi-account) licence.
 */
public class MSPCheckTag extends BodyTagSupport {

	public int doStartTag() throws JspException {
		return ServiceDeskUtil.isMSPLicense() ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}
}
