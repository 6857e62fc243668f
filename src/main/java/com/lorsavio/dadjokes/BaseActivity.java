/*
 * Builds the shared frame that its subclasses extend. It sets the theme and the base layout,
 * configures the toolbar and status bar, and links the drawer toggle to the toolbar. It then
 * exposes the toolbar, drawer, fragment manager and navigation view, and subclasses inflate their
 * own content into frame_layout once this onCreate returns.
 */
package com.lorsavio.dadjokes;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.etc.util.AppConfig;
import com.etc.util.NavigationHelper;
import com.google.android.material.navigation.NavigationView;

public class BaseActivity extends AppCompatActivity
{
    NavigationHelper windowHelper;
    Toolbar toolbar;
    FragmentManager fragmentManager;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned last in onCreate, so a subclass can register its listener only after super.onCreate
     * has returned.
     */
    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Applied before setContentView, so the views inflated from activity_base pick up the
        // chosen theme.
        setTheme(AppConfig.themeResId); // set activity theme

        // Inflate the main content of this activity directly into the view
        setContentView(R.layout.activity_base);

        // Set up the toolbar
        toolbar = findViewById(R.id.toolbar_base);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(AppConfig.themeColor);

        // Handle RTL
        windowHelper = new NavigationHelper(this);
        windowHelper.setRtlLayout(getWindow());

        windowHelper.applyStatusBarStyle(getWindow(), toolbar);

        Log.e("base", "" + AppConfig.notificationsEnabled);

        fragmentManager = getSupportFragmentManager();


        // Configure the drawerLayout drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        // Get the navigation view
        navigationView = findViewById(R.id.nav_view);


    }
}
