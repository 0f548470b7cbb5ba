/*
 * Holds a list of limited-time events plus a total count. Each LimitedtimeeventBean carries a
 * name, intro and start and end times as raw strings, an int id and status, task entries holding
 * only an opus id, image entries, and two aggregate-wrapped counts. An event's image URL sits four
 * levels down, at getOpusimage().get(i).getOpus().getOpusstorage().get(j).getExternalurl(), and
 * any list or link on that path may be null or empty. No field is initialised, so unset objects
 * read null and ints read 0.
 */
package app.api.service.entity;

import java.util.List;

/**
 * Outer container. limitedtimeevent and totalcount both read null until set, and this class does
 * not keep totalcount in step with the list size.
 */
public class HomeLimitActivitiesEntity {

    private List<LimitedtimeeventBean> limitedtimeevent;
    private TotalcountBean totalcount;

    public List<LimitedtimeeventBean> getLimitedtimeevent() {
        return limitedtimeevent;
    }

    public TotalcountBean getTotalcount() {
        return totalcount;
    }

    public void setLimitedtimeevent(List<LimitedtimeeventBean> limitedtimeevent) {
        this.limitedtimeevent = limitedtimeevent;
    }

    public void setTotalcount(TotalcountBean totalcount) {
        this.totalcount = totalcount;
    }

    /**
     * One event. status and id are ints that read 0 when unset; starttime and endtime are raw
     * strings, so comparing them with a clock needs parsing outside this class.
     */
    public static class LimitedtimeeventBean {
        private String endtime;
        private String eventname;
        /**
         * Each task entry carries only an int opusid and nothing else.
         */
        private List<EventtasksBean> eventtasks;
        private HascollectedcountBean hascollectedcount;
        private int id;
        private String intro;
        private List<OpusimageBean> opusimage;
        private String starttime;
        private int status;
        private TaskopuscountBean taskopuscount;

        public String getEndtime() {
            return endtime;
        }

        public String getEventname() {
            return eventname;
        }

        public List<EventtasksBean> getEventtasks() {
            return eventtasks;
        }

        public HascollectedcountBean getHascollectedcount() {
            return hascollectedcount;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public List<OpusimageBean> getOpusimage() {
            return opusimage;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getStatus() {
            return status;
        }

        public TaskopuscountBean getTaskopuscount() {
            return taskopuscount;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setEventname(String eventname) {
            this.eventname = eventname;
        }

        public void setEventtasks(List<EventtasksBean> eventtasks) {
            this.eventtasks = eventtasks;
        }

        public void setHascollectedcount(HascollectedcountBean hascollectedcount) {
            this.hascollectedcount = hascollectedcount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setOpusimage(List<OpusimageBean> opusimage) {
            this.opusimage = opusimage;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskopuscount(TaskopuscountBean taskopuscount) {
            this.taskopuscount = taskopuscount;
        }

        /**
         * Wraps a single opus whose own opusstorage list holds the image URLs; this wrapper layer
         * adds no data of its own.
         */
        public static class OpusimageBean {
            private OpusBean opus;

            public OpusBean getOpus() {
                return opus;
            }

            public void setOpus(OpusBean opus) {
                this.opus = opus;
            }

            /**
             * A separate, much smaller type than DetailsEntity.OpusBean that carries only the
             * storage list, so neither can stand in for the other.
             */
            public static class OpusBean {
                private List<OpusstorageBean> opusstorage;

                public List<OpusstorageBean> getOpusstorage() {
                    return opusstorage;
                }

                public void setOpusstorage(List<OpusstorageBean> opusstorage) {
                    this.opusstorage = opusstorage;
                }

                /**
                 * Only externalurl is kept here, unlike the storage bean in DetailsEntity, which
                 * also has two int fields.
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

        public static class EventtasksBean {
            private int opusid;

            public int getOpusid() {
                return opusid;
            }

            public void setOpusid(int opusid) {
                this.opusid = opusid;
            }
        }

        /**
         * Count read as getTaskopuscount().getAggregate().getCount(); taskopuscount and aggregate
         * may each be null.
         */
        public static class TaskopuscountBean {
            private AggregateBeanXX aggregate;

            public AggregateBeanXX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanXX aggregate) {
                this.aggregate = aggregate;
            }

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
         * Count read as getHascollectedcount().getAggregate().getCount(). Nothing ties it to
         * taskopuscount, so any ratio between them, e.g. 3 of 5, is left to the caller.
         */
        public static class HascollectedcountBean {
            private AggregateBeanX aggregate;

            public AggregateBeanX getAggregate() {
                return aggregate;
            }

            public void setAggregate(AggregateBeanX aggregate) {
                this.aggregate = aggregate;
            }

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
    }

    /**
     * Total read as getTotalcount().getAggregate().getCount(); an unset count reads 0, the same as
     * a real total of zero.
     */
    public static class TotalcountBean {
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
