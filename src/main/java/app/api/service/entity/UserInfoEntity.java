/*
 * Plain bean for the signed-in customer, with two nested holders: CustomerbalanceBean for money
 * and points and ConfluxkeyinfoBean for the chain address. All state moves through getters and
 * setters, and both nested references stay null until set, so readers must check them before
 * reaching into balance or address.
 */
package app.api.service.entity;

/**
 * The signed-in customer: name, avatar, balances and chain address.
 */
public class UserInfoEntity {

    private String name;
    private String avatar;
    /**
     * Null when the response carried no balance block; getCustomerbalance then returns null.
     */
    private CustomerbalanceBean customerbalance;
    private ConfluxkeyinfoBean confluxkeyinfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CustomerbalanceBean getCustomerbalance() {
        return customerbalance;
    }

    public void setCustomerbalance(CustomerbalanceBean customerbalance) {
        this.customerbalance = customerbalance;
    }

    public ConfluxkeyinfoBean getConfluxkeyinfo() {
        return confluxkeyinfo;
    }

    public void setConfluxkeyinfo(ConfluxkeyinfoBean confluxkeyinfo) {
        this.confluxkeyinfo = confluxkeyinfo;
    }

    /**
     * balance is in hundredths (fen); integralbalance is whole points.
     */
    public static class CustomerbalanceBean {

        /**
         * A double holding hundredths, so 12345.0 reads as 123.45 after division by 100.
         */
        private double balance;
        /**
         * Points are not scaled; 50 means 50 points.
         */
        private int integralbalance;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public int getIntegralbalance() {
            return integralbalance;
        }

        public void setIntegralbalance(int integralbalance) {
            this.integralbalance = integralbalance;
        }
    }

    public static class ConfluxkeyinfoBean {

        /**
         * Kept as the raw string the response gave.
         */
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
