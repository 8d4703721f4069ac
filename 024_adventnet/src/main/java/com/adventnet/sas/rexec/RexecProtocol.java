/*
 * Runs one command on a remote host over the rexec protocol (port 512) and captures its standard
 * output and exit status. The static execute(RexecConfig) builds an instance and appends a shell
 * suffix that echoes the exit status after an 'A' marker. It then sends the request and reads the
 * whole response stream, and Parser splits the output from the status. Before the request is sent,
 * the instance opens a local listening socket and submits itself to a shared thread pool, so run()
 * can accept the remote side's stderr connection on that port and store the text in error. close()
 * must follow execute(), and the static method does this in a finally block.
 */
package com.adventnet.sas.rexec;

import com.adventnet.sas.provisioning.ExecutionException;
import com.adventnet.sas.util.IOUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RexecProtocol implements Runnable{
	
	private String   hostname;
	private String   username;
	private String   cmd;
	private String passwd;
	private int    timeout;

	private InputStream  requestIS;
	private InputStream  response;
	private OutputStream request;
	private ServerSocket server;
	private Socket       ioSocket;
	private String       error;
	private Future<?>    errFuture;

	/**
	 * Cached pool shared by every instance; each execute() submits one stderr-reading task to it.
	 */
	private static ExecutorService executor =Executors.newCachedThreadPool();

    private static Logger logger = Logger.getLogger(RexecProtocol.class.getName());

    public static final String NEWLINE=System.getProperty("line.separator");

	/**
	 * Checks happen before any socket opens. A blank host, username or password is rejected. A
	 * command over 4096 characters, or a username or password over 16, also throws
	 * IllegalArgumentException.
	 */
	public RexecProtocol(String hostname,String username,String passwd,String cmd,InputStream in) throws Exception{
		this.cmd=cmd;
		this.passwd=passwd;
		this.hostname=hostname;
		this.username=username;
		requestIS=in;

		nullCheck(hostname,"ip cannot be null");	
		nullCheck(username,"username cannot be null");	
		nullCheck(passwd,"password cannot be null");	
		validate(cmd,4096,"Command should be less than 4096 characters");
		validate(username,16,"Username should be less than 16 characters");
		validate(passwd,16,"Password should be less than 16 characters");
	}
	
	/**
	 * Whitespace-only text counts as missing, so "  " fails just like null.
	 */
	private static void nullCheck(String obj,String msg) throws Exception{
		if( (obj == null) || obj.trim().equals("") ){
			throw new IllegalArgumentException(msg);
		}
	}
	
	private static void validate(String str,int maxLen,String errorMsg) throws Exception{
		int len=str.length();
		if(len > maxLen){
			throw new IllegalArgumentException(errorMsg);
		}
	}


	public void setTimeOut(int timeout){
		this.timeout=timeout; 
	}


	/**
	 * Runs on a pool thread: it blocks in accept() until the remote side connects to the aux port,
	 * then reads lines until end of stream.
	 */
	public void run(){

		Socket        errSocket=null;

		try{
				errSocket=server.accept();

				InputStream server_error =errSocket.getInputStream();

				BufferedReader reader=new BufferedReader(new InputStreamReader(server_error));

				StringBuilder builder=new StringBuilder();

				for(;;){
					String line=reader.readLine();
					if(line == null){
						break;
					}

					// Reading continues past the cap so the stream is drained, but nothing is
					// appended once 3000 characters are stored; the last appended line can push
					// the total above 3000.
					if(builder.length() < 3000){
						builder.append(line);
						builder.append(NEWLINE);
					}
				}

				// If accept or reading fails, error stays null and the exception is only logged.
				error=builder.toString();

		}catch(Exception excp){
			logger.log(Level.INFO,"",excp);
		}finally{
				// Closing the listening socket here means at most one stderr connection is
				// accepted per instance.
				safeClose(server);
				safeClose(errSocket);
		}
	}

	/**
	 * Sets server, response and request, so it must run before the response is read and before
	 * close().
	 */
	public void execute() throws Exception{
                // Port 0 lets the OS choose a free port, which is then sent to the remote side as
                // the stderr port.
                server=new ServerSocket(0);

                int auxPort=server.getLocalPort();
				logger.fine("auxPort is " + auxPort);

                Socket socket=new Socket(hostname,512);
				// A timeout of 0 makes reads wait without limit; otherwise a read that waits
				// longer throws SocketTimeoutException.
				socket.setSoTimeout(timeout);
				socket.setKeepAlive(true);

                response=socket.getInputStream();
                request=socket.getOutputStream();

				// The stderr reader starts before the request goes out; the listening socket is
				// already bound, so the remote side can connect back as soon as it has the port.
				errFuture=executor.submit(this); 

				// Request fields go out in order, each ending in a NUL byte: stderr port as
				// decimal text, username, password, command, all in the platform default charset.
				request.write( (auxPort + "").getBytes());
				request.write(0);
	
				request.write(username.getBytes());
				request.write(0);

				request.write(passwd.getBytes());
				request.write(0);

				request.write(cmd.getBytes());
				request.write(0);

                // A first reply byte of 0 means the server accepted the login and command; any
                // other value is reported with the host name.
                int response_status=response.read();

                if(response_status != 0){
					throw new Exception("Not able to connect to " + hostname + " response_status:"+response_status);
                }else{

					// Given input is copied in full and the write half is shut so the remote
					// command sees end of input; without input the output side stays open.
					if(requestIS != null){
						IOUtil.write(requestIS,request); 
						socket.shutdownOutput();
					}
				}
	}


	/**
	 * Closing a socket's streams also closes that socket.
	 */
	public void close(){
		safeClose(response);
		safeClose(request);
		safeClose(ioSocket);
		safeClose(server);
	}

	/**
	 * Close errors are logged and swallowed so one failure does not stop the other closes; other
	 * object types are ignored.
	 */
	private static void safeClose(Object ob){
		try{
			if(ob == null){
				return ;
			}else if(ob instanceof Socket){
				((Socket)ob).close();
			}else if(ob instanceof ServerSocket){
				((ServerSocket)ob).close();
			}else if(ob instanceof InputStream){
				((InputStream)ob).close();
			}else if(ob instanceof OutputStream){
				((OutputStream)ob).close();
			}
		}catch(Exception excp){
			logger.log(Level.INFO,"",excp);
		}
	}
	/**
	 * Needs conf.out set and username and password filled, as Rexec.execute does. Output before
	 * the status marker goes to conf.out; a non-zero status throws ExecutionException carrying
	 * that code.
	 */
	public static void execute(RexecConfig conf) throws Exception{

				String ip       =conf.ip;

				String cmd      =conf.cmd;  

				String userName =conf.username;

				String passwd   =conf.passwd;

				// the exit status is appended to the output after an 'A' marker
				RexecProtocol rexec=new RexecProtocol(ip,userName,passwd,cmd + ";echo -n A$?",conf.in);

				try{
					 rexec.setTimeOut(conf.timeout);

					 rexec.execute(); 

					 // Reads until the remote side closes the connection, so the full output plus
					 // the marker is held in memory.
					 byte[] array=IOUtil.getAsBytes(rexec.response);

					 Parser parser=new Parser(array);

					 int exitStatus=parser.exitStatus;

					 OutputStream out=conf.out;

					 // Only bytes before the marker are written; e.g. raw "hi\nA0" gives pos 3, so
					 // "hi\n" is written and the status is 0.
					 out.write(array,0,parser.pos); 

					 out.flush();

					 if(exitStatus != 0){
						 // Waits for run() to finish so that error holds the captured stderr
						 // before the message is built.
						 rexec.errFuture.get();
						 String errmsg="Execution failed in " + ip + " " + cmd + " Status:" + exitStatus + " stderr: " + rexec.error;

						 // The password is masked because the command or stderr text may contain
						 // it.
						 errmsg=removePassword(errmsg,passwd);
						 logger.info(errmsg);

						 ExecutionException e=new ExecutionException(errmsg);

						 e.setExitCode(exitStatus);

						 throw e;
					 }

				}finally{
					rexec.close();
				}
	}

	/**
	 * Splits the raw output at the last 'A' marker and reads the exit status after it.
	 */
	private static class Parser{
		/**
		 * pos is the index of the last 'A'; when there is none it equals raw.length and exitStatus
		 * stays -1.
		 */
		int pos=0,exitStatus=-1;
		
		static final int A=65;
	
		Parser(byte[] raw){
				String statusStr="";
				int lastIdx=raw.length - 1;
				pos=raw.length;
				// Scans backwards and prepends each byte until an 'A' is found; e.g. "xA12" gives
				// pos 1 and statusStr "12".
				for(int i=lastIdx; i >= 0; i--){
					int val=raw[i];
					if(val == A){
						pos=i;
						break;
					}
					char ch=(char)raw[i];
					statusStr=ch+statusStr;
				}

			if(pos < raw.length){
				try{
					// A non-numeric or empty tail, as in "xA", leaves the status at -1.
					exitStatus=Integer.parseInt(statusStr);
				}catch(NumberFormatException excp){
					exitStatus=-1;
				}
			}
		}
	
	}


	/**
	 * Replaces every occurrence with a fixed word; a null password makes replace throw, which is
	 * logged and the text is returned unchanged.
	 */
	static String removePassword(String cmd,String password){
		try{
			cmd=cmd.replace(password,"hey");
		}catch(Exception excp){
			logger.info(excp +"");
		}
		return cmd;
	}

	
}
