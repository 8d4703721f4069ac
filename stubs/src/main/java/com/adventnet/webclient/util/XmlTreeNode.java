// Stand-in for the maker's web client tag library (no registry serves it): XmlTreeNode, a tree node
// for an XML element (the user object) with a child node for each child element.
package com.adventnet.webclient.util;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlTreeNode extends DefaultMutableTreeNode
{
	public XmlTreeNode(Element element)
	{
		super(element);
		NodeList children = element.getChildNodes();
		for(int i = 0; i < children.getLength(); i++)
		{
			Node node = children.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				add(new XmlTreeNode((Element) node));
			}
		}
	}
}
