package com.fyber.utils;

/**
 * Stand-in for the Fyber SDK's task: running it calls {@link #a()}.
 */
public abstract class d implements Runnable {

    public abstract void a();

    @Override
    public final void run() {
        a();
    }
}
