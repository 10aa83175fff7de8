/*
 * Shipping address bean that can travel inside an Intent as a Parcelable. writeToParcel and the
 * Parcel constructor must write and read the six fields in the same order, because a Parcel
 * carries no field names. A new field has to go in at the same spot in both places, or every later
 * value is read into the wrong field.
 */
package com.seldafen.haitao.act.order.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A shipping address; returned from the address screens as "addrInfo". */
public class MOrderAddressEntity implements Parcelable {
    private String id;
    private String name;
    private String mobile;
    private String area;
    private String address;
    private boolean hasUploadIdcard;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public boolean isHasUploadIdcard() { return hasUploadIdcard; }
    public void setHasUploadIdcard(boolean hasUploadIdcard) { this.hasUploadIdcard = hasUploadIdcard; }

    public MOrderAddressEntity() {
    }

    protected MOrderAddressEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        area = in.readString();
        address = in.readString();
        // The boolean travels as a single byte: writeToParcel writes 1 for true and 0 for false,
        // and any non-zero byte reads back as true.
        hasUploadIdcard = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeByte((byte) (hasUploadIdcard ? 1 : 0));
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<MOrderAddressEntity> CREATOR = new Creator<MOrderAddressEntity>() {
        @Override
        public MOrderAddressEntity createFromParcel(Parcel in) {
            return new MOrderAddressEntity(in);
        }

        @Override
        public MOrderAddressEntity[] newArray(int size) {
            // Builds typed arrays when a list of these is unparceled; the elements start as null.
            return new MOrderAddressEntity[size];
        }
    };
}
