package com.syvonia.ldap.capsulation;

import java.util.List;
import java.util.Map;

/**
 * 企业所涉及的基于用户关系的业务的救生圈
 */
public interface LdapBizModelEntryAnalyseService {

	/**
	 * 获取一条ldap数据的业务封装（结构化）
	 * 
	 * @param enTryDn
	 *            条目的dn
	 * @param verification
	 *            验证标志
	 * @return 结构化成功的LdapBizEntryModel对象或null
	 */
	public LdapBizEntryModel getLdapObjectEntryIntoBizModel(String enTryDn,
			Boolean verification);

	/**
	 * 获取这条条目一级子条目信息的业务封装（结构化）
	 * 
	 * @param baseDn
	 *            条目的dn
	 * @return 结构化成功的LdapBizEntryModel对象列表或null
	 */
	public List<LdapBizEntryModel> getLdapOneLevelEntryIntoBizModel(
			String baseDn, String filter, Boolean verification);

	/**
	 * 获取这条条目基于子树条目信息的业务封装（结构化）
	 * 
	 * @param baseDn
	 *            条目的dn
	 * @return 结构化成功的LdapBizEntryModel对象列表或null
	 */
	public List<LdapBizEntryModel> getLdapSubTreeEntryIntoBizModel(
			String baseDn, String filter, Boolean verification);

	/**
	 * 验证指定条目属性
	 * 
	 * @param enTryDn
	 * @param attrName
	 * @param attrValue
	 */
	public LdapCapsulationConsequence veritifyLdapObjectEntryAttribute(
			String enTryDn, String attrName, String attrValue);

	/**
	 * 验证指定条目属性
	 * 
	 * @param enTryDn
	 * @param attrName
	 * @param attrValue
	 * @param verification
	 */
	public LdapCapsulationConsequence veritifyLdapObjectEntryAttribute(
			String enTryDn, String attrName, String attrValue,
			Boolean verification);

	/**
	 * 验证指定子条目属性
	 * 
	 * @param baseDn
	 * @param attrName
	 * @param attrValue
	 */
	public LdapCapsulationConsequence veritifyLdapOneLevelEntryAttribute(
			String baseDn, String attrName, String attrValue);

	/**
	 * 验证指定子条目属性
	 * 
	 * @param baseDn
	 * @param attrName
	 * @param attrValue
	 * @param verification
	 */
	public LdapCapsulationConsequence veritifyLdapOneLevelEntryAttribute(
			String baseDn, String attrName, String attrValue, Boolean verification);

	/**
	 * 验证指定子条目属性
	 * 
	 * @param baseDn
	 * @param attrName
	 * @param attrValue
	 * @param filter
	 * @param verification
	 */
	public LdapCapsulationConsequence veritifyLdapOneLevelEntryAttribute(
			String baseDn, String attrName, String attrValue, String filter,
			Boolean verification);

	/**
	 * 验证指定子树下（包括该条目自身）条目属性
	 * 
	 * @param baseDn
	 * @param attrName
	 * @param attrValue
	 * @param filter
	 * @param verification
	 */
	public LdapCapsulationConsequence veritifyLdapSubTreeEntryAttribute(
			String baseDn, String attrName, String attrValue, String filter,
			Boolean verification);

	/**
	 * 验证指定子树下（包括该条目自身）条目属性
	 * 
	 * @param baseDn
	 * @param attrName
	 * @param attrValue
	 * @param verification
	 */
	public LdapCapsulationConsequence veritifyLdapSubTreeEntryAttribute(
			String baseDn, String attrName, String attrValue, Boolean verification);

	/**
	 * 验证指定子树下（包括该条目自身）条目属性
	 * 
	 * @param baseDn
	 * @param attrName
	 * @param attrValue
	 */
	public LdapCapsulationConsequence veritifyLdapSubTreeEntryAttribute(
			String baseDn, String attrName, String attrValue);

	/**
	 * 依据LdapBizEntryModel创建条目
	 * 
	 * @param entryDn
	 *            需要写入的节点
	 * @param baseDn
	 *            需要写入的节点的父节点
	 * @param entry
	 *            条目的业务模型
	 */
	public LdapCapsulationConsequence saveEntryFromBizModel(String entryDn,
			String baseDn, LdapBizEntryModel entry);

	/**
	 * 依据Map创建条目
	 * 
	 * @param entryDn
	 *            需要写入的节点
	 * @param baseDn
	 *            需要写入的节点的父节点
	 * @param attributes
	 *            条目所拥有的属性,key是属性名
	 */
	public LdapCapsulationConsequence saveEntryFromMap(String entryDn,
			String baseDn, Map<String, Object> attributes);

	/**
	 * 依据LdapBizEntryModel更新条目信息
	 * 
	 * @param enTryDn
	 *            需要更新的节点
	 * @param baseDn
	 *            需要更新的节点的父节点
	 * @param entry
	 *            条目的业务模型
	 */
	public LdapCapsulationConsequence updateEntryFromBizModel(String enTryDn,
			String baseDn, LdapBizEntryModel entry);

