/*
 * Hosts every list screen in one container and swaps them through changeFragment, which also sets
 * the title. The first start shows HomeFragment titled with the latest-videos string. A keyboard
 * search sends the trimmed text to a new HomeFragment under the "tag" argument. The options menu
 * switches between the home, categories and downloads screens. Each fragment calls showSearch to
 * show or hide the search field for itself. The static showAlert is how the other screens report
 * error messages.
 */
package com.jaltenor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaltenor.controls.CEditText;
import com.jaltenor.fragments.CategoryFragment;
import com.jaltenor.fragments.DownloadFragment;
import com.jaltenor.fragments.HomeFragment;

public class MainActivity extends AppCompatActivity {
    private CEditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        search = (CEditText) findViewById(R.id.search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves every other editor action to the field's default
                // handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false;
                String tag = v.getText().toString().trim();
                // An empty field sends nothing
                if (tag.length() > 0) {
                    Bundle args = new Bundle();
                    args.putString("tag", tag);
                    HomeFragment fragment = new HomeFragment();
                    fragment.setArguments(args);
                    changeFragment(tag, fragment);
                }
                // The search action counts as handled even when the text was blank and nothing was
                // sent.
                return true;
            }
        });
        // On recreation the fragment manager restores the previous fragment, so adding a fresh one
        // here would replace it.
        if (savedInstanceState == null)
            changeFragment(getString(R.string.latest_videos), new HomeFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                changeFragment(getString(R.string.latest_videos), new HomeFragment());
                return true;
            case R.id.menu_categories:
                changeFragment(getString(R.string.categories), new CategoryFragment());
                return true;
            case R.id.menu_downloads:
                changeFragment(getString(R.string.downloads), new DownloadFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void changeFragment(String title, Fragment fragment) {
        setTitle(title);
        // replace removes whatever sits in the container. Nothing goes on the back stack, so Back
        // leaves the activity rather than returning to the previous list. commit only schedules
        // the change, which then runs on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void showSearch(boolean show) {
        // GONE also frees the field's space in the layout, unlike INVISIBLE.
        search.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Static, so any activity can raise it, including from network callbacks. The OK button has no
     * listener and just dismisses the dialog.
     */
    public static void showAlert(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
