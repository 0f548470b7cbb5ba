package art.mintstech.bohe.base;

import android.support.v4.app.Fragment;

/**
 * Base for the app's support fragments.
 */
public class BaseFragment extends Fragment {
}
