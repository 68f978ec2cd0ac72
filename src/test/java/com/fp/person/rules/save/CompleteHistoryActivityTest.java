/*
 * Checks that CompleteHistoryActivity stamps every TgeneActivity record of a save with the request
 * user and one shared modify date.
 */
package com.fp.person.rules.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fp.persistence.pcustomer.gene.TgeneActivity;
import com.fp.sessionbeans.StartSupport;

import org.junit.jupiter.api.Test;

class CompleteHistoryActivityTest {

	@Test
	void stampsEveryActivityWithTheUserAndOneDate() throws Exception {
		// The save bean is keyed by the full class name of the entity and carries two records, so
		// the stamping is shown on more than one.
		StartSupport.run("{'user': 'I6H', 'com.fp.persistence.pcustomer.gene.TgeneActivity': ['com.fp.dto.save.SaveBean', {'modifiedRecords': ["
				+ "['com.fp.persistence.pcustomer.gene.TgeneActivity', {'pk': 'I6A1'}], ['com.fp.persistence.pcustomer.gene.TgeneActivity', {'pk': 'I6A2'}]]}]}",
				CompleteHistoryActivity.class.getName());

		TgeneActivity first = StartSupport.find(TgeneActivity.class, "I6A1");
		TgeneActivity second = StartSupport.find(TgeneActivity.class, "I6A2");
		assertEquals("I6H", first.get("modifyuser"));
		assertEquals("I6H", second.get("modifyuser"));
		assertNotNull(first.get("modifydate"));
		// Equal dates on both records show that one timestamp is taken for the whole call, not one
		// for each record.
		assertEquals(first.get("modifydate"), second.get("modifydate"));
	}
}
