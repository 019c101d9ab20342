/*
 * Collects a label and a list of b items, and carries both through a Parcel. An item is accepted
 * only after validate confirms that it and its c() are non-null. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order, label first, or the data is read
 * back wrongly.
 */
package health.data.stream;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.b;

import java.util.ArrayList;
import java.util.List;

public final class DataBatch implements Parcelable, HealthDataResolver.d {
    private final String label;
    private final List<b> dataList;

    public String getLabel() {
        return label;
    }

    public DataBatch(String label) {
        this.label = label;
        this.dataList = new ArrayList<>();
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it show up in isEmpty
     * and writeToParcel.
     */
    public final List<b> getDataList() {
        return dataList;
    }

    private void validate(b data) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        } else if (data.c() == null) {
            throw new IllegalArgumentException("source device is not set");
        }
    }

    // Only data with a source device is accepted.
    @Override
    public void a(b data) {
        // validate throws IllegalArgumentException before add is reached, so a rejected item
        // leaves the list unchanged.
        validate(data);
        dataList.add(data);
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeTypedList(dataList);
    }

    private DataBatch(Parcel parcel) {
        label = parcel.readString();
        // Builds a new ArrayList through b.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        dataList = parcel.createTypedArrayList(b.CREATOR);
    }

    public static final Parcelable.Creator<DataBatch> CREATOR
            = new Parcelable.Creator<DataBatch>() {
        @Override
        public DataBatch createFromParcel(Parcel source) {
            return new DataBatch(source);
        }

        @Override
        public DataBatch[] newArray(int size) {
            return new DataBatch[size];
        }
    };
}
