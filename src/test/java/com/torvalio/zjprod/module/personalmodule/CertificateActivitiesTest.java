/*
 * Robolectric tests drive the certificate screens against the test server started before each
 * test. Each test logs in, shows the certificate list, waits for it to load through loadedList,
 * reads each row's status label with state, and clicks rows to see which screen starts. The first
 * test checks that only the issued certificate opens its detail screen. The second fills in the
 * apply form, including a rejected short phone number, then feeds the apply screen's result back
 * into the list with receiveResult so the row shows the awaiting-payment state and carries the
 * submitted address.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.bean.CertificateListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificateActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    /**
     * The list is filled asynchronously, and it counts as loaded once its adapter is a
     * HeaderViewListAdapter wrapping a non-null adapter. populateItems then lays out the rows so
     * getChildAt returns them, which state depends on.
     */
    private static ListView loadedList(Activity activity) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() != null);
        shadowOf(listView).populateItems();
        return listView;
    }

    /**
     * The row argument is a child index, so it only works for rows that populateItems has already
     * laid out.
     */
    private static String state(ListView listView, int row) {
        return ((TextView) listView.getChildAt(row).findViewById(R.id.id_apply_state)).getText().toString();
    }

    @Test
    public void listsTheCertificatesByStatusAndOpensAnIssuedOne() throws Exception {
        TestApp.loginFirstUser();
        CertificateListActivity activity = TestApp.show(CertificateListActivity.class, null);
        ListView listView = loadedList(activity);
        // This account's four certificates come back in a fixed order, one for each status.
        assertEquals("审核失败", state(listView, 0));
        assertEquals("申请中", state(listView, 1));
        assertEquals("申请通过", state(listView, 2));
        assertEquals("申请认证", state(listView, 3));

        // A click on the failed-review row starts no screen, so the next started activity is null.
        listView.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 2 is the approved row, which starts the detail screen with a plain
        // startActivity rather than for a result.
        listView.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificateDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The captured intent is actually shown, so the detail screen's name and holder fields can
        // be checked against that certificate's server data.
        CertificateDetailActivity shown = TestApp.show(CertificateDetailActivity.class, detail);
        assertEquals("建筑施工专业技术证书", ((TextView) shown.findViewById(R.id.id_certificate_name)).getText().toString());
        assertEquals("持证人:张明", ((TextView) shown.findViewById(R.id.id_name)).getText().toString());
    }

    @Test
    public void appliesForACertificateAndTheListShowsItAwaitingPayment() throws Exception {
        // This account has a single certificate row, still in the apply state.
        TestApp.login("310104198511224568", "abc123");
        CertificateListActivity list = TestApp.show(CertificateListActivity.class, null);
        ListView listView = loadedList(list);
        assertEquals("申请认证", state(listView, 0));
        listView.performItemClick(null, 0, 0);
        // The apply screen is started for a result with request code 0, and the same intent is
        // reused later when the result is delivered back.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ApplyCertificateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);

        final ApplyCertificateActivity apply = TestApp.show(ApplyCertificateActivity.class, started.intent);
        ((EditText) apply.findViewById(R.id.id_name_input)).setText("李华");
        ((EditText) apply.findViewById(R.id.id_address_input)).setText("上海市徐汇区漕溪北路2号");
        ((EditText) apply.findViewById(R.id.id_phone_input)).setText("1380000");
        // A seven-digit phone number is rejected with a toast and the screen stays open.
        apply.findViewById(R.id.id_apply_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.id_phone_input)).setText("13800000002");
        apply.findViewById(R.id.id_apply_btn).performClick();
        // Finishing after a valid submit happens asynchronously, so the test waits for isFinishing
        // before it reads the result.
        TestApp.waitUntil(apply::isFinishing);
        Intent result = shadowOf(apply).getResultIntent();
        // The result intent carries status "0" together with the entered name and phone number.
        assertEquals("0", result.getStringExtra("status"));
        assertEquals("李华", result.getStringExtra("name"));
        assertEquals("13800000002", result.getStringExtra("phone"));

        // Delivering the result changes row 0's status, and populateItems lays the rows out again
        // so the new label can be read.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(listView).populateItems();
        assertEquals("待付款", state(listView, 0));
        // Besides the label, the row's model now holds the address that was typed into the form.
        CertificateListModel onServer = (CertificateListModel) listView.getAdapter().getItem(0);
        assertEquals("上海市徐汇区漕溪北路2号", onServer.getApply_address());
    }
}
