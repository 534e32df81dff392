/*
 * Contract for a media container reader: sniff the format, attach an output, read in steps and
 * seek to a position and time.
 */
package app.media;

import java.io.EOFException;
import java.io.IOException;

public interface StreamExtractor {
    boolean sniff(InputReader input) throws EOFException;

    void setOutput(OutputSink output);

    int read(InputReader input, ReadPosition buffer) throws IOException;

    void seek(long position, long timeUs);
}
