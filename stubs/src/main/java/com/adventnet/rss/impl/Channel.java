// Stand-in for the maker's RSS library (no registry serves it): a channel with its items.
package com.adventnet.rss.impl;

import com.adventnet.rss.core.ChannelIF;

import java.net.URL;
import java.util.Collection;
import java.util.Vector;

public class Channel implements ChannelIF {

	private String title;
	private URL link;
	private String description;
	private Collection items = new Vector();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public URL getLink() {
		return link;
	}

	public void setLink(URL link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection getItems() {
		return items;
	}

	public void setItems(Collection items) {
		this.items = items;
	}
}
