package com.elvodor.foresight.view.module.urlscheme

/**
 * The app's own links: the scheme that URLSchemeManagerActivity answers (PKBLinkHelper builds them).
 */
object DeepLinkUtils {
    fun isDeepLink(url: String?): Boolean = url?.startsWith("examplehealth://") == true
}
