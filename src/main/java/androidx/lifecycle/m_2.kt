package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Declares no members, so everything it offers comes from CoroutineScope.
 */
public abstract class m_2 : CoroutineScope
