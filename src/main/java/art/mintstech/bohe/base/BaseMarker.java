package art.mintstech.bohe.base;

/**
 * Marks the app's own base screens.
 */
public interface BaseMarker {
}
