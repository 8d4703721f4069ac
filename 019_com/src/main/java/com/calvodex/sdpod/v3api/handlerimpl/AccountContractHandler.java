package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * The MSP edition's account contracts (entity accountcontract, its msp part), which the support
 * center's SCPAccountContractHandler extends: a contract is read as any record (an account's
 * contracts are listed by AccountConvenienceOpUtil).
 */
public class AccountContractHandler extends DefaultEntityHandler {

	public AccountContractHandler(Entity entity) {
		super(entity);
	}
}
