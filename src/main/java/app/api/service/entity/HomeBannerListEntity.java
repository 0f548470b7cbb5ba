/*
 * Three public string fields, img, jump_type and target_url, each starting as an empty string so
 * unset values read empty, not null.
 */
package app.api.service.entity;

public class HomeBannerListEntity {
    public String img = "";
    public String jump_type = "";
    public String target_url = "";
}
