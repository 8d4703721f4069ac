/*
 * Merges form-bean and action elements from a Struts-style configuration file (first argument)
 * into another (second argument) and writes the result over the second. loadmsp indexes the source
 * elements by name or path and records their child elements by name. replacexml overwrites the
 * destination's matching attributes and, for actions, its children, appending unmatched source
 * children. appendToXML adds whole source-only elements under form-beans and action-mappings.
 * State passes through the static tables, so loadmsp must run before replacexml, and replacexml
 * before appendToXML.
 */
package com.adventnet.servicedesk.tools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlOverwrite {
	
	static String srcfile = null;
	static String destfile = null;
	/**
	 * Maps tag name plus key value to the source element; "action" and "/a" give "action/a".
	 */
	static Hashtable nodeHash = new Hashtable();
	/**
	 * Keyed by the path value alone, without a tag prefix; each value maps child names to source
	 * child elements.
	 */
	private static Hashtable forwardelements = new Hashtable();
	/**
	 * The child table being matched; it is the same object stored in forwardelements.
	 */
	private static Hashtable getfwdelements = new Hashtable();
	private static Set leftforwards;
	
	public static void main(String args[])
	{
		try
		{
			srcfile = args[0];
			destfile = args[1];
			DocumentBuilderFactory fact = 
				DocumentBuilderFactory.newInstance();
			DocumentBuilder parser = 
				fact.newDocumentBuilder();
			 // An external entity with a public ID resolves to a bare XML declaration, so the
			 // declared DTD is not loaded. Returning null when there is no public ID leaves
			 // resolution to the parser.
			 parser.setEntityResolver( 
		                new EntityResolver () { 
		                	public InputSource resolveEntity(String publicId, String systemId)throws SAXException{
		                		try{

			                		if (publicId == null) { 
			                			return null;
			                		} else {
			                			return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
			                		}
		                		}
		                		catch(Exception e){
		                			return null;
		                		}
		                	} 
		                } 

		        );
			
			Document mspdoc = parser.parse( new File(srcfile));
			Document sdpdoc = parser.parse( new File(destfile));
			
			
			Hashtable formbean = loadmsp(mspdoc,"form-bean","name");
			Hashtable action = loadmsp(mspdoc,"action","path");
			
			
			Hashtable fbean = replacexml(sdpdoc,"form-bean",formbean,"name");
			Hashtable abean = replacexml(sdpdoc,"action",action,"path");
			
			appendToXML(sdpdoc,fbean,"form-bean","form-beans");
			appendToXML(sdpdoc,abean,"action","action-mappings");
			fileWriting(sdpdoc.getDocumentElement());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	public static void appendToXML(Document doc,Hashtable bean,String tagName,String nodeName)
	{
		Enumeration keys = bean.keys();
		while(keys.hasMoreElements())
		{
			String leftout = (String) keys.nextElement();
			Node node = (Node) nodeHash.get(tagName+leftout);
			node = doc.importNode(node,true);
			// If the container element is missing, item(0) is null and the append throws, ending
			// in exit status 1.
			Node mainNode = doc.getElementsByTagName(nodeName).item(0);
			mainNode.appendChild(node);
			printNode(node);
		}
	}
	
	public static void printNode(Node node)
	{
		NamedNodeMap nmap = node.getAttributes();
		for(int i=0;i<nmap.getLength();i++)
		{
			Node appendedbean = nmap.item(i);
		}
	}
	
	/**
	 * Returns a table from key value to attribute table. A child table is recorded only when the
	 * element has a path attribute and at least one child node.
	 */
	public static Hashtable loadmsp(Document doc,String tagname,String attribute)
	{
		NodeList beantag = doc.getElementsByTagName(tagname);
		int numofbeans = beantag.getLength();
		Hashtable elements = new Hashtable();
		for(int i=0;i<numofbeans;i++)
		{
			Node beannode = beantag.item(i);
			NamedNodeMap attrnode = beannode.getAttributes();
			Node pathnode = attrnode.getNamedItem("path");
			NodeList attrchilds = beannode.getChildNodes();
			Hashtable fwdnameandnode = new Hashtable();
			int numoffwds = attrchilds.getLength();
			for(int k=0;k<numoffwds;k++)
			{
				Node fwdnode = attrchilds.item(k);
				if(fwdnode.getNodeType() == Node.ELEMENT_NODE)
				{
					NamedNodeMap forwardattributes = fwdnode.getAttributes();
					// Every element child must carry a name attribute, or the next line throws.
					Node forwardname = forwardattributes.getNamedItem("name");
					fwdnameandnode.put(forwardname.getNodeValue(),fwdnode);
				}
				if(pathnode != null)
				{
					forwardelements.put(pathnode.getNodeValue(),fwdnameandnode);
				}
			}
			int beanchilds = attrnode.getLength();
			Hashtable nodeandvalue = new Hashtable();
			for(int j=0;j<beanchilds;j++)
			{
				Node innerbean = attrnode.item(j);
				if(attribute.equalsIgnoreCase(innerbean.getNodeName()))
				{
					// A repeated key keeps only the last source element.
					nodeHash.put(tagname+innerbean.getNodeValue(),beannode);
					elements.put(innerbean.getNodeValue(),nodeandvalue);
				}
				nodeandvalue.put(innerbean.getNodeName(),innerbean);
			}
		}
		return elements;
	}
	
	/**
	 * For example, destination action path="/a" type="Y" scope="s" against source path="/a"
	 * type="X" validate="v" gives type="X", keeps scope, and adds no validate. Returns the keys
	 * left unmatched.
	 */
	public static Hashtable replacexml(Document doc,String tagname,Hashtable elements,String attribute)
	{
		try
		{
			NodeList actiontag = doc.getElementsByTagName(tagname);
			int numofactions = actiontag.getLength();
			for(int i=0;i<numofactions;i++)
			{
				Node actionnode = actiontag.item(i);
				NamedNodeMap attrnode = actionnode.getAttributes();
				int actionchilds = attrnode.getLength();
				Node name = attrnode.getNamedItem(attribute);	
				if(elements.containsKey(name.getNodeValue()))
				{
					Hashtable nodeandvalue = (Hashtable) elements.get(name.getNodeValue());
					for(int j=0;j<actionchilds;j++)
					{
						Node inneraction = attrnode.item(j);
						if(nodeandvalue.containsKey(inneraction.getNodeName()))
						{
							Node newNode = (Node) nodeandvalue.get(inneraction.getNodeName());
							inneraction.setNodeValue(newNode.getNodeValue());
						}
					}
				}
				// The /ImportLdapUsers action is never removed, so appendToXML also appends its
				// source copy even when the destination has one.
				if(!"/ImportLdapUsers".equals(name.getNodeValue()))
				{
					elements.remove(name.getNodeValue());
				}
				if("action".equals(tagname))
				{
					if(forwardelements.containsKey(name.getNodeValue()))
					{
						getfwdelements = (Hashtable) forwardelements.get(name.getNodeValue());
						// Set before the loop so the copy below works even when the destination
						// action has no element children.
						leftforwards = getfwdelements.keySet();
						
					
						NodeList sdpfwds = actionnode.getChildNodes();
						int numofsdpfwds = sdpfwds.getLength();
						for(int k=0;k<numofsdpfwds;k++)
						{
							Node sdpfwdnode = sdpfwds.item(k);
							if(sdpfwdnode.getNodeType() == Node.ELEMENT_NODE)
							{
								NamedNodeMap sdpfwdattrs = sdpfwdnode.getAttributes();
								int numofsdpfwdattrs = sdpfwdattrs.getLength();
								Node sdpfwdname = sdpfwdattrs.getNamedItem("name");
								// Matched children are updated and removed. For source forwards ok
								// and err against destination ok, ok is updated and err is
								// appended below.
								if(getfwdelements.containsKey(sdpfwdname.getNodeValue()))
								{
									for(int l=0;l<numofsdpfwdattrs;l++)
									{
										Node sdpfwdattrnode = sdpfwdattrs.item(l);
										Node importmspnode = (Node) getfwdelements.get(sdpfwdname.getNodeValue());
										NamedNodeMap importnodeattrs = importmspnode.getAttributes();
										Node targetmspnode = importnodeattrs.getNamedItem(sdpfwdattrnode.getNodeName());
										// An attribute the source child lacks keeps its value.
										if(targetmspnode != null)
										{
											sdpfwdattrnode.setNodeValue(targetmspnode.getNodeValue());
										}
									}
									getfwdelements.remove(sdpfwdname.getNodeValue());
								}
								leftforwards = getfwdelements.keySet();
							}
						}
						
						
						ArrayList itemlist = new ArrayList(leftforwards);
						int size = itemlist.size();
						for(int m=0;m<size;m++)
						{
							String hashKey = (String) itemlist.get(m);
							Node appendnode = (Node) getfwdelements.get(hashKey);
							Node sdpspecificnode = doc.importNode(appendnode,true);
							actionnode.appendChild(sdpspecificnode);
						}
					}		
				}
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Rethrown unchecked so main's handler exits with status 1.
			throw new RuntimeException(e);
		}
		return elements;
	}
		
	/**
	 * Writes root with indentation over destfile and declares the Struts 1.1 configuration DOCTYPE
	 * through the output properties. Any failure exits with status 1.
	 */
	public static void fileWriting(Element root)
	{
		try
		{
			TransformerFactory factinstance = TransformerFactory.newInstance();
			Transformer trans = factinstance.newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT,"yes");
			DOMSource source = new DOMSource(root);
			FileWriter writer = new FileWriter(new File(destfile));
			StreamResult result = new StreamResult(writer);
			trans.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//Apache Software Foundation//DTD Struts Configuration 1.1//EN");
			trans.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://jakarta.apache.org/struts/dtds/struts-config_1_1.dtd");
			trans.transform(source,result);
			writer.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

}
