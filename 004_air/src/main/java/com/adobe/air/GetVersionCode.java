/*
 * Prints a fixed version string to standard output when run, ignoring arguments.
 */
package com.adobe.air;

public class GetVersionCode
{

    public static void main(String args[])
    {
        System.out.println("31.0.0.96");
    }
}
