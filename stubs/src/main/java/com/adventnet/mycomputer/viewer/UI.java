// Stand-in for the remote-control viewer's window (viewer.UI), a desktop window in no part: a
// window-less UI that lets the viewer's servicers (InputServicer, OutputServicer) run. What the
// window would show it keeps: the remote screen in the viewer's own DisplayComponent (resized on
// a resolution, painted with each image at its place), the cursor, whether the presenter's
// session is on and shared, and whether the gateway connection broke. Nothing is drawn on a
// screen and no key or mouse listener is registered (EventHandler needs a focused frame), so the
// screen is shown at its full size (zoom 100).
package com.adventnet.mycomputer.viewer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class UI {

	private final Logger logger;

	/** The remote screen as the window would show it. */
	public final DisplayComponent display;

	public String chatURL;
	public JButton requestcontrolButton = new JButton();

	private volatile boolean visible;
	private volatile boolean agentActive;
	private volatile boolean sharing;
	private volatile boolean connectionBroken;
	private volatile int imageBatches;
	private volatile int cursorX = -1;
	private volatile int cursorY = -1;

	public UI(Logger logger) {
		this.logger = logger;
		display = new DisplayComponent(logger);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void newResolution(int width, int height) {
		display.resizeBufferedImage(width, height);
	}

	/** An image of the remote screen (PNG or JPEG) for the rectangle (x1, y1) to (x2, y2). */
	public void newImage(byte[] imageBuffer, int x1, int y1, int x2, int y2, String imageType) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBuffer));
		if (image == null) {
			logger.log(Level.WARNING, "Image of " + imageBuffer.length + " bytes not readable (" + imageType + ")");
			return;
		}
		display.partialImage(new ImageIcon(image), x1, y1, x2 - x1, y2 - y1);
	}

	public void imageBatchComplete() {
		imageBatches++;
		display.repaint();
	}

	public int getImageBatches() {
		return imageBatches;
	}

	public void drawCursor(int x, int y) {
		cursorX = x;
		cursorY = y;
	}

	public void startShare() {
		sharing = true;
	}

	public void stopShare() {
		sharing = false;
	}

	public void agentActive() {
		agentActive = true;
	}

	public void agentInactive() {
		agentActive = false;
	}

	public boolean isAgentActive() {
		return agentActive;
	}

	public void gatewayConnectionBroken() {
		connectionBroken = true;
		logger.log(Level.SEVERE, "Connection to the gateway broken");
	}

	public boolean isConnectionBroken() {
		return connectionBroken;
	}

	public void deregisterListeners() {
	}

	public float getZoomFactor() {
		return 100f;
	}
}
