/*
 * Pairs an aggregate count with a list of opus beans. Each opus bean holds an id, name, level,
 * intro, qty, a storage list of external URLs and an attribute aggregate; that aggregate holds a
 * count and a MinBean with a price. The simple name AggregateBean appears at two levels:
 * OpusAggregateBean.AggregateBean holds only count, while OpusattrsAggregateBean.AggregateBean
 * holds count and min, so code that uses both must qualify them. Unset ints read 0 and unset
 * objects read null.
 */
package app.api.service.entity;

import java.util.List;

public class DetailTuiArtEntity {

    /**
     * Its count is stored apart from the opus list, and nothing here keeps it equal to the list
     * size, so the two can differ.
     */
    private OpusAggregateBean opus_aggregate;
    /**
     * The list is stored and returned by reference and is null until set.
     */
    private List<OpusBean> opus;

    public OpusAggregateBean getOpus_aggregate() {
        return opus_aggregate;
    }

    public void setOpus_aggregate(OpusAggregateBean opus_aggregate) {
        this.opus_aggregate = opus_aggregate;
    }

    public List<OpusBean> getOpus() {
        return opus;
    }

    public void setOpus(List<OpusBean> opus) {
        this.opus = opus;
    }

    public static class OpusAggregateBean {

        private AggregateBean aggregate;

        public AggregateBean getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBean aggregate) {
            this.aggregate = aggregate;
        }

        public static class AggregateBean {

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
     * Unlike the OpusBean in BlindBoxEntity, it has an int id, which defaults to 0 when unset.
     */
    public static class OpusBean {

        private String name;
        private int id;
        private int level;
        private String intro;
        /**
         * Reading min's price takes getOpusattrs_aggregate().getAggregate().getMin().getPrice(),
         * and a null at any of the three object steps throws NullPointerException.
         */
        private OpusattrsAggregateBean opusattrs_aggregate;
        private int qty;
        private List<OpusstorageBean> opusstorage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public OpusattrsAggregateBean getOpusattrs_aggregate() {
            return opusattrs_aggregate;
        }

        public void setOpusattrs_aggregate(OpusattrsAggregateBean opusattrs_aggregate) {
            this.opusattrs_aggregate = opusattrs_aggregate;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public List<OpusstorageBean> getOpusstorage() {
            return opusstorage;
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

                private int count;
                /**
                 * A MinBean whose price was never set reads 0, so a 0 price does not prove that a
                 * price was given.
                 */
                private MinBean min;

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public MinBean getMin() {
                    return min;
                }

                public void setMin(MinBean min) {
                    this.min = min;
                }

                /**
                 * Holds only a price int, stored as given with no range check.
                 */
                public static class MinBean {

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

        /**
         * Holds only an external URL string, stored as given.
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
