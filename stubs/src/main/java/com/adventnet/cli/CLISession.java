// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): a telnet/SSH shell session on a remote
// host. No transport is in this build, so open() fails as a refused connection does, which the
// callers report as a login failure; a session that is not open sends nothing.
package com.adventnet.cli;

import com.adventnet.cli.transport.CLIProtocolOptions;

import java.io.IOException;
import java.util.Properties;

public class CLISession {

	private static boolean debug;

	private final CLIProtocolOptions options;
	private String transportProviderClassName;
	private String cliPrompt;
	private Properties cliPromptAction;

	public CLISession(CLIProtocolOptions options) {
		this.options = options;
	}

	public static void setDebug(boolean enable) {
		debug = enable;
	}

	public void setTransportProviderClassName(String className) {
		this.transportProviderClassName = className;
	}

	public void setCLIPrompt(String prompt) {
		this.cliPrompt = prompt;
	}

	public void setCLIPromptAction(Properties actions) {
		this.cliPromptAction = actions;
	}

	public void open() throws IOException {
		throw new IOException("Connection refused: no telnet/SSH transport in this build (host "
				+ (options == null ? null : options.getRemoteHost()) + ")");
	}

	public CLIMessage syncSend(CLIMessage message) throws IOException {
		throw new IOException("CLI session to " + (options == null ? null : options.getRemoteHost()) + " is not open");
	}

	public void close() {
	}
}
