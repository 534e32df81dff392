package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Resources looked up by name, and raw text resources. */
public final class ResourceUtil {

    /** The string resource of that name; the name itself when there is none. */
    public static String getStringByName(Context context, String name) {
        // getIdentifier gives 0 when no string has that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }

    public static String readRawText(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // With a non-empty buffer, read() returns at least one byte or -1, so > 0 stops only
            // at the end.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // An unreadable resource gives empty text, not an exception.
            return "";
        }
    }
}
