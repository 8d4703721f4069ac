// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): telnet settings of a session.
package com.adventnet.cli.transport;

public class TelnetProtocolOptionsImpl implements CLIProtocolOptions {

	private String remoteHost;
	private String loginName;
	private String password;
	private String[] promptList;
	private String loginPrompt;
	private String passwdPrompt;

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPromptList(String[] promptList) {
		this.promptList = promptList;
	}

	public void setLoginPrompt(String loginPrompt) {
		this.loginPrompt = loginPrompt;
	}

	public void setPasswdPrompt(String passwdPrompt) {
		this.passwdPrompt = passwdPrompt;
	}
}
