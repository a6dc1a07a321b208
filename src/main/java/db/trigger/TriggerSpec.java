package db.trigger;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Table trigger specification builder.
 */
public final class TriggerSpec {
    private final String name;
    private final String table;
    private final String doSql;
    private final String whenClause;
    private final boolean after;
    private final int operation;

    public static final int OP_INSERT = 0;
    public static final int OP_UPDATE = 1;
    public static final int OP_DELETE = 2;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TriggerSpec(String mName, String mTableName, String mWhen, String mDoSql, boolean mAfter, int mOp) {
        name = mName;
        table = mTableName;
        whenClause = mWhen;
        doSql = mDoSql;
        after = mAfter;
        operation = mOp;
    }

    /**
     * Maps OP_INSERT, OP_UPDATE or OP_DELETE to its keyword with a trailing space. Any other value
     * gives null, and buildSql then returns null.
     */
    private final String operationKeyword(int op) {
        String result;
        if (op != TriggerSpec.OP_INSERT) {
            if (op != TriggerSpec.OP_UPDATE) {
                result = op != TriggerSpec.OP_DELETE ? null : "delete on ";
            } else {
                result = "update on ";
            }
        } else {
            result = "insert on ";
        }

        return result;
    }

    /**
     * Returns null if name, table or doSql is null or empty. Example: name "t", table "a", after
     * true, OP_INSERT, no when clause and doSql "x" give "create trigger if not exists t after
     * insert on a for each row begin x; end;".
     */
    public final String buildSql() {

        String keyword;
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(table) && !TextUtils.isEmpty(doSql)){
            keyword = operationKeyword(operation);

            if(TextUtils.isEmpty(keyword)){
                return null;
            }else{
                StringBuilder builder = new StringBuilder();

                builder.append("create trigger if not exists ").append(name);

                String timing = after ? " after " : " before ";

                String sql = builder.append(timing).append(keyword).append(table).append(" for each row").toString();

                // The when clause is inserted verbatim after "for each row".
                if(!TextUtils.isEmpty(whenClause)){
                    sql = sql + " " + whenClause ;
                }

            return sql + " begin " + doSql + "; end;";
            }
        } else{
            return null;
        }
    }
}
