/*
 * Performs LDAP directory writes, reads, existence checks and subtree copies through a Spring
 * LdapTemplate, and reports each write or check as an LdapAccessConsequence whose code gives
 * success or the kind of failure. The public bind, list, modify and verify methods are thin
 * wrappers. Each one picks a search scope or modification type and hands off to a single private
 * worker. The search mappers store each entry's DN under the key "entryDn", and binding skips that
 * key, so a map read by a list method can be passed back for binding. Copying binds the source
 * entry at the new DN and then recurses depth-first through its children.
 */
package com.syvonia.ldap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.ldap.InvalidAttributeIdentifierException;
import org.springframework.ldap.NameAlreadyBoundException;
import org.springframework.ldap.NameNotFoundException;
import org.springframework.ldap.NoSuchAttributeException;
import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.filter.EqualsFilter;

public class LdapAccessDaoImpl implements LdapAccessDao {
	private static Log log=LogFactory.getLog(LdapAccessDaoImpl.class);
	/**
	 * 绑定目录时总会注册的基本对象类型
	 */
	private String basicObject = null;
	/**
	 * Every method reaches the directory only through this template, which is injected with
	 * setLdapTemplate.
	 */
	private LdapTemplate ldapTemplate;

	/**
	 * 获得基本对象
	 */
	public String getBasicObject() {
		return basicObject;
	}

	/**
	 * 设定基本对象
	 * @param basicObject 基本的对象（如：ou,organization,"top"等等）
	 */
	public void setBasicObject(String basicObject) {
		this.basicObject = basicObject;
	}

	public LdapTemplate getLdapTemplate() {
		return ldapTemplate;
	}

	public void setLdapTemplate(LdapTemplate ldapTemplate) {
		this.ldapTemplate = ldapTemplate;
	}

	public LdapAccessDaoImpl() {

	}

	@Override
	public LdapAccessConsequence unbindEntry(String dn) {
		
		try {
			// Undoes any existing escape and then escapes every '#', so '#' ends up escaped
			// exactly once: both "cn=a#b" and "cn=a\#b" become "cn=a\#b".
			dn = dn.replace("\\#", "#");
			dn = dn.replace("#", "\\#");
			// The true flag makes the delete recursive, so the entry's whole subtree is removed
			// with it.
			ldapTemplate.unbind(dn, true);
			String message = "目录：" + dn + "删除成功";
			return new LdapAccessConsequence("Ldap-Access-0000", message);
		} catch (NameNotFoundException e) {
			String message = "目录的绝对路径：" + dn + "不存在。";
			return new LdapAccessConsequence("Ldap-Access-0001", message);
		} catch (Exception e) {
			log.error(e.getMessage());
			String message = "未处理的异常：\n" + e.getMessage();
			return new LdapAccessConsequence("Ldap-Access-1000", message);
		}
	}

	@Override
	public LdapAccessConsequence bindEntry(String dn, String rdn, Map<String, Object> attrs) {

		// All three public overloads pass null for the slots they do not use and share the private
		// worker.
		return bindEntry(dn, rdn, null, null, attrs);
	}

	@Override
	public LdapAccessConsequence bindEntry(String dn, String rdn,
			List<String> objClass, Map<String, Object> attrs) {

		return bindEntry(dn, rdn, null, objClass, attrs);
	}

	@Override
	public LdapAccessConsequence bindEntry(String dn, String rdn, Object object,
			Map<String, Object> attrs) {
		return bindEntry(dn, rdn, object, null, attrs);
	}

	/**
	 * 
	 * 绑定（添加）目录对象的通用实现
	 * @param dn
	 *            父目录的绝对路径，可为空
	 * @param rdn
	 *            要添加的目录名称如：ou="增加的组织"
	 * @param object
	 *            要序列化绑定的对象，可为空
	 * @param objClass
	 *            附加的对象类型，可为空
	 * @param attrs
	 *            要增加的目录中的属性名称和属性值
	 * @return
	 */

