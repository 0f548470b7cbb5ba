/*
 * Holds an id, an order number string and a list of integer ids in private fields, reached only
 * through plain getters and setters.
 */
package app.api.service.entity;

import java.util.List;

public class BlindBoxBuyEntity {

    private int id;
    private String orderno;
    private List<Integer> packids;

    public int getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show here; it is null
     * until setPackids is called.
     */
    public List<Integer> getPackids() {
        return packids;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPackids(List<Integer> packids) {
        this.packids = packids;
    }
}
