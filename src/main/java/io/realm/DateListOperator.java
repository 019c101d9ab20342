/*
 * Adapts a managed list to java.util.Date elements. The check override lets null through and
 * rejects any other non-Date value with an IllegalArgumentException, and the remaining overrides
 * cast their argument or result to Date and pass it to or take it from the inherited list field.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Date;
import java.util.Locale;

final class DateListOperator extends ManagedListOperator<Date> {

    DateListOperator(BaseRealm realm, OsList osList, Class<Date> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void b(Object element) {
        b.a((Date) element);
    }

    // Only null or Date values are accepted.
    @Override
    protected void c(Object element) {
        if (element == null) {
            return;
        }

        if (!(element instanceof Date)) {
            // Locale.ENGLISH keeps the message the same on every device locale; passing a String,
            // for example, reports "Acceptable: java.util.Date, actual: java.lang.String .".
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "java.util.Date", element.getClass().getName()));
        }
    }

    @Override
    protected void d(int pos, Object element) {
        b.b(pos, (Date) element);
    }

    @Override
    public Date a(int pos) {
        return (Date) b.d(pos);
    }

    @Override
    public void b(int pos, Object value) {
        b.a(pos, (Date) value);
    }
}
