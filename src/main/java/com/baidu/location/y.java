/*
 * Runnable that calls d() on the x it was built with.
 */
package com.baidu.location;

class y
    implements Runnable
{
    final x a;

    y(x owner)
    {
        a = owner;
    }

    @Override
    public void run()
    {
        a.d();
    }
}
