package com.norvano.family360.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A screen that other screens open; its behaviour comes with its own job. */
class CreateOrJoinCircle : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
