/*
 * Bundles six counters, each wrapped two levels deep: the outer field holds a bean, that bean
 * holds aggregate, and aggregate holds one int count. Reading a number takes a chain such as
 * getPackCount().getAggregate().getCount(). Any link left unset is null, so a caller must check
 * each level, and an unset count itself reads 0. The six aggregate classes have identical contents
 * but are separate types with growing X suffixes, so an instance of one cannot be passed where
 * another is expected.
 */
package app.api.service.entity;

public class MeTabCensusEntity {

    /**
     * Each of the six wrapper fields starts null.
     */
    private AllOpusCountBean allOpusCount;
    private CollectlOpusCountBean collectlOpusCount;
    private FollowCountBean followCount;
    private LimitedtimeeventcountBean limitedtimeeventcount;
    private PackCountBean packCount;
    private SalintOpusCountBean salintOpusCount;

    /**
     * Returns only the wrapper; callers still need getAggregate and getCount to reach the number.
     */
    public AllOpusCountBean getAllOpusCount() {
        return allOpusCount;
    }

    public CollectlOpusCountBean getCollectlOpusCount() {
        return collectlOpusCount;
    }

    public FollowCountBean getFollowCount() {
        return followCount;
    }

    public LimitedtimeeventcountBean getLimitedtimeeventcount() {
        return limitedtimeeventcount;
    }

    public PackCountBean getPackCount() {
        return packCount;
    }

    public SalintOpusCountBean getSalintOpusCount() {
        return salintOpusCount;
    }

    /**
     * Replaces the whole wrapper. To change just the count, set it on the existing aggregate
     * instead.
     */
    public void setAllOpusCount(AllOpusCountBean allOpusCount) {
        this.allOpusCount = allOpusCount;
    }

    public void setCollectlOpusCount(CollectlOpusCountBean collectlOpusCount) {
        this.collectlOpusCount = collectlOpusCount;
    }

    public void setFollowCount(FollowCountBean followCount) {
        this.followCount = followCount;
    }

    public void setLimitedtimeeventcount(LimitedtimeeventcountBean limitedtimeeventcount) {
        this.limitedtimeeventcount = limitedtimeeventcount;
    }

    public void setPackCount(PackCountBean packCount) {
        this.packCount = packCount;
    }

    public void setSalintOpusCount(SalintOpusCountBean salintOpusCount) {
        this.salintOpusCount = salintOpusCount;
    }

    /**
     * Wrapper whose only content is aggregate.
     */
    public static class AllOpusCountBean {

        private AggregateBean aggregate;

        public AggregateBean getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBean aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * count defaults to 0, so a reached aggregate whose count was never set looks the same as
         * a zero count.
         */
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
     * Same shape as AllOpusCountBean, but its aggregate is of type AggregateBeanX.
     */
    public static class CollectlOpusCountBean {

        private AggregateBeanX aggregate;

        public AggregateBeanX getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBeanX aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * Separate type from AllOpusCountBean.AggregateBean despite identical contents.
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
     * Same two-level shape, using AggregateBeanXX.
     */
    public static class FollowCountBean {

        private AggregateBeanXX aggregate;

        public AggregateBeanXX getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBeanXX aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * Holds one int count, 0 when unset.
         */
        public static class AggregateBeanXX {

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
     * Same two-level shape, using AggregateBeanXXX.
     */
    public static class LimitedtimeeventcountBean {

        private AggregateBeanXXX aggregate;

        public AggregateBeanXXX getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBeanXXX aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * Holds one int count, 0 when unset.
         */
        public static class AggregateBeanXXX {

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
     * Same two-level shape, using AggregateBeanXXXX.
     */
    public static class PackCountBean {

        private AggregateBeanXXXX aggregate;

        public AggregateBeanXXXX getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBeanXXXX aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * Holds one int count, 0 when unset.
         */
        public static class AggregateBeanXXXX {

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
     * Same two-level shape, using AggregateBeanXXXXX.
     */
    public static class SalintOpusCountBean {

        private AggregateBeanXXXXX aggregate;

        public AggregateBeanXXXXX getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBeanXXXXX aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * Holds one int count, 0 when unset.
         */
        public static class AggregateBeanXXXXX {

            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
