/*
 * Captures what GetVersionCode.main writes to standard output and asserts that it equals one fixed
 * version string, ignoring surrounding whitespace.
 */
package com.adobe.air;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {
    @Test
    public void printsTheRuntimeVersion() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            // Restoring in finally keeps a throwing main from leaving System.out redirected for
            // later tests.
            System.setOut(old);
        }
        assertEquals("33.1.1.345", out.toString().trim());
    }
}
