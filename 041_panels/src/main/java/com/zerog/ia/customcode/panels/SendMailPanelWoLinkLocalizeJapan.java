/*
 * Builds an installer wizard panel that collects a name, phone number, company, email address and
 * country, shows a clickable privacy-policy line, and hands the entries back to the installer as
 * variables. setupUI reads label texts and a colon-separated country list through the panel proxy,
 * then places label and field pairs in one GridBagLayout. It rebuilds everything from scratch if
 * called again. The proxy and the replay service it obtains are kept in fields, and okToContinue
 * relies on them, so it needs setupUI to have run first.
 */
package com.zerog.ia.customcode.panels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.ReplayVariableService;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SendMailPanelWoLinkLocalizeJapan extends CustomCodePanel 
{

	private JLabel jtext_1,jtext_2,jtext_3,jlabel1,jlabel2,jlabel3,jlabel4,jlabel5,jlabel6;
	private JTextField jtf,jtfdest,jtfcmpy,jtfemail;
	private	JComboBox jcbcnt;
	private String labelName;
	private String labelPhone;
	private String labelCompany;
	private String text;
	/**
	 * Set after the first build so that a later setupUI call clears the old components before
	 * adding new ones.
	 */
	private boolean isSetup=false;
	GUIAccess gui,guiDt,gui3;
	ReplayVariableService rpvs;
	Frame frame,frameDt,frameCmpy;
	CustomCodePanelProxy ccpp;


	public boolean setupUI(CustomCodePanelProxy ccpp) 
	{
		
	// Without this, a second call would add a second copy of every label and field to the panel.
	if(isSetup)
    {
		this.removeAll();
    }
		this.ccpp = ccpp;
	String country = this.ccpp.substitute("$USER_COUNTRY$");
	this.ccpp.substitute("$GDPR_URL$");
	String sNAME_LABEL = this.ccpp.substitute("$NAME_LABEL$");
	String sPhone_LABEL =this.ccpp.substitute("$PHONENO_LABEL$");
	String sCmpNme_LABEL = this.ccpp.substitute("$COMPANY_LABEL$");
	String sEmail_LABEL = this.ccpp.substitute("$MAIL_LABEL$");
	String sCountry_LABEL = this.ccpp.substitute("$COUNTRY_LABEL$");
	this.ccpp.substitute("$REG_PANEL_TITLE");	
	String sMsg = this.ccpp.substitute("$LINK_MSG$");
	this.ccpp.substitute("$PRIV_POLICY$");
	// The installer frame supplies the font and foreground colour, so the panel's text matches the
	// surrounding wizard.
	gui = (GUIAccess) ccpp.getService(GUIAccess.class);
	rpvs = (ReplayVariableService)ccpp.getService(ReplayVariableService.class);
	frame = gui.getFrame();
	labelName = sNAME_LABEL;
	
	GridBagLayout gridBag1 = new GridBagLayout();
	GridBagConstraints c1 = new GridBagConstraints();
	setLayout(gridBag1);

	jtext_1= new JLabel(text,0);
	// Style 1 is Font.BOLD and alignment 0 is SwingConstants.CENTER, so this heading label is bold
	// and centred.
	jtext_1.setFont(new Font(frame.getFont().getName(),1,frame.getFont().getSize()));
	jtext_1.setForeground(frame.getForeground());
	// Fill 1 is GridBagConstraints.BOTH; c1 is reused for the next components, so values not reset
	// later, such as fill and the WEST anchor, carry over to them.
	c1.fill= 1;	
	c1.weightx = 0.0;
	c1.gridx = 0; 
	c1.gridy = 0;
	c1.gridheight =10;
	c1.gridwidth =4;
	c1.insets = new Insets(20, 0, 30, 0);
	c1.anchor = GridBagConstraints.WEST;
	gridBag1.setConstraints(jtext_1, c1);
	add(jtext_1);

	jlabel1 = new JLabel("   "+sNAME_LABEL+"                ");
	jlabel1.setFont(frame.getFont());
	jlabel1.setForeground(frame.getForeground());	
	c1.weightx = 0.0;
	c1.gridx = 0; 
	c1.gridy = 4;
	c1.gridheight =1 ;
	// A gridwidth of -1 is GridBagConstraints.RELATIVE, so the label takes the columns up to the
	// last one in its row and leaves the last for the field.
	c1.gridwidth =-1 ;
	c1.insets = new Insets(20, 0, 0, 10);
	gridBag1.setConstraints(jlabel1, c1);
	add(jlabel1);
	
	// At 33 columns, the name field is wider than the 20-column fields below it.
	jtf = new JTextField("",33);
	c1.gridx = 1; 
	c1.gridy = 4;
	c1.gridheight =1 ;
	c1.gridwidth =4 ;
	c1.insets = new Insets(20,90 , 0, 0);
	gridBag1.setConstraints(jtf, c1);
	add(jtf);

	guiDt = (GUIAccess) ccpp.getService(GUIAccess.class);
	frameDt = guiDt.getFrame();
	labelPhone = "Phone Number ";
	
	GridBagLayout gridBag = gridBag1;
	// This is a fresh constraints object, so none of c1's settings apply to the components placed
	// with c.
	GridBagConstraints c = new GridBagConstraints();
	// This keeps the panel's layout manager, so the constraints registered earlier still apply
	// alongside those registered from here on.
	setLayout(gridBag);


	jtext_2=new JLabel(text,0);
	jtext_2.setFont(new Font(frameDt.getFont().getName(),1,frameDt.getFont().getSize()));
	jtext_2.setForeground(frameDt.getForeground());
	c.fill=1;
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=0;
	c.gridheight=10;
	c.gridwidth=2;
	c.insets=new Insets(20,0,30,0);
	c.anchor= GridBagConstraints.WEST; 
	gridBag.setConstraints(jtext_2,c);
	add(jtext_2);

	jlabel2= new JLabel(sPhone_LABEL);
	jlabel2.setFont(frameDt.getFont());
	jlabel2.setForeground(frameDt.getForeground());
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=6;
	c.gridheight=1;
	c.gridwidth=-1;
	c.insets = new Insets (20,-30,0,10);
	gridBag.setConstraints(jlabel2,c);
	add(jlabel2);

	jtfdest=new JTextField("",20);
	c.gridx=1;
	c.gridy=6;
	c.gridheight=1;
	c.gridwidth=4;
	c.insets=new Insets(20,90,0,0);
	gridBag.setConstraints(jtfdest,c);
	add(jtfdest);
	
	labelCompany = "Company Name ";

	jtext_3=new JLabel(text,0);
	jtext_3.setFont(new Font(frameDt.getFont().getName(),1,frameDt.getFont().getSize()));
	jtext_3.setForeground(frameDt.getForeground());
	c.fill=1;
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=1;
	c.gridheight=10;
	c.gridwidth=2;
	c.insets=new Insets(20,0,30,0);
	c.anchor= GridBagConstraints.WEST; 
	gridBag.setConstraints(jtext_3,c);
	add(jtext_3);

	jlabel3= new JLabel(sCmpNme_LABEL);
	jlabel3.setFont(frameDt.getFont());
	jlabel3.setForeground(frameDt.getForeground());
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=8;
	c.gridheight=1;
	c.gridwidth=-1;
	c.insets = new Insets (20,-30,0,10);
	gridBag.setConstraints(jlabel3,c);
	add(jlabel3);

	jtfcmpy=new JTextField("",20);
	c.gridx=1;
	c.gridy=8;
	c.gridheight=1;
	c.gridwidth=4;
	c.insets=new Insets(20,90,0,0);
	gridBag.setConstraints(jtfcmpy,c);
	add(jtfcmpy);
	
	jlabel4= new JLabel(sEmail_LABEL);
	jlabel4.setFont(frameDt.getFont());
	jlabel4.setForeground(frameDt.getForeground());
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=10;
	c.gridheight=1;
	c.gridwidth=-1;
	c.insets = new Insets (20,-30,0,10);
	gridBag.setConstraints(jlabel4,c);
	add(jlabel4);
	
	jtfemail=new JTextField("",20);
	c.gridx=1;
	c.gridy=10;
	c.gridheight=1;
	c.gridwidth=4;
	c.insets=new Insets(20,90,0,0);
	gridBag.setConstraints(jtfemail,c);
	add(jtfemail);
	
	jlabel5= new JLabel(sCountry_LABEL);
	jlabel5.setFont(frameDt.getFont());
	jlabel5.setForeground(frameDt.getForeground());
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=12;
	c.gridheight=1;
	c.gridwidth=-1;
	c.insets = new Insets (20,-30,0,10);
	gridBag.setConstraints(jlabel5,c);
	add(jlabel5);
	
	DefaultComboBoxModel dmodel = new DefaultComboBoxModel();
	jcbcnt = new JComboBox(dmodel);
	c.gridx=1;
	c.gridy=12;
	c.gridheight=1;
	c.gridwidth=4;
	c.insets=new Insets(20,90,0,0);
	gridBag.setConstraints(jcbcnt,c);
	add(jcbcnt);
	
	// The country choices arrive as a colon-separated list
	String[] colors = country.split(":");
	     // For example, "Japan:Korea:" gives two entries, because split drops trailing empty
	     // strings; the first entry becomes the combo box's initial selection.
	     for( int i =0; i < colors.length; i++ ) {
	    dmodel.addElement(colors[i]);
	     }

	jlabel6= new JLabel();
	// The link text is shown in HTML styling only; the click itself is handled by the mouse
	// listener that urlLaunch adds.
	jlabel6.setText("<html>"+ sMsg +"<a href=\"\">https://www.vendor.example/privacy.html</a></html>" );
	jlabel6.setFont(frameDt.getFont());
	jlabel6.setForeground(frameDt.getForeground());
	c.weightx=0.0;
	c.gridx=0;
	c.gridy=14;
	c.gridheight=1;
	c.gridwidth=-1;
	c.insets = new Insets (20,-30,0,10);
	gridBag.setConstraints(jlabel6,c);
	add(jlabel6);
	// This must come after jlabel6 is assigned, because urlLaunch adds its listener to that field.
	urlLaunch(jlabel6);


	isSetup=true;

	return true;
	}

	/**
	 * A fresh label is created on every setupUI call, so listeners from earlier builds stay on
	 * discarded labels.
	 */
	public void urlLaunch(JLabel jLabel){
		
		jlabel6.addMouseListener(new MouseAdapter(){

		@Override
		public void mouseClicked(MouseEvent e){
		try{
		 // The page opens in the system's default browser; a platform without desktop support, or
		 // a failed launch, ends in the catch block, which only prints the exception.
		 Desktop.getDesktop().browse(new URI("https://www.vendor.example/privacy.html"));
		}catch(Exception ex){
		System.out.println(ex);
		}	
		}
		});
	}
	public void panelIsDisplayed(){

	}

	/**
	 * Runs when the user moves on, and copies each entry into an installer variable so later
	 * installer steps can read it.
	 */
	public boolean okToContinue() {

	ccpp.setVariable("$USERNAME_VALUE",jtf.getText());
	ccpp.setVariable("$PHONENUMBER_VALUE",jtfdest.getText());
	ccpp.setVariable("$COMPANYNAME_VALUE",jtfcmpy.getText());
	ccpp.setVariable("$EMAILID_VALUE",jtfemail.getText());
	// The selected item is the chosen country string; with an empty model it would be null.
	ccpp.setVariable("$COUNTRY_VALUE",jcbcnt.getSelectedItem());
	// Registering the variables with the replay service includes the entered values when the
	// installer records a response for replay.
	rpvs.register("$USERNAME_VALUE","SendMail Value");
	rpvs.register("$PHONENUMBER_VALUE","SendMail Value");
	rpvs.register("$COMPANYNAME_VALUE","SendMail Value");
	rpvs.register("$EMAILID_VALUE","SendMail Value");
	rpvs.register("$COUNTRY_VALUE","SendMail Value");

			// The panel accepts any input, including blank fields, and never blocks the user from
			// continuing.
			return true;
	}

	public String getTitle(){
		// The title is fixed Japanese text rather than a value read from a variable, unlike the
		// field labels.
		return "テクニカルサポートへの登録";
	}
	

}
