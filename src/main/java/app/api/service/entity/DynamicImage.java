/*
 * Image record made of three strings and two DynamicImageSize objects that can travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in the same fixed order, and CREATOR calls that constructor.
 */
package app.api.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicImage implements Parcelable {
    public String is_ani = "";
    public String original = "";
    public String thumb = "";
    public DynamicImageSize original_size = new DynamicImageSize();
    public DynamicImageSize thumb_size = new DynamicImageSize();

    public DynamicImage(){

    }

    /**
     * implement of Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the reads in the Parcel constructor; the two sizes are nested
     * Parcelables written after the three strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.is_ani);
        dest.writeString(this.original);
        dest.writeString(this.thumb);
        dest.writeParcelable(this.original_size,flags);
        dest.writeParcelable(this.thumb_size,flags);
    }

    /**
     * readParcelable needs a class loader that can find DynamicImageSize; a size written as null
     * comes back as null instead of the default object.
     */
    protected DynamicImage(Parcel in) {
        this.is_ani = in.readString();
        this.original = in.readString();
        this.thumb = in.readString();
        this.original_size = in.readParcelable(DynamicImageSize.class.getClassLoader());
        this.thumb_size = in.readParcelable(DynamicImageSize.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicImage> CREATOR = new Parcelable.Creator<DynamicImage>() {
        @Override
        public DynamicImage createFromParcel(Parcel source) {
            return new DynamicImage(source);
        }

        @Override
        public DynamicImage[] newArray(int size) {
            return new DynamicImage[size];
        }
    };
}
