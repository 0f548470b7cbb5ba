/*
 * Holds a nested record of works. The outer class wraps a list of OpusBean, and each OpusBean
 * carries scalar fields plus many small nested beans. Most nested beans share one shape: a wrapper
 * whose aggregate object holds a single number, so a caller reads a value by chaining getters such
 * as getPendingcount().getAggregate().getCount(). No field is initialised and no accessor checks
 * or copies anything. So every object link and list reads null until set, every int reads 0, and a
 * list returned by a getter is the stored list itself, so editing it changes the bean.
 */
package app.api.service.entity;

import java.util.List;

/**
 * Outer container whose only state is the opus list. The list stays null until setOpus is called,
 * so a caller needs to guard against both null and an empty list before reading an element.
 */
public class DetailsEntity {
    private List<OpusBean> opus;

    public List<OpusBean> getOpus() {
        return opus;
    }

    public void setOpus(List<OpusBean> opus) {
        this.opus = opus;
    }

    /**
     * One work entry. endtime, starttime and publishtime are kept as raw strings with no parsing,
     * and tags is one string rather than a list. qty, sell, send, id and level are ints that read
     * 0 when never set, so an unset value cannot be told apart from a real 0. The remaining fields
     * point to nested beans.
     */
    public static class OpusBean {
        private CollectingcountBean collectingcount;
        private List<CreatoropusrelationsBean> creatoropusrelations;
        /**
         * Declared as List<?>, so elements can be read only as Object and nothing but null can be
         * added through this reference; the same holds for opusattrs.
         */
        private List<?> customerprice;
        private String detail;
        private String endtime;
        private int id;
        private String intro;
        private int level;
        /**
         * The price sits at getMaxcompleteprice().getAggregate().getMax().getPrice(). The matching
         * minimum sits at getMinprice().getAggregate().getMin().getPrice(), whose aggregate also
         * carries a count. Each link on either path may be null.
         */
        private MaxcompletepriceBean maxcompleteprice;
        private MinpriceBean minprice;
        private String name;
        private OnsalingcountBean onsalingcount;
        private List<?> opusattrs;
        /**
         * Field and accessor names keep the underscore, giving getOpusattrs_aggregate and
         * setOpusattrs_aggregate; the chain under it ends at an int isltereward.
         */
        private OpusattrsAggregateBean opusattrs_aggregate;
        private OpusopusseriesBean opusopusseries;
        private List<OpusstorageBean> opusstorage;
        private PendingcountBean pendingcount;
        private String publishtime;
        private int qty;
        private int sell;
        private int send;
        private String starttime;
        private String tags;
        private TotalcustomerBean totalcustomer;
        private TotaloupsBean totaloups;
        private UnopenpackcountBean unopenpackcount;
        /**
         * The three V...opuscount beans hold count directly with no aggregate layer, so their
         * value is one getter shorter, e.g. getVlevelopuscount().getCount(). Counts such as
         * collectingcount go through getAggregate() first.
         */
        private VlevelopuscountBean vlevelopuscount;
        private VseriesopuscountBean vseriesopuscount;

        public CollectingcountBean getCollectingcount() {
            return collectingcount;
        }
        /**
         * Declared among the getters rather than with the other fields; its position has no effect
         * in Java, and its accessors follow the same pattern as the rest.
         */
        private VtagsopuscountBean vtagsopuscount;

        public List<CreatoropusrelationsBean> getCreatoropusrelations() {
            return creatoropusrelations;
        }

        public List<?> getCustomerprice() {
            return customerprice;
        }

