// Part of the stand-in for the Fitbit Android authentication library (see FitDataType): how a login
// ended, with the scopes that were missing or the error's message.
package fit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.Set;

public class FitResult implements Parcelable {
    public enum Status { successful, dismissed, error, missing_required_scopes }

    private final Status status;
    private final Set<FitDataType> scopes;
    private final String message;

    FitResult(Status status, Set<FitDataType> scopes, String message) {
        this.status = status;
        this.scopes = scopes;
        this.message = message;
    }

    public boolean isSuccess() {
        return status == Status.successful;
    }

    public Status getStatus() {
        return status;
    }

    /** The required scopes that were not granted. */
    public Set<FitDataType> getScopes() {
        return scopes;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return status + (message == null ? "" : ": " + message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(status.name());
        out.writeString(message);
        out.writeInt(scopes.size());
        for (FitDataType type : scopes) out.writeString(type.name());
    }

    public static final Creator<FitResult> CREATOR = new Creator<FitResult>() {
        @Override
        public FitResult createFromParcel(Parcel in) {
            Status status = Status.valueOf(in.readString());
            String message = in.readString();
            Set<FitDataType> scopes = EnumSet.noneOf(FitDataType.class);
            for (int n = in.readInt(); n > 0; n--) scopes.add(FitDataType.valueOf(in.readString()));
            return new FitResult(status, scopes, message);
        }

        @Override
        public FitResult[] newArray(int size) {
            return new FitResult[size];
        }
    };
}