	private LdapAccessConsequence bindEntry(String dn, String rdn, Object object,
			List<String> objClass, Map<String, Object> attrs) {
		// A null or empty rdn is rejected with code 1000 before any directory call.
		if (rdn == null || rdn.equals("")) {// 目录的名称不能为空
			String message = "所绑定的目录名称：\"rdn\"不能为空。";
			return new LdapAccessConsequence("Ldap-Access-1000", message);
		} else {
			// Starts as an empty array, so the attribute loop runs zero times when attrs is null
			// or empty.
			Object[] keys = new String[0];// 属性值名称数组
			if (attrs != null && attrs.size() > 0) {
				keys = attrs.keySet().toArray();// 所有属性值名称的数组
			}
			try {
				BasicAttributes basicAttrs = new BasicAttributes();// 添加子目录的属性
				// 注册目录对象
				BasicAttribute attr = new BasicAttribute("objectclass");
				// The configured basic class, when set, is the first objectclass value of every
				// new entry, ahead of any values from objClass.
				if (basicObject != null)// 基本对象是否必须注册
				{
					attr.add(basicObject);
				}
				if (objClass != null && objClass.size() > 0) {// 附加的对象类型
					for (int i = 0; i < objClass.size(); i++) {
						attr.add(objClass.get(i));
					}
				}
				// 序列化对象：注册javaContainer并设定cn
				if (object != null) {
					// A serialized object needs the javaContainer class and a cn. The cn is the
					// text after the first '=' of rdn, so "cn=config" gives "config".
					attr.add("javaContainer");
					basicAttrs.put("cn", rdn.substring(rdn.indexOf("=") + 1));
				}
				// The objectclass attribute is added only when it received at least one value.
				if (attr.size() > 0)
					{
					basicAttrs.put(attr);
					}
				// 属性处理
				if (attrs != null) {
					for (int i = 0; i < keys.length; i++) {// 跳过entryDn
						// entryDn is the key this class's search mappers add to carry the DN, so
						// it is never written as a directory attribute.
						if (keys[i].toString().trim().equals("entryDn"))
							{
							continue;
							}
						// String values become single-valued attributes and List values one
						// multi-valued attribute; values of any other type are left out.
						if (attrs.get(keys[i]) instanceof String) {
							basicAttrs.put(keys[i].toString(), attrs.get(keys[i]));
						} else if (attrs.get(keys[i]) instanceof List) {
							List list = (List) attrs.get(keys[i]);
							BasicAttribute keyAttr = new BasicAttribute(
									keys[i].toString());
							for (int j = 0; j < list.size(); j++) {
								keyAttr.add(list.get(j));
							}
							basicAttrs.put(keyAttr);
						}
					}
				}
				// 拼接完整路径
				rdn = dn == null || dn.equals("") ? rdn : rdn + "," + dn;
				// rdn now holds the full name: rdn "ou=sales" with dn "dc=example" gives
				// "ou=sales,dc=example", while a null or empty dn leaves rdn as the whole name.
				// The success result carries this full name.
				ldapTemplate.bind(rdn, object, basicAttrs);
				return new LdapAccessConsequence("Ldap-Access-0000", rdn);
			} catch (NameNotFoundException e) {
				String message = "目录的绝对路径：" + dn + "不存在。";
				return new LdapAccessConsequence("Ldap-Access-0001", message);
			} catch (NameAlreadyBoundException e) {
				return new LdapAccessConsequence("Ldap-Access-0002", rdn);
			} catch (Exception e) {
				String message = "未处理的异常：\n" + e.getMessage();
				return new LdapAccessConsequence("Ldap-Access-1000", message);
			}

		}
	}

