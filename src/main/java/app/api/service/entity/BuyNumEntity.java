/*
 * Holds a list of pack configs under data. Each config has an int limitbuycount, an unsaled count
 * under packinfo_aggregate.aggregate and a packcount under packorder_aggregate.aggregate.sum.
 * Reading packcount for the first config walks
 * getData().getPackconfig().get(0).getPackorder_aggregate().getAggregate().getSum().getPackcount(),
 * and a null object or empty list at any of those steps throws. Unset ints read 0.
 */
package app.api.service.entity;

import java.util.List;

public class BuyNumEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only the packconfig list, which is stored and returned by reference and is null until
     * set.
     */
    public static class DataBean {
        private List<PackconfigBean> packconfig;

        public List<PackconfigBean> getPackconfig() {
            return packconfig;
        }

        public void setPackconfig(List<PackconfigBean> packconfig) {
            this.packconfig = packconfig;
        }

        /**
         * Groups a limit with two aggregates; limitbuycount is a plain int with no range check.
         */
        public static class PackconfigBean {

            private int limitbuycount;
            private PackinfoAggregateBean packinfo_aggregate;
            private PackorderAggregateBean packorder_aggregate;

            public int getLimitbuycount() {
                return limitbuycount;
            }

            public PackinfoAggregateBean getPackinfo_aggregate() {
                return packinfo_aggregate;
            }

            public PackorderAggregateBean getPackorder_aggregate() {
                return packorder_aggregate;
            }

            public void setLimitbuycount(int limitbuycount) {
                this.limitbuycount = limitbuycount;
            }

            public void setPackinfo_aggregate(PackinfoAggregateBean packinfo_aggregate) {
                this.packinfo_aggregate = packinfo_aggregate;
            }

            public void setPackorder_aggregate(PackorderAggregateBean packorder_aggregate) {
                this.packorder_aggregate = packorder_aggregate;
            }

            /**
             * Wraps one AggregateBean that holds unsaled. Two nested classes share the simple name
             * AggregateBean, this one and the one under PackorderAggregateBean, so code that uses
             * both must qualify each by its enclosing class.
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

                    private int unsaled;

                    public int getUnsaled() {
                        return unsaled;
                    }

                    public void setUnsaled(int unsaled) {
                        this.unsaled = unsaled;
                    }
                }
            }

            /**
             * Goes one level deeper than PackinfoAggregateBean, since its aggregate holds a
             * SumBean rather than the number directly.
             */
            public static class PackorderAggregateBean {

                private AggregateBean aggregate;

                public AggregateBean getAggregate() {
                    return aggregate;
                }

                public void setAggregate(AggregateBean aggregate) {
                    this.aggregate = aggregate;
                }

                public static class AggregateBean {

                    private SumBean sum;

                    public SumBean getSum() {
                        return sum;
                    }

                    public void setSum(SumBean sum) {
                        this.sum = sum;
                    }

                    /**
                     * packcount defaults to 0 when unset, which reads the same as a real sum of
                     * zero.
                     */
                    public static class SumBean {

                        private int packcount;

                        public int getPackcount() {
                            return packcount;
                        }

                        public void setPackcount(int packcount) {
                            this.packcount = packcount;
                        }
                    }
                }
            }
        }
    }
}
