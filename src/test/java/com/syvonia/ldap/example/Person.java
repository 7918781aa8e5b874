package com.syvonia.ldap.example;

import com.syvonia.ldap.capsulation.LdapBizObjectModel;

/** A small business object, for the example and the tests. */
public class Person extends LdapBizObjectModel {
	/**
	 * These fields go into the JSON in ldapValue; an fd#<field> child entry overrides them when
	 * read back.
	 */
	private String name;
	private String mail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
