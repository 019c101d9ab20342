/*
 * Two diary option kinds: symptoms and tags.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary

enum class MyDiaryOptions {
    SYMPTOMS,
    TAGS
}
