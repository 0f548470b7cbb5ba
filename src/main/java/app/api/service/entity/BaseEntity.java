/*
 * Holds an int code, which defaults to 0, and three strings that start empty rather than null.
 */
package app.api.service.entity;

public class BaseEntity {

    public int code;

    public String data = "";

    public String message = "";

    public String access_token = "";
}
