// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): a command sent to a CLI session and the output it gives back.
package com.adventnet.cli;

public class CLIMessage {

	private String data;
	private boolean promptEcho = true;
	private boolean commandEcho = true;
	private String messageSuffix;
	private int requestTimeout = -1;

	public CLIMessage(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public void setPromptEcho(boolean promptEcho) {
		this.promptEcho = promptEcho;
	}

	public void setCommandEcho(boolean commandEcho) {
		this.commandEcho = commandEcho;
	}

	public void setMessageSuffix(String messageSuffix) {
		this.messageSuffix = messageSuffix;
	}

	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}
}
