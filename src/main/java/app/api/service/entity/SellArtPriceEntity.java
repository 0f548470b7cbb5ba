/*
 * Holds a list of rule entries, each pairing an opusmaxsalingprice with an opussalingintervalsday;
 * callers set or get the whole list and read the two int values from each element.
 */
package app.api.service.entity;

import java.util.List;

public class SellArtPriceEntity {

    /**
     * Null until set; the getter returns this same list object, so changes made through it show up
     * here.
     */
    private List<OpusattrpaymentlimitruleconfigBean> opusattrpaymentlimitruleconfig;

    public List<OpusattrpaymentlimitruleconfigBean> getOpusattrpaymentlimitruleconfig() {
        return opusattrpaymentlimitruleconfig;
    }

    public void setOpusattrpaymentlimitruleconfig(List<OpusattrpaymentlimitruleconfigBean> opusattrpaymentlimitruleconfig) {
        this.opusattrpaymentlimitruleconfig = opusattrpaymentlimitruleconfig;
    }

    public static class OpusattrpaymentlimitruleconfigBean {

        /**
         * Both ints read 0 when never set.
         */
        private int opusmaxsalingprice;
        private int opussalingintervalsday;

        public int getOpusmaxsalingprice() {
            return opusmaxsalingprice;
        }

        public int getOpussalingintervalsday() {
            return opussalingintervalsday;
        }

        public void setOpusmaxsalingprice(int opusmaxsalingprice) {
            this.opusmaxsalingprice = opusmaxsalingprice;
        }

        public void setOpussalingintervalsday(int opussalingintervalsday) {
            this.opussalingintervalsday = opussalingintervalsday;
        }
    }
}
