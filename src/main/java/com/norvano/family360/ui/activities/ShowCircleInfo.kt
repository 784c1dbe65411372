package com.norvano.family360.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvano.family360.databinding.ActivityShowCircleInfoBinding

/** A screen that other screens open; its behaviour comes with its own job. For now it shows its layout. */
class ShowCircleInfo : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityShowCircleInfoBinding.inflate(layoutInflater).root)
    }
}
