// Stand-in for the installer's registration sender (com.zerog.ia.customcode.util, served by no
// registry). It posts the user's contact details to the vendor, a remote service: this plain
// stand-in sends nothing and says so.
package com.zerog.ia.customcode.util;

public class SendMailPanel {

	public void sendPostUrlRequest(String name, String mail, String phone, String company, String country, String subject) throws Exception {
		System.out.println("Registration is not sent from this build (" + subject + ").");
	}
}
