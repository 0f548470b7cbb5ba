/*
 * Holds max, ticket and wait with plain accessors. Unset values read 0, null and false
 * respectively; the same three fields reappear in NewSocketEntity.
 */
package app.api.service.entity;

public class JoinEntity {

    private int max;
    private String ticket;
    private boolean wait;

    public int getMax() {
        return max;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isWait() {
        return wait;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }
}
