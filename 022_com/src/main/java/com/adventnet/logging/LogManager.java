/*
 * Turns the JDK log manager into one that, on its first getLogger call, creates a log directory
 * and replaces System.out and System.err with streams that send text to the "SYSOUT" and "SYSERR"
 * loggers at INFO. readConfiguration does not read a properties file; it only instantiates a
 * LoggingScanner class named by a system property, and addLogger then asks that scanner to attach
 * handlers to each newly registered logger. Separately, per-thread trace ids come from a shared
 * counter and are held in inheritable thread locals together with the object that allocated them.
 * MyHashtable is a logger table whose lookups build missing loggers through its own scanner.
 */
package com.adventnet.logging;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogManager extends java.util.logging.LogManager{

	/**
	 * Set by readConfiguration; once non-null, readConfiguration returns early and addLogger uses
	 * it to configure each new logger.
	 */
	public static LoggingScanner scanner = null;
	public static boolean initialized = false;

	/**
	 * Captured when the class loads, before any redirection, so passing false to the reDirect
	 * methods restores the console streams.
	 */
	public static PrintStream origSysOutStream = System.out;
	public static PrintStream origSysErrStream = System.err;

	/**
	 * Holds a Long per thread; child threads started after it is set inherit the value, and
	 * interceptorObject records which object allocated it.
	 */
	public static InheritableThreadLocal traceId = new InheritableThreadLocal();
	public static InheritableThreadLocal interceptorObject = new InheritableThreadLocal();

	/**
	 * Only the text "true", in any case, enables these; a missing property reads as "false".
	 */
	public static boolean tracingEnabled = new Boolean(System.getProperty("com.adventnet.logging.tracing","false")).booleanValue();
    public static boolean logArgsForTracing = new Boolean(System.getProperty("com.adventnet.logging.tracing.args","false")).booleanValue();
	private static long traceCount =0;

	/**
	 * Creates the log directory and then redirects both streams; exceptions are printed rather
	 * than thrown.
	 */
	public static void init(){
		try{
			if(!initialized){
				initSysLoggers();
			}
			reDirectSystemOut(true);
			reDirectSystemErr(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void reDirectSystemOut(boolean redirect){
		try{
			if(redirect){
				System.setOut(new DummyLogPrintStream(false));
			}
			else
				System.setOut(origSysOutStream);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public static void reDirectSystemErr(boolean redirect){
		try{
			if(redirect)
				System.setErr(new DummyLogPrintStream(true));
			else
				System.setErr(origSysErrStream);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static class DummyLogPrintStream extends PrintStream{
		Logger logger = null;
		public DummyLogPrintStream(boolean error) throws Exception{
			// Every print, println and write override below sends text to the logger instead of
			// this wrapped stream.
			super(System.err);
			if(error){
				logger = Logger.getLogger("SYSERR");
			}
			else
				logger = Logger.getLogger("SYSOUT");
		}
		public void  println(String x){
			printTheRecord(x);
		}
		public void println(Object message)
		{
			printTheRecord(String.valueOf(message));
		}

		public void println(long x)
		{
			printTheRecord(String.valueOf(x)) ;
		}
		public void println(int x)
		{
			printTheRecord(String.valueOf(x) );
		}
		public void println(float x)
		{
			printTheRecord(String.valueOf(x) );
		}
		public void println(double x)
		{
			printTheRecord(String.valueOf(x) );
		}
		public void println( char[] x )
		{
			printTheRecord(String.valueOf(x) );
		}
		public void println( char x )
		{
			printTheRecord(String.valueOf(x) );
		}
		public void println( boolean x )
		{
			printTheRecord(x ?  "true" : "false"  );

		}
		/**
		 * A bare println logs nothing, so blank lines vanish.
		 */
		public void println(){}

		/**
		 * Each call makes its own INFO record, so print("a") followed by println("b") gives two
		 * records, not one line.
		 */
		private void printTheRecord(String str) {
			logger.log(Level.INFO, str);
		}
		public void print( String x )
		{
			printTheRecord( x );
		}
		public void print( Object obj )
		{
			printTheRecord(String.valueOf(obj));
		}
		public void print( long l )
		{
			printTheRecord(String.valueOf(l) );
		}
		public void print( int i )
		{
			printTheRecord(String.valueOf(i) );
		}
		public void print( float f )
		{
			printTheRecord(String.valueOf(f) );
		}
		public void print( double d )
		{
			printTheRecord(String.valueOf(d) );
		}
		public void print( char[] x )
		{
			printTheRecord(String.valueOf(x) );
		}
		public void print( char c )
		{
			printTheRecord(String.valueOf(c) );
		}
		public void print( boolean b )
		{
			printTheRecord(b ? "true" : "false" );
		}
		public void flush()
		{
		}
		public void close(){}
		public boolean checkError()
		{
			return false;
		}
		protected void setError()
		{
		}
		public void write( int i )
		{
			// Only the low byte is kept and read as a char, e.g. 0x141 becomes 0x41, 'A'; a
			// character encoded in several bytes and written byte by byte is split across records.
			printTheRecord(String.valueOf((char) (i & 0xFF)) );
		}
		public void write( byte[] buf, int off, int len )
		{
			// Decodes with the platform default charset.
			String temp = new String(buf, off, len);
			printTheRecord(temp);
		}
	}

	/**
	 * Acts only when obj equals the recorded interceptor; it then replaces both static thread
	 * locals, which drops the ids of every thread, not just this one.
	 */
	public static void removeTraceId(Object obj){
		if(interceptorObject.get() != null ){
			if(interceptorObject.get().equals(obj))  {
				traceId = new InheritableThreadLocal();
				interceptorObject = new InheritableThreadLocal();
			}
		}
	}

	/**
	 * Reuses this thread's id if present; otherwise takes the next counter value under the class
	 * lock, so the first caller gets 0 and the next gets 1, and it records the interceptor that
	 * removeTraceId later checks.
	 */
	public static long getTraceId(Object interceptor){
		if(traceId.get() != null)
			return ((Long)traceId.get()).longValue();
		synchronized (LogManager.class) {
			traceId.set(new Long(traceCount++));
		}
		interceptorObject.set(interceptor);
		return ((Long)traceId.get()).longValue(); 
	}

    /**
     * Returns -1 when this thread has no id.
     */
    public static long getTraceId(){
        if(traceId.get() != null) {
            return ((Long)traceId.get()).longValue();
        }
        return -1;
    } 

	public static class MyHashtable extends Hashtable{ 

		List loggerList = new ArrayList();
		LoggingScanner ls = new LoggingScanner();

		/**
		 * Parses conf/logging.xml from the class path when present, otherwise the scanner's
		 * default parse, then asks for the "global" logger.
		 */
		public MyHashtable()
		{
			URL url = LogManager.class.getClassLoader().getResource("conf/logging.xml");
			if(url != null){			
				ls.parse(url);
			}
			else{
				ls.parse();
			}
			try {
				ls.getLoggerForName("global");
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		public Object get(Object key)
		{			
			Logger lg = null;
			// Any key that is not a String throws ClassCastException here.
			String loggerName = (String)key;
			lg = (Logger)super.get(loggerName);
			if (lg != null) {
				return lg;
			}
			// a logger that is still being created is not looked up again
			else if (loggerList.contains(loggerName)) {
				return null;
			}
			else {
				loggerList.add(loggerName);
				try {									 					
					lg = ls.getLoggerForName(loggerName);
					loggerList.remove(loggerName);
				}
				catch (Exception exp){
					loggerList.remove(loggerName);
					exp.printStackTrace();
				} 
				return lg;
			}            																												   											  								 
		}						 	  		
	}    


	private static void createLogDirectory(Properties props){
		if(props == null){
			return;
		}
		try {
			// A missing or empty value becomes "log"; names starting with "log" are placed under
			// the log.dir system property, so "log" becomes <log.dir>/log, while other names are
			// used as given.
			String logDir = props.getProperty("log-directory");
			File file = null;
			if(logDir == null || "".equals(logDir)) { 
				logDir = "log"; 
			} 
			if(logDir.startsWith("log")){ 
				String path = System.getProperty("log.dir") +"/" + logDir;
				file = new File(path);
			}
			else{
				file = new File(logDir);
			}

			if(!file.exists() && !file.isDirectory()){
				file.mkdirs();
			}
		}catch(Exception exp) {
			System.out.println("Exception while creating Log Directory");
			exp.printStackTrace();
		}
	}

	/**
	 * Always asks for "log", so the directory created is <log.dir>/log.
	 */
	private static void initSysLoggers(){
		try{
			String path = "log";
			Properties prop = new Properties();
			prop.put("log-directory",path);
			createLogDirectory(prop);
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}


	/**
	 * Per instance: the first getLogger call on this manager runs init before delegating to the
	 * JDK lookup.
	 */
	public boolean firstLogger = true;
	
	public Logger getLogger(String name){
		if(firstLogger){
			firstLogger = false;
			init();
		}
		return super.getLogger(name);
	}			
	
	/**
	 * The class named by java.util.logging.config.class must be a LoggingScanner; it is tried
	 * first through the system class loader, then through the thread's context loader, and
	 * failures are printed to System.err.
	 */
	public void readConfiguration() throws IOException, SecurityException {				
		if (scanner != null) {
			System.out.println("since scanner is not null readConfiguration is returning ...");
			return;
		}

		String cname = System.getProperty("java.util.logging.config.class");

		if(cname != null) {
			try{
				try {
					Class clz = ClassLoader.getSystemClassLoader().loadClass(cname);
					scanner = (LoggingScanner)clz.newInstance();								
					System.out.println("scanner initialized");
				} catch (ClassNotFoundException ex) {
					Class clz = Thread.currentThread().getContextClassLoader().loadClass(cname);
					scanner = (LoggingScanner)clz.newInstance();
					System.out.println("scanner class not found exception");
				}
			} catch (Exception ex) {
				System.err.println("Logging configuration class \"" + cname + "\" failed");
				System.err.println("" + ex);
			}
		}
	}
    

	public boolean addLogger(Logger logger){

		// Handlers are attached only when the JDK accepted the logger as new and a scanner exists;
		// the JDK result is returned unchanged.
		boolean isAdded = super.addLogger(logger);
        String loggerName = logger.getName();
		try{
			if(scanner != null && isAdded){  
               	scanner.associateHandlersForLogger(logger, scanner.getAppropriateLoggerConfiguration(loggerName)); 
               }
		}
		catch(Exception ee) {
			ee.printStackTrace();
		}
		return isAdded;
 	}    	

}
