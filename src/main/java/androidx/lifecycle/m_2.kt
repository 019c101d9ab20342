package androidx.lifecycle

import kotlinx.coroutines.m0_2

/**
 * Declares no members, so everything it offers comes from m0_2.
 */
public abstract class m_2 : m0_2
