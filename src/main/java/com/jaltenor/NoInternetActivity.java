/*
 * Screen with a single retry button, which starts MainActivity afresh and finishes this screen so
 * that Back cannot return to it.
 */
package com.jaltenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoInternetActivity.this, MainActivity.class));
                // Finishing here leaves only the new MainActivity on the stack.
                finish();
            }
        });
    }
}
