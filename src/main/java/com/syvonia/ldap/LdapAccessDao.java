package com.syvonia.ldap;

import java.util.List;
import java.util.Map;

/**
 * 本体处理LDAP服务中属性内容数据信息
 * <p>
 * 
 * <p>
 * 提供对于LDAP服务的属性内容的各种操作。
 * @see org.springframework.ldap.core.LdapTemplate
 * 
 */
public interface LdapAccessDao {
	/**
	 * 绑定（添加）一条对象（目录）
	 * 
	 * @param dn 父目录的绝对路径：如果目标位于根目录可为空值
	 * @param rdn 要绑定的目录对象的属性名称和值
	 * @param keyVal 要绑定的目录对象的属性名称和属性值
	 * 
	 * @return 返回结果
	 */
	public LdapAccessConsequence bindEntry(String dn, String rdn,
			Map<String, Object> keyVal);

	/**
	 * 绑定（添加）一条对象（目录），附加对象类型信息
	 * 
	 * @param dn 父目录的绝对路径：如果目标位于根目录可为空值
	 * @param rdn 要绑定的目录对象的属性名称和属性值
	 * @param objClass 为目录对象指定对象类型
	 * @param keyVal 要绑定的目录对象的属性名称和属性值
	 * @return 返回结果
	 */
	public LdapAccessConsequence bindEntry(String dn, String rdn,
			List<String> objClass, Map<String, Object> keyVal);

	/**
	 * 绑定（添加）一条对象（目录），附加其他非基本的对象类型信息（javaContainer），其属性名为："javaSerializedData"
	 * 
	 * @param dn 父目录的绝对路径：如果目标位于根目录可为空值
	 * @param rdn 要绑定的目录对象的属性名称和属性值
	 * @param object 要绑定的非基本的对象类型信息，注意实现"java.io.Serializable"接口
	 * @param keyVal 要绑定的目录对象的属性名称和属性值
	 * @return 返回结果
	 */
	public LdapAccessConsequence bindEntry(String dn, String rdn,
			Object object, Map<String, Object> keyVal);

	/**
	 * 删除目录及子树下的所对象（目录）。
	 * 
	 * @param dn 要删除的目录的绝对路径
	 * @return 返回结果
	 */
	public LdapAccessConsequence unbindEntry(String dn);

	/**
	 * 获得目录对象的"自身(object=*)"的属性信息
	 * 
	 * @param dn 要查询的目录对象的绝对路径
	 * @return 返回一个数组信息。数组中的每个元素都是一与一个对象的所有属性及其所有属性值对应的"Map<String,Object>"。每个属性的"key"（"String"）其"value"都是一个"List<Object>"对象，其为该属性的所有属性值
	 */
	public List<Map<String, Object>> listObjectEntryAttrVal(String dn,
			String filter);

	/**
	 * 获得目录树对象的"直属(onelevel=*)"子对象的属性信息
	 * 
	 * @param dn 要查询的目录对象的绝对路径
	 * @return 返回一个数组信息。数组中的每个元素都是一与一个对象的所有属性及其所有属性值对应的"Map<String,Object>"
	 */
	public List<Map<String, Object>> listOneLevelEntryAttrVal(String dn,
			String filter);

	/**
	 * 获得目录树对象的"下集(subtree=*)"的属性信息<br/>
	 * 
	 * @param dn 要查询的目录对象的绝对路径，如果要检索"根目录（ldap-root）"请设定空字符（—即可）；
	 * @param filter ldap查询过滤条件：例："&(objectclass=person)(|(cn=testGourp)(sn=u))"
	 * @return 返回一个数组信息。数组中的每个元素都是一与一个对象的所有属性及其所有属性值对应的"Map<String,Object>"
	 */
	public List<Map<String, Object>> listSubtreeEntryAttrVal(String dn,
			String filter);

	/**
	 * 修改(删除)目录对象的"自身(object=*)"的属性及其属性值
	 * 
	 * @param dn 目录对象的绝对路径
	 * @param keyVal 属性名称和属性值的"Map<String,Object>数组"。如果属性只有一个属性值那么属性值是"String"；多个则是"List<Object>"对象
	 */
	public LdapAccessConsequence removeAttrVal(String dn,
			Map<String, Object> keyVal);

	/**
	 * 修改目录对象的"自身(object=*)"的属性及其属性值
	 * 
	 * @param dn 目录对象的绝对路径
	 * @param keyVal 属性名称和属性值的"Map<String,Object>数组"。如果属性只有一个属性值那么属性值是"String"；多个则是"List<Object>"对象
	 */
	public LdapAccessConsequence updateAttrVal(String dn,
			Map<String, Object> keyVal);

	/**
	 * 添加目录对象的"自身(object=*)"的属性及其属性值
	 * 
	 * @param dn 目录对象的绝对路径
	 * @param keyVal 属性名称和属性值的"Map<String,Object>数组"。如果属性只有一个属性值那么属性值是"String"；多个则是"List<Object>"对象
	 */
	public LdapAccessConsequence addAttrVal(String dn, Map<String, Object> keyVal);

	/**
	 * 验证目录中某对象是否存在
	 * 
	 * @param dn 要验证的目录对象的绝对路径
	 * @param key 要验证的目录对象的属性信息
	 * @param value 要验证的目录对象的属性值信息
	 * @return 返回验证的目录是否正确信息
	 */
	public LdapAccessConsequence objectVerify(String dn, String key,
			String value);

	/**
	 * 验证目录中某直属子目录对象是否存在
	 * 
	 * @param dn 要验证的目录的父目录的绝对路径
	 * @param key 要验证的目录对象的属性信息
	 * @param value 要验证的目录对象的属性值信息
	 * @return 返回验证的目录是否正确信息
	 */
	public LdapAccessConsequence oneLevelVerify(String dn, String key,
			String value);

	/**
	 * 验证目录中某子树根下中的子目录对象是否存在
	 * 
	 * @param dn 要验证的目录的父目录的绝对路径
	 * @param key 要验证的目录对象的属性信息
	 * @param value 要验证的目录对象的属性值信息
	 * @return 返回验证的目录是否正确信息
	 */
	public LdapAccessConsequence subtreeVerify(String dn, String key,
			String value);

	/**
	 * 复制单个目录(及对象)到其他位置。<br/>
	 * 注意：如果新目录已存在且override为true，将先删除该目录后再创建<br/>
	 * 用oldDn 的属性的和属性值（包括子树根目录及属性）添加到newDn 的子树根目录并创建新对象服务<br/>
	 * <b>Code 对应表：</b> <br/> Ldap-Access-0000 复制成功 Ldap-Access-0001 源目录不存在。验证源目录。
	 * Ldap-Access-1001 新目录为空 Ldap-Access-1002 新目录中创建对象失败。检查新创建目录是否被锁定或其他原因 Ldap-Access-1003
	 * 新目录根不存在。请检查是否正确
	 * 
	 * @param oldDn 要复制的目录的（源）绝对路径
	 * @param newDn 要复制的目录的（终点）新的绝对路径
	 * @return 返回结果
	 */
	public LdapAccessConsequence copyEntry(String oldDn, String newDn,
			boolean override);

}
