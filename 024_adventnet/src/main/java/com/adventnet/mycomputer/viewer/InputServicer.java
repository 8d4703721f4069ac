/*
 * Runs the viewer's receiving side of a gateway connection. It first reads a fixed handshake of
 * lines, then reads one command line at a time and dispatches it to the UI or to the
 * OutputServicer until the run flag is cleared or an exception ends the loop. The run flag, the
 * OutputServicer's keyMouseControl and viewerID fields, and the image-batch timing pair
 * (imageBatchID, imageBatchStartTime) are state shared across commands. run() must do the
 * handshake before showUI(), because only a successful handshake leaves run true so that the
 * window is shown and the command loop is entered.
 */
package com.adventnet.mycomputer.viewer;

import com.adventnet.mycomputer.gateway.proxy.SocketUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class reads the commands from the gateway server
 **/
public class InputServicer implements Runnable,Constants{
    private final Logger LOGGER;
    private SocketUtility socketUtility;
    private OutputServicer outputServicer;
    private UI ui;
    /**
     * Volatile because stop() may be called from another thread; the loop checks it only between
     * lines, so a stop takes effect after the current blocking read returns.
     */
    private volatile boolean run;
    /**
     * Counts every command passed to processCommand; it is used only in log messages.
     */
    private long count;
    private Viewer viewer;
    private long systemID;
    private long viewerID;
    private String setRequestControl;
    private String chatURL;
    /**
     * Zero means no image batch is being timed; IMAGETIME sets it and FINISHED resets it.
     */
    private int imageBatchID;
    private long imageBatchStartTime;
    
    public InputServicer(SocketUtility socketUtility,Logger logger,OutputServicer outputServicer,UI ui,Viewer viewer){
        this.socketUtility=socketUtility;
        this.LOGGER=logger;
        this.outputServicer=outputServicer;
        this.ui=ui;
        this.viewer=viewer;
        this.run=true;
    }
    
