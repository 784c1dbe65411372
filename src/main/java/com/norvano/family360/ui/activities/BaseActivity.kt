package com.norvano.family360.ui.activities

import androidx.appcompat.app.AppCompatActivity

/** The app's base screen: an AppCompat activity, so screens get the support fragment manager and toolbar. */
abstract class BaseActivity : AppCompatActivity()
