/*
 * Turns each class name from the resource array into its manifest label through the
 * PackageManager, keeping the raw name when the lookup fails, and shows the labels in a ListView
 * whose row clicks come back to this activity. Both steps share the classNames field: list
 * position n is the nth label and also the class started when that row is tapped.
 */
package com.brirofen.animwallpaperml;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: lists the screens named by R.array.activity_000_classes by their titles and
 * opens the one tapped. It is the parent of those screens.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Same order and length as the adapter's titles, so a row position indexes it directly.
     */
    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classNames = getResources().getStringArray(R.array.activity_000_classes);
        PackageManager packageManager = getPackageManager();
        List<CharSequence> titles = new ArrayList<>();
        for (String className : classNames) {
            try {
                titles.add(packageManager.getActivityInfo(new ComponentName(this, className), 0)
                        .loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // Adding the name itself keeps one row per class, so positions stay aligned.
                titles.add(className);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent().setClassName(this, classNames[position]));
    }
}
