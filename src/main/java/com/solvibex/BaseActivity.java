package com.solvibex;

import androidx.appcompat.app.AppCompatActivity;

/** The activity that the app's screens build on. */
public class BaseActivity extends AppCompatActivity {
}
