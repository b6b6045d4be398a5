/*
 * Checks storage write permission and, when it is missing on API 23 or later, requests it from the
 * given activity with request code 123. Older versions are reported as granted, since runtime
 * requests do not exist there.
 */
package com.caldelia.textstickermaker.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class StoragePermissionHelper {
    Context context;
    final String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public StoragePermissionHelper(Context context) {
        this.context = context;
}
public boolean checkStoragePermission(){
        boolean granted=true;
       int sdkVersion=android.os.Build.VERSION.SDK_INT;
    if (sdkVersion >= android.os.Build.VERSION_CODES.M) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            granted=false;
            // The context must be an Activity, or this cast throws. The answer arrives in that
            // activity's onRequestPermissionsResult.
            android.support.v4.app.ActivityCompat.requestPermissions((Activity) this.context, permissions, 123);

        }
    }
    return granted;
}



}
