/*
 * Width and height pair stored as two ints. writeToParcel writes them in that order, and the
 * Parcel constructor reads them back the same way.
 */
package app.api.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicImageSize implements Parcelable {
    public int width;
    public int height;

    /**
     * implement of Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Leaves both dimensions at 0; DynamicImage uses this constructor for its default sizes.
     */
    public DynamicImageSize() {
    }

    protected DynamicImageSize(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Must keep the name CREATOR, since Android finds it by that name when unparcelling.
     */
    public static final Parcelable.Creator<DynamicImageSize> CREATOR = new Parcelable.Creator<DynamicImageSize>() {
        @Override
        public DynamicImageSize createFromParcel(Parcel source) {
            return new DynamicImageSize(source);
        }

        @Override
        public DynamicImageSize[] newArray(int size) {
            return new DynamicImageSize[size];
        }
    };
}
