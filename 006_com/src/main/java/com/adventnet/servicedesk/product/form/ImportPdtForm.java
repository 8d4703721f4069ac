/*
 * Holds the step and file encoding that the upload action reads; a null step makes that action
 * show the file-input page, and the encoding is passed on to CSV header parsing.
 */
package com.adventnet.servicedesk.product.form;

import com.calvodex.servicedesk.mvc.ActionForm;

import java.util.logging.Logger;

public class ImportPdtForm extends ActionForm {
  private static Logger logger = Logger.getLogger(ImportPdtForm.class.getName());

  String step = null;
  String arrow = null;
  String fileEncoding = null;
  
  public ImportPdtForm() {
    super();
  }

  public void setStep(String sn) {
    step = sn;
  }
  public String getStep(){
    return step;
  }
  public void setFileEncoding(String fe){
    fileEncoding = fe;
  }
  public String getFileEncoding(){
    return fileEncoding;
  }
}
