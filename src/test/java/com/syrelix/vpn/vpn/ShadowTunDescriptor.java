package com.syrelix.vpn.vpn;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of handing a TUN descriptor to native code (named in robolectric.properties): Robolectric's
 * ParcelFileDescriptor shadow, plus detachFd, which gives the raw descriptor away without closing it.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowTunDescriptor extends ShadowParcelFileDescriptor {
    @Implementation
    protected int detachFd() {
        return (Integer) ReflectionHelpers.getField(getFileDescriptor(), "fd");
    }
}
