/*
 * Holds content, force, jumpurl and version with plain accessors; force is an int that reads 0
 * when never set, and the strings stay null until set.
 */
package app.api.service.entity;

public class UpdateVersonEntity {

    private String content;
    private int force;
    private String jumpurl;
    private String version;

    public String getContent() {
        return content;
    }

    public int getForce() {
        return force;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
