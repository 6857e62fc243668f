package com.lorsavio.dadjokes;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.e;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.i;

import com.etc.util.AppConfig;
import com.etc.util.NavigationHelper;
import com.google.android.material.navigation.NavigationView;

/**
 * Shared shell for every screen. It sets the theme, the toolbar and the drawer from activity_base,
 * and subclasses inflate their own content into R.id.frame_layout after calling super.onCreate.
 */
public class BaseActivity extends e
{
    NavigationHelper windowHelper;
    Toolbar toolbar;
    i fragmentManager;
    DrawerLayout drawerLayout;
    androidx.appcompat.app.b_2 drawerToggle;
    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTheme(AppConfig.themeResId); // set activity theme

        // Inflate the main content of this activity directly into the view
        setContentView(R.layout.activity_base);

        // Set up the toolbar
        toolbar = findViewById(R.id.toolbar_base);
        toolbar.setTitle(getString(R.string.app_name));
        G(toolbar);

        toolbar.setBackgroundColor(AppConfig.themeColor);

        // Handle RTL
        windowHelper = new NavigationHelper(this);
        windowHelper.setRtlLayout(getWindow());

        windowHelper.applyStatusBarStyle(getWindow(), toolbar);

        Log.e("base", "" + AppConfig.bannerEnabled);

        fragmentManager = q();


        // Configure the drawerLayout drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.b_2(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.i();

        // Get the navigation view
        navigationView = findViewById(R.id.nav_view);


    }
}
