package com.elvodor.foresight.view.module.history.weight

/**
 * 体重履歴画面のオーバーレイ名
 */
enum class WeightHistoryOverlayName {
    /**
     * 筋肉・体脂肪タブのチュートリアル用オーバーレイ
     */
    TUTORIAL_OVERLAY_WEIGHT_MUSCLE_AND_FAT_TAB
}
