// Stand-in for the ROM-permission SDK's permission page (not served): opens Android's settings page of a
// permission type and, when the user comes back from it, hands RESULT_OK with an Intent to the screen that
// started it, which then checks the permissions itself.
package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PermissionPageActivity extends Activity {

    static final String EXTRA_TYPE = "type";
    private static final int REQUEST_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ThemeHolder.getInstance().openPermissionPage(this, REQUEST_SETTINGS, getIntent().getIntExtra(EXTRA_TYPE, 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
