/*
 * Supplies fixed key names for the session sampling rate setting through its s(), m() and n()
 * overrides of a3.g_2, and each call returns the same constant.
 */
package app.dranetec;

public final class SessionSamplingConfig extends a3.g_2
{
    @Override
    public final String s()
    {
        return "fpr_vc_session_sampling_rate";
    }

    @Override
    public final String m()
    {
        return "com.google.firebase.perf.SessionSamplingRate";
    }

    @Override
    public final String n()
    {
        return "sessions_sampling_percentage";
    }

    public static SessionSamplingConfig instance;
}
