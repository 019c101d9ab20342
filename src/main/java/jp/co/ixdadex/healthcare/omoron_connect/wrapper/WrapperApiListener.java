/*
 * Empty marker interface extending EventListener, declaring no callback methods.
 */
package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

import java.util.EventListener;

public interface WrapperApiListener extends EventListener{

}
