// Stand-in for the maker's RSS library (no registry serves it): how to sign in to the site that serves the feeds (form login: the action, the user and
// password field names and values) and the feed addresses.
package com.adventnet.rss.reader;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class FeedLoginParams implements Serializable {

	private long feedLoginID;
	private String productName;
	private String protocol = "http";
	private String remoteHost;
	private int remotePort;
	private String userName;
	private String password;
	private String labelUser;
	private String labelPass;
	private String actionClass;
	private String loginUrl;
	private String contextPath;
	private long proxyID;
	private Collection feedURLObjects = new Vector();

	public long getFeedLoginId() {
		return feedLoginID;
	}

	public void setFeedLoginID(long feedLoginID) {
		this.feedLoginID = feedLoginID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLabelUser() {
		return labelUser;
	}

	public void setLabelUser(String labelUser) {
		this.labelUser = labelUser;
	}

	public String getLabelPass() {
		return labelPass;
	}

	public void setLabelPass(String labelPass) {
		this.labelPass = labelPass;
	}

	public String getActionClass() {
		return actionClass;
	}

	public void setActionClass(String actionClass) {
		this.actionClass = actionClass;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public long getProxyID() {
		return proxyID;
	}

	public void setProxyID(long proxyID) {
		this.proxyID = proxyID;
	}

	public Collection getFeedURLObjects() {
		return feedURLObjects;
	}

	public void setFeedURLObjects(Collection feedURLObjects) {
		this.feedURLObjects = feedURLObjects;
	}
}
