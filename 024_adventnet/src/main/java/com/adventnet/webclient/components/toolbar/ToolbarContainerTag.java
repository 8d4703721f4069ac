/*
 * Runs the tag body once for each toolbar found in a container TreeModel, found through
 * dataSource, setting that toolbar's TreeModel as the "toolbar_model" page attribute. doStartTag
 * builds the configured ToolbarContainerRenderer and gets or creates a session map from
 * placeholder id to toolbar nodes. It merges the models named in the list var into that map
 * through updateToolbar, then collects toolbars with constructToolbar, replacing placeholders with
 * stored entries. doInitBody and doAfterBody step through the result, and doEndTag writes the
 * buffered body out.
 */
package com.adventnet.webclient.components.toolbar;

import com.adventnet.webclient.ClientException;
import com.adventnet.webclient.util.FrameWorkUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ToolbarContainerTag extends BodyTagSupport
{
    public String dataSource = null;
	public String toolbarContainerListVar = null;
	public String containerRendererClass = null;
	/**
	 * Toolbar TreeModels in display order, rebuilt in every doStartTag.
	 */
	private Vector toolbarVectorList = null;
	private TreeNode rootNode=null;
    private int count = 0;
    private int vectorLength = 0;
    /**
     * Session-scoped map from placeholder id to a Vector of toolbar nodes, with the most recent
     * contribution first, locked while it is updated and read.
     */
    private HashMap phVsToolbar = null;
    private FrameWorkUtil util = null;
    private ToolbarContainerRenderer toolbarRenderer = null;
	private HttpServletRequest request = null;
	private HttpSession session = null;
	private String key = null;
	private List toolbarPHList = null;

	public void setDataSource(String dataSource)
	{
		this.dataSource=dataSource;
	}
	
	public void setToolbarListVar(String toolbarContainerListVar)
	{
		this.toolbarContainerListVar=toolbarContainerListVar;
	}
	
	public void setToolbarContainerRenderer(String containerRendererClass)
	{
		this.containerRendererClass = containerRendererClass;
	}

	public ToolbarContainerTag()
	{
		util = FrameWorkUtil.getInstance();
	}
	
	public int doStartTag() throws JspTagException
	{
		Object model = pageContext.findAttribute(dataSource);
	
		if ( model == null )
		{
			throw new JspTagException("The data could not retrieved from the dataSource");
		}	
		else if ( !(model instanceof TreeModel) )
		{
			throw new JspTagException("Model not an instance of TreeModel for dataSource " + dataSource);
		}		

		TreeModel treeModel = (TreeModel)model;
		rootNode = (TreeNode) treeModel.getRoot();
		toolbarVectorList = new Vector();

		try
        {
            Object render = util.createInstance(containerRendererClass);
            if(!(render instanceof ToolbarContainerRenderer))
            {
                throw new JspTagException(containerRendererClass+" is not an instance of the AbstractClass ToolbarContainerRenderer ");
            }
            toolbarRenderer = (ToolbarContainerRenderer) render;
        }
        catch(ClientException e)
        {
            e.printStackTrace();
            throw new JspTagException(e.getMessage());
        }
		
		// Per-invocation state is cleared here because a container may reuse the tag instance.
		count = 0;
		vectorLength = 0;
		toolbarPHList = null;
		request = (HttpServletRequest)pageContext.getRequest();
		session = request.getSession();
		// With dataSource "menu" and list var "extra" the key is
		// "menu_extra_ToolbarContainer_PH_Mapping", separate from the key ToolBarTag uses.
		key = getKey() + "ToolbarContainer_PH_Mapping";
		synchronized (session)
		{
		phVsToolbar = (HashMap)session.getAttribute(key);

		if ( phVsToolbar == null)
		{
			phVsToolbar = new HashMap();
			session.setAttribute(key, phVsToolbar);
		}
		}
		// The merge and the walk run under one lock, so the walk reads a consistent map.
		synchronized (phVsToolbar)
		{
		
        if ( toolbarContainerListVar != null )
        {
            Object data = pageContext.findAttribute(toolbarContainerListVar);
            if ( data != null && data instanceof List)
            {
                toolbarPHList = (List)data;
				if ( toolbarPHList.size() > 0)
					updateToolbar();
            } 
        }
		
		constructToolbar(rootNode);	
		}
		// With no toolbars, vectorLength stays 0, so iterateToolbarList returns EVAL_PAGE at once.
		if(toolbarVectorList.size()>0)
			vectorLength=toolbarVectorList.size();   
				
    	return EVAL_BODY_BUFFERED;
	}
	
	public void doInitBody()
	{
		iterateToolbarList();	
	}

	public int doAfterBody()
	{
		return iterateToolbarList();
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
	 * Checks each child in this order: a toolbar adds its model, a group recurses, and a
	 * placeholder adds stored models. A node that is none of these is ignored.
	 */
	private void constructToolbar(TreeNode rootNode)
	{
		int itemCount = rootNode.getChildCount();
		for (int i = 0 ; i < itemCount ; i++ )
		{
			TreeNode node = rootNode.getChildAt(i);
			toolbarRenderer.reset();
			toolbarRenderer.setTreeNode(node);

			if ( toolbarRenderer.isToolbar() )
				toolbarVectorList.add(toolbarRenderer.getTreeModel());
			else if ( toolbarRenderer.isToolbarGroup() )
				constructToolbar(node);
			else if ( toolbarRenderer.isToolbarContainerPh() )
			{
				if ( toolbarPHList != null && phVsToolbar != null )
				{
					Vector toolbars = (Vector)phVsToolbar.get(toolbarRenderer.getPlaceHolderId());
					if ( toolbars != null && toolbars.size() != 0)
					{
						// "append" adds every stored toolbar read from last to first, which is the
						// order they were contributed, since new ones are inserted at index 0; any
						// other type adds only the latest one.
						if ( toolbarRenderer.getPlaceHolderType().equals("append") )
						{
							for ( int j = toolbars.size() - 1 ; j >= 0 ; j-- )
							{
								toolbarRenderer.setTreeNode((TreeNode)toolbars.get(j));
								toolbarVectorList.add(toolbarRenderer.getTreeModel());
							}
						}
						else
						{
							toolbarRenderer.setTreeNode((TreeNode)toolbars.get(0));
							toolbarVectorList.add(toolbarRenderer.getTreeModel());
						}
					}
				}
			}
		}
	}

	private int iterateToolbarList()
	{
		if ( count == vectorLength )
		{
			return EVAL_PAGE;
		}
		else if ( count < vectorLength )
		{
			// Each pass replaces the same attribute, so the body sees only the current toolbar.
			pageContext.setAttribute("toolbar_model", (TreeModel)toolbarVectorList.get(count++));				
			return EVAL_BODY_AGAIN;	
		}
		return EVAL_BODY_AGAIN;
	}

	
	/**
	 * Unlike ToolBarTag, a contributed root that is itself a toolbar is registered directly; a
	 * group root registers each child toolbar under the root's placeholder id. Names that are
	 * missing or not a TreeModel are skipped without logging.
	 */
	private void updateToolbar() throws JspTagException
	{
		for(int i=0;i<toolbarPHList.size();i++)
		{
			Object data = pageContext.findAttribute((String)toolbarPHList.get(i));
			if (data != null && data instanceof TreeModel)
			{
				TreeModel model = (TreeModel)data;
				TreeNode root = (TreeNode) model.getRoot();
				toolbarRenderer.setTreeNode(root);
				String phid = toolbarRenderer.getPlaceHolderId();

				if ( toolbarRenderer.isToolbar() )
				{
					constructPhVsToolbar(root,phid);
				}
				else if ( toolbarRenderer.isToolbarGroup() )
				{
					int itemCount = root.getChildCount();
                    for (int j = 0; j < itemCount; j++)
                    {
                        TreeNode node = root.getChildAt(j);
                        toolbarRenderer.reset();
                        toolbarRenderer.setTreeNode(node);
                        if ( toolbarRenderer.isToolbar() )
                            constructPhVsToolbar(node, phid);
                    }
				}
			}
		}
	}
	
	/**
	 * Removes the first stored toolbar whose id equals the new one's, puts the new one at the
	 * front, and always writes the Vector back to the map.
	 */
	private void constructPhVsToolbar(TreeNode root , String phid)
	{
		Vector toolbars = (Vector) phVsToolbar.get(phid);
		String id = null;
		
		if (toolbars != null)
		{
			toolbarRenderer.setTreeNode(root);
			id = toolbarRenderer.getId();
			for ( int i = 0 ; i < toolbars.size() ; i++ )
			{
				toolbarRenderer.setTreeNode((TreeNode)toolbars.get(i));
				String itemId = toolbarRenderer.getId();
				if(itemId.equals(id))
				{
					toolbars.remove(i);
					break;
				}	
			}	
		}
		else
		{
			toolbars = new Vector();
		}
		
		toolbars.add(0,root);
		phVsToolbar.put(phid,toolbars);
	}

	/**
	 * Session-key prefix: dataSource and, when set, the list var, each followed by "_".
	 */
	private String getKey()
	{
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(dataSource);
		tempBuffer.append("_");
		if ( toolbarContainerListVar != null)
		{
			tempBuffer.append(toolbarContainerListVar);
			tempBuffer.append("_");
		}
		return tempBuffer.toString();
	}

}
