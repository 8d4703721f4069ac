/*
 * Merges list-view configuration from a source XML file (first argument) into a destination XML
 * file (second argument) and writes the result back over the destination. For each pass, loadmsp
 * indexes the source elements of one tag and their chosen child elements. replacexml then
 * overwrites the destination's matching attributes and children from that index and appends
 * source-only children. appendToXML adds whole source-only elements under the destination's first
 * data element. The static tables carry state between these steps, so within a pass loadmsp must
 * run before replacexml, and replacexml before appendToXML.
 */
package com.adventnet.servicedesk.tools;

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

public class ListViewOverWrite {
	
	private static String srcfile = null;
	/**
	 * Kept so fileWriting can overwrite the same file the destination document was parsed from.
	 */
	private static String destfile = null;
	/**
	 * Maps tag name plus key value to the source element; "ViewConfiguration" and "v1" give the
	 * key "ViewConfigurationv1". Filled by loadmsp, read by appendToXML, and overwritten entry by
	 * entry on each pass.
	 */
	private static Hashtable nodeHash = new Hashtable();
	/**
	 * Maps tag name plus key value to a table of that source element's selected child elements,
	 * keyed by each child's key attribute.
	 */
	private static Hashtable forwardelements = new Hashtable();
	/**
	 * The child table being matched in replacexml; it is the same object stored in
	 * forwardelements, so removals made through it show there too.
	 */
	private static Hashtable getfwdelements = new Hashtable();
	/**
	 * Key view of getfwdelements, holding the source children left unmatched.
	 */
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
		
			
			
			Document mspdoc = parser.parse( new File(srcfile));
			Document sdpdoc = parser.parse( new File(destfile));
			
			// Each table maps a child element name to the attribute that identifies that child
			// within its parent; doOperation runs one merge pass per entry.
			Hashtable viewKeys = new Hashtable();
			viewKeys.put("WebViewConfig","url");
			viewKeys.put("TemplateViewParams","paramname");
			
			Hashtable columnKeys = new Hashtable();
			columnKeys.put("ACColumnConfiguration","columnalias");
			
			Hashtable pageLengthKeys = new Hashtable();
			pageLengthKeys.put("ACPageLengthConfig","pagelength");
			
			Hashtable queryKeys = new Hashtable();
			queryKeys.put("SelectQuery","queryid");
			
			Hashtable menuKeys = new Hashtable();
			menuKeys.put("WebMenuItem","actionlink");
			
			// Left empty, so the SelectQuery call below runs no pass at all.
			Hashtable selectQueryKeys = new Hashtable();
			
