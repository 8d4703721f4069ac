/*
 * NTLM security provider that behaves as jespa's NtlmSecurityProvider, passing its configuration
 * map straight to it, but logs the message of any authentication failure at INFO before rethrowing
 * the same exception.
 */
package com.calvodex.supportcenter.service;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import jespa.ntlm.NtlmSecurityProvider;
import jespa.security.SecurityProviderException;

public class CustomNTLMV2SecurityProvider extends NtlmSecurityProvider {

	private static Logger logger = Logger.getLogger(CustomNTLMV2SecurityProvider.class.getName());
	
	public CustomNTLMV2SecurityProvider(Map map) {
		super(map);
	}
	
	@Override
	public void authenticate(Object token) throws SecurityProviderException {
		try {
		super.authenticate(token);
		}catch(SecurityProviderException e){
                logger.log(Level.INFO,e.getMessage());
                throw e;
            }
	}

}
