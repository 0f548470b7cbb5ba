/*
 * Holds four int values, a ticket string and two boolean flags in private fields behind getters
 * and setters; unset ints read 0, the flags read false and ticket reads null.
 */
package app.api.service.entity;

public class CheckEntity {

    private int number;
    private int sort;
    /**
     * The boolean fields use isInRoom and isWait getters rather than get-prefixed names.
     */
    private boolean inRoom;
    /**
     * max is stored as given; nothing here checks number or sort against it.
     */
    private int max;
    private String ticket;
    private boolean wait;

    public int getNumber() {
        return number;
    }

    public int getSort() {
        return sort;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public int getMax() {
        return max;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isWait() {
        return wait;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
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
