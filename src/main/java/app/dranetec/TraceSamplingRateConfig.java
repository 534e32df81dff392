/*
 * Supplies fixed key names for the trace sampling rate setting through its s() and m() overrides
 * of a3.g_2.
 */
package app.dranetec;

public final class TraceSamplingRateConfig extends a3.g_2
{
    @Override
    public final String s()
    {
        return "fpr_vc_trace_sampling_rate";
    }

    @Override
    public final String m()
    {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

    public static TraceSamplingRateConfig instance;
}
