/*
 * Holds a profile query result as a plain bean: a list of CustomerBean records, each with avatar,
 * name, numeric gender and phone, read and written only through their getters and setters.
 */
package app.api.service.entity;

import java.util.List;

/**
 * Profile query result: the customer list, of which the first entry is shown.
 */
public class PersonalDataEntity {

    private List<CustomerBean> customer;

    /**
     * Returns the stored list reference itself, or null when nothing was set, so callers must
     * check before taking the first entry.
     */
    public List<CustomerBean> getCustomer() {
        return customer;
    }

    public void setCustomer(List<CustomerBean> customer) {
        this.customer = customer;
    }

    /**
     * gender: 0 unknown, 1 male, 2 female.
     */
    public static class CustomerBean {

        private String avatar;
        private String name;
        /**
         * An int that reads 0 when never set, which falls in the unknown case of the code list
         * above.
         */
        private int gender;
        private String tel;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
