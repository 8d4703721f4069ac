// Stand-in for the maker's collaboration library (no registry serves it): the hook that reserves
// data space for a new domain (an account) on sign-up.
package com.adventnet.collaboration;

public interface Collaboration {

	public void reserveDataSpace(String domainName) throws Exception;
}
