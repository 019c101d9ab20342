package com.elvodor.foresight.global.devicemanager.parser.model

import android.os.Parcelable

abstract class BaseDevice(

        @Transient var displayName: String? = null,
        @Transient var listImage: String? = null,
        @Transient var identifier: String? = null,
        @Transient var secondaryIdentifier: String? = null,
        @Transient var name: String? = null,
        @Transient var pairingTipMessage: String? = null,
        @Transient var introductionMessage: String? = null,
        @Transient var isSelected: Boolean = false

) : Parcelable
