package com.adventnet.servicedesk.setup.form;

/**
 * Form of the LDAP user import and its scheduled synchronisation: the facilities bean plus the
 * domain name saved with the LDAP server.
 */
public class ImportLdapUserForm extends com.adventnet.facilities.setup.form.ImportLdapUserForm
{
	private String ldapDomainName;

	public String getLdapDomainName()
	{
		return ldapDomainName;
	}

	public void setLdapDomainName(String ldapDomainName)
	{
		this.ldapDomainName = ldapDomainName;
	}
}
