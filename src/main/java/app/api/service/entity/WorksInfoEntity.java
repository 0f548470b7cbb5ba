/*
 * Carries a work's display and order details and can be passed between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Most string fields
 * start as "" but can come back null after a round trip, because readString returns null for a
 * null written string. The price is the only nullable number, so it travels behind a presence
 * byte.
 */
package app.api.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WorksInfoEntity implements Parcelable {

    /**
     * The "" defaults hold only for objects built with the no-argument constructor, not for ones
     * rebuilt from a Parcel.
     */
    public String Url ="";
    public String name ="";
    public String qty ="";
    public String intro ="";
    public String author ="";
    //分类
    public String shop_type ="";
    //系列
    public String series ="";
    //好物编号
    public String code ="";
    //商品id
    public int opusid = 0;
    //价格
    public Double price;
    public String orderno ="";

    /**
     * Defaults to 0 and is written separately from opusid, so the two can differ.
     */
    public int id;

    @Override
    public String toString() {
        return "WorksInfoEntity{" +
                "Url='" + Url + '\'' +
                ", name='" + name + '\'' +
                ", qty='" + qty + '\'' +
                ", intro='" + intro + '\'' +
                ", author='" + author + '\'' +
                ", shop_type='" + shop_type + '\'' +
                ", series='" + series + '\'' +
                ", code='" + code + '\'' +
                ", opusid=" + opusid +
                ", price=" + price +
                ", orderno='" + orderno + '\'' +
                ", id=" + id +
                '}';
    }

    public static final Creator<WorksInfoEntity> CREATOR = new Creator<WorksInfoEntity>() {
        @Override
        public WorksInfoEntity createFromParcel(Parcel in) {
            return new WorksInfoEntity(in);
        }

        @Override
        public WorksInfoEntity[] newArray(int size) {
            return new WorksInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Url);
        dest.writeString(this.name);
        dest.writeString(this.qty);
        dest.writeString(this.intro);
        dest.writeString(this.author);
        dest.writeString(this.shop_type);
        dest.writeString(this.series);
        dest.writeString(this.code);
        dest.writeInt(this.opusid);
        // Writes a presence flag: price 12.5 becomes byte 1 then double 12.5, while null becomes
        // just byte 0 with no double after it.
        if (this.price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.price);
        }
        dest.writeString(this.orderno);
        dest.writeInt(this.id);
    }

    public WorksInfoEntity() {
    }

    /**
     * Reads must mirror writeToParcel step for step, so a new field has to be added at the same
     * position in both methods.
     */
    protected WorksInfoEntity(Parcel in) {
        this.Url = in.readString();
        this.name = in.readString();
        this.qty = in.readString();
        this.intro = in.readString();
        this.author = in.readString();
        this.shop_type = in.readString();
        this.series = in.readString();
        this.code = in.readString();
        this.opusid = in.readInt();
        // Any nonzero flag counts as present, and only then is a double consumed.
        if (in.readByte() == 0) {
            this.price = null;
        } else {
            this.price = in.readDouble();
        }
        this.orderno = in.readString();
        this.id = in.readInt();
    }
}
