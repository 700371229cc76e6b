/*
 * Makes pool threads through NativeLifecycle.newDaemonThread for each submitted runnable.
 */
package com.syrelix.vpn.vpn;

import java.util.concurrent.ThreadFactory;

public final class NativeThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return NativeLifecycle.newDaemonThread(runnable);
    }
}
