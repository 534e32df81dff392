package app.report;

/** A report form: it is sent once its input is valid. */
public interface ReportFormContract {
    void sendReport();

    /**
     * The email check is the input validity the report is sent on.
     */
    boolean isEmailValid();
}
