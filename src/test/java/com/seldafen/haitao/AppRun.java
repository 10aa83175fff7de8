package com.seldafen.haitao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.network.AsyncRequest;
import com.seldafen.stubs.StubServer;
import com.seldafen.stubs.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test support: the stub server, the main looper, the screen a user sees. */
public final class AppRun {
    /**
     * Robolectric gives each test a new Application, so a different one means a new test has
     * begun.
     */
    private static Application lastApp;

    /**
     * Starts the stub server once per JVM. As in a new process, the requests of an earlier test have ended first (their
     * answers reach that test's screens, and the screens they start are not this test's), the app's HTTP client starts
     * without cookies and ActManager's 900 ms jump guard (real time, in a static) starts open.
     */
    public static Store server() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApp) {
            // loopj shares one HttpContext between concurrent requests, so that a request can pick up another's released
            // connection and fail with "Connection has been shut down" before it is sent: such a request is sent again
            AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
            // Settling first lets late answers of the previous test finish and record the screens
            // they start, so the next line can drop them.
            settle();
            // Drops the earlier test's queued startActivity intents so follow() never returns
            // them.
            shadowOf(app).clearNextStartedActivities();
            lastApp = app;
        }
        // Cleared on every call, not only for a new app, so each server() starts without cookies
        // from an earlier call.
        com.seldafen.haitao.network.HttpUtil.clearCookieStore(RuntimeEnvironment.getApplication());
        try {
            // Reflection is needed because the field is private, and renaming it makes this throw.
            // Zero lets the next jump pass the 900 ms guard at once.
            java.lang.reflect.Field jump = ActManager.class.getDeclaredField("mActivityJumpTime");
            jump.setAccessible(true);
            jump.setLong(ActManager.instance(), 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            return StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until no request of the app is under way and their answers have been handled. */
    public static void settle() {
        // Assumes loopj's pool is a ThreadPoolExecutor; anything else throws ClassCastException.
        ThreadPoolExecutor http = (ThreadPoolExecutor) AsyncRequest.getClient().getThreadPool();
        // Both task counts are approximate while tasks run, so the check repeats until they agree
        // and the looper is idle as well.
        waitFor(() -> http.getTaskCount() == http.getCompletedTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Idles the main looper (where loopj delivers answers) until the condition holds, at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The 20 s deadline is in real time.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs the answers loopj has posted so far, so the condition sees their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep lets the HTTP threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the activity the last startActivity call asked for, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Starts made with the application context are queued on the application, not on the
        // activity.
        if (next == null) next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, so waitFor can poll this.
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible, as a real
            // launch does.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the first view under the root that shows exactly the text, or the clickable row around it. */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            while (!root.hasOnClickListeners()) root = (View) root.getParent();
            return root.performClick();
        }
        // Depth-first with children in order, so the first match in layout order is the one
        // tapped.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Taps the button of the latest dialog that reads the word, as a user does. */
    public static void tapDialog(String word) {
        // Fails the test when the latest dialog has no view showing the word.
        if (!tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word)) throw new AssertionError("no " + word);
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 px each way, because createBitmap rejects a size of 0 for a window not laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory. The target directory must exist or the stream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private AppRun() {
    }
}
