package com.syrelix.vpn.ui.screens;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * QR scanner task listener. The owner is the image to close on completion
 * or the dispatcher to call on success.
 */
public final class QrScannerCallback implements OnSuccessListener, OnCompleteListener<java.util.List<p3.a_2>> {
    /**
     * onComplete casts owner to x.N_2 and onSuccess casts it to PackageListDispatch; whichever callback
     * fires needs the matching owner type.
     */
    public final Object owner;
    public QrScannerCallback(Object p1) { this.owner = p1; }
    @Override public void onComplete(Task e) { QrScannerKt.closeImageProxy((x.N_2) owner, e); }
    @Override public void onSuccess(Object r) { QrScannerKt.invokeCallback((PackageListDispatch) owner, r); }
}
