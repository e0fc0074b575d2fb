package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable form of native ad options. Each field is written under a fixed id from 1 to 8, and
 * readers find fields by those ids, so they must not be renumbered.
 */
public final class l1 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<l1> CREATOR = new o1();
    public final int b;
    public final boolean c;
    public final int d;
    public final boolean e;
    public final int f;
    public final vr2 g;
    public final boolean h;
    public final int i;

    public l1(NativeAdOptions nativeAdOptions) {
        // On this path the version is always 4. The video options are null when none were set.
        this(
            4,
            nativeAdOptions.shouldReturnUrlsForImageAssets(),
            nativeAdOptions.getImageOrientation(),
            nativeAdOptions.shouldRequestMultipleImages(),
            nativeAdOptions.getAdChoicesPlacement(),
            nativeAdOptions.getVideoOptions() != null ? new vr2(nativeAdOptions.getVideoOptions()) : null,
            nativeAdOptions.zzjr(),
            nativeAdOptions.getMediaAspectRatio());
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned here must be handed to finishObjectHeader so the object length can be
        // filled in.
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.b);
        SafeParcelWriter.writeBoolean(out, 2, this.c);
        SafeParcelWriter.writeInt(out, 3, this.d);
        SafeParcelWriter.writeBoolean(out, 4, this.e);
        SafeParcelWriter.writeInt(out, 5, this.f);
        // With the last argument false, a null g is left out of the parcel entirely rather than
        // written as null.
        SafeParcelWriter.writeParcelable(out, 6, this.g, flags, false);
        SafeParcelWriter.writeBoolean(out, 7, this.h);
        SafeParcelWriter.writeInt(out, 8, this.i);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public l1(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages, int adChoicesPlacement, vr2 videoOptions, boolean requestCustomMuteThisAd, int mediaAspectRatio) {
        this.b = version;
        this.c = returnUrlsForImageAssets;
        this.d = imageOrientation;
        this.e = requestMultipleImages;
        this.f = adChoicesPlacement;
        this.g = videoOptions;
        this.h = requestCustomMuteThisAd;
        this.i = mediaAspectRatio;
    }
}
