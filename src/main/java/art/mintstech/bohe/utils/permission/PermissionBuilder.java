/*
 * Builder that checks each permission and reports held ones to the action at once. It asks for the
 * rest through a headless fragment added to the activity, whose onRequestPermissionsResult reports
 * them and then removes the fragment.
 */
package art.mintstech.bohe.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Asks for runtime permissions and reports one PermissionResult per permission, in the order
 * given. Permissions already held are reported at once; the others through the system dialog.
 */
public class PermissionBuilder {

    private static final String FRAGMENT_TAG = "art.mintstech.bohe.permission";
    private static final int REQUEST_CODE = 0x2a;

    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    public PermissionBuilder permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void subscribe(Action1<PermissionResult> action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android M, permissions are granted at install, so each is reported granted
            // without a check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                action.call(new PermissionResult(permission, true));
            } else {
                missing.add(permission);
            }
        }
        // With nothing missing, no fragment is added, and the action has already been called once
        // per permission.
        if (missing.isEmpty()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.action = action;
        // commitAllowingStateLoss lets the add go through even after the activity saved its state.
        // executePendingTransactions attaches the fragment now, because requestPermissions fails
        // on a fragment that is not yet attached.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        /**
         * A plain field, not restored if the fragment is recreated, hence the null check when
         * results arrive.
         */
        Action1<PermissionResult> action;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result, as when the request is interrupted, counts as denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (action != null) {
                    action.call(new PermissionResult(permissions[i], granted));
                }
            }
            // The fragment removes itself once all results are reported.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
