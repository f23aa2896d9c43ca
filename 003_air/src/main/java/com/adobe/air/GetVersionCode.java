/*
 * Prints a fixed version string to standard output when run as a program.
 */
package com.adobe.air;

public class GetVersionCode {
    public static void main(String[] args) {
        System.out.println("33.1.1.345");
    }
}
