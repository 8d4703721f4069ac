// Stand-in for the maker's web security filter library (no registry serves it): IAMSecurityException,
// the refusal of a request (or of one uploaded file) by the library's filter, with its error code.
package com.adventnet.iam.security;

public class IAMSecurityException extends RuntimeException
{
	private final String errorCode;
	private String uri;
	private String remoteAddr;
	private String referer;
	private String parameterName;
	private ParameterRule parameterRule;

	public IAMSecurityException(String errorCode)
	{
		super(errorCode);
		this.errorCode = errorCode;
	}

	public IAMSecurityException(String errorCode, String uri, String remoteAddr, String referer, String parameterName)
	{
		this(errorCode);
		this.uri = uri;
		this.remoteAddr = remoteAddr;
		this.referer = referer;
		this.parameterName = parameterName;
	}

	IAMSecurityException(String errorCode, String parameterName, ParameterRule parameterRule)
	{
		this(errorCode);
		this.parameterName = parameterName;
		this.parameterRule = parameterRule;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getParameterName()
	{
		return parameterName;
	}

	/** The rule of the refused parameter, or null when no parameter is concerned. */
	public ParameterRule getParameterRule()
	{
		return parameterRule;
	}

	@Override
	public String getMessage()
	{
		StringBuilder sb = new StringBuilder(errorCode);
		if (parameterName != null) {
			sb.append(" (parameter ").append(parameterName).append(')');
		}
		if (uri != null) {
			sb.append(" uri=").append(uri).append(" remote=").append(remoteAddr).append(" referer=").append(referer);
		}
		return sb.toString();
	}
}
