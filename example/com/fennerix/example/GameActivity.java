/*
 * Stands in for a host game. Creating the activity inits the SDK with this activity as both
 * context and result callback, and every result is printed and kept in order in results. Each
 * lifecycle step, activity result, saved state, configuration change and key press is passed on to
 * the SDK after the framework's own handling. Key presses are the exception: the SDK sees them
 * first.
 */
package com.fennerix.example;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game (the host's part only): inits the SDK with a callback that prints each result
 * code and its data, and forwards its lifecycle, results and key events.
 */
public class GameActivity extends AppCompatActivity implements WDResultCallback {
    /** Every result the SDK gave this game, in order. */
    public final List<Object[]> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init comes before the forwarded onCreate, so the SDK already holds this activity and
        // callback when onCreate reaches it.
        WDSdk.getInstance().init(this, this);
        WDSdk.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onResult(int code, JSONObject data) {
        System.out.println("WDSdk result " + code + " " + data);
        // Stored as {Integer code, data}; ExampleGameStart unboxes element 0, so the order inside
        // the pair matters.
        results.add(new Object[]{code, data});
    }

    @Override
    protected void onStart() {
        super.onStart();
        WDSdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WDSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WDSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WDSdk.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WDSdk.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // The SDK hears of destroy only after the framework's own teardown has run.
        super.onDestroy();
        WDSdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WDSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WDSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WDSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WDSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK gets the key first; only when it returns false does the activity's default
        // handling run, so a key the SDK takes never reaches the game.
        return WDSdk.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