	/**
	 * 获得目录树对象的"自身(object=*)"的属性信息
	 * @param dn 要查询的目录对象的绝对路径
	 * @return 返回一个数组信息。数组中的每个元素都是一与一个对象的所有属性及其所有属性值对应的"Map<String,Object>"。
	 * 		每个属性的"key"（"String"）其"value"都是一个"List<Object>"对象，其为该属性的所有属性值
	 */
	public List<Map<String, Object>> listObjectEntryAttrVal(String dn,String filter) {
		// Object scope can return at most the entry named by dn itself, and only if it matches the
		// filter.
		return listAllEntryAttrVal(dn, SearchControls.OBJECT_SCOPE,filter);
	}

	/**
	 * 获得目录树对象的"直属(onelevel=*)"子对象的属性信息
	 * @param dn 要查询的目录对象的绝对路径
	 * @return 返回一个数组信息。数组中的每个元素都是一与一个对象的所有属性及其所有属性值对应的"Map<String,Object>"
	 */
	public List<Map<String, Object>> listOneLevelEntryAttrVal(String dn,String filter) {
		return listAllEntryAttrVal(dn, SearchControls.ONELEVEL_SCOPE,filter);
	}

	/**
	 * 获得目录树对象的"下集(subtree=*)"的属性信息
	 * @param dn 要查询的目录对象的绝对路径，如果要检索"根目录（ldap-root）"请设定空字符（—即可）；
	 * @return 返回一个数组信息。数组中的每个元素都是一与一个对象的所有属性及其所有属性值对应的"Map<String,Object>"
	 */
	public List<Map<String, Object>> listSubtreeEntryAttrVal(String dn,String filter) {
		return listAllEntryAttrVal(dn, SearchControls.SUBTREE_SCOPE,filter);
	}

	/**
	 * 添加目录对象的"自身(object=*)"的属性及其属性值
	 * @param dn 目录对象的绝对路径
	 * @param keyVal 属性名称和属性值的"Map<String,Object>数组"。如果属性只有一个属性值那么属性值是"String"；多个则是"List<Object>"对象
	 */
	public LdapAccessConsequence addAttrVal(String dn, Map<String, Object> keyVal) {
		// ADD_ATTRIBUTE appends the given values to those the entry already has.
		return modifyAttrVal(dn, DirContext.ADD_ATTRIBUTE, keyVal);
	}

	/**
	 * 修改目录对象的"自身(object=*)"的属性及其属性值
	 * @param dn 目录对象的绝对路径
	 * @param keyVal 属性名称和属性值的"Map<String,Object>数组"。如果属性只有一个属性值那么属性值是"String"；多个则是"List<Object>"对象
	 */
	public LdapAccessConsequence updateAttrVal(String dn, Map<String, Object> keyVal) {
		// REPLACE_ATTRIBUTE makes the given values the attribute's only values.
		return modifyAttrVal(dn, DirContext.REPLACE_ATTRIBUTE, keyVal);
	}

	/**
	 * 修改(删除)目录对象的"自身(object=*)"的属性及其属性值
	 * @param dn 目录对象的绝对路径
	 * @param keyVal 属性名称和属性值的"Map<String,Object>数组"。如果属性只有一个属性值那么属性值是"String"；多个则是"List<Object>"对象
	 */
	public LdapAccessConsequence removeAttrVal(String dn, Map<String, Object> keyVal) {
		// REMOVE_ATTRIBUTE deletes the listed values from the entry.
		return modifyAttrVal(dn, DirContext.REMOVE_ATTRIBUTE, keyVal);
	}

	
	@Override
	public LdapAccessConsequence objectVerify(String dn, String key,
			String value) {
		// Succeeds only when the entry named by dn itself has key equal to value.
		return verifyAttrVal(dn, SearchControls.OBJECT_SCOPE, key, value);
	}

	/**
	 * 验证目录中某直属子目录对象是否存在
	 * @param dn 要验证的目录的父目录的绝对路径
	 * @param key 要验证的目录对象的属性信息
	 * @param value 要验证的目录对象的属性值信息
	 * @return 返回验证的目录是否正确信息
	 */
	public LdapAccessConsequence oneLevelVerify(String dn, String key,
			String value) {
		return verifyAttrVal(dn, SearchControls.ONELEVEL_SCOPE, key, value);
	}

