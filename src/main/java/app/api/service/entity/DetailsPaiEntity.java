/*
 * Holds a ticket string and an int type behind plain accessors; when unset, the string reads null
 * and the int reads 0.
 */
package app.api.service.entity;

public class DetailsPaiEntity {
    private String ticket;
    private int type;

    public String getTicket() {
        return ticket;
    }

    public int getType() {
        return type;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setType(int type) {
        this.type = type;
    }
}
