/*
 * Turns a toolbar TreeModel, found through the dataSource attribute, into one flat list with a
 * Properties object per item, then runs the tag body once per item with that item's properties set
 * as page attributes. doStartTag builds a renderer (a default class if none is set) and gets or
 * creates a session map from placeholder id to toolbar nodes. It fills that map from the models
 * named in toolbarListVar through updatePlaceHolder, then flattens the tree with constructToolbar.
 * doInitBody and doAfterBody step through the list with iterateChildren, and doEndTag writes the
 * buffered body out. The renderer holds one current node, so each reset/setTreeNode call moves it
 * before it is queried.
 */
package com.adventnet.webclient.components.toolbar;

import com.adventnet.webclient.ClientException;
import com.adventnet.webclient.util.FrameWorkUtil;
import com.adventnet.webclient.util.ValueRetriever;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ToolBarTag extends BodyTagSupport
{
    /**
     * Attribute to display the images along with the text.
     * Possible values are 
     * 1. image
     * 2. text
     * 3. text_left / text_right / text_top / text_bottom
     */
    
    private String displayType = "image";
    /**
     * Created again in every doStartTag and reused for every node of the walk, so its answers
     * always describe the node passed in its last setTreeNode call.
     */
    private ToolbarRenderer toolbarRenderer = null;
	public FrameWorkUtil util=null;
    protected String dataSource=null;
	public List toolbarPHList = null;
	protected String toolbarListVar = null;
 	/**
 	 * Session-scoped map from placeholder id to a Vector of TreeNodes, with the most recent
 	 * contribution first; it is shared by every request in the session that uses the same key, and
 	 * is updated and read only while locked.
 	 */
 	public HashMap phVsToolbar = null; 
	protected String toolbarRendererClass=null;
	/**
	 * Flattened items in display order, one Properties per toolbar item; iterateChildren reads it
	 * by index.
	 */
	public Vector toolbarVectorList=new Vector();
	/**
	 * Lets consecutive separators collapse into one: for children item, sep, sep, item, the second
	 * sep is skipped. It is reset only in doStartTag, so the state carries across nested groups.
	 */
	private boolean previousSeparator=false;
    /**
     * Index of the next entry of toolbarVectorList to expose; length holds the list size fixed at
     * the end of doStartTag.
     */
    private int count = 0;
    private int length = 0;
    private Logger logger = Logger.getLogger(getClass().getName());
	private String key = null;
	private HttpServletRequest request = null;
	private HttpSession session = null;
    /**
     * Names of every page attribute set for earlier items, so they can be removed before the next
     * item's values are set.
     */
    private Vector toolbarItemProps = null;
	
	public void setToolbarRenderer(String toolbarRenderer)
	{
		toolbarRendererClass=toolbarRenderer;
	}
    
    public String getToolbarRenderer()
    {
        return toolbarRendererClass;
    }

	public void setDataSource(String dataSource)
	{
		this.dataSource=dataSource;
	}
    
    public String getDataSource()
	{
        return dataSource;
    }
    
    public void setToolbarListVar(String  toolbarListVar)
	{
		this.toolbarListVar=toolbarListVar;	
	}
	
    public String getToolbarListVar()
    {
        return toolbarListVar;
    }
	public void setDisplayType(String  type)
	{
		this.displayType=type;	
	}
	
    public String getDisplayType()
    {
        return displayType;
    }

	public ToolBarTag()
	{ 
		 util = FrameWorkUtil.getInstance();
	}

	public int doStartTag() throws JspTagException
	{
	 	logger.log(Level.FINEST,"Entering doStartTag of ToolBarTag..");
		ValueRetriever retriever = new ValueRetriever(pageContext);
		// Cleared here because a container may reuse one tag instance for several invocations.
		previousSeparator=false;	
		TreeModel treeModel=null;

		// findAttribute searches page, request, session and application scope in that order.
		Object model = pageContext.findAttribute(dataSource);
		
		if (  model == null )
		{
			throw new JspTagException("The data could not be retrieved from the dataSource");
		}
		else if ( !(model instanceof TreeModel) )
		{
			throw new JspTagException("Model not an instance of TreeModel for dataSource " + dataSource );
		}
		treeModel = (javax.swing.tree.TreeModel)model;
        logger.log(Level.FINEST,"Obtained treeModel for dataSource = "+dataSource);
        if(toolbarRendererClass == null)
            toolbarRendererClass = "com.adventnet.webclient.components.toolbar.di.DefaultToolbarRenderer";

        try
        {
            Object render = util.createInstance(toolbarRendererClass);
            if(!(render instanceof ToolbarRenderer))
            {
                throw new JspTagException(toolbarRendererClass+" is not an instance of the AbstractClass ToolbarRenderer ");
            }
            toolbarRenderer = (ToolbarRenderer) render;
        }
        catch(ClientException ce)
        {
            ce.printStackTrace();
            throw new JspTagException(ce.getMessage());
        }

		request = (HttpServletRequest) pageContext.getRequest();
		session = request.getSession();
		// For dataSource "menu" and toolbarListVar "extra" the key is
		// "menu_extra_Toolbar_PH_Mapping"; without a list var it is "menu_Toolbar_PH_Mapping".
		key = getKey() + "Toolbar_PH_Mapping";
		// The get-or-create runs under the session's lock, so two concurrent requests of one
		// session do not each store their own map.
		synchronized (session)
		{
		phVsToolbar = (HashMap)session.getAttribute(key);

		if ( phVsToolbar == null )
		{
			phVsToolbar = new HashMap();
			session.setAttribute(key,phVsToolbar);
		} 
		}
        
        toolbarRenderer.setValueRetriever(retriever);
        toolbarPHList = null;
		// One lock covers both merging the placeholder contributions and reading them during the
		// walk, so the walk sees one consistent map.
		synchronized (phVsToolbar)
		{

		if (  toolbarListVar != null)
		{
			Object data = pageContext.findAttribute(toolbarListVar);

			if ( data == null )
				logger.log(Level.FINEST,"Data could not be retrieved from the specified toolbarListVar");
			else if(data instanceof List)
			{ 
				toolbarPHList = (List) data;
				if (toolbarPHList.size() >0)
        			{
                    	updatePlaceHolder();
					}
            } 
			else
				logger.log(Level.WARNING,"The value "+toolbarListVar+" specified for toolbarListVar is not a java.util.List Object");
		}

		// The list is an instance field, so leftovers from an earlier use of the tag must go
		// before the new walk.
		toolbarVectorList.clear();
        TreeNode root = (TreeNode) treeModel.getRoot();      
        constructToolbar(root);
		}
        length = toolbarVectorList.size();
        logger.log(Level.FINEST,"Total no. of ToolBarItems = " +length);
        count = 0;

        // Any value outside the six known types falls back to "image", and the field itself is
        // overwritten.
        if (!displayType.equals("image") && !displayType.equals("text") &&
            !displayType.equals("text_left") && !displayType.equals("text_right") &&
            !displayType.equals("text_top") && !displayType.equals("text_bottom")
           )
        displayType = "image";
        pageContext.setAttribute("DISPLAY_TYPE", displayType);
        
        return EVAL_BODY_BUFFERED;
	}

	public void doInitBody()
	{
        // Exposes the first item before the body is evaluated for the first time.
        iterateChildren();
	}

	public int doAfterBody()
	{
        return iterateChildren();       
	}

	public int doEndTag() throws JspTagException
	{              
		try
		{
		    bodyContent.writeOut(bodyContent.getEnclosingWriter());
		}
		catch(IOException e)
		{
		    throw new JspTagException(e.getMessage());
		}
	
		return EVAL_PAGE;
	}   
    
    /**
     * First sets the given node's own toolbar properties as page attributes, then visits its
     * children in order: separators are collapsed, placeholders are filled from phVsToolbar,
     * groups recurse (which also sets the group's properties), and items are added when their
     * properties are not empty.
     */
    public void constructToolbar (TreeNode root)
    {
        int itemCount = root.getChildCount();
        toolbarRenderer.reset();
        toolbarRenderer.setTreeNode(root);
        
        Properties toolbarProps = toolbarRenderer.getToolbarProperties();
        Enumeration propEnum = toolbarProps.propertyNames();
        logger.log(Level.FINEST,"No of children for "+toolbarRenderer.getID()+" = "+itemCount);
        while(propEnum.hasMoreElements())
        {
            String propName = (String)propEnum.nextElement();
            if (toolbarProps.getProperty(propName) != null )
            {
                pageContext.setAttribute(propName, toolbarProps.getProperty(propName) );
                logger.log(Level.FINEST,"ToolBar PropName = "+propName + " PropValue = "+toolbarProps.getProperty(propName));
            }
        }
        for (int i = 0; i < itemCount; i++)
        {
            TreeNode node = root.getChildAt(i);
            toolbarRenderer.reset();
            toolbarRenderer.setTreeNode(node);

            if(toolbarRenderer.isSeparator())
            {
                if(previousSeparator)
                    continue;
                else
                    previousSeparator=true;
            }
            else
                previousSeparator=false;
            
            if (toolbarRenderer.isPlaceHolder())
            {
                if ( toolbarPHList != null && phVsToolbar != null)
                {
                    Vector toolbarItems = (Vector)phVsToolbar.get(toolbarRenderer.getPlaceHolderIdForToolbar());
                    if ( toolbarItems == null || toolbarItems.size() == 0 )
                    {
                        logger.log(Level.FINEST,"No items to be inserted at the placeholder "+toolbarRenderer.getPlaceHolderIdForToolbar());
                    }
                    else
                    {
                        logger.log(Level.FINEST,"No. of items to be inserted at the placeHolder " + toolbarRenderer.getPlaceHolderIdForToolbar()+ " with type = " +toolbarRenderer.getPlaceHolderType() + " ="+toolbarItems.size());

                        // In "append" mode every stored node is added, read from last to first;
                        // stored nodes are inserted at index 0, so this adds them in the order
                        // they were contributed. For a stored [C, B, A] with A added first, the
                        // output is A, B, C. Any other type adds only index 0, the latest
                        // contribution.
                        if (toolbarRenderer.getPlaceHolderType().equals("append") )
                        {
                            for(int j= toolbarItems.size()-1;j>=0;j--)
                            {
                                toolbarRenderer.setTreeNode((TreeNode)toolbarItems.get(j));
                                toolbarVectorList.add(toolbarRenderer.getToolbarProperties());
                            }
                        }
                        else
                        {
                            toolbarRenderer.setTreeNode((TreeNode)toolbarItems.get(0));
                            toolbarVectorList.add(toolbarRenderer.getToolbarProperties());
                        }
                    }
                }
            }
            else if(toolbarRenderer.isToolbarItemGroup())  
            {
                constructToolbar( node );
            }
            else if(toolbarRenderer.isToolbarItem())
            {
                // Items whose properties are empty are left out of the output.
                toolbarRenderer.getToolbarProperties();
                if(toolbarRenderer.getToolbarProperties().size() != 0)
                {
                    toolbarVectorList.add(toolbarRenderer.getToolbarProperties());
                }
            }
        }
        
    }
    
    /**
     * Reads each attribute name in toolbarPHList as a TreeModel. Entries that are missing or not a
     * TreeModel are logged and skipped. The root supplies the placeholder id, and only when the
     * root is an item group is each child that is an item registered under that id.
     */
    public void updatePlaceHolder() throws JspTagException
	{
		for(int i=0;i<toolbarPHList.size();i++)
		{
			Object data = pageContext.findAttribute((String)toolbarPHList.get(i));
			
			if ( data == null )
				logger.log(Level.WARNING,"Data could not be retrieved from the dataSource specified for toolbarListVar = " + toolbarListVar);
			else if(!(data instanceof TreeModel))
				logger.log(Level.FINEST,"Data from the dataSource "+(String)toolbarPHList.get(i)+" is not a TreeModel");
			else
			{
                TreeModel model = (TreeModel)data;
                TreeNode root = (TreeNode) model.getRoot();
                toolbarRenderer.setTreeNode(root);
                String phid = toolbarRenderer.getPlaceHolderIdForToolbar();
                
                if(toolbarRenderer.isToolbarItemGroup())  
                {
                    int itemCount = root.getChildCount();
                    for (int j = 0; j < itemCount; j++)
                    {
                        TreeNode node = root.getChildAt(j);
                        toolbarRenderer.reset();
                        toolbarRenderer.setTreeNode(node);
                        if ( toolbarRenderer.isToolbarItem())
                            constructPhVsToolbar(node, phid);
                    }
                }
			}
		}
	}

    /**
     * Keeps one node per ID under a placeholder: the first stored node whose ID matches the new
     * one is removed, then the new node goes to the front. Adding X2 to [X1, Y], where X1 and X2
     * share an ID, gives [X2, Y]. A new Vector is stored in the map; an existing one is changed in
     * place.
     */
    public void constructPhVsToolbar(TreeNode root , String phid)
	{
		Vector toolbarItems = (Vector) phVsToolbar.get(phid);
		String id = null;
		
		if (toolbarItems != null)
		{
			toolbarRenderer.setTreeNode(root);
			id = toolbarRenderer.getID();
			for ( int i = 0 ; i < toolbarItems.size() ; i++ )
			{
                toolbarRenderer.setTreeNode((TreeNode)toolbarItems.get(i));
				String itemId = toolbarRenderer.getID();
				if(itemId.equals(id))
				{
					toolbarItems.remove(i);
                    break;
				}	
			}	
        }
		else
		{
			toolbarItems  =  new Vector();
            phVsToolbar.put(phid,toolbarItems);
		}
		toolbarItems.add(0,root);
	}
    
    /**
     * Removes the attributes set for earlier items, then sets those of the item at count and moves
     * count on. It returns EVAL_BODY_AGAIN while items remain and EVAL_PAGE once count equals
     * length.
     */
    private int iterateChildren()
    {
        if ( count == length )
		{
			return EVAL_PAGE;
		}
		else if ( count < length )
		{
            if(toolbarItemProps != null)
            {
                // The index is advanced inside the get call.
                for(int i = 0; i < toolbarItemProps.size() ;)
                {
                    String str = (String)(toolbarItemProps.get(i++));
                    pageContext.removeAttribute(str);
                }
            }
			Properties toolbarProps = (Properties)toolbarVectorList.get(count);
			count++;
			Enumeration propEnum = toolbarProps.propertyNames();
			while(propEnum.hasMoreElements())
			{
				String propName = (String)propEnum.nextElement();
                if(toolbarItemProps == null)
                    toolbarItemProps = new Vector();
                
                // The list grows as the union of property names over all items seen, so a name set
                // by an earlier item is removed even when the current item lacks it.
                if(!toolbarItemProps.contains(propName))
                    toolbarItemProps.add(propName);

				if ( toolbarProps.getProperty(propName) != null )
                pageContext.setAttribute(propName, toolbarProps.getProperty(propName));
			}
			return EVAL_BODY_AGAIN;	
		}
        return EVAL_BODY_AGAIN;
    }
    
    /**
     * Builds the session-key prefix from dataSource and, when set, toolbarListVar, each followed
     * by "_".
     */
    private String getKey()
	{
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(dataSource);
				tempBuffer.append("_");
		if ( toolbarListVar != null)
		{
			tempBuffer.append(toolbarListVar);
			tempBuffer.append("_");
		}
		return tempBuffer.toString();
	}
}
