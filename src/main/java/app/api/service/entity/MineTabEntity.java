package app.api.service.entity;

/**
 * One tab on the mine page: its label and whether it is selected.
 */
public class MineTabEntity {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
