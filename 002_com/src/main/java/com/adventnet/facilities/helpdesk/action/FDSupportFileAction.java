/*
 * Builds a support archive for the user whose login name is in the session attribute "loginName",
 * by calling FDSupportZipUtil.createSupportZip. It then writes either an error fragment or a
 * script carrying the download link straight to the response stream. StartZipCreation instead
 * polls the helper stored in szu every 200 ms, sending a startWriter() script call on each pass,
 * and reports szu.fileLink in the same way once stillZipping turns false.
 */
package com.adventnet.facilities.helpdesk.action;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDSupportFileAction extends Action 
{

/**
 * StartZipCreation reads stillZipping and fileLink from this helper, so execute must have stored
 * it on the same action instance first; otherwise szu is null.
 */
private FDSupportZipUtil szu = null;
/**
    * execute is the primary method of <code>Action</code> that is
    * overriden in FDSupportFileAction to create the support zip file
    * for the logged in user and write a link to it in the response.
    */
       public ActionForward execute(
                        ActionMapping mapping,
                        ActionForm form,
                        HttpServletRequest request,
                        HttpServletResponse response)
                        throws Exception 
        {
          String userName=(String)request.getSession().getAttribute("loginName");
          System.out.println("THE NAME OF  THE USER IS :::::" + userName);
          System.out.println("THE Current time is :::::" + new Long(System.currentTimeMillis()));
          // The constructor sets szu.fileName to a name built from the current month abbreviation,
          // day, year, hour, minute and second, ending in _sd_logs.
          FDSupportZipUtil szu= new FDSupportZipUtil(userName);
          this.szu = szu;
          // An empty message leaves the debug text file empty; a null result means
          // createSupportZip caught an IOException.
          String fileLink = szu.createSupportZip("",szu.fileName, userName);
          OutputStream outstream = response.getOutputStream();
          PrintWriter out = new PrintWriter(outstream);
          if (fileLink == null) {
          			out.write("<b> Error occured while trying to create zip file :  </b>");
				out.flush();
			}
		else
		{
               System.out.println("Calling the SCript ::: ZIPUTILDEBUG");
           	try{
			System.out.println("The filelink outta thread is :::::::"+ fileLink);
			out.write(getFeedBackFunction(fileLink));
			out.flush();
		}
		catch (Exception ex){
			ex.printStackTrace();
				}
		
		}

         // Returning null tells Struts the response is already written, so no forward is
         // processed.
         return null;
      }

     public void StartZipCreation(PrintWriter out)
     {
     		 try 
           {
			 out.flush();
                
            System.out.println("ZIP CREATION STARTED ::: ZIPUTILDEBUG");
             System.out.println("Into zip creation Current time is :::::" + new Long(System.currentTimeMillis()));
           
            // stillZipping is set false only by MyThread.run, after createSupportZip returns
            // normally.
            while (szu.stillZipping) {
           
			out.write ("<script>startWriter();</script>");
			out.flush();
		 	Thread.sleep(200);
		
		}
		 System.out.println("outta while loop Current time is :::::" + new Long(System.currentTimeMillis()));
		if (szu.fileLink == null) {
          			out.write("<b> Error occured while trying to create zip file :  </b>");
				out.flush();
			}
		else
		{
               System.out.println("Calling the SCript ::: ZIPUTILDEBUG");
           	try{
			System.out.println("The filelink outta thread is :::::::"+ szu.fileLink);
			out.write("<script>textWriter('"+szu.fileLink+"');</script>");
			out.flush();
		}
		catch (Exception ex){
			ex.printStackTrace();
				}
		
		}
		
		} catch (Exception e) {
			throw new RuntimeException(
			    "Exception while trying to create zip file", e);
		}

          }
          
      /**
       * The script calls textWriter on the parent window, so the output is meant to load inside a
       * frame of a page that defines that function.
       */
      private String getFeedBackFunction(String args) {
					return "<script language=\"javascript\">window.parent.textWriter('"
						+ args + "');</script>";
				}
				

  }
