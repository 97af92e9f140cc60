/*
 * Holds one tracked install, a package name and a start time, under the Gson names "packageName"
 * and "startTimestamp"; two records are equal when both fields match.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class InstallRecord {

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("startTimestamp")
    public long timestamp;

    public InstallRecord(String packageName, long timestamp) {
        this.packageName = packageName;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof InstallRecord) {
            InstallRecord anotherInstall = (InstallRecord) obj;
            return anotherInstall.packageName.equals(packageName) && anotherInstall.timestamp == timestamp;
        }
        return false;
    }
}
