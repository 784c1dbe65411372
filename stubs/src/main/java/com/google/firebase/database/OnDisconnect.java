// Stand-in for firebase-database (not served here): writes kept until the client goes offline
// (FirebaseDatabase.goOffline), then made.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class OnDisconnect {
    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> setValue(Object value) {
        synchronized (ref.database.repo) {
            ref.database.repo.onDisconnect.add(() -> ref.setValue(value));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (ref.database.repo) {
            ref.database.repo.onDisconnect.add(() -> ref.updateChildren(update));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> cancel() {
        synchronized (ref.database.repo) {
            ref.database.repo.onDisconnect.clear();
        }
        return Tasks.forResult(null);
    }
}
