/*
 * Holds one LDAP entry's index data as strings and derives two fields from its dn: the location it
 * belongs to and its type. setEntryDn is the only place those derived fields are filled, so the
 * full constructor calls it first. The other constructors and clean set ldapState to "0" and stamp
 * ldapLasttime with the current time. getAttributes exports only the non-empty plain fields and
 * leaves out the dn and its derived parts.
 */
package com.syvonia.ldap.capsulation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Ldap索引信息
 */
public class LdapBizEntryModel
{
	

	/**
	 * 本条索引信息所属的位置，这个值可能为空
	 */
	private String belongTo = "";

	/**
	 * 本条索引信息的主键,dn元素
	 */
	private String entryDn = "";
	
	/**
	 * 本条索引信息的类型,由dn派生而来
	 */
	private String entryType = "";

	/**
	 * 拥有这条索引信息的Ldap条目的KEY
	 */
	private String ldapKey = "";

	/**
	 * 条目的状态，默认为"0"
	 */
	private String ldapState = "";

	/**
	 * 拥有这条索引信息的Ldap条目的标签
	 */
	private String ldapLabel = "";

	/**
	 * 拥有这条索引信息的Ldap条目记录的最近变更时间
	 */
	private String ldapLasttime = "";

	/**
	 * 拥有这条索引信息的Ldap条目的别名
	 */
	private String ldapAlias = "";

	/**
	 * 拥有这条索引信息的Ldap条目的值
	 */
	private String ldapValue = "";

	/**
	 * 条目的认证状态
	 */
	private String authState = "";

	/**
	 * @return 本条索引信息所属的位置或者空字符串（""），已去除空格和"\\"
	 */
	public String getBelongTo() {
		// Only the returned copy is stripped; the stored value keeps its spaces and backslashes.
		return belongTo.replace(" ", "").replace("\\", "");
	}

	/**
	 * @return 本条索引信息代指的Ldap条目的dn，此等于"entryDn.replace(" ", "").replace("\\", "")"
	 */
	public String getEntryDn() {
		return entryDn.replace(" ", "").replace("\\", "");
	}

	/**
	 * 设定dn，同时解析以dn值为计算条件的其他信息，当前包括<br>
	 * 1.所属位置的信息<br>
	 * 2.dn所记录的类型
	 * 
	 * @param entryDn
	 *            条目的dn
	 */
	public void setEntryDn(String entryDn) {
		this.entryDn = entryDn;

		// The dn is stored above even when it is this short; belongTo and entryType then keep
		// whatever they held before.
		if (entryDn.length() <= 2) {
			return;
		}

		// The first two characters serve as the attribute name searched for below; for
		// "ou=x\#1,ou=enA" this is "ou".
		String type = entryDn.substring(0, 2);

		// 记录所属位置
		if (entryDn != null) {
			String compactDn = entryDn.replace(" ", "");
			// The search runs on the space-free copy, so "ou = enA" still matches. For
			// "ou=x\#1,ou=enA" the match starts at index 8 and belongTo becomes "ou=enA"; with no
			// match, belongTo is not reset.
			if (compactDn.indexOf(type + "=en") >= 0) {
				// 记录所属位置
				this.belongTo = compactDn.substring(compactDn.indexOf(type + "=en"));
			}
			// 类型为第一个"="与"\#"之间的部分
			if (entryDn.indexOf("=") > 0 && entryDn.indexOf("\\#") > 0) {
				// Uses the original dn with its spaces, taking the text between the first "=" and
				// the first backslash-hash pair, so "ou=x\#1,ou=enA" gives "x". If either marker
				// is absent, entryType keeps its earlier value.
				entryType = entryDn.substring(entryDn.indexOf("=") + 1,
						entryDn.indexOf("\\#"));
			}
		}

	}

	/**
	 * @return 本条索引信息代指的Ldap条目的类型
	 */
	public String getEntryType() {
		// Assigned only in setEntryDn, so it stays "" until a dn containing both "=" and the
		// backslash-hash pair is set.
		return entryType;
	}

	
	/**
	 * 
	 * @return 拥有这条索引信息或者说这条Ldap条目的主键
	 */
	public String getLdapKey() {
		return ldapKey;
	}

	/**
	 * @param ldapKey
	 */
	public void setLdapKey(String ldapKey) {
		this.ldapKey = ldapKey;
	}

	/**
	 * @return 拥有这条索引信息或者说这条Ldap条目的状态
	 */
	public String getLdapState() {
		return ldapState;
	}

	/**
	 * 
	 * @param ldapState
	 *            条目的状态，默认为"0"
	 */
	public void setLdapState(String ldapState) {
		this.ldapState = ldapState;
	}

	/**
	 * @return 拥有这条索引信息的Ldap条目的标签
	 */
	public String getLdapLabel() {
		return ldapLabel;
	}

	/**
	 * @param ldapLabel
	 */
	public void setLdapLabel(String ldapLabel) {
		this.ldapLabel = ldapLabel;
	}

	/**
	 * @return 拥有这条索引信息的Ldap条目记录的最近变更时间
	 */
	public String getLdapLasttime() {
		return ldapLasttime;
	}

	/**
	 * 这个值在新生成的时候就初始化到了当前时间，也可以手动设置
	 * 
	 * @param ldapLasttime
	 */
	public void setLdapLasttime(String ldapLasttime) {
		this.ldapLasttime = ldapLasttime;
	}

	/**
	 * @return 拥有这条索引信息的Ldap条目的别名
	 */
	public String getLdapAlias() {
		return ldapAlias;
	}

	/**
	 * @param ldapAlias
	 *            this is eid or uid , etc
	 */
	public void setLdapAlias(String ldapAlias) {
		this.ldapAlias = ldapAlias;
	}

