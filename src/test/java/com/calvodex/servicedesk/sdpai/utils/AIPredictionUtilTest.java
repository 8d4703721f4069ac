/*
 * Trains a category-prediction model with MLTrainingUtil from a small JSON-lines corpus written
 * into a temporary mlservice.dir. It then checks AIPredictionUtil.doQuery against a throwaway
 * AI_Module row: first with no model row, where it returns null, then after the trained model id
 * is linked through AI_ZIAModel with ENABLED true. A second test expects trainModel to return null
 * for a corpus with no JSON records, even right after a successful training in the same directory.
 * Both tests delete the temporary directory, and the first also deletes its module row.
 */
package com.calvodex.servicedesk.sdpai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. An AI module's model is trained from request records, recorded as
 * the module's enabled model, and predicts the category of a new request; a module without an
 * enabled model predicts nothing.
 */
public class AIPredictionUtilTest {

	@Test
	public void enabledModelOfModulePredictsCategory() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		Class.forName(MLTrainingUtil.class.getName());
		File home = Files.createTempDirectory("zia").toFile();
		System.setProperty("mlservice.dir", home.getPath());
		File corpus = new File(home, "requests.json");
		// Four records, two for each category. Their words overlap with the test requests below,
		// so each request has a clear nearest category.
		Files.write(corpus.toPath(), Arrays.asList(
				"{\"subject\":\"printer not printing\",\"description\":\"the printer jams paper\",\"category\":\"Printers\"}",
				"{\"subject\":\"printer toner\",\"description\":\"printer needs new toner\",\"category\":\"Printers\"}",
				"{\"subject\":\"cannot log in\",\"description\":\"password expired for my account\",\"category\":\"Access\"}",
				"{\"subject\":\"reset password\",\"description\":\"locked out of account, password reset\",\"category\":\"Access\"}"), StandardCharsets.UTF_8);
		// The nanoTime suffix makes the module name unique, so the cleanup DELETE matches only
		// this run's row.
		String module = "junit" + System.nanoTime();
		long moduleId = id("INSERT INTO AI_Module (MODULENAME, ACTIONNAME, ACTION_ENABLED) VALUES (?, 'categoryprediction', TRUE) RETURNING MODULEID", module);
		try {
			AIWorkOrder request = new AIWorkOrder();
			request.setSubject("printer broken");
			request.setContent("the printer jams every page");
			// No AI_ZIAModel row exists for the module yet, so doQuery must return null rather
			// than a prediction.
			assertNull(AIPredictionUtil.doQuery(Long.valueOf(moduleId), request));

			String modelId = MLTrainingUtil.trainModel(corpus.getPath(), "categoryprediction");
			assertNotNull(modelId);
			// Links the model to the module as enabled. The helper needs RETURNING ID because it
			// runs every statement through executeQuery.
			id("INSERT INTO AI_ZIAModel (MODULEID, MODELID, ENABLED) VALUES (" + moduleId + ", ?, TRUE) RETURNING ID", modelId);

			JSONObject prediction = AIPredictionUtil.doQuery(Long.valueOf(moduleId), request);
			assertEquals("SUCCESS", prediction.getString("message"));
			assertEquals("Printers", prediction.getString("predictedvalue"));
			request.setSubject("forgot password");
			request.setContent("my account password does not work");
			assertEquals("Access", AIPredictionUtil.doQuery(Long.valueOf(moduleId), request).getString("predictedvalue"));
		} finally {
			id("DELETE FROM AI_Module WHERE MODULENAME = ? RETURNING MODULEID", module);
			delete(home);
		}
	}

	@Test
	public void aTrainingThatFailsGivesNoModelId() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		Class.forName(MLTrainingUtil.class.getName());
		File home = Files.createTempDirectory("zia").toFile();
		System.setProperty("mlservice.dir", home.getPath());
		File records = new File(home, "requests.json");
		Files.write(records.toPath(), Arrays.asList(
				"{\"subject\":\"printer toner\",\"description\":\"printer needs new toner\",\"category\":\"Printers\"}"), StandardCharsets.UTF_8);
		File lines = new File(home, "requests.csv");
		Files.write(lines.toPath(), Arrays.asList("printer toner;Printers"), StandardCharsets.UTF_8);
		try {
			// The successful training comes first, so the null below cannot come from an empty
			// directory.
			assertNotNull(MLTrainingUtil.trainModel(records.getPath(), "categoryprediction"));
			// the corpus holds no JSON records: no model comes back, not the one trained before
			assertNull(MLTrainingUtil.trainModel(lines.getPath(), "categoryprediction"));
		} finally {
			delete(home);
		}
	}

	/**
	 * Runs any statement through executeQuery, so each SQL passed in must end in RETURNING. It
	 * binds arg as the single parameter and returns the first column, or -1 when no row comes
	 * back.
	 */
	private static long id(String sql, String arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that is not empty. listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
