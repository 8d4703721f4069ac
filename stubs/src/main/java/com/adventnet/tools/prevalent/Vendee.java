// Stand-in for the maker's licence library (no registry serves it): Vendee, the licence's buyer
// details. Grants nothing: there is no evaluation, so its expiry is the epoch (long past).
package com.adventnet.tools.prevalent;

import java.util.Date;

public class Vendee {

	private static final Vendee INSTANCE = new Vendee();

	public static Vendee getInstance() {
		return INSTANCE;
	}

	public Date getEvaluationExpiryDate() {
		return new Date(0L);
	}
}