	/**
	 * @return 拥有这条索引信息的Ldap条目的值
	 */
	public String getLdapValue() {
		return ldapValue;
	}

	/**
	 * @param ldapValue
	 *            拥有这条索引信息的Ldap条目的值
	 */
	public void setLdapValue(String ldapValue) {
		this.ldapValue = ldapValue;
	}

	/**
	 * @return 条目的认证状态
	 */
	public String getAuthState() {
		return authState;
	}

	/**
	 * @param authState
	 *            条目的认证状态
	 */
	public void setAuthState(String authState) {
		this.authState = authState;
	}

	/**
	 * 基本的产生本索引对象的方法
	 */
	public LdapBizEntryModel() {
		// 默认ldapState=0
		this.ldapState = "0";

		// 默认ldapLasttime=now
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Every constructor except the eight-argument one repeats this stamping, so those models
		// start with a "yyyy-MM-dd HH:mm:ss" timestamp.
		Date date = new Date();
		String nowtime = dateFormat.format(date);
		this.ldapLasttime = nowtime;

		// 默认
		this.ldapAlias = "";
	}

	/**
	 * @param ldapAlias
	 *            this is eid or uid , etc
	 */
	public LdapBizEntryModel(String ldapAlias) {
		// 创建时附带的别名
		this.ldapAlias = ldapAlias;

		// 默认ldapState=0
		this.ldapState = "0";

		// 默认ldapLasttime=now
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String nowtime = dateFormat.format(date);
		this.ldapLasttime = nowtime;
	}

	/**
	 * @param ldapAlias
	 *            this is eid or uid , etc
	 */
	public LdapBizEntryModel(String ldapAlias, String ldapKey) {
		// 创建时附带的别名
		this.ldapAlias = ldapAlias;

		// 创建时附带的键
		this.ldapKey = ldapKey;

		// 默认ldapState=0
		this.ldapState = "0";

		// 默认ldapLasttime=now
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String nowtime = dateFormat.format(date);
		this.ldapLasttime = nowtime;
	}

	/**
	 * @param ldapAlias
	 *            this is eid or uid , etc
	 */
	public LdapBizEntryModel(String ldapAlias, String ldapKey, String ldapValue) {
		// 创建时附带的别名
		this.ldapAlias = ldapAlias;

		// 创建时附带的键
		this.ldapKey = ldapKey;

		// 创建时附带的值
		this.ldapValue = ldapValue;

		// 默认ldapState=0
		this.ldapState = "0";

		// 默认ldapLasttime=now
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String nowtime = dateFormat.format(date);
		this.ldapLasttime = nowtime;
	}

	/**
	 * 完全初始化索引项的方法
	 */
	public LdapBizEntryModel(String entryDn, String ldapKey, String ldapState,
			String ldapLabel, String ldapLasttime, String ldapAlias,
			String ldapValue, String authState) {
		// 主键，记住这个属性是主键
		this.setEntryDn(entryDn);

		// belongTo and entryType have already been derived from the dn above; the remaining fields
		// are copied as passed.
		this.ldapAlias = ldapAlias;

		this.ldapKey = ldapKey;

		this.ldapLabel = ldapLabel;

		// The caller's timestamp is kept as given, and ldapState below gets no "0" default either.
		this.ldapLasttime = ldapLasttime;

		this.ldapState = ldapState;

		this.ldapValue = ldapValue;

		this.authState = authState;
	}

	/**
	 * 产生包含所有非空属性的map结构的对象
	 * 
	 * @return 属性名与属性值的map
	 */
	public HashMap<String, Object> getAttributes() {
		// Keys are the field names; entryDn, belongTo and entryType are never added. A
		// default-constructed model yields only ldapState "0" and ldapLasttime.
		HashMap<String, Object> result = new HashMap<String, Object>();

		// Null and "" are both skipped, so a field cleared to "" is left out of the map rather
		// than sent empty.
		if (ldapKey != null && !ldapKey.equals("")) {
			result.put("ldapKey", ldapKey);
		}

		if (ldapState != null && !ldapState.equals("")) {
			result.put("ldapState", ldapState);
		}

		if (ldapLabel != null && !ldapLabel.equals("")) {
			result.put("ldapLabel", ldapLabel);
		}

		if (ldapLasttime != null && !ldapLasttime.equals("")) {
			result.put("ldapLasttime", ldapLasttime);
		}

		if (ldapAlias != null && !ldapAlias.equals("")) {
			result.put("ldapAlias", ldapAlias);
		}

		if (ldapValue != null && !ldapValue.equals("")) {
			result.put("ldapValue", ldapValue);
		}

		if (authState != null && !authState.equals("")) {
			result.put("authState", authState);
		}

		return result;
	}

	/**
	 * 清理除主键dn(及其所属信息外)的信息
	 */
	public void clean() {
		// entryDn, belongTo and entryType are untouched, so the model still refers to the same
		// entry after cleaning.
		this.ldapKey = "";

		this.ldapLabel = "";

		this.ldapAlias = "";

		this.ldapValue = "";

		this.authState = "";

		// 默认ldapState=0
		this.ldapState = "0";

		// 默认ldapLasttime=now
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// State and timestamp return to "0" and the current time rather than to empty, so
		// getAttributes still reports these two.
		Date date = new Date();
		String nowtime = dateFormat.format(date);
		this.ldapLasttime = nowtime;
	}

	/**
	 * @return 去除"\\"，去掉空格的dn
	 */
	@Override
	public String toString() {
		// Gives the same text as getEntryDn, since the order of the two replacements does not
		// change the result; a null dn gives "".
		if (entryDn != null) {
			return entryDn.replace("\\", "").replace(" ", "");
		}
		return "";
	}

}
