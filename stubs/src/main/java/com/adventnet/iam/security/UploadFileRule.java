// Stand-in for the maker's web security filter library (no registry serves it): UploadFileRule, what a
// URL rule allows for the files uploaded in one form field (the largest size).
package com.adventnet.iam.security;

public class UploadFileRule
{
	final String fieldName;
	final long maxSizeKB;

	/** Files of the field may hold at most maxSizeKB kilobytes. */
	public UploadFileRule(String fieldName, long maxSizeKB)
	{
		this.fieldName = fieldName;
		this.maxSizeKB = maxSizeKB;
	}
}