	/**
	 * 验证目录中某子树根下中的子目录对象是否存在
	 * @param dn 要验证的目录的父目录的绝对路径
	 * @param key 要验证的目录对象的属性信息
	 * @param value 要验证的目录对象的属性值信息
	 * @return 返回验证的目录是否正确信息
	 */
	public LdapAccessConsequence subtreeVerify(String dn, String key,
			String value) {
		return verifyAttrVal(dn, SearchControls.SUBTREE_SCOPE, key, value);
	}

	/**
	 * A null or blank dn, key or value returns 1001 before any search. Otherwise an equality
	 * search in the given scope decides the result: at least one match gives 0000 and none gives
	 * 0004. A missing base dn gives 0001, and other errors are logged and give 1000.
	 */
	private LdapAccessConsequence verifyAttrVal(String dn,
			int scope, String key, String value) {
//		验证过程中"dn","key","value"都不能为空
		if (dn == null || dn.trim().equals("")) {
			String message = "要验证的目录路径\"dn\"不能为空";
			return new LdapAccessConsequence("Ldap-Access-1001", message);
		}
		if (key == null || key.trim().equals("")) {
			String message = "要验证的\"key\"不能为空";
			return new LdapAccessConsequence("Ldap-Access-1001", message);
		}
		if (value == null || value.trim().equals("")) {
			String message = "要验证的\"value\"不能为空";
			return new LdapAccessConsequence("Ldap-Access-1001", message);
		}
		try {
			// EqualsFilter escapes special characters in value, so key "uid" with value "u1"
			// encodes to "(uid=u1)". The mapper builds an entryDn entry, but only whether the list
			// is empty is used.
			List temp = ldapTemplate.search(
					dn,
					new EqualsFilter(key, value).encode(),
					scope, new ContextMapper() {
						@Override
						public Object mapFromContext(Object obj) {
							DirContextAdapter dca = (DirContextAdapter) obj;
							Attributes attrs = dca.getAttributes();
							attrs.put("entryDn", dca.getDn().toString());
							return attrs;
						}
					});
			if(temp!=null&&!temp.isEmpty()){
				String message = "验证成功";
				return new LdapAccessConsequence("Ldap-Access-0000", message);
			}else{
				String message = "验证失败";
				return new LdapAccessConsequence("Ldap-Access-0004", message);
			}
		} catch (NameNotFoundException e) {
			String message = "要验证的目录路径：" + dn + "不正确";
			return new LdapAccessConsequence("Ldap-Access-0001", message);
		} catch (Exception e) {
			log.error(e.getMessage());
			String message = "未处理的异常：\n" + e.getMessage();
			return new LdapAccessConsequence("Ldap-Access-1000", message);
		}
	}
	
