package app.api.service.entity;

/**
 * A created order: its order number.
 */
public class SuccessBean {

    private String orderno;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
