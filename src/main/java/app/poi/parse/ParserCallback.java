package app.poi.parse;

/** Told by a parser after each element, so the loader can report that it is still running. */
public interface ParserCallback {
    /**
     * Called inside the parse loop once per element, so slow work here slows parsing.
     */
    void publishRunning();
}
