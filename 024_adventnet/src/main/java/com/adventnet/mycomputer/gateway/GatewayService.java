/*
 * Starts the remote-control gateway's listeners. start collects the configured port numbers and
 * makes sure the ClientVerifier workers are running. It then opens one ServerSocket per distinct
 * port, each served by its own daemon accept thread that passes every accepted socket to
 * ClientVerifier.newClient. The open sockets are kept in serverSockets so that stop can close
 * them, which also ends the accept loops.
 */
package com.adventnet.mycomputer.gateway;

import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The remote-control gateway's listener, a module service of the start: it accepts the agents' and
 * viewers' connections on the plain (non-SSL) ports of conf/gateway.properties (GatewayNonSslPort,
 * AgentPort, NonFlashViewerPort, FlashViewerPort) and hands each to a ClientVerifier. With none of
 * those ports set the gateway stays off.
 */
public class GatewayService implements Service
{
	private static final Logger LOGGER = Logger.getLogger(GatewayService.class.getName());
	private static final String[] PORTS = { "GatewayNonSslPort", "AgentPort", "NonFlashViewerPort", "FlashViewerPort" };

	private final List<ServerSocket> serverSockets = new ArrayList<ServerSocket>();

	public void create(DataObject serviceDO) throws Exception
	{
	}

	public void start() throws Exception
	{
		// Insertion order follows PORTS and repeats collapse, so AgentPort=5000 and
		// FlashViewerPort=5000 open a single listener.
		Set<Integer> ports = new LinkedHashSet<Integer>();
		for (String name : PORTS) {
			String value = Gateway.serviceProperties.getProperty(name);
			if (value != null && value.trim().length() > 0) {
				// A value that is not a whole number throws NumberFormatException out of start.
				ports.add(Integer.valueOf(value.trim()));
			}
		}
		if (ports.isEmpty()) {
			LOGGER.log(Level.INFO, "No gateway port in conf/gateway.properties: the remote-control gateway is off");
			return;
		}
		// An IllegalStateException means the verifiers were started before; it is accepted so a
		// restart reuses them.
		try {
			ClientVerifier.initialize();
		} catch (IllegalStateException alreadyRunning) {
			LOGGER.log(Level.FINE, "Client verifiers already running");
		}
		for (Integer port : ports) {
			final ServerSocket server = new ServerSocket(port.intValue());
			serverSockets.add(server);
			Thread acceptor = new Thread(new Runnable() {
				public void run()
				{
					accept(server);
				}
			}, "Gateway-Accept-" + port);
			acceptor.setDaemon(true);
			acceptor.start();
			LOGGER.log(Level.INFO, "Remote-control gateway listening on port {0}", port);
		}
	}

	private void accept(ServerSocket server)
	{
		// stop closes the socket, so accept throws and the loop ends; the closed check below keeps
		// that expected exception out of the warning log.
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				ClientVerifier.newClient(socket);
			} catch (IOException e) {
				if (!server.isClosed()) {
					LOGGER.log(Level.WARNING, "Gateway could not accept a connection", e);
				}
			}
		}
	}

	public void stop() throws Exception
	{
		for (ServerSocket server : serverSockets) {
			server.close();
		}
		serverSockets.clear();
	}

	public void destroy() throws Exception
	{
		stop();
	}
}
