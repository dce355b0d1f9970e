// Stand-in for okhttp's task-logging helpers (log, formatDuration), folded into the app's TaskRunnable case 9; the app never runs it.
package a;

public class a_2 {
    public static void a(e2.a_2 task, e2.c_2 queue, String message) {
    }

    public static String t(long nanos) {
        return null;
    }
}