    /**
     * This method gets the initialization info from the gateway
     * server
     **/
    private void getInitInfo() throws IOException{
        // On OK the gateway must send five more lines in this order: system ID, role,
        // set-request-control, chat URL, viewer ID. Each carries a fixed prefix stripped with its
        // LEN_* length; a shorter line throws StringIndexOutOfBoundsException and a non-numeric ID
        // throws NumberFormatException.
        LOGGER.log(Level.SEVERE,"Reading initialization info ...");
        String line=socketUtility.readLine(); //No I18N
        
        /**
         * Parse the response and store it properly
         **/
        
        LOGGER.log(Level.SEVERE,"Response: '"+line+"'"); //No I18N
        
        if(line.equals("OK")){ //No I18N
            LOGGER.log(Level.SEVERE,"Connection accepted!"); //No I18N
            //read system id
            line=socketUtility.readLine();
            this.systemID=Long.parseLong(line.substring(LEN_SYSTEM_ID));
            
            //read role
            LOGGER.log(Level.SEVERE,"System ID: "+this.systemID); //No I18N
            line=socketUtility.readLine();
            String role=line.substring(LEN_ROLE);
            // Any role but VIEWER clears run, so showUI skips both the window and the command
            // loop.
            if(!"VIEWER".equals(role)){ //No I18N
                LOGGER.log(Level.SEVERE,"Only VIEWER role is acceptable. Role received was: '"+role+"'"); //No I18N
                this.run=false;
                return;
            }
            
            //read SET REQUEST CONTROL
            line=socketUtility.readLine();
            this.setRequestControl=line.substring(LEN_SET_REQ_CTRL); //No I18N
            LOGGER.log(Level.SEVERE,"SET_REQ_CTRL: "+this.setRequestControl); //No I18N
            
            //read chat url
            line=socketUtility.readLine();
            this.chatURL=line.substring(LEN_CHAT_URL); //No I18N
            LOGGER.log(Level.SEVERE,"CHAT_URL : "+this.chatURL); //No I18N
            this.ui.chatURL=this.chatURL;
            
            //read viewer id
            line=socketUtility.readLine();
            this.viewerID=Long.parseLong(line.substring(LEN_VIEWER_ID));
            LOGGER.log(Level.SEVERE,"Viewer ID: "+this.viewerID); //No I18N
            
            // The raw ID text is stored rather than the parsed long, and CTRL commands compare
            // against this text; if the line carried "07", viewerID is 7 but a CTRL token "7"
            // would not match.
            this.outputServicer.viewerID = line.substring(LEN_VIEWER_ID);
            
            this.run=true;
        }else if("INVALID VERSION".equals(line)){
            LOGGER.log(Level.SEVERE,"Gateway Server rejected connection: '"+line+"'"); //No I18N
            this.run=false;
            // showMessageDialog is modal and is called on the reading thread here, so that thread
            // waits until the user dismisses the dialog.
            JOptionPane.showMessageDialog(null,"Client version (M5) is not compatible with the gateway server! Please clear your browser cache and try again. If this problem persists, please contact the Administrator.","Connection error",JOptionPane.ERROR_MESSAGE);
        }else if("INVALID KEY".equals(line)){     //No I18N
            LOGGER.log(Level.SEVERE,"Gateway Server rejected connection: '"+line+"'"); //No I18N
            this.run=false;
            JOptionPane.showMessageDialog(null,"Access key supplied is invalid! Please try again with the correct key, or contact the Administrator.","Connection error",JOptionPane.ERROR_MESSAGE);
        }else if("INVALID CLIENT_TYPE".equals(line)){ //No I18N
            LOGGER.log(Level.SEVERE,"Gateway Server rejected connection: '"+line+"'"); //No I18N
            this.run=false;
            JOptionPane.showMessageDialog(null,"Client type (JAVA) is not supported by this gateway server. Please contact the Administrator.","Connection error",JOptionPane.ERROR_MESSAGE);
        }else if("RECONNECT LATER".equals(line)){ //No I18N
            // Unlike the other rejections, this one shows no dialog and reports through
            // ui.gatewayConnectionBroken().
            LOGGER.log(Level.SEVERE,"Gateway Server rejected connection: '"+line+"'"); //No I18N
	    this.run=false;
	    this.ui.gatewayConnectionBroken();
	}else if("DUPLICATE CLIENT".equals(line)){ //No I18N
            LOGGER.log(Level.SEVERE,"Gateway Server rejected connection: '"+line+"'"); //No I18N
            this.run=false;
            JOptionPane.showMessageDialog(null,"Access key supplied is already in use! Please try again with the correct key, or contact the Administrator.","Connection error",JOptionPane.ERROR_MESSAGE);
        }else{
            // Any status line not listed above is treated as a rejection.
            LOGGER.log(Level.SEVERE,"Unknown response from Gateway Server: '"+line+"'");      //No I18N
            this.run=false;
            JOptionPane.showMessageDialog(null,"Gateway server rejected connection! Please contact the Administrator.","Connection error",JOptionPane.ERROR_MESSAGE); //No I18N
        }
    }
    
