/*
 * Only refusals arrive here; a grant re-runs the activity's onStart instead.
 */
package widgets;

/**
 * Receives the refusal of a storage permission request made through util.AppUtils.
 */
public interface PermissionCallback {
    void onStoragePermissionDenied(int code);
}