	/**
	 * 依据Map更新条目
	 * 
	 * @param enTryDn
	 *            需要更新的节点
	 * @param baseDn
	 *            需要更新的节点的父节点
	 * @param attributes
	 *            条目所拥有的属性,key是属性名
	 */
	public LdapCapsulationConsequence updateEntryFromMap(String enTryDn,
			String baseDn, Map<String, Object> attributes);

	/**
	 * 物理删除条目
	 * 
	 * @param entryDn
	 */
	public LdapCapsulationConsequence deleteEntryPhysically(String entryDn);

	/**
	 * 逻辑删除条目
	 * 
	 * @param entryDn
	 */
	public LdapCapsulationConsequence deleteEntryLogically(String entryDn);

	/**
	 * 保存或更新条目
	 * 
	 * @param dn
	 * @param attrName
	 * @param condition
	 * @param createFailed
	 */
		public LdapCapsulationConsequence saveOrUpdate(String dn,
			String attrName, Object condition, Boolean createFailed);

	/**
	 * 保存或更新条目
	 * 
	 * @param dn
	 * @param baseDn
	 * @param attrName
	 * @param condition
	 * @param createFailed
	 */
		public LdapCapsulationConsequence saveOrUpdate(String dn, String baseDn,
			String attrName, Object condition, Boolean createFailed);

		/**
		 * This is the same as the overload with createFailed, but the caller gives no flag. Which
		 * value the implementation then assumes is not fixed by this interface. condition is an
		 * Object, so any value type may be passed through.
		 */
		public LdapCapsulationConsequence saveOrUpdate(String dn, String attrName,
			Object condition);

		/**
		 * This is the same as the overload with baseDn and createFailed, without the flag. The
		 * outcome is reported through the returned code and consequence, as for the other write
		 * methods.
		 */
		public LdapCapsulationConsequence saveOrUpdate(String dn, String baseDn,
			String attrName, Object condition);

	/**
	 * 将业务对象内的信息管道化到List
	 * 
	 * @param entryDn
	 *            条件dn
	 * @return List<String>
	 */
	public List<String> capsulationLdapLinkInfoIntoList(String entryDn);

	/**
	 * 将业务对象内的信息管道化到List
	 * 
	 * @param entryDn
	 *            条件dn
	 * @param attrName
	 *            指定属性
	 * @return List<String>
	 */
	public List<String> capsulationLdapLinkInfoIntoList(String entryDn,
			String attrName);

	/**
	 * 将业务对象内的信息管道化到Map
	 * 
	 * @param entryDn
	 *            条件dn
	 * @return Map<String, Object>
	 */
	public Map<String, Object> capsulationLdapLinkInfoIntoMap(
			String entryDn);

	/**
	 * 将业务对象内的信息管道化到Map
	 * 
	 * @param entryDn
	 *            条件dn
	 * @param attrName
	 *            指定属性
	 * @return Map<String, Object>
	 */
	public Map<String, Object> capsulationLdapLinkInfoIntoMap(
			String entryDn, String attrName);

	/**
	 * 获取拥有指定属性条目的dn(绝对)
	 * 
	 * @param attrName
	 *            指定属性
	 * @param baseDn
	 * @return List<String>
	 */
	public List<String> getObjectEntryDns(String attrName, String baseDn);

	/**
	 * 搜索并返回object对象
	 * 
	 * @param baseDn
	 * @param filter
	 */
	public Object[] searchAndCapsulationIntoObject(String baseDn,
			String filter);

	/**
	 * 搜索并返回object对象
	 * 
	 * @param baseDn
	 * @param attrName
	 *            优选属性
	 * @param attrValue
	 *            优选属性的属性值
	 * @param attrType
	 */
	public Object[] searchAndCapsulationIntoObject(String baseDn,
			String attrName, String attrValue, String attrType);

	/**
	 * 搜索并返回object对象
	 * 
	 * @param baseDn
	 * @param attrType
	 *            封装的类型
	 */
	public Object[] searchAndCapsulationIntoObject(String baseDn,
			Class attrType);

	/**
	 * 搜索并返回object对象
	 * 
	 * @param baseDn
	 * @param attrName
	 *            优选属性
	 * @param attrValue
	 *            优选属性的属性值
	 */
	public Object[] searchAndCapsulationIntoObject(String baseDn,
			String attrName, String attrValue);

	/**
	 * 搜索并返回object对象
	 * 
	 * @param baseDn
	 * @param filter
	 * @param attrType
	 *            封装的类型
	 */
	public Object[] searchAndCapsulationIntoObject(String baseDn,
			String filter, Class attrType);

	/**
	 * 搜索并返回object对象
	 * 
	 * @param baseDn
	 * @param filter
	 * @param attrName
	 *            优选属性
	 * @param attrType
	 *            封装的类型
	 */
	public Object[] searchAndCapsulationIntoObject(String baseDn,
			String filter, String attrName, Class attrType);

}
