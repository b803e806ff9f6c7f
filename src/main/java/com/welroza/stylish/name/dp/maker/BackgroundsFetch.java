/*
 * Grid of images loaded as JSON from a remote endpoint, where the "ArrayName" extra picks frames
 * or wallpapers. After a fixed delay a Volley GET fills the static imageObjects list and sets a
 * new adapter; pull-to-refresh repeats the same steps. A tapped cell opens ActivityDetail with its
 * position, which reads that static list by index. An interstitial ad is loaded at start, reloaded
 * after each close, and shown on back when ready.
 */
package com.welroza.stylish.name.dp.maker;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundsFetch extends AppCompatActivity {

    GridView gridView;
    /**
     * Shared with ActivityDetail by index; null until the first successful response and replaced
     * by each later one.
     */
    public static ArrayList<ImageObject> imageObjects;
    GridViewJSONModelAdapter mGridAdapter;
    String arrayName;
    SwipeRefreshLayout swipeRefreshLayout2;
    InterstitialAd mInterstitialAd;
    RequestQueue queue;
    /**
     * Half the screen width; screenHeight is also computed from the width, so both hold the same
     * value.
     */
    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds_fetch);

        // The listener reloads after each close, so a later back press can show a fresh ad.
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

        // Only the exact value "Frames" selects frames; anything else, null included, loads
        // wallpapers.
        arrayName = getIntent().getStringExtra("ArrayName");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels / 2;
        screenHeight = displayMetrics.widthPixels / 2;
        gridView = (GridView) findViewById(R.id.gridView);
        swipeRefreshLayout2 = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout2);
        // The spinner stays on until the delayed runnable runs.
        swipeRefreshLayout2.setRefreshing(true);
        swipeRefreshLayout2.setColorSchemeColors(Color.BLACK, Color.RED, Color.GRAY, Color.YELLOW,
                Color.BLUE, Color.GRAY, Color.MAGENTA, Color.CYAN);
        // Online, the request is queued after 5000 ms and the spinner stops then, before any
        // response arrives; offline, after 1000 ms an empty adapter with a null list is set.
        if (isOnline()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setGridData4Bgs(gridView, arrayName);
                    swipeRefreshLayout2.setRefreshing(false);
                }
            }, 5000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BackgroundsFetch.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    mGridAdapter = new GridViewJSONModelAdapter(BackgroundsFetch.this, null);
                    gridView.setAdapter(mGridAdapter);
                    mGridAdapter.notifyDataSetChanged();
                    swipeRefreshLayout2.setRefreshing(false);
                }
            }, 1000);

        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(BackgroundsFetch.this, ActivityDetail.class);
                // ActivityDetail uses this position with imageObjects.get, so grid order must
                // match list order.
                i.putExtra("Rowan", position);
                // On Jelly Bean and later the detail screen scales up from the tapped cell's
                // bounds.
                if (Utils.hasJellyBean()) {
                    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
                            v, 0, 0, v.getWidth(), v.getHeight());
                    startActivity(i, options.toBundle());
                } else {
                    startActivity(i);
                }

            }
        });
        swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh takes the same online and offline paths and delays as onCreate.
                swipeRefreshLayout2.setRefreshing(true);
                if (isOnline()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setGridData4Bgs(gridView, arrayName);
                            swipeRefreshLayout2.setRefreshing(false);
                        }
                    }, 5000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BackgroundsFetch.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                            mGridAdapter = new GridViewJSONModelAdapter(BackgroundsFetch.this, null);
                            gridView.setAdapter(mGridAdapter);
                            mGridAdapter.notifyDataSetChanged();
                            swipeRefreshLayout2.setRefreshing(false);
                        }
                    }, 1000);

                }
            }
        });

    }

    /**
     * True when an active network exists and is connected or connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void setGridData4Bgs(final GridView mygridView, String wallpaperCatToLoad) {
        final String type;
        String api_url;

        // For "Frames" the type is "Frames"; for "Nature" it falls to "Wallpapers". The type also
        // names the JSON array read from the response.
        if(TextUtils.equals(wallpaperCatToLoad, "Frames")) {
            type = "Frames";
            api_url = "http://api.studio.example/v1/directions/YOUR_API_KEY/Frames/";
        } else {
            type = "Wallpapers";
            api_url = "http://api.studio.example/v1/directions/YOUR_API_KEY/wallpapers/";
        }
        // The type name doubles as the JSON key for the array.

        // One queue serves every load and refresh of this screen, and stops with it.
        if (queue == null)
            queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                final JSONObject jsonObject = new JSONObject(response);
                                // optJSONArray returns null when the key is missing or not an
                                // array, and then nothing changes.
                                JSONArray allImageArray = jsonObject.optJSONArray(type);
                                // An empty array also leaves the previous list and adapter in
                                // place.
                                if (allImageArray != null && allImageArray.length() > 0) {
                                    imageObjects = new ArrayList<ImageObject>();
                                    for (int i = 0; i < allImageArray.length(); i++) {
                                        final JSONObject jsonItem = allImageArray.optJSONObject(i);
                                        imageObjects.add(new ImageObject(jsonItem));
                                    }
                                    mGridAdapter = new GridViewJSONModelAdapter(BackgroundsFetch.this, imageObjects);
                                    // Volley delivers responses on the main thread, so this runs
                                    // at once on the same thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mygridView.setAdapter(mGridAdapter);
                                            mGridAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                            } else {
                                Log.e("NestedTabsBtnsActivity", "Couldn't get json from server.Its Null");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("NestedTabsBtnsActivity", "Json Exception " + e);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("NestedTabsBtnsActivity", "VolleyError" + error);
                // Shown for every Volley error, once the retries set below are used up.
                Toast.makeText(BackgroundsFetch.this, "No Internet! The connection has timed out, Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue when the screen is destroyed, so queued requests are not dispatched
        // after that.
        if (queue != null)
            queue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always proceeds after this, whether or not an ad was ready to show.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

}
