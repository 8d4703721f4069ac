/*
 * Renders a value cell of a property sheet. It selects the column the same way the header tag
 * does, but uses EXECUTE_COLUMN. Inside an iterator it also reads the row index, column count and
 * header total. doInitBody asks the renderer's renderCell for Properties built from the model and
 * column name, and exposes them as page attributes. doEndTag removes those attributes, writes the
 * body, and sets SET_CLASS, START_ROW and END_ROW so the page can break cells into visual rows of
 * columnCount cells.
 */
package com.adventnet.webclient.components.propertysheet;

import com.adventnet.webclient.util.ValueRetriever;

import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PropertyValueTag extends BodyTagSupport
{

	private String dataSource = null;
	private PropertyRenderer propertyRenderer;
	private ValueRetriever retrieve;
	private Properties prop = null;
	private String columnName = null;
	private int columnCount=0;
	private int currentRow=0;
	private int numberOfRow=0;
 	private String cName=null;
 	private Logger  logger = Logger.getLogger (getClass().getName());
 	private boolean execute = true;
 	private boolean writeBody = false;
 	private boolean jspDriven = false;
 	private boolean blnStartRow = false;
	private boolean blnEndRow = false;
	JspWriter writer = null;
	

	/**
	 * Sets the columnName configuration.
	 * @param columnName the columnName to configure.
	 */
	public void setColumnName(String columnName) {
		 this.columnName = columnName;
	}

	public int doStartTag() {
		writeBody = false;
		writer = pageContext.getOut();
        PropertySheetTag psc = (PropertySheetTag) findAncestorWithClass(this, PropertySheetTag.class);
        PropertyIteratorTag itc = (PropertyIteratorTag) findAncestorWithClass(this, PropertyIteratorTag.class);
        this.dataSource = psc.getDataSource();
        this.prop = psc.getPropertyModel();
        this.retrieve = (ValueRetriever)psc.getValue("RETRIEVER");
		propertyRenderer = psc.getPropertyRenderer();
		if(itc!=null)
		{
		 cName=(String) itc.getValue("COLUMN_NAME");
		 // The iterator resets EXECUTE_COLUMN to true each row, and doInitBody sets it to false,
		 // so only the first matching value tag in a row renders.
		 execute = ((Boolean)pageContext.getAttribute("EXECUTE_COLUMN")).booleanValue();
		 // CURRENT_ROW is the zero-based header index, COLUMN_COUNT comes from the iterator's
		 // attribute (0 if unparsable), and TOTAL_COUNT is the number of headers.
		 currentRow=((Integer)itc.getValue("CURRENT_ROW")).intValue();
		 columnCount=((Integer)itc.getValue("COLUMN_COUNT")).intValue();
		 numberOfRow=((Integer)itc.getValue("TOTAL_COUNT")).intValue();

		}
		else
		{
		 cName=this.columnName;
		 jspDriven=true;
		}
      	// This skips a name absent from the model unless it is "*", and it also skips "*" outside
      	// an iterator.
      	if((!(prop.containsKey(columnName)) && !(columnName.equals("*"))) || (itc==null) && (columnName.equals("*")))
        	{
            	logger.log (Level.FINE, "The columnName "+columnName+" is not present in the viewLet "+dataSource);
	    		return SKIP_BODY;
			}
        if (execute) {
        	if(columnName.equals(cName) || columnName.equals("*"))
          	return EVAL_BODY_TAG;
        }

		return SKIP_BODY;
		}

		public int doEndTag() throws JspTagException {
		
	
			if(prop!=null)
	        {
				for(Enumeration enumeration = prop.propertyNames(); enumeration.hasMoreElements();){
						String propName =(String)enumeration.nextElement();
						pageContext.removeAttribute(propName);
				}
			}

			if(writeBody){
				// The flags are reset per cell so a previous cell's values do not carry over.
				blnStartRow = false;
				blnEndRow = false;
				try{
					bodyContent.writeOut(bodyContent.getEnclosingWriter());
				}catch(Exception e)
				{
					throw new JspTagException(e.getMessage());
				}
	            pageContext.setAttribute ("SET_CLASS", new Boolean(false));
				

				// With columnCount 3 and 7 headers, cells 2 and 5 set START_ROW and END_ROW to
				// true, cell 6 sets only END_ROW, and every other cell sets both to false with
				// SET_CLASS false.
				if((!jspDriven) && (columnCount!=0))
				{
					

					if(((currentRow%columnCount)==(columnCount-1))|| (numberOfRow==(currentRow+1)))
					{
							pageContext.setAttribute ("SET_CLASS", new Boolean(true));
							try
							{
								if((numberOfRow-1)==(currentRow))
								{
									blnEndRow = true;
								}
								else
								{
									blnStartRow = true;
									blnEndRow = true;
								}
				                
									
							}
							catch (Exception e)
							{
								throw new JspTagException (e.getMessage());
							}
					}
				}
				
				// With columnCount 0, every cell counts as a full row: both flags are true, except
				// on the last cell, which sets only END_ROW. This separate branch also keeps the
				// modulo above from dividing by zero.
				if((!jspDriven) && (columnCount==0))
				{
						pageContext.setAttribute ("SET_CLASS", new Boolean(true));
						try
						{
							if((numberOfRow-1)==(currentRow))
							{
								blnEndRow = true;
							}
							else
							{
								blnStartRow = true;
								blnEndRow = true;
							}
			                
								
						}
						catch (Exception e)
						{
            				throw new JspTagException (e.getMessage());
						}
					
				}
			// These are published only when the body ran; standalone cells always get both flags
			// as false.
			pageContext.setAttribute("END_ROW", new Boolean(blnEndRow));
			pageContext.setAttribute("START_ROW", new Boolean(blnStartRow));

			}
	    	// These two attributes are cleared whether or not the body was evaluated.
	    	pageContext.removeAttribute("ARRAY_LIST");
			pageContext.removeAttribute("VALUE");

			return EVAL_PAGE;
		}
		
		public void doInitBody(){
			writeBody = true;
			// prop now holds the renderer's result, so doEndTag removes the renderer's keys rather
			// than the model's.
			prop = propertyRenderer.renderCell(prop,cName);
			if(prop!=null)
			{
				for(Enumeration enumeration = prop.propertyNames(); enumeration.hasMoreElements();)
				{
					String propName =(String)enumeration.nextElement();
					// get is used instead of getProperty, so non-String values from renderCell
					// reach the page unchanged.
					Object propValue = prop.get(propName);
					pageContext.setAttribute(propName,propValue);
				}
			}
			
			pageContext.setAttribute("EXECUTE_COLUMN", new Boolean(false));
		}

}
