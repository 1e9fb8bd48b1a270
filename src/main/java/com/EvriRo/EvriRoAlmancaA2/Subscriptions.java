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
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import q6.o_2;

import s5.h_2;

public class Subscriptions extends androidx.appcompat.app.AppCompatActivity implements IndexListener {

    Toolbar toolbar;
    TextView restoreButton, manageButton, privacyButton;
    List products;
    RecyclerView recyclerView;
    SubscriptionAdapter adapter;
    private com.android.billingclient.api.a_2 billingClient;
    PremiumStore prefs;
    Activity activity;
    ProgressBar progressBar;
    ExtendedFloatingActionButton extendedFab;
    Handler handler;

    private void initViews() {
        toolbar  = findViewById(R.id.toolbar2);
        manageButton = findViewById(R.id.manageLink);
        privacyButton = findViewById(R.id.privacyLink);
        restoreButton  = findViewById(R.id.restoreLink);
        M(toolbar);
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

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);

        initViews();
        handler = new Handler();
        activity = this;
        prefs = new PremiumStore(this);
        billingClient = com.android.billingclient.api.a_2.c(this)
                .b()
                .c(this::onPurchasesUpdated)
                .a();

        connectBillingClient();
        restoreButton.setOnClickListener(this::onRestoreClick);
        manageButton.setOnClickListener(this::openManageSubscriptions);
        privacyButton.setOnClickListener(this::openPrivacyPolicy);

    }

    private void onPurchasesUpdated(d_2 billingResult, List<Purchase> list) {
        if (billingResult.b() == 0 && list != null){
            for (Purchase purchase : list){
                // 1 = purchased
                if (purchase.b() == 1){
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
        billingClient.e(h_2.a().b(
                "subs").a(), this::processExistingPurchases);
    }

    private void processExistingPurchases(d_2 billingResult,
                                          List<Purchase> list) {
        if (billingResult.b() == 0){
            for (Purchase purchase : list){
                // 1 = purchased
                if (purchase.b() == 1){
                       if (!purchase.e()){
                           acknowledgePurchase(purchase);
                       }
                }
            }
        }
    }

    private static void ignorePurchases(d_2 billingResult, List<Purchase> purchases) {
        // On ignore les mises à jour d'achats spontanées
    }

    private void showProducts(List<e_2> productDetails) {
        progressBar.setVisibility(View.INVISIBLE);
        products.addAll(productDetails);
        adapter = new SubscriptionAdapter(getApplicationContext(), products, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void onProductsLoaded(d_2 billingResult, List<e_2> productDetailsList) {
        products.clear();
        handler.postDelayed(() -> showProducts(productDetailsList), 500);
    }

    private void onPurchaseAcknowledged(d_2 billingResult) {
        if (billingResult.b() == 0) {
            prefs.setPremium(1);
            handler.postDelayed(() -> restartActivity(), 500);
        }
    }

    private void restartActivity() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }


    void connectBillingClient() {
        billingClient.f(new s5.d_2() {
            @Override
            public void a() {
                connectBillingClient();
            }

            @Override
            public void b(d_2 billingResult) {
                if (billingResult.b() == 0) {
                    loadSubscriptionProducts();
                }
            }
        });
    }

    @Override
    public void onIndexChanged(int viewId) {
        launchBillingFlow((e_2) products.get(viewId));
    }


    void launchBillingFlow(e_2 productDetails) {
        o_2 productDetailsParamsList =
                o_2.r(
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        com.android.billingclient.api.c_2.b_2.a()
                                .c(productDetails)
                                .b(((e_2.d_2) productDetails.f().get(0)).a())
                                .a()
                );

        com.android.billingclient.api.c_2 billingFlowParams = com.android.billingclient.api.c_2.a()
                .b(productDetailsParamsList)
                .a();

        billingClient.b(activity, billingFlowParams);
    }

    void restorePurchases() {
        com.android.billingclient.api.a_2 restoreClient = com.android.billingclient.api.a_2.c(this)
                .b()
                .c((billingResult, list) -> ignorePurchases(billingResult, list))
                .a();
        billingClient = restoreClient;

        restoreClient.f(new s5.d_2() {
            @Override
            public void a() {
            }

            @Override
            public void b(d_2 billingResult) {
                if (billingResult.b() == 0) {
                    restoreClient.e(h_2.a().b("subs").a(),
                            this::onRestoreResult);
                }
            }

            private void onRestoreResult(d_2 billingResult, List<Purchase> list) {
                if (billingResult.b() == 0) {
                    boolean purchased = false;
                    for (Purchase purchase : list) {
                        // 1 = purchased
                        if (purchase.b() == 1) {
                            purchased = true;
                            break;
                        }
                    }
                    if (purchased) {
                        prefs.setPremium(1);
                        showSnackbar(extendedFab, "Başarıyla geri yüklendi");
                    }
                    else {
                        showSnackbar(extendedFab, "Hata, satın alma bulunamadı.");
                        prefs.setPremium(0);
                    }
                }
            }
        });

    }


    void loadSubscriptionProducts() {
        o_2 productList = o_2.s(
                        f_2.b_2.a().b("almanca_a2_tum_uniteler_1_ay")
                                .c("subs").a(),

                        f_2.b_2.a().b("almanca_a2_tum_uniteler_3_ay")
                                .c("subs").a(),

                        f_2.b_2.a().b("almanca_a2_tum_uniteler_6_ay")
                                .c("subs").a(),

                        f_2.b_2.a().b("almanca_a2_tum_uniteler_1_yil")
                                .c("subs").a()
        );


        f_2 params = f_2.a()
                .b(productList)
                .a();
        billingClient.d(params, this::onProductsLoaded);
    }

    public void showSnackbar(View view, String text) {
        // -1 = short duration
        Snackbar.Z(view, text, -1)
                .P();
    }

    void acknowledgePurchase(Purchase purchase) {

        s5.a_2 acknowledgePurchaseParams =
                s5.a_2.b()
                        .b(purchase.c())
                        .a();

        billingClient.a(
                acknowledgePurchaseParams,
                this::onPurchaseAcknowledged);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
