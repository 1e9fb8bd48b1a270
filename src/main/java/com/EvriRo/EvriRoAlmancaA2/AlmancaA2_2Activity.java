/*
 * Lists units 11 to 20 and opens a unit only when the premium flag is 1. onCreate reads the theme,
 * inflates the layout, creates the PremiumStore and starts billing, then binds and colours the ten
 * buttons and gives each a click listener. The billing callback writes the premium flag into
 * PremiumStore asynchronously once the subscription query returns. Each listener reads that flag
 * at the moment of the tap, so a tap before the query finishes uses whatever value the store
 * already held. Taps without premium all lead to the Subscriptions screen.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.PremiumStore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import base.BaseActivity;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;

public class AlmancaA2_2Activity extends BaseActivity {
    /**
     * Built and connected in setupBilling; only its connection callback and subscription query
     * result are acted on.
     */
    private BillingClient billingClient;
    /**
     * Shared between the billing callback, which sets the flag to 1 or 0, and the ten click
     * listeners, which read it.
     */
    PremiumStore subscriptionHelper;
    Handler handler;
    /**
     * One button per unit from 11 to 20. Each is bound to its id before the theme colours and
     * listeners are applied, so every id must exist in the layout.
     */
    Button unite11Button, unite12Button, unite13Button, unite14Button, unite15Button, unite16Button, unite17Button, unite18Button, unite19Button, unite20Button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the value only picks the window background and button text
        // colour in the switch below.
        SharedPreferences themeSP = getSharedPreferences("temaDegistir", MODE_PRIVATE);
        int themeMode = themeSP.getInt("temaDegistirDeger",0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanca_a2_2);
        // Created before setupBilling so the query callback, which writes to it, always finds it
        // set.
        subscriptionHelper = new PremiumStore(this);
        setupBilling();
        handler = new Handler();
        unite11Button = findViewById(R.id.unite11ButtonID);
        unite12Button = findViewById(R.id.unite12ButtonID);
        unite13Button = findViewById(R.id.unite13ButtonID);
        unite14Button = findViewById(R.id.unite14ButtonID);
        unite15Button = findViewById(R.id.unite15ButtonID);
        unite16Button = findViewById(R.id.unite16ButtonID);
        unite17Button = findViewById(R.id.unite17ButtonID);
        unite18Button = findViewById(R.id.unite18ButtonID);
        unite19Button = findViewById(R.id.unite19ButtonID);
        unite20Button = findViewById(R.id.unite20ButtonID);
        // Theme 0 uses the gradient with dark text #343945, and theme 1 uses gradient2 with light
        // text #E1E8ED. Any other stored value skips both, leaving the background and button
        // colours from the layout.
        switch (themeMode){
            case 0: {
                Window window = this.getWindow();
                Drawable background = getResources().getDrawable(R.drawable.gradient);
                // The window must draw the system bar backgrounds for the transparent status and
                // navigation colours to apply, which lets the gradient show behind the bars.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
                unite11Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite12Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite13Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite14Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite15Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite16Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite17Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite18Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite19Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
                unite20Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            } break;
            case 1: {
                Window window = this.getWindow();
                Drawable background = getResources().getDrawable(R.drawable.gradient2);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
                unite11Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite12Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite13Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite14Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite15Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite16Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite17Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite18Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite19Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
                unite20Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            }
        }

        // Each listener applies the same gate: a getPremium() value of exactly 1 opens the unit's
        // own ViewPager activity. Any other value, including the 0 written when no purchased
        // subscription is found, opens Subscriptions instead.
        unite11Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite11;
                // The flag is read on every tap rather than once in onCreate, so a billing result
                // that arrives after the screen opened takes effect on the next tap.
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite11 = new Intent(getApplicationContext(), AlmancaA2_2Unite11ViewPagerFragmentActivity.class);
                }
                else {
                    unite11 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                // The Intent only names the target class; the launch goes through this Activity's
                // startActivity, so the new screen joins the current task.
                startActivity(unite11);
            }
        });
        // Buttons and target classes pair by number: unite12ButtonID opens the Unite12 activity,
        // and so on up to unite20ButtonID and Unite20.
        unite12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite12;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite12 = new Intent(getApplicationContext(), AlmancaA2_2Unite12ViewPagerFragmentActivity.class);
                }
                else {
                    unite12 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite12);
            }
        });
        unite13Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite13;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite13 = new Intent(getApplicationContext(), AlmancaA2_2Unite13ViewPagerFragmentActivity.class);
                }
                else {
                    unite13 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite13);
            }
        });
        unite14Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite14;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite14 = new Intent(getApplicationContext(), AlmancaA2_2Unite14ViewPagerFragmentActivity.class);
                }
                else {
                    unite14 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite14);
            }
        });
        unite15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite15;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite15 = new Intent(getApplicationContext(), AlmancaA2_2Unite15ViewPagerFragmentActivity.class);
                }
                else {
                    unite15 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite15);
            }
        });
        unite16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite16;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite16 = new Intent(getApplicationContext(), AlmancaA2_2Unite16ViewPagerFragmentActivity.class);
                }
                else {
                    unite16 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite16);
            }
        });
        unite17Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite17;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite17 = new Intent(getApplicationContext(), AlmancaA2_2Unite17ViewPagerFragmentActivity.class);
                }
                else {
                    unite17 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite17);
            }
        });
        unite18Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite18;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite18 = new Intent(getApplicationContext(), AlmancaA2_2Unite18ViewPagerFragmentActivity.class);
                }
                else {
                    unite18 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite18);
            }
        });
        unite19Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite19;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite19 = new Intent(getApplicationContext(), AlmancaA2_2Unite19ViewPagerFragmentActivity.class);
                }
                else {
                    unite19 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite19);
            }
        });
        unite20Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unite20;
                if (subscriptionHelper.getPremium() == 1)
                {
                    unite20 = new Intent(getApplicationContext(), AlmancaA2_2Unite20ViewPagerFragmentActivity.class);
                }
                else {
                    unite20 = new Intent(getApplicationContext(), Subscriptions.class);
                }
                startActivity(unite20);
            }
        });
    }
    /**
     * Builds a billing client, connects, and on a successful connection asks for the user's
     * subscription purchases, whose result sets the premium flag. Nothing waits for this, so
     * onCreate goes on binding buttons while the connection is still pending.
     */
    void setupBilling() {

        // The purchases-updated listener is empty, so the flag changes only through the query
        // below.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener((billingResult, purchases) ->
        {
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other setup response no query is made, and the flag keeps its stored
                // value.
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build();

                    // Premium is on while any completed subscription purchase exists
                    billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult2, purchases) -> {
                        // A query that does not return OK also leaves the flag untouched; only an
                        // OK result can change it.
                        if (billingResult2.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK) {
                            boolean purchased = false;
                            // For example, a list holding one PENDING and one PURCHASED purchase
                            // reaches the PURCHASED one, breaks and sets 1. An empty list, or one
                            // with only pending purchases, sets 0, so a subscription that no
                            // longer appears turns premium off on the next visit.
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    purchased = true;
                                    break;
                                }
                            }
                            if (purchased) {
                                subscriptionHelper.setPremium(1);
                            } else {
                                subscriptionHelper.setPremium(0);
                            }
                        }
                    });
                }
            }

            // Nothing is done here, so the flag keeps whatever value it last had until
            // setupBilling runs again on a new onCreate.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
