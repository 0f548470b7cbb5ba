/*
 * The only constructor sets type, isCheck and sorts, so the field defaults never survive, not even
 * over a null argument.
 */
package app.api.service.entity;

public class SortEntity {
    public String type = "";
    public String isCheck = "0";//默认 1选中，0 未选中
    public String sorts = "";

    public SortEntity(String type, String isCheck, String sorts) {
        this.type = type;
        this.isCheck = isCheck;
        this.sorts = sorts;
    }

}