    /**
     * This method decompresses the image
     **/
    private byte[] decompressImage(byte[] imageBuffer) throws IOException{
        // Gunzips the whole buffer into memory; the temporary buffer is sized to the compressed
        // input, so a 2,000-byte input is read in chunks of at most 2,000 bytes, each appended to
        // baos until read returns -1.
        LOGGER.log(Level.INFO,"Decompressing image, size: "+imageBuffer.length); //No I18N
        
        ByteArrayInputStream bais=new ByteArrayInputStream(imageBuffer);
        GZIPInputStream gis=new GZIPInputStream(bais);
        
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        
        byte[] tempBuffer=new byte[imageBuffer.length];
        int bytesRead=0;
        int offset=0;
        
        while(true){
            bytesRead=gis.read(tempBuffer,offset,tempBuffer.length);
            
            if(bytesRead==-1){
                break;
            }else{
                baos.write(tempBuffer,offset,bytesRead);
            }
        }
        
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes afterwards.
        bais.close();
        gis.close();
        baos.close();
        
        byte[] decompressedImageBuffer=baos.toByteArray();
        
        LOGGER.log(Level.INFO,"Decompressed image successfully, size: "+decompressedImageBuffer.length); //No I18N
        
        return decompressedImageBuffer;
    }
    /**
     * This method processes the commands coming from the
     * gateway server
     **/
    private void processCommand(String command) throws IOException{
        this.count++;
        LOGGER.log(Level.INFO,"Command # "+this.count+" '"+command+"'"); //No I18N
        
        // Expects exactly six tokens after the prefix: length x1 y1 x2 y2 type, with y1 before x2.
        // For "IMAGEDATA LENGTH 512 0 0 64 64 JPEG", 512 payload bytes are read and placed with
        // corners (0,0) and (64,64).
        if(command.startsWith("IMAGEDATA LENGTH")){ //No I18N
            String imageFormat="JPEG";
            String numberString=command.substring("IMAGEDATA LENGTH".length()); //No I18N
            
            StringTokenizer tokenizer=new StringTokenizer(numberString);
            
            int length=0;
            int x1=0;
            int x2=0;
            int y1=0;
            int y2=0;
            String imageType=null;
            
            // Returns before any payload is read from the socket.
            if(tokenizer.countTokens() !=6){
                LOGGER.log(Level.FINE,"Invalid token count in image command: "+tokenizer.countTokens()); //No I18N
                return;
            }
            
            String lengthString=tokenizer.nextToken();
            length=Integer.parseInt(lengthString);
            x1=Integer.parseInt(tokenizer.nextToken());
            y1=Integer.parseInt(tokenizer.nextToken());
            x2=Integer.parseInt(tokenizer.nextToken());
            y2=Integer.parseInt(tokenizer.nextToken());
            imageType=tokenizer.nextToken();
            
            LOGGER.log(Level.FINE,"Image size: "+length+" bytes"); //No I18N
            
            // A negative length raises IOException, which ends the command loop in showUI; zero
            // gives an empty buffer.
            if(length<0){
                throw new IOException("Invalid image length in image command: "+length); //No I18N
            }
            
            byte[] imageBuffer=new byte[length];
            
            // The payload that follows the command line is read into imageBuffer before the next
            // command line is read.
            socketUtility.readImage(imageBuffer);
            
            ui.newImage(imageBuffer,x1,y1,x2,y2,imageType);
            
        }else if(command.startsWith("CUR")){
            // Cursor positions are applied only while this viewer does not hold control; while it
            // does, CUR commands are ignored.
            if(!outputServicer.keyMouseControl){
                LOGGER.log(Level.FINE,"cursor coordinate notification received!"); //No I18N
            
                String numberString=command.substring("CUR".length()); //No I18N
                StringTokenizer tokenizer=new StringTokenizer(numberString);
            
                int x=0;
                int y=0;
                int z=0;
                   
                // Two coordinates are required; the optional third token is parsed and any further
                // tokens are ignored.
                if(tokenizer.countTokens() <2){
                    LOGGER.log(Level.FINE,"Invalid token count in cursor command: "+tokenizer.countTokens()); //No I18N
                    return;
                }
            
                x=Integer.parseInt(tokenizer.nextToken());
                y=Integer.parseInt(tokenizer.nextToken());
                // the cursor type token is optional
                if(tokenizer.hasMoreTokens()){
                    z=Integer.parseInt(tokenizer.nextToken());
                }
         	
		System.out.println("The X co-ordinate is"+x);  
		System.out.println("The Y co-ordinate is"+y);  
                         		     
		ui.drawCursor(x,y);	
		} 	
        }else if(command.equals("FINISHED")){ //No I18N
            LOGGER.log(Level.FINE,"Image batch completed notification received!"); //No I18N
            
            // For example, IMAGETIME received at 10,000 ms and FINISHED at 10,250 ms sends
            // (batchID, 250) and resets the ID, so a second FINISHED reports nothing.
            if (this.imageBatchID != 0){
                long timeTaken = System.currentTimeMillis () - this.imageBatchStartTime;
                
                this.outputServicer.sendImageBatchTime (this.imageBatchID,timeTaken);
                
                this.imageBatchID = 0;
            }
            
            ui.imageBatchComplete();
        }else if(command.startsWith ("IMAGETIME")){ //No I18N
            LOGGER.log (Level.FINE,"Image time notification received!"); //No I18N
            
            // The batch ID starts one character after the LEN_IMAGE_TIME prefix, skipping a
            // separator.
            this.imageBatchID = Integer.parseInt (command.substring (LEN_IMAGE_TIME+1));
            this.imageBatchStartTime = System.currentTimeMillis ();
        }else if(command.startsWith("RES")){ //No I18N
            LOGGER.log(Level.INFO,"Resolution notification received!"); //No I18N
            
            StringTokenizer tokenizer=new StringTokenizer(command);
            
            if(tokenizer.countTokens() !=3){
                LOGGER.log(Level.FINE,"Invalid token count in resolution command: "+tokenizer.countTokens()); //No I18N
                return;
            }
            
            tokenizer.nextToken();                  //No I18N
            int w=Integer.parseInt(tokenizer.nextToken());
            int h=Integer.parseInt(tokenizer.nextToken());
            
            LOGGER.log(Level.INFO,"New resolution: "+w+"x"+h); //No I18N
            
            ui.newResolution(w,h);
        }else if (command.startsWith("CTRL")){
	      // The format is "CTRL <viewerID> <ACCEPT|REJECT|REVOKE>"; only notifications whose ID
	      // text equals this viewer's stored ID change anything, and other third tokens are
	      // ignored.
	      String ViewerID = "";
              LOGGER.log(Level.SEVERE,"Control notification received!"); //No I18N

              StringTokenizer tokenizer=new StringTokenizer(command);
               
              if(tokenizer.countTokens() ==3){
	      
	      		tokenizer.nextToken();                  //No I18N
	      		ViewerID = tokenizer.nextToken();
			System.out.println("VIEWERID is >>>>>>>>>> "+ViewerID);
                        String controlCommand = tokenizer.nextToken();

			if (controlCommand.equals("ACCEPT")){
			
	      			LOGGER.log(Level.SEVERE,"Inside ACCEPT"); //No I18N
				System.out.println("OutputServicer VIEWERID is -------- "+outputServicer.viewerID);
				
              			if (ViewerID.equals(outputServicer.viewerID))
				{
	      				System.out.println("---------- My ViewerID");
		    			showControlMessage("You can now control the remote desktop you are viewing");
		    			// Setting this makes later CUR commands ignored, so the cursor stays at
		    			// (-1,-1) until control is revoked or reset.
		    			outputServicer.keyMouseControl = true;
                                        ui.requestcontrolButton.setToolTipText("Giveup Control");
		    			ui.requestcontrolButton.setIcon(new ImageIcon(this.getClass().getResource("/resources/images/ControlInactive.png")));
		    			ui.requestcontrolButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/resources/images/ControlInactive_C.png")));
                                        ui.drawCursor(-1,-1);
				}
			}
                	else if (controlCommand.equals("REJECT")){
			  if (ViewerID.equals(outputServicer.viewerID))
			  {	
				LOGGER.log(Level.SEVERE,"Inside REJECT"); //No I18N
		    		showControlMessage("Your request for controlling the remote desktop has been rejected by the presenter");
			  }
			}
                	else if(controlCommand.equals("REVOKE")){
			       LOGGER.log(Level.SEVERE,"Inside REVOKE"); //No I18N
			      if (ViewerID.equals(outputServicer.viewerID))
			      {
		    	      showControlMessage("Your control over the remote desktop has been revoked by the presenter");
                              // Clearing control lets CUR updates be drawn again and returns the
                              // button to its request state.
                              outputServicer.keyMouseControl = false;
		    	      ui.requestcontrolButton.setToolTipText("Request control");
		    	      ui.requestcontrolButton.setIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl.png")));
		    	      ui.requestcontrolButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl_C.png")));
                      } 
		    }
                }else{
                        // Logs a wrong token count and ignores the command.
                        LOGGER.log(Level.FINE,"Invalid token count in Control command: "+tokenizer.countTokens()); //No I18N
                        return;
                }
			
        }else if(command.equals("VIEWER CONNECTED")){ //No I18N
            LOGGER.log(Level.INFO,"Viewer Connected >> "+command); //No I18N
        }else if(command.equals("VIEWER DISCONNECTED")){ //No I18N
            LOGGER.log(Level.INFO,"Viewer Disconnected >> "+command); //No I18N
        }else if(command.equals("ECHO")){ //No I18N
            LOGGER.log(Level.INFO,"Echo notification received!"); //No I18N
            // Each ECHO is answered through the output servicer.
            outputServicer.sendEcho();
        }else if(command.equals("SHARE START")){ //No I18N
            LOGGER.log(Level.INFO,"Sharing enabled!"); //No I18N
	    ui.startShare();
	    // SHARE START, SHARE STOP and SESSION ENDED all drop any control this viewer held and
	    // reset the control button.
	    outputServicer.keyMouseControl = false;
            ui.requestcontrolButton.setToolTipText("Request control");
            ui.requestcontrolButton.setIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl.png")));
            ui.requestcontrolButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl_C.png")));
        }else if(command.equals("SHARE STOP")){ //No I18N
            LOGGER.log(Level.INFO,"Sharing disabled!"); //No I18N
	    ui.stopShare();
	    outputServicer.keyMouseControl = false;
            ui.requestcontrolButton.setToolTipText("Request control");
            ui.requestcontrolButton.setIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl.png")));
            ui.requestcontrolButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl_C.png")));
        }else if(command.equals("SESSION STARTED")){ //No I18N
            LOGGER.log(Level.INFO,"Agent active!"); //No I18N
            ui.agentActive();
        }else if(command.equals("SESSION ENDED")){ //No I18N
            LOGGER.log(Level.INFO,"Agent inactive!"); //No I18N
            ui.agentInactive();
            outputServicer.keyMouseControl = false;
            ui.requestcontrolButton.setToolTipText("Request control");
            ui.requestcontrolButton.setIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl.png")));
            ui.requestcontrolButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/resources/images/ReqCtrl_C.png")));
        }else if(command.equals("BYE")){ //No I18N
            // The RuntimeException is caught in showUI, which ends the loop and runs its cleanup.
            throw new RuntimeException("Gateway said bye");
        }else if(command.equals ("UNKNOWN COMMAND")){ //No I18N
            // Only logged; it is not answered with sendUnknownCommandResponse as other unknown
            // commands are.
            LOGGER.log (Level.SEVERE,"WARNING: Gateway could not understand the command sent previously!"); //No I18N
        }else{
            // Reached only by commands matching none of the exact names or prefixes above.
            LOGGER.log(Level.INFO,"WARNING: Unknown command!"); //No I18N
            outputServicer.sendUnknownCommandResponse ();
        }
    }
    
