/*
 * Turns one node of the toolbar XML tree into a set of flags and a Properties map for a renderer
 * to read back through the getters. setTreeNode takes the node's Element and branches on its tag
 * name, and addValue drops null or empty values so that absent attributes never become keys. For
 * TOOLBARITEM nodes it also builds an action_link from the ACTION_LINK text plus query parameters
 * from WEB_PARAM_DETAILS, while params with datamodel scope go into a nested Properties stored
 * under "dynamic_values". setTreeNode sets flags but never clears them, so reset must be called
 * before reusing an instance for another node.
 */
package com.adventnet.webclient.components.toolbar.di;

import com.adventnet.webclient.components.toolbar.ToolbarRenderer;
import com.adventnet.webclient.util.XmlTreeNode;

import java.net.URLEncoder;
import java.util.Properties;

import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * A Default toolbar Item Renderer to ToolbarRenderer's abstract class.
 * 
 * This class Processes the Tree node of the WEB_TOOLBARITEM tags
 * of the xml file into a set of Properties.
 *
 */
public class DefaultToolbarRenderer extends ToolbarRenderer
{
	private boolean isToolbarItem=false;
	private boolean isPlaceHolder=false;
	private boolean isToolbarItemGroup = false;
	/**
	 * Defaults to "append" and reset restores it; a TOOLBARPH node overwrites it with its type
	 * attribute.
	 */
	private String placeHolderType="append";
	private String placeHolderIdForToolbar=null;
	private String id=null;
	/**
	 * Must be non-null before addValue runs; setTreeNode creates it, and reset sets it back to
	 * null.
	 */
	private Properties toobarProperties=null;
	private XmlTreeNode treeNode = null;
	private boolean isSeparator=false;

	/*
	 * Sets the corresponding treeNode for processing 
	 * 
	 */
	public void setTreeNode(TreeNode node)
	{	
		toobarProperties=null;
		treeNode = (XmlTreeNode)node;
		Element nodeElement    = (Element)treeNode.getUserObject();
		String tagName          = nodeElement.getTagName();
		
		// A fresh map for every node, so keys from the previous node cannot leak into this one.
		toobarProperties = new Properties();
		this.addValue("id",nodeElement.getAttribute("id"));
		
		if(tagName.equals("TOOLBAR"))
		{					
			setToolbarProperties(nodeElement);
		}
		
		// TOOLBAR matches none of the tags in this chain, so a toolbar node gets only the
		// properties set above.
		if(tagName.equals("TOOLBARITEM"))
		{			
			isToolbarItem=true;
			// getElementsByTagName searches all descendants, so a PH_ID nested anywhere under the
			// item counts, and only the first one is used.
			setToolbarItemPlaceHolderId(nodeElement);
			this.id=nodeElement.getAttribute("id");
			this.addValue("id",nodeElement.getAttribute("id"));
			this.addValue("tagName",tagName);
			setToolbarItemProperties(nodeElement);
		}	
		else if(tagName.equals("TOOLBARITEMGROUP"))
		{
			setToolbarItemPlaceHolderId(nodeElement);
			
			// Only the first WEB_TOOLBARITEM_PROPS is read, and its href is stored under the key
			// "WEB_TOOLBARITEM_PROPS" itself.
			NodeList list = nodeElement.getElementsByTagName("WEB_TOOLBARITEM_PROPS");
			if(list.getLength()>0)
			{
				Element elem = (Element)list.item(0);
				// Property for getting the href attribute
				this.addValue("WEB_TOOLBARITEM_PROPS", elem.getAttribute("href"));	
			}						
			isToolbarItemGroup=true;
		}	
		else if(tagName.equals("TOOLBARPH"))
		{
			isPlaceHolder=true;
			placeHolderIdForToolbar=nodeElement.getAttribute("id");
			placeHolderType=nodeElement.getAttribute("type");
		}	

	}	

	/*
	 * Rertuns true if it is a Place Holder else false
	 */
	public boolean isPlaceHolder()
	{
		return isPlaceHolder;
	}
        
        /*
         * Rertuns true if it is a Separator else false
         */
	public boolean isSeparator()
	{
		return isSeparator;
	}

	public boolean isToolbarItemGroup()
	{
		return isToolbarItemGroup;
	}
        
