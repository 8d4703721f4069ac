/*
 * Extends the JBoss server so that start first runs a license validation and a port-availability
 * check before the normal start, and so that its own shutdown path replaces the superclass's JVM
 * shutdown hook. setupShutdownHook takes the superclass hook out of the JVM's hook list and keeps
 * it in superShutdownHook. Both shutdown() and the inner hook then call the deployment manager's
 * shutDown followed by that saved hook. Both paths take the instance monitor and set locked, so
 * only the first caller does the work. If setupShutdownHook never ran, they fetch the superclass
 * hook by reflection and run it without localShutdown. The static serverImpl holds the most
 * recently constructed instance.
 */
package com.adventnet.j2ee.deployment.system;

import com.adventnet.logging.LogManager;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.jboss.system.server.ServerImpl;

public class AdventNetServerImpl extends ServerImpl {
    /**
     * JMX name that localShutdown invokes "shutDown" on; it is parsed into an ObjectName on every
     * call.
     */
    private String deploymentManager = "adventnet.deployment:service=DeploymentManager";
    private AdventNetShutdownHook hook = new AdventNetShutdownHook();
    /**
     * Set only by setupShutdownHook; being non-null is what selects the path that calls
     * localShutdown before running it.
     */
    private Thread superShutdownHook;
    /**
     * Set only after shutdown() has finished. When its System.exit(0) fires the JVM hook, the hook
     * sees this flag and returns at once.
     */
    private boolean alreadyShutDown;
    /**
     * Guarded by the instance monitor; the first shutdown path to set it wins and every later one
     * prints a message and returns.
     */
    private boolean locked;
    private static Logger log = Logger.getLogger(AdventNetServerImpl.class.getName());
    private static AdventNetServerImpl serverImpl ;
    
    static {    	
    	log.info("AdventNet Server Implementation.");
    }
    
    /**
     * Each construction overwrites the static reference, so getServerImpl returns the latest
     * instance, or null before any exists.
     */
    public AdventNetServerImpl() {
    	serverImpl = this ;
    }
    
    public static AdventNetServerImpl getServerImpl() {
    	return serverImpl ;
    }
    
    @Override
	public void start() throws Exception {
    	try {
    		// Redirection is off while the license check prints to the console, and it is switched
    		// back on before the port check and the JBoss start.
    		LogManager.reDirectSystemOut(false);
    		Wield wield = Wield.getInstance();
    		String homeDir=System.getProperty("jboss.home.dir");
    		wield.setBundleName("license");
    		wield.setSearchPath(homeDir+File.separator+"server"+File.separator+"default"+File.separator+"conf");
    		String OS=System.getProperty("os.name");
    		// A lower-cased os.name that contains "windows" anywhere passes true as the third
    		// argument; a missing os.name is handled as non-Windows.
    		if(OS!=null){
    			OS = OS.toLowerCase();
    			if(OS.indexOf("windows")>-1){
    				wield.validateInvoke("License Agreement",homeDir,true,"lib",true);
    			}
    			else{
    				wield.validateInvoke("License Agreement",homeDir,false,"lib",true);
    			}
    		}
    		else{
    			wield.validateInvoke("License Agreement",homeDir,false,"lib",true);
    		}
    		// When isBare returns false, the JVM exits with status 0 before ports are checked or
    		// JBoss starts.
    		if(!wield.isBare()) {
    			System.exit(0);
    		}
    		String userType=wield.getUserType();
    		// A null user type becomes "" so the equals calls below cannot throw; any value other
    		// than "R" or "F" prints nothing.
    		userType = userType == null ? "" : userType;
    		/*Reprinting the License type*/	
    		if (userType.equals("R")) 
    		{
    			ConsoleOut.println("This copy is licensed to "+wield.getCompanyName()+"\n");
    		}  
    		else if(userType.equals("F"))
    		{
    			ConsoleOut.println("Free edition...\n");
    		}
    		LogManager.reDirectSystemOut(true);
    		ResourceCheck.checkPorts();
    		super.start(); 
    	}catch (Exception ex) {
    		log.log(Level.SEVERE, "Failed to start the server", ex);
    		ConsoleOut.println("Failed to start the server. Please refer logs for more details");
    		// shutdown() returns at once because the work runs on its own thread, which ends with
    		// System.exit(0).
    		shutdown();
    	}	
    }
    
