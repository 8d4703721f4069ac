// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): SSH settings of a session.
package com.adventnet.cli.transport.ssh;

import com.adventnet.cli.transport.CLIProtocolOptions;

public class SshProtocolOptionsImpl implements CLIProtocolOptions {

	private String remoteHost;
	private int remotePort = 22;
	private String loginName;
	private String password;
	private String[] promptList;

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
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
}
