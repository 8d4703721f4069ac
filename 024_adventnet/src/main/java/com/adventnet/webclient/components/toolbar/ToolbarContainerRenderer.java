/*
 * Abstract view of one node of a toolbar container tree, which ToolbarContainerTag moves with
 * setTreeNode and reset and asks for its kind, placeholder settings, id and toolbar model.
 */
package com.adventnet.webclient.components.toolbar;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Abstract class used for traversing Toolbar DataModel.
 */
public abstract class ToolbarContainerRenderer
{
    abstract public void setTreeNode(TreeNode aNode);
    
    abstract public boolean isToolbarContainerPh();
    
    abstract public boolean isToolbarGroup();
    
    abstract public boolean isToolbar();
    
    abstract public String getPlaceHolderType();
    
    abstract public String getPlaceHolderId();
    
    abstract public String getId();
    
    abstract public TreeModel getTreeModel();
    
    abstract public void reset();
}
