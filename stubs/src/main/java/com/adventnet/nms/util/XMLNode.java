// Stand-in for the maker's NMS utilities (no registry serves it): a node of a parsed XML tree,
// its name, type (1 element, 3 text), attributes and child nodes.
package com.adventnet.nms.util;

import java.util.Hashtable;
import java.util.Vector;

public class XMLNode {

	public static final int ELEMENT = 1;
	public static final int TEXT = 3;

	private String nodeName;
	private int nodeType = ELEMENT;
	private String nodeValue;
	private XMLNode parentNode;
	private final Hashtable attributes = new Hashtable();
	private final Vector childNodes = new Vector();

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}

	public XMLNode getParentNode() {
		return parentNode;
	}

	public Hashtable getAttributeList() {
		return attributes;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Vector getChildNodes() {
		return childNodes;
	}

	/** A node without child nodes. */
	public boolean isLeaf() {
		return childNodes.isEmpty();
	}

	public void addChildNode(XMLNode child) {
		child.parentNode = this;
		childNodes.add(child);
	}
}
