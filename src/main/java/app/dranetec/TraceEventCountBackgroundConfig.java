/*
 * Supplies fixed key names for the background trace event count setting through its s() and m()
 * overrides of a3.g_2.
 */
package app.dranetec;

public final class TraceEventCountBackgroundConfig extends a3.g_2
{
    @Override
    public final String s()
    {
        return "fpr_rl_trace_event_count_bg";
    }

    @Override
    public final String m()
    {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }

    public static TraceEventCountBackgroundConfig instance;
}
