package com.adventnet.servicedesk.utils;

import java.util.ArrayList;

/**
 * A node of a tree of values the API renders level by level (e.g. categories, their
 * subcategories and items): its value, its parent and its children in the order they were added.
 * The root, which has no parent, only holds the top level.
 */
public class TreeNode
{
	private final Object nodeValue;
	private TreeNode parent;
	private final ArrayList<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(Object nodeValue)
	{
		this.nodeValue = nodeValue;
	}

	public void addChild(TreeNode child)
	{
		child.parent = this;
		children.add(child);
	}

	public Object getNodeValue()
	{
		return nodeValue;
	}

	public ArrayList<TreeNode> getChildren()
	{
		return children;
	}

	public boolean isRoot()
	{
		return parent == null;
	}

	public boolean isLeaf()
	{
		return children.isEmpty();
	}
}
