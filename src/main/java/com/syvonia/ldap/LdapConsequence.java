/*
 * Holds an operation result as a code string plus a consequence payload of any type. toString
 * returns only the code, so logging or concatenating a result shows just the code.
 */
package com.syvonia.ldap;

/**
 * LDAP返回结果消息
 * <p>
 * 
 * <p>
 * 用于处理返回参数用途
 */
public class LdapConsequence {
	private String code;
	private Object consequence;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Object getConsequence() {
		return consequence;
	}

	public void setConsequence(Object consequence) {
		this.consequence = consequence;
	}

	public LdapConsequence() {

	}

	public LdapConsequence(String code, Object consequence) {
		this.code = code;
		this.consequence = consequence;
	}

	public String toString() {
		return this.code;
	}

}
