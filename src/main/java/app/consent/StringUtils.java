package app.consent;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.List;

/** Joins styled text lines. */
public final class StringUtils {

    /** The non-empty lines with the separator between them, their spans kept. */
    public static CharSequence join(List<? extends CharSequence> lines, String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence line : lines) {
            // Null and empty lines are skipped, so separators never double up.
            if (TextUtils.isEmpty(line))
                continue;
            // The separator goes only between kept lines: ["a", "", "b"] with ", " gives "a, b".
            // An empty list gives "".
            if (builder.length() > 0)
                builder.append(separator);
            builder.append(line);
        }
        return builder;
    }
}
