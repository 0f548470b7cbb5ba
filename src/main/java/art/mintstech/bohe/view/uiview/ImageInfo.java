/*
 * Holds an image's url, height and width as public fields that callers set and read directly.
 */
package art.mintstech.bohe.view.uiview;

public class ImageInfo {
    public int height;
    public int width;
    public String url;
}
