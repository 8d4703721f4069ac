package com.calvodex.servicedesk.sdpapi.v2.framework;

/**
 * The utility that shows the API's reference fields (a user, a site …) as the API answers them;
 * SDPAPIV2Util.getReferEntityUtilInstance gives the one of the edition.
 */
public interface APIReferEntityInterface {
}
