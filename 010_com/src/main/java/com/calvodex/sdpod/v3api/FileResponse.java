package com.calvodex.sdpod.v3api;

/**
 * A file a handler answers with instead of JSON (an attachment's download): its name, where it
 * is, and whether it is deleted once sent (a zip made for the call). V3APIServlet sends it.
 */
public class FileResponse {

	private final String entityName;
	private String fileName;
	private String filePath;
	private boolean toDelete;

	public FileResponse(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isToDelete() {
		return toDelete;
	}

	public void setToDelete(boolean toDelete) {
		this.toDelete = toDelete;
	}
}
