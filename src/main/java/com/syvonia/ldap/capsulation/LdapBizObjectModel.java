package com.syvonia.ldap.capsulation;

import java.util.HashMap;
import java.util.UUID;

/**
 * 实体索引对象
 */
public class LdapBizObjectModel
{

	// 索引的dn信息
	private String entryDn = "";

	// 索引的uuid
	private String uuid = "";

	// 索引自身的属性键值对
	private HashMap<String, Object> ldapLink = new HashMap<String, Object>();

	/**
	 * @return the entryDn
	 */
	public String getEntryDn() {
		return entryDn;
	}

	/**
	 * @param entryDn
	 *            the entryDn to set
	 */
	public void setEntryDn(String entryDn) {
		this.entryDn = entryDn;
	}

	@Override
	public String toString() {
		return entryDn;
	}

	/**
	 * @return the ldapLink
	 */
	public HashMap<String, Object> getLdapLink() {
		// The live map is returned, not a copy. Changes made by the caller show up in this object.
		return ldapLink;
	}

	/**
	 * @param ldapLink
	 *            the ldapLink to set
	 */
	public void setLdapLink(HashMap<String, Object> ldapLink) {
		this.ldapLink = ldapLink;
	}

	/**
	 * @return uuid，为空时生成一个新的
	 */
	public String getUuid() {
		// The uuid is created on first read when blank, as 32 hex characters without dashes. Later
		// reads return the same value until setUuid replaces it.
		if (uuid.trim().equals("")) {

			uuid = UUID.randomUUID().toString().replace("-", "");

			return uuid;
		} else {
			return uuid;
		}
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
