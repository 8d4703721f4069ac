// Stand-in for the maker's custom view framework (no registry serves it): RequestContext, the client
// session and request a custom view request belongs to.
package com.adventnet.customview;

import java.io.Serializable;

public class RequestContext implements Serializable
{
	private final int sessionId;
	private final int requestId;

	public RequestContext(int sessionId, int requestId)
	{
		this.sessionId = sessionId;
		this.requestId = requestId;
	}

	public int getSessionId()
	{
		return sessionId;
	}

	public int getRequestId()
	{
		return requestId;
	}
}
