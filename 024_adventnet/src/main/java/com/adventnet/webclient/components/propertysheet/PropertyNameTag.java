/*
 * Renders a header cell of a property sheet. doStartTag reads the enclosing PropertySheetTag's
 * model, data source and renderer. It takes the header name from the enclosing
 * PropertyIteratorTag's COLUMN_NAME value, or from its own headerName attribute when no iterator
 * encloses it. The body runs only when the configured name matches that header or is "*".
 * doInitBody then asks the renderer for header Properties and exposes each entry as a page
 * attribute. doEndTag removes those attributes and writes the buffered body.
 */
package com.adventnet.webclient.components.propertysheet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PropertyNameTag extends BodyTagSupport {

	private String dataSource = null;
	private PropertyRenderer propertyRenderer;
	private String columnName = null;
	private Properties prop = null;
    private boolean execute =true;
    private boolean writeBody = false;
	private boolean jspDriven = false;
    private String hName =null;
	private Logger logger = Logger.getLogger(getClass().getName());



	/**
	 * Sets the columnName configuration.
	 * @param headerName the headerName to configure.
	 */
	public void setHeaderName(String headerName) {
		this.columnName = headerName;
	}

	public int doStartTag() throws JspTagException {
			 writeBody = false;
			 PropertySheetTag psc = (PropertySheetTag) findAncestorWithClass(this, PropertySheetTag.class);
			 PropertyIteratorTag itc = (PropertyIteratorTag) findAncestorWithClass(this, PropertyIteratorTag.class);

			 this.dataSource = psc.getDataSource();
			 this.prop = psc.getPropertyModel();
			 propertyRenderer = psc.getPropertyRenderer();
			 if(itc!=null)
			 {
			 System.out.println("inside Iterator null check");
			  hName=(String) itc.getValue("COLUMN_NAME");
			  // The iterator sets EXECUTE_HEADER to true for every row, and doInitBody sets it to
			  // false, so only the first matching header tag in one row's body renders.
			  execute = ((Boolean)pageContext.getAttribute("EXECUTE_HEADER")).booleanValue();
			 }
			 else
			 {
			  hName=this.columnName;
			  jspDriven=true;
			 }

			// Because && binds tighter than ||, this skips a name that is neither a model key nor
			// "*", and it also skips "*" outside an iterator. For example, headerName "cpu" with
			// no "cpu" key gives SKIP_BODY.
			if(!(prop.containsKey(columnName)) && !(columnName.equals("*")) || (itc==null) && (columnName.equals("*")))
				{
				   logger.log(Level.FINEST,"The headerName "+columnName+" is not present in the viewLet "+dataSource);
							return SKIP_BODY;
				}

			if(execute)
			{
			    // "*" matches whatever header the current row carries.
			    if(
			    columnName.equals(hName)
			    ||
			    columnName.equals("*")
			    )
		        {
		        	return EVAL_BODY_TAG;
		        }
			}

		return SKIP_BODY;
	}

	public int doEndTag() throws JspTagException {
	        if(prop!=null)
	        {
				// If doInitBody ran, prop holds the renderer's header Properties, so those
				// attribute names are removed; otherwise the sheet model's keys are removed.
				for(Enumeration enumeration = prop.propertyNames(); enumeration.hasMoreElements();)
				{
						String propName =(String)enumeration.nextElement();
						pageContext.removeAttribute(propName);
				}
			}

			// writeBody becomes true only in doInitBody, so a skipped body writes nothing.
			if(writeBody){
				try{
					bodyContent.writeOut(bodyContent.getEnclosingWriter());
				}catch(IOException e)
				{
					throw new JspTagException(e.getMessage());
				}
			}

			return EVAL_PAGE;
	}

	public void doInitBody(){

		writeBody = true;
		// This replaces the model reference with the renderer result, which doEndTag then uses for
		// cleanup.
		prop = propertyRenderer.renderHeader(hName);

		if(prop!=null)
		{
			for(Enumeration enumeration = prop.propertyNames(); enumeration.hasMoreElements();)
			{
				String propName =(String)enumeration.nextElement();
				String propValue = prop.getProperty(propName,"");
				pageContext.setAttribute(propName,propValue);
			}
		}
		// Standalone tags leave EXECUTE_HEADER true, while iterator-driven tags block further
		// header bodies until the iterator's next row.
		if(jspDriven){
	   	    pageContext.setAttribute("EXECUTE_HEADER", new Boolean(true));
		}
		else{
			pageContext.setAttribute("EXECUTE_HEADER", new Boolean(false));
		}
	}
}
