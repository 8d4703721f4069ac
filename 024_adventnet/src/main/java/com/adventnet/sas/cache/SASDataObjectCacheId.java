/*
 * Cache key for an entry backed by a file on disk, holding the file name, the requesting user, the
 * file's owner and a URL, which SASCacheRepository reads when deleting the file.
 */
package com.adventnet.sas.cache;

public class SASDataObjectCacheId
{
	private String fileName;
	private Long userId;
	private Long fileUserId;
	private String url;
	static int i = 0;
	int j;

	public SASDataObjectCacheId(Long userId, String fileName, Long fileUserId, String url)
	{
		this.fileName = fileName;
		this.userId = userId;
		this.fileUserId=fileUserId;
		this.url=url;
		j = i;
		i++;
	}

	/**
	 * Equality and hashCode both use only the file name, so two keys for the same file match
	 * regardless of user or URL.
	 */
	public boolean equals(Object object)
    {
		if (object instanceof SASDataObjectCacheId)
		{
			return ((SASDataObjectCacheId) object).getFileName().equals(getFileName());
		}
		return false;
    }

	public String getFileName()
	{
		return fileName;
	}
	public Long getFileUserId()
	{
		return fileUserId;
	}

	public Long getUserId()
	{
		return userId;
	}

	public String getURL()
	{
		return url;
	}

	public String toString()
	{
		return "userId="+userId+" fileName = "+ fileName + " fileUserId="+fileUserId+ " url= "+ url;
	}

	public int hashCode()
	{
		return fileName.hashCode();
	}

}
