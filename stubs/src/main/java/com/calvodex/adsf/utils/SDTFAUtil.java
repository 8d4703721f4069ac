// Stand-in for the maker's self-service framework's two-factor authentication (no registry serves it): the path its authenticator servlet
// is served at (not mapped in this build, so no request comes to it).
package com.calvodex.adsf.utils;

public class SDTFAUtil {

	public static final String adsAuthenticatorServletURL = "/ADSAuthenticatorServlet";
}
