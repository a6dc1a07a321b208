/*
 * Immutable bundle of eight trigger settings, fixed at construction and read back through getters.
 * The no-argument constructor goes through the mask constructor to build an instance where every
 * setting takes its default.
 */
package db.options;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TriggerOptions {
    private final boolean enabled;

    /**
     * Stored as the exact array reference passed in and returned as is, so later changes to that
     * array show through getColumns and getNames.
     */
    private final String[] columns;

    private final String schema;

    private final String[] names;

    private final String timing;

    private final String table;

    private final String prefix;

    private final String suffix;

    public TriggerOptions(boolean enabled, String[] columns, String schema,
                          String[] names, String timing, String table,
                          String prefix, String suffix) {
        this.enabled = enabled;
        this.columns = columns;
        this.schema = schema;
        this.names = names;
        this.timing = timing;
        this.table = table;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public TriggerOptions(boolean enabled, String[] columns, String schema,
                          String[] names, String timing, String table,
                          String prefix, String suffix, int mask, DefaultConstructorMarker marker) {
        // Bits map to parameters in order, from bit 0 for enabled up to bit 7 for suffix; for
        // example mask 0x05 forces enabled to false and schema to null and keeps the other six
        // arguments.
        this((mask & 0x01) != 0 ? false : enabled, (mask & 0x02) != 0 ? null : columns,
                (mask & 0x04) != 0 ? null : schema, (mask & 0x08) != 0 ? null : names,
                (mask & 0x10) != 0 ? null : timing, (mask & 0x20) != 0 ? null : table,
                (mask & 0x40) != 0 ? null : prefix, (mask & 0x80) != 0 ? null : suffix);
    }

    public TriggerOptions() {
        // 255 is 0xFF with all eight bits set, so every passed value is discarded: enabled becomes
        // false and the seven other fields become null.
        this(false, null, null, null, null, null, null, null, 255, null);
    }

    public final String[] getColumns() {
        return columns;
    }

    /**
     * Returns the timing string given to the constructor.
     */
    public final String getLabel() {
        return timing;
    }

    public final String getTable() {
        return table;
    }

    public final String getSuffix() {
        return suffix;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getSchema() {
        return schema;
    }

    public final String[] getNames() {
        return names;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
