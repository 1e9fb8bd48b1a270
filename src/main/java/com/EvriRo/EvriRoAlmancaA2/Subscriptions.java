/*
 * Shows the app's subscription plans and handles buying, acknowledging and restoring them through
 * the Play Billing library. onCreate builds a BillingClient and connects it; once setup succeeds,
 * four subscription products are queried and, after a short delay on the main-thread Handler,
 * listed in a RecyclerView. A tap on a row comes back through onIndexChanged, which starts the
 * purchase flow for that product, and completed purchases arrive in onPurchasesUpdated to be
 * acknowledged. A successful acknowledgment stores the premium flag in PremiumStore and restarts
 * the activity, while the restore link queries existing subscriptions on a separate client and
 * sets the flag to 1 or 0.
 */
package com.EvriRo.EvriRoAlmancaA2;

import app.exercise2.PremiumStore;
import app.exercise2.SubscriptionAdapter;
import app.listeners.IndexListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.ImmutableList;

import com.android.billingclient.api.QueryPurchasesParams;

/**
 * Implements IndexListener so the adapter, which is handed this activity, can report which row was
 * tapped.
 */
public class Subscriptions extends androidx.appcompat.app.AppCompatActivity implements IndexListener {

    Toolbar toolbar;
    TextView restoreButton, manageButton, privacyButton;
    /**
     * Raw list holding ProductDetails; its positions match the adapter rows, so an index from
     * onIndexChanged can be used on it directly.
     */
    List products;
    RecyclerView recyclerView;
    SubscriptionAdapter adapter;
    /**
     * Not final: restorePurchases swaps in its own client, and every later query, acknowledgment
     * and purchase flow then goes through that client.
     */
    private com.android.billingclient.api.BillingClient billingClient;
    PremiumStore prefs;
    /**
     * The same instance as this, kept for the Activity argument of launchBillingFlow.
     */
    Activity activity;
    ProgressBar progressBar;
    ExtendedFloatingActionButton extendedFab;
    /**
     * Created in onCreate, so it is bound to the main thread's looper and the delayed UI work
     * posted to it runs there.
     */
    Handler handler;

    private void initViews() {
        toolbar  = findViewById(R.id.toolbar2);
        manageButton = findViewById(R.id.manageLink);
        privacyButton = findViewById(R.id.privacyLink);
        restoreButton  = findViewById(R.id.restoreLink);
        setSupportActionBar(toolbar);
        products = new ArrayList();
        recyclerView = findViewById(R.id.subscriptionsList);
        extendedFab = findViewById(R.id.extendedFab);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscriptions);
        Window window =getWindow();
        Drawable background = getResources().getDrawable(R.drawable.gradient_bg);

        // This flag is needed for the status and navigation bar colors below to take effect;
        // making them transparent lets the gradient background show behind them.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        initViews();
        handler = new Handler();
        activity = this;
        prefs = new PremiumStore(this);
        // The listener receives the results of purchases started by launchBillingFlow; the builder
        // requires enablePendingPurchases before build.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();

