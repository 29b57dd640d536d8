package com.wellera.nuclieus.Wellera.CashOut;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.wellera.nuclieus.Wellera.AppRun;
import com.wellera.nuclieus.Wellera.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CashOutTest extends AppRun {
    private static final String BEN = "ben@example.com";

    @Before
    public void signInBen() {
        // JUnit runs a superclass @Before first, so this runs after AppRun's startServer and BEN
        // replaces ANN in account row 1.
        signIn(BEN);
    }

    @Test
    public void cashOutListsSixPayoutsAndOpensTheChosenForm() throws Exception {
        launch();
        open(R.id.cashout);
        // Waiting for the balance text makes sure the server's reply has filled the screen before
        // the list is used.
        waitFor(() -> "₹150.0".equals(text(drawer, R.id.balance)));
        ListView list = drawer.findViewById(R.id.lv);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Paytm", list.getAdapter().getItem(3));
        // Position 3 is the fourth payout, so the form gets num 4, one more than the position.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent form = started(drawer, pay_layouts.class);
        assertEquals(4, form.getIntExtra("num", 0));
        assertEquals(150.0, form.getDoubleExtra("bal", 0), 0);

        // A limiter of 200 is above the 150 balance, so a choice shows the minimum snackbar
        // instead of starting a form.
        server.user(BEN).put("limiter", 200);
        open(R.id.cashout);
        waitFor(() -> "₹150.0".equals(text(drawer, R.id.balance)));
        list = drawer.findViewById(R.id.lv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Minimum Withdrawal Limit is ₹200.0", snackbar(drawer));
    }

    @Test
    public void eachFormChecksItsFieldsAndSendsTheRequest() throws Exception {
        // Each pass spends 20 of the server balance, so after form num it is 150 − 20·num; the
        // sixth pass leaves 30.
        for (int num = 1; num <= 6; num++) {
            Intent intent = new Intent().putExtra("num", num).putExtra("bal", 150.0);
            final pay_layouts form = Robolectric.buildActivity(pay_layouts.class, intent).setup().get();
            ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(R.id.llout)).getChildAt(0);
            // Submitting with every field empty gives the details toast and sends nothing.
            tap(form.findViewById(R.id.button10));
            assertEquals("Enter all details", ShadowToast.getTextOfLatestToast());
            for (int i = 0; i < fields.getChildCount(); i++) {
                if (fields.getChildAt(i) instanceof EditText) {
                    ((EditText) fields.getChildAt(i)).setText("f" + i);
                }
            }
            ((EditText) form.findViewById(R.id.etext)).setText(".");
            // With every field filled, a lone "." as the amount still gives the details toast.
            tap(form.findViewById(R.id.button10));
            assertEquals("Enter all details", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.etext)).setText("200");
            // 200 is above the form's bal of 150, so the toast changes and the form stays open.
            tap(form.findViewById(R.id.button10));
            assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());

            // The server refuses nothing to pay; the next Submit sends again.
            ((EditText) form.findViewById(R.id.etext)).setText("0");
            tap(form.findViewById(R.id.button10));
            ((EditText) form.findViewById(R.id.etext)).setText("20");
            tap(form.findViewById(R.id.button10));
            waitFor(form::isFinishing);
            started(form, paydone.class);
            assertEquals(150.0 - 20 * num, server.user(BEN).getDouble("Balance"), 1e-6);
        }
        JSONArray requests = server.user(BEN).getJSONArray("requests");
        assertEquals(6, requests.getJSONObject(5).getInt("type"));
        // Index 5 holding type 6 shows that the zero-amount submits were not recorded; otherwise
        // index 5 would belong to the third form. The details are the EditTexts' texts at child
        // indices 0 to 4, joined by ",,".
        assertEquals("f0,,f1,,f2,,f3,,f4", requests.getJSONObject(5).getString("details"));

        // The whole balance can be withdrawn.
        server.user(BEN).put("Balance", 150.3);
        // Only editText is filled for type 2, and an amount equal to bal passes the balance check.
        final pay_layouts form = Robolectric.buildActivity(pay_layouts.class, new Intent().putExtra("num", 2).putExtra("bal", 150.3)).setup().get();
        ((EditText) form.findViewById(R.id.editText)).setText("9876543210");
        ((EditText) form.findViewById(R.id.etext)).setText("150.3");
        tap(form.findViewById(R.id.button10));
        waitFor(form::isFinishing);
        // The 1e-6 tolerance covers 150.3 having no exact binary form.
        assertEquals(0, server.user(BEN).getDouble("Balance"), 1e-6);
    }

    @Test
    public void payoutDoneShowsTheServersInfo() throws Exception {
        final paydone done = Robolectric.buildActivity(paydone.class).setup().get();
        waitFor(() -> text(done, R.id.payinfo).equals(server.data.getJSONArray("infos").getString(1)));
        assertTrue(done.findViewById(R.id.payinfo).isShown());
    }
}
