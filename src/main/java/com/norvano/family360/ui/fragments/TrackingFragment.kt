package com.norvano.family360.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvano.family360.databinding.FragmentTrackingBinding

/** The tracking screen that the global tracking action opens; its behaviour comes with its own job. */
class TrackingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTrackingBinding.inflate(inflater, container, false).root
}
