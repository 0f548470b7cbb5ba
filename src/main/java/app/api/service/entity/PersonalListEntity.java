/*
 * Holds one listed item: six int fields at the top level plus an OpusBean that adds text, level, a
 * series name and a list of storage entries. The opusid int and the opus object are set
 * independently, so nothing here makes them agree. All access goes through plain getters and
 * setters; unset ints read 0, and unset objects and lists read null.
 */
package app.api.service.entity;

import java.util.List;

public class PersonalListEntity {

    private int code;
    private int id;
    /**
     * isltereward is an int, not a boolean, so any int value can be stored.
     */
    private int isltereward;
    /**
     * null until set, so callers reaching into opus must check it first.
     */
    private OpusBean opus;
    private int opusid;
    /**
     * price is an int here, unlike the string prices in MarketPostEntity and
     * NewBoxRecommendEntity.
     */
    private int price;
    private int status;

    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public int getIsltereward() {
        return isltereward;
    }

    public OpusBean getOpus() {
        return opus;
    }

    public int getOpusid() {
        return opusid;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsltereward(int isltereward) {
        this.isltereward = isltereward;
    }

    public void setOpus(OpusBean opus) {
        this.opus = opus;
    }

    public void setOpusid(int opusid) {
        this.opusid = opusid;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class OpusBean {

        private String intro;
        private int level;
        private String name;
        /**
         * opusmodelid is stored with no link to any other field.
         */
        private int opusmodelid;
        /**
         * Wrapper holding only a series name, null until set.
         */
        private OpusopusseriesBean opusopusseries;
        /**
         * null when unset rather than an empty list.
         */
        private List<OpusstorageBean> opusstorage;
        /**
         * qty defaults to 0.
         */
        private int qty;

        public String getIntro() {
            return intro;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getOpusmodelid() {
            return opusmodelid;
        }

        public OpusopusseriesBean getOpusopusseries() {
            return opusopusseries;
        }

        public List<OpusstorageBean> getOpusstorage() {
            return opusstorage;
        }

        public int getQty() {
            return qty;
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

        public void setOpusmodelid(int opusmodelid) {
            this.opusmodelid = opusmodelid;
        }

        public void setOpusopusseries(OpusopusseriesBean opusopusseries) {
            this.opusopusseries = opusopusseries;
        }

        public void setOpusstorage(List<OpusstorageBean> opusstorage) {
            this.opusstorage = opusstorage;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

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
         * Each entry holds an externalurl string and two ints, opusshowlocation and opustype,
         * which read 0 when unset.
         */
        public static class OpusstorageBean {

            private String externalurl;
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
}
