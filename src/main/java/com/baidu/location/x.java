/*
 * Lazily built singleton from a(), whose constructor makes a Handler on the looper of the thread
 * that first calls a(). b() posts a y runnable to that Handler, which later calls the empty d(),
 * and c() clears flag c.
 */
package com.baidu.location;

import android.os.Handler;

class x
    implements ap
{

    private x()
    {
        b = null;
        c = false;
        d = false;
        b = new Handler();
    }

    public static x a()
    {
        if(a == null)
            a = new x();
        return a;
    }

    final void d()
    {
    }

    public void b()
    {
        b.post(new y(this));
    }

    public void c()
    {
        c = false;
    }

    private static x a;
    private Handler b;
    private boolean c;
    private boolean d;
}
