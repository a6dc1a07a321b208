/*
 * Mutable holder pairing a name with an integer version through plain accessors; name starts null
 * and version starts at 0 until set, unlike ColumnInfo whose addedVersion starts at 1.
 */
package db.meta.info;

public final class VersionedName {
    private String name;
    private int version;

    //////////////////////////////////////////////////////
    // setter

    public final void setName(String name) {
        this.name = name;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    //////////////////////////////////////////////////////
    // getter

    public final String getName() {
        return name;
    }

    public final int getVersion() {
        return version;
    }
}
