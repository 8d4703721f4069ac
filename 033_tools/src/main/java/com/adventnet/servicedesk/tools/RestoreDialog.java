/*
 * Shows a dialog where the user picks a .data backup file, then runs RestoreSDBackup on a
 * background thread and shows its result. OK swaps the file picker for an indeterminate progress
 * bar and a status label and starts the restore thread. A second thread polls
 * RestoreSDBackup.getErrorCode() every 100 ms until it leaves -1, then shows getErrorString() and
 * turns Cancel into Close. As an Observer, update writes each status string into the label.
 * Closing is refused while a restore is under way, and both Cancel and a permitted close end the
 * JVM.
 */
package com.adventnet.servicedesk.tools;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RestoreDialog extends javax.swing.JDialog implements Observer{
	/**
	 * Caches the last value read by isDataRestoring; being static, it is shared by every instance.
	 */
	private static boolean bkUpStat = false;
	private String progressStr;
	private Thread restoreThread ;
	private Thread progressbarThread ;
	private Thread refreshThread ;
	/**
	 * Set only by main and handed out by getObject; it stays null if the dialog was built some
	 * other way.
	 */
	private static RestoreDialog jDialog ;


	/** Creates new form RestoreDialog */
    public RestoreDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        noteLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        backupFileText = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // With DO_NOTHING_ON_CLOSE the window's close button does nothing by itself, and
        // closeDialog alone decides whether the window goes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Restore Data");
        setBackground(new java.awt.Color(231, 231, 231));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        headerLabel.setText("<html><br>Please choose the data to be restored</html>");
        jPanel1.add(headerLabel, java.awt.BorderLayout.CENTER);

        noteLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        noteLabel.setText("Note : The existing data will be rewritten with the backup data");
        jPanel1.add(noteLabel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        backupFileText.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        backupFileText.setMinimumSize(new java.awt.Dimension(44, 19));
        backupFileText.setPreferredSize(new java.awt.Dimension(250, 19));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 11;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 44, 0, 17);
        jPanel2.add(backupFileText, gridBagConstraints1);

        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        jPanel2.add(browseButton, new java.awt.GridBagConstraints());

        getContentPane().add(jPanel2);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel4.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel4.add(cancelButton);

        getContentPane().add(jPanel4);

        pack();
    }//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
            // Ends the whole JVM, not just the dialog; after a restore this button reads Close and
            // does the same.
            System.exit(0);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
    {//GEN-HEADEREND:event_okButtonActionPerformed
		System.out.println("File name is :  " + backupFileText.getText());
		fileName= backupFileText.getText();

		// A blank name stops here, before the shutdown hook is added or the layout changes, so the
		// user can pick again.
		if (fileName == null || (fileName != null && fileName.trim().equals("")) )
		{
			System.out.println("fileName is empty");
			JOptionPane.showMessageDialog(null, "You have not chosen the data file to be restored.\nPlease choose the file to be restored.");
			return;
		}
		
		// The hook is registered once per accepted OK; both buttons are disabled below, so OK
		// cannot be pressed again to add a second one.
		Runtime.getRuntime().addShutdownHook(new ShutdownThread(this) );
		
		headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		headerLabel.setText("<html><br>&nbsp;&nbsp;Restore data in progress . . .</html>");
			
		jPanel2.removeAll();
		restoreProgressBar = new javax.swing.JProgressBar();
		// statusLabel is created only here, so update must not be called before OK has been
		// accepted.
		statusLabel = new javax.swing.JLabel();
		jPanel2.setLayout(new BorderLayout());
		restoreProgressBar.setIndeterminate(true);
		jPanel2.add(restoreProgressBar,BorderLayout.CENTER);
		jPanel2.add(statusLabel,BorderLayout.SOUTH);
		
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		
		Runnable dload =  new Runnable () 
		{ 
			public void run () 
			{
				try
				{
					// The second argument "GUI" is passed to RestoreSDBackup.main; exceptions are
					// only printed, so the dialog learns the outcome solely through getErrorCode
					// and getErrorString.
					RestoreSDBackup.main(new String[]{fileName,"GUI"});
				}
				catch (Exception e) 
				{
					e.printStackTrace();  
				}
			}
		}; 
	   
		restoreThread = new Thread (dload); 
		restoreThread.start();
   
		Runnable progress =  new Runnable () 
		{ 
			public void run () { 
				try
				{
					// The bar is shown only if RestoreSDBackup.isDataRestored() still returns
					// false when this thread runs.
					if ( !isDataRestoring() ){
						restoreProgressBar.show();
					}
				}
				catch (Exception e) 
				{
					System.out.println("Exception while showing ProgressBar :");
					e.printStackTrace();  
	   			}
			} 
			}; 
		
			Runnable refresh = new Runnable () 
			{ 
			public void run () { 
				try
				{
					long n1 =0;
					int n2 =0;
					// wait until the restore reports a result
					while(RestoreSDBackup.getErrorCode() == -1)
					{
						try
						{
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									restoreProgressBar.setIndeterminate(true);
								}
							});
							// Sleeps 100 ms between polls; an interrupt is printed and the loop
							// simply continues.
							Thread.sleep(100);
						}
						catch (InterruptedException e) 
						{
						e.printStackTrace();
						}
					}
					
					// Drops the header and note, replaces the progress bar with the result text,
					// and re-enables Cancel as the only way out.
					remove(jPanel1);
					jPanel2.removeAll();
					
					successLabel = new javax.swing.JLabel();
					successLabel.setText(RestoreSDBackup.getErrorString());
					jPanel2.add(successLabel,BorderLayout.CENTER);
					cancelButton.setText("Close");
					cancelButton.setEnabled(true);
					
				}
				catch (Exception exp2) 
				{
					exp2.printStackTrace();  
					JOptionPane.showMessageDialog(null, "Exception while updating the progressBar", "Error", JOptionPane.ERROR_MESSAGE);
				}
			} 
		}; 

   
		progressbarThread = new Thread (progress); 
		progressbarThread.start();
		refreshThread = new Thread(refresh);
		refreshThread.start();
		repaint();

    }//GEN-LAST:event_okButtonActionPerformed
  
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_browseButtonActionPerformed
    {//GEN-HEADEREND:event_browseButtonActionPerformed
		JFileChooser chooser = new JFileChooser();
        // Lists only files matching the .data filter, starting in the directory named by the
        // jboss.home.dir system property.
        chooser.setFileFilter(new DataFileFilter(".data","*.data"));
        chooser.setCurrentDirectory(new File(System.getProperty("jboss.home.dir")));
        int returnVal = chooser.showOpenDialog(this);
        // Only an approved choice fills the text field; cancelling the chooser leaves the previous
        // text.
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
            System.out.println("You chose to open this file: " + chooser.getSelectedFile());
			backupFileText.setText(chooser.getSelectedFile().toString());
		}
    }//GEN-LAST:event_browseButtonActionPerformed
    
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {
		// A restore counts as running when isDataRestored() is true and getErrorCode() is still
		// -1; only then is the close refused.
		if(RestoreSDBackup.isDataRestored() && RestoreSDBackup.getErrorCode() == -1){
			JOptionPane.showMessageDialog(null, "Closing the window will cause the data to be in an inconsistent state.\nHence cannot close the window.", "Close", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        setVisible(false);
        dispose();
		System.exit(0);
    }//GEN-LAST:event_closeDialog

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
		// A new hidden JFrame is the parent; the fixed 450x150 size overrides the size packed in
		// initComponents.
		jDialog = new RestoreDialog(new javax.swing.JFrame(),true);
        jDialog.setSize(450,150);
        jDialog.setLocation(200,200);
        jDialog.show();
       
    }
    
	private String fileName;
	private javax.swing.JTextField backupFileText;
	private javax.swing.JButton browseButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel headerLabel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JLabel noteLabel;
	private javax.swing.JButton okButton;
	private javax.swing.JProgressBar restoreProgressBar;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JLabel successLabel;
	// End of variables declaration//GEN-END:variables
	public String getFileName(){
		return this.fileName;
	}
	
	public boolean isDataRestoring(){
		// Returns RestoreSDBackup.isDataRestored() and keeps a copy in the static bkUpStat.
		bkUpStat = RestoreSDBackup.isDataRestored();
		return bkUpStat;
	}
	
	public static Object getObject(){
		return jDialog;
	}

	public String getStatusBar(){
		return progressStr;
	}

	public void update( Observable o , Object arg ){
		// arg is cast to String, so observers must be notified with a String; the value is also
		// kept for getStatusBar.
		progressStr = (String)arg;
		statusLabel.setText(progressStr);
	}

	

}
