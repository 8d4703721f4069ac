/*
 * A Swing window for choosing the database server type the application uses (MySQL, MS SQL or
 * PostgreSQL) and entering its host, port, user and password. On construction it asks
 * ChangeDBServer for the active type and its stored details and fills the fields. Picking another
 * type reloads host, port and database for that type and resets the user and password. Test passes
 * the field values to ChangeDBServer.isDBServerRunning and shows the answer. Save validates the
 * fields, updates the configuration file and creates the database through ChangeDBServer, then
 * exits the JVM.
 */
package com.adventnet.servicedesk.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ChangeDBServerGUI extends JFrame{
	/**
	 * Opened only inside doSaveDBOperation, and closed in its finally block.
	 */
	private PrintWriter log = null;
	private JComboBox serverType;
	private JLabel serverTypeLabel;
	private JLabel addressLabel;
	private JLabel dblabel;	
	private JLabel portlabel;
	private JLabel userLabel;
	private JLabel pwdlabel;
	private JPasswordField password;
	private JTextField serverAddress;
	private JTextField database;
	private JTextField userName;
	private JTextField port;
	private JToggleButton cancelButton;
	private JToggleButton testButton;
	private JToggleButton saveButton;
	/**
	 * Holds no controls; it only draws the titled border and is added after every other component.
	 */
	private JPanel jPanel1 = new JPanel();
	public ChangeDBServerGUI() {
		initComponents();
	}
	
	private void initComponents() {
		serverTypeLabel = new JLabel();
		serverType = new JComboBox();
		addressLabel = new JLabel();
		serverAddress = new JTextField();
		port = new JTextField();
		dblabel = new JLabel();
		portlabel = new JLabel();
		database = new JTextField();
		userLabel = new JLabel();
		userName = new JTextField();
		pwdlabel = new JLabel();
		password = new JPasswordField();
		cancelButton = new JToggleButton();
		testButton = new JToggleButton();
		saveButton = new JToggleButton();

		// Closing the window ends the whole JVM, just as Cancel does.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Database Setup Wizard"));

		serverTypeLabel.setText("Server Type");
		add(serverTypeLabel);
		serverTypeLabel.setBounds(40,70,100, 20);

		// These three display strings are matched literally in the listener below, in the
		// constructor's initial selection, in doSaveDBOperation and in doCheckDBOperation, so
		// renaming one means changing all of them.
		serverType.setModel(new DefaultComboBoxModel(new String[] {
					"MY SQL Server", "MS SQL Server","PostgreSQL Server"
				}));
		add(serverType);
		serverType.setBounds(180, 70, 180, 24);
		// Also runs when the constructor selects the active type below, so the defaults set here
		// are overwritten afterwards by the stored user and password.
		serverType.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			
			HashMap hash=null;
			// Each display name maps to a key, e.g. "MY SQL Server" gives "mysql"; that key
			// selects which stored HOST, PORT and DATABASE values are loaded.
			String stype = serverType.getSelectedItem().toString();
			try {
				if("MS SQL Server".equals(stype)){
					hash =ChangeDBServer.getDBDetails("mssql", true);
				}
				else if("MY SQL Server".equals(stype)){
					hash =ChangeDBServer.getDBDetails("mysql", true);
                                }
				else if("PostgreSQL Server".equals(stype)){
                                        hash =ChangeDBServer.getDBDetails("postgres", true);
                                }	
				}
			catch(Exception e) {
					e.printStackTrace();
			}
			serverAddress.setText(hash.get("HOST").toString());
			port.setText(hash.get("PORT").toString());
			database.setText(hash.get("DATABASE").toString());	
			// Default users are root for MySQL, postgres for PostgreSQL and empty for MS SQL; the
			// password is cleared in every case.
			if("MY SQL Server".equals(stype)) {
				userName.setText("root");
				password.setText("");
			}
			else if ("PostgreSQL Server".equals(stype)) {
				userName.setText("postgres");
				password.setText("");
				}
			else{
				userName.setText("");
				password.setText("");
			}
		}
		});
		
		
		// Initial load: the active key, e.g. "postgres", fetches its details and is then mapped to
		// "PostgreSQL Server" so the combo box shows it.
		HashMap hash=null;
		try {
			String stype = ChangeDBServer.getActiveDBName(); 
			hash= ChangeDBServer.getDBDetails(stype, true);
			if("mysql".equals(stype)) {
				stype="MY SQL Server";
			}
			else if("mssql".equals(stype)) {
                                stype="MS SQL Server";	
			}
			else if("postgres".equals(stype)) {
                                stype="PostgreSQL Server";	
			}
			serverType.setSelectedItem(stype);			
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		addressLabel.setText("Host Name");
		add(addressLabel);
		addressLabel.setBounds(40, 120, 110, 15);
		
		// Each field takes its starting value from the map keys HOST, PORT, DATABASE, USER and
		// PASSWORD.
		serverAddress.setText(hash.get("HOST").toString());
		add(serverAddress);
		serverAddress.setBounds(180, 120, 180, 19);

		portlabel.setText("Port");
		add(portlabel);
		portlabel.setBounds(40, 150, 110, 15);

		add(port);
		port.setBounds(180, 150, 180, 19);
		port.setText(hash.get("PORT").toString());
	
		dblabel.setText("Database");
		add(dblabel);
		dblabel.setBounds(40, 180, 110, 15);
		
		// Read-only, so the database name can change only when another server type is picked.
		database.setEditable(false);
		database.setText(hash.get("DATABASE").toString());
		add(database);
		database.setBounds(180, 180, 180, 19);
		userLabel.setText("User Name");
		add(userLabel);
		userLabel.setBounds(40, 210, 110, 15);
		
	
		add(userName);
		userName.setText(hash.get("USER").toString());
		userName.setBounds(180, 210, 180, 19);
		
    	pwdlabel.setText("Password");
		add(pwdlabel);
		pwdlabel.setBounds(40, 240, 110, 15);
		
		add(password);
		password.setText(hash.get("PASSWORD").toString());
		password.setBounds(180, 240, 180, 19);
		
		
		cancelButton.setText("Cancel");
		add(cancelButton);
		cancelButton.setBounds(190, 280, 80, 25);
		// Any click, or Enter or Space released while Cancel has focus, exits without saving.
		cancelButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt){
					System.exit(0);
				}
		});
		cancelButton.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_ENTER || (keycode == KeyEvent.VK_SPACE)) {
					System.exit(0);
				}
			}
		});
		testButton.setText("Test");
		add(testButton);
		testButton.setBounds(280, 280, 80, 25);
		// Test fires on mouse release, while Save and Cancel use mouseClicked, which needs press
		// and release at the same spot.
		testButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				int mouseButton = evt.getButton();
				doCheckDBOperation();
				}
		});
		testButton.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_ENTER || (keycode == KeyEvent.VK_SPACE)) {
					doCheckDBOperation();
				}
			}
		});
		saveButton.setText("Save");
		add(saveButton);
		saveButton.setBounds(100, 280, 80, 25);
		saveButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt){
				doSaveDBOperation();
			}
		});
		saveButton.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_ENTER || (keycode == KeyEvent.VK_SPACE)) {
					doSaveDBOperation();
				}
			}
				});
		add(jPanel1);
		jPanel1.setBounds(0, 0, 350,300);
	}
	
	/**
	 * Checks run in order: host, port, then database, each only for blank text after trimming.
	 * Only when all three are present is the port parsed, e.g. "1433" passes, while "abc" or "
	 * 1433" (parsed untrimmed) fails. User name and password are not checked, and only the first
	 * failure's message is shown.
	 */
	private void doSaveDBOperation() { 
		boolean validation=true;
		String stype,sname,sport,db,uname,pwd;
		stype=serverType.getSelectedItem().toString();
		sname=serverAddress.getText();
		sport=port.getText();
		db=database.getText();
		uname=userName.getText();
		pwd=password.getText();
		String err=null;
		if(sname.trim().equals("")) {
			err="Please enter the valid server address !!!";
			validation= false;
		}
		else if(sport.trim().equals("")) {
			err="Please enter the valid server port !!!";		
			validation= false;
		}
		else if(db.trim().equals("")) {
			err="Please enter the valid database !!!";
			validation= false;
		}
		else {
			try {
				Integer.parseInt(sport);
			}
			catch(Exception e){
				err="Please enter the valid server port !!!";		
				validation= false;
			}
		} 
		if(!validation) {
			JOptionPane.showMessageDialog(null,err,"Close",JOptionPane.ERROR_MESSAGE);
		}
		else {
		try {
			// Truncates changedbserver.log in the working directory, with autoflush; only an
			// exception's message is written to it.
			log = new PrintWriter(new FileOutputStream("changedbserver.log"),true);
			ChangeDBServer cdb= new ChangeDBServer();
			// For each type the configuration file is updated first, then the message returned by
			// createDB is shown, then a success note. Any exception skips the exit, so the window
			// stays open for another try.
			if("MS SQL Server".equals(stype)){
				cdb.updateDBConfigFile("mssql",sname,sport,uname,pwd,database.getText());	
				JOptionPane.showMessageDialog(null,ChangeDBServer.createDB("mssql",sname,sport,uname,pwd,database.getText()));
				JOptionPane.showMessageDialog(null,"MS SQL server configured successfully.");		
			}
			else if("MY SQL Server".equals(stype)){	
				cdb.updateDBConfigFile("mysql",sname,sport,uname,pwd,database.getText());
				JOptionPane.showMessageDialog(null,ChangeDBServer.createDB("mysql",sname,sport,uname,pwd,database.getText()));
				JOptionPane.showMessageDialog(null,"MY SQL server configured successfully.");		
			}
			else if("PostgreSQL Server".equals(stype)) {
				cdb.updateDBConfigFile("postgres",sname,sport,uname,pwd,database.getText());
				JOptionPane.showMessageDialog(null,ChangeDBServer.createDB("postgres",sname,sport,uname,pwd,database.getText()));
				JOptionPane.showMessageDialog(null,"PostgreSQL server configured successfully.");		
			}
			System.exit(0);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			if(log != null) {
				log.println(ex.getMessage());
			}
		} finally {
			if(log != null) {
				log.close();	
			}
		}
		}
	}
	
	/**
	 * The local serverType hides the combo box field. Any selection other than MS SQL or
	 * PostgreSQL maps to "mysql".
	 */
	private void doCheckDBOperation() { 
			String stype,sname,sport,db,uname,pwd;
			stype=serverType.getSelectedItem().toString();
			sname=serverAddress.getText();
			sport=port.getText();
			db=database.getText();
			uname=userName.getText();
			pwd=password.getText();
			String serverType="mysql";
			if("MS SQL Server".equals(stype)){
				serverType="mssql";
			}
			else if("PostgreSQL Server".equals(stype)) {
				serverType="postgres";
			}
			String running="no";
			try {
				running = ChangeDBServer.isDBServerRunning(serverType, sname, sport, uname, pwd);
				}
			catch(Exception e) {
				e.printStackTrace();
			}
			// A reply of "yes" means the connection worked. Any other reply is shown as returned,
			// and if the call throws, the preset "no" is shown.
			if("yes".equals(running)) {
				JOptionPane.showMessageDialog(null,"Connection Established.");		
			}
			else { 
				 JOptionPane.showMessageDialog(null,running);			  				 }
	}

			
	/**
	 * Opens the window at (300,200), 400 by 400 pixels.
	 */
	public static void main(String[] args) {
		ChangeDBServerGUI obj = new ChangeDBServerGUI();
		obj.setLocation(300,200);
		obj.setSize(400, 400);
		obj.setVisible(true);
	}
}
