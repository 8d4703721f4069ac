// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): a configuration-data failure.
package com.adventnet.cli.config;

public class DataException extends Exception {

	public DataException(String message) {
		super(message);
	}
}
