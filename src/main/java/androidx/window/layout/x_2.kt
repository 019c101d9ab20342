/*
 * Empty interface, so implementers inherit no members from it.
 */
package androidx.window.layout

interface x_2
