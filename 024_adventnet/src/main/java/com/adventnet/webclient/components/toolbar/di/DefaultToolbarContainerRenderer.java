package com.adventnet.webclient.components.toolbar.di;

import com.adventnet.webclient.components.toolbar.ToolbarContainerRenderer;
import com.adventnet.webclient.util.XmlTreeModel;
import com.adventnet.webclient.util.XmlTreeNode;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * A Default Toolbar Container Renderer to ToolbarContainerRenderer's abstract class.
 * 
 * This class Processes the Tree node of the Toolbar Container 
 * into a Model component and a Toolbar Place Holder information.
 *
 */
public class DefaultToolbarContainerRenderer extends ToolbarContainerRenderer{
	
	private TreeModel toolbarModel=null;
	private boolean isToolbar=false;
	private boolean isToolbarGroup=false;
	private boolean isToolbarContainerPh=false;
	private XmlTreeNode treeNode   = null;
	private String phId = null;
	private String placeHolderType=null;
	private String id=null;


	/**
	 * Classifies the node by tag name. Only the flag for that kind is set and the others are never
	 * cleared here, so reset() must run between nodes when the renderer is reused.
	 */
	public void setTreeNode(TreeNode node)
	{	
		this.treeNode = (XmlTreeNode)node;
		Element nodeElement     = (Element)treeNode.getUserObject();
		String tagName          = nodeElement.getTagName();
		// This runs before the tag check, so for a TOOLBARCONTAINERPH node its own id attribute
		// replaces any id taken from a PH_ID below it.
		setToolbarPlaceHolderId(nodeElement);	
		this.id=nodeElement.getAttribute("id");;
		if(tagName.equals("TOOLBAR"))
		{
			isToolbar=true;
			// Only TOOLBAR nodes build a model. For other kinds getTreeModel() keeps whatever was
			// set earlier, which is null after reset().
			toolbarModel=new XmlTreeModel(nodeElement);
		}	
		else if(tagName.equals("TOOLBARGROUP"))
		{
			isToolbarGroup=true;
		}
		else if(tagName.equals("TOOLBARCONTAINERPH"))
		{
			isToolbarContainerPh=true;
			phId=nodeElement.getAttribute("id");
			placeHolderType=nodeElement.getAttribute("type");
		} 
	}	

	public TreeModel getTreeModel()
	{
		return toolbarModel;
	}

	public boolean isToolbar()
	{
		return isToolbar;
	}
	
	public boolean isToolbarGroup()
	{
		return isToolbarGroup;
	}

	public String getId()
	{
		return id;
	}
        
	public boolean isToolbarContainerPh()
	{
		return isToolbarContainerPh;
	}
        
	public String getPlaceHolderType()
	{
		return placeHolderType;
	}	

        /*
         * 
         * Returns the PlaceHolder Id attached to the Toolbar
         */
	public String getPlaceHolderId()
	{
		return phId;
	}

	/**
         * 
         * Resets the value for the Renderer so that it can be again reused
         * 
         */
	public void reset()
	{
		isToolbar=false;
		isToolbarGroup=false;
		isToolbarContainerPh=false;
		toolbarModel=null;
		phId=null;
		placeHolderType=null;
	}

	// Sets the Place Holder Id for the Item
	private void setToolbarPlaceHolderId(Element element)
	{
		// getElementsByTagName searches all descendants in document order, so the first PH_ID
		// anywhere below the element is used, even one nested in a child.
		NodeList list=element.getElementsByTagName("PH_ID");
		if(list!=null && list.getLength()>0)
		{
			Element phElement=(Element)list.item(0);			
			phId=phElement.getAttribute("id");
		}
	}	
}
