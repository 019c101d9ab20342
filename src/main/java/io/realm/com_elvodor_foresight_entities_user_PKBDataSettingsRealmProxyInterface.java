// Stands in for the interface that Realm's annotation processor generates for PKBDataSettings: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_PKBDataSettingsRealmProxyInterface {
    String realmGet$linked();
    void realmSet$linked(String value);
    RealmList<String> realmGet$pref();
    void realmSet$pref(RealmList<String> value);
    long realmGet$linkedDate();
    void realmSet$linkedDate(long value);
    long realmGet$unlinkedDate();
    void realmSet$unlinkedDate(long value);
}
