// Stands in for the interface that Realm's annotation processor generates for InsightMilestone: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_InsightMilestoneRealmProxyInterface {
    int realmGet$position();
    void realmSet$position(int value);
    Integer realmGet$priority();
    void realmSet$priority(Integer value);
    String realmGet$frequency();
    void realmSet$frequency(String value);
    boolean realmGet$isShowStatus();
    void realmSet$isShowStatus(boolean value);
    String realmGet$parameter();
    void realmSet$parameter(String value);
    Long realmGet$timeStamp();
    void realmSet$timeStamp(Long value);
    String realmGet$message();
    void realmSet$message(String value);
    Integer realmGet$value();
    void realmSet$value(Integer value);
    int realmGet$id();
    void realmSet$id(int value);
}
