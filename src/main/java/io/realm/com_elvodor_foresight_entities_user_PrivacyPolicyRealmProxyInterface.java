// Stands in for the interface that Realm's annotation processor generates for PrivacyPolicy: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_PrivacyPolicyRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String value);
    Integer realmGet$value();
    void realmSet$value(Integer value);
}
