/*
 * Rebuilds an e_2 from a Parcel for the Android Parcelable mechanism. createFromParcel loops over
 * numbered entries up to the bound returned by m4.b_2.z. It keeps a DataSet, an IBinder and a
 * boolean by field number and passes the three to the e_2 constructor. newArray supplies typed
 * arrays of the same class.
 */
package app.fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;

public final class DataSetRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int position = m4.b_2.z(source);
        DataSet dataSet = null;
        IBinder intentBinder = null;
        boolean checkDuplicate = false;
        // The loop runs while the parcel's read position is before the bound from z. Entries
        // numbered other than 1, 2 or 4 go to y and are not stored, and any field absent from the
        // parcel keeps its null or false default.
        while (source.dataPosition() < position) {
            int parameter = m4.b_2.r(source);
            switch (m4.b_2.l(parameter)) {
                case 1:
                    dataSet = m4.b_2.f(source, parameter, DataSet.CREATOR);
                    break;
                case 2:
                    intentBinder = m4.b_2.s(source, parameter);
                    break;
                case 4:
                    checkDuplicate = m4.b_2.m(source, parameter);
                    break;
                default:
                    m4.b_2.y(source, parameter);
            }
        }
        m4.b_2.k(source, position);
        return new e_2(dataSet, intentBinder, checkDuplicate);
    }

    @Override
    public final Object[] newArray(int size) {
        return new e_2[size];
    }
}
