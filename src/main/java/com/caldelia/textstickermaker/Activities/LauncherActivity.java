/*
 * Start screen for the app. It shows five rotating app icons that open Play Store pages, share and
 * rate buttons, a banner ad, and a button that leads to MainActivity once storage write permission
 * is held. onCreate must call findViews before setupUi and setClickListeners, because both use the
 * view fields it fills. The storage check may trigger a runtime permission request with code 123.
 * Its answer arrives in onRequestPermissionsResult, which either moves on to MainActivity or
 * offers the settings screen when the system will not prompt again. Pressing back shows an exit
 * dialog instead of closing the screen.
 */
package com.caldelia.textstickermaker.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.caldelia.textstickermaker.R;

public class LauncherActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Filled by findViews. Every one of these is a clickable image that onClick dispatches by view
     * id.
     */
    ImageView addStickersView, rateView, shareView, app0View, app1View, app2View, app4View, app5View;
    private AdView bannerAdView;
    private void openPlayStore(String packname) {
        // Tries the Play Store app through a market URI first. When no activity handles that URI,
        // it opens the store's web page for the same package instead.
        Uri uri = Uri.parse("market://details?id=" + packname);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own new task and keep it out of history, so leaving
        // the store does not return to it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packname)));
        }
    }

    private void findViews() {
        shareView = findViewById(R.id.ivShare);
        rateView = findViewById(R.id.ivRate);
        addStickersView= findViewById(R.id.ivAddStickers);
        app0View= findViewById(R.id.imgApp0);
        app1View= findViewById(R.id.imgApp1);
        app2View= findViewById(R.id.imgApp2);
        app4View= findViewById(R.id.imgApp4);
        app5View= findViewById(R.id.imgApp5);
    }

    private void setupUi() {
        // Must run before loadBannerAd, which reads AdManager.placementId.
        AdManager.init(this);
        loadBannerAd();
        getSupportActionBar().setTitle("Text Sticker Maker");
        // A single loaded animation object is started on all five icons.
        Animation rotAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_my);
        app0View.startAnimation(rotAnim);
        app1View.startAnimation(rotAnim);
        app2View.startAnimation(rotAnim);
        app4View.startAnimation(rotAnim);
        app5View.startAnimation(rotAnim);
    }

    private void setClickListeners() {
        addStickersView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        app1View.setOnClickListener(this);
        app2View.setOnClickListener(this);
        app0View.setOnClickListener(this);
        app4View.setOnClickListener(this);
        app5View.setOnClickListener(this);
    }
    /**
     * The dialog cannot be cancelled, so the user has to pick a button. Exit finishes the
     * activity, the rating button opens the store, and cancel only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("If you enjoy this app then please give 5 star on play store. Thanks");
        builder.setCancelable(false);
        builder.setPositiveButton("exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LauncherActivity.this.finish();
            }
        });
        builder.setNegativeButton("give 5 star", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LauncherActivity.this.rateApp();
            }
        });
        builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    private void loadBannerAd(){
        bannerAdView = new AdView(LauncherActivity.this, AdManager.placementId, AdSize.BANNER_HEIGHT_50);
        // The container is hidden until the ad reports that it loaded. An error hides it again, so
        // a failed ad leaves no empty space.
        final LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.GONE);
        bannerContainer.addView(bannerAdView);
        bannerAdView.loadAd();
        bannerAdView.setAdListener(new AbstractAdListener(){
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                bannerContainer.setVisibility(View.GONE);
            }
        });

    }

    private void shareApp() {
        // Any exception while building or starting the chooser is swallowed, so the tap then has
        // no visible effect.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The store link is built from this app's own package name.
            String shareBody = "Text Sticker Maker - Make your own Text Stickers for Whatsapp\n\n"
                    + "Download now!! \n\n"+"https://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            startActivity(Intent.createChooser(sendIntent, "choose one"));
        }catch (Exception e){

        }
    }

    /**
     * Uses the same market-then-web fallback as openPlayStore, applied to this app's own package.
     */
    private void rateApp() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Reached only after a denial when the system will no longer show a rationale. Settings opens
     * the app details screen and cancel dismisses the dialog.
     */
    private void showPermissionDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Permission");
        builder.setMessage("Without Storage permission we can not access media from storage. please turn on Storage permission from settings");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int w) {
                LauncherActivity.this.openAppSettings();
            }
        });
        builder.setNegativeButton("cancel",null);
        builder.show();

    }

    private void openAppSettings() {
        // The package: URI opens this app's details page in system settings, where the user can
        // grant storage permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1112);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // An empty string means there is no store page to open. Only the app icon cases set a
        // package, so the check after the switch skips the share, rate and add buttons.
        String packname="";
        switch (v.getId()){
            case R.id.ivShare:
                shareApp();
                break;
            case R.id.ivRate:
                rateApp();
                break;

            case R.id.ivAddStickers:
                // When the permission is missing, checkStoragePermission returns false and issues
                // the request. The follow-up happens in onRequestPermissionsResult.
                StoragePermissionHelper permissionHelper = new StoragePermissionHelper(this);
                if (permissionHelper.checkStoragePermission()) {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    // Finishing removes the launcher from the back stack. MainActivity starts it
                    // again from its own back handling.
                    finish();
                }
                break;
            case R.id.imgApp0:
                packname="com.caldelia.stickermaker";
                break;
            case R.id.imgApp4:
                packname="com.caldelia.audiomanagervault";
                break;
            case R.id.imgApp1:
                packname="com.wr.torchgalleryvault";
                break;
            case R.id.imgApp5:
                packname="com.wr.agecalculator";
                break;
            case R.id.imgApp2:
                packname="com.wr.statusdownloder";
                break;
        }
        if(!packname.isEmpty())
            openPlayStore(packname);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);
        findViews();
        setupUi();
        setClickListeners();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.launchermenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The update menu item opens this app's store page through rateApp.
        if(item.getItemId() == R.id.menuCheckForUpdate){
            rateApp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 123 is the request code that StoragePermissionHelper passes to requestPermissions.
            case 123:
            {
                // The permission state is checked again directly instead of reading grantResults,
                // so the decision follows the current grant.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(LauncherActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }else{
                    // After a denial, a false rationale result means the user has blocked further
                    // prompts, so only the settings dialog can help. After a plain denial nothing
                    // more happens until the next tap.
                    if(!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showPermissionDialog();
                    }
                }
                break;
            }
        }
    }
}
