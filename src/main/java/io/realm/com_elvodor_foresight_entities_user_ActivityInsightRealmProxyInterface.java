// Stands in for the interface that Realm's annotation processor generates for ActivityInsight: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_ActivityInsightRealmProxyInterface {
    int realmGet$type();
    void realmSet$type(int value);
    String realmGet$message();
    void realmSet$message(String value);
    int realmGet$position();
    void realmSet$position(int value);
    int realmGet$priority();
    void realmSet$priority(int value);
    String realmGet$image();
    void realmSet$image(String value);
}
