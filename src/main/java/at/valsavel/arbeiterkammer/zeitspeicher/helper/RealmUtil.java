package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.content.Context;

import io.realm.Realm;

public class RealmUtil {

    /**
     * Initializes Realm with the given context and returns the default instance.
     */
    public static Realm getInstance(Context context) {
        Realm.init(context);
        return Realm.getDefaultInstance();
    }
}
