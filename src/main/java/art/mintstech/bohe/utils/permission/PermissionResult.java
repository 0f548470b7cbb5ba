package art.mintstech.bohe.utils.permission;

/**
 * The outcome of one runtime permission request.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
