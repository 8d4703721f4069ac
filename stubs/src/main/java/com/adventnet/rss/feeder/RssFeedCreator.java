// Stand-in for the maker's RSS library (no registry serves it): writes a channel as an RSS 2.0 document.
package com.adventnet.rss.feeder;

import com.adventnet.rss.impl.Channel;
import com.adventnet.rss.impl.Item;

import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RssFeedCreator {

	public StringBuffer createRssFeed(Channel channel) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element rss = doc.createElement("rss");
		rss.setAttribute("version", "2.0");
		doc.appendChild(rss);
		Element ch = doc.createElement("channel");
		rss.appendChild(ch);
		add(doc, ch, "title", channel.getTitle() == null ? "" : channel.getTitle());
		add(doc, ch, "link", channel.getLink() == null ? "" : channel.getLink().toString());
		add(doc, ch, "description", channel.getDescription() == null ? "" : channel.getDescription());
		if (channel.getItems() != null) {
			for (Iterator it = channel.getItems().iterator(); it.hasNext();) {
				Item item = (Item) it.next();
				Element el = doc.createElement("item");
				ch.appendChild(el);
				add(doc, el, "title", item.getTitle());
				add(doc, el, "link", item.getLink() == null ? null : item.getLink().toString());
				add(doc, el, "description", item.getDescription());
				if (item.getGuid() != null) {
					Element guid = add(doc, el, "guid", item.getGuid());
					guid.setAttribute("isPermaLink", String.valueOf(item.isPermaLink()));
				}
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		return out.getBuffer();
	}

	private static Element add(Document doc, Element parent, String name, String text) {
		if (text == null) {
			return null;
		}
		Element el = doc.createElement(name);
		el.setTextContent(text);
		parent.appendChild(el);
		return el;
	}
}
