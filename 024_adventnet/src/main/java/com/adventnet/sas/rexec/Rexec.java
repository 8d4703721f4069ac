package com.adventnet.sas.rexec;

import com.adventnet.sas.provisioning.ExecutionException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Executes command in remote host.
 */
public class Rexec{

    private static Logger logger = Logger.getLogger(Rexec.class.getName());

    private static final String LINE=System.getProperty("line.separator");

    /**
     * Executes the command with default username and default password in <code>hostname</code>.
     * @param hostname
     * @param command
     */
    public static String execute(String hostname,String command) throws Exception{
        RexecConfig conf=new RexecConfig(hostname,command);
        return execute(conf);
    }


    public static String getFirstLineOfOutput(String hostname,String command) throws Exception{
        RexecConfig conf=new RexecConfig(hostname,command);
        String out=execute(conf);
        String[] array=out.split(LINE);
        if(array.length == 0){
            return null;
		}
        return array[0];
    }

    /**
     * Executes the command with default username and default password in <code>hostname</code>.
     *
     * @param hostname
     * @param command
     * @param in standard input is sent this input stream.
     */
    public static String execute(String hostname,String command,InputStream in) throws Exception{
        RexecConfig conf=new RexecConfig(hostname,command);
        conf.in=in;
        return execute(conf);
    }

    
    /**
     * Executes the command.
     */
    public static String execute(RexecConfig conf) throws Exception{
 
        if(conf.out != null){
	        throw new IllegalArgumentException("OutputStream in RexecConfig should be null");
		}
		
        RexecConfig.fillAll(conf);
        
		ByteArrayOutputStream out=new ByteArrayOutputStream();
        conf.out=out;
        
        try{
            RexecProtocol.execute(conf);
            String str=new String(out.toByteArray());
            logger.info("conf:" + conf + " output:" + str);
            return str;
        }catch(ExecutionException excp){
            String str=new String(out.toByteArray());
            String errMsg= excp.getMessage();
            errMsg += " stdout:" + str;
            errMsg = RexecProtocol.removePassword(errMsg,conf.passwd);
            ExecutionException excpn=new ExecutionException(errMsg);
            excpn.setExitCode(excp.getExitCode());
            throw excpn;
        }finally{
			out.close();
		}
    }
}
