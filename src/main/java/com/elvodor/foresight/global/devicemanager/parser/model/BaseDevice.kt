/*
 * Abstract Parcelable base for device models: nullable descriptive text properties, plus a
 * selection flag that defaults to false.
 */
package com.elvodor.foresight.global.devicemanager.parser.model

import android.os.Parcelable

/**
 * Each backing field is transient, so Gson with default settings neither reads nor writes these
 * base fields.
 */
abstract class BaseDevice(

        @Transient open var displayName: String? = null,
        @Transient open var listImage: String? = null,
        @Transient open var identifier: String? = null,
        @Transient open var secondaryIdentifier: String? = null,
        @Transient open var name: String? = null,
        @Transient open var pairingTipMessage: String? = null,
        @Transient open var introductionMessage: String? = null,
        @Transient open var isSelected: Boolean = false

) : Parcelable
