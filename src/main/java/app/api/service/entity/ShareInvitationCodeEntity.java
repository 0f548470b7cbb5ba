/*
 * Carries a code and a status string through an Android Parcel, writing and reading the two in the
 * same order.
 */
package app.api.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInvitationCodeEntity implements Parcelable{

    /**
     * These start empty only on the no-arg constructor; the Parcel constructor replaces them with
     * what was written, null included.
     */
    public String code = "";
    public String status = "";

    public ShareInvitationCodeEntity() {
    }

    /**
     * Reads code, then status, matching the write order in writeToParcel; swapping either side
     * would put each value in the other field.
     */
    protected ShareInvitationCodeEntity(Parcel in) {
        code = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareInvitationCodeEntity> CREATOR = new Creator<ShareInvitationCodeEntity>() {
        @Override
        public ShareInvitationCodeEntity createFromParcel(Parcel in) {
            return new ShareInvitationCodeEntity(in);
        }

        @Override
        public ShareInvitationCodeEntity[] newArray(int size) {
            return new ShareInvitationCodeEntity[size];
        }
    };

}
