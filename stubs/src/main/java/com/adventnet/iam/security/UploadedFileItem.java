// Stand-in for the maker's web security filter library (no registry serves it): UploadedFileItem, one
// file of a multipart request as the library's filter checked it (request attribute
// "MULTIPART_FORM_REQUEST" holds the list): the saved file, or the refusal of that file.
package com.adventnet.iam.security;

import java.io.File;

public class UploadedFileItem
{
	private final String fieldName;
	private final String fileName;
	private final Long fileSize;
	private File uploadedFile;
	private IAMSecurityException exception;

	UploadedFileItem(String fieldName, String fileName, File uploadedFile, long fileSize)
	{
		this.fieldName = fieldName;
		this.fileName = fileName;
		this.uploadedFile = uploadedFile;
		this.fileSize = Long.valueOf(fileSize);
	}

	public String getFieldName()
	{
		return fieldName;
	}

	/** The file's name as the client sent it, without any folder part. */
	public String getFileName()
	{
		return fileName;
	}

	public Long getFileSize()
	{
		return fileSize;
	}

	/** The saved upload (a temporary file, gone after the request), or null if the file was refused. */
	public File getUploadedFile()
	{
		return uploadedFile;
	}

	/** Why the file was refused, or null. */
	public IAMSecurityException getException()
	{
		return exception;
	}

	void refuse(IAMSecurityException ex)
	{
		exception = ex;
		if (uploadedFile != null) {
			uploadedFile.delete();
			uploadedFile = null;
		}
	}
}
