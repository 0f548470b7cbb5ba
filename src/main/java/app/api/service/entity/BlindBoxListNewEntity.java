/*
 * Holds one item's values at the top level. Opus id, attribute id, code, name, quantity, series
 * name and pack config name are direct fields here, not reached through the nested OpusBean path
 * used in BlindBoxListItemEntity. Only creators and images stay nested, as lists of small beans.
 * Unset ints read 0 and unset strings, lists and beans read null.
 */
package app.api.service.entity;

import java.util.List;

public class BlindBoxListNewEntity {

    /**
     * The field is spelled opoustags and its accessors follow that spelling, getOpoustags and
     * setOpoustags, so callers must use it as written.
     */
    private String opoustags;
    private int opusattrid;
    /**
     * These ints default to 0 when unset, so a 0 id or code cannot be told apart from a missing
     * one.
     */
    private int opuscode;
    private int opusid;
    private String opusname;
    private int opusqty;
    private String opusseriesname;
    private String packconfigname;
    /**
     * Each creator entry wraps a CreatorBean, so a name is read as
     * getOpuscreator().get(i).getCreator().getName(), with null checks at each step.
     */
    private List<OpuscreatorBean> opuscreator;
    /**
     * Each image entry carries a URL and two int codes; the list is returned by reference and is
     * null until set.
     */
    private List<OpusimgBean> opusimg;

    public String getOpoustags() {
        return opoustags;
    }

    public int getOpusattrid() {
        return opusattrid;
    }

    public int getOpuscode() {
        return opuscode;
    }

    public List<OpuscreatorBean> getOpuscreator() {
        return opuscreator;
    }

    public int getOpusid() {
        return opusid;
    }

    public List<OpusimgBean> getOpusimg() {
        return opusimg;
    }

    public String getOpusname() {
        return opusname;
    }

    public int getOpusqty() {
        return opusqty;
    }

    public String getOpusseriesname() {
        return opusseriesname;
    }

    public String getPackconfigname() {
        return packconfigname;
    }

    public void setOpoustags(String opoustags) {
        this.opoustags = opoustags;
    }

    public void setOpusattrid(int opusattrid) {
        this.opusattrid = opusattrid;
    }

    public void setOpuscode(int opuscode) {
        this.opuscode = opuscode;
    }

    public void setOpuscreator(List<OpuscreatorBean> opuscreator) {
        this.opuscreator = opuscreator;
    }

    public void setOpusid(int opusid) {
        this.opusid = opusid;
    }

    public void setOpusimg(List<OpusimgBean> opusimg) {
        this.opusimg = opusimg;
    }

    public void setOpusname(String opusname) {
        this.opusname = opusname;
    }

    public void setOpusqty(int opusqty) {
        this.opusqty = opusqty;
    }

    public void setOpusseriesname(String opusseriesname) {
        this.opusseriesname = opusseriesname;
    }

    public void setPackconfigname(String packconfigname) {
        this.packconfigname = packconfigname;
    }

    public static class OpuscreatorBean {

        private CreatorBean creator;

        public CreatorBean getCreator() {
            return creator;
        }

        public void setCreator(CreatorBean creator) {
            this.creator = creator;
        }

        public static class CreatorBean {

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
     * Has the same three fields as OpusstorageBean in BlindBoxListItemEntity but is declared
     * separately and is not Serializable, so the two types are not interchangeable.
     */
    public static class OpusimgBean {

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
