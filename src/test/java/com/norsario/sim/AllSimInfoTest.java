package com.norsario.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AllSimInfoTest {

    private final ShadowTelephonyManager phone =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));

    @Test
    public void startShowsSimTabBannerAndListens() throws Exception {
        phone.setNetworkOperatorName("TestNet");
        phone.setLine1Number("+4712345678");
        ActivityController<? extends Activity> controller = Launcher.start();
        Activity activity = controller.get();

        assertTrue(activity instanceof AllSimInfo);
        assertTrue(Launcher.simRows(activity).contains("Operator: TestNet"));
        assertTrue(Launcher.simRows(activity).contains("My number: +4712345678"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        assertTrue((phone.getEventFlags() & PhoneStateListener.LISTEN_CALL_STATE) != 0);
        controller.pause();
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
        controller.resume();
        assertTrue((phone.getEventFlags() & PhoneStateListener.LISTEN_CALL_STATE) != 0);
    }
}
