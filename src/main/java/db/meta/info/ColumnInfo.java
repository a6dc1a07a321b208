package db.meta.info;

/**
 * Mutable holder for one column's metadata. Name and type stay null and unique stays false until
 * set. addedVersion starts at 1, matching the DbColumn default.
 */
public final class ColumnInfo {
    /**
     * Column name.
     */
    private String name;

    /**
     * Column type.
     */
    private Class<?> type;

    /**
     * Whether this column should have unique constraint.
     */
    private boolean unique;

    /**
     * The database version in which the column was added.
     */
    private int addedVersion = 1;

    //////////////////////////////////////////////////////
    // setter
    public final void setName(String name) {
        this.name = name;
    }

    public final void setType(Class<?> type) {
        this.type = type;
    }

    public final void setAddedVersion(int addedVersion) {
        this.addedVersion = addedVersion;
    }

    public final void setUnique(boolean unique) {
        this.unique = unique;
    }

    //////////////////////////////////////////////////////
    // getter

    public final String getName() {
        return name;
    }

    public final Class<?> getType() {
        return type;
    }

    public final int getAddedVersion() {
        return addedVersion;
    }

    public final boolean isUnique() {
        return unique;
    }

}
