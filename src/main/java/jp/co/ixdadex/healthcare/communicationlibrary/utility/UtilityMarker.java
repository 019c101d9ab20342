/*
 * An empty marker class with no members, nothing to call.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

public class UtilityMarker {}
