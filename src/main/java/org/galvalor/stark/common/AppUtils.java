/*
 * Reads typed values from the application's manifest meta-data. Both getters go through
 * getMetaData, which never returns null, so an unknown package or a manifest without meta-data
 * reads as if every entry were absent.
 */
package org.galvalor.stark.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    /** An absent or non-int entry gives 0. */
    public static int getMetaDataInt(Context context, String name) {
        return getMetaData(context).getInt(name);
    }

    /** An absent or non-string entry gives null. */
    public static String getMetaDataString(Context context, String name) {
        return getMetaData(context).getString(name);
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all.
            return metaData != null ? metaData : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
