package com.syrelix.vpn.ui.screens;

/**
 * QR scanner task listener. The owner is the image to close on completion
 * or the dispatcher to call on success.
 */
public final class QrScannerCallback implements X2.e_2, X2.c_2 {
    /**
     * c casts owner to x.N_2 and onSuccess casts it to PackageListDispatch; whichever callback
     * fires needs the matching owner type.
     */
    public final Object owner;
    public QrScannerCallback(Object p1) { this.owner = p1; }
    @Override public void c(X2.g_2 e) { QrScannerKt.closeImageProxy((x.N_2) owner, e); }
    @Override public void onSuccess(Object r) { QrScannerKt.invokeCallback((PackageListDispatch) owner, r); }
}
