/*
 * Opens the BuyHints activity by intent after Host.setUp has bound the billing service. The tests
 * press its buttons and check the toasts and text the billing callbacks produce. Those callbacks
 * arrive from a background task, so awaitToast polls the latest toast within a bound before each
 * check that depends on one. With nothing purchased, loading details fails, a purchase ends in a
 * billing error, and consuming leaves the product unpurchased.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hints store, opened by intent, against the unpaid billing service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyHintsTest {
    private BuyHints store;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        store = Robolectric.buildActivity(BuyHints.class, new Intent(RuntimeEnvironment.getApplication(), BuyHints.class)).setup().get();
        // A short run lets the work the activity posted during setup finish before the tests read
        // its views.
        Host.run(100);
    }

    @Test
    public void storeInitializesBillingAndShowsNothingPurchased() throws Exception {
        assertEquals("Hints store #1", Screen.text(store.getWindow().getDecorView(), R.id.titleTextView));
        awaitToast("onBillingInitialized");
        assertEquals("h1limited250 is not purchased", Screen.text(store.getWindow().getDecorView(), R.id.productIdTextView));
    }

    @Test
    public void detailsPurchaseAndConsumeAnswerUnpaid() throws Exception {
        awaitToast("onBillingInitialized");
        press(R.id.productDetailsButton);
        assertEquals("Failed to load 250 SKU details", ShadowToast.getTextOfLatestToast());
        press(R.id.productDetails1000);
        assertEquals("Failed to load 1000 SKU details", ShadowToast.getTextOfLatestToast());
        // The purchase reports back through onBillingError, so the toast is awaited and not read
        // at once.
        press(R.id.purchaseButton);
        awaitToast("onBillingError: ");
        press(R.id.consumeButton);
        assertEquals("h1limited250 is not purchased", Screen.text(store.getWindow().getDecorView(), R.id.productIdTextView));
        // The latest toast is still the error, which shows that consuming printed no success
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onBillingError: "));   // no "Successfully consumed"
    }

    @Test
    public void launchMoreOpensTheNextStore() throws Exception {
        awaitToast("onBillingInitialized");
        press(R.id.launchMoreButton);
        Intent next = Screen.nextStarted();
        assertEquals(BuyHints.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("activity_num", -1));
        // Builds the second store from the intent the first one asked for, as the system would
        // start it.
        BuyHints second = (BuyHints) Robolectric.buildActivity(BuyHints.class, next).setup().get();
        Host.run(100);
        assertEquals("Hints store #2", Screen.text(second.getWindow().getDecorView(), R.id.titleTextView));
    }

    private void press(int id) {
        store.findViewById(id).performClick();
        // Lets the click's posted main-thread work run before the toast or text is checked.
        Host.run(50);
    }

    /** Billing answers from a background task: waits, boundedly, for the latest toast to start with this text. */
    private static void awaitToast(String text) throws InterruptedException {
        // Waits at most 200 rounds, each moving the clock 50 ms and sleeping 10 ms of real time,
        // so the background billing task can post its callback.
        for (int i = 0; i < 200 && (ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().startsWith(text)); i++) {
            Host.run(50);
            Thread.sleep(10);
        }
        assertTrue("toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text));
    }
}
