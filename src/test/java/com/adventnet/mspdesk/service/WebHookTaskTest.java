/*
 * Runs WebHookTask once against a local HTTP server that stands in for the callback. It populates
 * configuration from conf/sql and registers a webhook for the Request module pointing at an
 * ephemeral /hook context. It inserts an Operations row for request 4711, builds a TaskContext by
 * reflection, and checks the decoded body the callback captured. The handler stores the body in an
 * AtomicReference that is read after executeTask returns. Cleanup stops the server, unregisters
 * the webhook and deletes the inserted row.
 */
package com.adventnet.mspdesk.service;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.taskengine.TaskContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Needs PostgreSQL. A webhook registered for requests: when the scheduler runs the
 * webhook task after request 4711 was updated, the change is posted to the webhook's callback URL.
 */
public class WebHookTaskTest {

	@Test
	public void requestChangeIsPostedToTheWebhook() throws Exception {
		// server.home must be set before populate, which works from paths under it.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		AtomicReference<String> posted = new AtomicReference<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hook", exchange -> {
			posted.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends no response body; close ends the exchange.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String name = "junit-webhook-" + System.nanoTime();
		long now = System.currentTimeMillis();
		try {
			WebHookTask task = new WebHookTask();
			WebHookTask.registerWebHook(name, new String[] { "Request" }, "http://127.0.0.1:" + server.getAddress().getPort() + "/hook");
			execute("INSERT INTO Operations (MODULE_NAME, MODULE_ID, OPERATION, TIME) VALUES ('Request', 4711, 2, ?)", now - 1000);
			DataObject taskInput = new WritableDataObject();
			Row input = new Row("Task_Input");
			// The finish time is one minute back, so the operation row (one second back) falls
			// after it: with now=100000, finish is 40000 and the operation is at 99000.
			input.set("EXECUTION_FINISH_TIME", new Timestamp(now - 60000));
			taskInput.addRow(input);
			// The constructor is not public, so it is opened by reflection.
			Constructor<TaskContext> context = TaskContext.class.getDeclaredConstructor(Long.class, DataObject.class, Object.class);
			context.setAccessible(true);

			task.executeTask(context.newInstance(1L, taskInput, null));

			// posted is read right after executeTask, so the test relies on the post having
			// finished by then; String.valueOf turns a missing body into "null" so decode does not
			// throw.
			String body = URLDecoder.decode(String.valueOf(posted.get()), "UTF-8");
			assertTrue(body, body.contains("WebHook Name=" + name));
			assertTrue(body, body.contains("\"Request\":{\"UPDATE\":{\"4711\""));
		} finally {
			server.stop(0);
			WebHookTask.unregisterWebHook(name, true);
			// Matching on both MODULE_ID and the exact TIME deletes only the row this test
			// inserted.
			execute("DELETE FROM Operations WHERE MODULE_ID = 4711 AND TIME = ?", now - 1000);
		}
	}

	/**
	 * Values are bound in order to 1-based placeholders; the connection and statement are closed
	 * even if the update fails.
	 */
	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
