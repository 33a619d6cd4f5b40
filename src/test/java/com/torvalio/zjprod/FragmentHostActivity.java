package com.torvalio.zjprod;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/** Hosts one tab fragment, as the main screen does, for tests that run a tab on its own. */
public class FragmentHostActivity extends AppCompatActivity {
    public static final int CONTAINER_ID = 0x7f0fffff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitNow();
    }
}
