/*
 * Plain bean for one sale listing; the nested OpusattrcustomerBean carries the seller's name and
 * avatar, and every field is reached only through its getter and setter.
 */
package app.api.service.entity;

/**
 * One listing of an artwork on sale: id, plate code, price in hundredths and the seller.
 */
public class SellListEntity {

    private int id;
    private int code;
    /**
     * Whole hundredths, so a value of 12345 shows as 123.45 once divided by 100.
     */
    private int price;
    /**
     * Null until set; the getter hands back this same nested object.
     */
    private OpusattrcustomerBean opusattrcustomer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public OpusattrcustomerBean getOpusattrcustomer() {
        return opusattrcustomer;
    }

    public void setOpusattrcustomer(OpusattrcustomerBean opusattrcustomer) {
        this.opusattrcustomer = opusattrcustomer;
    }

    public static class OpusattrcustomerBean {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
