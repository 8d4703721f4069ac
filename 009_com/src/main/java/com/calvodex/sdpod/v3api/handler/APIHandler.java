package com.calvodex.sdpod.v3api.handler;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;

/**
 * What serves v3 API calls.
 */
public interface APIHandler {

	/** Serves the call and leaves the answer in request.er and request.result. */
	APIResult handleAPICall(APIRequest apiRequest);
}
