/*
 * Holds the text fields for adding a pet as public strings, each starting empty so an unset field
 * reads "" rather than null.
 */
package app.api.service.entity;

public class AddPetEntity {

    public String nickname = "";
    public String gender = "";
    public String type = "";
    public String birthday = "";
    public String weight = "";
    public String sterilization = "";
    public String bio = "";
    public String avatar = "";

}
