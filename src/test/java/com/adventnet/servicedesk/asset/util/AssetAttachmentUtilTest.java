/*
 * Creates two resources, records one attachment for the first through AttachmentUtil under the
 * Resource module, and reads back the attachments of both. Only the first resource must have an
 * entry.
 */
package com.adventnet.servicedesk.asset.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * Needs PostgreSQL: a file attached to a workstation (the asset details' module "Resource",
 * linked by AssetAttachmentUtil) is among that workstation's attachments and not another's.
 */
public class AssetAttachmentUtilTest {

	@Test
	public void anAssetsAttachmentsAreItsOwn() throws Exception {
		BehindLicence.server();
		Long ws = id("INSERT INTO Resources (RESOURCENAME) VALUES ('junit-attach-ws') RETURNING RESOURCEID");
		Long other = id("INSERT INTO Resources (RESOURCENAME) VALUES ('junit-attach-other') RETURNING RESOURCEID");
		// Passes the module, file name, size as text, stored path, owning resource id and current
		// time. The two null arguments are left empty.
		AttachmentUtil.getInstance().addAttachmentDO("Resource", "invoice.pdf", "12", "Attachments/Resource/invoice.pdf", ws, null,
				System.currentTimeMillis(), null);

		// The checks expect exactly one entry, whose value is a List starting with the file name.
		Hashtable attachments = AttachmentUtil.getInstance().getAttachments("Resource", ws);
		assertEquals(1, attachments.size());
		assertEquals("invoice.pdf", ((List) attachments.values().iterator().next()).get(0));
		// Must be an empty table rather than null, since size() is called on the result.
		assertEquals(0, AttachmentUtil.getInstance().getAttachments("Resource", other).size());
	}

	private static Long id(String sql) throws Exception {
		// Opening the ResultSet in the same try header closes all three together. The insert hands
		// back its key through RETURNING.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			// next() is not checked, so an insert returning no row would make getLong throw.
			rs.next();
			return rs.getLong(1);
		}
	}
}
