/*
 * Robolectric tests that start the app's launcher activity through Launcher and check the SIM
 * tab's "label: value" rows, which are built from the shadowed TelephonyManager. They also check
 * the ad banner, the phone-state listener flags across pause and resume, the single combined
 * permission request with its result, and the options menu. Each test sets values on the shared
 * phone shadow before Launcher.start(), then reads the screen the activity built during setup.
 * Before each test, READ_PHONE_STATE is granted, so the SIM tab fills without a prompt unless a
 * test revokes it.
 */
package com.norsario.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllSimInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shadow of the one TelephonyManager the activity reads; values set here show up in the rows
     * only when set before Launcher.start().
     */
    private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

    @Before
    public void grantPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startShowsSimTabBannerAndListens() throws Exception {
        phone.setNetworkOperatorName("TestNet");
        phone.setLine1Number("+4712345678");
        ActivityController<? extends Activity> controller = Launcher.start();
        Activity activity = controller.get();

        List<String> rows = Launcher.simRows(activity);

        assertTrue(activity instanceof AllSimInfo);
        assertTrue(rows.contains("Operator: TestNet"));
        assertTrue(rows.contains("My number: +4712345678"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        // With only phone state granted, the listener asks for call state but not cell location.
        assertTrue((phone.getEventFlags() & PhoneStateListener.LISTEN_CALL_STATE) != 0);
        assertEquals(0, phone.getEventFlags() & PhoneStateListener.LISTEN_CELL_LOCATION);
        // Pausing drops every listener flag to LISTEN_NONE, and resuming registers again, now with
        // cell location once coarse location is granted.
        controller.pause();
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.resume();
        assertTrue((phone.getEventFlags() & PhoneStateListener.LISTEN_CALL_STATE) != 0);
        assertTrue((phone.getEventFlags() & PhoneStateListener.LISTEN_CELL_LOCATION) != 0);
    }

    @Test
    public void simTabMapsKnownStatesAndLabelsEachRow() throws Exception {
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        phone.setNetworkCountryIso("no");
        phone.setDeviceSoftwareVersion("v42");
        List<String> rows = Launcher.simRows(Launcher.start().get());

        assertTrue(rows.contains("SIM state: No SIM card"));
        assertTrue(rows.contains("Network type: LTE"));
        assertTrue(rows.contains("Phone number: Not stored on the SIM card"));
        assertTrue(rows.contains("Network country ISO: no"));
        assertTrue(rows.contains("Device software version: v42"));
    }

    @Test
    public void simTabLeavesUnmappedStatesEmpty() throws Exception {
        // Card I/O error and NR have no mapping, so the value is empty and the row ends in ": "
        // with nothing after it.
        phone.setSimState(TelephonyManager.SIM_STATE_CARD_IO_ERROR);
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        List<String> rows = Launcher.simRows(Launcher.start().get());

        assertTrue(rows.contains("SIM state: "));
        assertTrue(rows.contains("Network type: "));
    }

    @Test
    public void missingPermissionsAreRequestedTogetherAndGrantsFillTheScreen() throws Exception {
        // Revokes the app permission and the shadow's own phone-state check together, so
        // TelephonyManager reads are refused as well.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        phone.setReadPhoneStatePermission(false);
        ActivityController<? extends Activity> controller = Launcher.start();
        Activity activity = controller.get();

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // All three permissions go out in one request with code 1, in this order.
        assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CONTACTS }, request.requestedPermissions);
        assertTrue(Launcher.simRows(activity).isEmpty());
        TabHost tabs = activity.findViewById(R.id.tabHost);
        // Without contacts permission, switching to the Numbers tab is refused and the host stays
        // on SIM.
        tabs.setCurrentTabByTag("Numbers");
        assertEquals("SIM", tabs.getCurrentTabTag());

        phone.setReadPhoneStatePermission(true);
        // The shadow grants are set before the result arrives, so the activity's own permission
        // checks pass; location is reported denied.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
        // Runs work the result posted to the main looper; the activity is fetched again so the
        // assertions read the instance the controller now holds.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();

        // With no SIM state set on the shadow, the state row reads "Ready".
        assertTrue(Launcher.simRows(activity).contains("SIM state: Ready"));
        tabs = activity.findViewById(R.id.tabHost);
        tabs.setCurrentTabByTag("Numbers");
        assertEquals("Numbers", tabs.getCurrentTabTag());
    }

    @Test
    public void menuShowsDisclaimerAndExits() throws Exception {
        Activity activity = Launcher.start().get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.disclaimer));
        // The disclaimer item shows a toast rather than a dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The SIM card MAY not have the phone number"));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.Exit));
        assertTrue(activity.isFinishing());
    }
}
