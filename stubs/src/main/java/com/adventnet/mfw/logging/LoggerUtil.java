// Stand-in for the maker's framework host (no registry serves it): LoggerUtil, which sends the
// java.util.logging output of a tool to its own rotating log files under server.home/logs.
package com.adventnet.mfw.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LoggerUtil {

	/**
	 * Adds a file handler to the root logger: files logs/&lt;prefix&gt;N.txt of at most limit bytes
	 * (five of them, rotating); append keeps what earlier runs wrote.
	 */
	public static void initLog(String prefix, long limit, boolean append) throws IOException {
		File dir = new File(System.getProperty("server.home", "."), "logs");
		dir.mkdirs();
		int max = (int) Math.min(Integer.MAX_VALUE, Math.max(limit, 0L));
		FileHandler handler = new FileHandler(new File(dir, prefix + "%g.txt").getPath(), max, 5, append);
		handler.setFormatter(new SimpleFormatter());
		Logger.getLogger("").addHandler(handler);
	}
}
