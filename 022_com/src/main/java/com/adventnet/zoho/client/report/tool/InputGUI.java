/*
 * Provides a Swing window that collects a CSV file path, database and table names, credentials and
 * an import type, then runs the upload on a background thread through CSVUploader. The Upload
 * button calls uploadData, which turns the form into a Properties map and passes it to upload.
 * upload calls CSVUploader.upload; on a ServerException, throwIfItIsNotImportStateEx may ask the
 * user whether to override an import already running and retry. Before each upload a
 * LabelStatusHandler is installed as CSVUploader.statsHandler, and the messages it is given go to
 * the status label. enableDisableBtn keeps Upload and Cancel Upload in opposite states while a
 * thread runs.
 */
package com.adventnet.zoho.client.report.tool;

import com.adventnet.zoho.client.report.ImportResult;
import com.adventnet.zoho.client.report.ServerException;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Swing GUI class to get input from user and perform upload
 *
 */
public class InputGUI extends JFrame
{
	/**
	 * Copied from CSVUploader.rebrand in the constructor; every error text shown or logged below
	 * passes through its replaceWithProdName.
	 */
	private Rebrand rebrand = null;
	/**
	 * Static, so every window shares one instance; the cancel handler, the worker thread's catch
	 * block and the warning reports all write their error blocks to it.
	 */
	private static CSVUploader.ErrorLog el=new CSVUploader.ErrorLog();
	
	public InputGUI() 
	{
		rebrand = CSVUploader.rebrand;
		initComponents();
		setTitle("CSV Upload Utility - Version: 1.1");
		// The listener is already registered by initComponents, so adding the first item to the
		// empty combo selects it and fires typeComboBoxActionPerformed, which disables the
		// matching-columns field at start-up. These three labels must match, letter for letter,
		// the strings compared in typeComboBoxActionPerformed and uploadData.
		typeComboBox.addItem("Add at the end");
		typeComboBox.addItem("Delete existing and add");
		typeComboBox.addItem("Add, Replace if already exists");
		// Called after initComponents has run pack(), so this fixed size replaces the packed size;
		// the null-layout panel cannot size the frame itself.
		setSize(550, 600);
	}
	
