/*
 * Plain mutable holder for a work's details (id, intro, level, name, quantity), with nested beans
 * for an aggregate count and minimum price and for a list of storage entries. Nothing validates or
 * derives values. Every field keeps its Java default (0 or null) until its setter runs, so callers
 * must expect nulls in the object fields. The accessor names keep the underscored field names as
 * they stand.
 */
package app.api.service.entity;

import java.util.List;

public class WorksDetailsRecommendEntity {

    private int id;
    private String intro;
    private int level;
    private String name;
    /**
     * Reaching the minimum price takes three hops,
     * getOpusattrs_aggregate().getAggregate().getMin().getPrice(), and each intermediate object
     * may be null because nothing here creates it.
     */
    private OpusattrsAggregateBean opusattrs_aggregate;
    private int qty;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through the getter, and the field stays null if never set.
     */
    private List<OpusstorageBean> opusstorage;

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {
        return level;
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

    public int getQty() {
        return qty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpusattrs_aggregate(OpusattrsAggregateBean opusattrs_aggregate) {
        this.opusattrs_aggregate = opusattrs_aggregate;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setOpusstorage(List<OpusstorageBean> opusstorage) {
        this.opusstorage = opusstorage;
    }

    public static class OpusattrsAggregateBean {

        private AggregateBean aggregate;

        public AggregateBean getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBean aggregate) {
            this.aggregate = aggregate;
        }

        public static class AggregateBean {

            /**
             * Stored independently of min: nothing ties this count to whether a minimum price
             * exists.
             */
            private int count;
            private MinBean min;

            public int getCount() {
                return count;
            }

            public MinBean getMin() {
                return min;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setMin(MinBean min) {
                this.min = min;
            }

            public static class MinBean {

                /**
                 * A plain int, so an unset price reads as 0 and cannot be told apart from a real
                 * price of 0.
                 */
                private int price;

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }
        }
    }

    public static class OpusstorageBean {

        /**
         * Holds the one string per storage entry; any entry in the list may carry a null value if
         * it was never set.
         */
        private String externalurl;

        public String getExternalurl() {
            return externalurl;
        }

        public void setExternalurl(String externalurl) {
            this.externalurl = externalurl;
        }
    }
}
