package com.norvano.family360.ui.fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A screen that other screens open; its behaviour comes with its own job. For now it shows its layout. */
class TabPlacesList : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
