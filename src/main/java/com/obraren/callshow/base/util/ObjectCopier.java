package com.obraren.callshow.base.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies of Parcelable objects, made by writing them to a Parcel and reading them back.
 */
public class ObjectCopier {

    public static Object deepCopy(Object object) {
        if (object == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable((Parcelable) object, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(object.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
