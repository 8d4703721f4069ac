/*
 * Wraps the store's write and read. An IOException from either is first reported to the audit bean
 * with the operation name, the thread's user id and the store name. It is then rethrown unchanged,
 * so callers see the same failure they would without auditing.
 */
package com.adventnet.sas.fs;

import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.APIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A grid file store whose failed reads and writes are recorded in the grid's connection audit.
 */
public class AuditedFileStore extends SASFileStore
{
	private static Logger logger = Logger.getLogger(AuditedFileStore.class.getName());

	public AuditedFileStore(String name)
	{
		super(name);
	}

	public void write(String path, InputStream in) throws IOException
	{
		try {
			super.write(path, in);
		} catch (IOException e) {
			audit(e, "write");
			throw e;
		}
	}

	public InputStream read(String path) throws IOException
	{
		try {
			return super.read(path);
		} catch (IOException e) {
			audit(e, "read");
			throw e;
		}
	}

	private void audit(Exception e, String operation)
	{
		// If the audit call itself fails, that failure is only logged, so it never replaces the
		// original IOException.
		try {
			APIFactory.getAuditLocal().auditFileConnection(e.toString(), operation, SASThreadLocal.getUserId(), getName());
		} catch (Exception ex) {
			logger.log(Level.INFO, "Audit of a failed " + operation + " failed", ex);
		}
	}
}
