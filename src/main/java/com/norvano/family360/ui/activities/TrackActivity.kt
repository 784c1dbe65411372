package com.norvano.family360.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.norvano.family360.R
import com.norvano.family360.databinding.TrackActivityBinding

/** A screen that other screens open; its behaviour comes with its own job. For now it shows its layout. */
class TrackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<TrackActivityBinding>(this, R.layout.activity_track)
    }
}
