package com.calvodex.supportcenter.apiv2.util;

/** The declarations of the API v2's entities (APIV2Util.getDeclarationsUtil); nothing calls a member of it. */
public interface APIDeclarationsUtil {
}
