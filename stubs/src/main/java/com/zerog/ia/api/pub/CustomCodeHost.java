// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Runs one custom-code panel or console action:
 * java ... com.zerog.ia.api.pub.CustomCodeHost panel|console CLASS [NAME=value ...]
 * The NAME=value pairs are the installer variables the step reads; the variables it sets are
 * printed when it ends.
 */
public class CustomCodeHost {

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || !("panel".equals(args[0]) || "console".equals(args[0]))) {
			System.err.println("usage: CustomCodeHost panel|console CLASS [NAME=value ...]");
			System.exit(2);
		}
		final Map<String, Object> variables = new LinkedHashMap<String, Object>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) {
				variables.put(VariableProxy.bare(args[i].substring(0, eq)), args[i].substring(eq + 1));
			}
		}
		Class<?> type = Class.forName(args[1]);
		if ("console".equals(args[0])) {
			runConsole(type.asSubclass(CustomCodeConsoleAction.class), variables);
		} else {
			runPanel(type.asSubclass(CustomCodePanel.class), variables);
		}
	}

	private static void runConsole(Class<? extends CustomCodeConsoleAction> type, Map<String, Object> variables) throws Exception {
		CustomCodeConsoleProxy proxy = new CustomCodeConsoleProxy(variables);
		proxy.addService(ConsoleUtils.class, new ConsoleUtils(new BufferedReader(new InputStreamReader(System.in)), System.out));
		CustomCodeConsoleAction.cccp = proxy;
		CustomCodeConsoleAction action = type.getDeclaredConstructor().newInstance();
		System.out.println("=== " + action.getTitle() + " ===");
		if (!action.setup()) {
			System.out.println("Setup refused; the step is skipped.");
			return;
		}
		try {
			action.executeConsoleAction();
		} catch (PreviousRequestException e) {
			System.out.println("Back requested.");
		}
		System.out.println("Variables: " + variables);
	}

	private static void runPanel(final Class<? extends CustomCodePanel> type, final Map<String, Object> variables) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					showPanel(type.getDeclaredConstructor().newInstance(), variables);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static void showPanel(final CustomCodePanel panel, final Map<String, Object> variables) {
		final JFrame frame = new JFrame();
		frame.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		final CustomCodePanelProxy proxy = new CustomCodePanelProxy(variables);
		final ReplayVariableService replay = new ReplayVariableService();
		proxy.addService(GUIAccess.class, new GUIAccess(frame));
		proxy.addService(ReplayVariableService.class, replay);
		if (!panel.setupUI(proxy)) {
			System.out.println("The panel asked not to be shown.");
			frame.dispose();
			return;
		}
		frame.setTitle(panel.getTitle());
		JButton next = new JButton("Next");
		next.addActionListener(e -> {
			if (panel.okToContinue()) {
				System.out.println("Variables: " + variables);
				System.out.println("Registered for replay: " + replay.getRegistered());
				frame.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(next);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.setSize(560, 420);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		panel.panelIsDisplayed();
	}
}
