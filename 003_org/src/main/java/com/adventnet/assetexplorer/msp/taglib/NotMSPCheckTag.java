package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * msp:isNotMSP - renders its body only when the product does not run with the MSP licence.
 */
public class NotMSPCheckTag extends BodyTagSupport {

	public int doStartTag() throws JspException {
		return ServiceDeskUtil.isMSPLicense() ? SKIP_BODY : EVAL_BODY_INCLUDE;
	}
}
