/*
 * Shows an installer panel with a consent checkbox and a privacy-policy label that opens a fixed
 * web page in the default browser when clicked. setupUI reads the checkbox text and its initial
 * state from installer variables through the proxy, and lays out both components with one
 * GridBagLayout. okToContinue writes the user's choice and the preset default back as installer
 * variables. setupUI must run before okToContinue, because okToContinue uses the proxy and
 * checkbox that setupUI stores.
 */
package com.zerog.ia.customcode.panels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.ReplayVariableService;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ConsentPanelLocalized extends CustomCodePanel 
{
	/**
	 * Initial checkbox state, also reported by okToContinue as the preselected value.
	 */
	public boolean isConsent;
	String defaultConsent,consentMsg;
	public JLabel privacylabel;
	private JLabel jlabel5, jlabel4;
	private JCheckBox jcbox;
	private JLabel jlabelcbox;
	private JTextField jtfemail;

	private boolean isSetup = false;
	GUIAccess guiconsent;
	ReplayVariableService replayService;
	Frame frame;

	CustomCodePanelProxy ccpp;

	public ConsentPanelLocalized() 
	{

	}

	public boolean setupUI(CustomCodePanelProxy ccpp) 
	{
		// setupUI may run more than once, and clearing old children keeps a second checkbox and
		// label from stacking beside the first.
		if(isSetup) { removeAll(); };

		this.ccpp= ccpp; 

		defaultConsent=this.ccpp.substitute("$DEFAULT_CONSENT$");
		consentMsg=this.ccpp.substitute("$CONSENT_MSG$");
		// The comparison is exact and case-sensitive, so "TRUE" preselects the box but "true" or
		// "Yes" leave it clear.
		if(defaultConsent.equals("TRUE"))
		{
			isConsent= true;
		}
		else
		{
			isConsent= false;
		}


		GridBagLayout layout;
		GridBagConstraints constraints;
		guiconsent = (GUIAccess) ccpp.getService(GUIAccess.class);
		replayService = (ReplayVariableService)ccpp.getService(ReplayVariableService.class);
		frame=guiconsent.getFrame();

		layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		setLayout(layout);	

		// Wrapping the message in html lets Swing wrap a long consent text over several lines.
		jcbox = new JCheckBox("<html>"+consentMsg +"</html>", isConsent);
		jcbox.setSize(70, 15);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipadx = 40;
		constraints.gridx = 0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridheight = 50;
		constraints.gridwidth = 90;
		constraints.insets = new Insets(20, -70, 50, 40);
		layout.setConstraints(jcbox, constraints);
		add(jcbox);
		privacylabel=new JLabel();
		privacylabel.setText("<html> By clicking 'Next', you agree to our <a href=\"\">Privacy policy</a></html>");

		constraints.weightx = 0.0;
		constraints.ipadx = 0;
		constraints.gridx = 0;
		constraints.gridy = -4;
		constraints.gridheight = 50;
		constraints.gridwidth = 90;
		constraints.insets = new Insets(20, -70, 0, 40);
		layout.setConstraints(privacylabel, constraints);
		add(privacylabel);
		linkLaunch(privacylabel);



		isSetup=true;
		return true;
	}

	public void linkLaunch(JLabel jlabelpoll)
	{
		// The listener goes on the privacylabel field, which setupUI has just built.
		privacylabel.addMouseListener( new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				try {

					// A missing desktop, a bad URI or a browser failure is caught and printed, so
					// the click then does nothing visible.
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

	public boolean okToContinue() 
	{
		// Keeping the current choice, the raw default string and the preselected boolean lets
		// later steps see what the user changed.
		ccpp.setVariable("$CONSENT_VALUE", jcbox.isSelected());
		ccpp.setVariable("$PASSED_VALUE", defaultConsent);
		ccpp.setVariable("$TOBESELECTED_VALUE", isConsent);
		return true;
	}

	public String getTitle() 
	{
		return "Confirm your subscription to our mailing list";
	}


}
