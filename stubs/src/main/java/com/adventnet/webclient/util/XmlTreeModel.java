// Stand-in for the maker's web client tag library (no registry serves it): XmlTreeModel, the tree of
// an XML element (toolbars and their items from the toolbar configuration file).
package com.adventnet.webclient.util;

import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;

public class XmlTreeModel extends DefaultTreeModel
{
	public XmlTreeModel(Element element)
	{
		super(new XmlTreeNode(element));
	}
}
