package com.baidu.location;

/**
 * Stand-in for the location SDK's settings holder: c tells whether the SDK's messages are handled.
 */
public class f
{
    public static boolean c = false;
}
