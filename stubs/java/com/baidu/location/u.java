package com.baidu.location;

import android.os.Message;

/**
 * Stand-in for the location SDK's client piece that the handler w hands its messages to. The SDK
 * itself (a device location service) is not part of this project: only what w calls is here.
 */
public class u
{
    /** The last message handed on (code 21). */
    public Message lastMessage;
    /** How many refreshes (codes 62 and 63) were asked for. */
    public int refreshes;

    public void b(Message message)
    {
        lastMessage = Message.obtain(message);
    }

    public void f()
    {
        refreshes++;
    }
}
