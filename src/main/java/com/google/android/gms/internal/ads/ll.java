package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ll extends y72 implements jl {
    ll(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
    }

    /**
     * Binder call with transaction code 1. It returns null when the reply carries no binder. A
     * same-process binder is used directly; otherwise it is wrapped in gl. Only the reply parcel
     * is recycled here.
     */
    @Override
    public final el d(com.google.android.gms.dynamic.a_2 dynamicObject, int i) {
        Parcel data = K();
        z72.a(data, dynamicObject);
        data.writeInt(i);
        Parcel reply = a(1, data);
        el signalGenerator = null;
        IBinder binder = reply.readStrongBinder();
        if (binder != null) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
            if (localInterface instanceof el) {
                signalGenerator = (el) localInterface;
            } else {
                signalGenerator = new gl(binder);
            }
        }
        reply.recycle();
        return signalGenerator;
    }
}
