package com.baidu.location;

import android.os.Message;

/**
 * Stand-in for the location SDK's client piece that the handler w hands its messages to. The SDK
 * itself (a device location service) is not part of this project: only what w calls is here.
 */
public class u
{
    public void b(Message message)
    {
    }

    public void f()
    {
    }
}