    public void stop(){
        // Only clears the flag; a thread blocked in readLine keeps waiting until a line arrives or
        // the read fails.
        this.run=false;
    }
    
    private void showControlMessage(final String message){
        // invokeLater shows the dialog on the Swing event thread, so the reading thread continues
        // without waiting for it to be dismissed.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                JOptionPane.showMessageDialog(null,message,"Remote Desk Viewer",JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }
    
    private void showUI(){
        try{
            // The window is shown only if the handshake left run true; otherwise the loop is
            // skipped and only the cleanup runs.
            if(run){
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        ui.setVisible(true);
                    }
                });
            }
            
            while(this.run){
                processCommand(socketUtility.readLine());
            }
        }catch(Exception e){
            // An exception is reported as a broken connection only while the output servicer is
            // still running; otherwise it is dropped without logging.
            if(outputServicer.isRunning()){
                LOGGER.log(Level.SEVERE,"Problem in input servicer",e); //No I18N
                ui.gatewayConnectionBroken();
            }
        }finally{
            // Runs on every exit, so the output side is stopped together with this side and UI
            // listeners are always deregistered.
            run=false;
            if(outputServicer.isRunning()){
                outputServicer.stop();
            }
          
             ui.deregisterListeners ();
        }
    }
    
    public void run(){
        try{
            // showUI is called even after a failed handshake, so its finally block still performs
            // the cleanup.
            getInitInfo();
        }catch(IOException ioe){
            LOGGER.log(Level.SEVERE,"Problem while getting initialization info",ioe); //No I18N
            this.run=false;
            // A broken connection is reported only if the output servicer is still running.
            if(outputServicer.isRunning()){
                this.ui.gatewayConnectionBroken();
            }
        }
        showUI();
    }
}
