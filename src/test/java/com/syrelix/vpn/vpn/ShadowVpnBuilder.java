/*
 * Replaces VpnService.Builder in tests. Each setter records its argument in a public field and
 * returns the real builder, so chained calls keep going. establish hands back one end of a pipe
 * and registers a connected VPN network with the shadow ConnectivityManager. A static map links
 * each returned descriptor to that network and the pipe's other end, so ShadowTunDescriptor.close
 * can undo both through closed. Tests read what was set through last.
 */
package com.syrelix.vpn.vpn;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a TUN under Robolectric (named in robolectric.properties): records what the app set on
 * VpnService.Builder and establishes a pipe's descriptor in place of a TUN interface, adding the VPN network that
 * Android adds with it until the interface is closed.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The builder of the last established interface. */
    public static volatile ShadowVpnBuilder last;

    @RealObject private VpnService.Builder real;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    /**
     * Package names in call order; the per-app test expects allowed to hold the selection while
     * disallowed stays empty.
     */
    public final List<String> disallowed = new ArrayList<>();
    public final List<String> allowed = new ArrayList<>();
    public int mtu;
    public String session;
    /**
     * The array as passed, kept without copying.
     */
    public Network[] underlying;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefix) {
        addresses.add(address + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefix) {
        return addAddress(address.getHostAddress(), prefix);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefix) {
        routes.add(address + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(InetAddress address, int prefix) {
        return addRoute(address.getHostAddress(), prefix);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(InetAddress address) {
        return addDnsServer(address.getHostAddress());
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        allowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        this.mtu = mtu;
        return real;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return real;
    }

    @Implementation
    protected VpnService.Builder setUnderlyingNetworks(Network[] networks) {
        underlying = networks;
        return real;
    }

    /** An established interface's network (TRANSPORT_VPN) and the pipe's other end, kept until it is closed. */
    private record Tun(Network network, ParcelFileDescriptor peer) {}

    /**
     * Keyed by the descriptor establish returned; an entry lives until closed removes it.
     */
    private static final Map<ParcelFileDescriptor, Tun> tuns = new ConcurrentHashMap<>();
    /**
     * Starts at 100, so the first established network gets id 101 and each later one the next
     * number.
     */
    private static final AtomicInteger netIds = new AtomicInteger(100);

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // Set before the pipe is made, so last already names this builder if a later step throws.
        last = this;
        // pipe[0] goes out as the TUN descriptor, and pipe[1] is held as the peer until closed
        // closes it.
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(netIds.incrementAndGet());
        // The capabilities mark a VPN transport with internet, and the NetworkInfo a connected
        // TYPE_VPN network, so ConnectivityManager queries see it as the VPN.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkCapabilities(network, caps);
        tuns.put(pipe[0], new Tun(network, pipe[1]));
        return pipe[0];
    }

    /** The interface [tun] was closed: its network goes away. */
    static void closed(ParcelFileDescriptor fd) throws IOException {
        // remove gives null for a descriptor not made by establish or already closed, so a second
        // close changes nothing.
        Tun tun = tuns.remove(fd);
        if (tun != null) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).removeNetwork(tun.network());
            // The peer is closed only after the network is removed.
            tun.peer().close();
        }
    }
}
