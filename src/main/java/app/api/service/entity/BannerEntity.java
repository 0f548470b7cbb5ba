package app.api.service.entity;

/**
 * One banner: image path (relative to the image base URL) and the link opened on tap.
 */
public class BannerEntity {

    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