        public String getDetail() {
            return detail;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public int getLevel() {
            return level;
        }

        public MaxcompletepriceBean getMaxcompleteprice() {
            return maxcompleteprice;
        }

        public MinpriceBean getMinprice() {
            return minprice;
        }

        public String getName() {
            return name;
        }

        public OnsalingcountBean getOnsalingcount() {
            return onsalingcount;
        }

        public List<?> getOpusattrs() {
            return opusattrs;
        }

        public OpusattrsAggregateBean getOpusattrs_aggregate() {
            return opusattrs_aggregate;
        }

        public OpusopusseriesBean getOpusopusseries() {
            return opusopusseries;
        }

        public List<OpusstorageBean> getOpusstorage() {
            return opusstorage;
        }

        public PendingcountBean getPendingcount() {
            return pendingcount;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public int getQty() {
            return qty;
        }

        public int getSell() {
            return sell;
        }

        public int getSend() {
            return send;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTags() {
            return tags;
        }

        public TotalcustomerBean getTotalcustomer() {
            return totalcustomer;
        }

        public TotaloupsBean getTotaloups() {
            return totaloups;
        }

        public UnopenpackcountBean getUnopenpackcount() {
            return unopenpackcount;
        }

        public VlevelopuscountBean getVlevelopuscount() {
            return vlevelopuscount;
        }

        public VseriesopuscountBean getVseriesopuscount() {
            return vseriesopuscount;
        }

        public VtagsopuscountBean getVtagsopuscount() {
            return vtagsopuscount;
        }

        public void setCollectingcount(CollectingcountBean collectingcount) {
            this.collectingcount = collectingcount;
        }

        public void setCreatoropusrelations(List<CreatoropusrelationsBean> creatoropusrelations) {
            this.creatoropusrelations = creatoropusrelations;
        }

        public void setCustomerprice(List<?> customerprice) {
            this.customerprice = customerprice;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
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

        public void setMaxcompleteprice(MaxcompletepriceBean maxcompleteprice) {
            this.maxcompleteprice = maxcompleteprice;
        }

        public void setMinprice(MinpriceBean minprice) {
            this.minprice = minprice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnsalingcount(OnsalingcountBean onsalingcount) {
            this.onsalingcount = onsalingcount;
        }

        public void setOpusattrs(List<?> opusattrs) {
            this.opusattrs = opusattrs;
        }

        public void setOpusattrs_aggregate(OpusattrsAggregateBean opusattrs_aggregate) {
            this.opusattrs_aggregate = opusattrs_aggregate;
        }

        public void setOpusopusseries(OpusopusseriesBean opusopusseries) {
            this.opusopusseries = opusopusseries;
        }

        public void setOpusstorage(List<OpusstorageBean> opusstorage) {
            this.opusstorage = opusstorage;
        }

        public void setPendingcount(PendingcountBean pendingcount) {
            this.pendingcount = pendingcount;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public void setSend(int send) {
            this.send = send;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTotalcustomer(TotalcustomerBean totalcustomer) {
            this.totalcustomer = totalcustomer;
        }

        public void setTotaloups(TotaloupsBean totaloups) {
            this.totaloups = totaloups;
        }

        public void setUnopenpackcount(UnopenpackcountBean unopenpackcount) {
            this.unopenpackcount = unopenpackcount;
        }

        public void setVlevelopuscount(VlevelopuscountBean vlevelopuscount) {
            this.vlevelopuscount = vlevelopuscount;
        }

        public void setVseriesopuscount(VseriesopuscountBean vseriesopuscount) {
            this.vseriesopuscount = vseriesopuscount;
        }

        public void setVtagsopuscount(VtagsopuscountBean vtagsopuscount) {
            this.vtagsopuscount = vtagsopuscount;
        }

        /**
         * Element of the opusstorage list. externalurl stays null until set, while the two int
         * fields read 0 when unset, so a missing value and an explicit 0 look the same to callers.
         */
        public static class OpusstorageBean {
            private String externalurl;
            private int opusshowlocation; //是否显示图片
            private int opustype;//图片类型

            public String getExternalurl() {
                return externalurl;
            }

            public int getOpusshowlocation() {
                return opusshowlocation;
            }

            public int getOpustype() {
                return opustype;
            }

            public void setExternalurl(String externalurl) {
                this.externalurl = externalurl;
            }

            public void setOpusshowlocation(int opusshowlocation) {
                this.opusshowlocation = opusshowlocation;
            }

            public void setOpustype(int opustype) {
                this.opustype = opustype;
            }
        }

        /**
         * Ties an entry to a creator. creatorid is stored apart from the nested creator object,
         * and nothing here keeps the two in step. vcreatoropuscount holds a bare count with no
         * aggregate layer, read as getVcreatoropuscount().getCount().
         */
        public static class CreatoropusrelationsBean {
            private CreatorBean creator;
            private int creatorid;
            private VcreatoropuscountBean vcreatoropuscount;

            public CreatorBean getCreator() {
                return creator;
            }

            public int getCreatorid() {
                return creatorid;
            }

            public VcreatoropuscountBean getVcreatoropuscount() {
                return vcreatoropuscount;
            }

            public void setCreator(CreatorBean creator) {
                this.creator = creator;
            }

            public void setCreatorid(int creatorid) {
                this.creatorid = creatorid;
            }

            public void setVcreatoropuscount(VcreatoropuscountBean vcreatoropuscount) {
                this.vcreatoropuscount = vcreatoropuscount;
            }

            public static class VcreatoropuscountBean {
                private int count;

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }
            }

            /**
             * birthday is a plain string with no format check, and constellation is stored as
             * given rather than derived from birthday by this class.
             */
            public static class CreatorBean {
                private String birthday;
                private String constellation;
                private String name;

                public String getBirthday() {
                    return birthday;
                }

                public String getConstellation() {
                    return constellation;
                }

                public String getName() {
                    return name;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public void setConstellation(String constellation) {
                    this.constellation = constellation;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * Holds the same content as VseriesopuscountBean and VlevelopuscountBean, a single count.
         * The three are distinct types, so one cannot be assigned to another's field even though
         * their fields match.
         */
        public static class VtagsopuscountBean {
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        public static class VseriesopuscountBean {
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        public static class VlevelopuscountBean {
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        /**
         * Aggregate-wrapped count read as getUnopenpackcount().getAggregate().getCount(). Its
         * AggregateBeanXXXXXXXX, like the other suffixed AggregateBean classes here, is a separate
         * type, so an aggregate object from one wrapper cannot be set on another.
         */
        public static class UnopenpackcountBean {
            private AggregateBeanXXXXXXXX aggregate;

            public AggregateBeanXXXXXXXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXXXXXXXX aggregate) {
                this.aggregate = aggregate;
            }

            public static class AggregateBeanXXXXXXXX {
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
         * Count read as getTotaloups().getAggregate().getCount(); either link may be null.
         */
        public static class TotaloupsBean {
            private AggregateBeanXXXXXXX aggregate;

            public AggregateBeanXXXXXXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXXXXXXX aggregate) {
                this.aggregate = aggregate;
            }

            public static class AggregateBeanXXXXXXX {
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
         * Count read as getTotalcustomer().getAggregate().getCount(); check for a null aggregate
         * before reading.
         */
        public static class TotalcustomerBean {
            private AggregateBeanXXXXXX aggregate;

            public AggregateBeanXXXXXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXXXXXX aggregate) {
                this.aggregate = aggregate;
            }

            public static class AggregateBeanXXXXXX {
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
         * Count read as getPendingcount().getAggregate().getCount(), with the same null checks on
         * each link.
         */
        public static class PendingcountBean {
            private AggregateBeanXXXXX aggregate;

            public AggregateBeanXXXXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXXXXX aggregate) {
                this.aggregate = aggregate;
            }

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

        /**
         * Unlike its neighbours it holds no number, only a series name string, and OpusBean holds
         * a single one of it rather than a list.
         */
        public static class OpusopusseriesBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * The int isltereward sits three levels deep, under aggregate and then max. Reading it
         * from OpusBean takes four getters and three null checks on the way, and an unset value
         * reads 0.
         */
        public static class OpusattrsAggregateBean {
            private AggregateBeanXXXX aggregate;

            public AggregateBeanXXXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXXXX aggregate) {
                this.aggregate = aggregate;
            }

            public static class AggregateBeanXXXX {
                private MaxBeanX max;

                public MaxBeanX getMax() {
                    return max;
                }

                public void setMax(MaxBeanX max) {
                    this.max = max;
                }

                public static class MaxBeanX {
                    private int isltereward;

                    public int getIsltereward() {
                        return isltereward;
                    }

                    public void setIsltereward(int isltereward) {
                        this.isltereward = isltereward;
                    }
                }
            }
        }

        /**
         * Count read as getOnsalingcount().getAggregate().getCount(); either link may be null.
         */
        public static class OnsalingcountBean {
            private AggregateBeanXXX aggregate;

            public AggregateBeanXXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXXX aggregate) {
                this.aggregate = aggregate;
            }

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

        public static class MinpriceBean {
            private AggregateBeanXX aggregate;

            public AggregateBeanXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXX aggregate) {
                this.aggregate = aggregate;
            }

            /**
             * The only aggregate here with two members. count is an int that reads 0 when absent
             * even if min is present, and min is an object that may be null while count is set.
             */
            public static class AggregateBeanXX {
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

                /**
                 * price is an int; no rounding, unit conversion or formatting happens in this
                 * class.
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
         * Mirrors MinpriceBean with max in place of min and without a count; its price is likewise
         * an unconverted int.
         */
        public static class MaxcompletepriceBean {
            private AggregateBeanX aggregate;

            public AggregateBeanX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanX aggregate) {
                this.aggregate = aggregate;
            }

            /**
             * max may be null even when this aggregate is set, so both need checks before calling
             * getPrice.
             */
            public static class AggregateBeanX {
                private MaxBean max;

                public MaxBean getMax() {
                    return max;
                }

                public void setMax(MaxBean max) {
                    this.max = max;
                }

                public static class MaxBean {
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
         * Count read as getCollectingcount().getAggregate().getCount(). AggregateBean here has the
         * same count shape as the suffixed variants but is its own type.
         */
        public static class CollectingcountBean {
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

    }

}
