// Stand-in for RxLifecycle's RxAppCompatActivity (com.trello.rxlifecycle2): the served 2.x build
// extends the old support library's AppCompatActivity, which doesn't run beside AndroidX; this one
// is the AndroidX AppCompatActivity that the app's screens extend through it.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RxAppCompatActivity extends AppCompatActivity {
}
