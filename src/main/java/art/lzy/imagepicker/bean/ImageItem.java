package art.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image, identified by its file path.
 */
public class ImageItem implements Serializable {
    public String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }
}
