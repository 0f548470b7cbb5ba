/*
 * Five public string fields, all null until assigned; the counts are kept as strings.
 */
package app.api.service.entity;

public class LoginEntity {

    public String user_id;
    public String username;
    public String avatar;
    public String follow_count;
    public String fans_count;
}
