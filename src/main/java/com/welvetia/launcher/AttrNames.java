package com.welvetia.launcher;

/**
 * Final class that declares no members.
 */
public final class AttrNames
{
}
