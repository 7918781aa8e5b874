/*
 * Tests LdapBizModelEntryAnalyseServiceImpl on the dao from LdapTestSupport, using Person as the
 * business object. saveOrUpdate stores an object as ou=en#<name> under a parent, with the object
 * as JSON in ldapValue. Each ldapLink key becomes a child ou=ou#<key>, and each link target
 * becomes a grandchild ou=ln#<name> whose ldapValue holds the target DN. The readers rebuild
 * objects, link maps and LdapBizEntryModel rows from that tree. Logical deletion sets ldapState to
 * "1", and the readers leave such entries out unless asked for all. The read() helper needs '#'
 * escaped as \#, while DNs returned by the service are unescaped.
 */
package com.syvonia.ldap.capsulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.syvonia.ldap.LdapTestSupport;
import com.syvonia.ldap.example.Person;

public class LdapBizModelEntryAnalyseServiceImplTest extends LdapTestSupport {
	/**
	 * Unescaped DNs, in the form the service reports in entryDn and in link-map keys.
	 */
	private static final String ALICE = "ou=en#alice,ou=people";
	private static final String GROUP = "ou=ou#group," + ALICE;
	private LdapBizModelEntryAnalyseServiceImpl service;

	@Before
	public void wireService() {
		service = new LdapBizModelEntryAnalyseServiceImpl();
		service.setLdapAccessDao(dao);
	}

	/**
	 * links may be one DN string or a list of DNs; either is put into the link map under linkKey.
	 */
	private static Person person(String name, String mail, String linkKey, Object links) {
		Person person = new Person();
		person.setName(name);
		person.setMail(mail);
		person.getLdapLink().put(linkKey, links);
		return person;
	}

	/** alice, linked in "group" to admins and ops. */
	private void saveAlice() {
		// Two targets under one key give the group entry two ln children, admins and ops.
		Person alice = person("Alice", "alice@syvonia.com", "group",
				Arrays.asList("ou=en#admins,ou=people", "ou=en#ops,ou=people"));
		assertEquals("Ldap-Caps-0000", service.saveOrUpdate("ou=people", "alice", alice).getCode());
	}

	@Test
	public void saveOrUpdateWritesEntryJsonAndLinks() {
		Person alice = person("Alice", "alice@syvonia.com", "group", "ou=en#admins,ou=people");
		// The four-argument form also sets ldapAlias to "Alice A"; ldapState starts at "0".
		assertEquals("Ldap-Caps-0000", service.saveOrUpdate("ou=people", "alice", "Alice A", alice).getCode());
		Map<String, Object> en = read("ou=en\\#alice,ou=people");
		assertEquals(Arrays.asList("alice"), en.get("ldapKey"));
		assertEquals(Arrays.asList("Alice A"), en.get("ldapAlias"));
		assertEquals(Arrays.asList("0"), en.get("ldapState"));
		String json = (String) ((List<?>) en.get("ldapValue")).get(0);
		// The JSON holds plain fields and an empty ldapLink, because links are written as entries
		// rather than into the JSON.
		assertTrue(json, json.contains("\"mail\":\"alice@syvonia.com\"") && json.contains("\"ldapLink\":{}"));
		assertEquals(Arrays.asList("group"), read("ou=ou\\#group,ou=en\\#alice,ou=people").get("ldapKey"));
		// The ln RDN takes the target's first RDN value without its en# prefix:
		// ou=en#admins,ou=people gives ou=ln#admins.
		Map<String, Object> ln = read("ou=ln\\#admins,ou=ou\\#group,ou=en\\#alice,ou=people");
		assertEquals(Arrays.asList("ln"), ln.get("ldapKey"));
		assertEquals(Arrays.asList("ou=en#admins,ou=people"), ln.get("ldapValue"));
		// Saving does not clear the caller's link map; the original string value is still there.
		assertEquals("ou=en#admins,ou=people", alice.getLdapLink().get("group"));
	}

