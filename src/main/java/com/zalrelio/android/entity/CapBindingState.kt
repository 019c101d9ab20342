package com.zalrelio.android.entity

/**
 * The binding (pairing) state of a Smart Cap
 */
enum class CapBindingState {
    UNBOUND,
    BINDING,
    BOUND
}
