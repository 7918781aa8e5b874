/*
 * Converts between application objects and a directory tree reached through LdapAccessDao, and
 * wraps the DAO's result codes into LdapCapsulationConsequence values. Searches return lists of
 * attribute maps. capsulationAttrs turns these into LdapBizEntryModel instances through reflective
 * setters, and those models are then filtered and assembled into objects, string lists or maps. An
 * object is saved as an "en#" entry holding its Gson JSON. Its link map is written as "ou#" child
 * entries with "ln#" grandchildren by createLinkEntryFromMap. Entries whose ldapState is 1 count
 * as logically deleted, and active entries below a deleted "en#" or "ou#" entry are left out of
 * results; the DAO must be injected through the setter before any method that reaches it.
 */
package com.syvonia.ldap.capsulation;

import com.google.gson.Gson;
import com.syvonia.ldap.LdapAccessDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LdapBizModelEntryAnalyseServiceImpl implements LdapBizModelEntryAnalyseService{
    Log log = LogFactory.getLog(LdapBizModelEntryAnalyseServiceImpl.class);
    /**
     * Set only through the setter below; the field starts null, so every method that calls the DAO
     * depends on it being injected first.
     */
    private LdapAccessDao ldapAccessDao;
    public void setLdapAccessDao(LdapAccessDao ldapAccessDao) {
        this.ldapAccessDao = ldapAccessDao;
    }
    /**
     * Delegates with a null filter, so only the fixed ldapState and ldapKey conditions apply.
     */
    @Override
    public List<String> capsulationLdapLinkInfoIntoList(String dn) {
        return capsulationLdapLinkInfoIntoList(dn, null);
    }
    /**
     * Returns the ldapValue of every active "ln" entry in the subtree under dn, except those lying
     * below a logically deleted "en#" or "ou#" entry. Returns null for a null dn or when no link
     * entry is found. dn must contain '=' because its attribute type is cut from before the first
     * one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> capsulationLdapLinkInfoIntoList(String dn,String filter) {
        if(dn == null){
            return null;
        }
        // For dn "cn=en#x,o=root" the type is "cn"; it names the RDN attribute used in the
        // deleted-entry filter below.
        String type = dn.substring(0,dn.indexOf("="));
        // A caller filter is appended unchanged inside the AND, so "(cn=a)" gives
        // "(&(ldapState=0)(ldapKey=ln)(cn=a))"; a blank one leaves only the two fixed conditions.
        if(filter != null && !filter.trim().equals("")){
            filter = new StringBuilder("(&(ldapState=0)(ldapKey=ln)").append(filter).append(")").toString();
        }else{
            filter = "(&(ldapState=0)(ldapKey=ln))";
        }
        // allEntry true means the search method adds no state condition of its own; the
        // active-only rule comes from the filter built above.
        List<LdapBizEntryModel> models = this.getLdapSubTreeEntryIntoBizModel(dn, filter, true);
        if(models != null && !models.isEmpty()){
            List<String> tmpResult = new ArrayList<String>();
            for(int i = 0 ; i<models.size() ; i++){
                tmpResult.add(models.get(i).getLdapValue());
            }
            // With type "cn" the filter is "(&(ldapState=1)(|(cn=en#*)(cn=ou#*)))", which selects
            // deleted object and link-group entries anywhere in the subtree.
            List<LdapBizEntryModel> blackNames = this.getLdapSubTreeEntryIntoBizModel(dn, new StringBuilder("(&(ldapState=1)(|(").append(type).append("=en#*)(").append(type).append("=ou#*)))").toString(), true);
            if(blackNames != null && !blackNames.isEmpty()){
                List<String> results = new ArrayList<String>();
                boolean isBlackName = false;
                for(int i = 0 ; i<models.size() ; i++){
                    isBlackName = false;
                    for(int j =0 ; j<blackNames.size() ; j++){
                        // A hit at an index above zero means the link entry's DN contains the
                        // deleted entry's DN after its own leading part, which is how a descendant
                        // is recognised; one match is enough to drop the link.
                        if(models.get(i).getEntryDn().indexOf(blackNames.get(j).getEntryDn()) > 0){
                            isBlackName = true;
                            break;
                        }
                    }
                    if(!isBlackName){
                        results.add(models.get(i).getLdapValue());
                    }
                }
                return results;
            }else{
                // With no deleted entries present, the values gathered above are returned as they
                // are.
                return tmpResult;
            }
        }
        return null;
    }
    /**
     * Delegates with a null filter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> capsulationLdapLinkInfoIntoMap(String dn) {
        return capsulationLdapLinkInfoIntoMap(dn, null);
    }
    /**
     * Uses the same search and deleted-entry rules as the list form, but groups values by parent
     * DN. The key is the entry DN after its first comma, so "cn=ln#a,cn=ou#roles,o=x" lands in the
     * list under "cn=ou#roles,o=x". Returns null for a null dn or no matches, and an empty map
     * when every link is excluded.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Map<String, Object> capsulationLdapLinkInfoIntoMap(String dn,String filter) {
        if(dn == null){
            return null;
        }
        String type = dn.substring(0,dn.indexOf("="));
        if(filter != null && !filter.trim().equals("")){
            filter = new StringBuilder("(&(ldapState=0)(ldapKey=ln)").append(filter).append(")").toString();
        }else{
            filter = "(&(ldapState=0)(ldapKey=ln))";
        }
        List<LdapBizEntryModel> models = this.getLdapSubTreeEntryIntoBizModel(dn, filter, true);
        if(models != null && !models.isEmpty()){
            Map<String, Object> lastResult = new HashMap<String, Object>();
            List<String> tmpResult = null;
            List<LdapBizEntryModel> blackNames = this.getLdapSubTreeEntryIntoBizModel(dn, new StringBuilder("(&(ldapState=1)(|(").append(type).append("=en#*)(").append(type).append("=ou#*)))").toString(), true);
            if(blackNames != null && !blackNames.isEmpty()){
                boolean isBlackName = false;
                for(int i = 0 ; i<models.size() ; i++){
                    isBlackName = false;
                    for(int j =0 ; j<blackNames.size() ; j++){
                        if(models.get(i).getEntryDn().indexOf(blackNames.get(j).getEntryDn()) > 0){
                            isBlackName = true;
                            break;
                        }
                    }
                    if(!isBlackName){
                        String key = models.get(i).getEntryDn();
                        // If an entry DN had no comma, indexOf gives -1 and the whole DN becomes
                        // the key.
                        key = key.substring(key.indexOf(",")+1);
                        // The map holds each list object itself, so adding to tmpResult updates
                        // the stored value without a second put.
                        if(lastResult.containsKey(key)){
                            tmpResult = (List<String>)lastResult.get(key);
                        }else{
                            tmpResult = new ArrayList<String>();
                            lastResult.put(key, tmpResult);
                        }
                        tmpResult.add(models.get(i).getLdapValue());
                    }
                }
                return lastResult;
            }else{
                // No deleted entries exist, so every link value is grouped without checking.
                for(int i = 0 ; i<models.size() ; i++){
                    String key = models.get(i).getEntryDn();
                    key = key.substring(key.indexOf(",")+1);
                    if(lastResult.containsKey(key)){
                        tmpResult = (List<String>)lastResult.get(key);
                    }else{
                        tmpResult = new ArrayList<String>();
                        lastResult.put(key, tmpResult);
                    }
                    tmpResult.add(models.get(i).getLdapValue());
                }
                return lastResult;
            }
        }
        return null;
    }
    /**
     * Marks an entry deleted instead of removing it. The entry is read regardless of state,
     * cleared through clean(), given ldapState "1" and written back over the same DN. Returns 1001
     * for a blank dn and 0001 when nothing is found at dn.
     */
    @Override
    public LdapCapsulationConsequence deleteEntryLogically(String dn) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"deleteEntryLogically\"方法，目录路径\"dn\"不能为空。");
        }
        LdapBizEntryModel model = this.getLdapObjectEntryIntoBizModel(dn, true);
        if(model == null){
            String message = new StringBuilder("执行\"deleteEntryLogically\"方法失败，LDAP服务器不存在以下路径:\"").append(dn).append("\"").toString();
            return new LdapCapsulationConsequence("Ldap-Caps-0001",message);
        }
        model.clean();
        model.setLdapState("1");
        // A null rdn makes updateEntryFromBizModel target dn itself.
        return this.updateEntryFromBizModel(dn, null, model);
    }
    /**
     * Removes the entry from the server. DAO code 0000 becomes Caps 0000, and 0001 is reported as
     * a missing path with Caps 0001. Any other code is passed back inside a Caps 1000 message.
     */
    @Override
    public LdapCapsulationConsequence deleteEntryPhysically(String dn) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"deleteEntryPhysically\"方法，目录路径\"dn\"不能为空。");
        }
        String code = this.ldapAccessDao.unbindEntry(dn).toString();
        if(code.equals("Ldap-Access-0000")){
            return new LdapCapsulationConsequence("Ldap-Caps-0000","执行\"deleteEntryPhysically\"方法成功。");
        }else if(code.equals("Ldap-Access-0001")){
            String message = new StringBuilder("执行\"deleteEntryPhysically\"方法失败，LDAP服务器不存在以下路径:\"").append(dn).append("\"").toString();
            return new LdapCapsulationConsequence("Ldap-Caps-0001",message);
        }
        return new LdapCapsulationConsequence("Ldap-Caps-1000",new StringBuilder("操作失败！：").append(code).toString());
    }
    /**
     * Reads only the entry at dn itself. With allEntry false the filter "(ldapState=0)" hides a
     * logically deleted entry and gives null; with true no state filter is applied. If the DAO
     * yields several maps, only the first converted model is returned.
     */
    @Override
    public LdapBizEntryModel getLdapObjectEntryIntoBizModel(String dn, Boolean allEntry) {
        String filter = null;
        if(!allEntry){
            filter = "(ldapState=0)";
        }
        List<Map<String, Object>> attrs = this.ldapAccessDao.listObjectEntryAttrVal(dn, filter);
        List<LdapBizEntryModel> result = this.capsulationAttrs(attrs);
        if(result != null && !result.isEmpty()){
            return result.get(0);
        }
        return null;
    }
    /**
     * Reads the direct children of dn. When allEntry is false, a caller filter is wrapped as
     * "(&(ldapState=0)<filter>)", or replaced by "(ldapState=0)" if blank. When allEntry is true
     * the filter goes to the DAO unchanged, null included. Returns null for a blank dn or no
     * results.
     */
    @Override
    public List<LdapBizEntryModel> getLdapOneLevelEntryIntoBizModel(String dn,String filter, Boolean allEntry) {
        if(dn == null || dn.trim().equals("")){
            return null;
        }
        String myFilter = filter;
        if(!allEntry){
            if(myFilter != null && !myFilter.trim().equals("")){
                myFilter = new StringBuilder("(&(ldapState=0)").append(myFilter).append(")").toString();
            }else{
                myFilter = "(ldapState=0)";
            }
        }
        List<Map<String, Object>> attrs = this.ldapAccessDao.listOneLevelEntryAttrVal(dn, myFilter);
        List<LdapBizEntryModel> temp = this.capsulationAttrs(attrs);
        if(temp != null && !temp.isEmpty()){
            // A new list is filled from the converted models, so callers get a list separate from
            // the one capsulationAttrs built.
            List<LdapBizEntryModel> result = new ArrayList<LdapBizEntryModel>();
            for(int i = 0 ; i<temp.size() ; i++){
                result.add(temp.get(i));
            }
            return result;
        }else{
            return null;
        }
    }
    /**
     * Same as the one-level search but across the whole subtree under dn; filter handling and null
     * returns match.
     */
    @Override
    public List<LdapBizEntryModel> getLdapSubTreeEntryIntoBizModel(String dn,String filter, Boolean allEntry) {
        if(dn == null || dn.trim().equals("")){
            return null;
        }
        String myFilter = filter;
        if(!allEntry){
            if(myFilter != null && !myFilter.trim().equals("")){
                myFilter = new StringBuilder("(&(ldapState=0)").append(myFilter).append(")").toString();
            }else{
                myFilter = "(ldapState=0)";
            }
        }
        List<Map<String, Object>> attrs = this.ldapAccessDao.listSubtreeEntryAttrVal(dn, myFilter);
        List<LdapBizEntryModel> temp = this.capsulationAttrs(attrs);
        if(temp != null && !temp.isEmpty()){
            List<LdapBizEntryModel> result = new ArrayList<LdapBizEntryModel>();
            for(int i = 0 ; i<temp.size() ; i++){
                result.add(temp.get(i));
            }
            return result;
        }else{
            return null;
        }
    }
    /**
     * Collects the DNs of active entries only, since allEntry is false; returns null when none
     * match or dn is blank.
     */
    @Override
    public List<String> getObjectEntryDns(String dn,String filter) {
        List<LdapBizEntryModel> models = this.getLdapSubTreeEntryIntoBizModel(dn, filter, false);
        if(models != null && !models.isEmpty()){
            List<String> entryDns = new ArrayList<String>();
            for(int i=0 ; i<models.size() ; i++){
                entryDns.add(models.get(i).getEntryDn());
            }
            return (entryDns.isEmpty() ? null : entryDns);
        }
        return null;
    }
    /**
     * Uses name as the alias too.
     */
    @Override
    public LdapCapsulationConsequence saveOrUpdate(String dn, String name, Object object, Boolean rebuildObject) {
        return this.saveOrUpdate(dn, name, name, object, rebuildObject);
    }
    /**
     * Saves object as the entry "type=en#name" under dn, where type is the attribute before the
     * first '=' in dn. The object's getLdapLink map, if it has one, is kept out of the JSON and
     * written instead as child link entries. With rebuildObject true the old entry is unbound
     * first, and a missing entry (0001) counts as success there. Returns 1001 for a blank dn,
     * empty name or null object, 1000 on DAO failure, and 1002 when link entries fail.
     */
    @SuppressWarnings("unchecked")
    @Override
    public LdapCapsulationConsequence saveOrUpdate(String dn, String name,String alias, Object object,
            Boolean rebuildObject) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"saveOrUpdate\"方法，目录路径\"dn\"不能为空。");
        }
        if(name == null || name.equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"saveOrUpdate\"方法，目录名称\"name\"不能为空。");
        }
        if(object == null){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"saveOrUpdate\"方法，对象\"object\"不能为空。");
        }
        String type = dn.substring(0,dn.indexOf("="));
        // For dn "cn=users,o=x" and name "bob" this yields "cn=en\#bob,cn=users,o=x", with the '#'
        // backslash-escaped in the DN used for unbind and update; the RDN passed to bindEntry
        // later keeps a plain '#'.
        String bindDn = new StringBuilder(type).append("=en\\#").append(name).append(",").append(dn).toString();
        if(rebuildObject){
            String code = this.ldapAccessDao.unbindEntry(bindDn).toString();
            if(code.equals("Ldap-Access-0000") || code.equals("Ldap-Access-0001")){
                //Success operation
            }else{
                //Failure
                return new LdapCapsulationConsequence("Ldap-Caps-1000",new StringBuilder("操作失败！：").append(code).toString());
            }
        }
        
        LdapBizEntryModel entryModel = new LdapBizEntryModel(alias);
        Gson gson = new Gson();
        //For the < ln > of <object> deal with it.
        String methodName = "getLdapLink";
        Map linkInfo = null;
        Map tempInfo = null;
        // The link map is copied into tempInfo and then emptied on the object itself, so the links
        // are absent when Gson serialises it. Any failure here, such as a missing getLdapLink
        // method, leaves the object to be saved without links.
        try {
            Method method = object.getClass().getMethod(methodName, null);
            linkInfo = (Map)method.invoke(object);
            tempInfo = new HashMap();
            tempInfo.putAll(linkInfo);
            // Empty the links so they are not serialized into the JSON value
            linkInfo.clear();
        } catch (Exception e) {
            //The object has no usable <ln> map; it is saved without links.
        }
        entryModel.setLdapKey(name);
        
        // Runs while the link map is empty, so the JSON value never carries the links.
        String json = gson.toJson(object);
        // Refills the caller's map from the copy, since the map cleared above belongs to the
        // caller's object.
        if(linkInfo != null && tempInfo != null){
            linkInfo.putAll(tempInfo);
        }
        entryModel.setLdapValue(json);
        
        // The parent DN is bindDn after its first comma, which is dn unless name itself contains a
        // comma. Codes 0002 and 0003 are treated as an existing entry and lead to an attribute
        // update instead, and the result of that update is not checked.
        String bindEnResult = this.ldapAccessDao.bindEntry(bindDn.substring(bindDn.indexOf(",")+1), new StringBuilder(type).append("=en#").append(name).toString(), entryModel.getAttributes()).toString();
        if(bindEnResult.equals("Ldap-Access-0002") || bindEnResult.equals("Ldap-Access-0003")){
            this.ldapAccessDao.updateAttrVal(bindDn, entryModel.getAttributes());
        }else if(!bindEnResult.equals("Ldap-Access-0000")){
            return new LdapCapsulationConsequence("Ldap-Caps-1000",new StringBuilder("操作失败！：").append(bindEnResult).toString());
        }
                
        // Link entries are written only after the "en#" entry exists, because their "ou#" group
        // entries are bound beneath it.
        if(tempInfo != null && !this.createLinkEntryFromMap(bindDn, tempInfo)){
            return new LdapCapsulationConsequence("Ldap-Caps-1002","执行\"saveOrUpdate\"方法时创建链接目录不成功。");
        }
        return new LdapCapsulationConsequence("Ldap-Caps-0000","保存成功。");
    }
    /**
     * Delegates with rebuildObject false, so an existing entry is updated in place rather than
     * unbound first.
     */
    @Override
    public LdapCapsulationConsequence saveOrUpdate(String dn, String name, Object object) {
        return this.saveOrUpdate(dn, name, object, false);
    }
    /**
     * Delegates with rebuildObject false.
     */
    @Override
    public LdapCapsulationConsequence saveOrUpdate(String dn, String name, String alias, Object object) {
        return this.saveOrUpdate(dn, name, alias, object, false);
    }
    /**
     * Uses subtree scope and no filter.
     */
    @Override
    public Object[] searchAndCapsulationIntoObject(String dn, String className) {
        return this.searchAndCapsulationIntoObject(dn, null, className);
    }
    @Override
    public Object[] searchAndCapsulationIntoObject(String dn, Class c) {
        return this.searchAndCapsulationIntoObject(dn, null, c);
    }    
    @Override
    public Object[] searchAndCapsulationIntoObject(String dn, String filter, String className) {
        return this.searchAndCapsulationIntoObject(dn,filter, null, className);
    }
    /**
     * Resolves className with Class.forName; an unknown name returns null instead of throwing.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Object[] searchAndCapsulationIntoObject(String dn,String filter,String scope, String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            //Class was not found.
            return null;
        }
        return this.searchAndCapsulationIntoObject(dn, filter,scope, c);
    }
    @SuppressWarnings("rawtypes")
    @Override
    public Object[] searchAndCapsulationIntoObject(String dn, String filter, Class c) {
        return this.searchAndCapsulationIntoObject(dn,filter,null, c);
    }
    
    /**
     * Loads entries in the given scope and builds one instance of c per belongTo group. Scope
     * "oneLevel" searches direct children, "object" reads dn alone and ignores filter, and
     * anything else, null included, searches the subtree. Entries of every state are loaded and
     * then split. Active entries form the white list, and deleted entries of type "ou" or "en"
     * form the black list that hides their descendants.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Object[] searchAndCapsulationIntoObject(String dn,String filter,String scope, Class c) {
        if(c == null){
            return null;
        }
        List<LdapBizEntryModel> basicModels = null;
        
        if("oneLevel".equals(scope)){
            basicModels = this.getLdapOneLevelEntryIntoBizModel(dn, filter, true);
        }else if("object".equals(scope)){
            basicModels = new ArrayList<LdapBizEntryModel>();
            LdapBizEntryModel model = this.getLdapObjectEntryIntoBizModel(dn, true);
            if(model!=null){
                basicModels.add(model);
            }
        }else{
            basicModels = this.getLdapSubTreeEntryIntoBizModel(dn, filter, true);
        }
        // Deleted entries of other types land in neither list and are simply dropped; null is
        // returned when nothing was found.
        if(basicModels != null && !basicModels.isEmpty()){
            List<LdapBizEntryModel> whiteList = new ArrayList<LdapBizEntryModel>(); 
            List<LdapBizEntryModel> blackList = new ArrayList<LdapBizEntryModel>();
            String entryType = "";
            String ldapState = "0";
            for(int i=0 ; i<basicModels.size() ; i++){
                // Type and state are trimmed, so surrounding spaces in stored values do not change
                // which list an entry joins.
                entryType = basicModels.get(i).getEntryType().trim();
                ldapState = basicModels.get(i).getLdapState().trim();
                if(ldapState.equals("0")){
                    whiteList.add(basicModels.get(i));
                }else if(entryType.equals("ou") || entryType.equals("en")){
                    blackList.add(basicModels.get(i));
                }
            }            
            return this.capsulationIntoObject(whiteList, blackList, c);
        }
        return null;
    }    
    /**
     * Writes the model's attribute map over the entry at rdn + "," + dn, or at dn when rdn is
     * blank; rdn "cn=a" with dn "o=x" targets "cn=a,o=x". Success is any DAO code containing
     * "0000" after its first character, as in "Ldap-Access-0000". Any other code is returned as
     * 1000 with the code appended, and a model with no attributes is rejected with 1001.
     */
    @Override
    public LdapCapsulationConsequence updateEntryFromBizModel(String dn,String rdn, LdapBizEntryModel ldapBizModel){        
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromBizModel\"方法，目录路径\"dn\"不能为空。");
        }
        if(ldapBizModel == null){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromBizModel\"方法，条件\"ldapBizModel\"不能为空。");
        }
        Map<String, Object> attrVal = ldapBizModel.getAttributes();
        if(attrVal == null || attrVal.isEmpty()){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromBizModel\"方法，条件\"ldapBizModel\"不合法。");
        }
        String myEntryDn = rdn;
        if(myEntryDn == null || myEntryDn.trim().equals("")){
            myEntryDn = dn;
        }else{
            myEntryDn = new StringBuilder(myEntryDn).append(",").append(dn).toString();
        }
        String code = this.ldapAccessDao.updateAttrVal(myEntryDn, attrVal).toString();
        //Great operation
        if(code.indexOf("0000") > 0){
            return new LdapCapsulationConsequence("Ldap-Caps-0000","操作成功！");
        }else{
            return new LdapCapsulationConsequence("Ldap-Caps-1000","操作失败！"+code);
        }
    }
    /**
     * Same DN building and result mapping as updateEntryFromBizModel, but the attribute map is
     * supplied directly.
     */
    @Override
    public LdapCapsulationConsequence updateEntryFromMap(String dn,String rdn, Map<String, Object> attrVal) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromMap\"方法，目录路径\"dn\"不能为空。");
        }
        if(attrVal == null || attrVal.isEmpty()){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromMap\"方法，条件\"attrVal\"不合法。");
        }
        String myEntryDn = rdn;
        if(myEntryDn == null || myEntryDn.trim().equals("")){
            myEntryDn = dn;
        }else{
            myEntryDn = new StringBuilder(myEntryDn).append(",").append(dn).toString();
        }
        String code = this.ldapAccessDao.updateAttrVal(myEntryDn, attrVal).toString();
        //Great operation
        if(code.indexOf("0000") > 0){
            return new LdapCapsulationConsequence("Ldap-Caps-0000","操作成功！");
        }else{
            return new LdapCapsulationConsequence("Ldap-Caps-1000","操作失败！："+code);
        }
    }
    /**
     * Tests, with an object-scope search, whether the entry at dn itself has key equal to value.
     * The value is escaped but key is inserted as given. With isBizModel the entry must also be
     * active, giving for example "(&(cn=a)(ldapState=0))". Code 0000 means a match and 0004 means
     * none.
     */
    @SuppressWarnings({ "rawtypes" })
    @Override
    public LdapCapsulationConsequence veritifyLdapObjectEntryAttribute(String dn, String key, String value,Boolean isBizModel) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapObjectEntryAttribute\"方法，目录路径\"dn\"不能为空。");
        }
        if(key == null || key.trim().equals("") ){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapObjectEntryAttribute\"方法，属性\"key\"不能为空。");
        }
        if(value == null || value.trim().equals("") ){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapObjectEntryAttribute\"方法，属性\"value\"不能为空。");
        }
        String filter = new StringBuilder("(").append(key).append("=").append(escapeFilterValue(value)).append(")").toString();
        if(isBizModel){
            filter = new StringBuilder("(&").append(filter).append("(ldapState=0))").toString();
        }
        List list = this.ldapAccessDao.listObjectEntryAttrVal(dn, filter);
        LdapCapsulationConsequence consequence = new LdapCapsulationConsequence();
        if(list != null && !list.isEmpty()){
            consequence.setCode("Ldap-Caps-0000");
            consequence.setConsequence("验证成功。");
        }else{
            consequence.setCode("Ldap-Caps-0004");
            consequence.setConsequence("属性不存在。");
        }
        return consequence;
    }
    /**
     * Defaults isBizModel to true, so deleted entries never match.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public LdapCapsulationConsequence veritifyLdapObjectEntryAttribute(String dn, String key, String value) {
        return this.veritifyLdapObjectEntryAttribute(dn, key, value, true);
    }
    
    /**
     * Checks direct children of dn for key containing value anywhere, because the value is wrapped
     * in wildcards: value "ab" gives "(key=*ab*)". An extra filter is ANDed around the rest, as in
     * "(&(&(key=*ab*)(ldapState=0))(o=x))". Only whether results exist decides between 0000 and
     * 0004.
     */
    @SuppressWarnings({ "rawtypes" })
    @Override
    public LdapCapsulationConsequence veritifyLdapOneLevelEntryAttribute(String dn,String filter, String key, String value,Boolean isBizModel) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapOneLevelEntryAttribute\"方法，目录路径\"dn\"不能为空。");
        }
        if(key == null || key.trim().equals("") ){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapOneLevelEntryAttribute\"方法，属性\"key\"不能为空。");
        }
        if(value == null || value.trim().equals("") ){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapOneLevelEntryAttribute\"方法，属性\"value\"不能为空。");
        }
        String myFilter = new StringBuilder("(").append(key).append("=*").append(escapeFilterValue(value)).append("*)").toString();
        if(isBizModel){
            myFilter = new StringBuilder("(&").append(myFilter).append("(ldapState=0))").toString();
        }
        if(filter != null && !filter.trim().equals("")){
            myFilter = new StringBuilder("(&").append(myFilter).append(filter).append(")").toString();
        }
        List list = this.ldapAccessDao.listOneLevelEntryAttrVal(dn, myFilter);
        LdapCapsulationConsequence consequence = new LdapCapsulationConsequence();
        if(list != null && !list.isEmpty()){
            consequence.setCode("Ldap-Caps-0000");
            consequence.setConsequence("验证成功。");
        }else{
            consequence.setCode("Ldap-Caps-0004");
            consequence.setConsequence("属性不存在。");
        }
        return consequence;
    }
    
    /**
     * Delegates without an extra filter.
     */
    @Override
    public LdapCapsulationConsequence veritifyLdapOneLevelEntryAttribute(String dn, String key, String value,Boolean isBizModel) {
        return this.veritifyLdapOneLevelEntryAttribute(dn, null, key, value, isBizModel);
    }
    
    /**
     * Delegates without an extra filter and with isBizModel true.
     */
    @SuppressWarnings({ "rawtypes" })
    @Override
    public LdapCapsulationConsequence veritifyLdapOneLevelEntryAttribute(String dn, String key, String value) {
        return this.veritifyLdapOneLevelEntryAttribute(dn, null, key, value, true);
    }
    
    /**
     * Subtree version of the check, with exact equality instead of the substring match used for
     * one level; filter combination and result codes are the same.
     */
    @SuppressWarnings({ "rawtypes" })
    @Override
    public LdapCapsulationConsequence veritifyLdapSubTreeEntryAttribute(String dn, String filter,String key, String value,Boolean isBizModel) {
        if(dn == null || dn.trim().equals("")){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapSubTreeEntryAttribute\"方法，目录路径\"dn\"不能为空。");
        }
        if(key == null || key.trim().equals("") ){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapSubTreeEntryAttribute\"方法，属性\"key\"不能为空。");
        }
        if(value == null || value.trim().equals("") ){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"veritifyLdapSubTreeEntryAttribute\"方法，属性\"value\"不能为空。");
        }
        String myFilter = new StringBuilder("(").append(key).append("=").append(escapeFilterValue(value)).append(")").toString();
        if(isBizModel){
            myFilter = new StringBuilder("(&").append(myFilter).append("(ldapState=0))").toString();
        }
        if(filter != null && !filter.trim().equals("")){
            myFilter = new StringBuilder("(&").append(myFilter).append(filter).append(")").toString();
        }
        List list = this.ldapAccessDao.listSubtreeEntryAttrVal(dn, myFilter);
        LdapCapsulationConsequence consequence = new LdapCapsulationConsequence();
        if(list != null && !list.isEmpty()){
            consequence.setCode("Ldap-Caps-0000");
            consequence.setConsequence("验证成功。");
        }else{
            consequence.setCode("Ldap-Caps-0004");
            consequence.setConsequence("属性不存在。");
        }
        return consequence;
    }
    
    /**
     * Delegates without an extra filter.
     */
    @Override
    public LdapCapsulationConsequence veritifyLdapSubTreeEntryAttribute(String dn, String key, String value,Boolean isBizModel) {
        return this.veritifyLdapSubTreeEntryAttribute(dn, null, key, value, isBizModel);
    }
    
    /**
     * Delegates without an extra filter and with isBizModel true.
     */
    @SuppressWarnings({ "rawtypes" })
    @Override
    public LdapCapsulationConsequence veritifyLdapSubTreeEntryAttribute(String dn, String key, String value) {
        return this.veritifyLdapSubTreeEntryAttribute(dn, null, key, value, true);
    }
    
    /**
     * Escapes the characters with special meaning in LDAP filter values as a backslash plus two
     * hex digits, so "a*(b)" becomes "a\2a\28b\29" and matches literally. Callers have already
     * rejected null and blank values.
     */
    private static String escapeFilterValue(String value){
        StringBuilder sb = new StringBuilder(value.length());
        for(char ch : value.toCharArray()){
            switch(ch){
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * Converts each attribute map from the DAO into one LdapBizEntryModel, keeping the DAO's
     * order. Each key "xyz" is matched to a public method setXyz(String) on the model. Keys
     * without such a setter, and values that are neither String nor List, are skipped. Returns
     * null for a null or empty input.
     */
    @SuppressWarnings({ "unchecked" })
    private List<LdapBizEntryModel> capsulationAttrs(List<Map<String, Object>> attrs){
        if(attrs == null || attrs.size() <= 0){
            return null;
        }
        List<LdapBizEntryModel> models = new ArrayList<LdapBizEntryModel>();
        LdapBizEntryModel entryModel = null;//New one LdapEntryBizModel
        Object value = null;
        String entryValue = "";//Correspond to the attribute 'key' of one entry.
        Map<String, Object> entryAttr = null;//Points to the attributes of one entry.
        for(int i=0 ; i< attrs.size() ; i++){//For iterator the 'attrs' circularly
            entryModel = new LdapBizEntryModel();
            // The model is added before it is filled, so it stays in the result even if every
            // setter below fails.
            models.add(entryModel);
            entryAttr = attrs.get(i);
            for(String tempKey : entryAttr.keySet()){//For iterator the attributes of one entry.
                value = entryAttr.get(tempKey);//Get the attribute 'key' of the entry.
                if(value instanceof String ){//'String' is the simple type
                    entryValue = value.toString();
                }else if(value instanceof List){//'List'  is not a simple type	
                    // Only the first value of a multi-valued attribute is kept; an empty list
                    // makes get(0) throw, and nothing here catches it.
                    entryValue = ((List<Object>)value).get(0).toString();
                }else{//Other type are not perused.
                    continue;
                }
                // Builds the setter name from the attribute name, so "ldapState" becomes
                // "setLdapState".
                String firstLetter = tempKey.substring(0, 1).toUpperCase();  
                String setMethodName = new StringBuilder("set").append(firstLetter).append(tempKey.substring(1)).toString();
                Method method = null;
                try {
                    method = entryModel.getClass().getMethod(setMethodName,String.class);
                } catch (SecurityException e1) {
                    //There is no accessible setter for the attribute 'tempKey'
                    continue;
                } catch (NoSuchMethodException e1) {
                    //There is no accessible setter for the attribute 'tempKey'
                    continue;
                }
                if (method == null) {
                    continue;
                }else{
                    try {
                        method.invoke(entryModel, entryValue );
                    } catch (IllegalArgumentException e) {
                        //The attribute 'tempKey' can't be set; it is skipped
                    } catch (IllegalAccessException e) {
                        //The attribute 'tempKey' can't be set; it is skipped
                    } catch (InvocationTargetException e) {
                        //The attribute 'tempKey' can't be set; it is skipped
                    }
                }
            }//circularly end
        }
        return models;
    }    
    /**
     * Writes the link map of a saved object as entries below dn, the object's "en#" DN. For each
     * key one "ou#" group entry is bound, and for each of its values an "ln#" entry is bound or
     * updated beneath that group. A failure sets the result to false but the loop goes on, so
     * later groups are still written; a failed group bind skips that group's links.
     */
    private boolean createLinkEntryFromMap(String dn, Map objs){
        boolean result = true;
        Object[] keys = objs.keySet().toArray();//For save the keys of one LDAP entry Model.
        if(keys != null && keys.length > 0){
            String type = "";
            String bindDn = "";
            String value = "";
            String dnType = dn.substring(0,dn.indexOf("="));
            Object lnValue = null;
            LdapBizEntryModel em = new LdapBizEntryModel();
            for(int i=0 ; i<keys.length ; i++){
                type = keys[i].toString();
                // Both cuts run in turn, so a key "cn=ou#roles,o=x" becomes "cn=ou#roles" and then
                // "roles"; a key with no '#' keeps everything before its first comma.
                if(type.indexOf(",") > 0){
                    type = type.substring(0, type.indexOf(","));
                }if(type.indexOf("#") >= 0){
                    type = type.substring(type.indexOf("#")+1, type.length());
                }
                // One model is reused for every entry, so clean() must run before each new set of
                // attributes.
                em.clean();//Reset the LdapBizEntryModel attributes.
                em.setLdapAlias(type);
                em.setLdapKey(type);
                // Codes 0002 and 0003 are accepted alongside 0000, so an existing group entry is
                // reused without being updated.
                String bindOuResult = this.ldapAccessDao.bindEntry(dn, new StringBuilder(dnType).append("=ou#").append(type).toString(), em.getAttributes()).toString();
                if(!(bindOuResult.equals("Ldap-Access-0000") || bindOuResult.equals("Ldap-Access-0002") || bindOuResult.equals("Ldap-Access-0003"))){
                    result = false;
                    continue;
                }
                //For bind the <ln> of the <ou>.
                bindDn = new StringBuilder(dnType).append("=ou#").append(type).append(",").append(dn).toString();
                lnValue = objs.get(keys[i].toString());
                em.clean();//Reset the LdapBizEntryModel attributes.
                em.setLdapKey("ln");
                // A String value becomes one link. "cn=en\#bob,o=x" is cut at the first comma to
                // "cn=en\#bob" and then to the text after '#', "bob", which names the entry
                // "type=ln#bob". If the cut text had '=' but no '#', indexOf gives -1 and it is
                // kept whole. The stored ldapValue is the full string with spaces removed and "\#"
                // turned into "#".
                if(lnValue instanceof String){
                    value = lnValue.toString();
                    if(value.trim().equals("")){
                        continue;
                    }if(value.indexOf(",") > 0){
                        value = value.substring(0, value.indexOf(","));
                    }if(value.indexOf("=") >= 0){
                        value = value.substring(value.indexOf("#")+1, value.length());
                    }
                    em.setLdapAlias(value);
                    em.setLdapValue(lnValue.toString().replace(" ", "").replace("\\#", "#"));
                    String bindLnResult = this.ldapAccessDao.bindEntry(bindDn, new StringBuilder(dnType).append("=ln#").append(value).toString(), em.getAttributes()).toString();
                    if(bindLnResult.equals("Ldap-Access-0002") || bindLnResult.equals("Ldap-Access-0003")){
                        // An existing link entry is updated in place, and the result of that
                        // update is not checked.
                        this.ldapAccessDao.updateAttrVal(new StringBuilder(dnType).append("=ln#").append(value).append(",").append(bindDn).toString(), em.getAttributes());
                    }else if(!bindLnResult.equals("Ldap-Access-0000")){
                        result = false;
                    }
                }else if(lnValue instanceof List){
                    for(int j=0 ; j<((List)lnValue).size() ; j++){
                        value = ((List)lnValue).get(j).toString();
                        if(value.trim().equals("")){
                            continue;
                        }if(value.indexOf(",") > 0){
                            value = value.substring(0, value.indexOf(","));
                        }if(value.indexOf(new StringBuilder(dnType).append("=").toString()) >= 0){
                            value = value.substring(value.indexOf("#")+1, value.length());
                        }
                        em.setLdapAlias(value);
                        em.setLdapValue(( (List)lnValue ).get(j).toString().replace(" ", "").replace("\\#", "#"));
                        String bindLnResult = this.ldapAccessDao.bindEntry(bindDn, new StringBuilder(dnType).append("=ln#").append(value).toString(), em.getAttributes()).toString();
                        if(bindLnResult.equals("Ldap-Access-0002") || bindLnResult.equals("Ldap-Access-0003")){
                            this.ldapAccessDao.updateAttrVal(new StringBuilder(dnType).append("=ln#").append(value).append(",").append(bindDn).toString(), em.getAttributes());
                        }else if(!bindLnResult.equals("Ldap-Access-0000")){
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }
    /**
     * Builds one object of class c per distinct belongTo value from the active models. Models
     * missing belongTo, ldapKey or ldapValue, or lying under a black-listed DN, are skipped. An
     * "en" model replaces the object with its deserialised JSON, an "ln" model adds its value to
     * the object's link map, and any other model sets a String property named by ldapKey. The
     * order of the returned array follows the HashMap and is not fixed.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object[] capsulationIntoObject(List<LdapBizEntryModel> whiteList,List<LdapBizEntryModel> blackList,Class c) {
        if(whiteList != null && whiteList.size() > 0){
            HashMap<String ,Object> objects = new HashMap<String, Object>();//A save Container the bizModel capsuled of the result from the white list of whiteList 
            Method method = null;
            //We will foreach each bizModel contain in List<LdapBizEntryModel> whiteList,and capsule into object
            for(int i = 0 ; i<whiteList.size(); i++){
                LdapBizEntryModel model = whiteList.get(i);                
                if(model.getBelongTo().equals("") || model.getLdapKey().equals("") || model.getLdapValue().equals("")){
                    //We will make sure the attribute  'belongTo/ldapKey/ldapValue' isn't null
                    continue;
                }
                if(this.inTheBlackList(blackList, model)){
                    //It is deep the relationship of parent and child of them(the bizModel and its parent obtaining from black list)
                    continue;
                }
                // The no-arg constructor is used; if it fails nothing is stored, and later
                // reflective calls for that group fail inside their own try blocks.
                if(!objects.containsKey(model.getBelongTo())){//For the first time find the 'belongTo' capsule list into some object,we will new one
                    try {
                        objects.put(model.getBelongTo(), c.newInstance());
                    } catch (InstantiationException e) {
                        //The class has no usable default constructor, or is abstract or an interface.
                    } catch (IllegalAccessException e) {
                        //The default constructor of the class is not accessible.
                    }
                }
                // Entry order matters here. Properties set through setters before the "en" model
                // arrives are lost when the object is replaced, while links are copied over by
                // dealwithEnModel.
                if(model.getEntryType().equals("en")){
                    this.dealwithEnModel(objects, model, c);
                }else{
                    Map result = this.setValueIntoObject(objects, model);
                    this.bindLinks(result, model); 
                }
            }
            // belongTo serves both as the group key and as the DN passed to setEntryDn; objects
            // without setEntryDn(String) are left unchanged.
            Object[] objectKeys = objects.keySet().toArray();
            for(int i=0 ; i<objectKeys.length ; i++){
                try {
                    method = objects.get(objectKeys[i].toString()).getClass().getMethod("setEntryDn", String.class);
                    method.invoke(objects.get(objectKeys[i].toString()), objectKeys[i].toString());
                } catch (Exception e) {
                   continue;
                }
            }
            return objects.values().toArray();
        }
        return null;
    }
    /**
     * @param objects
     * @param model
     * @param c 
     * <p>Deal with LdapBizEntryModel(The type of entry of the BizModel is 'en';That is, the bizModel that represents the entry)
     * <p>The object is replaced by the one deserialized from the 'en' bizModel; the <ln> links already
     * collected on the previous object are copied over to it.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void dealwithEnModel(HashMap<String, Object> objects,LdapBizEntryModel model,Class c) {
        Gson gson = new Gson();
        //Only that 'en' of new bizModel capsuled into new Object
        String json = model.getLdapValue();//'connect' of bizModel with ldap
        // Gson builds a fresh instance from the stored JSON, independent of the instance created
        // in capsulationIntoObject.
        Object object = gson.fromJson(json, c);
        
        //For the < ln > of <object> deal with it.
        String methodName = "getLdapLink";
        Method method = null;
        Method target = null;
        Map sourceMap = null;
        Map targetMap = null;
        try {
            method = objects.get(model.getBelongTo()).getClass().getMethod(methodName, null);
            target = object.getClass().getMethod(methodName,null);
            sourceMap = (Map)method.invoke(objects.get(model.getBelongTo()));
            // Links gathered earlier are merged into the new object's own link map; when there are
            // none, the new map is left as deserialised.
            if(sourceMap != null && !sourceMap.isEmpty()){
                targetMap = (Map)target.invoke(object);
                targetMap.putAll(sourceMap);
            }
        } catch (Exception e) {
            //The object has no usable <ln> map; its <ln> can't be dealt with.
            return;
        } finally {
            // This runs in finally, so the deserialised object replaces the previous one even when
            // the catch returns early; in that case earlier links are not carried over.
            objects.put(model.getBelongTo(), object); 
        }
    }
    private boolean inTheBlackList(List<LdapBizEntryModel> blackList,LdapBizEntryModel model) {
        // True when the model's DN contains any black-listed DN after its first character, meaning
        // the model lies under that entry; a null or empty black list never matches.
        if(blackList != null && !blackList.isEmpty()){
            for(int j=0 ; j<blackList.size() ; j++){//For iterator the black list of BizModels
                if(model.getEntryDn().indexOf(blackList.get(j).getEntryDn()) > 0){
                    return true;
                }
            }
        }
        return false;
    }
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void bindLinks(Map result,LdapBizEntryModel model){
        //For the link 
        if(result != null){
            // The key is the parent DN of the link entry, which groups links by their "ou#" entry,
            // so "cn=ln#a,cn=ou#roles,o=x" gives "cn=ou#roles,o=x". A DN with no comma after its
            // first character uses "root".
            String linkKey = "";//The key of the map  for capsuling <Link>
            if(model.getEntryDn().indexOf(",") > 0){
                linkKey = model.getEntryDn().substring(model.getEntryDn().indexOf(",")+1);
            }else{
                //Root entry of the search.
                linkKey = "root";
            }
            Map ldapLinks = result;//Correspond to the <ln> map of Object
            Object links = new ArrayList();//Correspond to one value of the <ln> map of Object
            if(ldapLinks.containsKey(linkKey)){
                links = ldapLinks.get(linkKey);
            }else{
                ldapLinks.put(linkKey, links);
            }
            // A new ArrayList is stored only when the key is absent; an existing value of another
            // type is left as it is and this link is not added.
            if(links instanceof ArrayList){
                ((ArrayList)links).add(model.getLdapValue());
            }
        }
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Map setValueIntoObject(HashMap<String ,Object> objects,LdapBizEntryModel model){
        //For the attributes of object capsuled from LdapBizModels Within the scope of the white list;
        String key = model.getLdapKey();
        String firstLetter = "";
        String methodName = "";
        Class[] methodClass = null;
        Object[] values = null;
        Method method = null;
        Map result = null;
        
        // For "ln" models this returns the group object's link map for bindLinks. For other models
        // it calls set<LdapKey>(String) with the value and returns null, so bindLinks does
        // nothing. Reflection failures, including a missing object for the group, are swallowed.
        Object object = objects.get(model.getBelongTo());//correspond to the map that save the scoped attributes of the bizModel           
        if(model.getEntryType().equals("ln")){
            methodName = "getLdapLink";
            values = new Object[] {};
            methodClass = null;
            try {
                method = object.getClass().getMethod(methodName, methodClass);
                Object tmpResult = method.invoke(object, values);
                if(tmpResult != null){
                    result = (Map)tmpResult;
                }
            } catch (Exception e) {
                //The object has no usable <ln> map; its <ln> can't be dealt with.
            }
        }else{
            // An ldapKey of "userName", for example, calls setUserName with the stored value.
            firstLetter = key.substring(0, 1).toUpperCase();  
            methodName = new StringBuilder("set").append(firstLetter).append(key.substring(1)).toString();
            methodClass = new Class[] {String.class};
            values = new Object[] { model.getLdapValue() };
            try {
                method = object.getClass().getMethod(methodName, methodClass);
                method.invoke(object, values);
            } catch (Exception e) {
                //The object has no usable setter for this key; the value is skipped.
            }
        }
        return result;
    }
    /**
     * Binds a new entry with rdn under dn, where a null dn becomes "" before being passed on.
     * Success is judged as in the update methods, by "0000" appearing after the first character of
     * the DAO code.
     */
    @Override
    public LdapCapsulationConsequence saveEntryFromBizModel(String dn, String rdn,LdapBizEntryModel model) {
        if(dn == null){
            dn = "";
        }
        if(model == null){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromBizModel\"方法，条件\"ldapBizModel\"不能为空。");
        }
        Map<String, Object> attrVal = model.getAttributes();
        if(attrVal == null || attrVal.isEmpty()){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromBizModel\"方法，条件\"ldapBizModel\"不合法。");
        }
        String code = this.ldapAccessDao.bindEntry(dn, rdn, attrVal).toString();
        //Great operation
        if(code.indexOf("0000") > 0){
            return new LdapCapsulationConsequence("Ldap-Caps-0000","操作成功！");
        }else{
            return new LdapCapsulationConsequence("Ldap-Caps-1000","操作失败！："+code);
        }
    }
    /**
     * Same as saveEntryFromBizModel, with the attributes given directly; an empty or null map is
     * rejected with 1001.
     */
    @Override
    public LdapCapsulationConsequence saveEntryFromMap(String dn, String rdn,Map<String, Object> attrVal) {
        if(dn == null){
            dn = "";
        }
        if(attrVal == null || attrVal.isEmpty()){
            return new LdapCapsulationConsequence("Ldap-Caps-1001","执行\"updateEntryFromMap\"方法，条件\"attrVal\"不合法。");
        }
        String code = this.ldapAccessDao.bindEntry(dn, rdn, attrVal).toString();
        //Great operation
        if(code.indexOf("0000") > 0){
            return new LdapCapsulationConsequence("Ldap-Caps-0000","操作成功！");
        }else{
            return new LdapCapsulationConsequence("Ldap-Caps-1000","操作失败！："+code);
        }
    }
}