	@Test
	public void saveOrUpdateAgainUpdatesAndRebuildReplacesSubtree() {
		saveAlice();
		Person changed = person("Alice", "new@syvonia.com", "team", "ou=en#t1,ou=people");
		// A plain second save updates the JSON but keeps the old group entry beside the new team
		// one.
		assertEquals("Ldap-Caps-0000", service.saveOrUpdate("ou=people", "alice", changed).getCode());
		assertTrue(read("ou=en\\#alice,ou=people").get("ldapValue").toString().contains("new@syvonia.com"));
		assertTrue(read("ou=ou\\#group,ou=en\\#alice,ou=people") != null);

		// Passing true rebuilds the link subtree: the old group entry goes, and only the new team
		// link is left.
		assertEquals("Ldap-Caps-0000", service.saveOrUpdate("ou=people", "alice", changed, true).getCode());
		assertNull(read("ou=ou\\#group,ou=en\\#alice,ou=people"));
		assertTrue(read("ou=ln\\#t1,ou=ou\\#team,ou=en\\#alice,ou=people") != null);
	}

	@Test
	public void saveOrUpdateRejectsEmptyDnNameAndNullObject() {
		// A blank parent DN, an empty name and a null object are each expected to give 1001.
		assertEquals("Ldap-Caps-1001", service.saveOrUpdate(" ", "alice", new Person()).getCode());
		assertEquals("Ldap-Caps-1001", service.saveOrUpdate("ou=people", "", new Person()).getCode());
		assertEquals("Ldap-Caps-1001", service.saveOrUpdate("ou=people", "alice", null).getCode());
	}

	@Test
	public void saveOrUpdateReportsFailedEntryAndLinkBinds() {
		// A missing parent makes the entry bind fail, which is expected to give 1000.
		assertEquals("Ldap-Caps-1000", service.saveOrUpdate("ou=nowhere,ou=people", "alice", new Person()).getCode());
		// A '+' in the link key, or in a target value written as a string or a list, is expected
		// to give 1002, the code for a failed link bind.
		assertEquals("Ldap-Caps-1002", service.saveOrUpdate("ou=people", "bob", person("Bob", "b", "sales+support", "ou=en#x,ou=people")).getCode());
		assertEquals("Ldap-Caps-1002", service.saveOrUpdate("ou=people", "carol", person("Carol", "c", "group", "ou=en#r+d,ou=people")).getCode());
		assertEquals("Ldap-Caps-1002", service.saveOrUpdate("ou=people", "dave", person("Dave", "d", "group", Arrays.asList("ou=en#r+d,ou=people"))).getCode());
	}

	@Test
	public void searchReadsObjectsWithFieldEntriesAndLinks() {
		saveAlice();
		assertEquals("Ldap-Caps-0000", service.saveEntryFromMap(ALICE, "ou=fd#mail", attrs("ldapKey", "mail", "ldapValue", "field@syvonia.com")).getCode());
		Object[] found = service.searchAndCapsulationIntoObject("ou=people", Person.class);
		assertEquals(1, found.length);
		Person alice = (Person) found[0];
		assertEquals("Alice", alice.getName());
		assertEquals("field@syvonia.com", alice.getMail());
		assertEquals(ALICE, alice.getEntryDn());
		// Links read back are keyed by the group entry's DN, not by the plain key "group", with
		// targets in stored order.
		assertEquals(Collections.singletonMap(GROUP, Arrays.asList("ou=en#admins,ou=people", "ou=en#ops,ou=people")),
				alice.getLdapLink());
	}

