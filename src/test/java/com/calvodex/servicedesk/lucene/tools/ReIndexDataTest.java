package com.calvodex.servicedesk.lucene.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tools.ToolRun;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs PostgreSQL (.ci/run). A solution written straight to the database is not in the search
 * index; the re-index tool, run on an installation folder whose server is stopped, puts it there.
 */
public class ReIndexDataTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void reindexedSolutionIsFound() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		File home = installation();
		String word = "reindexword" + System.nanoTime();
		DataObject dobj = DataAccess.constructDataObject();
		Row solution = new Row("Solution");
		solution.set("TITLE", "Mail client asks for the password again");
		solution.set("DESCRIPTION", "Clear the saved " + word + " and sign in.");
		dobj.addRow(solution);
		Long id = (Long) DataAccess.add(dobj).getFirstValue("Solution", "SOLUTIONID");
		solution.set("SOLUTIONID", id);
		LuceneIndexUtil search = LuceneIndexUtil.getInstance();
		Long module = search.getSearchModuleID("Solution");
		try {
			assertTrue(search.search(module, word).isEmpty());

			ToolRun run = ToolRun.run(home, null, "-Dserver.home=" + home,
					"-Djavax.rmi.CORBA.PortableRemoteObjectClass=com.adventnet.mfw.bean.RemoteObjectDelegate", ReIndexData.class.getName(), "Solution");

			assertTrue(run.output, run.output.contains("Successfully reindexed the data given module"));
			assertEquals(Arrays.asList(id), search.search(module, word.toUpperCase()));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("Solution", "SOLUTIONID"), id, QueryConstants.EQUAL));
			search.deleteFromIndexRecord(solution);
		}
	}

	/** The folders the tool reads: the database settings, the stopped server's port, the data source files. */
	private File installation() throws Exception {
		File home = dir.getRoot();
		new File(home, "conf").mkdirs();
		for (String name : new String[] { "database_params.conf", "buildInfo.xml", "rebrandInfo.xml" }) {
			Files.copy(new File("conf", name).toPath(), new File(home, "conf/" + name).toPath());
		}
		Files.writeString(new File(home, "conf/server.xml").toPath(), "<Server><Service><Connector port=\"1\"/></Service></Server>");
		File conf = new File(home, "server/default/conf");
		conf.mkdirs();
		new File(home, "server/default/deploy").mkdirs();
		Files.writeString(new File(conf, "jboss-service.xml").toPath(), "<server><mbean code=\"com.adventnet.deployment.core.BasicServicesDeployer\">"
				+ "<attribute name=\"urls\"><urls><url name=\"server/default/conf/persistence-service.xml\"/></urls></attribute></mbean></server>");
		Files.writeString(new File(conf, "persistence-service.xml").toPath(), "<server>"
				+ "<mbean code=\"com.adventnet.persistence.service.PersistenceService\"><attribute name=\"DSType\">default</attribute>"
				+ "<attribute name=\"StartDBServer\">false</attribute></mbean>"
				+ "<mbean code=\"com.adventnet.j2ee.deployment.service.DeploymentManagerService\"><attribute name=\"StartupParams\"><value>"
				+ "<extract-location>tmp</extract-location><directory>applications</directory></value></attribute></mbean></server>");
		Files.writeString(new File(conf, "datasource-configuration.xml").toPath(), "<datasource-configuration><datasource name=\"default\">"
				+ "<adapter name=\"postgres\" classname=\"com.adventnet.db.adapter.postgres.PostgresDBAdapter\"><properties>"
				+ "<property><name>sqlgenerator</name><value>com.adventnet.db.adapter.postgres.PostgresSQLGenerator</value></property>"
				+ "<property><name>jndiname</name><value>java:/DefaultDS</value></property>"
				+ "</properties></adapter></datasource></datasource-configuration>");
		java.util.Properties db = new java.util.Properties();
		try (java.io.InputStream in = new java.io.FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		Files.writeString(new File(home, "server/default/deploy/postgres-ds.xml").toPath(), "<datasources><local-tx-datasource>"
				+ "<connection-url>" + db.getProperty("url").trim() + "</connection-url><driver-class>" + db.getProperty("drivername").trim() + "</driver-class>"
				+ "<user-name>" + db.getProperty("username").trim() + "</user-name><password>" + db.getProperty("password").trim() + "</password>"
				+ "</local-tx-datasource></datasources>");
		return home;
	}
}
