package com.adventnet.webclient.components.propertysheet;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class  PropertyIteratorTag extends BodyTagSupport {

	private  JspWriter writer = null;
	private String[] headerNames = null;
	private int currentRow = 0;
	private int totalHeader = 0;
	private int columnCount=0;
	private Properties  dataProps;
	/**
	 * Sets the column count configuration.
	 * @param columnCount the column count to configure.
	 */
	public void setColumnCount (String columnCount) {
		// A null or non-numeric value leaves the count at 0, which value tags treat as one item
		// per line.
		try {
			this.columnCount = new Integer(columnCount).intValue();
		}
		catch (Exception e) {
			this.columnCount = 0;
		}
	}

	/**
	 * Starts the processing of the propertysheet iterator tag.
	 * @return int.
	 * @exception JspTagException.
	 */
	public int doStartTag()throws JspTagException {
		PropertySheetTag property=(PropertySheetTag)findAncestorWithClass (this, PropertySheetTag.class);
		writer = pageContext.getOut ();
		dataProps= property.getPropertyModel();
		headerNames= property.getHeaderNames();
		// Never null here, because the sheet tag stores an empty array when the model is empty.
		totalHeader=headerNames.length;
		currentRow=0;
		// Value tags read these two back through getValue to decide where lines break.
		setValue ("TOTAL_COUNT", new Integer(totalHeader));
		setValue ("COLUMN_COUNT", new Integer(columnCount));
		try {
			pageContext.setAttribute ("START_ROW", new Boolean(true));
		}
		catch (Exception e) {
			throw new JspTagException (e.getMessage());
		}
		return (totalHeader > 0) ? EVAL_BODY_TAG : SKIP_BODY;
	}

	/**
	 * Called after the body was executed to render tags.
	 * @return int.
	 * @exception JspTagException.
	 */
	public int doEndTag()throws JspTagException {
		try {
			if (totalHeader > 0) {
				bodyContent.writeOut (bodyContent.getEnclosingWriter());
			}
		}
		catch (IOException ie) {
			throw new JspTagException (ie.getMessage());
		}

		pageContext.removeAttribute ("EXECUTE_NEXT");
		pageContext.removeAttribute ("HEADER_NAME");
		return EVAL_PAGE;
	}

	/**
	 * Initializes the body content tag data's for the iteration.
	 */
	public void doInitBody () {
		evalBody();
	}

	/**
	 * Evaluates the body content for the iteration.
	 * @return int.
	 */
	public int evalBody() {
		// For example, headers a, b and c give passes with CURRENT_ROW 0, 1 and 2, and at 3 the
		// loop ends.
		if (currentRow < totalHeader) {
			String headerName=headerNames[currentRow];
			String columnValue=dataProps.getProperty(headerName);
			if(columnValue==null)
			{
				// A header with no value in the model shows "-".
				columnValue="-";
			}
			setValue ("COLUMN_NAME", headerName);
			setValue ("COLUMN_VALUE", columnValue);
			setValue ("CURRENT_ROW", new Integer(currentRow));
			// Re-armed each row. The name and value tags clear their flag once one of them has
			// rendered.
			pageContext.setAttribute ("EXECUTE_HEADER", new Boolean(true));
			pageContext.setAttribute ("EXECUTE_COLUMN", new Boolean(true));
			return EVAL_BODY_TAG ;
		}
		else {
			return EVAL_PAGE;
		}
	}

	/**
	 * Called after every iteration of the body contents.
	 * @return int.
	 */
	public int doAfterBody() {
		if (currentRow < totalHeader) {
			currentRow++;
		        // Any return other than EVAL_BODY_TAG ends the body loop.
		        return evalBody();
		}
		else {
			return EVAL_PAGE;
		}
	}
}
