/*
 * Entity name strings for the account and account contract entities.
 */
package com.calvodex.sdpod.v3api.utils;

public interface MSPEntityNameConstants {

    String ACCOUNT = "account";
    String ACCOUNT_CONTRACT = "accountcontract";

}
