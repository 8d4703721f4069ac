/*
 * Checks that GridComponents reads conf/SAS/components.txt under the directory named by the
 * server.dir system property. The first address on the MYSQL line must come back as the main
 * database host. Blank lines and space-padded lines are expected to be tolerated.
 */
package com.adventnet.sas.ds;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GridComponentsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsTheMainDatabaseHostAndClustersFromComponentsTxt() throws Exception {
		File conf = new File(dir.getRoot(), "conf/SAS");
		conf.mkdirs();
		// The blank line and the MYSQL line padded with spaces test that parsing tolerates both.
		// WEB and SEARCH list the same three addresses and MYSQL lists others, so 2 clusters are
		// expected.
		Files.writeString(new File(conf, "components.txt").toPath(), "WEB 127.0.0.1 127.0.0.2 127.0.0.3\n\n"
				+ "  MYSQL 127.0.0.4 127.0.0.5 127.0.0.6  \nSEARCH 127.0.0.1 127.0.0.2 127.0.0.3\n");
		// server.dir is JVM-wide, so its earlier value is kept here and put back in finally, or it
		// would leak into other tests.
		String old = System.getProperty("server.dir");
		System.setProperty("server.dir", dir.getRoot().getPath());
		try {
			assertEquals("127.0.0.4", GridComponents.getMainDBIP());
			// components on one public address make one cluster
			assertEquals(2, GridComponents.getClusterDetails().size());
		} finally {
			// System.setProperty rejects a null value, so a property that was absent before is
			// cleared instead.
			if (old == null) {
				System.clearProperty("server.dir");
			} else {
				System.setProperty("server.dir", old);
			}
		}
	}
}
