/*
 * These Robolectric tests drive UZMapfenceMoudle through its jsmethod_ entry points with JSON
 * parameters and check the answers that the Page objects record. Positions are injected by
 * simulating fixes on the shadow LocationManager and then idling the main looper, and
 * DeviceGeocoder supplies addresses. The tests cover one-shot and continuous location, the
 * provider chosen by configManager, the timeout path of a one-shot request, and geofence creation,
 * removal and event broadcasts. tearDown stops location on the shared LocationGaoDeUtil instance
 * and resets its static locationMode, since both outlive a single test.
 */
package com.dorrobex.amapgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.uzmap.pkg.DeviceGeocoder;
import com.uzmap.pkg.Page;
import com.uzmap.pkg.uzcore.UZWebView;

import java.time.Duration;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class UZMapfenceMoudleTest {
    private Activity activity;
    private UZMapfenceMoudle module;
    /**
     * Collects the answers of this test's calls; ret() and msg() read the latest one, as the 39.8
     * check after two fixes shows.
     */
    private final Page page = new Page();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new UZMapfenceMoudle(new UZWebView(activity));
    }

    @After
    public void tearDown() {
        LocationGaoDeUtil.getInstance().stopLocation();
        // locationMode is a static field, so a value left by one test would carry into the next.
        LocationGaoDeUtil.locationMode = "best";
    }

    private void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy 12 is the value that the singleLocation test reads back as accuracy.
        location.setAccuracy(12);
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the simulated fix to the listeners before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports the same position on GPS and then on network, so a request listening to either
     * provider receives it.
     */
    private void fix(double latitude, double longitude) {
        fix(LocationManager.GPS_PROVIDER, latitude, longitude);
        fix(LocationManager.NETWORK_PROVIDER, latitude, longitude);
    }

    @Test
    public void singleLocationAnswersOneFixThenStops() throws Exception {
        // The two fix calls below report four times in all, yet only one answer may arrive, and it
        // must hold the first position.
        module.jsmethod_singleLocation(page.call(activity, "{\"timeout\":10}"));
        fix(39.9, 116.4);
        fix(40.0, 117.0);
        assertEquals(1, page.rets.size());
        JSONObject ret = page.ret();
        assertEquals(true, ret.get("status"));
        assertEquals(116.4, ret.getDouble("lon"), 1e-9);
        assertEquals(39.9, ret.getDouble("lat"), 1e-9);
        assertEquals(12, ret.getDouble("accuracy"), 1e-9);
        // The simulated Location sets no floor, so the answer must not carry that key.
        assertFalse(ret.has("floor"));
    }

    @Test
    public void singleAddressAnswersTheGeocodedPlace() throws Exception {
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "北京市东城区东长安街1号");
        place.setCountryName("中国");
        place.setLocality("北京市");
        place.setSubLocality("东城区");
        place.setThoroughfare("东长安街");
        place.setFeatureName("天安门");
        // DeviceGeocoder answers this place for any position that is geocoded.
        DeviceGeocoder.places.add(place);
        module.jsmethod_singleAddress(page.call(activity, "{}"));
        fix(39.9, 116.4);
        JSONObject address = page.ret().getJSONObject("address");
        assertEquals("北京市东城区东长安街1号", address.get("formattedAddress"));
        assertEquals("中国", address.get("country"));
        assertEquals("北京市", address.get("city"));
        assertEquals("东城区", address.get("district"));
        assertEquals("东长安街", address.get("street"));
        assertEquals("天安门", address.get("POIName"));
    }

    @Test
    public void startLocationAnswersEveryFixUntilStopped() throws Exception {
        module.jsmethod_startLocation(page.call(activity, "{}"));
        Page second = new Page();
        // A second start while the stream runs and a single request during it both answer already
        // start, first and last into the second Page.
        module.jsmethod_startLocation(second.call(activity, "{}"));
        module.jsmethod_singleLocation(second.call(activity, "{}"));
        assertEquals("already start", second.errs.get(0).get("msg"));
        assertEquals("already start", second.msg());
        // Only GPS reports here; two fixes give the first page two answers, the latest holding
        // 39.8.
        fix(LocationManager.GPS_PROVIDER, 39.9, 116.4);
        fix(LocationManager.GPS_PROVIDER, 39.8, 116.3);
        assertEquals(2, page.rets.size());
        assertEquals(39.8, page.ret().getDouble("lat"), 1e-9);

        module.jsmethod_stopUpdatingLocation(second.call(activity, "{}"));
        assertEquals(true, second.ret().get("status"));
        // After stopping, a fix on both providers adds no answer.
        fix(39.7, 116.2);
        assertEquals(2, page.rets.size());
        module.jsmethod_stopUpdatingLocation(second.call(activity, "{}"));
        // A second stop answers has no start.
        assertEquals("has no start", second.msg());
    }

    @Test
    public void configManagerPicksTheProvidersOfLaterStarts() throws Exception {
        // Each row holds a mode, the provider expected to answer and the provider expected to be
        // ignored: device answers GPS fixes and battery answers network fixes.
        String[][] modes = {{"device", LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER},
                {"battery", LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}};
        for (String[] mode : modes) {
            module.jsmethod_configManager(page.call(activity, "{\"accuracy\":\"" + mode[0] + "\"}"));
            assertEquals(true, page.ret().get("status"));
            Page located = new Page();
            module.jsmethod_startLocation(located.call(activity, "{}"));
            fix(mode[2], 39.9, 116.4);
            // The mode name is the assertion message, so a failure shows which row broke.
            assertEquals(mode[0], 0, located.rets.size());
            fix(mode[1], 39.9, 116.4);
            assertEquals(mode[0], 1, located.rets.size());
            // Stops the stream so that the next row starts fresh under its own mode.
            module.jsmethod_stopUpdatingLocation(page.call(activity, "{}"));
        }
    }

    @Test
    public void onceRequestWithoutFixAnswersAnErrorAndFreesTheClient() throws Exception {
        module.jsmethod_singleLocation(page.call(activity, "{\"timeout\":2}"));
        // Advancing the looper clock by the 2 s timeout fires it before any fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(39.9, 116.4);
        assertEquals(1, page.rets.size());
        // The fix after the timeout adds no second answer; the only answer is the error.
        assertEquals("location error 4", page.msg());
        // A new request afterwards succeeds, which shows that the timed-out one no longer holds
        // the client.
        module.jsmethod_singleLocation(page.call(activity, "{}"));
        fix(39.9, 116.4);
        assertEquals(true, page.ret().get("status"));
    }

    @Test
    public void fencesAnswerTheirCreationAndEvents() throws Exception {
        Page events = new Page();
        module.jsmethod_addGeoFenceEventListener(events.call(activity, "{}"));
        module.jsmethod_addCircleRegion(page.call(activity,
                "{\"center\":{\"latitude\":39.9,\"longitude\":116.4},\"radius\":500,\"customID\":\"circle\"}"));
        module.jsmethod_addPolygonRegion(page.call(activity, "{\"coordinates\":[{\"latitude\":39,\"longitude\":116},"
                + "{\"latitude\":39,\"longitude\":117},{\"latitude\":40.5,\"longitude\":116.5}],\"customID\":\"polygon\"}"));
        module.jsmethod_addKeywordPOIRegion(page.call(activity, "{\"keyword\":\"广场\",\"city\":\"北京\",\"customID\":\"poi\"}"));
        module.jsmethod_addAroundPOIRegion(page.call(activity,
                "{\"location\":{\"latitude\":39.9,\"longitude\":116.4},\"keyword\":\"餐厅\",\"customID\":\"around\"}"));
        module.jsmethod_addDistrictRegion(page.call(activity, "{\"districtName\":\"东城区\",\"customID\":\"district\"}"));
        // All five kinds of fence answer status true.
        for (JSONObject ret : page.rets) {
            assertEquals(true, ret.get("status"));
        }
        module.jsmethod_addPolygonRegion(page.call(activity,
                "{\"coordinates\":[{\"latitude\":39,\"longitude\":116},{\"latitude\":39,\"longitude\":117}],\"customID\":\"line\"}"));
        // Two points cannot make a polygon; the error message is the customID line.
        assertEquals("line", page.msg());

        // The first fix lies in both the 500 m circle and the triangle, which gives two inside
        // events. The second fix, about 7 km away, leaves the circle but stays inside the
        // triangle, so its only event is outside circle. The POI and district fences add no events
        // here.
        fix(39.9, 116.4);
        fix(39.95, 116.45);
        assertEquals(3, events.rets.size());
        assertEquals("inside circle inside polygon outside circle", status(events, 0) + " " + status(events, 1) + " " + status(events, 2));

        module.jsmethod_removeGeoFence(page.call(activity, "{\"customID\":\"circle\"}"));
        assertEquals(true, page.ret().get("status"));
        // Removing an ID that was already removed answers error customId.
        module.jsmethod_removeGeoFence(page.call(activity, "{\"customID\":\"circle\"}"));
        assertEquals("error customId", page.msg());
        module.jsmethod_removeAllGeoFence(page.call(activity, "{}"));
        assertEquals(true, page.ret().get("status"));
        // After removeAllGeoFence, the polygon is gone as well.
        module.jsmethod_removeGeoFence(page.call(activity, "{\"customID\":\"polygon\"}"));
        assertEquals("error customId", page.msg());
    }

    @Test
    public void listenerNamesEachEventUntilRemoved() throws Exception {
        Page events = new Page();
        module.jsmethod_addGeoFenceEventListener(events.call(activity, "{}"));
        // Event codes 1, 2, 4 and 8 are sent as broadcasts limited to this package; the expected
        // line reads them as inside, outside, stayed and unknown.
        for (int event : new int[] {1, 2, 4, 8}) {
            activity.sendBroadcast(new Intent(UZMapfenceMoudle.GEOFENCE_BROADCAST_ACTION).setPackage(activity.getPackageName())
                    .putExtra("event", event).putExtra("customId", "c" + event).putExtra("fenceid", "f" + event));
        }
        // Idling delivers the queued broadcasts to the registered listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("inside c1 outside c2 stayed c4 unknown c8",
                status(events, 0) + " " + status(events, 1) + " " + status(events, 2) + " " + status(events, 3));
        // The fenceid extra comes back under the key fenceId.
        assertEquals("f4", events.rets.get(2).get("fenceId"));

        module.jsmethod_removeGeoFenceEventListener(page.call(activity, "{}"));
        assertEquals(true, page.ret().get("status"));
        activity.sendBroadcast(new Intent(UZMapfenceMoudle.GEOFENCE_BROADCAST_ACTION).setPackage(activity.getPackageName())
                .putExtra("event", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // After removal, the broadcast is no longer answered, and removing again still answers
        // status true.
        assertEquals(4, events.rets.size());
        module.jsmethod_removeGeoFenceEventListener(page.call(activity, "{}"));
        assertEquals(true, page.ret().get("status"));
    }

    /**
     * Joins one event's status and customID, for example inside circle.
     */
    private static String status(Page events, int i) throws Exception {
        return events.rets.get(i).get("status") + " " + events.rets.get(i).get("customID");
    }
}
