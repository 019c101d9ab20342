// Stands in for the interface that Realm's annotation processor generates for ReminderData: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

import com.elvodor.foresight.entities.user.ReminderDay;

public interface com_elvodor_foresight_entities_user_ReminderDataRealmProxyInterface {
    Integer realmGet$hour();
    void realmSet$hour(Integer value);
    Integer realmGet$minute();
    void realmSet$minute(Integer value);
    String realmGet$type();
    void realmSet$type(String value);
    ReminderDay realmGet$days();
    void realmSet$days(ReminderDay value);
    boolean realmGet$isEnabled();
    void realmSet$isEnabled(boolean value);
}
