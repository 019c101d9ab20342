package marker

/**
 * Marker interface without members.
 */
interface Marker