        /*
         * Returns the Place Holder Type
         */
	public String getPlaceHolderType()
	{
		return placeHolderType;
	}	

        /*
         * Returns the Place Holder Id attached to the Toolbar item
         */
	public String getPlaceHolderIdForToolbar(){
		return placeHolderIdForToolbar;
	}
        
        /*
         * Returns the Id for the node.
         */
	public String getID()
	{
		return id;
	}

        /*
         * Returns the Properties for the node
         */
	public Properties getToolbarProperties()
	{
		return toobarProperties;
	}	
        
        /*
         * Returns true if the node is a ToolbarItem
         * else returns false
         */
	public boolean isToolbarItem()
	{
		return isToolbarItem;
	}
	
	/***
	 * 
	 * Resets the value for the Renderer so that it can be again used...
	 * 
	 */
	public void reset()
	{
		// Restores the field defaults; treeNode is left as it is.
		isToolbarItem=false;
		isPlaceHolder=false;
		isToolbarItemGroup=false;
		isSeparator=false;
		placeHolderType="append";
		placeHolderIdForToolbar=null;
		id=null;
		toobarProperties=null;
	}
	
	// Sets the properties for the Item
	private void setToolbarItemProperties(Element nodeElement)
	{
		this.addValue("enabled", nodeElement.getAttribute("enabled"));
		this.addValue("description", nodeElement.getAttribute("description"));
		this.addValue("text", nodeElement.getAttribute("text"));
		// Only the exact string "true" makes a separator; such items get a fixed line image for
		// both states and skip pressed_image, tooltip and alignment.
		if(nodeElement.getAttribute("separator")!=null&&nodeElement.getAttribute("separator").equals("true")){
				this.addValue("separator", nodeElement.getAttribute("separator"));
				isSeparator = true;
				this.addValue("normal_image", "images/toolbar/vLine.png");
				this.addValue("rollover_image", "images/toolbar/vLine.png");
		}else{
			this.addValue("separator", "false");
			this.addValue("normal_image", nodeElement.getAttribute("normal_image"));
			this.addValue("rollover_image", nodeElement.getAttribute("rollover_image"));
			this.addValue("pressed_image", nodeElement.getAttribute("pressed_image"));
			this.addValue("tooltip", nodeElement.getAttribute("tooltip"));
			this.addValue("alignment", nodeElement.getAttribute("alignment"));
		}
		// target, toggle, popup and action_link values are all taken only when a
		// WEB_TOOLBARITEM_PROPS element exists, so an item without one has no action_link key.
		NodeList toolbarProps=nodeElement.getElementsByTagName("WEB_TOOLBARITEM_PROPS");
		if(toolbarProps!=null && toolbarProps.getLength()>0)
		{
			Element toolbarPropsElement=(Element)toolbarProps.item(0);
			this.addValue("target", toolbarPropsElement.getAttribute("target"));
			NodeList toggleList=toolbarPropsElement.getElementsByTagName("TOGGLEITEM");
			if(toggleList!=null && toggleList.getLength()>0)
			{
				Element toggleElement=(Element)toggleList.item(0);
				this.addValue("TOGGLEITEM_text", toggleElement.getAttribute("text"));
				this.addValue("TOGGLEITEM_normal_image", toggleElement.getAttribute("normal_image"));
				this.addValue("TOGGLEITEM_rollover_image", toggleElement.getAttribute("rollover_image"));
				this.addValue("TOGGLEITEM_pressed_image", toggleElement.getAttribute("pressed_image"));
				this.addValue("TOGGLEITEM_tooltip", toggleElement.getAttribute("tooltip"));
			}
			NodeList popupList=toolbarPropsElement.getElementsByTagName("POPUPMENUITEM");
			if(popupList!=null && popupList.getLength()>0)
			{
				Element popupElement=(Element)popupList.item(0);
				this.addValue("menu_id", popupElement.getAttribute("menu_id"));
			}
			
			// populates value for action link which can be URL or JS Function
			String link = getNodeValue(nodeElement,"ACTION_LINK");
			// A missing or non-text ACTION_LINK becomes "", so the link may consist of the query
			// string alone.
			if(link == null)
				link = "";
			StringBuffer linkDetails = new StringBuffer();
			linkDetails.append(link);

			// Searched from the item element rather than from the props element, so parameter
			// details anywhere under the item are included.
			NodeList paramDetails = nodeElement.getElementsByTagName("WEB_PARAM_DETAILS");

			if(paramDetails != null && paramDetails.getLength() != 0)
			{
				String params = constructLink(paramDetails);
				// Chooses the separator from the existing link: "show.do?a=1" with params "x=2&"
				// gives "show.do?a=1&x=2&", while an empty link gives "?x=2&". The trailing "&"
				// from constructLink is kept.
				if(link.indexOf("?") < 0)
					linkDetails.append("?");
				else
					linkDetails.append("&");
				linkDetails.append(params);
			}
			String url = linkDetails.toString();
			this.addValue("action_link", url);	
		}
	}
	
