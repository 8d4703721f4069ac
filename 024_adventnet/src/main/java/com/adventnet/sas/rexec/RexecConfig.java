package com.adventnet.sas.rexec;

import com.adventnet.sas.provisioning.Configuration;

import java.io.InputStream;
import java.io.OutputStream;

public class RexecConfig{

	public String  ip;

	public String  cmd;

	public int timeout;

	public String passwd;

	public String username;

	public InputStream in;
	public OutputStream out;

	public static final int DEFAULT_TIME_OUT=5*60*1000;        // five minutes

	public static final int MAX_TIME_OUT=6*60*60*1000;         // six hours

	/**
	* Specifies the timeout is infinite.
	*/
	public static final int INFINITE_TIME_OUT=0;


	/**
	* @param ip Specifies the ip to execute the command.
	* @param cmd Specifies the command to execute in <code>ip</code>.
	* @throws Exception
	*/
	public RexecConfig(String ip,String cmd) throws Exception{
		this(ip,cmd,DEFAULT_TIME_OUT);
	}

	/**
	* @param ip Specifies the ip to execute the command.
	* @param cmd Specifies the command to execute in <code>ip</code>.
	* @param timeout Specifies the timeout time of the execution in milliseconds.
	* @throws Exception
	*/
	public RexecConfig(String ip,String cmd,int timeout) throws Exception{
		this.ip=ip;
		this.cmd=cmd;
		this.timeout=timeout;   
	}

	/**
	* Fills in the configured server password and username where they are not set.
	*/
	public static void fillAll(RexecConfig config) throws Exception{
		if( config.passwd == null){
			config.passwd=Configuration.get("server-password");
		}

		if(config.username == null){
			config.username=Configuration.get("server-username");
		}
	}

	public String toString(){
		 return "ip:" + ip + " username:" + username + " timeout:" + timeout + " cmd:" + cmd;
	}

}
