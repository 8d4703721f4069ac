/*
 * A Struts form bean for a product import upload. It holds the uploaded file as a Struts FormFile,
 * along with the file's character encoding and a step marker.
 */
package com.calvodex.servicedesk.setup.form;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class ImportPdtForm extends ActionForm 
{
	private static Logger logger = Logger.getLogger(ImportPdtForm.class.getName());

	String step = null;
	public void setStep(String sn)
	{
		step = sn;
	}
	public String getStep()
	{
		return step;
	}


		/**
		 * Struts sets this from the multipart request, and the field stays null when no file part
		 * was sent.
		 */
		private FormFile theFile;
		public FormFile getTheFile()
		{
			return theFile;
		}
		public void setTheFile(FormFile theFile)
		{ 
			this.theFile = theFile;
		}
	String arrow =null;
	
	
	
	/**
	 * The encoding is kept as a name string and is not checked against the supported charsets.
	 */
	String fileEncoding =null;
	public void setFileEncoding(String fe)
	{
		fileEncoding = fe;
	}
	public String getFileEncoding()
	{
		return fileEncoding;
	}
	
	
}
