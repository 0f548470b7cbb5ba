/*
 * Author record that can travel between Android components as a Parcelable. writeToParcel writes
 * its eight string fields in a fixed order, and the Parcel constructor, called by CREATOR, reads
 * them back in that same order.
 */
package app.api.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态作者类
 */
public class DynamicAuthorEntity implements Parcelable{
    public String avatar = ""; // 头像
    public String bio = ""; // 简介
    public String id = ""; // 用户id
    public String nickname = "";  // 昵称
    public String pet_id = ""; // 精灵id
    public String user_id = ""; // 用户id
    public String username = ""; // 账户名称
    public String type = ""; // 作者类型（精灵/播主）

    public DynamicAuthorEntity(){

    }

    /**
     * implement of Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, so this order must match the reads exactly; swapping two
     * lines would silently put bio into avatar.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.bio);
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.pet_id);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.type);
    }

    /**
     * Values read here replace the empty defaults, so a field written as null comes back as null
     * rather than empty.
     */
    protected DynamicAuthorEntity(Parcel in) {
        this.avatar = in.readString();
        this.bio = in.readString();
        this.id = in.readString();
        this.nickname = in.readString();
        this.pet_id = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
        this.type = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must keep that name
     * and stay public static final.
     */
    public static final Parcelable.Creator<DynamicAuthorEntity> CREATOR = new Parcelable.Creator<DynamicAuthorEntity>() {
        @Override
        public DynamicAuthorEntity createFromParcel(Parcel source) {
            return new DynamicAuthorEntity(source);
        }

        @Override
        public DynamicAuthorEntity[] newArray(int size) {
            return new DynamicAuthorEntity[size];
        }
    };
}