	/**
	 * 
	 * @param dn 要修改的目标所在的路径
	 * @param type 增加，删除或修改的类型:
	 * @param attrs
	 * @return
	 */
	private LdapAccessConsequence modifyAttrVal(String dn, int type,
			Map<String, Object> attrs) {

		// Null or empty attrs returns 1001 without contacting the directory. Every key becomes
		// zero or more ModificationItems of the one given type, and all of them go out in a single
		// modifyAttributes call.
		if (attrs != null && attrs.size() > 0) {
			int size = attrs.size();
			Object[] keys = attrs.keySet().toArray();
			ArrayList<ModificationItem> mods = new ArrayList<ModificationItem>();
			for (int i = 0; i < size; i++) {
				// String values give a single-valued item and List values a multi-valued one; an
				// empty list adds no item.
				if (attrs.get(keys[i]) instanceof String) {

					mods.add(new ModificationItem(type, new BasicAttribute(keys[i]
							.toString(), attrs.get(keys[i]))));
				} else if (attrs.get(keys[i]) instanceof List) {
					List list = (List) attrs.get(keys[i]);
					BasicAttribute listAttr = new BasicAttribute(keys[i].toString());
					for (int j = 0; j < list.size(); j++) {
						listAttr.add(list.get(j));
					}
					if (listAttr.size() > 0)
						{
						mods.add(new ModificationItem(type, listAttr));
						}
				} else if (keys[i].toString().equals("javaSerializedData")) {// 序列化数据需同时注册javaContainer
					Attribute objectClass = new BasicAttribute("objectClass");
					// For a replace, the entry's current objectClass values are read first, so the
					// replacement keeps them and adds javaContainer. For add or remove, only
					// javaContainer is sent, so it is added or removed along with the data.
					if (type == DirContext.REPLACE_ATTRIBUTE) {// 替换时保留目录已有的对象类型
						try {
							objectClass = (Attribute) ldapTemplate.lookup(dn, new String[] { "objectClass" },
									new AttributesMapper() {
										@Override
										public Object mapFromAttributes(Attributes attrs) {
											return attrs.get("objectClass");
										}
									});
						} catch (NameNotFoundException e) {
							// 目录不存在：由下面的修改返回Ldap-Access-0001
						}
					}
					objectClass.add("javaContainer");
					mods.add(new ModificationItem(type, objectClass));
					mods.add(new ModificationItem(type, new BasicAttribute(keys[i]
							.toString(), attrs.get(keys[i]))));
				}

			}

			try {
				ModificationItem[] modis = new ModificationItem[mods.size()];
				mods.toArray(modis);
				ldapTemplate.modifyAttributes(dn, modis);
				log.info("");
			}

			catch (InvalidAttributeIdentifierException e) {
				// An undefined attribute name gives 0005, a missing attribute or value gives 0004,
				// and a missing entry gives 0001.
				String message = "属性列表中包含未定义属性。请检查属性的KEY值是否都已定义";
				return new LdapAccessConsequence("Ldap-Access-0005", message);
			}
			catch (NoSuchAttributeException e) {
				String message = "属性列表中部分属性不存在。请检查属性的KEY，VALUE";
				return new LdapAccessConsequence("Ldap-Access-0004", message);
			}catch (NameNotFoundException e) {
				String message = "目录的绝对路径：" + dn + "不存在。";
				return new LdapAccessConsequence("Ldap-Access-0001", message);
			} 
			
			// On success the consequence carries dn.
			return new LdapAccessConsequence("Ldap-Access-0000", dn);
		} else {
			String message = "属性\"attrs\"不能为空。";
			return new LdapAccessConsequence("Ldap-Access-1001", message);
		}
	}

