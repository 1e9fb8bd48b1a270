/*
 * Lists the ten units of the A2.1 course as buttons, colours the window and the button text from
 * the saved theme, and opens a unit's tabbed exercise screen on click. Unit 1 always opens. Units
 * 2 to 10 read the PremiumStore flag when clicked and open the Subscriptions screen instead when
 * it is not 1. In parallel, onCreate starts a Play Billing connection whose asynchronous
 * subscription query writes that flag. A click that lands before the query returns therefore sees
 * whatever value the store already held.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.PremiumStore;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

public class AlmancaA2_1Activity extends AppCompatActivity {

    /**
     * Looked up once in onCreate. Both the theme branch and the click listeners assume all ten ids
     * exist in the layout, because a null from findViewById would make the first setTextColor or
     * setOnClickListener call throw.
     */
    Button unite1Button, unite2Button, unite3Button, unite4Button, unite5Button, unite6Button, unite7Button, unite8Button, unite9Button, unite10Button;
    Handler handler;

    /**
     * Kept as a field so the connection listener can call queryPurchasesAsync on the same client
     * once setup reports OK.
     */
    private BillingClient billingClient;

    /**
     * Holds the premium flag: the billing callback writes 1 or 0 into it, and every locked unit
     * button reads it back with getPremium().
     */
    PremiumStore subscriptionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read before super.onCreate. It defaults to 0 when nothing was saved, and
        // any value other than 0 or 1 skips both branches below, leaving the layout's own
        // background and text colours.
        SharedPreferences sp = getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        int currentTheme = sp.getInt("temaDegistirDeger", 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.almancaa2_1_activity);

        // The subscription callback writes through this field, so it has to be assigned before
        // setupBillingClient starts the connection.
        subscriptionManager = new PremiumStore(AlmancaA2_1Activity.this);
        setupBillingClient();
        handler = new Handler();

        unite1Button = findViewById(R.id.unite1Button_a2);
        unite2Button = findViewById(R.id.unite2Button_a2);
        unite3Button = findViewById(R.id.unite3Button_a2);
        unite4Button = findViewById(R.id.unite4Button_a2);
        unite5Button = findViewById(R.id.unite5Button_a2);
        unite6Button = findViewById(R.id.unite6Button_a2);
        unite7Button = findViewById(R.id.unite7Button_a2);
        unite8Button = findViewById(R.id.unite8Button_a2);
        unite9Button = findViewById(R.id.unite9Button_a2);
        unite10Button = findViewById(R.id.unite10Button_a2);

        // Theme 0 uses the light background with dark grey-blue text (#343945).
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent status and navigation bar
        // colours take effect over the window background.
        if (currentTheme == 0){
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.basariantik);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
            unite1Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite2Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite3Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite4Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite5Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite6Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite7Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite8Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite9Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
            unite10Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#343945")));
        }else if (currentTheme == 1){
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.bluedarkeski2);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
            unite1Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite2Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite3Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite4Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite5Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite6Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite7Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite8Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite9Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
            unite10Button.setTextColor(ColorStateList.valueOf(Color.parseColor("#E1E8ED")));
        }

        // Unit 1 opens without consulting the premium flag.
        unite1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext() ,AlmancaA2_1Unite1ViewPagerFragmentActivity.class);
                startActivity(i);

            }
        });

        // Units 2-10 open only with premium; otherwise the subscription screen is shown
        unite2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // The flag is read on each click rather than once in onCreate, so a subscription
                // result that arrives after the screen is built still unlocks the unit on the next
                // tap. Any value other than 1, including 0, routes to Subscriptions.
                i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite2ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

        unite3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite3ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

        unite4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite4ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
               startActivity(i);
            }
        });

        unite5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
               i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite5ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

        unite6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite6ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

        unite7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent i;
               i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite7ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
               startActivity(i);
            }
        });

        unite8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite8ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

        unite9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite9ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

        unite10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = subscriptionManager.getPremium() == 1 ? new Intent(getApplicationContext() ,AlmancaA2_1Unite10ViewPagerFragmentActivity.class) : new Intent(getApplicationContext() ,Subscriptions.class);
                startActivity(i);
            }
        });

    }

    /**
     * Builds a client with pending purchases enabled and connects. Only a successful setup
     * triggers the subscription query, so if setup fails or the service disconnects, the premium
     * flag keeps its previous value. In this code the flag is written only through
     * onSubscriptionsQueried.
     */
    void setupBillingClient() {
        billingClient = BillingClient.newBuilder(AlmancaA2_1Activity.this)
                .enablePendingPurchases()
                .setListener(AlmancaA2_1Activity::handlePurchasesUpdated)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    // Asks only for subscription products ("subs"). The result is delivered to
                    // onSubscriptionsQueried rather than returned here.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), this::onSubscriptionsQueried);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
            private void onSubscriptionsQueried(BillingResult billingResult, List<Purchase> purchases) {
                // A non-OK response leaves the flag untouched, so a failed query neither grants
                // nor revokes premium. Only a successful answer overwrites it, and it writes 0
                // when no purchased subscription is in the list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Any owned subscription marks the user as premium
                    if (hasPurchasedSubscription(purchases)) {
                        subscriptionManager.setPremium(1);
                    } else {
                        subscriptionManager.setPremium(0);
                    }
                }
            }
        });
    }

    /**
     * Returns true at the first purchase whose state is PURCHASED, so pending purchases do not
     * count. For example, a list with one PENDING and one PURCHASED entry returns true on the
     * second. An empty list returns false, which the caller turns into setPremium(0).
     */
    private static boolean hasPurchasedSubscription(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    private static void handlePurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
