/*
 * Supplies fixed key names for the foreground trace event count setting through its s() and m()
 * overrides of a3.g_2.
 */
package app.dranetec;

public final class TraceEventCountForegroundConfig extends a3.g_2
{
    @Override
    public final String s()
    {
        return "fpr_rl_trace_event_count_fg";
    }

    @Override
    public final String m()
    {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }

    public static TraceEventCountForegroundConfig instance;
}