    /**
     * Reads the private field shutdownHook of the direct superclass by reflection; any failure
     * (missing field, access denied, wrong type) prints the stack trace and yields null.
     */
    private Thread getSuperShutdownHook(){
        try {
            Class serverImpl = this.getClass().getSuperclass();
            Field shutdownHook = serverImpl.getDeclaredField("shutdownHook");
            shutdownHook.setAccessible(true);
            Object o = shutdownHook.get(this);
            return (Thread) o;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Removing the superclass hook keeps it from running as a second, concurrent hook; it is kept
     * and run directly by this class instead. A second call fails at addShutdownHook because the
     * hook is already registered, and that failure is logged.
     */
    public void setupShutdownHook() {
        log.info("setupShutdownHook called");
        try{
            Runtime rt = Runtime.getRuntime();
            superShutdownHook = getSuperShutdownHook();
            if(superShutdownHook != null){
                rt.removeShutdownHook( superShutdownHook );
            }
            rt.addShutdownHook(hook);
            log.info("Successfully setup the shutdown hook");
        }catch(Exception e){
            log.severe("Shutdown hook setup failed");
            log.log(Level.SEVERE,e.getMessage(),e);
        }
    }
                                                                                                                              
    private void localShutdown()throws IllegalStateException {
        ObjectName deploymentManagerName = null;
        try {
            deploymentManagerName = new ObjectName(deploymentManager);
        }
        catch( Exception e){
            System.err.println("ObjectName creation failed");
            e.printStackTrace();
        }
        // Passing null returns every registered MBeanServer; the first whose default domain is
        // exactly "jboss" is used.
        ArrayList serverList = MBeanServerFactory.findMBeanServer(null);
        MBeanServer server = null;
        Iterator it = serverList.iterator();
        while(it.hasNext()){
            server =  (MBeanServer) it.next();
            String domain = server.getDefaultDomain();
            if( domain!=null && domain.equals("jboss")) {
                System.out.println("Found server");
                break;
            }
            // Cleared on each non-matching server, so server is null after the loop when none
            // matched; the exception that invoke then raises is caught and printed below.
            server =  null;
        }
        try {
            server.invoke(deploymentManagerName,"shutDown",null,null);
        }
        catch(Exception ex){
            System.err.println("localShutdown failed");
            ex.printStackTrace();
        }
    }
    
    public void shutdown()throws IllegalStateException{
        // Runs on a new thread so that callers, including start's error handler, are not blocked
        // by the shutdown work or by System.exit.
        Thread t = new Thread() {
            public void run() {
                synchronized (AdventNetServerImpl.this) {
                    if(locked) {
                        System.out.println("Already locked.");
                        return;
                    } else locked = true;
                }
                System.out.println("Normal Shutdown.");
                if( superShutdownHook != null){
                    localShutdown();
                    // Called directly as a method, so the superclass shutdown logic runs on this
                    // thread and not as a JVM hook.
                    superShutdownHook.run();
                }else{
                    Thread t = getSuperShutdownHook();
                    if(t != null){
                        t.run();
                    }
                }
                alreadyShutDown = true;
                ConsoleOut.println("\nServer shutdown complete");
                // Exiting triggers the registered JVM hook; it returns early because
                // alreadyShutDown and locked are both already true.
                System.exit(0);
            }
        };
        t.start();
    }
    
    /**
     * Registered by setupShutdownHook and run by the JVM on exit when shutdown() has not already
     * run. It follows the same steps but does not call System.exit, and it catches every exception
     * so the error is printed.
     */
    private class AdventNetShutdownHook extends Thread{
        public void run(){
            try {
                
                if(alreadyShutDown) return;
                
                synchronized (AdventNetServerImpl.this) {
                    if(locked) {
                        System.out.println("Already locked.++");
                        return;
                    } else locked = true;
                }
                
                System.out.println("Shutdown Hook called.");
                if( superShutdownHook != null){
                    localShutdown();
                    superShutdownHook.run();
                }else{
                    Thread t = getSuperShutdownHook();
                    if(t != null){
                        t.run();
                    }
                }
                ConsoleOut.println("\nServer shutdown complete");
            } catch(Exception e) {
                System.err.println("Error while shutting down");
                e.printStackTrace();
            }
        }
    }
}
