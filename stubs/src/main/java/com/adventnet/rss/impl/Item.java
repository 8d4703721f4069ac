// Stand-in for the maker's RSS library (no registry serves it): an item of a channel.
package com.adventnet.rss.impl;

import com.adventnet.rss.core.ItemIF;

import java.net.URL;

public class Item implements ItemIF {

	private String title;
	private String guid;
	private boolean permaLink = true;
	private URL link;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isPermaLink() {
		return permaLink;
	}

	public void setPermaLink(boolean permaLink) {
		this.permaLink = permaLink;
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
}
