/*
 * Checks the cedula and RUC check-digit validators on valid numbers and on numbers with one digit
 * changed.
 */
package com.fp.person.validate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidateIdentificationTest {

	@Test
	void checksTheCedulaDigit() {
		assertTrue(ValidateIdentification.cedula("0606060614"));
		assertFalse(ValidateIdentification.cedula("0606060615"));
		assertFalse(ValidateIdentification.cedula("060606061"));
	}

	@Test
	void checksTheRucByItsThirdDigit() {
		// With 9 as the third digit, changing the tenth digit fails; with 6, the failing case
		// changes the ninth digit instead.
		assertTrue(ValidateIdentification.ruc("0691234568001"));
		assertFalse(ValidateIdentification.ruc("0691234567001"));
		assertTrue(ValidateIdentification.ruc("0661234560001"));
		assertFalse(ValidateIdentification.ruc("0661234570001"));
		// With another third digit, a valid cedula followed by 001 passes, while a bad check digit
		// or the suffix 002 fails.
		assertTrue(ValidateIdentification.ruc("0606060614001"));
		assertFalse(ValidateIdentification.ruc("0606060615001"));
		assertFalse(ValidateIdentification.ruc("0606060614002"));
	}
}
