package com.syvonia.ldap;

/**
 * 操作LDAP服务的返回结果信息类
 * <p>
 * 
 * <p>
 * 提供操作LDAP的返回信息：其中code编码规则是： <br/>
 * <b>Ldap-Access-0000</b>表示操作成功<br/>
 * <b>Ldap-Access-0001</b>表示操作失败，无记录存在。consequence表示没有达到操作的目的。<br/>
 * <b>Ldap-Access-0002</b>表示操作失败，记录已经存在。consequence表示没有达到操作的目的。<br/>
 * <b>Ldap-Access-0004</b>表示属性列表中部分属性不存在。consequence表示没有达到操作的目的。<br/>
 * <b>Ldap-Access-0005</b>属性列表中包含未定义的属性。consequence表示没有达到操作的目的。<br/>
 * <b>Ldap-Access-1000</b>其他异常。<br/>
 */
public class LdapAccessConsequence extends LdapConsequence {
	/**
	 * Besides the codes listed above, the DAO also returns 1001 for blank input, 1002 for a failed
	 * copy and 1003 for a missing target parent.
	 */
	public LdapAccessConsequence() {
		super();
	}

	/**
	 * 构造LDAP操作的返回结果信息类
	 * 
	 * @param code 状态代码
	 * @param consequence 状态信息
	 */
	public LdapAccessConsequence(String code, String consequence) {
		super(code, consequence);
	}
}
