// Stand-in for the remote-control viewer's main class (viewer.Viewer), the desktop program in no
// part: it connects to the gateway (gateway.GatewayService, its viewer port) with a meeting's key
// and the viewer's e-mail, and runs the viewer's own servicers on that connection: OutputServicer
// sends the viewer's initialization and input, InputServicer reads the gateway's answers and the
// presenter's screen into the window stand-in (UI).
// java -cp ... com.adventnet.mycomputer.viewer.Viewer HOST PORT KEY EMAIL
package com.adventnet.mycomputer.viewer;

import com.adventnet.mycomputer.gateway.proxy.SocketUtility;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Logger;

public class Viewer {

	private static final Logger LOGGER = Logger.getLogger(Viewer.class.getName());

	private final UI ui;
	private final OutputServicer outputServicer;
	private final InputServicer inputServicer;

	public Viewer(String host, int port, String key, String email) throws IOException {
		SocketUtility socketUtility = new SocketUtility(new Socket(host, port), LOGGER, false);
		ui = new UI(LOGGER);
		outputServicer = new OutputServicer(socketUtility, LOGGER, key, email, ui, this);
		inputServicer = new InputServicer(socketUtility, LOGGER, outputServicer, ui, this);
		new Thread(outputServicer, "ViewerOutputServicer").start();
		new Thread(inputServicer, "ViewerInputServicer").start();
	}

	public UI getUI() {
		return ui;
	}

	public OutputServicer getOutputServicer() {
		return outputServicer;
	}

	/** Leaves the session: the gateway is told BYE. */
	public void stop() {
		outputServicer.stop();
	}

	public static void main(String[] args) throws Exception {
		new Viewer(args[0], Integer.parseInt(args[1]), args[2], args[3]);
	}
}
