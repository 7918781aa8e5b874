/*
 * Starts the in-memory server, wires the dao and service as LdapTestSupport does, saves one Person
 * with a group link, then prints each object read back from ou=people. The server listens on a
 * free loopback port, and the finally block shuts it down even if a call throws.
 */
package com.syvonia.ldap.example;

import org.springframework.ldap.core.LdapTemplate;

import com.syvonia.ldap.InMemoryLdapServer;
import com.syvonia.ldap.LdapAccessDaoImpl;
import com.syvonia.ldap.capsulation.LdapBizModelEntryAnalyseServiceImpl;

/**
 * Saves one business object with saveOrUpdate and reads it back with searchAndCapsulationIntoObject,
 * on an in-memory LDAP server. Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 */
public class LdapExample {
	public static void main(String[] args) throws Exception {
		InMemoryLdapServer server = new InMemoryLdapServer();
		try {
			LdapAccessDaoImpl dao = new LdapAccessDaoImpl();
			dao.setLdapTemplate(new LdapTemplate(server.contextSource()));
			dao.setBasicObject("ldapBizEntry");
			LdapBizModelEntryAnalyseServiceImpl service = new LdapBizModelEntryAnalyseServiceImpl();
			service.setLdapAccessDao(dao);

			Person alice = new Person();
			alice.setName("Alice");
			alice.setMail("alice@syvonia.com");
			alice.getLdapLink().put("group", "ou=en#admins,ou=people");
			// The printed result is the service's consequence object for the save.
			System.out.println("saveOrUpdate: " + service.saveOrUpdate("ou=people", "alice", alice));

			// Subtree search from ou=people rebuilds the person with its entryDn and its link map
			// keyed by the group entry's DN.
			for (Object found : service.searchAndCapsulationIntoObject("ou=people", Person.class)) {
				Person person = (Person) found;
				System.out.println("read back: name=" + person.getName() + ", mail=" + person.getMail()
						+ ", entryDn=" + person.getEntryDn() + ", links=" + person.getLdapLink());
			}
		} finally {
			server.shutDown();
		}
	}
}
