/*
 * Pairs a result code string with an arbitrary payload object as a generic return value; toString
 * shows only the code.
 */
package com.syvonia.ldap.capsulation;

/**
 * ldap工具的通用返回结果
 */
public class LdapCapsulationConsequence
{
	
	/**
	 * 结果代码
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// 返回的内容对象
	private Object consequence;

	public Object getConsequence() {
		return consequence;
	}

	public void setConsequence(Object consequence) {
		this.consequence = consequence;
	}

	public LdapCapsulationConsequence() {
	}

	public LdapCapsulationConsequence(String code, Object consequence) {
		this.code = code;
		this.consequence = consequence;
	}

	@Override
	public String toString() {
		// Returns null when the no-argument constructor was used and no code was set.
		return code;
	}
}