	/**
	 * A null or blank filter falls back to (objectClass=*), which matches every entry in scope. A
	 * missing base and any other search error are both swallowed (the latter is logged), so
	 * callers see the same result as for an empty search.
	 */
	private List<Map<String, Object>> listAllEntryAttrVal(String dn, int scope,String filter) {
		// 未指定过滤条件时检索所有对象
		String ldapFilter = "(objectClass=*)";
		if(filter!=null&&!filter.trim().equals(""))
			{
			ldapFilter = filter;
			}
		List<Object> list = new ArrayList<Object>();
		try {
			List temp = ldapTemplate.search(dn, ldapFilter, scope,
					new ContextMapper() {
						@Override
						public Object mapFromContext(Object obj) {
							DirContextAdapter dca = (DirContextAdapter) obj;
							Attributes attrs = dca.getAttributes();
							// Each result is the entry's Attributes plus an entryDn attribute
							// holding its DN, which getTreeInfo then turns into a one-element list
							// like any other attribute.
							attrs.put("entryDn", dca.getDn().toString());
							return attrs;
						}
					});
			if (temp != null && !temp.isEmpty())
				list.addAll(temp);
		} catch (NameNotFoundException e) {
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return getAttributesInfo(list);
	}

	/**
	 * Converts each Attributes object with getTreeInfo and drops null or empty maps. When nothing
	 * remains it returns null rather than an empty list, so every list method can return null.
	 */
	private List<Map<String, Object>> getAttributesInfo(
			List<Object> attrsList) {
		List<Map<String, Object>> attrsInfo = new ArrayList<Map<String, Object>>();
		// 真的有结果
		if (attrsList != null && attrsList.size() > 0)
			{
			for (int i = 0; i < attrsList.size(); i++) {
				Map<String, Object> tempAttrs = getTreeInfo((Attributes) attrsList
						.get(i));
				if (tempAttrs != null && tempAttrs.size() > 0)
					{
					attrsInfo.add(tempAttrs);
					}
			}
			}
		return attrsInfo.size() > 0 ? attrsInfo : null;
	}

	/**
	 * 取出所有相关树的属性内容。
	 * 
	 * @param attrs
	 * @return
	 */
	private Map<String, Object> getTreeInfo(Attributes attrs) {
		// Each attribute ID maps to a List of all its values, even when there is only one: cn=a
		// with two mail values gives {cn=[a], mail=[x, y]}.
		if (attrs == null) {
			return null;
		} else {
			Map<String, Object> attrsInfo = new HashMap<String, Object>();
			NamingEnumeration attrEnum = attrs.getAll();
			try {
				while (attrEnum.hasMore()) {
					Attribute attr = (Attribute) attrEnum.next();// 目录属性
					String attrType = attr.getID();
					NamingEnumeration values = attr.getAll();
					while (values.hasMore()) {
						// 属性值
						Object oneVal = values.nextElement();
						// A fresh list is made for each value but replaced by the stored one when
						// the ID is already present, so all values of one attribute collect in a
						// single list.
						List theAttrs = new ArrayList();
						if (attrsInfo.containsKey(attrType)) {
							theAttrs = (List) attrsInfo.get(attrType);
						} else {// 将属性信息添加列表中
							attrsInfo.put(attrType, theAttrs);
						}
						theAttrs.add(oneVal);
					}
				}
				return attrsInfo;
			} catch (NamingException e) {
				return attrsInfo;
			}
		}
	}

	/**
	 * The two-argument form copies with override switched on.
	 */
	public LdapAccessConsequence copyEntry(String oldDn, String newDn) {
		return this.copyEntry(oldDn, newDn, true);
	}
	
	/**
	 * The checks run in order. A blank newDn gives 1001, a missing parent of newDn gives 1003, and
	 * a missing source gives 0001. The source entry is then bound at newDn and its children are
	 * copied; failure at either step gives 1002.
	 */
	@Override
	public LdapAccessConsequence copyEntry(String oldDn, String newDn,boolean override) {
		//新的目录不能为空
		if (newDn == null || newDn.trim().equals("")) {
			String message = "要绑定的目录\"" + newDn + "\"不能为空。";
			return new LdapAccessConsequence("Ldap-Access-1001", message);
		}
		//验证是否存在新的根目录：根不存在将引发异常
		String verifyDn = newDn.indexOf(",") > 0 ? newDn.substring(newDn.indexOf(",") + 1) : "";
		// The parent is the text after the first comma, so "ou=b,dc=x" gives "dc=x". A newDn with
		// no comma, or one that starts with a comma, gives an empty parent and the check is
		// skipped.
		if (!verifyDn.equals("")) {
			try {
				// The object-scope search on the parent throws when the parent does not exist; any
				// exception here is reported as 1003.
				ldapTemplate.search(verifyDn, "(objectClass=*)",
						SearchControls.OBJECT_SCOPE, new ContextMapper() {
							@Override
							public Object mapFromContext(Object obj) {

								return obj;
							}
						});
			} catch (Exception e) {
				String message = "新目录的根目录：" + verifyDn + "不存在。\n" + e.getMessage();
				return new LdapAccessConsequence("Ldap-Access-1003", message);
			}

		}
		//取出源目录对象（包括属性）
		List list = null;
		try {
			// Reads the source with its attributes; a missing source leaves list null, which
			// yields 0001 below.
			list =ldapTemplate.search(oldDn, "(objectClass=*)",
					SearchControls.OBJECT_SCOPE, new ContextMapper() {
						@Override
						public Object mapFromContext(Object obj) {
							return obj;
						}
					});
		} catch (NameNotFoundException e) {
			//源目录不存在
		}
		if(list!=null&&!list.isEmpty()){
			DirContextAdapter adapter=null;
			try {
				adapter = (DirContextAdapter) list.get(0);
			} catch (Exception e) {
				return new LdapAccessConsequence("Ldap-Access-1000", e.toString());
			}
			// The root entry is copied before its children so that they have a parent to bind
			// under. Entries copied before a later failure stay in place.
			if (!copyEntry(adapter, newDn,override)) {
				String message = "旧目录：" + oldDn + "  拷贝到新目录: " + newDn + " 失败!";
				return new LdapAccessConsequence("Ldap-Access-1002", message);
			}
			//执行子目录
			if (!nextLevel(oldDn, newDn, override)) {
				String message = "旧目录：" + oldDn + " 的子目录拷贝到新目录: " + newDn + " 失败!";
				return new LdapAccessConsequence("Ldap-Access-1002", message);
			}
			String message = "拷贝成功!";
			return new LdapAccessConsequence("Ldap-Access-0000", message);
		}else{
			String message = "目录的绝对路径：" + oldDn + "不存在。";
			return new LdapAccessConsequence("Ldap-Access-0001", message);
		}
	}

	// 复制目录对象到新路径，去除相对名称对应的属性
	private boolean copyEntry(DirContextAdapter adapter, String dn, boolean override) {
		// The naming attribute is the text before the first '=' of the source DN, for example "ou"
		// for "ou=sales,dc=x". Without an '=' after position 0 the copy returns false.
		String entryDn = adapter.getDn().toString();// 目录的相对路径
		String type = "";
		if (entryDn.indexOf("=") > 0)
			type = entryDn.substring(0, entryDn.indexOf("="));// 相对名称的关键字，不注册
		if (type.trim().equals("")) {
			return false;
		} else {
			Attributes attrs = adapter.getAttributes();
			// Removing it keeps the source's naming value from being copied onto the new entry.
			attrs.remove(type);
			try {
				// Binding with a null object writes only the attributes.
				ldapTemplate.bind(dn, null, attrs);
			} catch(NameAlreadyBoundException e){
				// If the target already exists and override is set, it is unbound first. Without
				// override, the second bind meets the same entry and the resulting failure returns
				// false.
				try {
					if(override)
						{
						ldapTemplate.unbind(dn);
						}
					ldapTemplate.bind(dn, null, attrs);
				} catch (Exception ex) {
					return false;
				}
			}catch(NameNotFoundException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Copies each direct child of oldDn under newDn and then recurses into that child, depth
	 * first, stopping at the first failed copy.
	 */
	private boolean nextLevel(String oldDn, String newDn, boolean override) {
		// 直属目录
		List adapters = ldapTemplate.search(oldDn, "(objectClass=*)",
				SearchControls.ONELEVEL_SCOPE, new ContextMapper() {
					@Override
					public Object mapFromContext(Object obj) {

						return obj;
					}
				});
		if (adapters == null)
			return true;
		// 递归拷贝
		for (int i = 0; i < adapters.size(); i++) {
			DirContextAdapter adapter = (DirContextAdapter) adapters.get(i);
			String dn = adapter.getDn().toString();
			// Joins the child's leftmost RDN to newDn: child "cn=u1,ou=a" copied under "ou=b"
			// becomes "cn=u1,ou=b".
			String newEntryDn = adapter.getDn().get(adapter.getDn().size() - 1) + "," + newDn;
			if (!copyEntry(adapter, newEntryDn,override))
				return false;
			// The recursion passes the child's source DN and its new DN, so each level mirrors the
			// one above it.
			if (!nextLevel(dn, newEntryDn, override))
				return false;
		}
		return true;
	}

}
