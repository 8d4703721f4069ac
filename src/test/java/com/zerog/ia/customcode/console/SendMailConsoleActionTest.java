/*
 * Drives the console registration action through CustomCodeHost.main with scripted keyboard input
 * and checks what the host prints back. Each test swaps System.in and System.out for in-memory
 * streams, runs the host with the action's class name and NAME=value arguments, then restores the
 * real streams and searches the captured text for the panel title and the stored variables.
 */
package com.zerog.ia.customcode.console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodeHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The console installer's registration step stores the contact details the user types in. */
public class SendMailConsoleActionTest {

	@Test
	public void typedContactDetailsAreStoredInInstallerVariables() throws Exception {
		// The real streams are kept so the finally block can put them back; otherwise later tests
		// in the same JVM would read from the used-up buffer and print into it.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			// One answer per prompt in the order name, phone, email, country, company; the empty
			// last line is where the other test answers 2.
			System.setIn(new ByteArrayInputStream("Ann Lee\n555-0100\nann@example.com\nIndia\nAcme\n\n".getBytes("UTF-8")));
			// Autoflush makes everything the host prints reach buf before it is read below.
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			CustomCodeHost.main(new String[] { "console", SendMailConsoleAction.class.getName(), "PANEL_TITLE=Register",
					"MAIL_SUBJECT=Registration" });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed, printed.contains("=== Register ==="));
		assertTrue(printed, printed.contains("EMAILID_VALUE=ann@example.com"));
		assertTrue(printed, printed.contains("USERNAME_VALUE=Ann Lee"));
		assertTrue(printed, printed.contains("PHONENO_VALUE=555-0100"));
		assertTrue(printed, printed.contains("COMPANYNAME_VALUE=Acme"));
		assertTrue(printed, printed.contains("COUNTRY_VALUE=India"));
	}

	@Test
	public void skippingThePrivacyPolicyStoresAndSendsNothing() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("Ann Lee\n555-0100\nann@example.com\nIndia\nAcme\n2\n".getBytes("UTF-8")));
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			CustomCodeHost.main(new String[] { "console", SendMailConsoleAction.class.getName(), "MAIL_SUBJECT=Registration" });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		// The variable listing still appears, so EMAILID_VALUE being absent means nothing was
		// stored, not that the run stopped early.
		assertTrue(printed, printed.contains("Variables: "));
		assertFalse(printed, printed.contains("EMAILID_VALUE"));
		assertFalse(printed, printed.contains("Registration is not sent"));
	}
}
