/*
 * Shows a registration panel that collects name, phone number, company, email and a country chosen
 * from a list, plus a privacy-policy label that opens a fixed web page when clicked. setupUI reads
 * the field labels, the country list and the link text from installer variables through the proxy.
 * It places each label in column 0 and its input in column 1 of one GridBagLayout, on rows 4
 * through 14. okToContinue copies the entered values into installer variables and registers each
 * one with the replay service. setupUI must run first, because okToContinue reads the fields and
 * the replay service that it sets.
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
import javax.swing.SwingConstants;

public class SendMailPanelWoLinkLocalize extends CustomCodePanel
{
	private JLabel jtext_1,jtext_2,jtext_3,jlabel1,jlabel2,jlabel3,jlabel4,jlabel5,jlabel6;
	private JTextField jtf,jtfdest,jtfcmpy,jtfemail;
	private JComboBox jcbcnt;
	private String label_1,label_2,label_3,text;
	/**
	 * Marks that components already exist, so a repeated setupUI clears them before rebuilding.
	 */
	private boolean isSetup = false;
	GUIAccess guiAccess,guiAccessDest,guiAccessCmpy;
	ReplayVariableService replayService;
	Frame frame,frameDest,frameCmpy;

	CustomCodePanelProxy ccpp;

	public SendMailPanelWoLinkLocalize() {

	}

	public boolean setupUI(CustomCodePanelProxy ccpp) 
	{
		// Without removeAll, a second setupUI would add a second full set of labels and fields to
		// the panel.
		if(isSetup) { removeAll(); };

		this.ccpp= ccpp; 

		// A colon-separated list of country names that later fills the combo box.
		String ucountry = this.ccpp.substitute("$USER_COUNTRY$");
		this.ccpp.substitute("$GDPR_URL$");
		String nameLabel = this.ccpp.substitute("$NAME_LABEL$");
		String phonenoLabel = this.ccpp.substitute("$PHONENO_LABEL$");
		String cmpylabel = this.ccpp.substitute("$COMPANY_LABEL$");
		String eMaillabel = this.ccpp.substitute("$MAIL_LABEL$");
		String countryLabel = this.ccpp.substitute("$COUNTRY_LABEL$");
		this.ccpp.substitute("$REG_PANEL_TITLE");
		String linkMsg=this.ccpp.substitute("$LINK_MSG$");
		String priPolicy=this.ccpp.substitute("$PRIV_POLICY$");

		GridBagLayout layout;
		GridBagConstraints constraints;
		guiAccess = (GUIAccess) ccpp.getService(GUIAccess.class);
		replayService = (ReplayVariableService)ccpp.getService(ReplayVariableService.class);
		frame=guiAccess.getFrame();
		label_1 = nameLabel;
		layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		setLayout(layout);
		jtext_1 = new JLabel(text,SwingConstants.CENTER);
		jtext_1.setFont(new Font(frame.getFont().getName(),Font.BOLD,frame.getFont().getSize()));
		jtext_1.setForeground(frame.getForeground());		

		// setConstraints stores a copy of the constraints, so this single object can be changed
		// and reused for the next component without moving ones already placed. Fill BOTH and
		// anchor WEST carry over to every later component until the object is replaced.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 10;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(20, 20, 30, 0);
		constraints.anchor= GridBagConstraints.WEST;
		layout.setConstraints(jtext_1, constraints);
		add(jtext_1);

		// The padding spaces widen the name label in its cell.
		jlabel1 = new JLabel("   "+nameLabel+"        ");
		jlabel1.setFont(frame.getFont());
		jlabel1.setForeground(frame.getForeground());	

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridheight = 1;
		// -1 is GridBagConstraints.RELATIVE, which makes the label the next-to-last component in
		// its row so the text field follows it.
		constraints.gridwidth = -1;
		// The negative left inset pulls the label left of its cell edge. The 90-pixel left inset
		// on the fields then sets the gap between each label and its input.
		constraints.insets = new Insets(20, -20, 0, 10);
		layout.setConstraints(jlabel1, constraints);
		add(jlabel1);

		// 68 columns gives the name field a wider preferred width than the 20-column fields below
		// it.
		jtf = new JTextField("",68);
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridheight = 1;
		constraints.gridwidth = 4;
		constraints.insets = new Insets(20, 90, 0, 0);
		layout.setConstraints(jtf, constraints);
		add(jtf);

		// The frame from this second lookup supplies the font and colour for all the remaining
		// components.
		guiAccessDest = (GUIAccess) ccpp.getService(GUIAccess.class);
		frameDest=guiAccessDest.getFrame();

		label_2 = "Phone Number ";
		// From here on, every setConstraints call goes to the same layout instance the panel
		// already uses.
		layout = (GridBagLayout) getLayout();
		// A fresh constraints object starts from defaults, so the settings below are set again
		// explicitly.
		constraints = new GridBagConstraints();
		setLayout(layout);
		jtext_2 = new JLabel(text,SwingConstants.CENTER);
		jtext_2.setFont(new Font(frameDest.getFont().getName(),Font.BOLD,frameDest.getFont().getSize()));
		jtext_2.setForeground(frameDest.getForeground());	


		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 10;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(20, 0, 30, 0);
		constraints.anchor= GridBagConstraints.WEST;
		layout.setConstraints(jtext_2, constraints);
		add(jtext_2);


		jlabel2 = new JLabel(phonenoLabel);
		jlabel2.setFont(frameDest.getFont());
		jlabel2.setForeground(frameDest.getForeground());	

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridheight = 1;
		constraints.gridwidth = -1;
		constraints.insets = new Insets(20, -30, 0, 10);
		layout.setConstraints(jlabel2, constraints);
		add(jlabel2);

		jtfdest = new JTextField("",20);
		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.gridheight = 1;
		constraints.gridwidth = 4;
		constraints.insets = new Insets(20, 90, 0, 0);
		layout.setConstraints(jtfdest, constraints);
		add(jtfdest);

		label_3 = "Company Name ";
		jtext_3 = new JLabel(text,SwingConstants.CENTER);
		jtext_3.setFont(new Font(frameDest.getFont().getName(),Font.BOLD,frameDest.getFont().getSize()));
		jtext_3.setForeground(frameDest.getForeground());	


		// The object is replaced again, so fill, anchor and weightx are set once more for this
		// label and every component after it.
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridheight = 10;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(20, 0, 30, 0);
		constraints.anchor= GridBagConstraints.WEST;
		layout.setConstraints(jtext_3, constraints);
		add(jtext_3);


		jlabel3 = new JLabel(cmpylabel);
		jlabel3.setFont(frameDest.getFont());
		jlabel3.setForeground(frameDest.getForeground());	

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 8;
		constraints.gridheight = 1;
		constraints.gridwidth = -1;
		constraints.insets = new Insets(20, -30, 0, 10);
		layout.setConstraints(jlabel3, constraints);
		add(jlabel3);

		jtfcmpy = new JTextField("",20);
		constraints.gridx = 1;
		constraints.gridy = 8;
		constraints.gridheight = 1;
		constraints.gridwidth = 4;
		constraints.insets = new Insets(20, 90, 0, 0);
		layout.setConstraints(jtfcmpy, constraints);
		add(jtfcmpy);

		jlabel4 = new JLabel(eMaillabel);
		jlabel4.setFont(frameDest.getFont());
		jlabel4.setForeground(frameDest.getForeground());	

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 10;
		constraints.gridheight = 1;
		constraints.gridwidth = -1;
		constraints.insets = new Insets(20, -30, 0, 10);
		layout.setConstraints(jlabel4, constraints);
		add(jlabel4);

		jtfemail = new JTextField("",20);
		constraints.gridx = 1;
		constraints.gridy = 10;
		constraints.gridheight = 1;
		constraints.gridwidth = 4;
		constraints.insets = new Insets(20, 90, 0, 0);
		layout.setConstraints(jtfemail, constraints);
		add(jtfemail);

		jlabel5= new JLabel(countryLabel);
		jlabel5.setFont(frameDest.getFont());
		jlabel5.setForeground(frameDest.getForeground());	

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 12;
		constraints.gridheight = 1;
		constraints.gridwidth = -1;
		constraints.insets = new Insets(20, -30, 0, 10);
		layout.setConstraints(jlabel5, constraints);
		add(jlabel5);

		// Items are added after the combo box is placed. The model selects the first element
		// added, so a country is preselected.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		jcbcnt = new JComboBox(model);            
		constraints.gridx = 1;
		constraints.gridy = 12;
		constraints.gridheight = 1;
		constraints.gridwidth = 4;
		constraints.insets = new Insets(20, 90, 0, 0);
		layout.setConstraints(jcbcnt, constraints);
		add(jcbcnt);
		// country list arrives as a colon-separated string
		String[] countryNames = ucountry.split(":");
		for (int i = 0; i < countryNames.length; i++) {
			model.addElement(countryNames[i]);
		}



		jlabel6= new JLabel();
		// The anchor only draws the policy text as a link. Clicks are handled by the listener that
		// urlLaunch attaches, not by the href.
		jlabel6.setText("<html>"+linkMsg+" <a href=\"\">"+priPolicy+"</a></html>");
		jlabel6.setFont(frameDest.getFont());
		jlabel6.setForeground(frameDest.getForeground());	

		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 14;
		constraints.gridheight = 1;
		constraints.gridwidth = -1;
		constraints.insets = new Insets(20, 90, 0,30);
		layout.setConstraints(jlabel6, constraints);
		add(jlabel6);
		urlLaunch(jlabel6);

		isSetup=true;
		return true;
	}

	public void urlLaunch(JLabel label)
	{
		// The listener goes on the jlabel6 field, which setupUI has already built.
		jlabel6.addMouseListener( new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				try {

					// A missing desktop, a bad URI or a browser failure is caught and printed to
					// standard output, so the click then has no visible effect.
					Desktop desktop = Desktop.getDesktop();					
					desktop.browse(new URI("https://www.product-vendor.example/privacy.html"));
				} catch (Exception ex) {
					System.out.println(ex);
				}
			}
		});
	}

	public void panelIsDisplayed() {

	}

	public boolean okToContinue() {
		// Values are stored as typed, possibly empty, and the method always returns true, so the
		// installer moves on whatever was entered.
		ccpp.setVariable("$USERNAME_VALUE",jtf.getText());
		ccpp.setVariable("$PHONENUMBER_VALUE",jtfdest.getText());
		ccpp.setVariable("$COMPANYNAME_VALUE",jtfcmpy.getText());
		ccpp.setVariable("$EMAILID_VALUE",jtfemail.getText());
		// The country is stored as the selected object, which is one of the strings taken from the
		// split.
		ccpp.setVariable("$COUNTRY_VALUE",jcbcnt.getSelectedItem());
		// Each of the five variables is registered with the replay service under the same
		// description.
		replayService.register("$USERNAME_VALUE","SendMail Value");
		replayService.register("$PHONENUMBER_VALUE","SendMail Value");
		replayService.register("$COMPANYNAME_VALUE","SendMail Value");
		replayService.register("$EMAILID_VALUE","SendMail Value");
		replayService.register("$COUNTRY_VALUE","SendMail Value");
		return true;
	}

	public String getTitle() {
		return "注册技术支持";
	}


}