	@Test
	public void searchByScopeAndByClassName() {
		saveAlice();
		// With object or one-level scope the link entries are not reached, so the rebuilt person's
		// link map stays empty.
		Object[] object = service.searchAndCapsulationIntoObject(ALICE, null, "object", Person.class);
		assertEquals(1, object.length);
		assertTrue(((Person) object[0]).getLdapLink().isEmpty());
		Object[] oneLevel = service.searchAndCapsulationIntoObject("ou=people", null, "oneLevel", Person.class);
		assertEquals("Alice", ((Person) oneLevel[0]).getName());
		assertTrue(((Person) oneLevel[0]).getLdapLink().isEmpty());
		// The class can also be given by name; an unknown name is expected to make the search
		// return null.
		Object[] byName = service.searchAndCapsulationIntoObject("ou=people", "(ldapKey=alice)", Person.class.getName());
		assertEquals(ALICE, ((Person) byName[0]).getEntryDn());

		assertNull(service.searchAndCapsulationIntoObject("ou=people", "com.syvonia.NoSuchModel"));
	}

	@Test
	public void searchLeavesOutLogicallyDeletedObjectsAndPlainEntries() {
		saveAlice();
		// bob is logically deleted and plain1 lacks the en# form, so only alice should come back
		// from the search.
		assertEquals("Ldap-Caps-0000", service.saveOrUpdate("ou=people", "bob", person("Bob", "b@syvonia.com", "group", "ou=en#x,ou=people")).getCode());
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically("ou=en#bob,ou=people").getCode());
		assertEquals("Ldap-Caps-0000", service.saveEntryFromMap("ou=people", "ou=plain1", attrs("ldapKey", "k1", "ldapValue", "v1")).getCode());
		Object[] found = service.searchAndCapsulationIntoObject("ou=people", Person.class);
		assertEquals(1, found.length);
		assertEquals(ALICE, ((Person) found[0]).getEntryDn());
	}

	@Test
	public void linksReadIntoListAndMapWithFilter() {
		saveAlice();
		// The list form flattens every group's targets into one list in stored order.
		assertEquals(Arrays.asList("ou=en#admins,ou=people", "ou=en#ops,ou=people"),
				service.capsulationLdapLinkInfoIntoList(ALICE));
		// The filter is applied to the ln entries, whose ldapAlias holds the target name, so
		// "(ldapAlias=ops)" keeps only the ops target.
		assertEquals(Arrays.asList("ou=en#ops,ou=people"), service.capsulationLdapLinkInfoIntoList(ALICE, "(ldapAlias=ops)"));
		assertEquals(Collections.singletonMap(GROUP, Arrays.asList("ou=en#admins,ou=people", "ou=en#ops,ou=people")),
				service.capsulationLdapLinkInfoIntoMap(ALICE));
		assertNull(service.capsulationLdapLinkInfoIntoMap(ALICE, "(ldapAlias=none)"));
	}

	@Test
	public void linksLeaveOutLogicallyDeletedLinkGroupAndObject() {
		saveAlice();
		// This save adds team without a rebuild, so group stays until it is logically deleted on
		// the next line.
		assertEquals("Ldap-Caps-0000", service.saveOrUpdate("ou=people", "alice", person("Alice", "a", "team", "ou=en#t1,ou=people")).getCode());
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically(GROUP).getCode());
		assertEquals(Collections.singletonMap("ou=ou#team," + ALICE, Arrays.asList("ou=en#t1,ou=people")),
				service.capsulationLdapLinkInfoIntoMap(ALICE));
		assertEquals(Arrays.asList("ou=en#t1,ou=people"), service.capsulationLdapLinkInfoIntoList(ALICE));

		// Once alice herself is logically deleted, none of her links are reported from ou=people.
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically(ALICE).getCode());
		assertEquals(Collections.emptyList(), service.capsulationLdapLinkInfoIntoList("ou=people"));
	}

	@Test
	public void entriesReadIntoBizModelsWithTypeAndOwner() {
		saveAlice();
		LdapBizEntryModel en = service.getLdapObjectEntryIntoBizModel(ALICE, true);
		// The type comes from the RDN prefix before '#', and belongTo is the DN of the en# entry
		// that owns it.
		assertEquals("en", en.getEntryType());
		assertEquals(ALICE, en.getBelongTo());
		assertEquals(ALICE, en.getEntryDn());
		assertEquals("alice", en.getLdapKey());
		assertEquals("0", en.getLdapState());
		List<LdapBizEntryModel> ou = service.getLdapOneLevelEntryIntoBizModel(ALICE, null, true);
		assertEquals(1, ou.size());
		assertEquals("ou", ou.get(0).getEntryType());
		assertEquals("group", ou.get(0).getLdapAlias());
		// Subtree search from ou=people with "(ldapAlias=ops)" finds the ln entry, still owned by
		// alice.
		List<LdapBizEntryModel> ln = service.getLdapSubTreeEntryIntoBizModel("ou=people", "(ldapAlias=ops)", true);
		assertEquals("ln", ln.get(0).getEntryType());
		assertEquals(ALICE, ln.get(0).getBelongTo());
		assertEquals("ou=ln#ops," + GROUP, ln.get(0).getEntryDn());
		assertEquals("ou=en#ops,ou=people", ln.get(0).getLdapValue());

		assertNull(service.getLdapObjectEntryIntoBizModel("ou=missing,ou=people", true));
	}

	@Test
	public void entriesReadIntoBizModelsKeepLiveOnlyUnlessAll() {
		saveAlice();
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically(GROUP).getCode());
		// With false, deleted entries are left out; the object read and the one-level read both
		// give null because group is the only child.
		assertNull(service.getLdapObjectEntryIntoBizModel(GROUP, false));
		assertNull(service.getLdapOneLevelEntryIntoBizModel(ALICE, null, false));
		assertEquals("1", service.getLdapOneLevelEntryIntoBizModel(ALICE, null, true).get(0).getLdapState());
		// Alice's subtree has alice, group, admins and ops, 4 in all; with false only the deleted
		// group drops out, giving 3, while its ln children still count because their own ldapState
		// is "0".
		assertEquals(3, service.getLdapSubTreeEntryIntoBizModel(ALICE, null, false).size());
		assertEquals(4, service.getLdapSubTreeEntryIntoBizModel(ALICE, null, true).size());
	}

	@Test
	public void plainEntryBelongsToNoObject() {
		assertEquals("Ldap-Caps-0000", service.saveEntryFromMap("ou=people", "ou=plain1", attrs("ldapKey", "k1", "ldapState", "0",
				"ldapLabel", "l1", "ldapLasttime", "t1", "ldapAlias", "a1", "ldapValue", "v1", "authState", "s1")).getCode());
		LdapBizEntryModel plain = service.getLdapObjectEntryIntoBizModel("ou=plain1,ou=people", false);
		assertEquals("ou=plain1,ou=people", plain.getEntryDn());
		// An entry without a type prefix belongs to no object, so belongTo is the empty string.
		assertEquals("", plain.getBelongTo());
		assertEquals(Arrays.asList("k1", "0", "l1", "t1", "a1", "v1", "s1"), Arrays.asList(plain.getLdapKey(), plain.getLdapState(),
				plain.getLdapLabel(), plain.getLdapLasttime(), plain.getLdapAlias(), plain.getLdapValue(), plain.getAuthState()));
	}

	@Test
	public void entryDnWithoutTypeOrWithSpacesIsParsed() {
		// A DN whose first RDN has no '#' yields an empty type and an empty owner.
		LdapBizEntryModel plain = new LdapBizEntryModel("ou=plain1,ou=people", "k1", "0", "", "", "", "", "");
		assertEquals("", plain.getEntryType());
		assertEquals("", plain.getBelongTo());
		LdapBizEntryModel spaced = new LdapBizEntryModel();
		// Spaces around '=' and after ',' and an escaped '#' are expected to parse to the same
		// owner DN as ALICE.
		spaced.setEntryDn("ou = en\\#alice, ou=people");
		assertEquals(ALICE, spaced.getBelongTo());
	}

	@Test
	public void verifyAttributeInEachScope() {
		saveAlice();
		assertEquals("Ldap-Caps-0000", service.veritifyLdapObjectEntryAttribute(ALICE, "ldapKey", "alice").getCode());
		// Object scope on alice with the wrong value is expected to give 0004, the not-found code.
		assertEquals("Ldap-Caps-0004", service.veritifyLdapObjectEntryAttribute(ALICE, "ldapKey", "bob").getCode());
		assertEquals("Ldap-Caps-0000", service.veritifyLdapOneLevelEntryAttribute("ou=people", "ldapAlias", "lic").getCode());
		// The extra filter limits which entries are checked: "(ldapKey=x)" matches nothing, so the
		// same attribute check that passed above fails.
		assertEquals("Ldap-Caps-0004", service.veritifyLdapOneLevelEntryAttribute("ou=people", "(ldapKey=x)", "ldapAlias", "lic", true).getCode());
		assertEquals("Ldap-Caps-0000", service.veritifyLdapSubTreeEntryAttribute("ou=people", "ldapValue", "ou=en#ops,ou=people").getCode());
		// The filter keeps only the admins link, whose ldapValue is the admins DN, so looking for
		// the ops DN gives 0004.
		assertEquals("Ldap-Caps-0004", service.veritifyLdapSubTreeEntryAttribute("ou=people", "(ldapAlias=admins)", "ldapValue", "ou=en#ops,ou=people", true).getCode());
	}

	@Test
	public void verifyAttributeOfLogicallyDeletedEntryOnlyWithoutBizModelFlag() {
		saveAlice();
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically(ALICE).getCode());
		// By default only live entries are checked, so the deleted alice is not found; passing
		// false checks her anyway.
		assertEquals("Ldap-Caps-0004", service.veritifyLdapObjectEntryAttribute(ALICE, "ldapKey", "alice").getCode());
		assertEquals("Ldap-Caps-0000", service.veritifyLdapObjectEntryAttribute(ALICE, "ldapKey", "alice", false).getCode());
	}

	@Test
	public void verifyAttributeRejectsEmptyDnKeyAndValue() {
		// An empty DN or attribute name, or a null value, is expected to give 1001.
		assertEquals("Ldap-Caps-1001", service.veritifyLdapObjectEntryAttribute("", "ldapKey", "k").getCode());
		assertEquals("Ldap-Caps-1001", service.veritifyLdapOneLevelEntryAttribute("ou=people", " ", "k").getCode());
		assertEquals("Ldap-Caps-1001", service.veritifyLdapSubTreeEntryAttribute("ou=people", "ldapKey", null).getCode());
	}

	@Test
	public void saveEntryFromBizModelAndMap() {
		assertEquals("Ldap-Caps-0000", service.saveEntryFromBizModel("ou=people", "ou=m1", new LdapBizEntryModel("a1", "k1", "v1")).getCode());
		Map<String, Object> m1 = read("ou=m1,ou=people");
		assertEquals(Arrays.asList("a1"), m1.get("ldapAlias"));
		assertEquals(Arrays.asList("k1"), m1.get("ldapKey"));
		assertEquals(Arrays.asList("v1"), m1.get("ldapValue"));
		assertEquals(Arrays.asList("0"), m1.get("ldapState"));
		assertEquals("Ldap-Caps-0000", service.saveEntryFromMap("ou=people", "ou=m2", attrs("ldapLabel", "l2")).getCode());
		assertEquals(Arrays.asList("l2"), read("ou=m2,ou=people").get("ldapLabel"));
	}

	@Test
	public void saveEntryRejectsNullModelEmptyMapAndFailedBind() {
		// A null model and an empty map give 1001; binding ou=m1 a second time gives 1000 whether
		// the data comes from a model or a map.
		assertEquals("Ldap-Caps-1001", service.saveEntryFromBizModel("ou=people", "ou=m1", null).getCode());
		assertEquals("Ldap-Caps-1001", service.saveEntryFromMap("ou=people", "ou=m1", Collections.<String, Object>emptyMap()).getCode());
		assertEquals("Ldap-Caps-0000", service.saveEntryFromMap("ou=people", "ou=m1", attrs("ldapKey", "k1")).getCode());
		assertEquals("Ldap-Caps-1000", service.saveEntryFromBizModel("ou=people", "ou=m1", new LdapBizEntryModel("a1")).getCode());
		assertEquals("Ldap-Caps-1000", service.saveEntryFromMap("ou=people", "ou=m1", attrs("ldapKey", "k1")).getCode());
	}

	@Test
	public void updateEntryFromBizModelAndMapReplacesValues() {
		assertEquals("Ldap-Caps-0000", service.saveEntryFromMap("ou=people", "ou=m1", attrs("ldapKey", "k1", "ldapValue", "v1")).getCode());
		assertEquals("Ldap-Caps-0000", service.updateEntryFromBizModel("ou=people", "ou=m1", new LdapBizEntryModel("a2", "k2", "v2")).getCode());
		assertEquals(Arrays.asList("v2"), read("ou=m1,ou=people").get("ldapValue"));
		// The map form also accepts a full DN with a null rdn, and replaces only the attributes
		// given, so ldapKey k2 from the earlier update stays.
		assertEquals("Ldap-Caps-0000", service.updateEntryFromMap("ou=m1,ou=people", null, attrs("ldapValue", "v3")).getCode());
		Map<String, Object> m1 = read("ou=m1,ou=people");
		assertEquals(Arrays.asList("v3"), m1.get("ldapValue"));
		assertEquals(Arrays.asList("k2"), m1.get("ldapKey"));
	}

	@Test
	public void updateEntryRejectsEmptyDnOrAttributesAndMissingEntry() {
		// A blank parent and an empty map give 1001; a missing entry gives 1000 for both the model
		// and map forms.
		assertEquals("Ldap-Caps-1001", service.updateEntryFromBizModel(" ", "ou=m1", new LdapBizEntryModel()).getCode());
		assertEquals("Ldap-Caps-1001", service.updateEntryFromMap("ou=people", "ou=m1", Collections.<String, Object>emptyMap()).getCode());
		assertEquals("Ldap-Caps-1000", service.updateEntryFromBizModel("ou=people", "ou=missing", new LdapBizEntryModel()).getCode());
		assertEquals("Ldap-Caps-1000", service.updateEntryFromMap("ou=people", "ou=missing", attrs("ldapKey", "k")).getCode());
	}

	@Test
	public void deleteLogicallyThenPhysically() {
		saveAlice();
		// Logical deletion keeps the entry and its data, only setting ldapState to "1"; physical
		// deletion then removes alice and all her link entries.
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically(ALICE).getCode());
		assertEquals(Arrays.asList("1"), read("ou=en\\#alice,ou=people").get("ldapState"));
		assertEquals(Arrays.asList("alice"), read("ou=en\\#alice,ou=people").get("ldapKey"));
		assertEquals("Ldap-Caps-0000", service.deleteEntryPhysically(ALICE).getCode());
		assertNull(dao.listSubtreeEntryAttrVal("ou=people", "(ldapKey=*)"));
	}

	@Test
	public void deleteReportsMissingAndEmptyDn() {
		// A missing DN is expected to give 0001 for both kinds of delete, and a blank DN 1001.
		assertEquals("Ldap-Caps-0001", service.deleteEntryLogically("ou=en#nobody,ou=people").getCode());
		assertEquals("Ldap-Caps-0001", service.deleteEntryPhysically("ou=en#nobody,ou=people").getCode());
		assertEquals("Ldap-Caps-1001", service.deleteEntryPhysically(" ").getCode());
	}

	@Test
	public void objectEntryDnsListLiveMatchesWithoutBackslashes() {
		saveAlice();
		// With ops logically deleted, only the admins link still matches "(ldapKey=ln)", and its
		// DN comes back without backslashes.
		assertEquals("Ldap-Caps-0000", service.deleteEntryLogically("ou=ln#ops," + GROUP).getCode());
		assertEquals(Arrays.asList("ou=ln#admins," + GROUP), service.getObjectEntryDns("ou=people", "(ldapKey=ln)"));
		assertNull(service.getObjectEntryDns("ou=people", "(ldapKey=none)"));
	}
}
