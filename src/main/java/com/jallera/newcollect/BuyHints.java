/*
 * An in-app billing screen: it shows a numbered title, sets up a BillingProcessor, and sends
 * button clicks to product listing lookups, purchases, consumes and a reload of owned purchases.
 * The billing handler callbacks show a toast and refresh a status line, and onBillingInitialized
 * also sets readyToPurchase. onClick rejects every button until that flag is set. bp is created in
 * onCreate and released in onDestroy. onActivityResult offers each result to bp before the
 * Activity sees it, which is how a purchase flow started from onClick comes back to the handler.
 */
package com.jallera.newcollect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BuyHints extends Activity {
    private static final String ACTIVITY_NUMBER = "activity_num";
    private static final String LOG_TAG = "iabv3";
    TextView titleTextView;
    TextView productIdTextView;
    private BillingProcessor bp;
    /**
     * Only onBillingInitialized sets this flag, so any click before billing has connected only
     * produces the "Billing not initialized." toast.
     */
    private boolean readyToPurchase = false;

    // PRODUCT & SUBSCRIPTION IDS
    private static final String PRODUCT_UNL = "h3unlimited";
    private static final String PRODUCT_250 = "h1limited250";
    private static final String PRODUCT_700 = "h2limited700";
    private static final String PRODUCT_1000 = "h2limited1000";
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_hints);
        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself on its first call, so the title is filled in once,
                // after the first layout pass, and later layouts leave it alone.
                titleTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The number comes from the intent extra and defaults to 1. A screen launched
                // without the extra shows 1, and the launch-more button on it starts a screen
                // showing 2.
                titleTextView.setText(String.format(getString(R.string.title), getIntent().getIntExtra(ACTIVITY_NUMBER, 1)));
            }
        });
        // Check if in-app billing service is available
        if (!BillingProcessor.isIabServiceAvailable(this)){
            // The check only warns with a toast and a log line. onCreate still goes on to build
            // the BillingProcessor when the service is missing.
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
            Log.i("Tag", "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");}

        // The four callbacks below are the only code that reacts to billing events. Each one shows
        // a toast, and all except onBillingError refresh the status text.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                updateTextViews();
            }
            @Override
            public void onBillingError(int errorCode, Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
            }
            @Override
            public void onBillingInitialized() {
                showToast("onBillingInitialized");
                readyToPurchase = true;
                updateTextViews();
            }
            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                // The owned products and subscriptions are only logged. They are not kept or shown
                // anywhere else.
                for(String sku : bp.listOwnedProducts())
                    Log.i("Tag", "Owned Managed Product: " + sku);
                for(String sku : bp.listOwnedSubscriptions())
                    Log.i("Tag", "Owned Subscription: " + sku);
                updateTextViews();
            }
        }
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // bp is released only if onCreate got far enough to assign it.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp returns true when it handled the result. Only a false result is passed to the default
        // Activity handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The view is looked up again on every call. Only PRODUCT_250 is reported: owned gives
     * "h1limited250 is purchased", and otherwise the %s slot gets " not", giving "h1limited250 is
     * not purchased".
     */
    private void updateTextViews() {
        productIdTextView = findViewById(R.id.productIdTextView);
        productIdTextView.setText(String.format("%s is%s purchased", PRODUCT_250,
                bp.isPurchased(PRODUCT_250) ? "" : " not"));
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onClick(View view) {
        Boolean consumedSuccessfully;
        if(!readyToPurchase)
        {
            showToast("Billing not initialized.");
            return;
        }
        switch (view.getId())
        {
            case R.id.productDetailsButton:
                // The lookup can return null, and the toast then shows the fallback text. The log
                // line below then reads fields of null, and the NullPointerException it throws is
                // caught and printed, so the switch still reaches break.
                SkuDetails skuDetails = bp.getPurchaseListingDetails(PRODUCT_250);
                showToast(skuDetails != null ? skuDetails.toString() : "Failed to load 250 SKU details");
                try {
                    Log.i("Tag", "250 SKU: producti: "+skuDetails.productId+", title: "+skuDetails.title+", description: "+skuDetails.description+", for currency: "+skuDetails.currency+", price text: "+skuDetails.priceText);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
                break;

            case R.id.productDetailsUNLM:
                SkuDetails skuDetailsUnl = bp.getPurchaseListingDetails(PRODUCT_UNL);
                showToast(skuDetailsUnl != null ? skuDetailsUnl.toString() : "Failed to load SKU details");
                try {
                    Log.i("Tag", "Unlimited SKU: product: "+skuDetailsUnl.productId+", title: "+skuDetailsUnl.title+", description: "+skuDetailsUnl.description+", for currency: "+skuDetailsUnl.currency+", price text: "+skuDetailsUnl.priceText);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
                break;

            case R.id.productDetails1000:
                SkuDetails skuDetails1000 = bp.getPurchaseListingDetails(PRODUCT_1000);
                showToast(skuDetails1000 != null ? skuDetails1000.toString() : "Failed to load 1000 SKU details");
                try {
                    Log.i("Tag", "1000 SKU: product: "+skuDetails1000.productId+", title: "+skuDetails1000.title+", description: "+skuDetails1000.description+", for currency: "+skuDetails1000.currency+", price text: "+skuDetails1000.priceText);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
                break;

            case R.id.purchaseButton:
                // This only starts the purchase flow. The outcome arrives later through
                // onActivityResult and then onProductPurchased.
                bp.purchase(this, PRODUCT_250);
                break;
            case R.id.purchase1000:
                bp.purchase(this, PRODUCT_1000);
                break;
            case R.id.purchaseUNLM:
                bp.purchase(this, PRODUCT_UNL);
                break;
            case R.id.consumeButton:
                // The status text is refreshed whether or not the consume succeeded. The success
                // toast and log appear only when consumePurchase returns true.
                consumedSuccessfully = bp.consumePurchase(PRODUCT_250);
                updateTextViews();
                if(consumedSuccessfully)
                {
                    showToast("Successfully consumed 250");
                    Log.i("Tag", "successfully consumed 250");
                }
                break;
            case R.id.consume1000:
                consumedSuccessfully = bp.consumePurchase(PRODUCT_1000);
                updateTextViews();
                if(consumedSuccessfully)
                {
                    showToast("Successfully consumed 1000");
                    Log.i("Tag", "successfully consumed 1000");
                }
                break;
            case R.id.consumeUNLM:
                // Despite its id, this button reloads owned purchases from the store instead of
                // consuming anything. The toast and refresh happen only when the load reports
                // true.
                if(bp.loadOwnedPurchasesFromGoogle()) {
                    showToast("Load purchases ");
                    updateTextViews();
                }
                break;
            case R.id.launchMoreButton: // increment the # number by 1 and launch a new instance of this activity
                // The new instance goes onto the back stack above this one. Each screen keeps its
                // own number and its own BillingProcessor.
                startActivity(new Intent(this, BuyHints.class).putExtra(ACTIVITY_NUMBER, getIntent().getIntExtra(ACTIVITY_NUMBER, 1) + 1));
                break;
        }
    }
}
