package com.syvonia.ldap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.ldap.core.LdapTemplate;

/**
 * The in-memory server for a test class, reset before each test, and the DAO wired as a caller wires it:
 * LdapContextSource -> LdapTemplate -> LdapAccessDaoImpl with basicObject ldapBizEntry.
 */
public abstract class LdapTestSupport {
	/**
	 * One server per test class, shared by every test in it; isolation comes only from the reset
	 * in wireDao.
	 */
	private static InMemoryLdapServer server;
	protected static LdapTemplate template;
	protected LdapAccessDaoImpl dao;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new InMemoryLdapServer();
		template = new LdapTemplate(server.contextSource());
	}

	@AfterClass
	public static void stopServer() {
		server.shutDown();
	}

	@Before
	public void wireDao() {
		// The reset must come before any test code writes, or entries from the previous test would
		// still be there.
		server.reset();
		dao = new LdapAccessDaoImpl();
		dao.setLdapTemplate(template);
		dao.setBasicObject("ldapBizEntry");
	}

	/**
	 * Takes key, value pairs; an odd count throws ArrayIndexOutOfBoundsException, and a repeated
	 * key keeps the last value.
	 */
	protected static Map<String, Object> attrs(Object... keyVal) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyVal.length; i += 2) {
			map.put((String) keyVal[i], keyVal[i + 1]);
		}
		return map;
	}

	/** The attributes of one entry, read back through the DAO; null when it is missing. */
	protected Map<String, Object> read(String dn) {
		List<Map<String, Object>> found = dao.listObjectEntryAttrVal(dn, null);
		// An object-scope search holds at most the one entry, so the first element is it.
		return found == null ? null : found.get(0);
	}
}
