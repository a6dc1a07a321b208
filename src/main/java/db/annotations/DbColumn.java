package db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a database field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DbColumn {
    /**
     * The database version in which the column was added.
     */
    int addedVersion() default 1;

    /**
     *  If have to set the column name of field in db table.
     */
    String dbColumnName() default "";

    /**
     *  If have to set data uniqueness.
     */
    boolean isUnique() default false;
}
