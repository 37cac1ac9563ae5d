/*
 * Declares paired get and set accessors for an integer id, a RealmList of Category entries and a
 * title string.
 */
package io.realm;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;

public interface CategoryGroupRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public RealmList<Category> realmGet$categories();
    public void realmSet$categories(RealmList<Category> value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
