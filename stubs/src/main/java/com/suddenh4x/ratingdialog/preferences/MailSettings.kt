// Stand-in for com.suddenh4x.ratingdialog (not served here): where low ratings send their feedback mail.
package com.suddenh4x.ratingdialog.preferences

data class MailSettings(val mailAddress: String, val subject: String, val text: String?, val errorToastText: String?)
