/*
 * Loads the circle once by GET and fills in the name, the code, the share text and a QR image of
 * the code from the answer. The share buttons read invite, which stays null until that answer
 * carries a code. A tap before then, or for a circle without a code, does nothing. With neither an
 * extra nor a selected circle, the screen shows only its buttons.
 */
package com.norvano.family360.ui.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.norvano.family360.R
import com.norvano.family360.dataModels.ModelGroup
import com.norvano.family360.databinding.ActivityShowCircleInfoBinding
import com.norvano.family360.other.Utils
import com.norvano.family360.repository.apiClient.Presenter
import com.norvano.family360.repository.apiClient.References

/**
 * The invite to a circle ("circlePushId", the selected one by default): its name and code, to share
 * as text (with the link that opens the join screen) or as a QR code. Done opens the circle's map.
 */
class ShowCircleInfo : AppCompatActivity() {
    lateinit var binding: ActivityShowCircleInfoBinding
    private var invite: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowCircleInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val circleId = intent.getStringExtra("circlePushId") ?: Utils.currentSelectedCircle()
        binding.back.setOnClickListener { finish() }
        binding.done.setOnClickListener {
            // CLEAR_TOP clears the screens above an existing MainActivity, which opens with rms
            // true and isANewUser false.
            startActivity(Intent(this, MainActivity::class.java).putExtra("rms", true).putExtra("isANewUser", false)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
        binding.share.setOnClickListener { share(null) }
        binding.whatsapp.setOnClickListener { share("com.whatsapp") }
        binding.showQRCode.setOnClickListener {
            // Toggles the QR image, which is filled only once the circle loads.
            binding.qrImage.visibility = if (binding.qrImage.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        if (circleId == null) return
        Presenter.taskForGETRequest(References.getUrl(References.circleInfo(circleId)), ModelGroup::class.java) { circle, _ ->
            val code = circle?.randomIdentifier ?: return@taskForGETRequest
            binding.circleNameToolbar.text = circle.groupName
            binding.RandomCodeTextView.text = code
            invite = inviteText(this, circle)
            binding.qrImage.setImageBitmap(qrCode(code))
        }
    }

    private fun share(app: String?) {
        val text = invite ?: return
        // setPackage(null) targets no app, so the plain share can go to any app that takes text.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setPackage(app)
        try {
            // Without a package the system chooser is shown; with one, the intent goes straight to
            // that app.
            startActivity(if (app == null) Intent.createChooser(send, null) else send)
        } catch (e: ActivityNotFoundException) {
            // If the named app isn't installed, the same text goes to the chooser with the package
            // cleared.
            startActivity(Intent.createChooser(send.setPackage(null), null))
        }
    }

    companion object {
        /** The invite to the circle: its name, its code and the link that opens the join screen with it. */
        fun inviteText(context: Context, circle: ModelGroup): String? = circle.randomIdentifier?.let { code ->
            context.getString(R.string.invite_with_code, circle.groupName, code, "https://www.app.example/joinCircle?code=$code")
        }
    }

    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
        // Pixels are laid out row by row: index it maps to column it % width and row it / width.
        // With width 512, index 1030 is column 6 of row 2. Set modules are black and the rest
        // white.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
