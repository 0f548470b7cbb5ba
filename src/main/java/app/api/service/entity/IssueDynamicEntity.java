/*
 * Public-field holder whose constructor sets every string to empty, except platform, which starts
 * as "1".
 */
package app.api.service.entity;

public class IssueDynamicEntity {

    public String pet_id;
    public String content;
    public String images;
    public String platform;
    public String topic_id;

    public IssueDynamicEntity() {
        pet_id = "";
        content = "";
        images = "";
        platform = "1";
        topic_id = "";
    }
}
