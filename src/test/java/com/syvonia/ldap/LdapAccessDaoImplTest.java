/*
 * Tests LdapAccessDaoImpl against the in-memory directory from LdapTestSupport, which restores the
 * base entries and wires a fresh dao with basic object class ldapBizEntry before each test. The
 * tests call a dao method, compare the code of the returned LdapAccessConsequence, then read the
 * entry back through read(), where attribute values come back as lists. "Ldap-Access-0000" is
 * expected on success, and each other code is tied to the failing input a test feeds in. DNs given
 * to the dao are relative to the base dc=syvonia,dc=com, and bindTree builds the two-level tree
 * that most tests start from.
 */
package com.syvonia.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LdapAccessDaoImplTest extends LdapTestSupport {
	/** people/ou=a (ldapKey k1) / ou=b (ldapKey k2) */
	private void bindTree() {
		// The label "la" on ou=a is what the value and copy tests later expect to find.
		assertEquals("Ldap-Access-0000", dao.bindEntry("ou=people", "ou=a", attrs("ldapKey", "k1", "ldapLabel", "la")).getCode());
		// The parent is ou=a, so this entry ends up at ou=b,ou=a,ou=people, two levels below
		// ou=people.
		assertEquals("Ldap-Access-0000", dao.bindEntry("ou=a,ou=people", "ou=b", attrs("ldapKey", "k2")).getCode());
	}

	@Test
	public void bindEntryWritesObjectClassesAndValuesButSkipsEntryDn() {
		// The extra object class list is expected to be added alongside the dao's basic object
		// ldapBizEntry, and the supplied entryDn value is expected to be ignored.
		LdapAccessConsequence result = dao.bindEntry("ou=people", "ou=a", Arrays.asList("extensibleObject"),
				attrs("ldapKey", "k1", "ldapLabel", Arrays.asList("l1", "l2"), "entryDn", "ou=ignored"));
		assertEquals("Ldap-Access-0000", result.getCode());
		// On success the consequence carries the new DN, built as rdn + "," + parent: "ou=a" and
		// "ou=people" give "ou=a,ou=people".
		assertEquals("ou=a,ou=people", result.getConsequence());
		Map<String, Object> entry = read("ou=a,ou=people");
		assertTrue(((List<?>) entry.get("objectClass")).containsAll(Arrays.asList("ldapBizEntry", "extensibleObject")));
		assertEquals(Arrays.asList("k1"), entry.get("ldapKey"));
		assertEquals(Arrays.asList("l1", "l2"), entry.get("ldapLabel"));
		// entryDn reads back as the real DN, not the "ou=ignored" that was passed in.
		assertEquals(Arrays.asList("ou=a,ou=people"), entry.get("entryDn"));
	}

	@Test
	public void bindEntryReportsExistingMissingParentAndEmptyRdn() {
		bindTree();
		// Binding the same rdn a second time is expected to give 0002, a missing parent 0001, and
		// an empty rdn 1000.
		assertEquals("Ldap-Access-0002", dao.bindEntry("ou=people", "ou=a", attrs("ldapKey", "k1")).getCode());
		assertEquals("Ldap-Access-0001", dao.bindEntry("ou=nowhere,ou=people", "ou=c", attrs("ldapKey", "k")).getCode());
		assertEquals("Ldap-Access-1000", dao.bindEntry("ou=people", "", attrs("ldapKey", "k")).getCode());
	}

	@Test
	public void bindEntryStoresSerializedObjectInJavaContainer() throws Exception {
		// This dao has no basic object set and shares the class template, so only the
		// object-storing bind decides the entry's classes.
		LdapAccessDaoImpl plain = new LdapAccessDaoImpl();
		plain.setLdapTemplate(template);
		Object object = new ArrayList<String>(Arrays.asList("one", "two"));
		assertEquals("Ldap-Access-0000", plain.bindEntry("ou=people", "cn=stored", object, attrs("description", "d")).getCode());

		// A null filter with object scope returns a one-element list, and index 0 is the entry
		// itself.
		Map<String, Object> entry = plain.listObjectEntryAttrVal("cn=stored,ou=people", null).get(0);
		assertTrue(((List<?>) entry.get("objectClass")).contains("javaContainer"));
		assertEquals(Arrays.asList("stored"), entry.get("cn"));
		assertEquals(Arrays.asList("d"), entry.get("description"));
		// javaSerializedData holds Java serialization bytes; deserializing them must give an
		// ArrayList equal to the one stored, with the same element order.
		byte[] data = (byte[]) ((List<?>) entry.get("javaSerializedData")).get(0);
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			assertEquals(object, in.readObject());
		}
	}

	@Test
	public void unbindEntryRemovesSubtreeOfEscapedName() {
		// The '#' in these RDN values is passed without escaping, and ou=ou#y is created as a
		// child of ou=en#x.
		assertEquals("Ldap-Access-0000", dao.bindEntry("ou=people", "ou=en#x", attrs("ldapKey", "x")).getCode());
		assertEquals("Ldap-Access-0000", dao.bindEntry("ou=en#x,ou=people", "ou=ou#y", attrs("ldapKey", "y")).getCode());
		assertEquals("Ldap-Access-0000", dao.unbindEntry("ou=en#x,ou=people").getCode());
		// Unbinding the parent is expected to remove the child too: afterwards no entry under
		// ou=people has any ldapKey, and the dao returns null rather than an empty list.
		assertNull(dao.listSubtreeEntryAttrVal("ou=people", "(ldapKey=*)"));
		// A second unbind of the same DN is expected to report 0001, the same code as a missing
		// parent in bindEntry.
		assertEquals("Ldap-Access-0001", dao.unbindEntry("ou=en#x,ou=people").getCode());
	}

	@Test
	public void listEntriesByScopeAndFilter() {
		bindTree();
		assertEquals(Arrays.asList("k1"), read("ou=a,ou=people").get("ldapKey"));
		// One-level scope from ou=people sees only ou=a; ou=b lies two levels down and is left
		// out.
		List<Map<String, Object>> oneLevel = dao.listOneLevelEntryAttrVal("ou=people", null);
		assertEquals(1, oneLevel.size());
		assertEquals(Arrays.asList("ou=a,ou=people"), oneLevel.get(0).get("entryDn"));
		List<Map<String, Object>> subtree = dao.listSubtreeEntryAttrVal("ou=people", "(ldapKey=k2)");
		assertEquals(1, subtree.size());
		assertEquals(Arrays.asList("ou=b,ou=a,ou=people"), subtree.get(0).get("entryDn"));

		// Both an unmatched filter and a missing base DN are expected to give null, not an empty
		// list.
		assertNull(dao.listSubtreeEntryAttrVal("ou=people", "(ldapKey=none)"));
		assertNull(dao.listObjectEntryAttrVal("ou=missing,ou=people", null));
	}

	@Test
	public void addUpdateAndRemoveAttributeValues() {
		bindTree();
		// addAttrVal appends, so ldapLabel goes from [la] to [la, lb] in that order.
		assertEquals("Ldap-Access-0000", dao.addAttrVal("ou=a,ou=people", attrs("ldapLabel", "lb")).getCode());
		assertEquals(Arrays.asList("la", "lb"), read("ou=a,ou=people").get("ldapLabel"));
		// updateAttrVal replaces all existing values: [la, lb] becomes [lc].
		assertEquals("Ldap-Access-0000", dao.updateAttrVal("ou=a,ou=people", attrs("ldapLabel", Arrays.asList("lc"))).getCode());
		assertEquals(Arrays.asList("lc"), read("ou=a,ou=people").get("ldapLabel"));
		// Removing the last value removes the attribute, so the read-back map has no ldapLabel
		// key.
		assertEquals("Ldap-Access-0000", dao.removeAttrVal("ou=a,ou=people", attrs("ldapLabel", "lc")).getCode());
		assertNull(read("ou=a,ou=people").get("ldapLabel"));
	}

	@Test
	public void updateAttrValReplacesWithEveryValueOfList() {
		bindTree();
		// A list value is written in full and in order, not just its first element.
		assertEquals("Ldap-Access-0000", dao.updateAttrVal("ou=a,ou=people", attrs("ldapLabel", Arrays.asList("lc", "ld"))).getCode());
		assertEquals(Arrays.asList("lc", "ld"), read("ou=a,ou=people").get("ldapLabel"));
	}

	@Test
	public void updateAttrValWithSerializedDataKeepsObjectClasses() throws Exception {
		LdapAccessDaoImpl plain = new LdapAccessDaoImpl();
		plain.setLdapTemplate(template);
		Object stored = new ArrayList<String>(Arrays.asList("one"));
		assertEquals("Ldap-Access-0000", plain.bindEntry("ou=people", "cn=stored", stored, attrs("description", "d")).getCode());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(data)) {
			out.writeObject(new ArrayList<String>(Arrays.asList("two")));
		}
		// Raw serialized bytes go in as the value of javaSerializedData.
		assertEquals("Ldap-Access-0000", plain.updateAttrVal("cn=stored,ou=people", attrs("javaSerializedData", data.toByteArray())).getCode());

		Map<String, Object> entry = plain.listObjectEntryAttrVal("cn=stored,ou=people", null).get(0);
		// The replace must leave all three Java object classes from the original bind in place.
		assertTrue(((List<?>) entry.get("objectClass")).containsAll(Arrays.asList("javaContainer", "javaObject", "javaSerializedObject")));
		assertArrayEquals(data.toByteArray(), (byte[]) ((List<?>) entry.get("javaSerializedData")).get(0));
	}

	@Test
	public void modifyReportsAbsentValueMissingDnAndEmptyMap() {
		bindTree();
		// Removing a value the entry lacks is expected to give 0004, a missing DN 0001, and an
		// empty attribute map 1001.
		assertEquals("Ldap-Access-0004", dao.removeAttrVal("ou=a,ou=people", attrs("ldapLabel", "absent")).getCode());
		assertEquals("Ldap-Access-0001", dao.updateAttrVal("ou=missing,ou=people", attrs("ldapLabel", "x")).getCode());
		assertEquals("Ldap-Access-1001", dao.addAttrVal("ou=a,ou=people", Collections.<String, Object>emptyMap()).getCode());
	}

	@Test
	public void verifyFindsAttributeInEachScope() {
		bindTree();
		assertEquals("Ldap-Access-0000", dao.objectVerify("ou=a,ou=people", "ldapKey", "k1").getCode());
		// k2 lives on ou=b, which one-level scope from ou=people cannot reach, so the result is
		// 0004 here while subtree scope below returns 0000.
		assertEquals("Ldap-Access-0004", dao.oneLevelVerify("ou=people", "ldapKey", "k2").getCode());
		assertEquals("Ldap-Access-0000", dao.subtreeVerify("ou=people", "ldapKey", "k2").getCode());
	}

	@Test
	public void verifyReportsMissingDnAndEmptyArguments() {
		assertEquals("Ldap-Access-0001", dao.objectVerify("ou=missing,ou=people", "ldapKey", "k").getCode());
		// A DN of a single space counts as empty, as do an empty attribute name and a null value,
		// and all three are expected to give 1001.
		assertEquals("Ldap-Access-1001", dao.objectVerify(" ", "ldapKey", "k").getCode());
		assertEquals("Ldap-Access-1001", dao.oneLevelVerify("ou=people", "", "k").getCode());
		assertEquals("Ldap-Access-1001", dao.subtreeVerify("ou=people", "ldapKey", null).getCode());
	}

	@Test
	public void copyEntryCopiesAttributesAndChildren() {
		bindTree();
		// The RDN with a space checks that the copy handles child names that need more than a bare
		// value.
		assertEquals("Ldap-Access-0000", dao.bindEntry("ou=a,ou=people", "ou=b c", attrs("ldapKey", "k3")).getCode());
		// The copy is expected to carry over the source's attributes and its whole subtree.
		assertEquals("Ldap-Access-0000", dao.copyEntry("ou=a,ou=people", "ou=copy,ou=people", false).getCode());
		Map<String, Object> copy = read("ou=copy,ou=people");
		assertEquals(Arrays.asList("k1"), copy.get("ldapKey"));
		assertEquals(Arrays.asList("la"), copy.get("ldapLabel"));
		// The naming attribute follows the new RDN: ou is "copy", not the source's "a".
		assertEquals(Arrays.asList("copy"), copy.get("ou"));
		assertEquals(Arrays.asList("k2"), read("ou=b,ou=copy,ou=people").get("ldapKey"));
		assertEquals(Arrays.asList("k3"), read("ou=b c,ou=copy,ou=people").get("ldapKey"));
	}

	@Test
	public void copyEntryReportsMissingSourceMissingParentEmptyAndExistingTarget() {
		bindTree();
		// A missing source is expected to give 0001, a missing target parent 1003, a blank target
		// 1001, and a target that already exists 1002; the last case copies a child onto its own
		// parent.
		assertEquals("Ldap-Access-0001", dao.copyEntry("ou=nowhere,ou=people", "ou=copy2,ou=people", true).getCode());
		assertEquals("Ldap-Access-1003", dao.copyEntry("ou=a,ou=people", "ou=copy,ou=nowhere,ou=people", true).getCode());
		assertEquals("Ldap-Access-1001", dao.copyEntry("ou=a,ou=people", " ", true).getCode());
		assertEquals("Ldap-Access-1002", dao.copyEntry("ou=b,ou=a,ou=people", "ou=a,ou=people", false).getCode());
	}
}
