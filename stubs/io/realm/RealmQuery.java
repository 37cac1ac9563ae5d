// Stand-in for the object store's query: equality conditions on fields, read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Results are fixed when findAll runs, unlike Realm's self-updating results. An unknown field name
 * fails only in findAll, whereas Realm rejects it in equalTo.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.put(fieldName, value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E object : realm.snapshot(clazz)) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                match &= Objects.equals(Realm.value(object, condition.getKey()), condition.getValue());
            }
            if (match) {
                matches.add(object);
            }
        }
        return new RealmResults<>(realm, clazz, matches);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> results = findAll();
        Comparator<E> order = Comparator.comparing(object -> (Comparable) Realm.value(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        results.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return results;
    }
}
