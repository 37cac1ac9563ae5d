package io.realm;

/**
 * Getter and setter pairs for the id, userId, title, categoryGroupId and isMainCategory fields.
 */
public interface CategoryRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$categoryGroupId();
    public void realmSet$categoryGroupId(int value);
    public int realmGet$isMainCategory();
    public void realmSet$isMainCategory(int value);
}
