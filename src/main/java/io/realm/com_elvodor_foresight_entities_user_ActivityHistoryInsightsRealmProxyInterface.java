// Stands in for the interface that Realm's annotation processor generates for ActivityHistoryInsights: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_ActivityHistoryInsightsRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    Long realmGet$date();
    void realmSet$date(Long value);
    int realmGet$index();
    void realmSet$index(int value);
    String realmGet$message();
    void realmSet$message(String value);
}
