/*
 * Carries the same max, ticket and wait fields as JoinEntity and adds three ints: number, type and
 * sort. It is a separate class, not a subclass, so values must be copied field by field between
 * the two. Unset ints read 0, ticket reads null and wait reads false.
 */
package app.api.service.entity;

public class NewSocketEntity {

    private int max;
    private String ticket;
    private boolean wait;
    private int number;
    private int type;
    private int sort;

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

    /**
     * Accessors for the three added fields follow the original three.
     */
    public int getNumber() {
        return number;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
