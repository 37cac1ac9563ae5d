// Stand-in for the object store's query results: a snapshot of the stored objects that matched.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        super(objects);
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Removes every object of these results from the store; needs an open transaction.
     */
    public void deleteAllFromRealm() {
        realm.delete(clazz, this);
        clear();
    }
}
