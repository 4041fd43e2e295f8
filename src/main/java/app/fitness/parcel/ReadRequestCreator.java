/*
 * Rebuilds an a_2 from a Parcel. createFromParcel walks numbered entries until the parcel position
 * reaches the bound from m4.b_2.z and assigns each one to one of fifteen locals by field number.
 * It then hands all fifteen to the a_2 constructor. newArray makes typed arrays for the Parcelable
 * machinery.
 */
package app.fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class ReadRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // These defaults stay for any field not present in the parcel: null lists and data source,
        // zero times, span and counts, and false flags.
        ArrayList<DataType> groupByInputTypes = null, groupByOutputTypes = null;
        int bucketType = 0;
        DataSource dataSource = null;
        ArrayList<DataSource> groupByInputSources = null, groupByOutputSources = null;
        IBinder intentBinder = null;
        long startTime = 0, endTime = 0, bucketSpan = 0;
        ArrayList<Long> bucketStarts = null, bucketEnds = null;
        int activityMode = 0;
        boolean includeActive = false, includeInactive = false;
        int position = m4.b_2.z(source);
        while (source.dataPosition() < position) {
            int parameter = m4.b_2.r(source);
            // Field numbers 11, 15, 16 and 17 have no case, so such entries reach the default
            // branch along with any other unknown number. A number that appears twice leaves the
            // later value in place.
            switch (m4.b_2.l(parameter)) {
                case 1:
                    // Entries 1, 2, 5 and 6 are read with j and the matching CREATOR, giving lists
                    // of DataType or DataSource; 3, 4 and 8 are longs read with v; 7 and 10 are
                    // ints read with t.
                    groupByInputTypes = m4.b_2.j(source, parameter, DataType.CREATOR);
                    break;
                case 2:
                    groupByInputSources = m4.b_2.j(source, parameter, DataSource.CREATOR);
                    break;
                case 3:
                    startTime = m4.b_2.v(source, parameter);
                    break;
                case 4:
                    endTime = m4.b_2.v(source, parameter);
                    break;
                case 5:
                    groupByOutputTypes = m4.b_2.j(source, parameter, DataType.CREATOR);
                    break;
                case 6:
                    groupByOutputSources = m4.b_2.j(source, parameter, DataSource.CREATOR);
                    break;
                case 7:
                    bucketType = m4.b_2.t(source, parameter);
                    break;
                case 8:
                    bucketSpan = m4.b_2.v(source, parameter);
                    break;
                case 9:
                    dataSource = m4.b_2.f(source, parameter, DataSource.CREATOR);
                    break;
                case 10:
                    activityMode = m4.b_2.t(source, parameter);
                    break;
                case 12:
                    includeActive = m4.b_2.m(source, parameter);
                    break;
                case 13:
                    includeInactive = m4.b_2.m(source, parameter);
                    break;
                case 14:
                    intentBinder = m4.b_2.s(source, parameter);
                    break;
                case 18:
                    bucketStarts = m4.b_2.e(source, parameter);
                    break;
                case 19:
                    bucketEnds = m4.b_2.e(source, parameter);
                    break;
                default:
                    m4.b_2.y(source, parameter);
            }
        }
        m4.b_2.k(source, position);
        // Arguments are passed in ascending field-number order, from 1 up to 19. A new field must
        // be placed to match the a_2 constructor's parameter position, not just given a case in
        // the switch.
        return new a_2(groupByInputTypes, groupByInputSources, startTime, endTime, groupByOutputTypes,
                groupByOutputSources, bucketType, bucketSpan, dataSource, activityMode, includeActive,
                includeInactive, intentBinder, bucketStarts, bucketEnds);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a_2[size];
    }
}
