/*
 * Wraps the support library's runtime permission check and request for one activity.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    private Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the wrapped activity holds the permission as granted.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 结果回到 activity.onRequestPermissionsResult */
    public void requestPermissions(String[] permissions, int requestCode) {
        // Does not block; the answer arrives later with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
