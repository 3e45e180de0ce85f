package com.download.get.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import com.obnotix.report.CrashHandler;
import com.obnotix.report.ReportFormatter;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import reportserver.ReportServer;

/** Crash reports: written by the handler that AApp installs, posted to the report stand-in at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            Thread.sleep(20);
        }
    }

    private static StackTraceElement[] frame(String className) {
        return new StackTraceElement[] {new StackTraceElement(className, "run", "X.java", 7)};
    }

    @Test
    public void crashIsWrittenAndPostedToTheReportServerAtTheNextStart() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { }); // the platform's, which would end the process
        app.onCreate(); // the program starts
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread crash = new Thread(() -> { throw new IllegalStateException("boom"); });
        crash.start();
        crash.join();
        File dir = new File(app.getFilesDir(), "crash_reports");
        assertEquals(1, dir.list().length);
        // the send that the crash starts finds no server: the report stays for the next start
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("SendThread")));
        assertEquals(1, dir.list().length);

        ReportServer server = new ReportServer(URI.create(System.getProperty("report.url")).getPort(), null);
        try {
            app.onCreate(); // the next start
            waitFor(() -> server.reports.size() == 1 && dir.list().length == 0);
            Map<String, String> report = server.reports.get(0);
            assertEquals("18", report.get("project_id"));
            assertTrue(report.get("data"), report.get("data").contains("{name:\"java.lang.IllegalStateException\",message:\"boom\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportHoldsTheAppAndEachExceptionOfTheChainWithItsOwnFrames() {
        IOException cause = new IOException("disk \"sd\"\nfull");
        cause.setStackTrace(frame("java.io.FileOutputStream"));
        RuntimeException top = new RuntimeException("save failed", cause);
        top.setStackTrace(frame("java.lang.Thread"));
        String report = ReportFormatter.format(top, true);
        assertTrue(report, report.startsWith("{package_name:\"com.download.get.old\",package_version:\"1.o\","));
        assertTrue(report, report.contains(",force_close:1,"));
        assertTrue(report, report.endsWith(",exceptions:[{name:\"java.lang.RuntimeException\",message:\"save failed\",stacktrace:["
                + "{method_name:\"run\",file_name:\"X.java\",class_name:\"java.lang.Thread\",line_number:\"7\"}]},"
                + "{name:\"java.io.IOException\",message:\"disk \\\"sd\\\"\\nfull\",stacktrace:["
                + "{method_name:\"run\",file_name:\"X.java\",class_name:\"java.io.FileOutputStream\",line_number:\"7\"}]}]}"));
    }

    @Test
    public void anAppFrameMarksTheReportAndAFailedIconTurnsTheServiceIconOff() {
        AppUtils.appContext = app;
        IllegalArgumentException e = new IllegalArgumentException("Couldn't create icon: StatusBarIcon");
        e.setStackTrace(frame("com.dv.get.old.download.ItemDownloadThread"));
        String report = ReportFormatter.format(e, true);
        assertTrue(report, report.contains(",force_close:0,"));
        assertTrue(report, report.contains("{name:\"inter.dv.java.lang.IllegalArgumentException\""));
        SharedPreferences prefs = AppUtils.getPrefs();
        assertTrue(prefs.getBoolean("ICON_NONE", false) && prefs.getBoolean("NOTE_FLAG", false));
        assertFalse(prefs.getBoolean("SERV_FLAG", true));
        assertEquals(11, prefs.getInt("SERV_STOP_2", 0));
    }
}
