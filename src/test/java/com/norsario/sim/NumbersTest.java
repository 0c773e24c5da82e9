/*
 * Robolectric tests of the Numbers tab, which lists the contacts served by ContactsStandIn in the
 * phonList table. Each contact takes three rows: the name, the number with Call and SMS buttons,
 * and an image separator. Setup grants READ_CONTACTS, registers the provider and inserts three
 * contacts before starting the activity, so the list is built from them at startup. The tests
 * cover the sorting, case-insensitive name search with its title count, and the permission gates
 * on calling and on sending SMS from a dialog.
 */
package com.norsario.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NumbersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity activity;

    private TableLayout table;

    @Before
    public void startWithContacts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority so queries on Phone.CONTENT_URI reach the
        // in-memory table; this must come before the inserts and before start.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        // Inserted out of name order so sorting is visible: Anna, Bob, Carla.
        insert("Carla Dane", "111");
        insert("Anna Berg", "222");
        insert("Bob Carlsen", "333");
        activity = Launcher.start().get();
        table = activity.findViewById(R.id.phonList);
    }

    private void insert(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /**
     * In a number row, column 1 is Call and column 2 is SMS; row 4 is Bob Carlsen's number row
     * (contact 1 × 3 + 1), holding 333.
     */
    private Button button(int row, int column) {
        return (Button) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title2)).getText().toString();
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.editText1)).setText(text);
        activity.findViewById(R.id.button1).performClick();
    }

    @Test
    public void listsEveryContactSortedByName() {
        TabHost tabs = activity.findViewById(R.id.tabHost);
        tabs.setCurrentTabByTag("Numbers");
        assertEquals("Numbers", tabs.getCurrentTabTag());
        assertEquals("Phones", title());
        // Three contacts at three rows each give 9 rows, with names at rows 0, 3 and 6.
        assertEquals(9, table.getChildCount());
        assertEquals("Anna Berg", Launcher.text(table, 0));
        assertEquals("222", Launcher.text(table, 1));
        assertEquals("Call", button(1, 1).getText().toString());
        assertEquals("SMS", button(1, 2).getText().toString());
        assertTrue(((ViewGroup) table.getChildAt(2)).getChildAt(0) instanceof ImageView);
        assertEquals("Bob Carlsen", Launcher.text(table, 3));
        assertEquals("Carla Dane", Launcher.text(table, 6));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        // "cARL" matches "Carlsen" and "Carla" regardless of case, so the title shows the count
        // and 2 × 3 = 6 rows remain.
        search("cARL");
        assertEquals("Phones (2)", title());
        assertEquals(6, table.getChildCount());
        assertEquals("Bob Carlsen", Launcher.text(table, 0));
        assertEquals("Carla Dane", Launcher.text(table, 3));

        // With no match, the title drops the count entirely instead of showing "(0)", and the
        // table is emptied.
        search("zed");
        assertEquals("Phones", title());
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void callStartsOnlyWithPermission() {
        shadowOf(activity).clearNextStartedActivities();
        // Without CALL_PHONE the click starts no activity at all.
        button(4, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        button(4, 1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://333", call.getDataString());
    }

    /**
     * The SMS button opens a dialog titled with the contact's number, whose view is the EditText
     * holding the message.
     */
    private AlertDialog openSms(String text) {
        button(4, 2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SMS to 333", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(text);
        return dialog;
    }

    /**
     * Idles the main looper so a toast posted by the button handler exists before it is read.
     */
    private String click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsSendsTextOnlyOnOkWithText() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // OK with empty text cancels with its own message, and Cancel cancels even when text is
        // present; neither sends.
        assertEquals("SMS Cancelled -- no text", click(openSms(""), AlertDialog.BUTTON_POSITIVE));
        assertNull(sms.getLastSentTextMessageParams());
        assertEquals("SMS Cancelled", click(openSms("hi"), AlertDialog.BUTTON_NEGATIVE));
        assertNull(sms.getLastSentTextMessageParams());
        // OK with text but without SEND_SMS sends nothing and asks for that permission instead.
        click(openSms("hello"), AlertDialog.BUTTON_POSITIVE);
        assertNull(sms.getLastSentTextMessageParams());
        assertArrayEquals(new String[] { Manifest.permission.SEND_SMS },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Once granted, the same steps send "hello" to 333 and report the hand-off with a toast.
        assertEquals("Request sent to Android.", click(openSms("hello"), AlertDialog.BUTTON_POSITIVE));
        assertEquals("333", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hello", sms.getLastSentTextMessageParams().getText());
    }
}
