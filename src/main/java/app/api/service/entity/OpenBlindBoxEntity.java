/*
 * Models a nested result: a list of orders, each with an order-level config and a list of detail
 * rows. Each detail row has its own pack status, its own narrower config and a packid. Two
 * different nested classes are both named PackconfigBean: the order-level one carries color,
 * detail and name, while the detail-level one carries only coverimg. Lists and nested objects stay
 * null until set.
 */
package app.api.service.entity;

import java.util.List;

public class OpenBlindBoxEntity {

    /**
     * null until set; there is no empty-list default.
     */
    private List<PackorderBean> packorder;

    public List<PackorderBean> getPackorder() {
        return packorder;
    }

    public void setPackorder(List<PackorderBean> packorder) {
        this.packorder = packorder;
    }

    public static class PackorderBean {

        /**
         * Resolves to PackorderBean.PackconfigBean, the type with color, detail and name.
         */
        private PackconfigBean packconfig;
        private List<PackorderdetailBean> packorderdetail;

        public PackconfigBean getPackconfig() {
            return packconfig;
        }

        public List<PackorderdetailBean> getPackorderdetail() {
            return packorderdetail;
        }

        public void setPackconfig(PackconfigBean packconfig) {
            this.packconfig = packconfig;
        }

        public void setPackorderdetail(List<PackorderdetailBean> packorderdetail) {
            this.packorderdetail = packorderdetail;
        }

        public static class PackconfigBean {

            /**
             * color is an int, not a string, and reads 0 when unset.
             */
            private int color;
            private String detail;
            private String name;

            public int getColor() {
                return color;
            }

            public String getDetail() {
                return detail;
            }

            public String getName() {
                return name;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One row for each entry of packorderdetail.
         */
        public static class PackorderdetailBean {

            private PackBean pack;
            /**
             * Here PackconfigBean means PackorderdetailBean.PackconfigBean, which holds only
             * coverimg, because the inner declaration shadows the outer one of the same name.
             */
            private PackconfigBean packconfig;
            /**
             * packid is a separate int, 0 when unset, and nothing in the code ties it to pack.
             */
            private int packid;

            public PackBean getPack() {
                return pack;
            }

            public PackconfigBean getPackconfig() {
                return packconfig;
            }

            public int getPackid() {
                return packid;
            }

            public void setPack(PackBean pack) {
                this.pack = pack;
            }

            public void setPackconfig(PackconfigBean packconfig) {
                this.packconfig = packconfig;
            }

            public void setPackid(int packid) {
                this.packid = packid;
            }

            /**
             * Holds only an int status, 0 when unset.
             */
            public static class PackBean {

                private int status;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }

            /**
             * Shadows PackorderBean.PackconfigBean throughout PackorderdetailBean, so code there
             * must qualify the name to reach the order-level type.
             */
            public static class PackconfigBean {

                private String coverimg;

                public String getCoverimg() {
                    return coverimg;
                }

                public void setCoverimg(String coverimg) {
                    this.coverimg = coverimg;
                }
            }
        }
    }
}
