// Stand-in for com.mukesh:otpview (not served here): a single-line entry field for the characters of
// a code, upper-case letters and digits accepted, that tells its listener once all are entered.
package com.mukesh

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    private var listener: OnOtpCompletionListener? = null

    /** How many characters the code has. */
    var itemCount = 4
        set(value) {
            field = value
            filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(value))
        }

    init {
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        itemCount = 4
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == itemCount) listener?.onOtpCompleted(s.toString())
            }
        })
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener?) {
        this.listener = listener
    }
}

fun interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String)
}
