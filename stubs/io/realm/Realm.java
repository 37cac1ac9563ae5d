// Stand-in for the object store: keeps objects in memory for the process, copied in and out by reflection.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Keeps every stored object in one static in-memory map for the whole process, unlike Realm, which
 * persists objects to a file. Objects handed back are plain instances, not live managed proxies,
 * so changing them needs no transaction.
 */
public class Realm {

    /**
     * Stored ("managed") objects per model class, shared by every instance.
     */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static volatile boolean initialized;

    private boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Realm.init(Context) must be called first");
        }
        return new Realm();
    }

    /**
     * A second call before committing is accepted here, whereas Realm throws IllegalStateException
     * for a nested transaction. The flag belongs to this instance only, with no lock shared across
     * instances or threads.
     */
    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /**
     * An instance holds nothing of its own: the data stays for the process.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy of the object and of the objects in its RealmList fields; a primary key that
     * is already stored fails.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealm(object));
        }
        return stored;
    }

    /**
     * Like copyToRealm, but an object whose primary key is stored overwrites the stored one.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    /**
     * Returns a detached copy that later changes of the store don't reach.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        synchronized (STORE) {
            return fill(newInstance(object.getClass()), object, this::copyFromRealm);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<>((List<E>) table(clazz));
        }
    }

    void delete(Class<?> clazz, Collection<? extends RealmObject> objects) {
        checkTransaction();
        synchronized (STORE) {
            table(clazz).removeAll(objects);
            // A deleted object also leaves every stored list that linked to it.
            for (List<RealmObject> table : STORE.values()) {
                for (RealmObject owner : table) {
                    for (Field field : fields(owner.getClass())) {
                        Object links = get(field, owner);
                        if (links instanceof RealmList) {
                            ((RealmList<?>) links).removeAll(objects);
                        }
                    }
                }
            }
        }
    }

    static Object value(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException("No stored field " + fieldName + " in " + object.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        checkTransaction();
        synchronized (STORE) {
            List<RealmObject> table = table(object.getClass());
            Field primaryKey = null;
            for (Field field : fields(object.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    primaryKey = field;
                }
            }
            E stored = null;
            if (primaryKey != null) {
                for (RealmObject candidate : table) {
                    if (Objects.equals(get(primaryKey, candidate), get(primaryKey, object))) {
                        stored = (E) candidate;
                    }
                }
            }
            if (stored != null && !update) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " with primary key "
                        + get(primaryKey, object) + " is already stored");
            }
            if (stored == null) {
                stored = newInstance(object.getClass());
                table.add(stored);
            }
            // Updating in place keeps the lists that link to the stored object current.
            return fill(stored, object, linked -> store(linked, update));
        }
    }

    private void checkTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing the store needs a transaction");
        }
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, key -> new ArrayList<>());
    }

    /**
     * Copies the stored fields; each object of a RealmList field goes through copyLink.
     */
    private static <E extends RealmObject> E fill(E target, E source, UnaryOperator<RealmObject> copyLink) {
        // A RealmObject field that is not a list is set to the same reference without being
        // stored, whereas Realm copies such linked objects into the store as well.
        for (Field field : fields(source.getClass())) {
            Object value = get(field, source);
            if (value instanceof RealmList) {
                RealmList<RealmObject> links = new RealmList<>();
                for (RealmObject linked : (RealmList<?>) value) {
                    links.add(copyLink.apply(linked));
                }
                value = links;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return target;
    }

    /**
     * The stored fields: every instance field of the model classes except @Ignore ones.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
