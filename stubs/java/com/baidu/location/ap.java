package com.baidu.location;

/**
 * Stand-in for the location SDK's interface that x implements; x declares no member of it.
 */
interface ap
{
}
