/*
 * Holds four strings, coverimage, intro, name and pageurl, with plain getters and setters; each is
 * null until its setter runs, and no method checks or changes the values.
 */
package app.api.service.entity;

public class SharePageEntity {

    private String coverimage;
    private String intro;
    private String name;
    private String pageurl;

    public String getCoverimage() {
        return coverimage;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }
}
