// Stand-in for the object store's list of linked objects: a plain list that Gson can create and fill.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }
}
