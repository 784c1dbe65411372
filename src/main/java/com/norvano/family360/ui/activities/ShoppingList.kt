package com.norvano.family360.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvano.family360.databinding.ActivityHaveAtaskBinding

/** A screen that other screens open; its behaviour comes with its own job. For now it shows its layout. */
class ShoppingList : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityHaveAtaskBinding.inflate(layoutInflater).root)
    }
}
