/*
 * Reads and writes whole files by name inside the app's internal files directory. Failures are
 * logged through LogUtils and turned into null or false instead of propagating. The name is joined
 * to the directory path as given, so any subdirectory in it must already exist.
 */
package device.id;

import android.content.Context;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 存储：应用内部目录读写文件。
 */
public final class FileStorage {
    public static final FileStorage INSTANCE;

    public final byte[] readFile(Context context, String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");

        try {
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            String path = filesDir.getAbsolutePath() + File.separator + fileName;
            File file = new File(path);
            if (!file.exists()) {
                // A missing file returns null, the same as a read error, so callers cannot tell
                // the two apart.
                return null;
            }

            return FilesKt.readBytes(file);
        } catch (Exception ex) {
            LogUtils.logError(LogUtils.INSTANCE, null, null, ex, 3, null);
            return null;
        }

    }

    public final boolean writeFile(Context context, String fileName, byte[] fileData) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(fileData, "fileData");

        try {
            File filesDir = context.getFilesDir();
            Intrinsics.checkExpressionValueIsNotNull(filesDir, "context.filesDir");
            String path = filesDir.getAbsolutePath() + File.separator + fileName;
            File file = new File(path);
            FileOutputStream fos;
            // An existing file is deleted first, so its old contents are gone even if the later
            // write fails. A missing file is created empty first, and a false result from delete
            // or create ends the call with false.
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
            } else if (!file.createNewFile()) {
                return false;
            }

            // 等同于 File.writeBytes：写入后关闭流，写入失败时关闭异常作为附带异常
            fos = new FileOutputStream(file);
            Throwable failure = null;
            try {
                fos.write(fileData);
            } catch (Throwable t) {
                failure = t;
                // The rethrown failure reaches the outer catch once the stream is closed, so the
                // caller gets false.
                throw t;
            } finally {
                CloseableKt.closeFinally(fos, failure);
            }
            // Reached only after the whole array was written and the stream closed.
            return true;
        } catch (Exception e) {
            LogUtils.logError(LogUtils.INSTANCE, null, null, e, 3, null);
            return false;
        }
    }

    private FileStorage() {
    }

    static {
        FileStorage instance = new FileStorage();
        INSTANCE = instance;
    }
}
