/*
 * Holds one deal record: confluxaddr, created, id, paymenttype and price, plus nested customer,
 * customerseller and opusattr objects. CustomerBean and CustomersellerBean have the same avatar
 * and name shape but are separate types, so neither fits the other's setter. Each nested reference
 * is null until set, so a chain such as getOpusattr().getCode() needs a null check first.
 */
package app.api.service.entity;

public class WorksDetailsDealRecordEntity {

    private String confluxaddr;
    /**
     * created is a string, so no date parsing happens here.
     */
    private String created;
    private CustomerBean customer;
    private CustomersellerBean customerseller;
    private int id;
    private OpusattrBean opusattr;
    /**
     * paymenttype and price are plain ints; both read 0 when never set, so an unset value looks
     * the same as a real 0.
     */
    private int paymenttype;
    private int price;

    public String getConfluxaddr() {
        return confluxaddr;
    }

    public String getCreated() {
        return created;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public CustomersellerBean getCustomerseller() {
        return customerseller;
    }

    public int getId() {
        return id;
    }

    public OpusattrBean getOpusattr() {
        return opusattr;
    }

    public int getPaymenttype() {
        return paymenttype;
    }

    public int getPrice() {
        return price;
    }

    public void setConfluxaddr(String confluxaddr) {
        this.confluxaddr = confluxaddr;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public void setCustomerseller(CustomersellerBean customerseller) {
        this.customerseller = customerseller;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpusattr(OpusattrBean opusattr) {
        this.opusattr = opusattr;
    }

    public void setPaymenttype(int paymenttype) {
        this.paymenttype = paymenttype;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public static class CustomerBean {

        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Same fields as CustomerBean, kept as its own type for customerseller.
     */
    public static class CustomersellerBean {

        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds only a code int, 0 until set.
     */
    public static class OpusattrBean {

        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
