package app.api.service.entity;

/**
 * One attribute row on the details page: icon drawable id, title and value.
 */
public class JutypeEntity {

    private int imgId;
    private String title;
    private String name;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
