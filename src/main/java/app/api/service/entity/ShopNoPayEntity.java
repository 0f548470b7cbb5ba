/*
 * Wraps a list of PackorderBean entries, each an orderno with its packcount; the list and orderno
 * are null, and packcount is 0, until set.
 */
package app.api.service.entity;

import java.util.List;

public class ShopNoPayEntity {

    /**
     * The getter hands back this same list object, not a copy.
     */
    private List<PackorderBean> packorder;

    public List<PackorderBean> getPackorder() {
        return packorder;
    }

    public void setPackorder(List<PackorderBean> packorder) {
        this.packorder = packorder;
    }

    public static class PackorderBean {

        private String orderno;
        private int packcount;

        public String getOrderno() {
            return orderno;
        }

        public int getPackcount() {
            return packcount;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPackcount(int packcount) {
            this.packcount = packcount;
        }
    }
}
