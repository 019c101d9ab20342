package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

/**
 * A plain holder. Its setters are protected and getType is package-private, so only this package
 * or subclasses can fill it.
 */
public class EquipmentInfo {

    /** 機器識別 */
    private int type;
    /** 機器名称 */
    private String name;
    /** 状態 */
    private int state;
    /** オプション */
    private String option;
    /** ラベル */
    private String label;
    /** 機器号数情報 */
    private int level;

    /**
     * 機器情報を取得する
     *
     * @return 機器識別
     */
    int getType() {
        return type;
    }

    /**
     * 機器名称を取得する
     *
     * @return 機器名称
     */
    public String getName() {
        return name;
    }

    /**
     * 機器号数情報を取得する
     *
     * @return 機器号数情報
     */
    public int getLevel() {
        return level;
    }

    /**
     * 状態を取得する
     *
     * @return 状態
     */
    protected int getState() {
        return state;
    }

    /**
     * 状態が0かつオプションが"1"のとき1、それ以外は0を返す
     *
     * @return 状態
     */
    protected int getFlagged() {
        // The literal is the receiver of equals, so a null option gives 0. With default fields
        // (state 0, option null) this also returns 0.
        if ((state == 0) && String.valueOf(1).equals(option)) {
            return 1;
        }

        return 0;
    }

    /**
     * 機器識別設定
     *
     * @param type 機器識別
     */
    protected void setType(int type) {
        this.type = type;
    }

    /**
     * 機器名称設定
     *
     * @param name 機器名称
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * 状態設定
     *
     * @param state 状態
     */
    protected void setState(int state) {
        this.state = state;
    }

    /**
     * The value is accepted and discarded; no field is written.
     */
    protected void setReserved(int reserved) {
    }

    /**
     * オプション取得
     */
    protected String getOption() {
        return option;
    }

    /**
     * オプション設定
     */
    protected void setOption(String option) {
        this.option = option;
    }

    /**
     * ラベル取得
     */
    public String getLabel() {
        return label;
    }

    /**
     * ラベル設定
     */
    protected void setLabel(String label) {
        this.label = label;
    }

    /**
     * 機器号数情報設定
     *
     * @param level 機器号数情報
     */
    protected void setLevel(int level) {
        this.level = level;
    }

}
