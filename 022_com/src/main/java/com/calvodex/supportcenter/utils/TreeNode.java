package com.calvodex.supportcenter.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown to the user (e.g. the organizational units of a domain): its name, its
 * id and its children in the order they were added.
 */
public class TreeNode
{
	private final String name;
	private final int id;
	private final List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(String name, int id)
	{
		this.name = name;
		this.id = id;
	}

	public void addChild(TreeNode child)
	{
		children.add(child);
	}
}
