/*
 * Root tag of a property sheet. doStartTag requires the data model to be a Properties, creates the
 * renderer class by name and hands it the retriever. It then records the model's keys as header
 * names. Nested iterator, name and value tags read this state through the getters, so they depend
 * on this start step having run. doEndTag flushes the buffered body and clears row-styling
 * attributes.
 */
package com.adventnet.webclient.components.propertysheet;

import com.adventnet.webclient.ClientException;
import com.adventnet.webclient.components.BaseTagSupport;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.JspTagException;

public class PropertySheetTag extends BaseTagSupport
{
   	private PropertyRenderer propertyRenderer;
	private String renderer = null;
	private String[] headerNames =null;
	private Properties dataProperties  = null;
	/**
	 * Sets the renderer configuration.
	 * @param renderer the renderer to configure.
	 */
	public void setRenderer(String renderer) {
		this.renderer = renderer;
	}

	/**
	 * Starts the processing of the tag.
	 * @return int.
	 * @exception JspTagException.
	 */
	public int doStartTag()throws JspTagException {
		super.doStartTag();
        Object  model = getDataModel();

		// A null model also fails instanceof, so it raises this exception too.
		if(model instanceof Properties)
		{
			dataProperties = (Properties) model;
		}
		else
		{
			throw new JspTagException ("Model is not an instance of Properties");
		}
		
        // Without a renderer attribute, the default renderer class is used.
        if(renderer == null){
			renderer = "com.adventnet.webclient.components.propertysheet.di.DefaultPropertyRenderer";
        }
		try {
			// The renderer class must extend PropertyRenderer, or the cast fails.
			propertyRenderer = (PropertyRenderer)util.createInstance(renderer);
		}	
		catch (ClientException ce) {
			throw new JspTagException(ce.getMessage());
		}
		propertyRenderer.setValueRetriever(retrieve);
			
		// An empty model yields a zero-length header array, so the iterator's doStartTag returns
		// SKIP_BODY.
		if( (dataProperties == null) || (dataProperties.size() == 0) )
		{
			headerNames = new String[0]; 
		}
		else
		{
			// Headers follow the Properties enumeration order, which is hash-based rather than
			// insertion order.
			headerNames = new String[dataProperties.size()];
			Enumeration enumeration = dataProperties.propertyNames();
			int i=0;
			for(; enumeration.hasMoreElements();)
			{
				String header = (String) enumeration.nextElement();
				headerNames[i]=header;
				i++;
			}
	 		 // The retriever receives the model only when it has at least one entry.
	 		 retrieve.setDataModel(dataProperties);
		}	
		return EVAL_BODY_TAG ;
	}
	
	public PropertyRenderer getPropertyRenderer(){
		return propertyRenderer;
	}
	
	public String getDataSource(){
		return dataSource;
	}
	public Properties getPropertyModel(){
		return dataProperties;
	}
		
    
	public String[] getHeaderNames() {
		return headerNames;
	}
	/**
	 * Called after the body was executed to render tags.
	 * @return int.
	 * @exception JspTagException.
	 */
	public int doEndTag()throws JspTagException {
		try {
			bodyContent.writeOut (bodyContent.getEnclosingWriter());
		}
		catch (IOException ie) {
			throw new JspTagException (ie.getMessage());
		}
		// PropertyValueTag sets SET_CLASS for each cell; removing it here keeps it from lasting
		// past the sheet.
		pageContext.removeAttribute ("SET_CLASS");
		pageContext.removeAttribute ("CSS_CLASS");
        pageContext.removeAttribute ("CURRENT_CLASS");
		return EVAL_PAGE;
	}

}
