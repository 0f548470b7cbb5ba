/*
 * Holds a string fn and one VariablesBean carrying an opusid and a list of sort entries, each
 * entry holding a single price string. There are only getters and setters: unset objects and lists
 * stay null and opusid reads 0.
 */
package app.api.service.entity;

import java.util.List;

public class MarketPostEntity {

    private String fn;
    private VariablesBean variables;

    public String getFn() {
        return fn;
    }

    public VariablesBean getVariables() {
        return variables;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setVariables(VariablesBean variables) {
        this.variables = variables;
    }

    /**
     * Unlike HomePostEntity.VariablesBean, this group has no paging or name fields.
     */
    public static class VariablesBean {

        private int opusid;
        private List<SortBean> sort;

        public int getOpusid() {
            return opusid;
        }

        public List<SortBean> getSort() {
            return sort;
        }

        public void setOpusid(int opusid) {
            this.opusid = opusid;
        }

        public void setSort(List<SortBean> sort) {
            this.sort = sort;
        }

        /**
         * price is held as a string, not a number, inside each sort entry.
         */
        public static class SortBean {

            private String price;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