        // Products can only be queried after the connection is set up, so loading is started from
        // the setup callback, not here.
        connectBillingClient();
        restoreButton.setOnClickListener(this::onRestoreClick);
        manageButton.setOnClickListener(this::openManageSubscriptions);
        privacyButton.setOnClickListener(this::openPrivacyPolicy);

    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Response code 0 is the library's OK code; on any other code or a null list nothing is
        // acknowledged.
        if (billingResult.getResponseCode() == 0 && list != null){
            for (Purchase purchase : list){
                // 1 = purchased
                if (purchase.getPurchaseState() == 1){
                    // Only completed purchases are acknowledged; purchases in other states, such
                    // as pending, are left alone.
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    private void onRestoreClick(View v) {
        restorePurchases();
    }

    private void openManageSubscriptions(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
        startActivity(browserIntent);
    }

    private void openPrivacyPolicy(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.publisher.example/gizlilik-politikasi"));
        startActivity(browserIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one after restartActivity, so completed
        // subscriptions that were never acknowledged get acknowledged later.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                "subs").build(), this::processExistingPurchases);
    }

    private void processExistingPurchases(BillingResult billingResult,
                                          List<Purchase> list) {
        if (billingResult.getResponseCode() == 0){
            for (Purchase purchase : list){
                // 1 = purchased
                if (purchase.getPurchaseState() == 1){
                       // Skipping acknowledged purchases keeps onPurchaseAcknowledged from writing
                       // the flag and restarting the activity again on every resume.
                       if (!purchase.isAcknowledged()){
                           acknowledgePurchase(purchase);
                       }
                }
            }
        }
    }

    /**
     * Used as the listener of the restore client, so purchase updates delivered to that client are
     * dropped.
     */
    private static void ignorePurchases(BillingResult billingResult, List<Purchase> purchases) {
        // On ignore les mises à jour d'achats spontanées
    }

    private void showProducts(List<ProductDetails> productDetails) {
        progressBar.setVisibility(View.INVISIBLE);
        products.addAll(productDetails);
        // The adapter gets the same products list instance, which keeps row positions and list
        // indexes in step.
        adapter = new SubscriptionAdapter(getApplicationContext(), products, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void onProductsLoaded(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Clearing first keeps a repeated load from duplicating rows; the response code is not
        // checked, so whatever list arrives is shown.
        products.clear();
        // After 500 ms the main-thread handler hides the spinner and builds the list.
        handler.postDelayed(() -> showProducts(productDetailsList), 500);
    }

    private void onPurchaseAcknowledged(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // Marks the user premium before the restart so the reloaded screen can read the new
            // value.
            prefs.setPremium(1);
            handler.postDelayed(() -> restartActivity(), 500);
        }
    }

    private void restartActivity() {
        finish();
        // Passing 0 and 0 turns off the exit and enter animations, so the restart looks like an
        // in-place refresh.
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }


    void connectBillingClient() {
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Each disconnect immediately starts a new connection attempt, which again loads
                // products once setup succeeds.
                connectBillingClient();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    loadSubscriptionProducts();
                }
            }
        });
    }

    @Override
    public void onIndexChanged(int viewId) {
        // The raw list needs the cast; viewId must be a valid position in products or get throws.
        launchBillingFlow((ProductDetails) products.get(viewId));
    }


    void launchBillingFlow(ProductDetails productDetails) {
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(((ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0)).getOfferToken())
                                .build()
                );

        com.android.billingclient.api.BillingFlowParams billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The outcome is delivered to the PurchasesUpdatedListener of whichever client
        // billingClient holds at this moment.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    void restorePurchases() {
        com.android.billingclient.api.BillingClient restoreClient = com.android.billingclient.api.BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> ignorePurchases(billingResult, list))
                .build();
        // From here on, acknowledgments and purchase flows in this activity use the restore
        // client.
        billingClient = restoreClient;

        restoreClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    restoreClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                            this::onRestoreResult);
                }
            }

            private void onRestoreResult(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == 0) {
                    boolean purchased = false;
                    // Stops at the first completed purchase: for a list with one pending and one
                    // completed subscription, purchased ends up true.
                    for (Purchase purchase : list) {
                        // 1 = purchased
                        if (purchase.getPurchaseState() == 1) {
                            purchased = true;
                            break;
                        }
                    }
                    // Restoring only sets the stored flag and shows a message; it does not
                    // acknowledge anything.
                    if (purchased) {
                        prefs.setPremium(1);
                        showSnackbar(extendedFab, "Başarıyla geri yüklendi");
                    }
                    else {
                        showSnackbar(extendedFab, "Hata, satın alma bulunamadı.");
                        // An empty list also lands here, so the flag is reset to 0 whenever no
                        // completed subscription is found.
                        prefs.setPremium(0);
                    }
                }
            }
        });

    }


    void loadSubscriptionProducts() {
        // All four subscription IDs are queried in one request, and the rows follow the order of
        // the returned list.
        ImmutableList productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder().setProductId("almanca_a2_tum_uniteler_1_ay")
                                .setProductType("subs").build(),

                        QueryProductDetailsParams.Product.newBuilder().setProductId("almanca_a2_tum_uniteler_3_ay")
                                .setProductType("subs").build(),

                        QueryProductDetailsParams.Product.newBuilder().setProductId("almanca_a2_tum_uniteler_6_ay")
                                .setProductType("subs").build(),

                        QueryProductDetailsParams.Product.newBuilder().setProductId("almanca_a2_tum_uniteler_1_yil")
                                .setProductType("subs").build()
        );


        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(params, this::onProductsLoaded);
    }

    /**
     * The snackbar is attached to the given view, here the extended FAB.
     */
    public void showSnackbar(View view, String text) {
        // -1 = short duration
        Snackbar.make(view, text, -1)
                .show();
    }

    void acknowledgePurchase(Purchase purchase) {

        com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // On success the callback stores the premium flag and restarts the screen.
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                this::onPurchaseAcknowledged);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
