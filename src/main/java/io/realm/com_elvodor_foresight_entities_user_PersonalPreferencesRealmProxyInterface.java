// Stands in for the interface that Realm's annotation processor generates for PersonalPreferences: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_PersonalPreferencesRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String value);
    Boolean realmGet$value();
    void realmSet$value(Boolean value);
}
