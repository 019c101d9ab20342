/*
 * An empty package-private class, visible only within this package.
 */
package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

class StringUtil {
}
