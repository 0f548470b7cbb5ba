/*
 * Subclasses the support library FileProvider without adding or overriding behavior.
 */
package art.imagepicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
