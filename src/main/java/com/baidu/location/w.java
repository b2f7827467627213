/*
 * Passes messages to its owner u only while f.c is true: what 21 goes to a.b with the message, 62
 * and 63 go to a.f, and any other code is dropped.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Message;

public class w extends Handler
{
    final u a;

    public w(u owner)
    {
        super();
        this.a = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (f.c)
            switch (message.what)
            {
            default:
                break;
            case 21:
                a.b(message);
                break;
            case 62:
            case 63:
                a.f();
                break;
            }
    }
}
