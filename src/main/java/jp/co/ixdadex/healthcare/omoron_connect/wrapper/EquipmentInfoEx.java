/*
 * An empty public class that declares no fields or methods.
 */
package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

public class EquipmentInfoEx {}
