/*
 * Abstract view of one toolbar tree node for ToolBarTag. An implementation is pointed at a node
 * with setTreeNode and cleared with reset, then reports whether the node is a placeholder, group,
 * item or separator, its placeholder settings, its id and its display properties.
 */
package com.adventnet.webclient.components.toolbar;

import com.adventnet.webclient.util.ValueRetriever;

import java.util.Properties;

import javax.swing.tree.TreeNode;

public abstract class ToolbarRenderer 
{
    /**
     * Set by ToolBarTag once per doStartTag with a ValueRetriever over the current page context;
     * the setter is final, so subclasses cannot change it.
     */
    public ValueRetriever retriever = null;
    
    final public void setValueRetriever(ValueRetriever retriever)
    {
        this.retriever = retriever;
    }
    
    abstract public void setTreeNode(TreeNode aNode);

    abstract public boolean isPlaceHolder();
    
    abstract public boolean isToolbarItemGroup();
    
    abstract public boolean isToolbarItem();

    abstract public boolean isSeparator();

    abstract public String getPlaceHolderType();

    abstract public String getPlaceHolderIdForToolbar();

    abstract public String getID();
    
    abstract public Properties getToolbarProperties();
    
    abstract public void reset();
}
