package com.syrelix.vpn.vpn;

import android.net.Network;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part of a TUN under Robolectric (named in robolectric.properties): records what the app set on
 * VpnService.Builder and establishes a pipe's descriptor in place of a TUN interface.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The builder of the last established interface. */
    public static volatile ShadowVpnBuilder last;

    @RealObject private VpnService.Builder real;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> disallowed = new ArrayList<>();
    public final List<String> allowed = new ArrayList<>();
    public int mtu;
    public String session;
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

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        last = this;
        return ParcelFileDescriptor.createPipe()[0];
    }
}
