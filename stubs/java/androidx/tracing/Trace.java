// Stand-in for androidx.tracing:tracing (not served here): the sections Glide opens, on android.os.Trace.
package androidx.tracing;

public final class Trace {
    private static final int MAX_TRACE_LABEL_LENGTH = 127;

    private Trace() {
    }

    public static void beginSection(String label) {
        android.os.Trace.beginSection(label.length() <= MAX_TRACE_LABEL_LENGTH
                ? label : label.substring(0, MAX_TRACE_LABEL_LENGTH));
    }

    public static void endSection() {
        android.os.Trace.endSection();
    }
}
