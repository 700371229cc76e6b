/*
 * Routes a Network's own connections and name lookups straight to the JVM's URL and InetAddress
 * calls. Code that opens connections or resolves names on a Network object then reaches the host's
 * real network under Robolectric.
 */
package com.syrelix.vpn.vpn;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.net.URL;
import java.net.URLConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The host's part of a network's own connections under Robolectric (named in robolectric.properties): a
 * connection the app opens on a network goes out by this machine's routing, and its names are resolved here, as
 * they would be on that network.
 */
@Implements(Network.class)
public class ShadowBoundNetwork extends ShadowNetwork {
    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        // The Network itself is ignored: the URL's own handler opens the connection.
        return url.openConnection();
    }

    /** Names the app resolves on a network are resolved by this machine's resolver. */
    @Implementation
    protected InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
