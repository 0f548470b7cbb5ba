/*
 * Holds a list of packdetail entries two levels down: the root holds a DataBean and the DataBean
 * holds the list, so getData().getPackdetail() needs a null check on getData() first. Each entry
 * carries an image URL, a name, a num string, an onlook flag and two int ids.
 */
package app.api.service.entity;

import java.util.List;

public class BlindBoxListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only the packdetail list, which is stored and returned by reference and is null until
     * set.
     */
    public static class DataBean {
        private List<PackdetailBean> packdetail;

        public List<PackdetailBean> getPackdetail() {
            return packdetail;
        }

        public void setPackdetail(List<PackdetailBean> packdetail) {
            this.packdetail = packdetail;
        }

        public static class PackdetailBean {

            private String imageUrl;
            private String name;
            /**
             * num is kept as a String, not a number, so any arithmetic on it needs parsing by the
             * caller.
             */
            private String num;
            /**
             * The boolean uses an isOnlook getter rather than getOnlook and defaults to false when
             * unset.
             */
            private boolean onlook;
            /**
             * Both ids default to 0 when unset, so a 0 cannot tell a missing id from a real one.
             */
            private int opusattrid;
            private int opusid;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public int getOpusattrid() {
                return opusattrid;
            }

            public int getOpusid() {
                return opusid;
            }

            public boolean isOnlook() {
                return onlook;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setOnlook(boolean onlook) {
                this.onlook = onlook;
            }

            public void setOpusattrid(int opusattrid) {
                this.opusattrid = opusattrid;
            }

            public void setOpusid(int opusid) {
                this.opusid = opusid;
            }
        }
    }
}
