package com.norvano.family360.ui.activities

import com.norvano.family360.R

/** Tells the circle's feed that the user is on public transport: from where, to where and with whom. */
class PublicTransportForm : DrivingForm() {
    override val spaceType = SPACE_PUBLIC_TRANSPORT
    override val post = R.string.public_transport_post
}
