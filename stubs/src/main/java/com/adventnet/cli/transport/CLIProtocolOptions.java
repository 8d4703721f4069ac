// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): how a CLI session reaches its host.
package com.adventnet.cli.transport;

public interface CLIProtocolOptions {

	public String getRemoteHost();
}
