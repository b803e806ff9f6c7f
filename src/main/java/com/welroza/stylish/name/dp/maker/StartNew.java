/*
 * Home screen that opens the editor activities. It loads an interstitial on create and loads a new
 * one after each close. A smart banner is loaded and is visible only if the device was online at
 * creation. The frame and name buttons finish this screen before starting the next one, while the
 * other buttons leave it on the back stack. Only the frame button shows the interstitial, and only
 * if it has loaded.
 */
package com.welroza.stylish.name.dp.maker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StartNew extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    TextView tvAppname;
    private LinearLayout adLayout;
    private AdView adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new);

        // The first load is requested before the listener is attached, and onAdClosed asks for a
        // fresh ad so a later show has one ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interadMobId));
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });
        // The banner loads whatever the connectivity. isOnline only sets the layout's visibility
        // once, at creation.
        adview = new AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(getString(R.string.adMobId));
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adLayout.addView(adview);
        adview.loadAd(new AdRequest.Builder().build());
        if (isOnline()) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        ImageView btnFrameArt = (ImageView) findViewById(R.id.btnFrameArt);
        ImageView btnNameArt = (ImageView) findViewById(R.id.btnNameArt);
        ImageView btnwoodArt = (ImageView) findViewById(R.id.btnWoodArt);
        ImageView btnNamePicArt = (ImageView) findViewById(R.id.btnNamePicArt);
        ImageView btnfireArt = (ImageView) findViewById(R.id.btnFireArt);
        btnFrameArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next activity still starts after finish(). The interstitial is skipped if it
                // has not loaded yet.
                finish();
                startActivity(new Intent(StartNew.this, WorkSpaceActivity.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        btnNameArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // NameArt gets the extra key "NameOnPicArt" here, whereas NameOnPicArt sends the
                // key "NameOnPic".
                startActivity(new Intent(StartNew.this, NameArt.class).putExtra("NameOnPicArt", "StartName Desiign Activity"));

            }
        });
        btnwoodArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wood and fire buttons open the same BackgroundsFetch activity, with
                // ArrayName set to "Wallpapers" or "Frames".
                startActivity(new Intent(StartNew.this, BackgroundsFetch.class).putExtra("ArrayName", "Wallpapers"));

            }
        });
        btnNamePicArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartNew.this, NameOnPicArt.class));

            }
        });
        btnfireArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartNew.this, BackgroundsFetch.class).putExtra("ArrayName", "Frames"));

            }
        });
    }

    /**
     * Opens BackgroundEraser for the matching button id.
     */
    public void onStartNewClick(View v) {
        int id = v.getId();
        // Any other id falls through and does nothing.
        switch (id) {

            case R.id.btnDpArt:
                startActivity(new Intent(StartNew.this, BackgroundEraser.class));
                break;
        }
    }

    /**
     * Uses the same test as the editor's isconnected: an active network that is connected or
     * connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Each call builds a new default request, both on create and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
