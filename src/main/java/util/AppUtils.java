/*
 * Static helpers used across the screens. A permission request runs through a nested fragment:
 * requestPermission adds the fragment, flushes the transaction so it is attached, and then asks.
 * The fragment receives the answer, reports a refusal or re-runs onStart, and then removes itself.
 * The theme checks read the platform level and the UiModeManager night setting.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import de.nornera.labor.pro.R;
import widgets.PermissionCallback;

/**
 * Small helpers shared by the activities and tasks: permission request, dialogs, theme checks.
 */
public final class AppUtils {

    /**
     * Equal within a tiny tolerance, for limits stored as doubles.
     */
    public static boolean isEqual(double a, double b) {
        // Example: 0.1 + 0.2 differs from 0.3 by about 5.5e-17, which is under 1e-9, so the two
        // count as equal.
        return Math.abs(a - b) < 1e-9;
    }

    /**
     * Tells that the file at path could not be written.
     */
    public static void handleAccessDenied(Context context, String path) {
        // The path comes last, after a blank line, so the screen shows which location failed; OK
        // only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.disabled_functionality)
                .setMessage(context.getString(R.string.nostoragepermission) + "\n\n" + path)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks Android for WRITE_EXTERNAL_STORAGE. A headless fragment makes the request and receives
     * the result, because the activity has no onRequestPermissionsResult of its own; a refusal
     * goes to callback.onStoragePermissionDenied(code), and a grant runs the activity's onStart
     * again, as the request only paused it.
     */
    public static void requestPermission(Context context, int code, PermissionCallback callback) {
        // The cast throws ClassCastException unless context is an Activity.
        Activity activity = (Activity) context;
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
        // Runs the add at once, because requestPermissions on a fragment that is not yet attached
        // throws IllegalStateException.
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
    }

    public static void openNorneraSite(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nornera.de")));
    }

    /**
     * Android has a system dark theme from Q (10) on.
     */
    public static boolean isDarkThemeUnsupported(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isDarkThemeDisabled(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Only MODE_NIGHT_NO returns true; MODE_NIGHT_AUTO and MODE_NIGHT_YES leave the dark theme
        // allowed.
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_NO;
    }

    public static class PermissionFragment extends Fragment {
        /**
         * requestPermission sets this field directly before the fragment is added; the outer class
         * may write it because this class is nested.
         */
        private PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result means the request was cancelled, which counts as a refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                callback.onStoragePermissionDenied(requestCode);
            else
                new Instrumentation().callActivityOnStart(getActivity());
            // Each fragment serves one request and removes itself, so every request adds a fresh
            // fragment.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
