/*
 * Holds a request payload made of a string fn and ten variable groups, each declared as its own
 * static nested class; a caller fills in the groups it needs. Every member is a plain getter or
 * setter with no checks, so an unset group stays null and an unset int field reads 0.
 * VariablesBean and Variables9Bean share a shape: paging, a name that starts as "% %", a sort list
 * and a distincton list. Their SortBean classes differ, though: one carries updated and the other
 * lowprice. Variables4Bean declares no fields.
 */
package app.api.service.entity;

import java.util.List;

public class HomePostEntity {

    /**
     * fn has no default and stays null until setFn is called.
     */
    private String fn;
    /**
     * All ten group fields start null. The getters return the stored reference, so a caller must
     * null-check a group before reading through it.
     */
    private VariablesBean variables;
    private Variables1Bean variables1;
    private Variables2Bean variables2;
    private Variables3Bean variables3;
    private Variables4Bean variables4;
    private Variables5Bean variables5;
    private Variables6Bean variables6;
    private Variables7Bean variables7;
    private Variables8Bean variables8;
    private Variables9Bean variables9;

    /**
     * Returns the field as stored, which is null when setFn was never called.
     */
    public String getFn() {
        return fn;
    }

    public VariablesBean getVariables() {
        return variables;
    }

    public Variables1Bean getVariables1() {
        return variables1;
    }

    public Variables2Bean getVariables2() {
        return variables2;
    }

    public Variables3Bean getVariables3() {
        return variables3;
    }

    public Variables4Bean getVariables4() {
        return variables4;
    }

    public Variables5Bean getVariables5() {
        return variables5;
    }

    public Variables6Bean getVariables6() {
        return variables6;
    }

    public Variables7Bean getVariables7() {
        return variables7;
    }

    public Variables8Bean getVariables8() {
        return variables8;
    }

    public Variables9Bean getVariables9() {
        return variables9;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    /**
     * Stores the reference as given without copying, so later changes to the passed object show
     * through getVariables.
     */
    public void setVariables(VariablesBean variables) {
        this.variables = variables;
    }

    public void setVariables1(Variables1Bean variables1) {
        this.variables1 = variables1;
    }

    public void setVariables2(Variables2Bean variables2) {
        this.variables2 = variables2;
    }

    public void setVariables3(Variables3Bean variables3) {
        this.variables3 = variables3;
    }

    public void setVariables4(Variables4Bean variables4) {
        this.variables4 = variables4;
    }

    public void setVariables5(Variables5Bean variables5) {
        this.variables5 = variables5;
    }

    public void setVariables6(Variables6Bean variables6) {
        this.variables6 = variables6;
    }

    public void setVariables7(Variables7Bean variables7) {
        this.variables7 = variables7;
    }

    public void setVariables8(Variables8Bean variables8) {
        this.variables8 = variables8;
    }

    public void setVariables9(Variables9Bean variables9) {
        this.variables9 = variables9;
    }

    /**
     * Paging and sorting group. limit and offset read 0 when unset, and both lists stay null until
     * set.
     */
    public static class VariablesBean {

        /**
         * Starts as the literal "% %" rather than null, so getName returns that value unless
         * setName replaces it; setName(null) does leave it null.
         */
        private String name = "% %";
        private int limit;
        private int offset;
        /**
         * An unset list is null, not empty.
         */
        private List<String> distincton;
        /**
         * Entries of the nested SortBean, whose id and updated strings are both null until set.
         */
        private List<SortBean> sort;

        public String getName() {
            return name;
        }

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public List<String> getDistincton() {
            return distincton;
        }

        public List<SortBean> getSort() {
            return sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * Assigns the caller's list directly, so adding to that list afterwards changes what
         * getDistincton returns.
         */
        public void setDistincton(List<String> distincton) {
            this.distincton = distincton;
        }

        public void setSort(List<SortBean> sort) {
            this.sort = sort;
        }

        /**
         * Each sort entry holds two independent strings, and nothing here limits which one, or
         * whether both, is set.
         */
        public static class SortBean {

            private String id;
            private String updated;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUpdated() {
                return updated;
            }

            public void setUpdated(String updated) {
                this.updated = updated;
            }
        }
    }

    /**
     * Paging-only group; limit and offset are both 0 until set.
     */
    public static class Variables1Bean {

        private int limit;
        private int offset;

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Single id group. An unset id reads as 0, and the class cannot tell that apart from an
     * explicit 0.
     */
    public static class Variables2Bean {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * status reads 0 when never set.
     */
    public static class Variables3Bean {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Holds no data, so the enclosing field is either null or an instance with nothing in it.
     */
    public static class Variables4Bean {
    }

    /**
     * Three int ids, each 0 until set; the same opusattrid field also appears in Variables6Bean.
     */
    public static class Variables5Bean {

        private int customerid;
        private int id;
        private int opusattrid;

        public int getCustomerid() {
            return customerid;
        }

        public int getId() {
            return id;
        }

        public int getOpusattrid() {
            return opusattrid;
        }

        public void setCustomerid(int customerid) {
            this.customerid = customerid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpusattrid(int opusattrid) {
            this.opusattrid = opusattrid;
        }
    }

    /**
     * Same id and opusattrid pair as Variables5Bean, without customerid.
     */
    public static class Variables6Bean {

        private int id;
        private int opusattrid;

        public int getId() {
            return id;
        }

        public int getOpusattrid() {
            return opusattrid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpusattrid(int opusattrid) {
            this.opusattrid = opusattrid;
        }
    }

    /**
     * Holds only opusid, 0 when unset.
     */
    public static class Variables7Bean {

        private int opusid;

        public int getOpusid() {
            return opusid;
        }

        public void setOpusid(int opusid) {
            this.opusid = opusid;
        }
    }

    /**
     * Holds only creatorid, 0 when unset.
     */
    public static class Variables8Bean {

        private int creatorid;

        public int getCreatorid() {
            return creatorid;
        }

        public void setCreatorid(int creatorid) {
            this.creatorid = creatorid;
        }
    }

    /**
     * Same fields as VariablesBean in a different order, but sort uses this class's own SortBean
     * type.
     */
    public static class Variables9Bean {

        private int limit;
        private int offset;
        /**
         * Same "% %" default as VariablesBean.name, kept separately, so changing one does not
         * affect the other.
         */
        private String name = "% %";
        private List<SortBean> sort;
        private List<String> distincton;

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public String getName() {
            return name;
        }

        public List<SortBean> getSort() {
            return sort;
        }

        public List<String> getDistincton() {
            return distincton;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(List<SortBean> sort) {
            this.sort = sort;
        }

        public void setDistincton(List<String> distincton) {
            this.distincton = distincton;
        }

        /**
         * Differs from VariablesBean.SortBean because its second string is lowprice rather than
         * updated. The two types are not interchangeable even though both are named SortBean.
         */
        public static class SortBean {

            private String id;
            private String lowprice;

            public String getId() {
                return id;
            }

            public String getLowprice() {
                return lowprice;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLowprice(String lowprice) {
                this.lowprice = lowprice;
            }
        }
    }
}