	// Sets the properties for the Toolbar
	private void setToolbarProperties(Element nodeElement)
	{		
		this.addValue("description",nodeElement.getAttribute("description"));
		this.addValue("orientation",nodeElement.getAttribute("orientation"));
		this.addValue("text_position",nodeElement.getAttribute("text_position"));
		this.addValue("enabled",nodeElement.getAttribute("enabled"));
		this.addValue("width",nodeElement.getAttribute("width"));
		this.addValue("height",nodeElement.getAttribute("height"));		
		this.addValue("display_option",nodeElement.getAttribute("display_option"));		
	}	

	// Adds the (key,value) pair to the properties if the value is not empty
	private void addValue(String key,String value)
	{
		// Skipping empty strings means a missing attribute leaves its key absent instead of
		// storing "".
		if(value!=null && !value.equals(""))
			toobarProperties.setProperty(key,value);
	}
	
	// Sets the Place Holder Id for the Toolbar Item	
	public void setToolbarItemPlaceHolderId(Element nodeElement)
	{
		// Public, and it changes placeHolderIdForToolbar only when a PH_ID element is found, so an
		// earlier value survives otherwise.
		NodeList list=nodeElement.getElementsByTagName("PH_ID");
		if(list!=null && list.getLength()>0)
		{
			Element phElement=(Element)list.item(0);			
			placeHolderIdForToolbar=phElement.getAttribute("id");			
		}
	}
	   
	/**
	 * Walks every matching descendant in document order and returns the text of the first one
	 * whose first child is a text node. Elements that are empty or start with another child type
	 * are skipped, and null is returned when none qualifies.
	 */
	private String getNodeValue(Element element,String nodeName)
	{
		NodeList value = element.getElementsByTagName(nodeName);
		int valLength = value.getLength();
		String nodeValue = null;

		for(int j=0;j<valLength;j++)
		{
			Node val = value.item(j);
			Node child = val.getFirstChild();
			if(child != null && child.getNodeType()== Node.TEXT_NODE)
			{
				nodeValue = child.getNodeValue();
				break;
			}
		}
		return nodeValue;
	}

	/**
	 * Builds "name=value&" pairs for each parameter element except those with scope "datamodel",
	 * which are collected into a separate Properties instead of the query. With replace="true" the
	 * value and scope are passed to the inherited retriever and its result is appended without
	 * encoding; otherwise the raw value is URL-encoded with the platform default charset. For
	 * example, params a=1 (page scope) and b=x y (page scope) give "a=1&b=x+y&".
	 */
	private String constructLink(NodeList list)
	{
		int length = list.getLength();
		StringBuffer buffer = new StringBuffer();
		Properties props = new Properties();
		for(int i=0;i<length;i++)
		{
			Element element = (Element)list.item(i);
			String name = getNodeValue(element,"NAME");
			String value = getNodeValue(element,"VALUE");
			String scope = element.getAttribute("scope");

			if(scope.equals("datamodel"))
			{
				if(name != null && value != null)
					props.setProperty(name,value);
			}
			else
			{
				buffer.append(name);
				buffer.append("=");

				String replaceStr = element.getAttribute("replace");
				if(replaceStr.equals("true"))
				{
					String replacedValue = (String)retriever.getValue(value,scope);
					buffer.append(replacedValue);
				}
				else
				{
					if(value != null)
						buffer.append(URLEncoder.encode(value));
				}
				buffer.append("&");
			}
		}

		// Uses put because the value is a Properties object rather than a String, and it is stored
		// even when no datamodel params were found, so callers can expect the key after any link
		// construction.
		toobarProperties.put("dynamic_values",props);
		return buffer.toString();
	}
}
