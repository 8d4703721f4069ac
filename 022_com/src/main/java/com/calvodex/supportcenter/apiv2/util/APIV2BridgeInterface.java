package com.calvodex.supportcenter.apiv2.util;

/** The bridge of the API v2 to the service desk's own code (APIV2Util.getSDPBridge); nothing calls a member of it. */
public interface APIV2BridgeInterface {
}
