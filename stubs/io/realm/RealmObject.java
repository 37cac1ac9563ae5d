// Stand-in for the object store's base class of stored models; it has no fields, so Gson sees only the model's.
package io.realm;

public abstract class RealmObject {
}
