/*
 * Holds one work's detail record: plain fields such as name, intro, detail, times, qty, sell and
 * send, plus many nested beans. Most counts sit two levels down as bean.aggregate.count, while
 * vlevelopuscount, vseriesopuscount and vtagsopuscount hold count directly. Prices sit at
 * maxcompleteprice.aggregate.max.price and minprice.aggregate.min.price. Every object reference
 * and list is null until set and every int is 0, so each step of a chain needs a null check. The
 * numbered AggregateBean types share shapes but are distinct, so none can stand in for another.
 */
package app.api.service.entity;

import java.util.List;

public class WorksDetailsEntity {

    /**
     * Read through getCollectingcount().getAggregate().getCount(); if collectingcount or its
     * aggregate is null, the chain throws a NullPointerException before it reaches count.
     */
    private CollectingcountBean collectingcount;
    /**
     * Each element pairs a creatorid with a creator object and that creator's count wrapper.
     */
    private List<CreatoropusrelationsBean> creatoropusrelations;
    /**
     * The element type is left open as List<?>, so readers get Object elements and must cast them
     * to use them as any other type.
     */
    private List<?> customerprice;
    private String detail;
    /**
     * starttime, endtime and publishtime are strings with no parsing here, returned exactly as
     * set.
     */
    private String endtime;
    /**
     * id, level, qty, sell and send are ints that read 0 when never set, so 0 may mean either
     * unset or a real zero.
     */
    private int id;
    private String intro;
    private int level;//级别
    /**
     * Max price path: maxcompleteprice.aggregate.max.price, three nested objects before the int.
     */
    private MaxcompletepriceBean maxcompleteprice;
    /**
     * Min price path: minprice.aggregate.min.price; the same aggregate also carries a count beside
     * min.
     */
    private MinpriceBean minprice;
    private String name;
    private OnsalingcountBean onsalingcount;
    /**
     * The getter returns this same list, so edits through it change this entity.
     */
    private List<OpusattrsBean> opusattrs;
    /**
     * The only field with an underscore; its accessors keep it as getOpusattrs_aggregate and
     * setOpusattrs_aggregate, and its chain ends at aggregate.max.isltereward.
     */
    private OpusattrsAggregateBean opusattrs_aggregate;
    /**
     * opusopusseries is a single object, not a list, holding one name.
     */
    private OpusopusseriesBean opusopusseries;
    /**
     * The entries keep whatever order the setter was given, as nothing in this class sorts them.
     */
    private List<OpusstorageBean> opusstorage;
    private PendingcountBean pendingcount;
    private String publishtime;
    private int qty;
    private int sell;
    private int send;
    private String starttime;
    /**
     * tags is a single string; no splitting happens in this class.
     */
    private String tags;
    private TotalcustomerBean totalcustomer;
    /**
     * totaloups and the other aggregate wrappers near it read count from an inner aggregate
     * object.
     */
    private TotaloupsBean totaloups;
    private UnopenpackcountBean unopenpackcount;
    /**
     * These three hold count directly, with no aggregate level, unlike the other count beans.
     */
    private VlevelopuscountBean vlevelopuscount;
    private VseriesopuscountBean vseriesopuscount;
    private VtagsopuscountBean vtagsopuscount;

    public CollectingcountBean getCollectingcount() {
        return collectingcount;
    }

    /**
     * Returns the stored list or null; an empty list and an unset field are different results.
     */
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

    /**
     * Returns the minprice object itself; with a min price of 120 and a count of 3,
     * getMinprice().getAggregate().getMin().getPrice() gives 120 and getAggregate().getCount()
     * gives 3.
     */
    public MinpriceBean getMinprice() {
        return minprice;
    }

    public String getName() {
        return name;
    }

    public OnsalingcountBean getOnsalingcount() {
        return onsalingcount;
    }

