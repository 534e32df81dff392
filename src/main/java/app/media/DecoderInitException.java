/*
 * Exception for a failed decoder setup, carrying the track's MIME type, the codec info when known
 * and any platform diagnostic string.
 */
package app.media;

import android.media.MediaCodec;

import app.text.Text;

public final class DecoderInitException extends Exception {

    public final String decoderName;

    public final CodecInfo codecInfo;

    public final String diagnosticInfo;

    public DecoderInitException(TrackFormat format, Throwable cause, int errorCode) {
        // The diagnostic name uses the error code's absolute value, so code -5 ends in "_neg_5";
        // no codec info is available in this path.
        this("Decoder init failed: [" + errorCode + "], " + String.valueOf(format), cause, format.sampleMimeType, null, "com.google.android.exoplayer2.mediacodec.MediaCodecRenderer_neg_" + Math.abs(errorCode));
    }

    public DecoderInitException(TrackFormat format, Throwable cause, CodecInfo codecInfo) {
        // Diagnostic info is taken only on SDK 21 and above and only when the cause is a
        // MediaCodec.CodecException; otherwise it is null.
        this(Text.concat("Decoder init failed: ", codecInfo.name, ", ", String.valueOf(format)), cause, format.sampleMimeType, codecInfo, DeviceInfo.sdkInt >= 21 && (cause instanceof MediaCodec.CodecException) ? ((MediaCodec.CodecException) cause).getDiagnosticInfo() : null);
    }

    public DecoderInitException(String message, Throwable cause, String mimeType, CodecInfo codecInfo, String diagnosticInfo) {
        super(message, cause);
        this.decoderName = mimeType;
        this.codecInfo = codecInfo;
        this.diagnosticInfo = diagnosticInfo;
    }
}
