/*
 * Starts a GatewayService on a free port, connects the Viewer class to it as the viewer of a
 * stored meeting, and plays the agent over a socket with GatewayServiceTest's helpers. The agent
 * announces the session and sends a 20 by 10 red PNG with an IMAGETIME and FINISHED. The test
 * waits for the viewer's UI to count one image batch, checks the display image, and then expects
 * the viewer's IMAGETIME reply and its disconnect line. A second test checks the display component
 * on its own.
 */
package com.adventnet.mycomputer.viewer;

import static com.adventnet.mycomputer.gateway.GatewayServiceTest.lineStarting;
import static com.adventnet.mycomputer.gateway.GatewayServiceTest.line;
import static com.adventnet.mycomputer.gateway.GatewayServiceTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.GatewayService;
import com.adventnet.mycomputer.gateway.GatewayServiceTest;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The remote-control viewer (its servicers, run by the viewer program's stand-in) in a meeting's
 * session through the gateway the start runs: the viewer logs in, the presenter's (agent's) screen
 * reaches the viewer's display, and the viewer's timing of the image batch reaches the agent.
 */
public class ViewerTest {

	@Test
	public void presentersScreenReachesTheViewerAndItsBatchTimeTheAgent() throws Exception {
		String tag = "ViewerTest" + System.nanoTime();
		DataObject dao = GatewayServiceTest.meeting(tag);
		Long sysId = (Long) dao.getFirstValue("McSystems", "SYS_ID");
		Long userId = (Long) dao.getFirstValue("AaaUser", "USER_ID");
		String key = EncodeDecodeKey.getEncodedMeetingKey(sysId.toString(), "A4711");
		int port = GatewayServiceTest.gatewayPort();
		GatewayService gateway = new GatewayService();
		gateway.start();
		String email = tag + "@example.com";
		// The viewer is created before the agent logs in, and the agent's VIEWER CONNECTED line
		// must carry the JAVA type and this email.
		Viewer viewer = new Viewer("127.0.0.1", port, key, email);
		UI ui = viewer.getUI();
		try (Socket agent = new Socket("127.0.0.1", port)) {
			agent.setSoTimeout(20000);
			InputStream ain = agent.getInputStream();
			send(agent, "START\nVERSION M5\nKEY " + key + "\nCLIENT_TYPE NATIVE\nIP_ADDRESS 127.0.0.1\n");
			assertEquals("OK", line(ain));
			String connected = lineStarting(ain, "VIEWER CONNECTED ");
			assertTrue(connected, connected.endsWith(" JAVA 127.0.0.1 " + email));
			// The third space-separated word of the line is the viewer id: from "VIEWER CONNECTED
			// 9 …" it takes 9. The IMAGETIME check below expects that id.
			String viewerId = connected.split(" ")[2];

			send(agent, "SESSION STARTED\n");
			// Waits until the UI reports the agent active before any image is sent.
			waitFor(ui::isAgentActive);
			BufferedImage screen = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
			Graphics g = screen.getGraphics();
			g.setColor(Color.RED);
			g.fillRect(0, 0, 20, 10);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(screen, "png", png);
			// png.size() is read after encoding, so the LENGTH in the header matches the bytes
			// written right after it.
			send(agent, "RES 20 10\nIMAGETIME 7\nIMAGEDATA LENGTH " + png.size() + " 0 0 20 10 FS\n");
			agent.getOutputStream().write(png.toByteArray());
			send(agent, "FINISHED\n");
			// The batch is counted after FINISHED, and waitFor allows up to 200 × 50 ms = 10 s for
			// that.
			waitFor(() -> ui.getImageBatches() == 1);
			assertEquals(20, ui.display.bufferedImage.getWidth());
			// Pixel (15, 5) lies inside the 20 by 10 image, all of which was filled red.
			assertEquals(Color.RED.getRGB(), ui.display.bufferedImage.getRGB(15, 5));
			// The viewer's reply must name its own id and the agent's image time 7, followed by
			// further fields.
			assertTrue(lineStarting(ain, "IMAGETIME ").startsWith("IMAGETIME " + viewerId + " 7 "));

			// Stopping the viewer must make the gateway tell the agent, with the viewer's email at
			// the end of the line, and must not leave the UI's connection marked as broken.
			viewer.stop();
			assertTrue(lineStarting(ain, "VIEWER DISCONNECTED ").endsWith(email));
			assertTrue(!ui.isConnectionBroken());
			send(agent, "BYE\n");
		} finally {
			gateway.stop();
			DataAccess.delete(new Criteria(Column.getColumn("McSystems", "SYS_ID"), sysId, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
		}
	}

	@Test
	public void aResolutionOfTheSameSizeKeepsTheScreen() {
		// Resizing twice to the same 20 by 10 size must keep the pixel set between the two calls,
		// so an equal resolution leaves the image in place.
		DisplayComponent display = new DisplayComponent(Logger.getLogger(ViewerTest.class.getName()));
		display.resizeBufferedImage(20, 10);
		display.bufferedImage.setRGB(15, 5, Color.RED.getRGB());
		display.resizeBufferedImage(20, 10);
		assertEquals(Color.RED.getRGB(), display.bufferedImage.getRGB(15, 5));
	}

	/**
	 * Checks the condition up to 200 times, sleeping 50 ms between checks, then asserts it once
	 * more. A condition still false after about 10 s fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
