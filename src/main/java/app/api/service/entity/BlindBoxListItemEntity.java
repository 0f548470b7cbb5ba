/*
 * Models a tree rooted at update_opusattr. That root holds an affected_rows count and a returning
 * list; each returning entry holds an int code and an opus bean; the opus bean holds scalars plus
 * a series bean, a creator relation list and a storage list. Values arrive only through setters,
 * so unset ints read 0 and unset objects read null. Reaching a creator name takes
 * getUpdate_opusattr().getReturning().get(i).getOpus().getCreatoropusrelations().get(j).getCreator().getName(),
 * and any null object or too-short list along that path throws.
 */
package app.api.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type is Serializable too, so a filled entity can be serialized.
 */
public class BlindBoxListItemEntity implements Serializable {

    /**
     * The root's only field; while it is null no other value in the tree is reachable.
     */
    private UpdateOpusattrBean update_opusattr;

    public UpdateOpusattrBean getUpdate_opusattr() {
        return update_opusattr;
    }

    public void setUpdate_opusattr(UpdateOpusattrBean update_opusattr) {
        this.update_opusattr = update_opusattr;
    }

    public static class UpdateOpusattrBean implements Serializable {

        /**
         * Stored as given; nothing checks it against the size of the returning list, so the two
         * can differ.
         */
        private int affected_rows;
        /**
         * Null until set; both a null list and an empty list must be handled before calling
         * get(0).
         */
        private List<ReturningBean> returning;

        public int getAffected_rows() {
            return affected_rows;
        }

        public List<ReturningBean> getReturning() {
            return returning;
        }

        public void setAffected_rows(int affected_rows) {
            this.affected_rows = affected_rows;
        }

        public void setReturning(List<ReturningBean> returning) {
            this.returning = returning;
        }

        /**
         * Pairs an int code, which defaults to 0, with one opus bean.
         */
        public static class ReturningBean implements Serializable {

            private int code;
            private OpusBean opus;

            public int getCode() {
                return code;
            }

            public OpusBean getOpus() {
                return opus;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setOpus(OpusBean opus) {
                this.opus = opus;
            }

            /**
             * Holds the opus scalars plus a series bean and two lists; all object fields are null
             * until set.
             */
            public static class OpusBean implements Serializable {

                /**
                 * endtime and starttime are raw strings; nothing here parses or compares them.
                 */
                private String endtime;
                private String intro;
                private int level;
                private String name;
                private OpusopusseriesBean opusopusseries;
                private int qty;
                private String starttime;
                /**
                 * tags is a single String rather than a list, so any splitting into separate tags
                 * is left to the caller.
                 */
                private String tags;
                /**
                 * The field type is the List interface, so serializing this bean succeeds only if
                 * the list object stored here is itself serializable, such as an ArrayList.
                 */
                private List<CreatoropusrelationsBean> creatoropusrelations;
                private List<OpusstorageBean> opusstorage;

                public String getEndtime() {
                    return endtime;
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

                public OpusopusseriesBean getOpusopusseries() {
                    return opusopusseries;
                }

                public int getQty() {
                    return qty;
                }

                public String getStarttime() {
                    return starttime;
                }

                public String getTags() {
                    return tags;
                }

                public List<CreatoropusrelationsBean> getCreatoropusrelations() {
                    return creatoropusrelations;
                }

                public List<OpusstorageBean> getOpusstorage() {
                    return opusstorage;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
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

                public void setOpusopusseries(OpusopusseriesBean opusopusseries) {
                    this.opusopusseries = opusopusseries;
                }

                public void setQty(int qty) {
                    this.qty = qty;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

                public void setCreatoropusrelations(List<CreatoropusrelationsBean> creatoropusrelations) {
                    this.creatoropusrelations = creatoropusrelations;
                }

                public void setOpusstorage(List<OpusstorageBean> opusstorage) {
                    this.opusstorage = opusstorage;
                }

                /**
                 * Carries only a series name string.
                 */
                public static class OpusopusseriesBean implements Serializable {

                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * Each relation wraps one CreatorBean, which adds a getCreator() step that can
                 * return null.
                 */
                public static class CreatoropusrelationsBean implements Serializable {

                    private CreatorBean creator;

                    public CreatorBean getCreator() {
                        return creator;
                    }

                    public void setCreator(CreatorBean creator) {
                        this.creator = creator;
                    }

                    /**
                     * Holds only a creator name string.
                     */
                    public static class CreatorBean implements Serializable {

                        private String name;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }
                }

                /**
                 * Each storage entry pairs an external URL with two int codes that default to 0
                 * when unset.
                 */
                public static class OpusstorageBean implements Serializable {

                    private String externalurl;
                    private int opusshowlocation;
                    /**
                     * opusshowlocation and opustype are plain ints with no range check here;
                     * whatever value arrives is stored.
                     */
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
    }
}
