/*
 * Pins AuthValue.demangleFunctionName case by case: each mangled form shown maps to one display
 * text, always ending in "()".
 */
package com.adobe.authoring.debug.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AuthValueTest {

	@Test
	public void demangleFunctionName() {
		assertEquals("a.b.C.C()", AuthValue.demangleFunctionName("a.b.C$iinit"));
		assertEquals("C.C()", AuthValue.demangleFunctionName("C$iinit"));
		assertEquals("a.b.C$cinit()", AuthValue.demangleFunctionName("a.b.C$cinit"));
		assertEquals("A.B.d()", AuthValue.demangleFunctionName("A.B/c.d"));
		assertEquals("A.f()", AuthValue.demangleFunctionName("A/f"));
		assertEquals("plain()", AuthValue.demangleFunctionName("plain"));
		// An empty name gives the localized text for an anonymous function.
		assertEquals(Messages.getString("AuthValue.anonymousFunctionInScopeChain") + "()",
				AuthValue.demangleFunctionName(""));
	}
}
