/*
 * Runs the modules from a script without any assertions. Each line that is not blank and does not
 * start with # is either a device or user action (fix, place, wait, tap, hold, back) or a module
 * class name, a method name and JSON parameters. Module instances are created once per class name
 * by reflection and kept in modules, and every answer is printed. After each line the main looper
 * is idled and afterLine runs. It grants new permission requests, builds screens started for a
 * result and passes a finished screen's result to the module that started it. It also prints the
 * labels of the open screen's visible views.
 */
package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example start. It plays the host engine, the device and the user for the modules, one line
 * of the calls file (-Dcalls) at a time; the README gives the line format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class HostExample {
    private Activity engine;
    private UZWebView webView;
    private final Map<String, UZModule> modules = new HashMap<String, UZModule>();
    /**
     * The module of the latest call; a screen started during that line is credited to it.
     */
    private UZModule lastCalled;
    /**
     * Compared by identity, so each permission request is granted only once.
     */
    private ShadowActivity.PermissionsRequest lastAsked;
    /**
     * The single open screen; a later start replaces it.
     */
    private ActivityController<? extends Activity> screen;
    /**
     * Null when the screen was started with a negative request code, so no result is passed back.
     */
    private UZModule screenOwner;
    private int screenRequest;

    @Test
    public void run() throws Exception {
        engine = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(engine);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The line splits into at most three words so the JSON after the method name keeps its
            // spaces, and rest is everything after the first word; for example, com.x.M open {"a":
            // 1} gives com.x.M, open and {"a": 1}.
            String[] words = line.split("\\s+", 3);
            String rest = line.substring(words[0].length()).trim();
            switch (words[0]) {
                case "fix":
                    // fix takes the latitude and then the longitude as its second and third words.
                    fix(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                    break;
                case "place":
                    place(new JSONObject(rest));
                    break;
                case "wait":
                    pass(Long.parseLong(rest));
                    break;
                case "tap":
                    find(rest).performClick();
                    break;
                case "hold":
                    // The duration is the last word, so labels may contain spaces: hold 按住 拍 2000
                    // finds the view labelled 按住 拍 and holds it for 2000 ms.
                    int cut = rest.lastIndexOf(' ');
                    hold(find(rest.substring(0, cut)), Long.parseLong(rest.substring(cut + 1)));
                    break;
                case "back":
                    // back acts on the open screen, so a screen must be open.
                    screen.get().onBackPressed();
                    break;
                default:
                    // Any other first word is a module class name; a line without parameters calls
                    // the method with {}.
                    call(words[0], words[1], words.length > 2 ? words[2] : "{}");
            }
            // Runs what the line posted before afterLine inspects permissions and screens.
            shadowOf(Looper.getMainLooper()).idle();
            afterLine();
        }
    }

    private void call(String moduleClass, String method, String params) throws Exception {
        UZModule module = modules.get(moduleClass);
        if (module == null) {
            // The module class needs a public constructor taking a UZWebView; the instance is
            // reused for later lines that name the same class.
            module = (UZModule) Class.forName(moduleClass).getConstructor(UZWebView.class).newInstance(webView);
            modules.put(moduleClass, module);
        }
        lastCalled = module;
        UZModuleContext context = new UZModuleContext(new JSONObject(params), engine,
                (ret, err, isDelete) -> System.out.println(method + " ret " + ret + (err == null ? "" : " err " + err)));
        // The method called is jsmethod_ plus the script's name and takes a UZModuleContext.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
    }

    /** The device reports this position on the GPS and the network provider. */
    private void fix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) engine.getSystemService(Activity.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            // Stamping the current wall time and elapsed time makes each fix carry present times
            // rather than zero.
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** The platform geocoder answers this place for any position. */
    private static void place(JSONObject json) {
        Address address = new Address(Locale.getDefault());
        // A key missing from the JSON leaves its field null, because optString is given null as
        // the fallback.
        address.setAddressLine(0, json.optString("line", null));
        address.setCountryName(json.optString("country", null));
        address.setAdminArea(json.optString("province", null));
        address.setLocality(json.optString("city", null));
        address.setSubLocality(json.optString("district", null));
        address.setThoroughfare(json.optString("street", null));
        address.setSubThoroughfare(json.optString("number", null));
        address.setFeatureName(json.optString("feature", null));
        // The list is cleared first, so each place line replaces the previous place.
        DeviceGeocoder.places.clear();
        DeviceGeocoder.places.add(address);
    }

    /** That much time passes while background work runs. */
    private static void pass(long ms) throws InterruptedException {
        // Time moves in 10 ms steps, each a real sleep plus the same advance of the looper clock,
        // so both real threads and posted delays progress. A value that is not a multiple of 10
        // rounds up; for example, 25 runs three steps, or 30 ms.
        for (long left = ms; left > 0; left -= 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void hold(View view, long ms) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The looper clock, not real time, advances by ms between down and up, and the up event
        // carries the same down time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The user answers the app's permission requests with yes; a started screen opens; a finished one hands back its result. */
    private void afterLine() throws ClassNotFoundException {
        ShadowActivity.PermissionsRequest asked = shadowOf(engine).getLastRequestedPermission();
        // Only a request not seen before is granted, with all of its permissions at once.
        if (asked != null && asked != lastAsked) {
            lastAsked = asked;
            System.out.println("permissions asked and granted: " + String.join(", ", asked.requestedPermissions));
            shadowOf(engine.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        ShadowActivity.IntentForResult started;
        // The system's permission screen has no component here: the request above stands for it.
        while ((started = shadowOf(engine).getNextStartedActivityForResult()) != null && started.intent.getComponent() != null) {
            Class<? extends Activity> opened = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(opened, started.intent).setup();
            // A negative request code means no result is wanted, so no module receives one.
            screenOwner = started.requestCode >= 0 ? lastCalled : null;
            screenRequest = started.requestCode;
        }
        // A screen that finished during this line, or while it was set up just above, is closed
        // here.
        if (screen != null && screen.get().isFinishing()) {
            ShadowActivity finished = shadowOf(screen.get());
            System.out.println("screen " + screen.get().getClass().getSimpleName() + " closed, result " + finished.getResultCode());
            if (screenOwner != null) {
                // The result goes to the module that started the screen, with its own request
                // code.
                screenOwner.onActivityResult(screenRequest, finished.getResultCode(), finished.getResultIntent());
            }
            // Takes the finished screen through its remaining lifecycle steps, then idles to run
            // anything those steps posted.
            screen.pause().stop().destroy();
            screen = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (screen != null) {
            List<String> texts = new ArrayList<String>();
            for (View view : views()) {
                texts.add(label(view));
            }
            // Labels print in view-tree order, with the showing dialog's views first.
            System.out.println("screen " + screen.get().getClass().getSimpleName() + " " + texts);
        }
    }

    private View find(String text) {
        for (View view : views()) {
            if (label(view).equals(text)) {
                return view;
            }
        }
        // tap and hold stop the run when no visible view has exactly that label.
        throw new IllegalStateException("no view shows " + text);
    }

    /** The visible views that show a text or a description, the showing dialog's first. */
    private List<View> views() {
        List<View> found = new ArrayList<View>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is examined, and only while it is showing.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), found);
        }
        collect(screen.get().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        // A hidden view also hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!label(view).isEmpty()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static String label(View view) {
        // A TextView, including a Button, gives its text, and any other view gives its content
        // description. A null label becomes empty, so collect leaves that view out.
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        return label == null ? "" : label.toString();
    }
}
