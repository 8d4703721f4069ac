package com.calvodex.servicedesk.common;

import com.adventnet.authentication.CredentialFilter;

/**
 * The base session listener the desk's listener (SDPSessionListener) extends: when an HTTP
 * session ends, its clean-up runs first, the authentication's own (the session's account session
 * is closed, as CredentialFilter does it).
 */
public class AESessionListener extends CredentialFilter
{
}
