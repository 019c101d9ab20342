package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

public final class BuildConfig {
}
