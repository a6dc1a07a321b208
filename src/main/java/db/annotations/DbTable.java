package db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a class as representing a database table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DbTable {
    /**
     * The database version in which the table was added.
     */
    int addedVersion() default 1;

    /**
     *  The name of the table, optional name you want give to a table.
     */
    String tableName() default "";
}
