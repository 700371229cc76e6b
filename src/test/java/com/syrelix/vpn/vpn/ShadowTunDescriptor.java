/*
 * Extends Robolectric's ParcelFileDescriptor shadow in two ways. Closing a descriptor also calls
 * ShadowVpnBuilder.closed, which drops the VPN network and pipe made for it. detachFd returns the
 * raw descriptor number.
 */
package com.syrelix.vpn.vpn;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of handing a TUN descriptor to native code (named in robolectric.properties): Robolectric's
 * ParcelFileDescriptor shadow, plus detachFd, which gives the raw descriptor away without closing it, and a closed
 * TUN's network going away.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowTunDescriptor extends ShadowParcelFileDescriptor {
    /**
     * The shadowed descriptor itself, the same object ShadowVpnBuilder used as its map key in
     * establish.
     */
    @RealObject private ParcelFileDescriptor real;

    /** Closing a TUN interface also ends its VPN network. */
    @Implementation
    @Override
    protected void close() throws IOException {
        super.close();
        // Runs after the descriptor is closed; for a descriptor no establish call returned, closed
        // finds no entry and does nothing.
        ShadowVpnBuilder.closed(real);
    }

    @Implementation
    protected int detachFd() {
        // Reads the private int fd of the underlying java.io.FileDescriptor by reflection; nothing
        // here closes the descriptor.
        return (Integer) ReflectionHelpers.getField(getFileDescriptor(), "fd");
    }
}