    public List<OpusattrsBean> getOpusattrs() {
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

    /**
     * Accepts a list of any element type, since the field is List<?>; the caller's list object is
     * stored as is.
     */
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

    /**
     * Stores the given list object itself, so later changes the caller makes to it show up here
     * too.
     */
    public void setOpusattrs(List<OpusattrsBean> opusattrs) {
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
     * Single-count wrapper whose only data is aggregate.count.
     */
    public static class CollectingcountBean {

        private AggregateBean aggregate;

        public AggregateBean getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBean aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * count is 0 both when set to 0 and when never set.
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
     * Wraps an aggregate whose max holds the price; all three levels are separate objects, each
     * null until set.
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
         * Named AggregateBeanX to stay apart from CollectingcountBean.AggregateBean, whose shape
         * differs: this one holds max instead of count.
         */
        public static class AggregateBeanX {

            private MaxBean max;

            public MaxBean getMax() {
                return max;
            }

            public void setMax(MaxBean max) {
                this.max = max;
            }

            /**
             * Holds only price as an int; for example, a max with price 500 is read as
             * getMaxcompleteprice().getAggregate().getMax().getPrice(), which gives 500.
             */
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
     * Like MaxcompletepriceBean, but its aggregate adds a count next to min.
     */
    public static class MinpriceBean {

        private AggregateBeanXX aggregate;

        public AggregateBeanXX getAggregate() {
            return aggregate;
        }

        public void setAggregate(AggregateBeanXX aggregate) {
            this.aggregate = aggregate;
        }

        /**
         * count and min are set separately, so count can be non-zero while min is still null.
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
             * Holds the min price int; 0 when never set.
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
     * Another single-count wrapper, the same shape as CollectingcountBean but a different type.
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

    /**
     * Wraps aggregate.max.isltereward, the one nested value here that is neither a price nor a
     * count.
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

            /**
             * isltereward is an int, 0 unless set; MaxBeanX differs from MaxBean, which holds
             * price.
             */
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
     * Holds only a name string, null until set, reached through getOpusopusseries().getName().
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
     * Single-count wrapper read as pendingcount.aggregate.count.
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
     * Single-count wrapper read as totalcustomer.aggregate.count.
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
     * Single-count wrapper read as totaloups.aggregate.count.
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
     * Single-count wrapper read as unopenpackcount.aggregate.count; its inner type,
     * AggregateBeanXXXXXXXX, is the last of the numbered set in this file.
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
     * Holds count directly, so it is read as getVlevelopuscount().getCount() with one null check,
     * not two.
     */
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
     * Same shape as VlevelopuscountBean, kept as a separate type.
     */
    public static class VseriesopuscountBean {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Same shape as VlevelopuscountBean and VseriesopuscountBean, kept as a third separate type.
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

    /**
     * One entry in creatoropusrelations: a creatorid int, a creator object and a vcreatoropuscount
     * holding a count. creatorid and creator.id are separate fields, and nothing in this class
     * keeps them equal.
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

        /**
         * Returns the count wrapper, null until set, so getVcreatoropuscount().getCount() needs it
         * checked first.
         */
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

        /**
         * Creator details; birthday and constellation are plain strings with no parsing, and id is
         * an int that reads 0 when unset.
         */
        public static class CreatorBean {

            private String avatar;
            private String birthday;
            private String constellation;
            private int id;
            private String intro;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getConstellation() {
                return constellation;
            }

            public int getId() {
                return id;
            }

            public String getIntro() {
                return intro;
            }

            public String getName() {
                return name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Holds count directly for this creator relation, 0 until set.
         */
        public static class VcreatoropuscountBean {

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
     * One entry in opusattrs: nftid and ownerid ints plus an opusattrcustomer with avatar and
     * name.
     */
    public static class OpusattrsBean {

        private int nftid;
        private OpusattrcustomerBean opusattrcustomer;
        /**
         * ownerid is a plain int with no link to opusattrcustomer checked here; each is set on its
         * own.
         */
        private int ownerid;

        public int getNftid() {
            return nftid;
        }

        public OpusattrcustomerBean getOpusattrcustomer() {
            return opusattrcustomer;
        }

        public int getOwnerid() {
            return ownerid;
        }

        public void setNftid(int nftid) {
            this.nftid = nftid;
        }

        public void setOpusattrcustomer(OpusattrcustomerBean opusattrcustomer) {
            this.opusattrcustomer = opusattrcustomer;
        }

        public void setOwnerid(int ownerid) {
            this.ownerid = ownerid;
        }

        /**
         * Has the same avatar and name shape as the customer beans in
         * WorksDetailsDealRecordEntity, but it is its own type here.
         */
        public static class OpusattrcustomerBean {

            private String avatar;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * One entry in opusstorage: an externalurl string and two int codes, opusshowlocation and
     * opustype, with no checks on their ranges.
     */
    public static class OpusstorageBean {

        private String externalurl;
        /**
         * Both ints read 0 when never set; nothing in this class limits which values are allowed.
         */
        private int opusshowlocation;
        private int opustype;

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
}