	/**
	 * Places every control with a null layout and fixed pixel bounds: labels sit at the left,
	 * fields at x 170 with width 240, and rows are 50 px apart from y 130, so moving a control
	 * means editing its setBounds. jTextArea is never added to the panel; it is reused as the body
	 * of the error dialogs.
	 */
	private void initComponents() 
	{
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();
		browseButton = new JButton();
		fileTxtFld = new JTextField();
		projNameTxtFld = new JTextField();
		revNameTxtFld = new JTextField();
		jLabel4 = new JLabel();
		userNameTxtFld = new JTextField();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		typeComboBox = new JComboBox();
		jLabel7 = new JLabel();
		colsToMatchField = new JTextField();
		jLabel8 = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();
		passwordTxtFld = new JPasswordField();
		jTextArea = new javax.swing.JTextArea();
		// EXIT_ON_CLOSE ends the JVM, so closing the window also ends a running upload thread.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		jPanel1.setLayout(null);
		jPanel1.setOpaque(false);
		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel2.setText("Database Name");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(20, 130, 120, 30);
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("File");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(20, 30, 120, 30);
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setText("Table Name");
		jPanel1.add(jLabel3);
		jLabel3.setBounds(20, 180, 120, 30);
		browseButton.setText("Browse...");
		browseButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				browseButtonActionPerformed(evt);
			}
		});
		jPanel1.add(browseButton);
		browseButton.setBounds(430, 30, 90, 25);
		jPanel1.add(fileTxtFld);
		fileTxtFld.setBounds(170, 30, 240, 30);
		jPanel1.add(projNameTxtFld);
		projNameTxtFld.setBounds(170, 130, 240, 30);
		jPanel1.add(revNameTxtFld);
		revNameTxtFld.setBounds(170, 180, 240, 30);
		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setText("User Name");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(30, 230, 110, 30);
		jPanel1.add(userNameTxtFld);
		userNameTxtFld.setBounds(170, 230, 240, 30);
		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel5.setText("Password");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(30, 280, 110, 30);
		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel6.setText("Import Type");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(30, 330, 110, 30);
		typeComboBox.setName("");
		typeComboBox.setOpaque(false);
		typeComboBox.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				typeComboBoxActionPerformed(evt);
			}
		});
		jPanel1.add(typeComboBox);
		typeComboBox.setBounds(170, 330, 240, 30);
		jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel7.setText("Columns to match");
		jPanel1.add(jLabel7);
		jLabel7.setBounds(10, 380, 130, 30);
		colsToMatchField.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				colsToMatchFieldActionPerformed(evt);
			}
		});
		jPanel1.add(colsToMatchField);
		colsToMatchField.setBounds(170, 380, 240, 30);
		jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel8.setText("Status :");
		jPanel1.add(jLabel8);
		jLabel8.setBounds(100, 440, 430, 30);
		okButton.setText("Upload");
		okButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				okButtonActionPerformed(evt);
			}
		});
		jPanel1.add(okButton);
		okButton.setBounds(100, 500, 110, 25);
		cancelButton.setText("Cancel Upload");
		cancelButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				cancelButtonActionPerformed(evt);
			}
		});
		jPanel1.add(cancelButton);
		cancelButton.setBounds(220, 500, 130, 25);
		jPanel1.add(passwordTxtFld);
		passwordTxtFld.setBounds(170, 280, 240, 30);
		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanel1.getAccessibleContext().setAccessibleParent(jPanel1);
		// Forty columns with word wrapping set the width of the error dialog text, so long
		// messages wrap instead of widening the dialog.
		jTextArea.setColumns(40);
		jTextArea.setLineWrap(true);
		jTextArea.setWrapStyleWord(true);
		pack();
	}

	/**
	 * Only an approved choice overwrites the file field; cancelling the chooser keeps whatever
	 * path was already there. The dialog's parent is null, so it is positioned without reference
	 * to this frame.
	 */
	private void browseButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle(" Specify file to be Imported");
		jfc.setApproveButtonText("ADD");
		jfc.setApproveButtonMnemonic('A');
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = jfc.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			File typedFile = jfc.getSelectedFile();
			String typedFileName = typedFile.getAbsolutePath();
			fileTxtFld.setText(typedFileName);
		}
	}

	private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt) 
	{
		// Only the third label enables the matching-columns field; the comparison is exact, so
		// renaming the item in the constructor without changing it here leaves the field disabled.
		if(((String)typeComboBox.getSelectedItem()).equals("Add, Replace if already exists"))
			colsToMatchField.setEnabled(true);
		else
			colsToMatchField.setEnabled(false);	
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		try
		{
			// Does nothing when no upload has been started or the last one has already finished.
			if(uploaderThread != null)
			{
				if(uploaderThread.isAlive())
				{
					// Stop the running upload and re-enable the upload button
					// stop() ends the thread by throwing ThreadDeath, an Error that the uploader's
					// catch (Exception) does not catch, so the thread never reaches its closing
					// enableDisableBtn(true); the buttons are reset on the line below for that
					// reason.
					uploaderThread.stop();
					enableDisableBtn(true);
				}
			}
		}
		catch (Exception ex) 
		{
			// On failure the message is shown in a modal dialog first, then written to the error
			// log and the stack trace printed to standard output.
			jTextArea.append("Error Occurred. "+rebrand.replaceWithProdName(ex.getMessage()));
			// Giving the area a width before the dialog reads its preferred size lets the line
			// wrapping work out how many lines, and so what height, the text needs.
			jTextArea.setSize(jTextArea.getPreferredSize().width, 1);
			JOptionPane.showMessageDialog(this, jTextArea, "Error", JOptionPane.ERROR_MESSAGE);
			// The area is shared and filled with append, so it is cleared after each dialog so the
			// next error does not include this one.
			jTextArea.setText(null);
			el.logError("#################### ERROR OCCURRED WHILE USING CSV Upload Tool - GUI Mode ####################");
			el.logError("Error Occurred !!! \n"+rebrand.replaceWithProdName(ex.getMessage())+"\n");
			el.logError(rebrand.replaceWithProdName("More Information :: \n"+CSVUploader.getStackTrace(ex)));
			el.logError("\n============================================================================================================================================");
			System.out.println(rebrand.replaceWithProdName(CSVUploader.getStackTrace(ex)));
		}
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		uploadData();
	}

	private void colsToMatchFieldActionPerformed(java.awt.event.ActionEvent evt) 
	{
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) throws Exception
	{
		// Creates and shows the frame on the event dispatch thread, where Swing components are
		// meant to be built.
		java.awt.EventQueue.invokeLater(new Runnable() 
		{
			public void run() 
			{
				new InputGUI().setVisible(true);
			}
		});
	}

	/**
	 * An inner class, so it needs an enclosing InputGUI to reach jLabel8. handleStatus can be
	 * called from the uploader thread: the println runs at once on the calling thread, while the
	 * label update and the INFO log entry are queued to the event dispatch thread.
	 */
	public class LabelStatusHandler implements CSVUploader.StatusHandler
	{
		public void handleStatus(final String message) 
		{
			System.out.println(message);
			Runnable msgRunnable = new Runnable() 
			{
				public void run()
				{
					jLabel8.setText("Status : "+message);
					CSVUploader.LOGGER.log(Level.INFO, message+"\n");
				}
			};
			SwingUtilities.invokeLater(msgRunnable);
		}
	}

	/**
	 * Null until the first upload, replaced by uploadData on each click and read by the cancel
	 * handler to find the thread to stop.
	 */
	Thread uploaderThread = null;
	
	public void uploadData()
	{
		// Runs on the event dispatch thread before the worker starts, so Upload is already
		// disabled when the thread begins and a second click cannot start a second upload.
		enableDisableBtn(false);//OK button disable happens here
		uploaderThread = new Thread()
		{
			public void run() 
			{
				// Declared outside the try so the catch block can still log whatever values were
				// filled in before the failure.
				Properties params = new Properties();
				try 
				{
					String importType = (String)typeComboBox.getSelectedItem();
					// Maps the three combo labels to import modes; any label other than the first
					// two falls to the else branch, and only that branch sends the
					// matching-columns text.
					if (importType.equalsIgnoreCase("Add at the end"))
					{
						params.put("ZOHO_IMPORT_TYPE", "APPEND");
					}
					else if (importType.equalsIgnoreCase("Delete existing and add")) 
					{
						params.put("ZOHO_IMPORT_TYPE", "TRUNCATEADD");
					}
					else 
					{
						params.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
						params.put("ZOHO_MATCHING_COLUMNS", colsToMatchField.getText());
					}
					params.put("FILENAME", fileTxtFld.getText());
					params.put("DATABASENAME", projNameTxtFld.getText());
					params.put("TABLENAME", revNameTxtFld.getText());
					params.put("USER_EMAIL_ADDRESS",userNameTxtFld.getText());
					// getPassword returns a char array, which is turned into a String because
					// Properties values here are Strings.
					params.put("PASSWORD",new String(passwordTxtFld.getPassword()));
					CSVUploader.LOGGER.log(Level.INFO, "######## CSV Upload Tool - GUI Mode #########\n\n");
					// Set before upload is called so that status messages from this run go to this
					// window's label.
					CSVUploader.statsHandler = new LabelStatusHandler();
					upload(params);
				} 
				catch (Exception e) 
				{
					// Reports the abort through the same handler, so the status label and console
					// show it before the error details are logged.
					LabelStatusHandler lsh = new LabelStatusHandler();
					lsh.handleStatus("Import Aborted");
					el.logError("#################### ERROR OCCURRED WHILE USING CSV Upload Tool - GUI Mode ####################"+"\n");
					// Records the import parameters for diagnosis; the password is left out of
					// this block.
					el.logError(rebrand.replaceWithProdName("::::: ZOHO REPORTS IMPORT PARAMETERS :::::"+"\n"+"\n"+ "Zoho Reports Database Name :: "+params.get("DATABASENAME")+"\n"+"\n"+"Zoho Reports Table Name :: "+params.get("TABLENAME")+"\n"+"\n"+"Import Type :: "+params.get("ZOHO_IMPORT_TYPE")+"\n"+"\n"+"USER_EMAIL_ADDRESS :: "+params.get("USER_EMAIL_ADDRESS")+"\n"+"\n"+"Filename to be imported :: "+params.get("FILENAME")+"\n"));
					el.logError(rebrand.replaceWithProdName("Error !!! "+e.getMessage()+"\n"));
					final String suggestion = SuggestError.suggestException(e);
					final String filesToSend = SuggestError.filesToSend();
					// The anonymous Runnable below can only read final locals, hence these final
					// copies of the exception and both texts.
					final Exception err = e;
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// With no suggestion, the dialog shows the message, plus the
							// filesToSend text when there is one; with a suggestion, it adds
							// troubleshooting tips and also passes the suggestion to logSug.
							if(suggestion == null)
							{
								if(filesToSend != null)
								{
									jTextArea.append("Error Occurred. "+rebrand.replaceWithProdName(err.getMessage()+"\n"+filesToSend));
								}
								else
								{
									jTextArea.append("Error Occurred. "+rebrand.replaceWithProdName(err.getMessage()));
								}
								jTextArea.setSize(jTextArea.getPreferredSize().width, 1);
								JOptionPane.showMessageDialog(InputGUI.this, jTextArea, "Error", JOptionPane.ERROR_MESSAGE);
								jTextArea.setText(null);
							}
							else
							{
								jTextArea.append("Error Occurred. "+rebrand.replaceWithProdName(err.getMessage())+"\n"+"Troubleshooting Tips. "+"\n"+rebrand.replaceWithProdName(suggestion));
								jTextArea.setSize(jTextArea.getPreferredSize().width, 1);
								JOptionPane.showMessageDialog(InputGUI.this, jTextArea, "Error", JOptionPane.ERROR_MESSAGE);
								jTextArea.setText(null);
								SuggestError.logSug(rebrand.replaceWithProdName(suggestion),el);
							}
						}
					});
					CSVUploader.LOGGER.log(Level.SEVERE, rebrand.replaceWithProdName(CSVUploader.getStackTrace(e)));
					el.logError(rebrand.replaceWithProdName("More Information :: \n"+CSVUploader.getStackTrace(e)));
					el.logError("\n============================================================================================================================================");
				} 
				finally
				{
					// guiLogger is static and may be null; close errors are ignored so they cannot
					// hide the upload outcome.
					if(guiLogger != null)
					{
						try
						{
							guiLogger.close();
						}
						catch(Exception e){/* Ignore */}
					}
				}
				// Reached after both success and a caught failure; re-enabling Upload is queued to
				// the event dispatch thread rather than done from this worker thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						enableDisableBtn(true);
					}
				});
			}
		};
		uploaderThread.start();
	}

	/**
	 * Sets the static CSVUploader.authOption to 2 before every call. Rows with warnings do not
	 * throw; they only produce an error-log block with the parameters and ir.toString().
	 * Exceptions other than ServerException propagate to the catch in uploadData.
	 */
	public void upload(Properties params) throws Exception
	{
		String mode = "CSVGUI";
		try
		{
			CSVUploader.authOption = 2;
			ImportResult ir = CSVUploader.upload(params, mode);
			long warningCount = ir.getRowsWithWarningsCount();
			if(warningCount > 0)
			{
				el.logError("#################### ERROR OCCURRED WHILE USING CSV Upload Tool - GUI Mode ###################"+"\n");
				el.logError(rebrand.replaceWithProdName("::::: ZOHO REPORTS IMPORT PARAMETERS :::::"+"\n"+"\n"+ "Zoho Reports Database Name :: "+params.get("DATABASENAME")+"\n"+"\n"+"Zoho Reports Table Name :: "+params.get("TABLENAME")+"\n"+"\n"+"Import Type :: "+params.get("ZOHO_IMPORT_TYPE")+"\n"+"\n"+"USER_EMAIL_ADDRESS :: "+params.get("USER_EMAIL_ADDRESS")+"\n"+"\n"+"Filename to be imported :: "+params.get("FILENAME")+"\n"));
				el.logError("Import Error Occurred :: \n"+ir.toString());
				el.logError("\n============================================================================================================================================");
			}
		}
		catch(ServerException se)
		{
			throwIfItIsNotImportStateEx(se, params, mode);
		}
	}
	
	/**
	 * Handles only error code 10001; any other ServerException is rethrown unchanged, so the
	 * caller's catch reports it as an abort.
	 */
	void throwIfItIsNotImportStateEx(ServerException se, Properties params, String mode)
								throws ServerException, Exception { 
		int err_code = se.getErrorCode();
		// 10001: another import is already in progress for the table
		if( err_code == 10001 ) 
		{	
			// showOptionDialog returns the index of the chosen option: 0 for "Abort Import
			// in-progress and proceed", 1 for "Cancel my Import", and -1 if the dialog is closed;
			// only 0 retries the import.
			int canOverRide = getCanOverRideFromUser();
			if( canOverRide == 0 ) {
				// The override flag is added to the same params map, so the retry reuses every
				// other value; a ServerException thrown by the retry is not caught here and
				// reaches uploadData's catch.
				params.put( "ZOHO_CANOVERRIDE", "true");
				ImportResult ir = CSVUploader.upload(params, mode);
				long warningCount = ir.getRowsWithWarningsCount();
				if(warningCount > 0)
				{
					el.logError("#################### ERROR OCCURRED WHILE USING CSV Upload Tool - GUI Mode ###################"+"\n");
					el.logError(rebrand.replaceWithProdName("::::: ZOHO REPORTS IMPORT PARAMETERS :::::"+"\n"+"\n"+ "Zoho Reports Database Name :: "+params.get("DATABASENAME")+"\n"+"\n"+"Zoho Reports Table Name :: "+params.get("TABLENAME")+"\n"+"\n"+"Import Type :: "+params.get("ZOHO_IMPORT_TYPE")+"\n"+"\n"+"USER_EMAIL_ADDRESS :: "+params.get("USER_EMAIL_ADDRESS")+"\n"+"\n"+"Filename to be imported :: "+params.get("FILENAME")+"\n"));
					el.logError("Import Error Occurred :: \n"+ir.toString());
					el.logError("\n============================================================================================================================================");
				}
				return;
			}
			// Choosing cancel or closing the dialog ends quietly with a status message; no
			// exception is thrown, so nothing is logged as an error.
			LabelStatusHandler lsh = new LabelStatusHandler();
			lsh.handleStatus("Import Cancelled");
			return;
		}
		throw se;
	}
	
	public int getCanOverRideFromUser()
	{
		String[] options = {"Abort Import in-progress and proceed", "Cancel my Import"};
		JPanel dialogPanel = createDialogToGetCanOverRide();
		// options[1], "Cancel my Import", is the initial choice, so pressing Enter at once cancels
		// rather than overriding the running import.
		return JOptionPane.showOptionDialog(this, dialogPanel, "Import Conflict", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	}
	
	public JPanel createDialogToGetCanOverRide()
	{
		JLabel l1 = new JLabel("Another import process is in-progress for this table ");
		// Shows the table name from the form in quotes and bold, next to the first line of text.
		JLabel l2 = new JLabel("(\""+revNameTxtFld.getText()+"\")");
		JLabel l3 = new JLabel();
		JLabel l4 = new JLabel("Would you like to abort the import in-progress and proceed with your import?");
		Font font = new Font("TimesNewRoman",Font.PLAIN,12);
		l1.setFont(font);
		l2.setFont(new Font("TimesNewRoman",Font.BOLD,12));
		l3.setFont(font);
		l4.setFont(font);
		JPanel dialogPanel = new JPanel(null);
		l1.setBounds(5 ,0,287,50);
		l2.setBounds(287 ,0,65,50);
		l4.setBounds(5,55,450,20);
		dialogPanel.add(l1);
		dialogPanel.add(l2);
		dialogPanel.add(l4);
		// A null-layout panel cannot work out its own size, so this preferred size is what the
		// option pane uses to size the dialog.
		dialogPanel.setPreferredSize(new Dimension(450, 100));
		return dialogPanel;
	}

	/**
	 * Upload and Cancel Upload always end up in opposite states: passing false disables Upload and
	 * enables Cancel Upload, and true does the reverse.
	 */
	public void enableDisableBtn(boolean enable)
	{	
		okButton.setEnabled(enable);			
		cancelButton.setEnabled(!enable); 
	}
	
	private javax.swing.JButton browseButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JTextField colsToMatchField;
	private javax.swing.JTextField fileTxtFld;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton okButton;
	private javax.swing.JPasswordField passwordTxtFld;
	private javax.swing.JTextField projNameTxtFld;
	private javax.swing.JTextField revNameTxtFld;
	private JComboBox txtQualifierComboBox;
	private javax.swing.JComboBox typeComboBox;
	private javax.swing.JTextField userNameTxtFld;
	private javax.swing.JTextArea jTextArea;
	
	/**
	 * Static and shared by all windows; the worker thread closes it in its finally block only when
	 * it is not null.
	 */
	private static PrintWriter guiLogger = null;
}
