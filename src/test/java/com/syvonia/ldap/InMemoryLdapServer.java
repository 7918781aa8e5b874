package com.syvonia.ldap;

import java.io.InputStream;
import java.net.InetAddress;

import org.springframework.ldap.core.support.LdapContextSource;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryDirectoryServerSnapshot;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.schema.Schema;

/**
 * UnboundID's in-memory LDAP server on localhost, for the tests and the example: the standard schema
 * merged with the shipped syvonia-ldap-schema.ldif, base dc=syvonia,dc=com holding ou=people.
 */
public class InMemoryLdapServer {
	public static final String BASE = "dc=syvonia,dc=com";
	public static final String BIND_DN = "cn=admin,dc=syvonia,dc=com";
	public static final String PASSWORD = "secret";

	private final InMemoryDirectoryServer server;
	private final InMemoryDirectoryServerSnapshot initial;

	public InMemoryLdapServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		config.addAdditionalBindCredentials(BIND_DN, PASSWORD);
		// Port 0 lets the system pick a free port, so test classes never clash; contextSource
		// reads the real port back through getListenPort.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getLoopbackAddress(), 0, null));
		try (InputStream schema = InMemoryLdapServer.class.getResourceAsStream("/syvonia-ldap-schema.ldif")) {
			config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(), Schema.getSchema(schema)));
		}
		server = new InMemoryDirectoryServer(config);
		server.add("dn: " + BASE, "objectClass: domain", "dc: syvonia");
		server.add("dn: ou=people," + BASE, "objectClass: organizationalUnit", "ou: people");
		// The snapshot is taken after the two base entries are added, so reset brings back exactly
		// the base and ou=people, and nothing a test wrote.
		initial = server.createSnapshot();
		server.startListening();
	}

	/** The context source a caller gives LdapTemplate: this server's URL, base and bind DN. */
	public LdapContextSource contextSource() throws Exception {
		LdapContextSource source = new LdapContextSource();
		source.setUrl("ldap://localhost:" + server.getListenPort());
		source.setBase(BASE);
		source.setUserDn(BIND_DN);
		source.setPassword(PASSWORD);
		// The source is built outside a Spring container here, so nothing else would call
		// afterPropertiesSet.
		source.afterPropertiesSet();
		return source;
	}

	/** Puts the directory back to the base entries alone. */
	public void reset() {
		server.restoreSnapshot(initial);
	}

	public void shutDown() {
		// true also closes client connections still open.
		server.shutDown(true);
	}
}
