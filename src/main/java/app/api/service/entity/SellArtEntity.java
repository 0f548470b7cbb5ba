/*
 * Wraps a list of payment-config entries, each holding one int floatingratio. The list is null
 * until set and is stored by reference, not copied.
 */
package app.api.service.entity;

import java.util.List;

public class SellArtEntity {

    private List<OpusattrpaymentconfigBean> opusattrpaymentconfig;

    public List<OpusattrpaymentconfigBean> getOpusattrpaymentconfig() {
        return opusattrpaymentconfig;
    }

    public void setOpusattrpaymentconfig(List<OpusattrpaymentconfigBean> opusattrpaymentconfig) {
        this.opusattrpaymentconfig = opusattrpaymentconfig;
    }

    /**
     * floatingratio is an int, so it cannot hold a fractional ratio; it reads 0 when unset.
     */
    public static class OpusattrpaymentconfigBean {

        private int floatingratio;

        public int getFloatingratio() {
            return floatingratio;
        }

        public void setFloatingratio(int floatingratio) {
            this.floatingratio = floatingratio;
        }
    }
}
