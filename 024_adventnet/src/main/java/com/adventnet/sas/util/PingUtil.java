/*
 * Decides whether a host is reachable. On Linux or SunOS, pingHost tries a TCP connect to port
 * 11000 with a 100 ms timeout and counts both a connection and a refusal as alive; on other
 * systems it throws. ping catches that and, for three Windows names, runs the system ping command
 * and searches its output for "Reply from". executeCommand reads the process's error stream on the
 * calling thread while an ErrReader thread reads standard output into the same buffer.
 */
package com.adventnet.sas.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {
	/**
	 * Read once at class load; it picks the branch taken in both pingHost and ping.
	 */
	private static String osName = System.getProperty("os.name");

	private static Logger logger = Logger.getLogger(PingUtil.class.getName());
	public PingUtil() {}


	/**
	 * Connecting, or being refused, yields true. A timeout raises SocketTimeoutException, which is
	 * not a SocketException, so it falls to the generic branch and yields false; an unresolvable
	 * host also yields false.
	 */
	public static boolean pingHost(String host) throws Exception {
		Object[] param = {host};
		logger.entering("IpUtil", "pingHost", param); //NOT I18N
		boolean b = false;
		try {
			if (osName.startsWith("Linux") || osName.startsWith("SunOS")) {
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(host, 11000), 100);
				} catch (ConnectException e) {
					logger.log(Level.FINEST,"ip is alive but no process running in the port", e); //NOT I18N
				} catch (SocketException e) {
					logger.log(Level.FINEST,"", e); //NOT I18N
					return b;
				} catch (Exception e) {
					logger.log(Level.FINEST,"returning false", e); //NOT I18N
					return b;
				} finally {
					if (s != null) {
						s.close();
					}
				}
				b = true;
				return b;
			}else {
				throw new Exception("Operation Not Supported"); //NOT I18N
			}
		} finally {
			logger.exiting("PingUtil", "pingHost", new Boolean(b)); //NOT I18N
		}
	} 

	/**
	 * Falls back to the command whenever pingHost throws, including the unsupported-OS case. The
	 * command sends one echo request with a 10 ms timeout.
	 */
	public static boolean ping(String host) throws Exception{
		try {
			return pingHost(host);
		}catch (Exception ex) {
			logger.log(Level.FINEST,"OS is windows to exec will be used ");//NOT I18N
			Pattern p = null;
			String result = null;
			if (osName.equals("Windows 2000")) {//NOT I18N
				result = executeCommand(host, "ping -n 1 -w 10 ");//NOT I18N
				p = Pattern.compile("Reply\\p{Blank}from");//NOT I18N
			}
			else if (osName.equals("Windows NT")) {//NOT I18N
				result = executeCommand(host, "ping -n 1 -w 10 ");//NOT I18N
				p = Pattern.compile("Reply\\p{Blank}from");//NOT I18N
			}
			else if (osName.equals("Windows XP")) {//NOT I18N
				result = executeCommand(host, "ping -n 1 -w 10 ");//NOT I18N
				p = Pattern.compile("Reply\\p{Blank}from");//NOT I18N
			}
			Matcher m = p.matcher(result);
			boolean mat = m.find();
			return mat;
		}
	}

	/**
	 * The host is appended directly after the command, so the command must end with a space; a
	 * null host runs the command unchanged. Output from both streams is interleaved in one
	 * StringBuffer.
	 */
	static String executeCommand(String host,String command) throws Exception {
		logger.entering("IpUtil", "executeCommand", new Object[]{host, command}); //NOT I18N
		StringBuffer str = new StringBuffer();
		try {
			String cmdStr = null;
			if (host != null) {
				cmdStr = command + host;
			} else {
				cmdStr = command;
			}
			logger.log(Level.FINEST, " Command String formed is {0} ", cmdStr); //NOT I18N
			Process p = Runtime.getRuntime().exec(cmdStr);
			ErrReader err = new ErrReader();
			err.sBuf = str;
			err.proc =p;
			err.start();
			BufferedReader ip = new BufferedReader
					(new InputStreamReader(p.getErrorStream()));
			for (;;) {
				// When nothing is ready, exitValue either confirms the process has ended, which
				// stops reading, or throws IllegalThreadStateException while it still runs, which
				// leads to a 100 ms sleep and another check.
				if (!ip.ready()) {
					try {
						p.exitValue();
						break;
					} catch(IllegalThreadStateException itse) {
						try {Thread.sleep(100);} catch(InterruptedException ex){}
					}
					continue;
				}
				String tempStr = ip.readLine();
				str.append(tempStr + "\n");//NOT I18N
			}
			try {
				// Waits for the standard-output reader so the buffer is complete before it is
				// returned.
				while(!err.finished) {
					Thread.sleep(100);
				}
			}catch(InterruptedException ie) {
			}
			ip.close();
			p.destroy();
			return str.toString();
		}finally {
			logger.exiting("IpUtil", "executeCommand", str); //NOT I18N
		}
	}
	static class ErrReader extends Thread {
		StringBuffer sBuf = null;
		Process proc = null;
		/**
		 * Volatile so the thread waiting in executeCommand sees the update made by this reader
		 * thread.
		 */
		volatile boolean finished = false;
		public void run() {
			BufferedReader tst = new BufferedReader( new InputStreamReader(proc.getInputStream()));
			try {
				for (;;) {
					if (!tst.ready()) {
						try {
							proc.exitValue();
							break;
						} catch (IllegalThreadStateException itse) { //NO OUTPUT REQUIRED
							try {
								Thread.sleep(100);
							} catch(InterruptedException ex) { //No OUTPUT REQUIRED
							}
						}
						continue;
					}
					String tempStr = tst.readLine();
					sBuf.append(tempStr+"\n");//NOT I18N
				}


			} catch (IOException e) {
				logger.log(Level.WARNING, "Error running command: {0}", e);//NOT I18N
			} finally {
				// Set in finally so the waiting caller is released even after an IOException.
				finished = true;
				try {
					tst.close();
				} catch (IOException ie) {
					logger.log(Level.WARNING, "Error closing ErrorStream {0}", ie);//NOT I18N
				}
			}
		}

	}
	public static void main(String args[]) {	
		try {		
			// Prints the result of pinging a fixed host to standard error.
			System.err.println("Ping result"+ ping("testhost.example")); //NOT I18N
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

}
