/*
 * A JSP body tag that publishes its viewlet name, store-in-session flag, position and optional
 * initial page as page-scope attributes before its body runs. The container buffers the body, and
 * doEndTag copies it unchanged to the enclosing writer.
 */
package com.adventnet.webclient.components.tab;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TabDriverTag extends BodyTagSupport{

	private String viewLetName=null;
	private String storeInSession="false";
	private String position=null;
	private String initPageId = null;

	public void setViewLet(String view){
		this.viewLetName=view;	
	}

	public void setStoreInSession(String s){
		this.storeInSession=s;
	}

	public void setPosition(String s){
		this.position = s;
	}
	
	public void setInitPage(String pageId){
		this.initPageId = pageId;
	}	

	public int doStartTag(){
		// An unset or empty position becomes "top", so the body always sees a non-empty position.
		// The field keeps that value afterwards.
		if(position==null || position.equals(""))
			position="top";	
		pageContext.setAttribute("viewLetName",viewLetName);
		pageContext.setAttribute("storeInSession",storeInSession);
		pageContext.setAttribute("position",position);			
		// initPage is published only when setInitPage supplied a value.
		if (this.initPageId!=null)
			pageContext.setAttribute("initPage",initPageId);
		// EVAL_BODY_BUFFERED makes the container capture the body in bodyContent, which doEndTag
		// depends on.
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspTagException {
		try {
			// Without this copy the buffered body would never reach the page output.
			bodyContent.writeOut(bodyContent.getEnclosingWriter());
		}
		catch (IOException e) {
			throw new JspTagException(e.getMessage());
		}
		return this.EVAL_PAGE;		
	}	

	public void doInitBody(){

	}

	public int doAfterBody(){
		return this.EVAL_PAGE;
	}

}
