/*
 * A JSP tag that finds a TabModel under the name in var and works out the active tab index. It
 * publishes that tab's action link, along with placement and layout, as page attributes for the
 * body. The body is written straight to the output unless the model has no tabs. getTabModel
 * returns the model found by doStartTag.
 */
package com.adventnet.webclient.components.tab;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class TabParentTag extends TagSupport{

	private String var = null;
	private String placement = "top";
	private String layout = "wrap";
	private TabModel tabModel = null;

    public void setVar(String var) {
        this.var = var;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
    

    public void setLayout(String layout) {
        this.layout = layout;
    }
	
	public int doStartTag() throws JspTagException{
		
		// findAttribute searches page, request, session and application scope in turn. A missing
		// attribute gives null, which fails the instanceof check below.
		Object obj = pageContext.findAttribute(this.var);
		
		if ( !(obj instanceof TabModel) ) {
			throw new JspTagException("TabModel not found under the name "+var);
		}
		
		tabModel = (TabModel)obj;
		
		int tabClickedIndex = 0;
		String strTabClicked = null;
		String actionLink = null;
		
		HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
		// The request parameter wins over a page attribute; with neither, tab 0 is used. A
		// non-numeric request parameter also falls back to tab 0.
		strTabClicked = httpRequest.getParameter("tabClicked");
		if(strTabClicked != null)
		{
			try {
				tabClickedIndex = Integer.parseInt(strTabClicked);
			} catch (NumberFormatException e) {
				tabClickedIndex = 0;
			}
		}
		else
		{
			if(pageContext.getAttribute("tabClicked") != null)
			{
				strTabClicked = (String)pageContext.getAttribute("tabClicked");
				tabClickedIndex = Integer.parseInt(strTabClicked);
			}
		}
		
		// For example, with tabClicked=2 and a non-null tab at index 2, that tab's action link
		// becomes the page attribute actionLink. A null tab leaves actionLink unset, and a tab
		// without an action link aborts the tag.
		if(tabModel.getTabAt(tabClickedIndex) != null) {
			actionLink = tabModel.getTabAt(tabClickedIndex).getActionLink();
			if(actionLink == null) {
				throw new JspTagException("Action link not found for the tab.");
			}
	
			pageContext.setAttribute("actionLink",actionLink);
		}
		

		// These hold "top" and "wrap" unless the page set the tag attributes.
		pageContext.setAttribute("placement",this.placement);
		
		// Setting the value of layout
		pageContext.setAttribute("layout",this.layout);
		
		// SKIP_BODY suppresses the body for an empty model. Otherwise EVAL_BODY_INCLUDE writes it
		// straight to the page.
		if(tabModel.getTabCount() == 0) return SKIP_BODY;
		
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * This returns null until doStartTag has run.
	 */
	public TabModel getTabModel() {
		return tabModel;
	}
	
	public int doEndTag(){
		return this.EVAL_PAGE;
	}

}