			doOperation(mspdoc,sdpdoc,"ACNavigationConfiguration","name",pageLengthKeys);
			doOperation(mspdoc,sdpdoc,"CustomViewConfiguration","cvname",queryKeys);
			doOperation(mspdoc,sdpdoc,"SelectQuery","queryid",selectQueryKeys);
			doOperation(mspdoc,sdpdoc,"MenuItem","menuitemid",menuKeys);
			doOperation(mspdoc,sdpdoc,"ViewConfiguration","viewname",viewKeys);
			// Runs after the ViewConfiguration merge, so appendToXML can also place a new column
			// list after a view that was just appended.
			doOperation(mspdoc,sdpdoc,"ACColumnConfigurationList","name",columnKeys);
			fileWriting(sdpdoc.getDocumentElement());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A non-zero exit status covers a missing argument, a parse error, and a missing data
			// element in appendToXML.
			System.exit(1);
		}
	}
	
	/**
	 * With two entries, as for ViewConfiguration, source-only elements appended by the first pass
	 * are found in the destination on the second pass, so they are not appended twice. Hashtable
	 * enumeration order decides which child type goes first.
	 */
	public static void doOperation(Document mdoc,Document sdoc,String tagname,String attribute,Hashtable childnodes)
	{	
		Enumeration keys = childnodes.keys();
		while(keys.hasMoreElements())
		{
			String childnode = (String) keys.nextElement();
			String childattr = (String) childnodes.get(childnode);
			Hashtable formbean = loadmsp(mdoc,tagname,attribute,childnode,childattr);
			Hashtable fbean = replacexml(sdoc,tagname,formbean,attribute,childnode,childattr);
			appendToXML(sdoc,fbean,tagname);
		}
	}
	
	/**
	 * Each key still in bean is a source element with no destination match. A deep copy is
	 * imported before insertion because a DOM node can only be added to its owner document.
	 */
	public static void appendToXML(Document doc,Hashtable bean,String tagName)
	{
		Enumeration keys = bean.keys();
		while(keys.hasMoreElements())
		{
			String leftout = (String) keys.nextElement();
			Node node = (Node) nodeHash.get(tagName+leftout);
			node = doc.importNode(node,true);
			// Without a data element, item(0) is null and the insertion below throws, which main
			// turns into exit status 1.
			Node mainNode = doc.getElementsByTagName("data").item(0);
			boolean inserted = false;
			// A new column list goes right after the ViewConfiguration whose viewname equals its
			// name; that view must be a direct child of the data element, or insertBefore throws.
			if("ACColumnConfigurationList".equals(tagName))
			{
				NamedNodeMap orgnode = node.getAttributes();
				String orgnamenode = orgnode.getNamedItem("name").getNodeValue();
				NodeList viewnodes = doc.getElementsByTagName("ViewConfiguration");
				int numofbeans = viewnodes.getLength();
				for(int i=0;i<numofbeans;i++)
				{
					Node viewnode = viewnodes.item(i);
					NamedNodeMap attrnode = viewnode.getAttributes();
					String viewnamenode = attrnode.getNamedItem("viewname").getNodeValue();
					if(orgnamenode.equals(viewnamenode))
					{
						// When the view is the last child, getNextSibling() is null and
						// insertBefore appends at the end.
						mainNode.insertBefore(node,viewnode.getNextSibling());
						// Stops the loop after the first matching view.
						i = numofbeans;
						inserted = true;
					}
				}
			}
			// No matching view, or any other tag: append at the end of the data element.
			if(!inserted)
			{
				mainNode.appendChild(node);
			}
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
	 * Returns a table from each source element's key value to a table of all its attributes by
	 * name. The attribute table object is stored as soon as the key attribute is seen, so
	 * attributes read after it still land in it.
	 */
	public static Hashtable loadmsp(Document doc,String tagname,String attribute,String childnode,String childattr)
	{
		NodeList beantag = doc.getElementsByTagName(tagname);
		int numofbeans = beantag.getLength();
		Hashtable elements = new Hashtable();
		for(int i=0;i<numofbeans;i++)
		{
			Node beannode = beantag.item(i);
			NamedNodeMap attrnode = beannode.getAttributes();
			Node pathnode = attrnode.getNamedItem(attribute);
			NodeList attrchilds = beannode.getChildNodes();
			Hashtable fwdnameandnode = new Hashtable();
			int numoffwds = attrchilds.getLength();
			for(int k=0;k<numoffwds;k++)
			{
				Node fwdnode = attrchilds.item(k);
				// A chosen child without childattr makes getNamedItem return null, and the next
				// line throws.
				if((fwdnode.getNodeType()==Node.ELEMENT_NODE) && childnode.equals(fwdnode.getNodeName()))
				{
					NamedNodeMap forwardattributes = fwdnode.getAttributes();
					Node forwardname = forwardattributes.getNamedItem(childattr);
					fwdnameandnode.put(forwardname.getNodeValue(),fwdnode);
				}
				// Recorded only when the element has at least one child node; an element with none
				// gets no child table, so replacexml skips child merging for it.
				forwardelements.put(tagname+pathnode.getNodeValue(),fwdnameandnode);
			}
			int beanchilds = attrnode.getLength();
			Hashtable nodeandvalue = new Hashtable();
			for(int j=0;j<beanchilds;j++)
			{
				Node innerbean = attrnode.item(j);
				if(attribute.equalsIgnoreCase(innerbean.getNodeName()))
				{
					// A repeated key value in the source keeps only the last element.
					nodeHash.put(tagname+innerbean.getNodeValue(),beannode);
					elements.put(innerbean.getNodeValue(),nodeandvalue);
				}
				nodeandvalue.put(innerbean.getNodeName(),innerbean);
			}
		}
		return elements;
	}
	
	/**
	 * Copies the source value into each destination attribute the matching source element also
	 * has; attributes only in the source are not added. For example, destination viewname="v"
	 * title="A" x="1" against source viewname="v" title="B" y="2" gives title="B", keeps x, and
	 * adds no y. Returns elements with every matched key removed.
	 */
	public static Hashtable replacexml(Document doc,String tagname,Hashtable elements,String attribute,String childnode,String childattr)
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
				
				
				// Removing matched keys leaves only source-only elements for appendToXML; removing
				// an absent key does nothing.
				elements.remove(name.getNodeValue());
				
				if(forwardelements.containsKey(tagname+name.getNodeValue()))
				{
					getfwdelements = (Hashtable) forwardelements.get(tagname+name.getNodeValue());
					
						NodeList sdpfwds = actionnode.getChildNodes();
						int numofsdpfwds = sdpfwds.getLength();
						for(int k=0; k<numofsdpfwds; k++)
						{
							Node sdpfwdnode = sdpfwds.item(k);
							if((sdpfwdnode.getNodeType()==Node.ELEMENT_NODE) && childnode.equals(sdpfwdnode.getNodeName()))
							{
								NamedNodeMap sdpfwdattrs = sdpfwdnode.getAttributes();
								int numofsdpfwdattrs = sdpfwdattrs.getLength();
								Node sdpfwdname = sdpfwdattrs.getNamedItem(childattr);
								// Only source children whose key matches are copied attribute by
								// attribute and then removed, so what stays in getfwdelements is
								// source-only.
								if(getfwdelements.containsKey(sdpfwdname.getNodeValue()))
								{
									for(int l=0; l<numofsdpfwdattrs; l++)
									{
										Node sdpfwdattrnode = sdpfwdattrs.item(l);
										Node importmspnode = (Node) getfwdelements.get(sdpfwdname.getNodeValue());
										NamedNodeMap importnodeattrs = importmspnode.getAttributes();
										Node targetmspnode = importnodeattrs.getNamedItem(sdpfwdattrnode.getNodeName());
										if(targetmspnode != null){
											sdpfwdattrnode.setNodeValue(targetmspnode.getNodeValue());
										}
									}
									getfwdelements.remove(sdpfwdname.getNodeValue());
								}
							}
							
							leftforwards = getfwdelements.keySet();
						}
						
						// Example: source children keyed a and b against destination child a; a is
						// updated, and b is imported and appended.
						leftforwards = getfwdelements.keySet();
						if(leftforwards != null){
							ArrayList itemlist = new ArrayList(leftforwards);
							int size = itemlist.size();
							for(int m=0; m<size; m++){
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
			// A destination element without the key attribute throws above. The remaining
			// destination elements are then not processed, and their keys stay in the returned
			// table.
			e.printStackTrace();
		}
		return elements;
	}
		
	/**
	 * Serializes root with indentation over destfile. The writer is closed in finally even when
	 * the transform fails, and any failure exits with status 1.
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
			try
			{
				StreamResult result = new StreamResult(writer);
				trans.transform(source,result);
			}
			finally
			{
				writer.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

}
