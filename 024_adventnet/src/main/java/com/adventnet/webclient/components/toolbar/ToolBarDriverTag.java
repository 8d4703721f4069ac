package com.adventnet.webclient.components.toolbar;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Publishes its attributes as page-scope attributes for the nested tags, then writes its buffered
 * body out unchanged.
 */
public class ToolBarDriverTag extends BodyTagSupport
{
    // Will take attribute dataSource  and set it as pageScope attribute
    private String dataSource = null;
    
    //PageInfo is the Panel Name optional.
    private String pageInfo = null;

    // This would be used if a common logo image is used for all tools
    private String logoImage = null;
    
    public void setPageInfo (String aPanelName)
    {
        pageInfo = aPanelName;
    }

    public void setDataSource(String   aDataSource)
    {
        dataSource = aDataSource;
    }
    
    public void setLogoImage(String  logoImage)
    {
        this.logoImage = logoImage;
    }

    public int doStartTag()
    {
        pageContext.setAttribute("dataSource", dataSource);
        pageContext.setAttribute("panelKey", pageInfo);
        
        // Set only when given, so a logo image already in page scope stays when none is supplied.
        if ( logoImage != null )
        {
            pageContext.setAttribute("logoImage", logoImage);
        }
        
        return EVAL_BODY_BUFFERED;
    }
    
    public int doEndTag()
    throws JspTagException
    {             
        try
        {
            // The body was buffered by EVAL_BODY_BUFFERED and reaches the page only here.
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        }
        catch(IOException e)
        {
            throw new JspTagException(e.getMessage());
        }
        
        return EVAL_PAGE;
    }
    
    public void doInitBody()
    {
        ;
    }

    public int doAfterBody()
    {
        return EVAL_PAGE;
    }
}
