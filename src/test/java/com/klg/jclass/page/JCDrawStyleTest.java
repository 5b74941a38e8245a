package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JCDrawStyleTest {

	@Test
	void namedStylesInTheRegistry() {
		JCDrawStyle thick = new JCDrawStyle("registry thick");
		thick.setLineWidth(new JCUnit.Measure(JCUnit.POINTS, 3));
		// Storing freezes the style and makes stringToStyle return this very instance.
		thick.makeImmutableAndStore();
		assertFalse(thick.isMutable());
		assertSame(thick, JCDrawStyle.stringToStyle("registry thick"));

		// a clone keeps the name: it cannot be stored under it, and renaming it leaves the original's entry
		JCDrawStyle copy = (JCDrawStyle) thick.clone();
		assertThrows(DuplicateNameException.class, copy::makeImmutableAndStore);
		copy.setName("registry copy");
		assertSame(thick, JCDrawStyle.stringToStyle("registry thick"));
		// The clone is found under its new name even though storing it failed.
		assertSame(copy, JCDrawStyle.stringToStyle("registry copy"));
	}
}
