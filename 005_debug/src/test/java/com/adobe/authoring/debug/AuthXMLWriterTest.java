package com.adobe.authoring.debug;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AuthXMLWriterTest {

	@Test
	public void xmlEscapeEscapesMarkupOnceAndKeepsOnlyLineControls() {
		assertEquals("a&amp;b &quot;c&quot; &lt;d&gt;", AuthXMLWriter.xmlEscape("a&b \"c\" <d>"));
		assertEquals("&amp;amp;", AuthXMLWriter.xmlEscape("&amp;"));
		assertEquals("x&#xa;y&#xd;&#x9;z", AuthXMLWriter.xmlEscape("x\ny\r\t\u0001z"));
	}
}
