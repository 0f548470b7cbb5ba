/*
 * Describes one box as a tree of beans: top-level ints and strings, a list of
 * PackconfigopusconfigBean entries that each wrap an OpusBean, and a PackinfoAggregateBean that
 * wraps a saled count. The class fills nothing itself; every value comes in through setters, so
 * unset ints read 0 and unset strings, lists and beans read null. Reading a nested value such as
 * getPackinfo_aggregate().getAggregate().getSaled() walks three objects, and a null at any step
 * throws NullPointerException, so callers must check each level.
 */
package app.api.service.entity;

import java.util.List;

public class BlindBoxEntity {

    private int color;
    private String coverimg;
    private String detail;
    private int earth;
    /**
     * Times are held as raw strings; nothing here parses, orders or validates endtime, starttime
     * or startwaittime.
     */
    private String endtime;
    private int integrallimit;
    private String intro;
    private int level;
    private int limitbuycount;
    private int moon;
    private String name;
    /**
     * Each entry wraps one OpusBean; the list is stored and returned as given, so it is null until
     * set and may be empty.
     */
    private List<PackconfigopusconfigBean> packconfigopusconfig;
    private int packcount;
    /**
     * Wraps an AggregateBean whose saled int is the only value below it; it is null until set.
     */
    private PackinfoAggregateBean packinfo_aggregate;
    /**
     * price, qty, packcount and the other counts are plain ints with no range checks, so negative
     * or zero values are stored unchanged.
     */
    private int price;
    private int qty;
    private int rewardintegral;
    private int shelfstatus;
    private String starttime;
    private String startwaittime;
    private int status;
    private int sun;

    public int getColor() {
        return color;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getDetail() {
        return detail;
    }

    public int getEarth() {
        return earth;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getIntegrallimit() {
        return integrallimit;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {
        return level;
    }

    public int getLimitbuycount() {
        return limitbuycount;
    }

    public int getMoon() {
        return moon;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list reference, so adding or removing entries through it changes this
     * entity.
     */
    public List<PackconfigopusconfigBean> getPackconfigopusconfig() {
        return packconfigopusconfig;
    }

    public int getPackcount() {
        return packcount;
    }

    public PackinfoAggregateBean getPackinfo_aggregate() {
        return packinfo_aggregate;
    }

    public int getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public int getRewardintegral() {
        return rewardintegral;
    }

    public int getShelfstatus() {
        return shelfstatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStartwaittime() {
        return startwaittime;
    }

    public int getStatus() {
        return status;
    }

    public int getSun() {
        return sun;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEarth(int earth) {
        this.earth = earth;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIntegrallimit(int integrallimit) {
        this.integrallimit = integrallimit;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLimitbuycount(int limitbuycount) {
        this.limitbuycount = limitbuycount;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackconfigopusconfig(List<PackconfigopusconfigBean> packconfigopusconfig) {
        this.packconfigopusconfig = packconfigopusconfig;
    }

    public void setPackcount(int packcount) {
        this.packcount = packcount;
    }

    public void setPackinfo_aggregate(PackinfoAggregateBean packinfo_aggregate) {
        this.packinfo_aggregate = packinfo_aggregate;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setRewardintegral(int rewardintegral) {
        this.rewardintegral = rewardintegral;
    }

    public void setShelfstatus(int shelfstatus) {
        this.shelfstatus = shelfstatus;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStartwaittime(String startwaittime) {
        this.startwaittime = startwaittime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    /**
     * Adds one level of nesting, since each entry holds only an opus bean; reading a name takes
     * getOpus().getName() with a null check on getOpus().
     */
    public static class PackconfigopusconfigBean {

        private OpusBean opus;

        public OpusBean getOpus() {
            return opus;
        }

        public void setOpus(OpusBean opus) {
            this.opus = opus;
        }

        /**
         * Groups an opus name and intro with an attribute aggregate and a list of storage entries;
         * all four are null until set.
         */
        public static class OpusBean {

            private String intro;
            private String name;
            private OpusattrsAggregateBean opusattrs_aggregate;
            private List<OpusstorageBean> opusstorage;

            public String getIntro() {
                return intro;
            }

            public String getName() {
                return name;
            }

            public OpusattrsAggregateBean getOpusattrs_aggregate() {
                return opusattrs_aggregate;
            }

            public List<OpusstorageBean> getOpusstorage() {
                return opusstorage;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpusattrs_aggregate(OpusattrsAggregateBean opusattrs_aggregate) {
                this.opusattrs_aggregate = opusattrs_aggregate;
            }

            public void setOpusstorage(List<OpusstorageBean> opusstorage) {
                this.opusstorage = opusstorage;
            }

            /**
             * Wraps AggregateBeanX, whose count is its only value, so the count is read as
             * getOpusattrs_aggregate().getAggregate().getCount().
             */
            public static class OpusattrsAggregateBean {

                private AggregateBeanX aggregate;

                public AggregateBeanX getAggregate() {
                    return aggregate;
                }

                public void setAggregate(AggregateBeanX aggregate) {
                    this.aggregate = aggregate;
                }

                /**
                 * The X suffix gives this class a simple name different from
                 * PackinfoAggregateBean.AggregateBean, so both can be imported into one file
                 * without qualification.
                 */
                public static class AggregateBeanX {

                    private int count;

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }
                }
            }

            /**
             * Each storage entry holds only an external URL string, kept as given with no format
             * check.
             */
            public static class OpusstorageBean {

                private String externalurl;

                public String getExternalurl() {
                    return externalurl;
                }

                public void setExternalurl(String externalurl) {
                    this.externalurl = externalurl;
                }
            }
        }
    }

    /**
     * Has the same shape as the opus attribute aggregate, an outer bean around an inner aggregate,
     * but its inner bean holds saled instead of count.
     */
    public static class PackinfoAggregateBean {

        private AggregateBean aggregate;

        public AggregateBean getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBean aggregate) {
            this.aggregate = aggregate;
        }

        public static class AggregateBean {

            /**
             * Defaults to 0 when never set, which reads the same as a real zero.
             */
            private int saled;

            public int getSaled() {
                return saled;
            }

            public void setSaled(int saled) {
                this.saled = saled;
            }
        }
    }
}
