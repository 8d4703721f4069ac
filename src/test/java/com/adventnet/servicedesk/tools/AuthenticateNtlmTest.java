/*
 * Gives the valve a counting stub as its next valve and a Response backed by a coyote response,
 * whose committed flag the test flips. The first invoke, uncommitted, raises the count to 1; after
 * committing, a second invoke leaves it at 1.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;
import org.junit.Test;

/** The valve hands a request on down the pipeline, but not once its response is committed. */
public class AuthenticateNtlmTest {

	@Test
	public void passesOnlyUncommittedResponsesToTheNextValve() throws Exception {
		// A one-element array lets the anonymous valve increment a value the test can read.
		final int[] reached = { 0 };
		AuthenticateNtlm valve = new AuthenticateNtlm();
		valve.setNext(new ValveBase() {
			public void invoke(Request request, Response response) throws IOException, ServletException {
				reached[0]++;
			}
		});
		Response response = new Response();
		response.setConnector(new org.apache.catalina.connector.Connector());
		org.apache.coyote.Response coyote = new org.apache.coyote.Response();
		// The committed state the valve checks is read from this coyote response, which is why the
		// test keeps a handle on it.
		response.setCoyoteResponse(coyote);

		valve.invoke(new Request(), response);
		assertEquals(1, reached[0]);

		coyote.setCommitted(true);
		valve.invoke(new Request(), response);
		assertEquals(1, reached[0]);
	}
}
